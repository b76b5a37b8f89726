/*
 * Loads the category list from a CSV asset and turns each row into a Category. The simplified or
 * traditional file is chosen by App.IS_SIMPLIFIED as read when the object is created.
 */
package com.raltavan.utils;

import android.content.Context;

import com.raltavan.api.model.Category;
import com.raltavan.app.App;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GetLocalCategory {

	private Context mContext;

	private boolean isSimplified = App.IS_SIMPLIFIED;

	private static String TAG = "com.raltavan.utils.GetLocalCategory";
	
	private static String CHINESE_SIMPLIFIED_CATEGORY_FILE = "CATEGORY_CHS";
	private static String CHINESE_TRADITIONAL_CATEGORY_FILE = "CATEGORY_CHT";

	public GetLocalCategory(Context context) {
		mContext = context;
	}

	public List<Category> getLocalCategory() {
		List<Category> listC = new ArrayList<Category>();
		List<String[]> readResults = new ArrayList<String[]>();
		String fileName = isSimplified ? CHINESE_SIMPLIFIED_CATEGORY_FILE
				: CHINESE_TRADITIONAL_CATEGORY_FILE;
		InputStream is = null;
		try {
			is = mContext.getResources().getAssets().open(fileName);
			CsvUtils csvReader = new CsvUtils(is);
			readResults = csvReader.read();
			Category category = null;
			// Each row needs at least five columns, in the order id, Japanese name, name, parent
			// id, sort id. A shorter row throws, and the catch returns the categories built before
			// it.
			for (String[] content : readResults) {
				category = new Category();
				category.setCategoryId(content[0]);
				category.setCategoryNameJP(content[1]);
				category.setCategoryName(content[2]);
				category.setParentCategoryId(content[3]);
				category.setSortId(content[4]);
				listC.add(category);
			}
			readResults.clear();
			if(is != null){
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG,"GET LOCAL CATEGORY EXCEPTION");
		}
		return listC;
	}

}
