/*
 * Lifecycle hooks from create to destroy, plus refresh and load-more, that a presenter implements.
 */
package com.zenredex.dubai.interfaces;

public interface Presenter {
    void onCreate();
    void onStart();
    void onStop();
    void onPause();
    void onResume();
    void onDestroy();
    void onRefresh();
    void onLoadMore();
}
