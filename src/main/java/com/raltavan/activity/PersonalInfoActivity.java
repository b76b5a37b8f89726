/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, age band, residence,
 * mail-magazine opt-in, password change and logout. initData loads the stored user, shows the
 * loading view and starts GetPropertyMst, a background thread that fetches the country and area
 * lists; its success message to mHandler fills the labels, using those lists to turn codes into
 * names. Nickname, gender, age and residence are edited in other activities started for a result,
 * and onActivityResult reads their extras back into the labels. A new avatar comes from the
 * gallery or camera, passes through the PHOTOCROP branch, which decodes `uri`, saves a JPEG and
 * uploads it on an UploadImage thread. Each network call runs on its own Thread and reports back
 * through a Handler or runOnUiThread, and every outcome dismisses the loading view.
 */
package com.raltavan.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.FileProvider;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.raltavan.R;
import com.raltavan.adapter.utils.AsyncImageLoader;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.FileItem;
import com.raltavan.api.model.AddArea;
import com.raltavan.api.model.Country;
import com.raltavan.api.model.User;
import com.raltavan.api.request.ExitRequest;
import com.raltavan.api.request.GetPropertyMstRequest;
import com.raltavan.api.request.UpdateMyDetailRequest;
import com.raltavan.api.request.UploadImageRequest;
import com.raltavan.api.response.ExitResponse;
import com.raltavan.api.response.GetPropertyMstResponse;
import com.raltavan.api.response.LoginResponse;
import com.raltavan.api.response.UpdateMyDetailResponse;
import com.raltavan.api.response.UploadImageResponse;
import com.raltavan.app.App;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Logger;
import com.raltavan.utils.PermissionDialogUtils;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ToastUtil;
import com.raltavan.utils.ToastUtils;
import com.raltavan.view.imageView.RoundImageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.SocketException;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import permission.util.PermissionsUtil;

/**
 *
 * @description 修改个人信息Activity
 */
public class PersonalInfoActivity extends RaltavanBaseActivity {

	/**
	 * Extra keys read from result intents in the EDIT_PERSONAL_INFO branch of onActivityResult.
	 */
	public final static String COUNTRY = "country";
	public final static String AREA = "area";
	public final static String NICKNAME = "NickName";
	public final static String ICONURL = "iconUrl";
	public final static String AGE = "age";
	public final static String GENDER = "gender";

	//上传图片请求码
	private static final int CHANGE_PHOTO_FROM_PHOTO = 2;
	private static final int CHANGE_PHOTO_FROM_CAMERA = 3;
	/**
	 * PHOTOCROP is never sent to another activity; onActivityResult calls itself with it after a
	 * gallery pick or camera shot, so both sources share one decode-save-upload path.
	 */
	private static final int PHOTOCROP = 4;
	/**
	 * Used both as the expected server response code (0) in Exit and GetPropertyMst and as the
	 * Message.what for the property-loaded case in mHandler.
	 */
	private static final int GETPROPERTY_SUCCESS = 0;
	/**
	 * Only users whose type equals this value see the mail-magazine toggle.
	 */
	private final String KEY_USER_TYPE_MAIL = "1";
	private LoadingView loading;
	private User mUser;
	private Animation mShowAnim, mDisappearAnim;
	// 国家名未取得时
	public static final String ARE_OR_COUNTRY_CODE_NULL = " ";
	private AsyncImageLoader asyncImageLoader;
	private List<Country> countries;
	private List<AddArea> addAreas;
	private App appData = null;

	/**
	 * Same value as UPDATE_SUCCESS (both 1), so mHandler handles an upload success in its
	 * UPDATE_SUCCESS branch.
	 */
	private static final int UPLOADIMAGE_SUCCESS = 1;

	// 退出登录时需要取消授权的第三方平台
	private final String[] platforms = {SinaWeibo.NAME, Wechat.NAME, QQ.NAME, GooglePlus.NAME, Facebook.NAME};


	@BindView(id = R.id.personal_nickname)
	private RelativeLayout personalNickname;

	@BindView(id = R.id.bv_personal_title)
	private TitleBarView personalTitle;

	@BindView(id = R.id.personal_gender)
	private RelativeLayout personalGender;

