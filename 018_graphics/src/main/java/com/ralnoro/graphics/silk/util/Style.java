package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.StyleInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.StringCompare;

import java.util.Properties;

/** 
 
This is the base for a graphic style; it holds a collection of individual items and some text items for various style keywords such as the chart background image and opacity.
 
 @see StyleInterface
 @see TextStyleInterface
 @see TextAttrib

*/

public class Style implements StyleInterface{
                                            
    /** the internal name */
    protected String name                 = null;
    
    /** the display name */
    protected String displayName          = null;
  
    /** the text styles, one per level */
    protected TextStyleInterface[] textStyle = null;
    
    /** the item values */
    protected Object itemValues[]         = null;
    
    /** the names of the items. */
    protected static String [] itemNames = {"BackgroundImage",
                                            "BackgroundImageBlend",
                                            "BackgroundImageFit",
                                            "ChartBorderLineWidth",
                                            "ChartBorderOn",
                                            "ChartOpacity",
                                            "ColorScheme",
                                            "GridLinesOn",
                                            "GridLinesWidth",
                                            "ShowWall",
                                            "WallOpacity",
                                            "LegendOpacity"};
    
    /**
     * Slots 0-11 of itemValues follow the order of itemNames; every index constant in this class
     * relies on that.
     */
    public Style(String resourceName, String styleName){
        if ((itemValues = new Object[itemNames.length]) == null) return;
        
        // background image
        itemValues[0] = null;
        // background image blend
        itemValues[1] = new Double(1.0);
        // background image fit
        itemValues[2] = "Tile";
        // border line width
        itemValues[3] = new Integer(1);
        // border on 
        itemValues[4] = new Boolean(false);
        // chart overall opacity
        itemValues[5] = new Double(1.0);
        // colorScheme
        itemValues[6] = null;
        // gridlines on
        itemValues[7] = new Boolean(true);
        // gridlines width
        itemValues[8] = new Integer(1);
        // showWall
        itemValues[9] = new Boolean(true);
        // wall opacity
        itemValues[10] = new Double(1.0);
        // legend opacity 
        itemValues[11] = new Double(1.0);                
        
        
        // Defaults go in first so that init, which returns early on a null resource or style name,
        // still leaves a full set. Item 8 (grid line width) is never read from resources and stays
        // 1.
        init(resourceName, styleName);
        
        // snag some defaults
        if ((textStyle = new TextAttrib[3]) == null) return;
        else for (int i=0;i<3;i++){
            // Three text levels, each Serif 12 with style 1; they are created after init and not
            // read from resources.
            if ((textStyle[i] = new TextAttrib(null, FontManager.getFont("Serif", 12, 1))) == null) continue;     
        }
    }
    
    public Style(String styleName){
        this("Styles.config", styleName);
    }

    public Style(Style someStyle){
        name = new String(someStyle.name);
        displayName = new String(someStyle.displayName);
        
        if (someStyle.itemValues != null && (itemValues = new Object[someStyle.itemValues.length]) != null){
            // Only the color scheme in slot 6 is copied deeply; the other items are shared, and
            // the cast requires slot 6 to hold a ColorScheme.
            for (int i=0;i<someStyle.itemValues.length;i++)
                if (i == 6)          
                    itemValues[i] = new ColorScheme((ColorScheme) someStyle.itemValues[i]);                    
                else               
                    itemValues[i] = someStyle.itemValues[i];
        }
        
        if (someStyle.textStyle != null && (textStyle = new TextAttrib[someStyle.textStyle.length]) != null){
            // The array is new but its text styles are shared, so setTextStyle on one style leaves
            // the other alone, while changes inside a shared object show in both.
            for (int i=0;i<someStyle.textStyle.length;i++)
                 textStyle[i] = someStyle.textStyle[i];
        }
    }
    
    public Style(){
        this("Money");
    }
    
