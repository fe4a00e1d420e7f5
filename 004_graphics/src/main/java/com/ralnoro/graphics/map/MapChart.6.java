package com.ralnoro.graphics.map;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.LegendStyle;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.gl.Box;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.Cone;
import com.ralnoro.graphics.util.gtk.gl.Cylinder;
import com.ralnoro.graphics.util.gtk.gl.IndexedFaceSet;
import com.ralnoro.graphics.util.gtk.gl.JLegend;
import com.ralnoro.graphics.util.gtk.gl.Legend;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.ods.ILegend;
import com.ralnoro.graphics.util.ods.ISASMapChart;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * MapChart extends JPanel and is a map visualization panel.  Data
 * variables can be attached to the map, to markers placed on the map
 * (marker height and marker labels) and to a probe that shows popup text.
 * Map colors and marker colors can be shown in legends.
 */
public class MapChart extends JPanel implements ISASMapChart, ILegend, MouseListener
{
	// Probe variables
	/**
	 * The probe we need for popup text.
	 */
	protected Probe probe = new Probe();
	/**
	 * Whether we are doing automatic marking.
	 */
	protected boolean automark = false;
	/**
	 * Whether we need to refresh the map.
	 */
	protected boolean refreshMap = false;
	
	/**
	 * Set together with invalidate() whenever a legend change needs a new layout.
	 */
	protected boolean validateFlag = false;
	/**
	 * Set when the legend space changes, so the map image has to be resized.
	 */
	protected boolean resizeImageFlag = false;
	
	/**
	 * The minimum size of the marker.
	 */
	protected double minMarkerSize = .1;
	/**
	 * The maximum size of the marker.
	 */
	protected double maxMarkerSize = .5;

	/**
	 * Null until setLabelColor is called with a non-null color.
	 */
	protected Color labelColor;
	
	/**
	 * Title color
	 */
	protected Color mapColorLegendTitleColor = null;
	/**
	 * Label color
	 */
	protected Color mapColorLegendLabelColor = null;
	/**
	 * Legend Background color
	 */
	protected Color mapColorLegendBackgroundColor;
	/**
	 * Legend on or off
	 */
	protected boolean mapColorLegendOn = false;

	/**
	 * Title color
	 */
	protected Color markerColorLegendTitleColor = null;
	/**
	 * Label color
	 */
	protected Color markerColorLegendLabelColor = null;
	/**
	 * Legend Background color
	 */
	protected Color markerColorLegendBackgroundColor;
	/**
	 * Legend on or off
	 */
	protected boolean markerColorLegendOn = false;
	
	/**
	 * Map color legend.
	 */
	protected Legend mapColorLegend = null;

	/**
	 * The legend title being used for the legend.
	 */
	protected String mapColorLegendTitle = null;	// legend title
	/**
	 * Indicates whether the legend title was specified by the user.
	 */
	protected boolean mapColorLegendTitleSpecified = false;
	
	/**
	 * Marker color legend.
	 */
	protected Legend markerColorLegend = null;

	/**
	 * The legend title being used for the legend.
	 */
	protected String markerColorLegendTitle = null;	// legend title
	/**
	 * Indicates whether the legend title was specified by the user.
	 */
	protected boolean markerColorLegendTitleSpecified = false;
	
	/**
	 * The layout values and sizes are passed to setLegendOrientation each time the legend position
	 * changes.
	 */
	protected int mapColorLegendLayout = 0;
	protected int mapColorLegendLayoutSize = 3;
	protected int markerColorLegendLayout = 0;
	protected int markerColorLegendLayoutSize = 3;
	// 0 north, 1 south, 2 east, 3 west, 4 northeast, 5 northwest, 6 southeast, 7 southwest
	protected int legendPosition = 1;
	
	protected boolean labelsOn = false;
	
	/**
	 * If the probe is turned on.
	 */
	protected boolean probeOn = true;	// should the probe be displayed

	/**
	 * The label variable.
	 */
	protected StaticMapVariable labelVariable = null;	// marker label variable
	/**
	 * The marker height variable.
	 */
	protected StaticMapVariable markerHeightVariable = null;	// marker size variable

	/**
	 * The variables to go in the probe.
	 */
	protected Vector probeVariables = null;

	/**
	 * The area we need to display the map.
	 */
	protected MapPanelInterface mapArea = null;	// graph area component
	
	/**
	 * Manages all the legends.
	 */
	protected LegendContainer legendContainer = null;
	