	@BindView(id = R.id.personal_age)
	private RelativeLayout personalAge;

	@BindView(id = R.id.personal_changepwd)
	private RelativeLayout personalChangepwd;

	@BindView(id = R.id.personal_residence)
	private RelativeLayout personalResidence;

	@BindView(id = R.id.personal_del_account)
	private TextView personalDelAccount;

	@BindView(id = R.id.personalinfopanel)
	private LinearLayout personalinfopanel;

	@BindView(id = R.id.avatarView)
	private RoundImageView avatarView;

	@BindView(id = R.id.personal_nickname_tv)
	private TextView tv_personalNickname;

	@BindView(id = R.id.personal_gender_tv)
	private TextView tv_personalGender;

	@BindView(id = R.id.personal_age_tv)
	private TextView tv_personalAge;

	@BindView(id = R.id.personal_residence_tv)
	private TextView tv_personalResidence;

	@BindView(id = R.id.toggle_button)
	private ToggleButton toggle_button;

	/**
	 * 拍照返回的uri
	 */
	private Uri uri = null;

	/**
	 * Output target handed to the crop intent in startImageCrop.
	 */
	private Uri uritempFile;

	/**
	 * 头像保存路径
	 */
	private final String avatarImagePath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/japan-i/images/avatar";
	/**
	 * Path returned by saveBitmap for the last picked image, which is uploaded immediately
	 * afterwards.
	 */
	private String cacheImagePath;

	// 年龄COD 1-17岁以下 2-18岁以上20岁以下;3-21岁以上24岁以下;4-25岁以上29岁以下;5-30岁以上34岁以下;
	// 6-35岁以上39岁以下；7-40岁以上44岁以下；8-45岁以上49岁以下；9-50岁以上54岁以下；10-55岁以上59岁以下；
	// 11-60岁以上64岁以下；12-65岁以上
	private HashMap ageMap = new HashMap();

	/**
	 * Keys are CODE_NULL, GENDER_CODE_MALE and GENDER_CODE_FOMALE; any other gender is first
	 * mapped to CODE_NULL by checkGenderCode, so lookups never miss.
	 */
	private HashMap genderMap = new HashMap();

	/**
	 * Bounds of the valid age codes; checkAgeCode treats anything outside 1..12 as unknown, which
	 * is then shown with the CODE_NULL label.
	 */
	private static final int AGE_CODE_MIN = 1;

	private static final int AGE_CODE_MAX = 12;

	/**
	 * Shared key 0 in ageMap and genderMap for the unknown placeholder label.
	 */
	private static final int CODE_NULL = 0;

	private static final int GENDER_CODE_MALE = 1;

	private static final int GENDER_CODE_FOMALE = 2;

	@Override
	protected void changeFragment(BaseFragment targetFragmen) {

	}

	/**
	 * Matches request code 1 used for the nickname, gender, age and residence screens, so all four
	 * share one result branch.
	 */
	private static final int EDIT_PERSONAL_INFO = 1;
	private KJBitmap kjBitmap;

	@Override
	protected void setContent() {

		setContentView(R.layout.personal_info_layout);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// Created here because initData shows it right after.
		loading=new LoadingView(aty);
	}

