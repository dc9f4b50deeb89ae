package com.zenredex.dubai.helpers.Files;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the chat's files lie in the app's files folder: Images, Videos, Audios and Documents hold
 * the downloaded files, and a Sent folder in each the files this user sent, under their server
 * names.
 */
public class FilesManager {

    private static File folder(Context mContext, String type, boolean sent) {
        File folder = new File(mContext.getFilesDir(), sent ? type + "/Sent" : type);
        folder.mkdirs();
        return folder;
    }

    public static File getFileImageSent(Context mContext, String name) {
        return new File(folder(mContext, "Images", true), name);
    }

    public static File getFileVideoSent(Context mContext, String name) {
        return new File(folder(mContext, "Videos", true), name);
    }

    public static File getFileAudioSent(Context mContext, String name) {
        return new File(folder(mContext, "Audios", true), name);
    }

    public static File getFileDocumentSent(Context mContext, String name) {
        return new File(folder(mContext, "Documents", true), name);
    }

    public static String getFileAudiosSentPath(Context mContext, String name) {
        return getFileAudioSent(mContext, name).getPath();
    }

    public static String getFileVideosSentPath(Context mContext, String name) {
        return getFileVideoSent(mContext, name).getPath();
    }

    public static String getFileAudioPath(Context mContext, String name) {
        return new File(folder(mContext, "Audios", false), name).getPath();
    }

    public static String getFileVideoPath(Context mContext, String name) {
        return new File(folder(mContext, "Videos", false), name).getPath();
    }

    public static boolean isFileAudiosSentExists(Context mContext, String path) {
        return new File(path).exists();
    }

    public static boolean isFileVideosSentExists(Context mContext, String path) {
        return new File(path).exists();
    }

    /** Copies src over dst. */
    public static void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }

    // Issue 11 (chat actions: share) fills these in.
    public static String getVideo(String name) {
        return null;
    }

    public static String getAudio(String name) {
        return null;
    }

    public static String getImage(String name) {
        return null;
    }

    public static String getDocument(String name) {
        return null;
    }

    public static boolean isFileImagesSentExists(Context mContext, String path) {
        return false;
    }

    public static boolean isFileDocumentsSentExists(Context mContext, String path) {
        return false;
    }

    public static boolean isFileVideosExists(Context mContext, String path) {
        return false;
    }

    public static boolean isFileAudioExists(Context mContext, String path) {
        return false;
    }

    public static boolean isFileImagesExists(Context mContext, String path) {
        return false;
    }

    public static boolean isFileDocumentsExists(Context mContext, String path) {
        return false;
    }

    public static File getFileVideo(Context mContext, String name) {
        return null;
    }

    public static File getFileAudio(Context mContext, String name) {
        return null;
    }

    public static File getFileImage(Context mContext, String name) {
        return null;
    }

    public static File getFileDocument(Context mContext, String name) {
        return null;
    }

    // Issue 12 (chat attachments) fills these in.
    public static String getMimeType(String path) {
        return null;
    }

    public static String getPath(Context mContext, Uri uri) {
        return null;
    }

    public static File getFileThumbnail(Context mContext, Bitmap bitmap) throws IOException {
        return null;
    }

    public static String getFileRecordPath(Context mContext) {
        return null;
    }

    public static boolean isFileRecordExists(String path) {
        return false;
    }

    public static File getFileRecord(String path) {
        return null;
    }
}
