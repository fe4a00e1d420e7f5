/*
 * Draws a map layer from two data sources: geometry from the Map source and per-region values from
 * the Response source, joined by an ID in each. Role events reach setRole or removeRole, which
 * connect or disconnect reusable filter-variable adapters and hand them to a MapObject that does
 * the rendering. Changes to the bounds recompute the channel's viewport and orthographic
 * projection, and changes to the style rebuild the colour ramp and the fill, edge and selection
 * colours. Hit tests from selection and tooltips go through the map and resolve to response
 * observations. Legend properties cover the colour role and no other.
 */
package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousPoint;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.data.AbstractDataFilter;
import com.ralnoro.graphics.data.GTKDataFilterGraphedVariable;
import com.ralnoro.graphics.data.GTKDataFilterSelectionVariable;
import com.ralnoro.graphics.data.GTKNumericDataFilterVariable;
import com.ralnoro.graphics.data.GTKStringDataFilterVariable;
import com.ralnoro.graphics.data.IOBSInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import com.ralnoro.graphics.util.gtk.render.map.MapObject;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

/**
 * getObservationIndex below turns the map's hit results into observation indices for selection and
 * tips.
 */
public class MapElement extends BaseElement implements IOBSInterface {
    /**
     * Key of the geometry data source. The constructor makes it the default data ID, and
     * setDataSource substitutes it when no id is given.
     */
    public static final String MAP_DATA_ID="Map";
    /**
     * Key of the source that supplies join IDs, colour values and tip variables. Registering a
     * source under this key makes it the default data ID.
     */
    public static final String RESPONSE_DATA_ID="Response";

    /**
     * Role handles fetched once in the constructor. Incoming roles are compared against them, and
     * they serve as keys for the role table.
     */
    protected SILKNumber spatialRole=null;
    protected SILKNumber mapIDRole=null;
    protected SILKNumber xRole=null;
    protected SILKNumber yRole=null;
    protected SILKNumber segmentRole=null;
    protected SILKNumber tipRole=null;
    protected SILKNumber responseIDRole=null;
    protected SILKNumber colorRole=null;
    /**
     * Adapters created once and reused. setRole connects them to filter variables and passes them
     * to the map, and removeRole disconnects them.
     */
    protected GTKStringDataFilterVariable spatialVariable;
    protected GTKNumericDataFilterVariable xVariable;
    protected GTKNumericDataFilterVariable yVariable;
    protected GTKNumericDataFilterVariable segmentVariable;
    protected GTKNumericDataFilterVariable mapIDVariable;
    /**
     * String form of the map join ID. When the map ID role is set, either this or mapIDVariable is
     * connected, depending on the variable's type.
     */
    protected GTKStringDataFilterVariable mapStringIDVariable;
    protected GTKNumericDataFilterVariable responseIDVariable;
    /**
     * String form of the response join ID, paired with responseIDVariable in the same either-or
     * way as the map ID pair.
     */
    protected GTKStringDataFilterVariable responseStringIDVariable;
    protected GTKNumericDataFilterVariable colorVariable;
    /**
     * Both follow the response source when one is registered. Otherwise selection follows the map
     * source (see setDataSource).
     */
    protected GTKDataFilterSelectionVariable selectionVariable;
    protected GTKDataFilterGraphedVariable graphedVariable;

    /**
     * Renderer that holds every connected variable and colour and draws through its channel.
     */
    protected MapObject map;
    /**
     * Read by applyStyleElement and setFillOn. When false, the map gets no empty colour, so
     * regions without a value are left unfilled.
     */
    protected boolean fillOn=true;
    /**
     * Changed only by setPropertyValue, which accepts colorRole and nothing else. Null means no
     * legend is selected.
     */
    protected SILKNumber currentLegend=null;

