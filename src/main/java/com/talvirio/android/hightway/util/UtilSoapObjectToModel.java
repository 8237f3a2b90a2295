/*
 * Turns highway SOAP replies into models: event lists from resultList or reList, and paging from
 * pageInfo. Return info is handed to the other module's converter. Missing leaf properties become
 * empty strings through text, and both event converters share fill for their three common fields.
 */
package com.talvirio.android.hightway.util;

import com.talvirio.android.hightway.model.ModelRoadEventInfo;
import com.talvirio.android.hightway.model.PageInfo;
import com.talvirio.android.hightway.model.modelEventInfo;
import com.talvirio.android.yuexingzhe2.model.ModelReturnInfo;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/** The highway services' replies as models (the reply shapes of the promotions module's converter). */
public class UtilSoapObjectToModel {

	public static ModelReturnInfo getReturnInfo(SoapObject obj) {
		return com.talvirio.android.yuexingzhe2.util.UtilSoapObjectToModel.getReturnInfo(obj);
	}

	/** The events of resultList: road code, type, title, time and message. */
	public static List<modelEventInfo> convertSoapObjToRoadEvent(SoapObject obj) {
		List<modelEventInfo> events = new ArrayList<modelEventInfo>();
		// Callers check hasProperty("resultList") first, as the detail screen does. A value that
		// is not a SoapObject gives an empty list.
		Object list = obj.getProperty("resultList");
		if (list instanceof SoapObject) {
			SoapObject items = (SoapObject) list;
			for (int i = 0; i < items.getPropertyCount(); i++) {
				// Each child is cast to SoapObject, so every item must be a structure. roadCode
				// and eventType are set before the shared fields.
				SoapObject s = (SoapObject) items.getProperty(i);
				modelEventInfo e = new modelEventInfo();
				e.setRoadCode(text(s, "roadCode"));
				e.setEventType(text(s, "eventType"));
				fill(e, s);
				events.add(e);
			}
		}
		return events;
	}

	/** pageInfo of the reply, or null. */
	public static PageInfo convertSoapObjToPageInfo(SoapObject obj) {
		if (!obj.hasProperty("pageInfo")) {
			return null;
		}
		SoapObject s = (SoapObject) obj.getProperty("pageInfo");
		PageInfo page = new PageInfo();
		// parseInt throws NumberFormatException when either field is missing, because text turns a
		// missing field into an empty string.
		page.currentPage = Integer.parseInt(text(s, "currentPage"));
		page.recordCount = Integer.parseInt(text(s, "recordCount"));
		return page;
	}

	/** The events of reList (empty when it has none). */
	public static List<ModelRoadEventInfo> convertSoapObjToModelRoadEvent(SoapObject obj) {
		List<ModelRoadEventInfo> events = new ArrayList<ModelRoadEventInfo>();
		// Unlike resultList, a missing reList is checked for here, so any reply gives at least an
		// empty list.
		Object list = obj.hasProperty("reList") ? obj.getProperty("reList") : null;
		if (list instanceof SoapObject) {
			SoapObject items = (SoapObject) list;
			for (int i = 0; i < items.getPropertyCount(); i++) {
				ModelRoadEventInfo e = new ModelRoadEventInfo();
				fill(e, (SoapObject) items.getProperty(i));
				events.add(e);
			}
		}
		return events;
	}

	private static void fill(ModelRoadEventInfo e, SoapObject s) {
		e.setHappenTime(text(s, "happenTime"));
		e.setEventTitle(text(s, "eventTitle"));
		e.setMessageContent(text(s, "messageContent"));
	}

	private static String text(SoapObject s, String name) {
		return s.hasProperty(name) ? s.getPropertyAsString(name) : "";
	}
}
