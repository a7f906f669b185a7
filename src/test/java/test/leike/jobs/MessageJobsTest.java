/*
 * Drives the messaging features through their real screens under Robolectric: the message hub with
 * its contacts and messages tabs, the write and conversation screens, the contact book, the phrase
 * lists and contact import from a text file. Before each test the main screen starts, a terminal
 * is picked, and the test waits until the card number is shown, so every test begins with a
 * connected terminal. Screens are chained with next(), which builds whichever activity the
 * previous one started, and outcomes are read from toasts, dialogs, list adapters and DatabaseUtil
 * rows. Most helpers settle after acting, so the latest dialog and toast belong to that step;
 * find() lets the same helpers act on a dialog, a view or an activity.
 */
package test.leike.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.midelor.data.NorthData;

import test.leike.MyApplication;
import test.leike.activity.CommonActivity;
import test.leike.activity.FragmentHomeActivity;
import test.leike.activity.MainActivity;
import test.leike.activity.MessageActivity;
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
		// Held in a field so the helpers can reach the app's strings and database and can start
		// screens from it.
		main = (MainActivity) Host.startMain(1);
		Host.pickTerminal();
		// A non-empty card number shows that the picked terminal has answered, and the tests that
		// send rely on this.
		Host.waitFor(() -> ((TextView) main.findViewById(R.id.main_card)).getText().length() > 0);
	}

	@Test
	public void hubContactsTabAddsDialsEditsAndDeletes() throws Exception {
		Activity hub = hubContacts();
		// A five-digit card is refused, the six-digit 352801 is accepted, and 0352801 counts as
		// the same card and is refused as a duplicate.
		assertEquals("请输入6-7位北斗卡号", addContact(hub, "Wang", "35280"));
		assertEquals("添加成功", addContact(hub, "Wang", "352801"));
		assertEquals("请勿重复添加相同北斗卡号的联系人", addContact(hub, "Li", "0352801"));
		ListView list = (ListView) hub.findViewById(R.id.cont_list);
		assertEquals(1, list.getAdapter().getCount());
		tap(list, 0);
		// The details dialog's cancel button starts a dial intent instead of just closing.
		click(ShadowDialog.getLatestDialog(), R.id.add_cont_btn_cancel);
		assertEquals(Intent.ACTION_DIAL, shadowOf(hub).getNextStartedActivity().getAction());
		// Long press opens a popup whose update item edits the contact; the edit is checked
		// through Host.CARD, the card this contact is stored under.
		popup(list, R.id.popup_update);
		set(ShadowDialog.getLatestDialog(), R.id.add_cont_name, "Zhao");
		click(ShadowDialog.getLatestDialog(), R.id.add_cont_btn_save);
		assertEquals("Zhao", db().selectUserNameByBDCard(Host.CARD));
		popup(list, R.id.popup_del);
		// The delete item asks for confirmation, and the positive button removes the row from the
		// list and the table.
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("删除成功", toast());
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, db().selectCard().size());
		// names that start with no letter go by their text among themselves
		addContact(hub, "2号", "352802");
		addContact(hub, "1号", "352803");
		// "1号" is listed before "2号" although it was added later.
		assertEquals("1号", name(list, 0));
	}

	@Test
	public void hubNewMessageChecksSendsStoresAndListsWithPhrase() throws Exception {
		// Category 1024 is the one the phrase picker shows first, so this phrase ends up in row 0
		// there.
		db().insertCommon(new CommonEntity("到达营地", "1024"));
		Activity hub = hubContacts();
		addContact(hub, "Wang", "352801");
		ListView contacts = (ListView) hub.findViewById(R.id.cont_list);
		Dialog dialog = compose(contacts);
		assertEquals(Host.CARD, text(dialog, R.id.new_built_send_consignee));
		set(dialog, R.id.new_built_send_content, new String(new char[80]).replace('\0', 'a'));
		// The content box keeps 77 of the 80 typed characters.
		assertEquals(77, text(dialog, R.id.new_built_send_content).length());
		click(dialog, R.id.new_built_add_common);
		// The phrase picker is started for a result; the test builds it, taps the first phrase and
		// hands its result code and intent back to the hub itself.
		IntentForResult forResult = shadowOf(hub).getNextStartedActivityForResult();
		CommonActivity common = Robolectric.buildActivity(CommonActivity.class, forResult.intent).setup().get();
		tap((ListView) common.findViewById(R.id.common_list), 0);
		shadowOf(hub).receiveResult(forResult.intent, shadowOf(common).getResultCode(),
				shadowOf(common).getResultIntent());
		assertEquals("到达营地", text(dialog, R.id.new_built_send_content));
		// The flag is static and lives on between tests, so it is reset right after the refusal is
		// seen.
		MyApplication.onOffSOS = true;
		click(dialog, R.id.new_built_send_message);
		assertEquals("请先关闭SOS后再次发送", toast());
		MyApplication.onOffSOS = false;
		set(dialog, R.id.new_built_send_consignee, "");
		click(dialog, R.id.new_built_send_message);
		assertEquals("请输入6-7位北斗卡号", toast());
		set(dialog, R.id.new_built_send_consignee, "35280a");
		// Letters in the card end in the send-failed toast while the dialog stays open, so the
		// entry can be fixed.
		click(dialog, R.id.new_built_send_message);
		assertEquals(main.getString(R.string.main_sendMessageFail), toast());
		assertTrue(dialog.isShowing());
		set(dialog, R.id.new_built_send_consignee, "352801");
		click(dialog, R.id.new_built_send_message);
		assertTrue(!dialog.isShowing());
		// the stand-in hands a message to its own card back as an incoming one
		Host.waitFor(() -> db().queryOnlyUserMessage(Host.CARD).size() == 2);
		assertEquals(1, db().queryOnlyUserMessage(Host.CARD).get(1).getUser_flag());
		click(hub, R.id.msg_title_rb_msg);
		ListView msgs = (ListView) hub.findViewById(R.id.msg_fragment_list);
		// The messages tab shows one row for the conversation, not one per message, named from the
		// contact book.
		assertEquals(1, msgs.getAdapter().getCount());
		View row = msgs.getAdapter().getView(0, null, msgs);
		assertEquals("Wang", text(row, R.id.msg_manager_item_name_or_num));
		assertEquals("到达营地", text(row, R.id.msg_manager_item_content));
		assertTrue(text(row, R.id.msg_manager_item_time).startsWith("20"));
		// A draft saved for the card replaces the row's content, and the time column shows the
		// draft label.
		db().saveDraft(-1, Host.CARD, null, "unsent");
		row = msgs.getAdapter().getView(0, null, msgs);
		assertEquals("unsent", text(row, R.id.msg_manager_item_content));
		assertEquals("草稿", text(row, R.id.msg_manager_item_time));
		// a send inside the service frequency is refused by the terminal, which starts the wait
		click(hub, R.id.msg_title_rb_cont);
		set(dialog = compose(contacts), R.id.new_built_send_content, "again");
		click(dialog, R.id.new_built_send_message);
		// The second send is refused by the terminal, which starts the app's wait; polled, since
		// the refusal arrives asynchronously.
		Host.waitFor(() -> !test.leike.timer.SendTime.isAllowOnTimer);
		set(dialog = compose(contacts), R.id.new_built_send_content, "third");
		click(dialog, R.id.new_built_send_message);
		// A third send during the wait is refused by the app itself with the wait toast, and the
		// dialog stays open.
		assertTrue(toast().startsWith("超频，请等待"));
		assertTrue(dialog.isShowing());
	}

	@Test
	public void turnedHubShowsOneTabAgain() throws Exception {
		main.findViewById(R.id.main_message).performClick();
		// Built from its controller so the hub can be recreated as if the device had turned.
		ActivityController<MessageActivity> hub = Robolectric.buildActivity(MessageActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		click(hub.get(), R.id.msg_title_rb_cont);
		Host.waitFor(() -> ((ListView) hub.get().findViewById(R.id.cont_list)).getAdapter() != null);
		hub.recreate();
		// After recreation the root holds one fragment and the messages tab is checked again,
		// whichever tab was open before.
		assertEquals(1, ((ViewGroup) hub.get().findViewById(R.id.msg_fragment_root)).getChildCount());
		assertTrue(((RadioButton) hub.get().findViewById(R.id.msg_title_rb_msg)).isChecked());
	}

	@Test
	public void writeSendsToOwnCardAndConversationShowsReplyCopyDelete() throws Exception {
		Activity box = box().get();
		click(box, R.id.fragment_noth_note_write);
		Activity sc = next(box);
		set(sc, R.id.send_note_edittext, "it's");
		// With no card filled in, the send is refused with the sendMessagePhonNoNull toast.
		click(sc, R.id.sendButton);
		assertEquals(main.getString(R.string.sendMessagePhonNoNull), toast());
		set(sc, R.id.send_new_addcard, "Wang(352801");
		click(sc, R.id.sendButton);
		// "Wang(352801" is refused as a card, and the typed text stays in the box.
		assertEquals(main.getString(R.string.main_sendMessageFail), toast());
		assertEquals("it's", text(sc, R.id.send_note_edittext));
		set(sc, R.id.send_new_addcard, "352801");
		click(sc, R.id.sendButton);
		ListView thread = (ListView) sc.findViewById(R.id.pull_refresh_list);
		// Sending to the terminal's own card yields the sent row and the echoed incoming row,
		// which carries flag 1.
		Host.waitFor(() -> thread.getAdapter().getCount() == 2);
		assertEquals(1, ((BDMessage) thread.getAdapter().getItem(1)).getUser_flag());
		assertEquals("it's", ((BDMessage) thread.getAdapter().getItem(1)).getUser_msg());
		// Without this, the reply would fall inside the send interval and be refused.
		allowNextSend();
		set(sc, R.id.fragment_replay_send_note_edittext, "again");
		click(sc, R.id.fragment_replay_sendButton);
		Host.waitFor(() -> thread.getAdapter().getCount() == 4);
		assertEquals("again", ((BDMessage) thread.getAdapter().getItem(3)).getUser_msg());
		Host.fromDevice("BDFKI,TXA,N,N,0,30");
		// A frequency refusal reported by the device shows a toast and adds no row to the
		// conversation.
		Host.waitFor(() -> ShadowToast.showedToast("超频30秒"));
		assertEquals(4, thread.getAdapter().getCount());
		longPress(thread, 0);
		// Item 0 of the row's menu copies the message text to the clipboard.
		item(0);
		ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("it's", clip.getPrimaryClip().getItemAt(0).getText().toString());
		longPress(thread, 0);
		item(1);
		// Item 1 deletes the message after confirmation; the checks below show that only the
		// outgoing "it's" is gone and the list still matches the table.
		button(AlertDialog.BUTTON_POSITIVE);
		List<BDMessage> left = db().queryOnlyUserMessage(Host.CARD);
		assertEquals(left.size(), thread.getAdapter().getCount());
		assertTrue(left.stream().noneMatch(m -> m.getUser_flag() == 0 && m.getUser_msg().equals("it's")));
		assertEquals("again", left.get(left.size() - 1).getUser_msg());
	}

	@Test
	public void boxListsOpensAndDeletesAndKeepsDraft() throws Exception {
		Host.terminal.receive("0123456", "hi");
		Host.terminal.receive("0654321", "yo");
		Host.waitFor(() -> db().queryUserMessage().size() == 2);
		ActivityController<FragmentHomeActivity> box = box();
		ListView list = (ListView) box.get().findViewById(R.id.pull_refresh_list);
		assertEquals(2, list.getAdapter().getCount());
		// The box's order of the two conversations is not assumed, so the row of 0123456 is looked
		// up first.
		int at = ((BDMessage) list.getAdapter().getItem(0)).getUser_phone().equals("0123456") ? 0 : 1;
		tap(list, at);
		ActivityController<SettingCenterFragmentActivity> sc = Robolectric.buildActivity(
				SettingCenterFragmentActivity.class, shadowOf(box.get()).getNextStartedActivity()).setup();
		ListView thread = (ListView) sc.get().findViewById(R.id.pull_refresh_list);
		assertEquals("hi", ((BDMessage) thread.getAdapter().getItem(0)).getUser_msg());
		set(sc.get(), R.id.fragment_replay_send_note_edittext, "it's A&B");
		// Stopping the conversation screen keeps the unsent text as that number's draft.
		sc.pause().stop();
		tap(list, at);
		// Opening the same conversation again brings back the draft, quotes and ampersand
		// included.
		assertEquals("it's A&B", text(next(box.get()), R.id.fragment_replay_send_note_edittext));
		longPress(list, 1 - at);
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, list.getAdapter().getCount());
		// Long press and confirm delete the other conversation's messages from the table as well.
		assertEquals(0, db().queryOnlyUserMessage("0654321").size());
	}

	@Test
	public void draftOnlyConversationTakesIncomingKeepsFailedReplyAndSurvivesRotation() throws Exception {
		db().saveDraft(-1, "0123456", null, "later");
		main.findViewById(R.id.main_message).performClick();
		Activity hub = next(main);
		// The draft alone makes the number appear in the hub's messages tab.
		tap((ListView) hub.findViewById(R.id.msg_fragment_list), 0);
		Activity sc = next(hub);
		ListView thread = (ListView) sc.findViewById(R.id.pull_refresh_list);
		// should the screen wait for a message of its own number, one is stored after 30 s
		java.util.Timer guard = new java.util.Timer(true);
		guard.schedule(new java.util.TimerTask() {
			public void run() {
				BDMessage late = new BDMessage();
				late.setUser_phone("0123456");
				late.setUser_msg("late");
				late.setUser_time("2020-01-01 00:00:00");
				db().insertUseMessage(late);
			}
		}, 30000);
		Host.terminal.receive("0654321", "yo");
		Host.waitFor(() -> db().queryOnlyUserMessage("0654321").size() == 1);
		guard.cancel();
		// The message from 0654321 does not appear in this conversation, and the draft stays in
		// the reply box.
		assertEquals(0, thread.getAdapter().getCount());
		assertEquals("later", text(sc, R.id.fragment_replay_send_note_edittext));
		// the terminal goes silent: the reply fails, is not stored and stays in the field
		Host.terminal.stop();
		click(sc, R.id.fragment_replay_sendButton);
		assertEquals(main.getString(R.string.main_sendMessageFail), toast());
		assertEquals(0, db().queryOnlyUserMessage("0123456").size());
		assertEquals("later", text(sc, R.id.fragment_replay_send_note_edittext));
		// a rotation while the conversation is shown
		sc.recreate();
		// The test only requires that recreating the conversation screen throws nothing.
		Host.settle();
	}

	@Test
	public void contactsSearchAddWithChecksDetailsChangeDelete() throws Exception {
		Activity box = box().get();
		click(box, R.id.fragment_noth_user);
		SettingCenterFragmentActivity sc = (SettingCenterFragmentActivity) next(box);
		String ok = main.getString(R.string.addUserSuccess);
		// Each row is name, card, phone and expected toast: empty name, empty card, a five-digit
		// card, an unaccepted eleven-digit phone, a valid entry, a duplicate phone, 0123456 as a
		// duplicate of 123456, and a second valid entry.
		String[][] tries = { { "", "123456", "", main.getString(R.string.userNameNonull) },
				{ "Wang", "", "", "请输入北斗卡号" }, { "Wang", "12345", "", main.getString(R.string.userPhoneToshort) },
				{ "Wang", "123456", "12345678901", "请输入正确的手机号码" }, { "Wang", "123456", "13812345678", ok },
				{ "Li", "7654321", "13812345678", "请勿重复添加相同手机号的联系人" },
				{ "Li", "0123456", "", "请勿重复添加相同北斗卡号的联系人" }, { "Li", "7654321", "", ok } };
		for (String[] t : tries) {
			sc.onOptionsItemSelected(new RoboMenuItem(R.id.menu_contant_add));
			Dialog d = ShadowDialog.getLatestDialog();
			set(d, R.id.user_name, t[0]);
			set(d, R.id.user_phone, t[1]);
			set(d, R.id.user_call_phone, t[2]);
			button(AlertDialog.BUTTON_POSITIVE);
			assertEquals(t[3], toast());
			// a refused entry stays open with what was typed
			assertEquals(t[3], !t[3].equals(ok), d.isShowing());
		}
		ListView list = (ListView) sc.findViewById(R.id.pull_refresh_list);
		assertEquals(2, list.getAdapter().getCount());
		set(sc, R.id.search_contact, "765");
		// The search box filters the list by card digits: 765 matches only 7654321.
		assertEquals(1, list.getAdapter().getCount());
		set(sc, R.id.search_contact, "");
		// The negative button of the row's action dialog asks to delete, and the positive button
		// confirms it.
		longPress(list, name(list, 0).equals("Li") ? 0 : 1);
		button(AlertDialog.BUTTON_NEGATIVE);
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, list.getAdapter().getCount());
		// Here the positive button opens the edit form; the contact entered as 123456 is then
		// found under 0123456.
		longPress(list, 0);
		button(AlertDialog.BUTTON_POSITIVE);
		set(ShadowDialog.getLatestDialog(), R.id.user_name, "Zhao");
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Zhao", db().selectUserNameByBDCard("0123456"));
		assertEquals("Zhao", name(list, 0));
		tap(list, 0);
		button(AlertDialog.BUTTON_POSITIVE);
		// Tapping a contact and confirming puts its card into the write screen's card box.
		assertEquals("0123456", text(sc, R.id.send_new_addcard));
		// text left unsent is kept as the number's draft and comes back
		set(sc, R.id.send_note_edittext, "see you");
		// Picking a contact from the card image keeps the typed text as a draft, and it comes back
		// after the choice.
		click(sc, R.id.send_add_card_image);
		tap((ListView) sc.findViewById(R.id.pull_refresh_list), 0);
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("see you", text(sc, R.id.send_note_edittext));
	}

	@Test
	public void importContactsFromTxtCountsAndRefusesWrongFiles() throws Exception {
		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_all_setting));
		Activity settings = next(main);
		click(settings, R.id.setting_import);
		// Import opens the system file picker for a result; the test answers it through
		// receiveResult with files it writes itself.
		IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// Each line is name, phone and card, separated by tabs and ended by CRLF.
		Intent good = pick("contacts.txt", "张三\t13812345678\t123456\r\n李四\t13912345678\t654321\r\n");
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, good);
		// A progress dialog shows while the import runs, and the finish toast is polled for.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Host.waitFor(() -> "导入联系人完成,共导入2个联系人".equals(toast()));
		assertEquals("张三", db().selectUserNameByBDCard("0123456"));
		// The same file a second time imports nothing and reports both contacts as already
		// present.
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, good);
		Host.waitFor(() -> "导入联系人完成,共导入0个联系人,已存在联系人2个,未执行导入！".equals(toast()));
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, pick("notes.txt", "shopping list\r\n"));
		// A txt file without the name, phone and card layout is refused as a wrong contact file.
		assertEquals("请选择正确的联系人文件", toast());
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, pick("contacts.csv", "a,b,c\r\n"));
		// A file that does not end in .txt is refused before its content is read.
		assertEquals("请选择txt文件", toast());
		// a line without a name: the contact is listed in the hub too
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, pick("more.txt", "王五\t13712345678\t111111\r\n\t13612345678\t222222\r\n"));
		Host.waitFor(() -> "导入联系人完成,共导入2个联系人".equals(toast()));
		// Two contacts from the first file and two from this one, including the nameless line,
		// give four rows in the hub.
		assertEquals(4, ((ListView) hubContacts().findViewById(R.id.cont_list)).getAdapter().getCount());
	}

	@Test
	public void phrasesInFourCategoriesAddEditDeleteAndPickerInserts() throws Exception {
		Activity box = box().get();
		click(box, R.id.fragment_noth_useful_expressions);
		SettingCenterFragmentActivity sc = (SettingCenterFragmentActivity) next(box);
		ListView list = (ListView) sc.findViewById(R.id.comment_msg_language);
		addPhrase(sc, "到达");
		assertEquals(main.getString(R.string.addUserSuccess), toast());
		addPhrase(sc, "到达");
		// Adding the same phrase again in one category is refused with the addUserFail toast and
		// adds no row.
		assertEquals(main.getString(R.string.addUserFail), toast());
		assertEquals(1, list.getAdapter().getCount());
		click(sc, R.id.fragment_common_alarm);
		// Each category button shows only its own phrases; the alarm category starts empty and
		// stores under 1025.
		assertEquals(0, list.getAdapter().getCount());
		addPhrase(sc, "求救");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, db().selectCommon(1025).size());
		click(sc, R.id.fragment_common_reqest);
		longPress(list, 0);
		// Long press then the positive button edits the phrase in the request category, category
		// 1024.
		button(AlertDialog.BUTTON_POSITIVE);
		set(ShadowDialog.getLatestDialog(), R.id.dialog_add_common_diolog, "到达营地");
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("到达营地", db().selectCommon(1024).get(0).getUseful_expressions_msg());
		click(sc, R.id.fragment_common_alarm);
		longPress(list, 0);
		// The negative button, then confirmation, delete the phrase, so the alarm list is empty
		// again.
		button(AlertDialog.BUTTON_NEGATIVE);
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, list.getAdapter().getCount());
		click(box, R.id.fragment_noth_note_write);
		Activity write = next(box);
		click(write, R.id.send_common);
		// The write screen's picker lists the first category, and tapping its row 0 inserts that
		// phrase into the note.
		tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.comment_msg_language), 0);
		assertEquals("到达营地", text(write, R.id.send_note_edittext));
	}

	/**
	 * Waits for the adapter because the contacts tab fills its list asynchronously after the tab
	 * is checked.
	 */
	private Activity hubContacts() throws Exception {
		main.findViewById(R.id.main_message).performClick();
		Activity hub = next(main);
		click(hub, R.id.msg_title_rb_cont);
		Host.waitFor(() -> ((ListView) hub.findViewById(R.id.cont_list)).getAdapter() != null);
		return hub;
	}

	/**
	 * Returns the toast from the save, so callers can assert on success or refusal in one line.
	 */
	private static String addContact(Activity hub, String name, String card) {
		click(hub, R.id.cont_add_btn);
		Dialog add = ShadowDialog.getLatestDialog();
		set(add, R.id.add_cont_name, name);
		set(add, R.id.add_cont_bd_num, card);
		click(add, R.id.add_cont_btn_save);
		return toast();
	}

	/** The contact's details, then "send message": the new-message dialog. */
	private static Dialog compose(ListView contacts) {
		// The details dialog's save button here opens the new-message dialog, which then becomes
		// the latest one.
		tap(contacts, 0);
		click(ShadowDialog.getLatestDialog(), R.id.add_cont_btn_save);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The long press opens a PopupWindow, not a dialog, so it is found through the application
	 * shadow's latest popup window.
	 */
	private static void popup(ListView list, int id) {
		longPress(list, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id)
				.performClick();
		Host.settle();
	}

	private static void longPress(ListView list, int i) {
		// Calls the listener directly with a row built by getView, so no touch or long-press
		// timing is involved.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i,
				list.getAdapter().getItemId(i));
		Host.settle();
	}

	private static void item(int i) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
		Host.settle();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * The menu item opens the phrase dialog; settling first makes it the latest dialog before the
	 * text is set.
	 */
	private void addPhrase(Activity sc, String phrase) {
		sc.onOptionsItemSelected(new RoboMenuItem(R.id.menu_commant));
		Host.settle();
		set(ShadowDialog.getLatestDialog(), R.id.dialog_add_common_diolog, phrase);
		button(AlertDialog.BUTTON_POSITIVE);
	}

	/** The message box as the Up button of the note screens opens it. */
	private ActivityController<FragmentHomeActivity> box() {
		// TITLE_KEY carries the note menu's title, which the box screen is opened with.
		Intent intent = new Intent(main, FragmentHomeActivity.class).putExtra("TITLE_KEY",
				main.getString(R.string.title_menu_note_message));
		ActivityController<FragmentHomeActivity> c = Robolectric.buildActivity(FragmentHomeActivity.class, intent)
				.setup();
		Host.settle();
		return c;
	}

	/** What 60 s of waiting gives: the terminal and the app's send interval both allow the next send. */
	private void allowNextSend() throws Exception {
		// Zeroes the terminal's last-send time and the app's stored SENT_TIME, so both checks
		// treat the next send as the first.
		Field last = BeidouTerminalStandIn.class.getDeclaredField("lastSent");
		last.setAccessible(true);
		last.set(Host.terminal, 0L);
		MyApplication.getInstance().getSputil().setValue(NorthData.SENT_TIME, "0");
	}

	private static Activity next(Activity from) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		// The class comes from the started intent's component name, so whichever screen was
		// started is the one built; the intent is taken off the queue.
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
		// Rows of the contact lists are BDCardBean items; the cast fails on any other list.
		return ((test.leike.entity.BDCardBean) list.getAdapter().getItem(i)).getUser_name();
	}

	private static void tap(ListView list, int i) {
		// performItemClick is given a real row from getView, so listeners that read the row's
		// views see it filled.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
		Host.settle();
	}

	private static void button(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		Host.settle();
	}

	/**
	 * Settles after the click, so dialogs and toasts the click opens are in place for the caller.
	 */
	private static void click(Object root, int id) {
		find(root, id).performClick();
		Host.settle();
	}

	private static void set(Object root, int id, String text) {
		((EditText) find(root, id)).setText(text);
		Host.settle();
	}

	/**
	 * Reads the text without settling, so it shows the state as it is at that moment.
	 */
	private static String text(Object root, int id) {
		return ((TextView) find(root, id)).getText().toString();
	}

	private static View find(Object root, int id) {
		// Any root that is neither a Dialog nor a View is cast to Activity, so other types throw
		// ClassCastException.
		return root instanceof Dialog ? ((Dialog) root).findViewById(id)
				: root instanceof View ? ((View) root).findViewById(id) : ((Activity) root).findViewById(id);
	}

	/** What the file picker hands back for a GB2312 file of this name and content. */
	private static Intent pick(String name, String content) throws Exception {
		// The file is written in the app's cache directory in GB2312 and handed back as a file
		// URI, as a picker result would be.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(content.getBytes("GB2312"));
		out.close();
		return new Intent().setData(Uri.fromFile(f));
	}
}
