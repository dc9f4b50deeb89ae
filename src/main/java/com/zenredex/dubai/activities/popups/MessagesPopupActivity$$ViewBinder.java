/*
 * Connects the views of the messages popup screen to fields of a MessagesPopupActivity, and later
 * clears those fields. The bind method asks a ButterKnife finder to look up each view by its
 * resource id in the given source, casts it to the field's type and stores it on the target. The
 * unbind method sets to null each of the 27 fields that bind fills. Bind must run before the
 * activity reads any of these fields, and after unbind they all read null until bind runs again.
 */
package com.zenredex.dubai.activities.popups;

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

import com.zenredex.dubai.R;
import com.google.android.material.textfield.TextInputEditText;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconTextView;

/**
 * The type parameter accepts MessagesPopupActivity or any subclass, so one binder fills the same
 * fields on each. The fields are written directly, so none of them can be private in the activity.
 */
public class MessagesPopupActivity$$ViewBinder<T extends MessagesPopupActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found and then stored before the next lookup, reusing the local variable. The
   * quoted text passed with every call names the field, and ButterKnife uses it in the message of
   * any error it raises for that view.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup raises an error instead of returning null when the id is absent from the
    // source. The layout must therefore contain every id listed here, and a failure part way
    // through leaves the earlier fields already set on the target.
    view = finder.findRequiredView(source, R.id.activity_messages, "field 'mView'");
    // castView checks that the found view has the declared type, here LinearLayout. A mismatch in
    // the layout fails at bind time with the field name in the message, not later as a
    // ClassCastException in activity code.
    target.mView = (LinearLayout) finder.castView(view, R.id.activity_messages, "field 'mView'");
    view = finder.findRequiredView(source, R.id.listMessages, "field 'messagesList'");
    target.messagesList = (RecyclerView) finder.castView(view, R.id.listMessages, "field 'messagesList'");
    view = finder.findRequiredView(source, R.id.send_button, "field 'SendButton'");
    target.SendButton = (ImageButton) finder.castView(view, R.id.send_button, "field 'SendButton'");
    view = finder.findRequiredView(source, R.id.send_record_button, "field 'SendRecordButton'");
    target.SendRecordButton = (ImageButton) finder.castView(view, R.id.send_record_button, "field 'SendRecordButton'");
    view = finder.findRequiredView(source, R.id.pictureBtn, "field 'PictureButton'");
    target.PictureButton = (ImageButton) finder.castView(view, R.id.pictureBtn, "field 'PictureButton'");
    view = finder.findRequiredView(source, R.id.emoticonBtn, "field 'EmoticonButton'");
    target.EmoticonButton = (ImageButton) finder.castView(view, R.id.emoticonBtn, "field 'EmoticonButton'");
    view = finder.findRequiredView(source, R.id.keyboradBtn, "field 'keyboradBtn'");
    target.keyboradBtn = (ImageButton) finder.castView(view, R.id.keyboradBtn, "field 'keyboradBtn'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_image, "field 'ToolbarImage'");
    target.ToolbarImage = (ImageView) finder.castView(view, R.id.toolbar_image, "field 'ToolbarImage'");
    view = finder.findRequiredView(source, R.id.MessageWrapper, "field 'messageWrapper'");
    // The message input is an EmojiconEditText, so the layout element with this id must be that
    // emoji-aware class or a subclass, not a plain EditText.
    target.messageWrapper = (EmojiconEditText) finder.castView(view, R.id.MessageWrapper, "field 'messageWrapper'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'ToolbarTitle'");
    target.ToolbarTitle = (EmojiconTextView) finder.castView(view, R.id.toolbar_title, "field 'ToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_status, "field 'statusUser'");
    target.statusUser = (TextView) finder.castView(view, R.id.toolbar_status, "field 'statusUser'");
    view = finder.findRequiredView(source, R.id.toolbarLinear, "field 'ToolbarLinearLayout'");
    target.ToolbarLinearLayout = (LinearLayout) finder.castView(view, R.id.toolbarLinear, "field 'ToolbarLinearLayout'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.emojicons, "field 'emojiIconLayout'");
    target.emojiIconLayout = (FrameLayout) finder.castView(view, R.id.emojicons, "field 'emojiIconLayout'");
    view = finder.findRequiredView(source, R.id.arrow_back, "field 'BackButton'");
    target.BackButton = (LinearLayout) finder.castView(view, R.id.arrow_back, "field 'BackButton'");
    view = finder.findRequiredView(source, R.id.send_message, "field 'SendMessageLayout'");
    target.SendMessageLayout = (LinearLayout) finder.castView(view, R.id.send_message, "field 'SendMessageLayout'");
    view = finder.findRequiredView(source, R.id.groupSend, "field 'groupLeftSendMessageLayout'");
    target.groupLeftSendMessageLayout = (LinearLayout) finder.castView(view, R.id.groupSend, "field 'groupLeftSendMessageLayout'");
    // This field is declared as a plain View, so the found view is assigned without a cast and any
    // view type is accepted. The same holds for recordPanel, slideTextContainer and searchView
    // below.
    view = finder.findRequiredView(source, R.id.send_message_panel, "field 'sendMessagePanel'");
    target.sendMessagePanel = view;
    view = finder.findRequiredView(source, R.id.recording_time_text, "field 'recordTimeText'");
    target.recordTimeText = (TextView) finder.castView(view, R.id.recording_time_text, "field 'recordTimeText'");
    view = finder.findRequiredView(source, R.id.record_panel, "field 'recordPanel'");
    target.recordPanel = view;
    view = finder.findRequiredView(source, R.id.slide_text_container, "field 'slideTextContainer'");
    target.slideTextContainer = view;
    view = finder.findRequiredView(source, R.id.slideToCancelText, "field 'slideToCancelText'");
    target.slideToCancelText = (TextView) finder.castView(view, R.id.slideToCancelText, "field 'slideToCancelText'");
    view = finder.findRequiredView(source, R.id.close_btn_search_view, "field 'closeBtn'");
    target.closeBtn = (ImageView) finder.castView(view, R.id.close_btn_search_view, "field 'closeBtn'");
    view = finder.findRequiredView(source, R.id.search_input, "field 'searchInput'");
    target.searchInput = (TextInputEditText) finder.castView(view, R.id.search_input, "field 'searchInput'");
    view = finder.findRequiredView(source, R.id.clear_btn_search_view, "field 'clearBtn'");
    target.clearBtn = (ImageView) finder.castView(view, R.id.clear_btn_search_view, "field 'clearBtn'");
    view = finder.findRequiredView(source, R.id.app_bar_search_view, "field 'searchView'");
    target.searchView = view;
  }

  /**
   * Each field set in bind is cleared in the same order, so the target keeps no reference to the
   * view hierarchy after unbinding.
   */
  @Override public void unbind(T target) {
    // Any code that runs on the activity after unbind must treat these fields as null.
    target.mView = null;
    target.messagesList = null;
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
  }
}
