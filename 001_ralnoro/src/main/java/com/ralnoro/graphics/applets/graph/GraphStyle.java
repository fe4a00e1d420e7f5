/*
 * Bundles a chart's appearance settings (color scheme, fills, transparencies, line styles, shadow
 * values, and label and value font options) and writes them onto an applet's appearance scheme and
 * current chart object. Static factories each build one preset by starting from the no-argument
 * constructor and overwriting fields; getStyle picks a preset by a case-insensitive name and
 * builds a new GraphStyle on each call. Every public setter stores its value and renames the style
 * to "Custom", so styleName keeps a preset name only until the first change. applyToApplet is the
 * only method here that writes to an applet: it sets fonts, lines and fills, regenerates the color
 * scheme's data fills through setDataFills, and then hands control to the color scheme's own
 * applyToApplet. A colorScheme must be assigned before applyToApplet runs, because the no-argument
 * constructor leaves it null.
 */
package com.ralnoro.graphics.applets.graph;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.util.ods.AppearanceScheme;
import com.ralnoro.graphics.util.ods.ColorSpec;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.Font;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.Line;
import com.ralnoro.graphics.util.ods.Text;
import com.ralnoro.graphics.util.ods.Unit;
import com.ralnoro.graphics.util.ods.visualize.AxisStyle;

public class GraphStyle {

	/**
	 * Source of the data fills that setDataFills rewrites during applyToApplet. It is null after
	 * the no-argument constructor until a preset or a setter assigns one, and applyToApplet throws
	 * NullPointerException while it is null.
	 */
	protected ColorScheme colorScheme;
	/**
	 * Passed to the chart by applyToApplet as its color scheme name. The constructor starts it at
	 * "Custom", presets set it to the name they looked up, and setColorScheme(String) changes it
	 * only when the lookup returns a scheme.
	 */
	private String colorSchemeName;
	protected double shadowSoftness;
	/**
	 * Zero after the constructor, and no preset assigns it, so only setShadowTransparency gives it
	 * another value before applyToApplet writes it to the scheme.
	 */
	protected double shadowTransparency;
	protected int shadowOffset;
	/**
	 * The no-argument constructor creates all three fills, so presets configure them in place;
	 * setters replace them with the caller's object.
	 */
	protected ISASFill backgroundFill;
	protected ISASFill legendFill;
	protected ISASFill wallFill;
	/**
	 * Decides how setDataFills treats the color scheme's data fills: null gives pattern fills,
	 * "User Defined" leaves them alone, and "Banker" picks an image file by chart type. Among the
	 * presets, only Banker sets it.
	 */
	protected String dataElementImage;
	protected double wallTransparencyValue;
	protected double legendTransparencyValue;
	protected double dataElementTransparencyValue;
	protected boolean outlinesVisible;
	protected boolean axisVisible;
	protected String axisLineStyle;
	protected String borderLineStyle;
	protected String gridLineStyle;
	protected boolean frameVisible;
	protected String labelFontName;
	/**
	 * Unit objects are held by reference: getLabelFontSize returns this same object and
	 * setLabelFontSize stores the caller's object, so edits made through it reach this style
	 * without renaming it to "Custom". The same holds for valueFontSize.
	 */
	protected Unit labelFontSize;
	protected boolean labelShadowEnabled;
	protected boolean labelItalicsEnabled;
	protected boolean labelBoldEnabled;
	protected boolean labelBorderEnabled;
	protected String valueFontName;
	protected Unit valueFontSize;
	protected boolean valueShadowEnabled;
	protected boolean valueItalicsEnabled;
	protected boolean valueBoldEnabled;
	protected boolean valueBorderEnabled;
	protected boolean legendBackgroundVisible;
	/**
	 * Name of the preset this style came from. It is null after the no-argument constructor, set
	 * by each preset factory and replaced with "Custom" by every public setter, and applyToApplet
	 * passes it to the chart unchanged.
	 */
	protected String styleName;

	/**
	 * Lists the 18 preset names getStyle recognises, in the same order as its branches. "Custom",
	 * the name the setters assign, is not among them, so getStyle returns null for it.
	 */
	public static final String[] StyleNames = { "Analysis",
			"Astronomy",
			"Banker",
			"Blockprint",
			"Convention",
			"Curve",
			"Education",
			"Electronics",
			"Gears",
			"Magnify",
			"Money",
			"RSVP",
			"Science",
			"Sketch",
			"Statistical",
			"Torn",
			"Watercolor",
			"Default" };

	/**
	 * Starts a style with the frame and legend background shown, a shadow offset of 2, 12-point
	 * label and 9-point value fonts in SansSerif, every other boolean false and every other number
	 * 0. colorScheme and styleName stay null, and the three fills and two Units are new objects
	 * created for this instance.
	 */
	public GraphStyle() {
		frameVisible = true;
		legendBackgroundVisible = true;
		backgroundFill = new Fill();
		legendFill = new Fill();
		wallFill = new Fill();
		labelFontSize = new Unit();
		valueFontSize = new Unit();
		colorSchemeName = "Custom";
		shadowOffset = 2;

		labelFontSize.SetUnitType("Points");
		labelFontSize.SetValue(12);
		labelFontName = "SansSerif";

		valueFontSize.SetUnitType("Points");
		valueFontSize.SetValue(9);
		valueFontName = "SansSerif";
	}

