/*
 * Shows one FAQ entry passed in the intent under the key "FAQInfo": its question and its answer,
 * under a title bar with a back button, and sends the page view "/QADetail/" to the tracker on
 * each start.
 */
package com.raltavan.activity;

import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.data.FAQInfoEntity;
import com.raltavan.views.TitleBarView;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * FAQ内容Activity
 */
public class FAQInfoActivity extends RaltavanBaseActivity{

	@BindView(id = R.id.bv_faq_info_title)
	private TitleBarView faqInfoTitle ;

	@BindView(id = R.id.tv_faq_info_issue)
	private TextView tvFAQIssue;

	@BindView(id = R.id.tv_faq_info_answer)
	private TextView tvFAQAnswer;

	private FAQInfoEntity FAQInfo;

	@Override
	protected void setContent() {
		setContentView(R.layout.faq_info_layout);
	}

	@Override
	protected void initWidget() {
		FAQInfo = (FAQInfoEntity) getIntent().getSerializableExtra("FAQInfo");
	}

	@Override
	protected void initData() {
		super.initData();
		faqInfoTitle.setBackButton();
		faqInfoTitle.setTitle(getResources().getString(R.string.faq_title));
		// Without an entry the title bar is still set up, but both texts stay unset.
		if(FAQInfo == null){
			return ;
		}
		tvFAQIssue.setText(FAQInfo.getIssue());
		// Each "|" in the answer becomes a line break, so "A|B" shows as two lines.
		String answer = FAQInfo.getAnswer().replace("|", "\n");
		tvFAQAnswer.setText(answer);

	}
	@Override
	public void onStart() {
		super.onStart();
		tracker("/QADetail/");
	}
	@Override
	protected void changeFragment(BaseFragment fragment) {

	}

}
