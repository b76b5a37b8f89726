/*
 * Feeds a ListView of search results that holds either day plans or trips, picked once in the
 * constructor by the flag, which also decides the row layout and the fields read. Each row shows a
 * name, an area, a time line, tag labels and images loaded through KJBitmap. Tags are built by
 * turning the item's comma-separated season ids into CodeMaster entries with fillSeason and
 * switchSeason, merging them with the item's categories in getMasters, and drawing them with
 * addTag. setType changes the merge rule in getMasters, and setSelectDayPlan turns on add and
 * select actions that call back into the hosting ItinerarySelectDayPlanActivity.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.ItinerarySelectDayPlanActivity;
import com.raltavan.api.model.CodeMaster;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Trip;
import com.raltavan.app.App;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.view.imageView.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

public class ItinerarySearchResultAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    /**
     * Tag merge mode read by getMasters: 3 selects the category-then-seasons rule, any other value
     * (the initial -1 included) the season-first rules.
     */
    private int type = -1;
    private ArrayList<Trip> mTripDatas;
    private ArrayList<DayPlanInfo> mDayPlanDatas;
    private int iCategory;
    private KJBitmap kjb;
    private Bitmap loadingBitmap;
    private Activity activity;
    /**
     * Equal to FlagEnum.DAY.ordinal(), which is 0, for day-plan data; any other value means trip
     * data. It is fixed after construction, so recycled rows always carry the matching layout.
     */
    private int flag;
    /**
     * When true, day-plan rows show the add button, and both add and row clicks go to the hosting
     * activity, which must then be an ItinerarySelectDayPlanActivity.
     */
    private boolean isSelectDayPlan = false;

    public boolean isSelectDayPlan() {
        return isSelectDayPlan;
    }

    public void setSelectDayPlan(boolean selectDayPlan) {
        isSelectDayPlan = selectDayPlan;
    }

    //デイプランフラグエン
    public enum FlagEnum {DAY, TRIP}

    /**
     * datas must be an ArrayList of DayPlanInfo or of Trip to match flag, since it is cast
     * unchecked; only the matching list field is set and the other stays null.
     */
    public ItinerarySearchResultAdapter(Activity activity, List datas, int flag) {
        this.flag = flag;
        if (FlagEnum.DAY.ordinal() == flag) {
            mDayPlanDatas = (ArrayList<DayPlanInfo>) datas;
        } else {
            mTripDatas = (ArrayList<Trip>) datas;
        }
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        kjb = CommonUtil.makeKJBitmap(activity);
        loadingBitmap = BitmapFactory.decodeResource(this.activity.getResources(),R.drawable.loading_image);
    }

    @Override
    public int getCount() {
        // Reads only the list for the current flag, since the other one is null.
        int size = FlagEnum.DAY.ordinal() == flag ? mDayPlanDatas.size() : mTripDatas.size();
        return size;
    }

    @Override
    public Object getItem(int position) {
        return FlagEnum.DAY.ordinal() == flag ? mDayPlanDatas.get(position) : mTripDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows inflate the layout for the flag; itemAdd and frDayPlan exist only in the
        // day-plan layout and itemIcon only in the trip layout, so each branch below touches only
        // its own views.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            View view = null;
            if (FlagEnum.DAY.ordinal() == flag) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itinerary_search_result_item, parent, false);
                viewHolder.itemAdd = (ImageView) view.findViewById(R.id.add);
                viewHolder.frDayPlan = (FrameLayout) view.findViewById(R.id.fr_day_plan);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itinerary_trip_search_item, parent, false);
                viewHolder.itemIcon = (RoundImageView) view.findViewById(R.id.itinerary_item_icon);
            }
            viewHolder.itineraryItemTime = (TextView) view.findViewById(R.id.itinerary_item_time);
            viewHolder.itineraryItemContent = (TextView) view.findViewById(R.id.itinerary_item_content);
            viewHolder.itineraryItemLocation = (TextView) view.findViewById(R.id.itinerary_item_location);
            viewHolder.itineraryItemTag = (LinearLayout) view.findViewById(R.id.itinerary_item_tag);
            viewHolder.itemImage = (ImageView)view.findViewById(R.id.item_image);

            convertView = view;
            // The holder rides on the view's tag, so a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (FlagEnum.DAY.ordinal() == flag) {
            // Day-plan rows always show the one-day label as their time, and the area line is
            // hidden when the area name is null or empty.
            viewHolder.itineraryItemTime.setText(activity.getString(R.string.it_one_day));
            viewHolder.itineraryItemContent.setText(mDayPlanDatas.get(position).getDayPlanName());
            viewHolder.itineraryItemLocation.setVisibility(TextUtils.isEmpty(mDayPlanDatas.get(position).getAreaName()) ? View.GONE : View.VISIBLE);
            viewHolder.itineraryItemLocation.setText(mDayPlanDatas.get(position).getAreaName());

            List<CodeMaster> categoryMasters = ItineraryLogic.getTripCategory(mDayPlanDatas.get(position).getCategoryId());
            List<CodeMaster> seasonMasters = fillSeason(mDayPlanDatas.get(position).getSeasonId() );
            List<CodeMaster> masters = getMasters(categoryMasters, seasonMasters);
            // Tags are cleared first because a recycled row still holds the previous item's tags.
            viewHolder.itineraryItemTag.removeAllViews();
            addTag(masters, viewHolder.itineraryItemTag);

            // A null or empty image URL shows the local day-plan default instead of loading
            // anything.
            if (mDayPlanDatas.get(position).getImage() != null && !mDayPlanDatas.get(position).getImage().isEmpty()) {
                kjb.display(viewHolder.itemImage, mDayPlanDatas.get(position).getImage(),loadingBitmap);
            } else {
                viewHolder.itemImage.setImageResource(R.drawable.dayplan_image_default);
            }

            boolean isSelect = isSelectDayPlan;
            if (isSelect) {
                viewHolder.itemAdd.setVisibility(View.VISIBLE);
                // Each listener captures this position and fetches the item again on click, so it
                // acts on whatever the list holds at that index then.
                viewHolder.itemAdd.setOnClickListener((view) -> {
                    ((ItinerarySelectDayPlanActivity) activity).addDayPlan(mDayPlanDatas.get(position));
                });
                viewHolder.frDayPlan.setOnClickListener((view) -> {
                    ((ItinerarySelectDayPlanActivity) activity).selectDayPlan(mDayPlanDatas.get(position));
                });
            } else {
                viewHolder.itemAdd.setVisibility(View.GONE);
            }

        } else {//tripsデータと一致するを
            // The trip time is the date range when both dates are set, otherwise the day count
            // with the day suffix, as getTime decides.
            viewHolder.itineraryItemTime.setText(getTime(mTripDatas.get(position).getStartDate(), mTripDatas.get(position).getEndDate(), mTripDatas.get(position).getDayNum()));
            viewHolder.itineraryItemContent.setText(mTripDatas.get(position).getTripName());
            viewHolder.itineraryItemLocation.setText(mTripDatas.get(position).getAreaName());
            List<CodeMaster> categoryMasters = ItineraryLogic.getTripCategory(mTripDatas.get(position).getCategoryId());
            List<CodeMaster> seasonMasters = fillSeason(mTripDatas.get(position).getSeasonId());
            List<CodeMaster> masters = getMasters(categoryMasters, seasonMasters);
            viewHolder.itineraryItemTag.removeAllViews();
            addTag(masters, viewHolder.itineraryItemTag);

            // Decoded on every bind as the placeholder for the round icon, which loads from the
            // icon URL, or from an empty string when that URL is null.
            Bitmap loading = BitmapFactory.decodeResource(activity.getResources(),R.drawable.ic_avatar);
            if (mTripDatas.get(position).getImage() != null && !mTripDatas.get(position).getImage().isEmpty()) {
                kjb.display(viewHolder.itemImage, mTripDatas.get(position).getImage(),loadingBitmap);
            } else {
                viewHolder.itemImage.setImageResource(R.drawable.trip_image_default);
            }

            kjb.display(viewHolder.itemIcon, mTripDatas.get(position).getIconUrl() == null ? "" : mTripDatas.get(position).getIconUrl(), loading);
        }
        return convertView;
    }

    /**
     * Caches a row's child views; fields absent from the inflated layout stay null.
     */
    private class ViewHolder {
        TextView itineraryItemTime;
        RoundImageView itemIcon;
        TextView itineraryItemContent;
        TextView itineraryItemLocation;
        LinearLayout itineraryItemTag;
        ImageView itemImage, itemAdd;
        FrameLayout frDayPlan;
    }

    /**
     * 行のTagが3つまで、以下の規則に従って
     *  タプランのデータの行のタグを選択
     * 旅程のカテゴリーのデータがあればカテゴリーをセットする
     * 月があるなら
     *  1.カテゴリーが旅程のみ当該月の時季をセット
     *  2.カテゴリーかデフォルト以外の時季の両方あるなら
     *    カテゴリーをセットしてから当該月の対応時季を入れこむ
     * 月がないなら
     *   カテゴリーをセットして
     *   デフォルト以外の時季を入れ込む(カテゴリー優先)
     */
    private List<CodeMaster> getMasters(List<CodeMaster> categoryMasters, List<CodeMaster> seasonMasters) {
            // With type 3, at most three tags are kept: the first category, then seasons filling
            // the remaining slots. Example: one category leaves leftCnt 2, so three seasons are
            // cut to two, with the current season moved first when it is among them.
            List<CodeMaster> codeMasters = new ArrayList<>();
            if(type == 3) {
                if (categoryMasters != null && categoryMasters.size() > 0) {
                    codeMasters.add(categoryMasters.get(0));
                }
                if (seasonMasters != null && seasonMasters.size() > 0){
                    // The app's current season is a string that must parse as an int, or
                    // Integer.valueOf throws.
                    int nowSeason = Integer.valueOf(App.getInstance().getNowSeason());
                    int leftCnt = 3 - codeMasters.size();
                    int seasonCnt = seasonMasters.size();
                    if (seasonCnt > leftCnt) {
                        CodeMaster defultSeason = switchSeason(Integer.valueOf(App.getInstance().getNowSeason()));
                        boolean isIn = false;
                        int location = -1;
                        // Scans from the end down to index 1, so location ends at the lowest
                        // matching index above 0; a match at index 0 already leads and needs no
                        // move.
                        for (int i = seasonCnt-1; i > 0; i--) {
                            if (seasonMasters.get(i).getCode() == nowSeason) {
                                isIn = true;
                                location = i;
                            }
                        }
                        if (isIn && location >0) {
                            // Shifts entries 0 to location-1 one place right over the match, then
                            // puts a new CodeMaster for the current season at index 0. Example:
                            // seasons 1,2,3, current season 3, one category: leftCnt is 2,
                            // location 2, the list becomes 3,1,2, is cut to 3,1, and the result is
                            // the category, then 3, then 1.
                            for (int i = location; i > 0; i--) {
                                seasonMasters.set(i, seasonMasters.get(i-1));
                            }
                            seasonMasters.set(0, defultSeason);
                        }
                    }
                    // subList is a view over seasonMasters, which fillSeason built new for this
                    // call, so the shift above changes no list held elsewhere.
                    List<CodeMaster> season = seasonCnt > leftCnt ? seasonMasters.subList(0, leftCnt) : seasonMasters;
                    codeMasters.addAll(season);
                }
            }else{
                // With no seasons, up to three categories are shown.
                if (seasonMasters == null || seasonMasters.size() == 0) {
                    if (categoryMasters != null) {
                        codeMasters.addAll(categoryMasters);
                    }
                    if (codeMasters.size() > 3) {
                        codeMasters = codeMasters.subList(0, 3);
                    }
                } else {
                    // A single season goes in first, then each category is inserted at the front
                    // while there are fewer than three tags, so later categories land ahead of
                    // earlier ones: categories A, B, C and season S give B, A, S.
                    if(1 == seasonMasters.size()){
                        codeMasters.addAll(seasonMasters);
                        if (categoryMasters != null && categoryMasters.size() > 0) {
                            for(int i = 0; i<categoryMasters.size();i++){
                                if(3 != codeMasters.size()){
                                    codeMasters.add(0, categoryMasters.get(i));
                                }
                            }
                        }
                    }else{
                        // With two or more seasons the first two are always kept; when a category
                        // exists, its first entry goes ahead of them, otherwise a third season is
                        // appended if there is one, so at most three tags result.
                        int seasonCnt = seasonMasters.size();
                        CodeMaster defaultMaster0 = seasonMasters.get(0);
                        CodeMaster defaultMaster1 = seasonMasters.get(1);
                        CodeMaster defaultMaster2;
                        codeMasters.add(defaultMaster0);
                        codeMasters.add(defaultMaster1);
                        if (categoryMasters != null && categoryMasters.size() > 0) {
                            codeMasters.add(0, categoryMasters.get(0));
                        }else{
                            if(2 < seasonCnt){
                                defaultMaster2 = seasonMasters.get(2);
                                if(null != defaultMaster2){
                                    codeMasters.add(seasonMasters.get(2));
                                }
                            }
                        }
                    }
                }
            }
            return codeMasters;
        }


        /**
         * Maps a season number from 1 to 4 to a CodeMaster with that code and its localized name;
         * any other number returns a CodeMaster whose code and name were never set.
         */
        private CodeMaster switchSeason(int nowSeason) {
        CodeMaster codeMaster = new CodeMaster();
        switch (nowSeason) {
            case 1:
                codeMaster.setCode(1);
                codeMaster.setCodeName(activity.getString(R.string.it_season_1));
                break;
            case 2:
                codeMaster.setCode(2);
                codeMaster.setCodeName(activity.getString(R.string.it_season_2));
                break;
            case 3:
                codeMaster.setCode(3);
                codeMaster.setCodeName(activity.getString(R.string.it_season_3));
                break;
            case 4:
                codeMaster.setCode(4);
                codeMaster.setCodeName(activity.getString(R.string.it_season_4));
                break;
        }

        return codeMaster;
    }

    /**
     * seasonId must be non-null and every non-empty comma-separated part numeric, or the parse
     * throws. Empty parts are skipped, so "1,,3" gives seasons 1 and 3, and an empty string gives
     * an empty list.
     */
    private List<CodeMaster> fillSeason(String seasonId) {
        List<CodeMaster> seasonMasters = new ArrayList<>();
        if (!seasonId.isEmpty()) {
            if (!seasonId.contains(",")) {
                seasonMasters.add(switchSeason(Integer.parseInt(seasonId)));
            } else {
                String[] str = seasonId.split(",");
                for (int i = 0; i < str.length; i++) {
                    if (!str[i].isEmpty()) {
                        seasonMasters.add(switchSeason(Integer.parseInt(str[i])));
                    }
                }
            }
        }
        return seasonMasters;
    }

    private void addTag(List<CodeMaster> list, LinearLayout linearLayout) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 5dp right margin between tags, converted to pixels for this display.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources().getDisplayMetrics());
        params.setMargins(0, 0, margin, 0);
        // One styled TextView per entry, inserted at its own index so the tags keep list order;
        // all of them share the same layout params object.
        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(activity);
            textView.setLayoutParams(params);
            textView.setLineSpacing(1.2f, 1.2f);
            textView.setTextColor(activity.getResources().getColor(R.color.black));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setText(list.get(i).getCodeName());
            textView.setBackgroundResource(R.color.it_category_bg);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, activity.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            linearLayout.addView(textView, i, params);
        }
    }

    private String getDate(Long time) {
        Date date1 = new Date(time);
        Date date2 = new Date();
        // Uses the it_date_format_yyyy_m_d pattern when the timestamp falls in a different year
        // from now, by the deprecated Date.getYear, and otherwise it_date_format_m_d.
        if (date1.getYear() != date2.getYear()) {
            return MyNaviUtils.getJapanTime(time, activity.getString(R.string.it_date_format_yyyy_m_d));
        } else {
            return MyNaviUtils.getJapanTime(time, activity.getString(R.string.it_date_format_m_d));
        }
    }

    /**
     * 日付を表示する
     */
    private String getTime(long startTime, long endTime, String dayNum) {
        // Both dates must be non-zero to get the formatted range; otherwise dayNum is followed by
        // the it_day suffix, so "3" becomes "3" plus that string.
        if (0L != startTime && 0L != endTime) {
            return MyNaviUtils.getFormatDate(startTime, endTime, activity);   //表示日付
        } else {
            return dayNum + activity.getString(R.string.it_day);       //表示X日
        }

    }

    public void setType(int type) {
        // Takes effect on the next getView, because getMasters reads it when tags are built;
        // nothing is refreshed here.
        this.type = type;
    }
}
