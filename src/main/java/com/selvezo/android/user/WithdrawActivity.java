/*
 * Screen for requesting a coin withdrawal to an address, opened in one of two modes by its static
 * starters. start() opens status 0, an editable form whose amount is prefilled with the balance
 * and capped by it. startRecord() opens status 1, a read-only view of an existing withdrawal with
 * its address, amount and a waiting label. In both modes a text watcher checks the amount against
 * that mode's limit and shows what remains after the fee. Only status 0 wires the confirm button
 * to applyWithdraw, and the answer comes back through showResult.
 */
package com.selvezo.android.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvezo.android.R;
import com.selvezo.android.contract.BindContract;
import com.selvezo.android.core.mvp.activity.BaseTrackedActivity;
import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.view.TitleView;
import com.selvezo.android.dialog.WithdrawDialog;
import com.selvezo.android.gson.BaseDataModel;

import java.math.BigDecimal;

/**
 * 提现页面
 */
public class WithdrawActivity extends BaseTrackedActivity implements BindContract.View2 {

    private TitleView titleView;

    private TextView balanceTextView, feeTextView, confirmTextView, countTextView, notifyTextView;

    private EditText addressEditText, countEditText;

    /**
     * All of these come from the starting intent as strings. coinBalance is passed only by start()
     * and withdrawCount only by startRecord(), so each one is null in the other mode.
     */
    private String coinBalance, fee, coinName, coinId, withdrawCount;

    /**
     * Address of an existing withdrawal, passed only by startRecord() as the "eth" extra.
     */
    private String ethAddress;

    public static void start(Context context, String coinName, String coinId, String coinBalance, String fee) {
        Intent starter = new Intent(context, WithdrawActivity.class);
        starter.putExtra("coinId", coinId);
        starter.putExtra("coinName", coinName);
        starter.putExtra("coinBalance", coinBalance);
        starter.putExtra("fee", fee);
        context.startActivity(starter);
    }

    /**
     * The status extra 1 switches initViews into the read-only record layout. start() omits it, so
     * getIntExtra falls back to 0.
     */
    public static void startRecord(Context context, String coinName, String coinId, String eth, String withdrawCount, String fee) {
        Intent starter = new Intent(context, WithdrawActivity.class);
        starter.putExtra("coinId", coinId);
        starter.putExtra("coinName", coinName);
        starter.putExtra("eth", eth);
        starter.putExtra("fee", fee);
        starter.putExtra("withdrawCount", withdrawCount);
        starter.putExtra("status", 1);
        context.startActivity(starter);
    }

