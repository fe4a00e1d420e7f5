/*
 * Holds a chart's appearance settings: per-index lists of fills, alternate fills, lines, markers
 * and colors, plus named fills, texts and lines, and separate colors, transparencies, enabled
 * flags, drop-shadow softness and a pattern table. Every name-keyed accessor first runs getEnum,
 * which turns a case-insensitive name or a Number into an int code, then switches on that code, so
 * one code can reach a fill, text or line through several methods. The per-index getters for
 * fills, lines and markers grow their list with default objects when asked past its end. The
 * per-index setters pad the list up to the index and then append or replace.
 */
package com.ralnoro.graphics.util.ods;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;
import java.util.Vector;

public class AppearanceScheme implements ISASAppearanceScheme {
    /**
     * Delegates with a null component, so every default below is the same as for the one-argument
     * form.
     */
    public AppearanceScheme() {
        this(null);
    }

    /**
     * Starts with black selection and drop-shadow colors, zero transparencies, softness 0.5, empty
     * per-index lists and a fresh object for each named fill, text and line. Text-border and
     * gradient colors stay null, so GetColor returns null for them until they are set.
     */
    public AppearanceScheme(Component c) {
        component = c;
        selectionColor = Color.black;
        dropshadowColor = Color.black;
        textborderColor = null;
        wallsTransparency = 0.0;
        chartTransparency = 0.0;
        dropshadowTransparency = 0.0;
        dropShadowSoftness = 0.5;
        legendTransparency = 0.0;
        colorByList = false;

        gradientStartColor = null;
        gradientEndColor = null;
        altGradientStartColor = null;
        altGradientEndColor = null;

        dataFills = new Vector();
        altDataFills = new Vector();
        dataLines = new Vector();
        dataMarkers = new Vector();
        dataColors = new Vector();

        wallsFill = new com.ralnoro.graphics.util.ods.Fill();
        floorFill = new com.ralnoro.graphics.util.ods.Fill();
        legendFill = new com.ralnoro.graphics.util.ods.Fill();
        bgFill = new com.ralnoro.graphics.util.ods.Fill();

        patterns = new Hashtable();
        gradientFill = new com.ralnoro.graphics.util.ods.Fill();
        altGradientFill = new com.ralnoro.graphics.util.ods.Fill();

        titleText = new com.ralnoro.graphics.util.ods.Text();
        labelsText = new com.ralnoro.graphics.util.ods.Text();
        valuesText = new com.ralnoro.graphics.util.ods.Text();

        axisLine = new com.ralnoro.graphics.util.ods.Line();
        gridlinesLine = new com.ralnoro.graphics.util.ods.Line();
        referenceLine = new com.ralnoro.graphics.util.ods.Line();
        outlinesLine = new com.ralnoro.graphics.util.ods.Line();
        chartBorderLine = new com.ralnoro.graphics.util.ods.Line();

        // Leaves the name null until a caller sets one.
        SetName(null);
    }

    /**
     * Each count getter reports the current list size, or 0 if that list is null; because getters
     * pad, the count can grow just from reading.
     */
    public int GetNumberDataFills() {
        if (dataFills == null) {
            return 0;
        } else {
            return dataFills.size();
        }
    }
    
    public int GetNumberAltDataFills() {
        if (altDataFills == null) {
            return 0;
        } else {
            return altDataFills.size();
        }
    }

    public int GetNumberDataLines() {
        if (dataLines == null) {
            return 0;
        } else {
            return dataLines.size();
        }
    }

    public int GetNumberDataMarkers() {
        if (dataMarkers == null) {
            return 0;
        } else {
            return dataMarkers.size();
        }
    }

    public int GetNumberDataColors() {
        if (dataColors == null) {
            return 0;
        } else {
            return dataColors.size();
        }
    }

    /**
     * Appends o until the size reaches index, so index is a target size, not a position. For
     * example, size 2 and index 5 adds three elements at positions 2, 3 and 4. Every added slot
     * refers to the same object o. Nothing happens for a null list, an index of 0 or less, or a
     * list already that long, and the list never shrinks.
     */
    protected void padVector(Vector v, Object o, int index) {
        int count = 0;

        if (v == null || index <= 0) {
            return;
        }
        count = v.size();
        for (int i = count; i < index; i++) {
            v.addElement(o);
        }
        return;
    }

