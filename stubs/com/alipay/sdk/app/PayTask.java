package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay payment SDK (a billing service can't be had here). Every payment answers
 * unpaid (resultStatus 6001, cancelled by the user) unless a test's own call has set it paid.
 */
public class PayTask {
	private static boolean paid;

	public PayTask(Activity activity) {
	}

	/** For tests only: makes the next payments answer paid (9000) or unpaid. */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	/** No Alipay account is ever found on this device. */
	public boolean checkAccountIfExist() {
		return false;
	}

	/**
	 * Unlike the SDK, this shows no payment screen.
	 */
	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
