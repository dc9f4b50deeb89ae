package com.zenredex.dubai.activities.popups;

import io.realm.Realm;

import org.json.JSONObject;

/**
 * Holds the values for one Realm write and passes them, together with the transaction's Realm, to
 * the activity.
 */
final public class SetStatusAsWaitingTransaction implements Realm.Transaction {
    private final MessagesPopupActivity activity;
    private final String text1;
    private final int count1;
    private final String text2;
    private final boolean enabled;
    private final int count2;
    private final String text3;
    private final String text4;
    private final String text5;
    private final String text6;
    private final String text7;
    private final String text8;
    private final String text9;
    private final String text10;
    private final String text11;
    private final String text12;
    private final String text13;
    private final String text14;
    private final JSONObject json;

    /**
     * The arguments are positional and mostly Strings, so a swapped pair still compiles. The order
     * must match the call site exactly.
     */
    public SetStatusAsWaitingTransaction(MessagesPopupActivity activity, String text1, int count1,
            String text2, boolean enabled, int count2,
            String text3, String text4, String text5, String text6, String text7,
            String text8, String text9, String text10, String text11, String text12, String text13, String text14, JSONObject json) {
        this.activity = activity;
        this.text1 = text1;
        this.count1 = count1;
        this.text2 = text2;
        this.enabled = enabled;
        this.count2 = count2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
        this.text10 = text10;
        this.text11 = text11;
        this.text12 = text12;
        this.text13 = text13;
        this.text14 = text14;
        this.json = json;
    }

    @Override
    public final void execute(Realm realm) {
        // Realm calls this inside a write transaction. An exception thrown here cancels the write
        // instead of committing it. The realm argument belongs to that transaction and must not be
        // kept after this call.
        activity._lambda$setStatusAsWaiting$21$MessagesPopupActivity(text1, count1, text2, enabled,
                count2, text3, text4, text5, text6, text7, text8,
                text9, text10, text11, text12, text13, text14, json, realm);
    }
}
