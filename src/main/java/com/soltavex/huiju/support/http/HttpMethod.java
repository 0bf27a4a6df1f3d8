package com.soltavex.huiju.support.http;

/**
 * Names the kind of transfer; the two file variants fetch avatar and picture files rather than
 * JSON.
 */
public enum HttpMethod {
	/**
	 * post请求
	 */
	Post,
	/**
	 * get请求
	 */
	Get,
	/**
	 * 获取头像文件
	 */
	Get_AVATAR_File,
	/**
	 * 获取图片文件
	 */
	Get_PICTURE_FILE
}
