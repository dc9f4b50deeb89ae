package com.zenredex.dubai.activities.popups;

import android.view.animation.Animation;

class MessagesPopupActivity$1 implements Animation.AnimationListener {
    final MessagesPopupActivity this$0;

    MessagesPopupActivity$1(MessagesPopupActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 0 is View.VISIBLE. The emoji panel appears only once the animation has finished, not
        // while it runs.
        this.this$0.emojiIconLayout.setVisibility(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
