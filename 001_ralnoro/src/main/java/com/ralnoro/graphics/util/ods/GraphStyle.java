/*
 * Holds every visual setting a chart uses (color scheme, shadow, background, legend and wall
 * fills, transparency values, line styles, visibility flags, and label and value fonts) and builds
 * ready-made instances for a fixed list of named presets. A caller gets a preset through getStyle,
 * which matches the name case-insensitively and calls one factory. Each factory starts from the
 * no-argument constructor, sets the style and color scheme names, and looks up the matching
 * ColorScheme and predefined Style; it then lets setSyleFromGraphStyle copy fonts, fills and
 * transparency out of that Style. After that, each public setter stores its value and sets the
 * shared styleName field to "Custom", so getStyleName reports a preset name only while no setter
 * has been called. The copy constructor builds new ColorScheme, Fill and Unit objects, so a copy
 * can be edited without touching the instance it came from.
 */
package com.ralnoro.graphics.util.ods;

import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.PredefinedStyles;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.TextStyleElement;

import java.util.ResourceBundle;

/**
 * The fields are protected and the static factories assign them directly, so building a preset
 * does not switch styleName to "Custom" the way the public setters do.
 */
public class GraphStyle
{  
   /**
    * Null after the no-argument constructor until a factory or setColorScheme assigns one;
    * setDataFills calls into it, so it must be set first.
    */
   protected ColorScheme       colorScheme;
   /**
    * Starts as "Custom" and changes only when a scheme is actually found or passed in; a failed
    * lookup by name leaves it as it was.
    */
   private String              colorSchemeName;
   /**
    * Zero after the no-argument constructor; every preset built through setSyleFromGraphStyle
    * fixes it at 0.5.
    */
   protected double            shadowSoftness;
   protected double            shadowTransparency;
   protected int               shadowOffset;
   /**
    * Declared as ISASFill, but the copy constructor casts each of the three fills to Fill, so a
    * fill stored through a setter must be a Fill for the instance to be copyable.
    */
   protected ISASFill          backgroundFill;
   protected ISASFill          legendFill;
   protected ISASFill          wallFill;
   /**
    * Null by default; among the factories only getBankerStyle sets it, and setDataFills replaces
    * it with "User Defined".
    */
   protected String            dataElementImage;
   protected double            wallTransparencyValue;
   protected double            legendTransparencyValue;
   protected double            dataElementTransparencyValue;
   protected boolean           outlinesVisible;
   protected boolean           axisVisible;
   protected String            axisLineStyle;
   protected String            borderLineStyle;
   protected String            gridLineStyle;
   protected String            referenceLineStyle;
   protected boolean           frameVisible;
   protected String            labelFontName;
   protected Unit              labelFontSize;
   protected boolean           labelShadowEnabled;
   protected boolean           labelItalicsEnabled;
   protected boolean           labelBoldEnabled;
   protected boolean           labelBorderEnabled;
   protected String            valueFontName;
   protected Unit              valueFontSize;
   protected boolean           valueShadowEnabled;
   protected boolean           valueItalicsEnabled;
   protected boolean           valueBoldEnabled;
   protected boolean           valueBorderEnabled;
   protected boolean           legendBackgroundVisible;
   /**
    * Preset name this instance was built from, or "Custom" once any setter runs; still null for an
    * instance from the no-argument constructor until something assigns it.
    */
   protected String            styleName;
   
   /**
    * The 22 preset names getStyle recognizes, listed in the same order as its checks; each one has
    * its own factory method below.
    */
   public static final String[] StyleNames = {
      "Analysis",
      "Astronomy",
      "Banker",
      "Blockprint",
      "Convention",
      "Curve",
      "Education",
      "Electronics",
      "Festival",
      "Gears",
      "Magnify",
      "Meadow",
      "Money",
      "Plateau",
      "RSVP",
      "Science",
      "Seaside",
      "Sketch",
      "Statistical",
      "Torn",
      "Watercolor",
      "Default"   
   };
   
   /**
    * Value text size in points set by the no-argument constructor; presets replace it with the
    * size from their ValueText element.
    */
   protected static final int DEFAULT_VALUE_FONT_SIZE = 9;

   /**
    * Label text size in points set by the no-argument constructor; presets replace it with the
    * size from their LabelText element.
    */
   protected static final int DEFAULT_LABEL_FONT_SIZE = 12;
   
   /**
    * Family given to both label and value text by the no-argument constructor; presets replace it
    * with the font family from their Style.
    */
   protected static final String DEFAULT_FONT_NAME = "SansSerif";
   
