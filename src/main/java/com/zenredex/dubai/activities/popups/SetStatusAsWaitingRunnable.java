package com.zenredex.dubai.activities.popups;

import org.json.JSONObject;

/**
 * Defers the activity call until this Runnable is run. The Strings are fixed at construction, but
 * the JSONObject is held by reference, so changes made to it before run are seen.
 */
final public class SetStatusAsWaitingRunnable implements Runnable {
    private final MessagesPopupActivity activity;
    private final JSONObject json;
    private final int count1;
    private final String text1;
    private final int count2;
    private final String text2;
    private final String text3;
    private final String text4;
    private final String text5;
    private final int count3;
    private final String text6;
    private final boolean enabled;
    private final String text7;
    private final String text8;
    private final String text9;
    private final String text10;
    private final String text11;
    private final String text12;
    private final String text13;

    /**
     * The order is again different: json comes first, and the ints sit second, fourth and ninth. A
     * misplaced String still compiles.
     */
    public SetStatusAsWaitingRunnable(MessagesPopupActivity activity,
            JSONObject json, int count1, String text1, int count2,
            String text2, String text3, String text4, String text5,
            int count3, String text6, boolean enabled, String text7,
            String text8, String text9, String text10, String text11,
            String text12, String text13) {
        this.activity = activity;
        this.json = json;
        this.count1 = count1;
        this.text1 = text1;
        this.count2 = count2;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.count3 = count3;
        this.text6 = text6;
        this.enabled = enabled;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
        this.text10 = text10;
        this.text11 = text11;
        this.text12 = text12;
        this.text13 = text13;
    }

    @Override
    public final void run() {
        // Forwards the values in the order the constructor received them, with nothing added.
        activity._lambda$null$15$MessagesPopupActivity(json, count1, text1, count2,
                text2, text3, text4, text5,
                count3, text6, enabled, text7,
                text8, text9, text10, text11,
                text12, text13);
    }
}
