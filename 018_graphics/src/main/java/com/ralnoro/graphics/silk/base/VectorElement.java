/*
 * Draws one arrow per graphed observation, running from a fixed origin (xOrigin, yOrigin) or from
 * per-row X from and Y from values to the point given by the X to and Y to roles, and supplies the
 * legends, selection and axis-range adjustments for that layer. The constructor registers the
 * roles. Role events keep the color legend and the group legend mutually exclusive and drop the
 * cached group index map. drawChart and drawSelected project each row through transformObject,
 * choose a group line style or a ramp color, and pass screen coordinates to drawVector. drawVector
 * calls calcValues and its helpers to fill the shared xValues/yValues arrowhead arrays before
 * drawing. selectInLayer repeats the same projection to test vectors against a rectangle, and the
 * property methods read and apply the arrow settings through the pending and user-set property
 * sets.
 */
package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousPoint;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.data.AbstractDataFilter;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.VectorPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.LineAttrib;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.SASLinePatterns;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/*-----------------------------------------------------------------------------------------------------------+/
/ VectorElement                                                                                              /
/   Draws vectors using each observation as a direction from which to draw                                    /
/   the vector.                                                                                               /
/------------------------------------------------------------------------------------------------------------*/
public class VectorElement extends BaseElement
{
/*-------------------------------------------------------------------------------------------------------------/
/ Local Vars and definitions for Roles                                                                         /
/-------------------------------------------------------------------------------------------------------------*/
  // ROLES USED BY THE VECTOR ELEMENT
  protected SILKNumber   xFromRole   = null,
                         xToRole     = null,
                         yFromRole   = null,
                         yToRole     = null,
                         groupRole   = null,
                         groupIndexRole = null,
                         colorRole   = null,
                         dataLabelRole = null;

  /**
   * Data-space origin used for every vector whose from roles are unbound. It defaults to 0,0, and
   * getPreferredRange also folds it into the axis range while includeOriginInRange is true.
   */
  protected double       xOrigin        = 0,
                         yOrigin        = 0;

  /**
   * Scratch arrowhead polygon: index 0 is the tip and indexes 1 and 2 are the wing points.
   * calcValues overwrites all three on every drawVector call, so they must be read only after it
   * runs, and one pair of arrays is shared by every vector drawn.
   */
  protected int[]        xValues        = new int[3],
                         yValues        = new int[3];

  /**
   * Arrowhead size in screen pixels. halfArrowWidth is computed once here from the default width
   * of 6, giving 3. For horizontal or vertical vectors the wings sit arrowLength (8) pixels back
   * from the tip and halfArrowWidth to each side.
   */
  protected int          arrowWidth        = 6,
                         halfArrowWidth    = arrowWidth / 2,
                         arrowLength       = 8;

  /**
   * Cache mapping each group value to its integer group index. buildGroupIndexMap fills it lazily,
   * and it is set to null whenever the group or group index role changes, so the next lookup
   * rebuilds it.
   */
  protected HashMap      groupIndexMap  = null;
  /**
   * Holds the name of the legend being described, either the group role's string or the color
   * role's string. setPropertyValue refuses any other value, and while it is null the legend
   * getters return null or false.
   */
  protected String       currentLegend  = null;
  /**
   * When false, drawVector draws only the shaft. With arrowhead shape 1 that shaft still stops at
   * the wings' midpoint.
   */
  protected boolean      drawArrowheads = true;
  /**
   * When true, getPreferredRange widens the X and Y ranges to cover the fixed origin for any axis
   * whose from role is unbound.
   */
  protected boolean      includeOriginInRange = true;
  protected String       rampName       = "ThreeColorRamp";
  private boolean  isUnitVectors   = false;

  /**
   * Selects the head that drawVector draws: 1 is an outlined triangle with the shaft stopping at
   * the wings' midpoint, 2 (the default) is a filled triangle, 3 is open wings joined back to a
   * notch, and any other value gives two open wing lines.
   */
  protected int          arrowheadShape = 2;
  // 0 = ARROW AT THE DATA POINT, 1 = ARROW AT THE ORIGIN, 2 = ARROWS AT BOTH ENDS
  protected int          arrowDirection = 0;
  
  /**
   * Properties this element answers for. The constructor both registers them as supported and
   * marks them all user-set from the start.
   */
  public static final int
         supportedVectorProperties[] = new int[] {GraphPropertyInterface.GRAPH_LEGEND_NAMES, GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES, GraphPropertyInterface.GRAPH_CURRENT_LEGEND, LegendPropertyInterface.LEGEND_ENTRIES, LegendPropertyInterface.LEGEND_TITLE_TEXT, LegendPropertyInterface.LEGEND_VARIABLE, LegendPropertyInterface.LEGEND_CONTINUOUS,
                                                  VectorPropertyInterface.VECTOR_DRAW_ARROW_HEADS, VectorPropertyInterface.VECTOR_X_ORIGIN, VectorPropertyInterface.VECTOR_Y_ORIGIN, VectorPropertyInterface.VECTOR_INCLUDE_ORIGIN, VectorPropertyInterface.VECTOR_ARROW_HEAD_SHAPE, VectorPropertyInterface.VECTOR_ARROW_DIRECTION};

  /*-----------------------------------------------------------------------------------------------------------+/
  / VectorElement()                                                                                             /
  /   The Constructor                                                                                           /
  /------------------------------------------------------------------------------------------------------------*/
  public VectorElement()
  {
    // Each role is fetched by name, registered with a display label, and given a type. The from
    // and to coordinate roles, color and group index take continuous variables, while group and
    // data label accept any variable.
    xFromRole = role.getRoleObject("ROLE_VECTOR_X_FROM");
    roles.newRole(xFromRole, "Vector X From", 1);
    roles.setRoleType(xFromRole, RoleManager.ROLE_TYPE_CONTINUOUS);
    
    xToRole = role.getRoleObject("ROLE_VECTOR_X_TO");
    roles.newRole(xToRole, "Vector X To", 1);
    roles.setRoleType(xToRole, RoleManager.ROLE_TYPE_CONTINUOUS);
    
    yFromRole = role.getRoleObject("ROLE_VECTOR_Y_FROM");
    roles.newRole(yFromRole, "Vector Y From", 1);
    roles.setRoleType(yFromRole, RoleManager.ROLE_TYPE_CONTINUOUS);
    
    yToRole = role.getRoleObject("ROLE_VECTOR_Y_TO");
    roles.newRole(yToRole, "Vector Y To", 1);
    roles.setRoleType(yToRole, RoleManager.ROLE_TYPE_CONTINUOUS);

    colorRole = role.getRoleObject("ROLE_COLOR");
    roles.newRole(colorRole, "Color", 1);
    roles.setRoleType(colorRole, RoleManager.ROLE_TYPE_CONTINUOUS);

    groupRole = role.getRoleObject("ROLE_GROUP");
    roles.newRole(groupRole, "Group", 1, null, 99);
    roles.setRoleType(groupRole, RoleManager.ROLE_TYPE_ANY);
    
    groupIndexRole = role.getRoleObject("ROLE_GROUP_INDEX");
    roles.newRole(groupIndexRole, "Group Index", 1);
    roles.setRoleType(groupIndexRole, RoleManager.ROLE_TYPE_CONTINUOUS);
    
    dataLabelRole = role.getRoleObject("ROLE_LABEL");
    roles.newRole(dataLabelRole, "Data Label", 1);
    roles.setRoleType(dataLabelRole, RoleManager.ROLE_TYPE_ANY);
    // SETUP SUPPORTED PROPERTIES
    setSupportedProperties(supportedVectorProperties);
    
    // SET THESE PROPERTIES AS USER SET BY DEFAULT
    userSetProperties.appendProperties(supportedVectorProperties);
    
    // ADD THE CHART TAB INFORMATION TO THIS LAYER
    addChartTabInfo("com.ralnoro.graphics.silk.ui.VectorPanel",
                    ResourceLoader.getResourceString("com.ralnoro.graphics.silk.base.silk_base_NLS",
                                                     "VectorElement.Vector.txt",
                                                     "Vector"));
  }
  
