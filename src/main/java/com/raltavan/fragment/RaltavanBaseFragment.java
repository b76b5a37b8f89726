/*
 * Gives the app's fragments shared Google Analytics helpers plus two small pieces of state. Each
 * send method first fetches the tracker from App and returns without sending when it is null, so
 * callers need no check of their own. trackerCustomDimension falls back to tracker for an empty
 * map; otherwise screen views, events and social actions are built with HitBuilders and sent.
 */
package com.raltavan.fragment;

import android.os.Bundle;

import com.zenvora.android.framework.convenient.util.SetUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.raltavan.app.App;
import com.raltavan.utils.Logger;

import java.util.Map;

import org.kymjs.aframe.ui.fragment.BaseFragment;

public abstract class RaltavanBaseFragment extends BaseFragment {

    /**
     * Only stored by setFragmentWillChangeFlag and read back through isFragmentWillChange;
     * subclasses decide what it means.
     */
    private boolean fragmentWillChangeFlag;
    /**
     * Protected so that subclasses can read the value set through setActionGA.
     */
    protected String actionGA;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the screen name on the tracker before sending the screen hit. The name stays set for
     * hits sent afterwards.
     */
    public void tracker(String screenName) {
        Tracker t = App.getInstance().getTracker();
        // t is null.
        if (null == t){
            return;
        }
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    public void trackerCustomDimension(String screenName, Map<Integer, String> map){
        //カスタムディメンション計測
        Logger.e("カスタムディメンション計測: [screen]="+screenName+"((((((((((((" );

        if(SetUtil.isEmpty(map)){
            //空マップの場合、従来のタグ計測
            tracker(screenName);
            return;
        }
        Tracker t = App.getInstance().getTracker();
        // t is null.
        if (null == t){
            return;
        }
        t.setScreenName(screenName);

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        // Each map entry becomes one custom dimension, with the key as its index and the value as
        // its content; for example {1:"a"} sets dimension 1 to "a".
        for(Integer i: map.keySet()){
            builder.setCustomDimension(i, map.get(i));
        }
        Logger.e(builder.build().toString() +")))))))))))))" );

        t.send(builder.build());
    }

    public void trackerEvent(String category, String action, String label){
        Tracker t = App.getInstance().getTracker();
        // t is null.
        if (null == t){
            return;
        }

        // A null label and the literal text "null" both become an empty label.
        if(label ==null || "null".equals(label)){
            label = "";
        }

        //Category（カテゴリ）：イベントの大枠を表す文字列を設定する。
        //Action（アクション）：ユーザのどのような操作によって発生したイベントなのかを表す文字列を設定する。
        //Label（ラベル）：利用者によるアクションの対象を表す文字列を設定する。また、２つ目の引数のアクションが発生した回数や途中での状態などをコメント的に表す文字列を設定する。nullの場合は空文字列を設定

        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());

        Logger.e("イベント計測: [カテゴリ]="+category+ " [action]="+action + " [label]=" + label);
    }

    /**
     * Sends social actions as ordinary events. Unlike trackerEvent, it passes the label through
     * unchanged, null included.
     */
    public void trackerSocial(String category, String action, String label){
        Tracker t = App.getInstance().getTracker();

        // t is null.
        if (null == t){
            return;
        }
        //Social（ソーシャル）：SNSで利用者が行った行動（いいね、シェア）を計測する
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    public void setFragmentWillChangeFlag(boolean flag){
        this.fragmentWillChangeFlag = flag;
    }

    protected boolean isFragmentWillChange(){
        return fragmentWillChangeFlag;
    }

    public void setActionGA(String actionGA) {
        this.actionGA = actionGA;
    }
}
