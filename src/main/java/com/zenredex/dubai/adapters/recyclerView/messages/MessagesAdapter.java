package com.zenredex.dubai.adapters.recyclerView.messages;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.SparseBooleanArray;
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zenredex.dubai.R;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.helpers.UtilsTime;
import com.zenredex.dubai.models.messages.MessagesModel;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The messages of the open chat: own ones on the right with their ticks, the others' on the left
 * (with the sender's name in groups). Rows can be selected; matches of the search are highlighted.
 */
public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessagesViewHolder> {

    private static final int[] TICKS = {R.drawable.ic_status_wait, R.drawable.ic_status_sent,
            R.drawable.ic_status_delivered, R.drawable.ic_status_seen};

    private final Activity mActivity;
    private final Realm realm;
    private List<MessagesModel> mMessagesModel = new ArrayList<>();
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();
    private String searchQuery;

    public MessagesAdapter(Activity mActivity, Realm realm) {
        this.mActivity = mActivity;
        this.realm = realm;
    }

    public void setMessages(List<MessagesModel> messages) {
        mMessagesModel = messages;
        notifyDataSetChanged();
    }

    public void addMessage(MessagesModel messagesModel) {
        mMessagesModel.add(messagesModel);
        notifyItemInserted(mMessagesModel.size() - 1);
    }

    /** Shows these messages (the search's matches) in place of the list. */
    public void animateTo(List<MessagesModel> messages) {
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
        for (int i = 0; i < mMessagesModel.size(); i++) {
            if (mMessagesModel.get(i).getId() == messageId) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * oldId below 0: the message kept under that temporary id is now stored under id, and its row
     * shows the stored one. Otherwise oldId is the new status of message id (and of earlier ones):
     * the rows are redrawn.
     */
    public void updateMessageItem(int oldId, int id) {
        MessagesModel stored = realm.where(MessagesModel.class).equalTo("id", id).findFirst();
        for (int i = 0; i < mMessagesModel.size(); i++) {
            if (oldId < 0 && stored != null && mMessagesModel.get(i).getId() == oldId) {
                mMessagesModel.set(i, stored);
            }
        }
        notifyDataSetChanged();
    }

    // Issue 12 (chat attachments) plays audio in the rows.
    public void stopAudio() {
    }

    public void toggleSelection(int position) {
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
        boolean own = messagesModel.getSenderID() == PreferenceManager.getID(mActivity);
        ((LinearLayout) holder.itemView).setGravity(own ? Gravity.END : Gravity.START);
        holder.itemView.findViewById(R.id.message_bubble).setBackgroundColor(ContextCompat.getColor(mActivity,
                own ? R.color.colorBubbleOwn : R.color.colorWhite));
        holder.itemView.setActivated(selectedItems.get(position, false));

        holder.senderName.setVisibility(!own && messagesModel.isGroup() ? View.VISIBLE : View.GONE);
        holder.senderName.setText(messagesModel.getUsername() != null ? messagesModel.getUsername() : messagesModel.getPhone());
        String text = text(StringEscapeUtils.unescapeJava(messagesModel.getMessage()));
        holder.message.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        holder.message.setText(highlight(text));
        holder.date.setText(UtilsTime.getMessageTime(messagesModel.getDate()));
        holder.statusMessages.setVisibility(own ? View.VISIBLE : View.GONE);
        holder.statusMessages.setImageResource(TICKS[Math.max(0, Math.min(messagesModel.getStatus(), 3))]);
    }

    /** A shared location (JSON text marked "$ZenreDexLoc$") shows its address, or its coordinates. */
    private static String text(String message) {
        try {
            JSONObject location = new JSONObject(message);
            if ("$ZenreDexLoc$".equals(location.optString("prefix"))) {
                return location.optString("address", location.getDouble("latitude") + ", " + location.getDouble("longitude"));
            }
        } catch (JSONException | NullPointerException e) {
            // plain text
        }
        return message;
    }

    private CharSequence highlight(String text) {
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
            ButterKnife.bind(this, itemView);
        }
    }
}
