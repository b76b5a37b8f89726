/*
 * Lets the user pick a country and then an area of residence, and saves the choice to the server.
 * Countries and areas arrive in the launching intent and feed a chain of AreaFragments. A level-1
 * pick records the country and pushes a fragment for that country's areas. A level-2 pick records
 * the area and starts a worker thread, which sends both ids, copies the returned profile into the
 * stored user, sets the result intent and posts UPDATE_SUCCESS so the UI thread closes the screen.
 * The shared map carries the two picks from the fragment callbacks to the worker.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.AddArea;
import com.raltavan.api.model.AreaInfo;
import com.raltavan.api.model.Country;
import com.raltavan.api.model.User;
import com.raltavan.api.request.UpdateMyDetailRequest;
import com.raltavan.api.response.UpdateMyDetailResponse;
import com.raltavan.app.App;
import com.raltavan.fragment.AreaFragment;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.LoadingView;

import java.net.SocketException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.fragment.BaseFragment;

public class PersonalInfoEditResidenceProvincesActivity extends RaltavanBaseActivity
        implements AreaFragment.OnFragmentInteractionListener {
    /**
     * Root list of countries. It is hidden, not removed, when a country is picked, so popping the
     * back stack shows it again.
     */
    private Fragment oneFragment;
    private List<Country> countries;
    private List<AddArea> addAreas;
    // 用户资料
    private User mUser;
    // APP数据
    private App appData = null;
    private LoadingView loading;

    private static final int UPDATE_SUCCESS = 1;
    /**
     * Keys into map. COUNTRY and AREA hold the ids the worker parses, and the NAME keys hold
     * display names.
     */
    public static final String COUNTRYNAME = "countryName";
    public static final String COUNTRY = "country";
    public static final String AREA = "area";
    public static final String AREANAME = "areaName";

    /**
     * Raw map filled on the UI thread by onFragmentInteraction and read by the worker. COUNTRY is
     * set by a level-1 pick and AREA by a level-2 pick.
     */
    private Map map = new HashMap<>();

    @Override
    protected void setContent() {
        setContentView(R.layout.personal_info_edit_residence_area_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        loading = new LoadingView(aty);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        countries = (List<Country>) intent.getSerializableExtra("countries");
        addAreas = (List<AddArea>) intent.getSerializableExtra("addAreas");
        // "0" is passed as the parent id of the first list, while level-1 picks pass the chosen
        // country code instead.
        oneFragment = AreaFragment.newInstance("0", countries, addAreas);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_area, oneFragment).commit();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation steps back from the area list to the country list while a pushed fragment
        // is on the back stack, and closes the screen only from the root list. Returning true
        // marks every menu item as handled.
        if (item.getItemId() == android.R.id.home) {
            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            } else {
                finish();
            }
        }
        return true;
    }

    @Override
    public void onFragmentInteraction(AreaInfo info) {
        if(info == null){
            return;
        }
        FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
        // Level 1 is a country and level 2 an area inside it. Other levels are ignored.
        switch (info.getLevel()) {
            case 1:
                map.put(COUNTRY, info.getCountryCode());
                map.put(COUNTRYNAME, info.getCountryOrAreaName());
                // Adding the area list with addToBackStack lets popBackStack in
                // onOptionsItemSelected undo both the add and the hide.
                transaction.hide(oneFragment);
                transaction
                        .add(R.id.content_area,
                                AreaFragment.newInstance(info.getCountryCode() + "",
                                        countries, addAreas))
                        .addToBackStack(null).commit();
                break;
            case 2:
                if (aty.isFinishing() == false) {
                    if (loading.isShowing() == false) {
                        loading.show();
                    }
                }
                map.put(AREA, info.getAreaId());
                map.put(AREANAME, info.getCountryOrAreaName());
                new UpDataArea().start();
                break;
            default:
                break;
        }

    }

    class UpDataArea extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                appData = (App) getApplication();
                mUser = User.getInstance();
                mUser = PropertyUtils.getUserInfo(aty);
                final UpdateMyDetailRequest updateMyDetailRequest = new UpdateMyDetailRequest();
                updateMyDetailRequest.setToken(appData.getToken());
                updateMyDetailRequest.setUserId(mUser.getUserID());
                // Both ids are stored as objects and parsed back to int here. If either key is
                // missing or not numeric, the exception is caught below and shown as the generic
                // error toast.
                updateMyDetailRequest.setCountry(Integer.parseInt(map.get(COUNTRY).toString()));
                updateMyDetailRequest.setArea(Integer.parseInt(map.get(AREA).toString()));
                @SuppressWarnings("unchecked")
                UpdateMyDetailResponse updateMyDetailResponse =
                        DefaultHttpApiClient.getDefaulRestApiClient()
                                .execute(updateMyDetailRequest);
                if (updateMyDetailResponse != null) {
                    if (updateMyDetailResponse.getCode().intValue() == 0) {
                        // On success the stored user is refreshed with the server's copy of the
                        // profile, with gender, country and area turned into strings. The same
                        // values go back to the caller as extras of the result intent.
                        UpdateMyDetailResponse.UserInfo userInfo =
                                updateMyDetailResponse.getUserInfo();
                        mUser.setNickname(userInfo.getNickName());
                        mUser.setAge(userInfo.getAge());
                        mUser.setGender(String.valueOf(userInfo.getSex()));
                        mUser.setCountry(String.valueOf(userInfo.getCountry()));
                        mUser.setArea(String.valueOf(userInfo.getArea()));
                        mUser.setIconUrl(userInfo.getIconUrl());
                        PropertyUtils.saveUserInfo(aty, mUser);
                        Intent intent = new Intent();
                        intent.putExtra("NickName", userInfo.getNickName());
                        intent.putExtra("age", userInfo.getAge());
                        intent.putExtra("gender", userInfo.getSex());
                        intent.putExtra("country", userInfo.getCountry());
                        intent.putExtra("area", userInfo.getArea());
                        intent.putExtra("iconUrl", userInfo.getIconUrl());
                        // setResult runs before mHandler finishes the activity, so the caller
                        // receives these extras.
                        setResult(RESULT_OK, intent);
                        Message message = new Message();
                        message.what = UPDATE_SUCCESS;
                        mHandler.sendMessage(message);
                    } else if (updateMyDetailResponse.getCode().intValue() == -1 && "NoResult".equals(updateMyDetailResponse.getMsg())) {
                        throw new Exception("NoResult");
                    } else {
                        throw new SocketException();
                    }
                } else {
                    throw new SocketException();
                }
            } catch (Exception e) {
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils toast = new ToastUtils(aty);
                                toast.show(R.string.AE0005);
                                if (loading != null) {
                                    loading.dismiss();
                                }
                            }
                        });
                e.printStackTrace();
            }
        }
    }

    /**
     * Created on the activity's thread, so the dismiss and finish after a successful update run on
     * the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_SUCCESS) { // 更新居住地成功
                if (loading != null) {
                    loading.dismiss();
                }
                finish();
            }
        }
    };
}
