package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.data.AbstractDataFilter;
import com.ralnoro.graphics.data.FilterPickInterface;
import com.ralnoro.graphics.data.sort.SortContext;
import com.ralnoro.graphics.data.sort.SortContextFactory;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.scatter.ScatterDefaults;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.LineAttrib;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.util.SASLinePatterns;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.util.HashMap;
import java.util.Vector;

public class SeriesElement extends BaseElement {
  // X coordinate of scatter plots
  protected SILKNumber xRole = null;
  // Y coordinate of scatter plots
  protected SILKNumber yRole = null;
  // Group variable for scatter plots
  protected SILKNumber groupRole = null;
  // Group variable index for scatter plots
  protected SILKNumber groupIndexRole = null;

  // a double buffer used to transform data values for the screen device
  private double projectValues[] = new double[3];
  // sort context for scatter
  SortContext sort = null;
  // maximum number of Y variables
  protected final static int MAX_RESPONSES = 100;
  // remember what the Y-quantitative variables are
  // this blocks us from having to repeatedly getting the
  // y-values from the role manager
  protected Vector yVars = null;
  // interface to filter that is capable of picking data within an area
  protected FilterPickInterface pickInterface = null;
  // This rectangle is used to perform area-picking operations.
  protected Rectangle pickArea = null;
  // remember what the current legend is
  protected String currentLegend = null;

  // utilities to get defaults for scatter chart
  protected ScatterDefaults scatterDefaults = null;

  /**
   * Property ids handled by getPropertyValue and setPropertyValue; each id listed here needs a
   * matching case there, or it falls through to the base class.
   */
  public static final int[] supportedSeriesProperties = { GraphPropertyInterface.GRAPH_LEGEND_NAMES, GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES, GraphPropertyInterface.GRAPH_CURRENT_LEGEND, LegendPropertyInterface.LEGEND_ENTRIES, LegendPropertyInterface.LEGEND_TITLE, LegendPropertyInterface.LEGEND_VARIABLE, LegendPropertyInterface.LEGEND_CONTINUOUS };

  /**
   * Registers the roles this element reads. X, group and group index accept one variable each; Y
   * accepts up to MAX_RESPONSES.
   */
  public SeriesElement() {
    // allocate the defaults each one needs
    scatterDefaults = new ScatterDefaults();

    // initialize the roles
    xRole = role.getRoleObject("ROLE_X");
    roles.newRole(xRole, "X", 1);
    roles.setRoleType(xRole, RoleManager.ROLE_TYPE_CONTINUOUS);

    yRole = role.getRoleObject("ROLE_Y");
    roles.newRole(yRole, "Y", MAX_RESPONSES);
    roles.setRoleType(yRole, RoleManager.ROLE_TYPE_CONTINUOUS);

    groupRole = role.getRoleObject("ROLE_GROUP");
    roles.newRole(groupRole, "Group", 1);
    roles.setRoleType(groupRole, RoleManager.ROLE_TYPE_ANY);

    groupIndexRole = role.getRoleObject("ROLE_GROUP_INDEX");
    roles.newRole(groupIndexRole, "Group Index", 1);
    roles.setRoleType(groupIndexRole, RoleManager.ROLE_TYPE_CONTINUOUS);

    // The same id list is both supported and tracked as user-settable, so the two stay in step.
    setSupportedProperties(supportedSeriesProperties);
    userSetProperties.appendProperties(supportedSeriesProperties);

    addChartTabInfo("com.ralnoro.graphics.silk.ui.BaseScatterPanel", ResourceLoader.getResourceString("com.ralnoro.graphics.silk.base.silk_base_NLS",
        "BaseScatterElement.Scatter.txt", "Scatter"));
  }

  /**
   * The group legend is titled by the group variable, and the Y legend by the role's own name. Any
   * other legend name has no title.
   */
  protected Object getLegendTitle(String currentLegend) {
    if (currentLegend == null)
      return null;

    // User has asked for a group legend
    if (groupRole.toString().equalsIgnoreCase(currentLegend))
      return roles.getVariable(groupRole, 0);
    // Or, a Y-legend
    else if (yRole.toString().equalsIgnoreCase(currentLegend)) {
      return yRole.toString();
    }

    return null;
  }

  protected boolean isContinuousLegend(String currentLegend) {
    return false;
  }