	/**
	 * These components are added to or removed from legendContainer as each legend is turned on or
	 * off.
	 */
	protected JLegend mapColorLegendComponent = null;
	protected JLegend markerColorLegendComponent = null;
	
	// Layout manager for graph area
	/**
	 * Layout manager for the graph area.
	 */
	protected GridBagLayout graphAreaLayout = null;						// layout manager
	/**
	 * Constraints for the graph area.
	 */
	protected GridBagConstraints graphAreaConstraints = null;	// constraints for map panel
	
	/**
	 * Marker shapes.
	 */
	protected Cylinder cylinder;
	/**
	 * While no height variable is connected, each shape's height or extrusion is maxMarkerSize
	 * times the marker height.
	 */
	protected Box box;
	protected Cone cone;
	protected IndexedFaceSet prismIFS, starIFS, hexagonIFS;
	
	/**
	 * Holds mapLabels only while labelsOn is true.
	 */
	protected Composite markerComposite = null;
	
	/**
	 * Used only while markerHeightVariable is connected. Its output range is minMarkerSize to
	 * maxMarkerSize times the marker height.
	 */
	protected ContinuousRangeToNumericMapper markerHeightMapper = null;
	/**
	 * The rastered labels.
	 */
	protected RasterLabel mapLabels = null;

	/**
	 * Values outside 0..1 are ignored, but the markers are still rebuilt and repainted. When a
	 * height variable is connected, only the mapper's lower output bound changes. Otherwise every
	 * marker is drawn at the fixed maxMarkerSize height, so changing the minimum has no visible
	 * effect.
	 */
	public void setMinMarkerSize(double val)
	{
		if (val >= 0 && val <= 1)
		{
			minMarkerSize = val;
			if (markerHeightVariable != null && markerHeightVariable.isConnected())
			{
				// The mapper scales data into [minMarkerSize, maxMarkerSize] times the marker
				// height. For example, with a marker height of 10 and the defaults .1 and .5, the
				// output range is 1 to 5.
				markerHeightMapper.setOutputMin(minMarkerSize * getMarkerHeight());			
			} else {
				// update the markers
				box.sizeY.setValue(maxMarkerSize * getMarkerHeight());
				cone.height.setValue(maxMarkerSize * getMarkerHeight());
				cylinder.height.setValue(maxMarkerSize * getMarkerHeight());
				hexagonIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
				prismIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
				starIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
			}
		}
		buildMarkers();
		repaint();
	}

	public double getMinMarkerSize()
	{
		return minMarkerSize;
	}
	
	/**
	 * Values outside 0..1 are ignored. While a height variable is connected, both mapper bounds
	 * are rewritten from the current fields. While none is connected, every shape's height or
	 * extrusion is set to maxMarkerSize times the marker height.
	 */
	public void setMaxMarkerSize(double val)
	{
		if (val >= 0 && val <= 1)
		{
			maxMarkerSize = val;
			if (markerHeightVariable != null && markerHeightVariable.isConnected())
			{
				markerHeightMapper.setOutputMin(minMarkerSize * getMarkerHeight());
				markerHeightMapper.setOutputMax(maxMarkerSize * getMarkerHeight());			
			} else {
				// update the markers
				box.sizeY.setValue(maxMarkerSize * getMarkerHeight());
				cone.height.setValue(maxMarkerSize * getMarkerHeight());
				cylinder.height.setValue(maxMarkerSize * getMarkerHeight());
				hexagonIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
				prismIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
				starIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
			}
		}
		buildMarkers();
		repaint();
	}
	
	public double getMaxMarkerSize()
	{
		return maxMarkerSize;
	}
	
	/**
	 * Each argument outside 0..1 keeps the current setting instead of failing. The two values are
	 * not compared, so val1 may end up larger than val2.
	 */
	public void setMarkerSizes(double val1, double val2)
	{
		if (val1 < 0 || val1 > 1)
			val1 = minMarkerSize;
		if (val2 < 0 || val2 > 1)
			val2 = maxMarkerSize;
		minMarkerSize = val1;
		maxMarkerSize = val2;
		if (markerHeightVariable != null && markerHeightVariable.isConnected())
		{
			// Both bounds are pushed to the mapper before buildMarkers runs, so the rebuilt
			// markers use the new range.
			markerHeightMapper.setOutputMax(maxMarkerSize * getMarkerHeight());
			markerHeightMapper.setOutputMin(minMarkerSize * getMarkerHeight());
		} else {
			// update the markers
			box.sizeY.setValue(maxMarkerSize * getMarkerHeight());
			cone.height.setValue(maxMarkerSize * getMarkerHeight());
			cylinder.height.setValue(maxMarkerSize * getMarkerHeight());
			hexagonIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
			prismIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
			starIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
		}
		buildMarkers();
		repaint();
	}
	
