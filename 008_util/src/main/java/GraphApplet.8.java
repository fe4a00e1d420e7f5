import com.ralnoro.graphics.util.ods.ColorSpec;
import com.ralnoro.graphics.util.ods.ISASChart;
import com.ralnoro.graphics.util.ods.ImageInfo;
import com.ralnoro.graphics.util.ods.ODSApplet;
import com.ralnoro.graphics.util.ods.collections.MySubString;
import com.ralnoro.graphics.util.ods.collections.SortedVector;

import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

// GraphApplet - charting applet with drilldown, menus, cookies.

public final class GraphApplet extends ODSApplet implements MouseListener, MouseMotionListener, ItemListener, ActionListener, KeyListener {

    // True when no state cookie should be built
    protected boolean noCookies = true;
    
    // Rebuild and redraw the chart after restoring state from a cookie
    protected boolean stateRedraw = false;
    
    // Tip style given as a parameter, if any
    protected String tipsParam = null;
    
    protected boolean popupErrors = false;
    /**
     * NewHotSpot checks hotspot corners against width and height, which start at 0.
     */
    protected int width = 0;
    protected int height = 0;

    // Chart objects used by the applet
    protected java.util.Vector chartObjects = new java.util.Vector();
    
    // Location of the help
    protected String helpUrlString;
    
    // Hotspots created by NewHotSpot()
    protected Vector hotSpots = new Vector();
    
    /**
     * The image rectangle from the last UpdateImage that found a current chart.
     */
    protected Rectangle imageRect = null;
    /**
     * -1 means not drilled down. GetState tests this to choose between topLevelCookie and a
     * freshly built cookie.
     */
    protected int curDrilldownIndex = -1;
    /**
     * Returned by GetState instead of the current state while curDrilldownIndex is 0 or more.
     */
    protected String topLevelCookie = null;
    protected Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    
    //=========================================================
    // FUNCTION: SetStateUsingCookie
    //
    // This function restores an applet's state using a URL/HTML cookie string

