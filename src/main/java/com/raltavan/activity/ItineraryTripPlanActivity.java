/*
 * Shows one of the user's trips as an editable day-by-day list and publishes it to the server.
 * initData takes the trip from the launching intent and normalises it through
 * ItineraryLogic.unifiedTrip. It then builds the list adapter and wires the edit and publish
 * buttons. The edit screen's result replaces the trip and rebuilds the list. Publishing validates
 * the trip, sends the user to login when no token is stored, asks for confirmation, then posts the
 * trip on a worker thread and writes the server reply back into mTrip and the local database; the
 * result returned to the caller depends on the adapter trip's change flag and the add-trip flag.
 */
package com.raltavan.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.raltavan.R;
import com.raltavan.adapter.ItineraryTripPlanAdapter;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Trip;
import com.raltavan.api.model.User;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.utils.PremiumJumpLoginUtils;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.view.swipeRecyclerView.SwipeMenuRecyclerView;
import com.raltavan.views.ItinerarySaveDialog;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * mTrip is the single trip this screen works on, and it is replaced whenever the edit screen
 * returns an updated copy.
 */
public class ItineraryTripPlanActivity extends RaltavanBaseActivity {
    @BindView(id = R.id.rv_list)
    private SwipeMenuRecyclerView mRvList;
    private ItineraryTripPlanAdapter mAdapter;

    /**
     * The initial empty Trip is overwritten in initData, which always leaves a non-null value.
     */
    Trip mTrip = new Trip();
    public ItinerarySaveDialog mUpLoadDialog;
    /**
     * Passed to the login helper under the helper's class name; separately, onActivityResult
     * handles resultCode 3 by rerunning the publish flow with the confirmation skipped.
     */
    private static final int TRIP_PLAN_CODE = 3;
    /**
     * Read from the ADD_TRIP_FLAG extra, default false; it decides whether finish(View) reports
     * result 3 when the trip is unchanged.
     */
    private boolean addTripFLag;

    @Override
    protected void setContent() {
        setContentView(R.layout.itinerary_trip_plan_activity);
        App.getInstance().setTransparentBar(this);
    }