   /**
    * Builds a plain style: frame and legend background visible, every other flag false, shadow
    * offset 2, transparency values 0, label text 12 points and value text 9 points in SansSerif.
    * Color scheme and style name stay null, so setDataFills cannot be used on this instance until
    * a color scheme is set.
    */
   public GraphStyle()
   {
      colorSchemeName         = "Custom";
      frameVisible            = true;
      legendBackgroundVisible = true;
      // Each fill gets its own new object because the factories and setSyleFromGraphStyle change
      // these fills in place instead of replacing them.
      backgroundFill          = new Fill();
      legendFill              = new Fill();
      wallFill                = new Fill();
      // The font size Units are also changed in place later, through SetValue and SetUnitType in
      // setSyleFromGraphStyle, so they need to exist before any factory runs.
      labelFontSize           = new Unit();
      valueFontSize           = new Unit();  
      
      shadowOffset = 2; 
      labelFontSize.SetUnitType("Points");
      labelFontSize.SetValue(DEFAULT_LABEL_FONT_SIZE);
      labelFontName           = DEFAULT_FONT_NAME;
      valueFontSize.SetUnitType("Points");
      valueFontSize.SetValue(DEFAULT_VALUE_FONT_SIZE);
      valueFontName           = DEFAULT_FONT_NAME;
   }
   
   /**
    * Builds new ColorScheme, Fill and Unit objects from the source and copies primitives and
    * strings directly, so changing the copy's fills, font sizes or scheme does not reach the
    * source. The source's three fills must be Fill instances, or the casts throw
    * ClassCastException.
    */
   public GraphStyle(final GraphStyle aGraphStyle)
   {
      colorScheme                  = new ColorScheme(aGraphStyle.colorScheme);
      colorSchemeName              = aGraphStyle.colorSchemeName;
      shadowSoftness               = aGraphStyle.shadowSoftness;
      shadowTransparency           = aGraphStyle.shadowTransparency;
      shadowOffset                 = aGraphStyle.shadowOffset;
      backgroundFill               = new Fill((Fill)aGraphStyle.backgroundFill);
      legendFill                   = new Fill((Fill)aGraphStyle.legendFill);
      wallFill                     = new Fill((Fill)aGraphStyle.wallFill);
      dataElementImage             = aGraphStyle.dataElementImage;
      wallTransparencyValue        = aGraphStyle.wallTransparencyValue;
      legendTransparencyValue      = aGraphStyle.legendTransparencyValue;
      dataElementTransparencyValue = aGraphStyle.dataElementTransparencyValue;
      outlinesVisible              = aGraphStyle.outlinesVisible;
      axisVisible                  = aGraphStyle.axisVisible;
      axisLineStyle                = aGraphStyle.axisLineStyle;
      borderLineStyle              = aGraphStyle.borderLineStyle;
      gridLineStyle                = aGraphStyle.gridLineStyle;
      referenceLineStyle           = aGraphStyle.referenceLineStyle;
      frameVisible                 = aGraphStyle.frameVisible;
      labelFontName                = aGraphStyle.labelFontName;
      labelFontSize                = new Unit(aGraphStyle.labelFontSize);
      labelShadowEnabled           = aGraphStyle.labelShadowEnabled;
      labelItalicsEnabled          = aGraphStyle.labelItalicsEnabled;
      labelBoldEnabled             = aGraphStyle.labelBoldEnabled;
      labelBorderEnabled           = aGraphStyle.labelBorderEnabled;
      valueFontName                = aGraphStyle.valueFontName;
      valueFontSize                = new Unit(aGraphStyle.valueFontSize);
      valueShadowEnabled           = aGraphStyle.valueShadowEnabled;
      valueItalicsEnabled          = aGraphStyle.valueItalicsEnabled;
      valueBoldEnabled             = aGraphStyle.valueBoldEnabled;
      valueBorderEnabled           = aGraphStyle.valueBorderEnabled;
      legendBackgroundVisible      = aGraphStyle.legendBackgroundVisible;
      // The name is copied unchanged, so a copy of an untouched preset still reports the preset's
      // name until a setter is called on the copy.
      styleName                    = aGraphStyle.styleName;
   }
   
   public String getStyleName()  
   {
      return styleName;
   }
   
   /**
    * Stores the image name without any check and marks the style as Custom, as each setter in this
    * class does.
    */
   public void setDataElementImage(final String imageName)
   {
      dataElementImage = imageName;
      styleName = "Custom";
   }
   
   public String getDataElementImage()
   {
      return dataElementImage;
   }
   
   /**
    * Hands the fills to the current color scheme, which must not be null, and sets the image name
    * to "User Defined", replacing a preset image such as Banker's. The ColorScheme object is
    * changed in place, so any other GraphStyle holding the same ColorScheme instance sees the new
    * fills as well.
    */
   public void setDataFills(final Fill[] fills)
   {
      dataElementImage = "User Defined";
      colorScheme.setDataFills(fills);
      styleName = "Custom";
   }
   
   public String getColorSchemeName()
   {
      return colorSchemeName;
   }
   