    protected boolean SetStateUsingCookie(String cookie) {
        boolean nullChart = false;
        String token = null;
        String cookieStr = cookie;
        ISASChart chart = null;
        String dwnStrg = "";

        // Get name of applet's parameter name/value string
        if (parmName != null) dwnStrg = parmName;
        // The prefix is appletName, then parmName, then "SASJavaApplet=". GetState builds the same
        // prefix, so the two must change together.
        if (appletName != null) dwnStrg = appletName + dwnStrg;
        dwnStrg = dwnStrg + "SASJavaApplet=";

        // The cookie string must start with this string; we remove it
        // since it's not part of the cookie itself
        String compareStrg;
        compareStrg = dwnStrg;
        // A cookie belonging to another applet or parameter name has a different prefix and is
        // rejected here, before any state is changed.
        if ((cookieStr != null) && (cookieStr.startsWith(compareStrg))) {
            cookieStr = MySubString.substring(cookieStr, compareStrg.length(), -1);
        }
        else return false;

        // A cookie that is only the prefix has nothing left after stripping and is rejected.
        // GetState returns exactly that when noCookies is set.
        if ((cookieStr != null) && (cookieStr.length() > 0)) {
            // Get the chart type
            token = GetCookieToken(cookieStr, "{CHART}");
            // {CHART} is the only required token; every other token is optional.
            if (token == null) return false;
            
            // Find out if this is a NULL chart type
            if (token.equalsIgnoreCase("None")) nullChart = true;
            else nullChart = false;
            
            // Define this cookie's chart style
            chart = ChangeChart(token, nullChart, false);
            // The chart is changed before any other token is read, so every later setting lands on
            // the new chart object.
            if (chart == null) return false;
            
            // If it's a pie chart, check for needed direction, angle, etc.
            if (chart instanceof PieChart)
            {
                // Get pie direction
                token = GetCookieToken(cookieStr, "{DIRECTION}");
                if (token != null) {
                    ((PieChart)chart).SetDirection(token);
                }
                // Find out if there's a pie starting angle
                token = GetCookieToken(cookieStr, "{ANGLE}");
                if (token != null) {
                    Double start = new Double(token);
                    ((PieChart)chart).SetStartAngle(start);
                }
                // See if Japanese style is on
                token = GetCookieToken(cookieStr, "{JSTYLE}");
                if ((token != null) && (token.equalsIgnoreCase("TRUE"))) {
                    ((PieChart)chart).SetJapaneseStyle(true);
                }
                else ((PieChart)chart).SetJapaneseStyle(false);
                
                // See if there is a hole size specified
                token = GetCookieToken(cookieStr, "{DONUT}");
                // {HOLE} is only read when {DONUT} is TRUE; otherwise the hole size is left as it
                // was.
                if ((token != null) && (token.equalsIgnoreCase("TRUE"))) {
                    // There is a donut, get its hole size
                    token = GetCookieToken(cookieStr, "{HOLE}");
                    if (token != null) {
                        Double start = new Double(token);
                        ((PieChart)chart).SetHoleSize(start);
                    }
                }                
            }
            
            // Find out if the legend should be on
            token = GetCookieToken(cookieStr, "{LEGENDON}");
            // For on/off tokens such as the legend, grids, backdrop and JSTYLE, a missing token
            // turns the feature off rather than leaving it unchanged.
            if ((token != null) && (token.equalsIgnoreCase("TRUE")))
                ((Chart)chart).ShowLegend(true);
            else ((Chart)chart).ShowLegend(false);
            
            // Find out no. of legend items across
            token = GetCookieToken(cookieStr, "{LG_ACROSS}");
            if (token != null) {
                ((Chart)chart).SetLegendAcross(Integer.parseInt(token));
            }
            
            // Find out the legend label
            token = GetCookieToken(cookieStr, "{LG_LABEL}");
            if (token != null) {
                ((Chart)chart).SetLegendLabel(token);
            }
            
            // Find color of legend's border
            token = GetCookieToken(cookieStr, "{LG_BCOLOR}");
            if (token != null) {
                Color aColor = ColorSpec.GetColorFromStrg(token);
                if (aColor != null)
                    ((Chart)chart).SetLegendBorderColor(aColor);
            }
            
            // Find color of legend's fill
            token = GetCookieToken(cookieStr, "{LG_FCOLOR}");
            if (token != null) {
                Color aColor = ColorSpec.GetColorFromStrg(token);
                if (aColor != null)
                    ((Chart)chart).SetLegendFillColor(aColor);
            }
            
            // Determine if the vgrid should be on
            token = GetCookieToken(cookieStr, "{VGRIDON}");
            // ShowGrid takes 2 for the vertical grid, 1 for the horizontal grid and 3 for the
            // depth grid.
            if ((token != null) && (token.equalsIgnoreCase("TRUE")))
                ((Chart)chart).ShowGrid(2, true);
            else ((Chart)chart).ShowGrid(2, false);

            // Determine if the hgrid should be on
            token = GetCookieToken(cookieStr, "{HGRIDON}");
            if ((token != null) && (token.equalsIgnoreCase("TRUE")))
                ((Chart)chart).ShowGrid(1, true);
            else ((Chart)chart).ShowGrid(1, false);

            // Determine if the dgrid should be on
            token = GetCookieToken(cookieStr, "{DGRIDON}");
            if ((token != null) && (token.equalsIgnoreCase("TRUE")))
                ((Chart)chart).ShowGrid(3, true);
            else ((Chart)chart).ShowGrid(3, false);

            // Determine if the backdrop should be on
            token = GetCookieToken(cookieStr, "{BCKDRPON}");
            if ((token != null) && (token.equalsIgnoreCase("TRUE")))
                ((Chart)chart).ShowBackdrop(true);
            else ((Chart)chart).ShowBackdrop(false);
            
            // Find out color of applet background
            token = GetCookieToken(cookieStr, "{CBACK}");
            if (token != null) {
                SetBackColor(token);
            }
            
            // Find out color of applet text
            token = GetCookieToken(cookieStr, "{CTEXT}");
            if (token != null) {
                SetTextColor(token);
            }
            
            // Find out color of plot background
            token = GetCookieToken(cookieStr, "{CBACKDROP}");
            if (token != null) {
                SetBackdropColor(token);
            }
            
            // Find out color of chart outline
            token = GetCookieToken(cookieStr, "{COUTLINE}");
            if (token != null) {
                SetOutlineColor(token);
            }
            
            // Find out type of image to draw: 1 scale, 2 center, 3 position, 4 tile
            token = GetCookieToken(cookieStr, "{IM_DRAW}");
            if (token != null) {
                // An unrecognised {IM_DRAW} value leaves imageDraw unchanged, but the positions
                // below are still read and the image is still updated.
                if (token.equalsIgnoreCase("Center")) imageDraw = 2;
                else if (token.equalsIgnoreCase("Position")) imageDraw = 3;
                else if (token.equalsIgnoreCase("Tile")) imageDraw = 4;
                else if (token.equalsIgnoreCase("Scale")) imageDraw = 1;
                
                // Get image x,y position
                // Find out if x position of image's origin is defined
                token = GetCookieToken(cookieStr, "{IM_POSX}");
                if (token != null) {
                    // A non-numeric position falls back to 0. The positions are only read when
                    // {IM_DRAW} is present.
                    try {imagePositionX = Integer.parseInt(token);}catch (NumberFormatException Error) {imagePositionX = 0;}
                }
                
                // Find out if y position of image's origin is defined
                token = GetCookieToken(cookieStr, "{IM_POSY}");
                if (token != null) {
                    try {imagePositionY = Integer.parseInt(token);}catch (NumberFormatException Error) {imagePositionY = 0;}
                }
                
                // Update the image settings
                if (backImage != null) UpdateImage(backImage, imageDraw, imagePositionX, imagePositionY, imageWidth, imageHeight);
            }
            
            // If this is a NULL chart now we have to build the menu and return
            // Otherwise we need to continue
            if (nullChart) {
                // Make sure menu appropriate for the NULL chart
                BuildMenu();
                // A "None" chart stops here, so the style, variable, navigation and tip tokens are
                // never applied to it.
                return true;
            }
            else if (chart == null) {
                return false;
            }
            
            // Find out the chart style
            token = GetCookieToken(cookieStr, "{STYLE}");
            if (token != null) {
                ((Chart)chart).SetStyle(token);
            }
            
            // Find out the chart shape
            token = GetCookieToken(cookieStr, "{SHAPE}");
            if (token != null) {
                ((Chart)chart).SetShape(token);
            }
            
            // Find out the current stylebyvar
            token = GetCookieToken(cookieStr, "{STYLEBY}");
            if (token != null) {
                ((Chart)chart).SetStyleBy(token);
                }
            
            // Find out the current chart indep var
            token = GetCookieToken(cookieStr, "{G_INDEP}");
            if (token != null) {
                ((Chart)chart).SetIndependentVariable(token, true);
                }
            
            // Find out the current chart dep var
            token = GetCookieToken(cookieStr, "{G_DEP}");
            if (token != null) {
                ((Chart)chart).SetDependentVariable(token, true);
                }
            
            // Find out the current chart depth var
            token = GetCookieToken(cookieStr, "{G_DEPTH}");
            if (token != null) {
                // "$" marks an unset variable: the variable is cleared rather than set to a name.
                if (token.equals("$"))
                    ((Chart)chart).SetDepthVariable(null, false);
                else
                    ((Chart)chart).SetDepthVariable(token, true);
                }
            
            // Find out the current chart group var
            token = GetCookieToken(cookieStr, "{G_GROUP}");
            if (token != null) {
                if (token.equals("$"))
                    ((Chart)chart).SetGroupVariable(null, false);
                else
                    ((Chart)chart).SetGroupVariable(token, true);
                }
            
            // Find out the current chart subgroup var
            token = GetCookieToken(cookieStr, "{G_SUBGR}");
            if (token != null) {
                if (token.equals("$"))
                    ((Chart)chart).SetSubgroupVariable(null, false);
                else
                    ((Chart)chart).SetSubgroupVariable(token, true);
                }
            
            // Find out the current chart color var
            token = GetCookieToken(cookieStr, "{G_COLOR}");
            if (token != null) {
                if (token.equals("$"))
                    ((Chart)chart).SetColorVariable(null, false);
                else
                    ((Chart)chart).SetColorVariable(token, true);
                }
            
            // Find out the current chart named color var
            token = GetCookieToken(cookieStr, "{G_COLOR_NAMED}");
            if (token != null) {
                if (token.equals("$"))
                    ((Chart)chart).SetNamedColorVariable(null, false);
                else
                    ((Chart)chart).SetNamedColorVariable(token, true);
                }
            
            // Find out the current chart shape var
            token = GetCookieToken(cookieStr, "{G_SHAPE}");
            if (token != null) {
                if (token.equals("$"))
                    ((Chart)chart).SetShapeVariable(null, false);
                else
                    ((Chart)chart).SetShapeVariable(token, true);
                }
            
            // Is the chart navigatable
            token = GetCookieToken(cookieStr, "{NAVON}");
            if (token != null) {
                if (token.equalsIgnoreCase("TRUE"))
                    ((Chart)chart).SetNavigate(true);
                else
                {
                    ((Chart)chart).SetNavigate(false);
                    // But if no navigation, is it 2D or 3D?
                    token = GetCookieToken(cookieStr, "{IS2D}");
                    // {IS2D} is only consulted when navigation is off. With navigation on, the
                    // view is left as it is.
                    if (token != null) {
                        if (token.equalsIgnoreCase("TRUE"))
                            Set2DView(true);
                        else
                            Set2DView(false);
                    }
                }
            }
            else
            {
                // No {NAVON} token; use the {IS2D} token if there is one,
                // otherwise keep the current view
                token = GetCookieToken(cookieStr, "{IS2D}");
                // With neither token present, the current 2D/3D setting is applied again so the
                // view stays as it was.
                if (token != null) {
                    if (token.equalsIgnoreCase("TRUE"))
                        Set2DView(true);
                    else
                        Set2DView(false);
                }
                else Set2DView(Get2DView());
            }
            
            // Find out the current chart tip style
            token = GetCookieToken(cookieStr, "{TIPS}");
            if (token != null) {
                ((Chart)chart).SetTipStyle(token);
            }
            
            // Without stateRedraw the chart is configured but neither rebuilt, given a new menu
            // nor repainted here.
            if (stateRedraw) {
                // Redraw the chart
                Cursor rememberCursor = getCursor();
                // The wait cursor is shown only while Build runs; the cursor saved above is
                // restored straight after.
                setCursor(waitCursor);
                ((Chart)chart).Build();

                setCursor(rememberCursor);
                // Now build the menu
                BuildMenu();
                repaint();
            }
            
            return true;
        }
        else {
            return false;
        }
    }
    
