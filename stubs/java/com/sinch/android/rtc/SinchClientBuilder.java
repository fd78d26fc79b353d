// Stand-in for the Sinch SDK's SinchClientBuilder (no application key or host: there is no Sinch
// service behind the stand-in). Not the real library.
package com.sinch.android.rtc;

import android.content.Context;

public final class SinchClientBuilder {

    private Context context;
    private String userId;

    SinchClientBuilder() {
    }

    public SinchClientBuilder context(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public SinchClientBuilder userId(String userId) {
        this.userId = userId;
        return this;
    }

    public SinchClient build() {
        return new SinchClient(context, userId);
    }
}
