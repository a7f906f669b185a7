/*
 * Collects disaster-report figures for one disaster type and sends them as a hex frame, either
 * over a Bluetooth link through BigDipperCustomBluetoothManager or through BackServiceData,
 * depending on the "BD_3G_flag" preference. flag picks one of two forms: nine fields when it is 0,
 * twelve when it is 1. Position fixes arrive as handler messages, either from the Bluetooth
 * listener (what 2100) or from the AMap client started in mode 2 (what 10002). Each fix updates
 * flagLocation and the shared locationmessage, which sendNote and sendNote3G splice into the
 * frame. onCreate reads type and flag from the intent, onStart builds the views and loads any
 * saved draft, onResume registers the listeners, and onDestroy unregisters them and saves unsent
 * non-zero input as a draft keyed by type. A send that goes through stores a record in the message
 * table, deletes that draft and finishes the activity.
 */
package test.leike.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.midelor.data.DataFlag;
import com.midelor.data.NorthData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import test.leike.MyApplication;
import test.leike.activity.base.BDManager;
import test.leike.activity.base.BDMsg;
import test.leike.activity.base.BaseActivity;
import test.leike.db.DatabaseUtil;
import test.leike.entity.BDMessage;
import test.leike.entity.DisasterInfoEntity;
import test.leike.timer.SendTime;
import test.leike.util.BackServiceData;
import test.leike.util.Util;
import test.leike.util.WifeUtil;
import test.radar.protocal.BigDipperCustomBluetoothManager;
import test.radar.protocal.BigDipperEventListener;
import test.radar.protocal.BigDipperParameterException;
import test.radar.protocal.BigDipperUnknownException;
import test.radar.protocal.bean.rn.BigDipperRNSSLocationNoSpeed;
import test.radar.protocal.util.DataChange;

/**
 * Acts as its own AMapLocationListener so phone fixes reach onLocationChanged when initLocation
 * runs. mContext, mResources and sputil are not declared here, so they come from BaseActivity.
 */
@SuppressLint({"DefaultLocale","SimpleDateFormat","HandlerLeak"})
public class StasterDefiniteActivity extends BaseActivity implements AMapLocationListener
{
	
	// Kept so the scroll view's touch listener can reach the current focus and hide the keyboard.
	private Activity activity;
	private ActionBar actionBar;
	private EditText disaster_stricken_people;// 受灾人
	private EditText disaster_stricken_people_articles_of_daily_use;// 受灾人生活必用品
	private EditText disaster_stricken_people_dysdipsia;// 受灾人饮用水
	private EditText disaster_stricken_crop;// 作物
	private EditText disaster_stricken_crop_disaster;// 作物受灾面积
	private EditText disaster_stricken_crop_total_crop_failure;// 作物绝收面积
	private EditText disaster_stricken_meadow;// 草地
	private EditText disaster_stricken_brute_dysdipsia;// 畜牧饮水
	private EditText disaster_stricken_money_direct;// 直接经济损失
	
	private EditText houst_common_damage;//房屋一般损坏
	private EditText houst_severity_damage;//房屋严重损坏
	private EditText houst_collapse_num;//倒塌房屋
	private EditText stricken_people_num;//受灾人口
	private EditText stricken_people_death_num;//死亡人口
	private EditText stricken_people_miss_num;//失踪人口
	private EditText stricken_people_stranded_num;//被困人口
	private EditText stricken_people_placement_num;//转移安置人口
	
	private EditText crop_lost_crop_num;//农作物受灾面积
	private EditText crop_lost_crop_disaster_num;//农作物绝收面积
	private EditText crop_lost_total_crop_failure_num;//农作物损失
	private EditText disaster_stricken_money_direct_other;//其它直接损失

	private LinearLayout fragment_disaster_arid_type;
	private LinearLayout fragment_disaster_other_type;
	// Disaster type name taken from the intent. It keys the saved draft row in the database and is
	// mapped to a frame type code by returnType.
	private String type;
	// 0 shows and sends the nine-field form, 1 the twelve-field form. Any other value shows the
	// twelve-field form, but the send check in case 10101 handles only 0 and 1, so such a report
	// never passes validation.
	private int flag;
	// oneETs and oneEdittext list the same nine fields in the same order. oneETs is used for
	// validation, clearing and draft saving, while oneEdittext is paired index-by-index with the
	// label resources in oneIds to build frames and records.
	private ArrayList<EditText> oneETs;
	private ArrayList<EditText> oneEdittext;
	private ArrayList<Integer> oneIds;
	// otherETs lists the twelve fields in draft-item order (item1 to item12). otherEditText lists
	// them in frame order and must stay index-aligned with otherIDs, which supplies each field's
	// label, so add or move entries in both together.
	private ArrayList<EditText> otherETs;
	private ArrayList<EditText> otherEditText;
	private ArrayList<Integer> otherIDs;
	private ScrollView scrollViewRoot;
	private InputMethodManager imm;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;

