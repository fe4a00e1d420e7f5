package com.ralnoro.graphics.applets.contour;

import com.ralnoro.graphics.util.ods.data.ISASChartData;
import com.ralnoro.graphics.util.ods.graph.ColorSpec;
import com.ralnoro.graphics.util.ods.graph.Fill;
import com.ralnoro.graphics.util.ods.graph.ISASContourChart;
import com.ralnoro.graphics.util.ods.graph.ISASFill;
import com.ralnoro.graphics.util.ods.graph.ISASLegend;
import com.ralnoro.graphics.util.ods.graph.ISASLine;
import com.ralnoro.graphics.util.ods.graph.ISASText;
import com.ralnoro.graphics.util.ods.graph.Line;
import com.ralnoro.graphics.util.ods.graph.Text;
import com.ralnoro.graphics.util.ods.visual.Contours;

import java.awt.Color;

/**
 * This class implements the interface SASContourChart into an ODS Contour
 *  -- a Java2D Contour chart.
 *
 **/

public class ODSContourChart implements ISASContourChart {
	/**
	 * Most calls return false, null or zero while no Contours is attached.
	 */
	protected Contours ctr;
	protected Text     labels;
	protected Fill     fill;
	protected Line     outline;
	/**
	 * Null means the chart has no legend.
	 */
	protected ODSLegend odsLegend = null;

	/**
	 * Construct a ODSContourChart Object.
	 *
	 * @param ctrIn the Contours associated with this ContourChart.
	 **/
	public ODSContourChart(Contours ctrIn) { 
		
		// Save what we define
		ctr = ctrIn;
		labels = new Text();
		fill = new Fill();

		outline= new Line();
		// The outline starts hidden until a visible Line is supplied.
		if (outline != null) outline.SetVisible(false);
	}
	// End constructor
	
	/**
	 * Get a state value indicating whether to light this Contour chart.
	 *
	 * @return <code>true</code> if the Contour chart is lighted.
	 **/
	public boolean GetLighted() {
		
		// Make sure that we are started
		if (ctr == null) return false;

		// Get the value
		return ctr.IsLighted();		
	}
	// End GetLighted
	
	/**
	 * Set a state value indicating whether to light this Contour chart.
	 *
	 * @param lighted The lighted state of the Contour.
	 *
	 * @return <code>true</code> if the new lighting state is acceptable
	 *   to the object, and <code>false</code> if not possible.
	 **/

	public boolean SetLighted(boolean lighted) {
		
		// Make sure that we are started
		if (ctr == null) return false;

		// Set the value
		ctr.SetLighted(lighted);

		// Always true once a Contours is attached; the Contours gives no verdict on the value.
		return true;
	}
	// End SetLighted
	
	/**
	 * Update data in this Contour object as needed to be aligned with 
	 *   the visual ODS objects.
	 *
	 **/

	public void SyncODSObjects(ISASText defTxt) {

		// Make sure that we have something to update
		if (ctr == null) return;
				
		// Get the latest from the ODS Contour
		if (outline != null) {
			// Outline visibility is always pushed, its color only when one is set.
			ctr.SetOutlinesOn(outline.GetVisible());
			if (outline.GetJavaColor() != null) ctr.SetOutlineColor(outline.GetJavaColor());
		}
				
		// Cleanup
		ctr.Build(null);
		
		return;
	}
	// End SyncODSObjects
	
	/**
	 * Get object that defines characteristics of data from
     *  which a chart is created.  Charts are created from chart data sets.  
     * Only a subset of chart data object types are designated as chart data.
     * This limitation is necessary in order to ensure a one-to-one relationship 
     * between the chart and its underlying data component.
	 *
	 * @return ISASChartData object representing the data from which the chart is created.
	 **/
	public ISASChartData GetChartData() {
		
		// Get the current Contour data set
		return (ISASChartData) ctr.GetDataSourceObject();
	}
	// End GetChartData
	
	/**
	 * Set object that defines data for a Contour plot. A <code>null</code> value
	 *   means to use the previously defined data source.
	 *
	 * @param obj <code>ISASChartData</code> object representing the data
	 *   from which the Contour is to be created.
	 **/

