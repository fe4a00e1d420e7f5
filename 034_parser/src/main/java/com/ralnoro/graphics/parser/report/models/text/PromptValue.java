package com.ralnoro.graphics.parser.report.models.text;

import com.ralnoro.graphics.parser.report.models.ViewElement;
import com.ralnoro.util.Util;

/**
 * All Descriptions have been taken from the DTD documention, please use it for
 * any additional information. From DTD: This element is used to display values
 * of the variables from the System Prompt collection.
 */
public class PromptValue extends ViewElement implements RichTextElementInterface {

	public String getValue() {
		return _value;
	}

	public void setValue(String value) {
		// An equal value returns early without assigning.
		if (Util.equal(_value, value))
			return;
		_value = value;
	}

	private String _value;
}
