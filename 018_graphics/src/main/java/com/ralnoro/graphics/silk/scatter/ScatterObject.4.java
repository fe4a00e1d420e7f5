package com.ralnoro.graphics.silk.scatter;

import com.ralnoro.graphics.silk.interfaces.AlphaInterface;
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.util.PropertyList;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Abstract base for scatter displays. Properties arrive as numeric ids and can be checked only,
 * applied at once, or accepted now and kept for later.
 */
public abstract class ScatterObject implements GeometryInterface, PropertyInterface, RenderInterface, RoleInterface, ScatterInterface, UpdateInterface
{
    protected boolean singleUse;
    protected boolean dataViewported;
    protected boolean ourDataChanged;
    protected boolean rebuildRequired;
    
    protected int nRespVarsToShow;         // number of response variables to show

    // drawing min, max
    protected double minDrawX;
    /**
     * These are filled in by getBoundingBox whenever the display is not viewported.
     */
    protected double minDrawY;
    protected double maxDrawX;
    protected double maxDrawY;

	/**
	 * getBoundingBox reads slots 0, 1, 5 and 6, so both arrays need at least seven entries. x is
	 * at 0, y at 1, and 5 and 6 are extra y values that may be NaN.
	 */
	protected double dataMin[];
	protected double dataMax[];
	protected PropertyList pendingProperties;

    protected TransformInterface transObj;

    protected ScatterDefaults scatterDefaults;

    /**
     * Parallel name lists. The index of a matching name is the join style number, 0..6.
     */
    protected String[] joinList = null;
    protected String[] englishJoinList = null;

    protected Collection groups;    // GroupData objects (or null)
    