	public void SetChartData(ISASChartData obj) {

		// Make sure that we have something to update
		if (ctr != null) ctr.SetDataSourceObject(obj);
	}
	// End SetChartData
	
	/**
	 * Get the summary statistic that is polled from a sample population to 
   *   obtain information about the distribution or trend of the population as a
   *   whole.
	 *
	 * @return <code>String</code> representing the summary statistic to use.
	 **/
	public String GetLabelStatistic() { return null; }
	
	/**
	 * Set the summary statistic that is polled from a sample population to 
   *   obtain information about the distribution or trend of the population as a
   *   whole.
	 *
	 * @param stat <code>String</code> representing the summary statistic to use.
	 *
	 * @return <code>true</code> if new statistic value is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean SetLabelStatistic(String stat) { return false; }
	
	/**
	 * Get a state value indicating whether labels should be visible in this chart.
	 *
	 * @return <code>true</code> if labels should be visible, and
	 *   <code>false</code> if not.
	 **/
	public boolean GetLabelsVisible() { return false; }
	// End GetLabelsVisible
	
	/**
	 * Set a state value indicating whether labels should be visible in this chart.
	 *
	 * @param isVisible Turn on or off the visiblity of labels
	 *
	 * @return <code>true</code> if the new visibilty of labels is acceptable
	 *   to the ODS dataset, and <code>false</code> if otherwise.
	 **/
	public boolean SetLabelsVisible(boolean isVisible) { return false; }
	// End SetLabelsVisible
	
	/**
	 * Get the legend associated with this chart.
	 *
	 * @return object representing the chart legend, or <code>null</code> if the chart
	 *   has no legend.
	 **/
	public ISASLegend GetLegend() { return odsLegend; }
	
	/**
	 * Set the legend associated with this chart.
	 *
	 * @param legendIn Legend that represents this chart.
	 *
	 * @return <code>true</code> if the legend is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean SetLegend(ISASLegend legendIn) {
		// A null argument fails the instanceof test, so it returns false and keeps the current
		// legend.
		if (legendIn instanceof ODSLegend) {
			odsLegend = (ODSLegend) legendIn;
			return true;
		}
		return false;
	}
	// End SetLegend
	
	/**
	 * Get a state value indicating whether to match the outline color to 
 	   the fill color.
	 *
	 * @return <code>true</code> if the outline color matches the fill color, and
	 *   <code>false</code> if otherwise.
	 **/
	public boolean GetMatchColor() { return false; }
	// End GetMatchColor
	
	/**
	 * Set a state value indicating whether to match the outline color to 
 	   the fill color.
	 *
	 * @param match Whether to match the outline color to the fill color.
	 *
	 * @return <code>true</code> if new value is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean SetMatchColor(boolean match) { return false; }
	// End SetMatchColor
	
	/**
	 * Get line associated with the contour chart performing the plotting.
	 *
	 * @return <code>ISASLine</code> object representing the outline.
	 **/

	public ISASLine GetOutline() { return outline; }
	// End GetOutline
	
	/**
	 * Set line to be associated with the contour chart performing the plotting.
	 *
	 * @param lineIn Line that describes characteristics of the ISASLine.
	 *
	 * @return <code>true</code> if new outline line is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/

	public boolean SetOutline(ISASLine lineIn) {
		// Only a concrete Line is accepted; otherwise the current outline stays.
		if (lineIn != null) {
			if (lineIn instanceof Line) {
				outline = (Line) lineIn;
				return true;
			}
		}
		return false;
	}
	// End SetOutline
	
	/**
	 * Get the mode that is used to render the contour chart (filled polygons, 
   *   grid, or points).
	 *
	 * @return <code>String</code> with the render mode.
	 * 
	 **/
   public String GetRenderMode() {return null;}
   // End GetRenderMode
   
	/**
	 * Set the mode that is used to render the contour chart (filled polygons, 
   *   grid, or points).
	 *
	 * @param mode <code>String</code> with the new render mode.
	 *
	 * @return <code>true</code> if new render mode is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 *
	 **/
	public boolean SetRenderMode(String mode) { return false; }
	// End SetRenderMode
	
