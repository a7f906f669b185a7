/*
 * Builds the device-setting dialogs (voice broadcast, SOS text, VT value, HA buttons, power
 * saving) plus one generic confirm/cancel dialog, all on the given Activity. Each dialog sends its
 * chosen values through the shared BigDipperCustomBluetoothManager and, for some, caches them in
 * Sputil. The SOS and power-save dialogs first ask the device for its current settings. They
 * register a listener whose callback posts the reply to a Handler, which fills the dialog's views.
 * All dialogs share the mutable field flag, so whichever dialog was opened or touched last decides
 * the value a confirm sends.
 */
package test.leike.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.midelor.data.BdNativeMessage;

import java.io.UnsupportedEncodingException;

import test.leike.MyApplication;
import test.leike.activity.R;
import test.leike.util.Sputil;
import test.leike.util.Util;
import test.radar.protocal.BigDipperCustomBluetoothManager;
import test.radar.protocal.BigDipperEventListener;
import test.radar.protocal.BigDipperParameterException;
import test.radar.protocal.BigDipperUnknownException;
import test.radar.protocal.data.BDSavePower;
import test.radar.protocal.data.BDsos;

public class SettingDialog {
    private AlertDialog.Builder builder;
    private Activity activity;
    private NumberPicker npVT;
    private Button btnHide;
    private Button btnPoint;
    private Button btnHideNew;
    private Button btnPointNew;
    private EditText sosedittext;
    private EditText timeEdittext;
    private EditText continueTime;
    private Spinner mSpinner;
    /**
     * Obtained once in the constructor. The voice and VT confirms call getInstance(context) again
     * instead of using this field.
     */
    BigDipperCustomBluetoothManager bigDipperCustomBluetoothManager;
    private Context context;
    /**
     * Message codes for the handler below. They only need to differ from each other, because this
     * handler receives no other messages.
     */
    private final int SOS_FLAG =8024;
    private final int POWER_SAVE_FLAG=8026;
    /**
     * Mode value shared by every dialog. The voice dialog uses 0/1 (default 2), and the SOS and
     * power-save dialogs use 1/2. Opening one dialog overwrites what another left.
     */
    private int flag=0;

