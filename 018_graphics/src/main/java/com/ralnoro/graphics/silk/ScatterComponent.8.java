package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportEvent;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.CustomBaseLineValueInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterComponentInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.scatter.ScatterObjectJ2D;
import com.ralnoro.graphics.silk.ui.DataOptionsDialog;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.RubberbandRectangle;
import com.ralnoro.graphics.silk.util.ViewportWarningIcon;
import com.ralnoro.graphics.xml.Filter2XML;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GradientPaint;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

public class ScatterComponent extends JComponent 
		implements ActionListener, CellItemInterface,
		CustomBaseLineValueInterface,
		DataFilterListenerInterface,
		DataRangeInterface,
		GraphBackgroundInterface,
		LayerInterface,
		MouseListener, MouseMotionListener,
		Printable,
		PropertyInterface,
		RedrawListener,
		RoleInterface,
		RoleListenerInterface,
		ScatterComponentInterface,
		TextListenerInterface,
		TransformInterface,
		UpdateInterface,
		URLSourceInterface,
		ViewportInterface, ViewportListenerInterface       {
	
	protected boolean xReverse = false;
	protected boolean yReverse = false;
	
	protected AxisZoomPanHandler xAxisZoomHandler = null;
	protected AxisZoomPanHandler yAxisZoomHandler = null;
	
	// If not null, this contains an Icon that shows when the viewport has been changed
	protected ViewportWarningIcon warningIcon = null;
	
	// These flags are used to determine which axis the mouse is on, if it is on an axis.
	// also used to help handle any Drag events that occur while hovering over the axis
	protected boolean mouseOnXAxis = false;
	protected boolean mouseOnYAxis = false;
	
	//-------------------------------------------------------------------
	
	protected boolean viewUpdate, 
		callShowTip, 
		mouseDown,
		creatingBrush, 
		restrictBrush,
		restrictPan,
		rubberbanding,
  	tipsOn;
	protected boolean bufferUpdateRequired;			// used to sync between paint and repaint
   protected boolean ignorePaint;
	
	protected int actionMode,selectBehavior;
	protected int mouseMode;
	protected int compWidth, compHeight;
	protected int lastMouseX, lastMouseY;
	protected int tipX, tipY;

	/**
	 * A null value means the auto-calculate state has not yet been saved.
	 */
	protected Boolean saveAutoCalculateXAxis = null;
	protected Boolean saveAutoCalculateYAxis = null;
	
	protected Image backImage;			// background image
	protected Image scaledBackImage;		// background image scaled to fit 
	protected int imageFitStyle;
	protected int imageX, imageY;
	protected double imageBlend;
	
 	protected Toolkit tk;
  	protected GradientPaint gp;

  	protected ScatterObjectJ2D chart;
 	protected Axes xAxis, yAxis;
  	protected DataFilterReadInterface dataFilter;

  	protected JMenuItem propMI; 			// UI
  	protected String propAC;
  	protected JMenuItem dataMI;
  	protected String dataAC;
  	protected JMenuItem copyMI;
  	protected String copyAC; 
  	protected JMenuItem tbMI;
  	protected String tbAC; 
 	protected JMenuItem lineTypeMI,plotTypeMI,bandTypeMI;
 	protected String lineTypeAC,plotTypeAC,bandTypeAC;
    protected JMenuItem saveDataMI;
    protected String saveDataAC;
    	
 	protected TabbedPropertiesDialog newPropDlg;
  	protected DataOptionsDialog newDataDlg; 			
 		
  	protected RubberbandRectangle rb;
  	protected Rectangle brushRect;
  	protected Point brushLockPoint;

  	protected Vector selPickList, otherPickList, editPickList;

  	protected GlobalDefaults globalDefaults;

	/**
	 * This array receives unProject results, with x at index 0 and y at index 1.
	 */
	protected double[] temp;
		
	//-------------------------------------------------------------------
	// Mouse Listener

	/** 
	 * Called when the mouse is pressed.
	 * In Brush mode a press inside the brush locks the brush, otherwise
	 * the brush is removed and a new one is started.
	 * In Select and Drilldown mode the point under the mouse is picked;
	 * if nothing is picked a selection rubber band is started.
	 */
	public void mousePressed(MouseEvent e) {
		boolean ctrlIsDown = false;
				
		// The auto-calculate state is recorded only on the first press. Later presses keep the
		// value that was saved first.
		if( xAxis != null ) {
			if( saveAutoCalculateXAxis == null )
				saveAutoCalculateXAxis = new Boolean(xAxis.isAxisAutoCalculated());
		}
		if( yAxis != null ) {
			if( saveAutoCalculateYAxis == null )
				saveAutoCalculateYAxis = new Boolean(yAxis.isAxisAutoCalculated());
		}
		
		if(xAxisZoomHandler != null && mouseOnXAxis) {
			xAxisZoomHandler.mousePressed(e);
			return;
		}
		if(yAxisZoomHandler != null && mouseOnYAxis) {
			yAxisZoomHandler.mousePressed(e);
			return;
		}
				
		// A popup press returns before mouseDown is set, so no gesture starts.
		if (checkPopupTrigger(e))
		    return;

		mouseDown = true;
		// Bit 2 is the Ctrl modifier. Holding Ctrl adds to the current selection instead of
		// replacing it.
		if ((e.getModifiers() & 2) !=0) 
		    ctrlIsDown=true;
		// The mode is captured at press time, so drag and release finish the gesture in the mode
		// it began with, even if actionMode changes in between.
		mouseMode = actionMode;
		Point p = e.getPoint();
		checkCursor(p.x,p.y);

		switch (mouseMode) {
		
	        case 1:
		    // A press outside the current brush, or with no brush, starts a new brush. A press
		    // inside it records the lock point for moving the brush.
		    creatingBrush = (brushRect==null) || !brushRect.contains(p);
		    if (creatingBrush) {
			// With a restricted brush, a press outside the chart area clears both the selection
			// and the brush and starts nothing.
			if (restrictBrush && !insideChartArea(p)) {
			    creatingBrush = false;
			    dataFilter.unselectAll();
			    removeBrush(true);
			    break;
			}
			removeBrush(true);
			rb.anchor(p);
		    } else {
			brushLockPoint = p;
		    }
		    break;

		case 2:
		    lastMouseX=p.x;
		    lastMouseY=p.y;
		    rb.anchor(p);
		    break;
		    
		case 3:
		case 4:
		    lastMouseX=p.x;
		    lastMouseY=p.y;
		    break;
		    
		case 6:
		case 8:
		    if (chart==null) {
			return;
		    }
		    editPickList.removeAllElements();	// clear any edit list
		    int n;
		    // Only select mode with behavior 0 selects points directly. The other behaviors
		    // collect hits into otherPickList for handleSelectEvent.
		    boolean doSelect = 
			(actionMode==6 && selectBehavior==0);
		    if (doSelect && !ctrlIsDown && (dataFilter!=null)) {
		       dataFilter.setSelected(selPickList,false,chart);
		    }
		    rubberbanding = false;
		    switch (selectBehavior) {
		    case 1:
		    case 2:
		       n = chart.pick(p.x, p.y, false, -1, true, false, otherPickList);
		       break;

		    default:
		       n = chart.pick
			(p.x, p.y, doSelect, -1, false, doSelect, null);
		    }

		    if (actionMode==8) {
                throwDrilldownEvent(n);
		    } else if (!doSelect) {
			handleSelectEvent(n, otherPickList);
		    }
		    
		    // If no point was hit, a selection rubber band is started from the press point.
		    if (n<=0) {
			lastMouseX=p.x;
			lastMouseY=p.y;
			rubberbanding = true;
			rb.anchor(p);
		    }
		    break;
		
		case 9:
		    doEdit(e);
		    break;
		}
	}
	
	
	/** Called when the mouse is released.*/

	public void mouseReleased(MouseEvent e) {
		boolean ctrlIsDown = false;
		Point p = e.getPoint();
		Rectangle rect = null;
		
		if(warningIcon.isMouseOverIcon(e.getX(), e.getY())) {
			resetViewport();
			xAxisZoomHandler.viewportChanged(new ViewportEvent(this, 0, 
					Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN));
			
			yAxisZoomHandler.viewportChanged(new ViewportEvent(this, 0, 
					Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN));
			
			return;
		}
		
		if(xAxisZoomHandler != null && mouseOnXAxis) {
			xAxisZoomHandler.mouseReleased(e);
			return;
		}
		if(yAxisZoomHandler != null && mouseOnYAxis) {
			yAxisZoomHandler.mouseReleased(e);
			return;
		}
		
		if (checkPopupTrigger(e))
			return;

		mouseDown = false;
		if ((e.getModifiers() & 2) !=0) 
		    ctrlIsDown=true;

		checkCursor(p.x, p.y);

		switch (mouseMode) {

		case 1:
		    // Releasing after moving an existing brush does no reselection.
		    if (!creatingBrush) {
		    	break;
		    } else if (restrictBrush) {
			p = limitBrushPoint(p);
		    }
		    rb.end(p);
		    brushRect = rb.bounds();
		    creatingBrush = false;
		    // The old picks are unselected before the points inside the new brush are selected.
		    doUnSelection(selPickList,null);
		    doSelection(selPickList,brushRect);
		    break;
			    
		case 2:
		    rb.end(p); // end pan rubber band
		    if (chart==null || ((rect = rb.bounds()) == null)) {
			return;
		    }
		    int rw = rect.width;
		    int rh = rect.height;
		    // Rectangles of 5 pixels or less in either direction are ignored, so a plain click or
		    // a 100x4 drag leaves the viewport unchanged.
		    if (rw>5&&rh>5) {
			double x1 = rect.x;
			double x2 = rect.x+rect.width;
			double y1 = rect.y;
			// Screen y grows downward, so the top-left corner unprojects to (minx, maxy) and the
			// bottom-right to (maxx, miny); the reverse flags swap the corners so that min stays
			// below max.
			double y2 = rect.y+rect.height;
			if (xReverse) {
			    x1 = rect.x+rect.width;
			    x2 = rect.x;
			}
			if (yReverse) {
			    y1 = rect.y+rect.height;
	   		    y2 = rect.y;
			}
			unProject(x1,y1,0d,temp);
			double minx = temp[0];
			double maxy = temp[1];
			unProject(x2,y2,0d,temp);
			double maxx = temp[0];
			double miny = temp[1];
		        setViewport(1,minx,maxx,miny,maxy,Double.NaN,Double.NaN);
			repaint();
		    }
		    break;

		case 3:
		case 4:
		    if (chart==null) {
			return;
		    }
		    chart.setDataChanged(true);
		    repaint();
		    break;

		case 6:
		    // Releasing after a press that hit a point needs no further work.
		    if (!rubberbanding) {
			return;
		    }
		    rb.end(p);
		    boolean doSelect = (selectBehavior==0);
		    if (doSelect && !ctrlIsDown && (dataFilter!=null)) {
// To keep from continuing to update the plots sequentially when replacing
// the selection, this is set to suppress painting while deselecting the points:
				this.ignorePaint = true;
				dataFilter.setSelected(selPickList,false,chart);
				this.ignorePaint = false;
		    }
		    
			rect = rb.bounds();
			int n;
			switch (selectBehavior) {
			case 1:
			case 2:
			    n = chart.pick(rect, false, 0, true, false, otherPickList);			    
			    handleSelectEvent(n, otherPickList);
			    break;

			default:
			    n = chart.pick(rect, true ,-1,false,true,null);
			    break;
			}

		    if (n <=0) { // if no selection do repaint to clear rubberband
			repaint();
		    }
		    break;

		case 9:
		    doEdit(e);
		    break;
		}
	}
	
	//-------------------------------------------------------------------
	// Mouse Motion Listener

	/** Called to handle dragging of the mouse.*/
	public void mouseDragged(MouseEvent e) {
		Point p = e.getPoint();
		int x = p.x, y = p.y;
		
		if(xAxisZoomHandler != null && mouseOnXAxis) {
			xAxisZoomHandler.mouseDragged(e);
			return;
		}
		if(yAxisZoomHandler != null && mouseOnYAxis) {
			yAxisZoomHandler.mouseDragged(e);
			return;
		}
		
		double xdiff,ydiff;

		switch (mouseMode) {
		case 1:
		    if (creatingBrush) {
			if (restrictBrush) {
			    p = limitBrushPoint(p);
			}
			rb.stretch(p);
		    } else {
			moveBrush(p);
		    }
		    break;

		// Falling through to case 2 is deliberate: a select-mode drag stretches the same rubber
		// band as a viewport drag, but only once the press has started rubberbanding.
		case 6:
		    if (!rubberbanding) {
		    	break;
		    }

		case 2:
		    rb.stretch(p);
		    break;

		case 3:                            
		    x = p.x;
		    y = p.y;
		    // The drag is expressed as a fraction of the component size, with y negated because
		    // screen y grows downward. A 40-pixel move right on a 400-pixel-wide component gives
		    // xdiff 0.1.
		    xdiff = (double) (x-lastMouseX) / (double) compWidth; 
		    ydiff = (double) (lastMouseY-y) / (double) compHeight; 
		    doZoom(xdiff,ydiff);
		    chart.setDataChanged(true);
		    viewUpdate = true;
		    repaint();
		    lastMouseX = x;
		    lastMouseY = y;
		    break;

		case 4:
		    if (chart==null) {
			break;
		    }
		    double minX = chart.getMinX(false); // get user viewport
		    double minY = chart.getMinY(false);
		    double maxX = chart.getMaxX(false);
		    double maxY = chart.getMaxY(false);
		    // The viewport width and height are kept, so panning only translates it. For example,
		    // a viewport of 10..30 with the mouse moving +2 data units becomes 8..28, since the
		    // content follows the mouse.
		    double xlen = maxX-minX;
		    double ylen = maxY-minY;
		    double fullMinX = chart.getMinX(true); // get data limits
		    double fullMinY = chart.getMinY(true);
		    double fullMaxX = chart.getMaxX(true);
		    double fullMaxY = chart.getMaxY(true);
		    // Both points are unprojected against the viewport before it moves, so the difference
		    // is an offset in data space.
		    unProject(lastMouseX,lastMouseY,0,temp);
		    double oldX = temp[0];
		    double oldY = temp[1];
		    unProject(x,y,0,temp);
		    double newX = temp[0];
		    double newY = temp[1];
		    xdiff = newX-oldX; // find out how much mouse moved in data

		    ydiff = newY-oldY;
		    double newMinX = minX-xdiff; // translate viewport by diff above
		    double newMinY = minY-ydiff;
		    double newMaxX = newMinX+xlen;
		    double newMaxY = newMinY+ylen;
		    // The viewport is shifted back inside the data limits without resizing. With data
		    // 0..100 and a width of 20, a new minimum of -5 becomes 0..20. If the viewport is
		    // wider than the data, the low side wins.
		    if (restrictPan) {
				if (newMinX<fullMinX) { // offset left size to limits
					newMinX = fullMinX;
					newMaxX = newMinX+xlen;
				} else if (newMaxX>fullMaxX) { // offset right size to limits
					newMaxX = fullMaxX;
					newMinX = newMaxX-xlen;
				}
				if (newMinY<fullMinY) { // offset low size to limits
					newMinY = fullMinY;
					newMaxY = newMinY+ylen;
				} else if (newMaxY>fullMaxY) { // offset high side to limits
					newMaxY = fullMaxY;
					newMinY = newMaxY-ylen;
				}
		    }
		    lastMouseX = x;
		    lastMouseY = y;
		    setViewport(1,newMinX,newMaxX,newMinY,newMaxY,
				Double.NaN,Double.NaN);
		    viewUpdate = true;
		    repaint();
		    break;

		case 9:
		    if (!isEditable() || (chart==null)) {
		    	break;
		    }
		    doEdit(e);
		    break;
		}
	}
	
	/** Called to handle movement of the mouse. */
	public void mouseMoved(MouseEvent e) {
		int x = e.getX(),
			  y = e.getY();
		
		// These flags route the following press, drag and release to the axis handler. The x axis
		// is tested first, and both flags are cleared once the mouse leaves the zoom areas.
		if(xAxisZoomHandler != null && xAxisZoomHandler.isMouseInZoomPanArea(e)) {
			xAxisZoomHandler.mouseMoved(e);
			mouseOnXAxis = true;
			return;
		}
		mouseOnXAxis = false;
		
		if(yAxisZoomHandler != null && yAxisZoomHandler.isMouseInZoomPanArea(e)) {
			yAxisZoomHandler.mouseMoved(e);
			mouseOnYAxis = true;
			return;
		}
		mouseOnYAxis = false;
		
		checkCursor(x,y);
		if (chart==null) {
			return;
		} else if (!tipsOn) {
			return;
		}
		// paintImmediately paints synchronously, so the tip flag is seen by exactly this paint and
		// cleared before the next event.
		callShowTip = true;
		tipX = x;
		tipY = y;
		paintImmediately(0,0,compWidth,compHeight);
		callShowTip = false;
	}
	
	//-------------------------------------------------------------------
	// Action Listener
		
	/** Responds to popup menu selection and hotkey event. */
	public void actionPerformed(ActionEvent e) {
		Object item = e.getSource();
		String ac = e.getActionCommand();
		
		// Each action matches either its menu item as the source or its action command, as sent by
		// a hotkey.
		if (item==propMI || (ac!=null && ac.equals(propAC))) {
			if (newPropDlg==null) {
		    	newPropDlg = ensurePropertyDialog(this);
			}
			if ((newPropDlg!=null)&&newPropDlg.isShowing()) {
			    newPropDlg.toFront();
			} else if (newPropDlg!=null) {
			    newPropDlg.setVisible(true);
			}

		} else if (item==dataMI || (ac!=null && ac.equals(dataAC))) {
			if (newDataDlg==null) {
		    	// If the dialog cannot be created the field stays null, so the next request tries
		    	// again.
		    	if ((newDataDlg = ensureDataDialog(this)) == null) {
					return;
				}
			}
			if (newDataDlg.isShowing()) {
				newDataDlg.toFront();
			} else {
				newDataDlg.setVisible(true);
			}

	    	   // cntl-C copy
		} else if (item==copyMI || (ac!=null && ac.equals(copyAC))) {
			CopyToClipboard.toClipboard(this);
			
			return;
			
		} else if (chart!=null && 
			   (item==plotTypeMI 
			    || item==lineTypeMI 
			    || ac!=null && 
			      (ac.equals(plotTypeAC) || ac.equals(lineTypeAC)))) {
			boolean b = item==lineTypeMI || ac.equals(lineTypeAC);
			setLineStylePlot(b);
			repaint();
	    		
		} else if (chart!=null &&
			   (item==bandTypeMI || ac != null && ac.equals(bandTypeAC))) {
			// band type selection needs no action here
	    	// toolbar show/hide/toggle
		} else if (item==tbMI || (ac!=null && ac.equals(tbAC))) {
		    	Component dlg;
			if ((dlg = getToolBar())==null) {
				return;
			}
			if (dlg.isShowing()) {
				if (dlg instanceof Dialog) {
					((Dialog)dlg).toFront();
				}
			} else {
				dlg.setVisible(true);
			}
			
		} else if (item==saveDataMI || (ac!=null && ac.equals(saveDataAC))) {
			// The data is written to a fixed file name, and the outcome is printed to standard
			// output.
			if(Filter2XML.saveAsXML(dataFilter, "SaveOutput.xml", false, false, false))
				System.out.println("Data saved to 'SaveOutput.xml'");
			else
				System.out.println("Data save failed");

		} else if (ac!=null && ac.equalsIgnoreCase("ACTION_MODE_BRUSH"))
			setActionMode(1);
		else if (ac!=null && ac.equalsIgnoreCase("ACTION_MODE_SELECT"))
			setActionMode(6);
		else if (ac!=null && ac.equalsIgnoreCase("ACTION_MODE_VIEWPORT"))
			setActionMode(2);
		else if (ac!=null && ac.equalsIgnoreCase("ACTION_MODE_RESET"))
			setActionMode(5);
	}
	
	//-------------------------------------------------------------------
	// Image Observer

	/** 
	 * Updates image when a background image update arrives. 
	 * If flag ABORT or ERROR then return false.
	 * if flag ALLBITS paint asyncronously.
	 * @return flag boolean
	 */
	public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
		
		// Returning false ends further image updates. They stop on abort or error, and also once
		// all bits have arrived. Returning true keeps them coming while the image loads.
		if ((flags&(ABORT|ERROR))!=0) {
			return false;
		} else if ((flags&ALLBITS)!=0) {
			// For the stretch style, the completed image is used directly as the scaled image.
			if (imageFitStyle==0) {
			    scaledBackImage = img;
			}
			synchronized(this) {
				bufferUpdateRequired = true;
			}
			repaint();
			return false;
		}
		return true;
	}
	
	//-------------------------------------------------------------------
	// Graph Background Interface

	/** 
	 * Returns the graph background. 
	 * By default the component background is returned. 
	 * If a background image has been set the image is put in returned array.
	 * @return graph background object 
	 */
	public Object[] getGraphBackground() {
		Object[] array=null;
		
		// With an image set, the array holds the paint (the gradient, or else the background
		// color), the image, the fit style as an Integer and the blend as a Double. Without an
		// image, it holds only the paint.
		if (backImage!=null) {
			if ((array=new Object[4])==null) {
				return null;
			} else if (gp!=null) {
			    array[0] = gp;
			} else {
			    array[0] = getBackground();
			}
			array[1] = backImage;
			array[2] = new Integer(imageFitStyle);
			array[3] = new Double(imageBlend);
			
		} else {		
			if ((array=new Object[1])==null) {
				return null;
			} else if (backImage!=null) {
				array[0] = (Object) backImage;
			} else if (gp!=null) {
				array[0] = (Object) gp;
			} else {
				array[0] = getBackground();
			}
		}
		return array;
	}
	
	/** @return true if this component supports an image in the background */
	public boolean supportsImageBackground() {
	   // With no global defaults, image backgrounds are allowed.
	   if (globalDefaults==null) {
	      return true;
	   } else {
	      return globalDefaults.allowImageBackgrounds;
	   }
	}
	
	/** 
	 * Sets the background image.
	 * @param img image for background, if null background is cleared 
	 * @param fitStyle String or Number that determines how image is placed onto background:
	 * Stretch, Tile, Center, Locate, Top Center, Top Left, Bottom Left or Bottom Right.
	 * @param x X, used when fitStyle = Locate
	 * @param y Y, used when fitStyle = Locate
	 * @param blend degree of blending (1.0 completely opaque, 0 transparent)
	 * @see com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface#setImageBackground
	 * @return flag whether image is set
	 */ 
	public boolean setImageBackground(Image img, 
					  Object fitStyle,
					  int x, int y,
					  double blend) {
		
		// Fit starts from the current style, so a null fitStyle, or one that is neither a String
		// nor a Number, keeps that style.
		int fit = imageFitStyle;
		int flags = 0;
		Image tmp = null;
		
		// A null image clears both images, forces a buffer rebuild and reports success.
		if (img==null) {
			backImage = null;
			scaledBackImage = null;
			synchronized(this) {
				bufferUpdateRequired = true;
			}
			return true;
		}
		if (fitStyle!=null) {
			// Names are matched ignoring case, and an unknown name returns false before any state
			// changes. Bottom Right maps to 5, Top Left to 6 and Bottom Left to 7.
			if (fitStyle instanceof String) {
				if(((String) fitStyle).equalsIgnoreCase("Stretch") ||
					((String) fitStyle).equalsIgnoreCase("Stretch to fit")) {
					fit = 0;
				} else if(((String) fitStyle).equalsIgnoreCase("Tile")) {
					fit = 1;
				} else if(((String) fitStyle).equalsIgnoreCase("Center")) {
					fit = 2;
				} else if(((String) fitStyle).equalsIgnoreCase("Locate")) {
					fit = 3;
					imageX = x; imageY = y;
				} else if(((String) fitStyle).equalsIgnoreCase("Top Center")) {
					fit = 4;
				} else if(((String) fitStyle).equalsIgnoreCase("Top Left")) {
					fit = 6;
				} else if(((String) fitStyle).equalsIgnoreCase("Bottom Left")) {
					fit = 7;
				} else if(((String) fitStyle).equalsIgnoreCase("Bottom Right")) {
					fit = 5;
				} else {
					return false;
				}
			} else if(fitStyle instanceof Number) {
				// A Number is taken as it is. A value outside 0..7 reaches the default case, which
				// changes only the blend but still returns true.
				fit = ((Number) fitStyle).intValue();
			}
		}
		// A NaN or infinite blend keeps the previous value, and the result is then clamped to
		// 0..1, so 1.7 becomes 1.0 and -0.2 becomes 0.
		if (!Double.isNaN(blend)&&!Double.isInfinite(blend)) {
			imageBlend = blend;
		}
		if (imageBlend<0) {
			imageBlend = 0.0;
		} else if (imageBlend>1.0) {
			imageBlend = 1.0;
		}
		switch(fit) {
		
			case 0:
				// Stretching needs the toolkit. Without one, false is returned and no image is
				// stored.
				if (tk==null) {
					return false;
				} else {
					synchronized(this) {
						imageFitStyle = fit;
						backImage = img;
						scaledBackImage = null;
					}
				}
				// The image is scaled to the current component size. The scaled copy is used at
				// once only if the original has fully loaded; otherwise imageUpdate supplies the
				// image once ALLBITS arrives.
				if ((tmp=img.getScaledInstance(compWidth,compHeight,Image.SCALE_DEFAULT))!=null) {
					flags = tk.checkImage(img,-1,-1,this);
					if ((flags&ALLBITS)!=0) {
						scaledBackImage = tmp;			
					}
				}
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			    
				// The other styles keep the unscaled image, and the scaled copy is cleared.
				backImage = img;
				scaledBackImage = null;
				imageFitStyle = fit;
				break;

			default:
		}
		synchronized(this) {
			bufferUpdateRequired = true;
		}
		return true;
	}
		
}
