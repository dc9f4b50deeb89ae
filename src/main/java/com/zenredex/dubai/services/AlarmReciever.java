/*
 * Turns any broadcast it receives into a start request for SignalRService, whatever action or
 * extras the incoming intent carries.
 */
package com.zenredex.dubai.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reached by the alarm set a minute after registration: makes sure the chat service runs (starting
 * a running service changes nothing).
 */
public class AlarmReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, SignalRService.class));
    }
}
