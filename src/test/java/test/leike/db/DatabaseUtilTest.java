/*
 * Round-trip tests of DatabaseUtil against Robolectric's application context: each test takes the
 * singleton in setUp and releases it with DatabaseUtil.destroy() in tearDown. The tests write
 * values that plain storage tends to damage, such as apostrophes, ampersands, Chinese text,
 * leading zeros and many-decimal coordinates. They then read those values back through several
 * query methods.
 */
package test.leike.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import test.leike.entity.BDCardBean;
import test.leike.entity.BDMessage;
import test.leike.entity.CommonEntity;
import test.leike.entity.DisasterInfoEntity;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUtilTest {
	private DatabaseUtil db;

	@Before
	public void setUp() {
		db = DatabaseUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		DatabaseUtil.destroy();
	}

	@Test
	public void messageComesBackAsSentAndDraftStaysApart() {
		BDMessage message = new BDMessage();
		message.setUser_phone("0123456");
		message.setUser_msg("it's 北斗 & ok");
		message.setUser_time("2024-01-02 03:04:05");
		message.setUser_flag(1);
		db.insertUseMessage(message);
		// saveDraft(-1, ...) writes a draft for the same number; the checks below show drafts are
		// not returned by queryOnlyUserMessage but are returned by getDraft.
		db.saveDraft(-1, "0123456", "", "草稿");

		List<BDMessage> messages = db.queryOnlyUserMessage("0123456");
		assertEquals(1, messages.size());
		assertEquals("it's 北斗 & ok", messages.get(0).getUser_msg());
		// Three lookups must all return the text unchanged: by number string, by BDMessage, and
		// paged with limit 10 and offset 0.
		assertEquals("it's 北斗 & ok", db.queryOnlyUserMessage(message).get(0).getUser_msg());
		assertEquals("it's 北斗 & ok", db.selectBdMessageLimit(10, 0, "0123456").get(0).getUser_msg());
		List<BDMessage> drafts = db.getDraft("0123456");
		assertEquals(1, drafts.size());
		assertEquals("草稿", drafts.get(0).getUser_msg());
	}

	@Test
	public void contactKeepsLeadingZeroOfCardNumber() {
		// A card number starting with zeros would lose them if stored or read as a number; both
		// the name lookup by that string and the read-back must keep 0012345.
		db.insertCardMessage(new BDCardBean("张三", "0012345", "13800000000", "备注"));

		assertEquals("张三", db.selectUserNameByBDCard("0012345"));
		BDCardBean card = db.selectCard().get(0);
		assertEquals("0012345", card.getUser_bd_phone());
		assertEquals("13800000000", card.getUser_call_phone());
		assertEquals("备注", card.getRemark());
	}

	@Test
	public void phraseHazardPolygonAndDisasterDraftComeBack() {
		// insertCommon must return a positive value, and selectCommon is queried with the int 1024
		// although the entity was built with the string "1024".
		assertTrue(db.insertCommon(new CommonEntity("平安到达", "1024")) > 0);
		assertEquals("平安到达", db.selectCommon(1024).get(0).getUseful_expressions_msg());

		ArrayList<LatLng> polygon = new ArrayList<LatLng>(Arrays.asList(
				new LatLng(39.123456789, 116.1), new LatLng(39.2, 116.987654321), new LatLng(39.3, 116.3)));
		db.insertHintSave(polygon, "危险区1");
		assertEquals(Arrays.asList("危险区1"), db.selectHintName());
		// List equality of LatLng requires every coordinate, including the nine-decimal ones, to
		// come back exactly.
		assertEquals(polygon, db.selectHint("危险区1"));

		DisasterInfoEntity disaster = new DisasterInfoEntity();
		disaster.setDisaster_type("flood");
		disaster.setDisaster_itme1("3");
		disaster.setDisaster_itme12("水深1米");
		db.insertDisasterInfo(disaster);
		// The disaster record is fetched back by its type string, and its numbered item fields
		// must survive.
		DisasterInfoEntity stored = db.selectDisasterInfo("flood");
		assertEquals("3", stored.getDisaster_itme1());
		assertEquals("水深1米", stored.getDisaster_itme12());
	}
}
