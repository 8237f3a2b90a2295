/*
 * Converts ksoap2 SoapObject responses from the web service into the app's model objects, through
 * static methods that share no fields and keep no state. Each reader looks a field up by name with
 * hasProperty and getPropertyAsString and parses numbers with Integer, Long, Float or Double. A
 * missing field then gets a default, or, where the reader also rejects the literal text anyType{},
 * stays unset. Result methods first turn a nested returnInfo block into a ModelReturnInfo through
 * getReturnInfo and then read the payload. Repeated records are mostly found by scanning the
 * top-level properties by index, in one of three ways: a named property acts as a marker, a named
 * property acts as a template whose property names a candidate must match, or status and paging
 * nodes are skipped. For null or property-less input most readers return null; some catch
 * exceptions and return what they built so far, while others let cast and parse errors reach the
 * caller.
 */
package com.talvirio.android.yuexingzhe2.util;

import com.talvirio.android.yuexingzhe2.model.ActivityInfo;
import com.talvirio.android.yuexingzhe2.model.ActivityShip;
import com.talvirio.android.yuexingzhe2.model.AdInfo;
import com.talvirio.android.yuexingzhe2.model.AdResult;
import com.talvirio.android.yuexingzhe2.model.BackOrderInfo;
import com.talvirio.android.yuexingzhe2.model.BrandInfo;
import com.talvirio.android.yuexingzhe2.model.CameraInfo;
import com.talvirio.android.yuexingzhe2.model.Car4SInfo;
import com.talvirio.android.yuexingzhe2.model.Car4SInfoResult;
import com.talvirio.android.yuexingzhe2.model.Car4SUserInfo;
import com.talvirio.android.yuexingzhe2.model.Car4SUserInfoResult;
import com.talvirio.android.yuexingzhe2.model.CarInfo;
import com.talvirio.android.yuexingzhe2.model.CarSeries;
import com.talvirio.android.yuexingzhe2.model.FullImage;
import com.talvirio.android.yuexingzhe2.model.IllegalInfo;
import com.talvirio.android.yuexingzhe2.model.IllegalModel;
import com.talvirio.android.yuexingzhe2.model.IllegalsInfoResult;
import com.talvirio.android.yuexingzhe2.model.MagicUserAuth;
import com.talvirio.android.yuexingzhe2.model.MagicUserAuthResult;
import com.talvirio.android.yuexingzhe2.model.MemberServiceInfo;
import com.talvirio.android.yuexingzhe2.model.MerchantPreferentialInfo;
import com.talvirio.android.yuexingzhe2.model.MerchantType;
import com.talvirio.android.yuexingzhe2.model.MessageResult;
import com.talvirio.android.yuexingzhe2.model.Model4SInfo;
import com.talvirio.android.yuexingzhe2.model.ModelCamereImage;
import com.talvirio.android.yuexingzhe2.model.ModelCarDisplacement;
import com.talvirio.android.yuexingzhe2.model.ModelCompanyInfo;
import com.talvirio.android.yuexingzhe2.model.ModelGaoSuLuKuang;
import com.talvirio.android.yuexingzhe2.model.ModelMemberInfo;
import com.talvirio.android.yuexingzhe2.model.ModelNotice;
import com.talvirio.android.yuexingzhe2.model.ModelReturnInfo;
import com.talvirio.android.yuexingzhe2.model.ModelRoadEventInfo;
import com.talvirio.android.yuexingzhe2.model.ModelTicketOrders;
import com.talvirio.android.yuexingzhe2.model.ModelUserInfo;
import com.talvirio.android.yuexingzhe2.model.SnapshotInfo;
import com.talvirio.android.yuexingzhe2.model.SpeedTopResult;
import com.talvirio.android.yuexingzhe2.model.TakeOder;
import com.talvirio.android.yuexingzhe2.model.TravelTax;
import com.talvirio.android.yuexingzhe2.model.UnionPayPurchaseInfo;
import com.talvirio.android.yuexingzhe2.model.ViolateInfo;
import com.talvirio.android.yuexingzhe2.model.ViolateInfoResult;
import com.talvirio.android.yuexingzhe2.model.ViolateOrder;
import com.talvirio.android.yuexingzhe2.model.YXZUserInfo;
import com.talvirio.android.yuexingzhe2.model.modelBrandInfo;
import com.talvirio.android.yuexingzhe2.model.modelCar4sInfo;
import com.talvirio.android.yuexingzhe2.model.modelHightWayCamera;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * webService带返回值对象soapObject转化为model
 * 
 * 
 */
public class UtilSoapObjectToModel {
	/**
	 * 通知信息SoapObject转化为数组
	 * 
	 * @param obj
	 * @return 对象数组
	 */
	@SuppressWarnings("unchecked")
	public static List<ModelNotice> convertSoapObjectToNoticeList(Object obj) {
		// Expects obj to be a java.util.List whose items are SoapObjects; null input gives null,
		// and anything else gives a new list. A ClassCastException is swallowed, whether obj is
		// not a List or an item is not a SoapObject, so the caller gets the items converted before
		// the failure, possibly none. An item with no properties adds a null entry, because
		// convertSoapObjectToNotice returns null for it.
		List<ModelNotice> noticesList = null;
		if (obj == null) {
			noticesList = null;
		} else {
			noticesList = new ArrayList<ModelNotice>();
			try {
				List<Object> objs = (List<Object>) obj;
				for (Object o : objs) {
					noticesList.add(convertSoapObjectToNotice((SoapObject) o));
				}
			} catch (ClassCastException e) {
			}
		}

		return noticesList;
	}

	/**
	 * 通知info
	 */
	private static ModelNotice convertSoapObjectToNotice(SoapObject obj) {
		// Returns null for a null or property-less object. Otherwise every missing notice property
		// becomes an empty string, so a caller can tell absence only from a null object, not from
		// a single field. All six values stay strings, noticeNum included.
		ModelNotice model = null;
		if (obj != null && obj.getPropertyCount() > 0) {
			model = new ModelNotice();
			model.setNoticeTime(obj.hasProperty("noticeTime") ? obj
					.getPropertyAsString("noticeTime") : "");
			model.setNoticeContent(obj.hasProperty("noticeContent") ? obj
					.getPropertyAsString("noticeContent") : "");
			model.setNoticeMobile(obj.hasProperty("noticeMobile") ? obj
					.getPropertyAsString("noticeMobile") : "");
			model.setNoticeNum(obj.hasProperty("noticeNum") ? obj
					.getPropertyAsString("noticeNum") : "");
			model.setNoticeTopic(obj.hasProperty("noticeTopic") ? obj
					.getPropertyAsString("noticeTopic") : "");
			model.setNoticeType(obj.hasProperty("noticeType") ? obj
					.getPropertyAsString("noticeType") : "");
		}
		return model;
	}

	/**
	 * webService返回SoapObject转化为FullImage
	 * 
	 * @param obj
	 * @return 对象 FullImage
	 */
	public static List<FullImage> convertSoapObjectToFullImages(Object obj) {
		// Null input gives null; other input gives a list that stays empty unless a diagramList
		// property is present. diagramList acts only as a marker: the loop then walks every
		// top-level property of the response by index, not the children of diagramList.
		List<FullImage> fullImageList = null;
		if (obj == null) {
			fullImageList = null;
		} else {
			fullImageList = new ArrayList<FullImage>();
			try {
				SoapObject soapObj = (SoapObject) obj;
				if (soapObj.hasProperty("diagramList")) {
					int count = soapObj.getPropertyCount();
					for (int i = 0; i < count; i++) {
						// Nested SoapObjects are skipped and only scalar values are turned to text
						// and tested, so a nested block never becomes an image.
						if (!(soapObj.getProperty(i) instanceof SoapObject)) {
							String url = soapObj.getProperty(i).toString();
							// Only text beginning with http becomes a FullImage, and a value
							// beginning with https passes the same test; other scalar values such
							// as counts are ignored.
							if (url.startsWith("http")) {
								FullImage mFullImage = new FullImage();
								// The image code is the file name after the last slash, cut at the
								// first underscore. A value ending in /AB12_3.jpg gives AB12, and
								// one ending in /AB12.jpg, with no underscore, gives the whole
								// name AB12.jpg.
								mFullImage.setImageCode(url
										.substring(url.lastIndexOf("/") + 1)
										.split("_")[0]);
								// Spaces are escaped only after the code is taken, so the code
								// keeps any spaces while the stored URL has each space replaced by
								// %20; no other character is changed.
								url = url.replaceAll(" ", "%20");
								mFullImage.setImageUrl(url);
								fullImageList.add(mFullImage);
							}
						}
					}
				}
			} catch (Exception e) {

			}

		}
		return fullImageList;
	}

