/*
 * Shows eleven disaster-type rows and, on a tap, packs a title, a numeric show_key and the type's
 * display text into a Bundle for the hosting activity's changeFragment. getLayoutId, findViews and
 * setListener override BaseHomeFragment hooks. findViews binds each row to a field, and
 * setListener then registers this fragment as the click listener of every row, so findViews has to
 * run first. No state is kept beyond the row references, and each tap builds a fresh Bundle.
 */
package test.leike.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import test.leike.activity.R;
import test.leike.activity.SettingCenterFragmentActivity;
import test.leike.fragment.base.BaseHomeFragment;

/**
 * Disaster type selection; a click passes the chosen type on to the hosting activity.
 */
@SuppressLint("ValidFragment")
public class BdFragmentDistance extends BaseHomeFragment implements View.OnClickListener{


    /**
     * One clickable row per disaster type, each named as its view id.
     */
    private LinearLayout fragment_disaster_type_disaster_arid, fragment_disaster_type_disaster_flood, fragment_disaster_type_disaster_hail,
            fragment_disaster_type_disaster_sleet, fragment_disaster_type_disaster_earthquake, fragment_disaster_type_disaster_massif_collapse,
            fragment_disaster_type_disaster_coast, fragment_disaster_type_disaster_forest_fires, fragment_disaster_type_disaster_plant_diseases_and_insect_pests,
            fragment_disaster_type_disaster_other_diseases, fragment_disaster_type_disaster_debris_flow;


    /**
     * Takes no arguments, so the fragment carries nothing to restore; all per-tap data is built in
     * onClick.
     */
    public static BdFragmentDistance newInstance() {
        return new BdFragmentDistance();
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain LinearLayouts with all eleven ids that findViews looks up.
        return R.layout.fragment_disaster_type;
    }

    @Override
    protected void findViews(View view) {
        // Each cast throws ClassCastException if the view with that id is not a LinearLayout. An
        // id missing from the layout leaves the field null, and setListener then fails on it.
        fragment_disaster_type_disaster_arid = (LinearLayout) view.findViewById(R.id.fragment_disaster_type_disaster_arid);
        fragment_disaster_type_disaster_flood = (LinearLayout) view.findViewById(R.id.fragment_disaster_type_disaster_flood);
        fragment_disaster_type_disaster_hail = (LinearLayout) view.findViewById(R.id.fragment_disaster_type_disaster_hail);
        fragment_disaster_type_disaster_sleet = (LinearLayout) view.findViewById(R.id.fragment_disaster_type_disaster_sleet);
        fragment_disaster_type_disaster_earthquake = (LinearLayout) view.findViewById(R.id.fragment_disaster_type_disaster_earthquake);
        fragment_disaster_type_disaster_massif_collapse = (LinearLayout) view.findViewById(R.id.fragment_disaster_type_disaster_massif_collapse);
        fragment_disaster_type_disaster_coast = (LinearLayout) view.findViewById(R.id.fragment_disaster_type_disaster_coast);
        fragment_disaster_type_disaster_forest_fires = (LinearLayout) view.findViewById(R.id.fragment_disaster_type_disaster_forest_fires);
        fragment_disaster_type_disaster_plant_diseases_and_insect_pests = (LinearLayout) view.findViewById(R.id.fragment_disaster_type_disaster_plant_diseases_and_insect_pests);
        fragment_disaster_type_disaster_other_diseases = (LinearLayout) view.findViewById(R.id.fragment_disaster_type_disaster_other_diseases);
        fragment_disaster_type_disaster_debris_flow = (LinearLayout) view.findViewById(R.id.fragment_disaster_type_disaster_debris_flow);
    }

    /**
     * savedInstanceState is ignored; the rows need no setup beyond their listeners.
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        // Registration order differs from findViews, but every row is covered; a row left out here
        // would never reach onClick.
        fragment_disaster_type_disaster_arid.setOnClickListener(this);
        fragment_disaster_type_disaster_flood.setOnClickListener(this);
        fragment_disaster_type_disaster_hail.setOnClickListener(this);
        fragment_disaster_type_disaster_earthquake.setOnClickListener(this);
        fragment_disaster_type_disaster_massif_collapse.setOnClickListener(this);
        fragment_disaster_type_disaster_coast.setOnClickListener(this);
        fragment_disaster_type_disaster_sleet.setOnClickListener(this);
        fragment_disaster_type_disaster_forest_fires.setOnClickListener(this);
        fragment_disaster_type_disaster_plant_diseases_and_insect_pests.setOnClickListener(this);
        fragment_disaster_type_disaster_other_diseases.setOnClickListener(this);
        fragment_disaster_type_disaster_debris_flow.setOnClickListener(this);

    }

    /**
     * No data is loaded here.
     */
    @Override
    protected void fetchData() {

    }


