package com.zenredex.dubai.activities.popups;

import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

class MessagesPopupActivity$3 implements Animation.AnimationListener {
    final MessagesPopupActivity this$0;

    MessagesPopupActivity$3(MessagesPopupActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // These are the same steps as MessagesPopupActivity$2. The panel goes to GONE, then the
        // keyboard is toggled, which closes it if it is already showing.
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