	/**
	 * Get factor used to apply style to contours.  Options
   *    include applying style by outline/contourLine (default),
   *    by the specified discrete attribute, or using the discrete
   *    attribute of the contourLevel.
	 *
	 * @return <code>String</code> representing the plotting factor used for attributes.
	 * 
	 **/
   public String GetStyleBy() {return null;}
   // End GetStyleBy
   
	/**
	 * Set factor used to apply style to contours.  Options
   *    include applying style by outline/contourLine (default),
   *    by the specified discrete attribute, or using the discrete
   *    attribute of the contourLevel.
	 *
	 * @param style <code>String</code> representing the plotting factor to use for attributes.
	 *
	 * @return <code>true</code> if new value is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 *
	 **/
	public boolean SetStyleBy(String style) { return false; }
	// End SetStyleBy
	
	/**
	 * Indicate whether a ranged area plot should draw to a baseline 
   *   or draw a line for the axis value with the lower bound.
	 *
	 * @param show <code>boolean</code> value indicating state of baseline:
   *   <code>true</code> = draw to baseline (default)
   *   <code>false</code> = draw a line at axis value with lower bound.
	 *
	 * @return <code>true</code> if new value is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 *
	 **/
   public boolean ShowBaseline(boolean show) {return false;}
   // End ShowBaseline

				
	/**
	 * Get Contour shape to apply to the interpolation of data for 
   *   the entire set, by a series, by a group, or for pieces.
	 *
	 * @return <code>String</code> with a short name.
	 * 
	 **/
   public String GetContourStyle() {
	   
	   // Make sure that we have the Contour
	   if (ctr == null) return null;
	   
	   // Get the value
	   return ctr.GetStyle(ctr.GetStyle());
   }
   // End GetContourStyle
   
	/**
	 * Set Contour shape to apply to the interpolation of data for 
   *   the entire set, by a series, by a group, or for pieces.
	 *
	 * @param newStyle <code>String</code> with the contour style to set.
	 *
	 * @return <code>true</code> if new style is acceptable
	 *   to the ODS, and <code>false</code> if otherwise.
	 *
	 **/
	public boolean SetContourStyle(String newStyle) {
		// The Contours decides whether the style is acceptable; a rebuild follows only then.
		boolean status = false;
		
		// Make sure that we have the Contour
		if (ctr == null) return false;
		
		// Set it
		if (status = ctr.SetStyle(newStyle)) {
			
			// Rebuild
			ctr.Build(null);
		}
		return status;
	}
	// End SetContourStyle
	
   /**
	 * Get the number of labels desired in the chart, using data along a
   *   horizontal edge (+-10%) of the surface of a contour plot.
	 *
	 * @return <code>int</code> desired frequency label count.
	 * 
	 **/
	public int GetFrequencyOfLabels() { return 0; }
	// End GetFrequencyOfLabels
	
   /**
	 * Set the number of labels desired in the chart, using data along a
   *   horizontal edge (+-10%) of the surface of a contour plot.
	 *
	 * @param freq <code>int</code> desired frequency label count.
	 *
	 * @return <code>true</code> if new count is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 * 
	 **/
	public boolean SetFrequencyOfLabels(int freq) { return false; }
	// End SetFrequencyOfLabels
	
	/**
	 * Get object that defines characteristics of contour labels.
	 *
	 * @return ISASText object representing the label.
	 **/

	public ISASText GetLabels() { return labels; }
	// End GetLabels
	
	/**
	 * Set object that defines characteristics of contour labels.
	 *
	 * @param newLabels ISASText object representing the label text.
	 *
	 * @return <code>true</code> if new contour label is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/

	public boolean SetLabels(ISASText newLabels) {
		// Only a concrete Text is accepted; otherwise the current labels stay.
		if (newLabels != null) {
			if (newLabels instanceof Text) {
				labels = (Text) newLabels;
				return true;
			}
		}
		return false;
	 }
	// End SetLabels
	
	/**
	 * Get number of contour levels to include in the plot.
	 *
	 * @return <code>int</code> number constant representing the count.
	 * 
	 **/
	public int GetNumberOfLevels() {
		
		// Make sure that we have the Contour
		if (ctr == null) return 0;
		
		// Get the level count
		return ctr.GetNumberLevels();
	}
	// End GetNumberOfLevels
	
