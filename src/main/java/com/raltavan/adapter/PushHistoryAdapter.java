/*
 * Binds push-history records to list rows and switches between a browse mode (LOOK) and a
 * selection mode (DELETE), where each row's checkbox writes straight into its model's delete flag.
 * In LOOK mode a row tap builds an Intent from the push type (0 or 1), starts a background
 * read-log thread, hands the Intent to PremiumJumpLoginUtils and then marks the model clicked.
 * Marking runs on another thread, saves through DatabaseUtil and refreshes the list back on the UI
 * thread. Because the selection lives in the models rather than in the adapter, getDeletePushInfos
 * can collect it later, and it is reapplied whenever a row view is recycled.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.LocalPush;
import com.raltavan.api.model.PushInfoModel;
import com.raltavan.api.model.PushMessage;
import com.raltavan.app.App;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.logic.SaveLocalPushLogLogic;
import com.raltavan.logic.SavePushLogLogic;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.PremiumJumpLoginUtils;

import db.util.DatabaseUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 推送履歴Adapter
 */
public class PushHistoryAdapter extends BaseAdapter {
    private Activity context;
    private List<PushInfoModel> pushInfoModels;
    /**
     * Starts in LOOK, so rows open details and checkboxes stay hidden until setType(DELETE) is
     * called.
     */
    private Type type = Type.LOOK;

    /**
     * 日時表示フォーマット
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

    public PushHistoryAdapter(Activity context, List<PushInfoModel> pushInfoModels) {
        this.context = context;
        this.pushInfoModels = pushInfoModels;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem and getView, which index the list directly, are
        // only reached when there is data.
        return pushInfoModels == null ? 0 : pushInfoModels.size();
    }

    @Override
    public Object getItem(int i) {
        return pushInfoModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // get the input model
        final PushInfoModel model = pushInfoModels.get(i);
        ViewHolder holder;
        // A recycled view without a holder tag is treated like a missing view and inflated again.
        if (view == null || view.getTag() == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_push_history, null);
            holder.unreadState = (ImageView) view.findViewById(R.id.unreadImageView);
            holder.time = (TextView) view.findViewById(R.id.timeView);
            holder.title = (TextView) view.findViewById(R.id.titleView);
            holder.content = (TextView) view.findViewById(R.id.contentView);
            holder.deleteCheckBox = (CheckBox) view.findViewById(R.id.deleteCheckBox);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            holder.time.setText("");
            holder.title.setText("");
            holder.content.setText("");
            // The old listener must come off before unchecking; otherwise it would fire with the
            // previous model still in the tag and clear that model's delete flag.
            holder.deleteCheckBox.setOnCheckedChangeListener(null);
            holder.deleteCheckBox.setChecked(false);
        }

        // The tag is set to the current model before the listener goes on, so the listener always
        // updates the model this view now shows.
        holder.deleteCheckBox.setTag(model);
        // No listener is attached at this point, so this call changes no model's flag.
        holder.deleteCheckBox.setChecked(model.isDeleteFlg());
        holder.deleteCheckBox.setVisibility(type == Type.DELETE ? View.VISIBLE : View.GONE);

        Log.d(PushHistoryAdapter.class.getSimpleName(), "deleteCheckBox setVisibility " + (type == Type.DELETE ? View.VISIBLE : View.GONE));

        // INVISIBLE rather than GONE keeps the icon's space, so read and unread rows line up.
        holder.unreadState.setVisibility(model.isClicked() ? View.INVISIBLE : View.VISIBLE);

        // 送信时间
        holder.time.setText(dateFormat.format(new Date(model.getPushDateTimestamp())));

        // Type 1 shows the content as the heading and the title as the body; type 0 shows them the
        // other way round; any other value leaves both fields as cleared above or as inflated.
        int pushType = model.getPushType();

        // プッシュ種類
        switch (pushType) {
            case 1:
                holder.title.setText(!TextUtils.isEmpty(model.getContent()) ? model.getContent() : "");
                holder.content.setText(!TextUtils.isEmpty(model.getTitle()) ? model.getTitle() : "");
                break;
            case 0:
                holder.title.setText(!TextUtils.isEmpty(model.getTitle()) ? model.getTitle() : "");
                holder.content.setText(!TextUtils.isEmpty(model.getContent()) ? model.getContent() : "");
                break;
        }

        // for checkbox is checked or not
        holder.deleteCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The model is read from the view tag instead of being captured, so a reused view
            // updates its current row's model.
            PushInfoModel pushInfoModel = (PushInfoModel) buttonView.getTag();
            pushInfoModel.setDeleteFlg(isChecked);
        });

        // リストのアイテムを選択時の処理
        view.setOnClickListener(v -> {
            // In DELETE mode a tap does nothing here; selection goes through the checkbox.
            if (type == Type.LOOK) {
                Intent intent = new Intent();
                // ユーザトークン
                String token = App.getInstance().getToken();
                // ロケーション情報
                RaltaVanLocationModel locationModel = RaltaVanLocationUtil.get(context);

                // プッシュ種類
                switch (model.getPushType()) {
                    case 0: // GCM Push
                        PushMessage message = model.toPushMessage();
                        // If the model can't convert, the tap ends before logging, navigation and
                        // marking as read.
                        if (message == null) {
                            return;
                        }
                        // 読んだ時ログ
                        new Thread(() -> {
                            // The read log is skipped when no stored location exists, but
                            // navigation still continues on the main thread.
                            if (locationModel == null) {
                                return;
                            }
                            SavePushLogLogic logic = new SavePushLogLogic(token, message.getPushId(), locationModel.getLatitude(), locationModel.getLongitude(), "2", null);
                            logic.savePushReadLog();
                        }).start();
                        // 詳細ページが表示
                        intent.putExtra("PUSH", message);
                        break;

                    case 1: // ローカルPush
                        LocalPush localPush = model.toLocalPush();
                        if (localPush == null) {
                            return;
                        }
                        // 読んだ時ログ
                        new Thread(() -> {
                            // A shop id of "-1" is sent as null.
                            SaveLocalPushLogLogic logic = new SaveLocalPushLogLogic(token, "-1".equals(localPush.getShopId()) ? null : localPush.getShopId(), "2", null, localPush.getLocalPushId(), "2");
                            logic.saveFeatureReadLog();
                        }).start();
                        // 詳細ページ
                        intent.putExtra(LocalPush.class.getSimpleName(), localPush);
                        // intentログ
                        intent.putExtra("transition_from", "2");
                        break;
                    // For other push types the Intent carries only the extras added below.
                    default:
                        break;
                }
                // GAスクリーン
                if (model.getType().equals(String.valueOf(6))) {
                    // Only models whose type string is "6" get the screen-tracking extras.
                    intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Article/Push/");
                    Feature feature = new Feature();
                    // For a local push (type 1) the feature id comes from getFeatureId, otherwise
                    // from the model id; for example, type 0 with id 42 gives "42" and then 42.
                    // Integer.valueOf throws NumberFormatException on a non-numeric string.
                    feature.setFeatureId(Integer.valueOf(model.getPushType() == 1 ? model.getFeatureId() : "" + model.getId()));
                    feature.setFeatureTitle(model.getTitle());
                    intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, feature);
                }

                intent.putExtra("fromPushList", true);
                // need adjust is login and login view
                PremiumJumpLoginUtils.setFromActivityClose(false);
                PremiumJumpLoginUtils.exeJump(intent, context, model.isNeedLogin());
                // read状态を設定
                setReadState(model);
            }
        });

        return view;
    }

    /**
     * 設定項目の種類
     */
    public enum Type {
        LOOK, DELETE
    }

