/*
 * Draws one AMap transit plan made of walk, bus, railway and taxi legs on the map. addToMap goes
 * through the BusPath steps in order. For each pair of neighbouring steps it draws connector lines
 * wherever one leg ends away from where the next one starts. It then draws the step's own legs and
 * station markers, and finishes with the start and end markers. The latLng field carries the end
 * of the last drawn walk segment between steps. allLatLng collects the drawn points for
 * getAllLatLng. posInt marks steps whose walks are recorded but not drawn.
 */
package com.tordalix.ZHHX.route;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.Doorway;
import com.amap.api.services.route.RailwayStationItem;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteRailwayItem;
import com.amap.api.services.route.TaxiItem;
import com.amap.api.services.route.WalkStep;
import com.tordalix.ZHHX.utils.AMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示一条公交或步行路径。
 */
public class BusRideRouteOverlay extends RouteOverlay {

	private BusPath busPath;
	/**
	 * End point of the last walk polyline drawn. A step with no walk, bus, railway or taxi leg
	 * draws a dotted line from here to endPoint.
	 */
	private LatLng latLng;
	/**
	 * Step indices treated as changes. For these steps the walk points go into allLatLng without
	 * being drawn, and the walk and bus connector checks are skipped. The railway checks still
	 * run.
	 */
	private List<Integer> posInt;
	/**
	 * Grows with every addToMap call and is never cleared here.
	 */
	private List<LatLng> allLatLng;

	/**
	 * 通过此构造函数创建公交路线图层。
	 * 
	 * @param context
	 *            当前activity。
	 * @param amap
	 *            地图对象。
	 * @param path
	 *            公交路线规划的一个方案。
	 * @param start
	 *            起点。
	 * @param end
	 *            终点。
	 */
	public BusRideRouteOverlay(Context context, AMap amap, BusPath path,List<Integer> posInt,
			LatLonPoint start, LatLonPoint end) {
		super(context);
		this.busPath = path;
		// Converted once so the final dotted lines to endPoint and the start and end markers can
		// use map coordinates directly.
		this.startPoint = AMapUtil.convertToLatLng(start);
		this.endPoint = AMapUtil.convertToLatLng(end);
		this.posInt = posInt;
		mAMap = amap;
		allLatLng = new ArrayList<LatLng>();
	}