	/**
	 * Copies another style field by field, building new Fill, Unit and ColorScheme objects from
	 * the source's and taking Strings and primitives directly. The casts require each source fill
	 * to be a Fill, so copying a style that was given some other ISASFill through a setter throws
	 * ClassCastException.
	 */
	public GraphStyle(GraphStyle style) {
		this.colorScheme = new ColorScheme(style.colorScheme);
		this.colorSchemeName = style.colorSchemeName;
		this.shadowSoftness = style.shadowSoftness;
		this.shadowTransparency = style.shadowTransparency;
		this.shadowOffset = style.shadowOffset;
		this.backgroundFill = new Fill((Fill) style.backgroundFill);
		this.legendFill = new Fill((Fill) style.legendFill);
		this.wallFill = new Fill((Fill) style.wallFill);
		this.dataElementImage = style.dataElementImage;
		this.wallTransparencyValue = style.wallTransparencyValue;
		this.legendTransparencyValue = style.legendTransparencyValue;
		this.dataElementTransparencyValue = style.dataElementTransparencyValue;
		this.outlinesVisible = style.outlinesVisible;
		this.axisVisible = style.axisVisible;
		this.axisLineStyle = style.axisLineStyle;
		this.borderLineStyle = style.borderLineStyle;
		this.gridLineStyle = style.gridLineStyle;
		this.frameVisible = style.frameVisible;
		this.labelFontName = style.labelFontName;
		this.labelFontSize = new Unit(style.labelFontSize);
		this.labelShadowEnabled = style.labelShadowEnabled;
		this.labelItalicsEnabled = style.labelItalicsEnabled;
		this.labelBoldEnabled = style.labelBoldEnabled;
		this.labelBorderEnabled = style.labelBorderEnabled;
		this.valueFontName = style.valueFontName;
		this.valueFontSize = new Unit(style.valueFontSize);
		this.valueShadowEnabled = style.valueShadowEnabled;
		this.valueItalicsEnabled = style.valueItalicsEnabled;
		this.valueBoldEnabled = style.valueBoldEnabled;
		this.valueBorderEnabled = style.valueBorderEnabled;
		this.legendBackgroundVisible = style.legendBackgroundVisible;
		this.styleName = style.styleName;
	}

	/**
	 * Writes this style onto the applet. It fetches the appearance scheme and the current chart,
	 * takes text and line objects out of the scheme by integer key, and changes them in place.
	 * Font names and line styles are applied only when non-null and font sizes only when above
	 * zero, while booleans, offsets and transparencies are always written. The last steps
	 * regenerate the data fills, apply the color scheme, set the wall fill and legend
	 * transparency, and copy the names and the data appearance pool to the chart.
	 */
	public void applyToApplet(GraphAppletComponent applet) {
		AppearanceScheme appearanceScheme = (AppearanceScheme) applet
				.GetAppearanceScheme();
		Chart chartProperties = applet.GetCurrentChartObject();
		AxisStyle xAxisStyle = (AxisStyle) chartProperties
				.GetAxisStyle(true);
		AxisStyle yAxisStyle = (AxisStyle) chartProperties
				.GetAxisStyle(false);

		// Keys 6 and 7 give the Text objects whose fonts receive the label and value settings, and
		// keys 8 to 11 give the axis, grid, outline and frame lines. Each result is cast, so a key
		// that holds another type throws ClassCastException.
		Text labelText = (Text) appearanceScheme
				.GetText(new Integer(6));
		Text valueText = (Text) appearanceScheme
				.GetText(new Integer(7));
		Line frameLine = (Line) appearanceScheme
				.GetLine(new Integer(11));
		Line outlineLine = (Line) appearanceScheme
				.GetLine(new Integer(10));
		Line gridLine = (Line) appearanceScheme
				.GetLine(new Integer(9));
		Line axisLine = (Line) appearanceScheme
				.GetLine(new Integer(8));
		Font labelFont = (Font) labelText.GetFont();
		Font valueFont = (Font) valueText.GetFont();

		// Softness goes to the appearance scheme, but the single offset is written to both the x
		// and y drop-shadow offsets on the chart, so the default of 2 shifts the shadow by 2 in x
		// and by 2 in y.
		appearanceScheme.SetDropShadowOption("Softness", new Double(
				shadowSoftness));
		chartProperties.SetDropShadowXOffset(shadowOffset);
		chartProperties.SetDropShadowYOffset(shadowOffset);
		// Key 4 takes the background fill and key 3 the legend fill. Key 3 also receives
		// legendTransparencyValue near the end of this method, and key 1 receives
		// wallTransparencyValue here and wallFill later.
		appearanceScheme.SetFill(new Integer(4),
				backgroundFill);
		appearanceScheme.SetFill(new Integer(3),
				legendFill);
		appearanceScheme.SetTransparencyValue(new Integer(1),
				wallTransparencyValue);
		appearanceScheme.SetTransparencyValue(
				new Integer(16),
				dataElementTransparencyValue);
		appearanceScheme.SetTransparencyValue(new Integer(13),
				shadowTransparency);
		// Outline and axis visibility are applied unconditionally, so a style whose flags are
		// false hides lines that were visible before.
		outlineLine.SetVisible(outlinesVisible);
		axisLine.SetVisible(axisVisible);
		// A null line style leaves the applet's current style in place. All three line styles
		// start null and no preset sets them, so only the setters change these lines' styles.
		if (axisLineStyle != null) {
			axisLine.SetStyle(axisLineStyle);
		}

		if (borderLineStyle != null) {
			frameLine.SetStyle(borderLineStyle);
		}

		if (gridLineStyle != null) {
			gridLine.SetStyle(gridLineStyle);
		}

		frameLine.SetVisible(frameVisible);
		if (labelFontName != null) {
			labelFont.SetName(labelFontName);
		}

		// The size is copied only when its value is above zero, so a Unit of 0 or less keeps the
		// applet's size. The unit type is written before the value; for Analysis this makes the
		// label font 4 Percentage, and for Default 12 Points.
		if (labelFontSize.GetValue() > 0) {
			labelFont.GetSize().SetUnitType(
					labelFontSize.GetUnitType());
			labelFont.GetSize().SetValue(labelFontSize.GetValue());
		}

		// Italic, bold, shadow and border flags are always written, unlike the guarded name and
		// size above.
		labelFont.SetItalic(labelItalicsEnabled);
		labelFont.SetBold(labelBoldEnabled);
		labelText.SetDropShadowEnabled(labelShadowEnabled);
		labelText.SetTextBorderEnabled(labelBorderEnabled);
		if (valueFontName != null) {
			valueFont.SetName(valueFontName);
		}

		// Same rule as for labels, with values above zero only: Analysis gives 3 Percentage and
		// Default 9 Points.
		if (valueFontSize.GetValue() > 0) {
			valueFont.GetSize().SetUnitType(
					valueFontSize.GetUnitType());
			valueFont.GetSize().SetValue(valueFontSize.GetValue());
		}

		valueFont.SetItalic(valueItalicsEnabled);
		valueFont.SetBold(valueBoldEnabled);
		valueText.SetDropShadowEnabled(valueShadowEnabled);
		valueText.SetTextBorderEnabled(valueBorderEnabled);
		// Runs before colorScheme.applyToApplet, so the fills rewritten there are already stored
		// in the scheme when it is applied.
		setDataFills(chartProperties);
		colorScheme.applyToApplet(applet, false);
		// Legend background visibility is set on the chart's legend object rather than through the
		// appearance scheme.
		chartProperties.GetLegend().GetBackground().SetVisible(
				legendBackgroundVisible);
		// The wall fill and legend transparency are written after the color scheme call, so they
		// are the values left under keys 1 and 3 even if that call sets the same keys.
		appearanceScheme.SetFill(new Integer(1),
				wallFill);
		appearanceScheme.SetTransparencyValue(
				new Integer(3),
				legendTransparencyValue);
		// Names go to the chart as stored; a style built only by the no-argument constructor
		// passes a null style name.
		chartProperties.SetColorSchemeName(colorSchemeName);
		chartProperties.SetGraphStyleName(styleName);
		chartProperties.SetPoolAttributes(applet
				.GetDataAppearancePool());
	}

