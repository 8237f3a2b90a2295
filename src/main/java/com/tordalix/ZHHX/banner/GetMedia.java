/*
 * Turns each item of the GetMedia reply, fetched through GetPlayList.items, into a
 * BannerMediaBean; an empty reply gives an empty list, and service failures propagate as
 * exceptions.
 */
package com.tordalix.ZHHX.banner;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/** The banner pictures' files (SOAP GetMedia: items of mediaFilename, mediaUrl). */
public class GetMedia {

	public List<BannerMediaBean> getGetMedia() throws Exception {
		List<BannerMediaBean> list = new ArrayList<BannerMediaBean>();
		for (SoapObject item : GetPlayList.items("GetMedia")) {
			BannerMediaBean bean = new BannerMediaBean();
			bean.setMediaFilename(item.getPropertyAsString("mediaFilename"));
			bean.setMediaUrl(item.getPropertyAsString("mediaUrl"));
			list.add(bean);
		}
		return list;
	}
}
