/*
 * Keeps FAQ entries in the local database. loadFAQData fills the table from a bundled asset in
 * simplified or traditional Chinese, but only while the table is empty. searchFaqList returns the
 * stored entries sorted by faq_id. clearFaq empties the table so that the next loadFAQData reloads
 * it.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.callback.IDataLaunch;
import com.raltavan.data.FAQInfoEntity;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.CsvUtils;

import java.io.InputStream;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * FAQ业务逻辑<br>
 * 
 * 
 */
public class FaqLogic {

	private static String TAG = "com.raltavan.logic.FaqLogic";

	private Context context;

	private IDataLaunch delegate;

	public IDataLaunch getDelegate() {
		return delegate;
	}

	public void setDelegate(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	public FaqLogic(Context context) {
		this.context = context;
	}

	public void clearFaq() {
		FinalDb localDb = CommonUtil.getLocalDb(context);
		localDb.deleteAll(FAQInfoEntity.class);
	}

	public void saveFaq(FAQInfoEntity faq) {
		if (faq == null) {
			return;
		}
		FinalDb localDb = CommonUtil.getLocalDb(context);
		localDb.save(faq);
	}

	/**
	 * Uses the context passed in, not the one held by this object.
	 */
	public List<FAQInfoEntity> searchFaqList(Context context) {
		FinalDb localDb = CommonUtil.getLocalDb(context);
		List<FAQInfoEntity> faqs = localDb.findAll(FAQInfoEntity.class, "faq_id ASC");
		return faqs;
	}

	// --------------------------------------------------
	// Private
	// --------------------------------------------------
	private static String CHINESE_TRADITIONAL_FAQ_FILE = "FAQ_CHT";
	private static String CHINESE_SIMPLIFIED_FAQ_FILE = "FAQ_CHS";

	/**
	 * Whether content is empty
	 * 
	 * @return if content is empty return true,otherwise return false
	 */
	private boolean isEmpty() {
		FinalDb localDb = CommonUtil.getLocalDb(context);

		int count = localDb.findCount(FAQInfoEntity.class);
		if (count == 0) {
			return true;
		} else {
			return false;
		}
	}

	public void loadFAQData(boolean isCHS) {
		// true selects the "FAQ_CHS" asset, and false selects "FAQ_CHT".
		String faqFileName = isCHS ? CHINESE_SIMPLIFIED_FAQ_FILE : CHINESE_TRADITIONAL_FAQ_FILE;
		// Loads only into an empty table. To switch language, call clearFaq first, otherwise the
		// old entries stay.
		if (isEmpty()) {
			try {
				InputStream is = context.getResources().getAssets().open(faqFileName);
				CsvUtils cu = new CsvUtils(is);
				// Fields are split on '~'. Column 0 is the question and column 1 the answer. Ids
				// are 1-based in file order, so the third row gets id 3.
				cu.setSeparator('~');
				List<String[]> faqContentList = cu.read();

				// Any failure, such as a missing asset or a row with fewer than two fields, ends
				// the load silently. Rows saved before the failure remain.
				for (int i = 0; i < faqContentList.size(); i++) {
					String[] faqItem = faqContentList.get(i);
					FAQInfoEntity faq = new FAQInfoEntity();
					faq.setFaqId(i + 1);
					faq.setIssue(faqItem[0]);
					faq.setAnswer(faqItem[1]);
					this.saveFaq(faq);
				}
			} catch (Exception ex) {
			}
		}

	}

}
