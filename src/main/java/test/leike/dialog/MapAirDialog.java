/*
 * Builds the app's modal dialogs for map work: entering or editing a marked point, saving an area
 * or route given as a list of LatLng, listing the points of a saved area or route, and generic
 * two- and three-button prompts. Coordinates move between decimal degrees and degree, minute and
 * second fields through getLatLong and setLatlong. The list dialogs register a BDMsg listener. An
 * item click opens a separate instance's point editor and a long click deletes a point. After each
 * change a BDMsg notify call is made for the list's name, and the registered listener posts a
 * message to the shared Handler, which reloads the list from DatabaseUtil. Each dialog method
 * rebuilds the builder and view fields, so one instance serves one dialog at a time.
 */
package test.leike.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.midelor.data.DataString;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import test.leike.activity.R;
import test.leike.activity.base.BDMsg;
import test.leike.adaper.BdHintAdaper;
import test.leike.db.DatabaseUtil;
import test.leike.entity.TrackEntity;
import test.leike.util.Util;
import test.leike.xmlUtil.TrackXMlUtil;

/**
 * Every dialog method overwrites builder and the view fields below, so nested dialogs are opened
 * on a new MapAirDialog rather than on this one; otherwise the parent's fields would point at the
 * child's views.
 */
@SuppressLint( { "InflateParams", "HandlerLeak", "DefaultLocale" })
public class MapAirDialog {
	// Owning activity, used for resources, layout inflation, toasts and DatabaseUtil access; every
	// constructor sets it.
	private Activity activity;
	// Map position used only by AddAirDialog when entity is null, so the two-argument constructor
	// must be used before calling AddAirDialog for a new point.
	private LatLng latLng;
	// Name field shared by SaveHintDalog, SaveAirDalog and SaveLineDalog; each of them rebinds it
	// to its own inflated view.
	private EditText hint_save_name;
	// Replaced by a new builder in every dialog method; it is never reused across dialogs.
	private AlertDialog.Builder builder;
	/**
	 * listview弹窗控件
	 */
	private ListView hintDaiogListView;
	/**
	 * listview的适配器
	 */
	private BdHintAdaper bdHintAdaper;
	/**
	 * 存放listview的数据集 合
	 */
	private ArrayList<LatLng> latLngarrayList;
	/**
	 * 存放位置
	 */
	private int position;
	/**
	 * 查询返回id
	 */
	private String id;

	// These point fields are bound by both AddAirDialog and AddHintUpDataDialog, and their click
	// listeners read them when confirm is pressed, not when the dialog is built.
	private EditText air_point_nameEditText;
	private EditText air_point_heightEditText;
	private EditText air_point_serialEditText;
	private EditText air_point_lat_degreeEditText;
	private EditText air_point_lat_minuteEditText;
	private EditText air_point_lat_secoundEditText;
	private EditText air_point_log_degreeEditText;
	private EditText air_point_log_minuteEditText;
	private EditText air_point_log_secoundEditText;
	// When non-null, AddAirDialog fills its fields from this stored point instead of from latLng.
	private TrackEntity entity;
	// Only meaningful together with entity: false disables all inputs, true enables them and lets
	// the confirm replace the stored record.
	private boolean editable = false;
	// Label above the name field; SaveAirDalog and SaveLineDalog change its text, SaveHintDalog
	// leaves the layout's own text.
	private TextView dialog_textview;

	// Used to show an existing track point. When editable is true the fields can be edited and
	// confirming replaces the stored point. When it is false the fields are read-only.
	public MapAirDialog(Activity activity, TrackEntity entity, boolean editable) {
		this.activity = activity;
		this.entity = entity;
		this.editable = editable;
	}

	// Used for placing a new point at a map position through AddAirDialog.
	public MapAirDialog(Activity activity, LatLng latLng) {
		this.activity = activity;
		this.latLng = latLng;
	}

	// Used for the save, list, prompt and point-editor dialogs, none of which read entity or
	// latLng.
	public MapAirDialog(Activity activity) {
		this.activity = activity;
	}

