/*
 * Builds and shows the first-run terms dialog from the dialog_protocol layout and reports the
 * choice to the listener given at construction; each showPrivate call builds a new dialog.
 */
package com.pelnorio.hcrYC.huawei;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * The terms dialog of the first run. It can't be cancelled: agree or disagree dismisses it and
 * tells the listener.
 */
public class PrivateService {

    private final Activity activity;
    private final TermsofServiceListener listener;

    public PrivateService(Activity activity, TermsofServiceListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void showPrivate() {
        final Dialog dialog = new Dialog(activity, R.style.Mdialog);
        // Blocking back and outside taps leaves the two buttons as the only way to close it, so
        // the listener hears one of its two calls.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_protocol);
        dialog.findViewById(R.id.agreement_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the dialog whatever the listener then does, such as
                // finishing the activity.
                dialog.dismiss();
                listener.onAgree();
            }
        });
        dialog.findViewById(R.id.agreement_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onCancel();
            }
        });
        dialog.show();
    }
}
