/*
 * Maps a name such as EURDFMY to its English format by splitting off the first three characters as
 * a prefix and looking up the text after "DF" in SHORT; the ENGLISH entry at the same position is
 * kept along with the prefix. The static factory does this parsing, and convertEnglishFormatName
 * does the reverse lookup with the stored prefix. Both lookups scan the two parallel arrays in
 * order, so the arrays must keep the same length and order.
 */
package com.ralnoro.graphics.util;

/**
 * Converts between the language-prefixed date format names (such as EURDFDE, DEUDFMY or
 * FRADFWKX: a three letter language prefix, "DF" and a short form name) and the English
 * format names they stand for (DATE, MONYY, WEEKDATX...).
 * <p>
 * An instance remembers the prefix of the name it was made from, so names worked out in
 * English can be converted back into the same language.
 */
public class DateFormatNameConversion {

	/** Short form names after "DF", paired by position with ENGLISH. */
	private static final String[] SHORT = {
		"DE", "DD", "MY", "WKX", "WDX", "DWN", "DN", "MN", "DT", "TM"
	};

	/** English format names, paired by position with SHORT. */
	private static final String[] ENGLISH = {
		"DATE", "DDMMYY", "MONYY", "WEEKDATX", "WORDDATX", "DOWNAME", "DOWNAME", "MONNAME", "DATETIME", "TIME"
	};

	private final String prefix;
	private final String englishName;

	private DateFormatNameConversion(String prefix, String englishName) {
		this.prefix = prefix;
		this.englishName = englishName;
	}

	/**
	 * Makes a conversion for a language-prefixed format name.
	 *
	 * @param formatName upper case format name without width, such as EURDFMY
	 * @throws IllegalArgumentException when the name is not a language-prefixed date format
	 */
	public static DateFormatNameConversion newDataFormatNameConversion(String formatName) {
		// The prefix is checked only for length: any three characters before "DF" are kept, and a
		// five character name such as EURDF is rejected here.
		if (formatName == null || formatName.length() < 6 || !formatName.startsWith("DF", 3)) {
			throw new IllegalArgumentException("Not a language date format: " + formatName);
		}
		String shortName = formatName.substring(5);
		for (int i = 0; i < SHORT.length; i++) {
			if (SHORT[i].equals(shortName)) {
				return new DateFormatNameConversion(formatName.substring(0, 3), ENGLISH[i]);
			}
		}
		throw new IllegalArgumentException("Not a language date format: " + formatName);
	}

	/**
	 * @return the English name of the format this conversion was made from
	 */
	public String getEnglishFormatName() {
		return englishName;
	}

	/**
	 * Converts an English format name into the language of this conversion.
	 *
	 * @param englishFormatName upper case English name without width, such as MONYY
	 * @return the language-prefixed name, such as EURDFMY
	 * @throws IllegalArgumentException when the English name has no language-prefixed form
	 */
	public String convertEnglishFormatName(String englishFormatName) {
		for (int i = 0; i < ENGLISH.length; i++) {
			if (ENGLISH[i].equals(englishFormatName)) {
				// DOWNAME appears twice in ENGLISH and the scan stops at the first match, so a
				// conversion made from EURDFDN turns DOWNAME into EURDFDWN.
				return prefix + "DF" + SHORT[i];
			}
		}
		throw new IllegalArgumentException("No language form for format: " + englishFormatName);
	}
}
