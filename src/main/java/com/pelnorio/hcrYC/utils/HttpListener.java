package com.pelnorio.hcrYC.utils;

/**
 * At most one callback fires per request, and none if the body isn't JSON.
 */
public interface HttpListener {

    void onSuccess(String response);

    void onFailure(String error);

}