   /**
    * Looks the scheme up by name; when it is found, both the object and colorSchemeName change.
    * When the lookup returns null, colorScheme becomes null while colorSchemeName keeps its
    * previous value, and styleName still becomes "Custom".
    */
   public void setColorScheme(final String schemeName)   
   {
      colorScheme = ColorScheme.getColorScheme(schemeName);
      if (colorScheme != null)
         colorSchemeName = schemeName;
      styleName = "Custom";
   }
   
   /**
    * Takes the name from the scheme object itself, so a null scheme throws NullPointerException;
    * the object is kept by reference, not copied.
    */
   public void setColorScheme(final ColorScheme scheme)
   {
      colorScheme = scheme;
      colorSchemeName = scheme.getSchemeName();
      styleName = "Custom";
   }
   
   public ColorScheme getColorScheme()
   {
      return colorScheme;
   }
   
   public void setShadowTransparency(final double trans)
   {
      shadowTransparency = trans;
      styleName = "Custom";
   }
   
   public double getShadowTransparency()
   {
      return shadowTransparency;
   }
   
   public void setShadowSoftness(final double softness)
   {
      shadowSoftness = softness;
      styleName = "Custom";
   }
   
   public double getShadowSoftness()
   {
      return shadowSoftness;
   }
   
   /**
    * Stores the fill by reference. Later changes made through that object, or through the one
    * getBackgroundFill returns, alter this style without resetting styleName.
    */
   public void setBackgroundFill(final ISASFill fill)
   {
      backgroundFill = fill;
      styleName = "Custom";
   }
   
   /**
    * Returns the stored fill itself; calling its setters changes this style directly and leaves
    * styleName unchanged.
    */
   public ISASFill getBackgroundFill()
   {
      return backgroundFill;
   }
   
   public void setLegendFill(final ISASFill fill)
   {
      legendFill = fill;
      styleName = "Custom";
   }
   
   public ISASFill getLegendFill()
   {
      return legendFill;
   }
   
   public void setWallFill(final ISASFill fill)
   {
      wallFill = fill;
      styleName = "Custom";
   }
   
   public ISASFill getWallFill()
   {
      return wallFill;
   }
   
   public void setWallTransparencyValue(final double transVal)
   {
      wallTransparencyValue = transVal;
      styleName = "Custom";
   }
   
   public double getWallTransparencyValue()
   {
      return wallTransparencyValue;
   }
   
   public void setLegendTransparencyValue(final double transVal)
   {
      legendTransparencyValue = transVal;
      styleName = "Custom";
   }
   
   public double getLegendTransparencyValue()
   {
      return legendTransparencyValue;
   }
   
   public void setDataElementTransparencyValue(final double transVal)
   {
      dataElementTransparencyValue = transVal;
      styleName = "Custom";
   }
   
   public double getDataElementTransparencyValue()
   {
      return dataElementTransparencyValue;
   }
   
   public void setOutlinesVisible(final boolean visible)
   {
      outlinesVisible = visible;
      styleName = "Custom";
   }
   
   public boolean getOutlinesVisible()
   {
      return outlinesVisible;
   }
   
   public void setAxisVisible(final boolean visible)
   {
      axisVisible = visible;
      styleName = "Custom";
   }
   
   public boolean getAxisVisible()
   {
      return axisVisible;
   }
   
   public void setAxisLineStyle(final String style)
   {
      axisLineStyle = style;
      styleName = "Custom";
   }
   
   public String getAxisLineStyle()
   {
      return axisLineStyle;
   }
   
   public void setBorderLineStyle(final String style)
   {
      borderLineStyle = style;
      styleName = "Custom";
   }
   
   public String getBorderLineStyle()
   {
      return borderLineStyle;
   }

   public void setGridLineStyle(final String style)
   {
      gridLineStyle = style;
      styleName = "Custom";
   }
   
   public String getGridLineStyle()
   {
      return gridLineStyle;
   }

   public void setReferenceLineStyle(final String style)
   {
      referenceLineStyle = style;
      styleName = "Custom";
   }
   
   public String getReferenceLineStyle()
   {
      return referenceLineStyle;
   }
   
   public void setFrameVisible(final boolean visible)
   {
      frameVisible = visible;
      styleName = "Custom";
   }
   
   public boolean getFrameVisible()
   {
      return frameVisible;
   }
   public void setLabelFontName( final String font )
   {
      labelFontName = font;
      styleName = "Custom";
   }
   
   public String getLabelFontName()
   {
      return labelFontName;
   }
   
   /**
    * Keeps the given Unit by reference instead of copying it; only the copy constructor builds a
    * fresh Unit.
    */
   public void setLabelFontSize(final Unit size)
   {
      labelFontSize = size;
      styleName = "Custom";
   }
   
