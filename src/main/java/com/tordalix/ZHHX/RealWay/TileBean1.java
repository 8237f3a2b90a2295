package com.tordalix.ZHHX.RealWay;

import java.util.List;

import com.tordalix.ZHHX.RealWay.bean.RoadSectionBean;

/**
 * One tile of the road-speed grid: a grid tile (corners and centre, as TileBean) with the road
 * sections loaded for it (one list per road).
 */
public class TileBean1 extends TileBean {
	private List<List<RoadSectionBean>> list;
	private boolean loadData;

	public List<List<RoadSectionBean>> getList() { return list; }
	public void setList(List<List<RoadSectionBean>> list) { this.list = list; }
	public boolean isLoadData() { return loadData; }
	public void setLoadData(boolean loadData) { this.loadData = loadData; }
}
