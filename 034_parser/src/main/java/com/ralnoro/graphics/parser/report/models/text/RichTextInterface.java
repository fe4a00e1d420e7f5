package com.ralnoro.graphics.parser.report.models.text;

import java.util.List;

/**
 * Interface for text elements that can contain sub elements.
 */
public interface RichTextInterface {

	/**
	 * Returns a list of the sub elements that are contained within a particular
	 * RichText element.
	 * 
	 * @return A <code>List</code> of <code>RichTextElementInterface</code>.
	 */
	public List getRichTextElements();
}
