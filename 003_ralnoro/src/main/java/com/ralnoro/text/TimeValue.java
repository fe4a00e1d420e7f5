/*
 * Formats SAS time values, counted in seconds, as text under the format named by the shared info
 * object. TIMEAMPM goes through a date-style formatter, and this class then trims the seconds or
 * adds fractional digits. HOUR, MMSS and HHMM each have a helper, and any other name goes to
 * formatTIME; the helpers split the seconds, round, carry, and show asterisks when the leading
 * number is wider than the width. Every result then gets leading blanks. getDefinedFormats builds
 * the table of the five formats once and caches it.
 */
package com.ralnoro.text;

import java.math.BigDecimal;
import java.util.Vector;

/**
 * Formats SAS time values (seconds) using the HHMM, HOUR, MMSS, TIME and
 * TIMEAMPM formats.
 */
class TimeValue extends SASDateTimeFormat {
	private static int SECONDS_PER_HOUR = 60 * 60;
	private static int SECONDS_PER_MINUTE = 60;
	private static String TIMEAMPM = "TIMEAMPM";
	private static String TIME = "TIME";
	private static String HOUR = "HOUR";
	private static String HHMM = "HHMM";
	private static String MMSS = "MMSS";
	/**
	 * Scratch buffers reused by the helpers for minutes, seconds and fractional digits. They keep
	 * text from the previous call, so each helper clears the ones it uses before appending.
	 */
	StringBuffer tb1 = new StringBuffer(10);
	StringBuffer tb2 = new StringBuffer(10);
	StringBuffer tb3 = new StringBuffer(10);
	private static Object[] timeValueFormats;
    static Class timeValueClass;
     
	protected TimeValue() {
	}

	/**
	 * Replaces all of sb with as many asterisks as the format width. This is how an hour or minute
	 * count too wide for the field is shown.
	 */
	private void asteriskArray(StringBuffer sb) {
		sb.setLength(0);
		for (int i = 0; i < info.getWidth(); i++) {
			sb.append('*');
		}
	}
    
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so the static caller needs no
     * checked exception handling.
     */
    static Class loadClass(String clsname) {
        Class cls = null;
        
        try {
            cls = Class.forName(clsname);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }

        return cls;
    }

	public StringBuffer format(double value) {
		StringBuffer result = null;
		String baseFormat = info.getBaseFormat();
		int width = info.getWidth();

		if (baseFormat.equals(TIMEAMPM)) {
			int prec = 0;
			if (info.isDecimalWidthSupported()) {
				prec = info.getDValue();
			}
			value = round(value, prec);
			result = formatValue(SASTimeToJavaDate(value), false);
			// If the full text is too wide, the seconds are cut. For "1:05:30 PM" (length 10),
			// index 4 becomes a blank, P and M move to indexes 5 and 6, and the length drops to 7,
			// giving "1:05 PM".
			if (result.length() > width) {
				int len = result.length();
				result.setCharAt(len - 6, ' ');
				result.setCharAt(len - 5, result.charAt(len - 2));
				result.setCharAt(len - 4, result.charAt(len - 1));
				result.setLength(len - 3);
			}
			// Fractional seconds are added only when the width is above the default width. If the
			// d digits and the point do not fit, dValue shrinks to the room left, and the value is
			// rounded and formatted again.
			if (info.isDecimalWidthSupported() && width > info.getDefaultWidth()) {
				int dValue = info.getDValue();
				if (result.length() + dValue + 1 > width) {
					dValue = width - (result.length() + 1);
					value = round(value, dValue);
					result = formatValue(SASTimeToJavaDate(value), false);
				}
				if (dValue > 0) {
					// toPlainString keeps an exponent out of the fraction. The digits after its
					// point, cut to dValue, go after the last digit of the result and so before
					// the AM/PM marker. For example, a fraction of 0.25 with dValue 2 gives
					// "1:00:00.25 AM", and insertTrailingZeros pads any missing digits.
					String valueStr = BigDecimal.valueOf(round(value - Math.floor(value), dValue)).toPlainString();
					int indx = valueStr.indexOf('.');
					if (indx != -1) {
						valueStr = valueStr.substring(indx + 1, valueStr.length());
						if (dValue < valueStr.length()) {
							valueStr = valueStr.substring(0, dValue);
						}
						indx = result.length() - 1;
						while (!Character.isDigit(result.charAt(indx))) {
							--indx;
						}
						result.insert(indx + 1, new StringBuffer(".").append(valueStr).toString());
						insertTrailingZeros(result, dValue - valueStr.length());
					}
				}
			}
		} else {
			double newValue = value;
			// Without decimal support the helpers get whole seconds. With it they round for
			// themselves, because their precision depends on how many digits the leading count
			// takes.
			if (!info.isDecimalWidthSupported()) {
				newValue = round(newValue, 0);
			}
			if (baseFormat.equals(HOUR)) {
				result = formatHOUR(newValue, width);
			} else if (baseFormat.equals(MMSS)) {
				result = formatMMSS(newValue, width);
			} else if (baseFormat.equals(HHMM)) {
				result = formatHHMM(newValue, width);
			} else {
				result = formatTIME(newValue, width);
			}
		}
		insertLeadingBlanks(result);
		return result;
	}

