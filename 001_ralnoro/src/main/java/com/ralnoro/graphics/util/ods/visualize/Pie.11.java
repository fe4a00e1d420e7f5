package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.ods.Data;
import com.ralnoro.graphics.util.ods.DataVariable;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class overrides the Visualization superclass to provide the
 * attributes relevant for creating pie and donut charts. Pie charts include
 * a set of sectors, a number of wedge weights, and optionally an extruded distance
 * (wedge thickness). Donut charts are pie charts with holes in the middle.
 */
public class Pie extends Visualization implements Serializable {
    protected boolean donutStyle = false;
    /**
     * Percent of the outer radius left open as the donut hole. It is divided by 100 when drawing.
     */
    protected double donutSize = 25;
    private boolean missingCatEnabled = false;
    protected IndependentVariable detailVariable;
    protected IndependentVariable groupVariable;
    protected IndependentVariable sectorVariable;
    protected DiscreteColorLegendStyle sectorLegendStyle;
    protected transient DiscreteColorLegend sectorLegend;
    protected transient Rectangle sectorLegendBox;
    protected transient boolean sectorLegendScroll;
    protected Rectangle legend1Box;
    protected DependentVariable weightVariable;
    private String otherLabel;
    /**
     * Indexed by data row. True marks a row folded into the "other" wedge, and numOther is
     * expected to count these rows.
     */
    protected boolean[] sliceIsInOther;
    protected int numOther = 0;
    
    // transient view information used for picking
    private transient double radius;
    private transient boolean explode[];
    private transient String idValues[];
    private transient int groupRows;
    private transient int groupCols;
    private transient int curRow;
    private transient int curCol;
    private transient double coordLeft;
    private transient double coordTop;
    
    // picked items
    protected transient String clickedSector;
    protected transient String clickedWeight;
    protected transient String sectorLabel;
    protected transient String weightLabel;
    
    private transient boolean build_done = false;
    private transient double specularMax, specularMin;
    private transient double xVertices[], zVertices[];
    
    private transient boolean makeOther[];
    private int labelLines = 0;
    protected boolean dvIsFreq = false;
    private int numGroups = 1;
    private String groupLabel[];
    private double transX[];
    private double transY[];
    protected transient String clickedGroup;
    private int[] otherIndex;
    private boolean missingGroupEnabled = false;
    
    private boolean detail = false;
    protected transient String detailSectorLabel;
    
    protected Color otherColor = null;
    protected TextStyle groupHeadingStyle = null;
    
