/*
 * Shows the FAQ menu in a list with pull loading and pull refresh turned off. initData binds an
 * empty list to FAQMenuAdapter, then a background thread has FaqLogic load the data and search the
 * FAQ list. The thread replaces listFAQ and signals the handler, which hands the new list to the
 * adapter on the UI thread.
 */
package com.raltavan.activity;

import android.os.Handler;
import android.os.Message;

import com.raltavan.R;
import com.raltavan.adapter.FAQMenuAdapter;
import com.raltavan.app.App;
import com.raltavan.data.FAQInfoEntity;
import com.raltavan.logic.FaqLogic;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

public class FAQActivity extends RaltavanBaseActivity {

	@BindView(id = R.id.bv_faq_title)
	private TitleBarView faqTitle ;

	@BindView(id = R.id.lv_faq_menu)
	private KJListView lvFAQ;

	private List<FAQInfoEntity> listFAQ;
	private FAQMenuAdapter daFAQMenu;
	private FaqLogic logic;

	@Override
	protected void setContent() {
		setContentView(R.layout.faq_layout);
	}

	@Override
	protected void initWidget() {
		// The thread started in initData uses this logic, so it has to exist before initData runs.
		logic = new FaqLogic(this);
	}

	@Override
	protected void initData() {
		super.initData();
		faqTitle.setBackButton();
		faqTitle.setTitle(getResources().getString(R.string.faq_title));
		lvFAQ.setPullLoadEnable(false);
		lvFAQ.setPullRefreshEnable(false);

		listFAQ = new ArrayList<FAQInfoEntity>();
		daFAQMenu = new FAQMenuAdapter(this,listFAQ);
		lvFAQ.setAdapter(daFAQMenu);

		new Thread() {
			public void run() {
				logic.loadFAQData(App.IS_SIMPLIFIED);
				listFAQ = logic.searchFaqList(getApplicationContext());
				handler.sendEmptyMessage(0);
			};
		}.start();

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void changeFragment(BaseFragment fragment) {

	}

	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			// The list is passed again because the thread replaced the reference the adapter was
			// built with.
			daFAQMenu.setData(listFAQ);
			daFAQMenu.notifyDataSetChanged();
		}
	};

}
