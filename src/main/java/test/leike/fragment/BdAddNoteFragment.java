/*
 * Screen for writing a message to one number, with one box for the target and one for the text.
 * The base class hooks run the setup: findViews gets the views and the database, setListener wires
 * the three image buttons, fetchData fills in the target from the card passed in and restores its
 * draft, and removeBigDipperListener stores unsent text as a draft. Sending goes one of two ways,
 * chosen by the stored "BD_3G_flag": 2 over the network through BackServiceData, 1 over Bluetooth
 * through bigDipperCustomBluetoothManager after wait-time and SOS checks. A send that gets through
 * is written with insertUseMessage and the host activity moves to a record screen. msg_id and
 * isSaveMsg carry the draft state between these steps.
 */
package test.leike.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.midelor.data.NorthData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import test.leike.MyApplication;
import test.leike.activity.R;
import test.leike.activity.SettingCenterFragmentActivity;
import test.leike.activity.base.BDManager;
import test.leike.db.DatabaseUtil;
import test.leike.dialog.Otherialog;
import test.leike.entity.BDCardBean;
import test.leike.entity.BDMessage;
import test.leike.fragment.base.BaseHomeFragment;
import test.leike.timer.SendTime;
import test.leike.util.BackServiceData;
import test.leike.util.MyTextWatcher;
import test.leike.util.Util;
import test.leike.util.WifeUtil;
import test.radar.protocal.BigDipperCustomBluetoothManager;

/**
 * 北斗卡发送短信的界面
 */
