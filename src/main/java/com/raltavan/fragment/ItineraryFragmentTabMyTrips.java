/*
 * Shows the user's saved trips in a swipeable vertical list and, above it, a banner of sample
 * trips that scrolls by itself. The first view creation reads the trips from the local database on
 * a background thread and puts them on screen, then starts TripThread. TripThread asks the server
 * for the user's trips and hands the answer back to this fragment through the IDataLaunch
 * callbacks. Those callbacks merge the server trips into the local database, reload the list and
 * set up the banner. A right swipe on a trip opens a delete panel whose buttons store the chosen
 * position in iDelPos before a local, server or combined delete runs. mListTrips and mListSample
 * are the same list objects the two adapters hold, so every reload changes them in place.
 */
package com.raltavan.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.raltavan.R;
import com.raltavan.activity.ItineraryAddActivity;
import com.raltavan.adapter.ItineraryFragmentTabMyTripsAdapter;
import com.raltavan.adapter.SuggestItineraryPhotoPagerAdapter;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Trip;
import com.raltavan.api.model.User;
import com.raltavan.api.request.MyTripRequest;
import com.raltavan.api.response.MyTripResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.utils.Logger;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ToastUtil;
import com.raltavan.view.swipeRecyclerView.Closeable;
import com.raltavan.view.swipeRecyclerView.OnSwipeMenuItemClickListener;
import com.raltavan.view.swipeRecyclerView.SwipeMenuCreator;
import com.raltavan.view.swipeRecyclerView.SwipeMenuItem;
import com.raltavan.view.swipeRecyclerView.SwipeMenuRecyclerView;
import com.raltavan.views.BannerIndicator;
import com.raltavan.views.ItinerarySaveDialog;
import com.raltavan.views.LoadingView;
import com.raltavan.views.SingleClickButton;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.kymjs.aframe.ui.BindView;

/**
 * Implements IDataLaunch so that TripThread can pass this fragment the server result or the error.
 * The delete callbacks use their own anonymous IDataLaunch objects.
 */
public class ItineraryFragmentTabMyTrips extends RaltavanBaseFragment implements IDataLaunch{



    /**
     * Sample trips for the banner. The same instance is given to the banner adapter in loadUi, so
     * launchData refills it rather than replacing it.
     */
    List<Trip> mListSample = new ArrayList<>();
    /**
     * Trips shown in the list. The same instance is given to the trip adapter, refreshMyTrip
     * clears and refills it, and iDelPos indexes into it.
     */
    List<Trip> mListTrips = new ArrayList<>();

    private ItineraryFragmentTabMyTripsAdapter mIaAdapter;

    private LoadingView loadingView;
    private ItinerarySaveDialog mDelDialog;
    /**
     * When true, the next time the fragment becomes visible, setUserVisibleHint reloads the list
     * and clears the flag.
     */
    public boolean addTripFlag = false;
    private Context context;
    /**
     * Last server answer. It is read later inside the UI-thread tasks that launchData posts.
     */
    private MyTripResponse response;

    private RecyclerView mRvsample;
    private SuggestItineraryPhotoPagerAdapter adapter;
    SmoothLinearLayoutManager layoutManager;

    private SwipeMenuRecyclerView recyclerView;

    private View rootView;
    BannerIndicator bannerIndicator;
    
    @BindView(id = R.id.create_new_itinerary)
    private LinearLayout mLlCreateItinerary;

    private RelativeLayout mRlSampleView;

    /**
     * Runs the banner auto-scroll task. It is replaced on each server answer and shut down in
     * onDestroy.
     */
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Adapter position of the trip picked in the delete panel. The delete methods read it later,
     * some of them on background threads or in server callbacks, not at the moment it is set.
     */
    public int iDelPos = 0;

