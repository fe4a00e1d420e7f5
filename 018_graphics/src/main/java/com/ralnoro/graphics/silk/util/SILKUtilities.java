package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.styles.AttributesTable;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.util.GraphUtilities;

import java.awt.Font;
import java.util.Enumeration;
import java.util.Map;

/**
 * SILKUtilities is a grab bag of silk specific utility methods
 */
public class SILKUtilities extends GraphUtilities
{
    /**
     * Priortized version of getStyleElement
     * 
     * @param styleRef - string reference
     * 
     * @param index - the index within the array.
     * 
     * @param count - the type passed on to the attributes table lookup.
     * 
     * @param style - the style to get the element from If * null, then the registered style is used.
     * 
     * @param styleRefFromObject - the style reference from the object. If null,
     *     "GraphDataStyleDefault" is used.
     * 
     * @param userStyle the user's style element applied * directly to this entity. Could be null.
     * 
     * @return StlyleElement
     */
    public static StyleElement getStyleElement(String styleRef, int index, int count, com.ralnoro.graphics.styles.Style style, String styleRefFromObject, StyleElement userStyle)
    {
        // use default style if not set
        if (style == null)
        {
            // A null style is replaced by the globally registered one before any lookup, so every
            // branch below reads from this style.
            style = (com.ralnoro.graphics.styles.Style) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE);
        }

        // grf models specify the style reference for us, so we use
        // it here as part of the prioritization process, and only fall back to
        // the default style reference if none was given.
        if (styleRefFromObject == null)
        {
            styleRefFromObject = "GraphDataStyleDefault";
        }

