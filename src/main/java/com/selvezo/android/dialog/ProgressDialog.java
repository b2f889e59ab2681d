/*
 * A dialog with a caller-chosen theme whose content is the progress_dialog layout, inflated and
 * set in the constructor; it adds no other behaviour.
 */
package com.selvezo.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.selvezo.android.R;

public class ProgressDialog extends Dialog {
    public ProgressDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    private void initView() {
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.progress_dialog, null));
    }
}
