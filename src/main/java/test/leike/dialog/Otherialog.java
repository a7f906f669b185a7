/*
 * Shows the dialogs for managing stored common phrases and for choosing which software items are
 * displayed. Adding a phrase, choosing change or delete, and updating a phrase report to listeners
 * through BDMsg.notifyCommonInterfaceChange with codes 1 to 4. The phrase picker loads phrases by
 * category from DatabaseUtil, switches category through four tab views, and hands the chosen
 * phrase to the calling fragment with doubled quotes collapsed. The display-settings dialog reads
 * one boolean per string-array entry from Sputil and writes them all back only on confirm. The
 * builder, dialog, edit field and list fields are shared and reset by each dialog method.
 */
package test.leike.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import test.leike.MyApplication;
import test.leike.activity.R;
import test.leike.activity.base.BDMsg;
import test.leike.adaper.CommonAdaper;
import test.leike.adaper.SoftWareSettingAdaper;
import test.leike.db.DatabaseUtil;
import test.leike.entity.BDSoftwaeBean;
import test.leike.entity.CommonEntity;
import test.leike.fragment.base.BaseFragment;
import test.leike.util.Sputil;
import test.leike.util.Util;

/*
 * Other dialogs: common phrases and software display settings.
 */
@SuppressLint({ "InflateParams", "ValidFragment" })
public class Otherialog extends BaseFragment implements View.OnClickListener {
	// Preference store taken from MyApplication; the keys it is read and written with are the
	// strings of R.array.software_show_msg.
	private Sputil sputil;
	private Activity activity;
	
	private AlertDialog.Builder builder;
	private AlertDialog alertDialog;
	// Edit field of the add or update dialog currently open. The shared watcher always acts on
	// this field, so it must be assigned before the watcher is attached.
	private EditText add_common_Edittext;
	
	// Phrases shown by the picker for the selected category; replaced on each tab switch and read
	// by the row click handler.
	private ArrayList<CommonEntity> arrayList;
	private CommonAdaper commonAdaper;
	private ListView comment_msg_language;
	// Category flag stored with phrases made by addCommonDialog; it stays 0 until setCommon_type
	// is called. It is separate from TYPE, which only drives the picker.
	private int common_type = 0;
	
	private SoftWareSettingAdaper softWareSettingAdaper ;
	
	
	
	public int getCommon_type() {
		return common_type;
	}

	public void setCommon_type(int common_type) {
		this.common_type = common_type;
	}

