/*
 * Countdown that defers listener registration: the listeners passed at construction are held until
 * the countdown ends and are then handed in one call to the manager's addBigDipperEventListener.
 * Cancelling the timer before it finishes means they are never registered.
 */
package test.leike.timer;

import android.os.CountDownTimer;

import test.radar.protocal.BigDipperCustomBluetoothManager;
import test.radar.protocal.BigDipperEventListener;

public class SetTime extends CountDownTimer {
    BigDipperCustomBluetoothManager bigDipperCustomBluetoothManager;
    private BigDipperEventListener[] bigDipperEventListeners;

    public SetTime(long millisInFuture, long countDownInterval, BigDipperCustomBluetoothManager bigDipperCustomBluetoothManager, BigDipperEventListener...bigDipperEventListeners) {
        super(millisInFuture, countDownInterval);
        this.bigDipperCustomBluetoothManager = bigDipperCustomBluetoothManager;
        this.bigDipperEventListeners =  bigDipperEventListeners;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        bigDipperCustomBluetoothManager.addBigDipperEventListener(bigDipperEventListeners);
    }
}
