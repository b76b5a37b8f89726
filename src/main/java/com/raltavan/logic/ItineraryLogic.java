/*
 * Fetches itinerary data from the remote API and mirrors trips, day plans, spots, areas and
 * category codes in the local database. Instance methods each send requests through the shared
 * DefaultHttpApiClient and report the outcome to the IDataLaunch delegate given at construction,
 * through launchData, launchNoData or launchDataError. Static methods work on the local database
 * only: saveTripLocalDB chooses a trip's localId and decides whether it may overwrite the stored
 * copy, then the private saveOrUpdate rewrites the trip row, its day plans and its spot links.
 * getTripsFromLocalDB rebuilds trips from those same tables, and the area helpers convert between
 * comma-separated names or ids and area objects.
 */
package com.raltavan.logic;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.FileItem;
import com.raltavan.api.model.CodeMaster;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.DayPlanSpot;
import com.raltavan.api.model.PopularAreaModel;
import com.raltavan.api.model.Spot;
import com.raltavan.api.model.Trip;
import com.raltavan.api.model.TripType;
import com.raltavan.api.request.ItineraryDayPlanRequest;
import com.raltavan.api.request.ItineraryPopularAreasRequest;
import com.raltavan.api.request.ItineraryTripPlanDelRequest;
import com.raltavan.api.request.ItineraryTripPlanPublishRequest;
import com.raltavan.api.request.ItineraryTripPlanRequest;
import com.raltavan.api.response.ItineraryDayPlanDetailResponse;
import com.raltavan.api.response.ItineraryPopularAreasResponse;
import com.raltavan.api.response.ItineraryTripPlanDelResponse;
import com.raltavan.api.response.ItineraryTripPlanPublishResponse;
import com.raltavan.api.response.ItineraryTripPlanResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.data.AreaBean;
import com.raltavan.utils.Logger;

