/*
 * Plays the media whose URL arrives in the "MEDIA_URL" intent extra in a MediaPlayerView. It
 * checks the network first: with no network it shows a toast and does not play, and on mobile data
 * without Wi-Fi it asks the user before playing. The view calls back through
 * OnMediaPlayerViewListener to close the screen or change orientation. The activity hides the
 * title bar in landscape and resumes playback at the saved position after a configuration change.
 * Lifecycle hooks pause the view in onPause and stop it in onDestroy.
 */
package com.raltavan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.callback.OnMediaPlayerViewListener;
import com.raltavan.utils.NetworkUtils;
import com.raltavan.views.MediaPlayerView;
import com.raltavan.views.TitleBarView;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class MediaPlayerActivity extends RaltavanBaseActivity implements OnMediaPlayerViewListener{

    @BindView(id = R.id.mediaPlayerView)
    private MediaPlayerView mediaPlayerView;
    @BindView(id = R.id.titleBarView)
    private TitleBarView titleBarView;

    private String url;
    private int currentPosition;

    private AlertDialog networkDialog;

    @Override
    protected void initData() {
        super.initData();
        titleBarView.setTitle(getResources().getString(R.string.media_title));

        // Must run before the URL check below, since the URL field is filled only from the intent.
        initParams();

        mediaPlayerView.setOnMediaPlayerViewListener(this);

        // With no URL nothing is played and no network check is made.
        if(!TextUtils.isEmpty(url)){
            Resources res = getResources();
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, res.getString(R.string.AE0001), Toast.LENGTH_SHORT).show();
            } else if(!NetworkUtils.isWifiDataEnable(this) && NetworkUtils.isMobileDataEnable(this)){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                //标题
                builder.setTitle(res.getString(R.string.cmt_hint));
                //内容
                builder.setMessage(res.getString(R.string.media_alert_network_mobile));
                //确定
                builder.setNegativeButton(res.getString(R.string.media_play), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mediaPlayerView.play(url);
                    }
                });
                //取消
                builder.setNeutralButton(res.getString(R.string.dialog_del_cancel), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(networkDialog != null){
                            networkDialog.dismiss();
                        }
                        MediaPlayerActivity.this.finish();
                    }
                });
                // Back and touches outside cannot close the dialog, so the user must choose play
                // or cancel.
                builder.setCancelable(false);

                networkDialog = builder.create();
                //显示
                builder.show();
            }else {
                mediaPlayerView.play(url);
            }
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    public void initParams(){
        Intent i = getIntent();
        // Without the extra, url stays null and initData plays nothing.
        if(i.hasExtra("MEDIA_URL")){
            url = i.getStringExtra("MEDIA_URL");
        }
    }

    @Override
    protected void onPause() {
        if(mediaPlayerView != null){
            mediaPlayerView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if(mediaPlayerView != null){
            mediaPlayerView.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Resumes from the position recorded by the last onSwitchScreenDirection call, or 0 if
        // none has happened.
        mediaPlayerView.goOnPlay(currentPosition);
    }



    @Override
    protected void setContent() {
        setContentView(R.layout.activity_media_player);
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onSwitchScreenDirection(int direction, int currentPosition) {
        // Landscape hides the title bar so the player can use the full screen; any other
        // orientation shows it again.
        if(direction == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            titleBarView.setVisibility(View.GONE);
        }else{
            titleBarView.setVisibility(View.VISIBLE);
        }

        setRequestedOrientation(direction);
        // Stored for onConfigurationChanged, which runs after the orientation request takes
        // effect.
        this.currentPosition = currentPosition;
    }
}
