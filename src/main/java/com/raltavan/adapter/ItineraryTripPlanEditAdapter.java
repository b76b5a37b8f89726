/*
 * Drives an editable trip plan as a RecyclerView list: one header row for the trip's photo, name,
 * start date, category and season choices; one row per day plan; and a footer with an add-day
 * button. Day rows show a date worked out from the trip's start date, plus a nested three-column
 * grid of that day's areas. Adding or deleting an area changes two things: the day plan's
 * comma-separated area string and the nested adapter's area list. Every structural change is
 * handed back to the host through ItineraryTripPlanEditListener.onRefresh rather than notified
 * here. Edits write straight into the shared Trip object, which the host reads back through
 * getTrip.
 */
package com.raltavan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltavan.R;
import com.raltavan.api.model.CategoryInfo;
import com.raltavan.api.model.CodeMaster;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.PopularAreaModel;
import com.raltavan.api.model.Trip;
import com.raltavan.app.App;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.view.swipeRecyclerView.HeaderAndFooterWrapper;
import com.raltavan.view.swipeRecyclerView.SwipeMenuRecyclerView;
import com.raltavan.view.swipeRecyclerView.example.OnItemClickListener;
import com.raltavan.views.linkagemenu.AreaLinkageMenuPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.kymjs.aframe.ui.AnnotateUtil;

/**
 * Wraps the trip's day-plan list with header and footer rows; position arithmetic in the bind
 * methods depends on the wrapper's header count.
 */
public class ItineraryTripPlanEditAdapter extends HeaderAndFooterWrapper {
    //旅行计划

    private List<CategoryInfo> categoryInfos;
    /**
     * Checkbox items for the season grid, rebuilt from tripSeasonCategory each time the header
     * holder is created.
     */
    private List<CategoryInfo> categorySeasons;
    private Trip mTrip;
    private Activity activity;
    /**
     * Milliseconds in 24 hours, used to step from the start date to each day's date.
     */
    public final long ONE_DAY = 86400000;
    private ItineraryTripPlanEditListener mListener;
    /**
     * One nested area adapter per day, indexed by day position rather than adapter position; slots
     * can hold null until that day is bound.
     */
    private List<ItineraryAreaAdapter> areaAdapters;
    /**
     * Category and season code lists are loaded once, in the constructor, and only read when a
     * header holder is built.
     */
    private List<CodeMaster> tripCategory;
    private List<CodeMaster> tripSeasonCategory;
    private View parentView;
    private RecyclerView recyclerView;

    /**
     * The trip must be non-null, because its day plans are read before any field is set.
     */
    public ItineraryTripPlanEditAdapter(Activity activity, Trip mTrip, ItineraryTripPlanEditListener listener, View view, RecyclerView recyclerView) {
        // The wrapper receives the trip's day-plan list itself, so removing a day in the delete
        // handler shrinks the data the wrapper counts.
        super(mTrip.getDayPlans());
        this.areaAdapters = new ArrayList();
        this.tripCategory = ItineraryLogic.getAllTripCategory();
        this.tripSeasonCategory = ItineraryLogic.getAllTripSeasonCategory();
        this.activity = activity;
        this.mTrip = mTrip;
        this.mListener = listener;
        this.parentView = view;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View headerView) {
        return new HeaderViewHolder(headerView);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View footerView) {
        return new FooterViewHolder(footerView);
    }

