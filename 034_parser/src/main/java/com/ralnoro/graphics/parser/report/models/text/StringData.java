package com.ralnoro.graphics.parser.report.models.text;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.util.Util;

/**
 * All Descriptions have been taken from the DTD documention, please use it for
 * any additional information. From DTD: RichText or StringData exists for
 * representation of rendered but unqualified output data, i.e. it does not
 * fulfill the requirements of a RichText element.
 */
public class StringData extends ReportElement implements
		RichTextElementInterface {
	public StringData() {
		;
	}

	public StringData(String text) {
		setText(text);
	}

	public String getText() {
		return _text;
	}

	public void setText(String newText) {
		if (Util.equal(_text, newText))
			return;
		_text = newText;
	}

	public String toString() {
		// Returns the raw text, so the result is null when no text was set.
		return _text;
	}

	// Returns the length of the string.
	public int length() {
		// A null text counts as length 0, and "abc" gives 3.
		return getText() == null ? 0 : getText().length();
	}

	private String _text;
}
