package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.ColorScheme;
import com.ralnoro.graphics.components.Graph;

/**
 * GraphColorSchemeInfo contains convenience methods for working with the
 * color schemes of {@link ColorScheme}. The {@link #COLOR_SCHEME_NAMES} array
 * is also useful for populating a user interface for choosing a color scheme.
 */
public class GraphColorSchemeInfo {

	/**
	 * The localized names of the color schemes defined by
	 * {@link ColorScheme#SCHEME}.
	 */
	public static final String[] COLOR_SCHEME_NAMES;
	
	static {
		// COLOR_SCHEME_NAMES holds one entry per scheme constant, in the same order, so index i
		// names constant i. The localized-name array must be at least as long as the constant
		// array, or class initialization fails.
		int[] colorSchemeConstants = ColorScheme.SCHEME.getConstants();
		COLOR_SCHEME_NAMES = new String[colorSchemeConstants.length];
		for (int i = 0; i < colorSchemeConstants.length; i++) {
			COLOR_SCHEME_NAMES[i] = ColorScheme.SCHEME.getLocalizedNames()[i];
		}
	}
	
		
	private GraphColorSchemeInfo() {
		// all methods are static, and instances do not need to be created
	}
	
	/**
	 * Create a new ColorScheme object.
	 * 
	 * @param colorSchemeName
	 *            the localized name of one of the color schemes.
	 * @return the newly created {@link ColorScheme}
	 * 
	 * @throws IllegalArgumentException
	 *             if the name is not a known color scheme name
	 */
	public static ColorScheme newColorScheme(String colorSchemeName)
			throws IllegalArgumentException {

		int schemeConstant = ColorScheme.SCHEME
				.valueOfLocalizedName(colorSchemeName);
		// valueOfLocalizedName reports an unknown name as -1. Rejecting it here keeps that value
		// out of the ColorScheme constructor.
		if (schemeConstant == -1)
			throw new IllegalArgumentException();

		return new ColorScheme(schemeConstant);
	}
	
	/**
	 * Apply a color scheme to the {@link Graph}.
	 * 
	 * @param graph
	 *            the Graph to style.
	 * @param colorSchemeName
	 *            the localized name of one of the color schemes.
	 * 
	 * @throws IllegalArgumentException
	 *             if the graph is null or the name is not a known color
	 *             scheme name
	 */
	public static void applyColorScheme(Graph graph, String colorSchemeName)
			throws IllegalArgumentException {

		// The graph is checked before the name, so a null graph is reported even when the name is
		// also unknown.
		if (graph == null)
			throw new IllegalArgumentException();

		ColorScheme colorScheme = newColorScheme(colorSchemeName);
		graph.applyColorScheme(colorScheme);
	}
	
}
