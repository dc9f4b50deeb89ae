/*
 * Callbacks to show or hide a loading state and report a load error.
 */
package com.zenredex.dubai.interfaces;

public interface LoadingData {
    void onShowLoading();
    void onHideLoading();
    void onErrorLoading(Throwable throwable);
}
