/*
 * Help and feedback menu: three click-bound rows open the FAQ screen, the usage instructions in a
 * web view, or the QR usage screen, all dispatched from widgetClick.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltavan.R;
import com.raltavan.app.App;
import com.raltavan.views.TitleBarView;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 帮助与反馈
 */
public class HelpAndFeedbackActivity extends RaltavanBaseActivity {

    @BindView(id = R.id.help_and_feedback_title)
    private TitleBarView title;
    // 常见问题
    @BindView(click = true, id = R.id.common_problem)
    private LinearLayout commonProblem;
    // 使用说明
    @BindView(click = true, id = R.id.mine_use)
    private LinearLayout mineUse;
    // qr说明
    @BindView(click = true, id = R.id.mineinfo_qr_desc)
    private LinearLayout mLlQrDesc;

    private RelativeLayout mineAttriComplation;

    /**
     * 绘制布局
     */
    @Override
    protected void setContent() {
        setContentView(R.layout.activity_help_and_feedback);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        // The title comes from resources and gets a back button.
        title.setTitle(getString(R.string.help_and_feedback));
        title.setBackButton();
    }

    /**
     * 各种点击事件
     */
    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        // Dispatches on the id of the three click-bound rows; any other id falls to default and
        // does nothing.
        switch (view.getId()) {
            case R.id.common_problem:
                Intent it = new Intent(aty, FAQActivity.class);
                ActivityUtils.skipActivity(aty, it);
                break;
            case R.id.mine_use:
                Intent useIntent = new Intent(HelpAndFeedbackActivity.this,
                        CommonWebViewActivity.class);
                // App.IS_SIMPLIFIED picks one of two instruction pages. The choice goes to
                // CommonWebViewActivity as WebURL, with the info_use string as WebURLName.
                String url = App.IS_SIMPLIFIED ? "http://app.travelguide.example/instructions/index-cn.html"
                        : "http://app.travelguide.example/instructions/index-tw.html";
                useIntent.putExtra("WebURL", url);
                useIntent.putExtra("WebURLName", this.getResources()
                        .getString(R.string.info_use));
                ActivityUtils.skipActivity(aty, useIntent);
                break;
            case R.id.mineinfo_qr_desc:
                Intent intent = new Intent(aty, QRUsageMethodActivity.class);
                ActivityUtils.skipActivity(aty, intent);
                break;

            default:
                break;
        }

    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

}
