package com.ixralor.multileagues.activities;

import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

class PinCountdownTimer extends CountDownTimer {


    final Loginpinsubmit activity;
    final String pinCode;
    final EditText codeField;
    final Button submitButton;

    PinCountdownTimer(Loginpinsubmit loginpinsubmit, long millisInFuture, long countDownInterval, String s, EditText text, Button button) {
        super(millisInFuture, countDownInterval);
        this.activity = loginpinsubmit;
        this.pinCode = s;
        this.codeField = text;
        this.submitButton = button;
    }

    /**
     * Each tick schedules a check 3 seconds later, so the last check runs after the countdown
     * ends.
     */
    public void onTick(long millisUntilFinished) {
        Handler h = new android.os.Handler();
        Runnable r = new PinTickPoster(this);
        h.postDelayed(r, 3000);
    }

    /**
     * Once finished, no further checks are scheduled.
     */
    public void onFinish() {
    }
}
