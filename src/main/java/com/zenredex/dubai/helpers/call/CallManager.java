package com.zenredex.dubai.helpers.call;

import android.app.Activity;

public class CallManager {

    // Issue 15 (voice and video calls) fills this in.
    public static void callContact(Activity mActivity, boolean flag, boolean isVideoCall, int userId) {
    }
}
