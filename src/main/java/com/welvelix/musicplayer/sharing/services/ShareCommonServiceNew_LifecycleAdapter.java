/*
 * Routes lifecycle events to ShareCommonServiceNew: ON_START calls onForegroundStart and ON_STOP
 * calls onForegroundStop. Other events, and any call with skip set, do nothing. When a
 * MethodCallsLogger is passed, a method runs only if approveCall agrees, which lets the lifecycle
 * library stop one method from running twice in the same dispatch.
 */
package com.welvelix.musicplayer.sharing.services;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ShareCommonServiceNew_LifecycleAdapter implements GeneratedAdapter {

  final ShareCommonServiceNew mReceiver;

  ShareCommonServiceNew_LifecycleAdapter(ShareCommonServiceNew receiver) {
    this.mReceiver = receiver;
  }

  @Override public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean skip,
                        MethodCallsLogger logger) {

    boolean hasLogger = logger != null;
    if (skip) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onForegroundStart", 1)) {
        mReceiver.onForegroundStart();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onForegroundStop", 1)) {
        mReceiver.onForegroundStop();
      }
      return;
    }
  }
}
