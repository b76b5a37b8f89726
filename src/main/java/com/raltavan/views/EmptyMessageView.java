/*
 * Placeholder view shown in place of content when there is no data, no search result or a network
 * error, with an image and an optional message picked by Type. setType chooses the image and text,
 * and for any value except NetworkError it also clears the click listener. showAndHold hides the
 * given views and shows this one, and holdAndShow does the reverse. Taps go through a wrapper on
 * the inflated child that drops further taps until a ClickResetTask, scheduled five seconds later,
 * sets canClick back.
 */
package com.raltavan.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;

import java.util.Timer;

/**
 * 无结果反馈视图
 */
public class EmptyMessageView extends FrameLayout {

    private Context context;

    private TextView messageView;
    private ImageView imageView;
    private View rootView;
    private View.OnClickListener onClickListener;
    private Type type;
    /**
     * Tap gate shared with ClickResetTask: false from an accepted tap until the timer resets it,
     * and forced true by showAndHold and holdAndShow.
     */
    boolean canClick = true;

    public EmptyMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.view_empty_message, null);

        imageView = rootView.findViewById(R.id.imageView);
        messageView = rootView.findViewById(R.id.messageView);

        addView(rootView);
    }

    /**
     * Stores the listener and enables the inflated child only when it is non-null, so passing null
     * both drops the listener and turns off taps.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        onClickListener = l;
        rootView.setEnabled(onClickListener != null);
        rootView.setOnClickListener(v -> {

            if (!canClick) return;

            canClick = false;
            ClickResetTask resetTask = new ClickResetTask(this);

            // Daemon timer, so the pending reset does not keep the process alive; each accepted
            // tap creates its own timer.
            new Timer(true).schedule(resetTask, 5000);

            if (onClickListener != null) {
                Log.d(EmptyMessageView.class.getSimpleName(), "do onClick!");
                onClickListener.onClick(rootView);
            }

        });
    }

    public void setType(Type type) {
        this.type = type;

        // For NetworkError the message stays empty, so the text is not replaced below and the
        // message view is hidden.
        String message = "";
        int resImgId = 0;

        if (Type.NoData == type) {
            message = getResources().getString(R.string.no_data_message);
            messageView.setVisibility(View.VISIBLE);
            resImgId = R.drawable.ic_empty;
        } else if (Type.NetworkError == type) {
            resImgId = R.drawable.ic_network_error;
            messageView.setVisibility(View.GONE);
        } else if (Type.NoSearchResult == type) {
            message = context.getResources().getString(R.string.text_no_data);
            messageView.setVisibility(View.VISIBLE);
            resImgId = R.drawable.list_no_data;
        }

        if (imageView != null) imageView.setImageResource(resImgId);
        if (messageView != null && !TextUtils.isEmpty(message)) messageView.setText(message);

        if (type != Type.NetworkError) setOnClickListener(null);
    }

    public void showAndHold(View... views) {
        canClick = true;
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) view.setVisibility(View.GONE);
            }
        }
        setVisibility(View.VISIBLE);
        // Registers the stored listener again so that the child is enabled.
        if (onClickListener != null) {
            setOnClickListener(onClickListener);
        }
    }

    public void showAndHold(Type type, View... views) {
        setType(type);
        showAndHold(views);
    }

    public void holdAndShow(View... views) {
        canClick = true;
        setVisibility(View.GONE);
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) view.setVisibility(View.VISIBLE);
            }
        }
        setOnClickListener(null);
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        // 无内容
        NoData,
        // 网络错误
        NetworkError,
        // 无查询结果
        NoSearchResult,
    }

}
