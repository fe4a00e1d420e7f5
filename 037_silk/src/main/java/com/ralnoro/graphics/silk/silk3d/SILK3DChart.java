/*
 * Base class for 3D charts that ties a data filter, a RoleManager that maps variables to roles, a
 * style and a color ramp to the inherited 3D object. setDataSource wraps a source in a filter
 * through FilterFactory, and the chart listens to that filter. When values change, the chart
 * re-checks roles, lets the subclass rebuild its variables through updateVariables, and asks for a
 * rebuild and redraw; selection changes only redraw. Subclasses use the helper methods to connect
 * GTK variables to the filter and mappers to those variables, and getPreferredRange and
 * getDataRange derive continuous, ordinal or discrete ranges from filter values. Property reads
 * and writes handle the where clause, color ramp and normalized flag here, pass other keys to the
 * superclass, and record user changes in userSetProperties.
 */
package com.ralnoro.graphics.silk.silk3d;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.data.GTKNumericDataFilterVariable;
import com.ralnoro.graphics.data.GTKStringDataFilterVariable;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.interfaces.AnnotateInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.Layer3DInterface;
import com.ralnoro.graphics.silk.interfaces.LayerListenerInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.SILK3DChartPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.StyleElementInterface;
import com.ralnoro.graphics.silk.interfaces.StyleElementPropertyInterface;
import com.ralnoro.graphics.silk.util.ColorMapper;
import com.ralnoro.graphics.silk.util.ColorScheme;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.RangeMerger;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.StyleElementAttrs;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.RangeInfoModel;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericToNumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Abstract chart that acts as its own role holder, filter listener, property holder and range
 * source. Most role calls are forwarded to the RoleManager. Subclasses must supply variable setup,
 * validation, axis sizes, color-by handling, legend need and dialog tabs.
 */
public abstract class SILK3DChart
        extends SILK3DObject
        implements RoleInterface, RoleListenerInterface,
        DataFilterListenerInterface, PropertyInterface, StyleElementInterface,
        Layer3DInterface,
        CellItemInterface, BaseComponentInterface

