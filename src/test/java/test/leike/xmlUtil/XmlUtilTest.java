/*
 * Checks that WifeUtil turns text into its GBK bytes plus one trailing byte. Also checks that
 * TrackXMlUtil stores air points in the file at DataString.pathfile, reads them back field for
 * field, and deletes them one at a time or as a list.
 */
package test.leike.xmlUtil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.midelor.data.DataString;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import test.leike.entity.TrackEntity;
import test.leike.util.WifeUtil;

@RunWith(RobolectricTestRunner.class)
public class XmlUtilTest {

	@Test
	public void tokensParsedByWifeUtilAreGbkBytesOfText() throws Exception {
		WifeUtil wifeUtil = WifeUtil.getInstance();
		byte[] bytes = wifeUtil.getBytes(wifeUtil.getMessageContent("A北斗z"));
		byte[] gbk = "A北斗z".getBytes("GBK");
		// The result starts with the GBK bytes of the text and has exactly one byte more.
		assertArrayEquals(gbk, Arrays.copyOf(bytes, gbk.length));
		assertEquals(gbk.length + 1, bytes.length);
	}

	@Test
	public void airPointsAreStoredAndDeleted() throws Exception {
		TrackXMlUtil util = TrackXMlUtil.getInstance();
		util.addPoint(point(1, "塔台"), DataString.pathfile);
		util.addPoint(point(2, "b"), DataString.pathfile);
		util.addPoint(point(3, "c"), DataString.pathfile);

		List<TrackEntity> stored = util.getPoints(DataString.pathfile);
		// A size of 3 holds only if the file had no points before this test.
		assertEquals(3, stored.size());
		TrackEntity first = stored.get(0);
		assertEquals(1, first.getId());
		assertEquals("塔台", first.getName());
		assertEquals(120.5, first.getHeight(), 0);
		// A delta of 0 requires latitude and longitude to come back with all nine decimals.
		assertEquals(39.123456789, first.getLat(), 0);
		assertEquals(116.987654321, first.getLog(), 0);

		util.deletePoint(2, DataString.pathfile);
		stored = util.getPoints(DataString.pathfile);
		// Deleting id 2 leaves ids 1 and 3, still in insertion order.
		assertEquals(Arrays.asList(1, 3), Arrays.asList(stored.get(0).getId(), stored.get(1).getId()));
		// The list overload deletes every point passed, here all that remain.
		util.deletePoint(stored, DataString.pathfile);
		assertEquals(0, util.getPoints(DataString.pathfile).size());
	}

	private TrackEntity point(int id, String name) {
		TrackEntity entity = new TrackEntity();
		entity.setId(id);
		entity.setName(name);
		entity.setHeight(120.5);
		entity.setLat(39.123456789);
		entity.setLog(116.987654321);
		return entity;
	}
}