    public synchronized void showChart(Channel ch, Graphics g) {
        if ((ch == null) || (!buildDone)) 
            return;
        boolean annotationsPresent = annotations != null && !annotations.isEmpty();
        
        // With software rendering the scene is drawn into buffer -1 and copied to buffer 0 at the
        // end. Otherwise it is drawn straight into buffer 0.
        if (useSoftwareRendering) {
            ch.setBackbuffer(-1);
        } else {
            ch.setBackbuffer(0);
        }                
        ch.clearBGC();
            
        if (validVisualization) {
            if (showGraph) {
                ch.glPushAttrib(0);
                ch.glOrtho(0.0, ch.getWidth(), 0.0, ch.getHeight(), -100.0, 100.0);
                ch.gluLookAt(0.0, 0.0, 0.0, 0.1, 0.0, 0.0, 0.0);
                drawBackground(ch);
                ch.glPopAttrib();
                       
                setFinalView(ch);
                
                // List 13 is rebuilt on every call. Annotation layer 0 is drawn before the pie
                // list 3 and layer 2 after it, so reordering these calls changes what overlaps.
                ch.glNewList(displayListID + 13L);
                setDirectionalLights(ch);
                if (annotationsPresent && showAnnotation) {
                    ch.glPushMatrix();
                    if (depth == 0)
                        ch.glRotate(-90., 1.0, 0.0, 0.0);
                    annotations.draw(0);
                    ch.glPopMatrix();
                }
                ch.glCallList(displayListID + 3L, dirty);
                if (annotationsPresent && showAnnotation) {
                    ch.glPushMatrix();
                    if (depth == 0)
                        ch.glRotate(-90., 1.0, 0.0, 0.0);
                    annotations.draw(2);
                    ch.glPopMatrix();
                }
                    
                ch.glEndList();
                
                // At depth 1, capability 4 is on only while list 13 runs. isPickableHit enables it
                // the same way so picking matches drawing.
                if (depth == 1) {
                    ch.glEnable(4);
                }
                ch.glCallList(displayListID + 13L);
                ch.glDisable(4);
                ch.glCallList(displayListID + 0, dirty);
                
                // After the legend, the directional lights and final view are restored so anything
                // drawn later uses the chart's view.
                if (sectorLegendBox != null) {
                    setStandardView(ch);
                    setStraightLights(ch);
                    ch.glCallList(displayListID + 5L, dirty);
                    ch.glCallList(displayListID + 6L, dirty);
                    setDirectionalLights(ch);
                    setFinalView(ch);
                }
            } else {
                if (sectorLegendBox != null) {
                    setStandardView(ch);
                    setStraightLights(ch);
                    ch.glCallList(displayListID + 5L, dirty);
                    // With the graph hidden, the legend entries are clipped to the legend box so a
                    // scrolled legend stays inside it.
                    ch.setClip(sectorLegendBox);
                    ch.glCallList(displayListID + 6L, dirty);
                    ch.resetClip();
                    setDirectionalLights(ch);
                }
            }
        }

        setStandardView(ch);
        ch.glCallList(displayListID + 2L, dirty);
        ch.glCallList(displayListID + 7L, dirty);
        ch.glCallList(displayListID + 15L, dirty);
        setFinalView(ch);
        if (annotationsPresent && showAnnotation) {
            ch.glPushMatrix();
            if (depth == 0)
                ch.glRotate(-90., 1.0, 0.0, 0.0);
            annotations.draw(1);
            ch.glPopMatrix();
        }

	if (useSoftwareRendering) {
	    ch.setBackbuffer(0);
	    ch.copyBuffer(-1);
	}
	    
        if (g == null)
            ch.glRefresh();
        else
            ch.glRefresh(g);
            
        // Cleared only after a full draw, so later calls reuse the cached lists until something
        // marks the chart dirty again.
        dirty = false;
    }
    
    
    /*
     * Called when a region is picked.
     */
    protected boolean isRegionPicked(int x, int y) {
        // sectorLegendBox must be set whenever the legend scrolls.
        if (sectorLegendScroll)
            return sectorLegendBox.contains(x, y);
        return false;
    }
    
    /*
     * Initializes the channel's viewpoint and lights once the chart is built.
     */
    protected void initializeChannel(Channel ch) {
        super.initializeChannel(ch);

        if (build_done && validVisualization) {
            if (depth != 2)
                ch.gluLookAt(0.0, 0.0, 0.0, 0.000001, 0.0, -90.0, 0.0);
            setDirectionalLights(ch);
        }
    }
    
    /*
     * Computes the specular angle range used for directional lighting.
     */
    private void setDirectionalLights(Channel ch) {
        // 70 and 50 degrees in radians, about 1.2217 and 0.8727.
        specularMax = Math.PI * 70.0 / 180;
        specularMin = Math.PI * 50.0 / 180;
        double angle = (specularMin + specularMax) / 2;
    }

    /*
     * Lighting hook for the straight legend; does nothing.
     */
    private void setStraightLights(Channel ch) {
    }
    
    /*
     * Parses the data for a user chart element
     */
    protected ChartElementData parseChartElementData(String lastPicked[]) {
        String[] descriptors = new String[lastPicked.length];
        String[] values = new String[lastPicked.length];
        
        parseProbeInfo(lastPicked, descriptors, values);
        ChartElementData ced = new ChartElementData();
        ced.setCategoryValue(values[0]);
        ced.setCategoryVarName(data.getName(sectorVariable));
        ced.setResponseValue(new Double(DoubleData.valueOf(values[1])));
        ced.setResponseVarName(data.getName(weightVariable));        
        return ced;
    }
    
