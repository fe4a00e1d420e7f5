package com.ralnoro.graphics.parser.report.models.text;

/**
 * The {@link RichTextResolverInterface} interface is used by style renderers
 * to ensure that "non-native" data gets resolved into a data type that the
 * styled element can understand.
 */
public interface RichTextResolverInterface {
	/**
	 * Resolves a {@link RichTextElementInterface} element into a
	 * {@link StringData} object.
	 * 
	 * @param element
	 *            The element to be resolved.
	 * @return StringData
	 */
	public StringData resolveRichText(RichTextElementInterface element);
}