    // function to parse a MenuPath input parameter into its
    // component menu names, returning a SortedVector containing 
    // MenuPath strings with "."s separating menu parts instead 
    // of ":".
    protected SortedVector ParseMenuPathParam(String paramName) {
        String menuPathStrg = null;
        int index = 0;
        String menuItem = null;
        SortedVector menuPathVector = null;

        // Get the menu path input parameter
        if ((menuPathStrg = getParameter(paramName)) == null) return null;
        
        // Allocate a vector to hold component menu paths
        if ((menuPathVector = new SortedVector()) == null) return null;

        // Parse the menu path parameter: the individual menu paths
        // are separated by ',' characters
        while (menuPathStrg.length() > 0) {
            // Find the next ',' character, which marks a menu path separator
            if ((index = menuPathStrg.indexOf(',')) < 0) {
                // Not found, so use the rest of the string
                index = menuPathStrg.length();
            }
            
            // Copy the menu item into a new string
            menuItem  = MySubString.substring(menuPathStrg, 0, index-1);
            
            // Create a new on-the-fly menu path string without this menu path
            menuPathStrg  = MySubString.substring(menuPathStrg, index+1, -1);

            // Make sure all ':'s are replaced by '.''s
            menuItem = menuItem.replace(':', '.');
            
            // Add a menu path item to the menu path vector.
            // Prepend with 'PopupMenu' to indicate that the menu path is
            // for the popup menu
            menuPathVector.Add("PopupMenu." + menuItem.trim());
        }
        
        return menuPathVector;
    }
    
