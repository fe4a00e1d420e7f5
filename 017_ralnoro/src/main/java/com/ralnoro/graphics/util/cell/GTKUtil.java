/*
 * Static helpers that turn data variables and style objects into mappers, formats and drawing
 * settings. Numeric variables are first turned into string variables of their formatted unique
 * values. Those strings then key color or number mappers whose symbols cycle through the supplied
 * arrays. Axis formats come from comparing master-variable formats through a shared index search
 * and an equality test on format names or a formatted sample. Other helpers convert stroke dash
 * arrays into stipple patterns of at most 16 bits, copy fill styles onto bars, read pipe values
 * with missing-value handling, and build value lists and leaf-node arrays.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.ValueList;
import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeUtil;
import com.ralnoro.graphics.util.gtk.gl.Bar;
import com.ralnoro.graphics.util.gtk.gl.BaseBar;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class GTKUtil {
    /**
     * Fully transparent color given to entries whose symbol is not visible, so they still get a
     * map entry but draw nothing.
     */
    private static final Color INVISIBLE_COLOR = new Color(0, 0, 0, 0);
    /**
     * Fixed value that equal formats with both formats when neither wraps a SASFormat; identical
     * output counts as equal formats.
     */
    private static final Double sample = new Double(12.3456789);

    /**
     * Builds a string variable holding the formatted form of each unique value of nv, in nv's
     * unique-value order, backed by a plain Vector.
     */
    public static StringVariable newSortedUniqueStringVariable(NumericVariable nv) {
	// Get the unique values and formatted values from the nv.
	int sz = nv.getUniqueValueCount();
	Vector v = new Vector(sz);
	Formatter f = nv.getFormatter();
	for (int i = 0; i < sz; i++) {
	    try {
		// Each unique double is boxed and passed through nv's own formatter, so the strings match
		// that variable's formatting.
		v.add(f.format(new Double(nv.uniqueValue.getValue(i))));
	    }
	    catch (MissingValueException e) {
		// A missing unique value still takes a slot, holding the exception's missing-value object,
		// so positions stay aligned with nv's unique indices.
		v.add(e.getMissingValue());
	    }
	}
	StringVectorVariable  sv = new StringVectorVariable();
	sv.connectFrom(v);
	return  sv;
    }

    /**
     * The Variable can be a NumericVariable or a StringVariable.
     */
    public static StringToColorMapper newStringToColorMapper(Variable var, FillStyle[] symbols,
							     Color[] colors, Color symbolColor) {
	// The typed overloads only narrow the symbol array type; all four share the Object[]
	// implementation, which inspects each symbol's class at run time.
	return _newStringToColorMapper(var, symbols, colors, symbolColor);
    }

    /**
     * The Variable can be a NumericVariable or a StringVariable.
     */
    public static StringToColorMapper newStringToColorMapper(Variable var, LineStyle[] symbols,
							     Color[] colors, Color symbolColor) {
	return _newStringToColorMapper(var, symbols, colors, symbolColor);
    }

    /**
     * The Variable can be a NumericVariable or a StringVariable.
     */
    public static StringToColorMapper newStringToColorMapper(Variable var, MarkerStyle[] symbols,
							     Color[] colors, Color symbolColor) {
	return _newStringToColorMapper(var, symbols, colors, symbolColor);
    }

    /**
     * The Variable can be a NumericVariable or a StringVariable.
     */
    public static StringToColorMapper newStringToColorMapper(Variable var, Color[] symbols,
							     Color[] colors, Color symbolColor) {
	return _newStringToColorMapper(var, symbols, colors, symbolColor);
    }

    public static StringToColorMapper newStringToColorMapper(String[] var, FillStyle[] symbols,
							     Color[] colors, Color symbolColor) {
	// Uses the String[] implementation, which accepts only Color or FillStyle symbols.
	return _newStringToColorMapper(var, symbols, colors, symbolColor);
    }

    /**
     * Maps each unique string of var to a color. Unique value i uses symbols[i % symbols.length],
     * and the colors array takes over once the symbols wrap. Returns null for null inputs, an
     * empty symbol array or an unsupported symbol type.
     */
    private static StringToColorMapper _newStringToColorMapper(Variable var, Object[] symbols,
							      Color[] colors, Color symbolColor) {
	if (var == null || symbols == null || symbols.length < 1) {
	    return  null;
	}

	// Get StringVar from the NumericVar.
	StringVariable stringVar = null;
	// Numeric data is keyed by its formatted unique values, so equal-looking numbers share one
	// color.
	if (var instanceof NumericVariable) {
	    stringVar = newSortedUniqueStringVariable((NumericVariable)var);
	}
	else if (var instanceof StringVariable) {
	    stringVar = (StringVariable)var;
	}

	// Set up the map that will be returned.
	StringToColorMapper map = new StringToColorMapper();
	// A non-null symbolColor becomes the single replacement color for every missing value,
	// labelled with the localized missing-value text.
	map.setLabelMissingValues(true);
	if (symbolColor != null) {
	    map.setReplaceMissingValues(true);
	    map.setMissingReplacement(symbolColor);
	    map.setMissingValueLabel(RB.getStringResource("missingValue.txt"));
	}

	// Fill the map with mapped values and then link it to the string values.
	int sz = stringVar.getUniqueValueCount();
	for (int i = 0; i < sz; i++) {
	    //
	    // Find symbolToUse, visible and c for the current i.
	    //
	    Object symbolToUse = symbols[i % symbols.length];
	    Color c;
	    boolean visible = true;
	    if (symbolToUse instanceof FillStyle) {
		FillStyle fs = (FillStyle)symbolToUse;
		visible = fs.isVisible();
	    }
	    else if (symbolToUse instanceof LineStyle) {
		LineStyle ls = (LineStyle)symbolToUse;
		// A line counts as visible unless its visibility policy equals GraphConstants.FALSE.
		visible = (ls.getVisibilityPolicy() != GraphConstants.FALSE);
	    }
	    else if (symbolToUse instanceof MarkerStyle) {
		MarkerStyle ms = (MarkerStyle)symbolToUse;
		visible = ms.isVisible();
	    }

	    if (symbolToUse instanceof Color) {
		c = (Color)symbolToUse;
	    }
	    else if (symbolToUse instanceof FillStyle) {
		FillStyle fs = (FillStyle)symbolToUse;
		c = fs.getSolidFillColor();
	    }
	    else if (symbolToUse instanceof LineStyle) {
		LineStyle ls = (LineStyle)symbolToUse;
		c = ls.getColor();
	    }
	    else if (symbolToUse instanceof MarkerStyle) {
		MarkerStyle  ms = (MarkerStyle)symbolToUse;
		c = ms.getColor();
	    }
	    else {
		// Any other symbol type abandons the whole mapping and returns null, even if earlier
		// entries were already added.
		return  null;
	    }
			
	    // Invisibility wins over cycling. Past the first pass through the symbols (i >=
	    // symbols.length), the color comes from Util.newCycledColor(colors, i) instead of the
	    // symbol. With 3 symbols, i = 1 uses symbol 1's own color, while i = 4 uses the cycled
	    // color.
	    if (!visible) {
		c = INVISIBLE_COLOR;
	    }
	    else if (i/symbols.length > 0) {
		c = Util.newCycledColor(colors, i);
	    }

	    try {
		// A missing unique value throws here instead of being added as a key.
		map.add(stringVar.uniqueValue.getValue(i), c);
	    }
	    catch (MissingValueException e) {
		// Without a global symbolColor, each kind of missing value gets its own replacement, using
		// the color computed for its slot.
		if (symbolColor == null) {
		    map.setMissingReplacement(c, e.getMissingValue());
		    map.setReplaceMissingValues(true, e.getMissingValue());
		}
	    }
	}
	// Keys come from the unique values, but the map reads the per-observation values in
	// stringVar.value.
	map.input.connectFrom(stringVar.value);
	return  map;
    }

    /**
     * Same color mapping for a plain String array. Each element, repeats included, is added both
     * as a key and to a new StringVector that becomes the map input. var must be non-null, since
     * only the symbols are checked.
     */
    private static StringToColorMapper _newStringToColorMapper(String[] var, Object[] symbols,
							      Color[] colors, Color symbolColor) {
	if (symbols == null || symbols.length < 1) {
	    return  null;
	}

	// Set up the map that will be returned.
	StringToColorMapper map = new StringToColorMapper();
	StringVector sv = new StringVector();
	map.setLabelMissingValues(true);
	if (symbolColor != null) {
	    map.setReplaceMissingValues(true);
	    map.setMissingReplacement(symbolColor);
	    map.setMissingValueLabel(RB.getStringResource("missingValue.txt"));
	}

	// Fill the map with mapped values and then link it to the sv.
	int sz = var.length;
	for (int i = 0; i < sz; i++) {
	    //
	    // Find symbolToUse, visible and c for the current i.
	    //
	    Object  symbolToUse = symbols[i % symbols.length];
	    Color   c;
	    boolean visible = true;

	    // Only FillStyle symbols carry visibility here; a Color symbol is always visible.
	    if (symbolToUse instanceof FillStyle) {
		FillStyle fs = (FillStyle)symbolToUse;
		visible = fs.isVisible();
	    }

	    if (symbolToUse instanceof Color) {
		c = (Color)symbolToUse;
	    }
	    else if (symbolToUse instanceof FillStyle) {
		FillStyle fs = (FillStyle)symbolToUse;
		c = fs.getSolidFillColor();
	    }
	    else {
		return  null;
	    }
			
	    if (!visible) {
		c = INVISIBLE_COLOR;
	    }
	    else if (i/symbols.length > 0) {
		c = Util.newCycledColor(colors, i);
	    }

	    // The key and the input vector receive the same string in the same order, so input
	    // position i corresponds to var[i].
	    map.add(var[i], c);
	    sv.addValue(var[i]);
	}
	map.input.connectFrom(sv);
	return  map;
    }

    public static StringToNumberMapper newStringToNumberMapper(Variable var, FillStyle[] symbols,
							       Integer symbolColor) {
	return _newStringToNumberMapper(var, symbols, symbolColor);
    }

    public static StringToNumberMapper newStringToNumberMapper(Variable var, LineStyle[] symbols,
							       Integer symbolColor) {
	return _newStringToNumberMapper(var, symbols, symbolColor);
    }

    public static StringToNumberMapper newStringToNumberMapper(Variable var, MarkerStyle[] symbols,
							       Integer symbolColor) {
	return _newStringToNumberMapper(var, symbols, symbolColor);
    }

    public static StringToNumberMapper newStringToNumberMapper(Variable var, Integer[] symbols,
							       Integer symbolColor) {
	return _newStringToNumberMapper(var, symbols, symbolColor);
    }

    /**
     * Maps each unique string to an integer symbol id. Integer symbols are used directly, and
     * MarkerStyle symbols give their getSymbol value. Any other symbol, such as FillStyle or
     * LineStyle, gives the index i itself. Visibility and colors play no part.
     */
    private static StringToNumberMapper _newStringToNumberMapper(Variable var, Object[] symbols,
							       Integer symbolColor) {
	if (var == null || symbols == null || symbols.length < 1) {
	    return  null;
	}

	// Get StringVar from the NumericVar.
	StringVariable stringVar = null;
	if (var instanceof NumericVariable) {
	    stringVar = newSortedUniqueStringVariable((NumericVariable)var);
	}
	else if (var instanceof StringVariable) {
	    stringVar = (StringVariable)var;
	}


	// Set up the map that will be returned.
	StringToNumberMapper map = new StringToNumberMapper();
	map.setLabelMissingValues(true);
	if (symbolColor != null) {
	    map.setReplaceMissingValues(true);
	    map.setMissingReplacement(symbolColor.intValue());
	    map.setMissingValueLabel(RB.getStringResource("missingValue.txt"));
	}

	// Fill the map with mapped values and then link it to the unique values.
	int sz = stringVar.getUniqueValueCount();
	Integer c = null;
	for (int i = 0; i < sz; i++) {
	    //
	    // Find c for the current i.
	    //
	    Object symbolToUse = symbols[i % symbols.length];
	    if (symbolToUse instanceof Integer) {
		c = (Integer)symbolToUse;
	    }
	    else if (symbolToUse instanceof MarkerStyle) {
		MarkerStyle ms = (MarkerStyle)symbolToUse;
		c = new Integer(ms.getSymbol());
	    }
	    else {
		// With FillStyle symbols, for example, the third unique value maps to 2.
		c = new Integer(i);
	    }

	    try {
		map.add(stringVar.uniqueValue.getValue(i), c);
	    }
	    catch (MissingValueException e) {
		// Without a global replacement, each missing-value kind is replaced by the id computed for
		// its slot.
		if (symbolColor == null) {
		    map.setMissingReplacement(c.intValue(), e.getMissingValue());
		    map.setReplaceMissingValues(true, e.getMissingValue());
		}
	    }
	}
	// Unlike the color mapper, the input is connected to the unique values rather than to
	// stringVar.value.
	map.input.connectFrom(stringVar.uniqueValue);
	return  map;
    }

    /**
     * Returns null for a null pipe; a missing value becomes the default label for that
     * missing-value kind.
     */
    public static String getValue(StringPipe pipe, int index) {
	String  value = null;
	if (pipe != null) {
	    try {
		value = pipe.getValue(index);
	    }
	    catch (MissingValueException e) {
		value = ValueMap.getDefaultMissingValueLabel(e.getMissingValue());
	    }
	}
	return  value;
    }

    /**
     * Returns the value boxed as a Double, the raw missing-value object from the exception, or
     * null for a null pipe.
     */
    public static Object getValue(NumericPipe pipe, int index) {
	Object  value = null;
	if (pipe != null) {
	    try {
		value = new Double(pipe.getValue(index));
	    }
	    catch (MissingValueException e) {
		value = e.getMissingValue();
	    }
	}
	return  value;
    }

    /**
     * Converts a stroke style into an integer pixel width plus a stipple pattern and repeat
     * factor. A recognized SAS line style looks up a numbered preset. Otherwise the dash array is
     * scaled by its smallest entry into a bit pattern, repeated while it fits in 16 bits.
     */
    public static LineAttributes getLineAttributes(StrokeLineStyle lineStyle) {
	// line thickness
	int lineWidth = (int)lineStyle.getThickness().getMagnitude("px");

	// line pattern
	int stipplePattern = 0;
	// Pattern 0 and factor 1 remain when the style is unrecognized and the stroke has no dash
	// array.
	int stippleFactor = 1;
	if (lineStyle.getSASGraphLineStyle() != StrokeLineStyle.SASGRAPH_LINE_UNRECOGNIZED) {
	    // Turns the style constant into a 1-based pattern number, so SASGRAPH_LINE01 gives 1.
	    int pattern = lineStyle.getSASGraphLineStyle() - StrokeLineStyle.SASGRAPH_LINE01 + 1;
	    stipplePattern = SASLinePatterns.getStipplePattern(pattern);
	    stippleFactor = SASLinePatterns.getStippleFactor(pattern);
	}
	else {
	    float[] dashArray = lineStyle.getStroke().getDashArray();

	    if (dashArray != null) {

		// Determine min value.
		int sum = 0;
		// The factor is the smallest dash or gap length truncated to int, and every segment is
		// expressed in multiples of it.
		stippleFactor = (int)dashArray[0];
		for (int i = 1; i < dashArray.length; i++) {
		    if (dashArray[i] < stippleFactor) {
			stippleFactor = (int)dashArray[i];
		    }
		}

		// Build individual pattern.
		for (int i = 0; i < dashArray.length; i = i + 2) {
		    // Each dash gets at least one on-bit, but gaps may shrink to zero bits, and an
		    // odd-length array leaves the last dash without a gap. Example: dash array {6, 3}
		    // gives factor 3, mark 2, pattern 3 (binary 11) and space 1.
		    int mark = Math.max(1, (int)dashArray[i]/stippleFactor);
		    int pattern = (int)Math.pow(2, mark) - 1;
		    int space = (i+1 == dashArray.length) ? 0 : (int)dashArray[i+1]/stippleFactor;
		    // Earlier segments are shifted into higher bits. For {6, 3} this gives (0 << 2 | 3) <<
		    // 1 = 6, binary 110, with sum 3.
		    stipplePattern  = ((stipplePattern << mark) | pattern) << space;
		    sum = sum + mark + space;
		}

		// Determine how many patterns fit and concatenate.
		int pattern = stipplePattern;
		int patternLen = sum;
		// Whole copies are appended while the total stays at or under 16 bits. For {6, 3}, sum
		// goes 3, 6, 9, 12, 15, so 5 copies fill 15 bits; a pattern longer than 8 bits is never
		// repeated.
		while (sum + patternLen <= 16) {
		    stipplePattern = (stipplePattern << patternLen) | pattern;
		    sum = sum + patternLen;
		}
	    }
	}

	return  new LineAttributes(lineWidth, stipplePattern, stippleFactor);
    }

    
    /**
     * Creates a {@code GTKFormat} object from a specified SAS Format name 
     * string and Locale. 
     * @param formatName the SAS Format name.
     * @param locale the Locale to be used in formatting the SAS Format.
     * The default locale is {@code Locale.getDefault()}.
     * @return the new GTKFormat, or null if no SAS Format could be created.
     */
    public static GTKFormat newGTKFormat(String formatName, Locale locale) {
        GTKFormat format = null;
        if (locale == null) {
            locale = Locale.getDefault();
        }

        SASFormat sasFormat = com.ralnoro.graphics.util.cell.Util.newSASFormat(formatName, locale);
        if (sasFormat != null) {
            format = new GTKFormat(sasFormat);
        }
        return format;
    }    

    /** 
     * This method returns a {@code GTKFormat} initialized to use the SAS format "BEST".
     */
    public static GTKFormat newGTKFormat_BEST() {
        return new GTKFormat(SASFormat.getInstance("Best"));
    }

    /**
     * Picks one format for an axis fed by both axis and category masters, reducing each group with
     * getCommonFormatIndex. If both groups share a format and those formats are equal, that format
     * is used. If they differ, BEST is used only when no master is a StringVariable. Two -1
     * results also give BEST, and a single present group follows the one-group rules without the
     * -2 case. Every other combination, including any -2 result, returns null.
     */
    public static GTKFormat getAxisFormat(Variable[] axisMasters, Variable[] categoryMasters) {
        Integer axisIndex = getCommonFormatIndex(axisMasters);
        Integer catIndex = getCommonFormatIndex(categoryMasters);
        GTKFormat axisFormat = null;

        if (axisIndex != null || catIndex != null) {
            if (axisIndex != null && catIndex != null) {
                if (axisIndex.intValue() >= 0 && catIndex.intValue() >= 0) {
                    GTKFormat axisFmt = axisMasters[axisIndex.intValue()].getFormat();
                    if (equal(axisFmt, categoryMasters[catIndex.intValue()].getFormat())) {
                        axisFormat = axisFmt;
                    }
                    else {
                        boolean stringDataFound = false;
                        // Both arrays are scanned; one StringVariable anywhere leaves axisFormat
                        // null.
                        for (int i=0; !stringDataFound && (i < axisMasters.length); i++) {
                            stringDataFound = axisMasters[i] instanceof StringVariable;
                        }
                        for (int i=0; !stringDataFound && (i < categoryMasters.length); i++) {
                            stringDataFound = categoryMasters[i] instanceof StringVariable;
                        }
                        if (!stringDataFound) { // Create BEST set of GTKFormats.
                            axisFormat = newGTKFormat_BEST();                        }
                    }
                }
                else if (axisIndex.intValue() == -1 && catIndex.intValue() == -1) {
                    axisFormat = newGTKFormat_BEST();
                }
            }
            else if (axisIndex != null) {
                if (axisIndex.intValue() >= 0) {
                    axisFormat = axisMasters[axisIndex.intValue()].getFormat();
                }
                else if (axisIndex.intValue() == -1) {
                    axisFormat = newGTKFormat_BEST();
                }
            }
            else if (catIndex != null) {
                if (catIndex.intValue() >= 0) {
                    axisFormat = categoryMasters[catIndex.intValue()].getFormat();
                }
                else if (catIndex.intValue() == -1) {
                    axisFormat = newGTKFormat_BEST();
                }
            }
        }
        return  axisFormat;
    }    

    /**
     * One-group form returns the shared format, or BEST when numeric formats differ. It returns
     * the $32767 SAS format when formats differ and some master is a StringVariable, and null when
     * there are no non-null masters.
     */
    public static GTKFormat getAxisFormat(Variable[] axisMasters) {
        Integer index = getCommonFormatIndex(axisMasters);
        if (index != null) {
            int where = index.intValue();
            if (where >= 0) { // Format of a data pipe.
                return axisMasters[where].getFormat();
            }
            else if (where == -1) { // Linear numeric axis
                return GTKUtil.newGTKFormat_BEST();
            }
            else if (where == -2) { // Category axis
                return new GTKFormat(SASFormat.getInstance("$32767"));
            }
        }
        return  null;
    }

    /**
     * Returns the index of the first non-null Variable if all share one format,
     * -1 or -2 (string data) if formats differ, or null if there is no Variable.
     */
    private static Integer getCommonFormatIndex(Variable[] masters) {
        // -3 means no non-null entry has been seen yet; it is never returned and becomes null at
        // the end.
        int commonFormatIndex = -3;
        if (masters != null) {
            // Find out whether the Variable[] has any string Variables.
            boolean stringDataFound = false;
            // The string check covers the whole array, so a StringVariable anywhere, even after
            // the first mismatch, turns the result into -2.
            for (int i=0; !stringDataFound && (i < masters.length); i++) {
                stringDataFound = masters[i] instanceof StringVariable;
            }
            for (int i = 0; i < masters.length; i++) {
                if (masters[i] != null) {
                    // The first non-null index becomes the reference, and every later non-null
                    // entry is compared with it.
                    if (commonFormatIndex < 0) {
                        commonFormatIndex = i;
                    }
                    else {
                        // The scan stops at the first differing format. For {n0, null, n2, n3}
                        // where only n3's format differs and all are numeric, index 0 is the
                        // reference and -1 is returned at n3.
                        if (!equal(masters[commonFormatIndex].getFormat(),
                            masters[i].getFormat())) {
                            if (stringDataFound) {
                                return  new Integer(-2);
                            }
                            else {
                                return  new Integer(-1);
                            }
                        }
                    }
                }
            }
        }
        return commonFormatIndex == -3 ? null : new Integer(commonFormatIndex);
    }

    /**
     * Two null formats are equal; one null is not. When both wrap a SASFormat first, their names
     * are compared case-insensitively, and two null names also match. When neither does, the
     * formatted sample is compared, falling back to toString if formatting throws
     * IllegalArgumentException. A SAS format never equals a non-SAS one.
     */
    private static boolean equal(GTKFormat format1, GTKFormat format2) {
        if (format1 != null && format2 != null) {
              // Only the first entry of each format's getFormats array decides the comparison.
              boolean format1IsSAS = format1.getFormats()[0] instanceof SASFormat;
              boolean format2IsSAS = format2.getFormats()[0] instanceof SASFormat;
              if (format1IsSAS && format2IsSAS) {
                  String name1 = ((SASFormat)format1.getFormats()[0]).getName();
                  String name2 = ((SASFormat)format2.getFormats()[0]).getName();
                  if (name1 != null && name2 != null){
                      return name1.equalsIgnoreCase(name2);
                  }
                  else {
                      return (name1 == null && name2 == null);
                  }
              }
              else if (!format1IsSAS && !format2IsSAS) {
                  try {
                      return format1.format(sample).equals(format2.format(sample));
                  }
                  catch (IllegalArgumentException e) {
                      return format1.toString().equals(format2.toString());
                  }

              }
              return false;
        }
        else {
            return (format1 == null && format2 == null);
        }
    }

    public static ValueList newValueList(Variable[] var, int index) {
        return  newValueList(null, var, index);
    }

    /**
     * Prepends one node per NumericVariable in var, holding its raw and formatted values at index.
     * Other entries are skipped, and the given list ends up as the tail. For var {a, s, b} with a
     * and b numeric, the result is a, then b, then list.
     */
    public static ValueList newValueList(ValueList list, Variable[] var, int index) {
        if (var != null) {
            for (int i = var.length - 1; i >= 0; i--) {
                Variable vi = var[i];
                if (vi instanceof NumericVariable) {
                    // Prepend so the list keeps the array order.
                    list = new ValueList(getValue(((NumericVariable)vi).value, index),
                                                          getValue(((NumericVariable)vi).formattedValue, index),
                                                          list);
                }
            }
            return  list;
        }
        else {
            // A null array returns list unchanged, which may be null.
            return  list;
        }
    }

  /**
   * Returns the leaf nodes under the tree's root, or an array holding only the root when
   * createLeafNodeArray finds none; a null tree gives null.
   */
  public static DataTreeGroupNode[] getLeafNodes(ValueTree valueTree) {
    if (valueTree == null) return null;
    DataTreeGroupNode rootNode = (DataTreeGroupNode)valueTree.getRoot();

    DefaultMutableTreeNode[] leafNodes = DataTreeUtil.createLeafNodeArray(rootNode);      
    if (leafNodes.length < 1) {
      return new DataTreeGroupNode[] { rootNode };
    }
    DataTreeGroupNode[] rvalNodes = new DataTreeGroupNode[leafNodes.length];
    // arraycopy checks each element's type at run time, so any leaf that is not a
    // DataTreeGroupNode throws ArrayStoreException.
    System.arraycopy(leafNodes, 0, rvalNodes, 0, leafNodes.length);
    return rvalNodes;
  }

  /**
   * Immutable result of getLineAttributes; the private constructor leaves creation to code inside
   * GTKUtil.
   */
  public static class LineAttributes {
    public final int lineWidth;
    /**
     * Bit pattern of on and off segments; it stays 0 for a stroke with no recognized style and no
     * dash array.
     */
    public final int stipplePattern;
    /**
     * Number of units each bit of stipplePattern stands for.
     */
    public final int stippleFactor;
    private LineAttributes(int lineWidth, int stipplePattern, int stippleFactor) {
      this.lineWidth = lineWidth;
      this.stipplePattern = stipplePattern;
      this.stippleFactor = stippleFactor;
    }
  }

  public static class BarAttributes {
    /**
     * Copies a FillStyle onto a Bar. For a visible fill it sets the solid color, gradient state,
     * direction and colors, then texture settings for image fills. color1 can be written several
     * times and the last write wins, so for an image-blend fill with a loaded image the blend
     * colors replace the earlier colors.
     */
    public static void applyFillStyle(Bar bar, FillStyle fill) {
      // For an invisible fill no other bar property is touched, so earlier settings remain.
      bar.fillOn.setValue(fill.isVisible());
      if (fill.isVisible()) {
        int fillType = fill.getFillType();
        bar.color1.setValue(fill.getSolidFillColor());
        boolean gradientOn = (fillType == FillStyle.FILL_TYPE_GRADIENT) ||
                             (fillType == FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND);
        bar.gradientOn.setValue(gradientOn);
        if (gradientOn) {
          // Left-to-right maps to direction 0, diagonal up to 2, diagonal down to 3, and every
          // other value to 1.
          switch (fill.getGradientFill()) {
            case FillStyle.GRADIENT_FILL_LEFT_TO_RIGHT:
              bar.gradientDirection.setValue(0);
              break;
            case FillStyle.GRADIENT_FILL_DIAGONAL_UP:
              bar.gradientDirection.setValue(2);
              break;
            case FillStyle.GRADIENT_FILL_DIAGONAL_DOWN:
              bar.gradientDirection.setValue(3);
              break;
            default:
              bar.gradientDirection.setValue(1);
              break;
          }
          // For bottom-to-top, the begin and end colors are swapped between color1 and color2.
          if (fill.getGradientFill() == FillStyle.GRADIENT_FILL_BOTTOM_TO_TOP) {
            bar.color1.setValue(fill.getGradientFillEndColor());
            bar.color2.setValue(fill.getGradientFillBeginColor());
          }
          else {
            bar.color1.setValue(fill.getGradientFillBeginColor());
            bar.color2.setValue(fill.getGradientFillEndColor());
          }
        }
        // Texture requires a loaded image and one of the three image fill types; an image icon
        // with any other fill type is ignored.
        boolean textureOn = (fill.getImageIcon() != null) &&
                            (fill.getImageIcon().getImage() !=null) &&
                            ( (fillType == FillStyle.FILL_TYPE_IMAGE) ||
                              (fillType == FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND) ||
                              (fillType == FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND) );
        bar.textureOn.setValue(textureOn);
        if (textureOn) {
          // Color blend uses mode 3, while plain image and gradient blend use mode 2. Stretch uses
          // style 4, and any other image fill uses 5.
          bar.textureMode.setValue(
              (fillType == FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND) ? 3 : 2);
          bar.textureStyle.setValue(
              (fill.getImageFill() == FillStyle.IMAGE_FILL_STRETCH) ? 4 : 5);
          // The image is converted to a BufferedImage and installed as the only texture, selected
          // with index 0.
          bar.setTextureImage(new BufferedImage[] {BaseBar.convertImageToBufferedImage(fill.getImageIcon().getImage())});
          bar.textureIndex.setValue(0);
          if (fillType == FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND) {
            bar.color1.setValue(fill.getSolidBlendColor());
          }
          else if (fillType == FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND) {
            // Gradient-blend colors follow the same bottom-to-top swap as the plain gradient
            // colors.
            if (fill.getGradientFill() == FillStyle.GRADIENT_FILL_BOTTOM_TO_TOP) {
              bar.color1.setValue(fill.getGradientBlendEndColor());
              bar.color2.setValue(fill.getGradientBlendBeginColor());
            }
            else {
              bar.color1.setValue(fill.getGradientBlendBeginColor());
              bar.color2.setValue(fill.getGradientBlendEndColor());
            }
          }
        }
      }
    }
  }
}
