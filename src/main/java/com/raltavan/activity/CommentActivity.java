/*
 * Lets a user write a text comment with a star score for a target whose ID and type come from the
 * launching intent, and sends it in the background. Pressing publish checks the text and rating,
 * shows a loading dialog and starts CommentThread, which hands the comment and the app token to
 * CommentLogic. The activity is given to CommentLogic as its IDataLaunch callback. launchData and
 * launchDataError turn the outcome into a message code for mHandler. On the main thread, the
 * handler closes the dialog and then either returns a result and finishes, or shows an error
 * toast.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.api.model.Comment;
import com.raltavan.api.model.User;
import com.raltavan.api.request.CommentRequest;
import com.raltavan.api.response.CommentResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.CommentLogic;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 用户评论界面
 */
public class CommentActivity extends RaltavanBaseActivity implements IDataLaunch, TitleBarView.TitleBarpublishListener {
    @BindView(id = R.id.cmt_edt_content)
    private EditText mEdtContent;
    @BindView(id = R.id.cmt_rating_bar)
    private RatingBar mRatingBar;
    @BindView(id = R.id.cmt_title)
    private TitleBarView mTitleBar;
    @BindView(id = R.id.cmt_tv_word_limit)
    private TextView mTvWordLimit;

    /**
     * Taken from PropertyUtils.getUserInfo in initData; if that lookup gives null, publishing
     * shows the AE0005 toast instead of sending.
     */
    private User mUser; // 用户信息
    private String mTargetId;
    private String mTargetType;
    private String mTargetNameJP;

    private CommentLogic mLogic;
    private LoadingView mLoading;

    @Override
    protected void setContent() {
        setContentView(R.layout.comment_activity);
    }

    @Override
    protected void initData() {

        // 获取传过来的数据
        Intent intent = getIntent();
        // Target ID and type are copied onto every comment sent; a missing extra leaves the field
        // null.
        mTargetId = intent.getStringExtra("targetId");
        mTargetType = intent.getStringExtra("targetType");
        mTargetNameJP = intent.getStringExtra("INTENT_EXTRA_NAME_TARGET_NAME_JP");

        mLogic = new CommentLogic(this);

        initTitleBarView();

        initEdtComment();

        // Only the result of PropertyUtils.getUserInfo is kept; the value from User.getInstance is
        // replaced at once.
        if (mUser == null) {
            mUser = User.getInstance();
            mUser = PropertyUtils.getUserInfo(CommentActivity.this);
        }
    }

    private void initTitleBarView() {
        mTitleBar.setTitle(getResources().getString(R.string.cmt_title));
        mTitleBar.setCancelButton();        // 取消按钮
        mTitleBar.setPublishButton();       // 发布按钮
        mTitleBar.setPublishListener(this); // 监听事件
    }