  /**
   * Builds the entries for the current legend as a Vector of LegendEntry. Returns null when there
   * is no legend name, no filter, or no data to show.
   */
  protected Object getLegendEntries(String currentLegend) {
    if (currentLegend == null)
      return null;
    if (filter == null)
      return null;

    // setup some values that we'll need regardless of how
    // the legend is being drawn
    Object groupVar = roles.getVariable(groupRole, 0);
    int groupVarIndex = filter.getVariableIndex(groupVar);
    int groupIndexVarIndex = filter.getVariableIndex(roles.getVariable(groupIndexRole, 0));

    // The full list sets the color indices, so a category keeps its color when the subset hides
    // others. The subset list decides which entries appear.
    Object[] allGroupValues = fetchUniqueValues(groupVarIndex, false);
    Object[] subsetGroupValues = fetchUniqueValues(groupVarIndex, true);

    Color dataColors[] = style.getDataFillColors();
    Color[] lineColors = style.getDataLineColors();

    // User has asked for a group legend
    if (groupRole.toString().equalsIgnoreCase(currentLegend)) {
      if (groupVar == null)
        return null;
      if (allGroupValues == null || subsetGroupValues == null)
        return null;

      // First, we need to map the categories in the subgroups to their
      // group index
      HashMap groupIndexMap = new HashMap();

      // With a group index variable, each category takes the index found on its first observation.
      // The scan stops once every category is mapped. Categories with only negative indices never
      // map, so the scan may cover all observations.
      if (groupIndexVarIndex >= 0) {
        // then get the group index for each unique categorie in the subgroups
        for (int i = 0; i < filter.getNumberObservations(-1); i++) {
          Object group = filter.getValue(groupVarIndex, i, sort);
          if (!groupIndexMap.containsKey(group)) {
            double gi = filter.getNumericValue(groupIndexVarIndex, i, sort);
            if (gi >= 0)
              groupIndexMap.put(group, new Double(gi));
          }

          // if we get all the categories, then stop the walk
          if (groupIndexMap.size() == allGroupValues.length)
            break;
        }
      } else {
        // just use the index!
        for (int i = 0; i < allGroupValues.length; i++) {
          // Without that variable, a category's position in the full list is its index. Integer
          // and Double values are both read back as Number.
          groupIndexMap.put(allGroupValues[i], new Integer(i));
        }
      }

      // with the group index map done, we can now create the legend entries
      Vector legendEntries = new Vector(subsetGroupValues.length);

      for (int i = 0; i < subsetGroupValues.length; i++) {
        Color color = Color.black;
        int groupIndex = -1;
        Object o = null;

        // get the group index, then use it to get the color
        if (subsetGroupValues[i] != null)
          o = groupIndexMap.get(subsetGroupValues[i]);
        // Example: with 5 fill colors, group index 7 uses color 2. Unmapped categories fall back
        // to the outline color.
        if (o != null)
          groupIndex = ((Number) o).intValue();

        // now that we know the group index, pick the appropriate color
        if (groupIndex >= 0) {
          if (dataColors != null)
            color = dataColors[groupIndex % dataColors.length];
        } else {
          color = style.getLineStyleElement("Outlines").getLineColor();
        }

        LineStyleInterface ls = new LineAttrib(true, color, 1);
        legendEntries.add(new LegendEntry(subsetGroupValues[i], null, ls));
      }

      return legendEntries;
    }
    // Or, a Y-legend
    else if (yRole.toString().equalsIgnoreCase(currentLegend)) {
      Object yVars = roles.getAllVariables(yRole);
      if (yVars == null)
        return null;
      int type = Extract.getSourceType(yVars);
      int num = Extract.getNumberItems(yVars, type);

      // A single Y variable needs no legend.
      if (num < 2)
        return null;

      Vector legendEntries = new Vector(num);

      // Indexing by i, including skipped null entries, keeps colors aligned with drawChart, which
      // colors each Y by its position.
      for (int i = 0; i < num; i++) {
        Object yVar = Extract.getObject(yVars, i, type);
        if (yVar == null)
          continue;

        Object desc = filter.getVariableDescription(yVar);

        Color color = Color.black;
        LineStyleInterface ls = new LineAttrib();

        // if we're using a group variable, then the lines drawn for this
        // 'y' variable have the same color as the '*y*' variable legend
        // entry
        if (subsetGroupValues != null) {
          // With groups, lines are colored by group, so every Y entry stays black.
          ls.setColor(color);
        }
        // but if we're not using a group variable, then each groups y
        // variabe
        // has it's own color
        else {
          if (lineColors != null)
            color = lineColors[i % lineColors.length];
          ls.setColor(color);
        }

        legendEntries.add(new LegendEntry(desc, null, ls));
      }

      return legendEntries;
    }

    return null;
  }

