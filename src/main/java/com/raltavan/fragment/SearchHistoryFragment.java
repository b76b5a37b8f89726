/*
 * Lists past search keywords and opens the coupon map for the keyword the user taps. initData
 * loads the history on a background thread into result, and historyHandler then shows either the
 * list or an empty image and binds an ArrayAdapter over result. The click listener reads the same
 * result list by position, so a tap maps to the entries last loaded.
 */
package com.raltavan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.raltavan.R;
import com.raltavan.logic.HistoryLogic;
import com.raltavan.views.NoDataImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryFragment extends RaltavanBaseFragment {

    private NoDataImageView emptyView;
    private ListView historyLV;
    private ArrayAdapter<String> arrayAdp;
    private List<String> result;
    private HistoryLogic historyLogic;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_history_layout, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        result = new ArrayList<>();
        historyLogic = new HistoryLogic(getActivity());
        historyLV = (ListView) parentView.findViewById(R.id.historyLV);
        emptyView = (NoDataImageView) parentView.findViewById(R.id.iv_history_emptyView);
        historyLV.setOnItemClickListener(historyItem);


    }

    @Override
    protected void initData() {
        super.initData();
        new Thread() {
            public void run() {
                // Loading runs off the UI thread. The message carries no data, so the handler
                // relies on result having been assigned before the message is sent.
                result = historyLogic.findAllForListView();//搜索最新查询记录
                historyHandler.sendEmptyMessage(0);
            };
        }.start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private Handler historyHandler = new Handler(){
        public void handleMessage(Message msg){
            // The load can finish after the fragment has been detached; with no Activity there is
            // no context for the adapter, so the handler returns early.
            if (getActivity() == null) {
                return;
            }
            if(result.isEmpty()){
                emptyView.setVisibility(View.VISIBLE);
                historyLV.setVisibility(View.GONE);
            }else{
                emptyView.setVisibility(View.GONE);
                historyLV.setVisibility(View.VISIBLE);
            }
            // A new adapter is created on each load and wraps result directly, so the list and the
            // click lookup share one backing list.
            arrayAdp = new ArrayAdapter<String>(getActivity(), R.layout.history_item, result);
            historyLV.setAdapter(arrayAdp);
        }

    };

    /**
     * 历史纪录listview点击事件
     */
    private AdapterView.OnItemClickListener historyItem = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            String keyWord = result.get(position);
            FragmentManager fragManager = getFragmentManager();
            FragmentTransaction fragTransaction = fragManager.beginTransaction();
            // The tapped keyword reaches the map fragment as the "keyword" argument, and the map
            // fragment replaces whatever currently fills id_content.
            BDMapCouponsFragment bdMapFrag = new BDMapCouponsFragment();
            String fragTag = MapSwitchFragment.class.getName();
            MapSwitchFragment bdFrag = (MapSwitchFragment) fragManager.findFragmentByTag(fragTag);
            Bundle bd = new Bundle();
            bd.putString("keyword", keyWord);
            bdMapFrag.setArguments(bd);
            fragTransaction.replace(R.id.id_content, bdMapFrag);
            fragTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
            fragTransaction.commit();

        }
    };

}