    /**
     * Keeps the counter label in step with the editor: it is filled once from the current text
     * length, then refilled on every change, e.g. typing a fifth character formats cmt_limit with
     * 5.
     */
    private void initEdtComment() {
        // 默认显示字数
        String count = String.format(getString(R.string.cmt_limit), mEdtContent.getText().toString().length());
        mTvWordLimit.setText(count);

        // 输入评论时，进行判断
        mEdtContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 实时显示字数
                String text = String.format(getString(R.string.cmt_limit), mEdtContent.getText().toString().length());
                mTvWordLimit.setText(text);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    public void onClickEditButton() {

    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty after trimming, a
     * rating of zero, then garbled text or emoji; only after all pass is the dialog shown and the
     * request started.
     */
    @Override
    public void onClickPublishButton() {

        // 获取评论内容
        String content = mEdtContent.getText().toString().trim();

        // 判断是否为空
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(CommentActivity.this, R.string.cmt_please_publish, Toast.LENGTH_LONG).show();
            return;
        }

        // 判断用户是否打分
        if (mRatingBar.getRating() <= 0) {
            Toast.makeText(CommentActivity.this, R.string.cmt_please_score, Toast.LENGTH_LONG).show();
            return;
        }

        // 判断是否有乱码或emoji
        if ((com.raltavan.utils.TextUtils.isGarbledCode(content)) || isEmoji(content)) {
            Toast.makeText(CommentActivity.this, R.string.cmt_err_1, Toast.LENGTH_LONG).show();
            return;
        }

        // 初始化加载提示框
        if (mLoading == null) {
            mLoading = new LoadingView(CommentActivity.this);
        }

        // 判断弹出框是否正在显示
        if (!mLoading.isShowing()) {
            mLoading.show();
        }

        // If no user info is stored, nothing is sent and the loading dialog is closed below, because
        // no reply will reach the handler.
        if (mUser != null) {
            Comment comment = new Comment();
            // The untrimmed editor text is sent; the trimmed copy was only used for the checks
            // above.
            comment.setComment(mEdtContent.getText().toString());
            // The rating is cut to a whole number, so 3.5 stars is sent as "3".
            String score = String.valueOf(mRatingBar.getRating() <= 0 ? 0 : (int) mRatingBar.getRating());
            comment.setScore(score);
            comment.setTargetId(mTargetId);
            comment.setTargetType(mTargetType);
            comment.setUserId(mUser.getUserID());

            // 开启子线程进行评论
            new CommentThread(mUser, comment).start();
        } else {
            mLoading.dismiss();
            Toast.makeText(CommentActivity.this, R.string.AE0005, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 评论子线程
     */
    class CommentThread extends Thread {

        private User user;
        private Comment comment;
        CommentRequest request;
        Message msg = mHandler.obtainMessage();

        public CommentThread(User user, Comment comment) {
            this.user = user;
            this.comment = comment;
        }

        @Override
        public void run() {
            // The logic call runs on this worker thread; any UI work that follows is done by
            // mHandler, which launchData and launchDataError post to.
            String token = ((App) aty.getApplication()).getToken();

            mLogic.exeComment(user, comment, token);
        }

    }

    /**
     * 判断字符串中是否包含emoji
     */
    private boolean isEmoji(CharSequence source) {
        Pattern pattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher emojiMatcher = pattern.matcher(source);
        if (emojiMatcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * Built on the main thread, so handleMessage runs there; any showing dialog is closed first,
     * then msg.what picks the outcome: 0 is success, -1 shows cmt_err_2, and anything else,
     * including 999 from the callbacks, shows the generic error.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }

            switch (msg.what) {
                case 0: // 评论成功
                    Toast.makeText(CommentActivity.this, R.string.cmt_success, Toast.LENGTH_LONG).show();

                    // 返回评论结果
                    Intent intent = new Intent();
                    // The caller finds the flag true under the key "CommentActivity" in the result
                    // intent, with result code 0.
                    intent.putExtra(CommentActivity.class.getSimpleName(), true);
                    CommentActivity.this.setResult(0, intent);
                    finish();
                    break;

                case -1:
                    Toast.makeText(CommentActivity.this, R.string.cmt_err_2, Toast.LENGTH_LONG).show();
                    break;

                default:
                    // 异常
                    Toast.makeText(CommentActivity.this, R.string.AE0005, Toast.LENGTH_LONG).show();
                    break;
            }
        }

    };

    @Override
    public void launchData(ResponseInfo contentInfo) {
        Message msg = mHandler.obtainMessage();
        // A null reply body becomes 999 so the handler falls to its generic error; otherwise the
        // server code is passed through unchanged.
        CommentResponse response = (CommentResponse) contentInfo.getData();

        if (response == null) {
            msg.what = 999;
        } else {
            msg.what = response.getCode();
        }
        msg.sendToTarget();
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        Message msg = mHandler.obtainMessage();
        msg.what = 999;
        msg.sendToTarget();
    }

    @Override
    public void launchNoData() {

    }

}
