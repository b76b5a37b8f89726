/*
 * Popup window that shows a list of feature areas through SpecialEditionMenuAdapter. The
 * constructor only stores the activity. The list and adapter are built when setFeatureAreaModels
 * runs initView. The selection listener is kept in a field and given to whichever adapter exists.
 * Tapping the bottom area dismisses the window.
 */
package com.raltavan.views;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.adapter.SpecialEditionMenuAdapter;
import com.raltavan.api.model.FeatureAreaModel;
import com.raltavan.callback.OnSpecialEditionAreaSelectListener;
import com.raltavan.ui.ConvenientPopupWindow;

import java.util.List;

public class SpecialEditionMenuWindow extends ConvenientPopupWindow implements View.OnClickListener {

    //列表
    private ListView listView;

    //适配器
    private SpecialEditionMenuAdapter specialEditionMenuAdapter;

    //数据
    private List<FeatureAreaModel> featureAreaModels;

    //底部半透明区域
    private View bottomView;

    //特集エリア切换监听
    private OnSpecialEditionAreaSelectListener onSpecialEditionAreaSelectListener;

    //Activity
    private Activity activity;

    @Override
    protected int setContentView() {
        return R.layout.popupwindow_secial_edition;
    }

    public SpecialEditionMenuWindow(Activity activity, View anchor) {
        super(activity, anchor);
        this.activity = activity;
    }

    @Override
    protected void initView() {

        listView = rootView.findViewById(R.id.listView);

        bottomView = rootView.findViewById(R.id.bottomView);
        bottomView.setOnClickListener(this);

        // A new adapter is built on each initView call, so each setFeatureAreaModels call replaces
        // the list contents.
        specialEditionMenuAdapter = new SpecialEditionMenuAdapter(activity, featureAreaModels, com.raltavan.R.color.color_bg_map_menu_list1, com.raltavan.R.color.color_bg_map_menu_list2);
        listView.setAdapter(specialEditionMenuAdapter);

        // Reapplying the stored listener to each new adapter lets it be set before or after
        // setFeatureAreaModels, and it survives repeated data updates.
        if (specialEditionMenuAdapter != null && onSpecialEditionAreaSelectListener != null) {
            specialEditionMenuAdapter.setOnSpecialEditionAreaSelectListener(onSpecialEditionAreaSelectListener);
        }
    }

    public void setFeatureAreaModels(List<FeatureAreaModel> featureAreaModels) {
        this.featureAreaModels = featureAreaModels;

        // initView runs on every call, looking the views up again and re-registering the
        // bottom-area click handler.
        initView();
    }

    @Override
    public void onClick(View view) {

        // The isShowing check makes a tap on an already hidden window do nothing.
        if (isShowing()) {
            dismiss();
        }
    }

    public void setOnSpecialEditionAreaSelectListener(OnSpecialEditionAreaSelectListener onSpecialEditionAreaSelectListener) {
        this.onSpecialEditionAreaSelectListener = onSpecialEditionAreaSelectListener;

        // If no adapter exists yet, the listener is only stored; the next initView hands it on.
        if (specialEditionMenuAdapter != null && onSpecialEditionAreaSelectListener != null) {
            specialEditionMenuAdapter.setOnSpecialEditionAreaSelectListener(onSpecialEditionAreaSelectListener);
        }
    }
}
