/*
 * Shows each menu string in a row and, on tap, opens a screen chosen by the row's position, not by
 * its text. The labels must therefore stay in the order that open expects. A row beyond position 6
 * shows its text but opens nothing. Terms and privacy rows take their URLs from the stored
 * settings at tap time.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.activity.AnnouncementActivity;
import com.raltavan.activity.AttributeActivity;
import com.raltavan.activity.CommonWebViewActivity;
import com.raltavan.activity.FAQActivity;
import com.raltavan.activity.LoginActivity;
import com.raltavan.activity.PersonalInfoActivity;
import com.raltavan.activity.UsageMethodActivity;
import com.raltavan.data.SettingsEntity;
import com.raltavan.logic.SettingsLogic;
import com.raltavan.utils.PropertyUtils;

import java.util.List;

/**
 * The menu of the info tab. The rows come in InfoFragment's fixed order, and a tap opens the
 * screen of its row: usage, FAQ, terms of use, privacy policy, news, attribute completion,
 * account deletion (on the personal info screen).
 */
public class InfoMenuAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<String> menus;

    public InfoMenuAdapter(Activity activity, List<String> menus) {
        this.activity = activity;
        this.menus = menus;
    }

    @Override
    public int getCount() {
        // A null menu list gives zero rows.
        return menus == null ? 0 : menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.faq_layout_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_faq_item)).setText(menus.get(position));
        // The listener is set again on every getView, so a recycled row opens the screen for its
        // current position.
        convertView.setOnClickListener(v -> open(position));
        return convertView;
    }

    /**
     * Builds an explicit intent for the position. Every branch that sets a class ends at
     * startActivity; the others return before it.
     */
    private void open(int position) {
        Intent intent = new Intent();
        switch (position) {
            case 0:
                intent.setClass(activity, UsageMethodActivity.class);
                break;
            case 1:
                intent.setClass(activity, FAQActivity.class);
                break;
            // Rows 2 and 3 share one web screen. Position 2 loads appRuleUrl and position 3 loads
            // privateRoleUrl, and the row's label becomes the page title.
            case 2:
            case 3:
                // Settings are read again on each tap. If none are stored, a long toast shows the
                // row's label and no screen opens.
                SettingsEntity entity = new SettingsLogic(activity).getSettings();
                if (entity == null) {
                    Toast.makeText(activity, menus.get(position), Toast.LENGTH_LONG).show();
                    return;
                }
                intent.setClass(activity, CommonWebViewActivity.class);
                intent.putExtra("WebURL", position == 2 ? entity.getAppRuleUrl() : entity.getPrivateRoleUrl());
                intent.putExtra("WebURLName", menus.get(position));
                break;
            case 4:
                intent.setClass(activity, AnnouncementActivity.class);
                break;
            case 5:
                intent.setClass(activity, AttributeActivity.class);
                break;
            case 6:
                // With no user (logged out) the login screen opens, as on the other member screens.
                intent.setClass(activity, PropertyUtils.getUserInfo(activity) == null ? LoginActivity.class : PersonalInfoActivity.class);
                break;
            // Any other position opens nothing.
            default:
                return;
        }
        activity.startActivity(intent);
    }
}
