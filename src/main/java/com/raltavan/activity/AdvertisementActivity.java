/*
 * Shows a full-screen set of ads passed in by the starting intent, one page per ad, in a flipper
 * that cycles automatically when there are two or more. onCreate sets up the views and animations
 * through init, which starts a worker thread that reads the ad list from the intent and hands it
 * to flipperHandler, and the handler builds the pages on the main thread. Tapping an ad reports
 * the click on its own thread and opens the ad's URL in CommonWebViewActivity. The arrow buttons
 * and flings step through pages by hand and stop auto flipping, and the close button finishes the
 * activity.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.HttpApiException;
import com.raltavan.api.model.Ad;
import com.raltavan.api.request.AdvertisementClickRateRequest;
import com.raltavan.api.response.AdvertisementClickRateResponse;
import com.raltavan.api.response.AdvertisingResponse;
import com.raltavan.app.App;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.JPIViewFlipper;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 広告表示アクティビティ
 *
 */
public class AdvertisementActivity extends RaltavanBaseActivity {
    // ログ管理クラスのフルパッケー
    private static String TAG = "com.raltavan.activity.AdvertisementActivity";

    /**
     * Application object whose token is sent with each click report; it is set in onCreate before
     * init registers any listener.
     */
    private App appData = null;
    // 広告データ
    private List<Ad> ads = new ArrayList<Ad>();
    /**
     * Response read from the intent extra "listads" by the loading thread, which replaces this
     * initial empty object.
     */
    private AdvertisingResponse asvertresp = new AdvertisingResponse();

    // ビットマッ
    private KJBitmap kjbitmap = null;

    /**
     * The two arrow buttons are made invisible when the list holds exactly one ad.
     */
    private ImageView leftbutton = null;
    private ImageView rightbutton = null;
    private ImageView closeimageview = null;
    private JPIViewFlipper viewFlipper = null;
    private static final int ADVONE = 1;
    /**
     * Created with the activity on the main thread, so handleMessage runs there; it expects
     * msg.obj to be the List<Ad> sent by the loading thread, stores it in ads and rebuilds every
     * flipper page from it.
     */
    private Handler flipperHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Clearing first means a second delivery of the list replaces the pages instead of
            // adding to them.
            viewFlipper.removeAllViews();
            ads = (List<Ad>) msg.obj;