	/**
	 * Specify whether the map should automatically generate markers.
	 * 
	 * @param val	<code>true</code> if the the map should automatically generate 
	 * 				markers, <code>false</code> otherwise.
	 * @see com.ralnoro.graphics.map.MapChart#getAutomark()
	 */
	public void setAutomark(boolean val)
	{
		automark = val;
	}
	
	/**
	 * Return <code>true</code> if the map is autogenerating 
	 * markers, <code>false</code> otherwise.
	 * 
	 * @see com.ralnoro.graphics.map.MapChart#setAutomark(boolean)
	 */
	public boolean getAutomark()
	{
		return automark;
	}
	
	public void setLabelVariable(StaticMapVariable variable)
	{
		labelVariable = variable;
		// A null variable disconnects the label pipe and shows the literal text "Label" on every
		// marker.
		if(labelVariable == null)
		{
			mapLabels.string.disconnect();
			mapLabels.string.setValue("Label");
		} else 
			mapLabels.string.connectFrom(labelVariable.stringOutputPipe());
		buildMarkers();
		repaint();
	}

	public MapVariable getLabelVariable()
	{
		return labelVariable;
	}

	public void setLabelsOn(boolean state)
	{	
		labelsOn = state;
		if(labelsOn)
		{
			// While labels are on, mapLabels is part of the marker composite. Turning them off
			// removes it again.
			markerComposite.addElement(mapLabels);
		} else {
			markerComposite.removeElement(mapLabels);
		}
		buildMarkers();
		repaint();
	}
	
	public boolean getLabelsOn()
	{
		return labelsOn;
	}
	
	public Color getLabelColor() { return labelColor; }

	/**
	 * Null is ignored, so labelColor stays null until a non-null color is set.
	 */
	public void setLabelColor(Color color)
	{
		if(color == null)
			return;
		labelColor = color;
		mapLabels.color.setValue(labelColor);
		buildMarkers();
		repaint();
	}

	public void setLightingOn(boolean on)
	{
		mapArea.setLightingOn(on);
		// refreshMap is set before repaint so that the next paint redraws the map with the new
		// lighting.
		refreshMap = true;
		repaint();
	}
	
	public boolean getLightingOn()
	{
		return mapArea.getLightingOn();
	}

	public void setLightingIntensity(double v)
	{
		mapArea.setLightingIntensity(v);
		refreshMap = true;
		repaint();
	}
	
	public double getLightingIntensity()
	{
		return mapArea.getLightingIntensity();
	}

	public void setProbeOn(boolean on)
	{
		probeOn = on;
		// Only the flag and repaint are used here, and the probe variables are kept.
		refreshMap = true;
		repaint();
	}

	public boolean getProbeOn()
	{
		return probeOn;
	}
	
	public void addProbeVariable(StaticMapVariable variable)
	{
		// The variable is kept in probeVariables and also registered with the probe, so removing
		// it has to undo both.
		probeVariables.addElement(variable);
		variable.addToProbe(probe);
	}

	public void clearProbeVariables()
	{
		// Each variable is detached from the probe before the list is emptied. After
		// removeAllElements the variables could no longer be reached.
		for(int i = 0; i < probeVariables.size(); i++){
			((MapVariable) probeVariables.elementAt(i)).removeFromProbe(probe);
		}
		probeVariables.removeAllElements();
	}

	public Vector getProbeVariables()
	{
		return probeVariables;
	}
	
	public void removeProbeVariable(StaticMapVariable variable)
	{
		// The variable is detached from the probe even if it was not in the list.
		probeVariables.removeElement(variable);
		variable.removeFromProbe(probe);
	}

