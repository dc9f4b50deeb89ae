package com.zenredex.dubai.activities.messages;

import io.realm.Realm;

import org.json.JSONObject;

/**
 * Realm transaction that holds values captured when it was built. When run, it hands them, with
 * the Realm, to the activity's _lambda$sendMessageToServer$21$MessagesActivity.
 */
public final class _$$Lambda$MessagesActivity$2na__t7igjCQLRUahEC1Ectwknw implements Realm.Transaction {
    private final MessagesActivity f$0;
    private final String f$1;
    private final String f$10;
    private final String f$11;
    private final String f$12;
    private final String f$13;
    private final String f$14;
    private final String f$15;
    private final String f$16;
    private final String f$17;
    private final String f$18;
    private final JSONObject f$19;
    private final int f$2;
    private final String f$3;
    private final boolean f$4;
    private final int f$5;
    private final int f$6;
    private final String f$7;
    private final String f$8;
    private final String f$9;

    /**
     * Constructor arguments fill f$0 through f$19 in numeric order. The field declarations above
     * are in text order, so f$10 follows f$1.
     */
    public _$$Lambda$MessagesActivity$2na__t7igjCQLRUahEC1Ectwknw(MessagesActivity messagesActivity, String str, int i, String str2, boolean z, int i2, int i3, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12, String str13, String str14, JSONObject jSONObject) {
        this.f$0 = messagesActivity;
        this.f$1 = str;
        this.f$2 = i;
        this.f$3 = str2;
        this.f$4 = z;
        this.f$5 = i2;
        this.f$6 = i3;
        this.f$7 = str3;
        this.f$8 = str4;
        this.f$9 = str5;
        this.f$10 = str6;
        this.f$11 = str7;
        this.f$12 = str8;
        this.f$13 = str9;
        this.f$14 = str10;
        this.f$15 = str11;
        this.f$16 = str12;
        this.f$17 = str13;
        this.f$18 = str14;
        this.f$19 = jSONObject;
    }

    @Override
    public final void execute(Realm realm) {
        // Passes f$1 to f$19 in numeric order, matching the constructor, with the Realm last. The
        // work runs inside this transaction, so its writes commit or roll back together.
        this.f$0._lambda$sendMessageToServer$21$MessagesActivity(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12, this.f$13, this.f$14, this.f$15, this.f$16, this.f$17, this.f$18, this.f$19, realm);
    }
}