    /*
     * Returns a description and a value of what was picked.
     */
    protected void parseProbeInfo(String[] lastPicked,
        String[] descriptors, String[] values) {
            
        boolean isSector = false;
        // A pick is treated as a sector only if its id is one of idValues. Any other id is taken
        // to be a detail slice.
        for (int i = 0; i < idValues.length; i++) {
            if (idValues[i].equals(lastPicked[0])) {
                isSector = true;
                break;
            }
        }
        
        if (isSector) {
            if (sectorLabel != null) {
                descriptors[0] = sectorLabel;
                // The "other" and missing labels are not values of the sector variable, so they
                // are shown as is instead of being formatted.
                if (!lastPicked[0].equals(otherLabel) && !lastPicked[0].equals(missingSymbol))
                    values[0] = dataUser.format(sectorVariable, lastPicked[0]);
                else
                    values[0] = lastPicked[0];
            }
        } else { // detail
            if (detailSectorLabel != null) {
                descriptors[0] = detailSectorLabel;
                values[0] = dataUser.format(detailVariable, lastPicked[0]);
            }
        }
        if (weightLabel != null) {
            descriptors[1] = weightLabel;
            // A non-null lastPicked[6] is appended in parentheses, as "value (extra)". lastPicked
            // must hold at least 8 entries, since index 7 is read below.
            if (lastPicked[6] != null) {
                Data d = (Data) dataUser.getRectangularData();
                DataVariable dvar = (DataVariable) d.GetVariableByIndex(weightVariable.indexIn);
                // Unless the user fixed a format, the weight variable's format is recomputed from
                // the picked value. This changes the format held in the shared data, not just this
                // label.
                if (!formatSpecified || formatSetByChart) {
                    dvar.SetFormat(calculateFormat(DoubleData.valueOf(lastPicked[1])));
                }
                values[1] = dataUser.format(weightVariable, lastPicked[1]) + " (" + lastPicked[6] + ")";                
            } else {
                Data d = (Data) dataUser.getRectangularData();
                DataVariable dvar = (DataVariable) d.GetVariableByIndex(weightVariable.indexIn);
                if (!formatSpecified || formatSetByChart) {
                    dvar.SetFormat(calculateFormat(DoubleData.valueOf(lastPicked[1])));
                }
                values[1] = dataUser.format(weightVariable, lastPicked[1]).trim();
            }
        }
        clickedSector = lastPicked[0];
        clickedWeight = lastPicked[1];
        clickedGroup = lastPicked[7];

    }
    
    /*
     * resets the clickedSector, clickedWeight and clickedGroup fields to null.
     */
    protected void resetClickedItems() {
        clickedSector = null;
        clickedWeight = null;
        clickedGroup = null;
        }
    
    /**
     * Returns the sliceID of the clicked wedge. This ID is either a
     * class level value or detail level value, depending on what was picked.
     * 
     * @param formatted true if this item should be formatted or false if not
     * @return A string containing the ID of the clicked slice.
     */
    public String getClickedSector(boolean formatted) {
        if (formatted && clickedSector != null && 
            !clickedSector.equals(otherLabel) &&
            !clickedSector.equals(missingSymbol))
            return dataUser.format(sectorVariable, clickedSector);
        else
            return clickedSector;
    }
    
    /**
     * Returns the ID of the clicked pie weight. This ID is the height or weight
     * variable of the sector or detail object, depending on what was picked.
     * 
     * @param formatted true if this item should be formatted or false if not
     * @return A string whose value is slice height.
     */
    public String getClickedWeight(boolean formatted) {
        if (formatted && clickedWeight != null)
            return dataUser.format(weightVariable, clickedWeight);
        else
            return clickedWeight;
    }
    
    /**
     * Returns the current sectorvalue that was picked. If a non-string
     * "other" or missing wedge was picked, null is returned.
     * 
     * @return A java.lang.Object representing the picked sector (or null).
     */
    public Object getClickedSectorValue() {
        // A raw object is returned for every case except a non-string sector variable whose pick
        // is the "other" or missing label. A null clickedSector is passed through to getRawObject.
        if (clickedSector == null || 
            data.getType(sectorVariable) == String.class ||
            !(clickedSector.equals(otherLabel) || clickedSector.equals(missingSymbol)))
            return getRawObject(data.getType(sectorVariable), clickedSector);
        else
            return null;
    }
    
    /**
     * Returns the current weight that was picked.
     * 
     * @return A java.lang.Object representing the picked weight.
     */
    public Object getClickedWeightValue() {
        return getRawObject(data.getType(weightVariable), clickedWeight);
    }
    
