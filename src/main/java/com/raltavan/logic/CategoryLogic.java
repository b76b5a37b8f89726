/*
 * Caches shop categories locally as ShopCategoryEntity rows and records the user's choices as
 * SelectedShopCategoryEntity rows, where the type column separates category levels 1–3 from three
 * on/off flag rows stored under type 9 with ids 999, 998 and 997. Each method opens the database
 * through CommonUtil.getLocalDb and builds its where clause with String.format. The flag rows keep
 * "yes" or "no" in category_name_ch. setDefaultSelectedCategory seeds the flag rows that
 * getSelected and the get*Status methods read back.
 */
package com.raltavan.logic;

import android.content.Context;

import com.google.gson.Gson;
import com.raltavan.api.model.Category;
import com.raltavan.api.model.SelectedShopCategory;
import com.raltavan.data.SelectedShopCategoryEntity;
import com.raltavan.data.ShopCategoryEntity;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

/**
 * 商店分类业务逻辑<br>
 * 处理商店分类相关信息
 * 
 * 
 */
public class CategoryLogic {

	private static String TAG = "com.raltavan.logic.CategoryLogic";
	private Context context;

	private static int CATEGORY_ONE = 1;
	private static int CATEGORY_TWO = 2;
	private static int CATEGORY_THREE = 3;

	/**
	 * Flag rows use this type so that deleteAllSelectedCategorys, which clears only types 1–3,
	 * leaves them in place.
	 */
	private static int TYPE = 9;
	// 私有CONSTANT定义
	private static int VISA_ID = 999;
	private static int DUTYFREE_ID = 998;
	private static int COUPON_ID = 997;

	public CategoryLogic(Context context) {
		this.context = context;
	}

	/**
	 * 商店分类个数
	 * 
	 */
	public int getCategoryCount() {
		FinalDb localDb = CommonUtil.getLocalDb(context);
		int count = localDb.findCount(ShopCategoryEntity.class);

		return count;
	}

	/**
	 * 保存商店分类信息
	 * 
	 */
	public void saveCategory(List<Category> categories) {
		if (categories != null) {
			FinalDb localDb = CommonUtil.getLocalDb(context);
			ShopCategoryEntity shopCategory = new ShopCategoryEntity();
			Iterator<Category> it = categories.iterator();
			while (it.hasNext()) {
				Category c = it.next();
				// Ids arrive as strings and are parsed here. A non-numeric id throws
				// NumberFormatException, which stops the loop, so categories after it are not
				// saved.
				shopCategory.setCategoryId(Integer.valueOf(c.getCategoryId()));
				shopCategory.setCategoryNameCH(c.getCategoryName());
				shopCategory.setCategoryName(c.getCategoryNameJP());
				shopCategory.setParentCategoryId(Integer.valueOf(c.getParentCategoryId()));
				localDb.save(shopCategory);
			}
		}
	}

	/**
	 * 获取保存在本地的商店分类信息
	 * 
	 */
	public List<ShopCategoryEntity> getCategory() {
		FinalDb localDb = CommonUtil.getLocalDb(context);
		List<ShopCategoryEntity> shopCategoryList = localDb.findAll(ShopCategoryEntity.class);
		return shopCategoryList;
	}

	/**
	 * 获取保存在本地的指定父分类下的商店分类信息和选择状况
	 * 
	 */
	public List<SelectedShopCategory> getCategoryByParent(String ca) {
		FinalDb localDb = CommonUtil.getLocalDb(context);
		// The left join leaves isSelected null for a category that has no selection row. The
		// "where 1=1" lets the parent filter be appended with a leading "and".
		String sql = "select sc.*, ssc.category_id isSelected from ShopCategory sc left outer join SelectedShopCategory ssc on sc.category_id = ssc.category_id where 1=1 ";
		List<SelectedShopCategory> shopCategoryList;
		// A null or empty parent means the top level, parent 0. For example, "12" appends "and
		// sc.parent_category_id = 12". Integer.valueOf makes sure only a number reaches the SQL,
		// and non-numeric text throws instead.
		if (ca != null && !"".equals(ca)) {
			sql += String.format("and sc.parent_category_id = %d", Integer.valueOf(ca));
		} else {
			sql += "and sc.parent_category_id = 0";
		}
		shopCategoryList = new ArrayList<SelectedShopCategory>();
		SelectedShopCategory c;
		boolean isSelected;
		for (DbModel dbItem : localDb.findDbModelListBySQL(sql)) {
			c = new SelectedShopCategory();
			c.setCategoryId(dbItem.getInt("category_id"));
			c.setCategoryName(dbItem.getString("category_name"));
			c.setCategoryNameCH(dbItem.getString("category_name_ch"));
			c.setParentCategoryId(dbItem.getInt("parent_category_id"));
			c.setSortId(dbItem.getInt("sort_id"));
			// A category with no matching SelectedShopCategory row makes getInt throw, so the flag
			// stays false. Any successful read sets it to true.
			isSelected = false;
			try {
				// 未选中时读取失败
				dbItem.getInt("isSelected");
				isSelected = true;
			} catch (Exception ex) {

			}
			c.setSelected(isSelected);
			shopCategoryList.add(c);
		}
		return shopCategoryList;
	}

