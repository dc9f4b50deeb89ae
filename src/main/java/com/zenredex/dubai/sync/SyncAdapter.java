/*
 * Runs the phone-book sync when the system starts one for this adapter, and only while a token is
 * stored. The phone book is read on an io thread, and the result is handled on the main thread.
 * There it is uploaded through UsersContacts, and each linked contact is rewritten in the Contacts
 * provider. Both failure paths post a PusherContacts event named "updatedContactsListThrowable"
 * and leave SyncResult untouched.
 */
package com.zenredex.dubai.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.zenredex.dubai.api.APIService;
import com.zenredex.dubai.api.apiServices.UsersContacts;
import com.zenredex.dubai.app.GeneralParams;
import com.zenredex.dubai.app.GeneralPrm;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.helpers.AppHelper;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.helpers.UtilsPhone;
import com.zenredex.dubai.models.users.contacts.ContactsModel;
import com.zenredex.dubai.models.users.contacts.PusherContacts;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reads the device phone book, sends it to the server through UsersContacts, writes the app's raw
 * contacts for the registered users among it, and posts the outcome as PusherContacts events on
 * EventBus.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    private Context mContext;
    private Realm realm;
    private UsersContacts mUsersContacts;

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        AppHelper.LogCat("Sync Adapter created.Sync Adapter created.");
        // realm must be set before initializer runs, because UsersContacts is built from this
        // field.
        realm = WhatsCloneApplication.getRealmDatabaseInstance();
        initializer(context);
        // initializer takes the context as an argument, so it does not depend on mContext being
        // assigned first.
        this.mContext=context;
    }

    private void initializer(Context context) {
        APIService mApiService = APIService.with(context);
        mUsersContacts = new UsersContacts(realm, context, mApiService);

    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {

        AppHelper.LogCat("Sync Adapter called.Sync Adapter called.");
        // With no token nothing runs and the sync returns at once.
        if (PreferenceManager.getToken(mContext) != null){
            Observable<List<ContactsModel>> contacts = Observable.create(new Observable.OnSubscribe<List<ContactsModel>>() {
                @Override
                public void call(Subscriber<? super List<ContactsModel>> subscriber) {
                    try {
                        List<ContactsModel> phoneContacts = UtilsPhone.GetPhoneContacts(mContext);
                        subscriber.onNext(phoneContacts);
                        AppHelper.LogCat("size---"+phoneContacts.size());
                    } catch (Exception exception) {
                        subscriber.onError(exception);
                    }
                }
            });
            // subscribe returns immediately, so onPerformSync ends while the read and upload are
            // still pending on other threads.
            contacts.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(phoneContacts -> {
                        GeneralPrm prm = GeneralParams.newPrmClass("BusinessF.Tbl_user_contactF.addTbl_user_contact_app", PreferenceManager.getToken(mContext), phoneContacts, "", "", "", "", "", "", "", "");
                        mUsersContacts.updateContactsNew(prm).subscribe(updatedPhoneContacts -> {
                            if (updatedPhoneContacts != null) {
                                // The registered users among them get the app's own raw contact.
                                for (ContactsModel contact : updatedPhoneContacts) {
                                    if (contact.isLinked()) {
                                        // Removing by phone number first means a contact seen on
                                        // every sync keeps a single raw contact rather than
                                        // gaining one per run.
                                        ContactsAccountManager.removeContact(mContext, contact);
                                        ContactsAccountManager.addContact(mContext, contact);
                                    }
                                }
                                // This is posted after all raw contacts are written; a null reply
                                // posts nothing.
                                EventBus.getDefault().post(new PusherContacts("updatedContactsList", updatedPhoneContacts));
                            }

                    }, throwable -> EventBus.getDefault().post(new PusherContacts("updatedContactsListThrowable", throwable)));
                    // The size is recorded as soon as the upload is subscribed, whether or not the
                    // server call later succeeds.
                    PreferenceManager.setPhonebooksize(mContext, phoneContacts.size());
                }, throwable -> EventBus.getDefault().post(new PusherContacts("updatedContactsListThrowable", throwable)));
        }
    }
}
