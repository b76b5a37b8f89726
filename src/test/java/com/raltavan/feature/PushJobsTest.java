/*
 * Drives each push path as the system would deliver it while the app sits in the background, which
 * the Before method sets up by marking the process cached. Firebase messages and tokens go through
 * FireBaseService, and Baidu binding and pass-through messages go through PushManager and
 * BaiduPushMessageReceiver. Location-triggered pushes go through a bound LocalPushServices, and
 * the awaken alarm through App. Results are read where each path leaves them: rows through
 * DatabaseUtil, notifications and broadcasts from Robolectric shadows, and the ApiServer's records
 * through apiserver.Data. The helpers read the service's held pushes by reflection and run one
 * timer check at a time, waiting for its location request and then its success broadcast.
 */
package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;

import com.baidu.android.pushservice.PushManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.mob.MobSDK;
import com.raltavan.activity.GetPushCommodityActivity;
import com.raltavan.activity.GetPushShopsActivity;
import com.raltavan.activity.LocalPushShopListActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.NetworkAndLocationActivity;
import com.raltavan.api.model.LocalPush;
import com.raltavan.app.App;
import com.raltavan.api.model.PushInfoModel;
import com.raltavan.api.model.PushMessage;
import com.raltavan.push.receiver.BaiduPushMessageReceiver;
import com.raltavan.push.receiver.LocalPushReceiver;
import com.raltavan.service.FireBaseService;
import com.raltavan.service.LocalPushServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import apiserver.Data;
import db.Selector;
import db.util.DatabaseUtil;

