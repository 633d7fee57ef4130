/*
 * Polls for pin auto-fill for the Loginpinsubmit screen. Each tick posts a PinTickPoster three
 * seconds later, and that runs PinAutoFiller on the UI thread against the fields held here.
 * onFinish is empty, so polling just stops.
 */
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

    PinCountdownTimer(Loginpinsubmit activity, long millisInFuture, long countDownInterval, String pinCode, EditText codeField, Button submitButton) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.pinCode = pinCode;
        this.codeField = codeField;
        this.submitButton = submitButton;
    }

    public void onTick(long millisUntilFinished) {
        Handler handler = new android.os.Handler();
        Runnable check = new PinTickPoster(this);
        // This delay equals the tick interval, so each check runs roughly one tick late.
        handler.postDelayed(check, 3000);
    }

    public void onFinish() {
    }
}
