/*
 * Countdown that reads the on/off state from the given BDsos when it ends and sends an SOS setting
 * through the Bluetooth manager, then shows a short result message. Ticks do nothing. A state of 2
 * sends setting "1", a state of 1 sends setting "2", and any other state sends nothing.
 */
package test.leike.timer;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import test.leike.activity.R;
import test.leike.util.Util;
import test.radar.protocal.BigDipperCustomBluetoothManager;
import test.radar.protocal.BigDipperUnknownException;
import test.radar.protocal.data.BDsos;

/**
 * 3G sos的开关定时器，结束时按开关状态发送sos设置
 */
public class SendSOSTime extends CountDownTimer {

    private Context context;
    private BDsos bdsos;
    public SendSOSTime(long millisInFuture, long countDownInterval, BDsos bdsos, Context context) {
        super(millisInFuture, countDownInterval);
        this.context = context ;
        this.bdsos = bdsos;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        Log.i("======onFinish========","==============");
        int flag = bdsos.getIsOnOff();
        switch (flag){
            // State 2 sends "1" with an empty second argument, and the success message reports SOS
            // turned on.
            case 2:
                // Success is shown once the setting went out; a failed send shows the failure.
                try {
                    BigDipperCustomBluetoothManager.getInstance(context).sendSettingSOS("1","");
                    Util.getInstance().showS(context,"开启sos成功");
                } catch (BigDipperUnknownException e) {
                    e.printStackTrace();
                    Util.getInstance().showS(context,context.getString(R.string.dailog_reported_faile));
                }
                break;
            // State 1 sends "2" with an empty second argument; a thrown BigDipperUnknownException
            // shows the same failure string, and success reports SOS turned off.
            case 1:
                try {
                    BigDipperCustomBluetoothManager.getInstance(context).sendSettingSOS("2","");
                    Util.getInstance().showS(context,"关闭sos成功");
                } catch (BigDipperUnknownException e) {
                    e.printStackTrace();
                    Util.getInstance().showS(context,context.getString(R.string.dailog_reported_faile));
                }
                break;
        }
    }

}
