/*
 * Runs one screen for either account registration or password reset; setContent picks the mode by
 * checking whether the "obj" extra equals "forget_password". The user enters a mail address, a
 * pin, a password and its confirmation. The send-pin button starts a 60-second countdown and a
 * background thread that calls UserRegisterLogic with flag 2, and the submit button validates the
 * input and calls it with flag 3 (register) or 1 (reset). Results come back through launchData or
 * launchDataError as message codes on mHandler, which shows toasts, resets the countdown or, after
 * a successful registration, forwards the entered values to RegisterTwoActivity. sendPageFlag,
 * isRegisterPage and the timer fields are shared state between these paths.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.api.model.GAModel;
import com.raltavan.api.model.User;
import com.raltavan.api.request.UserRegisterOrFindPswRequest;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.data.SettingsEntity;
import com.raltavan.logic.SettingsLogic;
import com.raltavan.logic.UserRegisterLogic;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.utils.PremiumJumpLoginUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 注册 / 重置密码页面
 */
public class RegisterOrFindPswActivity extends RaltavanBaseActivity implements IDataLaunch {

    /**
     * Each field annotated with BindView is tied to the view with the given layout id; the
     * listeners set up in initData use them, so they must be bound by then.
     */
    @BindView(id = R.id.register_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.edt_mail)
    private EditText mEdtMail;
    @BindView(id = R.id.btn_mail_clear)
    private ImageButton mBtnMailClear;
    @BindView(id = R.id.btn_pin_clear)
    private ImageButton mBtnPinClear;
    @BindView(id = R.id.edt_pin)
    private EditText mEdtPin;
    @BindView(id = R.id.btn_send_pin)
    private Button mBtnSendPin;
    @BindView(id = R.id.edt_register_psw)
    private EditText mEdtPassword;
    @BindView(id = R.id.btn_register_psw_clear)
    private ImageButton mBtnPasswordClear;
    @BindView(id = R.id.btn_register)
    private Button btnRegisterOrFindPsw;
    @BindView(id = R.id.edt_register_psw_chk)
    private EditText mEdtPasswordChk;
    @BindView(id = R.id.btn_register_psw_chk_clear)
    private ImageButton mBtnPasswordCheckClear;
    /**
     * Created in initWidget with this activity, which implements IDataLaunch. Both the send-pin
     * thread and the submit thread call exeRegistOrFindPSW on it.
     */
    private UserRegisterLogic userRegisterLogic;
    /**
     * 判断当前请求状态:
     * 1：重置密码
     * 2：发送验证码到邮箱
     * 3：注册
     */
    private int sendPageFlag = -1;
    /**
     * Inclusive bounds checked on submit: a password of 8 or 20 characters passes, while one of 7
     * or 21 shows the invalid-password toast.
     */
    private final int MIN_PASSWORD_LENGTH = 8;
    private final int MAX_PASSWORD_LENGTH = 20;

    @BindView(id = R.id.tv_read_and_agree)
    private TextView mTvReadAndAgree;
    @BindView(id = R.id.cb_agree)
    private CheckBox mCbAgree;
    @BindView(id = R.id.tx_register_hint_word)
    private TextView tx_register_hint_word;
    @BindView(id =R.id.rl1)
    private RelativeLayout mRlAgree;
    /**
     * Created the first time a request is submitted and reused afterwards; mHandler dismisses it
     * on every result message.
     */
    private LoadingView mLoading;
    /**
     * Null when no countdown is running; runTimer assigns a new Timer and timerCancel cancels it
     * and sets it back to null.
     */
    private Timer mTimer = null;
    /**
     * Seconds left on the send-pin countdown. The timer thread decrements it and the main thread
     * reads it when it builds the button label.
     */
    private int iCount = 0;
    /**
     * Stays true unless setContent found the "forget_password" extra. It selects the title, button
     * text, agreement row, enable rule and request flag.
     */
    private boolean isRegisterPage = true;