    // Checks and, when execute is set, applies a property; when execute is not set,
    // an accepted property is stored for later. In verify mode every known id is accepted.
    protected boolean handleProperty(int id, Object value, boolean execute, boolean verify)
    {
        boolean successful = true;
        // Only deferred calls (execute not set) keep values, so the pending list is created on the
        // first such call and reused after that.
        if (!execute)
		{
			if (pendingProperties == null)
            {
				pendingProperties = new PropertyList();
				if (pendingProperties == null) {
					return false;
				}
			}
        }
        
        switch (id)
        {
        case 2001: // x sort order
            if (!verify)
            {
                if (value != null)
                {
					if (execute) {
						setSortOrder(ROLE_X, value);
					}
                }
                else
                    successful = false;
            }
            break;
        case 2002:
            if (!verify)
            {
                successful = verifyCategory(value);
                if (successful)
                {
					if (execute)
						setCategory(value);
                }
            }
            break;
        case 2004:
            if (!verify)
            {
                successful = verifyTip(value, true);
                if (successful)
                {
					if (execute)
						setTip(value);
                }
            }
            break;
        case 2005:
            if (!verify)
            {
                successful = verifyGroup(value);
                if (successful)
                {
					if (execute) {
						setGroup(value);
					}
                }
            }
            break;
        case 2006:
            if (!verify)
            {
                successful = verifyMarkerSize(value);
                if (successful)
                {
					if (execute) {
						setMarkerSize(value);
					}
                }
            }
            break;
        case 2007:
            if (!verify)
            {
                successful = value!=null && value instanceof Boolean; // handle all true/false values
                if (successful)
                {
					if (execute) {
						setAutoSizeMarkers(((Boolean)value).booleanValue());
					}
                }
            }
            break;
        case 2008:
            if (!verify)
            {
                successful = value!=null && value instanceof Number;
                if (successful)
                {
					if (execute) {
						setMinimumMarkerSize(((Number)value).intValue());
					}
                }
            }
            break;
        case 2009:
            if (!verify)
            {
                successful = value!=null && value instanceof Number;
                if (successful)
                {
					if (execute) {
						setMaximumMarkerSize(((Number)value).intValue());
					}
                }
            }
            break;
        case 2010:
            if (!verify)
            {
                successful = value!=null && value instanceof Number;
                if (successful)
                {
					if (execute) {
						setMinimumMarkerDataValue(((Number)value).doubleValue());
					}
                }
            }
            break;
        case 2011:
            if (!verify)
            {
                successful = value!=null && value instanceof Number;
                if (successful)
                {
					if (execute) {
						setMaximumMarkerDataValue(((Number)value).doubleValue());
					}
                }
            }
            break;
        case 2013:
            if (!verify)
            {
                successful = verifyMarkerColor(value);
                if (successful)
                {
					if (execute) {
						setMarkerColor(value);
					}
                }
            }
            break;
        case 2014:
            if (!verify)
            {
                successful = verifyMarkerOpacity(value);
                if (successful)
				{
					if (execute) {
						setMarkerOpacity(value);
					}
                }
            }
            break;
        case 2015:
            if (!verify)
            {
                successful = verifyMarkerShape(value);
                if (successful)
                {
					if (execute) {
						setMarkerShape(value);
					}
                }
            }
            break;
        case 2016: // to set a marker to nothing, set value to null
            if (!verify)
            {
                // Null is accepted here to clear the marker. An Image goes through the same setter
                // as id 2015, so whichever of the two is applied last wins.
                successful = (value == null || value instanceof Image);
                if (successful)
                {
					if (execute) {
						setMarkerShape(value);
					}
                }
            }
            break;
        case 2017:
            if (!verify)
            {
                successful = value!=null && value instanceof Boolean;
                if (successful)
                {
					if (execute) {
						setMarkerFilled(((Boolean) value).booleanValue());
					}
                }
            }
            break;
        case 2018:
            if (!verify)
            {
                successful = value!=null && value instanceof Boolean;
                if (successful)
                {
					if (execute) {
						setMarkerOutlinesOn(((Boolean) value).booleanValue());
					}
                }
            }
            break;
        case 2019:
            if (!verify)
            {
                successful = (value!=null) && ((value instanceof Color) || (value instanceof String));
                if (successful)
                {
					if (execute) {
						setMarkerOutlineColor(value);
					}
                }
            }
            break;
        case 2020:
            if (!verify)
            {
                successful = value!=null && (value instanceof String || value instanceof Number);
                if (successful)
                {
					if (execute) {
						setJoinLineStyle(value);
					}
                }
            }
            break;
        case 2021:
            if (!verify)
            {
                successful = value!=null && ((value instanceof Color) || (value instanceof String));
                if (successful)
                {
					if (execute) {
						setJoinLineColor(value);
					}
                }
            }
            break;
        case 2022:
            if (!verify)
            {
                int thick = -1;
                // thick is assigned inside the check, and short-circuiting means it is set before
                // the range test. Number.intValue truncates first, so 10.7 becomes 10 and is
                // accepted, -0.5 becomes 0 and is accepted, and 11 is rejected.
                successful = (value!=null) && (value instanceof Number) && (((thick=((Number)value).intValue()) >= 0) && (thick <= 10));
                if (successful)
                {
					if (execute) {
						setJoinLineThickness(thick);
					}
                }
            }
            break;
        case 2023:
            if (!verify)
            {
                successful = value!=null && value instanceof Boolean;
                if (successful)
                {
					if (execute) {
						setAreaFillOn(((Boolean) value).booleanValue());
					}
                }
            }
            break;
        case 2024:
            if (!verify)
            {
                successful = verifyAreaFillColor(value);
                if (successful)
                {
					if (execute) {
						setAreaFillColor(value);
					}
                }
            }
            break;
        case 2025:
            if (!verify)
            {
                successful = value!=null && value instanceof Boolean;
                if (successful)
                {
					if (execute) {
						setChartBorderOn(((Boolean) value).booleanValue());
					}
                }
            }
            break;
        case 2026:
            if (!verify)
            {
                successful = (value!=null) && ((value instanceof Color) || (value instanceof String));
                if (successful)
                {
					if (execute) {
						setChartBorderColor(value);
					}
                }
            }
            break;
        case 2027:
            if (!verify)
            {
                successful = value!=null && value instanceof Number;
                if (successful)
                {
					if (execute) {
						setChartBorderLineWidth(((Number) value).intValue());
					}
                }
            }
            break;
        case 2028:
        case 2029:
        case 2030:
            if (!verify)
            {
                successful = value!=null && value instanceof ColorInterface;
                if (successful)
                {
					if (execute) {
                        // 2028 uses the single-argument setter. 2029 passes true and 2030 passes
                        // false to the two-argument form.
                        if (id == 2028)
                            setColorRamp(value);
                        else
                            setColorRamp(value, (id == 2029));
                    }
                }
            }
            break;
        case 2031:
            if (!verify)
            {
                // instanceof is false for null, so a null ramp is rejected without a separate
                // check.
                successful = value instanceof AlphaInterface;
                if (successful)
                {
					if (execute)
						setAlphaRamp(value);
                }
            }
            break;
        case 2036:
            if (!verify)
            {
                successful = value!=null && value instanceof Boolean;
                if (successful)
                {
					if (execute) {
						setMarkersOn((Boolean) value);
					}
                }
            }
            break;
        case 2038:
            if (!verify)
            {
                successful = value != null && value instanceof Boolean;
                if (successful)
                {
					if (execute) {
						setCoalesceOn(((Boolean) value).booleanValue());
					}
                }
            }
            break;
        case 2039:
            if (!verify)
            {
                successful = value != null && value instanceof Number;
                if (successful)
                {
					if (execute) {
						setCoalesceDistance(((Number) value).doubleValue());
					}
                }
            }
            break;
        case 2040:
        case 2041:
            if (!verify)
            {
                // Both ids reach the same setter and the id is not passed on, so 2040 and 2041 set
                // the same statistic.
                successful = value != null && (value instanceof String || value instanceof Number);
                if (successful)
                {
					if (execute) {
						setCoalesceStatistic(value);
					}
                }
            }
            break;
        case 2045:
        case 2046:            
        case 2047:
        case 2048:
            if (!verify)
            {
                // Any non-null value is accepted for all four ids. Each one calls the same setter,
                // and the id is not passed on.
                successful = true;
                if (value == null)
                    successful = false;
                else if (execute)
                    setLinearRegressionLine(value);
            }
            break;
        case 2033: // accepted only in verify mode
        case 2034:
        case 2035:
        case 2037:
        case 2043:
        case 2044:
        case 2049:
        case 2050:
        case 2058:
        case 2062:
        case 2068:
        case 2069:
            // Outside verify mode these ids are rejected, so they are never applied or stored.
            successful = verify;
            break;
        case 2051:
            if (!verify)
            {
                successful = value != null && value instanceof Boolean; // handle all true/false values
                if (successful)
                {
					if (execute) {
						setAlwaysShowSelectedMarkers(((Boolean)value).booleanValue());
					}
                }
            }
            break;
        case 2052:
        case 2053:
            if (!verify)
            {
                // Both ids reach the same setter, and any non-null value is accepted.
                successful = value !=  null;
                if (successful)
                {
					if (execute) {
						setSelectionIndicator(value);
					}
                }
            }
            break;
        case 2054:
            if (!verify)
            {
                successful = (value != null && value instanceof Boolean);
                if (successful)
                {
					if (execute) {
						setMarkerShadowsOn((Boolean) value);
					}
                }
            }
            break;
        case 2055:
            if (!verify)
            {
                successful = value != null;
                if (successful)
                {
					if (execute) {
						setMarkerShadowColor(value);
					}
                }
            }
            break;
        case 2056:
            if (!verify)
            {
                successful = value != null && value instanceof Number;
                if (successful)
                {
					if (execute) {
						setMarkerShadowSoftness(((Number) value).doubleValue());
					}
                }
            }
            break;
        case 2057:
            if (!verify)
            {
                successful = value != null && value instanceof Number;
                if (successful)
                {
					if (execute) {
						setMarkerShadowOffset(((Number) value).intValue());
					}
                }
            }
            break;
        case 2061:
            if (!verify)
            {
                successful = value != null && value instanceof Number;
                if (successful)
                {
					if (execute) {
						setSortAlgorithm(((Number)value).intValue());
					}
                }
            }
            break;
        case 2063:
            if (!verify)
            {
                successful = value != null && value instanceof Boolean;
                if (successful)
                {
					if (execute) {
						// value was checked as a non-null Boolean above, so unboxing here cannot
						// fail.
						singleUse = (Boolean) value;
					}
                }
            }
            break;
        case 2064:
            if (!verify)
            {
                successful = value != null && value instanceof Boolean;
                if (successful)
                {
					if (execute) {
						setSkipMiss((Boolean) value);
					}
                }
            }
            break;
        case 2065:
		if (!verify) // let anything be passed in for the value
		{
		    // Null is accepted too. In deferred mode a null value is stored like any other value.
		    successful = true;
			if (execute) {
				setBaseLineValue(value);
			}
		}
		break;
        case 2066:
		if (!verify) // let anything be passed in for the value
		{
		    successful = true;
			if (execute) {
				setBaseLine(value);
			}
		}
		break;
        case 2070: // accepted only in verify mode
        case 2071:
            successful = verify;
            break;
        default:
            successful = false;
        }

        // Only a deferred call that passes its check is stored. A verify call never stores
        // anything, and an executed call applies the value at once without keeping it.
        if (!execute && successful && !verify)
		{
			pendingProperties.store(id, value);
		}
        return successful;
    }

