// Stand-in for the KJFrame (aframe) BaseSplash: a BaseActivity whose content is one full-screen
// image (backImgView, which the subclass fills in initWidget). After the splash time has passed it
// calls checkVersion() and then redirectTo(), where the subclass picks the next screen.
package org.kymjs.aframe.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

public abstract class BaseSplash extends BaseActivity {

    /** How long the splash image stays before redirectTo, in milliseconds. */
    protected static final long SPLASH_TIME = 2000;

    protected ImageView backImgView;

    @Override
    protected void setContent() {
        backImgView = new ImageView(this);
        backImgView.setScaleType(ImageView.ScaleType.FIT_XY);
        setContentView(backImgView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initData() {
        super.initData();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (isFinishing()) {
                return;
            }
            checkVersion();
            redirectTo();
        }, SPLASH_TIME);
    }

    protected abstract void checkVersion();

    protected abstract void redirectTo();
}