   /**
    * Returns the stored Unit itself, so SetValue on it changes this style without marking it
    * Custom.
    */
   public Unit getLabelFontSize()
   {
      return labelFontSize;
   }
   
   public void setLabelShadowEnabled(final boolean enabled)
   {
      labelShadowEnabled = enabled;
      styleName = "Custom";
   }
   
   public boolean getLabelShadowEnabled()
   {
      return labelShadowEnabled;
   }
   
   public void setLabelBorderEnabled(final boolean enabled)
   {
      labelBorderEnabled = enabled;
      styleName = "Custom";
   }
   
   public boolean getLabelBorderEnabled()
   {
      return labelBorderEnabled;
   }
   
   public void setLabelItalicsEnabled(final boolean enabled)
   {
      labelItalicsEnabled = enabled;
      styleName = "Custom";
   }
   
   public boolean getLabelItalicsEnabled()
   {
      return labelItalicsEnabled;
   }
   
   public void setLabelBoldEnabled(final boolean enabled)
   {
      labelBoldEnabled = enabled;
      styleName = "Custom";
   }
   
   public boolean getLabelBoldEnabled()
   {
      return labelBoldEnabled;
   }
 
   public void setValueItalicsEnabled(final boolean enabled)
   {
      valueItalicsEnabled = enabled;
      styleName = "Custom";
   }
   
   public boolean getValueItalicsEnabled()
   {
      return valueItalicsEnabled;
   }
   
   public void setValueBoldEnabled(final boolean enabled)
   {
      valueBoldEnabled = enabled;
      styleName = "Custom";
   }
   
   public boolean getValueBoldEnabled()
   {
      return valueBoldEnabled;
   }   
   
   public void setValueFontName( final String font )
   {
      valueFontName = font;
      styleName = "Custom";
   }

   public String getValueFontName()
   {
      return valueFontName;
   }   
   
   public void setValueFontSize(final Unit size)
   {
      valueFontSize = size;
      styleName = "Custom";
   }
   
   public Unit getValueFontSize()
   {
      return valueFontSize;
   }   
   
   public void setValueShadowEnabled(final boolean enabled)
   {
      valueShadowEnabled = enabled;
      styleName = "Custom";
   }
   
   public boolean getValueShadowEnabled()
   {
      return valueShadowEnabled;
   }
   
   public void setValueBorderEnabled(final boolean enabled)
   {
      valueBorderEnabled = enabled;
      styleName = "Custom";
   }
   
   public boolean getValueBorderEnabled()
   {
      return valueBorderEnabled;
   }
   
   public void setLegendBackgroundVisible(final boolean visible)
   {
      legendBackgroundVisible = visible;
      styleName = "Custom";
   }
   
   /**
    * Stays 2 for both the no-argument constructor and every preset, because no factory or
    * setSyleFromGraphStyle changes it.
    */
   public int getShadowOffset() {
	   return shadowOffset;
   }
   
   public void setShadowOffset(final int offset) {
	   shadowOffset = offset;
	   styleName = "Custom";
   }
   
   public boolean getLegendBackgroundVisible()
   {
      return legendBackgroundVisible;
   }
   
   /**
    * Compares the name case-insensitively against each preset in turn, so "seaside" and "SEASIDE"
    * both reach getSeasideStyle. A name outside StyleNames returns null, and a null name throws
    * NullPointerException. Each factory calls new GraphStyle, so every successful call returns a
    * new object. The bundle is passed to the chosen factory as given.
    */
   public static GraphStyle getStyle(final String style, final ResourceBundle rb)
   {
      if (style.equalsIgnoreCase("Analysis")) return getAnalysisStyle(rb);
      if (style.equalsIgnoreCase("Astronomy")) return getAstronomyStyle(rb);
      if (style.equalsIgnoreCase("Banker")) return getBankerStyle(rb);
      if (style.equalsIgnoreCase("Blockprint")) return getBlockprintStyle(rb);
      if (style.equalsIgnoreCase("Convention")) return getConventionStyle(rb);
      if (style.equalsIgnoreCase("Curve")) return getCurveStyle(rb);
      if (style.equalsIgnoreCase("Education")) return getEducationStyle(rb);
      if (style.equalsIgnoreCase("Electronics")) return getElectronicsStyle(rb);
      if (style.equalsIgnoreCase("Festival")) return getFestivalStyle(rb);
      if (style.equalsIgnoreCase("Gears")) return getGearsStyle(rb);
      if (style.equalsIgnoreCase("Magnify")) return getMagnifyStyle(rb);
      if (style.equalsIgnoreCase("Meadow")) return getMeadowStyle(rb);
      if (style.equalsIgnoreCase("Money")) return getMoneyStyle(rb);
      if (style.equalsIgnoreCase("Plateau")) return getPlateauStyle(rb);
      if (style.equalsIgnoreCase("RSVP")) return getRSVPStyle(rb);
      if (style.equalsIgnoreCase("Science")) return getScienceStyle(rb);
      if (style.equalsIgnoreCase("Seaside")) return getSeasideStyle(rb);
      if (style.equalsIgnoreCase("Sketch")) return getSketchStyle(rb);
      if (style.equalsIgnoreCase("Statistical")) return getStatisticalStyle(rb);
      if (style.equalsIgnoreCase("Torn")) return getTornStyle(rb);
      if (style.equalsIgnoreCase("Watercolor")) return getWatercolorStyle(rb);
      if (style.equalsIgnoreCase("Default")) return getDefaultStyle(rb);
      return null;
   }