    /**
     * Created during construction, so it runs its messages on the main thread; worker threads
     * reach the views only by sending codes here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissing the spinner before the switch means every result, including errors and
            // unknown codes, clears it.
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            super.handleMessage(msg);
            switch (msg.what) {
                // The code was sent to the mail address. The countdown keeps running so the user
                // cannot resend right away.
                case 1:
                    Toast.makeText(RegisterOrFindPswActivity.this, getResources().getString(R.string.register_please_config_pin), Toast.LENGTH_LONG).show();
                    break;
                    //密码修改成功的标记
                case 2:
                    Toast.makeText(RegisterOrFindPswActivity.this, getResources().getString(R.string.register_reset_success), Toast.LENGTH_LONG).show();
                    finish();
                    break;
                //邮箱已经存在的标识
                case 3:
                    Toast.makeText(RegisterOrFindPswActivity.this, getResources().getString(R.string.register_mail_already_exists), Toast.LENGTH_LONG).show();
                    timerCancel();
                    break;
                //邮箱不存在
                case 4:
                    Toast.makeText(RegisterOrFindPswActivity.this, getResources().getString(R.string.register_mail_not_exists), Toast.LENGTH_LONG).show();
                    timerCancel();
                    break;
                //发送验证码错误
                case 5:
                    Toast.makeText(RegisterOrFindPswActivity.this, getResources().getString(R.string.register_pin_send_error), Toast.LENGTH_LONG).show();
                    // Re-enables the button and sets its text; timerCancel afterwards stops the
                    // countdown and sets the text to register_send_pin.
                    if (!mBtnSendPin.isEnabled()) {
                        mBtnSendPin.setEnabled(true);
                        mBtnSendPin.setText(R.string.display_timer_count_down);
                    }
                    timerCancel();
                    break;
                case 6:
                    Toast.makeText(RegisterOrFindPswActivity.this, getResources().getString(R.string.register_CHECK_CODE_TIMEOUT), Toast.LENGTH_LONG).show();
                    timerCancel();
                    break;
                case 7:
                    Toast.makeText(RegisterOrFindPswActivity.this, getResources().getString(R.string.register_MAIL_OR_CODE_ERROR), Toast.LENGTH_LONG).show();
                    timerCancel();
                    break;
                    //注册请求成功，进入下一界面
                case 13:
                    String mail = mEdtMail.getText().toString();
                    String pin = mEdtPin.getText().toString();
                    String psw = mEdtPassword.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("from_page", getIntent().getStringExtra("from_page"));
                    intent.putExtra("targetId", getIntent().getStringExtra("targetId"));
                    intent.putExtra("targetType", getIntent().getStringExtra("targetType"));
                    if (getIntent().getExtras() != null) {
                        intent.putExtras(getIntent().getExtras());
                    }
                    intent.putExtra("INTENT_EXTRA_NAME_TARGET_NAME_JP", getIntent().getStringExtra("INTENT_EXTRA_NAME_TARGET_NAME_JP"));
                    intent.setClass(RegisterOrFindPswActivity.this, RegisterTwoActivity.class);
                    intent.putExtra("isSendMailCheck", "1");
                    intent.putExtra("mail", mail);
                    intent.putExtra("pin", pin);
                    intent.putExtra("psw", psw);
                    //判断是否需要页面跳转
                    if (requestCode==-1){
                        ActivityUtils.skipActivity(aty, intent);
                    }else {
                        intent.putExtra(PremiumJumpLoginUtils.class.getSimpleName(), requestCode);
                        startActivityForResult(intent,requestCode);
                    }
                    break;
                // Reached for 999 from launchDataError and also for any result string that
                // launchData does not match; those leave msg.what at its obtained value of 0.
                default:
                    Toast.makeText(RegisterOrFindPswActivity.this, getResources().getString(R.string.AE0005), Toast.LENGTH_LONG).show();
                    timerCancel();
                    break;
            }
        }
    };


    /**
     * Sends nothing to mHandler, so the loading view is not dismissed on this path.
     */
    @Override
    public void launchNoData() {

    }

    /**
     * Set in onCreate from the extra named after PremiumJumpLoginUtils; -1 when that extra is
     * absent.
     */
    private int requestCode = -1;

