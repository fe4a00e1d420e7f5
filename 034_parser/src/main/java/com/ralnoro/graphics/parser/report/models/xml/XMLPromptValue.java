/*
 * Maps a rich-text PromptValue to and from XML: the view element data through the base handler,
 * then the value as the element's text content.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.text.PromptValue;

import java.io.IOException;

/**
 * Reads and writes a PromptValue of rich text: the view element data and the value as text.
 */
class XMLPromptValue extends XMLViewElement
{
	XMLPromptValue()
	{
	}

	XMLPromptValue(String name)
	{
		setName(name);
	}

	boolean saveElement(ReportElement e) throws IOException
	{
		if (e instanceof PromptValue)
		{
			PromptValue promptValue = (PromptValue) e;
			super.saveElement(promptValue);
			saveValue(promptValue.getValue());
			return true;
		}
		return false;
	}

	ReportElement loadElement(ReportElement parent) throws IOException
	{
		PromptValue promptValue = new PromptValue();
		promptValue.setParent(parent);
		super.loadElement(promptValue, parent);
		String value = loadValue();
		// Empty text leaves the PromptValue's own value untouched; saveValue writes nothing for a
		// null value, and such an element reads back as "", which is skipped here.
		if (value.length() > 0)
		{
			promptValue.setValue(value);
		}
		return promptValue;
	}
}
