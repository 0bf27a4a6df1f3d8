/*
 * Carries an error message and a numeric code. getError, which getMessage also returns, picks the
 * text in priority order: the explicit message, then a string resource named "code" plus the
 * number, then the original error string, then the unknown-error text with the code appended.
 */
package com.soltavex.huiju.support.error;

import android.content.res.Resources;
import android.text.TextUtils;

import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;

public class SXException extends Exception {

	private static final long serialVersionUID = 1L;

	private String error;
	private String oriError;
	private int error_code;

	public String getError() {	
		String string = null;
		if (!TextUtils.isEmpty(error)) {
			string = error;
		} else {
			String code="code";
			// For error_code 20506 this looks up a resource named code20506. getIdentifier returns
			// 0 when none exists, and getString(0) then throws NotFoundException, which leads to
			// the fallbacks below.
			int resId=GlobalContext.getInstance().getResources().getIdentifier(code+error_code, "string", GlobalContext.getInstance().getPackageName());
			try{
				string=GlobalContext.getInstance().getString(resId);
			}catch(Resources.NotFoundException e){
				if (!TextUtils.isEmpty(oriError)) {
					string = oriError;
				} else {
					string = GlobalContext.getInstance().getString(R.string.unknown_error) + error_code;
				}
			}
		}
		return string;
	}

	@Override
	public String getMessage() {
		return getError();
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public int getError_code() {
		return error_code;
	}

	public SXException() {
		super();

	}

	public SXException(String detailMessage) {
		error = detailMessage;
	}

	public SXException(String detailMessage, Throwable throwable) {
		error = detailMessage;
	}

	public void setOriError(String errorString) {
		oriError = errorString;
	}
}
