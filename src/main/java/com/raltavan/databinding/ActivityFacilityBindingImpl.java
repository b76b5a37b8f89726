/*
 * Binds a FacilityModel to a facility detail layout: it copies the model's text fields into
 * TextViews and shows or hides each table row and divider according to whether the matching value
 * is null. A model is attached through setFacilityModel or setVariable, which registers it in
 * observer slot 0 and marks flag 0x1; later property changes on that model come back through
 * onFieldChange, which sets one bit per property in mDirtyFlags. requestRebind then leads to
 * executeBindings, which takes and clears those bits under the object's lock and touches only the
 * views whose masks meet them. Each method here reads or writes mDirtyFlags only inside
 * synchronized(this).
 */
package com.raltavan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.raltavan.R;
import com.raltavan.api.model.FacilityModel;

public class ActivityFacilityBindingImpl extends ActivityFacilityBinding  {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that carry no binding expression to their slots in the bindings array; the
     * slots run from 35 to 62, directly after the expression-bound views in slots 0 to 34.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each slot number here must match the index that the private constructor casts for the
        // same view; changing one without the other hands the superclass a view of the wrong type.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentLayout, 35);
        sViewsWithIds.put(R.id.titleLayout, 36);
        sViewsWithIds.put(R.id.backImageView, 37);
        sViewsWithIds.put(R.id.interfaceLayout, 38);
        sViewsWithIds.put(R.id.topFacilityImageView, 39);
        sViewsWithIds.put(R.id.llyt_shop_detail_shop, 40);
        sViewsWithIds.put(R.id.tv_shop_info_shop_name_PR, 41);
        sViewsWithIds.put(R.id.tlyt_shop_detail, 42);
        sViewsWithIds.put(R.id.addressTextView, 43);
        sViewsWithIds.put(R.id.freeTaxTextView, 44);
        sViewsWithIds.put(R.id.callPhoneView, 45);
        sViewsWithIds.put(R.id.facilityTypeTableRow, 46);
        sViewsWithIds.put(R.id.facilityType, 47);
        sViewsWithIds.put(R.id.facilityTypeLine, 48);
        sViewsWithIds.put(R.id.cardTableRow, 49);
        sViewsWithIds.put(R.id.cardLayout, 50);
        sViewsWithIds.put(R.id.cardLine, 51);
        sViewsWithIds.put(R.id.mobilePayTableRow, 52);
        sViewsWithIds.put(R.id.mobilePayLayout, 53);
        sViewsWithIds.put(R.id.mobilePayLine, 54);
        sViewsWithIds.put(R.id.accessURLButton, 55);
        sViewsWithIds.put(R.id.trafficButton, 56);
        sViewsWithIds.put(R.id.googleMapView, 57);
        sViewsWithIds.put(R.id.baiDuMapView, 58);
        sViewsWithIds.put(R.id.navigationTextView, 59);
        sViewsWithIds.put(R.id.addFacilityButton, 60);
        sViewsWithIds.put(R.id.emptyMessageView, 61);
        sViewsWithIds.put(R.id.textView, 62);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Each mboundViewN field holds the view in bindings slot N that has a binding expression but
     * is not exposed through the superclass. The TableRow and View fields are rows and dividers
     * whose visibility is toggled; the TextView fields receive text.
     */
    @NonNull
    private final TextView mboundView10;
    @NonNull
    private final View mboundView11;
    @NonNull
    private final TableRow mboundView12;
    @NonNull
    private final View mboundView13;
    @NonNull
    private final TableRow mboundView14;
    @NonNull
    private final View mboundView15;
    @NonNull
    private final TableRow mboundView16;
    @NonNull
    private final TextView mboundView17;
    @NonNull
    private final View mboundView18;
    @NonNull
    private final TableRow mboundView19;
    @NonNull
    private final View mboundView2;
    @NonNull
    private final TextView mboundView20;
    @NonNull
    private final View mboundView21;
    @NonNull
    private final TableRow mboundView22;
    @NonNull
    private final TextView mboundView23;
    @NonNull
    private final View mboundView24;
    @NonNull
    private final TableRow mboundView25;
    @NonNull
    private final View mboundView27;
    @NonNull
    private final TableRow mboundView28;
    @NonNull
    private final TextView mboundView29;
    @NonNull
    private final View mboundView30;
    @NonNull
    private final TextView mboundView31;
    @NonNull
    private final View mboundView4;
    @NonNull
    private final TableRow mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final View mboundView8;
    @NonNull
    private final TableRow mboundView9;

