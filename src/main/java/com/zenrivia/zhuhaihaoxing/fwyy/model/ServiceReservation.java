/*
 * Carries one service reservation through the booking flow: the chosen business, the vehicle and
 * applicant details, the office and time slot, and the id returned after submission. It implements
 * Parcelable so it can travel between screens in an Intent. writeToParcel and
 * CREATOR.createFromParcel move the same eighteen values in the same order, one int followed by
 * seventeen strings, and that order is the only contract between them.
 */
package com.zenrivia.zhuhaihaoxing.fwyy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务预约 Bean类
 */
public class ServiceReservation implements Parcelable {

	/**
	 * The only int field, so it is written first with writeInt and read back first with readInt.
	 */
	private int selectType;// 选择类型
	private String reservationType;// 业务预约类型
	private String reservationKey;// 业务预约key值
	private String reservationBszn;// 业务预约标识
	private String reservationTitle;// 业务预约名称

	private String carTypeId;// 号牌种类
	private String carTypeName;// 类别名称
	private String carNum;// 号牌号码
	private String idCard;// 证件号码
	private String idCardName;// 证件类型
	private String phoneNum;// 电话号码

	private String makeUnit;// 预约单位
	private String makeUnitNum;// 单位编号
	private String makeUnitAddress;// 预约地址

	private String makeDate;// 预约日期
	private String makeTime;// 预约时间
	private String makeTimeKey;// 预约时间key值
	/**
	 * Stays null until setId is called, and it is parcelled last.
	 */
	private String id;// 提交业务预约后的返回的id

	public int getSelectType() {
		return selectType;
	}

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	public String getReservationType() {
		return reservationType;
	}

	public void setReservationType(String reservationType) {
		this.reservationType = reservationType;
	}

	public String getReservationKey() {
		return reservationKey;
	}

	public void setReservationKey(String reservationKey) {
		this.reservationKey = reservationKey;
	}

	public String getReservationBszn() {
		return reservationBszn;
	}

	public void setReservationBszn(String reservationBszn) {
		this.reservationBszn = reservationBszn;
	}

	public String getReservationTitle() {
		return reservationTitle;
	}

	public void setReservationTitle(String reservationTitle) {
		this.reservationTitle = reservationTitle;
	}

	public String getCarTypeId() {
		return carTypeId;
	}

	public void setCarTypeId(String carTypeId) {
		this.carTypeId = carTypeId;
	}

	public String getCarTypeName() {
		return carTypeName;
	}

	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getIdCardName() {
		return idCardName;
	}

	public void setIdCardName(String idCardName) {
		this.idCardName = idCardName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getMakeUnit() {
		return makeUnit;
	}

	public void setMakeUnit(String makeUnit) {
		this.makeUnit = makeUnit;
	}

	public String getMakeUnitNum() {
		return makeUnitNum;
	}

	public void setMakeUnitNum(String makeUnitNum) {
		this.makeUnitNum = makeUnitNum;
	}

	public String getMakeUnitAddress() {
		return makeUnitAddress;
	}

	public void setMakeUnitAddress(String makeUnitAddress) {
		this.makeUnitAddress = makeUnitAddress;
	}

	public String getMakeDate() {
		return makeDate;
	}

	public void setMakeDate(String makeDate) {
		this.makeDate = makeDate;
	}

	public String getMakeTime() {
		return makeTime;
	}

	public void setMakeTime(String makeTime) {
		this.makeTime = makeTime;
	}

	public String getMakeTimeKey() {
		return makeTimeKey;
	}

	public void setMakeTimeKey(String makeTimeKey) {
		this.makeTimeKey = makeTimeKey;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	// 将Parcelable实例作为值传递给Intent对象时，会被转换为Parcel类型
	// 接受Parcel对象中的数据和接口中数据的顺序必须是一致的
	public static final Parcelable.Creator<ServiceReservation> CREATOR = new Parcelable.Creator<ServiceReservation>() {

		// 读数据和写数据要一致
		public ServiceReservation createFromParcel(Parcel source) {
			// Builds a blank instance and fills it through the setters in exactly the order
			// writeToParcel wrote the values. Moving or adding one read shifts every later field;
			// for example, swapping the carNum and idCard reads would put the plate number into
			// idCard.
			ServiceReservation serReservation = new ServiceReservation();
			serReservation.setSelectType(source.readInt());
			serReservation.setReservationType(source.readString());
			serReservation.setReservationKey(source.readString());
			serReservation.setReservationBszn(source.readString());
			serReservation.setReservationTitle(source.readString());
			serReservation.setCarTypeId(source.readString());
			serReservation.setCarTypeName(source.readString());
			serReservation.setCarNum(source.readString());
			serReservation.setIdCard(source.readString());
			serReservation.setIdCardName(source.readString());
			serReservation.setPhoneNum(source.readString());
			serReservation.setMakeUnit(source.readString());
			serReservation.setMakeUnitNum(source.readString());
			serReservation.setMakeUnitAddress(source.readString());
			serReservation.setMakeDate(source.readString());
			serReservation.setMakeTime(source.readString());
			serReservation.setMakeTimeKey(source.readString());
			// readString returns null for a value written as null, so unset fields come back as
			// null after the round trip.
			serReservation.setId(source.readString());
			return serReservation;
		}

		// Used when unparcelling arrays of reservations; it only allocates the array, leaving
		// every slot null.
		public ServiceReservation[] newArray(int size) {
			return new ServiceReservation[size];
		}
	};

	public int describeContents() {
		// 0 means the parcel carries no file descriptors, which holds because every field here is
		// an int or a String.
		return 0;
	}

	// 这个方法中要写入 一个或者多个字段
	// 将当前对象封装到Parcel事物中，可在Intent中传递数据
	// 写数据的顺序一定要和读取数据的顺序一致
	public void writeToParcel(Parcel dest, int flags) {
		// flags is not used; the int goes first to match the first read in createFromParcel.
		dest.writeInt(selectType);
		dest.writeString(reservationType);
		dest.writeString(reservationKey);
		dest.writeString(reservationBszn);
		dest.writeString(reservationTitle);
		dest.writeString(carTypeId);
		dest.writeString(carTypeName);
		dest.writeString(carNum);
		dest.writeString(idCard);
		dest.writeString(idCardName);
		dest.writeString(phoneNum);
		dest.writeString(makeUnit);
		dest.writeString(makeUnitNum);
		dest.writeString(makeUnitAddress);
		dest.writeString(makeDate);
		dest.writeString(makeTime);
		dest.writeString(makeTimeKey);
		// Any new field must be written here and read in createFromParcel at the same position, or
		// every read after it is misaligned.
		dest.writeString(id);
	}

	@Override
	public String toString() {
		// Lists all eighteen fields in declaration order, which is also their parcel order.
		return "ServiceReservation [selectType=" + selectType + ", reservationType=" + reservationType + ", reservationKey=" + reservationKey + ", reservationBszn=" + reservationBszn
				+ ", reservationTitle=" + reservationTitle + ", carTypeId=" + carTypeId + ", carTypeName=" + carTypeName + ", carNum=" + carNum + ", idCard=" + idCard + ", idCardName="
				+ idCardName + ", phoneNum=" + phoneNum + ", makeUnit=" + makeUnit + ", makeUnitNum=" + makeUnitNum + ", makeUnitAddress=" + makeUnitAddress + ", makeDate=" + makeDate
				+ ", makeTime=" + makeTime + ", makeTimeKey=" + makeTimeKey + ", id=" + id + "]";
	}

}
