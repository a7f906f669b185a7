/*
 * Home-screen fragment whose buttons open the map, distance and message screens and send SOS
 * toggles and all-is-well reports by one of two routes chosen by the stored BD_3G_flag value. With
 * flag 2, fetchData starts an AMap high-accuracy location client whose fixes land in
 * bigDipperRNSSLocationNoSpeed, and reports go through BackServiceData or SOSLocationUtil. With
 * flag 1, fetchData registers an SOS listener on the Bluetooth manager and commands go to the
 * connected device. Replies and deferred sends pass through the handle Handler, which also updates
 * the SOS button image and label, while removeBigDipperListener undoes what fetchData set up.
 */
package test.leike.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.io.UnsupportedEncodingException;

import test.leike.MyApplication;
import test.leike.activity.FragmentHomeActivity;
import test.leike.activity.MainActivity;
import test.leike.activity.MapActivity;
import test.leike.activity.MessageActivity;
import test.leike.activity.R;
import test.leike.activity.base.BDManager;
import test.leike.fragment.base.BaseHomeFragment;
import test.leike.interfac.LocationInterace;
import test.leike.timer.SendSOSTime;
import test.leike.timer.SendTime;
import test.leike.util.ActivityManagerUtils;
import test.leike.util.BackServiceData;
import test.leike.util.SOSLocationUtil;
import test.leike.util.Util;
import test.leike.util.WifeUtil;
import test.radar.protocal.BigDipperCustomBluetoothManager;
import test.radar.protocal.BigDipperEventListener;
import test.radar.protocal.BigDipperParameterException;
import test.radar.protocal.BigDipperUnknownException;
import test.radar.protocal.bean.rn.BigDipperRNSSLocationIncludeSpeed;
import test.radar.protocal.bean.rn.BigDipperRNSSLocationNoSpeed;
import test.radar.protocal.data.BDsos;

