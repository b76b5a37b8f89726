/*
 * Loads a page of comments for a target and sends a like flag for a comment, then reports the
 * outcome to the IDataLaunch delegate. Each request runs synchronously on the calling thread. A
 * null response or a nonzero code is turned into SocketException, so those failures reach
 * launchDataError together with the throwable. Receivers tell the results apart by command type:
 * loading passes the caller's value, which defaults to 0, and liking uses 8.
 */
package com.raltavan.logic;

import android.text.TextUtils;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Comment;
import com.raltavan.api.model.User;
import com.raltavan.api.request.CommentListRequest;
import com.raltavan.api.request.CommentSetZanRequest;
import com.raltavan.api.response.CommentListResponse;
import com.raltavan.api.response.CommentSetZanResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.net.SocketException;

public class CommentListLogic extends RaltavanBaseLogic{

	private IDataLaunch delegate;
	private static String TAG = "com.raltavan.logic.CommentListLogic";
	
	public CommentListLogic(IDataLaunch d){
		delegate = d;
	}
	
	public void exeLoadData(User user, Comment comment, String token, String pageNo, String pageLen,String sortFlag) {
		// Uses command type 0 when the caller gives none.
		exeLoadData(user, comment, token, pageNo, pageLen, 0,sortFlag);
	}
	
	public void exeLoadData(User user, Comment comment, String token, String pageNo, String pageLen,Object commanType,String sortFlag) {
		try {
			CommentListRequest r=new CommentListRequest();
			r.setTargetId(comment.getTargetId());
			r.setTargetType(comment.getTargetType());
			r.setToken(token);
			r.setPageLen(pageLen);
			r.setPageNo(pageNo);
			// sortFlag is sent only when it is non-empty, and the user id only when a user is
			// given. Otherwise the request leaves those fields unset.
			if(!TextUtils.isEmpty(sortFlag)){
				r.setSortFlag(sortFlag);
			}
			if(user!=null){
				r.setUserId(user.getUserID());
			}
			CommentListResponse resp = DefaultHttpApiClient.getDefaulRestApiClient().execute(r);
			if (resp == null) {
				throw new SocketException();
			}

			if (resp.getCode().intValue() != 0) {
				throw new SocketException();	
			}
			ResponseInfo d=new ResponseInfo();
			d.setData(resp.getComments());
			d.setCommandType(commanType);
			// A null delegate throws here. The catch block logs the exception and, with no
			// delegate to call, reports nothing.
			delegate.launchData(d);

		} catch (Exception e) {
			Logger.w(TAG, e);
			if(delegate!=null){
				ErrorInfo d = new ErrorInfo();
				d.setThrowable(e);
				delegate.launchDataError(d);
			}
		}
	}
	
	public void exeSetZan(String token,String commentId,String userId,String likeFlag) {
		try {
			CommentSetZanRequest r=new CommentSetZanRequest();
			r.setToken(token);
			r.setUserId(userId);
			r.setCommentId(commentId);
			r.setLikeFlg(likeFlag);
			
			CommentSetZanResponse resp = DefaultHttpApiClient.getDefaulRestApiClient().execute(r);
			if (resp == null) {
				throw new SocketException();
			}

			if (resp.getCode().intValue() != 0) {
				throw new SocketException();	
			}
			ResponseInfo d=new ResponseInfo();
			// The like result carries no data, only command type 8.
			d.setCommandType(8);
			delegate.launchData(d);

		} catch (Exception e) {
			Logger.w(TAG, e);
			if(delegate!=null){
				ErrorInfo d = new ErrorInfo();
				d.setThrowable(e);
				delegate.launchDataError(d);
			}
		}
	}

}