   /**
    * Runs the same lookup as getStyle with a null resource bundle.
    */
   public static GraphStyle getStyle(final String style)
   {
      return getStyle(style, null);
   }
   
   /**
    * Renames the fit-style string before it is handed to SetImageFitStyle: "Scale" becomes "Fit"
    * and "Tile" becomes "Repeat", both matched case-insensitively, and any other value is returned
    * as given. A null argument throws NullPointerException.
    */
   private static String convertFitStyle(final String fitStyle) {
   	String retString = "";
    	
   	if (fitStyle.equalsIgnoreCase("Scale")) {
   		retString = "Fit";
    	} else if (fitStyle.equalsIgnoreCase("Tile")) {
    		retString = "Repeat";
    	} else {
    		retString = fitStyle;
    	}
    	return retString;
   }   

   /**
    * Copies text, background and transparency settings from a predefined Style into an existing
    * GraphStyle. It writes the fields directly, so styleName stays as the factory set it. The
    * LabelText and ValueText text elements and the WallFill and LegendFill fill elements must
    * exist, or a NullPointerException follows; a missing Backfill or GraphDataStyleDefault is
    * handled. Each factory calls it last, so any field it writes replaces what the factory set
    * before.
    */
   protected static void setSyleFromGraphStyle(final Style rstyle, final GraphStyle style) {
   	
      // Axis and outlines are switched on for every preset, whatever the no-argument constructor
      // or the factory left there.
      style.axisVisible = true;
      style.outlinesVisible = true;
         
      TextStyleElement labelText = rstyle.getTextStyleElement("LabelText");
      TextStyleElement valueText = rstyle.getTextStyleElement("ValueText");
      
      style.labelFontName = labelText.getFontFamily();
      // Only the numeric size is taken from the Style; the unit type is then set to Points in
      // every case.
      style.labelFontSize.SetValue(labelText.getFontSize().getSizeValue());
      style.labelFontSize.SetUnitType("Points");
      style.labelShadowEnabled = labelText.isTextDropShadowEnabled();
      // Italics are on only when the font style code is exactly 2, and bold only when the weight
      // code is exactly 1. Any other code turns them off; for example, weight 1 gives bold true
      // and weight 0 gives false.
      style.labelItalicsEnabled = (labelText.getFontStyle() == 2);
      style.labelBoldEnabled = (labelText.getFontWeight() == 1);
      
      style.valueFontName = valueText.getFontFamily();
      style.valueFontSize.SetValue(valueText.getFontSize().getSizeValue());
      style.valueFontSize.SetUnitType("Points");
      style.valueShadowEnabled = valueText.isTextDropShadowEnabled();
      style.valueItalicsEnabled = (valueText.getFontStyle() == 2);
      style.valueBoldEnabled = (valueText.getFontWeight() == 1);
      
      // Backfill is optional. Without it, the background fill keeps the constructor's defaults or
      // whatever the factory set, such as the color getGearsStyle assigns.
      FillStyleElement backfill = rstyle.getFillStyleElement("Backfill");
      if (backfill != null) {
      	// SetType receives the raw fillType attribute string, with no mapping.
      	style.backgroundFill.SetType(backfill.getAttribute("fillType"));
      	style.backgroundFill.SetGradientStartColor(backfill.getFillGradientStartColor());
      	// Gradient type 0 maps to "TopToBottom" and 1 to "LeftToRight". Any other value leaves the
      	// name empty, and that empty string is what SetGradientType receives.
      	int gradientType = backfill.getFillGradientType();
      	String gradientName = "";
       	if (gradientType == 0)  {
       		gradientName = "TopToBottom";
       	}
       	if (gradientType == 1) {
       		gradientName = "LeftToRight";
       	}
      	// The color comes from the Backfill element, so a color a factory set before this call
      	// survives only when the Style has no Backfill.
      	style.backgroundFill.SetColor(backfill.getFillColor());
         style.backgroundFill.SetGradientType(gradientName);
      	style.backgroundFill.SetGradientEndColor(backfill.getFillGradientEndColor());
      	style.backgroundFill.SetFile(backfill.getAttribute("fillFile"));
      	// The numeric fit style is first turned into its string form and then renamed by
      	// convertFitStyle; for example, "Tile" is stored as "Repeat".
      	style.backgroundFill.SetImageFitStyle(convertFitStyle(FillStyleElement.imageFitStyleAsString(backfill.getFillImageFitStyle())));
      }
      
      // Softness is a fixed 0.5 for every preset, regardless of the Style's contents.
      style.shadowSoftness = .5;
      // These replace any wall or legend transparency the factory set earlier, including the 1.0
      // values in getScienceStyle and getWatercolorStyle.
      style.wallTransparencyValue = rstyle.getFillStyleElement("WallFill").getFillTransparency();
      style.legendTransparencyValue = rstyle.getFillStyleElement("LegendFill").getFillTransparency();
      
      // Data element transparency falls back to 0.0 when the Style has no GraphDataStyleDefault
      // element.
      DataStyleElement dataStyle = rstyle.getDataStyleElement("GraphDataStyleDefault");
      if (dataStyle != null) {
      	style.dataElementTransparencyValue = dataStyle.getTransparency();
      } else {
      	style.dataElementTransparencyValue = 0.0;
      }
   }
   
