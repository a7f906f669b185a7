/*
 * Sends an SOS message built from the latest satellite fix and repeats it on a Handler timer.
 * Callers supply fixes through setBigDipperRNSSLocationNoSpeed. sendSOS sends at once and
 * schedules sosBeatRunnable, which sends again every two minutes while the current fix is
 * available, and cancelSend stops the cycle. Only fixes whose ismAvailable is true replace
 * lastAvailableLocation, which is the value passed to WifeUtil's sendSOS.
 */
package test.leike.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import test.midelor.activity.R;
import test.radar.protocal.bean.rn.BigDipperRNSSLocationNoSpeed;

/**
 * One shared instance held by Holder. Each getInstance call replaces its context.
 */
@SuppressLint("NewApi")
public class SOSLocationUtil {
	public Context context;
	private BigDipperRNSSLocationNoSpeed bigDipperRNSSLocationNoSpeed;
	private BigDipperRNSSLocationNoSpeed lastAvailableLocation;
	/**
	 * 2 × 60 × 1000 = 120000 ms.
	 */
	private static final long SOS_BEAT_RATE = 2 * 60 * 1000;
	/**
	 * The no-argument Handler binds to the looper of the creating thread. The Holder instance must
	 * therefore first be built on a looper thread.
	 */
	private Handler mHandler = new Handler();
	private boolean issend = false;
	/**
	 * Starts negative, so the first run always passes the interval check.
	 */
	long sendTime = -1300;
	private Runnable sosBeatRunnable = new Runnable() {
		@Override
		public void run() {
			// A run less than two minutes after the previous one skips sending but still
			// reschedules.
			if (System.currentTimeMillis() - sendTime >= SOS_BEAT_RATE) {
				if (bigDipperRNSSLocationNoSpeed == null) {
					Util.getInstance().showS(context, "未定位");
				} else if (bigDipperRNSSLocationNoSpeed.ismAvailable()) {
					// lastAvailableLocation keeps the last available fix, which is what gets sent.
					lastAvailableLocation = bigDipperRNSSLocationNoSpeed;
					if (BackServiceData.getInstance(context).sendMsg(
							WifeUtil.getInstance().sendSOS(
									lastAvailableLocation), false)) {
						Util.getInstance()
							.showS(context,
									context.getResources().getString(
											R.string.main_sendSOSSuccess));
					}
				}

			}
			sendTime = System.currentTimeMillis();
			// Repeats every 2 minutes until cancelSend removes it.
			mHandler.postDelayed(this, SOS_BEAT_RATE);
			issend = true;

		}
	};

	private static class Holder {
		private static final SOSLocationUtil INSTANCE = new SOSLocationUtil();

	}

	public static SOSLocationUtil getInstance(Context context) {
		SOSLocationUtil instance = Holder.INSTANCE;
		instance.setContext(context);
		return Holder.INSTANCE;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public BigDipperRNSSLocationNoSpeed getBigDipperRNSSLocationNoSpeed() {
		return bigDipperRNSSLocationNoSpeed;
	}

	public void setBigDipperRNSSLocationNoSpeed(
			BigDipperRNSSLocationNoSpeed bigDipperRNSSLocationNoSpeed) {
		this.bigDipperRNSSLocationNoSpeed = bigDipperRNSSLocationNoSpeed;
	}

	public boolean isIssend() {
		return issend;
	}

	public void setIssend(boolean issend) {
		this.issend = issend;
	}

	public void sendSOS(Context mContext) {
		context = mContext;
		// Without any fix only a prompt is shown, and the timer below starts either way.
		if (bigDipperRNSSLocationNoSpeed == null) {
			Util.getInstance()
					.showS(
							context,
							context.getResources().getString(
									R.string.please_conect_blue));
		} else {
			// An unavailable fix leaves lastAvailableLocation as it was, so the last available one
			// is sent. That value is null if no fix has ever been available.
			if (bigDipperRNSSLocationNoSpeed.ismAvailable()) {
				lastAvailableLocation = bigDipperRNSSLocationNoSpeed;
			}
			BackServiceData.getInstance(context).sendMsg(
					WifeUtil.getInstance()
							.sendSOS(lastAvailableLocation), false);
			Util.getInstance()
					.showS(mContext,
							mContext.getResources().getString(
									R.string.main_sendSOSSuccess));
		}

		issend = true;
		// Each call posts another copy. cancelSend removes all pending copies.
		mHandler.postDelayed(sosBeatRunnable, SOS_BEAT_RATE);
	}

	public void cancelSend() {
		issend = false;
		mHandler.removeCallbacks(sosBeatRunnable);

	}

}
