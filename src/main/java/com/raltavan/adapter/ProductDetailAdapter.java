/*
 * Binds Product items into list rows showing name, price, rating, merged category labels and a
 * remotely loaded image. A row tap either opens a product detail screen or, in edit mode, toggles
 * that product in a multi-selection. The selection lives in deleteSet and is shared by three
 * places: convert reads it to draw check marks, the click listener adds and removes ids in it, and
 * deleteSelectedCoupons walks listProducts, removes the selected items through
 * FavoriteProductLogic and clears the set. The listener reads editMode, detailType, featureTitleJP
 * and gaWhereFromTag at click time, so values set through their setters apply to the next tap.
 */
package com.raltavan.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.ProductDetailActivity;
import com.raltavan.adapter.utils.CommonAdapter;
import com.raltavan.adapter.utils.ViewHolder;
import com.raltavan.api.model.GAModel;
import com.raltavan.api.model.Product;
import com.raltavan.logic.FavoriteProductLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Constants;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.CoustomRatingBar;
import com.raltavan.views.JPIListItemListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.core.Arrays;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.utils.StringUtils;

public class ProductDetailAdapter extends CommonAdapter<Product> {


    private Context context;
    private JPIListItemListener itemListener;
    /**
     * Favorites store, set only by the four-argument constructor; a non-null value there also
     * turns on isLocalData.
     */
    private FavoriteProductLogic logic;
    /**
     * Image loader built from the context; convert builds it again for every row before displaying
     * the product image.
     */
    private KJBitmap kjb;


    // 是否是本地数据集合
    private boolean isLocalData;
    // 是否正处在编辑状态
    private boolean editMode;
    // 本地的删除
    private List<Product> listProducts;

    /**
     * Forwarded to the detail screen only when non-empty.
     */
    private String featureTitleJP = "";
    /**
     * Product ids ticked in edit mode. It is cleared whenever the edit mode actually flips and
     * after a bulk deletion.
     */
    private Set<String> deleteSet;

    /**
     * Placeholder decoded once per adapter and shown while a product image loads.
     */
    private Bitmap loadingBitmap;
    /**
     * Analytics source: -1 attaches no GAModel to the detail intent, while 0, 1 and 2 choose the
     * search-list, favorite and top-list screen names.
     */
    private int gaWhereFromTag = -1;