	/**
	 * Set the probe background color.
	 * 
	 * @param color	The background color for the probe.
	 */
	public void setProbeBackgroundColor(Color color)
	{
		// Null is ignored, so the probe keeps its previous background color.
		if(color == null)
			return;
		probe.setBackgroundColor(color);
	}
	/**
	 * Return the probe background color.
	 * 
	 * @return The background color for the probe.
	 */
	public Color getProbeBackgroundColor()
	{
		return probe.getBackgroundColor();
	}
	/**
	 * Set the probe text color.
	 * 
	 * @param color	The color for the probe text color.
	 */
	public void setProbeColor(Color color)
	{
		if(color == null)
			return;
		probe.setForegroundColor(color);
	}
	/**
	 * Return the probe text color.
	 * 
	 * @return The color for the probe text color.
	 */
	public Color getProbeColor()
	{
		return probe.getForegroundColor();
	}

	public void setMapColorLegendTitle(String title)
	{
		// The title counts as specified even when it is null.
		mapColorLegendTitle = title;
		mapColorLegendTitleSpecified = true;
	}
	
	public void setMarkerColorLegendTitle(String title)
	{
		markerColorLegendTitle = title;
		markerColorLegendTitleSpecified = true;
	}

	public String getMapColorLegendTitle()
	{
		return mapColorLegendTitle;
	}

	public String getMarkerColorLegendTitle()
	{
		return markerColorLegendTitle;
	}

	public boolean getMapColorLegendOn()
	{
		return mapColorLegendOn;
	}

	public boolean getMarkerColorLegendOn()
	{
		return markerColorLegendOn;
	}

	/**
	 * Set map legend state on or off.
	 *
	 * @param	state	Whether map legend state is on
	 * @see com.ralnoro.graphics.map.MapChart#setMarkerColorLegendOn(boolean)
	 */
	public void setMapColorLegendOn(boolean state)
	{
		// The early return means this method never adds or removes the same legend component twice
		// in a row.
		if (state == mapColorLegendOn)
			return;
		mapColorLegendOn = state;
		if (mapColorLegendOn)
			addLegend(mapColorLegendComponent);
		else
			removeLegend(mapColorLegendComponent);
		// The map is rebuilt before the legends because adding or removing a legend changes the
		// space left for the map. The flags and repaint come after both rebuilds.
		buildMap();
		buildLegends();
		invalidate();
		validateFlag = true;
		resizeImageFlag = true;
		repaint();
	}
	
	/**
	 * Set marker legend state on or off.
	 *
	 * @param	state	Whether marker legend state is on
	 * @see com.ralnoro.graphics.map.MapChart#setMapColorLegendOn(boolean)
	 */
	public void setMarkerColorLegendOn(boolean state)
	{
		// The same rules apply as for the map color legend: an unchanged state returns early, and
		// otherwise the map and legends are rebuilt in that order.
		if (state == markerColorLegendOn)
			return;
		markerColorLegendOn = state;
		if (markerColorLegendOn)
			addLegend(markerColorLegendComponent);
		else
			removeLegend(markerColorLegendComponent);
		buildMap();
		buildLegends();
		invalidate();
		validateFlag = true;
		resizeImageFlag = true;
		repaint();
	}
	
	/**
	 * Set the legend label color for map legend.
	 * 
	 * @param	color	The color to set.
	 * @see com.ralnoro.graphics.map.MapChart#setMarkerColorLegendLabelColor(java.awt.Color)
	 */
	public void setMapColorLegendLabelColor(Color color) 
	{
		if (color == null)
			return;
		mapColorLegendLabelColor = color;
		
		// The style is read, changed and written back through setStyle, so the legend sees the new
		// label color.
		LegendStyle legendStyle = mapColorLegend.getStyle();
		TextStyle labelStyle = legendStyle.getLabelStyle();
		labelStyle.setColor(mapColorLegendLabelColor);
		legendStyle.setLabelStyle(labelStyle);
		mapColorLegend.setStyle(legendStyle);
		invalidate();
		validateFlag = true;
		buildLegends();
		repaint();
	}

	/**
	 * Set the legend label color for marker legend.
	 * 
	 * @param	color	The color to set.
	 * @see com.ralnoro.graphics.map.MapChart#setMapColorLegendLabelColor(java.awt.Color)
	 */
	public void setMarkerColorLegendLabelColor(Color color) 
	{
		if (color == null)
			return;
		markerColorLegendLabelColor = color;
		
		LegendStyle legendStyle = markerColorLegend.getStyle();
		TextStyle labelStyle = legendStyle.getLabelStyle();
		labelStyle.setColor(markerColorLegendLabelColor);
		legendStyle.setLabelStyle(labelStyle);
		markerColorLegend.setStyle(legendStyle);
		invalidate();
		validateFlag = true;
		buildLegends();
		repaint();
	}

