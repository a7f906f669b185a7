/*
 * Keeps one TCP connection to a server whose host and port come from stored settings, with HOST
 * and PORT as defaults. initSocket opens the socket, starts an MtThread that feeds each incoming
 * chunk to parseData, and schedules a heartbeat on mHandler that sends "#" plus the stored connect
 * id. When a heartbeat write fails, the reader and socket are torn down and InitSocketThread
 * reconnects, and that reconnect reschedules the heartbeat. Registered callback interfaces receive
 * the connection state and decoded 55FF messages. The last-write time sendTime is shared by every
 * write and by the heartbeat.
 */
package test.leike.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.midelor.data.NorthData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.net.UnknownHostException;

import test.leike.MyApplication;
import test.leike.entity.BDMessage;
import test.leike.interfac.AbStructInterface;
import test.radar.protocal.util.DataChange;

@SuppressLint("NewApi")
public class BackServiceData {
	private static final long HEART_BEAT_RATE = 3*1000;
	private static final long SOS_BEAT_RATE =2*60*1000;
 public static final String HOST = "203.0.113.10";
	public static final int PORT = 1008;// 端口号
	private static BackServiceData backServiceData;
	/**
	 * Created without a Looper argument, so it binds to the Looper of the thread that constructs
	 * this object; the heartbeat runs on that thread even when InitSocketThread does the posting.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Current reader and writer for the socket; it is null before the first connect and after a
	 * teardown, and sendMsg reads it under this object's monitor.
	 */
	private MtThread mReadThread;
	private Context mContext;
	private AbStructInterface.GetConnetcDataInteerface connectDataInterface;
    private AbStructInterface.Get3GWeatherInterface get3gWeatherInterface;
    private AbStructInterface.Get3GEmergencyInterface emergencyInterface;
    private AbStructInterface.Get3GCommonInterface commonInterface;
	private String connectId;
	
	/**
	 * Weak handle to the current socket, passed to releaseLastSocket on teardown; clientSocket and
	 * MtThread hold the strong references.
	 */
	private WeakReference<Socket> mSocket;
	Socket clientSocket;
	/**
	 * Set true on a successful connect, then overwritten by each heartbeat with whether its write
	 * succeeded.
	 */
	boolean isSuccess = false;
	/** 心跳Runnable */
	private Runnable heartBeatRunnable = new Runnable() {

		@Override
		public void run() {
			boolean reconnecting = false;
			// A beat goes out only when nothing was written in the last 3000 ms. For example, if a
			// data write happened 1000 ms before this run, the difference is under 3000, so no
			// beat is sent; sendTime is still reset below.
			if (System.currentTimeMillis() - sendTime >= HEART_BEAT_RATE) {
				isSuccess=false;
				// The id falls back to "11" when none is stored.
				connectId = MyApplication.getInstance().getSputil().getValue(NorthData.CONNECT_FLAG_ID,"11");
				if(connectId!=null){
					isSuccess = sendMsg("#" + connectId,true);
				}
				if (!isSuccess) {// 心跳失败，此时重新连接

					// Removing pending posts keeps a second heartbeat chain from running alongside
					// the one the reconnect will start.
					mHandler.removeCallbacks(heartBeatRunnable);
					if (mReadThread != null) {
                        mReadThread.release();
                        Log.i("TAG","releaseLastSocket");
						releaseLastSocket(mSocket);
						// The released reader is interrupted and its reference dropped.
						if(!mReadThread.isInterrupted()){
							mReadThread.interrupt();
							mReadThread=null;
						}
                   }
				
					// Socket construction blocks on the network, so reconnecting runs on its own
					// thread rather than the handler's.
					new InitSocketThread().start();
					reconnecting = true;
				}
                // Each beat's result, success or failure, goes to the singleton's connection
                // listener if one is registered.
                if(backServiceData.connectDataInterface!=null){
                    backServiceData.connectDataInterface.getStateConnect(isSuccess);
                }
             
			}
			
			// Reset after every run, so the next check measures from this moment.
			sendTime = System.currentTimeMillis();
			// After a reconnect initSocket posts the next beat, so this chain ends here.
			if (!reconnecting) {
				mHandler.postDelayed(this, HEART_BEAT_RATE);
			}
		}
	};
	
	public BackServiceData(Context context){
		mContext=context;
	}
	/**
	 * Lazily creates the single instance with double-checked locking; the context from the first
	 * call is kept and later contexts are ignored.
	 */
	public static BackServiceData getInstance(Context context) {
		if (backServiceData == null) {
			synchronized (BackServiceData.class) {
				if (backServiceData == null) {
					backServiceData = new BackServiceData(context);
				}
			}
		}
		return backServiceData;
	}
	
	/**
	 * 
	 * 把接口的实例化加入进来，但是注意生命周期
	 * 
	 * @param abStructInterfaces
	 */

