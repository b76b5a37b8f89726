/*
 * Shows the itinerary list passed under the "tripPlans" extra as a one-column grid, under a title
 * taken from the "title" extra. All setup runs in onCreate, and the views are looked up with
 * findViewById there. initItinerary appends ten sample entries to that same list.
 */
package com.raltavan.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltavan.R;
import com.raltavan.adapter.ItineraryAdapter;
import com.raltavan.api.model.ItineraryModel;
import com.raltavan.views.TitleBarView;

import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class SuggestListActivity extends RaltavanBaseActivity {
   @BindView(
      id = R.id.suggest_list_recycler
   )
   private RecyclerView recyclerView;
   private ItineraryAdapter mIaAdapter;
   private List<ItineraryModel> itineraryModels;
   @BindView(
      id = R.id.bv_attribute_title
   )
   private TitleBarView suggestListTitle;

   /**
    * The layout is set here rather than in setContent, which is empty, so the views are fetched by
    * id right after it.
    */
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_suggest_list);
      this.itineraryModels = (List)this.getIntent().getSerializableExtra("tripPlans");
      String title = this.getIntent().getStringExtra("title");
      this.suggestListTitle = (TitleBarView)this.findViewById(R.id.bv_attribute_title);
      this.suggestListTitle.setBackButton();
      this.suggestListTitle.setTitle(title);
      // A span count of 1 gives a single-column grid.
      GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
      this.recyclerView = (RecyclerView)this.findViewById(R.id.suggest_list_recycler);
      this.recyclerView.setLayoutManager(layoutManager);
      // The adapter gets the list taken from the intent.
      this.mIaAdapter = new ItineraryAdapter(this.itineraryModels);
      this.recyclerView.setAdapter(this.mIaAdapter);
      // Nested scrolling is switched off so the list does not take part in scrolling with an
      // enclosing scroll container.
      this.recyclerView.setNestedScrollingEnabled(false);
   }

   protected void setContent() {
   }

   protected void changeFragment(BaseFragment targetFragment) {
   }

   protected void initWidget() {
      super.initWidget();
   }

   protected void initData() {
      super.initData();
   }

   protected void onStart() {
      super.onStart();
   }

   /**
    * Appends ten entries that alternate between two sample trips; the list from the intent must
    * not be null, or add throws.
    */
   public void initItinerary() {
      this.itineraryModels.add(new ItineraryModel("东京三日旅游计划", "新宿 , 涉谷 , 银座"));
      this.itineraryModels.add(new ItineraryModel("日本七日旅游计划", "东京 , 大阪 , 京都 , 冲绳"));
      this.itineraryModels.add(new ItineraryModel("东京三日旅游计划", "新宿 , 涉谷 , 银座"));
      this.itineraryModels.add(new ItineraryModel("日本七日旅游计划", "东京 , 大阪 , 京都 , 冲绳"));
      this.itineraryModels.add(new ItineraryModel("东京三日旅游计划", "新宿 , 涉谷 , 银座"));
      this.itineraryModels.add(new ItineraryModel("日本七日旅游计划", "东京 , 大阪 , 京都 , 冲绳"));
      this.itineraryModels.add(new ItineraryModel("东京三日旅游计划", "新宿 , 涉谷 , 银座"));
      this.itineraryModels.add(new ItineraryModel("日本七日旅游计划", "东京 , 大阪 , 京都 , 冲绳"));
      this.itineraryModels.add(new ItineraryModel("东京三日旅游计划", "新宿 , 涉谷 , 银座"));
      this.itineraryModels.add(new ItineraryModel("日本七日旅游计划", "东京 , 大阪 , 京都 , 冲绳"));
   }
}