    /**
     * The parameter hides the field. The received request code is passed to setResult as the
     * result code, with the returned data, and this screen then finishes so the result travels
     * back one more level.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == -1) {
            return;
        }
        setResult(requestCode, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断是否需要页面跳转
        requestCode = getIntent().getIntExtra(PremiumJumpLoginUtils.class.getSimpleName(), -1);

        // 上报传入的GA页面
        ArrayList<GAModel> gaModelList = getIntent().getParcelableArrayListExtra(GAModel.class.getSimpleName());
        if (gaModelList != null && !gaModelList.isEmpty()) {
            for (GAModel gaModel : gaModelList) {
                new Thread(() -> {
                    StringBuilder path = new StringBuilder(gaModel.getScreenName());
                    List<String> list = gaModel.getParams();
                    if (list != null && !list.isEmpty()) {
                        for (String tmp : list) {
                            path.append("/").append(tmp);
                        }
                    }
                    tracker(path.toString());
                }).start();
            }
        }
    }

    /**
     * Translates the logic's result string into a mHandler code. "success" depends on
     * sendPageFlag: 2 becomes 1 (pin sent), 3 becomes 13 (go to step two), and any other value
     * becomes 2 (reset done).
     */
    @Override
    public void launchData(ResponseInfo responseInfo) {
        Message msg = mHandler.obtainMessage();
        // The response data is cast to String, so the logic has to deliver a String or null here.
        // Null matches no branch and ends in the default toast.
        String resultFlag = (String) responseInfo.getData();
        if ("success".equals(resultFlag)) {
            if (sendPageFlag == 2) msg.what = 1;
            else if (sendPageFlag == 3) msg.what = 13;
            else msg.what = 2;
        } else if ("mailAlreadyExists".equals(resultFlag)) {
            msg.what = 3;
        } else if ("mailNotExists".equals(resultFlag)) {
            msg.what = 4;
        } else if ("sendVerCodeError".equals(resultFlag)) {
            msg.what = 5;
        } else if ("CheckCodeTimeout".equals(resultFlag)) {
            msg.what = 6;
        } else if ("mailOrCodeError".equals(resultFlag)) {
            msg.what = 7;
        }
        msg.sendToTarget();
    }

    /**
     * Every error is turned into the same code 999, which mHandler shows with the generic AE0005
     * toast.
     */
    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        Message msg = mHandler.obtainMessage();
        msg.what = 999;
        msg.sendToTarget();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    /**
     * Runs the request off the main thread. The flag given to the constructor (1 reset, 2 send
     * pin, 3 register) tells exeRegistOrFindPSW what to do.
     */
    private class RegisterStartOrFindPsw extends Thread {
        private int flag = -1;
        Message msg = mHandler.obtainMessage();
        UserRegisterOrFindPswRequest request;
        private User user;

        public RegisterStartOrFindPsw(User user, int flag) {
            this.user = user;
            this.flag = flag;
        }

        @Override
        public void run() {
            // isRegisterPage is read when the thread runs, not when it is created. The last
            // argument is always an empty string here.
            userRegisterLogic.exeRegistOrFindPSW(user, flag, isRegisterPage,"");
        }
    }

    /**
     * isRegisterPage has to be decided before the layout is inflated and before initData reads it.
     */
    @Override
    protected void setContent() {
        String obj=getIntent().getStringExtra("obj");
        if (obj!=null && "forget_password".equals(obj)){
            //判断是注册，还是重置密码
            isRegisterPage=false;
            trackerCustomDimension("/forgot_pass/",null);
        }
        setContentView(R.layout.register_or_find_psw_activity);
    }

