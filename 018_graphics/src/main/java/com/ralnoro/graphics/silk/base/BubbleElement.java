/*
 * Draws a bubble plot layer: it takes the X, Y and size roles, plus an optional color, group or
 * label role, from a data filter and feeds them into a BubbleObject that draws through a GL-style
 * Channel. Role and data-filter events call connectData, which rebuilds the filter variables and a
 * VariableProcessor sorted on size, and set rebuildRequired. drawChart then sets the viewport and
 * projection and, when flagged, runs build, which makes the maps from data values to pixel
 * positions and colors before drawing. Tip text and selection render the bubbles again in select
 * mode and read SelectEntry items off a name stack. Legends come from the group role, as discrete
 * style colors, or from the color role, as continuous min, neutral and max entries.
 */
package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousPoint;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.common.bubble.BubbleObject;
import com.ralnoro.graphics.data.GTKDataFilterSelectionVariable;
import com.ralnoro.graphics.data.GTKNumericDataFilterVariable;
import com.ralnoro.graphics.data.GTKStringDataFilterVariable;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.interfaces.BubblePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.CharacterVariableMapper;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.NumericMap;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.SelectEntry;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToNumberMap;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

public class BubbleElement extends BaseElement
{ 
    /**
     * Role keys looked up once in the constructor; every later call to roles uses them to find the
     * variable assigned to a role.
     */
    private SILKNumber          xRole      = null;
    private SILKNumber          yRole      = null;
    private SILKNumber          sizeRole   = null;
    private SILKNumber          groupRole  = null;
    private SILKNumber          colorRole  = null;
    private SILKNumber          labelRole  = null;
    private SILKNumber          groupIndexRole  = null;
    /**
     * Built by connectData from the filter. X and Y are numeric or string variables according to
     * numericX and numericY, and stay unchanged while X, Y or Size has no variable.
     */
    private Variable      xVar;
    private Variable      yVar;
    private NumericVariable      sizeVar;
    /**
     * Holds the color role's numeric variable, else the group role's string variable, else null.
     */
    private Variable      colorVar;
    private Variable      labelVar;
    private BubbleObject    bubble     = null;
    /**
     * A mapper exists only while the X or Y role holds a non-numeric variable; build reads its
     * distinct values to place categories, and sortRole pushes sort orders into it.
     */
    private CharacterVariableMapper xCharMapper = null;
    private CharacterVariableMapper yCharMapper = null;
    /**
     * Action codes understood by updateSortableRoles.
     */
    private static final int ADD_SORTABLE_ROLE = 1;
    private static final int REMOVE_SORTABLE_ROLE = 2;
    /**
     * Maps a group value to its style index. It is set to null whenever the group roles or the
     * data values change, so getGroupIndex rebuilds it on next use.
     */
    private HashMap groupIndexMap = null;
    /**
     * Roles that accept a sort; setRole adds X or Y here only while they hold character variables.
     */
    private Vector sortableRoles = null; // keeps track of roles that support sort

    /**
     * The role whose legend is shown; setPropertyValue sets it only from a SILKNumber that names
     * the group or color role.
     */
    private SILKNumber          currentLegend = null;
    /**
     * Raised by role, data and bounds changes; drawChart calls build only while it is true, and
     * build clears it.
     */
    private boolean rebuildRequired = false;
    /**
     * Chosen in setRole from the filter's variable type; connectData uses these to pick numeric or
     * string variables, and build uses them to pick continuous or category maps.
     */
    private boolean     numericX = true;
    private boolean     numericY = true;

    
    /**
     * Sort directions declared as supported for the X and Y roles.
     */
    private int[] sortableDirections = { 1, 0, -1 };
    /**
     * Processor over size, X, Y, the optional color and label variables, and the selection
     * variable, sorted on size; selectInLayer uses it to turn picked value indices back into
     * filter observation indices.
     */
    private VariableProcessor vp = null;

    /**
     * Selection state connected to the filter in setDataSource and added to vp, so it is reordered
     * along with the other variables.
     */
    protected GTKDataFilterSelectionVariable selectionVariable;

    /**
     * Bubble property ids that the element reports as supported and tracks as user-set properties.
     */
    private static final int[] supportedBubbleProperties = {BubblePropertyInterface.BUBBLE_SIZE_MIN, BubblePropertyInterface.BUBBLE_SIZE_MAX, BubblePropertyInterface.BUBBLE_FILL, BubblePropertyInterface.BUBBLE_OUTLINE, BubblePropertyInterface.BUBBLE_RELATIVE_SCALE};

    /**
     * Registers the seven roles with their display names and role types; only X and Y declare
     * supported sort directions, and the group role is created with extra arguments. The bubble,
     * its channel, the supported properties and the selection variable are all set up here, before
     * any data source is attached.
     */
    public BubbleElement() {
        super();
        
        sortableRoles = new Vector();
        
        xRole = role.getRoleObject("ROLE_X");
        roles.newRole(xRole, "X", 1);
        roles.setRoleType(xRole, 0);
        roles.setSortsSupported(xRole, sortableDirections);
        
        yRole = role.getRoleObject("ROLE_Y");
        roles.newRole(yRole, "Y", 1);
        roles.setRoleType(yRole, 0);
        roles.setSortsSupported(yRole, sortableDirections);

        sizeRole = role.getRoleObject("ROLE_SIZE");
        roles.newRole(sizeRole, "Size", 1);
        roles.setRoleType(sizeRole, 1);

        groupRole = role.getRoleObject("ROLE_GROUP");
        roles.newRole(groupRole, "Group", 1, null, 100);
        roles.setRoleType(groupRole, 0);
        
        groupIndexRole = role.getRoleObject("ROLE_GROUP_INDEX");
        roles.newRole(groupIndexRole, "Group Index", 1);
        roles.setRoleType(groupIndexRole, 1);

        colorRole = role.getRoleObject("ROLE_COLOR");
        roles.newRole(colorRole, "Color", 1);
        roles.setRoleType(colorRole, 1);

        labelRole = role.getRoleObject("ROLE_LABEL");
        roles.newRole(labelRole, "Data Label", 1);
        roles.setRoleType(labelRole, 0);

        bubble = new BubbleObject();
        // The channel has no Graphics of its own; drawChart and drawSelected hand it the target
        // Graphics before each draw.
        bubble.setChannel(new Channel(new Container(), 2));
        
        setSupportedProperties(supportedBubbleProperties);
        userSetProperties.appendProperties(supportedBubbleProperties);
        
        selectionVariable = new GTKDataFilterSelectionVariable();
        
        // Adds the bubble settings tab, whose label is a localized string with "Bubble" as the
        // fallback.
        addChartTabInfo("com.ralnoro.graphics.silk.ui.BubblePanel", ResourceLoader.getResourceString("com.ralnoro.graphics.silk.base.silk_base_NLS", "BubbleElement.Bubble.txt", "Bubble"));  // "Bubble"
    }

