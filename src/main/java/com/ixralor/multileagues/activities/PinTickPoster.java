package com.ixralor.multileagues.activities;

// Posted on each timer tick; hands the pin check over to the UI thread.
class PinTickPoster implements Runnable {
    final PinCountdownTimer timer;

    PinTickPoster(PinCountdownTimer timer) {

        this.timer = timer;
    }

    /**
     * Reaches the activity through the timer it was given.
     */
    public void run() {
        this.timer.activity.runOnUiThread(new PinAutoFiller(this));
    }
}
