/*
 * Reads one format definition from XML events and turns it into a picture or value format
 * description. start copies the attributes of the Format, Name-Options, Label-Options and Mapping
 * elements into fields. end gathers the text of Type, Range and Label and queues each finished
 * Mapping into three parallel vectors. On the closing Format, end builds the description and
 * passes every queued mapping to setRangeSegment, which tokenizes the range text and hands each
 * start/end pair to addSegment. Type must come before the Mappings, because picture options are
 * built at each Mapping's end from the format type known at that moment.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.text.PictureFormatDescription;
import com.ralnoro.text.PictureOptions;
import com.ralnoro.text.PictureRangeSegment;
import com.ralnoro.text.SASPictureFormat;
import com.ralnoro.text.SASValueFormat;
import com.ralnoro.text.ValueFormatDescription;
import com.ralnoro.util.MissingValueRangeSegment;
import com.ralnoro.util.NumericRangeSegment;
import com.ralnoro.util.RangeSegment;
import com.ralnoro.util.StringRangeSegment;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;

public class XmlFormatElement extends XmlBaseElement {
	/**
	 * Element name this handler answers to; getName returns it, so it is the key under which the
	 * handler is looked up.
	 */
	private String tag = "Format";
	/**
	 * label and range hold the text of the current Mapping's Label and Range elements. Both are
	 * cleared when a Mapping starts, so a Mapping lacking either one is not queued.
	 */
	private String label = null;
	private String range = null;
	/**
	 * Set to true by a Type of Value and to false by a Type of Picture; any other Type text leaves
	 * it unchanged. It decides which description is built at Format end and whether Mapping
	 * options are built at all.
	 */
	private boolean setValueFormat = false;
	/**
	 * fill, mult, prefix and noedit are the Label-Options of the current Mapping and are reset
	 * when a Mapping starts.
	 */
	private String fill;
	private String mult;
	private String prefix;
	private String noedit;
	/**
	 * min through notsorted are the Name-Options of the current Format; they are reset when a
	 * Format starts and applied when it ends.
	 */
	private String min;
	private String max;
	private String defaultWidth;
	private String round;
	private String notsorted;

	/**
	 * Parallel queues: entry i of rangeV, labelV and optionsV belong to the same Mapping, and
	 * optionsV may hold null. They are emptied after each Format is built.
	 */
	private Vector labelV = new Vector();
	private Vector rangeV = new Vector();
	private Vector optionsV = new Vector();

	String formatName; // format name, for example MODEXY

	/**
	 * low and high name open range bounds and other names the fallback label; the constants below
	 * index this array.
	 */
	private static String[] keywords = { "low", "high", "other", "picture",
			"value", "Invalue" };
	private static int KW_LOW = 0, KW_HIGH = 1, KW_OTHER = 2, KW_PICTURE = 3,
			KW_VALUE = 4, KW_INVALUE = 5;

	public XmlFormatElement() {
		super();
	}

	/**
	 * Attributes are stored as raw strings and parsed only in end, so a malformed number surfaces
	 * when the Format or Mapping closes.
	 */
	public void start(String qName, Attributes attr)
			throws IOException {

		if (qName.equals(tag)) {
			formatName = attr.getValue("name");
			// A Format without a name attribute aborts parsing with an IOException.
			if (formatName == null) {
				throw new IOException();
			}
			// Clears the Name-Options of the previous Format; a following Name-Options element may
			// set them again.
			notsorted = null;
			round = null;
			defaultWidth = null;
			max = null;
			min = null;
		} else if (qName.equals("Mapping")) {
			// reset range and label
			range = null;
			label = null;
			// Label options also restart empty, so a Mapping without Label-Options queues null
			// options.
			fill = null;
			mult = null;
			prefix = null;
			noedit = null;
		} else if (qName.equals("Name-Options")) {
			// An absent attribute comes back as null and leaves that setting untouched when the
			// Format closes.
			min = attr.getValue("min");
			max = attr.getValue("max");
			defaultWidth = attr.getValue("default");
			round = attr.getValue("round");
			notsorted = attr.getValue("notSorted");
		} else if (qName.equals("Label-Options")) {
			fill = attr.getValue("fill");
			if (fill != null && fill.equalsIgnoreCase("00x")) {
				fill = " "; // set default fill to space
			}
			mult = attr.getValue("mult");
			prefix = attr.getValue("prefix");
			noedit = attr.getValue("noEdit");
		}
	}

	/**
	 * The ch.size() check limits the text branches to elements that carried text; the Format
	 * branch below runs regardless.
	 */
	public void end(String qName, CharArrayWriter ch) throws IOException {
		PictureFormatDescription pictureDescription = null;
		ValueFormatDescription valueDescription = null;
		if (ch.size() > 0) { // ensure that element is a
			// <Type>...</Type>
			// <Range>..</Range> or
			// <Label>..</Label>
			if (qName.equals("Type")) { // check format type
				if (ch.toString().trim().equals("Picture")) {
					setValueFormat = false; // picture format
				} else if (ch.toString().trim().equals("Value")) {
					setValueFormat = true; // value format
				}
			} else if (qName.equals("Range")) { // get range values
				range = ch.toString().trim();
			} else if (qName.equals("Label")) { // get label
				label = ch.toString().trim();
			} else if (qName.equals("Mapping") && label != null
					&& range != null) { // add saved information about format
				PictureOptions options = null;
				// Options are built only for picture formats and only when at least one
				// Label-Options attribute was given; otherwise null is queued.
				if ((fill != null || mult != null || prefix != null || noedit != null)
						&& setValueFormat == false) {
					options = new PictureOptions();
					if (fill != null) {
						// Only the first character of fill counts; a fill of 00x was already
						// turned into a space in start.
						options.setFill(fill.charAt(0));
					}
					if (mult != null) {
						// new Double throws NumberFormatException if mult is not a number.
						options.setMult(new Double(mult));
					}
					if (prefix != null) {
						options.setPrefix(prefix);
					}
					if (noedit != null) {
						// Any text other than true, in any case, gives false.
						options.setNoEdit(noedit.equalsIgnoreCase("true") ? true
								: false);
					}
				}
				// Appending to all three vectors together keeps them index-aligned, which the loop
				// at Format end relies on.
				rangeV.addElement(range);
				labelV.addElement(label);
				optionsV.addElement(options);
			}
		}
		// Builds exactly one description per closing Format: a value description when the last
		// Type was Value, otherwise a picture description.
		if (qName.equals("Format")) { // format description is read - format can
			// be applied
			// create format description which will be used to set formats
			if (setValueFormat) {
				valueDescription = SASValueFormat.createValueFormat(formatName);
				if (min != null) {
					// Integer.parseInt throws NumberFormatException for width text that is not an
					// integer.
					valueDescription.setMinWidth(Integer.parseInt(min));
				}
				if (max != null) {
					valueDescription.setMaxWidth(Integer.parseInt(max));
				}
				if (defaultWidth != null) {
					valueDescription
							.setDefaultWidth(Integer.parseInt(defaultWidth));
				}
				// notSorted is switched on only by true in any case; nothing here switches it off.
				if (notsorted != null && notsorted.equalsIgnoreCase("true")) {
					valueDescription.setNotSorted(true);
				}
			} else {
				pictureDescription = SASPictureFormat
						.createPictureFormat(formatName);
				if (min != null) {
					pictureDescription.setMinWidth(Integer.parseInt(min));
				}
				if (max != null) {
					pictureDescription.setMaxWidth(Integer.parseInt(max));
				}
				if (defaultWidth != null) {
					pictureDescription.setDefaultWidth(Integer
							.parseInt(defaultWidth));
				}
				// round is applied only on the picture side; a round attribute on a value format
				// has no effect.
				if (round != null && round.equalsIgnoreCase("true")) {
					pictureDescription.setRound(true);
				}
				if (notsorted != null && notsorted.equalsIgnoreCase("true")) {
					pictureDescription.setNotSorted(true);
				}
			}
			// add range segments and params into description
			String l;
			String r;
			PictureOptions p;
			// Exactly one of pictureDescription and valueDescription is non-null here;
			// setRangeSegment and addSegment write to whichever one that is.
			for (int i = 0; i < rangeV.size(); i++) {
				r = (String) rangeV.elementAt(i);
				l = (String) labelV.elementAt(i);
				p = (PictureOptions) optionsV.elementAt(i);

				setRangeSegment(r, l, pictureDescription, valueDescription, p);
			}
			// Emptying the queues lets the same handler instance build the next Format from
			// scratch.
			rangeV.removeAllElements();
			labelV.removeAllElements();
			optionsV.removeAllElements();
		}
	}

	/**
	 * Parses a range specification and adds the resulting range segments
	 * to the format description.
	 * 
	 * @param range
	 *            - range values
	 * @param label
	 *            - label
	 * @param formatDesc
	 * @param valueDesc
	 * @param options
	 *            - picture format options
	 */
	private static void setRangeSegment(String range, String label,
			PictureFormatDescription formatDesc,
			ValueFormatDescription valueDesc, PictureOptions options) {
		boolean lowerReject = false;
		boolean upperReject = false;
		boolean negative = false;
		String token, nextToken = "";
		int ntokens;

		boolean saveNext = false;

		// Delimiters are returned as tokens so that a range dash, a minus sign, a less-than
		// exclusion and a list comma can be told apart; 1-<5 gives the tokens 1, -, <, 5.
		StringTokenizer st = new StringTokenizer(range, ",-<", true);
		ntokens = st.countTokens();
		// check for keywords - OTHER or just a value (example 'abc' or 1)
		token = "";
		// With a single token there is no delimiter to interpret, and the token is used untrimmed.
		if (ntokens == 1) {
			nextToken = st.nextToken();
			if (nextToken.equalsIgnoreCase(keywords[KW_OTHER])) {
				if (formatDesc != null) {
					formatDesc.setOtherValue(label);
				} else {
					valueDesc.setOtherValue(label);
				}
				if (options != null) {
					// options is non-null only for picture formats, because end builds it only
					// then, so formatDesc is set whenever this line runs.
					formatDesc.setPictureOptions(options);
				}
			} else {
				addSegment(nextToken, nextToken, false, false, label, formatDesc,
						valueDesc, options);
			}
		} else {
			Vector v = new Vector();

			// token is the current token and nextToken the one before it. After a value, the loop
			// reads one token ahead: a dash there is the range separator and is dropped by the
			// next iteration, while anything else is kept with saveNext so it is handled without a
			// new read. Trace of 1-<5: 1 is stored; the dash is read ahead and skipped; < follows
			// a dash, so upperReject is set; 5 is stored. The result is start 1, end 5, with the
			// upper bound excluded.
			while (st.hasMoreTokens()) {

				if (!saveNext) {
					nextToken = token;
					token = nextRangeToken(st).trim();
				} else {
					saveNext = false;
				}
				if (token.length() == 1) { // single character: delimiter or
					// short value
					switch (token.charAt(0)) {
					// Closes one item of a list such as 1,3. One stored value gives a single-value
					// segment and two give a start-end range. The exclusion flags then restart for
					// the next item, and every item shares the same label.
					case 44: // test for a comma and add the range segment

						if (v.size() == 1) {
							addSegment(v.elementAt(0), v.elementAt(0),
									lowerReject, upperReject, label, formatDesc,
									valueDesc, options);
						} else {
							addSegment(v.elementAt(0), v.elementAt(1),
									lowerReject, upperReject, label, formatDesc,
									valueDesc, options);
						}
						v.removeAllElements();
						lowerReject = false; // reinitialize the variables
						upperReject = false;
						break;
					// A dash reaches this case only where it was not read ahead right after a
					// value, so it marks a negative number, as with the second dash in -5--1.
					case 45: // test for a - -- next value is negative
						negative = true;
						break;
					// A < after a dash forms -<, which excludes the upper bound. Otherwise it
					// forms <-, which excludes the lower bound, and the dash that follows is read
					// ahead and skipped like a range separator, so 1<-5 gives start 1, end 5 with
					// lowerReject.
					case 60: // test for a < -- lowerReject or upperReject
						if (nextToken.equals("-")) {
							upperReject = true;
						} else {
							lowerReject = true;
							// <- can be ignored.
							if (st.hasMoreTokens()) {
								nextToken = token;
								token = nextRangeToken(st).trim();
								if (!token.equals("-")) {
									saveNext = true;
								}
							}
						}
						break;
					default: // Any other token must be a value
						if (negative) {
							// negative && isDigit -- bump string to include -
							// sign
							char c = token.charAt(0);
							// The pending minus is prepended only to a token that starts with a
							// digit or with a dot followed by a digit; -.5 thus stays a numeric
							// value instead of a missing-value code.
							if (Character.isDigit(c)
									|| (c == '.' && token.length() >= 2 && Character
											.isDigit(token.charAt(1)))) {
								v
										.addElement(new StringBuffer("-")
												.append(token).toString());
							}
							negative = false;
						} else
							v.addElement(token);

						if (st.hasMoreTokens()) {
							nextToken = token;
							token = nextRangeToken(st).trim();
							if (!token.equals("-")) {
								saveNext = true;
							}
						}
						break;
					}
				} else {
					// check for negatives
					if (negative) {
						// negative && isDigit -- bump string to include -
						// sign
						char c = token.charAt(0);
						if (Character.isDigit(c)
								|| (c == '.' && token.length() >= 2 && Character
										.isDigit(token.charAt(1)))) {
							v.addElement(new StringBuffer("-")
									.append(token).toString());
						}
						negative = false;
					} else {
						v.addElement(token);
					}
					if (st.hasMoreTokens()) {
						nextToken = token;
						token = nextRangeToken(st).trim();
						if (!token.equals("-")) {
							saveNext = true;
						}
					}
				}
			}
			// last value must be added
			if (v.size() == 1) {
				addSegment(v.elementAt(0), v.elementAt(0), lowerReject,
						upperReject, label, formatDesc, valueDesc, options);
			} else {
				addSegment(v.elementAt(0), v.elementAt(1), lowerReject,
						upperReject, label, formatDesc, valueDesc, options);
			}
		} // end else more than one token
	}

	/**
	 * Rejoins a quoted value that the tokenizer split at a delimiter. From an opening quote it
	 * appends tokens until the text ends with a quote and is at least two characters long, so the
	 * tokens 'a, -, b' become 'a-b'. The length check stops a lone quote from closing itself.
	 * Unquoted tokens are returned as read, untrimmed.
	 */
	private static String nextRangeToken(StringTokenizer st) {
		String t = st.nextToken();
		if (t.trim().startsWith("'")) {
			while ((t.trim().length() < 2 || !t.trim().endsWith("'"))
					&& st.hasMoreTokens()) {
				t = t + st.nextToken();
			}
		}
		return t;
	}

	/**
	 * Values that begin with a dot are missing-value codes, and a missing-value segment is made
	 * only when both ends begin with one. Otherwise the description's character flag selects a
	 * string range, else a numeric range. Picture options wrap numeric and missing-value segments
	 * but never string ones. Both values must be non-empty, since charAt(0) is read.
	 */
	private static void addSegment(Object startValue, Object endValue,
			boolean lowerReject, boolean upperReject, String label,
			PictureFormatDescription formatDesc,
			ValueFormatDescription valuesDesc, PictureOptions options) {

		RangeSegment segment = null;
		if (((String) startValue).charAt(0) != '.'
				&& ((String) endValue).charAt(0) != '.') {
			if (formatDesc != null && formatDesc.isCharacterFormat()) {
				segment = addCharacterRange((String) startValue,
						(String) endValue);

			} else if (valuesDesc != null && valuesDesc.isCharacterFormat()) {
				segment = addCharacterRange((String) startValue,
						(String) endValue);
			} else {
				segment = addNumericRange((String) startValue,
						(String) endValue);

				if (options != null) {
					segment = new PictureRangeSegment(
							(NumericRangeSegment) segment, options);
				}
			}
		} else {
			// missing values start with '.'
			if (((String) startValue).charAt(0) == '.'
					&& ((String) endValue).charAt(0) == '.') {
				segment = new MissingValueRangeSegment((String) startValue,
						(String) endValue);
				if (options != null) {
					segment = new PictureRangeSegment(
							(MissingValueRangeSegment) segment, options);
				}
			}
		}
		// Label and exclusion flags are set on the final segment, including a wrapped one, before
		// it goes into the non-null description.
		segment.setValue(label);
		segment.setMinExclude(lowerReject);
		segment.setMaxExclude(upperReject);

		if (formatDesc != null) {
			formatDesc.addRangeSegment(segment);
		} else {
			valuesDesc.addRangeSegment(segment);
		}
	}

	/**
	 * low and high, in any case, become negative and positive infinity, so low-100 yields the
	 * range from negative infinity to 100. Any other text must start with a minus or a digit and
	 * is parsed with Double.valueOf, which still throws NumberFormatException on text such as 1x.
	 * A quoted value raises a RuntimeException that names it.
	 */
	private static RangeSegment addNumericRange(Object startValue,
			Object endValue) {

		double start;
		double end;

		char c = ((String) startValue).charAt(0);

		if (((String) startValue).equalsIgnoreCase(keywords[KW_LOW])) {
			start = Double.NEGATIVE_INFINITY;
		} else if (((String) startValue).equalsIgnoreCase(keywords[KW_HIGH])) {
			start = Double.POSITIVE_INFINITY;
		} else {
			if (c == '-' || Character.isDigit(c)) {
				start = Double.valueOf((String) startValue).doubleValue();
			} else {
				throw new RuntimeException(new StringBuffer().append("Error: ")
						.append("The quoted string ").append(startValue)
						.append(" is not acceptable to a numeric format")
						.toString());
			}
		}
		c = ((String) endValue).charAt(0);
		if (((String) endValue).equalsIgnoreCase(keywords[KW_LOW])) {
			end = Double.NEGATIVE_INFINITY;
		} else if (((String) endValue).equalsIgnoreCase(keywords[KW_HIGH])) {
			end = Double.POSITIVE_INFINITY;
		} else {
			if (c == '-' || Character.isDigit(c)) {
				end = Double.valueOf((String) endValue).doubleValue();
			} else {
				throw new RuntimeException(new StringBuffer().append("Error: ")
						.append("The quoted string ").append(endValue)
						.append(" is not acceptable to a numeric format")
						.toString());
			}
		}

		return new NumericRangeSegment(start, end);
	}

	/**
	 * Bounds of low and high become null and so stay open. Other values lose one pair of enclosing
	 * single quotes after the order check, so 'a'-'f' yields a string range from a to f.
	 */
	private static RangeSegment addCharacterRange(Object startValue,
			Object endValue) {

		String start;
		String end;
		String s;
		String e;

		s = (String) startValue;
		e = (String) endValue;

		// A range is rejected when it starts at "high", ends at "low", or has start greater than
		// end. compareTo is case-sensitive and runs on the raw text before the quotes are
		// stripped, so "'b'-'a'" fails; it is skipped when the start is "low" or the end is "high".
		if (s.equalsIgnoreCase(keywords[KW_HIGH])
				|| e.equalsIgnoreCase(keywords[KW_LOW])
				|| (!s.equalsIgnoreCase(keywords[KW_LOW])
						&& !e.equalsIgnoreCase(keywords[KW_HIGH])
						&& s.compareTo(e) > 0)) { // test for inverted range
			throw new RuntimeException(
					"Error: Start value is greater then end value");
		}
		if (e.equalsIgnoreCase(keywords[KW_HIGH])) {
			end = null;
		} else {
			if (e.charAt(0) == '\''
					&& e.charAt(e.length() - 1) == '\'') {
				// need to strip off the quotes given in range.
				end = e.substring(1, e.length() - 1);
			} else {
				end = e;
			}
		}
		if (s.equalsIgnoreCase(keywords[KW_LOW])) {
			start = null;
		} else {
			if (s.charAt(0) == '\''
					&& s.charAt(s.length() - 1) == '\'') {
				start = s.substring(1, s.length() - 1);
			} else {
				start = s;
			}
		}
		return new StringRangeSegment(start, end);
	}

	/**
	 * Returns the element name that serves as this handler's key in the handler table.
	 */
	public String getName() {
		return tag;
	}
}
