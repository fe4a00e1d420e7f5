/*
 * Manages a 3D chart's three axes, the floor, side and back grids behind them, and reference
 * planes tied to axis range models, all drawn under one root node. Callers feed data ranges
 * through setRange, which creates a mapper and rectangular axis per dimension on first use, stores
 * the axis's output range, resizes the axis box and updates the cartesian origin and reference
 * planes. build then fills the root with one composite of grids and axes, and only once all three
 * mappers exist; draw renders it only after a successful build. Style, wall, grid-line and
 * projection setters mostly change shared grid styles or the wrapped axis set, then flag a rebuild
 * or fire a redraw.
 */
package com.ralnoro.graphics.silk.silk3d.util;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.silk3d.SILK3DObject;
import com.ralnoro.graphics.silk.util.RangeModel;
import com.ralnoro.graphics.silk.util.ReferenceRange;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AxisDetail;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.GridStyle;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.gl.AxisSet;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.Grid;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SILK3DAxisSet extends SILK3DObject implements PropertyChangeListener {

    /**
     * The underlying axis set, attached to root; resetAxisSet replaces it with a fresh one. Its
     * size and origin take this class's coordinates in (y, z, x) order.
     */
    private AxisSet axes = null;
    
    private SILK3DAxis xAxis = null;
    private SILK3DAxis yAxis = null;
    private SILK3DAxis zAxis = null;
    
    // default grid color
    private Color gridColor = null;
    
    // is grid showing
    private boolean showGrids = true;
    
    // is wall showing
    private boolean showWalls = true;
    
    // side, floor and back grids
    private Grid sideGrid = null;
    /**
     * Each grid is created lazily by createGrids once its two mappers exist, and is cleared again
     * by resetAxisSet.
     */
    private Grid floorGrid = null;
    private Grid backGrid = null;
    
    /**
     * One style per grid, created in the constructor and kept across resets, so wall, colour and
     * grid-line settings persist even before the grids exist.
     */
    private GridStyle sideGridStyle = null;
    private GridStyle floorGridStyle = null;
    private GridStyle backGridStyle = null;
    
    /**
     * Current box extent per axis in (x, y, z) order; setAxisSize copies into it only on change,
     * and getBoundingBox derives the box from it.
     */
    private double[] axisSize = {1.0, 1.0, 1.0};

    // channel
    private Channel channel = null;
    
    // true if perpective view
    private boolean perspective = false;

    // true if cartesian coord
    private boolean cartesian = false;
    
    /**
     * Origin in data coordinates; setCartesianOrigin copies into this same object and never
     * replaces it.
     */
    private Vec3d cartesianOrigin;
    
    // 2d size of chart
    private Dimension chartDimension = null;

    /**
     * When true the box keeps its unit size; when false updateAxisSize scales it from the discrete
     * value counts.
     */
    private boolean normalized = true;
    
    /**
     * Maps each ReferenceRange key to the ReferencePlane built for it in propertyChange.
     */
    protected Hashtable referencePlanes = null;
    protected Style style = null;

    /**
     * Sets up translucent walls, black major grid lines, three axes without minor ticks and a
     * fitted axis set. The grid colour keeps a darker light gray but with alpha 100 of 255, about
     * 39% opaque. The channel may be null, as the no-argument constructor passes.
     */
    public SILK3DAxisSet(Channel channel) {
    	
        super(channel);

        Color g = Color.LIGHT_GRAY.darker();
        gridColor = new Color(g.getRed(), g.getGreen(), g.getBlue(), 100);

        sideGridStyle = new GridStyle();
        sideGridStyle.setBackgroundColor(gridColor);
        sideGridStyle.setMajorLineColor(Color.BLACK);
        sideGridStyle.setBackgroundOn(showWalls);
        sideGridStyle.setBorderOn(showWalls);
        
        floorGridStyle = new GridStyle();
        floorGridStyle.setBackgroundColor(gridColor);
        floorGridStyle.setMajorLineColor(Color.BLACK);
        floorGridStyle.setBackgroundOn(showWalls);
        floorGridStyle.setBorderOn(showWalls);
        
        backGridStyle = new GridStyle();
        backGridStyle.setBackgroundColor(gridColor);
        backGridStyle.setMajorLineColor(Color.BLACK);
        backGridStyle.setBackgroundOn(showWalls);
        backGridStyle.setBorderOn(showWalls);

        axes = new AxisSet(root);
        xAxis = new SILK3DAxis(this);
        yAxis = new SILK3DAxis(this);
        zAxis = new SILK3DAxis(this);
        
        // hide minor ticks by default for 3D axes
        Boolean minorticks = new Boolean(false);
        xAxis.setMinorTicks(minorticks);
        yAxis.setMinorTicks(minorticks);
        zAxis.setMinorTicks(minorticks);

        this.channel = channel;
        enableDepthTest = false;
        
        axes.setPerspective(perspective);
        axes.setFitScreen(true);

        referencePlanes = new Hashtable();
        
        cartesianOrigin = new Vec3d(0,0,0);
    }
    
    public SILK3DAxisSet() {
    	this(null);
    }

    /**
     * Disposes the three axes and every reference plane, then nulls the fields; most methods would
     * fail on those nulls afterwards, so the object is not reusable.
     */
    public void dispose() {
        super.dispose();
        axes = null;
        if (xAxis != null) {
            xAxis.dispose(); xAxis = null;
        }
        if (yAxis != null) {
            yAxis.dispose(); yAxis = null;
        }
        if (zAxis != null) {
            zAxis.dispose(); zAxis = null;
        }
        if (referencePlanes != null) {
        	Enumeration e = referencePlanes.elements();
        	while (e.hasMoreElements()) {
        		ReferencePlane rp = (ReferencePlane)e.nextElement();
        		rp.dispose();
        	}
        	referencePlanes.clear();
        	referencePlanes = null;
        }
        gridColor = null;
        sideGrid = null;
        floorGrid = null;
        backGrid = null;
        sideGridStyle = null;
        floorGridStyle = null;
        backGridStyle = null;
        axisSize = null;
        channel = null;
        chartDimension = null;
    }

    /**
     * Each grid needs both of its mappers (side: z and x, floor: y and x, back: y and z) and is
     * only created once, while the style is reapplied on every call so style changes reach
     * existing grids.
     */
    public void createGrids() {
       
        if ((sideGrid == null) && (zMapper != null) && (xMapper != null)){
            sideGrid = axes.newSideGrid(zMapper, xMapper);
        }
        if ((floorGrid == null) && (yMapper != null) && (xMapper != null)){
            floorGrid = axes.newFloorGrid(yMapper, xMapper);
        }
        if ((backGrid == null) && (yMapper != null) && (zMapper != null)){
            backGrid = axes.newBackGrid(yMapper, zMapper);
        }
        
        if (sideGrid != null)
            sideGrid.setStyle(sideGridStyle);
        if (floorGrid != null)
            floorGrid.setStyle(floorGridStyle);
        if (backGrid != null)
            backGrid.setStyle(backGridStyle);
    }

    /**
     * Accepts "x", "y" or "z" in any case, or a number whose intValue is 0, 1 or 2, so 1.9 picks
     * the y axis; other values give null. This numbering is zero-based, unlike the 1-based dim of
     * setRange.
     */
    public AxisInterface getAxis(Object which) {
    	
    	if (which == null)
    		return null;
    	
    	if (which instanceof String) {
    		String s = (String)which;
    		if (s.equalsIgnoreCase("X"))
    			return xAxis;
    		if (s.equalsIgnoreCase("Y"))
    			return yAxis;
    		if (s.equalsIgnoreCase("Z"))
    			return zAxis;
    	} else if (which instanceof Number) {
    		int i = ((Number)which).intValue();
    		if (i == 0)
    			return xAxis;
    		if (i == 1)
    			return yAxis;
    		if (i == 2)
    			return zAxis;
    	}
        return null;
    }

    /**
     * The box starts at the origin: with sizes 1.0, 0.46, 0.46 the centre is (0.5, 0.23, 0.23).
     */
    public BoundingBox getBoundingBox() {
        BoundingBox bounds = new BoundingBox();
        bounds.setSize(axisSize[0], axisSize[1], axisSize[2]);
        bounds.setCenter(axisSize[0] / 2.0, axisSize[1] / 2.0, axisSize[2] / 2.0);
        return bounds;
    }

    /**
     * Only applies in perspective mode and returns false otherwise; the oblique overload below is
     * the counterpart for the non-perspective case.
     */
    public boolean updateView(double az, double incl, double dist, Vec3d focal) {
        if (!perspective)
            return false;
        if (axes.getBoundingBox() == null)  {  
            // if axes not built set boundingBox
            axes.getView(); 
        }
        axes.setView(az, incl, dist, focal);
        return true;
    }

    /**
     * Returns false in perspective mode; otherwise sets focal point then oblique angle.
     */
    public boolean updateView(double obliqueAngle, Vec3d focal) {
        if (perspective)
            return false;
        if (axes.getBoundingBox() == null)  {  
            // if axes not built set boundingBox
            axes.getView(); 
        }
        axes.setFocalPoint(focal);
        axes.setObliqueAngle(obliqueAngle);
        return true;
    }

    public double[] getView(double az, double incl) {
    	double[] view = axes.getView(az, incl);
    	return view;
    }

    /**
     * Reference planes are built first and always, then the axes; the && chain stops at the first
     * axis that fails, leaving the later ones unbuilt.
     */
    public boolean build(Object buildData) {

    	Enumeration e = referencePlanes.elements();
    	while (e.hasMoreElements())
    		((ReferencePlane)e.nextElement()).build(buildData);
    	
        boolean success = xAxis.build(buildData);
        success = success && yAxis.build(buildData);
        success = success && zAxis.build(buildData);


        if (success) {

        	// A successful axis build with no pending rebuild keeps the existing network and
        	// reports success.
        	if (!isRebuildRequired(buildData))
        		return true;
        	
            networkBuilt = false;
            Composite composite;
            
            // Without all three mappers nothing is replaced and false is returned, with
            // rebuildRequired left as it was, so a later call tries again.
            if ((xMapper != null) && (yMapper != null) && (zMapper != null)) {
            	
            	root.removeAllElements();
                composite = new Composite();
                
                // showGrids is switched by setCartesian, so cartesian charts get only the three
                // axes in the composite.
                if (showGrids) {
                    createGrids();
                    if (sideGrid != null)
                        composite.addElement(sideGrid);
                    if (floorGrid != null)
                        composite.addElement(floorGrid);
                    if (backGrid != null)
                        composite.addElement(backGrid);
                }
                if (xAxis.getAxis() != null)
                    composite.addElement(xAxis.getAxis());
                if (yAxis.getAxis() != null)
                    composite.addElement(yAxis.getAxis());
                if (zAxis.getAxis() != null)
                    composite.addElement(zAxis.getAxis());

                root.addElement(composite);
                rebuildRequired = false;
                networkBuilt = true;
                return true;
            }
        }
        return false;
    }
    
    /**
     * A null style is rejected without change; a given style is kept so reference planes created
     * later receive it too.
     */
    public boolean applyStyle(Style style) {
    	
    	if (style == null)
    		return false;
    	
    	this.style = style;
    	
    	Enumeration e = referencePlanes.elements();
    	while (e.hasMoreElements())
    		((ReferencePlane)e.nextElement()).applyStyle(style);

        // The wall fill colour becomes the background of all three grid styles below.
        Color wallColor = style.getFillStyleElement("WallFill").getFillColor();
        
        // turn off events for now
        xAxis.setFireEvents(false);
        // With events off, styling each axis does not fire its own redraw; the single
        // fireRedrawEvent below covers all of them.
        yAxis.setFireEvents(false);
        zAxis.setFireEvents(false);
        
        xAxis.applyStyle(style);
        yAxis.applyStyle(style);
        zAxis.applyStyle(style);

        // turn events back on
        xAxis.setFireEvents(true);
        yAxis.setFireEvents(true);
        zAxis.setFireEvents(true);
        
        floorGridStyle.setBackgroundColor(wallColor);
        backGridStyle.setBackgroundColor(wallColor);
        sideGridStyle.setBackgroundColor(wallColor);
        
        // Forces the next build to recreate the composite rather than return early.
        rebuildRequired = true;
        
        fireRedrawEvent(1);
        
        return true;
    }
    
    /**
     * The listener is also registered on each axis, so redraws fired by an axis reach it; the
     * return value reflects only this object's registration.
     */
    public boolean addRedrawListener(RedrawListener listener) {
        boolean rc = super.addRedrawListener(listener);
        xAxis.addRedrawListener(listener);
        yAxis.addRedrawListener(listener);
        zAxis.addRedrawListener(listener);
        return rc;
    }

    public boolean removeRedrawListener(RedrawListener listener) {
        boolean rc = super.removeRedrawListener(listener);
        xAxis.removeRedrawListener(listener);
        yAxis.removeRedrawListener(listener);
        zAxis.removeRedrawListener(listener);
        return rc;
    }
 
    /**
     * Clears this object's list directly and then each axis's list.
     */
    public void removeAllRedrawListeners() {
        redrawListeners.removeAllElements();
        xAxis.removeAllRedrawListeners();
        yAxis.removeAllRedrawListeners();
        zAxis.removeAllRedrawListeners();
    }

    /**
     * Returns the given mapper unchanged when it is non-null. Otherwise a continuous range gets a
     * continuous mapper, and a discrete range gets one chosen by the type of its first value,
     * String or Number; a null or empty value list gets a string mapper. New mappers label missing
     * values.
     */
    protected NumericMapper updateMapper(NumericMapper mapper, DataRange range) {

        Object o = mapper;
        if (o == null) {
            if (range instanceof ContinuousRange)
                o = new ContinuousRangeToNumericMapper();
            else if (range instanceof DiscreteRange) {
            	Vector values = ((DiscreteRange)range).getValues();
            	if(values != null && !values.isEmpty()){
            		if (values.elementAt(0) instanceof String)
            			o = new StringToNumericMapper();
            		else if (values.elementAt(0) instanceof Number)
            			o = new NumericToNumericMapper();
            	}
            	else{
            		o = new StringToNumericMapper();
            	}
            }
            ((NumericMapper)o).setLabelMissingValues(true);
        }
        
        return (NumericMapper)o;
    }

    /**
     * Picks within a 10 by 10 square centred on the point, e.g. a click at (100, 50) tests (95,
     * 45) to (105, 55). Returns {axis, labelIndex} with axis 0, 1 or 2 by identity with this set's
     * axes, or -1 if the hit axis is none of them; returns null for no hit, a non-axis hit, no
     * detail or a non-tick part.
     */
    public int[] getSelectedAxisTickIndex(int winX, int winY) {

        Rectangle selectionArea = new Rectangle(winX - 5, winY - 5, 10, 10);
        SelectResult sr = root.selectClosest(selectionArea.x, selectionArea.y, selectionArea.width, selectionArea.height);
        int[] axisTick = null;
        Element element;
        
        if (sr != null && 
        		(element = sr.getElement()) != null &&
        			element instanceof RectangularAxis) {

        	AxisDetail details = (AxisDetail) sr.getDetail();
            if (details != null) {
            	
                int type = details.getType();
                
                // only major (0) and minor (1) ticks are selectable
                if ((type != 0) && (type != 1))
                    return null;

                int labelIndex = details.getLabelIndex();
                int whichAxis = -1;
                
                // x, y, or z ...  
                if (xAxis != null && xAxis.getAxis() == element)
                	whichAxis = 0;
                else if ( yAxis != null && yAxis.getAxis() == element )
                	whichAxis = 1;
                else if ( zAxis != null && zAxis.getAxis() == element)
                	whichAxis = 2;
                
                axisTick = new int[] {
                		whichAxis, 
                		labelIndex
                };
            }
        }
        return axisTick;
    }

    /**
     * Does nothing unless a component differs from the stored size. The values are copied, so the
     * caller's array is not retained, and nulling the axis set's bounding box makes it
     * recalculate, which updateView also checks for.
     */
    public void setAxisSize(double[] size) {
        
    	if(size[0] != axisSize[0] || size[1] != axisSize[1] || size[2] != axisSize[2]){
    		
    		axisSize[0] = size[0];
    		axisSize[1] = size[1];
    		axisSize[2] = size[2];

    		xAxis.setSize(size[0]);
    		yAxis.setSize(size[1]);
    		zAxis.setSize(size[2]);

    		setGridSize(size);
    		
    		axes.setSize(size[1], size[2], size[0]);
    		axes.setBoundingBox(null);  //recalculate the bounding box
    	}
    }

    /**
     * Padding is not checked against the current value; it also feeds the cell width in
     * updateAxisSize on the next setRange.
     */
    public void setAxisPadding(double[] padding) {
    	
        xAxis.setPadding(padding[0]);
        yAxis.setPadding(padding[1]);
        zAxis.setPadding(padding[2]);

        fireRedrawEvent(1);
    }

    /**
     * Floor spans y by x, side spans x by z, back spans y by z; grids not yet created are skipped,
     * and createGrids does not apply a size.
     */
    private void setGridSize(double[] size) {

    	if (floorGrid != null) {
            floorGrid.setWidth(size[1]);
            floorGrid.setHeight(size[0]);
        }
        if (sideGrid != null) {
            sideGrid.setWidth(size[0]);
            sideGrid.setHeight(size[2]);
        }
        if (backGrid != null) {
            backGrid.setWidth(size[1]);
            backGrid.setHeight(size[2]);
        }
    }

    /**
     * Drops the mappers and grids so the next setRange and build recreate them, and rebuilds the
     * axis set with the current cartesian, origin and perspective settings. Grid styles, walls and
     * reference planes are kept.
     */
    public void resetAxisSet() {
    	
        xMapper = null;
        yMapper = null;
        zMapper = null;
        
        sideGrid = null;
        backGrid = null;
        floorGrid = null;
        
        xAxis.resetAxis();
        yAxis.resetAxis();
        zAxis.resetAxis();
        
        axes = new AxisSet(root);
        axes.setCartesian(cartesian);
        axes.setCartesianOrigin(cartesianOrigin.x, cartesianOrigin.y, cartesianOrigin.z);
        axes.setPerspective(perspective);
        axes.setFitScreen(true);

        axisSize[0] = 1.0;
        axisSize[1] = 1.0;
        axisSize[2] = 1.0;

        networkBuilt = false;
        rebuildRequired = true;
    }

    public boolean areWallsVisible() {
        return showWalls;
    }

    /**
     * Walls are the grid backgrounds and borders of all three grid styles; a redraw fires only if
     * a network has already been built.
     */
    public void setWallsVisible(boolean visible) {
        
    	if (showWalls == visible)
            return;
        
    	showWalls = visible;
        
    	sideGridStyle.setBackgroundOn(showWalls);
        sideGridStyle.setBorderOn(showWalls);

        backGridStyle.setBackgroundOn(showWalls);
        backGridStyle.setBorderOn(showWalls);

        floorGridStyle.setBackgroundOn(showWalls);
        floorGridStyle.setBorderOn(showWalls);

        if (networkBuilt)
            fireRedrawEvent(1);
    }

    /**
     * Colour (when non-null) and width are applied to all three grid styles whatever the axis;
     * visibility is applied only to the given axis's lines, and only when all three grids exist,
     * otherwise false is returned after the styles are still updated.
     */
    protected boolean setGridLines(SILK3DAxis axis,
            LineStyleInterface lines) {

        if (axis == null || lines == null)
            return false;

        Color lineColor = lines.getColor();
        int lineWidth = lines.getWidth();
        boolean visible = lines.isVisible();

        // set line color
        if (lineColor != null) {
        	sideGridStyle.setMajorLineColor(lineColor);
            sideGridStyle.setMinorLineColor(lineColor);

            backGridStyle.setMajorLineColor(lineColor);
            backGridStyle.setMinorLineColor(lineColor);

            floorGridStyle.setMajorLineColor(lineColor);
            floorGridStyle.setMinorLineColor(lineColor);
        }
        // set line width
        sideGridStyle.setLineWidth(lineWidth);
        sideGridStyle.setMinorLineWidth(lineWidth);

        backGridStyle.setLineWidth(lineWidth);
        backGridStyle.setMinorLineWidth(lineWidth);

        floorGridStyle.setLineWidth(lineWidth);
        floorGridStyle.setMinorLineWidth(lineWidth);

        // make sure they're created
        if (sideGrid != null && backGrid != null && floorGrid != null) {

        	setGridlinesVisible(axis, visible);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Each axis controls a pair of major line sets: x the side vertical and floor horizontal
     * lines, y the floor and back vertical lines, z the back and side horizontal lines. Any other
     * axis changes nothing.
     */
    protected void setGridlinesVisible(SILK3DAxis axis, boolean visible) {
    	
        if (axis == xAxis) {
        	sideGridStyle.getVerticalMajorLineStyle().setVisible(visible);
            floorGridStyle.getHorizontalMajorLineStyle().setVisible(visible);
        } else if (axis == yAxis) {
        	floorGridStyle.getVerticalMajorLineStyle().setVisible(visible);
            backGridStyle.getVerticalMajorLineStyle().setVisible(visible);
        } else if (axis == zAxis) {
        	backGridStyle.getHorizontalMajorLineStyle().setVisible(visible);
            sideGridStyle.getHorizontalMajorLineStyle().setVisible(visible);
        }
    }
    public boolean isWireframeSupported(){
    	return false;
    }
    /**
     * Only a real change is passed to the axis set and triggers a redraw.
     */
    public void setPerspective(boolean b) {
        if (perspective == b)
            return;
        perspective = b;
        axes.setPerspective(perspective);
        fireRedrawEvent(1);
    }

    public boolean isPerspective() {
        return perspective;
    }

    public AxisSet getAxisSet() {
        return axes;
    }

    /**
     * Axis font sizes follow the chart height only, so they are recomputed on the first call or
     * when the height changes; a width-only change just stores the dimension.
     */
    public void setChartAreaDimension(Dimension dimension) {

    	if (dimension == null)
    		return;

    	if (chartDimension == null || 
    			chartDimension.height != dimension.height) {
            xAxis.setDefaultFontSize(dimension.height);
            yAxis.setDefaultFontSize(dimension.height);
            zAxis.setDefaultFontSize(dimension.height);
        }
        chartDimension = dimension;
    }

	@Override
	public Object getPropertyValue(int id) {
		return null;
	}

	@Override
	public boolean isPropertySupported(int idx) {
		return false;
	}
	
	@Override
	protected void applyChange(int key, Object value) {
	}

	/**
	 * dim is 1, 2 or 3 for x, y or z. Each axis gets its mapper and rectangular axis only on the
	 * first range; later calls just set the range. The axis's output range then replaces the
	 * stored range. Size, cartesian origin and reference planes are updated afterwards even if dim
	 * matched no case.
	 */
	public void setRange(byte dim, int index, DataRange range) {

		if (range == null)
			return;

		switch (dim) {
		
			case 1: {
				
				xRange = mergeCartesianRange(range, dim);
				
				if (xAxis.getAxis() == null) {
					xMapper = updateMapper(xMapper, xRange);
					if (xMapper == null)
						return;
					// The x dimension is drawn by the axis set's z axis, y by its x axis and z by
					// its y axis, the same (y, z, x) order used in setAxisSize.
					xAxis.setRectangularAxis(axes.newZAxis(xMapper), xMapper);
				}
	
				xAxis.setRange(xRange);
				xRange = xAxis.getOutputRange();
				
				break;
			}
			case 2: {
				
				yRange = mergeCartesianRange(range, dim);
				
				if (yAxis.getAxis() == null) {
					yMapper = updateMapper(yMapper, yRange);
					if (yMapper == null)
						return;
					yAxis.setRectangularAxis(axes.newXAxis(yMapper), yMapper);
				}
	
				yAxis.setRange(yRange);
				yRange = yAxis.getOutputRange();
				
				break;
			}
			case 3: {
				
				zRange = mergeCartesianRange(range, dim);
				
				if (zAxis.getAxis() == null) {
					zMapper = updateMapper(zMapper, zRange);
					if (zMapper == null)
						return;
					zAxis.setRectangularAxis(axes.newYAxis(zMapper), zMapper);
				}
	
				zAxis.setRange(zRange);
				zRange = zAxis.getOutputRange();
				
				break;
			}
		}
		
		updateAxisSize();
		
		setCartesianOrigin();

		updateReferencePlanes(dim);
	}
	
    // called when you want the size of the axis to change based on data/range size
    private void updateAxisSize() {
    	
    	// Needs all three ranges, so nothing changes until each dimension has had a range. The
    	// local array shadows the field; only setAxisSize writes to the field, and only when not
    	// normalized.
    	if (xRange == null || yRange == null || zRange == null)
    		return;
    	
    	double[] axisSize = {1.0,1.0,1.0};
    	
    	if(!normalized){
    		
    		int numX = 0;
    		int numY = 0;
    		
    		if(xRange instanceof DiscreteRange)
    			numX = ((DiscreteRange)xRange).getValuesSize();
    		if(numX==0)
    			numX=1; // minimal size is 1
    		if(yRange instanceof DiscreteRange)
    			numY = ((DiscreteRange)yRange).getValuesSize();
    		if(numY==0)
    			numY=1; // minimal size is 1
    		// Example with paddings 0.05: 10 x values and 4 y values give cellWidth (1 - 0.1) / 10
    		// = 0.09, y size 0.1 + 4 * 0.09 = 0.46 and z size 0.46; with 2 y values y becomes 0.28
    		// and z the 0.4 floor. Continuous ranges count as 1.
    		if(numX >= numY ){ //choose numX if they are even
    			double cellWidth = (1.0-2.0*xAxis.getPadding()) / numX;
    			axisSize[0] = 1.0;
    			axisSize[1] = 2.0*yAxis.getPadding()+ numY*cellWidth;
    			axisSize[2] = Math.max(axisSize[1], 0.4);
    		}
    		else {
    			double cellWidth = (1.0-2.0*yAxis.getPadding()) / numY;
    			axisSize[0] = 2.0*xAxis.getPadding()+ numX*cellWidth;
    			axisSize[1] = 1.0;
    			axisSize[2] = Math.max(axisSize[0], 0.4);
    		}

        	setAxisSize(axisSize);
    	}
    }
    
    /**
     * Takes effect at the next setRange; the current size is not recomputed here.
     */
    public void setNormalized(boolean normalize){
    	normalized = normalize;
    }
    
    public boolean isNormalized(){
    	return normalized;
    }
	
	/**
	 * Expects a RangeModel as the source. "addRange" and "removeRange" carry an Object[] whose
	 * first element is the ReferenceRange; "lowValue" needs exactly [range, new value]. A redraw
	 * fires for every event, including unrecognised names.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		
		RangeModel rm = (RangeModel)evt.getSource();
		String propName = evt.getPropertyName();
		
		if (propName.equalsIgnoreCase("addRange")) {
			
			Object o = evt.getNewValue();
			
			if (o instanceof Object[] && ((Object[])o).length > 0) {
			
				ReferenceRange rr = (ReferenceRange)((Object[])o)[0];
				ReferencePlane rp = createReferencePlane(getWhichAxis(rm), rr);
				if (rp == null)
					return;
				referencePlanes.put(rr, rp);
			}
		} else if (propName.equalsIgnoreCase("removeRange")) {
			
			Object o = evt.getOldValue();
			
			if (o instanceof Object[] && ((Object[])o).length > 0) {
			
				ReferenceRange rr = (ReferenceRange)((Object[])o)[0];
				// Planes are keyed by their ReferenceRange, so removal finds the plane by the same
				// key and disposes it.
				ReferencePlane rp = (ReferencePlane)referencePlanes.remove(rr);
				
				if (rp != null)
					rp.dispose();
			}
		} else if (propName.equalsIgnoreCase("lowValue")) {
			
			Object o = evt.getNewValue();
			
			if (o instanceof Object[] && ((Object[])o).length == 2) {
				
				ReferenceRange rr = (ReferenceRange)((Object[])o)[0];
				Object newVal = ((Object[])o)[1];
				ReferencePlane rp = (ReferencePlane)referencePlanes.get(rr);
				
				if (rp == null || newVal == null)
					return;
				
				// A model that matches no axis gives -1 and therefore no change.
				switch (getWhichAxis(rm)) {
					case 1:
						rp.setXIntercept(newVal);
						break;
					case 2:
						rp.setYIntercept(newVal);
						break;
					case 3:
						rp.setZIntercept(newVal);
						break;
				}
			}
		}
		
		fireRedrawEvent(1);
	}
	
	// returns x/y/z axis index
	private byte getWhichAxis(RangeModel rm) {
		// Matched by identity with each axis's range model, giving the 1-based dim used by
		// setRange.
		if (rm == xAxis.getRangeModel(false))
			return 1;
		else if (rm == yAxis.getRangeModel(false))
			return 2;
		else if (rm == zAxis.getRangeModel(false))
			return 3;
		else
			return -1;
	}
	
	/**
	 * The low value must be a Number. On a continuous axis it becomes the intercept directly; on a
	 * discrete axis its intValue indexes the values, e.g. values {"A", "B", "C"} and 1.7 give "B",
	 * while 3 or -1 give null.
	 */
	private ReferencePlane createReferencePlane(byte dim, ReferenceRange rr) {

		if (rr == null)
			return null;
		
		Object intercept, value = rr.getLowValue();
		
		if (!(value instanceof Number))
			return null;

		DataRange axisRange = getDataRange(dim);
		
		if (axisRange instanceof ContinuousRange) {
			intercept = new Double(((Number)value).doubleValue());
		} else { // DiscreteRange
			int index = ((Number)value).intValue();
			Vector v = ((DiscreteRange)axisRange).getValues(); 
			if (index < 0 || index >= v.size())
				return null;
			intercept = v.elementAt(index).toString();
		}

		// The new plane copies the current style, redraw listeners, bounding box and all three
		// output ranges and maps, so it matches the axes from the start; a dim outside 1..3
		// discards it.
		ReferencePlane rp = new ReferencePlane();

		rp.setChannel(channel);

		rp.applyStyle(style);
		RedrawListener listener;
		Enumeration e = redrawListeners.elements();
		while (e.hasMoreElements()) {
			listener = (RedrawListener)e.nextElement();
			rp.addRedrawListener(listener);
		}
		rp.setBoundingBox(getBoundingBox());
		rp.setRange((byte)1, xAxis.getOutputRange());
		rp.setRange((byte)2, yAxis.getOutputRange());
		rp.setRange((byte)3, zAxis.getOutputRange());
		rp.setMap(getMap((byte)1), (byte)1);
		rp.setMap(getMap((byte)2), (byte)2);
		rp.setMap(getMap((byte)3), (byte)3);
		
		switch (dim) {
			case 1:
				rp.setXIntercept(intercept);
				break;
			case 2:
				rp.setYIntercept(intercept);
				break;
			case 3:
				rp.setZIntercept(intercept);
				break;
			default:
				return null;
		}
		
		return rp;
	}
	
	public Enumeration getReferencePlanes() {
		return referencePlanes.elements();
	}
	
	/**
	 * Only the changed dimension's range and map are refreshed on each plane, but every plane gets
	 * the new bounding box, since any axis can change the size.
	 */
	private void updateReferencePlanes(byte dim) {
		
		BoundingBox bbox = getBoundingBox();
		ReferencePlane rp;
		Enumeration planes = referencePlanes.elements();
		
		while (planes.hasMoreElements()) {
			rp = (ReferencePlane)planes.nextElement();
			rp.setRange(dim, getDataRange(dim));
			rp.setBoundingBox(bbox);
			rp.setMap(getMap(dim), dim);
		}
	}
	
	/**
	 * Returns true if change was made. Grids are hidden in cartesian mode.
	 */
	public boolean setCartesian(boolean b){
		
		// Turning cartesian mode on or off also flips grid display and flags a rebuild, so the
		// change appears at the next build.
		if(cartesian==b)
			return false;
		
		cartesian = b;
		axes.setCartesian(cartesian);
		setCartesianOrigin();
		if(cartesian){
			showGrids=false;
		}
		else{
			showGrids=true;
		}
		rebuildRequired = true;
		
		return true;
	}
	
	public boolean getCartesian(){
		return cartesian;
	}
	
	/**
	 * Returns true if origin was changed.
	 */
	public boolean setCartesianOrigin(Vec3d origin){
		
		// A null or equal origin is ignored. Data ranges are widened to contain the new origin
		// only on the next setRange.
		if(origin==null || cartesianOrigin.equals(origin))
			return false;
		
		cartesianOrigin.set(origin);
		setCartesianOrigin();
		return true;
	}
	
	/**
	 * Runs only in cartesian mode and only when all three mappers are continuous; the origin is
	 * mapped per axis and passed to the axis set in (y, z, x) order.
	 */
	private void setCartesianOrigin(){
		
		if(cartesian){
			
			double xVal;
			double yVal;
			double zVal;
			
			if(!(xMapper instanceof ContinuousRangeToNumericMapper))
				return;
			xVal = ((ContinuousRangeToNumericMapper)xMapper).getValue(cartesianOrigin.x);
			
			if(!(yMapper instanceof ContinuousRangeToNumericMapper))
				return;
			yVal = ((ContinuousRangeToNumericMapper)yMapper).getValue(cartesianOrigin.y);
			
			if(!(zMapper instanceof ContinuousRangeToNumericMapper))
				return;
			zVal = ((ContinuousRangeToNumericMapper)zMapper).getValue(cartesianOrigin.z);
			
			axes.setCartesianOrigin(yVal, zVal, xVal);
		}
	}
	
	/**
	 * Returns a copy of the cartesian origin, or null if it is not defined
	 */
	public Vec3d getCartesianOrigin(){
		if(cartesianOrigin!=null)
			return new Vec3d(cartesianOrigin);
		return null;
	}
	
	// may add value to range for cartesian origin
	private DataRange mergeCartesianRange(DataRange range, byte dim) {

		// Only continuous ranges in cartesian mode are widened; the range object passed in is
		// changed in place and returned.
		if (cartesian && cartesianOrigin != null && 
				range instanceof ContinuousRange) {
			
			switch (dim) {
				case 1: return insertValueIntoRange((ContinuousRange)range, cartesianOrigin.x);
				case 2: return insertValueIntoRange((ContinuousRange)range, cartesianOrigin.y);
				case 3: return insertValueIntoRange((ContinuousRange)range, cartesianOrigin.z);
			}
		}

		return range;
	}
	
	/**
	 * Example: range [2, 8] with value 0 becomes [0, 8]; value 10 would make it [2, 10]; a value
	 * inside leaves it as is.
	 */
	private ContinuousRange insertValueIntoRange(ContinuousRange range, double value) {
		
		if (range == null)
			return null;
		
		if (value < range.getMin())
			range.setMin(value);
		if (value > range.getMax())
			range.setMax(value);
		
		return range;
	}
	
	/**
	 * Draws nothing without a channel or before a successful build. The capability changes sit
	 * inside a push/pop pair, so the caller's state is restored after the root draws.
	 */
	public void draw() {
		
		Channel ch = root.getChannel();
		if (ch == null || !networkBuilt)
			return;
		
		ch.glPushAttrib(0);

		if (cartesian)
			ch.glEnable(4);
		else
			ch.glDisable(4);

		ch.glDisable(1);
		ch.glDisable(12);

		root.draw();

		ch.glPopAttrib();
	}
}
