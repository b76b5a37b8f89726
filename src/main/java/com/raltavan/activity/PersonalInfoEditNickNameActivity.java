/*
 * Lets the user change their nickname and saves it on the server. The stored user profile fills
 * the text field. Submit shows a loading view, rejects a blank entry, and otherwise starts a
 * worker thread that sends an update request with the token, user id and nickname. On a success
 * code the thread copies the returned profile into the user object, saves it and sets the result
 * intent. It then posts UPDATE_SUCCESS to the main-thread handler, which closes the loading view
 * and finishes. Any failure shows an error toast on the UI thread.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.User;
import com.raltavan.api.request.UpdateMyDetailRequest;
import com.raltavan.api.response.UpdateMyDetailResponse;
import com.raltavan.app.App;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ToastUtil;
import com.raltavan.utils.ToastUtils;
import com.raltavan.view.imageView.RoundImageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.net.SocketException;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class PersonalInfoEditNickNameActivity extends RaltavanBaseActivity {
    @BindView(id = R.id.bv_personaledit_title)
    private TitleBarView personalEditTitle;

    @BindView(id = R.id.avatarView)
    private RoundImageView avatarView;

    @BindView(id = R.id.edit_info_et)
    private EditText editInfo;

    @BindView(id = R.id.personal_nickname)
    private RelativeLayout personalNickname;

    private User mUser;
    private LoadingView loading;
    private App appData = null;
    private static final int UPDATE_SUCCESS = 1;

    /**
     * Created with no looper argument during construction, so it runs on the main thread; the
     * worker thread uses it to finish the activity safely.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {

            switch (msg.what)
            {
                case UPDATE_SUCCESS:

                    //发送信息更新完毕
                    if (loading != null)
                    {
                        loading.dismiss();
                    }
                    finish();

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void setContent()
    {
        setContentView(R.layout.personal_info_edit_nick_name_layout);
    }

    @Override
    protected void initWidget()
    {
        super.initWidget();
        loading = new LoadingView(aty);
    }

    @Override
    protected void initData()
    {
        super.initData();

        //个人信息编辑title
        personalEditTitle.setTitle(getResources().getString(R.string.personal_nickname_tittle));
        //backButton
        personalEditTitle.setBackButton();
        personalEditTitle.setRightSubmitButton();
        //此监听是点击submit按钮，向服务器提交修改后的个人信息
        initListener();

        //初始化user
        mUser = User.getInstance();
        // The stored profile replaces the singleton, so later edits and saves act on the loaded
        // copy.
        mUser = PropertyUtils.getUserInfo(aty);

        editInfo.setText(mUser.getNickname());

    }

    //提交修改后的个人信息
    private void initListener()
    {
        personalEditTitle.getRightSubmit().setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The loading view is shown before validation, so the blank-entry branch must
                // dismiss it again.
                if (!aty.isFinishing() && !loading.isShowing())
                {
                    loading.show();
                }

                if (editInfo.getText().toString().trim() == null || editInfo.getText().toString().trim().isEmpty())
                {
                    if (loading != null)
                    {
                        loading.dismiss();
                    }
                    ToastUtil.showToast(aty, getString(R.string.personal_changenickname_null));
                }
                else
                {
                    // Blank checking uses the trimmed text, but the untrimmed text is sent; e.g. "
                    // Ken " is submitted with its spaces.
                    String nickname = editInfo.getText().toString();

                    //提交更新后的昵称
                    new UserInfoData(nickname).start();
                }
            }
        });

    }

    /**
     * 切换fragment
     *
     * @param toFragment
     */
    @Override
    protected void changeFragment(BaseFragment toFragment)
    {

    }

    class UserInfoData extends Thread
    {
        private String nickname;

        public UserInfoData(String nickname)
        {
            this.nickname = nickname;

        }

        @Override
        public void run()
        {
            super.run();

            try
            {
                // Reads the token from the application object on the worker thread just before
                // building the request.
                appData = (App) getApplication();

                //更新信息请求体
                UpdateMyDetailRequest request = new UpdateMyDetailRequest();
                request.setToken(appData.getToken());
                request.setUserId(mUser.getUserID());
                request.setNickName(nickname);

                //发起信息更新请求
                UpdateMyDetailResponse response = DefaultHttpApiClient.getDefaulRestApiClient()
                        .execute(request);

                //若请求返回值为响应状态码
                if (response != null && response.getCode() == 0)
                {
                    // Every profile field is refreshed from the server reply, not just the
                    // nickname, and the merged user is then persisted.
                    UpdateMyDetailResponse.UserInfo userInfo = response.getUserInfo();

                    //设置昵称（改变）
                    mUser.setNickname(userInfo.getNickName());
                    //设置年龄
                    mUser.setAge(userInfo.getAge());
                    //设置性别
                    mUser.setGender(String.valueOf(userInfo.getSex()));
                    //设置头像
                    mUser.setIconUrl(userInfo.getIconUrl());
                    //设置国家
                    mUser.setCountry(String.valueOf(userInfo.getCountry()));
                    //设置地区
                    mUser.setArea(String.valueOf(userInfo.getArea()));

                    //存储昵称（已改变的昵称）
                    PropertyUtils.saveUserInfo(aty, mUser);
                    //Intent,带存的数据为返回前一页面的值
                    Intent intent = new Intent();
                    //将修改后的信息带回前一页面
                    intent.putExtra("NickName", userInfo.getNickName());
                    // The caller reads these extras; "gender" carries the reply's sex value, while
                    // the saved user stores it as a string.
                    intent.putExtra("age", userInfo.getAge());
                    intent.putExtra("gender", userInfo.getSex());
                    intent.putExtra("country", userInfo.getCountry());
                    intent.putExtra("area", userInfo.getArea());
                    intent.putExtra("iconUrl", userInfo.getIconUrl());

                    //设置带回数据
                    PersonalInfoEditNickNameActivity.this.setResult(RESULT_OK, intent);

                    //发送更新成功
                    Message msg = new Message();
                    msg.what = UPDATE_SUCCESS;
                    mHandler.sendMessage(msg);
                }
                else if (response != null && response.getCode() == -1 && "NoResult".equals(response.getMsg()))
                {
                    // A -1 code with message "NoResult", any other code and a null reply all fall
                    // into the catch below and end in the same toast.
                    throw new Exception("NoResult");
                }
                else
                {
                    throw new SocketException();
                }

            } catch (Exception e)
            {
                // Toast and dismissal must run on the UI thread because this code is on the worker
                // thread; the activity stays open so the user can retry.
                runOnUiThread(()->{
                    new ToastUtils(aty).show(R.string.AE0005);
                    if (loading != null)
                    {
                        loading.dismiss();
                    }
                });

                e.printStackTrace();
            }
        }
    }
}
