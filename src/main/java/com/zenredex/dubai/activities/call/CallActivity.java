/*
 * Runs a single voice or video call screen on top of a shared WebRtcClient, for both the side that
 * calls out and the side that accepted. onCreate reads the parties and flags from the intent
 * extras. initializerView then arms a 240 s auto hang-up, loads the caller's picture, writes a
 * history entry when calling out, prepares video renderers and creates the client. The client
 * reports back through the RtcListener methods: onCallReady starts a call, onAcceptCall answers
 * one, and onStatusChanged drives the status text, the duration clock and the auto-hiding
 * controls. hangUp, onReject, onHangUp and onDestroy each close the static client and set it to
 * null, so a later hangUp only finishes the screen.
 */
package com.zenredex.dubai.activities.call;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.ButterKnife;

import com.zenredex.dubai.R;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.helpers.AppHelper;
import com.zenredex.dubai.helpers.Files.backup.RealmBackupRestore;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.helpers.UtilsPhone;
import com.zenredex.dubai.helpers.call.PeerConnectionParameters;
import com.zenredex.dubai.helpers.call.WebRtcClient;
import com.zenredex.dubai.models.calls.CallsInfoModel;
import com.zenredex.dubai.models.calls.CallsModel;
import com.zenredex.dubai.models.users.Pusher;
import com.zenredex.dubai.models.users.contacts.ContactsModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmList;
import io.socket.client.Socket;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.MediaStream;
import org.webrtc.NetworkMonitorAutoDetect;
import org.webrtc.RendererCommon;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

/**
 * Acts as the listener that the WebRtcClient calls back for call readiness, status changes,
 * streams and hang-ups.
 */
public class CallActivity extends Activity implements WebRtcClient.RtcListener {

