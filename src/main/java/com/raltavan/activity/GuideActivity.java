/*
 * Runs the first-use tutorial: a ViewPager over five images. A skip button shows on every page but
 * the last, and an enter button shows on the last. Either button sends a property registration
 * (token, market flag, app id) through PropertyRegisterLogic on a worker thread. The IDataLaunch
 * callbacks turn the outcome into a message for mHandler. On success, mHandler records that first
 * use is done, opens MainActivity with the returned token and finishes; on failure, it shows a
 * toast.
 */
package com.raltavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.appsflyer.AppsFlyerLib;
import com.raltavan.R;
import com.raltavan.api.model.Property;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.RaltavanBaseLogic;
import com.raltavan.logic.PropertyRegisterLogic;
import com.raltavan.utils.SharedPreferencesUtil;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.LoadingView;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 欢迎界面
 */
public class GuideActivity extends RaltavanBaseActivity implements ViewPager.OnPageChangeListener, IDataLaunch {

    /**
     * Success code for mHandler. It differs from the failure code 1 and from 0, which is the what
     * value of a freshly obtained message.
     */
    private final int UPLOAD_DATA_SUCESS = 0x00000004;
    @BindView(id = R.id.guide_viewPager)
    private ViewPager viewPager;
    @BindView(id = R.id.guide_viewGroup)
    private LinearLayout group;

    @BindView(id = R.id.pass_btn)
    private Button pass_btn;
    /**
     * Shown only on the last page; its click listener is set in onPageSelected.
     */
    @BindView(id = R.id.property_enter_btn, click = false)
    private View property_enter_btn;

    private ImageView[] mImageViews;
    // 引导图片资源
    private int[] imgIdArray;
    /**
     * Static reference to the latest GuideActivity, set in initData.
     */
    public static Activity instance = null;

    // 属性登录逻辑
    private PropertyRegisterLogic reaisterLogic;
    private LoadingView loading;
    private String token;

    @Override
    protected void setContent() {
        setContentView(R.layout.guide_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        instance = this;

        reaisterLogic = new PropertyRegisterLogic(this);
        loading = new LoadingView(aty);
        // 载入引导图片
        imgIdArray = new int[]{R.drawable.view_page_1,
                R.drawable.view_page_2, R.drawable.view_page_3,
                R.drawable.view_page_4, R.drawable.view_page_5};

        // 将图片装载到数组中
        mImageViews = new ImageView[imgIdArray.length];
        // One ImageView per drawable. Each is built once and reused by MyAdapter for the life of
        // the activity.
        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setAdjustViewBounds(true);
            mImageViews[i] = imageView;
            imageView.setBackgroundResource(imgIdArray[i]);

        }

        // 设置Adapter
        viewPager.setAdapter(new MyAdapter());
        // 设置监听，主要是切换按钮的显示
        viewPager.setOnPageChangeListener(this);
        // 设置ViewPager的默认项
        viewPager.setCurrentItem(0);

        // 跳过监听
        pass_btn.setOnClickListener(v -> next());
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // With five images, position 4 shows the enter button and hides skip; any other position
        // does the reverse, so paging back from the last page restores skip.
        if (position == (mImageViews.length - 1)) {
            property_enter_btn.setVisibility(View.VISIBLE);
            // The listener is set again on each visit to the last page and replaces the previous
            // one.
            property_enter_btn.setOnClickListener(v -> next());
            pass_btn.setVisibility(View.GONE);
        } else {
            property_enter_btn.setVisibility(View.GONE);
            pass_btn.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 上传属性信息
     */
    private void next() {

        // The token comes from the App instance and the market flag from a string resource, so the
        // flag follows the build's resources.
        Property property = new Property();
        App app = (App) aty.getApplication();
        property.setToken(app.getToken());
        property.setMarketFlag(getString(R.string.market_flag));
        property.setAppId(App.getInstance().getAppId());

        new UploadData(property, RaltavanBaseLogic.ACTION.PROPERTY_REGISTER).start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // GA
        tracker("/Tutorial/");

    }

    /**
     * 指引图适配器
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViews.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by the ImageView itself, which instantiateItem returns.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * Adds the prebuilt view for this position and returns it as the page key. destroyItem
         * removes that same view, so a view is attached to the pager at most once at a time.
         */
        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(mImageViews[position], 0);
            return mImageViews[position];
        }

    }

    /*****************
     * 上传属性数据
     *******************/
    private class UploadData extends Thread {
        private Property property;
        private RaltavanBaseLogic.ACTION action;

        public UploadData(Property property, RaltavanBaseLogic.ACTION action) {
            this.property = property;
            this.action = action;
        }

        @Override
        public void run() {
            // Performs the registration on this worker thread, off the main thread.
            reaisterLogic.UploadDate(property, action);
        }
    }

    @Override
    public void launchData(ResponseInfo info) {
        Message message = mHandler.obtainMessage();
        // Only PROPERTY_REGISTER responses set a code. Any other command posts a message with what
        // 0, and mHandler then only closes the loading view.
        if (info.getCommandType().equals(RaltavanBaseLogic.ACTION.PROPERTY_REGISTER)) {
            // Kept in a field because mHandler later passes it to MainActivity as setting_token.
            token = (String) info.getData();
            // A null or empty token counts as failure and leads to the AE0005 toast.
            if (token != null && !token.isEmpty()) {
                message.what = UPLOAD_DATA_SUCESS;
            } else {
                message.what = 1;
            }
        }
        message.sendToTarget();
    }

    @Override
    public void launchNoData() {

    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    public void launchDataError(ErrorInfo error) {
        Message message = mHandler.obtainMessage();
        message.obj = error;
        // As in launchData, only PROPERTY_REGISTER errors get the failure code; other commands
        // post what 0.
        if (error.getCommandType().equals(RaltavanBaseLogic.ACTION.PROPERTY_REGISTER)) {
            message.what = 1;
        }
        message.sendToTarget();
    }

    /**
     * Created on the main thread, so the toast, the preference write and the activity switch all
     * happen there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    new ToastUtils(aty)
                            .show(R.string.AE0005);
                    break;
                case UPLOAD_DATA_SUCESS:
                    // 记录已运行一次
                    SharedPreferencesUtil.saveToFile(getBaseContext(),
                            "isFirstUse", "no");
                    Intent i = new Intent(GuideActivity.this, MainActivity.class);
                    i.putExtra("setting_token", token);
                    startActivity(i);
                    finish();

                    // Tracking starts only after a successful registration.
                    AppsFlyerLib.getInstance().startTracking(App.getInstance());

                    break;
            }
            // Closes the loading view for every message code, including unhandled ones.
            if (loading != null)
                loading.dismiss();

        }
    };

}
