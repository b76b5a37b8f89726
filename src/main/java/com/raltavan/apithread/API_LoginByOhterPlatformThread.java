/*
 * Performs a login with a third-party account on a worker thread. It sends the User's details in a
 * LoginRequest through the default REST client. On a "success" reply it writes the returned
 * profile back into the same User, stores both tokens on the App singleton and saves the user. The
 * Handler receives message 0 on success and message 2 on every failure path, including exceptions;
 * with a null handler nothing is reported.
 */
package com.raltavan.apithread;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.User;
import com.raltavan.api.request.LoginRequest;
import com.raltavan.api.response.LoginResponse;
import com.raltavan.app.App;
import com.raltavan.utils.PropertyUtils;

public class API_LoginByOhterPlatformThread extends Thread {

	
	private Handler handler;


	private Activity context;
	private User user;

	
	public API_LoginByOhterPlatformThread(Activity context, User user, Handler handler) {
		this.context = context;
	
		this.user = user;
		this.handler = handler;
	}
	

	@Override
	public void run() {
	
		LoginRequest loginRequest = new LoginRequest();
	    // With a null user the request carries no fields but is still sent.
	    if (null!= user) {
	    	// Empty or null values are skipped, so the request only contains the fields the User
	    	// actually has.
	    	if (!TextUtils.isEmpty(user.getOpenId())) {
	    		
	    		loginRequest.setOpenId(user.getOpenId());
			}
	    	
	    	if (!TextUtils.isEmpty(user.getUserType())) {
	    		loginRequest.setUserType(user.getUserType());
	   	    }   
	    	
		    
		     if (!TextUtils.isEmpty(user.getNickname())) {
		    	 loginRequest.setNickName(user.getNickname());
		     }  
		     
		     if (!TextUtils.isEmpty(user.getGender())) {
		    	loginRequest.setSex(user.getGender());
		     }  
		     
		     if (!TextUtils.isEmpty(user.getIconUrlSmall())) {
		    	 loginRequest.setSnsIconUrl(user.getIconUrlSmall());
		     }  
			
		     
		}
		LoginResponse loginResponse;
		try {
			   loginResponse = DefaultHttpApiClient.getDefaulRestApiClient().execute(loginRequest);
			   if( loginResponse != null ){
		            if( !TextUtils.isEmpty(loginResponse.getMsg()) ) {
		                // Only the exact string success counts; any other message falls through to
		                // message 2, as do an empty message and a null response.
		                if ("success".equals(loginResponse.getMsg())) {
		                	 LoginResponse.userInfo userInfo = loginResponse.getUserInfo();
		                	user.setAge(userInfo.getAge());
		                	user.setGender(String.valueOf(userInfo.getSex()));
		                	user.setArea(userInfo.getArea());
		                	user.setCountry(userInfo.getCountry());
		                	user.setIconUrl(userInfo.getIconUrl());
		                	user.setIconUrlSmall(userInfo.getIconUrlSmall());
		                	user.setMail(userInfo.getMail());
		                	user.setUserID(userInfo.getUserId());
		                	user.setMediaId(userInfo.getMediaId());
		                	user.setNickname(userInfo.getNickName());
		                	user.setUserID(userInfo.getUserId());
		                	user.setGender(String.valueOf(userInfo.getSex()));
		                	// The User stores loginToken as its user token, while App receives
		                	// loginToken and token separately.
		                	user.setUserToken(loginResponse.getLoginToken());
		                	App mApp = App.getInstance();
		                	// If App has no instance, the tokens and the saved profile are
		                	// skipped, but the handler still receives message 0.
		                	if( mApp != null ) {
		    	            	mApp.setUserToken(loginResponse.getLoginToken());
		    	            	mApp.setToken(loginResponse.getToken());
		    					// The save runs after the User has been refreshed from the
		    					// response, so the stored copy holds the server's profile values.
		    					PropertyUtils.saveUserInfo(context, user);
		    	            }
		                	if(this.handler != null){										
								this.handler.obtainMessage(0).sendToTarget();
								
							}
	                	} else {
	                		if(this.handler != null){										
								this.handler.obtainMessage(2).sendToTarget();
								
							}
	                	}
	                } else {
	                	
	                	if(this.handler != null){										
							this.handler.obtainMessage(2).sendToTarget();
							
						}
	                }
		   }else {
		   	if(this.handler != null){										
				this.handler.obtainMessage(2).sendToTarget();
				
			}
		   }
		} catch (Exception e) {
			if(this.handler != null){										
				this.handler.obtainMessage(2).sendToTarget();
				
			}
		}  
	}
}
