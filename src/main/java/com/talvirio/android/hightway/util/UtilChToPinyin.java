package com.talvirio.android.hightway.util;

import android.icu.text.Transliterator;

/** Chinese text in pinyin letters, without tones ("广州" gives "guang zhou"). */
public class UtilChToPinyin {
	private static Transliterator toLatin;

	public static synchronized String convertToPinyin(String text) {
		if (toLatin == null) {
			toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		return toLatin.transliterate(text);
	}
}
