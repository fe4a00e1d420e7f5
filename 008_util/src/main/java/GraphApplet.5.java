import com.ralnoro.graphics.util.ods.ColorSpec;
import com.ralnoro.graphics.util.ods.DataAppearancePool;
import com.ralnoro.graphics.util.ods.ISASDataAppearancePool;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.ISASWall;
import com.ralnoro.graphics.util.ods.Line;
import com.ralnoro.graphics.util.ods.ODSApplet;
import com.ralnoro.graphics.util.ods.ReferenceLine;
import com.ralnoro.graphics.util.ods.collections.MySubString;
import com.ralnoro.graphics.util.ods.visualize.IndependentVariable;
import com.ralnoro.graphics.util.ods.visualize.Scatter;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Applet that creates chart objects from its parameters, builds the current one when the display
 * hold is cleared, and drives cursor and status text from mouse position.
 */
public final class GraphApplet extends ODSApplet
				implements MouseListener,  MouseMotionListener,  ItemListener,  ActionListener,  KeyListener {

	/**
	 * Index 0 is always the chart that gets built; in overlay mode it is the OverlayChart and the
	 * later entries are its plots.
	 */
	protected java.util.Vector chartObjects = new java.util.Vector();	// Vector of chart objects being built (overlay uses > 1)

	protected String colorsParam = null;		// colors passed to each new chart
	protected String colorScheme = null;		// Name of color scheme to be used
	protected String styleByString = null;		// Style by variable name
	protected Color[] userScheme = null;		// user-supplied color scheme
	protected Color sideColor = null; 			// color of pie side

	protected boolean noCookies = true;			// if set, state is not restored from cookies
	protected boolean legendOnParam = true;		// legend will be shown if nothing specified
	protected boolean legendScrollParam = false;		// legend won't be scrollable if nothing specified
	protected String gridOnParam = null;		// flag indicating if grid is to be shown ("TRUE", "FALSE", null)
	protected String backdropOnParam = null;	// flag indicating if backdrop is to be shown ("TRUE", "FALSE", null)
	protected String tipsParam = null;			// tip style; "Stationary" is used if not set

	protected boolean ignoreGroup = false;
	protected boolean ignoreSubgroup = false;
	protected ResourceBundle appRB = null;		// Resource bundle for applet text
	protected int oldMsgId = -1;

	/**
	 * 0 together with height 0 marks the first display, when the size is read from the HTML
	 * parameters.
	 */
	protected int	width = 0;					// applet's width in pixels set to 0 so that we use the value from the HTML tag on first display
	protected int	height = 0;					// applet's height in pixels

	protected Cursor normalCursor = Cursor.getDefaultCursor(); // cursor object used when over the chart backdrop
	protected Cursor drillableCursor = Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ); // cursor object used when over a drillable location on the chart
	protected Cursor waitCursor = Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ); // cursor object used when we're busy creating a chart

	// Fields for drilldown
	protected Integer simpleThreshold = null;		// Threshold passed to each new chart
	protected java.util.Vector ddlevelStrings = null;        // Vector of strings specifying what to drilldown on for each level
	protected int currentChartObject = 0;					// Index into chartObjects which is the chart object we're currently drawing
	protected URLParam sasimgurl = null;                // hotspot URL; deactivated when a chart is created
	/**
	 * -1 means no drilldown level is showing yet.
	 */
	protected int curDrilldownIndex = -1; // what level of drilldown is currently displaying (zero-based); maximum value may be determined from ddlevelStrings.size()-1
	protected boolean userSpecifiedDDLevels = false; // true if user explicitly specified drilldown levels
	protected Double specularIntensity = null;



	/**
	 * Returns null when there is no current chart; otherwise the data flag is passed through. The
	 * getters below follow the same rule.
	 */
	protected Object GetG_DEPV( boolean data ) {

		Chart chartObj = this.GetCurrentChartObject();
		if(chartObj == null){
			return null;
		}
		else {
			return chartObj.GetDependentVariableValue( data );
		}
	}

	protected Object GetG_DEPTHV( boolean data ) {

		Chart chartObj = this.GetCurrentChartObject();
		if(chartObj == null){
			return null;
		}
		else {
			return chartObj.GetDepthVariableValue( data );
		}
	}

	protected Object GetG_GROUPV( boolean data ) {

		Chart chartObj = this.GetCurrentChartObject();
		if(chartObj == null){
			return null;
		}
		else {
			return chartObj.GetGroupVariableValue( data );
		}
	}

	protected Object GetG_SUBGRV( boolean data ) {

		Chart chartObj = this.GetCurrentChartObject();
		if(chartObj == null){
			return null;
		}
		else {
			return chartObj.GetSubgroupVariableValue( data );
		}
	}
	protected String GetG_GROUP() {

		Chart chartObj = this.GetCurrentChartObject();
		if(chartObj == null){
			return null;
		}
		else {
			return chartObj.GetGroupVariable( false );
		}
	}



	/** Set the HOLD_DISPLAY flag.
        When the flag is cleared, the current chart is set up and built.
        @param yes Set display hold on or off.
        @return always true.
    */
    public boolean SetHoldDisplay( boolean yes ) {
        if (timerOn) {
            String elapsedTimeString = Double.toString ((double)GetTimeSinceLastMark() / 1000.0);
            System.out.println("SetHoldDisplay: " + elapsedTimeString + " seconds since last mark");
        	}

        Chart chartObj,firstchartObj;
        // The superclass call updates holdDisplay, so it must come before the test below.
        super.SetHoldDisplay(yes);

        if (!holdDisplay) {
	        // do the following only if we're transitioning from setting up parameters to doing actual output (ie, when holdDisplay is set from true to false).

            if (!asApplication) { // this is for the applet - don't do it for the application
                // Both being 0 means first display, so the size comes from the Width and Height
                // parameters. A missing or non-integer value throws NumberFormatException.
                if ((width == 0) && (height == 0))  {
                    width = (new Integer (this.getParameter( (String) "Width" ))).intValue();
                    height = (new Integer (this.getParameter( (String) "Height" ))).intValue();
                    this.setSize(width,height);
                }
            }

            if (ourData != null) { // only do this if we have data!
	            if (categoryAxis != null)
	                ourData.SetReverseDataOrder(categoryAxis.GetReverseAxis());
            	}

            // For a scatter plot, set reverse axis on the first chart object for each axis that requests it
            firstchartObj = (Chart)chartObjects.elementAt(0);
            // Axis numbers passed to SetReverseAxis: 1 category, 2 series, 3 response, 4 second
            // response.
            if (firstchartObj instanceof ScatterChart){
                if (categoryAxis != null )
                    if (categoryAxis.GetReverseAxis())
                        ((ScatterChart)firstchartObj).SetReverseAxis(true,1);
                if (seriesAxis != null)
                    if (seriesAxis.GetReverseAxis())
                        ((ScatterChart)firstchartObj).SetReverseAxis(true,2);
                if (responseAxis != null)
                    if (responseAxis.GetReverseAxis())
                        ((ScatterChart)firstchartObj).SetReverseAxis(true,3);
                if (responseAxis2 != null)
                    if (responseAxis2.GetReverseAxis())
                        ((ScatterChart)firstchartObj).SetReverseAxis(true,4);
            	}

            chartObj = (Chart)chartObjects.elementAt(currentChartObject);

            if (null != chartObj) {

                chartObj.SetPoolAttributes(appearancePool);

                // Unlike the guard above, this dereferences ourData unconditionally, so data must
                // be present by now.
                chartObj.SetReverseAxis(ourData.GetReverseDataOrder());
                chartObj.PreDisplaySetup(GetDefaultText());

                if (chartObjects.elementAt(0) instanceof OverlayChart) {
                    Color[]		lineColors= new Color[chartObjects.size()];
                    Color[]		markerColors= new Color[chartObjects.size()];
                    String[]	markerTypes = new String[chartObjects.size()];
                    ISASFill[]	areas= new ISASFill[chartObjects.size()];
                    java.util.Vector[]		joins = new java.util.Vector[chartObjects.size()];

                    // the visibleAreas vector holds the filled-joins setting of each plot
	                java.util.Vector visibleAreas = new java.util.Vector();

                    // Gather the per-plot attributes and hand them to the overlay chart object
                    for (int i=0; i<chartObjects.size(); i++){
                        // Every element, index 0 included, is cast to ScatterChart, so every
                        // overlay entry must be one. The arrays are indexed the same way as
                        // chartObjects.
                        ScatterChart currentscatterChart = (ScatterChart)chartObjects.elementAt(i);
                        Color color = currentscatterChart.line.GetColor();
                        String markerType;
                        if (currentscatterChart.marker.GetVisible()) {
                            markerType = currentscatterChart.marker.GetShape();
                        } else {
                            markerType = "None";
                        }
                        areas[i] = currentscatterChart.GetArea();
                        visibleAreas.addElement(((Scatter)currentscatterChart.GetInternalChart()).getFilledJoins());
                        markerTypes[i] = markerType;
                        lineColors[i] = color;
                        markerColors[i] = currentscatterChart.marker.GetJavaColor();

	                    java.util.Vector<Integer> joinstring = currentscatterChart.getJoins();
	                    // A plot with no explicit joins gets a one-element vector holding its join
	                    // type, so every joins[i] is non-empty.
	                    if ((joinstring==null) || (joinstring.size()==0)){
	                        // if no joins vector set, make one from join type
		                    joinstring = new java.util.Vector<Integer>();
		                    joinstring.addElement(new Integer(((Scatter)currentscatterChart.GetInternalChart()).getJoinType()));
		                    }
	                    joins[i] = joinstring;
	                    }   // end of looping over chartObjects

                    ((OverlayChart) chartObjects.elementAt(0)).setFillAreas(areas);
                    ((OverlayChart) chartObjects.elementAt(0)).setDataLineColors(lineColors);
                    ((OverlayChart) chartObjects.elementAt(0)).setMarkerColors(markerColors);
                    ((OverlayChart) chartObjects.elementAt(0)).setDataMarkerTypes(markerTypes);
                    ((OverlayChart) chartObjects.elementAt(0)).setAllJoins(joins);
                    ((OverlayChart) chartObjects.elementAt(0)).setVisibleAreas(visibleAreas);
                    int lastindex = chartObjects.size()-1;

                    // Part 1: unless the first chart is styled by subgroup, it uses no subgroup variable.
                    if ((((ScatterChart)chartObjects.elementAt(0)).GetStyleBy() == null) ||
                            !(((ScatterChart)chartObjects.elementAt(0)).GetStyleBy().equalsIgnoreCase("Subgroup"))) {
                        // turn off subgroups for this chart
                        ((ScatterChart)chartObjects.elementAt(0)).SetSubgroupVariable("",false);
                    }

                    // part 2: if last chart has subgroup style by on it, copy the subgrp variable from it to the overlay object
                    if (((ScatterChart)chartObjects.elementAt(lastindex)).GetStyleBy() != null)
                        if (((ScatterChart)chartObjects.elementAt(lastindex)).GetStyleBy().equalsIgnoreCase("Subgroup")) {
                            // look up the subgroup variable in the chart data of the overlay (first chart object)
                            Integer subgrpvariableNum = (Integer)(((OverlayChart)chartObjects.elementAt(0)).GetChartData().GetVariableByRole("Subgroup", 2, true));
                            OverlayChart overLay = (OverlayChart)chartObjects.elementAt(0);
                            ScatterChart subgrpChart = (ScatterChart)chartObjects.elementAt(chartObjects.size()-1);
                            IndependentVariable plot2subgroupVariable = null;
                            // If the overlay data has a Subgroup-role variable, the last plot is
                            // first switched to it by name, and its group variable is then read.
                            // Otherwise the last plot's current group variable is used unchanged.
                            if (subgrpvariableNum != null) {
                                subgrpChart.SetSubgroupVariable (subgrpChart.GetVariableName(subgrpvariableNum, true),true);
                                plot2subgroupVariable = ((Scatter)((Chart)chartObjects.elementAt(lastindex)).internalChart).getGroupVariable();
                                overLay.setPlot2SubgroupVariable(plot2subgroupVariable);
                            } else {
                                plot2subgroupVariable = ((Scatter)subgrpChart.internalChart).getGroupVariable();
                                // tell overall chart there's a subgrouping variable and use that one.
                                overLay.setPlot2SubgroupVariable(plot2subgroupVariable);
                            }
                        }

                    ReferenceLine refLine = null;
                    Double refLineValue = null;
                    Line refLineLine = null;
                    // Reference lines are read by index until the first null, so they must be
                    // numbered without gaps. responseAxis must be non-null in overlay mode.
                    for (int i=0; (refLine=(ReferenceLine) responseAxis.GetReferenceLine(i))!=null; i++ ){
                        refLineLine = (Line) refLine.GetLine();
                        refLineValue = (Double) refLine.GetValue();
                        ((OverlayChart) chartObjects.elementAt(0)).addPlot1ReferenceLine(
                            refLineValue,refLineLine
                        );
                    }
                    for (int i=0; (responseAxis2 != null) && ((refLine=(ReferenceLine) responseAxis2.GetReferenceLine(i))!=null); i++ ){
                        refLineValue = (Double) refLine.GetValue();
                        refLineLine = (Line) refLine.GetLine();
                        ((OverlayChart) chartObjects.elementAt(0)).addPlot2ReferenceLine(
                            refLineValue,refLineLine
                        );
                    }

                    // turn on automatic reference lines for each response axis whose grid is visible
                    if (responseAxis.GetGrid().IsVisible())
                        ((OverlayChart) chartObjects.elementAt(0)).setPlot1AutoVRef(true);

                    if (responseAxis2 != null) {
                        if (responseAxis2.GetGrid().IsVisible())
                            ((OverlayChart) chartObjects.elementAt(0)).setPlot2AutoVRef(true);
                    }

                    // missing value handling of the secondary plot
                    if (responseAxis2.GetChartByIndex(0) != null) {
                        Scatter temporaryplot = (Scatter) ((ScatterChart)responseAxis2.GetChartByIndex(0)).GetInternalChart();
                        ((OverlayChart) chartObjects.elementAt(0)).setPlot2SkipMissingValue(temporaryplot.isSkipMissingValue());
                        ((OverlayChart) chartObjects.elementAt(0)).setPlot2MissingRetained(temporaryplot.isMissingRetained());
                    }


              } // done with overlay chart setup

            chartObj.SetBorder(this.GetChartBorderLine());
            chartObj.SetAxisAttributes(responseAxis,GetDefaultText());

            // The second axis is attached only when some chart has been registered on
            // responseAxis2.
            if (chartObjects.elementAt(0) instanceof OverlayChart) {
                // doing this method adds the second axis to the plots.

                if (responseAxis2.GetChartByIndex(0) != null) {
                    ((OverlayChart) chartObjects.elementAt(0)).
                        setSecondaryResponseAxis(responseAxis2);
                    ((OverlayChart) chartObjects.elementAt(0)).
                        SetAxisAttributes(responseAxis2,GetDefaultText());
                }
            }

            chartObj.SetAxisAttributes(categoryAxis,GetDefaultText());
            chartObj.SetAxisAttributes(seriesAxis,GetDefaultText());


            // Applied after the axis attributes. Values other than TRUE or FALSE, in any case,
            // leave the grid as it is.
            if (gridOnParam != null) {
    	        if (gridOnParam.equalsIgnoreCase("TRUE"))
		            chartObj.ShowGrid(0, true);
    	        else if (gridOnParam.equalsIgnoreCase("FALSE"))
		            chartObj.ShowGrid(0, false);
            	}

            // A non-null value other than TRUE or FALSE changes nothing. Only a null value falls
            // back to the Back wall setting.
            if (backdropOnParam!= null) {
    	        if (backdropOnParam.equalsIgnoreCase("TRUE"))
		            chartObj.ShowBackdrop(true);
    	        else if (backdropOnParam.equalsIgnoreCase("FALSE"))
		            chartObj.ShowBackdrop(false);
            } else {
            	// use backdrop visible attributes from proc
            	chartObj.ShowBackdrop( GetWall("Back").GetVisible());
            	}


            chartObj.ShowFloorplane(GetWall("Floor").GetVisible());
            chartObj.ShowSideplane(GetWall("Side").GetVisible());
            chartObj.SetWallAttributes(this.GetWallBackground());

            ISASWall sidewall = null;
            ISASFill sidefill = null;
            sidewall = GetWall("Side");
            if (sidewall != null) {
                sidefill = sidewall.GetBackground();
                if (sidefill != null)
                    chartObj.SetSideWallAttributes(sidefill);
            }
            ISASWall floorwall = null;
            ISASFill floorfill = null;
            floorwall = GetWall("Floor");
            if (floorwall != null) {
                floorfill = floorwall.GetBackground();
                if (floorfill != null)
                    chartObj.SetFloorAttributes(floorfill);
            }

            // copy the needle color into the internal scatter plot
            if (chartObjects.elementAt(0) instanceof ScatterChart)
                ((Scatter)((ScatterChart)chartObjects.elementAt(0)).GetInternalChart()).needleColor =
                    ((ScatterChart)chartObjects.firstElement()).GetNeedle().GetColor();


		    // Applied last before Build, so these flags win over any subgroup or group variable
		    // set above.
		    if (ignoreSubgroup) {
                chartObj.SetSubgroupVariable(null, false);
            }
		    if (ignoreGroup) {
		        chartObj.SetGroupVariable(null, false);
    		}

            // show the wait cursor while the chart is built
            java.awt.Cursor currentcursor = this.getCursor();
            this.setCursor(waitCursor);
            ((Chart) chartObjects.elementAt(0)).Build();
            this.setCursor(currentcursor);

            // 	if absolutely no drilldown levels were specified, default to an implicitly generated restore,default list.
            if (!userSpecifiedDDLevels) {
	            GenerateDefaultDrilldownLevels();
                }
        }

            // Runs whenever the hold is cleared, even when no chart object exists.
            BuildMenu();

            repaint();
        }
        // Always true, whatever the flag value.
        return(true);
    }

	/**
	 * Created once, on first request. An unset scheme name or one that yields null falls back to
	 * "Commerce", and colors fill pool slots 0 to n-1.
	 */
	public ISASDataAppearancePool GetDataAppearancePool() {
		if (appearancePool == null) {
			appearancePool = new DataAppearancePool();
			Color[] schemeColors = null;
			if (colorScheme != null) {
				schemeColors = ColorSpec.GetColorScheme(colorScheme);
			}
			// fall back to the Commerce scheme
			if (schemeColors == null) {
				schemeColors = ColorSpec.GetColorScheme("Commerce");
			}
			for (int i=0; i<schemeColors.length; i++) {
				appearancePool.SetColor(i, new String(ColorSpec.GetColorStrg(schemeColors[i], false)));
			}
		}
		return appearancePool;
	}

    /**
     * Returns null at level 0 or below, when running as an application, or when there is no
     * HOTSPOT_<level> parameter. Without AREA_<level> the hotspot covers the whole applet: 0, 0,
     * width, height.
     */
    protected URLParam GetURLParam (int level) {
        int ii = 0;
        int jj = 0;
        int x, y, w, h;
        String Areaname = null;
        String HotSpotURL = null;
        String parsePart= null;
        x = y = 0;
        w = width;
        h = height;
        if (level <= 0 || asApplication) return null;

        // Get the area characteristics so that we can determine the location of the bar passed in.
        // Args can be in the following format:
        // HOTSPOT_<level> url
        // AREA_<level> x,y,w,h
        HotSpotURL = new String("HOTSPOT_" + level);
        if ( (HotSpotURL = getParameter(HotSpotURL)) == null ) {
            return null;
        }
        Areaname = new String ("AREA_" + level);
        // AREA_<level> must hold exactly four comma-separated integers, as in "10,20,300,200".
        // With fewer than three commas the scan runs past the end and throws
        // StringIndexOutOfBoundsException, and a non-integer part throws NumberFormatException.
        if ( (Areaname = getParameter(Areaname)) != null ) {  // if found Areaname
            while (Areaname.charAt(jj) != ',') jj++;
            parsePart = MySubString.substring(Areaname, ii, jj - 1).trim();
            x = (new Integer(parsePart)).intValue();// strip our x coordinate
            ii = jj+1;
            jj = ii;
            while (Areaname.charAt(jj) != ',') jj++;
            parsePart = MySubString.substring(Areaname, ii, jj - 1).trim();
            y = (new Integer(parsePart)).intValue();
            ii = jj+1;
            jj = ii;
            while (Areaname.charAt(jj) != ',') jj++;
            parsePart = MySubString.substring(Areaname, ii, jj - 1).trim();
            w = (new Integer(parsePart)).intValue();
            ii = jj+1;
            jj = ii;
            parsePart = MySubString.substring(Areaname, ii, Areaname.length() - 1).trim();
            h = (new Integer(parsePart)).intValue();
        }
        return NewHotSpot(x,y,w,h,HotSpotURL);
    }

    /**
     * Cookies are off by default (noCookies starts true), and in that case nothing is restored and
     * false is returned.
     */
    public boolean SetState(String State) {
		// Only restore state from a cookie when cookies are allowed

        if (!noCookies)
            return SetStateUsingCookie(State);
        else
        	return(false);
   		}