	/**
	 * webService带返回值对象soapObject转化为model
	 * 
	 * @param obj
	 * @return 对象集合
	 */
	public static List<ModelCompanyInfo> convertSoapObjectToCompanInfoList(
			Object obj) {
		// Null input gives null, and a non-null object gives a list that stays empty unless
		// companyList is present. As in convertSoapObjectToFullImages, companyList is only a
		// marker, and each top-level property, taken by index, is read as one company.
		List<ModelCompanyInfo> companyList = null;
		if (obj == null) {
			companyList = null;
		} else {
			companyList = new ArrayList<ModelCompanyInfo>();
			ModelCompanyInfo model;
			try {
				SoapObject soapObj = (SoapObject) obj;
				if (soapObj.hasProperty("companyList")) {
					int count = soapObj.getPropertyCount();
					for (int i = 0; i < count; i++) {
						// Every top-level property is cast to SoapObject. The first one that is
						// not a SoapObject, or the first company whose numeric fields fail to
						// parse, throws into the catch below, which prints the trace and leaves
						// the list holding the companies read before it.
						model = convertSoapObjectToCompanInfo((SoapObject) soapObj
								.getProperty(i));
						companyList.add(model);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return companyList;
	}

	/**
	 * 公司info
	 */
	private static ModelCompanyInfo convertSoapObjectToCompanInfo(
			SoapObject obj) {
		// Builds a company only from a non-empty object; text fields fall back to an empty string,
		// and comid and dateline fall back to 0 when absent.
		ModelCompanyInfo model = null;
		if (obj != null && obj.getPropertyCount() > 0) {
			model = new ModelCompanyInfo();
			model.setAddress(obj.hasProperty("address") ? obj
					.getPropertyAsString("address") : "");
			model.setCity(obj.hasProperty("city") ? obj
					.getPropertyAsString("city") : "");
			model.setComid(obj.hasProperty("comid") ? Integer.parseInt(obj
					.getPropertyAsString("comid")) : 0);
			model.setContent(obj.hasProperty("content") ? obj
					.getPropertyAsString("content") : "");
			model.setCountry(obj.hasProperty("country") ? obj
					.getPropertyAsString("country") : "");
			model.setDateline(obj.hasProperty("dateline") ? Integer
					.parseInt(obj.getPropertyAsString("dateline")) : 0);
			model.setGuidepic(obj.hasProperty("guidepic") ? obj
					.getPropertyAsString("guidepic") : "");
			model.setImage(obj.hasProperty("image") ? obj
					.getPropertyAsString("image") : "");
			// Unlike the fields around them, id, isoffset, level and recommand are read with no
			// presence check. Each must hold int text; otherwise an exception leaves this method,
			// and in convertSoapObjectToCompanInfoList it ends the company list at that entry.
			model.setID(Integer.parseInt(obj.getPropertyAsString("id")));
			model.setIsoffset(Integer.parseInt(obj
					.getPropertyAsString("isoffset")));
			model.setLat(obj.hasProperty("lat") ? obj
					.getPropertyAsString("lat") : "");
			model.setLevel(Integer.parseInt(obj.getPropertyAsString("level")));
			model.setLng(obj.hasProperty("lng") ? obj
					.getPropertyAsString("lng") : "");
			model.setName(obj.hasProperty("name") ? obj
					.getPropertyAsString("name") : "");
			model.setProvince(obj.hasProperty("province") ? obj
					.getPropertyAsString("province") : "");

			model.setRecommand(Integer.parseInt(obj
					.getPropertyAsString("recommand")));
			model.setTag(obj.hasProperty("tag") ? obj
					.getPropertyAsString("tag") : "");
			model.setTelephone(obj.hasProperty("telephone") ? obj
					.getPropertyAsString("telephone") : "");
		}
		return model;
	}

	/**
	 * 返回信息转化为对象
	 * 
	 * @param obj
	 * @return
	 */
	public static ModelReturnInfo getReturnInfo(SoapObject obj) {
		// Turns the status block that the result methods in this class read under returnInfo into
		// a ModelReturnInfo. Every field is text and defaults to an empty string; a null or
		// property-less block gives null.
		ModelReturnInfo mSRVReturnInfo = null;
		if (obj != null && obj.getPropertyCount() > 0) {
			mSRVReturnInfo = new ModelReturnInfo();
			mSRVReturnInfo.setReturnCode(obj.hasProperty("returnCode") ? obj
					.getPropertyAsString("returnCode") : "");
			mSRVReturnInfo.setReturnTime(obj.hasProperty("returnTime") ? obj
					.getPropertyAsString("returnTime") : "");
			mSRVReturnInfo.setUserSdn(obj.hasProperty("userSdn") ? obj
					.getPropertyAsString("userSdn") : "");
			mSRVReturnInfo.setReturnMsg(obj.hasProperty("returnMsg") ? obj
					.getPropertyAsString("returnMsg") : "");
		}
		return mSRVReturnInfo;
	}

	/**
	 * getUnionPayPurchaseInfo UnionPayPurchaseInfo
	 * 
	 * @param obj
	 * @return UnionPayPurchaseInfo
	 */
	public static UnionPayPurchaseInfo getUnionPayPurchaseInfo(SoapObject obj) {
		// Null or empty input gives null; otherwise orderNo, orderTime and tn are copied as text,
		// each defaulting to an empty string.
		UnionPayPurchaseInfo mUnionPayPurchaseInfo = null;
		if (obj != null && obj.getPropertyCount() > 0) {
			mUnionPayPurchaseInfo = new UnionPayPurchaseInfo();
			mUnionPayPurchaseInfo.setOrderNo(obj.hasProperty("orderNo") ? obj
					.getPropertyAsString("orderNo") : "");
			mUnionPayPurchaseInfo.setOrderTime(obj.hasProperty("orderTime") ? obj
					.getPropertyAsString("orderTime") : "");
			mUnionPayPurchaseInfo.setTn(obj.hasProperty("tn") ? obj
					.getPropertyAsString("tn") : "");
		}
		return mUnionPayPurchaseInfo;
	}

	/**
	 * @param obj
	 * @return car
	 */
	public static CarInfo convertCarInfo(SoapObject obj) {
		// userGender is the only numeric field. An absent value gives 0, while a present value
		// that is not int text makes Integer.parseInt throw out of this method, since nothing here
		// catches it.
		CarInfo mCarInfo = null;
		if (obj != null && obj.getPropertyCount() > 0) {
			mCarInfo = new CarInfo();
			mCarInfo.setCarLicense(obj.hasProperty("carLicense") ? obj
					.getPropertyAsString("carLicense") : "");
			mCarInfo.setCarNumber(obj.hasProperty("carNumber") ? obj
					.getPropertyAsString("carNumber") : "");
			mCarInfo.setCarType(obj.hasProperty("carType") ? obj
					.getPropertyAsString("carType") : "");
			mCarInfo.setEngineNum(obj.hasProperty("engineNum") ? obj
					.getPropertyAsString("engineNum") : "");
			mCarInfo.setSuffixNum(obj.hasProperty("suffixNum") ? obj
					.getPropertyAsString("suffixNum") : "");
			mCarInfo.setUserGender(obj.hasProperty("userGender") ? Integer
					.parseInt(obj.getPropertyAsString("userGender")) : 0);
			mCarInfo.setUserMobile(obj.hasProperty("userMobile") ? obj
					.getPropertyAsString("userMobile") : "");
			mCarInfo.setUserName(obj.hasProperty("userName") ? obj
					.getPropertyAsString("userName") : "");
		}
		return mCarInfo;
	}

	/**
	 * Maps a flat violation record to IllegalModel, with text fields defaulting to an empty
	 * string. The three amounts capital, overdue and replaceMoney default to -1 rather than 0 when
	 * absent, so a caller can tell a missing amount from a zero one. A present but non-numeric
	 * amount throws NumberFormatException to the caller.
	 */
	public static IllegalModel getIllegal(SoapObject obj) {
		IllegalModel model = null;
		if (obj != null && obj.getPropertyCount() > 0) {
			model = new IllegalModel();
			model.setBreakAddress(obj.hasProperty("breakAddress") ? obj
					.getPropertyAsString("breakAddress") : "");
			model.setBreakRule(obj.hasProperty("breakRule") ? obj
					.getPropertyAsString("breakRule") : "");
			model.setBreakTime(obj.hasProperty("breakTime") ? obj
					.getPropertyAsString("breakTime") : "");
			model.setCapital(obj.hasProperty("capital") ? Float.parseFloat(obj
					.getPropertyAsString("capital")) : -1f);
			model.setCarnum(obj.hasProperty("carnum") ? obj
					.getPropertyAsString("carnum") : "");
			model.setCarType(obj.hasProperty("carType") ? obj
					.getPropertyAsString("carType") : "");
			model.setFrameNum(obj.hasProperty("frameNum") ? obj
					.getPropertyAsString("frameNum") : "");
			model.setIllegalType(obj.hasProperty("illegalType") ? obj
					.getPropertyAsString("illegalType") : "");
			model.setOrderAccess(obj.hasProperty("orderAccess") ? obj
					.getPropertyAsString("orderAccess") : "");
			model.setOrderState(obj.hasProperty("orderState") ? obj
					.getPropertyAsString("orderState") : "");
			model.setOverdue(obj.hasProperty("overdue") ? Float
					.parseFloat(obj.getPropertyAsString("overdue")) : -1f);
			model.setProofID(obj.hasProperty("proofID") ? obj
					.getPropertyAsString("proofID") : "");
			model.setReplaceMoney(obj.hasProperty("replaceMoney") ? Float
					.parseFloat(obj.getPropertyAsString("replaceMoney")) : -1f);
		}
		return model;
	}

	/**
	 * SpeedTopResult
	 * 
	 * @param soap
	 *            SoapObject
	 * @return SpeedTopResult
	 */
	public static SpeedTopResult getSpeedTopResult(SoapObject soap) {
		// Null or property-less input gives null. Otherwise the result object is created before
		// the try, so even when a later step throws, the caller receives it with whatever was set
		// before the failure.
		SpeedTopResult returnInfo = null;
		if (soap == null) {
			returnInfo = null;
		} else if (soap.getPropertyCount() <= 0) {
			returnInfo = null;
		} else {
			returnInfo = new SpeedTopResult();
			try {
				// When returnInfo is absent, rInfo stays a blank ModelReturnInfo and the status is
				// still non-null. When returnInfo is present but has no properties, getReturnInfo
				// returns null and that null is stored. A returnInfo that is not a SoapObject
				// throws ClassCastException into the catch, leaving both the status and the tops
				// unset.
				SoapObject obj = soap.hasProperty("returnInfo") ? (SoapObject) soap
						.getProperty("returnInfo") : null;
				ModelReturnInfo rInfo = new ModelReturnInfo();
				if (obj != null) {
					rInfo = getReturnInfo(obj);
				}
				returnInfo.setReturnInfo(rInfo);
				// The tops values are parsed from the object's text form, not read as properties,
				// so every entry named tops is collected in order. An empty tops value is kept
				// as an empty string.
				returnInfo.setTops(conventListString(soap.toString(), "tops"));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return returnInfo;
	}

	/**
	 * getCar4SUserInfoResult
	 * 
	 * @param soap
	 *            SoapObject
	 * @return Car4SUserInfoResult
	 */
	public static Car4SUserInfoResult getCar4SUserInfoResult(SoapObject soap) {
		// Null or empty input gives null. There is no try here, unlike getSpeedTopResult, so a
		// returnInfo or car4SUserInfo property that is not a SoapObject throws ClassCastException
		// to the caller, and so does a non-numeric number inside the user record.
		Car4SUserInfoResult returnInfo = null;
		if (soap != null && soap.getPropertyCount() > 0) {
			returnInfo = new Car4SUserInfoResult();
			SoapObject obj = soap.hasProperty("returnInfo") ? (SoapObject) soap
					.getProperty("returnInfo") : null;
			// Same status handling as getSpeedTopResult: a blank status when returnInfo is absent,
			// and null when it is present but empty.
			ModelReturnInfo rInfo = new ModelReturnInfo();
			if (obj != null) {
				rInfo = getReturnInfo(obj);
			}
			returnInfo.setReturnInfo(rInfo);
			// car4SUserInfo is optional; when it is absent the result keeps its status and the
			// user stays unset.
			if (soap.hasProperty("car4SUserInfo")) {
				SoapObject car4SUserInfoSoap = (SoapObject) soap
						.getProperty("car4SUserInfo");
				Car4SUserInfo car4SUserInfo = convertSoapObjectToCar4SUserInfo(car4SUserInfoSoap);
				returnInfo.setCar4SUserInfo(car4SUserInfo);
			}
		}
		return returnInfo;
	}

	/**
	 * 4S用户info
	 */
	private static Car4SUserInfo convertSoapObjectToCar4SUserInfo(SoapObject obj) {
		// foursNumber and gender are parsed as int and default to 0 when absent. The nested shop
		// under car4sInfo, if present, is converted by convertSoapObjectToCar4SInfo and is null
		// when that node has no properties.
		Car4SUserInfo model = null;
		if (obj != null && obj.getPropertyCount() > 0) {
			model = new Car4SUserInfo();
			model.setCarBrand(obj.hasProperty("carBrand") ? obj
					.getPropertyAsString("carBrand") : "");
			model.setCarLicense(obj.hasProperty("carLicense") ? obj
					.getPropertyAsString("carLicense") : "");
			model.setCarSeries(obj.hasProperty("carSeries") ? obj
					.getPropertyAsString("carSeries") : "");
			model.setCarVehicle(obj.hasProperty("carVehicle") ? obj
					.getPropertyAsString("carVehicle") : "");
			model.setCertificate(obj.hasProperty("certificate") ? obj
					.getPropertyAsString("certificate") : "");
			model.setFoursNumber(obj.hasProperty("foursNumber") ? Integer
					.parseInt(obj.getPropertyAsString("foursNumber")) : 0);
			model.setGender(obj.hasProperty("gender") ? Integer
					.parseInt(obj.getPropertyAsString("gender")) : 0);

			model.setName(obj.hasProperty("name") ? obj
					.getPropertyAsString("name") : "");
			model.setPhone(obj.hasProperty("phone") ? obj
					.getPropertyAsString("phone") : "");
			model.setSuffixNum(obj.hasProperty("suffixNum") ? obj
					.getPropertyAsString("suffixNum") : "");
			if (obj.hasProperty("car4sInfo")) {
				model.setCar4SInfo(convertSoapObjectToCar4SInfo((SoapObject) obj
						.getProperty("car4sInfo")));
			}
		}
		return model;
	}

	/**
	 * 4S店info
	 */
	private static Car4SInfo convertSoapObjectToCar4SInfo(SoapObject obj) {
		// Shared by convertSoapObjectToCar4SUserInfo and findCar4SInfoList. id, parentId and
		// status default to 0 when absent and throw on non-numeric text; text fields default to an
		// empty string.
		Car4SInfo model = null;
		if (obj != null && obj.getPropertyCount() > 0) {
			model = new Car4SInfo();
			model.setCar4ShortName(obj.hasProperty("car4ShortName") ? obj
					.getPropertyAsString("car4ShortName") : "");
			model.setCar4sName(obj.hasProperty("car4sName") ? obj
					.getPropertyAsString("car4sName") : "");
			model.setCarBrand(obj.hasProperty("carBrand") ? obj
					.getPropertyAsString("carBrand") : "");
			model.setCarSeries(obj.hasProperty("carSeries") ? obj
					.getPropertyAsString("carSeries") : "");
			model.setId(obj.hasProperty("id") ? Integer.parseInt(obj
					.getPropertyAsString("id")) : 0);
			model.setParentId(obj.hasProperty("parentId") ? Integer
					.parseInt(obj.getPropertyAsString("parentId")) : 0);
			model.setStatus(obj.hasProperty("status") ? Integer.parseInt(obj
					.getPropertyAsString("status")) : 0);
			model.setTelephone(obj.hasProperty("telephone") ? obj
					.getPropertyAsString("telephone") : "");
		}
		return model;
	}

	/**
	 * findCar4SInfoList
	 * 
	 * @param soap
	 *            SoapObject
	 * @return Car4SInfoResult
	 */
	public static Car4SInfoResult findCar4SInfoList(SoapObject soap) {
		// Null or empty input gives null. Otherwise the status is handled as in getSpeedTopResult,
		// and the shop list is gathered from repeated top-level elements instead of a container
		// node.
		Car4SInfoResult returnInfo = null;
		if (soap == null || soap.getPropertyCount() <= 0) {
			returnInfo = null;
		} else {
			returnInfo = new Car4SInfoResult();
			SoapObject obj = soap.hasProperty("returnInfo") ? (SoapObject) soap
					.getProperty("returnInfo") : null;
			ModelReturnInfo rInfo = new ModelReturnInfo();
			if (obj != null) {
				rInfo = getReturnInfo(obj);
			}
			returnInfo.setReturnInfo(rInfo);
			List<Car4SInfo> ss = new ArrayList<Car4SInfo>();// 用于存放对象的数组
			int count = soap.getPropertyCount();
			for (int i = 0; i < count; i++) {
				// A fresh PropertyInfo is filled by getPropertyInfo at each index so that the
				// element's name can be read, and the name test is exact and case-sensitive.
				// Example: top-level properties returnInfo, car4SInfo, car4SInfo give a list of
				// two shops in response order, and returnInfo is passed over by name.
				PropertyInfo info = new PropertyInfo();
				soap.getPropertyInfo(i, info);
				if ("car4SInfo".equals(info.getName())) {
					ss.add(convertSoapObjectToCar4SInfo((SoapObject) soap
							.getProperty(i)));
				}
			}
			returnInfo.setCar4SInfo(ss);
		}
		return returnInfo;
	}

	/**
	 * 获取公告、我的消息对象
	 * 
	 * @param soap
	 * @return
	 */
	public static MessageResult findMessages(SoapObject soap) {
		// Null or empty input gives null. Messages sit as repeated top-level elements. The one
		// found by the name list serves as a template, and each top-level element whose property
		// names match it position by position becomes a ModelNotice.
		MessageResult returnInfo = null;
		if (soap == null || soap.getPropertyCount() <= 0) {
			returnInfo = null;
		} else {
			returnInfo = new MessageResult();
			SoapObject obj = soap.hasProperty("returnInfo") ? (SoapObject) soap
					.getProperty("returnInfo") : null;
			ModelReturnInfo rInfo = new ModelReturnInfo();
			if (obj != null) {
				rInfo = getReturnInfo(obj);
			}
			returnInfo.setReturnInfo(rInfo);
			List<ModelNotice> ss = new ArrayList<ModelNotice>();// 用于存放对象的数组
			int count = soap.getPropertyCount();
			// Without a list property the result carries an empty list, not null.
			if (soap.hasProperty("list")) {
				SoapObject s = (SoapObject) soap.getProperty("list");
				for (int i = 0; i < count; i++) {
					// Each top-level property is cast to SoapObject outside any try, so a scalar
					// property at this level ends the call with ClassCastException. The status
					// block passes the cast and is dropped by the checks below unless its property
					// names match the template's.
					SoapObject s1 = (SoapObject) soap.getProperty(i);
					// 属性个数不同,跳过
					if (s.getPropertyCount() != s1.getPropertyCount()) {
						continue;
					}

					// flag stays 0 only when every property of the template has the same name at
					// the same index in the candidate. Example: a template with id, title, content
					// against a candidate with id, content, title fails at index 1, so the
					// candidate is skipped. Any exception while reading names also rejects the
					// candidate. The template is itself a top-level element, so it matches itself
					// and is included.
					int flag = 0;
					for (int k = 0; k < s.getPropertyCount(); k++) {
						try {
							PropertyInfo p1 = new PropertyInfo();
							s.getPropertyInfo(k, p1);
							PropertyInfo p2 = new PropertyInfo();
							s1.getPropertyInfo(k, p2);
							if (!p1.getName().equals(p2.getName())) {
								flag = -1;
								break;
							}
						} catch (Exception e) {
							flag = -1;
							break;
						}
					}

					if (flag == 0) {
						ss.add(convertSoapObjectToMessageInfo((SoapObject) soap
								.getProperty(i)));
					}

				}
			}
			returnInfo.setList(ss);
		}
		return returnInfo;
	}

	/**
	 * 公告info
	 */
	private static ModelNotice convertSoapObjectToMessageInfo(SoapObject obj) {
		// Maps the message schema onto ModelNotice: id becomes noticeId (0 when absent), title
		// becomes the topic, content the content and createTime the time. messageType defaults to
		// 1 rather than an empty string, and the mobile and number fields that
		// convertSoapObjectToNotice fills stay unset.
		ModelNotice model = null;
		if (obj != null && obj.getPropertyCount() > 0) {
			model = new ModelNotice();
			model.setNoticeId(obj.hasProperty("id") ? Integer.parseInt(obj
					.getPropertyAsString("id")) : 0);
			model.setNoticeTopic(obj.hasProperty("title") ? obj
					.getPropertyAsString("title") : "");
			model.setNoticeContent(obj.hasProperty("content") ? obj
					.getPropertyAsString("content") : "");
			model.setNoticeTime(obj.hasProperty("createTime") ? obj
					.getPropertyAsString("createTime") : "");
			model.setNoticeType(obj.hasProperty("messageType") ? obj
					.getPropertyAsString("messageType") : "1");
		}
		return model;
	}

	/**
	 * 获取广告对象
	 * 
	 * @param soap
	 * @return
	 */
	public static AdResult findAdInfos(SoapObject soap) {
		// Works like findMessages, with the same template test, but builds AdInfo entries. An
		// absent list property gives an empty list, and a top-level property that is not a
		// SoapObject throws ClassCastException to the caller.
		AdResult returnInfo = null;
		if (soap == null || soap.getPropertyCount() <= 0) {
			returnInfo = null;
		} else {
			returnInfo = new AdResult();
			SoapObject obj = soap.hasProperty("returnInfo") ? (SoapObject) soap
					.getProperty("returnInfo") : null;
			ModelReturnInfo rInfo = new ModelReturnInfo();
			if (obj != null) {
				rInfo = getReturnInfo(obj);
			}
			returnInfo.setReturnInfo(rInfo);
			List<AdInfo> ss = new ArrayList<AdInfo>();// 用于存放对象的数组
			int count = soap.getPropertyCount();
			if (soap.hasProperty("list")) {
				SoapObject s = (SoapObject) soap.getProperty("list");
				for (int i = 0; i < count; i++) {
					SoapObject s1 = (SoapObject) soap.getProperty(i);
					// 属性个数不同,跳过
					if (s.getPropertyCount() != s1.getPropertyCount()) {
						continue;
					}
					int flag = 0;
					for (int k = 0; k < s.getPropertyCount(); k++) {
						try {
							PropertyInfo p1 = new PropertyInfo();
							s.getPropertyInfo(k, p1);
							PropertyInfo p2 = new PropertyInfo();
							s1.getPropertyInfo(k, p2);
							if (!p1.getName().equals(p2.getName())) {
								flag = -1;
								break;
							}
						} catch (Exception e) {
							flag = -1;
							break;
						}
					}

					if (flag == 0) {
						ss.add(convertSoapObjectToAdInfo((SoapObject) soap
								.getProperty(i)));
					}
				}
			}
			returnInfo.setList(ss);
		}
		return returnInfo;
	}

	/**
	 * 广告info
	 */
	private static AdInfo convertSoapObjectToAdInfo(SoapObject obj) {
		// adType is the only number and defaults to 0; a present but non-numeric value throws out
		// through findAdInfos, which has no catch around the conversion.
		AdInfo model = null;
		if (obj != null && obj.getPropertyCount() > 0) {
			model = new AdInfo();
			model.setAdContent(obj.hasProperty("adContent") ? obj
					.getPropertyAsString("adContent") : "");
			model.setAdType(obj.hasProperty("adType") ? Integer.parseInt(obj
					.getPropertyAsString("adType")) : 0);
			model.setImgUrl(obj.hasProperty("imgUrl") ? obj
					.getPropertyAsString("imgUrl") : "");
			model.setTitle(obj.hasProperty("title") ? obj
					.getPropertyAsString("title") : "");
		}
		return model;
	}

	/**
	 * 获取以；分隔的 key=value 中 key 对应的值
	 * 
	 * @param str
	 * @return
	 */
	private static List<String> conventListString(String str, String key) {
		// Returns a new list, which is empty for a null text or a null key. The text is split at
		// every semicolon, so a value that contains a semicolon is cut there.
		List<String> ss = new ArrayList<String>();
		if (str == null || key == null) {
			return ss;
		}
		String[] s = str.split(";");
		for (int i = 0; i < s.length; i++) {
			// The trim is used only for the comparison: a piece such as ' tops=5' matches. A piece
			// with other text before the key, such as 'x{tops=5', does not match, and neither does
			// one with a space before the equals sign, such as 'tops =5'.
			if (s[i].trim().startsWith(key + "=")) {
				// Only the text between the first and the second "=" is kept, so "tops=A=B" gives
				// "A". A piece "tops=" with nothing after it gives an empty value. The kept text is
				// not trimmed, so spaces before the next ";" stay part of the value.
				s[i] = s[i].split("=", -1)[1];
				ss.add(s[i]);
			}
		}
		return ss;
	}

	/**
	 * magicUserAuth
	 * 
	 * @param soap
	 * @return
	 */
	public static MagicUserAuthResult magicUserAuth(SoapObject soap) {
		// Null or empty input gives null. The status is handled as in getSpeedTopResult, and the
		// optional magicUserAuth node is converted only when present.
		MagicUserAuthResult returnInfo = null;
		if (soap == null || soap.getPropertyCount() <= 0) {
			returnInfo = null;
		} else {
			returnInfo = new MagicUserAuthResult();
			SoapObject obj = soap.hasProperty("returnInfo") ? (SoapObject) soap
					.getProperty("returnInfo") : null;
			ModelReturnInfo rInfo = new ModelReturnInfo();
			if (obj != null) {
				rInfo = getReturnInfo(obj);
			}
			returnInfo.setReturnInfo(rInfo);
			if (soap.hasProperty("magicUserAuth")) {
				returnInfo
						.setMagicUserAuth(convertSoapObjectToMagicInfo((SoapObject) soap
								.getProperty("magicUserAuth")));
			}
		}
		return returnInfo;
	}

	/**
	 * Magic info
	 */
	private static MagicUserAuth convertSoapObjectToMagicInfo(SoapObject obj) {
		// flag uses Boolean.parseBoolean, which gives true only for the text true in any letter
		// case and false for anything else, so unlike userType it never throws. userType defaults
		// to 0 and the two date fields to an empty string.
		MagicUserAuth model = null;
		if (obj != null && obj.getPropertyCount() > 0) {
			model = new MagicUserAuth();
			model.setActivationDate(obj.hasProperty("activationDate") ? obj
					.getPropertyAsString("activationDate") : "");
			model.setEndDate(obj.hasProperty("endDate") ? obj
					.getPropertyAsString("endDate") : "");
			model.setFlag(obj.hasProperty("flag") ? Boolean.parseBoolean(obj
					.getPropertyAsString("flag")) : false);
			model.setUserType(obj.hasProperty("userType") ? Integer
					.parseInt(obj.getPropertyAsString("userType")) : 0);
		}
		return model;
	}
	
	/**
	 * @param obj soapObject
	 * @return model4sInfo
	 */
	public static Model4SInfo convertSoapObjTo4SInfo(SoapObject obj) {
		// Defaults here differ from the rest of the class. Missing names and carSeries become 未知
		// and a missing telephone becomes unknown; customerId, read from parentId, and status
		// default to 1, and id to 0. Numeric fields still throw on non-numeric text.
		Model4SInfo model = null;

		if (obj != null && obj.getPropertyCount() > 0) {
			model = new Model4SInfo();
			model.set_4sName(obj.hasProperty("car4sName") ? obj
					.getPropertyAsString("car4sName") : "未知");
			model.set_4sShortName(obj.hasProperty("car4ShortName") ? obj
					.getPropertyAsString("car4ShortName") : "未知");
			model.setCarSeries(obj.hasProperty("carSeries") ? obj
					.getPropertyAsString("carSeries") : "未知");
			model.setCustomerId(obj.hasProperty("parentId") ? Integer
					.parseInt(obj.getPropertyAsString("parentId")) : 1);
			model.setId(obj.hasProperty("id") ? Integer.parseInt(obj
					.getPropertyAsString("id")) : 0);
			model.setStatus(obj.hasProperty("status") ? Integer.parseInt(obj
					.getPropertyAsString("status")) : 1);
			model.setTel(obj.hasProperty("telephone") ? obj
					.getPropertyAsString("telephone") : "unknown");
			
			// brandInfo is optional, and each of its two fields is copied only when present, so
			// brand name and brand id otherwise stay unset. The brand id is kept as text, not
			// parsed. A brandInfo that is not a SoapObject throws ClassCastException.
			if (obj.hasProperty("brandInfo")) {
				SoapObject soapObj = (SoapObject)obj.getProperty("brandInfo"); 
				if (soapObj.hasProperty("brandName")) {
					model.setBrandName(soapObj.getPropertyAsString("brandName"));
				}
				if (soapObj.hasProperty("id")) {
					model.setBrandId(soapObj.getPropertyAsString("id"));
				}
			}
		}
		return model;
	}

	/**
	 * 车4s对象
	 * 
	 * @param obj
	 * @return all brands info
	 */
	public static List<Model4SInfo> convertSoapObjTo4SInfoList(List<Object> obj) {
		// Null or empty input gives null, not an empty list. Items are converted in order; the
		// first one that is not a SoapObject, or whose numbers fail to parse, ends the loop in the
		// catch, and the items before it are returned. A call with a SoapObject argument resolves
		// to the other convertSoapObjTo4SInfoList, which returns a single Car4SInfo tree.
		List<Model4SInfo> l = new ArrayList<Model4SInfo>();
		if (obj == null) {
			l = null;
		} else if (obj.size() <= 0) {
			l = null;
		} else {
			try {
				for (Object item : obj) {
					l.add(convertSoapObjTo4SInfo((SoapObject) item));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return l;
	}

	/**
	 * @param soapObj
	 * @return List<TravelTax>
	 */
	public static List<TravelTax> convertSoapObjToTicketInfoList(
			SoapObject soapObj) {
		// Null input gives null, while an object with no properties gives an empty list. When
		// tickets exists, each top-level property is converted to a TravelTax by index, whatever
		// its name; when tickets is absent the list stays empty. A top-level property that is not
		// a SoapObject throws ClassCastException to the caller, since nothing here catches it.
		List<TravelTax> ticketInfos = new ArrayList<TravelTax>();
		if (soapObj == null) {
			return null;
		} else {
			int count = soapObj.getPropertyCount();
			for (int i = 0; i < count; i++) {
				if (soapObj.hasProperty("tickets")) {
					SoapObject soapObject = (SoapObject) soapObj
							.getProperty("tickets");
					ticketInfos.add(convertSoapObjToTicketInfo((SoapObject) soapObj.getProperty(i)));
				}
			}
			return ticketInfos;
		}
	}

	/**
	 * Turns one ticket into a TravelTax; null or property-less input gives null. capital and
	 * forfeit default to 0 and the paid fields to an empty string. The forfeit dates and orderFlag
	 * are set only when present and not anyType{}. A parse failure is caught, so capital 12.5
	 * followed by a non-numeric forfeit gives capital 12.5 with every later field unset.
	 */
	public static TravelTax convertSoapObjToTicketInfo(SoapObject soapObj) {
		TravelTax ticketInfo = null;
		if (soapObj == null) {
			ticketInfo = null;
		} else if (soapObj.getPropertyCount() <= 0) {
			ticketInfo = null;
		} else {
			ticketInfo = new TravelTax();
			try {
				ticketInfo.setCapital(soapObj.hasProperty("capital") ? Float
						.parseFloat(soapObj.getPropertyAsString("capital")) : 0);
				ticketInfo.setForfeit(soapObj.hasProperty("forfeit") ? Float
						.parseFloat(soapObj.getPropertyAsString("forfeit")) : 0);

				if (soapObj.hasProperty("forfeitStartDate")
						&& !soapObj.getPropertyAsString("forfeitStartDate")
								.equals("anyType{}")) {
					ticketInfo
							.setForfeitStartDate(soapObj
									.getPropertyAsString("forfeitStartDate"));
				}

				if (soapObj.hasProperty("forfeitEndDate")
						&& !soapObj.getPropertyAsString("forfeitEndDate")
								.equals("anyType{}")) {
					ticketInfo.setForfeitEndDate(soapObj
							.getPropertyAsString("forfeitEndDate"));
				}
				ticketInfo.setPaidEndDate(soapObj
						.hasProperty("paidEndDate") ? soapObj
						.getPropertyAsString("paidEndDate") : "");
				ticketInfo.setPaidStartDate(soapObj
						.hasProperty("paidStartDate") ? soapObj
						.getPropertyAsString("paidStartDate") : "");
				ticketInfo.setPaidYear(soapObj.hasProperty("paidYear") ? soapObj
						.getPropertyAsString("paidYear") : "");
				if (soapObj.hasProperty("orderFlag")
						&& !soapObj.getPropertyAsString("orderFlag").equals(
								"anyType{}")) {
					ticketInfo.setOrderFlag(Integer.parseInt(soapObj
							.getPropertyAsString("orderFlag")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ticketInfo;
	}

	/**
	 * 路桥费
	 * 
	 * @param obj
	 * @return List<TravelTax>
	 */
	public static List<TravelTax> convertSoapObjToTravelTax(SoapObject obj) {
		// Null or empty input gives null, and so does a response without travelTaxList. Here
		// travelTaxList is a marker rather than a container: the loop walks every top-level
		// property. Unlike the ticket methods, every field, capital, forfeit and the paid dates
		// included, is set only when present and not anyType{}.
		List<TravelTax> ticketInfos = null;
		TravelTax travelTax = null;
		if (obj == null) {
			ticketInfos = null;
		} else if (obj.getPropertyCount() <= 0) {
			ticketInfos = null;
		} else {
			try {
				// 构造路桥费对象集合
				if (obj.hasProperty("travelTaxList")) {
					SoapObject s1;
					int count = obj.getPropertyCount();
					ticketInfos = new ArrayList<TravelTax>();
					for (int i = 0; i < count; i++) {
						try {
							// Each element has its own try, so an element that is not a
							// SoapObject, or that holds a non-numeric amount, is printed and
							// dropped while later elements are still read. The status block is
							// skipped because it has a returnMsg property.
							s1 = (SoapObject) obj.getProperty(i);
							if (s1.hasProperty("returnMsg")) {
								continue;
							}
							travelTax = new TravelTax();
							if (s1.hasProperty("capital")
									&& !s1.getPropertyAsString("capital").equals(
											"anyType{}")) {
								travelTax.setCapital(Float.parseFloat(s1
										.getPropertyAsString("capital")));
							}
							if (s1.hasProperty("forfeit")
									&& !s1.getPropertyAsString("forfeit").equals(
											"anyType{}")) {
								travelTax.setForfeit(Float.parseFloat(s1
										.getPropertyAsString("forfeit")));
							}
							if (s1.hasProperty("forfeitEndDate")
									&& !s1.getPropertyAsString("forfeitEndDate")
											.equals("anyType{}")) {
								travelTax.setForfeitEndDate(s1
										.getPropertyAsString("forfeitEndDate"));
							}
							if (s1.hasProperty("forfeitStartDate")
									&& !s1.getPropertyAsString("forfeitStartDate")
											.equals("anyType{}")) {
								travelTax.setForfeitStartDate(s1
										.getPropertyAsString("forfeitStartDate"));
							}
							if (s1.hasProperty("paidEndDate")
									&& !s1.getPropertyAsString("paidEndDate")
											.equals("anyType{}")) {
								travelTax.setPaidEndDate(s1
										.getPropertyAsString("paidEndDate"));
							}
							if (s1.hasProperty("paidStartDate")
									&& !s1.getPropertyAsString("paidStartDate")
											.equals("anyType{}")) {
								travelTax.setPaidStartDate(s1
										.getPropertyAsString("paidStartDate"));
							}
							if (s1.hasProperty("paidYear")
									&& !s1.getPropertyAsString("paidYear").equals(
											"anyType{}")) {
								travelTax.setPaidYear(s1
										.getPropertyAsString("paidYear"));
							}
							if (s1.hasProperty("orderFlag")
									&& !s1.getPropertyAsString("orderFlag").equals(
											"anyType{}")) {
								travelTax.setOrderFlag(Integer.parseInt(s1
										.getPropertyAsString("orderFlag")));
							}
							ticketInfos.add(travelTax);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					Log.info("-------", travelTax.toString());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ticketInfos;
	}

	/**
	 * 只解析第一条返回的违章信息
	 * @param obj
	 * @return
	 */
	public static IllegalsInfoResult queryIllegalInfo(SoapObject obj) {
		// Null or empty input gives null. The first top-level property is taken as the whole
		// response body, and its status block, car fields and illegalList are read from it; any
		// later top-level properties are ignored. If that first property is not a SoapObject,
		// ClassCastException reaches the caller.
		IllegalsInfoResult returnInfo = null;
		if (obj == null || obj.getPropertyCount() <= 0) {
			returnInfo = null;
		} else {
			returnInfo = new IllegalsInfoResult();
			SoapObject msoap = (SoapObject) obj.getProperty(0); 
			SoapObject soapObj = msoap.hasProperty("returnInfo") ? (SoapObject) msoap
					.getProperty("returnInfo") : null;
			ModelReturnInfo rInfo = new ModelReturnInfo();
			if (soapObj != null) {
				rInfo = getReturnInfo(soapObj);
			}
			returnInfo.setReturnInfo(rInfo);
			// Each car field is copied only when present and not the literal anyType{}, so an
			// empty element leaves the field at its default instead of storing that text.
			if (msoap.hasProperty("carNum")
					&& !"anyType{}".equals(msoap.getPropertyAsString("carNum")))
				returnInfo.setCarNum(msoap.getPropertyAsString("carNum"));
			if (msoap.hasProperty("chassisNum")
					&& !"anyType{}".equals(msoap
							.getPropertyAsString("chassisNum")))
				returnInfo.setChassisNum(msoap
						.getPropertyAsString("chassisNum"));
			if (msoap.hasProperty("engineNum")
					&& !"anyType{}".equals(msoap
							.getPropertyAsString("engineNum")))
				returnInfo.setEngineNum(msoap.getPropertyAsString("engineNum"));
			if (msoap.hasProperty("carType")
					&& !"anyType{}".equals(msoap.getPropertyAsString("carType")))
				returnInfo.setCarType(msoap.getPropertyAsString("carType"));
			List<IllegalInfo> ss = new ArrayList<IllegalInfo>();// 用于存放对象的数组
			int count = msoap.getPropertyCount();
			if (msoap.hasProperty("illegalList")) {
				// Unlike the template-matching methods, this walks the children of illegalList
				// itself, in order, and skips null children. A child that fails the cast, or a
				// non-numeric fine, overdue or orderFlag, throws to the caller.
				SoapObject s = (SoapObject) msoap.getProperty("illegalList");
				for (int i = 0; i < s.getPropertyCount(); i++) {
					SoapObject s1 = (SoapObject) s.getProperty(i);
					if (s1 != null){
						ss.add(convertSoapObjectToIllegalInfo((SoapObject) s
								.getProperty(i)));
					}
				}
			}
			returnInfo.setList(ss);
		}
		return returnInfo;
	}
	
	/**
	 * Null or property-less input gives null. Every field, the numeric fine, overdue and orderFlag
	 * included, is set only when present and not anyType{}, so absent fields keep IllegalInfo's
	 * own defaults.
	 */
	private static IllegalInfo convertSoapObjectToIllegalInfo(SoapObject obj) {
		IllegalInfo model = null;
		if (obj != null && obj.getPropertyCount() > 0) {
			model = new IllegalInfo();
			if (obj.hasProperty("illegalCode")
					&& !obj.getPropertyAsString("illegalCode").equals(
							"anyType{}"))
				model.setIllegalCode(obj.getPropertyAsString("illegalCode"));
			if (obj.hasProperty("illegalRule")
					&& !obj.getPropertyAsString("illegalRule").equals(
							"anyType{}"))
				model.setIllegalRule(obj.getPropertyAsString("illegalRule"));
			if (obj.hasProperty("illegalTime")
					&& !obj.getPropertyAsString("illegalTime").equals(
							"anyType{}"))
				model.setIllegalTime(obj.getPropertyAsString("illegalTime"));
			if (obj.hasProperty("illegalAddress")
					&& !obj.getPropertyAsString("illegalAddress").equals(
							"anyType{}"))
				model
						.setIllegalAddress(obj
								.getPropertyAsString("illegalAddress"));
			if (obj.hasProperty("fine")
					&& !obj.getPropertyAsString("fine").equals("anyType{}"))
				model.setFine(Float.parseFloat(obj.getPropertyAsString("fine")));
			if (obj.hasProperty("marking")
					&& !obj.getPropertyAsString("marking").equals("anyType{}"))
				model.setMarking(obj.getPropertyAsString("marking"));
			if (obj.hasProperty("areaCode")
					&& !obj.getPropertyAsString("areaCode").equals("anyType{}"))
				model.setAreaCode(obj.getPropertyAsString("areaCode"));
			if (obj.hasProperty("orderFlag")
					&& !obj.getPropertyAsString("orderFlag").equals("anyType{}"))
				model.setOrderFlag(Integer.parseInt(obj
						.getPropertyAsString("orderFlag")));
			if (obj.hasProperty("overdue")
					&& !obj.getPropertyAsString("overdue").equals("anyType{}"))
				model.setOverdue(Float.parseFloat(obj
						.getPropertyAsString("overdue")));

		}
		return model;
	}

	/**
	 * Like queryIllegalInfo, this reads only the first top-level property as the response body. It
	 * then collects violations from that body's direct children: violateInfoList serves as a
	 * template, and each child whose property names match it in count and order becomes a
	 * ViolateInfo, as in findMessages. A child that is not a SoapObject throws ClassCastException
	 * to the caller.
	 */
	public static ViolateInfoResult findIllegalsList(SoapObject obj) {
		ViolateInfoResult returnInfo = null;
		if (obj == null || obj.getPropertyCount() <= 0) {
			returnInfo = null;
		} else {
			returnInfo = new ViolateInfoResult();
			SoapObject msoap = (SoapObject) obj.getProperty(0); 
			SoapObject soapObj = msoap.hasProperty("returnInfo") ? (SoapObject) msoap
					.getProperty("returnInfo") : null;
			ModelReturnInfo rInfo = new ModelReturnInfo();
			if (soapObj != null) {
				rInfo = getReturnInfo(soapObj);
			}
			returnInfo.setReturnInfo(rInfo);
			List<ViolateInfo> ss = new ArrayList<ViolateInfo>();// 用于存放对象的数组
			int count = msoap.getPropertyCount();
			if (msoap.hasProperty("violateInfoList")) {
				SoapObject s = (SoapObject) msoap.getProperty("violateInfoList");
				for (int i = 0; i < count; i++) {
					SoapObject s1 = (SoapObject) msoap.getProperty(i);
					// 属性个数不同,跳过
					if (s.getPropertyCount() != s1.getPropertyCount()) {
						continue;
					}
					int flag = 0;
					for (int k = 0; k < s.getPropertyCount(); k++) {
						try {
							PropertyInfo p1 = new PropertyInfo();
							s.getPropertyInfo(k, p1);
							PropertyInfo p2 = new PropertyInfo();
							s1.getPropertyInfo(k, p2);
							if (!p1.getName().equals(p2.getName())) {
								flag = -1;
								break;
							}
						} catch (Exception e) {
							flag = -1;
							break;
						}
					}

					if (flag == 0) {
						ss.add(convertSoapObjectToViolateInfo((SoapObject) msoap
								.getProperty(i)));
					}
				}
			}
			returnInfo.setList(ss);
		}
		return returnInfo;
	}

	/**
	 * 
	 * @param obj SoapObject
	 * @return ViolateInfo 
	 */
	private static ViolateInfo convertSoapObjectToViolateInfo(SoapObject obj) {
		// actionId, carType and orderId are parsed as int and default to 0 when absent;
		// actionMoney stays text. This method also converts the nested details in
		// convertSoapObjectToViolateOrder, where a parse failure drops only that one detail.
		ViolateInfo model = null;
		if (obj != null && obj.getPropertyCount() > 0) {
			model = new ViolateInfo();
			model.setActionCode(obj.hasProperty("actionCode") ? obj
					.getPropertyAsString("actionCode") : "");
			model.setActionId(obj.hasProperty("actionId") ? Integer
					.parseInt(obj.getPropertyAsString("actionId")) : 0);
			model.setActionMoney(obj.hasProperty("actionMoney") ? obj
					.getPropertyAsString("actionMoney") : "");
			model.setCarNumber(obj.hasProperty("carNumber") ? obj
					.getPropertyAsString("carNumber") : "");
			model.setCarOwner(obj.hasProperty("carOwner") ? obj
					.getPropertyAsString("carOwner") : "");
			model.setCarType(obj.hasProperty("carType") ? Integer
					.parseInt(obj.getPropertyAsString("carType")) : 0);
			model.setCerCode(obj.hasProperty("cerCode") ? obj
					.getPropertyAsString("cerCode") : "");
			model.setCerNumber(obj.hasProperty("cerNumber") ? obj
					.getPropertyAsString("cerNumber") : "");
			model.setDealAddress(obj.hasProperty("dealAddress") ? obj
					.getPropertyAsString("dealAddress") : "");
			model.setDealStatus(obj.hasProperty("dealStatus") ? obj
					.getPropertyAsString("dealStatus") : "");
			model.setEngineNum(obj.hasProperty("engineNum") ? obj
					.getPropertyAsString("engineNum") : "");
			model.setHappenLocation(obj.hasProperty("happenLocation") ? obj
					.getPropertyAsString("happenLocation") : "");
			model.setHappenTime(obj.hasProperty("happenTime") ? obj
					.getPropertyAsString("happenTime") : "");
			model.setOrderId(obj.hasProperty("orderId") ? Integer
					.parseInt(obj.getPropertyAsString("orderId")) : 0);
			model
					.setPhone(obj.hasProperty("phone") ? obj
							.getPropertyAsString("phone") : "");
			model.setProOfId(obj.hasProperty("proOfId") ? obj
					.getPropertyAsString("proOfId") : "");
			model.setSuffixNum(obj.hasProperty("suffixNum") ? obj
					.getPropertyAsString("suffixNum") : "");
			model.setViolateId(obj.hasProperty("violateId") ? obj
					.getPropertyAsString("violateId") : "");
		}
		return model;
	}

	/**
	 * 违章，路桥获取商户类型
	 * 
	 * @param obj
	 * @return List<MerchantType>
	 */
	public static List<MerchantType> convertSoapObjToMerchantType(SoapObject obj) {
		// Null or empty input gives null. Otherwise the list is non-null and stays empty without
		// merchantTypeList. Candidates are the top-level properties, kept when their property
		// names match those of the merchantTypeList element, as in findMessages. The id is parsed
		// only when present and not anyType{}.
		List<MerchantType> travelTaxs = new ArrayList<MerchantType>();
		if (obj == null) {
			travelTaxs = null;
		} else if (obj.getPropertyCount() <= 0) {
			travelTaxs = null;
		} else {
			try {
				// 构造商户类型集合
				if (obj.hasProperty("merchantTypeList")) {
					SoapObject s;
					int count = obj.getPropertyCount();
					s = (SoapObject) obj.getProperty("merchantTypeList");
					for (int i = 0; i < count; i++) {
						// One try covers the whole loop, so the first top-level property that is
						// not a SoapObject, or the first non-numeric id, ends the scan and the
						// merchant types read so far are returned.
						SoapObject s1 = (SoapObject) obj.getProperty(i);
						// 属性个数不同,跳过
						if (s.getPropertyCount() != s1.getPropertyCount()) {
							continue;
						}

						int flag = 0;
						for (int k = 0; k < s.getPropertyCount(); k++) {
							try {
								PropertyInfo p1 = new PropertyInfo();
								s.getPropertyInfo(k, p1);
								PropertyInfo p2 = new PropertyInfo();
								s1.getPropertyInfo(k, p2);
								if (!p1.getName().equals(p2.getName())) {
									flag = -1;
									break;
								}
							} catch (Exception e) {
								flag = -1;
								break;
							}
						}

						if (flag == 0) {
							MerchantType travelTax = new MerchantType();

							if (s1.hasProperty("id")
									&& !s1.getPropertyAsString("id").equals(
											"anyType{}")) {
								travelTax.setId(Integer.parseInt(s1
										.getPropertyAsString("id")));
							}
							if (s1.hasProperty("name")
									&& !s1.getPropertyAsString("name").equals(
											"anyType{}")) {
								travelTax
										.setName(s1.getPropertyAsString("name"));
							}
							travelTaxs.add(travelTax);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return travelTaxs;
	}

	/**
	 * 违章，路桥获取商户集合
	 * 
	 * @param obj
	 * @return List<MerchantPreferentialInfo>
	 */
	public static List<MerchantPreferentialInfo> convertSoapObjToMerchantPreferentialInfo(
			SoapObject obj) {
		// Null or empty input gives null. With preferentialInfoList present, each top-level
		// property is read as one merchant, except the status block and the paging block, which
		// are recognised by their returnMsg and currentPage properties. Every field is guarded
		// against absence and anyType{}. The field mapping is the same as in
		// convertSoapObjToOneInfo, so the two need to change together.
		List<MerchantPreferentialInfo> travelTaxs = new ArrayList<MerchantPreferentialInfo>();
		if (obj == null) {
			travelTaxs = null;
		} else if (obj.getPropertyCount() <= 0) {
			travelTaxs = null;
		} else {
			try {
				int count = obj.getPropertyCount();
				if (obj.hasProperty("preferentialInfoList")) {
					SoapObject property = (SoapObject) obj
							.getProperty("preferentialInfoList");
					for (int i = 0; i < count; i++) {
						// One try covers the loop, so the first element that fails its cast, or a
						// numeric parse in serviceType, status, longitude, latitude or
						// merchantGrade, stops the loop and the merchants read so far are
						// returned.
						SoapObject s1 = (SoapObject) obj.getProperty(i);
						if (s1.hasProperty("returnMsg")) {
							continue;
						}

						if (s1.hasProperty("currentPage")) {
							continue;
						}

						MerchantPreferentialInfo travelTax = new MerchantPreferentialInfo();
						if (s1.hasProperty("address")
								&& !s1.getPropertyAsString("address").equals(
										"anyType{}")) {
							travelTax.setAddress(s1
									.getPropertyAsString("address"));
						}
						if (s1.hasProperty("areaCode")
								&& !s1.getPropertyAsString("areaCode").equals(
										"anyType{}")) {
							travelTax.setAreaCode(s1
									.getPropertyAsString("areaCode"));
						}
						if (s1.hasProperty("cityCode")
								&& !s1.getPropertyAsString("cityCode").equals(
										"anyType{}")) {
							travelTax.setCityCode(s1
									.getPropertyAsString("cityCode"));
						}
						if (s1.hasProperty("createTime")
								&& !s1.getPropertyAsString("createTime")
										.equals("anyType{}")) {
							travelTax.setCreateTime(s1
									.getPropertyAsString("createTime"));
						}
						if (s1.hasProperty("merchantContact")
								&& !s1.getPropertyAsString("merchantContact")
										.equals("anyType{}")) {
							travelTax.setMerchantContact(s1
									.getPropertyAsString("merchantContact"));
						}
						if (s1.hasProperty("merchantId")
								&& !s1.getPropertyAsString("merchantId").equals(
										"anyType{}")) {
							travelTax.setMerchantId(s1
									.getPropertyAsString("merchantId"));
						}
						if (s1.hasProperty("merchantName")
								&& !s1.getPropertyAsString("merchantName")
										.equals("anyType{}")) {
							travelTax.setMerchantName(s1
									.getPropertyAsString("merchantName"));
						}
						if (s1.hasProperty("merchantPhone")
								&& !s1.getPropertyAsString("merchantPhone")
										.equals("anyType{}")) {
							travelTax.setMerchantPhone(s1
									.getPropertyAsString("merchantPhone"));
						}
						if (s1.hasProperty("merchantTel")
								&& !s1.getPropertyAsString("merchantTel")
										.equals("anyType{}")) {
							travelTax.setMerchantTel(s1
									.getPropertyAsString("merchantTel"));
						}
						if (s1.hasProperty("preferential")
								&& !s1.getPropertyAsString("preferential")
										.equals("anyType{}")) {
							travelTax.setPreferential(s1
									.getPropertyAsString("preferential"));
						}
						if (s1.hasProperty("remark")
								&& !s1.getPropertyAsString("remark").equals(
										"anyType{}")) {
							travelTax.setRemark(s1
									.getPropertyAsString("remark"));
						}
						if (s1.hasProperty("serviceType")
								&& !s1.getPropertyAsString("serviceType")
										.equals("anyType{}")) {
							travelTax.setServiceType(Integer.parseInt(s1
									.getPropertyAsString("serviceType")));
						}
						if (s1.hasProperty("status")
								&& !s1.getPropertyAsString("status").equals(
										"anyType{}")) {
							travelTax.setStatus(Integer.parseInt(s1
									.getPropertyAsString("status")));
						}
						if (s1.hasProperty("merchantImage")
								&& !s1.getPropertyAsString("merchantImage")
										.equals("anyType{}")) {
							travelTax.setMerchantImage(s1
									.getPropertyAsString("merchantImage"));
						}
						if (s1.hasProperty("merchantTime")
								&& !s1.getPropertyAsString("merchantTime")
										.equals("anyType{}")) {
							travelTax.setMerchantTime(s1
									.getPropertyAsString("merchantTime"));
						}
						if (s1.hasProperty("merchantDescription")
								&& !s1.getPropertyAsString(
										"merchantDescription").equals(
										"anyType{}")) {
							travelTax.setMerchantDescription(s1
									.getPropertyAsString("merchantDescription"));
						}
						if (s1.hasProperty("longitude")
								&& !s1.getPropertyAsString("longitude").equals(
										"anyType{}")) {
							travelTax.setLongitude(Double.parseDouble(s1
									.getPropertyAsString("longitude")));
						}
						if (s1.hasProperty("latitude")
								&& !s1.getPropertyAsString("latitude").equals(
										"anyType{}")) {
							travelTax.setLatitude(Double.parseDouble(s1
									.getPropertyAsString("latitude")));
						}

						if (s1.hasProperty("merchantGrade")
								&& !s1.getPropertyAsString("merchantGrade")
										.equals("anyType{}")) {
							travelTax.setMerchantGrade(Float.parseFloat(s1
									.getPropertyAsString("merchantGrade")));
						}

						travelTaxs.add(travelTax);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return travelTaxs;
	}

	/**
	 * 违章，路桥获取服务
	 * 
	 * @param obj
	 * @return List<MemberServiceInfo>
	 */
	public static List<MemberServiceInfo> convertSoapObjToMemberServiceInfo(
			SoapObject obj) {
		// Same shape as convertSoapObjToMerchantPreferentialInfo: memberServiceInfoList is a
		// marker, the status and paging blocks are skipped, and one try around the loop means the
		// first failing element ends it. serviceStatus and serviceTypeId are the only numeric
		// fields.
		List<MemberServiceInfo> travelTaxs = new ArrayList<MemberServiceInfo>();
		if (obj == null) {
			travelTaxs = null;
		} else if (obj.getPropertyCount() <= 0) {
			travelTaxs = null;
		} else {
			try {
				int count = obj.getPropertyCount();
				if (obj.hasProperty("memberServiceInfoList")) {
					SoapObject property = (SoapObject) obj
							.getProperty("memberServiceInfoList");
					for (int i = 0; i < count; i++) {
						SoapObject s1 = (SoapObject) obj.getProperty(i);
						if (s1.hasProperty("returnMsg")) {
							continue;
						}

						if (s1.hasProperty("currentPage")) {
							continue;
						}

						MemberServiceInfo travelTax = new MemberServiceInfo();
						if (s1.hasProperty("addUser")
								&& !s1.getPropertyAsString("addUser").equals(
										"anyType{}")) {
							travelTax.setAddUser(s1
									.getPropertyAsString("addUser"));
						}
						if (s1.hasProperty("checkTime")
								&& !s1.getPropertyAsString("checkTime").equals(
										"anyType{}")) {
							travelTax.setCheckTime(s1
									.getPropertyAsString("checkTime"));
						}
						if (s1.hasProperty("checkUser")
								&& !s1.getPropertyAsString("checkUser").equals(
										"anyType{}")) {
							travelTax.setCheckUser(s1
									.getPropertyAsString("checkUser"));
						}
						if (s1.hasProperty("createTime")
								&& !s1.getPropertyAsString("createTime")
										.equals("anyType{}")) {
							travelTax.setCreateTime(s1
									.getPropertyAsString("createTime"));
						}

						if (s1.hasProperty("orderNum")
								&& !s1.getPropertyAsString("orderNum").equals(
										"anyType{}")) {
							travelTax.setOrderNum(s1
									.getPropertyAsString("orderNum"));
						}

						if (s1.hasProperty("serviceArea")
								&& !s1.getPropertyAsString("serviceArea")
										.equals("anyType{}")) {
							travelTax.setServiceArea(s1
									.getPropertyAsString("serviceArea"));
						}

						if (s1.hasProperty("serviceContent")
								&& !s1.getPropertyAsString("serviceContent")
										.equals("anyType{}")) {
							travelTax.setServiceContent(s1
									.getPropertyAsString("serviceContent"));
						}

						if (s1.hasProperty("serviceModus")
								&& !s1.getPropertyAsString("serviceModus")
										.equals("anyType{}")) {
							travelTax.setServiceModus(s1
									.getPropertyAsString("serviceModus"));
						}

						if (s1.hasProperty("serviceStatus")
								&& !s1.getPropertyAsString("serviceStatus")
										.equals("anyType{}")) {
							travelTax.setServiceStatus(Integer.parseInt(s1
									.getPropertyAsString("serviceStatus")));
						}

						if (s1.hasProperty("serviceTel")
								&& !s1.getPropertyAsString("serviceTel").equals(
										"anyType{}")) {
							travelTax.setServiceTel(s1
									.getPropertyAsString("serviceTel"));
						}

						if (s1.hasProperty("serviceTitle")
								&& !s1.getPropertyAsString("serviceTitle")
										.equals("anyType{}")) {
							travelTax.setServiceTitle(s1
									.getPropertyAsString("serviceTitle"));
						}

						if (s1.hasProperty("serviceTypeId")
								&& !s1.getPropertyAsString("serviceTypeId")
										.equals("anyType{}")) {
							travelTax.setServiceTypeId(Integer.parseInt(s1
									.getPropertyAsString("serviceTypeId")));
						}

						if (s1.hasProperty("serviceTypeName")
								&& !s1.getPropertyAsString("serviceTypeName")
										.equals("anyType{}")) {
							travelTax.setServiceTypeName(s1
									.getPropertyAsString("serviceTypeName"));
						}

						if (s1.hasProperty("updateTime")
								&& !s1.getPropertyAsString("updateTime")
										.equals("anyType{}")) {
							travelTax.setUpdateTime(s1
									.getPropertyAsString("updateTime"));
						}

						travelTaxs.add(travelTax);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return travelTaxs;
	}
	
	/**
	 * Reads every field from the nested memberInfo node; without that node the result is an empty
	 * ModelMemberInfo, not null. Each field is set only when present and its text is not
	 * anyType{}. Numeric fields throw on other non-numeric text, and nothing here catches that.
	 */
	public static ModelMemberInfo convertSoapObjectToModelMemberInfo(SoapObject obj) {
		ModelMemberInfo memberInfo = null;
		if (obj != null && obj.getPropertyCount() > 0) {
			memberInfo = new ModelMemberInfo();
			//会员信息
			if(obj.hasProperty("memberInfo")){
				 SoapObject s = (SoapObject) obj.getProperty("memberInfo");
				 if(s.hasProperty("carColor")  && !"anyType{}".equals(s.getPropertyAsString("carColor")))memberInfo.setCarColor(s.getPropertyAsString("carColor"));
				 if(s.hasProperty("memeberName")  && !"anyType{}".equals(s.getPropertyAsString("memeberName")))memberInfo.setMemeberName(s.getPropertyAsString("memeberName"));
				 if(s.hasProperty("memeberGrade")  && !"anyType{}".equals(s.getPropertyAsString("memeberGrade")))memberInfo.setMemeberGrade(Integer.parseInt(s.getPropertyAsString("memeberGrade")));
				 // The displacement and userInfo helpers receive memberInfo itself, not the child
				 // node, and look the child up again by name. The anyType{} test on these two
				 // lines compares the text form of the nested node.
				 if(s.hasProperty("displacement")  && !"anyType{}".equals(s.getPropertyAsString("displacement")))memberInfo.setCarDisplacement(convertSoapObjectToModelCarDisplacement(s));
				 if(s.hasProperty("userInfo")  && !"anyType{}".equals(s.getPropertyAsString("userInfo")))memberInfo.setModelYXZUserInfo(convertSoapObjectToModelUserInfo(s));
				 if(s.hasProperty("checkTime")  && !"anyType{}".equals(s.getPropertyAsString("checkTime")))memberInfo.setCheckTime(s.getPropertyAsString("checkTime"));
				 if(s.hasProperty("openTime")  && !"anyType{}".equals(s.getPropertyAsString("openTime")))memberInfo.setOpenTime(s.getPropertyAsString("openTime"));
				 if(s.hasProperty("effectiveTime")  && !"anyType{}".equals(s.getPropertyAsString("effectiveTime")))memberInfo.setEffectiveTime(s.getPropertyAsString("effectiveTime"));  
				 if(s.hasProperty("memberCode")  && !"anyType{}".equals(s.getPropertyAsString("memberCode"))) memberInfo.setMemberCode(s.getPropertyAsString("memberCode"));
				 if(s.hasProperty("memberStatus")  && !"anyType{}".equals(s.getPropertyAsString("memberStatus")))memberInfo.setMemberStatus(Integer.parseInt(s.getPropertyAsString("memberStatus")));
				 // carUserInfo is converted by convertSoapObjTo4SInfo, so its missing fields take
				 // that method's defaults, such as 未知 and status 1.
				 if(s.hasProperty("carUserInfo")  && !"anyType{}".equals(s.getPropertyAsString("carUserInfo")))memberInfo.setModel4sInfo(convertSoapObjTo4SInfo((SoapObject) s.getProperty("carUserInfo")));
				 if(s.hasProperty("memberExpireStatus")  && !"anyType{}".equals(s.getPropertyAsString("memberExpireStatus")))memberInfo.setMemberExpireStatus(Integer.parseInt(s.getPropertyAsString("memberExpireStatus")));  
				 if(s.hasProperty("carUserInfo")){ 
					 //商户
					 SoapObject ss = (SoapObject) s.getProperty("carUserInfo");
				 }
				 if(s.hasProperty("memberSex")  && !"anyType{}".equals(s.getPropertyAsString("memberSex"))) memberInfo.setMemberSex(Integer.parseInt(s.getPropertyAsString("memberSex")));
				 // 会员头像
				 if(s.hasProperty("memberImage")  && !"anyType{}".equals(s.getPropertyAsString("memberImage"))) memberInfo.setMemberImage(s.getPropertyAsString("memberImage"));
				 if(s.hasProperty("xszImage")  && !"anyType{}".equals(s.getPropertyAsString("xszImage"))) memberInfo.setXszImage(s.getPropertyAsString("xszImage"));		//行驶证正本
				 if(s.hasProperty("jszImage")  && !"anyType{}".equals(s.getPropertyAsString("jszImage")))memberInfo.setJszImage(s.getPropertyAsString("jszImage"));			//驾驶证
				 if(s.hasProperty("cldjzImage")  && !"anyType{}".equals(s.getPropertyAsString("cldjzImage")))memberInfo.setCldjzImage(s.getPropertyAsString("cldjzImage"));		//车辆登记证
				 if(s.hasProperty("sfzImage")  && !"anyType{}".equals(s.getPropertyAsString("sfzImage")))memberInfo.setSfzImage(s.getPropertyAsString("sfzImage"));			//身份证
				 if(s.hasProperty("address")  && !"anyType{}".equals(s.getPropertyAsString("address")))memberInfo.setAddress(s.getPropertyAsString("address"));
				 
				 if(s.hasProperty("carLicene")  && !"anyType{}".equals(s.getPropertyAsString("carLicene")))memberInfo.setCarLicene(s.getPropertyAsString("carLicene"));
				 if(s.hasProperty("suffixNum")  && !"anyType{}".equals(s.getPropertyAsString("suffixNum")))memberInfo.setSuffixNum(s.getPropertyAsString("suffixNum")); //车架号
				 if(s.hasProperty("engineNum")  && !"anyType{}".equals(s.getPropertyAsString("engineNum")))memberInfo.setEngineNum(s.getPropertyAsString("engineNum"));
				 
			}
		}
		return memberInfo;
	}
	
	/**
	 * Expects the parent node that holds displacement, as convertSoapObjectToModelMemberInfo
	 * passes it; without that child the result is an empty ModelCarDisplacement. carDisplacementId
	 * has no anyType{} guard, so non-numeric text there makes Integer.parseInt throw.
	 */
	private static ModelCarDisplacement convertSoapObjectToModelCarDisplacement(SoapObject obj) {

		ModelCarDisplacement carDisplacement = null;
		if (obj != null && obj.getPropertyCount() > 0) {
			carDisplacement = new ModelCarDisplacement();
			//排量信息
			if(obj.hasProperty("displacement")){
				 SoapObject s = (SoapObject) obj.getProperty("displacement");
				 if(s.hasProperty("carDisplacementId"))carDisplacement.setCarDisplacementId(Integer.parseInt(s.getPropertyAsString("carDisplacementId")));
				 if(s.hasProperty("displacementCode")  && !"anyType{}".equals(s.getPropertyAsString("displacementCode")))carDisplacement.setDisplacementCode(s.getPropertyAsString("displacementCode"));
				 if(s.hasProperty("displacementName")  && !"anyType{}".equals(s.getPropertyAsString("displacementName")))carDisplacement.setDisplacementName(s.getPropertyAsString("displacementName"));
			}
		}
		
		return carDisplacement;
	}
	
	/**
	 * Expects the parent node that holds userInfo. No field is checked against anyType{}: userId,
	 * userType and userStatus throw on any non-numeric text, and text fields are copied as given,
	 * without the filter the other readers apply.
	 */
	private static ModelUserInfo convertSoapObjectToModelUserInfo(SoapObject obj) {
		
		ModelUserInfo userInfo = null;
		if (obj != null && obj.getPropertyCount() > 0) {
			userInfo = new ModelUserInfo();
			//用户信息
			if(obj.hasProperty("userInfo")){
				 SoapObject s = (SoapObject) obj.getProperty("userInfo");
				 if(s.hasProperty("userId"))userInfo.setUserId(Integer.parseInt(s.getPropertyAsString("userId")));
				 if(s.hasProperty("userName"))userInfo.setUserName(s.getPropertyAsString("userName"));
				 if(s.hasProperty("userMobile"))userInfo.setUserMobile(s.getPropertyAsString("userMobile"));
				 if(s.hasProperty("userType"))userInfo.setUserType(Integer.parseInt(s.getPropertyAsString("userType")));
				 if(s.hasProperty("registerDate"))userInfo.setRegisterDate(s.getPropertyAsString("registerDate"));
				 if(s.hasProperty("userStatus"))userInfo.setUserStatus(Integer.parseInt(s.getPropertyAsString("userStatus")));
				 if(s.hasProperty("email"))userInfo.setEmail(s.getPropertyAsString("email"));
			}
		}
		
		return userInfo;
	}

	/**
	 * Null or empty input gives null. Orders are the children of ticketOrderList, in order. A
	 * child that is not a SoapObject, or a non-numeric fee, cost or status, throws to the caller,
	 * since only the ticket details are caught.
	 */
	public static List<ModelTicketOrders> convertSoapObjectToModelTicketOrders(
			SoapObject obj) {
		List<ModelTicketOrders> ticketOrders = null;
		if (obj == null) {
			ticketOrders = null;
		} else if (obj.getPropertyCount() <= 0) {
			ticketOrders = null;
		} else {
			// The list is created before the ticketOrderList check, so an absent ticketOrderList
			// gives an empty list rather than null.
			ticketOrders = new ArrayList<ModelTicketOrders>();
			if(obj.hasProperty("ticketOrderList")){
				SoapObject s =(SoapObject) obj.getProperty("ticketOrderList");
				int count  = s.getPropertyCount();
				for(int i = 0 ;i <count; i++){
					//车务列表
				    SoapObject sObject = (SoapObject)s.getProperty(i);
					ModelTicketOrders orders  = new ModelTicketOrders();
					// agencyFees, tbCosts, status and the first text fields have no anyType{}
					// guard, while the post fields and the two date fields do; an unguarded empty
					// numeric value throws.
					if(sObject.hasProperty("agencyFees"))orders.setAgencyFees(Float.parseFloat(sObject.getPropertyAsString("agencyFees")));
					if(sObject.hasProperty("tbCosts"))orders.setTbCosts(Float.parseFloat(sObject.getPropertyAsString("tbCosts")));
					if(sObject.hasProperty("carNum"))orders.setCarNum(sObject.getPropertyAsString("carNum"));
					if(sObject.hasProperty("orderNum"))orders.setOrderNum(sObject.getPropertyAsString("orderNum"));
					if(sObject.hasProperty("mobile"))orders.setMobile(sObject.getPropertyAsString("mobile"));
					if(sObject.hasProperty("generateTime") && !"anyType{}".equals(sObject.getPropertyAsString("generateTime"))){
						String generateTime =sObject.getPropertyAsString("generateTime");
						// Keeps the first ten characters of the time text, so a 19-character
						// timestamp keeps its leading ten. Text shorter than ten characters throws
						// StringIndexOutOfBoundsException to the caller. validity below is cut the
						// same way.
						String newGenerateTime =  generateTime.substring(0, 10);
						orders.setGenerateTime(newGenerateTime);
					}
					if(sObject.hasProperty("status"))orders.setStatus(Integer.parseInt(sObject.getPropertyAsString("status")));
					if(sObject.hasProperty("validity") && !"anyType{}".equals(sObject.getPropertyAsString("validity"))){
						String newValidity =sObject.getPropertyAsString("validity").substring(0, 10);
					orders.setValidity(newValidity);
					}
					if(sObject.hasProperty("postName")  && !"anyType{}".equals(sObject.getPropertyAsString("postName")))orders.setPostName(sObject.getPropertyAsString("postName"));
					if(sObject.hasProperty("postAddress")  && !"anyType{}".equals(sObject.getPropertyAsString("postAddress")))orders.setPostAddress(sObject.getPropertyAsString("postAddress"));
					if(sObject.hasProperty("postMobile")  && !"anyType{}".equals(sObject.getPropertyAsString("postMobile")))orders.setPostMobile(sObject.getPropertyAsString("postMobile"));
					if(sObject.hasProperty("postCost")  && !"anyType{}".equals(sObject.getPropertyAsString("postCost")))orders.setPostCost(Float.parseFloat(sObject.getPropertyAsString("postCost"))); 
					
					TravelTax ticketInfo;
					int counta = sObject.getPropertyCount();
					if(sObject.hasProperty("ticketList")){
						SoapObject a = (SoapObject)sObject.getProperty("ticketList");
						//车务详情
						List<TravelTax> infos = new ArrayList<TravelTax>();
						// Walks the order's own properties, not the children of ticketList. Scalar
						// properties fail the SoapObject cast and are caught and skipped. Each
						// nested object, ticketList included, is converted by
						// convertSoapObjToTicketInfo, and a nested object with no properties adds
						// a null entry.
						for(int j = 0 ;j <counta; j++){
							try {
								SoapObject s1 = (SoapObject)sObject.getProperty(j);
								ticketInfo = convertSoapObjToTicketInfo(s1);
								infos.add(ticketInfo);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
						orders.setTicketInfos(infos);
					}
					ticketOrders.add(orders);
				}
			}
		}
		return ticketOrders;
	}
	
	
	/**
	 * Same flow as convertSoapObjectToModelTicketOrders, with three differences. Orders come from
	 * the children of list. Details are read only when traveTaxList exists, under the name exactly
	 * as spelled here. Each nested object of the order is converted by
	 * convertSoapObjToCarShipOrder.
	 */
	public static List<ModelTicketOrders> convertSoapObjectToCarShipOrders(
			SoapObject obj) {
		List<ModelTicketOrders> ticketOrders = null;
		if (obj == null) {
			ticketOrders = null;
		} else if (obj.getPropertyCount() <= 0) {
			ticketOrders = null;
		} else {
			ticketOrders = new ArrayList<ModelTicketOrders>();
			if(obj.hasProperty("list")){
				SoapObject s =(SoapObject) obj.getProperty("list");
				int count  = s.getPropertyCount();
				for(int i = 0 ;i <count; i++){
					//车务列表
				    SoapObject sObject = (SoapObject)s.getProperty(i);
					ModelTicketOrders orders  = new ModelTicketOrders();
					if(sObject.hasProperty("agencyFees"))orders.setAgencyFees(Float.parseFloat(sObject.getPropertyAsString("agencyFees")));
					if(sObject.hasProperty("tbCosts"))orders.setTbCosts(Float.parseFloat(sObject.getPropertyAsString("tbCosts")));
					if(sObject.hasProperty("carNum"))orders.setCarNum(sObject.getPropertyAsString("carNum"));
					if(sObject.hasProperty("orderNum"))orders.setOrderNum(sObject.getPropertyAsString("orderNum"));
					if(sObject.hasProperty("mobile"))orders.setMobile(sObject.getPropertyAsString("mobile"));
					if(sObject.hasProperty("generateTime") && !"anyType{}".equals(sObject.getPropertyAsString("generateTime"))){
						String generateTime =sObject.getPropertyAsString("generateTime");
						String newGenerateTime =  generateTime.substring(0, 10);
						orders.setGenerateTime(newGenerateTime);
					}
					if(sObject.hasProperty("status"))orders.setStatus(Integer.parseInt(sObject.getPropertyAsString("status")));
					if(sObject.hasProperty("validity") && !"anyType{}".equals(sObject.getPropertyAsString("validity"))){
						String newValidity =sObject.getPropertyAsString("validity").substring(0, 10);
					orders.setValidity(newValidity);
					}
					if(sObject.hasProperty("postName")  && !"anyType{}".equals(sObject.getPropertyAsString("postName")))orders.setPostName(sObject.getPropertyAsString("postName"));
					if(sObject.hasProperty("postAddress")  && !"anyType{}".equals(sObject.getPropertyAsString("postAddress")))orders.setPostAddress(sObject.getPropertyAsString("postAddress"));
					if(sObject.hasProperty("postMobile")  && !"anyType{}".equals(sObject.getPropertyAsString("postMobile")))orders.setPostMobile(sObject.getPropertyAsString("postMobile"));
					if(sObject.hasProperty("postCost")  && !"anyType{}".equals(sObject.getPropertyAsString("postCost")))orders.setPostCost(Float.parseFloat(sObject.getPropertyAsString("postCost"))); 
					
					TravelTax ticketInfo;
					int counta = sObject.getPropertyCount();
					if(sObject.hasProperty("traveTaxList")){
						SoapObject a = (SoapObject)sObject.getProperty("traveTaxList");
						//车务详情
						List<TravelTax> infos = new ArrayList<TravelTax>();
						for(int j = 0 ;j <counta; j++){
							try {
								SoapObject a2= (SoapObject)sObject.getProperty(j);
								ticketInfo = convertSoapObjToCarShipOrder((SoapObject)sObject.getProperty(j));
								infos.add(ticketInfo);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
						orders.setTicketInfos(infos);
					}
					ticketOrders.add(orders);
				}
			}
		}
		return ticketOrders;
	}
	
	/**
	 * Differs from convertSoapObjToTicketInfo in two ways: the forfeit dates are read under
	 * ForfeitStartDate and ForfeitEndDate with a capital F, and orderFlag is not read. Null or
	 * empty input gives null, and a parse failure returns the object with the fields set before
	 * it.
	 */
	public static TravelTax convertSoapObjToCarShipOrder(SoapObject soapObj) {
		TravelTax ticketInfo = null;
		if (soapObj == null) {
			ticketInfo = null;
		} else if (soapObj.getPropertyCount() <= 0) {
			ticketInfo = null;
		} else {
			ticketInfo = new TravelTax();
			try {
				ticketInfo.setCapital(soapObj.hasProperty("capital") ? Float
						.parseFloat(soapObj.getPropertyAsString("capital")) : 0);
				ticketInfo.setForfeit(soapObj.hasProperty("forfeit") ? Float
						.parseFloat(soapObj.getPropertyAsString("forfeit")) : 0);

				if (soapObj.hasProperty("ForfeitStartDate")
						&& !soapObj.getPropertyAsString("ForfeitStartDate")
								.equals("anyType{}")) {
					ticketInfo
							.setForfeitStartDate(soapObj
									.getPropertyAsString("ForfeitStartDate"));
				}

				if (soapObj.hasProperty("ForfeitEndDate")
						&& !soapObj.getPropertyAsString("ForfeitEndDate")
								.equals("anyType{}")) {
					ticketInfo.setForfeitEndDate(soapObj
							.getPropertyAsString("ForfeitEndDate"));
				}
				ticketInfo.setPaidEndDate(soapObj.hasProperty("paidEndDate") ? soapObj
						.getPropertyAsString("paidEndDate") : "");
				ticketInfo.setPaidStartDate(soapObj
						.hasProperty("paidStartDate") ? soapObj
						.getPropertyAsString("paidStartDate") : "");
				ticketInfo.setPaidYear(soapObj.hasProperty("paidYear") ? soapObj
						.getPropertyAsString("paidYear") : "");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ticketInfo;
	}

	/**
	 * 订单返回信息
	 * @param obj
	 * @return
	 */
	public static BackOrderInfo convertSoapObjectToBackOrderInfo(
			SoapObject obj) {
		// Null or empty input gives null. The three amounts default to 0 and throw
		// NumberFormatException out of this method when present but non-numeric. The address is
		// read under postAddres and the cost under postCosts, and hasProperty matches those names
		// exactly.
		BackOrderInfo model = null;
		if (obj != null && obj.getPropertyCount() > 0) {
			model = new BackOrderInfo();
			model.setOrderNum(obj.hasProperty("orderNum") ? obj
					.getPropertyAsString("orderNum") : "");
			model.setAgencyFees(obj.hasProperty("agencyFees") ? Float.parseFloat(obj.getPropertyAsString("agencyFees")) : 0);
			model.setTbCosts(obj.hasProperty("tbCosts") ? Float.parseFloat(obj.getPropertyAsString("tbCosts")) : 0);
			model.setPostName(obj.hasProperty("postName") ? obj
					.getPropertyAsString("postName") : "");
			model.setPostAddres(obj.hasProperty("postAddres") ? obj
					.getPropertyAsString("postAddres") : "");
			model.setPostMobile(obj.hasProperty("postMobile") ? obj
					.getPropertyAsString("postMobile") : "");
			model.setPostCosts(obj.hasProperty("postCosts") ? Float.parseFloat(obj.getPropertyAsString("postCosts")) : 0);
		}
		return model;
	}

	/**
	 * 获取用户信息
	 * 
	 * @param soapObj
	 * @return
	 */
	public static YXZUserInfo convertSoapObjToYXZUserInfoBean(SoapObject soapObj) {
		// Null or empty input gives null. token is read at the top level; every other field comes
		// from the nested userInfo node, so without that node only the token can be set.
		YXZUserInfo model = null;
		if (soapObj != null && soapObj.getPropertyCount() > 0) {
			model = new YXZUserInfo();
			SoapObject obj;
			if (soapObj.hasProperty("token")  && !"anyType{}".equals(soapObj.getPropertyAsString("token")))
				model.setToken(soapObj.getPropertyAsString("token"));
			if (soapObj.hasProperty("userInfo")) {
				obj = (SoapObject) soapObj.getProperty("userInfo");
				if (obj.hasProperty("userId"))
					model.setUserId(Integer.parseInt(obj
							.getPropertyAsString("userId")));
				// Both userName and memeberName feed setMemberName; memeberName is read later, so
				// when both are present it wins.
				if (obj.hasProperty("userName"))
					model.setMemberName(obj.getPropertyAsString("userName"));
				if (obj.hasProperty("phone"))
					model.setUserPhone(obj.getPropertyAsString("phone"));
				if (obj.hasProperty("memberId"))
					model.setMemberId(Integer.parseInt(obj
							.getPropertyAsString("memberId")));
				if (obj.hasProperty("memeberName"))
					model.setMemberName(obj.getPropertyAsString("memeberName"));
				if (obj.hasProperty("memberGrade"))
					model.setMemberGrade(Integer.parseInt(obj
							.getPropertyAsString("memberGrade")));
				if (obj.hasProperty("memberSex"))
					model.setMemberSex(Integer.parseInt(obj
							.getPropertyAsString("memberSex")));
				// 有效期
				if (obj.hasProperty("effectiveDate"))
					model.setEffectiveTime(obj.getPropertyAsString("effectiveDate"));
				if (obj.hasProperty("openTime"))
					model.setOpenTime(obj.getPropertyAsString("openTime"));
				if (obj.hasProperty("carNumberColor"))
					model.setCarLiceneColor(obj.getPropertyAsString("carNumberColor"));
				if (obj.hasProperty("memeberCode"))
					model.setMemberCode(obj.getPropertyAsString("memeberCode"));
				// The car fields depend on memeberStatus. Status 1 copies suffixNum, engineNum and
				// carNumber; any other value copies vSuffixNum, vCarVehicle into the engine
				// number, and vCarNumber. Example: status 2 with only vCarNumber present sets just
				// the car licence. Without memeberStatus no car field is set.
				if (obj.hasProperty("memeberStatus")) {
					model.setMemberStatus(Integer.parseInt(obj
							.getPropertyAsString("memeberStatus")));
					// 状态为1时读取会员车辆信息，否则读取v开头的车辆信息
					if (Integer.parseInt(obj.getPropertyAsString("memeberStatus"))== 1) {
						if (obj.hasProperty("suffixNum"))
							model.setSuffixNum(obj.getPropertyAsString("suffixNum"));
						if (obj.hasProperty("engineNum"))
							model.setEngineNum(obj.getPropertyAsString("engineNum"));
						if (obj.hasProperty("carNumber"))
							model.setCarLicense(obj.getPropertyAsString("carNumber"));
					} else {
						if (obj.hasProperty("vSuffixNum"))
							model.setSuffixNum(obj.getPropertyAsString("vSuffixNum"));
						if (obj.hasProperty("vCarVehicle"))
							model.setEngineNum(obj
									.getPropertyAsString("vCarVehicle"));
						if (obj.hasProperty("vCarNumber"))
							model.setCarLicense(obj
									.getPropertyAsString("vCarNumber"));
					}
				}
				if (obj.hasProperty("memberImage"))
					model.setMemberImage(obj.getPropertyAsString("memberImage"));
				if (obj.hasProperty("xszImage"))
					model.setXszImage(obj.getPropertyAsString("xszImage"));
				if (obj.hasProperty("jszImage"))
					model.setJszImage(obj.getPropertyAsString("jszImage"));
				if (obj.hasProperty("location"))
					model.setLocation(obj.getPropertyAsString("location"));
				if (obj.hasProperty("carType"))
					model.setCarType(obj.getPropertyAsString("carType"));

				// effectiveStatus feeds setMemberExpireStatus. The numeric fields in this block
				// have no anyType{} guard and throw to the caller when empty or non-numeric.
				if (obj.hasProperty("effectiveStatus"))
					model.setMemberExpireStatus(Integer.parseInt(obj
							.getPropertyAsString("effectiveStatus")));
				if (obj.hasProperty("userStatus"))
					model.setUserStatus(Integer.parseInt(obj
							.getPropertyAsString("userStatus")));
				if (obj.hasProperty("identity"))
					model.setIdentity(obj.getPropertyAsString("identity"));
				if (obj.hasProperty("city"))
					model.setCity(obj.getPropertyAsString("city"));

				// 商户
				if (obj.hasProperty("brandName"))
					model.setBrandName(obj.getPropertyAsString("brandName"));
				if (obj.hasProperty("shortName"))
					model.setShortName(obj.getPropertyAsString("shortName"));
				if (obj.hasProperty("fsName"))
					model.setFsName(obj.getPropertyAsString("fsName"));
				if (obj.hasProperty("carSeries"))
					model.setCarSeries(obj.getPropertyAsString("carSeries"));
				// Only telephone and car4SId check for anyType{}. telephone is stored through
				// setShoreTel, and car4SId is parsed as int into setStoreId.
				if (obj.hasProperty("telephone")  && !"anyType{}".equals(obj.getPropertyAsString("telephone")) ) model.setShoreTel(obj.getPropertyAsString("telephone"));
				if (obj.hasProperty("car4SId")  && !"anyType{}".equals(obj.getPropertyAsString("car4SId")) )model.setStoreId(Integer.parseInt(obj.getPropertyAsString("car4SId")));
		
				
				
			}
		}
		return model;
	}

	/**
	 * 车辆违章订单信息
	 * 
	 * @param obj
	 * @return
	 */
	public static List<ViolateOrder> convertSoapObjectToViolateOrder(
			SoapObject obj) {
		// Null or empty input gives null. The return property acts as a marker; each top-level
		// property is then read as one order inside its own try, so a failing element is printed
		// and dropped while the rest continue.
		List<ViolateOrder> ticketOrders = null;
		if (obj != null && obj.getPropertyCount() > 0) {
		    ticketOrders = new ArrayList<ViolateOrder>();
			if (obj.hasProperty("return")) {
				SoapObject s =(SoapObject) obj.getProperty("return");
				int count  = obj.getPropertyCount();
				for(int i = 0; i< count; i++){
					try {
						// 一条车务信息
						SoapObject sObject = (SoapObject) obj.getProperty(i);
						ViolateOrder orders = new ViolateOrder();
						if (sObject.hasProperty("createDate"))
							orders.setCreateDate(sObject.getPropertyAsString("createDate"));
						if (sObject.hasProperty("credentialCode"))
							orders.setCredentialCode(sObject.getPropertyAsString("credentialCode"));
						if (sObject.hasProperty("credentialType"))
							orders.setCredentialType(sObject.getPropertyAsString("credentialType"));
						if (sObject.hasProperty("emilAddress"))
							orders.setEmilAddress(sObject.getPropertyAsString("emilAddress"));
						if (sObject.hasProperty("emilName"))
							orders.setEmilName(sObject.getPropertyAsString("emilName"));
						// id and merchantAmt have no anyType{} guard, so an empty or non-numeric
						// value makes the parse throw and the catch drops the whole order. From
						// merchantDesc onward, each field is also skipped when it reads anyType{}.
						if (sObject.hasProperty("id"))
							orders.setId(Integer.parseInt(sObject.getPropertyAsString("id")));
						if (sObject.hasProperty("isEmil"))
							orders.setIsEmil(sObject.getPropertyAsString("isEmil"));
						if (sObject.hasProperty("merchantAmt"))
							orders.setMerchantAmt(Float.parseFloat(sObject.getPropertyAsString("merchantAmt")));
						if (sObject.hasProperty("merchantDesc")  && !"anyType{}".equals(sObject.getPropertyAsString("merchantDesc"))) orders.setMerchantDesc(sObject.getPropertyAsString("merchantDesc"));
						if (sObject.hasProperty("merchantId")  && !"anyType{}".equals(sObject.getPropertyAsString("merchantId"))) orders.setMerchantId(sObject.getPropertyAsString("merchantId"));
						if (sObject.hasProperty("merchantName")  && !"anyType{}".equals(sObject.getPropertyAsString("merchantName"))) orders.setMerchantName(sObject.getPropertyAsString("merchantName"));
						if (sObject.hasProperty("merchantOrderId")  && !"anyType{}".equals(sObject.getPropertyAsString("merchantOrderId"))) orders.setMerchantOrderId(sObject.getPropertyAsString("merchantOrderId"));
						if (sObject.hasProperty("msgExt")  && !"anyType{}".equals(sObject.getPropertyAsString("msgExt"))) orders.setMsgExt(sObject.getPropertyAsString("msgExt"));
						if (sObject.hasProperty("payMoney")  && !"anyType{}".equals(sObject.getPropertyAsString("payMoney"))) orders.setPayMoney(Float.parseFloat(sObject.getPropertyAsString("payMoney")));;
						if (sObject.hasProperty("phoneNum")  && !"anyType{}".equals(sObject.getPropertyAsString("phoneNum"))) orders.setPhoneNum(sObject.getPropertyAsString("phoneNum"));
						if (sObject.hasProperty("status")  && !"anyType{}".equals(sObject.getPropertyAsString("status"))) orders.setStatus(sObject.getPropertyAsString("status"));
						if (sObject.hasProperty("transType")  && !"anyType{}".equals(sObject.getPropertyAsString("transType"))) orders.setTransType(sObject.getPropertyAsString("transType"));
						if (sObject.hasProperty("updateDate")  && !"anyType{}".equals(sObject.getPropertyAsString("updateDate"))) orders.setUpdateDate(sObject.getPropertyAsString("updateDate"));
						if (sObject.hasProperty("userMobile")  && !"anyType{}".equals(sObject.getPropertyAsString("userMobile"))) orders.setUserMobile(sObject.getPropertyAsString("userMobile"));;
						if (sObject.hasProperty("userPrivilege")  && !"anyType{}".equals(sObject.getPropertyAsString("userPrivilege"))) orders.setUserPrivilege(sObject.getPropertyAsString("userPrivilege"));
						if (sObject.hasProperty("vipExpiresDate")  && !"anyType{}".equals(sObject.getPropertyAsString("vipExpiresDate"))) orders.setVipExpiresDate(sObject.getPropertyAsString("vipExpiresDate"));
						
						ViolateInfo ticketInfo;
						int counta = sObject.getPropertyCount();
						// As in convertSoapObjectToModelTicketOrders, details come from every
						// nested object of the order, violateInfoList included, each converted by
						// convertSoapObjectToViolateInfo; scalar properties fail the cast and are
						// skipped one by one.
						if(sObject.hasProperty("violateInfoList")){
							SoapObject a = (SoapObject)sObject.getProperty("violateInfoList");
							//车务详情
							List<ViolateInfo> infos = new ArrayList<ViolateInfo>();
							for(int j = 0 ;j <counta; j++){
								try {
									SoapObject s1 = (SoapObject)sObject.getProperty(j);
									ticketInfo = convertSoapObjectToViolateInfo(s1);
									infos.add(ticketInfo);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							}
							orders.setViolateInfoList(infos);
						}
						ticketOrders.add(orders);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return ticketOrders;
	}

	
	public static List<SnapshotInfo> convertSoapObjToSnapshotInfo(
			SoapObject obj) {
		// Same structure as convertSoapObjToTravelTax. snapshotList is a marker, and null is
		// returned without it. The status block is skipped by its returnMsg property, and each
		// element has its own try. All four fields are text and are set only when present and not
		// anyType{}.
		List<SnapshotInfo> snapshotInfos = null;
		SnapshotInfo snapshotInfo = null;
		if (obj == null) {
			snapshotInfos = null;
		} else if (obj.getPropertyCount() <= 0) {
			snapshotInfos = null;
		} else {
			try {
				// 构造抓拍集合
				if (obj.hasProperty("snapshotList")) {
					SoapObject s1;
					int count = obj.getPropertyCount();
					snapshotInfos = new ArrayList<SnapshotInfo>();
					for (int i = 0; i < count; i++) {
						try {
							s1 = (SoapObject) obj.getProperty(i);
							if (s1.hasProperty("returnMsg")) {
								continue;
							}
							snapshotInfo = new SnapshotInfo();
							if (s1.hasProperty("camera")
									&& !s1.getPropertyAsString("camera").equals(
											"anyType{}")) {
								snapshotInfo.setCamera(s1.getPropertyAsString("camera"));
							}
							if (s1.hasProperty("cityCode")
									&& !s1.getPropertyAsString("cityCode").equals(
											"anyType{}")) {
								snapshotInfo.setCityCode(s1.getPropertyAsString("cityCode"));
							}
							if (s1.hasProperty("road")
									&& !s1.getPropertyAsString("road").equals(
											"anyType{}")) {
								snapshotInfo.setRoad(s1.getPropertyAsString("road"));
							}
							if (s1.hasProperty("url")
									&& !s1.getPropertyAsString("url").equals(
											"anyType{}")) {
								snapshotInfo.setUrl(s1.getPropertyAsString("url"));
							}
							
							snapshotInfos.add(snapshotInfo);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					Log.info("-------", snapshotInfo.toString());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return snapshotInfos;
	}

	/**
	 * Reads the same snapshot elements into CameraInfo. camera goes to setPoiname, road to
	 * setRoadname and url to setImagepathfull, and longitude and latitude stay text. There is no
	 * per-element try, unlike convertSoapObjToSnapshotInfo, so the first element that is not a
	 * SoapObject ends the scan and the cameras gathered so far are returned.
	 */
	public static List<CameraInfo> convertSoapObjToSnapshotInfo1(
			SoapObject obj) {
		List<CameraInfo> snapshotInfos = null;
		CameraInfo snapshotInfo = null;
		if (obj == null) {
			snapshotInfos = null;
		} else if (obj.getPropertyCount() <= 0) {
			snapshotInfos = null;
		} else {
			try {
				// 构造抓拍集合
				if (obj.hasProperty("snapshotList")) {
					SoapObject s1;
					int count = obj.getPropertyCount();
					Log.info("abcd","count"+count);
					snapshotInfos = new ArrayList<CameraInfo>();
					for (int i = 0; i < count; i++) {
						s1 = (SoapObject) obj.getProperty(i);
						
						String str = s1.getName();
						String str2 = s1.getNamespace();
						// A CameraInfo is built for every element, but only the lng and lat checks
						// below decide whether it enters the list; an element lacking either is
						// built and then discarded.
						snapshotInfo = new CameraInfo();
						if (s1.hasProperty("camera")
								&& !s1.getPropertyAsString("camera").equals(
										"anyType{}")) {
							snapshotInfo.setPoiname(s1.getPropertyAsString("camera"));
						}
						if (s1.hasProperty("cityCode")) {
							s1.getPropertyAsString("cityCode").equals(
									"anyType{}");
						}
						if (s1.hasProperty("road")
								&& !s1.getPropertyAsString("road").equals(
										"anyType{}")) {
							snapshotInfo.setRoadname(s1.getPropertyAsString("road"));
						}
						if (s1.hasProperty("url")
								&& !s1.getPropertyAsString("url").equals(
										"anyType{}")) {
							snapshotInfo.setImagepathfull(s1.getPropertyAsString("url"));
						}
						// 经纬度都有效时才加入集合
						if (s1.hasProperty("lng")
								&& !s1.getPropertyAsString("lng").equals(
										"anyType{}")) {
							snapshotInfo.setLongitude(s1.getPropertyAsString("lng"));
							if (s1.hasProperty("lat")
									&& !s1.getPropertyAsString("lat").equals(
											"anyType{}")) {
								snapshotInfo.setLatitude(s1.getPropertyAsString("lat"));
								snapshotInfos.add(snapshotInfo);
							}
							
						}
					}
					
					Log.info("abcd","执行到这里");

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return snapshotInfos;
	}

	/**
	 * Null or empty input gives null, and so does a response without pageInfo. Each paging number
	 * is set only when present and not anyType{}, otherwise it keeps PageInfo's default; a
	 * non-numeric value throws to the caller.
	 */
	public static PageInfo convertSoapObjToPageInfo(SoapObject obj) {
		PageInfo mPageInfo = null;
		if (obj ==null || obj.getPropertyCount() <= 0) {
			mPageInfo = null;
		} else {
			if(obj.hasProperty("pageInfo")){
				SoapObject s =(SoapObject) obj.getProperty("pageInfo");
				mPageInfo = new PageInfo();
				if(s.hasProperty("currentPage") && !"anyType{}".equals(s.getPropertyAsString("currentPage"))) mPageInfo.setCurrentPage(Integer.parseInt(s.getPropertyAsString("currentPage")));
				if(s.hasProperty("firstPage") && !"anyType{}".equals(s.getPropertyAsString("firstPage"))) mPageInfo.setFirstPage(Integer.parseInt(s.getPropertyAsString("firstPage")));
				if(s.hasProperty("lastPage") && !"anyType{}".equals(s.getPropertyAsString("lastPage"))) mPageInfo.setLastPage(Integer.parseInt(s.getPropertyAsString("lastPage")));
				if(s.hasProperty("nextPage") && !"anyType{}".equals(s.getPropertyAsString("nextPage"))) mPageInfo.setNextPage(Integer.parseInt(s.getPropertyAsString("nextPage")));
				if(s.hasProperty("pagesize") && !"anyType{}".equals(s.getPropertyAsString("pagesize"))) mPageInfo.setPagesize(Integer.parseInt(s.getPropertyAsString("pagesize")));
				if(s.hasProperty("prePage") && !"anyType{}".equals(s.getPropertyAsString("prePage"))) mPageInfo.setPrePage(Integer.parseInt(s.getPropertyAsString("prePage")));
				if(s.hasProperty("recordCount") && !"anyType{}".equals(s.getPropertyAsString("recordCount"))) mPageInfo.setRecordCount(Integer.parseInt(s.getPropertyAsString("recordCount")));
			}
		}
		return mPageInfo;
				
	}

	/**
	 * Returns null for null or empty input and when reList is absent; otherwise one
	 * ModelRoadEventInfo per child of reList, in order. An event is added even when all three of
	 * its fields were missing, and a child that is not a SoapObject throws ClassCastException.
	 */
	public static List<ModelRoadEventInfo> convertSoapObjToModelRoadEvent(
			SoapObject obj) {
		List<ModelRoadEventInfo> modelRoadEventInfos = null;
		if (obj ==null || obj.getPropertyCount() <= 0) {
			modelRoadEventInfos = null;
		} else {
			if(obj.hasProperty("reList")){
				SoapObject reListSO =(SoapObject) obj.getProperty("reList");
				modelRoadEventInfos = new ArrayList<ModelRoadEventInfo>();
				int count = reListSO.getPropertyCount();
				for(int i = 0; i<count;i++){
					ModelRoadEventInfo eventInfo = new ModelRoadEventInfo();
					SoapObject listSO = (SoapObject) reListSO.getProperty(i);
					if(listSO.hasProperty("happenTime")  && !"anyType{}".equals(listSO.getPropertyAsString("happenTime"))) eventInfo.setHappenTime(listSO.getPropertyAsString("happenTime"));
					if(listSO.hasProperty("eventTitle")  && !"anyType{}".equals(listSO.getPropertyAsString("eventTitle"))) eventInfo.setEventTitle(listSO.getPropertyAsString("eventTitle"));
					if(listSO.hasProperty("messageContent")  && !"anyType{}".equals(listSO.getPropertyAsString("messageContent"))) eventInfo.setMessageContent(listSO.getPropertyAsString("messageContent"));
					modelRoadEventInfos.add(eventInfo);
				}
			}
		}
		return modelRoadEventInfos;
				
	}

	/**
	 * Reads one flat node; null or empty input gives null. diectionFlag is the only numeric field,
	 * and every field is skipped when absent or anyType{}.
	 */
	public static modelHightWayCamera convertSoapObjTomodelHightWayCamera(
			SoapObject obj) {
		modelHightWayCamera mModelhightWayCamera = null;
		if (obj ==null || obj.getPropertyCount() <= 0) {
			mModelhightWayCamera = null;
		} else {
			   mModelhightWayCamera = new  modelHightWayCamera();
			     if(obj.hasProperty("deviceIds")&& !"anyType{}".equals(obj.getPropertyAsString("deviceIds"))) mModelhightWayCamera.setDeviceIds(obj.getPropertyAsString("deviceIds"));
			     if(obj.hasProperty("diectionFlag")&& !"anyType{}".equals(obj.getPropertyAsString("diectionFlag"))) mModelhightWayCamera.setDiectionFlag(Integer.parseInt(obj.getPropertyAsString("diectionFlag")));
			     if(obj.hasProperty("endNodeCode")&& !"anyType{}".equals(obj.getPropertyAsString("endNodeCode"))) mModelhightWayCamera.setEndNodeCode(obj.getPropertyAsString("endNodeCode"));
			     if(obj.hasProperty("roadCode")&& !"anyType{}".equals(obj.getPropertyAsString("roadCode"))) mModelhightWayCamera.setRoadCode(obj.getPropertyAsString("roadCode"));
			     if(obj.hasProperty("startNodeCode")&& !"anyType{}".equals(obj.getPropertyAsString("startNodeCode"))) mModelhightWayCamera.setStartNodeCode(obj.getPropertyAsString("startNodeCode"));
			     if(obj.hasProperty("startNodeId")  && !"anyType{}".equals(obj.getPropertyAsString("startNodeId"))) mModelhightWayCamera.setStartNodeId(obj.getPropertyAsString("startNodeId"));
			     if(obj.hasProperty("endNodeId")  && !"anyType{}".equals(obj.getPropertyAsString("endNodeId"))) mModelhightWayCamera.setEndNodeId(obj.getPropertyAsString("endNodeId"));
		}
		return mModelhightWayCamera;
				
	}

	/**
	 * One flat node with four text fields, each copied only when present and not anyType{}; null
	 * or empty input gives null.
	 */
	public static ModelCamereImage convertSoapObjToModelCamereImage(
			SoapObject obj) {
		ModelCamereImage mmodelCamereImage = null;
		if (obj ==null || obj.getPropertyCount() <= 0) {
			mmodelCamereImage = null;
		} else {
			mmodelCamereImage = new ModelCamereImage();
			    if(obj.hasProperty("cctvId")&& !"anyType{}".equals(obj.getPropertyAsString("cctvId")))mmodelCamereImage.setCctvId(obj.getPropertyAsString("cctvId"));
			    if(obj.hasProperty("name")&& !"anyType{}".equals(obj.getPropertyAsString("name"))) mmodelCamereImage.setName(obj.getPropertyAsString("name"));
				if(obj.hasProperty("pictureUrl")&& !"anyType{}".equals(obj.getPropertyAsString("pictureUrl")))mmodelCamereImage.setPictureUrl(obj.getPropertyAsString("pictureUrl"));
				if(obj.hasProperty("pictureTime")  && !"anyType{}".equals(obj.getPropertyAsString("pictureTime")))mmodelCamereImage.setPictureTime(obj.getPropertyAsString("pictureTime"));
			  
		}
		return mmodelCamereImage;
				
	}

	
	/**
	 * Null or empty input gives null; otherwise a list that stays empty unless resultList is
	 * present. resultList is a marker, and each top-level property is read as one road. One try
	 * covers the loop, so the first failing element ends it. id is parsed as long; hasSA, roStatus
	 * and isTop are parsed as int.
	 */
	public static List<ModelGaoSuLuKuang> convertSoapObjToRoad(SoapObject obj) {
		List<ModelGaoSuLuKuang> roadInfos = new ArrayList<ModelGaoSuLuKuang>();
		if (obj == null ) {
			roadInfos = null;
		} else if (obj.getPropertyCount() <= 0) {
			roadInfos = null;
		} else {
			try {
				int count = obj.getPropertyCount();
				if (obj.hasProperty("resultList")) {
					SoapObject s1;
					for (int i = 0; i < count; i++) {
						s1 = (SoapObject) obj.getProperty(i);
						ModelGaoSuLuKuang roadInfo = new ModelGaoSuLuKuang();
						if (s1.hasProperty("endCity")
								&& !s1.getPropertyAsString("endCity").equals(
										"anyType{}")) {
							roadInfo.setEndCity(s1.getPropertyAsString("endCity"));
						}
						if (s1.hasProperty("endNodeName")
								&& !s1.getPropertyAsString("endNodeName").equals(
										"anyType{}")) {
							roadInfo.setEndNodeName(s1.getPropertyAsString("endNodeName"));
						}
						if (s1.hasProperty("eventType")
								&& !s1.getPropertyAsString("eventType").equals(
										"anyType{}")) {
							roadInfo.setEventType(s1.getPropertyAsString("eventType"));
						}
						if (s1.hasProperty("hasSA")
								&& !s1.getPropertyAsString("hasSA").equals(
										"anyType{}")) {
							roadInfo.setHasSA(Integer.parseInt(s1.getPropertyAsString("hasSA")));
						}
						if (s1.hasProperty("id")
								&& !s1.getPropertyAsString("id").equals(
										"anyType{}")) {
							roadInfo.setId(Long.parseLong(s1.getPropertyAsString("id")));
						}
						if (s1.hasProperty("roStatus")
								&& !s1.getPropertyAsString("roStatus").equals(
										"anyType{}")){
							roadInfo.setRoStatus(Integer.parseInt(s1.getPropertyAsString("roStatus")));
						}
						if (s1.hasProperty("roadCode")
								&& !s1.getPropertyAsString("roadCode").equals(
										"anyType{}")) {
							roadInfo.setRoadCode(s1.getPropertyAsString("roadCode"));
						}
						if (s1.hasProperty("roadDesc")
								&& !s1.getPropertyAsString("roadDesc").equals(
										"anyType{}")) {
							roadInfo.setRoadDesc(s1.getPropertyAsString("roadDesc"));
						}
						if (s1.hasProperty("roadName")
								&& !s1.getPropertyAsString("roadName").equals(
										"anyType{}")) {
							roadInfo.setRoadName(s1.getPropertyAsString("roadName"));
						}
						
						if (s1.hasProperty("roadNumber")
								&& !s1.getPropertyAsString("roadNumber").equals(
										"anyType{}")) {
							roadInfo.setRoadNumber(s1.getPropertyAsString("roadNumber"));
						}
						
						if (s1.hasProperty("roadPic")
								&& !s1.getPropertyAsString("roadPic").equals(
										"anyType{}")) {
							roadInfo.setRoadPic(s1.getPropertyAsString("roadPic"));
						}
						if (s1.hasProperty("startCity")
								&& !s1.getPropertyAsString("startCity").equals(
										"anyType{}")) {
							roadInfo.setStartCity(s1.getPropertyAsString("startCity"));
						}
						if (s1.hasProperty("startNodeName")
								&& !s1.getPropertyAsString("startNodeName").equals(
										"anyType{}")) {
							roadInfo.setStartNodeName(s1.getPropertyAsString("startNodeName"));
						}
						if (s1.hasProperty("isTop")
								&& !s1.getPropertyAsString("isTop").equals(
										"anyType{}")) {
							roadInfo.setIsTop(Integer.parseInt(s1.getPropertyAsString("isTop")));
						}
						
						// A road is kept only when roadCode was set, that is, present and not
						// anyType{}; this also drops the status block and any other node without a
						// roadCode.
						if(roadInfo.getRoadCode()!=null)
							roadInfos.add(roadInfo);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return roadInfos;
	}

	/**
	 * The BrandInfo is created up front and replaced by null for null or empty input. brandName
	 * and id are read without anyType{} checks, and id throws on non-numeric text.
	 */
	public static BrandInfo convertSoapObjToBrandInfo(SoapObject obj) {
		BrandInfo mBrandInfo = new BrandInfo() ;
		List<CarSeries> caList = new ArrayList<CarSeries>();  
		if (obj ==null ) {
			mBrandInfo = null;
		} else if (obj.getPropertyCount() <= 0) {
			mBrandInfo = null;
		} else {
			    if(obj.hasProperty("brandName")) mBrandInfo.setBrandName(obj.getPropertyAsString("brandName"));
			    if(obj.hasProperty("id")) mBrandInfo.setId(Integer.parseInt(obj.getPropertyAsString("id")));
			    if(obj.hasProperty("carSeriesList")){
			    	 CarSeries carSeries ;
			    	 SoapObject so = (SoapObject)obj.getProperty("carSeriesList");
			    	int count = so.getPropertyCount();
			    	for(int i =0;i<count;i++){
			    		// This test does not depend on i. Children are read only when the
			    		// carSeriesList node itself holds properties named carSeriesList, and then
			    		// every child is read; otherwise the brand gets an empty series list. Each
			    		// child read must be a SoapObject, or ClassCastException reaches the
			    		// caller.
			    		if(so.hasProperty("carSeriesList")){
			    			 SoapObject s =(SoapObject) so.getProperty(i);
			    			 carSeries = new CarSeries() ;
			    			if(s.hasProperty("carSeriesId")){carSeries.setCarSeriesId(Integer.parseInt(s.getPropertyAsString("carSeriesId")));}
			    			if(s.hasProperty("carSeriesName")){carSeries.setCarSeriesName(s.getPropertyAsString("carSeriesName"));}
			    			caList.add(carSeries);
			    		}
			    	}
			    	mBrandInfo.setCarSeries(caList);
			    }
				
		}
		return mBrandInfo;
				
	}

	/**
	 * Builds a two-level shop tree: the top node's own fields, then one child Car4SInfo per
	 * element of car4SInfoChilds, each with its brandList converted by convertSoapObjToBrandInfo.
	 * Children read no parentId or hasChild, and a child without brandList gets no brand list.
	 * Null or empty input gives null, and a cast or parse failure throws to the caller.
	 */
	public static Car4SInfo convertSoapObjTo4SInfoList(SoapObject obj) {
		 Car4SInfo car4sInfo = new Car4SInfo();
		 Car4SInfo childcar4sInfo = new Car4SInfo();
		 List<Car4SInfo> car4SInfoChilds = new ArrayList<Car4SInfo>();
		 List<BrandInfo> brandInfos = new ArrayList<BrandInfo>();
		 List<BrandInfo> childbrandInfos = new ArrayList<BrandInfo>();
		 BrandInfo brandInfo = new BrandInfo();
		if (obj ==null ) {
			car4sInfo = null;
		} else if (obj.getPropertyCount() <= 0) {
			car4sInfo = null;
		} else {
			// The top node's fields are read without anyType{} checks, so id, parentId, status and
			// hasChild must hold int text whenever they are present.
			if(obj.hasProperty("id")) car4sInfo.setId(Integer.parseInt(obj.getPropertyAsString("id")));
			if(obj.hasProperty("parentId"))car4sInfo.setParentId(Integer.parseInt(obj.getPropertyAsString("parentId")));
			if(obj.hasProperty("car4ShortName"))car4sInfo.setCar4ShortName(obj.getPropertyAsString("car4ShortName"));
			if(obj.hasProperty("car4sName"))car4sInfo.setCar4sName(obj.getPropertyAsString("car4sName"));
			if(obj.hasProperty("telephone"))car4sInfo.setTelephone(obj.getPropertyAsString("telephone"));
			if(obj.hasProperty("status"))car4sInfo.setStatus(Integer.parseInt(obj.getPropertyAsString("status")));
			if(obj.hasProperty("hasChild"))car4sInfo.setHasChild(Integer.parseInt(obj.getPropertyAsString("hasChild")));
		if(obj.hasProperty("car4SInfoChilds")){
		   SoapObject s =(SoapObject) obj.getProperty("car4SInfoChilds");
		   int count = s.getPropertyCount();
		   for(int i = 0;i<count;i++){
			   SoapObject s1 = (SoapObject) s.getProperty(i);
			   int a = s1.getPropertyCount();
			   // A fresh child and a fresh brand list are made for each element, so children never
			   // share a list.
			   childcar4sInfo = new Car4SInfo();
			   childbrandInfos = new ArrayList<BrandInfo>();
			   if(s1.hasProperty("id"))childcar4sInfo.setId(Integer.parseInt(s1.getPropertyAsString("id")));
			   if(s1.hasProperty("car4ShortName"))childcar4sInfo.setCar4ShortName(s1.getPropertyAsString("car4ShortName"));
			   if(s1.hasProperty("car4sName"))childcar4sInfo.setCar4sName(s1.getPropertyAsString("car4sName"));
			   if(s1.hasProperty("telephone"))childcar4sInfo.setTelephone(s1.getPropertyAsString("telephone"));
			   if(s1.hasProperty("status"))childcar4sInfo.setStatus(Integer.parseInt(s1.getPropertyAsString("status")));
			   if(s1.hasProperty("brandList")){
				   SoapObject sofBrandInfo = (SoapObject)s1.getProperty("brandList");
				   int countBrandInfi = sofBrandInfo.getPropertyCount();
				   for(int h = 0;h<countBrandInfi;h++){
					   childbrandInfos.add(UtilSoapObjectToModel.convertSoapObjToBrandInfo((SoapObject) sofBrandInfo.getProperty(h)));	   
				   }
				   childcar4sInfo.setBrandInfos(childbrandInfos);
			   }
			   car4SInfoChilds.add(childcar4sInfo);
		   }
		   car4sInfo.setCar4sInfoChilds(car4SInfoChilds);
		}
		
		}
		return car4sInfo;
				
	}

	/**
	 * Null or empty input gives null; the series id is parsed only when present and not anyType{}.
	 */
	public static CarSeries convertSoapObjToCarSeries(SoapObject obj) {
		CarSeries  mCarSeries = null;
		if (obj ==null || obj.getPropertyCount() <=0) {
			mCarSeries = null;
		}else{
			mCarSeries = new CarSeries();
			  if(obj.hasProperty("carSeriesId")&& !"anyType{}".equals(obj.getPropertyAsString("carSeriesId")))mCarSeries.setCarSeriesId(Integer.parseInt(obj.getPropertyAsString("carSeriesId")));
			  if(obj.hasProperty("carSeriesName")&& !"anyType{}".equals(obj.getPropertyAsString("carSeriesName")))mCarSeries.setCarSeriesName(obj.getPropertyAsString("carSeriesName"));
		}
		return mCarSeries;
				
	}

	/**
	 * Null or empty input gives null. Each child of carSeriesList becomes a CarSeries through
	 * convertSoapObjToCarSeries, and a child with no properties adds a null entry.
	 */
	public static modelBrandInfo convertSoapObjTomodelBrandInfo(SoapObject obj) {
		modelBrandInfo mModelBrandInfo = null;
		if (obj ==null || obj.getPropertyCount() <=0) {
			mModelBrandInfo = null;
		}else{
			mModelBrandInfo = new modelBrandInfo();
		    if(obj.hasProperty("brandName")&& !"anyType{}".equals(obj.getPropertyAsString("brandName")))mModelBrandInfo.setBrandName(obj.getPropertyAsString("brandName"));
			if(obj.hasProperty("id")&& !"anyType{}".equals(obj.getPropertyAsString("id")))mModelBrandInfo.setId(Integer.parseInt(obj.getPropertyAsString("id")));
			if(obj.hasProperty("carSeriesList")){
				CarSeries carSeries2 = null;
				List<CarSeries> carSeries = new ArrayList<CarSeries>();
				SoapObject object = (SoapObject)obj.getProperty("carSeriesList");
				int count  = object.getPropertyCount();
				for(int i =0;i<count;i++){
					SoapObject a = (SoapObject)object.getProperty(i);
					carSeries2 = convertSoapObjToCarSeries(a);
					carSeries.add(carSeries2);
				}
				mModelBrandInfo.setCarSeries(carSeries);
			}
		}
		return mModelBrandInfo;
				
	}

	/**
	 * Null or empty input gives null. The top shop reads its own fields, its brandList through
	 * convertSoapObjTomodelBrandInfo and its car4SInfoChilds through
	 * convertSoapObjTomodelCar4sInfoChild. The tree is therefore two levels deep: children carry
	 * brands but no hasChild value and no children of their own.
	 */
	public static modelCar4sInfo convertSoapObjTomodelCar4sInfo(SoapObject obj) {
		modelCar4sInfo model = null;
		if (obj ==null || obj.getPropertyCount() <=0) {
			model = null;
		}else{
			model =  new modelCar4sInfo();
			if(obj.hasProperty("id")&& !"anyType{}".equals(obj.getPropertyAsString("id")))model.setId(Integer.parseInt(obj.getPropertyAsString("id")));
		    if(obj.hasProperty("parentId")&& !"anyType{}".equals(obj.getPropertyAsString("parentId")))model.setParentId(Integer.parseInt(obj.getPropertyAsString("parentId")));
		    if(obj.hasProperty("car4sName")&& !"anyType{}".equals(obj.getPropertyAsString("car4sName")))model.setCar4sName(obj.getPropertyAsString("car4sName"));
		    if(obj.hasProperty("car4ShortName")&& !"anyType{}".equals(obj.getPropertyAsString("car4ShortName")))model.setCar4ShortName(obj.getPropertyAsString("car4ShortName")); 
		    if(obj.hasProperty("telephone")&& !"anyType{}".equals(obj.getPropertyAsString("telephone")))model.setTelephone(obj.getPropertyAsString("telephone"));
		    if(obj.hasProperty("status")&& !"anyType{}".equals(obj.getPropertyAsString("status")))model.setStatus(Integer.parseInt(obj.getPropertyAsString("status")));
            modelBrandInfo brandInfo = null;
            SoapObject object ;
            // i is shared by the brand loop and the child loop; each loop resets it to 0 before
            // use.
            int i ;
		    if(obj.hasProperty("brandList")){
		    	 object = (SoapObject)obj.getProperty("brandList");
		    	 List<modelBrandInfo> brandInfos = new ArrayList<modelBrandInfo>();
		    	 int count  = object.getPropertyCount();
		    	 for( i =0;i<count;i++){
		    		 SoapObject a = (SoapObject)object.getProperty(i);
		    		 brandInfo = convertSoapObjTomodelBrandInfo(a);
		    		 brandInfos.add(brandInfo);
		    	 }
		    	 model.setBrandInfos(brandInfos);
		    }
		    if(obj.hasProperty("hasChild")&& !"anyType{}".equals(obj.getPropertyAsString("hasChild")))model.setHasChild(Integer.parseInt(obj.getPropertyAsString("hasChild")));
		    modelCar4sInfo car4sInfo ; 
		    if(obj.hasProperty("car4SInfoChilds")){
		    	object = (SoapObject)obj.getProperty("car4SInfoChilds");
		    	int count  = object.getPropertyCount();
		    	 List<modelCar4sInfo> car4sInfos = new ArrayList<modelCar4sInfo>(); 
		    	for( i =0;i<count;i++){
		    		 SoapObject a = (SoapObject)object.getProperty(i);
		    		 car4sInfo = convertSoapObjTomodelCar4sInfoChild(a);
		    		 car4sInfos.add(car4sInfo);
		    	 }
		    	 model.setCar4SInfoChilds(car4sInfos);
		    }
		}
		return model;
				
	}

	/**
	 * Reads the same shop fields and brandList as convertSoapObjTomodelCar4sInfo but leaves
	 * hasChild and car4SInfoChilds unset; null or empty input gives null.
	 */
	public static modelCar4sInfo convertSoapObjTomodelCar4sInfoChild(
			SoapObject obj) {
		modelCar4sInfo model = null;
		if (obj ==null || obj.getPropertyCount() <=0) {
			model = null;
		}else{
			model =  new modelCar4sInfo();
			if(obj.hasProperty("id")&& !"anyType{}".equals(obj.getPropertyAsString("id")))model.setId(Integer.parseInt(obj.getPropertyAsString("id")));
		    if(obj.hasProperty("parentId")&& !"anyType{}".equals(obj.getPropertyAsString("parentId")))model.setParentId(Integer.parseInt(obj.getPropertyAsString("parentId")));
		    if(obj.hasProperty("car4sName")&& !"anyType{}".equals(obj.getPropertyAsString("car4sName")))model.setCar4sName(obj.getPropertyAsString("car4sName"));
		    if(obj.hasProperty("car4ShortName")&& !"anyType{}".equals(obj.getPropertyAsString("car4ShortName")))model.setCar4ShortName(obj.getPropertyAsString("car4ShortName"));
		    if(obj.hasProperty("telephone")&& !"anyType{}".equals(obj.getPropertyAsString("telephone")))model.setTelephone(obj.getPropertyAsString("telephone"));
		    if(obj.hasProperty("status")&& !"anyType{}".equals(obj.getPropertyAsString("status")))model.setStatus(Integer.parseInt(obj.getPropertyAsString("status")));
            modelBrandInfo brandInfo = null;
            SoapObject object ;
            int i ;
		    if(obj.hasProperty("brandList")){
		    	 object = (SoapObject)obj.getProperty("brandList");
		    	 List<modelBrandInfo> brandInfos = new ArrayList<modelBrandInfo>(); ;
		    	 int count  = object.getPropertyCount();
		    	 for( i =0;i<count;i++){
		    		 SoapObject a = (SoapObject)object.getProperty(i);
		    		 brandInfo = convertSoapObjTomodelBrandInfo(a);
		    		 brandInfos.add(brandInfo);
		    	 }
		    	 model.setBrandInfos(brandInfos);
		    }
		}
		return model;
	}

	/**
	 * Converts one merchant with the same field mapping as
	 * convertSoapObjToMerchantPreferentialInfo. Null or empty input gives null. A parse failure in
	 * serviceType, status, longitude, latitude or merchantGrade is caught, and the merchant is
	 * returned with the fields set before it.
	 */
	public static MerchantPreferentialInfo convertSoapObjToOneInfo(
			SoapObject obj) {
		MerchantPreferentialInfo travelTax = new MerchantPreferentialInfo();
		if (obj == null ) {
			travelTax = null;
		} else if (obj.getPropertyCount() <= 0) {
			travelTax = null;
		} else {
			try {
				
						
						if (obj.hasProperty("address")
								&& !obj.getPropertyAsString("address").equals(
										"anyType{}")) {
							travelTax.setAddress(obj
									.getPropertyAsString("address"));
						}
						if (obj.hasProperty("areaCode")
								&& !obj.getPropertyAsString("areaCode").equals(
										"anyType{}")) {
							travelTax.setAreaCode(obj
									.getPropertyAsString("areaCode"));
						}
						if (obj.hasProperty("cityCode")
								&& !obj.getPropertyAsString("cityCode").equals(
										"anyType{}")) {
							travelTax.setCityCode(obj
									.getPropertyAsString("cityCode"));
						}
						if (obj.hasProperty("createTime")
								&& !obj.getPropertyAsString("createTime")
										.equals("anyType{}")) {
							travelTax.setCreateTime(obj
									.getPropertyAsString("createTime"));
						}
						if (obj.hasProperty("merchantContact")
								&& !obj.getPropertyAsString("merchantContact")
										.equals("anyType{}")) {
							travelTax.setMerchantContact(obj
									.getPropertyAsString("merchantContact"));
						}
						if (obj.hasProperty("merchantId")
								&& !obj.getPropertyAsString("merchantId").equals(
										"anyType{}")) {
							travelTax.setMerchantId(obj
									.getPropertyAsString("merchantId"));
						}
						if (obj.hasProperty("merchantName")
								&& !obj.getPropertyAsString("merchantName")
										.equals("anyType{}")) {
							travelTax.setMerchantName(obj
									.getPropertyAsString("merchantName"));
						}
						if (obj.hasProperty("merchantPhone")
								&& !obj.getPropertyAsString("merchantPhone")
										.equals("anyType{}")) {
							travelTax.setMerchantPhone(obj
									.getPropertyAsString("merchantPhone"));
						}
						if (obj.hasProperty("merchantTel")
								&& !obj.getPropertyAsString("merchantTel")
										.equals("anyType{}")) {
							travelTax.setMerchantTel(obj
									.getPropertyAsString("merchantTel"));
						}
						if (obj.hasProperty("preferential")
								&& !obj.getPropertyAsString("preferential")
										.equals("anyType{}")) {
							travelTax.setPreferential(obj
									.getPropertyAsString("preferential"));
						}
						if (obj.hasProperty("remark")
								&& !obj.getPropertyAsString("remark").equals(
										"anyType{}")) {
							travelTax.setRemark(obj
									.getPropertyAsString("remark"));
						}
						if (obj.hasProperty("serviceType")
								&& !obj.getPropertyAsString("serviceType")
										.equals("anyType{}")) {
							travelTax.setServiceType(Integer.parseInt(obj
									.getPropertyAsString("serviceType")));
						}
						if (obj.hasProperty("status")
								&& !obj.getPropertyAsString("status").equals(
										"anyType{}")) {
							travelTax.setStatus(Integer.parseInt(obj
									.getPropertyAsString("status")));
						}
						if (obj.hasProperty("merchantImage")
								&& !obj.getPropertyAsString("merchantImage")
										.equals("anyType{}")) {
							travelTax.setMerchantImage(obj
									.getPropertyAsString("merchantImage"));
						}
						if (obj.hasProperty("merchantTime")
								&& !obj.getPropertyAsString("merchantTime")
										.equals("anyType{}")) {
							travelTax.setMerchantTime(obj
									.getPropertyAsString("merchantTime"));
						}
						if (obj.hasProperty("merchantDescription")
								&& !obj.getPropertyAsString(
										"merchantDescription").equals(
										"anyType{}")) {
							travelTax.setMerchantDescription(obj
									.getPropertyAsString("merchantDescription"));
						}
						if (obj.hasProperty("longitude")
								&& !obj.getPropertyAsString("longitude").equals(
										"anyType{}")) {
							travelTax.setLongitude(Double.parseDouble(obj
									.getPropertyAsString("longitude")));
						}
						if (obj.hasProperty("latitude")
								&& !obj.getPropertyAsString("latitude").equals(
										"anyType{}")) {
							travelTax.setLatitude(Double.parseDouble(obj
									.getPropertyAsString("latitude")));
						}

						if (obj.hasProperty("merchantGrade")
								&& !obj.getPropertyAsString("merchantGrade")
										.equals("anyType{}")) {
							travelTax.setMerchantGrade(Float.parseFloat(obj
									.getPropertyAsString("merchantGrade")));
						}
					

				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return travelTax;
	}

	/**
	 * Null or empty input gives null; otherwise a list that stays empty unless hdxx is present.
	 * hdxx is a marker: each top-level property is read as one activity, except those that
	 * themselves contain hdxx. hdid is the only numeric field. One try covers the loop, so the
	 * first element that fails a cast or parse ends it and the activities read so far are
	 * returned.
	 */
	public static List<ActivityInfo> convertSoapObjToMerchantActivityInfo(
			SoapObject obj) {
		List<ActivityInfo> activityInfos = new ArrayList<ActivityInfo>();
		if (obj ==null || obj.getPropertyCount() <=0) {
			activityInfos = null;
		}else{
			try {
		       int count  = obj.getPropertyCount();
		       if(obj.hasProperty("hdxx")){
		    	   SoapObject property = (SoapObject)obj.getProperty("hdxx");
		    	   for(int i = 0 ;i <count ;i++){
		    		   SoapObject s1 = (SoapObject)obj.getProperty(i);
		    		   if(s1.hasProperty("hdxx")) continue; 
		    		   if(s1.hasProperty("hdxx")) continue; 
		    		   ActivityInfo activityInfo ;
		    		   activityInfo = new ActivityInfo();
		    		   if (s1.hasProperty("hdid") && !s1.getPropertyAsString("hdid").equals("anyType{}"))  activityInfo.setHdid(Integer.parseInt(s1.getPropertyAsString("hdid")));
		    		   if (s1.hasProperty("hdjssj") && !s1.getPropertyAsString("hdjssj").equals("anyType{}"))  activityInfo.setHdjssj(s1.getPropertyAsString("hdjssj"));
		    		   if (s1.hasProperty("hdkssj") && !s1.getPropertyAsString("hdkssj").equals("anyType{}"))  activityInfo.setHdkssj(s1.getPropertyAsString("hdkssj")); 
		    		   if (s1.hasProperty("hdlqs") && !s1.getPropertyAsString("hdlqs").equals("anyType{}"))  activityInfo.setHdlqs(s1.getPropertyAsString("hdlqs"));
		    		   if (s1.hasProperty("hdlxdm") && !s1.getPropertyAsString("hdlxdm").equals("anyType{}"))  activityInfo.setHdlxdm(s1.getPropertyAsString("hdlxdm"));
		    		   if (s1.hasProperty("hdlxmc") && !s1.getPropertyAsString("hdlxmc").equals("anyType{}"))  activityInfo.setHdlxmc(s1.getPropertyAsString("hdlxmc"));
		    		   if (s1.hasProperty("hdmc") && !s1.getPropertyAsString("hdmc").equals("anyType{}"))  activityInfo.setHdmc(s1.getPropertyAsString("hdmc"));
		    		   if (s1.hasProperty("hdrn") && !s1.getPropertyAsString("hdrn").equals("anyType{}"))  activityInfo.setHdrn(s1.getPropertyAsString("hdrn"));
		    		   if (s1.hasProperty("hdzs") && !s1.getPropertyAsString("hdzs").equals("anyType{}"))  activityInfo.setHdzs(s1.getPropertyAsString("hdzs"));
		    		   if (s1.hasProperty("sj") && !s1.getPropertyAsString("sj").equals("anyType{}"))  activityInfo.setSj(s1.getPropertyAsString("sj"));
		    		   if (s1.hasProperty("tyyhlqs") && !s1.getPropertyAsString("tyyhlqs").equals("anyType{}"))  activityInfo.setTyyhlqs(s1.getPropertyAsString("tyyhlqs"));
		    		   if (s1.hasProperty("hdztdm") && !s1.getPropertyAsString("hdztdm").equals("anyType{}"))  activityInfo.setHdztdm(s1.getPropertyAsString("hdztdm"));
		    		   activityInfos.add(activityInfo);
		    	   }
		    	   
		    	   
		    	   
		       }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return activityInfos;
				
	}

	/**
	 * Same pattern as convertSoapObjToMerchantActivityInfo, with shxx as the marker. shid and
	 * szcsdm are parsed as int, and jd and wd stay text.
	 */
	public static List<ActivityShip> convertSoapObjToShipInfoInfo(SoapObject obj) {
		List<ActivityShip> activityShips = new ArrayList<ActivityShip>();
		if (obj ==null || obj.getPropertyCount() <=0) {
			activityShips = null;
		}else{
			try {
		       int count  = obj.getPropertyCount();
		       if(obj.hasProperty("shxx")){
		    	   SoapObject property = (SoapObject)obj.getProperty("shxx");
		    	   for(int i = 0 ;i <count ;i++){
		    		   SoapObject s1 = (SoapObject)obj.getProperty(i);
		    		   if(s1.hasProperty("shxx")) continue; 
		    		   if(s1.hasProperty("shxx")) continue; 
		    		   ActivityShip activityShip ;
		    		   activityShip = new ActivityShip();
		    		   if (s1.hasProperty("shid") && !s1.getPropertyAsString("shid").equals("anyType{}"))  activityShip.setShid(Integer.parseInt(s1.getPropertyAsString("shid")));
		    		   if (s1.hasProperty("shmc") && !s1.getPropertyAsString("shmc").equals("anyType{}"))  activityShip.setShmc(s1.getPropertyAsString("shmc"));
		    		   if (s1.hasProperty("shdz") && !s1.getPropertyAsString("shdz").equals("anyType{}"))  activityShip.setShdz(s1.getPropertyAsString("shdz")); 
		    		   if (s1.hasProperty("szcsdm") && !s1.getPropertyAsString("szcsdm").equals("anyType{}"))  activityShip.setSzcsdm(Integer.parseInt(s1.getPropertyAsString("szcsdm")));
		    		   if (s1.hasProperty("shxt") && !s1.getPropertyAsString("shxt").equals("anyType{}"))  activityShip.setShxt(s1.getPropertyAsString("shxt"));
		    		   if (s1.hasProperty("shtp") && !s1.getPropertyAsString("shtp").equals("anyType{}"))  activityShip.setShtp(s1.getPropertyAsString("shtp"));
		    		   if (s1.hasProperty("jd") && !s1.getPropertyAsString("jd").equals("anyType{}"))  activityShip.setJd(s1.getPropertyAsString("jd"));
		    		   if (s1.hasProperty("wd") && !s1.getPropertyAsString("wd").equals("anyType{}"))  activityShip.setWd(s1.getPropertyAsString("wd"));
		    		   if (s1.hasProperty("shlxdm") && !s1.getPropertyAsString("shlxdm").equals("anyType{}"))  activityShip.setShlxdm(s1.getPropertyAsString("shlxdm"));
		    		   if (s1.hasProperty("shlxmc") && !s1.getPropertyAsString("shlxmc").equals("anyType{}"))  activityShip.setShlxmc(s1.getPropertyAsString("shlxmc"));
		    		   if (s1.hasProperty("lxr") && !s1.getPropertyAsString("lxr").equals("anyType{}"))  activityShip.setLxr(s1.getPropertyAsString("lxr"));
		    		   if (s1.hasProperty("lxdh") && !s1.getPropertyAsString("lxdh").equals("anyType{}"))  activityShip.setLxdh(s1.getPropertyAsString("lxdh"));
		    		   if (s1.hasProperty("shjj") && !s1.getPropertyAsString("shjj").equals("anyType{}"))  activityShip.setShjj(s1.getPropertyAsString("shjj"));
		    		   if (s1.hasProperty("range") && !s1.getPropertyAsString("range").equals("anyType{}"))  activityShip.setRange(s1.getPropertyAsString("range"));
		    		   activityShips.add(activityShip);
		    	   }
		    	   
		    	   
		    	   
		       }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return activityShips;
	}

	/**
	 * Same pattern, with ddxx as the marker. Each field goes to a TakeOder setter under another
	 * name: for example ddh to setTakeOderNumber, ddid to setTakeOderId (parsed as int) and yzm to
	 * setTakeOderCode. hdid, the other int, goes to setActivityId.
	 */
	public static List<TakeOder> convertSoapObjToTakeOderInfo(SoapObject obj) {
		List<TakeOder> takeOders = new ArrayList<TakeOder>();
		if (obj ==null || obj.getPropertyCount() <=0) {
			takeOders = null;
		}else{
			try {
		       int count  = obj.getPropertyCount();
		       if(obj.hasProperty("ddxx")){
		    	   SoapObject property = (SoapObject)obj.getProperty("ddxx");
		    	   for(int i = 0 ;i <count ;i++){
		    		   SoapObject s1 = (SoapObject)obj.getProperty(i);
		    		   if(s1.hasProperty("ddxx")) continue; 
		    		   if(s1.hasProperty("ddxx")) continue; 
		    		   TakeOder takeOder ;
		    		   takeOder = new TakeOder();
		    		   if (s1.hasProperty("ddh") && !s1.getPropertyAsString("ddh").equals("anyType{}"))  takeOder.setTakeOderNumber(s1.getPropertyAsString("ddh"));
		    		   if (s1.hasProperty("ddid") && !s1.getPropertyAsString("ddid").equals("anyType{}"))  takeOder.setTakeOderId(Integer.parseInt(s1.getPropertyAsString("ddid")));
		    		   if (s1.hasProperty("fhbz") && !s1.getPropertyAsString("fhbz").equals("anyType{}"))  takeOder.setTakeFhbz(s1.getPropertyAsString("fhbz"));
		    		   if (s1.hasProperty("fhxx") && !s1.getPropertyAsString("fhxx").equals("anyType{}"))  takeOder.setTakeFhxx(s1.getPropertyAsString("fhxx")); 
		    		   if (s1.hasProperty("hdid") && !s1.getPropertyAsString("hdid").equals("anyType{}"))  takeOder.setActivityId(Integer.parseInt(s1.getPropertyAsString("hdid")));
		    		   if (s1.hasProperty("hdjssj") && !s1.getPropertyAsString("hdjssj").equals("anyType{}"))  takeOder.setTakeHdjssj(s1.getPropertyAsString("hdjssj"));
		    		   if (s1.hasProperty("hdkssj") && !s1.getPropertyAsString("hdkssj").equals("anyType{}"))  takeOder.setTakeHdkssj(s1.getPropertyAsString("hdkssj")); 
		    		   if (s1.hasProperty("hdmc") && !s1.getPropertyAsString("hdmc").equals("anyType{}"))  takeOder.setTakeHdmc(s1.getPropertyAsString("hdmc"));
		    		   if (s1.hasProperty("lqhm") && !s1.getPropertyAsString("lqhm").equals("anyType{}"))  takeOder.setTakeNumber(s1.getPropertyAsString("lqhm")); 
		    		   if (s1.hasProperty("lrsj") && !s1.getPropertyAsString("lrsj").equals("anyType{}"))  takeOder.setTakeRemberTime(s1.getPropertyAsString("lrsj"));
		    		   if (s1.hasProperty("sjje") && !s1.getPropertyAsString("sjje").equals("anyType{}"))  takeOder.setTakeSjje(s1.getPropertyAsString("sjje"));
		    		   if (s1.hasProperty("yzm") && !s1.getPropertyAsString("yzm").equals("anyType{}"))  takeOder.setTakeOderCode(s1.getPropertyAsString("yzm")); 
		    		   if (s1.hasProperty("hdms") && !s1.getPropertyAsString("hdms").equals("anyType{}"))  takeOder.setTakeHdms(s1.getPropertyAsString("hdms"));
		    		   if (s1.hasProperty("hdztdm") && !s1.getPropertyAsString("hdztdm").equals("anyType{}"))  takeOder.setTakeHdztdm(s1.getPropertyAsString("hdztdm"));
		    		   if (s1.hasProperty("ddzt") && !s1.getPropertyAsString("ddzt").equals("anyType{}"))  takeOder.setTakeDdzt(s1.getPropertyAsString("ddzt"));
		    		   takeOders.add(takeOder);
		    	   }
		    	   
		    	   
		    	   
		       }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return takeOders;
	}

	/**
	 * Reads a single shxx node instead of scanning the top level. Null is returned when the input
	 * is null or empty, when shxx is absent, when shxx is not a SoapObject, or when the shxx node
	 * itself contains an shxx property. A later parse failure is caught, and the partly filled
	 * ActivityShip is returned.
	 */
	public static ActivityShip convertSoapObjToOneShipInfoInfo(SoapObject obj) {
		ActivityShip activityShip = null;
		if (obj ==null || obj.getPropertyCount() <=0) {
			activityShip = null;
		}else{
			try {
		       if(obj.hasProperty("shxx")){
		    	   SoapObject s1 = (SoapObject)obj.getProperty("shxx");
		    		   if(!s1.hasProperty("shxx") && !s1.hasProperty("shxx")) {
		    		   activityShip = new ActivityShip();
		    		   if (s1.hasProperty("shid") && !s1.getPropertyAsString("shid").equals("anyType{}"))  activityShip.setShid(Integer.parseInt(s1.getPropertyAsString("shid")));
		    		   if (s1.hasProperty("shmc") && !s1.getPropertyAsString("shmc").equals("anyType{}"))  activityShip.setShmc(s1.getPropertyAsString("shmc"));
		    		   if (s1.hasProperty("shdz") && !s1.getPropertyAsString("shdz").equals("anyType{}"))  activityShip.setShdz(s1.getPropertyAsString("shdz")); 
		    		   if (s1.hasProperty("szcsdm") && !s1.getPropertyAsString("szcsdm").equals("anyType{}"))  activityShip.setSzcsdm(Integer.parseInt(s1.getPropertyAsString("szcsdm")));
		    		   if (s1.hasProperty("shxt") && !s1.getPropertyAsString("shxt").equals("anyType{}"))  activityShip.setShxt(s1.getPropertyAsString("shxt"));
		    		   if (s1.hasProperty("shtp") && !s1.getPropertyAsString("shtp").equals("anyType{}"))  activityShip.setShtp(s1.getPropertyAsString("shtp"));
		    		   if (s1.hasProperty("jd") && !s1.getPropertyAsString("jd").equals("anyType{}"))  activityShip.setJd(s1.getPropertyAsString("jd"));
		    		   if (s1.hasProperty("wd") && !s1.getPropertyAsString("wd").equals("anyType{}"))  activityShip.setWd(s1.getPropertyAsString("wd"));
		    		   if (s1.hasProperty("shlxdm") && !s1.getPropertyAsString("shlxdm").equals("anyType{}"))  activityShip.setShlxdm(s1.getPropertyAsString("shlxdm"));
		    		   if (s1.hasProperty("shlxmc") && !s1.getPropertyAsString("shlxmc").equals("anyType{}"))  activityShip.setShlxmc(s1.getPropertyAsString("shlxmc"));
		    		   if (s1.hasProperty("lxr") && !s1.getPropertyAsString("lxr").equals("anyType{}"))  activityShip.setLxr(s1.getPropertyAsString("lxr"));
		    		   if (s1.hasProperty("lxdh") && !s1.getPropertyAsString("lxdh").equals("anyType{}"))  activityShip.setLxdh(s1.getPropertyAsString("lxdh"));
		    		   if (s1.hasProperty("shjj") && !s1.getPropertyAsString("shjj").equals("anyType{}"))  activityShip.setShjj(s1.getPropertyAsString("shjj"));
		    		   if (s1.hasProperty("range") && !s1.getPropertyAsString("range").equals("anyType{}"))  activityShip.setRange(s1.getPropertyAsString("range"));
		    		   }
		       }
			} catch (Exception e) {
				    e.printStackTrace();
			}
		}
		return activityShip;
	}
	
}
