/*
 * Offers four situation categories. The natural-disaster row opens SettingCenterFragmentActivity
 * with a title chosen by the stored BD_3G_flag. The other three rows start DistanceMsgAITNActivity
 * with a distance_type extra of 2, 3 or 4. findViews binds the rows, and setListener, which
 * depends on those bindings, routes all four clicks to onClick.
 */
package test.leike.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import test.leike.activity.DistanceMsgAITNActivity;
import test.leike.activity.R;
import test.leike.activity.SettingCenterFragmentActivity;
import test.leike.fragment.base.BaseHomeFragment;
import test.leike.util.ActivityManagerUtils;

/**
 * 跳转到流域选择界面 
 *
 */
@SuppressLint("ValidFragment")
public class BdFragmentDistancetype extends BaseHomeFragment implements
		View.OnClickListener {

	/**
	 * One clickable row per category, each looked up by its matching id in findViews.
	 */
	private LinearLayout natural_disaster, accident_disaster, public_health,
			welfare;

	public static BdFragmentDistancetype newInstance() {
		return new BdFragmentDistancetype();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.situation_type_fragment;
	}

	@Override
	protected void findViews(View view) {
		natural_disaster = (LinearLayout) view
				.findViewById(R.id.natural_disaster);
		accident_disaster = (LinearLayout) view
				.findViewById(R.id.accident_disaster);
		public_health = (LinearLayout) view.findViewById(R.id.public_health);
		welfare = (LinearLayout) view.findViewById(R.id.welfare);
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {

	}

	@Override
	protected void setListener() {
		natural_disaster.setOnClickListener(this);
		accident_disaster.setOnClickListener(this);
		public_health.setOnClickListener(this);
		welfare.setOnClickListener(this);
	}

	@Override
	protected void fetchData() {

	}

	@Override
	protected void removeBigDipperListener() {

	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onClick(View v) {

		// Built on every click, but only the last three cases start it; the natural-disaster case
		// uses the Bundle instead.
		Intent in = new Intent(getActivity(), DistanceMsgAITNActivity.class);
		Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.natural_disaster:
                // BD_3G_flag defaults to 0 when unset. Values 1 and 2 pick different titles for
                // the same destination, and any other value, including the default 0, makes this
                // tap do nothing.
                if (sputil.getValue("BD_3G_flag", 0) == 1) {
                    bundle.putString("TITLE_KEY", mContext.getResources().getString(R.string.title_diatance_type_item));
                    ActivityManagerUtils.getInstance().redirectToActivity(
                            getActivity(), SettingCenterFragmentActivity.class,
                            bundle);
                } else if (sputil.getValue("BD_3G_flag", 0) == 2) {
                    bundle.putString("TITLE_KEY", mContext.getResources().getString(R.string.title_diatance_type_choose));
                    ActivityManagerUtils.getInstance().redirectToActivity(
                            getActivity(), SettingCenterFragmentActivity.class,
                            bundle);
                }

                break;
            case R.id.accident_disaster:
                // The extra is the only thing that tells DistanceMsgAITNActivity which category
                // was tapped: 2 here, 3 for public health and 4 for welfare.
                in.putExtra("distance_type", 2);
                startActivity(in);
                break;
            case R.id.public_health:
                in.putExtra("distance_type", 3);
                startActivity(in);
                break;
            case R.id.welfare:
                in.putExtra("distance_type", 4);
                startActivity(in);
                break;
        }
	}
}
