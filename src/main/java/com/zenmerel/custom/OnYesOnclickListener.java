/*
 * Called with the dialog whose yes button was clicked.
 */
package com.zenmerel.custom;

public interface OnYesOnclickListener {
    void onYesClick(CustomDialog dialog);
}