	// Created as an activity field, so it runs on the thread that creates the activity. Every
	// listener callback and the send menu item post here, and that thread alone touches the form,
	// flagLocation and locationmessage.
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			// Posted by the send menu item. It requires at least one non-zero field, then branches
			// on the link mode: 3 and 2 send through BackServiceData, 1 sends over Bluetooth, and
			// any other value sends nothing.
			case 10101:// 发送
			{
				boolean isSendValid = false;
				if(flag == 0)
				{
					// The loop runs over oneEdittext but indexes oneETs and oneIds; all three hold
					// nine entries. Each label's preference is reset to "0", and one non-blank
					// field that parses to a non-zero int is enough to make the report valid.
					for (int i = 0; i < oneEdittext.size(); i++)
					{
						sputil.setValue(mResources.getString(oneIds.get(i)),"0");
						// The check relies on Integer.parseInt, so fields are expected to hold
						// digits only; a value of 0 counts the same as blank.
						if(!oneETs.get(i).getText().toString().trim().equals("") && Integer.parseInt(oneETs.get(i).getText().toString())!=0)
						{
							isSendValid = true;
						}
						
					}
				}
				else if(flag == 1)
				{
					// The reset walks otherIDs (frame order) while the check walks otherETs (form
					// order). Both lists have twelve entries, so every field is checked.
					for (int i = 0; i < otherEditText.size(); i++) {
						sputil.setValue(mResources.getString(otherIDs.get(i)),"0");
						if(!otherETs.get(i).getText().toString().trim().equals("")&& Integer.parseInt(otherETs.get(i).getText().toString())!=0)
						{
							isSendValid = true;
						}
					}
				}
				
				// With every field blank or zero, the user is prompted, nothing is sent and the
				// draft stays for onDestroy to save.
				if(!isSendValid)
				{
					Util.getInstance().showL(mContext, "\u8bf7\u8f93\u5165\u6709\u6548\u7684\u707e\u5bb3\u6570\u636e");
					return;
				}
				
				// Modes 3 and 2 both go through BackServiceData. Before anything is sent, it must
				// report success and a fix must be available.
				if (sputil.getValue("BD_3G_flag", 0) == 3 || sputil.getValue("BD_3G_flag", 0) == 2)// 3G的发送
				{
					if (!BackServiceData.getInstance(mContext).isSuccess())
					{
						Util.getInstance().showS(mContext, mContext.getResources().getString(R.string.wait_network));
						return;
					}
					if (!flagLocation)
					{
						Util.getInstance().showL(mContext,mResources.getString(R.string.location_is_fail));
						return ;
					}
					String message_3G;
					if(flag == 0)
					{
						// The record is inserted before the frame is built, so blank fields are
						// left out of the record. getMessage then writes "0" into those blank
						// fields on screen.
						sendNoteInsertdb(oneIds,oneEdittext);
						message_3G = sendNote3G(oneIds,oneEdittext);
					}
					else
					{
						sendNoteInsertdb(otherIDs,otherEditText);
						message_3G = sendNote3G(otherIDs,otherEditText);
					}
					
					// Upper-cases the whole frame so any lowercase hex digit from the encoders
					// becomes uppercase, matching the "0xAA"-style tokens already present.
					message_3G = message_3G.toUpperCase();
					BackServiceData.getInstance(mContext).sendMsg(message_3G, false);
					// finish() does not leave this method: control falls through to the draft
					// deletion after the branch.
					finish();
				}
				else if (sputil.getValue("BD_3G_flag", 0) == 1)// 蓝牙
				{
					// STATE_CONNECTED is the only state in which this path accepts a send. Any other state
					// stops with a prompt to connect.
					if (bigDipperCustomBluetoothManager.getState() != BigDipperCustomBluetoothManager.STATE_CONNECTED)
					{
						Util.getInstance().showS(mContext,mContext.getString(R.string.please_conect_blue));
						return;
					}

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String formate = sdf.format(new Date());
					// A positive value from checkSentTime means the send interval has not elapsed
					// yet. It is shown in the wait hint, and nothing is sent.
					long time = BDManager.getInstance(mContext).checkSentTime();
					if (time > 0)
					{
						Toast.makeText(mContext,
								String.format(mContext.getString(R.string.wait_time_hint), time),
								Toast.LENGTH_LONG).show();
						return;
					}
					// sendNote returns an empty string without a fix, so this test decides between
					// sending and the location-failure prompt.
					if (flagLocation)
					{
						String message;
						if (flag == 0)
						{
							message = sendNote(oneIds,oneEdittext);
						}
						else
						{
							message = sendNote(otherIDs,otherEditText);
						}
						message = message.toUpperCase();
						if (message != "")
						{
							// A destination centre number must be set in the "centre_setting_num"
							// preference; its default "0" counts as unset.
							if (sputil.getValue("centre_setting_num", "0") != "0")
							{
								try
								{
									// While MyApplication.onOffSOS is set, reports are refused and
									// the user is asked to turn SOS off first.
									if (MyApplication.onOffSOS)
									{
										Toast.makeText(mContext, "\u8bf7\u5148\u5173\u95edSOS\u540e\u518d\u6b21\u4e0a\u62a5", Toast.LENGTH_SHORT).show();
										return;
									}
									// SendTime.isAllowOnTimer is false while the countdown started
									// in case FKI_ONTIME is running.
									if (!SendTime.isAllowOnTimer)
									{
										Toast.makeText(mContext, "\u8d85\u9891\uff0c\u8bf7\u7b49\u5f85" + SendTime.time+ "\u79d2\u540e\u518d\u6b21\u53d1\u9001", Toast.LENGTH_SHORT).show();
										return;
									}
									if (SendTime.isAllowOnTimer)
									{
										// The frame goes to the centre number as a single message.
										// The device's answer arrives later through onCmd ("TXA")
										// as FKI_CMD, which shows success or failure; the record
										// is stored and the screen closed without waiting for it.
										bigDipperCustomBluetoothManager.sendSMSCmdBDV(sputil.getValue("centre_setting_num", "0"), 1, message);
										if (flag == 0)
										{
											sendNoteInsertdb(oneIds,oneEdittext);
										}
										else
										{
											sendNoteInsertdb(otherIDs,otherEditText);
										}
										finish();
									}
								}
								catch (BigDipperUnknownException e)
								{
									// On either exception the failure text is shown and the method
									// returns before the draft is deleted, so the input is kept.
									e.printStackTrace();
									Util.getInstance().showS(mContext,mResources.getString(R.string.main_sendMessageFail));
									return;
								}
								catch (BigDipperParameterException e)
								{
									e.printStackTrace();
									Util.getInstance().showS(mContext,mResources.getString(R.string.main_sendMessageFail));
									return;
								}
							}
							else
							{
								Util.getInstance().showS(mContext,mResources.getString(R.string.center_setting_no_empty));
								return;
							}
						}
					}
					else
					{
						// Without a valid fix, Bluetooth mode refuses to send and the draft is
						// kept.
						Util.getInstance().showL(mContext,mResources.getString(R.string.location_is_fail));
						return;
					}
				}
				else
				{
					// No link mode is set: nothing is sent and the draft is kept.
					return;
				}

				// Reached after the 3G branch or a Bluetooth branch that did not return. Clearing
				// isSaveData stops onDestroy from writing the input back as a draft.
				isSaveData = false;
				// Removes the stored draft for this disaster type, so the next report of the same
				// type starts empty.
				DatabaseUtil.getInstance(mContext).deleteDisasterInfo(type);
				
				break;
			}
			// Fix from the Bluetooth device, in any of its three sources. Availability always
			// updates flagLocation, while the position encoding depends on the mode; in mode 2
			// only the flag changes.
			case 2100:// 获取定位
			{
				BigDipperRNSSLocationNoSpeed bigDipperRNSSLocationNoSpeed = (BigDipperRNSSLocationNoSpeed) msg.obj;
				flagLocation = bigDipperRNSSLocationNoSpeed.ismAvailable();
				if (sputil.getValue("BD_3G_flag", 0) == 1)
				{
					if (!flagLocation)
						return;

					// Mode 1 layout: hex of the longitude hemisphere character, longitude from
					// countLatLng, hex of the latitude hemisphere character, latitude from
					// countLatLng, then height from countHigh, all as one unbroken hex string.
					locationmessage = DataChange.bytesToHexString2((""+ bigDipperRNSSLocationNoSpeed.getmLongitudeDirection()).getBytes())+ countLatLng(bigDipperRNSSLocationNoSpeed.getmLongitude())
					+ DataChange.bytesToHexString2(("" + bigDipperRNSSLocationNoSpeed.getmLatitudeDirection()).getBytes()) + countLatLng(bigDipperRNSSLocationNoSpeed.getmLatitud())
					+ countHigh(bigDipperRNSSLocationNoSpeed.getAntennaHigh());
				}

				// Mode 3 layout: comma-separated "0x.." tokens built by WifeUtil. It is rebuilt
				// even when the fix is unavailable; the false flagLocation still blocks sending.
				if (sputil.getValue("BD_3G_flag", 0) == 3)// 3G的
				{
					locationmessage = "0x"+ DataChange.bytesToHexString2((""+ bigDipperRNSSLocationNoSpeed.getmLongitudeDirection()).toUpperCase().getBytes()) + ","
										+ WifeUtil.getInstance().countLatLng3G(bigDipperRNSSLocationNoSpeed.getmLongitude())+ "0x"
										+DataChange.bytesToHexString2(("" + bigDipperRNSSLocationNoSpeed.getmLatitudeDirection()).toUpperCase().getBytes())+ ","
										+ WifeUtil.getInstance().countLatLng3G(bigDipperRNSSLocationNoSpeed.getmLatitud())	+ WifeUtil.getInstance().countHigh3G(bigDipperRNSSLocationNoSpeed.getAntennaHigh());
				}
				break;
			}
			// Fix from the AMap phone client, posted by getLocationStr. It is encoded like the
			// mode-3 layout, but only in mode 2.
			case 10002:// 定位(使用的是安卓基站)

				BigDipperRNSSLocationNoSpeed bigDipperRNSSLocationNoSpeed_2 = (BigDipperRNSSLocationNoSpeed) msg.obj;
				// Unlike case 2100, getLocationStr posts only successful fixes, and each is marked
				// available.
				flagLocation = bigDipperRNSSLocationNoSpeed_2.ismAvailable();
				if (sputil.getValue("BD_3G_flag", 0) == 2)
				{
					locationmessage = "0x"+ DataChange.bytesToHexString2((""+ bigDipperRNSSLocationNoSpeed_2.getmLongitudeDirection()).toUpperCase().getBytes()) + ","
										+ WifeUtil.getInstance().countLatLng3G(bigDipperRNSSLocationNoSpeed_2.getmLongitude())
										+ "0x"+ DataChange.bytesToHexString2(("" + bigDipperRNSSLocationNoSpeed_2.getmLatitudeDirection()).toUpperCase().getBytes())+ ","
										+ WifeUtil.getInstance().countLatLng3G(bigDipperRNSSLocationNoSpeed_2.getmLatitud())+ WifeUtil.getInstance().countHigh3G(bigDipperRNSSLocationNoSpeed_2.getAntennaHigh());
				}
				break;
				
