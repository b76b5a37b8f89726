/*
 * Keeps server notices in a local FinalDb table and fetches new ones from the server. searchNotice
 * calls the API synchronously on the caller's thread. On success it passes the Notice list to the
 * delegate, tagged with the NOTICE_ACTION given, and then stores the server timestamp in shared
 * preferences. Turning Notice objects into stored rows is a separate step done by
 * saveAnnouncement, which skips notices already stored. The other methods count, list, delete and
 * read the highest notice_id for the rows kept.
 */
package com.raltavan.logic;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Notice;
import com.raltavan.api.request.AnnouncementRequest;
import com.raltavan.api.response.AnnouncementResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.data.AnnouncementInfoEntity;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Logger;
import com.raltavan.utils.SharedPreferencesUtil;

import java.lang.reflect.Type;
import java.net.SocketException;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

public class AnnouncementLogic {

	private static String TAG = AnnouncementLogic.class.getName();
	private IDataLaunch delegate;
	private Context context = null;

	public AnnouncementLogic(Context context) {
		this.context = context;
	}

	public IDataLaunch getDelegate() {
		return delegate;
	}

	public void setDelegate(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	/**
	 * Passed into searchNotice and returned unchanged as the response's command type, so a
	 * delegate can tell which request a result belongs to.
	 */
	public static enum NOTICE_ACTION {
		NOTICE_FIRST, NOTICE_MORE
	};

	/**
	 * 获取公告数量
	 */
	public int getAnnouncementCount() {
		FinalDb db = CommonUtil.getLocalDb(context);
		return db.findCount(AnnouncementInfoEntity.class);
	}

	/**
	 * 删除公告
	 */
	public void clearAnnouncement() {
		FinalDb db = CommonUtil.getLocalDb(context);
		db.deleteAll(AnnouncementInfoEntity.class);

	}

	/**
	 * 保存公告
	 */
	public void saveAnnouncement(List<Notice> noticeList) {
		// Null or empty input writes nothing and does not open the database.
		if (null == noticeList || noticeList.isEmpty()) {
			return;
		}
		long nowDate = System.currentTimeMillis();
		FinalDb db = CommonUtil.getLocalDb(context);
		// Converts Notice objects to entities by a JSON round trip, so only fields whose JSON
		// names match between the two classes are carried over.
		Gson gsonAnnouncementName = new Gson();
		String jnotice = gsonAnnouncementName.toJson(noticeList);
		Type announcementListType = new TypeToken<List<AnnouncementInfoEntity>>() {
		}.getType();
		List<AnnouncementInfoEntity> announcementInfoList = gsonAnnouncementName.fromJson(jnotice, announcementListType);
		for (AnnouncementInfoEntity announce : announcementInfoList) {
			// Every entity in one batch gets the same creation time, taken once before the loop.
			announce.setCreateDate(nowDate);
			int noticeId = announce.getNoticeId();
			// Skips any notice whose id is already stored, so re-saving a list inserts only new
			// notices and never updates existing rows.
			List<AnnouncementInfoEntity> checklist = db.findAllByWhere(AnnouncementInfoEntity.class, "notice_id = "+ noticeId);
			if (checklist == null || checklist.isEmpty()) {
				db.save(announce);
			}
		}
	}

	public List<AnnouncementInfoEntity> searchAnnouncementList(Context context) {
		FinalDb db = CommonUtil.getLocalDb(context);
		// Newest start date first, with ties ordered by higher notice_id.
		return db.findAll(AnnouncementInfoEntity.class, "start_date DESC,notice_id DESC");
	}

	public Integer getMaxNoticeId(final Context context) {
		FinalDb db = CommonUtil.getLocalDb(context);
		db.findCount(AnnouncementInfoEntity.class);
		// MAX over an empty table yields one row with a null value, which is returned as null
		// rather than 0.
		DbModel dbModel = db.findDbModelBySQL("select MAX(notice_id) notice_id from announcement");
		if (dbModel.get("notice_id") == null) {
			return null;
		}
		return dbModel.getInt("notice_id");
	}

	public void removeAnnouncement(AnnouncementInfoEntity bean) {
		FinalDb db = CommonUtil.getLocalDb(context);
		db.delete(bean);
	}

	public void searchNotice(String token, String lastModifytime,
			NOTICE_ACTION commandId) {
		AnnouncementRequest request = new AnnouncementRequest();
		request.setToken(token);
		request.setTimestamp(lastModifytime);
		AnnouncementResponse response = null;
		try {
			response = DefaultHttpApiClient.getDefaulRestApiClient().execute(
					request);
			// Only code 0 counts as success; any other code or a null response goes to the error
			// path.
			if (response != null && response.getCode() == 0) {
				List<Notice> noticeList = response.getNotice();
				long timestamp = response.getTimestamp();
				if (delegate != null) {
					ResponseInfo resInfo = new ResponseInfo();
					resInfo.setCommandType(commandId);
					resInfo.setData(noticeList);
					delegate.launchData(resInfo);
				}
				// SaveFile
				SharedPreferencesUtil.saveToFile(context, "notice_timestamp",
						timestamp + "");
			}else{
				//服务端返回-1,错误代码“NoResult“则
				if(response != null && response.getCode() == -1&&"NoResult".equals(response.getMsg())){
					// A -1 code with message NoResult becomes an Exception with message
					// "NoResult", distinguishing it from the SocketException used for every other
					// failure, including a null response.
					throw new Exception("NoResult");
				}
				throw new SocketException();
			}
		} catch (Exception e) {
			// Failures are only logged and handed to the delegate; with no delegate set they are
			// dropped.
			Logger.w(TAG,"***********" + e);
			if (delegate != null) {
				ErrorInfo errInfo = new ErrorInfo();
				errInfo.setThrowable(e);
				delegate.launchDataError(errInfo);
			}
		}
	}
}