	public void addConnectInterface(AbStructInterface... abStructInterfaces) {
		// Each slot keeps the first registered implementation, and later ones of the same type are
		// ignored until removeConnectInterface clears it. One object implementing several
		// interfaces fills every matching slot.
		for (int i = 0; i < abStructInterfaces.length; i++) {
			if (abStructInterfaces[i] instanceof AbStructInterface.GetConnetcDataInteerface) {
				if (connectDataInterface == null) {
					connectDataInterface = (AbStructInterface.GetConnetcDataInteerface) abStructInterfaces[i];
				}
			}
			if (abStructInterfaces[i] instanceof AbStructInterface.Get3GCommonInterface) {
				if (commonInterface == null) {
                    commonInterface = (AbStructInterface.Get3GCommonInterface) abStructInterfaces[i];
				}
			}
            if (abStructInterfaces[i] instanceof AbStructInterface.Get3GWeatherInterface) {
                if (get3gWeatherInterface == null) {
                    get3gWeatherInterface = (AbStructInterface.Get3GWeatherInterface) abStructInterfaces[i];
                }
            }
            if (abStructInterfaces[i] instanceof AbStructInterface.Get3GEmergencyInterface) {
                if (emergencyInterface == null) {
                    emergencyInterface = (AbStructInterface.Get3GEmergencyInterface) abStructInterfaces[i];
                }
            }
		}
	}

	/**
	 * 
	 * 把接口對象清理掉
	 * 
	 * @param abStructInterfaces
	 */

	public void removeConnectInterface(
			AbStructInterface... abStructInterfaces) {
		// Clears a slot by type alone: passing any implementation of an interface nulls that slot,
		// even if a different object registered it.
		for (int i = 0; i < abStructInterfaces.length; i++) {
			 
			if (abStructInterfaces[i] instanceof AbStructInterface.GetConnetcDataInteerface) {
				if (connectDataInterface != null) {
					Log.i("TAG","connetcDataInteerfacess");
					connectDataInterface =  null;
				}
			}
			if (abStructInterfaces[i] instanceof AbStructInterface.Get3GCommonInterface ) {
				if (commonInterface != null) {
                    commonInterface = null;
				}
			}
            if (abStructInterfaces[i] instanceof AbStructInterface.Get3GWeatherInterface ) {
                if (get3gWeatherInterface != null) {
                    get3gWeatherInterface = null;
                }
            }
            if (abStructInterfaces[i] instanceof AbStructInterface.Get3GEmergencyInterface ) {
                if (emergencyInterface != null) {
                    emergencyInterface = null;
                }
            }
		}
	}

	private long sendTime = 0l;

	public boolean isSuccess() {
		return isSuccess;
	}

	/**
	 * Same teardown as a failed heartbeat but without reconnecting; pending heartbeats are removed
	 * first so none fires against the closed connection.
	 */
	public void stop() {
		mHandler.removeCallbacks(heartBeatRunnable);
		if (mReadThread != null) {
			mReadThread.release();
			Log.i("TAG","releaseLastSocket");
			releaseLastSocket(mSocket);
			if(!mReadThread.isInterrupted()){ 
				mReadThread.interrupt();
				mReadThread=null;
			}
		}
	}