    /** init this style from resources */
    protected void init(String resName, String styleName){
        Double unitValue = new Double(1.0);
        
        if (resName == null || styleName == null) return;
        
        name = styleName;
        // The display name comes from the key "Styles.<name>.DisplayName.txt" and falls back to
        // the name itself.
        displayName = ResourceLoader.getResourceString("com.ralnoro.graphics.silk.util.silk_util_NLS", "Styles." + name + ".DisplayName.txt", name);
        
        if(itemValues == null) return;
        
        Properties props = ResourceLoader.loadProperties(resName);
        
        // Opacity text may be one number or a pair: "0.5" gives a Double 0.5, and "0.5, 2" gives
        // {0.5, 2.0} before clamping to [0, 1]. Blank text falls back to 1.0.
        itemValues[5] = clamp(getObjectValue(ResourceLoader.getResourceString(props, name + ".ChartOpacity", null), unitValue), 0.0, 1.0, null);
        itemValues[9] = new Boolean(getBooleanValue(ResourceLoader.getResourceString(props, name + ".ShowWall", null), true));
        itemValues[10] = clamp(getObjectValue(ResourceLoader.getResourceString(props, name + ".WallOpacity", null), unitValue), 0.0, 1.0, null);
                 
        itemValues[4] = new Boolean(getBooleanValue(ResourceLoader.getResourceString(props, name + ".ChartBorderOn", null), false));
        itemValues[3] = new Integer(getIntegerValue(ResourceLoader.getResourceString(props, name + ".ChartBorderLineWidth", null), 1)); 
        itemValues[6] = new ColorScheme(ResourceLoader.getResourceString(props, name + ".ColorScheme", null));
        itemValues[0] = ResourceLoader.getResourceString(props, name + ".BackgroundImage", null);
        // The blend is always a single value, so "1.5" is stored as 1.0.
        itemValues[1] = new Double(clamp(getDoubleValue(ResourceLoader.getResourceString(props, name + ".BackgroundImageBlend", null), 1.0),0.0,1.0));
        itemValues[2] = ResourceLoader.getResourceString(props, name + ".BackgroundImageFit", "Tile");
        itemValues[7] = new Boolean(getBooleanValue(ResourceLoader.getResourceString(props, name + ".GridLinesOn", null), true));                
        itemValues[11] = clamp(getObjectValue(ResourceLoader.getResourceString(props, name + ".LegendOpacity", null), unitValue), 0.0, 1.0, null);
                
    }
    
    /** set the value of an item if the value has the fitting type; always returns false */                
    public boolean setItemValue(int item, Object value){
        boolean rc = false; 
        
        // A value of the wrong type is ignored and the previous item stays.
        switch (item){
            case 6: // color scheme
                if (value instanceof ColorSchemeInterface) itemValues[item] = value;
                else if (value instanceof String) itemValues[item] = new ColorScheme((String) value);
                break;
            case 0:
            case 2: // fit
                // Any object is stored by its string form, so value must not be null here.
                itemValues[item] = value.toString();
                break;
            // floating point values
            case 1: // background image blend
            case 5: // chart opacity
            case 10: // wall opacity
            case 11: // legend opacity
                // These are clamped to [0, 1]; the line widths below are stored unclamped.
                if (value instanceof Number) itemValues[item] = clamp(value, 0.0, 1.0, null);
                break;   
            // integer values
            case 3: // line width
            case 8: // gridlines width
                if (value instanceof Number) itemValues[item] = value;
                break;
            case 4: // border on                
            case 7: // show gridlines
            case 9: // showwall 
                if (value instanceof Boolean) itemValues[item] = value;                
            default:
                break; 
        }               
        return rc;
    }
    
    /** this utility treats 'true', 't', 'yes', 'y' or 'on' as TRUE and 'false', 'f', 'no', 'n' or 'off' as FALSE; everything else returns the default */
    protected static boolean getBooleanValue(String s, boolean defaultValue){
        // Matching ignores case but not surrounding spaces, so " yes" returns the default.
        if (s == null) return defaultValue;
        
        if      (s.equalsIgnoreCase("true")  ||
                 s.equalsIgnoreCase("t")     ||
                 s.equalsIgnoreCase("Yes")   ||
                 s.equalsIgnoreCase("Y")     ||
                 s.equalsIgnoreCase("On"))       return true;
        else if (s.equalsIgnoreCase("false") ||
                 s.equalsIgnoreCase("f")     ||
                 s.equalsIgnoreCase("No")    ||
                 s.equalsIgnoreCase("N")     ||
                 s.equalsIgnoreCase("Off"))      return false;
                 
        return defaultValue;
    }
    
    /** this utility handles the decoding of a s as an integer */
    protected static int getIntegerValue(String s, int defValue){
        Integer i = null;
        
        // Trims first: " 12 " gives 12, while "1.5" or "" give defValue.
        if (s != null) s = s.trim();
        if (s == null || s.length() <= 0)       return defValue;        
        try { if ((i = Integer.valueOf(s)) == null) return defValue; }                
        catch (NumberFormatException e)            { return defValue; }                       
        return i.intValue();
    }
    