    /**
     * Maps names to codes case-insensitively, so "walls" and "WALLS" both give 1. Null, an unknown
     * string or any type other than String or Number give 0, which no switch in this class
     * handles. A Number passes through its intValue, so 8.9 becomes 8. Codes 17 and 18, the
     * gradient fills, can only be reached by passing a Number, because no name maps to them.
     */
    protected int getEnum(Object inenum) {
        int which = 0;

        if (inenum == null) {
            return 0;
        }
        if (inenum instanceof String) {
            // fill enums
            if (((String)inenum).equalsIgnoreCase("Walls")) {
                which = 1;
            } else if (((String)inenum).equalsIgnoreCase("Floor")) {
                which = 2;
            } else if (((String)inenum).equalsIgnoreCase("Legend")) {
                which = 3;
            } else if (((String)inenum).equalsIgnoreCase("Background")) {
                which = 4;
            } else if (((String)inenum).equalsIgnoreCase("Title")) {
                which = 5;
            } else if (((String)inenum).equalsIgnoreCase("Labels")) {
                which = 6;
            } else if (((String)inenum).equalsIgnoreCase("Values")) {
                which = 7;
            } else if (((String)inenum).equalsIgnoreCase("Axis")) {
                which = 8;
            } else if (((String)inenum).equalsIgnoreCase("Gridlines")) {
                which = 9;
            } else if (((String)inenum).equalsIgnoreCase("ReferenceLines")) {
                // ReferenceLines takes code 23, out of sequence, so every switch that handles
                // reference lines lists case 23 separately.
                which = 23;
            } else if (((String)inenum).equalsIgnoreCase("Outlines")) {
                which = 10;
            } else if (((String)inenum).equalsIgnoreCase("ChartBorder")) {
                which = 11;
            } else if (((String)inenum).equalsIgnoreCase("Selection")) {
                which = 12;
            } else if (((String)inenum).equalsIgnoreCase("DropShadow")) {
                which = 13;
            } else if (((String)inenum).equalsIgnoreCase("TextBorder")) {
                which = 14;
            } else if (((String)inenum).equalsIgnoreCase("Transparency")) {
                which = 15;
            } else if (((String)inenum).equalsIgnoreCase("Chart")) {
                which = 16;
            } else if (((String)inenum).equalsIgnoreCase("GradientStart")) {
                which = 19;
            } else if (((String)inenum).equalsIgnoreCase("GradientEnd")) {
                which = 20;
            } else if (((String)inenum).equalsIgnoreCase("AltGradientStart")) {
                which = 21;
            } else if (((String)inenum).equalsIgnoreCase("AltGradientEnd")) {
                which = 22;
            }
        } else if (inenum instanceof Number) {
            which = ((Number)inenum).intValue();
        } else {
            return 0;
        }
        return which;
    }
    
    public String GetName() {
        return name;
    }

    public boolean SetName(String nameIn) {
        name = nameIn;
        return true;
    }
    
    public int GetNumDataAppearances() {
        return numDataAppearances;
    }

    /**
     * Rejects negatives and leaves the old count in place, but accepts zero. The count is stored
     * only and is not tied to the sizes of the per-index lists.
     */
    public boolean SetNumDataAppearances(int n) {
    	if (n < 0)
    		return false;
    	numDataAppearances = n;
    	return true;
    }

    /**
     * Returns null for a negative index. For an index at or past the end, pads to index + 1 so the
     * element exists and returns it. For example, an empty list and index 2 gives three slots that
     * hold one shared new Fill. Reading therefore changes the list size.
     */
    public ISASFill GetDataFill(int index) {
        int count = 0;

        if (dataFills == null) {
            return null;
        }
        count = dataFills.size();
        if (index < 0) {
            return null;
        }
        if (index >= count) {
            padVector(dataFills, new com.ralnoro.graphics.util.ods.Fill(), index + 1);
        }
        return (ISASFill)dataFills.elementAt(index);
    }