	/**
	 * Analysis preset: Ocean colors, Trebuchet fonts sized as percentages (labels 4, values 3),
	 * italic bold labels, shadowed bold values, and wall, legend and data transparency of 0. The
	 * background keeps the constructor's new Fill.
	 */
	protected static GraphStyle getAnalysisStyle() {
		GraphStyle style = new GraphStyle();
		style.styleName = "Analysis";
		style.colorSchemeName = "Ocean";
		style.colorScheme = ColorScheme.getColorScheme("Ocean");
		style.axisVisible = true;
		style.outlinesVisible = true;
		style.labelFontName = "Trebuchet";
		style.labelFontSize.SetValue(4);
		style.labelFontSize.SetUnitType("Percentage");
		style.labelShadowEnabled = false;
		style.labelItalicsEnabled = true;
		style.labelBoldEnabled = true;
		style.valueFontName = "Trebuchet";
		style.valueFontSize.SetValue(3);
		style.valueFontSize.SetUnitType("Percentage");
		style.valueShadowEnabled = true;
		style.valueItalicsEnabled = false;
		style.valueBoldEnabled = true;
		style.shadowSoftness = 0.5;
		style.wallTransparencyValue = 0;
		style.legendTransparencyValue = 0;
		style.dataElementTransparencyValue = 0;
		return style;
	}

	/**
	 * Astronomy preset: Industry colors over a fitted background image, Georgia fonts at 4 and 2
	 * percent, wall and legend transparency of 1.0 and data transparency of 0.25.
	 */
	protected static GraphStyle getAstronomyStyle() {
		GraphStyle style = new GraphStyle();
		style.styleName = "Astronomy";
		style.colorSchemeName = "Industry";
		style.colorScheme = ColorScheme.getColorScheme("Industry");
		style.axisVisible = true;
		style.outlinesVisible = true;
		style.backgroundFill.SetType("Image");
		style.backgroundFill.SetFile("Astro.jpg");
		style.backgroundFill.SetImageFitStyle("Fit");
		style.labelFontName = "Georgia";
		style.labelFontSize.SetValue(4);
		style.labelFontSize.SetUnitType("Percentage");
		style.labelShadowEnabled = true;
		style.labelItalicsEnabled = true;
		style.labelBoldEnabled = true;
		style.valueFontName = "Georgia";
		style.valueFontSize.SetValue(2);
		style.valueFontSize.SetUnitType("Percentage");
		style.valueShadowEnabled = true;
		style.valueItalicsEnabled = false;
		style.valueBoldEnabled = true;
		style.shadowSoftness = 0.5;
		style.wallTransparencyValue = 1.0;
		style.legendTransparencyValue = 1.0;
		style.dataElementTransparencyValue = 0.25;
		return style;
	}

	public String getAxisLineStyle() {
		return axisLineStyle;
	}

	public boolean getAxisVisible() {
		return axisVisible;
	}

	public ISASFill getBackgroundFill() {
		return backgroundFill;
	}

	/**
	 * Banker preset: Bright colors on a top-to-bottom gradient background, Times New Roman labels
	 * and Trebuchet values. It is the only preset that sets dataElementImage, which makes
	 * setDataFills give every data fill a Banker image.
	 */
	protected static GraphStyle getBankerStyle() {
		GraphStyle style = new GraphStyle();
		style.styleName = "Banker";
		style.colorSchemeName = "Bright";
		style.colorScheme = ColorScheme.getColorScheme("Bright");
		style.axisVisible = true;
		style.outlinesVisible = true;
		style.backgroundFill.SetType("Gradient");
		style.backgroundFill.SetGradientStartColor("CXFFFFCD");
		style.backgroundFill.SetGradientType("TopToBottom");
		style.backgroundFill.SetGradientEndColor("CXC4E4B8");
		// This name is matched by setDataFills, which picks Bank256g.gif for pie charts and
		// Bank64g.gif for all other charts.
		style.dataElementImage = "Banker";
		style.labelFontName = "Times New Roman";
		style.labelFontSize.SetValue(4);
		style.labelFontSize.SetUnitType("Percentage");
		style.labelShadowEnabled = false;
		style.labelItalicsEnabled = false;
		style.labelBoldEnabled = true;
		style.valueFontName = "Trebuchet";
		style.valueFontSize.SetValue(2);
		style.valueFontSize.SetUnitType("Percentage");
		style.valueShadowEnabled = false;
		style.valueItalicsEnabled = false;
		style.valueBoldEnabled = true;
		style.shadowSoftness = 0.5;
		style.wallTransparencyValue = 1.0;
		style.legendTransparencyValue = 1.0;
		style.dataElementTransparencyValue = 0;
		return style;
	}

	/**
	 * Blockprint preset: Wheat colors, a repeated background image, and wall and legend
	 * transparency of 0.2. labelShadowEnabled is never assigned here, so it keeps the
	 * constructor's false.
	 */
	protected static GraphStyle getBlockprintStyle() {
		GraphStyle style = new GraphStyle();
		style.styleName = "Blockprint";
		style.colorSchemeName = "Wheat";
		style.colorScheme = ColorScheme.getColorScheme("Wheat");
		style.axisVisible = true;
		style.outlinesVisible = true;
		style.backgroundFill.SetType("Image");
		style.backgroundFill.SetFile("BlkPrint.gif");
		style.backgroundFill.SetImageFitStyle("Repeat");
		style.outlinesVisible = true;
		style.labelFontName = "Trebuchet";
		style.labelFontSize.SetValue(4);
		style.labelFontSize.SetUnitType("Percentage");
		style.labelItalicsEnabled = false;
		style.labelBoldEnabled = true;
		style.valueShadowEnabled = false;
		style.valueFontName = "Trebuchet";
		style.valueFontSize.SetValue(3);
		style.valueFontSize.SetUnitType("Percentage");
		style.valueItalicsEnabled = false;
		style.valueBoldEnabled = true;
		style.valueShadowEnabled = false;
		style.shadowSoftness = 0.5;
		style.wallTransparencyValue = 0.2;
		style.legendTransparencyValue = 0.2;
		style.dataElementTransparencyValue = 0;
		return style;
	}

