/*
 * Assigns int ids 601 to 615 for title properties after the start marker 600, skipping 613.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface TitlePropertyInterface {

	public static final int TITLE_PROPERTY_START = 600;

	public static final int TITLE              = 601;
	public static final int SUBTITLE           = 602;
	public static final int FOOTNOTE           = 603;
	/**
	 * The three targets 601 to 603 are followed by their add ids 604 to 606, then by visible and
	 * value pairs for title, subtitle, footnote and generic text (for example, 609 and 610 for the
	 * subtitle).
	 */
	public static final int ADD_TITLE          = 604;
	public static final int ADD_SUBTITLE       = 605;
	public static final int ADD_FOOTNOTE       = 606;
	public static final int TITLE_VISIBLE      = 607;
	public static final int TITLE_VALUE        = 608;
	public static final int SUBTITLE_VISIBLE   = 609;
	public static final int SUBTITLE_VALUE     = 610;
	public static final int FOOTNOTE_VISIBLE   = 611;
	public static final int FOOTNOTE_VALUE     = 612;
	public static final int TEXT_VISIBLE      = 614;
	public static final int TEXT_VALUE        = 615;
}
