/*
 * Lets the user pick an age group from twelve radio buttons and saves the choice to the server.
 * initData preselects the group stored in the saved user info and then records later choices as
 * codes 1 to 12 in ageCheckId, with flag marking that a choice exists. The title bar's save button
 * starts submitUserForAge, which sends the code with the app token and user id. On success the
 * thread updates and stores the local user info, sets the result extras and signals mHandler to
 * close the screen; on any failure it shows an error toast on the UI thread.
 */
package com.raltavan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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

/**
 * 年齢アクティビティ選択
 *
 */
public class AgeCheckActivity extends RaltavanBaseActivity {
    
    
    /** UIコントロ */
    @BindView(id = R.id.age_check_title, click = false)
    private TitleBarView infoTitle;
    /**
     * Buttons button_age1 to button_age12 stand for age codes 1 to 12 in that order, both when
     * preselecting a saved age and when reading a new choice.
     */
    @BindView(id = R.id.age_check_group, click = false)
    private RadioGroup ageCheckGroup;
    @BindView(id = R.id.button_age1, click = false)
    private RadioButton agecheck1;
    @BindView(id = R.id.button_age2, click = false)
    private RadioButton agecheck2;
    @BindView(id = R.id.button_age3, click = false)
    private RadioButton agecheck3;
    
    @BindView(id = R.id.button_age4, click = false)
    private RadioButton agecheck4;
    @BindView(id = R.id.button_age5, click = false)
    private RadioButton agecheck5;
    @BindView(id = R.id.button_age6, click = false)
    private RadioButton agecheck6;
    
    @BindView(id = R.id.button_age7, click = false)
    private RadioButton agecheck7;
    @BindView(id = R.id.button_age8, click = false)
    private RadioButton agecheck8;
    @BindView(id = R.id.button_age9, click = false)
    private RadioButton agecheck9;
    @BindView(id = R.id.button_age10, click = false)
    private RadioButton agecheck10;
    @BindView(id = R.id.button_age11, click = false)
    private RadioButton agecheck11;
    @BindView(id = R.id.button_age12, click = false)
    private RadioButton agecheck12;
    
    
    
    private App appData;

    /**
     * True once a saved age or a user choice exists; while it is false the save button only shows
     * a toast.
     */
    private boolean flag = false;

    private Context context;

    private LoadingView loading;

    /**
     * Age code sent to the server; it is -1 until a saved age or a choice sets it, and flag keeps
     * -1 from being sent.
     */
    private int ageCheckId = -1;

