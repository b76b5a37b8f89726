/*
 * Lets the user choose a gender with radio buttons, pre-selects the gender stored in the saved
 * user info, and sends the choice to the server from a background thread when the title bar's
 * submit button is pressed. The fields genderCheckId and flag are set in initData and the radio
 * listener, and the save handler reads them. On success the worker thread updates and re-saves the
 * local user, sets the activity result with the returned profile, and posts UPDATE_SUCCESS to
 * mHandler, which closes the loading view and finishes the screen. On any failure a toast is shown
 * on the UI thread and the screen stays open.
 */
package com.raltavan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.User;
import com.raltavan.api.request.UpdateMyDetailRequest;
import com.raltavan.api.response.UpdateMyDetailResponse;
import com.raltavan.app.App;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.net.SocketException;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class GenderCheckActivity extends RaltavanBaseActivity {
    private Context context;
    /**
     * Stays -1 until a gender is known; the listener maps the null button to 0, male to 1 and
     * woman to 2, and this value is sent as the sex field.
     */
    private int genderCheckId = -1;

    @BindView(id = R.id.gender_check_title)
    private TitleBarView infoTitle;
    @BindView(id = R.id.gender_check_group)
    private RadioGroup genderCheckGroup;
    @BindView(id = R.id.button_null)
    private RadioButton genderCheckNo;
    @BindView(id = R.id.button_male)
    private RadioButton genderCheckMale;
    @BindView(id = R.id.button_woman)
    private RadioButton genderCheckWoman;
    private User user;
    /**
     * Becomes true once a stored gender exists or the user changes the selection; the save button
     * submits only while this is true.
     */
    private boolean flag = false;
    private Activity aty;
    private App appData;
    private User mUser;
    private static final int UPDATE_SUCCESS = 1;
    private LoadingView loading;
    /**
     * Created as a field initializer, so it is bound to the main thread and lets the worker thread
     * close the loading view and finish the screen safely.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_SUCCESS) {
                if (loading != null) {
                    loading.dismiss();
                }
                finish();
            }
        }
    };

    @Override
    protected void setContent() {
        setContentView(R.layout.sex_check_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        context = this;
        aty = this;
        loading = new LoadingView(aty);
    }

    @Override
    protected void initData() {
        super.initData();
        // The null option is hidden, so users can only pick male or woman, although a stored
        // gender other than "1" or "2" still checks it.
        genderCheckNo.setVisibility(View.GONE);
        user = PropertyUtils.getUserInfo(context);
        if (user != null) {
            // 如果性别不为空
            if (user.getGender() != null) {
                flag = true;
                // The stored gender is a string; for example "2" checks the woman button, and
                // parseInt below then sets genderCheckId to 2.
                if (user.getGender().equals(String.valueOf(1))) {
                    genderCheckMale.setChecked(true);
                } else if (user.getGender().equals(String.valueOf(2))) {
                    genderCheckWoman.setChecked(true);
                } else {
                    genderCheckNo.setChecked(true);
                }
                genderCheckId = Integer.parseInt(user.getGender());
            }
        } else {
            // With no stored user, flag stays false, so pressing save shows the sexcheck_null
            // toast until a button is picked.
            user = new User();
        }
        genderCheckGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                flag = true;
                if (checkedId == R.id.button_null) {
                    genderCheckId = 0;
                } else if (checkedId == R.id.button_male) {
                    genderCheckId = 1;
                } else if (checkedId == R.id.button_woman) {
                    genderCheckId = 2;
                }

            }
        });
        infoTitle.setBackButton();
        infoTitle.setTitle(getResources().getString(R.string.personal_gender_tittle));
        infoTitle.setRightSubmitButton();
        infoTitle.setListener(listener);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    TitleBarView.TitleBarListener listener = new TitleBarView.TitleBarListener() {

        @Override
        public void onClickTextViewButton() {
        }

        @Override
        public void onClickShareButton() {
        }

        @Override
        public void onClickSaveButton() {
            // No request is made until a gender is known, which avoids sending the initial -1.
            if (flag) {
                // Showing a dialog on a finishing activity is skipped.
                if (!aty.isFinishing()) {
                    loading.show();
                }
                // The id is copied into the thread at click time, so later radio changes do not
                // alter this request.
                new submitUserForSex(genderCheckId).start();
            } else {
                Toast.makeText(getApplication(), getResources().getString(R.string.sexcheck_null), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onClickBackButton() {
        }
    };

    class submitUserForSex extends Thread {
        private int ckeckId;

        public submitUserForSex(int ckeckId) {
            this.ckeckId = ckeckId;
        }

        @Override
        public void run() {
            try {
                appData = (App) getApplication();
                mUser = User.getInstance();
                // The user info is re-read from stored properties on the worker thread, and its
                // user ID is sent with the app token.
                mUser = PropertyUtils.getUserInfo(aty);
                // 转换为UpdateMyDetailRequest结构请求对象
                UpdateMyDetailRequest req = new UpdateMyDetailRequest();
                req.setToken(appData.getToken());
                req.setUserId(mUser.getUserID());
                req.setSex(ckeckId);
                // 请求服务器
                UpdateMyDetailResponse res = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
                // Code 0 means success; the result intent is set only when user info came back,
                // but the success message, and so finish(), is sent either way.
                if (res != null && res.getCode() == 0) {
                    if (res.getUserInfo() != null) {
                        UpdateMyDetailResponse.UserInfo userinfo = res.getUserInfo();
                        mUser.setNickname(userinfo.getNickName());
                        mUser.setAge(userinfo.getAge());
                        // Numeric sex, country and area are stored as strings, so the next
                        // initData reads the gender as "1" or "2".
                        mUser.setGender(String.valueOf(userinfo.getSex()));
                        mUser.setIconUrl(userinfo.getIconUrl());
                        mUser.setCountry(String.valueOf(userinfo.getCountry()));
                        mUser.setArea(String.valueOf(userinfo.getArea()));
                        PropertyUtils.saveUserInfo(aty, mUser);

                        Intent intent = new Intent();
                        // These extra keys carry the updated profile back to the activity that
                        // started this screen.
                        intent.putExtra("NickName", userinfo.getNickName());
                        intent.putExtra("age", userinfo.getAge());
                        intent.putExtra("gender", userinfo.getSex());
                        intent.putExtra("country", userinfo.getCountry());
                        intent.putExtra("area", userinfo.getArea());
                        intent.putExtra("iconUrl", userinfo.getIconUrl());

                        GenderCheckActivity.this.setResult(Activity.RESULT_OK, intent);
                    }

                    Message msg = new Message();
                    msg.what = UPDATE_SUCCESS;
                    mHandler.sendMessage(msg);
                } else if (res != null && res.getCode() == -1 && "NoResult".equals(res.getMsg())) {
                    throw new Exception("NoResult");
                } else {
                    throw new SocketException();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Toasts and dismissing the loading view must run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastUtils(aty).show(R.string.AE0005);
                        if (loading != null) {
                            loading.dismiss();
                        }
                    }
                });
            }
        }
    }
}
