/*
 * Converts amounts between a chosen currency and yen using a list of exchange rates. The rates are
 * read first from a cache through SharedPreferencesUtil, otherwise fetched on a background thread
 * whose callbacks switch to the UI thread and write the cache. initCurrencyExchange binds one rate
 * to the screen: it sets the labels, attaches text watchers that recompute each field from the
 * other, and fills both fields from a starting amount. The two watchers share the
 * isCNYTextChanging and isJPYTextChanging flags so that writing into one field does not recompute
 * the field being typed in. A list dialog lets the user pick another rate, which reruns
 * initCurrencyExchange with mEtMoney.
 */
package com.raltavan.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.ExchangeRate;
import com.raltavan.api.response.GetExchangeRateResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.GetExchangeRateLogic;
import com.raltavan.utils.SharedPreferencesUtil;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 汇率Activity
 */
public class CurrencyExchangeActivity extends RaltavanBaseActivity {
	/**
	 * Amount used in the one-unit conversion lines when a real rate is bound.
	 */
	public final String DEFAULT_MONEY_1 = "1";
	/**
	 * Placeholder shown as the update time when no rate could be loaded.
	 */
	public final String DEFAULT_RATE = "-";
	/**
	 * Placeholder rate value; initCurrencyExchange treats a rate equal to this string as unusable
	 * and disables both fields.
	 */
	public final String DEFAULT_RATE_VALUE = "0";
	/**
	 * Starting amount when the Intent carries none; an amount equal to it is written as-is instead
	 * of being converted.
	 */
	public static final String DEFAULT_MONEY = "0";
	/**
	 * Intent extra key for the starting amount.
	 */
	public static final String INTENT_FLAG = "MONEY";
	@BindView(id = R.id.title)
	private TitleBarView mTitleBar;

	@BindView(id = R.id.mainLayout)
	private View mainLayout;
	@BindView(id = R.id.tv_coin_1)
	private TextView mBtnCoin1;

	@BindView(id = R.id.et_money_1)
	private EditText mEtMoney1;
	@BindView(id = R.id.et_unit_1)
	private TextView mEtUnit1;
	@BindView(id = R.id.et_money_2)
	private EditText mEtMoney2;
	@BindView(id = R.id.et_unit_2)
	private TextView mEtUnit2;

	@BindView(id = R.id.tv_convert_1)
	private TextView mTvConvert1;

	@BindView(id = R.id.tv_convert_2)
	private TextView mTvConvert2;

	@BindView(id = R.id.tv_convert_3)
	private TextView mTvConvert3;

	/**
	 * Cached or fetched rates; list order decides which rate is shown first and which rate each
	 * row of the selection dialog maps to.
	 */
	private List<ExchangeRate> mExchangerates;
	private ListView mLVselect;
	/**
	 * Built on first use and reused for later opens.
	 */
	private Dialog mListDialog;

	@BindView(id = R.id.emptyView)
	private EmptyMessageView emptyView;
	private ArrayAdapter<String> listAdapter;
	private LoadingView mLoadingView;

	//编辑框是否在变化中
	boolean isCNYTextChanging = false;
	/**
	 * A watcher sets its own flag while it writes into the other field, and the other watcher sees
	 * that flag and returns, so the two fields do not update each other in a loop;
	 * afterTextChanged clears the flags again.
	 */
	boolean isJPYTextChanging = false;
	/**
	 * 最后输入的金额数
	 */
	private String mEtMoney = DEFAULT_MONEY;

