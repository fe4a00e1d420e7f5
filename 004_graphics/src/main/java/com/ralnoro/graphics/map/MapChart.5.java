package com.ralnoro.graphics.map;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMissingValueReplacement;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.gl.Box;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.Cone;
import com.ralnoro.graphics.util.gtk.gl.Cylinder;
import com.ralnoro.graphics.util.gtk.gl.IndexedFaceSet;
import com.ralnoro.graphics.util.gtk.gl.Legend;
import com.ralnoro.graphics.util.gtk.gl.SpatialDataMap;
import com.ralnoro.graphics.util.gtk.gl.Switch;
import com.ralnoro.graphics.util.ods.ColorScheme;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.ILegend;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.ISASMapChart;
import java.awt.Color;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.swing.JPanel;

//  Class MapChart. An ISASMapChart implemented as a JPanel.
public class MapChart extends JPanel implements ISASMapChart, ILegend, MouseListener {
	// Marker variables and flags
	// If true, checks for missing values
	protected boolean markerMissingEnabled = false;
	
	// label text for markers with missing values
	public String missingLabel = null;
	
	// Categorization variables for marker colors
	public int markerCategorizationType = 0;
	/**
	 * For type 0 these are ramp stops. For types 2 to 4 they are range boundaries.
	 */
	public double[] markerCategorizationValues = null;
	/**
	 * Filled from the marker color variable only for type 1.
	 */
	public String[] markerDiscreteStrings = null;
	
	/**
	 * Legend label overrides, keyed by Integer legend index with String values.
	 */
	protected Hashtable markerLegendEntries = null;
	
	// Index of the marker shape shown by the marker switch
	protected int markerType = 0;
	// Feeds the formatted marker color values to the string color mapper
	protected SpaceToMissing markerS2M = null;
	// If true, validate() needs to be recalled prior to repainting if 
	//changing markers on maps
	protected boolean validateFlag = false;

	// Flag for turning extrusions on or off
	protected boolean extrusionsOn = false;
	// Minimum and maximum extrusion heights
	protected double minMapHeight = 0.1d;
	protected double maxMapHeight = 0.5d;

	protected Color   selectedMarkerColor;
	protected Color   defaultMarkerEdgeColor;
	protected Color   defaultMarkerColor;
	// Source of the region/area extrusion heights
	NumericMissingValueReplacement mapHeightNmvr = null;

	// Map variables and flags
	// If true, checks for missing values
	protected boolean mapMissingEnabled = false;
	
	protected Color   defaultRegionColor;
	protected Color   selectedRegionColor;
	protected Color   edgeColor;
	
	// Color scheme supplying the colors for markers
	protected ColorScheme colorScheme = null;
	// True if colorBy list should be used for marker colors,
	// False if colorBy list should be used for area/region colors
	protected boolean colorByListMarkers = false;
	
	// Legend objects for area/region and marker colors/labels
	protected Legend mapColorLegend    = null;
	protected Legend markerColorLegend = null;

	protected String  markerColorLegendTitle               = null;
	protected boolean markerColorLegendTitleSpecified      = false;

	// Boolean indicating markers are turned on
	protected boolean markersOn = false;
	
	/**
	 * Filter bounds. They replace the variable's min and max when useFiltering is true.
	 */
	protected double       minFilterValue = 0.0;
	protected double       maxFilterValue = 1.0;
	// Flag to turn on filtering
	protected boolean 	   useFiltering   = false;
	protected java.awt.Color filterColor    = Color.yellow;
		
	protected StaticMapVariable mapColorVariable = null;
	protected StaticMapVariable markerColorVariable = null;
	
	protected MapPanelInterface mapArea = null;
	
	protected Switch markerSwitch;
	protected Cylinder cylinder;
	protected Box box;
	protected Cone cone;
	protected IndexedFaceSet prismIFS;
	protected IndexedFaceSet starIFS;
	protected IndexedFaceSet hexagonIFS;
	protected Composite markerComposite = null;

