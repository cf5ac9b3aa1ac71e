package com.huawei.hmf.tasks;

/**
 * Stand-in for the Huawei services' failure listener.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
