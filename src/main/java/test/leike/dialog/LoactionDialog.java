/*
 * Builds and shows the app's AlertDialogs: an incoming message, a Bluetooth data-clear
 * confirmation, card-number entry for connecting, reading and writing the handset serial number,
 * adding, editing or viewing a contact, rescue-centre settings, and a stored-message count limit
 * with deletion. Every dialog is built on the Activity, settings are kept through the app's
 * Sputil, and contacts and messages go through DatabaseUtil. The serial and centre dialogs
 * register a BigDipperEventListener and send a query through BigDipperCustomBluetoothManager. The
 * reply arrives on a listener callback that posts to the Handler, which fills the dialog's views
 * on the looper thread, and either button removes the listener again. The contact dialog stays
 * open on invalid input by toggling Dialog's private mShowing field through reflection.
 */
package test.leike.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.midelor.data.NorthData;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import test.leike.MyApplication;
import test.leike.activity.MainActivity;
import test.leike.activity.R;
import test.leike.activity.SettingCenterFragmentActivity;
import test.leike.activity.base.BDManager;
import test.leike.activity.base.BDMsg;
import test.leike.db.DatabaseUtil;
import test.leike.entity.BDCardBean;
import test.leike.entity.BDMessage;
import test.leike.util.Sputil;
import test.leike.util.Util;
import test.radar.protocal.BigDipperCustomBluetoothManager;
import test.radar.protocal.BigDipperEventListener;
import test.radar.protocal.BigDipperParameterException;
import test.radar.protocal.BigDipperUnknownException;
import test.radar.protocal.data.BDCenter;

/**
 * One instance serves several dialogs, which share the builder, the edit-text fields and the
 * handler, so each show method reassigns the fields it uses before its buttons read them.
 */
@SuppressLint({"InflateParams", "HandlerLeak"})
public class LoactionDialog {
    private Context context;
    private Activity activity;

    private EditText countEditText;
    private EditText remarkEditText;
    // Reused by showMessage, cleanBluetoothDialog, setConnectDailog, setSerialNun and
    // setNoteCount; each creates a fresh builder, and setNoteCount's builder is completed later by
    // setCountNun.
    private AlertDialog.Builder builder;
    private TextView repete;
    private EditText add_common_Edittext;
    private EditText user_name, user_phone, user_call_phone;
    private AlertDialog.Builder newBuilder;
    String num;
    int time;


