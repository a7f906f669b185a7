/*
 * Converts each Chinese character in a string to lowercase toneless pinyin with pinyin4j. Every
 * other character is copied unchanged, and the results are concatenated with no separators.
 */
package test.midelor.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，其他字符原样保留
 */
public class PinyinUtils {

	public static String getPingYin(String name) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder pinyin = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] py = null;
			try {
				// Returns null for characters that are not Chinese. A format error is only printed
				// and also leaves py null.
				py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (py != null && py.length > 0) {
				// A character with several readings always takes the first one. For example, "a中1"
				// gives "azhong1".
				pinyin.append(py[0]);
			} else {
				pinyin.append(c);
			}
		}
		return pinyin.toString();
	}
}