	/**
	 * 将公交路线添加到地图上。
	 */
	public void addToMap() {
		// Any Throwable is printed and swallowed. A bad step stops drawing partway, leaving the
		// lines already added on the map and skipping the start and end markers.
		try {
			List<BusStep> busPathItems = busPath.getSteps();
			for (int i = 0; i < busPathItems.size(); i++) {
				boolean isChange = false;
				// i is an int, so == unboxes each Integer and compares values. For example, posInt
				// [2, 5] marks steps 2 and 5.
				for(int j=0;j<posInt.size();j++){
					if(i == posInt.get(j)){
						isChange = true;
						break;
					}
				}
				BusStep busStep = busPathItems.get(i);

				// Connector checks need a next step, so the last step skips them.
				if (i < busPathItems.size() - 1) {

					BusStep busStep2 = busPathItems.get(i + 1);
				
					if (!isChange){
						if(busStep.getWalk() != null  && busStep.getBusLine() != null){
							checkWalkToBusline(busStep);
						}
						if(busStep.getBusLine() != null  && busStep2.getWalk() != null  && busStep2.getWalk().getSteps().size()>0){
							checkBusLineToNextWalk(busStep, busStep2);
						}
						// Both this check and the one below use the same condition, so both run
						// for a bus leg followed directly by another bus leg.
						if(busStep.getBusLine() != null  && busStep2.getWalk() == null  && busStep2.getBusLine() != null){
							checkBusEndToNextBusStart(busStep,busStep2);
						}
						if(busStep.getBusLine() != null  && busStep2.getWalk() == null  && busStep2.getBusLine() != null){
							checkBusToNextBusNoWalk(busStep, busStep2);
						}
						if (busStep.getBusLine() != null  && busStep2.getRailway() != null) {
							checkBusLineToNextRailway(busStep, busStep2);
						}
						if (busStep2.getWalk() != null && busStep2.getWalk().getSteps().size()>0 && busStep.getRailway() != null) {
							checkRailwayToNextWalk(busStep, busStep2);
						}
					}
					// Runs even for change steps, since only the walk and bus checks are guarded
					// by isChange.
					if (busStep2.getRailway() != null && busStep.getRailway() != null) {
						checkRailwayToNextRailway(busStep, busStep2);
					}
					if (busStep.getRailway() != null && busStep2.getTaxi() != null) {
						checkRailwayToNextTaxi(busStep, busStep2);
					}
				}
				// A walk with at least one step is drawn, or only recorded for a change step. A
				// step without any leg draws the fallback line from latLng.
				if(busStep.getWalk() != null && busStep.getWalk().getSteps().size()>0){
					addWalkSteps(busStep, isChange);
				}else if(busStep.getBusLine() == null && busStep.getRailway() == null && busStep.getTaxi() == null){
					addWalkPolyline(latLng,endPoint);
				}
				if (busStep.getBusLine() != null) {
					RouteBusLineItem busline = busStep.getBusLine();
					addBusLineSteps(busline);
					addBusStationMarkers(busline);
					// When the route ends on a bus leg, a dotted line joins the end of the bus
					// polyline to the destination.
					if(i == busPathItems.size() - 1){
						addWalkPolyline(AMapUtil.convertToLatLng(getLastBuslinePoint(busStep)), endPoint);
					}
				}
				
				if (busStep.getRailway() != null) {

					addRailwayStep(busStep.getRailway());
					addRailwayMarkers(busStep.getRailway());
					// The same closing line as for buses, starting at the railway arrival stop.
					if(i == busPathItems.size() - 1){
						addWalkPolyline(AMapUtil.convertToLatLng(busStep.getRailway().getArrivalstop().getLocation()), endPoint);
					}
				}
				if (busStep.getTaxi() != null) {

					addTaxiStep(busStep.getTaxi());
					addTaxiMarkers(busStep.getTaxi());
				}
			}
			addStartAndEndMarker();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws a dotted walking link when the train arrival stop and the taxi origin are not equal
	 * points.
	 */
	private void checkRailwayToNextTaxi(BusStep busStepItem,
			BusStep busStepItem2) {
		LatLonPoint arrivalstoplatLonPoint = busStepItem.getRailway()
				.getArrivalstop().getLocation();
		LatLonPoint departurestoplatLonPoint = busStepItem2.getTaxi()
				.getOrigin();
		if (!arrivalstoplatLonPoint.equals(departurestoplatLonPoint)) {
			addWalkPolyLineByLatLonPoints(arrivalstoplatLonPoint,
					departurestoplatLonPoint);
		}

	}

	private void checkRailwayToNextRailway(BusStep busStepItem,
			BusStep busStepItem2) {
		LatLonPoint arrivalstoplatLonPoint = busStepItem.getRailway()
				.getArrivalstop().getLocation();
		LatLonPoint departurestoplatLonPoint = busStepItem2.getRailway()
				.getDeparturestop().getLocation();
		if (!arrivalstoplatLonPoint.equals(departurestoplatLonPoint)) {
			addWalkPolyLineByLatLonPoints(arrivalstoplatLonPoint,
					departurestoplatLonPoint);
		}

	}

	private void checkBusLineToNextRailway(BusStep busStepItem,
			BusStep nextBusStepItem) {
		LatLonPoint buslinePoint = getLastBuslinePoint(busStepItem);
		LatLonPoint nextonPoint = nextBusStepItem.getRailway()
				.getDeparturestop().getLocation();
		if (!buslinePoint.equals(nextonPoint)) {
			addWalkPolyLineByLatLonPoints(buslinePoint, nextonPoint);
		}

	}

	/**
	 * Connects the railway arrival stop to the first point of the next step's walk. The caller
	 * checks that the walk has steps before calling.
	 */
	private void checkRailwayToNextWalk(BusStep busStepItem,
			BusStep nextBusStepItem) {
		LatLonPoint departurestoplatLonPoint = busStepItem.getRailway()
				.getArrivalstop().getLocation();
		LatLonPoint nextfirstPoint = getFirstWalkPoint(nextBusStepItem);
		if (!departurestoplatLonPoint.equals(nextfirstPoint)) {
			addWalkPolyLineByLatLonPoints(departurestoplatLonPoint,
					nextfirstPoint);
		}

	}

	/**
	 * 添加地铁路线到地图中。
	 * 
	 * @param railway
	 */
	private void addRailwayStep(RouteRailwayItem railway) {

		// Orders the points as departure stop, then via stops, then arrival stop, so the polyline
		// follows the ride from end to end.
		List<LatLng> points = new ArrayList<LatLng>();
		List<RailwayStationItem> viastopsList = new ArrayList<RailwayStationItem>();
		viastopsList.add(railway.getDeparturestop());
		viastopsList.addAll(railway.getViastops());
		viastopsList.add(railway.getArrivalstop());

		for (int i = 0; i < viastopsList.size(); i++) {
			RailwayStationItem railwayStationItem = viastopsList.get(i);
			LatLng point = AMapUtil.convertToLatLng(railwayStationItem
					.getLocation());
			points.add(point);
		}

		addRailwayPolyline(points);
		// allLatLng collects walk, bus and railway points; taxi polylines are never added to it.
		allLatLng.addAll(points);

	}

	/*
	 * 添加出租车路线。
	 */
	private void addTaxiStep(TaxiItem taxi) {
		// A taxi leg is drawn as one straight bus-coloured segment from origin to destination.
		addPolyLine(new PolylineOptions()
				.width(getRouteWidth())
				.color(getBusColor())
				.add(AMapUtil.convertToLatLng(taxi.getOrigin()))
				.add(AMapUtil.convertToLatLng(taxi.getDestination())));
	}

	/**
	 * 添加步行路线到地图中。
	 * 
	 * @param busStep
	 *            步行的路线。
	 * @param isExit
	 *            为true时只记录坐标点，不绘制。
	 */
	private void addWalkSteps(BusStep busStep, boolean isExit) {
		// When isExit is false, it puts a walk marker at the first point of the first walk step
		// and draws each step dotted. It also bridges any gap to the next step's first point.
		// Every step's points go into allLatLng either way. An empty step polyline makes
		// get(size-1) throw, which addToMap catches.
		List<WalkStep> walks = busStep.getWalk().getSteps();
		for (int i = 0; i < walks.size(); i++) {
			final WalkStep walkStep = walks.get(i);
			if(!isExit){
				if (i == 0) {
					addWalkStationMarkers(
							AMapUtil.convertToLatLng(walkStep.getPolyline()
									.get(0)), walkStep.getRoad(),
							getWalkSnippet(walks));
				}
			}
			List<LatLng> walkRoutes = AMapUtil.convertArrList(walkStep
					.getPolyline());
			if(!isExit){
				// Remembered for addToMap's fallback line to endPoint.
				latLng = walkRoutes.get(walkRoutes.size()-1);
				addWalkPolyline(walkRoutes);
				if (i < walks.size() - 1) {
					LatLng position2 = walkRoutes.get(walkRoutes.size() - 1);
					LatLng position1 = AMapUtil.convertToLatLng(walks.get(i + 1)
							.getPolyline().get(0));
					if (!position2.equals(position1)) {
						addWalkPolyline(position2,position1);
					}
				}
			}
			allLatLng.addAll(walkRoutes);
		}
	}

	/**
	 * 添加公交路线到地图中。
	 * 
	 * @param busline
	 *            公交的路线。
	 */
	private void addBusLineSteps(RouteBusLineItem busline) {
		List<LatLonPoint> railPathItems = busline.getPolyline();
		addBusLineSteps(railPathItems);
	}

	/**
	 * 添加公交路线到地图中。
	 * 
	 * @param railPathItems
	 */
	private void addBusLineSteps(List<LatLonPoint> railPathItems) {
		// An empty bus polyline draws nothing and adds no points to allLatLng.
		if (railPathItems.size() < 1) {
			return;
		}
		PolylineOptions polylineOptions = new PolylineOptions();
		addPolyLine(polylineOptions
				.width(getRouteWidth())
				.color(getBusColor())
				.addAll(AMapUtil.convertArrList(railPathItems)));
		allLatLng.addAll(AMapUtil.convertArrList(railPathItems));
	}

	private void addWalkStationMarkers(LatLng latlng, String title,
			String snippet) {
		addStationMarker(new MarkerOptions()
				.position(latlng)
				.title(title)
				.snippet(snippet)
				.anchor(0.5f, 0.5f)
				.visible(nodeIconVisible)
				.icon(getWalkBitmapDescriptor()));
	}

	/**
	 * 添加公交站点图标。
	 * 
	 * @param busline
	 */
	private void addBusStationMarkers(RouteBusLineItem busline) {
		// A single marker is placed at the boarding station. Its title is the line name and its
		// snippet comes from getBusSnippet.
		LatLng latLng = AMapUtil.convertToLatLng(busline
				.getDepartureBusStation().getLatLonPoint());
		String title = busline.getBusLineName();
		String snippet = getBusSnippet(busline);
		addStationMarker(new MarkerOptions()
				.position(latLng)
				.title(title)
				.snippet(snippet)
				.anchor(0.5f, 0.5f)
				.visible(nodeIconVisible)
				.icon(getBusBitmapDescriptor()));
	}

	/*
	 * 添加出租车描述
	 */
	private void addTaxiMarkers(TaxiItem taxi) {
		LatLng latLng = AMapUtil.convertToLatLng(taxi.getOrigin());
		// The title is built from getmSname() with a fixed suffix, and the snippet is fixed text.
		String title = taxi.getmSname() + "打车";
		String snippet = "到终点";
		addStationMarker(new MarkerOptions()
				.position(latLng)
				.title(title)
				.snippet(snippet)
				.anchor(0.5f, 0.5f)
				.visible(nodeIconVisible)
				.icon(getDriveBitmapDescriptor()));
	}

	/*
	 * 添加地铁描述
	 */
	private void addRailwayMarkers(RouteRailwayItem routeRailwayItem) {

		// Adds two markers, for boarding at the departure stop and alighting at the arrival stop.
		// Both use the bus icon and show the railway name as the snippet.
		LatLng latLng = AMapUtil.convertToLatLng(routeRailwayItem
				.getDeparturestop().getLocation());
		String title = routeRailwayItem.getDeparturestop().getName() + "上车";
		String snippet = routeRailwayItem.getName();
		addStationMarker(new MarkerOptions()
				.position(latLng)
				.title(title)
				.snippet(snippet)
				.anchor(0.5f, 0.5f)
				.visible(nodeIconVisible)
				.icon(getBusBitmapDescriptor()));

		latLng = AMapUtil
				.convertToLatLng(routeRailwayItem.getArrivalstop().getLocation());
		title = routeRailwayItem.getArrivalstop().getName() + "下车";
		snippet = routeRailwayItem.getName();
		addStationMarker(new MarkerOptions()
				.position(latLng)
				.title(title)
				.snippet(snippet)
				.anchor(0.5f, 0.5f)
				.visible(nodeIconVisible)
				.icon(getBusBitmapDescriptor()));

	}
    /**
     * Draws only when the next bus starts more than 0.0001 degrees north or east of where this one
     * ends, because the differences are not absolute values. For example, a latitude change of
     * +0.0002 draws a line, and -0.0002 does not.
     */
    private void checkBusToNextBusNoWalk(BusStep busStepItem, BusStep nextBusStepItem) {
		LatLng buslinePoint = AMapUtil.convertToLatLng(getLastBuslinePoint(busStepItem));
		LatLng nextonPoint = AMapUtil.convertToLatLng(getFirstBuslinePoint(nextBusStepItem));
		if(nextonPoint.latitude - buslinePoint.latitude > 0.0001 || nextonPoint.longitude - buslinePoint.longitude > 0.0001){
			drawLineArrow(buslinePoint, nextonPoint);
		}
	}
    private void checkBusEndToNextBusStart(BusStep busStepItem, BusStep nextBusStepItem) {
		LatLng buslinePoint = AMapUtil.convertToLatLng(getLastBuslinePoint(busStepItem));
		LatLng nextonPoint = AMapUtil.convertToLatLng(getFirstBuslinePoint(nextBusStepItem));
		// Unlike the threshold check above, any difference at all between the two points draws the
		// link line.
		if (!buslinePoint.equals(nextonPoint)) {
			drawLineArrow(buslinePoint, nextonPoint);
		}
	}
    private void checkBusLineToNextWalk(BusStep busStepItem,
			BusStep nextBusStepItem) {
		LatLonPoint buslinePoint = getLastBuslinePoint(busStepItem);
		LatLonPoint nextfirstPoint = getFirstWalkPoint(nextBusStepItem);
		if (!buslinePoint.equals(nextfirstPoint)) {
			addWalkPolyLineByLatLonPoints(buslinePoint, nextfirstPoint);
		}
	}
    /**
     * Both points come from the same step, so this links the step's own walk to the start of its
     * own bus leg.
     */
    private void checkWalkToBusline(BusStep busstepItem) {
		LatLonPoint walkPoint = getLastWalkPoint(busstepItem);
		LatLonPoint busPoint = getFirstBuslinePoint(busstepItem);
		if (!walkPoint.equals(busPoint)) {
			addWalkPolyLineByLatLonPoints(walkPoint, busPoint);
		}
	}
    /**
     * Needs a non-empty walk step list and a non-empty first polyline, otherwise get(0) throws.
     */
    private LatLonPoint getFirstWalkPoint(BusStep busPathItem) {
		List<WalkStep> walksteplist = busPathItem.getWalk().getSteps();
		WalkStep walkstep = walksteplist.get(0);
		LatLonPoint firstWalkPoint = walkstep.getPolyline().get(0);
		return firstWalkPoint;
	}
    private void addWalkPolyLineByLatLonPoints(LatLonPoint arrivalstoplatLonPoint,
			LatLonPoint departurestoplatLonPoint) {
    	LatLng from = AMapUtil
				.convertToLatLng(arrivalstoplatLonPoint);
    	LatLng to = AMapUtil
				.convertToLatLng(departurestoplatLonPoint);
		addWalkPolyline(from, to);
	}
    /**
     * Two-point dotted segment in the walk colour, used for every gap and connector line.
     */
    private void addWalkPolyline(LatLng from, LatLng to) {
		addPolyLine(new PolylineOptions()
				.add(from, to)
				.width(getRouteWidth())
				.color(getWalkColor())
				.setDottedLine(true));
	}
    private void addWalkPolyline(List<LatLng> walkRoutes) {
		addPolyLine(new PolylineOptions().addAll(walkRoutes)
				.color(getWalkColor()).width(getRouteWidth()).setDottedLine(true));
	}
    /**
     * Railway legs are solid lines in the drive colour, unlike the dotted walk lines.
     */
    private void addRailwayPolyline(List<LatLng> points) {
		addPolyLine(new PolylineOptions().addAll(points)
				.color(getDriveColor()).width(getRouteWidth()));

	}
    private String getWalkSnippet(List<WalkStep> walks) {
		// Distances add up as a float, so the text always has a decimal part. For example, 120 and
		// 30 give "步行150.0米", and 120 and 35.5 give "步行155.5米".
		float disnum = 0;
		for (WalkStep walkStep : walks) {
			disnum += walkStep.getDistance();
		}
		return "步行" + disnum + "米";
	}
   
    /*
     * 路线箭头
     */
    public void drawLineArrow(LatLng start,LatLng end){
        // The second width call replaces 3f, so the line uses getRouteWidth(). It is a plain
        // bus-coloured two-point segment.
        addPolyLine(new PolylineOptions()
        .add(start, end)
        .width(3f)
        .color(getBusColor())
        .width(getRouteWidth()));
    }

	
    /**
	 * 获取公交的描述信息
	 * 
	 * @param busline
	 * @return
	 */
	private String getBusSnippet(RouteBusLineItem busline) {
		// Adds one to getPassStationNum(). For example, 4 passed stations show as "经过5站".
		return "(" + busline.getDepartureBusStation().getBusStationName() + "-->"
				+ busline.getArrivalBusStation().getBusStationName()
				+ ") " + "经过" + (busline.getPassStationNum() + 1)
				+ "站";
	}

	/**
	 * 获取步行前往的点
	 * 
	 * @param busstep
	 * @return
	 */
	private LatLonPoint getLastWalkPoint(BusStep busstep) {
		List<WalkStep> walksteplist = busstep.getWalk().getSteps();
		WalkStep walkstep = walksteplist.get(walksteplist.size()-1);
		List<LatLonPoint> latlonList = walkstep.getPolyline();
		LatLonPoint lastPoint = latlonList.get(latlonList.size()-1);
		return lastPoint;
	}

	/**
	 * 公交路线 出口点
	 * 
	 * @param busstepItem
	 * @return
	 */
	private LatLonPoint getExitPoint(BusStep busstepItem) {
		// Returns null when the step has no exit doorway.
		Doorway exit = busstepItem.getExit();
		if (exit == null) {
			return null;
		}
		return exit.getLatLonPoint();
	}

	/**
	 * 公交路线 最后一个点
	 * 
	 * @return
	 */
	private LatLonPoint getLastBuslinePoint(BusStep busstepItem) {
		// An empty bus polyline makes get(size-1) throw.
		List<LatLonPoint> buslineList = busstepItem.getBusLine().getPolyline();
		LatLonPoint lastPoint = buslineList.get(buslineList.size()-1);
		return lastPoint;
	}

	/**
	 * 公交路线 上车点
	 * 
	 * @param busstepItem
	 * @return
	 */
	private LatLonPoint getEntrancePoint(BusStep busstepItem) {
		// Returns null when the step has no entrance doorway.
		Doorway entrancepoint = busstepItem.getEntrance();
		if (entrancepoint == null) {
			return null;
		}
		return entrancepoint.getLatLonPoint();
	}

	/**
	 * 公交路线 第一个点
	 * 
	 * @param busstep
	 * @return
	 */
	private LatLonPoint getFirstBuslinePoint(BusStep busstep) {
		RouteBusLineItem lineitem = busstep.getBusLine();
		List<LatLonPoint> buslinelist = lineitem.getPolyline();
		LatLonPoint buslinepoint = buslinelist.get(0);
		return buslinepoint;
	}

	/**
	 * 获取路线上所有的点
	 * 
	 * @return
	 */
	public List<LatLng> getAllLatLng(){
		// Returns the live list, so callers see points added by later addToMap calls.
		return allLatLng;
	}
}
