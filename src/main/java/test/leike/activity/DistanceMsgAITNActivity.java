/*
 * Lets the user describe an incident of the type chosen by the calling screen, send it with the
 * latest position through the BigDipper Bluetooth manager, store it in the local database and
 * close the screen. Two listeners, registered in onStart and removed in onStop, feed this screen.
 * One keeps the newest location fix in a field. The other forwards device feedback to the handler,
 * which shows it and may start the send timer. A send can only succeed after at least one valid
 * fix has arrived, while SOS is off and while SendTime allows sending.
 */
package test.leike.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.midelor.data.DataFlag;

import java.text.SimpleDateFormat;
import java.util.Date;

import test.leike.MyApplication;
import test.leike.R;
import test.leike.activity.base.BaseActivity;
import test.leike.db.DatabaseUtil;
import test.leike.entity.BDMessage;
import test.leike.timer.SendTime;
import test.leike.util.Util;
import test.leike.util.WifeUtil;
import test.radar.protocal.BigDipperCustomBluetoothManager;
import test.radar.protocal.BigDipperEventListener;
import test.radar.protocal.BigDipperParameterException;
import test.radar.protocal.BigDipperUnknownException;
import test.radar.protocal.bean.rn.BigDipperRNSSLocationNoSpeed;

public class DistanceMsgAITNActivity extends BaseActivity {
    private ActionBar actionBar;
    private Button btnDisAitn;
    private EditText etDisContent;
    private int distanceTypeNum = 0;
    private BigDipperCustomBluetoothManager bigDipperCustomBluetoothManager;
    /**
     * Holds the location listener in slot 0 and the feedback listener in slot 1, so one array
     * object can be both added and removed.
     */
    private BigDipperEventListener[] bigDipperEventListeners = new BigDipperEventListener[2];
    /**
     * Stays null until the first location callback arrives. After that it holds whichever fix came
     * last, and it is not cleared in onStop.
     */
    private BigDipperRNSSLocationNoSpeed bigDipperRNSSLocationNoSpeed;
    /**
     * Listener callbacks post here with a DataFlag code instead of touching views directly. Each
     * case then shows its text as a toast through Util.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DataFlag.FKI_ONTIME:
                    // msg.obj is the boxed int from onTime, so the Integer cast holds for what
                    // FKI_ONTIME is sent with.
                    Util.getInstance().showL(getApplicationContext(), getResources().getString(R.string.fki_on_time, (Integer) msg.obj));
                    if (SendTime.isAllowOnTimer) {
                        // The count is widened to long before multiplying. One extra second is
                        // added, and the interval is 1000 ms. For example, a reported time of 5
                        // gives SendTime(6000, 1000).
                        MyApplication.sendTime = new SendTime((1 + ((Number) msg.obj).longValue()) * 1000, 1000);
                        MyApplication.sendTime.start();
                    }
                    break;
                case DataFlag.FKI_SEND_STOP:
                    Util.getInstance().showL(getApplicationContext(), getResources().getString(R.string.fki_send_stop));
                    break;
                case DataFlag.FKI_SILENCE:
                    Util.getInstance().showL(getApplicationContext(), getResources().getString(R.string.slience));
                    break;
                case DataFlag.FKI_CMD:
                    String str;
                    // onCmd sends a boxed boolean for this code, so the cast unboxes the success
                    // flag.
                    if ((boolean)msg.obj)
                        str = getResources().getString(R.string.main_sendMessageSuccess);
                    else
                        str = getResources().getString(R.string.main_sendMessageFail);
                    Util.getInstance().showL(getApplicationContext(), str);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_msg_aitn);

        //获取上一个页面传递的参数
        // A missing extra gives 0, which matches none of the types, so the screen gets no title
        // and records no send type.
        distanceTypeNum = getIntent().getIntExtra("distance_type", 0);

        //初始化ActionBar
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The numbers 2, 3 and 4 are the only types that get a title. Any other value keeps the
        // default ActionBar title.
        switch (distanceTypeNum){
            case 2:
                actionBar.setTitle("事故灾害");
                break;
            case 3:
                actionBar.setTitle("公共卫生");
                break;
            case 4:
                actionBar.setTitle("社会安全");
                break;
        }

        //初始化控件
        btnDisAitn = (Button) findViewById(R.id.btn_dis_aitn);
        etDisContent = (EditText) findViewById(R.id.et_dis_content);

        // The click listener and the watcher are field initializers, so they already exist when
        // onCreate wires them up.
        btnDisAitn.setOnClickListener(clickLis);
        etDisContent.addTextChangedListener(watcher);
    }

    /*ActionBar逻辑处理*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/up item is handled. The call still falls through to super and returns its
        // result.
        switch (item.getItemId()){
            case android.R.id.home://系统识别的返回键的固定Id

                DistanceMsgAITNActivity.this.finish();//关闭掉当前页面
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The manager reference is fetched again on each start. onStop relies on this field being
        // set.
        bigDipperCustomBluetoothManager = BigDipperCustomBluetoothManager.getInstance(this);
        // The same array is passed to add here and to remove in onStop, so the listeners are
        // only registered while the screen is visible.
        bigDipperEventListeners[0] = noSpeedLocationListener;
        bigDipperEventListeners[1] = sendBdEventListener;
        bigDipperCustomBluetoothManager.addBigDipperEventListener(bigDipperEventListeners);
    }

    @Override
    protected void onStop() {
        super.onStop();
        bigDipperCustomBluetoothManager.removeBigDipperEventListener(bigDipperEventListeners);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The limit of 57 is enforced twice through Util helpers: once while the text changes
            // and again after it has changed.
            Util.getInstance().conInputLenByByteLen(etDisContent, s, 57);
        }

        @Override
        public void afterTextChanged(Editable s) {
            Util.getInstance().conInputByteLen(etDisContent, s, 57);
        }
    };

    private View.OnClickListener clickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Text is trimmed first, so input made only of whitespace counts as empty and is
            // rejected.
            String disContent = etDisContent.getText().toString().trim();
            if (disContent == null || disContent.equals("")) {
                Toast.makeText(DistanceMsgAITNActivity.this, "请输入灾害描述内容", Toast.LENGTH_SHORT).show();
            } else if (bigDipperRNSSLocationNoSpeed == null) {
                Log.i("=====big", "定位对象为空");
                Toast.makeText(DistanceMsgAITNActivity.this, "设备还未定位", Toast.LENGTH_SHORT).show();
            } else if (!bigDipperRNSSLocationNoSpeed.ismAvailable()) {
                Log.i("=====big", "定位数据无效");
                Toast.makeText(DistanceMsgAITNActivity.this, "设备还未定位", Toast.LENGTH_SHORT).show();
            } else if (MyApplication.onOffSOS) {
                Toast.makeText(mContext, "请先关闭SOS后再次上报", Toast.LENGTH_SHORT).show();
            } else {
                // SendTime.time is read only to build the wait message. Its value comes from
                // SendTime.
                if (!SendTime.isAllowOnTimer) {
                    Toast.makeText(mContext, "超频，请等待" + SendTime.time + "秒后再次发送", Toast.LENGTH_SHORT).show();
                } else {
                    boolean sendSuccess = false;
                    try {
                        // The timer flag and the SOS flag are checked again just before the call.
                        // If either has changed, sendSuccess stays false and nothing is sent or
                        // saved.
                        if (SendTime.isAllowOnTimer && !MyApplication.onOffSOS) {
                            // The destination is the stored centre number, which defaults to "0".
                            // WifeUtil builds the body from the fix, the incident type and the
                            // trimmed text.
                            bigDipperCustomBluetoothManager.sendSMSCmdBDV(sputil.getValue("centre_setting_num", "0"), 1,
                                    WifeUtil.getInstance().sendDisMessage(bigDipperRNSSLocationNoSpeed, distanceTypeNum, disContent));
                            sendSuccess = true;
                        }
                    } catch (BigDipperUnknownException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, getResources().getString(R.string.main_sendMessageFail), Toast.LENGTH_SHORT).show();
                    } catch (BigDipperParameterException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, getResources().getString(R.string.main_sendMessageFail), Toast.LENGTH_SHORT).show();
                    }
                    // Saving and closing happen only when the send call returned without an
                    // exception; otherwise the failure is shown, the screen stays open and nothing
                    // is stored.
                    if (sendSuccess) {
                        // The timestamp is taken at save time, after the send call returns, and is
                        // stored as a formatted string.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String dateToString = simpleDateFormat.format(new Date());
                        //保存数据
                        String centerNum = sputil.getValue("centre_setting_num", "0");
                        // A single zero is added when the number is shorter than 7 characters. For
                        // example, "123456" becomes "0123456", but "12345" only becomes "012345".
                        if (centerNum.length() < 7) {
                            centerNum = "0" + centerNum;
                        }
                        BDMessage bdMessage = new BDMessage();
                        bdMessage.setUser_phone(centerNum);
                        // The stored record gets flag 0, the trimmed text, the centre number and
                        // the time.
                        bdMessage.setUser_flag(0);
                        bdMessage.setUser_msg(disContent);
                        // The type mapping mirrors the title switch in onCreate. Any other number
                        // leaves send_type unset.
                        switch (distanceTypeNum) {
                            case 2:
                                bdMessage.setSend_type("事故灾害内容");
                                break;
                            case 3:
                                bdMessage.setSend_type("公共卫生内容");
                                break;
                            case 4:
                                bdMessage.setSend_type("社会安全内容");
                                break;
                        }
                        bdMessage.setUser_time(dateToString);
                        DatabaseUtil.getInstance(mContext).insertUseMessage(bdMessage);
                        //关闭当前界面
                        DistanceMsgAITNActivity.this.finish();
                    }
                }
            }
        }
    };
    /* location without speed */
    private BigDipperEventListener noSpeedLocationListener = new BigDipperEventListener.BigDipperRNSSLocationNoIncludeSpeedListener(){

        @Override
        public void onGPLocation(BigDipperRNSSLocationNoSpeed bigDipperRNSSLocationNoSpeed) {
        	DistanceMsgAITNActivity.this.bigDipperRNSSLocationNoSpeed = bigDipperRNSSLocationNoSpeed;
        }

        @Override
        public void onGNLocation(BigDipperRNSSLocationNoSpeed bigDipperRNSSLocationNoSpeed) {
        	DistanceMsgAITNActivity.this.bigDipperRNSSLocationNoSpeed = bigDipperRNSSLocationNoSpeed;
        }

        @Override
        public void onBDLocation(BigDipperRNSSLocationNoSpeed bigDipperRNSSLocationNoSpeed) {
        	DistanceMsgAITNActivity.this.bigDipperRNSSLocationNoSpeed = bigDipperRNSSLocationNoSpeed;
        }
    };
    /* FKI */
    private BigDipperEventListener sendBdEventListener = new BigDipperEventListener.BigDipperFKIListener(){

        // The int is boxed into msg.obj. The handler both casts it to Integer and reads it as a
        // Number.
        @Override
        public void onTime(int time) {
            handler.sendMessage(handler.obtainMessage(DataFlag.FKI_ONTIME, time));
        }

        @Override
        public void onSystemLauncher() {
            handler.sendMessage(handler.obtainMessage(DataFlag.FKI_SEND_STOP));
        }

        @Override
        public void onSilence() {
            handler.sendMessage(handler.obtainMessage(DataFlag.FKI_SILENCE));
        }

        // Power events are ignored on this screen.
        @Override
        public void onPower() {
        }

        @Override
        public void onCmd(String cmd, boolean isSuccess) {
            // Only the result of the "TXA" command is forwarded. Results for other commands
            // produce no message.
            if (cmd.equals("TXA")) {
                handler.sendMessage(handler.obtainMessage(DataFlag.FKI_CMD, isSuccess));
            }
        }
    };
}