  protected void setRole(RoleEvent e) {
    Object var = null;

    switch (e.role) {
      case RoleInterface.ROLE_GROUP_ENUM:
        // ask listeners to build the group legend
        lce.setAction(LayerChangedEvent.REBUILD_LEGEND);
        lce.setBuildData(groupRole.toString());

        fireLayerListenerChanged(lce);

        lce.setBuildData(null);
        lce.setAction(LayerChangedEvent.REPAINT);
        break;
      case RoleInterface.ROLE_Y_ENUM: {
        // Rebuilds the whole Y cache from the role manager, so yVars always mirrors the role's
        // current variables in role order.
        if (yVars == null)
          yVars = new Vector();
        yVars.removeAllElements();

        var = roles.getVariable(yRole);
        int varType = Extract.getSourceType(var);
        int numResponse = Extract.getNumberItems(var, varType);
        for (int i = 0; i < numResponse; i++) {
          Object v = Extract.getObject(var, i, varType);
          yVars.add(v);
        }
      }
        break;
    }

  }

  protected void removeRole(RoleEvent e) {
    Object var = null;

    switch (e.role) {
      // Removal rebuilds the cache the same way rather than dropping one entry.
      case RoleInterface.ROLE_Y_ENUM: {
        if (yVars == null)
          yVars = new Vector();
        yVars.removeAllElements();

        var = roles.getVariable(yRole);
        int varType = Extract.getSourceType(var);
        int numResponse = Extract.getNumberItems(var, varType);
        for (int i = 0; i < numResponse; i++) {
          Object v = Extract.getObject(var, i, varType);
          yVars.add(v);
        }
      }
        break;
    }

  }

  /**
   * Returns -1 when there is no filter, no group variable, or a null group value. An index read
   * from the group index variable is truncated, so 2.7 becomes 2. Negative values give -1.
   */
  private int getGroupIndex(int obs, int groupVarIndex, int groupIndexVarIndex) {
    if (filter == null)
      return -1;

    Object value = null;
    if (groupVarIndex >= 0)
      value = filter.getValue(groupVarIndex, obs, sort);

    if (value == null)
      return -1;

    Object[] groupValues = fetchUniqueValues(groupVarIndex, false);
    if (groupValues != null) {
      // if the group index variable is specified, then just get
      // the value from there
      if (groupIndexVarIndex >= 0) {
        double idx = filter.getNumericValue(groupIndexVarIndex, obs, sort);
        if (idx >= 0)
          return (int) idx;
      } else {
        // Otherwise the index is the value's position among all unique group values. This is a
        // linear search per observation.
        for (int i = 0; i < groupValues.length; i++) {
          if (value.equals(groupValues[i]))
            return i;
        }
      }
    }

    return -1;
  }

  /**
   * Returns null when the variable is unresolved or no info filter is set. Callers treat null as
   * no groups.
   */
  protected Object[] fetchUniqueValues(int varIndex, boolean useSubset) {
    Object[] uniqueValues = null;

    if (varIndex >= 0 && infoFilter != null) {
      uniqueValues = infoFilter.getUniqueValues(filter.getVariableId(varIndex), useSubset);
    }

    return uniqueValues;
  }

  protected boolean isLegendValid(Object role) {
    Object o = null;
    // A legend counts as valid only when it yields a non-empty Vector of entries.
    if ((o = getLegendEntries(role.toString())) != null) {
      if (o instanceof Vector) {
        if (((Vector) o).size() > 0) {
          return true;
        }
      }
    }
    return false;
  }

  // obtain the JTable look-alike tip text for this datapoint
  protected String getTipText(int obs) {
    // Negative observation numbers give no tip.
    if (obs < 0 || obs > filter.getNumberObservations(-1))
      return null;

    StringBuffer sb = new StringBuffer();

    Object xVar = roles.getVariable(xRole, 0);
    sb.append(xVar);
    sb.append(" " + "\t" + "= " + "\t" + " ");
    sb.append(getFormattedValue(xVar, obs));

    // Each tip line is "name = value". Y lines follow the cached yVars order.
    for (int i = 0; i < yVars.size(); i++) {
      sb.append("\n");
      Object yVar = yVars.elementAt(i);
      sb.append(yVar);
      sb.append(" " + "\t" + "= " + "\t" + " ");
      sb.append(getFormattedValue(yVar, obs));
    }

    Object groupVar = roles.getVariable(groupRole, 0);
    if (groupVar != null) {
      sb.append("\n");
      sb.append(groupVar);
      sb.append(" " + "\t" + "=" + "\t" + " ");
      sb.append(getFormattedValue(groupVar, obs));
    }

    return sb.toString();
  }

