/*
 * A dialog built from the dialog_withdraw layout, with a title, a message, a confirm button and a
 * close icon. The constructor inflates the layout and looks up all four views, so every setter
 * works right after construction. Callers fill in the text, attach a confirm listener and choose
 * which buttons show.
 */
package com.selvezo.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvezo.android.R;

public class WithdrawDialog extends Dialog {
    private View contentView;
    private TextView titleView;
    private TextView messageView;
    private TextView confirmView;
    private ImageView closeView;

    public WithdrawDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    private void initViews() {
        // The no-title feature must be requested before setContentView, because Android rejects
        // window features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_withdraw, null);
        setContentView(contentView);
        titleView = (TextView) contentView.findViewById(R.id.dialog_title_tv);
        messageView = (TextView) contentView.findViewById(R.id.dialog_msg_tv);
        closeView = (ImageView) contentView.findViewById(R.id.dialog_close_iv);
        confirmView = (TextView) contentView.findViewById(R.id.confirm_tv);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }

    public void setMessage(CharSequence msg) {
        messageView.setText(msg);
    }

    public void setCloseVisible(boolean visible) {
        closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Only making the close icon visible attaches a listener that dismisses the dialog; hiding
        // it leaves any earlier listener in place.
        if (visible) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void setConfirmVisible(boolean visible) {
        confirmView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Both setTitle overrides write to the layout's own title view rather than the window title,
     * which the no-title feature hides.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }
}
