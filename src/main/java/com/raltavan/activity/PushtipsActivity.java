/*
 * Shows a push message passed in the intent extra "PUSH" as a title-less dialog-style screen with
 * its title and content. Details works only for messages with a type: one background thread marks
 * the matching stored message as clicked and rechecks unread messages, and another sends a read
 * log if a location is stored. Details then reuses the launching intent, retargeting it to
 * FeatureDetailActivity for type "6", and passes it to PremiumJumpLoginUtils with the message's
 * login requirement. Close just finishes.
 */
package com.raltavan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.PushInfoModel;
import com.raltavan.api.model.PushMessage;
import com.raltavan.app.App;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.logic.SavePushLogLogic;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.MessageUpdateUtils;
import com.raltavan.utils.PremiumJumpLoginUtils;

import db.Selector;
import db.util.DatabaseUtil;

import org.kymjs.aframe.ui.activity.BaseActivity;

public class PushtipsActivity extends BaseActivity implements OnClickListener{
	
	private PushMessage pushParam = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The title feature must be requested before setContentView, and any failure is caught
			// so the screen still opens.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setTitle(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
        setContentView(R.layout.pushtips_activity);
        
        // push message passed with the intent
        pushParam = (PushMessage)getIntent().getSerializableExtra("PUSH");
        
        // initLayout reads pushParam directly, so the "PUSH" extra must be present by this point.
        initLayout();
	}

	@Override
	protected void setContent() {
		
	}
	
	private void initLayout() {
		TextView mTopic = (TextView)findViewById(R.id.pushtips_topic);
		TextView mMssage = (TextView)findViewById(R.id.mytextview);
		
		mTopic.setText(pushParam.getTitle());
		mMssage.setText(pushParam.getContent());
		
		Button details = (Button)findViewById(R.id.details);
		Button close = (Button)findViewById(R.id.close);
		
		details.setOnClickListener(this);
		close.setOnClickListener(this);
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.details:
			// Without a message or a non-empty type, Details does nothing and the screen stays
			// open.
			if(pushParam != null && !TextUtils.isEmpty(pushParam.getType())){
				new Thread(() -> {
					// mark the message as clicked in the db
					Selector selector = new Selector("pushId", "=", pushParam.getPushId());
					// Only stored records with pushType 0 match, the value the history list's
					// refresh gives each fetched message.
					selector.and("pushType", "=", 0);
					PushInfoModel pushHistoryModel = DatabaseUtil.find(PushInfoModel.class, selector);
					if (pushHistoryModel != null) {
						pushHistoryModel.setClicked(true);
						DatabaseUtil.saveOrUpdate(pushHistoryModel);
					}
					// Runs after the save so the unread check already counts this message as
					// clicked.
					MessageUpdateUtils.checkUnreadMessage(PushtipsActivity.this);
				}).start();
				new Thread(() -> {
					String token = ((App) getApplication()).getToken();
					RaltaVanLocationModel raltaVanLocationModel = RaltaVanLocationUtil.get(PushtipsActivity.this);
					// With no stored location, no read log is sent.
					if (raltaVanLocationModel == null) return;
					SavePushLogLogic logLogic = new SavePushLogLogic(token, pushParam.getPushId(),
							raltaVanLocationModel.getLatitude(), raltaVanLocationModel.getLongitude(), "1", null);
					logLogic.savePushReadLog();
				}).start();
				// Type "6" opens the article screen, and a Feature built from the message's id and
				// title goes along for screen tracking.
				if (pushParam.getType().equals(String.valueOf(6))) {
					getIntent().setClass(this, FeatureDetailActivity.class);
					getIntent().putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Article/Push/");
					if(pushParam != null) {
						Feature feature = new Feature();
						feature.setFeatureId(pushParam.getId());
						feature.setFeatureTitle(pushParam.getTitle());
						getIntent().putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, feature);
					}
				}
				// These extras go onto the launching intent, which still carries the "PUSH"
				// message.
				getIntent().putExtra("fromPush", true);
				getIntent().putExtra("WHERE_FROM", 1);
				PremiumJumpLoginUtils.exeJump(getIntent(),this,pushParam.needLogin());
			}
			
			break;
		case R.id.close:
			finish();
			break;
		default:
			break;
		}
	}
}
