package com.zenredex.dubai.activities.popups;

import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

class MessagesPopupActivity$2 implements Animation.AnimationListener {
    final MessagesPopupActivity this$0;

    MessagesPopupActivity$2(MessagesPopupActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 8 is View.GONE, so the panel stops taking layout space. toggleSoftInput flips the
        // keyboard with SHOW_FORCED (2), so an already open keyboard gets hidden instead.
        this.this$0.emojiIconLayout.setVisibility(8);
        ((InputMethodManager) this.this$0.getSystemService("input_method")).toggleSoftInput(2, 0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