	public String getBorderLineStyle() {
		return borderLineStyle;
	}

	public ColorScheme getColorScheme() {
		return colorScheme;
	}

	public String getColorSchemeName() {
		return colorSchemeName;
	}

	/**
	 * Convention preset: Terra colors, Arial fonts at 4 and 3 percent with bold labels and values,
	 * all transparencies 0, and the constructor's background fill.
	 */
	protected static GraphStyle getConventionStyle() {
		GraphStyle style = new GraphStyle();
		style.styleName = "Convention";
		style.colorSchemeName = "Terra";
		style.colorScheme = ColorScheme.getColorScheme("Terra");
		style.axisVisible = true;
		style.outlinesVisible = true;
		style.labelFontName = "Arial";
		style.labelFontSize.SetValue(4);
		style.labelFontSize.SetUnitType("Percentage");
		style.labelShadowEnabled = false;
		style.labelItalicsEnabled = false;
		style.labelBoldEnabled = true;
		style.valueFontName = "Arial";
		style.valueFontSize.SetValue(3);
		style.valueFontSize.SetUnitType("Percentage");
		style.valueShadowEnabled = false;
		style.valueItalicsEnabled = false;
		style.valueBoldEnabled = true;
		style.shadowSoftness = 0.5;
		style.wallTransparencyValue = 0;
		style.legendTransparencyValue = 0;
		style.dataElementTransparencyValue = 0;
		return style;
	}

	/**
	 * Curve preset: Woodland colors, a background image anchored bottom-right with a fill color
	 * also set, Trebuchet fonts at 4 and 3 percent, and data transparency of 0.1.
	 */
	protected static GraphStyle getCurveStyle() {
		GraphStyle style = new GraphStyle();
		style.styleName = "Curve";
		style.colorSchemeName = "Woodland";
		style.colorScheme = ColorScheme.getColorScheme("Woodland");
		style.axisVisible = true;
		style.outlinesVisible = true;
		style.backgroundFill.SetType("Image");
		style.backgroundFill.SetFile("Curve.jpg");
		style.backgroundFill.SetImageFitStyle("BottomRight");
		style.backgroundFill.SetColor("CXD5DDC2");
		style.labelFontName = "Trebuchet";
		style.labelFontSize.SetValue(4);
		style.labelFontSize.SetUnitType("Percentage");
		style.labelShadowEnabled = true;
		style.labelItalicsEnabled = true;
		style.labelBoldEnabled = true;
		style.valueFontName = "Trebuchet";
		style.valueFontSize.SetValue(3);
		style.valueFontSize.SetUnitType("Percentage");
		style.valueShadowEnabled = true;
		style.valueItalicsEnabled = false;
		style.valueBoldEnabled = true;
		style.shadowSoftness = 0.5;
		style.wallTransparencyValue = 1.0;
		style.legendTransparencyValue = 1.0;
		style.dataElementTransparencyValue = 0.1;
		return style;
	}

	public String getDataElementImage() {
		return dataElementImage;
	}

	public double getDataElementTransparencyValue() {
		return dataElementTransparencyValue;
	}

	/**
	 * Default preset: it differs from the no-argument constructor by having the Terra color
	 * scheme, a style name, a visible axis and outlines, bold labels and a shadow softness of 0.5.
	 * Its font sizes stay in points (12 and 9), while every other preset uses percentage sizes.
	 */
	protected static GraphStyle getDefaultStyle() {
		GraphStyle style = new GraphStyle();
		style.styleName = "Default";
		style.colorSchemeName = "Terra";
		style.colorScheme = ColorScheme.getColorScheme("Terra");
		style.axisVisible = true;
		style.outlinesVisible = true;
		style.labelFontName = "SansSerif";
		style.labelFontSize.SetValue(12);
		style.labelFontSize.SetUnitType("Points");
		style.labelShadowEnabled = false;
		style.labelItalicsEnabled = false;
		style.labelBoldEnabled = true;
		style.valueFontName = "SansSerif";
		style.valueFontSize.SetValue(9);
		style.valueFontSize.SetUnitType("Points");
		style.valueShadowEnabled = false;
		style.valueItalicsEnabled = false;
		style.valueBoldEnabled = false;
		style.shadowSoftness = 0.5;
		style.wallTransparencyValue = 0;
		style.legendTransparencyValue = 0;
		style.dataElementTransparencyValue = 0;
		return style;
	}

	/**
	 * Education preset: Picnic colors, a top-left background image with a fill color, Georgia
	 * fonts at 4 and 2 percent, shadowed labels and values, and data transparency of 0.15.
	 */
	protected static GraphStyle getEducationStyle() {
		GraphStyle style = new GraphStyle();
		style.styleName = "Education";
		style.colorSchemeName = "Picnic";
		style.colorScheme = ColorScheme.getColorScheme("Picnic");
		style.axisVisible = true;
		style.outlinesVisible = true;
		style.backgroundFill.SetType("Image");
		style.backgroundFill.SetFile("Educate.gif");
		style.backgroundFill.SetImageFitStyle("TopLeft");
		style.backgroundFill.SetColor("CX6E6B5A");
		style.labelFontName = "Georgia";
		style.labelFontSize.SetValue(4);
		style.labelFontSize.SetUnitType("Percentage");
		style.labelShadowEnabled = true;
		style.labelItalicsEnabled = false;
		style.labelBoldEnabled = true;
		style.valueFontName = "Georgia";
		style.valueFontSize.SetValue(2);
		style.valueFontSize.SetUnitType("Percentage");
		style.valueShadowEnabled = true;
		style.valueItalicsEnabled = false;
		style.valueBoldEnabled = true;
		style.shadowSoftness = 0.5;
		style.wallTransparencyValue = 1.0;
		style.legendTransparencyValue = 1.0;
		style.dataElementTransparencyValue = 0.15;
		return style;
	}

