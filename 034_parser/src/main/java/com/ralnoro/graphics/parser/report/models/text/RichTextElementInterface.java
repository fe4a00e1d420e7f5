package com.ralnoro.graphics.parser.report.models.text;

import com.ralnoro.graphics.parser.report.models.ReportElement;

/**
 * Defines a grouping of elements that are used by style renderers to construct
 * the substrings of a rich text string.
 */
public interface RichTextElementInterface {
	/**
	 * ReportElement subclasses meet this through their inherited getParent.
	 */
	public ReportElement getParent();
}