    /**
     * Plain product-list constructor: logic stays null, so isLocalData is false and the detail
     * intent gets no favoriteFlag.
     */
    public ProductDetailAdapter(Context context, List<Product> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        kjb = CommonUtil.makeKJBitmap(context);
        loadingBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.loading_image);
    }

    /**
     * Favorite-list constructor: keeps mDatas as listProducts, so deletions change the same list
     * the base adapter displays. A non-null logic switches on local-data mode.
     */
    public ProductDetailAdapter(Context context, List<Product> mDatas, int itemLayoutId, FavoriteProductLogic logic) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        if (mDatas != null) {
            this.listProducts = mDatas;
        }

        if (logic != null) {
            this.logic = logic;
            isLocalData = true;
        }
        kjb = CommonUtil.makeKJBitmap(context);
        loadingBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.loading_image);
        this.notifyDataSetChanged();
        deleteSet = new HashSet<String>();
    }

    /**
     * Replaces both the list used for deletions and the base adapter's data. A null list is
     * ignored and the old data stays.
     */
    public void setDataList(List<Product> mDatas) {
        if (mDatas != null) {
            this.listProducts = mDatas;
            this.setDatas(mDatas);
        }
    }

    public void setJPIListItemListener(JPIListItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * The selection is cleared and the list redrawn only on a real change of mode, so calling with
     * the current mode keeps the ticked items.
     */
    public void setEditMode(boolean isEdit) {

        if (this.editMode != isEdit) {
            deleteSet.clear();
            this.notifyDataSetChanged();
        }
        this.editMode = isEdit;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Count of distinct ticked ids; a repeated id counts once because deleteSet is a set.
     */
    public int getSelectedItemCount() {
        return deleteSet.size();
    }

    /**
     * Walks listProducts from the end so that removals do not shift indexes still to be visited.
     * For example, with five items and items 1 and 3 ticked, index 3 is removed before index 1 is
     * reached. A ticked item whose id is null or not numeric stays in the list. The listener is
     * told once, with null ids, after the whole pass. Nothing happens when no item is ticked.
     */
    public void deleteSelectedCoupons() {
        if (!deleteSet.isEmpty()) {
            for (int i = listProducts.size() - 1; i >= 0; i--) {
                Product tmpProduct = listProducts.get(i);

                String productId = tmpProduct.getProductId();
                if (deleteSet.contains(productId) && productId != null
                        && StringUtils.isNumber(productId)) {
                    logic.deleteFavoriteProduct(Integer.valueOf(productId));
                    listProducts.remove(tmpProduct);
                }
            }
            deleteSet.clear();
            this.notifyDataSetChanged();
            if (itemListener != null)
                itemListener.onListItemDelete(Constants.LIST_ITEM_TYPE.PRODUCT, null, null);
        }
    }


    public void setGaWhereFromTag(int gaWhereFromTag) {
        this.gaWhereFromTag = gaWhereFromTag;
    }

    public enum DetailType {
        PRODUCT, FAVORITE
    }

    /**
     * Defaults to PRODUCT; FAVORITE adds the intent_form_favorite extra when a row opens the
     * detail screen.
     */
    private DetailType detailType = DetailType.PRODUCT;

    public void setDetailType(DetailType detailType) {
        this.detailType = detailType;
    }

    /**
     * Draws one row in this order: the check mark (edit mode only), the name, the rating block,
     * the price, the merged category text and the image. It then binds a click listener for this
     * product.
     */
    @Override
    public void convert(ViewHolder helper, final Product mallData, int position) {
        if (mallData == null)
            return;
        ImageView imgProductCheck = (ImageView) helper.getView(R.id.iv_product_check);

        if (editMode) {
            imgProductCheck.setVisibility(View.VISIBLE);

            String productId = mallData.getProductId();
            if (deleteSet.contains(productId)) {
                imgProductCheck.setBackgroundResource(R.drawable.check_true_multiple);
            } else {
                imgProductCheck.setBackgroundResource(R.drawable.check_false);
            }
        } else {
            imgProductCheck.setVisibility(View.GONE);
        }

        CoustomRatingBar ratingBar = (CoustomRatingBar) helper.getConvertView().findViewById(R.id.evaluationRatingBar);
        TextView evaluationCountTextView = (TextView) helper.getConvertView().findViewById(R.id.evaluationCountTextView);
        ImageView evaluationIconImageView = (ImageView) helper.getConvertView().findViewById(R.id.evaluationIconImageView);
        String productName = mallData.getProductName();

        helper.setText(R.id.tv_productName, productName == null ? "" :mallData.getProductName());
        // The rating bar, count and icon appear only with a positive average and at least one
        // comment. For example, scoreAvg 3.5 with commentSum 0 still hides all three. INVISIBLE
        // keeps their space in the row.
        if (mallData.getScoreAvg() <= 0 || mallData.getCommentSum() == 0) {
            ratingBar.setVisibility(View.INVISIBLE);
            evaluationCountTextView.setVisibility(View.INVISIBLE);
            evaluationIconImageView.setVisibility(View.INVISIBLE);
        } else {
            ratingBar.setVisibility(View.VISIBLE);
            evaluationCountTextView.setVisibility(View.VISIBLE);
            evaluationIconImageView.setVisibility(View.VISIBLE);
            ratingBar.setStartNum(mallData.getScoreAvg());
            evaluationCountTextView.setText(mallData.getCommentSum() + context.getResources().getString(R.string.shop_info_evaluation_count));
        }
        // A null price is shown as an empty string.
        helper.setText(R.id.tv_productPrice, String.valueOf(mallData.getProductPrice() != null ? mallData.getProductPrice() : ""));
        helper.setText(R.id.tv_productCategory, setProductCategory(mallData.getProductCategoryStep1Names(),
                mallData.getProductCategoryStep2Names(), mallData.getProductCategoryStep3Names()));

        kjb = CommonUtil.makeKJBitmap(context);
        // Removes the background before any load; with an empty image URL no load is started.
        helper.getView(R.id.iv_productImage).setBackground(null);
        if (!TextUtils.isEmpty(mallData.getProductImage1()))
            kjb.display(helper.getView(R.id.iv_productImage), mallData.getProductImage1(),loadingBitmap);

        // A new listener per bind captures this row's product, so a recycled view acts on the
        // product it currently shows.
        helper.getConvertView().setOnClickListener(new ProductsListListener(mallData));

    }

    /**
     * Removes the "other" category string from each of the three comma-separated name lists
     * (replaceAll treats that string as a regular expression), then splits each list. The three
     * lists are merged through CommonUtil.getFinalList, duplicates are dropped with their first
     * order kept, and the result is joined with the sep string resource.
     */
    private String setProductCategory(String category1, String category2, String category3) {

        category1 = category1.replaceAll(context.getString(R.string.product_category_other), "");
        category2 = category2.replaceAll(context.getString(R.string.product_category_other), "");
        category3 = category3.replaceAll(context.getString(R.string.product_category_other), "");

        List<String> list1 = Arrays.asList(category1.split(","));
        List<String> list2 = Arrays.asList(category2.split(","));
        List<String> list3 = Arrays.asList(category3.split(","));

        List<String> listRet = new ArrayList<String>();

        listRet = CommonUtil.getFinalList(list1, list2);
        listRet = CommonUtil.getFinalList(listRet, list3);
        listRet = CommonUtil.removeDuplicateWithOrder(listRet);
        String seperator = context.getString(R.string.sep);

        return CommonUtil.listToString(listRet,seperator);
    }

    public void setFeatureTitleJP(String featureTitleJP) {
        this.featureTitleJP = featureTitleJP;
    }

    /**
     * Handles a tap on a row for the one product it captured.
     */
    private class ProductsListListener implements View.OnClickListener {
        private Product productsSelect;

        public ProductsListListener(Product productsSelect) {
            this.productsSelect = productsSelect;
        }

        @Override
        public void onClick(View v) {
            // 识别是否在编辑模式
            if (editMode) {
                // 被选择了多个也会添加到set
                boolean isSelected = true;
                String productId = productsSelect.getProductId();
                if (deleteSet.contains(productId)) {
                    deleteSet.remove(productId);
                    isSelected = false;
                } else {
                    deleteSet.add(productId);
                }
                if (itemListener != null)
                    itemListener.onListItemSelect(Constants.LIST_ITEM_TYPE.PRODUCT, null, isSelected);
                ProductDetailAdapter.this.notifyDataSetChanged();

                return;
            }


            // Outside edit mode the tap opens the detail screen with the product id. PRODUCTFLAG
            // is always "0", and favoriteFlag "1" is added only for local favorite data.
            Intent intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("PRODUCTID", productsSelect.getProductId());

            if (detailType == DetailType.FAVORITE) {
                intent.putExtra("intent_form_favorite", true);
            }

            if (featureTitleJP != null && featureTitleJP.length() > 0) {
                intent.putExtra("INTENT_EXTRA_NAME_FEATURE_TITLE_JP", featureTitleJP);
            }


            intent.putExtra("PRODUCTFLAG", "0");
            // 如果是本地的收藏
            if (isLocalData) {
                intent.putExtra("favoriteFlag", "1");
            }
            // With a tag set, one GAModel is attached whose params are the product id and the name
            // (empty when null). A tag outside 0 to 2 leaves its screen name unset.
            if (gaWhereFromTag != -1) {
                GAModel mGaModel = new GAModel();

                switch (gaWhereFromTag) {
                    case 0:
                        mGaModel.setScreenName("/Product/Search-list/");
                        break;
                    case 1:
                        mGaModel.setScreenName("/Product/Favorite/");
                        break;
                    case 2:
                        mGaModel.setScreenName("/Product/Top-list/");
                        break;
                }
                ArrayList<String> list = new ArrayList<String>();
                list.add(String.valueOf(productsSelect.getProductId()));
                list.add(productsSelect.getProductName()==null?"":productsSelect.getProductName());
                mGaModel.setParams(list);
                ArrayList<GAModel> gaList = new ArrayList<GAModel>();
                gaList.add(mGaModel);
                intent.putParcelableArrayListExtra(
                        GAModel.class.getSimpleName(), gaList);

            }
            context.startActivity(intent);

        }
    }

    private class ProductsLongDelListener implements View.OnLongClickListener {
        private Product productsSelect;

        public ProductsLongDelListener(Product productsSelect) {
            this.productsSelect = productsSelect;
        }

        @Override
        public boolean onLongClick(View v) {

            // 对话框标题
            String title = context.getString(R.string.dialog_info);
            String message = context.getString(R.string.AC0008_2);
            // 确定删除
            String ok = context.getString(R.string.dialog_del_ok);
            // 取消删除
            String cancel = context.getString(R.string.dialog_del_cancel);

            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(
                            message)
                    .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            String productId = productsSelect.getProductId();

                            if (productId != null && StringUtils.isNumber(productId))
                                logic.deleteFavoriteProduct(Integer.valueOf(productId));
                            listProducts.remove(productsSelect);
                            ProductDetailAdapter.this.notifyDataSetChanged();


                            if (itemListener != null)
                                itemListener.onListItemDelete(Constants.LIST_ITEM_TYPE.PRODUCT, productsSelect.getProductId(), null);
                            new ToastUtils(context).show(R.string.dialog_del_ok_message);

                        }
                    })
                    .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }).create().show();
            return false;
        }

    }
}
