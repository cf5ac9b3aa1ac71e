/*
 * Called with the dialog whose no button was clicked.
 */
package com.zenmerel.custom;

public interface OnNoOnclickListener {
    void onNoClick(CustomDialog dialog);
}