	@Override
	protected void initData() {
		super.initData();
		kjBitmap = CommonUtil.makeKJBitmap(this);

		initListener();
		initAgeMap();
		initGenderMap();
		asyncImageLoader = new AsyncImageLoader();
		mUser = User.getInstance();
		// Replaces the singleton with the copy saved by PropertyUtils; this may be null, so the
		// code below checks before using it.
		mUser = PropertyUtils.getUserInfo(aty);
		if (mUser != null){
			if(!TextUtils.isEmpty(mUser.getIconUrl())){
				kjBitmap.display(avatarView, mUser.getIconUrl(), BitmapFactory.decodeResource(getResources(), R.drawable.ic_avatar), false);
			}
		}
		personalTitle.setTitle(getResources().getString(
				R.string.personal_info_tittle));
		personalTitle.setBackButton();
		mShowAnim = AnimationUtils.loadAnimation(this,R.anim.feed_panel);
		mDisappearAnim = AnimationUtils.loadAnimation(this,R.anim.feed_panel_disapear);

		// Stays shown until GetPropertyMst posts success or its catch dismisses it.
		if(!aty.isFinishing()&&!loading.isShowing()){
			loading.show();
		}
		// The toggle row and its divider are hidden when there is no stored user or the user type
		// is not the mail type.
		if (mUser==null || !KEY_USER_TYPE_MAIL.equals(mUser.getUserType())) {
			View view_toggle = (View) findViewById(R.id.view_toggle);
			RelativeLayout rl_toggle = (RelativeLayout) findViewById(R.id.rl_toggle);
			view_toggle.setVisibility(View.GONE);
			rl_toggle.setVisibility(View.GONE);
		}else {

			// Checked unless the stored flag is empty or "0"; e.g. "1" shows checked.
			toggle_button.setChecked(!TextUtils.isEmpty(mUser.getMailMagazineAllow())
					&&!mUser.getMailMagazineAllow().equals("0"));
			toggle_button.setOnCheckedChangeListener((toggle_button, checked) -> {
				if(!aty.isFinishing()&&!loading.isShowing()){
					loading.show();
				}
				// Each change sends "1" or "0" on a new thread; the result is reported through
				// handler or the catch's toast.
				new submitUserForMailMagazineAllow(checked ? "1" : "0").start();

			});
		}

		// Started last, after mUser is set, because its success message makes mHandler read mUser.
		new GetPropertyMst().start();
	}

	private void initListener() {
		personalNickname.setOnClickListener(this);
		personalGender.setOnClickListener(this);
		personalAge.setOnClickListener(this);
		personalDelAccount.setOnClickListener(this);
		personalChangepwd.setOnClickListener(this);
		personalResidence.setOnClickListener(this);
	}

	/**
	 * Fills the code-to-label table; e.g. age code 4 is shown as "25-29" and 12 as "65~".
	 */
	private void initAgeMap() {
		// age值 1-17岁以下 2-18岁以上20岁以下;3-21岁以上24岁以下;4-25岁以上29岁以下;5-30岁以上34岁以下;
		// 6-35岁以上39岁以下；7-40岁以上44岁以下；8-45岁以上49岁以下；9-50岁以上54岁以下；10-55岁以上59岁以下；
		// 11-60岁以上64岁以下；12-65岁以上
		ageMap.put(CODE_NULL, "暂无");
		ageMap.put(1, "~17");
		ageMap.put(2, "18-20");
		ageMap.put(3, "21-24");
		ageMap.put(4, "25-29");
		ageMap.put(5, "30-34");
		ageMap.put(6, "35-39");
		ageMap.put(7, "40-44");
		ageMap.put(8, "45-49");
		ageMap.put(9, "50-54");
		ageMap.put(10, "55-59");
		ageMap.put(11, "60-64");
		ageMap.put(12, "65~");
	}

	private void initGenderMap() {
		genderMap.put(CODE_NULL, "暂无");
		genderMap.put(GENDER_CODE_MALE, "男");
		genderMap.put(GENDER_CODE_FOMALE, "女");
	}




	/**
	 * 请求图片裁切
	 *
	 * @param uri
	 * @param requestCode
	 */
	private void startImageCrop(Uri uri, int requestCode) {
		// Asks a crop activity for a 1:1, 400x400 JPEG written to avatar_temp.jpg on external
		// storage, returning under the given request code.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		intent.putExtra("scale", true);

		if (Build.VERSION.SDK_INT >= 24) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			File file = new File(Environment.getExternalStorageDirectory().getPath()+"/avatar_temp.jpg");
			if(!file.exists()){
				try{
					file.createNewFile();
				}catch (IOException e){
					e.printStackTrace();
				}
			}
			uritempFile = FileProvider.getUriForFile(getApplicationContext(),getApplication().getPackageName() + ".provider", file);//通过FileProvider创建一个content类型的Uri
		} else{
			uritempFile=Uri.parse("file:///"+Environment.getExternalStorageDirectory().getPath()+"/avatar_temp.jpg");
		}