    protected String GetG_SUBGR() {
        String varName = null;
        
        // See if there is a subgroup variable for this chart
        Chart chart = GetCurrentChartObject();
        // Returns null both when there is no current chart and when the chart has no subgroup
        // variable.
        if (chart == null) return null;
        
        // Get the var name
        varName = chart.GetSubgroupVariable(false);
        
        return varName;
    }

    // Updates the appearance of a set of menuitmes by tracking the
    // selected item in the group of menu items
    protected void UpdateMenuAppearance(java.awt.CheckboxMenuItem specifiedItem) {
        
        // See if anything is selected
        if (specifiedItem == null) return;
        
        // Find out the menu that contains the specified item
        if (!(specifiedItem.getParent() instanceof java.awt.Menu)) return;
        Menu parentMenu = (Menu)(specifiedItem.getParent());
        
        // Go through every element of the menu
        int count = parentMenu.getItemCount();
        // This makes the checkbox items of one menu act as a radio group: only specifiedItem ends
        // up checked. Items that are not CheckboxMenuItems are left untouched.
        for (int i=0;i<count;i++)
        {
            MenuItem curMenuItem = parentMenu.getItem(i);
            if ((curMenuItem != null) && (curMenuItem instanceof CheckboxMenuItem))
            {
                try {
                    if (curMenuItem != specifiedItem)
                        ((java.awt.CheckboxMenuItem)curMenuItem).setState(false);
                    else
                        ((java.awt.CheckboxMenuItem)curMenuItem).setState(true);
                }
                catch (NullPointerException exception)
                    {}
            }
        }
    }

