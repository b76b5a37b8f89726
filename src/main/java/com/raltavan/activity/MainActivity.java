/*
 * Runs the app's main screen, where six tab fragments are built once in initData and switched by
 * selectTab and changeFragment, which hide the previous fragment rather than replace it. Startup
 * binds LocalPushServices and registers three receivers, and onDestroy undoes both. Local pushes
 * are loaded on a background thread through GetLocalPushLogic, then merged in launchData with the
 * copies already stored and handed to the service's binder. The intent, both the first one and
 * each new one, picks the tab and opens any push or stored link. SettingsThread and onGetData
 * fetch settings and ads off the main thread and pass them to the Top tab.
 */
package com.raltavan.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.FeatureAreaModel;
import com.raltavan.api.model.LocalPush;
import com.raltavan.api.request.GetAdTopRequest;
import com.raltavan.api.request.GetSettingsRequest;
import com.raltavan.api.response.AdvertisingTopResponse;
import com.raltavan.api.response.GetLocalPushResponse;
import com.raltavan.api.response.GetSettingsResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ChangeTabInfo;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IChangeTab;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.data.SettingsEntity;
import com.raltavan.fragment.FavoriteFragment;
import com.raltavan.fragment.FindFragment;
import com.raltavan.fragment.InfoFragment;
import com.raltavan.fragment.ItineraryFragment;
import com.raltavan.fragment.MapShopListFragment;
import com.raltavan.fragment.MapSwitchFragment;
import com.raltavan.fragment.TopFragment;
import com.raltavan.logic.GetLocalPushLogic;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.logic.SettingsLogic;
import com.raltavan.service.LocalPushServices;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Constants;
import com.raltavan.utils.Logger;
import com.raltavan.utils.PremiumJumpLoginUtils;
import com.raltavan.utils.RaltavanDeepLinkUtils;
import com.raltavan.utils.SharedPreferencesUtil;
import com.raltavan.utils.ShopType;

import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import permission.util.PermissionsUtil;

/**
 * The home screen: the bottom bar with its tabs (top, map, find, itinerary, favorite, info), each
 * added once and then shown or hidden, with the unread marks of the info and favorite tabs. It
 * opens what a push brought (PUSH or LocalPush extra) and a link SplashActivity stored, fetches
 * the Top tab's banner ads, applies the map list's switch broadcast to the map tab, keeps the
 * local-push service fed with the local pushes and reloads them on each local-push broadcast.
 */
public class MainActivity extends RaltavanBaseActivity implements IChangeTab, IDataLaunch, TopFragment.OnGetDataListener {

    /** Bundle key of a map tab change: the child fragment class the map tab opens with. */
    public static final String MAP_CHILD_FRAGMENT = "MAP_CHILD_FRAGMENT";
    /** Broadcast that asks the home screen to check the local pushes again. */
    public static final String ACTION_BROADCAST_RECEIVER_LOCAL_PUSH = "com.raltavan.action.BROADCAST_RECEIVER_LOCAL_PUSH";

    /**
     * Set in onCreate and cleared in onDestroy, but only while it still points to this screen, so
     * a newer instance is not wiped out by an older one's teardown.
     */
    private static MainActivity instance;

    @BindView(id = R.id.main_bottom_bar)
    private View bottomBar;
    @BindView(id = R.id.main_tab_top, click = true)
    private TextView tabTop;
    @BindView(id = R.id.main_tab_map, click = true)
    private TextView tabMap;
    @BindView(id = R.id.main_tab_find, click = true)
    private TextView tabFind;
    @BindView(id = R.id.main_tab_itinerary, click = true)
    private TextView tabItinerary;
    @BindView(id = R.id.main_tab_favorite, click = true)
    private TextView tabFavorite;
    @BindView(id = R.id.main_tab_info, click = true)
    private TextView tabInfo;
    @BindView(id = R.id.main_tab_favorite_mark)
    private View favoriteMark;
    @BindView(id = R.id.main_tab_info_mark)
    private View infoMark;

    /**
     * The tab fragments, in bottom-bar order from 0 to 5, as selectTab indexes them.
     */
    private TopFragment content1;
    private MapSwitchFragment content2;
    private FindFragment content3;
    private ItineraryFragment content4;
    private FavoriteFragment content5;
    private InfoFragment content6;
    /**
     * Starts at -1, so the first selectTab call always runs.
     */
    private int currentTab = -1;
    /**
     * Null until the first tab is shown; changeFragment hides it before showing the next one.
     */
    private BaseFragment shownTab;

    private GetLocalPushLogic localPushLogic;
    /**
     * Null until the service connects and again after it disconnects; launchData skips its work
     * while the binder is null.
     */
    private LocalPushServices.MyBinder localPushBinder;

