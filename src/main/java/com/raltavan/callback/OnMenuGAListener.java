/*
 * Generic callback receiving an array of selected items of type T.
 */
package com.raltavan.callback;

public interface OnMenuGAListener<T>
{

	void onSelected(T[] menuItemModel);

}