    /**
     * 設定タイプを設定
     *
     * @param type the type
     */
    public void setType(Type type) {
        // Redrawing applies the new mode to every visible row's checkbox visibility and to the
        // click behaviour.
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * 既読を設定する
     *
     * @param pushInfoModel the model need set
     */
    private void setReadState(final PushInfoModel pushInfoModel) {
        // The flag change and the database save run off the main thread; notifyDataSetChanged is
        // posted back to the UI thread, and the redraw then hides the unread icon.
        new Thread(() -> {
            // Change to read mode
            pushInfoModel.setClicked(true);
            DatabaseUtil.saveOrUpdate(pushInfoModel);
            // UIメインスレッド
            if (context != null) {
                context.runOnUiThread(PushHistoryAdapter.this::notifyDataSetChanged);
            }
        }).start();
    }

    /**
     * リストのデータを更新する
     *
     * @param newPushInfos the data for update
     */
    public void update(List<PushInfoModel> newPushInfos) {
        // The reference is replaced and no copy is made, so the delete flags that later count are
        // those on the new models.
        pushInfoModels = newPushInfos;
        notifyDataSetChanged();
    }

    /**
     * リストのデータそれぞれを保持する
     */
    class ViewHolder {
        ImageView unreadState;
        TextView time;
        TextView title;
        TextView content;
        CheckBox deleteCheckBox;
    }

    /**
     * 削除項目を取得
     *
     * @return the delete data list
     */
    public List<PushInfoModel> getDeletePushInfos() {
        // Returns null for a null or empty list, and a possibly empty list otherwise, so callers
        // must handle both.
        List<PushInfoModel> result = null;
        if (pushInfoModels != null && pushInfoModels.size() > 0) {
            result = new ArrayList<>();
            for (PushInfoModel model : pushInfoModels) {
                if (model.isDeleteFlg()) {
                    result.add(model);
                }
            }
        }
        return result;
    }

    /**
     * リストデータを取得
     *
     * @return the data
     */
    public List<PushInfoModel> getData() {
        // Returns the live list the adapter draws from, not a copy.
        return pushInfoModels;
    }

}
