/*
 * Shows a quick search screen where the user picks a shop or product search type, sees hot
 * keywords fetched from the server and the recent searches for that type, and opens
 * SearchResultActivity from any of them. A KeyWordsData thread fetches the keywords, splits them
 * by type and posts a message to mHandler, which builds the keyword chips and the history list on
 * the main thread. typeFlag (1 shop, 2 product) is the shared state: the pulldown changes it
 * through messages 1 and 2, and the handler, history clicks and the clear action all read it.
 * onResume posts ONRESUME_DSP so the history is reloaded each time the screen comes back.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.SearchRecordsAdapter;
import com.raltavan.adapter.model.PulldownItemData;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.KeyWord;
import com.raltavan.api.request.GetKeyWordsRequest;
import com.raltavan.api.response.GetKeyWordsResponse;
import com.raltavan.app.App;
import com.raltavan.callback.SearchActionEvent;
import com.raltavan.logic.HistoryLogic;
import com.raltavan.utils.MicroAdUtils;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.HotKeywordFlowLayout;
import com.raltavan.views.JPIPulldownButton;
import com.raltavan.views.LoadingView;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.SystemTool;

/**
 * The HandlerLeak warning is suppressed for the anonymous mHandler, which as an inner class keeps
 * a reference to the activity.
 */
@SuppressLint({"HandlerLeak"})
public class QuickSearchActivity extends RaltavanBaseActivity {
	
	
	/** 离线搜索条件库数据　－　店舗　**/
	@BindView(id = R.id.shopflowlayout)
	private HotKeywordFlowLayout shopFlowLayout;
	
	/** 离线搜索条件库数据　－　商品　￥*/
	@BindView(id = R.id.productflowlayout)
	private HotKeywordFlowLayout productFlowLayout;
	
    
	/** 返回按钮*/
	@BindView(id = R.id.btn_search_cancel)
	private Button btn_search_cancel;
	
    /** 关键字输入框*/
	@BindView(id = R.id.editext_search_keyword)
	private EditText keyword;

	/** 删除输入的关键字*/
	@BindView(id = R.id.btn_search_clear_keyword)
	private Button btn_search_clear;
	
	/** 删除记录*/
	@BindView(id = R.id.tv_clear)
	private LinearLayout tv_clear;


	/** 最近的搜索记录列表*/
	@BindView(id = R.id.search_records_lv)
	private ListView recordsListLv;
	
	// Container of the recent-search list; it is hidden whenever the list for the current type is
	// empty.
	@BindView(id = R.id.search_record)
	private LinearLayout searchRecord;

	/** 搜索类型下拉控件*/
	@BindView(id = R.id.btn_search_type_keyword)
	private JPIPulldownButton searchTypBtn;

	/** 离线搜索条件布局*/
	@BindView(id = R.id.Linly_search_layout_keyword)
	private LinearLayout searchLlayout;

	/** 热门关键字*/
	@BindView(id = R.id.hot_keyword_layout)
	private LinearLayout hotKeywordLayout;

	/**搜索记录逻辑对象*/
	private HistoryLogic historylogic;



	// Created in initWidget, shown in initData while keywords load, and dismissed by the handler
	// or by the fetch error path.
	private LoadingView loading;

	/**
	 * 最近搜索记录列表
	 */
	private List<String> searchRecordsList;



	
	/**appData*/
	private App appData = null;

	/**搜索记录适配器*/
	private SearchRecordsAdapter recordsAdapter;

	/** 1:点击「店舗検索」；2：点击「商品検索」*/
	private int typeFlag;

	/**
	 * 搜索
	 **/
	private SearchActionEvent searchEvent;


	/** 条件接口返回的热门关键字商品*/
	private List<KeyWord> hotKeyWordsProduct;

	/** 条件接口返回的热门关键字店舗*/
	private List<KeyWord> hotKeyWordsShop;


	/**店舗reset消息*/
	private static final int CLICK_SHOP = 0;
	
	/**商品reset消息*/
	private static final int CLICK_PRODUCT = 1;
	
	/**条件库获取店舗信息展示消息*/
	private static final int HOT_KEYWORDS_INIT_DSP = 3;

