/*
 * Plain holder pairing a text to display with a boolean that says whether to display it; it has no
 * logic beyond its accessors.
 */
package test.leike.entity;

public class BDSoftwaeBean {

	/**
	 * 显示的文字
	 */
	private String show_text;
	/**
	 * 是否显示
	 */
	private boolean is_show;

	public String getShow_text() {
		return show_text;
	}

	public void setShow_text(String show_text) {
		this.show_text = show_text;
	}

	public boolean isIs_show() {
		return is_show;
	}

	public void setIs_show(boolean is_show) {
		this.is_show = is_show;
	}

}
