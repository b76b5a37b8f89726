/*
 * Shows a local push notification as a title-less dialog and reacts to its two buttons. onCreate
 * reads the LocalPush passed in the launching Intent, fills the title and body views, and wires
 * both buttons to onClick. Pressing details starts two independent background threads, one marking
 * the stored push record as clicked and one sending a read log, and then hands a new Intent to
 * PremiumJumpLoginUtils. Pressing close finishes the activity.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raltavan.R;
import com.raltavan.api.model.LocalPush;
import com.raltavan.api.model.PushInfoModel;
import com.raltavan.app.App;
import com.raltavan.logic.SaveLocalPushLogLogic;
import com.raltavan.utils.PremiumJumpLoginUtils;

import db.Selector;
import db.util.DatabaseUtil;

import org.kymjs.aframe.ui.fragment.BaseFragment;

public class LocalPushDialogActivity extends RaltavanBaseActivity implements View.OnClickListener {
    private LocalPush localPush;

    @Override
    protected void setContent() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before any content view is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setTitle(null);
        setContentView(R.layout.localpush_dialog_activity);
        // The extra's key is the LocalPush class's simple name, so senders must use the same key;
        // with no push in the Intent the dialog closes immediately.
        localPush = (LocalPush) getIntent().getSerializableExtra(LocalPush.class.getSimpleName());
        if (localPush != null) {
            initLayout();
        } else {
            finish();
        }
    }

    private void initLayout() {
        TextView pushtips_topic = findViewById(R.id.pushtips_topic);
        TextView mytextview = findViewById(R.id.mytextview);
        pushtips_topic.setText(localPush.getTitle());
        mytextview.setText(localPush.getContent());

        Button details = findViewById(R.id.details);
        Button close = findViewById(R.id.close);
        details.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.details) {
            // The push row is looked up by pushId together with pushType 1 and saved with its
            // clicked flag set; if no row matches, nothing is written.
            new Thread(() -> {
                Selector selector = new Selector("pushId", "=", localPush.getLocalPushId());
                selector.and("pushType", "=", 1);
                PushInfoModel pushInfoModel = DatabaseUtil.find(PushInfoModel.class, selector);
                if (pushInfoModel != null) {
                    pushInfoModel.setClicked(true);
                    DatabaseUtil.saveOrUpdate(pushInfoModel);
                }
            }).start();

            // Neither background thread is joined, so the jump below runs without waiting for the
            // database update or the log call.
            new Thread(() -> {
                // 保存日志
                App application = (App) getApplication();
                String topToken = application.getToken();
                // A shop id of "-1" is sent as null, and any other value is passed through
                // unchanged.
                SaveLocalPushLogLogic saveLocalPushLogLogic = new SaveLocalPushLogLogic(topToken, "-1".equals(localPush.getShopId()) ? null : localPush.getShopId()
                        , "2", null, localPush.getLocalPushId(), "1");
                saveLocalPushLogLogic.saveFeatureReadLog();
            }).start();

            Intent intent = new Intent();
            intent.putExtra(LocalPush.class.getSimpleName(), localPush);
            intent.putExtra("transition_from", "1");
            intent.putExtra("fromPushList", true);
            intent.putExtra("WHERE_FROM", 1);
            // The push travels under the same class-name key used by onCreate, and the last
            // argument is true only when the premium flag is exactly "1".
            PremiumJumpLoginUtils.exeJump(intent, this, "1".equals(localPush.getPremiumFlg()));
        } else if (i == R.id.close) {
            finish();
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
}
