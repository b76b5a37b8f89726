/*
 * Posts a user's comment and score on a target and hands the raw CommentResponse to the delegate.
 * Only a null response is turned into an error. Unlike the comment list loader, the response code
 * is not checked here, so the receiver must inspect it.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Comment;
import com.raltavan.api.model.User;
import com.raltavan.api.request.CommentRequest;
import com.raltavan.api.response.CommentResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.net.SocketException;

public class CommentLogic extends RaltavanBaseLogic{

	private IDataLaunch delegate;
	private static String TAG = "com.raltavan.logic.CommentLogic";
	
	public CommentLogic(IDataLaunch d){
		delegate = d;
	}
	
	/**
	 * Overwritten on each call, and holds the most recent response.
	 */
	private CommentResponse response;
	
	public void exeComment(User user, Comment comment, String token) {
		try {
			
			CommentRequest r=new CommentRequest();
			// A null user or comment throws here, and the error is reported through
			// launchDataError.
			r.setUserId(user.getUserID());
			r.setComment(comment.getComment());
			// Sends the score as a decimal string.
			r.setScore(Integer.valueOf(comment.getScore()).toString());
			r.setTargetId(comment.getTargetId());
			r.setTargetType(comment.getTargetType());
			r.setToken(token);
			response = DefaultHttpApiClient.getDefaulRestApiClient().execute(r);
			if (response == null) {
				throw new SocketException();
			}

			ResponseInfo d=new ResponseInfo();
			d.setData(response);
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
	
	public void exeSetZan(String token,String commentId,String userId,String likeFlag,final boolean isOnRefresh){
	}

}
