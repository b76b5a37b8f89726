package com.raltavan.callback;

/**
 * Callback that lets a page ask its host to switch tabs.
 */
public interface IChangeTab
{
	/**
	 * 改变tab页
	 *
	 * @param changeTabInfo
	 */
	void onTabChange(ChangeTabInfo changeTabInfo);

	/**
	 *  切换到行程规划的tab页
	 */
	void onItineraryTabChange();
}
