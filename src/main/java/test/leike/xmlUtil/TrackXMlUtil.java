/*
 * Stores TrackEntity points in an XML file: a "persons" root with one "person" per point carrying
 * an id attribute and name, height, lat and log children. Relative paths resolve under the
 * application's files directory. Every change is a read-modify-write of the whole file: getPoints
 * parses everything, the caller edits the list, and save rewrites the file from scratch. Nothing
 * here locks the file between read and write.
 */
package test.leike.xmlUtil;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import test.leike.MyApplication;
import test.leike.entity.TrackEntity;

/**
 * 空点（TrackEntity）存取：保存在XML文件中，相对路径放在应用文件目录下
 */
public class TrackXMlUtil {
	private static final String ENCODING = "UTF-8";
	private static TrackXMlUtil trackXMlUtil = new TrackXMlUtil();

	public static TrackXMlUtil getInstance() {
		return trackXMlUtil;
	}

	private File getFile(String path) {
		File file = new File(path);
		if (!file.isAbsolute()) {
			// Relative paths are placed under MyApplication's files directory. Absolute paths are
			// used as given.
			file = new File(MyApplication.getInstance().getFilesDir(), path);
		}
		return file;
	}

	/** 读出所有空点，文件不存在时为空 */
	public List<TrackEntity> getPoints(String path) throws Exception {
		List<TrackEntity> points = new ArrayList<TrackEntity>();
		File file = getFile(path);
		if (!file.exists()) {
			// A missing file is not an error and yields an empty list.
			return points;
		}
		InputStream in = new FileInputStream(file);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, ENCODING);
			TrackEntity point = null;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if ("person".equals(name)) {
						point = new TrackEntity();
						// A missing or non-numeric id makes Integer.parseInt throw
						// NumberFormatException, which aborts the whole read.
						point.setId(Integer.parseInt(parser.getAttributeValue(null, "id")));
					} else if (point != null && "name".equals(name)) {
						// nextText leaves the parser on the child's end tag, so the next() below
						// moves past it.
						point.setName(parser.nextText());
					} else if (point != null && "height".equals(name)) {
						point.setHeight(Double.parseDouble(parser.nextText()));
					} else if (point != null && "lat".equals(name)) {
						point.setLat(Double.parseDouble(parser.nextText()));
					} else if (point != null && "log".equals(name)) {
						point.setLog(Double.parseDouble(parser.nextText()));
					}
				} else if (event == XmlPullParser.END_TAG && "person".equals(parser.getName())) {
					// Only a closed person is added. A name absent from the file leaves the
					// entity's name unset.
					points.add(point);
					point = null;
				}
				event = parser.next();
			}
		} finally {
			// Closed even when parsing throws.
			in.close();
		}
		return points;
	}

	/** 追加一个空点 */
	public void addPoint(TrackEntity point, String path) throws Exception {
		List<TrackEntity> points = getPoints(path);
		points.add(point);
		save(points, path);
	}

	/** 删除编号为id的空点 */
	public void deletePoint(int id, String path) throws Exception {
		List<TrackEntity> points = getPoints(path);
		// Iterates backwards so removing index i does not skip the element that shifts into it.
		// Every point with that id is removed, duplicates included.
		for (int i = points.size() - 1; i >= 0; i--) {
			if (points.get(i).getId() == id) {
				points.remove(i);
			}
		}
		save(points, path);
	}

	/** 删除列表中的空点（按编号） */
	public void deletePoint(List<TrackEntity> list, String path) throws Exception {
		for (TrackEntity entity : list) {
			// Each id re-reads and rewrites the file, so n entries cost n full read/write cycles.
			deletePoint(entity.getId(), path);
		}
	}

	private void save(List<TrackEntity> points, String path) throws Exception {
		// FileOutputStream truncates the file, so the list written here fully replaces the old
		// contents.
		OutputStream out = new FileOutputStream(getFile(path));
		try {
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(out, ENCODING);
			serializer.startDocument(ENCODING, true);
			serializer.startTag(null, "persons");
			for (TrackEntity point : points) {
				serializer.startTag(null, "person");
				// For example, a point with id 3 and no name becomes <person
				// id="3"><height>…</height><lat>…</lat><log>…</log></person>.
				serializer.attribute(null, "id", String.valueOf(point.getId()));
				// A null name is omitted rather than written empty, so reading it back leaves it
				// unset.
				if (point.getName() != null) {
					serializer.startTag(null, "name").text(point.getName()).endTag(null, "name");
				}
				serializer.startTag(null, "height").text(String.valueOf(point.getHeight())).endTag(null, "height");
				serializer.startTag(null, "lat").text(String.valueOf(point.getLat())).endTag(null, "lat");
				serializer.startTag(null, "log").text(String.valueOf(point.getLog())).endTag(null, "log");
				serializer.endTag(null, "person");
			}
			serializer.endTag(null, "persons");
			serializer.endDocument();
			serializer.flush();
		} finally {
			out.close();
		}
	}
}
