/*
 * Runs a three-step shop category picker in which each level is a full-width page inside one
 * horizontal scroll view, and the title bar's back button and each page's next button move between
 * pages. Level one is read from a local database on a worker thread, seeding it from a bundled
 * category source when empty; the next buttons load the children of the current pick the same way.
 * Each worker thread hands its result to a Handler, which fills the list, adds a "none" row at the
 * top and sets button states on the UI thread. The picks are held in firstSelect, secSelect and
 * threeSelect. Saving writes them to the selected-category store and returns them in the result
 * intent.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.adapter.CategoryAdapter;
import com.raltavan.api.model.SelectedShopCategory;
import com.raltavan.data.SelectedShopCategoryEntity;
import com.raltavan.logic.CategoryLogic;
import com.raltavan.utils.GetLocalCategory;
import com.raltavan.utils.Logger;
import com.raltavan.views.MyHorizontalScrollView;
import com.raltavan.views.TitleBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class CategoryAcitvity extends RaltavanBaseActivity {

	private static final String TAG = CategoryAcitvity.class.getName();

	/**
	 * Holds this activity so that anonymous listeners and threads can reach it as a context and
	 * call finish().
	 */
	private CategoryAcitvity self;

	private LayoutInflater inflater;
	/**
	 * Created in initWidget, so initData and all listeners that query or save categories rely on
	 * initWidget having run first.
	 */
	private CategoryLogic categoryLogic;

	@BindView(id = R.id.stepOneTitle)
	private TitleBarView stepOneTitle;
	@BindView(id = R.id.categoryHScrollView)
	private MyHorizontalScrollView categoryHScrollView;
	@BindView(id = R.id.categoryItemViewContent)
	private LinearLayout categoryItemViewContent;

	/**
	 * The three step pages are inflated in code and only attached to categoryItemViewContent once
	 * the scroll view has a measured width.
	 */
	private View categoryOne;
	private View categoryTwo;
	private View categoryThree;

	private Button categoryOneNext;
	private Button categoryTwoNext;
	private Button selectAllBtn;
	private Button clearAllBtn;

	private ListView categoryOneItem;
	private ListView categoryTwoItem;
	private ListView categoryThreeItem;

	private CategoryAdapter twoAdp;
	private CategoryAdapter threeAdp;
	private CategoryAdapter oneAdp;

	/**
	 * Replaced wholesale by handlers and worker threads, so the adapters are given the new list by
	 * setCategorys each time a level loads.
	 */
	private List<SelectedShopCategory> oneCategory = null;
	private List<SelectedShopCategory> twoCategory = null;
	private List<SelectedShopCategory> threeCategory = null;

	/**
	 * 第一个菜单被选中
	 */
	private SelectedShopCategory firstSelect;

	/**
	 * 第二个菜单被选中
	 */
	private SelectedShopCategory secSelect;

	/**
	 * 第三个菜单被选中
	 */
	private List<SelectedShopCategory> threeSelect = new ArrayList<SelectedShopCategory>();

	/**
	 * Horizontal scroll position in pixels, always a multiple of the scroll view width: 0 is page
	 * one, one width is page two, two widths is page three.
	 */
	private int offset = 0;

	@Override
	protected void setContent() {
		setContentView(R.layout.category_layout);
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		self = this;

		categoryLogic = new CategoryLogic(self);
	}

	@Override
	protected void initData() {
		super.initData();

		stepOneTitle.setBackButton();
		stepOneTitle.setRightSubmitButton();
		stepOneTitle.getBackButton().setOnClickListener(backBtn);
		stepOneTitle.getRightSubmit().setOnClickListener(saveBtn);

		inflater = LayoutInflater.from(this);
		stepOneTitle.setTitle(getString(R.string.category_one_title));

		// Selections are reset on every initData call so that stale picks from an earlier run
		// never reach saveBtn.
		firstSelect = null;
		secSelect = null;
		threeSelect.clear();

		// 初始化视图
		categoryOne = inflater.inflate(R.layout.category_one_layout, null);
		categoryTwo = inflater.inflate(R.layout.category_two_layout, null);
		categoryThree = inflater.inflate(R.layout.category_three_layout, null);

		// 初始化Item列表
		categoryOneItem = (ListView) categoryOne
				.findViewById(R.id.categoryOneItem);
		categoryTwoItem = (ListView) categoryTwo
				.findViewById(R.id.categoryTwoItem);
		categoryThreeItem = (ListView) categoryThree
				.findViewById(R.id.categoryThreeItem);

		categoryOneNext = (Button) categoryOne
				.findViewById(R.id.categoryOneNext);
		// Stays disabled until a level-one item with children is picked or a preselected item is
		// loaded.
		categoryOneNext.setEnabled(false);
		categoryOneNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				widgetClick(v);
			}
		});

		categoryTwoNext = (Button) categoryTwo
				.findViewById(R.id.categoryTwoNext);
		categoryTwoNext.setEnabled(false);
		categoryTwoNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				widgetClick(v);
			}
		});

		// 全选与清空按钮
		selectAllBtn = (Button) categoryThree.findViewById(R.id.selectAllBtn);
		clearAllBtn = (Button) categoryThree.findViewById(R.id.clearAllBtn);

		selectAllBtn.setOnClickListener(selectAllClick);
		clearAllBtn.setOnClickListener(clearAllClick);

		/*****************************************************************************
		 * HorizontalScroll视图载入方式
		 *****************************************************************************/
		ViewTreeObserver vto = categoryHScrollView.getViewTreeObserver();
		// The pages need the scroll view's real width as their own width, which is only known
		// after layout; the listener removes itself so the pages are added once only.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						categoryHScrollView.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);

				categoryItemViewContent.addView(categoryOne, params);
				categoryItemViewContent.addView(categoryTwo, params);
				categoryItemViewContent.addView(categoryThree, params);

				categoryHScrollView.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
			}
		});

		oneCategory = new ArrayList<SelectedShopCategory>();
		twoCategory = new ArrayList<SelectedShopCategory>();
		threeCategory = new ArrayList<SelectedShopCategory>();

		// The third argument differs for level three, the only level that allows several items to
		// be picked.
		oneAdp = new CategoryAdapter(self, oneCategory, true);
		twoAdp = new CategoryAdapter(self, twoCategory, true);
		threeAdp = new CategoryAdapter(self, threeCategory, false);

		// 设置适配
		categoryOneItem.setAdapter(oneAdp);
		categoryOneItem.setOnItemClickListener(oneItemsClick);
		categoryTwoItem.setAdapter(twoAdp);
		categoryTwoItem.setOnItemClickListener(twoItemsClick);
		categoryThreeItem.setAdapter(threeAdp);
		categoryThreeItem.setOnItemClickListener(threeItemsClick);

		// Database work runs off the UI thread; the loaded list travels back as the message's obj
		// and is unpacked by loadParentCategory.
		new Thread() {
			public void run() {
				// The shop categories are read into the local db from the app's category file once.
				if (categoryLogic.getCategoryCount() == 0) {
					categoryLogic.saveCategory(new GetLocalCategory(self).getLocalCategory());
				}
				// A null parent asks for the top-level categories.
				List<SelectedShopCategory> loaded = categoryLogic.getCategoryByParent(null);
				loadParentCategory.obtainMessage(0, loaded).sendToTarget();
			};
		}.start();

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.categoryOneNext:
			// Moves one page to the right. Example: with a 720 px wide scroll view, offset goes
			// from 0 to 720 and page two comes into view.
			offset += categoryHScrollView.getWidth();
			categoryHScrollView.scrollTo(offset, 0);
			stepOneTitle.setTitle(getString(R.string.category_two_title));

			// With no level-one pick nothing is queried, so page two keeps whatever list it
			// already shows.
			if (firstSelect != null) {
				new Thread() {
					public void run() {
						// The field is assigned on the worker thread and read by loadTwoCategory
						// once the empty message arrives on the UI thread.
						twoCategory = categoryLogic
								.getCategoryByParent(String.valueOf(firstSelect
										.getCategoryId()));
						loadTwoCategory.sendEmptyMessage(0);
					};
				}.start();
			}
			break;
		case R.id.categoryTwoNext:
			offset += categoryHScrollView.getWidth();
			categoryHScrollView.scrollTo(offset, 0);
			stepOneTitle.setTitle(getString(R.string.category_three_title));
			if (secSelect != null) {
				new Thread() {
					public void run() {
						// Children of the level-two pick, loaded the same way as level two and
						// handed to loadThreeCategory.
						threeCategory = categoryLogic
								.getCategoryByParent(String.valueOf(secSelect
										.getCategoryId()));
						loadThreeCategory.sendEmptyMessage(0);
					};
				}.start();
			}

			break;

		}
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	// 加载第一大类
	private Handler loadParentCategory = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Counting preselected items decides whether the "none" row starts selected: only when
			// no real category is preselected.
			oneCategory = (List<SelectedShopCategory>) msg.obj;
			oneAdp.setCategorys(oneCategory);
			int counter = 0;

			for (int i = 0; i < oneCategory.size(); i++) {
				if (oneCategory.get(i).isSelected()) {
					counter++;
				}
			}

			if (counter != 0) {
				// With a preselected item the next button is enabled right away, without a click.
				insertNonSelected(oneCategory, false);
				categoryOneNext.setEnabled(true);
			} else {
				insertNonSelected(oneCategory, true);
			}

			oneAdp.notifyDataSetChanged();

			// Restores an earlier pick reported by the adapter, so that next can load its children
			// without a new click.
			if (oneAdp.getSelected() != null) {
				firstSelect = oneAdp.getSelected();
			}
		};
	};

	// 加载第二级大类
	private Handler loadTwoCategory = new Handler() {
		public void handleMessage(Message msg) {

			int counter = 0;

			// Same rule as level one: the "none" row is marked selected only if nothing is
			// preselected, and next is enabled otherwise.
			for (int i = 0; i < twoCategory.size(); i++) {
				if (twoCategory.get(i).isSelected()) {
					counter++;
				}
			}

			if (counter != 0) {
				insertNonSelected(twoCategory, false);
				categoryTwoNext.setEnabled(true);
			} else {
				insertNonSelected(twoCategory, true);
			}

			// The adapter gets the list after the "none" row is inserted, so row positions match
			// twoItemsClick's indexes.
			twoAdp.setCategorys(twoCategory);
			twoAdp.notifyDataSetChanged();

			if (twoAdp.getSelected() != null) {
				secSelect = twoAdp.getSelected();
			}
		};
	};

	// 加载第三级大类
	private Handler loadThreeCategory = new Handler() {
		public void handleMessage(Message msg) {
			// Level three has no "none" row; threeSelect is rebuilt from the items' own selected
			// flags so it matches what the list shows.
			threeAdp.setCategorys(threeCategory);
			threeAdp.notifyDataSetChanged();
			threeSelect.clear();

			for (SelectedShopCategory c : threeCategory) {
				if (c.isSelected()) {
					threeSelect.add(c);
				}
			}

			Logger.d(TAG, "threeCategory -- THREEADP : " + threeCategory.size()
					+ " -- " + threeSelect.size());

			// All selected disables select-all, none selected disables clear, and a partial pick
			// enables both. An empty list counts as all selected, since 0 equals 0.
			if (threeCategory.size() == threeSelect.size()) {
				selectAllBtn.setEnabled(false);
				clearAllBtn.setEnabled(true);
			} else {
				if (threeSelect.isEmpty()) {
					selectAllBtn.setEnabled(true);
					clearAllBtn.setEnabled(false);
				} else {
					selectAllBtn.setEnabled(true);
					clearAllBtn.setEnabled(true);
				}
			}

		};
	};

	/**
	 * 步骤的回退按钮事件
	 */
	private View.OnClickListener backBtn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// On page one the back button leaves the activity without saving or setting a result.
			if (offset <= 0) {
				self.finish();
			} else {

				// Offset equal to one width means page two is showing, so going back shows the
				// level-one title; otherwise page three is showing. Example: width 720 and offset
				// 1440 set the level-two title and scroll back to 720.
				if (offset == categoryHScrollView.getWidth()) {
					stepOneTitle.setTitle(getString(R.string.category_one_title));
				} else {
					stepOneTitle.setTitle(getString(R.string.category_two_title));
				}

				offset -= categoryHScrollView.getWidth();
				categoryHScrollView.scrollTo(offset, 0);

			}
		}
	};

	/**
	 * 保存类别跳选按钮事件
	 */
	private View.OnClickListener saveBtn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// 删除全部
			categoryLogic.deleteAllSelectedCategorys();

			Intent intent = new Intent();
			intent.putExtra("FIRST", firstSelect);
			intent.putExtra("SECOND", secSelect);
			// The ArrayList behind threeSelect is Serializable, so the cast lets the whole
			// level-three pick go into the intent as one extra.
			intent.putExtra("THIRD", (Serializable) threeSelect);

			// 检测第一种类别是否存在
			if (firstSelect != null) {

				// 防止菜单分类为空的情况存在
				if (firstSelect.getCategoryId() != 0) {
					if (!categoryLogic.selectedCategoryisExist(firstSelect
							.getCategoryId())) {
						SelectedShopCategoryEntity firstEntity = new SelectedShopCategoryEntity();
						firstEntity.setCategoryId(firstSelect.getCategoryId());
						firstEntity.setCategoryNameCH(firstSelect
								.getCategoryNameCH());
						// Type marks the level: 1 for the first level, 2 for the second, 3 for the
						// third.
						firstEntity.setType(1);
						firstEntity.setSortId(firstSelect.getSortId());
						categoryLogic.saveSelectedCategory(firstEntity);
					}
				}
			}

			// 检测第二种类别是否存在
			if (secSelect != null) {

				// 防止菜单分类为空的情况存在
				if (secSelect.getCategoryId() != 0) {
					if (!categoryLogic.selectedCategoryisExist(secSelect
							.getCategoryId())) {

						// 防止有非法操作情况发生，确保同级别分类唯一性
						categoryLogic.deleteBySelectedType(2);

						SelectedShopCategoryEntity secEntity = new SelectedShopCategoryEntity();
						secEntity.setCategoryId(secSelect.getCategoryId());
						secEntity.setCategoryNameCH(secSelect
								.getCategoryNameCH());
						secEntity.setType(2);
						secEntity.setSortId(secSelect.getSortId());
						categoryLogic.saveSelectedCategory(secEntity);
					}
				}
			}

			// 检测第三层分类
			if (!threeSelect.isEmpty()) {
				StringBuffer threeIds = new StringBuffer();

				// 被选择的分类ID通过逗号拼接
				Iterator<SelectedShopCategory> iter = threeSelect.iterator();
				while (iter.hasNext()) {
					SelectedShopCategory category = iter.next();
					threeIds.append(category.getCategoryId());

					if (iter.hasNext()) {
						threeIds.append(",");
					}
				}

				// When the count reported for these ids differs from the pick size, all
				// level-three records are replaced by the current pick.
				if (categoryLogic.getThirdCategorys(threeIds.toString()) != threeSelect
						.size()) {
					// 防止有非法操作情况发生，确保同级别分类唯一性
					categoryLogic.deleteBySelectedType(3);
					categoryLogic.saveThirdCategorys(threeSelect);
				}
			}

			// Result code 100 is set on save only; leaving by the back button gives no result.
			setResult(100, intent);
			self.finish();
		}
	};

	/**
	 * ListView Item点击事件
	 */
	private AdapterView.OnItemClickListener oneItemsClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A new level-one pick makes lower picks meaningless, so they are cleared.
			secSelect = null;
			threeSelect.clear();

			for (int i = 0; i < oneCategory.size(); i++) {
				final SelectedShopCategory category = oneCategory.get(i);
				// Only the clicked row is flagged selected and every other row is unflagged,
				// keeping a single pick on this level.
				if (i == position) {
					category.setSelected(true);

					// The children lookup runs later on this UI thread through a posted Runnable;
					// next is enabled only if the picked category has children.
					Handler handler = new Handler();
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (categoryLogic.isHadChild(category
									.getCategoryId())) {
								categoryOneNext.setEnabled(true);
							} else {
								categoryOneNext.setEnabled(false);
							}
						}
					});

					firstSelect = category;
				} else {
					category.setSelected(false);
				}

				oneCategory.set(i, category);
			}

			oneAdp.notifyDataSetChanged();

		}
	};

	/**
	 * ListView Item点击事件
	 */
	private AdapterView.OnItemClickListener twoItemsClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Picking a new level-two item drops level-three picks; secSelect is then replaced by
			// the clicked item.
			threeSelect.clear();

			for (int i = 0; i < twoCategory.size(); i++) {
				final SelectedShopCategory category = twoCategory.get(i);
				if (i == position) {
					category.setSelected(true);

					Handler handler = new Handler();
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (categoryLogic.isHadChild(category
									.getCategoryId())) {
								categoryTwoNext.setEnabled(true);
							} else {
								categoryTwoNext.setEnabled(false);
							}
						}
					});
					secSelect = category;
				} else {
					category.setSelected(false);
				}

				twoCategory.set(i, category);
			}

			twoAdp.notifyDataSetChanged();

		}
	};

	/**
	 * ListView Item点击事件
	 */
	private AdapterView.OnItemClickListener threeItemsClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Level-three rows toggle independently, adding or removing the item from threeSelect
			// to match its flag.
			SelectedShopCategory category = threeCategory.get(position);

			if (category.isSelected()) {
				category.setSelected(false);
				threeSelect.remove(category);

			} else {
				category.setSelected(true);
				threeSelect.add(category);
			}

			threeCategory.set(position, category);
			threeAdp.notifyDataSetChanged();

			Logger.d(TAG, "THREESELCT -- THREEADP : " + threeSelect.size() + " -- "
					+ threeCategory.size());

			// Same three-way button rule as loadThreeCategory, applied after every toggle.
			if (threeSelect.size() == threeCategory.size()) {
				selectAllBtn.setEnabled(false);
				clearAllBtn.setEnabled(true);
			} else {
				if (threeSelect.isEmpty()) {
					selectAllBtn.setEnabled(true);
					clearAllBtn.setEnabled(false);
				} else {
					selectAllBtn.setEnabled(true);
					clearAllBtn.setEnabled(true);
				}
			}
		}
	};

	/**
	 * 全选按钮点击事件
	 */
	private View.OnClickListener selectAllClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 避免已选中的分类被重复加入
			threeSelect.clear();
			for (int i = 0; i < threeCategory.size(); i++) {
				SelectedShopCategory category = threeCategory.get(i);
				category.setSelected(true);

				threeCategory.set(i, category);
				threeSelect.add(category);

				// These states are set inside the loop, so an empty level-three list leaves both
				// buttons unchanged.
				selectAllBtn.setEnabled(false);
				clearAllBtn.setEnabled(true);
			}

			threeAdp.notifyDataSetChanged();
		}
	};

	/**
	 * 清空按钮点击事件
	 */
	private View.OnClickListener clearAllClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			for (int i = 0; i < threeCategory.size(); i++) {
				SelectedShopCategory category = threeCategory.get(i);
				category.setSelected(false);

				threeCategory.set(i, category);

				// The selection is also cleared inside the loop, so with an empty list threeSelect
				// and the buttons are left as they were.
				threeSelect.clear();

				selectAllBtn.setEnabled(true);
				clearAllBtn.setEnabled(false);
			}

			threeAdp.notifyDataSetChanged();
		}
	};

	/**
	 * Builds the "none" row with id 0 and a name from resources, returning null if building it
	 * throws.
	 */
	private SelectedShopCategory createNonSelected(boolean isSelected) {
		SelectedShopCategory categoryNonSelected = new SelectedShopCategory();

		try {
			categoryNonSelected.setCategoryId(0);
			categoryNonSelected.setCategoryNameCH(getString(R.string.non_selected_text));
			categoryNonSelected.setSelected(isSelected);
		} catch (Exception e) {
			categoryNonSelected = null;
		}

		return categoryNonSelected;
	}

	/**
	 * 在首位插入"不选"的默认项
	 * 
	 * @param list
	 * @param selected
	 */
	private void insertNonSelected(List<SelectedShopCategory> list,
			boolean selected) {
		// The row goes in at index 0, so every real category moves down by one position; a null
		// row or null list adds nothing.
		SelectedShopCategory nonSelect = createNonSelected(selected);

		if (nonSelect != null) {
			if (list != null) {
				list.add(0, nonSelect);
			}
		}
	}
}