    Activity activity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up and loadUi runs only for the first view creation. Later calls return
        // the cached view, so the adapters and the background load are not built twice.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.itinerary_my_trips_layout, null);
            mRvsample = rootView.findViewById(R.id.itinerary_sample);
            bannerIndicator = rootView.findViewById(R.id.indicator);
            mLlCreateItinerary = rootView.findViewById(R.id.create_new_itinerary);
            recyclerView = rootView.findViewById(R.id.card_recycler);
            mRlSampleView = rootView.findViewById(R.id.sample_view);
            activity = getActivity();
            loadingView = new LoadingView(activity);
            // The loading view stays up until launchData, launchNoData or launchDataError
            // dismisses it once TripThread finishes.
            activity.runOnUiThread(() -> {
                if (null != loadingView && !loadingView.isShowing()) {
                    loadingView.show();
                }
            });
            loadUi();
        }
        return rootView;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout anew each time, without touching the cached rootView.
        return inflater.inflate(R.layout.itinerary_my_trips_layout, null);
    }

    public View getRootView() {
        return  rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that loadUi can cast it to Activity and post work to the UI thread.
        this.context = context;
    }

    @Override
    public void onDestroy() {
        // Stops the banner auto-scroll task so that it posts no more scrolls once the fragment is
        // gone.
        if (null != scheduledExecutorService) {
            scheduledExecutorService.shutdownNow();
        }
        super.onDestroy();
    }

    /**
     * Looks the panel up in the activity's layout, not in rootView. It hides the panel and plays
     * the disappear animation only if the panel is visible, so calling it again is harmless.
     */
    public void closeDelItem() {
        LinearLayout llDelPanel = (LinearLayout) activity.findViewById(R.id.ll_del_panel);
        if (null != llDelPanel && View.VISIBLE == llDelPanel.getVisibility()) {
            Animation animationDisapear = AnimationUtils.loadAnimation(activity, R.anim.feed_panel_disapear);
            llDelPanel.setVisibility(View.GONE);
            llDelPanel.startAnimation(animationDisapear);
        }
    }

    @Override
    public void launchData(ResponseInfo responseInfo) {

        response = (MyTripResponse) responseInfo.getData();

        if (null != response.getTrips()) {
            List<Trip> mListTrips1 = response.getTrips();

            for (Trip serverTrip : mListTrips1) {

                // keep the local delete flag of trips already stored on the device
                List<Trip> mListTrips2 = ItineraryLogic.getTripsFromLocalDB();

                if (mListTrips2 != null) {
                    for (int i = 0; i < mListTrips2.size(); i++) {

                        // The first local trip with the same id gives its delete flag to the
                        // server trip before that trip is saved.
                        if (serverTrip.getTripId() == mListTrips2.get(i).getTripId()) {
                            serverTrip.setDelFlag(mListTrips2.get(i).getDelFlag());
                            break;
                        }
                    }

                }

                // A return value of 1 from a save without overwrite causes the overwrite prompt.
                // The dialog is built and shown on the UI thread, and one dialog can open per
                // trip that returns 1.
                if (1 == ItineraryLogic.saveTripLocalDB(serverTrip, false)) {

                    activity.runOnUiThread(() -> {
                    AlertDialog.Builder updateDialog = new AlertDialog.Builder(activity);

                    updateDialog.setMessage(activity.getResources().getString(R.string.it_dlg_data_diff));

                    updateDialog.setCancelable(false);

                    updateDialog.setNegativeButton(activity.getResources().getString(R.string.it_dlg_no), (dialogInterface, i) -> dialogInterface.dismiss());
                    updateDialog.setPositiveButton(activity.getResources().getString(R.string.it_dlg_yes), (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        // Yes saves again with overwrite set and reloads mListTrips in place,
                        // then the adapter is notified.
                        ItineraryLogic.saveTripLocalDB(serverTrip, true);
                        refreshMyTrip();
                    });

                    updateDialog.create();
                    updateDialog.show();
                    });
                }
            }
            // Both branches reload the list from the database, so local trips show even when the
            // server sent none.
            refreshMyTrip();
        } else {
            refreshMyTrip();
        }

        activity.runOnUiThread(() -> {
            // The samples are replaced only when the answer has some. Otherwise the banner is
            // hidden and the earlier samples stay in the list.
            if (null != response.getSampleTrips()) {
                mListSample.clear();
                mListSample.addAll(response.getSampleTrips());
            }

            if (null == response.getSampleTrips()) {
                mRlSampleView.setVisibility(View.GONE);
            } else {
                try {
                    mRlSampleView.setVisibility(View.VISIBLE);
                    PagerSnapHelper snapHelper = new PagerSnapHelper();
                    // PagerSnapHelper.attachToRecyclerView throws IllegalStateException if a fling
                    // listener is already set. Clearing it first lets this setup run again on each
                    // answer.
                    mRvsample.setOnFlingListener(null);
                    snapHelper.attachToRecyclerView(mRvsample);
                    // A new layout manager is built for each answer. The scroll task and the
                    // scroll listener read the field, so they always use the current one.
                    layoutManager = new SmoothLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                    mRvsample.setLayoutManager(layoutManager);
                    mRvsample.setHasFixedSize(true);
                    mRvsample.setAdapter(adapter);

                    // A new executor is created on every response; the previous one is shut
                    // down first.
                    if (null != scheduledExecutorService) {
                        scheduledExecutorService.shutdownNow();
                    }
                    scheduledExecutorService = Executors.newScheduledThreadPool(2);
                    // Auto-scroll and the indicator are set up only with two or more samples. With
                    // one sample the banner shows but never moves.
                    if (mListSample.size() > 1) {
                        scheduledExecutorService.scheduleAtFixedRate(() -> {
                            // Every 4000 ms after a 4000 ms first delay, the banner moves one item
                            // past the first visible item. The scroll is posted to the main
                            // thread.
                            mRvsample.post(() -> mRvsample.smoothScrollToPosition(layoutManager.findFirstVisibleItemPosition() + 1));
                        }, 4000, 4000, TimeUnit.MILLISECONDS);
                        bannerIndicator.setNumber(mListSample.size());
                        mRvsample.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                switch (newState) {
                                    case RecyclerView.SCROLL_STATE_IDLE:
                                        // The visible position is reduced modulo the sample count.
                                        // For example, with 5 samples and position 7 first
                                        // visible, the indicator shows 7 % 5 = 2.
                                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition() % mListSample.size();
                                        int position = firstVisibleItemPosition ;
                                        bannerIndicator.setPosition(position);
                                        break;
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Posted after the banner task, so the UI thread runs it after the banner setup.
        activity.runOnUiThread(() -> {
            if (null != loadingView && loadingView.isShowing()) {
                loadingView.dismiss();
            }
        });
    }

    @Override
    public void launchNoData() {
        activity.runOnUiThread(() -> {
            if (null != loadingView && loadingView.isShowing()) {
                loadingView.dismiss();
            }
        });
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        activity.runOnUiThread(() -> {
            mRlSampleView.setVisibility(0 == mListSample.size() ? View.GONE : View.VISIBLE);
        });

        refreshMyTrip();

        activity.runOnUiThread(() -> {
            if (null != loadingView && loadingView.isShowing()) {
                loadingView.dismiss();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // The reload happens only when the fragment is visible and the flag is set. Clearing the
        // flag makes it happen once per set.
        if (isVisibleToUser && addTripFlag) {
            refreshMyTrip();
            addTripFlag = false;
        }
    }
    /**
     * Sets up the add button, the trip list with its swipe menu and the banner adapter, then loads
     * the local trips in the background. TripThread starts only after the local trips reach the
     * adapter, so the server merge always follows the first local display.
     */
    public void loadUi() {

        (rootView.findViewById(R.id.add_itinerary_next)).setOnClickListener(view -> startActivityForResult(new Intent(activity, ItineraryAddActivity.class), 1));

        TripLinearLayoutManager layoutManagerTrip = new TripLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManagerTrip);

        // The adapter receives mListTrips itself, which is why every reload changes the list in
        // place.
        mIaAdapter = new ItineraryFragmentTabMyTripsAdapter(ItineraryFragmentTabMyTrips.this, mListTrips, activity);
        mIaAdapter.setDefaultView(R.layout.itinerary_item);
        recyclerView.setAdapter(mIaAdapter);

        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        recyclerView.setNestedScrollingEnabled(false);
        // The banner adapter is created here but attached to mRvsample only in launchData.
        adapter = new SuggestItineraryPhotoPagerAdapter(activity, ItineraryFragmentTabMyTrips.this, mListSample, 1);

        new Thread(() -> {
            final List<Trip> itemBeans = ItineraryLogic.getTripsFromLocalDB();

            ((Activity)context).runOnUiThread(() -> {
                if (null != itemBeans) {
                    mListTrips.addAll(itemBeans);
                }
                if ( null !=  mIaAdapter) {
                    mIaAdapter.setItemBeans(mListTrips);
                    mIaAdapter.notifyDataSetChanged();

                    // The fragment is passed as the delegate, so the server result arrives at
                    // launchData or launchDataError.
                    new TripThread(ItineraryFragmentTabMyTrips.this).start();
                }
            });
        }).start();
    }

    /**
     * Catches IndexOutOfBoundsException thrown by LinearLayoutManager during layout and prints it,
     * so that layout pass ends without the exception reaching RecyclerView.
     */
    class TripLinearLayoutManager extends LinearLayoutManager {

        public TripLinearLayoutManager(Context context) {
            super(context);
        }

        public TripLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public TripLinearLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Slider View
     */
    public class SmoothLinearLayoutManager extends LinearLayoutManager {

        public SmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // LinearSmoothScroller takes this value as milliseconds per pixel, so 0.2
                    // moves 1000 pixels in about 200 ms whatever the screen density.
                    return 0.2f;
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {

        @Override
        public void onItemClick(final Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
            // The swipe menu is closed first, whatever the direction.
            closeable.smoothCloseMenu();
            // RightMenu
            if (-1 == direction) {
                LinearLayout llDelPanel = (LinearLayout) activity.findViewById(R.id.ll_del_panel);
                LinearLayout llTypeGuid = (LinearLayout) llDelPanel.findViewById(R.id.ll_type_1);
                LinearLayout llTypeTrip = (LinearLayout) llDelPanel.findViewById(R.id.ll_type_2);
                llDelPanel.setVisibility(View.VISIBLE);
                if (null != mListTrips.get(adapterPosition)) {
                    // A trip id of 0 shows the second panel type, and any other id, or a null
                    // entry, shows the first. The server-delete paths set the id to 0 after a
                    // delete succeeds.
                    if (0 == mListTrips.get(adapterPosition).getTripId()) {
                        llTypeGuid.setVisibility(View.GONE);
                        llTypeTrip.setVisibility(View.VISIBLE);
                    } else {
                        llTypeGuid.setVisibility(View.VISIBLE);
                        llTypeTrip.setVisibility(View.GONE);
                    }
                } else {
                    llTypeGuid.setVisibility(View.VISIBLE);
                    llTypeTrip.setVisibility(View.GONE);
                }
                Animation animationAppear = AnimationUtils.loadAnimation(activity, R.anim.feed_panel);
                llDelPanel.startAnimation(animationAppear);
                // Listeners are set again on each opening. Each one captures this swipe's
                // adapterPosition and copies it into iDelPos only when its button is pressed.
                View btnNull = llDelPanel.findViewById(R.id.btn_null);
                btnNull.setOnClickListener(view -> closeDelItem());
                SingleClickButton btnLocal = (SingleClickButton) llDelPanel.findViewById(R.id.btn_local);
                btnLocal.setOnClickListener(view -> {
                    Log.d(ItineraryFragmentTabMyTrips.class.getSimpleName(), "[btn_local] --> delFromLocal");
                    closeDelItem();
                    iDelPos = adapterPosition;
                    delFromLocal();
                });
                SingleClickButton btnLocal2 = (SingleClickButton) llDelPanel.findViewById(R.id.btn_local_2);
                btnLocal2.setOnClickListener(view -> {
                    Log.d(ItineraryFragmentTabMyTrips.class.getSimpleName(), "[btn_local_2] --> delFromLocal");
                    closeDelItem();
                    iDelPos = adapterPosition;
                    delFromLocal();
                });
                Button btnServer = (Button) llDelPanel.findViewById(R.id.btn_server);
                SingleClickButton btnAll = (SingleClickButton) llDelPanel.findViewById(R.id.btn_all);
                btnServer.setOnClickListener(view -> {
                    closeDelItem();
                    iDelPos = adapterPosition;
                    delFromServer();
                });
                btnAll.setOnClickListener(view -> {
                    closeDelItem();
                    iDelPos = adapterPosition;
                    delFromAll();
                });
                Button btnCancel = (Button) llDelPanel.findViewById(R.id.btn_cancel);
                btnCancel.setOnClickListener(view -> closeDelItem());
                Button btnCancel2 = (Button) llDelPanel.findViewById(R.id.btn_cancel_2);
                btnCancel2.setOnClickListener(view -> closeDelItem());
            }
        }
    };

    /**
     * Builds a single right-menu item from a custom layout. Its width comes from a dimension
     * resource and its height is set to -1.
     */
    private SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {

        int width = getResources().getDimensionPixelSize(R.dimen.height_100);
        // RightMenu
        SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
        deleteItem.setRes(R.layout.itinerary_item_del);
        deleteItem.setHeight(-1);
        deleteItem.setWidth(width);
        rightMenu.addMenuItem(deleteItem);
    };
    
    /**
     * The progress dialog is posted to show and then to close right away. A trip with an id above
     * 0 asks first, where the negative button (labelled as confirm) deletes and the positive one
     * does nothing. A trip with id 0 or below is deleted at once.
     */
    private void delFromLocal() {
        showDelDialog();
        closeDelItem();
        closeDelDialog();
        final Trip trip = mListTrips.get(iDelPos);
        if (null == trip) {
            return;
        }
        if (0 < trip.getTripId()) {
            AlertDialog.Builder notice=new AlertDialog.Builder(context);
            notice.setMessage(context.getResources().getString(R.string.it_del_from_local_dialog_message));
            notice.setNegativeButton(context.getResources().getString(R.string.it_del_from_local_dialog_confirm), (dialogInterface, i) -> {
                deleteTrip();
            });
            notice.setPositiveButton(context.getResources().getString(R.string.it_del_from_local_dialog_cancel), (dialogInterface, i) -> {
            });
            notice.setCancelable(false);
            AlertDialog noticeDialog = notice.create();
            noticeDialog.show();
        } else {
            deleteTrip();
        }
    }
    
    private void deleteTrip() {
        // Deletes the trip at iDelPos from the database, shows a toast and reloads the list from
        // the database.
        ItineraryLogic.delTripLocalDB(mListTrips.get(iDelPos));
        Toast.makeText(activity, activity.getResources().getString(R.string.it_trip_del_succes), Toast.LENGTH_LONG).show();
        refreshMyTrip();
    }

    private void delFromServer() {
    	closeDelItem();
        showDelDialog();
        // delTripFromServer only starts a thread and returns, so the reload and dialog close that
        // follow run before the server answers. The callback closes the dialog and reloads again.
        delTripFromServer();
        refreshMyTrip();
        closeDelDialog();
    }

    /**
     * One dialog is created lazily and reused while it is open. closeDelDialog sets it back to
     * null, so the next show builds a new one.
     */
    private void showDelDialog() {
        activity.runOnUiThread(() -> {
            if (null == mDelDialog) {
                mDelDialog = new ItinerarySaveDialog(activity, R.style.CurrencyExchangedialog);
            }
            if (!mDelDialog.isShowing()) {
                mDelDialog.show();
            }
            mDelDialog.setContentMessage(activity.getResources().getString(R.string.it_dlg_data_delete));
        });
    }

    final void closeDelDialog() {
        activity.runOnUiThread(() -> {
            if (null != mDelDialog && mDelDialog.isShowing()) {
                mDelDialog.dismiss();
                mDelDialog = null;
            }
        });
    }

    /**
     * Asks the server to delete the trip. Once the server confirms, the local copy is saved with
     * id 0 and then deleted from the database. Failure callbacks show an error toast and reload
     * the list.
     */
    private void delFromAll() {
        showDelDialog();
        closeDelItem();
        // Thread
        new Thread(() -> {
            ItineraryLogic il = new ItineraryLogic(new IDataLaunch() {

                @Override
                public void launchNoData() {
                    closeDelDialog();
                    showErrMsg();
                    refreshMyTrip();
                }

                @Override
                public void launchDataError(ErrorInfo errorInfo) {
                    closeDelDialog();
                    showErrMsg();
                    refreshMyTrip();
                }

                @Override
                public void launchData(ResponseInfo response) {

                    activity.runOnUiThread(() -> {
                        closeDelDialog();
                        Toast.makeText(activity, activity.getResources().getString(R.string.it_trip_del_succes_from_server), Toast.LENGTH_LONG).show();
                        // The list entry is changed in place to id 0 and change 1, then saved with
                        // overwrite before the local delete.
                        Trip trip = mListTrips.get(iDelPos);
                        trip.setTripId(0);
                        trip.setChange(1);
                        ItineraryLogic.saveTripLocalDB(trip, true);
                        ItineraryLogic.delTripLocalDB(mListTrips.get(iDelPos));
                        Toast.makeText(activity, activity.getResources().getString(R.string.it_trip_del_succes_from_local), Toast.LENGTH_LONG).show();
                        refreshMyTrip();
                    });

                }
            });

            if (null == mListTrips && 0 == mListTrips.get(iDelPos).getTripId()) {
                ToastUtil.showToast(activity, getResources().getString(R.string.it_trip_del_failed_from_server));
            } else if (iDelPos < mListTrips.size() && null != mListTrips.get(iDelPos)) {
                if (iDelPos < mListTrips.size()) {
                    il.delTrip(String.valueOf(mListTrips.get(iDelPos).getTripId()));
                }
                refreshMyTrip();
            }
        }).start();
        // These run as soon as the thread starts, not after the server answers.
        refreshMyTrip();
        closeDelDialog();
    }

    /**
     * Same request as delFromAll, but on success the trip is kept. It is saved with id 0 and
     * change 1, so it stays in the list as a trip with no server id, and the next swipe shows the
     * second panel type.
     */
    private void delTripFromServer() {

        // Thread
        new Thread(() -> {
            ItineraryLogic il = new ItineraryLogic(new IDataLaunch() {

                @Override
                public void launchNoData() {
                    closeDelDialog();
                    showErrMsg();
                }

                @Override
                public void launchDataError(ErrorInfo errorInfo) {
                    closeDelDialog();
                    showErrMsg();
                }

                @Override
                public void launchData(ResponseInfo response) {

                    activity.runOnUiThread(() -> {
                        closeDelDialog();
                        Toast.makeText(activity, activity.getResources().getString(R.string.it_trip_del_succes_from_server), Toast.LENGTH_LONG).show();
                        Trip trip = mListTrips.get(iDelPos);
                        trip.setTripId(0);
                        trip.setChange(1);
                        ItineraryLogic.saveTripLocalDB(trip, true);
                        refreshMyTrip();
                    });

                }
            });

            if (null == mListTrips && 0 == mListTrips.get(iDelPos).getTripId()) {
                ToastUtil.showToast(activity, getResources().getString(R.string.it_trip_del_failed_from_server));
            } else {
                if (iDelPos < mListTrips.size()) {
                    il.delTrip(String.valueOf(mListTrips.get(iDelPos).getTripId()));
                }
                refreshMyTrip();
            }
        }).start();
    }

    /**
     * Posts the toast to the UI thread, so the background delete callbacks can call it.
     */
    final void showErrMsg() {
        activity.runOnUiThread(() -> Toast.makeText(activity, activity.getResources().getString(R.string.AE0005), Toast.LENGTH_LONG).show());
    }

    /**
     * The database read runs on the caller's thread, which may be a background thread, and only
     * the list change is posted. Before loadUi has created the adapter it does nothing.
     */
    public void refreshMyTrip() {
        // The shared list is changed in place so the adapter's reference stays valid. The change
        // is made on the UI thread, where the adapter reads the list.
        List<Trip> itemBeans = ItineraryLogic.getTripsFromLocalDB();
        if (null != mIaAdapter) {
            activity.runOnUiThread(() -> {
                if (null != mListTrips) {
                    mListTrips.clear();
                    if (null != itemBeans) {
                        mListTrips.addAll(itemBeans);
                    }
                }
                mIaAdapter.notifyDataSetChanged();
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            Trip trip = (Trip) data.getSerializableExtra("TRIP");
            trip.setChange(1);
            ItineraryLogic.saveTripLocalDB(trip, true);
        }
        refreshMyTrip();
    }

    /**
     * Waits 300 ms, then requests the trips, adding the user id only when stored user info has a
     * non-empty one. A null answer is turned into a SocketException so that it follows the error
     * path.
     */
    class TripThread extends Thread {

        private IDataLaunch delegate;

        private MyTripResponse response;

        public TripThread(IDataLaunch delegate) {
            this.delegate = delegate;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            try {
                MyTripRequest request = new  MyTripRequest();

                User user = PropertyUtils.getUserInfo(getContext());
                if (user != null && (!TextUtils.isEmpty(user.getUserID()))){
                    request.setUserId(user.getUserID());
                }

                response = DefaultHttpApiClient.getDefaulRestApiClient()
                        .execute(request);

                if (null == response) {
                    throw new SocketException();
                }

                ResponseInfo responseInfo = new ResponseInfo();
                responseInfo.setData(response);
                // launchData is called inside the try, so an exception thrown by it also reaches
                // launchDataError.
                delegate.launchData(responseInfo);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.w("ContentValues", e);

                if (null != delegate) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setThrowable(e);
                    // The error goes to the delegate, which dismisses the loading view and falls
                    // back to the local list.
                    delegate.launchDataError(errorInfo);
                }
            }
        }
    }
}
