/*
 * Animation listener that makes the activity's emoji panel visible once the animation finishes;
 * nothing is done at start or repeat.
 */
package com.zenredex.dubai.activities.messages;

import android.view.View;
import android.view.animation.Animation;

class EmojiShowAnimationListener implements Animation.AnimationListener {
    final MessagesActivity messagesActivity;

    EmojiShowAnimationListener(MessagesActivity activity) { messagesActivity = activity; }


    @Override
    public void onAnimationStart(Animation animation) {
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        // The panel becomes visible only after the animation ends, not when it starts.
        messagesActivity.emojiIconLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
