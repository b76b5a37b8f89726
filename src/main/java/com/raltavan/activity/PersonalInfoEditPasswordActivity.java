/*
 * Lets the signed-in user set a new password. Tapping the title bar's submit button checks the two
 * entry fields, shows a loading view and starts a worker thread that sends a change-password
 * request with the stored token and user id. On a zero result code the worker posts UPDATE_SUCCESS
 * to mHandler, which returns RESULT_OK and closes the screen. Any other outcome, including a null
 * response or a thrown exception, ends in an error toast and closes the loading view.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.User;
import com.raltavan.api.request.ChangePwdRequest;
import com.raltavan.api.response.ChangePwdResponse;
import com.raltavan.app.App;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ToastUtil;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.net.SocketException;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class PersonalInfoEditPasswordActivity extends RaltavanBaseActivity {
    @BindView(id = R.id.edit_password)
    private EditText editPassword;
    @BindView(id = R.id.edit_password_two)
    private EditText editPasswordTwo;
    @BindView(id = R.id.bv_personaleditpwd_title)
    private TitleBarView personalEditPWDTitle;
    // 用户资料
    private User mUser;
    // APP数据
    private App appData = null;
    /**
     * Value the worker sends to mHandler when the server accepts the change.
     */
    private static final int UPDATE_SUCCESS = 1;
    /**
     * Inclusive bounds on password length, so passwords of 8 to 20 characters are accepted.
     */
    private static final int PASSWORD_LENGTH_MIN = 8;
    private static final int PASSWORD_LENGTH_MAX = 20;
    private LoadingView loading;

    @Override
    protected void setContent() {
        setContentView(R.layout.personal_info_edit_password_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        loading = new LoadingView(aty);
    }

    @Override
    protected void initData() {
        super.initData();

        personalEditPWDTitle.setTitle(getResources().getString(R.string.personal_password_tittle));
        personalEditPWDTitle.setBackButton();
        personalEditPWDTitle.setRightSubmitButton();

        initListener();
    }

    private void initListener() {
        this.personalEditPWDTitle.getRightSubmit().setOnClickListener(v -> {
            // The range test passes if either field is 8 to 20 characters long. The next check
            // also requires both texts to be equal, so a request goes out only when both are in
            // range. Example: "abc" and "abcdefgh" pass here, fail the equality check and show the
            // differ toast.
            if ((editPassword.getText().toString().length() >= PASSWORD_LENGTH_MIN && editPassword.getText().toString().length() <= PASSWORD_LENGTH_MAX)
                    || (editPasswordTwo.getText().toString().length() >= PASSWORD_LENGTH_MIN && editPasswordTwo.getText().toString().length() <= PASSWORD_LENGTH_MAX)) {
                if (editPassword.getText().toString().equals(editPasswordTwo.getText().toString())) {
                    // 修改密码
                    if (aty.isFinishing() == false) {
                        if (loading.isShowing() == false) {
                            loading.show();
                        }
                    }
                    new UserInfoData().start();

                } else {
                    ToastUtil.showToast(aty, getString(R.string.personal_changePWD_differ));
                }
            } else {
                ToastUtil.showToast(aty, getString(R.string.register_please_input_vaild_psw));
            }
        });
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    // 修改密码
    class UserInfoData extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                // The token comes from the App instance and the user id from stored user info. If
                // no user info is stored, the request goes out without a user id.
                appData = (App) getApplication();
                mUser = PropertyUtils.getUserInfo(aty);
                final ChangePwdRequest request = new ChangePwdRequest();
                request.setToken(appData.getToken());
                if (mUser != null) {
                    request.setUserId(mUser.getUserID());
                }
                request.setNewPassword(editPassword.getText().toString());
                @SuppressWarnings("unchecked")
                ChangePwdResponse response =
                        DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
                if (response != null) {
                    // Code 0 means success. Code -1 with message NoResult, any other code and a
                    // null response all throw, so they share the single catch below.
                    if (response.getCode().intValue() == 0) {
                        Message message = new Message();
                        message.what = UPDATE_SUCCESS;
                        mHandler.sendMessage(message);
                    } else if (response.getCode().intValue() == -1 && "NoResult".equals(response.getMsg())) {
                        throw new Exception("NoResult");
                    } else {
                        throw new SocketException();
                    }
                } else {
                    throw new SocketException();
                }
            } catch (Exception e) {
                // The worker runs off the UI thread, so the toast and the dismissal of the loading
                // view are posted back to it.
                runOnUiThread(
                        () -> {
                            ToastUtils toast = new ToastUtils(aty);
                            toast.show(R.string.AE0005);
                            if (loading != null) {
                                loading.dismiss();
                            }
                        });
                e.printStackTrace();
            }
        }
    }

    /**
     * Created on the thread that built the activity, so setResult, dismiss and finish run there
     * after the worker reports success. The empty Intent only carries RESULT_OK back to the
     * caller.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_SUCCESS) { // 更新密码成功
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                if (loading != null) {
                    loading.dismiss();
                }
                finish();
            }
        }
    };
}