    // Set by setSerialNun after inflating its layout; the handler writes the serial reply into it,
    // so it must be assigned before a reply is delivered.
    EditText serialText;
    private BigDipperCustomBluetoothManager bluetoothManager;
    // Built with the no-argument Handler constructor, so it posts to the Looper of the thread that
    // constructs this object. That lets Bluetooth callbacks from other threads update views safely
    // only when construction happens on the UI thread.
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1024 is the what-code used by serialNum for a serial number reply; the string goes
            // straight into the serial dialog's field.
            if (msg.what == 1024) {
                serialText.setText((String) msg.obj);
            } else if (msg.what == CENTER_FLAG) {
                // The handset reports its switch as 1 or 2 while the spinner is indexed from 0, so
                // flag - 1 picks the item: a reply of 1 selects index 0 and a reply of 2 selects
                // index 1.
                BDCenter bdCenter = (BDCenter) msg.obj;
                setting_center_num.setText(bdCenter.getCenterID());
                flag = bdCenter.isId_onOff();
                spinner.setSelection(flag - 1);

                // The reply is also saved, so reopening the dialog in mode 2 shows the handset's
                // last values. IS_SEND_REPORT gets the same 0-based index used for the spinner.
                sputil.setValue("centre_setting_num", setting_center_num.getText().toString());
                sputil.setValue("IS_SEND_REPORT", flag - 1);
            }
        }
    };

    // Listener for the serial number reply; it only forwards the string to the handler as message
    // 1024, because it may be called off the UI thread.
    BigDipperEventListener.SerialNum serialNum = new BigDipperEventListener.SerialNum() {
        @Override
        public void onGetSerialNum(String data) {
            Message message = new Message();
            message.what = 1024;
            message.obj = data;
            handler.sendMessage(message);

        }
    };

    private boolean is_phone = true;
    private int count;
    private Sputil sputil;

    // Only this constructor sets activity, which every dialog here inflates and shows through;
    // context becomes the application context, used for toasts and resources.
    public LoactionDialog(Activity context) {
        this.activity = context;
        this.context = activity.getApplicationContext();
        sputil = MyApplication.getInstance().getSputil();
        bluetoothManager = BigDipperCustomBluetoothManager.getInstance(activity);
    }

    public LoactionDialog(Context context) {
        this.context = context;
        sputil = MyApplication.getInstance().getSputil();
        bluetoothManager = BigDipperCustomBluetoothManager.getInstance(activity);
    }

    public void showMessage(BDMessage bdMessage) {
        // Title is the sender's number after "收到", and the stored text is unescaped from its
        // database form before display.
        builder = new AlertDialog.Builder(activity);
        builder.setTitle("收到" + bdMessage.getUser_phone());
        builder.setMessage(Util.getInstance().unescapeFromDb(bdMessage.getUser_msg()));
        builder.setCancelable(true);

        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Back still cancels because the builder is cancelable, but touches outside the dialog do
        // not close it.
        builder.show().setCanceledOnTouchOutside(false);
    }

    // The caller supplies both button actions; the dialog is not cancelable, so only those buttons
    // close it.
    public void cleanBluetoothDialog(OnClickListener positiveListener,
                                     OnClickListener negativeListener) {
        builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.blue_clean_data_setting));
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getResources().getString(R.string.confirm), positiveListener);
        builder.setNegativeButton(activity.getResources().getString(R.string.cancel), negativeListener);
        builder.create().show();
    }


    // Asks for the card number used to connect and prefills it according to the saved BD_3G_flag
    // mode.
    public void setConnectDailog(String title) {
        builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(title);
        View view = LayoutInflater.from(activity).inflate(
                R.layout.dialog_connect, null);
        builder.setView(view);
        add_common_Edittext = (EditText) view
                .findViewById(R.id.dialog_add_common_diolog);
        builder.setMessage("请输入北斗卡号");
        // In mode 3 the number comes from the card read over Bluetooth by BDManager; when none is
        // known a toast asks the user to connect instead.
        if (sputil.getValue("BD_3G_flag", 0) == 3) {
            if (BDManager.getInstance(context).getIDCard() == null || BDManager.getInstance(context).getIDCard() == "") {
                Util.getInstance().showL(context, context.getString(R.string.please_conect_blue));
            } else {
                add_common_Edittext.setText(BDManager.getInstance(context).getIDCard());
            }

        } else if (sputil.getValue("BD_3G_flag", 0) == 2) {
            // In mode 2 the last saved number is restored, unless the stored value is still the
            // default "11" passed to getValue.
            String savedId = sputil.getValue(NorthData.CONNECT_FLAG_ID, "11");
            if (savedId != "11" && !savedId.equals("11"))
                add_common_Edittext.setText(savedId);
        }

        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(R.string.confirm), new android.content.DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // Empty input only shows a toast; the AlertDialog button still closes the dialog.
                if (TextUtils.isEmpty(add_common_Edittext.getText().toString())) {

                    Util.getInstance().showL(context, "不能为空");
                } else {
                    // A "#" is put in front and find() looks for "#" followed by six or seven
                    // digits at the end. For example "123456" becomes "#123456" and passes,
                    // "12345" fails, and "12345678" fails because eight digits follow the "#".
                    String prefixedId = "#" + add_common_Edittext.getText().toString();
                    Pattern p = Pattern.compile("[#][\\d]{6,7}?$");
                    Matcher m = p.matcher(prefixedId);

                    if (m.find()) {
                        sputil.setValue(NorthData.CONNECT_FLAG_ID, add_common_Edittext.getText().toString());
                        // The number is saved before the network check, so it is kept even when
                        // MainActivity is not asked to connect.
                        if (Util.getInstance().isConnect(context)) {
                            MainActivity.main.notifyConnect();
                        } else {
                            Util.getInstance().showL(context, context.getResources().getString(R.string.net_is_off));
                        }

                    } else {
                        Util.getInstance().showL(context, "请输入6位到7位的数字");
                    }

                }
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    // Reads the handset serial number and lets the user write a new one; the read reply arrives
    // later through serialNum and the handler.
    public void setSerialNun() {
        // The manager takes listeners as an array, and the same array object is passed to
        // removeBigDipperEventListener from both buttons.
        final BigDipperEventListener[] bigDipperEventListener = {serialNum};
        bluetoothManager.addBigDipperEventListener(bigDipperEventListener);
        try {
            // Mode 2 with an empty string is the read request; a failure only shows a toast and
            // the dialog still opens.
            bluetoothManager.sendAccessSerialInfoCmdBDV40(2, new String());
        } catch (BigDipperUnknownException e1) {
            e1.printStackTrace();
            Util.getInstance().showL(activity, activity.getResources().getString(R.string.serial_print_expres));
        } catch (BigDipperParameterException e1) {
            e1.printStackTrace();
            Util.getInstance().showL(activity, activity.getResources().getString(R.string.serial_print_expres));
        }

        builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.serial_dialog_title));
        View view = LayoutInflater.from(activity).inflate(
                R.layout.dialog_serial_setting, null);
        // serialText is assigned here, after the read request was sent, and the handler fills it
        // when the reply is delivered.
        serialText = (EditText) view.findViewById(R.id.serial_num);
        builder.setView(view);


        builder.setCancelable(false).setPositiveButton(activity.getResources().getString(R.string.confirm), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // 状态3表示蓝牙已连接
                if (bluetoothManager.getState() != BigDipperCustomBluetoothManager.STATE_CONNECTED) {

                    Util.getInstance().showL(activity, activity.getResources().getString(R.string.please_conect_blue));
                } else {


                    if (TextUtils.isEmpty(serialText.getText().toString())) {

                        Util.getInstance().showL(activity, activity.getResources().getString(R.string.serian_isnot_null));

                    } else {

                        // Only exactly 8 characters are written, counted before trim. Shorter or
                        // longer input shows the length toast and nothing is sent.
                        if (serialText.getText().length() == 8) {
                            try {
                                // Mode 1 with the trimmed text writes the serial number; any
                                // exception is caught and reported as a write failure.
                                bluetoothManager.sendAccessSerialInfoCmdBDV40(1, serialText.getText().toString().trim());
                                Util.getInstance().showL(activity, activity.getResources().getString(R.string.serian_write_seccessful));
                            } catch (Exception e) {
                                e.printStackTrace();
                                Util.getInstance().showL(activity, activity.getResources().getString(R.string.serian_write_faile));
                            }
                        } else {
                            Util.getInstance().showL(activity, "序列号长度是8位");
                        }

                    }
                }
                // Confirm always closes the dialog, so the listener is removed in every case.
                bluetoothManager.removeBigDipperEventListener(bigDipperEventListener);
            }
        }).setNegativeButton(activity.getResources().getString(R.string.cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel also unregisters the listener, so a later reply no longer reaches this
                // dialog's handler.
                bluetoothManager.removeBigDipperEventListener(bigDipperEventListener);
                dialog.dismiss();

            }
        }).create().show();
    }


    // Contact dialog for three modes: SHOW adds a new contact, CHANGE edits the record with _id,
    // and HINT shows that record read-only. In SHOW and CHANGE the dialog stays open until input
    // is valid and the database call succeeds.
    public void contant_add_dialog(final int _id, final Flag flag, String title, String confirm, String cancel) {
        View view = LayoutInflater.from(activity).inflate(
                R.layout.fragment_add_contact_dialog, null);
        user_name = (EditText) view.findViewById(R.id.user_name);
        user_phone = (EditText) view.findViewById(R.id.user_phone);
        user_call_phone = (EditText) view.findViewById(R.id.user_call_phone);
        remarkEditText = (EditText) view.findViewById(R.id.remarkEditText);

        // CHANGE and HINT load the stored card by _id; SHOW starts with empty fields. A null
        // remark is skipped so the field keeps its empty text.
        if (flag.equals(Flag.CHANGE) || flag.equals(Flag.HINT)) {
            BDCardBean bdCardBean = DatabaseUtil.getInstance(activity).selectCard(_id);
            user_name.setText(bdCardBean.getUser_name());
            user_phone.setText(bdCardBean.getUser_bd_phone());
            user_call_phone.setText(bdCardBean.getUser_call_phone());
            if (bdCardBean.getRemark() != null) {
                remarkEditText.setText(bdCardBean.getRemark());
            }
        }


        // Length limits apply only while editing; see MyTextWatcher for which fields are cut and
        // at what length.
        if (flag.equals(Flag.SHOW) || flag.equals(Flag.CHANGE)) {

            user_name.addTextChangedListener(new MyTextWatcher(activity.getResources().getString(R.string.userNameTolong), EdittextFlag.NAME));
            user_phone.addTextChangedListener(new MyTextWatcher(activity.getResources().getString(R.string.userPhoneTolong), EdittextFlag.BD_PHONE));
            user_call_phone.addTextChangedListener(new MyTextWatcher(activity.getResources().getString(R.string.userCallPhoneTolong), EdittextFlag.PHONE));
        } else {
            // HINT mode disables every field and clears the call-phone hint, so only the confirm
            // and cancel buttons act.
            user_name.setEnabled(false);
            user_phone.setEnabled(false);
            user_call_phone.setEnabled(false);
            user_call_phone.setHint("");
            remarkEditText.setEnabled(false);
        }


        new AlertDialog.Builder(activity).setTitle(title).setView(view).setCancelable(false).setPositiveButton(confirm,
                new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // HINT confirm builds a card from the shown fields and passes it in a
                        // Bundle to changeFragment, which needs the activity to be a
                        // SettingCenterFragmentActivity.
                        if (!flag.equals(Flag.SHOW) && !flag.equals(Flag.CHANGE)) {

                            BDCardBean bdCardBean = new BDCardBean();
                            bdCardBean.setUser_name(user_name.getText().toString().trim());
                            bdCardBean.setUser_bd_phone(user_phone.getText().toString().trim());
                            bdCardBean.setUser_call_phone(user_call_phone.getText().toString().trim());

                            Bundle bundle = new Bundle();
                            bundle.putString("TITLE_KEY", activity.getString(R.string.title_menu_note_add_message));
                            bundle.putSerializable(NorthData.CARD_INFO_MESSGAE, bdCardBean);
                            ((SettingCenterFragmentActivity) activity).changeFragment(bundle);
                            dialog.dismiss();
                        } else {

                            // Checks run in order and stop at the first failure: a name is
                            // required, then a card number, then at least 6 characters. Each
                            // failure falls through to the block at the end that keeps the dialog
                            // open.
                            if (TextUtils.isEmpty(user_name.getText().toString().trim())) {
                                Util.getInstance().showL(activity, activity.getResources().getString(R.string.userNameNonull));
                            } else if (user_phone.getText().toString().trim().length() == 0) {
                                Util.getInstance().showL(activity, "请输入北斗卡号");
                            } else if (user_phone.getText().toString().trim().length() < 6) {
                                Util.getInstance().showL(activity, activity.getResources().getString(R.string.userPhoneToshort));
                            } else {
                                if (is_phone) {

                                    // The call phone may be empty; otherwise it must be 11
                                    // characters: a 1, then one character from the bracket class,
                                    // then nine digits. For example "13812345678" passes and
                                    // "12812345678" fails.
                                    if ((user_call_phone.getText().toString().trim()).equals("")
                                            || user_call_phone.getText().toString().trim().matches("^1[3,4,5,7,8,9]{1}\\d{9}$")) {

                                        BDCardBean bdCardBean = new BDCardBean();
                                        bdCardBean.set_id(_id);
                                        bdCardBean.setUser_name(user_name.getText().toString().trim());
                                        String bdNumber = user_phone.getText().toString().trim();
                                        // Numbers shorter than 7 get a leading zero, so after the
                                        // length checks above and the 7-character cap a stored
                                        // card number has 7 characters: "123456" becomes
                                        // "0123456".
                                        if (bdNumber.length() < 7) {
                                            bdNumber = "0" + bdNumber;
                                        }

                                        bdCardBean.setUser_bd_phone(bdNumber);
                                        bdCardBean.setUser_call_phone(user_call_phone.getText().toString().trim());
                                        if (remarkEditText.getText().toString().length() <= 0) {
                                            bdCardBean.setRemark("");
                                        } else {
                                            bdCardBean.setRemark(remarkEditText.getText().toString());
                                        }

                                        DatabaseUtil databaseUtil = DatabaseUtil.getInstance(activity);


                                        // Adding refuses a call phone or card number that
                                        // selectPhoneNum or selectCard reports with a non-zero
                                        // result, passing 0 as the id. The padded card number is
                                        // the one checked.
                                        if (flag.equals(Flag.SHOW)) {
                                            if (!user_call_phone.getText().toString().equals("")
                                                    && databaseUtil.selectPhoneNum(user_call_phone.getText().toString().trim(), 0) != 0) {
                                                Util.getInstance().showL(activity, "请勿重复添加相同手机号的联系人");
                                            } else if (!user_phone.getText().toString().equals("")
                                                    && databaseUtil.selectCard(bdNumber, 0, 0) != 0) {
                                                Util.getInstance().showL(activity, "请勿重复添加相同北斗卡号的联系人");
                                            } else {

                                                // A result above 0 counts as a successful insert;
                                                // contact listeners are then notified through BDMsg.
                                                if (databaseUtil.insertCardMessage(bdCardBean) > 0) {

                                                    Util.getInstance().showL(activity, activity.getResources().getString(R.string.addUserSuccess));
                                                    BDMsg.getInstance(activity).NotifyContantMessage();

                                                    try {
                                                        // The dialog is marked showing again so that
                                                        // dismiss() really closes it after a success.
                                                        Field field = dialog.getClass()
                                                                .getSuperclass()
                                                                .getDeclaredField(
                                                                        "mShowing");
                                                        field.setAccessible(true);
                                                        // 将mShowing变量设为true，使dismiss能关闭对话框
                                                        field.set(dialog, true);
                                                        dialog.dismiss();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    Util.getInstance().showL(activity, activity.getResources().getString(R.string.addUserFail));
                                                }
                                            }


                                        } else if (flag.equals(Flag.CHANGE)) {
                                            try {
                                                // Editing runs the same duplicate checks but passes
                                                // this record's _id. Any exception from the check or
                                                // the update is shown as a change failure and the
                                                // dialog stays open.
                                                if ((user_call_phone.getText().toString() != null
                                                        && !user_call_phone.getText().toString()
                                                        .equals(""))
                                                        && databaseUtil.selectPhoneNum(user_call_phone.getText().toString().trim(),
                                                        _id) != 0) {
                                                    Util.getInstance().showL(activity,
                                                            "已存在相同手机号的联系人");
                                                } else if ((user_phone.getText().toString() != null
                                                        && !user_phone.getText().toString().equals(""))
                                                        && databaseUtil.selectCard(bdNumber, _id, 0) != 0) {
                                                    Util.getInstance().showL(activity, "已存在相同北斗卡号的联系人");
                                                } else {


                                                    // The result of updateCardmessage is not checked, so
                                                    // success is reported unless it throws.
                                                    databaseUtil.updateCardmessage(bdCardBean);
                                                    Util.getInstance().showL(activity, activity.getResources().getString(R.string.changeUserSuccess));
                                                    BDMsg.getInstance(activity).NotifyContantMessage();
                                                    try {
                                                        Field field = dialog.getClass()
                                                                .getSuperclass()
                                                                .getDeclaredField(
                                                                        "mShowing");
                                                        field.setAccessible(true);

                                                        field.set(dialog, true);
                                                        dialog.dismiss();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }


                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Util.getInstance().showL(activity, activity.getResources().getString(R.string.changeUserFail));
                                            }
                                        }

                                    } else {

                                        // A malformed call phone shows a toast, marks the dialog
                                        // as not showing and returns at once, so AlertDialog's
                                        // dismissal after the click does nothing.
                                        Util.getInstance().showL(activity, "请输入正确的手机号码");
                                        try {
                                            Field field = dialog.getClass()
                                                    .getSuperclass()
                                                    .getDeclaredField(
                                                            "mShowing");
                                            field.setAccessible(true);

                                            field.set(dialog, false);

                                            return;
                                        } catch (NoSuchFieldException e) {
                                            e.printStackTrace();
                                            return;
                                        } catch (IllegalAccessException e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                    }

                                }

                            }

                        }


                        // Reached after every path that did not return, including the successes
                        // that already dismissed. Clearing mShowing makes the button's automatic
                        // dismissal a no-op, so failed input leaves the dialog open. The field is
                        // looked up on the superclass because an AlertDialog's direct superclass,
                        // Dialog, declares it.
                        try {
                            Field field = dialog.getClass().getSuperclass()
                                    .getDeclaredField("mShowing");
                            field.setAccessible(true);
                            // 将mShowing变量设为false，阻止对话框被自动关闭
                            field.set(dialog, false);
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton(cancel,
                new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The confirm button may have left mShowing false, so it is restored
                            // before dismiss() or Cancel could not close the dialog.
                            Field field = dialog.getClass().getSuperclass()
                                    .getDeclaredField("mShowing");
                            field.setAccessible(true);
                            // 将mShowing变量恢复为true，使dismiss能关闭对话框
                            field.set(dialog, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                }).show();

    }

    private LinearLayout setting_center_eported_layout;
    // Spinner, flag and setting_center_num belong to the dialog built by settingCenter and are
    // also written by the handler's CENTER_FLAG branch.
    Spinner spinner;
    // Report switch as sent to the handset: 1 for "是", 2 otherwise. It stays 0 until the spinner
    // reports a selection or the handset reply arrives.
    int flag;
    EditText setting_center_num;

    // Handler what-code for a centre reply; it must differ from the serial reply code 1024.
    private final int CENTER_FLAG = 8025;
    // Forwards the handset's centre settings to the handler so that the views are updated on the
    // looper thread.
    private BigDipperEventListener.BdCenterInformationListener bdCenterInformationListener = new BigDipperEventListener.BdCenterInformationListener() {

        @Override
        public void getCenterInformation(BDCenter bdCenter) {
            handler.sendMessage(handler.obtainMessage(CENTER_FLAG, bdCenter));
        }
    };
    // One-element array holding the centre listener, so the same object can be added and later
    // removed.
    BigDipperEventListener[] bigdipper = new BigDipperEventListener[1];

    // Shows the rescue-centre number and report switch, asking the handset for its current values
    // first so the reply can fill the fields.
    public void settingCenter() {
        bigdipper[0] = bdCenterInformationListener;
        BigDipperCustomBluetoothManager.getInstance(context).addBigDipperEventListener(bigdipper);
        // The query is sent before the dialog exists; the handler writes into setting_center_num
        // and spinner, which are assigned just below.
        BigDipperCustomBluetoothManager.getInstance(context).sendCenterONorOffSelect();
        newBuilder = new android.app.AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(
                R.layout.dialog_setting_centerconfig, null);
        newBuilder.setTitle(activity.getResources().getString(R.string.setting_dialog_center));
        newBuilder.setView(view);
        setting_center_num = (EditText) view
                .findViewById(R.id.setting_centre_rescue_num);
        setting_center_eported_layout = (LinearLayout) view
                .findViewById(R.id.setting_center_eported_layout);
        spinner = (Spinner) view.findViewById(R.id.setting_center_report);

        // In mode 2 the saved values are shown and the report row is hidden; IS_SEND_REPORT is
        // 0-based, so it can be used directly as the spinner position.
        if (sputil.getValue("BD_3G_flag", 0) == 2) {
            spinner.setSelection(sputil.getValue("IS_SEND_REPORT", 0));
            setting_center_num.setText(sputil.getValue("centre_setting_num", ""));

            setting_center_eported_layout.setVisibility(View.GONE);
        }
        // Maps the chosen text to the value sent to the handset. Choosing "是" gives 1, so the
        // saved IS_SEND_REPORT becomes 0.
        spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (TextUtils.equals(spinner.getSelectedItem().toString(), "是")) {
                    flag = 1;
                } else {
                    flag = 2;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        newBuilder.setCancelable(false);
        newBuilder.setPositiveButton(activity.getResources().getString(R.string.confirm), new OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is removed before any check, so later replies are ignored whatever
                // this click does.
                BigDipperCustomBluetoothManager.getInstance(context)
                        .removeBigDipperEventListener(bigdipper);
                // Only mode 1 requires a connected handset; otherwise the dialog is closed with a
                // toast before anything is saved.
                if (sputil.getValue("BD_3G_flag", 0) == 1) {
                    // 状态3表示蓝牙已连接
                    if (bluetoothManager.getState() != BigDipperCustomBluetoothManager.STATE_CONNECTED) {
                        Util.getInstance().showL(activity, activity.getResources().getString(R.string.please_conect_blue));
                        dialog.dismiss();
                        return;
                    }
                }


                // The number must be 1 to 10 characters. Empty or 11 or more shows a toast, and
                // nothing is saved or sent.
                if (TextUtils.isEmpty(setting_center_num.getText().toString())) {
                    Util.getInstance().showL(activity, activity.getResources().getString(R.string.dailog_reported_num_isnot_null));
                } else if ((setting_center_num.getText().toString().length() >= 11)) {

                    Util.getInstance().showL(activity, activity.getResources().getString(R.string.dailog_reported_num_is_tolong));

                } else {

                    // Saves flag - 1, matching the spinner index, so a saved 1 means the second
                    // item.
                    sputil.setValue("centre_setting_num", setting_center_num.getText().toString());
                    sputil.setValue("IS_SEND_REPORT", flag - 1);

                    // Values are saved in every mode, but only mode 1 sends them to the handset.
                    // A send failure shows only the failure toast.
                    if (sputil.getValue("BD_3G_flag", 0) == 1) {
                        try {
                            bluetoothManager.sendCenterONorOff(setting_center_num.getText().toString(), "300", flag);//将设置好的发送给手持机

                        } catch (Exception e) {
                            e.printStackTrace();
                            Util.getInstance().showL(activity, activity.getResources().getString(R.string.dailog_reported_faile));
                            return;
                        }
                    }

                    Util.getInstance().showL(activity, activity.getResources().getString(R.string.dailog_reported_seccessful));

                }
            }
        }).setNegativeButton(activity.getResources().getString(R.string.cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                BigDipperCustomBluetoothManager.getInstance(context)
                        .removeBigDipperEventListener(bigdipper);
            }
        }).create().show();
    }

    // Sets the maximum number of stored messages. When a limit is already saved and the stored
    // messages have reached it, deletion is offered first.
    public void setNoteCount() {
        builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.dialog_note_count_title));
        View view = LayoutInflater.from(activity).inflate(
                R.layout.dialog_setting_count, null);
        countEditText = (EditText) view.findViewById(R.id.setting_note_count);
        count = sputil.getValue("note_setting_count", 0);
        if (count != 0) {
            countEditText.setText(String.valueOf(count));
            // For example, a saved limit of 100 with 120 messages stored opens the delete prompt
            // in mode 1, whose cancel goes on to the count dialog. With 80 messages stored the
            // count dialog opens directly.
            if (count <= DatabaseUtil.getInstance(activity).getCountMessage()) {
                deleteMessage(1, view, countEditText);
            } else {
                setCountNun(view, countEditText);
            }

        } else {
            setCountNun(view, countEditText);
        }
    }

    // Completes the builder that setNoteCount created with the shared count layout, adding the
    // save, cancel and delete buttons.
    private void setCountNun(final View view, final EditText countEditText) {
        builder.setView(view);

        builder.setPositiveButton(activity.getResources().getString(R.string.confirm), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (!TextUtils.isEmpty(countEditText.getText().toString())) {
                    // Input that is present is parsed as an Integer and saved as the new limit;
                    // empty input shows a failure toast and the old limit is kept.
                    sputil.setValue("note_setting_count", Integer.valueOf(countEditText.getText().toString()));
                } else {
                    Util.getInstance().showS(activity, activity.getResources().getString(R.string.dailog_reported_faile));
                }
                dialog.dismiss();
            }
        }).setNegativeButton(activity.getResources().getString(R.string.cancel), new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNeutralButton(activity.getResources().getString(R.string.delete), new
                OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the delete prompt in mode 0, so cancelling it returns to nothing rather
                // than reopening this dialog.
                dialog.dismiss();
                deleteMessage(0, view, countEditText);
            }
        });
        builder.create().show();
    }

    // Confirms deleting stored messages. With flag 1, cancelling continues to the count dialog;
    // with flag 0 it only closes.
    private void deleteMessage(final int flag, final View view, final EditText countEditText) {
        new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.dialog_note_delete_title))
                .setMessage(activity.getResources().getString(R.string.deleteUserTileISNO)).
                setPositiveButton(activity.getResources().getString(R.string.confirm), new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            // Confirming deletes but does not reopen the count dialog in either
                            // mode; a thrown exception is shown as a delete failure.
                            DatabaseUtil.getInstance(activity).deleteUsermessage();
                            Util.getInstance().showS(activity, activity.getResources().getString(R.string.dialog_hint_delete_success));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Util.getInstance().showS(activity, activity.getResources().getString(R.string.dialog_hint_delete_fail));
                        }


                    }
                }).setNegativeButton(activity.getResources().getString(R.string.cancel), new
                OnClickListener() {


                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The view and field are reused, so the count dialog reopens with the
                        // value that setNoteCount put in the field.
                        if (flag == 1) {
                            setCountNun(view, countEditText);
                        }
                    }
                }).create().show();
    }

    // Selects which field a MyTextWatcher limits; PHONE has no rule in selectFlag.
    enum EdittextFlag {
        NAME, PHONE, BD_PHONE
    }

    // Length limiter attached to the contact fields in SHOW and CHANGE modes; it cuts input after
    // each change and shows the given toast.
    class MyTextWatcher implements TextWatcher {
        private String message;
        private EdittextFlag edittextFlag;

        public MyTextWatcher(String message, EdittextFlag edittextFlag) {
            this.message = message;
            this.edittextFlag = edittextFlag;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectFlag(s);
        }

        /**
         * Deleting from the Editable runs afterTextChanged again, but the text is then within the
         * limit, so the second pass changes nothing.
         */
        private void selectFlag(Editable s) {
            switch (edittextFlag) {
                case BD_PHONE:
                    // Card numbers are cut to 7 characters; pasting "12345678" leaves "1234567"
                    // and shows this watcher's message.
                    if (s.toString().length() > 7) {
                        Util.getInstance().showL(activity, message);
                        s.delete(7, s.length());
                    }
                    break;
                case NAME:
                    // Names are cut to 11 characters, showing the userNameTolong string directly
                    // instead of the stored message.
                    if (s.toString().length() > 11) {
                        Util.getInstance().showL(activity, activity.getResources().getString(R.string.userNameTolong));
                        s.delete(11, s.length());
                    }
                    break;
                // PHONE fields, and any flag without a case, are left unchanged here.
                default:
                    break;
            }
        }
    }

    // Mode for contant_add_dialog: SHOW adds a contact, CHANGE edits the record with the given id,
    // HINT shows it read-only.
    public enum Flag {
        SHOW, HINT, CHANGE
    }

}
