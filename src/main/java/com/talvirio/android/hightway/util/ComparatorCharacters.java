package com.talvirio.android.hightway.util;

import com.talvirio.android.hightway.model.modelHightwayforJson;

import java.util.Comparator;

/** Highways in the order of their names' pinyin, as the letter index expects. */
public class ComparatorCharacters implements Comparator<modelHightwayforJson> {

	@Override
	public int compare(modelHightwayforJson a, modelHightwayforJson b) {
		return UtilChToPinyin.convertToPinyin(a.getRoadName()).compareToIgnoreCase(
				UtilChToPinyin.convertToPinyin(b.getRoadName()));
	}
}