    //==========================================================
    //
    // FUNCTION: NewHotSpot
    //
    // This function allocates and returns a new hotspot with the specified
    // major attributes.  It returns null if the hotspot couldn't be
    // allocated.

    public URLParam NewHotSpot(int left, int top, int right, int bottom, String url) {
        // Make sure arguments are good
        if ((left<0) || (top<0) || (left>width) || (top>height) ||
            (right<=left) || (bottom<=top) || (url == null)) return null;
        
        // Create a hotspot
        URLParam result = new URLParam(left, top, right, bottom, url);
        if (result == null) return null;
        
        // Add it to the vector
        hotSpots.addElement(result);
        
        // Return a reference to it
        return result;
    }


    //==================================================
    //
    // MOUSE AND MOUSEMOTION CALLBACKS
    //

    //==================================================
    // Handle mouse click events.
    //
    public void mouseClicked(MouseEvent e) {
    }

    //==================================================
    // Handle mouse entered events.
    //
    public void mouseEntered(MouseEvent e) {
    }

    public void update(Graphics g) {
        // When charts exist, the default update (which first clears to the background colour) is
        // bypassed and paint2 draws the chart directly.
        if ((chartObjects != null) && (chartObjects.size() != 0))
            paint2(g);
        else super.update(g);
    }

