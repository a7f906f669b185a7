package test.leike.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midelor.data.NorthData;

import test.leike.MyApplication;
import test.leike.activity.CommonActivity;
import test.leike.activity.FragmentHomeActivity;
import test.leike.activity.MainActivity;
import test.leike.activity.R;
import test.leike.activity.SettingCenterFragmentActivity;
import test.leike.db.DatabaseUtil;
import test.leike.entity.BDMessage;
import test.leike.entity.CommonEntity;
import test.stubs.BeidouTerminalStandIn;
import test.stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
	private MainActivity main;

	@Before
	public void start() throws Exception {
		main = (MainActivity) Host.startMain(1);
		Host.pickTerminal();
		Host.waitFor(() -> ((TextView) main.findViewById(R.id.main_card)).getText().length() > 0);
	}

	@Test
	public void hubContactsTabAddsDialsEditsAndDeletes() throws Exception {
		main.findViewById(R.id.main_message).performClick();
		Activity hub = next(main);
		click(hub, R.id.msg_title_rb_cont);
		Host.waitFor(() -> ((ListView) hub.findViewById(R.id.cont_list)).getAdapter() != null);
		click(hub, R.id.cont_add_btn);
		Dialog add = ShadowDialog.getLatestDialog();
		set(add, R.id.add_cont_name, "Wang");
		set(add, R.id.add_cont_bd_num, "35280");
		click(add, R.id.add_cont_btn_save);
		assertEquals("请输入6-7位北斗卡号", ShadowToast.getTextOfLatestToast());
		set(add, R.id.add_cont_bd_num, "352801");
		click(add, R.id.add_cont_btn_save);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		click(hub, R.id.cont_add_btn);
		add = ShadowDialog.getLatestDialog();
		set(add, R.id.add_cont_name, "Li");
		set(add, R.id.add_cont_bd_num, "0352801");
		click(add, R.id.add_cont_btn_save);
		assertEquals("请勿重复添加相同北斗卡号的联系人", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) hub.findViewById(R.id.cont_list);
		assertEquals(1, list.getAdapter().getCount());
		tap(list, 0);
		click(ShadowDialog.getLatestDialog(), R.id.add_cont_btn_cancel);
		assertEquals(Intent.ACTION_DIAL, shadowOf(hub).getNextStartedActivity().getAction());
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0,
				list.getAdapter().getItemId(0));
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.popup_update).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		set(edit, R.id.add_cont_name, "Zhao");
		click(edit, R.id.add_cont_btn_save);
		assertEquals("Zhao", db().selectUserNameByBDCard("0352801"));
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0,
				list.getAdapter().getItemId(0));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popup_del).performClick();
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, db().selectCard().size());
	}

	@Test
	public void hubNewMessageChecksSendsStoresAndListsWithPhrase() throws Exception {
		db().insertCommon(new CommonEntity("到达营地", "1024"));
		main.findViewById(R.id.main_message).performClick();
		Activity hub = next(main);
		click(hub, R.id.msg_title_rb_cont);
		Host.waitFor(() -> ((ListView) hub.findViewById(R.id.cont_list)).getAdapter() != null);
		click(hub, R.id.cont_add_btn);
		Dialog add = ShadowDialog.getLatestDialog();
		set(add, R.id.add_cont_name, "Wang");
		set(add, R.id.add_cont_bd_num, "352801");
		click(add, R.id.add_cont_btn_save);
		ListView contacts = (ListView) hub.findViewById(R.id.cont_list);
		tap(contacts, 0);
		click(ShadowDialog.getLatestDialog(), R.id.add_cont_btn_save);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(Host.CARD, text(dialog, R.id.new_built_send_consignee));
		set(dialog, R.id.new_built_send_content, new String(new char[80]).replace('\0', 'a'));
		assertEquals(77, text(dialog, R.id.new_built_send_content).length());
		click(dialog, R.id.new_built_add_common);
		IntentForResult forResult = shadowOf(hub).getNextStartedActivityForResult();
		CommonActivity common = Robolectric.buildActivity(CommonActivity.class, forResult.intent).setup().get();
		tap((ListView) common.findViewById(R.id.common_list), 0);
		shadowOf(hub).receiveResult(forResult.intent, shadowOf(common).getResultCode(),
				shadowOf(common).getResultIntent());
		assertEquals("到达营地", text(dialog, R.id.new_built_send_content));
		MyApplication.onOffSOS = true;
		click(dialog, R.id.new_built_send_message);
		assertEquals("请先关闭SOS后再次发送", ShadowToast.getTextOfLatestToast());
		MyApplication.onOffSOS = false;
		set(dialog, R.id.new_built_send_consignee, "35280");
		click(dialog, R.id.new_built_send_message);
		assertEquals("请输入6-7位北斗卡号", ShadowToast.getTextOfLatestToast());
		set(dialog, R.id.new_built_send_consignee, "352801");
		click(dialog, R.id.new_built_send_message);
		assertTrue(!dialog.isShowing());
		// the stand-in hands a message to its own card back as an incoming one
		Host.waitFor(() -> db().queryOnlyUserMessage(Host.CARD).size() == 2);
		assertEquals(1, db().queryOnlyUserMessage(Host.CARD).get(1).getUser_flag());
		click(hub, R.id.msg_title_rb_msg);
		ListView msgs = (ListView) hub.findViewById(R.id.msg_fragment_list);
		assertEquals(1, msgs.getAdapter().getCount());
		View row = msgs.getAdapter().getView(0, null, msgs);
		assertEquals("Wang", ((TextView) row.findViewById(R.id.msg_manager_item_name_or_num)).getText().toString());
		assertEquals("到达营地", ((TextView) row.findViewById(R.id.msg_manager_item_content)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.msg_manager_item_time)).getText().toString().startsWith("20"));
		// a second send inside the service frequency is refused by the terminal, which starts the wait
		click(hub, R.id.msg_title_rb_cont);
		tap(contacts, 0);
		click(ShadowDialog.getLatestDialog(), R.id.add_cont_btn_save);
		dialog = ShadowDialog.getLatestDialog();
		set(dialog, R.id.new_built_send_content, "again");
		click(dialog, R.id.new_built_send_message);
		Host.waitFor(() -> !test.leike.timer.SendTime.isAllowOnTimer);
		click(hub, R.id.msg_title_rb_cont);
		tap(contacts, 0);
		click(ShadowDialog.getLatestDialog(), R.id.add_cont_btn_save);
		dialog = ShadowDialog.getLatestDialog();
		set(dialog, R.id.new_built_send_content, "third");
		click(dialog, R.id.new_built_send_message);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("超频，请等待"));
		assertTrue(dialog.isShowing());
	}

	@Test
	public void writeSendsToOwnCardAndConversationShowsReplyCopyDelete() throws Exception {
		Activity box = box().get();
		click(box, R.id.fragment_noth_note_write);
		Activity sc = next(box);
		set(sc, R.id.send_new_addcard, "352801");
		set(sc, R.id.send_note_edittext, "hello");
		click(sc, R.id.sendButton);
		ListView thread = (ListView) sc.findViewById(R.id.pull_refresh_list);
		Host.waitFor(() -> thread.getAdapter().getCount() == 2);
		assertEquals(1, ((BDMessage) thread.getAdapter().getItem(1)).getUser_flag());
		assertEquals("hello", ((BDMessage) thread.getAdapter().getItem(1)).getUser_msg());
		allowNextSend();
		set(sc, R.id.fragment_replay_send_note_edittext, "again");
		click(sc, R.id.fragment_replay_sendButton);
		Host.waitFor(() -> thread.getAdapter().getCount() == 4);
		assertEquals("again", ((BDMessage) thread.getAdapter().getItem(3)).getUser_msg());
		thread.getOnItemLongClickListener().onItemLongClick(thread, null, 0, 0);
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		items.performItemClick(null, 0, 0);
		Host.settle();
		ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("hello", clip.getPrimaryClip().getItemAt(0).getText().toString());
		thread.getOnItemLongClickListener().onItemLongClick(thread, null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		Host.settle();
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals(3, db().queryOnlyUserMessage(Host.CARD).size());
		assertEquals(3, thread.getAdapter().getCount());
	}

	@Test
	public void boxListsOpensAndDeletesAndKeepsDraft() throws Exception {
		Host.terminal.receive("0123456", "hi");
		Host.terminal.receive("0654321", "yo");
		Host.waitFor(() -> db().queryUserMessage().size() == 2);
		ActivityController<FragmentHomeActivity> box = box();
		ListView list = (ListView) box.get().findViewById(R.id.pull_refresh_list);
		assertEquals(2, list.getAdapter().getCount());
		int at = ((BDMessage) list.getAdapter().getItem(0)).getUser_phone().equals("0123456") ? 0 : 1;
		tap(list, at);
		ActivityController<SettingCenterFragmentActivity> sc = Robolectric.buildActivity(
				SettingCenterFragmentActivity.class, shadowOf(box.get()).getNextStartedActivity()).setup();
		ListView thread = (ListView) sc.get().findViewById(R.id.pull_refresh_list);
		assertEquals("hi", ((BDMessage) thread.getAdapter().getItem(0)).getUser_msg());
		set(sc.get(), R.id.fragment_replay_send_note_edittext, "it's A&B");
		sc.pause().stop();
		tap(list, at);
		Activity again = next(box.get());
		assertEquals("it's A&B", text(again, R.id.fragment_replay_send_note_edittext));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1 - at, 0);
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(0, db().queryOnlyUserMessage("0654321").size());
	}

	@Test
	public void contactsSearchAddWithChecksDetailsChangeDelete() throws Exception {
		Activity box = box().get();
		click(box, R.id.fragment_noth_user);
		SettingCenterFragmentActivity sc = (SettingCenterFragmentActivity) next(box);
		String[][] tries = { { "", "123456", "", main.getString(R.string.userNameNonull) },
				{ "Wang", "12345", "", main.getString(R.string.userPhoneToshort) },
				{ "Wang", "123456", "12345678901", "请输入正确的手机号码" },
				{ "Wang", "123456", "13812345678", main.getString(R.string.addUserSuccess) },
				{ "Li", "7654321", "13812345678", "请勿重复添加相同手机号的联系人" },
				{ "Li", "0123456", "", "请勿重复添加相同北斗卡号的联系人" },
				{ "Li", "7654321", "", main.getString(R.string.addUserSuccess) } };
		for (String[] t : tries) {
			sc.onOptionsItemSelected(new RoboMenuItem(R.id.menu_contant_add));
			AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
			set(d, R.id.user_name, t[0]);
			set(d, R.id.user_phone, t[1]);
			set(d, R.id.user_call_phone, t[2]);
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Host.settle();
			assertEquals(t[3], ShadowToast.getTextOfLatestToast());
			assertEquals(t[3].equals(main.getString(R.string.addUserSuccess)), !d.isShowing());
		}
		ListView list = (ListView) sc.findViewById(R.id.pull_refresh_list);
		assertEquals(2, list.getAdapter().getCount());
		set(sc, R.id.search_contact, "765");
		assertEquals(1, list.getAdapter().getCount());
		set(sc, R.id.search_contact, "");
		int li = name(list, 0).equals("Li") ? 0 : 1;
		list.getOnItemLongClickListener().onItemLongClick(list, null, li, 0);
		button(AlertDialog.BUTTON_NEGATIVE);
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, list.getAdapter().getCount());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		button(AlertDialog.BUTTON_POSITIVE);
		set(ShadowDialog.getLatestDialog(), R.id.user_name, "Zhao");
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Zhao", db().selectUserNameByBDCard("0123456"));
		assertEquals("Zhao", name(list, 0));
		tap(list, 0);
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("0123456", text(sc, R.id.send_new_addcard));
	}

	@Test
	public void importContactsFromTxtCountsAndRefusesWrongFiles() throws Exception {
		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_all_setting));
		Activity settings = next(main);
		click(settings, R.id.setting_import);
		IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File good = file("contacts.txt", "张三\t13812345678\t123456\r\n李四\t13912345678\t654321\r\n");
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(good)));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Host.waitFor(() -> "导入联系人完成,共导入2个联系人".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("张三", db().selectUserNameByBDCard("0123456"));
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(good)));
		Host.waitFor(() -> "导入联系人完成,共导入0个联系人,已存在联系人2个,未执行导入！"
				.equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file("notes.txt", "shopping list\r\n"))));
		assertEquals("请选择正确的联系人文件", ShadowToast.getTextOfLatestToast());
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file("contacts.csv", "a,b,c\r\n"))));
		assertEquals("请选择txt文件", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void phrasesInFourCategoriesAddEditDeleteAndPickerInserts() throws Exception {
		Activity box = box().get();
		click(box, R.id.fragment_noth_useful_expressions);
		SettingCenterFragmentActivity sc = (SettingCenterFragmentActivity) next(box);
		ListView list = (ListView) sc.findViewById(R.id.comment_msg_language);
		addPhrase(sc, "到达");
		assertEquals(main.getString(R.string.addUserSuccess), ShadowToast.getTextOfLatestToast());
		addPhrase(sc, "到达");
		assertEquals(main.getString(R.string.addUserFail), ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		click(sc, R.id.fragment_common_alarm);
		assertEquals(0, list.getAdapter().getCount());
		addPhrase(sc, "求救");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, db().selectCommon(1025).size());
		click(sc, R.id.fragment_common_reqest);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		button(AlertDialog.BUTTON_POSITIVE);
		set(ShadowDialog.getLatestDialog(), R.id.dialog_add_common_diolog, "到达营地");
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("到达营地", db().selectCommon(1024).get(0).getUseful_expressions_msg());
		click(sc, R.id.fragment_common_alarm);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		button(AlertDialog.BUTTON_NEGATIVE);
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, list.getAdapter().getCount());
		click(box, R.id.fragment_noth_note_write);
		Activity write = next(box);
		click(write, R.id.send_common);
		tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.comment_msg_language), 0);
		assertEquals("到达营地", text(write, R.id.send_note_edittext));
	}

	private void addPhrase(Activity sc, String phrase) {
		sc.onOptionsItemSelected(new RoboMenuItem(R.id.menu_commant));
		Host.settle();
		set(ShadowDialog.getLatestDialog(), R.id.dialog_add_common_diolog, phrase);
		button(AlertDialog.BUTTON_POSITIVE);
	}

	/** The message box as the Up button of the note screens opens it. */
	private ActivityController<FragmentHomeActivity> box() {
		Intent intent = new Intent(main, FragmentHomeActivity.class).putExtra("TITLE_KEY",
				main.getString(R.string.title_menu_note_message));
		ActivityController<FragmentHomeActivity> c = Robolectric.buildActivity(FragmentHomeActivity.class, intent)
				.setup();
		Host.settle();
		return c;
	}

	/** What 60 s of waiting gives: the terminal and the app's send interval both allow the next send. */
	private void allowNextSend() throws Exception {
		Field last = BeidouTerminalStandIn.class.getDeclaredField("lastSent");
		last.setAccessible(true);
		last.set(Host.terminal, 0L);
		MyApplication.getInstance().getSpuitil().setValue(NorthData.SENT_TIME, "0");
	}

	private static Activity next(Activity from) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		Activity a = Robolectric
				.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup()
				.get();
		Host.settle();
		return a;
	}

	private DatabaseUtil db() {
		return DatabaseUtil.getInstance(main);
	}

	private static String name(ListView list, int i) {
		return ((test.leike.entity.BDCardBean) list.getAdapter().getItem(i)).getUser_name();
	}

	private static void tap(ListView list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
		Host.settle();
	}

	private static void button(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		Host.settle();
	}

	private static void click(Object root, int id) {
		find(root, id).performClick();
		Host.settle();
	}

	private static void set(Object root, int id, String text) {
		((EditText) find(root, id)).setText(text);
		Host.settle();
	}

	private static String text(Object root, int id) {
		return ((TextView) find(root, id)).getText().toString();
	}

	private static View find(Object root, int id) {
		return root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((Activity) root).findViewById(id);
	}

	private static File file(String name, String content) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(content.getBytes("GB2312"));
		out.close();
		return f;
	}
}