	// 标注点弹框
	public void AddAirDialog() {
		// Order: the view fields must be bound before the entity or latLng values are written into
		// them below.
		builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(
				R.string.dialog_air_point_title));
		View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_add_air_point, null);
		// 标注名称
		air_point_nameEditText = (EditText) view
				.findViewById(R.id.dialg_air_point_name);
		// 纬度
		air_point_lat_degreeEditText = (EditText) view
				.findViewById(R.id.dialog_air_point_lat_degree);
		air_point_lat_minuteEditText = (EditText) view
				.findViewById(R.id.dialog_air_point_lat_minute);
		air_point_lat_secoundEditText = (EditText) view
				.findViewById(R.id.dialog_air_point_lat_secound);
		// 经度
		air_point_log_degreeEditText = (EditText) view
				.findViewById(R.id.dialog_air_point_log_degree);
		air_point_log_secoundEditText = (EditText) view
				.findViewById(R.id.dialog_air_point_log_secound);
		air_point_log_minuteEditText = (EditText) view
				.findViewById(R.id.dialog_air_point_log_minute);
		// 序列号
		air_point_serialEditText = (EditText) view
				.findViewById(R.id.dialog_air_point_serial);
		// 标注高度
		air_point_heightEditText = (EditText) view
				.findViewById(R.id.dialog_air_point_hig);

		builder.setView(view);
		String latitude = null;
		String longitude = null;
		String[] parts = null;
		// With no entity, latLng must be non-null or the else branch throws before the dialog is
		// shown.
		if (entity != null) {
			air_point_heightEditText.setEnabled(editable);
			air_point_lat_degreeEditText.setEnabled(editable);
			air_point_lat_minuteEditText.setEnabled(editable);
			air_point_lat_secoundEditText.setEnabled(editable);
			air_point_log_degreeEditText.setEnabled(editable);
			air_point_log_minuteEditText.setEnabled(editable);
			air_point_log_secoundEditText.setEnabled(editable);
			air_point_nameEditText.setEnabled(editable);
			air_point_serialEditText.setEnabled(editable);
			// 标注名称
			air_point_nameEditText.setText(entity.getName());
			// 标注serial
			air_point_serialEditText.setText(entity.getId() + "");
			// 标注高度
			air_point_heightEditText.setText(entity.getHeight() + "");
			// Coordinates go through a string and back to a double in getLatLong; for example
			// 116.391 becomes degree 116, minute 23 and about 27.6 seconds.
			latitude = getLatLong(entity.getLat() + "");
			longitude = getLatLong(entity.getLog() + "");
		} else {
			latitude = getLatLong(latLng.latitude + "");
			longitude = getLatLong(latLng.longitude + "");
		}
		// 纬度
		parts = latitude.split(",");
		air_point_lat_degreeEditText.setText(parts[0]);
		air_point_lat_minuteEditText.setText(parts[1]);
		air_point_lat_secoundEditText.setText(parts[2]);
		// 经度
		parts = longitude.split(",");
		air_point_log_degreeEditText.setText(parts[0]);
		air_point_log_minuteEditText.setText(parts[1]);
		air_point_log_secoundEditText.setText(parts[2]);
		// Back and outside taps cannot close the dialog; only the two buttons can.
		this.builder.setCancelable(false);
		this.builder.setPositiveButton(
				activity.getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener() {

					// AlertDialog buttons dismiss the dialog after onClick returns, so every
					// branch here, including a failed check, ends with the dialog closed.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 下面的数据源于用户输入数据
						if (TextUtils.isEmpty(air_point_nameEditText.getText()
								.toString())) {
							Util.getInstance().showL(activity,
									activity.getResources().getString(R.string.dialog_air_point_name_no_null));
						} else if (TextUtils
								.isEmpty(air_point_heightEditText.getText()
										.toString())) {
							Util.getInstance().showL(activity,
									activity.getResources().getString(R.string.dialog_air_point_height_no_null));
						} else if (TextUtils.isEmpty(air_point_serialEditText
								.getText().toString())) {
							Util.getInstance().showL(activity,
									activity.getResources().getString(R.string.dialog_air_point_serial_no_null));
						} else {
							try {
								// The stored points are read from the track file at
								// DataString.pathfile on every confirm, so the uniqueness check
								// sees the file's current contents.
								TrackXMlUtil util = TrackXMlUtil.getInstance();
								List<TrackEntity> values = util
										.getPoints(DataString.pathfile);
								boolean idTaken = false;
								// A serial that matches any other stored id blocks the save. Ids
								// must stay unique in the file; an edited point may keep its own.
								for (TrackEntity track : values) {
									// The serial text is parsed again on every loop pass; a
									// non-numeric serial throws NumberFormatException here and
									// nothing is saved. In read-only mode (entity set, editable
									// false) a stored point whose id is in the file matches
									// itself, so confirming shows the exists message instead of
									// saving.
									if (track.getId() == Integer
											.valueOf(air_point_serialEditText
													.getText().toString()) && !(editable && track.getId() == entity.getId())) {
										idTaken = true;
										break;
									}
								}
								if (!idTaken) {
									// A fresh entity is built from the field text, so the stored
									// record is replaced, not changed in place.
									TrackEntity newEntity = new TrackEntity();
									newEntity.setHeight(Double
											.valueOf(air_point_heightEditText
													.getText().toString()));
									newEntity.setId(Integer
											.valueOf(air_point_serialEditText
													.getText().toString()));
									// Coordinates are read back from the degree, minute and second
									// fields, which show the original entity or map position.
									newEntity.setLat(setLatlong(Integer.valueOf(air_point_lat_degreeEditText.getText().toString()),
											Integer.valueOf(air_point_lat_minuteEditText.getText().toString()),
											Double.valueOf(air_point_lat_secoundEditText.getText().toString())));
									newEntity.setLog(setLatlong(Integer.valueOf(air_point_log_degreeEditText.getText().toString()),
											Integer.valueOf(air_point_log_minuteEditText.getText().toString()),
											Double.valueOf(air_point_log_secoundEditText.getText().toString())));
									newEntity.setName(air_point_nameEditText
											.getText().toString());
									// When editing, the old record is deleted only now, after every
									// field has been read, so a refused edit keeps the point.
									if (editable) {
										util.deletePoint(entity.getId(),
												DataString.pathfile);
									}
									// The new point is handed to BDMsg only after the old record
									// is gone, so the file never holds two records with the new
									// point's id from this edit.
									BDMsg.getInstance(activity).notifyMarker(
											newEntity);

								} else {
									// Reached when another point already uses the typed serial;
									// nothing is deleted or saved.
									Util.getInstance().showS(activity, "已经存在");
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}).setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * 将地图点经纬度信息转化为 度 分 秒 测绘需要的经纬度类型
	 * 
	 * @param coordinate
	 *            地图经度或纬度
	 * @return 转化之后的经纬度信息
	 */
	private String getLatLong(String coordinate) {
		Log.i("TAG", coordinate);
		// Works on the text form, so callers pass String.valueOf of a double; scientific forms
		// such as "1.0E-4" still parse.
		double value = Double.valueOf(coordinate);
		// The int casts truncate toward zero, so for negatives every part carries the sign: -30.5
		// gives degree -30, minute -30, seconds 0, and setLatlong turns those back into -30 + (-30
		// / 60) = -30.5.
		int degree = (int) value;
		// Worked case: 116.391 has fraction 0.391, times 60 is 23.46, so minute is 23.
		int minute = (int) ((value - degree) * 60);
		// Continuing 116.391: (23.46 - 23) * 60 gives about 27.6 seconds, subject to double
		// rounding.
		double sec = (((value - degree) * 60) - minute) * 60;
		// %f writes six decimals for the seconds, with a point in any locale, so 30.5 becomes
		// "30,30,0.000000".
		return String.format(Locale.US, "%d,%d,%f", degree, minute, sec);
	}

	/**
	 * 将度 分 秒转换为经纬度数值
	 */
	public double setLatlong(int degree, int minute, double secound) {

		// Inverse of getLatLong: 116, 23, 27.6 gives 116 + (23 + 0.46) / 60 = 116.391, and 39, 54,
		// 27 gives 39 + 54.45 / 60 = 39.9075. No range checks, so minutes or seconds of 60 or more
		// are added as given.
		return degree + (minute + secound / 60.0) / 60.0;

	}

	/**
	 * 三个按钮展示，各按钮的动作由调用方传入
	 */
	public void setSVNDialog(DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener neutralListener,
			DialogInterface.OnClickListener negativeListener) {
		// Cancelable by default, unlike the ConfirmCencel variants that take a message.
		builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources()
				.getString(R.string.air_point_message));
		builder.setPositiveButton(
				activity.getResources().getString(R.string.change), positiveListener);
		builder.setNeutralButton(
				activity.getResources().getString(R.string.delete), neutralListener);
		builder.setNegativeButton(
				activity.getResources().getString(R.string.add_air_point_to_map),
				negativeListener);
		builder.create().show();
	}

	// 2个按钮展示
	public void ConfirmCencel(DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener, String message) {
		builder = new AlertDialog.Builder(activity);
		builder.setTitle(message);
		this.builder.setCancelable(false);
		builder.setPositiveButton(
				activity.getResources().getString(R.string.confirm), positiveListener);
		builder.setNegativeButton(
				activity.getResources().getString(R.string.cancel), negativeListener);
		builder.create().show();
	}

	// Same as the prompt above but with caller-supplied button captions; the list dialogs use this
	// for delete confirmation.
	public void ConfirmCencel(DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener, String message,
			String left, String right) {
		builder = new AlertDialog.Builder(activity);
		builder.setTitle(message);
		this.builder.setCancelable(false);
		builder.setPositiveButton(left, positiveListener);
		builder.setNegativeButton(right, negativeListener);
		builder.create().show();
	}

	// Variant with no title and no call to setCancelable, so back and outside taps can close it
	// without either listener running.
	public void ConfirmCencel(DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener, String left, String right) {
		builder = new AlertDialog.Builder(activity);

		builder.setPositiveButton(left, positiveListener);
		builder.setNegativeButton(right, negativeListener);
		builder.create().show();
	}

	/**
	 * 三个按钮展示，按钮文字和动作由调用方传入
	 */
	public void ConfirmCencel(DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener neutralListener,
			DialogInterface.OnClickListener negativeListener, String message,
			String left, String middle, String right) {
		builder = new AlertDialog.Builder(activity);
		builder.setTitle(message);
		this.builder.setCancelable(false);
		builder.setPositiveButton(left, positiveListener);
		builder.setNeutralButton(middle, neutralListener);
		builder.setNegativeButton(right, negativeListener);
		builder.create().show();
	}

	/**
	 * 保存规避区弹窗
	 */
	public void SaveHintDalog(final ArrayList<LatLng> latLng) {
		// The same layout backs all three save dialogs; only SaveAirDalog and SaveLineDalog
		// relabel its text view.
		View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_fragment_hint_save, null);
		builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(
				R.string.hint_dialog_name));
		builder.setView(view);
		hint_save_name = (EditText) view.findViewById(R.id.hint_name);
		this.builder.setCancelable(false);
		this.builder.setPositiveButton(
				activity.getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (TextUtils.isEmpty(hint_save_name.getText()
								.toString())) {
							Util.getInstance().showS(activity, "不能为空");
						} else {
							// An area needs at least three points, so lists of zero, one or two
							// points are refused before any database write.
							if (latLng.size() > 2) {
								long row = DatabaseUtil.getInstance(activity)
										.insertHintSave(latLng,
												hint_save_name.getText().toString());
								// A returned row value of 0 counts as failure and any other value
								// as success.
								if (row != 0) {
									Util.getInstance().showS(
											activity,
											activity.getResources().getString(
													R.string.addUserSuccess));
								} else {
									Util.getInstance().showS(
											activity,
											activity.getResources().getString(
													R.string.addUserFail));
								}
							} else {
								Util.getInstance().showS(activity, activity.getResources().getString(R.string.dialog_hint_pint_no));
							}
						}

					}
				});
		this.builder.setNegativeButton(
				activity.getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		this.builder.create().show();

	}

	/**
	 * 保存空域信息至数据库
	 */
	public void SaveAirDalog(final ArrayList<LatLng> latLng) {
		// Same flow as SaveHintDalog, but the points go to insertAirSave and the label is set for
		// an airspace name.
		View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_fragment_hint_save, null);
		builder = new AlertDialog.Builder(activity);
		builder.setTitle("空域保存");
		builder.setView(view);
		dialog_textview = (TextView) view.findViewById(R.id.dialog_textview);
		dialog_textview.setText("空域名称：");
		hint_save_name = (EditText) view.findViewById(R.id.hint_name);
		this.builder.setCancelable(false);
		this.builder.setPositiveButton(
				activity.getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (TextUtils.isEmpty(hint_save_name.getText()
								.toString())) {
							Util.getInstance().showS(activity, "不能为空");
						} else {
							// As for areas, at least three points are required.
							if (latLng.size() > 2) {
								long row = DatabaseUtil.getInstance(activity)
										.insertAirSave(latLng,
												hint_save_name.getText().toString());
								if (row != 0) {
									Util.getInstance().showS(
											activity,
											activity.getResources().getString(
													R.string.addUserSuccess));
								} else {
									Util.getInstance().showS(
											activity,
											activity.getResources().getString(
													R.string.addUserFail));
								}
							} else {
								Util.getInstance().showS(activity, activity.getResources().getString(R.string.dialog_hint_pint_no));
							}
						}

					}
				});
		this.builder.setNegativeButton(
				activity.getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		this.builder.create().show();

	}
	
	// Listener handed to BDMsg by selectHintDalog; it only posts message 1000 with the area name,
	// so the reload runs in the Handler rather than in the caller's stack.
	private BDMsg.UpDadate update = new BDMsg.UpDadate() {

		@Override
		public void upate(String name) {
			Message message = new Message();
			message.what = 1000;
			message.obj = name;
			handler.sendMessage(message);
		}
	};

	// Listener handed to BDMsg by selectLineDalog; it posts message 5000 with the route name for
	// the Handler to reload.
	private BDMsg.UpDadateLine updateLine = new BDMsg.UpDadateLine() {

		@Override
		public void upate(String name) {
			Message message = new Message();
			message.what = 5000;
			message.obj = name;
			handler.sendMessage(message);
		}
	};

	// The no-argument Handler binds to the Looper of the thread that constructs this object, so
	// MapAirDialog must be built on a thread with a Looper, and the list reloads below run there.
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Codes 1000, 5000 and 3333 select the area, route and airspace tables. Each branch
			// needs latLngarrayList and bdHintAdaper, which stay null until one of the select
			// dialogs has run on this instance.
			if (msg.what == 1000) {
				// The list is emptied and refilled in place rather than replaced, so it stays the
				// same list object the adapter was built with before notifyDataSetChanged is
				// called.
				latLngarrayList.clear();
				List<LatLng> values = DatabaseUtil.getInstance(activity)
						.selectHint((String) msg.obj);
				latLngarrayList.addAll(values);
				bdHintAdaper.notifyDataSetChanged();
			}

			if (msg.what == 5000) {
				latLngarrayList.clear();
				List<LatLng> values = DatabaseUtil.getInstance(activity)
						.selectLine((String) msg.obj);
				latLngarrayList.addAll(values);
				bdHintAdaper.notifyDataSetChanged();
			}
			if (msg.what == 3333) {
				latLngarrayList.clear();
				List<LatLng> values = DatabaseUtil.getInstance(activity)
						.selectAir((String) msg.obj);
				latLngarrayList.addAll(values);
				bdHintAdaper.notifyDataSetChanged();
			}
		};

	};

	
	/**
	 * 查看航线信息
	 */
	public void selectLineDalog(final String name) {
		// Shows a route's stored points in a list. A click edits one point, a long click deletes
		// one after a prompt, and cancel ends the listener registration.
		View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_hint_message, null);
		builder = new AlertDialog.Builder(activity);
		builder.setTitle("航线" + name + "信息");
		builder.setView(view);
		// Registered before the list is built; it stays registered until the cancel button calls
		// removeUpdaLine.
		BDMsg.getInstance(activity).addUpDadateLine(updateLine);
		latLngarrayList = new ArrayList<LatLng>();
		// This instance's list is the one the Handler later clears and refills when the route
		// changes.
		latLngarrayList = DatabaseUtil.getInstance(activity).selectLine(name);
		hintDaiogListView = (ListView) view.findViewById(R.id.dialog_listView);
		bdHintAdaper = new BdHintAdaper(activity, latLngarrayList);
		hintDaiogListView.setAdapter(bdHintAdaper);
		hintDaiogListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A separate instance is used so the editor's fields and id do not
						// overwrite this dialog's state; flag 1 makes it read and update the route
						// table.
						MapAirDialog dialog = new MapAirDialog(activity);
						dialog.AddHintUpDataDialog(
								name,
								String.valueOf(latLngarrayList.get(position).latitude),
								String.valueOf(latLngarrayList.get(position).longitude), 1);
					}
				});

		// With cancel disabled, the negative button is the only way to close the dialog, so the
		// listener is always unregistered on close.
		this.builder.setCancelable(false);

		hintDaiogListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {

						// Stored in the field because the confirm listener runs later and reads
						// the index from there.
						MapAirDialog.this.position = position;
						// A route keeps at least two points, so deletion is refused when two or
						// fewer remain.
						if (latLngarrayList.size() <= 2) {

							Util.getInstance().showS(activity, activity.getResources().getString(R.string.dialog_line_pint_nodelete));
						} else {
							MapAirDialog mapAirDialog = new MapAirDialog(activity);
							mapAirDialog.ConfirmCencel(new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										// The point is matched by its LatLng value together with
										// the route name.
										DatabaseUtil.getInstance(activity)
														.deleteLatLagLinemessage(
																latLngarrayList
																		.get(MapAirDialog.this.position),
																name);
										Util.getInstance().showS(
												activity,	activity.getResources().getString(R.string.dialog_hint_delete_success));
									} catch (Exception e) {
										e.printStackTrace();
										Util.getInstance().showS(
												activity, activity.getResources().getString(R.string.dialog_hint_delete_fail));
									}
									// Runs whether or not the delete threw, so the list is
									// reloaded from the database either way.
									BDMsg.getInstance(activity).notifyUpDadateLine(name);
								}
							}, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}, activity.getResources().getString(R.string.deleteUserTileISNO), activity.getResources().getString(R.string.confirm), activity.getResources().getString(R.string.cancel));
							
						}

						// Returning true consumes the long click, so the item click listener does
						// not also fire.
						return true;
					}
				});

		this.builder.setNegativeButton(
				activity.getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Unregistering here is needed because cancel is the only way out of this
						// dialog.
						BDMsg.getInstance(activity).removeUpdaLine();
						dialog.dismiss();
					}
				});
		this.builder.create().show();
	}

	/**
	 * 修改已经标注的经纬度信息
	 */
	@SuppressLint("CutPasteId")
	 
	public void AddHintUpDataDialog(final String name,String lat,String log,final int flag) {
		// flag picks the table: 0 for areas, 1 for routes, 2 for airspaces; any other value leaves
		// id unchanged and the confirm makes no update. The lat and log strings are used both to
		// find the record and to fill the fields.
		builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.dialog_air_hint_point_title));
		View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_add_air_point, null);
		// The id found here is kept in the field and used by the confirm listener, so it must be
		// looked up before the dialog is shown.
		if (flag == 0) {
				id = DatabaseUtil.getInstance(activity).selectHint(name, lat, log);
		} else if (flag == 1) {
			id = DatabaseUtil.getInstance(activity).selectLine(name, lat, log);
		} else if (flag == 2) {
			id = DatabaseUtil.getInstance(activity).selectAir(name, lat, log);
		}

		dialog_air_point_nameTextView = (TextView) view.findViewById(R.id.dialg_air_point_name);
		dialog_air_point_heightTextView = (TextView) view.findViewById(R.id.dialog_air_point_height);
		dialog_air_point_serial_valueTextView = (TextView) view.findViewById(R.id.dialog_air_point_serial_value);
		// Name, height and serial labels and inputs are hidden because only the coordinates can be
		// changed here.
		dialog_air_point_heightTextView.setVisibility(View.GONE);
		dialog_air_point_nameTextView.setVisibility(View.GONE);
		dialog_air_point_serial_valueTextView.setVisibility(View.GONE);
		// 标注名称
		air_point_nameEditText = (EditText) view
				.findViewById(R.id.dialg_air_point_name);
		air_point_nameEditText.setVisibility(View.GONE);
		// Inputs are enabled explicitly so the coordinate fields can always be edited in this
		// dialog.
		air_point_nameEditText.setEnabled(true);
		// 纬度
		air_point_lat_degreeEditText = (EditText) view
				.findViewById(R.id.dialog_air_point_lat_degree);
		air_point_lat_degreeEditText.setEnabled(true);
		air_point_lat_minuteEditText = (EditText) view
				.findViewById(R.id.dialog_air_point_lat_minute);
		air_point_lat_minuteEditText.setEnabled(true);
		air_point_lat_secoundEditText = (EditText) view
				.findViewById(R.id.dialog_air_point_lat_secound);
		air_point_lat_secoundEditText.setEnabled(true);
		// 经度
		air_point_log_degreeEditText = (EditText) view
				.findViewById(R.id.dialog_air_point_log_degree);
		air_point_log_degreeEditText.setEnabled(true);
		air_point_log_secoundEditText = (EditText) view
				.findViewById(R.id.dialog_air_point_log_secound);
		air_point_log_secoundEditText.setEnabled(true);
		air_point_log_minuteEditText = (EditText) view
				.findViewById(R.id.dialog_air_point_log_minute);
		air_point_log_minuteEditText.setEnabled(true);
		// 序列号  这两个是隐藏的
		air_point_serialEditText = (EditText) view
				.findViewById(R.id.dialog_air_point_serial);
		air_point_serialEditText.setVisibility(View.GONE);
		// 标注高度
		air_point_heightEditText = (EditText) view
				.findViewById(R.id.dialog_air_point_hig);
		air_point_heightEditText.setVisibility(View.GONE);
		// 显示经纬度的数据
		String latlngString = getLatLong(lat);
		String[] latlngStrings = latlngString.split(",");
		// 纬度
		air_point_lat_degreeEditText.setText(latlngStrings[0]);
		air_point_lat_minuteEditText.setText(latlngStrings[1]);
		air_point_lat_secoundEditText.setText(latlngStrings[2]);
		// 经度
		latlngString = getLatLong(log);
		latlngStrings = latlngString.split(",");
		air_point_log_degreeEditText.setText(latlngStrings[0]);
		air_point_log_minuteEditText.setText(latlngStrings[1]);
		air_point_log_secoundEditText.setText(latlngStrings[2]);

		builder.setView(view);
		this.builder.setCancelable(false);
		builder.setPositiveButton(
				activity.getResources().getString(R.string.change),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// An empty field counts as 0, so clearing every field makes the point 0,
						// 0.
						int lat_degree = 0;
						int lat_minute = 0;
						double lat_secound = 0;
						int log_degree = 0;
						int log_minute = 0;
						double log_secound = 0;
						try {
						if (TextUtils.isEmpty(air_point_lat_degreeEditText
								.getText().toString())) {
							lat_degree = 0;
						} else {
							// Degrees and minutes are parsed as whole numbers, so text with a
							// decimal point makes valueOf throw; the catch below then leaves the
							// point unchanged.
							lat_degree = Integer
									.valueOf(air_point_lat_degreeEditText
											.getText().toString());
						}
						if (TextUtils.isEmpty(air_point_lat_minuteEditText
								.getText().toString())) {
							lat_minute = 0;
						} else {
							lat_minute = Integer
									.valueOf(air_point_lat_minuteEditText
											.getText().toString());
						}
						if (TextUtils.isEmpty(air_point_lat_secoundEditText
								.getText().toString())) {
							lat_secound = 0;
						} else {
							lat_secound = Double
									.valueOf(air_point_lat_secoundEditText
											.getText().toString());
						}

						// ---------------------------经度精确到秒

						if (TextUtils.isEmpty(air_point_log_degreeEditText
								.getText().toString())) {
							log_degree = 0;
						} else {
							log_degree = Integer
									.valueOf(air_point_log_degreeEditText
											.getText().toString());
						}
						if (TextUtils.isEmpty(air_point_log_minuteEditText
								.getText().toString())) {
							log_minute = 0;
						} else {
							log_minute = Integer
									.valueOf(air_point_log_minuteEditText
											.getText().toString());
						}
						if (TextUtils.isEmpty(air_point_log_secoundEditText
								.getText().toString())) {
							log_secound = 0;
						} else {
							log_secound = Double
									.valueOf(air_point_log_secoundEditText
											.getText().toString());
						}
						// The new values are stored as text from String.valueOf, for example
						// "39.9075", and these locals shadow the method's lat and log parameters.
						String lat = String.valueOf(MapAirDialog.this
								.setLatlong(lat_degree, lat_minute, lat_secound));

						String log = String.valueOf(MapAirDialog.this
								.setLatlong(log_degree, log_minute,
										log_secound));

							// After the update, the matching notify call is made with the list's
							// name, so the open list dialog of that kind reloads through its
							// Handler.
							if (flag == 0) {
								DatabaseUtil.getInstance(activity)
										.updateHintmessage(id, lat, log);
								BDMsg.getInstance(activity)
										.notifyUpda(name);
							} else if (flag == 1) {
								DatabaseUtil.getInstance(activity)
										.updateLinemessage(id, lat, log);
								BDMsg.getInstance(activity).notifyUpDadateLine(name);
							} else if (flag == 2) {
								DatabaseUtil.getInstance(activity)
										.updateAirmessage(id, lat, log);
								Log.i("TAG", "sdass");
								BDMsg.getInstance(activity).notifyUpdaAir(name);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton(activity.getResources().getString(R.string.cancel),

				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * 保存航线
	 */
	public void SaveLineDalog(final ArrayList<LatLng> latLng) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_fragment_hint_save, null);
		builder = new AlertDialog.Builder(activity);
		// Unlike the area and airspace saves, a route is saved with no minimum point count, so any
		// list, even an empty one, reaches insertLineSave.
		builder.setTitle("新建航线保存");
		builder.setView(view);
		hint_save_name = (EditText) view.findViewById(R.id.hint_name);
		dialog_textview = (TextView) view.findViewById(R.id.dialog_textview);
		dialog_textview.setText(activity.getResources().getString(R.string.line_textview));
		this.builder.setCancelable(false);
		this.builder.setPositiveButton(
				activity.getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (TextUtils.isEmpty(hint_save_name.getText()
								.toString())) {
							Util.getInstance().showS(activity, "不能为空");
						} else {
							long row = DatabaseUtil.getInstance(activity)
									.insertLineSave(latLng,
											hint_save_name.getText().toString());
							// A returned row value of 0 counts as failure, as in the other save
							// dialogs.
							if (row != 0) {
								Util.getInstance().showS(
										activity,
										activity.getResources().getString(
												R.string.addUserSuccess));
							} else {
								Util.getInstance().showS(activity,
										activity.getResources().getString(
												R.string.addUserFail));
							}
						}

					}
				});
		this.builder.setNegativeButton(
				activity.getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		this.builder.create().show();

	}

	/**
	 * 查看规避区弹窗
	 */
	public void selectHintDalog(final String name) {
		// Same flow as selectLineDalog, for a named area: flag 0 for edits, update listener with
		// code 1000, and removeUpda on cancel.
		View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_hint_message, null);
		builder = new AlertDialog.Builder(activity);
		builder.setTitle("规避区" + name + "信息");
		builder.setView(view);
		this.builder.setCancelable(false);
		// Registration happens here and is undone only by the cancel button below.
		BDMsg.getInstance(activity).addUp(update);
		latLngarrayList = new ArrayList<LatLng>();
		latLngarrayList = DatabaseUtil.getInstance(activity).selectHint(name);
		hintDaiogListView = (ListView) view.findViewById(R.id.dialog_listView);
		bdHintAdaper = new BdHintAdaper(activity, latLngarrayList);
		hintDaiogListView.setAdapter(bdHintAdaper);
		hintDaiogListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// New instance so the editor's id and fields stay separate from this
						// dialog; flag 0 targets the area table.
						MapAirDialog dialog = new MapAirDialog(activity);
						dialog.AddHintUpDataDialog(
								name,
								String.valueOf(latLngarrayList.get(position).latitude),
								String.valueOf(latLngarrayList.get(position).longitude), 0);
					}
				});

		hintDaiogListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {

						MapAirDialog.this.position = position;
						// Refused only when exactly three points remain, so an area saved with the
						// three-point minimum cannot drop below it through this dialog.
						if (latLngarrayList.size() == 3) {
							Util.getInstance().showS(activity,
									activity.getResources().getString(R.string.dialog_hint_pint_nodelete));
						} else {
							MapAirDialog mapAirDialog = new MapAirDialog(activity);

							mapAirDialog.ConfirmCencel(new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {

										DatabaseUtil.getInstance(activity)
														.deleteLatLagmessage(
																latLngarrayList
																		.get(MapAirDialog.this.position),
																name);
										Util.getInstance().showS(activity,activity.getResources().getString(R.string.dialog_hint_delete_success));
									} catch (Exception e) {
										e.printStackTrace();
										Util.getInstance().showS(
												activity, activity.getResources().getString(R.string.dialog_hint_delete_fail));
									}
									// Sent after the delete attempt whether it succeeded or not,
									// so the list is reloaded from the database either way.
									BDMsg.getInstance(activity).notifyUpda(name);

								}
							}, new DialogInterface.OnClickListener() {
						
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
						}, activity.getResources().getString(R.string.deleteUserTileISNO),activity.getResources().getString(R.string.confirm),activity.getResources().getString(R.string.cancel));
						
							
						}

						return true;
					}
				});

		this.builder.setNegativeButton(
				activity.getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Needed because setCancelable(false) makes this button the only way to
						// close the dialog.
						BDMsg.getInstance(activity).removeUpda();
						dialog.dismiss();
					}
				});
		this.builder.create().show();
	}

	/**
	 * 查看空域
	 */
	public void selectAirDalog(final String name) {
		// Same flow as selectHintDalog, for airspaces: flag 2 for edits, upDadateAir listener with
		// code 3333, and removeUpDadateAir on cancel.
		View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_hint_message, null);
		builder = new AlertDialog.Builder(activity);
		builder.setTitle("空域" + name + "信息");
		builder.setView(view);
		this.builder.setCancelable(false);
		// upDadateAir is declared further down but is an instance field initialised at
		// construction, so it is already set when this runs.
		BDMsg.getInstance(activity).addUpDadateAir(upDadateAir);
		latLngarrayList = new ArrayList<LatLng>();
		latLngarrayList = DatabaseUtil.getInstance(activity).selectAir(name);
		hintDaiogListView = (ListView) view.findViewById(R.id.dialog_listView);
		bdHintAdaper = new BdHintAdaper(activity, latLngarrayList);
		hintDaiogListView.setAdapter(bdHintAdaper);
		hintDaiogListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Flag 2 makes the editor look up and update the airspace table.
						MapAirDialog dialog = new MapAirDialog(activity);
						dialog.AddHintUpDataDialog(
								name,
								String.valueOf(latLngarrayList.get(position).latitude),
								String.valueOf(latLngarrayList.get(position).longitude), 2);
					}
				});

		hintDaiogListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {

						MapAirDialog.this.position = position;
						// As for areas, deletion is refused when exactly three points remain.
						if (latLngarrayList.size() == 3) {
							Util.getInstance().showS(activity, activity.getResources().getString(R.string.dialog_air_area_pint_nodelete));
						} else {
							MapAirDialog mapAirDialog = new MapAirDialog(activity);
							mapAirDialog.ConfirmCencel(new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										try {
											DatabaseUtil.getInstance(activity)
															.deleteAirLatLagmessage(
																	latLngarrayList
																			.get(MapAirDialog.this.position),
																	name);
											Util.getInstance().showS(activity,activity.getResources().getString(R.string.dialog_hint_delete_success));
										} catch (Exception e) {
											e.printStackTrace();
											Util.getInstance().showS(activity,activity.getResources().getString(R.string.dialog_hint_delete_fail));
										}
										// Sent whether or not the delete threw, so the list always
										// reloads from the database.
										BDMsg.getInstance(activity).notifyUpdaAir(name);

									
											}
									}, new DialogInterface.OnClickListener() {
								
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											
										}
									}, activity.getResources().getString(R.string.deleteUserTileISNO),activity.getResources().getString(R.string.confirm),activity.getResources().getString(R.string.cancel));
								
						}

						return true;
						
							}
				});

		this.builder.setNegativeButton(
				activity.getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel is the only way to close this dialog, so the airspace listener is
						// always unregistered here.
						BDMsg.getInstance(activity).removeUpDadateAir();
						dialog.dismiss();
					}
				});
		this.builder.create().show();
	}

	// Bound and hidden in AddHintUpDataDialog; the other dialogs do not use these three fields.
	TextView dialog_air_point_nameTextView;

	TextView dialog_air_point_heightTextView;

	TextView dialog_air_point_serial_valueTextView;

	// Listener handed to BDMsg by selectAirDalog; it posts message 3333 with the airspace name so
	// the Handler reloads the list.
	BDMsg.UpDadateAir upDadateAir = new BDMsg.UpDadateAir() {

		@Override
		public void upate(String name) {
			// 发送空域修改之后的消息
			Message message = new Message();
			message.what = 3333;
			message.obj = name;
			handler.sendMessage(message);

		}
	};

}
