// Stand-in for AMap search's InputtipsQuery: the typed text and city of an input-tips request.
package com.amap.api.services.help;

public class InputtipsQuery {
	private String keyword;
	private String city;

	public InputtipsQuery(String keyword, String city) {
		this.keyword = keyword;
		this.city = city;
	}

	public String getKeyword() {
		return keyword;
	}
}