	protected SpatialDataMap map;
	
	protected ColorMapper mapColorMapper = null;
	protected ColorMapper markerColorMapper = null;
	protected ContinuousRangeToNumericMapper mapHeightMapper = null;

	/**
	 * Rebuilds the marker color mapper and marker legend from markerColorVariable. It does nothing
	 * unless that variable is connected. Type 0 is a continuous ramp, type 1 uses unique formatted
	 * values, and types 2 to 4 use discrete ranges.
	 */
	protected void syncMarkerColorMapper() {
		Color missingColor = null;
		if (markerColorVariable != null && markerColorVariable.isConnected()) {

			int i = 0;
			int j = 0;
			ColorVector discreteColorVector = new ColorVector();
			StringVector discreteStringVector = new StringVector();
			boolean continuousMissing = false;
			// Set up color ramp data
			// Count is the number of distinct colors for our map
			int count;

			if (markerCategorizationType == 1) {
				markerDiscreteStrings = Categorizor.getDiscreteStrings(markerColorVariable);
				count = markerDiscreteStrings.length;
			} else if (markerCategorizationType == 0) {
				// For ranges, n values bound n-1 ranges, so one color fewer is needed.
				count = markerCategorizationValues.length;
			} else {
				// One color for each range between consecutive values,
				// so one color fewer than there are values.
				count = markerCategorizationValues.length - 1;
			}
			
			// Get colors beginning and ending colors from scheme
			Color beginColor;
			Color endColor;
			ISASFill fills[];
			Hashtable fillPatterns;
			
			// Check for alternate color scheme usage
			
			if (mapColorVariable != null && mapColorVariable.isConnected()) {
				// Both color variables connected
				beginColor = colorScheme.getAltBeginGradientColor();
				endColor =  colorScheme.getAltEndGradientColor();
				fills = colorScheme.getAltDataFills();
				fillPatterns = colorScheme.getAltFillPatterns();
			} else {
				// Only marker color connected
				beginColor = colorScheme.getBeginGradientColor();
				endColor = colorScheme.getEndGradientColor();
				fills = colorScheme.getDataFills();
				fillPatterns = colorScheme.getFillPatterns();
			}
			
			// Create an array of count unique colors for our classification
			Color[] usedColors = new Color[count];

			for (i = 0; i < count; i++) {
				if (markerCategorizationType == 0) {
					// With one categorization value there is nothing to ramp between, so the color
					// is cycled instead.
					if (count < 2) {
						// colorBy list cycling
						usedColors[i] = getCycledColor(
							fills[i % fills.length].GetJavaForeColor(),
							i / fills.length);
					} else {
						// color ramping
						usedColors[i] = getRampedColor(beginColor, endColor, i, count);
					}
				} else if (fillPatterns != null
					&& fillPatterns.containsKey(new Integer(i))) {
					// get colors from style fills
					// specific fill reference has been found
					usedColors[i] =
						((Fill) fillPatterns.get(new Integer(i))).GetJavaForeColor();
					// fill has no color, go ahead and color
					// using one of the others - cycle or ramp depending
					// on colorByListMarkers
					if (usedColors[i] == null) {
						if (colorByListMarkers) {
							// colorBy list cycling
							usedColors[i] =
								getCycledColor(
									fills[i % fills.length].GetJavaForeColor(),
									i / fills.length);
						} else {
							// color ramping
							usedColors[i] =
								getRampedColor(beginColor, endColor, i, count);
						}
					}
				} else if (colorByListMarkers) {
					// colorBy list cycling
					usedColors[i] =
						getCycledColor(
							fills[i % fills.length].GetJavaForeColor(),
							i / fills.length);
				} else {
					// color ramping
					usedColors[i] = getRampedColor(beginColor, endColor, i, count);
				}
			}
			
			if (continuousMissing) {
				// Use color black to distinguish missing values
				missingColor = Color.black;
			} else {
				// The missing color is the fill just after the last category color, so it differs
				// from every category within a cycle. With 4 fills and count 6 it is fill 2 on
				// cycle 1.
				missingColor =
					getCycledColor(
						fills[count % fills.length].GetJavaForeColor(),
						count / fills.length);
			}
			
			int myCount;
			
			// Set up the color map for the marker layer item
			switch (markerCategorizationType) {
				default :
				{
					break;
				}
				case 0 : {
					// Each of the n-1 ranges between consecutive categorization values adds its
					// two end stops, so there are 2n-2 entries. For values {0, 10, 20} the stops
					// are (0,c0), (10,c1), (10,c1), (20,c2).
					Color[] colors =
						new Color[markerCategorizationValues.length * 2 - 2];
					double[] values =
						new double[markerCategorizationValues.length * 2 - 2];

					double min, max;
					min = markerColorVariable.getMin();
					max = markerColorVariable.getMax();

					if (useFiltering) {
						max = maxFilterValue;
						min = minFilterValue;
					}

					for (i = 0; i < markerCategorizationValues.length - 1; i++) {
						colors[j] = usedColors[i];
						values[j] = markerCategorizationValues[i];
						colors[j + 1] = usedColors[i + 1];
						values[j + 1] = markerCategorizationValues[i + 1];
						j += 2;
					}

					// The outer stops are replaced by the variable's min and max, or by the filter
					// bounds, so the ramp covers the whole input range whatever the first and last
					// categorization values are.
					values[0] = min;
					values[values.length - 1] = max;

					markerColorMapper = new ContinuousRangeToColorMapper();
					((ContinuousRangeToColorMapper)markerColorMapper).input.connectFrom(markerColorVariable.numericOutputPipe());
					((ContinuousRangeToColorMapper)markerColorMapper).setColorSpectrumColors(colors);
					((ContinuousRangeToColorMapper)markerColorMapper).setColorSpectrumValues(values);

					// With filtering on, values outside the filter bounds are drawn in
					// filterColor.
					if (useFiltering) {
						((ContinuousRangeToColorMapper)markerColorMapper).setInputMin(minFilterValue);
						((ContinuousRangeToColorMapper)markerColorMapper).setInputMax(maxFilterValue);
						((ContinuousRangeToColorMapper)markerColorMapper).setOutOfRangeColor(filterColor);
					}
					else {
						((ContinuousRangeToColorMapper)markerColorMapper).setInputMin(markerColorVariable.getMin());
						((ContinuousRangeToColorMapper)markerColorMapper).setInputMax(markerColorVariable.getMax());
					}
					((ContinuousRangeToColorMapper)markerColorMapper).setReplaceMissingValues(false, MissingValues._BLANK_);
					
					// Without missing checking, missing markers are drawn in the default marker
					// color.
					if (markerMissingEnabled) {
						((ContinuousRangeToColorMapper)markerColorMapper).setReplaceMissingValues(true, MissingValues.Dot);	
						((ContinuousRangeToColorMapper)markerColorMapper).setMissingReplacement(missingColor, MissingValues.Dot);
					}
					else {
						((ContinuousRangeToColorMapper)markerColorMapper).setReplaceMissingValues(false, MissingValues.Dot);	
						((ContinuousRangeToColorMapper)markerColorMapper).setMissingReplacement(defaultMarkerColor);
					}
					
					markerColorLegend.labels.connectFrom(markerColorMapper.label);
					markerColorLegend.colors.connectFrom(markerColorMapper.uniqueValue);
					markerColorLegend.setContinuous(true);

					break;
				}
				// Unique values marker layer item
				case 1 : {
					// Unique values are sorted before the discrete strings are used to build the
					// legend.
					markerColorVariable.setUniqueValueSort(1);
					markerColorMapper = new StringToColorMapper();
					
					StringPipe stringPipe = null;
					// The mapper matches on formatted values, while the raw string output is used
					// only to detect missing values.
					markerS2M.input.connectFrom(markerColorVariable.formattedValuePipe());
					markerS2M.inputMissingChecker.connectFrom(markerColorVariable.stringOutputPipe());
					((StringToColorMapper)markerColorMapper).input.connectFrom(markerS2M);
					
					((StringToColorMapper)markerColorMapper).removeAll();
					int colorIndex = 0;
					count = 0;
	
					// Returning here also skips the legend title and the marker shape color hookup
					// at the end of the method.
					if (markerDiscreteStrings == null)
						return;
					myCount = markerDiscreteStrings.length;
	
					count = markerColorVariable.getUniqueValueCount();
					// Use the discrete strings of the marker color variable
					// and the colors chosen above
					// to construct a ColorVector of colors and
					// a StringVector of marker labels
					// for the marker legend
					for (i = 0; i < myCount; i++) {
						Color newColor;
						if (colorIndex < usedColors.length) {
							newColor = usedColors[colorIndex++];
						} else {
							newColor = Color.black;
						}
						if (markerDiscreteStrings[i] != null
							&& markerDiscreteStrings[i].trim().length() != 0) {
							((StringToColorMapper)markerColorMapper).add(markerDiscreteStrings[i], newColor);
							discreteColorVector.addValue(newColor);
							// Legend overrides are keyed by the position in markerDiscreteStrings,
							// not by the value. The mapper key stays untrimmed while the default
							// label is trimmed.
							if (markerLegendEntries.containsKey(new Integer(i))) {
								discreteStringVector.addValue(
									(String) markerLegendEntries.get(new Integer(i)));
							} else {
								discreteStringVector.addValue(markerDiscreteStrings[i].trim());
							}
						} else {
							// A null or blank string gets no mapper entry and no legend row, and
							// stepping the index back hands the color drawn for it to the next
							// string.
							colorIndex--;
						}
					}
					
					if (markerMissingEnabled) {
						((StringToColorMapper)markerColorMapper).setLabelMissingValues(true);
						((StringToColorMapper)markerColorMapper).setMissingValueLabel(missingLabel);
						// Handle missing values
						((StringToColorMapper)markerColorMapper).setReplaceMissingValues(true, MissingValues.Dot);
						((StringToColorMapper)markerColorMapper).setMissingReplacement(missingColor);
						
						// Check if missing values exist
						boolean outputMissing = false;
						String s = null;
						int f;
						int count2 = markerColorVariable.getValueCount();
						// A legend row for missing values is added only if at least one value is
						// actually missing. For numeric data only the Dot missing value counts.
						// For strings, Dot, an empty string or a single space counts.
						for (f=0;f<count2;f++) {
							if (markerColorVariable.isNumeric()) {
								try {
									markerColorVariable.numericOutputPipe().getValue(f);
								} catch (MissingValueException e) {
									if (e.getMissingValue() == MissingValues.Dot) {
										outputMissing = true;
										break;
									}
								}
							} else {
								try {
									s = markerColorVariable.stringOutputPipe().getValue(f);
								} catch (MissingValueException e) {
									if (e.getMissingValue() == MissingValues.Dot) {
										outputMissing = true;
										break;
									}
								}
								if (s.equals(" ") || s.equals("")) {
									outputMissing = true;
									break;
								}
							}
						}
						
						// The missing-value row always comes last, after all category rows.
						if (outputMissing) {
							discreteColorVector.addValue(missingColor);
							discreteStringVector.addValue(missingLabel);
						}
							
					} else {
						((StringToColorMapper)markerColorMapper).setReplaceMissingValues(false, MissingValues.Dot);
						((StringToColorMapper)markerColorMapper).setLabelMissingValues(false);
					}
					markerColorLegend.labels.connectFrom(discreteStringVector);
					markerColorLegend.colors.connectFrom(discreteColorVector);
					markerColorLegend.setContinuous(false);
					break;
				}
				case 2 :
				case 3 :
				case 4 :
				{
					markerColorMapper = new DiscreteRangeToColorMapper();
					((DiscreteRangeToColorMapper)markerColorMapper).setLowerExclude(false);
					((DiscreteRangeToColorMapper)markerColorMapper).input.connectFrom(markerColorVariable.numericOutputPipe());
					
					// Handle missing values
					((DiscreteRangeToColorMapper)markerColorMapper).setMissingValueLabel(missingLabel);	
					if (markerMissingEnabled) {
						((DiscreteRangeToColorMapper)markerColorMapper).setReplaceMissingValues(true, MissingValues.Dot);
						((DiscreteRangeToColorMapper)markerColorMapper).setLabelMissingValues(true, MissingValues.Dot);
						((DiscreteRangeToColorMapper)markerColorMapper).setMissingReplacement(missingColor);
						
					} else {
						((DiscreteRangeToColorMapper)markerColorMapper).setReplaceMissingValues(false, MissingValues.Dot);
						((DiscreteRangeToColorMapper)markerColorMapper).setLabelMissingValues(false, MissingValues.Dot);
						((DiscreteRangeToColorMapper)markerColorMapper).setMissingReplacement(defaultMarkerColor);
					}
					
					markerColorLegend.setContinuous(false);
					((DiscreteRangeToColorMapper)markerColorMapper).setColorValue(usedColors);
					
					((DiscreteRangeToColorMapper)markerColorMapper).setRangeValue(markerCategorizationValues);
					count = markerColorVariable.getUniqueValueCount();

					markerColorLegend.labels.connectFrom(markerColorMapper.label);
					markerColorLegend.colors.connectFrom(markerColorMapper.uniqueValue);
					// If markerLegendEntries has an entry for a legend index, use it as the
					// label of that legend entry, otherwise use the mapper's label.
					myCount = markerColorLegend.getLabelCount();
					for (i = 0; i < myCount; i++) {
						if (markerLegendEntries.containsKey(new Integer(i))) {
							discreteStringVector.addValue(
									(String) markerLegendEntries.get(new Integer(i)));
						}
						else {
							try {
								discreteStringVector.addValue(markerColorLegend.labels.getValue(i));
							}
							catch (MissingValueException mve) {
							}
						}
					}

					markerColorLegend.labels.connectFrom(discreteStringVector);
	
					break;
				}
			}
	
			
			// An explicitly set title takes precedence over the variable's description.
			if (!markerColorLegendTitleSpecified)
				markerColorLegendTitle = markerColorVariable.getDescription();
	
			markerColorLegend.title.setValue(markerColorLegendTitle);
			// All six marker shapes share one mapper, so a change of marker type needs no resync.
			box.color.connectFrom(markerColorMapper);
			cylinder.color.connectFrom(markerColorMapper);		
			cone.color.connectFrom(markerColorMapper);		
			hexagonIFS.color.connectFrom(markerColorMapper);
			prismIFS.color.connectFrom(markerColorMapper);
			starIFS.color.connectFrom(markerColorMapper);
		}
		
	}
	
