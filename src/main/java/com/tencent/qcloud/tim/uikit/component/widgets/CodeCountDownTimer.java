/*
 * Extends CountDownTimer: start() runs it, onTick updates the button on each interval, and
 * onFinish restores it.
 */
package com.tencent.qcloud.tim.uikit.component.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

/**
 * Counts down on a "send code" button: disabled and showing the seconds left, then enabled with
 * its own text again.
 */
public class CodeCountDownTimer extends CountDownTimer {

    private final Context mContext;
    private final TextView mButton;
    private final CharSequence mText;

    public CodeCountDownTimer(Context context, long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        mContext = context;
        mButton = button;
        // The text is captured at construction, so onFinish restores whatever the button showed
        // then.
        mText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        // Rounds up to whole seconds: 59001 ms gives 60, 60000 ms gives 60 and 1 ms gives 1.
        mButton.setText(mContext.getString(R.string.countdown_seconds, (millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        mButton.setEnabled(true);
        mButton.setText(mText);
    }
}
