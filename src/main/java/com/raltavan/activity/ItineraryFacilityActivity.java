package com.raltavan.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.FacilityModel;
import com.raltavan.api.model.Spot;
import com.raltavan.api.model.Trip;
import com.raltavan.api.request.GetFacilityRequest;
import com.raltavan.api.response.GetFacilityResponse;
import com.raltavan.databinding.ActivityFacilityBinding;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;

import java.util.ArrayList;

/**
 * A facility (spot type 3) of the itineraries, loaded by its id ("intent_key_spot_id"). Opened from
 * the add spots screen (with its "TRIP" and "DAY_PLAN_POS") it can add the facility to that day and
 * returns the changed trip with result code 7.
 */
public class ItineraryFacilityActivity extends RaltavanBaseActivity {
    private ActivityFacilityBinding mBinding;
    private LoadingView mLoading;
    private String mSpotId;

    @Override
    protected void setContent() {
        mBinding = ActivityFacilityBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
    }

    @Override
    protected void initData() {
        mSpotId = getIntent().getStringExtra("intent_key_spot_id");
        mBinding.backImageView.setOnClickListener(v -> finish());
        mBinding.addFacilityButton.setVisibility(getIntent().hasExtra("TRIP") ? View.VISIBLE : View.GONE);
        mBinding.addFacilityButton.setOnClickListener(v -> addToDayPlan());
        mBinding.accessURLButton.setOnClickListener(v -> {
            FacilityModel model = mBinding.getFacilityModel();
            if (model != null && !TextUtils.isEmpty(model.getUrl())) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl())));
            }
        });
        mBinding.callPhoneView.setOnClickListener(v -> {
            FacilityModel model = mBinding.getFacilityModel();
            if (model != null && !TextUtils.isEmpty(model.getTel())) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + model.getTel())));
            }
        });
        mBinding.emptyMessageView.setOnClickListener(v -> {
            // Only a network error is worth another try.
            if (mBinding.emptyMessageView.getType() == EmptyMessageView.Type.NetworkError) {
                loadFacility();
            }
        });
        mLoading = new LoadingView(this);
        loadFacility();
    }

    private void loadFacility() {
        mBinding.emptyMessageView.setVisibility(View.GONE);
        mLoading.show();
        new Thread(() -> {
            GetFacilityResponse response = null;
            try {
                GetFacilityRequest request = new GetFacilityRequest();
                request.setSpotId(mSpotId);
                response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final GetFacilityResponse res = response;
            runOnUiThread(() -> {
                mLoading.dismiss();
                if (res != null && res.getCode() == 0 && res.getFacility() != null) {
                    mBinding.setFacilityModel(res.getFacility());
                    mBinding.executePendingBindings();
                    mBinding.addFacilityButton.setVisibility(getIntent().hasExtra("TRIP") ? View.VISIBLE : View.GONE);
                } else {
                    boolean noResult = res != null && "NoResult".equals(res.getMsg());
                    mBinding.emptyMessageView.setType(noResult
                            ? EmptyMessageView.Type.NoData : EmptyMessageView.Type.NetworkError);
                    mBinding.emptyMessageView.setVisibility(View.VISIBLE);
                    mBinding.addFacilityButton.setVisibility(View.GONE);
                }
            });
        }).start();
    }

    private void addToDayPlan() {
        FacilityModel model = mBinding.getFacilityModel();
        Trip trip = (Trip) getIntent().getSerializableExtra("TRIP");
        if (model == null || trip == null) {
            return;
        }
        Spot spot = new Spot();
        spot.setSpotId(model.getSpotId());
        spot.setSpotType(3);
        spot.setSpotName(model.getSpotName());
        spot.setSpotImage(model.getSpotImage());
        spot.setSpotDetail(model.getAppeal());
        spot.setSpotTime(model.getSpotTime());
        spot.setCategoryId(model.getCategoryStep1Id());
        spot.setPerfecture(model.getPerfecture());
        spot.setAddressPart1(model.getAddressPart1());
        spot.setAddressPart2(model.getAddressPart2());
        spot.setGpsLatitude(model.getGpsLatitude());
        spot.setGpsLongitude(model.getGpsLongitude());
        DayPlanInfo dayPlan = trip.getDayPlans().get(getIntent().getIntExtra("DAY_PLAN_POS", 0));
        if (dayPlan.getSpots() == null) {
            dayPlan.setSpots(new ArrayList<Spot>());
        }
        dayPlan.getSpots().add(spot);
        Intent intent = new Intent();
        intent.putExtra("TRIP", trip);
        setResult(ItineraryAddEventActivity.ADD_EVENT_RESULT, intent);
        finish();
    }
}