	/**
	 * Electronics preset: Autumn colors, a repeated background image, shadowed Verdana fonts at 4
	 * and 2 percent, and data transparency of 0.
	 */
	protected static GraphStyle getElectronicsStyle() {
		GraphStyle style = new GraphStyle();
		style.styleName = "Electronics";
		style.colorSchemeName = "Autumn";
		style.colorScheme = ColorScheme.getColorScheme("Autumn");
		style.axisVisible = true;
		style.outlinesVisible = true;
		style.backgroundFill.SetType("Image");
		style.backgroundFill.SetFile("Electron.gif");
		style.backgroundFill.SetImageFitStyle("Repeat");
		style.labelFontName = "Verdana";
		style.labelFontSize.SetValue(4);
		style.labelFontSize.SetUnitType("Percentage");
		style.labelShadowEnabled = true;
		style.labelItalicsEnabled = false;
		style.labelBoldEnabled = true;
		style.valueFontName = "Verdana";
		style.valueFontSize.SetValue(2);
		style.valueFontSize.SetUnitType("Percentage");
		style.valueShadowEnabled = true;
		style.valueItalicsEnabled = false;
		style.valueBoldEnabled = true;
		style.shadowSoftness = 0.5;
		style.wallTransparencyValue = 1.0;
		style.legendTransparencyValue = 1.0;
		style.dataElementTransparencyValue = 0;
		return style;
	}

	public boolean getFrameVisible() {
		return frameVisible;
	}

	/**
	 * Gears preset: Pine colors, a background image anchored at the top with a fill color set
	 * before the fill type, Trebuchet fonts at 4 and 3 percent, and data transparency of 0.25.
	 */
	protected static GraphStyle getGearsStyle() {
		GraphStyle style = new GraphStyle();
		style.styleName = "Gears";
		style.colorSchemeName = "Pine";
		style.colorScheme = ColorScheme.getColorScheme("Pine");
		style.backgroundFill.SetColor("CXF3ECBC");
		style.axisVisible = true;
		style.outlinesVisible = true;
		style.backgroundFill.SetType("Image");
		style.backgroundFill.SetFile("Gears.gif");
		style.backgroundFill.SetImageFitStyle("Top");
		style.labelFontName = "Trebuchet";
		style.labelFontSize.SetValue(4);
		style.labelFontSize.SetUnitType("Percentage");
		style.labelShadowEnabled = false;
		style.labelItalicsEnabled = false;
		style.labelBoldEnabled = true;
		style.valueFontName = "Trebuchet";
		style.valueFontSize.SetValue(3);
		style.valueFontSize.SetUnitType("Percentage");
		style.valueShadowEnabled = false;
		style.valueItalicsEnabled = false;
		style.valueBoldEnabled = true;
		style.shadowSoftness = 0.5;
		style.wallTransparencyValue = 1.0;
		style.legendTransparencyValue = 1.0;
		style.dataElementTransparencyValue = 0.25;
		return style;
	}

	public String getGridLineStyle() {
		return gridLineStyle;
	}

	public boolean getLabelBoldEnabled() {
		return labelBoldEnabled;
	}

	public boolean getLabelBorderEnabled() {
		return labelBorderEnabled;
	}

	public String getLabelFontName() {
		return labelFontName;
	}

	/**
	 * Returns the stored Unit, not a copy, so editing it changes this style directly while
	 * styleName keeps its value.
	 */
	public Unit getLabelFontSize() {
		return labelFontSize;
	}

	public boolean getLabelItalicsEnabled() {
		return labelItalicsEnabled;
	}

	public boolean getLabelShadowEnabled() {
		return labelShadowEnabled;
	}

	public boolean getLegendBackgroundVisible() {
		return legendBackgroundVisible;
	}

	public ISASFill getLegendFill() {
		return legendFill;
	}

	public double getLegendTransparencyValue() {
		return legendTransparencyValue;
	}

	/**
	 * Magnify preset: Commerce colors, a top-left background image with a fill color, shadowed
	 * Verdana fonts at 4 and 2 percent, and data transparency of 0.15.
	 */
	protected static GraphStyle getMagnifyStyle() {
		GraphStyle style = new GraphStyle();
		style.styleName = "Magnify";
		style.colorSchemeName = "Commerce";
		style.colorScheme = ColorScheme.getColorScheme("Commerce");
		style.axisVisible = true;
		style.outlinesVisible = true;
		style.backgroundFill.SetType("Image");
		style.backgroundFill.SetFile("Magnify.gif");
		style.backgroundFill.SetImageFitStyle("TopLeft");
		style.backgroundFill.SetColor("CX224764");
		style.labelFontName = "Verdana";
		style.labelFontSize.SetValue(4);
		style.labelFontSize.SetUnitType("Percentage");
		style.labelShadowEnabled = true;
		style.labelItalicsEnabled = false;
		style.labelBoldEnabled = true;
		style.valueFontName = "Verdana";
		style.valueFontSize.SetValue(2);
		style.valueFontSize.SetUnitType("Percentage");
		style.valueShadowEnabled = true;
		style.valueItalicsEnabled = false;
		style.valueBoldEnabled = true;
		style.shadowSoftness = 0.5;
		style.wallTransparencyValue = 1.0;
		style.legendTransparencyValue = 1.0;
		style.dataElementTransparencyValue = 0.15;
		return style;
	}

	/**
	 * Money preset: Industry colors like Astronomy, but with a repeated background image,
	 * Trebuchet fonts at 4 and 3 percent, and data transparency of 0.25.
	 */
	protected static GraphStyle getMoneyStyle() {
		GraphStyle style = new GraphStyle();
		style.styleName = "Money";
		style.colorSchemeName = "Industry";
		style.colorScheme = ColorScheme.getColorScheme("Industry");
		style.axisVisible = true;
		style.outlinesVisible = true;
		style.backgroundFill.SetType("Image");
		style.backgroundFill.SetFile("MoneyLg.gif");
		style.backgroundFill.SetImageFitStyle("Repeat");
		style.labelFontName = "Trebuchet";
		style.labelFontSize.SetValue(4);
		style.labelFontSize.SetUnitType("Percentage");
		style.labelShadowEnabled = true;
		style.labelItalicsEnabled = false;
		style.labelBoldEnabled = true;
		style.valueFontName = "Trebuchet";
		style.valueFontSize.SetValue(3);
		style.valueFontSize.SetUnitType("Percentage");
		style.valueShadowEnabled = true;
		style.valueItalicsEnabled = false;
		style.valueBoldEnabled = true;
		style.shadowSoftness = 0.5;
		style.wallTransparencyValue = 1.0;
		style.legendTransparencyValue = 1.0;
		style.dataElementTransparencyValue = 0.25;
		return style;
	}