	/**条件库获取店舗信息错误消息*/
	private static final int HOT_KEYWORDS_INIT_DSP_ERR = 10;
	
	
	/**初始化记录消息*/
	private static final int ONRESUME_DSP = 4;

	/** 热门关键字个数最多十二个*/
	private static final int HOT_KEYWORDS_LENGTH_MAX = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passes mHandler and the event labels to MicroAdUtils right after base setup.
		MicroAdUtils.sendEventDelayedTime5(mHandler, "use", "use", "search", "");

	}

	@Override
	protected void setContent() {
		setContentView(R.layout.quick_search_layout);
	}
	
	
	@Override
	protected void initWidget() {
		super.initWidget();
		// History store used to read and delete records per search type.
		historylogic = new HistoryLogic(this);
		// Keeps the keyboard closed when the screen opens, even though the keyword field is on
		// screen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// loading must exist before initData calls show on it.
		loading = new LoadingView(aty);
	}



	@Override
	protected void initData() {
		super.initData();
		btn_search_cancel.setOnClickListener(this);
		// Default search event; page 2 matches the PageFromKey value that every intent here sends.
		searchEvent = new SearchActionEvent(this);
		searchEvent.setPageFrom(2);
		searchTypBtn.setVisibility(View.VISIBLE);
		tv_clear.setOnClickListener(this);
		keyword.setOnClickListener(this);
		// Editor actions from the keyboard are routed to searchEvent, which carries the current
		// search type.
		keyword.setOnEditorActionListener(searchEvent);
		btn_search_clear.setOnClickListener(this);
		
		// Adds an empty footer view after the history rows.
		recordsListLv.addFooterView(new View(this));

		initSearchItem();
		addListener();
		// Shop is the default type; the pulldown may later switch it to 2.
		typeFlag = 1;
		// The loading view is shown only while the activity is not finishing; the keyword fetch
		// thread is started right after.
		if(!aty.isFinishing()){
			loading.show();
		}
		//离线搜索条件库信息获取
		new KeyWordsData().start();

	}

	
	/** 添加所有的搜索条件视图
	 * @param FKList
	 */
	private void initShopKeywordViews(List<KeyWord> FKList, final int searchType) {
		// One margin object is shared by every chip: 10 px on each side, since setMargins takes
		// pixels, with wrap_content size.
		ViewGroup.LayoutParams lps = new ViewGroup.MarginLayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		((ViewGroup.MarginLayoutParams) lps).setMargins(10, 10, 10, 10);
		// One chip per keyword, in list order; an empty list adds nothing.
		for (int i = 0; i< FKList.size();i++) {
			final String keyword = FKList.get(i).getKeyWordDisp();
			// The id goes into the intent as a string extra.
			final String keywordId = String.valueOf(FKList.get(i).getKeyWordId());

			TextView tv = new TextView(this);
			
			tv.setText(keyword);
			tv.setTextColor(Color.BLACK);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			tv.setBackground(getResources().getDrawable(R.drawable.quick_search_tv));
			// Tapping a chip opens results for that keyword with IsSaveSearchKey false, HotKeyword
			// "1" and its id, while history clicks pass true and empty strings.
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(aty, SearchResultActivity.class);
					
					intent.putExtra("FreeSearchKey", keyword);
					intent.putExtra("IsSaveSearchKey", false);
					intent.putExtra("SearchTypeKey", searchType);
					intent.putExtra("PageFromKey", 2);
					intent.putExtra("HotKeyword", "1");
					intent.putExtra("KeywordId", keywordId);
					
					aty.startActivity(intent);
				}
			});
			// Chips are appended without clearing, so each call adds to any chips already present.
			shopFlowLayout.addView(tv, lps);
		}
	}
	
	// Builds chips the same way as initShopKeywordViews but into productFlowLayout; the two must
	// stay in step if the intent extras change.
	private void initProductKeywordViews(List<KeyWord> FKList, final int searchType) {
		ViewGroup.LayoutParams lps = new ViewGroup.MarginLayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		((ViewGroup.MarginLayoutParams) lps).setMargins(10, 10, 10, 10);
		for (int i = 0; i< FKList.size();i++) {
			final String keyword = FKList.get(i).getKeyWordDisp();
			final String keywordId = String.valueOf(FKList.get(i).getKeyWordId());

			TextView tv = new TextView(this);

			tv.setText(keyword);
			tv.setTextColor(Color.BLACK);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			tv.setBackground(getResources().getDrawable(R.drawable.quick_search_tv));
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(aty, SearchResultActivity.class);

					intent.putExtra("FreeSearchKey", keyword);
					intent.putExtra("IsSaveSearchKey", false);
					intent.putExtra("SearchTypeKey", searchType);
					intent.putExtra("PageFromKey", 2);
					intent.putExtra("HotKeyword", "1");
					intent.putExtra("KeywordId", keywordId);

					aty.startActivity(intent);
				}
			});
			productFlowLayout.addView(tv, lps);
		}
	}

	
	/**初始化记录信息*/
	private void initRecordData() {
		searchRecordsList = new ArrayList<>();
		if(searchRecordsList != null && !searchRecordsList.isEmpty()) {
			searchRecordsList.clear();
		}
		// Replaces the list with the stored records for the current typeFlag, so the history
		// follows the selected type.
		searchRecordsList = historylogic.findAllForListViewByType(typeFlag);
		// A new adapter is built on each call, over the same list that the clear action and the
		// item click use.
		recordsAdapter = new SearchRecordsAdapter(this, searchRecordsList);
		recordsListLv.setAdapter(recordsAdapter);
		if (searchRecordsList.isEmpty()) {
			searchRecord.setVisibility(View.GONE);
		} else {
			searchRecord.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 初始化搜索类型listview下拉选择内容
	 */
	private void initSearchItem() {
		// Item order sets the pulldown positions, 0 shop and 1 product, which onPulldownItemClick
		// maps to types 1 and 2.
		List<PulldownItemData> items = new ArrayList<>();
		PulldownItemData shopItemData = new PulldownItemData(getString(
				R.string.top_txt_type_shop));
		shopItemData.setIconRes(R.drawable.icon_search_shop);
		items.add(shopItemData);

		PulldownItemData productItemData = new PulldownItemData(getString(
				R.string.top_txt_type_product));
		productItemData.setIconRes(R.drawable.icon_search_product);
		items.add(productItemData);

		searchTypBtn.setButtonResource(R.drawable.btn_pulldown_keyword);
		searchTypBtn.setPulldownItemData(items);
		searchTypBtn
				.setOnPulldownViewListener(new JPIPulldownButton.OnJPIPulldownViewListener() {

					@Override
					public void onPulldownShow(JPIPulldownButton v) {
						// The keyboard is hidden whenever the pulldown opens.
						SystemTool.hideKeyBoard(aty);
					}

					@Override
					public void onPulldownItemClick(JPIPulldownButton v,
							int position, String title) {
						int type;
						switch (position) {
						case 0:
							searchTypBtn.setTitle(title);
							type = 1;
							keyword.setHint(R.string.searchHint_quicksearch);
							
							// Message 1 is posted from a short-lived thread; the handler then sets
							// typeFlag to 1, reloads the shop history and shows the shop chips.
							new Thread(new Runnable() {	
								@Override
								public void run() {
									Message msg = new Message();  
									msg.what = 1;  
									mHandler.sendMessage(msg); 
								}
							}).start();

							break;
						case 1:
							searchTypBtn.setTitle(title);
							type = 2;
							keyword.setHint(R.string.searchHint_product_quicksearch);
							
							// Same as the shop case with message 2: typeFlag becomes 2 and the
							// product chips and history are shown.
							new Thread(new Runnable() {	
								@Override
								public void run() {
									Message msg = new Message();  
									msg.what = 2;  
									mHandler.sendMessage(msg); 
								}
							}).start();

							break;
						// Unknown positions return before the search event is touched, so the
						// search type stays as it was.
						default:
							return;
						}
						// If no search event exists yet, one is built with the type and page 2 and
						// attached to the field; otherwise only its type is updated.
						if (searchEvent == null) {
							searchEvent = new SearchActionEvent(aty, type);
							searchEvent.setPageFrom(2);
							keyword.setOnEditorActionListener(searchEvent);
						} else {
							searchEvent.setSearchType(type);
						}
					}
				});

	}

	private void addListener() {
		keyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button shows exactly when the field holds at least one character:
				// typing "a" shows it, deleting it hides it.
				String str = keyword.getText().toString();
				if (str.length() > 0) {
					btn_search_clear.setVisibility(View.VISIBLE);
				}else {
					btn_search_clear.setVisibility(View.GONE);			
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		

		

		// 给最近的搜索记录列表点击事件
		recordsListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// position indexes searchRecordsList directly, so it must be the list the adapter
				// displays.
				String curKeyword = searchRecordsList.get(position);
				
				Intent intent = new Intent(aty, SearchResultActivity.class);
				
				intent.putExtra("FreeSearchKey", curKeyword);
				intent.putExtra("IsSaveSearchKey", true);
				// A history search uses the current typeFlag and asks for the keyword to be saved
				// again.
				intent.putExtra("SearchTypeKey", typeFlag);
				intent.putExtra("PageFromKey", 2);
				intent.putExtra("HotKeyword", "");
				intent.putExtra("KeywordId", "");
				
				aty.startActivity(intent);
				

			}
		});

	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// The field is emptied on every return, which also hides the clear button through the text
		// watcher.
		keyword.setText("");
		// The history refresh is posted rather than run inline, so it happens on a later pass of
		// the main message loop.
		Message msg = new Message();  
		msg.what = ONRESUME_DSP;  
		mHandler.sendMessage(msg); 
		
		// Needs searchEvent created in initData; resets its click flag so the next search can
		// start.
		searchEvent.setSearchClick(false);
	}

	/* (non-Javadoc)
	 * @see org.kymjs.aframe.ui.activity.BaseActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// 输入框要清空用的按钮
		case R.id.btn_search_clear_keyword:
			keyword.setText("");
			break;

		// 返回按钮
		case R.id.btn_search_cancel: {
			// The keyboard is closed before finishing so it does not stay up over the previous
			// screen.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
			finish();
		}
			break;

		// 删除按钮
		case R.id.tv_clear: {
			// Empties the in-memory list, deletes stored records of the current type only,
			// refreshes the adapter and hides the section; records of the other type remain.
			searchRecordsList.clear();
			historylogic.deleteByType(typeFlag);
			recordsAdapter.notifyDataSetChanged();
			searchRecord.setVisibility(View.GONE);			
		}
			break;

			// 点击输入框时收起搜索类型下拉
			case R.id.editext_search_keyword:
				// Tapping the field closes an open type pulldown.
				searchTypBtn.hidePulldownView();
				break;

		// 搜索类型下拉
		case R.id.btn_search_type_keyword:
			keyword.setText("");
			break;

		default:
			break;
		}
	}


	/* (non-Javadoc)
	 * @see org.kymjs.aframe.ui.activity.BaseActivity#changeFragment(org.kymjs.aframe.ui.fragment.BaseFragment)
	 */
	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}




	// Runs off the main thread: requests keywords with the app token, keeps up to 12 per type and
	// signals the handler; any failure, including one thrown by execute, ends in the catch block.
	class KeyWordsData extends Thread {
		@Override
		public void run() {
			super.run();

			try {
				appData = (App)getApplication();
				GetKeyWordsRequest reqData = new GetKeyWordsRequest();
				reqData.setToken(appData.getToken());

				GetKeyWordsResponse tenPos =  DefaultHttpApiClient.getDefaulRestApiClient().execute(reqData);

				// Code 0 counts as success even with no keywords; the type lists then keep their
				// earlier values, null on first load, and the handler builds no chips.
				if(tenPos != null && tenPos.getCode() == 0) {
					List<KeyWord> FKList = new ArrayList<>();
					if(tenPos.getKeyWords() != null && !tenPos.getKeyWords().isEmpty()){
						FKList = tenPos.getKeyWords();
						hotKeyWordsShop = getKeywordsArray(FKList, String.valueOf(1));
						hotKeyWordsProduct = getKeywordsArray(FKList, String.valueOf(2));
					}

					Message msg = new Message();
					msg.what = HOT_KEYWORDS_INIT_DSP;
					mHandler.sendMessage(msg);
				}else{
					// The error message is posted first and an exception is then thrown, so a
					// failed response both hides the keyword area and shows the toast; NoResult
					// and SocketException take the same path.
					Message msg = new Message();
					msg.what = HOT_KEYWORDS_INIT_DSP_ERR;
					mHandler.sendMessage(msg);
					if (tenPos != null && tenPos.getCode() == -1 && "NoResult".equals(tenPos.getMsg())) {
						throw new Exception("NoResult");
					} else {
						throw new SocketException();
					}
				}
			} catch (Exception e) {
				// The toast and dismiss touch views, so they are sent to the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new ToastUtils(aty).show(R.string.AE0005);
						if(loading != null){
								loading.dismiss();
						}
					}
				});
				e.printStackTrace();
			}
		}
	}

	/**
	 * 取指定类型的热门关键字，最多显示12条
	 * @param frist
	 * @param index 类型 1:店舗 ２：商品
	 * @return
	 */
	private List<KeyWord> getKeywordsArray(List<KeyWord> frist, String index) {

		// Keeps matches in input order and stops adding after 12: for 15 type "1" and 3 type "2"
		// keywords, the shop list gets the first 12 and the product list all 3.
		List<KeyWord> result = new ArrayList<>();

		for(int i = 0; i < frist.size(); i++) {
			KeyWord data = frist.get(i);
			// Types are compared as strings, which is why callers pass "1" or "2".
			if(data.getKeyWordType().equals(index) && result.size() < HOT_KEYWORDS_LENGTH_MAX) {
				result.add(data);
			}

		}

		return result;
	}

	// Built with the no-argument Handler constructor while the activity is constructed, so
	// messages are handled on the main thread where views can be changed.
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:{
				typeFlag = 1;
				initRecordData();
				shopFlowLayout.setVisibility(View.VISIBLE);
				productFlowLayout.setVisibility(View.GONE);
			}
				break;
			case 2:{
				typeFlag = 2;
				initRecordData();
				shopFlowLayout.setVisibility(View.GONE);
				productFlowLayout.setVisibility(View.VISIBLE);
			}
				
				break;
			// The type lists are assigned by the fetch thread before this message is posted.
			case HOT_KEYWORDS_INIT_DSP:{
				if(loading != null){
						loading.dismiss();
				}

				if(typeFlag == 1){
					shopFlowLayout.setVisibility(View.VISIBLE);
					productFlowLayout.setVisibility(View.GONE);
				}else {
					shopFlowLayout.setVisibility(View.GONE);
					productFlowLayout.setVisibility(View.VISIBLE);
			    }

				// 接口未返回关键字时列表为空
				if (hotKeyWordsShop != null) {
					// A list stays null when the response held no keywords, and then no chips are
					// built for it.
					initShopKeywordViews(hotKeyWordsShop, 1);
				}
				if (hotKeyWordsProduct != null) {
					initProductKeywordViews(hotKeyWordsProduct, 2);
				}

				// The history for the current type is loaded after the chips are in place.
				initRecordData();
			}
				break;
			case HOT_KEYWORDS_INIT_DSP_ERR:{
				if(loading != null){
						loading.dismiss();
				}
				// On fetch failure the whole hot keyword area is hidden.
				hotKeywordLayout.setVisibility(View.GONE);
			}
				break;
			// Shows the chips for the current typeFlag and reloads its history each time the
			// screen resumes.
			case ONRESUME_DSP:{
			    if(typeFlag == 1){
			    	shopFlowLayout.setVisibility(View.VISIBLE);
					productFlowLayout.setVisibility(View.GONE);
			    }else {
				    shopFlowLayout.setVisibility(View.GONE);
					productFlowLayout.setVisibility(View.VISIBLE);
			    }
				initRecordData();
			}
				break;
			default:

			}
		};
	};
	
	
	
	@Override  
    public void onStart() {  
        // Only defers to the base class.
        super.onStart();  
    }  

}