	/**
	 * Get the default color for the regions/areas.
	 */
	public Color getDefaultMapColor() {
		return defaultRegionColor;
	}

	/**
	 * Set the default regions/areas color.
	 */
	public void setDefaultMapColor(Color newColor) {
		if (newColor == null) return;
		defaultRegionColor = newColor;
		// Without missing checking, missing regions take the default region color, so the
		// replacement must follow it.
		if (!mapMissingEnabled)
			mapColorMapper.setMissingReplacement(defaultRegionColor, MissingValues.Dot);
		
		// Update with this color the color modifier in the scene graph.
		map.color.setValue(defaultRegionColor);
		// With no region color variable, the legend shows a single swatch of the default color.
		if (mapColorVariable == null || !mapColorVariable.isConnected()) {
			ColorVector colorVec = new ColorVector();
			colorVec.addValue(defaultRegionColor);
			mapColorLegend.colors.connectFrom(colorVec);
		}
		// Rebuild the map and the legends with the new color.
		invalidate();
		// Tells the next repaint that validate() must be called again.
		validateFlag = true;
		syncMapColorMapper();	
		buildMap();
		buildLegends();
		repaint();
	}

	/**
	 * Get the highlight color for selected regions/areas.
	 */
	public Color getSelectedMapColor() {
		return selectedRegionColor;
	}

