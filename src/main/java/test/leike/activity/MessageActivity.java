/*
 * Shows a two-tab screen of messages and contacts and sends new short messages. onCreate adds the
 * message fragment, and the tab clicks swap it with a lazily created contacts fragment by hiding
 * one and showing or adding the other, while isMsgFragment records which is visible. Either
 * fragment can call clickNewBuiltMessageListener, which opens a compose dialog. Its send button
 * picks 3G or Bluetooth from a stored flag and calls send, which transmits the message, stores it
 * and tells the message fragment to refresh.
 */
package test.leike.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import test.leike.MyApplication;
import test.leike.db.DatabaseUtil;
import test.leike.entity.BDCardBean;
import test.leike.entity.BDMessage;
import test.midelor.fragment.ContactsFragment;
import test.leike.fragment.MessageFragment;
import test.leike.interfac.CallBackClick;
import test.leike.interfac.ResponseRefreshListener;
import test.leike.timer.SendTime;
import test.leike.util.BackServiceData;
import test.leike.util.MaxLimitTextWatcher;
import test.leike.util.Sputil;
import test.leike.util.Util;
import test.leike.util.WifeUtil;
import test.radar.protocal.BigDipperCustomBluetoothManager;
import test.radar.protocal.BigDipperParameterException;
import test.radar.protocal.BigDipperUnknownException;

/**
 * 此Activity用于显示信息界面
 * 
 */
public class MessageActivity extends FragmentActivity implements CallBackClick
{
	private ImageView imgBack;
	private RadioButton rbtnMsg, rbtnCont;
	private ContactsFragment contFragment;
	private MessageFragment msgFragment;

	/**
	 * True while the message tab is visible; the click handler uses it to ignore a tap on the tab
	 * already shown.
	 */
	private boolean isMsgFragment;
	private EditText etContent;
	private BigDipperCustomBluetoothManager bigDipperCustomBluetoothManager;
	private Resources mResources;
	/**
	 * Points to the message fragment set in onCreate; send notifies it of each saved message so
	 * its list updates.
	 */
	private ResponseRefreshListener responseRefreshListener;
	private Sputil sputil;
	/**
	 * A new transaction is begun for each tab click, since a committed transaction can't be
	 * reused.
	 */
	FragmentTransaction transaction = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The tab fragments are not restored from a saved state (they are built here and in the
		// tab clicks), and the tabs keep no checked state, so a recreated screen starts on the
		// message tab like a new one.
		super.onCreate(null);
		setContentView(R.layout.activity_message);
		imgBack = (ImageView) findViewById(R.id.msg_title_back);
		rbtnMsg = (RadioButton) findViewById(R.id.msg_title_rb_msg);
		rbtnCont = (RadioButton) findViewById(R.id.msg_title_rb_cont);
		rbtnMsg.setSaveEnabled(false);
		rbtnCont.setSaveEnabled(false);

		transaction = getSupportFragmentManager().beginTransaction();
		msgFragment = new MessageFragment(this);
		responseRefreshListener = msgFragment;
		transaction.add(R.id.msg_fragment_root, msgFragment).commit();
		isMsgFragment = true;
		sputil = MyApplication.getInstance().getSputil();
		mResources = getResources();
		bigDipperCustomBluetoothManager = BigDipperCustomBluetoothManager.getInstance(this);

		imgBack.setOnClickListener(clickLis);
		rbtnMsg.setOnClickListener(clickLis);
		rbtnCont.setOnClickListener(clickLis);
	}

