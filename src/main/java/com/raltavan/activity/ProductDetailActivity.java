/*
 * Shows one product's detail screen: it reads the product id and flags from the launching Intent,
 * loads the product, up to four comments and same-maker products on background threads, and
 * renders each result on the main thread through its own Handler. Each Handler first sets its
 * completion flag, then dismisses the shared loading dialog once isAllLoadComplete reports that
 * every request needed for the current mode has finished. onStart needs logic and
 * favoriteProductLogic from initWidget, and mCommentLogic from initCommentListView, before it
 * issues requests; it also calls initParams first so the request map holds the current ids. onStop
 * clears the gallery and the completion flags so a restart tracks fresh requests. Want-to-buy,
 * went, like and favorite taps update the local counts and views first, then send the change on a
 * new thread.
 */
package com.raltavan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvora.android.framework.convenient.screen.ScreenUtils;
import com.raltavan.R;
import com.raltavan.adapter.utils.AsyncImageLoader;
import com.raltavan.api.model.Comment;
import com.raltavan.api.model.CommentItem;
import com.raltavan.api.model.GA;
import com.raltavan.api.model.GAModel;
import com.raltavan.api.model.Product;
import com.raltavan.api.model.PushMessage;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.api.model.User;
import com.raltavan.api.request.UserRegisterOrFindPswRequest;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.CommentListLogic;
import com.raltavan.logic.FavoriteCountLogic;
import com.raltavan.logic.FavoriteProductLogic;
import com.raltavan.logic.GetProductLogic;
import com.raltavan.logic.SameProductsLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.CustomImageView;
import com.raltavan.utils.MicroAdUtils;
import com.raltavan.utils.MyNaviOnekeyShare;
import com.raltavan.utils.NetworkUtils;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ShareTextUtils;
import com.raltavan.utils.SharedPreferencesUtil;
import com.raltavan.utils.ToastUtils;
import com.raltavan.view.navigation.NavigationItemView;
import com.raltavan.view.scrollview.MyNaviScrollview;
import com.raltavan.view.scrollview.ScrollViewListener;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.JPIRecommendViewPager;
import com.raltavan.views.RaltavanNavigationButton;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.core.Arrays;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.KJActivityManager;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.StringUtils;

public class ProductDetailActivity extends RaltavanBaseActivity{

    /**
     * Left empty: this screen has no fragment to switch to.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    /**
     * Comment rows to render; the comment logic's callback clears and refills it on its own thread
     * before posting to mCommentHandler, which inflates one row per entry.
     */
    private List<CommentItem> mCommentData = new ArrayList<CommentItem>();
    /**
     * Starting value for the id fields, so checks such as shopId.isEmpty() do not meet null before
     * initParams runs.
     */
    private static String EMPTY = "";
    /**
     * Filled from the "shopId" extra, with null turned back into EMPTY. Empty means no shop
     * context: initData then shows the top shop-list row, and the share button uses the text
     * variant without shop data.
     */
    private String shopId = EMPTY;
    /**
     * Taken from the "ShopInfo" extra and only read by the share button, which also treats a
     * non-null value as shop context.
     */
    private ShopInfo shopInfo = null;
    /**
     * Bound to the same view id as commentLayout below, so both fields refer to one layout and the
     * last visibility change from either wins.
     */
    @BindView(id = R.id.ll_shopComment)
    private LinearLayout shopCommentLLT;
    @BindView(id = R.id.ll_productComment)
    private LinearLayout productCommentLLT;


    /*日本語と日本語フラグ*/
    private String mProductId = EMPTY;
    private String mProductNameJP = EMPTY;
    /**
     * Set from "INTENT_EXTRA_NAME_FEATURE_TITLE_JP"; when non-empty it is appended to the
     * analytics screen name and forwarded to the shop info screen.
     */
    private String mFeatureTitleJP = EMPTY;
    /**
     * Starts as the product target type "2"; initParams replaces it with the "PRODUCTFLAG" extra
     * and sends that value as the request's productFlag.
     */
    private String mProductFlag = FAVORITE_TYPE_PRODUCT;
    /**
     * Target type sent with comment, favorite-count and comment-screen requests. As a compile-time
     * constant it is already set when mProductFlag's initializer above reads it.
     */
    private static final String FAVORITE_TYPE_PRODUCT = "2";

    /*位置情報*/
    private int positon;

    /*いいね、買いたい数*/
    private int mWantBuy = 0;
    /*行った数*/
    private int mBought = 0;

    /*再表示時に商品を再取得するフラグ*/
    private boolean pushFlag = false;


    /*コメントの数*/
    private int mCommentCount = 0;
    /*商品取得リクエストのパラメータ*/
    private Map<String, String> params = new HashMap<String, String>();
    //ビジネスロジック
    private GetProductLogic logic;
    /**
     * Created in initCommentListView; GetCommentsThread and SetZanThread both call into it, so it
     * must exist before loadCommentData or a like tap.
     */
    private CommentListLogic mCommentLogic;

    /*スライドショー用設定*/
    private List<View> list = new ArrayList<View>();
    /**
     * Captions appended by SetProductInfo, one for each index whose caption getter call succeeds;
     * onPageSelected reads it by page index.
     */
    private List<String> listSmallTitle = new ArrayList<String>();
    /*近有類似制品*/
    private List<Product> mNearlyData;

    /**コメント**/
    @BindView(id = R.id.ll_list)
    private LinearLayout mLlComent;// コメントリスト
    /**
     * The comment whose like button was tapped last; the click handler flips its flag and count in
     * place.
     */
    private CommentItem mCommentItem;// コメント内容
    /**
     * Covers scrollView with a network-error or no-data message, or shows the content again after
     * a successful load.
     */
    @BindView(id = R.id.emptyView)
    private EmptyMessageView emptyView;
    //===================================================================================

    //tab
    @BindView(id = R.id.sv_product_content)
    private MyNaviScrollview scrollView;
    /**
     * Title bar whose title, back and share buttons are set in initData; share taps reach the
     * listener field further down.
     */
    @BindView(id = R.id.productDetailTitle)
    private TitleBarView productDetailTitle;// 共通画面・タイトルバー
    /**
     * Gallery container, hidden by SetProductInfo when the product has no image URL.
     */
    @BindView(id = R.id.rl_productImage)
    private RelativeLayout rl_productImage;//商品
    @BindView(id = R.id.productImage)
    private ViewPager viewPager;
    /**
     * Same-maker products section; hidden when that list is empty, on error, offline from
     * favorites, or when popularFlag is "2".
     */
    @BindView(id = R.id.ll_other_product)
    private LinearLayout llLayout;// 同じメーカーの商品
    /**
     * With click = true these views are bound so that widgetClick receives their taps; widgetClick
     * checks for both ids.
     */
    @BindView(click = true, id = R.id.btn_product_add_favorite)
    private LinearLayout btnAddfavorite;
    @BindView(click = true, id = R.id.iv_product_info_favorite)
    private ImageView ivFavoriteState;
    @BindView(id = R.id.btn_publish_comment)
    private Button btnPublishComment;
    @BindView(id = R.id.btn_want_buy)
    private Button btnWantBuy;
    @BindView(id = R.id.btn_bought)
    private Button btnBought;
    @BindView(id = R.id.tv_no_comment)
    private TextView tvNoComment;
    /**
     * "See more" row for same-maker products; initSeeMoreOther shows it only when more than three
     * products came back.
     */
    @BindView(id = R.id.rl_see_more_other)
    private RelativeLayout rlSeemoreOther;
    /**
     * "See more" row for comments; shown when the comment request returned four or more items.
     */
    @BindView(id = R.id.rl_see_more)
    private RelativeLayout rlSeemore;
    @BindView(click = true, id = R.id.shopListBtnTop)
    private Button shopListBtnTop;
    @BindView(id = R.id.productCaption)
    private TextView productCaptionView;
    @BindView(id = R.id.productUrlText)
    private TextView productUrlText;
    @BindView(id = R.id.ll_shopListTop)
    private LinearLayout shopListTop;
    /**
     * Same id as shopCommentLLT. onStart hides it when offline from favorites, and SetProductInfo
     * shows or hides it by whether the product has a shop comment.
     */
    @BindView(id = R.id.ll_shopComment)
    private LinearLayout commentLayout;
    @BindView(id = R.id.jnb)
    private RaltavanNavigationButton jnb;
    /**
     * Created in initData with CommonUtil.makeKJBitmap; SetProductInfo uses it to load each
     * gallery image with loadingBitmap as placeholder.
     */
    KJBitmap kjb;
    /**
     * Decoded in initData; its width sets every gallery image's width, and three quarters of that
     * width sets the height.
     */
    private Bitmap loadingBitmap;
    /**
     * One loading dialog shared by all requests; each handler may dismiss it, and onRestart,
     * initWidget and initCommentListView show it.
     */
    private LoadingView loading;

    /**
     * Rebuilt by SetProductInfo whenever images exist; clearContent sets it to null on stop.
     */
    private PagerAdapter pagerAdapter;

    /**
     * Flag strings kept in productInfo's want and go fields: "1" means the user has chosen it, "0"
     * means not.
     */
    private final String BUTTON_SELECTED = "1";
    private final String BUTTON_UN_SELECTED = "0";
    /**
     * Read from the "favoriteFlag" extra; the value "2" makes a failed load fall back to the
     * locally saved favorite product.
     */
    private String favoriteFlag = "";
    /**
     * Product currently shown; set from a successful load, from the favorites store on error or
     * offline, and read by taps, sharing and tracking.
     */
    private Product productInfo;
    /**
     * Built on first use by initGetSameProducts and reused for later reloads.
     */
    private SameProductsLogic mSameLogic;
    /**
     * From the "popularFlag" extra. "2" skips comments and same-maker products, and
     * isAllLoadComplete then waits only for the product.
     */
    private String popularFlag = "";

