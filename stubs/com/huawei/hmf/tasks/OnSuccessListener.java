package com.huawei.hmf.tasks;

/**
 * Stand-in for the Huawei services' success listener.
 */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