    /**
     * Geometry roles (spatial, map ID, x, y, segment) are registered against the Map source, and
     * the response ID, colour and tip roles against the Response source. applyStyleElement runs
     * last because it needs map, and it returns early while no style is set.
     */
    public MapElement() {
        //default data source is Map
        filters.setDefaultDataId(MAP_DATA_ID);

        //"spatial" role
        spatialRole = role.getRoleObject("ROLE_SPATIAL");
        roles.newRole(spatialRole, "SPATIAL", 1, MAP_DATA_ID);
        roles.setRoleType(spatialRole, 0);

        //map id (i.e. join)
        mapIDRole = role.getRoleObject("ROLE_MAP_ID");
        roles.newRole(mapIDRole, "MAP_ID", 1, MAP_DATA_ID);
        roles.setRoleType(mapIDRole, 0);

        //primary data source inputs are "x", "y", and "Segment"
        xRole = role.getRoleObject("ROLE_X");
        roles.newRole(xRole, "X", 1, MAP_DATA_ID);
        roles.setRoleType(xRole, 1);

        //"y" role
        yRole = role.getRoleObject("ROLE_Y");
        roles.newRole(yRole, "Y", 1, MAP_DATA_ID);
        roles.setRoleType(yRole, 1);

        //"Segment" role
        segmentRole = role.getRoleObject("ROLE_SEGMENT");
        roles.newRole(segmentRole, "Segment", 1, MAP_DATA_ID);
        roles.setRoleType(segmentRole, 1);

        //response id (i.e. join)
        responseIDRole = role.getRoleObject("ROLE_MAP_RESPONSE_ID");
        roles.newRole(responseIDRole, "MAP_RESPONSE_ID", 1, RESPONSE_DATA_ID);
        roles.setRoleType(responseIDRole, 0);

        //"color" role
        colorRole = role.getRoleObject("ROLE_COLOR");
        roles.newRole(colorRole, "COLOR", 1, RESPONSE_DATA_ID);
        roles.setRoleType(colorRole, 1);

        //"tip" roles
        tipRole = role.getRoleObject("ROLE_TIP");
        // Tip passes 100 where every other role passes 1. setRole and getTipText treat tip as a
        // list of variables.
        roles.newRole(tipRole, "TIP", 100, RESPONSE_DATA_ID);
        roles.setRoleType(tipRole, 0);

        //variables
        spatialVariable = new GTKStringDataFilterVariable();
        xVariable = new GTKNumericDataFilterVariable();
        yVariable = new GTKNumericDataFilterVariable();
        segmentVariable = new GTKNumericDataFilterVariable();
        mapIDVariable = new GTKNumericDataFilterVariable();
        mapStringIDVariable = new GTKStringDataFilterVariable();
        responseIDVariable = new GTKNumericDataFilterVariable();
        responseStringIDVariable = new GTKStringDataFilterVariable();
        colorVariable = new GTKNumericDataFilterVariable();
        selectionVariable = new GTKDataFilterSelectionVariable();
        graphedVariable = new GTKDataFilterGraphedVariable();

        //init map
        map = new MapObject();

        // The channel must be attached here. drawChart and drawSelected use map.getChannel()
        // without checking for null, and setViewport and setProjection do nothing without it.
        map.setChannel(new Channel(new Container(), 2));
        // regions are drawn in their flat colours, without lighting
        map.getChannel().glDisable(3);

        // Set before applyStyleElement below, whose initColorRamp call builds the colour mapper.
        super.rampName="ThreeColorRamp";

        applyStyleElement();
    }

    /**
     * Tip is handled here because it takes several variables. A string such as "(A, B)" loses its
     * parentheses and is parsed with a comma separator, and an Object[] is passed through. Other
     * roles, and tip values of any other type, fall to the base class.
     */
    public boolean setRole(Object variableId, Object role) {
        if(tipRole.equals(role)) {
            DataFilterReadInterface filter=filters.getDataFilter(RESPONSE_DATA_ID);
            if (variableId instanceof String) {
                String[] variables=ParserUtils.parseStringArray(((String)variableId).replace("(","").replace(")",""), ",");
                return addRoleVars(filter, tipRole, variables);
            } else if (variableId instanceof Object[]) {
                return addRoleVars(filter, tipRole, (Object[]) variableId);
            }
        }
        return super.setRole(variableId, role);
    }

