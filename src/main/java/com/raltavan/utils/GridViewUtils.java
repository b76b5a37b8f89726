/*
 * Sets a GridView's layout height to the summed height of its rows plus the spacing between them.
 * Both overloads read spacing from GridView's private mRequestedHorizontalSpacing by reflection
 * and keep 0 if that fails. The first overload also reads the column count. The second takes the
 * column count as hSize and adds a fixed extra height.
 */
package com.raltavan.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.lang.reflect.Field;

/**
 * gridView根据内部元素高度，自动计算高度
 */
public class GridViewUtils {
	/**
	 * Reads private GridView fields by reflection; if that fails, or the columns are AUTO_FIT, the
	 * laid-out column count is used, at least 1.
	 */
	@SuppressWarnings("rawtypes")
	public static void setGridViewHeightBasedOnChildren(GridView gridView) {
		// 获取listview的适配器，如果没有适配器则什么都不干
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// 遍历适配器，获得总高度
		int totalHeight = 0;
		Class gridView2 = GridView.class;
		// 获取每行显示列数
		int numColumns = 0;
		// 水平间距
		int mVerticalSpacing = 0;
		try {
			Field mRequestedNumColumns = gridView2
					.getDeclaredField("mRequestedNumColumns");
			mRequestedNumColumns.setAccessible(true);
			numColumns = (Integer) mRequestedNumColumns.get(gridView);
			// 获取水平间距
			Field mRequestedHorizontalSpacing = gridView2
					.getDeclaredField("mRequestedHorizontalSpacing");
			mRequestedHorizontalSpacing.setAccessible(true);
			mVerticalSpacing = (Integer) mRequestedHorizontalSpacing
					.get(gridView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (numColumns <= 0) {
			numColumns = Math.max(gridView.getNumColumns(), 1);
		}
		// 获取显示的行数
		int rowsSize = 0;
		// Ceiling division: 7 items in 3 columns give 7 % 3 = 1, so 7 / 3 + 1 = 3 rows. An empty
		// adapter gives 0 rows.
		if (listAdapter.getCount() % numColumns > 0) {
			rowsSize = (int) (listAdapter.getCount() / numColumns + 1);
		} else {
			rowsSize = (int) listAdapter.getCount() / numColumns;
		}
		// 子控件已经设置了宽度,但是高度还是为0,所以控件的实际高度等于子控件的实际高度和间距
		for (int i = 0; i < rowsSize; i++) {
			// The item at index i stands for row i and is measured unconstrained. Spacing is then
			// added between rows only, so 3 rows with spacing 10 add 20.
			View listItem = listAdapter.getView(i, null, gridView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			// 得到一行的总高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		// 统计所有子项的总高度+间距总高度
		totalHeight += mVerticalSpacing * (rowsSize - 1);
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;

		gridView.setLayoutParams(params);
	}

	/**
	 * hSize is the column count and must be positive, because it is the divisor. itemHigh is added
	 * once to the total height.
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridView,
			int itemHigh, int hSize) {
		// 获取listview的适配器，如果没有适配器则什么都不干
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// 遍历适配器，获得总高度
		int totalHeight = 0;
		Class gridView2 = GridView.class;
		int mVerticalSpacing = 0;
		try {
			// 获取水平间距
			Field mRequestedHorizontalSpacing = gridView2
					.getDeclaredField("mRequestedHorizontalSpacing");
			mRequestedHorizontalSpacing.setAccessible(true);
			mVerticalSpacing = (Integer) mRequestedHorizontalSpacing
					.get(gridView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 获取显示的行数
		int rowsSize = 0;
		if (listAdapter.getCount() % hSize > 0) {
			rowsSize = (int) (listAdapter.getCount() / hSize + 1);
		} else {
			rowsSize = (int) listAdapter.getCount() / hSize;
		}
		// 子控件已经设置了宽度,但是高度还是为0,所以控件的实际高度等于子控件的实际高度和间距
		for (int i = 0; i < rowsSize; i++) {
			View listItem = listAdapter.getView(i, null, gridView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			// 得到一行的总高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		// 统计所有子项的总高度+间距总高度
		totalHeight += mVerticalSpacing * (rowsSize - 1);
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = itemHigh + totalHeight;

		gridView.setLayoutParams(params);
	}

}