{

    /**
     * Filter over the current data source, set only by setDataSource. It is null before then, and
     * most readers here return null or false while it is null.
     */
    protected DataFilterReadInterface dataFilter = null;

    /**
     * Role-to-variable assignments, created in the constructor with this chart as a listener.
     * dispose sets it to null.
     */
    protected RoleManager roles = null;

    /**
     * Style last accepted by applyStyle. getColorScheme and getColorSchemeName read it.
     */
    protected Style style = null;
    /**
     * Normalized flag. setNormalized changes it and getPropertyValue reports it as a Boolean.
     */
    protected boolean normalized = false;

    /**
     * Source of defaultNumericFormat, which is used when a variable has no SASFormat of its own.
     */
    protected GlobalDefaults defaults = null;


    /**
     * Optional identifier. toString shows it in place of the default object text when it is set.
     */
    protected Object id = null;

    /**
     * Runs the no-argument constructor first so that roles, defaults and properties exist before
     * the channel is set.
     */
    public SILK3DChart(Channel channel)
    {
        this();


        setChannel(channel);

    }


    /**
     * Builds the role manager and defaults and declares the chart properties this class
     * understands.
     */
    public SILK3DChart()
    {
        super();

        roles = new RoleManager();
        // Registers the chart on its own RoleManager so that roleChanged receives role events. The
        // handler here is empty.
        roles.addRoleListener(this);

        defaults = new GlobalDefaults();

        // The same six ids are declared as supported and are also appended to userSetProperties,
        // the set that the setters below mark or clear.
        setSupportedProperties(supportedChartProperties);

        userSetProperties.appendProperties(supportedChartProperties);

    }

    /**
     * Calls the superclass first, then detaches from the filter so it no longer calls back into
     * this chart, and drops references to roles, style and defaults.
     */
    public void dispose()
    {
        super.dispose();


        if (dataFilter != null)
        {
            dataFilter.removeDataFilterListener(this);
        }
        dataFilter = null;

        roles = null;
        style = null;
        defaults = null;


        // Removes every registered layer listener one by one before dropping the list and the
        // cached event. addLayerListener can build a new list later.
        if (layerListenerList != null)
        {
            EventListener[] listeners = layerListenerList.getListeners(LayerListenerInterface.class);
            if (listeners != null)
            {
                for (int i = 0; i < listeners.length; i++)
                {
                    layerListenerList.remove(LayerListenerInterface.class, (LayerListenerInterface)listeners[i]);
                }
            }
        }
        layerListenerList = null;
        lce = null;
    }

    public Object getId()
    {
        return id;
    }

    public void setId(Object id)
    {
        this.id = id;
    }

    /**
     * Uses the id's own text when an id is set, for example an id of "bar1" prints as bar1;
     * otherwise falls back to the superclass text.
     */
    public String toString()
    {
        if (getId() == null)
        {
            return super.toString();
        } else
        {
            return getId().toString();
        }
    }


    public RoleManager getRoleManager()
    {
        return roles;
    }


    /**
     * Error codes reported by getErrorCode. Within this class errorCode is only initialised to
     * ERROR_NONE.
     */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_CHART = 1;
    public static final int ERROR_NO_DATA = 2;
    public static final int ERROR_INVALID_DATA = 3;
    public static final int ERROR_ROLE_ASSIGNMENT = 4;


    protected int errorCode = ERROR_NONE;

    public int getErrorCode()
    {
        return errorCode;
    }

    /**
     * Name of the default style element. setStyleElement replaces it only for the id "DEFAULT".
     */
    protected String styleElement = "GraphDataStyleDefault";
    /**
     * Name that initColorRamp uses to look up the shared ColorMapper.
     */
    protected String rampName = "ThreeColorRamp";



    /**
     * ColorMapper this chart is registered with. initColorRamp swaps it, unregistering from the
     * old mapper and registering with the new one.
     */
    protected ColorMapper silkColorMapper = null;
    protected SILKNumber currentLegend = null;


    /**
     * Hook for subclasses, empty here. It runs after a style or style element change and before
     * the rebuild flag is set.
     */
    protected void applyStyleElement()
    {
    }

    /**
     * Rejects a null style with false and leaves the chart untouched. Otherwise it stores the
     * style, reapplies the style element, sets the inherited rebuildRequired flag and fires a
     * redraw.
     */
    public boolean applyStyle(Style styleIn)
    {

        if (styleIn == null)
        {
            return false;
        }

        style = styleIn;
        applyStyleElement();

        rebuildRequired = true;
        fireRedrawEvent(RedrawEvent.REDRAW_EVENT);
        return true;
    }


    /**
     * Returns early when the value is unchanged, so repeating the same value neither marks
     * NORMALIZED as user-set nor redraws.
     */
    public void setNormalized(boolean normalize)
    {
        if (normalized == normalize)
        {
            return;
        }
        normalized = normalize;


        // Track that we made a user set change ...
        userSetProperties.set(SILK3DChartPropertyInterface.NORMALIZED);

        fireRedrawEvent(RedrawEvent.REDRAW_EVENT);
    }


    public boolean isNormalized()
    {
        return normalized;
    }

    public DataFilterReadInterface getFilter()
    {
        return dataFilter;
    }

    /**
     * The id is ignored; each id yields the single filter.
     */
    public DataFilterReadInterface getFilter(Object id)
    {
        return getFilter();
    }

    public boolean getUsageMode(int mode)
    {
        return false;
    }

    public void setUsageMode(int mode, boolean on)
    {
    }

    public Object[] getDataIds()
    {

        return null;
    }


    /**
     * The id is ignored. The source comes from the filter, so this is null until a filter exists.
     */
    public Object getDataSource(Object id)
    {

        if (dataFilter == null)
        {
            return null;
        }

        return dataFilter.getSource();
    }


    public Object getDataSource()
    {
        return getDataSource(null);
    }

    /**
     * A null source returns false and keeps the current filter and listener.
     */
    public boolean setDataSource(Object source, Object id)
    {

        if (source == null)
        {
            return false;
        }

        // Unhooks from the old filter first so it stops sending events once it is replaced.
        if (dataFilter != null)
        {
            dataFilter.removeDataFilterListener(this);
        }

        // FilterFactory may give null for a source it cannot wrap. In that case the old filter is
        // still dropped.
        dataFilter = FilterFactory.getDataSourceFilter(source);


        // The RoleManager is handed the new filter even when it is null, so role checks follow the
        // current data.
        roles.setDataset(null, dataFilter);


        if (dataFilter != null)
        {
            dataFilter.addDataFilterListener(this);
        }


        // True only when a filter was created for the source.
        return (dataFilter != null);
    }

    public boolean setDataSource(Object source)
    {
        return setDataSource(source, null);
    }


    public Object getAllVariables(Object role)
    {
        return roles.getAllVariables(role);
    }

    public Object getVariable(Object role)
    {
        return roles.getVariable(role, 0);
    }


    public Object getRole(Object variableId)
    {
        return roles.getRole(variableId);
    }

    public boolean setRole(Object variableId, Object role)
    {
        return roles.setRole(variableId, role);
    }

    public boolean addRole(Object variableId, Object role)
    {
        return roles.addRole(variableId, role);
    }

    public boolean removeRole(Object variableId, Object role)
    {
        return roles.removeRole(variableId, role);
    }

    public Object getRoleValue(Object role, int which)
    {
        // unimplemented for the moment
        return null;
    }


    public boolean isDiscrete(Object role)
    {
        return roles.isDiscrete(role);
    }


    public boolean setDiscrete(Object role, boolean discrete)
    {
        return roles.setDiscrete(role, discrete);
    }


    public int getMaxAllowed(Object role)
    {
        return roles.getMaxAllowed(role);
    }


    public boolean supportsMultipleAssignments(Object role)
    {
        return roles.supportsMultipleAssignments(role);
    }


    public Object getSortOrder(Object variableId)
    {
        return roles.getSortOrder(variableId);
    }


    public boolean setSortOrder(Object variableId, Object order)
    {
        return roles.setSortOrder(variableId, order);
    }


    public void addRoleListener(RoleListenerInterface rli)
    {
        roles.addRoleListener(rli);
    }


    public void removeRoleListener(RoleListenerInterface rli)
    {
        roles.removeRoleListener(rli);
    }


    public Object getLimit(Object role)
    {
        // unimplemented for the moment
        return null;
    }


    public boolean setLimit(Object role, Object value)
    {
        // unimplemented for the moment
        return false;
    }


    public boolean requiresMultipleRoleAssignments()
    {
        // unimplemented for the moment
        return false;
    }


    public Object[][] getSupportedSortableRoles()
    {
        return roles.getSupportedSortableRoles();
    }


    public int[] getSupportedSortDirections(Object role)
    {
        return roles.getSupportedSortDirections(role);
    }


    public Object[] getSupportedRoles(Object id, boolean discrete)
    {
        return roles.getSupportedRoles(id, discrete);
    }


    /**
     * Handles filter events that are not adjusting. Selection changes only redraw, while value
     * changes re-check roles, rebuild the variables and redraw. Other event types are ignored.
     */
    public void dataFilterChanged(DvrDataFilterEvent evt)
    {
        // don't handle adjusting events
        if (evt.isAdjusting)
        {
            return;
        }

        switch (evt.type)
        {
            // selection changed
            case DvrDataFilterEvent.DATA_SELECTION:
                dataSelectionChanged(evt);
                break;


            // data changed
            case DvrDataFilterEvent.DATA_VALUE_CHANGE:

                // Roles are checked before updateVariables so that the subclass rebuilds its
                // variables from assignments that are valid for the changed data.
                roles.checkRoles();


                updateVariables();


                // Sets the rebuild flag before the redraw event so that the redraw works from
                // rebuilt geometry.
                rebuildRequired = true;
                fireRedrawEvent(RedrawEvent.REDRAW_EVENT);
                break;

        }
    }


    /**
     * Applies the clause through the filter and returns the filter's result; without a filter it
     * returns false. Roles are re-checked whatever the result.
     */
    public boolean applyWhereClause(String clause, boolean clearPrevious)
    {
        if (dataFilter == null)
        {
            return false;
        }

        boolean rc = dataFilter.applyWhereClause(clause, clearPrevious);


        // Runs even when the filter reports failure, because the filter may still have changed
        // what data is visible.
        roles.checkRoles();


        if (rc)
        {
            // NOTE: the nature of a where clause applied externally can really mess up the 
            // range data, validation data etc of the chart, so just assume the worst 

            fireLayerListenerChanged(LayerChangedEvent.REBUILD_LEGEND);

            // Now simulate a data range changed for each type 

            fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 4));


            // After a successful clause the legend is rebuilt and range-change events are fired
            // with the last argument 4, 1, 2 and 3. These match the color dimension used by
            // getDataRange and the x, y and z dimensions used by setRange.
            fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 1));
            fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 2));
            fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 3));

        }

        // WHERE_CLAUSE is marked user-set only while the filter holds a non-empty clause. A null
        // or empty clause clears the mark.
        if (dataFilter.getWhereClause() != null && dataFilter.getWhereClause().length() > 0)
        {


            // Track that we made a user set change ...
            userSetProperties.set(GraphPropertyInterface.GRAPH_WHERE_CLAUSE);
        } else
        {
            // Track that we made NO user set change ...
            userSetProperties.clear(GraphPropertyInterface.GRAPH_WHERE_CLAUSE);
        }


        return rc;
    }


    public String getWhereClause()
    {
        return dataFilter.getWhereClause();
    }


    public boolean isActionEnabled(String action)
    {
        // unimplemented for the moment
        return false;
    }


    public boolean setActionEnabled(String action, boolean enable)
    {
        // unimplemented for the moment
        return false;
    }


    public boolean isBackBufferDrawEnabled()
    {
        // unimplemented for the moment
        return false;
    }


    public void setBackBufferDrawEnabled(boolean drawback)
    {
    }


    public boolean setDataListening(boolean listen)
    {
        // unimplemented for the moment
        return false;
    }


    public boolean isDataListening()
    {
        // unimplemented for the moment
        return false;
    }


    /**
     * A selection change leaves the data ranges alone, so only a redraw is requested and no
     * rebuild.
     */
    private void dataSelectionChanged(DvrDataFilterEvent evt)
    {
        // Redraw WHOLE chart
        fireRedrawEvent(RedrawEvent.REDRAW_EVENT);

    }


    /**
     * Subclass test for whether the roles it needs have variables assigned.
     */
    protected abstract boolean areRequiredVariablesSet();

    protected abstract void validateData();

    /**
     * Subclass step that rebuilds its variables. dataFilterChanged calls it after roles are
     * re-checked on a value change.
     */
    protected abstract void updateVariables();

    /**
     * Subclass mapping from a role object to its own int code.
     */
    protected abstract int getRoleInt(Object role);


    public abstract double[] getPreferredAxisSize();

    public abstract void setColorBy(Object variable);

    public abstract SILKNumber getColorBy();

    public abstract boolean isLegendNeeded();

    /**
     * Returns element 0 of obj as read by Extract under obj's own source type.
     */
    protected Object getObject(Object obj)
    {
        return Extract.getObject(obj, 0, Extract.getSourceType(obj));
    }

    /**
     * Connects a GTK variable to the named column of the current filter. Any variable that is not
     * a GTKNumericDataFilterVariable is treated as a GTKStringDataFilterVariable.
     */
    protected void connectVariableToData(com.ralnoro.graphics.util.gtk.Variable var, Object varName)
    {
        if (var instanceof GTKNumericDataFilterVariable)
        {
            ((GTKNumericDataFilterVariable)var).connectFrom(dataFilter, varName);
        } else
        {
            ((GTKStringDataFilterVariable)var).connectFrom(dataFilter, varName);
        }


        // When the filter has no SASFormat for the column and defaults exist, the variable gets a
        // GTKFormat built from the default numeric format.
        if (dataFilter.getFormat(varName, SASFormat.class) == null && defaults != null)
        {
            var.setFormat(new GTKFormat(defaults.defaultNumericFormat));
        }


    }

    /**
     * Disconnects the input of one of three known mapper kinds and returns true. A null mapper or
     * any other mapper kind returns false and nothing is disconnected.
     */
    protected boolean disconnectMapper(NumericMapper mapper)
    {
        if (mapper == null)
        {
            return false;
        } else if (mapper instanceof StringToNumericMapper)
        {
            ((StringToNumericMapper)mapper).input.disconnect();
        } else if ((Object)mapper instanceof NumericToNumericMapper)
        {
            ((NumericToNumericMapper)(Object)mapper).input.disconnect();
        } else if (mapper instanceof ContinuousRangeToNumericMapper)
        {
            ((ContinuousRangeToNumericMapper)mapper).input.disconnect();
        } else
        {
            return false;
        }

        return true;
    }

    /**
     * Feeds a mapper from a variable's output pipes and returns false when no pipe fits the mapper
     * kind. A StringToNumericMapper reads the formatted text, while the two numeric mappers read
     * raw numbers.
     */
    protected boolean connectMapperToVariable(NumericMapper mapper, com.ralnoro.graphics.util.gtk.Variable var)
    {
        StringPipe stringPipe = null;
        NumericPipe numericPipe = null;


        if (mapper == null)
        {
            return false;
        }


        // A null variable gives a constant input instead of a connection: the text "CONSTANT" for
        // string mappers and 0.0 for the numeric mappers. Every data point then maps to the same
        // value.
        if (var == null)
        {
            if (mapper instanceof StringToNumericMapper)
            {
                ((StringToNumericMapper)mapper).input.setValue("CONSTANT");
            } else if ((Object)mapper instanceof NumericToNumericMapper)
            {
                ((NumericToNumericMapper)(Object)mapper).input.setValue(0.0);
            } else if (mapper instanceof ContinuousRangeToNumericMapper)
            {
                ((ContinuousRangeToNumericMapper)mapper).input.setValue(0.0);
            } else
            {
                return false;
            }

            return true;
        }


        // A variable that is not yet connected to data gives false, and the mapper is left as it
        // was.
        if (!var.isConnected())
        {
            return false;
        }

        // A NumericVariable offers both a number pipe and a formatted-text pipe, but a
        // StringVariable offers only text. So a numeric mapper paired with a StringVariable falls
        // through to false.
        if (var instanceof NumericVariable)
        {
            numericPipe = ((NumericVariable)var).value;
            stringPipe = ((NumericVariable)var).formattedValue;
        } else if ((Object)var instanceof StringVariable)
        {
            stringPipe = ((StringVariable)(Object)var).formattedValue;
        }


        if ((mapper instanceof StringToNumericMapper) &&
                (stringPipe != null))
        {
            ((StringToNumericMapper)mapper).input.connectFrom(stringPipe);
        } else if (((Object)mapper instanceof NumericToNumericMapper) &&
                (numericPipe != null))
        {
            ((NumericToNumericMapper)(Object)mapper).input.connectFrom(numericPipe);
        } else if ((mapper instanceof ContinuousRangeToNumericMapper) &&
                (numericPipe != null))
        {
            ((ContinuousRangeToNumericMapper)mapper).input.connectFrom(numericPipe);
        } else
        {
            return false;
        }

        return true;
    }


    /**
     * Collects a variable's unique values in index order, as String for string variables and
     * Double for numeric ones.
     */
    protected Vector getUniqueDataValues(com.ralnoro.graphics.util.gtk.Variable var)
    {
        Vector values = new Vector();


        // A value that throws MissingValueException is skipped. With 5 unique entries of which one
        // is missing, the result holds 4.
        for (int i = 0; i < var.getUniqueValueCount(); i++)
        {
            try
            {
                if ((Object)var instanceof StringVariable)
                {
                    values.add(((StringVariable)(Object)var).uniqueValue.getValue(i));
                } else if (var instanceof NumericVariable)
                {
                    values.add(new Double(((NumericVariable)var).uniqueValue.getValue(i)));
                }
            }

            catch (MissingValueException e)
            {
            }
        }


        return values;
    }


    /**
     * Null arguments are ignored. Only the id "DEFAULT", matched regardless of case, replaces the
     * stored element name.
     */
    public void setStyleElement(String id, String elementName)
    {
        if (id == null || elementName == null)
        {
            return;
        }

        String oldValue = null;


        if ("DEFAULT".equalsIgnoreCase(id))
        {
            oldValue = styleElement;
            styleElement = elementName;
        }


        // Element names are compared ignoring case, so changing only the case of the current name
        // causes no reapply, user-set mark or redraw.
        if ((oldValue == null) || !elementName.equalsIgnoreCase(oldValue))
        {

            applyStyleElement();

            // Track that we made a user set change ...

            userSetProperties.set(StyleElementPropertyInterface.CURRENT_STYLE_ELEMENT);


            rebuildRequired = true;
            fireRedrawEvent(RedrawEvent.REDRAW_EVENT);
        }
    }

    /**
     * Only the id "DEFAULT", in any case, has an element. Any other id returns null.
     */
    public String getStyleElement(String id)
    {
        if ("DEFAULT".equalsIgnoreCase(id))
        {
            return styleElement;
        }
        return null;
    }


    // allows container to add tabs at its own location
    public boolean addTabs(Object id, Dialog dialogIn, int category)
    {
        return addTabs(id, dialogIn, category, null);
    }

    /**
     * Subclass hook that adds its tabs to a dialog. The three-argument form above passes null
     * data.
     */
    public abstract boolean addTabs(Object id, Dialog dialogIn, int category, Object data);


    public boolean areChartTipsOn()
    {
        // unimplemented for the moment
        return false;
    }


    public void setChartTipsOn(boolean on)
    {
    }


    /**
     * Action mode set by setActionMode. Any int is accepted and nothing here checks its value.
     */
    int actionMode = 0;

    public int getActionMode()
    {
        return actionMode;
    }


    public boolean setActionMode(int mode)
    {
        actionMode = mode;
        return true;
    }


    public String getMenuXMLPath()
    {
        return null;
    }

    public AnnotateInterface getAnnotate()
    {
        return null;
    }


    public Object getChartObject(Object id)
    {
        return getChart(id);
    }


    public Object getChart(Object id)
    {
        return this;
    }


    /**
     * Builds a new ColorScheme from the current style on each call, so it reflects whatever style
     * applyStyle last stored.
     */
    public ColorSchemeInterface getColorScheme()
    {
        return (ColorSchemeInterface)new ColorScheme(style);
    }


    public String getColorSchemeName()
    {
        return style.getSchemeName();
    }


    public boolean setColorScheme(Object newScheme)
    {

        return false;
    }


    public void roleChanged(RoleEvent e)
    {
    }


    /**
     * Merges the ranges of every variable assigned to the given roles into one range. The first
     * variable fixes the kind: continuous for numeric non-discrete roles, and ordinal or discrete
     * otherwise. Later variables of another kind are skipped, except that an ordinal result
     * replaces or merges with what is there. Returns null without a filter or when no variable is
     * assigned.
     */
    public DataRange getPreferredRange(Object which)
    {


        if (dataFilter == null)
        {
            return null;
        }


        DataRange rc = null;


        // convert to role array
        Enumeration rolesEnum = Extract.elements(which);


        // Extract.elements lets which be a single role or a collection of roles.
        while (rolesEnum.hasMoreElements())
        {


            Object role = rolesEnum.nextElement();


            Object vars = roles.getAllVariables(role);


            Enumeration e = Extract.elements(vars);


            while (e.hasMoreElements())
            {
                Object var = e.nextElement();


                // The index is needed by the row-by-row scans below, which read values by variable
                // index and observation.
                int varIndex = dataFilter.getVariableIndex(var);


                // Numeric variables in roles not marked discrete give a continuous min to max
                // range.
                if (dataFilter.isNumericVariable(var) && !roles.isDiscrete(role))
                {

                    // Start values such that any real value replaces them. If every value is NaN
                    // or there are no rows, they stay at these extremes.
                    double min = Double.MAX_VALUE;
                    double max = -Double.MAX_VALUE;


                    // An info-capable filter reports min and max directly. Otherwise every
                    // observation is scanned and NaN values are ignored, so values 3, NaN and 7
                    // give min 3 and max 7.
                    if (dataFilter instanceof DataFilterInfoInterface)
                    {

                        min = ((Number)((DataFilterInfoInterface)dataFilter).getMinimumValue(var)).doubleValue();
                        max = ((Number)((DataFilterInfoInterface)dataFilter).getMaximumValue(var)).doubleValue();

                    } else
                    {
                        for (int i = 0; i < dataFilter.getNumberObservations(-1); i++)
                        {
                            double val = dataFilter.getNumericValue(varIndex, i);
                            if (!Double.isNaN(val))
                            {
                                min = Math.min(min, val);
                                max = Math.max(max, val);
                            }
                        }
                    }

                    // The first continuous variable creates the range. The widening below then
                    // leaves it unchanged.
                    if (rc == null)
                    {
                        rc = new ContinuousRange(min, max);
                    }

                    // A range already built as discrete is kept, and this numeric variable does
                    // not contribute to it.
                    if (!(rc instanceof ContinuousRange))
                    {
                        continue;
                    }


                    ((ContinuousRange)rc).setMin(Math.min(((ContinuousRange)rc).getMin(), min));
                    ((ContinuousRange)rc).setMax(Math.max(((ContinuousRange)rc).getMax(), max));
                    // case where we have numeric discrete and unique disabled ...
                } else if (dataFilter.isNumericVariable(var) && roles.isDiscrete(role))
                {

                    // Try to get the increment/offset form a SILKDataFilter that supports it 
                    // so we don't have to do the unique (very expensive)
                    RangeInfoModel rangeInfoModel = (RangeInfoModel)dataFilter.getAdapter(RangeInfoModel.class);

                    // When the filter adapts to a RangeInfoModel, its ordinal range is used
                    // directly and takes the place of any range built so far.
                    if (rangeInfoModel != null)
                    {

                        rc = rangeInfoModel.getOrdinalRange(var, true);

                    }
                    // must rely on expensive, unique algorithm

                    else
                    {
                        // Keys are formatted values and each keeps the first raw value seen for
                        // it, in first-seen order. Raw 1.0, 1.2 and 2.0 formatted as "1", "1" and
                        // "2" give keys "1" and "2" with values 1.0 and 2.0.
                        LinkedHashMap unformatted = new LinkedHashMap();
                        for (int i = 0; i < dataFilter.getNumberObservations(-1); i++)
                        {
                            Object d = dataFilter.getValue(varIndex, i);
                            Object f = dataFilter.getFormattedValue(var, i, null);
                            if (!unformatted.containsKey(f))
                            {
                                unformatted.put(f, d);
                            }
                        }

                        // fvalues holds the stored raw values and uvalues the formatted keys, and
                        // they are passed to OrdinalRange in that order.
                        Object[] fvalues = unformatted.values().toArray();
                        Object[] uvalues = unformatted.keySet().toArray();

                        OrdinalRange or = new OrdinalRange(uvalues, fvalues);
                        // RangeMerger combines the new ordinal range with any range built so far.
                        rc = RangeMerger.mergeRange(rc, or);


                    }

                } else
                {
                    // Character variables and numeric variables that are neither continuous nor
                    // ordinal end up here, producing a list of distinct values.
                    DiscreteRange dr = null;

                    // Try to get the unique values from a SILKDataFilter that supports them
                    // so we don't have to do the unique (very expensive)

                    if (dataFilter instanceof DataFilterInfoInterface)
                    {


                        Object[] data = ((DataFilterInfoInterface)dataFilter).getUniqueValues(var, true);
                        // APPLY ANY SORT DIRECTION SPECIFIED By A USER
                        data = sortUniqueValues(data, roles.getSortOrder(role));
                        dr = new DiscreteRange(data);
                    }
                    // must rely on expensive unique algorithm
                    else
                    {


                        // Without the info interface, distinct raw values are collected in
                        // first-seen order. Raw A, B, A, C gives A, B, C before sorting.
                        LinkedHashMap map = new LinkedHashMap();
                        for (int i = 0; i < dataFilter.getNumberObservations(-1); i++)
                        {
                            Object value = dataFilter.getValue(varIndex, i);
                            if (!map.containsKey(value))
                            {
                                map.put(value, value);
                            }
                        }

                        // Applies the role's sort order. With no order the first-seen order is
                        // kept.
                        Object[] data = sortUniqueValues(map.keySet().toArray(), roles.getSortOrder(role));
                        dr = new DiscreteRange(data);
                    }

                    // assign if null
                    if (rc == null)
                    {
                        // The first discrete variable starts the range, a continuous range already
                        // built is left alone, and further discrete ranges are joined by union.
                        rc = dr;
                    } else if (!(rc instanceof DiscreteRange))
                    {
                        continue;
                    } else
                    {
                        rc.union(dr);
                    }


                }


            }


        }


        return rc;
    }


    public boolean getAxesVisible()
    {
        // unsupported
        return false;
    }


    public int getNumRanges(byte dim)
    {
        return 1;
    }


    public DataRangeInterface getRangeSource(byte dim, int index)
    {
        return this;
    }


    public void setAxesVisible(boolean axesVisible)
    {
    }


    /**
     * Stores a range for dimension 1 (x), 2 (y) or 3 (z). The range is kept as a new
     * ContinuousRange or DiscreteRange built from the argument, not as the caller's object. Null
     * ranges, other range kinds and other dimensions are ignored, and index is not used.
     */
    public void setRange(byte dim, int index, DataRange range)
    {

        if (range == null)
        {
            return;
        }


        // dim: 1 = x, 2 = y, 3 = z
        if (range instanceof ContinuousRange)
        {
            ContinuousRange cr = (ContinuousRange)range;

            if (dim == 1)
            {
                xRange = new ContinuousRange(cr);
            } else if (dim == 2)
            {
                yRange = new ContinuousRange(cr);
            } else if (dim == 3)
            {
                zRange = new ContinuousRange(cr);
            }

        } else if (range instanceof DiscreteRange)
        {
            DiscreteRange dr = (DiscreteRange)range;

            if (dim == 1)
            {
                xRange = new DiscreteRange(dr);
            } else if (dim == 2)
            {
                yRange = new DiscreteRange(dr);
            } else if (dim == 3)
            {
                zRange = new DiscreteRange(dr);
            }

        }


    }

    public boolean getMarginsAligned()
    {
        return true;
    }


    public void disableMarginPrefCalc()
    {
    }


    public void enableMarginPrefCalc()
    {
    }


    public Insets getInnerMargin()
    {
        // unimplemented for the moment
        return null;
    }


    public Insets getOuterMargin()
    {
        // unimplemented for the moment
        return null;
    }


    public Insets getPreferredInnerMargin()
    {
        // unimplemented for the moment
        return null;
    }


    public Insets getPreferredOuterMargin()
    {
        // unimplemented for the moment
        return null;
    }


    public void setInnerMargin(Insets margin)
    {
    }


    public void setOuterMargin(Insets margin)
    {
    }


    public void addMarginListener(MarginListener listener)
    {
    }


    public void removeMarginListener(MarginListener listener)
    {
    }


    protected void fireMarginChanged(MarginChangeEvent event)
    {
    }


    public Rectangle getBounds()
    {
        return null;
    }


    public void setBounds(int x, int y, int w, int h)
    {
    }


    public void setBackground(Color color)
    {
    }


    public void setBounds(Rectangle r)
    {
    }


    public void setComponentSize(int compWidth, int compHeight)
    {
    }


    protected void layoutChart()
    {
    }


    /**
     * Dimension 4 is the color range, built from the variable in the color role. Every other
     * dimension is left to the superclass.
     */
    public DataRange getDataRange(byte dimension)
    {

        DataRange rc = null;


        switch (dimension)
        {
            // color dimension
            case 4:

                // Only the first variable assigned to the color role is used.
                Object colorVar = roles.getVariable(ROLE_COLOR, 0);


                if (dataFilter == null || colorVar == null)
                {
                    return null;
                }


                int colorVarIndex = dataFilter.getVariableIndex(colorVar);


                if (colorVarIndex < 0)
                {
                    return null;
                }


                double colorMin = Double.NaN;
                double colorMax = Double.NaN;


                // #######################################################
                //
                // FOR NOW, DATA MUST ALL BE NUMERIC
                //
                // #######################################################
                DataFilterInfoInterface infoFilter = null;


                // The color range needs min and max from a DataFilterInfoInterface filter. Any
                // other filter gives null, since no row scan is done here.
                if (dataFilter instanceof DataFilterInfoInterface)
                {
                    infoFilter = (DataFilterInfoInterface)dataFilter;
                } else
                {
                    return null;
                }


                // A min or max that is not a Number leaves that end at NaN, so the range can have
                // NaN bounds.
                Object o = infoFilter.getMinimumValue(dataFilter.getVariableId(colorVarIndex), false);
                if (o instanceof Number)
                {
                    colorMin = ((Number)o).doubleValue();
                }
                o = infoFilter.getMaximumValue(dataFilter.getVariableId(colorVarIndex), false);
                if (o instanceof Number)
                {
                    colorMax = ((Number)o).doubleValue();
                }


                rc = new ContinuousRange(colorMin, colorMax);


                break;


            default:
                rc = super.getDataRange(dimension);
        }

        return rc;
    }


    /**
     * Orders values by their natural ordering for ascending or descending and returns the same
     * array, sorted in place. Sort directions are matched by identity against the RoleInterface
     * constants; any other value leaves the order unchanged. The elements must be mutually
     * comparable for Arrays.sort.
     */
    protected Object[] sortUniqueValues(Object[] data, Object sortDirection)
    {
        if (sortDirection == null) return data;


        if (sortDirection == RoleInterface.ROLE_SORT_ASCENDING)
        {
            Arrays.sort(data);
        } else if (sortDirection == RoleInterface.ROLE_SORT_DESCENDING)
        {
            // Descending sorts ascending and then swaps the two halves. For [b, a, c] the sort
            // gives [a, b, c], and the single swap of positions 0 and 2 gives [c, b, a]; a middle
            // element stays in place.
            Arrays.sort(data);

            // Reverse so descending

            for (int i = 0; i < (data.length / 2); i++)
            {
                Object temp = data[i];
                data[i] = data[data.length - 1 - i];
                data[data.length - 1 - i] = temp;
            }
        }


        return data;

    }


    /**
     * Label for a variable: null for a null id, the id's text when there is no filter, otherwise
     * the filter's description of the variable.
     */
    protected Object getVarLabel(Object variableId)
    {
        if (variableId == null)
        {
            return null;
        }

        if (dataFilter == null)
        {
            return variableId.toString();
        } else
        {
            return dataFilter.getVariableDescription(variableId);
        }
    }


    /**
     * Holds layer listeners under the LayerListenerInterface key. dispose sets it to null and
     * addLayerListener recreates it.
     */
    protected EventListenerList layerListenerList = new EventListenerList();
    /**
     * Single event reused by every layer notification and rebuilt only when null.
     */
    protected com.ralnoro.graphics.silk.event.LayerChangedEvent lce = null;


    /**
     * Null listeners are ignored. The list is rebuilt when a disposed chart gains a listener
     * again.
     */
    public void addLayerListener(LayerListenerInterface lli)
    {
        if (lli != null)
        {
            if (layerListenerList == null) layerListenerList = new EventListenerList();
            layerListenerList.add(LayerListenerInterface.class, lli);
        }
    }


    public void removeLayerListener(LayerListenerInterface lli)
    {
        if (lli != null)
        {
            layerListenerList.remove(LayerListenerInterface.class, lli);
        }
    }


    /**
     * Does nothing for a null event or after dispose has cleared the list.
     */
    protected void fireLayerListenerChanged(com.ralnoro.graphics.silk.event.LayerChangedEvent evt)
    {
        if (evt != null && layerListenerList != null)
        {

            // EventListenerList stores pairs of type and listener, so the loop steps by 2 from the
            // last pair. Listeners are called in reverse order of registration.
            Object[] listeners = layerListenerList.getListenerList();

            // Process the listeners last to first, notifying
            // those that are interested in this event
            for (int i = listeners.length - 2; i >= 0; i -= 2)
            {
                if (listeners[i] == LayerListenerInterface.class)
                {

                    ((LayerListenerInterface)listeners[i + 1]).layerChanged(lce);


                }
            }
        }
    }


    protected void fireLayerListenerChanged(int action)
    {
        fireLayerListenerChanged(action, null);
    }


    /**
     * Resets the shared event's source, action and build data before each notification. Listeners
     * should read the event during the call, because the next notification overwrites it.
     */
    protected void fireLayerListenerChanged(int action, Object buildData)
    {

        if (lce == null)
        {
            lce = new LayerChangedEvent(this, action);
        } else
        {
            lce.setSource(this);
            lce.setAction(action);
        }

        lce.setBuildData(buildData);

        // Signal the layer that something has changed
        fireLayerListenerChanged(lce);
    }

    /**
     * An argument that is the same String object as the current name changes nothing. Any other
     * argument is stored and marks the color mapper as user-set; the mapper itself is only swapped
     * by initColorRamp.
     */
    protected void setColorRampName(String rampName)
    {

        if (rampName == this.rampName)
        {
            return;
        }

        this.rampName = rampName;

        // Track that we made a user set change ...
        userSetProperties.set(GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER);

    }


    /**
     * Looks up the shared mapper for rampName and switches registration to it. applyChange calls
     * this right after setColorRampName so that the lookup sees the new name.
     */
    protected void initColorRamp()
    {


        ColorMapper tempMapper = ColorMapper.getInstance(rampName);


        // The same mapper instance means registration is already correct, so nothing is
        // unregistered or registered again.
        if (tempMapper == silkColorMapper)
        {
            return;
        }


        // The old mapper is unregistered before the new one is registered, so the chart is never
        // registered with both.
        if (silkColorMapper != null)
        {
            silkColorMapper.unRegister(this);
        }

        silkColorMapper = tempMapper;


        if (silkColorMapper != null)
        {
            silkColorMapper.register(this);
        }
    }


    /**
     * The six property ids this class declares to its property support. Only where clause, color
     * mapper and normalized are handled by applyChange here; the others go to the superclass.
     */
    static public final int[] supportedChartProperties = {GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER, SILK3DChartPropertyInterface.NORMALIZED, GraphPropertyInterface.GRAPH_WHERE_CLAUSE, SILK3DChartPropertyInterface.COLOR_BY, StyleElementPropertyInterface.FILL_ATTRS, StyleElementPropertyInterface.MARKER_ATTRS};


    protected StyleElementAttrs fillAttrs = null;
    protected StyleElementAttrs markerAttrs = null;


    /**
     * Applies one property change. A value of the wrong type for its key, such as a non-Boolean
     * for NORMALIZED, is ignored without error.
     */
    protected void applyChange(int key, Object value)
    {

        switch (key)
        {
            // where clause
            case GraphPropertyInterface.GRAPH_WHERE_CLAUSE:

                if (value != null)
                {
                    // An external where clause replaces the previous one, because clearPrevious is
                    // true.
                    applyWhereClause(value.toString(), true);
                }
                break;

            // color ramp
            case GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER:

                // Only a String names a ramp. The name is stored first and then the mapper is
                // looked up and registered.
                if (value instanceof String)
                {
                    setColorRampName(value.toString());
                    initColorRamp();
                }
                break;
            // normalized
            case SILK3DChartPropertyInterface.NORMALIZED:

                if (value instanceof Boolean)
                {
                    setNormalized(((Boolean)value).booleanValue());
                }
                break;
            default:
                super.applyChange(key, value);

        }

    }


    /**
     * A value still pending takes priority over the live one, so a change waiting to be applied is
     * what callers see.
     */
    public Object getPropertyValue(int id)
    {

        // if pending, return that value ...
        if (pending != null && pending.isPending(id))
        {
            return pending.getValueById(id);
        }

        Object rc = null;

        // Otherwise, return the actual one
        switch (id)
        {
            case GraphPropertyInterface.GRAPH_WHERE_CLAUSE:
                rc = getWhereClause();
                break;

            case GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER:
                rc = rampName;
                break;
            case SILK3DChartPropertyInterface.NORMALIZED:
                // The flag is returned boxed, matching the Boolean that applyChange expects for
                // this key.
                rc = new Boolean(normalized);
                break;
            default:
                rc = super.getPropertyValue(id);
        }

        return rc;
    }


    /**
     * Formats the value of one observation, giving null without a filter, for a null or unknown
     * variable, for an observation outside 0 to count minus 1, or for a null value.
     */
    protected String getFormattedValue(Object var, int obs)
    {

        if (dataFilter == null)
        {
            return null;
        }


        int varIdx = dataFilter.getVariableIndex(var);
        if (var == null || varIdx < 0 || obs < 0 || obs >= dataFilter.getNumberObservations(-1))
        {
            return null;
        }


        Object value = dataFilter.getValue(varIdx, obs);
        if (value == null)
        {
            return null;
        } else
        {
            return getFormattedValue(var, value);
        }
    }


    /**
     * Uses the variable's SASFormat when there is one, and the defaults when there is none. The
     * value is formatted only when its kind suits the format: String with a character format, or
     * Number with a non-character format.
     */
    protected String getFormattedValue(Object var, Object value)
    {


        int varIdx = dataFilter.getVariableIndex(var);
        if (var == null || varIdx < 0)
        {
            return null;
        }


        if (value == null)
        {
            return null;
        }


        SASFormat format = (SASFormat)dataFilter.getFormat(var, SASFormat.class);

        if (format == null)
        {
            return getDefaultFormattedValue(value);
        } else
        {

            // A mismatched pair, such as a Double with a character format, falls back to the
            // value's toString.
            if (!((value instanceof String) && format.isCharacterFormat()) &&
                    !((value instanceof Number) && !format.isCharacterFormat()))
            {
                return value.toString(); // can't find a nice mapping, so just do to string
            } else
            {
                return format.format(value);

            }
        }


    }


    /**
     * Numbers are formatted with the default numeric format and anything else uses toString; null
     * gives null.
     */
    protected String getDefaultFormattedValue(Object value)
    {
        if (value == null)
        {
            return null;
        }

        if (value instanceof Number)
        {
            return defaults.defaultNumericFormat.format(value);
        } else
        {
            return value.toString();
        }
    }
}