	/**
	 * 设置默认选中项目
	 */
	public void setDefaultSelectedCategory() {
		// Any database failure is printed and swallowed, so some flags may end up seeded while
		// others are not.
		try {
			FinalDb localDb = CommonUtil.getLocalDb(context);
			// Each flag is inserted only when it is missing. Repeated calls therefore add no
			// duplicates and keep a value already saved as "yes".
			if (!isVisaExist()) {
				SelectedShopCategoryEntity visa = new SelectedShopCategoryEntity();
				visa.setType(TYPE);
				visa.setCategoryNameCH("no");
				visa.setSortId(0);
				visa.setCategoryId(VISA_ID);
				localDb.save(visa);
			}

			if (!isDutyFreeExist()) {
				SelectedShopCategoryEntity visa = new SelectedShopCategoryEntity();
				visa.setType(TYPE);
				visa.setCategoryNameCH("no");
				visa.setSortId(DUTYFREE_ID);
				visa.setCategoryId(DUTYFREE_ID);
				localDb.save(visa);
			}

			if (!isCouponExist()) {
				SelectedShopCategoryEntity visa = new SelectedShopCategoryEntity();
				visa.setType(TYPE);
				visa.setCategoryNameCH("no");
				visa.setSortId(0);
				visa.setCategoryId(COUPON_ID);
				localDb.save(visa);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 是否visa存在
	 */
	public boolean isVisaExist() {
		FinalDb localDb = CommonUtil.getLocalDb(context);
		int count = localDb.findCountByWhere(SelectedShopCategoryEntity.class, String.format("type=%1$d and category_id=%2$d", TYPE, VISA_ID));
		if (count > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 保存选中信息
	 */
	public void saveVisa(SelectedShopCategoryEntity visa) {
		if (visa != null) {
			FinalDb localDb = CommonUtil.getLocalDb(context);
			// Deleting before saving keeps at most one visa row. The caller's entity has its type
			// and id overwritten before it is stored.
			localDb.deleteByWhere(SelectedShopCategoryEntity.class, String.format("type=%1$d and category_id=%2$d", TYPE, VISA_ID));
			visa.setType(TYPE);
			visa.setCategoryId(VISA_ID);
			localDb.save(visa);
		}
	}

	/**
	 * 获取Visa支持状态
	 */
	public boolean getVisaStatus() {
		SelectedShopCategoryEntity visa = this.getSelected(VISA_ID);
		// Only the exact text "yes" gives true. The seeded "no", or any other text, gives false.
		if (visa.getCategoryNameCH().equals("yes")) {
			return true;
		}
		return false;
	}

	/**
	 * 获取Coupon支持状态
	 */
	public boolean getCouponStatus() {
		SelectedShopCategoryEntity visa = this.getSelected(COUPON_ID);
		if (visa.getCategoryNameCH().equals("yes")) {
			return true;
		}
		return false;
	}

	/**
	 * 获取免税支持状态
	 */
	public boolean getDutyFreeStatus() {
		SelectedShopCategoryEntity visa = this.getSelected(DUTYFREE_ID);
		if (visa.getCategoryNameCH().equals("yes")) {
			return true;
		}
		return false;
	}

	/**
	 * 获取选中Categoty通用方法
	 */
	public SelectedShopCategoryEntity getSelected(int categoty) {
		// Copies the first row matching type 9 and the given id into a new entity. The status
		// getters depend on this row existing.
		SelectedShopCategoryEntity s = new SelectedShopCategoryEntity();
		FinalDb localDb = CommonUtil.getLocalDb(context);
		DbModel m = localDb
				.findDbModelBySQL(String
						.format("select * from SelectedShopCategory where type=%1$d and category_id=%2$d", TYPE, categoty));
		s.setId(m.getInt("id"));
		s.setCategoryId(m.getInt("category_id"));
		s.setCategoryNameCH(m.getString("category_name_ch"));
		s.setType(m.getInt("type"));
		s.setSortId(m.getInt("sort_id"));
		return s;
	}

	/**
	 * 是否DutyFree存在
	 */
	public boolean isDutyFreeExist() {
		FinalDb localDb = CommonUtil.getLocalDb(context);
		int count = localDb.findCountByWhere(SelectedShopCategoryEntity.class, String.format("type=%1$d and category_id=%2$d", TYPE, DUTYFREE_ID));
		if (count > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 保存DutyFree选中信息
	 */
	public void saveDutyFreeExist(SelectedShopCategoryEntity visa) {
		if (visa != null) {
			FinalDb localDb = CommonUtil.getLocalDb(context);
			localDb.deleteByWhere(SelectedShopCategoryEntity.class, String.format("type=%1$d and category_id=%2$d", TYPE, DUTYFREE_ID));
			visa.setType(9);
			visa.setCategoryId(DUTYFREE_ID);
			localDb.save(visa);
		}
	}

	/**
	 * 是否coupon存在
	 */
	public boolean isCouponExist() {
		FinalDb localDb = CommonUtil.getLocalDb(context);
		int count = localDb.findCountByWhere(SelectedShopCategoryEntity.class, String.format("type=%1$d and category_id=%2$d", TYPE, COUPON_ID));
		if (count > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 保存Coupon选中信息
	 */
	public void saveCoupon(SelectedShopCategoryEntity visa) {
		if (visa != null) {
			FinalDb localDb = CommonUtil.getLocalDb(context);
			localDb.deleteByWhere(SelectedShopCategoryEntity.class, String.format("type=%1$d and category_id=%2$d", TYPE, COUPON_ID));
			visa.setType(TYPE);
			visa.setCategoryId(COUPON_ID);
			// Prints the entity as JSON to standard output before storing it.
			System.out.println(new Gson().toJson(visa));
			localDb.save(visa);
		}
	}

	/**
	 * 一切选中信息是否存在
	 */
	public boolean selectedCategoryisExist(int c) {
		try {
			FinalDb localDb = CommonUtil.getLocalDb(context);
			int count = localDb
					.findCountByWhere(SelectedShopCategoryEntity.class, String.format("type=0 and category_id=%s", c));
			if (count > 0) {
				return true;
			}
			return false;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * 清空所有选中分类
	 */
	public void deleteAllSelectedCategorys() {
		FinalDb localDb = CommonUtil.getLocalDb(context);
		// Removes the level 1–3 selections and keeps the type 9 flag rows.
		localDb.deleteByWhere(SelectedShopCategoryEntity.class,
				String.format("type in (%1$d,%2$d,%3$d)", CATEGORY_ONE, CATEGORY_TWO, CATEGORY_THREE));
	}

	/**
	 * 保存选中分类
	 */
	public void saveSelectedCategory(SelectedShopCategoryEntity c) {
		FinalDb localDb = CommonUtil.getLocalDb(context);
		localDb.save(c);
	}

	/**
	 * 获取第三分类中选中情况
	 * 
	 * @param ca
	 */
	public int getThirdCategorys(String ca) {
		try {
			FinalDb localDb = CommonUtil.getLocalDb(context);
			// ca is inserted verbatim as a comma-separated id list, so "3,5" becomes "category_id
			// in (3,5)". There is no type filter, so rows of any type with those ids are counted.
			// A failure returns 0.
			return localDb.findCountByWhere(SelectedShopCategoryEntity.class, String.format("category_id in (%s)", ca));
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	/**
	 * 按照主分类清空
	 * 
	 * @param type
	 */
	public void deleteBySelectedType(int type) {
		FinalDb localDb = CommonUtil.getLocalDb(context);
		localDb.deleteByWhere(SelectedShopCategoryEntity.class, String.format("type = %d", type));
	}

	/**
	 * 保存第三分类
	 * 
	 * @param c
	 */
	public void saveThirdCategorys(List<SelectedShopCategory> c) {
		FinalDb localDb = CommonUtil.getLocalDb(context);
		Iterator<SelectedShopCategory> it = c.iterator();
		while (it.hasNext()) {
			SelectedShopCategory ca = it.next();
			// Every item is stored as type 3 and appended. Earlier type 3 rows stay until
			// deleteBySelectedType removes them.
			SelectedShopCategoryEntity e = new SelectedShopCategoryEntity();
			e.setCategoryId(ca.getCategoryId());
			e.setCategoryNameCH(ca.getCategoryNameCH());
			e.setSortId(ca.getSortId());
			e.setType(CATEGORY_THREE);
			localDb.save(e);
		}
	}

	/**
	 * 获取所有选中分类信息
	 * 
	 * @param type
	 */
	public List<SelectedShopCategoryEntity> getCategoryByType(int type) {
		FinalDb localDb = CommonUtil.getLocalDb(context);
		List<SelectedShopCategoryEntity> list = localDb.findAllByWhere(SelectedShopCategoryEntity.class, String.format(
				"type=%d", type));
		return list;
	}
	
	/**
	 * 
	 * 判断分类是否有子分类
	 * @param cId 分类ID
	 */
	public boolean isHadChild(int cId){
		boolean flag = false;
		// Id 0 returns false without a query.
		if(cId != 0){
			FinalDb localDb = CommonUtil.getLocalDb(context);
			String where = String.format(" parent_category_id = %d ",cId);
			Logger.d(TAG, where);
			int count = localDb.findCountByWhere(ShopCategoryEntity.class, where);
			if(count > 0){
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 删除所有分类
	 */
	public void deleteAllCategory(){
		FinalDb localDb = CommonUtil.getLocalDb(context);
		// Clears only the cached categories. Selection rows are untouched.
		localDb.deleteAll(ShopCategoryEntity.class);
	}
}