    /**
     * Returns the sector values of the picked wedges; a picked "other" wedge
     * is expanded into the sectors it holds.
     */
    public Object[] getPickedSectorValues(boolean formatted) {
        if (pickList == null || sectorVariable == null)
            return null;
        
        Object stackObject = null;
        Object lastObject = null;
        Vector valVector = new Vector();
        Enumeration e = pickList.elements();
        while (e.hasMoreElements()) {
            stackObject = e.nextElement();
            // String[] equals compares identity, so only repeats of the same array object in a row
            // are dropped. Equal arrays from different picks are both kept.
            if ((stackObject != null) &&
                (stackObject instanceof String[]) &&
                !stackObject.equals(lastObject) && 
                isSectorValue(((String[]) stackObject)[0])) {
                lastObject = stackObject;
                valVector.addElement(stackObject);
            }
        }
        
        Enumeration v = valVector.elements();
        Object[] vals = new Object[valVector.size()];
        int j = 0;
        int otherIndex = -1;
        while (v.hasMoreElements()) {
            String str[] = (String[]) v.nextElement();
            vals[j] = str[0];
            // An "other" entry is only treated as the aggregate wedge when makeOther[0] is set.
            // Otherwise a sector whose value equals otherLabel stays as an ordinary value.
            if (((String)vals[j]).equals(otherLabel) && makeOther[0])
                otherIndex = j;
            ++j;
        }

        if (otherIndex != -1) {
            data.getRowCount();
            // The picked "other" entry is replaced by its member sectors, so the size grows by
            // numOther - 1. For example, 3 picked values with one "other" and numOther = 4 give 3
            // - 1 + 4 = 6 entries.
            int newSize = j - 1 + numOther;
            Object[] tvals = new Object[newSize];
            int nextOther = 0;
            for (int cur=0; cur < newSize; cur++) {
                // The "other" slot and every slot past the original length take member sectors in
                // row order. Slots after the "other" slot keep their own picked values.
                // sliceIsInOther must hold at least numOther true entries, or the scan runs past
                // the end of the array.
                if (cur >= vals.length || cur == otherIndex) {
                    while(sliceIsInOther[nextOther] == false) {
                        nextOther++;
                    }
                    data.setRow(nextOther);
                    tvals[cur] = data.getString(sectorVariable);
                    nextOther++;
                } else {
                    tvals[cur] = vals[cur];
                }
	    }
            vals = tvals;
        }
        if (formatted) {
            return dataUser.format(sectorVariable, Arrays.copyOf(vals, vals.length, String[].class));
        } else {
            for (int i=0; i < vals.length; i++) {
                if (otherIndex == -1 || i == otherIndex) {
                    vals[i] = getRawObject(dataUser.getType(sectorVariable.indexIn),
                        (String)vals[i]);  
                }
            }
        }            
        return vals;
    }
    
    public Object[] getPickedWeightValues(boolean formatted) {
        return getPickedValues(formatted, pickList, 1, 
            dataUser, weightVariable);
    }

    /**
     * At depth 2 the stored viewpoint plus its pending deltas is used. Other depths use a fixed
     * look-down view.
     */
    protected void setInitialViewpoint(Channel ch) {
        if (depth == 2) {
            double twist = view.twist + view.dTwist;
            double rotation = view.dRot + view.rotation;
            double tilt = view.tilt + view.dTilt;

            ch.gluLookAt(
                view.xCenter + view.dXCent,
                view.yCenter + view.dYCent,
                view.zCenter + view.dZCent,
                view.distance + view.dDist,
                rotation,
                tilt, twist);
        } else {
            ch.gluLookAt(0.0, 0.0, 0.0, 0.1, 0.0, -90.0, 0.0);
        }
    }
    
    /**
     * The projection is set only once until standardView is cleared. Depth 0 uses an orthographic
     * projection and other depths an oblique one at 45 degrees, both sized to the area inside the
     * margins.
     */
    protected void setStandardView(Channel ch) {
        if (!standardView) {
            if (depth == 0) {
                ch.glOrtho(0, width - leftMargin - rightMargin, 0,
                    height - topMargin - bottomMargin, -width, .5);
            } else {
                ch.glOblique(0, width - leftMargin - rightMargin, 0,
                    height - topMargin - bottomMargin, -width, .5, .5, 45);
            }
            ch.gluLookAt(0.0, 0.0, 0.0, 0.1, 0.0, 0.0, 0.0);
            standardView = true;
        }
    }