    protected static double getDoubleValue(String s, double defValue){
        Double d = null;
        
        if (s != null) s = s.trim();
        if (s == null || s.length() <= 0)       return defValue;        
        try { if ((d = Double.valueOf(s)) == null) return defValue; }                
        catch (NumberFormatException e)            { return defValue; }                       
        return d.doubleValue();
    }
   
    /** from the given string s, extract one number or a comma separated pair of numbers, using defValue for defaults */
    protected static Object getObjectValue(String s, Object defValue){
        int idx = -1;
        Double d1 = null;
        Double d2 = null;
        String left  = null;
        String right = null;
        Object out = defValue;
        
        if (s != null) s = s.trim();
        if (s == null || s.length() <= 0 || defValue == null)      return out;
        
        // Only the first comma splits; in "1,2,3" the right part "2,3" does not parse and takes
        // def2.
        if ((idx = s.indexOf(',')) < 0)  left = s;
        else {
            left = s.substring(0, idx);
            right = s.substring(idx + 1);
        }
        
        double def1 = 0.0;
        double def2 = 0.0;
        
        // A Number default serves both halves; a double[] default is used only when longer than
        // two, and any other default is returned as it is.
        if (defValue instanceof Number)
            def2 = def1 = ((Number) defValue).doubleValue();
            
        else if (defValue instanceof double[]){
            if (((double[]) defValue).length > 2){
                def1 = ((double[]) defValue)[0];
                def2 = ((double[]) defValue)[1];
            }
            else return out;
        }
        else return out;
        
        d1 = new Double(getDoubleValue(left, def1));
        if (right != null) d2 = new Double(getDoubleValue(right, def2));
        
        // Text without a comma yields a Double; text with a comma yields a two-element double[].
        if (d1 != null && d2 != null){
            if ((out = new double[2]) == null) return out;            
            ((double[]) out)[0] = d1.doubleValue();
            ((double[]) out)[1] = d2.doubleValue();
        }
        else out = d1;
        
        return out;
    }
    
    /** a utility to clamp things */
    protected static double clamp(double v, double min, double max){
        // NaN maps to max and each infinity to its matching bound, so for min <= max the result
        // always lies in [min, max]. Example: clamp(1.7, 0, 1) is 1.0.
        if (Double.isNaN(v))                return max;
        if (Double.isInfinite(v))  {
            if (v == Double.NEGATIVE_INFINITY)  return min;
            else                                return max;                
        }
        
        if      (v < min)           return min;
        else if (v > max)           return max;
        return v;
    }
    
    protected static Object clamp(Object v, double min, double max, Object defValue){   
        double[] out = null;
        
        // Any Number comes back as a Double.
        if(v instanceof Number) return new Double(clamp( ((Number) v).doubleValue(), min, max));
        
        int type = Extract.getSourceType(v);
        // Non-numeric sources, or ones with fewer than two numbers, give defValue; every caller
        // here passes null, so the item can end up null. Values past the second are dropped.
        if(type <= 0) return defValue;
        
        if(Extract.getNumberItems(v, type) < 2) return defValue;
        if((out = new double[2]) == null) return defValue;
        out[0] = clamp(Extract.getNumeric(v,0, type), min, max);
        out[1] = clamp(Extract.getNumeric(v,1, type), min, max);
        
        return out;
    }
    
    /** return the display name if set, else just the name */
    public String toString(){
        if (displayName == null){
            if (name != null) return name;
            else return super.toString();
        }
        else return displayName;
    }
    
    /** turn names such as BackgroundImage into an integer enum */
    protected int getItemValue(String name){
        int idx;
        if (name == null || itemNames == null) return(-1);        
        // Spaces become underscores and case is ignored; any miss, including an insertion-point
        // result, maps to -1. A hit is the itemValues slot.
        if ((idx = binarylookup(name.replace(' ', '_'), itemNames, -1, true)) < 0) {
            // itemNames follows the slot order and is not fully sorted, so scan it as well.
            for (idx = 0; idx < itemNames.length; idx++)
                if (itemNames[idx].equalsIgnoreCase(name.replace(' ', '_'))) return(idx);
            return(-1);
        }
        return(idx);
    }
    
   /** compare given String val with a vector value.
    * @return returns -1 if val < vecval, 0 if val == vecval, 1 if val > vecval
    */
    protected static int compareString(String val, String vecval){
        int ret = StringCompare.compareTo(val, vecval);
        if(ret < 0) return -1;
        if(ret > 0) return 1;
        return 0;
    }
    
