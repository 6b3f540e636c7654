// Stand-in for the Baidu search SDK's result base: carries the error code of a search.
package com.baidu.mapapi.search.core;

/** Stand-in: a search result with its error code. */
public class SearchResult {

	/** Error codes of a search. */
	public enum ERRORNO {
		/**
		 * Only two of the real SDK's codes exist, so network, key and permission failures can
		 * never be reported.
		 */
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error;

	protected SearchResult(ERRORNO error) {
		this.error = error;
	}
}