    protected int getJoinLineStyleIntValue(Object style)
    {
        // Maps a join style given as a name or a number to 0..6. Anything unrecognised, including
        // null, gives -1.
        int js = -1;
                    
        if (style == null)
            js = -1;
        else if(style instanceof String)
        {
            // Names match case-insensitively against either list at the same index, so both lists
            // need at least seven entries before a String is passed in.
            String s = (String)style;
            if(s.equalsIgnoreCase(joinList[0]) || s.equalsIgnoreCase(englishJoinList[0]))
                js = 0;
            else if(s.equalsIgnoreCase(joinList[1]) || s.equalsIgnoreCase(englishJoinList[1]))
                js = 1;
            else if(s.equalsIgnoreCase(joinList[2]) || s.equalsIgnoreCase(englishJoinList[2]))
                js = 2;
            else if(s.equalsIgnoreCase(joinList[3]) || s.equalsIgnoreCase(englishJoinList[3]))
                js = 3;
            else if(s.equalsIgnoreCase(joinList[4]) || s.equalsIgnoreCase(englishJoinList[4]))
                js = 4;
            else if(s.equalsIgnoreCase(joinList[5]) || s.equalsIgnoreCase(englishJoinList[5]))
                js = 5;
            else if(s.equalsIgnoreCase(joinList[6]) || s.equalsIgnoreCase(englishJoinList[6]))
                js = 6;
            else
                return -1;
        }
        else if(style instanceof Number)
        {
            // intValue truncates, so 2.7 maps to style 2. Numbers outside 0..6 give -1.
            switch(((Number)style).intValue())
            {
                case 0: js = 0; break;
                case 1: js = 1; break;
                case 2: js = 2; break;
                case 3: js = 3; break;
                case 4: js = 4; break;
                case 5: js = 5; break;
                case 6: js = 6; break;
                default:
                    return -1;
            }
        }
        else
            return -1;

        return js;
    }


