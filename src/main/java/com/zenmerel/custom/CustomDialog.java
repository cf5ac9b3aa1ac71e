/*
 * Builds a two-button dialog from the custom_dialog layout under the Mdialog style: builder makes
 * it, the setters fill its texts and wire each button to a listener, and the caller shows it. No
 * click here dismisses it; each listener gets the dialog to do that itself.
 */
package com.zenmerel.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnorio.hcrYC.huawei.R;

/**
 * A dialog with a title, a message and two buttons, each of which calls its listener with the
 * dialog.
 */
public class CustomDialog extends Dialog {

    private final TextView title;
    private final TextView message;
    private final Button yes;
    private final Button no;

    private CustomDialog(Context context) {
        super(context, R.style.Mdialog);
        setContentView(R.layout.custom_dialog);
        // Views are looked up right after setContentView, so the final fields are set before any
        // setter runs.
        title = findViewById(R.id.custom_title);
        message = findViewById(R.id.custom_message);
        yes = findViewById(R.id.custom_yes);
        no = findViewById(R.id.custom_no);
    }

    public static CustomDialog builder(Context context) {
        return new CustomDialog(context);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setYesOnclickListener(String label, final OnYesOnclickListener listener) {
        yes.setText(label);
        // Calling this again replaces both the label and the listener, since a view holds one
        // click listener.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onYesClick(CustomDialog.this);
            }
        });
    }

    public void setNoOnclickListener(String label, final OnNoOnclickListener listener) {
        no.setText(label);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNoClick(CustomDialog.this);
            }
        });
    }
}
