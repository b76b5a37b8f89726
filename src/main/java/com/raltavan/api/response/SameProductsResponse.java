/*
 * Holds a list of Product in productInfos on the paged response base. The list is null until
 * setProductInfos runs and is kept by reference, not copied.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Product;

import java.util.List;

/**
 * Products of the same maker as a product.
 */
public class SameProductsResponse extends HttpApiPageReponse {
    private static final long serialVersionUID = 1L;

    private List<Product> productInfos;

    public List<Product> getProductInfos() {
        return productInfos;
    }

    public void setProductInfos(List<Product> productInfos) {
        this.productInfos = productInfos;
    }
}
