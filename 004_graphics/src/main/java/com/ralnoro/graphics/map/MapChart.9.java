package com.ralnoro.graphics.map;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.SASIcon;
import com.ralnoro.graphics.util.gtk.LegendStyle;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.gl.Legend;
import com.ralnoro.graphics.util.gtk.gl.SpatialDataMap;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

public class MapChart extends javax.swing.JPanel
			implements com.ralnoro.graphics.util.ods.ISASMapChart, com.ralnoro.graphics.util.ods.ILegend, java.awt.event.MouseListener {

	protected boolean lastSelectedIsMarker = false;
	protected Hashtable mapLegendEntries = null;
	protected Hashtable markerLegendEntries = null;

	protected int maxLegendTitleFontSize = 12;
	protected int maxLegendLabelFontSize = 12;
	protected int minLegendFontSize = 6;
	protected boolean legendTitleFontSpecified = false;
	protected boolean legendLabelFontSpecified = false;

	protected Color edgeColor;

	protected Legend mapColorLegend = null;
	protected String mapColorLegendTitle = null;
	protected boolean mapColorLegendTitleSpecified = false;
	protected Legend markerColorLegend = null;
	protected String markerColorLegendTitle = null;
	protected boolean markerColorLegendTitleSpecified = false;
	protected int mapColorLegendLayout = 0;
	protected int mapColorLegendLayoutSize = 3;
	protected int markerColorLegendLayout = 0;
	protected int markerColorLegendLayoutSize = 3;

	protected StaticMapVariable idVariable = null;
	protected StaticMapVariable mapColorVariable = null;
	protected StaticMapVariable markerColorVariable = null;

	protected MapPanelInterface mapArea = null;
	protected SpatialDataMap map;
	protected Vector highlightMarkerVector = null;

	protected com.ralnoro.graphics.util.ods.Line ODSoutline = null;
	protected com.ralnoro.graphics.util.ods.Fill ODSMSolidFill = null;
	protected com.ralnoro.graphics.util.ods.Line ODSEmptyOutline = null;
	protected com.ralnoro.graphics.util.ods.Line ODSBarOutline = null;
        protected com.ralnoro.graphics.util.ods.Legend ODSlegend = null;
        protected com.ralnoro.graphics.util.ods.Legend areaODSlegend = null;

	protected boolean holdBuildFlag = true;
	protected boolean holdDisplayFlag = true;
	protected boolean showLogo = true;

	protected double maximumLegendWidthPercent = 0.7;
	protected double maximumLegendHeightPercent = 0.7;

	/**
	 * Syncs the inputs
	 */
	public void syncInputs(){
		// The map legend edits this style object directly; the marker legend gets a separate copy
		// of it near the end, after the background and title justification are set.
		LegendStyle legendStyle = mapColorLegend.getStyle();

		map.edgeOn.setValue(ODSoutline.IsVisible());

		// Only pixel thicknesses are used, and the cast drops the fraction, so 2.9 pixels becomes
		// 2. When both outlines give pixels, the map outline is applied second and its width wins.
		com.ralnoro.graphics.util.ods.ISASUnit w = ODSBarOutline.GetThickness();
		if(w != null && w.GetUnitType() != null && w.GetUnitType().equalsIgnoreCase("Pixels")){
			setLineWidth((int)w.GetValue());
		}
		w = ODSoutline.GetThickness();
		if(w != null && w.GetUnitType() != null && w.GetUnitType().equalsIgnoreCase("Pixels")){
			setLineWidth((int)w.GetValue());
		}

		Color col = ODSoutline.GetJavaColor();
		if(col != null){
			edgeColor = ODSoutline.GetJavaColor();
			map.edgeColor.setValue(edgeColor);
		}

		col = ODSBarOutline.GetJavaColor();
		if(col != null){
			setMarkerOutlineColor(col);
		}

                // Set Across
                int foo = ODSlegend.GetAcross();
                // Layout 1 means laid out by row with the given count across. A zero count leaves
                // the layout as it was. The Down block below runs afterwards, so when both counts
                // are nonzero the legends end up laid out by column.
                if (foo != 0) {
                    mapColorLegendLayoutSize = foo;
                    mapColorLegendLayout = 1;
                    mapColorLegend.setLayoutByRow(true);
                    mapColorLegend.setLayoutCount(mapColorLegendLayoutSize);
                    markerColorLegendLayoutSize = foo;
                    markerColorLegendLayout = 1;
                    markerColorLegend.setLayoutByRow(true);
                    markerColorLegend.setLayoutCount(markerColorLegendLayoutSize);
                }
                // The area legend settings are applied after the general ones and only to the map
                // color legend, so they override the general settings there. The marker legend
                // keeps the general values.
                if (areaODSlegend != null) {
                    foo = areaODSlegend.GetAcross();
                    if (foo != 0) {
                        mapColorLegendLayoutSize = foo;
                        mapColorLegendLayout = 1;
                        mapColorLegend.setLayoutByRow(true);
                        mapColorLegend.setLayoutCount(mapColorLegendLayoutSize);
                    }
                }

                // Set Down
                foo = ODSlegend.GetDown();
                if (foo != 0) {
                    // Layout 2 means laid out by column with the given count down.
                    mapColorLegendLayout = 2;
                    mapColorLegendLayoutSize = foo;
                    mapColorLegend.setLayoutByRow(false);
                    mapColorLegend.setLayoutCount(mapColorLegendLayoutSize);
                    markerColorLegendLayout = 2;
                    markerColorLegendLayoutSize = foo;
                    markerColorLegend.setLayoutByRow(false);
                    markerColorLegend.setLayoutCount(markerColorLegendLayoutSize);
                }
                if (areaODSlegend != null) {
                    foo = areaODSlegend.GetDown();
                    if (foo != 0) {
                        mapColorLegendLayout = 2;
                        mapColorLegendLayoutSize = foo;
                        mapColorLegend.setLayoutByRow(false);
                        mapColorLegend.setLayoutCount(mapColorLegendLayoutSize);
                    }                    
                }

		// set Legend border colors
		col = ODSlegend.GetJavaBorderColor();
		// When no border color is given, the system window border color is used.
		if(col == null){
			col = SystemColor.windowBorder;
		}
		mapColorLegend.borderLineColor.setValue(col);
		markerColorLegend.borderLineColor.setValue(col);
                if (areaODSlegend != null) {
                    col = areaODSlegend.GetJavaBorderColor();
                    if(col == null){
                            col = SystemColor.windowBorder;
                    }
                    mapColorLegend.borderLineColor.setValue(col);                    
                }
		col = ODSlegend.GetJavaBorderShadowColor();
		if(col == null){
			col = Color.black;
		}
		mapColorLegend.borderColor.setValue(col);
		markerColorLegend.borderColor.setValue(col);
                if (areaODSlegend != null) {
                    col = areaODSlegend.GetJavaBorderShadowColor();
                    if(col == null){
			col = SystemColor.windowBorder;
                    }
                    mapColorLegend.borderColor.setValue(col);
                }

		// set legend border style
		String type = ODSlegend.GetBorder();
		String newType = null;
		// The border name is matched as an uppercase substring, with BLOCKSHADOW tested before
		// DROPSHADOW. Any other non-empty name becomes "Line". A null or empty name leaves the
		// current style unchanged.
		if(type != null && type.length() != 0){
			if(type.toUpperCase().indexOf("BLOCKSHADOW") != -1){
			newType = "Block";
			} else if(type.toUpperCase().indexOf("DROPSHADOW") != -1){
			newType = "Shadow";
			}else if(type.toUpperCase().indexOf("NONE") != -1){
			newType = "None";
			} else{
			newType = "Line";
			}
			setMapColorLegendBorderStyle(newType);
			setMarkerColorLegendBorderStyle(newType);
		}
                if (areaODSlegend != null) {
                    type = areaODSlegend.GetBorder();
                    newType = null;
                    if(type != null && type.length() != 0){
			if(type.toUpperCase().indexOf("BLOCKSHADOW") != -1){
			newType = "Block";
			} else if(type.toUpperCase().indexOf("DROPSHADOW") != -1){
			newType = "Shadow";
			}else if(type.toUpperCase().indexOf("NONE") != -1){
			newType = "None";
			} else{
			newType = "Line";
			}
			setMapColorLegendBorderStyle(newType);
                    }
                }

		// set legend background
		com.ralnoro.graphics.util.ods.Fill fill = (com.ralnoro.graphics.util.ods.Fill)(ODSlegend.GetBackground());
		// The background is switched on only when both a fill and a back color are present.
		// Otherwise the previous background setting stays.
		if(fill != null){
			col = fill.GetJavaBackColor();
			if(col != null){
				legendStyle.setBackgroundColor(col);
				legendStyle.setBackgroundOn(true);
			}
		}

		// set legend title alignment: 0 = left, 1 = center, 2 = right
		String position = ODSlegend.GetTitlePosition();
		// The title position sets a first value, and a non-null justify on the title overrides it.
		// If neither matches, the title is left justified (0).
		int just = 0;
		if(position.toUpperCase().indexOf("EAST") != -1){
			just = 2;
		} else if(position.toUpperCase().indexOf("CENTER") != -1){
			just = 1;
		} else if(position.toUpperCase().indexOf("WEST") != -1){
			just = 0;
		}
		
		position = ODSlegend.GetTitle().GetJustify();
		if(position != null){
			if(position.toUpperCase().indexOf("RIGHT") != -1){
				just = 2;
			} else if(position.toUpperCase().indexOf("CENTER") != -1){
				just = 1;
			} else if(position.toUpperCase().indexOf("LEFT") != -1){
				just = 0;
			}
		}
		legendStyle.getTitleStyle().setHorizontalJustification(just);

		mapColorLegend.setStyle(legendStyle);
		// The marker legend gets its own LegendStyle instance built from these settings, not the
		// same object as the map legend.
		markerColorLegend.setStyle(new LegendStyle(legendStyle));

		// set legend titles
		com.ralnoro.graphics.util.ods.ISASText text = ODSlegend.GetTitle();
		com.ralnoro.graphics.util.ods.ISASText areaText = null;
                if (areaODSlegend != null) {
                    areaText = areaODSlegend.GetTitle();
                }
		if(text != null){
			String sfoo = null;
			// A hidden title becomes an empty string, not null, so the title-specified flag is
			// still set and the visible title is blanked.
			if(text.GetVisible()){
				sfoo = text.GetValue();
			} else{
				sfoo = "";
			}
			if(sfoo!=null){

				// The general legend title goes to the marker legend when a marker color variable
				// exists. Otherwise it goes to the map legend, and with neither variable no title
				// is set. The area title below is always for the map legend.
				if(markerColorVariable != null){
					markerColorLegendTitle = sfoo;
					markerColorLegend.title.setValue(markerColorLegendTitle);
					markerColorLegendTitleSpecified = true;
				} else if(mapColorVariable != null){
					mapColorLegendTitle = sfoo;
					mapColorLegend.title.setValue(mapColorLegendTitle);
					mapColorLegendTitleSpecified = true;
				}
			}
			setMapColorLegendTitleColor(text.GetJavaForeColor());
			setMarkerColorLegendTitleColor(text.GetJavaForeColor());
			com.ralnoro.graphics.util.ods.ISASFont f = text.GetFont();
			if(f != null && f.GetName() != null){
				setLegendTitleFont(f);
				legendTitleFontSpecified = true;
			}
		}
                if(areaText != null){
			String sfoo = null;
			if(areaText.GetVisible()){
				sfoo = areaText.GetValue();
			} else{
				sfoo = "";
			}
			if(sfoo!=null){

				if(mapColorVariable != null){
					mapColorLegendTitle = sfoo;
					mapColorLegend.title.setValue(mapColorLegendTitle);
					mapColorLegendTitleSpecified = true;
				}
			}
			setMapColorLegendTitleColor(areaText.GetJavaForeColor());
			com.ralnoro.graphics.util.ods.ISASFont f = areaText.GetFont();
			if(f != null && f.GetName() != null){
				setLegendTitleFont(f);
				legendTitleFontSpecified = true;
			}
		}

		// set label font, color
		text = ODSlegend.GetLabels();
		if(text != null){
			setMapColorLegendLabelColor(text.GetJavaForeColor());
			setMarkerColorLegendLabelColor(text.GetJavaForeColor());
			com.ralnoro.graphics.util.ods.ISASFont f = text.GetFont();
			if(f != null && f.GetName() != null){
				setLegendLabelFont(f);
				legendLabelFontSpecified = true;
			}
		}

		// default map edges and fill
		if(ODSEmptyOutline != null){
			resetMapEdges();
		}
		if(ODSMSolidFill != null){
			setDefaultMapColor(ODSMSolidFill.GetJavaForeColor());
		}
		// Only a connected variable gets entries. The map color variable is preferred over the
		// marker color variable.
		if(ODSlegend.getLegendEntriesList() != null){
			if(mapColorVariable != null && mapColorVariable.isConnected()){
				resetLegendEntries(mapLegendEntries, (Vector)ODSlegend.getLegendEntriesList());
			} else if(markerColorVariable != null && markerColorVariable.isConnected()){
				resetLegendEntries(markerLegendEntries, (Vector)ODSlegend.getLegendEntriesList());
			}
		}
                // the areaODSlegend takes priority
                if(areaODSlegend != null && areaODSlegend.getLegendEntriesList() != null){
			if(mapColorVariable != null && mapColorVariable.isConnected()){
				resetLegendEntries(mapLegendEntries, (Vector)areaODSlegend.getLegendEntriesList());
			}
		}
	}

	/**
	 * Resets the legend entries
	 * @param hash	The hash table
	 * @param v		The vector that holds all the legend entries
	 */
	protected void resetLegendEntries(Hashtable hash, Vector v){
		com.ralnoro.graphics.util.ods.ISASText t = null;
		int index = 0;
		// Keys are positions in the list, and null entries or null values are skipped without
		// renumbering. For entries [A, null, C], the keys are 0 and 2. Existing keys that are not
		// overwritten stay in the table.
		for(int i = 0; i < v.size(); i ++){
			t = (com.ralnoro.graphics.util.ods.ISASText)v.elementAt(i);
			if(t != null && t.GetValue() != null){
				hash.put(new Integer(i), t.GetValue());
			}

		}
	}

	/**
	 * Syncs the legend position
	 */
	protected void syncLegendPosition(){
		String pos = ODSlegend.GetPosition();
		// These are separate ifs, not an else-if chain, so a later match replaces an earlier call.
		// Names are matched ignoring case, with or without the "Position" suffix. An unmatched
		// name leaves the legend position unchanged.
		if("CenterPosition".equalsIgnoreCase(pos) || "DefaultPosition".equalsIgnoreCase(pos) ||
			"ExplicitPosition".equalsIgnoreCase(pos) || "NorthPosition".equalsIgnoreCase(pos) ||
			"Center".equalsIgnoreCase(pos) || "Default".equalsIgnoreCase(pos) ||
			"Explicit".equalsIgnoreCase(pos) || "North".equalsIgnoreCase(pos)){
			setLegendPosition(0, false);
		}
		if("SouthPosition".equalsIgnoreCase(pos) || "South".equalsIgnoreCase(pos)){
			setLegendPosition(1, false);
		}
		if("EastPosition".equalsIgnoreCase(pos) || "East".equalsIgnoreCase(pos)){
			setLegendPosition(2, false);
		}
		if("WestPosition".equalsIgnoreCase(pos) || "West".equalsIgnoreCase(pos)){
			setLegendPosition(3, false);
		}
		if("SouthEastPosition".equalsIgnoreCase(pos) || "SouthEast".equalsIgnoreCase(pos)){
			setLegendPosition(6, false);
		}
		if("SouthWestPosition".equalsIgnoreCase(pos) || "SouthWest".equalsIgnoreCase(pos)){
			setLegendPosition(7, false);
		}
		if("NorthEastPosition".equalsIgnoreCase(pos) || "NorthEast".equalsIgnoreCase(pos)){
			setLegendPosition(4, false);
		}
		if("NorthWestPosition".equalsIgnoreCase(pos) || "NorthWest".equalsIgnoreCase(pos)){
			setLegendPosition(5, false);
		}
		// "Default" ends up at the south position
		if("Default".equalsIgnoreCase(pos) ){
			setLegendPosition(1, false);
		}

	}

	/**
	 * Gets the selected responses vector.
	 * @return the selected responses vector or null, if none selected.
	 */
	public java.util.Vector getSelectedResponses(){
		Vector highlightVector = map.getHighlightRegions();
		Vector returnVector = new Vector();
		MapVariable variable = null;

		variable = mapColorVariable;

		if(highlightVector.size() > 0){
			for(int i = 0; i < highlightVector.size(); i++){
				try{
					com.ralnoro.graphics.util.ReusableDouble foo = (com.ralnoro.graphics.util.ReusableDouble)highlightVector.elementAt(highlightVector.size() - 1);
					returnVector.addElement(variable.getValue(foo.intValue()));
				} catch(com.ralnoro.graphics.util.gtk.MissingValueException e){}
			}
		} else {
			return null;
		}

		return returnVector;

	}

	/**
	 * Gets the IDs of the selected regions, if an id variable was specified.
	 * @return a Vector of ids of the selected regions, or null if there was no id variable or nothing is selected.
	 */
	public java.util.Vector getSelectedIds(){
		Vector highlightVector = map.getHighlightRegions();
		Vector returnVector = new Vector();

		// Returns null both when there is no id variable and when nothing is highlighted. Regions
		// whose id is missing are skipped, so the result can be shorter than the number of
		// highlighted regions.
		if((idVariable != null) && (highlightVector.size() > 0)){
			for(int i = 0; i < highlightVector.size(); i ++){
				try{
					com.ralnoro.graphics.util.ReusableDouble foo = (com.ralnoro.graphics.util.ReusableDouble)highlightVector.elementAt(i);
					returnVector.addElement(idVariable.getValue(foo.intValue()));
				} catch(com.ralnoro.graphics.util.gtk.MissingValueException e){}
			}
		} else {
			return null;
		}

		return returnVector;

	}

	/**
	 * Get the number of items currently selected.
	 * @return the number of items currently selected.
	 */
	public int getNumSelected(){
		return map.getHighlightRegions().size();
	}

	/**
	 * Gets the current values of the selected items.
	 * @param index the index of the element to return.
	 * @return the int index of the unique data id of the selected element, -1 if the index is out of range.
	 */
	public int getSelectedListElement(int index){
		// The index is a position in the highlight list. Any position outside 0 to size - 1 gives
		// -1 instead of throwing.
		Vector highlightVector = map.getHighlightRegions();
		if(index >= 0 && index < highlightVector.size()){
			return ((com.ralnoro.graphics.util.ReusableDouble)highlightVector.elementAt(index)).intValue();
		}
		return -1;
	}

	/**
	 * Gets the mapColorVariableName.
	 * @return the name
	 */
	public String getMapColorVariableName(){
		return mapColorVariable.getName();
	}

	/**
	 * Sets the rendering mode for the chart.
	 * <p>Valid values include "BEST QUALITY" (default), "FASTER NAVIGATION" and "BEST PERFORMANCE".
	 * Any other value selects "BEST QUALITY".
	 *
	 * @param mode the rendering mode.  Valid values include "BEST QUALITY" (default), "FASTER NAVIGATION" and "BEST PERFORMANCE"
	 */
	public void setRenderMode(String mode){
		// Names are compared ignoring case, and every unrecognized name maps to mode 0, "BEST
		// QUALITY". The mode must not be null.
		if(mode.equalsIgnoreCase("FASTER NAVIGATION")){
			mapArea.setRenderMode(1);
		} else if(mode.equalsIgnoreCase("BEST PERFORMANCE")){
			mapArea.setRenderMode(2);
		} else {
			mapArea.setRenderMode(0);
		}
	}

	/**
	 * Gets the rendering mode for the chart.
	 * @return the rendering mode.
	 */
	public String getRenderMode(){
		// Any mode other than 1 or 2 reads back as "BEST QUALITY", matching what setRenderMode
		// stores for unknown names.
		int mode = mapArea.getRenderMode();
		if(mode == 1){
			return "FASTER NAVIGATION";
		} else if(mode == 2){
			return "BEST PERFORMANCE";
		} else {
			return "BEST QUALITY";
		}
	}

	/**
	 * Returns the most recently selected item, marker or region (although only one can be selected at a time),
         * or null if nothing was ever selected.
	 * @return the most recently selected item, marker or region, or null if nothing was ever selected.
	 */
	public Object getSelected(){
		// lastSelectedIsMarker decides which kind of selection is reported.
		return lastSelectedIsMarker ? (Object)getSelectedMarker() : (Object)getSelectedRegion();
	}

	/**
	 * Returns the selected marker (although only one can be selected at a time), or null if none were ever selected.
	 * @return the first highlighted marker, or null if there is none.
	 */
	public Object getSelectedMarker(){
		// Returns the first element of highlightMarkerVector.
		if((highlightMarkerVector != null) && (highlightMarkerVector.size() > 0)){
			return highlightMarkerVector.elementAt(0);
		}
		return null;
	}

	/**
	 * Gets the most recently selected region (although in general multiple regions can be selected),
         * or null if nothing was ever selected.
	 * @return the unique id of the most recently selected region, or null if nothing was ever selected.
	 */
	public Object getSelectedRegion(){
		Vector vec = (Vector)getSelectedRegions();
		// The result is a new Integer with the same value as the first element of
		// getSelectedRegions.
		if(vec != null && vec.size() > 0) {
			return new Integer(((Integer)vec.elementAt(0)).intValue());
		}
		return null;
	}

	/**
	 * Gets the currently selected regions, or null if nothing is selected.
	 * @return a Vector of <code>java.lang.Integer</code> region ids, or null if nothing is selected.
	 */
	public Object getSelectedRegions(){
		Vector highlightVector = map.getHighlightRegions();
		Vector returnVector = new Vector();

		if(highlightVector.size() > 0){
			for(int i = 0; i < highlightVector.size(); i++){
					com.ralnoro.graphics.util.ReusableDouble foo = (com.ralnoro.graphics.util.ReusableDouble)highlightVector.elementAt(highlightVector.size() - 1);
					returnVector.addElement(new Integer(foo.intValue()));
			}
		} else {
			return null;
		}
		return returnVector;
	}

	/**
	 * Sets the maximum font size for the title and data labels in the legend to the specified number of points.
	 *
	 * @param i the maximum font size for the title and data labels in the legend,
	 * in points.
	 */
	public void setLegendFontSize(int i){
		maxLegendTitleFontSize = i;
		maxLegendLabelFontSize = i;
	}

	/**
	 * Sets the minimum font size for the title and data labels in the legend to the specified number of points.
	 * @param i the minimum font size for the title and data labels in the legend,
	 * in points.
	 */
	public void setMinLegendFontSize(int i){
		minLegendFontSize = i;
	}

	/**
	 * Sets the maximum font size for the title labels in the legend to the specified number of points.
	 *
	 * @param i the maximum font size for the title labels in the legend,
	 * in points.
	 */
	public void setLegendTitleFontSize(int i){
		maxLegendTitleFontSize = i;
	}

	/**
	 * Sets the maximum font size for the labels in the legend to the specified number of points.
	 *
	 * @param i the maximum font size for the labels in the legend,
	 * in points.
	 */
	public void setLegendLabelFontSize(int i){
		maxLegendLabelFontSize = i;
	}

	/**
	 * Sets the font for the <code>Legends</code>.
	 *
	 * @param s  the name of the font.  If no font of that name (ignoring case) is
	 * available, the legends are left unchanged.
	 */
	public void setLegendFont(String s){
		boolean foundFont = false;
		String[] fonts = null;

		// The font name is matched ignoring case against the toolkit's font list, and the
		// toolkit's own spelling is then used. If nothing matches, neither legend changes.
		if((fonts = Toolkit.getDefaultToolkit().getFontList()) != null){
			for(int i = 0; i < fonts.length; i ++){
				if(s.equalsIgnoreCase(fonts[i])){
					s = fonts[i];
					foundFont = true;
					break;
				}
			}
		}

		if(foundFont){
			// The sizes are read from the current maximums at the time of this call. Changing the
			// font size later does not restyle fonts that are already set.
			Font titleFont = FontManager.getFont(s, Font.PLAIN, maxLegendTitleFontSize);
			Font labelFont = FontManager.getFont(s, Font.PLAIN, maxLegendLabelFontSize);
			setFontOnLegend(mapColorLegend, titleFont, labelFont);
			setFontOnLegend(markerColorLegend, titleFont, labelFont);
		}

	}

	/**
	 *	Sets the maximum percent of window width that the legend can be.
	 *  If the value is 1 or more, this is a percentage. If the value is
	 *  below 1, it is a decimal percent.
	 *  The default is 70.
	 * @param d			a percentage of the window width.
	 */
	public void setLegendWidthPercent(double d){
		// Zero and negative values are ignored. Values of 1 or more are read as percentages, so 70
		// becomes 0.7 and exactly 1 becomes 0.01. Values below 1 are stored unchanged, so 0.5
		// stays 0.5.
		if(d <= 0){
			return;
		}
		if(d >= 1){
			d = d/100;
		}
		maximumLegendWidthPercent = d;
	}
	
	/**
	 *	Sets the maximum percent of window height that the legend can be.
	 *  If the value is 1 or more, this is a percentage. If the value is
	 *  below 1, it is a decimal percent.
	 *  The default is 70.
	 * @param d			a percentage of the window height.
	 */
	public void setLegendHeightPercent(double d){
		// Same rules as setLegendWidthPercent. For example, 80 becomes 0.8, and 0.25 is kept as
		// is.
		if(d <= 0){
			return;
		}
		if(d >= 1){
			d = d/100;
		}
		maximumLegendHeightPercent = d;
	}

	/**
	 * Sets the title and label fonts of the given <code>Legend</code>.
	 *
	 * @param legend		The legend to manipulate
	 * @param titleFont	The font to set the title to
	 * @param labelFont	The font to set the labels to
	 *
	 */
	public void setFontOnLegend(com.ralnoro.graphics.util.gtk.gl.Legend legend, Font titleFont, Font labelFont){
		// A null legend is ignored, so a legend that has not been created yet can be passed.
		if(legend == null){
			return;
		}
		LegendStyle legendStyle = legend.getStyle();
		TextStyle titleStyle = legendStyle.getTitleStyle();
		TextStyle labelStyle = legendStyle.getLabelStyle();
		titleStyle.setFont(titleFont);
		labelStyle.setFont(labelFont);
		legendStyle.setTitleStyle(titleStyle);
		legendStyle.setLabelStyle(labelStyle);
		// The edited style is passed back through setStyle, so the change goes through the
		// legend's own setter.
		legend.setStyle(legendStyle);
	}

	/**
	 * Sets the font for the Legend title.
	 *
	 * @param legend		The legend to manipulate
	 * @param titleFont	The font to set the title to
	 */
	public void setTitleFontOnLegend(com.ralnoro.graphics.util.gtk.gl.Legend legend, Font titleFont){
		if(legend == null){
			return;
		}
		LegendStyle legendStyle = legend.getStyle();
		TextStyle titleStyle = legendStyle.getTitleStyle();
		titleStyle.setFont(titleFont);
		legendStyle.setTitleStyle(titleStyle);
		legend.setStyle(legendStyle);
	}

	/**
	 * Sets the font for the Legend labels.
	 *
	 * @param legend		The legend to manipulate
	 * @param labelFont	The font to set the labels to
	 */
	public void setLabelFontOnLegend(com.ralnoro.graphics.util.gtk.gl.Legend legend, Font labelFont){
		if(legend == null){
			return;
		}
		LegendStyle legendStyle = legend.getStyle();
		TextStyle labelStyle = legendStyle.getLabelStyle();
		labelStyle.setFont(labelFont);
		legendStyle.setLabelStyle(labelStyle);
		legend.setStyle(legendStyle);
	}

	/**
	 * This panel draws the SAS icon while the map is not yet built or displayed.
	 *
	 */
	protected class NoUpdatePanel extends JPanel
	{
		protected SASIcon sasIcon = null;
		/**
		 * getGraphics returns null while the panel is not displayable, and nothing is drawn in
		 * that case.
		 */
		public void drawBackground()
		{
			Graphics g = getGraphics();
			Rectangle r = getBounds();
			if((r != null) && (g != null))
			{
				g.setColor(MapChart.this.getBackgroundColor());
				g.fillRect(0, 0, r.width, r.height);
			}
		}
		public void paint(Graphics g)
		{

			MapChart.this.showLogo = true;

			if (showLogo != false)
			{
				// The icon is shown while there is no map area or while the build or display hold
				// flag is set. Otherwise normal painting takes over.
				if((MapChart.this.mapArea == null) || (MapChart.this.holdDisplayFlag) || MapChart.this.holdBuildFlag){
					// The icon is created on the first paint that needs it and reused afterwards.
					if(sasIcon == null){
						sasIcon = new SASIcon(this);
					}
					// The fixed offsets place the icon's origin to the left of and above the panel
					// center.
					sasIcon.DrawIcon(this, g, getBounds().width/2-46, getBounds().height/2-16);
				} else{
					super.paint(g);
				}
			}
		}
	}

}
