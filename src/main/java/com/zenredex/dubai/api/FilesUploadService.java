/*
 * Declares Retrofit multipart uploads of message documents, images, audio, videos and a message
 * backup. Each file part's name embeds a filename so the Content-Disposition header marks it as a
 * file. Each *New variant adds a prm part holding a GeneralPrm, posts to the shared
 * processRequestAsync.ashx path and gets a GeneralResponseD wrapping FilesResponse. The older
 * variants post to a separate path per file type.
 */
package com.zenredex.dubai.api;

import com.zenredex.dubai.app.GeneralPrm;
import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.helpers.Files.UploadFilesHelper;
import com.zenredex.dubai.models.BackupModel;
import com.zenredex.dubai.models.messages.FilesResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface FilesUploadService {


    /**
     * Upload files.
     */


    @Multipart
    @POST("uploadMessagesDocument")
    Call<FilesResponse> uploadMessageDocument(@Part("document\"; filename=\"messageDocument.pdf\" ") UploadFilesHelper document);

    /**
     * The prm part is not a RequestBody, so the converter serializes the GeneralPrm into the same
     * multipart body as the document.
     */
    @Multipart
    @POST("processRequestAsync.ashx")
    Call<GeneralResponseD<FilesResponse>> uploadMessageDocumentNew(@Part("document\"; filename=\"messageDocument.pdf\" ")  UploadFilesHelper document,
                                                                   @Part("prm") GeneralPrm currentPrm);


    /**
     * Upload image
     */

    @Multipart
    @POST("uploadMessagesImage")
    Call<FilesResponse> uploadMessageImage(@Part("image\"; filename=\"messageImage\" ")  UploadFilesHelper image);

    /**
     * Unlike uploadMessageImage, whose filename has no extension, this one sends
     * messageImage.jpeg.
     */
    @Multipart
    @POST("processRequestAsync.ashx")
    Call<GeneralResponseD<FilesResponse>> uploadMessageImagenew(@Part("image\"; filename=\"messageImage.jpeg\" ")  UploadFilesHelper image,
                                                                @Part("prm") GeneralPrm currentPrm);


    @Multipart
    @POST("uploadMessagesAudio")
    Call<FilesResponse> uploadMessageAudio(@Part("audio\"; filename=\"messageAudio\" ")  UploadFilesHelper audio);

    @Multipart
    @POST("processRequestAsync.ashx")
    Call<GeneralResponseD<FilesResponse>> uploadMessageAudioNew(@Part("audio\"; filename=\"messageAudio.mp3\" ")  UploadFilesHelper audio,
                                                                @Part("prm") GeneralPrm currentPrm);

    /**
     * Sends a single part named msgBackup with a .realm filename. The reply is a BackupModel, not
     * FilesResponse, and this method has no *New variant.
     */
    @Multipart
    @POST("uploadMessagesBackup")
    Call<BackupModel> uploadMessageBackup(@Part("msgBackup\"; filename=\"messagesBackup.realm\" ")  UploadFilesHelper backup);



    /**
     * Upload video
     */
    @Multipart
    @POST("uploadMessagesVideo")
    Call<FilesResponse> uploadMessageVideo(@Part("video\"; filename=\"messageVideo.mp4\" ")  UploadFilesHelper video,
                                           @Part("thumbnail\"; filename=\"messageVideoThumbnail.jpg\" ")  RequestBody thumbnail);

    /**
     * Sends three parts in one request: the video as messageVideo.mp4, the thumbnail as
     * messageVideoThumbnail.jpg, then the converted GeneralPrm.
     */
    @Multipart
    @POST("processRequestAsync.ashx")
    Call<GeneralResponseD<FilesResponse>>  uploadMessageVideoNew(@Part("video\"; filename=\"messageVideo.mp4\" ")  UploadFilesHelper video,
                                                                 @Part("thumbnail\"; filename=\"messageVideoThumbnail.jpg\" ")    RequestBody thumbnail,
                                                                 @Part("prm") GeneralPrm currentPrm);



}