    /**
     * Padding to index, not index + 1, leaves the size at least index. A size equal to index
     * appends fillIn there; a larger size replaces the element. For example, size 1 and index 3
     * pads two defaults, then appends, leaving size 4. A null list, null fill or negative index
     * returns false with no change.
     */
    public boolean SetDataFill(int index, ISASFill fillIn) {
        int count = 0;

        if (dataFills == null) {
            return false;
        }
        if (fillIn == null) {
            return false;
        }
        if (index < 0) {
            return false;            
        }
        // When index is 0 this does nothing, and the branch below appends to an empty list or
        // replaces element 0.
        padVector(dataFills, new com.ralnoro.graphics.util.ods.Fill(), index);
        count = dataFills.size();
        if (count == index) {
            dataFills.addElement((Object)fillIn);
        } else if (count > index) {
            dataFills.setElementAt((Object)fillIn, index);
        } else {
            return false;
        }
        return true;
    }
    
    /**
     * Same growth rules as GetDataFill, applied to the separate alternate-fill list.
     */
    public ISASFill GetAltDataFill(int index) {
    	int count = 0;

        if (altDataFills == null) {
            return null;
        }
        count = altDataFills.size();
        if (index < 0) {
            return null;
        }
        if (index >= count) {
            padVector(altDataFills, new com.ralnoro.graphics.util.ods.Fill(), index + 1);
        }
        return (ISASFill)altDataFills.elementAt(index);
    }