   /**
    * Builds the Analysis preset. Style and color scheme names are both "Analysis", the scheme is
    * looked up by that name, and the remaining settings are copied from the predefined Style of
    * the same name. The Style is fetched before styleName is set, which makes no difference
    * because the name is given literally here.
    */
   protected static GraphStyle getAnalysisStyle(final ResourceBundle rb)
   {
      GraphStyle style = new GraphStyle();
      Style rstyle = PredefinedStyles.getPredefinedStyle("Analysis");
      style.styleName           = "Analysis";
      style.colorSchemeName     = "Analysis";
      style.colorScheme         = ColorScheme.getColorScheme("Analysis");
      setSyleFromGraphStyle(rstyle, style);
      return style;
   }
   
   /**
    * Follows the same pattern, but reads the predefined Style through style.styleName so the name
    * appears in one place; the remaining factories do the same.
    */
   protected static GraphStyle getAstronomyStyle(final ResourceBundle rb)
   {
   	GraphStyle style = new GraphStyle();
      style.styleName           = "Astronomy";
      style.colorSchemeName     = "Astronomy";
      style.colorScheme         = ColorScheme.getColorScheme("Astronomy");
      Style rstyle = PredefinedStyles.getPredefinedStyle(style.styleName);
      setSyleFromGraphStyle(rstyle, style);
      return style;
   }
   
   /**
    * Departs from the common pattern only by setting dataElementImage to "Banker";
    * setSyleFromGraphStyle never touches that field, so the value is kept.
    */
   protected static GraphStyle getBankerStyle(final ResourceBundle rb)
   {
      GraphStyle style = new GraphStyle();
      style.styleName           = "Banker";
      style.colorSchemeName     = "Banker";
      style.colorScheme         = ColorScheme.getColorScheme("Banker");
      style.dataElementImage     = "Banker";
      Style rstyle = PredefinedStyles.getPredefinedStyle(style.styleName);
      setSyleFromGraphStyle(rstyle, style);
      return style;
   }
   
   /**
    * Common pattern under the Blockprint name, with no extra settings.
    */
   protected static GraphStyle getBlockprintStyle(final ResourceBundle rb)
   {
   	GraphStyle style = new GraphStyle();
      style.styleName           = "Blockprint";
      style.colorSchemeName     = "Blockprint";
      style.colorScheme         = ColorScheme.getColorScheme("Blockprint");
      Style rstyle = PredefinedStyles.getPredefinedStyle(style.styleName);
      setSyleFromGraphStyle(rstyle, style);
      return style;
   }
   
   protected static GraphStyle getConventionStyle(final ResourceBundle rb)
   {
      GraphStyle style = new GraphStyle();
      style.styleName           = "Convention";
      style.colorSchemeName     = "Convention";
      style.colorScheme         = ColorScheme.getColorScheme("Convention");
      Style rstyle = PredefinedStyles.getPredefinedStyle(style.styleName);
      setSyleFromGraphStyle(rstyle, style);
      return style;
   }

   /**
    * Common pattern under the Curve name, with no extra settings.
    */
   protected static GraphStyle getCurveStyle(final ResourceBundle rb)
   {
   	GraphStyle style = new GraphStyle();
      style.styleName           = "Curve";
      style.colorSchemeName     = "Curve";
      style.colorScheme         = ColorScheme.getColorScheme("Curve");
      Style rstyle = PredefinedStyles.getPredefinedStyle(style.styleName);
      setSyleFromGraphStyle(rstyle, style);
      return style;
   }