	/**
	 * Return the legend label color for map legend.
	 * 
	 * @return  The color.
	 * @see com.ralnoro.graphics.map.MapChart#getMarkerColorLegendLabelColor()
	 */
	public Color getMapColorLegendLabelColor() 
	{
		return mapColorLegendLabelColor;
	}

	/**
	 * Return the legend label color for marker legend.
	 * 
	 * @return The color.
	 * @see com.ralnoro.graphics.map.MapChart#getMapColorLegendLabelColor()
	 */
	public Color getMarkerColorLegendLabelColor() 
	{
		return markerColorLegendLabelColor;
	}

	/**
	 * Set the legend title color for map legend.
	 *
	 * @param	color	The color to set.
	 * @see com.ralnoro.graphics.map.MapChart#setMarkerColorLegendTitleColor(java.awt.Color)
	 */
	public void setMapColorLegendTitleColor(Color color)
	{
		if ( color == null) 
			return;
		mapColorLegendTitleColor = color;
		
		// The title color goes through the same read, modify and setStyle sequence as the label
		// color.
		LegendStyle legendStyle = mapColorLegend.getStyle();
		TextStyle titleStyle = legendStyle.getTitleStyle();
		titleStyle.setColor(mapColorLegendTitleColor);
		legendStyle.setTitleStyle(titleStyle);
		mapColorLegend.setStyle(legendStyle);
		invalidate();
		validateFlag = true;
		buildLegends();
		repaint();
	}

	/**
	 * Set the legend title color for marker legend.
	 *
	 * @param	color	The color to set.
	 * @see com.ralnoro.graphics.map.MapChart#setMapColorLegendTitleColor(java.awt.Color)
	 */
	public void setMarkerColorLegendTitleColor(Color color)
	{
		if ( color == null) 
			return;
		markerColorLegendTitleColor = color;
		
		LegendStyle legendStyle = markerColorLegend.getStyle();
		TextStyle titleStyle = legendStyle.getTitleStyle();
		titleStyle.setColor(markerColorLegendTitleColor);
		legendStyle.setTitleStyle(titleStyle);
		markerColorLegend.setStyle(legendStyle);
		invalidate();
		validateFlag = true;
		buildLegends();
		repaint();
	}
	
	/**
	 * Return the legend title color for map legend.
	 *
	 * @return  The color 
	 * @see com.ralnoro.graphics.map.MapChart#getMarkerColorLegendTitleColor()
	 */
	public Color getMapColorLegendTitleColor() 
	{
		return mapColorLegendTitleColor;
	}

	/**
	 * Return the legend title color for marker legend.
	 *
	 * @return The color
	 * @see com.ralnoro.graphics.map.MapChart#getMapColorLegendTitleColor()
	 */
	public Color getMarkerColorLegendTitleColor()
	{
		return markerColorLegendTitleColor;
	}

	/**
	 * Set the map legend background color.
	 *
	 * @param	color	The background color.
	 * @see com.ralnoro.graphics.map.MapChart#setMarkerColorLegendBackgroundColor(java.awt.Color)
	 */
	public void setMapColorLegendBackgroundColor(Color color)
	{
		if ( color == null) return;
		mapColorLegendBackgroundColor = color;
		mapColorLegendComponent.setBackground(mapColorLegendBackgroundColor);
		// Both legends share one container, so whichever background setter is called last sets the
		// container color.
		legendContainer.setBackground(mapColorLegendBackgroundColor);
		invalidate();
		validateFlag = true;
		buildLegends();
		repaint();
	}
	
	/**
	 * Set the marker legend background color.
	 *
	 * @param	color	The background color.
	 * @see com.ralnoro.graphics.map.MapChart#setMapColorLegendBackgroundColor(java.awt.Color)
	 */
	public void setMarkerColorLegendBackgroundColor(Color color)
	{
		if ( color == null) return;
		markerColorLegendBackgroundColor = color;
		markerColorLegendComponent.setBackground(markerColorLegendBackgroundColor);
		// This overwrites any container background set by setMapColorLegendBackgroundColor.
		legendContainer.setBackground(markerColorLegendBackgroundColor);
		invalidate();
		validateFlag = true;
		buildLegends();
		repaint();
	}
	
