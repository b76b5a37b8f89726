/*
 * Keeps a local history of search keywords as MyHistoryEntity rows in the app's FinalDb database,
 * each row holding the text, an int type and a search date string. Callers add rows, refresh a
 * row's date, test whether a keyword exists, delete by keyword or type, and read recent keywords
 * back as plain strings for a list view. Each method gets the database from CommonUtil.getLocalDb
 * with the stored Context. WHERE clauses are built as SQL text, and keywords pass through
 * escapeSql first.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.data.MyHistoryEntity;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.DateUtil;
import com.raltavan.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class HistoryLogic {
    private static String TAG = HistoryLogic.class.getCanonicalName();

    private Context context;
    
    public static enum HISTORY_ACTION {
		GET_HISTORY_LIST
	}

    public HistoryLogic(Context context) {
        this.context = context;
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubling single quotes keeps a keyword inside its quoted literal: it's becomes it''s, so
        // content = 'it''s' matches the stored text. A null stays null, which String.format then
        // writes as the word null.
        return value == null ? null : value.replace("'", "''");
    }

    public List<MyHistoryEntity> all() {
        FinalDb db = CommonUtil.getLocalDb(context);
        // The order text also carries limit 20 offset 0, so at most the 20 rows with the highest
        // seq come back.
        return db.findAllByWhere(MyHistoryEntity.class, "", "seq desc limit 20 offset 0");
    }
    
    public List<MyHistoryEntity> getAllByTpye(int type){
    	FinalDb db = CommonUtil.getLocalDb(context);
    	return db.findAllByWhere(MyHistoryEntity.class,  "type="+type,"seq desc limit 20 offset 0");
    }

    public List<MyHistoryEntity> allbydate() {
        FinalDb db = CommonUtil.getLocalDb(context);
        // Because upDateByType stamps a fresh search date, a refreshed keyword moves to the top of
        // this ordering.
        return db.findAllByWhere(MyHistoryEntity.class, "", "search_date desc limit 20 offset 0");
    }

    public boolean isExist(String keywords) {
        int result = 0;
        try {
            FinalDb db = CommonUtil.getLocalDb(context);
            // Any database error is swallowed and result stays at 0, so a failure reads as "not
            // found".
            result = db.findCountByWhere(MyHistoryEntity.class, String.format("content = '%s'", escapeSql(keywords)));
        } catch (Exception e) {
        }
        
        Logger.i(TAG, "is Exist result : " + result);
        return result > 0 ? true : false;
    }
    
    /**
     * 根据关键字历史类型判断该关键字是否存在
     * @param keywords
     * @param type
     * @return
     */
    public boolean isExistByType(String keywords,int type){
    	int result = 0;
    	try {
    		FinalDb db = CommonUtil.getLocalDb(context);
    		String strContent = String.format("content = '%s'", escapeSql(keywords));
    		String strType = String.format("type = %s", type);
    		String strWhere = strContent+" and "+strType;
            result = db.findCountByWhere(MyHistoryEntity.class, strWhere);
        } catch (Exception e) {
        }
        Logger.i(TAG, "is Exist result : " + result);
        return result > 0 ? true : false;
    }
    
    public void upDateByType(String keywords,int type){
    	// type is an int boxed to Integer, which never equals a String, so only a null or empty
    	// keyword returns early.
    	if(keywords == null || "".equals(keywords) || "".equals(type)){
    		return;
    	}
    	FinalDb db = CommonUtil.getLocalDb(context);
    	MyHistoryEntity entity = new MyHistoryEntity();
    	entity.setContent(keywords);
    	entity.setType(type);
    	entity.setSearchDate(DateUtil.getStringCurrentDateTime());
    	String strContent = String.format("content = '%s'", escapeSql(keywords));
		String strType = String.format("type = %s", type);
		String strWhere = strContent+" and "+strType;
    	// The match uses both content and type, so the same keyword stored under another type
    	// keeps its old date.
    	db.update(entity,strWhere);
    }

    public void save(String keywords) {
        FinalDb db = CommonUtil.getLocalDb(context);
        MyHistoryEntity entity = new MyHistoryEntity();
        // 关键字
        if (keywords != null || !"".equals(keywords)) {
            entity.setContent(keywords);
        }
        entity.setSearchDate(DateUtil.getStringCurrentDateTime());
        Logger.i(TAG, "save keyword : " + keywords);
        // Each call inserts a new row, even for a keyword already stored. isExist and upDateByType
        // let a caller refresh an existing keyword instead of adding a duplicate.
        db.save(entity);
    }
    /**
     * 根据类型将数据保存至数据库
     * @param keywords
     * @param type
     */
    public void saveByType(String keywords,int type){
    	FinalDb db = CommonUtil.getLocalDb(context);
        MyHistoryEntity entity = new MyHistoryEntity();
        if (keywords != null || !"".equals(keywords)) {
            entity.setContent(keywords);
        }
        if (!"".equals(type)) {
            entity.setType(type);
        }
        entity.setSearchDate(DateUtil.getStringCurrentDateTime());
        db.save(entity);
    }
    public void deleteByHistory(String keyword) {
        FinalDb db = CommonUtil.getLocalDb(context);
        Logger.i(TAG, "delete keyword : " + keyword);
        // The keyword is deleted under every type.
        db.deleteByWhere(MyHistoryEntity.class, String.format("content = '%s'", escapeSql(keyword)));
    }
    /**
     * 根据类型删除本地数据库中的内容
     * @param type
     */
    public void deleteByType(int type){
    	FinalDb db = CommonUtil.getLocalDb(context);
    	db.deleteByWhere(MyHistoryEntity.class,String.format("type = %s", type));
    }

    public List<String> findAllForListView() {
        List<MyHistoryEntity> allHistory = all();

        List<String> data = new ArrayList<String>();
        for (MyHistoryEntity item : allHistory) {
            data.add(item.getContent());
        }
        return data;
    }
    /**
     * 根据检索方式从本地数据库读取历史数据
     * @param type
     * @return
     */
    public List<String> findAllForListViewByType(int type){
    	List<MyHistoryEntity> allHistory = allbydate();
        List<String> data = new ArrayList<String>();
        int countNumber = 0;
        for (MyHistoryEntity item : allHistory) {
        	// The 20 newest rows of all types are filtered here, and countNumber <= 9 admits
        	// counts 0 through 9, so at most 10 keywords are returned. If only 4 of the 20 newest
        	// rows match the type, only 4 are returned even when older matches exist.
        	if(type == item.getType() && countNumber <= 9 ){
        		data.add(item.getContent());
        		countNumber++;
        	}
        }
        return data;
    }
}
