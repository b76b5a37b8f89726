/*
 * Builds the common request parameters from the category selections and filter flags that
 * CategoryLogic holds. The small and middle categories contribute their first entry's id when it
 * is nonzero, and the large categories contribute all ids joined by commas. When the GA flag is
 * set, matching name keys are added. The coupon, tax-free and union-pay flags are always present,
 * as "1" or "".
 */
package com.raltavan.utils;

import android.content.Context;

import com.raltavan.data.SelectedShopCategoryEntity;
import com.raltavan.logic.CategoryLogic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 网络请求参数通用处理
 *
 */
public class ParamsUtils {

    private CategoryLogic categoryLogic;
    private Context context;
    /**
     * Fixed at construction; when true, categoryName1 to categoryName3 are added beside the ids.
     */
    private boolean GAFlag = false;

    public ParamsUtils(Context con,boolean GAFlag) {
        this.context = con;
        categoryLogic = new CategoryLogic(con);
        this.GAFlag = GAFlag;
    }

    public Map<String,String> getBaseParams() {
        Map<String,String> maps = new HashMap<String,String>();

        // Types 1, 2 and 3 feed the small, middle and large sections below; each list must be
        // non-null, since isEmpty is called on it directly.
        List<SelectedShopCategoryEntity> listSmall = categoryLogic.getCategoryByType(1);
        List<SelectedShopCategoryEntity> ListMiddle = categoryLogic.getCategoryByType(2);
        List<SelectedShopCategoryEntity> ListLarge = categoryLogic.getCategoryByType(3);


        /**小分类**/
        if (!listSmall.isEmpty()) {
            // Only the first entry is used, and an id of 0 adds no key.
            if (listSmall.get(0).getCategoryId() != 0) {
                maps.put("category1", String.valueOf(listSmall.get(0).getCategoryId()));
                if(GAFlag){
                    maps.put("categoryName1", String.valueOf(listSmall.get(0).getCategoryNameCH()));
                }
            }
        }

        /**中分类**/
        if (!ListMiddle.isEmpty()) {
            if (ListMiddle.get(0).getCategoryId() != 0) {
                maps.put("category2", String.valueOf(ListMiddle.get(0).getCategoryId()));
                if(GAFlag){
                    maps.put("categoryName2", String.valueOf(ListMiddle.get(0).getCategoryNameCH()));
                }
            }
        }

        /**大分类**/
        if (!ListLarge.isEmpty()) {
            StringBuffer idBuf = new StringBuffer();
            StringBuffer nameBuf = new StringBuffer();
            Iterator<SelectedShopCategoryEntity> it = ListLarge.iterator();
            while (it.hasNext()) {
                SelectedShopCategoryEntity entity = it.next();
                // Ids and names are joined in list order with commas between them, so ids 3 and 7
                // give "3,7"; zero ids are not skipped here.
                idBuf.append(entity.getCategoryId());
                nameBuf.append(entity.getCategoryNameCH());
                if(it.hasNext()){
                    idBuf.append(",");
                    nameBuf.append(",");
                }
            }
            // Set whenever the list is non-empty.
            maps.put("category3", idBuf.toString());

            if(GAFlag){
                maps.put("categoryName3", String.valueOf(nameBuf.toString()));
            }
        }

        /**优惠券**/
        maps.put("couponFlg", categoryLogic.getCouponStatus() ? "1" : "");

        /**退税**/
        maps.put("taxFreeFlg", categoryLogic.getDutyFreeStatus() ? "1" : "");

        /**visa优惠**/
        maps.put("unionPlayFlg", categoryLogic.getVisaStatus() ? "1" : "");

        // The flag keys are never absent: each is "1" or an empty string.
        return maps;
    }

}
