package test.leike.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import test.leike.activity.R;
import test.leike.fragment.base.BaseHomeFragment;

/**
 * 关于界面
 *
 */
@SuppressLint("ValidFragment")
public class AboutFragment extends BaseHomeFragment {
	/**
	 * Static page: the layout does all the work, so every hook below is empty.
	 */
	public static AboutFragment newInstance() {
		return new AboutFragment();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_about;
	}

	@Override
	protected void findViews(View view) {

	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void fetchData() {

	}

	@Override
	protected void removeBigDipperListener() {

	}

	@Override
	public boolean onBackPressed() {
		// false: the back press is not consumed here.
		return false;
	}
}
