/*
 * Keeps one shared trellis axis, drawn outside the cells along a row or a column, in step with the
 * per-cell overlay axes, the trellis border sidebars and the syntax document behind the designer.
 * Each setter follows the same pattern: it changes the VRectAxis model, pushes the change to the
 * cell axes through dataRangeChanged, applyAxisOptions or the grid helpers, and writes the
 * attribute. In a PanelComponent the attribute goes into the panel's Column/Row AxisOpts bundle;
 * in any other trellis it goes into the axis's own element. It then calls fullUpdate to relayout
 * and regenerate the template code. Mouse presses select either the axis body or its title.
 * Selection is shown with a transparent overlay on the layout's layered pane, and a double-click
 * on the title opens an in-place TextField editor whose text is committed through setLabel.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Entry;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk.GridAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.util.SGTextField;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.sgdesigner.DesignerDialog;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.sgdesigner.GraphDialog;
import com.ralnoro.graphics.sgdesigner.LayoutFrame;
import com.ralnoro.graphics.sgdesigner.SGDesigner;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.CellListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerAxisInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.GTLElementInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.SelectableCellInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.UpdateInterface;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.RepaintManager;
import javax.swing.event.MouseInputAdapter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The axis acts as its own selectable cell, syntax element and AttrListener. The style wrappers it
 * hands out report back to it through attrChanged, and it reports option changes to its own attr
 * listeners.
 */
