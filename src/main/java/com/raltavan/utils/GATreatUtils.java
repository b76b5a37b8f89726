/*
 * Maps screens and selected menu entries to strings keyed by fixed integers. getScreenName returns
 * a path only for the product list fragment or activity. getParams picks a builder by the array's
 * runtime type. Each builder walks the array, skips null entries and puts one value per entry,
 * with the key chosen from the entry's position or tempId, so entries that share a key overwrite
 * earlier ones. Null or empty input gives an empty map.
 */
package com.raltavan.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.raltavan.activity.RaltavanProductListActivity;
import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.api.model.MapAreaModel;
import com.raltavan.api.model.MapCategoriesModel;
import com.raltavan.api.model.MapNearbyModel;
import com.raltavan.api.model.MapPopularAreaModel;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.api.model.ProductCategoryMaster;
import com.raltavan.fragment.RaltavanProductListFragment;

import java.util.HashMap;

public class GATreatUtils {

	/**
	 * Only RaltavanProductListFragment has a screen name; any other fragment, including null, gives
	 * the empty string.
	 */
	public static String getScreenName(Fragment fragment){
		String result = "";
		if(fragment instanceof RaltavanProductListFragment){
			result = "/Top/jbilist/";
		}
		return result;
	}

	/**
	 * Same rule as the fragment overload: only RaltavanProductListActivity maps to the path, and
	 * anything else, null included, gives the empty string.
	 */
	public static String getScreenName(Activity activity){
		String result = "";
		if(activity instanceof RaltavanProductListActivity){
			result = "/Top/jbilist/";
		}
		return result;
	}

	/**
	 * Java arrays are covariant, so an array whose element type is a subtype of
	 * BaseMapAreaTypeModel also takes the first branch. Any other array type, or null, returns the
	 * empty map created here.
	 */
	public static HashMap<Integer, String> getParams(Object[] params){
		HashMap<Integer, String> results = new HashMap<Integer, String>();

		if(params instanceof BaseMapAreaTypeModel[]){
			results = getMapAreaMenuParams((BaseMapAreaTypeModel[])params);
		}else if(params instanceof MapCategoriesModel[]){
			results = getMapCategoryMenuParams((MapCategoriesModel[])params);
		}else if(params instanceof MenuItemModel[] ){
			results = getMapFilterMenuParams((MenuItemModel[])params);
		}
		
		return results;
	}

	/**
	 * Only selected entries are written. Positions 0, 1 and 2 give keys 19, 20 and 21, and every
	 * later position gives key 0, so with five selected entries only the name at index 4 survives
	 * under key 0. A null name is stored as the empty string.
	 */
	public static HashMap<Integer, String> getProductCategoryMasterParams(ProductCategoryMaster [] categoryMaster){
		HashMap<Integer, String> category = new HashMap<Integer, String>();

		Integer catNo = 0;
		if(categoryMaster != null && categoryMaster.length > 0){
			for(int i = 0, size = categoryMaster.length; i < size; i++){
				if(categoryMaster[i] != null && categoryMaster[i].isSelected){
					String value = categoryMaster[i].getCategoryNameJP();
					switch (i) {
					case 0:
						catNo = 19;
						break;
					case 1:
						catNo = 20;
						break;
					case 2:
						catNo = 21;
						break;
					default:
						catNo = 0;
						break;
					}
					if (value == null)
						value = "";
					category.put(catNo, value);
				}
			}
		}

		return category;
	}

	/**
	 * Only selected items pass the filter, so the stored value is always "1". The key comes from
	 * getTempId, and several ids share one key: selected items with tempId 4 and 9 both land on 36
	 * and leave a single entry. Unlisted ids go to key 0.
	 */
	public static HashMap<Integer, String> getMapFilterMenuParams(MenuItemModel[] menuItems){
		HashMap<Integer, String> results = new HashMap<Integer, String>();

		Integer catNo = 0;
		if(menuItems != null && menuItems.length > 0){
			for(int i = 0, size = menuItems.length; i < size; i++){
				if(menuItems[i] != null && menuItems[i].isSelected){
					String value = menuItems[i].isSelected ? "1" : "0";
					switch (Integer.valueOf(menuItems[i].getTempId())) {
					case 1:
						catNo = 30;
						break;
					case 2:
						catNo = 29;
						break;
					case 3:
						catNo = 35;
						break;
					case 4:
					case 8:
					case 9:
					case 10:
					case 11:
					case 12:
					case 13:
						catNo = 36;
						break;
					case 5:
						catNo = 32;
						break;
					case 6:
					case 14:
						catNo = 31;
						break;
					case 7:
						catNo = 37;
						break;
					default:
						catNo = 0;
						break;
					}
					results.put(catNo, value);
				}
			}
		}
		return results;
	}

	/**
	 * Unlike the other builders, this one ignores selection and records every non-null category.
	 * Indexes 0 to 2 give keys 26 to 28, and later indexes overwrite each other under key 0.
	 */
	public static HashMap<Integer, String> getMapCategoryMenuParams(MapCategoriesModel[] categories){
		HashMap<Integer, String> results = new HashMap<Integer, String>();

		Integer catNo = 0;
		if(categories != null && categories.length > 0){
			for(int i = 0, size = categories.length; i < size; i++){
				if(categories[i] != null){
					String value = categories[i].getCategoryNameJP();
					switch (i) {
					case 0:
						catNo = 26;
						break;
					case 1:
						catNo = 27;
						break;
					case 2:
						catNo = 28;
						break;
					default:
						catNo = 0;
						break;
					}
					if (value == null)
						value = "";
					results.put(catNo, value);
				}
			}
		}
		return results;
	}

	/**
	 * The value read depends on the concrete subtype. Any other subtype leaves it null, which is
	 * stored as the empty string. Indexes 0 to 2 give keys 23 to 25, and later indexes share key
	 * 0.
	 */
	private static HashMap<Integer, String> getMapAreaMenuParams(BaseMapAreaTypeModel[] areas){
		HashMap<Integer, String> results = new HashMap<Integer, String>();
		Integer catNo = 0;
		if(areas != null && areas.length > 0){
			for(int i = 0, size = areas.length; i < size; i++){
				if(areas[i] != null){
					String value = null;
					if(areas[i] instanceof MapAreaModel){
						value = ((MapAreaModel)areas[i]).getOrgNameJP();
					}else if(areas[i] instanceof MapNearbyModel){
						value = ((MapNearbyModel)areas[i]).getName();
					}else if(areas[i] instanceof MapPopularAreaModel){
						value = ((MapPopularAreaModel)areas[i]).getAreaNameJP();
					}
					switch (i) {
					case 0:
						catNo = 23;
						break;
					case 1:
						catNo = 24;
						break;
					case 2:
						catNo = 25;
						break;
					default:
						catNo = 0;
						break;
					}
					if (value == null)
						value = "";
					results.put(catNo, value);
				}
			}
		}
		return results;
	}
}