    /**
     * The view is computed once. After the build it is kept as is.
     */
    protected void computeView(Channel ch) {
        if (buildDone) 
            return;
        view.aspect = (double) width / height;

        aspect = (float) ySizePixels / xSizePixels;
        double yfac = 2.0*ySize / ySizePixels;
        double dx = xMinLegendSize + xMaxLegendSize + 2.0 * xSize;
        double dy = yMinLegendSize + yMaxLegendSize + 2.0 * ySize + yfac*(yTitleSize+yColorLegendSize);

        // The larger of the vertical extent and the horizontal extent scaled by the pixel aspect
        // is used, so both fit within the field of view.
        double dist = dy > dx * aspect ? dy : dx * aspect;

        view.fov = View.DEFAULT_FOV;
        view.distance = dist / Math.tan(Math.PI * view.fov / 180.0);
        view.xCenter = 0.0;
        view.yCenter = yfac*(yTitleSize - yColorLegendSize);
        view.zCenter = 0.0;
        view.tilt = -60.0;
        annoArea = new Bbox((float) (view.xCenter-dx), (float) (view.yCenter-dy), (float) View.MIN_DISTANCE,
                            (float) (view.xCenter+dx), (float) (view.yCenter+dy), (float) View.MAX_DISTANCE);
    }
    
    protected void removeLegends() {
        sectorLegend = null;
        sectorLegendBox = null;
    }
    
    /**
     * This emits one quad per rim segment, from the previous point to xVertices[i]/zVertices[i],
     * covering indexes start to end - 1. Edge flags are set false before the first and third
     * vertices and true before the second and fourth. The outline therefore follows the top and
     * bottom rims and skips the vertical seams between segments.
     */
    private void buildSmoothSides(Channel ch, int start, int end, double xpos, double yo,
        double zpos, double y1) {
        double xo = xpos;
        double zo = zpos;
        double x1, z1;
        boolean toggleEdges = false;
        
        if (edgeColor != null) {
            ch.glPolygonMode(4);
        } else {
            ch.glPolygonMode(3);
        }
        toggleEdges = true;
        
        ch.glBegin(2);
        
        for (int i = start; i < end; i++)
        {
            x1 = xVertices[i];
            z1 = zVertices[i];
            
            if (toggleEdges)
                ch.glEdgeFlag(false);
            
            ch.glVertex(xo, y1, zo);
            
            if (toggleEdges) {
                ch.glEdgeFlag(true);
            }
            
            ch.glVertex(xo, yo, zo);
            
            if (toggleEdges) {
                ch.glEdgeFlag(false);
            }
            
            ch.glVertex(x1, yo, z1);
            
            if (toggleEdges) {
                ch.glEdgeFlag(true);
            }
            
            ch.glVertex(x1, y1, z1);
            // For two points on a circle about the origin, their sum points outward through the
            // middle of the segment. It serves as the side normal.
            ch.glNormal(xo+x1, 0.0, zo+z1);
            
            ch.glBound();
            
            xo = x1;
            zo = z1;
        }
        
        ch.glEnd();
        
        if (toggleEdges)
            ch.glEdgeFlag(true);
    }
    
    /**
     * The top is drawn as one polygon. It runs out along the outer rim, then back along the inner
     * rim in reverse order so the outline closes. With donutSize 25, an outer x of 2.0 gets an
     * inner x of 0.5. For a plain pie, donutPct is 0, so the inner rim collapses to the centre.
     */
    private void buildTop(Channel ch, int startPt, int endPt, double xo, double y1,
        double zo, double x1, double z1) {
        int i;
        double donutPct = 0.0;
        
        if (donutStyle)
            donutPct = donutSize / 100.0;
            
        ch.glBegin(2);
        ch.glNormal(0.0, 1.0, 0.0);
        ch.glVertex(xo * donutPct, y1, zo * donutPct);
        ch.glVertex(xo, y1, zo);
        
        for (i = startPt; i < endPt; i++) {
            ch.glVertex(xVertices[i], y1, zVertices[i]);
        }
        
        ch.glVertex(x1, y1, z1);
        ch.glVertex(x1 * donutPct, y1, z1 * donutPct);
        
        for (i = endPt - 1; i >= startPt; i--) {
            ch.glVertex(xVertices[i] * donutPct, y1, zVertices[i] * donutPct);
        }
        
        ch.glEnd();
    }
    