    //==========================
    //
    // MENU AND ITEM CALLBACKS
    //
    //
    // FUNCTION: actionPerformed
    //
    // This function is called when a menu item is selected

    public synchronized void actionPerformed(ActionEvent e) {
        // This is synchronized, so menu commands run one at a time and not at the same time as
        // other synchronized methods of this applet.
        String command = e.getActionCommand();
        DoMenuAction(command);
    }

    public String GetState() {
        // See if cookies have been turned off
        String dwnStrg = "";
        // With cookies off, only the bare prefix is returned, which SetStateUsingCookie rejects.
        // This keeps state from being restored.
        if (noCookies) {
            // Build the necessary start of the data string
            if (parmName != null) dwnStrg = parmName;
            if (appletName != null) dwnStrg = appletName + dwnStrg;
            dwnStrg = dwnStrg + "SASJavaApplet=";
            return dwnStrg;
        }

        // See if we are in a drilled-down state; if so, return our
        // top-level cookie.  Otherwise, return our current cookie.
        if (curDrilldownIndex >= 0) return topLevelCookie;
        // While drilled down (curDrilldownIndex >= 0), the saved state is the top-level one, so a
        // restore returns to the undrilled chart.
        return BuildStateCookie();
    }
    
    protected boolean SubsetGraph(int dataIndex, int subsetIndex, Chart chart, int x, int y, int chartWidth, int chartHeight) {

        String varName = null;
        
        // Make sure we have things to use
        if ((chart == null) || (ourData == null)) return false;
        
        // Resize the chart
        if (!chart.SetBounds(x, y, chartWidth, chartHeight)) {
            // A failed resize returns before any subset data is touched.
            return false;
        }
        
        // Start from the previous subset level, or from an empty table
        if (dataIndex >= 0) {
            // Copy the subset table's previous contents into the table
            if (!ourData.CopySubsetLevel(subsetIndex, dataIndex)) return false;
        }
        else ourData.ClearSubset(0);
        
        // Copy the data subset from the original source into the current chart
        if ((varName = chart.GetGroupVariable(false)) != null) {

            // A group variable takes precedence; the independent and depth variables are only used
            // when the chart has no group variable.
            Object[] groupVariable = chart.GetGroupBoundedValues();
            
            if (groupVariable != null) {
                dataIndex = ourData.DefineSubset(subsetIndex, varName, groupVariable, false, true, false);
                if (dataIndex < 0) {
                }
            }
        }
        
        else if ((varName = chart.GetIndependentVariable(false)) != null) {
            // Get list of indepvars
            Object indepVariable[];
            
            indepVariable = chart.GetIndependentBoundedValues();
            if (indepVariable == null) {
                return false;
            }
            
            int indepResult = ourData.DefineSubset(subsetIndex, varName, indepVariable, false, true, true);
            
            // Then, if there is a depth variable, subset on its values too
            if ((varName = chart.GetDepthVariable(false)) != null) {
                // Get it
                Object depthVariable[] = chart.GetDepthBoundedValues();
                if (depthVariable == null) return false;
                
                // Put these in the subset
                int depthResult = ourData.DefineSubset(subsetIndex, varName, depthVariable, false, true, true);
                // With a depth variable, the subset fails only when both the independent and depth
                // definitions fail.
                if ((indepResult < 0) && (depthResult < 0)) return false;
            }
            // Without a depth variable the independent subset must have succeeded
            else if (indepResult < 0) return false;
        }
        
        // Scatter charts also subset on the dependent variable
        if (chart instanceof ScatterChart) {
            // Scatter charts also subset on the dependent variable, whichever of the branches
            // above ran.
            if ((varName = chart.GetDependentVariable(false)) != null) {
                // Get it
                Object depVariable[] = ((ScatterChart)chart).GetDependentBoundedValues();
                if (depVariable == null) return false;
                
                // Put these in the subset
                dataIndex = ourData.DefineSubset(subsetIndex, varName, depVariable, false, true, true);
            }
        }
        
        return true;
    }
    
