/*
 * ButterKnife view binder for MessagesActivity. bind looks up each required view by resource id in
 * the source, casts it to the field's declared type and stores it on the activity, and it wires
 * two debounced click handlers to the search view's close and clear buttons. unbind sets the same
 * fields back to null. Other classes here, such as the emoji animation listeners and JoinCallback,
 * read these fields, so they rely on bind having run and unbind not yet having run.
 */
package com.zenredex.dubai.activities.messages;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredex.dubai.R;
import com.google.android.material.textfield.TextInputEditText;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconTextView;

/**
 * The type parameter lets the binder serve MessagesActivity or a subclass; fields are written
 * directly on the target, so they must be visible from this package.
 */
public class MessagesActivity$$ViewBinder<T extends MessagesActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Order matters only on failure: findRequiredView throws when an id is absent from the source,
     * leaving every field assigned before that point set and the rest untouched, and castView
     * likewise fails when a view is not of the declared type. The quoted description strings end
     * up in those error messages.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.activity_messages, "field 'mView'"), R.id.activity_messages, "field 'mView'");
        target.messagesList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.listMessages, "field 'messagesList'"), R.id.listMessages, "field 'messagesList'");
        target.AddContactBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.add_contact, "field 'AddContactBtn'"), R.id.add_contact, "field 'AddContactBtn'");
        target.SendButton = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.send_button, "field 'SendButton'"), R.id.send_button, "field 'SendButton'");
        target.SendRecordButton = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.send_record_button, "field 'SendRecordButton'"), R.id.send_record_button, "field 'SendRecordButton'");
        target.PictureButton = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.pictureBtn, "field 'PictureButton'"), R.id.pictureBtn, "field 'PictureButton'");
        target.EmoticonButton = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.emoticonBtn, "field 'EmoticonButton'"), R.id.emoticonBtn, "field 'EmoticonButton'");
        target.keyboradBtn = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.keyboradBtn, "field 'keyboradBtn'"), R.id.keyboradBtn, "field 'keyboradBtn'");
        target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.ToolbarImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_image, "field 'ToolbarImage'"), R.id.toolbar_image, "field 'ToolbarImage'");
        // The message box and toolbar title use emojicon widgets, which render emoji characters in
        // their text.
        target.messageWrapper = (EmojiconEditText) finder.castView((View) finder.findRequiredView(source, R.id.MessageWrapper, "field 'messageWrapper'"), R.id.MessageWrapper, "field 'messageWrapper'");
        target.ToolbarTitle = (EmojiconTextView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title, "field 'ToolbarTitle'"), R.id.toolbar_title, "field 'ToolbarTitle'");
        target.statusUser = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_status, "field 'statusUser'"), R.id.toolbar_status, "field 'statusUser'");
        target.ToolbarLinearLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.toolbarLinear, "field 'ToolbarLinearLayout'"), R.id.toolbarLinear, "field 'ToolbarLinearLayout'");
        target.mProgressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'"), R.id.progress_bar, "field 'mProgressBar'");
        // emojiIconLayout is the field the emoji show and hide animation listeners switch between
        // VISIBLE and GONE.
        target.emojiIconLayout = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.emojicons, "field 'emojiIconLayout'"), R.id.emojicons, "field 'emojiIconLayout'");
        // BackButton is a LinearLayout rather than a button view, so the cast targets
        // LinearLayout.
        target.BackButton = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.arrow_back, "field 'BackButton'"), R.id.arrow_back, "field 'BackButton'");
        // unblockButton and SendMessageLayout are the pair JoinCallback swaps after a successful
        // join.
        target.unblockButton = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.unblockButton, "field 'unblockButton'"), R.id.unblockButton, "field 'unblockButton'");
        target.SendMessageLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.send_message, "field 'SendMessageLayout'"), R.id.send_message, "field 'SendMessageLayout'");
        target.groupLeftSendMessageLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.groupSend, "field 'groupLeftSendMessageLayout'"), R.id.groupSend, "field 'groupLeftSendMessageLayout'");
        // Fields typed as plain View need no castView step, since findRequiredView already yields
        // a View.
        target.sendMessagePanel = (View) finder.findRequiredView(source, R.id.send_message_panel, "field 'sendMessagePanel'");
        target.recordTimeText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.recording_time_text, "field 'recordTimeText'"), R.id.recording_time_text, "field 'recordTimeText'");
        target.recordPanel = (View) finder.findRequiredView(source, R.id.record_panel, "field 'recordPanel'");
        target.slideTextContainer = (View) finder.findRequiredView(source, R.id.slide_text_container, "field 'slideTextContainer'");
        target.slideToCancelText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.slideToCancelText, "field 'slideToCancelText'"), R.id.slideToCancelText, "field 'slideToCancelText'");
        // The close button's view is held in a local because it is used twice, cast into closeBtn
        // and given a click listener; the description names both the field and the method, so a
        // missing id reports both.
        View view = (View) finder.findRequiredView(source, R.id.close_btn_search_view, "field 'closeBtn' and method 'closeSearchView'");
        target.closeBtn = (ImageView) finder.castView(view, R.id.close_btn_search_view, "field 'closeBtn'");
        // DebouncingOnClickListener drops further clicks, across all such listeners, until it
        // re-enables itself on the main thread, so a quick double tap calls closeSearchView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The handler reaches the activity through the final target captured from bind's
                // parameter.
                target.closeSearchView();
            }
        });
        // searchInput is bound between the two button bindings; its position only affects which
        // fields are already set if a later lookup throws.
        target.searchInput = (TextInputEditText) finder.castView((View) finder.findRequiredView(source, R.id.search_input, "field 'searchInput'"), R.id.search_input, "field 'searchInput'");
        // The clear button follows the same pattern, reaching clearSearchView through its own
        // debounced listener.
        View clearView = (View) finder.findRequiredView(source, R.id.clear_btn_search_view, "field 'clearBtn' and method 'clearSearchView'");
        target.clearBtn = (ImageView) finder.castView(clearView, R.id.clear_btn_search_view, "field 'clearBtn'");
        clearView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearSearchView();
            }
        });
        target.searchView = (View) finder.findRequiredView(source, R.id.app_bar_search_view, "field 'searchView'");
        // The cast for mFrameLayoutReveal follows the field's declared LinearLayout type.
        target.mFrameLayoutReveal = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.items_container, "field 'mFrameLayoutReveal'"), R.id.items_container, "field 'mFrameLayoutReveal'");
        // The six attachment icons are bound as plain image views, with no click handlers attached
        // here.
        target.attachCamera = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.attach_camera, "field 'attachCamera'"), R.id.attach_camera, "field 'attachCamera'");
        target.attachImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.attach_image, "field 'attachImage'"), R.id.attach_image, "field 'attachImage'");
        target.attachAudio = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.attach_audio, "field 'attachAudio'"), R.id.attach_audio, "field 'attachAudio'");
        target.attachDocument = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.attach_document, "field 'attachDocument'"), R.id.attach_document, "field 'attachDocument'");
        target.attachVideo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.attach_video, "field 'attachVideo'"), R.id.attach_video, "field 'attachVideo'");
        target.attachRecordVideo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.attach_record_video, "field 'attachRecordVideo'"), R.id.attach_record_video, "field 'attachRecordVideo'");
    }

    /**
     * unbind nulls exactly the fields bind assigned, in the same order, so these fields drop their
     * view references; the click listeners set in bind stay on the views themselves. A field added
     * to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.mView = null;
        target.messagesList = null;
        target.AddContactBtn = null;
        target.SendButton = null;
        target.SendRecordButton = null;
        target.PictureButton = null;
        target.EmoticonButton = null;
        target.keyboradBtn = null;
        target.toolbar = null;
        target.ToolbarImage = null;
        target.messageWrapper = null;
        target.ToolbarTitle = null;
        target.statusUser = null;
        target.ToolbarLinearLayout = null;
        target.mProgressBar = null;
        target.emojiIconLayout = null;
        target.BackButton = null;
        target.unblockButton = null;
        target.SendMessageLayout = null;
        target.groupLeftSendMessageLayout = null;
        target.sendMessagePanel = null;
        target.recordTimeText = null;
        target.recordPanel = null;
        target.slideTextContainer = null;
        target.slideToCancelText = null;
        target.closeBtn = null;
        target.searchInput = null;
        target.clearBtn = null;
        target.searchView = null;
        target.mFrameLayoutReveal = null;
        target.attachCamera = null;
        target.attachImage = null;
        target.attachAudio = null;
        target.attachDocument = null;
        target.attachVideo = null;
        target.attachRecordVideo = null;
    }
}