    /**
     * Same pad-then-append-or-replace rules as SetDataFill, on the alternate-fill list.
     */
    public boolean SetAltDataFill(int index, ISASFill fillIn) {
        int count = 0;

        if (altDataFills == null) {
            return false;
        }
        if (fillIn == null) {
            return false;
        }
        if (index < 0) {
            return false;            
        }
        padVector(altDataFills, new com.ralnoro.graphics.util.ods.Fill(), index);
        count = altDataFills.size();
        if (count == index) {
            altDataFills.addElement((Object)fillIn);
        } else if (count > index) {
            altDataFills.setElementAt((Object)fillIn, index);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Pads with one shared default Line when the index is past the end, as GetDataFill does with
     * fills.
     */
    public ISASLine GetDataLine(int index) {
        int count = 0;

        if (dataLines == null) {
            return null;
        }
        count = dataLines.size();
        if (index < 0) {
            return null;
        }
        if (index >= count) {
            padVector(dataLines, new com.ralnoro.graphics.util.ods.Line(), index + 1);
        }
        return (ISASLine)dataLines.elementAt(index);
    }

    /**
     * Same pad-then-append-or-replace rules as SetDataFill, with default Lines as filler.
     */
    public boolean SetDataLine(int index, ISASLine lineIn) {
        int count = 0;

        if (dataLines == null) {
            return false;
        }
        if (lineIn == null) {
            return false;
        }
        if (index < 0) {
            return false;            
        }
        padVector(dataLines, new com.ralnoro.graphics.util.ods.Line(), index);
        count = dataLines.size();
        if (count == index) {
            dataLines.addElement((Object)lineIn);
        } else if (count > index) {
            dataLines.setElementAt((Object)lineIn, index);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Fills gaps with a Marker built from "DEFAULT", while SetDataMarker fills gaps with a
     * no-argument Marker, so the filler objects depend on which call grew the list.
     */
    public ISASMarker GetDataMarker(int index) {
        int count = 0;

        if (dataMarkers == null) {
            return null;
        }
        count = dataMarkers.size();
        if (index < 0) {
            return null;
        }
        if (index >= count) {
            ISASMarker mkr = new com.ralnoro.graphics.util.ods.Marker("DEFAULT");
            padVector(dataMarkers, mkr, index+1);
        }
        return (ISASMarker)dataMarkers.elementAt(index);
    }

    /**
     * Same pad-then-append-or-replace rules as SetDataFill, with no-argument Markers as filler.
     */
    public boolean SetDataMarker(int index, ISASMarker mkrIn) {
        int count = 0;

        if (dataMarkers == null) {
            return false;
        }
        if (mkrIn == null) {
            return false;
        }
        if (index < 0) {
            return false;            
        }
        padVector(dataMarkers, new com.ralnoro.graphics.util.ods.Marker(), index);
        count = dataMarkers.size();
        if (count == index) {
            dataMarkers.addElement((Object)mkrIn);
        } else if (count > index) {
            dataMarkers.setElementAt((Object)mkrIn, index);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Unlike the other per-index getters, an index at or past the end returns null at once, so
     * reading never grows the color list; only SetDataColor adds colors.
     */
    public Color GetDataColor(int index) {
        int count = 0;

        if (dataColors == null) {
            return null;
        }
        count = dataColors.size();
        if (index < 0 || index >= count) {
            return null;
        }
        if (index >= count) {
            padVector(dataColors, Color.black, index + 1);
        } 
        return (Color)dataColors.elementAt(index);
    }

    /**
     * Accepts a Color directly or a String converted by ColorSpec.GetColorFromStrg. Any other
     * type, or a string that converts to null, returns false before the list is touched. Gaps are
     * filled with black, so setting index 2 on an empty list gives black, black, then the new
     * color.
     */
    public boolean SetDataColor(int index, Object clrIn) {
        int count = 0;
        Color c = null;

        if (dataColors == null) {
            return false;
        }
        if (clrIn == null) {
            return false;
        }
        if (index < 0) {
            return false;
        }
        if (clrIn instanceof String) {
            c = ColorSpec.GetColorFromStrg((String)clrIn);
        } else if (clrIn instanceof Color) {
            c = (Color)clrIn;
        }
        if (c == null) {
            return false;
        }
        padVector(dataColors, Color.black, index);
        count = dataColors.size();
        if (count == index) {
            dataColors.addElement(c);
        } else if (count > index) {
            dataColors.setElementAt(c, index);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Codes 1 to 4 select the walls, floor, legend and background fills, and 17 and 18 the
     * gradient fills. Every other code, including the text and line names, returns null. The
     * stored object itself is returned, so changes made through it show up in GetColor and
     * SetColor.
     */
    public ISASFill GetFill(Object enumeration) {
        int which = getEnum(enumeration);
        ISASFill out = null;

        switch (which) {
        case 1:
            out = wallsFill;
            break;
        case 2:
            out = floorFill;
            break;
	case 3:
	    out = legendFill;
	    break;
        case 4:
            out = bgFill;
            break;
        case 17:
            out = gradientFill;
            break;
        case 18:
        	out = altGradientFill;
            break;
        default:
            break;      
        }
        return out;
    }

    /**
     * A null fill is rejected before the code is examined. An unknown code returns false and
     * leaves every fill unchanged.
     */
    public boolean SetFill(Object enumeration, ISASFill fillIn) {
        int which = getEnum(enumeration);

        if (fillIn == null) {
            return false;
        }
        switch (which) {
          case 1:
            wallsFill = fillIn;
            break;
          case 2:
            floorFill = fillIn;
            break;
          case 3:
            legendFill = fillIn;
            break;
          case 4:
            bgFill = fillIn;
            break;
          case 17:
            gradientFill = fillIn;
            break;
          case 18:
        	  altGradientFill = fillIn;
              	break;
          default:
            return false;
        }   
        return true;
    }    

    /**
     * Only codes 5 to 7, title, labels and values, select a text; any other code returns null.
     */
    public ISASText GetText(Object enumeration) {
        int which = getEnum(enumeration);
        ISASText out = null;

        switch (which) {
          case 5:
            out = titleText;
            break;
          case 6:
            out = labelsText;
            break;
          case 7:
            out = valuesText;
            break;
          default:
            break;
        }
        return out;
    }

    /**
     * Same rules as SetFill, for the three text codes.
     */
    public boolean SetText(Object enumeration, ISASText textIn) {
        int which = getEnum(enumeration);

        if (textIn == null) {
            return false;
        }
        switch (which) {
          case 5:
            titleText = textIn;
            break;
          case 6:
            labelsText = textIn;
            break;
          case 7:
            valuesText = textIn;
            break;
          default:
            return false;
        }   
        return true;
    }

    /**
     * Codes 8 to 11 and 23 select the axis, gridlines, outlines, chart border and reference lines;
     * any other code returns null.
     */
    public ISASLine GetLine(Object enumeration) {
        int which = getEnum(enumeration);
        ISASLine out = null;

        switch (which) {
          case 8:
            out = axisLine;
            break;
          case 9:
            out = gridlinesLine;
            break;
          case 10:
            out = outlinesLine;
            break;
          case 11:
            out = chartBorderLine;
            break;
          case 23:
            out = referenceLine;
            break;
           default:
            break;
        }
        return out;
    }

    /**
     * Same rules as SetFill, for the five line codes.
     */
    public boolean SetLine(Object enumeration, ISASLine lineIn) {
        int which = getEnum(enumeration);

        if (lineIn == null) {
            return false;
        }
        switch (which) {
          case 8:
            axisLine = lineIn;
            break;
          case 9:
            gridlinesLine = lineIn;
            break;
          case 10:
            outlinesLine = lineIn;
            break;
          case 11:
            chartBorderLine = lineIn;
            break;
          case 23:
            referenceLine = lineIn;
	    break;
          default:
            return false;
        }   
        return true;
    }

    /**
     * Fill and text codes read the object's foreground color, and line codes read the line color,
     * each giving null if that object is null. Codes 12 to 14 and 19 to 22 return stored colors.
     * For example, GetColor("Axis") returns axisLine.GetColor(). Code 0, 15 to 18 and anything
     * else return null.
     */
    public Color GetColor(Object enumeration) {
        int which = getEnum(enumeration);
        Color c = null;

        switch (which) {
          case 1:
            if (wallsFill != null) {
                c = wallsFill.GetJavaForeColor();
            }
            break;
          case 2:
            if (floorFill != null) {
                c = floorFill.GetJavaForeColor();
            }
            break;
          case 3:
            if (legendFill != null) {
                c = legendFill.GetJavaForeColor();
            }
            break;
          case 4:
            if (bgFill != null) {
                c = bgFill.GetJavaForeColor();
            }
            break;
          case 5:
            if (titleText != null) {
                c = titleText.GetJavaForeColor();
            } 
            break;
          case 6:
            if (labelsText != null) {
                c = labelsText.GetJavaForeColor();
            } 
            break;
          case 7:
            if (valuesText != null) {
                c = valuesText.GetJavaForeColor();
            } 
            break;
          case 8:
            if (axisLine != null) {
                c = axisLine.GetColor();
            }
            break;
          case 9:
            if (gridlinesLine != null) {
                c = gridlinesLine.GetColor();
            } 
            break;
          case 10:
            if (outlinesLine != null) {
                c = outlinesLine.GetColor();
            } 
            break;
          case 11:
            if (chartBorderLine != null) {
                c = chartBorderLine.GetColor();
            } 
            break;
          case 23:
              if (referenceLine != null) {
                  c = referenceLine.GetColor();
              }
              break;
          case 12:
            c = selectionColor;
            break;
          case 13:
            c = dropshadowColor;
            break;
          case 14:
            c = textborderColor;
            break;
          case 19:
              c = gradientStartColor;
              break;
          case 20:
              c = gradientEndColor;
              break;
          case 21:
        	  c = altGradientStartColor;
              	break;
          case 22:
        	  c = altGradientEndColor;
              	break;
          default:
            return null;
        }
        return c;
    }

    /**
     * Converts the value exactly as SetDataColor does, then writes it through the stored object.
     * Fill and text codes set the foreground color and line codes set the line color, so
     * SetColor("Walls", c) changes the same Fill that GetFill("Walls") returns. Codes 12 to 14 and
     * 19 to 23 cover the remaining colors. A null target object or an unknown code returns false.
     */
    public boolean SetColor(Object enumeration, Object colorIn) {
        int which = getEnum(enumeration);
        Color c = null;

        if (colorIn == null) {
            return false;
        }
        if (colorIn instanceof String) {
            c = ColorSpec.GetColorFromStrg((String)colorIn);
        } else if (colorIn instanceof Color) {
            c = (Color)colorIn;
        }
        if (c == null) {
            return false;
        }
        switch (which) {
          case 1:
	    // A fill, text or line replaced with null through a subclass would otherwise fail on the
	    // call below, so these checks turn that case into false.
	    if (wallsFill == null) {
                return false;
            }
            wallsFill.SetForeColor(c);
            break;
          case 2:
	    if (floorFill == null) {
                return false;
            }
            floorFill.SetForeColor(c);
            break;
          case 3:
	    if (legendFill == null) {
                return false;
            }
            legendFill.SetForeColor(c);
            break;
          case 4:
	    if (bgFill == null) {
                return false;
            }
            bgFill.SetForeColor(c);
            break;            
          case 5:
	    if (titleText == null) {
                return false;
            }
            titleText.SetForeColor(c);
            break;
          case 6:
	    if (labelsText == null) {
                return false;
            }
            labelsText.SetForeColor(c);
            break;
          case 7:
	    if (valuesText == null) {
                return false;
            }
            valuesText.SetForeColor(c);
            break;
          case 8:
	    if (axisLine == null) {
                return false;
            }
            axisLine.SetColor(c);
            break;
          case 9:
	    if (gridlinesLine == null) {
                return false;
            }
            gridlinesLine.SetColor(c);
            break;
          case 10:
	    if (outlinesLine == null) {
                return false;
            }
            outlinesLine.SetColor(c);
            break;
          case 11:
	    if (chartBorderLine == null) {
                return false;
            }
            chartBorderLine.SetColor(c);
            break;
          case 12:
            selectionColor = c;
            break;
          case 13:
            dropshadowColor = c;
            break;
          case 14:
            textborderColor = c;
            break;
          case 19:
        	  gradientStartColor = c;
              	break;
          case 20:
        	  gradientEndColor = c;
              	break;
          case 21:
        	  altGradientStartColor = c;
              	break;
          case 22:
        	  altGradientEndColor = c;
              	break;
          case 23:
              if (referenceLine == null) {
                  return false;
              }
              referenceLine.SetColor(c);
	    break;
          default:
            return false;
        }   
        return true;
    }

    /**
     * Only drop shadow, text border and transparency have flags. Any other code returns false,
     * which looks the same as a disabled flag.
     */
    public boolean GetEnabled(Object enumeration) {
        int which = getEnum(enumeration);

        switch (which) {
          case 13:
            return dropshadowEnabled;
          case 14:
            return textborderEnabled;
          case 15:
            return transparencyEnabled;
          default:
            return false;
        }   
    }

    /**
     * Returns false for any code other than 13 to 15, with every flag unchanged.
     */
    public boolean SetEnabled(Object enumeration, boolean value) {
        int which = getEnum(enumeration);

        switch (which) {
          case 13:
            dropshadowEnabled = value;
            break;
          case 14:
            textborderEnabled = value;
            break;
          case 15:
            transparencyEnabled = value;
            break;
          default:
            return false;
        }   
        return true;
    }

    /**
     * Only walls, legend, drop shadow and chart have transparency values. Other codes return 0,
     * the same as the default, so a 0 result does not show whether the code was valid.
     */
    public double GetTransparencyValue(Object enumeration) {
        int which = getEnum(enumeration);

        switch (which) {
          case 1:
            return wallsTransparency;
          case 3:
            return legendTransparency;
          case 13:
            return dropshadowTransparency;
          case 16:
            return chartTransparency;
          default:
            return 0;
        }   
    }

    /**
     * The range check runs before the code lookup, so a value outside 0 to 1 inclusive is refused
     * even for a valid name.
     */
    public boolean SetTransparencyValue(Object enumeration, double value) {
        int which = getEnum(enumeration);

	if ((value < 0.0) || (value > 1.0)) {
	    return false;
	}
        switch (which) {
          case 1:
            wallsTransparency = value;
            break;
          case 3:
            legendTransparency = value;
            break;
          case 13:
            dropshadowTransparency = value;
	    break;
          case 16:
            chartTransparency = value;
            break;
          default:
            return false;
        }   
        return true;
    }

    /**
     * "Softness", in any letter case, is the only option. It comes back as a boxed Double, and any
     * other key or a non-String key gives null.
     */
    public Object GetDropShadowOption(Object enumeration) {
	if (enumeration == null || !(enumeration instanceof String)) {
	    return null;
	}
        if (((String)enumeration).equalsIgnoreCase("Softness")) {
	    return new Double(dropShadowSoftness);
	}
	return null;
    }

    /**
     * The value must be a Number whose double value is finite and between 0 and 1 inclusive. For
     * example, Integer 1 is stored as 1.0 and Integer 2 is refused. Any failing check or other key
     * returns false and keeps the old softness.
     */
    public boolean SetDropShadowOption(Object enumeration, Object value) {
	double d;

	if (enumeration == null || !(enumeration instanceof String)) {
	    return false;
	}
        if (((String)enumeration).equalsIgnoreCase("Softness")) {
	    if (value == null || !(value instanceof Number)) {
		return false;
	    }
	    d = ((Number)value).doubleValue();
	    if (Double.isNaN(d) || Double.isInfinite(d) || 
		    d < 0.0 || d > 1.0) {
		return false;
	    }
	    dropShadowSoftness = d;
	    return true;
	}
	return false;
    }

    /**
     * The flag is stored and always accepted.
     */
    public boolean SetColorByList(boolean val) {
        colorByList = val;
        return true;
    }

    public boolean GetColorByList() {
        return colorByList;
    }

    /**
     * Returns the live table, so callers' changes to it are seen by GetPatternFill.
     */
    public Hashtable GetPatterns() {
        return patterns;
    }
    /**
     * A null table is ignored, which keeps patterns non-null for GetPatternFill and
     * SetPatternFill.
     */
    public void SetPatterns(Hashtable table) {
        if (table != null)
            patterns = table;
    }
    
    /**
     * Keys are boxed ints, and storing a null pattern throws NullPointerException because
     * Hashtable refuses null values.
     */
    public void SetPatternFill(ISASFill pattern, int i) {
        patterns.put(new Integer(i), pattern);
    }

    /**
     * A missing index creates and stores a new Fill, so later calls with the same index return
     * that same object.
     */
    public ISASFill GetPatternFill(int i) {
        Integer index = new Integer(i);

        if (patterns.containsKey(index)) {
            return (ISASFill)patterns.get(index);
        } else {
            Fill fill = new Fill();
            patterns.put(index, fill);
            return fill;
        }
    }
    
    /**
     * Set only through SetNumDataAppearances, which keeps it at zero or above.
     */
    protected int numDataAppearances;
    /**
     * These transparencies stay between 0 and 1 inclusive when set through SetTransparencyValue.
     */
    protected double wallsTransparency;
    protected double chartTransparency;
    protected double dropshadowTransparency;
    protected double legendTransparency;
    /**
     * Kept between 0 and 1 when set through SetDropShadowOption; starts at 0.5.
     */
    protected double dropShadowSoftness;
    protected String name;
    protected Component component;
    /**
     * Element types by list: ISASFill for the two fill lists, ISASLine for lines, ISASMarker for
     * markers and Color for colors.
     */
    protected Vector dataFills;
    protected Vector altDataFills;
    protected Vector dataLines;
    protected Vector dataMarkers;
    protected Vector dataColors;
    protected Color selectionColor;
    protected Color dropshadowColor;
    protected Color textborderColor;
    protected ISASFill gradientFill;
    protected ISASFill altGradientFill;
    protected ISASFill wallsFill;
    protected ISASFill floorFill;
    protected ISASFill legendFill;
    protected ISASFill bgFill;
    /**
     * Maps Integer keys to ISASFill values.
     */
    protected Hashtable patterns;
    protected ISASText titleText;
    protected ISASText labelsText;
    protected ISASText valuesText;
    protected ISASLine axisLine;
    protected ISASLine gridlinesLine;
    protected ISASLine referenceLine;
    protected ISASLine outlinesLine;
    protected ISASLine chartBorderLine;
    /**
     * All three start false and change only through SetEnabled.
     */
    protected boolean transparencyEnabled = false;
    protected boolean dropshadowEnabled = false;
    protected boolean textborderEnabled = false;

    protected boolean colorByList;

    /**
     * Null until set through SetColor with codes 19 to 22.
     */
    protected Color gradientStartColor;
    protected Color gradientEndColor;
    protected Color altGradientStartColor;
    protected Color altGradientEndColor;
}