	/**
	 * floorMod by one day's milliseconds keeps the remainder between 0 and 86399999, even for
	 * dates before 1970.
	 */
	public StringBuffer format(java.util.Date date) {
		// The time of day (GMT) of the date.
		return format(javaDateToSASTime(Math.floorMod(date.getTime(), 86400000L)));
	}

	/**
	 * Formats a time value as hours and minutes (HHMM).
	 */
	private StringBuffer formatHHMM(double value, int width) {
		StringBuffer timeValue = new StringBuffer(25);
		StringBuffer minutesValue = this.tb1;
		StringBuffer decimalValue = this.tb2;

		// value is cast before dividing, so fractional seconds never reach the hour, minute and
		// second split.
		int hours = (int) value / SECONDS_PER_HOUR;
		// get remainder
		int remainder = (int) value % SECONDS_PER_HOUR;
		int minutes = remainder / SECONDS_PER_MINUTE;
		// get seconds
		double seconds = remainder % SECONDS_PER_MINUTE;

		timeValue.append(hours);
		minutesValue.setLength(0);
		decimalValue.setLength(0);

		if (info.isDecimalWidthSupported()) {
			// The 4 reserves the colon, two minute digits and the point. The seconds become a
			// fraction of a minute rounded to the room left, and a fraction that rounds to 1
			// carries into minutes and hours.
			int avail = width - (timeValue.length() + 4);
			if (avail > 0) {
				int precision = Math.min(avail, info.getDValue());
				seconds = round(seconds / SECONDS_PER_MINUTE, precision);
				if (seconds == 1) {
					minutes++;
					if (minutes == 60) {
						minutes = 0;
						hours++;
					}
					seconds = 0;
				}
			}
		}

		// Only whole seconds can be 30 or more here, which is when no fraction was computed. The
		// minute is then rounded half up, so 3690 seconds prints 1:02.
		if (seconds >= 30) {
			minutes++;
			if (minutes == 60) {
				hours++;
				minutes = 0;
			}
		}

		timeValue.setLength(0);

		timeValue.append(hours);
		minutesValue.append(minutes);

		if (minutesValue.length() == 1) {
			minutesValue.insert(0, '0');
		}

		// Hours wider than the width become asterisks. If the hours fit but ":mm" does not, only
		// the hours are returned.
		if (timeValue.length() > width) {
			asteriskArray(timeValue);
		} else if (timeValue.length() + minutesValue.length() + 1 <= width) {
			timeValue.append(':');
			timeValue.append(minutesValue);

			// The fraction is written as a double, padded, and shifted left by two to drop "0.".
			// For example, 3675 seconds at width 7 with d 2 gives fraction 0.25 and "1:01.25".
			int decimalDigits = width - (timeValue.length() + 1);
			decimalDigits = Math.min(decimalDigits, info.getDValue());
			if (info.isDecimalWidthSupported() && decimalDigits > 0) {
				decimalValue.setLength(0);
				decimalValue.append(seconds);
				while (decimalValue.length() < decimalDigits) {
					decimalValue.append('0');
				}
				for (int i = 0; i < decimalDigits; i++) {
					if (i + 2 < decimalValue.length()) {
						decimalValue.setCharAt(i, decimalValue.charAt(i + 2));
					} else {
						decimalValue.setCharAt(i, '0');
					}
				}
				decimalValue.setLength(decimalDigits);
				timeValue.append('.');
				timeValue.append(decimalValue);
			}
		}
		return timeValue;
	}

