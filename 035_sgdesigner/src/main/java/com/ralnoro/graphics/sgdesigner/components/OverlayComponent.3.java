package com.ralnoro.graphics.sgdesigner.components;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple3DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BoxOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ProbeResult;
import com.ralnoro.graphics.sg.interfaces.AreaInterface;
import com.ralnoro.graphics.sg.interfaces.AxisInterface;
import com.ralnoro.graphics.sg.interfaces.OverlayContainerInterface;
import com.ralnoro.graphics.sg.interfaces.OverlayInterface;
import com.ralnoro.graphics.sg.util.SGTextField;
import com.ralnoro.graphics.sgdesigner.GraphDefinitionDocument;
import com.ralnoro.graphics.sgdesigner.components.interfaces.GTLElementInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.SelectableCellInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.UpdateInterface;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import org.w3c.dom.Element;

public class OverlayComponent extends OverlayContainer implements OverlayContainerInterface, SelectableCellInterface, GTLElementInterface, UpdateInterface {
   
    ArrayList plots = new ArrayList(10);

    InternalAxis ixa  = null;
    InternalAxis ixa2 = null;
    InternalAxis iya  = null;
    InternalAxis iya2 = null;
    InternalAxis iza  = null;
    InternalAxis selectedAxis = null;

    protected Element elem;

    PlotComponent selectedPlot = null;
    AxisActionListener aal = null;

    SGTextField editor = null;
    AxisInterface curAxis = null;

    /**
     * Aligned margins select EQUATED_NONE, and unaligned margins select EQUATED_MAXAREA.
     */
    public void setMarginsAligned(boolean aligned) {
        if (aligned)
            getComposite().setSquareFormat(Simple2DOverlayComposite.EQUATED_NONE);
        else
            getComposite().setSquareFormat(Simple2DOverlayComposite.EQUATED_MAXAREA);  
    }

	/**
	 * Only a trellis cell outside a panel plot can be resized as a grid cell.
	 */
	public boolean isResizableGridCell() {
		return (getParent() instanceof TrellisComponent && !graph.gdd.isPanelPlot());
	}
	public boolean isPanelable() {return isPanelable(true);}
    /**
     * Panel form needs every one of these: not already a panel plot, no components other than one
     * InsertLabel, no legends, only panelable plot types, at most two visible axes (when checkAxis
     * is set), and being the only cell of a 1x1 trellis.
     */
    public boolean isPanelable(boolean checkAxis) {
	    GraphDefinitionDocument gdd = graph.gdd;
		if (gdd.isPanelPlot()) return false;
		int count = getCompCount();
		if (count > 1) return false;
		if (count == 1) {
			if (! (getComp(0) instanceof InsertLabel) ) return false;
		}
		if (getLegendCount()>0) return false;
		for (int i=0; i<getPlotCount(); i++) {
			if (!PlotComponent.isPanelablePlot(getPlot(i))) return false;
		}
		if (checkAxis) {
			int nAxes = getAllInternalAxes().length;
			if (nAxes > 2) return false;
		}
		if (getParent() instanceof TrellisComponent) {
			TrellisComponent trellis = (TrellisComponent) getParent();
			TrellisLayout tl = (TrellisLayout) trellis.getLayout();
			if (tl.getGridColumns()==1 && tl.getGridRows()==1) return true;
		}
		return false;
	}

    private boolean isParmPlot(PlotComponent p) {
    	if (!(p instanceof ReferenceLineComponent) && !(p instanceof DropLineComponent) && !(p instanceof LineComponent))
    		return false;
    	return true;
    }

    // moves reference, drop and line plots to the other axis when their own axis has no plot
    public void adjustParmPlot() {
    	// Slots 0 and 1 are read as the first plot on X and X2, and slots 2 and 3 as the first
    	// plot on Y and Y2. A parameter plot moves only when no plot occupies its own axis.
    	Overlay[] firstPlots = getFirstPlots();
    	for (int i=0; i<plots.size(); i++) {
    		PlotComponent p = (PlotComponent) plots.get(i);
    		if (isParmPlot(p)) {
    			if (p.getOverlay().getXAxis().equalsIgnoreCase("X") && firstPlots[0] == null)
    				p.setXAxis("X2");
    			else if (p.getOverlay().getXAxis().equalsIgnoreCase("X2") && firstPlots[1] == null)
    				p.setXAxis("X");
    			if (p.getOverlay().getYAxis().equalsIgnoreCase("Y") && firstPlots[2] == null)
    				p.setYAxis("Y2");
    			else if (p.getOverlay().getYAxis().equalsIgnoreCase("Y2") && firstPlots[3] == null)
    				p.setYAxis("Y");
    		}
    	}
    }

