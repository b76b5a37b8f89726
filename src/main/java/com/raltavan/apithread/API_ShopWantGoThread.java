/*
 * Runs GetProductLogic.exeAddBuyCount on a background thread, using the token, target type and id,
 * user id, action type and action flag passed to the constructor.
 */
package com.raltavan.apithread;

import android.app.Activity;

import com.raltavan.callback.IDataLaunch;
import com.raltavan.logic.GetProductLogic;

public class API_ShopWantGoThread extends Thread{

	private String token;

	private String targetType;

	private String targetId;

	private String userId;

	private String actionType;

	private String actionFlag;

	private Activity context;

	private GetProductLogic logic;

	public API_ShopWantGoThread(Activity context, String token,
			String targetType, String targetId, String userId,
			String actionType, String actionFlag) {
		this.context = context;
		this.token = token;
		this.targetType = targetType;
		this.targetId = targetId;
		this.userId = userId;
		this.actionType = actionType;
		this.actionFlag = actionFlag;
		// The logic is created here, so setDelegate can forward to it at any point before start().
		logic = new GetProductLogic(context);
	}
	
	/**
	 * Forwards the delegate to the logic; the null check can only fail if logic was reassigned,
	 * because the constructor always sets it.
	 */
	public void setDelegate(IDataLaunch delegate) {
		if (this.logic != null) {
			this.logic.setDelegate(delegate);
		}
		
	}

	@Override
	public void run() {
		logic.exeAddBuyCount(token, targetType, targetId, userId, actionType,
				actionFlag);
	}

}