	/**
	 * Formats a time value as hours (HOUR).
	 */
	private StringBuffer formatHOUR(double value, int width) {
		StringBuffer timeValue = new StringBuffer(25);
		StringBuffer decimalValue = this.tb1;

		int hours = (int) value / SECONDS_PER_HOUR;

		// get remainder
		double remainder = value % SECONDS_PER_HOUR;

		timeValue.append(hours);
		decimalValue.setLength(0);

		if (info.isDecimalWidthSupported()) {
			// The remainder keeps fractional seconds and becomes a fraction of an hour. A fraction
			// that rounds to 1 adds an hour and prints zeros, and the room is recounted because
			// the hour may gain a digit, as 9 to 10.
			double seconds = remainder / SECONDS_PER_HOUR;
			int avail = width - (timeValue.length() + 1);
			if (avail > 0) {
				int precision = Math.min(avail, info.getDValue());
				seconds = round(seconds, precision);
				if (seconds == 1) {
					hours++;
					timeValue.setLength(0);
					timeValue.append(hours);
					int decimalDigits = width - (timeValue.length() + 1);
					decimalDigits = Math.min(decimalDigits, precision);
					for (int i = 0; i < decimalDigits; i++) {
						decimalValue.append('0');
					}
				} else {
					// The digits after "0." are taken and padded with zeros, so 5400 seconds at
					// width 4 with d 1 prints 1.5.
					String valueStr = BigDecimal.valueOf(seconds).toPlainString();
					for (int i = 0; i < precision; i++) {
						if (i + 2 < valueStr.length()) {
							decimalValue.append(valueStr.charAt(i + 2));
						} else {
							decimalValue.append('0');
						}
					}
				}
			}
		} else {
			// Without decimals the hour rounds up from 1800 seconds, so 5400 seconds prints 2.
			if (remainder >= 1800) {
				hours++;
			}
		}
		timeValue.setLength(0);
		timeValue.append(hours);
		if (timeValue.length() > width) {
			asteriskArray(timeValue);
		} else if (decimalValue.length() > 0) {
			timeValue.append('.');
			timeValue.append(decimalValue);
		}
		return timeValue;
	}

	/**
	 * Formats a time value as minutes and seconds (MMSS).
	 */
	private StringBuffer formatMMSS(double value, int width) {
		StringBuffer timeValue = new StringBuffer(25);
		StringBuffer seconds = this.tb1;
		StringBuffer decimalValue = this.tb2;

		int minutes = (int) value / SECONDS_PER_MINUTE;
		int secondsTmp = (int) value % SECONDS_PER_MINUTE;

		timeValue.append(minutes);
		seconds.setLength(0);
		decimalValue.setLength(0);

		if (info.isDecimalWidthSupported()) {
			// The 4 reserves the colon, two second digits and the point. Minutes are taken again
			// after rounding, since rounding can carry into the next minute, and the precision is
			// recounted for a minute count that gained a digit.
			int avail = width - (timeValue.length() + 4);
			if (avail > 0) {
				value = round(value, Math.min(avail, info.getDValue()));
			} else {
				value = round(value, 0);
			}
			minutes = (int) value / SECONDS_PER_MINUTE;
			timeValue.setLength(0);
			timeValue.append(minutes);
			if (avail > 0) {
				int precision = width - (timeValue.length() + 4);
				precision = Math.min(precision, info.getDValue());
				// The fraction of the rounded value is padded and shifted left by two. For
				// example, 125.5 seconds at width 8 with d 2 gives 2:05.50.
				decimalValue.append(BigDecimal.valueOf(round(value - (int) value, precision)).toPlainString());
				while (decimalValue.length() < precision) {
					decimalValue.append('0');
				}
				for (int i = 0; i < precision; i++) {
					if (i + 2 < decimalValue.length()) {
						decimalValue.setCharAt(i, decimalValue.charAt(i + 2));
					} else {
						decimalValue.setCharAt(i, '0');
					}
				}
				decimalValue.setLength(precision);
			}
		}
		secondsTmp = (int) value % SECONDS_PER_MINUTE;
		seconds.append(secondsTmp);

		if (seconds.length() == 1) {
			seconds.insert(0, '0'); //Prepend a zero to a single-digit seconds value
		}
		// Seconds are added only if ":ss" fits, and the decimals only if ".dd" fits too; otherwise
		// they are dropped.
		if (timeValue.length() > width) {
			asteriskArray(timeValue);
		} else if (timeValue.length() + seconds.length() + 1 <= width) {
			timeValue.append(':');
			timeValue.append(seconds);
			if (decimalValue.length() > 0) {
				if (timeValue.length() + decimalValue.length() + 1 <= width) {
					timeValue.append('.');
					timeValue.append(decimalValue);
				}
			}
		}
		return timeValue;
	}