    //proccees the loading
    private boolean isProductLoadComplete = false;
    /**
     * Set by mSameProductHandler, or by productHandler when the product has no maker id, so the
     * dialog does not wait for a request that was never sent.
     */
    private boolean isSameProuductLoadComplete = false;
    /**
     * Set by mCommentHandler for every message it gets, success or not.
     */
    private boolean isCommentLoadComplete = false;
    /**
     * Local image file for sharing; the share button attaches it only when imageDownloadState is 1
     * and this is non-empty.
     */
    private String imageLocationPath;
    private int imageDownloadState = 0;
    /**
     * Analytics screen name built in onStart; the navigation listener builds it from mProductId
     * alone if onStart has not set it yet.
     */
    private String gaName;
    //user login
    private User mUser;
    //=============================================================================
    //initialise

    /**
     * check whether all of the request is done
     * if so, dismiss the loading
     * @return
     */
    private boolean isAllLoadComplete()
    {
        // With popularFlag "2" neither comments nor same-maker products are requested, so only the
        // product result is awaited.
        if("2".equals(popularFlag))
        {
            return isProductLoadComplete;
        }
        // Example: product and comments done but same-maker still pending gives false, so the
        // dialog stays until that handler runs.
        return (isProductLoadComplete && isCommentLoadComplete && isSameProuductLoadComplete);
    }


    /**
     * 获取同メーカーの商品
     *
     */
    private void initGetSameProducts(String makerId) {
        // Callbacks forward results to mSameProductHandler: what 0 with the product list on
        // success, -1 with the error data on failure, and nothing when there is no data.
        if (mSameLogic == null) {
            mSameLogic = new SameProductsLogic(new IDataLaunch() {

                @Override
                public void launchNoData() {
                }

                @Override
                public void launchDataError(ErrorInfo errorInfo) {
                    Message msg = mSameProductHandler.obtainMessage();
                    msg.obj = errorInfo.getData();
                    msg.what = -1;
                    mSameProductHandler.sendMessage(msg);
                }

                @Override
                public void launchData(ResponseInfo logicResponse) {
                    Message msg = mSameProductHandler.obtainMessage();
                    msg.what = 0;
                    msg.obj = logicResponse.getData();
                    mSameProductHandler.sendMessage(msg);
                }
            });

        }
        // mLoginToken is set only by loadUserInfo, which runs on button taps, so it is still null
        // here if none of those taps happened before.
        String token = ((App) aty.getApplication()).getToken();

        new GetSameProductsThread(token, mLoginToken,makerId).start();
    }

    /**
     * Carries the request arguments to the worker thread; note that run passes loginToken before
     * token to exeLoadData.
     */
    private class GetSameProductsThread extends Thread {
        String token;
        String loginToken;
        String makerId;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getLoginToken() {
            return loginToken;
        }

        public void setLoginToken(String loginToken) {
            this.loginToken = loginToken;
        }

        public String getMakerId() {
            return makerId;
        }

        public void setMakerId(String makerId) {
            this.makerId = makerId;
        }

        public GetSameProductsThread(String token, String loginToken,String makerId) {
            this.token = token;
            this.loginToken = loginToken;
            this.makerId = makerId;
        }

        @Override
        public void run() {
            super.run();
            // Any exception is swallowed, in which case this thread posts no message to
            // mSameProductHandler.
            try {
                mSameLogic.exeLoadData(loginToken,token,makerId, mProductId);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views. The flag is set before the switch, so an error result also counts as finished.
     */
    private Handler mSameProductHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            isSameProuductLoadComplete = true;
            if (isAllLoadComplete()&& loading != null && loading.isShowing())
            {
                loading.dismiss();
            }
            switch (msg.what) {

                case 0:
                    if(mNearlyData==null)
                    {
                        mNearlyData=new ArrayList<Product>();
                    }
                    // The list allocated just above is replaced at once; mNearlyData ends as
                    // whatever the logic delivered, possibly null.
                    mNearlyData= (List<Product>) msg.obj;
                    if(mNearlyData==null || mNearlyData.size()==0){
                        llLayout.setVisibility(View.GONE);//周りの商品
                    }
                    // More than three products shows the see-more row; for example 5 shows it, 3
                    // hides it. An empty or null list hides the row and the whole section.
                    if (mNearlyData != null && mNearlyData.size() > 0) {
                        if(mNearlyData.size()>3){
                            initSeeMoreOther(true, false);
                        }else{
                            initSeeMoreOther(false, false);
                        }

                    } else {
                        initSeeMoreOther(false, true);
                    }
                    // The pager gets the list even when it is null or empty; the section is hidden
                    // in that case.
                    JPIRecommendViewPager recommendViewPager = (JPIRecommendViewPager)findViewById(R.id.rvp_product_nearby);
                    recommendViewPager.setInfos(mNearlyData);
                    recommendViewPager.setOnRecommendViewPagerListener(new JPIRecommendViewPager.onRecommendViewPagerListener() {
                        @Override
                        public void onRecommmendViewPageClicklistener(View v, int position) {
                            // Tapping a recommended product opens another instance of this
                            // activity for it, with PRODUCTFLAG "0".
                            Product currentProduct  = mNearlyData.get(position);
                            Intent intent=new Intent();
                            intent.putExtra("PRODUCTID",currentProduct.getProductId());
                            intent.putExtra("PRODUCTFLAG", "0");
                            intent.setClass(ProductDetailActivity.this,ProductDetailActivity.class);
                            startActivity(intent);
                            // productInfo is already set here, because the same-maker request
                            // starts only from productHandler after it assigns productInfo.
                            trackerEvent("detailProduct_sameMakerProduct","tap",productInfo.getProductId() +","+productInfo.getProductName());

                        }
                    });

                    break;
                // An error hides both the see-more row and the whole same-maker section.
                case -1:
                    initSeeMoreOther(false, true);
                default:
                    break;
            }
            // Dismisses the dialog once the same-maker result is handled, regardless of the other
            // completion flags.
            if (loading != null) {
                loading.dismiss();// 处理数据完成后，取消进度条
            }
        }
    };



    /**
     * 获取收藏数
     *
     */
    private class getFavoriteCountThread extends Thread {

        private String token;
        private String appId;
        private String favoriteType;
        private String targetId;
        public getFavoriteCountThread(String token, String appId,
                                      String favoriteType, String targetId) {
            this.token = token;
            this.appId = appId;
            this.favoriteType = favoriteType;
            this.targetId = targetId;
        }

        @Override
        public void run() {
            try {
                FavoriteCountLogic favoriteCountLogic = new FavoriteCountLogic();
                favoriteCountLogic.setAppId(appId);
                favoriteCountLogic.setFavoriteType(favoriteType);
                favoriteCountLogic.setTargetId(targetId);
                favoriteCountLogic.setToken(token);
                favoriteCountLogic.getFavoriteCount();
            } catch (Exception e) {
            }
        }
    };

    /**
     * 获取商品信息
     *
     */
    private class GetProductThread extends Thread {
        @Override
        public void run() {
            super.run();
            logic.getProduct(params);
        }

    }

    // コメントリスト取得
    private class GetCommentsThread extends Thread {
        UserRegisterOrFindPswRequest userRegisterOrFindPswRequest;
        private User user;//ログイン利用者情報
        private Comment comment;
        private String token;
        private String pageNo;
        private String pageLen;

        public GetCommentsThread(User user, Comment comment, int pageNo,
                                 int pageLen, String token) {
            this.user = user;
            this.comment = comment;
            this.token = token;
            // Page number and length travel as strings, for example 0 and 4 become "0" and "4".
            this.pageLen = String.valueOf(pageLen);// 取得件数
            this.pageNo = String.valueOf(pageNo);// ページ
        }

        @Override
        public void run() {
            mCommentLogic.exeLoadData(this.user,
                    this.comment, this.token, this.pageNo, this.pageLen,
                    null);
        }
    }

    // いいね！
    private class SetZanThread extends Thread {
        private String token;
        private String commentId;
        private String userId;
        private String likeFlg;
        public SetZanThread(String token, String commentId, String userId,
                            String likeFlg) {
            this.token = token;
            this.commentId = commentId;
            this.userId = userId;
            this.likeFlg = likeFlg;
        }

        @Override
        public void run() {
            mCommentLogic.exeSetZan(token, commentId, userId,
                    String.valueOf(likeFlg));
        }
    }

    // 買いたい・行った数
    private class buyThread extends Thread {
        private String token;
        private String targetType;
        private String targetId;
        private String userId;
        private String actionType;
        private String actionFlag;

        public buyThread(String token, String targetType, String targetId,
                         String userId, String actionType, String actionFlag) {
            this.token = token;
            this.targetType = targetType;
            this.targetId = targetId;
            this.userId = userId;
            this.actionType = actionType;
            this.actionFlag = actionFlag;

        }

        @Override
        public void run() {

            logic.exeAddBuyCount(token, targetType, targetId, userId, actionType,
                    actionFlag);
        }
    }

    /**
     * 获取商品信息
     *
     */
    private IDataLaunch productIDataLaunch = new IDataLaunch() {
        @Override
        public void launchData(ResponseInfo logicResponse) {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    emptyView.holdAndShow(scrollView);
                }
            });
            // 更新相关显示数据
            Message msg = productHandler.obtainMessage();
            // The command type becomes what; 0 selects productHandler's success branch.
            msg.what = (Integer) logicResponse.getCommandType();
            msg.obj = logicResponse.getData();

            productHandler.sendMessage(msg);
            // A local that hides the productInfo field; it only supplies the product name for the
            // tracking event, with "" when the data is null.
            Product productInfo = (Product)logicResponse.getData();

