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

    /** Whether the sent audios hold a file of this name (or of the last part of this path). */
    public static boolean isFileAudiosSentExists(Context mContext, String path) {
        return getFileAudioSent(mContext, new File(path).getName()).exists();
    }

    public static boolean isFileVideosSentExists(Context mContext, String path) {
        return getFileVideoSent(mContext, new File(path).getName()).exists();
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

    /** The name a chat file is kept under in its folder (a stored path gives its last part). */
    public static String getVideo(String name) {
        return new File(name).getName();
    }

    public static String getAudio(String name) {
        return new File(name).getName();
    }

    public static String getImage(String name) {
        return new File(name).getName();
    }

    public static String getDocument(String name) {
        return new File(name).getName();
    }

    /** Whether the sent images hold a file of this name (or of the last part of this path). */
    public static boolean isFileImagesSentExists(Context mContext, String path) {
        return getFileImageSent(mContext, new File(path).getName()).exists();
    }

    public static boolean isFileDocumentsSentExists(Context mContext, String path) {
        return getFileDocumentSent(mContext, new File(path).getName()).exists();
    }

    /** Whether the downloaded videos hold a file of this name (or of the last part of this path). */
    public static boolean isFileVideosExists(Context mContext, String path) {
        return getFileVideo(mContext, new File(path).getName()).exists();
    }

    public static boolean isFileAudioExists(Context mContext, String path) {
        return getFileAudio(mContext, new File(path).getName()).exists();
    }

    public static boolean isFileImagesExists(Context mContext, String path) {
        return getFileImage(mContext, new File(path).getName()).exists();
    }

    public static boolean isFileDocumentsExists(Context mContext, String path) {
        return getFileDocument(mContext, new File(path).getName()).exists();
    }

    /** The downloaded (received) files, by name. */
    public static File getFileVideo(Context mContext, String name) {
        return new File(folder(mContext, "Videos", false), name);
    }

    public static File getFileAudio(Context mContext, String name) {
        return new File(folder(mContext, "Audios", false), name);
    }

    public static File getFileImage(Context mContext, String name) {
        return new File(folder(mContext, "Images", false), name);
    }

    public static File getFileDocument(Context mContext, String name) {
        return new File(folder(mContext, "Documents", false), name);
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
