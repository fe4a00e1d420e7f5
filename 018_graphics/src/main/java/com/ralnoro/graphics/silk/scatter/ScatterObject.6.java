package com.ralnoro.graphics.silk.scatter;

import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SubstitutionPattern;
import com.ralnoro.graphics.silk.util.TextAttrib;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.SortedVector;

import java.awt.Color;
import java.awt.Font;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Shared base for scatter plots. Role setters check the new variable first, then mark what must be
 * recomputed through the four dirty flags below, then notify listeners through roles. A rejected
 * call returns false and leaves the object unchanged.
 */
abstract public class ScatterObject
        implements GeometryInterface, PropertyInterface, RenderInterface,
        RoleInterface, ScatterInterface, UpdateInterface {
    protected boolean dataViewported;    // false when the viewport has to be recalculated
    protected boolean redrawRequired;    // requires redrawing, but not rebuilding
    protected boolean ourDataChanged;    // data variables changed (but not viewport)
    protected boolean rebuildRequired;   // requires complete rebuild (data and rendering could have changed)

    protected boolean categoryIsCharacter;   // true if the category variable is character
    protected boolean responseIsCharacter;   // true if the response variables are character
    protected boolean catIsExternal;
    protected boolean respIsExternal;
    protected int nRespVarsTotal;           // number of response variables
    protected int nRespVarsToShow;          // number of response variables shown

    protected int curTipVarIdx;        // current tip variable index
    /**
     * opacity2 is NaN when only a single opacity was given.
     */
    protected double opacity1, opacity2, coalesceDistance;
    protected Object markerColor;

    protected Object categoryVariable;
    protected Vector responseVariables; // variable id or BandData
    protected Object groupVariable;
    protected Object urlVariable;
    protected Object labelVariable;
    protected Object groupIndexVariable;
    protected Vector tipVariables;

    protected TextAttrib markerLabelAttribs;
    /**
     * Only the length is used here, as the limit on how many response variables can be held.
     */
    protected int[] respIdx;      // allocation size of role (list of variable names)
    protected int[] respSlotIdx;  // response index to slot mapping
    protected boolean[] respSlotIsUpper; // true if the response is the upper value of a band slot

    /**
     * Index 0 holds the category range and index 1 the response range. NaN marks a range that must
     * be recomputed.
     */
    protected double[] dataMin;      // minDataValues
    protected double[] dataMax;
    protected DataFilterReadInterface dataFilter;
    protected ColorInterface clrRamp;
    protected ColorInterface disRamp;

    protected SortedVector catDiscrete;

    protected ScatterDefaults scatterDefaults;

    // Pattern used for the tip text.
    protected SubstitutionPattern tipText;

    // Notifies our clients when roles have changed.
    protected Roles roles;

    protected RoleEvent roleEvt;

    // Grouping logic
    protected LinkedHashMap groupMap;
    protected Collection groups;

    /**
     * One response slot that holds both the upper and lower variable of a band. respSlotIsUpper
     * picks which one a response index refers to.
     */
    class BandData {
        public Object upper, lower;

        public BandData(Object upper, Object lower) {
            this.upper = upper;
            this.lower = lower;
        }
    }

    @Override
    public boolean setOpacityValue(Object newOpacity) {
        if (newOpacity == null)
            return false;

        // A plain Number sets one opacity. Any other source must give two values.
        if (newOpacity instanceof Number) {
            double op = ((Number) newOpacity).doubleValue();

            if (Double.isInfinite(op) || Double.isNaN(op) || op < 0.0 || op > 1.0)
                return false;

            opacity1 = op;
            opacity2 = Double.NaN;
        } else {
            int type = Extract.getSourceType(newOpacity);

            if (type <= 0 || Extract.getNumberItems(newOpacity, type) < 1)
                return false;

            double op = Extract.getNumeric(newOpacity, 0, type);

            // Both values must be finite and in [0, 1]. Nothing is stored until both pass, so a
            // bad second value keeps the previous pair.
            if (Double.isInfinite(op) || Double.isNaN(op) || op < 0.0 || op > 1.0)
                return false;

            double op2 = Extract.getNumeric(newOpacity, 1, type);

            if (Double.isInfinite(op2) || Double.isNaN(op2) || op2 < 0.0 || op2 > 1.0)
                return false;

            opacity1 = op;
            opacity2 = op2;
        }

        return true;
    }

    //=========================================
    // Role properties
    //=========================================
    @Override
    public Object getCategory() {
        return categoryVariable;
    }

    @Override
    public boolean setCategory(Object id) {
        Object oldVar = categoryVariable;

        // Verification comes before any state change, so a rejected id leaves the current category
        // in place.
        if (!verifyCategory(id))
            return false;

        catDiscrete = null;
        categoryIsCharacter = isVariableIdCharacter(id);
        catIsExternal = false;
        categoryVariable = dataFilter.getExactVariableId(id);

        // Only the category range is cleared. The response range stays valid.
        dataMin[0] = dataMax[0] = Double.NaN;

        dataViewported = false;
        rebuildRequired = true;
        ourDataChanged = true;
        coalesceDistance = Double.NaN;

        // The same RoleEvent instance is reused for every notification, so every field, including
        // target, is reassigned before each throw.
        if ((roles != null) && (roleEvt != null)) {
            roleEvt.type = 1;      // update
            roleEvt.role = 24;     // category
            roleEvt.isAdjusting = false;
            roleEvt.rangeChangeEvent = true;
            roleEvt.newValue = categoryVariable;
            roleEvt.oldValue = oldVar;
            roleEvt.source = this;
            roleEvt.dataSource = (dataFilter == null ? null : dataFilter.getSource());
            roleEvt.target = null;

            roles.throwRoleEvent(roleEvt);
        }

        return true;
    }

    @Override
    public int getNumberResponse() {
        return nRespVarsTotal;
    }

    @Override
    public Object getResponse(int idx) {
        if ((respSlotIdx == null) || (responseVariables == null) || (respSlotIsUpper == null) || (idx < 0) || (idx >= nRespVarsTotal))
            return null;

        // A response index maps to a slot, and several indices may share one slot. For example,
        // respSlotIdx {0, 0} with respSlotIsUpper {true, false} makes indices 0 and 1 read the
        // upper and lower parts of the band in slot 0.
        int slotIdx = respSlotIdx[idx];

        if ((slotIdx < 0) || (slotIdx >= responseVariables.size()))
            return null;

        Object element = responseVariables.elementAt(slotIdx);

        if (element == null)
            return null;

        if (element instanceof BandData) {
            if (respSlotIsUpper[idx])
                element = ((BandData) element).upper;
            else
                element = ((BandData) element).lower;
        }

        return element;
    }

    @Override
    public boolean setResponse(Object id, boolean add) {
        boolean newVarIsChar = false;
        // The slot is looked up before the null check. It is -1 when id is not already a response.
        int slot = isOurResponseVariable(id);
        Object oldVar = null;

        if (id == null)
            return false;

        // Adding a response that is already present counts as success, with no change and no
        // event.
        if (add && slot >= 0)   // tried to add existing member
            return true;

        // A new response is refused once the count reaches the capacity given by respIdx.
        if (add && (slot < 0) && (nRespVarsTotal >= respIdx.length))
            return false;

        // Responses cannot be added while a group variable is set, because grouping shows a single
        // response.
        if (add && (groupVariable != null))
            return false;

        if (!verifyVariableId(id, false))
            return false;

        newVarIsChar = isVariableIdCharacter(id);

        if (add && (nRespVarsTotal >= 1)) {
            // All responses must share one kind. A character variable cannot join numeric ones, or
            // the reverse.
            if (newVarIsChar != responseIsCharacter)
                return false;
        }

        respIsExternal = false;

        if (slot >= 0) {
            // The previous value is taken before the clear below removes it. For a band the upper
            // part is reported, or the lower part if there is no upper.
            oldVar = responseVariables.elementAt(slot);

            if ((oldVar != null) && (oldVar instanceof BandData)) {
                BandData bd = (BandData) oldVar;

                if (bd.upper != null)
                    oldVar = bd.upper;
                else
                    oldVar = bd.lower;
            }
        }

        // Without add, every existing response is removed first, so id becomes the only response.
        if (!add)
            removeResponseRole(null, 25);   // replacing: clear the existing responses

        responseVariables.addElement(dataFilter.getExactVariableId(id));
        // The new variable always takes a fresh slot at the end. With responses already in slots 0
        // and 1, adding one stores respSlotIdx[2] = 2.
        respSlotIdx[nRespVarsTotal++] = responseVariables.size() - 1;
        dataViewported = false;

        dataMin[1] = dataMax[1] = Double.NaN;
        rebuildRequired = true;
        ourDataChanged = true;
        nRespVarsToShow = nRespVarsTotal;

        // With more than one response, a single string marker color is dropped and the discrete
        // ramp is used so the responses can be told apart.
        if (nRespVarsToShow > 1) {
            if (markerColor instanceof String)
                setMarkerColor(null);

            clrRamp = disRamp;
        }

        responseIsCharacter = newVarIsChar;
        coalesceDistance = Double.NaN;

        if ((roles != null) && (roleEvt != null)) {
            if (add)
                roleEvt.type = 2;      // add
            else
                roleEvt.type = 1;      // update

            roleEvt.role = 25;         // response
            roleEvt.isAdjusting = false;
            roleEvt.rangeChangeEvent = true;
            // The event carries the id as passed, not the resolved exact id.
            roleEvt.newValue = id;
            roleEvt.oldValue = (add ? (Object) null : oldVar);
            roleEvt.source = this;
            roleEvt.dataSource = (dataFilter == null ? null : dataFilter.getSource());
            roleEvt.target = null;

            roles.throwRoleEvent(roleEvt);
        }

        return true;
    }

    @Override
    public boolean removeResponse(Object variableId) {
        return removeResponseRole(variableId, 25);
    }

    @Override
    public boolean getMultipleResponseUseLabels() {
        return scatterDefaults.multipleResponseUseLabels;
    }

    @Override
    public void setMultipleResponseUseLabels(boolean useLabels) {
        scatterDefaults.multipleResponseUseLabels = useLabels;
        rebuildRequired = true;
        ourDataChanged = true;
    }

    //=========================================
    // Auxiliary attributes
    //=========================================
    @Override
    public Object getTip() {
        // Returns null when there are no tips or the current index is beyond them.
        if ((tipVariables == null) || (curTipVarIdx >= tipVariables.size()))
            return null;

        return tipVariables.elementAt(curTipVarIdx);
    }

    // id is a variable id, a String pattern or null
    @Override
    public boolean setTip(Object id) {
        if (!verifyTip(id, true))
            return false;

        Object varId = dataFilter.getExactVariableId(id);

        if (tipVariables == null)
            tipVariables = new Vector();

        if (tipVariables == null)
            return false;

        // When the id does not resolve to a variable: null clears all tip variables, a String
        // becomes the tip text pattern, and anything else fails.
        if (varId == null)
        {
            if (id == null)
                tipVariables.removeAllElements();
            else if (id instanceof String)
            {
                if (tipText == null)
                    return false;

                tipText.setPattern((String) id);
            } else
                return false;
        } else if (tipVariables.size() <= 0)
            tipVariables.addElement(dataFilter.getExactVariableId(varId));
        else
            tipVariables.setElementAt(dataFilter.getExactVariableId(varId), 0);

        return true;
    }

    @Override
    public Object getGroup() {
        return groupVariable;
    }

    @Override
    public boolean setGroup(Object id) {
        Object oldVar = groupVariable;

        if (!verifyGroup(id))
            return false;

        // Cached groups belong to the old variable and are discarded whichever way the call goes.
        if (groupMap != null)
            groupMap.clear();

        groups = null;

        // Removing the group shows all responses again and clears the response range.
        if (id == null) {
            groupVariable = null;
            rebuildRequired = true;

            if ((groupVariable == null) && (responseVariables != null))
                nRespVarsToShow = nRespVarsTotal;

            dataMin[1] = dataMax[1] = Double.NaN;

            if ((roles != null) && (roleEvt != null)) {
                roleEvt.type = 3;      // remove
                roleEvt.role = 6;      // group
                roleEvt.isAdjusting = false;
                roleEvt.rangeChangeEvent = true;
                roleEvt.newValue = groupVariable;
                roleEvt.oldValue = oldVar;
                roleEvt.source = this;
                roleEvt.dataSource = (dataFilter == null ? null : dataFilter.getSource());
                roleEvt.target = null;

                roles.throwRoleEvent(roleEvt);
            }

            return true;
        }

        if (markerColor instanceof String)
            setMarkerColor(null);

        // A group shows only one response, so the visible count is cut to 1 while the total is
        // kept.
        if (nRespVarsToShow > 1)
            nRespVarsToShow = 1;

        dataMin[1] = dataMax[1] = Double.NaN;
        groupVariable = dataFilter.getExactVariableId(id);
        // Group members are told apart by the discrete ramp, replacing any string marker color
        // above.
        clrRamp = disRamp;
        ourDataChanged = true;
        rebuildRequired = true;

        if ((roles != null) && (roleEvt != null)) {
            roleEvt.type = 1;      // update
            roleEvt.role = 6;      // group
            roleEvt.isAdjusting = false;
            roleEvt.rangeChangeEvent = true;
            roleEvt.newValue = groupVariable;
            roleEvt.oldValue = oldVar;
            roleEvt.source = this;
            roleEvt.dataSource = (dataFilter == null ? null : dataFilter.getSource());
            roleEvt.target = null;

            roles.throwRoleEvent(roleEvt);
        }

        return true;
    }

    @Override
    public Object getURL() {
        return urlVariable;
    }

    @Override
    public boolean setURL(Object id) {
        Object oldVar = urlVariable;

        // The URL is not verified, and removing it does not mark a redraw.
        if (id == null) {
            urlVariable = null;

            if ((roles != null) && (roleEvt != null)) {
                roleEvt.type = 3;      // remove
                roleEvt.role = 41;     // URL
                roleEvt.isAdjusting = false;
                roleEvt.rangeChangeEvent = false;
                roleEvt.newValue = urlVariable;
                roleEvt.oldValue = oldVar;
                roleEvt.source = this;
                roleEvt.dataSource = (dataFilter == null ? null : dataFilter.getSource());
                roleEvt.target = null;

                roles.throwRoleEvent(roleEvt);
            }

            return true;
        }

        urlVariable = dataFilter.getExactVariableId(id);
        // A URL change only needs a redraw, not a rebuild.
        redrawRequired = true;

        if ((roles != null) && (roleEvt != null)) {
            roleEvt.type = 1;      // update
            roleEvt.role = 41;     // URL
            roleEvt.isAdjusting = false;
            roleEvt.rangeChangeEvent = true;
            roleEvt.newValue = urlVariable;
            roleEvt.oldValue = oldVar;
            roleEvt.source = this;
            roleEvt.dataSource = (dataFilter == null ? null : dataFilter.getSource());
            roleEvt.target = null;

            roles.throwRoleEvent(roleEvt);
        }

        return true;
    }

    @Override
    public Object getLabel() {
        return labelVariable;
    }

    @Override
    public boolean setLabel(Object id) {
        Object oldVar = labelVariable;

        // Null skips verification and means remove the label.
        if ((id != null) && !verifyVariableId(id, false))
            return false;

        if (id == null) {
            labelVariable = null;
            rebuildRequired = true;

            if ((roles != null) && (roleEvt != null)) {
                roleEvt.type = 3;      // remove
                roleEvt.role = 8;      // label
                roleEvt.isAdjusting = false;
                roleEvt.rangeChangeEvent = true;
                roleEvt.newValue = labelVariable;
                roleEvt.oldValue = oldVar;
                roleEvt.source = this;
                roleEvt.dataSource = (dataFilter == null ? null : dataFilter.getSource());
                roleEvt.target = null;

                roles.throwRoleEvent(roleEvt);
            }

            return true;
        }

        if (!verifyVariableId(id, false))
            return false;

        labelVariable = dataFilter.getExactVariableId(id);
        rebuildRequired = true;

        if ((roles != null) && (roleEvt != null)) {
            roleEvt.type = 1;      // update
            roleEvt.role = 8;      // label
            roleEvt.isAdjusting = false;
            roleEvt.rangeChangeEvent = true;
            roleEvt.newValue = labelVariable;
            roleEvt.oldValue = oldVar;
            roleEvt.source = this;
            roleEvt.dataSource = (dataFilter == null ? null : dataFilter.getSource());
            roleEvt.target = null;

            roles.throwRoleEvent(roleEvt);
        }

        return true;
    }

    @Override
    public TextStyleInterface getLabelText() {
        // Label attributes are created lazily from the scatter defaults, including the default
        // justification.
        if (markerLabelAttribs == null) {
            markerLabelAttribs = new TextAttrib(null, null, scatterDefaults.markerLabelColor);

            if (markerLabelAttribs == null)
                return null;

            markerLabelAttribs.setJustification(scatterDefaults.markerLabelHorzJust, scatterDefaults.markerLabelVertJust);
        }

        return markerLabelAttribs;
    }

    @Override
    public boolean setLabelText(Object attrib) {
        Font font;

        if (attrib == null)
            return false;

        // Uses the same lazy default as getLabelText, so a single attribute given here is applied
        // on top of the defaults.
        if (markerLabelAttribs == null) {
            markerLabelAttribs = new TextAttrib(null, null, scatterDefaults.markerLabelColor);

            if (markerLabelAttribs == null)
                return false;

            markerLabelAttribs.setJustification(scatterDefaults.markerLabelHorzJust, scatterDefaults.markerLabelVertJust);
        }

        if (attrib instanceof Color)
            markerLabelAttribs.setColor(attrib);
        else if (attrib instanceof Font) {
            if (!markerLabelAttribs.setFont(attrib))
                return false;
        } else if (attrib instanceof String) {
            // A String is a font name. It keeps the current style and size, so it fails when no
            // font is set yet.
            if ((font = markerLabelAttribs.getFont()) == null)
                return false;

            if (!markerLabelAttribs.setFont(FontManager.getFont((String) attrib, font.getStyle(), font.getSize())))
                return false;
        } else if (attrib instanceof TextStyleInterface) {
            // A full text style replaces the whole attribute object, including the default
            // justification.
            markerLabelAttribs = new TextAttrib((TextStyleInterface) attrib);
        } else
            return false;

        redrawRequired = true;

        return true;
    }

    @Override
    public Object getGroupIndex() {
        return groupIndexVariable;
    }

    @Override
    public boolean setGroupIndex(Object id) {
        Object oldVar = groupIndexVariable;

        if (id == null) {
            groupIndexVariable = null;
            rebuildRequired = true;

            if ((roles != null) && (roleEvt != null)) {
                roleEvt.type = 3;      // remove
                roleEvt.role = 7;      // group index
                roleEvt.isAdjusting = false;
                roleEvt.rangeChangeEvent = false;
                roleEvt.newValue = groupIndexVariable;
                roleEvt.oldValue = oldVar;
                roleEvt.source = this;
                roleEvt.dataSource = (dataFilter == null ? null : dataFilter.getSource());
                roleEvt.target = null;

                roles.throwRoleEvent(roleEvt);
            }

            return true;
        }

        if (!verifyVariableId(id, false))
            return false;

        // The group index must be a numeric variable.
        if (!dataFilter.isNumericVariable(id))
            return false;

        groupIndexVariable = dataFilter.getExactVariableId(id);
        rebuildRequired = true;

        if ((roles != null) && (roleEvt != null)) {
            roleEvt.type = 1;      // update
            roleEvt.role = 7;      // group index
            roleEvt.isAdjusting = false;
            // Group index changes are reported without a range change.
            roleEvt.rangeChangeEvent = false;
            roleEvt.newValue = groupIndexVariable;
            roleEvt.oldValue = oldVar;
            roleEvt.source = this;
            roleEvt.dataSource = (dataFilter == null ? null : dataFilter
                    .getSource());
            roleEvt.target = null;

            roles.throwRoleEvent(roleEvt);
        }

        return true;
    }

    //=========================================
    // Bands
    //=========================================

    public Object getBand(Object id) { return null; }


}
