/*
 * Normalizes text from full-width to ASCII forms.
 */
package com.mx.talbetia.lord.common.util;

public class TextViewUtil {

	/**
	 * Turns full-width forms into half-width ones, e.g. "【" into "[" and the ideographic space
	 * into a space, and trims the result.
	 */
	public static String StringFilter(String str) {
		char[] c = str.replace('【', '[').replace('】', ']').toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uff00' && c[i] < '\uff5f') {
				// Full-width forms U+FF01 to U+FF5E sit 0xFEE0 above ASCII, so 'Ｋ' (U+FF2B)
				// becomes 'K' (U+004B); the strict bounds leave U+FF00 and U+FF5F untouched.
				c[i] = (char) (c[i] - 0xfee0);
			}
		}
		return new String(c).trim();
	}

}
