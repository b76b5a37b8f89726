/*
 * Reads a label's name and three color strings from an item.
 */
package com.raltavan.view.lablelist;

/**
 * Label的常用属性
 */
public interface ILabelInfo<T> {
    String getLabelName(T t);

    String getTextColor(T t);

    String getBackgroundColor(T t);

    String getStrokeColor(T t);
}
