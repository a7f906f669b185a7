/*
 * Calls DataChange's static helpers on fixed inputs to check sentence framing with an XOR
 * checksum, a GBK hex round trip, an eight-hour time shift and minute-to-degree conversion.
 */
package test.radar.protocal.util;

import static org.junit.Assert.assertEquals;

import java.nio.charset.Charset;

import org.junit.Test;

public class DataChangeTest {

	@Test
	public void framesSentenceWithXorOfBytesBetweenDollarAndStar() {
		String frame = new String(DataChange.bd2SendPackage("$CCICA", "0,00"));
		int xor = 0;
		// The expected checksum covers only the text between $ and *, so the leading $ is left
		// out.
		for (char c : "CCICA,0,00".toCharArray()) {
			xor ^= c;
		}
		assertEquals(String.format("$CCICA,0,00*%02X\r\n", xor), frame);
	}

	@Test
	public void hexOfGbkBytesDecodesBackToChineseText() {
		String hex = DataChange.bytesToHexString2("北斗你好".getBytes(Charset.forName("GBK")));
		assertEquals("B1B1B6B7C4E3BAC3", hex);
		assertEquals("北斗你好", DataChange.toStringHex(hex));
	}

	@Test
	public void utcTimeGetsEightHoursAndRollsIntoTheNextDay() {
		assertEquals("2018年03月15日   20时05分30秒", DataChange.timeConvert("120530", "150318"));
		// 16:30 plus eight hours passes midnight into the next month and year, and the hour prints
		// as 0 with no leading zero.
		assertEquals("2019年01月01日   0时30分00秒", DataChange.timeConvert("163000", "311218"));
	}

	@Test
	public void minutesBecomeDecimalDegrees() {
		// 3930.0 reads as 39 degrees 30 minutes, and 30/60 adds the 0.5.
		assertEquals(39.5, DataChange.changeLonLatMinuteToDegree(3930.0), 1e-9);
	}
}
