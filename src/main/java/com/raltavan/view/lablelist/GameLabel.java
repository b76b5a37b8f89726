/*
 * Plain data holder for one label: its text and the color strings used to draw it.
 */
package com.raltavan.view.lablelist;

public class GameLabel {
    /**
     * 标签
     */
    public String name;
    /**
     * 文字颜色
     */
    public String textColor;
    /**
     * 背景色
     */
    public String backgroudColor;
    /**
     * 外框色
     */
    public String strokeColor;
}