	private OnClickListener clickLis = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			transaction = getSupportFragmentManager().beginTransaction();
			switch (v.getId())
			{
			case R.id.msg_title_back:
				MessageActivity.this.finish();
				break;
			case R.id.msg_title_rb_msg:

				if (!isMsgFragment)
				{
					if (msgFragment == null)
					{
						msgFragment = new MessageFragment(MessageActivity.this);
					}
					if (msgFragment.isAdded())
					{
						// The message fragment is added in onCreate, so coming back from contacts
						// normally takes this branch. contFragment is set by then, because
						// isMsgFragment only becomes false after the contacts branch has run.
						transaction.hide(contFragment).show(msgFragment);
					} else
					{
						transaction.add(R.id.msg_fragment_root, msgFragment);
					}
					transaction.commit();
					isMsgFragment = true;
				}

				break;
			case R.id.msg_title_rb_cont:

				if (isMsgFragment)
				{
					if (contFragment == null)
					{
						contFragment = new ContactsFragment(MessageActivity.this);
					}
					if (contFragment.isAdded())
					{
						transaction.hide(msgFragment).show(contFragment);
					} else
					{
						// The first visit adds the contacts fragment over the hidden message
						// fragment. Later visits only show it again, so both fragments keep their
						// state.
						transaction.hide(msgFragment).add(R.id.msg_fragment_root, contFragment);
					}
					transaction.commit();
					isMsgFragment = false;
				}

				break;

			default:
				break;
			}
		}
	};

	@Override
	public void clickNewBuiltMessageListener(BDCardBean cardBean)
	{
		// The card bean may be null, in which case the recipient field starts empty.
		showAddContInfoDialog(cardBean);

	}

	// 发送新建短信
	private void showAddContInfoDialog(BDCardBean cardBean)
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题栏
		View dv = LayoutInflater.from(this).inflate(R.layout.dialog_new_built_message, null);
		dialog.setContentView(dv);
		dialog.setCanceledOnTouchOutside(true);

		final EditText etConsignee = ((EditText) dv.findViewById(R.id.new_built_send_consignee));
		// Kept in a field so onActivityResult can fill in a phrase picked from CommonActivity.
		etContent = ((EditText) dv.findViewById(R.id.new_built_send_content));
		etContent.addTextChangedListener(new MaxLimitTextWatcher(etContent, 77));// 短信最多输入字符数
		if (cardBean != null)
		{
			etConsignee.setText(cardBean.getUser_bd_phone() + "");// 接收发送人员
		}
		ImageView imgAddCommom = (ImageView) dv.findViewById(R.id.new_built_add_common);// 常用语
		ImageView imgSend = (ImageView) dv.findViewById(R.id.new_built_send_message);// 发送短信
		imgAddCommom.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(MessageActivity.this, CommonActivity.class);
				startActivityForResult(intent, 30);
			}
		});

		// 发送按钮
		imgSend.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String consignee = etConsignee.getText().toString().trim();// 接收发送人
				String content = etContent.getText().toString().trim();// 短信内容
				// These checks run before the mode is known, and send repeats them. If BD_3G_flag
				// is neither 2 nor 1, including its default 0, nothing is sent and the dialog
				// stays open.
				if (consignee.length() < 6)
				{
					Toast.makeText(MessageActivity.this, "请输入6-7位北斗卡号", Toast.LENGTH_SHORT).show();
				} else if (content.length() <= 0)
				{
					Toast.makeText(MessageActivity.this, "请输入发送信息内容", Toast.LENGTH_SHORT).show();
				} else
				{
					if (sputil.getValue("BD_3G_flag", 0) == 2)// 通信方式选择3G时
					{

						if (send(true,consignee,content))
						{
							dialog.dismiss();
						}

					} else if (sputil.getValue("BD_3G_flag", 0) == 1)// 当通信方式为蓝牙时执行
					{

						// Bluetooth sending needs STATE_CONNECTED; otherwise the user is asked to
						// connect.
						if (bigDipperCustomBluetoothManager.getState() == BigDipperCustomBluetoothManager.STATE_CONNECTED)
						{
							if (send(false,consignee,content))
							{
								dialog.dismiss();
							}
						} else
						{
							Util.getInstance().showL(MessageActivity.this,
									mResources.getString(R.string.please_conect_blue));
						}
					}

				}
			}
		});

		dialog.show();
		Util.getInstance().setDialogWidth(dialog, this, 0.95, 0.5);// 设置显示宽度
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a reply to request 30 with result code 30 is used, and only after a compose dialog
		// has created etContent. The phrase replaces any text already typed.
		if (requestCode == 30 && resultCode == 30 && etContent != null)
		{
			etContent.setText(data.getStringExtra("common"));
		}
	}

	private boolean send(boolean is3G,String consignee,String content)
	{
		// Returns true once the message has been handed off, which closes the dialog. Each failed
		// check shows a toast and returns false. A six-character number gets a leading zero, so
		// 123456 becomes 0123456, while seven or more characters pass unchanged.
		boolean flag = false;
		if (consignee.length() < 6)
		{
			Toast.makeText(MessageActivity.this, "北斗卡号输入不正确", Toast.LENGTH_SHORT).show();
		} else
		{
			if (consignee.length() < 7)
			{
				consignee = "0" + consignee;
			}
			if (content.length() <= 0)
			{
				Toast.makeText(MessageActivity.this, "请输入信息内容", Toast.LENGTH_SHORT).show();
			} else
			{
				
				if(!is3G)
				{
					// Bluetooth sending is refused while SOS is on or while the SendTime timer
					// disallows it. The toast shows SendTime.time as the seconds to wait.
					if (MyApplication.onOffSOS)
					{
						Toast.makeText(MessageActivity.this, "请先关闭SOS后再次发送", Toast.LENGTH_SHORT).show();
						return flag;
					}
					if (!SendTime.isAllowOnTimer)
					{
						Toast.makeText(MessageActivity.this, "超频，请等待" + SendTime.time + "秒后再次发送", Toast.LENGTH_SHORT).show();
						return flag;
					}

					try
					{
						// A send that throws is reported as failed; nothing is saved and the
						// dialog stays open.
						bigDipperCustomBluetoothManager.sendSMSCmdBDV21(consignee, 1, content,
								sputil.getValue("IS_SECRET", 0));
					} catch (BigDipperUnknownException e)
					{
						e.printStackTrace();
						Toast.makeText(MessageActivity.this, mResources.getString(R.string.main_sendMessageFail), Toast.LENGTH_SHORT).show();
						return flag;
					} catch (BigDipperParameterException e)
					{
						e.printStackTrace();
						Toast.makeText(MessageActivity.this, mResources.getString(R.string.main_sendMessageFail), Toast.LENGTH_SHORT).show();
						return flag;
					}
				}else
				{
					// Without a server link (no ID entered yet) nothing can be sent or saved.
					if (!BackServiceData.getInstance(MessageActivity.this).isSuccess())
					{
						Toast.makeText(MessageActivity.this, mResources.getString(R.string.wait_network), Toast.LENGTH_SHORT).show();
						return flag;
					}
					BackServiceData.getInstance(MessageActivity.this).sendMsg(
							WifeUtil.getInstance().sendNote3G(content), false);
				}

				// The record is built only after the send didn't fail, with user_flag 0 and the
				// local time. The content is passed through unescapeFromDb before it is stored.
				String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				BDMessage bdMessage = new BDMessage();
				bdMessage.setUser_phone(consignee);// 对方电话
				bdMessage.setUser_flag(0);
				bdMessage.setUser_msg(Util.getInstance().unescapeFromDb(content));// 短信内容
				bdMessage.setUser_time(date);// 时间
				// 把数据保存到数据库
				if (DatabaseUtil.getInstance(MessageActivity.this).insertUseMessage(bdMessage) > 0)
				{
					responseRefreshListener.responseRefresh(bdMessage);
				}
				
				// True even if the insert returned 0, so the dialog closes once the message is
				// sent, whether or not it was saved and shown in the list.
				flag = true;
			}
		}
		
		return flag;
	}
}