	/**
	 * Set the highlight region/area color.
	 */
	public void setSelectedMapColor(Color newColor) {
		if (newColor == null) return;
		selectedRegionColor = newColor;		
		map.setHighlightColor(selectedRegionColor);
		map.rebuildRegionGraphicsAttributes(mapArea.getMapChannel());
		buildMap();
		repaint();
	}

	/**
	 * Get the edge color for regions/areas.
	 */
	public Color getEdgeColor() {
		return edgeColor;
	}

	/**
	 * Update the edge color for regions/areas.
	 */
	public void setEdgeColor(Color newcolor) {
		if (newcolor == null) return;
		edgeColor = newcolor;
		resetMapEdges();
		buildMap();
		repaint();
	}
	
	
	public boolean getEdgesOn() {
		return map.edgeOn.getValue();
	}
	
	/**
	 * Turn region/area edges on or off.
	 */
	public void setEdgesOn(boolean val) {
		map.edgeOn.setValue(val);
		buildMap();
		repaint();
	}

	/**
	 * Get the default color for the markers.
	 */
	public Color getDefaultMarkerColor() {
		return defaultMarkerColor;
	}
	
	/**
	 * Does nothing; the default marker color is not changed here.
	 */
	public void setDefaultMarkerColor(Color newColor) {
	}

