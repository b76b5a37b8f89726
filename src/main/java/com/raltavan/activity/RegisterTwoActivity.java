/*
 * Second registration step: gender and age chosen on two spinners are written into the shared User
 * from User.getInstance(), which setContent has already seeded with the mail, pin and password
 * extras. A valid tap on the register button shows a loading view and runs UserRegisterLogic on a
 * worker thread. Results come back through the IDataLaunch methods, which turn them into Message
 * codes for mHandler. mHandler then saves the user and picks the next screen from the from_page
 * extra. A second path, LoginStart with handler, sends a login request and routes its result in a
 * similar way.
 */
package com.raltavan.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.User;
import com.raltavan.api.request.LoginRequest;
import com.raltavan.api.request.UserRegisterOrFindPswRequest;
import com.raltavan.api.response.LoginResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.UserRegisterLogic;
import com.raltavan.utils.PremiumJumpLoginUtils;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ToastUtil;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.net.SocketException;
import java.util.Map;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.KJActivityManager;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class RegisterTwoActivity extends RaltavanBaseActivity implements
		IDataLaunch {
	/**
	 * Created on the first valid tap and reused after that; mHandler dismisses it before it
	 * handles any result code.
	 */
	private LoadingView mLoading;
	@BindView(id = R.id.register_title)
	private TitleBarView mTitleView;
	@BindView(id = R.id.sp_gender)
	private Spinner mSpGender;
	@BindView(id = R.id.sp_age)
	private Spinner mSpAge;
	@BindView(id = R.id.btn_register_two)
	private Button mBtnRegister2;
	/**
	 * The shared User, filled from intent extras, the spinner selections and, on success, the
	 * server's profile fields; the listeners and the click handler read it, so setContent must
	 * assign it first.
	 */
	private User mUser;
	private UserRegisterLogic mUserRegisterLogic;
	private String mailAddress;
	private Intent fromIntent;
	private String mFrompage;
	private Map<String, String> fromViewInfo = null;
	private final String KEY_USER_TYPE_MAIL = "1";
	/**
	 * Passed unchanged to exeRegistOrFindPSW as its last argument.
	 */
	private String isSendMailCheck;
	/**
	 * Read from the extras and forwarded to CommentActivity when from_page is "comment_page".
	 */
	private String mTargetId, mTargetType, mTargetNameJP;
	/**
	 * Stays -1 unless the intent carries an int extra; on success the generic route uses it to
	 * choose between closing the flow and calling setResult.
	 */
	private int requestCode = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra key is the simple class name string "PremiumJumpLoginUtils".
		requestCode = getIntent().getIntExtra(
				PremiumJumpLoginUtils.class.getSimpleName(), -1);
	}

	@Override
	public void launchData(ResponseInfo obj) {
		Message msg = mHandler.obtainMessage();
		String resultData = (String) obj.getData();
		String userData = (String) obj.getUserData();
		// userData is parsed before the result string is checked, but only the success branch
		// reads temp.
		LoginResponse temp = new Gson().fromJson(userData, LoginResponse.class);
		// Maps the server result string to a handler code: 0 success, 3 to 7 for the named
		// failures. An unmatched or null string takes code 999 and the generic error toast in
		// mHandler.
		if ("success".equals(resultData)) {
			msg.what = 0;
			// mHandler's success case reads mUser and not msg.obj.
			msg.obj = obj;
			LoginResponse.userInfo userInfo = temp.getUserInfo();
			// Copies the server profile into the shared User and, below, stores the login token
			// and token on the App too, so later requests can send them.
			mUser.setAge(userInfo.getAge());
			mUser.setGender(String.valueOf(userInfo.getSex()));
			mUser.setArea(userInfo.getArea());
			mUser.setCountry(userInfo.getCountry());
			mUser.setIconUrl(userInfo.getIconUrl());
			mUser.setIconUrlSmall(userInfo.getIconUrlSmall());
			mUser.setMail(userInfo.getMail());
			mUser.setUserID(userInfo.getUserId());
			mUser.setMediaId(userInfo.getMediaId());
			mUser.setNickname(userInfo.getNickName());
			mUser.setGender(String.valueOf(userInfo.getSex()));
			mUser.setUserToken(temp.getLoginToken());
			mUser.setMailMagazineAllow(userInfo.getMailMagazineAllow());
			((App) aty.getApplication()).setUserToken(temp.getLoginToken());
			((App) aty.getApplication()).setToken(temp.getToken());
		} else if ("mailAlreadyExists".equals(resultData)) {
			// Codes 3 and 5 have no case in mHandler, so they end up in its default branch with
			// the generic AE0005 toast, as 999 does.
			msg.what = 3;
		} else if ("mailNotExists".equals(resultData)) {
			msg.what = 4;
		} else if ("sendVerCodeError".equals(resultData)) {
			msg.what = 5;
		} else if ("CheckCodeTimeout".equals(resultData)) {
			msg.what = 6;
		} else if ("mailOrCodeError".equals(resultData)) {
			msg.what = 7;
		} else {
			msg.what = 999;
		}
		msg.sendToTarget();

	}

	@Override
	public void launchNoData() {
	}

	@Override
	public void launchDataError(ErrorInfo errorInfo) {
		// Any error is mapped to 999, so the loading view is dismissed and the generic toast is
		// shown.
		Message msg = mHandler.obtainMessage();
		msg.what = 999;
		msg.sendToTarget();
	}

	@Override
	protected void setContent() {
		mUser = User.getInstance();
		Intent intent = getIntent();
		if (intent != null) {
			// The mail extra is used both as mailAddress, for the tracker label, and as the user
			// ID.
			this.mailAddress = intent.getStringExtra("mail");
			mUser.setUserID(intent.getStringExtra("mail"));
			mUser.setPin(intent.getStringExtra("pin"));
			mUser.setUserPSW(intent.getStringExtra("psw"));
			this.isSendMailCheck = intent.getStringExtra("isSendMailCheck");
			this.mFrompage = getIntent().getStringExtra("from_page");
			mTargetId = intent.getStringExtra("targetId");
			mTargetType = intent.getStringExtra("targetType");
			mTargetNameJP = intent.getStringExtra("INTENT_EXTRA_NAME_TARGET_NAME_JP");
		}
		setContentView(R.layout.register_two_activity);
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	@Override
	protected void initData() {
		initTitleBarView();
		initGender();
		initAge();
		initRegister();
		// The only code that dismisses this dialog is the login handler.
		progressDialog = new ProgressDialog(this);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// Passes this activity as the IDataLaunch target, so results come back to launchData or
		// launchDataError; the field must be set before the register thread calls it.
		this.mUserRegisterLogic = new UserRegisterLogic(this);
	}

	private void initTitleBarView() {
		mTitleView.setBackButton();
		mTitleView.setTitle(getResources().getString(R.string.register_title));
	}

	private void initGender() {
		// Positions map to gender codes: 1 gives "1", 2 gives "2", and any other position, 0
		// included, gives null, which blocks registration.
		String[] gender = getResources().getStringArray(R.array.spinnergender);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, R.id.label, gender);
		mSpGender.setAdapter(adapter);
		mSpGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 1:
					mUser.setGender("1");
					break;
				case 2:
					mUser.setGender("2");
					break;

				default:
					mUser.setGender(null);
					break;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void initAge() {
		String[] age = getResources().getStringArray(R.array.spinnerage);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, R.id.label, age);
		mSpAge.setAdapter(adapter);
		mSpAge.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Age is stored as the spinner position itself, so position 0 stores 0 and fails
				// the age check, while the third entry stores 2.
				mUser.setAge(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void initRegister() {
		mBtnRegister2.setTextColor(getResources().getColor(
				android.R.color.white));
		// Checks gender, then age; only when both pass does it show the loading view, start the
		// worker thread and send the tracker event.
		mBtnRegister2.setOnClickListener((v) -> {
			//判断性别
			if (TextUtils.isEmpty(mUser.getGender())
					|| Integer.valueOf(mUser.getGender()) < 1) {
				Toast.makeText(
						RegisterTwoActivity.this,
						getResources().getString(
								R.string.resister_please_input_gender),
						Toast.LENGTH_LONG).show();
				return;
			}
			//判断年龄
			if (mUser.getAge() <= 0) {
				Toast.makeText(
						RegisterTwoActivity.this,
						getResources().getString(
								R.string.register_please_input_age),
						Toast.LENGTH_LONG).show();
				return;
			}

			// Built once, with the registration loading text, and shown only if it is not already
			// showing.
			if (mLoading == null) {
				mLoading = new LoadingView(RegisterTwoActivity.this);
				mLoading.setMessage(getResources().getString(
						R.string.register_loading));
			}
			if (!mLoading.isShowing()) {
				mLoading.show();
			}
			// Runs the register request off the UI thread with flag 0; the result reaches mHandler
			// through the IDataLaunch callbacks.
			new RegisterStartOrFindPsw(mUser, 0).start();
			// 邮箱新规事件Tracker
			trackerEvent("mailmember_newlogin2", "tap",
					mailAddress == null ? "" : mailAddress);
		});

	}

	/**
	 * Worker thread whose run calls exeRegistOrFindPSW with the given user and flag, with true as
	 * the third argument; its msg and request fields are not read in run.
	 */
	class RegisterStartOrFindPsw extends Thread {
		private int flag = -1;
		Message msg = mHandler.obtainMessage();
		private User user;
		UserRegisterOrFindPswRequest request;

		public RegisterStartOrFindPsw(User user, int flag) {
			this.user = user;
			this.flag = flag;
		}

		@Override
		public void run() {
			mUserRegisterLogic.exeRegistOrFindPSW(user, flag, true,
					isSendMailCheck);
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs there even when the message was sent from the worker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Runs before the switch, so every result code, errors included, removes the loading
			// view.
			if (mLoading != null) {
				if (mLoading.isShowing()) {
					mLoading.dismiss();
				}
			}
			super.handleMessage(msg);
			switch (msg.what) {
			// 注册或更改密码成功
			case 0:
				if (mUser == null) {
					showErrMsg();
					return;
				}
				// Persists the login ID, using the mail, and the user before any navigation, so
				// the next screen can read them.
				PropertyUtils.saveLoginUserID(RegisterTwoActivity.this,
						mUser.getMail());
				PropertyUtils.saveUserInfo(RegisterTwoActivity.this, mUser);
				// Reuses the incoming intent, so its extras (mail, pin, psw, from_page and the
				// rest) carry over to the next screen.
				fromIntent = getIntent() == null ? new Intent() : getIntent();
				// Routes by from_page: "comment_page" goes to CommentActivity, "VISITJAPAN_INFO"
				// goes to AttributeEditActivity, and anything else goes through
				// PremiumJumpLoginUtils.
				if ("comment_page".equals(mFrompage)) {
					fromIntent.setClass(RegisterTwoActivity.this,
							CommentActivity.class);
					fromIntent
							.putExtra(
									"targetId",
									mTargetId);
					fromIntent
							.putExtra(
									"targetType",
									mTargetType);
					if (mTargetNameJP != null) {
						fromIntent
								.putExtra(
										"INTENT_EXTRA_NAME_TARGET_NAME_JP",
										mTargetNameJP);
					}
					startActivity(fromIntent);
					finish();
					// Also closes the earlier screens of the flow, so pressing back does not
					// return to them.
					KJActivityManager.create().finishActivityclass(
							RegisterOrFindPswActivity.class);
					KJActivityManager.create().finishActivityclass(
							LoginActivity.class);
				} else if ("VISITJAPAN_INFO"
						.equals(mFrompage)) {
					fromIntent.setClass(RegisterTwoActivity.this,
							AttributeEditActivity.class);
					ActivityUtils.skipActivity(aty, fromIntent);
					finish();
					KJActivityManager.create().finishActivityclass(
							RegisterOrFindPswActivity.class);
					KJActivityManager.create().finishActivityclass(
							LoginActivity.class);
				} else {
					PropertyUtils.saveLoginUserID(RegisterTwoActivity.this,
							mUser.getMail());
					PropertyUtils
							.saveUserInfo(RegisterTwoActivity.this, mUser);
					PremiumJumpLoginUtils.exeJumpToActivity(getIntent(),
							RegisterTwoActivity.this);
					// -1 means the intent had no request code extra, so the whole flow is closed;
					// otherwise only this screen ends, returning requestCode as the result code.
					if (requestCode == -1) {
						finish();
						KJActivityManager.create().finishActivityclass(
								RegisterOrFindPswActivity.class);
						KJActivityManager.create().finishActivityclass(
								LoginActivity.class);
					} else {
						setResult(requestCode);
						finish();
					}
				}
				break;
			// 邮箱未注册
			case 4:
				Toast.makeText(RegisterTwoActivity.this,
						R.string.register_mail_not_exists, Toast.LENGTH_LONG)
						.show();
				break;
			// 验证码已在服务器端超时
			case 6:
				Toast.makeText(RegisterTwoActivity.this,
						R.string.register_CHECK_CODE_TIMEOUT, Toast.LENGTH_LONG)
						.show();
				break;
			// mail或验证码错误或已过期
			case 7:
				Toast.makeText(RegisterTwoActivity.this,
						R.string.register_MAIL_OR_CODE_ERROR,
						Toast.LENGTH_LONG).show();
				break;
			// Handles 3, 5 and 999, and any other code without a case of its own.
			default:
				Toast.makeText(RegisterTwoActivity.this,
						R.string.AE0005, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	private ProgressDialog progressDialog;

	/**
	 * 错误提示show
	 */
	private void showErrMsg() {
		// Posts the toast to the UI thread, so this can be called from any thread.
		runOnUiThread(() -> Toast.makeText(RegisterTwoActivity.this,
                getResources().getString(R.string.AE0005), Toast.LENGTH_LONG).show());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Login worker: builds a LoginRequest from the user and the App tokens, runs it synchronously
	 * and sends 0 on "success", 1 on "MailOrPwdlsError" and 999 on any exception.
	 */
	private class LoginStart extends Thread {
		private User user;
		/**
		 * Obtained when the thread object is built; run sends it exactly once, either after the
		 * response check or from the catch block.
		 */
		private Message msg = handler.obtainMessage();

		public LoginStart(User user) {
			this.user = user;
		}

		@Override
		public void run() {
			LoginRequest request = new LoginRequest();
			request.setUserID(user.getUserID());
			request.setUserPSW(user.getUserPSW());
			request.setOpenId(user.getOpenId());
			request.setUserType(user.getUserType());
			request.setToken(((App) aty.getApplication()).getToken());
			request.setLoginToken(((App) aty.getApplication()).getUserToken());
			try {
				LoginResponse response = DefaultHttpApiClient.getDefaulRestApiClient()
						.execute(request);
				// 检查服务器响应
				if (response == null
						|| TextUtils.isEmpty(response.getMsg())) {
					throw new SocketException();
				}
				if ("success".equals(response.getMsg())) {
					msg.what = 0;
					LoginResponse.userInfo userInfo = response.getUserInfo();
					// Copies the profile and tokens into the shared User and the App, as
					// launchData does.
					mUser.setAge(userInfo.getAge());
					mUser.setGender(String.valueOf(userInfo.getSex()));
					mUser.setArea(userInfo.getArea());
					mUser.setCountry(userInfo.getCountry());
					mUser.setIconUrl(userInfo.getIconUrl());
					mUser.setIconUrlSmall(userInfo.getIconUrlSmall());
					mUser.setMail(userInfo.getMail());
					mUser.setUserID(userInfo.getUserId());
					mUser.setMediaId(userInfo.getMediaId());
					mUser.setNickname(userInfo.getNickName());
					mUser.setUserID(userInfo.getUserId());
					mUser.setGender(String.valueOf(userInfo.getSex()));
					mUser.setUserToken(response.getLoginToken());
					mUser.setMailMagazineAllow(userInfo.getMailMagazineAllow());
					((App) aty.getApplication()).setUserToken(response
							.getLoginToken());
					((App) aty.getApplication()).setToken(response.getToken());
				} else if ("MailOrPwdlsError".equals(response.getMsg())) {
					msg.what = 1;
				}
				msg.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = 999;
				msg.sendToTarget();
			}
		}
	}

	/**
	 * Handles LoginStart results: dismisses progressDialog, then routes success by from_page in
	 * the same way as mHandler, but without the request-code branch.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			switch (msg.what) {
			case 0:
				if (mUser == null) {
					showErrMsg();
					return;
				}
				PropertyUtils.saveLoginUserID(RegisterTwoActivity.this,
						mUser.getMail());
				PropertyUtils.saveUserInfo(RegisterTwoActivity.this, mUser);
				fromIntent = getIntent() == null ? new Intent() : getIntent();
				// With no from_page, this screen and the earlier register and login screens are
				// simply closed.
				if (TextUtils.isEmpty(mFrompage)) {
					finish();
					KJActivityManager.create().finishActivityclass(
							RegisterOrFindPswActivity.class);
					KJActivityManager.create().finishActivityclass(
							LoginActivity.class);
				} else if ("comment_page".equals(mFrompage)) {
					fromIntent.setClass(RegisterTwoActivity.this,
							CommentActivity.class);
					fromIntent
							.putExtra(
									"targetId",
									mTargetId);
					fromIntent
							.putExtra(
									"targetType",
									mTargetType);
					if (mTargetNameJP != null) {
						fromIntent
								.putExtra(
										"INTENT_EXTRA_NAME_TARGET_NAME_JP",
										mTargetNameJP);
					}
					startActivity(fromIntent);
					// On this route and the VISITJAPAN_INFO route, only this screen is finished;
					// the earlier screens are left open.
					finish();
				} else if ("VISITJAPAN_INFO"
						.equals(mFrompage)) {
					fromIntent.setClass(RegisterTwoActivity.this,
							AttributeEditActivity.class);
					ActivityUtils.skipActivity(aty, fromIntent);
					finish();
				} else {
					PropertyUtils.saveLoginUserID(RegisterTwoActivity.this,
							mUser.getMail());
					PropertyUtils
							.saveUserInfo(RegisterTwoActivity.this, mUser);
					PremiumJumpLoginUtils.exeJumpToActivity(getIntent(),
							RegisterTwoActivity.this);
					finish();
				}
				break;
			case 1:
				Toast.makeText(RegisterTwoActivity.this,
						R.string.login_mail_or_psw_err, Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				ToastUtil.showToast(RegisterTwoActivity.this,
						R.string.login_failure_by_other_platform);
				break;
			default:
				Toast.makeText(RegisterTwoActivity.this,
						R.string.AE0005, Toast.LENGTH_LONG).show();
				break;
			}
		};
	};
}
