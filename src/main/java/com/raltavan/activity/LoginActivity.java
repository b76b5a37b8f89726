/*
 * Runs the login screen, with two paths that end in goOn. A mail login checks the fields, sends
 * the request on LoginThread, and gets back on the main thread in onLogin, which stores the user
 * and tokens. A platform login signs in through ShareSDK, turns that account into a User and hands
 * it to API_LoginByOhterPlatformThread, which reports back to the platformLogin handler. The
 * loading view is shown before either request and dismissed when its answer arrives, whatever the
 * outcome.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.User;
import com.raltavan.api.request.LoginRequest;
import com.raltavan.api.response.LoginResponse;
import com.raltavan.apithread.API_LoginByOhterPlatformThread;
import com.raltavan.app.App;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.utils.PremiumJumpLoginUtils;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import java.util.Arrays;
import java.util.HashMap;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 登录画面: mail and password login, or a login with the account of another platform (a button
 * per platform; user types 2 and up in the order of PLATFORMS, 1 being mail). After a login the
 * screen goes on to what the caller's intent asked for (the comment page of "from_page", or the
 * jump extras PremiumJumpLoginUtils reads), else it closes with RESULT_OK.
 */
public class LoginActivity extends RaltavanBaseActivity {

    /**
     * User type sent with a mail login and stored with its user; the platform logins number from
     * 2.
     */
    private static final String KEY_USER_TYPE_MAIL = "1";
    /**
     * The order matters: a platform's user type is its index here plus 2, so the first entry gives
     * "2" and the fifth gives "6".
     */
    private static final String[] PLATFORMS = {SinaWeibo.NAME, Wechat.NAME, QQ.NAME, GooglePlus.NAME, Facebook.NAME};

    @BindView(id = R.id.titleBarView)
    private TitleBarView titleBarView;
    @BindView(id = R.id.et_login_mail)
    private EditText mailEdit;
    @BindView(id = R.id.et_login_psw)
    private EditText pswEdit;
    @BindView(id = R.id.btn_login, click = true)
    private View loginButton;
    @BindView(id = R.id.tv_login_register, click = true)
    private View registerButton;
    @BindView(id = R.id.tv_login_forget_psw, click = true)
    private View forgetButton;

    /**
     * Created in initData and shared by both login paths.
     */
    private LoadingView loading;

