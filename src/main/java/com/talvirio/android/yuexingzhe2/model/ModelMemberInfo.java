/*
 * Holds one member record: personal and car text fields, several image strings, dates as strings,
 * an int grade, status, expiry status and sex, and three nested objects, a ModelCarDisplacement, a
 * ModelUserInfo and a Model4SInfo. Setters store each value or reference as given.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class ModelMemberInfo {
	private String carColor;
	private String memeberName;
	private int memeberGrade;
	/**
	 * The nested objects are kept by reference; changing the object passed in changes what this
	 * record holds.
	 */
	private ModelCarDisplacement carDisplacement;
	private ModelUserInfo modelYXZUserInfo;
	/**
	 * checkTime, openTime and effectiveTime are unparsed strings, so comparing them as text only
	 * orders them correctly when their format sorts that way.
	 */
	private String checkTime;
	private String openTime;
	private String effectiveTime;
	private String memberCode;
	/**
	 * memberStatus and memberExpireStatus are separate ints; nothing here ties one to the other.
	 */
	private int memberStatus;
	private Model4SInfo model4sInfo;
	private int memberExpireStatus;
	/**
	 * Reads 0 when never set.
	 */
	private int memberSex;
	/**
	 * The five image fields hold strings, not decoded image data.
	 */
	private String memberImage;
	private String xszImage;
	private String jszImage;
	private String cldjzImage;
	private String sfzImage;
	private String address;
	private String carLicene;
	private String suffixNum;
	private String engineNum;

	public void setCarColor(String carColor) {
		this.carColor = carColor;
	}

	public void setMemeberName(String memeberName) {
		this.memeberName = memeberName;
	}

	public void setMemeberGrade(int memeberGrade) {
		this.memeberGrade = memeberGrade;
	}

	public void setCarDisplacement(ModelCarDisplacement carDisplacement) {
		this.carDisplacement = carDisplacement;
	}

	public void setModelYXZUserInfo(ModelUserInfo modelYXZUserInfo) {
		this.modelYXZUserInfo = modelYXZUserInfo;
	}

	public void setCheckTime(String checkTime) {
		this.checkTime = checkTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public void setEffectiveTime(String effectiveTime) {
		this.effectiveTime = effectiveTime;
	}

	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
	}

	public void setMemberStatus(int memberStatus) {
		this.memberStatus = memberStatus;
	}

	public void setModel4sInfo(Model4SInfo model4sInfo) {
		this.model4sInfo = model4sInfo;
	}

	public void setMemberExpireStatus(int memberExpireStatus) {
		this.memberExpireStatus = memberExpireStatus;
	}

	public void setMemberSex(int memberSex) {
		this.memberSex = memberSex;
	}

	public void setMemberImage(String memberImage) {
		this.memberImage = memberImage;
	}

	public void setXszImage(String xszImage) {
		this.xszImage = xszImage;
	}

	public void setJszImage(String jszImage) {
		this.jszImage = jszImage;
	}

	public void setCldjzImage(String cldjzImage) {
		this.cldjzImage = cldjzImage;
	}

	public void setSfzImage(String sfzImage) {
		this.sfzImage = sfzImage;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCarLicene(String carLicene) {
		this.carLicene = carLicene;
	}

	public void setSuffixNum(String suffixNum) {
		this.suffixNum = suffixNum;
	}

	public void setEngineNum(String engineNum) {
		this.engineNum = engineNum;
	}
}
