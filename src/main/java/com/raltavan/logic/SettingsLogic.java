/*
 * Stores and reads SettingsEntity rows in the local database from CommonUtil.getLocalDb, treating
 * the first stored row as the current settings.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.data.SettingsEntity;
import com.raltavan.utils.CommonUtil;

import java.util.List;

public class SettingsLogic {
	
	private static String TAG = SettingsLogic.class.getName();
	private Context context;
	
	public SettingsLogic(Context context) {
		this.context = context;
	}
	
	/**
	 * クリア設定
	 */
	public void clearSettings() {
		CommonUtil.getLocalDb(context).deleteAll(SettingsEntity.class);
	}
	
	/**
	 * 設定を保存
	 * @param entity
	 */
	public void saveSettings(SettingsEntity entity) {
		// A null entity is ignored instead of being passed to the database.
		if (null == entity) {
			return;
		}
		
		CommonUtil.getLocalDb(context).save(entity);
	}
	
	/**
	 * 設定を取得
	 * @return
	 */
	public SettingsEntity getSettings() {
		List<SettingsEntity> entitys = CommonUtil.getLocalDb(context).findAll(SettingsEntity.class);
		// A null or empty result gives null, so callers must handle the case of no settings; when
		// there are several rows, only the first one returned is used.
		if(null != entitys && entitys.size() > 0) {
			return entitys.get(0);
		}
		return null;
	}
}