// 	Mouse handlers

	public void mouseMoved(MouseEvent e) {
		String Msg =  null;
		int msgId = -1;
		Chart chartObj = this.GetCurrentChartObject();

		// in drilldown mode 3, drilling is only offered while more levels remain
		if ((chartObj!=null) && chartObj.IsDrillableLocation(e.getX(), e.getY()) && this.drilldownEnabled
				&& ((this.drilldownMode != 3)
	                || (curDrilldownIndex + 1) < ((Vector)this.ddlevelStrings).size())) {
			setCursor(this.drillableCursor);
			Msg = GRS(appRB, "StatusText.Drilldown", "Left click to drill down on graph");
			msgId = 1;
		}
		else if ((chartObj!=null) && chartObj.IsScrollableLocation(e.getX(),e.getY(),false)) {
			// in here, the cursor is over a scrollable legend
			String errormsgid = chartObj.GetErrorMessage();
			if (errormsgid != null) {
				String msgStrg = null;
				if (errormsgid.equalsIgnoreCase("StatusText.LegendAcrossIgnored")) {
					msgStrg="The legend across setting was ignored.  The specified number of columns will not fit.";
					msgId = 4;}
				else if (errormsgid.equalsIgnoreCase("StatusText.LegendDownIgnored")) {
					msgStrg="The legend down setting was ignored.  The specified number of rows will not fit.";
					msgId = 5;}
				else if (errormsgid.equalsIgnoreCase("StatusText.LegendTruncated")) {
					msgStrg="Not all legend entries are shown beacuse there is not enough space.";
					msgId = 6;}
				else if (errormsgid.equalsIgnoreCase("StatusText.LegendTypeIgnored")) {
					msgStrg="The legend took more than 80% of the chart area and has been made scrollable.";
					msgId = 7;}
				if (msgStrg != null) {
					Msg = GRS(appRB, errormsgid,msgStrg);
				} else {
					// when reached, this is an unrecognized message
					Msg = GRS(appRB, "StatusText.Default", "Right click to access popup menu");
					msgId = 2;
				}
			} else {
				// canonical message
				Msg = GRS(appRB, "StatusText.Default", "Right click to access popup menu");
				msgId = 2;
			}
		}
		else {
			// this is the default message area, which indicates that the popup menu is valid.
			setCursor(this.normalCursor);
			Msg = GRS(appRB, "StatusText.Default", "Right click to access popup menu");
			msgId = 3;
		}

		if (chartObj != null) {
			chartObj.SetTipLocation(e.getX(), e.getY());
		}

		// showStatus runs only when the message kind changes, not on every mouse move. Ids 2 and 3
		// share the default text but are kept apart, so leaving the legend re-posts the status.
		if (oldMsgId != msgId) {
			showStatus(Msg);
			oldMsgId = msgId;
		}
	} // method mouseMoved

	public void keyTyped(KeyEvent e){}
	//	no action on typed keys



	protected final Chart CreateChart(String chartType) {
		Chart chartObj = null;

		if(chartType.equalsIgnoreCase("Bar")) {
			if(this.orientation == 0) {
				chartObj = new BarChart(this, 0, true);
			}
			else {
				chartObj = new BarChart(this, 0, false);
			}
		}
		else
			if(chartType.equalsIgnoreCase("Pie2D")) {
				chartObj = new PieChart(this, 9);
			}
			else
				if(chartType.equalsIgnoreCase("Pie") || chartType.equalsIgnoreCase("Pie3D")) {
					chartObj = new PieChart(this, 10);
				}
				else
					if(
						chartType.equalsIgnoreCase("Scatter") ||
							chartType.equalsIgnoreCase("Scatter2d") ||
							chartType.equalsIgnoreCase("Plot")
						) {
					// With several data objects, the first chart is an overlay and later scatter charts are added to it.
						if ((this.chartDataObjects.size() > 1) &&
							(this.chartObjects.size() < 1)) {
							chartObj = new OverlayChart(this, 12);
						}
						else {
							if ((this.chartDataObjects.size() > 1) &&
								(this.chartObjects.size() > 0)) {
								if (chartObjects.elementAt(0) instanceof OverlayChart) {
									OverlayChart overLay = (OverlayChart)chartObjects.elementAt(0);
									chartObj = new ScatterChart(this, 12);
									overLay.addChartObject((ScatterChart)chartObj);
								}
							}
							else
								chartObj = new ScatterChart(this, 12);
						}
					}
					else
						if(chartType.equalsIgnoreCase("Line")) {
							chartObj = new ScatterChart(this, 5);
						}

		if(chartObj != null) {
			chartObj.SetDataAppearancePool(this.appearancePool);

			if (simpleThreshold != null) {
				chartObj.SetSimpleThreshold (simpleThreshold);
			}
			if ( (chartObj instanceof PieChart) ) {
				((PieChart)chartObj).SetSideColor (this.sideColor);
			}
			if (styleByString != null) {   // if a styleby string exists, pass it along to chart object.
                chartObj.SetStyleBy (styleByString);
            }

			chartObj.SetPoolAttributes(this.appearancePool);


			if(this.chartTips) {
				if (tipsParam != null ) {
					chartObj.SetTipStyle( tipsParam );
				}
				else {
					chartObj.SetTipStyle( "Stationary" );
				}
			}
			else {
				chartObj.SetTipStyle( "None" );
			}

			chartObj.Set2DView(is2DView);

			// add the chart and make the first chart object current
			if(this.chartObjects != null) {
				this.chartObjects.addElement(chartObj);
				this.currentChartObject = 0;
			}

			// colorsParam takes precedence over colorScheme. The first scheme result is stored in
			// userScheme and handed to every later chart, so all charts share it.
			if(this.colorsParam != null) {
				chartObj.DefineColors(this.colorsParam);
			}
			else
				if(this.colorScheme != null) {
					Color[] colorScheme = chartObj.UseColorScheme(this.colorScheme, this.userScheme);
					if(this.userScheme == null) {
						this.userScheme = colorScheme;
					}
				}
			if(this.backColor != null) {
				chartObj.SetBackgroundColor(this.backColor);
			}
			// The image is reapplied only when both sizes are non-negative.
			if ((this.backImage != null) &&
				(this.imageWidth>=0) &&   	// we have an image that was sized
				(this.imageHeight>=0) )
			{
				this.UpdateImage(this.backImage,
				this.imageDraw, this.imagePositionX,
				this.imagePositionY,this.imageWidth,
				this.imageHeight);
			}
			if(this.backdropColor != null) {
				chartObj.SetBackdropColor(this.backdropColor);
			}

			if(this.outlineColor != null) {
				chartObj.SetOutlineColor(this.outlineColor);
			}

			if (this.gridOnParam != null) {
	            if (this.gridOnParam.equalsIgnoreCase("TRUE"))
		            chartObj.ShowGrid(0, true);
    	        else if (this.gridOnParam.equalsIgnoreCase("FALSE"))
		            chartObj.ShowGrid(0, false);
                }

			chartObj.ShowLegend(this.legendOnParam);
			chartObj.SetScrollableLegend(this.legendScrollParam);


            // deactivate the URL of the drilldown hotspot
            if (sasimgurl != null) {
                   sasimgurl.SetURLActive(false);
             }
            if (chartObj instanceof PieChart) {
                ((PieChart)chartObj).SetSideColor (this.sideColor);
                // Specular intensity is passed only when it was supplied; otherwise the pie keeps
                // its own default.
                if (this.specularIntensity != null)
	                ((PieChart)chartObj).SetSpecular(this.specularIntensity);
            }

   		}

		return chartObj;
	}

}
