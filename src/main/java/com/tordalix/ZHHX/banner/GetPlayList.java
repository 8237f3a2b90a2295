package com.tordalix.ZHHX.banner;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/** The banners to show, in order (SOAP GetPlayList: items of timeLength, href, fileName). */
public class GetPlayList {

	public List<BannerBean> getGetPlayList() throws Exception {
		List<BannerBean> list = new ArrayList<BannerBean>();
		for (SoapObject item : items("GetPlayList")) {
			BannerBean bean = new BannerBean();
			bean.setTimeLength(item.getPropertyAsString("timeLength"));
			bean.setHref(item.getPropertyAsString("href"));
			bean.setFileName(item.getPropertyAsString("fileName"));
			list.add(bean);
		}
		return list;
	}

	/** The items of the method's result; none when the reply is empty. */
	static List<SoapObject> items(String method) throws Exception {
		WebService ws = new WebService();
		SoapObject body = ws.getService(ws.serviceUrl, method, ws.tempuri, null, null);
		List<SoapObject> items = new ArrayList<SoapObject>();
		if (body != null && body.getPropertyCount() > 0 && body.getProperty(0) instanceof SoapObject) {
			SoapObject result = (SoapObject) body.getProperty(0);
			for (int i = 0; i < result.getPropertyCount(); i++) {
				items.add((SoapObject) result.getProperty(i));
			}
		}
		return items;
	}
}