  public void roleChanged(RoleEvent e) {
    super.roleChanged(e);

    // handle any Slider Roles and/or Legend Roles first
    switch (e.type) {
      case RoleEvent.SET_ROLE:
      case RoleEvent.ADD_ROLE:
        setRole(e);
        break;
      case RoleEvent.REMOVE_ROLE:
        removeRole(e);
        break;
    }

    // sort the data by group, then by x
    Object groupVar = roles.getVariable(groupRole, 0);
    Object xVar = roles.getVariable(xRole, 0);
    Vector v = new Vector();
    if (groupVar != null)
      v.addElement(groupVar);
    if (xVar != null)
      v.addElement(xVar);

    String vars[] = new String[v.size()];
    v.copyInto(vars);
    sort = SortContextFactory.getSortContext(filter.getSource(), vars, 1);
  }

  protected void drawChart(Graphics g) {
    int xVarIndex = filter.getVariableIndex(roles.getVariable(xRole, 0));
    // Nothing is drawn without a resolvable X or at least one cached Y.
    if (xVarIndex < 0 || yVars == null || yVars.size() == 0)
      return;

    int yVarIndex[] = new int[yVars.size()];

    int validYVar = 0;
    for (int i = 0; i < yVarIndex.length; i++) {
      yVarIndex[i] = filter.getVariableIndex(yVars.elementAt(i));
      if (yVarIndex[i] >= 0)
        validYVar++;
    }

    if (validYVar <= 0)
      return;

    int groupVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
    int groupIndexVarIndex = filter.getVariableIndex(roles.getVariable(groupIndexRole, 0));

    Color[] lineColors = style.getDataLineColors();

    GeneralPath line = new GeneralPath();

    // Default color is the outline color, replaced by the first line color when a palette exists.
    Color color = style.getLineStyleElement("Outlines").getLineColor();
    if (lineColors != null)
      color = lineColors[0];

    int thickness = 2;
    int pattern = 1;
    // draw line for each y value
    for (int i = 0; i < yVarIndex.length; i++) {
      // The sentinel differs from any index, including -1, so the first observation always starts
      // a new path with moveTo.
      int lastGroup = -999;

      // Example: the first Y gets pattern 1, which drawLine draws as a solid round stroke. Pattern
      // 46 would wrap to 0, which is also solid.
      pattern = (i + 1) % 46;

      // choose a color for the line
      // if there's only 1 y, and a group, the color will be set
      // when the group changes.
      if (yVarIndex.length > 1 && lineColors != null)
        color = lineColors[i % lineColors.length];

      // step through data
      for (int j = 0; j < filter.getNumberObservations(-1); j++) {
        int group = -1;
        if (groupVarIndex >= 0)
          group = getGroupIndex(j, groupVarIndex, groupIndexVarIndex);

        double xValue = filter.getNumericValue(xVarIndex, j, sort);
        double yValue = filter.getNumericValue(yVarIndex[i], j, sort);

        projectValues = transformObject.project(xValue, yValue, 0, projectValues);

        // The color follows the group the open path was built in, so a path closed on a group
        // change is drawn in its own group's color.
        if (lastGroup >= 0 && lineColors != null)
          color = lineColors[lastGroup % lineColors.length];

        // change colors with each group
        if (group != lastGroup) {
          // On a group change the open path is drawn only if both the old and new group are valid.
          // Otherwise it is discarded by reset.
          if (group >= 0 && lastGroup >= 0)
            drawLine(g, line, color, thickness, pattern);
          line.reset();
          line.moveTo((float) projectValues[0], (float) projectValues[1]);
          lastGroup = group;
        } else
          line.lineTo((float) projectValues[0], (float) projectValues[1]);
      }

      // draw the line in the color of the last group
      drawLine(g, line, color, thickness, pattern);
    }
  }

