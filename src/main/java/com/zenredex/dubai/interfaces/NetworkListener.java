/*
 * Receives connectivity changes: whether connected and whether the link counts as fast.
 */
package com.zenredex.dubai.interfaces;

public interface NetworkListener {
    void onNetworkConnectionChanged(boolean isConnected, boolean isFast);
}
