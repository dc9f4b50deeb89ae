/*
 * Declares Retrofit downloads taking a full or relative URL at call time, plus a lookup of the
 * backup URL.
 */
package com.zenredex.dubai.api;

import com.zenredex.dubai.models.BackupModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FilesDownloadService {

    /**
     * Download large files as a stream.
     */


    @Streaming
    @GET
    Call<ResponseBody> downloadLargeFileSizeUrlSync(@Url String url);

    @GET
    Call<ResponseBody> downloadSmallFileSizeUrlSync(@Url String url);

    @GET("getBackupUrl")
    Call<BackupModel> getBackupUrl();

}
