/*
 * Shows the paged comment list for a target given by the launching intent, and lets the user like
 * or unlike a comment. Pull-to-refresh and load-more both go through loadData, which starts
 * GetCommentsThread with a page number and a page size of ten. A like tap updates the item at once
 * and starts SetZanThread. Both threads call CommentListLogic, which was given this activity as
 * its IDataLaunch callback. launchData forwards the command type and data to mHandler, which on
 * the main thread replaces or appends list data, sets the footer and pull-load state, or redraws
 * after a like.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.adapter.CommentListAdapter;
import com.raltavan.api.model.Comment;
import com.raltavan.api.model.CommentItem;
import com.raltavan.api.model.User;
import com.raltavan.api.request.UserRegisterOrFindPswRequest;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.OnDragDropListener;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.CommentListLogic;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

public class CommentListActivity extends RaltavanBaseActivity implements CommentListAdapter.CommentListListener, OnDragDropListener, IDataLaunch {
    @BindView(id = R.id.list_view)
    private KJListView mListView;
    @BindView(id = R.id.cmt_list_title)
    private TitleBarView mTitleBar;
    @BindView(id = R.id.cmt_tv_word_limit)
    private TextView mTvWordLimit;


    private User mUser; // 用户信息
    /**
     * Last comment tapped for a like; the handler's like case does nothing while it is null.
     */
    private CommentItem mCommentItem;
    /**
     * Set just before each load; the handler reads it to choose between clearing mData (refresh)
     * and appending to it (load more).
     */
    private boolean isRefresh = true;
    /**
     * Page size sent with every list request, and the count a reply must reach for load-more to
     * stay enabled.
     */
    private final int DATA_TEN = 10;
    private CommentListAdapter mAdapter;
    private List<CommentItem> mData;
    private TextView mFooterView;
    private String mLoginToken; // 登录状态下的用户的token
    private String mTargetId;
    private String mTargetType;

    private LoadingView mLoading; //loading提示框
    private CommentListLogic mLogic;

    @Override
    protected void setContent() {
        setContentView(R.layout.comment_list_activity);
    }

    @Override
    protected void initData() {
        initTitleBarView();
        initListView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // 获取传过来的数据
        mTargetId = intent.getStringExtra("targetId");
        mTargetType = intent.getStringExtra("targetType");
    }

    private void initTitleBarView() {
        mTitleBar.setTitle(getResources().getString(R.string.cmt_list_title));
        mTitleBar.setBackButton();
    }

    /**
     * Shows the loading dialog until the first reply arrives; mData is the list the adapter is
     * built with and the handler later fills.
     */
    private void initListView() {

        if (mLoading == null) {
            mLoading = new LoadingView(this);
            mLoading.setMessage(getResources().getString(R.string.loading));
        }
        if (!mLoading.isShowing()) {
            mLoading.show();
        }

        Intent intent = getIntent();
        // 获取传过来的数据
        mTargetId = intent.getStringExtra("targetId");
        mTargetType = intent.getStringExtra("targetType");

        mData = new ArrayList<CommentItem>();
        mLogic = new CommentListLogic(this);
        mAdapter = new CommentListAdapter(this, mData, 0, mListView);
        mAdapter.setCommentListener(this);


        mFooterView = new TextView(this);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);

        //设置footer居中
        mFooterView.setGravity(Gravity.CENTER_HORIZONTAL);
        mFooterView.setText(R.string.cmt_load_all);
        mFooterView.setLayoutParams(params);
        //默认不显示
        mFooterView.setVisibility(View.GONE);
        //往上挪footerview
        mFooterView.setPadding(0, -mFooterView.getHeight(), 0, 0);
        //添加FooterView
        mListView.addFooterView(mFooterView, null, false);

        // 是否进行下拉刷新
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);

        // Refresh always asks for offset 0; load more uses mData.size() + 1, e.g. 10 loaded items
        // give 11, which loadData turns into page 1.
        mListView.setKJListViewListener(new KJListView.KJListViewListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadData(mTargetId, mTargetType, 0);
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                loadData(mTargetId, mTargetType, mData.size() + 1);
            }
        });

        mListView.onRefresh();
    }

    /**
     * 请求数据
     *
     * @param mTargetId   目标ID
     * @param mTargetType 目标类型
     * @param size        已加载的条数
     */
    private void loadData(String mTargetId, String mTargetType, int size) {
        // The page number is the offset divided by ten with integer division: offset 0 or 9 gives
        // page 0, offset 11 gives page 1. The user is read from storage only while mUser is null,
        // and may still be null.
        Comment comment = new Comment();
        comment.setTargetId(mTargetId);
        comment.setTargetType(mTargetType);

        // 用户信息
        if (mUser == null) {
            mUser = PropertyUtils.getUserInfo(this);
        }

        String token = ((App) CommentListActivity.this.getApplication()).getToken();

        // 开子线程请求评论列表信息
        new GetCommentsThread(mUser, comment, size / DATA_TEN, DATA_TEN, token).start();

    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    public void clickPraise(CommentItem item) {
        // Kept so the handler's like case has an item to redraw.
        mCommentItem = item;
        String likeFlg = item.getLikeFlg();
        String commentId = String.valueOf(item.getCommentId());
        String token = ((App) getApplication()).getToken();

        // 获取用户信息
        loadUserInfo();

        // Only a null user ends the like here; loadUserInfo opens the login screen for any missing
        // user, token or user ID.
        if (mUser == null) {
            return;
        }

        // The item changes before the request is sent: an empty or "0" flag becomes a like, e.g.
        // count "5" turns to "6" with flag "1"; any other flag unlikes and lowers the count by
        // one.
        int count = Integer.valueOf(item.getCountLike());
        int like = 1;

        // 如果当前是点赞
        if (TextUtils.isEmpty(likeFlg) || "0".equals(likeFlg)) {
            like = 1;
            count++;
        } else { // 如果当前是取消点赞
            like = 0;
            count--;
        }

        mCommentItem.setCountLike(String.valueOf(count));
        mCommentItem.setLikeFlg(String.valueOf(like));

        // 开启子线程进行点赞请求
        new SetZanThread(token, commentId, mUser.getUserID(), String.valueOf(like)).start();
    }

    /**
     * 取得用户信息
     */
    private void loadUserInfo() {
        // Reloads mUser from storage on each call and opens LoginActivity when the user, login
        // token or user ID is missing; it does not stop the caller.
        mUser = PropertyUtils.getUserInfo(this);
        mLoginToken = ((App) aty.getApplication()).getUserToken();
        if (mUser == null || TextUtils.isEmpty(mLoginToken) || TextUtils.isEmpty(mUser.getUserID())) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    class GetCommentsThread extends Thread {

        UserRegisterOrFindPswRequest request;
        private User user;
        private Comment comment;
        private String token;
        private String pageNo;
        private String pageLen;

        /**
         * Page number and length are turned into strings here, the form exeLoadData is called
         * with.
         */
        public GetCommentsThread(User user, Comment comment, int pageNo, int pageLen, String token) {
            this.user = user;
            this.comment = comment;
            this.token = token;
            this.pageLen = String.valueOf(pageLen);
            this.pageNo = String.valueOf(pageNo);
        }

        @Override
        public void run() {
            mLogic.exeLoadData(user, comment, token, pageNo, pageLen, null);
        }
    }

    //设置赞,取消赞
    class SetZanThread extends Thread {

        private String commentId;
        private String userId;
        private String likeFlg;
        private String token;

        /**
         * Arguments come in token, comment, user, flag order, which differs from the field order;
         * the flag is "1" to like and "0" to unlike.
         */
        public SetZanThread(String token, String commentId, String userId, String likeFlg) {
            this.token = token;
            this.commentId = commentId;
            this.userId = userId;
            this.likeFlg = likeFlg;
        }

        @Override
        public void run() {
            mLogic.exeSetZan(token, commentId, userId, String.valueOf(likeFlg));
        }
    }

    /**
     * Runs on the main thread, where it was created; a showing loading dialog is closed for every
     * message before msg.what is read.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }

            super.handleMessage(msg);

            switch (msg.what) {
                // Like reply: the item was already changed in clickPraise, so redrawing through
                // the adapter is all that is left.
                case 8:    // 点赞响应

                    if (mCommentItem == null || mAdapter == null) {
                        return;
                    }
                    mAdapter.notifyDataSetChanged();

                    break;
                case 0: // 成功获取评论列表

                    List<CommentItem> list = (List<CommentItem>) msg.obj;

                    // Fewer than ten items, or none, means the end is reached: e.g. 7 items show
                    // the cmt_load_all footer with padding, while exactly 10 hide it again.
                    if (list == null || (list != null && list.size() < DATA_TEN)) {
                        //显示footer
                        mFooterView.setVisibility(View.VISIBLE);
                        mFooterView.setPadding(0, 50, 0, 50);
                    } else {
                        mFooterView.setVisibility(View.GONE);
                        //往上挪footerview
                        mFooterView.setPadding(0, -mFooterView.getHeight(), 0, 0);
                    }

                    // Refresh clears and refills mData; load more appends, so a second page of 10
                    // makes 20 items.
                    if (isRefresh) {
                        if (mData == null) {
                            mData = new ArrayList<CommentItem>();
                        } else {
                            mData.clear();
                        }
                        // 刷新
                        if (list != null) {
                            mData.addAll(list);
                        }
                    } else {
                        if (list != null) {
                            // 分页加载数据
                            mData.addAll(list);
                        }
                    }

                    //取消刷新状态
                    mListView.stopLoadMore();
                    mListView.stopPullRefresh();

                    //如果请求数据完毕
                    if ((list != null && list.size() == DATA_TEN)) {
                        mListView.setPullLoadEnable(true);
                    } else {
                        mListView.setPullLoadEnable(false);
                    }
                    mListView.setPullRefreshEnable(true);

                    if (mData != null) {
                        // On refresh the adapter is set again before new data is given to it,
                        // which resets the list.
                        if (isRefresh) {
                            mListView.setAdapter(mAdapter);
                        }
                        // mData is passed again after every change, so the adapter shows the new
                        // contents.
                        mAdapter.setList(mData);
                    }

                    break;

                // Reached for 999 from launchDataError and for any command type without its own
                // case; both pull states are ended so the list can be pulled again.
                default:
                    // 异常
                    Toast.makeText(CommentListActivity.this, R.string.AE0005, Toast.LENGTH_LONG).show();
                    mListView.stopLoadMore();
                    mListView.stopPullRefresh();
                    break;
            }

        }

    };

    @Override
    public void launchNoData() {

    }

    @Override
    public void launchData(ResponseInfo contentInfo) {

        Message msg = mHandler.obtainMessage();
        // The command type from the logic layer becomes msg.what, and the reply data travels in
        // msg.obj; handler case 0 casts it to a list of CommentItem.
        int cmdType = (Integer) contentInfo.getCommandType();
        msg.obj = contentInfo.getData();

        switch (cmdType) {
            // Like replies go to handler case 8.
            case 8:
                msg.what = cmdType;
                msg.sendToTarget();
                break;

            default:
                msg.what = cmdType;
                msg.sendToTarget();
                break;
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        Message msg = mHandler.obtainMessage();
        msg.what = 999;
        msg.sendToTarget();
    }

    /**
     * These drag-drop callbacks follow the same rules as the list listener, but load more uses the
     * size passed in rather than mData.size() + 1; e.g. size 20 requests page 2.
     */
    @Override
    public void onRefresh(int curPageIndex, int pullRefreshState) {
        isRefresh = true;
        loadData(mTargetId, mTargetType, 0);
    }

    @Override
    public void onLoad(int size, int pullLoadState) {
        isRefresh = false;
        loadData(mTargetId, mTargetType, size);
    }

}