        // get the attributes table
        AttributesTable at = (AttributesTable) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_ATTRIBUTES_TABLE);

        // 1st priority is the graph style specified in the attributes table
        StyleElement rc = at.getStyleElement(styleRef, count, style);

        // 2nd priority is the element found in the style
        if (rc == null)
        {
            // 2a) index of series in style
            if (index >= 0)
            {
                // A non-negative index takes precedence over styleRefFromObject, even when the
                // object names a GraphDataStyle reference.
                rc = (StyleElement) style.getDataStyleElement(index);
            }
            // 2b) GraphDataStyleZ reference specified by the grf model. (in this case *. blank (or default) was specified in the model style string)
            else if (styleRefFromObject.startsWith("GraphDataStyle"))
            {
                // "GraphDataStyle3" leaves "3", which selects data style element 2 because the
                // names count from 1. "GraphDataStyleDefault" leaves "Default", which fails to
                // parse and is looked up by name in the catch below.
                String val = styleRefFromObject.substring("GraphDataStyle".length());
                try
                {
                    int idx = Integer.parseInt(val);
                    // A suffix of zero or below, such as "GraphDataStyle0", selects nothing, so rc
                    // stays null.
                    if (idx >= 1)
                    {
                        rc = (StyleElement) style.getDataStyleElement(idx - 1);
                    }
                }
                catch (NumberFormatException ex)
                {
                    rc = style.getStyleElement(styleRefFromObject);
                }
            }
            // 2c) styleReference from the object (graph model)
            else
            {
                rc = style.getStyleElement(styleRefFromObject);
            }

            // 3rd priority - the user style set directly on the model, and merge it in to the style element
            if (userStyle != null)
            {
                // The user style is merged only when the attributes table returned nothing. An
                // element that comes from the table is returned without it.
                rc = (rc == null) ? userStyle : rc.mergeWith(userStyle);
            }
        }
        return rc;

    } // method: getStyleElement

    /**
     * Priortized version of getStyleElement
     * 
     * @param styleRef - string reference
     * @param index - the index within the array.
     * @param count - the type passed on to the attributes table lookup.
     * @param style - the style to get the element from
     *     If null, then the registered style is used.
     * @param info - the style element attributes holding the style reference.
     * @param userStyle the user's style element applied directly to this entity.  Could be null.
     * @return StlyleElement
     */
    public static StyleElement getStyleElement(String styleRef, int index, int count, com.ralnoro.graphics.styles.Style style, StyleElementAttrs info, StyleElement userStyle)
    {
        // use default style if not set
        if (style == null)
        {
            style = (com.ralnoro.graphics.styles.Style) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE);
        }

        // replicating the logic in the docuemnted method above.
        // we pull the styleReference from the styleElementAttributes,
        // and if it's not there, default it to the default styleElement.
        String styleRefFromObject = info.getReference();
        // info must be non-null, because its reference is read before any other check.
        if (styleRefFromObject == null)
        {
            styleRefFromObject = "GraphDataStyleDefault";
        }

        // get the attributes table
        AttributesTable at = (AttributesTable) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_ATTRIBUTES_TABLE);

        // 1st priority is the graph style specified in the attributes table
        StyleElement rc = at.getStyleElement(styleRef, count, style);

        // 2nd priority is the element found in the style
        if (rc == null)
        {
            // 2a) if the model constructor set a style reference, then use that rather
            // than try to get something based on the currentTable index.
            if (info.isReferenceUserSet())
            {
                // Here a reference set explicitly on info takes precedence over index, which is
                // the reverse of the String overload. The reference is passed by name to
                // getDataStyleElement rather than to getStyleElement.
                rc = (StyleElement) style.getDataStyleElement(styleRefFromObject);

            }
            // 2b) index of series in style
            else if (index >= 0)
            {
                rc = (StyleElement) style.getDataStyleElement(index);
            }
            // 2c) GraphDataStyleZ reference specified by the grf model. (in this case *. blank (or default) was specified in the model style string)
            else if (styleRefFromObject.startsWith("GraphDataStyle"))
            {
                // This follows the same suffix rule as the String overload: "GraphDataStyle2"
                // selects data style element 1, and a suffix that is not a number falls back to a
                // lookup by name.
                String val = styleRefFromObject.substring("GraphDataStyle".length());
                try
                {
                    int idx = Integer.parseInt(val);
                    if (idx >= 1)
                    {
                        rc = (StyleElement) style.getDataStyleElement(idx - 1);
                    }
                }
                catch (NumberFormatException ex)
                {
                    rc = style.getStyleElement(styleRefFromObject);
                }
            }
            // 2d) styleReference from the object (graph model)
            else
            {
                rc = style.getStyleElement(styleRefFromObject);
            }

            // 3rd priority: the user style set directly on the model, 
            // and merge it in to the style element
            if (userStyle != null)
            {
                // As in the String overload, nothing is merged when the attributes table supplied
                // the element.
                rc = (rc == null) ? userStyle : rc.mergeWith(userStyle);
            }
        }
        return rc;
    }

    /**
     * Scales the font size by the DPI scale factor.
     * @param f the font to scale; may be null
     * @return the scaled font, or the given font if the size is unchanged
     */ 
    public static Font doDPIScale(Font f)
    {
       if (f == null) return null;
       int tmpSize = f.getSize();

       // This reads the same global value as getDPIScaleFactor. Anything that is not a Number
       // leaves the size unchanged.
       Object scale = SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_DPI_SCALE);
       // The cast truncates: 12 at 1.25 gives 15, and 12 at 1.04 gives 12.
       if (scale instanceof Number) tmpSize = (int)(tmpSize * ((Number) scale).doubleValue());

       // When the size does not change, the caller gets back the exact font instance that was
       // passed in.
       if (tmpSize != f.getSize()) return f.deriveFont((float) tmpSize);

       return f;
    }
    
    /**
     * Scales a font size by the DPI scale factor and the global font size adjustment.
     * @param defaultSize the original size
     * @return the adjusted size
     */
    public static int adjustFontSize(int defaultSize)
    {
       int tmpSize = defaultSize;

       // DPI scale
       Object scale = SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_DPI_SCALE);
       // Each step truncates toward zero. Size 11 at a factor of 1.5 becomes 16, and then a
       // fontSizeAdjust of 1.2 makes it 19.
       if (scale instanceof Number) tmpSize = (int)(tmpSize * ((Number) scale).doubleValue());

       // Adjust
       tmpSize = (int)(tmpSize * SILKGlobal.getInstance().getGlobalDefaults().fontSizeAdjust);

       return tmpSize;
    }
    
    /**
     * Returns a font with its size adjusted by adjustFontSize(int).
     * @param f the font to adjust; may be null
     * @return the adjusted font
     */
    public static Font adjustFontSize(Font f)
    {
       if(f==null) return null;

       int size = f.getSize();
       // deriveFont is called even when the adjusted size equals the original, unlike in
       // doDPIScale.
       return f.deriveFont((float) adjustFontSize(size));
    }

    /**
     * returns a legend, axes adjust scale factor.
     * 
     * @return scale factor.
     */
    public static double getGapScaleFactor()
    {
       // Defaults to 1.0 when the global value is missing or is not a Number.
       double rc = 1.0f;
       Object scale = SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_GAP_SCALE_FACTOR);
       if (scale instanceof Number)
       {
          rc = ((Number) scale).doubleValue();
       }
       return rc;
    }

    /**
     * Returns the global DPI scale factor, or 1.0 when it is unset or not a Number. The other
     * scaling helpers in this class go through this method.
     */
    public static double getDPIScaleFactor()
    {
       double rc = 1.0f;
       Object scale = SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_DPI_SCALE);
       if (scale instanceof Number)
       {
          rc = ((Number) scale).doubleValue();
       }
       return rc;
    }
    public static boolean isScaledUp()
    {
       // The comparison is strict, so a factor of exactly 1.0 counts as not scaled up.
       return (getDPIScaleFactor() > 1.0f);
    }
    
    /**
     * Returns the size scale factor, currently always 1.
     * 
     * @return double
     */
    public static double getSizeScaleFactor()
    {
       double f = 1.0f;
       return f;
    }

    /**
     * Scales a legend line length by the DPI and size scale factors.
     * 
     * @param width
     *           the unscaled line length
     * @return the scaled line length
     */
    public static int scaleLegendLineLength(int width)
    {
       // While getSizeScaleFactor returns 1, both branches give the same value. For example, width
       // 20 at a DPI factor of 1.5 gives 30. The branches differ only if the size factor changes.
       if(isScaledUp())
       {
          return (int) Math.round(((double) width * getDPIScaleFactor() * getSizeScaleFactor())); // scale
       }
       else
       {
          return (int) Math.round(((double) width * getDPIScaleFactor() * getSizeScaleFactor() * getSizeScaleFactor())); // scale
       }
    }
    
    /**
     * Returns the line width for a marker outline
     * 
     * @param size
     *           the marker size
     * @param style
     *           - the marker weight (2, 1 or other)
     * @return the edge width, at least 1
     */
    public static int getMarkerEdgeWidth(double size, int style)
    {
      // The DPI factor is divided out here and multiplied back at the end. This makes the curve
      // depend on the unscaled size, so a marker gets a proportional edge at any DPI.
      size = size / getDPIScaleFactor(); // so scaled everything is correct
      
      // marker size relative to a base marker size of 7
      double ratio = size / 7;
      double width = 0;
      // At a DPI factor of 1, size 14 gives ratio 2, so weight 2 gives width 2. Size 28 gives
      // ratio 4 and width 2 + 2^0.7, about 3.62, which is returned as 3.
      if (style == 2)
      {
         // the edge starts to curve past this ratio
         double power = .7;
         double startingValue = 2;
         if(ratio <= 2)
         {
            width = startingValue;
         }
         else
         {
            width = startingValue + Math.pow(ratio - 2, power);
         }
      }
      else if (style == 1)
      {
         // the edge starts to curve past this ratio
         double power = .65;
         double startingValue = 1;
         if(ratio <= 2)
         {
            width = startingValue;
         }
         else
         {
            width = startingValue + Math.pow(ratio - 2, power);
         }
      }
      else 
      {
         // the edge starts to curve past this ratio
         double power = .5;
         // For any weight other than 1 or 2, the edge stays at 1 up to ratio 3 (size 21 at a DPI
         // factor of 1) and grows as a square root beyond that.
         double startingValue = 1;
         if(ratio <= 3)
         {
            width = startingValue;
         }
         else
         {
            width = startingValue + Math.pow(ratio - 3, power);
         }
      }
      // The floor of 1 is applied after DPI scaling, and the cast truncates, so 3.62 at a factor
      // of 1.5 becomes 5.
      width = Math.max(1, width * getDPIScaleFactor());
      return (int)width;
    }

   /**
    * Returns count distinct placeholders; count 2 gives the prefix followed by 0 and by 1. Count 0
    * gives an empty array, and a negative count throws NegativeArraySizeException.
    */
   public static String[] generateFakeStrings(int count)
   {
      String[] rc = new String[count];
      for (int x = 0; x < rc.length; x++)
      {
         rc[x] = s_FAKE_STRING + x;
      }
      return rc;
   }
   /**
    * isFakeString tests only for this prefix, so any real value that starts with it is also
    * reported as fake.
    */
   private static final String s_FAKE_STRING = "__SILK__FAKE__STRING__";
   /**
    * checks a string to see if it's a fake string...
    */
   public static boolean isFakeString(String s)
   {
      if (s == null)
      {
         return false;
      }
      return s.startsWith(s_FAKE_STRING);
   }
   
   /**
    * Returns a new DiscreteRange padded with fake string categories up to
    * maxLabelCount values, so the axis range and the tickmark and value selectors
    * are correct. If the range already has enough values, it is returned unchanged.
    */
   public static DiscreteRange  createPaddedRange(DiscreteRange r, int maxLabelCount)
   {
      DataRange rc = r;
      // When maxLabelCount is at most the current number of values, nothing is padded and the
      // original range instance is returned.
      if (maxLabelCount > ((DiscreteRange) rc).getValuesSize())
      {
         // With 3 values and maxLabelCount 5, two placeholders are appended, suffixed 0 and 1.
         String[] fakeStrings = generateFakeStrings(maxLabelCount - ((DiscreteRange) rc).getValuesSize());
         int x = 0;
         Enumeration e = ((DiscreteRange) rc).getEnumeration();
         Object[] newValues = new Object[maxLabelCount];
         while (e.hasMoreElements())
         {
            newValues[x++] = e.nextElement(); 
         }
         for (x = ((DiscreteRange) rc).getValuesSize(); x < maxLabelCount; x++)
         {
            newValues[x] = fakeStrings[x - ((DiscreteRange) rc).getValuesSize()];
         }
         if (rc instanceof OrdinalRange)
         {
            OrdinalRange oRange = (OrdinalRange)rc;
            // The keys come from the map's values in the map's iteration order. If their count
            // differs from the number of values, no new range is built and the original r is
            // returned unpadded.
            Map map = oRange.getMap();
            
            // get the old raw values
            Object[] oldks =  map.values().toArray();
            if (oldks != null && oldks.length == ((DiscreteRange) rc).getValuesSize())
            {
               Object[] newKeys = new Object[maxLabelCount];
               for (x = 0; x < oldks.length; x++)
               {
                  newKeys[x] = oldks[x];
               }
               for (x = oldks.length; x < newKeys.length; x++)
               {
                  newKeys[x] = fakeStrings[x-oldks.length];
               }
               rc = new OrdinalRange(newValues, newKeys);
            }
         }
         else 
         {
            // Any DiscreteRange that is not an OrdinalRange is rebuilt as a plain DiscreteRange,
            // so its subclass is not carried over.
            rc = new DiscreteRange(newValues);
         }  
      } 
      return (DiscreteRange)rc;
   }
   
   /**
    * Returns true if graph engraving should be done. Default is true; engraving is
    * turned off when the matching global flag is set or the engraving property is false.
    * @return boolean true if engraving is to be attempted, false if not.
 */
  public static boolean useGraphEngraving()
   {
      // This is where engraving stops
      if (SILKGlobal.isFlagSet(SILKGlobal.STATGRAPH_COMPATABILITY))
      {
         // The global flag overrides the property: when the flag is set, engraving is off whatever
         // the property holds.
         return false;
      }
      Object attrVal = SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_ENGRAVING);
      
      //  return whether ir not engraving was turned on IE default was true: engrave.
      if (attrVal instanceof Boolean)
      {
         return ((Boolean) attrVal).booleanValue();
      }      
      // A property value that is missing or is not a Boolean counts as true.
      return true;
   }

}
