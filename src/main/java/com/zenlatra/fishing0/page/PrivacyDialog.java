/*
 * Dialog whose two buttons take the listeners held in its public fields. Those fields must be set
 * before the dialog is first shown, because onCreate reads them once when attaching them. Later
 * changes to the fields do not reach the buttons.
 */
package com.zenlatra.fishing0.page;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenlatra.fishing0.R;

/**
 * The user agreement, shown until the user agrees; it cannot be dismissed otherwise.
 */
public class PrivacyDialog extends Dialog {

    public View.OnClickListener cancelListener;
    public View.OnClickListener confirmListener;

    public PrivacyDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        findViewById(R.id.cancel).setOnClickListener(cancelListener);
        findViewById(R.id.confirm).setOnClickListener(confirmListener);
    }
}
