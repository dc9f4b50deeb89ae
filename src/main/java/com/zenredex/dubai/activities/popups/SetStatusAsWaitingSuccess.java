package com.zenredex.dubai.activities.popups;

import io.realm.Realm;

import org.json.JSONObject;

/**
 * Realm runs this after the asynchronous write commits. It is never called when the transaction
 * fails.
 */
final public class SetStatusAsWaitingSuccess implements Realm.Transaction.OnSuccess {
    private final MessagesPopupActivity activity;
    private final String text1;
    private final String text2;
    private final String text3;
    private final String text4;
    private final String text5;
    private final JSONObject json;
    private final String text6;
    private final int count1;
    private final String text7;
    private final String text8;
    private final String text9;
    private final String text10;
    private final int count2;
    private final String text11;
    private final boolean enabled;
    private final String text12;
    private final String text13;

    /**
     * The parameter order differs from SetStatusAsWaitingTransaction: json is sixth and the ints
     * are eighth and thirteenth. Callers cannot reuse one argument list for both.
     */
    public SetStatusAsWaitingSuccess(MessagesPopupActivity activity,
            String text1, String text2, String text3, String text4, String text5,
            JSONObject json, String text6, int count1, String text7, String text8,
            String text9, String text10, int count2, String text11, boolean enabled,
            String text12, String text13) {
        this.activity = activity;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.json = json;
        this.text6 = text6;
        this.count1 = count1;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
        this.text10 = text10;
        this.count2 = count2;
        this.text11 = text11;
        this.enabled = enabled;
        this.text12 = text12;
        this.text13 = text13;
    }

    @Override
    public final void onSuccess() {
        // Forwards every captured value in constructor order. No Realm is passed, so any database
        // work here needs its own instance.
        activity._lambda$setStatusAsWaiting$18$MessagesPopupActivity(text1, text2, text3,
                text4, text5, json, text6,
                count1, text7, text8,
                text9, text10, count2, text11,
                enabled, text12, text13);

    }
}
