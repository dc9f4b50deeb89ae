/*
 * Animation listener that, once an animation ends, hides the activity's emoji panel and toggles
 * the soft keyboard through the input method service; start and repeat events are ignored.
 */
package com.zenredex.dubai.activities.messages;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

class EmojiHideAndShowKeyboardAnimationListener implements Animation.AnimationListener {
    final MessagesActivity messagesActivity;

    EmojiHideAndShowKeyboardAnimationListener(MessagesActivity activity) { messagesActivity = activity; }


    @Override
    public void onAnimationStart(Animation animation) {

    }


    @Override
    public void onAnimationEnd(Animation animation) {
        messagesActivity.emojiIconLayout.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) messagesActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so a keyboard that is hidden when
        // the emoji panel goes away is shown.
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
