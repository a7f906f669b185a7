package test.leike.activity.base;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import com.midelor.data.NorthData;

import test.leike.util.Sputil;

/**
 * 北斗卡信息（卡号、服务频度、上次发送时间）和蓝牙连接请求的全进程总线
 */
public class BDManager {
	private static BDManager instance;

	private final List<BTRequestListener> btRequestListeners = new ArrayList<BTRequestListener>();
	// 服务频度（秒）
	private int cardRF;
	private String idCard;
	// 记录上次发送时间的存储
	private Sputil sputil;

	/* 请求连接指定地址的蓝牙设备 */
	public interface BTRequestListener {
		void onBTRequested(String mac);
	}

	private BDManager() {
	}

	public static synchronized BDManager getInstance(Context context) {
		if (instance == null) {
			instance = new BDManager();
		}
		return instance;
	}

	public synchronized void addBTRequestListener(BTRequestListener listener) {
		if (!btRequestListeners.contains(listener)) {
			btRequestListeners.add(listener);
		}
	}

	public void notifyBTRequest(String mac) {
		List<BTRequestListener> copy;
		synchronized (this) {
			copy = new ArrayList<BTRequestListener>(btRequestListeners);
		}
		for (BTRequestListener listener : copy) {
			listener.onBTRequested(mac);
		}
	}

	public void setCardRF(int cardRF) {
		this.cardRF = cardRF;
	}

	public void setIDCard(String idCard) {
		this.idCard = idCard;
	}

	public String getIDCard() {
		return idCard;
	}

	/**
	 * 记录发送时间（毫秒），保存在NorthData.SENT_TIME下
	 */
	public void setSentTime(long millis, Sputil sputil) {
		this.sputil = sputil;
		sputil.setValue(NorthData.SENT_TIME, String.valueOf(millis));
	}

	/**
	 * 还需等待的秒数：服务频度减去距上次发送的秒数，不大于0可以发送
	 */
	public long checkSentTime() {
		if (sputil == null) {
			return 0;
		}
		long sent = Long.parseLong(sputil.getValue(NorthData.SENT_TIME, "0"));
		return cardRF - (System.currentTimeMillis() - sent) / 1000;
	}
}