            if (!ads.isEmpty()) {
                int len = ads.size();
                for (int i = 0; i < len; i++) {
                    final Ad ad = ads.get(i);
                    // インフレータを作
                    LayoutInflater inflater = LayoutInflater.from(AdvertisementActivity.this);
                    // リソースからビューを作成
                    LinearLayout localLayout = (LinearLayout) inflater.inflate(
                            R.layout.local_advertisement, null);

                    String ADImage = ads.get(i).getImage();
                    String ADName = ads.get(i).getContent();
                    ImageView imv = (ImageView) localLayout.findViewById(R.id.imageview);
                    TextView tvw = (TextView) localLayout.findViewById(R.id.mytextview);
                    ImageView iv = (ImageView) localLayout.findViewById(R.id.guidelines);
                    // The bundled load_image bitmap is decoded again for each ad and passed with
                    // the ad's image address to kjbitmap.display.
                    Bitmap bmp = BitmapFactory.decodeResource(AdvertisementActivity.this.getResources(),
                            R.drawable.load_image);
                    kjbitmap.display(imv, ADImage, bmp);
                    // An empty content string hides both the caption and the guidelines image;
                    // INVISIBLE keeps their space in the layout.
                    if(ADName.equals("")){
                        tvw.setVisibility(View.INVISIBLE);
                        iv.setVisibility(View.INVISIBLE);
                    }else{
                        tvw.setText(ADName);
                    }
                    imv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The id and URL come from the ad captured for this page, so each page
                            // reports and opens its own ad.
                            final int ADId = ad.getAdId();
                            final String url = ad.getUrl();
                            new Thread() {// 広告クリック時にクリック数を送信する
                                @Override
                                public void run() {
                                    try {

                                        AdvertisementClickRateRequest clickrequest = new AdvertisementClickRateRequest();
                                        clickrequest.setToken(appData.getToken());
                                        clickrequest.setAdId(ADId);
                                        AdvertisementClickRateResponse clickresponse = DefaultHttpApiClient
                                                .getDefaulRestApiClient().execute(clickrequest);

                                        // Only a null response, or code -1 with a message other
                                        // than "NoResult", shows the AE0005 toast; code 0, any
                                        // other code and a -1 "NoResult" answer pass silently, and
                                        // exceptions are only printed.
                                        if (clickresponse == null
                                                || (clickresponse.getCode().intValue() == -1 && !"NoResult"
                                                        .equals(clickresponse.getMsg()))) {
                                            new ToastUtils(AdvertisementActivity.this).show(R.string.AE0005);
                                        }

                                    } catch (HttpApiException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                            }.start();
                            // Auto flipping stops as soon as an ad is opened, while the report
                            // thread keeps running on its own.
                            viewFlipper.stopFlipping();

                            Intent intent = new Intent(AdvertisementActivity.this, CommonWebViewActivity.class);
                            // The title extra is the string resource id, an int, not the title
                            // text.
                            intent.putExtra("WebURLName", R.string.ad_web_title);
                            intent.putExtra("WebURL", url);
                            AdvertisementActivity.this.startActivity(intent);
                        }
                    });
                    // Pages are added at index i, so the flipper order matches the list order.
                    viewFlipper.addView(localLayout, i);
                }
                // Auto flipping with the left animations starts only for two or more ads; a single
                // ad stays in place.
                if (ads.size() > 1) {
                    viewFlipper.setInAnimation(leftInAnimation);
                    viewFlipper.setOutAnimation(leftOutAnimation);
                    viewFlipper.startFlipping();
                }
            }
        }

    };
    private Animation leftInAnimation;
    private Animation leftOutAnimation;
    private Animation rightInAnimation;
    private Animation rightOutAnimation;

    // 初期化メソッ
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setTitle(null);
        setContentView(R.layout.advertisement_activity);
        appData = ((App) getApplication());
        // kjbitmap has to exist before the handler builds pages, so it is created before init
        // starts the loading thread.
        kjbitmap = CommonUtil.makeKJBitmap(this);
        init();
        if(ads.size()==1){
            viewFlipper.stopFlipping();
        }
    }

    /**
     * イベントの初期
     */
    private void init() {
        // 左ボタン
        leftbutton = (ImageView) findViewById(R.id.img_left);
        // 右ボタン
        rightbutton = (ImageView) findViewById(R.id.img_right);
        closeimageview = (ImageView) findViewById(R.id.clear_iv);
        // 切り替えアニメーションを読み込む
        leftInAnimation = AnimationUtils.loadAnimation(AdvertisementActivity.this, R.anim.left_in);
        leftOutAnimation = AnimationUtils.loadAnimation(AdvertisementActivity.this, R.anim.left_out);
        rightInAnimation = AnimationUtils.loadAnimation(AdvertisementActivity.this, R.anim.right_in);
        rightOutAnimation = AnimationUtils.loadAnimation(AdvertisementActivity.this, R.anim.right_out);
        // The buttons are crossed: the left arrow calls right_f, which shows the next page, and
        // the right arrow calls left_f, which shows the previous one.
        leftbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                right_f();
            }
        });
        rightbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                left_f();
            }

        });
        // 閉じるボタン
        closeimageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onDeleteItem();
            }
        });

        // The flipper is looked up before the loading thread starts, so the handler never finds it
        // null.
        viewFlipper = (JPIViewFlipper) findViewById(R.id.myflipper);

        // Returns false without moving when there is at most one ad or the direction is neither 1
        // nor 2; otherwise it steps and returns true.
        viewFlipper.setFlingListener(new JPIViewFlipper.OnViewFlingListener() {

            @Override
            public boolean onViewFling(int direction) {

                if (ads.size() <= 1) {
                    return false;
                }

                // 1: 次へ、2: 前へ
                boolean isStopped = true;
                if (direction == 1) {
                    right_f();
                } else if (direction == 2) {
                    left_f();
                } else {
                    isStopped = false;
                }

                return isStopped;

            }
        });
        // スレッドを開始し、データを
        new Thread() {
            public void run() {
                try {
                    // If the extra is missing, the getCode call below throws and the catch only
                    // prints, so the flipper stays empty.
                    asvertresp = (AdvertisingResponse) getIntent().getSerializableExtra(
                            "listads");
                    // Any code other than 0 closes the activity without showing anything.
                    if (asvertresp.getCode().intValue() == 0) {
                        ads = asvertresp.getAds();
                        if (ads.size() == 1) {
                            // Views change on the UI thread only, not on this worker thread.
                            runOnUiThread(() -> {
                                leftbutton.setVisibility(View.INVISIBLE);
                                rightbutton.setVisibility(View.INVISIBLE);
                            });
                        }
                        // The list is sent through the handler so that page building happens on
                        // the main thread.
                        Message msg = new Message();
                        msg.obj = ads;
                        flipperHandler.sendMessage(msg);
                    } else {
                        AdvertisementActivity.this.finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }.start();

    }

    /**
     * Steps back with the right-side animations and then stops auto flipping; only flipperHandler
     * starts it again.
     */
    private void left_f() {
        viewFlipper.setInAnimation(rightInAnimation);
        viewFlipper.setOutAnimation(rightOutAnimation);
        viewFlipper.showPrevious();
        viewFlipper.stopFlipping();

    }

    /**
     * Mirror of left_f: steps forward with the left-side animations, the same pair that auto
     * flipping uses.
     */
    private void right_f() {
        viewFlipper.setInAnimation(leftInAnimation);
        viewFlipper.setOutAnimation(leftOutAnimation);
        viewFlipper.showNext();
        viewFlipper.stopFlipping();

    }

    private void onDeleteItem() {
        this.finish();
    }

    /**
     * Empty because onCreate sets the layout itself.
     */
    @Override
    protected void setContent() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
        
    }

}
