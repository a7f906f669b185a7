/*
 * Shows one conversation with a single number and sends replies over Bluetooth or the network. The
 * list comes from queryOnlyUserMessage(phone), and setListViewPos rebuilds the adapter and scrolls
 * to the last row. It runs when handlerMsg, which onCreateView publishes as
 * MainActivity.handlerMsg, receives any message. getAdapter also loads any saved draft into note
 * and msg_id, and onPause writes or removes that draft. send checks the chosen channel's
 * conditions, transmits, stores the sent text as a BDMessage with flag 0, records the send time,
 * clears the editor and posts SEND_MESSAGE_FLAG to reload.
 */
package test.leike.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import test.leike.MyApplication;
import test.leike.activity.FragmentHomeActivity;
import test.leike.activity.MainActivity;
import test.leike.activity.R;
import test.leike.activity.base.BDManager;
import test.leike.adaper.SendAdapter;
import test.leike.adaper.base.BaseContentAdapter;
import test.leike.db.DatabaseUtil;
import test.leike.dialog.Otherialog;
import test.leike.entity.BDMessage;
import test.leike.fragment.base.BaseMsgFragment;
import test.leike.timer.SendTime;
import test.leike.util.BackServiceData;
import test.leike.util.Util;
import test.leike.util.WifeUtil;
import test.radar.protocal.BigDipperCustomBluetoothManager;
import test.radar.protocal.BigDipperParameterException;
import test.radar.protocal.BigDipperUnknownException;

@SuppressLint({ "SimpleDateFormat", "ShowToast", "ValidFragment" })
public class BdReplayMsgfragment extends BaseMsgFragment {