	public boolean getOutlinesVisible() {
		return outlinesVisible;
	}

	/**
	 * RSVP preset: Carnival colors, a fitted background image, Georgia fonts with italic bold
	 * labels and no text shadows, and data transparency of 0.30.
	 */
	protected static GraphStyle getRSVPStyle() {
		GraphStyle style = new GraphStyle();
		style.styleName = "RSVP";
		style.colorSchemeName = "Carnival";
		style.colorScheme = ColorScheme.getColorScheme("Carnival");
		style.axisVisible = true;
		style.outlinesVisible = true;
		style.backgroundFill.SetType("Image");
		style.backgroundFill.SetFile("RSVP.jpg");
		style.backgroundFill.SetImageFitStyle("Fit");
		style.labelFontName = "Georgia";
		style.labelFontSize.SetValue(4);
		style.labelFontSize.SetUnitType("Percentage");
		style.labelShadowEnabled = false;
		style.labelItalicsEnabled = true;
		style.labelBoldEnabled = true;
		style.valueFontName = "Georgia";
		style.valueFontSize.SetValue(2);
		style.valueFontSize.SetUnitType("Percentage");
		style.valueShadowEnabled = false;
		style.valueItalicsEnabled = false;
		style.valueBoldEnabled = true;
		style.shadowSoftness = 0.5;
		style.wallTransparencyValue = 1.0;
		style.legendTransparencyValue = 1.0;
		style.dataElementTransparencyValue = 0.30;
		return style;
	}

	/**
	 * Science preset: Ocean colors with a bottom-left background image and a left-to-right
	 * gradient wall fill whose transparency applies to the start color only.
	 */
	protected static GraphStyle getScienceStyle() {
		GraphStyle style = new GraphStyle();
		style.styleName = "Science";
		style.colorSchemeName = "Ocean";
		style.colorScheme = ColorScheme.getColorScheme("Ocean");
		style.axisVisible = true;
		style.outlinesVisible = true;
		style.backgroundFill.SetType("Image");
		style.backgroundFill.SetFile("Science.gif");
		style.backgroundFill.SetImageFitStyle("BottomLeft");
		style.backgroundFill.SetColor("CXDEEFE7");
		style.wallFill.SetType("Gradient");
		style.wallFill.SetGradientTransparency("StartColorOnly");
		style.wallFill.SetGradientType("LeftToRight");
		style.wallTransparencyValue = 1.0;
		style.legendTransparencyValue = 1.0;
		// Both ends of the wall gradient take the color ColorSpec returns for the scheme name, so
		// colorSchemeName must be assigned before these calls.
		style.wallFill.SetGradientStartColor(ColorSpec
				.GetColorSchemeWallColor(style.colorSchemeName));
		style.wallFill.SetGradientEndColor(ColorSpec
				.GetColorSchemeWallColor(style.colorSchemeName));
		style.labelFontName = "Verdana";
		style.labelFontSize.SetValue(4);
		style.labelFontSize.SetUnitType("Percentage");
		style.labelShadowEnabled = false;
		style.labelItalicsEnabled = false;
		style.labelBoldEnabled = true;
		style.valueFontName = "Verdana";
		style.valueFontSize.SetValue(2);
		style.valueFontSize.SetUnitType("Percentage");
		style.valueShadowEnabled = false;
		style.valueItalicsEnabled = false;
		style.valueBoldEnabled = true;
		style.dataElementTransparencyValue = 0.25;
		style.shadowSoftness = 0.5;
		return style;
	}

	public int getShadowOffset() {
		return shadowOffset;
	}

	public double getShadowSoftness() {
		return shadowSoftness;
	}

	public double getShadowTransparency() {
		return shadowTransparency;
	}

	/**
	 * Sketch preset: Neon colors, a repeated background image, Georgia fonts with italic bold
	 * labels, wall and legend transparency of 0.65, and data transparency of 0.30.
	 */
	protected static GraphStyle getSketchStyle() {
		GraphStyle style = new GraphStyle();
		style.styleName = "Sketch";
		style.colorSchemeName = "Neon";
		style.colorScheme = ColorScheme.getColorScheme("Neon");
		style.axisVisible = true;
		style.outlinesVisible = true;
		style.backgroundFill.SetType("Image");
		style.backgroundFill.SetFile("Sketch.jpg");
		style.backgroundFill.SetImageFitStyle("Repeat");
		style.labelFontName = "Georgia";
		style.labelFontSize.SetValue(4);
		style.labelFontSize.SetUnitType("Percentage");
		style.labelShadowEnabled = false;
		style.labelItalicsEnabled = true;
		style.labelBoldEnabled = true;
		style.valueFontName = "Georgia";
		style.valueFontSize.SetValue(2);
		style.valueFontSize.SetUnitType("Percentage");
		style.valueShadowEnabled = false;
		style.valueItalicsEnabled = false;
		style.valueBoldEnabled = true;
		style.shadowSoftness = 0.5;
		style.wallTransparencyValue = 0.65;
		style.legendTransparencyValue = 0.65;
		style.dataElementTransparencyValue = 0.30;
		return style;
	}

	/**
	 * Statistical preset: Terra colors, Arial labels at 3 percent (the only preset with labels
	 * below 4), values at 2 percent, shadowed text, non-bold values, and data transparency of 0.1.
	 */
	protected static GraphStyle getStatisticalStyle() {
		GraphStyle style = new GraphStyle();
		style.styleName = "Statistical";
		style.colorSchemeName = "Terra";
		style.colorScheme = ColorScheme.getColorScheme("Terra");
		style.axisVisible = true;
		style.outlinesVisible = true;
		style.labelFontName = "Arial";
		style.labelFontSize.SetValue(3);
		style.labelFontSize.SetUnitType("Percentage");
		style.labelShadowEnabled = true;
		style.labelItalicsEnabled = false;
		style.labelBoldEnabled = true;
		style.valueFontName = "Arial";
		style.valueFontSize.SetValue(2);
		style.valueFontSize.SetUnitType("Percentage");
		style.valueShadowEnabled = true;
		style.valueItalicsEnabled = false;
		style.valueBoldEnabled = false;
		style.shadowSoftness = 0.5;
		style.wallTransparencyValue = 0;
		style.legendTransparencyValue = 0;
		style.dataElementTransparencyValue = 0.1;
		return style;
	}