    /**
     * Empty because nothing in this fragment is registered that would need removing.
     */
    @Override
    protected void removeBigDipperListener() {

    }

    /**
     * Always returns false; this fragment has no back handling of its own.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }


    @Override
    public void onClick(View v) {
        // A new Bundle is made for each tap. After the switch it is passed to changeFragment on
        // activity cast to SettingCenterFragmentActivity, so hosting this fragment anywhere else
        // makes the cast throw ClassCastException.
        Bundle bundle = new Bundle();

        // There is no default case, so a click whose id matches none of these would pass an empty
        // Bundle. Every case writes the same TITLE_KEY and differs only in show_key and show_type.
        // For example, tapping the flood row gives TITLE_KEY = the main_situation text, show_key =
        // 1 and show_type = the disaster_flood text.
        switch (v.getId()) {
            case R.id.fragment_disaster_type_disaster_arid:
                bundle.putString("TITLE_KEY", mContext.getResources().getString(R.string.main_situation));
                // Only the arid row sends show_key 0; the other ten rows all send 1.
                bundle.putInt("show_key", 0);
                bundle.putString("show_type", mContext.getResources().getString(R.string.disaster_arid));
                break;
            case R.id.fragment_disaster_type_disaster_flood:
                bundle.putString("TITLE_KEY", mContext.getResources().getString(R.string.main_situation));
                bundle.putInt("show_key", 1);
                bundle.putString("show_type", mContext.getResources().getString(R.string.disaster_flood));
                break;
            case R.id.fragment_disaster_type_disaster_hail:
                bundle.putString("TITLE_KEY", mContext.getResources().getString(R.string.main_situation));
                bundle.putInt("show_key", 1);
                bundle.putString("show_type", mContext.getResources().getString(R.string.disaster_hail));
                break;
            case R.id.fragment_disaster_type_disaster_sleet:
                bundle.putString("TITLE_KEY", mContext.getResources().getString(R.string.main_situation));
                bundle.putInt("show_key", 1);
                bundle.putString("show_type", mContext.getResources().getString(R.string.disaster_sleet));
                break;
            case R.id.fragment_disaster_type_disaster_earthquake:
                bundle.putString("TITLE_KEY", mContext.getResources().getString(R.string.main_situation));
                bundle.putInt("show_key", 1);
                bundle.putString("show_type", mContext.getResources().getString(R.string.disaster_earthquake));
                break;
            case R.id.fragment_disaster_type_disaster_massif_collapse:
                bundle.putString("TITLE_KEY", mContext.getResources().getString(R.string.main_situation));
                bundle.putInt("show_key", 1);
                bundle.putString("show_type", mContext.getResources().getString(R.string.disaster_massif_collapse));
                break;
            case R.id.fragment_disaster_type_disaster_coast:
                bundle.putString("TITLE_KEY", mContext.getResources().getString(R.string.main_situation));
                bundle.putInt("show_key", 1);
                bundle.putString("show_type", mContext.getResources().getString(R.string.disaster_coast));
                break;
            case R.id.fragment_disaster_type_disaster_debris_flow:
                bundle.putString("TITLE_KEY", mContext.getResources().getString(R.string.main_situation));
                bundle.putInt("show_key", 1);
                bundle.putString("show_type", mContext.getResources().getString(R.string.disaster_debris_flow));
                break;
            case R.id.fragment_disaster_type_disaster_forest_fires:
                bundle.putString("TITLE_KEY", mContext.getResources().getString(R.string.main_situation));
                bundle.putInt("show_key", 1);
                bundle.putString("show_type", mContext.getResources().getString(R.string.disaster_forest_fires));
                break;
            case R.id.fragment_disaster_type_disaster_plant_diseases_and_insect_pests:
                bundle.putString("TITLE_KEY", mContext.getResources().getString(R.string.main_situation));
                bundle.putInt("show_key", 1);
                bundle.putString("show_type", mContext.getResources().getString(R.string.disaster_plant_diseases_and_insect_pests));
                break;
            case R.id.fragment_disaster_type_disaster_other_diseases:
                bundle.putString("TITLE_KEY", mContext.getResources().getString(R.string.main_situation));
                bundle.putInt("show_key", 1);
                // This case alone puts a hard-coded literal instead of a string resource, so its
                // show_type does not follow the app's locale.
                bundle.putString("show_type", "其它");
                break;
        }
        ((SettingCenterFragmentActivity) activity).changeFragment(bundle);
    }
}