   protected static GraphStyle getEducationStyle(final ResourceBundle rb)
   {
   	GraphStyle style = new GraphStyle();
      style.styleName           = "Education";
      style.colorSchemeName     = "Education";
      style.colorScheme         = ColorScheme.getColorScheme("Education");
      Style rstyle = PredefinedStyles.getPredefinedStyle(style.styleName);
      setSyleFromGraphStyle(rstyle, style);
      return style;
   }
   
   protected static GraphStyle getElectronicsStyle(final ResourceBundle rb)
   {
   	GraphStyle style = new GraphStyle();
      style.styleName           = "Electronics";
      style.colorSchemeName     = "Electronics";
      style.colorScheme         = ColorScheme.getColorScheme("Electronics");
      Style rstyle = PredefinedStyles.getPredefinedStyle(style.styleName);
      setSyleFromGraphStyle(rstyle, style);
      return style;
   }

   /**
    * Sets a background color before copying from the predefined Style. setSyleFromGraphStyle
    * overwrites that color when the Style has a Backfill element, so this value remains only if
    * the element is absent.
    */
   protected static GraphStyle getGearsStyle(final ResourceBundle rb)
   {
   	GraphStyle style = new GraphStyle();
      style.styleName           = "Gears";
      style.colorSchemeName     = "Gears";
      style.colorScheme         = ColorScheme.getColorScheme("Gears");
      style.backgroundFill.SetColor("CXF3ECBC");
      Style rstyle = PredefinedStyles.getPredefinedStyle(style.styleName);
      setSyleFromGraphStyle(rstyle, style);
      return style;
   }

   protected static GraphStyle getMagnifyStyle(final ResourceBundle rb)
   {
   	GraphStyle style = new GraphStyle();
      style.styleName           = "Magnify";
      style.colorSchemeName     = "Magnify";
      style.colorScheme         = ColorScheme.getColorScheme("Magnify");
      Style rstyle = PredefinedStyles.getPredefinedStyle(style.styleName);
      setSyleFromGraphStyle(rstyle, style);
      return style;
   }

   protected static GraphStyle getMoneyStyle(final ResourceBundle rb)
   {
   	GraphStyle style = new GraphStyle();
      style.styleName           = "Money";
      style.colorSchemeName     = "Money";
      style.colorScheme         = ColorScheme.getColorScheme("Money");
      Style rstyle = PredefinedStyles.getPredefinedStyle(style.styleName);
      setSyleFromGraphStyle(rstyle, style);
      return style;
   }

   protected static GraphStyle getPlateauStyle(final ResourceBundle rb)
   {
   	GraphStyle style = new GraphStyle();
      style.styleName           = "Plateau";
      style.colorSchemeName     = "Plateau";
      style.colorScheme         = ColorScheme.getColorScheme("Plateau");
      Style rstyle = PredefinedStyles.getPredefinedStyle(style.styleName);
      setSyleFromGraphStyle(rstyle, style);
      return style;
   }

   protected static GraphStyle getRSVPStyle(final ResourceBundle rb)
   {
   	GraphStyle style = new GraphStyle();
      style.styleName           = "RSVP";
      style.colorSchemeName     = "RSVP";
      style.colorScheme         = ColorScheme.getColorScheme("RSVP");
      Style rstyle = PredefinedStyles.getPredefinedStyle(style.styleName);
      setSyleFromGraphStyle(rstyle, style);
      return style;
   }

   /**
    * Sets the wall fill up as a left-to-right gradient whose start and end colors are both the
    * wall color for this color scheme, with the gradient transparency mode set to StartColorOnly.
    * setSyleFromGraphStyle keeps these wallFill settings because it never touches wallFill. The
    * 1.0 wall and legend transparency values assigned here are replaced there by the values read
    * from the WallFill and LegendFill elements.
    */
   protected static GraphStyle getScienceStyle(final ResourceBundle rb)
   {
   	GraphStyle style = new GraphStyle();
      style.styleName           = "Science";
      style.colorSchemeName     = "Science";
      style.colorScheme         = ColorScheme.getColorScheme("Science");
      style.wallFill.SetType("Gradient");
      style.wallFill.SetGradientTransparency("StartColorOnly");
      style.wallFill.SetGradientType("LeftToRight");
      style.wallTransparencyValue = 1.0;
      style.legendTransparencyValue = 1.0;
      style.wallFill.SetGradientStartColor(ColorSpec.GetColorSchemeWallColor(style.colorSchemeName));
      style.wallFill.SetGradientEndColor(ColorSpec.GetColorSchemeWallColor(style.colorSchemeName));
      Style rstyle = PredefinedStyles.getPredefinedStyle(style.styleName);
      setSyleFromGraphStyle(rstyle, style);
      return style;
   }