    private Sputil sputil;
    /**
     * Device replies arrive here, possibly off the UI thread. They are forwarded as a message so
     * the view updates run in handleMessage on the handler's thread.
     */
    private BigDipperEventListener.BdPowerSaveInformationListener bdPowerSaveInformationListener=new BigDipperEventListener.BdPowerSaveInformationListener() {
        @Override
        public void getPowerSaveInformation(BDSavePower bdSavePower) {
            handler.sendMessage(handler.obtainMessage(POWER_SAVE_FLAG,bdSavePower));
        }
    };
    private BigDipperEventListener.BdSOSInformationListener bdSOSInformationListener=new BigDipperEventListener.BdSOSInformationListener() {
        @Override
        public void getSOSInformation(BDsos bdSos) {
            handler.sendMessage(handler.obtainMessage(SOS_FLAG,bdSos));
        }
    };
    /**
     * A Handler built without a Looper binds to the Looper of the thread that constructs this
     * object. The views it writes (sosedittext, mSpinner, timeEdittext, continueTime,
     * powerSpinner) must already be inflated by the matching dialog method.
     */
    private Handler handler=new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SOS_FLAG:
                    BDsos bDsos = (BDsos) msg.obj;
                    Log.i("TAG",bDsos.getIsOnOff()+"");
                    // A non-empty SOS message from the device replaces the text field and the
                    // cached "rescue_note"; an empty one means the device keeps none and leaves
                    // the field as it is, and only a reply without a message asks again.
                    if(bDsos.getMessage()!=null&&!bDsos.getMessage().equals("")){
                        sosedittext.setText(bDsos.getMessage());
                        sputil.setValue("rescue_note",bDsos.getMessage());
                    }else if(bDsos.getMessage()==null){
                        try {
                            bigDipperCustomBluetoothManager.sendSettingSOS();
                        } catch (BigDipperUnknownException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    // Overwrites the shared flag with the device's state. A later SOS confirm then
                    // sends that state unless the user changes the spinner.
                    flag=bDsos.getIsOnOff();
                    if(flag==0){
                        flag=2;
                    }
                    // The spinner position is the mapped flag minus one, so value 1 selects the
                    // first entry and values 0 and 2 the second.
                    mSpinner.setSelection(flag-1);
                    break;
                case POWER_SAVE_FLAG:
                    BDSavePower bdSavePower= (BDSavePower) msg.obj;
                    Log.i("TAG",bdSavePower.getTimeing()+" "+bdSavePower.getDurationTime());
                    // The power-save reply replaces both time fields unconditionally, with no
                    // empty check as in the SOS case.
                    timeEdittext.setText(bdSavePower.getTimeing());
                    continueTime.setText(bdSavePower.getDurationTime());
                    // Same mapping as the SOS case. For example, model 1 gives position 0, while
                    // model 0 becomes flag 2 and selects position 1, as model 2 does.
                    flag=bdSavePower.getModel();
                    if(flag==0){
                        flag=2;
                    }
                    powerSpinner.setSelection(flag-1);
                    break;

            }
        }
    };
    private TextView setting_center_eported_text;

    /**
     * The activity doubles as the Context for inflating layouts, reading resources and getting the
     * Bluetooth manager. No dialog is built until one of the setting methods is called.
     */
    public SettingDialog(Activity activity) {
        this.activity = activity;
        context = this.activity;
        bigDipperCustomBluetoothManager = BigDipperCustomBluetoothManager.getInstance(context);
        sputil=MyApplication.getInstance().getSputil();
    }
    private Spinner spinner;
    /**
     * Shows a yes/no spinner and, on confirm, sends the current flag to the device as a string
     * through sendVoiceOffOn.
     */
    public void settingVoiceDailog() {
        // Starting value sent if no selection callback runs before confirm. Any selection replaces
        // it with 1 or 0.
        flag=2;
        builder = new AlertDialog.Builder(activity);
        builder.setTitle(context.getResources().getString(R.string
                .setting_voice));
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_spinner,
                null);
        setting_center_eported_text = (TextView) view.findViewById(R.id.setting_center_eported_text);
        setting_center_eported_text.setText("语音播报");
        spinner= (Spinner) view.findViewById(R.id.setting_center_report);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the entry whose text is exactly "是" maps to 1; every other entry maps to 0.
                if(TextUtils.equals(spinner.getSelectedItem().toString(),"是")){
                    flag=1;
                }else{
                    flag=0;
                }
                Log.i("TAG",flag+spinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        builder.setView(view);


        builder.setPositiveButton(context.getResources().getString(R.string.confirm), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // String.valueOf(flag), so with "是" selected the device receives "1".
                        BigDipperCustomBluetoothManager.getInstance(context).sendVoiceOffOn(String.valueOf(flag));

                    }
                });
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
                });

        builder.create().show();

    }
    /**
     * Attached only to the SOS text field. Both callbacks pass the same byte limit to Util: 30
     * when MyApplication.isOfficial is true, otherwise 32.
     */
    private TextWatcher watcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (MyApplication.isOfficial) {
                Util.getInstance().conInputLenByByteLen(sosedittext, s, 30);
            } else {
                Util.getInstance().conInputLenByByteLen(sosedittext, s, 32);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (MyApplication.isOfficial) {

                Util.getInstance().conInputByteLen(sosedittext, s, 30);
            } else {
                Util.getInstance().conInputByteLen(sosedittext, s, 32);
            }
        }
    };
    /**
     * One slot shared by the SOS and power-save dialogs. Each overwrites index 0 before adding,
     * and the same array is passed to remove. The listener removed is therefore whichever one the
     * last-opened of those two dialogs stored.
     */
    private BigDipperEventListener[] bigDipperEventListeners=new BigDipperEventListener[1];
    /**
     * The "BD_3G_flag" value in Sputil (default 0) selects the behaviour. With 1, the device is
     * queried and written. With 2 or 3, only the locally cached "rescue_note" is read and written.
     * Any other value leaves the field empty and saves nothing on confirm.
     */
    public void settingSOSDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout
                .dialog_sos, null);
        TextView dailog_setting_textview= (TextView) view.findViewById(R.id.dailog_setting_textview);
        dailog_setting_textview.setText("sos信息：");
        sosedittext= (EditText) view.findViewById(R.id.dailog_setting_edittext);
        sosedittext.addTextChangedListener(watcher);
        setting_center_eported_text = (TextView) view.findViewById(R.id.setting_center_eported_text);
        setting_center_eported_text.setText("sos上报");
        setting_center_eported_text.setVisibility(View.GONE);
        mSpinner= (Spinner) view.findViewById(R.id.setting_center_report);
        // Registers the SOS listener before sending the query, so the reply that fills sosedittext
        // and mSpinner through the handler has a receiver.
        if (sputil.getValue("BD_3G_flag", 0) == 1) {
            flag = 2;
            bigDipperEventListeners[0]=bdSOSInformationListener;
            bigDipperCustomBluetoothManager.addBigDipperEventListener(bigDipperEventListeners);
            try {
                bigDipperCustomBluetoothManager.sendSettingSOS();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (BigDipperUnknownException e1) {
                e1.printStackTrace();
            }
        }else if(sputil.getValue("BD_3G_flag", 0) == 3 || sputil.getValue("BD_3G_flag", 0) == 2){
            setting_center_eported_text.setVisibility(View.GONE);
            sosedittext.setText(sputil.getValue("rescue_note",""));
        }
        // The report spinner stays hidden. It is still given a listener, and the handler still
        // sets its selection, so flag can change through either path.
        mSpinner.setVisibility(View.GONE);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // "是" maps to 1 and anything else to 2, matching the handler's mapping where a
                // device value of 0 is shown as 2.
                if(TextUtils.equals(mSpinner.getSelectedItem().toString(),"是")){
                    flag=1;
                }else{
                    flag=2;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        new AlertDialog.Builder(activity).setTitle(context.getResources().getString(R.string
                .setting_sos))
                .setView(view)
                .setCancelable(false)
                .setNegativeButton(context.getResources().getString(R.string.confirm), new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A blank or whitespace-only text is not sent or cached. The toast
                                // is shown and the listener is removed, and the dialog still
                                // closes because AlertDialog buttons dismiss it after the click.
                                if (sosedittext.getText().toString().trim().equals("")) {
                                    Util.getInstance().showL(activity, activity.getResources()
                                            .getString(R.string
                                                    .empty));
                                    bigDipperCustomBluetoothManager.removeBigDipperEventListener(bigDipperEventListeners);
                                } else {

                                    if (sputil.getValue("BD_3G_flag", 0) == 1) {

                                        try {

                                            // Sends the shared flag and the trimmed text. The
                                            // cache is updated only when this call does not throw,
                                            // so a failed send leaves the old "rescue_note".
                                            bigDipperCustomBluetoothManager.sendSettingSOS(String.valueOf(flag),sosedittext.getText().toString().trim());
                                            Util.getInstance().showS(activity, "设置成功");
                                            sputil.setValue("rescue_note", sosedittext.getText().toString()
                                                    .trim());
                                        } catch (BigDipperUnknownException e) {
                                            e.printStackTrace();
                                            Util.getInstance().showS(activity, "设置失败");
                                        }
                                        bigDipperCustomBluetoothManager.removeBigDipperEventListener(bigDipperEventListeners);

                                    } else if (sputil.getValue("BD_3G_flag", 0) ==2||sputil.getValue("BD_3G_flag", 0) == 3) {
                                        sputil.setValue("rescue_note", sosedittext.getText().toString()
                                                .trim());
                                    }


                                }

                            }
                        })
                .setPositiveButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancel also unregisters, so a late SOS reply no longer reaches the
                        // handler once this dialog is gone.
                        bigDipperCustomBluetoothManager.removeBigDipperEventListener(bigDipperEventListeners);
                    }
                })
                .show();

    }

    /**
     * Lets the user pick a whole number from 1 to 100. Confirm saves it as "vtu" and writes it to
     * the device as a native message.
     */
    public void settingVTDailog() {
        builder = new AlertDialog.Builder(activity);
        builder.setTitle(context.getResources().getString(R.string
                .setting_vtu));
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_vt_setting,
                null);
        builder.setView(view);

        npVT = (NumberPicker) view.findViewById(R.id.vt_setting_np);
        // The picker itself bounds the value to 1–100, so the range check in the confirm handler
        // only repeats these limits.
        npVT.setMinValue(1);
        npVT.setMaxValue(100);
        if (sputil != null) {
            int vtu = sputil.getValue("vtu", 0);
            // 0 is the Sputil default and outside the picker range, so it is read as "nothing
            // saved" and the picker keeps its initial value.
            if (vtu != 0)
                npVT.setValue(vtu);

        }

        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(R.string.confirm), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (npVT.getValue() > 100 || npVT.getValue() < 1) {
                            Util.getInstance().showL(activity, "请输入1—100的整数");
                            return;

                        }
                        // Cached before writing, so the stored value changes even if the write
                        // fails. The message is built by BdNativeMessage.setStructRMO with the tag
                        // "VTC", the picked value and 1.0, then converted with String.getBytes().
                        sputil.setValue("vtu", npVT.getValue());
                        BigDipperCustomBluetoothManager.getInstance(context).write
                                (BdNativeMessage.setStructRMO("VTC",
                                        npVT.getValue(), 1.0).getBytes());

                    }
                });
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new
                DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        builder.create().show();

    }

    /**
     * The caller supplies the behaviour of the four buttons. The array must hold at least four
     * listeners, or indexing it throws ArrayIndexOutOfBoundsException before the dialog is shown.
     */
    public void settingHADailog(View
                                        .OnClickListener[] clickListeners) {
        builder = new AlertDialog.Builder(activity);
        builder.setTitle(context.getResources().getString(R.string.setting_ha));
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ha_setting,
                null);
        builder.setView(view);

        btnHideNew = (Button)view.findViewById(R.id.setting_navigation_sky_hide_new_button);
        btnHide = (Button)view.findViewById(R.id.setting_navigation_sky_hide_message_button);
        btnPointNew = (Button)view.findViewById(R.id.setting_navigation_sky_point_new_button);
        btnPoint = (Button)view.findViewById(R.id.setting_navigation_sky_point_message_button);

        builder.setCancelable(false);
        // Index order is fixed: 0 hide-new, 1 hide, 2 point-new, 3 point.
        btnHideNew.setOnClickListener(clickListeners[0]);
        btnHide.setOnClickListener(clickListeners[1]);
        btnPointNew.setOnClickListener(clickListeners[2]);
        btnPoint.setOnClickListener(clickListeners[3]);
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new
                DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        builder.show();
    }
    private  Spinner powerSpinner;
    /**
     * Queries the device's power-saving settings, shows them for editing and, on confirm, sends
     * mode, time and duration back.
     */
    public void settingPowerSaveDailog() {
        // Default mode if neither the device reply nor the spinner sets one; 1 is what any entry
        // other than "正常" maps to.
        flag = 1;
        bigDipperEventListeners[0]=bdPowerSaveInformationListener;
        bigDipperCustomBluetoothManager.addBigDipperEventListener(bigDipperEventListeners);
        builder = new AlertDialog.Builder(activity);
        try {
            // The query is sent before the views below are inflated. When this method runs on the
            // handler's thread, the reply is queued and handled only after the method returns, so
            // timeEdittext, continueTime and powerSpinner are set by then.
            bigDipperCustomBluetoothManager.sendPowerSavingSelect();
        } catch (BigDipperParameterException e1) {
            e1.printStackTrace();
        } catch (BigDipperUnknownException e1) {
            e1.printStackTrace();
        }
        builder.setTitle(context.getResources().getString(R.string.setting_power_save));
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_save_power,
                null);
        builder.setView(view);
        timeEdittext= (EditText) view.findViewById(R.id.power_time);
        continueTime= (EditText) view.findViewById(R.id.power_continue);
        powerSpinner= (Spinner) view.findViewById(R.id.setting_center_report);
        powerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // "正常" maps to 2 and any other entry to 1. With the handler's setSelection(flag -
                // 1), the device values round-trip through the spinner.
                if(TextUtils.equals(powerSpinner.getSelectedItem().toString(),"正常")){
                    flag=2;
                }else{
                    flag=1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(R.string.confirm), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only an empty string is rejected. A field containing spaces passes and
                        // is sent as typed, with no trimming.
                        if(TextUtils.isEmpty(timeEdittext.getText().toString())){
                            Util.getInstance().showL(activity, activity.getResources().getString(R.string.empty));
                        }else if(TextUtils.isEmpty(continueTime.getText().toString())){
                            Util.getInstance().showL(activity, activity.getResources().getString(R.string.empty));
                        }else{
                            try {
                                try {
                                    // "设置成功" is shown only when the send went out; a parameter
                                    // error or BigDipperUnknownException shows "设置失败".
                                    bigDipperCustomBluetoothManager.sendPowerSaving(String.valueOf(flag),timeEdittext.getText().toString(),continueTime.getText().toString());
                                    Util.getInstance().showS(activity, "设置成功");
                                } catch (BigDipperParameterException e) {
                                    e.printStackTrace();
                                    Util.getInstance().showS(activity, "设置失败");
                                }
                            } catch (BigDipperUnknownException e) {
                                e.printStackTrace();
                                Util.getInstance().showS(activity, "设置失败");
                            }
                        }
                        // Runs on every confirm path (empty input, success or failure), so the
                        // listener never outlives the dialog.
                        bigDipperCustomBluetoothManager.removeBigDipperEventListener(bigDipperEventListeners);
                    }
                });
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new
                DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        bigDipperCustomBluetoothManager.removeBigDipperEventListener(bigDipperEventListeners);
                    }
                });

        builder.create().show();
    }
    /**
     * Not cancelable, so the only exits are the two buttons. The caller's listeners run on click;
     * a null listener just leaves the default dismiss.
     */
    public void setMyDialog(DialogInterface
                                    .OnClickListener positiveListener, DialogInterface.OnClickListener
                                    negativeListener, String title) {
        builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getResources().getString(R.string.confirm), positiveListener);
        builder.setNegativeButton(activity.getResources().getString(R.string.cancel), negativeListener);

        builder.create().show();
    }




}