	/**
	 * Set number of contour levels to include in the plot.  This routine
   *   will automatically update the number of contour levels by adding or
   *   removed levels as needed, and will automatically create new levels,
   *   equally spaced, using the current minimum and maximum values
   *   for the set of values.   The plot will immediately show the change.
	 *
	 * @param n <code>int</code> that contains the number of contour levels.
	 *
	 * @return <code>true</code> if a count value is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean SetNumberOfLevels(int n) {  return SetNumberOfLevels(n, false); }
	
	/**
	 * Set number of contour levels to include in the plot.  This routine
   *   will automatically update the number of contour levels by adding or
   *   removed levels as needed, and will automatically create new levels,
   *   equally spaced, using the current minimum and maximum values
   *   for the set of values.   The plot will immediately show the change.
	 *
	 * @param n <code>int</code> that contains the number of contour levels.
	 * @param autoCalc passed on when generating the levels.
	 *
	 * @return <code>true</code> if a count value is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	
	public boolean SetNumberOfLevels(int n, boolean autoCalc) {
		double curLow = Double.NaN;
		double curHigh= Double.NaN;
		double[] levels = null;
		
		// Make sure that we have a contour
		if (ctr == null) return false;
		// Negative counts are refused before any change.
		if (n < 0) return false;
		
		// See what we want to do
		switch(n) {
		// Zero clears every level; RemoveAllContourValues rebuilds, and the Build below runs
		// again.
		case 0:
			RemoveAllContourValues();
			break;
		// One or two levels get NaN bounds, leaving the range to GenerateLevels.
		case 1:
		case 2:
			ctr.GenerateLevels(n, Double.NaN, Double.NaN, autoCalc);
			break;
		// Three or more keep the span between the first and last current level. Example: levels
		// {0, 10, 20, 30} with n = 6 call GenerateLevels(6, 0, 30, autoCalc).
		default:
			
			// See if we have levels already
			levels = ctr.GetLevels();
			// With no current levels the bounds stay NaN, as in the one- or two-level case.
			if (levels != null) {
				if (levels.length > 0) {
					curLow = levels[0];
					curHigh= levels[levels.length-1];
				}
			}
			
			// This will apply either an old range and new step, or a new range and step
			ctr.GenerateLevels(n, curLow, curHigh, autoCalc);
		}

		// Cleanup
		ctr.Build(null);
		
		// True for any non-negative count once a Contours is attached, whatever GenerateLevels
		// produced.
		return true;
	}
	// End SetNumberOfLevels
	
	/**
	 * Insert contour value after the current last contour value.
	 *
	 * @return <code>true</code> if the value is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean AppendContourValue(double newValue) {
		// AddContourLevel returns the new level's index; a negative value means the level was
		// refused.
		int newidx = -1;
		
		// Make sure that we have the Contour
		if (ctr == null) return false;
		
		// Add it
		newidx = ctr.AddContourLevel(newValue);
		
		// And rebuild
		if (newidx >= 0) ctr.Build(null);
		
		// A refused level causes no rebuild and returns false.
		return (newidx >= 0);
	}
	// End AppendContourValue
	
	/**
	 * Get value specified by the user for the indexed contour.
	 *
	 * @return double representing the value, or <code>NaN</code> if there
	 *   is no contour.
	 **/

	public double GetContourValue(int index) {
		
		// Make sure that we have the Contour
		if (ctr == null) return Double.NaN;
		
		// Get it
		return ctr.GetContourLevel(index);
	}
	// End GetContourValue
	