	@Override
	protected void setContent() {
		setContentView(R.layout.currency_exchange_activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tracker("/Exchange/");
	}

	@Override
	protected void initData() {
		super.initData();
		// Dismisses a loading view left over from an earlier call, if one is showing.
		if(null!=mLoadingView&&mLoadingView.isShowing()){
			mLoadingView.dismiss();
		}
        mBtnCoin1.setOnClickListener(view -> showMoneyUnitSelectMode());

		initTitleBarView();
		// A null or empty extra falls back to "0".
		mEtMoney = getIntent().getStringExtra(INTENT_FLAG);
		if (TextUtils.isEmpty(mEtMoney)) {
			mEtMoney = DEFAULT_MONEY;
		}
		mExchangerates = getexchangeRates();
		// A null list, which getexchangeRates also returns when reading the cache fails, is
		// handled like an empty cache and starts a network fetch.
		if (mExchangerates == null  ||mExchangerates.size() ==0) {
			mLoadingView = new LoadingView(this);
			mLoadingView.show();
			new GetExchangeRateThread().start();
		}else{
			emptyView.holdAndShow(mainLayout);
			// When App.IS_SIMPLIFIED is true the first rate is shown; otherwise the second, or the
			// placeholder when fewer than two rates exist, e.g. a one-item list passes null.
			if(App.IS_SIMPLIFIED){
				initCurrencyExchange(mExchangerates.get(0), mEtMoney, true);
			}else{
				initCurrencyExchange(isNullSet(mExchangerates)||mExchangerates.size()<2?null:mExchangerates.get(1), mEtMoney, true);
			}
		}
	}

	private boolean isNullSet(List list){
		return list==null||list.size()==0;
	}
	private void initTitleBarView() {
		mTitleBar.setTitle(this.getResources().getString(R.string.ce_title));
		mTitleBar.setBackButton();
	}

	/**
	 * 初始化货币兑换相关内容
	 * 
	 * @param exchangeRate
	 *            当前汇率,为null时使用默认值
	 * @param money
	 *            当前金额
	 * @param isFromCNY
	 *            金额是否填入右侧输入框
	 */
	private void initCurrencyExchange(ExchangeRate exchangeRate, final String money, final boolean isFromCNY) {
		// A null rate becomes a placeholder with value "0" and date "-", with labels chosen by
		// App.IS_SIMPLIFIED; the "0" value later disables both input fields.
		if (exchangeRate == null) {
			if(App.IS_SIMPLIFIED){
				exchangeRate = new ExchangeRate();
				exchangeRate.setRateType(this.getResources().getString(R.string.ce_coin_cny_jpy));
				exchangeRate.setRateName(this.getResources().getString(R.string.ce_cny));
				exchangeRate.setRateDate(DEFAULT_RATE);
				exchangeRate.setRateValue(DEFAULT_RATE_VALUE);
			}else{
				exchangeRate = new ExchangeRate();
				exchangeRate.setRateType(this.getResources().getString(R.string.ce_coin_twd_jpy));
				exchangeRate.setRateName(this.getResources().getString(R.string.ce_twd));
				exchangeRate.setRateDate(DEFAULT_RATE);
				exchangeRate.setRateValue(DEFAULT_RATE_VALUE);
			}
		}

		// Removes the ce_coin_jpy text from the rate type, leaving the other currency's label for
		// the selector button.
		String coinCategory = exchangeRate.getRateType().replace(this.getResources().getString(R.string.ce_coin_jpy), "");
		mBtnCoin1.setText(coinCategory);

		// Captured by both watchers below: the left amount times this value gives the right field,
		// and the right amount divided by it gives the left.
		final String rateValue = exchangeRate.getRateValue();// 汇率

		mEtMoney1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Returns when this change comes from the right watcher writing into this field.
				if (isJPYTextChanging) {
					return;
				}
				isCNYTextChanging = true;
				isJPYTextChanging = false;
				mEtMoney = s.toString();
				// The field being typed in is limited to 9 characters and the other to 20, so a
				// computed result longer than the input is not cut off when written.
				mEtMoney1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });//设置左侧输入框长度
				mEtMoney2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });//设置右侧输入框长度

				// Empty text or a lone "." counts as 0, so Double.valueOf never receives them.
				if (TextUtils.isEmpty(mEtMoney) || ".".equals(mEtMoney)) {
					mEtMoney = DEFAULT_MONEY;
				}

				// The product is formatted to three decimals, then trailing zeros and a trailing
				// dot are removed; e.g. rate 0.065 and input 100 give "6.500", then "6.5", and
				// input 0 gives "0.000", then "0.", then "0".
				String countMoney = String.format("%.3f", Double.valueOf(rateValue) * Double.valueOf(mEtMoney)).replaceAll("0+?$", "")//去掉多余的0
						.replaceAll("[.]$", "");

				// Fires the right watcher, which returns at once because isCNYTextChanging is
				// still true.
				mEtMoney2.setText(countMoney);

                CharSequence text = mEtMoney1.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				CharSequence text = mEtMoney1.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the flag here, after onTextChanged has written the right field, lets
				// the next edit of the right field be handled again.
				isCNYTextChanging = false;
			}
		});

		mEtMoney2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Mirror of the left watcher: returns while the left watcher is writing into this
				// field.
				if (isCNYTextChanging) {
					return;
				}
				isJPYTextChanging = true;
				String tempText = s.toString();
				// Same limits as above, with the right field now the one being typed in.
				mEtMoney2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });//设置右侧输入框长度
				mEtMoney1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });//设置左侧输入框长度

				// Unlike the left watcher, this one does not update mEtMoney, so the amount
				// carried to a newly selected rate comes from the left field.
				tempText = TextUtils.isEmpty(tempText) || ".".equals(tempText) ? "0" : tempText;

				// Division gives the left amount with the same trimming; e.g. input 13 at rate
				// 0.065 gives "200.000", shown as "200".
				String countMoney = String.format("%.3f", Double.valueOf(tempText) / Double.valueOf(rateValue)).replaceAll("0+?$", "")//去掉多余的0
						.replaceAll("[.]$", "");

				mEtMoney1.setText(countMoney);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				isJPYTextChanging = false;
			}

			@Override
			public void afterTextChanged(Editable s) {
				isJPYTextChanging = false;
			}
		});

		mEtUnit1.setText(exchangeRate.getRateName());
		mEtUnit2.setText(this.getResources().getString(R.string.ce_yen));

		String convert1Pattern = this.getResources().getString(R.string.ce_1_money_to_jp);
		String rateName = exchangeRate.getRateName();
		String convert2Pattern = this.getResources().getString(R.string.ce_1_jp_to_money);

		// Placeholder rate: both fields are locked and the conversion lines show "0" for every
		// value.
		if (DEFAULT_RATE_VALUE.equals(exchangeRate.getRateValue())) {
			mEtMoney1.setEnabled(false);
			mEtMoney2.setEnabled(false);
			mEtMoney1.setText(DEFAULT_RATE_VALUE);
			mEtMoney2.setText(DEFAULT_RATE_VALUE);

			String coin_1 = String.format(convert1Pattern, rateName, DEFAULT_RATE_VALUE, DEFAULT_RATE_VALUE, DEFAULT_RATE_VALUE);
			mTvConvert1.setText(coin_1);

			String coin_2 = String.format(convert2Pattern, DEFAULT_RATE_VALUE, rateName, DEFAULT_RATE_VALUE);
			mTvConvert2.setText(coin_2);
		} else {
			mEtMoney1.setEnabled(true);
			mEtMoney2.setEnabled(true);

			// Parsed once for the two one-unit lines; the second line shows the inverse, e.g. rate
			// 0.065 gives "0.065" and "15.385".
			Double countRate = Double.valueOf(exchangeRate.getRateValue());
			String coin_1 = String.format(convert1Pattern, rateName, String.format("%.3f", countRate), DEFAULT_MONEY_1);
			mTvConvert1.setText(coin_1);

			String coin_2 = String.format(convert2Pattern, String.format("%.3f", 1 / countRate), rateName, DEFAULT_MONEY_1);
			mTvConvert2.setText(coin_2);

			// With isFromCNY the starting amount goes to the right field and its quotient to the
			// left; otherwise the amount goes left and the product right. Each setText fires the
			// watchers added above, so the field written last keeps its text and the other is
			// recomputed and trimmed; e.g. amount "1000" at rate "10" first puts "100.000" on the
			// left, then writing "1000" on the right rewrites the left as "100".
			if (isFromCNY) {
				if (DEFAULT_MONEY.equals(money)) {
					mEtMoney1.setText(DEFAULT_MONEY);
				} else {
					mEtMoney1.setText(String.format("%.3f", Double.valueOf(money) / Double.valueOf(exchangeRate.getRateValue())));

				}
				mEtMoney2.setText(String.valueOf(money));
			} else {
				mEtMoney1.setText(String.valueOf(money));

				if (DEFAULT_MONEY.equals(money)) {
					mEtMoney2.setText(DEFAULT_MONEY);
				} else {
					mEtMoney2.setText(String.format("%.3f", Double.valueOf(exchangeRate.getRateValue()) * Double.valueOf(money)));

				}

			}

		}

		// The update time comes from the rate's date, which is "-" for the placeholder.
		String coin_3 = String.format(this.getResources().getString(R.string.ce_update_time), exchangeRate.getRateDate());
		mTvConvert3.setText(coin_3);

		// Puts the cursor at the end of the left field after the writes above.
		CharSequence text = mEtMoney1.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }

	}

	private void showMoneyUnitSelectMode() {
		// The dialog and its list view are inflated once and kept for later opens.
		if (mListDialog == null) {
			AlertDialog.Builder listBuilder = new AlertDialog.Builder(this,R.style.CurrencyExchangedialog);// 自定义dialog
			View view = LayoutInflater.from(this).inflate(R.layout.currency_exchange_dialog, null);
			listBuilder.setView(view);
			mLVselect = (ListView) view.findViewById(R.id.lv_select);
			mListDialog = listBuilder.create();
		}
		mListDialog.show();
		// Looked up after show(), when the dialog's views have been created.
		FrameLayout frameLayout = (FrameLayout) mListDialog.findViewById(android.R.id.custom);
		frameLayout.setBackgroundColor(Color.WHITE);
		// Row labels are built from mExchangerates only on the first open and in list order, so a
		// row's position is also the index of its rate.
		if (listAdapter == null) {
			List<String> mCountrys2 = new ArrayList<String>();
			for (ExchangeRate exchangeRate : mExchangerates) {
				String coinCategory = exchangeRate.getRateType();
				String rateName = exchangeRate.getRateName();
				coinCategory = coinCategory.replace(this.getResources().getString(R.string.ce_coin_jpy), "");
				mCountrys2.add("  " + coinCategory + "  " + rateName);
			}
			listAdapter = new ArrayAdapter<String>(this, R.layout.exchange_rate_item_layout,
					mCountrys2);
			mLVselect.setAdapter(listAdapter);
			// Picking a row closes the dialog and rebinds the screen to that rate, placing
			// mEtMoney in the left field.
			mLVselect.setOnItemClickListener((adapterView, view, position, id) -> {
				closeMoneyUnitSelectMode();
				initCurrencyExchange(mExchangerates.get(position), mEtMoney, false);
			});

		}
		mListDialog.show();
	}

	private void closeMoneyUnitSelectMode() {
		mListDialog.dismiss();
	}

	/**
	 * 获取汇率
	 */
	private List<ExchangeRate> getexchangeRates() {
		// Any exception while reading the cache is printed and null is returned, which initData
		// handles like an empty cache.
		List<ExchangeRate> datalist = null;
		try {
			datalist = SharedPreferencesUtil.getDataList(this, "exchangeRates", ExchangeRate.class, "currency_file");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datalist;
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}

	/**
	 * Runs the rate request off the UI thread; each callback passes its work to runOnUiThread
	 * because it touches views.
	 */
	private class GetExchangeRateThread extends Thread {

		@Override
		public void run() {
			IDataLaunch networkCallBack = new IDataLaunch() {

				@Override
				public void launchData(ResponseInfo info) {
					GetExchangeRateResponse response = (GetExchangeRateResponse) info.getData();
					ArrayList<ExchangeRate> exchangerates = (ArrayList<ExchangeRate>) response.getFinanceList();
					CurrencyExchangeActivity.this.runOnUiThread(() -> {
						emptyView.holdAndShow(mainLayout);
						// A non-empty result is cached under the same key and file that
						// getexchangeRates reads, replaces mExchangerates, and is bound with the
						// same first-or-second rule as initData; a null or empty list binds the
						// placeholder rate.
						if (exchangerates != null && exchangerates.size() >= 1) {
							SharedPreferencesUtil.setDataList(CurrencyExchangeActivity.this, "exchangeRates", exchangerates, "currency_file");

							mExchangerates = exchangerates;
							if(App.IS_SIMPLIFIED){
								initCurrencyExchange(mExchangerates.get(0), mEtMoney, true);
							}else{
								initCurrencyExchange(isNullSet(mExchangerates)||mExchangerates.size()<2?null:mExchangerates.get(1), mEtMoney, true);
							}
						}else{
							if(App.IS_SIMPLIFIED){
								initCurrencyExchange(null, mEtMoney, true);
							}else{
								initCurrencyExchange(null, mEtMoney, true);
							}
						}
						// The loading view is dismissed only after the screen has been rebound.
						if(null!=mLoadingView&&mLoadingView.isShowing()){
							mLoadingView.dismiss();
						}
					});
				}

				@Override
				public void launchNoData() {
					CurrencyExchangeActivity.this.runOnUiThread(() -> {
						// With no data, the empty view switches to its no-data state and no rate
						// is bound.
						emptyView.showAndHold(mainLayout);
						emptyView.setType(EmptyMessageView.Type.NoData);
						if(null!=mLoadingView&&mLoadingView.isShowing()){
							mLoadingView.dismiss();
						}
					});
				}

				@Override
				public void launchDataError(ErrorInfo errorInfo) {
					CurrencyExchangeActivity.this.runOnUiThread(() -> {
						emptyView.showAndHold(mainLayout);
						emptyView.setType(EmptyMessageView.Type.NetworkError);
						// Tapping the error view shows a new loading view and starts a fresh
						// thread, repeating the whole request.
						emptyView.setOnClickListener(view -> {
							CurrencyExchangeActivity.this.runOnUiThread(() -> {
								mLoadingView = new LoadingView(CurrencyExchangeActivity.this);
								mLoadingView.show();
								new GetExchangeRateThread().start();
							});
						});
						// The placeholder rate is bound behind the error view, locking both
						// fields.
						if(App.IS_SIMPLIFIED){
							initCurrencyExchange(null, mEtMoney, true);
						}else{
							initCurrencyExchange(null, mEtMoney, true);
						}
						if(null!=mLoadingView&&mLoadingView.isShowing()){
							mLoadingView.dismiss();
						}
					});
				}

			};
			// Passes the callback above and the token held by the App instance to the request
			// logic.
			GetExchangeRateLogic logic = new GetExchangeRateLogic(networkCallBack);
			App app = (App) CurrencyExchangeActivity.this.aty.getApplication();
			logic.exeGetChangeRate(app.getToken());
			super.run();
		}

	}

	@Override
	public void onStart() {
		// Runs on every start, including the first one right after onCreate, so
		// tracker("/Exchange/") is called from both methods on launch.
		super.onStart();
		tracker("/Exchange/");
	}
}