	/**
	 * Return the map legend background color.
	 *
	 * @return  The background color.
	 * @see com.ralnoro.graphics.map.MapChart#getMarkerColorLegendBackgroundColor()
	 */
	public Color getMapColorLegendBackgroundColor() 
	{
		return mapColorLegendBackgroundColor;
	}

	/**
	 * Return the marker legend background color.
	 *
	 * @return The background color.
	 * @see com.ralnoro.graphics.map.MapChart#getMapColorLegendBackgroundColor()
	 */
	public Color getMarkerColorLegendBackgroundColor() 
	{
		return markerColorLegendBackgroundColor;
	}

	/**
	 * Set the position of the panel housing all the legends.
	 *
	 * @param pos	One of the strings (case ignored): South, North, East, West, 
	 *              NorthEast, NorthWest, SouthEast, SouthWest
	 */
	public void setLegendPosition(String pos)
	{
		// The match ignores case, so the "NorthEast" style strings returned by getLegendPosition()
		// are accepted here. Null or unrecognized strings leave the position unchanged and do not
		// repaint.
		if ("North".equalsIgnoreCase(pos))
			setLegendPosition(0, true);
		else if ("South".equalsIgnoreCase(pos))
			setLegendPosition(1, true);
		else if ("East".equalsIgnoreCase(pos))	
			setLegendPosition(2, true);
		else if ("West".equalsIgnoreCase(pos))
			setLegendPosition(3, true);
		else if ("Northeast".equalsIgnoreCase(pos))
			setLegendPosition(4, true);
		else if ("Northwest".equalsIgnoreCase(pos))
			setLegendPosition(5, true);
		else if ("Southeast".equalsIgnoreCase(pos))
			setLegendPosition(6, true);
		else if ("Southwest".equalsIgnoreCase(pos))
			setLegendPosition(7, true);
	}

	/**
	 * Set legend position.
	 *
	 * @param	pos     The legend position.
	 * @param	refresh Should repaint be called at the end.
	 */
	protected void setLegendPosition(int pos, boolean refresh)
	{
		// Without a legend container nothing is stored, so legendPosition keeps its old value.
		if(legendContainer == null)
			return;
		// The field must be set before updateLegendShapePolicy(), which reads it, not the
		// argument.
		legendPosition = pos;
		legendContainer.setLegendPosition(pos);

		setLegendOrientation(mapColorLegend, mapColorLegendLayout, mapColorLegendLayoutSize);
		setLegendOrientation(markerColorLegend, markerColorLegendLayout, markerColorLegendLayoutSize);

		// The legend sits in one cell of a 3x3 grid around the map: row 1 for north, row 3 for
		// south, column 1 for west, column 3 for east. Corner positions reuse the east or west
		// cell and differ only in anchor.
		graphAreaConstraints.gridwidth = 1;
		graphAreaConstraints.gridheight = 1;

		switch(pos){
			case 0: // north
				graphAreaConstraints.gridx = 2;
				graphAreaConstraints.gridy = 1;
				// The north and south cells take the spare horizontal space, and the east and west
				// cells take the spare vertical space.
				graphAreaConstraints.weightx = 1.0;
				graphAreaConstraints.weighty = 0.0;
				graphAreaConstraints.fill = GridBagConstraints.NONE;
				graphAreaConstraints.anchor = GridBagConstraints.NORTH;
				break;
			case 2: // east
				graphAreaConstraints.gridx = 3;
				graphAreaConstraints.gridy = 2;
				graphAreaConstraints.weightx = 0.0;
				graphAreaConstraints.weighty = 1.0;
				graphAreaConstraints.fill = GridBagConstraints.NONE;
				graphAreaConstraints.anchor = GridBagConstraints.EAST;
				break;
			case 3: // west
				graphAreaConstraints.gridx = 1;
				graphAreaConstraints.gridy = 2;
				graphAreaConstraints.weightx = 0.0;
				graphAreaConstraints.weighty = 1.0;
				graphAreaConstraints.fill = GridBagConstraints.NONE;
				graphAreaConstraints.anchor = GridBagConstraints.WEST;
				break;
			
			case 4: // northeast
				graphAreaConstraints.gridx = 3;
				graphAreaConstraints.gridy = 2;
				graphAreaConstraints.weightx = 0.0;
				graphAreaConstraints.weighty = 1.0;
				graphAreaConstraints.fill = GridBagConstraints.NONE;
				graphAreaConstraints.anchor = GridBagConstraints.NORTHEAST;
				break;
			case 5: // northwest
				graphAreaConstraints.gridx = 1;
				graphAreaConstraints.gridy = 2;
				graphAreaConstraints.weightx = 0.0;
				graphAreaConstraints.weighty = 1.0;
				graphAreaConstraints.fill = GridBagConstraints.NONE;
				graphAreaConstraints.anchor = GridBagConstraints.NORTHWEST;
				break;
			case 6: // southeast
				graphAreaConstraints.gridx = 3;
				graphAreaConstraints.gridy = 2;
				graphAreaConstraints.weightx = 0.0;
				graphAreaConstraints.weighty = 1.0;
				graphAreaConstraints.fill = GridBagConstraints.NONE;
				graphAreaConstraints.anchor = GridBagConstraints.SOUTHEAST;
				break;
			case 7: // southwest
				graphAreaConstraints.gridx = 1;
				graphAreaConstraints.gridy = 2;
				graphAreaConstraints.weightx = 0.0;
				graphAreaConstraints.weighty = 1.0;
				graphAreaConstraints.fill = GridBagConstraints.NONE;
				graphAreaConstraints.anchor = GridBagConstraints.SOUTHWEST;
				break;

			// Position 1 and any value outside 0..7 are laid out as south, although
			// getLegendPosition() reports values outside 0..7 as "None".
			default: // south
				graphAreaConstraints.gridx = 2;
				graphAreaConstraints.gridy = 3;
				graphAreaConstraints.weightx = 1.0;
				graphAreaConstraints.weighty = 0.0;
				graphAreaConstraints.fill = GridBagConstraints.NONE;
				graphAreaConstraints.anchor = GridBagConstraints.SOUTH;
				break;
		}
		// setConstraints works on a copy of the constraints, so it must be called again after
		// every change to graphAreaConstraints.
		graphAreaLayout.setConstraints(legendContainer, graphAreaConstraints);
		
		// The shape policy must be updated before buildLegends(), which lays the legends out with
		// it.
		updateLegendShapePolicy();
		buildLegends();
		
		invalidate();
		validateFlag = true;
	 	buildMap();
		resizeImageFlag = true;
		if (refresh)
			repaint();
	}
	