    @Override
    public RecyclerView.ViewHolder createDefaultViewHolder(View defaultView) {
        return new ItemViewHolder(defaultView);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder vh = (HeaderViewHolder) holder;
        // A local file path wins over the remote image; the decoded bitmap is rotated by the
        // file's stored orientation so camera photos show upright. If both are empty, the header
        // image view is left untouched.
        if (!TextUtils.isEmpty(mTrip.getLocalImage())) { //使用本地图片
            Bitmap bmp = BitmapFactory.decodeFile(mTrip.getLocalImage(), new BitmapFactory.Options());
            int degree = CommonUtil.getImageDegree(mTrip.getLocalImage());
            Bitmap newBitmap = CommonUtil.rotateBitmap(bmp, degree);
            vh.ivBg.setImageBitmap(newBitmap);
        } else if (!TextUtils.isEmpty(mTrip.getImage())) {
            // The remote image is loaded asynchronously, with the loading drawable shown until it
            // arrives.
            CommonUtil.makeKJBitmap(activity)
                    .display(vh.ivBg, mTrip.getImage(), BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading_image));
        }
    }

    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindDefaultViewHolder(RecyclerView.ViewHolder holder, final int bindPosition) {
        // Converts the adapter position to a day index; with one header, adapter position 1 is day
        // 0.
        final int position = bindPosition - getHeadersCount();
        final DayPlanInfo data = mTrip.getDayPlans().get(position);
        final ItemViewHolder vh = (ItemViewHolder) holder;
        //初始化日期
        String dateJapan = "";
        // With a start date set, each day's date is written back into its plan on every bind. For
        // example, day index 2 gets startDate + 2 × 86,400,000 ms; the multiplication is done in
        // long because ONE_DAY is long.
        if (mTrip.getStartDate() > 0) {
            final long date = mTrip.getStartDate() + position * ONE_DAY;
            data.setPlanDate(date);
            dateJapan = MyNaviUtils.getJapanTime(date, activity.getString(R.string.it_date_format_m_d));
            // The day number here comes from bindPosition, while the branch without a date uses
            // position + 1; the two agree when exactly one header precedes the rows.
            String count = String.format(activity.getString(R.string.it_date_set_detail, bindPosition));
            vh.mTvDate.setText(count + activity.getString(R.string.it_colon) + dateJapan);
            data.setPlanDate(date);
        } else {
            String dateWithoutTime = String.format(activity.getString(R.string.it_date_set_detail, position + 1));
            vh.mTvDate.setText(dateWithoutTime);
        }
        vh.mTvDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Removes by the day index captured at bind time, so rows must be rebound after
                // any change to the list before their captured index is used again.
                mTrip.getDayPlans().remove(position);
                mListener.onRefresh(bindPosition);
            }

        });

        final String areaName = data.getAreaName();
        // The nested grid is repopulated from the database on every bind, using the day's stored
        // comma-separated area names.
        List<PopularAreaModel> newDatas = ItineraryLogic.getItineraryPopularAreasFromDB(areaName);
        GridLayoutManager glm = new GridLayoutManager(activity, 3);
        glm.setOrientation(GridLayoutManager.VERTICAL);
        vh.mAll.setLayoutManager(glm);

        // Callbacks from the nested area grid; each closes over this row's position, data and
        // areaName values as they were at bind time.
        final ItineraryAreaAdapter.ItineraryAreaListener itineraryAreaListener = new ItineraryAreaAdapter.ItineraryAreaListener() {

            @Override
            public void onClickLabelArea(View view, int i) {

            }

            @Override
            public void onClickAddArea(View view) {
                // The popup reports a parent area and an optional child; the child's name is
                // preferred when present.
                AreaLinkageMenuPopupWindow pop = new AreaLinkageMenuPopupWindow(activity, view, new AreaLinkageMenuPopupWindow.OnAreaLinkCheckChangeListener() {
                    @Override
                    public void onChange(PopularAreaModel parentType, PopularAreaModel childType) {
                        String dayAreaName = data.getAreaName();
                        if (dayAreaName == null) {
                            dayAreaName = "";
                        }
                        String areaName = null;
                        if (childType == null) {
                            areaName = parentType.getAreaName();
                        } else {
                            areaName = childType.getAreaName();
                        }
                        //判断是否重复
                        if (dayAreaName.contains(areaName)) {
                            // The contains test is a substring match, so it can fire without an
                            // exact entry. Splitting and removing only exact matches keeps "Abc"
                            // when "Ab" is picked, giving "Abc,Ab" after the append.
                            List<String> names = new ArrayList<>(Arrays.asList(dayAreaName.split(",")));
                            names.removeAll(Collections.singletonList(areaName));
                            dayAreaName = TextUtils.join(",", names);
                        }
                        // A re-picked area moves to the end: with "A,B", picking A leaves "B" and
                        // then becomes "B,A".
                        if (TextUtils.isEmpty(dayAreaName)) {
                            dayAreaName = dayAreaName + areaName;
                        } else {
                            dayAreaName = dayAreaName + "," + areaName;
                        }
                        //保存进Trip
                        data.setAreaName(dayAreaName);
                        // Relies on this day's adapter having been stored during bind; the same
                        // move-to-end rule is applied to the area list, using the model's equals.
                        ItineraryAreaAdapter adapter = areaAdapters.get(position);
                        PopularAreaModel selected = childType;
                        if (selected == null) {
                            selected = parentType;
                        }
                        if (adapter.getAreas() == null) {
                            adapter.setAreas(new ArrayList<PopularAreaModel>());
                        }
                        if (adapter.getAreas().contains(selected)) {
                            adapter.getAreas().remove(selected);
                        }
                        adapter.getAreas().add(selected);
                        mListener.onRefresh(bindPosition);
                    }
                });
                // The menu is filled from the application-wide trip area list before it is shown
                // relative to this row's divider.
                pop.setMenuData(App.getInstance().getTripAreas());
                pop.showOnConsult(parentView, vh.mLine, recyclerView);
            }


            @Override
            public void onClickLabelAreaDel(int index) {
                // The index comes from the nested grid and must be valid for the adapter's area
                // list.
                ItineraryAreaAdapter adapter = areaAdapters.get(position);
                PopularAreaModel area = adapter.getAreas().get(index);
                // The first entry equal to the name is removed from the comma-separated list.
                List<String> names = new ArrayList<>(Arrays.asList(areaName.split(",")));
                // This splits areaName as it was when the row was bound, not the plan's current
                // value.
                names.remove(area.getAreaName());
                String dayAreaName = TextUtils.join(",", names);
                //删除掉Trip
                data.setAreaName(dayAreaName);
                // Both the string and the list are trimmed before the host is asked to refresh
                // this row.
                adapter.getAreas().remove(index);
                mListener.onRefresh(bindPosition);
            }
        };
        // A fresh nested adapter is created per bind, with label cells for areas and a footer cell
        // that triggers onClickAddArea.
        ItineraryAreaAdapter adapter = new ItineraryAreaAdapter(activity, newDatas, itineraryAreaListener);
        adapter.setDefaultView(R.layout.itinerary_area_label_view);
        adapter.addFootView(R.layout.itinerary_area_add_view);
        vh.mAll.setAdapter(adapter);
        // The adapter is stored at the row's day position on every bind, and the area callbacks
        // read from this list by position.
        while (areaAdapters.size() <= position) {
            areaAdapters.add(null);
        }
        areaAdapters.set(position, adapter);
    }


    public Trip getTrip() {
        return mTrip;
    }

    /**
     * Only this field is replaced; the day-plan list passed to the superclass in the constructor
     * stays as it was.
     */
    public void setTrip(Trip mTrip) {
        this.mTrip = mTrip;
    }


    /**
     * Header views are wired once, when the holder is created; the trip's name, date and
     * categories are read at that moment and are not refreshed by bindHeaderViewHolder.
     */
    @SuppressLint("SetTextI18n")
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivBg;

        @SuppressLint("ClickableViewAccessibility")
        public HeaderViewHolder(final View view) {
            super(view);
            AnnotateUtil.initBindView(activity, view);
            LinearLayout llPhoto = view.findViewById(R.id.ll_photo);
            // The photo area only forwards the click; choosing and storing the image is left to
            // the listener.
            llPhoto.setOnClickListener(v -> {
                mListener.onClickChangePhoto(view);
            });
            ivBg = view.findViewById(R.id.iv_trip_bg);

            //旅行标题
            EditText etItName = view.findViewById(R.id.et_it_name);
            //新建旅行的时候不需要设置文字
            if (!TextUtils.isEmpty(mTrip.getTripName())) {
                etItName.setText(mTrip.getTripName());
            }
            // Every text change is copied into the trip, so the trip name is current without an
            // explicit save step.
            etItName.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mTrip.setTripName(s.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }
            });

            etItName.setOnFocusChangeListener((v, hasFocus) -> {
            });

            //出发日期
            TextView tvGoDate = view.findViewById(R.id.tv_go_date);
            tvGoDate.setOnClickListener(v -> mListener.onClickDate(v));

            //加载文字
            if (0 != mTrip.getStartDate()) {//新建的时候不需要填写
                // A start date of zero marks an unset date and leaves the field empty.
                tvGoDate.setText(MyNaviUtils.getJapanTime(mTrip.getStartDate(), activity.getString(R.string.it_date_format_yyyy_m_d)));
            }

            ImageView ivIcon = view.findViewById(R.id.iv_go_icon);
            // The icon passes the date text view rather than itself, so the listener can always
            // write the picked date into the same view.
            ivIcon.setOnClickListener(v -> mListener.onClickDate(tvGoDate));

            // These rebuild the categoryInfos and categorySeasons lists, which is why those
            // getters return null until a header holder exists.
            initCategory(view);
            initSeason(view);

        }
    }

    /**
     * Holds one day row: its date label, delete button, divider used as the popup anchor, and
     * nested area grid.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        private SwipeMenuRecyclerView mAll;//删除区域列表
        private TextView mTvDate, mTvDel;
        private View mLine;
        OnItemClickListener mOnItemClickListener;

        public ItemViewHolder(View view) {
            super(view);
            AnnotateUtil.initBindView(activity, view);
            mTvDate = view.findViewById(R.id.tv_date);
            mTvDel = view.findViewById(R.id.tv_del);
            mAll = view.findViewById(R.id.al_line);
            mLine = view.findViewById(R.id.it_line);
        }

        public void setOnItemClickListener(
                OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        /**
         * Reports the adapter position, which includes header rows, not the day index.
         */
        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(this.getAdapterPosition());
            }
        }
    }

    /**
     * Footer row whose only job is to ask the listener to add a day.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(final View view) {
            super(view);
            AnnotateUtil.initBindView(activity, view);
            Button btnAddDay = view.findViewById(R.id.btn_add_day);
            btnAddDay.setOnClickListener(v -> mListener.onClickAddDay());
        }

    }

    /**
     * Builds one checkbox item per trip category code and checks those whose code appears in the
     * trip's comma-separated category ids. For example, ids "2,5" against codes 1, 2, 3 check only
     * code 2.
     */
    private void initCategory(View view) {
        RecyclerView rvCategory = view.findViewById(R.id.rv_category);
        GridLayoutManager rvCategoryLayoutManager = new GridLayoutManager(activity, 2, LinearLayoutManager.VERTICAL, false);
        // The list is reset before the early return, so with no codes the getter returns an empty
        // list and no layout manager or adapter is set.
        categoryInfos = new ArrayList<>();
        if (tripCategory == null || tripCategory.size() == 0) {
            return;
        }
        String tripCategoryId = mTrip.getCategoryId();
        for (CodeMaster codeMaster : tripCategory) {
            int id = codeMaster.getCode();
            boolean checked = false;
            if (!TextUtils.isEmpty(tripCategoryId)) {
                String[] tripCategoryIds = tripCategoryId.split(",");
                for (int i = 0; i < tripCategoryIds.length; i++) {
                    // Each id must be an integer string; an empty or non-numeric piece such as the
                    // middle one in "1,,3" throws NumberFormatException.
                    int categroyId = Integer.valueOf(tripCategoryIds[i]);
                    if (categroyId == id) {
                        checked = true;
                        break;
                    }

                }
            }
            CategoryInfo info = new CategoryInfo();
            info.setContent(codeMaster.getCodeName());
            info.setChecked(checked);
            info.setId(codeMaster.getCode());

            categoryInfos.add(info);
        }

        if (categoryInfos.size() != 0)
            rvCategory.setAdapter(new ItineraryCheckBoxAdapter(activity, categoryInfos));
        rvCategory.setLayoutManager(rvCategoryLayoutManager);
    }

    /**
     * Same matching as initCategory, applied to season codes and the trip's comma-separated season
     * ids.
     */
    private void initSeason(View view) {
        RecyclerView rvSeason = view.findViewById(R.id.rv_season);

        GridLayoutManager rvCategoryLayoutManager = new GridLayoutManager(activity, 2, LinearLayoutManager.VERTICAL, false);
        // Reset before the early return, so an empty code list yields an empty, not null, season
        // list.
        categorySeasons = new ArrayList<>();
        if (tripSeasonCategory == null || tripSeasonCategory.size() == 0) {
            return;
        }
        String tripSeasonId = mTrip.getSeasonId();
        for (CodeMaster codeMaster : tripSeasonCategory) {
            int id = codeMaster.getCode();
            boolean checked = false;
            if (!TextUtils.isEmpty(tripSeasonId)) {
                String[] tripSeasonIds = tripSeasonId.split(",");
                for (int i = 0; i < tripSeasonIds.length; i++) {
                    int categroyId = Integer.valueOf(tripSeasonIds[i]);
                    if (categroyId == id) {
                        checked = true;
                        break;
                    }

                }
            }
            CategoryInfo info = new CategoryInfo();
            info.setContent(codeMaster.getCodeName());
            info.setChecked(checked);
            info.setId(codeMaster.getCode());

            categorySeasons.add(info);
        }

        if (categorySeasons.size() != 0)
            rvSeason.setAdapter(new ItineraryCheckBoxAdapter(activity, categorySeasons));
        rvSeason.setLayoutManager(rvCategoryLayoutManager);
    }

    /**
     * Host callbacks; positions passed to onRefresh are adapter positions, including the header.
     */
    public interface ItineraryTripPlanEditListener {
        void onRefresh(int position);

        void onClickDate(View view);

        void onClickChangePhoto(View view);

        void onClickAddDay();

        void onClickDelButton(int position);

        void onClickEditCity(Button btnThemeAdd);
    }

    /**
     * Returns the same list instance given to the category checkbox adapter, or null before the
     * first header holder is built.
     */
    public List<CategoryInfo> getCategoryInfos() {
        return categoryInfos;
    }

    public List<CategoryInfo> getCategorySeasons() {
        return categorySeasons;
    }

    public void setCategorySeasons(List<CategoryInfo> categorySeasons) {
        this.categorySeasons = categorySeasons;
    }

    public List<CodeMaster> getTripCategory() {
        return tripCategory;
    }

    /**
     * A new code list takes effect only when the next header holder is created, since initCategory
     * reads it only then.
     */
    public void setTripCategory(List<CodeMaster> tripCategory) {
        this.tripCategory = tripCategory;
    }

    public List<CodeMaster> getTripSeasonCategory() {
        return tripSeasonCategory;
    }

    public void setTripSeasonCategory(List<CodeMaster> tripSeasonCategory) {
        this.tripSeasonCategory = tripSeasonCategory;
    }
}