	/**
	 * Get the highlight color for selected markers.
	 */
	public Color getSelectedMarkerColor() {
		return selectedMarkerColor;
	}

	/**
	 * Set the highlight color for markers.
	 */
	public void setSelectedMarkerColor(Color newcolor) {
		if (newcolor == null) return;
		selectedMarkerColor = newcolor;		
		resetMarkerHighlights();
		buildMarkers();
		repaint();
	}

	/**
	 * Get the marker outline color.
	 */
	public Color getMarkerOutlineColor() {
		return defaultMarkerEdgeColor;
	}
	
	/**
	 * Set the marker outline color.
	 */
	public void setMarkerOutlineColor(Color newColor) {
		defaultMarkerEdgeColor = newColor;
		// Rebuild the markers with the new outline color
		resetMarkerHighlights();
		buildMarkers();
		repaint();
	}
	
	/**
	 * Set region/area extrusions on/off.
	 */
	public void setExtrusionsOn(boolean state) {
		// An unchanged state returns at once. This method neither rebuilds nor repaints.
		if (state == extrusionsOn)
			return;
		extrusionsOn = state;
		
		// Update this variable in the map panel to alter the dynamics of what happens when regions/areas
		// are selected
		mapArea.setExtrusionsOn(extrusionsOn);

		map.heightOn.setValue(extrusionsOn);
		if (extrusionsOn) {
			// Heights come from mapHeightNmvr only while extrusions are on.
			map.height.connectFrom(mapHeightNmvr);
		}
		else {
			map.height.disconnect();
		}
	}

