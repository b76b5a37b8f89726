/*
 * Lists the chosen filter areas for ItineraryFilterActivity, each row showing a parent and a child
 * area name with a remove icon. getView picks between a two-part display and a single name, then
 * hides the icon when no name was shown. Tapping the icon removes that entry from the shared list,
 * redraws the rows and resizes the hosting list view so its height fits the rows that remain.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.ItineraryFacilityFilterActivity;
import com.raltavan.activity.ItineraryFilterActivity;
import com.raltavan.data.AreaBean;

import java.util.List;

public class ItineraryAreaFilterAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<AreaBean> list;
    private Context context;

    public ItineraryAreaFilterAdapter(Context context, List<AreaBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must refresh.
     */
    public void setData(List<AreaBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHoler holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_area, null);
            holder = new ViewHoler();

            holder._tvInfo = (TextView) convertView
                    .findViewById(R.id.tv_area);
            holder._tvIcon = (ImageView) convertView
                    .findViewById(R.id.image_area);
            holder._tvInfo_p=(TextView)convertView.findViewById(R.id.tv_area_p);
            convertView.setTag(holder);

        } else {
            holder = (ViewHoler) convertView.getTag();
        }

        // The parent name is shown only when a first area exists and its name differs from the
        // second's; this check dereferences the second area, so it must be non-null whenever the
        // first is. When the two names match, only the second name appears, without the " -"
        // suffix.
        if(list.get(position).getFirstArea()!=null && !list.get(position).getFirstArea().getAreaName().equals(list.get(position).getSecondArea().getAreaName())){
            if(list.get(position).getFirstArea()!=null){
                holder._tvInfo_p.setText(list.get(position).getFirstArea().getAreaName());
            }
            if(list.get(position).getSecondArea()!=null){
                holder._tvInfo.setText(list.get(position).getSecondArea().getAreaName() + " -");
            }
        }else{
            holder._tvInfo_p.setText("");
            if(list.get(position).getSecondArea()!=null){
                holder._tvInfo.setText(list.get(position).getSecondArea().getAreaName());
            }

        }
        // The remove icon is hidden when the main text ended up empty.
        if (holder._tvInfo.getText().toString().isEmpty()) {
            holder._tvIcon.setVisibility(View.GONE);
        } else {
            holder._tvIcon.setVisibility(View.VISIBLE);
        }

        // set img on click event
        holder._tvIcon.setOnClickListener((e)->{
                // Removal uses the position captured at bind time; the context must be an
                // ItineraryFilterActivity, whose listArea is then resized by
                // ItineraryFacilityFilterActivity's helper.
                list.remove(position);
                notifyDataSetChanged();
                ItineraryFacilityFilterActivity.setListViewHeightBasedOnChildren(((ItineraryFilterActivity) context).listArea);

        });

        return convertView;

    }

    static class ViewHoler {
        TextView _tvInfo;
        TextView _tvInfo_p;
        ImageView _tvIcon;
    }
}
