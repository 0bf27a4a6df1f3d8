/*
 * Splits the text on semicolons and keeps the status and result values; other items, such as memo,
 * are dropped.
 */
package com.soltavex.huiju.support.pay;

/**
 * 支付宝支付结果，解析形如 resultStatus={9000};memo={...};result={...} 的结果串。
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String item : rawResult.split(";")) {
			// Must be tested before result, because resultStatus also starts with result.
			if (item.startsWith("resultStatus")) {
				resultStatus = getValue(item, "resultStatus");
			} else if (item.startsWith("result")) {
				result = getValue(item, "result");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		int end = content.lastIndexOf("}");
		// For example, result={ok} gives ok; an item without the brace prefix or the closing brace
		// gives null.
		return content.startsWith(prefix) && end >= prefix.length() ? content.substring(prefix.length(), end) : null;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