    @Override
    protected void setContent() {
        setContentView(R.layout.age_check_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        context = this;
        // aty is set to this activity so the LoadingView and later toasts are tied to it.
        aty = this;
        loading = new LoadingView(aty);
    }

    @Override
    protected void initData() {
        super.initData();

        // ユーザー管理用オブジェクトを取得
        User userInfo = PropertyUtils.getUserInfo(context);
        // 保存済みのユーザー情報があれば、登録済みの年齢を選択状態にする
        if (userInfo != null) {
            // An age of 0 counts as not set. A non-zero code outside 1 to 12 checks no button but
            // still sets flag and ageCheckId, so saving sends that code again.
            if (userInfo.getAge() != 0) {
                flag = true;
                if (userInfo.getAge() == 1) {
                    agecheck1.setChecked(true);
                } else if (userInfo.getAge() == 2) {
                    agecheck2.setChecked(true);
                } else if (userInfo.getAge() == 3) {
                    agecheck3.setChecked(true);
                } else if (userInfo.getAge() == 4) {
                    agecheck4.setChecked(true);
                } else if (userInfo.getAge() == 5) {
                    agecheck5.setChecked(true);
                } else if (userInfo.getAge() == 6) {
                    agecheck6.setChecked(true);
                } else if (userInfo.getAge() == 7) {
                    agecheck7.setChecked(true);
                } else if (userInfo.getAge() == 8) {
                    agecheck8.setChecked(true);
                } else if (userInfo.getAge() == 9) {
                    agecheck9.setChecked(true);
                } else if (userInfo.getAge() == 10) {
                    agecheck10.setChecked(true);
                } else if (userInfo.getAge() == 11) {
                    agecheck11.setChecked(true);
                } else if (userInfo.getAge() == 12) {
                    agecheck12.setChecked(true);
                }
                ageCheckId = userInfo.getAge();
            }
        } else {
            userInfo = new User();
        }
        // The listener is attached after the preselection above, so that setChecked call does not
        // reach it; an id outside the twelve buttons sets flag but leaves ageCheckId unchanged.
        ageCheckGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            /**
             *
             * @see android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged(android.widget.RadioGroup,
             *      int) {@inheritDoc}
             */
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                flag = true;
                if (checkedId == R.id.button_age1) {
                    ageCheckId = 1;
                } else if (checkedId == R.id.button_age2) {
                    ageCheckId = 2;
                } else if (checkedId == R.id.button_age3) {
                    ageCheckId = 3;
                } else if (checkedId == R.id.button_age4) {
                    ageCheckId = 4;
                } else if (checkedId == R.id.button_age5) {
                    ageCheckId = 5;
                } else if (checkedId == R.id.button_age6) {
                    ageCheckId = 6;
                } else if (checkedId == R.id.button_age7) {
                    ageCheckId = 7;
                } else if (checkedId == R.id.button_age8) {
                    ageCheckId = 8;
                } else if (checkedId == R.id.button_age9) {
                    ageCheckId = 9;
                } else if (checkedId == R.id.button_age10) {
                    ageCheckId = 10;
                } else if (checkedId == R.id.button_age11) {
                    ageCheckId = 11;
                } else if (checkedId == R.id.button_age12) {
                    ageCheckId = 12;
                }
            }
        });

        infoTitle.setBackButton();
        infoTitle.setTitle(getResources().getString(R.string.personal_age_tittle));
        infoTitle.setRightSubmitButton();
        infoTitle.setListener(listener);
    }

    //　Titlebarの利用イベントリスナー
    TitleBarView.TitleBarListener listener = new TitleBarView.TitleBarListener() {
        @Override
        public void onClickBackButton() {

        }

        @Override
        public void onClickShareButton() {
        }

        @Override
        public void onClickTextViewButton() {

        }

        @Override
        public void onClickSaveButton() {
            // loading.show is skipped while the activity is finishing, but the thread is started
            // either way.
            if (flag) {
                if (!aty.isFinishing())
                    loading.show();
                new submitUserForAge(ageCheckId).start();
            } else {

                Toast.makeText(getApplication(), getResources().getString(R.string.agecheck_null), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 年齢を更新するために<br>
     */
    class submitUserForAge extends Thread {
        private int ckeckId;

        public submitUserForAge(int ckeckId) {
            this.ckeckId = ckeckId;
        }

        @Override
        public void run() {
            try {
                appData = (App) getApplication();
                User.getInstance();
                // The saved user is read again here; if none is saved, the getUserID call throws
                // and ends in the catch below like any other failure.
                final User userInfo = PropertyUtils.getUserInfo(aty);

                final UpdateMyDetailRequest uodate = new UpdateMyDetailRequest();
                uodate.setToken(appData.getToken());
                uodate.setUserId(userInfo.getUserID());
                uodate.setAge(ckeckId);
                // response オブジェ
                UpdateMyDetailResponse updateresp = DefaultHttpApiClient.getDefaulRestApiClient()
                        .execute(uodate);

                // request送信後、反回されたデータを判
                if (updateresp == null || updateresp.getCode().intValue() != 0) {
                    // A -1 "NoResult" answer and every other failure reach the same AE0005 toast,
                    // because the catch does not inspect the exception.
                    if (updateresp != null
                            && updateresp.getCode().intValue() == -1
                            && "NoResult".equals(updateresp.getMsg())) {
                        throw new Exception("NoResult");
                    }
                    throw new SocketException();
                } else {
                    // Without user info in the response the screen still closes, but setResult is
                    // never called, so the default canceled result remains.
                    if (updateresp.getUserInfo() != null) {
                        UpdateMyDetailResponse.UserInfo userinfo = updateresp.getUserInfo();
                        userInfo.setNickname(userinfo.getNickName());
                        userInfo.setAge(userinfo.getAge());
                        // Sex, country and area are turned into strings with String.valueOf for
                        // the local User, while the result intent carries them as returned.
                        userInfo.setGender(String.valueOf(userinfo.getSex()));
                        userInfo.setIconUrl(userinfo.getIconUrl());
                        userInfo.setCountry(String.valueOf(userinfo.getCountry()));
                        userInfo.setArea(String.valueOf(userinfo.getArea()));
                        PropertyUtils.saveUserInfo(aty, userInfo);
                        Intent intent = new Intent();
                        intent.putExtra("NickName", userinfo.getNickName());
                        intent.putExtra("age", userinfo.getAge());
                        intent.putExtra("gender", userinfo.getSex());
                        intent.putExtra("country", userinfo.getCountry());
                        intent.putExtra("area", userinfo.getArea());
                        intent.putExtra("iconUrl", userinfo.getIconUrl());
                        setResult(RESULT_OK, intent);
                    }
                    // Closing goes through mHandler, which was created with the activity on the
                    // main thread, so dismiss and finish run there.
                    Message message = new Message();
                    message.what = UPDATE_SUCCESS;
                    mHandler.sendMessage(message);
                }

            } catch (Exception e) {
                e.printStackTrace();

                // The toast and dismiss are posted to the UI thread because this catch runs on the
                // worker thread.
                AgeCheckActivity.this.runOnUiThread(new Runnable() {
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

    private static final int UPDATE_SUCCESS = 1;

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
	protected void changeFragment(BaseFragment targetFragment) {
		
	};

}
