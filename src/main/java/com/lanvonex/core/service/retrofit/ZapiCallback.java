package com.lanvonex.core.service.retrofit;

import com.lanvonex.network_util.exceptions.ZapiException;

/**
 * Receives the answer of one ZAPI call: its data, or the error it failed with.
 */
public interface ZapiCallback<T> {
    void onSuccess(T data);

    void onError(ZapiException exception);
}
