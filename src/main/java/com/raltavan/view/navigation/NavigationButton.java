/*
 * A check box used as the toggle for a popup navigation menu: checking it builds the
 * NavigationPopupWindow on first use, shows it and plays a rotation, while unchecking plays the
 * reverse rotation and closes it. The popup's close callback and its dismiss listener both call
 * setChecked(false), which re-enters onCheckedChanged and closes; an item click calls
 * closeNavigation directly. Listeners stored before the first open are handed to the popup when it
 * is built, and only the item listener is also forwarded to a popup that already exists. The
 * button is sized to the close icon rather than to its parent's measure specs.
 */
package com.raltavan.view.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.raltavan.common.R;
import com.raltavan.view.navigation.listener.OnNavigationItemListener;
import com.raltavan.view.navigation.listener.OnNavigationPopupWindowListener;
import com.raltavan.view.navigation.model.NavigationItemModel;
import com.raltavan.view.navigation.popupwindow.NavigationPopupWindow;

import java.util.List;

public class NavigationButton extends CheckBox implements CheckBox.OnCheckedChangeListener {
    private Context context;
    /**
     * Pixel size of the close icon, read once in the constructor and reported by onMeasure
     * regardless of what the parent offers.
     */
    private int width, height;
    private NavigationPopupWindow navigationPopupWindow;
    private List<NavigationItemModel> navigationItemModels;
    /**
     * Duration in milliseconds shared by the opening and closing rotations.
     */
    private final int ANIMATION_DURATION = 200;
    private AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    private OnOpenNavigationListener onOpenNavigationListener;
    private OnNavigationItemListener onNavigationItemListener;
    private NavigationItemView.OnSpecialItemClickListener onSpecialItemClickListener;

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        //获取按钮的默认大小
        Bitmap icon = BitmapFactory.decodeResource(
                context.getResources(),
                R.drawable.ic_navigation_close);
        // Only the size is kept; the bitmap is recycled right after, so it must not be used later.
        width = icon.getWidth();
        height = icon.getHeight();
        icon.recycle();

        //设置图标
        setButtonDrawable(android.R.color.transparent);
        setBackgroundResource(R.drawable.ic_navigation_main_open);

        //设置监听
        setOnCheckedChangeListener(this);
    }

    /**
     * Read only when the popup is first built; a different list passed after the first open does
     * not reach the existing popup.
     */
    public void setNavigationItemModels(List<NavigationItemModel> navigationItemModels) {
        this.navigationItemModels = navigationItemModels;
    }

    private void showNavigation() {
        //生成工具实体
        if (navigationPopupWindow == null) {
            navigationPopupWindow = new NavigationPopupWindow(
                    context,
                    LayoutInflater.from(context).inflate(R.layout.popupwindow_navigation, null),
                    navigationItemModels
            );
            //设置关闭监听
            navigationPopupWindow.setOnNavigationPopupWindowListener(onNavigationPopupWindowListener);
            navigationPopupWindow.setOnNavigationItemListener(onNavigationItemListener);
            // The special listener reaches the popup only here; its setter only stores the field,
            // so setting it after the first open has no effect on the popup.
            if (onSpecialItemClickListener != null) {
                navigationPopupWindow.setOnSpecialItemClickListener(onSpecialItemClickListener);
            }
            navigationPopupWindow.setOnNavigationItemClickListener(onNavigationItemClickListener);
        }

        // Skips the animation and show call when the popup is already visible.
        if (!navigationPopupWindow.isShowing()) {
            showRotateAnimation();
            navigationPopupWindow.show(this);
        }

        //设置关闭监听
        navigationPopupWindow.setOnDismissListener(() -> {
            setChecked(false);
        });
    }

    private void closeNavigation() {
        // Nothing to animate or close if the popup was never built.
        if (navigationPopupWindow != null) {
            closeRotateAnimation();
            navigationPopupWindow.close();
        }
    }

    private void showRotateAnimation() {
        // Turns 110 degrees about the centre over 200 ms with acceleration; without fillAfter the
        // view snaps back to its unrotated pose at the end, so swapping to the close icon in
        // onAnimationEnd is what shows the open state.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 110, Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
        rotateAnimation.setDuration(ANIMATION_DURATION);
        rotateAnimation.setInterpolator(accelerateInterpolator);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setBackgroundResource(R.drawable.ic_navigation_close);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(rotateAnimation);
    }

    private void closeRotateAnimation() {
        // Mirror of the opening rotation, turning minus 110 degrees and restoring the open icon
        // when it ends.
        RotateAnimation rotateAnimation = new RotateAnimation(0, -110, Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
        rotateAnimation.setDuration(ANIMATION_DURATION);
        rotateAnimation.setInterpolator(accelerateInterpolator);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setBackgroundResource(R.drawable.ic_navigation_main_open);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(rotateAnimation);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both measure specs, so layout sizes such as match_parent have no effect on this
        // button.
        setMeasuredDimension(width, height);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The open listener fires on every check, after showNavigation, even when the popup was
        // already showing.
        if (isChecked) {
            showNavigation();
            if (onOpenNavigationListener != null) {
                onOpenNavigationListener.onOpened();
            }
        } else {
            closeNavigation();
        }
    }

    /**
     * When the popup reports closing, unchecking the button runs onCheckedChanged(false) and so
     * closeNavigation.
     */
    private OnNavigationPopupWindowListener onNavigationPopupWindowListener = () -> {
        setChecked(false);
    };

    /**
     * Unlike the special listener, this one is also forwarded at once to a popup that already
     * exists.
     */
    public void setOnNavigationItemListener(OnNavigationItemListener onNavigationItemListener) {
        this.onNavigationItemListener = onNavigationItemListener;
        if (navigationPopupWindow != null) {
            navigationPopupWindow.setOnNavigationItemListener(onNavigationItemListener);
        }
    }

    public void setOnSpecialItemClickListener(NavigationItemView.OnSpecialItemClickListener onSpecialItemClickListener) {
        this.onSpecialItemClickListener = onSpecialItemClickListener;
    }

    public void setOnOpenNavigationListener(OnOpenNavigationListener onOpenNavigationListener) {
        this.onOpenNavigationListener = onOpenNavigationListener;
    }

    /**
     * An item click closes the popup with the reverse rotation by calling closeNavigation
     * directly, not through setChecked(false).
     */
    private NavigationItemView.OnNavigationItemClickListener onNavigationItemClickListener = () -> {
        closeNavigation();
    };

    /**
     * Notified each time the button becomes checked, after the popup is asked to show.
     */
    public interface OnOpenNavigationListener {
        void onOpened();
    }
}