	// Turn marker layer item on/off
	public void setMarkersOn(boolean state) {
		if (state == markersOn)
			return;
		
		// Marker size is reset before the switch is added to or removed from the composite.
		resetMarkerSize();
		
		markersOn = state;
		if (markersOn)
			markerComposite.addElement(markerSwitch);
		else
			markerComposite.removeElement(markerSwitch);
		
		buildMarkers();
		repaint();
	}
	
	public boolean getMarkersOn() { return markersOn; }
	
	/**
	 * An unrecognized name keeps the previous type. The value is the index chosen by markerSwitch,
	 * and comparison ignores case, so the names returned by getMarkerType are accepted here.
	 */
	public void setMarkerType(String val) {
		if (val.equalsIgnoreCase("Cone"))
			markerType = 1;
		else if (val.equalsIgnoreCase("BOX"))
			markerType = 0;
		else if (val.equalsIgnoreCase("CYLINDER"))
			markerType = 2;
		else if (val.equalsIgnoreCase("PRISM"))
			markerType = 4;
		else if (val.equalsIgnoreCase("STAR"))
			markerType = 5;
		else if (val.equalsIgnoreCase("HEXAGON"))
			markerType = 3;		
		markerSwitch.whichChoice.setValue(markerType);

		buildMarkers();
		repaint();
	}
	