    /**
     * Anti-aliasing is tied to this flag and to the observation count below.
     */
    private boolean antiAliasOn = true; // could be a property - always true now
    /**
     * The test is strict: 499 observations are anti-aliased, 500 are not.
     */
    private static final int ANTIALIAS_THRESHOLD = 500; // anti-aliasing is used below this number of observations

    /**
     * Draws nothing unless a filter with at least one observation exists. The viewport and
     * projection are set on every call so they follow the current bounds and axis reversal, and
     * build runs after them only when a change has flagged it.
     */
    protected void drawChart(Graphics g) {
        if (filter == null || filter.getNumberObservations(-1) <= 0)
            return;
        setViewport();
        setProjection();
        // build reads bounds, margins and transformObject, so it must finish before bubble.draw or
        // the bubbles would use stale maps.
        if (rebuildRequired)
            build();
        if (antiAliasOn && filter.getNumberObservations(-1) < ANTIALIAS_THRESHOLD && g instanceof Graphics2D)
            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The bubble draws straight into the Graphics it is given here.
        bubble.getChannel().setSingleBufferGraphics(g);
        bubble.draw();
    } // end drawChart

    /**
     * Sets the channel viewport to the bounds of this element.
     */
    protected void setViewport() {

        // With empty bounds the channel keeps its previous viewport.
        Channel ch = bubble.getChannel();
        if (null != ch) {
            if (!bounds.isEmpty()) {
                ch.glViewport(bounds.x,
                              bounds.y,
                              bounds.width,
                              bounds.height);
            }
        }
    } // end setViewport

    /**
     * Sets the channel projection from the bounds and the axis directions.
     */
    protected void setProjection() {
        // Dimension bytes 1 and 2 select the X and Y output ranges. Without both ranges the
        // projection is left unchanged.
        Channel ch = bubble.getChannel();
        if (null != ch) {
            DataRange xrange = getOutputRange( (byte) 1 );
            DataRange yrange = getOutputRange( (byte) 2 );
            if (xrange == null || yrange == null)
                return;
            // A continuous axis uses local coordinates, 0 to width and height down to 0, which
            // match the pixel outputs built by build. A discrete axis uses the absolute bounds
            // instead. For bounds (10,20,300,200), a continuous X gives 0..300 and a discrete X
            // gives 10..310.
            double left = 0.0f;
            double right = bounds.width;
            double bottom = bounds.height;
            double top = 0.0f;
            if (xrange instanceof DiscreteRange) {
                left = bounds.x;
                right = bounds.x + bounds.width;
            }
            if (yrange instanceof DiscreteRange) {
                bottom = bounds.y + bounds.height;
                top = bounds.y;
            }
            // handles reverse axes.
            if (transformObject.isReverse(this.getXAxisMapping())) {
                double t = left;
                left = right;
                right = t;
            }
            if (transformObject.isReverse(this.getYAxisMapping())) {
                double t = bottom;
                bottom = top;
                top = t;
            }
            ch.glOrtho(left, right,
                       bottom, top, // remember that y increases downwards
                       -1.0f, -1.0f);
        }
    } // end setProjection