    /**
     * Public entry point: mapBindings walks the root and fills an array of 63 slots, one per index
     * 0 to 62 used below, before the private constructor assigns them.
     */
    public ActivityFacilityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 63, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the array filled by mapBindings and hands the id-bearing views to the superclass by
     * slot index. The leading 1 is the number of observable slots, matching the single slot 0 that
     * setFacilityModel registers.
     */
    private ActivityFacilityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[55]
            , (android.widget.Button) bindings[60]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[37]
            , (com.baidu.mapapi.map.MapView) bindings[58]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.LinearLayout) bindings[50]
            , (android.view.View) bindings[51]
            , (android.widget.TableRow) bindings[49]
            , (android.widget.TextView) bindings[26]
            , (android.widget.RelativeLayout) bindings[35]
            , (android.widget.TextView) bindings[5]
            , (com.raltavan.views.EmptyMessageView) bindings[61]
            , (android.widget.TextView) bindings[47]
            , (android.view.View) bindings[48]
            , (android.widget.TableRow) bindings[46]
            , (android.widget.TextView) bindings[44]
            , (com.raltavan.views.GMapView) bindings[57]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[33]
            , (android.view.View) bindings[32]
            , (android.widget.RelativeLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[53]
            , (android.view.View) bindings[54]
            , (android.widget.TableRow) bindings[52]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[62]
            , (android.widget.RelativeLayout) bindings[36]
            , (android.widget.TableLayout) bindings[42]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.Button) bindings[56]
            , (android.widget.TextView) bindings[41]
            );
        // Clears the tag that each bound view carried so mapBindings could locate it. The views
        // without ids get the same treatment below as they are assigned to their fields.
        this.appeal.setTag(null);
        this.chineseTextView.setTag(null);
        this.detailAppeal.setTag(null);
        this.mapTitleLayout.setTag(null);
        this.mapTitleTopView.setTag(null);
        this.mapViewLayout.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.view.View) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TableRow) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.view.View) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TableRow) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.view.View) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TableRow) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.view.View) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.TableRow) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (android.widget.TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.view.View) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (android.widget.TableRow) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (android.widget.TextView) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView24 = (android.view.View) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView25 = (android.widget.TableRow) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView27 = (android.view.View) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView28 = (android.widget.TableRow) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView29 = (android.widget.TextView) bindings[29];
        this.mboundView29.setTag(null);
        this.mboundView30 = (android.view.View) bindings[30];
        this.mboundView30.setTag(null);
        this.mboundView31 = (android.widget.TextView) bindings[31];
        this.mboundView31.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.TableRow) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.view.View) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TableRow) bindings[9];
        this.mboundView9.setTag(null);
        this.spotName.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from the
        // root.
        setRootTag(root);
        // Marks every expression dirty and schedules the first bind, so the views are filled even
        // before any model is set.
        invalidateAll();
    }

    /**
     * Replaces the whole mask with 0x8000, the bit that every view-update mask in executeBindings
     * contains. A full rebind therefore touches every bound view whatever else was pending, and
     * any earlier bits are dropped rather than merged.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit set by invalidateAll, setFacilityModel or onFieldChange has
     * not yet been consumed by executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter used by data binding code that only knows variable ids. Id 12 is the
     * facilityModel variable, and the same id is passed to notifyPropertyChanged in
     * setFacilityModel.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // facilityModel
        if (12 == variableId) {
            setFacilityModel((FacilityModel) variable);
        }
        else {
            // Any other id is reported as not handled, so the caller can tell that this layout has
            // no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Passing null is allowed. The slot is updated with null, and executeBindings then skips every
     * getter, leaving all rows GONE and all bound texts null.
     */
    @Override
    public void setFacilityModel(@Nullable FacilityModel FacilityModel) {
        // Moves observer slot 0 to the new model, so property changes from it are delivered to
        // onFieldChange with localFieldId 0.
        updateRegistration(0, FacilityModel);
        this.mFacilityModel = FacilityModel;
        synchronized(this) {
            // Flag 0x1 is part of every mask in executeBindings, so swapping the model recomputes
            // every view, not only the changed properties.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding itself that variable 12 changed.
        notifyPropertyChanged(12);
        // Schedules executeBindings; repeated sets before it runs just OR more bits into the same
        // mask.
        super.requestRebind();
    }

    /**
     * Called for observable slots registered with updateRegistration. Only slot 0, the facility
     * model, exists; returning false for anything else means no rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFacilityModel((FacilityModel) object, fieldId);
        }
        return false;
    }
    /**
     * Translates a model property id into its dirty bit. Returning true asks for a rebind, while
     * an unknown fieldId returns false and changes nothing. For example, a change with fieldId 24
     * sets 0x80, so only the telephone row, its divider and its text refresh.
     */
    private boolean onChangeFacilityModel(FacilityModel FacilityModel, int fieldId) {
        // _all
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // spotName
        else if (fieldId == 22) {
            // Each branch below sets a different single bit from 0x2 to 0x4000, so several
            // properties changing before the next pass simply accumulate in the mask.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // appeal
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // detailAppeal
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // accessTime
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // perfecture
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // freeTax
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // tel
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // spotTime
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // holidays
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // chineseFlg
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // url
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // trafficInfo
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        // gpsLatitude
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        // gpsLongitude
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        // Property ids not listed above do not affect any view here.
        return false;
    }

    /**
     * Runs on the rebind request. It first computes every needed value, reading the model once per
     * affected property, and only then pushes values to views. A block runs only if the snapshot
     * intersects its mask, which is one property bit plus 0x1 for a model swap and 0x8000 for a
     * full invalidate.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a property change arriving during this pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so every block in this pass sees the same model, even if
        // setFacilityModel runs concurrently.
        FacilityModel facilityModel = mFacilityModel;
        // Defaults used when a block is skipped or the model is null. A skipped block's values are
        // never written to views, because the write stage below uses the same masks.
        java.lang.String chineseFlg = null;
        boolean chineseFlgIsOne = false;
        boolean chineseFlgNotNull = false;
        java.lang.String chineseFlgText = null;
        int chineseFlgVisibility = 0;
        java.lang.Object freeTax = null;
        int freeTaxVisibility = 0;
        java.lang.String tel = null;
        int telVisibility = 0;
        java.lang.String url = null;
        int urlVisibility = 0;
        java.lang.String trafficInfo = null;
        java.lang.String accessTime = null;
        int accessTimeVisibility = 0;
        java.lang.String appeal = null;
        int appealVisibility = 0;
        java.lang.String detailAppeal = null;
        int detailAppealVisibility = 0;
        java.lang.String spotTime = null;
        int spotTimeVisibility = 0;
        java.lang.String holidays = null;
        int holidaysVisibility = 0;
        java.lang.Object gpsLatitude = null;
        boolean gpsLatitudeNotNull = false;
        java.lang.Object gpsLongitude = null;
        boolean gpsLongitudeNotNull = false;
        boolean gpsPositionNotNull = false;
        int mapVisibility = 0;
        java.lang.String spotName = null;
        int spotNameVisibility = 0;
        java.lang.Object perfecture = null;
        int perfectureVisibility = 0;

        // 0xffff covers flags 0 through 15, the bits that onFieldChange, setFacilityModel and
        // invalidateAll can set.
        if ((dirtyFlags & 0xffffL) != 0) {


            // 0x8401 is 0x8000 plus 0x400 for chineseFlg plus 0x1 for the model.
            if ((dirtyFlags & 0x8401L) != 0) {

                    // With a null model the flag stays null, so the text comes from freeTax_no and
                    // the rows are hidden.
                    if (facilityModel != null) {
                        // read facilityModel.chineseFlg
                        chineseFlg = facilityModel.getChineseFlg();
                    }


                    // read "1".equals(facilityModel.chineseFlg)
                    chineseFlgIsOne = "1".equals(chineseFlg);
                    // read (facilityModel.chineseFlg) != (null)
                    chineseFlgNotNull = (chineseFlg) != (null);
                // The bits set here and in the similar branches below only record which result was
                // chosen in the local copy. Of these branch bits, only 0x40000 is tested later in
                // this method.
                if((dirtyFlags & 0x8401L) != 0) {
                    if(chineseFlgIsOne) {
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                    }
                }
                if((dirtyFlags & 0x8401L) != 0) {
                    if(chineseFlgNotNull) {
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000L;
                    }
                }


                    // Text is chosen from two string resources by whether the flag is exactly "1".
                    // Because the equals call is made on the literal, a null flag gives false
                    // instead of throwing.
                    chineseFlgText = chineseTextView.getResources().getString(chineseFlgIsOne ? R.string.freeTax_yes : R.string.freeTax_no);
                    // Visibility depends only on null, so a flag of "0" still shows the row, with
                    // the freeTax_no text.
                    chineseFlgVisibility = (chineseFlgNotNull) ? (View.VISIBLE) : (View.GONE);
            }
            // freeTax is held as Object and only null-checked; its value is never displayed, it
            // only decides whether mboundView14 and mboundView15 are shown.
            if ((dirtyFlags & 0x8041L) != 0) {

                    if (facilityModel != null) {
                        // read facilityModel.freeTax
                        freeTax = facilityModel.getFreeTax();
                    }


                    // Each NotNull flag below uses the same rule: present means VISIBLE, null
                    // means GONE. An empty string still counts as present.
                    boolean freeTaxNotNull = (freeTax) != (null);
                if((dirtyFlags & 0x8041L) != 0) {
                    if(freeTaxNotNull) {
                            dirtyFlags |= 0x800000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000L;
                    }
                }


                    // GONE, not INVISIBLE, so a missing row also gives up its space in the table.
                    freeTaxVisibility = (freeTaxNotNull) ? (View.VISIBLE) : (View.GONE);
            }
            if ((dirtyFlags & 0x8081L) != 0) {

                    if (facilityModel != null) {
                        // read facilityModel.tel
                        tel = facilityModel.getTel();
                    }


                    boolean telNotNull = (tel) != (null);
                if((dirtyFlags & 0x8081L) != 0) {
                    if(telNotNull) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }


                    telVisibility = (telNotNull) ? (View.VISIBLE) : (View.GONE);
            }
            if ((dirtyFlags & 0x8801L) != 0) {

                    if (facilityModel != null) {
                        // read facilityModel.url
                        url = facilityModel.getUrl();
                    }


                    boolean urlNotNull = (url) != (null);
                if((dirtyFlags & 0x8801L) != 0) {
                    if(urlNotNull) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }


                    urlVisibility = (urlNotNull) ? (View.VISIBLE) : (View.GONE);
            }
            // Traffic info is only assigned as text; no visibility depends on it, so its view
            // stays visible even when the value is null.
            if ((dirtyFlags & 0x9001L) != 0) {

                    if (facilityModel != null) {
                        // read facilityModel.trafficInfo
                        trafficInfo = facilityModel.getTrafficInfo();
                    }
            }
            if ((dirtyFlags & 0x8011L) != 0) {

                    if (facilityModel != null) {
                        // read facilityModel.accessTime
                        accessTime = facilityModel.getAccessTime();
                    }


                    boolean accessTimeNotNull = (accessTime) != (null);
                if((dirtyFlags & 0x8011L) != 0) {
                    if(accessTimeNotNull) {
                            dirtyFlags |= 0x2000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000L;
                    }
                }


                    accessTimeVisibility = (accessTimeNotNull) ? (View.VISIBLE) : (View.GONE);
            }
            if ((dirtyFlags & 0x8005L) != 0) {

                    if (facilityModel != null) {
                        // read facilityModel.appeal
                        appeal = facilityModel.getAppeal();
                    }


                    boolean appealNotNull = (appeal) != (null);
                if((dirtyFlags & 0x8005L) != 0) {
                    if(appealNotNull) {
                            dirtyFlags |= 0x80000000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000000L;
                    }
                }


                    appealVisibility = (appealNotNull) ? (View.VISIBLE) : (View.GONE);
            }
            if ((dirtyFlags & 0x8009L) != 0) {

                    if (facilityModel != null) {
                        // read facilityModel.detailAppeal
                        detailAppeal = facilityModel.getDetailAppeal();
                    }


                    boolean detailAppealNotNull = (detailAppeal) != (null);
                if((dirtyFlags & 0x8009L) != 0) {
                    if(detailAppealNotNull) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    detailAppealVisibility = (detailAppealNotNull) ? (View.VISIBLE) : (View.GONE);
            }
            if ((dirtyFlags & 0x8101L) != 0) {

                    if (facilityModel != null) {
                        // read facilityModel.spotTime
                        spotTime = facilityModel.getSpotTime();
                    }


                    boolean spotTimeNotNull = (spotTime) != (null);
                if((dirtyFlags & 0x8101L) != 0) {
                    if(spotTimeNotNull) {
                            dirtyFlags |= 0x8000000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000000L;
                    }
                }


                    spotTimeVisibility = (spotTimeNotNull) ? (View.VISIBLE) : (View.GONE);
            }
            if ((dirtyFlags & 0x8201L) != 0) {

                    if (facilityModel != null) {
                        // read facilityModel.holidays
                        holidays = facilityModel.getHolidays();
                    }


                    boolean holidaysNotNull = (holidays) != (null);
                if((dirtyFlags & 0x8201L) != 0) {
                    if(holidaysNotNull) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }


                    holidaysVisibility = (holidaysNotNull) ? (View.VISIBLE) : (View.GONE);
            }
            // 0xe001 includes both coordinate bits, 0x2000 and 0x4000, so a change to either
            // coordinate re-reads the latitude and re-evaluates map visibility.
            if ((dirtyFlags & 0xe001L) != 0) {

                    if (facilityModel != null) {
                        // read facilityModel.gpsLatitude
                        gpsLatitude = facilityModel.getGpsLatitude();
                    }


                    // Left false when this block is skipped, but the map block below uses the same
                    // mask, so a stale false is never applied.
                    gpsLatitudeNotNull = (gpsLatitude) != (null);
                // Bit 0x40000 marks a missing latitude; the longitude block below tests it to
                // decide whether to read the longitude at all.
                if((dirtyFlags & 0xe001L) != 0) {
                    if(gpsLatitudeNotNull) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
            }
            // 0x8003 includes bit 0x2 for spotName; the same value is later shown in two separate
            // TextViews.
            if ((dirtyFlags & 0x8003L) != 0) {

                    if (facilityModel != null) {
                        // read facilityModel.spotName
                        spotName = facilityModel.getSpotName();
                    }


                    boolean spotNameNotNull = (spotName) != (null);
                if((dirtyFlags & 0x8003L) != 0) {
                    if(spotNameNotNull) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }


                    spotNameVisibility = (spotNameNotNull) ? (View.VISIBLE) : (View.GONE);
            }
            // Perfecture only drives the visibility of mboundView12 and mboundView13; its value is
            // not written to any view here.
            if ((dirtyFlags & 0x8021L) != 0) {

                    if (facilityModel != null) {
                        // read facilityModel.perfecture
                        perfecture = facilityModel.getPerfecture();
                    }


                    boolean perfectureNotNull = (perfecture) != (null);
                if((dirtyFlags & 0x8021L) != 0) {
                    if(perfectureNotNull) {
                            dirtyFlags |= 0x20000000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000000L;
                    }
                }


                    perfectureVisibility = (perfectureNotNull) ? (View.VISIBLE) : (View.GONE);
            }
        }
        // batch finished

        // the longitude is only read when the latitude is missing
        if ((dirtyFlags & 0x40000L) != 0) {

                if (facilityModel != null) {
                    // read facilityModel.gpsLongitude
                    gpsLongitude = facilityModel.getGpsLongitude();
                }


                gpsLongitudeNotNull = (gpsLongitude) != (null);
        }

        // Example: latitude null and longitude present sets 0x40000, longitude is read, and the
        // map is VISIBLE. Latitude present skips the longitude read and the result is true anyway.
        // Both null gives GONE.
        if ((dirtyFlags & 0xe001L) != 0) {

                // the map is shown when either coordinate is present
                gpsPositionNotNull = (gpsLatitudeNotNull) ? (true) : (gpsLongitudeNotNull);
            // These bits are set in the local copy only and are not read again in this method.
            if((dirtyFlags & 0xe001L) != 0) {
                if(gpsPositionNotNull) {
                        dirtyFlags |= 0x200000000L;
                }
                else {
                        dirtyFlags |= 0x100000000L;
                }
            }


                // One value drives the map title, its top spacer and the map container, so they
                // are always shown or hidden together.
                mapVisibility = (gpsPositionNotNull) ? (View.VISIBLE) : (View.GONE);
        }
        // batch finished
        if ((dirtyFlags & 0x8005L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.appeal, appeal);
            // The appeal text and its divider mboundView2 share one visibility value.
            this.appeal.setVisibility(appealVisibility);
            // Rows and their dividers are toggled together in each block below so that no divider
            // is left standing alone.
            this.mboundView2.setVisibility(appealVisibility);
        }
        // Each write block uses the same mask as the compute block that produced its values, so
        // views are written only when their inputs were recomputed in this pass.
        if ((dirtyFlags & 0x8401L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.chineseTextView, chineseFlgText);
            // Only the row and divider are toggled; the chinese text view keeps its own visibility
            // and just gets new text.
            this.mboundView25.setVisibility(chineseFlgVisibility);
            this.mboundView27.setVisibility(chineseFlgVisibility);
        }
        if ((dirtyFlags & 0x8009L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.detailAppeal, detailAppeal);
            this.detailAppeal.setVisibility(detailAppealVisibility);
            this.mboundView4.setVisibility(detailAppealVisibility);
        }
        // Mask matches the map computation above, including the longitude bit.
        if ((dirtyFlags & 0xe001L) != 0) {
            // api target 1

            this.mapTitleLayout.setVisibility(mapVisibility);
            this.mapTitleTopView.setVisibility(mapVisibility);
            this.mapViewLayout.setVisibility(mapVisibility);
        }
        if ((dirtyFlags & 0x8011L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.mboundView10, accessTime);
            this.mboundView11.setVisibility(accessTimeVisibility);
            this.mboundView9.setVisibility(accessTimeVisibility);
        }
        // Perfecture has no text binding in this layout, only the visibility of its row and
        // divider.
        if ((dirtyFlags & 0x8021L) != 0) {
            // api target 1

            this.mboundView12.setVisibility(perfectureVisibility);
            this.mboundView13.setVisibility(perfectureVisibility);
        }
        // Free tax row visibility only; the free tax text view itself is bound elsewhere, not by
        // this method.
        if ((dirtyFlags & 0x8041L) != 0) {
            // api target 1

            this.mboundView14.setVisibility(freeTaxVisibility);
            this.mboundView15.setVisibility(freeTaxVisibility);
        }
        if ((dirtyFlags & 0x8081L) != 0) {
            // api target 1

            this.mboundView16.setVisibility(telVisibility);
            TextViewBindingAdapter.setText(this.mboundView17, tel);
            this.mboundView18.setVisibility(telVisibility);
        }
        if ((dirtyFlags & 0x8101L) != 0) {
            // api target 1

            this.mboundView19.setVisibility(spotTimeVisibility);
            TextViewBindingAdapter.setText(this.mboundView20, spotTime);
            this.mboundView21.setVisibility(spotTimeVisibility);
        }
        if ((dirtyFlags & 0x8201L) != 0) {
            // api target 1

            this.mboundView22.setVisibility(holidaysVisibility);
            TextViewBindingAdapter.setText(this.mboundView23, holidays);
            this.mboundView24.setVisibility(holidaysVisibility);
        }
        if ((dirtyFlags & 0x8801L) != 0) {
            // api target 1

            this.mboundView28.setVisibility(urlVisibility);
            TextViewBindingAdapter.setText(this.mboundView29, url);
            this.mboundView30.setVisibility(urlVisibility);
        }
        // Traffic text is refreshed on bit 0x1000 or a model swap or full invalidate, with no
        // matching visibility change.
        if ((dirtyFlags & 0x9001L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.mboundView31, trafficInfo);
        }
        // Applies the spot name both inside the detail table, through mboundView6 to mboundView8,
        // and to the spotName view exposed by the superclass.
        if ((dirtyFlags & 0x8003L) != 0) {
            // api target 1

            this.mboundView6.setVisibility(spotNameVisibility);
            // The table copy sits inside a row that is hidden when the name is null.
            TextViewBindingAdapter.setText(this.mboundView7, spotName);
            this.mboundView8.setVisibility(spotNameVisibility);
            // The exposed spotName view always receives the text, null included, and its
            // visibility is never changed here.
            TextViewBindingAdapter.setText(this.spotName, spotName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): facilityModel
        flag 1 (0x2L): facilityModel.spotName
        flag 2 (0x4L): facilityModel.appeal
        flag 3 (0x8L): facilityModel.detailAppeal
        flag 4 (0x10L): facilityModel.accessTime
        flag 5 (0x20L): facilityModel.perfecture
        flag 6 (0x40L): facilityModel.freeTax
        flag 7 (0x80L): facilityModel.tel
        flag 8 (0x100L): facilityModel.spotTime
        flag 9 (0x200L): facilityModel.holidays
        flag 10 (0x400L): facilityModel.chineseFlg
        flag 11 (0x800L): facilityModel.url
        flag 12 (0x1000L): facilityModel.trafficInfo
        flag 13 (0x2000L): facilityModel.gpsLatitude
        flag 14 (0x4000L): facilityModel.gpsLongitude
        flag 15 (0x8000L): null
        flag 16 (0x10000L): facilityModel.detailAppeal != null ? View.VISIBLE : View.GONE
        flag 17 (0x20000L): facilityModel.detailAppeal != null ? View.VISIBLE : View.GONE
        flag 18 (0x40000L): facilityModel.gpsLatitude != null ? true : facilityModel.gpsLongitude != null
        flag 19 (0x80000L): facilityModel.gpsLatitude != null ? true : facilityModel.gpsLongitude != null
        flag 20 (0x100000L): facilityModel.spotName != null ? View.VISIBLE : View.GONE
        flag 21 (0x200000L): facilityModel.spotName != null ? View.VISIBLE : View.GONE
        flag 22 (0x400000L): facilityModel.tel != null ? View.VISIBLE : View.GONE
        flag 23 (0x800000L): facilityModel.tel != null ? View.VISIBLE : View.GONE
        flag 24 (0x1000000L): facilityModel.holidays != null ? View.VISIBLE : View.GONE
        flag 25 (0x2000000L): facilityModel.holidays != null ? View.VISIBLE : View.GONE
        flag 26 (0x4000000L): facilityModel.url != null ? View.VISIBLE : View.GONE
        flag 27 (0x8000000L): facilityModel.url != null ? View.VISIBLE : View.GONE
        flag 28 (0x10000000L): "1".equals(facilityModel.chineseFlg) ? freeTax_yes : freeTax_no
        flag 29 (0x20000000L): "1".equals(facilityModel.chineseFlg) ? freeTax_yes : freeTax_no
        flag 30 (0x40000000L): facilityModel.chineseFlg != null ? View.VISIBLE : View.GONE
        flag 31 (0x80000000L): facilityModel.chineseFlg != null ? View.VISIBLE : View.GONE
        flag 32 (0x100000000L): gpsLatitude or gpsLongitude present ? View.VISIBLE : View.GONE
        flag 33 (0x200000000L): gpsLatitude or gpsLongitude present ? View.VISIBLE : View.GONE
        flag 34 (0x400000000L): facilityModel.freeTax != null ? View.VISIBLE : View.GONE
        flag 35 (0x800000000L): facilityModel.freeTax != null ? View.VISIBLE : View.GONE
        flag 36 (0x1000000000L): facilityModel.accessTime != null ? View.VISIBLE : View.GONE
        flag 37 (0x2000000000L): facilityModel.accessTime != null ? View.VISIBLE : View.GONE
        flag 38 (0x4000000000L): facilityModel.spotTime != null ? View.VISIBLE : View.GONE
        flag 39 (0x8000000000L): facilityModel.spotTime != null ? View.VISIBLE : View.GONE
        flag 40 (0x10000000000L): facilityModel.perfecture != null ? View.VISIBLE : View.GONE
        flag 41 (0x20000000000L): facilityModel.perfecture != null ? View.VISIBLE : View.GONE
        flag 42 (0x40000000000L): facilityModel.appeal != null ? View.VISIBLE : View.GONE
        flag 43 (0x80000000000L): facilityModel.appeal != null ? View.VISIBLE : View.GONE
    flag mapping end*/
}