			// msg.obj is the Integer time passed to onTime. The toast formats it as an int, while
			// the timer path reads it as a Number.
			case DataFlag.FKI_ONTIME:// 卡闸结果

				Util.getInstance().showL(getApplicationContext(),
						getResources().getString(R.string.fki_on_time,
								(int) msg.obj));
				// Starts a countdown of (time + 1) seconds with one-second ticks and stores it in
				// MyApplication.sendTime; for example, time 5 gives 6000 ms.
				if (SendTime.isAllowOnTimer)
				{
					long time = ((Number) msg.obj).longValue();
					MyApplication.sendTime = new SendTime((time + 1) * 1000,
							1000);
					MyApplication.sendTime.start();

				}
				break;
			// Device notices FKI_SEND_STOP and FKI_SILENCE only show a message; they change no
			// state here.
			case DataFlag.FKI_SEND_STOP:
				Util.getInstance().showL(getApplicationContext(),
						getResources().getString(R.string.fki_send_stop));
				break;
			case DataFlag.FKI_SILENCE:
				Util.getInstance().showL(getApplicationContext(),
						getResources().getString(R.string.slience));
				break;
			// msg.obj is the Boolean status from onCmd and is posted only for the "TXA" command.
			// It picks the success or failure text.
			case DataFlag.FKI_CMD:
				String status_message = "";
				if ((boolean) msg.obj)
					status_message = getResources().getString(
							R.string.main_sendMessageSuccess);
				else
					status_message = getResources().getString(
							R.string.main_sendMessageFail);
				Util.getInstance().showL(getApplicationContext(),
						status_message);
				break;
			}

		}
	};

	// True only while the latest fix was reported available. It gates every send path as well as
	// sendNote and sendNoteInsertdb.
	private boolean flagLocation = false;
	// Placeholder position used until the first fix replaces it in case 2100 or 10002.
	String locationmessage = "0x43,0x43,0x43,0x43,0x43,0x43,0x43,0x43,0x43,0x43,0x43,0x43,";

	// BD, GP and GN fixes are treated alike: each is posted to the handler as what 2100 and
	// handled there, not on the caller's thread.
	public BigDipperEventListener.BigDipperRNSSLocationNoIncludeSpeedListener bigDipperRNSSLocationNoIncludeSpeedListener = new BigDipperEventListener.BigDipperRNSSLocationNoIncludeSpeedListener()
	{
		@Override
		public void onBDLocation(
				BigDipperRNSSLocationNoSpeed bigDipperRNSSLocation)
		{

			handler.sendMessage(handler.obtainMessage(
					2100,
					bigDipperRNSSLocation));
		}

		@Override
		public void onGPLocation(
				BigDipperRNSSLocationNoSpeed bigDipperRNSSLocation)
		{
			handler.sendMessage(handler.obtainMessage(
					2100,
					bigDipperRNSSLocation));
		}

		@Override
		public void onGNLocation(
				BigDipperRNSSLocationNoSpeed bigDipperRNSSLocation)
		{
			handler.sendMessage(handler.obtainMessage(
					2100,
					bigDipperRNSSLocation));
		}

	};
	private BigDipperCustomBluetoothManager bigDipperCustomBluetoothManager;
	// Both listeners go into one array, which setListener registers and removeBigDipperListener
	// unregisters as a whole.
	private BigDipperEventListener[] bigDipperEventListeners = new BigDipperEventListener[2];
	// Separate from the local of the same name in the handler. It is read only by the draft-saving
	// check and reset by fetchData.
	private boolean isSendValid = false;// 是否能够发送正确数据
	// Stays true until a send reaches the draft deletion in case 10101, so closing without sending
	// saves the input.
	private boolean isSaveData = true;// 在重启该页面时会保存上次数据

	// Forwards send-control events from the device to the handler. onPower is ignored, and onCmd
	// forwards only "TXA" results.
	private BigDipperEventListener sendBdEventListener = new BigDipperEventListener.BigDipperFKIListener()
	{

		@Override
		public void onTime(int time)
		{
			handler.sendMessage(handler.obtainMessage(
					DataFlag.FKI_ONTIME, time));
		}

		@Override
		public void onSystemLauncher()
		{
			handler.sendMessage(handler
					.obtainMessage(DataFlag.FKI_SEND_STOP));
		}

		@Override
		public void onSilence()
		{
			handler.sendMessage(handler
					.obtainMessage(DataFlag.FKI_SILENCE));
		}

		@Override
		public void onPower()
		{

		}

		@Override
		public void onCmd(String cmd, boolean status)
		{
			if (cmd.equals("TXA"))
			{
				handler.sendMessage(handler.obtainMessage(
						DataFlag.FKI_CMD, status));
			}
		}

	};

	// Views are not looked up here: findViews and fetchData run in onStart, once the layout is
	// set.
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		activity = this;
		setContentView(R.layout.fragment_distance_define);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		bigDipperCustomBluetoothManager = BigDipperCustomBluetoothManager.getInstance(mContext);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		// "definite_type" becomes the type and title prefix; "definite_key" becomes the form flag,
		// defaulting to 0 (nine-field form).
		String key = getIntent().getStringExtra("definite_type");
		setType(key);
		setFlag(getIntent().getIntExtra("definite_key", 0));
		actionBar.setTitle(key+"\u707e\u60c5\u4e0a\u62a5");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Registration happens on every resume; removal happens only in onDestroy.
		setListener();
	}

	// Adds the send item from R.menu.distance_add.
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.distance_add, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	// Home closes the screen. The send item posts what 10101 instead of sending directly, so
	// validation and sending run in the handler.
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if(item.getItemId() == android.R.id.home)
		{
			finish();
		}
		if (item.getItemId() == R.id.menu_distance)
		{
			handler.sendMessage(handler
					.obtainMessage(10101));
		}
		
		return super.onOptionsItemSelected(item);
	}

	// Converts decimal degrees into degree, minute, second and tenth-of-second parts by
	// truncation, each encoded by intToHexString with width 2. For example, 116.5 gives degree
	// 116, minutes 30.0 (so 30), seconds 0 and tenths 0.
	private String countLatLng(String degreeString)
	{
		// A string that is not a number makes Double.parseDouble throw NumberFormatException,
		// which this method does not catch.
		double degrees = Double.parseDouble(degreeString);
		int degree = (int) degrees;
		double minutes = (degrees - degree) * 60;
		int minute = (int) minutes;
		double seconds = (minutes - minute) * 60;
		int second = (int) seconds;
		double tenths = (seconds - second) * 10;
		int tenth = (int) tenths;

		return DataChange.intToHexString(String.valueOf(degree), 2)
				+ DataChange.intToHexString(String.valueOf(minute), 2)
				+ DataChange.intToHexString(String.valueOf(second), 2)
				+ DataChange.intToHexString(String.valueOf(tenth), 2);
	}

	// Truncates the height toward zero and passes its absolute value with a sign flag to
	// intToHexString at width 4. For example, -12.7 becomes -12, isMinus is true and 12 is
	// encoded.
	private String countHigh(String highString)
	{
		
		Log.i("=======high========","=====" + highString);
		int height = (int) Double.parseDouble(highString);
		boolean isMinus = false;
		if (height < 0)
			 isMinus = true;

		String hexHigh = DataChange.intToHexString(String.valueOf(Math.abs(height)), 4,isMinus);
		// A result shorter than four characters is left-padded with zeros to four (for example,
		// "C" becomes "000C"); longer results are returned unchanged.
		if (hexHigh.length() == 3)
		{
			hexHigh = "0" + hexHigh;
		}			
		else if (hexHigh.length() == 2)
		{
			hexHigh = "00" + hexHigh;
		}			
		else if(hexHigh.length() == 1)
			hexHigh = "000" + hexHigh;
		return hexHigh;
	}

	public void setFlag(int flag)
	{
		this.flag = flag;
	}

	// 拼接蓝牙发送的信息上报字符
	private String sendNote(ArrayList<Integer> ids,ArrayList<EditText> idsEditText) {
		// Builds the Bluetooth frame: "55AA", six time bytes, "01", the type code,
		// locationmessage, then each field in list order at width 4. Only text is returned.
		// Without a fix it returns "".
		String msg = "";
		String text = "";
		if (flagLocation)
		{
			// "yyMMddHHmmss" gives twelve digits, which the loop splits into six two-digit pairs,
			// each encoded by intToHexString at width 2; for example, minute "07" is passed as
			// "07".
			String time = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
			String hexTime = "";
			for (int i = 0; i < 6; i++)
			{
				hexTime = hexTime+ DataChange.intToHexString(time.substring(i * 2,i * 2 + 2), 2);
			}
			msg = "55AA" + hexTime + "01";
			msg = msg + returnType(type);// 信息类别标识
			msg = msg + locationmessage;
			text = msg;
			if(flag == 0)
			{
				// Both flag branches do the same work. A blank field is set to "0" in the EditText
				// itself, so the form shows 0 afterwards, and that "0" is encoded.
				for (int i = 0; i < ids.size(); i++)
				{
					if (idsEditText.get(i).getText().toString() == null|| idsEditText.get(i).getText().toString() == ""|| idsEditText.get(i).getText().toString().length() == 0)
					{
						idsEditText.get(i).setText("0");
					}
					msg = msg + idsEditText.get(i).getText().toString();
					text = text + DataChange.intToHexString(idsEditText.get(i).getText().toString(),4);
				}
			}
			else
			{
				for (int i = 0; i < ids.size(); i++)
				{
					if (idsEditText.get(i).getText().toString() == null|| idsEditText.get(i).getText().toString() == ""|| idsEditText.get(i).getText().toString().length() == 0)
					{
						idsEditText.get(i).setText("0");
					}
					msg = msg + idsEditText.get(i).getText().toString();
					text = text + DataChange.intToHexString(idsEditText.get(i).getText().toString(),4);
				}
			}
			
		}
		else
			return "";

		return text;
	}

	// 拼接3G发送的信息上报字符
	private String sendNote3G(ArrayList<Integer> ids,ArrayList<EditText> idsEditText)
	{

		// Builds the comma-separated 3G frame: "0x55,0xAA,", a count token, then the ID, time,
		// "0x01", the type code, location and field tokens.
		String text = "0x55,0xAA,";
		String endText = getID() + WifeUtil.getInstance().gettime() + "0x01,"+ "0x" + returnType(type) + "," + locationmessage + getMessage(ids,idsEditText);

		// count is the two header tokens, plus 2, plus the number of tokens in endText. Trailing
		// empty strings are dropped by split, so a final comma adds nothing; for example, 40
		// tokens in endText give 44, written as two hex digits.
		int count = text.split(",").length + 2 + endText.split(",").length;
		text = text + "0x"+ DataChange.intToHexString(String.valueOf(count), 2).toUpperCase() + "," + endText;
		return text;
	}

	// 拼接ID
	private String getID()
	{
		// Encodes the CONNECT_FLAG_ID preference as four "0x..," tokens. When it is "11", which is
		// also the default when unset, no ID tokens are added.
		String text = null;
		String endText = "";
		text = sputil.getValue(NorthData.CONNECT_FLAG_ID, "11");
		if (TextUtils.equals(text, "11"))
		{
			endText = "";
		}
		else
		{
			// The ID is converted at width 8, and its first eight characters are cut into pairs;
			// for example, an hexId of 0001E240 becomes 0x00,0x01,0xE2,0x40,.
			String hexId = DataChange.intToHexString(text, 8);
			for (int i = 0; i < 4; i++)
			{
				endText = endText + "0x" + hexId.substring(i * 2, i * 2 + 2)+ ",";
			}
		}
		return endText;
	}

	// 16进制信息内容的拼接
	private String getMessage(ArrayList<Integer> ids,ArrayList<EditText> idsEditText) {
		// Concatenates each field encoded at width 4, then cuts the result into two-character
		// "0x..," tokens. Blank fields are written back as "0" first, and both flag branches do
		// the same.
		String allMessage = "";
		if(flag == 0)
		{
			for (int i = 0; i < ids.size(); i++)
			{
				if (idsEditText.get(i).getText().toString() == null|| idsEditText.get(i).getText().toString() == ""|| idsEditText.get(i).getText().toString().length() == 0)
				{
					idsEditText.get(i).setText("0");
				}
				allMessage = allMessage + DataChange.intToHexString(idsEditText.get(i).getText().toString(), 4);

			}
		}
		else
		{
			for (int i = 0; i < ids.size(); i++)
			{
				if (idsEditText.get(i).getText().toString() == null|| idsEditText.get(i).getText().toString() == ""|| idsEditText.get(i).getText().toString().length() == 0)
				{
					idsEditText.get(i).setText("0");
				}
				allMessage = allMessage + DataChange.intToHexString(idsEditText.get(i).getText().toString(), 4);
			}
		}
		
		// Integer division drops a trailing odd character. A 48-character string yields 24 tokens.
		int length = allMessage.length() / 2;
		String message = "";
		for (int i = 0; i < length; i++) {
			message = message + "0x"+ allMessage.substring(i * 2, i * 2 + 2) + ",";
		}
		return message;
	}

	// 将上报的信息插入到数据库中
	private void sendNoteInsertdb(ArrayList<Integer> ids,ArrayList<EditText> idsEditText)
	{
		// Stores the sent report in the message table. It needs a fix and a centre number, and
		// otherwise only shows a prompt; on the 3G path that prompt does not stop the send.
		if (flagLocation)
		{
			BDMessage bdMessage = new BDMessage();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String formate = sdf.format(new Date());
			String message = "";
			bdMessage.setSend_type(type);
			bdMessage.setUser_time(formate);
			bdMessage.setUser_flag(0);

			if (sputil.getValue("centre_setting_num", "0") != "0")
			{
				if(flag == 0)
				{
					// Only fields that are non-blank and parse to a non-zero int appear, each as
					// "label:value;" on its own line. Labels come from the matching ids entry.
					for (int i = 0; i < ids.size(); i++) {
						if (idsEditText.get(i).getText().toString() != null
								&& !idsEditText.get(i).getText().toString().equals("")
								&& Integer.parseInt(idsEditText.get(i).getText().toString())!=0)
							message = message + mResources.getString(ids.get(i))
									+ ":"
									+ Integer.parseInt(idsEditText.get(i).getText().toString())
									+ ";\n";
					}
				}
				else
				{
					for (int i = 0; i < ids.size(); i++) {
						if (idsEditText.get(i).getText().toString() != null
								&& !idsEditText.get(i).getText().toString().equals("")
								&& Integer.parseInt(idsEditText.get(i).getText().toString())!=0)
							message = message + mResources.getString(ids.get(i))
									+ ":"
									+ Integer.parseInt(idsEditText.get(i).getText().toString())
									+ ";\n";
					}
				}
				
				String num = sputil.getValue("centre_setting_num", "0");
				// Pads only once: a number shorter than seven characters gets a single leading
				// zero, so "12345" becomes "012345".
				if (num.length() < 7)
					num = "0" + num;
				bdMessage.setUser_phone(num);
				bdMessage.setUser_msg(message);
				// Replaces the plain type set earlier with the type name plus a fixed suffix
				// before the record is inserted with user flag 0.
				bdMessage.setSend_type(type + "\u707e\u60c5");
				DatabaseUtil.getInstance(mContext).insertUseMessage(
						bdMessage);
			}
			else
				Util.getInstance().showS(mContext,mResources.getString(R.string.center_setting_no_empty));
		}
		else
			Util.getInstance().showL(mContext,mResources.getString(R.string.location_is_fail));

	}

	// 信息类别标识的判断
	private String returnType(String typeName) {
		// Compares typeName against the disaster-name string resources in order and returns A1 to
		// AA for them; a fixed literal name returns AB.
		String code = null;
		if (mResources.getString(R.string.disaster_arid).equals(typeName)) {
			code = "A1";
		} else if (mResources.getString(R.string.disaster_flood).equals(typeName)) {
			code = "A2";
		} else if (mResources.getString(R.string.disaster_hail).equals(typeName)) {
			code = "A3";
		} else if (mResources.getString(R.string.disaster_sleet).equals(typeName)) {
			code = "A4";
		} else if (mResources.getString(R.string.disaster_earthquake).equals(
				typeName)) {
			code = "A5";
		} else if (mResources.getString(R.string.disaster_massif_collapse)
				.equals(typeName)) {
			code = "A6";
		} else if (mResources.getString(R.string.disaster_coast).equals(typeName)) {
			code = "A7";
		} else if (mResources.getString(R.string.disaster_debris_flow).equals(
				typeName)) {
			code = "A8";
		} else if (mResources.getString(R.string.disaster_forest_fires)
				.equals(typeName)) {
			code = "A9";
		} else if (mResources.getString(
				R.string.disaster_plant_diseases_and_insect_pests).equals(typeName)) {
			code = "AA";
		} else if ("\u5176\u5b83".equals(typeName)) {
			code = "AB";
		}
		// An unmatched name returns null, which the frame builders concatenate into the frame as
		// is.
		return code;
	}

	// 类型的获取
	public void setType(String type) {
		this.type = type;
	}

	// 查找UI控件
	protected void findViews() {

		// Called once from onStart. It finds both form containers, fills the field lists, shows
		// the form chosen by flag, starts phone location in mode 2 and blanks every field before
		// fetchData fills in any draft.
		scrollViewRoot = (ScrollView) findViewById(R.id.distance_scrollview);

		fragment_disaster_arid_type = (LinearLayout) findViewById(R.id.fragment_disaster_arid_type_linearLayout);
		fragment_disaster_other_type = (LinearLayout) findViewById(R.id.fragment_disaster_other_type);
		// Dragging the scroll view hides the soft keyboard. Returning false lets the scroll view
		// still handle the drag.
		scrollViewRoot.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_MOVE:
					imm.hideSoftInputFromWindow(StasterDefiniteActivity.this.activity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					break;
				}
				return false;
			}
		});

		// Both forms are initialised whatever flag is, so all field references and lists are
		// non-null before the saving and sending code reads them.
		initDisasterView();
		initDistanceOtherView();

		if (flag == 0) {
			fragment_disaster_arid_type.setVisibility(View.VISIBLE);
			fragment_disaster_other_type.setVisibility(View.GONE);

			disaster_stricken_people.setFocusable(true);
			disaster_stricken_people.setFocusableInTouchMode(true);
			disaster_stricken_people.requestFocus();
		} else {
			fragment_disaster_arid_type.setVisibility(View.GONE);
			fragment_disaster_other_type.setVisibility(View.VISIBLE);
		}
		// Only mode 2 uses the phone's own location; in the other modes fixes come from the
		// Bluetooth device.
		if (sputil.getValue("BD_3G_flag", 0) == 2)
			initLocation();
		// UI初始化
		if(oneETs!=null){
			for (int i = 0; i < oneETs.size(); i++)
			{
				oneETs.get(i).setText("");
			}
		}
		if(otherETs!=null){
			for (int i = 0; i < otherETs.size(); i++) {
				otherETs.get(i).setText("");
			}
		}
	}

	// 初始化安卓手机的定位
	private void initLocation()
	{
		// Requests high-accuracy fixes with this activity as listener, so results arrive in
		// onLocationChanged. The client is destroyed in onDestroy.
		locationClient = new AMapLocationClient(mContext);
		locationOption = new AMapLocationClientOption();
		locationClient.setLocationListener(this);
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
	}


	// 设置监听
	protected void setListener()
	{
		// The same array instance is passed to removeBigDipperEventListener in
		// removeBigDipperListener, pairing registration and removal.
		bigDipperEventListeners[0] = bigDipperRNSSLocationNoIncludeSpeedListener;
		bigDipperEventListeners[1] = sendBdEventListener;
		bigDipperCustomBluetoothManager.addBigDipperEventListener(bigDipperEventListeners);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The form is set up and a saved draft filled in on the first start only, so a restart
		// keeps what was entered and starts no second location client.
		if (oneETs == null)
		{
			findViews();
			fetchData();
		}
	}

	// 获取数据库中保存的灾情数据
	protected void fetchData()
	{
		isSendValid = false;// 每次重新加载数据时.清空正确数据标记
		// Loads the draft saved for this type. Without one the fields stay blank from findViews.
		DisasterInfoEntity disasterInfoEntity = DatabaseUtil.getInstance(mContext).selectDisasterInfo(type); 
		// Draft items map to fields in the same order removeBigDipperListener writes them, so the
		// two methods must be changed together; a null item is shown as blank.
		if(disasterInfoEntity!=null)
		{
			if (flag == 0)
			{
					disaster_stricken_people.setText(disasterInfoEntity.getDisaster_itme1()==null?"":disasterInfoEntity.getDisaster_itme1()+"");
					disaster_stricken_people_articles_of_daily_use.setText(disasterInfoEntity.getDisaster_itme2()==null?"":disasterInfoEntity.getDisaster_itme2()+"");
					disaster_stricken_people_dysdipsia.setText(disasterInfoEntity.getDisaster_itme3()==null?"":disasterInfoEntity.getDisaster_itme3()+"");
					disaster_stricken_crop.setText(disasterInfoEntity.getDisaster_itme4()==null?"":disasterInfoEntity.getDisaster_itme4()+"");
					disaster_stricken_crop_disaster.setText(disasterInfoEntity.getDisaster_itme5()==null?"":disasterInfoEntity.getDisaster_itme5()+"");
					disaster_stricken_crop_total_crop_failure.setText(disasterInfoEntity.getDisaster_itme6()==null?"":disasterInfoEntity.getDisaster_itme6()+"");
					disaster_stricken_meadow.setText(disasterInfoEntity.getDisaster_itme7()==null?"":disasterInfoEntity.getDisaster_itme7()+"");
					disaster_stricken_brute_dysdipsia.setText(disasterInfoEntity.getDisaster_itme8()==null?"":disasterInfoEntity.getDisaster_itme8()+"");
					disaster_stricken_money_direct.setText(disasterInfoEntity.getDisaster_itme9()==null?"":disasterInfoEntity.getDisaster_itme9()+"");
		    }
			else
			{
					// The twelve-field form uses item1 to item12 in otherETs order, not the frame
					// order of otherEditText.
					stricken_people_num.setText(disasterInfoEntity.getDisaster_itme1()==null?"":disasterInfoEntity.getDisaster_itme1()+"");
					stricken_people_death_num.setText(disasterInfoEntity.getDisaster_itme2()==null?"":disasterInfoEntity.getDisaster_itme2()+"");
					stricken_people_miss_num.setText(disasterInfoEntity.getDisaster_itme3()==null?"":disasterInfoEntity.getDisaster_itme3()+"");
					stricken_people_stranded_num.setText(disasterInfoEntity.getDisaster_itme4()==null?"":disasterInfoEntity.getDisaster_itme4()+"");
					stricken_people_placement_num.setText(disasterInfoEntity.getDisaster_itme5()==null?"":disasterInfoEntity.getDisaster_itme5()+"");
					crop_lost_crop_num.setText(disasterInfoEntity.getDisaster_itme6()==null?"":disasterInfoEntity.getDisaster_itme6()+"");
					crop_lost_crop_disaster_num.setText(disasterInfoEntity.getDisaster_itme7()==null?"":disasterInfoEntity.getDisaster_itme7()+"");
					crop_lost_total_crop_failure_num.setText(disasterInfoEntity.getDisaster_itme8()==null?"":disasterInfoEntity.getDisaster_itme8()+"");
					houst_common_damage.setText(disasterInfoEntity.getDisaster_itme9()==null?"":disasterInfoEntity.getDisaster_itme9()+"");
					houst_severity_damage.setText(disasterInfoEntity.getDisaster_itme10()==null?"":disasterInfoEntity.getDisaster_itme10()+"");
					houst_collapse_num.setText(disasterInfoEntity.getDisaster_itme11()==null?"":disasterInfoEntity.getDisaster_itme11()+"");
			   		disaster_stricken_money_direct_other.setText(disasterInfoEntity.getDisaster_itme12()==null?"":disasterInfoEntity.getDisaster_itme12()+"");
		  }
		}
		
	}

	// 页面结束时必须移除监听
	protected void removeBigDipperListener()
	{
		// Unregisters both device listeners before the draft logic, so no further fix or send
		// event is posted to the handler.
		bigDipperCustomBluetoothManager.removeBigDipperEventListener(bigDipperEventListeners);
		BDMsg.getInstance(mContext).removeDistanceTypeNote();

		if(isSaveData)// 如果发送则不保存，不发送则保存
		{
			// The input is saved only if some field is non-blank and parses to a non-zero int.
			// Otherwise any existing draft for this type is left unchanged.
			if (flag == 0)
			{
				for (int i = 0; i < oneETs.size(); i++)
				{
					if(!oneETs.get(i).getText().toString().trim().equals("") && Integer.parseInt(oneETs.get(i).getText().toString())!=0)
					{
						isSendValid = true;
						break;
					}
				}
				if(isSendValid == true)
				{
					DisasterInfoEntity disasterInfoEntity = DatabaseUtil.getInstance(mContext).selectDisasterInfo(type);
					// Draft rows are upserted by type: a missing row is inserted and an existing
					// one updated in place.
					if(disasterInfoEntity == null)
					{
						DisasterInfoEntity disasterInfoEntity_tmp = new DisasterInfoEntity();
						disasterInfoEntity_tmp.setDisaster_type(type);// 类型
						disasterInfoEntity_tmp.setDisaster_itme1(disaster_stricken_people.getText().toString().trim());// 受灾人
						disasterInfoEntity_tmp.setDisaster_itme2(disaster_stricken_people_articles_of_daily_use.getText().toString().trim());// 受灾人生活必用品
						disasterInfoEntity_tmp.setDisaster_itme3(disaster_stricken_people_dysdipsia.getText().toString().trim());// 受灾人饮用水
						disasterInfoEntity_tmp.setDisaster_itme4(disaster_stricken_crop.getText().toString().trim());// 作物
						disasterInfoEntity_tmp.setDisaster_itme5(disaster_stricken_crop_disaster.getText().toString().trim());// 作物受灾面积
						disasterInfoEntity_tmp.setDisaster_itme6(disaster_stricken_crop_total_crop_failure.getText().toString().trim());// 作物绝收面积
						disasterInfoEntity_tmp.setDisaster_itme7(disaster_stricken_meadow.getText().toString().trim());// 草地
						disasterInfoEntity_tmp.setDisaster_itme8(disaster_stricken_brute_dysdipsia.getText().toString().trim());// 畜牧饮水
						disasterInfoEntity_tmp.setDisaster_itme9(disaster_stricken_money_direct.getText().toString().trim());// 直接经济损失
						// A new nine-field draft stores items 10 to 12 as empty; updating an
						// existing row leaves those items as they were.
						disasterInfoEntity_tmp.setDisaster_itme10("");
						disasterInfoEntity_tmp.setDisaster_itme11("");
						disasterInfoEntity_tmp.setDisaster_itme12("");
					    DatabaseUtil.getInstance(mContext).insertDisasterInfo(disasterInfoEntity_tmp);
					    
					}
					else
					{
						disasterInfoEntity.setDisaster_type(type);// 类型
						disasterInfoEntity.setDisaster_itme1(disaster_stricken_people.getText().toString().trim());// 受灾人
						disasterInfoEntity.setDisaster_itme2(disaster_stricken_people_articles_of_daily_use.getText().toString().trim());// 受灾人生活必用品
						disasterInfoEntity.setDisaster_itme3(disaster_stricken_people_dysdipsia.getText().toString().trim());// 受灾人饮用水
						disasterInfoEntity.setDisaster_itme4(disaster_stricken_crop.getText().toString().trim());// 作物
						disasterInfoEntity.setDisaster_itme5(disaster_stricken_crop_disaster.getText().toString().trim());// 作物受灾面积
						disasterInfoEntity.setDisaster_itme6(disaster_stricken_crop_total_crop_failure.getText().toString().trim());// 作物绝收面积
						disasterInfoEntity.setDisaster_itme7(disaster_stricken_meadow.getText().toString().trim());// 草地
						disasterInfoEntity.setDisaster_itme8(disaster_stricken_brute_dysdipsia.getText().toString().trim());// 畜牧饮水
						disasterInfoEntity.setDisaster_itme9(disaster_stricken_money_direct.getText().toString().trim());// 直接经济损失
						
						DatabaseUtil.getInstance(mContext).updateDisasterInfo(disasterInfoEntity);
					}
				}
			}
			else if(flag == 1)
			{
				// The twelve-field form follows the same save rule, writing all twelve items in
				// otherETs order.
				for (int i = 0; i < otherETs.size(); i++) {
					if(!otherETs.get(i).getText().toString().trim().equals("") && Integer.parseInt(otherETs.get(i).getText().toString())!=0)
					{
						isSendValid = true;
						break;
					}
				}
				if(isSendValid == true)
				{
					DisasterInfoEntity disasterInfoEntity = DatabaseUtil.getInstance(mContext).selectDisasterInfo(type);
					if(disasterInfoEntity == null)
					{
						DisasterInfoEntity disasterInfoEntity_tmp = new DisasterInfoEntity();
						disasterInfoEntity_tmp.setDisaster_type(type);// 类型
						disasterInfoEntity_tmp.setDisaster_itme1(this.stricken_people_num.getText().toString().trim());
						disasterInfoEntity_tmp.setDisaster_itme2(this.stricken_people_death_num.getText().toString().trim());
						disasterInfoEntity_tmp.setDisaster_itme3(this.stricken_people_miss_num.getText().toString().trim());
						disasterInfoEntity_tmp.setDisaster_itme4(this.stricken_people_stranded_num.getText().toString().trim());
						disasterInfoEntity_tmp.setDisaster_itme5(this.stricken_people_placement_num.getText().toString().trim());
						disasterInfoEntity_tmp.setDisaster_itme6(this.crop_lost_crop_num.getText().toString().trim());
						disasterInfoEntity_tmp.setDisaster_itme7(this.crop_lost_crop_disaster_num.getText().toString().trim());
						disasterInfoEntity_tmp.setDisaster_itme8(this.crop_lost_total_crop_failure_num.getText().toString().trim());
			   		    disasterInfoEntity_tmp.setDisaster_itme9(this.houst_common_damage.getText().toString().trim());
			   		    disasterInfoEntity_tmp.setDisaster_itme10(this.houst_severity_damage.getText().toString().trim());
			   		    disasterInfoEntity_tmp.setDisaster_itme11(this.houst_collapse_num.getText().toString().trim());
			   		    disasterInfoEntity_tmp.setDisaster_itme12(this.disaster_stricken_money_direct_other.getText().toString().trim());
					    DatabaseUtil.getInstance(mContext).insertDisasterInfo(disasterInfoEntity_tmp);
					    
					}
					else
					{
						disasterInfoEntity.setDisaster_type(type);// 类型
						disasterInfoEntity.setDisaster_itme1(this.stricken_people_num.getText().toString().trim());
						disasterInfoEntity.setDisaster_itme2(this.stricken_people_death_num.getText().toString().trim());
						disasterInfoEntity.setDisaster_itme3(this.stricken_people_miss_num.getText().toString().trim());
						disasterInfoEntity.setDisaster_itme4(this.stricken_people_stranded_num.getText().toString().trim());
						disasterInfoEntity.setDisaster_itme5(this.stricken_people_placement_num.getText().toString().trim());
						disasterInfoEntity.setDisaster_itme6(this.crop_lost_crop_num.getText().toString().trim());
						disasterInfoEntity.setDisaster_itme7(this.crop_lost_crop_disaster_num.getText().toString().trim());
						disasterInfoEntity.setDisaster_itme8(this.crop_lost_total_crop_failure_num.getText().toString().trim());
			   		 	disasterInfoEntity.setDisaster_itme9(this.houst_common_damage.getText().toString().trim());
			   		 	disasterInfoEntity.setDisaster_itme10(this.houst_severity_damage.getText().toString().trim());
			   		 	disasterInfoEntity.setDisaster_itme11(this.houst_collapse_num.getText().toString().trim());
			   		 	disasterInfoEntity.setDisaster_itme12(this.disaster_stricken_money_direct_other.getText().toString().trim());
						DatabaseUtil.getInstance(mContext).updateDisasterInfo(disasterInfoEntity);
					}
				}	
			}
		}
		
	}

	@Override
	public void onDestroy()
	{
		// The draft is saved after super.onDestroy; it reads the text the EditText objects still
		// hold.
		super.onDestroy();
		removeBigDipperListener();
		// locationClient is non-null only when initLocation ran in mode 2. Nulling it and its
		// option stops a repeat destroy.
		if (locationClient != null)
		{
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}

	// 初始化干旱灾害View
	private void initDisasterView()
	{
		// Looks up the nine fields of the flag-0 form and builds the three lists that describe it.
		disaster_stricken_people = (EditText) findViewById(R.id.disaster_stricken_people);
		disaster_stricken_people_articles_of_daily_use = (EditText) findViewById(R.id.disaster_stricken_people_articles_of_daily_use);
		disaster_stricken_people_dysdipsia = (EditText) findViewById(R.id.disaster_stricken_people_dysdipsia);
		disaster_stricken_crop = (EditText) findViewById(R.id.disaster_stricken_crop);
		disaster_stricken_crop_disaster = (EditText) findViewById(R.id.disaster_stricken_crop_disaster);
		disaster_stricken_crop_total_crop_failure = (EditText) findViewById(R.id.disaster_stricken_crop_total_crop_failure);
		disaster_stricken_meadow = (EditText) findViewById(R.id.disaster_stricken_meadow);
		disaster_stricken_brute_dysdipsia = (EditText) findViewById(R.id.disaster_stricken_brute_dysdipsia);
		disaster_stricken_money_direct = (EditText) findViewById(R.id.disaster_stricken_money_direct);
		
        oneEdittext = new ArrayList<EditText>();
		oneIds = new ArrayList<Integer>();
		//清空的时候,清除所有的editext
		oneETs = new ArrayList<EditText>();
		oneETs.add(disaster_stricken_people);
		oneETs.add(disaster_stricken_people_articles_of_daily_use);
		oneETs.add(disaster_stricken_people_dysdipsia);
		oneETs.add(disaster_stricken_crop);
		oneETs.add(disaster_stricken_crop_disaster);
		oneETs.add(disaster_stricken_crop_total_crop_failure);
		oneETs.add(disaster_stricken_meadow);
		oneETs.add(disaster_stricken_brute_dysdipsia);
		oneETs.add(disaster_stricken_money_direct);
		
		oneEdittext.add(disaster_stricken_people);
		oneEdittext.add(disaster_stricken_people_articles_of_daily_use);
		oneEdittext.add(disaster_stricken_people_dysdipsia);
		oneEdittext.add(disaster_stricken_crop);
		oneEdittext.add(disaster_stricken_crop_disaster);
		oneEdittext.add(disaster_stricken_crop_total_crop_failure);
		oneEdittext.add(disaster_stricken_meadow);
		oneEdittext.add(disaster_stricken_brute_dysdipsia);
		oneEdittext.add(disaster_stricken_money_direct);
	
		// Every field is limited to 0 to 65535 by a MyTextWatcher titled with that field's label.
		disaster_stricken_people.addTextChangedListener(new MyTextWatcher(mResources.getString(R.string.disaster_stricken_people),65535, disaster_stricken_people));
		disaster_stricken_people_articles_of_daily_use.addTextChangedListener(new MyTextWatcher(mResources.getString(R.string.disaster_stricken_people_articles_of_daily_use),65535, disaster_stricken_people_articles_of_daily_use));
		disaster_stricken_people_dysdipsia.addTextChangedListener(new MyTextWatcher(mResources.getString(R.string.disaster_stricken_people_dysdipsia),65535, disaster_stricken_people_dysdipsia));
		disaster_stricken_crop.addTextChangedListener(new MyTextWatcher(mResources.getString(R.string.disaster_stricken_crop),65535, disaster_stricken_crop));
		disaster_stricken_crop_disaster.addTextChangedListener(new MyTextWatcher(mResources.getString(R.string.disaster_stricken_crop_disaster),65535, disaster_stricken_crop_disaster));
		disaster_stricken_crop_total_crop_failure.addTextChangedListener(new MyTextWatcher(mResources.getString(R.string.disaster_stricken_crop_total_crop_failure),65535, disaster_stricken_crop_total_crop_failure));
		disaster_stricken_meadow.addTextChangedListener(new MyTextWatcher(mResources.getString(R.string.disaster_stricken_meadow),65535, disaster_stricken_meadow));
		disaster_stricken_brute_dysdipsia.addTextChangedListener(new MyTextWatcher(mResources.getString(R.string.disaster_stricken_brute_dysdipsia),65535, disaster_stricken_brute_dysdipsia));
		disaster_stricken_money_direct.addTextChangedListener(new MyTextWatcher(mResources.getString(R.string.disaster_stricken_money_direct),65535, disaster_stricken_money_direct));

		// oneIds[i] is the label resource of oneEdittext[i]; sendNoteInsertdb and the preference
		// reset rely on this pairing.
		oneIds.add(R.string.disaster_stricken_people);
		oneIds.add(R.string.disaster_stricken_people_articles_of_daily_use);
		oneIds.add(R.string.disaster_stricken_people_dysdipsia);
		oneIds.add(R.string.disaster_stricken_crop);
		oneIds.add(R.string.disaster_stricken_crop_disaster);
		oneIds.add(R.string.disaster_stricken_crop_total_crop_failure);
		oneIds.add(R.string.disaster_stricken_meadow);
		oneIds.add(R.string.disaster_stricken_brute_dysdipsia);
		oneIds.add(R.string.disaster_stricken_money_direct);
	}

	// 初始化其它灾害View
	private void initDistanceOtherView()
	{
		// Looks up the twelve fields of the flag-1 form and builds its lists.
		otherEditText = new ArrayList<EditText>();
		otherIDs = new ArrayList<Integer>();
		otherETs = new ArrayList<EditText>();

		stricken_people_num = (EditText) findViewById(R.id.stricken_people_num);
		stricken_people_death_num = (EditText) findViewById(R.id.stricken_people_death_num);
		stricken_people_miss_num = (EditText) findViewById(R.id.stricken_people_miss_num);
		stricken_people_stranded_num = (EditText) findViewById(R.id.stricken_people_stranded_num);
		stricken_people_placement_num = (EditText) findViewById(R.id.stricken_people_placement_num);
		crop_lost_crop_num = (EditText) findViewById(R.id.crop_lost_crop_num);
		crop_lost_crop_disaster_num = (EditText) findViewById(R.id.crop_lost_crop_disaster_num);
		crop_lost_total_crop_failure_num = (EditText) findViewById(R.id.crop_lost_total_crop_failure_num);
		houst_common_damage = (EditText) findViewById(R.id.houst_common_damage);
		houst_severity_damage = (EditText) findViewById(R.id.houst_severity_damage);
		houst_collapse_num = (EditText) findViewById(R.id.houst_collapse_num);
		disaster_stricken_money_direct_other = (EditText) findViewById(R.id.disaster_stricken_money_direct_other);
		
		otherETs.add(this.stricken_people_num);
		otherETs.add(this.stricken_people_death_num);
		otherETs.add(this.stricken_people_miss_num);
		otherETs.add(this.stricken_people_stranded_num);
		otherETs.add(this.stricken_people_placement_num);
		otherETs.add(this.crop_lost_crop_num);
    	otherETs.add(this.crop_lost_crop_disaster_num);
    	otherETs.add(this.crop_lost_total_crop_failure_num);
    	otherETs.add(this.houst_common_damage);
    	otherETs.add(this.houst_severity_damage);
    	otherETs.add(this.houst_collapse_num);
    	otherETs.add(this.disaster_stricken_money_direct_other);
    	
    	// Frame order differs from otherETs: the other direct-loss field comes sixth, and the
    	// three house fields come last in reverse order. otherIDs below follows this order.
    	otherEditText.add(this.stricken_people_num);
    	otherEditText.add(this.stricken_people_death_num);
    	otherEditText.add(this.stricken_people_miss_num);
    	otherEditText.add(this.stricken_people_stranded_num);
    	otherEditText.add(this.stricken_people_placement_num);
    	otherEditText.add(this.disaster_stricken_money_direct_other);
    	otherEditText.add(this.crop_lost_crop_num);
    	otherEditText.add(this.crop_lost_crop_disaster_num);
    	otherEditText.add(this.crop_lost_total_crop_failure_num);
    	otherEditText.add(this.houst_collapse_num);
    	otherEditText.add(this.houst_severity_damage);
    	otherEditText.add(this.houst_common_damage);
    	
    	
    	this.stricken_people_num.addTextChangedListener(new MyTextWatcher(mResources.getString(R.string.stricken_people_num),65535, stricken_people_num));
    	this.stricken_people_death_num.addTextChangedListener(new MyTextWatcher(mResources.getString(R.string.stricken_people_death_num),65535, stricken_people_death_num));
    	this.stricken_people_miss_num.addTextChangedListener(new MyTextWatcher(mResources.getString(R.string.stricken_people_miss_num),65535, stricken_people_miss_num));
    	this.stricken_people_stranded_num.addTextChangedListener(new MyTextWatcher(mResources.getString(R.string.stricken_people_stranded_num),65535, stricken_people_stranded_num));
    	this.stricken_people_placement_num.addTextChangedListener(new MyTextWatcher(mResources.getString(R.string.stricken_people_placement_num),65535, stricken_people_placement_num));
    	this.crop_lost_crop_num.addTextChangedListener(new MyTextWatcher(mResources.getString(R.string.crop_lost_crop_num),65535, crop_lost_crop_num));
    	this.crop_lost_crop_disaster_num.addTextChangedListener(new MyTextWatcher(mResources.getString(R.string.crop_lost_crop_disaster_num),65535, crop_lost_crop_disaster_num));
    	this.crop_lost_total_crop_failure_num.addTextChangedListener(new MyTextWatcher(mResources.getString(R.string.crop_lost_total_crop_failure_num),65535, crop_lost_total_crop_failure_num));
    	this.houst_common_damage.addTextChangedListener(new MyTextWatcher(mResources.getString(R.string.houst_common_damage),65535, houst_common_damage));
    	this.houst_severity_damage.addTextChangedListener(new MyTextWatcher(mResources.getString(R.string.houst_severity_damage),65535, houst_severity_damage));
    	this.houst_collapse_num.addTextChangedListener(new MyTextWatcher(mResources.getString(R.string.houst_collapse_num),65535, houst_collapse_num));
    	// This field's range dialog and its otherIDs label use the same string resource as the
    	// nine-field form's direct-loss field.
    	this.disaster_stricken_money_direct_other.addTextChangedListener(new MyTextWatcher(mResources.getString(R.string.disaster_stricken_money_direct),65535, disaster_stricken_money_direct_other));
    	
    	otherIDs.add(R.string.stricken_people_num);
    	otherIDs.add(R.string.stricken_people_death_num);
    	otherIDs.add(R.string.stricken_people_miss_num);
    	otherIDs.add(R.string.stricken_people_stranded_num);
    	otherIDs.add(R.string.stricken_people_placement_num);
    	otherIDs.add(R.string.disaster_stricken_money_direct);
    	otherIDs.add(R.string.crop_lost_crop_num);
    	otherIDs.add(R.string.crop_lost_crop_disaster_num);
    	otherIDs.add(R.string.crop_lost_total_crop_failure_num);
    	otherIDs.add(R.string.houst_collapse_num);
    	otherIDs.add(R.string.houst_severity_damage);
    	otherIDs.add(R.string.houst_common_damage);
    	
	}


	// AMap callback; delivered only when initLocation registered this activity in mode 2.
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		getLocationStr(aMapLocation);
	}

	public void getLocationStr(AMapLocation location){
        if(location!=null){
            // Only error code 0 is turned into a fix. Other results are ignored, so flagLocation
            // keeps its previous value.
            if(0 == location.getErrorCode()){
            	BigDipperRNSSLocationNoSpeed bigDipperRNSSLocationNoSpeed = new BigDipperRNSSLocationNoSpeed();
            	bigDipperRNSSLocationNoSpeed.setmLatitud(String.valueOf(location.getLatitude()));
				// The hemispheres are fixed to N and E; the latitude and longitude values are
				// passed through as text.
				bigDipperRNSSLocationNoSpeed.setmLatitudeDirection('N');
				bigDipperRNSSLocationNoSpeed.setmLongitude(String.valueOf(location.getLongitude()));
				bigDipperRNSSLocationNoSpeed.setmLongitudeDirection('E');
				bigDipperRNSSLocationNoSpeed.setmAvailable(true);
				bigDipperRNSSLocationNoSpeed.setAntennaHigh(String.valueOf(location.getAltitude()));
				
				Message msg = new Message();
				msg.obj = bigDipperRNSSLocationNoSpeed;
				// Handled by the handler as what 10002, which encodes the position only in mode 2.
				msg.what = 10002;
				handler.sendMessage(msg);
            }
        }
    }

	
	// Enforces an upper limit on a numeric field: an entry above range_num loses its last typed
	// character and a warning dialog appears.
	class MyTextWatcher implements TextWatcher{

		private AlertDialog.Builder builder;
		private String title;
		private int range_num;
		private EditText editText;
		
		 /**
		  * The title heads the warning dialog; range_num is the largest allowed value, always
		  * 65535 as used in this activity.
		  */
		 public MyTextWatcher(String title,int range_num,EditText editText)
		 {
			 this.title = title;
			 this.range_num = range_num;
			 this.editText = editText;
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
			// Empty text is skipped, so clearing a field never triggers the range dialog.
			if (editText.getText().toString() != null
					&& editText.getText().toString() != ""
					&& editText.getText().toString().length() > 0)
			{
				if (Integer.parseInt(editText.getText().toString()) > range_num) {
					// Removes the last character: typing 9 after 65535 gives 655359, which is over
					// 65535 and reverts to 65535.
					s.delete(s.length()-1, s.length());
					// setText fires afterTextChanged again with the shortened text, which is
					// checked once more before the dialog is built.
					editText.setText(s.toString());
					createDialog(title,range_num);
				}
			}
		}
		/**
		 * Builds a fresh dialog each time. Back and outside touches cannot close it, so only its
		 * negative button does.
		 */
		private void createDialog(String text, int num) {
			builder = new AlertDialog.Builder(mContext);
			builder.setTitle(text);
			builder.setCancelable(false).setNegativeButton("\u53d6\u6d88",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							builder.create().dismiss();
						}
					});
			// The message embeds num as the upper bound of the allowed range, with 0 as the fixed
			// lower bound.
			builder.setMessage("\u8bf7\u8f93\u51650-" + num + "\u4e4b\u95f4\u7684\u6570\u5b57");
			builder.create().show();
		}
		
	}
	
}
