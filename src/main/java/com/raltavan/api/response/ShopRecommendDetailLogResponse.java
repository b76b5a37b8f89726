package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

/**
 *店舗詳細ページで広告クリック閲覧状態を保存する
 *
 */
public class ShopRecommendDetailLogResponse extends HttpApiPageReponse{

}
