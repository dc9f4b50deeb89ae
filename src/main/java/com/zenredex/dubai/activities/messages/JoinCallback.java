/*
 * Retrofit callback for a join request: when the wrapped result reports success, it swaps the
 * unblock button for the message-sending layout, and failed calls leave the screen unchanged.
 */
package com.zenredex.dubai.activities.messages;

import android.view.View;

import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.models.JoinModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class JoinCallback implements Callback<GeneralResponseD<JoinModel>> {
    final MessagesActivity messagesActivity;

    JoinCallback(MessagesActivity activity) { messagesActivity = activity; }


    @Override
    public void success(GeneralResponseD<JoinModel> generalResponse, Response response) {
        // A transport-level success still needs getD().isSuccess() to be true; otherwise both
        // views keep their current state.
        if (generalResponse.getD().isSuccess()) {
            messagesActivity.unblockButton.setVisibility(View.GONE);
            messagesActivity.SendMessageLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void failure(RetrofitError error) {

    }
}