	DatabaseUtil databaseUtil;
	// Id of the draft row for this number; it stays -1 until getAdapter finds a draft, and it is
	// passed to saveDraft, delDraft and deleteUsermessage.
	private int msg_id = -1;
	String userName;
	String phone;
	int posi;
	private Handler handlerMsg = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The content of msg is ignored: any message posted here reloads the list from the
			// database and jumps to the newest row.
			BdReplayMsgfragment.this.setListViewPos(actualListView);
		};
	};

	public BdReplayMsgfragment(String phone) {

		// userName is looked up once from the number; phone is later overwritten from the
		// arguments in onCreateView.
		this.userName = DatabaseUtil.getInstance(mContext).selectUserNameByBDCard(phone);
		this.phone = phone;
		backServiceData = BackServiceData.getInstance(mContext);
		// The number is kept in the arguments, so the fragment the system rebuilds with the
		// no-argument constructor shows the same conversation.
		Bundle args = new Bundle();
		args.putString("phone", phone);
		setArguments(args);
	}
	public BdReplayMsgfragment(){
		backServiceData = BackServiceData.getInstance(mContext);
	}
	public static BdReplayMsgfragment newInstance(String bdCard) {
		return new BdReplayMsgfragment(bdCard);

	}

	/**
	 * 初始化数据
	 */
	@Override
	public List<BDMessage> initQuery() {

		return DatabaseUtil.getInstance(mContext)
				.queryOnlyUserMessage(phone);
	}

	@Override
	public void setListViewPos(ListView listView) {

		// Leaves the loop once the query returns a list, an empty one for a number with no stored
		// messages.
		while (true) {
			mListItems =initQuery();
			if (mListItems != null) {
				break;
			}
		}
			mAdapter = getAdapter();
		
		// 设置适配器
		listView.setAdapter(mAdapter);
		// 设置listView的位置

		listView.setSelection(listView.getCount() - 1);
		mAdapter.notifyDataSetChanged();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Publishes this instance's handler through a static field, so code elsewhere can make the
		// open conversation refresh; whichever fragment was created last receives those messages.
		MainActivity.handlerMsg = handlerMsg;
		// getArguments must hold "phone", which only the one-argument constructor sets; the
		// no-argument constructor path relies on the system restoring those arguments.
		phone = getArguments().getString("phone");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	int flag = 0;
	BackServiceData backServiceData;

	@Override
	public BaseContentAdapter<BDMessage> getAdapter() {
		databaseUtil = DatabaseUtil.getInstance(getActivity());
		ArrayList<BDMessage> drafts = DatabaseUtil.getInstance(mContext)
				.getDraft(phone);
		// Only the first draft returned is used, for both the text and the id.
		if (drafts.size() > 0) {
			note = drafts.get(0).getUser_msg();
			msg_id = drafts.get(0).get_id();
		}
		return new SendAdapter(mContext, mListItems, getActivity());
	}

	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onPause() {
		super.onPause();
		String note = sendEdittextview.getText().toString().trim();
		// With text present the draft is saved or updated under msg_id. With an empty editor the
		// draft row is deleted. With no phone number nothing is stored.
		if (!TextUtils.isEmpty(note) && !TextUtils.isEmpty(phone)) {
			DatabaseUtil.getInstance(mContext).saveDraft(msg_id, phone, "",
					note);
		} else if (TextUtils.isEmpty(note) && !TextUtils.isEmpty(phone)) {
			DatabaseUtil.getInstance(mContext).delDraft(msg_id);
		}

	}

	private void send(boolean is3G) {
		// The timestamp is taken before any sending step, in the form yyyy-MM-dd HH:mm:ss, and is
		// the time saved with the outgoing message.
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String dateString = simpleDateFormat.format(date);
		// The text is trimmed here, so whitespace-only input that passed onViewCLick's length
		// check is rejected at this point.
		if (sendEdittextview.getText().toString().trim().equals("")) {
			Util.getInstance().showS(mContext,
					mResources.getString(R.string.sendMessageNOnull));
			return;
		} else {
			// IS_SECRET defaults to 0 and is passed straight through as the last argument of the
			// Bluetooth send command.
			int isSecret = sputil.getValue("IS_SECRET", 0);
			FragmentHomeActivity.notificationId = 1;
			if (!is3G) {
				// 蓝牙发送
				try {
					// On the Bluetooth path a send is refused while SOS is on, or while SendTime
					// reports the rate limit is still running; its remaining seconds are shown in
					// the toast.
					if (MyApplication.onOffSOS) {
						Toast.makeText(mContext, "请先关闭SOS后再次发送", Toast.LENGTH_SHORT).show();
						return;
					}
					if (!SendTime.isAllowOnTimer) {
						Toast.makeText(
								mContext,
								"超频，请等待"
										+ SendTime.time
										+ "秒后再次发送", Toast.LENGTH_SHORT).show();
						return;
					}
					if (SendTime.isAllowOnTimer) {
						bigDipperCustomBluetoothManager.sendSMSCmdBDV21(phone,
								1, sendEdittextview.getText().toString(),
								isSecret);
					}
				} catch (BigDipperUnknownException e) {
					e.printStackTrace();
					Util.getInstance().showL(mContext, mResources.getString(R.string.main_sendMessageFail));
					return;
				} catch (BigDipperParameterException e) {
					e.printStackTrace();
					Util.getInstance().showL(mContext, mResources.getString(R.string.main_sendMessageFail));
					return;
				}

			} else {
				// 3G网络发送
				if (backServiceData.isSuccess()) {
					String netMessage = WifeUtil.getInstance().sendNote3G(
							sendEdittextview.getText().toString());
					if (netMessage == "") {
						Util.getInstance().showL(activity, "请链接网络设定好北斗卡号");
						return;
					} else {
						BackServiceData.getInstance(mContext).sendMsg(
								WifeUtil.getInstance().sendNote3G(
										sendEdittextview.getText().toString()),
								false);

					}
				} else {
					Util.getInstance().showL(activity, "等待链接服务器");
					return;
				}

			}

			// 保存自己发送的短息
			BDMessage bdMessage = new BDMessage();
			bdMessage.setUser_phone(phone);
			bdMessage.setUser_flag(0);
			bdMessage.setUser_msg(sendEdittextview.getText().toString());
			bdMessage.setUser_time(dateString);
			databaseUtil.insertUseMessage(bdMessage);

			// Recording the send time here is what later makes checkSentTime in onViewCLick return
			// a positive wait.
			BDManager.getInstance(mContext).setSentTime(
					System.currentTimeMillis(), sputil);
			sendEdittextview.setText("");
			// Clearing note and passing msg_id to deleteUsermessage removes the draft for this
			// send, so onPause will not restore it.
			note = null;
			databaseUtil.deleteUsermessage(msg_id);
			handler.sendMessage(handler.obtainMessage(SEND_MESSAGE_FLAG));
		}
	}

	@Override
	public void onViewCLick(View v) {
		if (v.getId() == R.id.fragment_replay_sendButton) {
			if (sendEdittextview.getText().toString().length() > 0) {
				// A BD_3G_flag of 2 or 3 selects the network path; otherwise Bluetooth must be
				// connected and the sent-time check must have passed.
				if (sputil.getValue("BD_3G_flag", 0) == 3
						|| sputil.getValue("BD_3G_flag", 0) == 2) {
					send(true);
				} else {
					if (bigDipperCustomBluetoothManager.getState() == BigDipperCustomBluetoothManager.STATE_CONNECTED) {
						// checkSentTime returns the remaining wait; any value above zero is
						// formatted into wait_time_hint and the send is skipped.
						long sent = BDManager.getInstance(mContext)
								.checkSentTime();
						if (sent > 0) {
							Toast.makeText(
									mContext,
									String.format(
											mResources
													.getString(R.string.wait_time_hint),
											sent), Toast.LENGTH_SHORT).show();
							return;
						} else {
							send(false);
						}

					} else {
						Util.getInstance().showL(mContext,
								mResources.getString(R.string.please_conect_blue));
					}
				}

			} else {
				Util.getInstance().showL(getActivity(), "不能为空");
			}
		} else if (v.getId() == R.id.send_common) {
			// The common-phrase dialog gets this fragment as its callback, and the chosen phrase
			// comes back through getNoteCommon.
			new Otherialog(getActivity()).getCommonDialog(this);
		}
	}

	@Override
	public void onMyItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Stored in a field because the delete confirmation is built inside another listener and
		// reads the row only when it is confirmed.
		posi = position;
		AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
		String[] strings = { "复制", "删除" };
		build.setTitle("信息权限")
				.setItems(strings, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 1:
							// 删除短息
							dialog.dismiss();
							final AlertDialog.Builder adb = new AlertDialog.Builder(
									getActivity());
							adb.setMessage("是否删除短信");
							adb.setPositiveButton(
									"是",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											String bdCard;
											bdCard = mListItems.get(posi)
													.getUser_phone().toString();
											// The number, text and time are all passed, so the
											// delete targets the matching message rather than the
											// whole conversation as in the message list screen.
											DatabaseUtil.getInstance(mContext)
													.deleteUsermessage(
															bdCard,
															mListItems
																	.get(posi)
																	.getUser_msg()
																	.toString(),
															mListItems
																	.get(posi)
																	.getUser_time()
																	.toString());
											handler.sendMessage(handler
													.obtainMessage(SEND_MESSAGE_FLAG));

										}
									})
									.setNegativeButton(
											"否",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});
							adb.create().show();

							break;
						case 0:
							// 复制
							Util.getInstance().copyTextView(mContext,
									mListItems.get(posi).getUser_msg());
							Util.getInstance().showL(mContext, "已复制到剪贴板中");

							break;
						default:
							break;
						}

					}
				}).create().show();
	}

	@Override
	public void getNoteCommon(String str) {
		super.getNoteCommon(str);
		sendEdittextview.setText(str);
		Editable etext = sendEdittextview.getText();
		// Puts the cursor after the inserted phrase so typing continues at the end.
		Selection.setSelection(etext, etext.length());

	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
