package com.ralnoro.graphics.map;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.gl.Legend;
import com.ralnoro.graphics.util.gtk.gl.SpatialDataMap;
import com.ralnoro.graphics.util.ods.ColorScheme;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.ILegend;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.ISASMapChart;
import java.awt.Color;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.swing.JPanel;

/**
 * A panel that colors map regions by a variable, keeps a color legend in step with the mapper, and
 * controls the initial spin and tilt of the view.
 */
public class MapChart extends JPanel 
                      implements ISASMapChart, ILegend, MouseListener
{  
    /**
     * getRampedColor 
     * Get color in color ramp
     * @param   minColor starting color
     * @param   maxColor ending color
     * @param   i        steps in color ramp
     * @param   max      number of colors in color ramp
     * @return Color in range of ramp between minColor and maxColor
     */
    public Color getRampedColor(Color minColor, Color maxColor, int i, int max) {
        Color color;
        // Step 0, a zero count and out-of-range steps all give minColor. Step max is still allowed
        // through.
        if (max == 0 || i > max || i < 0 || i == 0) {
            return minColor;
        }
        // The increment per step is on the 0..1 float scale, so step max-1 lands on maxColor.
        // Black to white with max 5 gives 0.25 per step, and step 2 gives mid gray (0.5).
        float r_inc = ((maxColor.getRed() - minColor.getRed())/255f)/ (max-1);
        float g_inc = ((maxColor.getGreen() - minColor.getGreen())/255f)/ (max-1);
        float b_inc = ((maxColor.getBlue() - minColor.getBlue())/255f)/(max-1);        
        // Color(float, float, float) requires each component to lie between 0 and 1.
        color = new Color(Math.abs(minColor.getRed()/255f + i * r_inc),
                          Math.abs(minColor.getGreen()/255f + i * g_inc),
                          Math.abs(minColor.getBlue()/255f + i * b_inc));
        return color;
    }
    
    /**
     * getCycledColor
     * Change color to make legible.
     * Change color by saturation or brightness (depending on what we have already done.)
     * @param color base color
     * @param cycle used to determine how many times color has gone through cycle
     * @return returns cycled color.
     */
    protected Color getCycledColor(Color color, int cycle) {
        if (color == null) {
            return Color.BLACK;
        }
        
        // Cycle 0, and cycles of 15 and above, return the color unchanged.
        if (cycle > 0) {
            Color c = color;
            float hsb[] = new float[3];
            Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), hsb);
            // Cycles 1 to 4 darken, 5 to 9 desaturate, and 10 to 14 do both, each by 0.8 to the
            // cycle's offset. Cycle 2 scales brightness by 0.64, and cycle 5 scales saturation by
            // 0.8.
            if (cycle < 5) {
                float ramp = (float)Math.pow(.8, cycle);
                c = Color.getHSBColor(hsb[0], hsb[1], hsb[2]*ramp);
            }
            else if (cycle < 10) {
                float ramp = (float)Math.pow(.8, cycle - 4.0);
                c = Color.getHSBColor(hsb[0], hsb[1]*ramp, hsb[2]);
            }
            else if (cycle < 15) {
                float ramp = (float)Math.pow(.8, cycle - 9.0);
                c = Color.getHSBColor(hsb[0], hsb[1]*ramp, hsb[2]*ramp);
            }
            color = c;
        }
        return color;            
    }

    /**
     * setColorScheme
     * set color scheme for chart
     * @param cs new ColorScheme
     */
    public void setColorScheme(ColorScheme cs) {
        // cs must not be null. It is stored before the mappers are synced because syncing reads
        // gradient colors, fills and patterns from colorScheme.
        colorScheme = cs;
        setMapColorLegendLabelColor(cs.getValueColor());      
        setMarkerColorLegendLabelColor(cs.getValueColor());
        setMapColorLegendTitleColor(cs.getLabelColor());
        setMarkerColorLegendTitleColor(cs.getLabelColor());
        setEdgeColor(cs.getOutlineColor());
        syncMapColorMapper();
        syncMarkerColorMapper();
        buildMap();
        buildLegends();
        buildMarkers();
        repaint();
    }

    /**
     * getColorScheme
     * get current colr scheme
     * @return Returns colorScheme.
     */
    public ColorScheme getColorScheme() {
        return colorScheme;
    }


    /**
     * setPatterns
     * Set Fill Patterns for data elements.
     * @param patt Patterns
     */
    public void setPatterns(Hashtable patt) {
        // This changes the scheme only. Nothing is resynced or repainted until the next
        // syncMapColorMapper. colorScheme must already be set.
        colorScheme.setFillPatterns(patt);
    }

    /**
     * setColors
     * Set Fills from array of colors
     * @param c colors
     */
    public void setColors(Color[] c) {
        // Fill order follows the color order, and category i uses fill i modulo the count. As with
        // setPatterns, nothing is resynced here.
        Fill[] fill = new Fill[c.length];
        for (int i = 0; i < c.length; i++) {
            fill[i] = new Fill();
            fill[i].SetColor(c[i]);
        }
        colorScheme.setDataFills(fill);
    }


    /**
     * setInitialRotationAngleX
     * set change angle around X axis
     * @param a angle
     */
    public void setInitialRotationAngleX(double a) {
        // The angle is clamped to -90..90, so 120 becomes 90. It is kept even without a map area,
        // so resetView can use it later.
        initialRotationAngleX = Math.min(Math.max(a,-90),90);
        if (mapArea != null)
            mapArea.setSpin(initialRotationAngleX);
    }

    /**
     * getInitialRotationAngleX
     * get change angle around X axis
     * @return Returns initialRotationAngleX.
     */
    public double getInitialRotationAngleX() {
        return initialRotationAngleX;
    }

    /**
     * setInitialRotationAngleY
     * set change angle around Y axis
     * @param a angle
     */
    public void setInitialRotationAngleY(double a) {
        initialRotationAngleY = Math.min(Math.max(a,-90),90);
        if (mapArea != null)
            mapArea.setTilt(initialRotationAngleY);        
    }
    
    /**
     * getInitialRotationAngleY
     * get change angle around Y axis
     * @return Returns initialRotationAngleY.
     */    
    public double getInitialRotationAngleY() {
        return initialRotationAngleY;
    } 
    
    /**
     * resetView
     * set view back to default
     */
    public void resetView() {
        // mapArea must be set before the view is reset or flattened.
        mapArea.resetView(initialRotationAngleX, initialRotationAngleY);
        clearSelectedRegions();
        repaint();
    }

    /**
     * set2DView
     * set view to 2D
     */
    public void set2DView() {
        mapArea.setSpinTilt(0.0, 0.0);
        repaint();
    }

    


    /**
     * syncMapColorMapper
     * Apply new mapColorMapper to be used with map from newly setup colorMapScheme
     *
     */
    protected void syncMapColorMapper() {
        // With no connected variable, only an OSM panel is cleared, and the current mapper and
        // legend stay as they are.
        if (mapColorVariable == null || !(mapColorVariable.isConnected())) {
            // no color variable,
            if (mapPanelIsOSM) {
                // disable and turn off
                mapArea.setHolding(true);               
                mapArea.setColorVariable(null);
                mapArea.setStringColorVariable(null);
                mapArea.setCategorizationType(mapCategorizationType);
                mapArea.setMapTransparency(mapTransparency);
                mapArea.setEdgeColor(edgeColor);
                mapArea.setEdgesOn(map.edgeOn.getValue());
                mapArea.setDefaultRegionColor(defaultRegionColor);
                mapArea.setHolding(false);
            }
            return;
        }
                
        // I am the color mapper, and must provide correct mapping of colors:
        // Map list gives us ColorVector, LabelVector, as well as parallel arrays of colors and values
        double[] values = null;
        Color[] colors =  null;
        Color missingColor = null;
        int i = 0, j = 0;
        int num = 0;
        ColorVector discreteColorVector = new ColorVector();
        StringVector discreteStringVector = new StringVector();
        
        boolean continuousMissing = false;

        // Type 0 is continuous, 1 is string and 2 to 4 are numeric ranges. For ranges {0,10,20,30}
        // there are 3 colors, one fewer than the breakpoints.
        if (mapCategorizationType == 1) {
            mapDiscreteStrings = Categorizor.getDiscreteStrings(mapColorVariable);
            num = mapDiscreteStrings.length;
        }
        else if (mapCategorizationType == 0) {
            // Number of breakpoints is the number of colors used:
            num = mapCategorizationValues.length;
        }
        else {
            // breakpoints have an extra lowermost value in them, so one less than values:
            num = mapCategorizationValues.length-1;
        }
        
        
        Color usedColors[] = new Color[num];
        
        
        Color col8a = colorScheme.getBeginGradientColor();
        Color col8b = colorScheme.getEndGradientColor();

        ISASFill[] fills = colorScheme.getDataFills();
        Hashtable fillPatterns = colorScheme.getFillPatterns();


        for (i = 0; i < num; i++) {
            if (mapCategorizationType == 0) {
                // gradiated rectangles
                if (num < 2)
                    usedColors[i] = 
                        getCycledColor(fills[i % fills.length].GetJavaForeColor(),
                                       i/fills.length);
                else {
                    // One of these colors will be the missing
                    usedColors[i] = getRampedColor(col8a, col8b, i, num);
                }
            } else { // must be string or cluster, must be one per category
                // A pattern keyed by the category index overrides the fill or ramp color. If its
                // foreground is null, the same fallback as with no pattern is used.
                if (fillPatterns != null &&
                    fillPatterns.containsKey(new Integer(i)) ) {
                        usedColors[i] = 
                        ((Fill)(fillPatterns.get(new Integer(i)))).GetJavaForeColor();
                        if (usedColors[i] == null) {
                            if (colorByListMap)
                                usedColors[i] = 
                            getCycledColor(fills[i % fills.length].GetJavaForeColor(),
                                           i/fills.length);
                            else
                                usedColors[i] = getRampedColor(col8a, col8b, i, num);
                        }
                    }
                    else if (colorByListMap)
                        usedColors[i] = 
                            getCycledColor(fills[i % fills.length].GetJavaForeColor(),
                                           i/fills.length);
                    else
                        usedColors[i] = getRampedColor(col8a, col8b, i, num);
                    
            }
        }
        
        
        if (continuousMissing) // for continuous
            missingColor = Color.black;
        else if (fills == null || fills.length == 0)
            missingColor = Color.black;
        else
            missingColor = getCycledColor(fills[num % fills.length].GetJavaForeColor(), 
                                          num / fills.length);
        
        int myCount;
        switch (mapCategorizationType) {
        case 0:
            // For continuous Category, all we need to do is associate our colors
            // with the number we created (retreived from the category variable at creation)
            // Duplicate the colors and values:
            // output colors: color1 color1 color2 color2 .... 
            //          values:    0   value1 value1 value2 ...
            colors = new Color[mapCategorizationValues.length*2-2];
            values = new double[mapCategorizationValues.length*2-2];
            double min, max;
            min = mapColorVariable.getMin();
            max = mapColorVariable.getMax();
            if (useFiltering) {
                max = maxFilterValue;
                min = minFilterValue;
            }
            // Each pass writes one segment as two stops, from color i to color i+1. With
            // breakpoints {0,10,20,30} this gives colors u0 u1 u1 u2 u2 u3 and values 0 10 10 20
            // 20 30, so each range gets its own gradient.
            for (i = 0; i < mapCategorizationValues.length - 1; i++) {
                colors[j] = usedColors[i];
                values[j] = mapCategorizationValues[i];
                colors[j+1] = usedColors[i+1];
                values[j+1] = mapCategorizationValues[i+1];
                j+=2;
            }
            // The outer stops are replaced by the data minimum and maximum, or by the filter
            // bounds when filtering, so the spectrum spans the full input range. This needs at
            // least two breakpoints, otherwise the arrays are empty and these writes fail.
            values[0] = min;
            values[values.length-1] = max;

            mapColorMapper = new ContinuousRangeToColorMapper();
            ((ContinuousRangeToColorMapper)mapColorMapper).input.connectFrom(mapColorVariable.numericOutputPipe());
            ((ContinuousRangeToColorMapper)mapColorMapper).setColorSpectrumColors(colors);
            ((ContinuousRangeToColorMapper)mapColorMapper).setColorSpectrumValues(values);
            if (useFiltering) {
                ((ContinuousRangeToColorMapper)mapColorMapper).setInputMin(minFilterValue);
                ((ContinuousRangeToColorMapper)mapColorMapper).setInputMax(maxFilterValue);
                ((ContinuousRangeToColorMapper)mapColorMapper).setOutOfRangeColor(filterColor);
            } else {
                ((ContinuousRangeToColorMapper)mapColorMapper).setInputMin(mapColorVariable.getMin());
                ((ContinuousRangeToColorMapper)mapColorMapper).setInputMax(mapColorVariable.getMax());
            }
            ((ContinuousRangeToColorMapper)mapColorMapper).setReplaceMissingValues(true);             
            ((ContinuousRangeToColorMapper)mapColorMapper).setMissingReplacement(defaultRegionColor, MissingValues._BLANK_);
            // Blank missing values always get the default region color. Dot values get the missing
            // color only when missing display is enabled.
            if (mapMissingEnabled) {
                ((ContinuousRangeToColorMapper)mapColorMapper).setMissingReplacement(missingColor, MissingValues.Dot);
            } else {
                // we may not draw missing in popigon:
                ((ContinuousRangeToColorMapper)mapColorMapper).setMissingReplacement(defaultRegionColor, MissingValues.Dot);
            }
                               
            mapColorLegend.setContinuous(true);
            mapColorLegend.labels.connectFrom(mapColorMapper.label); 
            mapColorLegend.colors.connectFrom(mapColorMapper.uniqueValue);
        
            break;
        case 1: {
                // Strings can contain irregular strings, extra spaces
                mapColorVariable.setUniqueValueSort(1);
                
                

                mapColorMapper = new StringToColorMapper();
                ((StringToColorMapper)mapColorMapper).removeAll();
                StringPipe stringPipe = null;
                
                // Format our input to remove duplicates and excess spaces 
                s2m.inputMissingChecker.connectFrom(mapColorVariable.stringOutputPipe());
                s2m.input.connectFrom(mapColorVariable.formattedValuePipe());
                ((StringToColorMapper)mapColorMapper).input.connectFrom(s2m);

                // uniqueValueCount does NOT represent number you can look up as strings,
                // but it should represent our uniqueValues in color mapper:
                int colorIndex = 0;
                myCount = 0;
                
                // Iterate through the unique values and assign to a color:
                if (mapDiscreteStrings == null)
                    return;
                    
                // mapDiscreteStrings is built to contain color mappable strings
                myCount = mapDiscreteStrings.length;
                mapColorVariable.getUniqueValueCount();
                
                // colorIndex advances only for non-blank strings (it is stepped back after a
                // blank), so colors stay consecutive. For {"A"," ","B"}, A gets usedColors[0] and
                // B gets usedColors[1]. Strings beyond the supply of colors get black.
                for (i = 0; i < myCount; i++) {
                    Color newColor = null;
                    if (colorIndex < usedColors.length)
                        newColor = usedColors[colorIndex++];
                    else
                        newColor = Color.black;
                    
                    // blank strings get no color
                    if(mapDiscreteStrings[i] != null && mapDiscreteStrings[i].trim().length() != 0) {
                        ((StringToColorMapper)mapColorMapper).add(mapDiscreteStrings[i], newColor);
                        discreteColorVector.addValue(newColor);
                        // label already retrieved
                        if (mapLegendEntries.containsKey(new Integer(i)))
                            discreteStringVector.addValue((String)mapLegendEntries.get(new Integer(i)));
                        else
                            discreteStringVector.addValue(mapDiscreteStrings[i].trim());
                    }
                    else 
                        colorIndex--;           // this color was not used
                    
                }
                 
                
                ((StringToColorMapper)mapColorMapper).setReplaceMissingValues(true);    
                // We handle these in the get color, should never ask for these
                ((StringToColorMapper)mapColorMapper).setLabelMissingValues(false, MissingValues._BLANK_);
                ((StringToColorMapper)mapColorMapper).setMissingValueLabel(missingLabel, MissingValues.Dot);
                ((StringToColorMapper)mapColorMapper).setMissingReplacement(defaultRegionColor, MissingValues._BLANK_);
                if (mapMissingEnabled) {
                    ((StringToColorMapper)mapColorMapper).setLabelMissingValues(true, MissingValues.Dot);
                    ((StringToColorMapper)mapColorMapper).setMissingReplacement(missingColor, MissingValues.Dot);
                    boolean outputMissing = false;
                    boolean realMissingValue = false;
                    // We need to check the map var, because it will determine what is missing
                    // in java string(true missing), but in our missing class it sees anything with
                    // only the white spaces 
                    int count = mapColorVariable.getValueCount();
                    // The scan stops at the first value that counts as missing. For numeric data
                    // only Dot counts and other missing kinds are skipped. For strings, a blank
                    // formatted value or a missing exception counts.
                    for (i = 0; i < count; i++) {
                        if (mapColorVariable.isNumeric()) {
                            try {
                            mapColorVariable.numericOutputPipe().getValue(i);
                            } catch (MissingValueException e) {
                                if (e.getMissingValue() != MissingValues.Dot)
                                    continue;
                                outputMissing = true;
                                break;
                            }
                        }
                        else {
                            try { 
                                String s = mapColorVariable.stringOutputPipe().getValue(i);
                                String fstr = mapColorVariable.getFormattedValue(i);
                                if (fstr.equals(" ") || fstr.equals("")) {
                                   outputMissing = true;
                                   break;
                                } else {
                                     // A raw value that is blank but formats to non-blank text
                                     // marks a real value hidden behind a format.
                                     if (s.equals(" ") || s.equals("")) {
                                         realMissingValue = true;
                                     }
                                     continue;
                                }
                            } catch (MissingValueException e) {
                                outputMissing = true;
                                break;
                            }
                        }
                    }
                    // Only when no missing output was found is the mapper fed formatted values
                    // directly, which bypasses s2m. The missing entry is always appended last in
                    // the legend.
                    if (outputMissing) {
                        // need to add a  missing label too.
                        discreteColorVector.addValue(missingColor);
                        discreteStringVector.addValue(missingLabel);
                    } else if (realMissingValue) { // formatted values are necess:
                        ((StringToColorMapper)mapColorMapper).input.connectFrom(mapColorVariable.formattedValuePipe());
                    }
                }
                else {
                    ((StringToColorMapper)mapColorMapper).setLabelMissingValues(false, MissingValues.Dot);
                    ((StringToColorMapper)mapColorMapper).setMissingReplacement(defaultRegionColor, MissingValues.Dot);
                }
            
                mapColorLegend.labels.connectFrom(discreteStringVector);
                mapColorLegend.colors.connectFrom(discreteColorVector);
                mapColorLegend.setContinuous(false);
            }
        
            break;
        case 2:
        case 3:
        case 4:
            // For a cluster category, we have already done the discretization, 
            // as well as made the labels and such, we just associate colors:
            // this is the range to color mapper for discrete number ranges
            mapColorMapper = new DiscreteRangeToColorMapper();
            // Set excluding of lower value, since first value is used as lower:
            ((DiscreteRangeToColorMapper)mapColorMapper).setLowerExclude(false);
            ((DiscreteRangeToColorMapper)mapColorMapper).input.connectFrom(mapColorVariable.numericOutputPipe());
            
            // illegals not sent in, so just help protect 
            ((DiscreteRangeToColorMapper)mapColorMapper).setReplaceMissingValues(true);    
            ((DiscreteRangeToColorMapper)mapColorMapper).setLabelMissingValues(false, MissingValues._BLANK_);
            ((DiscreteRangeToColorMapper)mapColorMapper).setMissingValueLabel(missingLabel);
            ((DiscreteRangeToColorMapper)mapColorMapper).setMissingReplacement(defaultRegionColor, MissingValues._BLANK_);
            if (mapMissingEnabled) {
                ((DiscreteRangeToColorMapper)mapColorMapper).setLabelMissingValues(true, MissingValues.Dot);
                ((DiscreteRangeToColorMapper)mapColorMapper).setMissingReplacement(missingColor);
            } else {
                ((DiscreteRangeToColorMapper)mapColorMapper).setLabelMissingValues(false, MissingValues.Dot);
                ((DiscreteRangeToColorMapper)mapColorMapper).setMissingReplacement(defaultRegionColor);
            }
                
            mapColorLegend.setContinuous(false);
            
            ((DiscreteRangeToColorMapper)mapColorMapper).setColorValue(usedColors);
            ((DiscreteRangeToColorMapper)mapColorMapper).setRangeValue(mapCategorizationValues);
            myCount = mapColorVariable.getUniqueValueCount();
            mapColorLegend.labels.connectFrom(mapColorMapper.label);
            mapColorLegend.colors.connectFrom(mapColorMapper.uniqueValue);
            
            // The legend was connected to the mapper labels just above so that this count and the
            // getValue calls read the mapper's range labels.
            myCount = mapColorLegend.getLabelCount();
            for (i = 0; i < myCount; i++) {
                if (mapLegendEntries.containsKey(new Integer(i))) {
                    discreteStringVector.addValue((String)mapLegendEntries.get(new Integer(i)));
                }
                else {
                    // A label that reads as missing is skipped, so later labels move up one place
                    // in the rebuilt vector.
                    try {
                        discreteStringVector.addValue(mapColorLegend.labels.getValue(i));                        
                    } catch (MissingValueException e) {
                        ;
                    }
                }
            }
            mapColorLegend.labels.connectFrom(discreteStringVector);
            break;
        default:
            break;
        }
    
        
        if (!mapColorLegendTitleSpecified)
            mapColorLegendTitle = mapColorVariable.getDescription();

        mapColorLegend.title.setValue(mapColorLegendTitle);

        // The map is rewired on every sync, because a new mapper object is created each time.
        map.color.connectFrom(mapColorMapper);            

        if (mapPanelIsOSM) { 
            mapArea.setHolding(true);
            if (mapColorVariable != null) {
                if(mapColorVariable.isNumeric()) {
                    mapArea.setColorVariable(mapColorVariable.numericVariable);
                }
                else {
                    mapArea.setStringColorVariable(mapColorVariable.stringVariable);
                }
            }
            double[] rampValues = new double[2];
            rampValues[0] = mapColorVariable.getMin();
            rampValues[1] = mapColorVariable.getMax(); 
            // The panel receives the same arrays the mapper was built from: paired stops for type
            // 0, legend colors for type 1, and breakpoints with category colors for ranges.
            if (mapCategorizationType == 0) {
                mapArea.setValues(values);
                mapArea.setColors(colors);
            }
            else if ( mapCategorizationType == 1) {
                // Any appended missing color is included here, in legend order.
                Color[] myColors = new Color[discreteColorVector.size()];
                for (int ii = 0; ii < myColors.length; ii++) {
                    try {
                        myColors[ii] = discreteColorVector.getValue(ii);
                    } catch (MissingValueException e) {
                        e.printStackTrace();
                    }
                }
                String[] myStrings = new String[discreteStringVector.size()];
                for (int ii = 0; ii < myStrings.length; ii++) {
                    try {
                        myStrings[ii] = discreteStringVector.getValue(ii);
                    } catch (MissingValueException e) {
                        e.printStackTrace();
                    }
                }
                mapArea.setColors(myColors);
                mapArea.setDiscreteStrings(mapDiscreteStrings);
            }
            else {
                mapArea.setValues(mapCategorizationValues);  
                mapArea.setColors(usedColors);
            }
            mapArea.setCategorizationType(mapCategorizationType);
            mapArea.setMapTransparency(mapTransparency);
            mapArea.setEdgeColor(edgeColor);           
            mapArea.setDefaultRegionColor(defaultRegionColor);
            mapArea.setEdgesOn(map.edgeOn.getValue()); 
            mapArea.setHolding(false);
        }
    }


    // ISASMapChart Implementation:
    
    public String missingLabel = null;
    /**
     * 0 is continuous, 1 is string, and 2 to 4 are numeric ranges, as handled in
     * syncMapColorMapper.
     */
    public int mapCategorizationType = 0;
    public double[] mapCategorizationValues = null;
    public String[] mapDiscreteStrings = null;
    protected Hashtable mapLegendEntries = null;
    protected SpaceToMissing s2m = null;

    double mapTransparency = .2;
    boolean mapPanelIsOSM = false;
    
    protected boolean mapMissingEnabled = false;
    protected Color defaultRegionColor;
    protected Color edgeColor;
    // set map color by varaibel  
    protected StaticMapVariable mapColorVariable = null;
    protected MapPanelInterface mapArea = null; 
    protected SpatialDataMap map; 
    protected ColorMapper mapColorMapper = null;
    protected ColorScheme colorScheme = null;
    protected Legend mapColorLegend = null;
    protected String mapColorLegendTitle = null;
    protected boolean mapColorLegendTitleSpecified = false;
    
    protected boolean colorByListMap = false;

    
    protected double minFilterValue = 0.0;   
    /**
     * Filter bounds replace the variable's range when useFiltering is set. Values outside them get
     * filterColor.
     */
    protected double maxFilterValue = 1.0;
    protected boolean useFiltering = false;
    protected Color filterColor = Color.yellow;
    
    // default initial frotation angles.
    protected double initialRotationAngleX = 0.0;
    protected double initialRotationAngleY = 0.0;

    /**
     * Each row gives red, green and blue as 0 to 255 in its first three entries, and the Color
     * constructor rejects values outside that range. Empty input gives an empty array.
     */
    protected Color[] getColorScheme(int[][] ints ) {
        Color[] local = new Color[ints.length];
        for (int i = 0; i < ints.length; i++) {
             local[i] = new Color(ints[i][0],
                                  ints[i][1],
                                  ints[i][2]);
             if (local[i] == null) return null;
        }
        return local;
     }

  
}
