/*
 * Hosts most of the tappable settings screens as fragments in R.id.activity_fragment, picking each
 * screen by the title string a Bundle carries under "TITLE_KEY". A request runs changeFragment,
 * then changeFragmentShow, then getFragment. getFragment first calls setBundleMsg to copy the
 * bundle's extras into fields and set the action bar title, then matches the key against string
 * resources and swaps in a lazily created, cached fragment. setMenuOnNew inflates a menu per key,
 * and setMenuOnClick handles back navigation and item taps, some of which broadcast clean or
 * delete flags through BDMsg. Keys are compared as localized resource text, so a key matches only
 * if it equals that resource string exactly.
 */
package test.leike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.midelor.data.DataFlag;
import com.midelor.data.NorthData;

import test.leike.R;
import test.leike.activity.base.BDMsg;
import test.leike.activity.base.BaseHomeActivitytext;
import test.leike.dialog.LoactionDialog;
import test.leike.entity.BDCardBean;
import test.leike.entity.BDMessage;
import test.leike.entity.TrackEntity;
import test.leike.fragment.BdAddNoteFragment;
import test.leike.fragment.BdContactsFragment;
import test.leike.fragment.BdFragmentDistance;
import test.leike.fragment.BdNavigationEarthFragment;
import test.leike.fragment.BdFragmentSettingAirPointAddFragment;
import test.leike.fragment.BdFragmentSettingAirPointShowFragment;
import test.leike.fragment.BdFragmentSettingAriPointMessage;
import test.leike.fragment.BdFragmentSettingHintADD;
import test.leike.fragment.BdFragmentSettingHintMessage;
import test.leike.fragment.BdFragmentSettingHintShowFragment;
import test.leike.fragment.BdReplayMsgfragment;
import test.leike.fragment.BdfragmentAddCommon;
import test.leike.fragment.BdfragmentDistanceChoose;
import test.leike.fragment.MapDownFragment;
import test.leike.fragment.base.BaseFragment;
import test.leike.fragment.base.BaseHomeFragment;
import test.leike.interfac.BackHandledInterface;
import test.leike.interfac.FragmentChangeInterfece;

/**
 * 此界面主要用于可点击的大部分设置界面
 * 
 */