	/**
	 * Insert contour value at specified position in the chart.
	 *
	 * @return <code>true</code> if the value is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean InsertContourValue(int index, double value) {
		// As in AppendContourValue, a negative index from AddContourLevel means refusal, with no
		// rebuild.
		int newidx = -1;
		
		// Make sure that we have the Contour
		if (ctr == null) return false;
		
		// Add it
		newidx = ctr.AddContourLevel(value);
		
		// And rebuild
		if (newidx >= 0) ctr.Build(null);
		
		return (newidx >= 0);
	}
	// End InsertContourValue
	
	/**
	 * Remove all contour values associated with this object.
	 *
	 * @return <code>true</code> if the values are acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean RemoveAllContourValues() {
		
		// Make sure that we have the Contour
		if (ctr == null) return false;
		
		// Remove zero levels
		ctr.SetNumberLevels(0);
		
		// Rebuild so the cleared levels disappear from the plot.
		ctr.Build(null);
		return true;
	}
	// End RemoveAllContourValues
	
	/**
	 * Remove a contour level by number.
	 *
	 * @param index Position of the contour value to remove.
	 *
	 * @return <code>true</code> if the value is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean RemoveContourValue(int index) {
		// The Contours decides whether the index can be deleted; a rebuild follows only then.
		boolean status = false;

		// Make sure that we have the Contour
		if (ctr == null) return false;
		
		// Delete it
		if (status = ctr.DeleteContourLevel(index)) {
			
			// And rebuild
			ctr.Build(null);
		}
		
		return status;
	}
	// End RemoveContourValue
	
	/**
	 * Set contour value specified by the user for the indexed contour.
	 *
	 * @param index Contour number to set.
	 * @param value Contour value to specify for the specified contour
	 *
	 * @return <code>true</code> if the value is acceptable
	 *   to the object, and <code>false</code> if otherwise.
	 **/
	public boolean SetContourValue(int index, double value) { return false; }

	/**
     * Get color spec string representing color at the bottom of this surface.
     *
	 * @return <code>String</code> representing the area bottom color, or
   *   <code>null</code> if this is not a surface chart.
     *
     */
    public String GetBottomColor() {return null;}
    
	/**
     * Get color object representing color at the bottom of this surface.
     *
	 * @return Area bottom color as a <code>java.awt.Color</code>, or
   *   <code>null</code> if this is not a surface chart.
     *
     */
    public Color GetJavaBottomColor() {return null;}
    
    /**
     * Set color spec string representing color at the bottom of this surface.
     *
	 * @param newBottomColor <code>String</code> representing the area bottom color.
   *   Use <code>null</code> to remove the color specification.
     *
	 * @return <code>true</code> if the values are acceptable
	 *   to the object, and <code>false</code> if otherwise.
     *
     */
    public boolean SetBottomColor(Object newBottomColor) {return false;}
    
	/**
     * Get fill object representing characteristics of the surface of a chart.
     *
	 * @return <code>ISASFill</code> representing area surface characteristics
     *
     */
    public ISASFill GetFill() { return fill; }
	// End GetFill
    
	/**
     * Set fill object representing characteristics of the surface of a chart.
     *
	 * @param newFill Fill object representing area characteristics
     *
	 * @return <code>true</code> if new fill object is acceptable
	 *   to the object, and <code>false</code> if otherwise.
     *
     */
    public boolean SetFill(ISASFill newFill) {
		// Only a concrete Fill is accepted; null or another ISASFill keeps the current fill.
		if (newFill != null) {
			if (newFill instanceof Fill) {
				fill = (Fill) newFill;
				return true;
			}
		}
		return false;
	 }
	// End SetFill
    
	/**
     * Get a state value indicating whether the area chart surface should be dropped 
     * to the axis at each category value.
     *
	 * @return <code>true</code> if the area chart should
     *  be filled to it.  
     *
     */
    public boolean GetFillUnderSurface() {
    	
		// Make sure that we have the Contour
		if (ctr == null) return false;
		
		// Get the side drawing
		return ctr.GetDrawSides();
    }
	// End GetFillUnderSurface
    
	/**
     * Set a state value indicating whether the area chart surface should be dropped 
     * to the axis at each category value.
     *
	 * @param fillUnder boolean representing whether to fill to baseline
  	 * @return <code>true</code> if the handle to the ODS Object is not null.
     *
     */
    public boolean SetFillUnderSurface(boolean fillUnder) {
    	
		// Make sure that we have the Contour
		if (ctr == null) return false;
		
		// Set the side drawing
		ctr.SetDrawSides(fillUnder);
		// Always true once a Contours is attached.
		return true;
    }
	// End SetFillUnderSurface
    
    /**
     * Get place at which to draw a grid on this surface.
     *
	 * @return <code>String</code> representing the area grid setting, or null
   *   if this is not a surface chart.
     *
     */
    public String GetGridStyle() {return "None";}
    
    /**
     * Set place at which to draw a grid on this surface.
     *
	 * @param style <code>String</code> representing the area grid setting, or null
   *   if this is not a surface chart.
     *
     */
    public boolean SetGridStyle(String style) {return false;}
    