  private void drawLine(Graphics g, GeneralPath line, Color color, int thickness, int linePattern) {
    g.setColor(color);
    // Patterns above 1 use the patterned stroke. All others use a solid 2-pixel round stroke,
    // whatever the thickness argument. Non-2D graphics draw nothing.
    if (linePattern > 1 && g instanceof Graphics2D)
      ((Graphics2D) g).setStroke(SASLinePatterns.getStroke(linePattern, thickness));
    else if (g instanceof Graphics2D)
      ((Graphics2D) g).setStroke(new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

    if (g instanceof Graphics2D) {
      // anti-alias the line
      ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

    if (g instanceof Graphics2D)
      ((Graphics2D) g).draw(line);
  }

  /**
   * This method is used to draw a representation of the selection state of a layer such as a selection rectangle around a datapoint or an outline of the
   * entire layer.
   * 
   * @param g  The Graphics object to use when drawing the layer.
   */
  protected void drawSelected(Graphics g) {
  }

  /**
   * This method is used to set the selection state of the layer. For example, if the user draws a selection rectangle region, the appropriate interactive
   * layer responds by calling this method.
   * 
   * @param select  If true, then the region passed in is marked as "selected". If false, then the region passed in is marked as "unselected".
   * @param selectRegion  The region from which to select observations.
   * 
   * @returns True if the selectRegion has handled the select operation. False is the select operation was not handled.
   */
  public boolean selectInLayer(boolean select, Object selectRegion, MouseEvent event) {
    Rectangle selectArea = null;

    if (selectRegion instanceof Rectangle) {
      selectArea = (Rectangle) selectRegion;

      double pv1[] = new double[3];
      double pv2[] = new double[3];
      // The screen rectangle is widened by 2 pixels on each side. Example: Rectangle(10,20,5,5)
      // unprojects the corners (8,27) and (17,18). Taking min and max afterward makes the ranges
      // independent of axis direction.
      pv1 = transformObject.unProject(selectArea.x - 2, selectArea.y + selectArea.height + 2, 0, pv1);
      pv2 = transformObject.unProject(selectArea.x + selectArea.width + 2, selectArea.y - 2, 0, pv2);

      double minX = Math.min(pv1[0], pv2[0]);
      double maxX = Math.max(pv1[0], pv2[0]);
      double minY = Math.min(pv1[1], pv2[1]);
      double maxY = Math.max(pv1[1], pv2[1]);

      // just set the fultered status of the data based on the values seen
      // in the select region.
      ContinuousRange ranges[] = new ContinuousRange[2];
      ranges[0] = new ContinuousRange(minX, maxX);
      ranges[1] = new ContinuousRange(minY, maxY);

      String vars[] = new String[2];
      Object xVar = roles.getVariable(xRole, 0);
      if (xVar == null)
        return false;
      vars[0] = xVar.toString();

      if (yVars == null)
        return false;

      // select on each y, if more than one y-role (non-group) player in this
      // series chart
      for (int j = 0; j < yVars.size(); j++) {
        vars[1] = yVars.elementAt(j).toString();

        // update the image related data
        if (filter != null) {
          // Extended-select mode toggles the current selection instead of setting it to the select
          // flag.
          if (filter instanceof AbstractDataFilter && isExtendedSelectMode(event))
            ((AbstractDataFilter) filter).toggleSelected(vars, ranges, false);
          else
            filter.setSelected(vars, ranges, select);
        }
      }

      return true;
    }

    return false;
  }

  /**
   * Supply JTable tip text for the mouse
   * 
   * @param screenX
   *          the horizontal coordinate on the surface of the component
   * @param screenY
   *          the vertical coordinate on the surface of the component
   * @return - a String containing a tip text for this screen coordinate
   */
  public String getTipText(int screenX, int screenY) {
    if (pickArea == null)
      pickArea = new Rectangle();

    // A 2x2 pixel probe at the cursor. Unlike selection, it has no extra margin.
    pickArea.x = screenX;
    pickArea.y = screenY;
    pickArea.width = 2;
    pickArea.height = 2;

    if (pickInterface == null)
      return null;

    // modeled after selectInLayer, this implementation will
    // pick only the first observation nearby.
    double pv1[] = new double[3];
    double pv2[] = new double[3];
    pv1 = transformObject.unProject(pickArea.x, pickArea.y + pickArea.height, 0, pv1);
    pv2 = transformObject.unProject(pickArea.x + pickArea.width, pickArea.y, 0, pv2);
    double minX = Math.min(pv1[0], pv2[0]);
    double maxX = Math.max(pv1[0], pv2[0]);
    double minY = Math.min(pv1[1], pv2[1]);
    double maxY = Math.max(pv1[1], pv2[1]);

    ContinuousRange ranges[] = new ContinuousRange[2];
    ranges[0] = new ContinuousRange(minX, maxX);
    ranges[1] = new ContinuousRange(minY, maxY);
    Object xVar = roles.getVariable(xRole, 0);
    if (xVar == null)
      return null;
    String vars[] = new String[2];
    vars[0] = xVar.toString();
    if (yVars == null)
      return null;

    // pick only on first found
    for (int j = 0; j < yVars.size(); j++) {
      vars[1] = yVars.elementAt(j).toString();
      int index = pickInterface.pickFirst(vars, ranges);
      if (index >= 0) {
        return getTipText(index);
      }
    }

    return null;
  }

  public void dispose() {
    // MEMORY note: allocated in the constructor or in a constructor
    // of something being allocated here
    xRole = null;
    yRole = null;
    groupRole = null;
    groupIndexRole = null;
    projectValues = null;
    if (yVars != null)
      yVars.removeAllElements();
    yVars = null;
    pickInterface = null;
    pickArea = null;
    currentLegend = null;
    scatterDefaults = null;

    // call the super dispose to free up memory in base classes
    super.dispose();
  }

  // retrieve the value for the property matching identifier, id
  public Object getPropertyValue(int id) {
    // A pending value takes precedence over the current state.
    if (pendingProperties.isPending(id))
      return pendingProperties.getValueById(id);

    Object rc = null;
    switch (id) {
      case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
        rc = currentLegend;
        break;
      case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
      // Both ids return the names of valid legends, with group before Y.
      case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES: {
        // both properties are provided with the same
        // function: the names of the valid legends.

        Vector legNames = new Vector();
        if (isLegendValid(groupRole))
          legNames.add(groupRole.toString());
        if (isLegendValid(yRole))
          legNames.add(yRole.toString());

        Object[] ln = new Object[legNames.size()];
        legNames.copyInto(ln);
        rc = ln;
      }
        break;
      case LegendPropertyInterface.LEGEND_TITLE:
        rc = getLegendTitle(currentLegend);
        break;
      case LegendPropertyInterface.LEGEND_ENTRIES:
        rc = getLegendEntries(currentLegend);
        break;
      case LegendPropertyInterface.LEGEND_VARIABLE:
        // the group variable, when the group legend is current
        if (groupRole.toString().equalsIgnoreCase(currentLegend))
          rc = roles.getVariable(groupRole, 0);
        break;
      case LegendPropertyInterface.LEGEND_CONTINUOUS:
        rc = new Boolean(isContinuousLegend(currentLegend));
        break;
      default:
        rc = super.getPropertyValue(id);
        break;
    }
    return rc;
  }

  // set the value of the property matching identifier, id
  public boolean setPropertyValue(int id, Object value) {
    // The base class handles the id first. For id 23 the result becomes true only when the name
    // matches the group or Y role, ignoring case. Otherwise currentLegend keeps its old value.
    boolean rc = super.setPropertyValue(id, value);

    switch (id) {
      case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
        if (value != null) {
          String leg = value.toString();
          if (leg.equalsIgnoreCase(groupRole.toString()) || leg.equalsIgnoreCase(yRole.toString())) {
            currentLegend = leg;
            rc = true;
          }
        }
        break;
      default:
        break;
    }

    return rc;
  }

  public boolean setDataSource(Object source, Object id) {
    boolean rc = super.setDataSource(source, id);

    // The pick interface is replaced only when the new filter offers one. Otherwise the earlier
    // value stays.
    if (filter != null) {
      Object o = filter.getAdapter(FilterPickInterface.class);
      if (o instanceof FilterPickInterface)
        pickInterface = (FilterPickInterface) o;
    }

    return rc;
  }

  public boolean setColorScheme(Object newScheme) {
    boolean rc = super.setColorScheme(newScheme);

    return rc;
  }

  /**
   * True only when a group variable is assigned and the filter can resolve it.
   */
  protected boolean isGroupRoleSet() {
    if (filter == null)
      return false;

    Object groupVar = roles.getVariable(groupRole, 0);
    if (groupVar != null && filter.getVariableIndex(groupVar) >= 0)
      return true;

    return false;
  }

  /**
   * Counts every Y role variable, including ones the filter cannot resolve, unlike drawChart.
   */
  protected int getNumberYVars() {
    Object yVars = roles.getAllVariables(yRole);
    return Extract.getNumberItems(yVars, Extract.getSourceType(yVars));
  }
}