  /*-----------------------------------------------------------------------------------------------------------+/
  / roleChanged()                                                                                               /
  /-------------------------------------------------------------------------------------------------------------+
  / from RoleListener                                                                                            /
  / Updates the element based on the role that was changed
  /------------------------------------------------------------------------------------------------------------*/
  public void roleChanged(RoleEvent e)
  {
    // The base class handles the event first. Set and add events then share one path because both
    // bind a variable, and remove events release state held for that role.
    super.roleChanged(e);

    switch(e.type)
    {
    case RoleEvent.SET_ROLE:
    case RoleEvent.ADD_ROLE:
      setRole(e);
      break;
    case RoleEvent.REMOVE_ROLE:
      removeRole(e);
      break;
    }
  }

  protected void setRole(RoleEvent e)
  {
    switch(e.role)
    {
    // Binding a color variable switches the layer to a continuous color legend. The ramp is
    // prepared, any bound group variable is unbound so the two legends never coexist, listeners
    // are told the legends changed, and a range change over all dimensions is fired.
    case RoleInterface.ROLE_COLOR_ENUM:
      // MAKE SURE A COLOR RAMP IS INITIALIZED
      initColorRamp();
      // MAKE SURE THE GROUP ROLE IF IT EXISTS IS CLEARED
      if (roles.getVariable(groupRole, 0) != null)
        roles.removeRole(roles.getVariable(groupRole, 0), groupRole);
      // NOTIFY LISTENERS THAT THE LEGENDS ARE CHANGING
      lce.setAction(4);
      // The shared lce event carries the role name as build data for this one fire only. The build
      // data and action are restored right afterwards, so later fires of lce do not carry them.
      lce.setBuildData(colorRole.toString());
      fireLayerListenerChanged(lce);
      lce.setBuildData(null);
      lce.setAction(1);
      // FORCE THE AXIS RANGE TO RECALCULATE
      fireRangeChangeEvent(new RangeChangedEvent(this,
                           (byte) RangeChangedEvent.CHANGED,
                           null,
                           (byte) ViewportInterface.DIMENSION_ALL));
      break;
      
    // Binding a group variable drops the cached index map, announces the group legend through lce
    // with the same set-then-restore pattern, and unbinds any color variable, so group styling and
    // ramp coloring never apply together.
    case RoleInterface.ROLE_GROUP_ENUM:
      // RESET THE GROUP INDEX MAP
      groupIndexMap = null;
      // NOTIFY LISTENERS THAT THE LEGENDS ARE CHANGING
      lce.setAction(4);
      lce.setBuildData(groupRole.toString());
      fireLayerListenerChanged(lce);
      lce.setBuildData(null);
      // MAKE SURE THE COLOR ROLE IF IT EXISTS IS CLEARED
      if (roles.getVariable(colorRole, 0) != null)
        roles.removeRole(roles.getVariable(colorRole, 0), colorRole);
      lce.setAction(1);
      break;
      
    // A new group index variable changes the indices the map should hold, so only the cache is
    // dropped and no legend event is fired here.
    case RoleInterface.ROLE_GROUP_INDEX_ENUM:
      groupIndexMap = null;
      break;
    }
  }
  
  protected void removeRole(RoleEvent e)
  {
    switch(e.role)
    {
    // Unbinding color frees the ramp. Unbinding group or group index only drops the cached map,
    // and getGroupIndex rebuilds it on demand.
    case RoleInterface.ROLE_COLOR_ENUM:
      clearColorRamp();
      break;
    case RoleInterface.ROLE_GROUP_ENUM:
    case RoleInterface.ROLE_GROUP_INDEX_ENUM:
      groupIndexMap = null;
      break;
    }
  }

  //-----------------------------------------------------------------------------------------------------------+
  // getLegendTitle                                                                                             /
  //------------------------------------------------------------------------------------------------------------+
  // returns the title of the legend associated with the specified key.                                          /
  //------------------------------------------------------------------------------------------------------------*/
  protected Object getLegendTitle(String currentLegend)
  {
    // Compares the key case-insensitively with the role names and returns the description of the
    // variable bound to the matching role. For example, a key naming the group role returns the
    // group variable's description; any other key returns null.
    if (currentLegend == null) return null;
    
    if (groupRole.toString().equalsIgnoreCase(currentLegend))
    {
      return filter.getVariableDescription(roles.getVariable(groupRole, 0));  
    }
    else if (colorRole.toString().equalsIgnoreCase(currentLegend))
    {
      return filter.getVariableDescription(roles.getVariable(colorRole, 0));  
    }
    
    return null;
  }
  
  //-----------------------------------------------------------------------------------------------------------+
  // isContinuousLegend                                                                                         /
  //------------------------------------------------------------------------------------------------------------+
  // returns true if the legend associated with the specified key is a continuous style legend.                 /
  //------------------------------------------------------------------------------------------------------------*/
  protected boolean isContinuousLegend(String currentLegend)
  {
    // Only the color legend is continuous, because it shows ramp values. The group legend is
    // discrete, and null or unknown keys also report false.
    if (currentLegend == null) return false;
    
    if (groupRole.toString().equalsIgnoreCase(currentLegend))
    {
      return false;  
    }
    else if (colorRole.toString().equalsIgnoreCase(currentLegend))
    {
      return true;  
    }
    
    return false;
  }
  
