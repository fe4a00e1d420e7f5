package com.ralnoro.graphics.parser.report.models.text;

import com.ralnoro.graphics.parser.report.models.ViewElement;

/**
 * All Descriptions have been taken from the DTD documention, please use it for
 * any additional information. From DTD: The interface defines a grouping of
 * interface elements that are used within style renderers, but are typically not
 * specified as the top level elements in the report page, but are rather part
 * of the header and footer.
 */
public class PageNumber extends ViewElement implements RichTextElementInterface {

}
