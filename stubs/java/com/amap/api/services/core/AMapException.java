// Stand-in for AMap search's AMapException: an exception carrying the error text.
package com.amap.api.services.core;

public class AMapException extends Exception {
	/**
	 * Only the text is kept; AMap's class also offers getErrorCode and getErrorMessage, which this
	 * one lacks.
	 */
	public AMapException(String errorMessage) {
		super(errorMessage);
	}
}
