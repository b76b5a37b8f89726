/*
 * Part of the stand-in API server (see ApiServer): exchange rates ("exchangeRates", ExchangeRate
 * fields: the yen value of one unit, by rateDate).
 */
package apiserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

final class ExchangeApi {

	private ExchangeApi() {
	}

	static void register(ApiServer s) {
		s.api("api/sys/getExchangeRate.do", ExchangeApi::rates);
	}

	/** The latest rate of each currency. */
	private static JsonObject rates(Call c) {
		Map<String, JsonObject> latest = new LinkedHashMap<>();
		for (JsonObject o : Data.list("exchangeRates")) {
			JsonObject old = latest.get(Data.str(o, "rateType"));
			if (old == null || Data.str(o, "rateDate").compareTo(Data.str(old, "rateDate")) > 0) {
				latest.put(Data.str(o, "rateType"), o);
			}
		}
		if (latest.isEmpty()) {
			// GetExchangeRateLogic takes code 0 with "NoResult" as "none"
			return Answer.code(0, "NoResult");
		}
		JsonObject answer = Answer.ok();
		answer.add("financeList", Answer.array(new ArrayList<>(latest.values())));
		return answer;
	}
}
