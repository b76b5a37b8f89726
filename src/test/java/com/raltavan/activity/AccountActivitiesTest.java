/*
 * Drives the account screens through Robolectric against an ApiServer started for each test, then
 * checks both sides: the records read through Data, and what the app kept in App and
 * PropertyUtils. Clicks and typed text go straight to the views. Server replies arrive on other
 * threads, so waitFor polls a condition while idling the main looper. A screen the profile opens
 * for a result is built with openedFrom and answered with handBack, which must run in that order
 * because they share lastStarted.
 */
package com.raltavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.AreaInfo;
import com.raltavan.app.App;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import apiserver.ApiServer;
import apiserver.Data;

/** The account screens, opened as their callers open them, against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AccountActivitiesTest {
    /**
     * JUnit makes one instance per test, so each test gets its own server.
     */
    private final ApiServer server = new ApiServer();

    @Before
    public void startServer() throws Exception {
        int port = server.start(0);
        // The property is set before any screen is built, so every request in the test goes to
        // this port.
        System.setProperty(DefaultHttpApiClient.API_BASE_URL, "http://127.0.0.1:" + port + ApiServer.API_ROOT);
    }

    @After
    public void stopServer() {
        // The open-id test sets a Wechat account and a COMPLETE outcome. Both are reset here so
        // the next test starts without them.
        Platform.setOutcome(Platform.CANCEL);
        ShareSDK.getPlatform(Wechat.NAME).removeAccount(true);
        server.stop();
        System.clearProperty(DefaultHttpApiClient.API_BASE_URL);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each wait: up to 100 rounds of 50 ms, about 5 s. The
        // sleep lets request threads run, and idle then runs the callbacks they posted to the main
        // thread. The final assert fails the test if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Sets the text directly rather than through key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String toast(int id) {
        // Toasts are compared with the string resource, not with a literal.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The first screen as LoginActivity opens it; the code the server mailed is typed in. */
    private static RegisterOrFindPswActivity sendCodeAndFill(Intent intent, String mail, String psw, String pswChk)
            throws InterruptedException {
        RegisterOrFindPswActivity activity = Robolectric.buildActivity(RegisterOrFindPswActivity.class, intent).setup().get();
        type(activity, R.id.edt_mail, mail);
        // The pin-prompt toast shows that the server has answered the request for a code.
        activity.findViewById(R.id.btn_send_pin).performClick();
        waitFor(() -> toast(R.string.register_please_config_pin).equals(ShadowToast.getTextOfLatestToast()));
        // The code typed is the one the server recorded in checkCodes for this mail.
        type(activity, R.id.edt_pin, Data.str(Data.find("checkCodes", "mail", mail), "checkCode"));
        type(activity, R.id.edt_register_psw, psw);
        type(activity, R.id.edt_register_psw_chk, pswChk);
        return activity;
    }

    @Test
    public void aNewUserRegistersWithTheMailedCodeThenGenderAndAgeAndIsLoggedIn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterOrFindPswActivity.class);
        RegisterOrFindPswActivity first = sendCodeAndFill(intent, "new@example.com", "secret123", "secret123");
        // A new registration needs the terms box checked before it is sent.
        first.findViewById(R.id.cb_agree).performClick();
        first.findViewById(R.id.btn_register).performClick();
        // peek leaves the intent queued so the poll can repeat, and getNextStartedActivity then
        // takes it.
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(RegisterTwoActivity.class.getName(), next.getComponent().getClassName());

        RegisterTwoActivity second = Robolectric.buildActivity(RegisterTwoActivity.class, next).setup().get();
        ArrayList<View> ageLabel = new ArrayList<>();
        // Exactly one view on the second step shows the age title.
        second.getWindow().getDecorView().findViewsWithText(ageLabel, second.getString(R.string.personal_age_tittle), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, ageLabel.size());
        Spinner age = second.findViewById(R.id.sp_age);
        ((Spinner) second.findViewById(R.id.sp_gender)).setSelection(2);
        // Index 5 of the age spinner is the range asserted below, and idle lets the selection
        // callbacks run.
        age.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30～34歲", age.getSelectedItem());
        second.findViewById(R.id.btn_register_two).performClick();
        // The second step finishes once its request has completed.
        waitFor(second::isFinishing);

        JsonObject user = Data.find("users", "mail", "new@example.com");
        assertEquals("secret123", Data.str(user, "password"));
        // Gender index 2 is stored as sex "2".
        assertEquals("2", Data.str(user, "sex"));
        assertEquals(Data.str(user, "loginToken"), App.getInstance().getUserToken());
        assertEquals(Data.str(user, "token"), App.getInstance().getToken());
        assertEquals("new@example.com", PropertyUtils.getUserInfo(RuntimeEnvironment.getApplication()).getMail());
        // the profile reads the age code back as the range chosen
        TextView profileAge = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get().findViewById(R.id.personal_age_tv);
        waitFor(() -> profileAge.getText().length() > 0);
        assertEquals("30-34", profileAge.getText().toString());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheMailedCode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterOrFindPswActivity.class);
        // The "forget_password" extra switches the screen to reset mode, and no terms box is
        // clicked in this test.
        intent.putExtra("obj", "forget_password");
        RegisterOrFindPswActivity activity = sendCodeAndFill(intent, "demo@example.com", "changed99", "changed99");
        activity.findViewById(R.id.btn_register).performClick();
        waitFor(activity::isFinishing);

        assertEquals(toast(R.string.register_reset_success), ShadowToast.getTextOfLatestToast());
        assertEquals("changed99", Data.str(Data.find("users", "mail", "demo@example.com"), "password"));
    }

    @Test
    public void theResetScreenHasNoTermsLineAndTellsTheLengthItChecks() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_forget_psw).performClick();
        // The intent LoginActivity started is used as it is, so the screen's mode comes from the
        // extras the login screen set.
        RegisterOrFindPswActivity reset = sendCodeAndFill(shadowOf(login).getNextStartedActivity(), "demo@example.com", "short12", "short12");
        assertFalse(reset.findViewById(R.id.tv_read_and_agree).isShown());

        reset.findViewById(R.id.btn_register).performClick();
        // "short12" has 7 characters, one short of the minimum the message names. It is checked
        // right after the click with no wait, so the screen rejects it before any request.
        assertEquals("密碼須為8至20個英數字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordsThatDifferAreToldAndNothingIsSent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterOrFindPswActivity.class);
        RegisterOrFindPswActivity activity = sendCodeAndFill(intent, "new@example.com", "secret123", "secret124");
        activity.findViewById(R.id.cb_agree).performClick();
        activity.findViewById(R.id.btn_register).performClick();
        // With nothing expected to happen there is no condition to wait for. A fixed 300 ms and an
        // idle give a stray request time to land before the checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(toast(R.string.register_psw_input_err), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertNull(Data.find("users", "mail", "new@example.com"));
        // The mismatched confirmation is emptied, and the first password is kept.
        assertEquals("", ((EditText) activity.findViewById(R.id.edt_register_psw_chk)).getText().toString());
    }

    /** Logs in on LoginActivity as CommentListActivity opens it. */
    private static void login(String mail, String psw) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(activity, R.id.et_login_mail, mail);
        type(activity, R.id.et_login_psw, psw);
        activity.findViewById(R.id.btn_login).performClick();
        // The login screen finishes once the server has accepted the login.
        waitFor(activity::isFinishing);
    }

    @Test
    public void aLoginKeepsTheTokensAndTheUserForLaterRequests() throws Exception {
        login("demo@example.com", "demo1234");

        JsonObject user = Data.find("users", "mail", "demo@example.com");
        assertEquals(Data.str(user, "loginToken"), App.getInstance().getUserToken());
        assertEquals(Data.str(user, "token"), App.getInstance().getToken());
        assertEquals(Data.str(user, "nickName"), PropertyUtils.getUserInfo(RuntimeEnvironment.getApplication()).getNickname());
    }

    /** The profile as the info menu opens it, once its rows are filled from the property masters. */
    private static PersonalInfoActivity profile() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class);
        PersonalInfoActivity activity = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
        TextView residence = activity.findViewById(R.id.personal_residence_tv);
        // An empty residence row means the masters are not loaded yet.
        waitFor(() -> residence.getText().length() > 0);
        return activity;
    }

    /** Opens the screen the profile started for a result, lets it work and hands its result back. */
    private static <T extends Activity> T openedFrom(PersonalInfoActivity profile, Class<T> screen) {
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // Kept for handBack, which needs the intent the profile started the screen with.
        lastStarted = started;
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    private static ShadowActivity.IntentForResult lastStarted;

    private static void handBack(PersonalInfoActivity profile, Activity screen) throws InterruptedException {
        waitFor(screen::isFinishing);
        // Passing the original intent lets the profile receive the result under its own request
        // code.
        shadowOf(profile).receiveResult(lastStarted.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void aNewNicknameIsSavedAndShownWhenTheProfileComesBack() throws Exception {
        login("demo@example.com", "demo1234");
        PersonalInfoActivity profile = profile();
        assertEquals("demo", ((TextView) profile.findViewById(R.id.personal_nickname_tv)).getText().toString());

        profile.findViewById(R.id.personal_nickname).performClick();
        PersonalInfoEditNickNameActivity edit = openedFrom(profile, PersonalInfoEditNickNameActivity.class);
        type(edit, R.id.edit_info_et, "旅人");
        ((TitleBarView) edit.findViewById(R.id.bv_personaledit_title)).getRightSubmit().performClick();
        handBack(profile, edit);

        assertEquals("旅人", Data.str(Data.find("users", "mail", "demo@example.com"), "nickName"));
        // The profile shows the new name from the result alone, without being built again.
        assertEquals("旅人", ((TextView) profile.findViewById(R.id.personal_nickname_tv)).getText().toString());
    }

    @Test
    public void aNewPasswordIsSentForTheLoggedInUser() throws Exception {
        login("demo@example.com", "demo1234");
        PersonalInfoActivity profile = profile();

        profile.findViewById(R.id.personal_changepwd).performClick();
        PersonalInfoEditPasswordActivity edit = openedFrom(profile, PersonalInfoEditPasswordActivity.class);
        type(edit, R.id.edit_password, "another99");
        type(edit, R.id.edit_password_two, "another99");
        ((TitleBarView) edit.findViewById(R.id.bv_personaleditpwd_title)).getRightSubmit().performClick();
        handBack(profile, edit);

        assertEquals("another99", Data.str(Data.find("users", "mail", "demo@example.com"), "password"));
        assertEquals(toast(R.string.personal_changePWD_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aResidenceChosenByCountryThenAreaIsSavedAndShown() throws Exception {
        login("demo@example.com", "demo1234");
        PersonalInfoActivity profile = profile();
        TextView residence = profile.findViewById(R.id.personal_residence_tv);
        // The demo user's residence as the server holds it before the change.
        assertEquals("中国大陆 上海", residence.getText().toString());

        profile.findViewById(R.id.personal_residence).performClick();
        PersonalInfoEditResidenceProvincesActivity edit = openedFrom(profile, PersonalInfoEditResidenceProvincesActivity.class);
        // Idle lets the first fragment fill its country list.
        shadowOf(Looper.getMainLooper()).idle();
        pick(edit, "台湾");
        pick(edit, "台北");
        handBack(profile, edit);

        JsonObject user = Data.find("users", "mail", "demo@example.com");
        // The server stores the country and the area as ids, "2" and "3" here.
        assertEquals("2", Data.str(user, "country"));
        assertEquals("3", Data.str(user, "area"));
        assertEquals("台湾 台北", residence.getText().toString());
    }

    /** Taps the row of the shown AreaFragment's list that reads name. */
    private static void pick(PersonalInfoEditResidenceProvincesActivity edit, String name) {
        List<Fragment> fragments = edit.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is taken to be the one shown, which after a
        // country is picked is the area list.
        ListView list = fragments.get(fragments.size() - 1).getView().findViewById(R.id.edit_province_lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((AreaInfo) list.getAdapter().getItem(i)).getCountryOrAreaName())) {
                // A null view is enough for the click, and the position doubles as the id.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void loggingOutForgetsTheUserAndItsToken() throws Exception {
        login("demo@example.com", "demo1234");
        PersonalInfoActivity profile = profile();

        profile.findViewById(R.id.personal_del_account).performClick();
        // The positive button confirms the logout.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(profile::isFinishing);

        assertNull(PropertyUtils.getUserInfo(RuntimeEnvironment.getApplication()));
        // After logout the token is an empty string, not null.
        assertEquals("", App.getInstance().getUserToken());
    }

    /** Picks a date in the CustomDatePickerDialog the date field opens. */
    private static void pickDate(Activity activity, int field, int year, int month, int day) {
        activity.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so (2027, 2, 5) is 5 March 2027, asserted below as
        // 2027.03.05.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void visitDatesAndAreaEditedOnTheAttributeScreenAreKeptForTheUser() throws Exception {
        login("demo@example.com", "demo1234");
        // As AbstractProductsActivity opens it when a premium list needs the attributes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttributeEditActivity.class);
        AttributeEditActivity activity = Robolectric.buildActivity(AttributeEditActivity.class, intent).setup().get();
        Spinner area1 = activity.findViewById(R.id.sp_attribute_visit_area1);
        // The spinner gets its adapter when the areas arrive, and the latest dialog, a
        // LoadingView, must be hidden before the fields are edited.
        waitFor(() -> area1.getAdapter() != null && !((LoadingView) ShadowDialog.getLatestDialog()).isShowing());

        pickDate(activity, R.id.tv_attribute_visit_start_date, 2027, 2, 5);
        pickDate(activity, R.id.tv_attribute_visit_end_date, 2027, 2, 9);
        // Index 2 of the first area spinner is stored as accessArea1 "2".
        area1.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.attribute_ok).performClick();
        // The save asks for confirmation, and the positive button sends it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);

        JsonObject info = Data.find("users", "mail", "demo@example.com").getAsJsonObject("accessInfo");
        assertEquals("2", Data.str(info, "accessArea1"));
        // The server keeps the dates as millisecond strings, formatted here in the default time
        // zone.
        assertEquals("2027.03.05", new SimpleDateFormat("yyyy.MM.dd").format(new Date(Long.parseLong(Data.str(info, "accessDateFrom")))));
        assertEquals("2027.03.09", new SimpleDateFormat("yyyy.MM.dd").format(new Date(Long.parseLong(Data.str(info, "accessDateTo")))));
    }

    @Test
    public void aUserSignedInOnAnotherPlatformIsLoggedInWithItsOpenId() throws Exception {
        Activity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        // The Wechat platform's account is filled in, and COMPLETE is set as the outcome.
        // stopServer resets both after the test.
        PlatformDb account = ShareSDK.getPlatform(Wechat.NAME).getDb();
        account.put("userID", "wx-open-1");
        account.put("nickname", "旅客");
        account.put("gender", "f");
        Platform.setOutcome(Platform.COMPLETE);

        // The sign-in button is found by its tag, the platform name.
        activity.getWindow().getDecorView().findViewWithTag(Wechat.NAME).performClick();
        waitFor(activity::isFinishing);

        // The first user record with this open id is the one the login made.
        JsonObject kept = Data.where("users", o -> "wx-open-1".equals(Data.str(o, "openId"))).get(0);
        assertEquals("旅客", Data.str(kept, "nickName"));
        // Gender "f" is stored as sex "2".
        assertEquals("2", Data.str(kept, "sex"));
        assertEquals(Data.str(kept, "loginToken"), App.getInstance().getUserToken());
        assertEquals(Data.str(kept, "userId"), PropertyUtils.getUserInfo(RuntimeEnvironment.getApplication()).getUserID());
    }

    @Test
    public void aPictureTakenWithTheCameraIsUploadedAsTheAvatar() throws Exception {
        login("demo@example.com", "demo1234");
        PersonalInfoActivity profile = profile();
        // Granted up front, so cameraOpen starts the camera without asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        profile.cameraOpen(null);
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture's address comes from the app's file provider.
        assertEquals("com.raltavan.provider", output.getAuthority());
        // the camera writes the picture to the file behind the uri
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp.jpg"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data: the picture is read from the file written above.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        JsonObject user = Data.find("users", "mail", "demo@example.com");
        // The wait ends when the server has stored an icon URL and the app has kept the same URL
        // for the user.
        waitFor(() -> user.has("iconUrl")
                && Data.str(user, "iconUrl").equals(PropertyUtils.getUserInfo(RuntimeEnvironment.getApplication()).getIconUrl()));

        // The first image the server received is not empty.
        assertTrue(Data.list("images").get(0).get("size").getAsInt() > 0);
        // the avatar shows the picture the server serves at that address
        ImageView avatar = profile.findViewById(R.id.avatarView);
        // A width of 8 px shows that the avatar is the picture written above.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 8);
    }

    @Test
    public void aCheckedGenderAndAgeAreSavedAndShownWhenTheProfileComesBack() throws Exception {
        login("demo@example.com", "demo1234");
        PersonalInfoActivity profile = profile();

        profile.findViewById(R.id.personal_gender).performClick();
        GenderCheckActivity gender = openedFrom(profile, GenderCheckActivity.class);
        ((RadioButton) gender.findViewById(R.id.button_woman)).setChecked(true);
        ((TitleBarView) gender.findViewById(R.id.gender_check_title)).getRightSubmit().performClick();
        // Gender is handed back before age is opened, because openedFrom and handBack share
        // lastStarted.
        handBack(profile, gender);
        profile.findViewById(R.id.personal_age).performClick();
        AgeCheckActivity age = openedFrom(profile, AgeCheckActivity.class);
        ((RadioButton) age.findViewById(R.id.button_age4)).setChecked(true);
        ((TitleBarView) age.findViewById(R.id.age_check_title)).getRightSubmit().performClick();
        handBack(profile, age);

        JsonObject user = Data.find("users", "mail", "demo@example.com");
        assertEquals("2", Data.str(user, "sex"));
        // The fourth age button is stored as age "4" and shown as the range "25-29".
        assertEquals("4", Data.str(user, "age"));
        assertEquals("女", ((TextView) profile.findViewById(R.id.personal_gender_tv)).getText().toString());
        assertEquals("25-29", ((TextView) profile.findViewById(R.id.personal_age_tv)).getText().toString());
    }
}