	/**
	 * Returns a new preset for a name matched case-insensitively, so "banker" and "BANKER" both
	 * give Banker. Any other name, including "Custom", returns null, and a null name throws
	 * NullPointerException from equalsIgnoreCase.
	 */
	public static GraphStyle getStyle(String name) {
		if (name.equalsIgnoreCase("Analysis")) {
			return getAnalysisStyle();
		} else if (name.equalsIgnoreCase("Astronomy")) {
			return getAstronomyStyle();
		} else if (name.equalsIgnoreCase("Banker")) {
			return getBankerStyle();
		} else if (name.equalsIgnoreCase("Blockprint")) {
			return getBlockprintStyle();
		} else if (name.equalsIgnoreCase("Convention")) {
			return getConventionStyle();
		} else if (name.equalsIgnoreCase("Curve")) {
			return getCurveStyle();
		} else if (name.equalsIgnoreCase("Education")) {
			return getEducationStyle();
		} else if (name.equalsIgnoreCase("Electronics")) {
			return getElectronicsStyle();
		} else if (name.equalsIgnoreCase("Gears")) {
			return getGearsStyle();
		} else if (name.equalsIgnoreCase("Magnify")) {
			return getMagnifyStyle();
		} else if (name.equalsIgnoreCase("Money")) {
			return getMoneyStyle();
		} else if (name.equalsIgnoreCase("RSVP")) {
			return getRSVPStyle();
		} else if (name.equalsIgnoreCase("Science")) {
			return getScienceStyle();
		} else if (name.equalsIgnoreCase("Sketch")) {
			return getSketchStyle();
		} else if (name.equalsIgnoreCase("Statistical")) {
			return getStatisticalStyle();
		} else if (name.equalsIgnoreCase("Torn")) {
			return getTornStyle();
		} else if (name.equalsIgnoreCase("Watercolor")) {
			return getWatercolorStyle();
		} else if (name.equalsIgnoreCase("Default")) {
			return getDefaultStyle();
		} else {
			return null;
		}
	}

	public String getStyleName() {
		return styleName;
	}

	/**
	 * Torn preset: Pastel colors, a bottom-left background image with a fill color, Verdana fonts
	 * at 4 and 2 percent, and all transparencies 0.
	 */
	protected static GraphStyle getTornStyle() {
		GraphStyle style = new GraphStyle();
		style.styleName = "Torn";
		style.colorSchemeName = "Pastel";
		style.colorScheme = ColorScheme.getColorScheme("Pastel");
		style.axisVisible = true;
		style.outlinesVisible = true;
		style.backgroundFill.SetType("Image");
		style.backgroundFill.SetFile("Torn.gif");
		style.backgroundFill.SetImageFitStyle("BottomLeft");
		style.backgroundFill.SetColor("CXC8EEFF");
		style.labelFontName = "Verdana";
		style.labelFontSize.SetValue(4);
		style.labelFontSize.SetUnitType("Percentage");
		style.labelShadowEnabled = false;
		style.labelItalicsEnabled = false;
		style.labelBoldEnabled = true;
		style.valueFontName = "Verdana";
		style.valueFontSize.SetValue(2);
		style.valueFontSize.SetUnitType("Percentage");
		style.valueShadowEnabled = false;
		style.valueItalicsEnabled = false;
		style.valueBoldEnabled = true;
		style.shadowSoftness = 0.5;
		style.wallTransparencyValue = 0;
		style.legendTransparencyValue = 0;
		style.dataElementTransparencyValue = 0;
		return style;
	}

	public boolean getValueBoldEnabled() {
		return valueBoldEnabled;
	}

	public boolean getValueBorderEnabled() {
		return valueBorderEnabled;
	}

	public String getValueFontName() {
		return valueFontName;
	}

	public Unit getValueFontSize() {
		return valueFontSize;
	}

	public boolean getValueItalicsEnabled() {
		return valueItalicsEnabled;
	}

	public boolean getValueShadowEnabled() {
		return valueShadowEnabled;
	}

	public ISASFill getWallFill() {
		return wallFill;
	}

	public double getWallTransparencyValue() {
		return wallTransparencyValue;
	}

	/**
	 * Watercolor preset: Neon colors like Sketch, a repeated background image, and the same
	 * gradient wall setup as Science, with the wall colors looked up from the scheme name after it
	 * is set.
	 */
	protected static GraphStyle getWatercolorStyle() {
		GraphStyle style = new GraphStyle();
		style.styleName = "Watercolor";
		style.colorSchemeName = "Neon";
		style.colorScheme = ColorScheme.getColorScheme("Neon");
		style.axisVisible = true;
		style.outlinesVisible = true;
		style.backgroundFill.SetType("Image");
		style.backgroundFill.SetFile("Waterclr.jpg");
		style.backgroundFill.SetImageFitStyle("Repeat");
		style.wallFill.SetType("Gradient");
		style.wallFill.SetGradientTransparency("StartColorOnly");
		style.wallFill.SetGradientType("LeftToRight");
		style.wallTransparencyValue = 1.0;
		style.legendTransparencyValue = 1.0;
		style.wallFill.SetGradientStartColor(ColorSpec
				.GetColorSchemeWallColor(style.colorSchemeName));
		style.wallFill.SetGradientEndColor(ColorSpec
				.GetColorSchemeWallColor(style.colorSchemeName));
		style.labelFontName = "Georgia";
		style.labelFontSize.SetValue(4);
		style.labelFontSize.SetUnitType("Percentage");
		style.labelShadowEnabled = false;
		style.labelItalicsEnabled = true;
		style.labelBoldEnabled = true;
		style.valueFontName = "Georgia";
		style.valueFontSize.SetValue(2);
		style.valueFontSize.SetUnitType("Percentage");
		style.valueShadowEnabled = false;
		style.valueItalicsEnabled = false;
		style.valueBoldEnabled = true;
		style.shadowSoftness = 0.5;
		style.dataElementTransparencyValue = 0.3;
		return style;
	}

	/**
	 * Each public setter from here on stores the given value as it is, without copying or checking
	 * it, and sets styleName to "Custom". A null line style stored here makes applyToApplet leave
	 * the axis line style unchanged.
	 */
	public void setAxisLineStyle(String style) {
		axisLineStyle = style;
		styleName = "Custom";
	}

	public void setAxisVisible(boolean visible) {
		axisVisible = visible;
		styleName = "Custom";
	}