    private final BroadcastReceiver localPushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadLocalPushes();
        }
    };

    /** The map list's switch broadcast, applied to the map tab as MapShopActivity applies its twin. */
    private final BroadcastReceiver mapSwitchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each extra has its own default: the switch button and menu show and the commodity
            // layout hides when their extra is missing.
            content2.hiddenSwitchButton(intent.getBooleanExtra("isHiddenSwitchButton", false));
            content2.hiddenCommoditySwitchLayout(intent.getBooleanExtra("isHiddenCommoditySwitchLayout", true));
            content2.hiddenMenu(intent.getBooleanExtra("isHiddenMenu", false));
            if (intent.getBooleanExtra("isRefreshData", false)) {
                content2.showLoading();
                content2.refreshData();
            } else {
                content2.dismissLoading();
            }
        }
    };

    /** Unread messages mark the info tab, a new favorite the favorite tab. */
    private final BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than the info one, which in practice is the favorite action,
            // changes the favorite mark.
            View mark = INTENT_UNREAD_MESSAGE_FOR_BOTTOM_BAR.equals(intent.getAction()) ? infoMark : favoriteMark;
            mark.setVisibility(intent.getBooleanExtra(INTENT_HAS_UNREAD_MESSAGE_STATE, false) ? View.VISIBLE : View.GONE);
        }
    };

    private final ServiceConnection localPushConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder of any other type is ignored, so localPushBinder stays null.
            if (service instanceof LocalPushServices.MyBinder) {
                localPushBinder = (LocalPushServices.MyBinder) service;
                // Once connected, the service checks its content and a fresh list of local pushes
                // is requested.
                localPushBinder.checkPushContent();
                loadLocalPushes();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            localPushBinder = null;
        }
    };

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so getInstance already returns this screen during that
        // call.
        instance = this;
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(ACTION_BROADCAST_RECEIVER_LOCAL_PUSH);
        IntentFilter unreadFilter = new IntentFilter(INTENT_UNREAD_MESSAGE_FOR_BOTTOM_BAR);
        unreadFilter.addAction(INTENT_UNREAD_MESSAGE_FOR_BOTTOM_BAR_FAVORITE);
        // From API 33, registerReceiver takes the export flag; all three receivers are registered
        // as exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(localPushReceiver, filter, Context.RECEIVER_EXPORTED);
            registerReceiver(mapSwitchReceiver, new IntentFilter(Constants.INTENT_MAP_SWITCH_CONTROLLER), Context.RECEIVER_EXPORTED);
            registerReceiver(unreadReceiver, unreadFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(localPushReceiver, filter);
            registerReceiver(mapSwitchReceiver, new IntentFilter(Constants.INTENT_MAP_SWITCH_CONTROLLER));
            registerReceiver(unreadReceiver, unreadFilter);
        }
        // BIND_AUTO_CREATE starts the service if needed; the connection callback later loads the
        // local pushes.
        bindService(new Intent(this, LocalPushServices.class), localPushConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.main_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        // Built with this screen as its IDataLaunch; a loaded GetLocalPushResponse arrives in
        // launchData.
        localPushLogic = new GetLocalPushLogic(this);
        content1 = new TopFragment(this);
        content1.setDelegate(this);
        // The map tab gets showBottomBar as its callback.
        content2 = new MapSwitchFragment(null, this::showBottomBar);
        // The map tab starts on child 0x00 with ShopType.CUSTOM; onTabChange uses 0x01 for
        // MapShopListFragment.
        content2.switchChildFragment(0x00, true, false, ShopType.CUSTOM, null, null);
        content3 = new FindFragment();
        content4 = new ItineraryFragment();
        content5 = new FavoriteFragment();
        content6 = new InfoFragment();
        // This has to come after the six fragments exist, because selectTab reads them.
        handleIntent(getIntent());
        // The version that has run: while it runs, SplashActivity hands links to their screens.
        SharedPreferencesUtil.saveToFile(this, "last_app_version", CommonUtil.getVersion(this));
        new SettingsThread().start();
    }

    /**
     * Asks the server for the app settings and keeps them (SettingsLogic: token, page addresses,
     * current season), with the trip categories (code group 1) and seasons (group 2) and the popular
     * trip areas that ItineraryLogic reads; the Top tab is handed the settings too.
     */
    private class SettingsThread extends Thread {
        @Override
        public void run() {
            GetSettingsRequest request = new GetSettingsRequest();
            request.setAppId(App.getInstance().getAppId());
            request.setIsFirstUse("no");
            String version = CommonUtil.getVersion(MainActivity.this);
            // A version that cannot be read is sent as "0".
            request.setAppVersion(version == null ? "0" : version);
            request.setMarketFlag(getString(R.string.market_flag));
            try {
                GetSettingsResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
                // Any incomplete answer ends the thread quietly and keeps the settings already
                // stored.
                if (response == null || response.getCode() != 0 || response.getSysSetting() == null) {
                    return;
                }
                Gson gson = new Gson();
                // Converts the settings object to JSON and back so that Gson turns it into a
                // SettingsEntity.
                SettingsEntity entity = gson.fromJson(gson.toJson(response.getSysSetting()), SettingsEntity.class);
                ItineraryLogic.saveTripCategory(response.getTripTypes(), 1);
                ItineraryLogic.saveTripCategory(response.getTripSeasons(), 2);
                new ItineraryLogic(null).getItineraryPopularArea();
                SettingsLogic logic = new SettingsLogic(MainActivity.this);
                // The old settings are cleared before saving, so no key from an earlier answer is
                // left behind.
                logic.clearSettings();
                logic.saveSettings(entity);
                content1.setSettingEntity(entity);
            } catch (Exception e) {
                Logger.w(MainActivity.class.getName(), e);
            }
        }
    }

    /** The Top tab asks for its banner ads: they are fetched and handed to it to show. */
    @Override
    public void onGetData() {
        // The ad request blocks, so it runs on a thread of its own.
        new Thread(() -> {
            GetAdTopRequest request = new GetAdTopRequest();
            request.setToken(App.getInstance().getToken());
            try {
                AdvertisingTopResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
                if (response != null && response.getCode() == 0 && response.getAds() != null) {
                    content1.setTopAds(response.getAds());
                    // Ads reach the Top tab only when the code is 0 and the list is present; the
                    // message then tells its handler to show the images.
                    content1.mHandler.sendEmptyMessage(TopFragment.HANDLER_TOP_AD_IMG_SHOW);
                }
            } catch (Exception e) {
                Logger.w(MainActivity.class.getName(), e);
            }
        }).start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent before it is handled.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Takes the settings token, picks the tab asked for (INTENT_EXTRA_PAGE of a jump from another
     * screen, INTENT_EXTRA_KEY_FROM) and opens what a push brought or a stored link, keeping this
     * screen open.
     */
    private void handleIntent(Intent intent) {
        String token = intent.getStringExtra("setting_token");
        if (!TextUtils.isEmpty(token)) {
            App.getInstance().setToken(token);
        }
        // The page is used only when INTENT_EXTRA_KEY_FROM is true, and out-of-range values fall
        // back to 0: from=true with page 3 opens the itinerary tab, page 7 opens the top tab, and
        // from=false always opens tab 0.
        int page = intent.getBooleanExtra("INTENT_EXTRA_KEY_FROM", false) ? intent.getIntExtra("INTENT_EXTRA_PAGE", 0) : 0;
        selectTab(page < 0 || page > 5 ? 0 : page);
        if (intent.hasExtra("PUSH") || intent.hasExtra(LocalPush.class.getSimpleName())) {
            if (intent.hasExtra("PUSH")) {
                // Marks a remote push so the jump can tell it apart from a LocalPush.
                intent.putExtra("fromPush", true);
            }
            // The close flag is false only for this one jump and is set back to true right after.
            PremiumJumpLoginUtils.setFromActivityClose(false);
            // The jump receives a copy, so the extras removed below are still there when the jump
            // reads them.
            PremiumJumpLoginUtils.exeJumpToActivity(new Intent(intent), this);
            PremiumJumpLoginUtils.setFromActivityClose(true);
            // Opened once: a recreated screen does not open it again.
            intent.removeExtra("PUSH");
            intent.removeExtra(LocalPush.class.getSimpleName());
        }
        // Runs on every intent, whether or not a push was handled.
        RaltavanDeepLinkUtils.deeplinkStored(this);
    }

    private void selectTab(int index) {
        // Reselecting the current tab does nothing; onTabChange resets currentTab to -1 to force a
        // refresh.
        if (index == currentTab) {
            return;
        }
        BaseFragment[] tabs = {content1, content2, content3, content4, content5, content6};
        TextView[] views = {tabTop, tabMap, tabFind, tabItinerary, tabFavorite, tabInfo};
        for (int i = 0; i < views.length; i++) {
            views[i].setSelected(i == index);
        }
        if (index == 4) {
            // the favorites seen: no new one is left unseen
            favoriteMark.setVisibility(View.GONE);
        }
        currentTab = index;
        // Any tab change brings back the bottom bar, which the map tab's callback can hide.
        showBottomBar();
        changeFragment(tabs[index]);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        if (id == R.id.main_tab_top) {
            selectTab(0);
        } else if (id == R.id.main_tab_map) {
            selectTab(1);
        } else if (id == R.id.main_tab_find) {
            selectTab(2);
        } else if (id == R.id.main_tab_itinerary) {
            selectTab(3);
        } else if (id == R.id.main_tab_favorite) {
            selectTab(4);
        } else if (id == R.id.main_tab_info) {
            selectTab(5);
        }
    }

    /** Shows the tab's fragment, added the first time, and hides the one shown before. */
    @Override
    protected void changeFragment(BaseFragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Null on the first call, so nothing is hidden then.
        if (shownTab != null) {
            transaction.hide(shownTab);
        }
        // A fragment is added only once; after that it is just shown again, which keeps its state.
        if (targetFragment.isAdded()) {
            transaction.show(targetFragment);
        } else {
            transaction.add(R.id.content, targetFragment);
        }
        // commitNow applies the change at once, so isAdded is already true the next time this
        // fragment is picked.
        transaction.commitNow();
        shownTab = targetFragment;
    }

    /** The itinerary tab. */
    public ItineraryFragment getContent4() {
        return content4;
    }

    public void showBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
    }

    public void hideBottomBar() {
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * A page asks for the map tab: the bundle names the child fragment (MAP_CHILD_FRAGMENT), whether
     * products show and the shop type.
     */
    @Override
    public void onTabChange(ChangeTabInfo info) {
        // Only requests for the map tab are handled; a null info or any other target is ignored.
        if (info == null || info.getTarget() != MapSwitchFragment.class) {
            return;
        }
        Bundle bundle = (Bundle) info.getData();
        Class<?> target = (Class<?>) bundle.getSerializable(MAP_CHILD_FRAGMENT);
        // MapShopListFragment selects child 0x01, and any other class, null included, selects
        // 0x00.
        content2.switchChildFragment(target == MapShopListFragment.class ? 0x01 : 0x00, true,
                bundle.getBoolean("isShowProduct"), (ShopType) bundle.getSerializable("shopType"),
                (FeatureAreaModel) null, null);
        // A map tab that has not been added yet picks up the new child when it is first added, so
        // only an added one is rebuilt here.
        if (content2.isAdded()) {
            // Built again, as on its first showing, to take up the child and shop type asked for.
            getSupportFragmentManager().beginTransaction().detach(content2).commitNow();
            getSupportFragmentManager().beginTransaction().attach(content2).commitNow();
        }
        // Forces selectTab to run even while the map tab is already selected.
        currentTab = -1;
        selectTab(1);
    }

    @Override
    public void onItineraryTabChange() {
        selectTab(3);
    }

    private void loadLocalPushes() {
        // The request blocks, so it runs on a new thread and uses the token App holds at that
        // moment.
        new Thread(() -> localPushLogic.exeGetLocalPush(null, null, App.getInstance().getToken())).start();
    }

    /**
     * The local pushes go to the local-push service, which checks the position against them; those
     * it already held (stored by localPushId) keep their sent time and last position.
     */
    @Override
    public void launchData(ResponseInfo info) {
        GetLocalPushResponse response = (GetLocalPushResponse) info.getData();
        // When the service is not connected, the list is dropped; the connection loads it again
        // once it connects.
        if (localPushBinder != null && response.getLocalPushes() != null) {
            // The copies stored earlier under "LOCAL_PUSH" in "local_push_file" are what get
            // matched by localPushId.
            List<LocalPush> held = SharedPreferencesUtil.getDataList(this, "LOCAL_PUSH", LocalPush.class, "local_push_file");
            for (LocalPush push : response.getLocalPushes()) {
                for (LocalPush old : held) {
                    // A push with an id seen before keeps its sent time and last coordinates,
                    // while a new id keeps what the server sent.
                    if (TextUtils.equals(old.getLocalPushId(), push.getLocalPushId())) {
                        push.setSentLocalPushTime(old.getSentLocalPushTime());
                        push.setTheLastOneLatitude(old.getTheLastOneLatitude());
                        push.setTheLastOneLongitude(old.getTheLastOneLongitude());
                    }
                }
            }
            localPushBinder.setLocalPush(response.getLocalPushes());
        }
    }

    @Override
    public void launchNoData() {
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
    }

    /** Code 0 is the camera asked for by the top tab's scan buttons: once granted, the scanner opens. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The scanner opens only when request code 0 comes back with the permissions granted.
        if (requestCode == 0 && PermissionsUtil.requestPermissionsSuccess(grantResults)) {
            content1.jump2QR();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes everything onCreate set up: the three receivers and the service binding.
        unregisterReceiver(localPushReceiver);
        unregisterReceiver(mapSwitchReceiver);
        unregisterReceiver(unreadReceiver);
        unbindService(localPushConnection);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