public class ExternalAxis extends GridAxis implements DesignerAxisInterface, 
													  SelectableCellInterface, 
													  GTLElementInterface, 
													  UpdateInterface, 
													  AttrListener {
													  
	/**
	 * The trellis that owns this axis. Many methods cast it to TrellisComponent, and the
	 * PanelComponent test decides whether options go to shared AxisOpts bundles or to elem.
	 */
	TrellisPlot trellis;
	/**
	 * The axis's own syntax element. It is written directly when the trellis is not a
	 * PanelComponent.
	 */
	protected Element elem;
	/**
	 * Only setSelected honours this flag; a title click in mousePressed sets selected without
	 * checking it.
	 */
	protected boolean selectable = true;
	protected boolean selected = false;
	String elemName;
	public StatGraphContext graph = null;
    /**
     * Non-null only while the title is being edited in place. paint, setSelected and mousePressed
     * test it to decide whether to commit or to skip the outline.
     */
    TextField editor = null;
    /**
     * Reused label, used only to measure the title's preferred size in panel layouts; it is never
     * added to a container here.
     */
    JLabel mylabel = null;
    /**
     * True when the last handled press hit the title rather than the axis body; it selects which
     * box paint outlines and which area the overlay tracks.
     */
    boolean onLabel = false;
    /**
     * Title rectangle in this component's own coordinates, recomputed by updateLabelandAxisArea.
     */
    Rectangle labelArea = null;
    /**
     * Transparent panel on the layered pane that draws the selection border; it exists from a
     * press until deselection removes it.
     */
    JPanel selectionPanel = null;

	
	public void setAliasProperties() {
		setAntiAliased(PlotComponent.axisAntialiased);
	}
	
    /**
     * The result is in the parent's coordinate space: the non-panel branch adds getX/getY, and
     * callers subtract getLocation to make it local. An empty rectangle means there is nothing to
     * hit or outline, which happens when the title is off outside panels, the label is empty, the
     * axis has no rendering axis, or the panel sidebar is hidden.
     */
    public Rectangle getLabelArea() {
    	VRectAxis aaxis = getAxis();
        if (!aaxis.getAxisStyle().isTitleOn() && !(trellis instanceof PanelComponent ))
        	return new Rectangle();
        String label = getLabel();
        if (label == null || label.length() == 0)
        	return new Rectangle();
    	RectangularAxis vtkAxis = aaxis.getVTKAxis();
		if (vtkAxis == null)
			return new Rectangle(0,0,0,0);
        AxisStyle style = vtkAxis.getStyle();
        int type = getAxisType();
    	// Types 0 and 1 come from dimension 1 (horizontal) and types 2 and 3 from dimension 2
    	// (vertical), as mapped by getAxisType.
    	boolean horz = (type == 0 || type == 1);
    	TextStyle tStyle = style.getTitleStyle();
        
    	// In panel layouts the title is drawn by a border sidebar Entry rather than by the axis,
    	// so the rectangle is placed inside that entry's bounds and measured with a Swing label.
    	if (trellis instanceof PanelComponent) {
    		Rectangle axisArea = null;
    		ArrayList sideBars = null;
            // Sidebar choice: dimension 2 primary uses annotation 2 and secondary uses 4;
            // dimension 1 primary uses 3 and secondary uses 1. setLabel, setLabelOn, isLabelOn and
            // getGlobalAxisArea repeat the same mapping, so change them together.
            if( getDimension() == 2 ) {
                if( isPrimary() ) 
                	sideBars = trellis.getGridBorderAnnotation(2);
                else 
                	sideBars = trellis.getGridBorderAnnotation(4);
            } else {
                if( isPrimary() ) 
                	sideBars = trellis.getGridBorderAnnotation(3);
                else 
                	sideBars = trellis.getGridBorderAnnotation(1);	
            }
    		// Only the first Entry in the sidebar list counts; if it is hidden, the title has no
    		// area at all.
    		if (sideBars != null) {
    			for (int i = 0; i < sideBars.size(); i++) {
    				if (sideBars.get(i) instanceof Entry) {
    					if (!((Entry) sideBars.get(i)).isVisible())
    						return new Rectangle();
    					axisArea = ((Entry) sideBars.get(i)).getBounds();
    					break;
    				}
    			}
    		}
    		if (axisArea != null) {
    			if (mylabel == null) 
    				mylabel = new JLabel();
    			EntryComponent.setAntialiased(mylabel, graph.axisAntialiased);
    			mylabel.setFont(tStyle.getFont());
    			mylabel.setText(label); 
    			Dimension ps = mylabel.getPreferredSize();
                Rectangle r;
                // Horizontal titles are centred across the entry: type 0 hugs its bottom edge and
                // type 1 its top. For an entry at (10,20) sized 200x40 and text 60x14, type 0
                // gives x = 10+100-30 = 80 and y = 20+40-14 = 46.
                if (horz) {
                	if (type == 0) 
                		r = new Rectangle(axisArea.x + axisArea.width/2 - ps.width/2, axisArea.y + axisArea.height - ps.height, ps.width, ps.height);
                	else
                		r = new Rectangle(axisArea.x + axisArea.width/2 - ps.width/2, axisArea.y, ps.width, ps.height);
                } else {
                	// Vertical titles are drawn rotated, so width and height swap. For an entry at
                	// (0,0) sized 30x300 and text 80x14, type 2 gives (0, 150-40 = 110, 14, 80);
                	// type 3 moves x to 30-14 = 16.
                	if (type == 2) 
                		r = new Rectangle(axisArea.x, axisArea.y + axisArea.height/2 - ps.width/2, ps.height, ps.width);
                	else
                		r = new Rectangle(axisArea.x + axisArea.width - ps.height, axisArea.y + axisArea.height/2 - ps.width/2, ps.height, ps.width);
                }
                return r;
    		}
    	}
        // Outside panels, the text is measured through the axis's rendering channel using the
        // title font and angle. The box is placed inside the outer margin, relative to the
        // component's position in its parent.
        Point location = new Point(getX(), getY());
        Bbox titleBox = new Bbox();
        Channel channel = getAxis().getChannel();
        channel.glSelect2DFont(tStyle.getFont());
        channel.glGetText2DBbox(label, 0, 0, 0, (int)tStyle.getAngle(), titleBox);
        // The bounding box is computed for the rotated text, so unlike the panel branch no
        // width/height swap is needed here.
        int theight = (int)(titleBox.ymax - titleBox.ymin);
        int twidth = (int)(titleBox.xmax - titleBox.xmin);
        Insets insets = getOuterMargin();
        int width = getWidth() - insets.left - insets.right;
        int height = getHeight() - insets.top - insets.bottom;
        Rectangle r;
        // For location (5,100), left/top insets of 2 and 3, inner size 196x40 and text 50x12, type
        // 0 gives x = 5+2+98-25 = 80 and y = 100+3+40-12 = 131, which is bottom-centred.
        if (horz) {
        	if (type == 0) 
                r = new Rectangle(location.x + insets.left + width/2 - twidth/2, location.y + insets.top + height - theight, twidth, theight);
        	else
        		r = new Rectangle(location.x + insets.left + width/2 - twidth/2, location.y + insets.top, twidth, theight);
        } else {
        	if (type == 2) 
                r = new Rectangle(location.x + insets.left, location.y + insets.top + height/2 - theight/2, twidth, theight);
        	else
        		r = new Rectangle(location.x + insets.left + width - twidth, location.y + insets.top + height/2 - theight/2, twidth, theight);
        }
        return r;
	}
	
	/**
	 * A missing grid style is first filled from the GridLines defaults and stored on the axis, so
	 * the wrapper always edits a live LineAttrs. Each call builds a new wrapper bound to elem's
	 * gridAttrs and registers this axis as its listener.
	 */
	public LineInterface getGridStyle() {
		LineAttrs ls = getAxis().getGridStyle();
		if (ls == null) {
			ls = new LineAttrs();
			GraphStyle.setDefaultLineStyle(graph, "", ls, "GridLines");
			getAxis().setGridStyle(ls);
		}
		DesignerLineStyle gridStyle = new DesignerLineStyle(this, graph, ls, elem, "gridAttrs");
		gridStyle.addAttrListener(this);
		return gridStyle;
	}
	
	public String getElementName() {
		return elemName;
	}
	
	public void setElementName(String name) {
		elemName = name;
	}
	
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
	 * Deselecting first commits any open title edit, because endTextEditing writes the editor text
	 * through setLabel, and then removes the selection overlay. Calls on a non-selectable axis
	 * change nothing.
	 */
	public void setSelected(boolean b) {
		if (!selectable)
			return;
		selected = b;
		if (!selected && editor != null)
			endTextEditing();
		if (!selected && selectionPanel != null)
			removeSelectionPanel();
	}

	/**
	 * The axis style's label style holds tick values and its title style holds the axis label.
	 * That is why the ValueText font goes to the label style and the LabelText font to the title
	 * style. A default grid style is installed so getAxis().getGridStyle() is non-null from the
	 * start.
	 */
	public ExternalAxis(StatGraphContext graph, byte dim, TrellisPlot plot) {
		super(dim);
		this.graph = graph;
		trellis = plot;
		
		TextStyle labelStyle = new TextStyle();
		GraphStyle.setDefaultTextStyle(graph, "", labelStyle, "LabelText");
		TextStyle valueStyle = new TextStyle();
		GraphStyle.setDefaultTextStyle(graph, "", valueStyle, "ValueText");
		
		
		getAxis().getAxisStyle().getLabelStyle().setFont(valueStyle.getFont());
		getAxis().getAxisStyle().getTitleStyle().setFont(labelStyle.getFont());
		
		LineAttrs ls = new LineAttrs();
		GraphStyle.setDefaultLineStyle(graph, "", ls, "GridLines");
        getAxis().setGridStyle(ls);
	}

    /**
     * A value of -1 means not yet derived. The getters at the end of the class compute it lazily,
     * and setType and updateDiscreteOpts reset it to -1.
     */
    int tickValueFitPolicyType = -1;
    int rotateDir = -1;

    /**
     * The cached policy and rotation are derived from the axis's stored fit-policy string. Both
     * fall back to 0 unless the axis is discrete (type 3) and horizontal (type 0 or 1).
     */
    private void _setTickValueFitPolicy() {
        boolean discrete = getType() == 3;
        tickValueFitPolicyType = 0;
        rotateDir = 0;
        int dir = getAxisType();
        boolean xAxis = dir == 0 || dir == 1;
        if( discrete && xAxis ) {
        	String policy = getAxis().getFitPolicy();
        	if (policy != null) {
        		policy = policy.toLowerCase();
        		// Policy type 1 is chosen only when preClipRotate returns a different string
        		// object that reads "thin". Any other outcome leaves type 0, which is written out
        		// as plain rotate.
        		if (policy != null && InternalAxis.preClipRotate(policy) != null) {
        			String p1 = InternalAxis.preClipRotate(policy);
        			if (p1 != policy)
        				if (p1.equals("thin"))
        					tickValueFitPolicyType = 1;
        		}
        		// The rotation is read from the axis only when a policy string exists; otherwise
        		// it stays 0, which updateDiscreteOpts writes as diagonal.
        		rotateDir = getAxis().getTickValueRotation();
        	}
        }
    }
	public void mouseExited(MouseEvent e) {
	}
	
	public void mouseEntered(MouseEvent e) {
	}
	
	
	/**
	 * Some platforms report the popup trigger on release rather than on press, so it is checked
	 * here too. Other releases on the axis itself are passed to the superclass's mousePressed.
	 */
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger())
        	bringUpPopupMenu(e); 
		else if (e.getSource() instanceof ExternalAxis)
    		super.mousePressed(e);
	}
	
	/**
	 * Presses come either from the axis itself or from a panel sidebar Entry. An Entry press
	 * counts directly as a title hit, and presses from any other source are ignored.
	 */
	public void mousePressed(MouseEvent e) {
		if (SGDesigner.isPopupTrigger(e))
        	bringUpPopupMenu(e); 
		else {
	        boolean dataPanel = false;
			onLabel = false;
	        labelArea = null;
			if (e.getSource() instanceof ExternalAxis) 
	        	;
	        else if (e.getSource() instanceof Entry) {
				onLabel = true;	
				dataPanel = true;	
	        } else
	        	return;
			// The title hit test converts getLabelArea from parent to local coordinates by
			// subtracting this component's location, matching the coordinates of the mouse event.
			if (!onLabel) {
				Point loc = getLocation();
				Rectangle rect = getLabelArea();
				rect.setLocation(rect.x - loc.x, rect.y - loc.y);
				if (rect.contains(e.getX(), e.getY())) {
					onLabel = true;
					labelArea = rect;
				}
			}
			// A single click on a sidebar title places or moves the overlay around the padded
			// title box. A double-click opens the editor unless one is already open. Either way
			// the axis becomes selected and cell listeners are told.
			if (onLabel) {
				if (e.getClickCount() == 1 && dataPanel) {
		        	if (selectionPanel == null)
		        		addSelectionPanel(getGlobalLabelArea());
		        	else
		        		selectionPanel.setBounds(getGlobalLabelArea());
				}
		        else if (e.getClickCount() > 1 && editor == null) 
					startTextEditing();	
				selected = true;
	    		fireCellEvent(new CellEvent(this));
				repaint();
				return;
			} 
			// A press on the axis body commits any title edit still open before the body selection
			// is shown.
			if (editor != null) 
				endTextEditing();	
	        // getGlobalAxisArea is null outside panel layouts, so no overlay is added there and
	        // paint draws the outline instead.
	        Rectangle axisArea = getGlobalAxisArea();
	        if (axisArea != null) {
	        	if (selectionPanel == null)
	        		addSelectionPanel(axisArea);
	        	else
	        		selectionPanel.setBounds(axisArea);
	        }
	        // When the axis is already selected, the press goes to the superclass handler and
	        // selection is not re-announced.
	        if (selected) {
	    		super.mousePressed(e);
				repaint();
				return;
			} 
    		// A first selection of the body needs the selectable flag and the axis itself as the
    		// event source; the CellEvent carries that source.
    		if (selectable && e.getSource() instanceof ExternalAxis) {
		        selected = true;
	    		fireCellEvent(new CellEvent((SelectableCellInterface)e.getSource()));
				repaint();
	        }
		}
	}

	JPopupMenu popup = null;
    /**
     * The menu is built once and reused. In scatter-plot-matrix layouts the trellis supplies the
     * menu, which assumes the trellis is a ScatterPlotMatrixComponent whenever isSPM is true.
     */
    protected void bringUpPopupMenu(MouseEvent e) {
    	if (popup == null) {
        	if( graph.gdd.isSPM() ) {
        		popup = ((ScatterPlotMatrixComponent) trellis)
        			.createPopupMenu();
        	}
        	else {
	            popup = new JPopupMenu();
	            popup.setBorderPainted(true);
	            ComponentActionListener cal = new ComponentActionListener(this, graph);
	            JMenuItem mi = popup.add(new JMenuItem(RB.getStringResource("AxisPropertiesEllipsis.txt")));
	            mi.setActionCommand("Axis Properties");
	            mi.addActionListener(cal);
	            popup.addSeparator();
	            // Non-panel plots get a checked common-axis item labelled with Column or Row by
	            // dimension; its action command tells ComponentActionListener which one to toggle.
	            if( ! graph.gdd.isPanelPlot() ) {
		            boolean xdim = getDimension() == 1;
		            String dim;
		            if( xdim )
		            	dim = RB.getStringResource("Column.txt");
		            else
		            	dim =  RB.getStringResource("Row.txt");
		            String msg = Message.format(RB.getStringResource("CommonAxis.fmt.txt"), dim);
		            mi = popup.add(new JCheckBoxMenuItem(msg));
		            mi.setSelected(true);
		            if( xdim )
		                mi.setActionCommand("Column");
		            else
		                mi.setActionCommand("Row");
		            mi.addActionListener(cal);
	            	popup.addSeparator();
	            }
	            mi =popup.add(new JMenuItem(RB.getStringResource("GraphPropertiesEllipsis.txt")));
	            mi.setActionCommand("Graph Properties");
	            // The current layout state is marked before the dialog opens, and afterwards the
	            // dialog result, compared with 0, is passed to discardUpdates.
	            mi.addActionListener(new ActionListener() {
	                public void actionPerformed(ActionEvent e) {
	                    JInternalFrame frame = graph.designer.getCurrentLayout();
	                    if( frame instanceof LayoutFrame ) {
	                        graph.designer.getCurrentDnD();
	                        graph.designer.markCurrentState();
	                        GraphDialog sd = new GraphDialog(graph.designer, (LayoutFrame) frame);
	            			int result = DesignerDialog.showInputDialog(graph.designer, RB.getStringResource("GraphProperties.txt"), sd);
	                        graph.designer.discardUpdates(result != 0);
	                    }
	                }
	            });
	        }
		}
        popup.show(this, e.getX(), e.getY());
    }

	private ArrayList cellListeners;

	/**
	 * Listeners are kept in a lazily created list. Null and duplicate listeners are ignored, and
	 * events go out in the order listeners were added.
	 */
	public void addCellListener(CellListener l) {
		if (cellListeners == null)
			cellListeners = new ArrayList();
		if (l != null && !cellListeners.contains(l))
			cellListeners.add(l);
	}
	
	public void removeCellListener(AttrListener l) {
		if (cellListeners == null)
			return;
		if (l != null && cellListeners.contains(l))
			cellListeners.remove(l);
	}
	
	private void fireCellEvent(CellEvent e) {
		if (cellListeners == null)
			return;
		for (int i = 0; i < cellListeners.size(); i++) 
			((CellListener)cellListeners.get(i)).cellChanged(e);
	}


	public Element getSyntaxElement() {
	    return elem;
	}
	
	public void setSyntaxElement(Element elem) {
	   this.elem = elem;
	}

	/**
	 * The outline needs all three: selectable, selected and the global PlotComponent switch.
	 */
	boolean isOutline() {
		return selectable && selected && PlotComponent.outlineActiveCell;
    }
    
	/**
	 * Recomputes the local title box after any change that may move it, then moves the overlay, if
	 * one exists, to the title or to the axis span depending on onLabel. Outside panels the axis
	 * area is null, so only labelArea changes.
	 */
	private void updateLabelandAxisArea() {
		Point loc = getLocation();
		Rectangle rect = getLabelArea();
		rect.setLocation(rect.x - loc.x, rect.y - loc.y);
		labelArea = rect;
		if (selectionPanel == null)
			return;
		Rectangle axisArea = getGlobalAxisArea();
		if (axisArea != null) {
			if (onLabel)
				selectionPanel.setBounds(getGlobalLabelArea());
			else
				selectionPanel.setBounds(axisArea);
		}
    }
	
	public void paint(Graphics g) {
		// Each paint removes and re-adds this as mouse listener, so it ends up registered exactly
		// once however often paint runs.
		setViewportEnabled(false);
		removeMouseListener(this);
		addMouseListener(this);
		// While editing, the editor is marked dirty so the repaint manager redraws it above the
		// freshly painted axis.
		if (editor != null && 
		    !RepaintManager.currentManager(editor).isCompletelyDirty(editor)) 
			RepaintManager.currentManager(editor).markCompletelyDirty(editor);
		((TrellisComponent)trellis).setExternalAxesTitle();
		if (isVisible() && !ra.isVisible())
			ra.setVisible(true);
		super.paint(g);
		// The outline is drawn only when neither the editor nor the overlay is showing selection.
		// Widths and heights are reduced by 1 so the stroke stays inside the box.
		if (isOutline() && editor == null && selectionPanel == null) {
			if (onLabel && labelArea != null)
				OverlayComponent.drawSelectionBox((Graphics2D)g, labelArea.x, labelArea.y, labelArea.width - 1, labelArea.height - 1);
			else {
				OverlayComponent.drawSelectionBox((Graphics2D)g, getOuterMargin().left, 
					getOuterMargin().top, 
					getWidth() - (getOuterMargin().left + getOuterMargin().right) - 1, 
					getHeight() - (getOuterMargin().top + getOuterMargin().bottom) - 1);
            }
        }
	}

    public void setOuterMargin(Insets margin){
		super.setOuterMargin(margin);
		ra.getExtent();
    }
    
	/**
	 * Marks the trellis dirty and runs two invalidate/validate passes before repainting. The
	 * template code is regenerated afterwards, so every setter that ends here also refreshes the
	 * generated syntax.
	 */
	public void fullUpdate() {
		((TrellisComponent)trellis).setDirty();
		trellis.invalidate();
		trellis.validate();
		trellis.invalidate();
		trellis.validate();
		trellis.repaint();
		graph.designer.updateTemplateCode();
	}
    
    /**
     * A non-empty user title wins over the label of the axis's data range. The result can be null
     * when there is neither a title nor a data range.
     */
    public String getLabel() {
        VRectAxis axis = getAxis();
        String defaultLabel = null;
        if( axis.getDataRange(axis.getDimension()) != null )
          defaultLabel = axis.getDataRange(axis.getDimension()).getLabel();
        if (axis.getUseTitle() == null || axis.getUseTitle().length() == 0) { 
            return defaultLabel;
        } else {
        	return axis.getUseTitle();
        }
    }

    public void setLabel(String label) {
    	setLabel(label, true);
    }
    
    /**
     * When toFile is false, the label attribute is removed from elem outside panels even for a
     * non-empty label. The public one-argument form always passes true.
     */
    public void setLabel(String label, boolean toFile) {
        label = EntryComponent.fixDynCases(label);
        // An empty label hides the title: this turns the title off and rewrites the display
        // attribute without LABEL.
        boolean hideLabel = (label.length() == 0);
        String defaultLabel = null;
        VRectAxis axis = getAxis();
        if( axis.getDataRange(axis.getDimension()) != null )
          defaultLabel = axis.getDataRange(axis.getDimension()).getLabel();
        String text;
        // A label equal to the data-range default is stored as an empty title so the axis keeps
        // following the data. With default "Weight", typing "Weight" leaves the title "" and text
        // ""; typing "Mass" stores "Mass" as both.
        if (label != null && label.length() != 0 && 
        	!label.equals(defaultLabel)) {
    		axis.setUseTitle(label);
        	text = label;
        } else {
        	axis.setUseTitle("");
        	label = defaultLabel;
        	text = "";
        }
        // In panels the sidebar entries carry the text. They are hidden first and shown again
        // unless the label is empty, so the entry's state always follows hideLabel.
        if (trellis instanceof PanelComponent) {
            ArrayList sideBars = null;
            if( getDimension() == 2 ) {
                if( isPrimary() ) 
                	sideBars = trellis.getGridBorderAnnotation(2);
                else 
                	sideBars = trellis.getGridBorderAnnotation(4);
            } else {
                if( isPrimary() ) 
                	sideBars = trellis.getGridBorderAnnotation(3);
                else 
                	sideBars = trellis.getGridBorderAnnotation(1);	
            }
            if (sideBars != null) {
    			for (int i = 0; i < sideBars.size(); i++) {
    				if (sideBars.get(i) instanceof Entry) {
    					((Entry) sideBars.get(i)).setText(label);
    					((Entry) sideBars.get(i)).setVisible(false);
    					if (!hideLabel)
        					((Entry) sideBars.get(i)).setVisible(true);
    				}
    			}
            }
            // Labels with dynamic variables are parsed into the graph definition before the label
            // is written. An empty text makes updateAxisOpts remove the label attribute from the
            // bundle.
            if (getAxis().getDimension() == 1) {
            	if (EntryComponent.hasDynamicScalars(label)) {
            		EntryComponent.parseDynamicScalars(graph.gdd, label);
	                updateAxisOpts("Column", "label", text);
            	} else {
            		if (hideLabel) {
            			getAxis().getAxisStyle().setTitleOn(false);
                        updateAxisOpts("Column", "display", InternalAxis.getDisplayString(this, "LABEL", false));
            		}
	                updateAxisOpts("Column", "label", text);
            	}
            } else {
            	if (EntryComponent.hasDynamicScalars(label)) {
            		EntryComponent.parseDynamicScalars(graph.gdd, label);
	            	updateAxisOpts("Row", "label", text);
            	} else {
            		if (hideLabel) {
            			getAxis().getAxisStyle().setTitleOn(false);
	                    updateAxisOpts("Row", "display", InternalAxis.getDisplayString(this, "LABEL", false));
            		}
	                updateAxisOpts("Row", "label", text);
            	}
            }
        } else {
	        // Outside panels, dynamic labels are always written. Other labels are written only
	        // when toFile is true and the label is not hidden.
	        if (EntryComponent.hasDynamicScalars(label)) {
	    		EntryComponent.parseDynamicScalars(graph.gdd, label);
	            elem.setAttribute("label", text);
	        } else {
        		if (hideLabel) {
        			getAxis().getAxisStyle().setTitleOn(false);
                    elem.setAttribute("display", InternalAxis.getDisplayString(this, "LABEL", false));
        		}
        		if (toFile && !hideLabel)
        			elem.setAttribute("label", text);
        		else
        			elem.removeAttribute("label");
	        }
        }
        // The title box and overlay must be recomputed before fullUpdate, because the new text
        // changes the title's size.
        updateLabelandAxisArea();
		fullUpdate();
    }
    
	/**
	 * Wraps the title style with the labelAttrs bundle and GraphLabelText defaults. A new wrapper
	 * is made on each call with this axis as listener, so edits reach attrChanged.
	 */
	public TextInterface getLabelTextStyle() {
		DesignerTextStyle ts = new DesignerTextStyle(this, graph, getAxis().getAxisStyle().getTitleStyle(), elem, "labelAttrs", "GraphLabelText");
		ts.addAttrListener(this);
		return ts;
	}
	
	/**
	 * Intentionally empty: style changes flow through the wrapper returned by getLabelTextStyle.
	 */
	public void setLabelTextStyle(TextInterface style) {
	}
	
	/**
	 * Same as getLabelTextStyle, but for the tick value style, stored under tickValueAttrs with
	 * GraphValueText defaults.
	 */
	public TextInterface getValueTextStyle() {
		DesignerTextStyle ts = new DesignerTextStyle(this, graph, getAxis().getAxisStyle().getLabelStyle(), elem, "tickValueAttrs", "GraphValueText");
		ts.addAttrListener(this);
		return ts;
	}
	
	public void setValueTextStyle(TextInterface style) {
	}

	/**
	 * In panels both display and altDisplay of the Column or Row bundle are written.
	 * updateAxisOpts redirects a secondary axis to Column2 or Row2. Outside panels only display is
	 * written.
	 */
	public void setTicksOn(boolean onOrOff) {
        getAxis().getAxisStyle().setMajorTickMarksOn(onOrOff);
        // The display string is built by InternalAxis from this axis's current state, with TICKS
        // set to the requested value.
        String disp = InternalAxis.getDisplayString(this, "TICKS", onOrOff);
        if (trellis instanceof PanelComponent) {
            if (getAxis().getDimension() == 1) {
                updateAxisOpts("Column", "display", disp);
                updateAxisOpts("Column", "altDisplay", disp);
            } else {
                updateAxisOpts("Row", "display", disp);
                updateAxisOpts("Row", "altDisplay", disp);
            }
        } else
            elem.setAttribute("display", disp);
    	updateLabelandAxisArea();
		fullUpdate();
	}

	public boolean isTicksOn() {
		return (getAxis()).getAxisStyle().isMajorTickMarksOn();
	}

	/**
	 * Same flow as setTicksOn, for tick values: the label style is switched, and the TICKVALUES
	 * token goes into display and altDisplay.
	 */
	public void setTickValuesOn(boolean onOrOff) {
        getAxis().getAxisStyle().setLabelsOn(onOrOff);
        String disp = InternalAxis.getDisplayString(this, "TICKVALUES", onOrOff);
        if (trellis instanceof PanelComponent) {
            if (getAxis().getDimension() == 1) {
                updateAxisOpts("Column", "display", disp);
                updateAxisOpts("Column", "altDisplay", disp);
            } else {
                updateAxisOpts("Row", "display", disp);
                updateAxisOpts("Row", "altDisplay", disp);
            }
        } else
            elem.setAttribute("display", disp);
    	updateLabelandAxisArea();
		fullUpdate();
	}

	public boolean isTickValuesOn() {
		return (getAxis()).getAxisStyle().isLabelsOn();
	}

	/**
	 * Only the model changes here; no display attribute is written for the axis line.
	 */
	public void setLineOn(boolean onOrOff) {
        getAxis().getAxisStyle().setAxisLineOn(onOrOff);
		fullUpdate();
	}

	public boolean isLineOn() {
		return (getAxis()).getAxisStyle().isAxisLineOn();
	}


	/**
	 * Turning the title on with no user title asks the trellis to fill in the external axis titles
	 * for this axis first.
	 */
	public void setLabelOn(boolean onOrOff) {
		if (onOrOff && getAxis().getUseTitle().length() == 0)
			((TrellisComponent)trellis).setExternalAxesTitle(this);
        getAxis().getAxisStyle().setTitleOn(onOrOff);
        String disp = InternalAxis.getDisplayString(this, "LABEL", onOrOff);
        if (trellis instanceof PanelComponent) {
            ArrayList sideBars = null;
            if( getDimension() == 2 ) {
                if( isPrimary() ) 
                	sideBars = trellis.getGridBorderAnnotation(2);
                else 
                	sideBars = trellis.getGridBorderAnnotation(4);
            } else {
                if( isPrimary() ) 
                	sideBars = trellis.getGridBorderAnnotation(3);
                else 
                	sideBars = trellis.getGridBorderAnnotation(1);	
            }
            if (sideBars != null) {
    			for (int i = 0; i < sideBars.size(); i++) {
    				// In panels the sidebar entry shows the title, so its visibility follows the
    				// flag while the axis's own title drawing is switched off.
    				if (sideBars.get(i) instanceof Entry) {
    					((Entry) sideBars.get(i)).setVisible(onOrOff);
    					getAxis().getAxisStyle().setTitleOn(false);
    				}
    			}
            }
            if (getAxis().getDimension() == 1)
                updateAxisOpts("Column", "display", disp);
            else
            	updateAxisOpts("Row", "display", disp);
        } else
            elem.setAttribute("display", disp);
    	updateLabelandAxisArea();
		fullUpdate();
	}

	/**
	 * True when the axis draws its own title. In panels it is also true when the first sidebar
	 * Entry is visible; otherwise false.
	 */
	public boolean isLabelOn() {
		if (getAxis().getAxisStyle().isTitleOn())
			return true;
        if (trellis instanceof PanelComponent) {
            ArrayList sideBars = null;
            if( getDimension() == 2 ) {
                if( isPrimary() )
                	sideBars = trellis.getGridBorderAnnotation(2);
                else 
                	sideBars = trellis.getGridBorderAnnotation(4);
            } else {
                if( isPrimary() ) 
                	sideBars = trellis.getGridBorderAnnotation(3);
                else 
                	sideBars = trellis.getGridBorderAnnotation(1);
            }
            if (sideBars != null) {
    			for (int i = 0; i < sideBars.size(); i++) {
    				if (sideBars.get(i) instanceof Entry) {
    					return (((Entry) sideBars.get(i)).isVisible());
    				}
    			}
            }
        }
        return false;
	}
    
	/**
	 * Visits every cell in every column, not only this axis's column, when the grid is on. For
	 * each overlay cell it restyles the grid lines of the X axis (or X2 when there is no X),
	 * creating the lines if needed. Encoders are reset for any cell with a composite, grid on or
	 * off.
	 */
	public void copyColumnGridAttrs(LineAttrs ls) {
		TrellisLayout tl = (TrellisLayout)trellis.getLayout();
		for (int i = 0; i < tl.getGridColumns(); i++) 
			for (int j = 0; j < tl.getGridRows(); j++) {
				if (tl.getCell(j, i).getItem() instanceof OverlayComponent) {
					OverlayComponent oc = (OverlayComponent)tl.getCell(j, i).getItem();
			    	Simple2DOverlayComposite soc = oc.getComposite();
			    	if (soc != null) {
				    	if (isGridOn()) {
					    	VRectAxis a = null;
					    	a = (oc.getXAxis() != null) ? oc.getXAxis(): oc.getX2Axis(); 
					    	VRectGridLines grid = soc.getGridLines(a);
		                    if (grid == null) {
			                    grid = new VRectGridLines();
			                    soc.connect(grid, a);
			                }
					    	grid.setLineStyle(ls);
					    	oc.setDirty();
				    	}
				    	soc.setEncoders();
			    	}
				}
		}
	}
	
	/**
	 * Row counterpart of copyColumnGridAttrs: it visits every cell and uses each overlay's Y axis,
	 * or Y2 when there is no Y.
	 */
	public void copyRowGridAttrs(LineAttrs ls) {
		TrellisLayout tl = (TrellisLayout)trellis.getLayout();
		for (int i = 0; i < tl.getGridRows(); i++) 
			for (int j = 0; j < tl.getGridColumns(); j++) {
				if (tl.getCell(i, j).getItem() instanceof OverlayComponent) {
					OverlayComponent oc = (OverlayComponent)tl.getCell(i, j).getItem();
			    	Simple2DOverlayComposite soc = oc.getComposite();
			    	if (soc != null) {
				    	if (isGridOn()) {
					    	VRectAxis a = null;
					    	a = (oc.getYAxis() != null) ? oc.getYAxis(): oc.getY2Axis(); 
					    	VRectGridLines grid = soc.getGridLines(a);
		                    if (grid == null) {
			                    grid = new VRectGridLines();
			                    soc.connect(grid, a);
			                }
					    	grid.setLineStyle(ls);
				    	}
				    	soc.setEncoders();
			    	}
				}
		}
	}	
	
	/**
	 * Finds the column whose primary or secondary column axis is this object, then works only on
	 * cells in that column. A primary axis acts on the cell X axes and a secondary one on X2.
	 */
	public void turnOnOffColumnGrid(boolean onOrOff) {
        TrellisLayout tl = (TrellisLayout)trellis.getLayout();
		int column = -1;
        for (int i = 0; i < tl.getGridColumns(); i++) {
        	if (trellis.getColumnAxis(i, true) == this || trellis.getColumnAxis(i, false) == this) {
        		column = i;
        		break;
        	}
        }
		for (int j = 0; j < tl.getGridRows(); j++) {
			if (tl.getCell(j, column).getItem() instanceof OverlayComponent) {
				OverlayComponent oc = (OverlayComponent)tl.getCell(j, column).getItem();
		    	Simple2DOverlayComposite soc = oc.getComposite();
		    	if (soc != null) {
			    	VRectAxis a = (isPrimary()) ? oc.getXAxis() : oc.getX2Axis();
			    	if (a != null) {
				    	// Turning the grid on creates the grid lines if needed and styles them
				    	// from the axis's grid style or the defaults. It also copies the axis's
				    	// explicit ticks to both the cell axis and the grid, so grid lines fall on
				    	// the shared tick sequence; null ticks clear them.
				    	if (onOrOff) {
				    		VRectGridLines grid = soc.getGridLines(a);
	                        if (grid == null) {
	                            grid = new VRectGridLines();
	                            soc.connect(grid, a);
	                        }
	                        LineAttrs ls = getAxis().getGridStyle();
	    					if (ls == null) {
	    						ls = new LineAttrs();
	    						GraphStyle.setDefaultLineStyle(graph, "", ls, "GridLines");
	    					}
	                        grid.setLineStyle(ls);
	                        a.setTicks(getAxis().getTicks());
	                        grid.setTicks(getAxis().getTicks());
				    	} else {
				    		VRectGridLines grid = soc.getGridLines(a);
		                    if (grid != null)
		                    	soc.removeGridLines(grid);
				    	}
				    	soc.setEncoders();
			    	}
		    	}
			}
		}
	}

	/**
	 * Row counterpart of turnOnOffColumnGrid: it finds the row governed by this axis and works on
	 * Y or Y2 of each overlay cell in that row.
	 */
	public void turnOnOffRowGrid(boolean onOrOff) {
        TrellisLayout tl = (TrellisLayout)trellis.getLayout();
		int row = -1;
        for (int i = 0; i < tl.getGridRows(); i++) {
        	if (trellis.getRowAxis(i, true) == this || trellis.getRowAxis(i, false) == this) {
        		row = i;
        		break;
        	}
        }
		for (int j = 0; j < tl.getGridColumns(); j++) {
			if (tl.getCell(row, j).getItem() instanceof OverlayComponent) {
				OverlayComponent oc = (OverlayComponent)tl.getCell(row, j).getItem();
		    	Simple2DOverlayComposite soc = oc.getComposite();
		    	if (soc != null) {
			    	VRectAxis a = (isPrimary()) ? oc.getYAxis() : oc.getY2Axis();
			    	if (a != null) {
			    		if (onOrOff) {
				    		VRectGridLines grid = soc.getGridLines(a);
	                        if (grid == null) {
	                            grid = new VRectGridLines();
	                            soc.connect(grid, a);
	                        }
	                        LineAttrs ls = getAxis().getGridStyle();
	    					if (ls == null) {
	    						ls = new LineAttrs();
	    						GraphStyle.setDefaultLineStyle(graph, "", ls, "GridLines");
	    					}
	                        grid.setLineStyle(ls);
	                        a.setTicks(getAxis().getTicks());
	                        grid.setTicks(getAxis().getTicks());
				    	} else {
				    		VRectGridLines grid = soc.getGridLines(a);
		                    if (grid != null)
		                    	soc.removeGridLines(grid);
				    	}
				    	soc.setEncoders();
			    	}
		    	}
			}
		}
	}	
	
	/**
	 * Returns early when the state is unchanged, so repeated calls write nothing. Dimension 2 axes
	 * switch row grids and all others column grids. The gridDisplay value is then stored as ON or
	 * OFF.
	 */
	public void setGridOn(boolean onOrOff) {
		if (onOrOff == isGridOn())
			return;
		getAxis().setGridVisible(onOrOff);
        TrellisLayout tl = (TrellisLayout)trellis.getLayout();
        if( getDimension() == 2 ) {
        	turnOnOffRowGrid(onOrOff);
        } else {
        	turnOnOffColumnGrid(onOrOff);
        }
        String disp = onOrOff ? "ON" : "OFF";
        if (trellis instanceof PanelComponent) {
            if (getAxis().getDimension() == 1)
                updateAxisOpts("Column", "gridDisplay", disp);
            else
            	updateAxisOpts("Row", "gridDisplay", disp);
        } else
            elem.setAttribute("gridDisplay", disp);
        ((TrellisComponent)trellis).setDirty();
		fullUpdate();
	}
	
	public boolean isGridOn() {
		return (getAxis()).isGridVisible();
	}
	
	/**
	 * The codes are 0 for horizontal primary, 1 for horizontal secondary, 2 for vertical primary
	 * and 3 for vertical secondary. getLabelArea places the title at the bottom, top, left and
	 * right for them, and any other dimension falls back to 0.
	 */
	public int getAxisType() {
        switch (getAxis().getDimension()) {
	        case 1 : if (getAxis().getPrimary())
	        						  return 0;
	        					  else
	        						  return 1;
	        					  
	        case 2 : if (getAxis().getPrimary())
	        						  return 2;
	        					  else
	        						  return 3;
        }
        return 0;
	}
	public Object getElementID() {
		return getElementName();
	}

    /**
     * Text-style events recompute the title box and, in panels, pass the bundle name on to the
     * panel's other axes. Grid line events are copied to every cell only in panels; outside panels
     * they trigger nothing here.
     */
    public void attrChanged( AttrEvent e ) {
		String bundle = e.getName();
		String prop = e.getSubName();
		if (e.getSource() instanceof DesignerTextStyle) {
		    DesignerTextStyle ts = (DesignerTextStyle) e.getSource();
		    updateLabelandAxisArea();
			if (trellis instanceof PanelComponent) {
				((PanelComponent)trellis).updateAllAxes(this, bundle);
			} 	
		} else if (e.getSource() instanceof LineAttrs) {
			LineAttrs ls = (LineAttrs)e.getSource();
			if (trellis instanceof PanelComponent) {
				if (getDimension() == 2)
					copyRowGridAttrs(ls);
				else
					copyColumnGridAttrs(ls);
				fullUpdate();
			}
		}
    }
    	
    private ArrayList attrListeners;

    /**
     * Same list discipline as the cell listeners: lazily created, with null and duplicates
     * ignored.
     */
    public void addAttrListener( AttrListener l ) {
		if( attrListeners == null )
		    attrListeners = new ArrayList();
		if( l != null && ! attrListeners.contains( l ) ) 
		    attrListeners.add( l );
    }

    public void removeAttrListener( AttrListener l ) {
		if( attrListeners == null )
		    return;
		if( l != null && attrListeners.contains( l ) ) 
		    attrListeners.remove( l );
    }

    private void fireAttrEvent( AttrEvent e ) {
		if( attrListeners == null )
		    return;
		for( int i=0; i<attrListeners.size(); i++ ) 
		    ((AttrListener)attrListeners.get( i )).attrChanged( e );
    }

    /**
     * Returns the panel's "<type>AxisOpts" child, creating and appending an empty one when it is
     * absent, so the result is never null. The caller must already have mapped secondary axes to
     * Column2 or Row2.
     */
    public Element getAxisOpts( String type ) {
		Element panelElem = ((TrellisComponent)trellis).getSyntaxElement();
		String bundle = type + "AxisOpts";
		Element e = StatGraph.getOptionAttrsElement( panelElem, bundle );
		if( e == null ) {
		    e = graph.gdd.getDOM().createElement( bundle );
		    panelElem.appendChild( e );
		}
		return e;
    }
    /**
     * Secondary axes are redirected to the Column2 or Row2 bundle; for example, a secondary row
     * axis writes to Row2AxisOpts. A null or empty value removes the attribute. Every call fires
     * an AttrEvent with code 2 naming the bundle element and attribute.
     */
    public void updateAxisOpts( String type, String attr, String value ) {
		if( type.equals( "Column" ) && ! isPrimary() )
		    type = "Column2";
		if( type.equals( "Row" ) && ! isPrimary() )
		    type = "Row2";
		Element optsElem = getAxisOpts( type );
		if( value == null || value.length() == 0 ) 
		    optsElem.removeAttribute( attr );
		else 
		    optsElem.setAttribute( attr, value );
		fireAttrEvent( new AttrEvent( this, optsElem, attr, 2 ) );
    }
    
    /**
     * Colour bands behind the tick intervals of the axis: 0 for none, 1 for the odd intervals and
     * 2 for the even ones.
     */
    public void setColorBands( int bands ) {
		// Any value other than 1 or 2, such as 0 or 3, passes null, which removes the colorBands
		// attribute.
		updateAxisOpts( getDimension() == 2 ? "Row" : "Column", "colorBands",
		                bands == 1 ? "odd" : bands == 2 ? "even" : null );
    }

    /**
     * The fill of the colour bands, kept in the ColorBandsAttrs bundle of the axis options.
     */
    public DesignerFillStyle getColorBandsStyle() {
		// The bundle name is built here because getAxisOpts does not add the secondary suffix.
		// Since getAxisOpts creates missing bundles, calling this getter can add an empty bundle
		// to the document.
		String type = ( getDimension() == 2 ? "Row" : "Column" ) + ( isPrimary() ? "" : "2" );
		return new DesignerFillStyle( this, graph, new FillAttrs(), getAxisOpts( type ), "colorBandsAttrs" );
    }

    /**
     * A null element is ignored. Otherwise the attribute is set and the same code-2 event as
     * updateAxisOpts is fired.
     */
    public void updateAttr( Element e, String attr, String value ) {
		if( e == null )
		    return;
		e.setAttribute( attr, value );
		fireAttrEvent( new AttrEvent( this, e, attr, 2 ) );
    }

	public String[] getSupportedDataRanges() {
		return new String[]{"Union","Union All"};
	}
	
	/**
	 * Reads the range setting from the trellis of the designer's current layout, not from the
	 * trellis field; the local variable shadows the field.
	 */
	public int getDataRange() {
		LayoutFrame layout = graph.designer.getCurrentLayout();
		TrellisComponent trellis = (TrellisComponent) LayoutFrame.getTrellisPlot(layout);
		return (getDimension() == 1) ? 
			trellis.columnRange : trellis.rowRange;
	}
	
	/**
	 * A range of 0 is ignored, and so is re-selecting the current range. A range of 2 stores
	 * unionall and any other value stores union, in the column or row attribute (column2 or row2
	 * for secondary axes).
	 */
	public void setDataRange(int range) {
		if (range != 0) {
			if (getDataRange() == range) 
				return;
			LayoutFrame layout = graph.designer.getCurrentLayout();
			TrellisComponent trellis = (TrellisComponent) LayoutFrame.getTrellisPlot(layout);
			Element layoutElem = trellis.getSyntaxElement();
			if( getDimension() == 1 ) 
				trellis.columnRange = range;
			else
				trellis.rowRange = range;
	
			// Panel plots are recomputed from their definition, so the in-place uniform-range
			// changes below are skipped for them and only the layout attributes are written.
			boolean submit = graph.gdd.isPanelPlot();
			
			switch( range ) {
			case 2 :
	        	if( getDimension() == 1 ) {
	        		if (! submit) {
						if (isPrimary()) {
							trellis.setUniformXRange(true);
						} else {
							trellis.setUniformX2Range(true);
						}
	        			trellis.installColumnRangeListeners( true, true, true );
	        		}
	        		if (isPrimary())
						layoutElem.setAttribute("columnDataRange", "unionall");
	        		else
	        			layoutElem.setAttribute("column2DataRange", "unionall");
	        	} else {
					if (! submit) {
						if (isPrimary()) {
							trellis.setUniformYRange(true);
						} else {
							trellis.setUniformY2Range(true);
						}	
						trellis.installRowRangeListeners( true, true, true );
					}
					if (isPrimary())
						layoutElem.setAttribute("rowDataRange", "unionall");
					else
						layoutElem.setAttribute("row2DataRange", "unionall");
			    }	
				break;
			default :
	        	if( getDimension() == 1 ) {
	        		if (! submit) {
						if (isPrimary()) {
							trellis.setUniformXRange(false);
						} else {
							trellis.setUniformX2Range(false);
						}	
	        			// Leaving union-all resets the column axes' viewports before the range
	        			// listeners are reinstalled, so each axis rescales to its own data.
	        			trellis.resetColumnAxesViewport();
	        			trellis.installColumnRangeListeners( true, true, true );
	        		}
	        		if (isPrimary())
						layoutElem.setAttribute("columnDataRange", "union");
	        		else
						layoutElem.setAttribute("column2DataRange", "union");
	        	} else {
		            if (! submit) {
						if (isPrimary()) {
							trellis.setUniformYRange(false);
						} else {
							trellis.setUniformY2Range(false);
						}	
						trellis.resetRowAxesViewport();
						trellis.installRowRangeListeners( true, true, true );
					}
					if (isPrimary())
						layoutElem.setAttribute("rowDataRange", "union");
					else
						layoutElem.setAttribute("row2DataRange", "union");
			    }	
				break;
			}
    		graph.designer.updateTemplateCode();
	        
	        // For panel plots the computed plot is resubmitted, the graph pane is cleared and a
	        // new component tree is parsed from the definition. This axis is dropped from the pane
	        // along with the rest.
	        if (submit) {
				graph.designer.workspace.submitComputedPlot(graph.gdd);
				Container framePane = graph.designer.getCurrentLayout().getGraphPane();
				framePane.removeAll();
	
				Component c = StatGraphRootParser.parseStatGraph(graph.designer, (JComponent) framePane, graph.gdd, true);
	
				if( c instanceof SelectableCellInterface ) 
					graph.designer.updateCellContents( (SelectableCellInterface) c );
	
				framePane.invalidate();
				framePane.validate();
	        } else {
		        trellis.redraw();
				trellis.invalidate();
				trellis.validate();
	        }
		}
	}

	/**
	 * A column axis over a single row, or a row axis over a single column, has nothing to union
	 * with, so the answer is false; otherwise the trellis checks its common axes.
	 */
	public boolean isAllRangeUnionable() {
		TrellisLayout tl = (TrellisLayout)trellis.getLayout();
		if (getAxis().getDimension() == 1) {
			if (tl.getGridRows() == 1)
				return false;
			return (((TrellisComponent)trellis).isAllCommonColumnUnionable());
		} else {
			if (tl.getGridColumns() == 1)
				return false;
			return (((TrellisComponent)trellis).isAllCommonRowUnionable());
		}	
	}
	
	/**
	 * Pushes this axis's options to every overlay cell axis in the rows or columns it governs, and
	 * to its partner on the opposite side. For the partner, the AxisStyle is saved and restored
	 * because copyAxisOptions overwrites it.
	 */
	private void applyAxisOptions() {
		PositionEncoder ec = (PositionEncoder) getAxis().getEncoder(getDimension());
        TrellisLayout tl = (TrellisLayout)trellis.getLayout();
        if (getDimension() == 2) {
			for (int i = 0; i < tl.getGridRows(); i++)  {
				if (trellis.getRowAxis(i, true) == this || trellis.getRowAxis(i, false) == this) {
					for (int j = 0; j < tl.getGridColumns(); j++) {
						if (trellis.getCellItem(i, j) instanceof OverlayComponent) {
							OverlayComponent oc = (OverlayComponent)trellis.getCellItem(i, j);
							VRectAxis a = oc.getAxis((byte)2, isPrimary());
							if (a != null) {
								LayoutOverlayParser.copyAxisOptions(getAxis(), a);
								PositionEncoder pe = (PositionEncoder) a.getEncoder(a.getDimension());
								// Each cell encoder is reset and given this axis's encoder type
								// and reverse flag, then its output range is rebuilt. The grid
								// lines' ticks are resynced so they follow the axis ticks.
								pe.resetMap();
								pe.setType(ec.getType());
								pe.setReversed(getAxis().isReverse());
								a.updateOutputRange();
								if (isGridOn()) {
							    	if (oc.getComposite().getGridLines(a) != null)
							    		oc.getComposite().getGridLines(a).setTicks(a.getTicks());
								}
								oc.fullUpdate();
								oc.setAllAxesVisible(true, false);
								}
						}
					}
					if (trellis.getRowAxis(i, true ) == this && trellis.getRowAxis(i, false ) != null) { 
						VRectAxis a = ((ExternalAxis)(trellis.getRowAxis(i, false))).getAxis();
						AxisStyle as = a.getAxisStyle();
						LayoutOverlayParser.copyAxisOptions(getAxis(), a);
						PositionEncoder pe = (PositionEncoder) a.getEncoder(a.getDimension());
						pe.resetMap();
						pe.setType(ec.getType());
						a.setAxisStyle(as);
					}
					if (trellis.getRowAxis(i, false ) == this && trellis.getRowAxis(i, true ) != null) { 
						VRectAxis a = ((ExternalAxis)(trellis.getRowAxis(i, true))).getAxis();
						AxisStyle as = a.getAxisStyle();
						LayoutOverlayParser.copyAxisOptions(getAxis(), a);
						PositionEncoder pe = (PositionEncoder) a.getEncoder(a.getDimension());
						pe.resetMap();
						pe.setType(ec.getType());
						a.setAxisStyle(as);
					}
				}
			}
			
        } else {
			for (int j = 0; j < tl.getGridColumns(); j++)  {
				if (trellis.getColumnAxis(j, true) == this || trellis.getColumnAxis(j, false) == this) {
					for (int i = 0; i < tl.getGridRows(); i++) {
						if (trellis.getCellItem(i, j) instanceof OverlayComponent) {
							OverlayComponent oc = (OverlayComponent)trellis.getCellItem(i, j);
							VRectAxis a = oc.getAxis((byte)1, isPrimary());
							if (a != null) {
								LayoutOverlayParser.copyAxisOptions(getAxis(), a);
								PositionEncoder pe = (PositionEncoder) a.getEncoder(a.getDimension());
								pe.resetMap();
								pe.setType(ec.getType());
								pe.setReversed(getAxis().isReverse());
								a.updateOutputRange();
								if (isGridOn()) {
							    	if (oc.getComposite().getGridLines(a) != null)
							    		oc.getComposite().getGridLines(a).setTicks(a.getTicks());
								}
								oc.fullUpdate();
								oc.setAllAxesVisible(false, false);
							}
						}
					}
					if (trellis.getColumnAxis(j, true ) == this && trellis.getColumnAxis(j, false ) != null) { 
						VRectAxis a = ((ExternalAxis)(trellis.getColumnAxis(j, false))).getAxis();
						AxisStyle as = a.getAxisStyle();
						LayoutOverlayParser.copyAxisOptions(getAxis(), a);
						PositionEncoder pe = (PositionEncoder) a.getEncoder(a.getDimension());
						pe.resetMap();
						pe.setType(ec.getType());
						a.setAxisStyle(as);
					}
					if (trellis.getColumnAxis(j, false ) == this && trellis.getColumnAxis(j, true ) != null) { 
						VRectAxis a = ((ExternalAxis)(trellis.getColumnAxis(j, true))).getAxis();
						AxisStyle as = a.getAxisStyle();
						LayoutOverlayParser.copyAxisOptions(getAxis(), a);
						PositionEncoder pe = (PositionEncoder) a.getEncoder(a.getDimension());
						pe.resetMap();
						pe.setType(ec.getType());
						a.setAxisStyle(as);
					}
				}
			}
        }
	}
	
	/**
	 * Designer type codes: 3 for axis type 6, 1 for axis type 1 with log base 2, and 2 for axis
	 * type 1 with any other base (10 gives 2). Everything else is 0. setType is the inverse
	 * mapping.
	 */
	public int getType() {
		int type = 0;
		switch( getAxis().getType() ) {
		    case 1:
		    	if (getAxis().getLogarithmBase() == 2.0)
		    		type = 1;
		    	else
		    		type = 2;
		    	break;
	        case 6:
	            type = 3;
	            break;
	   }
		return type;
	}
	
	/**
	 * updateOutputRange can change the log tick interval style, so the user's setting is saved
	 * beforehand and restored before the options are propagated to the cells.
	 */
	public void dataRangeChanged() {
		int userLogTickIntervalStyle = getAxis().getLogTickIntervalStyle();
		getAxis().updateOutputRange();
		getAxis().setLogTickIntervalStyle(userLogTickIntervalStyle);
		applyAxisOptions();
	}
	
    /**
     * The target is the named bundle in panels and elem elsewhere; non-panel callers pass null for
     * the name. A discrete horizontal axis gets a DiscreteOpts child with its fit policy (1 is
     * rotatethin, anything else rotate) and rotation. Any other axis loses DiscreteOpts and has
     * its cached policy reset to -1.
     */
    public void updateDiscreteOpts( String axisName ) {
		Document dom = graph.gdd.getDOM();
		Element axisOpts;
		if( trellis instanceof PanelComponent ) {
		    Element e = ((PanelComponent)trellis).getSyntaxElement();
		    axisOpts = OverlayComponent.getAxisOpts( dom, e, axisName );
		} else 
		    axisOpts = elem;
		VRectAxis axis = getAxis();
		if (getType() == 3 && axis.getDimension() == 1) { 
			Element discreteOpts = OverlayComponent.getAxisSubOpts( dom, axisOpts, "DiscreteOpts" );
			switch (getTickValueFitPolicy()) {
				case 1:
	    			discreteOpts.setAttribute("tickValueFitPolicy", "rotatethin");
	    			break;
				default:
					discreteOpts.setAttribute("tickValueFitPolicy", "rotate");
			}
			// A rotation of 0 is written as diagonal and any other value as vertical.
			discreteOpts.setAttribute("tickValueRotation", getTickValueRotation() == 0 ? "diagonal" : "vertical");
            if( trellis instanceof PanelComponent )
                fireAttrEvent(new AttrEvent( this, ((PanelComponent) trellis).getSyntaxElement(), getElementID() + "AxisOpts", 2));
            else
                fireAttrEvent(new AttrEvent( this, elem, "DiscreteOpts", 2));
		} else {
			Element e = StatGraph.getOptionAttrsElement( axisOpts, "DiscreteOpts" );
			if( e != null ) 
				 axisOpts.removeChild( e );
			tickValueFitPolicyType = -1;
			rotateDir = -1;
		}
    }
	
    /**
     * NaN view bounds remove the viewMin and viewMax attributes. The tick sequence is written only
     * when start, end and increment are all set; otherwise all three attributes are removed.
     */
    public void updateLinearOpts( String axisName ) {
		Document dom = graph.gdd.getDOM();
		Element axisOpts;
		if( trellis instanceof PanelComponent ) {
		    Element e = ((PanelComponent)trellis).getSyntaxElement();
		    axisOpts = OverlayComponent.getAxisOpts( dom, e, axisName );
		} else 
		    axisOpts = elem;
		Element linElem = OverlayComponent.getAxisSubOpts( dom, axisOpts, "LinearOpts" );
		if( Double.isNaN( getViewMin() ) ) 
		    linElem.removeAttribute("viewMin");
		else 
		    linElem.setAttribute( "viewMin", Double.toString( getViewMin() ) );
		if( Double.isNaN( getViewMax() ) ) 
		    linElem.removeAttribute( "viewMax" );
		else 
		    linElem.setAttribute( "viewMax", Double.toString( getViewMax() ) );
		Element seqElem = OverlayComponent.getAxisSubSubOpts( dom, axisOpts, "LinearOpts", "TickValueSequence" );
		if( Double.isNaN( start ) || Double.isNaN( end ) || Double.isNaN( inc ) ) {
		    seqElem.removeAttribute( "start" );
		    seqElem.removeAttribute( "end" );
		    seqElem.removeAttribute( "increment" );
		} else {
		    seqElem.setAttribute( "start", Double.toString( start ) );
		    seqElem.setAttribute( "end", Double.toString( end ) );
		    seqElem.setAttribute( "increment", Double.toString( inc ) );
		}
		if( trellis instanceof PanelComponent )
		    fireAttrEvent( new AttrEvent( this, ((PanelComponent) trellis).getSyntaxElement(), axisOpts.getTagName(), 2 ) );
		else
		    fireAttrEvent( new AttrEvent( this, elem, "LinearOpts", 2 ) );
    }

    /**
     * Same as updateLinearOpts but writes only view bounds; log axes take no tick sequence, as
     * createTickSequence also refuses types 1 and 2.
     */
    public void updateLogOpts( String axisName ) {
		Document dom = graph.gdd.getDOM();
		Element axisOpts;
		if( trellis instanceof PanelComponent ) {
		    Element e = ((PanelComponent)trellis).getSyntaxElement();
		    axisOpts = OverlayComponent.getAxisOpts( dom, e, axisName );
		} else 
		    axisOpts = elem;
		Element logElem = OverlayComponent.getAxisSubOpts( dom, axisOpts, "LogOpts" );
		if( Double.isNaN( getViewMin() ) ) 
		    logElem.removeAttribute("viewMin");
		else 
		    logElem.setAttribute( "viewMin", Double.toString( getViewMin() ) );
		if( Double.isNaN( getViewMax() ) ) 
		    logElem.removeAttribute( "viewMax" );
		else 
		    logElem.setAttribute( "viewMax", Double.toString( getViewMax() ) );
		if( trellis instanceof PanelComponent )
		    fireAttrEvent( new AttrEvent( this, ((PanelComponent) trellis).getSyntaxElement(), axisOpts.getTagName(), 2 ) );
		else
		    fireAttrEvent( new AttrEvent( this, elem, "LogOpts", 2 ) );
	}

	/**
	 * Removes the named option child from e; a null element or missing child is ignored.
	 */
	public void removeAxisSubOpts( Element e, String subOpts ) {
		if( e == null )
		    return;
		Element s = StatGraph.getOptionAttrsElement( e, subOpts );
		if( s != null )
		    e.removeChild( s );
    }

    /**
     * Returns only Column or Row; the Column2/Row2 redirection happens in updateAxisOpts.
     */
    private String getAxisOptsName() {
		String axisName;
		if( getAxis().getDimension() == 1 )
		    axisName = "Column";
		else 
		    axisName = "Row";
		return axisName;
    }
    
	public void setType( int type ) {
		PositionEncoder ec = (PositionEncoder) getAxis().getEncoder(getDimension());
		// Encoder mapping and cached tick fit state are cleared before the type changes, so the
		// old mapping and policy cannot carry over.
		ec.resetMap();
		rotateDir = -1;
		tickValueFitPolicyType = -1;

		String typeStr = "log";
		
		switch (type) {
	        // Leaving a discrete axis first turns the cell axes linear. Log axes use automatic log
	        // ticks, base 2 for type 1 and 10 for type 2, and drop explicit ticks.
	        case 1:
	        	if (getAxis().getType() == AbstractAxis.DISCRETE)
	        		makeAxesLinear();
	            getAxis().setType(AbstractAxis.LOG);
	            getAxis().setLogTickIntervalStyle(VRectAxis.LOG_AUTO);
				getAxis().setLogarithmBase(2.0);
				getAxis().setTicks(null);
	        	ec.setType(PositionEncoder.LOG);
	            break;
			case 2:
	        	if (getAxis().getType() == AbstractAxis.DISCRETE)
	        		makeAxesLinear();
	            getAxis().setType(AbstractAxis.LOG);
	            getAxis().setLogTickIntervalStyle(VRectAxis.LOG_AUTO);
				getAxis().setLogarithmBase(10.0);
				getAxis().setTicks(null);
	        	ec.setType(PositionEncoder.LOG);
	            break;
	        case 3:
            	ec.setType(PositionEncoder.LINEAR);
            	makeAxesDiscrete();
            	typeStr = "discrete";
	            break;
			default:
	        	if (getAxis().getType() == AbstractAxis.DISCRETE) 
	        		makeAxesLinear();
				// Numeric data gives a linear axis and rebuilds the tick sequence without its own
				// update, since the update follows below; other data gives a time axis.
				if (isNumeric()) {
		            getAxis().setType(AbstractAxis.LINEAR);
		            createTickSequence(false);
	            	ec.setType(PositionEncoder.LINEAR);
	            } else {
		            getAxis().setType(AbstractAxis.TIME);
	            	ec.setType(PositionEncoder.TIME);
				}
	            typeStr = "linear";
		}
        // The cell axes are refreshed before the DOM is written, so the option writers read the
        // new viewport values.
        dataRangeChanged();
        
        // In panels all three sub-bundles are cleared, then only the one matching the new type is
        // rewritten; the type attribute goes into Column/Row or Column2/Row2.
        if( trellis instanceof PanelComponent ) {
        	Element panelElem = ((PanelComponent)trellis).getSyntaxElement();
        	String axis = getAxisOptsName();
        	updateAxisOpts( axis, "type", typeStr );
			Element optsElem = getAxisOpts( axis );
			removeAxisSubOpts( optsElem, "DiscreteOpts" );
			removeAxisSubOpts( optsElem, "LogOpts" );
			removeAxisSubOpts( optsElem, "LinearOpts" );
        	if( type == 3 ) {
            	updateDiscreteOpts( axis );
        	}
	        if( type == 0 ) {
				updateLinearOpts( axis );
	        } else if( type == 1 || type == 2 ) {
	            updateLogOpts( axis );
	        } else if( type == 3 ) {
	        	updateDiscreteOpts( axis );
	        }
        } else {
        	elem.setAttribute( "type", typeStr );
            if( type == 0 ) {
            	updateLinearOpts( null );
				removeAxisSubOpts( elem, "LogOpts" );
				removeAxisSubOpts( elem, "DiscreteOpts" );
            } else if( type == 3 ) {
            	updateDiscreteOpts( null );
				removeAxisSubOpts( elem, "LinearOpts" );
				removeAxisSubOpts( elem, "LogOpts" );
            } else {
            	// For log types, updateDiscreteOpts runs with a non-discrete type, so it removes
            	// DiscreteOpts from elem.
            	updateDiscreteOpts( null );
            	updateLogOpts( null );
				removeAxisSubOpts( elem, "LinearOpts" );
            }
        }
		fullUpdate();
	}
	
	/**
	 * Remembered view bounds, with NaN meaning unset. setUseViewport(false) clears only the axis,
	 * so turning the viewport back on restores these.
	 */
	double viewMin = Double.NaN;
	double viewMax = Double.NaN;
	
	/**
	 * For log types, non-positive bounds are discarded because a log scale cannot show them; a
	 * remembered viewMin of -5 becomes NaN, which means automatic. Discrete and linear types both
	 * store their bounds in LinearOpts.
	 */
	public void setUseViewport(boolean b) {
		VRectAxis axis = getAxis();
		int type = getType();
		if (b) {
			if (type == 1 || type == 2) {
				if (!Double.isNaN(viewMin) && viewMin <= 0)
					viewMin = Double.NaN; 
				if (!Double.isNaN(viewMax) && viewMax <= 0)
					viewMax = Double.NaN; 
			}
			axis.setViewportMin(viewMin);
			axis.setViewportMax(viewMax);
		} else {
			axis.setViewportMin(Double.NaN);
			axis.setViewportMax(Double.NaN);
		}
        dataRangeChanged();
        
        if( trellis instanceof PanelComponent ) {
        	Element panelElem = ((PanelComponent)trellis).getSyntaxElement();
        	String optsName = (getAxis().getDimension() == 1) ? 
        			"Column" : "Row";
        	if (type == 3 || type == 0) 
        		updateLinearOpts( optsName );
	        else 
	        	updateLogOpts( optsName );
        } else {
        	if (type == 3 || type == 0) 
        		updateLinearOpts( null );
	        else
	        	updateLogOpts( null );
        }
        
		fullUpdate();
	}
	
	/**
	 * Reads the live axis viewport, which is NaN when unset; it is not the remembered field.
	 */
	public double getViewMin() {
		return (getAxis()).getViewportMin();
	}
	
	/**
	 * Continuous ranges report their data minimum; other ranges fall back to the remembered
	 * viewMin, which may be NaN.
	 */
	public double getMin() {
		VRectAxis axis = getAxis();
	    DataRange dr = axis.getInputDataRange();
	    if( dr instanceof ContinuousRange ) 
			return ((ContinuousRange)dr).getMin();
		else
			return viewMin;
	}
	public double getMax() {
		VRectAxis axis = getAxis();
	    DataRange dr = axis.getInputDataRange();
	    if( dr instanceof ContinuousRange )
	    	return ((ContinuousRange)dr).getMax();
	    else
	    	return viewMax;
	}
	
	/**
	 * NaN clears the bound. Unlike setUseViewport, no positivity check is made for log types.
	 */
	public void setViewMin(double vmin) {
		viewMin = vmin;
		VRectAxis axis = getAxis();
		axis.setViewportMin(vmin);
        dataRangeChanged();

        int type = getType();
        if( trellis instanceof PanelComponent ) {
        	Element panelElem = ((PanelComponent)trellis).getSyntaxElement();
        	String optsName = (getAxis().getDimension() == 1) ? 
        			"Column" : "Row";
        	if (type == 3 || type == 0)
        		updateLinearOpts( optsName );
	        else
	        	updateLogOpts( optsName );
        } else {
        	if (type == 3 || type == 0)
        		updateLinearOpts( null );
	        else
	        	updateLogOpts( null );
        }
        
		fullUpdate();
	}

	public double getViewMax() {
		return (getAxis()).getViewportMax();
	}

	public void setViewMax(double vmax) {
		viewMax = vmax;
		VRectAxis axis = getAxis();
		axis.setViewportMax(vmax);
        dataRangeChanged();

        int type = getType();
        if( trellis instanceof PanelComponent ) {
        	Element panelElem = ((PanelComponent)trellis).getSyntaxElement();
        	String optsName = (getAxis().getDimension() == 1) ? 
        			"Column" : "Row";
        	if (type == 3 || type == 0)
        		updateLinearOpts( optsName );
	        else
	        	updateLogOpts( optsName );
        } else {
        	if (type == 3 || type == 0)
        		updateLinearOpts( null );
	        else
	        	updateLogOpts( null );
        }
        
		fullUpdate();
	}
	
	/**
	 * Explicit tick sequence fields, with NaN meaning unset. The getters fill them lazily from the
	 * document, and createTickSequence builds ticks only when all three are set.
	 */
	double start = Double.NaN;
	double end = Double.NaN;
	double inc = Double.NaN;

	/**
	 * Switching off clears the ticks and all three fields and rewrites LinearOpts without the
	 * sequence. Switching on builds the ticks from the current fields, and does nothing when one
	 * of them is unset.
	 */
	public void setUseTickSequence(boolean b) {
		if (b) {
			createTickSequence();
		} else {
			VRectAxis axis = getAxis();
			axis.setTicks(null);
			start = Double.NaN;
			end = Double.NaN;
			inc = Double.NaN;
	        dataRangeChanged();
	        if( trellis instanceof PanelComponent ) {
	        	String type = (getAxis().getDimension() == 1) ? 
	        			"Column" : "Row";
	    		updateLinearOpts( type );
	        } else {	
	    		updateLinearOpts( null );
	        }
			fullUpdate();
		}
	}
	
	public boolean isUseTickSequence() {
		return (getAxis()).getTicks() != null;
	}


    /**
     * Clears tick sequence and viewport state and removes LinearOpts, but does not refresh the
     * cells or call fullUpdate; the caller does that. In panels only the primary Column/Row
     * bundles are touched.
     */
    public void resetLinearOptions() {
    	VRectAxis axis = getAxis();
        start = end = inc = Double.NaN;
        axis.setTicks( null );
        viewMin = viewMax = Double.NaN;
        axis.setViewportMin( Double.NaN );
        axis.setViewportMax( Double.NaN );
        if( trellis instanceof PanelComponent ) {
            Element panelElem = ((TrellisComponent)trellis).getSyntaxElement();
            if( getAxis().getDimension() == 1 ) {
                Element e = StatGraph.getOptionAttrsElement( panelElem, "ColumnAxisOpts" );
                removeAxisSubOpts( e, "LinearOpts" );
                fireAttrEvent( new AttrEvent( this, panelElem, "ColumnAxisOpts", 2 ) );
            } else {
                Element e = StatGraph.getOptionAttrsElement( panelElem, "RowAxisOpts" );
                removeAxisSubOpts( e, "LinearOpts" );
                fireAttrEvent( new AttrEvent( this, panelElem, "RowAxisOpts", 2 ) );
            }
        } else
            removeAxisSubOpts( elem, "LinearOpts" );
    }

    private void createTickSequence() {
    	createTickSequence(true);
	}
	
	/**
	 * Nothing happens on any NaN field or a log type. The first step must move from start toward
	 * end without passing it: start 0, end 10, increment 20 is rejected, as is a negative
	 * increment. When start equals end, the increment must be 0.
	 */
	private void createTickSequence(boolean update) {
		if (Double.isNaN(start) || Double.isNaN(end) || Double.isNaN(inc))
			return;
		int type = getType();
		if (type == 1 || type == 2)
			return;
    	if (start < end) {
    		if (start + inc < start || start + inc > end )
    			return;
    	} else if (start > end) {
    		if (start + inc > start || start + inc < end)
    			return;
    	} else if (inc != 0)
			return;
		VRectAxis axis = getAxis();
		if (inc != 0) {
			// Start 0, end 10, increment 3 gives ceil(10/3) = 4 intervals and ticks 0, 3, 6, 9,
			// 10; the last tick is forced to end.
			int intervals = (int)Math.ceil((end - start)/inc);
			double tList[] = new double[intervals + 1];
			if (inc > 0) {
				for (int i = 0; i < intervals + 1; i++) {
					if ( i < intervals)
						tList[i] = start + i * inc;
					else
						tList[i] = end;
				}
			} else {
				// For a descending sequence the list is built in ascending order. Start 10, end 0,
				// increment -3 gives 4 intervals and ticks 0, 1, 4, 7, 10.
				for (int i = 0; i < intervals + 1; i++) {

					if ( i == 0)
						tList[i] = end;
					else
						tList[i] = start + (intervals - i) * inc;
				}
			}
			axis.setTicks(tList);
		} else {
			double tList[] = new double[1];
			tList[0] = start;
			axis.setTicks(tList);
		}
		// With update false, as called from setType, the refresh is left to the caller so it is
		// not done twice.
		if (update) {
			dataRangeChanged();
			if( trellis instanceof PanelComponent ) {
				String str = (getAxis().getDimension() == 1) ? 
							  "Column" : "Row";
				updateLinearOpts( str );
			} else
				updateLinearOpts( null );
			fullUpdate();
		}
	}
	
	
	
	/**
	 * The value is read from the TickValueSequence start attribute in the axis options the first
	 * time it is NaN. Double.valueOf throws NumberFormatException on non-numeric text, and an
	 * absent or empty attribute leaves it NaN.
	 */
	public double getStart() {
		if (Double.isNaN(start)) {
			Element e = (trellis instanceof PanelComponent ) ? 
					getAxisOpts( getAxisOptsName() ) : elem;
		    Element optsElem = OverlayComponent.getAxisSubSubOpts( graph.gdd.getDOM(), e, "LinearOpts", "TickValueSequence" );
		    if( optsElem != null ) {
		    	String attr = optsElem.getAttribute("start");
		    	if (attr != null && attr.length() > 0 )
		    		start = Double.valueOf(attr).doubleValue();
		    }
		}
		return start;
	}
	/**
	 * Stores the value and tries to build the sequence; while the other two fields are unset,
	 * nothing is built or written.
	 */
	public void setStart(double start) {
		this.start = start;
		createTickSequence();
	}
	public double getEnd() {
		if (Double.isNaN(end)) {
			Element e = (trellis instanceof PanelComponent ) ? 
					getAxisOpts( getAxisOptsName() ) : elem;
		    Element optsElem = OverlayComponent.getAxisSubSubOpts( graph.gdd.getDOM(), e, "LinearOpts", "TickValueSequence" );
		    if( optsElem != null ) {
		    	String attr = optsElem.getAttribute("end");
		    	if (attr != null && attr.length() > 0 )
		    		end = Double.valueOf(attr).doubleValue();
		    }
		}
		return end;
	}
	public void setEnd(double end) {
		this.end = end;
		createTickSequence();
	}
	public double getIncrement() {
		if (Double.isNaN(inc)) {
			Element e = (trellis instanceof PanelComponent ) ? 
					getAxisOpts( getAxisOptsName() ) : elem;
		    Element optsElem = OverlayComponent.getAxisSubSubOpts( graph.gdd.getDOM(), e, "LinearOpts", "TickValueSequence" );
		    if( optsElem != null ) {
		    	String attr = optsElem.getAttribute("increment");
		    	if (attr != null && attr.length() > 0 )
		    		inc = Double.valueOf(attr).doubleValue();
		    }
		}
		return inc;
	}
	public void setIncrement(double inc) {
		this.inc = inc;
		createTickSequence();
	}

    /**
     * Only continuous ranges count as numeric, and a time axis formatted with the imported
     * date-time format is excluded.
     */
    public boolean isNumeric() {
        VRectAxis axis = getAxis();
        DataRange dr = axis.getDataRange( axis.getDimension() );
		if( !( dr instanceof ContinuousRange ) )
		    return false;		
		if( axis.getType() == AbstractAxis.TIME &&
		    (Object) dr.getFormat() instanceof SASDateTimeFormat )
		    return false;
		return true;
    }

    public boolean isBinnedRange() {
		return false;
    }

	/**
	 * Non-numeric axes qualify only with an ordinal range where numeric axes are allowed and the
	 * smallest key (the first key of the sorted map) is positive. Numeric axes need a positive
	 * data minimum. In both cases the viewport minimum must be unset or positive, so a data
	 * minimum of 0 gives false.
	 */
	public boolean isLogRange() {
		VRectAxis axis = getAxis();

		if (!isNumeric()) {
	        if( (Object) axis.getInputDataRange() instanceof OrdinalRange 
	        		&& isNumericAllowed()) {
				OrdinalRange or = (OrdinalRange) (Object) axis.getInputDataRange();
	            TreeMap lhm = (TreeMap) or.getMap();
	            double min = ((Double) lhm.firstKey()).doubleValue();
	            if (min > 0 && 
	               (Double.isNaN(axis.getViewportMin()) || axis.getViewportMin() > 0) ) 
	                return true;
	        }
			return false;
		}
		
    	if (trellis != null) {
			TrellisLayout layout = (TrellisLayout)trellis.getLayout();
			if (getAxis().getDimension() == 1) {
				for (int c = 0; c < layout.getGridColumns(); c++) {
					GridAxis ga = (isPrimary()) ? 
							(GridAxis) trellis.getColumnAxis(c, true) :
							(GridAxis) trellis.getColumnAxis(c, false);
					// A column is skipped unless its axis is this one, or the graph is a panel
					// plot with columnRange 1, in which case every column is checked.
					if (ga != this && 
						!(graph.gdd.isPanelPlot() &&  
						  ((TrellisComponent)trellis).columnRange == 1)) 
						continue;
					for (int r = 0; r < layout.getGridRows(); r++) {
						if ( trellis.getCellItem(r, c) instanceof OverlayComponent ) {
							OverlayComponent oc =  (OverlayComponent) trellis.getCellItem(r, c);
							Simple2DOverlayComposite soc = 
							oc.getComposite();
							VRectAxis a = ga.isPrimary() ? oc.getXAxis() : oc.getX2Axis();
				    		for (int i = 0; i < oc.getPlotCount(); i++) {
				    			PlotComponent p = oc.getPlot(i);
								Overlay ov = p.getOverlay();
								// A plot connected to the cell axis that cannot use a log axis
								// rules out log for the whole axis.
								if (soc.isConnected(ov, a, a.getDimension()) &&
									!OverlayComponent.isPlotLogAxisCompatible(p, a.getDimension()))
									return false;
				    		}
						}
					}
				}
			} else {
				for (int r = 0; r < layout.getGridRows(); r++) {
					GridAxis ga = (isPrimary()) ? 
									(GridAxis) trellis.getRowAxis(r, true) :
							        (GridAxis) trellis.getRowAxis(r, false);
					if (ga != this && 
						!(graph.gdd.isPanelPlot() &&  
						  ((TrellisComponent)trellis).rowRange == 1)) 
						continue;
					for (int c = 0; c < layout.getGridColumns(); c++) {
						if ( trellis.getCellItem(r, c) instanceof OverlayComponent ) {
							OverlayComponent oc =  (OverlayComponent) trellis.getCellItem(r, c);
							Simple2DOverlayComposite soc = 
							oc.getComposite();
							VRectAxis a = ga.isPrimary() ? oc.getYAxis() : oc.getY2Axis();
							soc.getOverlays();
				    		for (int i = 0; i < oc.getPlotCount(); i++) {
				    			PlotComponent p = oc.getPlot(i);
								Overlay ov = p.getOverlay();
								if (soc.isConnected(ov, a, a.getDimension()) &&
									!OverlayComponent.isPlotLogAxisCompatible(p, a.getDimension()))
									return false;
				    		}
						}
					}
				}
			}
    	}
        ContinuousRange range = (ContinuousRange)axis.getInputDataRange();
        return (range.getMin() > 0 && 
            (Double.isNaN(axis.getViewportMin()) || axis.getViewportMin() > 0));
    }

	/**
	 * Under a uniform range every overlay cell in the grid must allow a numeric axis; otherwise
	 * only the cells governed by this axis are checked. The row branch stops after the first row
	 * this axis governs.
	 */
	public boolean isNumericAllowed() {
		TrellisLayout tl = (TrellisLayout)trellis.getLayout();
		byte dim = getAxis().getDimension();
		boolean unionAll = (dim == 1) ? trellis.isUniformXRange() : trellis.isUniformYRange();
		if (unionAll) {
			for (int i = 0; i < tl.getGridRows(); i++) 
				for (int j = 0; j < tl.getGridColumns(); j++) 
					if (tl.getCell(i, j).getItem() instanceof OverlayComponent) {
						OverlayComponent oc = (OverlayComponent)tl.getCell(i, j).getItem();
						boolean allow = oc.isNumericAxisAllowed(getAxis().getDimension(),
																 getAxis().getPrimary());
						if (!allow)
							return false;
	        		}
		} else {
			if (dim == 1) {
				for (int j = 0; j < tl.getGridColumns(); j++)  {
					if (trellis.getColumnAxis(j, true) == this || trellis.getColumnAxis(j, false) == this) {
						for (int i = 0; i < tl.getGridRows(); i++) {
							if (tl.getCell(i, j).getItem() instanceof OverlayComponent) {
								OverlayComponent oc = (OverlayComponent)tl.getCell(i, j).getItem();
								boolean allow = oc.isNumericAxisAllowed(getAxis().getDimension(),
										 								 getAxis().getPrimary());
								if (!allow)
									return false;
    						}
						}
					}
				}
			} else {
				for (int i = 0; i < tl.getGridRows(); i++)  {
					if (trellis.getRowAxis(i, true) == this || trellis.getRowAxis(i, false) == this) {
						for (int j = 0; j < tl.getGridColumns(); j++) {
							if (tl.getCell(i, j).getItem() instanceof OverlayComponent) {
								OverlayComponent oc = (OverlayComponent)tl.getCell(i, j).getItem();
								boolean allow = oc.isNumericAxisAllowed(getAxis().getDimension(),
										 								 getAxis().getPrimary());
								if (!allow)
									return false;
    						}
						}
						break;
					}
				}
			}	
    	}
    	return true;
	}
	
	/**
	 * Same scope rules as isNumericAllowed, asking each overlay cell whether a discrete axis is
	 * allowed.
	 */
	public boolean isDiscreteAllowed() {
		TrellisLayout tl = (TrellisLayout)trellis.getLayout();
		byte dim = getAxis().getDimension();
		boolean unionAll = (dim == 1) ? trellis.isUniformXRange() : trellis.isUniformYRange();
		if (unionAll) {
			for (int i = 0; i < tl.getGridRows(); i++) 
				for (int j = 0; j < tl.getGridColumns(); j++) 
					if (tl.getCell(i, j).getItem() instanceof OverlayComponent) {
						OverlayComponent oc = (OverlayComponent)tl.getCell(i, j).getItem();
						boolean allow = oc.isDiscreteAxisAllowed(getAxis().getDimension(),
																 getAxis().getPrimary());
						if (!allow)
							return false;
	        		}
		} else {
			if (dim == 1) {
				for (int j = 0; j < tl.getGridColumns(); j++)  {
					if (trellis.getColumnAxis(j, true) == this || trellis.getColumnAxis(j, false) == this) {
						for (int i = 0; i < tl.getGridRows(); i++) {
							if (tl.getCell(i, j).getItem() instanceof OverlayComponent) {
								OverlayComponent oc = (OverlayComponent)tl.getCell(i, j).getItem();
								boolean allow = oc.isDiscreteAxisAllowed(getAxis().getDimension(),
										 								 getAxis().getPrimary());
								if (!allow)
									return false;
    						}
						}
					}
				}
			} else {
				for (int i = 0; i < tl.getGridRows(); i++)  {
					if (trellis.getRowAxis(i, true) == this || trellis.getRowAxis(i, false) == this) {
						for (int j = 0; j < tl.getGridColumns(); j++) {
							if (tl.getCell(i, j).getItem() instanceof OverlayComponent) {
								OverlayComponent oc = (OverlayComponent)tl.getCell(i, j).getItem();
								boolean allow = oc.isDiscreteAxisAllowed(getAxis().getDimension(),
										 								 getAxis().getPrimary());
								if (!allow)
									return false;
    						}
						}
						break;
					}
				}
			}	
    	}
    	return true;
	}
	
	/**
	 * Unlike makeAxesLinear, the uniform-range test uses the X2/Y2 flag for a secondary axis.
	 * Flags 0 and 1 are set for horizontal axes and 2 and 3 for vertical ones.
	 */
	private void makeAxesDiscrete() {
	    TrellisLayout tl = (TrellisLayout) trellis.getLayout();
	    byte dim = getAxis().getDimension();
	    boolean unionAll;
	    if( dim == 1 ) {
			if( isPrimary() ) 
	    		unionAll = trellis.isUniformXRange();
	    	else
	    		unionAll = trellis.isUniformX2Range();
	    } else {
	    	if( isPrimary() ) 
	    		unionAll = trellis.isUniformYRange();
	    	else 
	    		unionAll = trellis.isUniformY2Range();
	    }
	    if( unionAll ) {
	        for( int i = 0; i < tl.getGridRows(); i++ )
	            for( int j = 0; j < tl.getGridColumns(); j++ )
	                if( tl.getCell( i, j ).getItem() instanceof OverlayComponent ) {
	                    OverlayComponent oc = (OverlayComponent) tl.getCell( i, j ).getItem();
	                    // Under a uniform range the flags start from InternalAxis.getDiscreteAxes;
	                    // otherwise they start from the cell's own array.
	                    boolean[] discrete = InternalAxis.getDiscreteAxes( oc );
	                    if( dim == 1 ) {
	                    	discrete[1] = true;
	                    	discrete[0] = true;
	                    } else {
	                    	discrete[3] = true;
	                    	discrete[2] = true;
	                    }
	                    oc.setDiscreteAxes( discrete );
	                    oc.makeAxesDiscrete();
	                    // Outside panels each cell's own axis options also get type discrete, so
	                    // the cell syntax agrees with the shared axis.
	                    if( ! (trellis instanceof PanelComponent) ) {
	                        if( dim == 1 && getAxis().getPrimary())
	                            oc.updateAxisOpts( "X", "type", "discrete" );
	                        if( dim == 1 && ! getAxis().getPrimary())
	                            oc.updateAxisOpts( "X2", "type", "discrete" );
	                        if( dim == 2 && getAxis().getPrimary())
	                            oc.updateAxisOpts( "Y", "type", "discrete" );
	                        if( dim == 2 && ! getAxis().getPrimary())
	                            oc.updateAxisOpts( "Y2", "type", "discrete" );
	                    }
	                }
	    } else {
	        if( dim == 1 ) {
	            for( int j=0; j<tl.getGridColumns(); j++ ) {
	                if( trellis.getColumnAxis(j, true) != this && trellis.getColumnAxis(j, false) != this )
	                    continue;
	                for( int i=0; i<tl.getGridRows(); i++ )
	                    if( tl.getCell( i, j ).getItem() instanceof OverlayComponent ) {
	                        OverlayComponent oc = (OverlayComponent) tl.getCell( i, j ).getItem();
	                        boolean[] discrete = oc.getDiscreteAxes();
	                        discrete[1] = true;
	                        discrete[0] = true;
	                        oc.setDiscreteAxes( discrete );
	                        oc.makeAxesDiscrete();
		                    if( ! (trellis instanceof PanelComponent) ) {
			                    if( dim == 1 && getAxis().getPrimary())
		                            oc.updateAxisOpts( "X", "type", "discrete" );
		                        if( dim == 1 && ! getAxis().getPrimary())
		                            oc.updateAxisOpts( "X2", "type", "discrete" );
		                    }
	                    }
	            }
	        } else {
	            for( int i=0; i<tl.getGridRows(); i++ ) {
	                if( trellis.getRowAxis(i, true) != this && trellis.getRowAxis(i, false) != this )
	                    continue;
	                for( int j=0; j<tl.getGridColumns(); j++ )
	                    if( tl.getCell( i, j ).getItem() instanceof OverlayComponent ) {
	                        OverlayComponent oc = (OverlayComponent) tl.getCell( i, j ).getItem();
	                        boolean[] discrete = oc.getDiscreteAxes();
	                        discrete[3] = true;
	                        discrete[2] = true;
	                        oc.setDiscreteAxes( discrete );
	                        oc.makeAxesDiscrete();
		                    if( ! (trellis instanceof PanelComponent) ) {
		                    	if( dim == 2 && getAxis().getPrimary())
		                    		oc.updateAxisOpts( "Y", "type", "discrete" );
		                        if( dim == 2 && ! getAxis().getPrimary())
		                            oc.updateAxisOpts( "Y2", "type", "discrete" );
		                    }
	                    }
	                // Only the first row governed by this axis is converted.
	                break;
	            }
	        }
	    }
	}

	/**
	 * Reverses makeAxesDiscrete: the same flag pairs are cleared, cells are made linear, and
	 * outside panels an empty type is passed to each cell's axis options.
	 */
	private void makeAxesLinear() {
	    TrellisLayout tl = (TrellisLayout) trellis.getLayout();
	    byte dim = getAxis().getDimension();
	    boolean unionAll;
	    if( dim == 1 ) 
	    	unionAll = trellis.isUniformXRange();
	    else
	    	unionAll = trellis.isUniformYRange();
	    if( unionAll ) {
	        for( int i = 0; i < tl.getGridRows(); i++ )
	            for( int j = 0; j < tl.getGridColumns(); j++ )
	                if( tl.getCell( i, j ).getItem() instanceof OverlayComponent ) {
	                    OverlayComponent oc = (OverlayComponent) tl.getCell( i, j ).getItem();
	                    boolean[] discrete = InternalAxis.getDiscreteAxes( oc );
	                    if( dim == 1 ) {
	                    	discrete[1] = false;
	                    	discrete[0] = false;
	                    } else {
	                    	discrete[3] = false;
	                    	discrete[2] = false;
	                    }
	                    oc.setDiscreteAxes( discrete );
	                    oc.makeAxesLinear();
	                    if( ! (trellis instanceof PanelComponent) ) {
	                        if( dim == 1 && getAxis().getPrimary())
                                oc.updateAxisOpts( "X", "type", "");
                            if( dim == 1 && ! getAxis().getPrimary())
                                oc.updateAxisOpts( "X2", "type", "");
	                    	if( dim == 2 && getAxis().getPrimary())
	                    		oc.updateAxisOpts( "Y", "type", "");
	                        if( dim == 2 && ! getAxis().getPrimary())
	                            oc.updateAxisOpts( "Y2", "type", "");
	                    }
	                }
	    } else {
	        if( dim == 1 ) {
	            for( int j=0; j<tl.getGridColumns(); j++ ) {
	                if( trellis.getColumnAxis(j, true) != this && trellis.getColumnAxis(j, false) != this )
	                    continue;
	                for( int i=0; i<tl.getGridRows(); i++ )
	                    if( tl.getCell( i, j ).getItem() instanceof OverlayComponent ) {
	                        OverlayComponent oc = (OverlayComponent) tl.getCell( i, j ).getItem();
	                        boolean[] discrete = oc.getDiscreteAxes();
	                        discrete[1] = false;
	                        discrete[0] = false;
	                        oc.setDiscreteAxes( discrete );
	                        oc.makeAxesLinear();
		                    if( ! (trellis instanceof PanelComponent) ) {
			                    if( dim == 1 && getAxis().getPrimary())
		                            oc.updateAxisOpts( "x", "type", "" );
		                        if( dim == 1 &&  ! getAxis().getPrimary())
		                            oc.updateAxisOpts( "x2", "type", "" );
		                    }
	                    }
	            }
	        } else {
	        	for( int i=0; i<tl.getGridRows(); i++ ) {
	                if( trellis.getRowAxis(i, true) != this && trellis.getRowAxis(i, false) != this )
	                    continue;
	                for( int j=0; j<tl.getGridColumns(); j++ )
	                    if( tl.getCell( i, j ).getItem() instanceof OverlayComponent ) {
	                        OverlayComponent oc = (OverlayComponent) tl.getCell( i, j ).getItem();
	                        boolean[] discrete = oc.getDiscreteAxes();
	                        discrete[3] = false;
	                        discrete[2] = false;
	                        oc.setDiscreteAxes( discrete );
	                        oc.makeAxesLinear();
		                    if( ! (trellis instanceof PanelComponent) ) {
		                    	if( dim == 2 && getAxis().getPrimary())
		                    		oc.updateAxisOpts( "y", "type", "" );
		                        if( dim == 2 && ! getAxis().getPrimary())
		                            oc.updateAxisOpts( "y2", "type", "" );
		                    }
	                    }
	                break;
	            }
	        }
	    }
	}
	
	public boolean isReverse() {
        return (getAxis()).isReverse();
    }

    /**
     * The start and end offsets and their offset-by modes are swapped together with the direction;
     * start 0.1 and end 0 become start 0 and end 0.1. applyAxisOptions then pushes the reverse
     * flag to each cell encoder.
     */
    public void setReverse(boolean reverse) {
    	VRectAxis axis = getAxis();
        axis.setReverse(reverse);
        double minOffset = axis.getUserStartOffset();
        double maxOffset = axis.getUserEndOffset();
        axis.setUserStartOffset(maxOffset);
        axis.setUserEndOffset(minOffset);
        int minOffsetBy = axis.getMinOffsetBy();
        int maxOffsetBy = axis.getMaxOffsetBy();
        axis.setMinOffsetBy(maxOffsetBy);
        axis.setMaxOffsetBy(minOffsetBy);
        applyAxisOptions();
        String str = reverse ? "true" : "false";
        if( trellis instanceof PanelComponent ) {
            if( getAxis().getDimension() == 1 )
                updateAxisOpts( "Column", "reverse", str );
            else
            	updateAxisOpts( "Row", "reverse", str );
        } else
        	elem.setAttribute( "reverse", str );
    	fullUpdate();
    }
	
	private void startTextEditing() {
    	
    	// Hiding the editor commits it. The focus listener below hides the editor when focus moves
    	// to anything other than an ExternalAxis, so clicking elsewhere commits the edit.
    	ComponentListener cl = new ComponentAdapter() {
    		public void componentHidden(ComponentEvent e) {
    			endTextEditing();
        	}
    	};
        TextInterface ts = getLabelTextStyle();
        ts.getFontSize();
        int type = getAxisType();
        boolean isRotated = (type == 2 || type == 3);
        String label = getLabel();
        editor = new TextField(cl, label, ts);
    	editor.setCaretAtEnd();
        editor.addKeyListener(this);
        // The editor lives in the layout's layered pane, so its position is the parent's absolute
        // origin plus the title box (in parent coordinates) minus the padding.
        Point loc = getAbsLocation(getParent());
        Rectangle rect = getLabelArea();
        
        // Vertical axes edit rotated by 90 degrees with anchor 2. A negative y is doubled, which
        // moves it further up. Horizontal axes use anchor 3 at the bottom and 1 at the top, with x
        // clamped at 0.
        if (isRotated) { 
            editor.setTheta(90.0);
            editor.setAnchorLocation(2);
            int xx = loc.x + rect.x - SGTextField.MINOR_PADDING;
            int yy = loc.y + rect.y - SGTextField.MINOR_PADDING;
            if (yy < 0)
            	yy *= 2.0;
            editor.setMinimumOrigin(new Point(xx, yy));
            editor.setBounds(xx, yy, rect.width + 2 * SGTextField.MINOR_PADDING, rect.height + 2 * SGTextField.MINOR_PADDING);
        } else {
	        if (type == 0)
	        	editor.setAnchorLocation(3);
	        else
	        	editor.setAnchorLocation(1);
	        int xx = Math.max(0, loc.x + rect.x - SGTextField.MINOR_PADDING);
	        editor.setMinimumOrigin(new Point(xx, loc.y + rect.y - SGTextField.MINOR_PADDING));
			editor.setBounds(xx, loc.y + rect.y - SGTextField.MINOR_PADDING, rect.width + 2 * SGTextField.MINOR_PADDING, rect.height + 2 * SGTextField.MINOR_PADDING);
        }
        editor.addFocusListener(new FocusAdapter() {
        	public void focusLost(FocusEvent e) {
        		// The listener may fire after the edit is committed and the editor set to null, so
        		// it does nothing in that case.
        		if (editor == null) 
        			return;
        		Component c = e.getOppositeComponent();
        		if (c instanceof ExternalAxis) {
        			editor.requestFocus();
		    		RepaintManager.currentManager(getThis()).markCompletelyClean(getThis());
        		} else 
        			editor.setVisible(false);
        	}
        });
        FillAttrs fill = new FillAttrs();
		GraphStyle.setDefaultFillStyle(graph, (String)null, fill, "Backfill");
		LineAttrs ls = new LineAttrs();
		GraphStyle.setDefaultLineStyle(graph, (String)null, ls, "BorderLines");
		// The editor takes the background of the first opaque ancestor of the trellis, or the
		// trellis background when there is none, so it blends with what is drawn behind it.
		Component pp = trellis;
		while (pp != null) 
			if (pp.isOpaque())
				break;
			else
				pp = pp.getParent();
		if (pp != null)
			editor.setBackground( pp.getBackground() );
		else
			editor.setBackground( trellis.getBackground() );
        editor.setCaretColor(ls.getColor());
        editor.setBorder(BorderFactory.createCompoundBorder(
						Util.getSelectionBorder(1.0f), 
						BorderFactory.createEmptyBorder(SGTextField.MINOR_PADDING/2, SGTextField.MINOR_PADDING/2, SGTextField.MINOR_PADDING/2, SGTextField.MINOR_PADDING/2)));
		JLayeredPane layeredPane = graph.designer.getCurrentLayout().getGraphContainer();
		layeredPane.add(editor);
        layeredPane.moveToFront(editor);
		editor.requestFocus();
		// The listener is added to every sibling, the parent and the editor. Moving marks this
		// axis completely clean in the repaint manager, and dragging marks the editor completely
		// dirty. endTextEditing removes it from the siblings using the editor's listener array.
		MouseInputAdapter mia = new MouseInputAdapter() {
            public void mouseMoved(MouseEvent event) {
    		    RepaintManager.currentManager(getThis()).markCompletelyClean(getThis());
            }
			public void mouseDragged(MouseEvent event) {
    		    RepaintManager.currentManager(editor).markCompletelyDirty(editor);
			}
			public void mouseClicked(MouseEvent event) {
				if (event.getSource() != editor)
	        		endTextEditing();
			}
        };
        Container parent = getParent();
        for (int i = 0; i < parent.getComponentCount(); i++) 
        	parent.getComponent(i).addMouseMotionListener(mia);
        parent.addMouseMotionListener(mia);
        editor.addMouseMotionListener(mia);
        editor.repaint();
	}
	
	/**
	 * markCurrentState before setLabel and discardUpdates(false) after it bracket the label change
	 * in the designer's state tracking. The editor is nulled after removal, so a second call does
	 * nothing.
	 */
	void endTextEditing() {
		if (editor != null) {
			graph.designer.markCurrentState();
        	setLabel(editor.getText());
        	graph.designer.discardUpdates(false);
            updateLabelandAxisArea();
			Container parent = getParent();
			MouseMotionListener ml[] = editor.getMouseMotionListeners();
	        for (int i = 0; i < parent.getComponentCount(); i++) {
	        	Component ci = parent.getComponent(i);
	        	for (int j = 0; j < ml.length; j++) {
	        		ci.removeMouseMotionListener(ml[j]);
	        	}
	        }
	        JLayeredPane layeredPane = (JLayeredPane)editor.getParent();
			layeredPane.remove(editor);
			editor = null;
	        layeredPane.repaint();
	    }
	}

	/**
	 * Returns c's origin in the layered pane's coordinates by adding each ancestor's offset up to
	 * the pane. c must be inside the pane, or the walk reaches a null parent.
	 */
	private Point getAbsLocation(Component c) {  
	    Point location = c.getLocation();  
	    Container parent = c.getParent();  
	    JLayeredPane layeredPane = graph.designer.getCurrentLayout().getGraphContainer();
	    while (parent != layeredPane) { 
	        location.x += parent.getX();  
	        location.y += parent.getY();  
	        parent = parent.getParent();  
   	    }  
	    return location;  
	} 
	/**
	 * Gives the anonymous listeners in startTextEditing access to this instance.
	 */
	private ExternalAxis getThis() {
		return this;
	}
	
    /**
     * The overlay is transparent, draws only the selection border and sits on top of the layered
     * pane; bounds are in pane coordinates.
     */
    private void addSelectionPanel(Rectangle bounds) {
    	selectionPanel = new JPanel() {
    		public void paint( Graphics g ) {
    			super.paint(g);
    			Util.drawSelectionBorder((Graphics2D)g, 1.0f, getWidth(), getHeight());
        	}
    	};
   		selectionPanel.setOpaque(false);
   		selectionPanel.setBounds(bounds);
		JLayeredPane layeredPane = graph.designer.getCurrentLayout().getGraphContainer();
		layeredPane.add(selectionPanel);
		layeredPane.moveToFront(selectionPanel);
	}
	/**
	 * The pane is repainted after removal so the border disappears.
	 */
	private void removeSelectionPanel() {
        JLayeredPane layeredPane = (JLayeredPane)selectionPanel.getParent();
		layeredPane.remove(selectionPanel);
		selectionPanel = null;
        layeredPane.repaint();
	}

  /**
   * The title box in layered-pane coordinates, padded by MINOR_PADDING on every side with x
   * clamped at 0; it matches the editor bounds for horizontal axes.
   */
  private Rectangle getGlobalLabelArea() {
    Point loc = getAbsLocation(getParent());
    Rectangle rect = getLabelArea();
    int xx = Math.max(0, loc.x + rect.x - SGTextField.MINOR_PADDING);
    Rectangle labelAreaBox = new Rectangle(xx, loc.y + rect.y - SGTextField.MINOR_PADDING, rect.width + 2 * SGTextField.MINOR_PADDING, rect.height + 2 * SGTextField.MINOR_PADDING);
    return labelAreaBox;
  }

  /**
   * Panel layouts only, and only when a sidebar Entry exists. The box spans from the first to the
   * last row or column axis and includes the sidebar when it is visible. Row axes at y=10 and
   * y=120, each 100 high, give a height of 120+100-10 = 210.
   */
  private Rectangle getGlobalAxisArea() {
  	if (!(trellis instanceof PanelComponent)) 
  		return null;
	 
  	ArrayList sideBars = null;
  	if( getDimension() == 2 ) {
  	  if( isPrimary() ) 
  	    sideBars = trellis.getGridBorderAnnotation(2);
  	  else 
  	    sideBars = trellis.getGridBorderAnnotation(4);
  	} else {
  	  if( isPrimary() ) 
  	    sideBars = trellis.getGridBorderAnnotation(3);
  	  else 
  	     sideBars = trellis.getGridBorderAnnotation(1);	
  	}
  	
  	Component labelSidebar = null;
  	if (sideBars != null) {
  	    for (int i = 0; i < sideBars.size(); i++) 
  	     	if (sideBars.get(i) instanceof Entry) {
  	     	  labelSidebar = (Component)sideBars.get(i);
  	     	  break;
  	     	}
  	     }
  	if (labelSidebar == null) 
  	  return null;
  	TrellisLayout layout = (TrellisLayout)trellis.getLayout();
  	Rectangle labelArea = labelSidebar.getBounds();
  	Rectangle axisArea = new Rectangle();
  	if( getDimension() == 2 ) {
  	  Rectangle bounds = trellis.getRowAxis(0, isPrimary()).getBounds();
  	  Rectangle bounds2 = trellis.getRowAxis(layout.getGridRows() - 1, isPrimary()).getBounds();
  	  // A primary row axis starts at the sidebar's x, so the box begins at the sidebar; a
  	  // secondary one starts at the axis.
  	  axisArea.x = isPrimary() ? labelArea.x : bounds.x;
  	  axisArea.y = bounds.y;
  	  axisArea.width = bounds.width;
  	  if (labelSidebar.isVisible())
  	  	axisArea.width += labelArea.width;
  	  axisArea.height = bounds2.y + bounds2.height - bounds.y;
  	} else {
  	   Rectangle bounds = trellis.getColumnAxis(0, isPrimary()).getBounds();
  	   Rectangle bounds2 = trellis.getColumnAxis(layout.getGridColumns() - 1, isPrimary()).getBounds();
  	   axisArea.x = bounds.x;
  	   // A secondary column axis starts at the sidebar's y; a primary one starts at its own top.
  	   axisArea.y = isPrimary() ? bounds.y : labelArea.y;
  	   axisArea.width = bounds2.x + bounds2.width - bounds.x;
  	   axisArea.height = bounds.height;
  	   if (labelSidebar.isVisible())
  	   	 axisArea.height += labelArea.height;
  	}   
  	Point loc = getAbsLocation(getParent());
  	axisArea.x = Math.max(0, loc.x + axisArea.x);
    axisArea.y = Math.max(0, loc.y + axisArea.y);
  	return axisArea;
  }

	public void setRange(DataRange range) {
        if (isVisible() && !ra.isVisible()) 
   			ra.setVisible(true);
        
		super.setRange(range);
	}
	
    /**
     * Removes this axis from the graph's element registry when one exists, and clears the
     * designer's last selected cell if it points here.
     */
    public void dispose() {
        if( graph != null && graph.getAllSGElements() != null )
            graph.removeObjectFromElement( this );
        if( graph.designer.lastSelectedCell == this )
            graph.designer.lastSelectedCell = null;
    }
	
	public boolean canReverse() {
		return false;
	}
    
    /**
     * Appends a statement named after the lower-cased tag, with its _id option, a slash and the
     * axis options, to sb itself. It returns a one-entry list pairing "code" with all of sb's
     * text, including anything sb held before.
     */
    public static ArrayList toGTLCode(Element e, StringBuffer sb) {
  		new StringBuffer(sb);
  		ArrayList list = new ArrayList();
  		GTMLDocument.beginStatement(e.getTagName().toLowerCase(), sb);
  		GTMLDocument.addTemplateOption(e, "_id", sb, true);
  		GTMLDocument.addSlash( sb );
  		sb.append(InternalAxis.getAxisOptsString(e, true));
        GTMLDocument.endStatement(sb);
		list.add(new String[]{"code", sb.toString()});
        return list;
    }
    
    /**
     * Lazily derived: -1 triggers _setTickValueFitPolicy, which sets both the policy and the
     * rotation.
     */
    public int getTickValueFitPolicy() {
    	if (tickValueFitPolicyType == -1) 
    		_setTickValueFitPolicy();
    	return tickValueFitPolicyType;
    }

    public int getTickValueRotation() {
    	if (rotateDir == -1) 
    		_setTickValueFitPolicy();
    	return rotateDir;
    }
    
    /**
     * Applies only to discrete horizontal axes. Policy 1 becomes rotatethin and anything else
     * rotate. The fit strategy is cleared so the axis recomputes it, the DiscreteOpts are
     * rewritten, and panels propagate the change to their other axes.
     */
    public void setTickValueFitPolicy(int policy, int dir) {
        VRectAxis axis = getAxis();
        if(getType() != 3 || 
           axis.getDimension() != 1)
        	return ;
        axis.setHonorFitStartegy(true);
		tickValueFitPolicyType = policy;
		String value = "";
		rotateDir = dir;
		switch (tickValueFitPolicyType) {
		   case 1:
			   value = "rotatethin";
			break;
			default:
			   value = "rotate";
		}
		axis.setTickValueRotation(rotateDir);
        axis.setTickLabeling(value);			   
		axis.clearFitStrategy();
		String axisOpts = getAxisOptsName();
		updateDiscreteOpts( axisOpts );
    	if( trellis instanceof PanelComponent ) {
    		((PanelComponent)trellis).updateAllAxes(this, "");
    	}
        fullUpdate();
	}
}
