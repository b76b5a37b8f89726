/*
 * Runs CommentListLogic.exeSetZan off the calling thread, using the token, comment id, user id and
 * like flag passed to the constructor, and hands the logic the IDataLaunch delegate.
 */
package com.raltavan.apithread;

import android.app.Activity;

import com.raltavan.callback.IDataLaunch;
import com.raltavan.logic.CommentListLogic;

public class API_ClickPraiseThread extends Thread {

    private  CommentListLogic   mCommentLogic;
    private IDataLaunch         delegate;

    private String token;
    private String commentId;
    private String userId;
    private String likeFlg;

    public API_ClickPraiseThread(Activity activity, String token, String commentId, String userId, String likeFlg) {
        this.token = token;
        this.commentId = commentId;
        this.userId = userId;
        this.likeFlg = likeFlg;
    }

    @Override
    public void run() {
        // The logic is built here rather than in the constructor, so setDelegate must be called
        // before start(); a later call does not reach this run.
        if (mCommentLogic == null) {
            mCommentLogic = new CommentListLogic(delegate);
        }
        mCommentLogic.exeSetZan(token,commentId,userId,String.valueOf(likeFlg));
    }

    public void setDelegate(IDataLaunch delegate) {
        this.delegate = delegate;
    }
}
