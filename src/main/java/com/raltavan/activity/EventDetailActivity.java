/*
 * Shows one event fetched from the server by its id and offers buttons to near events and to the
 * features that cover the event. initData fixes eventId, shows a loading dialog and starts
 * loadData on a worker thread. The worker posts showEvent to the UI thread, then writes a read log
 * with the current position. The event field starts as the passed model and is replaced by the
 * server's copy, and the button handler works from whichever copy it holds. A failed request shows
 * an error view that retries on tap.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.EventPhotoPagerAdapter;
import com.raltavan.adapter.EventRecommendPagerAdapter;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.EventModel;
import com.raltavan.api.model.EventParamModel;
import com.raltavan.api.model.EventPhotosModel;
import com.raltavan.api.request.GetEventDetailRequest;
import com.raltavan.api.response.EventDetailInfoResponse;
import com.raltavan.app.App;
import com.raltavan.logic.SaveEventLogLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.GPSInfoProvider;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import androidx.viewpager.widget.ViewPager;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * イベント詳細画面: the event of the EventModel extra (or of INTENT_EXTRA_NAME_EVENTID), loaded from
 * the server, with the ways to the near events and to the features that take it up.
 */
public class EventDetailActivity extends RaltavanBaseActivity {

    @BindView(id = R.id.titleBarView)
    private TitleBarView titleBarView;
    @BindView(id = R.id.contentLayout)
    private View contentLayout;
    @BindView(id = R.id.emptyView)
    private EmptyMessageView emptyView;
    @BindView(id = R.id.iv_event_image)
    private ImageView eventImage;
    @BindView(id = R.id.vp_event_photos)
    private ViewPager photoPager;
    @BindView(id = R.id.tv_event_name)
    private TextView eventName;
    @BindView(id = R.id.tv_event_catch_copy)
    private TextView catchCopy;
    @BindView(id = R.id.tv_event_date)
    private TextView eventDate;
    @BindView(id = R.id.tv_event_address)
    private TextView eventAddress;
    @BindView(id = R.id.tv_event_cost)
    private TextView eventCost;
    @BindView(id = R.id.tv_event_detail)
    private TextView eventDetail;
    @BindView(id = R.id.tv_event_url)
    private TextView eventUrl;
    @BindView(id = R.id.tv_event_recommend, click = true)
    private View recommendButton;
    @BindView(id = R.id.tv_event_feature_list, click = true)
    private View featureListButton;

    /**
     * The id is kept in string form from either extra; an int 42 becomes "42". It is sent in the
     * request and in the tracked screen name.
     */
    private String eventId;
    /**
     * Null until a model extra or a server response supplies it; clicks are ignored while it is
     * null.
     */
    private EventModel event;
    private LoadingView loading;

