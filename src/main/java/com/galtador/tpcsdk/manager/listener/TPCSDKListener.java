package com.galtador.tpcsdk.manager.listener;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.model.TPCResult;

/**
 * Callback for an SDK operation that reports its start, then either a TPCResult<T> or a
 * TPCSDKException.
 */
public interface TPCSDKListener<T> {

    void onStart();

    void onSuccess(TPCResult<T> result);

    void onError(TPCSDKException e);
}
