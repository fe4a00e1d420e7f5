package com.ralnoro.graphics.silk;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.StripLabel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.LatticePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.ui.GraphPropertiesDialog;
import com.ralnoro.graphics.silk.util.AxisComponent;
import com.ralnoro.graphics.silk.util.ColorMapper;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.LegendBuilder;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.xml.parsers.AxisParser;
import com.ralnoro.graphics.silk.xml.parsers.LegendParser;
import com.ralnoro.text.SASFormat;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LatticeComponent extends SILKComponent implements GraphInterface,
        DataFilterListenerInterface, PropertyInterface, LatticePropertyInterface, RoleInterface, MouseListener, ActionListener {

    private int componentType = 0;

    private JComponent[] components = null;

    private Object dataSource;

    private DataFilterReadInterface filter = null;

    private String row = null;

    private String col = null;

    private int columns = 1;

    private int rows = 1;

    private int type = 1;
    
    private boolean wrapEnabled = true;

    private Object[] primaryByVariableValues = null;

    private Object[] secondaryByVariableValues = null;

    private String primaryByVariable = null;

    private String secondaryByVariable = null;

    private TrellisPlot lattice = null;

    private TrellisLayout layout = null;

    private boolean internalCellHeaders = true;

    private boolean showCellHeaderPrefix = true;

    private int xEqualizationType;

    private Dialog graphDialog = null;

    private Dialog dataDialog = null;

    private boolean showExternalAxes = false;

    private String msg1 = null;

    private String msg2 = null;

    private ArrayList externalXAxes = null;

    private ArrayList externalYAxes = null;

    private GlobalDefaults globalDefaults = null;

    private boolean equalizeValueCount = true;

    protected LegendBuilder legendBuilder = null;

    private boolean rebuilding = false;

    private ColorMapper colorMapper = null;

    private boolean ignoreColorMapperEvents = false;

    private boolean applyingPropertyChanges = false;

    /**
     * Appends the component's XML, the external axes (if shown) and one
     * element per legend to the given element.
     */
    public Element putChildXML(Hashtable context, Element element) {
        // A null element returns null. When the component yields no XML, the element is returned
        // without axes or legends.
        if (element == null) return null;
        Element compXML = getComponentStatgraphXML(context);
        if (compXML == null) return element;
        element.appendChild(compXML);

        if (showExternalAxes) {
            Element xAxisXML = getAxisStatgraphXML(0, context);
            Element yAxisXML = getAxisStatgraphXML(1, context);
            if (xAxisXML != null) element.appendChild(xAxisXML);
            if (yAxisXML != null) element.appendChild(yAxisXML);
        }

        // one element per legend
        SILKNumber names[] = legendBuilder.getLegendNames();
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                LegendObjectJ2D legend = legendBuilder.getLegend(names[i]);
                Element legendXML = getLegendStatgraphXML(legend, context);
                if (legendXML != null) {
                    // Each legend element carries the legend's name so that the elements can be
                    // told apart.
                    legendXML.setAttribute("name", names[i].getEnglishName());
                    element.appendChild(legendXML);
                }
            }
        }
        return element;
    }

    private Element getLegendStatgraphXML(LegendObjectJ2D legend, Hashtable context) {

        if (legend != null) {
            LegendParser lp = new LegendParser();
            return lp.putToXML(context, legend);
        }
        return null;
    }

    private Object getFormattedValue(Object var, Object value) {
        if (filter != null) {
            Object o = filter.getFormat(var, SASFormat.class);
            // A numeric variable without its own format uses the global default numeric format.
            // Any value that is not formatted by a SASFormat falls back to toString, and null
            // stays null.
            if (o == null && filter.isNumericVariable(var)) {
                o = globalDefaults.defaultNumericFormat;
            }
            if (o instanceof SASFormat) {
                SASFormat format = (SASFormat) o;
                return filter.getFormattedValue(var, value, format);
            }
        }
        if (value != null) {
            return value.toString();
        }
        return value;
    }

    /**
     * Gets whether or not value counts are equalized for external axes.
     * 
     * @return the equalizeValueCount
     */
    public boolean isEqualizedValueCount() {
        return equalizeValueCount;
    }

    /**
     * Sets whether or not value counts are equalized for external axes.
     * 
     * @param equalizeValueCounts the equalizeValueCounts to set
     */
    public void setEqualizedValueCount(boolean equalizeValueCounts) {
        // Value counts are recomputed only when the setting actually changes.
        boolean checkCounts = equalizeValueCounts != this.equalizeValueCount;
        this.equalizeValueCount = equalizeValueCounts;
        if (checkCounts) {
            setValueCounts();
        }
    }

    @Override
    public String getToolTipText(MouseEvent me) {
        if (mouseEventSource != this && mouseEventSource instanceof LayerInterface) {
            if (mouseEventSource instanceof Component) {
                // The tip location is the lattice origin plus the layer's origin plus the event
                // point. For example, a lattice at (10,20), a layer at (5,5) and an event at (3,4)
                // give (18,29).
                tipLocation = new Point(lattice.getX() + ((Component) mouseEventSource).getX() + me.getX(), lattice.getY() + ((Component) mouseEventSource).getY() + me.getY());
            }
            return ((LayerInterface) mouseEventSource).getTipText(me.getX(), me.getY());
        }
        return null;
    }

    private void removeLegends() {
        // Legends known to the layout and legends held by the builder are both removed, because
        // the two sets may differ.
        LegendInterface li[] = graphLayout.getLegends();
        if (li != null) {
            for (int i = 0; i < li.length; i++) {
                graphLayout.removeLegend(li[i]);
            }
        }
        SILKNumber names[] = legendBuilder.getLegendNames();
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                LegendObjectJ2D legend = legendBuilder.getLegend(names[i]);
                graphLayout.removeLegend(legend);
                removeMouseListener(legend);
                removeMouseMotionListener(legend);

            }
        }
    }

    protected LegendInterface getCurrentLegendObject() {
        if (legendBuilder != null && currentLegend != null) {
            return legendBuilder.getLegend(currentLegend);
        }
        return null;
    }

    protected boolean legendUpdateRequired() {
        if (legendBuilder == null) return false;
        SILKNumber names[] = legendBuilder.getLegendNames();
        if (names == null) return false;
        for (int i = 0; i < names.length; i++) {
            // The builder is expected to return a legend for every name it lists.
            if (legendBuilder.getLegend(names[i]).isUpdateRequired()) return true;
        }
        return false;
    }

    private void updateLegends(boolean rebuildLegends) {
        // Until the lattice exists, nothing is rebuilt, laid out or resynchronised.
        if (lattice == null) return;
        if (rebuildLegends || legendUpdateRequired()) {

            // During a rebuild the caller owns layout, so layout is neither disabled here nor
            // redone below.
            if (!rebuilding) {
                this.disableLayout();
            }
            // save the XML of the current legends
            Hashtable context = new Hashtable();
            // Saved legend XML is matched to the rebuilt legends by position, not by name. If the
            // rebuild yields more legends than before, the extra ones get no saved XML and keep
            // their defaults.
            Vector legendXML = new Vector();
            SILKNumber names[] = legendBuilder.getLegendNames();
            if (names != null) {
                for (int i = 0; i < names.length; i++) {
                    legendXML.addElement(getLegendStatgraphXML(legendBuilder.getLegend(names[i]), context));
                }
            }

            // remove old legends and create new ones.
            removeLegends();
            legendBuilder.buildLegends();

            // reapply XML
            names = legendBuilder.getLegendNames();
            if (names != null) {
                for (int i = 0; i < names.length; i++) {
                    LegendObjectJ2D legend = legendBuilder.getLegend(names[i]);
                    graphLayout.addLegend(legend);
                    Object o = null;
                    if (i < legendXML.size()) {
                        o = legendXML.elementAt(i);
                    }
                    if (o instanceof Element) {
                        LegendParser.parseLegend((Element) o, legend);
                    }

                    // Legends get mouse listeners only when this component has a parent.
                    // removeLegends removes them again before each rebuild.
                    if (getParent() != null) {
                        addMouseListener(legend);
                        addMouseMotionListener(legend);
                    }

                    // find the first cell with properties
                    int j;
                    // The first cell that implements PropertyInterface supplies the legend
                    // variable. If no cell does, the new legend gets no data at all.
                    for (j = 0; components != null && j < components.length; j++) {
                        if (components[j] instanceof PropertyInterface) {
                            break;
                        }
                    }

                    if (components != null && j < components.length) {
                        PropertyInterface pi = (PropertyInterface) components[j];
                        Object variable = pi.getPropertyValue(434);
                        // save legend to restore
                        Object oldCurrentLegend = pi.getPropertyValue(23);
                        // select this legend while setting its data
                        pi.setPropertyValue(23, names[i]);
                        if (variable != null) {
                            legend.setData(FilterFactory.getDataSourceFilter(dataSource), variable.toString());
                        }
                        else {
                            legend.setData(null, null);
                        }
                        // return to previous setting
                        pi.setPropertyValue(23, oldCurrentLegend);
                    }

                }
                // An empty name array leaves currentLegend unchanged; it is cleared only when the
                // builder returns no array.
                if (names.length > 0) {
                    this.currentLegend = names[0];
                }
            }
            else {
                this.currentLegend = null;
            }
        }
        else {
            legendBuilder.updateLegends();
        }

        // The lattice bounds are taken from the chart area only after graphLayout has placed the
        // legends, so the cells fill the space the legends leave.
        if (!rebuilding) {
            this.setComponentLegendsVisible(false);
            graphLayout.doLayout(this);
            if (lattice != null) {
                lattice.setBounds(graphLayout.getChartArea());
            }
            this.enableLayout();
            this.invalidate();
            this.validate();
            this.repaint();

        }
        // This runs after the legends are rebuilt, so the color-ramp listener follows whatever
        // ramp the first cell now names.
        this.synchColorRamp();

        if (graphDialog instanceof GraphPropertiesDialog) {
            ((GraphPropertiesDialog) graphDialog).updateLegendPanels(this, this);
        }

    }

    /**
     * Listens to the ColorMapper named by the color ramp of the first cell
     * with properties, to get RangeMerged events. The listener is moved if the
     * ColorMapper has changed.
     */
    private void synchColorRamp() {
        PropertyInterface pi = null;
        if (components != null) {
            for (int i = 0; i < components.length; i++) {
                if (components[i] instanceof PropertyInterface) {
                    pi = (PropertyInterface) components[i];
                    break;
                }
            }
        }
        if (pi == null) return;
        Object colorRampName = pi.getPropertyValue(53);
        // When the first cell names no ramp, the current listener is kept.
        if (colorRampName != null) {
            ColorMapper cm = ColorMapper.getInstance(colorRampName.toString());
            // if current color ramp is same as proposed color ramp, just return
            if (this.colorMapper == cm) return;
            if (this.colorMapper != null) {
                this.colorMapper.removePropertyChangeListener(this);
            }
            this.colorMapper = cm;
            if (this.colorMapper != null) {
                this.colorMapper.addPropertyChangeListener(this);
            }
        }
    }

    /**
     * Hides the legends of all lattice cells.
     */
    private void setComponentLegendsVisible(boolean visible) {

        // Does nothing while applyingPropertyChanges is set.
        if (this.applyingPropertyChanges) return;

        // Applying changes to the cells can make the ColorMapper fire RangeMerged. This flag makes
        // propertyChange ignore those events, which would otherwise start another full legend
        // rebuild from inside this loop.
        ignoreColorMapperEvents = true;

        if (components != null) {
            for (int i = 0; i < this.components.length; i++) {
                if (this.components[i] instanceof PropertyInterface) {
                    PropertyInterface p = (PropertyInterface) this.components[i];
                    SILKNumber legNames[] = legendBuilder.getLegendNames();
                    if (legNames != null) {
                        for (int j = 0; j < legNames.length; j++) {
                            // For each cell, every legend is selected in turn and hidden, with one
                            // applyPropertyChanges per legend.
                            p.setPropertyValue(23, legNames[j]);
                            p.setPropertyValue(420, new Boolean(false));
                            p.applyPropertyChanges();
                        }
                    }
                }
            }
        }
        ignoreColorMapperEvents = false;
    }

    /**
     * Returns whether the cell headers (trellis strip labels) are internal or
     * external.
     * 
     * @return true if trellis strip labels are drawn inside cells<br>
     *         false if trellis strip labels are drawn in an external axes
     */
    public boolean areCellHeadersInternal() {
        return internalCellHeaders;
    }

    /**
     * Sets whether the cell headers (trellis strip labels) are internal or
     * external.
     */
    public void setInternalCellHeaders(boolean internalCellHeaders) {
        if (this.internalCellHeaders == internalCellHeaders) return;
        // External headers need both a row and a column by variable; otherwise the request is
        // ignored and the flag is unchanged.
        if (!internalCellHeaders && (col == null || row == null)) { return; }
        if (!internalCellHeaders && (col == null || row == null)) { return; }
        this.internalCellHeaders = internalCellHeaders;
        // Before the lattice and its cells exist, only the flag changes.
        if (lattice != null && components != null) {
            this.disableLayout();
            if (this.internalCellHeaders) {
                this.removeExternalHeaders();
                this.addInternalHeaders();
            }
            else {
                this.removeInternalHeaders();
                this.addExternalHeaders();
            }
            this.enableLayout();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // super.propertyChange always runs; only the RangeMerged rebuild is suppressed.
        if (ignoreColorMapperEvents) return;
        if ("RangeMerged".equalsIgnoreCase(evt.getPropertyName())) {
            updateLegends(true);
        }
    }

    /**
     * See
     * {@link com.ralnoro.graphics.silk.interfaces.LatticePropertyInterface#setShowCellHeaderPrefix(boolean)}
     */
    public boolean isCellHeaderPrefixShown() {
        return showCellHeaderPrefix;
    }

    /**
     * See
     * {@link com.ralnoro.graphics.silk.interfaces.LatticePropertyInterface#setShowCellHeaderPrefix(boolean)}
     */
    public void setShowCellHeaderPrefix(boolean showCellHeaderPrefix) {
        boolean stateChanged = this.showCellHeaderPrefix != showCellHeaderPrefix;
        this.showCellHeaderPrefix = showCellHeaderPrefix;
        // need to apply change if currently on internal headers
        // and if they are created.
        if (stateChanged && internalCellHeaders && layout != null) {
            // With both by variables, primary values are indexed by row and secondary values by
            // column. Header 0 holds the primary label and header 1 holds the secondary one, so
            // the value arrays need at least rows and columns entries.
            if (col != null && row != null) {
                for (int r = 0; r < rows; r++) {
                    for (int c = 0; c < columns; c++) {
                        int numHdrs = layout.getCell(r, c).getNumHeaders();
                        // Cells with fewer than two headers are left as they are.
                        if (numHdrs >= 2) {
                            Object val1 = replaceWithMissingNotation(getFormattedValue(primaryByVariable, primaryByVariableValues[r]));
                            StripLabel l = (StripLabel) lattice.getCellHeader(r, c, 0);
                            l.setText(getByVarText(primaryByVariable, val1, msg1));

                            Object val2 = replaceWithMissingNotation(getFormattedValue(secondaryByVariable, secondaryByVariableValues[c]));
                            StripLabel l2 = (StripLabel) lattice.getCellHeader(r, c, 1);
                            l2.setText(getByVarText(secondaryByVariable, val2, msg2));
                        }
                    }
                }
            }
            else {
                // With one by variable, value i is placed by wrap order. When type is 2 the
                // lattice fills down columns, so r = i % rows and c = i / rows; otherwise it fills
                // across rows. For example, with i = 5 and 3 rows (type 2) the cell is r = 2, c =
                // 1; with 3 columns it is r = 1, c = 2. primaryByVariableValues must not have more
                // entries than rows * columns.
                for (int i = 0; i < primaryByVariableValues.length; i++) {
                    int r = -1;
                    int c = -1;
                    if (type == 2) {
                        r = i % rows;
                        c = i / rows;
                    }
                    else {
                        r = i / columns;
                        c = i % columns;
                    }
                    Object val1 = replaceWithMissingNotation(getFormattedValue(primaryByVariable, primaryByVariableValues[i]));
                    StripLabel l = (StripLabel) lattice.getCellHeader(r, c, 0);
                    l.setText(getByVarText(primaryByVariable, val1, msg1));
                }
            }
        }
    }

    private void initAxesFromXML(int axisType, Hashtable context, Element axisXML) {
        if (axisXML == null) return;
        ArrayList axes = null;
        switch (axisType) {
            case 0:
                axes = externalXAxes;
                break;
            case 1:
                axes = externalYAxes;
                break;
            default:
                axes = null;
                break;
        }

        if (axes == null) return;

        AxisParser ap = new AxisParser();

        // Entries that are not AxisComponent instances are skipped.
        for (int i = 0; i < axes.size(); i++) {
            Object o = axes.get(i);
            if (o instanceof AxisComponent) {
                ap.getFromXML(context, axisXML, ((AxisComponent) o).getInternalAxis());
            }
        }

    }

    private Element getAxisStatgraphXML(int axisType, Hashtable context) {
        ArrayList axes = null;
        String axisName = null;
        switch (axisType) {
            case 0:
                axes = externalXAxes;
                axisName = "XAxis";
                break;
            case 1:
                axisName = "YAxis";
                axes = externalYAxes;
                break;
            default:
                axes = null;
                break;
        }

        // Only the first axis in the list is written. On reading, initAxesFromXML applies the same
        // XML to every axis in the list.
        if ((axes == null) || (axes.size() <= 0)) { return null; }

        Object o = axes.get(0);
        if (!(o instanceof AxisComponent)) { return null; }

        AxisParser ap = new AxisParser();
        // A null context is replaced, so the parser always gets a table.
        if (context == null) {
            context = new Hashtable();
        }
        Element rc = ap.putToXML(context, ((AxisComponent) o).getInternalAxis(), axisName);

        if (rc == null) return rc;

        // clear the text of each label node, since it depends on the data
        NodeList nodeList = rc.getElementsByTagName("Label");
        if (nodeList != null) {
            for (int i = 0; i < nodeList.getLength(); i++) {
                nodeList.item(i).setTextContent("");
            }
        }

        // mark the axis range as not to be parsed
        rc.setAttribute("parseAxisRange", Boolean.FALSE.toString());
        return rc;
    }

    private void initInternalAxesFromXML(int axisType, Hashtable context, Element axisXML) {
        if (axisXML == null) return;
        if (components == null) return;

        AxisParser ap = new AxisParser();

        // Every GraphInterface cell receives the same axis XML.
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof GraphInterface) {
                Object o = ((GraphInterface) components[i]).getAxis(axisType);

                ap.getFromXML(context, axisXML, o);

            }
        }

    }

    // Gets the axis of the first graph cell as parsable XML.
    private Element getInternalAxisStatgraphXML(int axisType, Hashtable context) {
        AxisInterface axis = null;
        String axisName = null;

        if (components == null) return null;

        switch (axisType) {
            case 0:
                axisName = "XAxis";
                break;
            case 1:
                axisName = "YAxis";
                break;
            default:
                return null;
        }
        // The first GraphInterface cell stands for all cells.
        for (int i = 0; i < components.length; i++) {
            if (components[i] != null && components[i] instanceof GraphInterface) {
                axis = ((GraphInterface) components[i]).getAxis(axisType);
                break;
            }
        }

        if (axis == null) return null;

        AxisParser ap = new AxisParser();
        if (context == null) {
            context = new Hashtable();
        }
        return ap.putToXML(context, axis, axisName);
    }

    /**
     * Tells each cell whether the response sort can be disabled.
     */
    private void setupResponseSort() {
        if (components == null) return;
        // Every cell receives the same value.
        Boolean disableSort = canDisableResponseSort();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof PropertyInterface) {
                PropertyInterface p = (PropertyInterface) components[i];
                p.setPropertyValue(19081, disableSort);
                p.applyPropertyChanges();
            }
        }
        dataDialog = null;
    }

    private boolean canDisableResponseSort() {
        // Type 8 returns true before the axes check, even though type 8 is listed as not
        // supporting axes.
        if (componentType == 8) return Boolean.TRUE;
        boolean validEqualization = this.getXEqualizationType() == 1;
        // For type 3, a horizontal bar cell makes the y equalization type decide instead of the x
        // one. components must be non-null here.
        if (componentType == 3) {
            for (int i = 0; i < components.length; i++) {
                if ((Object) components[i] instanceof HorizontalBarComponent) {
                    validEqualization = this.getYEqualizationType() == 1;
                    break;
                }
            }
        }
        // Returns false when axes are unsupported, or when external axes are hidden and the
        // equalization type is 1; otherwise true.
        return !this.areAxesSupported() ? Boolean.FALSE : !this.areExternalAxesVisible() && validEqualization ? Boolean.FALSE : Boolean.TRUE;
    }

    /**
     * @return Whether or not axes are supported in the given component.
     */
    private boolean areAxesSupported() {
        switch (componentType) {
            case 5:
            case 8:
            case 17:
            case 18:
            case 19:
                return false;
            default:
                return true;
        }
    }

    /**
     * Some lattice components do not support external axes.
     * 
     * @return Whether or not external axes are supported in the given component.
     */
    private boolean areExternalAxesSupported() {
        // This is the list from areAxesSupported plus types 9 and 10, which have axes but no
        // external axes.
        switch (componentType) {
            case 5:
            case 8:
            case 9:
            case 10:
            case 17:
            case 18:
            case 19:
                return false;
            default:
                return true;
        }
    }

    /**
     * Disables the other bar option unless the x equalization type is 1.
     */
    private void setupOtherbarOption() {
        // The other bar option is disabled for every x equalization type except 1.
        setupOtherbarOption(xEqualizationType != 1);
    }

    /*
     * Disables or enables the other bar option in each cell.
     */

    private void setupOtherbarOption(boolean disableOther) {
        // Only type 3 lattices have the other-bar option.
        if ((components == null) || (componentType != 3)) return;
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof PropertyInterface) {
                PropertyInterface p = (PropertyInterface) components[i];
                // These two properties are always set to opposite values.
                p.setPropertyValue(835, disableOther);
                p.setPropertyValue(830, !disableOther);
                p.applyPropertyChanges();
            }
        }
    }
    
    public void setWrapEnabled(boolean wrapEnabled) {
    	this.wrapEnabled = wrapEnabled;
    }
    
    public boolean isWrapEnabled() {
    	return this.wrapEnabled;
    }
}