  /*-----------------------------------------------------------------------------------------------------------+/
  / getLegendEntries()                                                                                          /
  /  - Returns a vector of legend entries which describes the given legend of the vector element.               /
  /      currentLegend - The name of the legend to describe                                                    /
  /------------------------------------------------------------------------------------------------------------*/
  protected Object getLegendEntries(String currentLegend)
  {
    // A legend key and a filter are both required; without either there is nothing to describe.
    if (currentLegend == null)
      return null;
    
    if (filter == null)
      return null;
    
    Object   groupVar             = roles.getVariable(groupRole, 0);
    int      groupVarIndex        = filter.getVariableIndex(groupVar),
             groupIndexVarIndex   = filter.getVariableIndex(roles.getVariable(groupIndexRole, 0));
    // All values are used to build the index map, while only the subset values become legend
    // entries. A group hidden by the subset therefore keeps its index position, and the remaining
    // groups keep their styles.
    Object[] allGroupValues       = fetchUniqueValues(groupVarIndex, false),
             subsetGroupValues    = fetchUniqueValues(groupVarIndex, true);
    
    Object   colorVar             = roles.getVariable(colorRole, 0);
    int      colorVarIndex        = filter.getVariableIndex(colorVar);
    //----------------------------------------------------------------------------------------------------------+
    // FIND IF CURRENT LEGEND IS A GROUP LEGEND                                                                   /
    //----------------------------------------------------------------------------------------------------------+
    if (groupRole.toString().equalsIgnoreCase(currentLegend))
    {
      if (groupVar == null)
        return null;
      
      if (allGroupValues == null || subsetGroupValues == null)
        return null;
      
      // The map is rebuilt on every call, so the legend follows the current data even when the
      // cached map was still present.
      buildGroupIndexMap(groupVar, groupVarIndex, groupIndexVarIndex);
      
      Vector legendEntries = new Vector(subsetGroupValues.length);
      for (int i = 0; i < subsetGroupValues.length; i++)
      {
        // Each entry starts with the default data line color and a solid pattern; these are kept
        // only if no group style is found below.
        Color  color   = style.getLineStyleElement("GraphDataStyleDefault").getLineColor();
        int    pattern = 1; // DEFAULT PATTERN IS SOLID
        int    groupIndex = -1;
        Object o       = null;
        
        // A null subset value is never looked up in the map, so it falls through to the Outlines
        // color below.
        if (subsetGroupValues[i] != null)
        {
          o = groupIndexMap.get(subsetGroupValues[i]);  
        }
        
        if (o != null)
        {
          groupIndex = ((Number)o).intValue();
        }
        
        // A found index selects the style through SILKUtilities.getStyleElement with the same id,
        // index and type arguments that drawChart uses for that group. The legend swatch therefore
        // matches the drawn vectors in color and line pattern.
        if (groupIndex >= 0)
        {
          LineStyleElement lse = null;
          int type = (groupIndex >= 0) ? 2 : 1;
          // DETERMINE WHICH STYLE TO USE
          lse = SILKUtilities.getStyleElement(subsetGroupValues[i].toString(),
                                               groupIndex, 
                                               type, 
                                               style, 
                                               lineAttrs.getReference(), 
                                               null).getAsLineStyle();
          color = lse.getLineColor();
          pattern = lse.getLineStyle();
        }
        else  // IF WE DIDN'T FIND THE GROUP IN OUR MAP THEN IT IS LIKELY MISSING
        {
          // DRAW THESE GROUP VALUES WITH THE "Outlines" STYLE
          color = style.getLineStyleElement("Outlines").getLineColor();
        }
        
        // Each entry carries a line swatch with the chosen color and pattern and no marker, keyed
        // by the group value as shown in the subset.
        LineStyleInterface ls = new LineAttrib(true, color, 1);
        ls.setPattern(pattern);
        legendEntries.add( new LegendEntry(subsetGroupValues[i], null, ls));
        
      }

      return legendEntries;
    }
    //----------------------------------------------------------------------------------------------------------+
    // FIND IF CURRENT LEGEND IS A COLOR LEGEND                                                                   /
    //----------------------------------------------------------------------------------------------------------+
    else if(colorRole.toString().equalsIgnoreCase(currentLegend) && colorVarIndex >= 0)
    {
      // The ramp is created on demand. If it still cannot be made, no color legend is produced.
      if (colorMapper == null)
      {
        initColorRamp();
      }
      
      if (colorMapper == null)
        return null;
      
      Vector legendEntries = new Vector();
      
      // Entries are the ramp colors at the minimum and maximum of the data range, with the neutral
      // color placed between them only when the ramp has one and its value lies inside the range.
      // For example, a range of [-2, 5] with neutral 0 yields entries for -2, 0 and 5, while a
      // range of [1, 5] yields only 1 and 5.
      ContinuousRange r = (ContinuousRange)getDataRange((byte) ViewportInterface.DIMENSION_ALL, false);
      Color c = colorMapper.getColor(r.getMin());
      double cv = r.getMin();
      MarkerStyleInterface msi = new MarkerAttrib(true, c);
      legendEntries.addElement(new LegendEntry(new Double(cv), msi, null));
      // ADD THE NEUTRAL ENTRY IF NEEDED
      if ((c = colorMapper.getNeutralColor()) != null && 
          (r.contains(new ContinuousPoint(colorMapper.getNeutralValue()))))
      {
        cv = colorMapper.getNeutralValue();
        msi = new MarkerAttrib(true, c);
        legendEntries.addElement(new LegendEntry(new Double(cv), msi, null));
      }
      // ADD THE MAX OF THE RANGE
      c = colorMapper.getColor(r.getMax());
      cv = r.getMax();
      msi = new MarkerAttrib(true, c);
      legendEntries.addElement(new LegendEntry(new Double(cv), msi, null));
      
      return legendEntries;
    }
    
    return null;
  }

  /**
   * Returns null when the variable is unbound (index below 0) or no infoFilter is available.
   * Otherwise it asks infoFilter for the unique values of the variable's id, limited to the subset
   * when useSubset is true.
   */
  protected Object[] fetchUniqueValues(int varIndex, boolean useSubset)
  {
    Object[] uniqueValues = null;
        
    if (varIndex >= 0 && infoFilter != null)
    {
      uniqueValues = infoFilter.getUniqueValues(filter.getVariableId(varIndex), useSubset);  
    }
    
    return uniqueValues;
  }
  
  /**
   * Fills groupIndexMap with one index per group value. The indices are then passed to
   * SILKUtilities.getStyleElement to choose each group's line style.
   */
  protected void buildGroupIndexMap(Object groupVar, int groupVarIndex, int groupIndexVarIndex)
  {
    if (filter == null) return;
    
    // IF THERE IS NO GROUP INDEX WE NEED TO GO THROUGH EACH GROUP VALUE
    // AND ASSIGN AN INTEGER INDEX THAT CAN BE USED TO DETERMINE OFFSETS
    DataFilterReadInterface dfri = FilterFactory.getDataSourceFilter(filter.getSource());
    
    // The existing map is cleared in place rather than replaced, so every holder of the
    // groupIndexMap reference sees the rebuilt contents.
    if (groupIndexMap == null)
    {
      groupIndexMap = new HashMap();
    }
    else
    {
      groupIndexMap.clear();
    }

    // Without unique values the map is left empty, and every later lookup returns -1.
    Object[] allGroupValues = fetchUniqueValues(groupVarIndex, false);
    
    if (allGroupValues == null)
      return;
    
    // With a group index variable, each formatted group value maps to the index read from the
    // first observation of that group whose index is non-negative. The index is stored as a
    // Double, which getGroupIndex truncates with intValue, so 2.7 becomes group 2.
    if (groupIndexVarIndex >= 0)
    {
      // Scans observations through dfri and stops early once every unique group has an index. For
      // example, with 3 groups the loop ends at the row that completes the third mapping.
      for (int i = 0; i < dfri.getNumberObservations(-1); i++)
      {
        // GET THE GROUP VALUE
        Object group = dfri.getFormattedValue(groupVar, i, null);
        
        // ONLY LOOK UP GROUPS WE DON'T HAVE YET
        if (!groupIndexMap.containsKey(group))
        {
          // GET THE TRUE NUMERIC GROUP INDEX VALUE
          double gi = dfri.getNumericValue(groupIndexVarIndex, i);
          
          // Negative indices and NaN both fail this test, so a group seen only with such values
          // stays unmapped and is drawn with the default style.
          if (gi >= 0)  // WE DON'T CARE IF THE INDEX IS A MISSING VALUE
          {
            groupIndexMap.put(group, new Double(gi));
          }
        }
        
        // IF WE HAVE INDICES FOR ALL GROUPS WE CAN STOP
        if (groupIndexMap.size() == allGroupValues.length)
          break;
      }
    }
    else
    {
      // Without an index variable, a value's position in the unique-value list becomes its index;
      // for example, values A, B and C map to 0, 1 and 2.
      for (int i = 0; i < allGroupValues.length; i++)
      {
        groupIndexMap.put(allGroupValues[i], new Integer(i));
      }
    }
  }
  
  /**
   * Resolves an observation's group from its formatted group value. The result is -1 when there is
   * no filter, no bound group variable, or a null formatted value.
   */
  protected int getGroupIndex(int obs, int groupVarIndex, int groupIndexVarIndex)
  {
    if (filter == null) return -1;
    
    if (groupVarIndex < 0)
    {
      return -1;
    }

    Object value = filter.getFormattedValue(roles.getVariable(groupRole, 0), obs, null);

    if (value == null)
    {
      return -1;
    }

    return getGroupIndex(value, groupVarIndex, groupIndexVarIndex);
  }
  
  /**
   * Builds the map on first use and then looks the value up. Any value that is unmapped or not
   * numeric gives -1, which the callers treat as ungrouped.
   */
  protected int getGroupIndex(Object value, int groupVarIndex, int groupIndexVarIndex)
  {
    if (groupVarIndex < 0)
    {
      return -1;
    }

    if (groupIndexMap == null)
    {
      Object groupVar = roles.getVariable(groupRole, 0);
      if (groupVar == null)
        return -1;
      buildGroupIndexMap(groupVar, groupVarIndex, groupIndexVarIndex);
    }

    if ((groupIndexMap == null) || (value == null))
    {
      return -1;
    }

    Object o = groupIndexMap.get(value);

    return o instanceof Number ? ((Number)o).intValue() : -1;
  }    
  
