/*
 * Groups six numeric error codes as int constants, each value matching the digits in its name.
 */
package com.soltavex.huiju.support.error;

public class ErrorCodes {
	public static final int ERROR_CODE_20506 = 20506;
	public static final int ERROR_CODE_20522 = 20522;
	public static final int ERROR_CODE_20101 = 20101;
	public static final int ERROR_CODE_20003 = 20003;

	public static final int ERROR_CODE_21327 = 21327;
	public static final int ERROR_CODE_21332 = 21332;
}
