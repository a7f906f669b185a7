package test.leike.fragment;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import test.leike.activity.R;
import test.leike.fragment.base.BaseHomeFragment;

/**
 * 关于界面
 *
 */
@SuppressLint("ValidFragment")
public class AboutFragment extends BaseHomeFragment {
	private TextView aboutVersion;

	public static AboutFragment newIntence() {
		AboutFragment aboutFragment = new AboutFragment();
		return aboutFragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_about;
	}

	@Override
	protected void findViews(View view) {
		aboutVersion = (TextView) view.findViewById(R.id.about_version);
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		String version = "";
		try {
			version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		aboutVersion.setText(mResources.getString(R.string.about_version, version));
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void fetchData() {

	}

	@Override
	protected void removewBigDipperListener() {

	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
