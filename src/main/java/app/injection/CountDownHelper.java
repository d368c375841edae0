/*
 * Keeps at most one Android CountDownTimer at a time and forwards its tick and finish callbacks to
 * a listener.
 */
package app.injection;

import android.os.CountDownTimer;

public class CountDownHelper {

    private CountDownTimer timer;


    public CountDownHelper() {
    }

    /**
     * Cancels any running timer first, so calling start again restarts the countdown instead of
     * running two timers that both notify.
     */
    public void start(long millisInFuture, long countdownInerval, CountDownListener listener) {
        cancel();
        timer = new CountDownTimer(millisInFuture, countdownInerval) {

            public void onTick(long millisUntilFinished) {
                listener.tick(millisUntilFinished);
            }

            public void onFinish() {
                listener.finished();
            }
        };
        timer.start();
    }

    /**
     * Clears the field after cancelling, so repeated calls are no-ops.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface CountDownListener {
        void finished();

        void tick(long millisUntilFinished);
    }
}