@SuppressLint({ "NewApi", "ValidFragment" })
public class StratFragment extends BaseHomeFragment implements
		LocationInterace.LocationInformation, View.OnClickListener,
		AMapLocationListener {

	// All five buttons are wired to this fragment in findViews; main_sos background and tvSOS text
	// are the only on-screen mirror of the SOS state.
	private ImageButton main_map_server, main_situation, main_sos,
			main_message, main_all_good_in_the_hood;
	private TextView tvSOS;
	// Latest position fix, shared by both modes: written by getLocationStr from AMap or via
	// handler message 10002 from getLocation. It stays null until the first fix, and the
	// all-is-well and SOS actions refuse to send while it is null.
	private BigDipperRNSSLocationNoSpeed bigDipperRNSSLocationNoSpeed;

	// 实时位置
	private AMapLocationClient locationClient;// 声明AMapLocationClient类对象
	private AMapLocationClientOption locationOption;// 声明AMapLocationClientOption对象

	// 进行监听事件
	private BigDipperEventListener[] bigDipperEventListeners = new BigDipperEventListener[1];

	// Set in findViews by casting the host, so the fragment must sit inside a MainActivity; its
	// cardTextview is read as the card-present check in mode 1.
	private MainActivity activity;

	// Static, so shared by every instance and kept across fragment recreation. It is set true just
	// before sendSettingSOS, and the SOS listener reads it to choose between the SOS_FLAG and
	// SOS_FLAG_NO_ONOFF handling.
	public static boolean isOnOrOffSOS;

	// Message codes for handle; codes 10001 and 10002 are used as bare literals instead.
	private final int SOS_FLAG = 12345;
	private final int SOS_FLAG_NO_ONOFF = 12456;

	@Override
	protected int getLayoutId() {
		return R.layout.main_start_fragment;
	}

	@Override
	protected void findViews(View v) {
		// Throws ClassCastException if the host activity is not a MainActivity.
		activity = (MainActivity) getActivity();
		main_map_server = (ImageButton) v.findViewById(R.id.main_location);
		main_situation = (ImageButton) v.findViewById(R.id.main_situation);
		main_sos = (ImageButton) v.findViewById(R.id.main_sos);
		main_message = (ImageButton) v.findViewById(R.id.main_message);
		main_all_good_in_the_hood = (ImageButton) v
				.findViewById(R.id.main_all_good_in_the_hood);
		tvSOS = (TextView) v.findViewById(R.id.main_tv_sos);

		// Every button routes to onClick, which dispatches on the view id.
		main_map_server.setOnClickListener(this);
		main_message.setOnClickListener(this);
		main_situation.setOnClickListener(this);
		main_sos.setOnClickListener(this);
		main_all_good_in_the_hood.setOnClickListener(this);
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {

	}

	// Called only from fetchData in mode 2 and builds a new client each time. The listener and
	// option are set before startLocation so the first fix reaches onLocationChanged;
	// removeBigDipperListener destroys the client.
	private void initLocation() {
		locationClient = new AMapLocationClient(mContext);
		locationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		locationClient.setLocationListener(this);
		locationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationClient.setLocationOption(locationOption);
		// 启动定位
		locationClient.startLocation();

	}

	@Override
	protected void setListener() {

	}

	@SuppressLint("HandlerLeak")
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// This branch is reached only after the user toggled SOS over Bluetooth. The reply is
			// the state before the toggle, so MyApplication.onOffSOS takes the opposite one.
			case SOS_FLAG:
				// With no centre number stored, only a prompt is shown and neither onOffSOS nor
				// the button changes.
				BDsos bdCenter = (BDsos) msg.obj;
				if (!"".equals(sputil.getValue("centre_setting_num", "")) && sputil.getValue("centre_setting_num", "")!=null) {
					MyApplication.onOffSOS = bdCenter.getIsOnOff() == 2;
					try {
						// If creating or starting SendSOSTime throws, onOffSOS has already been
						// updated but the button is left as it was and a report-failure message is
						// shown.
						SendSOSTime sendSOSTime = new SendSOSTime(0, 500,
								bdCenter, mContext);
						sendSOSTime.start();

						// Example: a reply with isOnOff 1 leaves onOffSOS false and shows the off
						// image; a reply with 2 sets it true and shows the on image.
						if (bdCenter.getIsOnOff() == 1) {
							main_sos.setBackgroundResource(R.drawable.main_sos_off);
							tvSOS.setText("SOS已关闭");
						} else {
							main_sos.setBackgroundResource(R.drawable.main_sos);
							tvSOS.setText("SOS已开启");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Util.getInstance().showL(
								activity,
								activity.getResources().getString(
										R.string.dailog_reported_faile));
					}
				} else {
					Util.getInstance().showL(getActivity(),
							"请到中心设置中设置中上报中心！！");
				}
				break;
			// Reply with no user toggle pending: the state is taken as reported, 1 meaning on,
			// which is the reverse of the SOS_FLAG mapping.
			case SOS_FLAG_NO_ONOFF:
				BDsos bdSOS = (BDsos) msg.obj;
				if (bdSOS.getIsOnOff() == 1) {
					MyApplication.onOffSOS = true;
					main_sos.setBackgroundResource(R.drawable.main_sos);
					tvSOS.setText("SOS已开启");
				} else {
					MyApplication.onOffSOS = false;
					main_sos.setBackgroundResource(R.drawable.main_sos_off);
					tvSOS.setText("SOS已关闭");
				}

				break;
			// Posted by the mode-2 all-is-well confirmation. The flag is checked again, and
			// without a fix only the not-located toast appears.
			case 10001:
				if (sputil.getValue("BD_3G_flag", 0) == 2) {
					if (bigDipperRNSSLocationNoSpeed != null) {
						BackServiceData
								.getInstance(mContext)
								.sendMsg(
										WifeUtil.getInstance().sendWellMessage(
												bigDipperRNSSLocationNoSpeed),
										false);
					} else {
						Util.getInstance().showS(mContext, "未定位");
					}
				}
				break;
			// 当前座标点
			case 10002:
				// Stores the fix from getLocation on the handler's thread.
				bigDipperRNSSLocationNoSpeed = (BigDipperRNSSLocationNoSpeed) msg.obj;
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void fetchData() {
		// The two checks are independent; any other flag value, including the default 0, sets up
		// neither a location client nor a Bluetooth listener.
		if (sputil.getValue("BD_3G_flag", 0) == 2) {
			initLocation();

		}
		if (sputil.getValue("BD_3G_flag", 0) == 1) {
			// The listener must be in the array before registration, because the manager receives
			// the array itself.
			bigDipperEventListeners[0] = bdSOSInformationListener;
			bigDipperCustomBluetoothManager
					.addBigDipperEventListener(bigDipperEventListeners);
		}

	}

	/**
	 * SOS 返回消息监听
	 */
	private BigDipperEventListener.BdSOSInformationListener bdSOSInformationListener = new BigDipperEventListener.BdSOSInformationListener() {

		@Override
		public void getSOSInformation(BDsos bdCenter) {
			// Only hands the reply to handle; isOnOrOffSOS decides whether it is treated as the
			// answer to a user toggle.
			Log.i("========SOSMessage:", "===============" + bdCenter.getMessage());
			if (isOnOrOffSOS) {
				handle.sendMessage(handle.obtainMessage(SOS_FLAG, bdCenter));
			} else {
				handle.sendMessage(handle.obtainMessage(SOS_FLAG_NO_ONOFF,
						bdCenter));
			}
		}
	};

	@Override
	protected void removeBigDipperListener() {
		// Runs in every mode, so in mode 2 it removes an array that was never added.
		bigDipperCustomBluetoothManager
				.removeBigDipperEventListener(bigDipperEventListeners);
		if (null != locationClient) {
			/**
			 * 如果AMapLocationClient是在当前Activity实例化的，
			 * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
			 */
			locationClient.onDestroy();
			// Clearing the fields makes the null check skip a second destroy if this method runs
			// again.
			locationClient = null;
			locationOption = null;
		}
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onClick(View v) {

		// Carries TITLE_KEY to whichever screen the click opens; unused by the map and SOS
		// buttons.
		Bundle bundle = new Bundle();

		switch (v.getId()) {
		case R.id.main_situation:
			// In mode 1 a blank card label blocks the action with a toast, and break leaves the
			// switch before any navigation.
			if (sputil.getValue("BD_3G_flag", 0) == 1) {
				if (activity.cardTextview.getText() == null
						|| activity.cardTextview.getText().toString()
								.equals("")) {
					Util.getInstance().showL(activity, "请确认设备北斗卡正常使用");
					break;
				}
			}

			bundle.putString("TITLE_KEY",
					mContext.getResources().getString(
							R.string.title_diatance_type));

			ActivityManagerUtils.getInstance().redirectToActivity(getActivity(),
					FragmentHomeActivity.class, bundle);

			break;
		case R.id.main_message:

			if (sputil.getValue("BD_3G_flag", 0) == 1) {
				if (activity.cardTextview.getText() == null
						|| activity.cardTextview.getText().toString()
								.equals("")) {
					Util.getInstance().showL(activity, "请确认设备北斗卡正常使用");
					break;
				}
			}
			bundle.putString("TITLE_KEY", mContext
					.getResources().getString(R.string.title_menu_note_message));
			ActivityManagerUtils.getInstance().redirectToActivity(getActivity(),
					MessageActivity.class, bundle);
			break;
		case R.id.main_all_good_in_the_hood:
			if (sputil.getValue("BD_3G_flag", 0) == 1) {
				if (activity.cardTextview.getText() == null
						|| activity.cardTextview.getText().toString()
								.equals("")) {
					Util.getInstance().showL(activity, "请确认设备北斗卡正常使用");
					break;
				}
			}

			// Mode 2: the server connection is checked only when the user confirms, and the send
			// itself is deferred to handler message 10001.
			if (sputil.getValue("BD_3G_flag", 0) == 2) {
				new AlertDialog.Builder(activity).setTitle("一切安好").setMessage("确认要发送一切安好信息吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (BackServiceData.getInstance(mContext).isSuccess()) {
									handle.sendEmptyMessage(10001);
								} else {
									Util.getInstance().showS(mContext, "服务器没连上请等待");
								}
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
			} else if (sputil.getValue("BD_3G_flag", 0) == 1) {
				// 3 表示蓝牙已连接
				if (bigDipperCustomBluetoothManager.getState() == BigDipperCustomBluetoothManager.STATE_CONNECTED) {

					// checkSentTime gives the remaining wait; any positive value is formatted into
					// the hint and the click ends there.
					long time = BDManager.getInstance(mContext).checkSentTime();
					if (time > 0) {
						Toast.makeText(
								mContext,
								String.format(
										mResources
												.getString(R.string.wait_time_hint),
										time), Toast.LENGTH_SHORT).show();
						return;
					}

					// A stored centre number is required, since the Bluetooth send addresses it.
					if (!"".equals(sputil.getValue("centre_setting_num", "")) && sputil.getValue("centre_setting_num", "") != null) {
						// With no fix yet, this path ends silently without any message.
						if (bigDipperRNSSLocationNoSpeed != null) {
							if (bigDipperRNSSLocationNoSpeed.ismAvailable()) {
								try {

									// All-is-well is refused while SOS is on; break leaves the
									// switch, so setSentTime below is skipped.
									if (MyApplication.onOffSOS) {
										Toast.makeText(mContext, "请先关闭SOS后再次发送", Toast.LENGTH_SHORT).show();
										break;
									} else {

										//检查重频
										if (!SendTime.isAllowOnTimer) {
											Toast.makeText(mContext, "超频，请等待" + SendTime.time + "秒后再次发送", Toast.LENGTH_SHORT).show();
											break;
										}
										if (SendTime.isAllowOnTimer) {
											//弹出框提醒
											new AlertDialog.Builder(activity).setTitle("一切安好").setMessage("确认要发送一切安好信息吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													try {
														// Sends to the stored centre number, falling back to
														// "0", with the body built by WifeUtil from the
														// current fix; protocol exceptions are only printed.
														bigDipperCustomBluetoothManager.sendSMSCmdBDV(sputil.getValue("centre_setting_num", "0"), 1, WifeUtil.getInstance().sendBDWellMessage(bigDipperRNSSLocationNoSpeed));
													} catch (BigDipperUnknownException e) {
														e.printStackTrace();
													} catch (BigDipperParameterException e) {
														e.printStackTrace();
													}
												}
											}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											}).show();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Runs right after the dialog is shown, without waiting for the
								// choice, so the checkSentTime wait at the top starts even when
								// the user cancels.
								BDManager.getInstance(mContext).setSentTime(System.currentTimeMillis(), sputil);
							} else {
								// The fix exists but is marked unavailable.
								Util.getInstance().showS(mContext, "未定位");
							}
						}

					} else {
						Util.getInstance().showL(getActivity(), "请到中心设置中设置中上报中心！！");
					}
				} else {
					Toast.makeText(mContext, mResources.getString(R.string.please_conect_blue), Toast.LENGTH_SHORT).show();
				}

			}
			break;
		case R.id.main_location:
			// The map opens in either mode without the card check.
			startActivity(new Intent(activity, MapActivity.class));
			break;
		case R.id.main_sos:
			if (sputil.getValue("BD_3G_flag", 0) == 1) {
				if (activity.cardTextview.getText() == null
						|| activity.cardTextview.getText().toString()
								.equals("")) {
					Util.getInstance().showL(activity, "请确认设备北斗卡正常使用");
					break;
				}
			}
			// The dialog text covers both directions; which one happens is decided only after
			// confirmation.
			new AlertDialog.Builder(activity)
					.setTitle("开启或关闭SOS")
					.setMessage("确认要开启或关闭SOS吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog, int which) {
									// Mode 2 needs a server connection, a stored centre number, a
									// stored rescue_note and a fix, checked in that order, with a
									// toast for the first one missing.
									if (sputil.getValue("BD_3G_flag", 0) == 2) {
										if (BackServiceData.getInstance(mContext).isSuccess()) {
											if (sputil.getValue(
													"centre_setting_num",
													"") == null
													|| sputil.getValue(
															"centre_setting_num",
															"").equals("")) {
												Util.getInstance()
														.showS(
																mContext,
																mContext.getString(R.string.center_setting_no_empty));
											} else if ("".equals(sputil.getValue(
													"rescue_note",
													""))
													|| sputil.getValue(
															"rescue_note",
															"") == null) {
												Util.getInstance()
														.showS(
																mContext,
																mContext.getString(R.string.sos_setting_no_empty));
											} else {
												if (bigDipperRNSSLocationNoSpeed != null) {
													// The current fix is handed over before send or
													// cancel, so SOSLocationUtil works from the latest
													// position.
													SOSLocationUtil.getInstance(mContext).setBigDipperRNSSLocationNoSpeed(
															bigDipperRNSSLocationNoSpeed);
													// isIssend decides the direction, and the button is
													// updated at once without waiting for any reply.
													if (SOSLocationUtil.getInstance(mContext).isIssend()) {
														SOSLocationUtil.getInstance(mContext).cancelSend();
														main_sos.setBackgroundResource(R.drawable.main_sos_off);
														tvSOS.setText("SOS已关闭");
													} else {
														SOSLocationUtil.getInstance(mContext).sendSOS(mContext);
														main_sos.setBackgroundResource(R.drawable.main_sos);
														tvSOS.setText("SOS已开启");
													}
												} else {
													Util.getInstance()
															.showL(getActivity(), "未定位");
												}
											}
										} else {
											Util.getInstance().showS(mContext, "服务器没连上请等待");
										}
									} else if (sputil.getValue("BD_3G_flag", 0) == 1) {
										// 3 表示蓝牙已连接
										if (bigDipperCustomBluetoothManager
												.getState() == BigDipperCustomBluetoothManager.STATE_CONNECTED) {
											try {
												// Set before sending, so the device's reply is
												// routed to the SOS_FLAG branch of handle.
												isOnOrOffSOS = true;
												bigDipperCustomBluetoothManager
														.sendSettingSOS();
											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
											} catch (BigDipperUnknownException e) {
												e.printStackTrace();
											}
										} else {
											Util.getInstance()
													.showS(
															mContext,
															mContext.getResources().getString(R.string.please_conect_blue));
										}
									}
									// Reached on every branch of the positive handler, so the
									// dialog closes even when nothing was sent.
									dialog.dismiss();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
			break;
		default:
			break;
		}
	}


	/********************* 第三方高德地图使用 *********************/


	@Override
	public void onLocationChanged(AMapLocation location) {
		// The returned text is discarded; the call is made for its update to
		// bigDipperRNSSLocationNoSpeed.
		getLocationStr(location);
	}

	// Builds readable text about a fix and updates the shared fix as a side effect: a null
	// location clears it, a nonzero error code keeps the previous one, and success replaces it
	// with a new object. Returns null only for a null location.
	public String getLocationStr(AMapLocation location) {
		String locationstr = null;
		if (null == location) {
			bigDipperRNSSLocationNoSpeed = null;
		} else {
			StringBuffer sb = new StringBuffer();
			// errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
			if (location.getErrorCode() == 0) {
				sb.append("定位成功" + "\n");
				sb.append("定位类型: " + location.getLocationType() + "\n");
				sb.append("经    度    : " + location.getLongitude() + "\n");
				sb.append("纬    度    : " + location.getLatitude() + "\n");
				sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
				sb.append("提供者    : " + location.getProvider() + "\n");

				bigDipperRNSSLocationNoSpeed = new BigDipperRNSSLocationNoSpeed();
				bigDipperRNSSLocationNoSpeed.setmLatitud(String
						.valueOf(location.getLatitude()));
				// Hemisphere letters are always N and E, and coordinates are stored as
				// String.valueOf of the doubles, so 39.9 becomes "39.9".
				bigDipperRNSSLocationNoSpeed.setmLatitudeDirection('N');
				bigDipperRNSSLocationNoSpeed.setmLongitude(String
						.valueOf(location.getLongitude()));
				bigDipperRNSSLocationNoSpeed.setmLongitudeDirection('E');
				bigDipperRNSSLocationNoSpeed.setAntennaHigh(String.valueOf(location.getAltitude()));
				bigDipperRNSSLocationNoSpeed.setmAvailable(true);

				// 获取当前提供定位服务的卫星个数
				if (location.getProvider().equalsIgnoreCase(
						android.location.LocationManager.GPS_PROVIDER)) {

					sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
					sb.append("角    度    : " + location.getBearing() + "\n");
					sb.append("星    数    : " + location.getSatellites() + "\n");
				} else {
					sb.append("国    家    : " + location.getCountry() + "\n");
					sb.append("省            : " + location.getProvince() + "\n");
					sb.append("市            : " + location.getCity() + "\n");
					sb.append("城市编码 : " + location.getCityCode() + "\n");
					sb.append("区            : " + location.getDistrict() + "\n");
					sb.append("区域 码   : " + location.getAdCode() + "\n");
					sb.append("地    址    : " + location.getAddress() + "\n");
					sb.append("兴趣点    : " + location.getPoiName() + "\n");
				}
			} else {
				// On failure the shared fix is left as it was, so an older position can still be
				// sent.
				sb.append("定位失败" + "\n");
				sb.append("错误码:" + location.getErrorCode() + "\n");
				sb.append("错误信息:" + location.getErrorInfo() + "\n");
				sb.append("错误描述:" + location.getLocationDetail() + "\n");
			}
			locationstr = sb.toString();
		}
		return locationstr;
	}

	@Override
	public void getLocation(BigDipperRNSSLocationNoSpeed bigDipperRNSSLocationNoSpeed) {
		// Posting message 10002 moves the field write onto the handler's thread.
		Message message = new Message();
		message.what = 10002;
		message.obj = bigDipperRNSSLocationNoSpeed;
		handle.sendMessage(message);
	}

	@Override
	public void getLocationIncludeSpeed(BigDipperRNSSLocationIncludeSpeed bigDipperRNSSLocationIncludeSpeed) {
	}
}