    // Reset the image settings in a given chart
    protected void UpdateImage(Image newImage, int type, int x, int y, int width, int height) {
        ImageInfo imageInfo;
        Chart chart = GetCurrentChartObject();
        
        // Make sure there is a chart to update
        if (chart == null) return;
        
        // Get the image settings
        imageInfo = GetImageSettings(newImage, type, x, y);
        
        // Remember the image rectangle
        imageRect = imageInfo.imageRect;
        
        // Update the chart object's image fields
        chart.SetImage(newImage, imageInfo.scale, imageInfo.tile, imageInfo.location.x, imageInfo.location.y);
    }
    
    // Catches setBounds() call
    public void setBounds(int x, int y, int width, int height) {
        // Remember new dimensions
        super.setBounds(x, y, width, height);
        
        // Resize the chart to fit the new page size
        Dimension size = getSize();
        
        // Resize the current chart
        Chart chart = GetCurrentChartObject();
        if (chart != null) {
            // super.setBounds runs first so that getSize already reports the new size used here.
            chart.ResizeChart(size.width, size.height);
            repaint();
        }
    }

    public void setBounds(java.awt.Rectangle r) {
        // Both setBounds forms end in the four-argument one, so the chart is resized either way.
        setBounds(r.x, r.y, r.width, r.height);
    }

    public void SetPopupErrors(boolean errorSetting) {
        popupErrors = errorSetting;
    }

    // SetChartTips
    public boolean SetChartTips(boolean tipSetting) {
        Chart chart = GetCurrentChartObject();

        // If a tips param was defined at initialization, we use that setting
        if (tipsParam != null) {
            // Use the initialization parameter;  "None" means no tips
            if (tipsParam.equalsIgnoreCase("None")) super.SetChartTips(false);
            else super.SetChartTips(true);
            
            // Update the "real" chart object if possible; if it's not there
            // return false
            if (chart == null) return false;
            
            // Set the chart tip style using the tips param
            chart.SetTipStyle(tipsParam);
        }
        
        // Otherwise, we use the true/false parameter
        else {
            // Pass the setting on to ODSApplet
            super.SetChartTips(tipSetting);
            
            // Update the "real" chart object if possible; if it's not there
            // return false
            if (chart == null) return false;
            
            // Set the chart tip style by translating the given setting
            // into a type of chart tip
            if (tipSetting == true) chart.SetTipStyle("Stationary");
            else chart.SetTipStyle("None");
        }
        
        // Success
        return true;
    }
    
    protected String GetG_COLOR() {
        String varName = null;
        
        // See if there is a color variable for this chart
        Chart chart = GetCurrentChartObject();
        // Returns null both when there is no current chart and when the chart has no color
        // variable.
        if (chart == null) return null;
        
        // Get the var name
        varName = chart.GetColorVariable(false);
        
        return varName;
    }

