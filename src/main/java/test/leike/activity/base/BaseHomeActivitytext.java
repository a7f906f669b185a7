package test.leike.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import test.leike.activity.R;

/**
 * 设置类碎片容器基类：整个extras交给子类选择碎片，菜单交给子类
 */
public abstract class BaseHomeActivitytext extends BaseActivity {
	protected ActionBar actionBar;
	/** 当前菜单，创建前为null */
	protected Menu optionsMenu;
	protected String key_fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		Bundle bundle = getIntent().getExtras();
		key_fragment = bundle.getString("TITLE_KEY");
		actionBar.setTitle(key_fragment);
		getFragment(bundle, getSupportFragmentManager().beginTransaction(), key_fragment);
		getData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		optionsMenu = menu;
		setMenuOnNew(menu, key_fragment);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (menu == null) {
			return false;
		}
		return super.onPrepareOptionsMenu(menu);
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

	/** 按标志显示碎片，bundle为启动时的全部extras */
	public abstract void getFragment(Bundle bundle, FragmentTransaction ft, String fragment_flag);
}