/** The push jobs as the system delivers them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends ServerScreenTest {

    /** The pushes come while the app is in the background, as a phone shows them. */
    @Before
    public void appInTheBackground() {
        // Marks this process as cached, a background importance, so a check over the running
        // processes finds the app not in front; this runs before every test.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    @Test
    public void firebaseMessageIsStoredAndNotifiedOpeningTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        FireBaseService service = Robolectric.setupService(FireBaseService.class);
        // The push arrives as a RemoteMessage whose "msg" data entry holds the JSON; its pushId is
        // what the stored row is then looked up by.
        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("msg",
                "{\"pushId\":\"p1\",\"title\":\"Sushi sale\",\"content\":\"Ten percent off\",\"type\":\"1\"}")));

        assertNotNull(DatabaseUtil.find(PushInfoModel.class, new Selector("pushId", "=", "p1")));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        // The notification's PendingIntent is read back through its shadow to check that it opens
        // MainActivity with the PUSH extra.
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.hasExtra("PUSH"));
    }

    @Test
    public void aShopPushsNotificationOpensTheShop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupService(FireBaseService.class).onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("msg",
                "{\"pushId\":\"p3\",\"id\":1003,\"title\":\"Ramen\",\"content\":\"New bowl\",\"type\":\"1\"}")));
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        Activity main = start(shadowOf(shown.contentIntent).getSavedIntent());
        // MainActivity is started from the notification's intent and itself starts the next
        // screen; that screen must show the name of shop 1003 from the message's id.
        waitForTexts(start(shadowOf(main).getNextStartedActivity()), "浅草拉面");
    }

    @Test
    public void firebaseNewTokenIsRegisteredWithTheServer() throws Exception {
        FireBaseService service = Robolectric.setupService(FireBaseService.class);
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        service.onNewToken(token);
        // Registration finishes off the test thread, so the loop idles the main looper and polls
        // the server's devices for up to 100 rounds of 50 ms; exactly one matching record is then
        // required.
        for (int i = 0; i < 100 && Data.where("devices", o -> token.equals(Data.str(o, "pushToken"))).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, Data.where("devices", o -> token.equals(Data.str(o, "pushToken"))).size());
    }

    @Test
    public void nearLocalPushPointNotifiesOnceWithinTheTimeLimitAlsoAcrossAReload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The service is created directly and its binder is registered for bindService, so the
        // home screen binds to this very instance and the test can drive its checks.
        LocalPushServices service = Robolectric.buildService(LocalPushServices.class).create().get();
        LocalPushServices.MyBinder binder = (LocalPushServices.MyBinder) service.onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocalPushServices.class), binder);
        Robolectric.buildActivity(MainActivity.class).setup(); // the home screen hands the service the local pushes
        // held reads the service's private field, which turns non-null once the home screen has
        // handed the pushes over.
        waitFor("no local pushes handed over", () -> held(service) != null);

        // Each tick is one timer check answered with a position: the first is away from the point,
        // and the second, at lp1's point, is the visit that notifies.
        tick(binder, locations, 35.75, 139.70);    // far away
        tick(binder, locations, 35.6901, 139.7001); // at lp1's point
        Object first = held(service);
        app.sendBroadcast(new Intent(MainActivity.ACTION_BROADCAST_RECEIVER_LOCAL_PUSH)); // the home screen reloads them
        // The reload is detected by identity: a new object replaces the one held before the
        // broadcast.
        waitFor("the local pushes were not reloaded", () -> held(service) != first);
        tick(binder, locations, 35.75, 139.70);
        // This second visit comes after the reload, and the assertion below requires that it sends
        // nothing.
        tick(binder, locations, 35.6901, 139.7001); // back within the time limit

        List<Intent> hits = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (LocalPushReceiver.ACTION.equals(sent.getAction())) {
                hits.add(sent);
            }
        }
        // Only broadcasts with LocalPushReceiver.ACTION count, so one hit over both visits means
        // the second visit sent none.
        assertEquals(1, hits.size());
        // Advancing the main looper's clock by four seconds lets work posted with a delay run
        // before the notifications are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("附近的寿司店", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The log reaches the server through its own request, so this polls for up to 100 rounds
        // of 50 ms before reading the first entry.
        for (int i = 0; i < 100 && Data.list("localPushLogs").isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("lp1", Data.str(Data.list("localPushLogs").get(0), "localPushId"));
        assertTrue(Data.list("locations").size() > 0);
        // the service's 8 s location timeouts outlive the test: they find no last position in a later one
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
    }

    @Test
    public void awakenAlarmIsRelayedToMainAndRearmed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        App.startAwakenLocationServiceAlarm(); // as the start-up armed it
        // The alarm armed at start-up is kept, so its trigger time can be compared with the one
        // armed after it fires.
        ShadowAlarmManager.ScheduledAlarm armed = shadowOf(alarms).getNextScheduledAlarm();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // The clock is moved on a minute before firing, so that the re-armed alarm's trigger time
        // can be told apart from the first one's.
        armed.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        boolean relayed = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            relayed |= MainActivity.ACTION_BROADCAST_RECEIVER_LOCAL_PUSH.equals(sent.getAction());
        }
        assertTrue(relayed);
        // Both checks must hold: the fired alarm reached MainActivity's local-push action, and a
        // new alarm was armed for a later time.
        assertTrue(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs() > armed.getTriggerAtMs());
    }

    @Test
    public void baiduBindRegistersChannelWithTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Any server device record carrying a channelId counts as the bind being registered; the
        // wait polls for up to 100 rounds of 50 ms.
        MobSDK.init(app); // as the start screen does before it starts the push work
        PushManager.startWork(app, 0, "api-key");
        for (int i = 0; i < 100 && Data.where("devices", o -> Data.str(o, "channelId") != null).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, Data.where("devices", o -> Data.str(o, "channelId") != null).size());
    }

    @Test
    public void pushDestinationsShowTheServersShopsAndProducts() throws Exception {
        PushMessage shopsPush = new PushMessage();
        shopsPush.setId(1001); // p1, whose shop is 1001
        waitForTexts(start(new Intent(RuntimeEnvironment.getApplication(), GetPushShopsActivity.class).putExtra("PUSH", shopsPush)), "新宿寿司店");
        PushMessage productsPush = new PushMessage();
        productsPush.setId(0); // p2, whose products are 5001 and 5002
        waitForTexts(start(new Intent(RuntimeEnvironment.getApplication(), GetPushCommodityActivity.class).putExtra("PUSH", productsPush)), "保湿化妆水", "清凉眼药水");
    }

    @Test
    public void baiduPassThroughMessageIsFilteredRecordedAndShown() {
        Application app = RuntimeEnvironment.getApplication();
        BaiduPushMessageReceiver receiver = new BaiduPushMessageReceiver();
        // b0 has no type and is sent first, so the single notification afterwards, titled from b1,
        // shows that b0 was neither stored nor shown.
        receiver.onMessage(app, "{\"pushId\":\"b0\",\"title\":\"No type\"}", null);
        receiver.onMessage(app, "{\"pushId\":\"b1\",\"title\":\"Ramen sale\",\"content\":\"Half price\",\"type\":\"1\"}", null);

        assertNull(DatabaseUtil.find(PushInfoModel.class, new Selector("pushId", "=", "b0")));
        assertNotNull(DatabaseUtil.find(PushInfoModel.class, new Selector("pushId", "=", "b1")));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Ramen sale", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void localPushShopListShowsTheServersShops() throws Exception {
        LocalPush push = new LocalPush();
        push.setLocalPushId("lp2"); // shops 1001 and 1002
        waitForTexts(start(new Intent(RuntimeEnvironment.getApplication(), LocalPushShopListActivity.class)
                .putExtra(LocalPush.class.getSimpleName(), push)), "新宿寿司店", "新宿药妆");
    }

    /** The local pushes the service holds. */
    private static Object held(LocalPushServices service) {
        try {
            // The field is private, so it is read by reflection; a renamed field turns into an
            // AssertionError that fails the test.
            Field pushes = LocalPushServices.class.getDeclaredField("mAllLocalPushes");
            pushes.setAccessible(true);
            return pushes.get(service);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** One timer check of the service, with the device at the given place. */
    private static void tick(LocalPushServices.MyBinder binder, LocationManager locations, double lat, double lng)
            throws InterruptedException {
        // The GPS request count before the check tells when checkPushContent has asked for a new
        // fix; the wait is bounded at 100 rounds of 20 ms.
        int before = shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).size();
        binder.checkPushContent();
        for (int i = 0; i < 100 && shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).size() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // The success broadcasts are counted before the fix is simulated, and the loop then waits
        // up to 200 rounds of 20 ms for the count to rise, so the service has handled this
        // position before the next tick.
        int fixes = fixes();
        shadowOf(locations).simulateLocation(location);
        for (int i = 0; i < 200 && fixes() == fixes; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The fixes the service has reported so far. */
    private static int fixes() {
        // Counts every ACTION_LOCATION_SUCCESS broadcast recorded since the test began; callers
        // compare two counts rather than relying on the absolute number.
        int n = 0;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            n += NetworkAndLocationActivity.ACTION_LOCATION_SUCCESS.equals(sent.getAction()) ? 1 : 0;
        }
        return n;
    }
}
