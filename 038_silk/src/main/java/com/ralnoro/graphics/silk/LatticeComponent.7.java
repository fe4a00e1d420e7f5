package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.LatticePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.ColorScheme;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.LegendBuilder;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyMulticaster;
import com.ralnoro.graphics.util.StringCompare;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;

/**
 * Lattice of graph cells. Most property calls fan out to every graph cell, while lattice-level ids
 * are queued locally until applyPropertyChanges.
 */
public class LatticeComponent extends SILKComponent
    implements GraphInterface, DataFilterListenerInterface, PropertyInterface, LatticePropertyInterface,
    RoleInterface, MouseListener, ActionListener {
    /** Lattice cell components. */
    private JComponent components[] = null;
    /** Data source. */
    private Object dataSource;
    /** Data filter. */
    private DataFilterReadInterface filter = null;

    // Lattice properties
    /** Number of divisions (rows or columns) of the lattice. */
    private int numDivisions = -1;
    /**
     * Taken from id 11001 during apply, and triggers a lattice rebuild.
     */
    private int userSetNumDivisions = -1; // # divisions set by the user via the property.
    private int maxDivisions = -1; // max # divisions.
    private boolean wrapEnabled = true;

    /**
     * Parallel to engRoles. A role name may match an entry in either array at the same index.
     */
    private Object[] myRoles = null;
    private Object[] engRoles = null;
    private String[] variables = null;

    /**  Lattice plot */
    private TrellisPlot lattice = null;

    private int xEqualizationType;
    private int yEqualizationType;
    private boolean externalAxes = false;
    private boolean showExternalAxes = false;
    private boolean xAxesVisible = true;
    private boolean yAxesVisible = true;
    /**
     * Set when 258 or 259 is set with external axes shown, and cleared after range listeners are
     * reinstalled.
     */
    private boolean rangeChanged = false;
    /**
     * 0, 1 or 2 for X, Y or Z, as set through id 238.
     */
    private int currentAxis = 0;

    /** Pending property values, keyed by property id. */
    private Hashtable properties = null;

    /** Number of values along the horizontal axis. */
    private int xValueCount = -1;
    /** Number of values along the vertical axis. */
    private int yValueCount = -1;

    /** Builds the legends. */
    protected LegendBuilder legendBuilder = null;
    /**
     * Set by ids 807, 815 and 10101, and cleared at the end of an apply or by a cancel.
     */
    private boolean legendUpdatePending = false;
    /**
     * True while id 60 is pushed to the cells, and during an apply that will rebuild legends.
     */
    private boolean ignoreColorMapperEvents = false;

    /**
     * Returns the cached multicaster for the axes of the current axis type of all cells.
     */
    private PropertyMulticaster getAxisPropertyMulticaster() {
        if (components == null) {
            return null;
        }

        // Multicasters are cached by axis number (0, 1 or 2). A cached one keeps the axes of the
        // cells present when it was built.
        Integer ca = new Integer(currentAxis);
        if (multicasters.get(ca) == null) {
            PropertyMulticaster pm = new PropertyMulticaster();

            for (int i = 0; i < components.length; i++) {
                // Only graph cells contribute, and only axes that accept properties are added.
                if (components[i] instanceof GraphInterface) {
                    AxisInterface ai = ((GraphInterface) components[i]).getAxis(ca);
                    if (ai instanceof PropertyInterface) {
                        pm.addListener((PropertyInterface) ai);
                    }
                }
            }
            multicasters.put(ca, pm);
        }

        return (PropertyMulticaster) multicasters.get(ca);
    }

    private PropertyMulticaster getPropertyMulticaster(int id) {
        return new PropertyMulticaster(components);
    }

    @Override
    public boolean isPropertySupported(int id) {
        if (components == null) {
            return false;
        }
        // While external axes are shown, these axis ids are supported at lattice level, whatever
        // the cells report.
        if (showExternalAxes) {
            switch (id) {
                case 200:
                case 201:
                case 202:
                case 203:
                case 204:
                case 205:
                case 206:
                case 213:
                case 214:
                case 216:
                case 222:
                case 223:
                case 224:
                case 225:
                case 226:
                case 227:
                case 228:
                case 229:
                case 232:
                case 233:
                case 234:
                case 235:
                case 237:
                case 238:
                case 239:
                case 240:
                case 242:
                case 250:
                case 9001:
                case 9002:
                case 9014:
                    return true;
            }
        }

        switch (id) {
            case 0:
            case 40:
            case 41:
            case 71:
            case 11001:
            case 11004:
            case 11005:
            case 11006:
            case 11009:
                return true;
            case 34: // unsupported
                return false;
            case 11007:
                return areAxesSupported();
            case 11008:
                return areExternalAxesSupported();
            default: {
                int i = 0;

                // The first non-null graph cell answers for the whole lattice. Graph cells are
                // assumed to also implement PropertyInterface.
                while (i < components.length && ((components[i] == null) || !(components[i] instanceof GraphInterface))) {
                    i++;
                }

                if (i < components.length) {
                    return ((PropertyInterface) components[i]).isPropertySupported(id);
                }
            }
        }

        return false;
    }

    @Override
    public boolean isPropertyPending(int id) {
        if (components == null) {
            return false;
        }
        // With external axes shown, pending state for axis ids is kept on the axes, not in the
        // local queue.
        if (showExternalAxes && isAxisPropertySupported(id)) {
            return isAxisPropertyPending(id);
        }

        switch (id) {
            case 0:
            case 40:
            case 41:
            case 11001:
            case 11004:
            case 11005:
            case 11006:
            case 11009:
                // Ids queued by setPropertyValue count as pending until applyPropertyChanges or a
                // cancel clears the queue.
                if (!properties.isEmpty() && 
                    properties.containsKey(new Integer(id))) {
                    return true;
                }

                break;
            default:
                break;
        }

        int i = 0;

        while (i < components.length && ((components[i] == null) || !(components[i] instanceof GraphInterface))) {
            i++;
        }

        if (i < components.length) {
            return ((PropertyInterface) components[i]).isPropertyPending(id);
        } else {
            return false;
        }
    }


    private Hashtable multicasters = new Hashtable();

    @Override
    public Object getPropertyValue(int id) {
        if (components == null) {
            return null;
        }

        // With external axes shown, the current axis id and axis visibility come from local state.
        // Other axis ids are read from the axes.
        if (showExternalAxes) {
            switch (id) {
                case 238:
                    return new Integer(currentAxis);
                case 237:
                    switch (currentAxis) {
                        case 0:
                            return xAxesVisible ? Boolean.TRUE : Boolean.FALSE;
                        case 1:
                            return yAxesVisible ? Boolean.TRUE : Boolean.FALSE;
                        default:
                            return getAxisPropertyValue(id);
                    }

                case 258:
                case 259:
                    return getAxisPropertyValue(id);
            }

            if (isAxisPropertySupported(id)) {
                return getAxisPropertyValue(id);
            }
        }

        PropertyMulticaster pm = null;
        Integer key = new Integer(id);
        // For queued ids, a pending value takes precedence over the applied state. A pending null
        // falls back to the current value.
        switch (id) {
            case 0:
                if (!properties.isEmpty() && 
                    properties.containsKey(new Integer(id))) {
                    Object value = properties.get(new Integer(id));
                    if (value != null) {
                        return value;
                    } else {
                        return new ColorScheme(style);
                    }
                }
                break;
            case 40:
                if (!properties.isEmpty() && 
                    properties.containsKey(new Integer(id))) {
                    Object value = properties.get(new Integer(id));
                    if (value != null) {
                        return value;
                    } else if (xValueCount > 0) {
                        return new Integer(xValueCount);
                    } else {
                        return null;
                    }
                }
                break;
            case 41:
                if (!properties.isEmpty() && 
                    properties.containsKey(new Integer(id))) {
                    Object value = properties.get(new Integer(id));
                    if (value != null) {
                        return value;
                    } else if (yValueCount > 0) {
                        return new Integer(yValueCount);
                    } else {
                        return null;
                    }
                }
                break;
            case 2:
                return new Boolean(tipsOn);
            case 11001:
                if (!properties.isEmpty() && 
                    properties.containsKey(new Integer(id))) {
                    Object value = properties.get(new Integer(id));
                    if (value != null) {
                        return value;
                    } else {
                        return wrapEnabled ? Boolean.TRUE : Boolean.FALSE;
                    }
                }

                // Reports the smaller of the divisions in use and the maximum. For example, 5
                // divisions with a maximum of 3 reports 3, and no divisions yet (-1) reports the
                // maximum.
                if (numDivisions > 0) {
                    return new Integer(Math.min(numDivisions, maxDivisions));
                }

                return new Integer(maxDivisions);
            case 11002:
                return new Integer(maxDivisions);
            case 11004:
                if (!properties.isEmpty() && 
                    properties.containsKey(new Integer(id))) {
                    Object value = properties.get(new Integer(id));
                    if (value != null) {
                        return value;
                    }
                } else {
                    return new Integer(xEqualizationType);
                }
                // a pending null value falls through to the following cases
            case 11005:
                if (!properties.isEmpty() && properties.containsKey(new Integer(id))) {
                    Object value = properties.get(new Integer(id));
                    if (value != null) {
                        return value;
                    }
                } else {
                    return new Integer(yEqualizationType);
                }
            case 11006:
                if (!properties.isEmpty() && properties.containsKey(new Integer(id))) {
                    Object value = properties.get(new Integer(id));
                    if (value != null) {
                        return value;
                    }
                } else {
                    return externalAxes;
                }
            case 11003:
                return new Integer(getDivisionType());

            case 39:
            case 71:
            case 260:
                return Boolean.FALSE;
            case 34: // unsupported
                return null;
            case 23:
                if (legendBuilder.getLegendNames() != null) {
                    return currentLegend;
                }
                return null;
            case 59:
                return getCurrentLegendObject();
            case 24:
            case 25:
                return legendBuilder.getLegendNames();
            case 205:
            case 206:
            case 215:
            case 216:
            case 249:
            case 250:
                pm = getAxisPropertyMulticaster();
                return pm.getPropertyValue(id);
            case 601:
            case 602:
            case 603:
                if (super.isPropertySupported(id)) {
                    return super.getPropertyValue(id);
                }
                break;
            case 46:
                // One multicaster per id is cached. The same instance fills both array slots.
                if (multicasters.get(key) == null) {
                    pm = getPropertyMulticaster(id);
                    multicasters.put(key, pm);
                } else {
                    pm = (PropertyMulticaster) multicasters.get(key);
                }

                return new Object [] { pm, pm };

            case 11009:
                return wrapEnabled ? Boolean.TRUE : Boolean.FALSE;

            case 11007:
                return areAxesSupported() ? Boolean.TRUE : Boolean.FALSE;
            case 11008:
                return areExternalAxesSupported() ? Boolean.TRUE : Boolean.FALSE;
        }

        // The current legend gets the first chance to answer before the cells.
        if (currentLegend != null) {
            LegendObjectJ2D legend = legendBuilder.getLegend(currentLegend);
            if (legend != null) {
                if (legend.isPropertySupported(id)) {
                    return legend.getPropertyValue(id);
                }
            }
        }

        int i = 0;

        while (i < components.length && ((components[i] == null) || !(components[i] instanceof GraphInterface))) {
            i++;
        }

        if (i < components.length) {
            Object o = ((PropertyInterface) components[i]).getPropertyValue(id);

            // When a cell returns a property object, the value is read through a multicaster over
            // all cells, cached by id.
            if (o instanceof PropertyInterface) {
                if (multicasters.get(key) == null) {
                    pm = getPropertyMulticaster(id);
                    multicasters.put(key, pm);
                } else {
                    pm = (PropertyMulticaster) multicasters.get(key);
                }

                return pm.getPropertyValue(id);
            } else {
                return o;
            }
        } else {
            return null;
        }
    }

    @Override
    public boolean setPropertyValue(int id, Object value) {
        if (components == null) {
            return false;
        }

        // With external axes shown, ids 204 and 244–246 go to the axes and then continue on to the
        // cells below. Id 237 records visibility and stops there.
        if (showExternalAxes) {
            switch (id) {
                case 204:
                case 244:
                case 245:
                case 246:
                    setAxisPropertyValue(id, value);
                    break;
                case 237:
                    if (value instanceof Boolean) {
                        switch (currentAxis) {
                            case 0:
                                xAxesVisible = ((Boolean) value).booleanValue();
                                break;
                            case 1:
                                yAxesVisible = ((Boolean) value).booleanValue();
                                break;
                        }
                    }

                    return setAxisPropertyValue(id, value);
                case 258:
                case 259:
                    // Marks that range listeners must be reinstalled during the next
                    // applyPropertyChanges.
                    rangeChanged = true;
                    setAxisPropertyValue(id, value);
                    break;
                case 805:
                case 806:
                case 333664:
                case 333665:
                    // Queued here and handed to applyAxisPropertyChanges during apply. The id
                    // still continues on to the cells.
                    properties.put(new Integer(id), value);
                    break;
                default:
                    if (isAxisPropertySupported(id)) {
                        return setAxisPropertyValue(id, value);
                    }
            }
        }

        // Queued without type checks and reported as accepted. Types are checked only when
        // applied.
        switch (id) {
            case 40:
            case 41:
            case 11001:
            case 11009:
            case 11004:
            case 11005:
            case 11006:
                properties.put(new Integer(id), value);

                return true;
            case 0:
            case 2:
            case 601:
            case 602:
            case 603:
                if (super.isPropertySupported(id)) {
                    return super.setPropertyValue(id, value);
                }
                break;
            case 237:
                if (value instanceof Boolean) {
                    switch (currentAxis) {
                        case 0:
                            xAxesVisible = ((Boolean) value).booleanValue();
                            break;
                        case 1:
                            yAxesVisible = ((Boolean) value).booleanValue();
                            break;
                    }
                }

                break;
            case 23:
                if (value instanceof SILKNumber) {
                    currentLegend = (SILKNumber) value;
                    return true;
                }

                return false;
            // Accepts a number 0–2 or the letters X, Y, Z in any case, optionally wrapped in an
            // event. Anything else returns false and leaves the current axis unchanged.
            case 238: {
                Object v = value;
                if (value != null) {
                    if (value instanceof PropertyEvent) {
                        v = ((PropertyEvent) value).value;
                    }
                }

                if (v != null && v instanceof Number) {
                    int curAxis = ((Number) v).intValue();

                    switch (curAxis) {
                        case 0:
                            currentAxis = 0;
                            break;
                        case 1:
                            currentAxis = 1;
                            break;
                        case 2:
                            currentAxis = 2;
                            break;
                        default:
                            return false;
                    }

                    // A valid axis choice continues on to the legend and the cells.
                    break;
                } else if (v != null) {
                    String ca = v.toString();
                    if ("X".equalsIgnoreCase(ca)) {
                        currentAxis = 0;
                    } else if ("Y".equalsIgnoreCase(ca)) {
                        currentAxis = 1;
                    } else if ("Z".equalsIgnoreCase(ca)) {
                        currentAxis = 2;
                    } else {
                        return false;
                    }

                    break;
                } else {
                    return false;
                }
            }
            // These ids are always refused.
            case 604:
            case 605:
            case 606:
                return false;
        }

        if (currentLegend != null) {
            LegendObjectJ2D legend = legendBuilder.getLegend(currentLegend);
            if (legend != null) {
                if (legend.isPropertySupported(id)) {
                    return legend.setPropertyValue(id, value);
                }
            }
        }

        int i = 0;
        boolean first = true;
        boolean returnVal = false;

        // Id 60 is pushed to all cells with layout suspended and color mapper events muted.
        // External axes, equalization and legends are redone only after every cell has the new
        // value.
        if (id == 60) {
            disableLayout(); // make sure layout is disabled
            ignoreColorMapperEvents = true;
        }

        for (i = 0; i < components.length; i++) {
            if (components[i] == null || !(components[i] instanceof GraphInterface)) {
                continue;
            }
            // The result becomes true only once a graph cell is found. With no graph cell, the
            // call returns false.
            if (first) {
                returnVal = true;
                first = false;
            }

            // The cell call sits on the left of &&, so every cell is still updated after one of
            // them returns false.
            returnVal = ((PropertyInterface) components[i]).setPropertyValue(id, value) && returnVal;
        }

        // Legends are rebuilt at the next applyPropertyChanges.
        switch (id) {
            case 807:
            case 815:
            case 10101:
                legendUpdatePending = true;

                break;
        }

        if (id == 60) {
            if (showExternalAxes) {
                setupExternalAxes(false);
            }

            doEqualization();
            updateLegends(true);
        }

        // Cleared for every id, including an id 60 call made while applyPropertyChanges had set
        // it.
        ignoreColorMapperEvents = false;

        if (id == 60) {
            enableLayout();
        }

        return returnVal;
    }

    /**
     * Returns 0.
     */
    public int getNumberPendingProperties() {
        return 0;
    }

    /**
     * Reports true if any cell, legend, the local queue or the superclass has pending changes for
     * the source. Each name returned by the legend builder must map to a legend.
     */
    private boolean areChangesPending(Object source) {
        if (components != null) {
            for (int i = 0; i < components.length; i++) {
                if ((components[i] != null) && (components[i] instanceof PropertyInterface)) {
                    int[] list = ((PropertyInterface) components[i]).getPendingChanges(source);

                    if ((list != null) && (list.length > 0)) {
                        return true;
                    }
                }
            }
        }

        {
            SILKNumber names[] = legendBuilder.getLegendNames();
            if (names != null) {
                for (int i = 0; i < names.length; i++) {
                    LegendObjectJ2D legend = legendBuilder.getLegend(names[i]);
                    int[] list = legend.getPendingChanges(source);

                    if ((list != null) && (list.length > 0)) {
                        return true;
                    }
                }
            }
        }

        if (!properties.isEmpty()) {
            return true;
        }

        {
            int[] list = super.getPendingChanges(source);

            if ((list != null) && (list.length > 0)) {
                return true;
            }
        }

        return false;
    }


    @Override
    public boolean applyPropertyChanges() {
        return applyPropertyChanges(null);
    }

    /**
     * True for the duration of applyPropertyChanges(Object).
     */
    private boolean applyingPropertyChanges = false;

    @Override
    public boolean applyPropertyChanges(Object source) {
        if (components == null) {
            return false;
        }

        // Returns before suspending layout, so an early exit leaves the layout depth unchanged.
        boolean propertyPending = areChangesPending(source);
        if (!propertyPending) {
            return false;
        }

        // Set before any change is applied and reset near the end of the method.
        applyingPropertyChanges = true;

        disableLayout();

        int i = 0;
        boolean first = true;
        boolean returnVal = false;
        boolean rebuild = false;
        // Axis changes are applied first, and their result seeds returnVal. Cell results are then
        // ANDed onto it rather than replacing it.
        if (showExternalAxes) {
            returnVal = applyAxisPropertyChanges(271, Boolean.TRUE);
            first = false;
        }

        if (!properties.isEmpty()) {
            // Keys and values come from two enumerations advanced in step. The table is left
            // unchanged until the loop ends and is cleared afterwards.
            Enumeration keys = properties.keys();
            Enumeration values = properties.elements();

            while (keys.hasMoreElements()) {
                Integer i1 = (Integer) keys.nextElement();

                int key = -1;
                if (i1 != null) {
                    key = i1.intValue();
                }
                Object value = values.nextElement();

                // Queued values may arrive wrapped in an event; only the carried value is used.
                if (value instanceof PropertyEvent) {
                    value = ((PropertyEvent) value).value;
                }

                switch (key) {
                    // A queued value of the wrong type is dropped without effect, because the
                    // whole queue is cleared after this loop.
                    case 40:
                        if (value instanceof Number) {
                            xValueCount = ((Number) value).intValue();
                        }
                        break;
                    case 41:
                        if (value instanceof Number) {
                            yValueCount = ((Number) value).intValue();
                        }
                        break;
                    case 11009:
                        if (value instanceof Boolean) {
                            wrapEnabled = ((Boolean) value).booleanValue();
                            rebuild = true;
                        }
                        break;
                    case 11001:
                        if (value instanceof Number) {
                            userSetNumDivisions = ((Number) value).intValue();
                            rebuild = true;
                        }
                        break;
                    case 11004:
                        if (value instanceof Number) {
                            setXEqualizationType(((Number) value).intValue());
                        }
                        break;
                    case 11005:
                        if (value instanceof Number) {
                            setYEqualizationType(((Number) value).intValue());
                        }
                        break;
                    case 11006:
                        if (value instanceof Boolean) {
                            boolean externalAxes = ((Boolean) value).booleanValue();
                            setExternalAxesVisible(externalAxes);
                        }
                        break;

                    case 805:
                        applyAxisPropertyChanges(805, value);
                        break;
                    case 806:
                        applyAxisPropertyChanges(806, value);
                        break;
                    case 333664:
                        applyAxisPropertyChanges(333664, value);
                        break;
                    case 333665:
                        applyAxisPropertyChanges(333665, value);
                        break;

                    case 0:
                        setColorScheme(value);
                        break;
                }
            }

            properties.clear();
        }

        // When legends are to be rebuilt, color mapper events raised by the legend and cell
        // updates below are ignored.
        if (legendUpdatePending) {
            ignoreColorMapperEvents = true;
        }

        {
            SILKNumber names[] = legendBuilder.getLegendNames();
            if (names != null) {
                for (int i1 = 0; i1 < names.length; i1++) {
                    LegendObjectJ2D legend = legendBuilder.getLegend(names[i1]);
                    legend.applyPropertyChanges(source);
                }
            }
        }

        for (i = 0; i < components.length; i++) {
            if (components[i] == null || !(components[i] instanceof GraphInterface)) {
                continue;
            }
            if (first) {
                returnVal = true;
                first = false;
            }
            returnVal = ((PropertyInterface) components[i]).applyPropertyChanges(source) && returnVal;
        }

        // Row, column and margin range listeners are reinstalled once per apply, and only after an
        // axis range id (258 or 259) was set.
        if (showExternalAxes) {
            if (rangeChanged) {
                lattice.installColumnRangeListeners();
                lattice.installRowRangeListeners();
                lattice.installMarginListeners();
                rangeChanged = false;
            }

            updateExternalAxes();
        }

        // Title and footnote changes are applied after the cells and before the superclass.
        graphLayout.getTitle().applyPropertyChanges(source);
        graphLayout.getFootnote().applyPropertyChanges(source);

        applyingPropertyChanges = false;
        ignoreColorMapperEvents = false;

        updateExternalAxes();

        super.applyPropertyChanges(source);

        // A change of wrapping or division count rebuilds the lattice. Otherwise only value counts
        // and equalization are refreshed.
        if (rebuild) {
            rebuildLattice();
        } else {
            setValueCounts();
            doEqualization();
        }

        updateLegends(legendUpdatePending);

        // Axis font heights are scaled only once the component has a positive width and height.
        if (compWidth > 0 && compHeight > 0) {
            setAxesFontHeights(compWidth, compHeight);
        }

        // Cleared only after updateLegends has used it.
        legendUpdatePending = false;

        enableLayout();

        revalidate();
        return returnVal;
    }

    @Override
    public void cancelPropertyChanges() {
        if (components == null) {
            return;
        }

        if (showExternalAxes) {
            cancelAxisPropertyChanges();
        }

        // Drops all queued lattice values, so nothing queued here survives a cancel.
        properties.clear();

        for (int i = 0; i < components.length; i++) {
            if (components[i] == null || !(components[i] instanceof GraphInterface)) {
                continue;
            }
            ((PropertyInterface) components[i]).cancelPropertyChanges();
        }

        // A cancel also drops a pending legend rebuild.
        legendUpdatePending = false;

        super.cancelPropertyChanges();
    }

    @Override
    public void cancelPropertyChanges(Object source) {
        if (components == null) {
            return;
        }

        if (showExternalAxes) {
            cancelAxisPropertyChanges();
        }

        properties.clear();

        for (int i = 0; i < components.length; i++) {
            if (components[i] == null || !(components[i] instanceof GraphInterface)) {
                continue;
            }
            ((PropertyInterface) components[i]).cancelPropertyChanges(source);
        }

        legendUpdatePending = false;

        super.cancelPropertyChanges(source);
    }

    /**
     * Returns null.
     */
    public int[] getPendingChanges() {
        return null;
    }

    /**
     * Returns null.
     */
    @Override
    public int[] getPendingChanges(Object source) {
        return null;
    }

    @Override
    public boolean hasUserSetValue(int id) {
        boolean rc = true;
        return rc;
    }

    /**
     * Nesting counter for layout suspension. Only the first disableLayout reaches the lattice, and
     * only the enableLayout that brings the count back to zero re-enables it. For example, a
     * nested setPropertyValue(60) inside applyPropertyChanges moves the depth 1 → 2 → 1, so layout
     * stays off until the outer call finishes.
     */
    private int layoutDepth = 0;
    private void enableLayout() {
        // An unmatched enableLayout at depth zero is ignored, so the count never goes negative.
        if (layoutDepth == 0) return;
        if (layoutDepth > 0) {
            layoutDepth--;
        }

        if (layoutDepth == 0) {
            lattice.enableLayout();
        }
    }

    private void disableLayout() {
        if (layoutDepth == 0) {
            lattice.disableLayout();
        }

        layoutDepth++;
    }

    /**
     * Returns the number of the specified role, or -1 if it is unknown.
     */
    private int getRoleIntValue(Object role) {
        if (role instanceof Number) {
            return ((Number) role).intValue();
        } else if (role instanceof String) {
            String s = role.toString();
            for (int i = 0; i < myRoles.length; i++) {
                if (StringCompare.equals(s, myRoles[i].toString()) || StringCompare.equals(s, engRoles[i].toString())) {
                    return ((Number) myRoles[i]).intValue();
                }
            }

        }
        return -1;
    }
    /**
     * Returns 1 for ascending, -1 for descending, otherwise 0.
     */
    private int getSortOrderIntValue(Object sort) {
        // A Number is returned as is, so values other than 1, 0 and -1 can come back. Unrecognized
        // strings give 0.
        if (sort instanceof Number) {
            return ((Number) sort).intValue();
        } else if (sort instanceof String) {
            String s = sort.toString();
            if (StringCompare.equals(s, "Ascending")) {
                return 1;
            } else if (StringCompare.equals(s, "Descending")) {
                return -1;
            }

        }
        return 0;
    }

    @Override
    public Object getDataSource() {
        return dataSource;
    }

    @Override
    public Object getDataSource(Object id) {
        return getDataSource();
    }

    @Override
    public boolean setDataSource(Object source) {
        // Null or an unfilterable source is refused and leaves the current source and filter in
        // place.
        if (source == null) {
            return false;
        }

        DataFilterReadInterface dfri = FilterFactory.getDataSourceFilter(source);
        if (dfri == null) {
            return false;
        }

        // When the factory hands back the source itself, the source is already a filter. Its
        // underlying source is stored and a filter is built for it, so dataSource always holds the
        // unwrapped source.
        if (dfri == source) {
            dataSource = dfri.getSource();
            filter = FilterFactory.getDataSourceFilter(dataSource);
        } else {
            dataSource = source;
            filter = dfri;
        }

        return true;
    }

    @Override
    public boolean setDataSource(Object source, Object id) {
        return setDataSource(source);
    }


    @Override
    public Object getAllVariables(Object role) {
        // Roles 36 and 37 are answered from the lattice variables. Other roles are asked of the
        // first cell that handles roles. A null role or no variables gives null.
        if(role != null && variables != null) {
            int iRole = getRoleIntValue(role);
            switch (iRole) {
            case 36:
                return variables[0];
            case 37:
                return variables[1];
            }

            if (components == null) {
                return null;
            }
            int i = 0;

            for (i = 0; i < components.length; i++) {
                if (components[i] == null || !(components[i] instanceof RoleInterface)) {
                    continue;
                }
                break;
            }

            // i equals the cell count when no cell handles roles.
            if (i < components.length) {
                return ((RoleInterface) components[i]).getAllVariables(role);
            }
        }
        return null;
    }

} // LatticeComponent