    @Override
    protected void setContent() {
        setContentView(R.layout.login_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        titleBarView.setTitle(getString(R.string.screens_login_title));
        titleBarView.setBackButton();
        loading = new LoadingView(this);
        // Fills in the mail field with the stored user id when there is one, so a returning user
        // only types the password.
        String loginId = PropertyUtils.getUserId(this);
        if (!TextUtils.isEmpty(loginId)) {
            mailEdit.setText(loginId);
        }
        tracker("/Login/");
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        if (id == R.id.btn_login) {
            login();
        } else if (id == R.id.tv_login_register || id == R.id.tv_login_forget_psw) {
            // The caller's extras go along, so the registration can go on to the same target.
            Intent intent = new Intent(this, RegisterOrFindPswActivity.class);
            // Extras are copied only when the caller sent some; without any, the register screen
            // starts with no target.
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            if (id == R.id.tv_login_forget_psw) {
                // This extra is the only thing that tells the forget link apart from the register
                // link.
                intent.putExtra("obj", "forget_password");
            }
            startActivity(intent);
        }
    }

    private void login() {
        // The mail is trimmed but the password is not, so spaces in a password are sent as typed.
        String mail = mailEdit.getText().toString().trim();
        String psw = pswEdit.getText().toString();
        // The checks run in order and only the first failure is shown: empty mail, then a mail
        // that MyNaviUtils.isEmail rejects, then an empty password.
        if (TextUtils.isEmpty(mail)) {
            Toast.makeText(this, R.string.register_please_input_mail, Toast.LENGTH_LONG).show();
        } else if (!MyNaviUtils.isEmail(mail)) {
            Toast.makeText(this, R.string.login_mail_format_err, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(psw)) {
            Toast.makeText(this, R.string.register_please_input_psw, Toast.LENGTH_LONG).show();
        } else {
            // The loading view is shown before the thread starts; onLogin dismisses it whatever
            // the answer.
            loading.show();
            new LoginThread(mail, psw).start();
        }
    }

    private void onLogin(LoginResponse response) {
        if (loading.isShowing()) {
            loading.dismiss();
        }
        // A null response means the request threw in LoginThread or returned nothing, and it gets
        // the AE0005 message rather than the wrong-password one.
        if (response == null) {
            Toast.makeText(this, R.string.AE0005, Toast.LENGTH_LONG).show();
            return;
        }
        // Only an exact "success" message that also carries user info counts as logged in;
        // anything else is reported as a wrong mail or password.
        if (!"success".equals(response.getMsg()) || response.getUserInfo() == null) {
            Toast.makeText(this, R.string.login_mail_or_psw_err, Toast.LENGTH_LONG).show();
            return;
        }
        LoginResponse.userInfo userInfo = response.getUserInfo();
        User user = new User();
        user.setUserID(userInfo.getUserId());
        user.setMail(userInfo.getMail());
        user.setNickname(userInfo.getNickName());
        // The server gives the sex as a number, and it is stored as its string form.
        user.setGender(String.valueOf(userInfo.getSex()));
        user.setAge(userInfo.getAge());
        user.setCountry(userInfo.getCountry());
        user.setArea(userInfo.getArea());
        user.setIconUrl(userInfo.getIconUrl());
        user.setIconUrlSmall(userInfo.getIconUrlSmall());
        user.setMediaId(userInfo.getMediaId());
        user.setMailMagazineAllow(userInfo.getMailMagazineAllow());
        user.setUserType(KEY_USER_TYPE_MAIL);
        // The login token goes both into the saved user and into App, so that later requests carry
        // it.
        user.setUserToken(response.getLoginToken());
        App app = (App) getApplication();
        app.setUserToken(response.getLoginToken());
        // The settings token is replaced only when the response brings a non-empty one; otherwise
        // the current one stays.
        if (!TextUtils.isEmpty(response.getToken())) {
            app.setToken(response.getToken());
        }
        // The login id saved is the mail that the server returned, not the text typed into the
        // field.
        PropertyUtils.saveLoginUserID(this, userInfo.getMail());
        PropertyUtils.saveUserInfo(this, user);
        goOn();
    }

    /** After a login: on to what the caller asked for. */
    private void goOn() {
        // set first, so that a result the jump sets (3 for a trip) is the one returned
        setResult(RESULT_OK);
        Intent fromIntent = getIntent();
        // When the caller came from the comment page, the three target extras go on to
        // CommentActivity; otherwise PremiumJumpLoginUtils reads the caller's intent and decides
        // where to go.
        if ("comment_page".equals(fromIntent.getStringExtra("from_page"))) {
            Intent intent = new Intent(this, CommentActivity.class);
            intent.putExtra("targetId", fromIntent.getStringExtra("targetId"));
            intent.putExtra("targetType", fromIntent.getStringExtra("targetType"));
            intent.putExtra("INTENT_EXTRA_NAME_TARGET_NAME_JP", fromIntent.getStringExtra("INTENT_EXTRA_NAME_TARGET_NAME_JP"));
            startActivity(intent);
        } else {
            PremiumJumpLoginUtils.exeJumpToActivity(fromIntent, this);
        }
        // This screen closes on both paths.
        finish();
    }

    /** A platform button (its tag names the platform): signs in there, then logs in with that account. */
    public void loginByPlatform(View v) {
        // The view's tag must hold a platform name; the cast fails on a tag that is not a String.
        final String name = (String) v.getTag();
        Platform platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> result) {
                User user = new User();
                user.setOpenId(p.getDb().getUserId());
                // With indexOf, a name missing from PLATFORMS gives -1 + 2, which is "1".
                user.setUserType(String.valueOf(Arrays.asList(PLATFORMS).indexOf(name) + 2));
                user.setNickname(p.getDb().getUserName());
                String gender = p.getDb().getUserGender();
                // "m" maps to "1" and "f" maps to "2"; any other value, null included, leaves the
                // gender null.
                user.setGender("m".equals(gender) ? "1" : "f".equals(gender) ? "2" : null);
                user.setIconUrlSmall(p.getDb().getUserIcon());
                // The callback's thread is not taken to be the main one, so the view is shown
                // through runOnUiThread.
                runOnUiThread(() -> loading.show());
                // The thread reports to platformLogin, which is built on the main looper.
                new API_LoginByOhterPlatformThread(LoginActivity.this, user, platformLogin).start();
            }

            @Override
            public void onError(Platform p, int action, Throwable t) {
                runOnUiThread(() -> Toast.makeText(LoginActivity.this, R.string.login_failure_by_other_platform, Toast.LENGTH_LONG).show());
            }

            @Override
            public void onCancel(Platform p, int action) {
            }
        });
        // Starts the platform sign-in; its outcome reaches the listener set just above, so that
        // listener has to be set first.
        platform.showUser(null);
    }

    /** The platform login's result: 0 logged in (the thread kept the user and tokens), 2 failed. */
    private final Handler platformLogin = new Handler(Looper.getMainLooper(), msg -> {
        if (loading.isShowing()) {
            loading.dismiss();
        }
        // Only what 0 leads on to goOn; every other code shows the failure toast.
        if (msg.what == 0) {
            goOn();
        } else {
            Toast.makeText(this, R.string.login_failure_by_other_platform, Toast.LENGTH_LONG).show();
        }
        return true;
    });

    /**
     * Left empty because this screen has no fragments.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    /**
     * Runs the mail login off the main thread, because the HTTP call blocks.
     */
    private class LoginThread extends Thread {
        private final String mail;
        private final String psw;

        LoginThread(String mail, String psw) {
            this.mail = mail;
            this.psw = psw;
        }

        @Override
        public void run() {
            LoginRequest request = new LoginRequest();
            request.setUserID(mail);
            request.setUserPSW(psw);
            request.setUserType(KEY_USER_TYPE_MAIL);
            // Sends the tokens App currently holds along with the credentials.
            request.setToken(App.getInstance().getToken());
            request.setLoginToken(App.getInstance().getUserToken());
            LoginResponse response = null;
            try {
                response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
            } catch (Exception e) {
                // A failed request leaves response null, and onLogin reports that as a connection
                // error.
                e.printStackTrace();
            }
            final LoginResponse result = response;
            // Hands the result back to the main thread, because onLogin works with views.
            runOnUiThread(() -> onLogin(result));
        }
    }
}
