/*
 * Keeps a vector of DvrLink objects in step with a data filter, where each of ten role slots names
 * a filter variable. Roles 0, 1 and 2 supply the link id and the from and to node values, and
 * roles 3 to 9 drive label, info, width, value, color, stipple and group. setDataSource or
 * updateDataSource binds a source, checks that the first three roles exist, registers this model
 * as the filter's listener, and builds or reconciles links while keeping two tables: link id to
 * vector position, and link id to first filter observation. Selection flows both ways: the
 * setSelected methods push link selections to the filter through those tables, and
 * dataFilterChanged pulls filter events back into links, node labels and model listeners. Roles
 * must be assigned with setRole before a source is bound, and the viewer must be set before any
 * path that reads it.
 */
package com.ralnoro.graphics.silk.util.nld;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.NLDModelListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterWriteInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.util.nld.NLD;
import com.ralnoro.graphics.util.nld.NLDLink;
import com.ralnoro.graphics.util.nld.NLDNode;
import com.ralnoro.graphics.util.nld.NLDProperties;
import com.ralnoro.graphics.util.nld.NLDViewer;
import com.ralnoro.graphics.util.nld.VectorLinkModel;
import com.ralnoro.graphics.util.nld.VectorNodeModel;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DataFilterLinkModel extends VectorLinkModel implements
        RoleInterface, DataFilterListenerInterface {
    private static final long serialVersionUID = 1391787132954972221L;
    /**
     * Current data source, or null until one is bound. setDataSource and updateDataSource assign
     * it even when their role checks then fail, and several methods call it without a null check.
     */
    private DataFilterReadInterface filter;
    private VectorNodeModel nodes;

    /**
     * Property indices paired with the role names in keys to build props; there are as many as
     * NUM_INPUT_ROLES.
     */
    protected static Integer values[] = { new Integer(0), new Integer(1),
            new Integer(2), new Integer(3), new Integer(4), new Integer(5),
            new Integer(6), new Integer(7), new Integer(8), new Integer(9), };
    /**
     * Resolves a role name to its slot index in ROLE_TO_ID_MAP.
     */
    protected final NLDProperties props = new NLDProperties(keys, values);
    protected static final int NUM_INPUT_ROLES = 10;

    /**
     * Role index to filter variable id, with null meaning the role is unassigned. Slot 0 holds the
     * link id, 1 the from node, 2 the to node, and 3 to 9 the properties filled by setLinkValues.
     */
    protected Object ROLE_TO_ID_MAP[] = new Object[NUM_INPUT_ROLES];
    /**
     * NLDModelListenerInterface objects told modelChanged or dataChanged after filter events.
     */
    protected Vector listeners;
    
    protected NLDViewer viewer = null;
    /**
     * Link id, with its case kept, mapped to an Integer position in this vector. It is null until
     * a source is first bound, and dataSelectionChanged and getIndexOf rely on it.
     */
    private Hashtable tableIdToDataIdx;
    /**
     * Link id mapped to the index of the first filter observation carrying it; this is how a link
     * position becomes a filter row for selection writes.
     */
    private Hashtable tableIdToFilterIdx;

    public DataFilterLinkModel() {
        super();
        ROLE_TO_ID_MAP = new Object[NUM_INPUT_ROLES];
        listeners = new Vector();
    }

    /**
     * setDataSource runs before listeners exists and while every role is still unassigned from the
     * field initializer; afterwards the role map is replaced with a fresh all-null array.
     */
    public DataFilterLinkModel(Object dataIn) {
        super();
        setDataSource(dataIn);
        ROLE_TO_ID_MAP = new Object[NUM_INPUT_ROLES];
        listeners = new Vector();
    }

    public void dispose() {
        super.dispose();
        // After this, calls that report warnings, read error colors or check directedness need
        // setViewer again.
        viewer = null;
    }

    public void initLinkModel() {
        // Discards every role assignment and every registered listener.
        ROLE_TO_ID_MAP = new Object[NUM_INPUT_ROLES];
        listeners = new Vector();
    }

    /**
     * Moves every link to a new node model, first setting each link's from and to index to -1 so
     * positions from the previous model are not reused. Every element must be a DvrLink, unlike
     * setNodeModel, which skips other types.
     */
    public void updateNodeModel(VectorNodeModel list) {
        DvrLink l;
        int nLinks = this.size();
        for (int i = 0; i < nLinks; i++) {
            l = (DvrLink) elementAt(i);
            l.setFromIndex(-1);
            l.setToIndex(-1);
            l.setNodeModel(list);
        }
        nodes = list;
    }

    /**
     * Swaps the node model without touching the from and to indices the links already hold.
     */
    public void setNodeModel(VectorNodeModel list) {
        nodes = list;
        if (this.size() > 0) {
            for (int i = 0; i < this.size(); i++) {
                Object o = this.elementAt(i);
                if (o instanceof DvrLink) {
                    ((DvrLink) o).setNodeModel(nodes);
                }
            }
        }
    }

    public VectorNodeModel getNodeModel() {
        return nodes;
    }

    /**
     * Uses the object as the filter when it already is one, otherwise asks FilterFactory to wrap
     * it; callers treat a null result as failure.
     */
    private DataFilterReadInterface getFilter(Object data) {
        if (data instanceof DataFilterReadInterface) {
            return (DataFilterReadInterface) data;
        } else {
            return FilterFactory.getDataSourceFilter(data);
        }
    }

    public DataFilterReadInterface getFilter() {
        return filter;
    }

    /**
     * id must be a role index from 0 to NUM_INPUT_ROLES - 1.
     */
    public Object getVariable(int id) {
        return ROLE_TO_ID_MAP[id];
    }

    /**
     * Resolves a role name to its index, then to the assigned variable, then to that variable's
     * value at the given observation. It gives null for a non-String id, an unknown or
     * out-of-range role, an unassigned role, or no bound filter.
     */
    private Object getValue(Object id, int index) {
        if (filter == null) {
            return null;
        }

        if (id instanceof String) {
            int roleIndex = props.getPropertyIndex((String) id);
            if (roleIndex == -1 || roleIndex >= NUM_INPUT_ROLES) {
                return null;
            }

            Object variable = getVariable(roleIndex);
            if (variable == null) {
                return null;
            }
            return filter.getValue(variable, index);

        } else {
            return null;
        }
    }

    /**
     * Entry i is read from filter observation i, so it lines up with link i only while links and
     * observations match one to one in order.
     */
    public Object[] getColumn(Object id) {
        int n = this.numLinks();
        Object[] rc = new Object[n];
        for (int i = 0; i < n; i++) {
            rc[i] = getValue(id, i);
        }
        return rc;
    }

    /**
     * Updates the link and its end-node labels first, then writes the selection to the filter row
     * found through tableIdToFilterIdx. A link with no recorded row changes only locally.
     */
    public void setSelected(int index, boolean flag) {

        NLDLink l = (NLDLink) this.elementAt(index);
        l.setSelected(flag);
        setNodeLabelState(l);

        int filterIdx = getLinkIndxFromFilter(index);
        if (filterIdx < 0)
            return;

        filter.setSelected(filterIdx, flag);
    }

    /**
     * Only node label modes 3 and 5 tie label visibility to selection: both end nodes show labels
     * while the link is selected and hide them otherwise. Other modes leave labels alone.
     */
    public void setNodeLabelState(NLDLink l) {
        NLDNode from = nodes.getNode(l.getFromIndex());
        NLDNode to = nodes.getNode(l.getToIndex());
        switch (this.nodeLabelMode) {
        case 3:
        case 5:
            if (l.isSelected()) {
                from.setShowLabel(true);
                to.setShowLabel(true);
            } else {
                from.setShowLabel(false);
                to.setShowLabel(false);
            }
            break;

        default:
            break;
        }
    }

    /**
     * -1 and positions at or past the end give null.
     */
    public DvrLink getLink(int index) {
        if (index == -1 || index >= this.size())
            return null;

        return (DvrLink) this.elementAt(index);
    }

    /**
     * Null, non-numbers and NaN all map to -1.
     */
    private double getDouble(Object o) {
        if (o != null && o instanceof Number) {
            double num = ((Number) o).doubleValue();
            if (!Double.isNaN(num)) {
                return num;
            }
        }
        return -1;
    }

    /**
     * Same rule as getDouble(Object), but with a caller-chosen fallback; for example, width falls
     * back to 1 and value to 0.
     */
    private double getDouble(Object o, double val) {
        if (o != null && o instanceof Number) {
            double num = ((Number) o).doubleValue();
            if (!Double.isNaN(num)) {
                return num;
            }
        }
        return val;
    }

    /**
     * A Color is returned as is, and a String is decoded with NLD.decodeColor. Any other type
     * gives null, which makes setLinkValues try a numeric color value instead.
     */
    private Color getColor(Object o) {
        if (o instanceof Color) {
            return (Color) o;
        }
        if (o instanceof String) {
            return NLD.decodeColor(o.toString());
        }
        return null;
    }

    /**
     * Null stays null; non-String values are turned into text with String.valueOf.
     */
    private String getString(Object o) {
        if (o == null) {
            return null;
        } else if (o instanceof String) {
            return (String) o;
        } else {
            return String.valueOf(o);
        }
    }

    /*
     * spec methods from RoleInterface
     */

    /**
     * Removes a data variable (whose identifier is specified by
     * <code>variableId</code>) from the specified DataRole.
     */
    public boolean removeRole(Object variableId, Object role) {
        // The role name must resolve to an index inside the role map. variableId is not compared,
        // so whatever variable holds that role is dropped.
        int roleIndex = -1;

        if (role instanceof String) {
            roleIndex = props.getPropertyIndex((String) role);
            ROLE_TO_ID_MAP[roleIndex] = null;
            return true;
        }

        return false;
    }

    /**
     * Adds a data variable (whose identifier is specified by
     * <code>variableId</code>) to the specified DataRole. Not supported here.
     */
    public boolean addRole(Object variableId, Object role) {
        return false;
    }

    /**
     * Returns the maximum number of variables that can be assigned to the
     * specified DataRole.
     */
    public int getMaxAllowed(Object role) {
        return 1;
    }

    /**
     * Returns an Object array of supported DataRoles, or null if
     * variable-to-role assignment isn't supported.
     */
    public Object[] getSupportedRoles(Object type, boolean discrete) {
        return null;
    }

    /**
     * Returns the sort order of the given variable, or null if not sorted in
     * any order.
     */
    public Object getSortOrder(Object variableId) {
        return null;
    }

    /**
     * Sets the sort order of the given variable. Not supported here.
     */
    public boolean setSortOrder(Object variableId, Object order) {
        return false;
    }

    public Object getRoleValue(Object role, int which) {
        return null;
    }

    /**
     * Returns the bound filter rather than the object handed in, so a raw source wrapped by
     * FilterFactory comes back as its wrapper.
     */
    public Object getDataSource() {
        return filter;
    }

    public Object getDataSource(Object id) {
        return getDataSource();
    }

    /**
     * Linear search of the vector's link ids, ignoring case; linkid must be a String, and -1 means
     * no match.
     */
    private int getLinkPos(Object linkid) {
        final int nLinks = this.size();
        for (int i = 0; i < nLinks; i++) {
            DvrLink link = (DvrLink) elementAt(i);
            if (link.id.equalsIgnoreCase((String) linkid))
                return i;
        }
        return -1;
    }

    /**
     * Resets one property on every link to its default: from or to node null, label and info null,
     * width 1, value 0, color null, stipple 0. Property 9 (group) and other values change nothing.
     */
    private void updateAllLinkValues(int property) {
        int num = size();
        DvrLink n;
        switch (property) {
        case 1:
            for (int i = 0; i < num; i++) {
                n = (DvrLink) elementAt(i);
                n.setFromNode(null);
            }
            break;

        case 2:
            for (int i = 0; i < num; i++) {
                n = (DvrLink) elementAt(i);
                n.setToNode(null);
            }
            break;

        case 3:
            for (int i = 0; i < num; i++) {
                n = (DvrLink) elementAt(i);
                n.setLabel(null);
            }
            break;
        case 4:
            for (int i = 0; i < num; i++) {
                n = (DvrLink) elementAt(i);
                n.setInfo(null);
            }
            break;
        case 5:
            for (int i = 0; i < num; i++) {
                n = (DvrLink) elementAt(i);
                n.setWidth(1.);
            }
            break;
        case 6:
            for (int i = 0; i < num; i++) {
                n = (DvrLink) elementAt(i);
                n.setValue(0.);
            }
            break;
        case 7:
            for (int i = 0; i < num; i++) {
                n = (DvrLink) elementAt(i);
                n.setColor(null);
            }
            break;
        case 8:
            for (int i = 0; i < num; i++) {
                n = (DvrLink) elementAt(i);
                n.setStipple(0);
            }
            break;
        default:
            break;
        }
        return;
    }

    /**
     * Rebinds to a source while keeping existing links: links whose id no longer appears are
     * removed, new ids get new links, and property roles are recomputed. Returns false when no
     * filter can be made or roles 0 to 2 are missing from it.
     */
    public boolean updateDataSource(Object source) {
        // Detaching first stops the old filter from sending events to this model after the switch.
        if (filter != null)
            filter.removeDataFilterListener(this);

        filter = getFilter(source);

        if (filter == null) {
            return false;
        }
        // Roles 0, 1 and 2 must each name a variable the filter knows. On failure, filter already
        // refers to the new source, but this model is not registered with it.
        if (filter.getVariableIndex(ROLE_TO_ID_MAP[0]) < 0) {
            return false;
        }

        if (filter.getVariableIndex(ROLE_TO_ID_MAP[1]) < 0) {
            return false;
        }

        if (filter.getVariableIndex(ROLE_TO_ID_MAP[2]) < 0) {
            return false;
        }

        filter.addDataFilterListener(this);

        long num = filter.getNumberObservations("ID");

        // tableIdToDataIdx is kept here, because its keys are the ids known before this call and
        // are compared against the new data below.
        if (tableIdToDataIdx == null)
            tableIdToDataIdx = new Hashtable();

        if (tableIdToFilterIdx == null)
            tableIdToFilterIdx = new Hashtable();
        else
            tableIdToFilterIdx.clear();
        String linkId;
        Object from;
        Object to;

        Enumeration keys = tableIdToDataIdx.keys();
        Vector removedLinkIds = new Vector();

        // An old id survives if any observation's link id matches it, ignoring case; otherwise it
        // is queued for removal. On the first bind the table is empty, so nothing is removed.
        while (keys.hasMoreElements()) {
            Object obj = keys.nextElement();
            int i = 0;

            for (i = 0; i < num; i++) {
                linkId = getString(filter.getValue(ROLE_TO_ID_MAP[0],
                        i));
                if (linkId.equalsIgnoreCase((String) obj))
                    break;
            }
            // if linkid not present.Add the id to removedLinkIds
            if (i == num)
                removedLinkIds.addElement(obj);
        }
        
        int idx = -1;
        // Each removed link is added to linksToRemove and also taken out of the vector through
        // dynamicRemove.
        for (int j = 0; j < removedLinkIds.size(); j++) {
            String rLinkId = (removedLinkIds.elementAt(j)).toString();
            if (tableIdToDataIdx.containsKey(rLinkId)) {
                tableIdToDataIdx.remove(rLinkId);
            }
            if ((idx = getLinkPos(removedLinkIds.elementAt(j).toString())) != -1) {
                this.linksToRemove.addElement(this.elementAt(idx));
                dynamicRemove(idx);
            }
        }

        // Removals shift positions, so the id table is rebuilt from the vector as it now stands.
        tableIdToDataIdx.clear();
        for (int i = 0; i < this.size(); i++) {
            DvrLink link = (DvrLink) elementAt(i);
            tableIdToDataIdx.put(link.id, new Integer(i));
        }
        // linksToUpdate starts fresh and ends up holding only the links created by this call.
        linksToUpdate = new Vector();


        for (int i = 0; i < num; i++) {
            linkId = getString(filter.getValue(ROLE_TO_ID_MAP[0], i));
            // Unlike setDataSource, from and to are converted to strings here before a link is
            // built.
            from = filter.getValue(ROLE_TO_ID_MAP[1], i).toString();
            to = filter.getValue(ROLE_TO_ID_MAP[2], i).toString();

            int linkIdx = getLinkPos(linkId);

            // Only the first observation carrying an id is recorded, so later rows with the same
            // id never receive selection writes.
            if (!tableIdToFilterIdx.containsKey(linkId))
                tableIdToFilterIdx.put(linkId, new Integer(i));

            // A link is created only for an id missing from the table or the vector; existing
            // links keep their object and position. Example: old links a and b with new data b, c
            // remove a, leave b at position 0, and append c at 1.
            if (!tableIdToDataIdx.containsKey(linkId) || linkIdx == -1) {

                DvrLink link = new DvrLink(from, to, nodes);
                link.setSelected(filter.isSelected(i));
                link.setID(linkId);

                addElement(link);
                idx = indexOf(link);
                link.setIndex(idx);
                tableIdToDataIdx.put(link.id, new Integer(idx));
                this.linksToUpdate.addElement(link);
                if (filter.isSelected(i))
                    this.selectedLinkIndices.put(new Integer(idx), new Integer(
                            idx));
            }
        }
        Object vobj;
        // Each property role 3 to 9 is first reset on every link, then refilled when assigned, so
        // a role unassigned since the last bind falls back to its default.
        for (int i = 3; i < 10; i++) {
            updateAllLinkValues(i);

            if (ROLE_TO_ID_MAP[i] != null) {
                vobj = getVariable(i);
                setLinkValues(vobj, i);
            }
        }
        return true;
    }
    
    /**
     * Maps a vector position to a filter observation through the link's id. Returns -1 when no
     * source has been bound or the id has no recorded observation.
     */
    public int getLinkIndxFromFilter(int index) {
        if (tableIdToFilterIdx == null)
            return -1;
        String oneLinkId = ((DvrLink) this.elementAt(index)).getID();
        Object retVal = null;
        retVal = tableIdToFilterIdx.get(oneLinkId);

        if (retVal != null)
            return ((Integer) retVal).intValue();

        return -1;
    }

    /**
     * Builds links in observation order, one per id, skipping repeated ids, then applies the
     * assigned property roles 3 to 9. Returns false under the same conditions as updateDataSource.
     */
    public boolean setDataSource(Object source) {
        if (filter != null)
            filter.removeDataFilterListener(this);

        filter = getFilter(source);

        if (filter == null)
            return false;

        if (filter.getVariableIndex(ROLE_TO_ID_MAP[0]) < 0)
            return false;

        if (filter.getVariableIndex(ROLE_TO_ID_MAP[1]) < 0)
            return false;

        if (filter.getVariableIndex(ROLE_TO_ID_MAP[2]) < 0)
            return false;

        filter.addDataFilterListener(this);

        long num = filter.getNumberObservations("ID");

        // Both id tables are cleared but the link vector is not, so getLinkPos still sees any
        // links already in it.
        if (tableIdToDataIdx == null)
            tableIdToDataIdx = new Hashtable();
        else
            tableIdToDataIdx.clear();
        if (tableIdToFilterIdx == null)
            tableIdToFilterIdx = new Hashtable();
        else
            tableIdToFilterIdx.clear();
        String linkId;
        Object from;
        Object to;
        boolean isDuplicateIdPresent = false;
        for (int i = 0; i < num; i++) {
            from = filter.getValue(ROLE_TO_ID_MAP[1], i);
            to = filter.getValue(ROLE_TO_ID_MAP[2], i);
            linkId = getString(filter.getValue(ROLE_TO_ID_MAP[0], i));

            int linkIdx = getLinkPos(linkId);

            // An observation counts as a duplicate only if its id is in the table with the same
            // case and is also found in the vector ignoring case. Duplicates are noted but create
            // no link.
            if (tableIdToDataIdx.containsKey(linkId) && linkIdx != -1) {
                isDuplicateIdPresent = true;
                continue;
            }

            if (!tableIdToFilterIdx.containsKey(linkId))
                tableIdToFilterIdx.put(linkId, new Integer(i));

            // From and to are passed as the raw filter values.
            DvrLink link = new DvrLink(from, to, nodes);
            link.setID(linkId);
            addElement(link);
            int indx = this.indexOf(link);
            link.setIndex(indx);
            tableIdToDataIdx.put(link.id, new Integer(indx));
            // The new link's selection and selectedLinkIndices mirror the filter's selection for
            // this observation.
            boolean isSelected = filter.isSelected(i);
            link.setSelected(isSelected);
            if (isSelected)
                selectedLinkIndices.put(new Integer(indx), new Integer(indx));

        }
        
        // One warning is printed per call, however many ids repeat; viewer must be set.
        if (isDuplicateIdPresent) {
            showMessageInConsole("SILKErrorUtilities.DuplicateLinkId.txt", "Duplicate LinkId exists in data set", true);
        }

        Object vobj;

        // Unassigned property roles are skipped, so new links keep the defaults DvrLink starts
        // with.
        for (int j = 3; j < NUM_INPUT_ROLES; j++) {
            if (ROLE_TO_ID_MAP[j] != null) {
                vobj = getVariable(j);
                setLinkValues(vobj, j);
            }
        }

        return true;
    }

    /**
     * Prints only warnings, to standard output, formatting the viewer id and the message with
     * viewer resource strings. The default pattern is id, colon, message, and viewer must be
     * non-null.
     */
    private void showMessageInConsole(String key, String defStrg, boolean isWarning) {
        
        if (isWarning){
    		String format = viewer.GRS("ErrorMessage.fmt.txt", "{0} : {1}");
    		String message = viewer.GRS(key, defStrg);
    		String id =  viewer.getId() == null ?  null : viewer.getId().toString();
    		System.out.println(MessageFormat.format(format, id, message));
        }
    }

    /**
     * The id argument is ignored.
     */
    public boolean setDataSource(Object source, Object id) {
        return setDataSource(source);
    }

    public void addRoleListener(RoleListenerInterface listener) {
    }

    public void removeRoleListener(RoleListenerInterface listener) {
    }

    public Object[] getDataIds() {
        return null;
    }

    public Object getLimit(Object role) {
        return null;
    }

    public boolean setLimit(Object role, Object value) {
        return false;
    }

    /**
     * Fills one property from variable vobj by walking filter observations in order while a cursor
     * moves through the vector; the cursor advances only when the observation's id matches the
     * current link's id, ignoring case. Example: observations a, a, b with links a, b: row 0 fills
     * a, row 1 does not match b and is passed over, and row 2 fills b. Links must therefore sit in
     * first-occurrence order of their ids, as setDataSource builds them.
     */
    public void setLinkValues(Object vobj, int property) {
        Object filterLinkId;
        String vecLinkId;
        DvrLink n;
        int num = filter.getNumberObservations(-1);
        int linkIndex = 0;
        switch (property) {
        case 1:
            // The walk ends when observations run out or every link has been filled.
            for (int i = 0; i < num && (linkIndex >= 0 && linkIndex < this.size()); i++) {
                n = (DvrLink) this.elementAt(linkIndex);

                vecLinkId = n.getID();
                filterLinkId = getString(filter.getValue(
                        ROLE_TO_ID_MAP[0], i));
                if (vecLinkId.equalsIgnoreCase((String) filterLinkId)) {
                    linkIndex++;
                    n.setFromNode(filter.getValue(vobj, i));
                }
            }
            break;

        case 2:
            for (int i = 0; i < num && (linkIndex >= 0 && linkIndex < this.size()); i++) {
                n = (DvrLink) this.elementAt(linkIndex);

                vecLinkId = n.getID();
                filterLinkId = getString(filter.getValue(
                        ROLE_TO_ID_MAP[0], i));
                if (vecLinkId.equalsIgnoreCase((String) filterLinkId)) {
                    linkIndex++;

                    n.setToNode(filter.getValue(vobj, i));
                }
            }
            break;

        case 3:
            for (int i = 0; i < num && (linkIndex >= 0 && linkIndex < this.size()); i++) {
                n = (DvrLink) this.elementAt(linkIndex);

                vecLinkId = n.getID();
                filterLinkId = getString(filter.getValue(
                        ROLE_TO_ID_MAP[0], i));
                if (vecLinkId.equalsIgnoreCase((String) filterLinkId)) {
                    linkIndex++;

                    // Empty strings become a single space, and non-empty strings also go through
                    // analyseLabel. A NaN number becomes ".", other numbers become their text, and
                    // null clears the label.
                    Object o = filter.getValue(vobj, i);
                    if (o != null) {
                        if (o instanceof String) {
                            if (o.toString().length() == 0) {
                                n.setLabel(" ");
                            } else {
                                n.setLabel((String) o);
                                n.analyseLabel();
                            }
                        } else if (o instanceof Number) {
                            if (((Double) o).isNaN()) {
                                n.setLabel(".");
                            } else {
                                n.setLabel(((Number) o).toString());
                            }
                        }
                    } else {
                        n.setLabel(null);
                    }
                }
            }
            break;

        case 4:
            for (int i = 0; i < num && (linkIndex >= 0 && linkIndex < this.size()); i++) {
                n = (DvrLink) this.elementAt(linkIndex);

                vecLinkId = n.getID();
                filterLinkId = getString(filter.getValue(
                        ROLE_TO_ID_MAP[0], i));

                if (vecLinkId.equalsIgnoreCase((String) filterLinkId)) {
                    linkIndex++;

                    // Same conversions as labels, with analyseInfo also run after any non-null
                    // value is set.
                    Object o = filter.getValue(vobj, i);

                    if (o != null) {
                        if (o instanceof String) {
                            if (o.toString().length() == 0) {
                                n.setInfo(" ");
                            } else {
                                n.setInfo((String) o);
                                n.analyseInfo();
                            }
                        } else if (o instanceof Number) {
                            if (((Double) o).isNaN())
                                n.setInfo(".");
                            
                            else
                                n.setInfo(((Number) o).toString());
                        }
                        n.analyseInfo();
                    } else
                        n.setInfo(null);
                }
            }
            break;

        case 7:
            for (int i = 0; i < num && (linkIndex >= 0 && linkIndex < this.size()); i++) {
                n = (DvrLink) this.elementAt(linkIndex);

                vecLinkId = n.getID();
                filterLinkId = getString(filter.getValue(
                        ROLE_TO_ID_MAP[0], i));
                if (vecLinkId.equalsIgnoreCase((String) filterLinkId)) {
                    linkIndex++;

                    // Color precedence: a Color or color string is used directly. Otherwise a
                    // numeric variable's non-NaN value goes through setColorValue, and null, NaN
                    // or non-numeric values get the viewer's link error color, so viewer must be
                    // set.
                    Color c = getColor(filter.getValue(vobj, i));
                    if (c != null) {
                        n.setColor(c);
                    } else if (filter.isNumericVariable(vobj)) {
                        Object obj = filter.getValue(vobj, i);

                        if (obj != null) {
                            double val = ((Number) obj).doubleValue();
                            if (!Double.isNaN(val)) {
                                n.setColorValue(val);
                            } else {
                                n.setColor(this.viewer.getLinkErrorColor());
                            }
                        } else {
                            n.setColor(this.viewer.getLinkErrorColor());
                        }
                    } else {
                        n.setColor(this.viewer.getLinkErrorColor());
                    }
                }
            }
            break;

        case 5:
            for (int i = 0; i < num && (linkIndex >= 0 && linkIndex < this.size()); i++) {
                n = (DvrLink) this.elementAt(linkIndex);

                vecLinkId = n.getID();
                filterLinkId = getString(filter.getValue(
                        ROLE_TO_ID_MAP[0], i));
                if (vecLinkId.equalsIgnoreCase((String) filterLinkId)) {
                    linkIndex++;

                    // Non-numeric or NaN widths fall back to 1.
                    n.setWidth(getDouble(filter.getValue(vobj, i), 1.));
                }
            }
            break;

        case 6:
            for (int i = 0; i < num && (linkIndex >= 0 && linkIndex < this.size()); i++) {
                n = (DvrLink) this.elementAt(linkIndex);

                vecLinkId = n.getID();
                filterLinkId = getString(filter.getValue(
                        ROLE_TO_ID_MAP[0], i));
                if (vecLinkId.equalsIgnoreCase((String) filterLinkId)) {
                    linkIndex++;
                    // Non-numeric or NaN values become 0, and each stored value is fed to
                    // computeMinMax.
                    n.setValue(getDouble(filter.getValue(vobj, i), 0.));
                    computeMinMax(n.getValue());
                }
            }
            break;

        case 8:
            for (int i = 0; i < num && (linkIndex >= 0 && linkIndex < this.size()); i++) {
                n = (DvrLink) this.elementAt(linkIndex);

                vecLinkId = n.getID();
                filterLinkId = getString(filter.getValue(
                        ROLE_TO_ID_MAP[0], i));
                if (vecLinkId.equalsIgnoreCase((String) filterLinkId)) {
                    linkIndex++;
                    // The stipple variable must be numeric; its int part is used.
                    n.setStipple(((Number) filter.getValue(vobj, i)).intValue());
                }
            }
            break;

        case 9:
            // group the links by the variable's values
            for (int i = 0; i < num && (linkIndex >= 0 && linkIndex < this.size()); i++) {
                n = (DvrLink) this.elementAt(linkIndex);

                vecLinkId = n.getID();
                filterLinkId = getString(filter.getValue(
                        ROLE_TO_ID_MAP[0], i));
                if (vecLinkId.equalsIgnoreCase((String) filterLinkId)) {
                    linkIndex++;
                    // A null group value leaves the link's group unchanged.
                    Object o = filter.getValue(vobj, i);
                    if (o != null)
                        n.setGroup(o.toString());
                }
            }
            break;
        default:
            break;
        }

        return;

    }

    /**
     * Same defaults as updateAllLinkValues, but the loop bound is the filter's observation count
     * rather than the vector size.
     */
    private void resetLinkValues(Object vobj, int property) {
        int num = filter.getNumberObservations("ID");
        DvrLink n;

        switch (property) {
        case 1:
            for (int i = 0; i < num; i++) {
                n = (DvrLink) this.elementAt(i);

                n.setFromNode(null);
            }
            break;
        case 2:
            for (int i = 0; i < num; i++) {
                n = (DvrLink) this.elementAt(i);
                n.setToNode(null);
            }
            break;

        case 3:
            for (int i = 0; i < num; i++) {
                n = (DvrLink) this.elementAt(i);
                n.setLabel(null);
            }
            break;
        case 4:
            for (int i = 0; i < num; i++) {
                n = (DvrLink) this.elementAt(i);
                n.setInfo(null);
            }
            break;

        case 5:
            for (int i = 0; i < num; i++) {
                n = (DvrLink) this.elementAt(i);
                n.setWidth(1.);
            }
            break;
        case 6:
            for (int i = 0; i < num; i++) {
                n = (DvrLink) this.elementAt(i);
                n.setValue(0.);
            }
            break;
        case 7:
            for (int i = 0; i < num; i++) {
                n = (DvrLink) this.elementAt(i);
                n.setColor(null);
            }
            break;
        case 8:
            for (int i = 0; i < num; i++) {
                n = (DvrLink) this.elementAt(i);
                n.setStipple(0);
            }
            break;
        default:
            break;
        }
        return;
    }

    public int getPropertyIndex(String role) {
        return props.getPropertyIndex(role);
    }

    public Object getAllVariables(Object role) {
        return getVariable(role);
    }

    /**
     * The role name must resolve to an index inside the role map.
     */
    public Object getVariable(Object role) {
        return ROLE_TO_ID_MAP[props.getPropertyIndex((String) role)];
    }

    /**
     * Compares variables by toString, respecting case, and returns the role name from keys for the
     * first match. r starts past the end, so no match gives null.
     */
    public Object getRole(Object variableId) {
        int r = ROLE_TO_ID_MAP.length + 1;
        for (int i = 0; i < ROLE_TO_ID_MAP.length; i++) {
            if (null != ROLE_TO_ID_MAP[i]
                    && ROLE_TO_ID_MAP[i].toString().equals(
                            variableId.toString())) {
                r = i;
                break;
            }
        }

        if (r < ROLE_TO_ID_MAP.length)
            return keys[r];
        else
            return null;
    }

    public boolean isDiscrete(Object variableId) {
        return false;
    }
    
    public boolean setDiscrete(Object variableId, boolean discrete) {
        return false;
    }


    /**
     * Compares the assigned variable with variableId ignoring case; both must be Strings, and the
     * role name must resolve to a valid index.
     */
    public boolean isRoleVariablePairPresent(Object variableId, Object role) {
        int roleIndex = -1;

        if (role instanceof String) {
            roleIndex = props.getPropertyIndex((String) role);

            if (ROLE_TO_ID_MAP[roleIndex] == null)
                return false;

            if (((String) ROLE_TO_ID_MAP[roleIndex])
                    .equalsIgnoreCase((String) variableId))
                return true;

        }

        return false;
    }

    /**
     * Assigns a data variable (whose identifier is specified by
     * <code>variableId</code>) to the specified a DataRole.
     * 
     * @param variableId
     *            an identifier for a variable in the data.
     * @param role
     *            a specific DataRole.
     * @return <code>true</code> if the role is a String and the variable was
     *         assigned, <code>false</code> otherwise.
     */
    public boolean setRole(Object variableId, Object role) {
        // Only records the assignment; link properties are not recomputed until a source is bound
        // again.
        int roleIndex = -1;

        if (role instanceof String) {
            roleIndex = props.getPropertyIndex((String) role);
            ROLE_TO_ID_MAP[roleIndex] = variableId;
            return true;
        }

        return false;

    }

    /**
     * returns an array of roles that can be sorted and sort directions for each
     * of the roles.
     */
    public Object[][] getSupportedSortableRoles() {
        return null;
    }

    /**
     * returns a int array containing valid sorting directions for a given role.
     */
    public int[] getSupportedSortDirections(Object role) {
        return null;
    }

    /**
     * Returns an indicator as to whether the data variables can be assigned
     * without restriction.
     * 
     * @return Returns <code>true</code> if there is a requirement that more
     *         than one variable be assigned to at least one role. Returns
     *         <code>false</code> if there are no overall requirements.
     */
    public boolean requiresMultipleRoleAssignments() {
        return false;
    }

    /**
     * Indicates whether a DataRole can be assigned more then one variable.
     * 
     * @param role
     * @return <code>true</code> if the DataRole can have more than one
     *         variable assigned, <code>false</code> otherwise for a single
     *         capacity role.
     */
    public boolean supportsMultipleAssignments(Object role) {
        return false;
    }

    /*
     * implementation of DataFilterListener interface
     */

    public void dataFilterChanged(DvrDataFilterEvent evt) {
        // Events from any filter other than the bound one are ignored.
        if (evt.source != filter)
            return;

        // Types 1 to 6 mean source change, selection, value change, variable added, variable
        // removed and format change.
        switch (evt.type) {
        case 1:
            dataSourceChanged(evt);
            break;

        case 2:
            dataSelectionChanged(evt);
            break;

        case 3:
            valueChanged(evt);
            break;

        case 4:
            variableAdded(evt);
            break;

        case 5:
            variableRemoved(evt);
            break;

        case 6:
            formatChanged(evt);
            break;
        default:
            break;
        }

    }

    /**
     * Used as a set of selected vector positions, with each key stored as its own value.
     */
    private Hashtable selectedLinkIndices = new Hashtable();

    public Collection getSelectedLinkIndices() {
        return selectedLinkIndices.values();
    }

    /**
     * Only events with both observation bounds at -1 are applied. They carry the changed
     * observation indices in oldValue, or null, and their count in newValue.
     */
    public void dataSelectionChanged(DvrDataFilterEvent evt) {
        int obs[] = null;
        int numObs = 0;

        String linkIdFromFilter;
        String fromId;
        String toId;
        String filterFromId;
        String filterToId;
        Integer indexInData;

        // Nothing can be mapped until a source has been bound.
        if (tableIdToDataIdx == null)
            return;
        if (evt.obsStartIndex == -1 && evt.obsEndIndex == -1) {
            obs = (int[]) evt.oldValue;
            numObs = ((Number) evt.newValue).intValue();

            // With no index list, the first numObs observations, capped at the filter's count, are
            // treated as changed and all take observation 0's selection state. A false state
            // empties selectedLinkIndices up front.
            if (obs == null) {
                if (numObs > filter
                        .getNumberObservations(-1))
                    numObs = filter
                            .getNumberObservations(-1);

                boolean state = filter.isSelected(0L);
                if (!state)
                    selectedLinkIndices.clear();

                int nLinks = this.size();

                for (int i = 0; i < numObs; i++) {
                    linkIdFromFilter = getString(filter.getValue(
                            ROLE_TO_ID_MAP[0], i));

                    indexInData = (Integer) tableIdToDataIdx
                            .get(linkIdFromFilter);

                    // Observations whose id has no link in the vector are skipped.
                    if (indexInData == null || indexInData.intValue() < 0
                            || indexInData.intValue() >= nLinks) {
                        continue;
                    }

                    if (state) {
                        selectedLinkIndices.put(indexInData, indexInData);
                    }

                    NLDLink l = (NLDLink) this.elementAt(indexInData);

                    l.setSelected(state);
                    setNodeLabelState(l);
                }
            } else {
                // Every listed observation takes the selection state of the first one.
                boolean state = filter.isSelected(obs[0]);

                int nLinks = this.size();
                for (int i = 0; i < numObs; i++) {

                    linkIdFromFilter = getString(filter.getValue(
                            ROLE_TO_ID_MAP[0], obs[i]));

                    filterFromId = getString(filter.getValue(
                            ROLE_TO_ID_MAP[1], obs[i]));

                    filterToId = getString(filter.getValue(
                            ROLE_TO_ID_MAP[2], obs[i]));

                    indexInData = (Integer) tableIdToDataIdx
                            .get(linkIdFromFilter);
                    if (indexInData == null || indexInData.intValue() < 0
                            || indexInData.intValue() >= nLinks)
                        continue;

                    NLDLink l = (NLDLink) this.elementAt(indexInData);

                    fromId = l.getFromNode().toString();
                    toId = l.getToNode().toString();

                    // A row whose id matches a link but whose endpoints differ, such as a
                    // duplicate-id row skipped when links were built, does not select that link;
                    // when it is the only changed row, the link is deselected instead. Directed
                    // models need from and to in the same order, ignoring case.
                    if (viewer.getModel().getDirected()) {
                        if (!fromId.equalsIgnoreCase(filterFromId)
                                || !toId.equalsIgnoreCase(filterToId)) {
                            if (numObs == 1) {
                                selectedLinkIndices.remove(indexInData);
                                l.setSelected(false);
                                setNodeLabelState(l);
                            }
                            continue;
                        }
                    } else {
                        // undirected: the link matches in either direction
                        if ((!fromId.equalsIgnoreCase(filterFromId)
                                || !toId.equalsIgnoreCase(filterToId))
                                && (!toId.equalsIgnoreCase(filterFromId)
                                || !fromId.equalsIgnoreCase(filterToId))) {
                            // Reached only when neither orientation matches; a link from A to B
                            // accepts a row from B to A here, which the directed branch rejects.
                            if (numObs == 1) {
                                selectedLinkIndices.remove(indexInData);
                                l.setSelected(false);
                                setNodeLabelState(l);
                            }
                            continue;
                        }
                    }
                    if (state) {
                        selectedLinkIndices.put(indexInData, indexInData);
                    } else {
                        selectedLinkIndices.remove(indexInData);
                    }

                    l.setSelected(state);
                    setNodeLabelState(l);
                }
            }

        }
        // Runs for every event not marked adjusting, whether or not its indices were applied
        // above.
        if (!evt.isAdjusting) {
            for (int i = 0; i < listeners.size(); i++)
                ((NLDModelListenerInterface) listeners.elementAt(i))
                        .modelChanged();
        }
    }

    /**
     * Rebuilds links from the event's source unless it is already the bound filter, then tells
     * listeners the model changed.
     */
    public void dataSourceChanged(DvrDataFilterEvent evt) {
        DataFilterReadInterface source = evt.source;

        if (source == filter)
            return;

        setDataSource(source);

        for (int i = 0; i < listeners.size(); i++)
            ((NLDModelListenerInterface) listeners.elementAt(i)).modelChanged();
    }

    /**
     * Only forwards dataChanged; link properties are not recomputed here.
     */
    public void valueChanged(DvrDataFilterEvent evt) {

        for (int i = 0; i < listeners.size(); i++)
            ((NLDModelListenerInterface) listeners.elementAt(i)).dataChanged();
    }

    /**
     * Finds the first role whose variable's filter index equals the event's start variable index
     * and refills that property from the filter; with no match nothing happens.
     */
    public void variableAdded(DvrDataFilterEvent evt) {

        int role_id = -1;
        for (int i = 0; i < NUM_INPUT_ROLES; i++) {
            if (evt.varStartIndex == filter
                    .getVariableIndex(ROLE_TO_ID_MAP[i])) {
                role_id = i;
                break;
            }
        }

        if (role_id == -1) {
            return;
        }

        setLinkValues(ROLE_TO_ID_MAP[role_id], role_id);

        for (int i = 0; i < listeners.size(); i++)
            ((NLDModelListenerInterface) listeners.elementAt(i)).dataChanged();
    }

    /**
     * Same role lookup as variableAdded, but resets the matched property to its default instead.
     */
    public void variableRemoved(DvrDataFilterEvent evt) {

        int role_id = -1;
        for (int i = 0; i < NUM_INPUT_ROLES; i++) {
            if (evt.varStartIndex == filter
                    .getVariableIndex(ROLE_TO_ID_MAP[i])) {
                role_id = i;
                break;
            }
        }

        if (role_id == -1) {
            return;
        }

        resetLinkValues(ROLE_TO_ID_MAP[role_id], role_id);

        for (int i = 0; i < listeners.size(); i++)
            ((NLDModelListenerInterface) listeners.elementAt(i)).dataChanged();
    }

    public void formatChanged(DvrDataFilterEvent evt) {
    }

    /**
     * Null listeners and ones already registered are ignored.
     */
    public void addNLDModelListener(NLDModelListenerInterface obj) {
        if (listeners != null && obj != null) {

            if (!listeners.contains(obj)) {
                listeners.addElement(obj);
            }
        }
    }

    public void removeNLDModelListener(NLDModelListenerInterface obj) {
        if (listeners != null && obj != null) {

            if (listeners.contains(obj)) {
                listeners.removeElement(obj);
            }
        }

    }

    /**
     * Changes only links whose state differs, writing each to its filter row. The loop stops at
     * the first changed link with no filter row, leaving later links as they were.
     */
    public void setSelectAll(boolean flag) {
        DvrLink n;
        long num = this.size();
        for (int i = 0; i < num; i++) {

            n = (DvrLink) this.elementAt(i);

            if (n.isSelected() != flag) {
                n.setSelected(flag);
                setNodeLabelState(n);
                int filterIdx = getLinkIndxFromFilter(i);
                if (filterIdx < 0)
                    return;
                filter.setSelected(filterIdx, flag);
            }
        }
        return;
    }

    // ///////////
    // Link methods
    // ///////////

    public Object getFromNode(int id) {
        // id is a position in this vector.
        DvrLink link = (DvrLink) this.elementAt(id);
        return link.From;
    }

    public Object getToNode(int id) {
        DvrLink link = (DvrLink) this.elementAt(id);
        return link.To;
    }

    public Object[] getNodes(int id) {
        DvrLink link;
        Object[] rc = new Object[2];
        link = (DvrLink) this.elementAt(id);
        rc[0] = link.From;
        rc[1] = link.To;
        return rc;
    }

    public int numLinks() {
        return this.size();
    }

    /**
     * Updates the link through the superclass, then writes the same value to the filter when the
     * property's role has a variable and the filter is writable. id, a link position, is used as
     * the observation index.
     */
    public void setValue(int property, int id, Object val) {
        super.setValue(property, id, val);

        Object variable = getVariable(property);
        if (variable != null && filter instanceof DataFilterWriteInterface) {
            DataFilterWriteInterface data = (DataFilterWriteInterface) filter;
            data.setValue(variable, id, val);
        }
    }

    /**
     * DvrLinks are looked up by id in tableIdToDataIdx rather than by object, and -1 comes back
     * before any source is bound. Other objects use the superclass lookup.
     */
    public int getIndexOf(Object link) {
        if (link instanceof DvrLink) {
            DvrLink a = (DvrLink) link;
            Integer index;
            if (tableIdToDataIdx == null)
                return -1;
            index = (Integer) tableIdToDataIdx.get(a.getID());
            return index.intValue();
        } else {
            return super.getIndexOf(link);
        }
    }

    /**
     * Only the filter is told; links are not changed here.
     */
    public void unselectAll() {
        filter.unselectAll();
    }

    public int getNumberInputRoles() {
        return NUM_INPUT_ROLES;
    }

    /**
     * Sets the link start node.
     * 
     * @param id
     *            the relative ID of the link
     * @param from
     *            the ID of the link start node
     */
    public void setFrom(int id, int from) {
        super.setFrom(id, from);
    }

    /**
     * Sets the link end node.
     * 
     * @param id
     *            the relative ID of the link
     * @param to
     *            the ID of the link end node
     */
    public void setTo(int id, int to) {
        super.setTo(id, to);
    }

    /**
     * Sets the label for the link.
     * 
     * @param id
     *            the relative ID of the link
     * @param val
     *            the label
     */
    public void setLabel(int id, String val) {
        super.setLabel(id, val);
    }

    /**
     * Sets the info property for the link.
     * 
     * @param id
     *            the relative ID of the link
     * @param val
     *            the info text
     */
    public void setInfo(int id, String val) {
        super.setInfo(id, val);
    }

    /**
     * Sets the color for the link.
     * 
     * @param id
     *            the relative ID of the link
     * @param c
     *            the color
     */
    public void setColor(int id, Color c) {
        super.setColor(id, c);
    }

    /**
     * Sets the width for the link.
     * 
     * @param id
     *            the relative ID of the link
     * @param val
     *            the width
     */
    public void setWidth(int id, double val) {
        super.setWidth(id, val);
    }

    /**
     * Sets the stipple index for the link.
     * 
     * @param id
     *            the relative ID of the link
     * @param val
     *            the stipple index
     */
    public void setStipple(int id, int val) {
        super.setStipple(id, val);
    }

    /**
     * Sets the value for the link.
     * 
     * @param id
     *            the relative ID of the link
     * @param val
     *            the value
     */
    public void setValue(int id, double val) {
        super.setValue(id, val);
    }

    /**
     * A request to set a variable number of link selections at once.
     */
    public void setSelected(int indices[], boolean flag, int cntr,
            boolean handleEvents) {
        // indx collects filter rows for links not yet selected. Already selected links are not
        // sent again, but with handleEvents they still get flag applied locally.
        int[] indx = new int[cntr];
        int count = 0;

        int filterIdx = -1;
        boolean duplicatesPresent = false;

        // Positions outside the vector are skipped, and so are links with no filter row.
        for (int i = 0; i < cntr; i++) {
            if (indices[i] < 0 || indices[i] >= this.size())
                continue;
            NLDLink l = (NLDLink) this.elementAt(indices[i]);
            if (l.isSelected()) {
                duplicatesPresent = true;
            } else {
                filterIdx = getLinkIndxFromFilter(indices[i]);
                if (filterIdx < 0)
                    continue;
                indx[count++] = filterIdx;
            }
            if (handleEvents) {
                l.setSelected(flag);
                setNodeLabelState(l);
            }
        }        
        // When an already selected link was seen, the row list is cut to the rows collected; for
        // example, cntr 3 with one already selected gives a two-element array.
        if (duplicatesPresent) {
            indx = trimIndexList(indx, count);
        }
        
        filter.setSelected(indx, flag);
    }
    
    /**
     * Returns the same array when cnt reaches its length, otherwise a new array holding the first
     * cnt entries.
     */
    public int[] trimIndexList(int list[], int cnt) {
        if (list == null)
            return null;

        if (cnt >= list.length)
            return list;

        int[] newList = new int[cnt];
        for (int i = 0; i < cnt; i++)
            newList[i] = list[i];

        return newList;
    }
    
    
    /**
     * Selects or deselects a single link; the link itself is only updated
     * here when handleEvents is set.
     */
    public void setSelected(int index, boolean flag, boolean handleEvents) {

        NLDLink l = (NLDLink) this.elementAt(index);

        if (handleEvents) {
            l.setSelected(flag);
            setNodeLabelState(l);
        }
        // The filter is written whether or not handleEvents is set.
        int filterIdx = getLinkIndxFromFilter(index);

        if (filterIdx < 0)
            return;
        filter.setSelected(filterIdx, flag);
    }
    
    /**
     * A request to de-select all links.
     */
    public void unselectAll(boolean handleEvents) {
        // Collects the positions of selected links; with handleEvents they are deselected locally
        // before the list goes to setSelected(int[], boolean, int, boolean).
        long num = this.size();
        int indices[] = new int[(int) num];

        int cntr = 0;
        NLDLink l;
        for (int i = 0; i < num; i++) {
            l = (NLDLink) this.elementAt(i);
            if (l.isSelected()) {
                indices[cntr++] = i;
                if (handleEvents) {
                    l.setSelected(false);
                    setNodeLabelState(l);
                }
            }
        }

        setSelected(indices, false, cntr, handleEvents);
    }

    
    /**
     * Needed before duplicate-id warnings, link error colors and the directed check in
     * dataSelectionChanged, since each of these reads viewer.
     */
    public void setViewer(NLDViewer viewer) {
        this.viewer = viewer;
    }
}
