/*
 * Keeps SettingsUserEntity rows in the local database: clearing deletes every row, saving writes a
 * non-null entity, and reading returns the first row found or null.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.data.SettingsUserEntity;
import com.raltavan.utils.CommonUtil;

import java.util.List;

public class SettingsUserLogic {
	
	private static String TAG = SettingsUserLogic.class.getName();
	private Context context;
	
	public SettingsUserLogic(Context context) {
		this.context = context;
	}
	
	/**
	 * クリア設定
	 */
	public void clearSettings() {
		// After this call getSettings returns null until something is saved again.
		CommonUtil.getLocalDb(context).deleteAll(SettingsUserEntity.class);
	}
	
	/**
	 * 設定を保存
	 * @param entity
	 */
	public void saveSettings(SettingsUserEntity entity) {
		if (null == entity) {
			return;
		}
		
		CommonUtil.getLocalDb(context).save(entity);
	}
	
	/**
	 * 設定を取得
	 * @return
	 */
	public SettingsUserEntity getSettings() {
		List<SettingsUserEntity> entitys = CommonUtil.getLocalDb(context).findAll(SettingsUserEntity.class);
		
		// A null list or no rows gives null; otherwise the first entity in the order findAll
		// returns.
		if(null != entitys && entitys.size() > 0) {
			SettingsUserEntity settingsUserEntity  = entitys.get(0);
			return  settingsUserEntity;
		}
		return null;
	}
}