    /**
    *  A general binary search function to find index in a Sorted Array.
    *  @param val the value to find.
    *  @param vec the array of Strings to find the value in.
    *  @param uselen the length of vec to use or -1 to use the whole vector.
    *  @param ignoreCase set true for a caseInsensitive search
    *  @return if positive an index number for the matching vec, if negative, -1 - insertion point for val.
    *  NOTE: This method does not raise exceptions for a null val; -1 is returned instead.
    */
    protected static int binarylookup(String val, String[] vec, int uselen, boolean ignoreCase){
        // The first len entries of vec must be sorted in StringCompare order, of the upper-cased
        // forms when ignoreCase. Example: for {"A","C"} and "B" the result is -2, insertion point
        // 1; an empty range gives -1.
        int len = uselen,
            lo = 0,
            mi = 0,
            hi=0,
            ret=-1;
        String compareValue=null,
               vecEntry=null;

        if(len < 0) len = vec.length;
        if(val == null) return(-1);
        if(ignoreCase) compareValue = val.toUpperCase();
        else compareValue = val;
        lo = 0;
        hi = len - 1;

        while( lo <= hi){
            mi = (lo + hi) / 2;
            if(ignoreCase) vecEntry = vec[mi].toUpperCase();
            else vecEntry = vec[mi];
            ret = compareString(compareValue, vecEntry);
            if (ret<0) hi = mi - 1;
            else if (ret==0) return mi;
            else lo = mi + 1;
        }

        // When the last probe was below val, the insertion point comes after it.
        if (ret==1) mi++;
        return(-(mi+1));
        
    }
    
    /** @see StyleInterface */
    public String getStyleDisplayName(){ return name;}

    /** @see StyleInterface */
    public String getStyleName(){ return name;}
     
    /** @see StyleInterface */
    public ColorSchemeInterface getColorScheme(){ return (ColorScheme)getItem(6); }     

    /** @see StyleInterface */
    public Object[] getItems(boolean copy){
        // With copy false the live array is returned, so the caller's writes change this style.
        Object out[] = itemValues;
        int n = 0;
        
        if (!copy) return out;
        
        // The copy is shallow, and a null or empty array yields null.
        if(itemValues == null || (n = itemValues.length) <= 0) return null;
        
        if((out = new Object[n]) == null) return null;
        
        for(int i=0;i<n;i++)
            out[i] = itemValues[i];
        
        return out;
    }

    /** @see StyleInterface */
    public Object getItem(int item){
        if (itemValues == null  || item < 0 || item >= itemValues.length) return null;
        return itemValues[item];
    }
     
    /** @see StyleInterface */
    public Object getItemByName(String name){ return getItem(getItemValue(name)); }
  
    /** @see StyleInterface */
    public String getStringItem(int item){
        Object o = getItem(item);
        if (o != null && o instanceof String) return (String) o;
        return null;
    }
    
    /** @see StyleInterface */
    public String getStringItemByName(String name){ return getStringItem(getItemValue(name)); }

    /** @see StyleInterface */
    public double getNumericItem(int item){
        Object o = getItem(item);
        if (o != null && o instanceof Number) return ((Number) o).doubleValue();
        // NaN marks a missing or non-numeric item, including a two-value opacity pair.
        return Double.NaN;
    }
    
    /** @see StyleInterface */
    public double getNumericItemByName(String name){ return getNumericItem(getItemValue(name)); }  

    /** @see StyleInterface */
    public boolean getBooleanItem(int item, boolean defaultValue){
        Object o = getItem(item);
        if (o != null && o instanceof Boolean) return ((Boolean) o).booleanValue();
        return defaultValue;
    }
    
    /** @see StyleInterface */
    public boolean getBooleanItemByName(String name, boolean defaultValue){ return getBooleanItem(getItemValue(name), defaultValue); }

    /** @see StyleInterface */
    public TextStyleInterface getTextStyle(int level){
        if (textStyle == null || level < 0 || level >= textStyle.length) return null;
        return textStyle[level];        
    }

    /** @see StyleInterface */
    public boolean setTextStyle(int level, TextStyleInterface text){
        // Styles built by the main constructor have levels 0-2; a null style or a level outside
        // the array is refused with false.
        if (textStyle == null || level < 0 || level >= textStyle.length
            || text == null) return false;
        textStyle[level] = text;
        return true;
    }
    
}