    @Override
    protected void setContent() {
        setContentView(R.layout.event_detail_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        event = (EventModel) intent.getSerializableExtra(EventModel.class.getSimpleName());
        if (event != null) {
            eventId = String.valueOf(event.getEventId());
        }
        // The explicit id extra wins over the model's id when both are given, whatever its stored
        // type.
        if (intent.hasExtra("INTENT_EXTRA_NAME_EVENTID")) {
            eventId = String.valueOf(intent.getExtras().get("INTENT_EXTRA_NAME_EVENTID"));
        }
        titleBarView.setTitle(getString(R.string.screens_event_title));
        titleBarView.setBackButton();
        loading = new LoadingView(this);
        loadData();
        tracker("/EventDetail/" + eventId + "/");
    }

    private void loadData() {
        // The dialog is shown only while the activity is not finishing, because a dialog needs a
        // live window.
        if (!isFinishing()) {
            loading.show();
        }
        // The request runs off the UI thread, and any exception leaves response null, which
        // showEvent shows as a network error.
        new Thread(() -> {
            EventDetailInfoResponse response = null;
            GetEventDetailRequest request = new GetEventDetailRequest();
            request.setToken(App.getInstance().getToken());
            request.setEventId(eventId);
            try {
                response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final EventDetailInfoResponse result = response;
            // Drawing is posted to the UI thread while this worker goes on to write the read log,
            // so logging never holds up the screen.
            runOnUiThread(() -> showEvent(result));
            // The log is written only when the server returned event info, regardless of the
            // response code checked in showEvent.
            if (result != null && result.getEventInfo() != null) {
                // The read log goes with the position, when there is one.
                Map<String, String> location = GPSInfoProvider.getInstance(getApplicationContext()).myLocation();
                new SaveEventLogLogic(App.getInstance().getToken(), eventId,
                        location == null ? null : location.get("latitude"),
                        location == null ? null : location.get("longitude"),
                        SaveEventLogLogic.READ_ACTION_GET, null).saveEventReadLog();
            }
        }).start();
    }

    private void showEvent(EventDetailInfoResponse response) {
        // The loading dialog is closed first on every path, success or failure.
        if (loading.isShowing()) {
            loading.dismiss();
        }
        // A null response means the request itself failed: it shows the network error view with
        // tap to retry. A missing or non-zero code shows the no-data view without a retry.
        if (response == null || response.getCode() == null || response.getCode() != 0) {
            emptyView.showAndHold(response == null ? EmptyMessageView.Type.NetworkError : EmptyMessageView.Type.NoData, contentLayout);
            if (response == null) {
                emptyView.setOnClickListener(v -> loadData());
            }
            return;
        }
        // Swaps the empty view out and the content layout in.
        emptyView.holdAndShow(contentLayout);
        event = response.getEventInfo();
        // The server's model replaces the passed one and is marked as refreshed before the feature
        // list button can hand it on.
        event.setDetailUpdateSuccess(true);
        titleBarView.setTitle(event.getEventName());
        eventName.setText(event.getEventName());
        catchCopy.setText(event.getCatchCopy());
        // startTime/endTime are epoch milliseconds as strings, shown as the event list shows them
        eventDate.setText((TextUtils.isEmpty(event.getStartTime()) ? "" : showDate(event.getStartTime()) + "~")
                + (TextUtils.isEmpty(event.getEndTime()) ? "" : showDate(event.getEndTime())));
        // Null parts are skipped and the parts are joined with no separator; "Tokyo", null and
        // "1-2" become "Tokyo1-2".
        eventAddress.setText((event.getPerfecture() == null ? "" : event.getPerfecture())
                + (event.getAddressPart1() == null ? "" : event.getAddressPart1())
                + (event.getAddressPart2() == null ? "" : event.getAddressPart2()));
        // A free flag of "1" shows the free label; any other value, null included, shows the cost
        // text.
        eventCost.setText("1".equals(event.getFreeFlg()) ? getString(R.string.screens_event_free) : event.getCost());
        eventDetail.setText(event.getEventDetail());
        eventUrl.setText(event.getUrl());
        // Only a flag of exactly 1 shows a button; 0 or any other value hides it and frees its
        // space.
        recommendButton.setVisibility(response.getNearFlag() == 1 ? View.VISIBLE : View.GONE);
        featureListButton.setVisibility(response.getFeatureFlag() == 1 ? View.VISIBLE : View.GONE);
        // An empty image address leaves the image view as the layout drew it.
        if (!TextUtils.isEmpty(event.getImage())) {
            CommonUtil.makeKJBitmap(this).display(eventImage, event.getImage(), null);
        }
        List<EventPhotosModel> photos = response.getEventPhotos();
        // With photos, one bare ImageView page is made per photo for the pager adapter to fill,
        // and the pager replaces the single image.
        if (photos != null && !photos.isEmpty()) {
            List<View> pages = new ArrayList<>();
            for (int i = 0; i < photos.size(); i++) {
                pages.add(new ImageView(this));
            }
            photoPager.setAdapter(new EventPhotoPagerAdapter(this, pages, photos));
            photoPager.setVisibility(View.VISIBLE);
            eventImage.setVisibility(View.GONE);
        }
    }

    /**
     * Parses epoch milliseconds and formats them with the event list's shared format; text that is
     * not a long, such as "abc", is returned unchanged.
     */
    private static String showDate(String millis) {
        try {
            return EventRecommendPagerAdapter.DATE_FORMAT_SHOW.format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Clicks that come before any event is known do nothing.
        if (event == null) {
            return;
        }
        if (v.getId() == R.id.tv_event_recommend) {
            // The near-events screen gets only the event's id and name.
            EventParamModel param = new EventParamModel();
            param.setEventId(event.getEventId());
            param.setEventName(event.getEventName());
            Intent intent = new Intent(this, RecommendEventListActivity.class);
            intent.putExtra(EventParamModel.class.getSimpleName(), param);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_event_feature_list) {
            Intent intent = new Intent(this, EventFeatureListActivity.class);
            // The feature list screen gets the whole event model, as refreshed by showEvent.
            intent.putExtra(EventModel.class.getSimpleName(), event);
            startActivity(intent);
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