	/**
	 * Stores the caller's fill object. If it is not a Fill, the copy constructor's cast fails for
	 * any style copied from this one.
	 */
	public void setBackgroundFill(ISASFill fill) {
		backgroundFill = fill;
		styleName = "Custom";
	}

	public void setBorderLineStyle(String style) {
		borderLineStyle = style;
		styleName = "Custom";
	}

	/**
	 * colorScheme is assigned before the name is read, so a null scheme is stored and then
	 * getSchemeName throws NullPointerException, leaving colorSchemeName and styleName as they
	 * were.
	 */
	public void setColorScheme(ColorScheme scheme) {
		colorScheme = scheme;
		colorSchemeName = scheme.getSchemeName();
		styleName = "Custom";
	}

	/**
	 * Looks the scheme up by name. When the lookup returns null, colorScheme becomes null while
	 * colorSchemeName keeps its old value; styleName becomes "Custom" either way.
	 */
	public void setColorScheme(String name) {
		colorScheme = ColorScheme.getColorScheme(name);
		if (colorScheme != null) {
			colorSchemeName = name;
		}

		styleName = "Custom";
	}

	public void setDataElementImage(String name) {
		dataElementImage = name;
		styleName = "Custom";
	}

	public void setDataElementTransparencyValue(double value) {
		dataElementTransparencyValue = value;
		styleName = "Custom";
	}

	/**
	 * Rewrites the color scheme's data fills according to dataElementImage and stores them back
	 * into the scheme. applyToApplet calls it before the scheme is applied.
	 */
	private void setDataFills(Chart chartProperties) {
		Fill[] colors = colorScheme.getDataFills();
		if (dataElementImage != null) {
			// fills set explicitly by the caller are left untouched
			if (dataElementImage.equalsIgnoreCase("User Defined")) {
				return;
			}

			String fileName = null;
			// Only "Banker" picks a file: Bank256g.gif when the chart is a PieChart and
			// Bank64g.gif otherwise. Any other name that is neither null nor "User Defined" leaves
			// fileName null, but the loop below still sets the image-blend type.
			if (dataElementImage.equalsIgnoreCase("Banker")) {
				if (chartProperties instanceof PieChart) {
					fileName = "Bank256g.gif";
				} else {
					fileName = "Bank64g.gif";
				}
			}

			// Every data fill gets the same file, type and repeat fit; on a non-pie chart with the
			// Banker image, each fill is set to Bank64g.gif.
			for (int i = 0; i < colors.length; i++) {
				colors[i].SetFile(fileName);
				colors[i].SetType("ImageColorBlend");
				colors[i].SetImageFitStyle("Repeat");
			}
		} else {
			// Without an image, each fill's type becomes Pattern, and the fill's other properties
			// are left as the scheme had them.
			for (int i = 0; i < colors.length; i++) {
				colors[i].SetType("Pattern");
			}
		}

		// Writes the array back, so the changes reach the scheme even if getDataFills handed out a
		// separate array.
		colorScheme.setDataFills(colors);
	}

	/**
	 * Sets the image name to "User Defined" so that later applyToApplet calls skip the rewriting
	 * in the private setDataFills and keep these fills. colorScheme must be non-null when this is
	 * called.
	 */
	public void setDataFills(Fill[] colors) {
		dataElementImage = "User Defined";
		colorScheme.setDataFills(colors);
		styleName = "Custom";
	}

	public void setFrameVisible(boolean visible) {
		frameVisible = visible;
		styleName = "Custom";
	}

	public void setGridLineStyle(String style) {
		gridLineStyle = style;
		styleName = "Custom";
	}

	public void setLabelBoldEnabled(boolean bold) {
		labelBoldEnabled = bold;
		styleName = "Custom";
	}

	public void setLabelBorderEnabled(boolean border) {
		labelBorderEnabled = border;
		styleName = "Custom";
	}

	public void setLabelFontName(String name) {
		labelFontName = name;
		styleName = "Custom";
	}

	/**
	 * Stores the caller's Unit itself; a null size makes applyToApplet throw NullPointerException
	 * at its size check.
	 */
	public void setLabelFontSize(Unit size) {
		labelFontSize = size;
		styleName = "Custom";
	}

	public void setLabelItalicsEnabled(boolean italics) {
		labelItalicsEnabled = italics;
		styleName = "Custom";
	}

	public void setLabelShadowEnabled(boolean shadow) {
		labelShadowEnabled = shadow;
		styleName = "Custom";
	}

	public void setLegendBackgroundVisible(boolean visible) {
		legendBackgroundVisible = visible;
		styleName = "Custom";
	}

	public void setLegendFill(ISASFill fill) {
		legendFill = fill;
		styleName = "Custom";
	}

	public void setLegendTransparencyValue(double value) {
		legendTransparencyValue = value;
		styleName = "Custom";
	}

	public void setOutlinesVisible(boolean visible) {
		outlinesVisible = visible;
		styleName = "Custom";
	}

	public void setShadowOffset(int offset) {
		shadowOffset = offset;
		styleName = "Custom";
	}

	public void setShadowSoftness(double softness) {
		shadowSoftness = softness;
		styleName = "Custom";
	}

	public void setShadowTransparency(double transparency) {
		shadowTransparency = transparency;
		styleName = "Custom";
	}

	public void setValueBoldEnabled(boolean bold) {
		valueBoldEnabled = bold;
		styleName = "Custom";
	}

	public void setValueBorderEnabled(boolean border) {
		valueBorderEnabled = border;
		styleName = "Custom";
	}

	public void setValueFontName(String name) {
		valueFontName = name;
		styleName = "Custom";
	}

	/**
	 * As with label sizes, the caller's Unit is kept by reference, and a null value fails in
	 * applyToApplet's size check.
	 */
	public void setValueFontSize(Unit size) {
		valueFontSize = size;
		styleName = "Custom";
	}

	public void setValueItalicsEnabled(boolean italics) {
		valueItalicsEnabled = italics;
		styleName = "Custom";
	}

	public void setValueShadowEnabled(boolean shadow) {
		valueShadowEnabled = shadow;
		styleName = "Custom";
	}

	public void setWallFill(ISASFill fill) {
		wallFill = fill;
		styleName = "Custom";
	}

	public void setWallTransparencyValue(double transparencyValue) {
		wallTransparencyValue = transparencyValue;
		styleName = "Custom";
	}
}