    /**
     * Wires every view in a fixed order. The clear buttons and text watchers come before
     * initBtnRegisterOrFindPSW, which sets the button's starting state for the mode.
     */
    @Override
    protected void initData() {
        super.initData();
        initTitleBarView();
        initBtnMailClear();
        initBtnPinClear();
        initBtnPinSend();
        initBtnPSWClear();
        initBtnPSWCheckClear();
        initEdtMail();
        initEdtPin();
        initEdtPassword();
        initEdtPasswordCheck();
        // In register mode the button's enabled state is then changed only by setNextBtnEnable on
        // edits. In reset mode it is enabled here and never changed again.
        initBtnRegisterOrFindPSW(isRegisterPage);
        initTVUseProtocol();
        if (!isRegisterPage){
            tx_register_hint_word.setVisibility(View.GONE);
            trackerCustomDimension("/forgot_pass/",null);
        }else {
            // Clears the hint text in register mode; in reset mode the hint view is hidden
            // instead.
            tx_register_hint_word.setText(null);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Must run before any button click starts a request thread, because the threads call this
        // object.
        userRegisterLogic = new UserRegisterLogic(this);
    }

    /**
     * The back button is set in both modes; only the title string depends on isRegisterPage.
     */
    private void initTitleBarView() {
        mTitleView.setBackButton();
        if (isRegisterPage)
            mTitleView.setTitle(getResources().getString(R.string.register_title));
        else mTitleView.setTitle(getResources().getString(R.string.fpsw_reset));
    }

    /**
     * Shows the clear button only if the field already has text when the screen is set up. Tapping
     * it empties the mail field and hides the button again.
     */
    private void initBtnMailClear() {
        if (!TextUtils.isEmpty(mEdtMail.getText().toString())) {
            mBtnMailClear.setVisibility(View.VISIBLE);
        }
        mBtnMailClear.setOnClickListener(v -> {
            mEdtMail.setText(null);
            mBtnMailClear.setVisibility(View.INVISIBLE);
        });
    }

    /**
     * At most one clear button is shown, the one for the focused or most recently typed field.
     * Focusing or typing in any field hides the other three.
     */
    private void initEdtMail() {
        mEdtMail.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (!TextUtils.isEmpty(mEdtMail.getText().toString())) {
                    if (mBtnMailClear.getVisibility() == View.INVISIBLE) {
                        mBtnMailClear.setVisibility(View.VISIBLE);
                    }
                }
                mBtnPinClear.setVisibility(View.INVISIBLE);
                mBtnPasswordClear.setVisibility(View.INVISIBLE);
                mBtnPasswordCheckClear.setVisibility(View.INVISIBLE);
            }
        });
        mEdtMail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so deleting text never toggles
                // visibility. After the field is emptied by backspace its clear button stays
                // visible.
                if (count > 0) {
                    if (mBtnMailClear.getVisibility() == View.INVISIBLE) {
                        mBtnMailClear.setVisibility(View.VISIBLE);
                        mBtnPinClear.setVisibility(View.INVISIBLE);
                        mBtnPasswordClear.setVisibility(View.INVISIBLE);
                        mBtnPasswordCheckClear.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-checks whether the submit button may be enabled.
                setNextBtnEnable();
            }
        });
    }

    /**
     * Same pattern as the mail clear button, applied to the pin field.
     */
    private void initBtnPinClear() {
        if (!TextUtils.isEmpty(mEdtPin.getText().toString())) {
            mBtnPinClear.setVisibility(View.VISIBLE);
        }
        mBtnPinClear.setOnClickListener(v -> {
            mEdtPin.setText(null);
            mBtnPinClear.setVisibility(View.INVISIBLE);

        });
    }

    /**
     * Checks that the mail is present and well formed, then starts the countdown before the
     * request thread. If the send fails, mHandler code 5 resets the countdown.
     */
    private void initBtnPinSend() {
        mBtnSendPin.setOnClickListener(v -> {
            String mail = mEdtMail.getText().toString();
            if (TextUtils.isEmpty(mail)) {
                Toast.makeText(RegisterOrFindPswActivity.this, getResources().getString(R.string.register_please_input_mail), Toast.LENGTH_LONG).show();
                return;
            }
            if (!MyNaviUtils.isEmail(mail)) {
                Toast.makeText(RegisterOrFindPswActivity.this, getResources().getString(R.string.login_mail_format_err), Toast.LENGTH_LONG).show();
                return;
            }
            runTimer();
            mBtnSendPin.setEnabled(false);
            // Only the user ID is set for the send-pin request; sendPageFlag 2 lets launchData
            // read "success" as "code sent".
            User user = User.getInstance();
            user.setUserID(mail);
            sendPageFlag = 2;
            new RegisterStartOrFindPsw(user, sendPageFlag).start();
        });
    }

    /**
     * Same focus and text-change handling as the mail field, keeping only the pin clear button
     * visible.
     */
    private void initEdtPin() {
        mEdtPin.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (!TextUtils.isEmpty(mEdtPin.getText().toString())) {
                    if (mBtnPinClear.getVisibility() == View.INVISIBLE) {
                        mBtnPinClear.setVisibility(View.VISIBLE);
                    }
                }
                mBtnMailClear.setVisibility(View.INVISIBLE);
                mBtnPasswordClear.setVisibility(View.INVISIBLE);
                mBtnPasswordCheckClear.setVisibility(View.INVISIBLE);
            }
        });
        mEdtPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count > 0) {
                    if (mBtnPinClear.getVisibility() == View.INVISIBLE) {
                        mBtnMailClear.setVisibility(View.INVISIBLE);
                        mBtnPinClear.setVisibility(View.VISIBLE);
                        mBtnPasswordClear.setVisibility(View.INVISIBLE);
                        mBtnPasswordCheckClear.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setNextBtnEnable();
            }
        });
    }

    /**
     * Same clear-button pattern, applied to the password field.
     */
    private void initBtnPSWClear() {
        if (!TextUtils.isEmpty(mEdtPassword.getText().toString())) {
            mBtnPasswordClear.setVisibility(View.VISIBLE);
        }
        mBtnPasswordClear.setOnClickListener(v -> {
            mEdtPassword.setText(null);
            mBtnPasswordClear.setVisibility(View.INVISIBLE);
        });
    }

    /**
     * Same focus and text-change handling, keeping only the password clear button visible.
     */
    private void initEdtPassword() {
        mEdtPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (!TextUtils.isEmpty(mEdtPassword.getText().toString())) {
                    if (mBtnPasswordClear.getVisibility() == View.INVISIBLE) {
                        mBtnPasswordClear.setVisibility(View.VISIBLE);
                    }
                }
                mBtnMailClear.setVisibility(View.INVISIBLE);
                mBtnPinClear.setVisibility(View.INVISIBLE);
                mBtnPasswordCheckClear.setVisibility(View.INVISIBLE);
            }
        });
        mEdtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count > 0) {
                    if (mBtnPasswordClear.getVisibility() == View.INVISIBLE) {
                        mBtnMailClear.setVisibility(View.INVISIBLE);
                        mBtnPinClear.setVisibility(View.INVISIBLE);
                        mBtnPasswordClear.setVisibility(View.VISIBLE);
                        mBtnPasswordCheckClear.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setNextBtnEnable();
            }
        });
    }

    /**
     * Same clear-button pattern, applied to the confirmation field.
     */
    private void initBtnPSWCheckClear() {
        if (!TextUtils.isEmpty(mEdtPasswordChk.getText().toString())) {
            mBtnPasswordCheckClear.setVisibility(View.VISIBLE);
        }
        mBtnPasswordCheckClear.setOnClickListener(v -> {
            mEdtPasswordChk.setText(null);
            mBtnPasswordCheckClear.setVisibility(View.INVISIBLE);
        });
    }

    /**
     * Same focus and text-change handling, keeping only the confirmation clear button visible.
     */
    private void initEdtPasswordCheck() {
        mEdtPasswordChk.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (!TextUtils.isEmpty(mEdtPasswordChk.getText().toString())) {
                    if (mBtnPasswordCheckClear.getVisibility() == View.INVISIBLE) {
                        mBtnPasswordCheckClear.setVisibility(View.VISIBLE);
                    }
                }
                mBtnMailClear.setVisibility(View.INVISIBLE);
                mBtnPinClear.setVisibility(View.INVISIBLE);
                mBtnPasswordClear.setVisibility(View.INVISIBLE);
            }
        });
        mEdtPasswordChk.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count > 0) {
                    if (mBtnPasswordCheckClear.getVisibility() == View.INVISIBLE) {
                        mBtnMailClear.setVisibility(View.INVISIBLE);
                        mBtnPinClear.setVisibility(View.INVISIBLE);
                        mBtnPasswordClear.setVisibility(View.INVISIBLE);
                        mBtnPasswordCheckClear.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setNextBtnEnable();
            }
        });
    }

    /**
     * Runs on the main thread and turns each timer tick into the button label. It reads iCount
     * when the message is handled, not when it was sent.
     */
    private Handler mSendPinhandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    String sCount = MyNaviUtils.getDisplayTimerCountdown(RegisterOrFindPswActivity.this, iCount);
                    mBtnSendPin.setText(sCount);
                    // The smaller text size and the unclickable state are set only on the first
                    // tick; timerCancel restores clickability.
                    if (mBtnSendPin.isClickable()) {
                        mBtnSendPin.setClickable(false);
                        mBtnSendPin.setTextSize(10f);
                    }
                    if (mBtnSendPin.isEnabled())
                        mBtnSendPin.setEnabled(false);
                    break;
            }
        }
    };

    /**
     * The first tick comes after 100 ms and then one every second. Starting from 60, ticks 1 to 60
     * show 59 down to 0, and tick 61 brings iCount to -1 and ends the countdown.
     */
    public void runTimer() {
        mTimer = new Timer();
        iCount = 60;
        // Disables the button at once, so a second tap cannot start another timer before the first
        // tick arrives.
        mBtnSendPin.setEnabled(false);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                iCount--;
                if (iCount >= 0) {
                    Message message = mSendPinhandler.obtainMessage();
                    message.what = 0;
                    mSendPinhandler.sendMessage(message);
                } else {
                    // Timer callbacks run on the timer's own thread, so the reset is posted to the
                    // main thread. The text set after timerCancel replaces the register_send_pin
                    // label it sets.
                    mHandler.post(() -> {
                        timerCancel();
                        mBtnSendPin.setText(R.string.display_timer_count_down);
                    });

                }
            }
        };
        mTimer.schedule(timerTask, 100, 1000);
    }

    /**
     * 取消验证码计时器
     */
    private void timerCancel() {
        mBtnSendPin.setEnabled(true);
        if (null != mTimer) {
            mTimer.cancel();
        }
        mBtnSendPin.setText(getResources().getString(R.string.register_send_pin));
        if (!mBtnSendPin.isClickable()) {
            mBtnSendPin.setClickable(true);
        }
        if (!mBtnSendPin.isEnabled()) {
            mBtnSendPin.setEnabled(true);
        }
        mTimer = null;
        iCount = 60;
    }

    /**
     * The link positions are counted back from the end of the plain text, using the lengths of the
     * three link strings.
     */
    private void initTVUseProtocol() {
//        用户协议、隐私政策、临时会员规约
        mTvReadAndAgree.setText(Html.fromHtml(getString(R.string.register_read_and_agree)
                + "<b><font size=13 color=#3388BB>" + getString(R.string.register_use_protocol) + "</b><font/>"
                + "、" + "<b><font size=13 color=#3388BB>" + getString(R.string.mine_privacy_policy) + "</b><font/>"
                + getString(R.string.register_and) + "<b><font size=13 color=#3388BB>" + getString(R.string.mine_temp_rule) + "</b><font/>"));

        // The link color and underline are applied in updateDrawState, because the HTML styling is
        // lost when the text is copied into a plain SpannableString below.
        ClickableSpan protocolClickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#3388BB"));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                // Settings are read again on each tap; without settings none of the three links
                // opens a page.
                SettingsEntity entity = new SettingsLogic(RegisterOrFindPswActivity.this).getSettings();
                if (entity == null) {
                    Toast.makeText(RegisterOrFindPswActivity.this, "利用規約なし", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(RegisterOrFindPswActivity.this, CommonWebViewActivity.class);
                    intent.putExtra("WebURL", entity.getAppRuleUrl());
                    intent.putExtra("WebURLName", getString(R.string.info_rule));
                    intent.putExtra("GAName", "/UseSpecification/");
                    startActivity(intent);
                }
            }
        };

        // Same as the terms link, but it opens the privacy-policy URL from the settings.
        ClickableSpan PrivacyPolicyClickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#3388BB"));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                SettingsEntity entity = new SettingsLogic(RegisterOrFindPswActivity.this).getSettings();
                if (entity == null) {
                    Toast.makeText(RegisterOrFindPswActivity.this, "利用規約なし", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(RegisterOrFindPswActivity.this, CommonWebViewActivity.class);
                    intent.putExtra("WebURL", entity.getPrivateRoleUrl());
                    intent.putExtra("WebURLName", getString(R.string.mine_privacy_policy));
                    intent.putExtra("GAName", "/UseSpecification/");
                    startActivity(intent);
                }
            }
        };

        // Takes its URL from a string resource, but still shows the toast when the settings are
        // null.
        ClickableSpan TempRuleClickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#3388BB"));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                SettingsEntity entity = new SettingsLogic(RegisterOrFindPswActivity.this).getSettings();
                if (entity == null) {
                    Toast.makeText(RegisterOrFindPswActivity.this, "利用規約なし", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(RegisterOrFindPswActivity.this, CommonWebViewActivity.class);
                    intent.putExtra("WebURL", getString(R.string.mine_informative_url));
                    intent.putExtra("WebURLName", getString(R.string.mine_temp_rule));
                    intent.putExtra("GAName", "/UseSpecification/");
                    startActivity(intent);
                }
            }
        };

        // These are lengths, not positions. The spans below assume the visible text ends with
        // protocol + one-character separator + policy + a one-character register_and + rule.
        int start1 = getString(R.string.register_use_protocol).length();
        int start2 = getString(R.string.mine_privacy_policy).length();
        int start3 = getString(R.string.mine_temp_rule).length();
        SpannableString spannableString = new SpannableString(mTvReadAndAgree.getText().toString());
        // Worked example: with text length L=30 and link lengths 4, 8 and 6, the protocol span
        // covers 10 to 14 ("、" is at 14), the policy span 15 to 23 (the joining character is at
        // 23), and the rule span 24 to 30.
        spannableString.setSpan(protocolClickableSpan, mTvReadAndAgree.getText().toString().length() - start1 - start2 - start3 - 2,
                mTvReadAndAgree.getText().toString().length() - start2 - start3 - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(PrivacyPolicyClickableSpan, mTvReadAndAgree.getText().toString().length() - start2 - start3 - 1,
                mTvReadAndAgree.getText().toString().length() - start3 - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(TempRuleClickableSpan, mTvReadAndAgree.getText().toString().length() - start3,
                mTvReadAndAgree.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvReadAndAgree.setText(spannableString);
        // LinkMovementMethod is needed for taps on the ClickableSpans to reach their onClick.
        mTvReadAndAgree.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * In reset mode the button starts enabled and the agreement row is hidden, so the checkbox
     * test below applies only to registration.
     */
    private void initBtnRegisterOrFindPSW(boolean isRegisterPage) {
        if (isRegisterPage) {
            btnRegisterOrFindPsw.setText(getResources().getString(R.string.register_next));
        } else {
            btnRegisterOrFindPsw.setText(getResources().getString(R.string.fpsw_reset));
            btnRegisterOrFindPsw.setEnabled(true);
            mRlAgree.setVisibility(View.GONE);
        }
        // Checks run in a fixed order and the first failure shows its toast and stops. The order
        // is empty fields, mail format, password length 8–20, matching confirmation, and then
        // agreement when registering.
        btnRegisterOrFindPsw.setOnClickListener(v -> {
            String mail = mEdtMail.getText().toString();
            String pin = mEdtPin.getText().toString();
            String psw = mEdtPassword.getText().toString();
            String pswChk = mEdtPasswordChk.getText().toString();
            if (TextUtils.isEmpty(mail)) {
                Toast.makeText(RegisterOrFindPswActivity.this, getResources().getString(R.string.register_please_input_mail), Toast.LENGTH_LONG).show();
                mEdtMail.setFocusable(true);
                mEdtMail.requestFocus();
            } else if (TextUtils.isEmpty(pin)) {
                Toast.makeText(RegisterOrFindPswActivity.this, getResources().getString(R.string.register_please_input_pin), Toast.LENGTH_LONG).show();
                mEdtPin.setFocusable(true);
                mEdtPin.requestFocus();
            } else if (TextUtils.isEmpty(psw)) {
                Toast.makeText(RegisterOrFindPswActivity.this, getResources().getString(R.string.register_please_input_psw), Toast.LENGTH_LONG).show();
                mEdtPassword.setFocusable(true);
                mEdtPassword.requestFocus();
            } else if (TextUtils.isEmpty(pswChk)) {
                Toast.makeText(RegisterOrFindPswActivity.this, getResources().getString(R.string.register_please_input_psw_2), Toast.LENGTH_LONG).show();
                mEdtPassword.setFocusable(true);
                mEdtPassword.requestFocus();
            } else if (!MyNaviUtils.isEmail(mail)) {
                Toast.makeText(RegisterOrFindPswActivity.this, getResources().getString(R.string.login_mail_format_err), Toast.LENGTH_LONG).show();
                mEdtPassword.setFocusable(true);
                mEdtPassword.requestFocus();
            } else if (psw.length() < MIN_PASSWORD_LENGTH || psw.length() > MAX_PASSWORD_LENGTH) {
                Toast.makeText(RegisterOrFindPswActivity.this, getResources().getString(R.string.register_please_input_vaild_psw), Toast.LENGTH_LONG).show();
                mEdtPassword.setFocusable(true);
                mEdtPassword.requestFocus();
            } else if (!psw.equals(pswChk)) {
                Toast.makeText(RegisterOrFindPswActivity.this, getResources().getString(R.string.register_psw_input_err), Toast.LENGTH_LONG).show();
                mEdtPassword.setText(null);
                mEdtPasswordChk.setText(null);
            } else if (isRegisterPage) {
                if (!mCbAgree.isChecked()) {
                    //利用規約、プライバシー ポリシー
                    Toast.makeText(RegisterOrFindPswActivity.this, getString(R.string.register_agree_toast), Toast.LENGTH_LONG).show();
                } else {
                    // The loading view is built once and reused; mHandler hides it when the result
                    // arrives.
                    if (mLoading == null) {
                        mLoading = new LoadingView(this);
                        mLoading.setMessage(getResources().getString(R.string.register_loading));
                    }
                    if (!mLoading.isShowing()) {
                        mLoading.show();
                    }
                    // The register request carries mail, password and pin. Flag 3 makes a
                    // "success" result open RegisterTwoActivity instead of finishing.
                    User user = User.getInstance();
                    user.setUserID(mail);
                    user.setUserPSW(psw);
                    user.setPin(pin);
                    sendPageFlag = 3;
                    new RegisterStartOrFindPsw(user, sendPageFlag).start();
                }
            } else {
                if (mLoading == null) {
                    mLoading = new LoadingView(this);
                    mLoading.setMessage(getResources().getString(R.string.register_loading));
                }
                if (!mLoading.isShowing()) {
                    mLoading.show();
                }
                User user = User.getInstance();
                user.setUserID(mail);
                user.setUserPSW(psw);
                user.setPin(pin);
                // Flag 1 makes a "success" result map to code 2, which shows the reset toast and
                // finishes the screen.
                sendPageFlag = 1;
                new RegisterStartOrFindPsw(user, sendPageFlag).start();
            }
        });
        // Logged once while the button is set up, not on each tap.
        trackerEvent("mailmember_newlogin1", "tap", null);
    }

    /**
     * Applies only in register mode: the button is enabled exactly when all four fields are
     * non-empty. In reset mode it is left as initBtnRegisterOrFindPSW set it.
     */
    private void setNextBtnEnable() {
        if (isRegisterPage) {
            if (!TextUtils.isEmpty(mEdtMail.getText()) && !TextUtils.isEmpty(mEdtPin.getText()) && !TextUtils.isEmpty(mEdtPassword.getText())
                    && !TextUtils.isEmpty(mEdtPasswordChk.getText())) {
                btnRegisterOrFindPsw.setEnabled(true);
            } else {
                btnRegisterOrFindPsw.setEnabled(false);
            }
        }
    }

    /**
     * Reports the page each time the screen becomes visible, under a path that depends on the
     * mode.
     */
    @Override
    protected void onStart() {
        super.onStart();
        trackerCustomDimension(isRegisterPage ? "/New-login/" : "/forgot_pass/", new HashMap<>());
    }
}
