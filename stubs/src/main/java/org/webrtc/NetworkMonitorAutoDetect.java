// Stand-in for WebRTC's (libjingle) org.webrtc.NetworkMonitorAutoDetect: tells when the kind of network changes.
package org.webrtc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Listens to the system's connectivity broadcasts and reports each change of the active network's
 * kind (the kind at the start is not reported) until destroy().
 */
public class NetworkMonitorAutoDetect extends BroadcastReceiver {

    public enum ConnectionType {
        CONNECTION_UNKNOWN, CONNECTION_ETHERNET, CONNECTION_WIFI, CONNECTION_4G, CONNECTION_3G, CONNECTION_2G,
        CONNECTION_NONE
    }

    public interface Observer {
        void onConnectionTypeChanged(ConnectionType newConnectionType);
    }

    private final Observer observer;
    private final Context context;
    private ConnectionType connectionType;

    public NetworkMonitorAutoDetect(Observer observer, Context context) {
        this.observer = observer;
        this.context = context;
        connectionType = currentType();
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectionType type = currentType();
        if (type != connectionType) {
            connectionType = type;
            observer.onConnectionTypeChanged(type);
        }
    }

    public void destroy() {
        context.unregisterReceiver(this);
    }

    private ConnectionType currentType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return ConnectionType.CONNECTION_NONE;
        }
        switch (network.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return ConnectionType.CONNECTION_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return ConnectionType.CONNECTION_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                switch (network.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return ConnectionType.CONNECTION_2G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return ConnectionType.CONNECTION_4G;
                    // Every other mobile subtype counts as 3G here, known 3G kinds and unknown
                    // ones alike, whereas WebRTC gives CONNECTION_UNKNOWN for a mobile subtype it
                    // does not list.
                    default:
                        return ConnectionType.CONNECTION_3G;
                }
            default:
                return ConnectionType.CONNECTION_UNKNOWN;
        }
    }
}
