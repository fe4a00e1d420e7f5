/*
 * Holds an expression string and an item string for rich text, with named string constants for
 * item values. setExpression keeps the current value when the new one is equal.
 */
package com.ralnoro.graphics.parser.report.models.text;

import com.ralnoro.graphics.parser.report.models.DataViewElement;
import com.ralnoro.util.Util;

public class Expression extends DataViewElement implements
		RichTextElementInterface {

	public static final String DATA_SOURCE_LABEL = "DataSourceLabel";
	public static final String DATA_SOURCE_DESCRIPTION = "DataSourceDescription";
	public static final String VARIABLE_LABEL = "VariableLabel";
	public static final String VARIABLE_VALUE = "VariableValue";

	private String _item;

	public String getExpression() {
		return _expression;
	}

	public void setExpression(String exp) {
		// Util.equal decides equality, so an equal expression leaves the field untouched.
		if (Util.equal(_expression, exp))
			return;
		_expression = exp;
	}

	public void setItem(String item) {
		_item = item;
	}

	public String getItem() {
		return _item;
	}

	private String _expression;
}
