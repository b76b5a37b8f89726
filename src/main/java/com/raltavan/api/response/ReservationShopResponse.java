package com.raltavan.api.response;

import com.raltavan.api.HttpApiResponse;

/**
 * Empty subclass of HttpApiResponse, so every field and method is inherited.
 */
public class ReservationShopResponse extends HttpApiResponse {

}