    /**
     * Override the roleChanged method in BaseElement to handle the addition or
     * removal of roles.
     *
     * @param e the role event
     */
    public void roleChanged(RoleEvent e)
    {
        // setRole runs before connectData so that numericX and numericY already reflect the new
        // variable when connectData picks the variable type. Every role event then flags a rebuild
        // and passes on to the base class.
        switch(e.type) {
            
            case RoleEvent.SET_ROLE:
            case RoleEvent.ADD_ROLE:
                setRole(e);
                break;
                
            case RoleEvent.REMOVE_ROLE:
                removeRole(e);
                break;
                
            case RoleEvent.SET_SORT_ORDER:
                sortRole(e);
                break;
                
            default:
        }
        
        // reconnect data
        connectData();
        rebuildRequired = true;
        super.roleChanged(e);
        
        // Unless bubbles are relatively scaled, getPreferredRange pads the X and Y ranges by
        // bubble size, so a size change fires range changes for both dimensions.
        if (sizeRole.equals(e.role) && !bubble.isRelativeScale()) {
        	fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 1));
        	fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 2));
        }
    }

    /**
     * Bind the data in the filter to the bubble.
     *
     * This sets the x, y and size variables on the bubble object and sets up
     * a variable processor sorted by size.
     */
    private void connectData()
    {
        // Until X, Y and Size all have variables, nothing is rebuilt and the earlier variables
        // stay in place.
        if (filter == null ||
            roles.getVariable(xRole, 0) == null ||
            roles.getVariable(yRole, 0) == null ||
            roles.getVariable(sizeRole, 0) == null)
            return;

        // numericX and numericY come from setRole; a category axis gets a string variable so its
        // values can be matched against the category map in build.
        if (numericX) {
            GTKNumericDataFilterVariable xvar = new GTKNumericDataFilterVariable();
            xvar.connectFrom(filter, filter.getVariableIndex(roles.getVariable(xRole, 0)));
            xVar = xvar;
        } else {
            GTKStringDataFilterVariable xvar = new GTKStringDataFilterVariable();
            xvar.connectFrom(filter, filter.getVariableIndex(roles.getVariable(xRole, 0)));
            xVar = xvar;
        }

        if (numericY) {
            GTKNumericDataFilterVariable yvar = new GTKNumericDataFilterVariable();
            yvar.connectFrom(filter, filter.getVariableIndex(roles.getVariable(yRole, 0)));
            yVar = yvar;
        } else {
            GTKStringDataFilterVariable yvar = new GTKStringDataFilterVariable();
            yvar.connectFrom(filter, filter.getVariableIndex(roles.getVariable(yRole, 0)));
            yVar = yvar;
        }

        // The color role takes precedence over the group role for coloring; setRole removes
        // whichever one was set before, so both are rarely present together.
        if (roles.getVariable(colorRole, 0) != null) {
            GTKNumericDataFilterVariable cvar = new GTKNumericDataFilterVariable();
            cvar.connectFrom(filter, filter.getVariableIndex(roles.getVariable(colorRole, 0)));
            colorVar = cvar;
        } else if (roles.getVariable(groupRole, 0) != null) {
            GTKStringDataFilterVariable cvar = new GTKStringDataFilterVariable();
            cvar.connectFrom(filter, filter.getVariableIndex(roles.getVariable(groupRole, 0)));
            colorVar = cvar;
        } else {
            colorVar = null;
        }

        if (roles.getVariable(labelRole, 0) != null) {
            GTKStringDataFilterVariable lvar = new GTKStringDataFilterVariable();
            lvar.connectFrom(filter, filter.getVariableIndex(roles.getVariable(labelRole, 0)));
            labelVar = lvar;
        } else {
            labelVar = null;
        }

        // Size is always numeric; the bubble scales radii from it.
        GTKNumericDataFilterVariable svar = new GTKNumericDataFilterVariable();
        svar.connectFrom(filter, filter.getVariableIndex(roles.getVariable(sizeRole, 0)));
        sizeVar = svar;
        
        // Size is added first and set as the sort variable, so bubbles are ordered by size, and
        // the X, Y, color, label and selection variables follow the same order.
        vp = null;
        if (sizeVar != null) {
            vp = new VariableProcessor();
            vp.addVariable(sizeVar);
            vp.addVariable(xVar);
            vp.addVariable(yVar);
            if (colorVar != null)  vp.addVariable(colorVar);
            if (labelVar != null)  vp.addVariable(labelVar);
            vp.addVariable(selectionVariable);
            vp.setSort(sizeVar, 2);
        }
        vp.getIndicesPriorToProcessing(0);  // sets up the indices
        
        bubble.setXVar(xVar);
        bubble.setYVar(yVar);
        bubble.setSizeVar(sizeVar);
        
        // The data minimum and maximum of the size variable give the bubble its size range; a
        // non-numeric result leaves the earlier value in place.
        if (infoFilter != null) {
          Object o = infoFilter.getMinimumValue(roles.getVariable(sizeRole, 0));
          if (o instanceof Number) {
              bubble.setSizeMin(((Number)o).doubleValue());
          }
          o = infoFilter.getMaximumValue(roles.getVariable(sizeRole, 0));
          if (o instanceof Number) {
              bubble.setSizeMax(((Number)o).doubleValue());
          }
        }
        
        // With no color or label role these setters are not called; removeRole clears the label
        // variable when that role goes.
        if (colorVar != null) {
            bubble.setColorVar(colorVar);
        }

        if (labelVar != null) {
            bubble.setDataLabelVar(labelVar);
        }
    } // end connectData

    /**
     * Handles a role that was just assigned. Color and group each remove the other role, so only
     * one of them drives the colors, and each sends the layer listeners a change naming the role.
     * X and Y decide between numeric and category handling.
     */
    protected void setRole(RoleEvent e)
    {
        switch(e.role) {
            case RoleInterface.ROLE_COLOR_ENUM: {
                // The color ramp is set up before the dimension-4 range change is fired; build and
                // the color legend read the dimension-4 range.
                initColorRamp();
                if (roles.getVariable(groupRole, 0) != null)
                    roles.removeRole(roles.getVariable(groupRole, 0), groupRole);
                fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 4));
                // lce is one shared event object, so its build data and action are reset after
                // firing and later uses of lce do not carry this role's data.
                lce.setAction(4);
                lce.setBuildData(colorRole.toString());
                fireLayerListenerChanged(lce);
                lce.setBuildData(null);
                lce.setAction(1);
                break;
            }
                
            case RoleInterface.ROLE_GROUP_ENUM: {
                // A new group variable makes the old value-to-index map invalid.
                groupIndexMap = null;
                lce.setAction(4);
                lce.setBuildData(groupRole.toString());
                fireLayerListenerChanged(lce);
                lce.setBuildData(null);
                if (roles.getVariable(colorRole, 0) != null)
                    roles.removeRole(roles.getVariable(colorRole, 0), colorRole);
                lce.setAction(1);
                break;
            }
                
            case RoleInterface.ROLE_GROUP_INDEX_ENUM: {
                groupIndexMap = null;
                break;
            }
                
            case RoleInterface.ROLE_X_ENUM: // Changed X roles
                if (filter != null) {
                    // A numeric X empties and drops its mapper and stops being sortable. A
                    // character X keeps or creates a mapper pointed at the new variable and is
                    // listed as sortable.
                    if (filter.isNumericVariable(roles.getVariable(xRole, 0))) {
                        if (xCharMapper != null) 
                            xCharMapper.removeAllValues();
                        xCharMapper = null;
                        numericX = true;
                        updateSortableRoles(xRole, REMOVE_SORTABLE_ROLE);
                    } else {
                        if (xCharMapper == null)
                            xCharMapper = new CharacterVariableMapper(filter, roles.getVariable(xRole, 0));
                        else
                            xCharMapper.setVariable(roles.getVariable(xRole, 0));
                        numericX = false;
                        updateSortableRoles(xRole, ADD_SORTABLE_ROLE);
                    }
                }
                break;
                
            case RoleInterface.ROLE_Y_ENUM: // Changed Y roles
                if (filter!= null) {
                    // Same handling as X, applied to the Y role and its mapper.
                    if (filter.isNumericVariable(roles.getVariable(yRole, 0))) {
                        if (yCharMapper != null)
                            yCharMapper.removeAllValues();
                        yCharMapper = null;
                        numericY = true;
                        updateSortableRoles(yRole, REMOVE_SORTABLE_ROLE);
                    } else {
                        if (yCharMapper == null)
                            yCharMapper = new CharacterVariableMapper(filter, roles.getVariable(yRole, 0));
                        else
                            yCharMapper.setVariable(roles.getVariable(yRole, 0));
                        numericY = false;
                        updateSortableRoles(yRole, ADD_SORTABLE_ROLE);
                    }
                }
                break;
        }
    } // end setRole

    /**
     * Clears the state tied to the role that is being removed.
     */
    protected void removeRole(RoleEvent e)
    {
        // Detaches the removed role's variable or state from the bubble. Removing group or group
        // index also clears the current legend, since it can no longer point at a valid role.
        switch(e.role) {
        case RoleInterface.ROLE_COLOR_ENUM:
            clearColorRamp();
            break;
        case RoleInterface.ROLE_GROUP_ENUM: // fall through purposeful
        case RoleInterface.ROLE_GROUP_INDEX_ENUM:
            groupIndexMap = null;
            currentLegend = null;
            break;
        case RoleInterface.ROLE_LABEL_ENUM:
            bubble.setDataLabelVar(null);
            // Margin listeners are told because the preferred inner margin comes from the bubble,
            // which has just lost its labels.
            fireMarginChanged(new MarginChangeEvent(this));
            break;
        case RoleInterface.ROLE_SIZE_ENUM:
            bubble.setSizeVar(null);
            break;
        case RoleInterface.ROLE_X_ENUM:
            bubble.setXVar(null); 
            break;
        case RoleInterface.ROLE_Y_ENUM:
            bubble.setYVar(null);
            break;
        }
    }

    /**
     * Reads the new sort order for X or Y. It returns quietly if the mapper already uses that
     * order; otherwise it applies the order to the mapper and then fires axis-data and rebuild
     * events. For other roles, or a sort order that is not a Number, both events are still fired.
     */
    protected void sortRole(RoleEvent e)
    {
        int sortOrder = 0;
        Object o = null;
            
        switch(e.role) {
            case RoleInterface.ROLE_X_ENUM:
                o = roles.getSortOrder(xRole);
                if (o instanceof Number) {
                    sortOrder = ((Number)o).intValue();
                    if (xCharMapper != null && xCharMapper.getSort() == sortOrder) {
                        return;
                    }
                    setSortOrderToCharMapper(xRole, xCharMapper, sortOrder);
                }
                break;
            case RoleInterface.ROLE_Y_ENUM:
                o = roles.getSortOrder(yRole);
                if (o instanceof Number) {
                    sortOrder = ((Number)o).intValue();
                    if (yCharMapper != null && yCharMapper.getSort() == sortOrder) {
                        return;
                    }
                    setSortOrderToCharMapper(yRole, yCharMapper, sortOrder);
                }
                break;
            default:
                    // do nothing
        }
        
        fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
        fireLayerListenerChanged(LayerChangedEvent.REBUILD);
    }

    /**
     * Draws only the selected bubbles over the chart, with the same anti-aliasing rule as
     * drawChart. It does nothing while there are no selections.
     */
    protected void drawSelected(Graphics g) {
        if (selections == null || !selections.hasMoreSelections() ||
            bubble == null)
            return;

        if (antiAliasOn && filter.getNumberObservations(-1) < ANTIALIAS_THRESHOLD && g instanceof Graphics2D)
            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        bubble.getChannel().setSingleBufferGraphics(g);
        bubble.drawSelections();
    } // end drawSelected

    /**
     * Find the tip text for a bubble 
     *
     * @param screenX the x position of the cursor (in screen coordinates)
     * @param screenY the y position of the cursor (in screen coordinates)
     *
     * @return the tip text or null if no text is there
     */
    public String getTipText(int screenX, int screenY) {
        // Picks by rendering the bubbles in select mode inside a 3 by 3 pixel pick window around
        // the cursor. The bubble pushes hit records onto nameStack, and render mode is restored
        // before the result is read.
        Stack nameStack = new Stack();
        String s;
        
        Channel channel = bubble.getChannel();
        channel.glRenderMode(1);
        channel.gluPickMatrix(screenX, screenY, 3, 3);
        nameStack.removeAllElements();
        channel.glSelectBuffer(nameStack);
        channel.glPushMatrix();
        bubble.select();
        channel.glPopMatrix();
        channel.glRenderMode(0);
        
        // Only the element at position 1 is read as the hit, so at least two stack entries are
        // needed. The text has one line each for X, Y and size, for example "Height\t=\t12.5",
        // with values read at the picked value index.
        if (nameStack.size() > 1) {
        	SelectEntry se = (SelectEntry)nameStack.get(1);
        	int index = se.getValueIndex();
            s = filter.getVariableDescription(roles.getVariable(xRole, 0)) +
        	   "\t=\t" + Variable.getValue(xVar, index, true).toString() +
               "\n" + 
               filter.getVariableDescription(roles.getVariable(yRole, 0)) +
               "\t=\t" + Variable.getValue(yVar, index, true).toString() +
               "\n" +
               filter.getVariableDescription(roles.getVariable(sizeRole, 0)) +
        	   "\t=\t" + Variable.getValue(sizeVar, index, true).toString();
        	return s;
        }
        return null;
    } // end getTipText
   
    /**
     * Picks every bubble inside the rectangle and selects or deselects their filter observations.
     * It returns true whenever the pick stack is non-empty, even if it held no SelectEntry.
     * Non-rectangle regions are ignored.
     */
    public boolean selectInLayer(boolean select, Object selectRegion, MouseEvent event) {
        if (!(selectRegion instanceof Rectangle))
            return false;
        Rectangle region = new Rectangle((Rectangle)selectRegion);
        
        Stack nameStack = new Stack();
        Channel channel = bubble.getChannel();
        channel.glRenderMode(1);
        channel.gluPickMatrix(region.x, region.y, region.width, region.height);
        nameStack.removeAllElements();
        channel.glSelectBuffer(nameStack);
        channel.glPushMatrix();
        bubble.select();
        channel.glPopMatrix();
        channel.glRenderMode(0);

        if (nameStack.size() > 0) {
            Object idx;
            Vector selectedIndices = new Vector();
            
            // Each SelectEntry's value index is mapped through vp to filter observation indices.
            // Only the first is used, and duplicates are skipped so each observation is set once.
            for (int i = 0; i < nameStack.size(); i++) {
                Object o = nameStack.get(i);
                if (o instanceof SelectEntry) {
                    SelectEntry se = (SelectEntry) o;
                    vp.getIndexWithoutWhereProcessing(se.getValueIndex());
                    List l2 = vp.getIndicesPriorToProcessing(se.getValueIndex());
                    // hardcode to just take the first entry in the list.
                    idx = l2.get(0);
                    if (!selectedIndices.contains(idx))
                        selectedIndices.add(idx);
                }
            } // end for
            
            // The collected indices are handed to the filter in one call, marked selected or
            // unselected by select.
            if (selectedIndices.size() > 0) {
                int[] sel = new int[selectedIndices.size()];
                for (int i = 0; i < sel.length; i++) {
                    sel[i] = ((Number)selectedIndices.get(i)).intValue();
                }
                filter.setSelected(sel, select);
            }
            return true;
        }
        return false;
    } // end selectInLayer
    
    /**
     * Keeps the sortable list free of duplicates and republishes the whole list after every
     * action. Each role becomes a one-element row, so X and Y give {{xRole},{yRole}}, and an empty
     * list is published as null.
     */
    protected void updateSortableRoles(SILKNumber role, int action) {
        if (role == null || sortableRoles == null)
            return;
        
        switch (action) {
            case ADD_SORTABLE_ROLE:
                if (sortableRoles.contains(role))  return;  // already in the list
                sortableRoles.add(role);
                break;
                
            case REMOVE_SORTABLE_ROLE:
                sortableRoles.remove(role);
                break;
                
            default:
                break;
        }
        
        Object[][] sortRoles = (Object[][])null;
        if (sortableRoles.size() > 0) {
            sortRoles = new Object[sortableRoles.size()][];
            for (int i = 0; i < sortableRoles.size(); i++) {
                sortRoles[i] = new Object[] { sortableRoles.elementAt(i) };
            }
        }
        roles.setSupportedSortRoles(sortRoles);
    }
    
    /**
     * Builds the map on first use. It returns -1 when there is no group variable, when the value
     * is null, when the map could not be built, or when the value has no numeric entry.
     */
    protected int getGroupIndex(Object value) {
        if (groupIndexMap == null) {
            Object groupVar = roles.getVariable(groupRole, 0);
            if (groupVar == null) {
                return -1;
            }
            buildGroupIndexMap();
        }
            
        if (groupIndexMap != null && value != null) {
            Object o = groupIndexMap.get(value);
            if (o instanceof Number) {
                return ((Number)o).intValue();
            }
        } else {
            return -1;
        }
        return -1;
    }
    
    /**
     * Two modes. With a group index variable, the filter is scanned and each formatted group value
     * takes the first non-negative index found for it; the scan stops once every unique value is
     * mapped. Rows (A,-1),(A,2),(B,0) give A to 2.0 and B to 0.0. Without one, each unique value
     * gets its position: [A,B,C] gives 0, 1, 2.
     */
    protected void buildGroupIndexMap() {
        if (filter == null || roles == null)
            return;

        Object   groupVar = roles.getVariable(groupRole, 0);
        Object   groupIndexVar = roles.getVariable(groupIndexRole, 0);
                
        int      groupVarIndex = filter.getVariableIndex(groupVar);
        int      groupIndexVarIndex = filter.getVariableIndex(groupIndexVar);
                
        // When the group variable is not in the filter, the map is left as it was, possibly null.
        if (groupVarIndex < 0 || groupVar == null)
            return;
        
        if (groupIndexMap == null)
            groupIndexMap = new HashMap();
        else
            groupIndexMap.clear();
        
        // Unique values over all data, not the subset, so the indices do not shift when the subset
        // changes.
        Object[] allGroupValues = fetchUniqueValues(groupVarIndex, false);
        
        if (allGroupValues == null)
            return;

        if (groupIndexVarIndex >= 0) {
            // take each group's index from the first observation of that group
            for (int i = 0; i < filter.getNumberObservations(-1); i++) {
                Object group = filter.getFormattedValue(groupVar, i, null);
                if (!groupIndexMap.containsKey(group)) {
                    double gi = filter.getNumericValue(groupIndexVarIndex, i);
                    if (gi >= 0)
                        groupIndexMap.put(group, new Double(gi));
                }
                if (groupIndexMap.size() == allGroupValues.length)
                    break;
            }
        } else {
            for (int i = 0; i < allGroupValues.length; i++) {
                groupIndexMap.put(allGroupValues[i], Integer.valueOf(i));
            }            
        }
    }
    
    
    /**
     * Returns null when the index is negative or there is no info filter.
     */
    protected Object[] fetchUniqueValues(int varIndex, boolean useSubset) {
        Object[] uniqueValues = null;
        if (varIndex >= 0 && infoFilter != null)
            uniqueValues = infoFilter.getUniqueValues(filter.getVariableId(varIndex), useSubset);
        return uniqueValues;
    } // end fetchUniqueValues
    
    /**
     * Only a character role that has a mapper takes the sort; numeric roles and missing mappers
     * are skipped.
     */
    protected void setSortOrderToCharMapper(SILKNumber role, CharacterVariableMapper charMapper, int sortOrder) {
        if (filter == null)  return;
        
        if (filter.isNumericVariable(roles.getVariable(role, 0)))
            return;
        
        if (charMapper == null)  return;
        
        charMapper.setSort(sortOrder);
    }  // end setSortOrderToCharMapper
        
    /**
     * Builds the maps from data to pixels and from data to colors, then connects them to the
     * bubble. It assumes the output ranges are continuous for numeric axes and that mappers exist
     * for category axes.
     */
    private void build() {
 
        if (bubble == null)  return;

        DataRange xrange = getOutputRange( (byte) 1 );
        DataRange yrange = getOutputRange( (byte) 2 );

        NumericMap xMap = null;
        NumericMap yMap = null;
        
        // Numeric X maps the range onto the space inside the inner margins. Range 0..100 with
        // width 400 and margins left 20, right 30 maps 0 to 20 and 100 to 370.
        if(numericX) {
            ContinuousRangeToNumericMap map = new ContinuousRangeToNumericMap();
            map.setInputMin(((ContinuousRange)xrange).getMin());
            map.setInputMax(((ContinuousRange)xrange).getMax());
            map.setOutputMin(innerMargin.left);
            map.setOutputMax((bounds.width - innerMargin.right));
            xMap = map;
        } else {
            String[] sv =  new String[xCharMapper.getNumberValues()];
            for (int i = 0; i < xCharMapper.getNumberValues(); i++)
                sv[i] = xCharMapper.getValue(i).toString();
            StringVectorVariable svv = new StringVectorVariable();
            svv.connectFrom(sv);
            StringToNumberMap map = new StringToNumberMap();
            if (xCharMapper.getNumberValues() > 1) {
                double[] proj = new double[3];
                for (int i = 0; i < xCharMapper.getNumberValues(); i++) {
                    proj = transformObject.project(i, 0.0, 0.0, proj);
                    map.add(xCharMapper.getValue(i).toString(), proj[0]);
                }
                map.addStringPipe(svv.value);
            }
            xMap = map;
        }
        // Y output runs from the bottom margin up to the top margin, because screen y grows
        // downward. Height 300 with margins top 10, bottom 40 maps min to 260 and max to 10.
        if(numericY) {
            ContinuousRangeToNumericMap map = new ContinuousRangeToNumericMap();
            map.setInputMin(((ContinuousRange)yrange).getMin());
            map.setInputMax(((ContinuousRange)yrange).getMax());
            map.setOutputMin(bounds.height - innerMargin.bottom);
            map.setOutputMax(innerMargin.top);
            yMap = map;
        } else {
            String[] sv =  new String[yCharMapper.getNumberValues()];
            for (int i = 0; i < yCharMapper.getNumberValues(); i++)
                sv[i] = yCharMapper.getValue(i).toString();
            StringVectorVariable svv = new StringVectorVariable();
            svv.connectFrom(sv);
            StringToNumberMap map = new StringToNumberMap();
            if (yCharMapper.getNumberValues() > 1) {
                double[] proj = new double[3];
                for (int i = 0; i < yCharMapper.getNumberValues(); i++) {
                    proj = transformObject.project(0.0, i, 0.0, proj);
                    map.add(yCharMapper.getValue(i).toString(), proj[1]);
                }
                map.addStringPipe(svv.value);
            }
            yMap = map;
        }
        
        Object colorMapObj = null;
        Object outlineMapObj = null;

        // A color role gives a three-stop ramp: minimum, midpoint and maximum of the dimension-4
        // range. A range of 10..30 has its neutral stop at 20. Outlines follow the ramp only when
        // bubbles are not filled.
        if (isRoleSet(colorRole) ) {
            ContinuousRangeToColorMap cMap = new ContinuousRangeToColorMap();
            ContinuousRange r = (ContinuousRange)getDataRange( (byte) 4, false );
            cMap.setInputMin(r.getMin());
            cMap.setInputMax(r.getMax());

            double neutralValue = r.getMin() + (r.getMax() - r.getMin())/2.0;
            cMap.setColorSpectrumColors(new Color[]{colorMapper.getColor(r.getMin()), colorMapper.getColor(neutralValue), colorMapper.getColor(r.getMax())});
            cMap.setColorSpectrumValues(new double[]{r.getMin(), neutralValue, r.getMax()});
            colorMapObj = cMap;
            if (bubble.isFilled())
                outlineMapObj = null;
            else
                outlineMapObj = colorMapObj;
        } else if (isRoleSet(groupRole)) {
            StringToColorMap cMap = null;
            StringToColorMap cMap2 = null;
            Object[] groupValues = fetchUniqueValues(filter.getVariableIndex(roles.getVariable(groupRole, 0)), true);
            
            if (groupValues != null) {
                cMap = new StringToColorMap();
                cMap2 = new StringToColorMap();
                for (int i = 0; i < groupValues.length; i++) {
                    int gi = getGroupIndex(groupValues[i]);
                    if (gi >= 0) {
                        DataStyleElement dse = style.getDataStyleElement(gi);                    
                        cMap.add(groupValues[i].toString(), dse.getFillColor());
                        cMap2.add(groupValues[i].toString(), dse.getLineColor());
                    }
                }
            }
            colorMapObj = cMap;
            outlineMapObj = cMap2;
        }
        
        // The fill color map is preferred as the connected map, falling back to the outline map.
        ColorMap connectedMap = null;
        if (colorMapObj != null) {
            connectedMap = (ColorMap)colorMapObj;
        } else if (outlineMapObj != null) {
            connectedMap = (ColorMap)outlineMapObj;
        }
        
        bubble.connectNetwork(xMap, yMap, (ColorMap)colorMapObj, (ColorMap)outlineMapObj, connectedMap, null, null, null, null);
        rebuildRequired = false;
    } // end build
    
    /**
     * Override the setBounds method in BaseElement so rebuilds can be done.
     */
    public void setBounds(Rectangle r) 
    {
        // The maps in build depend on bounds, so any resize forces a rebuild.
        super.setBounds(r);
        rebuildRequired = true;
    } // end setBounds

    /**
     * Override the setStyle method in BaseElement to refresh the bubble colors.
     */
    public boolean setStyle(Object newStyle)
    {
        // The style's default colors are applied only when neither color nor group role drives
        // colors. The color ramp is rebuilt from the new style when the color role is set.
        boolean rc = super.setStyle(newStyle);
        if (!isRoleSet(groupRole) && !isRoleSet(colorRole) && bubble != null) {
            bubble.getFillAttrs().setColor(style.getDataStyleElement("GraphDataStyleDefault").getFillColor());
            bubble.getOutlineAttrs().setColor(style.getDataStyleElement("Outlines").getLineColor());
            bubble.getDataLabelAttrs().setColor(style.getTextStyleElement("ValueText").getTextColor());
        }

        if (isRoleSet(colorRole))
            initColorRamp();
        return rc;
    } // end setStyle
    
    /**
     * With relative scaling the base range is returned as is. Otherwise the first X or Y role in
     * which that has a continuous base range has it padded by bubble.adjustRange, with dimension 1
     * for X and 2 for Y, so edge bubbles fit.
     */
    public DataRange getPreferredRange(Object which) {
        if (which == null || filter == null)
            return null;
        
        Object role = null;
        Enumeration rolesEnum = Extract.elements(which);

        if (bubble.isRelativeScale())
            return super.getPreferredRange(which);

        DataRange range = null;
        while (rolesEnum.hasMoreElements()) {
            role = rolesEnum.nextElement();
            if (role != null && (xRole.equals(role) || yRole.equals(role))) {
                DataRange r = super.getPreferredRange(which);
                byte dim = xRole.equals(role) ? (byte) 1 : (byte) 2;
                if (r instanceof ContinuousRange) {
                  return bubble.adjustRange(r, dim);
                }
            }
        }
        return super.getPreferredRange(which);
    }
    
    /**
     * The bubble decides the margin it needs, for example for data labels.
     */
    public Insets getPreferredInnerMargin() {
        return bubble.getPreferredInnerMargin();
    }
    
    /**
     * Builds legend entries for the named role. The group role gives one entry per subset group
     * value, colored through the group index map, or with the "Missing" style when there is no
     * index. The color role gives numeric entries at the range minimum, the neutral value when it
     * lies inside the range, and the maximum.
     */
    protected Object getLegendEntries(SILKNumber currentLegend) {
        if (currentLegend == null)  return null;
        if (filter == null)  return null;
        Object groupVar = roles.getVariable(groupRole, 0);
        int      groupVarIndex = filter.getVariableIndex(groupVar);
        Object[] allGroupValues = fetchUniqueValues(groupVarIndex, false);
        Object[] subsetGroupValues = fetchUniqueValues(groupVarIndex, true);
        Object      colorVar = roles.getVariable(colorRole, 0);
        int         colorVarIndex = filter.getVariableIndex(colorVar);
        
        // When this global flag is set, group entries take their marker symbol from the style
        // instead of the fill-based default.
        boolean statGraphCompat = SILKGlobal.isFlagSet(4);

        if (groupRole != null && (groupRole.toString().equalsIgnoreCase(currentLegend.toString()) ||
                    groupRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName()))) {

            if (groupVar == null) return null;

            if (allGroupValues == null || subsetGroupValues == null)
                return null;

            // Rebuilt on every call so the indices match the current data.
            buildGroupIndexMap();
            
            Object o = null;
            int    groupIndex = -1;
	    	Vector legendEntries = new Vector(subsetGroupValues.length);
	    	for (int i = 0; i < subsetGroupValues.length; i++) {
                MarkerStyleInterface ms;
                int mrkrShape =  bubble.isFilled() ? 16 : 0;
	            Color color = bubble.getFillAttrs().getColor();
	            Color outlineColor = bubble.getOutlineAttrs().getColor();
	    	    
	            groupIndex = -1;
                o = null;
                // A null group value or a value missing from the map leaves groupIndex at -1.
                if (subsetGroupValues[i] != null) {
                    o = groupIndexMap.get(subsetGroupValues[i]);
                }
 
                if (o != null) {
                    groupIndex = ((Number)o).intValue();
                }
	    	        
	    	    if (groupIndex >= 0) {
	                String groupValue = subsetGroupValues[i].toString();
	                DataStyleElement dse = SILKUtilities.getStyleElement(groupValue, groupIndex, 2, style, markerAttrs, markerAttrs.getOverrides(false)).getAsDataStyle();
	                color = dse.getFillColor();
	                outlineColor = dse.getLineColor();
	                if (statGraphCompat) mrkrShape = dse.getMarkerSymbol();
	    	    } else {
	    	        color = style.getDataStyleElement("Missing").getFillColor();
	    	        outlineColor = style.getDataStyleElement("Missing").getLineColor();
	    	    }
                // Each entry's marker copies the bubble's fill and outline state together with the
                // resolved colors.
                ms = new MarkerAttrib(true, color);
                ms.setShape(new Integer(mrkrShape));
                ((MarkerAttrib)ms).setFilled(bubble.isFilled());
                ((MarkerAttrib)ms).setOutline(bubble.isOutlined());
                ((MarkerAttrib)ms).setOutline(outlineColor);
	    	    legendEntries.add(new LegendEntry(subsetGroupValues[i], ms, null)); // no event handling for legends
	    	}
	    	return legendEntries;
	    } else if (colorRole != null && (colorRole.toString().equalsIgnoreCase(currentLegend.toString()) ||
	                colorRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName()))) {
	        // No legend when the color variable is missing, or when no color ramp can be made.
	        if (colorVarIndex < 0)
	            return null;
            if (colorMapper == null)
                initColorRamp();
	        if (colorMapper == null)
	            return null;
            
	        // A range of 0..50 with neutral value 25 gives entries at 0, 25 and 50; a neutral
	        // value of 60 lies outside, leaving only 0 and 50.
	        Vector legendEntries = new Vector();
	        ContinuousRange r = (ContinuousRange)getDataRange( (byte) 4, false );
	        
	        Color c = colorMapper.getColor(r.getMin());
	        double cv = r.getMin();
            MarkerStyleInterface msi = new MarkerAttrib(true, c);
	    	legendEntries.addElement(new LegendEntry(new Double(cv), msi, null));

	    	if ((c = colorMapper.getNeutralColor()) != null) {
	            if (r.contains(new ContinuousPoint(colorMapper.getNeutralValue()))) {
    	            cv = colorMapper.getNeutralValue();
                    msi = new MarkerAttrib(true, c);
    	    	    legendEntries.addElement(new LegendEntry(new Double(cv), msi, null));
	            }
	    	}
	        c = colorMapper.getColor(r.getMax());
	        cv = r.getMax();
            msi = new MarkerAttrib(true, c);
            legendEntries.addElement(new LegendEntry(new Double(cv), msi, null));
            return legendEntries;
	    }
	    return null;
    } // end getLegendEntries
    
    /**
     * The base class handles the value first. A current-legend value is accepted only if it names
     * the group or color role by id or English name; true is returned for any matching value, but
     * only a SILKNumber is stored. Any other value falls back to the base result.
     */
    public boolean setPropertyValue(int id, Object value) {
        boolean rc = super.setPropertyValue(id, value);
        
        switch(id) { 
            case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
                if (value != null) {
                    String leg = value.toString();
                    if (!leg.equalsIgnoreCase(groupRole.toString()) && !leg.equalsIgnoreCase(groupRole.getEnglishName()) &&
                        !leg.equalsIgnoreCase(colorRole.getEnglishName()) && !leg.equalsIgnoreCase(colorRole.toString())) 
                        break;
            
                    if (value instanceof SILKNumber)
                        currentLegend = (SILKNumber)value;
            
                    return true;
                }
                break;
        }
        return rc;
    } // end setPropertyValue

    /**
     * Answers legend and bubble properties from this element's state and sends all other ids to
     * the base class.
     */
    public Object getPropertyValue(int id)
    {
        Object rc = null;
        
        switch(id) {
            case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
                rc = currentLegend;
                break;
                
            case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
            // Lists only roles whose legend would have entries, so each query builds the legend
            // entries.
            case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES: {
                Vector legNames = new Vector();
                if (isLegendValid(groupRole))
                    legNames.add(groupRole);
                if (isLegendValid(colorRole))
                    legNames.add(colorRole);
                Object[] ln = new Object[legNames.size()];
                legNames.copyInto(ln);
                rc = ln;
                break;
            }
                
            case LegendPropertyInterface.LEGEND_TITLE_TEXT:
                rc = getLegendTitle(currentLegend);
                break;
                
            case LegendPropertyInterface.LEGEND_ENTRIES:
                rc =  getLegendEntries(currentLegend);
                break;
                
            case LegendPropertyInterface.LEGEND_CONTINUOUS:
                rc =  new Boolean(isContinuousLegend(currentLegend));
                break;

            // Returns the variable behind the current legend's role, or null when no legend is
            // set.
            case LegendPropertyInterface.LEGEND_VARIABLE:
                    if (currentLegend == null) {
                        rc = null;
                    } else if (groupRole.toString().equalsIgnoreCase(currentLegend.toString()) ||
                            groupRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName())) {                    
                        rc = roles.getVariable(groupRole, 0);
                    } else if (colorRole.toString().equalsIgnoreCase(currentLegend.toString()) ||
                            colorRole.getEnglishName().equalsIgnoreCase(colorRole.getEnglishName())) {                    
                        rc = roles.getVariable(colorRole, 0);
                    } 
                
                break;
            case BubblePropertyInterface.BUBBLE_SIZE_MIN:
                rc = bubble.getMinBubbleSize();
                break;
                
            case BubblePropertyInterface.BUBBLE_SIZE_MAX:
                rc = bubble.getMaxBubbleSize();
                break;

            case BubblePropertyInterface.BUBBLE_FILL:
                rc = bubble.isFilled();
                break;
                
            case BubblePropertyInterface.BUBBLE_OUTLINE:
                rc = bubble.isOutlined();
                break;
                
            case BubblePropertyInterface.BUBBLE_RELATIVE_SCALE:
                rc = bubble.isRelativeScale();
                break;
                
            default:
                rc = super.getPropertyValue(id);
                break;
        }
        return rc;
    } // end getPropertyValue
    
    /**
     * Values of the wrong type are ignored. Each change that is applied is recorded as user-set.
     */
    protected void applyChange(int key, Object value) {
        switch (key) {
            case BubblePropertyInterface.BUBBLE_SIZE_MIN:
                if (value instanceof Number) {
                    bubble.setMinBubbleSize(((Number)value).doubleValue());
                    userSetProperties.set(BubblePropertyInterface.BUBBLE_SIZE_MIN);
                }
                break;
            case BubblePropertyInterface.BUBBLE_SIZE_MAX:
                if (value instanceof Number) {
                    bubble.setMaxBubbleSize(((Number)value).doubleValue());
                    userSetProperties.set(BubblePropertyInterface.BUBBLE_SIZE_MAX);
                }
                break;
            case BubblePropertyInterface.BUBBLE_FILL:
                if (value instanceof Boolean) {
                    bubble.setFilled(((Boolean)value).booleanValue());
                    userSetProperties.set(BubblePropertyInterface.BUBBLE_FILL);
                }
                break;
            case BubblePropertyInterface.BUBBLE_OUTLINE:
                if (value instanceof Boolean) {
                    bubble.setOutlined(((Boolean)value).booleanValue());
                    userSetProperties.set(BubblePropertyInterface.BUBBLE_OUTLINE);
                }
                break;
            // getPreferredRange pads only when relative scaling is off, so toggling it fires range
            // changes for X and Y.
            case BubblePropertyInterface.BUBBLE_RELATIVE_SCALE:
                if (value instanceof Boolean) {
                    bubble.setRelativeScale(((Boolean)value).booleanValue());
                    userSetProperties.set(BubblePropertyInterface.BUBBLE_RELATIVE_SCALE);
                    
                    // the scale mode affects the ranges
                    fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 1));
                    fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 2));
                }
                break;
            default:
                super.applyChange(key, value);
        }
    }
    
    /**
     * True only when the role's legend entries form a non-empty Vector.
     */
    private boolean isLegendValid(SILKNumber role) {
        if (role == null) return false;
        
        Object o = null;
        if ((o = getLegendEntries(role)) == null)
            return false;

        if (o instanceof Vector && ((Vector)o).size() >  0)
            return true;

        return false;
    } // end isLegendValid
    
    /**
     * Only the color role's legend is continuous; group and unknown roles are not.
     */
    private boolean isContinuousLegend(SILKNumber currentLegend) {
        if (currentLegend == null)  return false;
            
        if (groupRole.toString().equalsIgnoreCase(currentLegend.toString()) ||
            groupRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName())) {
            return false;
        } else if (colorRole.toString().equalsIgnoreCase(currentLegend.toString()) ||
            colorRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName())) {
            return true;
        }
        return false;
    } // end isContinuousLegend
    
    /**
     * The title is the variable description of the group or color role; unknown roles give null.
     */
    protected Object getLegendTitle(SILKNumber currentLegend) {
        if (currentLegend == null)  return null;
            
        if (groupRole.toString().equalsIgnoreCase(currentLegend.toString()) ||
            groupRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName())) {
            Object groupTitle = filter.getVariableDescription(roles.getVariable(groupRole, 0));
            return groupTitle;
        } else if (colorRole.toString().equalsIgnoreCase(currentLegend.toString()) ||
            colorRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName())) {
            Object colorTitle = filter.getVariableDescription(roles.getVariable(colorRole, 0));
            return colorTitle;
        }
        return null;
    } // end getLegendTitle
    
    /**
     * Source and data-value changes invalidate the group index map. Every filter event reconnects
     * the data and flags a rebuild before the base class handles it.
     */
    public void dataFilterChanged(DvrDataFilterEvent evt) 
    {
        switch(evt.type) {
        case DvrDataFilterEvent.SOURCE_CHANGE:
        case DvrDataFilterEvent.DATA_VALUE_CHANGE:
            groupIndexMap = null;
        }
        connectData();
        rebuildRequired = true;
        super.dataFilterChanged(evt);
    }

    public void dispose() 
    {		
        // Mappers are disposed before super.dispose, and the role references are cleared only
        // after it returns.
        if (sortableRoles != null)
            sortableRoles.clear();
        sortableRoles = null;
        
        if (xCharMapper != null) {
            xCharMapper.dispose();
            xCharMapper = null;
        }
        if (yCharMapper != null) {
            yCharMapper.dispose();
            yCharMapper = null;
        }

        super.dispose();
        xRole = null;
        yRole = null;
        groupRole = null;
        groupIndexRole = null;
    } // end dispose
    

    /**
     * Only after a successful switch is the selection variable connected to the new filter and
     * attached to the bubble; connectData adds it to vp later.
     */
    public boolean setDataSource(Object source, Object id) {
        boolean rc = super.setDataSource(source, id);
        if (rc) {
            selectionVariable.connectFrom(filter);
            bubble.setSelectionVar(selectionVariable);
        }
        return rc;
    }
} // end class BubbleElement
