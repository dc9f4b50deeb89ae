/*
 * Ends an animation by removing the emoji panel from layout and toggling the soft keyboard, the
 * same steps EmojiHideAndShowKeyboardAnimationListener takes; only the end event is handled.
 */
package com.zenredex.dubai.activities.messages;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

class EmojiHideAnimationListener implements Animation.AnimationListener {
    final MessagesActivity messagesActivity;

    EmojiHideAnimationListener(MessagesActivity activity) { messagesActivity = activity; }


    @Override
    public void onAnimationStart(Animation animation) {

    }


    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE frees the panel's layout space as well as hiding it, unlike INVISIBLE.
        messagesActivity.emojiIconLayout.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) messagesActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);

    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