	/**
	 * Formats a time value as hours, minutes and seconds (TIME).
	 */
	private StringBuffer formatTIME(double value, int width) {
		StringBuffer timeValue = new StringBuffer(25);
		StringBuffer minutes = this.tb1;
		StringBuffer seconds = this.tb2;
		StringBuffer decimalValue = this.tb3;

		timeValue.append((int) value / SECONDS_PER_HOUR); //append Hours
		minutes.setLength(0);
		seconds.setLength(0);
		decimalValue.setLength(0);

		if (info.isDecimalWidthSupported()) {
			// The 7 reserves ":mm:ss" and the point, and rounding works as in formatMMSS. For
			// example, 3725.5 seconds at width 10 with d 1 gives 1:02:05.5.
			int avail = width - (timeValue.length() + 7);
			if (avail > 0) {
				value = round(value, Math.min(avail, info.getDValue()));
			} else {
				value = round(value, 0);
			}
			timeValue.setLength(0);
			timeValue.append((int) value / SECONDS_PER_HOUR);
			if (avail > 0) {
				int precision = width - (timeValue.length() + 7);
				precision = Math.min(precision, info.getDValue());
				decimalValue.append(BigDecimal.valueOf(round(value - (int) value, precision)).toPlainString());
				while (decimalValue.length() < precision) {
					decimalValue.append('0');
				}
				for (int i = 0; i < precision; i++) {
					if (i + 2 < decimalValue.length()) {
						decimalValue.setCharAt(i, decimalValue.charAt(i + 2));
					} else {
						decimalValue.setCharAt(i, '0');
					}
				}
				decimalValue.setLength(precision);
			}
		}
		minutes.append((int) value % SECONDS_PER_HOUR / SECONDS_PER_MINUTE);
		if (minutes.length() == 1) {
			minutes.insert(0, '0'); //Prepend a zero to a single-digit minutes value
		}
		seconds.append((int) value % SECONDS_PER_HOUR % SECONDS_PER_MINUTE);
		if (seconds.length() == 1) {
			seconds.insert(0, '0'); //Prepend a zero to a single-digit seconds value
		}

		if (timeValue.length() > width) {
			// The minutes are checked with the seconds buffer's length, since both are two digits
			// after padding. When the seconds do not fit, the result stops at h:mm.
			asteriskArray(timeValue);
		} else if (timeValue.length() + seconds.length() + 1 <= width) {
			timeValue.append(':');
			timeValue.append(minutes);
			if (timeValue.length() + seconds.length() + 1 <= width) {
				timeValue.append(':');
				timeValue.append(seconds);
				if (decimalValue.length() > 0) {
					if (timeValue.length() + decimalValue.length() +
							1 <= width) {
						timeValue.append('.');
						timeValue.append(decimalValue);
					}
				}
			}
		}
		return timeValue;
	}

    /**
     * Builds the entries once, and later calls return the same cached array. Each entry lists its
     * width ranges, and TIMEAMPM gives each range its own pattern, such as "h:mm a" for widths 7
     * to 9.
     */
    static Object[] getDefinedFormats() {
        if (timeValueFormats == null) {
            Vector formats = new Vector(5, 1);
            Class cls = (timeValueClass != null) ? timeValueClass : 
                        (timeValueClass = loadClass("com.ralnoro.text.TimeValue"));
            String fClassName = cls.getName();
            SASFormatEntry entry = null;

            entry = new SingleEntry("HHMMw.d", fClassName);
            entry.addPattern(5, 20, null, true);
            entry.addPattern(2, 4, null);
            formats.addElement(entry);

            entry = new SingleEntry("HOURw.d", fClassName);
            entry.addPattern(2, 20, null, true);
            formats.addElement(entry);

            entry = new SingleEntry("MMSSw.d", fClassName);
            entry.addPattern(5, 20, null, true);
            entry.addPattern(2, 4, null);
            formats.addElement(entry);

            entry = new SingleEntry("TIMEw.d", fClassName);
            entry.addPattern(8, 20, null, true);
            entry.addPattern(2, 7, null);
            formats.addElement(entry);

            entry = new SingleEntry("TIMEAMPMw.d", fClassName);
            entry.addPattern(11, 20, "h:mm:ss a", true);
            entry.addPattern(2, 4, "a");
            entry.addPattern(5, 6, "h a");
            entry.addPattern(7, 9, "h:mm a");
            entry.addPattern(10, 10, "h:mm:ss a");
            formats.addElement(entry);

            timeValueFormats = new Object[formats.size()];
            formats.copyInto(timeValueFormats);
        }

        return timeValueFormats; 
    }

}
