/*
 * Runs one chat screen, either one-to-one or group, as chosen by the intent extras that onCreate
 * reads. Outgoing content collects in the text box and the pending attachment fields. sendMessage
 * turns it into a JSON snapshot, and sendMessageToServer stores that as a Realm message, in the
 * existing conversation or in a new one through saveNewConversation. Text is then sent through
 * SignalRService, while an attachment goes out as an "uploadMessageFiles" event that
 * onEventMainThread routes through uploadMessageFiles and uploadFile, so the file is uploaded
 * before the message is sent through the hub. Incoming messages, status changes and notifications
 * arrive as EventBus Pusher events, MessagesPresenter fills the list and header through
 * ShowMessages, updateContact, updateContactRecipient and updateGroupInfo, and long presses drive
 * an ActionMode for copying, sharing, forwarding and deleting selected rows.
 */
package com.zenredex.dubai.activities.messages;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.LocationActivity;
import com.zenredex.dubai.activities.popups.MessagesPopupActivity;
import com.zenredex.dubai.activities.profile.ProfileActivity;
import com.zenredex.dubai.activities.settings.PreferenceSettingsManager;
import com.zenredex.dubai.adapters.others.TextWatcherAdapter;
import com.zenredex.dubai.adapters.recyclerView.messages.MessagesAdapter;
import com.zenredex.dubai.animations.AnimationsUtil;
import com.zenredex.dubai.animations.ViewAudioProxy;
import com.zenredex.dubai.api.FilesUploadService;
import com.zenredex.dubai.app.GeneralParams;
import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.app.expoGnr;
import com.zenredex.dubai.expochatapi.APIService;
import com.zenredex.dubai.expochatapi.UserAPI;
import com.zenredex.dubai.helper.Network;
import com.zenredex.dubai.helpers.AppHelper;
import com.zenredex.dubai.helpers.Files.FilesManager;
import com.zenredex.dubai.helpers.Files.UploadFilesHelper;
import com.zenredex.dubai.helpers.Files.backup.RealmBackupRestore;
import com.zenredex.dubai.helpers.Files.cache.ImageLoader;
import com.zenredex.dubai.helpers.Files.cache.MemoryCache;
import com.zenredex.dubai.helpers.PermissionHandler;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.helpers.UtilsPhone;
import com.zenredex.dubai.helpers.UtilsString;
import com.zenredex.dubai.helpers.UtilsTime;
import com.zenredex.dubai.helpers.call.CallManager;
import com.zenredex.dubai.helpers.images.WhatsCloneImageLoader;
import com.zenredex.dubai.helpers.notifications.NotificationsManager;
import com.zenredex.dubai.interfaces.LoadingData;
import com.zenredex.dubai.interfaces.NetworkListener;
import com.zenredex.dubai.interfaces.UploadCallbacks;
import com.zenredex.dubai.models.M;
import com.zenredex.dubai.models.SuccessPojo;
import com.zenredex.dubai.models.groups.GroupsModel;
import com.zenredex.dubai.models.groups.MembersGroupModel;
import com.zenredex.dubai.models.messages.ConversationsModel;
import com.zenredex.dubai.models.messages.FilesResponse;
import com.zenredex.dubai.models.messages.MessagesModel;
import com.zenredex.dubai.models.notifications.NotificationsModel;
import com.zenredex.dubai.models.users.Pusher;
import com.zenredex.dubai.models.users.contacts.ContactsModel;
import com.zenredex.dubai.presenters.messages.MessagesPresenter;
import com.zenredex.dubai.services.SignalRService;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputEditText;

import de.greenrobot.event.EventBus;

import io.codetail.animation.ViewAnimationUtils;
import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconTextView;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.socket.client.Socket;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringEscapeUtils;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The activity is its own listener for several roles: emoji grid clicks and backspace, the
 * presenter's loading callbacks (LoadingData), list touches that feed the gesture detector
 * (OnItemTouchListener), the selection bar (ActionMode.Callback), row taps (OnClickListener) and
 * connectivity changes (NetworkListener).
 */