	/**
	 * Called when the legend position changes.  This will update the shape policy for the legends.  
	 * Legends on the east, on the west or in a corner of the map use a different shape policy
	 * than legends on the north or south.
	 */
	protected void updateLegendShapePolicy() {
		// now set the labels to the correct shape policy
		switch(legendPosition){
			// Side and corner positions share shape policy 2. North, south and any other value use
			// policy 1.
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				mapColorLegend.getStyle().setShapePolicy(2);
				markerColorLegend.getStyle().setShapePolicy(2);
				break;
			default:
				mapColorLegend.getStyle().setShapePolicy(1);
				markerColorLegend.getStyle().setShapePolicy(1);
				break;
		}
	}

	/**
	 * Return the position of the panel that houses all the legends.
	 *
	 * @return  One of the strings: South, North, East, West,
	 *          NorthEast, NorthWest, SouthEast, SouthWest, None
	 */
	public String getLegendPosition()
	{
		// Only values 0 to 7 have a name. Any other stored value gives "None", which
		// setLegendPosition(String) does not accept.
		if (legendPosition == 1) return "South";
		else if (legendPosition == 2) return "East";
		else if (legendPosition == 3) return "West";
		else if (legendPosition == 0) return "North";
		else if (legendPosition == 4) return "NorthEast";
		else if (legendPosition == 5) return "NorthWest";
		else if (legendPosition == 6) return "SouthEast";
		else if (legendPosition == 7) return "SouthWest";
		return "None";
	}

	/**
	 * Add the given legend to the panel that contains
	 * all the legends.
	 *
	 * @param   legendComponent     Legend to add
	 */
	public void addLegend(Component legendComponent)
	{
		if(legendContainer != null)
			legendContainer.add(legendComponent);
	}
	
	/**
	 * Remove the given legend from the panel that 
	 * contains all the legends.
	 *
	 * @param   legendComponent     Legend to remove
	 */
	public void removeLegend(Component legendComponent)
	{
		// Unlike addLegend, this method does not check for a null container. It revalidates the
		// container at once, so the legend space is freed before the next layout.
		legendContainer.remove(legendComponent);
		legendContainer.invalidate();
		legendContainer.validate();
	}

}
