package com.zenredex.dubai.activities.popups;

import io.realm.Realm;

 /**
  * A smaller write than SetStatusAsWaitingTransaction: twelve values, with the transaction's Realm
  * passed last.
  */
 final public class SetStatusAsWaitingSecondTransaction implements Realm.Transaction {
    private final MessagesPopupActivity activity;
     private final int count1;
    private final String text1;
    private final String text2;
    private final boolean enabled;
    private final String text3;
    private final String text4;
    private final String text5;
    private final String text6;
    private final String text7;
    private final String text8;
    private final String text9;
    private final String text10;

    /**
     * The int comes first and the boolean fourth. All the other values are Strings, so their order
     * must be kept by hand.
     */
    public SetStatusAsWaitingSecondTransaction(MessagesPopupActivity activity,
            int count1, String text1, String text2, boolean enabled,
            String text3, String text4, String text5, String text6,
            String text7, String text8, String text9, String text10) {
        this.activity = activity;
        this.count1 = count1;
        this.text1 = text1;
        this.text2 = text2;
        this.enabled = enabled;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
        this.text10 = text10;
    }

    @Override
    public final void execute(Realm realm) {
        // Runs inside the write transaction, where an exception cancels the write. The realm
        // argument is valid only for this call.
        activity._lambda$setStatusAsWaiting$13$MessagesPopupActivity(count1, text1, text2, enabled,
                text3, text4, text5, text6, text7, text8, text9, text10, realm);
    }
}