public class MessagesActivity extends AppCompatActivity implements
        EmojiconGridFragment.OnEmojiconClickedListener,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener,
        LoadingData, RecyclerView.OnItemTouchListener ,
        ActionMode.Callback, View.OnClickListener , NetworkListener {


    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before that call,
     * so nothing that touches a view may run earlier in onCreate.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.searchView)
    View searchView;
    @BindView(R.id.searchInput)
    TextInputEditText searchInput;

    @BindView(R.id.clear_btn)
    ImageView clearBtn;

    @BindView(R.id.ToolbarImage)
    ImageView ToolbarImage;
    @BindView(R.id.ToolbarTitle)
    EmojiconTextView ToolbarTitle;
    @BindView(R.id.statusUser)
    TextView statusUser;
    @BindView(R.id.ToolbarLinearLayout)
    LinearLayout ToolbarLinearLayout;
    @BindView(R.id.BackButton)
    LinearLayout BackButton;
    @BindView(R.id.messagesList)
    RecyclerView messagesList;

    @BindView(R.id.mProgressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.messageWrapper)
    EmojiconEditText messageWrapper;
    @BindView(R.id.SendRecordButton)
    ImageButton SendRecordButton;
    @BindView(R.id.SendButton)
    ImageButton SendButton;
    @BindView(R.id.groupLeftSendMessageLayout)
    LinearLayout groupLeftSendMessageLayout;
    @BindView(R.id.SendMessageLayout)
    LinearLayout SendMessageLayout;
    @BindView(R.id.PictureButton)
    ImageButton PictureButton;
    @BindView(R.id.emojiIconLayout)
    FrameLayout emojiIconLayout;
    @BindView(R.id.recordPanel)
    View recordPanel;
    @BindView(R.id.sendMessagePanel)
    View sendMessagePanel;
    @BindView(R.id.recordTimeText)
    TextView recordTimeText;
    @BindView(R.id.slideToCancelText)
    TextView slideToCancelText;
    @BindView(R.id.slideTextContainer)
    View slideTextContainer;
    @BindView(R.id.EmoticonButton)
    ImageButton EmoticonButton;
    @BindView(R.id.keyboradBtn)
    ImageButton keyboradBtn;

    @BindView(R.id.AddContactBtn)
    TextView AddContactBtn;
    @BindView(R.id.unblockButton)
    ImageButton unblockButton ;


    @BindView(R.id.attachVideo)
    ImageView attachVideo;
    @BindView(R.id.attachAudio)
    ImageView attachAudio;
    @BindView(R.id.attachRecordVideo)
    ImageView attachRecordVideo;
    @BindView(R.id.attachCamera)
    ImageView attachCamera;
    @BindView(R.id.attachImage)
    ImageView attachImage;
    @BindView(R.id.attachDocument)
    ImageView attachDocument;


    @BindView(R.id.mFrameLayoutReveal)
    LinearLayout mFrameLayoutReveal;

    @BindView(R.id.closeBtn)
    ImageView closeBtn;

    @BindView(R.id.mView)
    LinearLayout mView;

    /**
     * Minimum hold on the record button, in milliseconds. A release after a shorter hold deletes
     * the recording instead of sending it; a hold of 1500 ms, for example, ends in the "hold to
     * record" error on the text box.
     */
    final int MIN_INTERVAL_TIME = 2000;
    private boolean emoticonShown = false;
    /**
     * Delay in milliseconds before onTypingTimeout runs. Every keystroke removes the pending
     * callback and posts a new one, so the callback runs 600 ms after the last keystroke, not
     * after the first.
     */
    private static final int TYPING_TIMER_LENGTH = 600;
    public Context context;
    /**
     * Reused by the toolbar click and the options menu each time they open ProfileActivity; it
     * holds whichever intent was started last.
     */
    public Intent mIntent = null;

    /**
     * When non-null, sendMessage sends this text instead of the text box and then sets it back to
     * null. onCreate sets it once for each forwarded message.
     */
    private String messageTransfer = null;

    /**
     * True while the attachment panel is shown. Every caller flips it first and then passes the
     * new value to animateItems, which expands the panel for true and shrinks it for false.
     */
    private boolean isOpen;
    /**
     * Created in onCreate and attached to each reveal animation by animateItems; they set the
     * panel's visibility once the animation ends.
     */
    private Animator.AnimatorListener mAnimatorListenerOpen;
    private Animator.AnimatorListener mAnimatorListenerClose;

    /**
     * Pending attachment state read by sendMessage. "0" means an unknown size or duration, and a
     * null path means no attachment of that type. sendMessage resets all of it once it has read it.
     */
    private String FileSize = "0";
    private String Duration = "0";
    private String FileImagePath = null;
    private String FileVideoThumbnailPath = null;
    private String FileVideoPath = null;
    private String FileAudioPath = null;
    private String FileDocumentPath = null;

    /**
     * isLeft becomes true in onCreate when the current user's member row in the group is marked as
     * left. It chooses the group menu and keeps the blocked-check callback from showing the send
     * bar.
     */
    private boolean isGroup, isLeft ;
    /**
     * Read from the intent extras, so any key that is absent stays 0. ConversationID also changes
     * later: ShowMessages sets it from the loaded messages and saveNewConversation sets it when
     * the first message creates a conversation.
     */
    private int groupID, recipientId,senderId, ConversationID;

    private GroupsModel mGroupsModel;
    /**
     * mUsersModel is the signed-in user (set by updateContact) and mUsersModelRecipient is the
     * other party (set by updateContactRecipient). Both are null until the presenter calls back,
     * and the code that reads them catches the exceptions that follow from that.
     */
    private ContactsModel mUsersModel, mUsersModelRecipient;
    String username;



    private Socket mSocket;


    private Realm realm;

    private MessagesAdapter mMessagesAdapter;
    private MessagesPresenter mMessagesPresenter;
    /**
     * Last-seen text from the server, written by getlastseen and cleared by
     * updateContactRecipient; case 20 of updateUserStatus asks for a new value only while it is
     * not null.
     */
    private String lastSeen = "" ;
    private boolean isTyping = false;
    /**
     * A main-thread handler that holds the single pending onTypingTimeout callback.
     */
    private Handler mTypingHandler = new Handler();
    private boolean isSeen  = false ;


    /**
     * Bitmap cache that ImageLoader consults before the toolbar avatar is downloaded again.
     */
    private MemoryCache memoryCache;


    /**
     * Non-null only while the selection bar is showing. Taps toggle rows only while it is set, a
     * long press starts a new bar only while it is null, and onDestroyActionMode sets it back to
     * null.
     */
    private ActionMode actionMode;
    /**
     * Receives every list touch through onInterceptTouchEvent and turns it into a single tap or a
     * long press.
     */
    private GestureDetectorCompat gestureDetector;


    ////////////////////slide to voice///////////////////
    private MediaRecorder mMediaRecorder = null;
    /**
     * Wall-clock time of the press that started the recording; the release subtracts it to compare
     * the hold with MIN_INTERVAL_TIME.
     */
    long mStartTime;

    /**
     * -1 means the finger has not yet reached the slide-to-cancel text during this drag. Otherwise
     * it holds the x at which sliding started, and the horizontal offset of the text is measured
     * from it.
     */
    private float startedDraggingX = -1;
    /**
     * How far left the finger must slide to cancel. convertToDp does not scale by density, so this
     * starts at 80 pixels; the first move that reaches the slide text recomputes it from the panel
     * width.
     */
    private float distCanMove = convertToDp(80);
    /**
     * Uptime at the start of recording, from which the timer task computes the elapsed time and
     * Duration.
     */
    private long startTime = 0;

    /**
     * Turns raw list touches into row actions. onInterceptTouchEvent feeds it every event, and the
     * list keeps scrolling because that method returns false.
     */
    private class RecyclerViewBenOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A tap on a row goes to onClick, which toggles it while messages are being selected.
            View view = messagesList.findChildViewUnder(e.getX(), e.getY());
            // A tap between rows finds no child view and is ignored.
            if (view != null) {
                onClick(view);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e)  {
            AppHelper.LogCat(" onLongPress ");
            try{
                // A press on empty space gives position -1, and the exception from getItem(-1) is
                // caught below and logged.
                View view = messagesList.findChildViewUnder(e.getX(), e.getY());
                int idx = messagesList.getChildAdapterPosition(view);
                MessagesModel message = mMessagesAdapter.getItem(idx);
                // Only rows whose file is both uploaded and downloaded can start a selection. Text
                // messages are stored with both flags true, while an outgoing attachment qualifies
                // only after its upload has finished.
                if (message.isFileUpload() && message.isFileDownLoad()) {
                    if (actionMode != null) {
                        return;
                    }
                    // Start the CAB using the ActionMode.Callback defined above
                    actionMode = MessagesActivity.this.startActionMode(MessagesActivity.this);
                    // The pressed row becomes the first selected one, and the bar title then reads
                    // "1 selected".
                    ToggleSelection(idx);
                }
                super.onLongPress(e);
            }catch (Exception exception){
                AppHelper.LogCat(" onLongPress "+exception.getMessage());
            }
        }
    }

    boolean networkStatus = false ;

    /**
     * The steps in onCreate depend on their order. Views must be bound before any view is used,
     * realm and senderId must be set before the presenter loads, and the extras must be read
     * before initializerView and the presenter use recipientId, groupID and isGroup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        // Must come first: every @BindView field is null until this call.
        ButterKnife.bind(this);
        context = MessagesActivity.this;



        // This instance belongs to the activity and is closed in onDestroy. Methods that need
        // Realm only briefly fetch and close their own instance.
        realm = WhatsCloneApplication.getRealmDatabaseInstance();
        // The signed-in user's id. It becomes senderId in every outgoing message and limits
        // uploads to this user's own messages.
        senderId = PreferenceManager.getID(MessagesActivity.this);

        memoryCache = new MemoryCache();

        // Each key is optional, so a missing one leaves its field at 0, false or null. Without any
        // extras the emoji fragment is never attached.
        if (getIntent().getExtras() != null) {

            if (getIntent().hasExtra("recipientID")) {
                recipientId = getIntent().getExtras().getInt("recipientID");
            }
            if (getIntent().hasExtra("name")) {
                username = getIntent().getExtras().getString("name");
            }
            if (getIntent().hasExtra("groupID")) {
                groupID = getIntent().getExtras().getInt("groupID");
            }
            if (getIntent().hasExtra("conversationID")) {
                ConversationID = getIntent().getExtras().getInt("conversationID");
            }
            if (getIntent().hasExtra("isGroup")) {
                isGroup = getIntent().getExtras().getBoolean("isGroup");
            }

            // Puts the emoji grid into its container; its clicks come back through
            // onEmojiconClicked and onEmojiconBackspaceClicked.
            setEmojIconFragment();

        }

        // Sends an unblock request for recipientId with the session token and passes the reply to
        // JoinCallback.
        unblockButton.setOnClickListener(view -> {
            APIService.createServiceNew(UserAPI.class).unblock_userNew(GeneralParams.newPrmClass("BusinessF.Tbl_userF.unblock_user", PreferenceManager.getToken(this),Integer.toString(recipientId), "", "", "", "", "", "", "", ""), new JoinCallback(this));
        });
        // The blocked state decides which of unblockButton and SendMessageLayout is shown (a group
        // the user left keeps its bar hidden). On failure, both keep the state they have.
        APIService.createServiceNew(UserAPI.class).check_recipient_blockedNew(GeneralParams.newPrmClass("BusinessF.Tbl_userF.checkBlockedUser", PreferenceManager.getToken(this),Integer.toString(recipientId), "", "", "", "", "", "", "", ""), new retrofit.Callback<GeneralResponseD<ContactsModel>>() {
            @Override
            public void success(GeneralResponseD<ContactsModel> contactResGeneralResponse, Response response) {
                // When the recipient is not blocked, the send bar is shown only if the user has
                // not left the group; isLeft is still false when this reply arrives before the
                // group check further down runs.
                if(contactResGeneralResponse.getD().isBlocked()){
                    unblockButton.setVisibility(View.VISIBLE);
                    SendMessageLayout.setVisibility(View.GONE);

                }else if (!isLeft) {
                    unblockButton.setVisibility(View.GONE);
                    SendMessageLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

        // The search watcher uses mMessagesAdapter, which initializerView creates next. It only
        // fires on typing, by which time both calls have run.
        initializerSearchView(searchInput,clearBtn);

        // Creates the adapter, which the presenter's ShowMessages callback needs, so this call
        // must stay before the presenter is started.
        initializerView();

        // The presenter loads messages and profile data for this activity and reports back through
        // ShowMessages, updateContact, updateContactRecipient and updateGroupInfo.
        mMessagesPresenter = new MessagesPresenter(this);
        mMessagesPresenter.onCreate();





        // mGroupsModel is set only when the presenter calls updateGroupInfo. If that has not
        // happened yet, the exception is caught and logged and both bars keep their current
        // visibility.
        if (isGroup) {

            try {
                if (mGroupsModel.getMembers() != null) {
                    int size = mGroupsModel.getMembers().size();
                    for (int i = 0; i < size; i++) {
                        // The first member whose id matches the signed-in user decides which bar
                        // is shown; the loop stops there.
                        if (mGroupsModel.getMembers().get(i).getUserId() == PreferenceManager.getID(MessagesActivity.this)) {

                            if (mGroupsModel.getMembers().get(i).isLeft()) {
                                isLeft = true;
                                groupLeftSendMessageLayout.setVisibility(View.VISIBLE);
                                SendMessageLayout.setVisibility(View.GONE);
                            } else {
                                isLeft = false;
                                groupLeftSendMessageLayout.setVisibility(View.GONE);
                                SendMessageLayout.setVisibility(View.VISIBLE);
                            }

                            break;
                        }
                    }

                }
            } catch (Exception e) {
                AppHelper.LogCat(e);
            }


        }


        // Sets up the text box, the typing watcher and the send-on-enter option before any shared
        // content below is sent.
        initializerMessageWrapper();


        // Three ways into the screen with content to send at once: forwarded texts
        // ("messageCopied"), several shared files ("filePathList") or one file ("filePath"). Only
        // the first key found is handled.
        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra("messageCopied")) {

                ArrayList<String> list = getIntent().getExtras().getStringArrayList("messageCopied");

                for (String data : list) {
                    // All the runnables are posted at once with the same 50 ms delay, so they run
                    // on the main thread in list order after onCreate returns. Each sets
                    // messageTransfer and calls sendMessage, which clears it again, so every text
                    // becomes a separate message.
                    new Handler().postDelayed(() -> {
                        messageTransfer = data;
                        sendMessage();
                    }, 50);
                }

            } else if (getIntent().hasExtra("filePathList")) {

                // Each file fills the pending fields that match its MIME type and is sent at once.
                // sendMessage clears those fields, so the next file starts with none; a file of
                // any other type fills nothing and is not sent, unless the text box holds text.
                File thumbFile = null;
                for (String data : getIntent().getExtras().getStringArrayList("filePathList")) {

                    System.out.println("here---" + data);

                    // The type is compared as an exact string, so "video/mp4" and "audio/mp3" are
                    // accepted but other video or audio types are not.
                    if (FilesManager.getMimeType(data).equals("video/mp4")) {

                        FileVideoPath = data;

                        // Reads the media length in milliseconds and releases the player at once;
                        // the value becomes the message's duration.
                        MediaPlayer mp = MediaPlayer.create(this, Uri.parse(data));
                        Duration = String.valueOf(mp.getDuration());
                        mp.release();

                        FileSize = String.valueOf(new File(FileVideoPath).length());


                        // A small frame from the video is written to a file by FilesManager, and
                        // that file's path becomes the thumbnail sent with the video.
                        Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(FileVideoPath,
                                MediaStore.Video.Thumbnails.MINI_KIND);

                        try {
                            // If writing the thumbnail fails, thumbFile stays null and getPath on
                            // the next line works on Uri.fromFile(null).
                            thumbFile = FilesManager.getFileThumbnail(this, bmThumbnail);
                        } catch (IOException e) {
                            AppHelper.LogCat("IOException video thumbnail " + e.getMessage());
                        }

                        FileVideoThumbnailPath = FilesManager.getPath(getApplicationContext(), Uri.fromFile(thumbFile));


                    } else if (FilesManager.getMimeType(data).equals("audio/mp3")) {
                        // Audio gets size and duration; documents and images below get only their
                        // size, so their duration stays "0".
                        FileAudioPath = data;
                        FileSize = String.valueOf(new File(data).length());
                        MediaPlayer mp = MediaPlayer.create(this, Uri.parse(data));
                        Duration = String.valueOf(mp.getDuration());
                        mp.release();
                    } else if (FilesManager.getMimeType(data).equals("application/pdf")) {

                        FileDocumentPath = data;
                        File file = null;
                        if (FileDocumentPath != null) {
                            file = new File(FileDocumentPath);
                        }
                        if (file != null) {
                            FileSize = String.valueOf(file.length());
                        }

                    } else if (FilesManager.getMimeType(data).equals("image/jpeg") || FilesManager.getMimeType(data).equals("image/png")) {
                        FileImagePath = data;

                        File file = null;
                        if (FileImagePath != null) {
                            file = new File(FileImagePath);
                        }
                        if (file != null) {
                            FileSize = String.valueOf(file.length());
                        }

                    }

                    // Sent once per file, inside the loop, so the pending fields are cleared
                    // before the next file is read.
                    sendMessage();

                }

            } else if (getIntent().hasExtra("filePath")) {
                // Same handling as a single entry of the list above: type, size, duration and
                // thumbnail, then one send.
                String data = getIntent().getExtras().getString("filePath");

                System.out.println("here---" + data);

                // The thumbnail file here is local to this branch, unlike the list case, where one
                // variable is reused across the loop.
                if (FilesManager.getMimeType(data).equals("video/mp4")) {

                    FileVideoPath = data;

                    File thumbFile = null;
                    MediaPlayer mp = MediaPlayer.create(this, Uri.parse(data));
                    Duration = String.valueOf(mp.getDuration());
                    mp.release();

                    FileSize = String.valueOf(new File(FileVideoPath).length());


                    Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(FileVideoPath,
                            MediaStore.Video.Thumbnails.MINI_KIND);

                    try {
                        thumbFile = FilesManager.getFileThumbnail(this, bmThumbnail);
                    } catch (IOException e) {
                        AppHelper.LogCat("IOException video thumbnail " + e.getMessage());
                    }

                    FileVideoThumbnailPath = FilesManager.getPath(getApplicationContext(), Uri.fromFile(thumbFile));


                } else if (FilesManager.getMimeType(data).equals("audio/mp3")) {
                    FileAudioPath = data;
                    FileSize = String.valueOf(new File(data).length());
                    MediaPlayer mp = MediaPlayer.create(this, Uri.parse(data));
                    Duration = String.valueOf(mp.getDuration());
                    mp.release();
                } else if (FilesManager.getMimeType(data).equals("application/pdf")) {

                    FileDocumentPath = data;
                    File file = null;
                    if (FileDocumentPath != null) {
                        file = new File(FileDocumentPath);
                    }
                    if (file != null) {
                        FileSize = String.valueOf(file.length());
                    }

                } else if (FilesManager.getMimeType(data).equals("image/jpeg") || FilesManager.getMimeType(data).equals("image/png")) {
                    FileImagePath = data;

                    File file = null;
                    if (FileImagePath != null) {
                        file = new File(FileImagePath);
                    }
                    if (file != null) {
                        FileSize = String.valueOf(file.length());
                    }

                }

                sendMessage();

            }
        }


        // The open listener makes the panel visible when the reveal ends; the close listener hides
        // it when the shrink ends, so the panel leaves the layout only after the animation.
        mAnimatorListenerOpen = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mFrameLayoutReveal.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        };

        mAnimatorListenerClose = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mFrameLayoutReveal.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        };

        // Tapping the panel's own background closes it; a tap while it is closed does nothing.
        mFrameLayoutReveal.setOnClickListener(v -> {
            if (isOpen) {
                isOpen = !isOpen;
                animateItems(isOpen);
            }
        });


        // Replaces the main thread's StrictMode policy with one that permits everything, so disk
        // and network calls made on this thread are not reported by StrictMode.
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);


        // Starting value only; onNetworkConnectionChanged keeps it current afterwards.
        if( Network.isNetworkOnline(this)) {
            networkStatus = true ;
        }

        // Starts SignalRService when no running service reported by ActivityManager has its class
        // name. The hub calls in this class depend on it.
        if(!isServiceRunning(MessagesActivity.this, SignalRService.class)) {
            Intent signalIntent = new Intent(MessagesActivity.this, SignalRService.class);
            startService(signalIntent);
        }




        // onDestroy makes the matching call with false.
        M.setisActivityForeGround(true,this);
    }

    /**
     * Circular reveal or shrink of the attachment panel over 400 ms, centered at the panel's right
     * and top coordinates. The radius is the larger side, so a panel of 1080 by 400 pixels uses a
     * radius of 1080; opening accelerates and closing decelerates.
     */
    private void animateItems(boolean isOpen) {

        // Using the larger of width and height makes the circle cover the whole panel in every
        // case the code handles.
        float finalRadius = Math.max(mFrameLayoutReveal.getWidth(), mFrameLayoutReveal.getHeight());

        if (isOpen) {
            int cx = mFrameLayoutReveal.getRight();
            int cy = mFrameLayoutReveal.getTop();
            // Grows from radius 0 to the full radius; the open listener makes the panel visible at
            // the end.
            Animator anim = ViewAnimationUtils.createCircularReveal(mFrameLayoutReveal, cx, cy, 0, finalRadius);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.setDuration(400);
            anim.addListener(mAnimatorListenerOpen);
            anim.start();

        } else {

            int cx = mFrameLayoutReveal.getRight();
            int cy = mFrameLayoutReveal.getTop();
            // Shrinks from the full radius to 0; the close listener hides the panel at the end.
            Animator anim = ViewAnimationUtils.createCircularReveal(mFrameLayoutReveal, cx, cy, finalRadius, 0);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(400);
            anim.addListener(mAnimatorListenerClose);
            anim.start();

        }

    }

    /**
     * Puts a new EmojiconsFragment into the emojicons container, replacing any fragment already
     * there.
     */
    private void setEmojIconFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.emojicons, EmojiconsFragment.newInstance(false)).commit();
    }


    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the chosen emoji into the text box through the library helper, which counts as a
        // text change for the watcher.
        EmojiconsFragment.input(messageWrapper, emojicon);


    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Deletes one character or emoji from the text box through the library helper.
        EmojiconsFragment.backspace(messageWrapper);
    }


    /**
     * Builds the toolbar, the message list, the wallpaper and all the input and attachment click
     * handlers, then asks for the recipient's last seen. It must run after the extras are read,
     * because the click handlers capture isGroup, groupID and recipientId.
     */
    public void initializerView() {

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }


        // The adapter receives the activity's Realm instance; the presenter later fills it through
        // ShowMessages.
        mMessagesAdapter = new MessagesAdapter(this, realm);
        LinearLayoutManager messagesLayoutManager = new LinearLayoutManager(getApplicationContext());
        messagesLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end keeps a short chat at the bottom of the screen, next to the input
        // bar, like a long one.
        messagesLayoutManager.setStackFromEnd(true);
        messagesList.setLayoutManager(messagesLayoutManager);
        messagesList.setAdapter(mMessagesAdapter);
        messagesList.setItemAnimator(new DefaultItemAnimator());
        // With change animations at zero, status updates repaint a row at once instead of
        // cross-fading it.
        messagesList.getItemAnimator().setChangeDuration(0);
        // Registers this activity so that onInterceptTouchEvent sees every list touch and can pass
        // it to the gesture detector.
        messagesList.addOnItemTouchListener(this);


        // The detector turns the touches passed to it into onSingleTapConfirmed and onLongPress on
        // the listener class above.
        gestureDetector = new GestureDetectorCompat(this, new RecyclerViewBenOnGestureListener());


        // A stored wallpaper color other than "#AAAAAA" is parsed and applied; "#AAAAAA" keeps the
        // layout's own background. Color.parseColor throws IllegalArgumentException for text it
        // cannot parse.
        if (!(PreferenceSettingsManager.getDefault_wallpaper(MessagesActivity.this).equalsIgnoreCase("#AAAAAA"))) {
            mView.setBackgroundColor(Color.parseColor(PreferenceSettingsManager.getDefault_wallpaper(MessagesActivity.this)));
        }

        EmoticonButton.setVisibility(View.VISIBLE);

        // Opening the emoji panel swaps the emoji button for the keyboard button and hides the
        // soft keyboard. The panel slides up only when some view holds focus, but emoticonShown is
        // set either way.
        EmoticonButton.setOnClickListener(v -> {
            if (!emoticonShown) {
                emoticonShown = true;
                EmoticonButton.setVisibility(View.GONE);
                keyboradBtn.setVisibility(View.VISIBLE);
                // The keyboard is hidden using the token of the view that currently has focus.
                View view = this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    Animation bottomUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
                    bottomUp.setAnimationListener(new EmojiShowAnimationListener(this) {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            super.onAnimationEnd(animation);
                            SendMessageLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryLight2));
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    emojiIconLayout.startAnimation(bottomUp);
                }
            }
        });


        // The reverse of the emoji button: it slides the panel down, and when the slide ends it
        // removes the panel from the layout and clears the input bar's background.
        keyboradBtn.setOnClickListener(v -> {
            if (emoticonShown) {
                emoticonShown = false;
                EmoticonButton.setVisibility(View.VISIBLE);
                keyboradBtn.setVisibility(View.GONE);
                Animation bottomDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
                bottomDown.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        emojiIconLayout.setVisibility(View.GONE);
                        SendMessageLayout.setBackground(getResources().getDrawable(android.R.color.transparent));

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                emojiIconLayout.startAnimation(bottomDown);
            }
        });


        slideToCancelText.setText(R.string.slide_to_cancel_audio);

        // Sends whatever the text box and the pending attachment fields hold; sendMessage returns
        // at once when both are empty.
        SendButton.setOnClickListener(v -> {
            sendMessage();
        });

        AddContactBtn.setOnClickListener(v -> {
            addNewContact();
        });



        // The whole press, move and release of the record button goes to setDraggingAnimation;
        // returning true keeps the following events of the gesture coming to this listener.
        SendRecordButton.setOnTouchListener((v, event) -> {

            setDraggingAnimation(event, v);

            return true;
        });



        // Despite its name, PictureButton takes a photo with the camera.
        PictureButton.setOnClickListener(v -> {
            launchAttachCamera();
        });



        // The view bound as attachCamera opens the location picker, not the camera.
        attachCamera.setOnClickListener(v -> {
            launchlocation();
        });

        attachImage.setOnClickListener(v -> {
            launchImageChooser();
        });


        attachVideo.setOnClickListener(v -> {
            launchVideoChooser();
        });


        attachRecordVideo.setOnClickListener(v -> {
            launchAttachRecordVideo();
        });


        attachDocument.setOnClickListener(v -> {
            launchDocumentChooser();
        });


        attachAudio.setOnClickListener(v -> {
            launchAudioChooser();
        });


        // The toolbar opens the profile screen, for the group by groupID or for the contact by
        // userID. Both branches of the version check start the same screen with the same extras
        // and transition.
        ToolbarLinearLayout.setOnClickListener(view -> {

            if (isGroup) {
                if (AppHelper.isAndroid5()) {
                    mIntent = new Intent(this, ProfileActivity.class);
                    mIntent.putExtra("groupID", groupID);
                    mIntent.putExtra("isGroup", true);
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    mIntent = new Intent(this, ProfileActivity.class);
                    mIntent.putExtra("groupID", groupID);
                    mIntent.putExtra("isGroup", true);
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            } else {
                if (AppHelper.isAndroid5()) {
                    mIntent = new Intent(this, ProfileActivity.class);
                    mIntent.putExtra("userID", recipientId);
                    mIntent.putExtra("isGroup", false);
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    mIntent = new Intent(this, ProfileActivity.class);
                    mIntent.putExtra("userID", recipientId);
                    mIntent.putExtra("isGroup", false);
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }

        });


        // Leaves the chat: stops any playing audio and, when NotificationsManager.getManager() is
        // true, cancels the notification keyed by the group id or the recipient id.
        BackButton.setOnClickListener(view -> {

            mMessagesAdapter.stopAudio();

            // The notification id follows the chat type, the same key the notification events use.
            if (NotificationsManager.getManager()) {
                if (isGroup) {
                    NotificationsManager.cancelNotification(groupID);
                } else {
                    NotificationsManager.cancelNotification(recipientId);
                }
            }
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        });


        // 21 is the case that only asks the server for the recipient's last seen; groups skip that
        // call.
        updateUserStatus(21,"");
    }

    /**
     * Opens the system insert-contact screen with the recipient's phone filled in. The request
     * code 0x10 is 16, which onActivityResult answers by posting "newContactAdded" and reloading
     * the recipient. An exception, such as a recipient that is not loaded yet or no app that can
     * insert contacts, is caught and printed.
     */
    private void addNewContact() {
        try {
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, mUsersModelRecipient.getPhone());
            // 0x10 equals decimal 16, the case label in onActivityResult.
            startActivityForResult(intent, 0x10);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With camera permission it closes the attachment panel if it is open and starts the photo
     * capture. Without it, it only asks for the permission and does not start the camera, so the
     * user must tap again.
     */
    private void launchAttachCamera() {

        if (PermissionHandler.checkPermission(MessagesActivity.this, Manifest.permission.CAMERA)) {
            AppHelper.LogCat("camera permission already granted.");
            if (isOpen) {
                isOpen = !isOpen;
                animateItems(isOpen);
            }
            dispatchTakePictureIntent();

        } else {
            // Ask for the permission.
            AppHelper.LogCat("Please request camera  permission.");
            // The permission request is asynchronous, and nothing in this method waits for the
            // answer.
            PermissionHandler.requestPermission(MessagesActivity.this, Manifest.permission.CAMERA);
        }
    }


    /**
     * Opens LocationActivity when coarse location is granted; otherwise asks for it with request
     * code 10 and starts nothing.
     */
    private void launchlocation() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    10);
        } else {
            LocationActivity.startLocationActivity(this);
        }
    }


    /**
     * Starts the camera app with request code 7, but only when some app can handle image capture
     * and the target file could be created. createImageFile sets FileImagePath first, which is how
     * case 7 in onActivityResult finds the photo.
     */
    private void dispatchTakePictureIntent() {


        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app writes to this content URI from FileProvider, with the authority
                // given here, instead of to the raw file path.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.example.android.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 7);
            }
        }

    }

    /**
     * Creates an empty .jpg in the app's external pictures folder, named "JPEG_" plus the current
     * date and time as year, month, day, underscore, hours, minutes and seconds, then "_" and the
     * digits createTempFile adds.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds its own digits after the prefix, so two photos taken in the same
        // second still get separate files.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // This side effect is what case 7 in onActivityResult relies on; the camera result carries
        // no path of its own.
        FileImagePath = image.getAbsolutePath();
        return image;
    }



    /**
     * Closes the attachment panel and, with storage read permission, opens a chooser for any image
     * with request code 1; without permission it only asks for it.
     */
    private void launchImageChooser() {

        if (isOpen) {
            isOpen = !isOpen;
            animateItems(isOpen);
        }


        if (PermissionHandler.checkPermission(MessagesActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            AppHelper.LogCat("Read data permission already granted.");
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Code 1 is handled in onActivityResult, which resolves the returned content URI to a
            // file path.
            startActivityForResult(Intent.createChooser(intent, "Choose An image"), 1);


        } else {
            // Ask for the permission.
            AppHelper.LogCat("Please request Read data permission.");
            PermissionHandler.requestPermission(MessagesActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }



    /**
     * Records a new video with the camera app, request code 8, after closing the panel; without
     * camera permission it only asks for it.
     */
    private void launchAttachRecordVideo() {
        if (isOpen) {
            isOpen = !isOpen;
            animateItems(isOpen);
        }
        if (PermissionHandler.checkPermission(MessagesActivity.this, Manifest.permission.CAMERA)) {
            AppHelper.LogCat("Camera permission already granted.");

            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // Asks the capture app for landscape orientation through the standard extra; how it
            // responds is up to that app.
            intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            startActivityForResult(intent, 8);


        } else {
            // Ask for the permission.
            AppHelper.LogCat("Please request camera  permission.");
            PermissionHandler.requestPermission(MessagesActivity.this, Manifest.permission.CAMERA);
        }
    }


    /**
     * Opens a chooser for any video with request code 2, which is sent without a preview once it
     * is picked.
     */
    private void launchVideoChooser() {
        if (isOpen) {
            isOpen = !isOpen;
            animateItems(isOpen);
        }

        if (PermissionHandler.checkPermission(MessagesActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            AppHelper.LogCat("Read data permission already granted.");

            Intent intent = new Intent();
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Choose video"), 2);

        } else {
            // Ask for the permission.
            AppHelper.LogCat("Please request Read data permission.");
            PermissionHandler.requestPermission(MessagesActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }


    /**
     * Picks a PDF with request code 4. If no app can take the request, a toast asks the user to
     * install a file manager.
     */
    private void launchDocumentChooser() {
        if (isOpen) {
            isOpen = !isOpen;
            animateItems(isOpen);
        }

        if (PermissionHandler.checkPermission(MessagesActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            AppHelper.LogCat("Read data permission already granted.");

            Intent intent = new Intent();
            intent.setType("application/pdf");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The try covers only the chooser start, where ActivityNotFoundException can come
            // from.
            try {
                startActivityForResult(Intent.createChooser(intent, "Choose  document"), 4);

            } catch (ActivityNotFoundException ex) {
                AppHelper.CustomToast(MessagesActivity.this, "Please install a File Manager.");
            }

        } else {
            // Ask for the permission.
            AppHelper.LogCat("Please request Read data permission.");
            PermissionHandler.requestPermission(MessagesActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }


    /**
     * Picks any audio file with request code 3, which is sent as soon as it returns.
     */
    private void launchAudioChooser() {

        if (isOpen) {
            isOpen = !isOpen;
            animateItems(isOpen);
        }

        if (PermissionHandler.checkPermission(MessagesActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            AppHelper.LogCat("Read data permission already granted.");

            Intent intent = new Intent();
            intent.setType("audio/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Choose an audio"), 3);

        } else {
            // Ask for the permission.
            AppHelper.LogCat("Please request Read data permission.");
            PermissionHandler.requestPermission(MessagesActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }


    /**
     * Handles the request codes started here: 1 image, 2 video, 3 audio, 4 PDF, 7 camera photo, 8
     * recorded video, 16 new contact and 25 location. Only RESULT_OK is handled; any other result
     * leaves the pending fields as they are.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled pickers fall through here and nothing is sent.
        if (resultCode == RESULT_OK) {

            // Every code, including the contact and location results, needs storage read
            // permission. Without it, the permission is requested and this result is dropped.
            if (PermissionHandler.checkPermission(MessagesActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AppHelper.LogCat("Read contact data permission already granted.");

                File file = null;
                File thumbFile = null;


                switch (requestCode) {

                    // The photo path was set by createImageFile before the camera started.
                    // getBitmap shrinks and rewrites the photo, sets FileSize and shows the
                    // preview, whose send button calls sendMessage.
                    case 7:
                        if (FileImagePath != null) {
                            file = new File(FileImagePath);
                        }
                        if (file != null) {

                            FileSize = String.valueOf(file.length());

                            // Sending waits for the preview dialog, unlike video, audio and
                            // documents, which are sent at once.
                            getBitmap(file.toString());
                        }

                        break;


                    // A picked image also goes through the preview; getBitmap sets FileSize, so it
                    // is not set here.
                    case 1:

                        // FilesManager.getPath turns the returned content URI into a file path; a
                        // null result leaves file null and nothing is shown.
                        FileImagePath = FilesManager.getPath(getApplicationContext(), data.getData());
                        if (FileImagePath != null) {
                            file = new File(FileImagePath);
                        }
                        if (file != null ) {
                            getBitmap(file.toString());
                        }

                        break;


                    // A picked video is sent at once with its duration, size and thumbnail. Any
                    // exception is logged and nothing is sent.
                    case 2:

                        try {

                            FileVideoPath = FilesManager.getPath(getApplicationContext(), data.getData());

                            if (FileVideoPath != null) {
                                file = new File(FileVideoPath);

                                // The player reads the duration in milliseconds and is released at
                                // once; a video of 12.5 seconds gives "12500".
                                MediaPlayer mp = MediaPlayer.create(this, Uri.parse(FileVideoPath));
                                Duration = String.valueOf(mp.getDuration());
                                mp.release();

                            }
                            if (file != null) {
                                FileSize = String.valueOf(file.length());
                            }

                            // The thumbnail is taken from the file path, so it needs a path that
                            // getPath could resolve.
                            Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(FileVideoPath,
                                    MediaStore.Video.Thumbnails.MINI_KIND);

                            try {
                                thumbFile = FilesManager.getFileThumbnail(this, bmThumbnail);
                            } catch (IOException e) {
                                AppHelper.LogCat("IOException video thumbnail " + e.getMessage());
                            }

                            FileVideoThumbnailPath = FilesManager.getPath(getApplicationContext(), Uri.fromFile(thumbFile));


                            // Sent straight away, without a preview.
                            sendMessage();

                        } catch (Exception e) {
                            AppHelper.LogCat(" Exception " + e.getMessage());
                        }


                        break;


                    // A picked audio file is sent with its size and its duration in milliseconds.
                    // A null path makes new File throw, and the exception is logged, so nothing is
                    // sent.
                    case 3:

                        try {
                            FileAudioPath = FilesManager.getPath(getApplicationContext(), data.getData());
                            FileSize = String.valueOf(new File(FileAudioPath).length());

                            MediaPlayer mp = MediaPlayer.create(this, Uri.parse(FileAudioPath));
                            Duration = String.valueOf(mp.getDuration());
                            mp.release();

                            sendMessage();
                        } catch (Exception e) {
                            AppHelper.LogCat(" Exception " + e.getMessage());
                        }

                        break;

                    // A PDF is sent with its size only; Duration keeps the "0" that the last send
                    // left.
                    case 4:
                        FileDocumentPath = FilesManager.getPath(getApplicationContext(), data.getData());

                        if (FileDocumentPath != null) {
                            file = new File(FileDocumentPath);
                        }
                        if (file != null) {
                            FileSize = String.valueOf(file.length());
                        }

                        sendMessage();

                        break;


                    // Some capture apps return the video's URI and some return none. Without one,
                    // the newest video in the shared media store is taken as the recording.
                    case 8:


                        Uri videoUri;

                        // The usual path: the returned URI becomes a path, then duration, size and
                        // thumbnail, as for a picked video.
                        if (data.getData() != null) {

                            try {
                                FileVideoPath = FilesManager.getPath(getApplicationContext(), data.getData());

                                if (FileVideoPath != null) {
                                    file = new File(FileVideoPath);

                                    MediaPlayer mp = MediaPlayer.create(this, Uri.parse(FileVideoPath));
                                    Duration = String.valueOf(mp.getDuration());
                                    mp.release();
                                }
                                if (file != null) {
                                    FileSize = String.valueOf(file.length());
                                }

                                Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(FileVideoPath,
                                        MediaStore.Video.Thumbnails.MINI_KIND);

                                try {
                                    thumbFile = FilesManager.getFileThumbnail(this, bmThumbnail);
                                } catch (IOException e) {
                                    AppHelper.LogCat("IOException video thumbnail " + e.getMessage());
                                }

                                FileVideoThumbnailPath = FilesManager.getPath(getApplicationContext(), Uri.fromFile(thumbFile));
                                sendMessage();
                            } catch (Exception e) {
                                AppHelper.LogCat(" Exception " + e.getMessage());
                            }

                        } else {

                            try {
                                // Index 1 of these columns is DATA, the file path that
                                // cursor.getString(1) reads below.
                                final String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                                        MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.MIME_TYPE};

                                final String orderBy = MediaStore.Video.Media.DATE_TAKEN + " DESC";

                                videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                Cursor cursor = getApplicationContext().getContentResolver().query(videoUri, columns, null, null, orderBy);

                                if (cursor != null && cursor.moveToFirst()) {

                                    File videoLocation;
                                    // Only the first row is read; with DATE_TAKEN descending that
                                    // is the most recent video in the store.
                                    String filePath = cursor.getString(1);

                                    cursor.close();
                                    videoLocation = new File(filePath);
                                    // A store row whose file no longer exists is skipped, and
                                    // nothing is sent.
                                    if (videoLocation.exists()) {
                                        FileVideoPath = videoLocation.getPath();


                                        MediaPlayer mp = MediaPlayer.create(this, Uri.parse(FileVideoPath));
                                        Duration = String.valueOf(mp.getDuration());
                                        mp.release();

                                        FileSize = String.valueOf(new File(FileVideoPath).length());

                                        Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(FileVideoPath,
                                                MediaStore.Video.Thumbnails.MINI_KIND);

                                        try {
                                            thumbFile = FilesManager.getFileThumbnail(this, bmThumbnail);
                                        } catch (IOException e) {
                                            AppHelper.LogCat("IOException video thumbnail " + e.getMessage());
                                        }

                                        FileVideoThumbnailPath = FilesManager.getPath(getApplicationContext(), Uri.fromFile(thumbFile));
                                        sendMessage();
                                    }
                                }
                            } catch (Exception exception) {
                                AppHelper.LogCat("Exception videoLocation MessagesPopupActivity " + exception);
                            }
                        }
                        break;


                    // Result of addNewContact, code 0x10: other screens are told a contact was
                    // added, and the recipient is loaded again so the title and menu can change.
                    case 16:
                        EventBus.getDefault().post(new Pusher("newContactAdded"));
                        mMessagesPresenter.getRecipientInfo();
                        break;


                    // A location result must carry "LATLNG"; "ADDRESS" is optional. The
                    // coordinates are sent as a JSON text message that holds the prefix, latitude,
                    // longitude and address.
                    case 25:
                        if ((resultCode == RESULT_OK) && (data != null) && (data.getExtras()
                                .containsKey( "LATLNG"))) {
                            String address = null;
                            if (data.getExtras()
                                    .containsKey("ADDRESS")) {
                                address = data.getExtras()
                                        .getString("ADDRESS");
                            }

                            LatLng latlng = data.getExtras()
                                    .getParcelable("LATLNG");
                            // Used only for the log line below; the JSON carries the numbers
                            // separately.
                            String latlon = latlng.latitude + "," + latlng.longitude;


                            // org.json's put with a null value removes the key, so without an
                            // address the JSON has no "address" field.
                            JSONObject locObj = new JSONObject();
                            try {
                                locObj.put("prefix","$ZenreDexLoc$");
                                locObj.put("latitude",latlng.latitude);
                                locObj.put("longitude",latlng.longitude);
                                // The text box is the path into sendMessage here, so the JSON is
                                // placed in it and sent at once; sendMessage clears it.
                                locObj.put("address",address);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The text color is white while the JSON is in the box and returns to
                            // black after sendMessage has cleared it.
                            messageWrapper.setTextColor(getColor(R.color.white));
                            messageWrapper.setText(locObj.toString());
                            sendMessage();
                            messageWrapper.setTextColor(getColor(R.color.colorBlack));
                            Log.d("here---0","message---" + latlon);

                        }

                    default:
                        break;
                }

            } else {
                AppHelper.LogCat("Please request Read contact data permission.");
                PermissionHandler.requestPermission(MessagesActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            }

        }
    }


    /**
     * Sets up the text box: focus loss hides the keyboard, a tap closes the emoji panel, and a
     * watcher swaps the buttons, posts the typing timeout and applies the send-on-enter setting.
     */
    private void initializerMessageWrapper() {

        messageWrapper.setFocusable(true);
        // Losing focus hides the soft keyboard; gaining focus only logs.
        messageWrapper.setOnFocusChangeListener((v, hasFocus) -> {

            if (!hasFocus) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                AppHelper.LogCat("Has focused");
            }

        });


        // Tapping the text box while the emoji panel is open closes the panel, so the keyboard and
        // the panel are not both on screen.
        messageWrapper.setOnClickListener(v -> {
            if (emoticonShown) {
                emoticonShown = false;
                EmoticonButton.setVisibility(View.VISIBLE);
                keyboradBtn.setVisibility(View.GONE);

                Animation bottomDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
                bottomDown.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        emojiIconLayout.setVisibility(View.GONE);
                        SendMessageLayout.setBackground(getResources().getDrawable(android.R.color.transparent));

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                emojiIconLayout.startAnimation(bottomDown);
            }
        });


        // The three callbacks together set the buttons: text present shows Send and hides the
        // record and camera buttons; an empty box after the change shows them again.
        messageWrapper.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Runs before every change; onTextChanged right after switches to Send, so these
                // settings last only when afterTextChanged finds the box empty.
                SendRecordButton.setVisibility(View.VISIBLE);
                SendButton.setVisibility(View.GONE);
                PictureButton.setVisibility(View.VISIBLE);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // From six lines on, the box stops growing at six lines and scrolls instead; below
                // six, the height follows the text.
                if (messageWrapper.getLineCount() >= 6) {
                    messageWrapper.setScroller(new Scroller(MessagesActivity.this));
                    messageWrapper.setMaxLines(6);
                    messageWrapper.setVerticalScrollBarEnabled(true);
                    messageWrapper.setMovementMethod(new ScrollingMovementMethod());
                }

                if (!isSeen){
                    isSeen = true ;
                }


                // Any change, including the one that empties the box, first shows Send;
                // afterTextChanged turns it back when the box is empty.
                SendRecordButton.setVisibility(View.GONE);
                SendButton.setVisibility(View.VISIBLE);
                PictureButton.setVisibility(View.GONE);

                // For a group the timeout is posted only when the group has members. Because each
                // pass removes before posting, exactly one callback is pending after the loop,
                // however many members there are.
                if (isGroup){

                    try {
                        if (mGroupsModel.getMembers() != null && mGroupsModel.getMembers().size() != 0) {

                            for (MembersGroupModel members : mGroupsModel.getMembers()) {


                                // Removing first means repeated keystrokes push the timeout back
                                // instead of stacking callbacks.
                                mTypingHandler.removeCallbacks(onTypingTimeout);
                                mTypingHandler.postDelayed(onTypingTimeout,TYPING_TIMER_LENGTH);


                            }

                        }
                    } catch (Exception e) {
                        AppHelper.LogCat(e);
                    }


                }else{
                    mTypingHandler.removeCallbacks(onTypingTimeout);
                    mTypingHandler.postDelayed(onTypingTimeout,TYPING_TIMER_LENGTH);
                }





                // The send-on-enter setting is checked on every keystroke. When it is on, the box
                // becomes single-line with sentence caps and autocorrect, and Enter or the
                // keyboard's send action sends.
                if (PreferenceSettingsManager.enter_send(MessagesActivity.this)){

                    messageWrapper.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
                    messageWrapper.setSingleLine(true);

                    // Set again on each keystroke; the newest listener replaces the one before.
                    messageWrapper.setOnEditorActionListener((v, actionId, event) -> {
                        // && binds tighter than ||, so this reads as (event present and Enter
                        // released) or the keyboard send action. Returning false lets the default
                        // editor handling continue.
                        if (event != null && 			event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_SEND) {
                            sendMessage();
                        }
                        return false;
                    });

                }

            }

            @Override
            public void afterTextChanged(Editable s) {


                // An empty box, after a send or after deleting everything, brings back the record
                // and camera buttons.
                if (s.length() == 0) {
                    SendRecordButton.setVisibility(View.VISIBLE);
                    SendButton.setVisibility(View.GONE);
                    PictureButton.setVisibility(View.VISIBLE);
                }
            }
        });


        // The starting mode is multi-line; the send-on-enter branch above changes it on the first
        // keystroke when that setting is on.
        messageWrapper.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        messageWrapper.setSingleLine(false);


    }


    private void sendMessage() {
        // isSeen goes back to false with every send; the watcher sets it again on the next
        // keystroke.
        isSeen = false;
        // This event is posted before the empty check below, so it goes out even when nothing is
        // sent.
        EventBus.getDefault().post(new Pusher("startConversation"));
        String message = StringEscapeUtils.unescapeJava(messageWrapper.getText().toString().trim());

        // A forwarded text replaces whatever the box holds.
        if (messageTransfer != null) {
            message = messageTransfer;
        }


        // Nothing is stored or sent when there is no text and no image, audio, document or video
        // path. A pending thumbnail alone does not count.
        if (FileImagePath == null
                && FileAudioPath == null
                && FileDocumentPath == null
                && FileVideoPath == null
                && message.isEmpty()

        ) {
            return;
        }

        // Joda's DateTime prints as ISO-8601 with the device's zone offset; the string is stored
        // as the message date.
        String currentDateandTime = String.valueOf(new DateTime());


        JSONObject messageJson = new JSONObject();
        try {
            messageJson.put("messageBody", message);
            messageJson.put("recipientId", recipientId);
            messageJson.put("senderId", senderId);
            // Sender details come from the signed-in user's profile. If it has not loaded, the
            // exception is logged and "senderName" and "phone" are missing, so
            // sendMessageToServer's getString throws a JSONException and stores nothing.
            try {
                if (mUsersModel.getUsername() == null) {
                    messageJson.put("senderName", mUsersModel.getPhone());
                } else {
                    messageJson.put("senderName", mUsersModel.getUsername());
                }
                if (mUsersModel.getImage() != null) {
                    messageJson.put("senderImage", mUsersModel.getImage());
                } else {
                    messageJson.put("senderImage", "null");
                }
                messageJson.put("phone", mUsersModel.getPhone());
            } catch (Exception e) {
                AppHelper.LogCat("Sender name " + e.getMessage());
            }

            messageJson.put("date", currentDateandTime);
            messageJson.put("isGroup", isGroup);
            messageJson.put("groupID", groupID);
            messageJson.put("conversationId", ConversationID);

            // Absent files are written as the text "null", not as JSON null. Every later check,
            // from the fileUpload flag to the choice of file type in uploadFile, compares with
            // equals("null").
            if (FileImagePath != null) {
                messageJson.put("image", FileImagePath);
            } else {
                messageJson.put("image", "null");
            }

            if (FileVideoPath != null) {
                messageJson.put("video", FileVideoPath);
            } else {
                messageJson.put("video", "null");
            }


            if (FileVideoThumbnailPath != null) {
                messageJson.put("thumbnail", FileVideoThumbnailPath);
            } else {
                messageJson.put("thumbnail", "null");
            }

            if (FileAudioPath != null) {
                messageJson.put("audio", FileAudioPath);
            } else {
                messageJson.put("audio", "null");
            }

            if (FileDocumentPath != null) {
                messageJson.put("document", FileDocumentPath);
            } else {
                messageJson.put("document", "null");
            }


            // Both branches write the same value; a size that was never set goes out as "0".
            if (!FileSize.equals("0")) {
                messageJson.put("fileSize", FileSize);
            } else {
                messageJson.put("fileSize", "0");
            }
            if (!Duration.equals("0")) {
                messageJson.put("duration", Duration);
            } else {
                messageJson.put("duration", "0");
            }

        } catch (JSONException e) {
            AppHelper.LogCat("send message " + e.getMessage());
        }


        // The JSON is a snapshot taken now, so clearing the text box, messageTransfer and the
        // attachment fields right after is safe; the next file handed in starts from none.
        new Handler().postDelayed(() -> runOnUiThread(() -> sendMessageToServer(messageJson, isGroup)), 100);
        messageWrapper.setText("");
        messageTransfer = null;
        FileAudioPath = null;
        FileVideoPath = null;
        FileDocumentPath = null;
        FileImagePath = null;
        FileVideoThumbnailPath = null;
        FileSize = "0";
        Duration = "0";


    }




    /**
     * Returns the id of the first conversation whose RecipientID is either the other party or the
     * signed-in user, or 0 when there is none or the query throws. sendMessageToServer takes 0 to
     * mean a new conversation must be created.
     */
    private int getConversationId(int RecipientID, int senderID, Realm realm) {
        int conversationId = 0;

        try {
            ConversationsModel mConversationsModel = realm.where(ConversationsModel.class)
                    .beginGroup().equalTo("RecipientID", RecipientID).or().equalTo("RecipientID", senderID).endGroup().findFirst();


            if (mConversationsModel != null) {

                conversationId = mConversationsModel.getId();
            }
        } catch (Exception e) {
            AppHelper.LogCat("Get conversation id Exception MessagesPopupActivity " + e.getMessage());
        }
        return conversationId;
    }


    /**
     * The group version: the first conversation with this groupID, or 0 when there is none or on
     * error.
     */
    private int getConversationIdByBroupID(int groupID, Realm realm) {
        int conversationId = 0;

        try {
            ConversationsModel mConversationsModel = realm.where(ConversationsModel.class)
                    .equalTo("groupID", groupID).findFirst();


            if (mConversationsModel != null) {

                conversationId = mConversationsModel.getId();
            }
        } catch (Exception e) {
            AppHelper.LogCat("Get conversation id Exception MessagesPopupActivity " + e.getMessage());
        }
        return conversationId;
    }


    /**
     * Stores the outgoing message locally, either appending it to the existing conversation or
     * creating a new one. Once the write succeeds, text-only messages are sent through
     * SignalRService; a message with an attachment is handed to the upload ("uploadMessageFiles"),
     * which sends it once its file is on the server.
     */
    private void sendMessageToServer(JSONObject object, boolean isgroup) {

        // This instance serves only the lookups and the async transactions started below, and it
        // is closed at the end of the method.
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();

        try {

            AppHelper.LogCat("send message ");
            final int senderId = object.getInt("senderId");
            final int recipientId = object.getInt("recipientId");
            final String message = object.getString("messageBody");
            final String senderName = object.getString("senderName");
            final String date = object.getString("date");
            final String video = object.getString("video");
            final String thumbnailfile = object.getString("thumbnail");
            final boolean isGroup = object.getBoolean("isGroup");
            final int GroupID = object.getInt("groupID");
            final String imageFile = object.getString("image");
            final String audioFile = object.getString("audio");
            final String documentFile = object.getString("document");
            final String phone = object.getString("phone");
            final String fileSize = object.getString("fileSize");
            final String duration = object.getString("duration");
            String recipientName = "";
            String recipientImage = "";
            String recipientPhone = "";

            // Recipient name, image and phone are used only when a new one-to-one conversation is
            // created; groups leave them empty.
            if (!isGroup) {
                recipientName = mUsersModelRecipient.getUsername();
                recipientImage = mUsersModelRecipient.getImage();
                recipientPhone = mUsersModelRecipient.getPhone();
            }

            // For a group the one-to-one lookup is replaced by the lookup by group id.
            int conversationId = getConversationId(recipientId, senderId, realm);

            if (isGroup) {
                conversationId = getConversationIdByBroupID(object.getInt("groupID"), realm);
            }

            int finalConversationId = conversationId;


            // A non-zero id appends to the existing conversation; 0 creates one through
            // saveNewConversation.
            if (finalConversationId != 0) {

                realm.executeTransactionAsync(bgRealm -> {
                    try {
                        // The local id is the negative of RealmBackupRestore.getMessageLastId():
                        // if that returns 57, the message is stored with id -57.
                        int lastIdMessage = RealmBackupRestore.getMessageLastId() * -1;

                        ConversationsModel mConversationsModel = bgRealm.where(ConversationsModel.class)
                                .equalTo("id", finalConversationId).findAll().first();

                        MessagesModel messagesModel = new MessagesModel();
                        messagesModel.setId(lastIdMessage);
                        messagesModel.setUsername(senderName);
                        messagesModel.setRecipientID(recipientId);
                        messagesModel.setDate(date);
                        messagesModel.setStatus(0);
                        messagesModel.setGroup(isGroup);
                        messagesModel.setGroupID(GroupID);
                        messagesModel.setSenderID(senderId);
                        messagesModel.setConversationID(finalConversationId);
                        messagesModel.setMessage(message);
                        messagesModel.setImageFile(imageFile);
                        messagesModel.setVideoFile(video);
                        messagesModel.setAudioFile(audioFile);
                        messagesModel.setDocumentFile(documentFile);
                        messagesModel.setFileSize(fileSize);
                        messagesModel.setDuration(duration);
                        messagesModel.setVideoThumbnailFile(thumbnailfile);

                        // A message without any file needs no upload and is stored as uploaded.
                        // Any attachment, or only a thumbnail, stores fileUpload false, which is
                        // the flag uploadMessageFiles searches for.
                        if (imageFile.equals("null") && video.equals("null") && audioFile.equals("null") && documentFile.equals("null") && thumbnailfile
                                .equals("null")) {
                            messagesModel.setFileUpload(true);
                        } else {
                            messagesModel.setFileUpload(false);
                        }
                        // The sender already has the file on the device, so it never needs
                        // downloading; a long press can select the row once the upload flag is
                        // true too.
                        messagesModel.setFileDownLoad(true);

                        messagesModel.setPhone(phone);

                        // The new message is added to the conversation's list, and the
                        // conversation's last-message fields point at it for the conversation
                        // list.
                        mConversationsModel.getMessages().add(messagesModel);

                        mConversationsModel.setLastMessageId(lastIdMessage);
                        mConversationsModel.setLastMessage(message);
                        mConversationsModel.setMessageDate(date);
                        mConversationsModel.setCreatedOnline(true);

                        // Writes the changed conversation, and the message added to its list, in
                        // the background transaction.
                        bgRealm.copyToRealmOrUpdate(mConversationsModel);

                        // The row is added on the UI thread while the transaction is still running
                        // in the background.
                        runOnUiThread(() -> addMessage(messagesModel));

                        try {
                            // The id goes into the shared JSON inside the transaction, where the
                            // success callback reads it. If the transaction failed before this
                            // line, messageId stays "".
                            object.put("messageId", lastIdMessage);

                        } catch (JSONException e) {
                            AppHelper.LogCat("last id");
                        }


                    } catch (Exception e) {
                        AppHelper.LogCat("Exception  last id message  MessagesPopupActivity " + e.getMessage());
                    }
                }, () -> {

                    // Text goes to the hub with type "2" for one-to-one and "0" for a group,
                    // addressed to the recipient id or the group id. An attachment goes to
                    // uploadStoredMessage, and the hub call waits for the upload.
                    if (imageFile.equals("null") && video.equals("null") && audioFile.equals("null") && documentFile.equals("null") && thumbnailfile
                            .equals("null")) {
                        String messageId = "";
                        String to = String.valueOf(recipientId);
                        try {

                            messageId = object.getString("messageId");
                        } catch (JSONException e) {
                            AppHelper.LogCat("last id");
                        }
                        // These type strings are the same pair that uploadFile passes to the hub.
                        String type = "2";
                        if (isGroup) {
                            to = String.valueOf(GroupID);
                            type = "0";
                        }

                        SignalRService.sendMessage(MessagesActivity.this,to,messageId,message,type);
                        EventBus.getDefault().post(new Pusher("new_message_conversation", finalConversationId));
                    } else {
                        // Looks up the stored row by the id put into the JSON and posts it for
                        // upload.
                        uploadStoredMessage(object);
                    }

                }, error -> AppHelper.LogCat("Error  last id  MessagesPopupActivity " + error.getMessage()));

            } else {

                // Captured as final values for the transaction lambda below.
                final String finalRecipientName = recipientName;
                final String finalRecipientImage = recipientImage;
                final String finalRecipientPhone = recipientPhone;

                // A first message creates the conversation and the message in one background
                // transaction; saveNewConversation also writes the new conversation id into
                // ConversationID.
                realm.executeTransactionAsync(bgRealm -> saveNewConversation(senderName, recipientId, date, isGroup, GroupID, senderId, message, imageFile, video, audioFile,
                        documentFile, fileSize, duration, thumbnailfile, phone, finalRecipientName, finalRecipientImage, finalRecipientPhone, object,
                        bgRealm), () -> {

                    if (imageFile.equals("null") && video.equals("null") && audioFile.equals("null") && documentFile.equals("null") && thumbnailfile
                            .equals("null")) {
                        String messageId = "";
                        try {
                            messageId = object.getString("messageId");
                        } catch (JSONException e) {
                            AppHelper.LogCat("last id");
                        }

                        // The same addressing as the branch above: group id with type "0",
                        // otherwise recipient id with type "2".
                        SignalRService.sendMessage(this,String.valueOf(isGroup ? GroupID : recipientId),messageId,message,isGroup ? "0" : "2");
                        EventBus.getDefault().post(new Pusher("new_message_conversation", ConversationID));

                    } else {
                        uploadStoredMessage(object);
                    }

                }, error -> AppHelper.LogCat("Error  conversation id MessagesPopupActivity " + error.getMessage()));


            }


        } catch (JSONException e) {
            AppHelper.LogCat("JSONException  MessagesPopupActivity " + e);
        }


        // Closes only this method's instance; the activity's realm field stays open until
        // onDestroy.
        realm.close();

    }

    /**
     * Runs inside an async transaction with r as the background Realm. It creates one message and
     * a conversation that holds it, adds the row to the list on the UI thread, and puts the
     * message id into the JSON for the success callback.
     */
    public void saveNewConversation(String senderName, int recipientId, String date, boolean isGroup, int GroupID, int senderId, String message,
                                    String imageFile, String video, String audioFile, String documentFile, String fileSize, String duration, String thumbnailfile, String phone, String recipientName, String recipientImage, String recipientPhone, JSONObject object, Realm r) {

        // The conversation id is used as returned, while the message id below is negated: a
        // conversation value of 12 and a message value of 57 give conversation 12 and message -57.
        int lastconversationId = RealmBackupRestore.getConversationLastId();

        // Same negation as for messages appended to an existing conversation.
        int lastIdMessage = RealmBackupRestore.getMessageLastId() * -1;

        RealmList<MessagesModel> messages = new RealmList<>();


        MessagesModel messagesModel = new MessagesModel();
        messagesModel.setId(lastIdMessage);
        messagesModel.setUsername(senderName);
        messagesModel.setRecipientID(recipientId);
        messagesModel.setDate(date);
        messagesModel.setStatus(0);
        messagesModel.setGroup(isGroup);
        messagesModel.setGroupID(GroupID);
        messagesModel.setSenderID(senderId);
        messagesModel.setConversationID(lastconversationId);
        messagesModel.setMessage(message);
        messagesModel.setImageFile(imageFile);
        messagesModel.setVideoFile(video);
        messagesModel.setAudioFile(audioFile);
        messagesModel.setDocumentFile(documentFile);
        messagesModel.setFileSize(fileSize);
        messagesModel.setDuration(duration);
        messagesModel.setVideoThumbnailFile(thumbnailfile);

        if (imageFile.equals("null") && video.equals("null") && audioFile.equals("null") && documentFile.equals("null") && thumbnailfile.equals("null")) {
            messagesModel.setFileUpload(true);
        } else {
            messagesModel.setFileUpload(false);
        }
        messagesModel.setFileDownLoad(true);

        messagesModel.setPhone(phone);


        // The new conversation starts with this single message.
        messages.add(messagesModel);


        ConversationsModel conversationsModel = new ConversationsModel();
        conversationsModel.setRecipientID(recipientId);
        conversationsModel.setGroup(isGroup);
        conversationsModel.setGroupID(GroupID);
        conversationsModel.setLastMessage(message);
        conversationsModel.setRecipientUsername(recipientName);
        conversationsModel.setRecipientImage(recipientImage);
        conversationsModel.setMessageDate(date);
        // The message above already carries this id as its conversationID, so the two rows match.
        conversationsModel.setId(lastconversationId);
        conversationsModel.setStatus(0);
        conversationsModel.setRecipientPhone(recipientPhone);
        conversationsModel.setMessages(messages);
        // A conversation started by the sender has no unread messages.
        conversationsModel.setUnreadMessageCounter("0");
        conversationsModel.setLastMessageId(lastIdMessage);
        conversationsModel.setCreatedOnline(true);

        r.copyToRealmOrUpdate(conversationsModel);

        // Written on the background thread. Later sends, search and the delete and clear actions
        // use this id, so the chat keeps working with the conversation just created.
        ConversationID = lastconversationId;


        // The row appears in the list on the UI thread, while the transaction has not yet
        // committed.
        runOnUiThread(() -> addMessage(messagesModel));


        try {
            object.put("messageId", lastIdMessage);
        } catch (JSONException e) {
            AppHelper.LogCat("last id");
        }
    }

    /**
     * Replaces every %u followed by four hex digits, in either case, with that UTF-16 code unit;
     * other text is copied unchanged, so "a%u0041b" becomes "aAb".
     */
    public static String decode(String s) {
        // replaces every %uXXXX escape with the matching character
        Pattern p = Pattern.compile("%u([0-9a-f]{4})", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(s);

        StringBuffer buf = new StringBuffer(s.length());
        while (m.find()) {
            String ch = String.valueOf((char) Integer
                    .parseInt(m.group(1), 16));
            // quoteReplacement stops characters such as "$" or a backslash from being read as
            // group references: "%u0024" yields a literal "$".
            m.appendReplacement(buf, Matcher.quoteReplacement(ch));
        }
        m.appendTail(buf);
        return buf.toString();
    }


    /**
     * Compares the class name of every service that ActivityManager reports as running with the
     * given class, and returns true on the first match.
     */
    public boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(serviceClass.getName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Both calls ask for the options menu to be built again, so onCreateOptionsMenu runs again
     * with the current group and recipient state.
     */
    public void refreshMenu() {
        invalidateOptionsMenu();
        supportInvalidateOptionsMenu();
    }

    /**
     * Picks one of four menus: group or group-left, and for one-to-one whether the recipient's
     * phone is among the device contacts. Before the recipient has loaded, the exception leaves
     * the menu empty until refreshMenu rebuilds it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (isGroup) {
            if (isLeft) {
                getMenuInflater().inflate(R.menu.groups_menu_user_left, menu);
            } else {
                getMenuInflater().inflate(R.menu.groups_menu, menu);
            }
        } else {
            try {
                // A recipient already in the contacts gets the normal menu; otherwise the menu
                // offers adding the contact.
                if (mUsersModelRecipient.getPhone() != null && UtilsPhone.checkIfContactExist(this,mUsersModelRecipient.getPhone()))
                    getMenuInflater().inflate(R.menu.messages_menu, menu);
                else
                    getMenuInflater().inflate(R.menu.messages_menu_user_not_exist, menu);
            } catch (Exception e){
                AppHelper.LogCat(" Exception mUsersModelRecipient.getPhone() " + e.getMessage());
            }
        }
        super.onCreateOptionsMenu(menu);
        return true;
    }


    /**
     * Lets the user choose between a voice and a video call to recipientId; the two CallManager
     * calls differ only in their last boolean, false for voice and true for video.
     */
    private void makeCall() {
        String[] phoneList = {"Voice", "Video"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(phoneList, (dialog, which) -> {
            if (phoneList.length > 0) {
                if (phoneList[which].equals("Voice")) {
                    CallManager.callContact(MessagesActivity.this, true, false, recipientId);
                } else if (phoneList[which].equals("Video")) {
                    CallManager.callContact(MessagesActivity.this, true, true, recipientId);
                }
            }

        });
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Handles the toolbar menu for both chat types and returns true for every item, handled or
     * not.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (isGroup) {
            switch (item.getItemId()) {


                case R.id.view_group:
                    mIntent = new Intent(MessagesActivity.this, ProfileActivity.class);
                    mIntent.putExtra("groupID", groupID);
                    mIntent.putExtra("isGroup", true);
                    startActivity(mIntent);
                    break;

                // The same item opens the attachment panel when it is closed and closes it when it
                // is open.
                case R.id.attach_file:
                    if (!isOpen) {
                        isOpen = true;
                        animateItems(isOpen);
                    } else {
                        isOpen = false;
                        animateItems(isOpen);
                    }
                    break;

                case R.id.search_messages_group:
                    launcherSearchView();
                    break;
            }
        } else {
            switch (item.getItemId()) {

                case R.id.search_messages:
                    launcherSearchView();
                    break;
                case R.id.view_contact:
                    mIntent = new Intent(MessagesActivity.this, ProfileActivity.class);
                    mIntent.putExtra("userID", recipientId);
                    mIntent.putExtra("isGroup", false);
                    startActivity(mIntent);
                    break;

                case R.id.add_contact:
                    addNewContact();
                    break;

                case R.id.call:
                    makeCall();
                    break;

                case R.id.attach_file:
                    if (!isOpen) {
                        isOpen = true;
                        animateItems(isOpen);
                    } else {
                        isOpen = false;
                        animateItems(isOpen);
                    }
                    break;




                // Clearing asks for confirmation, deletes every message of ConversationID in the
                // background, then either deletes the conversation row or points its last message
                // at the newest message left, and closes the screen when that write succeeds.
                case R.id.clear_chat:
                    Realm realmInstance = WhatsCloneApplication.getRealmDatabaseInstance();

                    AlertDialog.Builder builder = new AlertDialog.Builder(MessagesActivity.this);
                    builder.setMessage(R.string.clear_chat);
                    builder.setPositiveButton(R.string.Yes, (dialog, which) -> {

                        AppHelper.showDialog(MessagesActivity.this, getString(R.string.clear_chat));

                        // Other screens hear of the clear before the deletion starts.
                        EventBus.getDefault().post(new Pusher("deleteConversation", ConversationID));


                        // The deletion runs asynchronously, so the code after this call runs
                        // before it finishes.
                        realmInstance.executeTransactionAsync(bgRealm -> {
                            RealmResults<MessagesModel> mMessagesModelRealmResults = bgRealm.where(MessagesModel.class).equalTo("conversationID", ConversationID).findAll();
                            mMessagesModelRealmResults.deleteAllFromRealm();

                        }, () -> {

                            AppHelper.LogCat("Message Deleted  successfully  MessagesPopupActivity");

                            // This count is read on the UI thread after the delete has committed;
                            // zero leads to deleting the conversation itself.
                            if (realmInstance.where(MessagesModel.class).equalTo("conversationID", ConversationID).findAll().size() == 0) {


                                realmInstance.executeTransactionAsync(bgRealm -> {
                                            ConversationsModel model = bgRealm.where(ConversationsModel.class).equalTo("id", ConversationID).findFirst();
                                            model.deleteFromRealm();
                                        }, () -> {
                                            AppHelper.LogCat("Conversation deleted successfully MessagesPopupActivity");
                                            EventBus.getDefault().post(new Pusher("MessagesCounter"));
                                            NotificationsManager.SetupBadger(MessagesActivity.this);

                                            finish();

                                        }, err -> {
                                            AppHelper.LogCat("Delete conversation failed  MessagesPopupActivity" + err.getMessage());
                                        }
                                );

                            } else {

                                MessagesModel messagesModel = realmInstance.where(MessagesModel.class).equalTo("conversationID", ConversationID).findAll().last();

                                realmInstance.executeTransactionAsync(bgRealm -> {

                                    ConversationsModel model = bgRealm.where(ConversationsModel.class).equalTo("id", ConversationID).findFirst();

                                    model.setLastMessage(messagesModel.getMessage());
                                    model.setLastMessageId(messagesModel.getId());

                                    bgRealm.copyToRealmOrUpdate(model);

                                }, () -> {
                                    AppHelper.LogCat("Conversation deleted successfully MessagesPopupActivity ");
                                    EventBus.getDefault().post(new Pusher("MessagesCounter"));
                                    NotificationsManager.SetupBadger(MessagesActivity.this);

                                    finish();
                                }, err -> {
                                    AppHelper.LogCat("Delete conversation failed  MessagesPopupActivity" + err.getMessage());
                                });

                            }

                        }, error -> {
                            AppHelper.LogCat("Delete message failed MessagesPopupActivity" + error.getMessage());
                        });

                        // The progress dialog is hidden as soon as the transaction has been
                        // queued, not when it finishes.
                        AppHelper.hideDialog();


                    });
                    builder.setNegativeButton(R.string.No, (dialog, which) -> {

                    });

                    builder.show();

                    // Runs right after the dialog is shown, before the user answers.
                    realmInstance.close();

                    break;
            }
        }

        return true;
    }


    /**
     * Plays the exit animation on the search bar, then hides the bar and shows the toolbar again.
     */
    public void closeSearchView() {
        Animation scaleBtn = AnimationUtils.loadAnimation(this, R.anim.scale_for_button_animtion_exit);
        scaleBtn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                searchView.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        searchView.startAnimation(scaleBtn);
    }

    /**
     * Emptying the field runs the watcher, which passes an empty string to the adapter and to
     * Search.
     */
    public void clearSearchView() {
        searchInput.setText("");
    }


    /**
     * Plays the enter animation and only when it ends shows the search bar in place of the
     * toolbar.
     */
    private void launcherSearchView() {
        Animation scaleBtn = AnimationUtils.loadAnimation(this, R.anim.scale_for_button_animtion_enter);
        scaleBtn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                searchView.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        searchView.startAnimation(scaleBtn);
    }

    /**
     * Search runs on every keystroke: the adapter gets the raw text, Search gets the trimmed text,
     * and the clear button shows while the field holds text.
     */
    public void initializerSearchView(TextInputEditText searchInput, ImageView clearBtn) {

        searchInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        searchInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                clearBtn.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter receives the untrimmed text, while the query below uses the trimmed
                // text.
                mMessagesAdapter.setString(s.toString());
                Search(s.toString().trim());

                clearBtn.setVisibility(View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    clearBtn.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Shows only a non-empty result; a query that matches nothing leaves the list as it was
     * instead of emptying it.
     */
    public void Search(String string) {


        List<MessagesModel> filterModel = FilterList(string);
        if (filterModel != null && filterModel.size() != 0) {
            mMessagesAdapter.animateTo(filterModel);
            messagesList.scrollToPosition(0);
        }

    }


    /**
     * Finds the messages of this conversation whose text contains the query, ignoring case, sorted
     * by id ascending. Returns null when the conversation cannot be found.
     */
    private List<MessagesModel> FilterList(String query) {
        List<MessagesModel> data = null;
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();


        if (isGroup) {
            data = realm.where(MessagesModel.class).contains("message", query, Case.INSENSITIVE)
                    .equalTo("conversationID", ConversationID).equalTo("isGroup", true).findAllSorted("id", Sort.ASCENDING);
        } else {

            // Before any message has set ConversationID, the conversation is found the same way
            // getConversationId finds it; when there is none, first() throws, the exception is
            // logged and the result stays null.
            if (ConversationID == 0) {

                try {
                    ConversationsModel conversation = realm.where(ConversationsModel.class)
                            .beginGroup()
                            .equalTo("RecipientID", recipientId)
                            .or()
                            .equalTo("RecipientID", senderId)
                            .endGroup().findAll().first();

                    data = realm.where(MessagesModel.class).contains("message", query, Case.INSENSITIVE)
                            .equalTo("conversationID", conversation.getId()).equalTo("isGroup", false).findAllSorted("id", Sort.ASCENDING);
                } catch (Exception e) {
                    AppHelper.LogCat(" Conversation Exception MessagesPopupActivity" + e.getMessage());
                }

            } else {
                data = realm.where(MessagesModel.class).equalTo("conversationID", ConversationID).contains("message", query, Case.INSENSITIVE).equalTo("isGroup", false).findAllSorted("id", Sort.ASCENDING);
            }

        }
        // The Realm instance is closed before the results are returned to Search.
        realm.close();
        return data;
    }


    //////////////////////////////Update UI /////////////////

    public void ShowMessages(List<MessagesModel> localMessages) {

        // The presenter's list is copied into a new RealmList that the adapter takes.
        RealmList<MessagesModel> messages = new RealmList<>();

        for (MessagesModel messagesModel : localMessages) {
            messages.add(messagesModel);
            // Every message overwrites ConversationID, so the last message decides it; an empty
            // list leaves it unchanged.
            ConversationID = messagesModel.getConversationID();

        }


        // Replaces the adapter's contents with the copied list.
        mMessagesAdapter.setMessages(messages);


    }


    /**
     * Stores the signed-in user's profile, which sendMessage reads for the sender name, image and
     * phone.
     */
    public void updateContact(ContactsModel mContact) {
        mUsersModel = mContact;
    }


    /**
     * Fills the header for a group: stored group, avatar, title and member count. The stored group
     * is what the membership check, the typing loop and updateGroupMemberStatus read later.
     */
    public void updateGroupInfo(final GroupsModel mGroup) {


        mGroupsModel = mGroup;

        // Uses the cached bitmap when there is one; otherwise the image is loaded from the file
        // service with a placeholder.
        Bitmap mBitmap = ImageLoader.GetCachedBitmapImage(memoryCache, mGroup.getGroupImage(), MessagesActivity.this, groupID, "gp", "rpr");

        if (mBitmap != null) {
            ImageLoader.SetBitmapImage(
                    mBitmap,
                    ToolbarImage);
        } else {
            String imageURL = GeneralParams.newQueryStringClass("BusinessF.UploadDownloadF.getGeneralFile", PreferenceManager.getToken(MessagesActivity.this), mGroup.getGroupImage(), "", "", "", "", "", "", "", "");
            WhatsCloneImageLoader.loadCircleImageGroup(
                    MessagesActivity.this,
                    expoGnr.getInstance().getImageUrl(imageURL),
                    ToolbarImage,
                    R.drawable.image_holder_gr_circle,
                    90);
        }


        String groupName = StringEscapeUtils.unescapeJava(mGroup.getGroupName());

        // Names longer than 13 characters are cut to 10 plus "... ": "Weekend hikers" has 14
        // characters and shows as "Weekend hi... ".
        if (groupName != null && groupName.length() > 13) {
            ToolbarTitle.setText(groupName.substring(0, 10) + "... ");
        } else {
            ToolbarTitle.setText(groupName);
        }


        // Counts only members with Deleted 0 and isLeft 0, so members who left or were removed are
        // not included.
        int size = mGroup.getMembers().where().equalTo("Deleted", 0).equalTo("isLeft", 0).findAll().size();
        String groupMember = String.valueOf(size) + " members";
        statusUser.setVisibility(View.VISIBLE);
        statusUser.setText(groupMember);
        AnimationsUtil.slideStatus(statusUser);

    }


    /**
     * Fills the header for a one-to-one chat: it stores the recipient, rebuilds the menu, shows or
     * hides the add-contact button, sets the title, loads the avatar and sets the status line.
     */
    public void updateContactRecipient(ContactsModel model) {
        mUsersModelRecipient = model;
        refreshMenu();

        try {

            // The add-contact button is shown only when the phone is not among the device
            // contacts.
            if(UtilsPhone.checkIfContactExist(MessagesActivity.this,model.getPhone())){
                AddContactBtn.setVisibility(View.GONE);
            }else{
                AddContactBtn.setVisibility(View.VISIBLE);
            }




            // The name is unescaped the same way sendMessage unescapes message text.
            String recipientUsername = StringEscapeUtils.unescapeJava(model.getUsername());

            // A name stored as the text "null" is no name: the phone is shown instead.
            if ("null".equals(recipientUsername)) {
                recipientUsername = null;
            }


            if (recipientUsername != null) {
                ToolbarTitle.setText(recipientUsername);
            } else {
                ToolbarTitle.setText(model.getPhone());
            }

            lastSeen = "";

        } catch (Exception e) {
            AppHelper.LogCat(" Recipient username  is null MessagesPopupActivity" + e.getMessage());
        }

        // The avatar comes from the cache first; otherwise it is loaded from the file service with
        // the user placeholder.
        Bitmap mBitmap = ImageLoader.GetCachedBitmapImage(memoryCache, model.getImage(), MessagesActivity.this, recipientId, "ur", "rpr");

        if (mBitmap != null) {
            ImageLoader.SetBitmapImage(
                    mBitmap,
                    ToolbarImage);
        } else {
            String imageURL = GeneralParams.newQueryStringClass("BusinessF.UploadDownloadF.getGeneralFile", PreferenceManager.getToken(MessagesActivity.this), model.getImage(), "", "", "", "", "", "", "", "");
            WhatsCloneImageLoader.loadCircleImage(
                    MessagesActivity.this,
                    expoGnr.getInstance().getImageUrl(imageURL),
                    ToolbarImage,
                    R.drawable.image_holder_ur_circle,
                    90);
        }


        // An online state goes to case 19, which also saves it to the contact. Offline and
        // last-seen both go to case 21, which asks the server for the last-seen time; any other
        // state leaves the status line as it is.
        if (model.getUserState() != null) {
            if (model.getUserState().equals(getString(R.string.isOnline))) {
                updateUserStatus(19, null);
            } else if (model.getUserState().equals(getString(R.string.isOffline))) {
                updateUserStatus(21, null);
            } else if (model.getUserState().equals(getString(R.string.lastSeen))) {
                updateUserStatus(21, null);
            }
        }


    }


    /**
     * Back closes what is open, in this order: the attachment panel, then the emoji panel; only
     * when neither is open does it leave the chat.
     */
    @Override
    public void onBackPressed() {

        // Closing the panel uses up this press, and the chat stays open.
        if (isOpen) {
            isOpen = false;
            animateItems(isOpen);

        } else if (emoticonShown) {
            emoticonShown = false;
            EmoticonButton.setVisibility(View.VISIBLE);
            keyboradBtn.setVisibility(View.GONE);
            Animation bottomDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
            bottomDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    emojiIconLayout.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            emojiIconLayout.startAnimation(bottomDown);

            SendMessageLayout.setBackground(getResources().getDrawable(android.R.color.transparent));


        } else {

            // Leaving: stops audio playback, cancels this chat's notification when
            // NotificationsManager.getManager() is true, and finishes with the slide transition.
            super.onBackPressed();

            mMessagesAdapter.stopAudio();

            if (NotificationsManager.getManager()) {
                if (isGroup) {
                    NotificationsManager.cancelNotification(this.groupID);
                } else {
                    NotificationsManager.cancelNotification(this.recipientId);
                }
            }
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }


    /**
     * For a one-to-one chat, leaving the foreground goes through AppHelper.updatelastseen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isGroup) {
            AppHelper.updatelastseen(MessagesActivity.this);
        }


    }

    /**
     * Closes the activity's Realm and stops the presenter; the foreground call pairs with the one
     * at the end of onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
        M.setisActivityForeGround(false,this);
        mMessagesPresenter.onDestroy();

    }


    /**
     * The presenter's loading callbacks do nothing here; only errors are logged.
     */
    @Override
    public void onShowLoading() {}

    @Override
    public void onHideLoading() {}

    @Override
    public void onErrorLoading(Throwable throwable) {
        AppHelper.LogCat("Messages " + throwable.getMessage());
    }

    /**
     * Nothing to do: onInterceptTouchEvent returns false, so the list never takes over the gesture
     * and this method is not reached through it.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    ///////////////////////////////ListeningEvent Bus //////////////////////////////////////////////////////////////////

    @SuppressLint("StringFormatInvalid")
    private void updateGroupMemberStatus(int type, String string) {
        // Builds the group status line from at most the first two members and shows either that
        // list or "<name> typing".
        StringBuilder stringBuilder = new StringBuilder();


        int size = mGroupsModel.getMembers().size();

        if (size != 0) {

            for (int i = 0; i < size; i++) {

                // Only indexes 0 and 1 are used, so a group of 12 still lists two names.
                if (i <= 1) {

                    String memberName;

                    // The signed-in user appears as "You"; others appear by the first five
                    // characters of their contact name, or of their phone when the number is not
                    // in the contacts.
                    if (mGroupsModel.getMembers().get(i).getUserId() == PreferenceManager.getID(MessagesActivity.this)) {
                        memberName = "You";
                    } else {
                        // A contact name shorter than five characters makes substring throw; the
                        // exception is caught and the full name is kept.
                        memberName = UtilsPhone.getContactName(MessagesActivity.this, mGroupsModel.getMembers().get(i).getPhone());
                        if (memberName != null) {
                            try {
                                memberName = memberName.substring(0, 5);
                            } catch (Exception e) {

                                AppHelper.LogCat(e);
                            }
                        } else {
                            memberName = mGroupsModel.getMembers().get(i).getPhone().substring(0, 5);
                        }


                    }

                    stringBuilder.append(memberName).append(",");

                }


            }


        } else {
            stringBuilder.append("");
        }

        // The string ends with a trailing comma, for example "You,55512,";
        // UtilsString.removelastString processes it before it is shown.
        String staticMember = stringBuilder.toString();
        staticMember = UtilsString.removelastString(staticMember);


        // 17 shows "<string> typing"; every other type shows the member list.
        switch (type) {
            case 17:
                statusUser.setVisibility(View.VISIBLE);
                statusUser.setText(string + " " + getString(R.string.isTyping));
                break;
            case 18:
                statusUser.setVisibility(View.VISIBLE);
                statusUser.setText(staticMember);
                break;
            default:
                statusUser.setVisibility(View.VISIBLE);
                statusUser.setText(staticMember);
                break;
        }


    }


    /**
     * Shows and records the one-to-one status by code: 17 typing, 18 and 19 online, 20 offline,
     * and 21 or any other code only asks the server for the last-seen time.
     */
    private void updateUserStatus(int STATUS, String username) {

        // This method's own instance, closed at the end of the method.
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();

        AppHelper.LogCat("here---"+STATUS);

        // 18, 19 and 20 write the new state into the recipient's contact row, so the state is
        // still known the next time the chat opens.
        switch (STATUS) {
            case 17:
                statusUser.setVisibility(View.VISIBLE);
                statusUser.setText(getString(R.string.isTyping));
                AppHelper.LogCat("typing...");
                break;
            // 18 and 19 both save the online state and show it; only 19 also animates the status
            // line.
            case 18:

                statusUser.setVisibility(View.VISIBLE);
                realm.executeTransaction(r -> {

                    ContactsModel mContactsModel = r.where(ContactsModel.class)
                            .equalTo("id", recipientId).findFirst();
                    mContactsModel.setUserState(getString(R.string.isOnline));

                    realm.copyToRealmOrUpdate(mContactsModel);

                });

                statusUser.setText(getString(R.string.isOnline));
                break;

            // The state is written with a synchronous transaction on the UI thread before the text
            // is set.
            case 19:
                statusUser.setVisibility(View.VISIBLE);

                realm.executeTransaction(r -> {

                    ContactsModel usersModel = r.where(ContactsModel.class)
                            .equalTo("id", recipientId).findFirst();
                    usersModel.setUserState(getString(R.string.isOnline));
                    realm.copyToRealmOrUpdate(usersModel);

                });

                statusUser.setText(getString(R.string.isOnline));
                AnimationsUtil.slideStatus(statusUser);
                AppHelper.LogCat("Online...");
                break;

            // Offline saves the state, shows offline, and then asks for the last-seen time for
            // one-to-one chats while lastSeen is not null.
            case 20:
                statusUser.setVisibility(View.VISIBLE);
                realm.executeTransaction(r -> {

                    ContactsModel usersModel = r.where(ContactsModel.class)
                            .equalTo("id", recipientId).findFirst();
                    usersModel.setUserState(getString(R.string.isOffline));
                    realm.copyToRealmOrUpdate(usersModel);

                });

                statusUser.setText(getString(R.string.isOffline));



                // lastSeen is "" after updateContactRecipient and null only after a server reply
                // without a value, which stops this request.
                if (lastSeen!=null&&!isGroup){
                    getlastseen();
                }

                AppHelper.LogCat("Offline...");
                break;

            // 21 writes nothing to the database; for one-to-one chats the line is filled in later
            // by getlastseen's reply.
            case 21:
                statusUser.setVisibility(View.VISIBLE);
                if (!isGroup){
                    getlastseen();
                }
                break;

            default:
                if (!isGroup){
                    getlastseen();
                }
                break;
        }
        realm.close();

    }

    /**
     * EventBus delivers posted Pusher events to this method on the main thread, as its name tells
     * the library. The action string selects the case.
     */
    public void onEventMainThread(Pusher pusher) {

        String type = pusher.getAction();

        switch (type) {


            // A notification for another chat is shown from here. A message from the recipient of
            // this open chat is not shown, because it appears in the list.
            case "NewUserNotification":


                NotificationsModel notificationsModel = pusher.getNotificationsModel();


                // The open chat's own sender is dropped at once.
                if (notificationsModel.getRecipientId() == recipientId) {
                    return;
                }

                // Only notifications carrying this app's package name are shown. Each carries two
                // intents: one that opens this screen for that chat and one for
                // MessagesPopupActivity.
                if (notificationsModel.getAppName() != null && notificationsModel.getAppName()
                        .equals(
                                getApplicationContext().getPackageName())) {

                    Intent intent = new Intent(getApplicationContext(), MessagesActivity.class);
                    intent.putExtra("conversationID", notificationsModel.getConversationID());
                    intent.putExtra("recipientID", notificationsModel.getRecipientId());
                    intent.putExtra("isGroup", notificationsModel.isGroup());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Intent popupIntent = new Intent(getApplicationContext(), MessagesPopupActivity.class);
                    popupIntent.putExtra("conversationID", notificationsModel.getConversationID());
                    popupIntent.putExtra("recipientID", notificationsModel.getRecipientId());
                    popupIntent.putExtra("isGroup", notificationsModel.isGroup());
                    popupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // When the notification carries a file, the file text is shown instead of the
                    // message text.
                    if (notificationsModel.getFile() != null) {
                        NotificationsManager.showUserNotification(getApplicationContext(), intent, popupIntent, notificationsModel.getPhone(), notificationsModel.getFile(), notificationsModel.getRecipientId(), notificationsModel.getImage());
                    } else {
                        NotificationsManager.showUserNotification(getApplicationContext(), intent, popupIntent, notificationsModel.getPhone(), notificationsModel.getMessage(), notificationsModel.getRecipientId(), notificationsModel.getImage());
                    }

                }
                break;

            // The group version: this group's own notifications are dropped and others are shown
            // with "member : text".
            case "NewGroupNotification":


                NotificationsModel groupNotificationsModel = pusher.getNotificationsModel();


                // The open group's messages are not notified.
                if (groupNotificationsModel.getGroupID() == groupID) {
                    return;
                }


                if (groupNotificationsModel.getAppName() != null && groupNotificationsModel.getAppName()
                        .equals(
                                getApplicationContext().getPackageName())) {
                    Intent groupIntent = new Intent(getApplicationContext(), MessagesActivity.class);
                    groupIntent.putExtra("conversationID", groupNotificationsModel.getConversationID());
                    groupIntent.putExtra("groupID", groupNotificationsModel.getGroupID());
                    groupIntent.putExtra("isGroup", groupNotificationsModel.isGroup());
                    groupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Intent groupPopupIntent = new Intent(getApplicationContext(), MessagesPopupActivity.class);
                    groupPopupIntent.putExtra("conversationID", groupNotificationsModel.getConversationID());
                    groupPopupIntent.putExtra("groupID", groupNotificationsModel.getGroupID());
                    groupPopupIntent.putExtra("isGroup", groupNotificationsModel.isGroup());
                    groupPopupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                    String name = UtilsPhone.getContactName(getApplicationContext(), groupNotificationsModel.getPhone());
                    String message = groupNotificationsModel.getMessage();

                    // Two special message codes are replaced with a sentence made of the sender's
                    // contact name (or phone when there is none) and a resource string; any other
                    // text is shown as it is.
                    switch (message) {
                        case "0x0i5ela0x0":
                            message = name != null ? name + getApplicationContext().getString(R.string.he_left) : groupNotificationsModel.getPhone() + getApplicationContext().getString(R.string.he_left);
                            break;
                        case "0x0i3del0x0":
                            message = name != null ? name + getApplicationContext().getString(R.string.he_created_this_group) : groupNotificationsModel.getPhone() + getApplicationContext().getString(R.string.he_created_this_group);
                            break;
                        default:
                            message = groupNotificationsModel.getMessage();
                            break;
                    }

                    if (groupNotificationsModel.getFile() != null) {
                        NotificationsManager.showGroupNotification(getApplicationContext(), groupIntent, groupPopupIntent, groupNotificationsModel.getGroupName(), groupNotificationsModel.getMemberName() + " : " + groupNotificationsModel.getFile(), groupNotificationsModel.getGroupID(), groupNotificationsModel.getImage());
                    } else {
                        NotificationsManager.showGroupNotification(getApplicationContext(), groupIntent, groupPopupIntent, groupNotificationsModel.getGroupName(), groupNotificationsModel.getMemberName() + " : " + message, groupNotificationsModel.getGroupID(), groupNotificationsModel.getImage());
                    }
                }
                break;

            // Status changes reach the affected row after a short delay: 100 ms when a message was
            // sent, 500 ms when it was delivered or seen.
            case "new_message_sent_for_messages":
                new Handler().postDelayed(() -> mMessagesAdapter.updateStatusMessageItem(pusher.getMessageId()), 100);
                AppHelper.LogCat("Message sent");
                break;
            case "messages_seen_for_messages":
                new Handler().postDelayed(() -> mMessagesAdapter.updateStatusMessageItem(pusher.getMessageId()), 500);
                break;
            case "messages_delivered_for_messages":
                new Handler().postDelayed(() -> mMessagesAdapter.updateStatusMessageItem(pusher.getMessageId()), 500);
                AppHelper.LogCat("Message delievered");
                break;

            // Uploads every pending attachment of that recipient or group, not only the message
            // that was posted, and skips the whole step while offline.
            case "uploadMessageFiles":
                if (pusher.getMessagesModel().isGroup()) {
                    unSentMessagesGroup(pusher.getMessagesModel().getGroupID(), true);
                } else {
                    unSentMessagesForARecipient(pusher.getMessagesModel().getRecipientID(), true);
                }

                break;


            // Either renames an existing row or adds a new incoming message.
            case "new_message_messages_new_row":
                MessagesModel messagesModel = pusher.getMessagesModel();
                // An oldMsgID of 2 or 3, or any non-zero msgID, makes the adapter change the row
                // from the old id to the new one; otherwise the event is treated as a new message.
                if (pusher.getOldMsgID()==2||pusher.getOldMsgID()==3||pusher.getMsgID()!=0){
                    if (!expoGnr.getInCode()&&(pusher.getOldMsgID()==2||pusher.getOldMsgID()==3)){
                        statusUser.setText("online");
                    }
                    new Handler().postDelayed(() -> mMessagesAdapter.updateMessageItem(pusher.getOldMsgID(),pusher.getMsgID()), 100);
                }else{
                    // A new message is added only when it belongs to the conversation that is
                    // open.
                    runOnUiThread(() -> {
                        if(ConversationID == messagesModel.getConversationID()) {
                            addMessage(messagesModel);
                            if (!isGroup) {
                                if (!expoGnr.getInCode())
                                    statusUser.setText("online");
                            }
                        }
                    });
                }
                break;

            // Another member's group message is added to the open group chat, and 500 ms later the
            // presenter updates the group conversation status. The user's own group messages are
            // not added a second time.
            case "new_group_message_messages_new_row":
                if (isGroup) {
                    MessagesModel groupMessage = pusher.getMessagesModel();
                    if (groupMessage.getSenderID() != PreferenceManager.getID(this))
                        runOnUiThread(() -> {
                            addMessage(groupMessage);
                            new Handler().postDelayed(() -> mMessagesPresenter.updateGroupConversationStatus(), 500);
                        });
                }

                break;


            // A row posted from elsewhere toggles its selection, but only while the selection bar
            // is active.
            case "ItemIsActivatedMessages":



                int idx = messagesList.getChildAdapterPosition(pusher.getView());
                if (actionMode != null) {

                    ToggleSelection(idx);

                }

                break;

        }
    }


    /**
     * Adds a row, marks an incoming message as seen, and scrolls to the end.
     */
    private void addMessage(MessagesModel messagesModel) {
        mMessagesAdapter.addMessage(messagesModel);
        // For a message from someone else, the hub is told it was seen and the stored row gets
        // status 3; the user's own messages are not touched.
        if(messagesModel.getSenderID() != PreferenceManager.getID(this)) {
            SignalRService.messageSeen(this, String.valueOf(messagesModel.getId()));
            realm.executeTransaction(r -> {
                messagesModel.setStatus(3);
                realm.copyToRealmOrUpdate(messagesModel);
            });
        }
        scrollToBottom();

    }

    /**
     * Scrolls to the last position; with an empty adapter the position is -1.
     */
    private void scrollToBottom() {

        messagesList.scrollToPosition(mMessagesAdapter.getItemCount() - 1);
    }


    //////////////////////////////////////////// slide to voice ////////////////////////////////////////////////////////

    @SuppressLint("ClickableViewAccessibility")
    private boolean setDraggingAnimation(MotionEvent event, View v) {
        // Drives a voice note from one press of the record button. The press starts the recorder,
        // the release sends it or throws it away depending on the hold length, and a slide left
        // past distCanMove deletes it. While sliding, the slide-to-cancel text follows the finger
        // and fades.
        sendMessagePanel.setVisibility(View.GONE);
        recordPanel.setVisibility(View.VISIBLE);

        // A new press puts the slide text back at its 30 pixel margin at full opacity and starts a
        // fresh drag measurement.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideTextContainer.getLayoutParams();
            params.leftMargin = convertToDp(30);
            slideTextContainer.setLayoutParams(params);

            ViewAudioProxy.setAlpha(slideTextContainer, 1.0f);

            startedDraggingX = -1;

            // The hold length on release is measured from here in wall-clock time, separately from
            // the uptime-based timer.
            mStartTime = System.currentTimeMillis();


            startRecording();

            SendRecordButton.getParent().requestDisallowInterceptTouchEvent(true);
            recordPanel.setVisibility(View.VISIBLE);
        } else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {

            // The drag measurement is cleared so the next press starts from scratch.
            startedDraggingX = -1;


            recordPanel.setVisibility(View.GONE);
            sendMessagePanel.setVisibility(View.VISIBLE);

            // A hold of 3400 ms, for example, is at least 2000 ms and is sent; one of 900 ms is
            // refused and the file is deleted.
            long diff = System.currentTimeMillis() - mStartTime;

            // A short hold shows the hold-to-record error on the text box and deletes the file, if
            // FilesManager reports that it exists.
            if (diff < (MIN_INTERVAL_TIME)) {

                messageWrapper.setError(getString(R.string.hold_to_record));

                try {
                    if (FilesManager.isFileRecordExists(FileAudioPath)) {
                        boolean deleted = FilesManager.getFileRecord(FileAudioPath).delete();
                        if (deleted) {
                            FileAudioPath = null;
                        }
                    }
                }catch (Exception e){
                    AppHelper.LogCat("Exception record path file  MessagesPopupActivity");
                }





            } else {

                // sendMessage takes the recording path and the Duration from the last timer tick,
                // for example "3000" for a 3.4 second hold, and FileSize stays "0". It runs before
                // stopRecording, and the file is finished by then because the store step is
                // delayed by 100 ms.
                sendMessage();
                FileAudioPath = null;

            }

            // Runs after both outcomes: it stops the timer and the recorder and resets the panel.
            stopRecording();

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {


            // X is relative to the button, so moving left past its left edge gives negative
            // values.
            float x = event.getX();
            // With distCanMove at 80, a finger 81 pixels left of the button's edge cancels: the
            // file is deleted, the path is cleared and the recorder stops while the finger is
            // still down.
            if (x < -distCanMove) {

                // dragged far enough to cancel: delete the recorded file
                AppHelper.LogCat("here we will delete  the file ");

                try {
                    if (FilesManager.isFileRecordExists(FileAudioPath)) {
                        boolean deleted = FilesManager.getFileRecord(FileAudioPath).delete();
                        if (deleted) {
                            FileAudioPath = null;
                        }
                    }
                }catch (Exception e){
                    AppHelper.LogCat("Exception exist record  " + e.getMessage());
                }
                FileAudioPath = null;

                stopRecording();

            }

            // Converts the touch x from the button's coordinates to the parent's, where the slide
            // text is laid out.
            x = x + ViewAudioProxy.getX(SendRecordButton);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideTextContainer.getLayoutParams();
            // Once sliding has started, the text follows the finger and fades.
            if (startedDraggingX != -1) {
                float dist = (x - startedDraggingX);
                params.leftMargin = convertToDp(30) + (int) dist;
                slideTextContainer.setLayoutParams(params);
                // With distCanMove 80, a slide of -40 gives alpha 1 - 40/80 = 0.5 and a left
                // margin of 30 - 40 = -10; a slide of -80 or more gives alpha 0.
                float alpha = 1.0f + dist / distCanMove;
                if (alpha > 1) {
                    alpha = 1;
                } else if (alpha < 0) {
                    alpha = 0;
                }
                ViewAudioProxy.setAlpha(slideTextContainer, alpha);
            }
            // Sliding starts when the finger is within 30 pixels to the right of the slide text's
            // right edge.
            if (x <= ViewAudioProxy.getX(slideTextContainer) + slideTextContainer.getWidth() + convertToDp(30)) {
                if (startedDraggingX == -1) {
                    startedDraggingX = x;
                    // Half of the panel width left over after the text and 48 pixels, kept in (0,
                    // 80]: a 720 pixel panel with 300 pixels of text gives (720 - 300 - 48) / 2 =
                    // 186, which is capped at 80.
                    distCanMove = (recordPanel.getMeasuredWidth() - slideTextContainer.getMeasuredWidth() - convertToDp(48)) / 2.0f;
                    if (distCanMove <= 0) {
                        distCanMove = convertToDp(80);
                    } else if (distCanMove > convertToDp(80)) {
                        distCanMove = convertToDp(80);
                    }
                }
            }
            // Dragging back right past the start returns the text to its resting margin at full
            // opacity, and the next approach starts a new slide.
            if (params.leftMargin > convertToDp(30)) {
                params.leftMargin = convertToDp(30);
                slideTextContainer.setLayoutParams(params);
                ViewAudioProxy.setAlpha(slideTextContainer, 1);
                startedDraggingX = -1;
            }

        }
        // The button's own touch handling still runs, so it shows its pressed state while held.
        v.onTouchEvent(event);
        return true;
    }


    /**
     * Method calls when user press Mic button and starts recording
     */


    private void startRecording() {
        // Initializing the audio permission.
        if (PermissionHandler.checkPermission(MessagesActivity.this, Manifest.permission.RECORD_AUDIO)) {
            AppHelper.LogCat("Record audio permission already granted.");
        } else {
            // Ask for the permission.
            AppHelper.LogCat("Please request Record audio permission.");
            PermissionHandler.requestPermission(MessagesActivity.this, Manifest.permission.RECORD_AUDIO);
        }

        if (PermissionHandler.checkPermission(MessagesActivity.this, Manifest.permission.MODIFY_AUDIO_SETTINGS)) {
            AppHelper.LogCat("Record audio permission already granted.");
        } else {
            // Ask for the permission.
            AppHelper.LogCat("Please request Record audio permission.");
            PermissionHandler.requestPermission(MessagesActivity.this, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        }


        if (PermissionHandler.checkPermission(MessagesActivity.this, Manifest.permission.VIBRATE)) {
            AppHelper.LogCat("Vibrate permission already granted.");
        } else {
            // Ask for the permission.
            AppHelper.LogCat("Please request Vibrate permission.");
            PermissionHandler.requestPermission(MessagesActivity.this, Manifest.permission.VIBRATE);
        }

        // The permission requests above are asynchronous and do not stop this method. Recording
        // starts at once, and if the microphone is not allowed yet, the recorder throws and the
        // exception is only logged.
        try {
            startRecordingAudio();

            startTime = SystemClock.uptimeMillis();

            recordTimer = new Timer();
            UpdaterTimerTask recordTimerTask = new UpdaterTimerTask();
            // The first tick comes one second after the start and then one every second, so the
            // timer text and Duration lag by up to a second.
            recordTimer.schedule(recordTimerTask, 1000, 1000);

            vibrate();
        } catch (Exception e) {
            AppHelper.LogCat("IOException start audio " + e.getMessage());
        }


    }


    /**
     * Runs on the Timer's own thread; only the text update goes through runOnUiThread.
     */
    private class UpdaterTimerTask extends TimerTask {

        @Override
        public void run() {

            // Elapsed time since startRecording, from the uptime clock, in milliseconds.
            long time = SystemClock.uptimeMillis() - startTime;
            // Written from the timer thread, and read by sendMessage when the button is released.
            Duration = String.valueOf(time);
            final String formatTime = UtilsTime.getFileTime(time);

            // update on UI
            runOnUiThread(() -> {
                try {
                    if (recordTimeText != null) {
                        recordTimeText.setText(formatTime);
                    }

                } catch (Exception e) {
                    AppHelper.LogCat("Exception record MessagesPopupActivity");
                }
            });
        }
    }

    /**
     * Clears isTyping TYPING_TIMER_LENGTH after the last keystroke; while isTyping is already
     * false it does nothing.
     */
    private Runnable onTypingTimeout = new Runnable() {
        @Override
        public void run() {
            if (!isTyping) return;

            isTyping = false;
        }
    };

    /**
     * A new Timer is made for every recording and cancelled by stopRecording.
     */
    private Timer recordTimer;

    /**
     * Stops the recorder, also when released before the first tick. After any stop the timer text
     * reads "00:00". Later calls for the same gesture, such as the final up after a slide-cancel,
     * cancel the timer and return at the check below.
     */
    private void stopRecording() {


        // A cancelled Timer runs no more ticks, so Duration keeps its last value.
        if (recordTimer != null) {
            recordTimer.cancel();
        }

        stopRecordingAudio();

        // When the text already reads "00:00", as after a hold shorter than one tick, the method
        // returns before the vibration and the panel reset.
        if (recordTimeText.getText().toString().equals("00:00")) {
            return;
        }

        recordTimeText.setText("00:00");
        vibrate();

        recordPanel.setVisibility(View.GONE);
        sendMessagePanel.setVisibility(View.VISIBLE);

    }


    /**
     * Creates a recorder that writes AAC audio in an MPEG-4 container to a new path from
     * FilesManager.
     */
    private void startRecordingAudio() throws IOException {

        // Releases any recorder still running from an earlier gesture. It also nulls FileAudioPath,
        // so the new path must be set after this call.
        stopRecordingAudio();

        FileAudioPath = FilesManager.getFileRecordPath(MessagesActivity.this);

        // MediaRecorder needs the source, then the output format, then the encoder and the file,
        // in that order, before prepare and start.
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setOutputFile(FileAudioPath);
        mMediaRecorder.setOnErrorListener(errorListener);
        mMediaRecorder.setOnInfoListener(infoListener);

        // prepare must come before start; either can throw, and startRecording catches it.
        mMediaRecorder.prepare();
        mMediaRecorder.start();
    }

    /**
     * Stops, resets and releases the active recorder and clears FileAudioPath. When no recorder is
     * active it does nothing.
     */
    private void stopRecordingAudio() {
        try {

            if (mMediaRecorder != null) {
                // MediaRecorder.stop throws a RuntimeException when stopped before any audio was
                // captured; it is caught below and logged.
                mMediaRecorder.stop();
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
                FileAudioPath = null;
            }
        } catch (Exception e) {
            AppHelper.LogCat("Exception stop recording " + e.getMessage());
        }

    }

    /**
     * A 200 ms vibration at the start and end of a recording; a missing vibrator service only
     * prints the exception.
     */
    private void vibrate() {
        try {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the value rounded up without scaling by screen density, so 80 gives 80 and 30.2
     * gives 31.
     */
    private int convertToDp(float value) {
        return (int) Math.ceil(1 * value);
    }

    /**
     * The recorder's error and info callbacks only log the codes they receive.
     */
    private MediaRecorder.OnErrorListener errorListener = (mr, what, extra) -> AppHelper.LogCat("Error: " + what + ", " + extra);

    private MediaRecorder.OnInfoListener infoListener = (mr, what, extra) -> AppHelper.LogCat("Warning: " + what + ", " + extra);


    ///////////////////////////////////////////////////////////////// selection  ///////////////////////////////////////////////////////
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector only observes: returning false lets the list scroll normally and still
        // passes taps and long presses on to the listener.
        this.gestureDetector.onTouchEvent(e);
        return false;
    }


    /**
     * Flips one row's selection and writes the count into the bar title, for example "3 selected".
     * It may only be called while actionMode is set.
     */
    private void ToggleSelection(int idx) {
        mMessagesAdapter.toggleSelection(idx);
        String title = String.format("%s selected", mMessagesAdapter.getSelectedItemCount());
        actionMode.setTitle(title);
    }


    /**
     * Sets up the selection bar: the menu depends on the chat type, the action bar is hidden, and
     * on devices where AppHelper.isAndroid5() is true the status bar takes the accent color;
     * onDestroyActionMode undoes these changes.
     */
    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        MenuInflater inflater = actionMode.getMenuInflater();
        if (isGroup) {
            inflater.inflate(R.menu.select_share_messages_group_menu, menu);
        } else {
            inflater.inflate(R.menu.select_share_messages_menu, menu);
        }
        getSupportActionBar().hide();
        if (AppHelper.isAndroid5()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(AppHelper.getColor(this, R.color.colorAccent));
        }
        return true;
    }

    /**
     * Returning false tells the framework the menu was not changed.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }

    /**
     * Copy and share need exactly one selected row; forward and delete take any number. Every
     * handled item returns false.
     */
    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {

        // Positions come from the adapter's selection list, in the order the adapter keeps them.
        int selectedItemCount = mMessagesAdapter.getSelectedItems().size();


        switch (menuItem.getItemId()) {


            // Copies one message's text and closes the bar when the copy works; with more than one
            // row selected the bar is closed without copying.
            case R.id.copy_message:

                // The first test is implied by the second, so this passes only for exactly one
                // row.
                if (selectedItemCount != 0 && selectedItemCount == 1) {
                    for (int i = 0; i < selectedItemCount; i++) {
                        int position = mMessagesAdapter.getSelectedItems().get(i);
                        MessagesModel mMessage = mMessagesAdapter.getItem(position);
                        if (mMessage.getMessage() != null && AppHelper.copyText(this,mMessage)) {
                            AppHelper.CustomToast(this ,getString(R.string.message_is_copied));
                            if (actionMode != null) {
                                mMessagesAdapter.clearSelections();
                                actionMode.finish();
                                getSupportActionBar().show();
                            }
                        }

                    }
                } else {
                    if (actionMode != null) {
                        mMessagesAdapter.clearSelections();
                        actionMode.finish();
                        getSupportActionBar().show();
                    }
                }


                break;

            // Shares the file of one message. Messages the user sent are looked up among sent
            // files, others among received files, and the first file type present is used, in the
            // order video, audio, image, document.
            case R.id.share_content:
                // Sharing more than one row only shows the can't-share toast.
                if (selectedItemCount != 0 && selectedItemCount == 1) {

                    for (int i = 0; i < selectedItemCount; i++) {

                        // The loop runs once anyway, because the count is 1.
                        if (i > 0)
                            break;

                        int position = mMessagesAdapter.getSelectedItems().get(i);
                        MessagesModel mMessage = mMessagesAdapter.getItem(position);

                        if (mMessage.getMessage() != null) {
                            // Messages with text share the file together with that text; the else
                            // branch further down shares the file alone.
                            if (mMessage.getSenderID() == PreferenceManager.getID(MessagesActivity.this)) {
                                if (mMessage.getVideoFile() != null && !mMessage.getVideoFile().equals("null")) {
                                    if (FilesManager.isFileVideosSentExists(this, FilesManager.getVideo(mMessage.getVideoFile()))) {
                                        File file = FilesManager.getFileVideoSent(this, mMessage.getVideoFile());
                                        AppHelper.shareIntent(file, this, mMessage.getMessage(), "SENT_VIDEOS");

                                    } else {
                                        AppHelper.CustomToast(MessagesActivity.this, getString(R.string.this_video_is_not_exist));
                                    }

                                } else if (mMessage.getAudioFile() != null && !mMessage.getAudioFile().equals("null")) {
                                    if (FilesManager.isFileAudiosSentExists(this, FilesManager.getAudio(mMessage.getAudioFile()))) {
                                        File file = FilesManager.getFileAudioSent(this, mMessage.getAudioFile());
                                        AppHelper.shareIntent(file, this, mMessage.getMessage(), "SENT_AUDIO");

                                    } else {
                                        AppHelper.CustomToast(MessagesActivity.this, getString(R.string.this_audio_is_not_exist));
                                    }

                                } else if (mMessage.getImageFile() != null && !mMessage.getImageFile().equals("null")) {

                                    if (FilesManager.isFileImagesSentExists(this, FilesManager.getImage(mMessage.getImageFile()))) {
                                        File file = FilesManager.getFileImageSent(this, mMessage.getImageFile());
                                        AppHelper.shareIntent(file, this, mMessage.getMessage(), "SENT_IMAGES");

                                    } else {
                                        AppHelper.CustomToast(MessagesActivity.this, getString(R.string.this_image_is_not_exist));
                                    }

                                } else if (mMessage.getDocumentFile() != null && !mMessage.getDocumentFile().equals("null")) {

                                    if (FilesManager.isFileDocumentsSentExists(this, FilesManager.getDocument(mMessage.getDocumentFile()))) {
                                        File file = FilesManager.getFileDocumentSent(this, mMessage.getDocumentFile());
                                        AppHelper.shareIntent(file, this, mMessage.getMessage(), "SENT_DOCUMENTS");

                                    } else {
                                        AppHelper.CustomToast(MessagesActivity.this, getString(R.string.this_document_is_not_exist));
                                    }

                                }
                            } else {

                                if (mMessage.getVideoFile() != null && !mMessage.getVideoFile().equals("null")) {
                                    if (FilesManager.isFileVideosExists(this, FilesManager.getVideo(mMessage.getVideoFile()))) {
                                        File file = FilesManager.getFileVideo(this, mMessage.getVideoFile());
                                        AppHelper.shareIntent(file, this, mMessage.getMessage(), "SENT_VIDEOS");

                                    } else {
                                        AppHelper.CustomToast(MessagesActivity.this, getString(R.string.this_video_is_not_exist));
                                    }

                                } else if (mMessage.getAudioFile() != null && !mMessage.getAudioFile().equals("null")) {
                                    if (FilesManager.isFileAudioExists(this, FilesManager.getAudio(mMessage.getAudioFile()))) {
                                        File file = FilesManager.getFileAudio(this, mMessage.getAudioFile());
                                        AppHelper.shareIntent(file, this, mMessage.getMessage(), "SENT_AUDIO");

                                    } else {
                                        AppHelper.CustomToast(MessagesActivity.this, getString(R.string.this_audio_is_not_exist));
                                    }

                                } else if (mMessage.getImageFile() != null && !mMessage.getImageFile().equals("null")) {

                                    if (FilesManager.isFileImagesExists(this, FilesManager.getImage(mMessage.getImageFile()))) {
                                        File file = FilesManager.getFileImage(this, mMessage.getImageFile());
                                        AppHelper.shareIntent(file, this, mMessage.getMessage(), "SENT_IMAGES");

                                    } else {
                                        AppHelper.CustomToast(MessagesActivity.this, getString(R.string.this_image_is_not_exist));
                                    }

                                } else if (mMessage.getDocumentFile() != null && !mMessage.getDocumentFile().equals("null")) {

                                    if (FilesManager.isFileDocumentsExists(this, FilesManager.getDocument(mMessage.getDocumentFile()))) {
                                        File file = FilesManager.getFileDocument(this, mMessage.getDocumentFile());
                                        AppHelper.shareIntent(file, this, mMessage.getMessage(), "SENT_DOCUMENTS");

                                    } else {
                                        AppHelper.CustomToast(MessagesActivity.this, getString(R.string.this_document_is_not_exist));
                                    }

                                }

                            }

                        } else {
                            // Same choice of file as above, with no text attached to the share.
                            if (mMessage.getSenderID() == PreferenceManager.getID(MessagesActivity.this)) {
                                if (mMessage.getVideoFile() != null && !mMessage.getVideoFile().equals("null")) {
                                    if (FilesManager.isFileVideosSentExists(this, FilesManager.getVideo(mMessage.getVideoFile()))) {
                                        File file = FilesManager.getFileVideoSent(this, mMessage.getVideoFile());
                                        AppHelper.shareIntent(file, this, null, "SENT_VIDEOS");
                                    } else {
                                        AppHelper.CustomToast(MessagesActivity.this, getString(R.string.this_video_is_not_exist));
                                    }

                                } else if (mMessage.getAudioFile() != null && !mMessage.getAudioFile().equals("null")) {
                                    if (FilesManager.isFileAudiosSentExists(this, FilesManager.getAudio(mMessage.getAudioFile()))) {
                                        File file = FilesManager.getFileAudioSent(this, mMessage.getAudioFile());
                                        AppHelper.shareIntent(file, this, null, "SENT_AUDIO");

                                    } else {
                                        AppHelper.CustomToast(MessagesActivity.this, getString(R.string.this_audio_is_not_exist));
                                    }

                                } else if (mMessage.getImageFile() != null && !mMessage.getImageFile().equals("null")) {

                                    if (FilesManager.isFileImagesSentExists(this, FilesManager.getImage(mMessage.getImageFile()))) {
                                        File file = FilesManager.getFileImageSent(this, mMessage.getImageFile());
                                        AppHelper.shareIntent(file, this, null, "SENT_IMAGES");
                                    } else {
                                        AppHelper.CustomToast(MessagesActivity.this, getString(R.string.this_image_is_not_exist));
                                    }

                                } else if (mMessage.getDocumentFile() != null && !mMessage.getDocumentFile().equals("null")) {

                                    if (FilesManager.isFileDocumentsSentExists(this, FilesManager.getDocument(mMessage.getDocumentFile()))) {
                                        File file = FilesManager.getFileDocumentSent(this, mMessage.getDocumentFile());
                                        AppHelper.shareIntent(file, this, null, "SENT_DOCUMENTS");

                                    } else {
                                        AppHelper.CustomToast(MessagesActivity.this, getString(R.string.this_document_is_not_exist));
                                    }

                                }

                            } else {
                                if (mMessage.getVideoFile() != null && !mMessage.getVideoFile().equals("null")) {
                                    if (FilesManager.isFileVideosExists(this, FilesManager.getVideo(mMessage.getVideoFile()))) {
                                        File file = FilesManager.getFileVideo(this, mMessage.getVideoFile());
                                        AppHelper.shareIntent(file, this, null, "SENT_VIDEOS");

                                    } else {
                                        AppHelper.CustomToast(MessagesActivity.this, getString(R.string.this_video_is_not_exist));
                                    }

                                } else if (mMessage.getAudioFile() != null && !mMessage.getAudioFile().equals("null")) {
                                    if (FilesManager.isFileAudioExists(this, FilesManager.getAudio(mMessage.getAudioFile()))) {
                                        File file = FilesManager.getFileAudio(this, mMessage.getAudioFile());
                                        AppHelper.shareIntent(file, this, null, "SENT_AUDIO");

                                    } else {
                                        AppHelper.CustomToast(MessagesActivity.this, getString(R.string.this_audio_is_not_exist));
                                    }

                                } else if (mMessage.getImageFile() != null && !mMessage.getImageFile().equals("null")) {

                                    if (FilesManager.isFileImagesExists(this, FilesManager.getImage(mMessage.getImageFile()))) {
                                        File file = FilesManager.getFileImage(this, mMessage.getImageFile());
                                        AppHelper.shareIntent(file, this, null, "SENT_IMAGES");

                                    } else {
                                        AppHelper.CustomToast(MessagesActivity.this, getString(R.string.this_image_is_not_exist));
                                    }

                                } else if (mMessage.getDocumentFile() != null && !mMessage.getDocumentFile().equals("null")) {

                                    if (FilesManager.isFileDocumentsExists(this, FilesManager.getDocument(mMessage.getDocumentFile()))) {
                                        File file = FilesManager.getFileDocument(this, mMessage.getDocumentFile());
                                        AppHelper.shareIntent(file, this, null, "SENT_DOCUMENTS");

                                    } else {
                                        AppHelper.CustomToast(MessagesActivity.this, getString(R.string.this_document_is_not_exist));
                                    }

                                }
                            }


                        }

                    }
                } else {
                    AppHelper.CustomToast(MessagesActivity.this, getString(R.string.you_can_share_more_then_one));
                }


                break;


            // Forwards the selected texts to the contact picker and finishes this chat.
            // "messageCopied" is the same extra that onCreate reads to send texts one after
            // another.
            case R.id.transfer_message:

                if (selectedItemCount != 0) {
                    ArrayList<String> stringArrayList = new ArrayList<>();
                    for (int i = 0; i < selectedItemCount; i++) {
                        int position = mMessagesAdapter.getSelectedItems().get(i);
                        MessagesModel mMessage = mMessagesAdapter.getItem(position);
                        // Each text is unescaped before it is sent on, so it matches what was
                        // shown.
                        stringArrayList.add(StringEscapeUtils.unescapeJava(mMessage.getMessage()));
                    }


                    if (stringArrayList.size() != 0) {
                        Intent intent = new Intent(MessagesActivity.this, TransferMessageContactsActivity.class);
                        intent.putExtra("messageCopied", stringArrayList);
                        startActivity(intent);
                        MessagesActivity.this.finish();
                    } else {
                        AppHelper.CustomToast(MessagesActivity.this, getString(R.string.this_message_empty));
                    }

                }

                break;

            // Deletes the selected messages after confirmation, one async transaction each, and
            // then fixes up the conversation row.
            case R.id.delete_message:


                if (selectedItemCount != 0) {
                    // The Yes handler uses this instance later, when the user answers.
                    Realm realmInstance = WhatsCloneApplication.getRealmDatabaseInstance();

                    AlertDialog.Builder builder = new AlertDialog.Builder(MessagesActivity.this);
                    builder.setMessage(R.string.message_delete);

                    builder.setPositiveButton(R.string.Yes, (dialog, which) -> {

                        AppHelper.showDialog(MessagesActivity.this, getString(R.string.deleting_chat));

                        // Each selected message is deleted in its own async transaction. After the
                        // last one is gone the conversation row is deleted too; otherwise its last
                        // message is updated. The rows go from the bottom up, so each removal
                        // leaves the positions of those still to go unchanged.
                        for (int i = selectedItemCount - 1; i >= 0; i--) {
                            // The position and id are captured before the transaction, so the
                            // callbacks do not depend on the selection list, which is cleared at
                            // the end of this handler.
                            int position = mMessagesAdapter.getSelectedItems().get(i);
                            MessagesModel selectedMessage = mMessagesAdapter.getItem(position);
                            // The event is posted once per selected message, before that message's
                            // deletion starts.
                            EventBus.getDefault().post(new Pusher("deleteConversation", ConversationID));
                            int id = selectedMessage.getId();

                            realmInstance.executeTransactionAsync(bgRealm ->
                            {
                                MessagesModel mMessagesModel = bgRealm.where(MessagesModel.class).equalTo("id", id).equalTo("conversationID", ConversationID).findFirst();
                                mMessagesModel.deleteFromRealm();

                            }, () -> {
                                AppHelper.LogCat("Message deleted successfully MessagesActivity ");

                                // Removes the row at the position captured for this message once
                                // its deletion has committed.
                                mMessagesAdapter.removeMessageItem(position);

                                // When the last message of the conversation is gone, the
                                // conversation row is deleted too; otherwise its last-message
                                // fields take the newest message left.
                                if (realmInstance.where(MessagesModel.class).equalTo("conversationID", ConversationID).findAll().size() == 0) {

                                    realmInstance.executeTransactionAsync(bgRealm -> {
                                                ConversationsModel mConversationsModel = bgRealm.where(ConversationsModel.class).equalTo("id", ConversationID).findFirst();
                                                mConversationsModel.deleteFromRealm();
                                            }, () -> {
                                                AppHelper.LogCat("Conversation deleted successfully MessagesActivity ");
                                                EventBus.getDefault().post(new Pusher("MessagesCounter"));
                                                NotificationsManager.SetupBadger(MessagesActivity.this);
                                            }, error -> {
                                                AppHelper.LogCat("delete conversation failed MessagesActivity " + error.getMessage());
                                            }
                                    );


                                } else {


                                    // last() takes the final row of this query's results as the
                                    // new last message.
                                    final MessagesModel messagesModel = realmInstance.where(MessagesModel.class).equalTo("conversationID", ConversationID).findAll().last();
                                    if (!messagesModel.isValid()) {
                                        return;
                                    }

                                    realmInstance.executeTransactionAsync(bgRealm -> {

                                        ConversationsModel model = bgRealm.where(ConversationsModel.class).equalTo("id", ConversationID).findFirst();

                                        model.setLastMessage(messagesModel.getMessage());
                                        model.setLastMessageId(messagesModel.getId());

                                        bgRealm.copyToRealmOrUpdate(model);

                                    }, () -> {
                                        AppHelper.LogCat("Conversation deleted successfully  MessagesActivity ");
                                        EventBus.getDefault().post(new Pusher("MessagesCounter"));
                                        NotificationsManager.SetupBadger(MessagesActivity.this);

                                    }, err -> {
                                        AppHelper.LogCat("delete conversation failed  MessagesActivity" + err.getMessage());
                                    });
                                }
                            }, error -> {
                                AppHelper.LogCat("delete message failed  MessagesActivity" + error.getMessage());
                            });
                        }

                        // Runs right after all deletions have been queued, before any of them
                        // finishes.
                        AppHelper.hideDialog();

                        if (actionMode != null) {
                            mMessagesAdapter.clearSelections();
                            actionMode.finish();
                            getSupportActionBar().show();
                        }
                    });

                    builder.setNegativeButton(R.string.No, (dialog, which) -> {

                    });

                    builder.show();

                    realmInstance.close();
                }


                break;

            default:
                return false;

        }
        // Every handled item ends here with false.
        return false;
    }

    /**
     * Undoes onCreateActionMode: clears the reference so long presses can start a bar again,
     * clears the selections, shows the action bar and restores the dark status bar color.
     */
    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        this.actionMode = null;
        mMessagesAdapter.clearSelections();
        getSupportActionBar().show();
        if (AppHelper.isAndroid5()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(AppHelper.getColor(this, R.color.colorPrimaryDark));
        }
    }

    /**
     * Called from the gesture listener's single tap; outside selection mode a tap does nothing
     * here.
     */
    @Override
    public void onClick(View view) {
        int idx = messagesList.getChildAdapterPosition(view);
        if (actionMode != null) {
            ToggleSelection(idx);
        }
    }


    /**
     * The application sends connectivity changes to onNetworkConnectionChanged from the time this
     * screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        WhatsCloneApplication.getInstance().setConnectivityListener(this);
    }


    /**
     * Three states: offline (not connected, not waiting), back online (connected after waiting),
     * and any other combination, which shows the waiting message. Each state shows its own
     * snackbar and updates networkStatus.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected, boolean waitConnection) {
        if (!isConnected && !waitConnection) {

            AppHelper.Snackbar(this, mView, getString(R.string.connection_is_not_available), R.color.colorOrangeLight, R.color.colorWhite);
            networkStatus = false;

        } else if (isConnected && waitConnection) {

            networkStatus = true;


            AppHelper.Snackbar(this, mView, getString(R.string.connection_is_available), R.color.colorGreenDark, R.color.colorWhite);
            if (isGroup) {
                // On reconnecting, a group chat retries its unsent attachments after one second,
                // without the network check; one-to-one chats are not retried here.
                new Handler().postDelayed(() -> unSentMessagesGroup(groupID, false), 1000);
            }
        } else {
            AppHelper.Snackbar(this, mView, getString(R.string.waiting_for_network), R.color.colorOrange, R.color.colorWhite);
        }
    }

    /**
     * Downsamples the photo to roughly 500,000 pixels, applies its EXIF orientation, writes it
     * back over the same file and opens the preview. Returns null when opening or reading the
     * stream fails; the photo is then dropped, as the preview's cancel drops it.
     */
    private Bitmap getBitmap(String photoPath) {
        // The photo is read twice through a content URI for its file: once for its size only, then
        // for the pixels.
        File file = new File(photoPath);
        Uri uri = Uri.fromFile(file);
        ContentResolver cr = getContentResolver();
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(photoPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Without readable EXIF data the orientation is UNDEFINED, and rotateBitmap returns the
        // bitmap unchanged.
        int orientation = exif == null ? ExifInterface.ORIENTATION_UNDEFINED : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        System.out.println("orientation--" + orientation);
        Bitmap b = null;
        try {
            // With inJustDecodeBounds, only the width and height are read and no pixels are
            // loaded.
            InputStream in = cr.openInputStream(uri);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            // Finds the smallest scale whose pixel count divided by scale squared is at most
            // 500,000. A 4000x3000 photo has 12,000,000 pixels and needs scale 5, since 12,000,000
            // / 25 = 480,000.
            int scale = 1;
            while ((options.outWidth * options.outHeight) * (1 / Math.pow(scale, 2)) > 500000) {
                scale++;
            }
            Log.d("TAG", "scale = " + scale + ", orig-width: " + options.outWidth + ", orig-height: " + options.outHeight);

            Bitmap resultBitmap = null;

            in = cr.openInputStream(uri);
            // Steps back one scale so the decoded image stays above the target, then resizes it
            // exactly. Scale 5 becomes inSampleSize 4, and 4000x3000 decodes to 1000x750.
            if (scale > 1) {
                scale--;
                // scale to max possible inSampleSize that still yields an image
                // larger than target
                options = new BitmapFactory.Options();
                options.inSampleSize = scale;
                // BitmapFactory uses powers of two for inSampleSize, so a requested 3 decodes as
                // 2; the resize below corrects the result either way.
                resultBitmap = BitmapFactory.decodeStream(in, null, options);

                // resize to desired dimensions
                int height = resultBitmap.getHeight();
                int width = resultBitmap.getWidth();
                Log.d("TAG", "1th scale operation dimenions - width: " + width + ",height: " + height);

                // Keeps the aspect ratio at about 500,000 pixels: for 1000x750, y = sqrt(500000 /
                // 1.333) ≈ 612 and x ≈ 816, which gives about 499,000 pixels.
                double y = Math.sqrt(500000 / (((double) width) / height));
                double x = (y / height) * width;

                // The half-size decode is recycled once the scaled copy exists.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(resultBitmap, (int) x, (int) y, true);
                resultBitmap.recycle();
                resultBitmap = scaledBitmap;

            } else {
                resultBitmap = BitmapFactory.decodeStream(in);
            }
            in.close();

            Log.d("TAG", "bitmap size - width: " + resultBitmap.getWidth() + ", height: " + resultBitmap.getHeight());
            b = resultBitmap;
            b = rotateBitmap(b, orientation);

            // The original file is replaced: the shrunk, rotated photo is written to the same
            // path, so a PNG becomes JPEG data under its old name.
            if (file.exists()) {
                file.delete();
            }


            try {
                FileOutputStream out = new FileOutputStream(file);
                // Quality 90 JPEG; a failure to write is only printed, and FileSize below then
                // measures whatever is on disk.
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // FileSize reflects the rewritten file, not the photo as it was picked or taken.
            FileSize = String.valueOf(file.length());

            // Sending now waits for the preview dialog's buttons.
            previewpic(b);


        } catch (IOException e) {
            // The path and size are cleared, so this photo does not go with the next message.
            Log.e("TAG", e.getMessage(), e);
            FileImagePath = null;
            FileSize = "0";
            return null;
        }


        return b;
    }


    /**
     * Takes an EXIF orientation constant, not degrees, and returns a new bitmap with the rotation
     * and mirroring that constant describes; the source is recycled. An unknown or normal
     * orientation returns the source itself.
     */
    public static Bitmap rotateBitmap(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        switch (angle) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            default:
                return source;
        }

        // When the new bitmap cannot be allocated, null is returned and the source is not
        // recycled.
        try {
            Bitmap bmRotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            source.recycle();
            return bmRotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }


    public void previewpic(Bitmap bitmap) {
        // A title-less dialog that shows the photo with send and cancel buttons.
        final Dialog myDialog = new Dialog(this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full width and wrapped height, with a transparent background set below so only the
        // layout's own shape shows.
        myDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myDialog.setContentView(R.layout.verify_image_preview);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        ImageView imageView = myDialog.findViewById(R.id.image_file);
        ImageButton send = myDialog.findViewById(R.id.btnsend);
        Button cancel = myDialog.findViewById(R.id.btncancel);


        imageView.setImageBitmap(bitmap);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FileImagePath = null;
                FileSize = "0";
                myDialog.cancel();
            }
        });

        // Send reuses the FileImagePath and FileSize set before the dialog opened; cancel drops
        // them, so the photo does not go with the next message.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.cancel();
                sendMessage();
            }
        });
        myDialog.show();
    }


    /**
     * Asks the server for the recipient's last-seen time. The reply shows "online" as it is, and
     * any other value as the last-seen label followed by the formatted time; a failure is only
     * logged.
     */
    public void getlastseen() {
        Log.d("", "userid " + PreferenceManager.getID(this));
        APIService.createServiceNew(UserAPI.class).get_last_seenNew(GeneralParams.newPrmClass("BusinessF.Tbl_userF.get_user_last_seen", PreferenceManager.getToken(this), Integer.toString(recipientId), "", "", "", "", "", "", "", ""), new retrofit.Callback<GeneralResponseD<SuccessPojo>>() {
            @Override
            public void success(GeneralResponseD<SuccessPojo> generalResponse, Response response) {
                lastSeen = generalResponse.getD().getLast_seen() ;
                Log.d("Last", "Last seen:" + lastSeen);
                // An empty or missing value leaves the status line unchanged.
                if (lastSeen != null && lastSeen.length() > 0) {
                    DateTime date = UtilsTime.getLastSeenDate(lastSeen);
                    String text = UtilsTime.convertDateToStringLastSeen(MessagesActivity.this, date);
                    // The formatter's result is compared without case, so "Online" is also shown
                    // bare.
                    if (text.equalsIgnoreCase("online")) {
                        statusUser.setText(text);
                    } else {
                        statusUser.setText(getString(R.string.lastSeen) + " " + text);
                    }
                    AnimationsUtil.slideStatus(statusUser);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("", "fail" + error.getMessage());
            }
        });
    }

    /** Hands the attachment message just stored (its id is in the JSON) to the upload. */
    private void uploadStoredMessage(JSONObject object) {
        // optInt returns 0 when the JSON has no messageId, as when the write failed before the id
        // was stored; the lookup then finds nothing and nothing is uploaded.
        MessagesModel stored = realm.where(MessagesModel.class).equalTo("id", object.optInt("messageId")).findFirst();
        if (stored != null) {
            // Routed through EventBus, so onEventMainThread uploads every pending attachment in
            // this chat, this one included.
            EventBus.getDefault().post(new Pusher("uploadMessageFiles", stored, 0, 0));
        }
    }

    private void unSentMessagesForARecipient(int recipientId, boolean checkNetwork) {
        // One-to-one messages addressed to this recipient; uploadMessageFiles adds the sender and
        // upload filters.
        uploadMessageFiles(realm.where(MessagesModel.class).equalTo("isGroup", false).equalTo("recipientID", recipientId), checkNetwork);
    }

    private void unSentMessagesGroup(int groupId, boolean checkNetwork) {
        // Messages of this group; uploadMessageFiles adds the sender and upload filters.
        uploadMessageFiles(realm.where(MessagesModel.class).equalTo("isGroup", true).equalTo("groupID", groupId), checkNetwork);
    }

    /**
     * Uploads the file of each of these messages that this user sent and whose file is not on the
     * server yet (nor on its way), then sends the message through the hub naming the file. With
     * checkNetwork, nothing starts while the phone is offline.
     */
    private void uploadMessageFiles(RealmQuery<MessagesModel> messages, boolean checkNetwork) {
        // Without the check, as in the reconnect path, the uploads are started whatever the
        // network state.
        if (checkNetwork && !Network.isNetworkOnline(this)) {
            return;
        }
        // Only this user's messages whose file is not yet on the server qualify. A failed upload
        // leaves fileUpload false, so the message is tried again on the next pass.
        for (MessagesModel message : messages.equalTo("senderID", senderId).equalTo("fileUpload", false).findAll()) {
            // The adapter tracks running transfers by message id, so a message already on its way
            // is not started twice when a new send and a reconnect overlap.
            if (!mMessagesAdapter.isTransferring(message.getId())) {
                uploadFile(message);
            }
        }
    }

    /** One message's file up (FilesUploadService), its progress shown in its row, then the message through the hub. */
    private void uploadFile(MessagesModel message) {
        // The id is captured so the callbacks can reach the row after the message object has
        // changed.
        int id = message.getId();
        // The first file field that is not "null" decides the type, in the order image, video,
        // audio: a message with image "null" and a video path is "video", and one with all three
        // "null" is "document".
        String fileType = !message.getImageFile().equals("null") ? "image" : !message.getVideoFile().equals("null") ? "video"
                : !message.getAudioFile().equals("null") ? "audio" : "document";
        // The path is taken from the field that matches the chosen type.
        String path = fileType.equals("image") ? message.getImageFile() : fileType.equals("video") ? message.getVideoFile()
                : fileType.equals("audio") ? message.getAudioFile() : message.getDocumentFile();
        // onFinish and onError are called from the Retrofit reply below; the same object also goes
        // to UploadFilesHelper.
        UploadCallbacks callbacks = new UploadCallbacks() {
            @Override
            public void onUpdate(int progress, String fileName) {
                mMessagesAdapter.updateTransfer(id, progress);
            }

            @Override
            public void onFinish(String fileId, MessagesModel sent) {
                // The row's progress display ends before the message is marked and sent.
                mMessagesAdapter.endTransfer(id);
                // the file is on the server: until the server's copy replaces it, it is not uploaded again
                Realm stored = WhatsCloneApplication.getRealmDatabaseInstance();
                // From now on uploadMessageFiles skips this message, so a later pass does not
                // upload the file again.
                stored.executeTransaction(r -> sent.setFileUpload(true));
                stored.close();
                // Addressed like text messages: group id with type "0" or recipient id with type
                // "2", plus the file type, the server's file name, the size and the duration.
                String to = String.valueOf(sent.isGroup() ? sent.getGroupID() : sent.getRecipientID());
                SignalRService.sendMessage(MessagesActivity.this, to, String.valueOf(id), sent.getMessage(), sent.isGroup() ? "0" : "2",
                        fileType, fileId, sent.getFileSize(), sent.getDuration());
                EventBus.getDefault().post(new Pusher("new_message_conversation", sent.getConversationID()));
            }

            @Override
            public void onError(String errorMsg) {
                // Ends the row's progress display; fileUpload stays false so the next pass
                // retries.
                mMessagesAdapter.endTransfer(id);
                AppHelper.LogCat("upload " + errorMsg);
            }
        };
        // The file on disk is wrapped in UploadFilesHelper, which is the body part of every upload
        // call below.
        UploadFilesHelper file = new UploadFilesHelper(new File(path), callbacks);
        // The upload parameters carry only the method name and the session token.
        GeneralParams prm = GeneralParams.newPrmClass("BusinessF.UploadDownloadF.uploadMessageFile", PreferenceManager.getToken(this), "", "", "", "", "", "", "", "", "");
        // A Retrofit 2 service built against the upload root given here; the other calls in this
        // class use the older Retrofit client.
        FilesUploadService service = new com.zenredex.dubai.api.APIService(this).RootServiceNew(FilesUploadService.class, "https://app.chatapp.example/FormProcessor/PostLogin/");
        retrofit2.Call<GeneralResponseD<FilesResponse>> call;
        if (fileType.equals("image")) {
            call = service.uploadMessageImagenew(file, prm);
        } else if (fileType.equals("video")) {
            // A video also uploads its thumbnail file as a second part with content type
            // image/jpeg.
            call = service.uploadMessageVideoNew(file, RequestBody.create(MediaType.parse("image/jpeg"), new File(message.getVideoThumbnailFile())), prm);
        } else if (fileType.equals("audio")) {
            call = service.uploadMessageAudioNew(file, prm);
        } else {
            call = service.uploadMessageDocumentNew(file, prm);
        }
        // The call is handed to the adapter before it starts, so the row is marked as transferring
        // and holds the call.
        mMessagesAdapter.startTransfer(id, call);
        call.enqueue(new retrofit2.Callback<GeneralResponseD<FilesResponse>>() {
            @Override
            public void onResponse(retrofit2.Call<GeneralResponseD<FilesResponse>> call, retrofit2.Response<GeneralResponseD<FilesResponse>> response) {
                runOnUiThread(() -> {
                    // Success needs both an HTTP success code and a body whose own success flag is
                    // true; anything else reports the HTTP code through onError, with "answer 500"
                    // for an HTTP 500.
                    if (response.isSuccessful() && response.body().getD().isSuccess()) {
                        callbacks.onFinish(response.body().getD().getFilename(), message);
                    } else {
                        callbacks.onError("answer " + response.code());
                    }
                });
            }

            @Override
            public void onFailure(retrofit2.Call<GeneralResponseD<FilesResponse>> call, Throwable t) {
                runOnUiThread(() -> callbacks.onError(String.valueOf(t.getMessage())));
            }
        });
    }

}
