/*
 * Fills a grid of spot cards from a list of SpotBean wrappers and tracks which spots the user has
 * ticked. getView sizes each card from the screen width, shows the image, location with distance,
 * name and time, and wires the checkbox and card clicks. Ticking writes the state back into the
 * SpotBean, redraws the grid and asks the hosting ItineraryAddEventActivity to refresh; tapping
 * the card goes to the fragment's selectItem. getSelectList later gathers the ticked spots from
 * those same beans, so the beans hold the selection.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.ItineraryAddEventActivity;
import com.raltavan.adapter.model.SpotBean;
import com.raltavan.api.model.Spot;
import com.raltavan.fragment.ItineraryFragmentTabMySpots;
import com.raltavan.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

public class ItineraryAddEventGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Raw list whose elements are cast to SpotBean wherever they are read, so every element must
     * be a SpotBean.
     */
    private List datas;
    /**
     * Reused as the result of getSelectList; it is cleared and refilled on each call.
     */
    private List<Spot> mydatas;
    private LayoutInflater mInflater;
    private LinearLayout.LayoutParams params;
    private int mWindowWidth;
    private Bitmap loadingBitmap;
    private KJBitmap kjb;
    private ItineraryFragmentTabMySpots fragment;

    public ItineraryAddEventGridAdapter(Context context, List datas, ItineraryFragmentTabMySpots fragment) {
        this.datas = datas;
        this.mydatas = new ArrayList<>();

        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        loadingBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.loading_image);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // If no WindowManager is found, the metrics stay unfilled and mWindowWidth is 0.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        mWindowWidth = dm.widthPixels;
        params.gravity = Gravity.CENTER;
        this.fragment=fragment;
    }

    public int getCount() {
        return datas.size();
    }

    public Object getItem(int position) {
        return datas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();
            // Each card is half the window width less 12dp, with a height of 7/9 of that; for a
            // 1080 px window at density 3 the padding is 36 px, giving a 504 by 392 card.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
            convertView = mInflater.inflate(R.layout.itinerary_add_event_item, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(mWindowWidth / 2 - padding, (mWindowWidth / 2 - padding) * 7 / 9));
            holder.location=(TextView)convertView.findViewById(R.id.event_item_location);
            holder.name = (TextView) convertView.findViewById(R.id.event_item_content);
            holder.bg = (ImageView) convertView.findViewById(R.id.event_image);
            holder.selectCheckBox = (CheckBox) convertView.findViewById(R.id.add_event_checkbox);
            holder.over=(ImageView)convertView.findViewById(R.id.add_event_over);
            holder.frameLayout=(FrameLayout)convertView.findViewById(R.id.fr_add_event);
            holder.time=(TextView) convertView.findViewById(R.id.event_item_time);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A KJBitmap is fetched through CommonUtil on every bind; a null or empty image path falls
        // back to the default spot image.
        kjb = CommonUtil.makeKJBitmap(mContext);
        if(((SpotBean) datas.get(position)).getSpotModel().getSpotImage()!=null && !((SpotBean) datas.get(position)).getSpotModel().getSpotImage().isEmpty()){
            kjb.display(holder.bg, ((SpotBean) datas.get(position)).getSpotModel().getSpotImage(),loadingBitmap);
        }else{
            holder.bg.setImageResource(R.drawable.spot_image_default);
        }
        Spot spotModel = ((SpotBean) datas.get(position)).getSpotModel();
        StringBuilder locationStr=new StringBuilder();
        locationStr.append(TextUtils.isEmpty(spotModel.getPerfecture())?"":spotModel.getPerfecture());
        // The distance part is added only for real values: null, the text "null", empty and "-1"
        // are all skipped, leaving just the prefecture.
        if(spotModel.getDistance()!=null && !spotModel.getDistance().equals("null") && !spotModel.getDistance().isEmpty() && !spotModel.getDistance().equals("-1")){
            locationStr.append("-");
                if(!TextUtils.isEmpty(spotModel.getDistance())){
                    // Distances over 1000 are shown in whole kilometres by integer division, so
                    // "2500" becomes 2 plus the km suffix, while "1000" stays 1000 plus the metre
                    // suffix; the value must be integer text for parseInt.
                    String distanceStr=(Integer.parseInt(spotModel.getDistance())>1000)?(Integer.parseInt(spotModel.getDistance())/1000)+mContext.getString(R.string.it_km):spotModel.getDistance()+mContext.getString(R.string.it_m);
                    locationStr.append(distanceStr);
                }



        }
        // The overlay follows the same check flag as the checkbox.
        holder.over.setVisibility(((SpotBean) datas.get(position)).isCheck()?View.VISIBLE:View.GONE);

        // With neither prefecture nor distance, the location line is hidden.
        if(locationStr.toString().isEmpty()){
            holder.location.setVisibility(View.GONE);
        }else{
            holder.location.setVisibility(View.VISIBLE);
            holder.location.setText(locationStr.toString());
        }

        holder.name.setText(spotModel.getSpotName());
        // The time shows only when it is present and the spot type is neither 1 nor 3.
        if(!(spotModel.getSpotTime()==null || spotModel.getSpotTime().isEmpty()) && spotModel.getSpotType()!=1 && spotModel.getSpotType()!=3){
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(spotModel.getSpotTime());
        }else{
            holder.time.setVisibility(View.GONE);
        }
        holder.selectCheckBox.setChecked(((SpotBean) datas.get(position)).isCheck());
        // On click the checkbox has already toggled, so its state is stored into the bean; the
        // context must be an ItineraryAddEventActivity for the update call.
        holder.selectCheckBox.setOnClickListener((e)->{
            ((SpotBean) datas.get(position)).setCheck(holder.selectCheckBox.isChecked());
            ItineraryAddEventGridAdapter.this.notifyDataSetChanged();
            ((ItineraryAddEventActivity)mContext).updateSelectData();
        });
        holder.frameLayout.setOnClickListener((e)->{
            fragment.selectItem(position,((SpotBean) datas.get(position)).getSpotModel().getSpotType());
        });
        return convertView;
    }

    /**
     * Clears only the collected list; the check flags on the beans stay set.
     */
    public void clearSelectDatas(){
        mydatas.clear();
    }

    /**
     * Returns the same list instance every time, so a list obtained earlier changes when this is
     * called again.
     */
    public ArrayList<Spot> getSelectList(){
        mydatas.clear();
        for(int i=0;i<getCount();i++){
            if(((SpotBean) datas.get(i)).isCheck()){
                mydatas.add(((SpotBean) datas.get(i)).getSpotModel());
            }
        }
        return (ArrayList<Spot>) mydatas;
    }

    class ViewHolder {
        CheckBox selectCheckBox;
        ImageView bg;
        TextView name;
        TextView location;
        ImageView over;
        FrameLayout frameLayout;
        TextView time;
    }

}
