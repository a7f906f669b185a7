/*
 * Builds the map screen's AlertDialogs: a list of stored line names, a yes/no prompt about
 * starting from the first point, a list of key track points read from an XML file, and a list of
 * hint names from the database. Each list dialog inflates the same card layout, fills a ListView,
 * and on a row tap forwards the picked item and dismisses itself. Picking a line opens the yes/no
 * prompt. Both of its buttons launch SettingCenterFragmentActivity and differ only in the flag
 * they pass. The builder, list view and dialog fields are shared and replaced by each call.
 */
package test.leike.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.midelor.data.DataString;

import java.util.ArrayList;
import java.util.List;

import test.leike.activity.MapActivity;
import test.leike.activity.R;
import test.leike.activity.SettingCenterFragmentActivity;
import test.leike.adaper.AirPoingDataAdaper;
import test.leike.adaper.HintPoingDataAdaper;
import test.leike.db.DatabaseUtil;
import test.leike.entity.TrackEntity;
import test.leike.xmlUtil.TrackXMlUtil;

public class MapMainDailog {
	/**
	 * Host activity used for inflation, resources, database access and launching intents; set once
	 * by the constructor.
	 */
	private Activity activity = null;

	private ListView listview;
	private AlertDialog.Builder builder;
	/**
	 * Backing lists for the hint and key-point dialogs, rebuilt on each call.
	 */
	ArrayList<String> arrayListHint;
	ArrayList<TrackEntity> arrayListKey;
	/**
	 * The list dialog most recently created. Row taps dismiss whatever this refers to at tap time,
	 * which is the dialog just shown unless another list dialog was built since.
	 */
	AlertDialog alertDialog = null;

	public MapMainDailog(Activity context) {
		activity = context;
	}

	@SuppressLint("InflateParams")
	public void setNavigationDialog() {
		this.builder = new AlertDialog.Builder(activity);
		final View view = LayoutInflater.from(activity).inflate(
				R.layout.fragment_card, null);
		builder.setView(view);
		TextView textView = (TextView) view.findViewById(R.id.textShow);
		textView.setText(activity.getResources().getString(
				R.string.line_point_text_name));
		textView.setVisibility(View.VISIBLE);
		listview = (ListView) view.findViewById(R.id.fragment_card_list);
		// Filled from the database's line names. The click handler reads from this same list, so
		// the row position maps straight to the name.
		final ArrayList<String> arrayList = new ArrayList<>();
		arrayList.clear();
		List<String> list = DatabaseUtil.getInstance(activity).selectLineName();
		arrayList.addAll(list);
		HintPoingDataAdaper hintAdaper = new HintPoingDataAdaper(activity,
				arrayList);

		listview.setAdapter(hintAdaper);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// setFirstDialog keeps its dialog in a local variable, so alertDialog still points
				// to this list dialog when it is dismissed on the next line.
				setFirstDialog(arrayList.get(position));
				alertDialog.dismiss();
			}
		});
		alertDialog = builder.create();
		alertDialog.show();
	}

	@SuppressLint("InflateParams")
	public void setFirstDialog(final String name) {
		this.builder = new AlertDialog.Builder(activity);
		this.builder.setMessage("是否从第一点开始导航");
		this.builder
				.setPositiveButton(
						activity.getResources().getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								
								Bundle bundle = new Bundle();
								bundle.putString(
										"TITLE_KEY",
										activity.getResources()
												.getString(R.string.nagitive_fragment));
								bundle.putString("Line_name", name);
								bundle.putString("Line_name_flag", "1");
								Intent intent = new Intent(activity,
										SettingCenterFragmentActivity.class);
								intent.putExtras(bundle);
								activity.startActivity(intent);
							}

						})
				.setNegativeButton(
						activity.getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Bundle bundle = new Bundle();
								bundle.putString(
										"TITLE_KEY",
										activity.getResources()
												.getString(R.string.nagitive_fragment));
								bundle.putString("Line_name", name);
								bundle.putString("Line_name_flag", "2");
								Intent intent = new Intent(activity,
										SettingCenterFragmentActivity.class);
								intent.putExtras(bundle);
								activity.startActivity(intent);
								dialog.dismiss();
							}

							
						}
						);
		final AlertDialog alerDialog = this.builder.create();
		
		alerDialog.show();
	}

	/**
	 * Lists the key points parsed from the XML file at DataString.pathfile and hands the tapped
	 * TrackEntity to mapActivity.getKeyMarkName.
	 */
	public void setMapKeyDailog(MapActivity mapActivity) {

		this.builder = new AlertDialog.Builder(activity);
		this.builder.setTitle("关键点选择");
		final View view = LayoutInflater.from(activity).inflate(
				R.layout.fragment_card, null);
		builder.setView(view);
		TextView textView = (TextView) view.findViewById(R.id.textShow);
		textView.setText(activity.getResources().getString(
				R.string.line_point_text_name));
		textView.setVisibility(View.VISIBLE);
		listview = (ListView) view.findViewById(R.id.fragment_card_list);
		arrayListKey = new ArrayList<>();
		// If parsing throws, the stack trace is printed and the list stays empty, so the dialog
		// still opens with no rows.
		try {

			List<TrackEntity> list = TrackXMlUtil.getInstance().getPoints(
					DataString.pathfile);
			arrayListKey.clear();
			arrayListKey.addAll(list);
		} catch (Exception e) {

			e.printStackTrace();
		}
		
		AirPoingDataAdaper airAdaper = new AirPoingDataAdaper(
				activity.getApplicationContext(), arrayListKey);
		listview.setAdapter(airAdaper);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				 // getItemAtPosition returns the adapter's item, cast here to TrackEntity, so the
				 // adapter must hold the entity list given to it above.
				 mapActivity.getKeyMarkName((TrackEntity) parent
                 .getItemAtPosition(position));
				alertDialog.dismiss();
			}
		});
		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Same flow as the key-point dialog, but the rows are hint names from the database and the
	 * tapped String goes to GetHintMarkName.
	 */
	public void setMapHintDailog(MapActivity mapActivity) {

		this.builder = new AlertDialog.Builder(activity);
		this.builder.setTitle("危险区选择");
		final View view = LayoutInflater.from(activity).inflate(
				R.layout.fragment_card, null);
		builder.setView(view);
		TextView textView = (TextView) view.findViewById(R.id.textShow);
		textView.setText(activity.getResources().getString(
				R.string.hint_point_text_name));
		textView.setVisibility(View.VISIBLE);
		listview = (ListView) view.findViewById(R.id.fragment_card_list);
		arrayListHint = new ArrayList<>();
		List<String> list = DatabaseUtil.getInstance(activity).selectHintName();
		arrayListHint.clear();
		arrayListHint.addAll(list);
		
		HintPoingDataAdaper hintAdaper = new HintPoingDataAdaper(
				activity.getApplicationContext(), arrayListHint);
		listview.setAdapter(hintAdaper);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				 mapActivity.GetHintMarkName((String) parent
                 .getItemAtPosition(position));
				alertDialog.dismiss();
			}
		});
		alertDialog = builder.create();
		alertDialog.show();
	}

}
