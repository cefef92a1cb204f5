/*
 * Small helpers for formatting dates and numbers and for checking and masking phone numbers. Every
 * call builds its own formatter, so no formatter is shared between threads.
 */
package com.lorvovo.ruiyan.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JudgeMethods {

	/** 今天, yyyy-MM-dd */
	public String getDayNot() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** 本月, 如 "5月" */
	public String getMonthNot() {
		return new SimpleDateFormat("M月").format(new Date());
	}

	/** 本月第一天, yyyy-MM-01 */
	public static String getFirstDay() {
		return new SimpleDateFormat("yyyy-MM").format(new Date()) + "-01";
	}

	/** "yyyy-MM..." -> "yyyy年M月" */
	public String getYearNot(String time) {
		try {
			// Parsing with "yyyy-MM" reads only the leading year and month and ignores the rest. A
			// string it cannot read comes back unchanged.
			return new SimpleDateFormat("yyyy年M月").format(new SimpleDateFormat("yyyy-MM").parse(time));
		} catch (ParseException e) {
			return time;
		}
	}

	public String getPointOne(double d) {
		// Keeps one decimal place, rounding half-even by default: 3.14159 gives "3.1" and 0.25
		// gives "0.2".
		return new DecimalFormat("0.0").format(d);
	}

	/** 138****1234 */
	public String setMobilePwd(String phone) {
		if (phone.length() < 11)
			return phone;
		// "13812341234" becomes "138****1234". substring(7) keeps everything after the seventh
		// character, so a longer string keeps its extra digits.
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	public boolean isPhoneNum(String phone) {
		// matches needs the whole string to fit: eleven digits, starting with 1, then a digit from
		// 3 to 9.
		return phone.matches("1[3-9]\\d{9}");
	}
}