    @Override
    public void showResult(BaseDataModel dataModel) {
        // A non-zero errno always ends in a toast of errmsg. Errno 20000 also opens the SMS
        // verification screen, before the toast is shown.
        if (dataModel.getErrno() != 0) {
            if (dataModel.getErrno() == 20000) {
                startActivity(new Intent(this, SmsVerifyActivity.class));
            }
            showToast(dataModel.getErrmsg());
        } else {
            final WithdrawDialog dialog = new WithdrawDialog(this, R.style.DialogStyle);
            dialog.setTitle(R.string.widthdraw_success);
            // On success, the server's errmsg becomes the body of the dialog.
            dialog.setMessage(dataModel.getErrmsg());
            dialog.setCloseVisible(true);
            dialog.setConfirmVisible(false);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // Dismissing the success dialog finishes the page.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    @Override
    public void showError(String msg) {
        // An empty message, which the presenter sends when no error entity is parsed, falls back
        // to the generic failure text.
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        } else {
            showToast(getString(R.string.request_fail));
        }
    }

    public BindContract.Presenter newPresenter() {
        return new WithdrawPresenter(getPageTag());
    }

    @Override
    protected void initViews() {
        titleView = (TitleView) findViewById(R.id.titlebar_layout);
        titleView.setTitle(getString(R.string.widthdraw));
        titleView.setLeftButton(R.mipmap.icon_return_arrow_white);

        addressEditText = (EditText) findViewById(R.id.withdraw_eth_address_et);
        countEditText = (EditText) findViewById(R.id.withdraw_count_et);
        balanceTextView = (TextView) findViewById(R.id.withdraw_eth_balance_tv);
        confirmTextView = (TextView) findViewById(R.id.withdraw_confirm_tv);
        feeTextView = (TextView) findViewById(R.id.withdraw_fee_tv);
        countTextView = (TextView) findViewById(R.id.withdraw_count_tv);
        notifyTextView = (TextView) findViewById(R.id.withdraw_notify_tv);

        // A missing extra comes back as null; which extras are present depends on the starter that
        // was used.
        coinId = getIntent().getStringExtra("coinId");
        coinBalance = getIntent().getStringExtra("coinBalance");
        balanceTextView.setText(getString(R.string.coin_balance, coinBalance));
        fee = getIntent().getStringExtra("fee");
        coinName = getIntent().getStringExtra("coinName");
        withdrawCount = getIntent().getStringExtra("withdrawCount");
        ethAddress = getIntent().getStringExtra("eth");
        // The value is final so the watcher and the click listener below can read it.
        final int status = getIntent().getIntExtra("status", 0);
        countEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    // Empty text hides the fee line rather than leaving a figure from earlier
                    // input on screen.
                    feeTextView.setVisibility(View.INVISIBLE);
                } else {
                    try {
                        BigDecimal amount = new BigDecimal(s.toString());
                        BigDecimal limit;
                        // The limit follows the mode: the balance for a new withdrawal, or the
                        // recorded amount for a record.
                        if (status == 0) {
                            limit = new BigDecimal(coinBalance);
                        } else {
                            limit = new BigDecimal(withdrawCount);
                        }
                        feeTextView.setVisibility(View.VISIBLE);
                        // compared exactly, digit for digit
                        if (amount.compareTo(limit) > 0) {
                            feeTextView.setText(R.string.withdraw_count_not_large_than_balance);
                        } else {
                            BigDecimal bigDecimal = new BigDecimal(s.toString());
                            // Example: with fee "0.5" and amount "10", the line shows 0.5 as the
                            // fee and 9.5 as the net amount, each followed by the coin name. An
                            // amount of "0.5" or less leaves zero or below, and the text is
                            // cleared instead.
                            bigDecimal = bigDecimal.subtract(new BigDecimal(fee));
                            if (bigDecimal.floatValue() > 0f) {
                                feeTextView.setText(getString(R.string.coin_withdraw_fee,
                                        fee + coinName, bigDecimal.toPlainString() + coinName));
                            } else {
                                feeTextView.setText("");
                            }
                        }
                    } catch (NumberFormatException e) {
                        // an amount that does not parse hides the line too
                        feeTextView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Only the editable mode gets a click handler, so in status 1 tapping the confirm view
        // does nothing.
        if (status == 0) {
            confirmTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The typed text is sent as is, the same figure the fee line works from.
                        BigDecimal amount = new BigDecimal(countEditText.getText()
                                .toString());
                        BigDecimal balance = new BigDecimal(coinBalance);
                        // The watcher only shows a warning, so the balance is checked again here
                        // at click time to block the request.
                        if (amount.compareTo(balance) > 0) {
                            showToast(getString(R.string.withdraw_count_not_large_than_balance));
                            return;
                        }
                        String eth = addressEditText.getText().toString();
                        // The address is only checked for being non-empty; its format is not
                        // checked.
                        if (TextUtils.isEmpty(eth)) {
                            showToast(getString(R.string.eth_address_not_be_null));
                            return;
                        }
                        ((BindContract.Presenter) getPresenter()).applyWithdraw(eth, countEditText.getText().toString(),
                                coinId);
                    } catch (NumberFormatException e) {
                        // ignore
                    }
                }
            });
            // This runs after the watcher is attached, so the watcher fires and the fee line for
            // the full balance appears at once.
            countEditText.setText(String.format("%s", coinBalance));
        } else if (status == 1) {
            countTextView.setVisibility(View.VISIBLE);
            countTextView.setText(R.string.withdraw_count_msg);
            balanceTextView.setVisibility(View.GONE);
            confirmTextView.setText(R.string.wait_transfer);
            confirmTextView.setBackgroundResource(R.drawable.shape_round_grey);
            // Both fields lose focusability in record mode, so their values cannot be edited.
            countEditText.setFocusable(false);
            countEditText.setFocusableInTouchMode(false);
            addressEditText.setFocusable(false);
            addressEditText.setFocusableInTouchMode(false);
            addressEditText.setText("地址:" + ethAddress);
            // As in status 0, setting the text runs the watcher, which checks the recorded amount
            // against itself and shows its fee line.
            countEditText.setText(String.format("%s", withdrawCount));
            notifyTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        titleView.setTitleViewListener(new TitleView.EmptyTitleViewListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }
}
