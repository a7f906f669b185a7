/*
 * Groups device event callbacks under the empty marker type BigDipperEventListener. Each nested
 * sub-interface extends it, so any of them can be held as that one type. Each sub-interface covers
 * one event family: link state, received messages, $FKI feedback, card, beam, power, serial
 * number, position and settings replies. A class may implement several sub-interfaces to hear
 * several families. The interfaces carry no state and no default methods, so an implementer must
 * supply every method.
 */
package test.radar.protocal;

import android.bluetooth.BluetoothDevice;

import test.radar.protocal.bean.rd.BigDipperBeam;
import test.radar.protocal.bean.rd.BigDipperCardInfo;
import test.radar.protocal.bean.rd.BigDipperMessageInfo;
import test.radar.protocal.bean.rn.BigDipperRNSSLocationIncludeSpeed;
import test.radar.protocal.bean.rn.BigDipperRNSSLocationNoSpeed;
import test.radar.protocal.data.BDCenter;
import test.radar.protocal.data.BDPower;
import test.radar.protocal.data.BDSavePower;
import test.radar.protocal.data.BDsos;

/**
 * 北斗设备事件监听（BigDipperCustomBluetoothManager按类型分发）
 */
public interface BigDipperEventListener {

	/* 蓝牙连接状态 */
	interface BluetoothStatusListener extends BigDipperEventListener {
		void bluetoothNone();

		void bluetoothListening();

		void bluetoothConnecting(boolean isConnect);

		/**
		 * Unlike bluetoothConnecting, this callback also carries the BluetoothDevice involved.
		 */
		void bluetoothConnected(boolean isConnect, BluetoothDevice device);
	}

	/* 接收短消息 $TXR */
	interface BigDipperMessageListener extends BigDipperEventListener {
		void onReceivedMessage(BigDipperMessageInfo messageInfo);

		/**
		 * Delivers raw bytes rather than a parsed BigDipperMessageInfo, so decoding is left to the
		 * implementer.
		 */
		void getBdpaseDataPictureIntercface(byte[] data);
	}

	/* 反馈信息 $FKI */
	interface BigDipperFKIListener extends BigDipperEventListener {
		void onTime(int time);

		void onSystemLauncher();

		void onSilence();

		void onPower();

		/**
		 * Reports a command string together with a boolean result flag, instead of having a
		 * separate callback per command.
		 */
		void onCmd(String cmd, boolean result);
	}

	/* 卡片信息 $ICI */
	interface LocalInfoListener extends BigDipperEventListener {
		void onCardInfo(BigDipperCardInfo cardInfo);
	}

	/* 波束状态 $BSI */
	interface BigDipperBeamStatusListener extends BigDipperEventListener {
		void onBeamStatus(BigDipperBeam beam);
	}

	/* 电量信息 */
	interface BDPowerInformationListener extends BigDipperEventListener {
		void getPowerInformation(BDPower bdPower);
	}

	/* 序列号 $XHM */
	interface SerialNum extends BigDipperEventListener {
		void onGetSerialNum(String receiver);
	}

	/* 定位信息 $GGA，按GP/GN/BD分发 */
	interface BigDipperRNSSLocationNoIncludeSpeedListener extends BigDipperEventListener {
		void onGPLocation(BigDipperRNSSLocationNoSpeed location);

		void onGNLocation(BigDipperRNSSLocationNoSpeed location);

		void onBDLocation(BigDipperRNSSLocationNoSpeed location);
	}

	/* 含速度的定位信息 */
	interface BigDipperRNSSLocationIncludeSpeedListener extends BigDipperEventListener {
		/**
		 * Mirrors the GP/GN/BD split of the no-speed listener but passes
		 * BigDipperRNSSLocationIncludeSpeed.
		 */
		void GPSonLocation(BigDipperRNSSLocationIncludeSpeed location);

		void GNonLocation(BigDipperRNSSLocationIncludeSpeed location);

		void BDonLocation(BigDipperRNSSLocationIncludeSpeed location);
	}

	/* SOS设置信息 */
	interface BdSOSInformationListener extends BigDipperEventListener {
		void getSOSInformation(BDsos bdCenter);
	}

	/* 节电设置信息 */
	interface BdPowerSaveInformationListener extends BigDipperEventListener {
		void getPowerSaveInformation(BDSavePower bdCenter);
	}

	/* 信息中心设置信息 */
	interface BdCenterInformationListener extends BigDipperEventListener {
		void getCenterInformation(BDCenter bdCenter);
	}
}
