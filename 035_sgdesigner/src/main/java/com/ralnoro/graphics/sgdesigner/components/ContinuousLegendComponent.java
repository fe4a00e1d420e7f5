/*
 * Shows a continuous color-ramp legend for a graph designer and keeps a DOM element in step with
 * most of its visual settings. The color ranges, value format and overlay come from the first
 * contour or scatter overlay among the plots of its parent overlay component. Most setters follow
 * the same sequence: change the Swing state, write the matching element attribute, ask the
 * designer to regenerate template code, then call fullUpdate. That last call hands off to the
 * parent overlay component when one is known, or otherwise relays out the current layout.
 * Placement moves the component between the overlay's component list (inside) and its legend list
 * (outside), translating numeric position codes into alignment pairs. A left press selects the
 * legend and notifies listeners, a right click opens a properties popup, and a static method turns
 * an element into a continuouslegend statement.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.VLegend;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.OContour;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.sg.interfaces.LegendInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.sgdesigner.DesignerDialog;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.sgdesigner.GraphDialog;
import com.ralnoro.graphics.sgdesigner.LayoutFrame;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.CellListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.GTLElementInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.SelectableCellInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.UpdateInterface;
import com.ralnoro.graphics.util.attrmap.Range;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

import org.w3c.dom.Element;

public class ContinuousLegendComponent extends LegendComponent implements LegendInterface, SelectableCellInterface, GTLElementInterface, UpdateInterface {

	/**
	 * Graph context that supplies the designer, the style defaults used in init and the document
	 * used for bundle attributes.
	 */
	public StatGraphContext graph;
	/**
	 * Parent overlay component; it is filled in lazily from getParent, and while it is null
	 * fullUpdate relays out the whole current layout instead.
	 */
	OverlayComponent oc;
	/**
	 * Element names of the plots scanned by resolveReferences, up to and including the first
	 * contour or scatter, joined with no separator; for plots A, B and C where B is a contour, the
	 * value is "AB".
	 */
	String graphNames;
	protected Element elem;
		
	/**
	 * Mirrors the element's location attribute; setSyntaxElement reads it and setInside writes it.
	 */
	boolean inside = false;
	DesignerTextStyle titleTextStyle;
	String title;
	/**
	 * Inside and outside alignments are remembered separately so each location returns to its last
	 * position; the defaults 0.5 and 1 decode to position 5, bottom center.
	 */
	float insideAlignX=0.5f, insideAlignY = 1.f;
	float outsideAlignX=0.5f, outsideAlignY = 1.f;
		
	/**
	 * Color for the plain line border; it starts from the BorderLines style in init and is
	 * refreshed from the live border by getBorderColor.
	 */
	Color borderColor;
	/**
	 * Overlay found by resolveReferences; it stays null until a contour or scatter plot is found.
	 */
	Overlay overlay = null;
	
    protected boolean selectable = true;
    protected boolean selected = false;

	String elemName;
	
	/**
	 * Created on the first addCellListener; while it is null, fireCellEvent falls back to the
	 * parent overlay component.
	 */
	private ArrayList<CellListener> cellListeners;
	
	public Overlay getOverlay() {
		return overlay;
	}

	public Rectangle getTitleArea() {
		return null;
	}

	/**
	 * The wrapper is created once and bound to the titleAttrs of elem, so elem must already be
	 * set; its listener re-resolves references and regenerates code only when the title is
	 * non-blank and the event came from a DesignerTextStyle.
	 */
	public TextInterface getTitleTextStyle() {
		if (titleTextStyle == null) {
			titleTextStyle = new DesignerTextStyle(this, graph, getTitleStyle(), elem, "titleAttrs", "GraphLabelText");
			titleTextStyle.addAttrListener(
	            new com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener() {
	                public void attrChanged(AttrEvent e) {
	                	if (getTitle()==null || getTitle().trim().length()==0) return;
	                	if ( !(e.getSource() instanceof DesignerTextStyle) ) return;
	                	
	                	resolveReferences( oc );
						graph.designer.updateTemplateCode();
	                }
	            } );		
		}
		return titleTextStyle;
	}
	
	public void setTitleTextStyle(TextInterface ts) {
	}
	
	public String getTitle() {
		return title;
	}

	/**
	 * The title is stored both here and in the superclass before the ranges are re-resolved.
	 */
	public void setTitle(String title) {
		this.title = title;
		super.setTitle(this.title);
		resolveReferences( oc );
		fullUpdate();
	}

	public boolean isInside() { return inside;}

	/**
	 * The parent must be an OverlayComponent when oc is still unset, because of the cast. The
	 * remembered position is re-applied before the move so that the alignment and the hAlign,
	 * vAlign and orient attributes match the new location.
	 */
	public void setInside(boolean inside) {
		if (inside == isInside()) return;
		this.inside = inside;
		if (oc == null)
			oc = ((OverlayComponent)getParent());
		if (inside) {
			setInsidePosition(getInsidePosition());
			oc.removeLegend(this);
			oc.addComponent(this);
			elem.setAttribute("location", "inside");			
		}
		else {
			setOutsidePosition(getOutsidePosition());
			// Outside legends live in the overlay's legend list, not its component list, and the
			// move is announced as a cell event.
			oc.removeComponent(this);
			oc.addLegend(this);
			oc.fireCellEvent();
			elem.setAttribute("location", "outside");
		}			
		graph.designer.updateTemplateCode();
		fullUpdate();
	}
	
	// Position codes: 0 center, then 1..8 clockwise starting at top center
	public int getInsidePosition() {
		float ax = insideAlignX;
		float ay = insideAlignY;
		if (ax==0.5f && ay==0.f) return 1;
		if (ax==0.5f && ay==1.f) return 5;
		if (ax==0.f && ay==0.5f) return 7;
		if (ax==1.f && ay==0.5f) return 3;
		if (ax==0.f && ay==0.f) return 8;
		if (ax==0.f && ay==1.f) return 6;
		if (ax==1.f && ay==0.f) return 2;
		if (ax==1.f && ay==1.f) return 4;
		return 0;
	}
	/**
	 * Alignment is set through super so the overridden setAlignmentX and setAlignmentY, which
	 * overwrite both the inside and outside copies, leave the outside values alone.
	 */
	public void setInsidePosition(int position) {
		// The old X alignment is kept so orientation is recomputed only when the horizontal
		// alignment changes; moving from 5 to 3 changes X from 0.5 to 1, which switches the legend
		// to vertical.
		double old_alignX = getAlignmentX();
		String hAlign = "right";
		String vAlign = "center";
		
		switch (position) {
		case 0:
			super.setAlignmentX(0.5f);
			super.setAlignmentY(0.5f);
			hAlign = "center";
			vAlign = "center";			
			break;
		case 1:
			super.setAlignmentX(0.5f);
			super.setAlignmentY(0.f);
			hAlign = "center";
			vAlign = "top";			
			break;
		case 5:
			super.setAlignmentX(0.5f);
			super.setAlignmentY(1.f);			
			hAlign = "center";
			vAlign = "bottom";			
			break;
		case 7:
			super.setAlignmentX(0.f);
			super.setAlignmentY(0.5f);			
			hAlign = "left";
			vAlign = "center";			
			break;
		case 3:
			super.setAlignmentX(1.f);
			super.setAlignmentY(0.5f);			
			hAlign = "right";
			vAlign = "center";			
			break;
		case 8:
			super.setAlignmentX(0.f);
			super.setAlignmentY(0.f);			
			hAlign = "left";
			vAlign = "top";			
			break;
		case 6:
			super.setAlignmentX(0.f);
			super.setAlignmentY(1.f);			
			hAlign = "left";
			vAlign = "bottom";
			break;
		case 2:
			super.setAlignmentX(1.f);
			super.setAlignmentY(0.f);		
			hAlign = "right";
			vAlign = "top";			
			break;
		case 4:
			super.setAlignmentX(1.f);
			super.setAlignmentY(1.f);		
			hAlign = "right";
			vAlign = "bottom";			
			break;
		}			
		insideAlignX = getAlignmentX();
		insideAlignY = getAlignmentY();
		
		// A horizontally centered legend (X of 0.5) lays out horizontally; left or right alignment
		// lays out vertically.
		if (old_alignX != insideAlignX) {
			if (insideAlignX == 0.5) {
				setHorizontal(true);
				elem.setAttribute("orient", "horizontal");
			}
			else {
				setHorizontal(false);
				elem.setAttribute("orient", "vertical");				
			}
			resolveReferences( oc );
		}
		
		elem.setAttribute("hAlign", hAlign);
		elem.setAttribute("vAlign", vAlign);

		graph.designer.updateTemplateCode();
		fullUpdate();
	}
	
	/**
	 * Outside placement knows only the four side-center codes; any other pair reads as 5, bottom.
	 */
	public int getOutsidePosition() {
		float ax = outsideAlignX;
		float ay = outsideAlignY;		

		if (ax==0.5f && ay==0.f) return 1;
		if (ax==0.5f && ay==1.f) return 5;
		if (ax==0.f && ay==0.5f) return 7;
		if (ax==1.f && ay==0.5f) return 3;
		return 5;
	}	
	
	/**
	 * Code 3 shares its branch with default, so any unlisted code, including corner codes, places
	 * the legend at right center.
	 */
	public void setOutsidePosition(int position) {
		double old_alignX = getAlignmentX();
		String hAlign = "right";
		String vAlign = "center";
		switch (position) {
		case 1:
			super.setAlignmentX(0.5f);
			super.setAlignmentY(0.f);
			hAlign = "center";
			vAlign = "top";			
			break;
		case 5:
			super.setAlignmentX(0.5f);
			super.setAlignmentY(1.f);			
			hAlign = "center";
			vAlign = "bottom";			
			break;
		case 7:
			super.setAlignmentX(0.f);
			super.setAlignmentY(0.5f);			
			hAlign = "left";
			vAlign = "center";			
			break;
		case 3:
			default:
			super.setAlignmentX(1.f);
			super.setAlignmentY(0.5f);			
			hAlign = "right";
			vAlign = "center";			
		}
		
		outsideAlignX = getAlignmentX();
		outsideAlignY = getAlignmentY();
		
		if (old_alignX != outsideAlignX) {
			if (outsideAlignX == 0.5) {
				setHorizontal(true);
				elem.setAttribute("orient", "horizontal");
			}
			else {
				setHorizontal(false);
				elem.setAttribute("orient", "vertical");				
			}
			resolveReferences( oc );
		}

		elem.setAttribute("hAlign", hAlign);
		elem.setAttribute("vAlign", vAlign);
		graph.designer.updateTemplateCode();
		fullUpdate();
	}
	

	public boolean isPositionEnabled() {return true;}
	
	public boolean isDiscrete() {return true;}
	
	public void setNumberOfRows(int count) {}
	public void setNumberOfColumns(int count) {}

	public int getNumberOfRows() {return 0;}
	public int getNumberOfColumns() {return 0;}
	
	/**
	 * The opaque flag and the element's opaque attribute are set together, so the generated code
	 * follows what is drawn.
	 */
	public void setBackgroundOn(boolean onOrOff) {
		setOpaque(onOrOff);
		if (onOrOff)
			getSyntaxElement().setAttribute("opaque", "true");
		else
			getSyntaxElement().setAttribute("opaque", "false");
		graph.designer.updateTemplateCode();
		fullUpdate();
	}
	
	public boolean isBackgroundOn() { return isOpaque(); }

	/**
	 * The color is written to the element in the string form produced by
	 * StatGraphContext.toSASColor.
	 */
	public void setBackgroundColor(Color color) {
		setBackground(color);		
		String colorString = StatGraphContext.toSASColor(color);
		elem.setAttribute("backgroundColor", colorString);
		graph.designer.updateTemplateCode();
		fullUpdate();
	}
	
	/**
	 * Opaque is forced to true only while the background is read, then the previous flag is
	 * restored.
	 */
	public Color getBackgroundColor() {
		boolean op = isOpaque();
		setOpaque(true);
		Color c = getBackground();
		setOpaque(op);		
		return c;
	}
	
	/**
	 * The line border uses the cached borderColor; the element attribute is written as the string
	 * "true" or "false".
	 */
	public void setBorderOn(boolean onOrOff) {
		if (onOrOff)
			setBorder(BorderFactory.createLineBorder(borderColor));
		else
			setBorder(null);			
		if (onOrOff)
			getSyntaxElement().setAttribute("border", "true");
		else
			getSyntaxElement().setAttribute("border", "false");		
		graph.designer.updateTemplateCode();
		fullUpdate();
	}
	
	/**
	 * The answer comes from the element rather than the Swing border, so a selection border does
	 * not change it; a missing attribute counts as off.
	 */
	public boolean isBorderOn() {
		return getSyntaxElement().hasAttribute("border") && getSyntaxElement().getAttribute("border").equalsIgnoreCase("true");
	}
	
	public void setBorderPattern(int patternName) {
		fullUpdate();
	}
	
	/**
	 * Pattern and width are fixed at 0 and 1, and their setters only refresh the display.
	 */
	public int getBorderPattern() {
		return 0;		
	}
	
	public void setBorderWidth(int thickness) {
		fullUpdate();
	}
	
	public int getBorderWidth() {
		return 1;
	}
    
	/**
	 * The color is read from the current border by its type, looking only at the outer part of a
	 * CompoundBorder; for any other border, or none, the cached value is returned unchanged.
	 */
	public Color getBorderColor() {
		if (getBorder() instanceof LineBorder)
			borderColor = ((LineBorder)getBorder()).getLineColor();
		else if (getBorder() instanceof StyledLineBorder)
			borderColor = ((StyledLineBorder)getBorder()).getLineStyle().getColor();
		else if (getBorder() instanceof CompoundBorder) {
			CompoundBorder cb = (CompoundBorder)getBorder();
			if (cb.getOutsideBorder() instanceof LineBorder)
				borderColor = ((LineBorder)cb.getOutsideBorder()).getLineColor();
			else if (cb.getOutsideBorder() instanceof StyledLineBorder)
				borderColor = ((StyledLineBorder)cb.getOutsideBorder()).getLineStyle().getColor();
		}
		return borderColor;
	}
	
	/**
	 * While the legend is selected the selection border stays in place; the new color is applied
	 * on deselect through setSelected. The color is also stored in the element's BorderAttrs
	 * bundle.
	 */
	public void setBorderColor(Color color) {
		borderColor = color;
		if (isBorderOn() && !selected)
			setBorder(BorderFactory.createLineBorder(color));		
		GTMLDocument.setBundleAttribute(graph.gdd, elem, "BorderAttrs", "color", StatGraphContext.toSASColor(borderColor));
		graph.designer.updateTemplateCode();
		fullUpdate();
	}
	
	/**
	 * elem is still unset after construction, so setSyntaxElement must be called before any setter
	 * that writes attributes.
	 */
	public ContinuousLegendComponent(StatGraphContext graph) {
		this.graph = graph;			
		init();
	}
	
	/**
	 * Fill, border color, title and value text, and tick color and width are seeded from the graph
	 * style defaults; the mouse handlers are then attached.
	 */
	void init() {		
        
        FillAttrs fillStyle = new FillAttrs();
        GraphStyle.setDefaultFillStyle(graph, "", fillStyle,"LegendFill");
        setBackground(fillStyle.getColor());
        
        LineAttrs lineStyle = new LineAttrs();
        GraphStyle.setDefaultDataLineStyle(graph, "", lineStyle, "BorderLines");
        borderColor = lineStyle.getColor();
        
        GraphStyle.setDefaultTextStyle(graph, "", getTitleStyle(), "LabelText" );
        GraphStyle.setDefaultTextStyle(graph, "", getValueStyle(), "ValueText" );

        lineStyle = new LineAttrs();
        GraphStyle.setDefaultLineStyle(graph, "", lineStyle, "AxisLines");
        getTickStyle().setColor(lineStyle.getColor());
        getTickStyle().setLineWidth(lineStyle.getWidth());
        
        this.addMouseListener(new MouseAdapter( )
        {
          public void mousePressed( MouseEvent e )
          {          	
        	  // A right press shows the popup and returns early, so a right click never changes
        	  // the selection.
        	  if (SwingUtilities.isRightMouseButton(e)) {
            	JPopupMenu popup = new JPopupMenu();
            	popup.setBorderPainted(true);
            	JMenuItem mi = popup.add(new JMenuItem(RB.getStringResource("LegendPropertiesEllipsis.txt")));
            	mi.setActionCommand("Component Properties");
            	// The event source is this legend, since the listener is added only to this
            	// component.
            	ContinuousLegendComponent legend = (ContinuousLegendComponent)e.getSource();
            	ComponentActionListener cal = new ComponentActionListener(legend, graph);
            	mi.addActionListener(cal);
            	mi = popup.add(new JMenuItem(RB.getStringResource("RemoveLegend.txt")));
            	mi.setActionCommand("Remove Component");
            	mi.addActionListener(cal);
            	popup.addSeparator( );
            	mi = popup.add(new JMenuItem(RB.getStringResource("GraphPropertiesEllipsis.txt")));
            	mi.setActionCommand("Graph Properties");
            	mi.addActionListener( new ActionListener( )
            	{
            		public void actionPerformed( ActionEvent e )
            		{
            			JInternalFrame frame = graph.designer.getCurrentLayout();
            			if( frame instanceof LayoutFrame )
            			{
            				graph.designer.getCurrentDnD();
            				graph.designer.markCurrentState();
            				GraphDialog sd = new GraphDialog(graph.designer, (LayoutFrame)frame);
            				// A dialog result of 0 keeps the changes recorded since
            				// markCurrentState; any other result discards them.
            				int result = DesignerDialog.showInputDialog(graph.designer, RB.getStringResource("GraphProperties.txt"), sd );
            				graph.designer.discardUpdates(result != 0);
            			}
            		}
            	});
            	popup.show(legend, e.getX(), e.getY());
            	return; // cancels active cell selection logic
              }              	
        	  
            // A left press selects an unselected legend and notifies the parent overlay component
            // when there is one, otherwise this legend's own listeners.
            if( selectable && !selected )
            {
                setSelected( true );
                Container c = getParent();
                if( c instanceof OverlayComponent ) {
                    ((OverlayComponent) c).fireCellEvent(new CellEvent( ContinuousLegendComponent.this ));
                    c.repaint();
                }
                else {
                    fireCellEvent(new CellEvent( ContinuousLegendComponent.this ));
                    repaint( );
                }
            }
          }
          // Builds the same menu as the press handler, but on release of the right button.
          public void mouseReleased( MouseEvent e ) {
        	  if (!SwingUtilities.isRightMouseButton(e)) return;

        	JPopupMenu popup = new JPopupMenu();
          	popup.setBorderPainted(true);
          	JMenuItem mi = popup.add(new JMenuItem(RB.getStringResource("LegendPropertiesEllipsis.txt")));
          	mi.setActionCommand("Component Properties");
          	ContinuousLegendComponent legend = (ContinuousLegendComponent)e.getSource();
          	ComponentActionListener cal = new ComponentActionListener(legend, graph);
          	mi.addActionListener(cal);
          	mi = popup.add(new JMenuItem(RB.getStringResource("RemoveLegend.txt")));
          	mi.setActionCommand("Remove Component");
          	mi.addActionListener(cal);
          	popup.addSeparator( );
          	mi = popup.add(new JMenuItem(RB.getStringResource("GraphPropertiesEllipsis.txt")));
          	mi.setActionCommand("Graph Properties");
          	mi.addActionListener( new ActionListener( )
          	{
          		public void actionPerformed( ActionEvent e )
          		{
          			JInternalFrame frame = graph.designer.getCurrentLayout();
          			if( frame instanceof LayoutFrame )
          			{
          				graph.designer.getCurrentDnD();
          				graph.designer.markCurrentState();
          				GraphDialog sd = new GraphDialog(graph.designer,(LayoutFrame)frame);
          				int result = DesignerDialog.showInputDialog(graph.designer,RB.getStringResource("GraphProperties.txt"),sd);
          				graph.designer.discardUpdates(result != 0);
          			}
          		}
          	});
          	popup.show(legend, e.getX(), e.getY());
          }
        });
	}
	
	/**
	 * External alignment calls overwrite both the inside and outside memories; the position
	 * setters bypass this by calling super.
	 */
	public void setAlignmentX(float alignX) {
		super.setAlignmentX(alignX);
		outsideAlignX = insideAlignX = getAlignmentX();
	}
	public void setAlignmentY(float alignY) {
		super.setAlignmentY(alignY);
		outsideAlignY = insideAlignY = getAlignmentY();
	}
	
	public String getElementName() {
		return elemName;
	}

	public void setElementName(String name) {
		this.elemName = name;
	}
	
	public String getGraphNames() {return graphNames;}
		
	public Element getSyntaxElement() { return elem; }
	/**
	 * A missing location attribute yields an empty string, so the legend is treated as outside.
	 */
	public void setSyntaxElement(Element elem) { 
		this.elem = elem;
		inside = elem.getAttribute("location").equalsIgnoreCase("inside");
	}
		
	/**
	 * Uses the given overlay component or, when it is null, the parent; each plot must be a
	 * PlotComponent. Plots are scanned in order and the scan stops at the first contour or
	 * scatter. Null color ranges leave the legend's format and ranges as they were, and if no plot
	 * matches, overlay and graphNames keep their previous values.
	 */
	public void resolveReferences(OverlayComponent oc) {
		if (oc == null)
			this.oc = ((OverlayComponent)getParent());
		else
			this.oc = oc;

		if (this.oc == null)
			return;
		
		Object [] plots = this.oc.getPlots();
		VLegend legend = this.getLegend();
		StringBuffer sb = new StringBuffer();		
		for (int i=0; i<plots.length; i++) {
			Object graph = ((PlotComponent)plots[i]).getOverlay();
			sb.append(((PlotComponent)plots[i]).getElementName());
			if (graph instanceof OContour) {
				OContour contour = (OContour)graph;
				overlay = contour;
				Range[] ranges = contour.getColorModelRanges( 0 );
				if( ranges != null ) {
					legend.setValueFormat(contour.getContinuousLegendFormat());
					legend.setColorModelRanges( ranges );
				}
				graphNames = sb.toString();
				break; 
			} else if (graph instanceof ScatterOverlay) {
				ScatterOverlay plot = (ScatterOverlay)graph;
				overlay = plot;
				Range[] ranges = plot.getColorModelRanges( 0 );
				if( ranges != null ) {
					legend.setValueFormat(plot.getContinuousLegendFormat());
					legend.setColorModelRanges( ranges );
				}
				graphNames = sb.toString();
				break; 					
			}
		}
	}
	
	/**
	 * Does nothing until an overlay component is known.
	 */
	public void updateContents() {
		if (oc != null) {
			resolveReferences(oc);
			oc.fullUpdate();			
		}
	}
	
    /**
     * A hidden legend reports a zero size so the layout reserves no space for it.
     */
    public Dimension getPreferredSize() {
        if( isVisible() )
        	return super.getPreferredSize();
        else
        	return new Dimension( 0, 0 );
    }
	
	/**
	 * With no overlay component known, the whole current layout is refreshed; otherwise the
	 * overlay component takes care of the update.
	 */
	public void fullUpdate() {
		if ( oc==null) {
			graph.designer.getCurrentLayout().updateLayout();
			repaint();
		}
		else
			oc.fullUpdate();
	}
	
	/**
	 * The outline is drawn only when the legend is selectable, is selected and the global outline
	 * flag is on.
	 */
	boolean isOutline() {
    	getParent();
		boolean outline = selectable && selected && PlotComponent.outlineActiveCell;
    	return outline;
    }
	
    /**
     * Null and duplicate listeners are ignored.
     */
    public void addCellListener( CellListener l ) {
        if( cellListeners == null )
            cellListeners = new ArrayList<CellListener>( );
        if( l != null && !cellListeners.contains( l ) )
            cellListeners.add( l );
    }

    /**
     * Null listeners and listeners that were never added are ignored.
     */
    public void removeCellListener( AttrListener l ) {
        if( cellListeners == null )
            return;
        if( l != null && cellListeners.contains( l ) )
            cellListeners.remove( l );
    }

    /**
     * With no registered listeners the event goes to the parent overlay component's fireCellEvent
     * instead, and without that parent nothing is notified.
     */
    private void fireCellEvent( CellEvent e ) {
        if( cellListeners == null ) {
            Container c = getParent();
            if( c instanceof OverlayComponent )
                ((OverlayComponent) c).fireCellEvent();
            return;
        }

        for( int i = 0 ; i < cellListeners.size() ; i++ )
            cellListeners.get( i ).cellChanged( e );
    }
    
	public boolean isSelectable() {
		return selectable;
	}
	
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	/**
	 * Ignored when the legend is not selectable; deselecting restores a line border in borderColor
	 * only if the element's border attribute is true.
	 */
	public void setSelected(boolean selected) {
		if (!selectable)
			return;
		this.selected = selected;
		if (selected)
			setBorder(Util.getSelectionBorder( 1.f));
		else if(!selected && isBorderOn())
			setBorder(BorderFactory.createLineBorder(borderColor));				
		else
			setBorder(null);
	}	
	
	/**
	 * Removes this legend from the graph's element registry when that registry exists, and clears
	 * the designer's last selected cell if it points here.
	 */
	public void dispose() {
		if (graph != null && graph.getAllSGElements() != null)
			graph.removeObjectFromElement(this);
		if (graph.designer.lastSelectedCell == this)
			graph.designer.lastSelectedCell = null;
	}
	
	
	
    /**
     * Appends to the caller's buffer, so any earlier content in it is part of the returned code.
     * The graph names go in as an unnamed option before the slash, and the remaining options
     * follow in a fixed order. The result is a list holding one {"code", text} pair.
     */
    static public ArrayList toGTLCode( Element e, StringBuffer sb ) {
        ArrayList list = new ArrayList( );
        GTMLDocument.beginStatement( "continuouslegend", sb );
        GTMLDocument.addTemplateOption( e, "_id", sb, true );
        String names = GTMLDocument.getNameListValuesQuotedString(e, "GraphNames", "Value");
        GTMLDocument.addTemplateEmptyOption( names, sb );
        GTMLDocument.addSlash(sb);
        GTMLDocument.addTemplateOption( e, "opaque", sb );
        GTMLDocument.addTemplateColorOption(e, "backgroundColor", sb );
        GTMLDocument.addTemplateOption(e, "border", sb);
        GTMLDocument.addTemplateOption(e, "hAlign", sb);
        GTMLDocument.addTemplateOption(e, "vAlign", sb);
        GTMLDocument.addTemplateOption(e, "title", sb, true);
        GTMLDocument.addTemplateOption(e, "location", sb);
        GTMLDocument.addTemplateOption(e, "orient", sb);

        String valueAttrs = GTMLDocument.getTextAttrs(e, "valueAttrs", "ValueAttrs");
        GTMLDocument.addTemplateOption("valueattrs",valueAttrs, sb);

        String titleAttrs = GTMLDocument.getTextAttrs(e, "titleAttrs", "TitleAttrs");
        GTMLDocument.addTemplateOption("titleattrs",titleAttrs, sb);
        
        String borderAttrs = GTMLDocument.getLineAttrs(e, "borderAttrs", "BorderAttrs");
        GTMLDocument.addTemplateOption("borderattrs",borderAttrs, sb);
        
        GTMLDocument.endStatement( sb );
        list.add( new String[] {"code", sb.toString( )} );
        return list;
    }	
}
