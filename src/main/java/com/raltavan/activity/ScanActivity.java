package com.raltavan.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.raltavan.R;
import com.raltavan.adapter.ScanHistoryAdapter;
import com.raltavan.api.model.ScanProduct;
import com.raltavan.api.response.ScanResponse;
import com.raltavan.api.response.ScanUserRegistResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.ScanLogic;
import com.raltavan.logic.ScanUserRegistLogic;
import com.raltavan.utils.GPSInfoProvider;
import com.raltavan.utils.SharedPreferencesUtil;
import com.raltavan.zxing.CaptureActivity;

import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;

/**
 * 扫描画面: a QR code with a web address opens the page; a product bar code (JAN) is looked up at
 * the scan partner and the product shown. Both kinds are kept in the scan history below.
 */
public class ScanActivity extends CaptureActivity implements ScanHistoryAdapter.ScanProductListener {

    private static final String PARTNER_ID = "YOUR_PARTNER_ID";
    private static final String PARTNER_SECRET = "YOUR_PARTNER_SECRET";
    /**
     * Each history category has its own preferences file, and the same string serves as the list's
     * key inside that file.
     */
    private static final String PRODUCT_FILE = "scan_product_file";
    private static final String QR_FILE = "scan_qr_file";

    @BindView(id = R.id.tv_scan_product_name)
    private TextView productName;
    @BindView(id = R.id.tv_scan_product_detail)
    private TextView productDetail;
    @BindView(id = R.id.tv_scan_tab_product, click = true)
    private TextView productTab;
    @BindView(id = R.id.tv_scan_tab_qr, click = true)
    private TextView qrTab;
    @BindView(id = R.id.lv_scan_history)
    private ListView historyList;

    @Override
    protected void setContent() {
        setContentView(R.layout.scan_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        showHistory(ScanHistoryAdapter.KEY_PRODUCT);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.tv_scan_tab_product) {
            showHistory(ScanHistoryAdapter.KEY_PRODUCT);
        } else if (v.getId() == R.id.tv_scan_tab_qr) {
            showHistory(ScanHistoryAdapter.KEY_QR_CODE);
        }
    }

    /**
     * Exactly one tab is selected, and any category other than KEY_PRODUCT reads the QR file. A
     * fresh adapter is set on every call, so the list shows the file as stored at that moment.
     */
    private void showHistory(int category) {
        productTab.setSelected(category == ScanHistoryAdapter.KEY_PRODUCT);
        qrTab.setSelected(category == ScanHistoryAdapter.KEY_QR_CODE);
        String file = category == ScanHistoryAdapter.KEY_PRODUCT ? PRODUCT_FILE : QR_FILE;
        List<ScanProduct> list = SharedPreferencesUtil.getDataList(this, file, ScanProduct.class, file);
        historyList.setAdapter(new ScanHistoryAdapter(this, list, this, category));
    }

    /**
     * Entries are only appended, not deduplicated or trimmed: scanning the same code twice stores
     * two entries with different timestamps.
     */
    private void saveHistory(ScanProduct product, int category) {
        String file = category == ScanHistoryAdapter.KEY_PRODUCT ? PRODUCT_FILE : QR_FILE;
        List<ScanProduct> list = SharedPreferencesUtil.getDataList(this, file, ScanProduct.class, file);
        product.setScanTimestamp(System.currentTimeMillis());
        list.add(product);
        SharedPreferencesUtil.setDataList(this, file, list, file);
        showHistory(category);
    }

    @Override
    protected void handleDecode(Result result) {
        String text = result.getText();
        if (result.getBarcodeFormat() == BarcodeFormat.QR_CODE) {
            trackerEventByTap("scan_qrcode", text);
            ScanProduct qr = new ScanProduct();
            qr.setName(text);
            qr.setUrl(text);
            // The QR entry is saved before the page opens, so it is kept whether or not the text
            // is a web address.
            saveHistory(qr, ScanHistoryAdapter.KEY_QR_CODE);
            openUrl(text);
        } else {
            trackerEventByTap("scan_jancode", text);
            lookUpProduct(text);
        }
    }

    private void openUrl(String url) {
        // Text that isn't an http or https address opens nothing and only stays in the history.
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            Intent intent = new Intent(this, CommonWebViewActivity.class);
            intent.putExtra("WebURL", url);
            intent.putExtra("WebURLName", getString(R.string.screens_scan_title));
            startActivity(intent);
        }
    }

    /**
     * The partner lookup needs the partner's user id of this app: it is registered once and kept.
     */
    private void lookUpProduct(final String itemId) {
        String userId = SharedPreferencesUtil.getFromFile(this, "scan_user_id");
        if (!TextUtils.isEmpty(userId)) {
            getProduct(itemId, userId);
            return;
        }
        // Without a stored id the lookup waits for registration. The new id is saved before the
        // product request, so later scans skip this step. A failed registration lands in
        // Launch.launchDataError and shows the no-product hint.
        new ScanUserRegistLogic(new Launch() {
            @Override
            public void launchData(ResponseInfo info) {
                String newUserId = ((ScanUserRegistResponse) info.getData()).getUserId();
                SharedPreferencesUtil.saveToFile(ScanActivity.this, "scan_user_id", newUserId);
                getProduct(itemId, newUserId);
            }
        }).exeGetScanUUID(PARTNER_SECRET, PARTNER_ID);
    }

    private void getProduct(String itemId, String userId) {
        // Without a known location both coordinates are sent as null. The language code sent is
        // "zh" when isSimplified is set and "zh-TW" otherwise.
        Map<String, String> location = GPSInfoProvider.getInstance(getApplicationContext()).myLocation();
        String lat = location == null ? null : location.get("latitude");
        String lng = location == null ? null : location.get("longitude");
        new ScanLogic(new Launch() {
            @Override
            public void launchData(ResponseInfo info) {
                ScanResponse response = (ScanResponse) info.getData();
                // The answer may arrive off the UI thread, so the views and the history are
                // touched inside runOnUiThread. A result flagged false, or one without a product,
                // shows the no-product hint and saves nothing.
                runOnUiThread(() -> {
                    if (response.isResult() && response.getProduct() != null) {
                        showProduct(response.getProduct());
                        saveHistory(response.getProduct(), ScanHistoryAdapter.KEY_PRODUCT);
                    } else {
                        hintView.setText(R.string.screens_scan_no_product);
                    }
                });
            }
        }).exeGetScanProduct(PARTNER_SECRET, itemId, isSimplified ? "zh" : "zh-TW", lat, lng, PARTNER_ID, userId);
    }

    private void showProduct(ScanProduct product) {
        productName.setText(product.getName());
        productDetail.setText(product.getDetail());
    }

    @Override
    public void onItemClick(ScanProduct model, int category) {
        // History taps repeat no lookup. A QR entry goes through the same address check as a fresh
        // scan, and a product entry is shown from its stored fields.
        if (category == ScanHistoryAdapter.KEY_QR_CODE) {
            openUrl(model.getUrl());
        } else {
            showProduct(model);
        }
    }

    /** The partner lookups answer only with data or a failure. */
    private abstract class Launch implements IDataLaunch {
        /**
         * An empty answer changes nothing on screen.
         */
        @Override
        public void launchNoData() {
        }

        @Override
        public void launchDataError(ErrorInfo errorInfo) {
            runOnUiThread(() -> hintView.setText(R.string.screens_scan_no_product));
        }
    }
}