    private void setHeadLight(Channel ch) {
    }
    
    private void removeHeadLight(Channel ch) {
    }
    
    /**
     * Sets the depth of this object; a detail pie is always drawn flat.
     */
    public void setDepth(int depthIn) {
        // A detail pie always ignores the requested depth and is flat.
        if (detail) {
            depthUser = 0;
            depth = 0;
        } else {
            super.setDepth(depthIn);
        }
    }
    
    /**
     * The angles are in radians. When the wedge wraps past zero (end <= start), the span is
     * measured through 2*PI. For example, start 6.0 and end 1.0 give 6.0 + (1.0 + 0.2832) / 2 =
     * 6.6416, which wraps to 0.3584. Equal angles give start + PI.
     */
    private double calcMiddleAngle(double startAngle, double endAngle) {
        double middleAngle;
        if (endAngle > startAngle) 
            middleAngle = startAngle + (endAngle - startAngle) / 2;
        else
            middleAngle = startAngle + (endAngle + (2*Math.PI - startAngle)) / 2;
        if (middleAngle > 2 * Math.PI) 
            middleAngle -= (2 * Math.PI);
        return middleAngle;
    }
    
    public void setGroupHeadingStyle(TextStyle style) {
        groupHeadingStyle = style;
    }
    
    public TextStyle getGroupHeadingStyle() {
        return groupHeadingStyle;
    }
    
    protected void addTitle(Channel ch) {
        if(numGroups > 1) {
            ch.glTextAlign(0, 3);
            
            // groupHeadingStyle must be set whenever there is more than one group.
            ch.glColor(groupHeadingStyle.color);

            ch.glSelect2DFont(groupHeadingStyle.createFont());
            // Group layout is a grid, so offsets are divided by the larger grid dimension.
            int scale = Math.max(groupCols, groupRows);
            double scaleY = 1.0, scaleX = 1.0;
            // Each label line past the first enlarges the scale by 1 / 0.9. For example, 3 lines
            // give 1 / 0.81, about 1.235.
            if (labelLines > 1) {
                scaleX /= Math.pow(.9,labelLines-1);
                scaleY = scaleX;
            }
            // Any exploded slice enlarges the scale once more by 1 / 0.85. The loop stops at the
            // first one found.
            if (labelLines > 0) {
                for(int i=0; i < explode.length; i++) {
                    if(explode[i]) {
                            scaleX /= .85;
                            scaleY /= .85;
                            break;
                    }
                }
            }
               
           if (depth == 1) {
                scaleX /= .8;
           }
            
           double xPos, yPos;
          // first we need to determine the dimensions of the chart
           int legLeft=0, legRight=0, legBottom=0, legTop =0;
           if (legend1Box != null) {
                // Position 0 reserves the legend width on the right, 1 on the left, 2 the legend
                // height at the top and 3 at the bottom.
                switch (sectorLegendStyle.position) {
                    case 0:
                         legRight = legend1Box.width;
                         break;
                    case 1:
                         legLeft = legend1Box.width;
                         break;
                    case 2:
                         legTop = legend1Box.height;
                         break;
                    case 3:
                        legBottom = legend1Box.height;
                        break;
                    default:
                        break;
               }
           } 
           double yfac2 = 2.*ySize / (ySizePixels - topLegendPixels - bottomLegendPixels);
           double xfac2 = 2.*xSize / (xSizePixels - leftLegendPixels - rightLegendPixels);
            
            double xMin = -xMinLegendSize - xSize - legLeft*xfac2;
            double xMax = xSize + xMaxLegendSize + .1 + legRight*xfac2;
            double yMin = -yMinLegendSize -ySize - yColorLegendSize*yfac2 - legBottom*yfac2;
            double yMax = ySize + yMaxLegendSize + yTitleSize*yfac2 + legTop*yfac2;
            double xIndent = .05*(xMax-xMin);
            double yIndent = .05*(yMax-yMin);
            double xlen = xMax-xMin + 2*xIndent;
            double ylen = yMax-yMin + 2*yIndent;
            
            aspect = (xlen*ySizePixels) / (ylen*xSizePixels);
            double xf, yf;
            // xf and yf are both at least 1, stretching whichever axis is shorter relative to the
            // pixel aspect.
            if (aspect < 1.0) {
               xf = 1.0 / aspect;
               yf = 1.0;
            } else {
               xf = 1.0;
               yf = aspect;
            }
  
            double yfac=((yMax + yIndent)*yf - (yMin - yIndent)*yf) /ySizePixels / scaleY; 
            double xfac=((xMax + xIndent)*xf - (xMin - xIndent)*xf) /xSizePixels / scaleX; 
                   
            yPos = (ySizePixels-legBottom-legTop ) / 2 + radius / scale/yfac + legBottom - legTop + yMinLegendSize/yfac;
            xPos = (xSizePixels-legRight-legLeft) / 2 + coordLeft / scale/ xfac + legLeft - legRight;
            // The grid position is reset here and advanced by incrementGroup once per label.
            curRow = 0;
            curCol = 0;
            for (int g=0; g < numGroups; g++) {
                double xx = (coordLeft + transX[g]) / xfac;
                double yy= (coordTop - transY[g]) / yfac;
                    // Labels are pulled back inside the left and top edges. The adjusted xPos and
                    // yPos carry over to the following groups.
                    if (xPos + xx < 0)
                        xPos = -xx;
                    if (yPos + yy + ch.glGetTextHeight() > ySizePixels)
                        yPos = ySizePixels -ch.glGetTextHeight() - yy;
               
                    ch.gl2DText(groupLabel[g], xPos + xx, yPos + yy, .1);
                    incrementGroup();
            }
        }
        super.addTitle(ch);
    }
    