    public void fullUpdate() {
    	fullUpdate(false);
    }

    public void fullUpdate(boolean autoAxisType) {
    	// The order matters: rebuild, then size, then re-layout, then paint, so each step sees the
    	// result of the one before.
    	build(autoAxisType);
    	forceResize();
    	invalidate();
    	validate();
    	redraw();
    }

    /*
     *  methods to implement OverlayContainerInterface
     */

    public OverlayInterface[] getAllOverlays() {
		OverlayInterface oi[] = new OverlayInterface[getPlotCount()];
		for (int i=0; i<getPlotCount(); i++) {
			oi[i] = getPlot(i);
		}
		return oi;
    }

 	/**
 	 * Returns the first composite axis with the given dimension, or null when none matches.
 	 */
 	public VRectAxis getAxis(byte dim) {
		Object vax[] = getComposite().getAxes();
		for (int k=0; k<vax.length; k++) {
			VRectAxis vra = (VRectAxis) vax[k];
			if (vra.getDimension() == dim) return vra;
		}
		return null;
    }

 	public AxisInterface getInternalAxis(VRectAxis vra) {
    	if (ixa  != null && ixa.getVRectAxis()  == vra) return ixa;
    	if (ixa2 != null && ixa2.getVRectAxis() == vra) return ixa2;
    	if (iya  != null && iya.getVRectAxis()  == vra) return iya;
    	if (iya2 != null && iya2.getVRectAxis() == vra) return iya2;
    	if (iza  != null && iza.getVRectAxis()  == vra) return iza;
    	return null;
    }

	public AxisInterface[] getAllAxes() {
		return new AxisInterface[0];
	}

    /**
     * Builds the list of visible axes and keeps the wrapper objects between calls, so selectedAxis
     * and the axis listener still match by identity. A wrapper is dropped only when its axis is
     * missing or hidden. With axes hidden, every wrapper is cleared and the array is empty.
     */
    public InternalAxis[] getAllInternalAxes() {
	    if (!getAxesVisible()) {
	    	iza  = null;
	    	iya2 = null;
	    	iya  = null;
	    	ixa2 = null;
	    	ixa  = null;
	    	return new InternalAxis[0];
    	}
   		int numAxes = 0;
    	if (getXAxis() != null && getXAxis().isVisible() ) {
    		if (ixa == null) ixa = new InternalAxis(getXAxis(), this);
    		numAxes++;
    	} else {
    		ixa = null;
    	}
    	if (getX2Axis() != null && getX2Axis().isVisible() ) {
    		if (ixa2 == null) ixa2 = new InternalAxis(getX2Axis(), this);
    		numAxes++;
    	} else {
    		ixa2 = null;
    	}
    	if (getYAxis() != null && getYAxis().isVisible() ) {
    		if (iya == null) iya = new InternalAxis(getYAxis(), this);
    		numAxes++;
    	} else {
    		iya = null;
    	}
    	if (getY2Axis() != null && getY2Axis().isVisible() ) {
    		if (iya2 == null) iya2 = new InternalAxis(getY2Axis(), this);
    		numAxes++;
    	} else {
    		iya2 = null;
    	}
    	InternalAxis[] axes;
    	// A 3D view always returns three slots in X, Z, Y order, and the X or Y slot may be null
    	// when that axis is hidden. A 2D view returns only the visible axes, in X, X2, Y, Y2
    	// order.
    	if (isView3D()) {
    		if (iza == null) iza = new InternalAxis(getZAxis(), this);
    		axes = new InternalAxis[3];
    		axes[0] = ixa;
    		axes[1] = iza;
    		axes[2] = iya;
    	} else {
    		axes = new InternalAxis[numAxes];
    		int cnt = 0;
    		if (ixa  != null) axes[cnt++] = ixa;
    		if (ixa2 != null) axes[cnt++] = ixa2;
    		if (iya  != null) axes[cnt++] = iya;
    		if (iya2 != null) axes[cnt++] = iya2;
    	}
    	
    	return axes;
    }




