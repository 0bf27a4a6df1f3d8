/*
 * Holds no state; the constructor takes a Context but does not keep it.
 */
package com.soltavex.huiju.support.db;

import android.content.Context;

public class SQLHelper {
	public SQLHelper(Context context) {
		super();
	}
}
