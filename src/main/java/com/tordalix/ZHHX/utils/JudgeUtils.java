package com.tordalix.ZHHX.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码校验: the 18-character resident ID with its birth date and check character.
 */
public class JudgeUtils {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECKS = "10X98765432";

	/**
	 * True for 17 digits and a check character that fit, whose birth date (characters 7-14) is a
	 * real day not after today; throws ParseException when those characters are no date.
	 */
	public static boolean IDCardValidate(String id) throws ParseException {
		if (id == null || !id.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		Date birth = format.parse(id.substring(6, 14));
		if (birth.after(new Date())) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		return Character.toUpperCase(id.charAt(17)) == CHECKS.charAt(sum % 11);
	}
}