    // function that will subset the data given drilldown string
    protected boolean SubsetDrilldown(int dataIndex, int subsetIndex, String drilldownStrg) {

        String varName = null;
        Object varValue;
        Chart chart;
        String parsedStrg;
        Object values[];
        
        parsedStrg = ParseDrilldownString(drilldownStrg, true);
        chart = GetCurrentChartObject();
        // A single one-element array is reused: each DefineSubset call below subsets on one value
        // of one variable.
        values = new Object[1];
        
        // Make sure we have things to use
        if ((ourData == null) || (drilldownStrg == null) || (chart == null) || (parsedStrg == null)) return false;

        // Copy the data subset from the original source into the current
        //  chart object's subset; NOTE: the source may be an existing
        //  current subset
        
        // Start with an empty table to hold the subsets
        ourData.ClearSubset(subsetIndex);
        
        if (dataIndex >= 0) {
            // Copy the subset table's previous contents into the table
            if (!ourData.CopySubsetLevel(subsetIndex, dataIndex)) return false;
        }
        else ourData.ClearSubset(0);
        
        // Go through these, in the order in which they appear
        // We need the independent, depth, group or subgroup variable and values

        // See if an independent variable is in the dest string
        if (parsedStrg.indexOf("{G_INDEPV}") >= 0) {
            // Is there also an independent variable for this chart?
            if ((varName = chart.GetIndependentVariable(false)) != null) {
                // See if I can get the independentVariable's value
                if ((varValue = chart.GetIndependentVariableValue(false)) != null) {
                    values[0] = varValue;
                    dataIndex = ourData.DefineSubset(subsetIndex, varName, values, false, false, false);
                }
            }
        }
        
        // See if an depth variable is in the dest string
        if (parsedStrg.indexOf("{G_DEPTHV}") >= 0) {
            // Is there also an depth variable for this chart?
            if ((varName = chart.GetDepthVariable(false)) != null) {
                // See if I can get the depthVariable's value
                if ((varValue = chart.GetDepthVariableValue(false)) != null) {
                    values[0] = varValue;
                    dataIndex = ourData.DefineSubset(subsetIndex, varName, values, false, false, false);
                }
            }
        }
        
        // See if a group variable is in the dest string
        if (parsedStrg.indexOf("{G_GROUPV}") >= 0) {
            // Is there also a group variable for this chart?
            if ((varName = chart.GetGroupVariable(false)) != null) {
                // See if I can get the groupVariable's value
                if ((varValue = chart.GetGroupVariableValue(false)) != null) {
                    values[0] = varValue;
                    dataIndex = ourData.DefineSubset(subsetIndex, varName, values, false, false, false);
                }
            }
        }
        
        // See if a subgroup variable is in the dest string
        if (parsedStrg.indexOf("{G_SUBGRV}") >= 0) {
            // Is there also a subgroup variable for this chart?
            if ((varName = chart.GetSubgroupVariable(false)) != null) {
                // See if I can get the subgroupVariable's value
                if ((varValue = chart.GetSubgroupVariableValue(false)) != null) {
                    values[0] = varValue;
                    dataIndex = ourData.DefineSubset(subsetIndex, varName, values, false, false, false);
                }
            }
        }
        
        return true;
    }

    public String GetHelpLocation() {
        return helpUrlString;
    }

    // This is a helper function for SetStateUsingCookie().  It searches
    // the string for a token, and then return the string value of the
    // token found...the substring between the braces that follow it
    protected String GetCookieToken(String cookie, String token) {
        // Only the first occurrence of the token name is used. Token names end in '}', so
        // "{G_COLOR}" is never found inside "{G_COLOR_NAMED}".
        int higherIndex = 0;
        // Check arguments
        if ((cookie == null) || (token == null)) return null;
        
        // See if we can find the index of the specified token
        if ((higherIndex = cookie.indexOf(token)) < 0) return null;
        
        // Move past the end of the name of this token to the left brace that should
        // follow it
        higherIndex = higherIndex + token.length();
        // The value's opening brace must come right after the token name, so "{CHART}{Pie}" yields
        // a value but "{CHART} {Pie}" yields null.
        if ((higherIndex >= cookie.length()) || (cookie.charAt(higherIndex) != '{')) return null;

        // See if we can find the index of the end brace that ends this value
        int lowerIndex = higherIndex;
        while ((lowerIndex < cookie.length()) && (cookie.charAt(lowerIndex) != '}')) lowerIndex++;
        // A value with no closing brace before the end of the cookie counts as a missing token.
        if (lowerIndex >= cookie.length()) return null;
        
        // Return the value between the braces
        return MySubString.substring(cookie, higherIndex + 1, lowerIndex - 1);
    }

}
