/*
 * Serializable record for one message: a numeric id, target number, name, text, an int flag, a
 * time string, a send type, a URL and a URL flag. It is only fields with getters and setters, with
 * no checks, so every String is null and every int 0 until set. BdAddNoteFragment fills one in on
 * send and passes it through a Bundle with putSerializable, which needs this interface.
 */
package test.leike.entity;

import java.io.Serializable;

/**
 * 北斗卡信息的类
 * 
 */

public class BDMessage implements Serializable {
	/**
	 * A fixed serialVersionUID keeps instances written into a Bundle readable after recompiling,
	 * as long as this value and the field layout stay compatible.
	 */
	private static final long serialVersionUID = 762173375574088885L;
	/**
	 * Database row id; BdAddNoteFragment reads it from a restored draft and later passes it to
	 * saveDraft.
	 */
	private int _id;
	private String user_phone;
	private String user_name;
	private String user_msg;
	/**
	 * BdAddNoteFragment sets this to 0 for every message it sends.
	 */
	private int user_flag;
	private String user_time;
	private String send_type;
	private String url;
	private int url_flag;

	public int getUrl_flag() {
		return url_flag;
	}

	public void setUrl_flag(int url_flag) {
		this.url_flag = url_flag;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSend_type() {
		return send_type;
	}

	public void setSend_type(String send_type) {
		this.send_type = send_type;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_msg() {
		return user_msg;
	}

	public void setUser_msg(String user_msg) {
		this.user_msg = user_msg;
	}

	public int getUser_flag() {
		return user_flag;
	}

	public void setUser_flag(int user_flag) {
		this.user_flag = user_flag;
	}

	public String getUser_time() {
		return user_time;
	}

	public void setUser_time(String user_time) {
		this.user_time = user_time;
	}
}