            // The event label joins article id, article name, product id and product name with
            // commas, for example "12,Spring,345,Tea".
            if (getIntent().hasExtra("ga")) {
                GA ga = (GA) getIntent().getSerializableExtra("ga");
                if (ga != null) {
                    String productName = productInfo == null ? "" : productInfo.getProductName();
                    trackerEvent(ga.getScreenName(), "tap", ga.getArticleId() + "," + ga.getArticleName() + "," + mProductId + "," + productName);
                }
            }
        }

        @Override
        public void launchDataError(ErrorInfo error) {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    emptyView.showAndHold(scrollView);
                    emptyView.setType(EmptyMessageView.Type.NetworkError);
                    emptyView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // Tapping the error view shows the dialog again and reruns
                            // GetProductThread with the same params.
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (loading!=null&&!loading.isShowing())
                                    {
                                        loading.show();
                                    }
                                    new GetProductThread().start();
                                }
                            });
                        }
                    });
                    if (loading!=null&&loading.isShowing())
                    {
                        loading.dismiss();
                    }
                }
            });
            Message msg = productHandler.obtainMessage();
            msg.what = -1;
            // what ends as the error code, so productHandler's fallback branch runs only when that
            // code is -1; other codes fall to its default branch.
            msg.what = error.getErrorCode();
            productHandler.sendMessage(msg);
            if (getIntent().hasExtra("ga")) {
                GA ga = (GA) getIntent().getSerializableExtra("ga");
                if (ga != null) {
                    trackerEvent(ga.getScreenName(), "tap", ga.getArticleId() + "," + ga.getArticleName() + "," + mProductId + "," + "");
                }
            }
        }

        // No message is posted here, so isProductLoadComplete stays false; the dialog is dismissed
        // directly instead.
        @Override
        public void launchNoData() {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    emptyView.showAndHold(scrollView);
                    emptyView.setType(EmptyMessageView.Type.NoData);
                    if (loading!=null&&loading.isShowing())
                    {
                        loading.dismiss();
                    }
                }
            });
        }
    };


    // 获取商品information
    private Handler productHandler = new Handler() {
        // Like the other handlers it runs on the main thread; isProductLoadComplete is set before
        // the switch so the dismissal check counts this result.
        public void handleMessage(android.os.Message msg) {
            isProductLoadComplete = true;
            if(isAllLoadComplete()&& loading != null && loading.isShowing())
            {
                loading.dismiss();
            }
            switch (msg.what) {
                case 0:
                    // 成功場合
                    productInfo = (Product) msg.obj;// 请求结果
                    // Same-maker products are requested only when the product has a maker id;
                    // otherwise their flag is set here so isAllLoadComplete does not wait on a
                    // request never sent.
                    if (!"2".equals(popularFlag)){
                        if (productInfo!=null && !TextUtils.isEmpty(productInfo.getMakerId())){
                            // 获取同メーカーの商品
                            initGetSameProducts(productInfo.getMakerId());
                        } else {
                            isSameProuductLoadComplete = true;
                            if (isAllLoadComplete() && loading != null && loading.isShowing()) {
                                loading.dismiss();
                            }
                        }
                    }else{
                        //人気度から商品への場合
                        llLayout.setVisibility(View.GONE);//周りの商品
                    }

                    // Counts come as strings: "12" gives 12, while null, "" or non-numeric text
                    // throws and falls back to 0. A null product also lands in the catch.
                    try {
                        mWantBuy = Integer.valueOf(productInfo.getWantNum());
                    } catch (Exception e) {
                        mWantBuy = 0;
                    }
                    // The buttons are rebound now that the counts and the product's want and go
                    // flags are known.
                    initBtnWantBuy();

                    try {
                        mBought = Integer.valueOf(productInfo.getGoNum());
                    } catch (Exception e) {
                        mBought = 0;
                    }
                    /**
                     * 設置行く数
                     */
                    initBtnBought();

                    SetProductInfo(productInfo);
                    break;
                // Fallback on error code -1: when opened with favoriteFlag "2" and the product is
                // saved locally, the saved copy is shown, with shop popularity data added when a
                // shopId exists.
                case -1:
                    if(loading != null && loading.isShowing()){
                        loading.dismiss();// 处理数据完成后，取消进度条
                    }
                    if ("2".equals(favoriteFlag)) {
                        if (favoriteProductLogic.getFavoriteProductCountById(mProductId)>0) {
                            // parseInt needs a numeric id, so the check runs first; a non-numeric
                            // id leaves productInfo unchanged.
                            if(mProductId != null && StringUtils.isNumber(mProductId)){
                                productInfo = favoriteProductLogic.getFavoriteProduct(Integer.parseInt(mProductId));

                                if(shopId != null && !shopId.isEmpty()){
                                    favoriteProductLogic.setPopularityInfo(productInfo,shopId);
                                }
                            }
                        }
                    }
                    if (productInfo != null) {
                        SetProductInfo(productInfo);
                    }
                    break;
                default:
                    break;
            }

        }

        ;
    };

    // コメントリスト
    private Handler mCommentHandler = new Handler() {
        // Created on the first successful message and kept for later reloads of the list.
        AsyncImageLoader asyncImageLoader;
        public void handleMessage(android.os.Message paramAnonymousMessage) {
            // Every message, including the 999 error code, marks comments as finished.
            isCommentLoadComplete = true;
            if(isAllLoadComplete()&& loading != null && loading.isShowing())
            {
                loading.dismiss();
            }
            super.handleMessage(paramAnonymousMessage);
            // Only what 0 renders rows; other codes only update the completion state above.
            switch (paramAnonymousMessage.what) {
                case 0:
                    // 成功場合
                    if (asyncImageLoader == null) {
                        asyncImageLoader = new AsyncImageLoader();
                    }

                    // コメント一覧
                    if (mLlComent.getChildCount() > 0){
                        // Removing the old rows first keeps a reload, for example from onResume,
                        // from adding the list twice.
                        mLlComent.removeAllViews();
                    }
                    if(mCommentData !=null) {
                        for (int i = 0; i < mCommentData.size(); i++) {
                            final CommentItem item = mCommentData.get(i);
                            View view = LayoutInflater.from(ProductDetailActivity.this).inflate(R.layout.comment_item, null);
                            // ユーザ名
                            ((TextView) view.findViewById(R.id.tv_nickname)).setText(item.getLoginId());
                            // スコア
                            ((RatingBar) view.findViewById(R.id.rb_score)).setRating(item.getScore());
                            // ユーザアイコン
                            final CustomImageView icon = ((CustomImageView) view.findViewById(R.id.icon));
                            // A null return from loadDrawable shows the timg placeholder; a
                            // returned drawable is used at once, and the callback sets the icon
                            // when its load completes.
                            icon.setTag(item.getIconUrl());
                            Drawable cachedImage = asyncImageLoader.loadDrawable(item.getIconUrl(),
                                    new AsyncImageLoader.ImageCallback() {
                                        public void imageLoaded(Drawable imageDrawable, String calbackUrl) {
                                            icon.setSrc(imageDrawable);
                                        }
                                    });
                            if (cachedImage == null) {
                                icon.setSrc(getResources().getDrawable(R.drawable.timg));// root背景
                            } else {
                                icon.setSrc(cachedImage);// root背景
                            }
                            // コメント日
                            ((TextView) view.findViewById(R.id.tv_date)).setText(item.getCommentDate());
                            // コメント内容
                            ((TextView) view.findViewById(R.id.tv_content)).setText(item.getComment());
                            final Button buttonInit = (Button) view.findViewById(R.id.btn_like);
                            buttonInit.setTag(item);
                            // countLike must be numeric text; renCount turns it into the label,
                            // for example 523 becomes 523 followed by the ren string.
                            buttonInit.setText(renCount(Integer.valueOf(item.getCountLike()), ProductDetailActivity.this));
                            String flg = item.getLikeFlg();
                            // An empty flag or "0" means the user has not liked this comment.
                            if (TextUtils.isEmpty(flg) || "0".equals(flg)) {
                                buttonInit.setSelected(false);
                            } else {
                                buttonInit.setSelected(true);
                            }
                            buttonInit.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The item comes from the button's tag. loadUserInfo opens the
                                    // login screen when user, token or user id is missing, but
                                    // this handler stops only when mUser itself is null.
                                    CommentItem ComItem = (CommentItem) buttonInit.getTag();
                                    mCommentItem = ComItem;
                                    String flg = mCommentItem.getLikeFlg();
                                    String tempConmmentId = String.valueOf(mCommentItem.getCommentId());
                                    String token = ((App) getApplication()).getToken();
                                    loadUserInfo();
                                    if (mUser == null) {
                                        return;
                                    }
                                    // Toggle example: count 5 not liked becomes flag "1" and 6;
                                    // count 5 liked becomes "0" and 4. The item is updated in
                                    // place so a later tap toggles back.
                                    int likeCount = Integer.valueOf(mCommentItem.getCountLike());
                                    if (TextUtils.isEmpty(flg) || "0".equals(flg)) {
                                        flg = "1";
                                        likeCount++;
                                    } else {
                                        flg = "0";
                                        likeCount--;
                                    }
                                    mCommentItem.setCountLike(String.valueOf(likeCount));
                                    mCommentItem.setLikeFlg(flg);
                                    String countText = renCount(likeCount, ProductDetailActivity.this);
                                    // 選択場合
                                    buttonInit.setSelected(flg.equals("1"));
                                    buttonInit.setText(countText);
                                    // The row already shows the new state before this request is
                                    // sent; its result does not change the row.
                                    new SetZanThread(token, tempConmmentId, mUser.getUserID(), flg).start();
                                }
                            });
                            mLlComent.addView(view);
                        }
                    }
                    // 点击查看全部评论按钮后跳转到评论列表指定页面

                    if (mCommentData.size() > 0) {
                        // The request asks for four and launchData drops the fourth, so a count of
                        // 4 means three rows shown plus the see-more row; 1 to 3 hides it, 0 shows
                        // the no-comment text.
                        if (mCommentCount >= 4) {
                            initSeeMoreAndNoComment(true, false);
                        } else {
                            initSeeMoreAndNoComment(false, false);
                        }
                    } else {
                        initSeeMoreAndNoComment(false, true);
                    }
                    break;

                default:
                    break;
            }
        }
        ;
    };

    // コメントリストlogic
    private void initCommentListView() {
        // Creates the dialog if needed and shows it, since comment loading starts right after this
        // setup.
        if (loading==null)
        {
            loading = new LoadingView(this);
            loading.setMessage(getResources().getString(
                    R.string.register_loading));
        }
        if (!loading.isShowing())
        {
            loading.show();
        }
        mCommentData = new ArrayList<CommentItem>();
        // Callbacks run on the logic's thread, so they only update data and post to
        // mCommentHandler; errors post what 999.
        mCommentLogic = new CommentListLogic(new IDataLaunch() {
            @Override
            public void launchNoData() {
            }

            @Override
            public void launchDataError(ErrorInfo errorInfo) {
                Message msg = mCommentHandler.obtainMessage();
                msg.what = 999;
                msg.sendToTarget();
            }

            @Override
            public void launchData(ResponseInfo logicResponse) {
                Message msg = mCommentHandler.obtainMessage();
                msg.what = (Integer) logicResponse.getCommandType();
                if (msg.what == 0) {
                    List<CommentItem> tempDatas = (List<CommentItem>) logicResponse.getData();
                    if (mCommentData == null) {
                        mCommentData = new ArrayList<CommentItem>();
                    }
                    // A null list sets the count to 0 but leaves mCommentData as it was.
                    if (tempDatas == null)
                    {
                        mCommentCount = 0;
                    }else
                    {
                        mCommentCount = tempDatas.size();
                        // The fourth item only signals that more exist: for example 4 returned
                        // removes index 3, keeps 3 rows, and mCommentCount stays 4 so see-more
                        // appears.
                        if(mCommentCount == 4)
                        {
                            tempDatas.remove(3);
                        }
                        mCommentData.clear();
                        mCommentData.addAll(tempDatas);
                    }
                    msg.sendToTarget();
                } else if (msg.what != 8) {
                    msg.what = 999;
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * 评论
     */
    private void initBtnPublishComment() {
        // Logged-in users go to CommentActivity for this product; others go to LoginActivity with
        // from_page "comment_page" so it knows to continue to commenting.
        btnPublishComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {
                // Uses mUser as last loaded by initParams, loadCommentData or loadUserInfo; it is
                // not reloaded on this tap.
                if (mUser != null && !TextUtils.isEmpty(mUser.getUserID())) {
                    Intent i = new Intent();
                    i.putExtra("targetId",
                            mProductId);
                    i.putExtra("targetType",
                            FAVORITE_TYPE_PRODUCT);
                    i.setClass(ProductDetailActivity.this, CommentActivity.class);
                    ProductDetailActivity.this.startActivity(i);
                } else {
                    Intent i = new Intent();
                    i.setClass(ProductDetailActivity.this, LoginActivity.class);
                    i.putExtra("targetId",
                            mProductId);
                    i.putExtra(
                            "targetType",
                            FAVORITE_TYPE_PRODUCT);
                    i.putExtra(
                            "from_page",
                            "comment_page");

                    startActivity(i);

                    /**登录画面**/
                    tracker("/Product/Login/");
                }

                trackerEvent("detailProduct_comment","tap",productInfo.getProductId() +","+productInfo.getProductName());
            }
        });
    }

    private final String BUY_ADD = "1";
    private final String BUY_CANCEL = "0";

    /**
     * 买いたい
     */
    private void initBtnWantBuy() {
        // The button text is the want-to-buy string formatted with the current count, for example
        // 10.
        String wantBuy = String.format(getResources().getString(R.string.prouduct_want_buy), mWantBuy);
        btnWantBuy.setText(wantBuy);

        btnWantBuy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {
                // loadUserInfo may open the login screen; the tap stops only when no user is
                // stored.
                String token = ((App) getApplication()).getToken();
                loadUserInfo();
                if (mUser == null) {
                    return;
                }
                // Toggle: a selected button unselects, drops the count by one and sends cancel
                // "0"; otherwise it selects, adds one and sends "1". For example 10 becomes 11 on
                // the first tap.
                if (productInfo.getWantFlg() != null
                        && productInfo.getWantFlg().equals(BUTTON_SELECTED)) {
                    btnWantBuy.setSelected(false);
                    productInfo.setWantFlg(BUTTON_UN_SELECTED);
                    mWantBuy--;
                    new buyThread(token, String.valueOf(2), mProductId, mUser
                            .getUserID(), BUY_ADD, BUY_CANCEL).start();
                } else {
                    btnWantBuy.setSelected(true);
                    productInfo.setWantFlg(BUTTON_SELECTED);
                    mWantBuy++;
                    new buyThread(token, String.valueOf(2), mProductId, mUser
                            .getUserID(), BUY_ADD, BUY_ADD).start();
                }
                String wantBuy = String.format(getResources().getString(
                        R.string.prouduct_want_buy), mWantBuy);
                btnWantBuy.setText(wantBuy);
            }
        });
        // The saved choice is shown only for a logged-in user; the product's flag is normalised to
        // "1" or "0" to match the button.
        if (mUser != null && !TextUtils.isEmpty(mUser.getUserID())) {
            if (productInfo.getWantFlg() != null
                    && productInfo.getWantFlg().equals(BUTTON_SELECTED)) {
                productInfo.setWantFlg(BUTTON_SELECTED);
                btnWantBuy.setSelected(true);
            } else {
                productInfo.setWantFlg(BUTTON_UN_SELECTED);
                btnWantBuy.setSelected(false);
            }
            String boughtit = String.format(getResources().getString(
                    R.string.prouduct_want_buy), mWantBuy);
            btnWantBuy.setText(boughtit);
        } else {
            btnWantBuy.setSelected(false);
        }
    }

    /**
     * 行った
     */
    private void initBtnBought() {
        // Same pattern as initBtnWantBuy, using the go flag, mBought and action type "2".
        String boughtit = String.format(getResources().getString(R.string.prouduct_bought), mBought);
        btnBought.setText(boughtit);

        btnBought.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {
                String token = ((App) getApplication()).getToken();
                loadUserInfo();
                if (mUser == null) {
                    return;
                }
                // Example: with the go flag "1" a tap unselects and 8 becomes 7; with any other
                // flag it selects and 8 becomes 9.
                if (productInfo.getGoFlg() != null
                        && productInfo.getGoFlg().equals(BUTTON_SELECTED)) {
                    btnBought.setSelected(false);
                    productInfo.setGoFlg(BUTTON_UN_SELECTED);
                    mBought--;
                    new buyThread(token, String.valueOf(2), mProductId, mUser
                            .getUserID(), "2", BUY_CANCEL).start();
                } else {
                    btnBought.setSelected(true);
                    productInfo.setGoFlg(BUTTON_SELECTED);
                    mBought++;
                    new buyThread(token, String.valueOf(2), mProductId, mUser
                            .getUserID(), "2", BUY_ADD).start();
                }
                String boughtit = String.format(getResources().getString(
                        R.string.prouduct_bought), mBought);
                btnBought.setText(boughtit);
            }
        });
        if (mUser != null && !TextUtils.isEmpty(mUser.getUserID())) {
            if (productInfo.getGoFlg() != null
                    && productInfo.getGoFlg().equals(BUTTON_SELECTED)) {
                productInfo.setGoFlg(BUTTON_SELECTED);
                btnBought.setSelected(true);
            } else {
                productInfo.setGoFlg(BUTTON_UN_SELECTED);
                btnBought.setSelected(false);
            }
            boughtit = String.format(getResources().getString(
                    R.string.prouduct_bought), mBought);
            btnBought.setText(boughtit);
        } else {
            btnBought.setSelected(false);
        }
    }

    /**
     * 更多评论
     *
     * @param showSeeMore
     * @param showNoComment
     */
    private void initSeeMoreAndNoComment(boolean showSeeMore,boolean showNoComment) {
        // The two booleans are independent; callers pass (true,false), (false,false) or
        // (false,true) depending on the comment count.
        if (showSeeMore) {
            rlSeemore.setVisibility(View.VISIBLE);
        } else {
            rlSeemore.setVisibility(View.GONE);
        }

        if (showNoComment) {
            tvNoComment.setVisibility(View.VISIBLE);
        } else {
            tvNoComment.setVisibility(View.GONE);
        }
        // The listener is reattached on every call. It opens the full list for this product,
        // passing the product target type.
        rlSeemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ProductDetailActivity.this,
                        CommentListActivity.class);
                intent.putExtra("targetId", mProductId);
                intent.putExtra("targetType", FAVORITE_TYPE_PRODUCT);
                startActivity(intent);
            }
        });

    }

    /**
     * 该メーカー商品
     *
     * @param show
     * @param back
     */
    private void initSeeMoreOther(boolean show,boolean back) {
        // show controls the see-more row and back hides the whole same-maker section; for example
        // (false, true) hides both.
        if (show) {
            rlSeemoreOther.setVisibility(View.VISIBLE);
        } else {
            rlSeemoreOther.setVisibility(View.GONE);
        }
        if (back) {
            llLayout.setVisibility(View.GONE);//周りの商品
        } else {
            llLayout.setVisibility(View.VISIBLE);//周りの商品
        }
        rlSeemoreOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ProductDetailActivity.this,
                        ProductListActivity.class);
                Bundle bundle = new Bundle();
                // The list is sent as a Serializable extra, so its runtime class must be
                // serializable for the next screen to receive it.
                bundle.putSerializable("products", (Serializable) mNearlyData);
                intent.putExtra("INTENT_EXTRA_NAME_ACTIVITY_TITLE", getResources().getString(R.string.feature_product));
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new Intent lets the next onStart, through initParams, read the new extras.
        setIntent(intent);

    }

    @Override
    protected void onRestart() {
        // onRestart runs before onStart and onResume, so this flag makes onResume reload the
        // product and comments.
        pushFlag = true;
        if (loading == null) {
            loading = new LoadingView(aty);
        }
        if (!loading.isShowing()) {
            loading.show();
        }
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each GAModel is tracked on its own thread with its params joined by "/", for example
        // "/A" with params "1" and "x" becomes "/A/1/x".
        ArrayList<GAModel> gaModels = getIntent().getParcelableArrayListExtra(GAModel.class.getSimpleName());
        if (gaModels != null && !gaModels.isEmpty()) {
            for (GAModel gaModel : gaModels) {
                new Thread(() -> {
                    StringBuilder builder = new StringBuilder(gaModel.getScreenName());
                    List<String> params = gaModel.getParams();
                    if (params != null && !params.isEmpty()) {
                        for (String param : params) {
                            builder.append("/");
                            builder.append(param);
                        }
                    }
                    tracker(builder.toString());
                }).start();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload after a restart or a push launch; with popularFlag "2" the comment section is
        // hidden instead of reloaded.
        if (pushFlag) {
            // 更新商品
            new GetProductThread().start();

            //人気度から商品への場合
            if (!"2".equals(popularFlag)){
                loadCommentData(mProductId, 0);
            }else{
                productCommentLLT.setVisibility(View.GONE);//コメント
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        // A successful save starts the count request, greys out the favorite controls, shows a
        // toast, stores a new-favorite marker and broadcasts the unread state to the bottom bar.
        // The event is tracked even when the save fails.
        if (id == R.id.btn_product_add_favorite || id == R.id.iv_product_info_favorite) {
            if (favoriteProductLogic.saveFavoriteProduct(productInfo)) {
                favoriteCountProduct();
                setAddFavoriteStatus();
                new ToastUtils(aty).show(productInfo.getProductName()+getResources().getString(R.string.add_to_favorite_from_product));
                SharedPreferencesUtil.saveToFile(aty,"has_new_favorite_product","yes");
                runOnUiThread(() -> {
                    // This runs on the main thread already, so runOnUiThread executes the
                    // broadcast immediately.
                    Intent i = new Intent(INTENT_UNREAD_MESSAGE_FOR_BOTTOM_BAR_FAVORITE);
                    i.putExtra(INTENT_HAS_UNREAD_MESSAGE_STATE, true);
                    sendBroadcast(i);
                });
            }
            trackerEvent("detailProduct_favorite","add",productInfo.getProductId() +","+productInfo.getProductName());
        } else if (id == R.id.shopListBtnTop) {
            // Opens the shop info screen with the product id and, if present, the feature title.
            ActivityUtils.skipActivity(aty,getProductParams());
            trackerEvent("detailProduct_shopList","tap",productInfo.getProductId() +","+productInfo.getProductName());
        }
    }


    /**
     * 获取收藏商品数
     */
    private void favoriteCountProduct() {
        // Uses productInfo's id rather than mProductId, so productInfo must be set when the
        // favorite button is tapped.
        String token = ((App) getApplication()).getToken();
        String appId = ((App) getApplication()).getAppId();
        String targetType = FAVORITE_TYPE_PRODUCT;
        String targetId = productInfo.getProductId();
        new getFavoriteCountThread(token, appId, targetType, targetId).start();
    }

    private Intent getProductParams() {

        Intent i = new Intent(ProductDetailActivity.this,
                ProductShopInfoActivity.class);
        i.putExtra("PRODUCTID", mProductId);
        // The feature title is added only when non-empty, so the next screen sees the extra only
        // when it has content.
        if (mFeatureTitleJP != null && mFeatureTitleJP.length() > 0) {
            i.putExtra("INTENT_EXTRA_NAME_FEATURE_TITLE_JP", mFeatureTitleJP);
        }

        return i;
    }

    /**
     * A one-way change: no code in this class enables these controls again.
     */
    private void setAddFavoriteStatus() {
        btnAddfavorite.setEnabled(false);
        ivFavoriteState.setImageResource(R.drawable.shop_info_fav_on);
        ivFavoriteState.setClickable(false);
        ivFavoriteState.setEnabled(false);
    }

    /**
     * Always requests page 0 with four items; the fourth item is used only to decide whether the
     * see-more row appears.
     */
    private void loadCommentData(String tmpProductId, int arg1) {
        Comment comment = new Comment();
        comment.setTargetId(tmpProductId);
        comment.setTargetType(FAVORITE_TYPE_PRODUCT);
        // Loads the stored user only if none is held yet, so a user loaded earlier is reused.
        if (mUser == null)
            mUser = PropertyUtils.getUserInfo(this);
        String token = ((App) getApplication()).getToken();

        GetCommentsThread getComments = new GetCommentsThread(
                mUser, comment, 0, 4, token);
        getComments.start();
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.product_detail_layout);
        // Creating the dialog here lets initWidget call loading.isShowing without a null check.
        loading=new LoadingView(aty);
    }

    @Override
    protected void onDestroy() {
        // When the screen was opened by a push or restarted, is finishing, and is the last
        // activity tracked by KJActivityManager, the app's launch activity is started before this
        // one is destroyed.
        if( pushFlag && isFinishing() && KJActivityManager.create().getCount() == 1)
        {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.onDestroy();
    }

    private FavoriteProductLogic favoriteProductLogic;

    /**
     * logic and favoriteProductLogic are created here, and onStart, productHandler and widgetClick
     * call them. The token is the first entry in params; initParams adds the ids later.
     */
    @Override
    protected void initWidget() {
        super.initWidget();
        if (!isFinishing()&&!loading.isShowing())
        {
            loading.show();
        }
        favoriteProductLogic=new FavoriteProductLogic(aty);

        logic = new GetProductLogic(aty);
        logic.setDelegate(productIDataLaunch);// logic响应ハンドラ
        params.put("token", App.getInstance().getToken());
    }

    /**
     * Runs on every onStart, so map keys are overwritten rather than duplicated. Order matters:
     * PRODUCTID sets productFlag "0", PRODUCTFLAG overrides it, and PUSH replaces the id and
     * resets it to "0".
     */
    private void initParams(){
        if (getIntent().hasExtra("pushFlag")) {
            pushFlag = getIntent().getExtras().getBoolean("pushFlag");
        }
        if (getIntent().hasExtra("shopId")) {
            shopId = getIntent().getExtras().getString("shopId");
            if(shopId == null){
                shopId = EMPTY;
            }
            params.put("shopId", shopId);
        }
        if (getIntent().hasExtra("ShopInfo")) {
            shopInfo = (ShopInfo) getIntent().getExtras().getSerializable("ShopInfo");
        }

        // 商品ID
        if (getIntent().hasExtra("PRODUCTID")) {
            mProductId = getIntent().getStringExtra("PRODUCTID");
            params.put("productId", mProductId);
            params.put("productFlag", "0");
        }
        // 日本語商品Name
        if (getIntent().hasExtra("INTENT_EXTRA_NAME_PRODUCT_NAME_JP")) {
            mProductNameJP = getIntent().getStringExtra("INTENT_EXTRA_NAME_PRODUCT_NAME_JP");
        }
        // 日本語商品特集タイトル
        if (getIntent().hasExtra("INTENT_EXTRA_NAME_FEATURE_TITLE_JP")) {
            mFeatureTitleJP = getIntent().getStringExtra("INTENT_EXTRA_NAME_FEATURE_TITLE_JP");
        }
        // 商品flag
        if (getIntent().hasExtra("PRODUCTFLAG")) {
            mProductFlag = getIntent().getExtras().getString("PRODUCTFLAG");
            params.put("productFlag", mProductFlag);
        }

        // 判断是否是从推送信息跳转而来的画面
        if (getIntent().hasExtra("PUSH")) {
            App.clearAppIconUnReadCount();
            PushMessage push = (PushMessage) getIntent().getSerializableExtra("PUSH");
            // Example: a push with id 9 sets mProductId and the request's productId to "9",
            // whatever PRODUCTID said.
            mProductId = String.valueOf(push.getId());
            params.put("productFlag", "0");
            params.put("productId", mProductId);
        }
      // 判断是否是从お気に入り者から跳转而来的画面
        if (getIntent().hasExtra("favoriteFlag")) {
            favoriteFlag = getIntent().getStringExtra("favoriteFlag");
        }
	   //判断是否从人気度页面跳转而来的画面
        if (getIntent().hasExtra("popularFlag")){
            popularFlag = getIntent().getStringExtra("popularFlag");
        }
        // 获取ログイン信息
        mUser = PropertyUtils.getUserInfo(this);
        // userId is sent only for a logged-in user, so the product response can carry that user's
        // want and go flags.
        if (mUser != null && !TextUtils.isEmpty(mUser.getUserID())) {
            params.put("userId", mUser.getUserID());
        }
        if (!TextUtils.isEmpty(mProductId)) {
            MicroAdUtils.sendEvent(productHandler, "view", "view", "product", mProductId);
        }
    }

    private String mLoginToken;

    /**
     * 获取用户信息
     */
    private void loadUserInfo() {
        // Refreshes mUser and mLoginToken. When user, token or user id is missing it only starts
        // the login screen, so callers must still check mUser themselves.
        mUser = PropertyUtils.getUserInfo(this);
        String mToken = ((App) aty.getApplication()).getUserToken();
        mLoginToken = mToken;
        if (mUser == null || TextUtils.isEmpty(mToken) || TextUtils.isEmpty(mUser.getUserID())) {
            Intent in = new Intent();
            in.setClass(this, LoginActivity.class);
            in.putExtra("gaWhereFromTag", 3);
            startActivity(in);
            /**登录画面**/
            tracker("/Product/Login/");
        }

    }

    @Override
    protected void onStart() {
       super.onStart();

        // initParams must run before the requests below, because they read mProductId, popularFlag
        // and params.
        initParams(); //init the parameter for the first and the second time

        // Offline and opened from favorites: the saved copy is used, or an empty Product if none
        // is stored, so the code below replays it instead of fetching. The shop comment and
        // same-maker sections are hidden.
        if (!NetworkUtils.isNetworkAvailable(this) && getIntent().getBooleanExtra("intent_form_favorite", false)) {
            mProductId = getIntent().getStringExtra("PRODUCTID");
            if(!TextUtils.isEmpty(mProductId)){
                productInfo = favoriteProductLogic.getFavoriteProduct(Integer.valueOf(mProductId));
                if(productInfo == null)
                    productInfo = new Product();
            }
            commentLayout.setVisibility(View.GONE);
            llLayout.setVisibility(View.GONE);
        }

        /**
         * 人気度商品から遷移した場合、またはネットワークがない場合 隐藏コメント
         */
        if (!"2".equals(popularFlag)&&NetworkUtils.isNetworkAvailable(this)) {
            // Comments load only online and when popularFlag is not "2"; otherwise the section is
            // hidden and the dialog dismissed.
            loadCommentData(mProductId, 0);
        } else {
            productCommentLLT.setVisibility(View.GONE);//コメント
            if(loading!=null&&loading.isShowing())
            {
                loading.dismiss();
            }
        }
        /**
         * 判断是否已经显示图标变灰
         */
        if (favoriteProductLogic.getFavoriteProductCountById(mProductId) > 0) {
            // 更新最新状態
            setAddFavoriteStatus();
        }
        // A null product triggers a fetch; otherwise the held product is replayed through
        // productIDataLaunch with command 0 and takes the normal rendering path. productInfo
        // survives onStop, so a restarted screen redraws at once while onResume also fetches
        // again.
        if (productInfo == null) {
            new GetProductThread().start();
        } else {
            ResponseInfo responseInfo = new ResponseInfo();
            responseInfo.setCommandType(0);
            responseInfo.setData(productInfo);
            productIDataLaunch.launchData(responseInfo);
        }

        // 添加GoogleアナリティクスDATA，情報によって商品ID追加。
        String pName = mProductId;
        // Example: id "345" with feature title "Spring" gives
        // "/Feature/FeatureProductList/345,Spring/"; with no title,
        // "/Feature/FeatureProductList/345/".
        if (mFeatureTitleJP != null && mFeatureTitleJP.length() != 0) {
            pName += "," + mFeatureTitleJP;
        }
        gaName = String.format("/Feature/FeatureProductList/%s/", pName);
        tracker(gaName);

    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        // This id can be replaced again by initParams, which runs later in onStart when a
        // PRODUCTID or PUSH extra is present.
        if (getIntent().hasExtra("targetId")){
            mProductId = intent.getStringExtra("targetId");
        }

        /** 商品 **/
        Map<Integer, String> customDimensionMap = new HashMap<>();
        // The user id goes under custom dimension key 40 only when CommonUtil.isNumericZidai
        // accepts it.
        if (PropertyUtils.getUserInfo(this) != null && CommonUtil.isNumericZidai(PropertyUtils.getUserInfo(this).getUserID())) {
            customDimensionMap.put(40, PropertyUtils.getUserInfo(this).getUserID());
        }
        trackerCustomDimension("/Product/", customDimensionMap);

        productDetailTitle.setTitle(getString(R.string.product_detail_title));
        if (intent.hasExtra("PRODUCTFLAG")) {
            // 人気度のフラグ
            if (intent.getStringExtra("PRODUCTFLAG").equals("1")) {
                productDetailTitle.setTitle(getString(R.string.popularity_product_detail_title));
            }
        }
        productDetailTitle.setBackButton();
        productDetailTitle.setShareButton();
        productDetailTitle.setListener(listener);
        // An empty shopId shows the top shop-list row and hides the shop comment block; a
        // non-empty one does the reverse.
        if (shopId.isEmpty()) {
            shopListTop.setVisibility(View.VISIBLE);
            shopCommentLLT.setVisibility(View.GONE);
        } else {
            shopListTop.setVisibility(View.GONE);
            shopCommentLLT.setVisibility(View.VISIBLE);
        }

        if (getIntent().hasExtra("favoriteFlag")) {
            favoriteFlag = getIntent().getStringExtra("favoriteFlag");
        }

        kjb = CommonUtil.makeKJBitmap(aty);
        loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.load_image);


        jnb.setOnNavigationItemListener(new com.raltavan.view.navigation.listener.OnNavigationItemListener() {
            @Override
            public void onPostClicked(String ga_label) {
                // Used if a navigation item is tapped before onStart has built gaName.
                if(gaName == null)
                {
                    gaName = String.format("/Feature/FeatureProductList/%s/",mProductId);
                }
                trackerEvent(ga_label, "tap",gaName);
            }
        });
        jnb.setOnOpenNavigationListener(() ->
                trackerEvent("detailProduct_movefooter","tap",productInfo.getProductId() +","+productInfo.getProductName())


        );

        jnb.setOnSpecialItemClickListener(new NavigationItemView.OnSpecialItemClickListener()
        {
            @Override
            public void toQRClicked()
            {
                trackerEventByTap("movefooter_scan", null);
            }

            @Override
            public void toCloakClicked()
            {
            }
        });

        // initCommentListView must come first because it creates mCommentLogic, which
        // loadCommentData in onStart uses. The empty-state call shows the no-comment text until
        // comments arrive.
        initCommentListView();
        initSeeMoreAndNoComment(false,true);
        initBtnPublishComment();
        initBtnWantBuy();
        initBtnBought();
        initScrollView();
    }

    private void initScrollView() {
        // The navigation button's background is dimmed to alpha 20 while the content scrolls and
        // restored to 255 when scrolling stops.
        ScrollViewListener scrollViewlistener = new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // 滑动过程中透明度变化
                jnb.getBackground().setAlpha(20);
            }

            @Override
            public void onScrollStop(ScrollView scrollView) {

                // 静止时透明度变化
                jnb.getBackground().setAlpha(255);


            }
        };
        scrollView.setScrollViewListener(scrollViewlistener);
    }

    /**
     * タイトルバー
     */
    private TitleBarView.TitleBarListener listener = new TitleBarView.TitleBarListener() {
        @Override
        public void onClickBackButton() {

        }

        /**
         * 分享
         */
        @Override
        public void onClickShareButton() {
            // Without shop context the share text uses variant 1 with no shop data and sets the
            // target id; with shop context it uses shopInfo and variant 0. A null product shares
            // nothing.
            if (shopId.isEmpty() && shopInfo == null) {
                if (productInfo != null){
                    MyNaviOnekeyShare oks = new MyNaviOnekeyShare();

                    oks.setmShareMailTitle(ShareTextUtils.getProductMailTitle(aty));
                    oks.setmShareMailText(ShareTextUtils.getProductMailContent(aty, productInfo, null, 1));

                    oks.setmShareSnsTitle(ShareTextUtils.getProductSnsTitle(aty));
                    oks.setmShareSnsText(ShareTextUtils.getProductSnsContent(aty, productInfo, null, 1));

                    //分享的目标ID
                    oks.setTargetID(String.valueOf(productInfo.getProductId()));
                    // The image is attached only when imageDownloadState is 1 and a path exists;
                    // otherwise only text is shared.
                    if (imageDownloadState == 1){
                        if(!TextUtils.isEmpty(imageLocationPath)){
                            oks.setImagePath(imageLocationPath);
                        }
                    }
                    oks.showShare(ProductDetailActivity.this);
                }
            } else {
                if (productInfo != null){
                    MyNaviOnekeyShare oks = new MyNaviOnekeyShare();
                    oks.setmShareMailTitle(ShareTextUtils.getProductMailTitle(aty));
                    oks.setmShareMailText(ShareTextUtils.getProductMailContent(aty, productInfo, shopInfo,0));

                    oks.setmShareSnsTitle(ShareTextUtils.getProductSnsTitle(aty));
                    oks.setmShareSnsText(ShareTextUtils.getProductSnsContent(aty,productInfo,shopInfo,0));

                    if (imageDownloadState == 1){
                        if(!TextUtils.isEmpty(imageLocationPath)){
                            oks.setImagePath(imageLocationPath);
                        }
                    }
                    oks.showShare(ProductDetailActivity.this);
                }
            }
            if (productInfo != null) {
                trackerEvent("detailProduct_sns","share",productInfo.getProductId() +","+productInfo.getProductName());
            }
        }

        @Override
        public void onClickSaveButton() {
        }

        @Override
        public void onClickTextViewButton() {
        }
    };

    /***
     * こちらは、点击连接图标，打开连接的事件
     */
    private View.OnClickListener linkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the URL from the bound productUrlText field, which SetProductInfo fills for
            // products that have a URL.
            String url;
            if(productUrlText != null && productUrlText.getText()!=null){
                url = productUrlText.getText().toString();
            }else{
                return;
            }
            Intent intent = new Intent();
            intent.setClass(aty, CommonWebViewActivity.class);
            intent.putExtra("WebURL", url);
            // The web screen receives one GAModel with screen "/Webview/Product/" and params
            // product id, name and URL, with "" for a null name or empty URL, in the form this
            // class's onCreate also reads.
            GAModel model = new GAModel();
            model.setScreenName("/Webview/Product/");
            ArrayList<String> params = new ArrayList<>();
            params.add(String.valueOf(productInfo.getProductId()));
            params.add(productInfo.getProductName() == null ? "" : productInfo.getProductName());
            params.add(TextUtils.isEmpty(url) ? "" : url);
            model.setParams(params);
            ArrayList<GAModel> gaModels = new ArrayList<>();
            gaModels.add(model);
            intent.putParcelableArrayListExtra(GAModel.class.getSimpleName(),gaModels);
            ActivityUtils.skipActivity(aty, intent);
        }
    };

    /**
     * Fills every section from one product; each optional field hides its two rows when null or
     * empty. The maker name getters are called with equals and must not return null.
     */
    private void SetProductInfo(Product paramProduct) {
        ((TextView) findViewById(R.id.productNameCH)).setText(paramProduct.getProductName());
        ((TextView) findViewById(R.id.productNameJP)).setText(paramProduct.getProductNameJP());

        String devider = "/";
        TextView makerName = (TextView) findViewById(R.id.makerName);
        String makerNameText="";
        // Maker name example: "Acme" and "アクメ" give "Acme/アクメ"; only one non-empty gives that one;
        // both empty gives "".
        if(!paramProduct.getMakerName().equals("") && !paramProduct.getMakerNameJP().equals("")){
            makerNameText = paramProduct.getMakerName()+devider+paramProduct.getMakerNameJP();
        }else if(!paramProduct.getMakerName().equals("")){
            makerNameText = paramProduct.getMakerName();
        }else if(!paramProduct.getMakerNameJP().equals("")){
            makerNameText = paramProduct.getMakerNameJP();
        }
        makerName.setText(makerNameText);

        /**
         * 获取商品图片,并且将不为空的图片整理放置在 集合 list中 利用ViewPager加载图片
         */
        if (list!=null&&list.size()>0)
        {
            // Clears views from an earlier call so reloads do not duplicate gallery pages.
            list.removeAll(list);
        }
        // Reads getProductImage1 to getProductImage10 and their caption getters by reflection; a
        // missing getter or a failed call gives an empty URL, and that index adds no page.
        for (int i = 1; i <= 10; i++) {
            String mImageUrlJP = "";
            String productCaption = "";
            try {
                Method imageUrlMethod = paramProduct.getClass().getMethod("getProductImage" + i);
                mImageUrlJP = (String) imageUrlMethod.invoke(paramProduct);

                Method productCaptionMethod = paramProduct.getClass().getMethod("getProductImageCaption" + i);
                productCaption = (String) productCaptionMethod.invoke(paramProduct);

                Log.d(ProductDetailActivity.class.getSimpleName(),"productCaption == " +productCaption);

                listSmallTitle.add(productCaption);
            } catch (Exception e) {
                mImageUrlJP = "";
                productCaption = "";
            }
            if (mImageUrlJP != null && !mImageUrlJP.isEmpty()) {
                RelativeLayout product_item_layout = (RelativeLayout) LayoutInflater.from(aty).inflate(R.layout.product_item_layout, null);
                ImageView productHttpUtils = (ImageView) product_item_layout.findViewById(R.id.productImg);
                kjb.display(productHttpUtils, mImageUrlJP, loadingBitmap, true);
                // The image width is the placeholder width and its height three quarters of it;
                // for example 480 gives 360.
                productHttpUtils.getLayoutParams().width = loadingBitmap.getWidth();
                productHttpUtils.getLayoutParams().height = loadingBitmap.getWidth() * 3 / 4;
                TextView productImageCaption = (TextView) product_item_layout.findViewById(R.id.productCaption);
                productImageCaption.setText(productCaption);

                FrameLayout.LayoutParams p2 = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
                // 画面高さ調整
                p2.height = productHttpUtils.getLayoutParams().height + (ScreenUtils.dp2px(this, 16.0F) + 80);
                viewPager.setLayoutParams(p2);

                list.add(product_item_layout);
            }
        }

        // With at least one image the dots and adapter are set up; with none the whole gallery is
        // hidden.
        if (list.size() > 0) {
            // 动态添加指示器点
            initGalleryPoint(list.size());

            pagerAdapter = new PagerAdapter() {

                @Override
                public boolean isViewFromObject(View arg0, Object arg1) {
                    return arg0 == arg1;
                }

                @Override
                public int getCount() {
                    return list.size();
                }

                @Override
                public void destroyItem(ViewGroup container, int position,
                                        Object object) {
                }

                // destroyItem keeps pages attached, so a page view may still be in the container;
                // removing it before addView keeps a second addView from failing because the view
                // already has a parent.
                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    if (null != container) {
                        container.removeView(list.get(position));
                    }
                    container.addView(list.get(position));
                    return list.get(position);
                }
            };

            viewPager.setAdapter(pagerAdapter);

            // Asks the parent scroll view not to intercept touches, so horizontal swipes reach the
            // pager.
            viewPager.requestDisallowInterceptTouchEvent(true);

            // 为viewPager添加事件监听
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // 当viewPager某个view被选中时
                public void onPageSelected(int arg0) {
                    // 改变指示器点的图片
                    changePointView(arg0);
                    // On page change the dot highlight moves and the caption is refreshed from
                    // listSmallTitle at the same index.
                    RelativeLayout repos = (RelativeLayout) list.get(arg0);
                    TextView t = (TextView) repos.findViewById(R.id.productCaption);
                    t.setText(listSmallTitle.get(arg0));

                }

                // 当viewPager动画更改时
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        } else {
            rl_productImage.setVisibility(View.GONE);
        }
        // 快讯
        ((TextView) findViewById(R.id.catchCopy)).setText(paramProduct
                .getAdvertisingSlogan());
        // 商品説明
        ((TextView) findViewById(R.id.productSpec)).setText(paramProduct
                .getProductSpec());
        /**
         * 商品 价格与商品详细
         */
        TextView productPriceText = (TextView) findViewById(R.id.productPriceText);
        TextView tv_goods_detail = (TextView) findViewById(R.id.tv_goods_detail);
        TextView tv_cmt = (TextView) findViewById(R.id.tv_cmt);
        // This color container is also handled by the color section below, which runs later and
        // decides its final visibility.
        LinearLayout ll_productColor = (LinearLayout) findViewById(R.id.ll_productColor);
        LinearLayout tr_productPrice = (LinearLayout) findViewById(R.id.tr_productPrice);
        String productPrice = paramProduct.getProductPrice();
        if (productPrice == null || productPrice.length() == 0) {
            ll_productColor.setVisibility(View.GONE);
            tr_productPrice.setVisibility(View.GONE);
        } else {
            productPriceText.setText(productPrice);
            ll_productColor.setVisibility(View.VISIBLE);
            tr_productPrice.setVisibility(View.VISIBLE);
            Button btn_currency_exchange = (Button) findViewById(R.id.tr_btn_product_detail_ce);

            boolean isNumber = false;
            // Java's \d matches only ASCII digits, so full-width digits are checked separately.
            // Any digit of either kind shows the currency button: "1,200" and "１２００" show it, text
            // with no digits hides it.
            String[] PRAGMAS = {"０","１","２","３","４","５","６","７","８","９"};
            String num="\\d+";
            Pattern p = Pattern.compile(".*" + num + ".*");
            Matcher m = p.matcher(productPrice);
            boolean b = false;

            for (int j=0;j<=9;j++){
                if (productPrice.contains(PRAGMAS[j])){
                    b = true;
                    break;
                }
            }
            if (m.matches() || b){
                isNumber = true;
            }
            if (!isNumber){
                btn_currency_exchange.setVisibility(View.GONE);
            } else {
                btn_currency_exchange.setVisibility(View.VISIBLE);
            }


            btn_currency_exchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(ProductDetailActivity.this, CurrencyExchangeActivity.class);
                    // The currency screen is opened with MONEY "0", not with the product's price.
                    intent.putExtra("MONEY", "0");
                    startActivity(intent);
                }
            });
        }
        // 商品色
        TextView productColorText = (TextView) findViewById(R.id.productColorText);
        LinearLayout ll_color = (LinearLayout) findViewById(R.id.ll_productColor);
        LinearLayout tr_color = (LinearLayout) findViewById(R.id.tr_productColor);
        String productColor = paramProduct.getProductColor();
        if (productColor == null || productColor.length() == 0) {
            ll_color.setVisibility(View.GONE);
            tr_color.setVisibility(View.GONE);
        } else {
            productColorText.setText(productColor);
            ll_color.setVisibility(View.VISIBLE);
            tr_color.setVisibility(View.VISIBLE);
        }

        // 商品size
        TextView productSizeText = (TextView) findViewById(R.id.productSizeText);
        LinearLayout ll_size = (LinearLayout) findViewById(R.id.ll_productSize);
        LinearLayout tr_size = (LinearLayout) findViewById(R.id.tr_productSize);
        String productSize = paramProduct.getProductSize();
        if (productSize == null || productSize.length() == 0) {
            ll_size.setVisibility(View.GONE);
            tr_size.setVisibility(View.GONE);
        } else {
            productSizeText.setText(productSize);
            ll_size.setVisibility(View.VISIBLE);
            tr_size.setVisibility(View.VISIBLE);
        }
        // 商品重量
        TextView productWeightText = (TextView) findViewById(R.id.productWeightText);
        LinearLayout ll_weight = (LinearLayout) findViewById(R.id.ll_productWeight);
        LinearLayout tr_weight = (LinearLayout) findViewById(R.id.tr_productWeight);
        String productWeight = paramProduct.getProductWeight();
        if (productWeight == null || productWeight.length() == 0) {
            ll_weight.setVisibility(View.GONE);
            tr_weight.setVisibility(View.GONE);
        } else {
            productWeightText.setText(productWeight);
            ll_weight.setVisibility(View.VISIBLE);
            tr_weight.setVisibility(View.VISIBLE);
        }
        //商品數量
        TextView productAmountText = (TextView) findViewById(R.id.productAmountText);
        LinearLayout ll_amount = (LinearLayout) findViewById(R.id.ll_productAmount);
        LinearLayout tr_amount = (LinearLayout) findViewById(R.id.tr_productAmount);
        String productAmount = paramProduct.getProductAmount();
        if (productAmount == null || productAmount.length() == 0) {
            ll_amount.setVisibility(View.GONE);
            tr_amount.setVisibility(View.GONE);
        } else {
            productAmountText.setText(productAmount);
            ll_amount.setVisibility(View.VISIBLE);
            tr_amount.setVisibility(View.VISIBLE);
        }
        // 商品材質
        TextView productMaterialText = (TextView) findViewById(R.id.productMaterialText);
        LinearLayout ll_material = (LinearLayout) findViewById(R.id.ll_productMaterial);
        LinearLayout tr_material = (LinearLayout) findViewById(R.id.tr_productMaterial);
        String productMaterial = paramProduct.getProductMaterial();
        if (productMaterial == null || productMaterial.length() == 0) {
            ll_material.setVisibility(View.GONE);
            tr_material.setVisibility(View.GONE);
        } else {
            productMaterialText.setText(productMaterial);
            ll_material.setVisibility(View.VISIBLE);
            tr_material.setVisibility(View.VISIBLE);
        }
        // 商品製造地
        TextView productPlaceOfOrigin = (TextView) findViewById(R.id.productPlaceOfOriginText);
        LinearLayout ll_place_of_origin = (LinearLayout) findViewById(R.id.ll_productPlaceOfOrigin);
        LinearLayout tr_place_of_origin = (LinearLayout) findViewById(R.id.tr_productPlaceOfOrigin);
        String productPlace = paramProduct.getProductPlaceOfOrigin();
        if (productPlace == null || productPlace.length() == 0) {
            ll_place_of_origin.setVisibility(View.GONE);
            tr_place_of_origin.setVisibility(View.GONE);
        } else {
            productPlaceOfOrigin.setText(productPlace);
            ll_place_of_origin.setVisibility(View.VISIBLE);
            tr_place_of_origin.setVisibility(View.VISIBLE);
        }
        // 商品保存賞味期間
        TextView productRetentionPeriod = (TextView) findViewById(R.id.productRetentionPeriodText);
        LinearLayout ll_retention_period = (LinearLayout) findViewById(R.id.ll_productRetentionPeriod);
        LinearLayout tr_retention_period = (LinearLayout) findViewById(R.id.tr_productRetentionPeriod);
        String retentionPeriod = paramProduct.getProductRetentionPeriod();
        if (retentionPeriod == null || retentionPeriod.length() == 0) {
            ll_retention_period.setVisibility(View.GONE);
            tr_retention_period.setVisibility(View.GONE);
        } else {
            productRetentionPeriod.setText(retentionPeriod);
            ll_retention_period.setVisibility(View.VISIBLE);
            tr_retention_period.setVisibility(View.VISIBLE);
        }
        // 商品型番
        TextView productModelNumberText = (TextView) findViewById(R.id.productModelNumberText);
        LinearLayout ll_model_number = (LinearLayout) findViewById(R.id.ll_productModelNumber);
        LinearLayout tr_model_number = (LinearLayout) findViewById(R.id.tr_productModelNumber);
        String productModelNumber = paramProduct.getProductModelNumber();
        if (productModelNumber == null || productModelNumber.length() == 0) {
            ll_model_number.setVisibility(View.GONE);
            tr_model_number.setVisibility(View.GONE);
        } else {
            productModelNumberText.setText(productModelNumber);
            ll_model_number.setVisibility(View.VISIBLE);
            tr_model_number.setVisibility(View.VISIBLE);
        }
        // 製造商品對象
        TextView productTarget = (TextView) findViewById(R.id.productTargetText);
        LinearLayout ll_target = (LinearLayout) findViewById(R.id.ll_productTarget);
        LinearLayout tr_target = (LinearLayout) findViewById(R.id.tr_productTarget);
        String productTarget2 = paramProduct.getProductTarget();
        if (productTarget2 == null || productTarget2.length() == 0) {
            ll_target.setVisibility(View.GONE);
            tr_target.setVisibility(View.GONE);
        } else {
            productTarget.setText(productTarget2);
            ll_target.setVisibility(View.VISIBLE);
            tr_target.setVisibility(View.VISIBLE);
        }
        // 商品カテゴリ
        TextView productCategory = (TextView) findViewById(R.id.productCategoryText);
        LinearLayout ll_category = (LinearLayout) findViewById(R.id.ll_productCategory);
        LinearLayout tr_category = (LinearLayout) findViewById(R.id.tr_productCategory);

        String productCategoryStep3 = paramProduct.getProductCategoryStep3Names();
        String productCategoryStep2 = paramProduct.getProductCategoryStep2Names();
        String productCategoryStep1 = paramProduct.getProductCategoryStep1Names();

        // Each category level is a comma-separated string split into a list; the three name
        // getters must not return null.
        List<String> productCategoryStep3List = Arrays.asList(productCategoryStep3.split(","));
        List<String> productCategoryStep2List = Arrays.asList(productCategoryStep2.split(","));
        List<String> productCategoryStep1List = Arrays.asList(productCategoryStep1.split(","));

        List<String> productCategoryAllList = new ArrayList<String>();
        List<String> productCategoryStep3Isfit = new ArrayList<String>();
        List<String> productCategoryStep2Isfit = new ArrayList<String>();
        List<String> productCategoryStep12List = CommonUtil.getFinalList(productCategoryStep1List,productCategoryStep2List);
        List<String> productCategoryStep123List = CommonUtil.getFinalList(productCategoryStep12List,productCategoryStep3List);


        // For each index, a different step123 value is joined to step12 as "step12-step123", for
        // example "Food-Tea"; equal values are added once. The step12 list must be at least as
        // long as step123.
        for (int j = 0 ; j < productCategoryStep123List.size() ; j++)
        {
            if(!productCategoryStep123List.get(j).equals(productCategoryStep12List.get(j)))
            {
                productCategoryAllList.add(productCategoryStep12List.get(j)+ "-" + productCategoryStep123List.get(j));
            }else{
                productCategoryAllList.add(productCategoryStep123List.get(j));
            }
        }
        // Duplicates are removed with the first order kept, then joined with the sep string; an
        // empty result hides the category rows.
        productCategoryAllList = CommonUtil.removeDuplicateWithOrder(productCategoryAllList);

        String productCategory2 = CommonUtil.listToString (productCategoryAllList,getString(R.string.sep));

        productCategory.setText(productCategory2);
        if (productCategory2 == null || productCategory2.isEmpty()) {
            ll_category.setVisibility(View.GONE);
            tr_category.setVisibility(View.GONE);
        } else {
            ll_category.setVisibility(View.VISIBLE);
            tr_category.setVisibility(View.VISIBLE);
        }
        // 商品スペシャル
        TextView productSpecialText = (TextView) findViewById(R.id.productSpecialText);
        LinearLayout ll_special = (LinearLayout) findViewById(R.id.ll_productSpecial);
        LinearLayout tr_special = (LinearLayout) findViewById(R.id.tr_productSpecial);
        String productSpecial = paramProduct.getProductSpecial();
        if (productSpecial == null || productSpecial.length() == 0) {
            ll_special.setVisibility(View.GONE);
            tr_special.setVisibility(View.GONE);
        } else {
            productSpecialText.setText(productSpecial);
            ll_special.setVisibility(View.VISIBLE);
            tr_special.setVisibility(View.VISIBLE);
        }
        // 商品 商品详细
        TextView productUrlText = (TextView) findViewById(R.id.productUrlText);
        ImageButton productUrlBtn = (ImageButton) findViewById(R.id.productUrlBtn);
        LinearLayout ll_url = (LinearLayout) findViewById(R.id.ll_productUrl);
        LinearLayout tr_url = (LinearLayout) findViewById(R.id.tr_productUrl);
        String productUrl = paramProduct.getProductUrl();
        if (productUrl == null || productUrl.isEmpty()) {
            ll_url.setVisibility(View.GONE);
            tr_url.setVisibility(View.GONE);
            /**小修改商品详细 为空隐藏 连接 及 文字之前的空白**/
            LinearLayout productDetail = (LinearLayout) findViewById(R.id.ll_productDetail);
            productDetail.setVisibility(View.GONE);
        } else {
            productSpecialText.setText(productSpecial);
            ll_url.setVisibility(View.VISIBLE);
            tr_url.setVisibility(View.VISIBLE);

            productUrlText.setText(productUrl);
            // Both the URL text and the button open the URL through linkListener.
            productUrlText.setOnClickListener(linkListener);
            productUrlBtn.setOnClickListener(linkListener);
        }

        // 店舗推薦コメント
        if (commentLayout == null) {
            commentLayout = (LinearLayout) findViewById(R.id.ll_shopComment);
        }
        TextView shopCommentText = (TextView) findViewById(R.id.shopCommentText);
        String shopComment = paramProduct.getShopComment();
        if (shopComment == null || shopComment.length() == 0) {
            commentLayout.setVisibility(View.GONE);
            shopCommentText.setVisibility(View.GONE);
        } else {
            shopCommentText.setText(shopComment);
            commentLayout.setVisibility(View.VISIBLE);
            shopCommentText.setVisibility(View.VISIBLE);
        }
        // shopListBtn状態
        //判断店铺列表按钮の表示非表示 idによって
        if (paramProduct.getShowBtnFlag() != null && (String.valueOf(1).equals(paramProduct.getShowBtnFlag()))) {
            shopListBtnTop.setVisibility(View.VISIBLE);
        } else {
            shopListBtnTop.setVisibility(View.GONE);
        }
    }


    /**
     * Adds one dot per image, the first highlighted; one image or none hides the container. Dots
     * are appended, so clearContent must empty the container before the next call.
     */
    private void initGalleryPoint(int size) {
        LinearLayout linear1 = (LinearLayout) findViewById(R.id.gallery_point_linear);

        if (size <= 1) {
            linear1.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < size; i++) {
                ImageView point = new ImageView(this);

                if (i == 0) {
                    point.setBackgroundResource(R.drawable.feature_point_cur);
                } else {
                    point.setBackgroundResource(R.drawable.feature_point);
                }

                linear1.addView(point);
            }
        }
    }

    /**
     * Removes the dots and pager pages and drops the adapter so the next SetProductInfo builds the
     * gallery from scratch.
     */
    private void clearContent()
    {
        LinearLayout linear1 = (LinearLayout) findViewById(R.id.gallery_point_linear);
        if ( linear1.getChildCount() > 0 )
        {
            linear1.removeAllViews();
        }
        if ( viewPager != null && viewPager.getChildCount() > 0 )
        {
            viewPager.removeAllViews();
        }
        if (pagerAdapter != null)
        {
            pagerAdapter = null;
        }
    }

    @Override
    protected void onStop()
    {
        // Resetting the flags makes the next onStart's requests dismiss the dialog only after they
        // finish again.
        clearContent();
        isProductLoadComplete = false;
        isCommentLoadComplete = false;
        isSameProuductLoadComplete = false;
        super.onStop();
    }

    private void changePointView(int arg0) {
        LinearLayout linear1 = (LinearLayout) findViewById(R.id.gallery_point_linear);
        // The highlight moves only when both dots exist, and positon is updated only then.
        View childAt = linear1.getChildAt(positon);
        View childAt2 = linear1.getChildAt(arg0);
        if(childAt!=null&&childAt2!=null)
        {
            ImageView view1 = (ImageView) childAt;
            ImageView view2 = (ImageView) childAt2;
            view1.setBackgroundResource(R.drawable.feature_point);
            view2.setBackgroundResource(R.drawable.feature_point_cur);
            positon = arg0;
        }

    }

    public String renCount(long countLike, Context context) {
        // Counts above 9999 use CommonUtil.getCountByMillionUnit with the wan_ren suffix; smaller
        // counts print as is with the ren suffix.
        if (countLike > 9999) {
            return CommonUtil.getCountByMillionUnit(countLike) + context.getResources().getString(R.string.wan_ren);
        } else {
            return countLike + context.getResources().getString(R.string.ren);
        }
    }

    public int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncation rounds to nearest for positive values; for example 14 sp at
        // scale 2.0 gives 28.5, truncated to 28.
        return (int) (spValue * fontScale + 0.5f);
    }

}
