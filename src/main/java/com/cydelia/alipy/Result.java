/*
 * Parses a payment result string by plain substring search. The constructor extracts only the
 * resultStatus value, using getValue.
 */
package com.cydelia.alipy;

/** The Alipay result string "resultStatus={..};memo={..};result={..}", parsed. */
public class Result {
	/** "9000" paid, "8000" being confirmed, anything else failed; null when absent. */
	public String resultStatus;

	public Result(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
	}

	/** The text between "key={" and the next "}", or null. */
	private static String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		// The search for the closing brace starts after the prefix. For
		// "resultStatus={9000};memo={}" the start is 0 + 14, the brace is at 18, and the value is
		// "9000".
		int end = content.indexOf("}", start);
		return end < 0 ? null : content.substring(start, end);
	}
}
