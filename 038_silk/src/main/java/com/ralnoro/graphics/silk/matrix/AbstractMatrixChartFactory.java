/*
 * Builds and manages a grid of Swing cell components, one for each pair of x and y variables, and
 * presents the whole grid as a single chart for roles, styles, filters, XML and legends.
 * getComponentAtCrossing asks the subclass hook createComponent for a cell. It stores the cell in
 * the two-level xVarList table and in the ordered componentList, then sets it up as a bare cell
 * that joins the shared property multicaster. Most other methods walk componentList: setters send
 * the call to each matching cell and combine the results with OR, while getters answer from the
 * first matching cell. clearAllComponents, which dispose also runs, detaches filters and disposes
 * the cells. After dispose, the methods that check componentList for null return their empty
 * defaults.
 */
package com.ralnoro.graphics.silk.matrix;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.silk.BaseHistComponent;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.util.AbstractChartFactory;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.silk.xml.parsers.LegendParser;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.xml.GraphParserFactory;

import java.awt.Color;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Subclasses supply the cells through createComponent; the rest of the class handles those cells
 * once they exist.
 */
public abstract class AbstractMatrixChartFactory
    extends AbstractChartFactory
    implements MatrixChartFactoryInterface {

    /**
     * A temporary id given to a cell's chart while XML is read into it or written from it, so that
     * every cell is handled under one shared id; the chart's own id is put back right after each
     * call.
     */
    private static final String MATRIX_CHART_ID = "__MATRIX_CHART_ID__";

    /**
     * Maps each x variable name to a Hashtable that maps y variable names to cell components;
     * storeComponent fills it and clearAllComponents empties it.
     */
    protected Hashtable xVarList = new Hashtable();

    /**
     * Holds each stored cell once, in the order it was first stored. The order matters because the
     * role getters and getLabelFontSize use the first matching entry, and most role methods start
     * their scan at index 1.
     */
    protected Vector componentList = new Vector();

    /**
     * The four role objects below are read from this registry in their field initializers, which
     * run in textual order, so this field must stay declared above them.
     */
    protected Roles roles = Roles.getInstance(null);

    /**
     * Compared by equals against role values in getRole and getSupportedRoles, and by its string
     * form against Role type attributes in getComponentStatgraphXML, so that X assignments are
     * never passed back to callers of the matrix.
     */
    protected SILKNumber xRole = roles.getRoleObject("ROLE_X");

    /**
     * Treated the same as xRole wherever roles are filtered.
     */
    protected SILKNumber yRole = roles.getRoleObject("ROLE_Y");

    /**
     * The string forms of this role and colorRole name the two legends that initComponentsFromXML
     * and buildLegends hide in every cell.
     */
    protected SILKNumber groupRole = roles.getRoleObject("ROLE_GROUP");

    protected SILKNumber colorRole = roles.getRoleObject("ROLE_COLOR");

    // Diagonal kind constants
    public static final int LABEL = 1;
    public static final int HISTOGRAM = 2;
    /**
     * Read and written only through getDiagonal and setDiagonal; it starts as LABEL.
     */
    private int diagonalType = LABEL;

    /**
     * Sets the external axes for a given crossing.
     * 
     * @param xVar The x variable at the crossing.
     * @param yVar The y variable at the crossing.
     * @return Returns true in case of success and false in case of failure.
     */
    public boolean applyAxesToCrossing(String xVar, String yVar, AxisInterface xAxis, AxisInterface yAxis) {
        // Only a cell already stored for this pair is used and nothing is created here, so the
        // crossing must first be built through getComponentAtCrossing. A stored cell that is not a
        // GraphInterface also gives false.
        JComponent jc = fetchComponent(xVar, yVar);
        if (jc == null) {
            return false;
        } else if (jc instanceof GraphInterface) {
            ((GraphInterface) jc).setExternalAxis("X", xAxis);
            ((GraphInterface) jc).setExternalAxis("Y", yAxis);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every call creates a new component through createComponent, even if one is already stored
     * for the pair; storeComponent then replaces the table entry, while componentList also keeps
     * the earlier component.
     */
    public JComponent getComponentAtCrossing(String xVar, String yVar) {
        JComponent jc = createComponent(xVar, yVar);
        // With both variables null, the component is returned as created, neither stored nor set
        // up as a cell. With only one of them null, storeComponent ignores it, but the setup below
        // still runs.
        if (xVar == null && yVar == null) {
            return jc;
        }
        storeComponent(xVar, yVar, jc);
        if (jc instanceof ComponentInterface && jc instanceof ComponentInterface) {
            ((ComponentInterface) jc).enablePopup(false);
        }
        // Cells hide their own axes; applyAxesToCrossing is the way to give a graph cell external
        // axes.
        if (jc instanceof CellItemInterface) {
            ((CellItemInterface) jc).setAxesVisible(false);
        }
        if (jc instanceof PropertyInterface) {
            PropertyInterface p = (PropertyInterface) jc;
            // Legends, margins, chart tips and scrollbars are switched off in one batch so each
            // cell fills its slot; none of these values takes effect until applyPropertyChanges.
            p.setPropertyValue(GraphPropertyInterface.GRAPH_CREATE_LEGENDS, Boolean.FALSE);
            p.setPropertyValue(GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN, new Integer(0));
            p.setPropertyValue(GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN, new Integer(0));
            p.setPropertyValue(GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE, new Boolean(false));
            p.setPropertyValue(GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE, new Boolean(false));
            p.applyPropertyChanges();
            // The strings are compared by reference. Only a call that passes the same String
            // instance for both variables keeps the cell out of propertyMulticaster; every other
            // cell receives the properties broadcast to the matrix.
            if (xVar != yVar) {
                propertyMulticaster.addListener(p);
            }
        }
        return jc;
    }

    public boolean areChangesPending(Object source) {
        // A null list, as after dispose, or an empty one means no cell is asked.
        if (componentList == null) {
            return false;
        } else if (componentList.size() == 0) {
            return false;
        }
        // Works on a snapshot array, so the scan is not disturbed if componentList changes
        // meanwhile.
        Object[] components = componentList.toArray();
        int[] list;
        // Starts at index 0, unlike the role methods, so every cell is checked. A null or empty
        // array from getPendingChanges counts as nothing pending. The first non-empty array
        // returns true, and the superclass decides only when no cell has pending changes.
        for (int i = 0; i < components.length; i++) {
            if (components[i] == null) {
                continue; // Ignore null
            } else if (components[i] instanceof PropertyInterface) {
                list = ((PropertyInterface) components[i]).getPendingChanges(source);
                if (list == null) {
                    continue; // Ignore null
                } else if (list.length > 0) {
                    return true;
                }
            }
        }
        return super.areChangesPending(source);
    }

    public boolean setStyle(Object newStyle) {
        // With no cells, the superclass alone handles the style.
        if (componentList == null) {
            return super.setStyle(newStyle);
        } else if (componentList.size() == 0) {
            return super.setStyle(newStyle);
        }
        boolean rc = super.setStyle(newStyle);

        // Label color and font are read from this.style after super.setStyle(newStyle) has run
        // above.
        Color labelColor = this.style.getTextStyleElement("LabelText").getTextColor();
        Font font = this.style.getTextStyleElement("LabelText").getFont();

        Object[] components = componentList.toArray();
        for (int i = 0; i < components.length; i++) {
            if (components[i] == null) {
                continue; // Ignore null
            } else if (components[i] instanceof GraphInterface) {
                // The cell call comes before || so that it still runs for every graph once rc is
                // already true. The result is true if the superclass or any graph returned true.
                rc = ((GraphInterface) components[i]).setStyle(newStyle) || rc;
            } else if (components[i] instanceof JLabel) {
                // Labels are not GraphInterface components, so they are restyled here: they take
                // the LabelText color, and the LabelText font resized by getLabelFontSize to fit
                // the cell height.
                JLabel label = (JLabel) components[i];
                label.setForeground(labelColor);
                label.setFont(font.deriveFont(getLabelFontSize(label)));
            }
        }
        return rc;
    }

    public boolean addRole(Object varname, Object role) {
        if (componentList == null) {
            return false;
        } else if (componentList.size() == 0) {
            return false;
        }
        boolean rc = false;
        Object[] components = componentList.toArray();
        // The scan starts at index 1, so the first stored cell never receives the role; every
        // later RoleInterface cell does, and the result is true if any of them returned true.
        for (int i = 1; i < components.length; i++) {
            if (components[i] == null) {
                continue; // Ignore null
            } else if (components[i] instanceof RoleInterface) {
                rc = ((RoleInterface) components[i]).addRole(varname, role) || rc;
            }
        }
        return rc;
    }

    /**
     * Listeners are not recorded; both listener methods do nothing.
     */
    public void addRoleListener(RoleListenerInterface listener) {}

    public Object getAllVariables(Object role) {
        if (componentList == null) {
            return null;
        } else if (componentList.size() == 0) {
            return null;
        }
        Object[] components = componentList.toArray();
        // Answers from the first RoleInterface cell at index 1 or later and asks no other cell;
        // null when there is no such cell.
        for (int i = 1; i < components.length; i++) {
            if (components[i] == null) {
                continue; // Ignore null
            } else if (components[i] instanceof RoleInterface) {
                return ((RoleInterface) components[i]).getAllVariables(role);
            }
        }
        return null;
    }

    public Object getLimit(Object role) {
        if (componentList == null) {
            return null;
        } else if (componentList.size() == 0) {
            return null;
        }
        Object[] components = componentList.toArray();
        // Same first-match rule as getAllVariables: the limit comes from one cell only.
        for (int i = 1; i < components.length; i++) {
            if (components[i] == null) {
                continue; // Ignore null
            } else if (components[i] instanceof RoleInterface) {
                return ((RoleInterface) components[i]).getLimit(role);
            }
        }
        return null;
    }

    public int getMaxAllowed(Object role) {
        if (componentList == null) {
            return 0;
        } else if (componentList.size() == 0) {
            return 0;
        }
        Object[] components = componentList.toArray();
        // Same first-match rule; with no RoleInterface cell after index 0, the count is 0.
        for (int i = 1; i < components.length; i++) {
            if (components[i] == null) {
                continue; // Ignore null
            } else if (components[i] instanceof RoleInterface) {
                return ((RoleInterface) components[i]).getMaxAllowed(role);
            }
        }
        return 0;
    }

    /**
     * Method to return the Role of the specified variable.
     * 
     * @param varname Variable to return the role of.
     * @return Returns the roles of the variable other than X and Y, or null.
     */
    public Object getRole(Object varname) {
        if (componentList == null) {
            return null;
        } else if (componentList.size() == 0) {
            return null;
        }
        Object[] components = componentList.toArray();
        Object rc = null;
        for (int i = 1; i < components.length; i++) {
            if (components[i] == null) {
                continue; // Ignore null
            } else if (components[i] instanceof RoleInterface) {
                // Now we must remove the X and Y variables since we are only
                // interested in returning the group and color roles
                Object roles = ((RoleInterface) components[i]).getRole(varname);
                Vector v = new Vector();
                // The cell's answer is walked through Extract.elements, and each value equal to
                // xRole or yRole is dropped; for example, roles X and GROUP leave just GROUP.
                Enumeration e = Extract.elements(roles);
                while (e.hasMoreElements()) {
                    Object o = e.nextElement();
                    if (!xRole.equals(o) && !yRole.equals(o)) {
                        // If this isn't an X or Y role value, then add it to
                        // the vector
                        v.addElement(o);
                    }
                }
                // rc stays null when only X or Y roles were found, so a variable placed only on X
                // and Y gives null, not an empty array. The loop stops after the first
                // RoleInterface cell in either case.
                if (v.size() > 0) {
                    rc = v.toArray();
                }
                break;
            }
        }
        return rc;
    }

    public Object getRoleValue(Object role, int n) {
        if (componentList == null) {
            return null;
        } else if (componentList.size() == 0) {
            return null;
        }
        Object[] components = componentList.toArray();
        // The n-th role value comes from the first RoleInterface cell after index 0 only.
        for (int i = 1; i < components.length; i++) {
            if (components[i] == null) {
                continue; // Ignore null
            } else if (components[i] instanceof RoleInterface) {
                return ((RoleInterface) components[i]).getRoleValue(role, n);
            }
        }
        return null;
    }

    public Object getSortOrder(Object role) {
        if (componentList == null) {
            return null;
        } else if (componentList.size() == 0) {
            return null;
        }
        Object[] components = componentList.toArray();
        // Sort order is read from one cell, the first RoleInterface cell after index 0.
        for (int i = 1; i < components.length; i++) {
            if (components[i] == null) {
                continue; // Ignore null
            } else if (components[i] instanceof RoleInterface) {
                return ((RoleInterface) components[i]).getSortOrder(role);
            }
        }
        return null;
    }

    public Object[] getSupportedRoles(Object varname, boolean discrete) {
        if (componentList == null) {
            return null;
        } else if (componentList.size() == 0) {
            return null;
        }
        Object[] components = componentList.toArray();

        for (int i = 1; i < components.length; i++) {
            if (components[i] == null) {
                continue; // Ignore null
            } else if (components[i] instanceof RoleInterface) {
                Object[] componentRoles =
                        ((RoleInterface) components[i]).getSupportedRoles(varname, discrete);
                // A null or empty answer from the cell gives null, while a list holding only X and
                // Y gives an empty array: for example, X, Y, COLOR becomes COLOR, and X, Y becomes
                // a zero-length array.
                if (componentRoles == null || componentRoles.length == 0) {
                    return null;
                }
                // We must remove the X and Y roles since we are only
                // interested in returning the group and color roles for the
                // matrix
                Vector supportedRoles = new Vector();
                for (int j = 0; j < componentRoles.length; j++) {
                    if (!xRole.equals(componentRoles[j]) && !yRole.equals(componentRoles[j])) {
                        supportedRoles.addElement(componentRoles[j]);
                    }
                }
                return supportedRoles.toArray();
            }
        }
        return null;
    }

    /**
     * No sortable roles or sort directions are offered at the matrix level; both methods return
     * null.
     */
    public Object[][] getSupportedSortableRoles() {
        return (Object[][]) null;
    }

    public int[] getSupportedSortDirections(Object role) {
        return null;
    }

    public Object getVariable(Object role) {
        if (componentList == null) {
            return null;
        } else if (componentList.size() == 0) {
            return null;
        }
        Object[] components = componentList.toArray();
        // The variable for a role is taken from the first RoleInterface cell after index 0.
        for (int i = 1; i < components.length; i++) {
            if (components[i] == null) {
                continue; // Ignore null
            } else if (components[i] instanceof RoleInterface) {
                return ((RoleInterface) components[i]).getVariable(role);
            }
        }
        return null;
    }

    public boolean isDiscrete(Object role) {
        if (componentList == null) {
            return false;
        } else if (componentList.size() == 0) {
            return false;
        }
        Object[] components = componentList.toArray();
        // Discreteness is reported by one cell; false when there is none.
        for (int i = 1; i < components.length; i++) {
            if (components[i] == null) {
                continue; // Ignore null
            } else if (components[i] instanceof RoleInterface) {
                return ((RoleInterface) components[i]).isDiscrete(role);
            }
        }
        return false;
    }

    public boolean removeRole(Object varname, Object role) {
        if (componentList == null) {
            return false;
        } else if (componentList.size() == 0) {
            return false;
        }
        boolean rc = false;
        Object[] components = componentList.toArray();
        // Removal goes to every RoleInterface cell from index 1 on, and true means at least one
        // cell returned true.
        for (int i = 1; i < components.length; i++) {
            if (components[i] == null) {
                continue; // Ignore null
            } else if (components[i] instanceof RoleInterface) {
                rc = ((RoleInterface) components[i]).removeRole(varname, role) || rc;
            }
        }
        return rc;
    }

    public void removeRoleListener(RoleListenerInterface listener) {}

    public boolean requiresMultipleRoleAssignments() {
        if (componentList == null) {
            return false;
        } else if (componentList.size() == 0) {
            return false;
        }
        Object[] components = componentList.toArray();
        // Answered by the first RoleInterface cell after index 0; false when there is none.
        for (int i = 1; i < components.length; i++) {
            if (components[i] == null) {
                continue; // Ignore null
            } else if (components[i] instanceof RoleInterface) {
                return ((RoleInterface) components[i]).requiresMultipleRoleAssignments();
            }
        }
        return false;
    }

    public boolean setDiscrete(Object role, boolean discrete) {
        if (componentList == null) {
            return false;
        } else if (componentList.size() == 0) {
            return false;
        }
        boolean rc = false;
        Object[] components = componentList.toArray();
        // Sent to every RoleInterface cell from index 1 on, so the cells stay consistent; OR-ed
        // results as in addRole.
        for (int i = 1; i < components.length; i++) {
            if (components[i] == null) {
                continue; // Ignore null
            } else if (components[i] instanceof RoleInterface) {
                rc = ((RoleInterface) components[i]).setDiscrete(role, discrete) || rc;
            }
        }
        return rc;
    }

    public boolean setLimit(Object role, Object limit) {
        if (componentList == null) {
            return false;
        } else if (componentList.size() == 0) {
            return false;
        }
        boolean rc = false;
        Object[] components = componentList.toArray();
        // Each RoleInterface cell from index 1 gets the same limit; true if any accepted it.
        for (int i = 1; i < components.length; i++) {
            if (components[i] == null) {
                continue; // Ignore null
            } else if (components[i] instanceof RoleInterface) {
                rc = ((RoleInterface) components[i]).setLimit(role, limit) || rc;
            }
        }
        return rc;
    }

    public boolean setRole(Object varname, Object role) {
        if (componentList == null) {
            return false;
        } else if (componentList.size() == 0) {
            return false;
        }
        boolean rc = false;
        Object[] components = componentList.toArray();
        // The role is assigned in every RoleInterface cell from index 1 on, and the call is placed
        // before || so that no cell is skipped once rc is true.
        for (int i = 1; i < components.length; i++) {
            if (components[i] == null) {
                continue; // Ignore null
            } else if (components[i] instanceof RoleInterface) {
                rc = ((RoleInterface) components[i]).setRole(varname, role) || rc;
            }
        }
        return rc;
    }

    public boolean setSortOrder(Object role, Object order) {
        if (componentList == null) {
            return false;
        } else if (componentList.size() == 0) {
            return false;
        }
        boolean rc = false;
        Object[] components = componentList.toArray();
        // Sort order is set in every RoleInterface cell from index 1 on; true if any cell returned
        // true.
        for (int i = 1; i < components.length; i++) {
            if (components[i] == null) {
                continue; // Ignore null
            } else if (components[i] instanceof RoleInterface) {
                rc = ((RoleInterface) components[i]).setSortOrder(role, order) || rc;
            }
        }
        return rc;
    }

    public boolean supportsMultipleAssignments(Object role) {
        if (componentList == null) {
            return false;
        } else if (componentList.size() == 0) {
            return false;
        }
        Object[] components = componentList.toArray();
        // Answered by the first RoleInterface cell after index 0, like the other getters.
        for (int i = 1; i < components.length; i++) {
            if (components[i] == null) {
                continue; // Ignore null
            } else if (components[i] instanceof RoleInterface) {
                return ((RoleInterface) components[i]).supportsMultipleAssignments(role);
            }
        }
        return false;
    }

    public boolean applyWhereClause(String whereClause, boolean resetFirst) {
        if (componentList == null) {
            return false;
        } else if (componentList.size() == 0) {
            return false;
        }
        Object[] components = componentList.toArray();
        // Unlike the role methods, this scans from index 0, and it returns the result of the first
        // BaseComponentInterface cell only; later cells do not receive the clause.
        for (int i = 0; i < components.length; i++) {
            if (components[i] == null) {
                continue; // Ignore null
            } else if (components[i] instanceof BaseComponentInterface) {
                return ((BaseComponentInterface) components[i]).applyWhereClause(whereClause,
                        resetFirst);
            }
        }
        return false;
    }

    public void dispose() {
        // Cells are cleared while xVarList and componentList still exist, because
        // clearAllComponents returns at once when either is null. The fields are set to null
        // afterward, and the superclass is disposed last.
        clearAllComponents();
        xVarList = null;
        componentList = null;
        roles = null;
        xRole = null;
        yRole = null;
        super.dispose();
    }

    public void clearAllComponents() {
        // Either table being null, as after dispose, makes the call do nothing.
        if (xVarList == null) {
            return;
        } else if (componentList == null) {
            return;
        }
        // Cells are found through xVarList, not componentList, so only components held in an inner
        // table are disposed.
        Enumeration e = xVarList.elements();
        Object o, o2;
        Enumeration e2;
        while (e.hasMoreElements()) {
            o = e.nextElement();
            if (o instanceof Hashtable) {
                e2 = ((Hashtable) o).elements();
                while (e2.hasMoreElements()) {
                    o2 = e2.nextElement();
                    if (o2 instanceof BaseComponentInterface) {
                        // A BaseElementComponent can hold several charts, each with its own
                        // filter, so the filter of each chart is detached and released; any other
                        // component has a single filter of its own.
                        if (o2 instanceof BaseElementComponent) {
                            BaseElement[] arr = ((BaseElementComponent) o2).getCharts();
                            if (arr != null) {
                                for (int i = 0; i < arr.length; i++) {
                                    DataFilterReadInterface dfri = arr[i].getFilter();
                                    FilterFactory.detachFilter(dfri);
                                    if (dfri != null) {
                                        dfri.removeSource(); // release the reference to the source
                                    }
                                }
                            }
                        } else {
                            DataFilterReadInterface dfri =
                                    ((BaseComponentInterface) o2).getFilter();
                            FilterFactory.detachFilter(dfri);
                            if (dfri != null) {
                                dfri.removeSource(); // release the reference to the source
                            }
                        }
                        ((BaseComponentInterface) o2).dispose();
                    }
                }
                ((Hashtable) o).clear();
            }
        }
        // Both tables are emptied and all multicaster listeners are removed, so a later
        // getComponentAtCrossing starts from an empty matrix.
        xVarList.clear();
        componentList.clear();

        propertyMulticaster.removeAllListeners();
    }

    /**
     * Method to fetch the Component stored for the given X and Y variables.
     * 
     * @param xvar String value of the X axis variable.
     * @param yvar String value of the Y axis variable.
     * @return Returns the stored component if available or null.
     */
    protected JComponent fetchComponent(String xvar, String yvar) {
        // A null on either side gives null, and so does an x without an inner table or a y not yet
        // stored.
        if (xvar == null || yvar == null) {
            return null;
        }
        Hashtable h;
        Object o = xVarList.get(xvar);
        if (o instanceof Hashtable) {
            h = (Hashtable) o;
            // storeComponent only puts JComponent values, so the cast holds for entries stored
            // through it.
            return (JComponent) h.get(yvar);
        }
        return null;
    }

    /**
     * Method to add/store the given Component.
     * 
     * @param xvar String value of the X axis variable.
     * @param yvar String value of the Y axis variable.
     * @param jc Component to store into the specified location.
     */
    protected void storeComponent(String xvar, String yvar, JComponent jc) {
        // Nothing is stored when any argument is null.
        if (xvar == null || yvar == null || jc == null) {
            return;
        }
        Hashtable h = null;
        Object o = xVarList.get(xvar);
        // The first cell for an x variable creates its inner table. A value under that key that is
        // not a Hashtable leaves h null, so the cell goes only into componentList.
        if (o == null) {
            h = new Hashtable();
            xVarList.put(xvar, h);
        } else if (o instanceof Hashtable) {
            h = (Hashtable) o;
        }
        if (h != null) {
            // An existing cell at the same pair is replaced in the table but stays in
            // componentList.
            h.put(yvar, jc);
        }
        // contains uses equals, so a component stored at two crossings is listed once.
        if (!componentList.contains(jc)) {
            componentList.add(jc);
        }
    }

    /**
     * Method to create the Component for a given cross section.
     * 
     * @param xvar String value of the X axis variable.
     * @param yvar String value of the Y axis variable.
     * @return Returns the appropriate Component for matrix component at the specified cross
     *         section. Subclasses implement this to provide application specific Components.
     */
    protected abstract JComponent createComponent(String xvar, String yvar);

    /**
     * Method to generate a JLabel with the variable name.
     * 
     * @param varname Variable for which a label is needed.
     * @return Returns a JLabel with a default font and color.
     */
    protected JLabel getLabel(Object varname) {
        // The variable description is substituted into this HTML pattern, so JLabel renders it as
        // centered HTML text.
        String label = "<HTML><CENTER>{0}</CENTER></HTML>";
        // The description comes from getDataFilter, so a data filter must be set before any label
        // is built.
        String text = MessageFormat.format(label, new Object[] { getDataFilter()
                .getVariableDescription(varname).toString() });
        JLabel jl = new JLabel(text, SwingConstants.CENTER);

        // The font comes from the LabelText style, so this.style must already be set. For an empty
        // matrix, getLabelFontSize keeps the new label's default size.
        Font font = this.style.getTextStyleElement("LabelText").getFont();
        jl.setFont(font.deriveFont(getLabelFontSize(jl)));
        return jl;
    }

    /**
     * The histogram reads data directly and has varname on its X role; nothing else about it is
     * set here.
     */
    protected JComponent getHistogram(Object data, Object varname) {
        BaseHistComponent hist = new BaseHistComponent();
        hist.setDataSource(data);
        hist.setRole(varname, RoleInterface.ROLE_X);
        return hist;
    }

    private float getLabelFontSize(JLabel label) {
        if (componentList == null) {
            // With no cells, the label keeps its current size, or the result is 0 when no label is
            // given.
            return (label == null) ? 0 : label.getFont().getSize();
        } else if (componentList.size() == 0) {
            return (label == null) ? 0 : label.getFont().getSize();
        }

        float font_size; // temporary variable to get font size

        Object[] components = componentList.toArray();
        // height of the first component in the matrix
        double height = 0;

        // Only the first JComponent in componentList sets the height, so the size follows that one
        // component.
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JComponent) {
                height = ((JComponent) components[i]).getHeight();
                break;
            }
        }

        // Fifty pixels are taken off the height, and 0.021 × 1.38889 ≈ 0.02917 scales the rest: a
        // 450-pixel cell gives 400 × 0.02917 ≈ 11.7. A component not yet laid out has height 0,
        // which gives a negative value and so the minimum.
        double cellHeight = height - 50;
        final double SCALE_FACTOR = .021;
        font_size = (float) (cellHeight * SCALE_FACTOR * 1.38889);

        // Kept between 9 and 16: the result reaches 16 at a height of about 599 pixels (549 ×
        // 0.02917 ≈ 16.0) and stays at 9 below about 359 pixels.
        if (font_size < 9) {
            font_size = 9;
        } else if (font_size > 16) // maximum font size
        {
            font_size = 16;
        }

        return font_size;
    }

    public boolean initComponentsFromXML(Element element, Hashtable context) {
        // A null element, or a null componentList as after dispose, gives false. With no cells,
        // nothing is loaded and the result is still true.
        if (element == null || componentList == null) {
            return false;
        }
        Object[] components = componentList.toArray();
        if (components == null) {
            return false;
        }

        Object o, oldId;
        BaseElement be;
        for (int i = 0; i < components.length; i++) {
            // Each GraphInterface cell, from index 0, is set up from the same element, so all
            // cells take one shared description.
            if (components[i] instanceof GraphInterface) {
                oldId = null;
                be = null;
                if (components[i] instanceof BaseElementComponent) {
                    o = ((BaseElementComponent) components[i]).getChart(null);
                    if (o instanceof BaseElement) {
                        be = (BaseElement) o;
                        oldId = be.getId();
                        be.setId(MATRIX_CHART_ID);
                    }
                }
                SILKParser.initComponentFromXML(components[i], element, context);
                // be is non-null only when the id was swapped, so only swapped charts are
                // restored.
                if (be != null) {
                    be.setId(oldId);
                }
            }
        }

        // Runs after every cell is loaded, so the group and color legends end up hidden whatever
        // the XML set.
        setLegendVisible(groupRole.toString(), false);
        setLegendVisible(colorRole.toString(), false);

        return true;
    }

    public Element getComponentStatgraphXML(Hashtable context) {
        if (componentList == null) {
            return null;
        }
        Object[] components = componentList.toArray();
        if (components == null) {
            return null;
        }

        Object o, oldId;
        ElementParserInterface parser;
        Element chart;

        // The do-while increments before its first test, so the search starts at index 1. The
        // first GraphInterface cell after index 0 is the one written out, and a matrix with fewer
        // than two cells gives null.
        int i = 0;
        do {
            i++;
        } while (i < components.length && !((components[i] instanceof GraphInterface)));
        if (i >= components.length) {
            return null;
        }

        // First get the chart parser
        parser = GraphParserFactory.loadParser(components[i]);

        // Make sure that the context is instantiated or that
        // an existing script context is present.
        if (context == null) {
            // A caller's context is used and changed in place; a new one is made only when none is
            // given.
            context = new Hashtable();
        }
        // Set the context to indicate roles are created within a matrix
        // script
        Object val = context.get("SCRIPT_ROLES");
        // SCRIPT_ROLES is forced to true while the chart is written. The old value is put back at
        // the end only if there was one, so a key that was absent stays true afterward.
        context.put("SCRIPT_ROLES", new Boolean(true));

        oldId = null;
        BaseElement be = null;
        if (components[i] instanceof BaseElementComponent) {
            o = ((BaseElementComponent) components[i]).getChart(null);
            if (o instanceof BaseElement) {
                be = (BaseElement) o;
                oldId = be.getId();
                be.setId(MATRIX_CHART_ID);
            }
        }
        // Get the XML directly from the chart
        chart = parser.putToXML(context, components[i]);
        // Restored straight after putToXML, so the chart keeps its own id for everything except
        // the written element.
        if (be != null) {
            be.setId(oldId);
        }

        // Step through the Role children of the chart
        int c = 1;
        Element ce = ParserUtils.getChildWithTagName("Role", chart, c);
        while (ce != null) {
            c = c + 1;
            ce = ParserUtils.getChildWithTagName("Role", chart, c);
        }

        // Remove the data attribute.
        chart.removeAttribute("data");

        // Role elements are searched one level down, among the children of each direct child of
        // chart.
        NodeList children = chart.getChildNodes();
        int numChildren = children.getLength();
        Node child; // node to be modified
        Node n; // intermediary Node
        NamedNodeMap nnm; // intermediary NamedNodeMap
        Node type; // value of Role element
        NodeList nl; // NodeList of modified node

        Vector invalidChildren = new Vector();

        // Matching Role nodes are collected and removed only after the scan of that child ends,
        // because nl is a live NodeList whose indices would shift under removal. The list is
        // cleared for each child so that each node is removed from its real parent.
        for (int j = 0; j < numChildren; j++) {
            child = children.item(j);
            nl = child.getChildNodes();

            for (int k = 0; k < nl.getLength(); k++) {
                n = nl.item(k);
                if ("Role".equalsIgnoreCase(n.getNodeName())) {
                    nnm = n.getAttributes();
                    type = nnm.getNamedItem("type");

                    // The type attribute is compared, ignoring case, with the string forms of
                    // xRole and yRole; Role elements of any other type stay in the output.
                    if (xRole.toString().equalsIgnoreCase(type.getNodeValue())
                            || yRole.toString().equalsIgnoreCase(type.getNodeValue())) {
                        invalidChildren.add(n);
                    }
                }
            }
            for (int k = 0; k < invalidChildren.size(); k++) {
                child.removeChild((Node) invalidChildren.elementAt(k));
            }
            invalidChildren.clear();
        }
        for (int j = 0; j < invalidChildren.size(); j++) {
            chart.removeChild((Node) invalidChildren.elementAt(j));
        }

        // Restore role context value
        if (val != null) {
            context.put("SCRIPT_ROLES", val);
        }

        return chart;
    }

    public Element getLegendStatgraphXML(Hashtable context) {
        // Only the legend named by currentLegend is written; null when the builder has no such
        // legend.
        LegendObjectJ2D legend = legendBuilder.getLegend(currentLegend);
        if (legend != null) {
            LegendParser lp = new LegendParser();
            return lp.putToXML(context, legend);
        }
        return null;
    }

    public void initLegendsFromXML(Element element) {
        if (element == null) {
            return;
        }
        // The Legend element may be a child of element or element itself. When neither is found,
        // or there is no current legend, nothing changes.
        Element legendXML = ParserUtils.getChildWithTagName("Legend", element);
        if (legendXML == null && "Legend".equalsIgnoreCase(element.getTagName())) {
            legendXML = element;
        }

        LegendObjectJ2D legend = legendBuilder.getLegend(currentLegend);
        if (legendXML != null && legend != null) {
            LegendParser.parseLegend(legendXML, legend);
        }
    }

    public void initLegends() {
        // The builder is cleared and given every cell in componentList, so this must be called
        // again after cells are added or cleared for legends to match the grid.
        legendBuilder.removeAllCharts();
        legendBuilder.addCharts(componentList);
    }

    public void buildLegends(int rolevalue, boolean reset) {
        // Only color, group and group-index role values rebuild legends; any other value does
        // nothing.
        switch (rolevalue) {
        case RoleInterface.ROLE_COLOR_ENUM:
        case RoleInterface.ROLE_GROUP_ENUM:
        case RoleInterface.ROLE_GROUP_INDEX_ENUM: {
            Hashtable context = new Hashtable();
            // The current legend's XML is captured before any rebuild, so its settings can be
            // applied to the legend that replaces it.
            Element legendXML = getLegendStatgraphXML(context);

            // With reset, the builder rebuilds from scratch, the first legend name becomes
            // currentLegend and receives the saved settings, and with no names currentLegend
            // becomes null. Without reset, the existing legends are updated in place.
            if (reset) {
                legendBuilder.buildLegends();
                SILKNumber[] names = legendBuilder.getLegendNames();
                if (names != null && names.length > 0) {
                    LegendObjectJ2D legend = legendBuilder.getLegend(names[0]);
                    if (legend != null && legendXML != null) {
                        LegendParser.parseLegend(legendXML, legend);
                    }
                    if (names.length > 0) {
                        currentLegend = names[0];
                    }
                } else {
                    currentLegend = null;
                }
            } else {
                legendBuilder.updateLegends();
            }

            // Hide the group and color legends
            setLegendVisible(groupRole.toString(), false);
            setLegendVisible(colorRole.toString(), false);
            break;
        }
        default:
            break;

        }

    }

    public void setLegendVisible(String name, boolean visible) {
        if (componentList == null) {
            return;
        } else if (componentList.size() == 0) {
            return;
        }
        Object[] components = componentList.toArray();
        if (components != null) {
            // Go through each component and set the legend to not be visible
            for (int i = 0; i < components.length; i++) {
                // Each PropertyInterface cell, from index 0, gets the legend name as its current
                // legend and then the visibility value, in that order in one batch;
                // applyPropertyChanges makes both take effect.
                if (components[i] instanceof PropertyInterface) {
                    PropertyInterface p = (PropertyInterface) components[i];
                    p.setPropertyValue(GraphPropertyInterface.GRAPH_CURRENT_LEGEND, name);
                    p.setPropertyValue(LegendPropertyInterface.LEGEND_VISIBLE, new Boolean(false));
                    p.applyPropertyChanges();
                }
            }
        }
    }

    /**
     * Method to set the kind of Chart used along the diagonal.
     */
    public void setDiagonal(int type) {
        // Stored without any check; the values the class defines for it are LABEL and HISTOGRAM.
        diagonalType = type;
    }

    /**
     * Method to retrieve the kind of chart used along the diagonal.
     * 
     * @return Returns an int value corresponding to the Label or Histogram chart.
     */
    public int getDiagonal() {
        return diagonalType;
    }
}