    /**
     * Without grid lines on this axis, a fresh default style from the graph style is returned.
     * Changing that style does not reach the composite.
     */
    public LineAttrs getGridStyle(VRectAxis axis) {
    	if (getComposite().getGridLines(axis) != null)
	    	return getComposite().getGridLines(axis).getLineStyle();
	    LineAttrs defaultLineStyle = new LineAttrs();
        GraphStyle.setDefaultDataLineStyle(graph,"",defaultLineStyle,"GridLines");
        return defaultLineStyle;
    }

    /* **************************************************
     * start of interface methods to implement AreaInterface
     * ************************************************** */

    public void setLineOn(boolean onOrOff) {
        getComposite().getWall().setEdgeOn(onOrOff);
		updateAttr("wallDisplay", getAreaDisplayString(this));
        redraw();
    }

    /**
     * Maps the edge and fill flags to one of OUTLINE FILL, OUTLINE, FILL or NONE, which is stored
     * as the wallDisplay attribute.
     */
    public static String getAreaDisplayString(AreaInterface area) {
    	String value;
    	if( area.isLineOn() && area.isFillOn() ) {
            value = "OUTLINE FILL";
		}
		else if( area.isLineOn() && (! area.isFillOn()) ) {
            value = "OUTLINE";
		}
		else if( (! area.isLineOn()) && area.isFillOn() ) {
            value = "FILL";
		}
		else {
            value = "NONE";
		}
		return value;
    }

    public boolean isLineOn() {
        return getComposite().getWall().isEdgeOn();
    }

    public void setFillOn(boolean onOrOff) {
        getComposite().getWall().setFillOn(onOrOff);
		updateAttr("wallDisplay", getAreaDisplayString(this));
		// Without fill the back buffer is discarded, so the wall is drawn again rather than reused
		// from the buffer.
		if (onOrOff == false)
			backbuffer = null;
        redraw();
    }

    public boolean isFillOn() {
        return getComposite().getWall().isFillOn();
    }

    public void setFillColor(Color color) {
        getComposite().getWall().getFillStyle().setColor(color);
		updateAttr("wallColor", StatGraphContext.toSASColor(color));
        redraw();
    }

    public Color getFillColor() {
        return getComposite().getWall().getFillStyle().getColor();
    }

    public int getFillTrans() {
        return 0;
    }

    public void setFillTrans(int trans) {
    }

    public void setLinePattern(int patternName) {
        getComposite().getWall().getEdgeStyle().setLinePattern(patternName);
        redraw();
    }

    public int getLinePattern() {
        return getComposite().getWall().getEdgeStyle().getLinePattern();
    }

    public void setLineWidth(int thickness) {
        getComposite().getWall().getEdgeStyle().setWidth(thickness);
        redraw();
    }

    public int getLineWidth() {
        return getComposite().getWall().getEdgeStyle().getWidth();
    }

    public Color getLineColor() {
        return getComposite().getWall().getEdgeStyle().getColor();
    }

    public void setLineColor(Color color) {
        getComposite().getWall().getEdgeStyle().setColor(color);
        redraw();
    }

	/* **************************************************
	 * end of interface methods to implement AreaInterface
	 * ************************************************** */
	 
	public StatGraphContext graph = null;

	String elemName;

    public Element getSyntaxElement() {return elem;}
    public void setSyntaxElement(Element elem) {this.elem = elem;}

	public String getElementName() {
		return elemName;
	}

	public void setElementName(String name) {
		elemName = name;
	}

