// Server stand-in: a plain TCP server on the loopback that keeps each connection open, takes "#id" heartbeats, checks each 0x55 frame's length and XOR byte, keeps what it received (a picture/video upload's file too), and sends a 0x55CC text back to its sender as an incoming 0x55FF message.
package test.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ServerStandIn {
	/** Heartbeat ids ("#" stripped) in the order received. */
	public final List<String> heartbeats = Collections.synchronizedList(new ArrayList<String>());
	/** 0x55 frames whose length and XOR byte were right, whole, in the order received. */
	public final List<byte[]> frames = Collections.synchronizedList(new ArrayList<byte[]>());
	/** Files of picture/video uploads: a 0x55CC head whose length counts one byte more, EE44EE44, the file, 33CC33CC. */
	public final List<byte[]> uploads = Collections.synchronizedList(new ArrayList<byte[]>());
	/** Bytes that were neither a heartbeat nor a well-formed frame. */
	public final List<byte[]> rejected = Collections.synchronizedList(new ArrayList<byte[]>());
	private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
	private ServerSocket server;

	public int start() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						final Socket s = server.accept();
						clients.add(s);
						Thread reader = new Thread(new Runnable() {
							public void run() {
								serve(s);
							}
						}, "server-stand-in-conn");
						reader.setDaemon(true);
						reader.start();
					}
				} catch (IOException closed) {
				}
			}
		}, "server-stand-in");
		accept.setDaemon(true);
		accept.start();
		return server.getLocalPort();
	}

	public String host() {
		return server.getInetAddress().getHostAddress();
	}

	public int port() {
		return server.getLocalPort();
	}

	/** The server goes away: the listening socket and every connection close. */
	public void stop() throws IOException {
		server.close();
		synchronized (clients) {
			for (Socket s : clients) {
				s.close();
			}
		}
	}

	public byte[] lastFrame(int type) {
		synchronized (frames) {
			for (int i = frames.size() - 1; i >= 0; i--) {
				if ((frames.get(i)[1] & 0xFF) == type) {
					return frames.get(i);
				}
			}
		}
		return null;
	}

	public int count(int type) {
		int n = 0;
		synchronized (frames) {
			for (byte[] f : frames) {
				if ((f[1] & 0xFF) == type) {
					n++;
				}
			}
		}
		return n;
	}

	private void serve(Socket s) {
		byte[] buf = new byte[0];
		try {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			byte[] chunk = new byte[1024];
			int n;
			while ((n = in.read(chunk)) != -1) {
				byte[] all = Arrays.copyOf(buf, buf.length + n);
				System.arraycopy(chunk, 0, all, buf.length, n);
				buf = take(all, out);
			}
		} catch (IOException closed) {
		}
	}

	/** Takes every whole heartbeat and frame off the front of the bytes; gives back the rest. */
	private byte[] take(byte[] b, OutputStream out) throws IOException {
		int i = 0;
		while (i < b.length) {
			if (b[i] == '#') {
				int j = i + 1;
				while (j < b.length && b[j] >= '0' && b[j] <= '9') {
					j++;
				}
				if (j == b.length && j - i - 1 < 6) {
					break; // the id may go on in the next read
				}
				heartbeats.add(new String(b, i + 1, j - i - 1, "US-ASCII"));
				i = j;
			} else if ((b[i] & 0xFF) == 0x55) {
				if (b.length - i < 3 || b.length - i < (b[i + 2] & 0xFF)) {
					break; // wait for the rest of the frame
				}
				int head = i + (b[i + 2] & 0xFF) - 1;
				if (Arrays.equals(Arrays.copyOfRange(b, head, head + 4), FILE_START)) {
					int end = indexOf(b, FILE_END, head + 4);
					if (end < 0) {
						break; // wait for the rest of the file
					}
					uploads.add(Arrays.copyOfRange(b, head + 4, end));
					i = end + 4;
					continue;
				}
				byte[] f = Arrays.copyOfRange(b, i, i + (b[i + 2] & 0xFF));
				i += f.length;
				int xor = 0;
				for (int k = 0; k < f.length - 1; k++) {
					xor ^= f[k];
				}
				if (f.length < 4 || (byte) xor != f[f.length - 1]) {
					rejected.add(f);
					continue;
				}
				frames.add(f);
				if ((f[1] & 0xFF) == 0xCC) {
					out.write(incoming(Arrays.copyOfRange(f, 3, f.length - 1)));
					out.flush();
				}
			} else {
				rejected.add(Arrays.copyOfRange(b, i, b.length));
				i = b.length;
			}
		}
		return Arrays.copyOfRange(b, i, b.length);
	}

	private static final byte[] FILE_START = { (byte) 0xEE, 0x44, (byte) 0xEE, 0x44 };
	private static final byte[] FILE_END = { 0x33, (byte) 0xCC, 0x33, (byte) 0xCC };

	/** Where the marker first stands in b at or after from, or -1. */
	static int indexOf(byte[] b, byte[] marker, int from) {
		for (int i = from; i + marker.length <= b.length; i++) {
			if (Arrays.equals(Arrays.copyOfRange(b, i, i + marker.length), marker)) {
				return i;
			}
		}
		return -1;
	}

	/** 55 FF LEN, then the sender's 4-byte id and the text as the 55CC frame carried them, then XOR. */
	static byte[] incoming(byte[] idAndText) {
		byte[] f = new byte[idAndText.length + 4];
		f[0] = 0x55;
		f[1] = (byte) 0xFF;
		f[2] = (byte) f.length;
		System.arraycopy(idAndText, 0, f, 3, idAndText.length);
		for (int k = 0; k < f.length - 1; k++) {
			f[f.length - 1] ^= f[k];
		}
		return f;
	}
}
