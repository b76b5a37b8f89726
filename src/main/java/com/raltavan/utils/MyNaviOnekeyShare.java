/*
 * Configures and opens a one-key share dialog. The setters store separate mail and SNS titles and
 * texts plus a target id, and showShare applies them before showing the dialog. A per-platform
 * callback swaps in the mail text for Email, adjusts the WeChat and Facebook parameters and
 * reports a screen view. A listener then reports a social hit with the target id when a share
 * completes or fails. Call the setters before showShare, because both it and the callbacks read
 * these fields.
 */
package com.raltavan.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.raltavan.R;
import com.raltavan.app.App;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * 独自OneKeyShare
 *
 */
public class MyNaviOnekeyShare extends OnekeyShare {

    /** 邮件份享文案（标题） */
    private String mShareMailTitle;
    /** 邮件份享文案（正文） */
    private String mShareMailText;
    /** SNS份享文案（标题） */
    private String mShareSnsTitle;
    /** SNS份享文案（正文） */
    private String mShareSnsText;
    /** 份享目的ID */
    private String mTargetID;

    /**
     * 邮件分享
     * @param mShareMailTitle
     */
    public void setmShareMailTitle(String mShareMailTitle) {
        this.mShareMailTitle = mShareMailTitle;
    }

    /**
     * 邮件分享
     * @param mShareMailText
     */
    public void setmShareMailText(String mShareMailText) {
        this.mShareMailText = mShareMailText;
    }

    /**
     * SNS分享
     * @param mShareSnsTitle
     */
    public void setmShareSnsTitle(String mShareSnsTitle) {
        this.mShareSnsTitle = mShareSnsTitle;
    }

    /**
     * SNS分享
     * @param mShareSnsText
     */
    public void setmShareSnsText(String mShareSnsText) {
        this.mShareSnsText = mShareSnsText;
    }

    /**
     * 分享目的ID
     * @param mTargetID
     */
    public void setTargetID(String mTargetID) {
        this.mTargetID = mTargetID;
    }

    /**
     * Both mail and SNS text must be non-empty; otherwise the method returns before configuring
     * anything and no dialog appears.
     */
    public void showShare(final Context context) {

        // 邮件或sns未设置分享内容时，不能分享
        if(StringUtils.isEmpty(mShareMailText) || StringUtils.isEmpty(mShareSnsText)){
            return;
        }

        // SSO授权与分享设置
        disableSSOWhenAuthorize();
        // The SNS title and text are the defaults for every platform; the callback below overrides
        // them per platform at share time.
        setText(mShareSnsText);
        setTitle(mShareSnsTitle);

        setSilent(false);

        // Invoked for the platform the user picks, just before that share is sent, so the fields
        // are read at that moment.
        setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Email gets the mail title and text in place of the SNS defaults; the mail title
                // is set even when it is null.
                if (Email.NAME.equals(platform.getName())) {
                    paramsToShare.setText(mShareMailText);
                    paramsToShare.setTitle(mShareMailTitle);
                }
                // 朋友圈和微信分享带图片时设置分享类型、标题及下载URL
                if (context!=null &&
                        (platform instanceof WechatMoments || platform instanceof Wechat) &&
                        !TextUtils.isEmpty(paramsToShare.getImagePath())) {
                    // Applies only when the share carries an image path: WeChat and Moments get
                    // share type 4, the SNS text as title and the download link from resources.
                    paramsToShare.setShareType(4);
                    paramsToShare.setTitle(mShareSnsText);
                    paramsToShare.setUrl(context.getString(R.string.download_url));
                }

                // facebook分享文案、URL及分享类型设置
                if(context!=null && "Facebook".equals(platform.getName())){
                    // Facebook is matched by name string; it gets the SNS text as a quote, its own
                    // URL resource and share type 4.
                    paramsToShare.setQuote(mShareSnsText);
                    paramsToShare.setUrl(context.getString(R.string.facebook_share_url));
                    paramsToShare.setShareType(4);
                }
                // 填充统计需要的信息
                Tracker tracker = App.getInstance().getTracker();
                // A screen view is sent for every platform as soon as it is chosen, before the
                // outcome is known; for example, Email gives "/SnsShare/Email/".
                tracker.setScreenName(String.format("/SnsShare/%s/", platform.getName()));
                tracker.send(new HitBuilders.AppViewBuilder().build());
            }
        });

        // Completion and error both send a social hit, and cancel sends nothing.
        setCallback(new OneKeyShareCallback());

        // QQ is hidden in every case.
        addHiddenPlatform(QQ.NAME);

        // appId为3时隐藏微信和朋友圈
        if("3".equals(context.getString(R.string.appId))){
            // When the appId resource equals "3", both WeChat platforms are hidden as well.
            addHiddenPlatform(Wechat.NAME);
            addHiddenPlatform(WechatMoments.NAME);
        }

        // 分享视窗表示
        show(context);
    }

    /**
     * Inner class, so it reads the enclosing share's current mTargetID at report time.
     */
    private class OneKeyShareCallback implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
            // 填充统计需要的信息
            trackSocial(platform.getName());
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // 填充统计需要的信息
            trackSocial(platform.getName());
        }

        /**
         * Cancel is not reported.
         */
        @Override
        public void onCancel(Platform platform, int i) {
        }

        /**
         * 完成或失败时进行统计报告
         * @param platformName
         */
        private void trackSocial(String platformName) {
            // The hit's network is the platform name, its action is "share" and its target is
            // mTargetID, which stays null if setTargetID was never called.
            App app = App.getInstance();
            Tracker tracker = app.getTracker();
            tracker.send(new HitBuilders.SocialBuilder()
                    .setNetwork(platformName)
                    .setAction("share")
                    .setTarget(mTargetID)
                    .build());
        }
    }
}
