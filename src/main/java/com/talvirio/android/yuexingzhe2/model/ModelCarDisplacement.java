/*
 * Holds one displacement option as an int id, a code and a display name; setters store each value
 * as given with no checks.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class ModelCarDisplacement {
	private int carDisplacementId;
	private String displacementCode;
	private String displacementName;

	public void setCarDisplacementId(int carDisplacementId) {
		this.carDisplacementId = carDisplacementId;
	}

	public void setDisplacementCode(String displacementCode) {
		this.displacementCode = displacementCode;
	}

	public void setDisplacementName(String displacementName) {
		this.displacementName = displacementName;
	}
}
