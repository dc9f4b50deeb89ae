/*
 * Callbacks for upload progress per file name, completion with a file id and message, and failure
 * text.
 */
package com.zenredex.dubai.interfaces;

import com.zenredex.dubai.models.messages.MessagesModel;

public interface UploadCallbacks {

    void onUpdate(int progress, String fileName);

    void onFinish(String fileId, MessagesModel message);

    void onError(String errorMsg);
}
