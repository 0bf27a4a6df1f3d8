/*
 * Names the LoginInfo table and its column keys as string constants, so code that builds or reads
 * that table shares one spelling for each column.
 */
package com.soltavex.huiju.support.db.table;

public interface LoginInfoKeys {
	String TABLE_NAME = "LoginInfo";
	
	String KEY_ID = "id";

	String KEY_USERNAME = "username";
	
	String KEY_EMAIL = "email";

	String KEY_NICKNAME = "nickname";
	
	String KEY_WORK_ID = "workid";

	String KEY_COMPANY = "company";
	
	String KEY_COMPANY_ID = "companyid";
	
	String KEY_POSITION_ID = "positionid";
	
	String KEY_POSITION = "position";
	
	String KEY_BRANCH_ID = "branchid";
	
	String KEY_BRANCH = "branch";
	
	String KEY_IS_ADMIN = "isadmin";
	
	String KEY_POINTS = "points";
	
	String KEY_HOST = "host";
	
	/**
	 * Unlike the other keys, this column name is mixed case.
	 */
	String KEY_IM_TOKEN = "IMToken";
}
