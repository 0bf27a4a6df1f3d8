/*
 * Both directions build a new formatter on each call, with the China locale and the device's
 * default time zone.
 */
package com.soltavex.huiju.support.image;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间与服务器文本格式 yyyy-MM-dd HH:mm:ss 之间的转换
 */
public class DateUtil {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String formatDateTime(Date date) {
		return new SimpleDateFormat(PATTERN, Locale.CHINA).format(date);
	}

	/**
	 * 解析时间文本为毫秒数；为空或格式不符时为 0
	 */
	public static long parseTimeMillis(String time) {
		if (time == null) {
			return 0;
		}
		try {
			// Zero is also the epoch, so a caller cannot tell it apart from a failure; parse reads
			// from the start of the text and ignores any trailing text.
			return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static long getTimeMillis(String time) {
		return parseTimeMillis(time);
	}
}
