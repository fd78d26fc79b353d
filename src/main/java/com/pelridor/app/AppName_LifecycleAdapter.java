/*
 * Routes process lifecycle events to AppName's annotated methods: ON_START calls onAppForegrounded
 * and ON_STOP calls onAppBackgrounded. Every other event does nothing.
 */
package com.pelridor.app;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppName_LifecycleAdapter implements GeneratedAdapter {

    final AppName mReceiver;

    AppName_LifecycleAdapter(AppName receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            // AppName has no ON_ANY handlers, so the onAny pass returns at once.
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // When a logger is given, approveCall lets each handler run only once per dispatch
            // even if it is reached more than once.
            if (!hasLogger || logger.approveCall("onAppForegrounded", 1)) {
                mReceiver.onAppForegrounded();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onAppBackgrounded", 1)) {
                mReceiver.onAppBackgrounded();
            }
            return;
        }
    }
}
