/*
 * Binds one row per MessagesModel in mMessagesModel, drawing its text, ticks and attachments. Rows
 * are redrawn by message id through updateStatusMessageItem, which scans the list, so every piece
 * of per-message state is keyed by id. Transfers are tracked by id in transfers and progress,
 * moved along by startTransfer, updateTransfer and endTransfer. Its own download thread reports
 * back through runOnUiThread. A single MediaPlayer, with playingId, serves every audio row: play()
 * loads or resumes it, audioTicker redraws the playing row every 500 ms, and stopAudio() releases
 * it. Selection, in contrast, is kept by adapter position.
 */
package com.zenredex.dubai.adapters.recyclerView.messages;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.text.style.BackgroundColorSpan;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.zenredex.dubai.R;
import com.zenredex.dubai.api.APIService;
import com.zenredex.dubai.api.FilesDownloadService;
import com.zenredex.dubai.app.GeneralParams;
import com.zenredex.dubai.app.expoGnr;
import com.zenredex.dubai.helpers.AppHelper;
import com.zenredex.dubai.helpers.Files.FilesManager;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.helpers.UtilsTime;
import com.zenredex.dubai.interfaces.AudioCallbacks;
import com.zenredex.dubai.interfaces.DownloadCallbacks;
import com.zenredex.dubai.models.messages.MessagesModel;
import com.zenredex.dubai.models.users.Pusher;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The messages of the open chat: own ones on the right with their ticks, the others' on the left
 * (with the sender's name in groups). Rows can be selected; matches of the search are highlighted.
 * Attachment rows show their file with its upload or download, and play audio in the row.
 */
public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessagesViewHolder> {

    /**
     * Indexed by status clamped to 0–3 when a row is bound. For example, status 7 shows index 3
     * and status -1 shows index 0.
     */
    private static final int[] TICKS = {R.drawable.ic_status_wait, R.drawable.ic_status_sent,
            R.drawable.ic_status_delivered, R.drawable.ic_status_seen};

    private final Activity mActivity;
    /**
     * Used to fetch the stored message in updateMessageItem and to mark a finished download inside
     * a transaction.
     */
    private final Realm realm;
    private List<MessagesModel> mMessagesModel = new ArrayList<>();
    /**
     * Keys are adapter positions, not message ids, so a selection stays on a position.
     */
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();
    private String searchQuery;
    /** The upload or download running for a message (by id), and how far it is, in percent. */
    private final SparseArray<Call<?>> transfers = new SparseArray<>();
    /**
     * An id with no entry reads as 0, which bindTransfer treats as "nothing received yet".
     */
    private final SparseIntArray progress = new SparseIntArray();
    /** The audio playing in a row: its player and message id (0: none). */
    private MediaPlayer mediaPlayer;
    private int playingId;
    /**
     * Bound to the main looper, so the ticker runs on the UI thread, which is where the player is
     * also touched and rows are notified.
     */
    private final Handler audioHandler = new Handler(Looper.getMainLooper());
    private final AudioCallbacks audioCallbacks = new AudioCallbacks() {
        @Override
        public void onStop() {
            stopAudio();
        }

        @Override
        public void onPause() {
            // The ticker is removed so the paused row stops advancing. The redraw then sees
            // isPlaying() false and shows Play.
            audioHandler.removeCallbacks(audioTicker);
            updateStatusMessageItem(playingId);
        }

        @Override
        public void onUpdate(int position) {
            updateStatusMessageItem(playingId);
        }
    };
    /** Twice a second, the playing row's seek bar and time. */
    private final Runnable audioTicker = new Runnable() {
        @Override
        public void run() {
            // The ticker stops rescheduling itself once playback is paused, stopped or released;
            // play() posts it again.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                audioCallbacks.onUpdate(mediaPlayer.getCurrentPosition());
                audioHandler.postDelayed(this, 500);
            }
        }
    };

    public MessagesAdapter(Activity mActivity, Realm realm) {
        this.mActivity = mActivity;
        this.realm = realm;
    }

    public void setMessages(List<MessagesModel> messages) {
        // The caller's list itself is kept, not a copy, so addMessage and removeMessageItem change
        // that list too.
        mMessagesModel = messages;
        notifyDataSetChanged();
    }

    public void addMessage(MessagesModel messagesModel) {
        mMessagesModel.add(messagesModel);
        notifyItemInserted(mMessagesModel.size() - 1);
    }

    /** Shows these messages (the search's matches) in place of the list. */
    public void animateTo(List<MessagesModel> messages) {
        // A copy is made here, so the matches list given by the search is never changed by later
        // adds or removes.
        mMessagesModel = new ArrayList<>(messages);
        notifyDataSetChanged();
    }

    /** The search text whose matches are highlighted. */
    public void setString(String query) {
        searchQuery = query;
    }

    public MessagesModel getItem(int position) {
        return mMessagesModel.get(position);
    }

    public void removeMessageItem(int position) {
        mMessagesModel.remove(position);
        notifyItemRemoved(position);
    }

    /** Redraws the row of this message (its ticks changed). */
    public void updateStatusMessageItem(int messageId) {
        // Every row holding this id is notified, and an id that is not found does nothing.
        for (int i = 0; i < mMessagesModel.size(); i++) {
            if (mMessagesModel.get(i).getId() == messageId) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * oldId below 0: the message kept under that temporary id is now stored under id, and its row
     * shows the stored one. Only the oldest such row: once it is stored under id, a message sent
     * after it may be given the same temporary id. Otherwise oldId is the new status of message id
     * (and of earlier ones): the rows are redrawn.
     */
    public void updateMessageItem(int oldId, int id) {
        // Looked up once before the loop. If nothing is stored under id, no row is replaced, but
        // every row is still redrawn.
        MessagesModel stored = realm.where(MessagesModel.class).equalTo("id", id).findFirst();
        for (int i = 0; i < mMessagesModel.size(); i++) {
            if (oldId < 0 && stored != null && mMessagesModel.get(i).getId() == oldId) {
                mMessagesModel.set(i, stored);
                break;
            }
        }
        // A full redraw also covers the status case, where ticks on several earlier rows may have
        // changed at once.
        notifyDataSetChanged();
    }

    /** Stops the voice note or audio file playing in a row, if any. */
    public void stopAudio() {
        // The ticker is removed before release so it never runs against a released player.
        audioHandler.removeCallbacks(audioTicker);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The id is saved and cleared before the redraw, so the old row binds with playingId 0 and
        // shows Play, position 0 and the stored duration.
        int stopped = playingId;
        playingId = 0;
        updateStatusMessageItem(stopped);
    }

    /** Plays the audio file of message id in its row (again from where it was paused). */
    private void play(int id, File file) {
        // For the same id the paused player is reused as it is, so playback resumes from its
        // position instead of starting over.
        if (playingId != id) {
            stopAudio();
            mediaPlayer = MediaPlayer.create(mActivity, Uri.fromFile(file));
            // MediaPlayer.create returns null when the file cannot be prepared. playingId is then
            // already 0 after stopAudio, so no row shows as playing.
            if (mediaPlayer == null) {
                return;
            }
            playingId = id;
            // Reaching the end goes through stopAudio, which releases the player and resets the
            // row.
            mediaPlayer.setOnCompletionListener(mp -> audioCallbacks.onStop());
        }
        mediaPlayer.start();
        audioHandler.post(audioTicker);
    }

    /** Whether the file of message id is going up or down now. */
    public boolean isTransferring(int id) {
        return transfers.get(id) != null;
    }

    /** The file of message id starts going up or down with this call; its row shows it. */
    public void startTransfer(int id, Call<?> call) {
        // Setting progress to 0 makes bindTransfer show the initial bar rather than the percent
        // bar.
        transfers.put(id, call);
        progress.put(id, 0);
        updateStatusMessageItem(id);
    }

    public void updateTransfer(int id, int percent) {
        progress.put(id, percent);
        updateStatusMessageItem(id);
    }

    /** The transfer of message id is over (done, failed or cancelled). */
    public void endTransfer(int id) {
        // Both entries are cleared, so the bars and Cancel hide, and the start views come back if
        // the file is still pending.
        transfers.remove(id);
        progress.delete(id);
        updateStatusMessageItem(id);
    }

    /** Downloads a received message's file (server name) to where it is kept, its progress shown in the row. */
    private void download(MessagesModel messagesModel, String name, File file) {
        int id = messagesModel.getId();
        DownloadCallbacks callbacks = new DownloadCallbacks() {
            @Override
            public void onUpdate(int percent, String fileName) {
                updateTransfer(id, percent);
            }

            @Override
            public void onFinish(String path, MessagesModel chat) {
                // The flag is written inside a Realm transaction. The row itself decides by
                // whether the file exists.
                realm.executeTransaction(r -> chat.setFileDownLoad(true));
                endTransfer(id);
            }

            @Override
            public void onError(String errorMsg) {
                AppHelper.LogCat("download " + errorMsg);
                endTransfer(id);
            }
        };
        String url = expoGnr.getInstance().getImageUrl(GeneralParams.newQueryStringClass("BusinessF.UploadDownloadF.getGeneralFile",
                PreferenceManager.getToken(mActivity), name, "", "", "", "", "", "", "", ""));
        Call<ResponseBody> call = new APIService(mActivity).RootServiceNew(FilesDownloadService.class,
                "https://app.chatapp.example/FormProcessor/PostLogin/").downloadLargeFileSizeUrlSync(url);
        // The call is registered before the thread starts, so the row shows the initial bar at
        // once and Cancel can already reach this call.
        startTransfer(id, call);
        // call.execute() blocks, so it runs off the main thread. Each callback is posted back with
        // runOnUiThread because the callbacks change adapter state and notify rows.
        new Thread(() -> {
            // written beside the file first, so that a file that is there is a whole one
            File part = new File(file.getPath() + ".part");
            try {
                Response<ResponseBody> response = call.execute();
                if (!response.isSuccessful()) {
                    // A non-success answer takes the same path as a failed read: the part file is
                    // deleted and onError then ends the transfer.
                    throw new IOException("answer " + response.code());
                }
                long length = response.body().contentLength();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[4096];
                    long got = 0;
                    int told = 0, read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        got += read;
                        // For example, with a stated length of 200000 and 50000 bytes received,
                        // percent is 25. When the stated length is smaller than what has arrived,
                        // as with 0, percent reads 100 and never passes it.
                        int percent = (int) (100 * got / Math.max(length, got));
                        // Only a rise of a whole percent is posted, so the UI gets at most 100
                        // updates rather than one per 4 KB buffer.
                        if (percent > told) {
                            told = percent;
                            mActivity.runOnUiThread(() -> callbacks.onUpdate(percent, name));
                        }
                    }
                }
                // The streams are closed by this point, so the renamed file is complete.
                if (!part.renameTo(file)) {
                    throw new IOException("cannot keep " + file);
                }
                mActivity.runOnUiThread(() -> callbacks.onFinish(file.getPath(), messagesModel));
            } catch (IOException e) {
                // A cancelled or failed call also ends here, so a partial file is never left
                // beside the kept one.
                part.delete();
                mActivity.runOnUiThread(() -> callbacks.onError(e.getMessage()));
            }
        }).start();
    }

    public void toggleSelection(int position) {
        // Selecting the same position twice clears it. The notify redraws the row's activated
        // state.
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            // The keys come out in ascending order. For example, selecting position 5 and then 2
            // returns [2, 5].
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mMessagesModel.size();
    }

    @Override
    public MessagesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessagesViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.row_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessagesViewHolder holder, int position) {
        MessagesModel messagesModel = mMessagesModel.get(position);
        // A row is own when its sender ID equals the ID stored for this user. This decides the
        // side, the colour, the ticks and upload versus download.
        boolean own = messagesModel.getSenderID() == PreferenceManager.getID(mActivity);
        ((LinearLayout) holder.itemView).setGravity(own ? Gravity.END : Gravity.START);
        holder.itemView.findViewById(R.id.message_bubble).setBackgroundColor(ContextCompat.getColor(mActivity,
                own ? R.color.colorBubbleOwn : R.color.colorWhite));
        holder.itemView.setActivated(selectedItems.get(position, false));

        holder.senderName.setVisibility(!own && messagesModel.isGroup() ? View.VISIBLE : View.GONE);
        holder.senderName.setText(messagesModel.getUsername() != null ? messagesModel.getUsername() : messagesModel.getPhone());
        String text = text(StringEscapeUtils.unescapeJava(messagesModel.getMessage()));
        // Rows with no text, such as those with only a file, hide the text view.
        holder.message.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        holder.message.setText(highlight(text));
        holder.date.setText(UtilsTime.getMessageTime(messagesModel.getDate()));
        holder.statusMessages.setVisibility(own ? View.VISIBLE : View.GONE);
        holder.statusMessages.setImageResource(TICKS[Math.max(0, Math.min(messagesModel.getStatus(), 3))]);
        bindFiles(holder, messagesModel, own);
    }

    /**
     * The file of a row, by its kind: shown and opened once it is on the phone; an own one not on the
     * server yet with its upload (bar and Cancel, or Retry), a received one not downloaded yet with
     * its download (Download, or bar and Cancel). An own file lies where it was taken until the server
     * has it, then in the Sent folder under its server name; a received one where FilesManager says.
     */
    private void bindFiles(MessagesViewHolder h, MessagesModel m, boolean own) {
        String image = m.getImageFile(), video = m.getVideoFile(), audio = m.getAudioFile(), document = m.getDocumentFile();
        // Each kind is shown independently, so one message can show several attachment layouts.
        h.imageLayout.setVisibility(isFile(image) ? View.VISIBLE : View.GONE);
        h.videoLayout.setVisibility(isFile(video) ? View.VISIBLE : View.GONE);
        h.audioLayout.setVisibility(isFile(audio) ? View.VISIBLE : View.GONE);
        h.documentLayout.setVisibility(isFile(document) ? View.VISIBLE : View.GONE);
        if (isFile(image)) {
            // Own and received files are looked up in different places, and every view below, and
            // both transfers, depend on whether this File exists.
            File file = own ? ownFile(image, FilesManager.getFileImageSent(mActivity, image))
                    : new File(FilesManager.getFileImagePath(mActivity, image));
            bindTransfers(m, own, image, file, h.mProgressUploadImage, h.mProgressUploadImageInitial, h.cancelUploadImage,
                    new View[]{h.retryUploadImage}, h.mProgressDownloadImage, h.mProgressDownloadImageInitial, h.cancelDownloadImage,
                    new View[]{h.downloadImage});
            h.fileSizeImage.setText(size(m));
            // Until the file is on the phone, a placeholder icon is shown, and tapping the image
            // does nothing.
            if (file.exists()) {
                Picasso.with(mActivity).load(file).fit().centerCrop().into(h.imageFile);
            } else {
                h.imageFile.setImageResource(R.drawable.ic_attach_image);
            }
            h.imageFile.setOnClickListener(v -> {
                if (file.exists()) {
                    AppHelper.LaunchImagePreviewActivity(mActivity, "image", file.getPath());
                }
            });
        }
        if (isFile(video)) {
            File file = own ? ownFile(video, FilesManager.getFileVideoSent(mActivity, video))
                    : new File(FilesManager.getFileVideoPath(mActivity, video));
            bindTransfers(m, own, video, file, h.mProgressUploadVideo, h.mProgressUploadVideoInitial, h.cancelUploadVideo,
                    new View[]{h.retryUploadVideo}, h.mProgressDownloadVideo, h.mProgressDownloadVideoInitial, h.cancelDownloadVideo,
                    new View[]{h.downloadVideo});
            h.fileSizeVideo.setText(size(m));
            h.videoTotalDuration.setText(UtilsTime.getFileTime(parseNumber(m.getDuration())));
            String thumbnail = m.getVideoThumbnailFile();
            if (thumbnail != null && new File(thumbnail).exists()) {
                Picasso.with(mActivity).load(new File(thumbnail)).fit().centerCrop().into(h.videoThumbnailFile);
            } else {
                h.videoThumbnailFile.setImageResource(R.drawable.ic_attach_video);
            }
            h.playBtnVideo.setVisibility(file.exists() ? View.VISIBLE : View.GONE);
            h.playBtnVideo.setOnClickListener(v -> AppHelper.LaunchVideoPreviewActivity(mActivity, file.getPath(), own));
        }
        if (isFile(audio)) {
            File file = own ? ownFile(audio, FilesManager.getFileAudioSent(mActivity, audio))
                    : new File(FilesManager.getFileAudioPath(mActivity, audio));
            bindTransfers(m, own, audio, file, h.mProgressUploadAudio, h.mProgressUploadAudioInitial, h.cancelUploadAudio,
                    new View[]{h.retryUploadAudio, h.retryUploadAudioButton}, h.mProgressDownloadAudio, h.mProgressDownloadAudioInitial,
                    h.cancelDownloadAudio, new View[]{h.retryDownloadAudio, h.retryDownloadAudioButton});
            // Player state is read only for the row that is loaded now. Every other audio row
            // shows position 0 and its stored duration.
            boolean loaded = playingId == m.getId() && mediaPlayer != null;
            boolean playing = loaded && mediaPlayer.isPlaying();
            int position = loaded ? mediaPlayer.getCurrentPosition() : 0;
            // The stored duration is parsed text and is 0 when it is missing or not a number.
            long duration = loaded ? mediaPlayer.getDuration() : parseNumber(m.getDuration());
            h.playBtnAudio.setVisibility(file.exists() && !playing ? View.VISIBLE : View.GONE);
            h.pauseBtnAudio.setVisibility(playing ? View.VISIBLE : View.GONE);
            // The maximum is set before the progress because SeekBar clamps progress to the
            // current maximum.
            h.audioSeekBar.setMax((int) duration);
            h.audioSeekBar.setProgress(position);
            h.audioCurrentDurationAudio.setText(UtilsTime.getFileTime(position));
            h.audioTotalDurationAudio.setText(UtilsTime.getFileTime(duration));
            // play() with the id that is already loaded resumes the paused player rather than
            // reloading it.
            h.playBtnAudio.setOnClickListener(v -> play(m.getId(), file));
            h.pauseBtnAudio.setOnClickListener(v -> {
                mediaPlayer.pause();
                audioCallbacks.onPause();
            });
        }
        if (isFile(document)) {
            File file = own ? ownFile(document, FilesManager.getFileDocumentSent(mActivity, document))
                    : new File(FilesManager.getFileDocumentPath(mActivity, document));
            bindTransfers(m, own, document, file, h.mProgressUploadDocument, h.mProgressUploadDocumentInitial, h.cancelUploadDocument,
                    new View[]{h.retryUploadDocument, h.retryUploadDocumentButton}, h.mProgressDownloadDocument,
                    h.mProgressDownloadDocumentInitial, h.cancelDownloadDocument,
                    new View[]{h.retryDownloadDocument, h.retryDownloadDocumentButton});
            h.documentTitle.setText(file.getName());
            h.fileSizeDocument.setText(size(m));
            h.documentImage.setOnClickListener(v -> {
                if (file.exists()) {
                    // The file is handed out through a FileProvider URI with read permission
                    // granted, and always with the PDF MIME type.
                    Intent view = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            .setDataAndType(FileProvider.getUriForFile(mActivity, "com.example.android.fileprovider", file), "application/pdf");
                    mActivity.startActivity(Intent.createChooser(view, file.getName()));
                }
            });
        }
    }

    /** The upload views of an own row and the download views of a received one (the others hidden). */
    private void bindTransfers(MessagesModel m, boolean own, String name, File file, ProgressBar upload, ProgressBar uploadInitial,
                               View cancelUpload, View[] retryUpload, ProgressBar download, ProgressBar downloadInitial,
                               View cancelDownload, View[] startDownload) {
        // An upload is pending while the server lacks an own file. Retry posts an
        // "uploadMessageFiles" Pusher event on the default EventBus and does not upload here.
        bindTransfer(m.getId(), own && !m.isFileUpload(), upload, uploadInitial, cancelUpload, retryUpload,
                v -> EventBus.getDefault().post(new Pusher("uploadMessageFiles", m, 0, 0)));
        // A download is pending while a received file is missing from the phone. Its start views
        // call download().
        bindTransfer(m.getId(), !own && !file.exists(), download, downloadInitial, cancelDownload, startDownload,
                v -> download(m, name, file));
    }

    /** While the file is pending: its bar (the first one until something went) and Cancel while it goes, else the start views. */
    private void bindTransfer(int id, boolean pending, ProgressBar bar, ProgressBar initial, View cancel, View[] starts,
                              View.OnClickListener start) {
        // Progress 0 shows the initial bar. For example, 37 shows the percent bar at 37 and hides
        // the initial one.
        boolean running = pending && isTransferring(id);
        bar.setVisibility(running && progress.get(id) > 0 ? View.VISIBLE : View.GONE);
        bar.setProgress(progress.get(id));
        initial.setVisibility(running && progress.get(id) == 0 ? View.VISIBLE : View.GONE);
        cancel.setVisibility(running ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> {
            // This is checked again at tap time because the transfer may have ended after the row
            // was bound.
            if (isTransferring(id)) {
                transfers.get(id).cancel();
            }
        });
        for (View view : starts) {
            // The start views, Retry or Download, show only while the file is pending and nothing
            // is running, so a second transfer cannot start alongside one that is running.
            view.setVisibility(pending && !running ? View.VISIBLE : View.GONE);
            view.setOnClickListener(start);
        }
    }

    /** A file field names a file unless it holds the text "null". */
    private static boolean isFile(String field) {
        // For example, a field holding the text "null", as a JSON null stored as text would give,
        // counts as no file.
        return field != null && !field.equals("null");
    }

    /** An own file: at its path until the server names it, then the Sent folder's file. */
    private static File ownFile(String field, File sent) {
        // For example, "/a/b.jpg" is used as it is, while "b.jpg" gives the Sent folder's file.
        return field.startsWith("/") ? new File(field) : sent;
    }

    private String size(MessagesModel m) {
        // A size that cannot be read is formatted as zero bytes.
        return Formatter.formatShortFileSize(mActivity, parseNumber(m.getFileSize()));
    }

    /** A stored number (size, duration); 0 when there is none. */
    private static long parseNumber(String value) {
        try {
            // A null value also throws NumberFormatException and so gives 0.
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A shared location (JSON text marked "$ZenreDexLoc$") shows its address, or its coordinates. */
    private static String text(String message) {
        try {
            // Plain text fails to parse and is returned unchanged. A null message ends in the
            // catch as well and is returned as null.
            JSONObject location = new JSONObject(message);
            if ("$ZenreDexLoc$".equals(location.optString("prefix"))) {
                // For example, {"prefix":"$ZenreDexLoc$","latitude":25.2,"longitude":55.3} with no
                // address shows "25.2, 55.3".
                return location.optString("address", location.getDouble("latitude") + ", " + location.getDouble("longitude"));
            }
        } catch (JSONException | NullPointerException e) {
            // plain text
        }
        return message;
    }

    private CharSequence highlight(String text) {
        // The match ignores case and surrounding spaces, and only the first match is marked. For
        // example, " hi " in "Oh hi" marks characters 3 to 5.
        String query = searchQuery == null ? "" : searchQuery.trim().toLowerCase();
        int at = query.isEmpty() || text == null ? -1 : text.toLowerCase().indexOf(query);
        if (at < 0) {
            return text;
        }
        Spannable marked = new SpannableString(text);
        marked.setSpan(new BackgroundColorSpan(ContextCompat.getColor(mActivity, R.color.colorAccent)), at, at + query.length(), 0);
        return marked;
    }

    /** One message row; its views are bound by MessagesAdapter$MessagesViewHolder$$ViewBinder. */
    public static class MessagesViewHolder extends RecyclerView.ViewHolder {
        TextView message, date, senderName;
        ImageView statusMessages;

        View imageLayout, cancelUploadImage, retryUploadImage, cancelDownloadImage, downloadImage;
        ImageView imageFile, imageMap;
        ProgressBar mProgressUploadImage, mProgressUploadImageInitial, mProgressDownloadImage, mProgressDownloadImageInitial;
        TextView fileSizeImage;

        View videoLayout, playBtnVideo, cancelUploadVideo, retryUploadVideo, cancelDownloadVideo, downloadVideo;
        ImageView videoThumbnailFile;
        ProgressBar mProgressUploadVideo, mProgressUploadVideoInitial, mProgressDownloadVideo, mProgressDownloadVideoInitial;
        TextView fileSizeVideo, videoTotalDuration;

        View audioLayout, cancelUploadAudio, retryUploadAudio, retryUploadAudioButton, cancelDownloadAudio,
                retryDownloadAudio, retryDownloadAudioButton, playBtnAudio, pauseBtnAudio;
        ImageView userAudioImage;
        ProgressBar mProgressUploadAudio, mProgressUploadAudioInitial, mProgressDownloadAudio, mProgressDownloadAudioInitial;
        SeekBar audioSeekBar;
        TextView audioCurrentDurationAudio, audioTotalDurationAudio;

        View documentLayout, cancelUploadDocument, retryUploadDocument, retryUploadDocumentButton, cancelDownloadDocument,
                retryDownloadDocument, retryDownloadDocumentButton;
        ImageView documentImage;
        ProgressBar mProgressUploadDocument, mProgressUploadDocumentInitial, mProgressDownloadDocument, mProgressDownloadDocumentInitial;
        TextView documentTitle, fileSizeDocument;

        MessagesViewHolder(View itemView) {
            super(itemView);
            // Fills the fields from the row layout once per view holder. Rows are then bound many
            // times, so every listener set while binding replaces the previous one.
            ButterKnife.bind(this, itemView);
        }
    }
}
