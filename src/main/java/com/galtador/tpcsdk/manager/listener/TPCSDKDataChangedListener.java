/*
 * Callback with no arguments that signals a change in some data.
 */
package com.galtador.tpcsdk.manager.listener;

public interface TPCSDKDataChangedListener {

    void onDataChanged();
}
