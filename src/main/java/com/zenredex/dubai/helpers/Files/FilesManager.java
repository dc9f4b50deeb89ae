/*
 * Maps chat media to fixed folders under the app's private files directory, one per type, each
 * with a Sent subfolder, and creates the folders on every lookup. Names are cut to their last path
 * part before lookup, so a stored path and a bare server name find the same file. Picked content
 * Uris are copied into the cache folder to get a real path, and thumbnails land there too; voice
 * notes get timestamped names among the sent audios. getMimeType and copyFile work on any path.
 */
package com.zenredex.dubai.helpers.Files;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Where the chat's files lie in the app's files folder: Images, Videos, Audios and Documents hold
 * the downloaded files, and a Sent folder in each the files this user sent, under their server
 * names.
 */
public class FilesManager {

    private static File folder(Context mContext, String type, boolean sent) {
        // Type "Images" with sent true, for example, gives <filesDir>/Images/Sent.
        File folder = new File(mContext.getFilesDir(), sent ? type + "/Sent" : type);
        // Called on every lookup so callers can write into the folder at once; an existing folder
        // is left as it is.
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

    /**
     * "a.m4a", for example, gives <filesDir>/Audios/Sent/a.m4a.
     */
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
        // "/storage/x/voice.m4a" and "voice.m4a" both check <filesDir>/Audios/Sent/voice.m4a.
        return getFileAudioSent(mContext, new File(path).getName()).exists();
    }

    public static boolean isFileVideosSentExists(Context mContext, String path) {
        return getFileVideoSent(mContext, new File(path).getName()).exists();
    }

    /** Copies src over dst. */
    public static void copyFile(File src, File dst) throws IOException {
        // FileOutputStream truncates dst, so an existing file is replaced rather than appended to.
        // Both streams close even when a read fails, and the IOException reaches the caller.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the file, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }

    /** The name a chat file is kept under in its folder (a stored path gives its last part). */
    public static String getVideo(String name) {
        // "/a/b/clip.mp4" gives "clip.mp4"; a bare name comes back unchanged.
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
        // Checks the received folder, not Sent, so a file present only among the sent videos gives
        // false.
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

    /**
     * The type of a file by its name's extension ("image/jpeg", "video/mp4", "application/pdf"); MP3
     * files are "audio/mp3", as the chat names them; "application/octet-stream" when unknown.
     */
    public static String getMimeType(String path) {
        // Only the text after the last dot counts, lowercased: "Clip.MP4" gives "mp4" and so
        // "video/mp4". A name with no dot uses the whole lowercased path as the extension, which
        // usually matches no type.
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        // Handled before MimeTypeMap, so MP3 files always get this type.
        if (extension.equals("mp3")) {
            return "audio/mp3";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type != null ? type : "application/octet-stream";
    }

    /**
     * The path of a picked file: a file Uri's own; for a content Uri, a copy of its content in the
     * cache folder (under the name it shows); null when it cannot be read.
     */
    public static String getPath(Context mContext, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The fallback name, used when the provider gives no display name.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = mContext.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // Skipped when there is no row or the name is null.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            // no name column: the Uri's last segment stays
        }
        // getName drops any slashes in the display name, so the copy lands directly in the cache
        // folder; an existing file of the same name there is overwritten.
        File copy = new File(mContext.getCacheDir(), new File(name).getName());
        try (InputStream in = mContext.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            // Any failure while opening or copying ends here with null, including a null input
            // stream, which throws on read.
            return null;
        }
        return copy.getPath();
    }

    /** Writes a video's thumbnail as a JPEG file of its own in the cache folder. */
    public static File getFileThumbnail(Context mContext, Bitmap bitmap) throws IOException {
        // createTempFile adds a unique part to the name, so thumbnails never overwrite each other;
        // the JPEG quality is 80 out of 100.
        File file = File.createTempFile("thumbnail_", ".jpg", mContext.getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    /** A new file for a voice note, among the sent audios. */
    public static String getFileRecordPath(Context mContext) {
        // The name comes from the current time in milliseconds (record_<millis>.m4a), so two calls
        // within the same millisecond get the same path.
        return new File(folder(mContext, "Audios", true), "record_" + System.currentTimeMillis() + ".m4a").getPath();
    }

    /**
     * Takes a full path as it is, unlike the name-based checks above.
     */
    public static boolean isFileRecordExists(String path) {
        return new File(path).exists();
    }

    public static File getFileRecord(String path) {
        return new File(path);
    }

    /** Where a received image is downloaded to. */
    public static String getFileImagePath(Context mContext, String name) {
        // The same file that getFileImage returns, given as a path string.
        return new File(folder(mContext, "Images", false), name).getPath();
    }

    /** Where a received document is downloaded to. */
    public static String getFileDocumentPath(Context mContext, String name) {
        return new File(folder(mContext, "Documents", false), name).getPath();
    }
}
