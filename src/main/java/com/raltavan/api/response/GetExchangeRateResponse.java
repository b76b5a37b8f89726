/*
 * Holds the rates as a list of ExchangeRate in the field financeList. The list is kept by
 * reference and is null until setFinanceList runs.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.ExchangeRate;
import java.util.List;

/**
 * Exchange rates of the currencies against the yen.
 */
public class GetExchangeRateResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private List<ExchangeRate> financeList;

	public List<ExchangeRate> getFinanceList() {
		return financeList;
	}

	public void setFinanceList(List<ExchangeRate> financeList) {
		this.financeList = financeList;
	}
}
