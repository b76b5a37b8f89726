/*
 * Shows a row of star images for a rating, built from XML attributes giving the star count,
 * whether only whole stars are drawn, and three image resources for full, half and empty stars.
 * The stars are created once with the empty image. setStartNum then repaints every star as full,
 * half or empty for a given value. The touch listener returns false, so the bar only displays
 * ratings and never changes them from touches.
 */
package com.raltavan.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltavan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义大小星星评分组件
 */

public class CoustomRatingBar extends LinearLayout implements View.OnTouchListener {
    private Context context;
    //星星个数
    private int startNum;
    //是否是完整星级评价
    private boolean isCompleteStar = true;
    private Integer completeImage;
    private Integer halfImage;
    private Integer backgroundImage;

    //存储需要管理的星星
    private List<ImageView> starViews;

    public CoustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //设定相关参数
        setConfig(attrs);
        //初始化星星
        initStars();
        setOnTouchListener(this);
    }

    private void setConfig(AttributeSet attrs) {
        //定义相关参数
        setOrientation(HORIZONTAL);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBarStyleable);
        // Attributes are read by position in RatingBarStyleable, with 5 stars and whole stars only
        // as defaults. A missing image gives -1.
        startNum = a.getInt(4, 5);
        isCompleteStar = a.getBoolean(3, true);

        completeImage = a.getResourceId(1, -1);
        halfImage = a.getResourceId(2, -1);
        backgroundImage = a.getResourceId(0, -1);
        a.recycle();
    }

    private void initStars() {
        //保存星星实例
        starViews = new ArrayList<ImageView>();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // One ImageView per star, all starting with the empty image and sharing one layout params
        // object.
        for (int i = 0; i < startNum; i++) {
            ImageView imgView = new ImageView(context);
            imgView.setLayoutParams(params);
            imgView.setImageResource(backgroundImage);
            starViews.add(imgView);
            addView(imgView);
        }
    }

    /**
     * 设定显示星级评价
     *
     * @param num
     */
    public void setStartNum(float num) {
        // Caps the value at the star count and fills floor(num) stars. With 5 stars, half stars
        // allowed and 3.5, stars 0 to 2 are full, star 3 is half and star 4 is empty. With 3.7, or
        // with whole stars only, stars 3 and 4 are both empty.
        Log.d(CoustomRatingBar.class.getSimpleName(), "[setStartNum]--> num==" + num);
        int baseLine = 0;
        if (num > startNum)
            num = startNum;
        int start = (int) (num / 1);
        if (start > 0) {
            for (baseLine = 0; baseLine < start; baseLine++) {
                starViews.get(baseLine).setImageResource(completeImage);
            }
        }
        // A half star is drawn only when the fraction is exactly .5; any other fraction rounds
        // down.
        if (!isCompleteStar && num % 1 == 0.5) {
            starViews.get(baseLine++).setImageResource(halfImage);
        }

        // Repaints every remaining star as empty, so a lower rating fully replaces a higher one.
        // Values of zero or below leave all stars empty.
        for (; baseLine < startNum; baseLine++) {
            starViews.get(baseLine).setImageResource(backgroundImage);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touch events for other handlers, so a tap does not change the
        // rating.
        return false;
    }

    /**
     * 清空星级评价
     */
    public void clear() {
        setStartNum(0);
    }
}
