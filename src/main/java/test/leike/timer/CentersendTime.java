/*
 * Countdown that does nothing while ticking; when it ends it reads the stored centre_setting_num
 * value and, if that value is empty or null, passes a prompt message to Util.showL.
 */
package test.leike.timer;

import android.content.Context;
import android.os.CountDownTimer;

import test.leike.util.Sputil;
import test.leike.util.Util;

public class CentersendTime extends CountDownTimer {

    private Context context;
    private Sputil sputil ;
    public CentersendTime(long millisInFuture, long countDownInterval, Sputil sputil, Context context) {
        super(millisInFuture, countDownInterval);
        this.context = context ;
        this.sputil = sputil;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // The empty-string test runs first, and a null stored value then reaches the null test, so
        // both cases show the prompt.
        if("".equals(sputil.getValue("centre_setting_num",""))||sputil.getValue("centre_setting_num","")==null){
           Util.getInstance().showL(context,"请到中心设置中设置中上报中心！！");
        }
    }

}
