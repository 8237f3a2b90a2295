package com.tordalix.ZHHX.model;

import java.util.List;

/**
 * 一个边检站的通道状态, filled from Bjnews/getBJStationZT.
 */
public class GetBJStationZTMDL {

	private String name;
	private List<ZtlistBean> ztlist;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ZtlistBean> getZtlist() {
		return ztlist;
	}

	public void setZtlist(List<ZtlistBean> ztlist) {
		this.ztlist = ztlist;
	}

	/** One lane: type 1 person, 2 car, 3 bus, 4 ship; zt 1 open, 2 busy, 3 closed. */
	public static class ZtlistBean {

		private String type;
		private String zt;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getZt() {
			return zt;
		}

		public void setZt(String zt) {
			this.zt = zt;
		}
	}
}
