/*
 * Restores a chat backup before the app's main screens start. onCreate builds the download
 * service, and a worker thread asks for the backup's address, downloads the file and copies it
 * over the default Realm path. Control then returns to the UI thread, which opens the home screen,
 * starts the chat service and closes this screen. goOn runs after the try block, both when the
 * copy succeeded and when an IOException was caught.
 */
package com.zenredex.dubai.activities.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenredex.dubai.R;
import com.zenredex.dubai.api.APIService;
import com.zenredex.dubai.api.FilesDownloadService;
import com.zenredex.dubai.app.ServerSetting;
import com.zenredex.dubai.models.BackupModel;
import com.zenredex.dubai.services.SignalRService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import io.realm.RealmConfiguration;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Opened after registration when the account has a chat backup: fetches the backup and puts it in
 * place of the app's Realm file (before anything opens it), then goes on to the home menu and the
 * chat service. Without a backup to fetch it goes on all the same.
 */
public class PreMainActivity extends AppCompatActivity {

    private static final String BASE_URL = "https://app.chatapp.example/FormProcessor/PostLogin/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_main);
        FilesDownloadService service = new APIService(this).RootServiceNew(FilesDownloadService.class, BASE_URL);
        // The calls use execute(), which blocks until the answer arrives, so they run in order on
        // this thread and keep the main thread free.
        new Thread(() -> {
            try {
                BackupModel backup = service.getBackupUrl().execute().body();
                // No body, an unsuccessful answer or an empty address skips the download and goes
                // straight on.
                if (backup != null && backup.isSuccess() && !backup.getUrl().isEmpty()) {
                    Response<ResponseBody> file = service.downloadLargeFileSizeUrlSync(ServerSetting.url(backup.getUrl())).execute();
                    // The target is the path a default RealmConfiguration resolves to, so the
                    // backup is written where a default configuration opens its database.
                    File realm = new File(new RealmConfiguration.Builder().build().getPath());
                    // A failed HTTP answer leaves the existing database file untouched.
                    if (file.isSuccessful()) {
                        try (InputStream in = file.body().byteStream()) {
                            // REPLACE_EXISTING overwrites an existing file instead of failing, and
                            // the try block closes the stream.
                            Files.copy(in, realm.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            } catch (IOException e) {
                // no backup to be had now: the chats start empty
            }
            // goOn works on the activity, so it is posted back to the UI thread.
            runOnUiThread(this::goOn);
        }, "backup restore").start();
    }

    private void goOn() {
        // The home screen starts first, and finish() removes this screen so Back does not return
        // to it.
        startActivity(new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        startService(new Intent(this, SignalRService.class));
        finish();
    }
}
