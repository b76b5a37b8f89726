/*
 * A dialog built in code, with a spinner above a centred message. The message stays empty until
 * setContentMessage sets it.
 */
package com.raltavan.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The modal "saving / uploading / deleting" spinner of the itinerary screens, with a message.
 */
public class ItinerarySaveDialog extends Dialog {

    private final TextView contentView;

    public ItinerarySaveDialog(Context context) {
        // Theme 0 gives the context's default dialog theme.
        this(context, 0);
    }

    public ItinerarySaveDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        layout.addView(contentView);
        setContentView(layout);
    }

    /**
     * Can be called while the dialog is shown to switch the message, for example from saving to
     * uploading, without opening a new dialog.
     */
    public void setContentMessage(String message) {
        contentView.setText(message);
    }
}
