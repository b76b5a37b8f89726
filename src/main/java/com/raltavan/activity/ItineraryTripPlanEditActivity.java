/*
 * Edits one trip on a single screen. It loads a Trip from the launching intent, or starts a new
 * one with one empty day, and gives it to ItineraryTripPlanEditAdapter for display. It then
 * changes that trip in response to adapter callbacks, drag-and-drop, date picking, cover photo
 * selection and deletion, setting the change flag to 1 and refreshing the adapter after each edit.
 * Cover images come back through startActivityForResult and are scaled, rotated and recompressed
 * on a worker thread before being set on the trip on the UI thread. Saving checks the trip,
 * derives its summary fields, writes it to the local database and returns it with result code 2,
 * while deletion targets local storage, the server or both.
 */
package com.raltavan.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvora.android.framework.convenient.screen.ScreenUtils;
import com.raltavan.R;
import com.raltavan.adapter.ItineraryTripPlanEditAdapter;
import com.raltavan.api.model.CategoryInfo;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.PopularAreaModel;
import com.raltavan.api.model.Trip;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.utils.ToastUtil;
import com.raltavan.view.swipeRecyclerView.OnItemMoveListener;
import com.raltavan.view.swipeRecyclerView.SwipeMenuRecyclerView;
import com.raltavan.views.ItinerarySaveDialog;
import com.raltavan.views.linkagemenu.AreaLinkageMenuPopupWindow;
import com.raltavan.views.linkagemenu.listener.OnAreaMenuSelectListener;
import com.raltavan.views.perpetualcalendarview.PerpetualCalendarActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.core.Arrays;

import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.FileUtils;

import permission.util.PermissionsUtil;

/**
 * Public methods that take a single View have the signature Android uses for click handlers
 * declared in layouts.
 */
public class ItineraryTripPlanEditActivity extends RaltavanBaseActivity {

    /**
     * Prefix to which a MediaStore row _ID is appended in getImageContentUri to build a content
     * Uri.
     */
    private static final String IMAGE_URI = "content://media/external/images/media/";
    /**
     * Request codes for gallery and camera results; the calendar uses the literal 99 in
     * onClickDate.
     */
    private static final int CHANGE_PHOTO_FROM_PHOTO = 1;   //修改照片
    private static final int CHANGE_PHOTO_FROM_CAMERA = 2;   //修改拍照
    /**
     * Projection for getImageContentUri, which reads index 1 (DATA) and index 3 (_ID) by position,
     * so the order of these entries matters.
     */
    private static final String[] STORE_IMAGES = {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.LONGITUDE,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };

    /**
     * onClickAddDay refuses to add a day once the list already holds this many days.
     */
    private final static int MAX_ADD_DAY = 60;
    /**
     * Folder under the external storage root for camera captures and copied gallery images;
     * saveBitmap builds the same folder segment by segment.
     */
    private final String IMAGE_LOCAL_PATH = "/Raltavan/Image/Trip/day/cover/";

    /**
     * Assigned only in onClickDate; the request-99 branch of onActivityResult writes the chosen
     * date into it.
     */
    private TextView mTvGoDate;
    public ImageView mIvPhoto;

    private SwipeMenuRecyclerView mRvList;
    private ItineraryTripPlanEditAdapter mAdapter;


    /**
     * Looked up in onClickChangePhoto, so closePanel, cameraOpen and photoOpen expect that
     * callback to have run first.
     */
    private LinearLayout mLinearLayoutPhotosPanel;// 拍照面板

    /**
     * Shared with the adapter; reassigned from mAdapter.getTrip() before saving and before
     * applying a picked date.
     */
    Trip mTrip;
    /**
     * Anchor view for the area popup shown in onClickEditCity.
     */
    private View topView;