   /**
    * Common pattern under the Sketch name, with no extra settings.
    */
   protected static GraphStyle getSketchStyle(final ResourceBundle rb)
   {
   	GraphStyle style = new GraphStyle();
      style.styleName           = "Sketch";
      style.colorSchemeName     = "Sketch";
      style.colorScheme         = ColorScheme.getColorScheme("Sketch");
      Style rstyle = PredefinedStyles.getPredefinedStyle(style.styleName);
      setSyleFromGraphStyle(rstyle, style);
      return style;
   }

   protected static GraphStyle getStatisticalStyle(final ResourceBundle rb)
   {
   	GraphStyle style = new GraphStyle();
      style.styleName           = "Statistical";
      style.colorSchemeName     = "Statistical";
      style.colorScheme         = ColorScheme.getColorScheme("Statistical");
      Style rstyle = PredefinedStyles.getPredefinedStyle(style.styleName);
      setSyleFromGraphStyle(rstyle, style);
      return style;
   }

   protected static GraphStyle getTornStyle(final ResourceBundle rb)
   {
   	GraphStyle style = new GraphStyle();
      style.styleName           = "Torn";
      style.colorSchemeName     = "Torn";
      style.colorScheme         = ColorScheme.getColorScheme("Torn");
      Style rstyle = PredefinedStyles.getPredefinedStyle(style.styleName);
      setSyleFromGraphStyle(rstyle, style);
      return style;
   }

   /**
    * Same wall gradient setup as getScienceStyle, keyed to the Watercolor scheme's wall color,
    * with the same outcome: the gradient stays and the 1.0 transparency values are overwritten.
    */
   protected static GraphStyle getWatercolorStyle(final ResourceBundle rb)
   {
   	GraphStyle style = new GraphStyle();
      style.styleName           = "Watercolor";
      style.colorSchemeName     = "Watercolor";
      style.colorScheme         = ColorScheme.getColorScheme("Watercolor");
      style.wallFill.SetType("Gradient");
      style.wallFill.SetGradientTransparency("StartColorOnly");
      style.wallFill.SetGradientType("LeftToRight");
      style.wallTransparencyValue = 1.0;
      style.legendTransparencyValue = 1.0;
      style.wallFill.SetGradientStartColor(ColorSpec.GetColorSchemeWallColor(style.colorSchemeName));
      style.wallFill.SetGradientEndColor(ColorSpec.GetColorSchemeWallColor(style.colorSchemeName));
      Style rstyle = PredefinedStyles.getPredefinedStyle(style.styleName);
      setSyleFromGraphStyle(rstyle, style);
      return style;
   }

   /**
    * Builds the preset reached by the name "Default", last in StyleNames. It differs from the
    * no-argument constructor in having a style name and a color scheme, and in taking fonts,
    * transparency and possibly background from the predefined Style.
    */
   protected static GraphStyle getDefaultStyle(final ResourceBundle rb)
   {
   	GraphStyle style = new GraphStyle();
   	style.styleName           = "Default";
      style.colorSchemeName     = "Default";
      style.colorScheme         = ColorScheme.getColorScheme("Default");
      Style rstyle = PredefinedStyles.getPredefinedStyle(style.styleName);
      setSyleFromGraphStyle(rstyle, style);
      return style;
   }
   
   /**
    * Common pattern under the Festival name; getStyle reaches it even though it sits below the
    * other factories in the source.
    */
   protected static GraphStyle getFestivalStyle(final ResourceBundle rb)
   {
   	GraphStyle style = new GraphStyle();
   	style.styleName           = "Festival";
      style.colorSchemeName     = "Festival";
      style.colorScheme         = ColorScheme.getColorScheme("Festival");
      Style rstyle = PredefinedStyles.getPredefinedStyle(style.styleName);
      setSyleFromGraphStyle(rstyle, style);
      return style;
   }
   
   /**
    * Common pattern under the Meadow name, with no extra settings.
    */
   protected static GraphStyle getMeadowStyle(final ResourceBundle rb)
   {
   	GraphStyle style = new GraphStyle();
   	style.styleName           = "Meadow";
      style.colorSchemeName     = "Meadow";
      style.colorScheme         = ColorScheme.getColorScheme("Meadow");
      Style rstyle = PredefinedStyles.getPredefinedStyle(style.styleName);
      setSyleFromGraphStyle(rstyle, style);
      return style;
   }
   
   /**
    * Common pattern under the Seaside name; like every factory, it returns a new GraphStyle on
    * each call.
    */
   protected static GraphStyle getSeasideStyle(final ResourceBundle rb)
   {
   	GraphStyle style = new GraphStyle();
   	style.styleName           = "Seaside";
      style.colorSchemeName     = "Seaside";
      style.colorScheme         = ColorScheme.getColorScheme("Seaside");
      Style rstyle = PredefinedStyles.getPredefinedStyle(style.styleName);
      setSyleFromGraphStyle(rstyle, style);
      return style;
   }

}
