/*
 * Runs the chat screen end to end under Robolectric against a local test server, with the app's
 * user 1 sending and receiving files and a second hub client, signed in as user 2 over a
 * websocket, recording every message it is pushed. signIn seeds both contacts in Realm and grants
 * permissions. Each test may then start SignalRService and the second client, launch
 * MessagesActivity, and play a device: a camera result, a picker result or mic touches. waitFor
 * then polls until the inbox, the adapter or the stored messages reach the expected state. Sent
 * and received files are checked by downloading them back from the server and comparing bytes.
 * stop destroys every launched screen, the service and the second connection, in that order.
 */
package com.zenredex.dubai.activities.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenredex.dubai.R;
import com.zenredex.dubai.TestServer;
import com.zenredex.dubai.activities.media.ImagePreviewActivity;
import com.zenredex.dubai.activities.media.VideoPlayerActivity;
import com.zenredex.dubai.adapters.recyclerView.messages.MessagesAdapter;
import com.zenredex.dubai.app.GeneralParams;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.helpers.Files.FilesManager;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.messages.MessagesModel;
import com.zenredex.dubai.models.users.contacts.ContactsModel;
import com.zenredex.dubai.services.SignalRService;

import io.realm.Realm;
import io.realm.Sort;

import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.transport.WebsocketTransport;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * Files in the chat of user 1 (the app) with user 2 (Omar, a second hub client driven by the test):
 * the camera, gallery, recorder and microphone are the devices the test plays.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentsTest {

    /**
     * The authority pick passes to FileProvider.getUriForFile to build the content Uri a gallery
     * would return; getUriForFile only succeeds for an authority that a declared provider has.
     */
    private static final String FILES = "com.example.android.fileprovider";

    @Rule
    public TestServer testServer = new TestServer();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every activity controller launch creates, so stop can destroy them all even when a test
     * fails midway.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** The messages Omar's client got. */
    private final List<JSONObject> inbox = new CopyOnWriteArrayList<>();
    /**
     * Set only by startService; it stays null in tests that never start it, which is why stop
     * checks it.
     */
    private ServiceController<SignalRService> service;
    /**
     * Set only by connectOmar, and null otherwise for the same reason.
     */
    private HubConnection omarConnection;
    private HubProxy omar;

    @Before
    public void signIn() {
        // The token sent with uploads and hub calls; aFailedUploadShowsRetryAndRetrySendsIt swaps
        // it for one the server refuses.
        PreferenceManager.setToken(app, "token-1");
        PreferenceManager.setID(app, 1);
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        Gson gson = new Gson();
        // Both users are stored so the chat opened with recipientID 2 finds its contact;
        // copyToRealmOrUpdate replaces a row with the same id instead of failing on a duplicate
        // key.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(List.of(
                gson.fromJson("{\"id\":1,\"username\":\"Amira Haddad\",\"phone\":\"+971501110001\"}", ContactsModel.class),
                gson.fromJson("{\"id\":2,\"username\":\"Omar Nasser\",\"phone\":\"+971501110002\"}", ContactsModel.class))));
        realm.close();
        // Granted up front so the camera, gallery and mic controls go straight to their intents
        // and the recorder, with no permission prompt in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Every media source reports a 3000 ms duration, so audio rows and the voice note have a
        // length to play and show; it matches the 3000 ms given to the videos below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // FileProvider keeps the folders it found in a static cache, which outlives a test's folders
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @After
    public void stop() {
        screens.forEach(ActivityController::destroy);
        if (service != null) {
            service.destroy();
        }
        if (omarConnection != null) {
            omarConnection.stop();
        }
    }

    @Test
    public void oneFileOfEachKindReachesTheOtherUser() throws Exception {
        startService();
        connectOmar();
        MessagesActivity screen = launch(new Intent().putExtra("recipientID", 2));

        // a photo with the camera, sent from its preview
        takePhoto(screen).findViewById(R.id.btnsend).performClick();

        // from the gallery and the file chooser: a picture (through its preview), a video, an audio file, a PDF
        pick(screen, R.id.attach_image, file("beach.png", picture()));
        // The picture chosen from the gallery opens the same preview dialog as the camera photo,
        // and is only sent from it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnsend).performClick();
        // ShadowMediaMetadataRetriever answers only for paths registered with it, so width 4,
        // height 3, 3000 ms and a frame at 1,500,000 µs (half the duration) are keyed on a file of
        // the same name in the cache directory, not on the gallery file; 4×3 is the size picture()
        // draws.
        for (String video : new String[]{"expo.mp4", "clip.mp4"}) {
            String copy = new File(app.getCacheDir(), video).getPath();
            ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "4");
            ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "3");
            ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
            ShadowMediaMetadataRetriever.addFrame(copy, 1_500_000, picture());
        }
        // The pick order fixes the order of the kinds asserted at the end: video, audio, document,
        // then the recorded video.
        pick(screen, R.id.attach_video, file("expo.mp4", null));
        pick(screen, R.id.attach_audio, file("song.mp3", null));
        pick(screen, R.id.attach_document, file("plan.pdf", null));
        // a video recorded with the camera
        pick(screen, R.id.attach_record_video, file("clip.mp4", null));

        // a voice note held 3 s
        holdMic(screen, 3);

        // Seven messages: camera photo, gallery picture, video, audio, PDF, recorded video and
        // voice note. Omar's inbox can fill before the sender's rows are marked uploaded, so all
        // three conditions are awaited together.
        waitFor(() -> inbox.size() == 7 && adapter(screen).getItemCount() == 7 && uploaded(screen));
        List<String> kinds = new ArrayList<>();
        for (JSONObject m : inbox) {
            // file_id is the name the server gave the upload, and the key both the Sent folder and
            // serverFile use.
            String kind = m.getString("file_type"), id = m.getString("file_id");
            kinds.add(kind);
            // the file Omar gets is the one sent, which the sender keeps in its Sent folder under the server's name
            File sent = kind.equals("image") ? FilesManager.getFileImageSent(app, id) : kind.equals("video")
                    ? FilesManager.getFileVideoSent(app, id) : kind.equals("audio") ? FilesManager.getFileAudioSent(app, id)
                    : FilesManager.getFileDocumentSent(app, id);
            // Sent bytes and downloaded bytes must match, proving the upload carried the whole
            // file.
            assertArrayEquals(Files.readAllBytes(sent.toPath()), serverFile(id));
        }
        // the picked audio file goes with its size, the PDF too
        assertEquals("8", inbox.get(3).getString("file_size"));
        assertEquals("8", inbox.get(4).getString("file_size"));
        // The two images are the camera photo and the gallery picture; the final audio is the
        // voice note. Arrival order must equal sending order.
        assertEquals(List.of("image", "image", "video", "audio", "document", "video", "audio"), kinds);
    }

    @Test
    public void theOtherUserDownloadsAndOpensEachKind() throws Exception {
        startService();
        connectOmar();
        // Each of the four uploads becomes one message that reaches user 1's Realm through the
        // running service; count() waits for all four before the screen opens.
        for (String[] file : new String[][]{{"image", "messageImage.jpeg"}, {"video", "messageVideo.mp4"},
                {"audio", "messageAudio.mp3"}, {"document", "messageDocument.pdf"}}) {
            omarSends(file[0], file[1]);
        }
        waitFor(() -> count() == 4);
        MessagesActivity screen = launch(new Intent().putExtra("recipientID", 2));
        // For each row, the control that starts the download and then the control that opens the
        // result. Audio and document rows download through their retry buttons.
        int[][] kinds = {{R.id.download_image, R.id.image_file}, {R.id.download_video, R.id.play_btn_video},
                {R.id.retry_download_audio_button, R.id.play_btn_audio}, {R.id.retry_download_document_button, R.id.document_image}};
        List<Intent> opened = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // A final copy of i, because the waitFor lambdas cannot capture the loop variable.
            int row = i;
            assertEquals(View.VISIBLE, row(screen, row).findViewById(kinds[row][0]).getVisibility());
            row(screen, row).findViewById(kinds[row][0]).performClick();
            // The download is done when its button is gone and the adapter no longer lists the
            // row's message id as transferring; the open tap needs the file on disk.
            waitFor(() -> row(screen, row).findViewById(kinds[row][0]).getVisibility() == View.GONE
                    && !adapter(screen).isTransferring(adapter(screen).getItem(row).getId()));
            row(screen, row).findViewById(kinds[row][1]).performClick();
            // getNextStartedActivity gives null when the tap started no activity, which is how the
            // audio row shows up as played in place.
            opened.add(shadowOf(screen).getNextStartedActivity());
        }
        // the picture and the video open in the app's viewers, on the downloaded file; the PDF in a PDF reader
        assertArrayEquals(serverFile("1_messageImage.jpeg"),
                Files.readAllBytes(new File(opened.get(0).getStringExtra("Identifier")).toPath()));
        assertEquals(ImagePreviewActivity.class.getName(), opened.get(0).getComponent().getClassName());
        assertEquals(FilesManager.getFileVideoPath(app, "2_messageVideo.mp4"), opened.get(1).getStringExtra("Identifier"));
        assertEquals(VideoPlayerActivity.class.getName(), opened.get(1).getComponent().getClassName());
        // The PDF goes through a chooser; the real view intent is its EXTRA_INTENT, and its
        // content Uri is read back through the resolver to compare bytes.
        Intent pdf = opened.get(3).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", pdf.getType());
        try (InputStream in = app.getContentResolver().openInputStream(pdf.getData())) {
            assertArrayEquals(serverFile("4_messageDocument.pdf"), in.readAllBytes());
        }
        // the audio plays in its row
        assertEquals(null, opened.get(2));
        // The pause button showing proves playback started inside the row.
        assertEquals(View.VISIBLE, row(screen, 2).findViewById(R.id.pause_btn_audio).getVisibility());
    }

    @Test
    public void handedInFilesGoEachAloneAndOnlyOfTheKindsTaken() throws Exception {
        // A .jpg, a .txt, an .mp3 and a .pdf are handed in through the filePathList extra, as from
        // another app's share; only three kinds are sent.
        ArrayList<String> files = new ArrayList<>();
        for (String name : new String[]{"photo.jpg", "notes.txt", "talk.mp3", "plan.pdf"}) {
            files.add(file(name, null).getPath());
        }
        launch(new Intent().putExtra("recipientID", 2).putStringArrayListExtra("filePathList", files));
        // stored lists the messages by id, descending. Sizes come from file(): "photo.jpg" is 9
        // bytes, "talk.mp3" and "plan.pdf" are 8 bytes each.
        waitFor(() -> count() == 3);
        // a picture, an audio file and a PDF, each with its own size; the text file is not sent
        assertEquals(List.of(files.get(0) + " null null null 9", "null null " + files.get(2) + " null 8",
                "null null null " + files.get(3) + " 8"), stored(m -> m.getImageFile() + " " + m.getVideoFile() + " "
                + m.getAudioFile() + " " + m.getDocumentFile() + " " + m.getFileSize()));
    }

    @Test
    public void aCancelledPhotoAndAShortVoiceNoteAreNotSent() throws Exception {
        MessagesActivity screen = launch(new Intent().putExtra("recipientID", 2));
        // Cancelling the preview must leave no message behind, so the text sent next is the only
        // one stored.
        takePhoto(screen).findViewById(R.id.btncancel).performClick();
        ((TextView) screen.findViewById(R.id.MessageWrapper)).setText("Hello");
        screen.findViewById(R.id.send_button).performClick();
        waitFor(() -> count() == 1);
        assertEquals(List.of("Hello null"), stored(m -> m.getMessage() + " " + m.getImageFile()));

        // a quick tap on the mic: the hint, nothing kept, and the recorder stops
        MediaRecorder recorder = holdMic(screen, 0);
        // A hold of 0 s is too short to record; the screen shows the hint as an error on the
        // message field.
        assertEquals(app.getString(R.string.hold_to_record),
                ((TextView) screen.findViewById(R.id.MessageWrapper)).getError().toString());
        // The recorder is released and its output file deleted, so nothing is kept from the quick
        // tap.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertFalse(new File(shadowOf(recorder).getOutputPath()).exists());
        // Runs another second of main-looper time so any delayed send would happen; the count
        // staying 1 shows none does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, count());
    }

    @Test
    public void aPhotoWhoseFileCannotBeReadIsNotSent() throws Exception {
        MessagesActivity screen = launch(new Intent().putExtra("recipientID", 2));
        // The intent carries the EXTRA_OUTPUT Uri the camera should write to; deleting that entry
        // makes the result point at a missing file.
        Intent camera = openCamera(screen);
        // the camera app reports a photo, but its file is gone: no preview, and the chat goes on
        app.getContentResolver().delete(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), null, null);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        // No preview dialog was opened for the unreadable photo.
        assertNull(ShadowDialog.getLatestDialog());
        ((TextView) screen.findViewById(R.id.MessageWrapper)).setText("Hello");
        screen.findViewById(R.id.send_button).performClick();
        waitFor(() -> count() == 1);
        assertEquals(List.of("Hello null"), stored(m -> m.getMessage() + " " + m.getImageFile()));
    }

    @Test
    public void aFailedUploadShowsRetryAndRetrySendsIt() throws Exception {
        // the server refuses the upload (the phone's sign-in is not known)
        PreferenceManager.setToken(app, "token-expired");
        // The upload is refused under the expired token and neither the service nor the second
        // client is running, so the message stays local.
        MessagesActivity screen = launch(new Intent().putExtra("recipientID", 2));
        pick(screen, R.id.attach_document, file("plan.pdf", null));
        waitFor(() -> adapter(screen).getItemCount() == 1
                && row(screen, 0).findViewById(R.id.retry_upload_document_button).getVisibility() == View.VISIBLE);
        // A failed upload leaves the progress bar hidden, the retry button shown and isFileUpload
        // false.
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.progress_bar_upload_document).getVisibility());
        assertFalse(adapter(screen).getItem(0).isFileUpload());

        // With a valid token, a running service and a connected receiver, the retry uploads the
        // same row; it flips to uploaded and the retry button hides.
        PreferenceManager.setToken(app, "token-1");
        startService();
        connectOmar();
        row(screen, 0).findViewById(R.id.retry_upload_document_button).performClick();
        waitFor(() -> inbox.size() == 1 && adapter(screen).getItem(0).isFileUpload());
        assertEquals("document", inbox.get(0).getString("file_type"));
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.retry_upload_document_button).getVisibility());
    }

    // ---- the devices ----

    /** Taps the camera button and answers the intent the camera app is started with. */
    private Intent openCamera(MessagesActivity screen) {
        // A fake camera activity with an ACTION_IMAGE_CAPTURE filter is registered, so the capture
        // intent resolves and the screen starts it for a result; addActivityIfNotPresent keeps
        // repeated calls from adding it twice.
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("camera", "camera.Capture"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("camera", "camera.Capture"), capture);
        screen.findViewById(R.id.pictureBtn).performClick();
        // The started intent is returned so the caller can write to, or delete, its EXTRA_OUTPUT
        // Uri before answering it.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /** Taps the camera button, takes a photo into the file the camera is given, and answers the preview it opens. */
    private android.app.Dialog takePhoto(MessagesActivity screen) throws Exception {
        // Writes a JPEG of picture() into the Uri the screen gave the camera, then answers
        // RESULT_OK with no data, as camera apps do when EXTRA_OUTPUT is set.
        Intent camera = openCamera(screen);
        try (OutputStream out = app.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        // The preview dialog the screen opened on that result.
        return ShadowDialog.getLatestDialog();
    }

    /** Holds the mic for this long; the microphone records a few bytes into the recorder's file. Answers the recorder. */
    private static MediaRecorder holdMic(MessagesActivity screen, int seconds) throws Exception {
        // ACTION_DOWN makes the screen create and start its recorder; it is read from the
        // mMediaRecorder field so its output path is known.
        View mic = screen.findViewById(R.id.send_record_button);
        mic.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        MediaRecorder recorder = ReflectionHelpers.getField(screen, "mMediaRecorder");
        // The shadow recorder writes nothing, so four bytes stand in the file the way a microphone
        // would fill it.
        Files.write(new File(shadowOf(recorder).getOutputPath()).toPath(), new byte[]{1, 2, 3, 4});
        // the screen times the hold by the wall clock, the recording by the device's
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Thread.sleep(seconds * 1000L);
        mic.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        return recorder;
    }

    /**
     * A blank 4×3 bitmap, small enough to write fast and matching the video metadata above.
     */
    private static Bitmap picture() {
        return Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
    }

    /** A small file the gallery or chooser offers (a picture when given one, else a few bytes). */
    private File file(String name, Bitmap picture) throws Exception {
        // Files go under filesDir/gallery; the parent is created first because the first call
        // finds no folder.
        File file = new File(new File(app.getFilesDir(), "gallery"), name);
        file.getParentFile().mkdirs();
        try (OutputStream out = Files.newOutputStream(file.toPath())) {
            if (picture != null) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                // The name's bytes become the content, so a file's size equals its name length,
                // e.g. "plan.pdf" gives 8.
                out.write(name.getBytes());
            }
        }
        return file;
    }

    /** Opens the attach panel, taps the item and hands back the file the way a gallery does (a content Uri). */
    private void pick(MessagesActivity screen, int item, File file) {
        // Opens the attach panel from the options menu, then runs 500 ms of looper time so the
        // panel's posted work finishes before its item is tapped.
        shadowOf(screen).clickMenuItem(R.id.attach_file);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        screen.findViewById(item).performClick();
        // The chooser or gallery intent the item started for a result, answered with a
        // FileProvider content Uri just as a real gallery returns one.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(FileProvider.getUriForFile(app, FILES, file)));
    }

    private static MotionEvent touch(int action) {
        // Down time and event time are both now, at (10, 10) inside the mic view; the caller
        // dispatches the event directly.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
    }

    // ---- the screen ----

    private MessagesActivity launch(Intent intent) {
        // setup() runs create, start and resume; the idle after it runs work the screen posted
        // while starting.
        ActivityController<MessagesActivity> screen = Robolectric.buildActivity(MessagesActivity.class,
                intent.setClass(app, MessagesActivity.class)).setup();
        screens.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    private static MessagesAdapter adapter(MessagesActivity screen) {
        // The chat list's adapter, read fresh on each call because the screen may replace it.
        return (MessagesAdapter) ((RecyclerView) screen.findViewById(R.id.listMessages)).getAdapter();
    }

    /** Row i of the chat, laid out. */
    private static View row(MessagesActivity screen, int i) {
        RecyclerView list = screen.findViewById(R.id.listMessages);
        // A 1000×5000 layout binds enough rows for findViewHolderForAdapterPosition; an unbound
        // row would give null and fail with a NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static long count() {
        // Opens its own Realm instance and closes it in finally, so polling from waitFor leaks
        // none.
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        try {
            return realm.where(MessagesModel.class).count();
        } finally {
            realm.close();
        }
    }

    /** A value of each stored message, by id. */
    private static List<String> stored(Function<MessagesModel, String> value) {
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        List<String> values = new ArrayList<>();
        // Ordered by id, descending, so the assertions see a fixed order.
        for (MessagesModel m : realm.where(MessagesModel.class).findAllSorted("id", Sort.DESCENDING)) {
            values.add(value.apply(m));
        }
        realm.close();
        return values;
    }

    /** Whether every row's file is on the server (the row re-keyed to the server's message). */
    private static boolean uploaded(MessagesActivity screen) {
        // An empty adapter counts as uploaded, which is why callers also check the item count.
        for (int i = 0; i < adapter(screen).getItemCount(); i++) {
            if (!adapter(screen).getItem(i).isFileUpload()) {
                return false;
            }
        }
        return true;
    }

    /** Runs the main looper (its clock going on) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Bounded by 10 s of wall-clock time. Each round advances the main looper 50 ms so posted
        // work runs, then sleeps 20 ms so network threads progress. The final assert reports
        // "timed out" when the condition never held.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    // ---- the other user and the server ----

    private void startService() throws Exception {
        // startCommand(0, 1) passes no flags and start id 1; the test waits until the service's
        // static flag shows its hub connection is up.
        service = Robolectric.buildService(SignalRService.class).create().startCommand(0, 1);
        waitFor(() -> SignalRService.is_service_connected);
    }

    private void connectOmar() throws Exception {
        // The second user's hub connection identifies itself by the "hid" query; the empty logger
        // discards its output.
        omarConnection = new HubConnection(testServer.server.url(), "hid=token-2", true, (message, level) -> {
        });
        omar = omarConnection.createHubProxy("zenredexHub");
        // The second argument of an onReceiveMessage push is a JSON string whose "messages" array
        // holds the message; only its first element is kept.
        omar.subscribe("onReceiveMessage").addReceivedHandler(args -> inbox.add(
                new JSONArray(new JSONObject(args[1].getAsString()).getString("messages")).getJSONObject(0)));
        CountDownLatch open = new CountDownLatch(1);
        // start completes asynchronously; the latch lets the test wait at most 10 s for the
        // websocket to open.
        omarConnection.start(new WebsocketTransport(omarConnection.getLogger())).done(v -> open.countDown());
        assertTrue(open.await(10, TimeUnit.SECONDS));
    }

    /** Omar uploads a few bytes as a message file (as the app does, multipart), then sends the message naming it. */
    private void omarSends(String kind, String name) throws Exception {
        byte[] bytes = name.getBytes();
        // A multipart form with the file as a part named by its kind, and a "prm" part naming the
        // upload request and the second user's token.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(kind, name, RequestBody.create(MediaType.parse("application/octet-stream"), bytes))
                .addFormDataPart("prm", new Gson().toJson(GeneralParams.newPrmClass("BusinessF.UploadDownloadF.uploadMessageFile",
                        "token-2", "", "", "", "", "", "", "", "", ""))).build();
        Request upload = new Request.Builder().url(testServer.server.url() + "/processRequestAsync.ashx").post(body).build();
        try (Response answer = new OkHttpClient().newCall(upload).execute()) {
            // The server answers with the stored file's name under d.filename; that name and the
            // byte count then go into the message sent over the hub.
            String id = new JSONObject(answer.body().string()).getJSONObject("d").getString("filename");
            omar.invoke("postTransfer", new Gson().toJson(GeneralParams.newPrmClass("BusinessF.chats.sendTextMessage", "1", "", "", "2",
                    kind, id, String.valueOf(bytes.length), "1000", "", "")), "", "token-2");
        }
    }

    /** A file the server holds, as another phone downloads it. */
    private byte[] serverFile(String name) throws Exception {
        // A plain GET on the download request, with the second user's token and the file's server
        // name in the query, returns the stored bytes.
        String query = GeneralParams.newQueryStringClass("BusinessF.UploadDownloadF.getGeneralFile", "token-2", name,
                "", "", "", "", "", "", "", "");
        try (InputStream in = new URL(testServer.server.url() + "/processRequestAsync.ashx" + query).openStream()) {
            return in.readAllBytes();
        }
    }
}
