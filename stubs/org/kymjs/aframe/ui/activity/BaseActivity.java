// Stand-in for the KJFrame (aframe) BaseActivity: on create it registers the screen with
// KJActivityManager, then runs the subclass's setup steps in this order: setContent() (which calls
// setContentView), @BindView binding over the content (click=true views get this screen as click
// listener, which passes clicks to widgetClick), initWidget(), initData().
package org.kymjs.aframe.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.kymjs.aframe.ui.AnnotateUtil;
import org.kymjs.aframe.ui.KJActivityManager;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /** This screen, for the subclasses' helpers that take an Activity. */
    protected Activity aty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aty = this;
        KJActivityManager.create().addActivity(this);
        setContent();
        AnnotateUtil.initBindView(this, getWindow().getDecorView());
        initWidget();
        initData();
    }

    /** Sets the screen's content view. */
    protected abstract void setContent();

    /** Sets up the widgets; runs after binding, before initData. */
    protected void initWidget() {
    }

    /** Fills the screen with data; runs last in onCreate. */
    protected void initData() {
    }

    /** Click handler of the views bound with click=true. */
    protected void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /** Screens that show fragments override this to put the fragment in place. */
    protected void changeFragment(BaseFragment targetFragment) {
    }

    /** Replaces the content of the container resView with targetFragment. */
    protected void changeFragment(int resView, BaseFragment targetFragment) {
        getSupportFragmentManager().beginTransaction().replace(resView, targetFragment).commit();
    }

    @Override
    protected void onDestroy() {
        KJActivityManager.create().removeActivity(this);
        super.onDestroy();
    }
}
