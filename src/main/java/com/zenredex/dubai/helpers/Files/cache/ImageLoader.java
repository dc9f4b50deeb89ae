/*
 * Caches and downloads user and group pictures through a name built from kind, size, id and file
 * name. That name is both the MemoryCache key and the file name inside the cache folder's "images"
 * subfolder. Lookups check memory, then disk, and only then the network. A download lands in a
 * temporary ".part" file, is decoded to prove it is a picture, and only then is renamed to its
 * final name. A missing or broken download therefore never looks cached.
 */
package com.zenredex.dubai.helpers.Files.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.zenredex.dubai.app.ServerSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pictures of users and groups, downloaded once and then kept in a MemoryCache and as a file in the
 * app's cache folder. A picture is known by its kind ("ur" user, "gp" group), its size ("rpr"), the
 * id of its user or group and its image name, so a new picture of the same user is a new entry.
 */
public class ImageLoader {

    private static String key(String imageName, int id, String kind, String size) {
        // Only the last path part of imageName is kept: kind "ur", size "rpr", id 12 and
        // "a/b/pic.jpg" give "ur_rpr_12_pic.jpg".
        return kind + "_" + size + "_" + id + "_" + new File(imageName).getName();
    }

    private static File file(Context context, String key) {
        return new File(new File(context.getCacheDir(), "images"), key);
    }

    /** The picture's file when it has been downloaded, else null. */
    public static File GetCachedBitmapImageFilePath(MemoryCache memoryCache, String imageName, Context context, int id, String kind, String size) {
        if (imageName == null) {
            return null;
        }
        // This checks only the disk; memoryCache is not consulted here.
        File file = file(context, key(imageName, id, kind, size));
        return file.exists() ? file : null;
    }

    /** The picture from memory, else from its file (and then kept in memory), else null. */
    public static Bitmap GetCachedBitmapImage(MemoryCache memoryCache, String imageName, Context context, int id, String kind, String size) {
        if (imageName == null) {
            return null;
        }
        String key = key(imageName, id, kind, size);
        Bitmap bitmap = memoryCache.get(key);
        File file = file(context, key);
        // The file is decoded only on a memory miss. A file that will not decode returns null and
        // is not put in memory.
        if (bitmap == null && file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                memoryCache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    /** Downloads the picture from url into its file and memory, unless it is there already. Call it off the main thread. */
    public static void DownloadImageNew(MemoryCache memoryCache, String url, String imageName, Context context, int id, String kind, String size) {
        // The bitmap getbitmap returns is dropped; callers later read the picture back through the
        // cache methods.
        getbitmap(memoryCache, url, imageName, context, id, kind, size);
    }

    /**
     * The picture, downloaded from url the first time; null when it cannot be had (no answer, not a
     * picture, or no network on the main thread, which Android refuses).
     */
    public static Bitmap getbitmap(MemoryCache memoryCache, String url, String imageName, Context context, int id, String kind, String size) {
        Bitmap bitmap = GetCachedBitmapImage(memoryCache, imageName, context, id, kind, size);
        // A null imageName cannot form a key, so it returns null without any network access.
        if (bitmap != null || imageName == null) {
            return bitmap;
        }
        File file = file(context, key(imageName, id, kind, size));
        File part = null;
        try {
            // The folder must exist before createTempFile, which writes inside it.
            file.getParentFile().mkdirs();
            // A unique temporary name lets concurrent downloads of the same picture write without
            // clobbering each other.
            part = File.createTempFile(file.getName(), ".part", file.getParentFile());
            HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.url(url)).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // disconnect runs even when reading or writing throws, so the connection is never
                // left open.
                connection.disconnect();
            }
            bitmap = BitmapFactory.decodeFile(part.getPath());
            // A body that is not a picture, or a rename that fails, leaves no file behind and
            // returns null.
            if (bitmap == null || !part.renameTo(file)) {
                part.delete();
                return null;
            }
            memoryCache.put(key(imageName, id, kind, size), bitmap);
            return bitmap;
        } catch (IOException | RuntimeException e) {
            if (part != null) {
                part.delete();
            }
            return null;
        }
    }

    public static void SetBitmapImage(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
    }
}
