/*
 * Countdown that publishes its progress through two static fields, so every instance shares them.
 * time holds whole seconds, for example 60000 ms gives 60, and isAllowOnTimer stays false until
 * the countdown finishes.
 */
package test.leike.timer;

import android.os.CountDownTimer;

public class SendTime extends CountDownTimer {
    public static  boolean isAllowOnTimer = true;
    public static  int time = 0;
    public SendTime(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        time = (int) millisInFuture/1000;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        time--;
        isAllowOnTimer = false;
    }

    @Override
    public void onFinish() {
        time = 0;
        isAllowOnTimer = true;
    }
}