  /*-----------------------------------------------------------------------------------------------------------+/
  / drawChart()                                                                                                 /
  /   Draws a vector for each graphed observation.                                                              /
  /------------------------------------------------------------------------------------------------------------*/
  protected void drawChart(Graphics g)
  {
    // An index below 0 means the role is unbound. Only X to and Y to are required; the other roles
    // switch on optional behavior.
    int     xVarIndex  = filter.getVariableIndex(roles.getVariable(xToRole, 0)),
            yVarIndex  = filter.getVariableIndex(roles.getVariable(yToRole, 0)),
            xFromVarIndex  = filter.getVariableIndex(roles.getVariable(xFromRole, 0)),
            yFromVarIndex  = filter.getVariableIndex(roles.getVariable(yFromRole, 0)),
            colorIndex  = filter.getVariableIndex(roles.getVariable(colorRole, 0)),
            groupVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0)),
            groupIndexVarIndex = filter.getVariableIndex(roles.getVariable(groupIndexRole, 0)),
            dataLabelVarIndex = filter.getVariableIndex(roles.getVariable(dataLabelRole, 0));
    
    // The data label variable and its font metrics are fetched before the X/Y check, so they are
    // looked up even when nothing is drawn.
    Object dataLabelVariable = filter.getVariableId(dataLabelVarIndex);
    TextStyleElement se = getDataLabelStyle().getAsTextStyle();
    FontMetrics dataLabelFontMetrics = g.getFontMetrics(se.getFont());
    
    // SETUP THE PROJECTION VALUES
    double    projectValues[] = new double[3];
    
    // MAKE SURE BOTH X AND Y ARE BOUND ELSE WE CANNOT DRAW ANYTHING!
    if (xVarIndex < 0 || yVarIndex < 0)
    {
      return;
    }
    
    // The fixed origin is projected to screen coordinates once. x0 and y0 keep this value for
    // every observation unless a from role is bound.
    projectValues = transformObject.project(xOrigin, yOrigin, 0, projectValues);
    int x0 = (int)projectValues[0];
    int y0 = (int)projectValues[1];
    
    int x, y;
    
    g.setColor(Color.black);
    
    // Bounds for clamping screen coordinates: ±32668, which is 2^15 minus 100. A point projected
    // far outside the plot still gives a bounded line for drawVector.
    int maxValue = (int)Math.pow(2,15)-100;
    int minValue = -maxValue;
    
    // originX and originY start at the fixed origin and are overwritten only by bound from roles.
    // With only X from bound, for example, each vector starts at that row's X from value and
    // yOrigin.
    double originX = xOrigin, originY = yOrigin;
    
    // DRAW ALL THE VECTORS!
    for (int i = 0; i < filter.getNumberObservations(-1); i++)
    {
      // MAKE SURE THIS OBSERVATION IS NOT EXCLUDED!
      if (!filter.isGraphed(i)) continue;
      
      // GET THE X AND Y VALUES FOR THIS OBSERVATION
      double        xValue = filter.getNumericValue(xVarIndex, i), 
                    yValue = filter.getNumericValue(yVarIndex, i); 
      
      // In unit-vector mode each component is scaled by the magnitude of the output range limit on
      // its own side. For example, x = -0.5 with an X range of [-4, 8] becomes -2, while x = 0.5
      // becomes 4.
      if (isUnitVectors)
      {
        ContinuousRange xr = (ContinuousRange)getOutputRange((byte) ViewportInterface.DIMENSION_X);
        double range = Double.NaN;
        if (xValue >= 0) range = Math.abs(xr.getMax());
        else             range = Math.abs(xr.getMin());
        xValue *= range;

        ContinuousRange yr = (ContinuousRange)getOutputRange((byte) ViewportInterface.DIMENSION_Y);
        if (yValue >= 0) range = Math.abs(yr.getMax());
        else             range = Math.abs(yr.getMin());
        yValue *= range;
      }
      
      int           groupIndex = -1;
      
      // CHECK FOR A GROUP VALUE
      if (groupVarIndex >= 0)
      {
        // The index is computed before the missing-group test that follows, which drops rows whose
        // group value is missing unless includeMissingGroup is set.
        groupIndex = getGroupIndex(i, groupVarIndex, groupIndexVarIndex);
      }
      
      // ATTEMPT TO SKIP THIS OBSERVATION IF IT HAS A MISSING GROUP VALUE!
      if (groupVarIndex >= 0 && !includeMissingGroup && filter.isMissing(groupVarIndex, filter.getValue(groupVarIndex, i)))
        continue;
      
      LineStyleElement lse = null; 
      // IF NO GROUP WE NEED TO USE THE DEFAULT STYLE
      String id    = filter.getFormattedValue(roles.getVariable(groupRole, 0), i, null);
      // Without a group value, the style id falls back to the Y to variable's name, so ungrouped
      // vectors share one style key.
      if (id == null)
      {
        id = roles.getVariable(yToRole, 0).toString();
      }
    
      // DETERMINE WHICH STYLE TO USE
      int type = (groupIndex >= 0) ? 2 : 1;
      lse = SILKUtilities.getStyleElement(id,
                                          groupIndex, 
                                          type, 
                                          style, 
                                          lineAttrs.getReference(), 
                                          null).getAsLineStyle();
          
      
      
      // Rows with a missing X to or Y to value are skipped only after the style lookup. They draw
      // nothing and add no label.
      if (Double.isNaN(xValue) || Double.isNaN(yValue))
        continue;

      projectValues = transformObject.project(xValue, yValue, 0, projectValues);
      x = (int)projectValues[0];
      y = (int)projectValues[1];
      
      // A bound from role replaces that coordinate of the origin for this row, and a NaN from
      // value skips the row entirely.
      if (xFromVarIndex >= 0)
      {
        originX = filter.getNumericValue(xFromVarIndex, i);
      }
      
      if (yFromVarIndex >= 0) 
      {
        originY = filter.getNumericValue(yFromVarIndex, i);
      }
      
      if (Double.isNaN(originX) || Double.isNaN(originY))
        continue;

      // The origin is reprojected only when a from role is bound; otherwise the origin projected
      // before the loop is reused.
      if (xFromVarIndex >= 0 || yFromVarIndex >= 0)
      {
        projectValues = transformObject.project(originX, originY, 0, projectValues);
        x0 = (int)projectValues[0];
        y0 = (int)projectValues[1];
      }
      
      // A bound color variable overrides the style color with this row's ramp color; otherwise the
      // group or default style color is used.
      Color c = null;
      if (colorIndex >=0) c = getMappedColor(i, colorIndex);
      else c = lse.getLineColor();
      
      g.setColor(c);

      // On Graphics2D, the style's line pattern becomes the stroke and antialiasing is turned on.
      // A plain Graphics draws only in the chosen color.
      int linestyle = lse.getLineStyle();
      if (g instanceof Graphics2D) 
      {
        ((Graphics2D)g).setStroke(SASLinePatterns.getStroke(linestyle, 1));
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      }

      // Clamps both endpoints into range. For example, a projected x of 40000 becomes 32668 and an
      // x of -50000 becomes -32668, while on-screen values pass through unchanged.
      x = Math.max(minValue,(Math.min(maxValue,x)));
      y = Math.max(minValue,(Math.min(maxValue,y)));
      x0 = Math.max(minValue,(Math.min(maxValue,x0)));
      y0 = Math.max(minValue,(Math.min(maxValue,y0)));

      // DRAW IT!
      if (arrowDirection == 0 ||
          arrowDirection == 2)
      {
        // Direction 0 draws from the origin to the data point, so the head lands on the data
        // point. Direction 1 swaps the endpoints, so the head lands on the origin. Direction 2
        // does both, giving heads at both ends over the same shaft. Any other value draws no
        // vector.
        drawVector(g, x0, y0, x, y);
      }
      
      if (arrowDirection == 1 ||
          arrowDirection == 2)
      {
        drawVector(g, x, y, x0, y0);
      }
  
      // Labels need both a bound label variable and a label object. Each label is placed at the
      // data-point end, and the shaft is registered as an obstacle for label placement.
      if (dataLabelVarIndex >= 0 && dataLabelObject != null)
      {
          dataLabelObject.addNode(getDataLabelId(), filter.getFormattedValue(dataLabelVariable, i, null), 
              x, y, dataLabelFontMetrics, 5);
          dataLabelObject.addObstacle(new Line2D.Double(x, y, x0, y0));
      }
      
    }
    
    
  }
  /**
   * A zero-length vector has no direction, so nothing is drawn for it.
   */
  private void drawVector(Graphics g, int x1, int y1, int x2, int y2)
  {
    if (x2 - x1 == 0 && y2 - y1 == 0) return;
    
    int max = 0, min = 0, x = x1, y = y1;
    // calcValues fills xValues/yValues with the tip at (x2, y2) and the two wing points; both
    // switches below read those arrays.
    calcValues(x1,y1,x2,y2);
    
    switch(arrowheadShape)
    {
    // Shape 1 ends the shaft at the midpoint between the wings rather than at the tip, so the
    // shaft does not cross the outlined triangle. For example, wings at (7,22) and (13,22) give a
    // shaft ending at (10,22). This holds even when arrowheads are turned off.
    case 1:
      max = Math.max(xValues[2], xValues[1]);
      min = Math.min(xValues[2], xValues[1]);
      x = min + (max - min) / 2;
      max = Math.max(yValues[2], yValues[1]);
      min = Math.min(yValues[2], yValues[1]);
      y = min + (max - min) / 2;
      g.drawLine(x1, y1, x, y);
      break;
    
    default:
      g.drawLine(x1, y1, x2, y2);
      break;
    }

    
    // With arrowheads off, only the shaft is drawn.
    if (!drawArrowheads)
      return;

    switch(arrowheadShape)
    {
    case 1:
      max = Math.max(xValues[2], xValues[1]);
      min = Math.min(xValues[2], xValues[1]);
      x = min + (max - min) / 2;
      max = Math.max(yValues[2], yValues[1]);
      min = Math.min(yValues[2], yValues[1]);
      y = min + (max - min) / 2;
      g.drawPolygon(xValues, yValues, 3);
      break;
        
    // Shape 2 fills the triangle made by the tip and the two wings, covering the end of the shaft.
    case 2:
      g.fillPolygon(xValues, yValues, 3);
      break;
  
    // Shape 3 draws open wings and joins each wing to a notch point halfway between the wings'
    // midpoint and the tip. For example, with tip (10,30) and wings (7,22) and (13,22), the wings'
    // midpoint is (10,22) and the notch is (10,26).
    case 3:
    {
      // DRAW THE WINGS AND JOIN THEM TO A POINT BETWEEN THE TIP AND THE MIDDLE OF THE WINGS
      g.drawLine(xValues[0], yValues[0], xValues[1], yValues[1]);
      g.drawLine(xValues[0], yValues[0], xValues[2], yValues[2]);
      max = Math.max(xValues[2], xValues[1]);
      min = Math.min(xValues[2], xValues[1]);
      x = min + (max - min) / 2;
      max = Math.max(yValues[2], yValues[1]);
      min = Math.min(yValues[2], yValues[1]);
      y = min + (max - min) / 2;
      min = Math.min(x, x2);
      max = Math.max(x, x2);
      int midx = min + (max - min) / 2;
      min = Math.min(y, y2);
      max = Math.max(y, y2);
      int midy = min + (max - min) / 2;
      g.drawLine(midx, midy, xValues[1], yValues[1]);
      g.drawLine(midx, midy, xValues[2], yValues[2]);
      break;
    }
      
    // Any other shape draws two open lines from the tip to the wings.
    default:
      g.drawLine(xValues[0], yValues[0], xValues[1], yValues[1]);
      g.drawLine(xValues[0], yValues[0], xValues[2], yValues[2]);
      break;
    }
  }
  
  /**
   * Axis-aligned vectors take fixed offsets and skip the angle math. For example, (10,10) to
   * (10,30) gives tip (10,30) and wings (7,22) and (13,22), with the wings stepping back toward
   * the start. All other vectors go through calcValuesQuad.
   */
  private void calcValues(int x1, int y1, int x2, int y2)
  {
    //gives the set of three points that need to be plotted for the vector element

    if(x1 == x2)
    {
      if(y2<y1)
        arrowCoords(x2,y2,x2-halfArrowWidth,y2+arrowLength,x2+halfArrowWidth,y2+arrowLength);
      else
        arrowCoords(x2,y2,x2-halfArrowWidth,y2-arrowLength,x2+halfArrowWidth,y2-arrowLength);
    }
    else if(y1 == y2)
    {
      // For a horizontal vector the wings step back along x against the direction of travel. For
      // example, (0,5) to (20,5) gives wings at (12,2) and (12,8).
      if(x2>x1)
        arrowCoords(x2,y2,x2-arrowLength,y2-halfArrowWidth,x2-arrowLength,y2+halfArrowWidth);
      else
        arrowCoords(x2,y2,x2+arrowLength,y2-halfArrowWidth,x2+arrowLength,y2+halfArrowWidth);
    }
    else
      calcValuesQuad(x1,y1,x2,y2);

  }

    // stores the three points of the arrowhead
    //x1, y1: x and y coord of the tip of the arrow
    //x2, y2, x3, y3: set of coords in plotting order
  public void arrowCoords(int x1,int y1, int x2, int y2, int x3, int y3)
  {
    // Writes the tip and the two wing points into the shared arrays in drawing order.
    xValues[0] = x1; yValues[0] = y1;
    xValues[1] = x2; yValues[1] = y2;
    xValues[2] = x3; yValues[2] = y3;
  }

    //calculates the coords for plotting vector
    //x1, y1: x and y coords of the start of the vector
    //x2, y2: x and y coords of the tip of the arrow
  public void calcValuesQuad(int x1, int y1, int x2, int y2)
  {
    // arrowAng is the half-angle of the head, atan(3/8), about 20.56 degrees with the defaults.
    // dist is the square root of arrowLength squared plus arrowWidth, sqrt(70), about 8.37 pixels.
    double arrowAng = Math.toDegrees(Math.atan((double)halfArrowWidth/(double)arrowLength));
    double dist = Math.sqrt((arrowLength*arrowLength)+arrowWidth);
    // lineAng is the direction from the tip back toward the start, measured clockwise from screen
    // up. The start cannot share the tip's x or y here, so both the division and the quadrant
    // checks are defined.
    double lineAng = Math.toDegrees(Math.atan((double)(Math.abs(x1-x2))/(double)(Math.abs(y1-y2))));
    if(x1 > x2)
    {
      if(y1>y2)
        lineAng=180-lineAng;
    }
    else if(y1>y2)
      lineAng=180+lineAng;
    else
      lineAng=360-lineAng;
    // The wings lie arrowAng either side of the back direction. For example, start (0,0) and tip
    // (10,10) give lineAng 315, so the wings are at 294.44 and 335.44 degrees, which calcCoords
    // turns into (3,7) and (7,3).
    xValues[0] = x2; yValues[0] = y2;					//point of the wedge
    calcCoords(1,x2,y2,dist,lineAng-arrowAng);	//indexes 1 and 2 are the coords of the wedge
    calcCoords(2,x2,y2,dist,lineAng+arrowAng);
  }

    //calculates coords for each side of the wedge
    //index: the index for the resulting coord
    //x, y the raw pt
    //dist: the dist from x, y for the coord - basically the arrow length
    //dirn the dirn the arrow has to go in to get to the point
  public void calcCoords(int index, int x, int y, double dist, double dirn)
  {
        //make sure dirn is in the right bounds
    while(dirn<0) dirn=360+dirn;

    while(dirn>360) dirn-=360;
    //now do the grunt work
    if(dirn<=90)
    {
      // Angles are normalized into 0..360 and measured clockwise from screen up. Up to 90 degrees
      // the point moves right and up; for example, 0 gives (x, y - dist) and 90 gives (x + dist,
      // y). The int casts truncate toward zero, so a wing can land up to a pixel nearer the tip.
      xValues[index] = x + (int)(Math.sin(Math.toRadians(dirn))*dist);
      yValues[index] = y - (int)(Math.cos(Math.toRadians(dirn))*dist);
    }
    else if(dirn<=180)
    {
      // From 90 to 180 degrees the point moves right and down, with 180 giving (x, y + dist).
      xValues[index] = x + (int)(Math.cos(Math.toRadians(dirn-90))*dist);
      yValues[index] = y + (int)(Math.sin(Math.toRadians(dirn-90))*dist);
    }
    else if(dirn<=90)
    {
      xValues[index] = x - (int)(Math.sin(Math.toRadians(dirn-180))*dist);
      yValues[index] = y + (int)(Math.cos(Math.toRadians(dirn-180))*dist);
    }
    else
    {
      // Angles above 180 reach this branch and move left: 270 gives (x - dist, y) and 360 gives
      // (x, y - dist), the same as 0. For example, 294.44 from (10,10) gives (3,7).
      xValues[index] = x - (int)(Math.cos(Math.toRadians(dirn-270))*dist);
      yValues[index] = y - (int)(Math.sin(Math.toRadians(dirn-270))*dist);
    }
  }
  
  /*-----------------------------------------------------------------------------------------------------------+/
  / drawSelected()                                                                                              /
  /  Draws the selected vectors.                                                                                /
  /         g - the graphics object to draw with                                                                /
  /------------------------------------------------------------------------------------------------------------*/
  protected void drawSelected(Graphics g)
  {
    // Draws only when the selections iterator has entries, and the loop below consumes that
    // iterator.
    if (selections == null || !selections.hasMoreSelections())
      return;
    
    int                    xVarIndex  = filter.getVariableIndex(roles.getVariable(xToRole, 0)),
                           yVarIndex  = filter.getVariableIndex(roles.getVariable(yToRole, 0)),
                           xFromVarIndex  = filter.getVariableIndex(roles.getVariable(xFromRole, 0)),
                           yFromVarIndex  = filter.getVariableIndex(roles.getVariable(yFromRole, 0)),
                           groupVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0)),
                           groupIndexVarIndex = filter.getVariableIndex(roles.getVariable(groupIndexRole, 0));
    // SETUP THE PROJECTION VALUES
    double                 projectValues[] = new double[3];
    
    // MAKE SURE BOTH X AND Y ARE BOUND ELSE WE CANNOT DRAW ANYTHING!
    if (xVarIndex < 0 || yVarIndex < 0)
    {
      return;
    }
    
    projectValues = transformObject.project(xOrigin, yOrigin, 0, projectValues);
    int x0 = (int)projectValues[0];
    int y0 = (int)projectValues[1];
    
    int x, y;
     
    double originX = xOrigin, originY = yOrigin;
     
    // All selected vectors share the Selection style color when one is defined; otherwise the
    // current graphics color is kept. The line pattern still comes from each row's group style.
    Color  selectionColor = style.getLineStyleElement("Selection").getLineColor();
    if (selectionColor != null)
      g.setColor(selectionColor);
    
     // DRAW ALL THE SELECTED VECTORS!
    while (selections.hasMoreSelections())
    {
      int i = selections.nextSelectedIndex();
      
      // MAKE SURE THIS OBSERVATION IS NOT EXCLUDED!
      if (!filter.isGraphed(i)) continue;
      
        // GET THE X AND Y VALUES FOR THIS OBSERVATION
      double        xValue = filter.getNumericValue(xVarIndex, i), 
                    yValue = filter.getNumericValue(yVarIndex, i); 
      // The group index is looked up for every row; getGroupIndex returns -1 when no group
      // variable is bound, which selects the default style.
      int           groupIndex = getGroupIndex(i, groupVarIndex, groupIndexVarIndex);      
      LineStyleElement lse = null; 
      // IF NO GROUP WE NEED TO USE THE DEFAULT STYLE
      String id = filter.getFormattedValue(roles.getVariable(groupRole, 0), i, null);
      if (id == null)
      {
        id = roles.getVariable(yToRole, 0).toString();
      }
      // DETERMINE WHICH STYLE TO USE
      int type = (groupIndex >= 0) ? 2 : 1;
      lse = SILKUtilities.getStyleElement(id,
                                          groupIndex, 
                                          type, 
                                          style, 
                                          lineAttrs.getReference(), 
                                          null).getAsLineStyle();
          
      // Rows with a missing X to or Y to value are skipped after the style lookup, as in
      // drawChart.
      if (Double.isNaN(xValue) || Double.isNaN(yValue))
        continue;

      projectValues = transformObject.project(xValue, yValue, 0, projectValues);
      x = (int)projectValues[0];
      y = (int)projectValues[1];
      
      // From roles replace the fixed origin for each row exactly as in drawChart, so a highlight
      // lies over the vector drawn for that row.
      if (xFromVarIndex >= 0)
      {
        originX = filter.getNumericValue(xFromVarIndex, i);
      }
      
      if (yFromVarIndex >= 0) 
      {
        originY = filter.getNumericValue(yFromVarIndex, i);
      }
      
      if (Double.isNaN(originX) || Double.isNaN(originY))
        continue;

      if (xFromVarIndex >= 0 || yFromVarIndex >= 0)
      {
        projectValues = transformObject.project(originX, originY, 0, projectValues);
        x0 = (int)projectValues[0];
        y0 = (int)projectValues[1];
      }
      
      // The row's line pattern becomes the stroke and antialiasing is turned on when the Graphics
      // supports it.
      if (g instanceof Graphics2D) {
    	  ((Graphics2D)g).setStroke(SASLinePatterns.getStroke(lse.getLineStyle(), 1));
    	  ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      }


      // DRAW IT!
      if (arrowDirection == 0 ||
          arrowDirection == 2)
      {
        // The arrowDirection rules match drawChart's, so the highlight repeats the same heads.
        drawVector(g, x0, y0, x, y);
      }
      
      if (arrowDirection == 1 ||
          arrowDirection == 2)
      {
        drawVector(g, x, y, x0, y0);
      }

    }
  }
  /*-----------------------------------------------------------------------------------------------------------+/  
  / selectInLayer()                                                                                             /
  /   Selects the observations whose vectors intersect the selection rectangle.                                 /
  /------------------------------------------------------------------------------------------------------------*/
  public boolean selectInLayer(boolean select, Object selectRegion, MouseEvent event)
  {
    // Only rectangle regions are handled; any other region returns false without changing the
    // selection.
    Rectangle      rect = null;
    
    if (selectRegion instanceof Rectangle)
    {
      rect = (Rectangle)selectRegion;
      
      int            xVarIndex  = filter.getVariableIndex(roles.getVariable(xToRole, 0)),
                     yVarIndex  = filter.getVariableIndex(roles.getVariable(yToRole, 0)),
                     xFromVarIndex  = filter.getVariableIndex(roles.getVariable(xFromRole, 0)),
                     yFromVarIndex  = filter.getVariableIndex(roles.getVariable(yFromRole, 0));
      
      // SETUP THE PROJECTION VALUES
      double         projectValues[] = new double[3];
      
      // MAKE SURE BOTH X AND Y ARE BOUND ELSE WE CANNOT DRAW ANYTHING!
      if (xVarIndex < 0 || yVarIndex < 0)
      {
        // Returns false when X to or Y to is unbound, so no selection happens.
        return false;
      }
      
      projectValues = transformObject.project(xOrigin, yOrigin, 0, projectValues);
      int x0 = (int)projectValues[0];
      int y0 = (int)projectValues[1];
      
      int x, y;
       
      double originX = xOrigin, originY = yOrigin;
       
      /* FIND VECTORS THAT INTERSECT THE SELECTION RECTANGLE. 
       */
      int[] sel = new int[1];
      // The projection and origin handling repeat drawChart's, so the hit test uses the shaft from
      // origin to data point. A vector counts as hit when its segment touches the rectangle or
      // either endpoint lies inside it.
      for (int i = 0; i < filter.getNumberObservations(-1); i++)
      {
        // MAKE SURE THIS OBSERVATION IS NOT EXCLUDED!
        if (!filter.isGraphed(i)) continue;
        
        // GET THE X AND Y VALUES FOR THIS OBSERVATION
        double        xValue = filter.getNumericValue(xVarIndex, i), 
                      yValue = filter.getNumericValue(yVarIndex, i); 
                
        if (Double.isNaN(xValue) || Double.isNaN(yValue))
          continue;
        
        projectValues = transformObject.project(xValue, yValue, 0, projectValues);
        x = (int)projectValues[0];
        y = (int)projectValues[1];
        
        if (xFromVarIndex >= 0)
        {
          originX = filter.getNumericValue(xFromVarIndex, i);
        }
        
        if (yFromVarIndex >= 0) 
        {
          originY = filter.getNumericValue(yFromVarIndex, i);
        }
        
        if (Double.isNaN(originX) || Double.isNaN(originY))
          continue;
  
        if (xFromVarIndex >= 0 || yFromVarIndex >= 0)
        {
          projectValues = transformObject.project(originX, originY, 0, projectValues);
          x0 = (int)projectValues[0];
          y0 = (int)projectValues[1];
        }
  
        // DOES THE VECTOR PASS THROUGH SELECTED REGION? -OR- IS EITHER POINT IN THE SELECTED REGION?
        if(rect.intersectsLine(x0, y0, x, y))
        {
          // SELECT IT!
          if (filter instanceof AbstractDataFilter && isExtendedSelectMode(event))
          {
            // In extended select mode the row goes through AbstractDataFilter.setSelected with a
            // one-element array that is reused for every hit; otherwise the row is simply marked
            // selected.
            sel[0] = i;
            ((AbstractDataFilter)filter).setSelected(sel, 3, null);
          }
          else
          {
            filter.setSelected(i, true);
          }
        }
      }
          
      // True means the rectangle was processed, even if no vector was hit.
      return true;
    }
    
    return false;
  }  
  
  /**
   * No tooltip text is offered for vectors.
   */
  public String getTipText(int screenX, int screenY)
  {
    return null;
  }  
  
  /**
   * A legend counts as valid only when building its entries yields a non-empty Vector. Each call
   * therefore pays for a full legend build.
   */
  protected boolean isLegendValid(Object role)
  {
    Object o = null;
    
    if ((o = getLegendEntries(role.toString())) != null && 
        o instanceof Vector && 
        ((Vector)o).size() > 0)
    {
      return true;
    }
    
    return false;
  }
  
  /*-----------------------------------------------------------------------------------------------------------+/
  / getPropertyValue()                                                                                          /
  /  - Returns values for the supported/unsupported properties of the vector element.                           /
  /      id       - The property ID we want                                                                     /
  /------------------------------------------------------------------------------------------------------------*/
  public Object getPropertyValue(int id)
  {
    // CHECK TO SEE IF THE PROPERTY IS PENDING
    if (pendingProperties.isPending(id))
    {
      // A pending value takes priority over the element's current state, so a getter sees a change
      // as soon as it is queued.
      return pendingProperties.getValueById(id);
    }
    
    Object  rc = null;
    
    switch (id)
    {
    case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
      rc = currentLegend;
      break;
  
      // Lists only the roles whose legends currently have entries, group before color. The array
      // is empty when neither legend has entries.
      case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
      case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES:
        {
          Vector     legNames = new Vector();
          
          if (isLegendValid(groupRole))
            legNames.add(groupRole);
          
          if (isLegendValid(colorRole))
            legNames.add(colorRole);
          
          Object ln[] = new Object[legNames.size()];
          legNames.copyInto(ln);
  
          rc = ln;
        }
        break;
          
      case LegendPropertyInterface.LEGEND_TITLE_TEXT:
        rc = getLegendTitle(currentLegend);
        break;
          
      case LegendPropertyInterface.LEGEND_CONTINUOUS:
        rc = new Boolean(isContinuousLegend(currentLegend));
        break;
          
      case LegendPropertyInterface.LEGEND_ENTRIES:
        rc = getLegendEntries(currentLegend);
        break;
          
      // Returns the variable bound to the role named by currentLegend, or null when currentLegend
      // names neither role.
      case LegendPropertyInterface.LEGEND_VARIABLE:
        if (groupRole.toString().equalsIgnoreCase(currentLegend))
        {
          rc = roles.getVariable(groupRole, 0);  
        }
        else if (colorRole.toString().equalsIgnoreCase(currentLegend))
        {
          rc = roles.getVariable(colorRole, 0);  
        }
        break;
      
      case VectorPropertyInterface.VECTOR_DRAW_ARROW_HEADS:
      	rc = new Boolean(drawArrowheads);
        break;
        
      case VectorPropertyInterface.VECTOR_X_ORIGIN:
        rc = new Double(xOrigin);
        break;
        
      case VectorPropertyInterface.VECTOR_Y_ORIGIN:
        rc = new Double(yOrigin);
        break;
        
      case VectorPropertyInterface.VECTOR_INCLUDE_ORIGIN:
        rc = new Boolean(includeOriginInRange);
        break;        
        
      case VectorPropertyInterface.VECTOR_ARROW_HEAD_SHAPE:
        rc = new Integer(getArrowheadShape());
      	break;
      	
      case VectorPropertyInterface.VECTOR_ARROW_DIRECTION:
        rc = new Integer(getArrowDirection());
      	break;
      	
      // Both the from and the to roles feed each axis, so axis code considers the start and the
      // end coordinates of every vector.
      case BaseElementPropertyInterface.Y_AXIS_ROLES:
        rc = new Object[] {RoleInterface.ROLE_VECTOR_Y_FROM, RoleInterface.ROLE_VECTOR_Y_TO};
        break;
      case BaseElementPropertyInterface.X_AXIS_ROLES:
        rc = new Object[] {RoleInterface.ROLE_VECTOR_X_FROM, RoleInterface.ROLE_VECTOR_X_TO};
        break;
        
      default:
        rc = super.getPropertyValue(id);
    }
    
    return rc;
  }
 
  /*-----------------------------------------------------------------------------------------------------------+/
  / setPropertyValue()                                                                                          /
  /  - Sets the given property using the given value                                                              /
  /      id       - The property ID we want to set.                                                               /
  /      value    - The new property value.                                                                       /
  /------------------------------------------------------------------------------------------------------------*/
  public boolean setPropertyValue(int id, Object value)  
  {
    // The base class sees every change first. An accepted legend key returns true whatever the
    // base class returned. Any other value, including null, leaves currentLegend unchanged and
    // returns the base result.
    boolean rc = super.setPropertyValue(id, value);
    
    switch (id)
    {
      case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
        if (value != null)
        {
          String leg = value.toString();
          
          if (leg.equalsIgnoreCase(groupRole.toString()) || 
              leg.equalsIgnoreCase(colorRole.toString()))
          {
            currentLegend = leg;
            return true;
          }
        }
        break;
      default:
        break;
    }
    
    return rc;
  }

  /*-----------------------------------------------------------------------------------------------------------+/
  / applyChange()                                                                                               /
  /  - Applies/Sets a change.                                                                                    /
  /      key             - This is the property ID of the value we are setting.                                  /
  /      value           - This is the new value. This has proprty-specific types and possible values.           / 
  /------------------------------------------------------------------------------------------------------------*/
  protected void applyChange(int key, Object value)
  { 
    
    // Values of the wrong type are silently ignored; for example, a String for VECTOR_X_ORIGIN
    // leaves the origin unchanged. Keys not listed here go to the base class.
    switch (key)
    {
    case VectorPropertyInterface.VECTOR_DRAW_ARROW_HEADS:
      if (value instanceof Boolean)
        setDrawArrowHeads(((Boolean)value).booleanValue());
      break;
    
    case VectorPropertyInterface.VECTOR_X_ORIGIN:
      if (value instanceof Number)
        setXOrigin(((Number)value).doubleValue());
      break;
    
    case VectorPropertyInterface.VECTOR_Y_ORIGIN:
      if (value instanceof Number)
        setYOrigin(((Number)value).doubleValue());
      break;
    
    case VectorPropertyInterface.VECTOR_INCLUDE_ORIGIN:
      if (value instanceof Boolean)
        setOriginIncludedInRange(((Boolean)value).booleanValue());
      break;
    
    case VectorPropertyInterface.VECTOR_ARROW_HEAD_SHAPE:
      if (value instanceof Number)
        setArrowheadShape(((Number)value).intValue());
      break;
    
    case VectorPropertyInterface.VECTOR_ARROW_DIRECTION:
      if (value instanceof Number)
        setArrowDirection(((Number)value).intValue());
      break;
    default:
      super.applyChange(key, value);
      break;
    }
  }

  /*-----------------------------------------------------------------------------------------------------------+/
  / isOriginIncludedInRange()                                                                                   /
  /  - returns true if the vector origin values are included in automatically computed data ranges               /
  /------------------------------------------------------------------------------------------------------------*/
  public boolean isOriginIncludedInRange() { return includeOriginInRange; }  

  /*-----------------------------------------------------------------------------------------------------------+/
  / setOriginIncludedInRange()                                                                                  /
  /  - Sets whether to include the vector origin value(s) in automatically computed data ranges.                 /
  /       include  - Should the origin values be included.                                                      /
  /------------------------------------------------------------------------------------------------------------*/
  public void setOriginIncludedInRange(boolean include)
  {
    // Ranges are reset before the rebuild, so getPreferredRange recomputes them with the new flag.
    includeOriginInRange = include;
    userSetProperties.set(VectorPropertyInterface.VECTOR_INCLUDE_ORIGIN);
    fireLayerListenerChanged(LayerChangedEvent.RESET_RANGES);
    fireLayerListenerChanged(LayerChangedEvent.REBUILD);
  }

  /*-----------------------------------------------------------------------------------------------------------+/
  / setColorScheme()                                                                                           /
  /  - Sets the color scheme for the given layer.                                                                /
  /       newScheme   - This is a reference to the new color scheme object.                                      /
  /------------------------------------------------------------------------------------------------------------*/
  public boolean setColorScheme(Object newScheme) 
  {
    // The ramp is reinitialized so that ramp colors follow the new scheme. The method returns true
    // regardless of the base result.
    super.setColorScheme(newScheme);
    // RE-INITIALIZE THE COLOR RAMP
    initColorRamp();
    return true;
  }

  public boolean isDrawArrowHeads() { return drawArrowheads; }
  /**
   * Only turning arrowheads off marks the property user-set; turning them on clears the mark, so
   * true is treated as the default.
   */
  public void setDrawArrowHeads(boolean b)
  {
    drawArrowheads = b;
    if (!drawArrowheads)
    	userSetProperties.set(VectorPropertyInterface.VECTOR_DRAW_ARROW_HEADS);
    else 
    	userSetProperties.clear(VectorPropertyInterface.VECTOR_DRAW_ARROW_HEADS);
  }
  public double getXOrigin() { return xOrigin; }
  /**
   * Zero counts as the default and clears the user-set mark, while any other origin sets it. Only
   * the X dimension is flagged as changed, because only x limits can move.
   */
  public void setXOrigin(double origin) 
  { 
    xOrigin = origin; 
    if (xOrigin == 0)
    	userSetProperties.clear(VectorPropertyInterface.VECTOR_X_ORIGIN);
    else 
    	userSetProperties.set(VectorPropertyInterface.VECTOR_X_ORIGIN);
    fireRangeChangeEvent(new RangeChangedEvent(this, 
                         (byte) RangeChangedEvent.CHANGED,
                         null,
                         (byte) ViewportInterface.DIMENSION_X));
  }
  public double getYOrigin() { return yOrigin; }
  /**
   * Same rule as setXOrigin: zero clears the user-set mark, and only the Y dimension's range is
   * flagged as changed.
   */
  public void setYOrigin(double origin) 
  { 
    yOrigin = origin; 
    if (yOrigin == 0)
    	userSetProperties.clear(VectorPropertyInterface.VECTOR_Y_ORIGIN);
    else 
    	userSetProperties.set(VectorPropertyInterface.VECTOR_Y_ORIGIN);
    fireRangeChangeEvent(new RangeChangedEvent(this, 
                         (byte) RangeChangedEvent.CHANGED,
                         null,
                         (byte) ViewportInterface.DIMENSION_Y));
  }  

  /**
   * Widens the base range to cover the fixed origin for vectors drawn from it. For example, X data
   * spanning [2, 10] with xOrigin 0 gives [0, 10], and with xOrigin 12 it gives [2, 12].
   */
  public DataRange getPreferredRange(Object which)
  {
    DataRange  r = super.getPreferredRange(which);
    if (r instanceof ContinuousRange && includeOriginInRange)
    {
      // GET THE ROLES AS AN ENUMERATION EVEN IF A SINGLE ROLE WAS GIVEN
      Enumeration rolesEnum = Extract.elements(which);
      while (rolesEnum.hasMoreElements())
      {
        Object role = rolesEnum.nextElement();
        
        // Only the to roles trigger widening. When the matching from role is bound, vectors start
        // at data values, so the origin is left out.
        if (role.equals(RoleInterface.ROLE_VECTOR_X_TO))
        {
          // IF A VECTOR X FROM ROLE IS SPECIFIED THEN DO NOT INCLUDE THE ORIGIN
          if (roles.getVariable(RoleInterface.ROLE_VECTOR_X_FROM, 0) == null)
          {
            ContinuousRange cr = (ContinuousRange)r;
            cr.setMin(Math.min(cr.getMin(), xOrigin));
            cr.setMax(Math.max(cr.getMax(), xOrigin));
          }
        }
        else if (role.equals(RoleInterface.ROLE_VECTOR_Y_TO))
        {
          if (roles.getVariable(RoleInterface.ROLE_VECTOR_Y_FROM) == null)
          {
            ContinuousRange cr = (ContinuousRange)r;
            cr.setMin(Math.min(cr.getMin(), yOrigin));
            cr.setMax(Math.max(cr.getMax(), yOrigin));
          }
        }
      }
    }
    return r;
  }
  
  public int getArrowheadShape()
  {
    return arrowheadShape;
  }
  /**
   * Any int is stored unchecked, and drawVector draws unknown values as open wings. The property
   * is always marked user-set.
   */
  public void setArrowheadShape(int arrowheadShape)
  {
    this.arrowheadShape = arrowheadShape;
    userSetProperties.set(VectorPropertyInterface.VECTOR_ARROW_HEAD_SHAPE);
  }
  public int getArrowDirection()
  {
    return arrowDirection;
  }
  /**
   * Values other than 0, 1 and 2 make drawChart and drawSelected draw no shaft and no head,
   * because neither direction test matches. The property is always marked user-set.
   */
  public void setArrowDirection(int arrowDirection)
  {
    this.arrowDirection = arrowDirection;
    userSetProperties.set(VectorPropertyInterface.VECTOR_ARROW_DIRECTION);
  }
  
}
