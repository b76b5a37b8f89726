/*
 * Lets the user pick an area, either from a list passed in through the intent or from a grid of
 * recent picks kept in the local database, and then hands that area on. A pick from either source
 * goes to onSelected or onItemClick. If the caller was SpecialEditionActivity, the pick is
 * returned as a result; otherwise SpecialEditionActivity is started with the area ids. In both
 * cases saveArea records the pick in the history before the screen finishes. The history is read
 * by loadLocationAreas and rewritten by saveArea on background threads, with sub1Models as the
 * list they share.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import db.Selector;
import db.util.DatabaseUtil;
import com.zenvora.android.framework.convenient.object.ObjectUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltavan.R;
import com.raltavan.adapter.FeatureAreaSelectAdapter;
import com.raltavan.adapter.FeatureSub1AreaSelectAdapter;
import com.raltavan.api.model.FeatureAreaModel;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.GridViewUtils;
import com.raltavan.utils.SharedPreferencesUtil;
import com.raltavan.view.scrollview.MyNaviScrollview;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class FeatureAreaSelectActivity extends RaltavanBaseActivity implements AdapterView.OnItemClickListener, FeatureSub1AreaSelectAdapter.OnSelectedListener{

	/**
	 * Each intent key is prefixed with this class's simple name.
	 */
	public static final String INTENT_KEY_WHERE_FROM = FeatureAreaSelectActivity.class.getSimpleName() + "_intent_key_where_from";
	
	public static final String INTENT_KEY_SELECT_AREA_MODELS = FeatureAreaSelectActivity.class.getSimpleName() + "_intent_key_select_area_models";
	
	public static final String INTENT_KEY_SELECTED_AREA = FeatureAreaSelectActivity.class.getSimpleName() + "_intent_key_selected_level1_area";
	
	public static final String INTENT_KEY_AREA_LEVEL = FeatureAreaSelectActivity.class.getSimpleName() + "_intent_key_area_level";
	
	/**
	 * A pick from the list is returned with this code; a pick from the history grid uses
	 * RESULT_SELECTED_HISTORY_AREA instead.
	 */
	public static final int RESULT_SELECTED_AREA = 200;
	
	public static final int RESULT_SELECTED_HISTORY_AREA = 201;
	
	/**
	 * Compared with SpecialEditionActivity's simple name to decide whether a pick is returned as a
	 * result or starts that activity.
	 */
	private String whereFromName;
	
	/**
	 * History rows read from the database, ordered by timestamp; filled by loadLocationAreas on a
	 * worker thread and read by saveArea.
	 */
	private List<FeatureAreaModel> sub1Models;
	
	/**
	 * Areas passed in through the intent; they back the list, so onItemClick indexes this list by
	 * the clicked position.
	 */
	private List<FeatureAreaModel> sub2Models;
	
	@BindView(id = R.id.titleBarView)
	private TitleBarView titleBarView;
	
	@BindView(id = R.id.areaSelectScrollView)
	private MyNaviScrollview areaSelectScrollView;
	
	@BindView(id =R.id.subContent1GridView)
	private GridView subContent1GridView;
	
	@BindView(id = R.id.subContent2ListView)
	private ListView subContent2ListView;
	
	@BindView(id = R.id.deleteImageView)
	private ImageView deleteImageView;
	
	@BindView(id = R.id.emptyView)
	private EmptyMessageView emptyView;
	
	@BindView(id = R.id.title2Layout)
	private LinearLayout title2Layout;
	
	@BindView(id = R.id.topLayout)
	private RelativeLayout topLayout;
	
	private FeatureSub1AreaSelectAdapter featureSub1AreaSelectAdapter;
	
	private FeatureAreaSelectAdapter featureLevel1AreaSelectAdapter;
	private String actionGA;
	
	@Override
	protected void setContent() {
		setContentView(R.layout.activity_area);
	}
	
	@Override
	protected void changeFragment(BaseFragment f) {
	}

	@Override
	protected void initData() {
		super.initData();
		
		titleBarView.setTitle(getResources().getString(R.string.title_area_select));
		titleBarView.setBackButton();
		
		Intent intent = getIntent();
		if(intent != null){
			sub2Models = intent.getParcelableArrayListExtra(INTENT_KEY_SELECT_AREA_MODELS);
			// With no areas to offer, the empty view is shown and initData returns here, so
			// history is never loaded and no listeners are set.
			if(sub2Models == null || sub2Models.size() == 0){
				
				emptyView.showAndHold(areaSelectScrollView);
				emptyView.setType(EmptyMessageView.Type.NoData);
				
				return ;
			}
			
			whereFromName = intent.getStringExtra(INTENT_KEY_WHERE_FROM);
			actionGA = intent.getStringExtra(GAUtils.GA_SCREEN_MIGRATE);
			// Screen tracking runs off the UI thread; the caller's screen path is sent as well
			// when one was passed.
			new Thread(()->{
				trackerCustomDimension("/Area-choice/", null);
				if(!TextUtils.isEmpty(actionGA)){
					trackerCustomDimension(actionGA, null);

				}
			}).start();
		}
		
		// Runs even when there is no intent, in which case sub2Models stays null and the else
		// branch hides the list title.
		loadLocationAreas();
		
		if(sub2Models != null && sub2Models.size()> 0){
			
			featureLevel1AreaSelectAdapter = new FeatureAreaSelectAdapter(this, sub2Models);
			subContent2ListView.setAdapter(featureLevel1AreaSelectAdapter);
			subContent2ListView.setOnItemClickListener(this);

			// Clears the whole history table and then reloads it; the reload finds no rows, so
			// topLayout is hidden.
			deleteImageView.setOnClickListener((view)-> {
					new Thread(()->{
						
						DatabaseUtil.deleteAll(FeatureAreaModel.class, null);
						runOnUiThread(()->loadLocationAreas());
						
					}).start();
				});
			
			// Sizes the list to its full content so that it sits inside the scroll view without
			// scrolling on its own.
			setListViewHeight();
		}else{
			title2Layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSelected(FeatureAreaModel model) {
		
		if(model != null){
			
			trackerEventByTap("areaSelect_history", model.getFeatureAreaName());
		}
		
		Intent intent = new Intent();

		if(SpecialEditionActivity.class.getSimpleName().equals(whereFromName)){
			intent.putExtra(INTENT_KEY_SELECTED_AREA, model);
			// A parent id of "0" marks a top-level area (level 1, "/B-area/choice/"); any other
			// parent id gives level 2 and "/S-area/choice/".
			intent.putExtra(INTENT_KEY_AREA_LEVEL, "0".equals(model.getFeatureParentAreaId()) ? 1 : 2);
			intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "0".equals(model.getFeatureParentAreaId()) ? "/B-area/choice/" : "/S-area/choice/");
			
			setResult(RESULT_SELECTED_HISTORY_AREA, intent);
		}else{

			toSpecialEditionActivity(intent, model);
		}

		// The history is written on its own thread while finish() goes ahead at once.
		saveArea(model);
		
		finish();
		
	}

	/**
	 * Builds a "parent,child" analytics label. When the parent id is non-empty, the parent's name
	 * is looked up in the JSON area list stored under FEATURE_AREA_ALL. For example, parent
	 * "Kanto" and area "Tokyo" give "Kanto,Tokyo"; if no parent matches, the result is ",Tokyo".
	 * An empty parent id gives "Tokyo,". A null model gives ",".
	 */
	private String getGALabelForArea(FeatureAreaModel model) {
		String b_area = "";
		String s_area = "";
		if (model != null) {
			if (!TextUtils.isEmpty(model.getFeatureParentAreaId())) {
				String featureAreaALL = SharedPreferencesUtil.getFromFile(aty, "FEATURE_AREA_ALL");
				ArrayList<FeatureAreaModel> areaModels = new ArrayList<>();
				if (!TextUtils.isEmpty(featureAreaALL)) {
					areaModels.clear();
					Gson gson = new Gson();
					areaModels = gson.fromJson(featureAreaALL, new TypeToken<ArrayList<FeatureAreaModel>>() {
					}.getType());
				}
				for (FeatureAreaModel model1 : areaModels) {
					if (model1.getFeatureAreaId().equals(model.getFeatureParentAreaId())) {
						b_area = model1.getFeatureAreaName();
						break;
					}
				}
				s_area = model.getFeatureAreaName();
			} else {
				b_area = model.getFeatureAreaName();
			}
		}
		return b_area + "," + s_area;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		
		// Same pick handling as onSelected, but the result code is RESULT_SELECTED_AREA and the
		// label comes from getGALabelForArea.
		FeatureAreaModel model = sub2Models.get(position);
		
		if(model != null){
			
			trackerEventByTap("areaSelect_area", getGALabelForArea(model));
		}
		
		Intent intent = new Intent();

		if(SpecialEditionActivity.class.getSimpleName().equals(whereFromName)){
			intent.putExtra(INTENT_KEY_SELECTED_AREA, model);
			intent.putExtra(INTENT_KEY_AREA_LEVEL, "0".equals(model.getFeatureParentAreaId()) ? 1 : 2);
			intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "0".equals(model.getFeatureParentAreaId()) ? "/B-area/choice/" : "/S-area/choice/");

			setResult(RESULT_SELECTED_AREA, intent);
		}else{
			
			toSpecialEditionActivity(intent, model);
		}

		saveArea(model);

		finish();
	}
	
	/**
	 * Passes the top-level id as FEATURE_AREA_ONE_ID and, for a level-2 area, its own id as
	 * FEATURE_AREA_TWO_ID. For example, area "12" under parent "3" sends ONE="3" and TWO="12". A
	 * level-1 area "3" sends ONE="3" and TWO=null.
	 */
	private void toSpecialEditionActivity(Intent intent, FeatureAreaModel model) {

		int areaLevel=2;
		
		// The initial value 2 is always replaced here.
		areaLevel = "0".equals(model.getFeatureParentAreaId()) ? 1 : 2;
		
		intent.setClass(this, SpecialEditionActivity.class);
		
		intent.putExtra("FEATURE_AREA_ONE_ID", 
				areaLevel == 1 ? model.getFeatureAreaId() : model.getFeatureParentAreaId());
		intent.putExtra("FEATURE_AREA_TWO_ID", areaLevel == 1 ? null : model.getFeatureAreaId());
		intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, areaLevel == 1 ? "/B-area/choice/" : "/S-area/choice/");
		
		startActivity(intent);
	}
	
	
	/**
	 * 地域履歴を読み込みします。
	 */
	private void loadLocationAreas(){
		
		new Thread(()->{
			
			// Only rows with a non-empty featureAreaId are loaded, ordered by timestamp.
			Selector selector = new Selector("featureAreaId", "!=", "");
			selector.orderBy("timestamp", true);
			sub1Models = DatabaseUtil.findAll(FeatureAreaModel.class, selector);
			
			// The query runs on the worker thread, but the views may only be changed on the UI
			// thread.
			runOnUiThread(()->{
				
				if(sub1Models != null && sub1Models.size() > 0){
					
					featureSub1AreaSelectAdapter = new FeatureSub1AreaSelectAdapter(this, sub1Models, this);
					subContent1GridView.setAdapter(featureSub1AreaSelectAdapter);
					
					// The grid is given a height computed from its children so that it can live
					// inside the scroll view.
					GridViewUtils.setGridViewHeightBasedOnChildren(subContent1GridView, 30, 3);
				
				}else{
					topLayout.setVisibility(View.GONE);
				}
			});
		}).start();
	}

	/**
	 * Rewrites the history, holding at most 6 entries, to include the picked area. If the area is
	 * already present, it moves to the end. Otherwise it is appended while there are fewer than 6
	 * entries. At 6 entries it is put in front and the last entry is dropped, unless the last
	 * entry already has the same id. After that, every entry is saved again.
	 */
	private void saveArea(FeatureAreaModel model){
		
		new Thread(()->{
			
			if(model == null){
				
				return ;
			}
			
			List<FeatureAreaModel> models = new ArrayList<>();
			
			if(sub1Models == null){
				
				sub1Models = new ArrayList<>();
			}
			
			if(sub1Models.size()> 0){
				
				// Works on copies so that the list shown by the grid is not changed. If a copy
				// fails, the stack trace is printed and the blank object is still added.
				for(FeatureAreaModel item : sub1Models){
					
					FeatureAreaModel o = new FeatureAreaModel();
					
					try {
						ObjectUtil.objectCopy(o, item, null);
					} catch (Exception e) {
						
						e.printStackTrace();
					}
					
					models.add(o);	
				}
			}
			
			model.setSelected(true);
			model.setTimeStamp(System.currentTimeMillis());
			
			// Old rows are removed only when history exists; the entries are then saved again
			// below.
			if(models.size() > 0){
				
				DatabaseUtil.deleteAll(FeatureAreaModel.class, null);
			}
			
			boolean isContained = false;
			for(FeatureAreaModel item : models){
				
				if(item != null && item.getFeatureAreaId().equals(model.getFeatureAreaId())){
					
					isContained = true;
					
					break;
				}
			}
			
			if(isContained){
				
				FeatureAreaModel toDeleteModel = null;
				
				for(FeatureAreaModel item : models){
					
					if(item != null && item.getFeatureAreaId().equals(model.getFeatureAreaId())){
						
						toDeleteModel = item;
						break;
					}
				}
				
				if(toDeleteModel != null){
					
					// Shifts the later entries one place forward. For example, picking B from
					// [A,B,C,D] gives [A,C,D,D] after the loop and [A,C,D,B] after the set below.
					int index = models.indexOf(toDeleteModel);
					
					int size = models.size();
					for(int i = index + 1; i < size; i ++){
						
						FeatureAreaModel item = models.get(i);
						
						if(item != null){
							
							models.set(i - 1, item);
						}
					}
					
					// The last slot still holds its earlier copy after the shift, so it is
					// overwritten with the picked item; the loop only shifts items toward the front.
					models.set(size - 1, toDeleteModel);
				}
			}else{
				
				if(models.size() < 6){
					
					// Here the picked model object itself is stored, marked selected; in the
					// contained case the stored object is the copy.
					models.add(model);
					
				}else{
					
					// Cap example: with [A,B,C,D,E,F], picking G gives [G,A,B,C,D,E,F] and then
					// [G,A,B,C,D,E].
					if(!models.get(models.size() - 1).getFeatureAreaId()
							.equals(model.getFeatureAreaId())){
						
						models.add(0, model);
						
						if(models.size() > 6){
							
							models.remove(models.size() - 1);
						}
					}
				}
			}
			
			if(models.size() > 0){
				
				for(FeatureAreaModel item : models){
					
					if(item != null){

						// Only the entry for the picked area gets a fresh timestamp; the others
						// keep theirs, which sets its place in the timestamp order on the next
						// load.
						if(item.getFeatureAreaId().equals(model.getFeatureAreaId())){
							
							item.setTimeStamp(System.currentTimeMillis());
						}
						
						DatabaseUtil.saveOrUpdate(item);
					}
				}
			}
			
		}).start();
		
	}
	
	/**
	 * ListViewの高さを設定します。
	 */
	private void setListViewHeight(){
		
		// Total height is the sum of the item heights plus one divider between each pair. For
		// example, 3 items of 100px with 2px dividers give 2*2+300=304.
		int totalHeight = ((featureLevel1AreaSelectAdapter.getCount() - 1)
				* subContent2ListView.getDividerHeight());
		
		for(int i = 0; i < featureLevel1AreaSelectAdapter.getCount(); i ++){
			
			View listItem = featureLevel1AreaSelectAdapter.getView(i, null, subContent2ListView);
			
			// Passing 0 for both specs measures each row at its natural, unconstrained size.
			listItem.measure(0, 0);
			
			totalHeight += listItem.getMeasuredHeight();
		}
		
		ViewGroup.LayoutParams layoutParams = subContent2ListView.getLayoutParams();
		layoutParams.height = totalHeight;
		
		subContent2ListView.setLayoutParams(layoutParams);
		
		// Posted so that the scroll to the top runs after the new height has been laid out.
		areaSelectScrollView.post(()->areaSelectScrollView.scrollTo(0, 0));
		
	}
}
