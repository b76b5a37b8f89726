package com.raltavan.api.response;

import com.raltavan.api.HttpApiResponse;

/**
 *目的：ポップの遷移情報をログ取って記録する
 *
 *
 */
public class SaveLocalPushTransitionLogResponse extends HttpApiResponse{

}
