package com.raltavan.data;

/**
 * The Interface IRecommendInfo.
 */
public interface IRecommendInfo {
	
	/**
	 * Gets the recommend item title.
	 *
	 * @return the recommend item title
	 */
	public String getRecommendItemTitle();
	
	/**
	 * Gets the recommend item image.
	 *
	 * @return the recommend item image
	 */
	public String getRecommendItemImage();
}
