/*
 * Wires each widget of a chat message row to a field of the message view holder, and clears those
 * fields again. The row's widgets fall into groups for text, image, video, audio and document
 * messages. bind looks up each widget by its resource id under the given source, casts it to the
 * field's type and stores it on the holder. unbind sets the same 60 fields back to null. Binding
 * must happen before any code reads these fields, and after unbind every field is null until the
 * next bind.
 */
package com.zenredex.dubai.adapters.recyclerView.messages;

import android.view.View;

import butterknife.ButterKnife;

import com.zenredex.dubai.R;

/**
 * The bound T extends MessagesViewHolder, so this binder also accepts any subclass of that holder.
 * Field types come from castView's generic return, which infers the cast from the field being
 * assigned.
 */
public class MessagesAdapter$MessagesViewHolder$$ViewBinder<T extends MessagesAdapter.MessagesViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The first four fields are shared by every message kind. The layout must contain each of
    // them, because findRequiredView throws instead of returning null when an id is absent.
    target.message = finder.castView((View) finder.findRequiredView(source, R.id.message_text, "field 'message'"), R.id.message_text, "field 'message'");
    target.date = finder.castView((View) finder.findRequiredView(source, R.id.date_message, "field 'date'"), R.id.date_message, "field 'date'");
    target.senderName = finder.castView((View) finder.findRequiredView(source, R.id.sender_name, "field 'senderName'"), R.id.sender_name, "field 'senderName'");
    target.statusMessages = finder.castView((View) finder.findRequiredView(source, R.id.status_messages, "field 'statusMessages'"), R.id.status_messages, "field 'statusMessages'");
    // The image group starts here. imageLayout is its container, and the views after it are the
    // upload and download progress, cancel and retry controls, plus the size label. Any layout
    // used with this holder must still include all of them, hidden if unused.
    target.imageLayout = finder.castView((View) finder.findRequiredView(source, R.id.image_layout, "field 'imageLayout'"), R.id.image_layout, "field 'imageLayout'");
    target.imageFile = finder.castView((View) finder.findRequiredView(source, R.id.image_file, "field 'imageFile'"), R.id.image_file, "field 'imageFile'");
    // Each transfer has two progress fields: the plain one and the one whose id ends in _init.
    // Both ids must exist, or binding fails for the whole row.
    target.mProgressUploadImage = finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_upload_image, "field 'mProgressUploadImage'"), R.id.progress_bar_upload_image, "field 'mProgressUploadImage'");
    target.mProgressUploadImageInitial = finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_upload_image_init, "field 'mProgressUploadImageInitial'"), R.id.progress_bar_upload_image_init, "field 'mProgressUploadImageInitial'");
    target.cancelUploadImage = finder.castView((View) finder.findRequiredView(source, R.id.cancel_upload_image, "field 'cancelUploadImage'"), R.id.cancel_upload_image, "field 'cancelUploadImage'");
    target.retryUploadImage = finder.castView((View) finder.findRequiredView(source, R.id.retry_upload_image, "field 'retryUploadImage'"), R.id.retry_upload_image, "field 'retryUploadImage'");
    target.mProgressDownloadImage = finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_download_image, "field 'mProgressDownloadImage'"), R.id.progress_bar_download_image, "field 'mProgressDownloadImage'");
    target.mProgressDownloadImageInitial = finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_download_image_init, "field 'mProgressDownloadImageInitial'"), R.id.progress_bar_download_image_init, "field 'mProgressDownloadImageInitial'");
    target.cancelDownloadImage = finder.castView((View) finder.findRequiredView(source, R.id.cancel_download_image, "field 'cancelDownloadImage'"), R.id.cancel_download_image, "field 'cancelDownloadImage'");
    target.downloadImage = finder.castView((View) finder.findRequiredView(source, R.id.download_image, "field 'downloadImage'"), R.id.download_image, "field 'downloadImage'");
    // fileSizeImage is the last required image view. The map view on the next line is treated
    // differently.
    target.fileSizeImage = finder.castView((View) finder.findRequiredView(source, R.id.file_size_image, "field 'fileSizeImage'"), R.id.file_size_image, "field 'fileSizeImage'");
    // This is the only optional lookup among the 60. findOptionalView returns null when the layout
    // lacks this id, so no error text is passed (null instead of "field '…'"). imageMap may
    // therefore be null after bind, and any code that uses it has to check for null first.
    target.imageMap = finder.castView((View) finder.findOptionalView(source, R.id.imageMap, null), R.id.imageMap, "field 'imageMap'");
    // The video group mirrors the image controls but adds a thumbnail, a play button and a
    // total-duration label. Unlike images, it has no separate size-only state.
    target.videoLayout = finder.castView((View) finder.findRequiredView(source, R.id.video_layout, "field 'videoLayout'"), R.id.video_layout, "field 'videoLayout'");
    target.videoThumbnailFile = finder.castView((View) finder.findRequiredView(source, R.id.video_thumbnail, "field 'videoThumbnailFile'"), R.id.video_thumbnail, "field 'videoThumbnailFile'");
    target.playBtnVideo = finder.castView((View) finder.findRequiredView(source, R.id.play_btn_video, "field 'playBtnVideo'"), R.id.play_btn_video, "field 'playBtnVideo'");
    target.mProgressUploadVideo = finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_upload_video, "field 'mProgressUploadVideo'"), R.id.progress_bar_upload_video, "field 'mProgressUploadVideo'");
    target.mProgressUploadVideoInitial = finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_upload_video_init, "field 'mProgressUploadVideoInitial'"), R.id.progress_bar_upload_video_init, "field 'mProgressUploadVideoInitial'");
    target.cancelUploadVideo = finder.castView((View) finder.findRequiredView(source, R.id.cancel_upload_video, "field 'cancelUploadVideo'"), R.id.cancel_upload_video, "field 'cancelUploadVideo'");
    target.retryUploadVideo = finder.castView((View) finder.findRequiredView(source, R.id.retry_upload_video, "field 'retryUploadVideo'"), R.id.retry_upload_video, "field 'retryUploadVideo'");
    target.mProgressDownloadVideo = finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_download_video, "field 'mProgressDownloadVideo'"), R.id.progress_bar_download_video, "field 'mProgressDownloadVideo'");
    target.mProgressDownloadVideoInitial = finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_download_video_init, "field 'mProgressDownloadVideoInitial'"), R.id.progress_bar_download_video_init, "field 'mProgressDownloadVideoInitial'");
    target.cancelDownloadVideo = finder.castView((View) finder.findRequiredView(source, R.id.cancel_download_video, "field 'cancelDownloadVideo'"), R.id.cancel_download_video, "field 'cancelDownloadVideo'");
    target.downloadVideo = finder.castView((View) finder.findRequiredView(source, R.id.download_video, "field 'downloadVideo'"), R.id.download_video, "field 'downloadVideo'");
    target.fileSizeVideo = finder.castView((View) finder.findRequiredView(source, R.id.file_size_video, "field 'fileSizeVideo'"), R.id.file_size_video, "field 'fileSizeVideo'");
    // videoTotalDuration closes the video group. All of its ids are required, so a row layout
    // without video views cannot use this holder.
    target.videoTotalDuration = finder.castView((View) finder.findRequiredView(source, R.id.video_total_duration, "field 'videoTotalDuration'"), R.id.video_total_duration, "field 'videoTotalDuration'");
    // The audio group adds the sender's avatar, play and pause buttons, a seek bar and two
    // duration labels to the usual transfer controls.
    target.audioLayout = finder.castView((View) finder.findRequiredView(source, R.id.audio_layout, "field 'audioLayout'"), R.id.audio_layout, "field 'audioLayout'");
    target.userAudioImage = finder.castView((View) finder.findRequiredView(source, R.id.audio_user_image, "field 'userAudioImage'"), R.id.audio_user_image, "field 'userAudioImage'");
    target.mProgressUploadAudio = finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_upload_audio, "field 'mProgressUploadAudio'"), R.id.progress_bar_upload_audio, "field 'mProgressUploadAudio'");
    target.mProgressUploadAudioInitial = finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_upload_audio_init, "field 'mProgressUploadAudioInitial'"), R.id.progress_bar_upload_audio_init, "field 'mProgressUploadAudioInitial'");
    target.cancelUploadAudio = finder.castView((View) finder.findRequiredView(source, R.id.cancel_upload_audio, "field 'cancelUploadAudio'"), R.id.cancel_upload_audio, "field 'cancelUploadAudio'");
    // The audio upload has both retryUploadAudio and retryUploadAudioButton, bound to different
    // ids. These are two distinct views, so renaming or merging either id in the layout requires
    // changing both the lookup here and the matching null in unbind.
    target.retryUploadAudio = finder.castView((View) finder.findRequiredView(source, R.id.retry_upload_audio, "field 'retryUploadAudio'"), R.id.retry_upload_audio, "field 'retryUploadAudio'");
    target.retryUploadAudioButton = finder.castView((View) finder.findRequiredView(source, R.id.retry_upload_audio_button, "field 'retryUploadAudioButton'"), R.id.retry_upload_audio_button, "field 'retryUploadAudioButton'");
    target.mProgressDownloadAudio = finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_download_audio, "field 'mProgressDownloadAudio'"), R.id.progress_bar_download_audio, "field 'mProgressDownloadAudio'");
    target.mProgressDownloadAudioInitial = finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_download_audio_init, "field 'mProgressDownloadAudioInitial'"), R.id.progress_bar_download_audio_init, "field 'mProgressDownloadAudioInitial'");
    target.cancelDownloadAudio = finder.castView((View) finder.findRequiredView(source, R.id.cancel_download_audio, "field 'cancelDownloadAudio'"), R.id.cancel_download_audio, "field 'cancelDownloadAudio'");
    // The same pairing of retry view and retry button holds for audio download, and again for
    // document upload and download below.
    target.retryDownloadAudio = finder.castView((View) finder.findRequiredView(source, R.id.retry_download_audio, "field 'retryDownloadAudio'"), R.id.retry_download_audio, "field 'retryDownloadAudio'");
    target.retryDownloadAudioButton = finder.castView((View) finder.findRequiredView(source, R.id.retry_download_audio_button, "field 'retryDownloadAudioButton'"), R.id.retry_download_audio_button, "field 'retryDownloadAudioButton'");
    target.playBtnAudio = finder.castView((View) finder.findRequiredView(source, R.id.play_btn_audio, "field 'playBtnAudio'"), R.id.play_btn_audio, "field 'playBtnAudio'");
    target.pauseBtnAudio = finder.castView((View) finder.findRequiredView(source, R.id.pause_btn_audio, "field 'pauseBtnAudio'"), R.id.pause_btn_audio, "field 'pauseBtnAudio'");
    // The field name and its id differ here: audioSeekBar is bound to R.id.audio_progress_bar. The
    // lookup goes by id, so renaming the field does not touch the layout.
    target.audioSeekBar = finder.castView((View) finder.findRequiredView(source, R.id.audio_progress_bar, "field 'audioSeekBar'"), R.id.audio_progress_bar, "field 'audioSeekBar'");
    // The current and total duration labels are separate views. Code that updates playback
    // position writes to audioCurrentDurationAudio and leaves the total as it is.
    target.audioCurrentDurationAudio = finder.castView((View) finder.findRequiredView(source, R.id.audio_current_duration, "field 'audioCurrentDurationAudio'"), R.id.audio_current_duration, "field 'audioCurrentDurationAudio'");
    target.audioTotalDurationAudio = finder.castView((View) finder.findRequiredView(source, R.id.audio_total_duration, "field 'audioTotalDurationAudio'"), R.id.audio_total_duration, "field 'audioTotalDurationAudio'");
    // The document group holds upload and download controls with a retry view and button for each
    // direction, followed by a title, an icon and a size label.
    target.documentLayout = finder.castView((View) finder.findRequiredView(source, R.id.document_layout, "field 'documentLayout'"), R.id.document_layout, "field 'documentLayout'");
    target.mProgressUploadDocument = finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_upload_document, "field 'mProgressUploadDocument'"), R.id.progress_bar_upload_document, "field 'mProgressUploadDocument'");
    target.mProgressUploadDocumentInitial = finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_upload_document_init, "field 'mProgressUploadDocumentInitial'"), R.id.progress_bar_upload_document_init, "field 'mProgressUploadDocumentInitial'");
    target.cancelUploadDocument = finder.castView((View) finder.findRequiredView(source, R.id.cancel_upload_document, "field 'cancelUploadDocument'"), R.id.cancel_upload_document, "field 'cancelUploadDocument'");
    target.retryUploadDocument = finder.castView((View) finder.findRequiredView(source, R.id.retry_upload_document, "field 'retryUploadDocument'"), R.id.retry_upload_document, "field 'retryUploadDocument'");
    target.retryUploadDocumentButton = finder.castView((View) finder.findRequiredView(source, R.id.retry_upload_document_button, "field 'retryUploadDocumentButton'"), R.id.retry_upload_document_button, "field 'retryUploadDocumentButton'");
    // Document download progress also comes in a plain and an _init variant, like every other
    // transfer in the row.
    target.mProgressDownloadDocument = finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_download_document, "field 'mProgressDownloadDocument'"), R.id.progress_bar_download_document, "field 'mProgressDownloadDocument'");
    target.mProgressDownloadDocumentInitial = finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_download_document_init, "field 'mProgressDownloadDocumentInitial'"), R.id.progress_bar_download_document_init, "field 'mProgressDownloadDocumentInitial'");
    target.cancelDownloadDocument = finder.castView((View) finder.findRequiredView(source, R.id.cancel_download_document, "field 'cancelDownloadDocument'"), R.id.cancel_download_document, "field 'cancelDownloadDocument'");
    target.retryDownloadDocument = finder.castView((View) finder.findRequiredView(source, R.id.retry_download_document, "field 'retryDownloadDocument'"), R.id.retry_download_document, "field 'retryDownloadDocument'");
    target.retryDownloadDocumentButton = finder.castView((View) finder.findRequiredView(source, R.id.retry_download_document_button, "field 'retryDownloadDocumentButton'"), R.id.retry_download_document_button, "field 'retryDownloadDocumentButton'");
    // The title, icon and size fields are the only document views that describe the file and not
    // the transfer state.
    target.documentTitle = finder.castView((View) finder.findRequiredView(source, R.id.document_title, "field 'documentTitle'"), R.id.document_title, "field 'documentTitle'");
    target.documentImage = finder.castView((View) finder.findRequiredView(source, R.id.document_image, "field 'documentImage'"), R.id.document_image, "field 'documentImage'");
    // fileSizeDocument is bound to R.id.document_size, another case where the id does not follow
    // the field name.
    target.fileSizeDocument = finder.castView((View) finder.findRequiredView(source, R.id.document_size, "field 'fileSizeDocument'"), R.id.document_size, "field 'fileSizeDocument'");
  }

  @Override
  public void unbind(T target) {
    // Clearing is unconditional and does no lookups, so unbind works even if bind failed partway.
    // Fields that were never assigned are simply set to null again.
    target.message = null;
    target.date = null;
    target.senderName = null;
    target.statusMessages = null;
    target.imageLayout = null;
    target.imageFile = null;
    target.mProgressUploadImage = null;
    target.mProgressUploadImageInitial = null;
    target.cancelUploadImage = null;
    target.retryUploadImage = null;
    target.mProgressDownloadImage = null;
    target.mProgressDownloadImageInitial = null;
    target.cancelDownloadImage = null;
    target.downloadImage = null;
    target.fileSizeImage = null;
    // imageMap is cleared the same way as the required fields, whether or not the layout contained
    // it.
    target.imageMap = null;
    target.videoLayout = null;
    target.videoThumbnailFile = null;
    target.playBtnVideo = null;
    target.mProgressUploadVideo = null;
    target.mProgressUploadVideoInitial = null;
    target.cancelUploadVideo = null;
    target.retryUploadVideo = null;
    target.mProgressDownloadVideo = null;
    target.mProgressDownloadVideoInitial = null;
    target.cancelDownloadVideo = null;
    target.downloadVideo = null;
    target.fileSizeVideo = null;
    target.videoTotalDuration = null;
    // The audio fields are cleared between the video and document groups, matching the grouping in
    // bind.
    target.audioLayout = null;
    target.userAudioImage = null;
    target.mProgressUploadAudio = null;
    target.mProgressUploadAudioInitial = null;
    target.cancelUploadAudio = null;
    target.retryUploadAudio = null;
    target.retryUploadAudioButton = null;
    target.mProgressDownloadAudio = null;
    target.mProgressDownloadAudioInitial = null;
    target.cancelDownloadAudio = null;
    target.retryDownloadAudio = null;
    target.retryDownloadAudioButton = null;
    target.playBtnAudio = null;
    target.pauseBtnAudio = null;
    target.audioSeekBar = null;
    target.audioCurrentDurationAudio = null;
    target.audioTotalDurationAudio = null;
    // The document group's fields are cleared last, matching their place at the end of bind.
    target.documentLayout = null;
    target.mProgressUploadDocument = null;
    target.mProgressUploadDocumentInitial = null;
    target.cancelUploadDocument = null;
    target.retryUploadDocument = null;
    target.retryUploadDocumentButton = null;
    target.mProgressDownloadDocument = null;
    target.mProgressDownloadDocumentInitial = null;
    target.cancelDownloadDocument = null;
    target.retryDownloadDocument = null;
    target.retryDownloadDocumentButton = null;
    target.documentTitle = null;
    target.documentImage = null;
    // After this line every field that bind sets is null, and none of the holder's view fields may
    // be used until bind runs again.
    target.fileSizeDocument = null;
  }
}
