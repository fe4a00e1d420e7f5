/*
 * Collects font-size limits, suppression sizes and height fractions for titles, subtitles and
 * footnotes, reading base values by resource key and deriving adjusted sizes from them. The
 * derived fields are computed once in the constructor, so later writes to a public base field
 * leave them unchanged.
 */
package com.ralnoro.graphics.silk.util;

public class TitleDefaults extends SILKDefaults {

	public int minFontSize;
	public int maxFontSize;
	public int minAdjustedFontSize;
	public int maxAdjustedFontSize;
	public int subMinFontSize;
	public int subMaxFontSize;
	public int subMinAdjustedFontSize;
	public int subMaxAdjustedFontSize;
	public int titleSuppressSize;
	public int subtitleSuppressSize;
	public int footnoteSuppressSize;
  public int fnMinFontSize;
  public int fnMaxFontSize;
  public int fnMinAdjustedFontSize;
  public int fnMaxAdjustedFontSize;
  public double fontSizeAdjust;
  public double suppressFactor;
	public double titleFraction;
	public double subtitleFraction;
	public double footnoteFraction;


	public TitleDefaults(String resname) {
		super(resname);

		fontSizeAdjust = getResourceDouble("Title.FontSizeAdjust", 1.38889);
		suppressFactor = getResourceDouble("Title.SuppressionFactor", 0.50);

		minFontSize = getResourceInteger("Title.MinFontSize", 9);
		maxFontSize = getResourceInteger("Title.MaxFontSize", 26);
		// The int cast truncates. With the defaults, 9*1.38889 gives 12 and 26*1.38889 gives 36.
		minAdjustedFontSize = (int) (minFontSize * fontSizeAdjust);
		maxAdjustedFontSize = (int) (maxFontSize * fontSizeAdjust);

		subMinFontSize = getResourceInteger("Subtitle.MinFontSize", 7);
		subMaxFontSize = getResourceInteger("Subtitle.MaxFontSize", 17);
		// With the defaults these come to 9 and 23, and the footnote range below works out the
		// same.
		subMinAdjustedFontSize = (int) (subMinFontSize * fontSizeAdjust);
		subMaxAdjustedFontSize = (int) (subMaxFontSize * fontSizeAdjust);

    fnMinFontSize = getResourceInteger("Footnote.MinFontSize", 7);
    fnMaxFontSize = getResourceInteger("Footnote.MaxFontSize", 17);
    fnMinAdjustedFontSize = (int) (fnMinFontSize * fontSizeAdjust);
    fnMaxAdjustedFontSize = (int) (fnMaxFontSize * fontSizeAdjust);

		// These must follow the adjusted minimums they scale. By default 12*0.5 gives 6, while
		// 9*0.5=4.5 truncates to 4 for subtitles and footnotes.
		titleSuppressSize = (int) (minAdjustedFontSize * suppressFactor);
		subtitleSuppressSize = (int) (subMinAdjustedFontSize * suppressFactor);
    footnoteSuppressSize = (int) (fnMinAdjustedFontSize * suppressFactor);

		titleFraction = getResourceDouble("Title.Fraction", 0.06);
		subtitleFraction = getResourceDouble("Subtitle.Fraction", 0.03);
		footnoteFraction = getResourceDouble("Footnote.Fraction", 0.03);
	}

	public TitleDefaults() {
		this(null);
	}

}