    /**
     * Both codec names are passed to PeerConnectionParameters in initializeWebRtc.
     */
    private static final String VIDEO_CODEC_VP9 = "VP9";
    private static final String AUDIO_CODEC_OPUS = "opus";
    /**
     * Renderer rectangles given to VideoRendererGui as percentages of the GL view. While
     * connecting, the local preview fills the whole view (0,0,100,100). Once a remote stream
     * arrives, it shrinks to a 25 by 25 box starting at 72,72, so it ends at 72 + 25 = 97 and
     * stays inside the view.
     */
    private static final int LOCAL_X_CONNECTING = 0;
    private static final int LOCAL_Y_CONNECTING = 0;
    private static final int LOCAL_WIDTH_CONNECTING = 100;
    private static final int LOCAL_HEIGHT_CONNECTING = 100;
    private static final int LOCAL_X_CONNECTED = 72;
    private static final int LOCAL_Y_CONNECTED = 72;
    private static final int LOCAL_WIDTH_CONNECTED = 25;
    private static final int LOCAL_HEIGHT_CONNECTED = 25;
    /**
     * The remote video always covers the full view.
     */
    private static final int REMOTE_X = 0;
    private static final int REMOTE_Y = 0;
    private static final int REMOTE_WIDTH = 100;
    private static final int REMOTE_HEIGHT = 100;
    /**
     * Static, so it is shared by every instance of this activity. initializeWebRtc replaces it,
     * and each exit path closes it and sets it to null.
     */
    private static WebRtcClient webRtcClient;
    /**
     * 240 * 1000 = 240000 ms, which is four minutes before an unanswered call hangs up. The delay
     * is cancelled once the status reaches COMPLETED or Connected.
     */
    long autoHangupDelay = 240 * 1000; // delay in ms
    /**
     * Clock state: timeInMilliseconds is the current run since startTime, timeSwapBuff holds the
     * time summed from earlier runs, and updatedTime is their total.
     */
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;
    /**
     * Runs hangUp on the Timer's own background thread when autoHangupDelay passes, unless it is
     * cancelled first.
     */
    Timer timer;
    /**
     * Created by VideoRendererGui.create for video calls only, then moved between the connecting
     * and connected layouts.
     */
    private VideoRenderer.Callbacks localRender;
    private VideoRenderer.Callbacks remoteRender;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
    private Socket mSocket;
    /**
     * Assigned by CallActivity$$ViewBinder in ButterKnife.bind and cleared by its unbind.
     */
    GLSurfaceView glSurfaceView;
    TextView callTimer;
    TextView callStatus;
    TextView connectionStatus;
    RelativeLayout videoCallLayout;
    FrameLayout callingLayout;
    ImageView callerImageView;
    TextView callerPhoneField;
    TextView callTitle;
    PulsatorLayout voicePulsator;
    AppCompatImageView switchCamera;
    AppCompatImageView hangUpBtn;
    FrameLayout hangUpLayout;
    AppCompatImageView micToggle;
    /**
     * Filled from the intent extras in onCreate. Bundle.getString returns null for a missing key,
     * which replaces the empty default.
     */
    private String userSocketId = "";
    private String callerPhone = "";
    private String callerPhoneAccept = "";
    private String callerImage = "";
    private String userImage = "";
    private String callerSocketId = "";
    private String userPhone = "";
    /**
     * Used as the "to" side when looking up this user's call history.
     */
    private int callerID;
    private boolean isVideoCall = false;
    /**
     * True on the side that accepted an incoming call. That side shows callerPhoneAccept instead
     * of callerPhone and writes no history.
     */
    private boolean isAccepted = false;
    /**
     * Set by the first back press and cleared 5 s later by backPressedThread, unless a second
     * press interrupts it first.
     */
    private boolean backPressed = false;
    private Thread backPressedThread = null;
    private NetworkMonitorAutoDetect networkMonitorAutoDetect;
    private Handler customHandler = new Handler();
    /**
     * uptimeMillis at the moment the clock last started, set in setTimer.
     */
    private long startTime = 0L;
    // Updates the call duration text and reschedules itself
    private Runnable updateTimerThread = new Runnable() {

        @SuppressLint("SetTextI18n")
        public void run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;
            // Example: with timeSwapBuff 0 and 125000 ms elapsed, secs is 125, mins is 2 and secs
            // becomes 5, so the label shows "2:05".
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            callTimer.setText("" + mins + ":" + String.format(Locale.getDefault(), "%02d", secs));
            // Reposts itself to refresh the label every second until stopTimer removes the
            // callback.
            customHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Window flags let the call screen turn the display on and stay on, and appear over the lock
     * screen.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_call);
        // Must follow setContentView, because the binder searches the layout that was just
        // inflated.
        ButterKnife.bind(this);

