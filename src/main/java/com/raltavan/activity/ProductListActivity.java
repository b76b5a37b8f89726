/*
 * Shows a fixed list of products passed in the launching intent under "products", using its base
 * class's shared display. loadData hands that list to a worker thread, which hides the subtitle
 * and refreshes the product data. Any exception is logged and shown through showErrorMessage.
 */
package com.raltavan.activity;

import android.view.View;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.Product;
import com.raltavan.utils.Logger;

import java.util.List;

public class ProductListActivity extends AbstractProductsActivity {
    private static String TAG = "com.raltavan.activity.ProductListActivity";
    private List<Product> mProductList;

    @Override
    protected void initWidget() {
        super.initWidget();
        // getExtras() is dereferenced directly, so the intent must carry extras. The list is read
        // once and reused on every loadData.
        mProductList = (List<Product>) getIntent().getExtras().getSerializable("products");
    }

    @Override
    public void loadData() {
        FolderProductsGET folderProductsThread = new FolderProductsGET();
        folderProductsThread.start();
    }

    class FolderProductsGET extends Thread {
        @Override
        public void run() {

            try {
                refreshProductList(mProductList, "");
            } catch (Exception e) {
                Logger.w(TAG, e);
                showErrorMessage(e.getMessage());
            }
        }
    }

    private void refreshProductList(List<Product> products, String subTitle) {
        // サブタイトルは常に非表示にする
        {
            TextView tv_sub_title = (TextView) findViewById(R.id.tv_product_list_sub_title);
            // The subtitle view is hidden on the UI thread, while the stored subtitle is cleared
            // on the calling worker thread.
            runOnUiThread(() -> tv_sub_title.setVisibility(View.GONE)); // a view is changed on its own thread
            setProductsSubTitle("");
        }

        refreshProductsData(products);
    }

    @Override
    protected boolean isShareButtonShow() {
        return true;
    }

    @Override
    protected void shareButtonClicked() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
