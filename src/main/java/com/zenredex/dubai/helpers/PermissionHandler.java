/*
 * Checks and requests runtime permissions. checkPermission reports whether one is held, and
 * requestPermission either asks the system directly or first shows its own explanation dialog.
 * When the system says a rationale is due, the permission is mapped to a code, then the code to a
 * title and message. The dialog's positive button opens the app's settings page. Declining
 * READ_CONTACTS also wipes every stored contact from Realm. Both the settings launch and the
 * direct request use request code 9, so callers get results under 9 whatever the permission.
 */
package com.zenredex.dubai.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenredex.dubai.R;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.models.users.contacts.ContactsModel;

import io.realm.RealmResults;

public class PermissionHandler {

    /**
     * Below API 23 result stays PERMISSION_GRANTED, so every permission counts as granted.
     */
    public static boolean checkPermission(Activity mContext, final String permission) {
        int result = PackageManager.PERMISSION_GRANTED;
        if (AppHelper.isAndroid6()) {
            result = ContextCompat.checkSelfPermission(mContext, permission);
        }

        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Chooses between the explanation dialog and a direct system request for one permission.
     */
    public static void requestPermission(final Activity mContext, final String permission) {

        // True after an earlier denial without "don't ask again", and then the dialog below
        // replaces the system prompt.
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(mContext, permission);
        if (showRationale) {

            // codes select the title and message shown below
            int code = 9;
            // Maps the permission to the code used in the second switch; for example, CAMERA gives
            // 0, which selects the camera title and message.
            switch (permission) {
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    code = 4;
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    code = 3;
                    break;
                case Manifest.permission.CAMERA:
                    code = 0;
                    break;

                case Manifest.permission.RECEIVE_SMS:
                    code = 7;
                    break;
                case Manifest.permission.READ_SMS:
                    code = 8;
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    code = 1;
                    break;
                case Manifest.permission.READ_CONTACTS:
                    code = 5;
                    break;
                case Manifest.permission.WRITE_CONTACTS:
                    code = 6;
                    break;
                case Manifest.permission.MODIFY_AUDIO_SETTINGS:
                    code = 2;
                    break;
                case Manifest.permission.GET_ACCOUNTS:
                    code = 10;
                    break;
                // CALL_PHONE keeps the initial code 9, which selects the call-phone texts.
                case Manifest.permission.CALL_PHONE:
                    break;
                // An unlisted permission gets -1, which no case below handles, so title and
                // message stay null.
                default:
                    code = -1;
                    break;
            }
            String title = null;
            String message = null;

            switch (code) {
                case 9:
                    title = mContext.getString(R.string.call_phone_permission);
                    message = mContext.getString(R.string.call_phone_permission_message);
                    break;
                case 4:
                    title = mContext.getString(R.string.storage_permission);
                    message = mContext.getString(R.string.read_storage_permission_message);
                    break;
                case 3:
                    title = mContext.getString(R.string.storage_permission);
                    message = mContext.getString(R.string.write_storage_permission_message);
                    break;
                case 0:
                    title = mContext.getString(R.string.camera_permission);
                    message = mContext.getString(R.string.camera_permission_message);
                    break;
                case 7:
                    title = mContext.getString(R.string.receive_sms_permission);
                    message = mContext.getString(R.string.receive_sms_permission_message);
                    break;
                case 8:
                    title = mContext.getString(R.string.read_sms_permission);
                    message = mContext.getString(R.string.read_sms_permission_message);
                    break;
                case 1:
                    title = mContext.getString(R.string.audio_permission);
                    message = mContext.getString(R.string.record_audio_permission_message);
                    break;
                case 5:
                    title = mContext.getString(R.string.contacts_permission);
                    message = mContext.getString(R.string.read_contacts_permission_message);
                    break;
                case 6:
                    title = mContext.getString(R.string.contacts_permission);
                    message = mContext.getString(R.string.write_contacts_permission_message);
                    break;
                case 2:
                    title = mContext.getString(R.string.camera_permission);
                    message = mContext.getString(R.string.settings_audio_permission_message);
                    break;
                case 10:
                    title = mContext.getString(R.string.get_accounts_permission);
                    message = mContext.getString(R.string.get_accounts_permission_message);
                    break;
            }


            // A message that is still null means no texts were chosen, and the raw permission name
            // is used for both the title and the body.
            if (message == null) {
                title = permission;
                message = permission;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(title);
            builder.setMessage(message);

            builder.setPositiveButton(mContext.getString(R.string.yes),
                    (dialogInterface, i) -> {

                        // Both branches open this app's details page in system settings with
                        // request code 9, where the user can grant the permission by hand.
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                        intent.setData(uri);
                        if (permission.equals(Manifest.permission.READ_CONTACTS))
                            mContext.startActivityForResult(intent, 9);
                        else
                            mContext.startActivityForResult(intent, 9);

                    });

            builder.setNegativeButton(R.string.no_thanks, (dialogInterface, i) -> {

                // Refusing READ_CONTACTS removes all stored contacts, so none remain from before
                // the refusal.
                if (permission.equals(Manifest.permission.READ_CONTACTS)) {

                    // The delete runs on Realm's background thread. The dialog is dismissed in the
                    // success callback, and an error is only logged.
                    WhatsCloneApplication.getRealmDatabaseInstance().executeTransactionAsync(realm -> {
                                RealmResults<ContactsModel> contacts = realm.where(ContactsModel.class).findAll();
                                // Deletion is skipped when there are no contacts.
                                if (contacts.size() != 0)
                                    contacts.deleteAllFromRealm();

                            },
                            () -> {
                                dialogInterface.dismiss();
                            },
                            error -> {

                                AppHelper.LogCat(error);
                            }

                    );

                } else {

                    dialogInterface.dismiss();
                }
            });

            builder.show();

        }
        else {
            // No rationale is due, so the system prompt is shown at once with request code 9,
            // whatever the permission.
            if (permission.equals(Manifest.permission.READ_CONTACTS))
                ActivityCompat.requestPermissions(mContext, new String[]{permission}, 9);
            else
                ActivityCompat.requestPermissions(mContext, new String[]{permission}, 9);
        }
    }
}