    /**
     * Returns the group value of the clicked wedge.
     * 
     * @param formatted true if this item should be formatted or false if not
     * @return A string containing the group of the clicked slice.
     */
    public String getClickedGroup(boolean formatted) {
        if (formatted && clickedGroup != null)
            return dataUser.format(groupVariable, clickedGroup);
        else
            return clickedGroup;
    }
    /**
     * Returns the current group value that was picked.
     * 
     * @return A java.lang.Object representing the picked group.
     */
    public Object getClickedGroupValue() {
        return getRawObject(data.getType(groupVariable), clickedGroup);
    }
    
    /*
     * Returns true if something was picked. At depth 1 the same capability
     * enabled while drawing is enabled during the pick.
     */
    protected boolean isPickableHit(Channel ch, int x, int y) {
       if(depth == 1)
           ch.glEnable(4);

        boolean hit = super.isPickableHit(ch, x, y);
       
        if(depth == 1)
            ch.glDisable(4);

        return hit;
    }
    
    /**
     * Enables the missing sector category.
     * 
     * @param me true if the missing category should be enabled
     */
    public void setMissingCatEnabled(boolean me) {
        missingCatEnabled = me;
    }
    
   /**
     * Enables the missing group category
     * This option defaults to false.
     * 
     * @param me true if the missing category should be enabled
     */
    public void setMissingGroupEnabled(boolean me) {
        missingGroupEnabled= me;
    }
    
    /**
     * Returns the bounding box of the data area coordinates.
     * These are projected graphics coordinates.
     * 
     * @return The resulting data area bounding box.
     */
    public Bbox getDataArea() {
        // All area getters return null while the visualization is not valid.
        if (!validVisualization) {
            return null;
        } else {
            return dataAnnoArea;
        }
    }
    
    public Bbox getGraphicsArea() {        
        if (!validVisualization) {
            return null;
        } else {
            return annoArea;
        }
    }
    
    public Bbox getProcedureArea() {
        if (!validVisualization)
            return null;
        else 
            return annoArea;
    }
    
    /**
     * Specifies the color that will be used to render the Other wedge.
     * 
     * @param c the java.awt.Color of the other wedge
     */
    public void setOtherColor(Color c) {
        otherColor = c;
    }

    /**
     * Returns the color that will be used to render the Other wedge.
     * 
     * @return the java.awt.Color of the other wedge
     */
    public Color getOtherColor() {
        return otherColor;
    }

    public void setDvIsFreq(boolean dvf) {
        dvIsFreq = dvf;
    }
    
    public boolean getDvIsFreq() {
        return dvIsFreq;
    }
}
