/*
 * Callbacks for download progress per file name, completion with a saved path and message, and
 * failure text.
 */
package com.zenredex.dubai.interfaces;

import com.zenredex.dubai.models.messages.MessagesModel;

public interface DownloadCallbacks {

    void onUpdate(int progress, String fileName);

    void onFinish(String path, MessagesModel message);

    void onError(String errorMsg);
}
