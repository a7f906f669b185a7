/*
 * Holds one beam-analysis result per instance, a response beam id and an access time-lag id, both
 * 0 until set. The beam-number array is kept in a static field, so every instance reads and writes
 * the same array.
 */
package test.radar.protocal.bean.rd;

/**
 * 波束配置
 * 
 *
 */
public class BigDipperBeam {
	// 波束个数
	private static final int BEAM_ARRAY_LENGTH = 10;

	// 分析结果，波束应答id
	private int mResponseBeamId;
	// 分析结果，波束允许接入延迟
	private int mTimeLagId;
	// 波束号（所有实例共享）
	private static int[] beamWaves = null;	

	/* -------------getter/setter-------------- */
	public int getResponseBeamId() {
		return mResponseBeamId;
	}

	public void setResponseBeamId(int mResponseBeamId) {
		this.mResponseBeamId = mResponseBeamId;
	}

	public int getTimeLagId() {
		return mTimeLagId;
	}

	public void setTimeLagId(int mTimeLagId) {
		this.mTimeLagId = mTimeLagId;
	}

	/**
	 * @return the beamWaves
	 */
	public int[] getBeamWaves() {
		// Returns the shared static reference, which stays null until some instance calls
		// setBeamWaves.
		return beamWaves;
	}

	/**
	 * @param beamWaves
	 *            the beamWaves to set
	 */
	public void setBeamWaves(int[] beamWaves) {
		// Writes the static field through the class name, so this replaces the array for every
		// instance; the reference is stored as given, without a copy.
		BigDipperBeam.beamWaves = beamWaves;
	}
}
