/*
 * Keyword search screen: key presses on the keyword field's action key go to a SearchActionEvent
 * marked with page origin 2. A pulldown beside the field picks shop or product, which updates the
 * pulldown title, the field hint and the event's search type (1 or 2). The plain search icon is
 * hidden so that the pulldown takes its place.
 */
package com.raltavan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.raltavan.R;
import com.raltavan.adapter.model.PulldownItemData;
import com.raltavan.callback.SearchActionEvent;
import com.raltavan.views.JPIPulldownButton;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.SystemTool;

public class SearchByKeywordActivity extends RaltavanBaseActivity {
	private TitleBarView title;
	private EditText keywordTV;
	private ImageView searchIcn;
	private Button btn_search_clear;
	/**
	 * Created in initWidget, so the pulldown handler's null branch only runs if this field has
	 * been cleared.
	 */
	private SearchActionEvent searchEvent;
	private JPIPulldownButton searchTypBtn;

	@Override
	protected void setContent() {
		setContentView(R.layout.search_by_keyword_layout);
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		title = (TitleBarView) findViewById(R.id.title);
		title.setTitle(getString(R.string.search_by_keyword));
		title.setBackButton();

		keywordTV = (EditText) findViewById(R.id.editext_search_keyword);
		searchIcn = (ImageView) findViewById(R.id.iv_search_icon);
		searchTypBtn = (JPIPulldownButton) findViewById(R.id.btn_search_type_keyword);
		searchEvent = new SearchActionEvent(this);
		searchEvent.setPageFrom(2);
		keywordTV.setOnEditorActionListener(searchEvent);

		searchIcn.setVisibility(View.GONE);
		searchTypBtn.setVisibility(View.VISIBLE);
		// The order of the items sets the pulldown positions: 0 is shop and 1 is product.
		List<PulldownItemData> pulldownItemData = new ArrayList<PulldownItemData>();
		PulldownItemData item = new PulldownItemData(
				getString(R.string.top_txt_type_shop));
		item.setIconRes(R.drawable.icon_search_shop);
		pulldownItemData.add(item);
		item = new PulldownItemData(
				getString(R.string.top_txt_type_product));
		item.setIconRes(R.drawable.icon_search_product);
		pulldownItemData.add(item);
		searchTypBtn.setPulldownItemData(pulldownItemData);
		searchTypBtn
				.setOnPulldownViewListener(new JPIPulldownButton.OnJPIPulldownViewListener() {

					@Override
					public void onPulldownShow(JPIPulldownButton pulldownBtn) {
						// Hides the soft keyboard when the pulldown opens, so the list is not
						// covered.
						SystemTool.hideKeyBoard(aty);
					}

					@Override
					public void onPulldownItemClick(
							JPIPulldownButton pulldownButton, int position,
							String pulldownItemText) {
						// Starts as 1 for shop; position 1 switches it to 2, and any other
						// position returns with nothing changed.
						int searchType = 1;
						switch (position) {
						// 如果选择的是shop
						case 0:
							searchTypBtn.setTitle(pulldownItemText);
							// 将edittext内的提示文字设为shop
							keywordTV.setHint(R.string.searchHint);
							break;
						// 如果选择的是product
						case 1:
							searchType = 2;
							searchTypBtn.setTitle(pulldownItemText);
							// 将edittext内的提示文字设为product
							keywordTV.setHint(R.string.searchHint_product);
							break;
						default:
							return;
						}
						// Normally only the search type of the existing listener is updated; the
						// fallback builds a new one with the same page origin and attaches it to
						// the field.
						if (searchEvent == null) {
							searchEvent = new SearchActionEvent(aty,
									searchType);
							searchEvent
									.setPageFrom(2);
							// 添加完成搜索键监听。
							keywordTV.setOnEditorActionListener(searchEvent);
						} else {
							searchEvent.setSearchType(searchType);
						}
					}
				});
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