import db.Selector;
import db.util.DatabaseUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItineraryLogic extends RaltavanBaseLogic {

	private static String TAG = "com.raltavan.logic.ItineraryLogic";
	/**
	 * Receives every result of the instance network methods; set once in the constructor.
	 */
	private IDataLaunch delegate;

	/**
	 * Value for the transitionFlag argument of getItineraryDayplanList; an empty or null flag is
	 * not sent at all.
	 */
	public final String KEY_GET_DAY_PLAN_ALONE = "0";

	public final String KEY_GET_DAY_PLAN_IN_TRIP = "1";

	public ItineraryLogic(IDataLaunch delegate) {
		super();
		this.delegate = delegate;
	}

	/**
	 * @category 取得熱門旅遊地區
	 * @return {@link PopularAreaModel}
	 */
	public List<PopularAreaModel> getItineraryPopularArea() {
		// Stays null unless the response has code 0 and a message other than "NoResult"; every
		// failure is logged and also returns null.
		List<PopularAreaModel> models = null;
		ItineraryPopularAreasRequest req;
		try {
			req = new ItineraryPopularAreasRequest();

			ItineraryPopularAreasResponse res = DefaultHttpApiClient
					.getDefaulRestApiClient().execute(req);
			// A null response or non-zero code is turned into an exception so the single catch
			// block handles it and the method returns null.
			if (res == null || res.getCode() != 0) {
				throw new Exception();
			}

			// Check whether response is Null message
			if (!"NoResult".equals(res.getMsg())) {
				// At first, delete the local data in the Table of PopularAreaModel.
				DatabaseUtil.deleteAll(PopularAreaModel.class, null);
				
				// The deleteAll above has already run, so a response whose list is null leaves the
				// PopularAreaModel table empty. Parents and their nested child areas all go into
				// the same table, children first; getItineraryAllPopularAreasFromDB later regroups
				// them by parentAreaId.
				models = res.getPopularAreas();

				if (models != null) {
					for (int i = 0; i < models.size(); i++) {
						List<PopularAreaModel> list = models.get(i)
								.getPopularAreas();
						if (list != null && list.size() > 0) {
							// save or update
							for (int j = 0; j < list.size(); j++) {
								DatabaseUtil.saveOrUpdate(list.get(j));
							}
						}
						DatabaseUtil.saveOrUpdate(models.get(i));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.w(TAG, e);
		}
		return models;
	}

	/**
	 * @category 取得旅遊行程資訊
	 * @param tripId
	 */
	public void getItineraryTripPlan(String tripId) {

		ItineraryTripPlanRequest req;
		try {
			req = new ItineraryTripPlanRequest();
			req.setTripId(tripId);
			ItineraryTripPlanResponse res = DefaultHttpApiClient
					.getDefaulRestApiClient().execute(req);
			// The delegate is checked only after the request has been sent; without one, the
			// thrown exception is logged and nothing is reported.
			if (this.delegate == null) {
				throw new Exception();
			}
			if (res == null || res.getCode() != 0) {
				throw new Exception();
			}

			// A "NoResult" message is reported through launchNoData, not as an error.
			if (!"NoResult".equals(res.getMsg())) {

				Trip trip = res.getTripDetail();
				ResponseInfo info = new ResponseInfo();
				info.setData(trip);
				this.delegate.launchData(info);

			} else {
				this.delegate.launchNoData();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.w(TAG, e);
			if (delegate != null) {
				ErrorInfo info = new ErrorInfo();
				info.setThrowable(e);
				this.delegate.launchDataError(info);
			}
		}

	}

	/**
	 * @category 取得旅遊景點細節
	 * @param dayplans
	 * @param transitionFlag
	 */
	public void getItineraryDayplanList(List<DayPlanInfo> dayplans,
			String transitionFlag) {

		// A null list ends the call without any callback.
		if (dayplans == null) {
			return;
		}

		ItineraryDayPlanRequest req;
		try {
			// One request is sent per entry, in list order, each keyed by that entry's dayPlanId.
			for (int i = 0; i < dayplans.size(); i++) {
				req = new ItineraryDayPlanRequest();
				req.setDayPlanId(dayplans.get(i).getDayPlanId() + "");

				if (!TextUtils.isEmpty(transitionFlag)) {
					// "0": get day plan alone
					// "1": get day plan inTrip 
					req.setTransitionFlag(transitionFlag);
				}

				ItineraryDayPlanDetailResponse res = DefaultHttpApiClient
						.getDefaulRestApiClient().execute(req);

				if (this.delegate == null) {
					continue;
				}

				if (res != null && res.getCode() == 0) {
					if (!"NoResult".equals(res.getMsg())) {
						// A successful detail replaces the entry in the caller's own list.
						// Example: with three plans where the second request fails, the list holds
						// fetched details at 0 and 2 and the original entry at 1.
						dayplans.set(i, res.getDayPlanDetail());
					}
				}

			}
			
			// launchData fires once, after all requests, even if every request failed; an
			// exception from any request stops the loop and reports launchDataError instead.
			ResponseInfo info = new ResponseInfo();
			info.setData(dayplans);
			this.delegate.launchData(info);
			
		} catch (Exception e) {
			e.printStackTrace();
			Logger.w(TAG, e);
			if (delegate != null) {
				ErrorInfo info = new ErrorInfo();
				info.setThrowable(e);
				this.delegate.launchDataError(info);
			}
		}

	}

	/**
	 * @category 取得旅遊景點細節
	 * @param dayplanId
	 * @param transitionFlag
	 */
	public void getItineraryDayplanList(String dayplanId, String transitionFlag) {
		DayPlanInfo dadyplan = null;

		ItineraryDayPlanRequest req;
		try {
			req = new ItineraryDayPlanRequest();
			req.setDayPlanId(dayplanId);

			if (!TextUtils.isEmpty(transitionFlag)) {
				// "0": get day plan alone
				// "1": get day plan inTrip 
				req.setTransitionFlag(transitionFlag);
			}
			
			ItineraryDayPlanDetailResponse res = DefaultHttpApiClient
					.getDefaulRestApiClient().execute(req);

			if (this.delegate == null) {
				throw new Exception();
			}

			// Unlike getItineraryTripPlan, a null response or non-zero code is reported through
			// launchNoData; only thrown exceptions reach launchDataError.
			if (res != null && res.getCode() == 0) {

				if (!"NoResult".equals(res.getMsg())) {

					dadyplan = res.getDayPlanDetail();
					
					ResponseInfo info = new ResponseInfo();
					info.setData(dadyplan);
					this.delegate.launchData(info);
				} else {
					this.delegate.launchNoData();
				}
			} else {
				this.delegate.launchNoData();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.w(TAG, e);
			if (delegate != null) {
				ErrorInfo info = new ErrorInfo();
				info.setThrowable(e);
				this.delegate.launchDataError(info);
			}
		}

	}

	/**
	 * @category 刪除旅遊行程
	 * @param tripId
	 */
	public void delTrip(String tripId) {

		ItineraryTripPlanDelRequest req;
		try {
			req = new ItineraryTripPlanDelRequest();
			req.setTripId(tripId);
			ItineraryTripPlanDelResponse res = DefaultHttpApiClient
					.getDefaulRestApiClient().execute(req);
			// The response is checked only when a delegate exists; success passes null to
			// launchData, so the callback carries no data object.
			if (this.delegate != null) {
				if (res == null || res.getCode() != 0) {
					throw new Exception();
				}
				this.delegate.launchData(null);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.w(TAG, e);
			if (delegate != null) {
				ErrorInfo info = new ErrorInfo();
				info.setThrowable(e);
				this.delegate.launchDataError(info);
			}
		}
	}

	/**
	 * @category 新建或更新旅遊行程
	 * @param trip
	 *            {@link Trip}
	 */
	public void publishTrip(Trip trip) {
		ItineraryTripPlanPublishRequest req;
		ItineraryTripPlanPublishResponse res = null;
		try {
			req = new ItineraryTripPlanPublishRequest();
			String strTrip = trip2JSONData(trip);
			// The size is only logged, in whole kilobytes by integer division: a 3000-byte body
			// logs "2KB".
			byte[] bs = strTrip.getBytes();
			Log.d(ItineraryLogic.class.getSimpleName(), "strTrip size = "
					+ bs.length / 1024 + "KB");
			// An empty JSON string reports launchNoData and sends nothing.
			if (TextUtils.isEmpty(strTrip)) {
				this.delegate.launchNoData();
				return;
			}
			req.setJsonData(strTrip);
			// A local image path is attached as a file part together with imageFlag "1"; without
			// one, no image flag is set on the request.
			if (!TextUtils.isEmpty(trip.getLocalImage())) {
				req.setFile(new FileItem(trip.getLocalImage()));
				req.setImageFlag("1");
			}

			res = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			if (this.delegate != null) {
				if (res == null || res.getCode() != 0) {
					throw new Exception();
				}
				Trip temp = res.getTrip();
				ResponseInfo info = new ResponseInfo();
				info.setData(temp);
				this.delegate.launchData(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.w(TAG, e);
			try {
				// On any failure the response text, or a note that it was null, is appended to a
				// timestamped log file before reporting; errors while writing that file are only
				// printed, so the delegate still receives launchDataError.
				if (res == null) {
					saveCrashInfoFile("response is null.please check you net");
				} else {
					saveCrashInfoFile(res.toString());
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}

			if (delegate != null) {
				ErrorInfo info = new ErrorInfo();
				info.setThrowable(e);
				this.delegate.launchDataError(info);
			}
		}
	}
	
	/**
	 * @category 將Trip物件轉換成JSON資料，指定給api查詢資料時做為parameter
	 */
	private String trip2JSONData(Trip trip) {
		// Returns null for a null trip and also when building the JSON throws.
		if (trip == null) {
			return null;
		}

		String tripJSON = null;
		try {
			List<DayPlanInfo> list_day_plans = trip.getDayPlans();

			JSONObject jobj_day_plan;
			JSONArray jarray_all_day_plans = new JSONArray();

			if (list_day_plans != null && list_day_plans.size() > 0) {

				// 抓日旅程
				for (int i = 0; i < list_day_plans.size(); i++) {
					DayPlanInfo info = list_day_plans.get(i);

					JSONArray jArray_day_areas = new JSONArray();
					JSONArray jArray_day_spots = new JSONArray();

					List<Spot> spot_list = info.getSpots();
					if (spot_list != null && spot_list.size() > 0) {

						for (int i2 = 0; i2 < spot_list.size(); i2++) {
							Spot spot = spot_list.get(i2);

							// Each spot's remark is read from the stored DayPlanSpot link row
							// matched by spotId and this day plan's localId, not from the Spot
							// object; a missing row or empty remark sends "".
							Selector picker = new Selector("spotId", "=",
									spot.getSpotId());
							picker.and("dayPlanId", "=", info.getLocalId());
							DayPlanSpot spotTemp = DatabaseUtil.find(
									DayPlanSpot.class, picker);

							JSONObject obj_tmp_spot = new JSONObject();
							obj_tmp_spot.put("remark",
									spotTemp != null
											&& !TextUtils.isEmpty(spotTemp
													.getRemark()) ? spotTemp
											.getRemark() : "");
							obj_tmp_spot.put("spotId", spot.getSpotId());
							obj_tmp_spot.put("spotType", spot.getSpotType());
							// dispRank is the spot's index in the day's list, so the server
							// receives the order of the list: 0, 1, 2 and so on.
							obj_tmp_spot.put("dispRank", i2);
							jArray_day_spots.put((Object) obj_tmp_spot);
						}
					}

					String strArea = info.getAreaName();
					// With no area name, areaIds is split on commas and each piece is sent as a
					// string: "12,15" yields {"areaId":"12"} and {"areaId":"15"}.
					if (TextUtils.isEmpty(strArea)) {
						String areaids = info.getAreaIds();
						if (!TextUtils.isEmpty(areaids)) {
							String[] areaId = info.getAreaIds().split(",");
							if (areaId.length > 0) {
								for (String str2 : areaId) {
									JSONObject obj_tmp_area = new JSONObject();
									obj_tmp_area.put("areaId", str2);
									jArray_day_areas.put(obj_tmp_area);
								}
							}
						}

					} else {
						// With area names, each name is looked up through getItineraryAreasFromDB,
						// which fills only secondArea, so the firstArea check falls back to it;
						// names with no stored match add nothing.
						List<AreaBean> areas = getItineraryAreasFromDB(info
								.getAreaName());
						if (areas != null) {
							for (int a = 0; a < areas.size(); a++) {
								JSONObject obj_tmp_area = new JSONObject();
								AreaBean areaBean = areas.get(a);
								if (areaBean != null) {
									PopularAreaModel model = areaBean
											.getFirstArea() != null ? areaBean
											.getFirstArea() : areaBean
											.getSecondArea();

									if (model != null) {
										obj_tmp_area.put("areaId",
												model.getAreaId());
										jArray_day_areas.put(obj_tmp_area);
									}
								}
							}
						}
					}

					jobj_day_plan = new JSONObject();

					// Day plan ids are sent only when the trip has a positive server tripId;
					// otherwise the key holds JSON null.
					Object dayPlanId = trip.getTripId() > 0 ? info
							.getDayPlanId() : JSONObject.NULL;

					jobj_day_plan.put("dayPlanId", dayPlanId);
					jobj_day_plan.put("dayPlanName", info.getDayPlanName());
					jobj_day_plan.put("dispRank", i);
					// The areas and spots keys are left out entirely when their arrays are empty.
					if (jArray_day_areas != null && jArray_day_areas.length() > 0) {
						jobj_day_plan.put("areas", jArray_day_areas);
					}

					if (jArray_day_spots != null
							&& jArray_day_spots.length() > 0) {
						jobj_day_plan.put("spots", jArray_day_spots);
					}

					// image 如果不空傳 沒有的話 就不傳
					if (!TextUtils.isEmpty(info.getImage())) {
						jobj_day_plan.put("image", info.getImage());
					}

					jarray_all_day_plans.put(jobj_day_plan);
				}

			}

			JSONObject jobj_trip = new JSONObject();

			// Same rule as the day plan ids: a tripId of zero or less is sent as JSON null.
			Object tripId = trip.getTripId() > 0 ? trip.getTripId()
					: JSONObject.NULL;

			jobj_trip.put("tripId", tripId);
			jobj_trip.put("tripName", trip.getTripName());
			jobj_trip.put("image", trip.getImage());
			jobj_trip.put("categoryId", trip.getCategoryId());
			jobj_trip.put("seasonId", trip.getSeasonId());
			// tripFlag is always 3, whatever the trip holds.
			jobj_trip.put("tripFlag", 3);
			jobj_trip.put("suggestFlg", trip.getSuggestFlg());

			// Start and end dates are sent only when positive, under the keys startDateStamp and
			// endDateStamp.
			if (trip.getStartDate() > 0) {
				jobj_trip.put("startDateStamp", trip.getStartDate());
			}

			if (trip.getEndDate() > 0) {
				jobj_trip.put("endDateStamp", trip.getEndDate());
			}
			jobj_trip.put("userId", trip.getUserId());

			if (jarray_all_day_plans != null
					&& jarray_all_day_plans.length() > 0) {
				jobj_trip.put("dayPlans", jarray_all_day_plans);
			}

			tripJSON = jobj_trip.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while building, including from the database lookups, makes the method
			// return null.
			tripJSON = null;
		}
		return tripJSON;
	}

	/**
	 * @category 新建或更新旅遊行程
	 * @param trip
	 *            {@link Trip}行程資訊
	 * @param isCover
	 *            whether to stamp the update date and overwrite the stored trip
	 * @return 0 when done, 1 when newer data was not overwritten, 999 when trip is null
	 */
	public static int saveTripLocalDB(Trip trip, boolean isCover) {
		// 999 signals a null trip; nothing is written.
		if (trip == null) {
			return 999;
		}
		
		long local_date = System.currentTimeMillis();
		
		// The stamp is set before any branch, so in the conflict check below a covering save
		// carries the current time as its updateDate.
		if(isCover){
			trip.setUpdateDate(local_date);
		}

		// 本地行程 尚未上傳
		if (trip.getLocalId() != 0 && trip.getTripId() == 0) {
			// Stored under its existing localId without looking at other rows.
			saveOrUpdate(trip);
			return 0;
		}

		Selector picker = new Selector();
		// The code treats the first row of this ordering as the highest localId; the next free id
		// is that value plus one, for example 5 gives 6, and an empty table gives 1.
		picker.orderBy("localId", true);

		List<Trip> list = null;
		list = DatabaseUtil.findAll(Trip.class, picker);

		int trip_localID = 1;
		if (list != null && list.size() != 0) {
			trip_localID = list.get(0).getLocalId() + 1;
		}

		// 查找是否已經存在 有存在就 取出localID
		if (list != null) {
			// A stored trip with the same positive server tripId lends its localId, replacing any
			// localId the incoming trip had, so a server trip overwrites its local copy instead of
			// being stored twice.
			for (Trip tmpTripInfo : list) {
				if (tmpTripInfo.getTripId() > 0
						&& tmpTripInfo.getTripId() == trip.getTripId()) {
					trip.setLocalId(tmpTripInfo.getLocalId());
					break;
				}
			}
		}

		// 新增行程
		if (trip.getLocalId() == 0 && trip.getTripId() == 0) {
			// A new local trip gets the next free localId and a creation date.
			trip.setLocalId(trip_localID);
			trip.setCreateDate(local_date);
			saveOrUpdate(trip);
			return 0;
		}

		// 从网络获取的行程
		if (trip.getLocalId() == 0 && trip.getTripId() > 0) {
			// A server trip not yet stored gets the next free localId but no creation date.
			trip.setLocalId(trip_localID);
			saveOrUpdate(trip);
			return 0;
		}
		
		// 更新行程
		if (trip.getLocalId() != 0 && trip.getTripId() > 0) {
			// a published trip changed on the device may be published again
			if (1 == trip.getChange()) {
				// A change value of 1 marks the trip as revised so the stored row records the
				// pending edit.
				trip.setReviseFlg(1);
			}
			
			Trip dbTrip = DatabaseUtil.find(Trip.class,
					new Selector("localId", "=", trip.getLocalId()));
			if (dbTrip == null) {
				// The localId points at no stored row, so the trip is saved under a fresh id.
				trip.setLocalId(trip_localID);
				saveOrUpdate(trip);

			} else if (dbTrip.getReviseFlg() == 0) {
				// The stored copy has no pending revision, so it is overwritten unconditionally.
				saveOrUpdate(trip);

			} else if (dbTrip.getDelFlag() == 0
					&& trip.getUpdateDate() > dbTrip.getUpdateDate()) {
				if (isCover) {
					saveOrUpdate(trip);
					return 0;
				}
				// newer data but not allowed to overwrite
				return 1;
			}

		}
		
		// Also reached when nothing was written, for instance when the stored revised copy is
		// deleted or not older than the incoming one.
		return 0;
	}
	
	/**
	 * @category 資料統一
	 * @param trip{@link Trip}
	 * @return Trip
	 */
	public static Trip unifiedTrip(Trip trip){
		
		// startDate and change dayNum to dayPlans
		if((0 < trip.getStartDate()) && (0 < trip.getEndDate())){
			
			// Days are counted inclusively from millisecond timestamps, 86400000 per day, with
			// truncation: equal dates give 1, three days apart give 4, 36 hours apart give 2.
			int dayNum = ((int)((trip.getEndDate() - trip.getStartDate())/86400000)) + 1;
			
			// A missing list is filled with empty day plans tied to the trip's localId.
			if(trip.getDayPlans() == null){
				
				List<DayPlanInfo> tempList = new ArrayList<DayPlanInfo>();
				for(int i = 0 ; i < dayNum ; i++){
					DayPlanInfo info = new DayPlanInfo();
					info.setTripId(trip.getLocalId());
					info.setUpdateDate(System.currentTimeMillis());
					tempList.add(info);
				}
				trip.setDayPlans(tempList);
				
			}
			
			if(trip.getDayPlans() != null && trip.getDayPlans().size() > 0){
				// 判断如果 大於兩者入力的才建立物件
				int currentSize = trip.getDayPlans().size();
				// A shorter list is padded up to dayNum; a longer list is never trimmed.
				if(dayNum > currentSize){
					for(int j = 0 ; j < (dayNum - currentSize) ; j++){
						DayPlanInfo info = new DayPlanInfo();
						info.setTripId(trip.getLocalId());
						info.setUpdateDate(System.currentTimeMillis());
						trip.getDayPlans().add(info);
					}
					
				}
			}
			
			trip.setDayNum(dayNum +"");
		}
		
		// This block runs only without a start date, so it never overlaps the one above; dayNum
		// text is parsed with Integer.valueOf, which throws NumberFormatException on non-numeric
		// text.
		if((0 == trip.getStartDate()) && (!TextUtils.isEmpty(trip.getDayNum()))){
			if(trip.getDayPlans() == null){
				List<DayPlanInfo> tempList = new ArrayList<DayPlanInfo>();
				for(int i = 0 ; i < Integer.valueOf(trip.getDayNum()) ; i++){
					DayPlanInfo info = new DayPlanInfo();
					info.setTripId(trip.getLocalId());
					info.setUpdateDate(System.currentTimeMillis());
					tempList.add(info);
				}
				trip.setDayPlans(tempList);
			}
				
			if(trip.getDayPlans() != null && trip.getDayPlans().size() > 0){
				int currentSize = trip.getDayPlans().size();
				if(currentSize < Integer.valueOf(trip.getDayNum())){
					for(int j = 0 ; j < (Integer.valueOf(trip.getDayNum()) - currentSize) ; j++){
						DayPlanInfo info = new DayPlanInfo();
						info.setTripId(trip.getLocalId());
						info.setUpdateDate(System.currentTimeMillis());
						trip.getDayPlans().add(info);
					}
					
				}
			}
		
		}
		
		// The same trip object is changed in place and returned.
		return trip;
	}
	
	
	
	/**
	 * @category save trip
	 * @param trip
	 * 
	 */
	private static void saveOrUpdate(Trip trip) {
		if (trip == null) {
			return;
		}

		// A trip without a localId is silently skipped, so callers must assign one first, as
		// saveTripLocalDB does.
		if (trip.getLocalId() == 0) {
			return;
		}
		
		DatabaseUtil.deleteAll(Trip.class,
				new Selector("localId", "=", trip.getLocalId()));
		
		if(trip.getTripId() != 0){
			// Also removes any row holding the same server tripId under another localId, so one
			// server trip keeps a single local row.
			DatabaseUtil.deleteAll(Trip.class,
					new Selector("tripId", "=", trip.getTripId()));
		}
		
		
		// day plan
		Selector dayPlanPickerDel = new Selector("tripId", "=", trip.getLocalId());
		// The largest localId of all day plans is read before this trip's day plans are deleted;
		// new day plan localIds continue from it.
		int list1 = 0; 
		List<DayPlanInfo> listdayPlanCounts  = DatabaseUtil.findAll(DayPlanInfo.class, new Selector().orderBy("localId", true));
		if(listdayPlanCounts != null && listdayPlanCounts.size() != 0){
			list1 = listdayPlanCounts.get(0).getLocalId();
		}
		
		// delete all day plans of this trip
		DatabaseUtil.deleteAll(DayPlanInfo.class, dayPlanPickerDel);

		List<DayPlanInfo> day_plans = trip.getDayPlans();

		if (day_plans != null) {

			// 抓日旅程
			for (int i = 0; i < day_plans.size(); i++) {
				DayPlanInfo info = day_plans.get(i);

				List<Spot> spots = info.getSpots();

				if (spots != null) {

					for (int i2 = 0; i2 < spots.size(); i2++) {
						Spot spot = spots.get(i2);

						if (spot != null) {

							// Spot rows are removed by spotId across the table, not per day plan;
							// they are written back below.
							DatabaseUtil.deleteAll(Spot.class,
									new Selector("spotId", "=", spot
											.getSpotId()));
						}

					}
				}
				// Links are removed by the day plan's current localId before new links are written
				// for it.
				DatabaseUtil.deleteAll(DayPlanSpot.class,
						new Selector("dayPlanId", "=", info
								.getLocalId()));
			}
		}

		// A reviseFlg of 2 is stored as 1.
		if(2 == trip.getReviseFlg()){
			trip.setReviseFlg(1);
		}
		// save Trip
		DatabaseUtil.saveOrUpdate(trip);

		List<DayPlanInfo> tripInfos2 = trip.getDayPlans();
		
		if (tripInfos2 != null) {

			// 抓日旅程
			for (int i = 0; i < tripInfos2.size(); i++) {
				DayPlanInfo info = tripInfos2.get(i);

				List<Spot> spots = info.getSpots();

				if (spots != null) {

					for (int i2 = 0; i2 < spots.size(); i2++) {
						Spot spot = spots.get(i2);

						if (spot != null) {
							DatabaseUtil.saveOrUpdate(spot);
						}

					}
				}
				// save day_plan_info
				if (info.getLocalId() == 0) {
					// Example: with 7 as the largest localId before the delete, the first new day
					// plan gets localId 8.
					list1 = list1 + 1;
					info.setLocalId(list1);
					info.setTripId(trip.getLocalId());
				}
				// every day is ranked by its place in the plan
				info.setDispRank(i);

				DatabaseUtil.saveOrUpdate(info);
				
				
				if (spots != null) {
					for (int i2 = 0; i2 < spots.size(); i2++) {
						// count all day plan spots to get the next local id
						List<DayPlanSpot> listdayPlanSpot = DatabaseUtil.findAll(DayPlanSpot.class, null);
						int LocalDayId = 0;
						if (listdayPlanSpot == null) {
							LocalDayId = 1;
						} else {
							LocalDayId = listdayPlanSpot.size() + 1;
						}
						
						Spot spot = spots.get(i2);
						DayPlanSpot dayPlanSpot = new DayPlanSpot();
						
						dayPlanSpot.setLocalId(LocalDayId);
						dayPlanSpot.setDispRank(LocalDayId);
						// A null spot still produces a link row, without spotId or remark.
						if (spot != null) {
							dayPlanSpot.setSpotId(spot.getSpotId());
							dayPlanSpot.setRemark(spot.getRemark());
						}

						dayPlanSpot.setDayPlanId(info.getLocalId());
						DatabaseUtil.saveOrUpdate(dayPlanSpot);
					}
				}
			}
		}
	}

	/**
	 * @category add a trip to my trip
	 * @param trip 
	 * 
	 */
	public static void addToMyTyrip(Trip trip) {
		if (trip == null) {
			return;
		}

		// Clearing both ids and flags makes saveTripLocalDB store the trip as a new local trip
		// with a new localId; the copy is not published.
		trip.setTripId(0);
		trip.setLocalId(0);
		trip.setDelFlag(0);
		trip.setPostDate(0);

		trip.setReviseFlg(0);
		// Clearing day plan localIds makes saveOrUpdate give the copy fresh day plan rows instead
		// of overwriting those of the source trip.
		if (trip.getDayPlans() != null) {
			for (DayPlanInfo info : trip.getDayPlans()) {
				info.setLocalId(0);
			}
		}
		saveTripLocalDB(trip, true);
	}

	/**
	 * @category delete Trip LocalData
	 * @param trip
	 * 
	 */
	public static void delTripLocalDB(Trip trip) {
		if (trip == null) {
			return;
		}
		// The row is kept and marked deleted and revised; getTripsFromLocalDB lists only rows with
		// delFlag 0, so the trip drops out of lists.
		trip.setDelFlag(1);
		trip.setReviseFlg(1);
		saveTripLocalDB(trip, true);
	}

	/**
	 * @category get Trip List from Local DB
	 * @return List {@link Trip}
	 * 
	 */
	public static List<Trip> getTripsFromLocalDB(){
		
		 // Only trips not marked deleted are returned, ordered by updateDate; day plans are
		 // ordered by dispRank.
		 Selector picker1 = new Selector("delFlag", "=", 0);
		 
		picker1.orderBy("updateDate", true);

		List<Trip> trips = null;
		trips = DatabaseUtil.findAll(Trip.class, picker1);

		if (trips != null) {
			for (Trip trip : trips) {

				List<DayPlanInfo> dayplanInfos = DatabaseUtil.findAll(
						DayPlanInfo.class,
						new Selector("tripId", "=", trip.getLocalId()).orderBy("dispRank", false));

				if (dayplanInfos != null && dayplanInfos.size() > 0) {

					for (DayPlanInfo dayplan : dayplanInfos) {
						List<Spot> spots = new ArrayList<Spot>();
						// Spots are rebuilt from the link rows; each link's remark is copied onto
						// the loaded Spot, and links whose Spot row is missing are dropped.
						List<DayPlanSpot> list = DatabaseUtil.findAll(
								DayPlanSpot.class,
								new Selector("dayPlanId", "=", dayplan
										.getLocalId()));

						if (list != null && list.size() > 0) {
							for (DayPlanSpot dayPlanSpot : list) {
								Spot spot = DatabaseUtil.find(Spot.class,
										new Selector("spotId", "=", dayPlanSpot
												.getSpotId()));
								if (spot != null) {

									spot.setRemark(dayPlanSpot.getRemark());
									spots.add(spot);
								}
							}
							// setSpots is called only when links exist; day plans without links
							// keep whatever the query loaded.
							dayplan.setSpots(spots);
						}
					}
					trip.setDayPlans(dayplanInfos);
				}
			}
		}

		return trips;
	}
	
	/**
	 * @category save trip Category
	 * @param types trip types 
	 * @param groupId 
	 */
	public static void saveTripCategory(List<TripType> types, int groupId){
		// A groupId of 0 or an empty list changes nothing; otherwise the whole group is replaced.
		if(groupId == 0){
			return;
		}
		
		if (types == null || types.size() == 0) {
			return;
		}
		
		DatabaseUtil.deleteAll(CodeMaster.class, new Selector("groupId", "=", groupId));
		
		Iterator<TripType> iterator = types.iterator();
		
		while (iterator.hasNext()) {
			TripType tripType = (TripType) iterator.next();
			CodeMaster codeMaster = new CodeMaster();
			codeMaster.setGroupId(groupId);
			codeMaster.setCode(tripType.getCode());
			codeMaster.setCodeName(tripType.getCodeName());
			DatabaseUtil.saveOrUpdate(codeMaster);
		}
	}
	
	/**
	 * @category get all TripCategory
	 * @return 
	 * List {@link CodeMaster} Category
	 */
	public static List<CodeMaster> getAllTripCategory(){
		
		List<CodeMaster> list = null;
		// Reads the rows saved under groupId 1.
		list = DatabaseUtil.findAll(CodeMaster.class, new Selector("groupId", "=", 1));
	
		return list;
	}
	
	/**
	 * @category get all Trip Season Category
	 * @return List{@link CodeMaster}
	 */
	public static List<CodeMaster> getAllTripSeasonCategory(){
		
		List<CodeMaster> list = null;
		// Reads the rows saved under groupId 2.
		list = DatabaseUtil.findAll(CodeMaster.class, new Selector("groupId", "=", 2));
		
		return list;
	}
	
	/**
	 * @category get Trip Category(categoryId, All Categories,)
	 * @return List{@link CodeMaster}
	 *            
	 */
	public static List<CodeMaster> getTripCategory(String categoryId) {

		List<CodeMaster> categories = new ArrayList<CodeMaster>();
		// An empty string returns an empty list.
		if (categoryId.equals("")) {
			return categories;
		}

		String[] categoryIDs = categoryId.split(",");
		for (int i = 0; i < categoryIDs.length; i++) {
			String str = categoryIDs[i];
			// Empty pieces are skipped, so "3,,5" looks up codes 3 and 5; each piece is parsed
			// with Integer.valueOf, and codes with no stored row are left out.
			if(!str.equals("")){
				Selector selector = new Selector("groupId", "=", 1);
				selector.and("code", "=", Integer.valueOf(str));
				CodeMaster category = DatabaseUtil.find(CodeMaster.class, selector);
				if(category != null){
					categories.add(category);
				}
			}
		}
		
		return categories;
	}
	
	/**
	 * @category 取得熱門旅遊地區 All Areas
	 * @return List{@link PopularAreaModel}
	 */
	public static List<PopularAreaModel> getItineraryAllPopularAreasFromDB() {

		List<PopularAreaModel> model = null;
		// Top-level areas are the rows with parentAreaId 0; each gets its children attached
		// through one more query per parent.
		model = DatabaseUtil.findAll(PopularAreaModel.class, new Selector("parentAreaId", "=", 0));
		
		if (model != null) {
			for (int i = 0; i < model.size(); i++) {
				List<PopularAreaModel> list = null;
				list = DatabaseUtil.findAll(PopularAreaModel.class, new Selector("parentAreaId", "=", model.get(i).getAreaId()));
				if(list != null){
					model.get(i).setPopularAreas(list);
				}
			}
		}

		return model;
	}
	
	/**
	 * @category get ItineraryPopularAreas
	 * @param name
	 * @return List{@link PopularAreaModel}
	 */
	public static List<PopularAreaModel> getItineraryPopularAreasFromDB(
			String name) {

		if (TextUtils.isEmpty(name)) {
			return null;
		}

		List<PopularAreaModel> list = new ArrayList<PopularAreaModel>();
		String[] areaNames = name.split(",");

		// Names with no stored row are skipped, so the result can be shorter than the name list.
		for (int i = 0; i < areaNames.length; i++) {
			PopularAreaModel model = null;
			model = DatabaseUtil.find(PopularAreaModel.class, new Selector("areaName", "=",
					areaNames[i]));

			if (model != null) {

				list.add(model);

			}
		}
		return list;
	}

	/**
	 * @category 依名稱篩選地區列表
	 * @return List{@link PopularAreaModel}
	 */
	public static List<PopularAreaModel> getItineraryPopularAreas(List<PopularAreaModel> allAreas, String name) {

		if (TextUtils.isEmpty(name) || allAreas == null || allAreas.size() == 0) {
			return null;
		}

		List<PopularAreaModel> list = new ArrayList<PopularAreaModel>();
		String[] areaNames = name.split(",");

		// Matching is positional: name i must equal the name of allAreas at index i. Example:
		// areas [A, B, C] with "A,X" returns [A].
		for (int i = 0; i < areaNames.length; i++) {
			PopularAreaModel model = allAreas.get(i);
			if (model != null && model.getAreaName() != null && model.getAreaName().equals(areaNames[i])) {

				list.add(model);
			}
		}
		return list;
	}
	
	/**
	 * @category get 周边地区 in SQLite
	 * @param areaName
	 * @return  {@link AreaBean}
	 */
	public static List<AreaBean>  getItineraryAreasFromDB(
			String areaName) {

		if (TextUtils.isEmpty(areaName)) {
			return null;
		}

		List<AreaBean> list = new ArrayList<AreaBean>();
		String[] areaNames = areaName.split(",");

		// One bean is added per name even when the lookup finds nothing, in which case secondArea
		// is null; only secondArea is ever filled here.
		for (int i = 0; i < areaNames.length; i++) {
			AreaBean areaBean = new AreaBean();
			areaBean.setSecondArea(DatabaseUtil.find(PopularAreaModel.class, new Selector("areaName", "=",
					areaNames[i])));
			list.add(areaBean);
		}
		return list;
	}
	
	/**
	 * @category 地區(area)資訊
	 * @param areaList {@link AreaBean}
	 */
	public static String areaListArea2String(List<AreaBean> areaList) {
		if (areaList == null){
			return null;
		}
		   
	    String area2 = "";

	    // Joins the secondArea names with commas and no trailing comma: two areas give "A,B", and
	    // an empty list gives "".
	    for(int i= 0; i< areaList.size(); i++){
	    	area2 = area2 + areaList.get(i).getSecondArea().getAreaName();
	    	
	    	if(i != areaList.size() - 1){
	    		area2 = area2 + ",";
	    	}
	    }
		return area2;
	}
	
	/**
	 * @category 地區(area)資訊
	 * @param areaList {@link AreaBean}
	 */
	public static String areaListAreas2String(List<AreaBean> areaList) {
		if (areaList == null){
			return null;
		}
		   
	    String area2 = "";

	    // Same joining as areaListArea2String, but with secondArea ids.
	    for(int i= 0; i< areaList.size(); i++){
	    	area2 = area2 + areaList.get(i).getSecondArea().getAreaId();
	    	
	    	if(i != areaList.size() - 1){
	    		area2 = area2 + ",";
	    	}
	    }
		return area2;
	}
	
	public static String areaList2String(List<PopularAreaModel> areas) {
		if (areas == null){
			return null;
		}
		   
	    String area2 = "";

	    // Joins area names with commas; an empty list gives "".
	    for(int i= 0; i< areas.size(); i++){
	    	area2 = area2 + areas.get(i).getAreaName();
	    	
	    	if(i != areas.size() - 1){
	    		area2 = area2 + ",";
	    	}
	    }
		return area2;
	}
	
	public static String areaIdList2String(List<PopularAreaModel> areas) {
		if (areas == null){
			return null;
		}
		   
	    String area2 = "";

	    // Joins area ids with commas; an empty list gives "".
	    for(int i= 0; i< areas.size(); i++){
	    	area2 = area2 + areas.get(i).getAreaId();
	    	
	    	if(i != areas.size() - 1){
	    		area2 = area2 + ",";
	    	}
	    }
		return area2;
	}
	
    /**
     * Names log files to the second, so failures within the same second append to one file.
     */
    private DateFormat formatter = new SimpleDateFormat(
            "yyyyMMdd-HHmmss");

	/**
	 * @category 儲存ERROR INFO
	 * @param strInfo 
	 */
    private String saveCrashInfoFile(String strInfo) throws Exception {
        StringBuffer sb = new StringBuffer();
        try {

            // Each entry starts with a blank line and a readable timestamp line, followed by the
            // text.
            sb.append("\r\n"
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            .format(new Date()) + "\n");
            
            sb.append(strInfo);
            return writeFile(sb.toString());
        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing file...", e);
            sb.append("an error occured while writing file...\r\n");
            // One retry with a note appended; if that write also throws, the exception reaches the
            // caller, and null is returned after a successful retry.
            writeFile(sb.toString());
        }
        return null;
    }
    
    private String writeFile(String sb) throws Exception {

       String time = formatter.format(new Date());
        
        String fileName = "TripError-" + time +".log";

        // The path ends with a separator, so plain concatenation with the file name forms the full
        // path.
        String globalpath = getGlobalpath();
        File dir = new File(globalpath);
        if (!dir.exists()) {
            dir.mkdir();
        }

        File file = new File(globalpath+fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        // Opened in append mode, so repeated writes to the same file add to its end.
        FileOutputStream fos = new FileOutputStream(globalpath + fileName, true);
        fos.write(sb.getBytes());
        fos.flush();
        fos.close();
        return fileName;
    }
    
    /**
     * @category Get LOG Path
     * @return strPath
     */
    public static String getGlobalpath() {
        String strPath;
        // The folder sits under the external storage root; mkdirs creates any missing parent
        // folders as well.
        strPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MyNavi" + File.separator + "LOG" + File.separator;
        File spath = new File(strPath);
        try {
            if (!spath.exists()) {
                spath.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return strPath;
    }
}
