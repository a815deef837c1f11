/*
 * Uppercases only the first character. It returns null for null, "" for empty input, and the text
 * unchanged when the first character is already uppercase.
 */
package com.norvivo.wangxf.utils;

public class StringUtil {
	public static String capitalize(final CharSequence str) {
		if (str == null) {
			return null;
		}

		final int strLen = str.length();
		if (strLen == 0) {
			return "";
		}
		final char firstChar = str.charAt(0);
		if (Character.isUpperCase(firstChar)) {
			// already capitalized
			return str.toString();
		}

		// For example, "abc" becomes "A" followed by "bc", giving "Abc".
		return new StringBuilder(strLen)
				.append(Character.toUpperCase(firstChar))
				.append(str.subSequence(1, strLen)).toString();
	}
}
