/*
 * Backs an event list where one entry can be a list of recommended events, shown as an
 * auto-rotating ViewPager carousel, and every other entry is a single EventModel row. getView
 * branches on the entry type. A List builds the carousel through setEventRecommendItemValue and
 * starts rotation. An EventModel binds a recycled ViewHolder through setEventItemValue and gets a
 * click that opens EventDetailActivity and logs a tap. The carousel appends a copy of the first
 * event so it can scroll forward onto it and then jump back to page 0. pagerIndex, pagerCount and
 * indicatorPagerCount are shared by getView, the timer's posted runnable and the page-change
 * listener.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raltavan.R;
import com.raltavan.activity.EventDetailActivity;
import com.raltavan.activity.RaltavanBaseActivity;
import com.raltavan.api.model.EventCategoryModel;
import com.raltavan.api.model.EventModel;
import com.raltavan.api.model.EventParamModel;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.DensityUtil;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.view.CommonViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.aframe.bitmap.KJBitmap;

public class EventListAdapter extends BaseAdapter
{
    /**
     * Cap on category tags per row. It equals the four category views held by ViewHolder, which
     * keeps categoryViews.get(i) in range.
     */
    private final int ITEM_CATEGOTY_MAX_COUNT = 4;
    /**
     * Milliseconds added to the pager's own duration to form the carousel period.
     */
    private final int TIME = 2000;
    
    private Activity activity;
    private LayoutInflater inflater;
    private KJBitmap kjBitmap;
    /**
     * Placeholder shown while a row image loads. It is decoded once here and shared by every row.
     */
    private Bitmap loadingBitmap;
    /**
     * Mixed rows: each element is either a List of EventModel (the carousel row) or a single
     * EventModel. getView casts any element that is not a List to EventModel, so another type
     * throws ClassCastException.
     */
    private List<Object> data;
    /**
     * Source page label. It is copied onto the clicked model and picks the tracking event name.
     * While it is empty, the model's own value is left alone.
     */
    private String gaFromPage = "";
    private EventParamModel gaFromPageEventModel = null;
    
    /**
     * Read once in the constructor, so every distance uses this snapshot. If it is null, the catch
     * in setEventItemValue hides the distance view.
     */
    private RaltaVanLocationModel raltaVanLocationModel;
    
    /**推荐活动*/
    private EventRecommendPagerAdapter eventRecommendPagerAdapter;
    private CommonViewPager viewPager;
    /**
     * Bound to the looper of the thread that builds the adapter. TimerTask.run runs on the timer's
     * own thread, so pager changes are posted here.
     */
    private Handler handler = new Handler();
    private RadioGroup indicatorGroup;
    /**
     * indicatorPagerCount is the number of dots. pagerCount is the number of pages, including any
     * appended copy of the first event. pagerIndex is the page currently shown.
     */
    private int indicatorPagerCount = 0;
    private int pagerIndex = 0;
    private int pagerCount = 0;
    private TimerTask taskTimer;

    public EventListAdapter(Activity activity, List<Object> data)
    {
        this.activity = activity;
        this.data = data;
        this.inflater = LayoutInflater.from(activity);
        this.kjBitmap = CommonUtil.makeKJBitmap(activity);
        this.loadingBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading_image);
        this.raltaVanLocationModel = RaltaVanLocationUtil.get(activity);
    }
    
    @Override
    public int getCount()
    {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position)
    {
        return data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Object obj = data.get(position);
        // A List element always builds a fresh carousel row, and the passed convertView is
        // ignored.
        if(obj instanceof List)
        {
            // Copying keeps the appended duplicate page out of the caller's list, so repeated
            // binds do not keep growing it.
            List<EventModel> eventRecommendModels = new ArrayList<>();
            List<EventModel> list = (List<EventModel>) obj;
            if(list.size() > 0)
            {
                eventRecommendModels.addAll(list);
            }

            indicatorPagerCount = eventRecommendModels.size();
            pagerIndex = 0;
            // Example: events A,B,C give pages A,B,C,A, so pagerCount is 4 with 3 dots. The
            // trailing A lets the carousel move forward onto the first event before resetting to
            // page 0.
            if (eventRecommendModels.size() > 1)
            {
                EventModel firstModel = eventRecommendModels.get(0);
                EventModel lastModel = eventRecommendModels.get(eventRecommendModels.size() - 1);
                // If the list already ends with a copy of its first event, no page is appended and
                // the duplicate gets no dot. In that branch pagerCount is the list size.
                if (firstModel.getEventId() != lastModel.getEventId())
                {
                    eventRecommendModels.add(eventRecommendModels.get(0));
                    pagerCount = indicatorPagerCount + 1;
                }
                else
                {
                    pagerCount = indicatorPagerCount;
                    indicatorPagerCount = indicatorPagerCount - 1;
                }
            }
            else if (eventRecommendModels.size() <= 1)
            {
                indicatorPagerCount = eventRecommendModels.size();
                pagerCount = indicatorPagerCount;
            }

            convertView = inflater.inflate(R.layout.adapter_item_event_list_recommend, null);
            // The counts must be final before this call, because it sizes pages and dots from
            // them. It also rebinds the viewPager and indicatorGroup fields.
            setEventRecommendItemValue(convertView, eventRecommendModels);

            // 轮播画廊
            rotation();

            viewPager.setOnPageChangeListener(onPageChangeListener);
        }
        else
        {
            final EventModel model = (EventModel) obj;
            
            ViewHolder holder = null;
            // A null tag also catches a recycled carousel row, which never gets a tag, so that row
            // is replaced by a fresh event layout instead of being reused.
            if(convertView == null || convertView.getTag() == null)
            {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.adapter_item_event, null);
                holder.eventImageView = convertView.findViewById(R.id.eventImageView);
                holder.freeView = convertView.findViewById(R.id.freeView);
                holder.subscribeView = convertView.findViewById(R.id.subscribeView);
                holder.eventNameView = convertView.findViewById(R.id.eventNameView);
                holder.eventSloganView = convertView.findViewById(R.id.eventSloganView);
                holder.eventDateView = convertView.findViewById(R.id.eventDateView);
                holder.eventDistanceView = convertView.findViewById(R.id.eventDistanceView);
                holder.eventAddressView = convertView.findViewById(R.id.eventAddressView);
                holder.categoryLayout = convertView.findViewById(R.id.categoryLayout);
                holder.categoryView1 = convertView.findViewById(R.id.categoryView1);
                holder.categoryView2 = convertView.findViewById(R.id.categoryView2);
                holder.categoryView3 = convertView.findViewById(R.id.categoryView3);
                holder.categoryView4 = convertView.findViewById(R.id.categoryView4);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            
            setEventItemValue(holder, model);
            
            // gaFromPage is written onto the model before the model goes into the intent extra.
            convertView.setOnClickListener(v -> {
                
                Intent intent = new Intent(activity, EventDetailActivity.class);
                if (!TextUtils.isEmpty(gaFromPage))
                {
                    model.setGaFromPage(gaFromPage);
                }
                intent.putExtra(EventModel.class.getSimpleName(),model);
                activity.startActivity(intent);
                // Tap parameters are comma-joined. Event 12 named Foo, opened from source event 5
                // named Bar, gives 12,Foo,5,Bar. Other pages log only 12,Foo under
                // eventList_event. The hosting activity must be a RaltavanBaseActivity, or the
                // cast throws ClassCastException.
                if ("/EventDetail/recommendEventList/".equals(gaFromPage))
                {
                    String eventParams = model.getEventId() + "," + model.getEventName();
                    if (gaFromPageEventModel != null)
                    {
                        eventParams = eventParams + "," + gaFromPageEventModel.getEventId() + "," + gaFromPageEventModel.getEventName();
                    }
                    ((RaltavanBaseActivity)activity).trackerEventByTap("recommendEventList_event",eventParams);
                }
                else
                {
                    String eventParams = model.getEventId() + "," + model.getEventName();
                    ((RaltavanBaseActivity)activity).trackerEventByTap("eventList_event",eventParams);
                }
            });
        }
        return convertView;
    }

    public void update(List<Object> list)
    {
        // Keeps the caller's list by reference, so later changes to it show after the next
        // notifyDataSetChanged.
        this.data = list;
        notifyDataSetChanged();
    }
    
    private void setEventItemValue(ViewHolder holder, EventModel model)
    {
        // 图片
        String image = model.getImage();
        // No image URL: clear any drawable left from a recycled row and show the no_image
        // background instead of loading.
        if(image == null || image.length() == 0)
        {
            holder.eventImageView.setImageDrawable(null);
            holder.eventImageView.setBackgroundResource(R.drawable.no_image);
        }
        else
        {
            kjBitmap.display(holder.eventImageView, image, loadingBitmap, true);
        }
        
        // 付费
        holder.freeView.setVisibility("1".equals(model.getFreeFlg()) ? View.GONE : View.VISIBLE);
        // 须预约
        holder.subscribeView.setVisibility("1".equals(model.getAppointNeedFlg()) ? View.VISIBLE : View.GONE);
        // 活动名称
        holder.eventNameView.setText(TextUtils.isEmpty(model.getEventName()) ? "" : model.getEventName());
        // 活动Slogan
        holder.eventSloganView.setText(TextUtils.isEmpty(model.getCatchCopy()) ? "" : model.getCatchCopy());

        // 活动日期
        StringBuilder eventDateStr = new StringBuilder();
        String startTimestamp = model.getStartTime();
        // Timestamps are epoch milliseconds held as strings. Long.valueOf is outside any try, so a
        // non-numeric value throws out of getView. A start alone gives text ending in ~, an end
        // alone gives just the end date, and neither gives an empty line.
        if (!TextUtils.isEmpty(startTimestamp))
        {
            eventDateStr.append(EventRecommendPagerAdapter.DATE_FORMAT_SHOW.format(new Date(Long.valueOf(startTimestamp))));
            eventDateStr.append("~");
        }
        String endTimestamp = model.getEndTime();
        if (!TextUtils.isEmpty(endTimestamp))
        {
            eventDateStr.append(EventRecommendPagerAdapter.DATE_FORMAT_SHOW.format(new Date(Long.valueOf(endTimestamp))));
        }
        holder.eventDateView.setText(eventDateStr.toString());
        // 距离
        try
        {
            // Any exception here, such as one from a null location snapshot, falls to the catch
            // and hides the distance instead of breaking the row.
            String distance = MyNaviUtils.getDistance(raltaVanLocationModel.getLatitude(),
                                                      raltaVanLocationModel.getLongitude(),
                                                      model.getGpsLatitude(),
                                                      model.getGpsLongitude());
            holder.eventDistanceView.setText(TextUtils.isEmpty(distance) ? "" : distance);
            holder.eventDistanceView.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
            holder.eventDistanceView.setVisibility(View.GONE);
        }
        // 场所地址
        StringBuilder addressStr = new StringBuilder();
        // The parts are joined with no separator, and each missing part becomes an empty string.
        String perfecture = model.getPerfecture();
        addressStr.append(TextUtils.isEmpty(perfecture) ? "" : perfecture);
        String addressPart1 = model.getAddressPart1();
        addressStr.append(TextUtils.isEmpty(addressPart1) ? "" : addressPart1);
        String addressPart2 = model.getAddressPart2();
        addressStr.append(TextUtils.isEmpty(addressPart2) ? "" : addressPart2);
        holder.eventAddressView.setText(addressStr.toString());
        
        // 活动类别
        List<EventCategoryModel> eventCategoryModels = model.getEventCategory();
        holder.categoryLayout.setVisibility(eventCategoryModels != null && eventCategoryModels.size() > 0 ? View.VISIBLE : View.GONE);
        if(eventCategoryModels != null && eventCategoryModels.size() > 0)
        {
            // All four views are hidden first because the holder may come from a recycled row that
            // showed more categories.
            List<TextView> categoryViews = new ArrayList<TextView>();
            holder.categoryView1.setVisibility(View.GONE);
            holder.categoryView2.setVisibility(View.GONE); 
            holder.categoryView3.setVisibility(View.GONE); 
            holder.categoryView4.setVisibility(View.GONE);
            categoryViews.add(holder.categoryView1);
            categoryViews.add(holder.categoryView2);
            categoryViews.add(holder.categoryView3);
            categoryViews.add(holder.categoryView4);
            
            // Example: six categories fill all four views and drop the last two. Two categories
            // show views 1 and 2 and leave 3 and 4 hidden.
            int max = eventCategoryModels.size() > ITEM_CATEGOTY_MAX_COUNT ? ITEM_CATEGOTY_MAX_COUNT : eventCategoryModels.size();
            for(int i = 0; i < max; i++)
            {
                EventCategoryModel eventCategoryModel = eventCategoryModels.get(i);
                categoryViews.get(i).setText(TextUtils.isEmpty(eventCategoryModel.getCategoryName()) ? "" : eventCategoryModel.getCategoryName());
                categoryViews.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    private void setEventRecommendItemValue(View convertView, List<EventModel> eventRecommendModels)
    {
        // These fields are overwritten on each carousel bind, so the timer task and the page
        // listener act on the most recently built pager.
        viewPager = convertView.findViewById(R.id.viewPager);
        indicatorGroup = convertView.findViewById(R.id.indicatorGroup);
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < pagerCount; i++)
        {
            View item = inflater.inflate(R.layout.adapter_pager_event_recommend, null);

            viewList.add(item);
            // One dot per distinct event. The duplicate last page, at i equal to
            // indicatorPagerCount, gets none.
            if (indicatorPagerCount > 1 && i < indicatorPagerCount)
            {
                int padding = DensityUtil.px2dp(activity, 12f);
                RadioButton indicate = new RadioButton(activity);
                indicate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                indicate.setButtonDrawable(R.drawable.selector_viewpager_indicator_bg);
                indicate.setPadding(padding, 0, padding, 0);
                // The dot id equals its page position, which lets indicatorGroup.check(position)
                // pick a dot by page.
                indicate.setId(i);
                // The dots only show the page, as the special edition's do, and take no taps.
                indicate.setClickable(false);
                indicatorGroup.addView(indicate);

                if (i == 0)
                {
                    indicatorGroup.check(i);
                }
            }
        }

        viewPager.setOffscreenPageLimit(10);
        eventRecommendPagerAdapter = new EventRecommendPagerAdapter(activity, viewList, eventRecommendModels);
        viewPager.setAdapter(eventRecommendPagerAdapter);
    }

    private void rotation()
    {
        // Because of the taskTimer guard, later binds of the carousel row start no second task.
        // The existing task keeps driving whatever pager the fields point at.
        if (pagerCount > 1 && taskTimer == null)
        {
            taskTimer = new TimerTask()
            {

                @Override
                public void run()
                {
                    // The screen is gone: the carousel stops and lets go of it.
                    if (activity.isDestroyed())
                    {
                        cancel();
                        return;
                    }
                    if (handler != null)
                    {
                        handler.post(() -> {
                            // Wraps to 0 only once the incremented index exceeds pagerCount. With
                            // pages A,B,C,A (pagerCount 4) it steps 1, 2, 3. After page 3 settles,
                            // the scroll listener resets to page 0.
                            pagerIndex = ++pagerIndex > pagerCount ? 0 : pagerIndex;

                            if (viewPager != null)
                            {
                                viewPager.setCurrentItem(pagerIndex, true);
                            }

                            if (indicatorGroup != null)
                            {
                                // The last page is the copy of the first event, so dot 0 is lit
                                // for it.
                                indicatorGroup.check(pagerIndex != pagerCount - 1 ? pagerIndex : 0);
                            }
                        });
                    }
                }
            };

            // Daemon timer, so it does not keep the process alive. Its task ends once the screen
            // is destroyed, and taskTimer remains set afterward.
            Timer timer = new Timer(true);
            // The first delay and the period are both the pager's duration plus TIME. With no
            // pager they are just 2000 ms.
            long duration = viewPager == null ? 0 : viewPager.getDuration();
            duration += TIME;
            timer.schedule(taskTimer, duration, duration);
        }
    }

    public List<Object> getData()
    {
        // Lazily creates an empty list so callers never get null, and that list becomes the
        // adapter's own data.
        if(data == null)
        {
            data = new ArrayList<Object>();
        }
        return data;
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            // Keeps pagerIndex in step with manual swipes, so the timer continues from the page
            // the user left.
            pagerIndex = position;

            indicatorGroup.check(position);
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
            // Once the scroll onto the duplicate last page has settled, jump without animation to
            // page 0, which shows the same event. onPageSelected then sets pagerIndex back to 0.
            if (state == ViewPager.SCROLL_STATE_IDLE && pagerIndex == pagerCount - 1)
            {
                viewPager.setCurrentItem(0, false);
                // 复位
            }
        }
    };
    
    class ViewHolder 
    {
        ImageView eventImageView;
        TextView freeView;
        TextView subscribeView;
        TextView eventNameView;
        TextView eventSloganView;
        TextView eventDateView;
        TextView eventDistanceView;
        TextView eventAddressView;
        View categoryLayout;
        TextView categoryView1;
        TextView categoryView2;
        TextView categoryView3;
        TextView categoryView4;
    }

    public String getGaFromPage()
    {
        return gaFromPage;
    }

    /**
     * Read when a row is tapped, not when it is bound, so it can be set at any time before the
     * click.
     */
    public void setGaFromPage(String gaFromPage)
    {
        this.gaFromPage = gaFromPage;
    }

    public EventParamModel getGaFromPageEventModel()
    {
        return gaFromPageEventModel;
    }

    public void setGaFromPageEventModel(EventParamModel gaFromPageEventModel)
    {
        this.gaFromPageEventModel = gaFromPageEventModel;
    }
}
