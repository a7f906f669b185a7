/*
 * Countdown that, when it ends, collapses one or two panels and decides whether each side's image
 * stays visible. The flags and views are fixed at construction. The three-argument constructor
 * fills only the left side, which leaves right_show_flag false, so onFinish skips the right
 * branch. onTick does nothing, so the views change only when the countdown ends.
 */
package test.leike.timer;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import test.leike.MyApplication;

public class MyTimeSetting extends CountDownTimer {
	private LinearLayout rightLinearLayout, leftLinearLayout;
	private boolean right_show_flag, left_show_flag;
	private ImageView leftImageview, rightImageview;

	public MyTimeSetting(long millisInFuture, long countDownInterval,
			boolean left_show_flag, boolean right_show_flag,
			LinearLayout leftLinearLayout, LinearLayout rightLinearLayout,
                         ImageView leftImageview, ImageView rightImageview) {
		super(millisInFuture, countDownInterval);
		this.left_show_flag = left_show_flag;
		this.right_show_flag = right_show_flag;
		this.leftLinearLayout = leftLinearLayout;
		this.leftImageview = leftImageview;
		this.rightImageview = rightImageview;
		this.rightLinearLayout = rightLinearLayout;
	}

	public MyTimeSetting(long millisInFuture, long countDownInterval,
			boolean left_show_flag, LinearLayout leftLinearLayout,
                         ImageView leftImageview) {
		super(millisInFuture, countDownInterval);
		this.left_show_flag = left_show_flag;
		this.leftLinearLayout = leftLinearLayout;
		this.leftImageview = leftImageview;
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

	@Override
	public void onFinish() {
		// The right image reappears only when the stored BD_3G_flag equals 2; any other value,
		// including the default 0, hides both the right panel and its image.
		if (right_show_flag) {
			if(MyApplication.getInstance().getSputil().getValue("BD_3G_flag",0)==2){
				if (rightLinearLayout != null && rightImageview != null) {
					rightLinearLayout.setVisibility(View.GONE);
					rightImageview.setVisibility(View.VISIBLE);
				}
			}else{
				if (rightLinearLayout != null && rightImageview != null) {
					rightLinearLayout.setVisibility(View.GONE);
					rightImageview.setVisibility(View.GONE);
				}
			}

		}
		// The left views are used without a null check, so both must have been supplied whenever
		// left_show_flag is true.
		if (left_show_flag) {
			leftLinearLayout.setVisibility(View.GONE);
			leftImageview.setVisibility(View.VISIBLE);
		}
	}

}
