package test.leike.entity;

import java.io.Serializable;

/**
 * An air point: its number, name, height and position, as stored in the air-point XML file.
 */
public class TrackEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * No setter checks a range. Unset numbers read as 0 and 0.0, which cannot be told apart from a
	 * stored zero.
	 */
	private int id;
	private String name;
	private double height;
	private double lat;
	private double log;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLog() {
		return log;
	}

	public void setLog(double log) {
		this.log = log;
	}
}
