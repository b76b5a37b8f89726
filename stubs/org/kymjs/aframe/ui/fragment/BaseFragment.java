// Stand-in for the KJFrame (aframe) BaseFragment: onCreateView inflates the subclass's view
// (inflaterView), binds its @BindView fields (click=true views get this fragment as click
// listener, which passes clicks to widgetClick), then calls initWidget(view) and initData().
package org.kymjs.aframe.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.kymjs.aframe.ui.AnnotateUtil;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflaterView(inflater, container, savedInstanceState);
        AnnotateUtil.initBindView(this, view);
        initWidget(view);
        initData();
        return view;
    }

    protected void initWidget(View parentView) {
    }

    protected void initData() {
    }

    protected void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }
}
