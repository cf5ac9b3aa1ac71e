package com.pelnorio.hcrYC.utils;

/**
 * Exactly one callback fires per request.
 */
public interface HttpListener {

    void onSuccess(String response);

    void onFailure(String error);

}
