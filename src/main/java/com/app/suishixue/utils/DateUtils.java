package com.app.suishixue.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtils {
	/**
	 * Both dates are "yyyy-MM-dd". True when endDate is later than startDate; false when it is
	 * the same day, earlier, or either does not parse.
	 */
	public static boolean isAfterDate(String startDate, String endDate) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			return format.parse(endDate).after(format.parse(startDate));
		} catch (ParseException e) {
			return false;
		}
	}
}