		intent.putExtra("output", uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

		}
		Log.d(PersonalInfoActivity.class.getSimpleName(),"[onConfigurationChanged]");
	}
	/**
	 * Calls the logout API; a 0 code posts LOGOUT_SUCCESS to mHandler, any other outcome throws so
	 * the catch shows the error toast and dismisses loading.
	 */
	class Exit extends Thread{

		@Override
		public void run() {
			super.run();
			try {
				ExitRequest exitRequest = new ExitRequest();
				ExitResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(exitRequest);
				if (response == null || response.getCode() != GETPROPERTY_SUCCESS) {
					// NoResult and all other failures end in the same catch; only the thrown type
					// differs.
					if(null != response && (response.getCode() == -1) && "NoResult".equals(response.getMsg())) {
						throw new Exception("NoResult");
					} else {
						throw new SocketException();
					}
				} else {
					Message msg = new Message();
					msg.what = LOGOUT_SUCCESS;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				runOnUiThread(() -> {
					new ToastUtils(aty).show(R.string.AE0005);
					if (loading!=null) {
						loading.dismiss();
					}
				});
				e.printStackTrace();
			}
		}


	}

	/**
	 * Asks for confirmation; the positive button shows loading and starts Exit, the negative
	 * button only closes the dialog.
	 */
	private void removeAccount() {
		String dialogInfo = aty.getString(R.string.dialog_info);// 字符串
		String logoutMsg = aty.getString(R.string.personalinfo_logout);// 字符串
		String dialogDelMsg = aty.getString(R.string.dialog_del_ok);// 字符串
		String dialogDelCancel = aty.getString(R.string.dialog_del_cancel);// 字符串

		new AlertDialog.Builder(aty).setTitle(dialogInfo)
				.setMessage(logoutMsg)
				.setPositiveButton(dialogDelMsg,
						(dialog, which) -> {
							if(!aty.isFinishing()&&!loading.isShowing()){
								loading.show();
							}
							new Exit().start();
						})
				.setNegativeButton(dialogDelCancel,
						(dialog, which) -> {

						}).create()
				.show();// 在按键响应事件中显示此对话框
	}
	// 退出登陆时，取消所有授权
	private void removeAllShareAuth() {
		// Revokes authorization only on platforms the SDK returns and whose authorization is still
		// valid.
		for (String platformName : platforms) {
			Platform thridPlatform = ShareSDK.getPlatform(platformName);
			if (null != thridPlatform) {
				if (thridPlatform.isAuthValid()) {
					thridPlatform.removeAccount(true);
				}
			}
		}
	}

	// 获取国家名
	private String getCountryName(int code) {
		// Returns a single space when the code is not in the list or countries is not loaded yet.
		for (int i = 0; countries != null && i < countries.size(); i++) {
			if (countries.get(i).getCode() == code) {
				return countries.get(i).getCodeName();
			}
		}
		return ARE_OR_COUNTRY_CODE_NULL;
	}

	// 获取地区名
	private String getAreaName(int areaid) {
		// Same fallback as the country lookup, also when addAreas is not loaded yet.
		for (int i = 0; addAreas != null && i < addAreas.size(); i++) {
			if (addAreas.get(i).getAreaId() == areaid) {
				return addAreas.get(i).getAreaName();
			}
		}
		return ARE_OR_COUNTRY_CODE_NULL;
	}

	/**
	 * Fetches country and area lists; they are written on this thread and read on the UI thread
	 * only after the message posted below arrives.
	 */
	private class GetPropertyMst extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				GetPropertyMstRequest request = new GetPropertyMstRequest();
				GetPropertyMstResponse response = DefaultHttpApiClient
						.getDefaulRestApiClient().execute(request);
				Log.e("", response + "");
				if (null != response
						&& response.getCode() == GETPROPERTY_SUCCESS) {
					// These fields feed getCountryName, getAreaName and the residence picker in
					// onClick.
					countries = response.getAdds();
					addAreas = response.getAddAreas();
					Message msg = new Message();
					// 0 is GETPROPERTY_SUCCESS, handled by mHandler.
					msg.what = 0;
					mHandler.sendMessage(msg);
				} else if (null != response
						&& (response.getCode() == -1)
						&& "NoResult".equals(response.getMsg())) {
					throw new Exception("NoResult");
				} else {
					throw new SocketException();
				}
			} catch (Exception e) {
				runOnUiThread(() -> {
					if (loading!=null) {
						loading.dismiss();
					}
					new ToastUtils(aty).show(R.string.AE0005);
				});
				e.printStackTrace();
			}
		}

	}

	/**
	 * Shows the photo-source panel with the slide-in animation.
	 */
	public void changePhoto(View v) {
		personalinfopanel.setVisibility(View.VISIBLE);
		personalinfopanel.startAnimation(mShowAnim);
	}

	/**
	 * 关闭显示的panel
	 *
	 * @param v
	 */
	public void closePanel(View v) {
		// Only hides a visible panel, so the disappear animation never plays on an already hidden
		// one.
		if(personalinfopanel.isShown()){
			personalinfopanel.setVisibility(View.GONE);
			personalinfopanel.startAnimation(mDisappearAnim);
		}

	}

	/**
	 * 相机
	 *
	 * @param v
	 */
	public void cameraOpen(View v) {

		// Uses request code 0; when this returns false the camera is opened later from
		// onRequestPermissionsResult, which handles that code.
		if (PermissionsUtil.checkSelfPermission(this, Manifest.permission.CAMERA, 0)){
			jump2Camera();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 0 is handled; a denial shows the permission explanation dialog instead
		// of opening the camera.
		if (requestCode == 0 && grantResults.length > 0) {
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {//判断授权结果
				PermissionDialogUtils.showCameraPermissionDialog(this,getResources().getString(R.string.permission_external_storage_camera));
			} else {
				jump2Camera();
			}
		}
	}

	/**
	 * 执行跳转相机操作
	 */
	private void jump2Camera() {
		// The photo is written to temp.jpg; the URI is kept in `uri` so the PHOTOCROP branch can
		// read it back, as the camera result carries no data URI here.
		try {
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			if (Build.VERSION.SDK_INT >= 24) {
				File file = new File(Environment.getExternalStorageDirectory().getPath()+"/temp.jpg");
				if(!file.exists()){
					file.createNewFile();
				}
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				uri = FileProvider.getUriForFile(getApplicationContext(),getApplication().getPackageName() + ".provider", file);//通过FileProvider创建一个content类型的Uri
			} else{
				// Before API 24 a plain file URI is used.
				uri = Uri.parse("file:///sdcard/temp.jpg");
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, CHANGE_PHOTO_FROM_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开相册
	 *
	 * @param v
	 */
	public void photoOpen(View v) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, CHANGE_PHOTO_FROM_PHOTO);
	}

	/**
	 * Writes the bitmap as JPEG at quality 30 into avatarImagePath, creating the folder if needed;
	 * returns "" if the stream cannot be opened.
	 */
	public String saveBitmap(Bitmap bmp) {
		File dirFile = new File(avatarImagePath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		// Millisecond timestamp name, so each save creates a new file rather than overwriting the
		// last.
		String filename = String.valueOf(System.currentTimeMillis()) + ".jpg";
		File myCaptureFile = new File(dirFile, filename);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(myCaptureFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return "";
		}
		bmp.compress(Bitmap.CompressFormat.JPEG, 30, fos);
		try {
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return myCaptureFile.getPath();
	}

	/**
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (Activity.RESULT_OK != resultCode) {
			return;
		}else{
			// Request code 0 comes from the password screen.
			if (0 == requestCode) {
				ToastUtil.showToast(aty,
						getString(R.string.personal_changePWD_success));
			} else if (EDIT_PERSONAL_INFO == requestCode) {
				String nickname = data.getStringExtra(NICKNAME);
				// Missing extras default to -1, which fails the gender and age checks and is shown
				// with the CODE_NULL label; country -1 makes getCountryName return the single
				// space.
				int age = data.getIntExtra(AGE, -1);
				int gender = data.getIntExtra(GENDER, -1);
				int country = data.getIntExtra(COUNTRY, -1);
				int area = data.getIntExtra(AREA, -1);
				String iconUrl = data.getStringExtra(ICONURL);
				if(!TextUtils.isEmpty(iconUrl)){
					kjBitmap.display(avatarView, iconUrl, BitmapFactory.decodeResource(getResources(), R.drawable.ic_avatar), false);
				}

				// checkGenderCode returns true for invalid codes; e.g. gender -1 becomes
				// CODE_NULL.
				if (checkGenderCode(gender)) {
					gender = CODE_NULL;
				}
				if (checkAgeCode(age)) {
					age = CODE_NULL;
				}
				// e.g. age 12 is valid, so the label is "65~"; age 13 is replaced by CODE_NULL
				// first.
				tv_personalAge.setText(ageMap.get(age).toString());
				tv_personalGender.setText(genderMap.get(gender).toString());
				tv_personalNickname.setText(nickname);
				// Countries 3 and 4 are shown without an area name, the same rule mHandler
				// applies.
				if (country == 3 || country == 4){
					tv_personalResidence.setText(String.format("%s", getCountryName(country)));
				}else{
					tv_personalResidence.setText(String.format("%s %s", getCountryName(country), getAreaName(area)));
				}
			} else if (CHANGE_PHOTO_FROM_PHOTO == requestCode) {//CHANGE_PHOTO_FROM_PHOTO
				// The picked image's URI replaces `uri`, then re-entry with PHOTOCROP follows the
				// same path as a camera shot.
				if (data.getData() != null ) {
					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						// Checked before saving because saveBitmap writes to external storage.
						Toast.makeText(PersonalInfoActivity.this,"SD卡不可用", Toast.LENGTH_SHORT).show();
						return;
					}
					uri = data.getData();
					onActivityResult(PHOTOCROP, resultCode, data);
				} else {
					Toast.makeText(this, getString(R.string.personal_select_photo_err), Toast.LENGTH_SHORT).show();
				}
			} else if (CHANGE_PHOTO_FROM_CAMERA == requestCode) {//CHANGE_PHOTO_FROM_CAMERA
				Log.e(PersonalInfoActivity.class.getSimpleName(),"[CHANGE_PHOTO_FROM_CAMERA == requestCode]");
				// The photo is already in the file behind `uri`, set by jump2Camera.
				onActivityResult(PHOTOCROP, resultCode, data);

			} else if (PHOTOCROP == requestCode) {//PHOTOCROP
				try {
					// Decodes the full image from `uri`; a null bitmap means the data was not a
					// readable image.
					Bitmap cameraBitmap = BitmapFactory
							.decodeStream(getContentResolver()
									.openInputStream(uri));// 将文件流转换成Bitmap
					if (cameraBitmap == null) {
						Toast.makeText(this, getString(R.string.personal_select_photo_err), Toast.LENGTH_SHORT).show();
						return;
					}
					// The saved JPEG, not the original, is uploaded.
					cacheImagePath = saveBitmap(cameraBitmap);
					File file = new File(cacheImagePath);
					commitPhoto(new FileItem(file));
					// The panel is hidden once the upload has been started.
					personalinfopanel.setVisibility(View.GONE);
					personalinfopanel.startAnimation(mDisappearAnim);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * 提交图片
	 *
	 * @param fileItem
	 */
	public void commitPhoto(FileItem fileItem) {
		// Loading is shown only if the activity is alive and it is not already showing;
		// UploadImage or its catch dismisses it.
		if(!aty.isFinishing()&&!loading.isShowing()){
			loading.show();
		}
		new UploadImage(fileItem).start();
	}

	private static final int UPDATE_SUCCESS = 1;

	private static final int LOGOUT_SUCCESS = 2;

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.personal_nickname:
					// Nickname, gender and age use request code 1, so their results land in the
					// EDIT_PERSONAL_INFO branch.
					ActivityUtils.skipActivityForResult(aty,
							PersonalInfoEditNickNameActivity.class, 1);
					break;
				case R.id.personal_gender:
					ActivityUtils.skipActivityForResult(aty,
							GenderCheckActivity.class, 1);
					break;

				case R.id.personal_age:
					ActivityUtils.skipActivityForResult(aty,
							AgeCheckActivity.class, 1);
					break;

				case R.id.personal_residence:
					// The picker needs the lists loaded by GetPropertyMst; before they arrive, or
					// if they came back empty, only the error toast is shown.
					if(null == countries || countries.isEmpty()) {
						new ToastUtils(aty).show(R.string.AE0005);
						break;
					}
					Intent intent = new Intent(PersonalInfoActivity.this,
							PersonalInfoEditResidenceProvincesActivity.class);
					// Both lists are passed as Serializable extras.
					intent.putExtra("countries", (Serializable) countries);
					intent.putExtra("addAreas", (Serializable) addAreas);
					// Same request code 1 as the other profile editors.
					startActivityForResult(intent, 1);
				aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);// 跳转效果
				break;
			case R.id.personal_changepwd: {
				ActivityUtils.skipActivityForResult(aty,
						PersonalInfoEditPasswordActivity.class, 0);
				break;
			}
			case R.id.personal_del_account: {
				removeAccount();
				break;
			}
			default:
				break;
		}


	}catch(Exception e){
		// Any exception while handling a click logs its message and shows the generic error toast.
		Logger.e(e.getMessage());
		new ToastUtils(aty).show(R.string.AE0005);
	}
}

	/**
	 * Used only by submitUserForMailMagazineAllow; its one case just dismisses the loading view.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case UPDATE_SUCCESS:
					if(loading!=null){
						loading.dismiss();
					}
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Receives property-loaded, update/upload and logout messages from the worker threads.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case GETPROPERTY_SUCCESS: {
					try {
						// Any exception below, such as a null mUser or a non-numeric gender or
						// country, jumps to the catch and leaves the remaining labels unchanged.
						if (loading != null) {
							loading.dismiss();
						}
						tv_personalNickname.setText(mUser.getNickname());
						int gender = Integer.parseInt(mUser.getGender());
						if (checkGenderCode(gender)) {
							gender = CODE_NULL;
						}
						int age = mUser.getAge();
						if (checkAgeCode(age)) {
							age = CODE_NULL;
						}
						tv_personalGender.setText(genderMap.get(gender)
								.toString());
						tv_personalAge.setText(ageMap.get(age).toString());
						String country = mUser.getCountry();
						// An empty country clears the residence label.
						if ( country.isEmpty()){
							tv_personalResidence.setText("");
						}
						else{
							// 国家代码为3、4时不显示地区名
							if (Integer.parseInt(country) == 3
									|| Integer.parseInt(country) == 4) {
								tv_personalResidence.setText(String.format("%s",getCountryName(Integer.parseInt(country))));
							} else {
								// The area string is parsed only for countries other than 3 and 4.
								tv_personalResidence.setText(String.format("%s %s", getCountryName(Integer.parseInt(country)), getAreaName(Integer.parseInt(mUser.getArea()))));
							}
						}

					} catch (Exception e) {
						new ToastUtils(aty).show(R.string.AE0005);
					}

					break;
				}
				case UPDATE_SUCCESS: {
					// The upload thread stores the new icon URL in mUser before posting, so this
					// shows the new avatar.
					if(mUser!=null&&!TextUtils.isEmpty(mUser.getIconUrl())){
						kjBitmap.display(avatarView, mUser.getIconUrl(), BitmapFactory.decodeResource(getResources(), R.drawable.ic_avatar), false);
					}
					if(loading!=null){
						loading.dismiss();
					}
					break;
				}
				// Revokes third-party authorization, clears the stored user, empties the user
				// token, records the logout page, then closes this screen.
				case LOGOUT_SUCCESS: {
					if(loading!=null){
						loading.dismiss();
					}
					removeAllShareAuth();
					PropertyUtils.clearUserInfo(aty);
					appData = (App) getApplication();
					appData.setUserToken("");
					tracker("/Mypage/Logout/");
					finish();
					break;
				}

			}
		}

	};

	@Override
	public void onStart() {
		super.onStart();
		// Sends the page view with an empty custom-dimension map.
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		trackerCustomDimension("/User-Edit/", map);
	}

	/**
	 * Uploads the file with the app token and user ID; on code 0 the returned icon URL is set on
	 * mUser and saved before the success message is posted.
	 */
	private class UploadImage extends Thread{
		private FileItem fileitem;

		public UploadImage(FileItem fileitem) {
			super();
			this.fileitem = fileitem;
		}

		@Override
		public void run() {
			super.run();
			try {
				appData = (App) getApplication();
				UploadImageRequest changePhotoRequest = new UploadImageRequest();
				changePhotoRequest.setToken(appData.getToken());
				changePhotoRequest.setUserId(mUser.getUserID());
				changePhotoRequest.setFile(this.fileitem);
				UploadImageResponse response = DefaultHttpApiClient
						.getDefaulRestApiClient().execute(
								changePhotoRequest);
				if (response != null
						&& response.getCode() == 0) {
					LoginResponse.userInfo user = response.getUserInfo();
					mUser.setIconUrl(user.getIconUrl());
					PropertyUtils.saveUserInfo(aty, mUser);
					Message msg = new Message();
					msg.what = UPLOADIMAGE_SUCCESS;
					mHandler.sendMessage(msg);

				} else if (null != response
						&& (response.getCode() == -1)
						&& "NoResult".equals(response.getMsg())) {
					throw new Exception("NoResult");
				} else if (null != response
						&& (response.getCode() == -1)
						&& "nickNameAlreadyExists".equals(response.getMsg())) {
					// A nickname conflict shows its own toast and then takes the generic failure
					// path as well.
					ToastUtil.showToast(aty,
							getString(R.string.personal_changenickname_equal));
					throw new SocketException();
				} else {
					throw new SocketException();
				}
			} catch (Exception e) {
				runOnUiThread(() -> {
					new ToastUtils(aty).show(R.string.AE0005);
					if (loading != null) {
						loading.dismiss();
					}
				});
				e.printStackTrace();
			}
		}

	}

	/**
	 * Sends the mail-magazine flag; on code 0 copies the returned profile into mUser, saves it and
	 * posts UPDATE_SUCCESS to handler.
	 */
	private class submitUserForMailMagazineAllow extends Thread{
		String isMailAllow;
		submitUserForMailMagazineAllow (String isMailAllow){
			this.isMailAllow = isMailAllow;
		}
		@Override
		public void run() {
			try {
				appData = (App) getApplication();
				mUser = User.getInstance();
				// Reloads the stored user so the request uses its current user ID.
				mUser = PropertyUtils.getUserInfo(aty);
				UpdateMyDetailRequest request = new UpdateMyDetailRequest();
				request.setToken(appData.getToken());
				request.setUserId(mUser.getUserID());
				request.setLoginToken(appData.getUserToken());
				request.setMailMagazineAllow(isMailAllow);
				UpdateMyDetailResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
				if (null != response
						&& response.getCode() == 0) {
					if (null != response.getUserInfo()) {
						UpdateMyDetailResponse.UserInfo ui = response.getUserInfo();
						mUser.setNickname(ui.getNickName());
						mUser.setAge(ui.getAge());
						mUser.setGender(String.valueOf(ui.getSex()));
						mUser.setIconUrl(ui.getIconUrl());
						mUser.setCountry(String.valueOf(ui.getCountry()));
						mUser.setArea(String.valueOf(ui.getArea()));
						// The sent flag is stored directly, since the copied response fields above
						// do not include it.
						mUser.setMailMagazineAllow(isMailAllow);
						PropertyUtils.saveUserInfo(aty, mUser);
					}
					Message m = new Message();
					m.what = UPDATE_SUCCESS;
					handler.sendMessage(m);
				} else if (null != response
						&& (response.getCode() == -1)
						&& "NoResult".equals(response.getMsg())){
					throw new Exception("NoResult");
				} else {
					throw new SocketException();
				}
			} catch (Exception e) {
				e.printStackTrace();
				runOnUiThread(() -> {
					new ToastUtils(aty).show(R.string.AE0005);
					if (loading!=null) {
						loading.dismiss();
					}
				});

			}
		}

	}


	/**
	 * 检查age代码是否在1~12
	 * @param age
	 * @return true 不在 false  在
	 */
	private boolean checkAgeCode(int age) {
		// Returns true when age is outside AGE_CODE_MIN..AGE_CODE_MAX; e.g. 0 or 13 give true, 5
		// gives false.
		boolean flag = true;

		for (int i = AGE_CODE_MIN; i <= AGE_CODE_MAX; i++) {
			if (age == i) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	private boolean checkGenderCode(int gender) {
		// Returns true for any code other than 1 or 2, including CODE_NULL itself.
		boolean flag = false;
		if (gender != GENDER_CODE_MALE && gender != GENDER_CODE_FOMALE) {
			flag = true;
		}
		return flag;
	}

}