	/**
	 * Any index outside 0 to 5 reports "None".
	 */
	public String getMarkerType() {
		if (markerType == 1)
			return "Cone";
		else if (markerType == 0)
			return "Box";
		else if (markerType == 2)
			return "Cylinder";
		else if (markerType == 5)
			return "Star";
		else if (markerType == 4)
			return "Prism";
		else if (markerType == 3) 
			return "Hexagon";
		else
			return "None";
	}
		
	/**
	 * Set the minimum region/area extrusion size.
	 */
	public void setMinMapSize(double val) {
		// A value outside 0.0 to 1.0 is ignored, but the map is still rebuilt.
		if (val >= 0.0 && val <= 1.0) {
			minMapHeight = val;
			if (mapHeightMapper != null) {
				getMarkerHeight();
				// The height is relative to the marker height. A min of 0.1 with a marker height
				// of 2.0 gives 0.2.
				mapHeightMapper.setOutputMin(minMapHeight*getMarkerHeight());
			}
		}
		buildMap();
		
		// Region/area extrusion needs to be rebuilt to move from a non-extrusion
		// state when the min is 0.0 to the new min height.
		map.rebuildRegionGraphicsAttributes(mapArea.getMapChannel());
		repaint();
	}

	public double getMinMapSize() {
		return minMapHeight;
	}
	
	/**
	 * Update the maximum region/area extrusion size.
	 */
	public void setMaxMapSize(double val) {
		if (val >= 0.0 && val <= 1.0) {
			maxMapHeight = val;
			if (mapHeightMapper != null) {
				// As with the minimum, the maximum is scaled by the marker height.
				mapHeightMapper.setOutputMax(maxMapHeight*getMarkerHeight());
			}
		}

		// Map needs to be rebuilt to reset the extension attributes
		map.rebuildRegionGraphicsAttributes(mapArea.getMapChannel());
		buildMap();
		repaint();
	}

	public double getMaxMapSize() {
		return maxMapHeight;
	}
	
	
	/**
	 * Update the minimum and maximum region/area extrusion sizes.
	 * A value outside 0.0 to 1.0 keeps the current size.
	 */
	public void setMapSizes(double val1, double val2) {
		// Each bound is checked on its own, so one bound can be changed while the other keeps its
		// current value.
		if (val1 < 0.0 || val1 > 1.0) val1 = minMapHeight;
		if (val2 < 0.0 || val2 > 1.0) val2 = maxMapHeight;
		minMapHeight = val1;
		maxMapHeight = val2;
		if (mapHeightMapper != null) {
			getMarkerHeight();
			mapHeightMapper.setOutputMin(minMapHeight*getMarkerHeight());
			mapHeightMapper.setOutputMax(maxMapHeight*getMarkerHeight());
		}
		buildMap();
		// Region/area extrusion needs to be rebuilt to move from a non-extrusion
		// state when the min is 0.0 to the new min height.
		// Map needs to be rebuilt to reset the extension attributes
		map.rebuildRegionGraphicsAttributes(mapArea.getMapChannel());
		repaint();
	}
}