    protected int getJoinLineStyleIdIndex(Object id)
    {
        // Null selects index 0. A Number is used as given with no range check, and any type other
        // than Number or String gives -1.
        int idx = -1;
        if (id == null) {
            idx = 0;
        } else if (id instanceof Number) {
            idx = ((Number) id).intValue();
        } else if (id instanceof String) {
            // A String is resolved through isOurResponseVariable, and its result is returned
            // unchanged.
            idx = isOurResponseVariable(id);
        } else {
            return -1;
        }
        return idx;
    }


    /** Returns the group labels when two or more response variables are shown
     * and the defaults ask for labels.
     * @param role the role; only role 6 returns labels, any other returns null.
     * @return an array of the group labels, or null.
     */
    public Object[] getLabels(Object role)
    {
        Object[] out;
        Object o;
        Object grpData;
        Iterator itr;
        int n = 0;

        // Only a role that maps to 6 has labels. Every other role gets null.
        if (getRoleIntValue(role) != 6)
            return null;
        // Labels are only produced when at least two response variables are shown and the defaults
        // ask for them.
        if ((n = nRespVarsToShow) < 2 || !scatterDefaults.multipleResponseUseLabels ||
            groups == null || (itr = groups.iterator()) == null)
            return null;

        Vector v;
        if ((v = new Vector()) == null)
            return null;
        out = null;
        while(itr.hasNext())
        {
            // Null groups and groups without a label are skipped, so the result can be shorter
            // than groups. Every non-null element is cast to GroupData.
            if ((grpData = itr.next()) == null)
                continue;
            if ((o = ((GroupData) grpData).getLabel()) == null)
                continue;
            v.addElement(o);
        }
        // When no labels are found the result is null, never an empty array. The labels keep the
        // iteration order of groups.
        if ((n = v.size()) <= 0)
            return null;
        if ((out = new Object[n]) == null)
            return null;
        v.copyInto(out);

        return out;
    }


