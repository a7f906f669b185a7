/*
 * Holds one stored phrase record: an integer id, the phrase text and a flag, which is a String
 * rather than a number. The two-argument constructor assigns through the setters and never sets
 * the id.
 */
package test.leike.entity;

public class CommonEntity {

	private int _ID;
	private String useful_expressions_msg;
	private String useful_expressions_flag;

	public CommonEntity() {
		super();
	}

	/**
	 * Leaves _ID at its default 0, so a record built here has no real id until set_ID is called,
	 * for example after it is read back from storage.
	 */
	public CommonEntity(String useful_expressions_msg,
			String useful_expressions_flag) {
		super();
		this.setUseful_expressions_msg(useful_expressions_msg);
		this.setUseful_expressions_flag(useful_expressions_flag);
	}

	public int get_ID() {
		return _ID;
	}

	public void set_ID(int _ID) {
		this._ID = _ID;
	}

	public String getUseful_expressions_msg() {
		return useful_expressions_msg;
	}

	public void setUseful_expressions_msg(String useful_expressions_msg) {
		this.useful_expressions_msg = useful_expressions_msg;
	}

	public String getUseful_expressions_flag() {
		return useful_expressions_flag;
	}

	public void setUseful_expressions_flag(String useful_expressions_flag) {
		this.useful_expressions_flag = useful_expressions_flag;
	}

}
