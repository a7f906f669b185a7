package test.leike.activity.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import test.leike.activity.R;
import test.leike.fragment.base.BaseFragment;

/**
 * 碎片容器基类：按TITLE_KEY设置标题、显示子类选择的碎片，菜单交给子类
 */
public abstract class BaseHomeActivity extends BaseActivity {
	protected String key_fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		key_fragment = getIntent().getExtras().getString("TITLE_KEY");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(key_fragment);
		BaseFragment fragment = getFragment(key_fragment);
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.activity_fragment, fragment).commit();
		}
		getData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		setMenuOnNew(menu, key_fragment);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		setMenuOnClick(item, key_fragment);
		return super.onOptionsItemSelected(item);
	}

	/** 菜单点击 */
	protected abstract void setMenuOnClick(MenuItem item, String key_fragment);

	/** 按当前碎片创建菜单 */
	protected abstract void setMenuOnNew(Menu menu, String key_fragment);

	protected abstract void getData();

	/** 按标题选择碎片，可为null */
	protected abstract BaseFragment getFragment(String key_fragment);
}