	/** 发送消息 */
	public boolean sendMsg(String msg,boolean plain) {
		byte[] mes;
		if(plain){
			// Plain text is encoded with the platform default charset.
			mes = msg.getBytes();
		}else{
			// With plain false the text goes through WifeUtil encoding and the user sees a success
			// toast once the write went through.
			mes = WifeUtil.getInstance().getBytes(msg);
		}
	
		// The reader is copied into a local under the monitor, so the null check and the write use
		// the same instance even if a teardown nulls the field meanwhile.
		MtThread readThread;
		synchronized (this) {
			readThread = mReadThread;
		}
		if (readThread != null) {
			boolean sent = readThread.write(mes);
			if (sent && !plain) {
				Util.getInstance().showL(mContext,"发送成功");
			}
			return sent;
		}
		// Before a connect, or after a teardown, nothing is sent.
		return false;
	}
	/**
	 * Raw-bytes variant with no encoding step and no success message; it returns false when there
	 * is no reader.
	 */
	public boolean sendMsg(byte[] msg) {
	
		MtThread readThread;
		synchronized (this) {
			readThread = mReadThread;
		}
		if (readThread != null) {
			return readThread.write(msg);
		}
		return false;
	}
	/** 初始化socket */
	public void initSocket() {
		try {
			// Blocks until the connect succeeds or fails, which is why InitSocketThread calls this
			// instead of the handler's thread.
			clientSocket = new Socket(MyApplication.getInstance().getSputil().getValue(NorthData.SERVER_HOST, HOST),
					MyApplication.getInstance().getSputil().getValue(NorthData.SERVER_PORT, PORT));

			mSocket = new WeakReference<Socket>(clientSocket);
			mReadThread = new MtThread(clientSocket);
			mReadThread.start();

			isSuccess = true;
			mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);

		} catch (UnknownHostException e) {
			e.printStackTrace();
			Log.i("TAG","es");
			// A failed connect still schedules the heartbeat. That beat's write fails because
			// there is no reader, which starts another connect attempt, so retries repeat about
			// every 3000 ms.
			mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("TAG","esf");
			mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
		}
	}


	class InitSocketThread extends Thread {
		@Override
		public void run() {
			super.run();
			initSocket();

		}

	}



	/**
	 * Closes the socket behind the weak reference if it is still reachable and open; a null or
	 * cleared reference does nothing.
	 */
	public void releaseLastSocket(WeakReference<Socket> mSocket) {
		if (mSocket != null) {
			try {
				Socket sk = mSocket.get();
				if (sk != null && !sk.isClosed()) {
					sk.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	/** 数据传送线程 */
	class MtThread extends Thread {

		InputStream inputStream = null;

		Socket socket = null;
		private WeakReference<Socket> mWeakSocket;

		/**
		 * Loop flag for run; only release clears it.
		 */
		private boolean isStart = true;
		private OutputStream outputStream;

		/**
		 * Both streams are fetched here; if a getter throws, the stream fields stay null and run
		 * performs no reads.
		 */
		public MtThread(Socket socket) {
			mWeakSocket = new WeakReference<Socket>(socket);
			this.socket = mWeakSocket.get();

			try {
				inputStream = socket.getInputStream();
				outputStream = socket.getOutputStream();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		/**
		 * 释放资源
		 */
		public void release() {
			// Stops the loop, then cancel closes the streams and socket; the close through the
			// weak reference is skipped because the socket is already closed.
			isStart = false;
			cancel();
			releaseLastSocket(mWeakSocket);

		}

		public boolean write(byte[] msg) {

			// Refuses to write once cancel has nulled the socket or the weak reference is cleared.
			if (socket != null && mWeakSocket.get() != null) {

				try {
					if (socket.isClosed() || socket.isOutputShutdown()) {
						return false;
					}
					outputStream.write(msg);
					outputStream.flush();
					// Writes to the outer instance's last-write time, which postpones the next
					// heartbeat.
					sendTime = System.currentTimeMillis();
					return true;

				} catch (IOException e) {
					e.printStackTrace();

				}

			}

			return false;

		}

		@Override
		public void run() {
			while (isStart) {
				if (socket == null) {
					System.out.println("dddd");
					break;
				}

				if (!socket.isClosed() && !socket.isOutputShutdown()) {
					// Up to 1024 bytes arrive per read, and parseData treats each read as one
					// whole frame; chunks split across reads are not joined.
					byte[] buffer = new byte[1024];

					if (inputStream != null) {
						try {
							int count = inputStream.read(buffer);
							// End of stream: cancel nulls the socket, so the next pass of the loop
							// breaks.
							if (count == -1) {
								cancel();
							} else {
								try {
									// The decoded text is only logged; parseData receives the raw
									// bytes and the count actually read.
									String mess = new String(buffer, 0, count, "GBK");
									parseData(buffer,count);
									Log.i("TAG",mess);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						} catch (IOException e) {
							e.printStackTrace();

							try {
								if (socket != null && !socket.isClosed()) {
									socket.close();
								}

							} catch (IOException e1) {
								e1.printStackTrace();
							}
							// Nulling the socket makes the loop exit on its next pass.
							socket = null;
						}
					}

				}
			}

		}
		// 數據接收分析处理
		public synchronized void parseData(byte[] cmd, int length) {
			// Only the bytes actually read are copied, so the hex string covers exactly this
			// chunk.
			byte[] cmds = new byte[length];
			System.arraycopy(cmd, 0, cmds, 0, length);
            String note = DataChange.bytesToHexString2(cmds);
			Log.i("TAG","<"+note+">");
			if(note.startsWith("55DD")){
                if(emergencyInterface!=null){
                	
                }
            }else if(note.startsWith("55EE")){
                if (get3gWeatherInterface!=null){
                	
				}
            }else if(note.startsWith("55FF")){
                try {
                        if(commonInterface!=null) {
                            // Hex characters 4 to 6 are byte 2, a length that is only logged;
                            // characters 6 to 14 are bytes 3 to 6, read as one big-endian number
                            // and kept as its decimal string for the sender id.
                            int leng = Integer.parseInt(note.substring(4, 6), 16);
                            String idCard = String.valueOf(Integer.parseInt(note.substring(6, 14), 16));
                            Log.i("TAG",leng+" "+idCard);
                            Log.i("TAG",new String(cmds,7,length-8,"GBK"));
                            // The text is bytes 7 through length-2 decoded as GBK, leaving out the
                            // final byte; a 20-byte frame gives 12 bytes, indexes 7 to 18.
                            String message = new String(cmds,7,length-8,"GBK");
                            BDMessage bdMessage = new BDMessage();
                            bdMessage.setUser_phone(idCard);
                            bdMessage.setUser_msg(message);
                            // The message is stamped with the time of receipt, not a time taken
                            // from the frame.
                            bdMessage.setUser_time(FileUti.getInstance().getCurrentTime());
                            commonInterface.get3GCommon(bdMessage);
                        }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

		}

		/**
		 * Closes the input stream, the output stream and the socket in that order, nulling each;
		 * write and run then see the null socket as closed.
		 */
		public void cancel() {
			try {

				if (inputStream != null) {
					inputStream.close();
					inputStream = null;
				}
				if (outputStream != null) {
					outputStream.close();
					outputStream = null;
				}

				if (socket != null) {
					socket.close();
					socket = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
