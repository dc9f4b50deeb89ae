/*
 * Streams a file into an OkHttp request in 4 KB chunks. OkHttp takes the declared type and length
 * from contentType and contentLength, then calls writeTo to copy the bytes. Each chunk raises a
 * running byte count, and a progress call is posted only when the whole-number percent goes up, so
 * a listener hears at most about a hundred updates per write.
 */
package com.zenredex.dubai.helpers.Files;

import android.os.Handler;
import android.os.Looper;

import com.zenredex.dubai.interfaces.UploadCallbacks;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file as a request body (a part of the FilesUploadService calls) that tells the listener, on the
 * main thread, how much of it has been sent, in percent.
 */
public class UploadFilesHelper extends RequestBody {

    private final File file;
    private final UploadCallbacks listener;

    public UploadFilesHelper(File file, UploadCallbacks listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        // The type comes from the file's path through FilesManager, so the name's extension
        // decides the header the server sees.
        return MediaType.parse(FilesManager.getMimeType(file.getPath()));
    }

    @Override
    public long contentLength() {
        // The declared length must match what writeTo copies, which holds only while the file does
        // not change during the upload.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Progress is posted to the main looper because writeTo runs on OkHttp's own thread.
        Handler handler = new Handler(Looper.getMainLooper());
        long length = file.length();
        long sent = 0;
        int told = 0;
        byte[] buffer = new byte[4096];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                sent += read;
                // The product is taken in long arithmetic before dividing, so large files do not
                // overflow. For example, 4096 of 10000 bytes gives 40, and 8192 gives 81.
                int progress = (int) (100 * sent / length);
                if (progress > told) {
                    told = progress;
                    // progress is a fresh local on each pass, so the posted lambda keeps the value
                    // of this chunk even if it runs later.
                    handler.post(() -> listener.onUpdate(progress, file.getName()));
                }
            }
        }
    }
}