	// Keeps the host activity for all dialogs, resources and database calls instead of the
	// fragment's own context.
	public Otherialog(Activity context) {
		this.activity = context;
		this.sputil = MyApplication.getInstance().getSputil();
	}
	// Shared by the add and update dialogs. Both callbacks pass the edit field, the text and the
	// limit 77 to Util helpers, once during and once after each change.
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			Util.getInstance().conInputLenByByteLen(add_common_Edittext, s, 77);

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			Util.getInstance().conInputByteLen(add_common_Edittext, s, 77);

		}
	};
	
	// Prompts for a new phrase. The dialog is not cancelable, so it closes only through its
	// buttons, and the confirm button closes it even when the input is rejected, so a retry means
	// reopening it.
	@SuppressLint("InflateParams")
	public void addCommonDialog() {
		this.builder = new AlertDialog.Builder(activity);
		View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_add_common, null);
		builder.setView(view);
		builder.setTitle(activity.getResources().getString(
				R.string.title_add_commant_menu));
		builder.setCancelable(false);
		add_common_Edittext = (EditText) view
				.findViewById(R.id.dialog_add_common_diolog);
		add_common_Edittext.addTextChangedListener(watcher);
		builder.setPositiveButton(
				activity.getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// Whitespace-only input is rejected here because the text is trimmed
						// before the check.
						if (add_common_Edittext.getText().toString().trim()
								.equals("")) {
							Util.getInstance().showL(
									activity,
									"请为常用语输入内容");
						} else {
							if (!TextUtils.isEmpty(add_common_Edittext.getText()
									.toString())) {
								CommonEntity commonEntity = new CommonEntity();
								// The stored flag is the current common_type written as decimal
								// text, e.g. 1025 becomes "1025".
								commonEntity
										.setUseful_expressions_flag(String
												.valueOf(getCommon_type()));
								// The trimmed text is stored after passing through
								// DatabaseUtil.format, not exactly as typed.
								commonEntity
										.setUseful_expressions_msg(DatabaseUtil
												.getInstance(activity)
												.format(add_common_Edittext
														.getText().toString()
														.trim()));
								// insertCommon gives the new row id, or -1 for a phrase already
								// stored; a new row tells listeners with code 1.
								if (DatabaseUtil.getInstance(activity)
										.insertCommon(commonEntity) > 0) {
									Util.getInstance()
											.showL(activity,
													activity.getResources()
															.getString(
																	R.string.addUserSuccess));
									BDMsg.getInstance(activity)
											.notifyCommonInterfaceChange(1);
								} else {
									Util.getInstance()
											.showL(activity,
													activity.getResources()
															.getString(
																	R.string.addUserFail));
								}
							}
						}

					}
				})
				.setNegativeButton(
						activity.getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						});

		alertDialog = builder.create();
		alertDialog.show();
	}
	
	@SuppressLint("InflateParams")
	public void updateAndDeleteCommonDialog() {
		this.builder = new AlertDialog.Builder(activity);
		builder.setPositiveButton(
				activity.getResources().getString(R.string.change),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						BDMsg.getInstance(activity).notifyCommonInterfaceChange(2);
						dialog.dismiss();

					}
				})
				.setNegativeButton(activity.getResources().getString(R.string.delete),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								BDMsg.getInstance(activity).notifyCommonInterfaceChange(3);
								dialog.dismiss();

							}
						});

		alertDialog = builder.create();
		alertDialog.show();
	}
	@SuppressLint("InflateParams")
	public void updateCommonDialog(final CommonEntity commonEntity) {
		this.builder = new AlertDialog.Builder(activity);
		View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_add_common, null);
		builder.setView(view);
		builder.setTitle(activity.getResources().getString(
				R.string.title_add_commant_menu_update));
		builder.setCancelable(false);
		add_common_Edittext = (EditText) view
				.findViewById(R.id.dialog_add_common_diolog);
		add_common_Edittext.setText(commonEntity.getUseful_expressions_msg()
				.toString());
		// The watcher is attached after setText, so the prefilled text does not pass through it.
		add_common_Edittext.addTextChangedListener(watcher);
		builder.setPositiveButton(
				activity.getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only empty text is refused here. Text made of spaces passes, and the
						// message is stored as typed, without the trim and format applied when
						// adding.
						if (!TextUtils.isEmpty(add_common_Edittext.getText()
								.toString())) {
							CommonEntity updated = new CommonEntity();
							updated.setUseful_expressions_flag(commonEntity
									.getUseful_expressions_flag());
							updated
									.setUseful_expressions_msg(add_common_Edittext
											.getText().toString());
							// Copying the original _ID and flag makes the update target the same
							// row and keep its category.
							updated.set_ID(commonEntity.get_ID());
							// Any exception from updateCommon shows the failure message and skips
							// the code 4 broadcast.
							try {
								DatabaseUtil.getInstance(activity).updateCommon(
										updated);
								Util.getInstance().showL(
										activity,
										activity.getResources().getString(
												R.string.changeUserSuccess));
								BDMsg.getInstance(activity)
										.notifyCommonInterfaceChange(4);
							} catch (Exception e) {
								e.printStackTrace();
								Util.getInstance().showL(
										activity,
										activity.getResources().getString(
												R.string.changeUserFail));
							}

						} else {
							Util.getInstance().showL(activity,
									"不能为空，修改失败");
						}
					}
				})
				.setNegativeButton(
						activity.getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						});

		alertDialog = builder.create();
		alertDialog.show();
	}
	// Category codes. Each is both the flag passed to selectCommon and the value kept in TYPE for
	// the picker's selected tab.
	private final int REQEST = 1024;
	private final int REPORT = 1023;
	private final int ALARM = 1025;
	private final int OTHER = 1026;
	// Category of the picker tab now selected.
	private int TYPE;
	private TextView fragment_common_alarm;
	private TextView fragment_common_report;
	private TextView fragment_common_reqest;
	private TextView fragment_common_other;

	@SuppressLint("InflateParams")
	public void getCommonDialog(final BaseFragment addCommon) {
		this.builder = new AlertDialog.Builder(activity);
		View view = LayoutInflater.from(activity).inflate(
				R.layout.fragment_comment_language, null);
		TYPE = REQEST;
		fragment_common_alarm = (TextView) view
				.findViewById(R.id.fragment_common_alarm);
		fragment_common_report = (TextView) view
				.findViewById(R.id.fragment_common_report);
		fragment_common_reqest = (TextView) view
				.findViewById(R.id.fragment_common_reqest);
		fragment_common_other = (TextView) view
				.findViewById(R.id.fragment_common_other);
		comment_msg_language = (ListView) view
				.findViewById(R.id.comment_msg_language);
		
		// This first load only gives the adapter a list; selectColor(REQEST) below reloads the
		// same category.
		arrayList = loadCommonList(REQEST);
		
		commonAdaper = new CommonAdaper(activity, arrayList);
		
		comment_msg_language.setAdapter(commonAdaper);
		
	
		// Listeners are set before the first selectColor call. selectColor needs arrayList and
		// commonAdaper, which must already exist here.
		mySetListener(addCommon);
		selectColor(REQEST);
		builder.setView(view);
		this.builder.setTitle(activity.getResources().getString(
				R.string.fragment_note_useful_expressions));
		alertDialog = builder.create();
		alertDialog.show();
	}

	// Highlights the tab for selectID, records it in TYPE and reloads the list. An id matching
	// none of the four cases changes no colours and reloads the category already in TYPE.
	private void selectColor(int selectID) {
		switch (selectID) {
		case REPORT:
			TYPE = REPORT;
			fragment_common_alarm.setBackgroundColor(activity.getResources()
					.getColor(R.color.text_back_unselct));
			fragment_common_report.setBackgroundColor(activity.getResources()
					.getColor(R.color.text_back_selct));
			fragment_common_reqest.setBackgroundColor(activity.getResources()
					.getColor(R.color.text_back_unselct));
			fragment_common_other.setBackgroundColor(activity.getResources()
					.getColor(R.color.text_back_unselct));

			break;
		case REQEST:
			TYPE = REQEST;
			fragment_common_alarm.setBackgroundColor(activity.getResources()
					.getColor(R.color.text_back_unselct));
			fragment_common_report.setBackgroundColor(activity.getResources()
					.getColor(R.color.text_back_unselct));
			fragment_common_reqest.setBackgroundColor(activity.getResources()
					.getColor(R.color.text_back_selct));
			fragment_common_other.setBackgroundColor(activity.getResources()
					.getColor(R.color.text_back_unselct));

			break;
		case ALARM:
			TYPE = ALARM;
			fragment_common_alarm.setBackgroundColor(activity.getResources()
					.getColor(R.color.text_back_selct));
			fragment_common_report.setBackgroundColor(activity.getResources()
					.getColor(R.color.text_back_unselct));
			fragment_common_reqest.setBackgroundColor(activity.getResources()
					.getColor(R.color.text_back_unselct));
			fragment_common_other.setBackgroundColor(activity.getResources()
					.getColor(R.color.text_back_unselct));

			break;
		case OTHER:
			TYPE = OTHER;
			fragment_common_alarm.setBackgroundColor(activity.getResources()
					.getColor(R.color.text_back_unselct));
			fragment_common_report.setBackgroundColor(activity.getResources()
					.getColor(R.color.text_back_unselct));
			fragment_common_reqest.setBackgroundColor(activity.getResources()
					.getColor(R.color.text_back_unselct));
			fragment_common_other.setBackgroundColor(activity.getResources()
					.getColor(R.color.text_back_selct));

			break;
		}
		// The old list is cleared before the field points to the new one, and the adapter shows
		// the new list only after setDataList. The click handler reads arrayList, which then
		// matches the adapter's data.
		arrayList.clear();
		arrayList = loadCommonList(TYPE);
		commonAdaper.setDataList(arrayList);
		commonAdaper.notifyDataSetChanged();
	}
	private ArrayList<CommonEntity> loadCommonList(int flag){
		return DatabaseUtil
				.getInstance(activity).selectCommon(flag);
	}
	
	// Wires the four category tabs to this class's onClick and the phrase rows to delivery;
	// addCommon is captured for the row handler.
	private void mySetListener(final BaseFragment addCommon) {
		fragment_common_alarm.setOnClickListener(this);
		fragment_common_other.setOnClickListener(this);
		fragment_common_report.setOnClickListener(this);
		fragment_common_reqest.setOnClickListener(this);
		comment_msg_language
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Reads from arrayList, which selectColor keeps equal to the adapter's
						// list, so position indexes the row shown.
						String common = arrayList.get(position)
								.getUseful_expressions_msg();
						String collapsed = "";
						// Collapse each doubled single quote back into one
						for (int i = 0; i < common.length(); i++) {
							// The last character is always kept. Each doubled pair becomes one
							// quote and the scan goes on after the pair. Example: ab''c becomes
							// ab'c, '''' becomes '', and ''' becomes ''.
							if (i == common.length() - 1) {
								collapsed = collapsed + String.valueOf(common.charAt(i));
							} else {
								if (String.valueOf(common.charAt(i)).equals("'")
										&& String.valueOf(common.charAt(i + 1))
												.equals("'")) {
									collapsed = collapsed + "'";
									i++;
								} else {
									collapsed = collapsed + String.valueOf(common.charAt(i));
								}
							}
						}
						// An empty stored phrase never enters the loop, so an empty string is
						// delivered.
						addCommon.getNoteCommon(collapsed);
						
						alertDialog.dismiss();
					}

				});
	}



	// Always returns false.
	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_common_reqest:
			selectColor(REQEST);
			break;
		case R.id.fragment_common_report:
			selectColor(REPORT);
			break;
		case R.id.fragment_common_alarm:
			selectColor(ALARM);
			break;
		case R.id.fragment_common_other:
			selectColor(OTHER);
			break;
		}

	}
	private ListView fragment_setting_software_list ;
	ArrayList<BDSoftwaeBean> arrayListBDSoftwaeBean;
	// Lists every entry of R.array.software_show_msg with a check state. Each entry's text is also
	// its preference key and is read with default false. Row taps change only the in-memory beans,
	// confirm writes all of them back, and cancel leaves the stored values untouched.
	public void setSoftWareSettingIsShow(){
		this.builder = new AlertDialog.Builder(activity);
		View view = LayoutInflater.from(activity).inflate(
				R.layout.fragment_setting_software_list, null);
		builder.setView(view);
		fragment_setting_software_list =  (ListView)view.findViewById(R.id.fragment_setting_software_list);
		arrayListBDSoftwaeBean = new ArrayList<BDSoftwaeBean>();
		String[] dataList = activity.getResources().getStringArray(R.array.software_show_msg);
		for(String stringItem :dataList){
			BDSoftwaeBean bdSoftwaeBean = new BDSoftwaeBean();
			bdSoftwaeBean.setIs_show(sputil.getValue(stringItem, false));
			bdSoftwaeBean.setShow_text(stringItem);
			arrayListBDSoftwaeBean.add(bdSoftwaeBean);
		}
		softWareSettingAdaper = new SoftWareSettingAdaper(this,activity, arrayListBDSoftwaeBean);
		fragment_setting_software_list.setAdapter(softWareSettingAdaper);
		fragment_setting_software_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The row's ViewHold is taken from the view tag set by the adapter. Toggling its
				// check control and copying the new state into the bean keeps the display and the
				// bean in step.
				SoftWareSettingAdaper.ViewHold hold = (SoftWareSettingAdaper.ViewHold) view.getTag();
	             hold.is_show.toggle();
	             
	             arrayListBDSoftwaeBean.get(position).setIs_show(hold.is_show.isChecked());
			}
		});
		this.builder.setTitle(activity.getResources().getString(R.string.settinng_sofeware_show_main));
		this.builder.setPositiveButton(
				activity.getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// Entries with identical text share one key, so the state of the last such
						// entry is the one kept.
						for(int i = 0;i < arrayListBDSoftwaeBean.size();i++){
							sputil.setValue(arrayListBDSoftwaeBean.get(i).getShow_text(), arrayListBDSoftwaeBean.get(i).isIs_show());
						}
						

					}
				})
				.setNegativeButton(
						activity.getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						});
		alertDialog = builder.create();
		alertDialog.show();
	}
}
