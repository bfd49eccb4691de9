/*
 * Stores a list of strings in one text column as comma-joined values and splits it back on load;
 * greenDAO calls the two converter methods on each write and read of the property.
 */
package com.netease.pineapple.vcr.db;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class StringListConverter implements PropertyConverter<List<String>, String> {

	@Override
	public List<String> convertToEntityProperty(String databaseValue) {
		return splitToList(databaseValue);
	}

	@Override
	public String convertToDatabaseValue(List<String> entityProperty) {
		return joinToString(entityProperty);
	}

	public List<String> splitToList(String split) {
		// Null or empty text gives null, not an empty list; the list from Arrays.asList is
		// fixed-size, so adding to it throws, and an element that held a comma comes back as two,
		// e.g. ["a,b"] reads back as ["a","b"].
		return TextUtils.isEmpty(split) ? null : Arrays.asList(split.split(","));
	}


	public String joinToString(List<String> list) {
		String out = null;
		// A null or empty list is stored as null, which splitToList maps back to null; e.g.
		// ["x","y"] becomes "x,y".
		if (list != null && list.size() >= 1) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < list.size(); i++) {
				if (i != 0) {
					sb.append(",");
				}
				sb.append(list.get(i));
			}
			out = sb.toString();
		}
		return out;
	}

}