    /**
     * Returns false for a null array or filter, or an empty list. Otherwise it adds each name the
     * filter can index and returns true if at least one was added. Names the filter does not know
     * give a negative index and are skipped without failing the rest.
     */
    private boolean addRoleVars(DataFilterReadInterface filter,
                                Object role,
                                Object[] vars) {
        if (vars == null || filter == null)
            return false;

        int type=Extract.getSourceType(vars);
        int numVars=Extract.getNumberItems(vars, type);
        if(numVars==0) {
            return false;
        }

        boolean rc=false;
        for(Enumeration e=Extract.elements(vars); e.hasMoreElements();) {
            Object vid=e.nextElement();
            if (vid instanceof String) { //strip out blanks if type is string
                // Names parsed from "(A, B)" arrive as "A" and " B". Trimming lets the second one
                // match variable B.
                vid=((String)vid).trim();
            }
            int varId=filter.getVariableIndex(vid);

            if (varId >= 0 && varId <= filter.getNumberVariables()) {
                addRole(vid, role);
                rc=true;
            }
        }
        return rc;
    }

    /**
     * For each role, connects that role's adapter to the first variable bound to it, taken from
     * the role's own data source, and gives the adapter to the map. If that source is not
     * registered yet, the role stays unconnected and nothing is thrown.
     */
    protected void setRole(RoleEvent e) {
        DataFilterReadInterface filter;
        Object var;
        switch ( e.role ) {
            case RoleInterface.ROLE_COLOR_ENUM: //color
                filter=filters.getDataFilter(RESPONSE_DATA_ID);
                if(filter!=null) {
                    // After the colour variable is connected, listeners get a range-change event
                    // and the colours are reapplied through applyStyleElement, so the ramp
                    // reflects the new variable.
                    colorVariable.connectFrom(filter, roles.getVariable(colorRole,0));
                    map.setColorVariable(colorVariable);
                    fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 4));
                    applyStyleElement();
                }
                // The layer listeners are told about the colour role even when the response source
                // is missing. lce is restored to action 1 afterwards.
                lce.setAction(4);
                lce.setBuildData(colorRole.toString());
                fireLayerListenerChanged(lce);
                lce.setBuildData(null); //set to null in case of cloning/reusing
                lce.setAction(1);
                break;
            case RoleInterface.ROLE_MAP_ID_ENUM: //map id
                filter=filters.getDataFilter(MAP_DATA_ID);
                if(filter!=null) {
                    var=roles.getVariable(mapIDRole, 0);
                    // The join column may be numeric or text. The matching adapter is connected
                    // and the other is disconnected and cleared in the map, so the map receives
                    // one join ID form at a time.
                    if(filter.isNumericVariable(var)) {
                        mapIDVariable.connectFrom(filter, var);
                        map.setMapIDVariable(mapIDVariable);
                        mapStringIDVariable.disconnect();
                        map.setMapStringIDVariable(null);
                    } else {
                        mapStringIDVariable.connectFrom(filter, var);
                        map.setMapStringIDVariable(mapStringIDVariable);
                        mapIDVariable.disconnect();
                        map.setMapIDVariable(null);
                    }
                }
                break;
            case RoleInterface.ROLE_MAP_RESPONSE_ID_ENUM: //response id
                filter=filters.getDataFilter(RESPONSE_DATA_ID);
                if(filter!=null) {
                    var=roles.getVariable(responseIDRole, 0);
                    // Same numeric-or-text choice as the map ID, applied to the response join
                    // column.
                    if(filter.isNumericVariable(var)) {
                        responseIDVariable.connectFrom(filter, var);
                        map.setResponseIDVariable(responseIDVariable);
                        responseStringIDVariable.disconnect();
                        map.setResponseStringIDVariable(null);
                    } else {
                        responseStringIDVariable.connectFrom(filter, var);
                        map.setResponseStringIDVariable(responseStringIDVariable);
                        responseIDVariable.disconnect();
                        map.setResponseIDVariable(null);
                    }
                }
                break;
            case RoleInterface.ROLE_SEGMENT_ENUM: //segment
                filter=filters.getDataFilter(MAP_DATA_ID);
                if(filter!=null) {
                    segmentVariable.connectFrom(filter, roles.getVariable(segmentRole, 0));
                    map.setSegmentVariable(segmentVariable);
                }
                break;
            case RoleInterface.ROLE_X_ENUM: //x
                filter=filters.getDataFilter(MAP_DATA_ID);
                if(filter!=null) {
                    xVariable.connectFrom(filter, roles.getVariable(xRole, 0));
                    map.setXVariable(xVariable);
                }
                break;
            case RoleInterface.ROLE_Y_ENUM: //y
                filter=filters.getDataFilter(MAP_DATA_ID);
                if(filter!=null) {
                    yVariable.connectFrom(filter, roles.getVariable(yRole, 0));
                    map.setYVariable(yVariable);
                }
                break;
            case RoleInterface.ROLE_SPATIAL_ENUM: //spatial
                filter=filters.getDataFilter(MAP_DATA_ID);
                if(filter!=null) {
                    var = roles.getVariable(spatialRole, 0);
                    // Geometry is taken only from a non-numeric variable. A numeric one is
                    // ignored, and whatever was connected before stays in place.
                    if(!filter.isNumericVariable(var)) {
                        spatialVariable.connectFrom(filter, var);
                        map.setWkbVariable(spatialVariable);
                    }
                }
                break;
        }
    }

    /**
     * Counterpart of setRole for each role: disconnects the adapter and clears the map's
     * reference. Removing colour also clears the colour ramp.
     */
    protected void removeRole(RoleEvent e) {
        switch ( e.role ) {
            case RoleInterface.ROLE_COLOR_ENUM: //color
                colorVariable.disconnect();
                map.setColorVariable(null);
                clearColorRamp();
                break;
            case RoleInterface.ROLE_MAP_ID_ENUM: //map id
                mapIDVariable.disconnect();
                map.setMapIDVariable(null);
                map.setMapStringIDVariable(null);
                break;
            case RoleInterface.ROLE_MAP_RESPONSE_ID_ENUM: //response id
                responseIDVariable.disconnect();
                map.setResponseIDVariable(null);
                map.setResponseStringIDVariable(null);
                break;
            case RoleInterface.ROLE_SEGMENT_ENUM: //segment
                segmentVariable.disconnect();
                map.setSegmentVariable(null);
                break;
            case RoleInterface.ROLE_X_ENUM: //x
                xVariable.disconnect();
                map.setXVariable(null);
                break;
            case RoleInterface.ROLE_Y_ENUM: //y
                yVariable.disconnect();
                map.setYVariable(null);
                break;
            case RoleInterface.ROLE_SPATIAL_ENUM: //spatial
                spatialVariable.disconnect();
                map.setWkbVariable(null);
                break;
        }
    }

    /**
     * The viewport is the bounds shrunk by innerMargin on each side. For example, bounds
     * (10,20,400,300) with all margins 5 give origin (15,25) and size 390x290. Empty bounds leave
     * the previous viewport in place.
     */
    protected void setViewport() {
        Channel ch=map.getChannel();
        if(ch!=null && !bounds.isEmpty())
            ch.glViewport(bounds.x+innerMargin.left, bounds.y+innerMargin.top,
                    bounds.width-innerMargin.left-innerMargin.right,
                    bounds.height-innerMargin.top-innerMargin.bottom);
    }

    /**
     * Projects the two output ranges straight onto the viewport, so map coordinates need no
     * scaling of their own. If either range is missing or not continuous, the projection stays as
     * it was.
     */
    protected void setProjection() {
        Channel ch=map.getChannel();
        if(ch!=null) {
            DataRange xrange=getOutputRange((byte) 1);
            DataRange yrange=getOutputRange((byte) 2);
            if(xrange==null || yrange==null ||
               !(xrange instanceof ContinuousRange) ||
               !(yrange instanceof ContinuousRange))
                return;

             ch.glOrtho(((ContinuousRange)xrange).getMin(),
                    ((ContinuousRange)xrange).getMax(),
                    ((ContinuousRange)yrange).getMin(),
                    ((ContinuousRange)yrange).getMax(),
                     -1.0, 1.0); //bogus values in z
             // look down the z axis with y up, so the x-y plane of the map faces the viewer
             ch.glLoadIdentity();
             ch.gluLookAt(0.0d, 0.0d, 0.0d, 0.0d, 0.0d, -1.0d, 0.0d, 1.0d, 0.0d);
        }
    }

    /**
     * The base class handles the event first. SET and ADD are treated alike, so a replaced role
     * simply reconnects its adapter.
     */
    public void roleChanged(RoleEvent e) {
        super.roleChanged(e);
        switch ( e.type ) {
            case RoleEvent.SET_ROLE:
            case RoleEvent.ADD_ROLE:
                setRole(e);
                break;
            case RoleEvent.REMOVE_ROLE:
                removeRole(e);
                break;
        }
    }

    /**
     * The channel draws into whatever Graphics it holds, so it is rebound to g on every paint
     * before the map draws.
     */
    protected void drawChart(Graphics g) {
        map.getChannel().setSingleBufferGraphics(g);
        map.setCroppedTransparency(getCroppedTransparency());
        map.draw();
    }

    /**
     * The selection overlay is drawn only when at least one selection exists, with the channel
     * rebound to g as in drawChart.
     */
    protected void drawSelected(Graphics g) {
        if(selections!=null && selections.hasMoreSelections()) {
            map.getChannel().setSingleBufferGraphics(g);
            map.drawSelections();
        }
    }

    /**
     * Only Rectangle regions are handled; anything else returns false. The map finds the hits, and
     * they are applied to the response source, not the map source, so nothing is selected without
     * a response source.
     */
    public boolean selectInLayer(boolean select, Object selectRegion,
                            MouseEvent event) {
        Rectangle selectArea=null;
        if(selectRegion instanceof Rectangle) {
            selectArea=(Rectangle)selectRegion;

            Vector obs=map.getSelectResults(selectArea);

            DataFilterReadInterface responseData=filters.getDataFilter(RESPONSE_DATA_ID);
            if(responseData==null)
                return false;
            //alternate between select and deselect
            if(responseData instanceof AbstractDataFilter && isExtendedSelectMode(event))
                ((AbstractDataFilter)responseData).setSelected(obs, 3, this);
            else
                responseData.setSelected(obs, select, this);
            return true;
        }
        return false;
    }

    /**
     * Hit-tests a 1x1 rectangle at the pointer and describes the first result alone. Returns null
     * when nothing is under it.
     */
    public String getTipText( int screenX, int screenY ) {
        Rectangle selectArea=new Rectangle(screenX, screenY, 1, 1);
        Vector obs=map.getSelectResults(selectArea);

        if(obs!=null && obs.size()>0)
            return getTipText((int)getObservationIndex(obs.elementAt(0)));
        else
            return null;
    }

    /**
     * Builds newline-prefixed "description \t=\t value" lines for the response ID, then colour,
     * then each tip variable. For example, with ID State=12, colour Rate=3.4 and no tips, the text
     * is "\nState \t=\t 12\nRate \t=\t 3.4". With no roles bound it returns an empty string.
     */
    protected String getTipText(int obs) {
        if(obs<0 || obs>filter.getNumberObservations(-1))
            return null;

        StringBuffer sb=new StringBuffer();

        Object responseIDVar=roles.getVariable(responseIDRole, 0);
        if(responseIDVar!=null) {
            sb.append("\n");
            sb.append(filter.getVariableDescription(responseIDVar));
            sb.append(" \t=\t ");
            sb.append(getFormattedValue(responseIDVar, obs));
        }

        Object colorVar=roles.getVariable(colorRole, 0);
        if(colorVar!=null) {
            sb.append("\n");
            sb.append(filter.getVariableDescription(colorVar));
            sb.append(" \t=\t ");
            sb.append(getFormattedValue(colorVar, obs));
        }

        // The tip list is read through Extract by its detected source type. Entries with no
        // formatted value are left out.
        Object tipVars=roles.getAllVariables(tipRole);
        if(tipVars!=null) {
            int type=Extract.getSourceType(tipVars);
            int n=Extract.getNumberItems(tipVars, type);
            for(int i=0; i<n; i++) {
                Object tipVar=Extract.getObject(tipVars, i, type);
                Object fv=getFormattedValue(tipVar, obs);
                if (tipVar != null && fv != null){
                    sb.append("\n");
                    sb.append(filter.getVariableDescription(tipVar));
                    sb.append(" \t=\t ");
                    sb.append(fv);
                }
            }
        }
        return sb.toString();
    }

    /**
     * The viewport and projection depend on the bounds, so both are recomputed after the base
     * class stores them.
     */
    public void setBounds(java.awt.Rectangle r) {
        super.setBounds(r);
        setViewport();
        setProjection();
    }

    /**
     * A null id means the Map source. After the base class registers the source, selection and
     * graphed state are tied to the response source if present, otherwise selection alone is tied
     * to the map source. With neither source, both are cleared on the map.
     */
    public boolean setDataSource(Object source, Object id) {
        //if it's the Response dataId, reset the default
        if(id==null) {
            id=MAP_DATA_ID;
        }
        // Once a response source is registered, Response stays the default data ID. No branch here
        // sets Map back.
        if(RESPONSE_DATA_ID.equals(id)) {
            filters.setDefaultDataId(RESPONSE_DATA_ID);
        }
        boolean rc=super.setDataSource(source, id);

        //create a selection variable from it
        DataFilterReadInterface respData=filters.getDataFilter(RESPONSE_DATA_ID);
        DataFilterReadInterface mapData=filters.getDataFilter(MAP_DATA_ID);

        if(respData!=null) {
            selectionVariable.connectFrom(respData);
            map.setSelectionVariable(selectionVariable);
            graphedVariable.connectFrom(respData);
            map.setGraphedVariable(graphedVariable);
        } else if(mapData!=null) {
            selectionVariable.connectFrom(mapData);
            map.setSelectionVariable(selectionVariable);
        }
        else {
            map.setSelectionVariable(null);
            map.setGraphedVariable(null);
        }
        return rc;
    }

    /**
     * Colours are reapplied only when the base class accepted the style.
     */
    public boolean setStyle(Object newStyle) {
        boolean rc=super.setStyle(newStyle);
        if(rc)
            applyStyleElement();
        return rc;
    }

    /**
     * Only the colour role gets a legend. Names match on toString or English name, ignoring case,
     * and the colour variable must be indexed in the response source.
     */
    protected Object getLegendEntries(SILKNumber currentLegend) {
        //Look for the legend variable
        //If not null and equals colorRole, return colorMapper stuff
        if(currentLegend==null)
            return null;

        DataFilterReadInterface filter=filters.getDataFilter(RESPONSE_DATA_ID);
        if(filter==null)
            return null;

        //look up the index of the color variable
        Object colorVar=roles.getVariable(colorRole,0);
        int colorVarIndex=filter.getVariableIndex(colorVar);

        if(colorRole!=null && (colorRole.toString().equalsIgnoreCase(currentLegend.toString()) ||
                colorRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName())) &&
           colorVarIndex>=0)
        {
            // The colour ramp is built on demand. If the mapper is still missing afterwards, there
            // is no legend.
            if(colorMapper==null)
                initColorRamp();
            if(colorMapper==null)
                return null;

            // Gives two or three entries: the minimum, then the neutral value if it has a colour
            // and lies in the range, then the maximum. For example, a range of 0..100 with neutral
            // 50 gives 0, 50, 100, and with neutral 150 gives 0, 100.
            Vector legendEntries=new Vector();
            ContinuousRange r=(ContinuousRange)getDataRange((byte) 4, false);
            //entries for the minimum, the neutral value if in range, and the maximum
            Color c=colorMapper.getColor(r.getMin());
            double cv=r.getMin();
            MarkerStyleInterface msi=new MarkerAttrib(true, c);
            legendEntries.addElement(new LegendEntry(new Double(cv), msi, null));

            if((c=colorMapper.getNeutralColor())!=null && r.contains(new ContinuousPoint(colorMapper.getNeutralValue()))) {
                cv=colorMapper.getNeutralValue();
                msi=new MarkerAttrib(true, c);
                legendEntries.addElement(new LegendEntry(new Double(cv), msi, null));
            }
            c=colorMapper.getColor(r.getMax());
            cv=r.getMax();
            msi=new MarkerAttrib(true, c);
            legendEntries.addElement(new LegendEntry(new Double(cv), msi, null));
            return legendEntries;
        }
        return null;
    }

    /**
     * A role has a valid legend when getLegendEntries returns a non-empty Vector. getPropertyValue
     * uses this to decide whether colorRole is listed.
     */
    protected boolean isLegendValid(SILKNumber role) {
        if(role==null) return false;
        Object o=null;
        if((o=getLegendEntries(role))!=null && o instanceof Vector && ((Vector)o).size()>0) {
            return true;
        }
        return false;
    }

    /**
     * Matches roles the same way getLegendEntries does. The title is the description of the colour
     * variable.
     */
    protected Object getLegendTitle(SILKNumber currentLegend) {
        if(currentLegend==null)
            return null;

        if(!colorRole.toString().equalsIgnoreCase(currentLegend.toString()) &&
                !colorRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName()))
            return null;

        //description of the color variable
        return filter.getVariableDescription(roles.getVariable(colorRole,0));
    }

    /**
     * The map's hit results are SelectResult objects, and their value index is the observation
     * index. Null gives -1, which getTipText turns into a null tip.
     */
    public long getObservationIndex(Object o) {
        if(o==null)
            return -1;
        return ((SelectResult)o).getValueIndex();
    }

    /**
     * Does nothing until both map and style exist, so the constructor call is harmless before a
     * style is set. The ramp goes to the map as two parallel arrays, break values and colours,
     * each two or three long.
     */
    public void applyStyleElement() {
        if( map==null || style==null)
            return;

        //color ramp
        initColorRamp();

        //boundaries
        double[] breakValues=new double[Double.isNaN(colorMapper.getNeutralValue()) ? 2 : 3];
        int count=0;
        breakValues[count++]=colorMapper.getMinValue();
        if(!Double.isNaN(colorMapper.getNeutralValue()))
            breakValues[count++]=colorMapper.getNeutralValue();
        breakValues[count++]=colorMapper.getMaxValue();
        // The colour array is sized by whether a neutral colour exists, a test separate from the
        // NaN check on the value array above.
        Color[] rampClrs=new Color[colorMapper.getNeutralColor()==null ? 2 : 3];
        count=0;
        rampClrs[count++]=colorMapper.getMinColor();
        if(colorMapper.getNeutralColor()!=null)
            rampClrs[count++]=colorMapper.getNeutralColor();
        rampClrs[count++]=colorMapper.getMaxColor();
        map.setRampColors(rampClrs);
        map.setRampValues(breakValues);
        map.setFillColor(style.getFillStyleElement(fillAttrs.getReference()).getFillColor());

	//outline color
        map.setEdgeColor(style.getLineStyleElement("Outlines").getLineColor());

        //missing color
        if(fillOn) {
            // With fill on, regions without a value use the Missing style when a colour variable
            // is bound. Otherwise they use the default data style, so a map with no colour
            // variable is still filled.
            if(roles.getVariable(colorRole, 0) != null)
                map.setEmptyColor(style.getFillStyleElement("Missing").getFillColor());
            else
		map.setEmptyColor(style.getFillStyleElement("GraphDataStyleDefault").getFillColor());
        } else
            map.setEmptyColor(null);

        //outline for missing color
        map.setEmptyEdgeColor(map.getEdgeColor());

        //selected color
        map.setSelectionColor(style.getFillStyleElement("Selection").getFillColor());
    }

    /**
     * Legend ids are answered from currentLegend and colorRole. Every other id, apart from the
     * four literals below, goes to the base class.
     */
    public Object getPropertyValue(int id) {
        Object rc=null;
        switch(id) {
            case GraphPropertyInterface.GRAPH_CURRENT_LEGEND: //current legend
                rc=currentLegend;
                break;
            case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
            case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES:
                // The legend names list holds colorRole when its legend is valid, otherwise it is
                // empty. Both name ids get the same array.
                Vector legNames=new Vector();
                if(isLegendValid(colorRole))
                    legNames.add(colorRole);
                Object[] ln=new Object[legNames.size()];
                legNames.copyInto(ln);
                rc=ln;
                break;
            case LegendPropertyInterface.LEGEND_TITLE_TEXT: //legend title
                rc=getLegendTitle(currentLegend);
                break;
            case LegendPropertyInterface.LEGEND_ENTRIES: //legend values
                rc=getLegendEntries(currentLegend);
                break;
            case LegendPropertyInterface.LEGEND_VARIABLE:
                // The legend variable is the bound colour variable when the current legend is
                // colorRole, and null in every other case.
                if(currentLegend==null) rc=null;
                else if(colorRole.equals(currentLegend))
                    rc=roles.getVariable(colorRole, 0);
                break;
            case LegendPropertyInterface.LEGEND_CONTINUOUS:
                rc=Boolean.valueOf(colorRole.equals(currentLegend));
                break;
            // These four ids always return FALSE here instead of the base class's value.
            case 19064:
            case 19065:
            case 19068:
            case 19069:
                rc=Boolean.FALSE;
                break;
            default:
                rc=super.getPropertyValue(id);
                break;
        }
        return rc;
    }

    /**
     * The base class sees every id first. A current legend is stored only when it equals
     * colorRole, and then true is returned even if the base class rejected it. Any other value
     * leaves currentLegend unchanged and returns the base result.
     */
    public boolean setPropertyValue(int id, Object value) {
        boolean rc=super.setPropertyValue(id, value);
        switch(id) {
            case GraphPropertyInterface.GRAPH_CURRENT_LEGEND: //current legend
                if(value instanceof SILKNumber) {
                    SILKNumber leg=(SILKNumber)value;
                    if(leg.equals(colorRole)) {
                        currentLegend=leg;
                        return true;
                    }
                }
                break;
        }
        return rc;
    }
    /**
     * Stores the flag and updates the empty colour at once, using the same rule as
     * applyStyleElement, so no full restyle is needed.
     */
    public void setFillOn(boolean fill) {
        fillOn=fill;
        if(fill) {
            if(roles.getVariable(colorRole, 0) != null)
                map.setEmptyColor(style.getFillStyleElement("Missing").getFillColor());
            else
		map.setEmptyColor(style.getFillStyleElement("GraphDataStyleDefault").getFillColor());
        } else
            map.setEmptyColor(null);
    }

    public boolean isFillOn() {
        return fillOn;
    }

}