    @Override
    protected void initData() {
        // A missing TRIP extra is replaced by a fresh Trip below, so later code can dereference
        // mTrip.
        mTrip = (Trip) getIntent().getSerializableExtra("TRIP");
        addTripFLag = getIntent().getBooleanExtra("ADD_TRIP_FLAG", false);

        if (mTrip == null) {
            mTrip = new Trip();
        }
        // The adapter and buttons use the normalised trip, not the raw extra, so initView must run
        // after this.
        mTrip = ItineraryLogic.unifiedTrip(mTrip);
        initView();
        initEditAndPublishButton();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    /**
     * Close handler and the exit path after a successful publish. If the adapter's trip has change
     * flag 1, the caller gets result 2 with that trip. Otherwise, when the screen was opened to
     * add a trip, the caller gets result 3 with an empty intent; in any other case no result is
     * set.
     */
    public void finish(View view) {
        Intent intent = new Intent();
        if (1 == mAdapter.getTrip().getChange()) {
            intent.putExtra("TRIP", mAdapter.getTrip());
            setResult(2, intent);
        } else if (addTripFLag) {
            setResult(3,intent);
        }
        finish();
    }

    private void initView() {
        // Called again after each edit result, so it builds a new adapter around the current mTrip
        // instead of updating the old one.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(aty, LinearLayoutManager.VERTICAL, false);
        mRvList = (SwipeMenuRecyclerView) findViewById(R.id.rv_list);
        mRvList.setLayoutManager(mLinearLayoutManager);
        mAdapter = null;
        mAdapter = new ItineraryTripPlanAdapter(this, mTrip);
        // Header, row and footer layouts are registered before setAdapter, so the list is built
        // with them from its first layout pass.
        mAdapter.addHeaderView(R.layout.itinerary_trip_plan_header_edit);
        mAdapter.setDefaultView(R.layout.itinerary_trip_plan_list_item);
        mAdapter.addFootView(R.layout.itinerary_trip_plan_footer_edit);
        mRvList.setAdapter(mAdapter);
    }

    private void initEditAndPublishButton() {
        final Button mEditButton = (Button) findViewById(R.id.btn_edit);
        mEditButton.setVisibility(View.VISIBLE);
        mEditButton.setOnClickListener(v -> {
            // Uses request code 1, but onActivityResult branches on the result code only.
            Intent mIntent = new Intent(ItineraryTripPlanActivity.this, ItineraryTripPlanEditActivity.class);
            mIntent.putExtra("TRIP", mTrip);
            startActivityForResult(mIntent, 1);
        });

        final Button mPublishButton = (Button) findViewById(R.id.btn_publish);

        // Publishing is allowed for never-posted trips or trips marked as revised
        if ((mTrip != null && 0L == mTrip.getPostDate()) || 1 == mTrip.getReviseFlg()) {
            mPublishButton.setEnabled(true);
        } else {
            mPublishButton.setEnabled(false);
        }
        // Passing false means the confirmation dialog is shown when the user is already logged in.
        mPublishButton.setOnClickListener(v -> runPublish(false));
    }

    /**
     * Runs checks in a fixed order and stops at the first failure with a toast. Every day plan
     * needs a name and an area, then every day plan needs at least one spot, then the trip must
     * carry a nonzero change flag. An empty day plan list passes both loops. userJumpLoginFlag
     * true skips the confirmation dialog and publishes at once.
     */
    private void runPublish(final boolean userJumpLoginFlag) {
        for (int i = 0; i < mTrip.getDayPlans().size(); i++) {
            DayPlanInfo item = mTrip.getDayPlans().get(i);
            if (item == null || TextUtils.isEmpty(item.getDayPlanName())
                    || TextUtils.isEmpty(item.getAreaName())) {
                runOnUiThread(() -> {
                    // The literal duration 1 is the value of Toast.LENGTH_LONG.
                    Toast.makeText(this, R.string.it_toast_input_publish_err, 1).show();
                });
                return;
            }
        }

        for (int i = 0; i < mTrip.getDayPlans().size(); i++) {
            DayPlanInfo item = mTrip.getDayPlans().get(i);
            if (item == null || (item.getSpots() == null || item.getSpots().size() == 0)) {
                runOnUiThread(() -> {
                    Toast.makeText(this, R.string.it_dayplan_null_err, 1).show();
                });
                return;
            }
        }

        if (0 == mTrip.getChange()) {
            runOnUiThread(() -> Toast.makeText(this, R.string.it_upload_error, Toast.LENGTH_LONG).show());
            return;
        }

        // The stored user's ID is parsed to an int and copied onto the trip before upload; with no
        // stored user the trip keeps its existing user ID.
        User mUser = PropertyUtils.getUserInfo(aty);

        if (null != mUser) {
            String userId = mUser.getUserID();
            mTrip.setUserId(Integer.valueOf(userId));
        }

        // An empty token means the user is not logged in. In that case the trip and the value 3
        // are put on this activity's own intent, and the login helper takes over instead of
        // publishing.
        if (TextUtils.isEmpty(App.getInstance().getUserToken())) {
            Intent jumpIntent = this.getIntent();
            jumpIntent.putExtra("TRIP", mTrip);
            jumpIntent.putExtra(PremiumJumpLoginUtils.class.getSimpleName(),
                    TRIP_PLAN_CODE);
            PremiumJumpLoginUtils.exeJump(jumpIntent, this, true,
                    this.getResources().getString(R.string.it_dlg_login), true);
        }
        else {
            {
                if (!userJumpLoginFlag) {
                    // The "yes" text sits on the negative button and is the one that calls
                    // publishTrip, while the positive "no" button only closes the dialog. The
                    // dialog cannot be dismissed any other way.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(this.getResources().getString(R.string.it_dialog_upload_confirm));
                    builder.setNegativeButton(this.getResources().getString(R.string.it_dialog_upload_text_yes),
                            (dialog, which) -> publishTrip());
                    builder.setPositiveButton(
                            this.getResources().getString(R.string.it_dialog_upload_text_no),
                            (dialog, which) -> {
                            });
                    builder.setCancelable(false);
                    builder.create().show();
                } else {
                    publishTrip();
                }
            }
        }
    }

    /**
     * Trip ID 0 means the trip has never reached the server and is published as new; any other ID
     * is sent as an edit. Both branches call ItineraryLogic.publishTrip on a new worker thread and
     * differ only in their messages and in when the local copy is saved. showDialog is posted to
     * the UI thread before the request thread starts.
     */
    private void publishTrip() {
        showDialog();
        if (mTrip.getTripId() == 0) {
            new Thread(() -> {
                new ItineraryLogic(new IDataLaunch() {
                    @Override
                    public void launchData(ResponseInfo rspInfo) {
                        runOnUiThread(() -> {
                            Toast.makeText(ItineraryTripPlanActivity.this, R.string.it_toast_publish_success, 1).show();
                            // The change flag is cleared even when the reply carries no trip. The
                            // server-assigned ID, images, author name and dates then replace the
                            // local values, so later edits go to the same server trip.
                            Trip userTrip = (Trip) rspInfo.getData();
                            mTrip.setChange(0);
                            if (userTrip != null) {
                                mTrip.setTripId(userTrip.getTripId());
                                mTrip.setIconUrl(userTrip.getIconUrl());
                                mTrip.setImage(userTrip.getImage());
                                mTrip.setNickName(userTrip.getNickName());
                                mTrip.setUpdateDate(userTrip.getUpdateDate());
                                mTrip.setPostDate(userTrip.getPostDate());
                            }
                            // For a new trip the local database is written even when the reply had
                            // no trip data.
                            ItineraryLogic.saveTripLocalDB(mTrip, true);

                            dismissDialog();
                            // Returns through finish(View), so the caller receives the result
                            // chosen there.
                            finish(null);
                        });
                    }

                    @Override
                    public void launchNoData() {
                        runOnUiThread(() -> {
                            Toast.makeText(ItineraryTripPlanActivity.this, R.string.it_toast_publish_failed, 1).show();
                        });
                        // dismissDialog posts its work to the UI thread itself, so it can be
                        // called from this callback thread.
                        dismissDialog();
                    }

                    @Override
                    public void launchDataError(ErrorInfo errInfo) {
                        runOnUiThread(() -> {
                            Toast.makeText(ItineraryTripPlanActivity.this, R.string.it_toast_publish_failed, 1).show();
                        });
                        dismissDialog();
                    }
                }).publishTrip(mTrip);
            }).start();
        } else {
            new Thread(() -> {
                new ItineraryLogic(new IDataLaunch() {
                    @Override
                    public void launchData(ResponseInfo rspInfo) {

                        runOnUiThread(() -> {
                            Toast.makeText(ItineraryTripPlanActivity.this, R.string.it_toast_edit_success, 1).show();
                            Trip userTrip = (Trip) rspInfo.getData();
                            mTrip.setChange(0);
                            if (userTrip != null) {
                                mTrip.setTripId(userTrip.getTripId());
                                mTrip.setIconUrl(userTrip.getIconUrl());
                                mTrip.setImage(userTrip.getImage());
                                mTrip.setNickName(userTrip.getNickName());
                                mTrip.setUpdateDate(userTrip.getUpdateDate());
                                mTrip.setPostDate(userTrip.getPostDate());
                                // For an edit, the local copy is saved only when the reply
                                // includes the updated trip.
                                ItineraryLogic.saveTripLocalDB(mTrip, true);
                            }

                            dismissDialog();
                            finish(null);
                        });
                    }

                    @Override
                    public void launchNoData() {
                        runOnUiThread(() -> {
                            Toast.makeText(ItineraryTripPlanActivity.this,
                                    getResources().getString(R.string.it_toast_edit_failed),
                                    1).show();
                        });
                        dismissDialog();
                    }

                    @Override
                    public void launchDataError(ErrorInfo errInfo) {
                        runOnUiThread(() -> {
                            Toast.makeText(ItineraryTripPlanActivity.this,
                                    getResources().getString(R.string.it_toast_edit_failed),
                                    1).show();
                        });
                        dismissDialog();

                    }
                }).publishTrip(mTrip);
            }).start();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(ItineraryTripPlanActivity.class.getSimpleName(),
                "[onActivityResult] --> resultCode == " + resultCode);
        if (resultCode == 2) {
            mTrip = (Trip) data.getSerializableExtra("TRIP");
            // A missing trip or one flagged deleted (delFlag 1) ends this screen as well;
            // otherwise the list is rebuilt around the returned trip.
            if (mTrip == null || 1 == mTrip.getDelFlag()) {
                // The adapter's trip is stale here; only the deleted trip (or none) goes back.
                setResult(2, mTrip == null ? null : new Intent().putExtra("TRIP", mTrip));
                finish();
            } else {
                initView();
            }
        } else if (resultCode == 3) {
            runPublish(true);
        }
    }

    /**
     * Posting to the UI thread lets publishTrip open the dialog from any thread; the new dialog
     * replaces any reference already held in mUpLoadDialog.
     */
    private void showDialog() {
        runOnUiThread(() -> {
            mUpLoadDialog = new ItinerarySaveDialog(ItineraryTripPlanActivity.this);
            mUpLoadDialog.show();
            mUpLoadDialog.setCancelable(false);
            mUpLoadDialog.setContentMessage(getString(R.string.it_data_uploading));
        });

    }

    /**
     * Posted to the UI thread because the failure callbacks run on the worker thread. It acts only
     * on a dialog that is still showing and clears the field afterwards, so a second call does
     * nothing.
     */
    final void dismissDialog() {
        ItineraryTripPlanActivity.this.runOnUiThread(() -> {
            if (mUpLoadDialog != null && mUpLoadDialog.isShowing()) {
                try {
                    mUpLoadDialog.dismiss();
                    mUpLoadDialog = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