@SuppressLint({ "SimpleDateFormat", "ShowToast", "ValidFragment" })
public class BdAddNoteFragment extends BaseHomeFragment implements
		View.OnClickListener {
	private ImageView sendImageView, addImageView, send_common;
	private EditText sendEditText;
	private EditText cardEditText;
	private DatabaseUtil databaseUtil;
	// -1 means no draft was restored; fetchData swaps in the restored draft's id, and
	// removeBigDipperListener hands whichever value it holds to saveDraft.
	private int msg_id = -1;
	// Reset to true in findViews and cleared in send; while false, removeBigDipperListener skips
	// saving a draft.
	private boolean isSaveMsg = true;

	static int flag = 0;
	BDCardBean bdCardBean;

	// A null card leaves bdCardBean null, so fetchData fills in nothing and no draft is restored.
	public static BdAddNoteFragment newInstance(BDCardBean bdCardBean) {
		return new BdAddNoteFragment(bdCardBean);

	}

	public BdAddNoteFragment() {
	}

	public BdAddNoteFragment(BDCardBean bdCardBean) {
		if (bdCardBean != null) {
			this.bdCardBean = bdCardBean;

		}
	}

	public BDCardBean getBdCardBean() {
		return bdCardBean;
	}

	public void setBdCardBean(BDCardBean bdCardBean) {
		this.bdCardBean = bdCardBean;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_send_new_note;
	}

	@Override
	protected void findViews(View view) {
		// 初始化数据库管理对象
		databaseUtil = DatabaseUtil.getInstance(mContext);
		cardEditText = (EditText) view
				.findViewById(R.id.send_new_addcard);
		sendEditText = (EditText) view
				.findViewById(R.id.send_note_edittext);
		// The mode is read once here, so if BD_3G_flag changes later this watcher keeps the old
		// value until the views are rebuilt.
		MyTextWatcher watcher = new MyTextWatcher(sputil.getValue(
				"BD_3G_flag", 0), sendEditText);
		sendEditText.addTextChangedListener(watcher);
		addImageView = (ImageView) view
				.findViewById(R.id.send_add_card_image);
		sendImageView = (ImageView) view.findViewById(R.id.sendButton);
		send_common = (ImageView) view.findViewById(R.id.send_common);
		// Reset each time the views are built, so a rebuilt screen saves drafts again even after
		// an earlier send cleared the flag.
		isSaveMsg = true;

	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {

	}

	@Override
	protected void setListener() {
		sendImageView.setOnClickListener(this);
		addImageView.setOnClickListener(this);
		send_common.setOnClickListener(this);
	}

	@Override
	protected void fetchData() {
		if (bdCardBean != null) {
			// Only the first draft returned for this number is restored, in place of what the
			// text box holds, which on a resume may still be the text saved as that draft.
			cardEditText.setText(bdCardBean.getUser_bd_phone().toString());
			ArrayList<BDMessage> arrayList = databaseUtil.getDraft(bdCardBean
					.getUser_bd_phone());
			if (arrayList.size() > 0) {
				sendEditText.setText(arrayList.get(0).getUser_msg());
				msg_id = arrayList.get(0).get_id();
			}
		}
	}

	@Override
	protected void removeBigDipperListener() {

		// 未发送的内容保存为草稿
		String info = sendEditText.getText().toString().trim();
		String bdPhone = cardEditText.getText().toString().trim();// 获取北斗目标地址
		// Adds a single leading zero and checks the whole field with no bracket parsing: "123456"
		// becomes "0123456" and is saved; "12345" becomes "012345" (6) and "Home(1234567)" stays
		// longer than 7, so neither is saved.
		if (bdPhone.length() < 7) {
			bdPhone = "0" + bdPhone;
		}
		if (!TextUtils.isEmpty(info)) {
			// A draft is saved only when the text is not blank, the padded number is exactly 7
			// characters long and no send has cleared isSaveMsg.
			if (bdPhone.length() == 7 && isSaveMsg) {
				DatabaseUtil.getInstance(mContext).saveDraft(msg_id,
						bdPhone, "", info);

			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_common:
			new Otherialog(getActivity()).getCommonDialog(this);
			break;
		case R.id.send_add_card_image:// 添加联系人
			Bundle bundle = new Bundle();
			bundle.putString("TITLE_KEY",
					mResources.getString(R.string.title_menu_contants));
			((SettingCenterFragmentActivity) activity).changeFragment(bundle);
			break;
		case R.id.sendButton:
			// Mode 2 sends over the network with no Bluetooth check; mode 1 needs Bluetooth
			// connected and no wait time left; any other mode does nothing.
			if (sputil.getValue("BD_3G_flag", 0) == 2) {
				send(true);
			} else if (sputil.getValue("BD_3G_flag", 0) == 1) {
				// 判断蓝牙是否连接
				if (bigDipperCustomBluetoothManager.getState() == BigDipperCustomBluetoothManager.STATE_CONNECTED) {
					long time = BDManager.getInstance(mContext)
							.checkSentTime();
					// Any positive remaining time is shown through the wait_time_hint format and
					// blocks this click's send.
					if (time > 0) {
						Toast.makeText(
								mContext,
								String.format(
										mResources
												.getString(R.string.wait_time_hint),
										time), Toast.LENGTH_SHORT).show();
					} else {
						send(false);
					}
				} else {
					Util.getInstance().showL(mContext,
						mResources.getString(R.string.please_conect_blue));
				}
			}
			break;
		}

	}

	/**
	 * @param is3G 是否通过网络发送
	 */
	private void send(boolean is3G) {
		// On the network route these checks run before the blank-text check, so an unconnected
		// service or an empty sendNote3G result is reported first; sendNote3G is called once here
		// as a check and again below to build what is sent.
		if (sputil.getValue("BD_3G_flag", 0) == 2) {
			if (!BackServiceData.getInstance(mContext).isSuccess()) {
				Util.getInstance().showL(activity, "等待链接服务器");
				return;
			}
			if (WifeUtil.getInstance().sendNote3G(
					sendEditText.getText().toString()) == "") {
				Util.getInstance().showL(activity, "请链接网络设定好北斗卡号");
				return;
			}
		}
		// 获取发送的时间
		Date date = new Date();
		SimpleDateFormat time_format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String time = time_format.format(date);
		// Text made only of whitespace counts as empty, but the text that is sent and stored is
		// the untrimmed field.
		if (sendEditText.getText().toString().trim().equals("")) {
			Util.getInstance().showS(mContext,
					mResources.getString(R.string.sendMessageNOnull));
		} else {
			if (cardEditText.getText().toString().equals("")
					|| cardEditText.getText().toString() == "") {// 判断卡号是否正确
				Util.getInstance().showS(mContext,
						mResources.getString(R.string.sendMessagePhonNoNull));
			} else {
				// 如果含有括号，就取最后一对括号中的号码
				String mobile = cardEditText.getText().toString();
				String user_phone = mobile;
				// Example: "Home(123456)" gives user_phone "123456", later padded to "0123456",
				// and the name "Home".
				if (mobile.contains("(") && mobile.lastIndexOf(")") > mobile.lastIndexOf("(")) {
					// Takes the text between the last "(" and the last ")"; with a "(" but no ")"
					// after it the whole field stays the number.
					user_phone = mobile.substring(mobile.lastIndexOf("(")+1, mobile.lastIndexOf(")"));
				}
				try {

					// 生成数据
					BDMessage bdMessage = new BDMessage();
					// 姓名
					if (mobile.lastIndexOf("(") > 0) {
						bdMessage.setUser_name(mobile.substring(0,
								mobile.lastIndexOf("(")));
					} else {
						bdMessage.setUser_name("");
					}

					// 手机号码
					if (user_phone.length() < 7) {
						user_phone = "0" + user_phone;
					}
					bdMessage.setUser_phone(user_phone);
					bdMessage.setUser_flag(0);
					// 内容
					bdMessage.setUser_msg(sendEditText.getText().toString());
					// 发送时间
					bdMessage.setUser_time(time);
					// Read on both routes but passed only to the Bluetooth command.
					int isSecret = sputil.getValue("IS_SECRET", 0);
					if (!is3G) {
						// An active SOS blocks the Bluetooth send and returns before anything is
						// stored or the screen changes.
						if (MyApplication.onOffSOS) {
							Toast.makeText(mContext, "请先关闭SOS后再次发送",
									Toast.LENGTH_SHORT).show();
							return;
						}

						if (!SendTime.isAllowOnTimer) {
							Toast.makeText(
									mContext,
									"超频，请等待"
											+ SendTime.time
											+ "秒后再次发送",
									Toast.LENGTH_SHORT).show();
							return;
						}

						if (SendTime.isAllowOnTimer) {
							bigDipperCustomBluetoothManager.sendSMSCmdBDV21(
									user_phone, 1, sendEditText.getText()
											.toString(), isSecret);
							// Records this send so checkSentTime reports a wait on the next click.
							BDManager.getInstance(mContext).setSentTime(
									System.currentTimeMillis(), sputil);
						}
					} else {
						BackServiceData.getInstance(mContext).sendMsg(
								WifeUtil.getInstance().sendNote3G(
										sendEditText.getText().toString()), false);
					}

					// 将数据存入数据库
					databaseUtil.insertUseMessage(bdMessage);
					// 跳转到记录界面
					Bundle bundle = new Bundle();
					bundle.putString("TITLE_KEY", user_phone);
					// The message travels as a Serializable extra next to the number under
					// TITLE_KEY.
					bundle.putSerializable(NorthData.MESSAGE_INFO_MESSGAE, bdMessage);
					((SettingCenterFragmentActivity) activity)
							.changeFragment(bundle);
				} catch (Exception e) {
					e.printStackTrace();
					Util.getInstance().showS(mContext, mResources.getString(R.string.main_sendMessageFail));
					return;
				}
			}
			// Set after a send or a blank number; a refused or failed send returns before this, so
			// its text is still kept as a draft.
			isSaveMsg = false;
		}
	}

	@Override
	public void getNoteCommon(String str) {
		super.getNoteCommon(str);
		// Replaces the whole text with the given phrase, then moves the cursor to its end so
		// typing continues after it.
		sendEditText.setText(str);
		Editable ea = sendEditText.getText();
		Selection.setSelection(ea, ea.length());
	}

	@Override
	public boolean onBackPressed() {
		// Returns false for every back press; this fragment does no back handling of its own.
		return false;

	}

}