    @Override
    protected void setContent() {
        setContentView(R.layout.itinerary_trip_plan_edit_activity);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    protected void initData() {

        // The trip travels under the "TRIP" extra; without one, a blank Trip is edited.
        mTrip = (Trip) getIntent().getSerializableExtra("TRIP");
        if (mTrip == null) {
            mTrip = new Trip();
        }
        // A missing day list becomes one empty DayPlanInfo, and the trip is flagged as changed, so
        // the list always starts with at least one day row.
        if (mTrip.getDayPlans() == null) {
            ArrayList<DayPlanInfo> list = new ArrayList<>();
            DayPlanInfo header = new DayPlanInfo();
            list.add(header);
            mTrip.setDayPlans(list);
            mTrip.setChange(1);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(aty,
                RecyclerView.VERTICAL, false);
        mRvList = (SwipeMenuRecyclerView) findViewById(R.id.rv_list_edit);
        mRvList.setLayoutManager(layoutManager);
        // The adapter gets the trip and the callback listener; one header view is added before the
        // day rows, which is why positions are shifted by the header count elsewhere.
        mAdapter = new ItineraryTripPlanEditAdapter(this, mTrip, listener,
                findViewById(R.id.parent_view), mRvList);
        mAdapter.setDefaultView(R.layout.itinerary_trip_plan_edit_list_item);
        mAdapter.addHeaderView(R.layout.itinerary_header_edit);
        mAdapter.addFootView(R.layout.itinerary_footer_save);
        mRvList.setAdapter(mAdapter);
        mRvList.setLongPressDragEnabled(true); // 开启拖拽。

        // 监听拖拽，更新UI。
        mRvList.setOnItemMoveListener(onItemMoveListener);
        // When the reported drag state returns to 0, scrolls to position 1, just past the single
        // header, and rebinds every row, because onItemMoveListener only calls notifyItemMoved
        // while dragging.
        mRvList.setOnItemStateChangedListener((viewHolder, actionState) -> {
            if (actionState == 0) {
                try {
                    if (mTrip.getDayPlans() != null) {
                        if (mTrip.getDayPlans().size() >= 1) {
                            mRvList.smoothScrollToPosition(1);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Set after a successful server delete so that finish(View) hands the updated trip back;
     * otherwise that method sets no result.
     */
    boolean isReturnNewTrip = false;

    /**
     * Returns the trip with result code 2 only when isReturnNewTrip is set, then closes.
     */
    public void finish(View view) {
        if (isReturnNewTrip) {
            Intent mIntent = new Intent();
            mIntent.putExtra("TRIP", mTrip);
            setResult(2, mIntent);
        }

        this.finish();
    }

    /**
     * Checks the trip in order (name, at least one day, an area for each day) and returns with a
     * toast on the first failure without saving, then derives day count, end date, category,
     * season and area strings before storing.
     */
    public void saveMyItinerary(View view) {


        String mAreaName = "";
        String mCategoryId = "";
        // Reads the trip back from the adapter so the checks run on the adapter's copy.
        mTrip = mAdapter.getTrip();
        if (TextUtils.isEmpty(mTrip.getTripName())) {
            Toast.makeText(this, R.string.it_toast_input_trip_name, Toast.LENGTH_LONG).show();
            return;
        }
        if (mTrip.getDayPlans() == null || mTrip.getDayPlans().size() == 0) {
            Toast.makeText(this, R.string.it_toast_add_dayplan, Toast.LENGTH_LONG).show();
            return;
        }

        // Day count is stored as a string; for example, three day plans give "3".
        mTrip.setDayNum("" + mTrip.getDayPlans().size());

        // Joins the ids of checked categories with commas; with ids A, B and C where A and C are
        // checked, i=0 adds "A," and i=2, being last, adds "C", giving "A,C".
        List<CategoryInfo> categoryInfos = mAdapter.getCategoryInfos();
        if (categoryInfos != null) {
            for (int i = 0; i < categoryInfos.size(); i++) {
                if (categoryInfos.get(i).isChecked()) {
                    mCategoryId += categoryInfos.get(i).getId();
                    if (i < (categoryInfos.size() - 1)) {
                        mCategoryId += ",";
                    }
                }
            }
        }
        mTrip.setCategoryId(mCategoryId);

        String mSeasonId = "";

        // Builds the season id string by the same rule as the category ids.
        List<CategoryInfo> categorySeasons = mAdapter.getCategorySeasons();
        if (categorySeasons != null) {
            for (int i = 0; i < categorySeasons.size(); i++) {
                if (categorySeasons.get(i).isChecked()) {
                    mSeasonId += categorySeasons.get(i).getId();
                    if (i < (categorySeasons.size() - 1)) {
                        mSeasonId += ",";
                    }
                }
            }
        }
        mTrip.setSeasonId(mSeasonId);

        // End date is set only when a start date exists; three days starting at S end at S + 2 ×
        // 86400000.
        if (0 < mTrip.getStartDate()) {
            if (mTrip.getDayPlans() != null) {
                int daySize = mTrip.getDayPlans().size();
                // 86400000L = 一天的毫秒数
                mTrip.setEndDate(mTrip.getStartDate() + (daySize - 1) * 86400000L);
                mTrip.setDayNum("" + daySize);
            }
        }
        if (mTrip.getDayPlans() == null || mTrip.getDayPlans().size() == 0) {
            mTrip.setDayNum("0");
        }
        // Every day must have an area name, and the first empty one stops the save; the names are
        // joined with commas in day order.
        List<DayPlanInfo> dayPlans = mTrip.getDayPlans();
        if (dayPlans != null) {
            String areaName = "";
            for (int i = 0; i < dayPlans.size(); i++) {
                if (TextUtils.isEmpty(dayPlans.get(i).getAreaName())) {
                    Toast.makeText(this, R.string.it_toast_have_not_day_plan_area, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    if (TextUtils.isEmpty(areaName)) {
                        areaName += dayPlans.get(i).getAreaName();
                    } else {
                        areaName += "," + dayPlans.get(i).getAreaName();
                    }
                }
            }
            // Splitting on commas also separates names that a single day already joined; days "X",
            // "Y,X" and "Y" give "X,Y,X,Y", which pastLeep1 reduces to "X,Y".
            List<String> asList = Arrays.asList(areaName.split(","));
            List<String> pastLeep = pastLeep1(asList);
            for (int i = 0; i < pastLeep.size(); i++) {
                if (TextUtils.isEmpty(mAreaName)) {
                    mAreaName += pastLeep.get(i);
                } else {
                    mAreaName += "," + pastLeep.get(i);
                }
            }
        }
        mTrip.setAreaName(mAreaName);


        mTrip.setChange(1);

        // The trip is written locally, then returned to the caller under "TRIP" with result code
        // 2.
        ItineraryLogic.saveTripLocalDB(mTrip, true);

        Intent mIntent = new Intent();
        mIntent.putExtra("TRIP", mTrip);
        setResult(2, mIntent);

        this.finish();
    }


    /**
     * Removes duplicates while keeping first-occurrence order, since HashSet.add returns false for
     * a value already seen; ["a","b","a"] becomes ["a","b"].
     */
    List<String> pastLeep1(List<String> str) {
        List<String> result = new ArrayList<String>();
        Set<String> set = new HashSet<String>();
        for (String s : str) {
            if (set.add(s)) {   //  HashSet中没有相同元素，而且原来的元素也没有被更改。
                result.add(s);
            }
        }
        return result;
    }

    /**
     * 关闭拍照面板
     *
     * @param view
     */
    public void closePanel(View view) {

        // Hides the panel only if it is showing, setting GONE before starting the close animation.
        Animation mAnimationPanelClose = AnimationUtils.loadAnimation(ItineraryTripPlanEditActivity.this, R.anim.feed_panel_disapear);
        if (mLinearLayoutPhotosPanel.isShown()) {
            mLinearLayoutPhotosPanel.setVisibility(View.GONE);
            mLinearLayoutPhotosPanel.startAnimation(mAnimationPanelClose);
        }
    }

    /**
     * 打开相机
     *
     * @param view
     */
    public void cameraOpen(View view) {
        // If PermissionsUtil reports the camera permission as not granted, no capture is started.
        if (!PermissionsUtil.checkSelfPermission(ItineraryTripPlanEditActivity.this,
                Manifest.permission.CAMERA, 0)) {
            return;
        }
        String mImgName;
        String mPath;
        //打开相机前先创建一个文件
        String mFile = Environment.getExternalStorageDirectory().getPath()
                + IMAGE_LOCAL_PATH;
        File mTmpFile = new File(mFile);
        //如果文件夹不存在则创建
        if (!mTmpFile.exists()) {
            mTmpFile.mkdirs();
        }

        Date mDate = new Date();
        long mCurrentTimeStamp = mDate.getTime();
        // The capture file is named after the current epoch milliseconds plus ".jpg" in the
        // IMAGE_LOCAL_PATH folder, and any existing file with that name is replaced by a new empty
        // one.
        mImgName = mCurrentTimeStamp + ".jpg";
        mPath = mTmpFile + "/" + mImgName;
        File mFilePhoto = new File(mPath);
        //如果文件存在则删除掉，然后再重新创建该文件
        try {
            if (mFilePhoto.exists()) {
                mFilePhoto.delete();
            }
            mFilePhoto.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On API 23 and later the file path is registered in MediaStore to get a content Uri,
        // falling back to a lookup of an existing row if insert returns null; older versions use a
        // plain file Uri.
        if (Build.VERSION.SDK_INT >= 23) {
            File file = new File(mPath);
            //把文件路径换成content://media/external/images/media/这种URI路径
            ContentValues mContentValues = new ContentValues(1);
            mContentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            uri = getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mContentValues);
            //getImageContentUri方法是把/storage/emulated/0/DCIM/pic/1444722267432.jpg这种路径转换成content://media/external/images/media/****
            if (uri == null) {
                uri = getImageContentUri(file.getAbsolutePath());
            }
        } else {
            uri = Uri.fromFile(mFilePhoto);
        }

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the image to uri, so the camera branch of
        // onActivityResult reads the picture back through the stored uri, not through the result
        // Intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(cameraIntent, CHANGE_PHOTO_FROM_CAMERA);

        //关闭相机镜头之后，再关闭拍照面板
        mLinearLayoutPhotosPanel.setVisibility(View.GONE);
    }

    /**
     * Queries images whose DATA matches the path and returns the content Uri of the first row
     * whose DATA equals absPath exactly, or null if none does; the cursor is closed on both paths.
     */
    private Uri getImageContentUri(String absPath) {
        Cursor cursor = MediaStore.Images.Media.query(getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES, MediaStore.Images.Media.DATA + "=\"" + absPath + "\"", "");
        while (cursor.moveToNext()) {
            String data = cursor.getString(1);
            String _id = cursor.getString(3);
            if (absPath.equals(data)) {
                Uri uri = Uri.parse(IMAGE_URI + _id);
                cursor.close();
                return uri;
            }
        }
        cursor.close();
        return null;
    }

    /**
     * Written by cameraOpen and the gallery branch of onActivityResult, and read by the result
     * handlers; as a static field it is shared by every instance of this activity.
     */
    private static Uri uri;

    /**
     * 打开相册
     *
     * @param view
     */
    public void photoOpen(View view) {

        // Opens a picker over external images; the result arrives under CHANGE_PHOTO_FROM_PHOTO.
        Intent photoIntent = new Intent();
        photoIntent.setType("image/*");
        photoIntent.setAction(Intent.ACTION_PICK);
        photoIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoIntent, CHANGE_PHOTO_FROM_PHOTO);

        //关闭相册镜头之后，再关闭拍照面板
        mLinearLayoutPhotosPanel.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Cancelled or failed results are ignored for every request code.
        if (RESULT_OK != resultCode) {
            return;
        }

        // Request 99 is the calendar from onClickDate, which returns the chosen start date in the
        // "Date" extra.
        if (99 == requestCode) {

            long date = data.getLongExtra("Date", 0l);
            final String formatDateTime = MyNaviUtils.getJapanTime(date, getString(R.string.it_date_format_yyyy_m_d));

            mTvGoDate.setText(formatDateTime);
            mTrip = mAdapter.getTrip();
            mTrip.setStartDate(date);
            mTrip.setChange(1);

            for (int i = 0; i < mTrip.getDayPlans().size(); i++) {

                // Each day gets start + index days; with start D, the day at index 2 gets D +
                // 172800000.
                mTrip.getDayPlans().get(i).setPlanDate(date + i * 86400000L);
            }
            mAdapter.notifyDataSetChanged();

        } else if (CHANGE_PHOTO_FROM_PHOTO == requestCode) {
            // A returned Uri is used only when external storage is mounted; if the result has no
            // Uri, the previously stored uri is used.
            if (data.getData() != null) {
                String statue = Environment.getExternalStorageState();
                if (!statue.equals(Environment.MEDIA_MOUNTED)) {//判断sdcard卡是否存在
                    String noSdm = this.getString(
                            R.string.it_photo_sd_card_err);
                    Toast.makeText(this, noSdm, Toast.LENGTH_SHORT).show();
                    return;
                }
                uri = data.getData();
            }
            // Resolves the picked image to a file path, copies it into the cover folder under a
            // timestamp name, then decodes, scales, rotates and re-saves it off the UI thread; it
            // stops silently if the path or the decode is null.
            new Thread(() -> {

                String mUrl = getRealPathFromUri(this, uri);
                if (mUrl == null) {
                    return;
                }
                long mCurrentTimeStamp = new Date().getTime();
                String outPath = Environment.getExternalStorageDirectory().getPath()
                        + IMAGE_LOCAL_PATH
                        + mCurrentTimeStamp
                        + ".jpg";
                FileUtils.copyFile(new File(mUrl), new File(outPath));
                Bitmap mSelectedImg = BitmapFactory.decodeFile(outPath,
                        new BitmapFactory.Options());
                if (mSelectedImg == null) {
                    return;
                }
                Bitmap mFinalBitmap = mSelectedImg;
                // 计算图片缩放比例
                try {
                    // If scaling throws, the unscaled bitmap is used instead.
                    mFinalBitmap = scaleBitmap(mSelectedImg, 1078, 605);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 修正图片角度
                mFinalBitmap = CommonUtil.rotateBitmap(mFinalBitmap, CommonUtil.getImageDegree(outPath));
                // 保存在sd卡
                String savedPath = saveBitmap(mFinalBitmap, outPath);
                // Trip and adapter updates are posted back to the UI thread, since the adapter is
                // notified from there.
                runOnUiThread(() -> {
                    mTrip.setLocalImage(savedPath);
                    mTrip.setChange(1);
                    mAdapter.notifyDataSetChanged();
                });
            }).start();


        } else if (CHANGE_PHOTO_FROM_CAMERA == requestCode) {

            // One-element array so the worker lambda can replace the path while the variable stays
            // effectively final.
            String[] mStrUrls = {""};

            // Mirrors cameraOpen: a content Uri on API 23 and later is resolved through its DATA
            // column, while a file Uri gives its path directly.
            if (Build.VERSION.SDK_INT >= 23) {
                mStrUrls[0] = getFilePathFromContentUri(uri, ItineraryTripPlanEditActivity.this.getContentResolver());
            } else {
                mStrUrls[0] = uri.getPath();
            }

            new Thread(() -> {
                Bitmap mSelectedImg = BitmapFactory.decodeFile(mStrUrls[0],
                        new BitmapFactory.Options());
                if (mSelectedImg == null) {
                    return;
                }
                Bitmap mFinalBitmap = scaleBitmap(mSelectedImg, 1078, 605);
                mFinalBitmap = CommonUtil.rotateBitmap(mFinalBitmap, CommonUtil.getImageDegree(mStrUrls[0]));
                // saveBitmap writes a new timestamped file and returns its path, or returns the
                // capture path if writing fails; the trip then points at that result.
                mStrUrls[0] = saveBitmap(mFinalBitmap, mStrUrls[0]);
                runOnUiThread(() -> {
                    mTrip.setLocalImage(mStrUrls[0]);
                    mTrip.setChange(1);
                    mAdapter.notifyDataSetChanged();
                });

            }).start();
        }
    }

    /**
     * Returns the DATA column of the first row the query returns for the Uri.
     */
    private String getFilePathFromContentUri(Uri selectedVideoUri, ContentResolver contentResolver) {

        String filePath;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};

        Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        filePath = cursor.getString(columnIndex);
        cursor.close();
        return filePath;
    }

    /**
     * getRealPathFromUri:(解析Uri)
     *
     * @param mContext
     * @param mUri
     * @return String
     */
    private String getRealPathFromUri(Context mContext, Uri mUri) {
        String mPath = null;
        if (DocumentsContract.isDocumentUri(mContext, mUri)) {
            String mDocId = DocumentsContract.getDocumentId(mUri);

            if (isMediaDocument(mUri)) {
                // The document id has the form "type:id", so "image:42" yields "42" as the _ID
                // selection argument.
                String[] mArrays = mDocId.split(":");
                String mSelection = MediaStore.Images.Media._ID + "=?";
                String[] mSelectionArgs = {mArrays[1]};
                mPath = getDataColumn(mContext,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mSelection,
                        mSelectionArgs);
                return mPath;
            } else if (isDownloadsDocument(mUri)) {
                // The downloads document id is parsed as a long and appended to the public
                // downloads Uri; a non-numeric id makes Long.valueOf throw NumberFormatException.
                Uri mContentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(mDocId));
                mPath = getDataColumn(mContext, mContentUri, null, null);
                return mPath;
            }

        } else if ("content".equalsIgnoreCase(mUri.getScheme())) {
            // 如果是 content 类型的 Uri
            mPath = getDataColumn(mContext, mUri, null, null);
        } else if ("file".equals(mUri.getScheme())) {
            // 如果是 file 类型的 Uri,直接获取图片对应的路径
            mPath = mUri.getPath();
        }
        return mPath;
    }

    /**
     *
     * scaleBitmap:(缩放Bitmap) <br>
     *
     * @param origin
     * @param newWidth 宽
     * @param newHeight 高
     * @return
     */
    private Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        if (origin == null) {
            return null;
        }
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        Bitmap mNewBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
                false);
        if (!origin.isRecycled()) {
            origin.recycle();
        }

        return mNewBM;
    }

    /**
     * 保存Bitmap
     *
     * @param bitmap Bitmap
     * @param outPath String
     */
    private String saveBitmap(Bitmap bitmap, String outPath) {
        File dirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "Raltavan"
                + File.separator + "Image"
                + File.separator + "Trip"
                + File.separator + "day"
                + File.separator + "cover"
                + File.separator);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File imageFile = new File(dirFile.getAbsolutePath() + File.separator + new Date().getTime() + ".jpg");
        if (imageFile.exists()) {
            imageFile.delete();
        }
        try {
            imageFile.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // 压缩图片
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Starts at quality 100 and lowers it by one until the JPEG is at most 1000 KB; integer
        // division means 1,024,999 bytes counts as 1000 KB and stops the loop.
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // 逐步降低质量，直到不超过1000KB
        while (baos.toByteArray().length / 1024 > 1000) {
            baos.reset();
            quality--;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return outPath;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imageFile.getAbsolutePath();
    }

    /**
     * Returns the DATA column of the first matching row, or null when there is no row or any
     * exception occurs; the cursor is closed in finally.
     */
    private String getDataColumn(Context context, Uri uri, String selection,
                                 String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection,
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return null;
    }

    /**
     * Recognises document Uris from the media provider by their authority.
     */
    private static boolean isMediaDocument(Uri mUri) {
        return "com.android.providers.media.documents".equals(mUri
                .getAuthority());
    }

    /**
     * Recognises document Uris from the downloads provider by their authority.
     */
    private static boolean isDownloadsDocument(Uri mUri) {
        return "com.android.providers.downloads.documents".equals(mUri
                .getAuthority());
    }

    /**
     * A trip id of 0 shows the ll_type_2 options and any other id shows ll_type_1;
     * delTripFromServer sets the id to 0, so a trip removed from the server then gets the same
     * options.
     */
    public void showDelItem() {
        LinearLayout llDelPanel = (LinearLayout) findViewById(R.id.ll_del_panel);
        llDelPanel.setVisibility(View.VISIBLE);
        LinearLayout llType1 = (LinearLayout) llDelPanel.findViewById(R.id.ll_type_1);
        LinearLayout llType2 = (LinearLayout) llDelPanel.findViewById(R.id.ll_type_2);
        if (mTrip.getTripId() == 0) {
            llType1.setVisibility(View.GONE);
            llType2.setVisibility(View.VISIBLE);
        } else {
            llType1.setVisibility(View.VISIBLE);
            llType2.setVisibility(View.GONE);
        }
        Animation mAnimationUp = AnimationUtils.loadAnimation(ItineraryTripPlanEditActivity.this,
                R.anim.feed_panel);
        llDelPanel.startAnimation(mAnimationUp);
    }

    /**
     * Safe to call when the panel is missing or hidden; the View argument is not used, so the
     * delete handlers pass null.
     */
    public void closeDelItem(View view) {
        LinearLayout llDelPanel = (LinearLayout) findViewById(R.id.ll_del_panel);
        if (llDelPanel != null && llDelPanel.getVisibility() == View.VISIBLE) {
            Animation mAnimationPanelClose = AnimationUtils.loadAnimation(ItineraryTripPlanEditActivity.this,
                    R.anim.feed_panel_disapear);
            llDelPanel.setVisibility(View.GONE);
            llDelPanel.startAnimation(mAnimationPanelClose);
        }
    }

    public void onClickDel(View view) {
        showDelItem();
    }

    /**
     * Deletes the local record and returns result code 2 with a null "TRIP" extra.
     */
    public void delFromLocal(View view) {
        closeDelItem(null);
        ItineraryLogic.delTripLocalDB(mTrip);
        Toast.makeText(this, getResources().getString(R.string.it_trip_del_succes_from_local), Toast.LENGTH_LONG).show();
        Intent mIntent = new Intent();
        mIntent.putExtra("TRIP", (Serializable) null);
        setResult(2, mIntent);
        this.finish();
    }

    /**
     * Shown by delFromServer and dismissed by whichever server callback fires.
     */
    ItinerarySaveDialog mSaveDialog;

    /**
     * Shows a non-cancelable progress dialog, then deletes on the server while keeping the local
     * copy.
     */
    public void delFromServer(View view) {
        closeDelItem(null);
        mSaveDialog = new ItinerarySaveDialog(ItineraryTripPlanEditActivity.this, R.style.CurrencyExchangedialog);
        mSaveDialog.setCancelable(false);
        mSaveDialog.show();
        mSaveDialog.setContentMessage(getResources().getString(R.string.it_dlg_data_delete));
        delTripFromServer(false);

    }

    /**
     * Starts the server delete and asks for local removal on success, without showing the progress
     * dialog or closing the delete panel.
     */
    public void delFromAll(View view) {

        delTripFromServer(true);
    }

    /**
     * Runs ItineraryLogic.delTrip with the trip id on a new thread; on success the trip is kept
     * locally with id 0 and the change flag set, and when isDelFromAll is true it is then removed
     * locally and returned with result code 2.
     */
    private void delTripFromServer(final boolean isDelFromAll) {
        new Thread(() -> {
            new ItineraryLogic(new IDataLaunch() {
                @Override
                public void launchData(final ResponseInfo responseInfo) {
                    runOnUiThread(() -> {
                        if (mSaveDialog != null && mSaveDialog.isShowing()) {
                            mSaveDialog.dismiss();
                        }
                        try {

                            Toast.makeText(ItineraryTripPlanEditActivity.this,
                                    getResources().getString(R.string.it_trip_del_succes_from_server), Toast.LENGTH_LONG).show();
                            mTrip.setTripId(0);
                            mTrip.setChange(1);
                            ItineraryLogic.saveTripLocalDB(mTrip, true);
                            // Makes a later finish(View) return the modified trip to the caller.
                            isReturnNewTrip = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (isDelFromAll) {
                            //删除本地
                            ItineraryLogic.delTripLocalDB(mTrip);

                            Intent mIntent = new Intent();
                            mIntent.putExtra("TRIP", mTrip);
                            setResult(2, mIntent);
                            ItineraryTripPlanEditActivity.this.finish();
                        }
                    });
                }

                // No data and error responses both dismiss the dialog and show the same error
                // toast.
                @Override
                public void launchNoData() {
                    if (mSaveDialog != null && mSaveDialog.isShowing()) {
                        mSaveDialog.dismiss();
                    }
                    showErrMsg();
                }

                @Override
                public void launchDataError(ErrorInfo errorInfo) {
                    if (mSaveDialog != null && mSaveDialog.isShowing()) {
                        mSaveDialog.dismiss();
                    }
                    showErrMsg();

                }
            }).delTrip(String.valueOf(mTrip.getTripId())); //删除服务器
        }).start();
    }

    /**
     * Posts the toast to the UI thread so server callbacks can call it from any thread.
     */
    final void showErrMsg() {
        // 获取数据失败
        runOnUiThread(() -> {
            Toast.makeText(ItineraryTripPlanEditActivity.this,
                    getResources().getString(R.string.AE0005), Toast.LENGTH_LONG).show();
        });
    }

    /**
     * A null window token is ignored.
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * True only when the focused view is an EditText and the touch is outside its window bounds;
     * an EditText at (100,200) sized 300 × 50 spans x 100–400 and y 200–250, so a touch at
     * (50,220) returns true. Edges count as outside.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }


    /**
     * On each ACTION_DOWN outside the focused EditText, the keyboard is hidden; every event is
     * still passed to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // topView is found after super.onCreate and used later as the popup anchor.
        topView = findViewById(R.id.topView);
    }

    private PopupWindow.OnDismissListener onDismissListener = () -> {
        dismissAllMenu();
    };

    /**
     * Dismisses the area menu only while it is showing.
     */
    private void dismissAllMenu() {
        if (areaMenuPopupWindow.isShowing())
            areaMenuPopupWindow.dismiss();
    }

    /**
     * 页面状态栏颜色
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Reapplies the transparent status bar each time the activity starts.
        App.getInstance().setTransparentBar(ItineraryTripPlanEditActivity.this);
    }

    /**
     * A new popup is created on each onClickEditCity call.
     */
    private AreaLinkageMenuPopupWindow areaMenuPopupWindow;

    /**
     * Adapter callbacks; those that change the day list set the change flag and then refresh
     * through onRefresh.
     */
    private ItineraryTripPlanEditAdapter.ItineraryTripPlanEditListener listener = new ItineraryTripPlanEditAdapter.ItineraryTripPlanEditListener() {
        @Override
        public void onClickChangePhoto(View mView) {
            // Shows the photo source panel and remembers the clicked row's trip background image
            // view.
            Animation mAnimationPanelShow = AnimationUtils.loadAnimation(
                    ItineraryTripPlanEditActivity.this, R.anim.feed_panel);
            mLinearLayoutPhotosPanel = (LinearLayout) findViewById(R.id.photospanel);
            mLinearLayoutPhotosPanel.setVisibility(View.VISIBLE);
            mLinearLayoutPhotosPanel.startAnimation(mAnimationPanelShow);
            mIvPhoto = (ImageView) mView.findViewById(R.id.iv_trip_bg);
        }

        @Override
        public void onClickEditCity(Button button) {
            // Opens the area menu just below the button; a button whose top is at 300 with height
            // 48 gives startY 348.
            areaMenuPopupWindow = new AreaLinkageMenuPopupWindow(ItineraryTripPlanEditActivity.this, button, onAreaMenuSelectListener);
            areaMenuPopupWindow.setOnDismissListener(onDismissListener);
            int[] location = ScreenUtils.getLocationOnScreen(button);

            int startY = location[1] + button.getHeight();
            areaMenuPopupWindow.show(topView, startY);
        }

        @Override
        public void onClickDelButton(int position) {
            // position is an index into the day list, so the scroll target adds one for the
            // header; removing index 2 scrolls to 3.
            mTrip.getDayPlans().remove(position);
            mTrip.setChange(1);
            onRefresh(position + 1);
        }

        @Override
        public void onClickAddDay() {
            DayPlanInfo dayPlanInfo = new DayPlanInfo();
            // The limit toast is posted to the UI thread, and no day is added.
            if (MAX_ADD_DAY <= mTrip.getDayPlans().size()) {
                runOnUiThread(() -> {
                    ToastUtil.showToast(ItineraryTripPlanEditActivity.this, R.string.it_toast_max_day_is_60);
                });
                return;
            }
            if (0 < mTrip.getStartDate()){
                // 新增一天的日期 = 出发日期 + 已有天数
                dayPlanInfo.setPlanDate(mTrip.getStartDate() + mTrip.getDayPlans().size() * 86400000L);
            }
            mTrip.getDayPlans().add(dayPlanInfo);
            mTrip.setChange(1);
            onRefresh(mAdapter.getHeadersCount() + mAdapter.getItemCount() + mAdapter.getFootersCount());
        }

        @Override
        public void onClickDate(View mView) {
            // Remembers the date label so the request-99 result can update it, and passes the
            // current start date to the calendar when one is set.
            mTvGoDate = (TextView) mView.findViewById(R.id.tv_go_date);
            Intent mIntent = new Intent(ItineraryTripPlanEditActivity.this, PerpetualCalendarActivity.class);
            mIntent.putExtra("SelectModel", 0);
            if (0 < mTrip.getStartDate()) {
                mIntent.putExtra("intent_param_start_date", mTrip.getStartDate());
            }
            startActivityForResult(mIntent, 99);
        }

        @Override
        public void onRefresh(int position) {
            // Scrolls first, then rebinds every row.
            mRvList.smoothScrollToPosition(position);
            mAdapter.notifyDataSetChanged();
        }

    };

    private OnAreaMenuSelectListener onAreaMenuSelectListener = new OnAreaMenuSelectListener() {

        @Override
        public void onSelected(PopularAreaModel paratentAreaModel, PopularAreaModel childAreaModel) {
        }

    };

    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Adapter positions include the header, so the header count is subtracted to get list
            // indices; moving from 2 to 3 with one header swaps days 1 and 2.
            Collections.swap(mTrip.getDayPlans(), fromPosition - mAdapter.getHeadersCount(), toPosition - mAdapter.getHeadersCount());
            mTrip.setChange(1);
            mAdapter.notifyItemMoved(fromPosition, toPosition); // Item数据交换。
            // Returning true accepts the move; rows are fully rebound only when the drag state
            // listener in initData sees the drag end.
            return true;
        }

        @Override
        public void onItemDismiss(int position) {

        }
    };
}