        // setStatusBarColor exists only from Android 5, hence the version check.
        if (AppHelper.isAndroid5()) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }


        // Expects the launching intent to carry extras, since getExtras is dereferenced at once. A
        // missing boolean reads as false and a missing int as 0.
        Bundle extras = getIntent().getExtras();
        userSocketId = extras.getString("USER_SOCKET_ID");
        callerSocketId = extras.getString("CALLER_SOCKET_ID");
        userPhone = extras.getString("USER_PHONE");
        callerImage = extras.getString("CALLER_IMAGE");
        userImage = extras.getString("USER_IMAGE");
        callerPhone = extras.getString("CALLER_PHONE");
        callerPhoneAccept = extras.getString("CALLER_PHONE_ACCEPT");
        isVideoCall = extras.getBoolean("IS_VIDEO_CALL");
        isAccepted = extras.getBoolean("IS_ACCEPTED_CALL");
        callerID = extras.getInt("CALLER_ID");


        // Runs last, because it relies on both the bound views and the extras read above.
        initializerView();
    }


    @SuppressLint("SetTextI18n")
    private void initializerView() {


        // Armed before anything else, so even a call whose setup never connects ends after the
        // delay.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                hangUp();
            }
        }, autoHangupDelay);

        getCallerInfo();

        // On the accepted side the label shows the contact name for callerPhoneAccept, or the raw
        // number when getContactName returns null. The outgoing branch does the same with
        // callerPhone.
        if (isAccepted) {
            callStatus.setText(getString(R.string.incoming_call));

            String name = UtilsPhone.getContactName(this, callerPhoneAccept);
            if (name != null) {
                callerPhoneField.setVisibility(View.VISIBLE);
                callerPhoneField.setText(name);
            } else {
                callerPhoneField.setVisibility(View.VISIBLE);
                callerPhoneField.setText(callerPhoneAccept);
            }

        } else {
            callStatus.setText(getString(R.string.calling));
            String name = UtilsPhone.getContactName(this, callerPhone);
            if (name != null) {
                callerPhoneField.setVisibility(View.VISIBLE);
                callerPhoneField.setText(name);
            } else {
                callerPhoneField.setVisibility(View.VISIBLE);
                callerPhoneField.setText(callerPhone);
            }

            // Only the outgoing side records the attempt, and updateUserCall later fills in its
            // duration.
            saveCallToLocalDB();
        }

        // For video, setView runs initializeWebRtc as its callback once the GL surface is ready.
        // The two renderers are registered right after: the remote one full-screen, and the local
        // one full-screen while connecting.
        if (isVideoCall) {
            // Keeps the EGL context across pauses so the renderers survive the activity being
            // paused.
            glSurfaceView.setPreserveEGLContextOnPause(true);
            glSurfaceView.setKeepScreenOn(true);
            videoCallLayout.setVisibility(View.VISIBLE);
            callingLayout.setVisibility(View.GONE);
            callTitle.setText(R.string.video_call);

            VideoRendererGui.setView(glSurfaceView, () -> initializeWebRtc());
            remoteRender = VideoRendererGui.create(REMOTE_X, REMOTE_Y,
                    REMOTE_WIDTH, REMOTE_HEIGHT, scalingType, false);
            localRender = VideoRendererGui.create(LOCAL_X_CONNECTING, LOCAL_Y_CONNECTING,
                    LOCAL_WIDTH_CONNECTING, LOCAL_HEIGHT_CONNECTING, scalingType, true);
        } else {
            callingLayout.setVisibility(View.VISIBLE);
            videoCallLayout.setVisibility(View.GONE);
            callTitle.setText(R.string.voice_call);


            // Voice calls need no GL surface, so the client is created at once and no renderers
            // exist.
            initializeWebRtc();
        }


        // switch camera back and front
        switchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The client is null after any teardown, so the click then does nothing.
                if (webRtcClient != null)
                    webRtcClient.switchCamera(CallActivity.this);
            }
        });


        // hang up
        hangUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hangUp();
            }
        });

        // mute/unmute mic
        micToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webRtcClient != null) {

                    // toggleMic's boolean result picks the icon: true shows the active mic and
                    // false shows the muted mic.
                    if (webRtcClient.toggleMic()) {
                        micToggle.setImageDrawable(AppHelper.getVectorDrawable(CallActivity.this, R.drawable.ic_mic_white_active_24dp));
                    } else {
                        micToggle.setImageDrawable(AppHelper.getVectorDrawable(CallActivity.this, R.drawable.ic_mic_off_white_24dp));
                    }
                }
            }
        });


        // network type detection
        networkDetection();
    }

    /**
     * The observer makes connectionStatus visible on every change of network type, but sets text
     * only for UNKNOWN, NONE and 2G. For Ethernet, Wi-Fi, 3G and 4G the label keeps whatever text
     * it had before.
     */
    private void networkDetection() {


        networkMonitorAutoDetect = new NetworkMonitorAutoDetect((type -> {


            AppHelper.LogCat("onConnectionTypeChanged " + type.name());

            connectionStatus.setVisibility(View.VISIBLE);
            switch (type) {
                case CONNECTION_UNKNOWN:
                    connectionStatus.setText("There is no  connection");
                    break;
                case CONNECTION_ETHERNET:
                    break;
                case CONNECTION_WIFI:

                    break;
                case CONNECTION_2G:
                    connectionStatus.setText("You are using a slow connection");
                    break;
                case CONNECTION_3G:
                    break;
                case CONNECTION_4G:
                    break;
                case CONNECTION_NONE:
                    connectionStatus.setText("There is no  connection");
                    break;
            }

        }), this);
    }

    /**
     * Records an outgoing call attempt. If getHistoryCallId finds no earlier unreceived entry of
     * the same type to this user, a new CallsModel is created with counter 1 and one
     * CallsInfoModel. Otherwise the existing model's counter goes up and a new CallsInfoModel is
     * appended. For example, a second voice call to the same user turns counter 1 into 2 and gives
     * the list two entries. The contact must exist for the phone used, because its id becomes the
     * "to" value.
     */
    private void saveCallToLocalDB() {

        // The current time as Joda's ISO-8601 string, shared by the model and its entry so that
        // both carry the same date.
        String date = String.valueOf(new DateTime());
        Realm mRealm = WhatsCloneApplication.getRealmDatabaseInstance();

        // The lookup uses callerID as "to", while each written entry takes "to" from the contact
        // found by phone.
        int historyCallID = getHistoryCallId(PreferenceManager.getID(CallActivity.this), callerID, isVideoCall, mRealm);

        if (historyCallID == 0) {

            mRealm.executeTransaction(realm -> {


                ContactsModel contactsModel;
                if (isAccepted)
                    contactsModel = realm.where(ContactsModel.class).equalTo("phone", callerPhoneAccept).findFirst();
                else
                    contactsModel = realm.where(ContactsModel.class).equalTo("phone", callerPhone).findFirst();

                // The new row's id comes from RealmBackupRestore, and the entry below links to it
                // through setCallId.
                int callID = RealmBackupRestore.getCallLastId();
                CallsModel mCallsModel = new CallsModel();
                mCallsModel.setId(callID);

                if (isVideoCall) {
                    mCallsModel.setType("VIDEO_CALL");
                } else {
                    mCallsModel.setType("VOICE_CALL");
                }
                mCallsModel.setContactsModel(contactsModel);

                if (isAccepted)
                    mCallsModel.setPhone(callerPhoneAccept);
                else
                    mCallsModel.setPhone(callerPhone);

                mCallsModel.setFrom(PreferenceManager.getID(CallActivity.this));
                mCallsModel.setTo(contactsModel.getId());
                // A placeholder until updateUserCall writes the clock's final text.
                mCallsModel.setDuration("00:00");
                mCallsModel.setCounter(1);
                mCallsModel.setDate(date);
                mCallsModel.setReceived(false);

                CallsInfoModel call = new CallsInfoModel();

                RealmList<CallsInfoModel> mCallsInfoModels = new RealmList<>();
                call.setId(RealmBackupRestore.getCallInfoLastId());

                if (isVideoCall) {
                    call.setType("VIDEO_CALL");
                } else {
                    call.setType("VOICE_CALL");
                }
                call.setContactsModel(contactsModel);

                if (isAccepted)
                    call.setPhone(callerPhoneAccept);
                else
                    call.setPhone(callerPhone);

                call.setFrom(PreferenceManager.getID(CallActivity.this));
                call.setCallId(callID);
                call.setTo(contactsModel.getId());
                call.setDuration("00:00");
                call.setDate(date);
                call.setReceived(false);

                mCallsInfoModels.add(call);

                mCallsModel.setCallsInfoModels(mCallsInfoModels);


                // Stores the new model, together with its one-entry list, inside the transaction.
                realm.copyToRealmOrUpdate(mCallsModel);

                // "new_call_new_row" tells EventBus subscribers that a row was added, while the
                // update branch posts "update_call_row" instead.
                Pusher pusher = new Pusher("new_call_new_row", callID);
                EventBus.getDefault().post(pusher);
            });
        } else {


            mRealm.executeTransaction(realm -> {


                ContactsModel contactsModel;
                if (isAccepted)
                    contactsModel = realm.where(ContactsModel.class).equalTo("phone", callerPhoneAccept).findFirst();
                else
                    contactsModel = realm.where(ContactsModel.class).equalTo("phone", callerPhone).findFirst();


                // historyCallID was just found by getHistoryCallId, so first() has a match here.
                CallsModel mCallsModel = realm.where(CallsModel.class).equalTo("id", historyCallID).findAll().first();

                int counter = mCallsModel.getCounter() + 1;
                mCallsModel.setDate(date);
                mCallsModel.setCounter(counter);


                CallsInfoModel call = new CallsInfoModel();


                // The stored list itself, so the add below appends to the saved history.
                RealmList<CallsInfoModel> mCallsInfoModels = mCallsModel.getCallsInfoModels();
                call.setId(RealmBackupRestore.getCallInfoLastId());

                if (isVideoCall) {
                    call.setType("VIDEO_CALL");
                } else {
                    call.setType("VOICE_CALL");
                }
                call.setContactsModel(contactsModel);

                if (isAccepted)
                    call.setPhone(callerPhoneAccept);
                else
                    call.setPhone(callerPhone);

                call.setFrom(PreferenceManager.getID(CallActivity.this));
                call.setTo(contactsModel.getId());
                call.setCallId(mCallsModel.getId());
                call.setDuration("00:00");
                call.setDate(date);
                call.setReceived(false);

                mCallsInfoModels.add(call);
                mCallsModel.setCallsInfoModels(mCallsInfoModels);

                realm.copyToRealmOrUpdate(mCallsModel);


                Pusher pusher = new Pusher("update_call_row", historyCallID);
                EventBus.getDefault().post(pusher);

            });

        }


        // Closed only after executeTransaction returns, so both branches have finished their
        // writes.
        mRealm.close();
    }

    /**
     * Returns the id of the first CallsModel that matches from, to, type and received == false.
     * When nothing matches, first() throws, the catch logs it and 0 is returned, so 0 always means
     * "no entry". Example: from 7 to 12 for a voice call with no such rows gives 0.
     */
    private int getHistoryCallId(int from, int to, boolean isVideo, Realm mRealm) {
        int id = 0;

        String callType = "VOICE_CALL";
        if (isVideo) {
            callType = "VIDEO_CALL";
        }

        try {
            CallsModel mCallsModel = mRealm.where(CallsModel.class).equalTo("from", from)
                    .equalTo("to", to)
                    .equalTo("received", false)
                    .equalTo("type", callType)
                    .findAll().first();

            id = mCallsModel.getId();
        } catch (Exception e) {
            AppHelper.LogCat("call history id Exception getHistoryCallId" + e.getMessage());
            id = 0;
        }

        return id;
    }

    /**
     * Picasso keeps only a weak reference to a Target, so storing it as the view's tag keeps it
     * alive until the load finishes. The placeholder and the error image are the same drawable,
     * and the callbacks place them on the view.
     */
    private void getCallerInfo() {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                callerImageView.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                callerImageView.setImageDrawable(errorDrawable);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                callerImageView.setImageDrawable(placeHolderDrawable);
            }
        };

        callerImageView.setTag(target);

        String url = "http://app.chat.example/backend/image/profile/" + callerImage;
        Picasso.with(this)
                .load(url)
                .placeholder(R.drawable.image_holder_full_screen)
                .error(R.drawable.image_holder_full_screen)
                .into(target);

    }

    /**
     * Builds the connection parameters from the display's pixel size and the codec constants
     * above, then creates a new client that replaces the shared one.
     */
    private void initializeWebRtc() {
        Point displaySize = new Point();
        getWindowManager().getDefaultDisplay().getSize(displaySize);
        PeerConnectionParameters params = new PeerConnectionParameters(
                isVideoCall, false, displaySize.x, displaySize.y, 30, 1,
                VIDEO_CODEC_VP9, true, 1, AUDIO_CODEC_OPUS, true);
        webRtcClient = new WebRtcClient(this, CallActivity.this, params, userSocketId, callerSocketId, isVideoCall);
    }

    /**
     * With a client, it stops the clock first so the label is frozen before updateUserCall reads
     * it as the duration. It then sends the hang-up with callerSocketId and this user's own socket
     * id, and closes the client. Both branches then sleep 1 s on the calling thread and finish
     * with the slide animation. It is reached from the button, the back key, the auto hang-up
     * Timer thread, a CLOSED status, and onCallReady or answer when no client is left.
     */
    public void hangUp() {
        if (webRtcClient != null) {

            stopTimer();
            updateUserCall();

            try {
                JSONObject object = new JSONObject();
                object.put("callerSocketId", callerSocketId);
                object.put("userSocketId", PreferenceManager.getSocketID(CallActivity.this));
                webRtcClient.hangUpCall(object);

                if (webRtcClient != null) {
                    webRtcClient.closeAllConnections();
                    webRtcClient = null;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The 1 s pause blocks whichever thread called hangUp before finish runs.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            CallActivity.this.finish();
            CallActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            CallActivity.this.finish();
            CallActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Cancels the auto hang-up so it cannot fire after the screen is gone. It also stops the
     * clock, the network observer, the client's connections and socket listeners, and the pulse
     * animation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();


        if (timer != null) {

            timer.cancel();
            timer = null;
        }

        stopTimer();

        if (networkMonitorAutoDetect != null) {
            networkMonitorAutoDetect.destroy();
        }

        if (webRtcClient != null) {
            webRtcClient.closeAllConnections();
            webRtcClient.offSockets();
            webRtcClient = null;
        }


        if (voicePulsator.isStarted()) {
            voicePulsator.stop();
        }

    }

    /**
     * A non-null callerPhone means the CALLER_PHONE extra was present, so a new call is started
     * with this user's phone, image and id and the "init" step. Without that extra, the
     * CALLER_PHONE extra arrived as null and call(callId) starts the camera instead.
     */
    @Override
    public void onCallReady(String callId) {
        AppHelper.LogCat("onCallReady " + callId);

        if (callerPhone != null) {
            if (webRtcClient != null) {
                webRtcClient.startNewCall(callerSocketId, callId, userPhone, userImage, PreferenceManager.getID(this), isVideoCall, "init", null);
            } else {
                // The client was already torn down, so the screen only ends.
                hangUp();
            }
        } else {
            call(callId);
        }
    }

    /**
     * Starts local media with the other party's socket id.
     */
    public void call(String callId) {

        startCam(callId, callerSocketId);
    }

    /**
     * Sends the "init" signal for callId before starting local media. The JSONException from
     * signalingServer is passed up to onAcceptCall.
     */
    public void answer(String callId) throws JSONException {
        if (webRtcClient != null) {
            webRtcClient.signalingServer(callId, "init", null);
            startCam(callId, callerSocketId);
        } else {
            hangUp();
        }
    }

    /**
     * Does nothing once the client is gone, so a late callback cannot restart media.
     */
    public void startCam(String myId, String mySocketId) {
        if (webRtcClient == null) {
            return;
        }
        webRtcClient.start(myId, mySocketId);
    }

    /**
     * Closes the client without sending any hang-up signal, writes the duration, pauses 500 ms and
     * finishes.
     */
    @Override
    public void onReject() {
        if (webRtcClient != null) {
            webRtcClient.closeAllConnections();
            webRtcClient = null;
        }

        updateUserCall();

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }
        CallActivity.this.finish();
        CallActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Like onReject, but it pauses 1000 ms. The clock is not stopped first, so the duration is
     * whatever text the label shows at that moment.
     */
    @Override
    public void onHangUp() {
        if (webRtcClient != null) {
            webRtcClient.closeAllConnections();
            webRtcClient = null;
        }

        updateUserCall();

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        CallActivity.this.finish();
        CallActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Moved onto the UI thread and shows "call ended" in red, making the status visible again if
     * the controls had hidden it.
     */
    @Override
    public void onPeerConnectionClosed() {
        AppHelper.LogCat("onPeerConnectionClosed ");
        runOnUiThread(() -> {
            if (callStatus.getVisibility() == View.GONE) {
                callStatus.setVisibility(View.VISIBLE);
            }

            callStatus.setTextColor(AppHelper.getColor(CallActivity.this, R.color.colorRedDark));
            callStatus.setText(R.string.call_ended);
        });
    }

    /**
     * Waits 500 ms on the calling thread before answering.
     */
    @Override
    public void onAcceptCall(String callId) {
        try {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            answer(callId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the call's length (the clock's text) on this call's history entry and on its row. Only
     * the calling side keeps history (saveCallToLocalDB).
     */
    private void updateUserCall() {
        if (isAccepted) {
            return;
        }
        // The label's text, for example "2:05". If the clock never started, it is whatever text
        // the label already holds.
        String duration = getTimer();
        Realm mRealm = WhatsCloneApplication.getRealmDatabaseInstance();
        int historyCallID = getHistoryCallId(PreferenceManager.getID(CallActivity.this), callerID, isVideoCall, mRealm);
        if (historyCallID != 0) {
            mRealm.executeTransaction(realm -> {
                CallsModel mCallsModel = realm.where(CallsModel.class).equalTo("id", historyCallID).findFirst();
                RealmList<CallsInfoModel> mCallsInfoModels = mCallsModel.getCallsInfoModels();
                // The last entry is the one saveCallToLocalDB appended for this call, so only it
                // gets the duration, along with the model's summary field.
                mCallsInfoModels.get(mCallsInfoModels.size() - 1).setDuration(duration);
                mCallsModel.setDuration(duration);
                EventBus.getDefault().post(new Pusher("update_call_row", historyCallID));
            });
        }
        mRealm.close();
    }

    /**
     * Trimmed label text, used as the stored duration.
     */
    private String getTimer() {
        return callTimer.getText().toString().trim();
    }

    /**
     * Resets startTime, so the displayed total becomes timeSwapBuff plus time since now. Posting
     * with no delay makes the first update happen at once.
     */
    @SuppressLint("SetTextI18n")
    private void setTimer() {
        runOnUiThread(() -> callTimer.setVisibility(View.VISIBLE));
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);
    }

    /**
     * Adds the current run to timeSwapBuff, so a later setTimer continues from the summed time.
     * Example: after 65000 ms, timeSwapBuff goes from 0 to 65000, and the next run starts showing
     * from 1:05.
     */
    private void stopTimer() {
        runOnUiThread(() -> callTimer.setVisibility(View.GONE));
        timeSwapBuff += timeInMilliseconds;
        customHandler.removeCallbacks(updateTimerThread);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onStatusChanged(String newStatus) {
        runOnUiThread(() -> {
            callStatus.setVisibility(View.VISIBLE);
            int state;
            switch (newStatus) {
                case "COMPLETED":
                    state = 3;
                    break;
                case "Connected":
                    state = 5;
                    break;
                case "Connecting":
                    state = 1;
                    break;
                case "Disconnect":
                    state = 0;
                    break;
                case "CLOSED":
                    state = 2;
                    break;
                case "CHECKING":
                    state = 4;
                    break;
                default:
                    state = -1;
                    break;
            }

            switch (state) {
                case 0:

                    callStatus.setText(newStatus);
                    callStatus.setTextColor(AppHelper.getColor(CallActivity.this, R.color.colorRedDark));
                    break;
                case 1:

                    callStatus.setText(newStatus);
                    callStatus.setTextColor(AppHelper.getColor(CallActivity.this, R.color.colorWhiteLighter));
                    break;
                case 2:

                    hangUp();
                    break;
                case 3:
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                    callStatus.setText("Connected");
                    callStatus.setTextColor(AppHelper.getColor(CallActivity.this, R.color.colorGreenVeryDark));
                    if (!isVideoCall) {
                        voicePulsator.setVisibility(View.VISIBLE);
                        voicePulsator.start();
                    }
                    break;
                case 4:
                    connectionStatus.setText("You are using a slow connection");
                    break;
                case 5:
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    setTimer();

                    callStatus.setText(newStatus);
                    callStatus.setTextColor(AppHelper.getColor(CallActivity.this, R.color.colorGreenVeryDark));

                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        animateHideElement(callStatus);
                        animateHideElement(switchCamera);
                        animateHideElement(micToggle);
                        animateHideElement(hangUpLayout);
                    }, 3000);

                    break;
            }
        });
    }

    /**
     * A touch-down brings back the call controls and consumes the event. A cancel schedules them
     * to fade out again after 3000 ms, including the status label.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            animateShowElement(switchCamera);
            animateShowElement(micToggle);
            animateShowElement(hangUpLayout);
            return true;
        }
        if (MotionEvent.ACTION_CANCEL == event.getAction()) {
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                animateHideElement(callStatus);
                animateHideElement(switchCamera);
                animateHideElement(micToggle);
                animateHideElement(hangUpLayout);
            }, 3000);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Fades the view to alpha 0 and marks it GONE when the animation ends. Setting a listener
     * replaces any earlier one on the same view's animator.
     */
    private void animateHideElement(View element) {
        element.animate().translationY(0).alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        element.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Fades the view to full alpha and marks it VISIBLE when the animation ends.
     */
    private void animateShowElement(View element) {
        element.animate().translationY(0).alpha(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        element.setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * Attaches the first local video track to localRender at the full-view connecting position. A
     * stream with no video track is ignored.
     */
    @Override
    public void onLocalStream(MediaStream localStream) {
        if (isVideoCall) {
            runOnUiThread(() -> {
                if (localStream.videoTracks.size() == 0) return;
                localStream.videoTracks.get(0).addRenderer(new VideoRenderer(localRender));
                VideoRendererGui.update(localRender,
                        LOCAL_X_CONNECTING, LOCAL_Y_CONNECTING,
                        LOCAL_WIDTH_CONNECTING, LOCAL_HEIGHT_CONNECTING,
                        scalingType, true);
            });
        }
    }

    /**
     * Needs at least one audio and one video track. It then shows the remote video full-view and
     * shrinks the local preview into the corner box.
     */
    @Override
    public void onAddRemoteStream(MediaStream remoteStream, int endPoint) {
        if (isVideoCall) {
            runOnUiThread(() -> {
                try {
                    if (remoteStream.audioTracks.size() == 0 || remoteStream.videoTracks.size() == 0)
                        return;
                    remoteStream.videoTracks.get(0).addRenderer(new VideoRenderer(remoteRender));
                    VideoRendererGui.update(remoteRender,
                            REMOTE_X, REMOTE_Y,
                            REMOTE_WIDTH, REMOTE_HEIGHT, scalingType, false);
                    VideoRendererGui.update(localRender,
                            LOCAL_X_CONNECTED, LOCAL_Y_CONNECTED,
                            LOCAL_WIDTH_CONNECTED, LOCAL_HEIGHT_CONNECTED,
                            scalingType, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * When the remote stream goes, the local preview returns to the full view.
     */
    @Override
    public void onRemoveRemoteStream(int endPoint) {
        if (isVideoCall) {
            runOnUiThread(() -> {
                VideoRendererGui.update(localRender,
                        LOCAL_X_CONNECTING, LOCAL_Y_CONNECTING,
                        LOCAL_WIDTH_CONNECTING, LOCAL_HEIGHT_CONNECTING,
                        scalingType, true);
            });
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // The first press shows the toast and starts a thread that clears backPressed after
        // 5000 ms.
        if (!backPressed) {
            backPressed = true;

            AppHelper.CustomToast(CallActivity.this, "Press again to end the call.");

            // The flag is reset by this background thread, so a press more than 5 s after the
            // first only shows the toast again.
            backPressedThread = new Thread(() -> {
                        try {
                            Thread.sleep(5000);
                            backPressed = false;
                        } catch (InterruptedException e) {
                            AppHelper.LogCat(" Successfully interrupted");
                        }
                    }

            );
            backPressedThread.start();
        } else {
            // Interrupting wakes the sleeping thread into its catch, which ends it without
            // resetting backPressed.
            if (backPressedThread != null) {
                backPressedThread.interrupt();
            }

            // The second press ends the call; super is never called, hence the MissingSuperCall
            // suppression.
            hangUp();
        }
    }
}