    /* public access level methods: */

    @Override
    public Object getTransformObject()
    {
        return transObj;
    }

    @Override
    public boolean setTransformObject(Object transIn)
    {
        // A rejected argument leaves the current transform in place.
        if (transIn == null || !(transIn instanceof TransformInterface))
            return false;
        transObj = (TransformInterface) transIn;
        return true;
    }

    /** Returns the current Bounding Box for the display.
     * @return an object containing x min, y min, z min, x max, y max, z max, or null if
     * not available.
     * @see #setBoundingBox
     */
    @Override
    public double[] getBoundingBox()
    {
        // Layout: 0 xmin, 1 ymin, 2 zmin, 3 xmax, 4 ymax, 5 zmax.
        double[] out = new double[6];

        // Without both data range arrays no box can be given.
        if (out == null || dataMin == null || dataMax == null)
            return null;
        // A viewported display returns the stored drawing limits unchanged.
        if (dataViewported)
        {
            out[0] = minDrawX;
            out[1] = minDrawY;
            out[3] = maxDrawX;
            out[4] = maxDrawY;
        }
        else
        {
            // Otherwise the box comes from the data range and is also written back into the
            // drawing limits, so this getter changes state.
            minDrawX = out[0] = dataMin[0];
            minDrawY = out[1] = dataMin[1];
            // Slots 5 and 6 widen the y range when they hold a value, and NaN means they are
            // unused. For example, dataMin[1]=2, dataMin[5]=-1 and dataMin[6]=NaN give ymin -1.
            if (!Double.isNaN(dataMin[5]))
                minDrawY = out[1] = Math.min(out[1], dataMin[5]);
            if (!Double.isNaN(dataMin[6]))
                minDrawY = out[1] = Math.min(out[1], dataMin[6]);

            maxDrawX = out[3] = dataMax[0];
            maxDrawY = out[4] = dataMax[1];
            if (!Double.isNaN(dataMax[5]))
                maxDrawY = out[4] = Math.max(out[4], dataMax[5]);
            if (!Double.isNaN(dataMax[6]))
                maxDrawY = out[4] = Math.max(out[4], dataMax[6]);
        }
        // z is always 0 here.
        out[2] = 0;
        out[5] = 0;
        return out;
    }

    /** Sets the Bounding Box of the display.
     * @param xmin the value to show on the left.
     * @param ymin the value to show on the bottom.
     * @param zmin the value to show nearest to the viewer (3d projections).
     * @param xmax the value to show on the right.
     * @param ymax the value to show on the top.
     * @param zmax the value show farthest from the viewer (3d projections).
     * @return false; the bounding box is not set here.
     * @see #getBoundingBox
     */
    @Override
    public boolean setBoundingBox(double xmin, double ymin, double zmin, double xmax, double ymax, double zmax)
    {
        return false;
    }

    /** Returns the screen area occupied by the Display.
     * @return null; no screen area is kept here.
     * @see #setScreenArea
     */
    @Override
    public Rectangle getScreenArea()
    {
        return null;
    }

    /** Assigns the screen area.
     * @param xmin the left end of the display.
     * @param ymin the top end of the display.
     * @param width the Screen width required.
     * @param height the Screen Height required.
     * @see #getScreenArea
     * @return false; the screen area is not set here.
     */
    @Override
    public boolean setScreenArea(int xmin, int ymin, int width, int height)
    {
        return false;
    }


    /** Indicates whether or not a rebuild of the graphics scene graph is necessary.
     * @return true if a rebuild is required or our data has changed.
     */
    @Override
    public boolean isRebuildRequired()
    {
        // A change to our data alone is enough to require a rebuild.
        return rebuildRequired || ourDataChanged;
    }

}
