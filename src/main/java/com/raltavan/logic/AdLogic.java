/*
 * Reads and writes AdLogicEntity rows in the local FinalDb returned by CommonUtil.getLocalDb,
 * opening it anew on each call.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.data.AdLogicEntity;
import com.raltavan.utils.CommonUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class AdLogic {
	private static String TAG = AdLogic.class.getName();
	private Context context = null;

	public AdLogic(Context context) {
		this.context = context;
	}

	/**
	 * 删除广告
	 */
	public void clearAdLogic() {
		FinalDb db = CommonUtil.getLocalDb(context);
		db.deleteAll(AdLogicEntity.class);
	}

	/**
	 * 保存广告
	 */
	public void saveAdLogic(AdLogicEntity adLogicEntity) {
		if (null == adLogicEntity) {
			return;
		}
		FinalDb db = CommonUtil.getLocalDb(context);
		db.save(adLogicEntity);
	}

	/**
	 * 读取广告
	 */
	public AdLogicEntity getAdLogic() {
		FinalDb db = CommonUtil.getLocalDb(context);
		List<AdLogicEntity> list = db.findAll(AdLogicEntity.class);
		// Only the first row findAll returns is used, so when several rows have been saved without
		// clearing, later ones are never returned here.
		if (list.size() > 0) {
			return ((AdLogicEntity) list.get(0));
		}
		return null;
	}

}