	/**
     * Get place at which to draw at which surface contours should be drawn.
     *
	 * @return <code>String</code> representing the area surface contours, or
   *   null if this is not a surface chart.
     *
     */
    public String GetSurfaceContourStyle() {return "None";}
    
    /**
     * Set place at which to draw at which surface contours should be drawn.
     *
	 * @param style <code>String</code> representing the area grid setting, or null
   *   if this is not a surface chart.
   *
	 * @return <code>true</code> if the values are acceptable
   *   to the object, and <code>false</code> if otherwise.
     *
     */
    public boolean SetSurfaceContourStyle(String style) {return false;}
    
   /**
     * Get author defined surface style if an author surface style was applied.
     *
	 * @return <code>String</code> representing the area surface style, or
   *   null if this is not a surface chart.
     *
     */
    public String GetSurfaceStyle() {
    	String rm = null;
    	String s = null;
    	
		// Make sure that we have the Contour
		if (ctr == null) return null;
        	
		// Get the render mode
		rm = ctr.GetRenderMode();
		
		// A Wireframe render mode, in any letter case, maps to MonochromeWireframe; any other
		// mode, including null, maps to GradientSmooth.
		if (rm != null && rm.equalsIgnoreCase("Wireframe")) s = "MonochromeWireframe";
		else                                                s = "GradientSmooth";
		
		// Return as an ODS value
		return s;
    }
    
    /**
     * Set author defined surface style if an author surface style was applied.
     *
	 * @param style String representing the new style.
  	 * @return <code>true</code> if the handle to the ODS Object is not null.
     *
     */
    public boolean SetSurfaceStyle(String style) {
		
		// Make sure that we have the Contour
		if (ctr == null) return false;
		
		// Only MonochromeWireframe changes the render mode. Null or any other style leaves it as
		// it is, yet still returns true.
		if (style != null) {
			if (style.equalsIgnoreCase("MonochromeWireframe")) ctr.SetRenderMode("Wireframe");
		}
		
		return true;
    }

	/**
     * Get color spec string representing color for the top of this surface.
     *
	 * @return <code>String</code> representing the area top color, or
   *   <code>null</code> if this is not a surface chart.
     *
     */
    public String GetTopColor() {

        // Get the color
        Color c = GetJavaTopColor();
        
        // Null when no Contours is attached or it has no surface color.
        if (c == null) return null;
        
        return ColorSpec.GetColorStrg(c, true);
    }
    
	/**
     * Get color object representing color at the top of this surface.
     *
	 * @return Area top color as a <code>java.awt.Color</code>, or
   *   <code>null</code> if this is not a surface chart.
     *
     */
    public Color GetJavaTopColor() {
        Color c = null;
        
        // Make sure that we have something to work with
        if (ctr == null) return null;
        
        c = ctr.GetSurfaceColor();
        return c;
    }
    
    /**
     * Set color spec string representing color at the top of this surface.
     *
	 * @param newTopColor <code>String</code> representing the spec of a
   *   CSS3 color, or <code>null</code> to remove the color specification.
   *
	 * @return <code>true</code> if the values are acceptable
   *   to the object, and <code>false</code> if otherwise.
     *
     */
    public boolean SetTopColor(Object newTopColor) {
        // The current color is read before any change, so it can be passed along when a color
        // string is parsed.
        Color curTopColor = null;
        
        // Make sure that we have something to work with
        if (ctr == null) return false;
        
        // Get the old color
        curTopColor = ctr.GetSurfaceColor();
        
        // See what they want to set
        if (newTopColor == null) ctr.SetSurfaceColor(null);
        else {
        	
            // Set the value
        	if (newTopColor instanceof Color) ctr.SetSurfaceColor((Color) newTopColor);
        	else {
	            // A Color is applied directly and a String is parsed; null clears the color. Any
	            // other type returns false and leaves the color unchanged.
	            if (newTopColor instanceof String) ctr.SetSurfaceColor(ColorSpec.GetColorFromStrg((String)newTopColor, curTopColor));
	            else               return false;
	            // End else not a string
        	}
            // End non-null sent
        }
        return true;
    }
}