public class SettingCenterFragmentActivity extends BaseHomeActivitytext
		implements FragmentChangeInterfece.FragmentChangeShow, BackHandledInterface {

	/**
	 * 空点短信Fragment
	 */
	private BaseFragment bdFragmentSettingAirMessage;
	/**
	 * 空点添加Fragment
	 */
	private BaseFragment bdFragmentSettingAirADD;
	/**
	 * 航线短信详情Fragment
	 */
	private BaseFragment bdFragmentSettingLineMessage;
	/**
	 * 航线添加详情Fragment
	 */
	private BaseFragment bdFragmentSettingLineADD;
	/**
	 * 搜索回导航的时候显示空点位置线路
	 */
	private BaseFragment bdFragmentSettingShowAirLine;
	/**
	 * 搜索回导航的时候显示隐患点位置线路
	 */
	private BaseFragment bdFragmentSettingShowPointLine;
	/**
	 * 隐患点添加Fragment
	 */
	private BaseFragment bdFragmentSettingHintADD;
	/**
	 * 隐患点短信Fragment
	 */
	private BaseFragment bdFragmentSettingHintMessage;
	/**
	 * 地图下载Fragment
	 */
	private BaseFragment bdFragmentSettingDownMapFragment;
	/**
	 * 空点添加Fragment
	 */
	private BaseFragment bdFragmentSettingAirPointAddFragment;
	/**
	 * Cached add-note screen; each time it is shown, getFragment hands it the current card bean so
	 * a reused instance does not keep an older card.
	 */
	private BaseFragment bdAddNoteFragment;
	private BaseFragment bdReplayMsgfragment;

	/**
	 * 空点短信Fragment
	 */
	private BaseFragment bdFragmentSettingAriPointMessage;
	private BaseFragment bdcontactsfragment;
	private BaseFragment bdfragmentAddCommon;
	private BaseFragment fragmentStasterDefinite;

	/**
	 * 手机距离和其他两种测距方式
	 */
	private BaseFragment bdFragmentDistance;
	/**
	 * Shared by getFragment and by the back handling of the distance item screen, so both places
	 * reuse one instance.
	 */
	private BaseFragment bdfragmentDistanceChoose;
	/**
	 * Set from the CARD_INFO_MESSGAE extra in setBundleMsg and passed to the add-note screen.
	 */
	protected BDCardBean bdCardBean;
	/**
	 * Set from the MESSAGE_INFO_MESSGAE extra; getFragment's last branch reads its phone, so it
	 * must be non-null by the time a key matches none of the other branches.
	 */
	protected BDMessage bdMessage;
	protected String phone;
	BaseHomeFragment bdFragmentSettingPipeFragment;
	BaseHomeFragment bdFragmentSettingAdvancedFragment;
	BaseHomeFragment bdFragmentSettingBlueDataShowFragment;

	/**
	 * 空点位置定向Fragment
	 */
	private BaseFragment bdFragmentSettingAirPointShowFragment;
	/**
	 * Set from "hint_show_name" and handed with nameFlag to the point show screen.
	 */
	private String name;
	// 传参数
	TrackEntity trackEntity;
	// 总览界面
	private BaseFragment navigationFragment;
	// 标注点隐患点显示
	private BaseFragment bdFragmentSettingHintShowFragment;
	// 判断是空点或者隐患点
	private String nameFlag;

	private String keyString;
	/**
	 * Set from "Line_name" and "Line_name_flag" only when the key is the navigation screen.
	 */
	private String lineName;
	private String lineNameFlag;

	public String getName() {

		return name;
	}

	public String getNameFlag() {
		return nameFlag;
	}

	public void setNameFlag(String nameFlag) {
		this.nameFlag = nameFlag;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BDCardBean getBdCardBean() {
		return bdCardBean;
	}

	public void setBdCardBean(BDCardBean bdCardBean) {
		this.bdCardBean = bdCardBean;
	}

	public BDMessage getBdMessage() {
		return bdMessage;

	}

	public void setBdMessage(BDMessage bdMessage) {
		this.bdMessage = bdMessage;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Must already hold a value from a "LatLog" extra before the air point show screen is asked
	 * for, since its coordinates are read without a null check.
	 */
	public TrackEntity getTrackEntity() {

		return trackEntity;
	}

	public void setTrackEntity(TrackEntity trackEntity) {
		this.trackEntity = trackEntity;
	}

	/**
	 * On the home item, the current key picks the destination: note, contacts, useful expressions
	 * and distance choice return to FragmentHomeActivity titled as note messages; navigation
	 * returns to MainActivity; four sky point and hide keys close this activity; other keys return
	 * to the settings home. Other items are handled by key, mostly by broadcasting clean or delete
	 * flags.
	 */
	@Override
	protected void setMenuOnClick(MenuItem item, String key_fragment) {
		if (item.getItemId() == android.R.id.home) {
			Bundle bundle = new Bundle();
			// Example: backing out of the contacts screen opens FragmentHomeActivity with
			// TITLE_KEY set to the note message title, not the settings title.
			if (key_fragment.equals(mResources.getString(R.string.title_menu_note_add_message))
					|| key_fragment.equals(mResources.getString(R.string.title_menu_contants))
					|| key_fragment.equals(mResources.getString(R.string.fragment_note_useful_expressions))
					|| key_fragment.equals(mResources.getString(R.string.title_diatance_type_choose))) {
				bundle.putString("TITLE_KEY", mResources.getString(R.string.title_menu_note_message));
				redirectToActivity(mContext, FragmentHomeActivity.class, bundle);
			} else if (key_fragment.equals(mResources.getString(R.string.nagitive_fragment))) {
				redirectToActivity(mContext, MainActivity.class, bundle);
			} else {
				// Only when the stored BD_3G_flag value is 2 (0 when unset) does back from the
				// distance item screen stay here and show the choice screen; otherwise it falls
				// through to the settings home.
				if (key_fragment.equals(mResources.getString(R.string.title_diatance_type_item))
						&& sputil.getValue("BD_3G_flag", 0) == 2) {
					if (bdfragmentDistanceChoose == null) {
						bdfragmentDistanceChoose = BdfragmentDistanceChoose.newInstance();
					}
					setFragment(bdfragmentDistanceChoose);
					bundle.putString("TITLE_KEY", mResources.getString(R.string.title_diatance_type_choose));
					// changeFragment runs this bundle through getFragment, whose setBundleMsg sets
					// the title and key_fragment to the choice key, then replaces the container
					// again with the same cached instance.
					changeFragment(bundle);
				} else if (key_fragment.equals(mResources.getString(R.string.setting_navigation_sky_point_new))) {
					// These screens were opened directly into this activity, so back closes it
					// rather than redirecting.
					finish();
				} else if (key_fragment.equals(mResources.getString(R.string.setting_navigation_sky_point_message))) {
					finish();
				} else if (key_fragment.equals(mResources.getString(R.string.setting_navigation_sky_hide_new))) {
					finish();
				} else if (key_fragment.equals(mResources.getString(R.string.setting_navigation_sky_hide_message))) {
					finish();
				} else {
					bundle.putString("TITLE_KEY", mResources.getString(R.string.title_menu_setting));
					redirectToActivity(mContext, FragmentHomeActivity.class, bundle);
				}
			}
		} else if (key_fragment.equals(mResources.getString(R.string.title_menu_setting_airpoint_add))) {
			// On the air point add screen, the clean item's view is hidden on every tap, before
			// the tapped item is handled.
			findViewById(R.id.menu_air_point_clean).setVisibility(View.GONE);
			if (item.getItemId() == R.id.menu_air_point_clean) {
				// The clean item sends the clean flag and the delete item the delete flag; every
				// point, line and region screen below uses the same pair.
				BDMsg.getInstance(mContext).notifyBlueClean(DataFlag.MAP_MARKER_CLEAN_AIR_POINT_FLAG);
			} else if (item.getItemId() == R.id.menu_air_point_delete) {
				BDMsg.getInstance(mContext).notifyBlueClean(DataFlag.MAP_MARKER_DELETE_AIR_POINT_FLAG);
			}
		} else if (key_fragment.equals(mResources.getString(R.string.setting_navigation_sky_hide_new))) {
			if (item.getItemId() == R.id.menu_air_point_clean) {
				BDMsg.getInstance(mContext).notifyBlueClean(DataFlag.MAP_MARKER_CLEAN_AIR_POINT_FLAG);
			} else if (item.getItemId() == R.id.menu_air_point_delete) {
				BDMsg.getInstance(mContext).notifyBlueClean(DataFlag.MAP_MARKER_DELETE_AIR_POINT_FLAG);
			}
		} else if (key_fragment.equals(mResources.getString(R.string.setting_navigation_sky_line_new))) {
			if (item.getItemId() == R.id.menu_air_point_clean) {
				BDMsg.getInstance(mContext).notifyBlueClean(DataFlag.MAP_MARKER_CLEAN_AIR_POINT_FLAG);
			} else if (item.getItemId() == R.id.menu_air_point_delete) {
				BDMsg.getInstance(mContext).notifyBlueClean(DataFlag.MAP_MARKER_DELETE_AIR_POINT_FLAG);
			}
		} else if (key_fragment.equals(mResources.getString(R.string.setting_navigation_sky_region))) {
			if (item.getItemId() == R.id.menu_air_point_clean) {
				BDMsg.getInstance(mContext).notifyBlueClean(DataFlag.MAP_MARKER_CLEAN_AIR_POINT_FLAG);
			} else if (item.getItemId() == R.id.menu_air_point_delete) {
				BDMsg.getInstance(mContext).notifyBlueClean(DataFlag.MAP_MARKER_DELETE_AIR_POINT_FLAG);
			}
		} else if (key_fragment.equals(mResources.getString(R.string.title_menu_contants))
				&& item.getItemId() == R.id.menu_contant_add) {
			// On the contacts screen the add item opens the add-contact dialog with confirm and
			// cancel labels.
			new LoactionDialog(mActivity).contant_add_dialog(0, LoactionDialog.Flag.SHOW,
					mActivity.getResources().getString(R.string.dialog_add_contant),
					getResources().getString(R.string.confirm), getResources().getString(R.string.cancel));
		} else if (key_fragment.equals(mResources.getString(R.string.fragment_note_useful_expressions))
				&& item.getItemId() == R.id.menu_commant) {
			// On the useful expressions screen the item posts a common-interface change with value
			// 0.
			BDMsg.getInstance(mContext).notifyCommonInterfaceChange(0);
		}
	}

	/**
	 * Inflates the menu for the current key; the hide, line and region screens share one menu, the
	 * distance item screen gets the empty content_no menu, and any other key adds no items.
	 */
	@Override
	protected void setMenuOnNew(Menu menu, String key_fragment) {
		if (key_fragment.equals(mResources.getString(R.string.title_menu_setting_airpoint_add))) {
			getMenuInflater().inflate(R.menu.fragment_air_point_menu, menu);
		} else if (key_fragment.equals(mResources.getString(R.string.setting_navigation_sky_hide_new))) {
			getMenuInflater().inflate(R.menu.fragment_hint_point_menu, menu);
		} else if (key_fragment.equals(mResources.getString(R.string.setting_navigation_sky_line_new))) {
			getMenuInflater().inflate(R.menu.fragment_hint_point_menu, menu);
		} else if (key_fragment.equals(mResources.getString(R.string.setting_navigation_sky_region))) {
			getMenuInflater().inflate(R.menu.fragment_hint_point_menu, menu);
		} else if (key_fragment.equals(mResources.getString(R.string.title_menu_contants))) {
			getMenuInflater().inflate(R.menu.contant_menu_add, menu);
		} else if (key_fragment.equals(mResources.getString(R.string.fragment_note_useful_expressions))) {
			getMenuInflater().inflate(R.menu.comment_add, menu);
		} else if (key_fragment.equals(mResources.getString(R.string.title_diatance_type_item))) {
			getMenuInflater().inflate(R.menu.content_no, menu);
		}
	}

	/**
	 * Replaces whatever is in the container and commits at once; cached instances are put back in
	 * place. commit must run before the activity's state is saved, or the support library throws
	 * IllegalStateException.
	 */
	private void setFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.activity_fragment, fragment);
		fragmentTransaction.commit();
	}

	@Override
	protected void getData() {

	}

	/**
	 * setBundleMsg runs first so the fields and title are set before any branch reads them. Each
	 * branch creates its fragment once and keeps it for the life of the activity, so newInstance
	 * arguments apply only on first creation unless a setter refreshes them afterwards.
	 */
	@Override
	public void getFragment(Bundle bundle, FragmentTransaction ft, String fragment_flag) {
		setBundleMsg(bundle);
		if (fragment_flag.equals(mResources.getString(R.string.title_menu_setting_map_path))) {
			if (bdFragmentSettingDownMapFragment == null) {
				bdFragmentSettingDownMapFragment = MapDownFragment.newInstance();
			}
			setFragment(bdFragmentSettingDownMapFragment);
		} else if (fragment_flag.equals(mResources.getString(R.string.setting_navigation_sky_point_new))) {
			if (bdFragmentSettingAirPointAddFragment == null) {
				bdFragmentSettingAirPointAddFragment = BdFragmentSettingAirPointAddFragment.newInstance();
			}
			setFragment(bdFragmentSettingAirPointAddFragment);
		} else if (fragment_flag.equals(mResources.getString(R.string.setting_navigation_sky_point_message))) {
			if (bdFragmentSettingAriPointMessage == null) {
				bdFragmentSettingAriPointMessage = BdFragmentSettingAriPointMessage.newInstance();
			}
			setFragment(bdFragmentSettingAriPointMessage);
		} else if (fragment_flag.equals(mResources.getString(R.string.setting_navigation_sky_hide_new))) {
			if (bdFragmentSettingHintADD == null) {
				bdFragmentSettingHintADD = BdFragmentSettingHintADD.newInstance();
			}
			setFragment(bdFragmentSettingHintADD);
		} else if (fragment_flag.equals(mResources.getString(R.string.setting_navigation_sky_hide_message))) {
			if (bdFragmentSettingHintMessage == null) {
				bdFragmentSettingHintMessage = BdFragmentSettingHintMessage.newInstance();
			}
			setFragment(bdFragmentSettingHintMessage);
		} else if (fragment_flag.equals(mResources.getString(R.string.setting_navigation_sky_point_message_show))) {
			// The LatLng is built on every visit, but it reaches the fragment only when the
			// fragment is first created; later visits reuse that first instance.
			LatLng latLng = new LatLng(getTrackEntity().getLat(), getTrackEntity().getLog());
			if (bdFragmentSettingAirPointShowFragment == null) {
				bdFragmentSettingAirPointShowFragment = BdFragmentSettingAirPointShowFragment.newInstance(latLng);
			}
			setFragment(bdFragmentSettingAirPointShowFragment);
		} else if (fragment_flag.equals(mResources.getString(R.string.hint_point_text_name_show))) {
			// The same show fragment serves the hint, line and air branches; each branch hands it
			// this bundle's name and flag, so a cached instance shows the point now asked for.
			if (bdFragmentSettingHintShowFragment == null) {
				// The hint, line and air show keys all share this single instance, so setName and
				// setFlag below refresh it from the current bundle.
				bdFragmentSettingHintShowFragment = BdFragmentSettingHintShowFragment.newInstance(getName(),
						getNameFlag());
			}
			((BdFragmentSettingHintShowFragment) bdFragmentSettingHintShowFragment).setName(getName());
			((BdFragmentSettingHintShowFragment) bdFragmentSettingHintShowFragment).setFlag(getNameFlag());
			Log.i("TAG", getNameFlag() + "," + getName());
			setFragment(bdFragmentSettingHintShowFragment);
		} else if (fragment_flag.equals(mResources.getString(R.string.line_point_text_name_show))) {
			if (bdFragmentSettingHintShowFragment == null) {
				bdFragmentSettingHintShowFragment = BdFragmentSettingHintShowFragment.newInstance(getName(),
						getNameFlag());
			}
			((BdFragmentSettingHintShowFragment) bdFragmentSettingHintShowFragment).setName(getName());
			((BdFragmentSettingHintShowFragment) bdFragmentSettingHintShowFragment).setFlag(getNameFlag());
			Log.i("TAG", getNameFlag() + "," + getName());
			setFragment(bdFragmentSettingHintShowFragment);
		} else if (fragment_flag.equals(mResources.getString(R.string.air_point_text_name_show))) {
			if (bdFragmentSettingHintShowFragment == null) {
				bdFragmentSettingHintShowFragment = BdFragmentSettingHintShowFragment.newInstance(getName(),
						getNameFlag());
			}
			((BdFragmentSettingHintShowFragment) bdFragmentSettingHintShowFragment).setName(getName());
			((BdFragmentSettingHintShowFragment) bdFragmentSettingHintShowFragment).setFlag(getNameFlag());
			setFragment(bdFragmentSettingHintShowFragment);
		}

		else if (fragment_flag.equals(mResources.getString(R.string.title_menu_contants))) {
			if (bdcontactsfragment == null) {
				bdcontactsfragment = BdContactsFragment.newInstance();
			}
			setFragment(bdcontactsfragment);
		} else if (fragment_flag.equals(mResources.getString(R.string.title_menu_note_add_message))) {
			// Clears the toolbar items so the add-note screen shows none.
			if (optionsMenu != null)
				optionsMenu.clear();
			if (bdAddNoteFragment == null) {
				bdAddNoteFragment = BdAddNoteFragment.newInstance(getBdCardBean());
			}
			((BdAddNoteFragment) bdAddNoteFragment).setBdCardBean(getBdCardBean());
			setFragment(bdAddNoteFragment);
		} else if (fragment_flag.equals(mResources.getString(R.string.fragment_note_useful_expressions))) {
			if (bdfragmentAddCommon == null) {
				bdfragmentAddCommon = BdfragmentAddCommon.newInstance();
			}
			setFragment(bdfragmentAddCommon);
		}
		// 用于短信拼凑界面的显示
		else if (fragment_flag.equals(mResources.getString(R.string.main_situation))) {
			// This key starts StasterDefiniteActivity instead of swapping a fragment; show_key is
			// read with getInt, so a missing value is passed as 0.
			Intent in = new Intent(this, StasterDefiniteActivity.class);
			in.putExtra("definite_type", bundle.getString("show_type"));
			in.putExtra("definite_key", bundle.getInt("show_key"));
			startActivity(in);
		} else if (fragment_flag.equals(mResources.getString(R.string.title_diatance_type_choose))) {
			if (bdfragmentDistanceChoose == null) {
				bdfragmentDistanceChoose = BdfragmentDistanceChoose.newInstance();
			}
			setFragment(bdfragmentDistanceChoose);
		} else if (fragment_flag.equals(mResources.getString(R.string.title_diatance_type_item))) {
			if (bdFragmentDistance == null) {
				bdFragmentDistance = BdFragmentDistance.newInstance();
			}
			setFragment(bdFragmentDistance);
		} else if (fragment_flag.equals(mResources.getString(R.string.nagitive_fragment))) {
			if (navigationFragment == null) {
				// Obtained through getInstance rather than newInstance, then cached here like the
				// others.
				navigationFragment = BdNavigationEarthFragment.getInstance();
			}
			setFragment(navigationFragment);
		} else if (getBdMessage().getUser_phone() != null) {
			if (bdReplayMsgfragment == null) {
				bdReplayMsgfragment = BdReplayMsgfragment.newInstance(fragment_flag);
			}
			setFragment(bdReplayMsgfragment);
		}

	}

	/**
	 * 处理传过来的Fragment跳转
	 * 
	 * @param bundle
	 */
	private void changeFragmentShow(Bundle bundle) {
		// The bundle must carry TITLE_KEY, because setBundleMsg calls equals on it and would throw
		// a NullPointerException without it.
		String key_fragment = bundle.getString("TITLE_KEY");
		// A fresh transaction is passed in to satisfy the signature, but the swap itself is done
		// in setFragment.
		getFragment(bundle, getSupportFragmentManager().beginTransaction(), key_fragment);

	}

	/**
	 * Copies whichever extras are present into fields; absent extras leave earlier values in
	 * place, so state carries over from one screen switch to the next. Title sets run in order,
	 * and later ones win: a HINT_SHOW_NAME_FLAG title overrides a title set for a card.
	 */
	private void setBundleMsg(Bundle bundle) {
		if (bundle.getSerializable(NorthData.CARD_INFO_MESSGAE) != null) {
			setBdCardBean((BDCardBean) bundle.getSerializable(NorthData.CARD_INFO_MESSGAE));
			actionBar.setTitle(bundle.getString("TITLE_KEY"));
			// Called directly to rebuild the menu for the card screen; optionsMenu is null if no
			// menu has been created yet.
			onPrepareOptionsMenu(optionsMenu);

		}
		if (bundle.getSerializable(NorthData.MESSAGE_INFO_MESSGAE) != null) {
			// Read with get after the getSerializable check, then cast; message screens show no
			// toolbar items.
			bdMessage = (BDMessage) (bundle.get(NorthData.MESSAGE_INFO_MESSGAE));
			actionBar.setTitle(bundle.getString("TITLE_KEY"));
			if (optionsMenu != null)
				optionsMenu.clear();
		}
		if (bundle.getSerializable("LatLog") != null) {
			setTrackEntity((TrackEntity) (bundle.getSerializable("LatLog")));

		}
		if (bundle.getString("hint_show_name") != null) {
			setName(bundle.getString("hint_show_name"));
		}
		if (bundle.getString("HINT_SHOW_NAME_FLAG") != null) {
			setNameFlag(bundle.getString("HINT_SHOW_NAME_FLAG"));
			// The name flag is also shown as the action bar title.
			actionBar.setTitle(bundle.getString("HINT_SHOW_NAME_FLAG"));
		}
		if (bundle.getString("TITLE_KEY")
				.equals(getResources().getString(R.string.title_menu_contants))) {
			actionBar.setTitle(bundle.getString("TITLE_KEY"));
		}
		if (bundle.getString("TITLE_KEY")
				.equals(getResources().getString(R.string.nagitive_fragment))) {
			// Values are null when the navigation bundle lacks these extras, since getString
			// returns null for missing keys.
			setLineName(bundle.getString("Line_name"));
			setLineNameFlag(bundle.getString("Line_name_flag"));

		}
		if (bundle.getString("TITLE_KEY")
				.equals(getResources().getString(R.string.title_diatance_type_item))) {
			actionBar.setTitle(bundle.getString("TITLE_KEY"));
			// Updates the inherited key_fragment so later menu and back handling see the distance
			// screen.
			key_fragment = bundle.getString("TITLE_KEY");
		}
		if (bundle.getString("TITLE_KEY")
				.equals(getResources().getString(R.string.title_diatance_type_choose))) {
			actionBar.setTitle(bundle.getString("TITLE_KEY"));
			key_fragment = bundle.getString("TITLE_KEY");
		}
	}

	public String getLineNameFlag() {
		return lineNameFlag;
	}

	public void setLineNameFlag(String lineNameFlag) {
		this.lineNameFlag = lineNameFlag;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	/**
	 * Ignores the selected fragment; this activity keeps no record of it.
	 */
	@Override
	public void setSelectedFragment(BaseFragment selectedFragment) {
	}

	/**
	 * Each request runs through changeFragmentShow, so the same bundle and key rules as in
	 * getFragment apply.
	 */
	@Override
	public void changeFragment(Bundle bundle) {
		changeFragmentShow(bundle);

	}
}
