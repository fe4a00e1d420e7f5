import com.ralnoro.graphics.util.ColorEditDialog;
import com.ralnoro.graphics.util.ods.ChartData;
import com.ralnoro.graphics.util.ods.ColorSpec;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.ISASChart;
import com.ralnoro.graphics.util.ods.ISASDataVariable;
import com.ralnoro.graphics.util.ods.ISASLegend;
import com.ralnoro.graphics.util.ods.ISASLine;
import com.ralnoro.graphics.util.ods.ISASMarker;
import com.ralnoro.graphics.util.ods.ODSApplet;
import com.ralnoro.graphics.util.ods.collections.Lookup;
import com.ralnoro.graphics.util.ods.collections.MySubString;
import com.ralnoro.graphics.util.ods.collections.SortedVector;

import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Applet that owns the chart objects and the chart data, builds the popup menus for chart type,
 * shape, colors and variables, and relays color and border changes to the current chart.
 */
public final class GraphApplet extends ODSApplet implements MouseListener, MouseMotionListener, ItemListener,
        ActionListener, KeyListener {
    protected boolean legendOnParam = true;
    protected boolean legendScrollParam = false;
    protected boolean drillParamUsed = false;
    protected ResourceBundle appRB = null;
    protected Vector chartObjects = new Vector();
    /**
     * Each color menu command starts with one of these prefixes; IsColorCommand matches on the
     * first two characters, so every prefix must differ in those two.
     */
    protected String wallColorPrefixes[] = {"bd_", "fc_", "sd_", "ac_"};
    protected String colorMenuPrefixes[] = {"bg_", "ol_", "sc_", "tc_"};
    protected String colorChoices[] = null;
    /**
     * Parallel to chartChoices2: entry i here is the command name and fallback label, and entry i
     * there is its resource key, so both arrays must keep the same order and length.
     */
    protected String chartChoices[] = {"None", "Bar", "Pie", "Scatter"};    /*  the following is for the international menu */
    protected String chartChoices2[] = {"PopupMenu.Graph.Type.None",
            "PopupMenu.Graph.Type.Bar",
            "PopupMenu.Graph.Type.Pie",
            "PopupMenu.Graph.Type.Scatter"};
    protected Vector hotSpots = new Vector();
    /**
     * Index into chartObjects; RemoveChart sets it to -1 when the current chart is removed and
     * shifts it down when an earlier chart is removed.
     */
    protected int currentChartObject = 0;
    protected URLParam sasimgurl = null;
    protected String saveCallback = null;
    /**
     * Holds keys of the form tag + ":" + item; a menu item is left out when its key is found.
     */
    protected SortedVector menuRemoves = null;
    protected ColorEditDialog cEditDlg = null;

    protected Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

    protected String GetG_DEP() {
        Chart ths = GetCurrentChartObject();
        if (ths == null)
            return null;
        return ths.GetDependentVariable(false);
    }

    /**
     * The old chart argument is ignored; the chart is always rebuilt and the menu rebuilt.
     */
    public ISASChart ChangeChart(ISASChart oldina, String string) {
        return ChangeChart(string, true, true);
    }

    /*
     *  changes the current chart object to the new one given by string
     */
    public ISASChart ChangeChart(String string, boolean rebuild, boolean buildMenu) {
        Chart current = null;
        Chart ret = null;
        String indepVar = null;
        String dataVar = null;
        String group = null;
        String subgroup = null;
        String depthVar = null;
        String shape = null;
        String style = null;
        String tipStyle = null;
        Color textColor = null;
        String styleBy = null;
        boolean gridOnX = false;
        boolean gridOnY = false;
        boolean gridOnZ = false;
        boolean backdropOn = false;
        // Applet parameter defaults, used only when there is no current chart to copy from.
        boolean bLegendOn = legendOnParam;
        boolean bLegendScroll = legendScrollParam;
        Object xAxis = null;
        Object yAxis = null;
        Object legendStyle = null;
        ISASLegend legend = null;
        ISASMarker m = null;
        ISASLine l = null;

        // Every setting is read from the current chart before the chart list is cleared, so the
        // new chart can inherit it.
        current = GetCurrentChartObject();
        if (current != null) {
            indepVar = ((Chart) current).GetIndependentVariable(true);
            depthVar = ((Chart) current).GetDepthVariable(true);
            dataVar = ((Chart) current).GetDependentVariable(true);
            group = ((Chart) current).GetGroupVariable(true);
            subgroup = ((Chart) current).GetSubgroupVariable(true);
            ((Chart) current).GetColorSchemeName();
            shape = ((Chart) current).GetShape();
            style = ((Chart) current).GetStyle();
            bLegendOn = ((Chart) current).IsLegendVisible();
            bLegendScroll = ((Chart) current).IsScrollableLegend();
            tipStyle = ((Chart) current).GetTipStyle();
            textColor = ((Chart) current).GetTextColor();
            styleBy = ((Chart) current).GetStyleBy();
            // Axis numbers as used here: 2 is X, 1 is Y, 3 is Z.
            gridOnX = ((Chart) current).IsGridOn(2);
            gridOnY = ((Chart) current).IsGridOn(1);
            gridOnZ = ((Chart) current).IsGridOn(3);
            backdropOn = ((Chart) current).IsBackdropOn();
            if (current instanceof ScatterChart) {
                m = ((ScatterChart) current).GetMarker();
                l = ((ScatterChart) current).GetLine();
            }
            xAxis = ((Chart) current).GetAxisStyle(true);
            yAxis = ((Chart) current).GetAxisStyle(false);
            legendStyle = ((Chart) current).GetLegendStyle();
            // All charts are dropped and only the first chart data object is kept;
            // chartDataObjects must not be empty here, or elementAt(0) throws.
            chartObjects.removeAllElements();
            Object cd = chartDataObjects.elementAt(0);
            chartDataObjects.removeAllElements();
            chartDataObjects.addElement(cd);
        }
        /*
         * No need to delete the current chart object if it will be
         * replaced with a new one.
         * Replace it only if we've got a valid menu selection
         */
        if (!string.equalsIgnoreCase("None")) {
            // If the chart type cannot be created, return before the menu is rebuilt; the old
            // charts are already gone at this point.
            ret = (Chart) NewChart(string);
            if (ret == null)
                return null;
        }
        /*
         * Make sure the new ChartType object was created successfully
         */
        if (ret != null) {
            ret.SetStyleBy(styleBy);
            // The new chart is always bound to the first data object, so chartDataObjects must
            // hold at least one element even when there was no current chart.
            ret.SetChartData((ChartData) this.chartDataObjects.firstElement());

            // Independent and dependent variables are copied only when set, while group, subgroup
            // and depth are always copied, so a null there leaves the new chart without that role.
            if (indepVar != null)
                ret.SetIndependentVariable(indepVar, true);
            if (dataVar != null)
                ret.SetDependentVariable(dataVar, true);
            ret.SetGroupVariable(group, true);
            ret.SetSubgroupVariable(subgroup, true);
            ret.SetDepthVariable(depthVar, true);
            if (ret instanceof ScatterChart) {
                ((ScatterChart) ret).SetMarker(m);
                ((ScatterChart) ret).SetLine(l);
            }
            ret.SetAxisStyle(true, xAxis);
            ret.SetAxisStyle(false, yAxis);
            ret.SetLegendStyle(legendStyle);
            legend = ret.GetLegend();
            if (legend != null)
                legend.SetVisible(bLegendOn);
            ret.SetScrollableLegend(bLegendScroll);
            if (shape != null)
                ret.SetShape(shape);
            if (style != null)
                ret.SetStyle(style);
            ret.ShowGrid(2, gridOnX);
            ret.ShowGrid(1, gridOnY);
            ret.ShowGrid(3, gridOnZ);
            ret.ShowBackdrop(backdropOn);
            ret.SetBorder(borderLine);
            if (tipStyle != null)
                ret.SetTipStyle(tipStyle);
            if (textColor != null)
                ret.SetTextColor(textColor);

            // The wait cursor is shown only while Build runs, and the previous cursor is put back
            // afterwards.
            if (rebuild) {
                Cursor prev = getCursor();
                setCursor(waitCursor);
                ret.Build();
                setCursor(prev);
            }
        }

        if (buildMenu)
            BuildMenu();

        if (rebuild)
            repaint();
        return ret;
    }

    /**
     * The applet border setting is always passed on; false only means there was no chart to
     * update.
     */
    public boolean SetChartBorder(boolean border) {
        Chart current = GetCurrentChartObject();

        super.SetChartBorder(border);
        if (current == null) return false;
        current.ShowBackdrop(border);
        return true;
    }

    public ISASChart GetChartByID(int id) {
        if (id < 0 || id >= chartObjects.size()) return null;
        return (Chart) chartObjects.elementAt(id);
    }


    /**
     * Charts are matched by identity, not by equals.
     */
    public boolean RemoveChart(ISASChart c) {
        if (chartObjects == null || c == null) return false;
        int i = 0;
        int numObjs = chartObjects.size();
        for (; i < numObjs; i++) {
            if (chartObjects.elementAt(i) == c)
                break;
        }
        /*
         * Make sure the chart given was found.
         */
        if (i >= numObjs) return false;
        chartObjects.removeElementAt(i);
        // Keeps currentChartObject pointing at the same chart after the removal shifts later
        // indexes down by one.
        if (currentChartObject == i)
            currentChartObject = -1;
        else if (currentChartObject > i)
            currentChartObject--;
        // Once the last chart is gone, the image URL is made active again.
        if (chartObjects.size() <= 0 && sasimgurl != null)
            sasimgurl.SetURLActive(true);
        return true;
    }

    /*
     *  C O D E    F O R    A P P L I C A T I O N
     */
    public static void main(String args[]) {
        String sWidth = null;
        String sHeight = null;
        int Width = 640;
        int Height = 480;

        GraphAppletFrame theFrame = new GraphAppletFrame("Java Charting Application");

        // Accepts "w=" and "h=" in either case; "w=800 h=600" gives an 800 by 600 frame, and a
        // value that is not a number falls back to 640 or 480.
        for (int i = 0; i < args.length; i++) {
            if (args[i].startsWith("h=") || args[i].startsWith("H=")) {
                sHeight = MySubString.substring(args[i], 2, -1);
                try {
                    Height = Integer.parseInt(sHeight);
                } catch (NumberFormatException e) {
                    Height = 480;
                }
            } else if (args[i].startsWith("w=") || args[i].startsWith("W=")) {
                sWidth = MySubString.substring(args[i], 2, -1);
                try {
                    Width = Integer.parseInt(sWidth);
                } catch (NumberFormatException e) {
                    Width = 640;
                }
            }
        }
        theFrame.setSize(Width, Height);
        theFrame.show();
        theFrame.applet.start();
        theFrame.LoadFromFile(null);

    } /* end of main */

    public void mouseExited(MouseEvent evt) {
    }

    /**
     * Walks up to the root container and returns it only if it is a Frame, otherwise null.
     */
    protected static Frame GetTopLevelParent(Component cParent) {

        if (cParent == null)
            return null;

        Component cCur = cParent;
        while (cCur.getParent() != null)
            cCur = cCur.getParent();

        if (cCur instanceof Frame)
            return (Frame) cCur;

        return null;
    }

    /**
     * Returns the two-character prefix when the command starts a known color prefix, e.g. "bg_Red"
     * gives "bg"; otherwise null.
     */
    protected String IsColorCommand(String cmd) {
        if (cmd == null)
            return null;

        String strOurCmd = MySubString.substring(cmd, 0, 2);

        /*
         * Compare the leading part of the command against the known color prefixes
         */
        for (int i = 0; i < colorMenuPrefixes.length; i++)
            if (colorMenuPrefixes[i].startsWith(strOurCmd))
                return strOurCmd;

        for (int i = 0; i < wallColorPrefixes.length; i++)
            if (wallColorPrefixes[i].startsWith(strOurCmd))
                return strOurCmd;
        return null;
    }

    public boolean SetListboxColors(String[] strColors, Color[] color) {
        // False when the color edit dialog has not been created.
        if (cEditDlg == null) return false;
        cEditDlg.setColors(strColors, color);
        return true;
    }

    /**
     * This method sets the outline color of the applet outline by
     * specifying a string corresponding to a SAS Color.
     *
     * @param s A string corresponding to a SAS named color.
     * @return boolean the result of setting the color on the applet.
     */
    public boolean SetOutlineColor(String s) {

        // The chart gets the applet's parsed outline color only if the base class accepted the
        // string.
        boolean rval = super.SetOutlineColor(s);
        Chart ThisChart = GetCurrentChartObject();

        if (rval) {
            if (ThisChart != null)
                ThisChart.SetOutlineColor(outlineColor);
        }
        return rval;
    }

    /**
     * This method sets the outline color of the applet outline.
     *
     * @param s A Color object.
     * @return boolean the result of setting the color on the applet.
     */
    public boolean SetOutlineColor(Color s) {

        // The Color is turned into a color string for the base class, but the chart gets the Color
        // itself.
        boolean rval = super.SetOutlineColor(ColorSpec.GetColorStrg(s, true));
        Chart ThisChart = GetCurrentChartObject();

        if (rval) {
            if (ThisChart != null)
                ThisChart.SetOutlineColor(s);
        }
        return rval;
    }

    /**
     * This method sets the background color of the applet by specifying
     * a string corresponding to a SAS Color.
     *
     * @param s A string corresponding to a SAS named color.
     * @return boolean the result of setting the color on the applet.
     */
    public boolean SetBackColor(String s) {

        boolean rval = super.SetBackColor(s);
        Chart ThisChart = GetCurrentChartObject();

        if (rval) {
            if (ThisChart != null)
                ThisChart.SetBackgroundColor(backColor);
        }
        return rval;
    }

    /**
     * This method sets the background color of the applet.
     *
     * @param s A Color object.
     * @return boolean the result of setting the color on the applet.
     */
    public boolean SetBackColor(Color s) {
        boolean rval = super.SetBackColor(ColorSpec.GetColorStrg(s, true));
        Chart ThisChart = GetCurrentChartObject();

        if (rval) {
            if (ThisChart != null)
                ThisChart.SetBackgroundColor(s);
        }
        return rval;
    }

    /**
     * This method sets the color of the area behind a graph.
     *
     * @param s A string corresponding to a SAS named color.
     * @return boolean the result of setting the color on the applet.
     */
    public boolean SetBackdropColor(String s) {
        boolean rval = super.SetBackdropColor(s);
        Chart ThisChart = GetCurrentChartObject();

        if (rval) {
            if (ThisChart != null)
                ThisChart.SetBackdropColor(backdropColor);
        }
        return rval;
    }

    /**
     * The menu label picks which current color is shown checked; only Walls, Background and
     * Outline fall back to the applet color when there is no chart.
     */
    protected void AddColorsToMenu(Menu theColorMenu, String thePrefix, String cURLTag) {
        CheckboxMenuItem pmi = null;
        boolean foundMatch = false;
        String tempColor = theColorMenu.getLabel();
        String ThisColor = null;
        Color theColor = null;
        Chart ThisChart = GetCurrentChartObject();

        if (tempColor.equalsIgnoreCase("Walls")) {
            if (ThisChart != null) {
                theColor = ThisChart.GetBackdropColor();
            } else if (backdropColor != null) {
                theColor = backdropColor;
            }
        } else if (tempColor.equalsIgnoreCase("Background")) {
            if (ThisChart != null) {
                theColor = ThisChart.GetBackgroundColor();
            } else if (backColor != null) {
                theColor = backColor;
            }
        } else if (tempColor.equalsIgnoreCase("Text")) {
            if (ThisChart != null) {
                theColor = ThisChart.GetTextColor();
            }
        } else if (tempColor.equalsIgnoreCase("Outline")) {
            if (ThisChart != null) {
                theColor = ThisChart.GetOutlineColor();
            } else if (outlineColor != null) {
                theColor = outlineColor;
            }
        }
        if (theColor != null)
            ThisColor = ColorSpec.GetColorStrg(theColor, true);

        // A color that is not a named color is listed as "User Defined".
        if (!ColorSpec.IsNamedColor(ThisColor))
            ThisColor = new String("User Defined");

        // Runs one extra pass: after colorChoices, the current color is added as its own item, but
        // only if none of the choices matched it. colorChoices must be set before this is called.
        for (int i = 0; i < colorChoices.length + 1; i++) {
            if (i >= colorChoices.length) {
                if (foundMatch) continue;
                tempColor = ThisColor;
            } else
                tempColor = colorChoices[i];
            if (tempColor == null)
                continue;
            /*
             * Don't put a color menu item in the menu if it is in the
             * list of menu items to remove from the menu.
             */
            if (menuRemoves != null && menuRemoves.Find(cURLTag + ":" + tempColor) >= 0)
                continue;
            pmi = new CheckboxMenuItem(tempColor);
            if (pmi != null) {
                pmi.setActionCommand(thePrefix + tempColor);
                pmi.addItemListener(this);
                if (ThisColor != null && tempColor.equalsIgnoreCase(ThisColor)) {
                    pmi.setState(true);
                    foundMatch = true;
                }
                theColorMenu.add(pmi);
            }
        }
    }


    /**
     * This method sets the color of the area behind a graph.
     *
     * @param s A Color object.
     * @return boolean the result of setting the color on the applet.
     */
    public boolean SetBackdropColor(Color s) {
        boolean rval = super.SetBackdropColor(ColorSpec.GetColorStrg(s, true));
        Chart ThisChart = GetCurrentChartObject();

        if (rval) {
            if (ThisChart != null)
                ThisChart.SetBackdropColor(s);
        }
        return rval;
    }

    /**
     * This method sets the color of the text
     * for the chart.
     *
     * @param color A string corresponding to a SAS named color.
     * @return boolean the result of setting the color on the applet.
     */
    public boolean SetTextColor(String color) {

        boolean rval = super.SetTextColor(color);
        Chart ThisChart = GetCurrentChartObject();
        Color tColor = null;

        if (rval) {
            // The string is parsed again for the chart; if it gives no Color, the chart is left
            // unchanged even though the applet setting succeeded.
            if (ThisChart != null && (tColor = ColorSpec.GetColorFromStrg(color)) != null)
                ThisChart.SetTextColor(tColor);
        }
        return rval;
    }


    /**
     * This method sets the color of the text
     * for the chart.
     *
     * @param s A Color object.
     * @return boolean the result of setting the color on the applet.
     */
    public boolean SetTextColor(Color s) {

        boolean rval = super.SetTextColor(ColorSpec.GetColorStrg(s, true));
        Chart ThisChart = GetCurrentChartObject();

        if (rval) {
            if (ThisChart != null)
                ThisChart.SetTextColor(s);
        }
        return rval;
    }


    public void showStatus(String s) {
        // When run as an application there is no browser status line, so status messages are
        // dropped.
        if (asApplication) return;
        super.showStatus(s);
    }

    /**
     * For internal use only
     * Returns a copy of the save callback.
     */
    public String GetSaveCallback() {
        if (saveCallback == null) return null;
        return (new String(saveCallback));
    }


    protected String ParseDrilldownString(String gvar, boolean after) {

        if (gvar == null)
            return null;
        int pipepos = gvar.indexOf("|");

        /*
         * If there IS a pipe, and the pipe isn't at the
         * beginning or end of the string.
         *
         * If there is no pipe return the entire passed group
         * variable.
         */

        if (pipepos <= 0 || pipepos == (gvar.length() - 1)) {
            if (after)
                return null;
            else
                return gvar;
        }
        /*
         * If a pipe exists in this string, split it around the
         * pipe - either before the pipe or after
         */
        else if (after)
            return MySubString.substring(gvar, pipepos + 1, -1);
        /*
         * Split before the barpos - not including the pipe
         */
        else
            return MySubString.substring(gvar, 0, pipepos - 1);
    }


    public boolean SetDrilldownMode(String s) {
        /*
         * Don't set the drilldown mode if the applet or page
         * parameters were used.
         */
        if (drillParamUsed == false)
            return super.SetDrilldownMode(s);
        return false;
    }

    protected int GetHotSpotIndex(int x, int y) {
        URLParam at = null;
        int ret = -1;

        if (hotSpots == null)
            return ret;
        int numAts = hotSpots.size();

        // The first hot spot in list order that holds the point wins; null entries are skipped.
        for (ret = 0;
             ret < numAts &&
                     ((at = (URLParam) hotSpots.elementAt(ret)) == null ||
                             !at.PointIsinRegion(x, y));
             ret++) ;
        if (ret >= numAts)
            return -1;
        return ret;
    }

    protected Object GetG_INDEPV(boolean convert2SAS) {
        Chart ThisChart = GetCurrentChartObject();

        if (ThisChart == null)
            return null;
        return ThisChart.GetIndependentVariableValue(convert2SAS);
    }

    /**
     * For internal use only.
     */
    protected void AddShapesToMenu(Menu theShapeMenu, String thePrefix, String cURLTag) {
        CheckboxMenuItem pmi = null;
        String currentShape = null;
        Chart cc = null;

        // currentChartObject must be a valid index to a non-null chart here, since the shape list
        // is read from it.
        if (chartObjects == null || chartObjects.size() <= 0) return;
        cc = (Chart) chartObjects.elementAt(currentChartObject);

        if (theShapeMenu == null || thePrefix == null) return;

        if (cc != null) {
            currentShape = ((Chart) cc).GetShape();
        }
        String[] shapeStrings = ((Chart) cc).GetShapes();
        String[] shapeStrings2 = new String[shapeStrings.length];

        /*
         * This builds an array of keys to use to look up shapes
         *  from the resource bundle.
         */
        for (int i = 0; i < shapeStrings.length; i++)
            shapeStrings2[i] = new String("PopupMenu.Graph.Shape." + shapeStrings[i].trim());

        // "None" is added first, ahead of the other shapes, and is skipped in the loop below so it
        // appears once.
        if (Lookup.binarylookup("None", shapeStrings, -1, true) < 0 ||
                (menuRemoves != null && menuRemoves.Find(cURLTag + ":None") >= 0) ||
                (pmi = new CheckboxMenuItem(GRS(appRB, "PopupMenu.Graph.Shape.None", "None"))) == null)
            ;
        else {
            pmi.setActionCommand(thePrefix + "None");
            pmi.addItemListener(this);
            if (currentShape != null && currentShape.equals("None"))
                pmi.setState(true);
            theShapeMenu.add(pmi);
        }
        for (int i = 0; i < shapeStrings.length; i++) {
            // "None" is matched here without regard to case, while the current shape is matched
            // with case.
            if (shapeStrings[i].equalsIgnoreCase("None") ||
                    (menuRemoves != null && menuRemoves.Find(cURLTag + ":" + shapeStrings[i]) >= 0) ||
                    (pmi = new CheckboxMenuItem(
                            GRS(appRB, shapeStrings2[i], shapeStrings[i]))) == null)
                continue;
            pmi.setActionCommand(thePrefix + shapeStrings[i]);
            pmi.addItemListener(this);
            if (currentShape != null && currentShape.equals(shapeStrings[i]))
                pmi.setState(true);
            theShapeMenu.add(pmi);
        }
    }

    /**
     * For internal use only.
     */
    protected void AddGraphTypesToMenu(Menu theGraphMenu, String thePrefix, Chart c, String cURLTag) {
        CheckboxMenuItem pmi = null;

        for (int i = 0; i < chartChoices.length; i++) {
            // Menus with the "nw_" prefix never offer "None".
            if (thePrefix.equalsIgnoreCase("nw_") && chartChoices[i].equalsIgnoreCase("None"))
                continue;
            pmi =
                    new CheckboxMenuItem(
                            GRS(appRB, chartChoices2[i], chartChoices[i]));

            if (pmi == null)
                continue;
            /*
             * Don't put a graph type menu item in the menu if it is in the
             * list of menu items to remove from the menu.
             */
            if (menuRemoves != null &&
                    menuRemoves.Find(cURLTag + ":" + chartChoices[i]) >= 0)
                continue;
            pmi.setActionCommand(thePrefix + chartChoices[i]);
            pmi.addItemListener(this);
            // "None" is checked when there is no chart; otherwise the type must equal
            // GetChartTypeString exactly, case included.
            if (c == null &&
                    chartChoices[i].equalsIgnoreCase("None"))
                pmi.setState(true);
            else if (c != null && chartChoices[i].equals(c.GetChartTypeString()))
                pmi.setState(true);
            theGraphMenu.add(pmi);
        }
    }

    /**
     * For internal use only.
     */
    protected void AddVariablesToMenu(Menu theMenu, String thePrefix, boolean bNoneItem, String cType, String cURLTag) {
        CheckboxMenuItem pmi = null;
        ISASDataVariable dv = null;
        String type = null;
        String name = null;
        String desc = null;
        int noneItem = (bNoneItem) ? 1 : 0;
        boolean numOnly = false;
        boolean charOnly = false;
        String cVar = null;
        Chart c = GetCurrentChartObject();

        if (theMenu == null || thePrefix == null) return;

        if (ourData == null) return;
        // The prefix picks which role's current variable is shown checked; any other prefix leaves
        // cVar null, so only "none" is checked.
        int numIterators = ourData.GetNumberOfVariables();

        /*
         * get current graph type object
         */
        if (c == null)
            cVar = null;
        else if (thePrefix.equals("cv_"))
            cVar = c.GetColorVariable(true);
        else if (thePrefix.equals("cl_"))
            cVar = c.GetNamedColorVariable(true);
        else if (thePrefix.equals("sv_"))
            cVar = c.GetShapeVariable(true);
        else if (thePrefix.equals("dh_"))
            cVar = c.GetDepthVariable(true);
        else if (thePrefix.equals("dp_"))
            cVar = c.GetDependentVariable(true);
        else if (thePrefix.equals("gp_"))
            cVar = c.GetGroupVariable(true);
        else if (thePrefix.equals("id_"))
            cVar = c.GetIndependentVariable(true);
        else if (thePrefix.equals("sg_"))
            cVar = c.GetSubgroupVariable(true);

        if (noneItem != 0 &&
                (menuRemoves == null || menuRemoves.Find(cURLTag + ":none") < 0) &&
                (pmi = new CheckboxMenuItem(
                        GRS(appRB, "PopupMenu.Variables.None", "none"))) != null) {
            pmi.setActionCommand(thePrefix + "none");
            pmi.addItemListener(this);
            if (cVar == null)
                pmi.setState(true);
            theMenu.add(pmi);
        }
        // Any type other than "Text" or "Numeric" lists all variables; variables with no type are
        // never listed.
        if (cType.equalsIgnoreCase("Text"))
            charOnly = true;
        else if (cType.equalsIgnoreCase("Numeric"))
            numOnly = true;

        for (int i = 0; i < numIterators; i++) {
            if ((dv = ourData.GetVariableByIndex(i)) == null ||
                    (type = dv.GetType()) == null)
                continue;
            if (numOnly && !type.equalsIgnoreCase("Numeric"))
                continue;
            if (charOnly && !type.equalsIgnoreCase("Text"))
                continue;
            name = dv.GetName();
            if (menuRemoves != null &&
                    menuRemoves.Find(cURLTag + ":" + name) >= 0)
                continue;
            if ((desc = Integer.toString(i)) == null)
                continue;
            // Duplicate names are shown by their extended name so the labels can be told apart.
            if (ourData.IsDuplicateName(name))
                desc = ((DataVariable) dv).GetExtendedName();
            else
                desc = name;
            if ((pmi = new CheckboxMenuItem(desc)) == null)
                continue;
            // The index is kept in the command, e.g. "dp_3:Sales", so variables that share a name
            // still give distinct commands.
            pmi.setActionCommand(thePrefix + i + ":" + name);
            pmi.addItemListener(this);
            // The check state compares names only, so every variable with the current name is
            // checked.
            if (cVar != null && cVar.equals(name))
                pmi.setState(true);
            theMenu.add(pmi);
        }
    }

}
