package test.midelor.util;

import java.util.Comparator;

import test.leike.entity.BDCardBean;

public class PinyinComparator implements Comparator<BDCardBean> {
	@Override
	public int compare(BDCardBean o1, BDCardBean o2) {
		return sort(o1, o2);
	}

	/**
	 * 首字母不是A-Z的排在后面，其余按拼音排序
	 * 
	 * @param o1
	 * @param o2
	 * @return
	 */
	private int sort(BDCardBean o1, BDCardBean o2) {
		// Each first-pinyin value must be non-null and non-empty, or charAt throws.
		int ascii1 = o1.getFirstPinYin().toUpperCase().charAt(0);
		int ascii2 = o2.getFirstPinYin().toUpperCase().charAt(0);

		// A non-letter sorts after a letter; two letters or two non-letters go by pinyin.
		if ((ascii1 < 'A' || ascii1 > 'Z') && ascii2 >= 'A' && ascii2 <= 'Z') {
			return 1;
		} else if ((ascii2 < 'A' || ascii2 > 'Z') && ascii1 >= 'A' && ascii1 <= 'Z') {
			return -1;
		}
		return o1.getPinYin().compareTo(o2.getPinYin());
	}
}
