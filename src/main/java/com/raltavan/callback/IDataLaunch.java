/*
 * Callbacks reporting a data response, an empty result or an error.
 */
package com.raltavan.callback;

public interface IDataLaunch
{
	void launchData(ResponseInfo responseInfo);

	void launchNoData();

	void launchDataError(ErrorInfo errorInfo);
}