    protected boolean selectable = true;
    protected boolean selected = false;

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean b) {
        selectable = b;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Ignored entirely when the cell is not selectable, including requests to deselect.
     * Deselecting clears the selected plot and axis, ends any label edit and unselects all plots.
     */
    public void setSelected(boolean b) {
    	if (! selectable) return;
        if (b==selected) return;
        selected = b;
        if (!selected) {
       		setSelectedPlot(null, true);
       		selectedAxis = null;
       		if (editor != null) endTextEditing();
       		unselectAllPlots();
    	}
    }

    public boolean isView3D() {
        return getComposite() instanceof Simple3DOverlayComposite;
    }
    public boolean isSWBuffered() {return getBaseComponent().isSoftwareBuffered();}

    public OverlayComponent(StatGraphContext graph) {
       this (graph, true, false);
    }

    /**
     * Software buffering defaults to on for 3D views and off for 2D views.
     */
    public OverlayComponent(StatGraphContext graph, boolean view2D) {
        this(graph, view2D, !view2D);
    }

    public OverlayComponent(StatGraphContext graph, boolean view2D, boolean softBuffer) {
        super(view2D,softBuffer, true, false);
        this.graph = graph;
        // Style counters restart before this cell's default styles are taken from the graph style.
        graph.style.resetCounters();
        Object composite;
        if (view2D) {
            composite = new Simple2DOverlayComposite();
        } else {
            composite = new Simple3DOverlayComposite();
        }
        this.setComposite((Simple2DOverlayComposite) composite);
        Wall wall = new Wall(view2D);
        // Only a 2D wall starts with fill turned on.
        wall.setFillOn(view2D);            
        ((Simple2DOverlayComposite) composite).setWall(wall);
        GraphStyle.setDefaultFillStyle(graph,"",wall.getFillStyle(),"WallFill");
        GraphStyle.setDefaultLineStyle(graph,"",wall.getEdgeStyle(),"WallFill");
        GraphStyle.setDefaultLineStyle(graph,"",wall.getAxisLineStyle(),"AxisLines");
        if (!view2D) {
	        // Starting 3D view: azimuth 54, inclination -20, zoom 1.
	        this.getBaseComponent().setAzimuth(54);
    	    this.getBaseComponent().setInclination(-20);
        	this.getBaseComponent().setZoom(1.0f);
        }

        // All four viewports, indices 0 to 3, start disabled.
        setViewportEnabled(0, false);
        setViewportEnabled(1, false);
        setViewportEnabled(2, false);
        setViewportEnabled(3, false);
    }

    public void setIMPadVisible(boolean b) {
    	OverlayLayout layout = (OverlayLayout) this.getLayout();
    	// A pad of 5 around the data area when shown, none otherwise.
    	if (b)
    		layout.setDataAreaPad(5);
    	else
    		layout.setDataAreaPad(0);
    }

    private static int LEFT_TOP = 1;
    private static int RIGHT_BOTTOM = 2;
    private static int ANY = 3;

    private static int MIDDLE = 0;
    /**
     * Row count above which plot hit testing is switched off.
     */
    static int selectionThreshold = 5000;

    /**
     * Only the first plot that has a data model decides. More than selectionThreshold rows turns
     * off hit testing of plots during mouse press and move.
     */
    private boolean isSelectionEnabled() {
    	for (int i=0; i<plots.size(); i++) {
    		PlotComponent pc = (PlotComponent) plots.get(i);
    		if (pc.getDataModel() != null) {
    			if (pc.getDataModel().getRowCount() > selectionThreshold) return false;
    			return true;
    		}
    	}
    	return true;
	}

	int prevx, prevy;
	@Override
	public void mousePressed(MouseEvent e) {
		prevx = e.getX();
		prevy = e.getY();
		displayDOT = false;
		// A scatter plot matrix cell hands the press to its parent and skips all selection
		// handling here.
		if (graph.gdd.isSPM()) {
			((ScatterPlotMatrixComponent) getParent()).mousePressed(e);
			return;
		}
		selectedAxis = null;
        PlotComponent plot = isSelectionEnabled() ? getPlotAt(e.getX(), e.getY()) : null;
        if (plot == null) {
        	VRectAxis axis = getAxisAt(e.getX(),e.getY());
        	if (axis != null && axis.isVisible()) {
        		selectedAxis = (InternalAxis) getInternalAxis(axis);
        		// Axis wrappers may not have been built yet, so they are built and the lookup is
        		// repeated.
        		if (selectedAxis == null) {
        			getAllInternalAxes();
        			selectedAxis = (InternalAxis) getInternalAxis(axis);
        		}
        		Rectangle rect = selectedAxis.getLabelArea();
        		if (rect.contains(e.getX(), e.getY())) {
	        		selectedAxis.onLabel = true;
	        		selectedAxis.labelArea = rect;
        		} else {
	        		selectedAxis.onLabel = false;
	        		selectedAxis.labelArea = null;
        		}
        	}
        }
        // Axis hit detection runs before the superclass handles the press. Selection is not
        // changed when the cell is not selectable.
        super.mousePressed(e);
        if (! selectable) return;
        if (plot instanceof BarComponent) {
        	BarComponent bar = (BarComponent) plot;
        	// Orientation 0 is vertical, whose resizable edges are left and right, hence the
        	// east-west resize cursor.
        	boolean vertical = bar.getOrientation() == 0;
        	onEdge = isOnEdge(plot, bar.getOverlay(), vertical, e.getX(), e.getY());
        	if (onEdge != MIDDLE) {
        		if (vertical)
        			setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
        		else
        			setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
        		displayDOT = true;
        	} else if (bar.getGroupVar() != null && bar.getGroupDisplayType() != 1) {
        		setCursor(Cursor.getDefaultCursor());
        		displayDOT = false;
        	} else {
        		setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        		displayDOT = true;
        	}
		probe = null;
		repaint();
        }
        else if (plot instanceof BoxComponent) {
        	BoxComponent box = (BoxComponent) plot;
        	boolean vertical = box.getOrientation() == 0;
        	onEdge = isOnEdge(box, box.getOverlay(), vertical, e.getX(), e.getY());
        	if (onEdge != MIDDLE) {
        		setCursor(Cursor.getPredefinedCursor(vertical?Cursor.E_RESIZE_CURSOR:Cursor.N_RESIZE_CURSOR));
        		displayDOT = true;
        	} else if (box.getGroupVar() != null && box.getGroupDisplayType() != 1) {
        		setCursor(Cursor.getDefaultCursor());
        		displayDOT = false;
        	} else {
        		setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        		displayDOT = true;
        	}
		probe = null;
		repaint();
        }
      	else {  // provide some visual hook here
     		if (plot != null && plot.hasDiscreteOffset()) {
        		plot.getOverlay();
        		displayDOT = true;
        		setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		probe = null;
		repaint();
        	}
        }
        // Sets the flag directly instead of calling setSelected, so a press never clears the
        // existing plot and axis selection before the new plot is selected.
        selected = true;
        fireCellEvent(new CellEvent((SelectableCellInterface) e.getSource()));
        setSelectedPlot(plot, true);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
	requestFocus();
	prevx = e.getX();
	prevy = e.getY();
	displayDOT = false;
	int x = e.getX();
	int y = e.getY();
	// While an axis label is being edited, a click inside the editor or the edited axis area keeps
	// editing. Any other click commits the edit and is then processed normally.
	if (editor != null) {
		Rectangle r1 = getAxisArea(curAxis.getAxisType());
		if (editor.getBounds().contains(x, y) || r1.contains(x, y)) {
			return;
		} else {
			endTextEditing();
		}
	}
	// A double click on an axis label opens an in-place editor. The listener is created once and
	// retargeted to the clicked axis afterwards.
	if (e.getClickCount() > 1) {
		VRectAxis axis = getAxisAt(x, y);
		if (axis != null && axis.isVisible()) {
			AxisInterface ai = getInternalAxis(axis);
			if (ai == null) {
				getAllInternalAxes();
				ai = getInternalAxis(axis);
			}
			if (aal == null) aal = new AxisActionListener(this, ai);
			else aal.setAxis(ai);
			curAxis = ai;
			Rectangle rect = ai.getLabelArea();
			if (rect.contains(x, y)) {
				startTextEditing(ai, rect);
			}
		}
	}
        super.mouseClicked(e);
    }

	boolean displayDOT = false;
    @Override
    public void mouseExited(MouseEvent e) {
	    if (displayDOT) {
	    	displayDOT = false;
	    	repaint();
    	}
        super.mouseExited(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
		prevx = e.getX();
		prevy = e.getY();
		displayDOT = false;
        PlotComponent plot = isSelectionEnabled() ? getPlotAt(e.getX(), e.getY()) : null;
        // Reference and drop lines set their move cursor whenever the pointer is over them. Bars
        // and boxes show resize and move cursors only once they are the selected plot.
        if (plot instanceof ReferenceLineComponent) {
        	((ReferenceLineComponent) plot).setMoveCursor();
        } else if (plot instanceof DropLineComponent) {
        	((DropLineComponent) plot).setMoveCursor(e.getPoint());
        }
        else if (selectedPlot != null && selectedPlot == plot) {
	        if (plot instanceof BarComponent) {
    	    	BarComponent bar = (BarComponent) plot;
				displayDOT = true;            
            	boolean vertical = bar.getOrientation() == 0;
        		onEdge = isOnEdge(bar, bar.getOverlay(), vertical, e.getX(), e.getY());
				if (onEdge != MIDDLE) {            
        			if (vertical)
        				setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
        			else
        				setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
            	} else if (bar.getGroupVar() != null && bar.getGroupDisplayType() != 1) {
            		super.mouseMoved(e);
					displayDOT = false;
            	} else { 
           			setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				}
            	probe = null;
				repaint();
      		} 
	        else if (plot instanceof BoxComponent) {
				displayDOT = true;            
            	BoxComponent box = (BoxComponent) plot;
        		boolean vertical = box.getOrientation() == 0;
        		onEdge = isOnEdge(box, box.getOverlay(), vertical, e.getX(), e.getY());
        		if (onEdge != MIDDLE) {
        			setCursor(Cursor.getPredefinedCursor(vertical?Cursor.E_RESIZE_CURSOR:Cursor.N_RESIZE_CURSOR));
            	} else if (box.getGroupVar() != null && box.getGroupDisplayType() != 1) {
            		super.mouseMoved(e);
					displayDOT = false;
            	} else { 
           			setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				}
            	probe = null;
				repaint();
      		}
	        else {  // provide some visual hook here
    	 		if (plot != null && plot.hasDiscreteOffset()) {
        			displayDOT = true;            
        			setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				probe = null;
				repaint();
        		} else {
        			super.mouseMoved(e);
				}
        	}
       } else {
     		super.mouseMoved(e);
        }
    }
    
    /**
     * Last edge classification: MIDDLE, LEFT_TOP, RIGHT_BOTTOM or ANY.
     */
    int onEdge = 0;

    /**
     * Classifies a pointer position against a plot's extent by probing 3x3 areas 3 pixels past the
     * pointer on each side across the orientation. For a vertical plot at x=100 the probes sit at
     * x=103 and x=97. A miss at 103 means the right edge, a miss at 97 the left edge, and a hit on
     * both means MIDDLE.
     */
    private int isOnEdge(PlotComponent pp, Overlay plot, boolean vertical, int x, int y) {
    	if (plot instanceof BoxOverlay) {
    		BoxOverlay box = (BoxOverlay) plot;
    		if (pp.hasDiscreteOffset()) {
    			// Boxes with a discrete offset and a box width above 0.05 use the box-specific
    			// test instead of probing.
    			if (box.getBoxWidth() > 0.05)
    				return isBoxOnEdge(box, vertical, x, y);
    		}
    	}
       	int newx = x;
       	int newy = y;
       	if (vertical)
       		newx += 3;
       	else
       		newy += 3;
       	Point p = new Point(newx, newy);
       	Dimension d = new Dimension(3, 3);
       	ProbeResult pr = getComposite().probe(p, d);
       	boolean rb = false;
     	if (pr == null || pr.getElement() != plot) {
    	    rb = true;
    	}
       	if (vertical)
       		p.x = newx - 6;
       	else
       		p.y = newy - 6;
       	pr = getComposite().probe(p, d);
    	boolean lt = false;
      	if (pr == null || pr.getElement() != plot) {
    	    lt = true;
    	}        	
      	// Both side probes missed, so the plot is thinner than the probe span. A check 10 pixels
      	// either way along the plot decides between ANY (inside a thin plot) and MIDDLE.
      	if (rb && lt) {
       		if (vertical) {
       			p = new Point(x, y+10);
       			pr = getComposite().probe(p, d);
    			if (pr != null && pr.getElement() == plot) {
    				p = new Point(x, y-10);
    				pr = getComposite().probe(p, d);
    	    		if (pr != null && pr.getElement() == plot) {
    	    			return ANY;
    	    		}
    	    		return MIDDLE;
    			} else
    				return MIDDLE;
      		} else {
       			p = new Point(x+10, y);
       			pr = getComposite().probe(p, d);
    			if (pr != null && pr.getElement() == plot) {
    				p = new Point(x-10, y);
    				pr = getComposite().probe(p, d);
    	    		if (pr != null && pr.getElement() == plot) {
    	    			return ANY;
    	    		}
    	    		return MIDDLE;
    			} else
    				return MIDDLE;
      		}     		
       	}    		
       	if (rb) {
      		return RIGHT_BOTTOM;
      	}    		
      	if (lt) {
          	return LEFT_TOP;
      	}        	
       	return MIDDLE;
    }
}
