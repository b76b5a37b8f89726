package com.raltavan.data;

/**
 * The Interface IShopInfo.
 */
public interface IShopInfo {
}
