package com.ixralor.multileagues.activities;

// Fills in the pin code and submits it once it matches the pending pin code.
class PinAutoFiller implements Runnable {
    final PinTickPoster poster;

    PinAutoFiller(PinTickPoster poster) {

        this.poster = poster;
    }

    public void run() {
        // A blank pending code never matches, so without a pin extra nothing is submitted.
        if (!Loginpinsubmit.pendingPinCode.trim().equals("") && Loginpinsubmit.pendingPinCode.trim().equals(this.poster.timer.pinCode.trim())) {
            this.poster.timer.codeField.setText(this.poster.timer.pinCode);

            this.poster.timer.submitButton.performClick();
            // Cleared so later ticks don't submit again.
            Loginpinsubmit.pendingPinCode = "";
        }
    }
}
