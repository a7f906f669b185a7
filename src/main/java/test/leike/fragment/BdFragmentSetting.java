/*
 * Reads stored preferences through sputil to set the starting state of a checkbox and a map-type
 * spinner, writes them back when the user changes them, and sends button taps to dialogs, a file
 * picker or another SettingCenterFragmentActivity page. findViews must run before setListener,
 * since it picks which spinner spinnerMapStateChoose refers to and binds the buttons that
 * setListener wires up. BD_3G_flag, read with a default of 0, also hides the voice button when it
 * is 2.
 */
package test.leike.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import test.leike.activity.R;
import test.leike.activity.SettingCenterFragmentActivity;
import test.leike.dialog.LoactionDialog;
import test.leike.dialog.SettingDialog;
import test.leike.fragment.base.BaseHomeFragment;
import test.leike.util.ActivityManagerUtils;

/**
 * 设置界面
 *
 */
@SuppressLint("ValidFragment")
public class BdFragmentSetting extends BaseHomeFragment implements View.OnClickListener{
	private LinearLayout llSettingMap;
	private TextView tvSettingMap;
	private Spinner spinnerMapStateChoose;
	/**
	 * setting_map_down is bound to the view with id setting_map_path, which is the case it reaches
	 * in onClick.
	 */
	private Button   setting_note_count,setting_map_down,setting_voice,setting_sos,setting_import;
	private CheckBox settinng_sofeware_show_screen;
	public static BdFragmentSetting newInstance(){
		return new BdFragmentSetting();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_setting;
	}

	@Override
	protected void findViews(View view) {
		settinng_sofeware_show_screen =(CheckBox) view.findViewById(R.id.settinng_sofeware_show_screen);
		// softWare_screen defaults to true, so the box starts checked until the user clears it.
		settinng_sofeware_show_screen.setChecked(sputil.getValue("softWare_screen", true));
		setting_note_count = (Button) view.findViewById(R.id.setting_note_count);
		// BD_3G_flag picks which of two spinners in the layout is used: network only (2) uses
		// main_map_show, the modes with the device use main_map_show_other.
		if (sputil.getValue("BD_3G_flag", 0) != 2) {
			spinnerMapStateChoose = (Spinner) view.findViewById(R.id.main_map_show_other);
		}else if (sputil.getValue("BD_3G_flag", 0) == 2) {
			spinnerMapStateChoose = (Spinner) view.findViewById(R.id.main_map_show);
		}
		// Only the chosen spinner is made visible.
		spinnerMapStateChoose.setVisibility(View.VISIBLE);
		// Maps the stored map-type text to a spinner position: the normal text gives 0, the
		// satellite text gives 2, and any other stored text gives 1. When nothing is stored, the
		// lookup falls back to the normal text, giving position 0.
		int position = 0;
		if (TextUtils.equals(sputil.getValue("Software_map_choose", getResources().getString(R.string.normal)), getResources().getString(R.string.normal))) {
			position = 0;
		}else if (TextUtils.equals(sputil.getValue("Software_map_choose", getResources().getString(R.string.normal)), getResources().getString(R.string.satellite))) {
			position = 2;
		}else{
			position = 1;
		}
		spinnerMapStateChoose.setSelection(position);
		
		setting_map_down = (Button) view.findViewById(R.id.setting_map_path);
		setting_voice = (Button) view.findViewById(R.id.setting_voice);
		setting_sos = (Button) view.findViewById(R.id.setting_sos);
		setting_import = (Button) view.findViewById(R.id.setting_import);
		// The centre button gets its listener here rather than in setListener and is not kept in a
		// field.
		view.findViewById(R.id.setting_center).setOnClickListener(this);
        llSettingMap = (LinearLayout) view.findViewById(R.id.ll_setting_map);
        tvSettingMap = (TextView) view.findViewById(R.id.tv_setting_map);
		if (sputil.getValue("BD_3G_flag", 0) == 2) {
			// The button is only hidden; setListener still attaches its click listener.
			setting_voice.setVisibility(View.GONE);
		}
	}

	
	@Override
	protected void setupViews(Bundle savedInstanceState) {

	}

	@Override
	protected void setListener() {

		setting_note_count.setOnClickListener(this);
		setting_map_down.setOnClickListener(this);
		setting_voice.setOnClickListener(this);
		setting_sos.setOnClickListener(this);
		setting_import.setOnClickListener(this);
		// Every toggle is written straight to softWare_screen, which findViews reads when the view
		// is next built.
		settinng_sofeware_show_screen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				sputil.setValue("softWare_screen", isChecked);
				
			}
		});
		spinnerMapStateChoose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Stores the displayed item text, so the value saved depends on the locale and on
				// the spinner's entries, which findViews compares against.
				sputil.setValue("Software_map_choose",(String) parent.getItemAtPosition(position));
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {				
			}
		});		
	}

	@Override
	protected void fetchData() {

	}

	@Override
	protected void removeBigDipperListener() {

	}

	@Override
	public void onClick(View v) {
		
		// Only the map-path case uses this Bundle.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		// Each dialog case builds a new dialog object per tap, and none is kept.
		case R.id.setting_note_count:
			new LoactionDialog(getActivity()).setNoteCount();
			break;
		case R.id.setting_voice:
			new SettingDialog(getActivity()).settingVoiceDailog();
			break;
		case R.id.setting_sos:
		    new SettingDialog(getActivity()).settingSOSDialog();
			break;
		case R.id.setting_center:
			new LoactionDialog(getActivity()).settingCenter();
			break;
		case R.id.setting_import:
			// Opens a system picker for openable text files; the chosen file comes back through
			// onActivityResult with request code 1.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("text/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, 1);
			break;
		case R.id.setting_map_path:
			bundle.putString("TITLE_KEY",mContext.getResources().getString(R.string.title_menu_setting_map_path));
			ActivityManagerUtils.getInstance().redirectToActivity(getActivity(), SettingCenterFragmentActivity.class, bundle);
			break;
		}
	}
	@Override
	public boolean onBackPressed() {
		// Always false; this screen has no back handling of its own.
		return false;
	}
	
	
}
