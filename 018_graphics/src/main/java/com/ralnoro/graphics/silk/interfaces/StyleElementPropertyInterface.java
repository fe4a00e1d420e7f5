/*
 * Assigns int ids 19001 to 19012 for style element properties, plus four String ids.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface StyleElementPropertyInterface {
	
	public static final int CURRENT_STYLE_ELEMENT  = 19001;
	public static final int STYLE_ELEMENT_SELECTOR_ENABLED  = 19002;
	public static final int PREFFERED_STYLE_ELEMENTS  = 19003;
	public static final int STYLE_FOR_BACKGROUND        = 19004;
	public static final int STYLE_FOR_MEDIAN        = 19005;
	public static final int STYLE_FOR_MEAN        = 19006;
	public static final int STYLE_FOR_OUTLIERS        = 19007;
	public static final int STYLE_FOR_WHISKERS        = 19008;
	
	/**
	 * Each String id is the name of the int constant with the same role below: LINE_ATTRS_ID is
	 * "LINE_ATTRS" and pairs with 19009, and so on through DATA_LABEL_ATTRS at 19012.
	 */
	public static final String LINE_ATTRS_ID        = "LINE_ATTRS";
	public static final String FILL_ATTRS_ID        = "FILL_ATTRS";
	public static final String MARKER_ATTRS_ID        = "MARKER_ATTRS";
	public static final String DATA_LABEL_ATTRS_ID       = "DATA_LABEL_ATTRS";
	
	public static final int LINE_ATTRS        = 19009;
	public static final int FILL_ATTRS        = 19010;
	public static final int MARKER_ATTRS        = 19011;
	public static final int DATA_LABEL_ATTRS        = 19012;

}
