/*
 * Shows the photos passed under the "list" extra as swipeable pages with a "current/total" label.
 * setContent builds one page per photo that is not the add placeholder. Each onResume attaches the
 * pager, restores the saved page and wires the delete and close buttons. Deleting removes the
 * entry at curIndex from both lists. Closing returns the remaining list with RESULT_OK.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raltavan.R;
import com.raltavan.adapter.ViewPagerAdapter;
import com.raltavan.adapter.model.PhotosItemBean;
import com.raltavan.view.CommonViewPager;

import java.util.ArrayList;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class ShowPhotosActivity extends RaltavanBaseActivity {
   @BindView(
      id = R.id.close
   )
   private ImageView bntClose;
   @BindView(
      id = R.id.delete
   )
   private ImageView bntDelete;
   @BindView(
      id = R.id.gallery
   )
   private CommonViewPager galleryShowPhotos;
   @BindView(
      id = R.id.tv_show
   )
   private TextView showText;
   /**
    * One inflated page per non-placeholder photo, in list order.
    */
   private ArrayList<View> photosViewList;
   /**
    * The list handed back to the caller; deletions remove entries from it.
    */
   private ArrayList<PhotosItemBean> photosList;
   private ViewPagerAdapter showPhotosPageAdapter;
   /**
    * Zero-based index of the shown page; the label shows it one-based.
    */
   private int curIndex = 0;
   private Uri uri;
   public static final int PHOTO_SHOW_CANCLE = 3;

   protected void setContent() {
      this.setContentView(R.layout.activity_show_photos);
      this.photosList = (ArrayList)this.getIntent().getSerializableExtra("list");
      this.photosViewList = new ArrayList();

      for(int i = 0; i < this.photosList.size(); ++i) {
         // the "add photo" placeholder gets no page
         if (!this.photosList.get(i).isAdd()) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_gallery_photos, null);
            // decodeFile returns null for a file it cannot decode, which leaves that page blank.
            Bitmap bitmap = BitmapFactory.decodeFile(this.photosList.get(i).getPath());
            ((ImageView)view.findViewById(R.id.imageView)).setImageBitmap(bitmap);
            this.photosViewList.add(view);
         }
      }

      // Built once; initParams attaches it to the pager on every resume.
      this.showPhotosPageAdapter = new ViewPagerAdapter(this.photosViewList);
   }

   protected void changeFragment(BaseFragment targetFragment) {
   }

   protected void onResume() {
      super.onResume();
      this.initParams();
   }

   protected void onStart() {
      super.onStart();
   }

   private void initParams() {
      this.galleryShowPhotos.setAdapter(this.showPhotosPageAdapter);
      // Restores the saved page without a scroll animation.
      this.galleryShowPhotos.setCurrentItem(this.curIndex, false);
      this.bntDelete.setOnClickListener((v) -> {
         this.deletePhotos();
      });
      this.bntClose.setOnClickListener((v) -> {
         this.canclePhotosShow();
      });
      // For example curIndex 0 with three pages shows "1/3".
      this.showText.setText(this.curIndex + 1 + "/" + this.photosViewList.size());
      this.galleryShowPhotos.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
         }

         public void onPageSelected(int position) {
            ShowPhotosActivity.this.curIndex = position;
            ShowPhotosActivity.this.showText.setText(ShowPhotosActivity.this.curIndex + 1 + "/" + ShowPhotosActivity.this.photosViewList.size());
         }

         public void onPageScrollStateChanged(int state) {
         }
      });
   }

   public void deletePhotos() {
      // With only one page left, deleting it closes the screen and returns the now shorter list.
      if (this.photosViewList.size() == 1) {
         this.photosViewList.remove(this.curIndex);
         this.photosList.remove(this.curIndex);
         this.canclePhotosShow();
      } else {
         this.photosViewList.remove(this.curIndex);
         this.photosList.remove(this.curIndex);
         this.showPhotosPageAdapter.notifyDataSetChanged();
         // after deleting the final page, curIndex moves back to the new last page.
         if (this.curIndex >= this.photosViewList.size()) {
            this.curIndex = this.photosViewList.size() - 1;
         }
         // For example, at index 2 of three pages, deleting leaves two pages, curIndex drops to 1
         // and the label reads "2/2".
         this.showText.setText(this.curIndex + 1 + "/" + this.photosViewList.size());
      }

   }

   /**
    * Result code -1 is Activity.RESULT_OK; the returned list still contains any add placeholder,
    * which was never turned into a page.
    */
   public void canclePhotosShow() {
      Intent intent = new Intent();
      intent.putExtra("list", this.photosList);
      this.setResult(-1, intent);
      this.finish();
   }

   public void onPointerCaptureChanged(boolean hasCapture) {
   }
}
