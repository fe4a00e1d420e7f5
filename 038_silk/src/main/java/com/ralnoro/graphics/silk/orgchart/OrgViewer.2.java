package com.ralnoro.graphics.silk.orgchart;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.TreeFindInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.nld.NLDScrollPaneInterface;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

public class OrgViewer extends JComponent 
                       implements RoleListenerInterface, RenderInterface, UpdateInterface,
						RoleInterface, PropertyInterface, NLDScrollPaneInterface,
						TreeFindInterface, DataFilterListenerInterface, ActionListener {
    /**
     * default style element
     */
    protected String styleElement = "GraphDataStyleDefault";

    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * node data filter
     */
    protected DataFilterReadInterface nodeDataFilter = null;

    /**
     * node id role
     */
    protected SILKNumber nodeIDRole;

    /**
     * node label role
     */
    protected SILKNumber nodeLabelRole;

    /**
     * node group role
     */
    protected SILKNumber nodeGroupRole;

    /**
     * node icon role
     */
    protected SILKNumber nodeIconRole;

    /**
     * node color role
     */
    protected SILKNumber nodeColorRole;

    /**
     * role manager
     */
    protected RoleManager roleManager = null;

    /**
     * tree layout
     */
    protected int treeLayout = 2;

    /**
     * orthogonalLink toggle. If true, links are orthogonal, else fanned.
     */
    protected boolean orthogonalLinks = true;

    protected boolean noData = true;

    /**
     * root node id
     */
    protected Object rootNodeId = null;

    /**
     * preferred height
     */
    protected int preferredHeight = 0;

    /**
     * preferred width
     */
    protected int preferredWidth = 0;
    
    /**
     * maximum height
     */
    protected int maxHeight = 0;

    /**
     * maximum width
     */
    protected int maxWidth = 0;

    /**
     * vertical location of slices in bus layout
     */
    protected int[] vspaces = null;

    /**
     * horizontal location of slices in non-bus layout
     */
    protected int[] hspaces = null;

    private Image backBuffer = null;

    private boolean backBufferValid = false;

    /**
     * cached component width
     */
    private int compWidth = 0;

    /**
     * cached component height
     */
    private int compHeight = 0;

    /**
     * center point of rendering
     */
    private Point origin = null;

    /**
     * style
     */
    protected Style style = null;

    /**
     * current focus node
     */
    protected Object focusNodeId = null;

    /**
     * node font
     */
    protected Font nodeFont = FontManager.getFont("SansSerif", Font.PLAIN, 12);

    /**
     * scaled preferred height
     */
    protected int scaledPreferredHeight = 0;

    /**
     * scaled preferred width
     */
    protected int scaledPreferredWidth = 0;
    
    /**
     * scaled maximum height
     */
    protected int scaledMaxHeight = 0;

    /**
     * scaled maximum width
     */
    protected int scaledMaxWidth = 0;

    private double zoomScale = 1.0;

    /** {@inheritDoc} */
    public boolean isFocusable() {
        return true;
    }

    /** {@inheritDoc} */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        draw(g, false);
    }
        
    /** {@inheritDoc} */
    public Graphics getGraphics() {
        // The returned Graphics paints into the off-screen back buffer, not onto the screen, and
        // has the node font already set. The screen Graphics is used only while the cached size is
        // zero in either dimension.
        if (backBuffer == null
        && compWidth > 0
        && compHeight > 0) {
            backBuffer = createImage(compWidth, compHeight);
            // createImage returns null while the component is not displayable, so a plain RGB
            // image of the same size is used instead.
            if (backBuffer == null) {
                backBuffer = new BufferedImage(compWidth, compHeight, BufferedImage.TYPE_INT_RGB);
            }
        }
        if (backBuffer != null) {
            Graphics g = backBuffer.getGraphics();
            g.setFont(nodeFont);
            return g;
        }
        
        return super.getGraphics();
    }

    /** {@inheritDoc} */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x,y,width,height);
        doResize(width, height);
    }

    /**
     * Set the bounds, resizing the view only if fire is true.
     */
    public void setBounds(int x, int y, int width, int height, boolean fire) {
        super.setBounds(x,y,width,height);
        if (fire) {
            doResize(width, height);
        }
    }

    /**
     * Update cached size, rebuild as needed and fire a resize event.
     */
    protected void doResize(int compWidthIn, int compHeightIn) {
        // An unchanged size returns early, so repeated setBounds calls cause no rebuild, no event
        // and no buffer loss.
        if (compWidthIn == compWidth
        && compHeightIn == compHeight) {
            return;
        }

        compWidth = compWidthIn;
        compHeight = compHeightIn;

        // The old buffer has the previous size, so it is dropped and recreated lazily by
        // getGraphics.
        invalidateBackBuffer();

        reInitZoomScale = true;

        // rebuild if required
        if (isRebuildRequired()) {
            build(Boolean.TRUE);
        } else if (treeLayout == 5
								|| treeLayout == 4) {
            buildTree();
        }

        // keep the origin in visual synch
        setOrigin(origin.x, origin.y, false);

        if (treeLayout == 5
								|| treeLayout == 4) {
            setFocusNode(focusNodeId);
        }

        changeSupport.firePropertyChange("resize", null, new Integer(treeLayout));
    }

    /**
     * Center the view on the root node if the tree does not fit.
     */
    protected void initOrigin() {

        // The origin moves only when the scaled tree overflows the component in some direction.
        // For example, a root at (800,600) in a 400x300 view gives an origin of (600,450), which
        // puts the root at the centre.
        if (scaledPreferredWidth <= compWidth && scaledPreferredHeight <= compHeight) {
            return;
        }

        if (rootNodeId == null) {
            return;
        }
        int rootIndex = getNodeIndex(rootNodeId);
        int rx = getXPosition(rootIndex);
        int ry = getYPosition(rootIndex);
        setOrigin(rx - (compWidth / 2), ry - (compHeight / 2), false);
    }

    /**
     * Rebuild tree if necessary, then update cached widths, heights
     * invalidate the back buffer and then update and repaint the component.
     */
    protected void updateView(boolean buildTree, boolean initOrigin) {
        // Positions must be built before initOrigin reads the root position, and zoom is set
        // before the buffer is marked stale and repainted.
        if (buildTree) {
	    	buildTree();
        }
        if (initOrigin) {
	    	initOrigin();
        }

		initZoomScale();

        backBufferValid = false;

        changeSupport.firePropertyChange("resize", null, new Integer(treeLayout));

        repaint();
    }
    
    /** {@inheritDoc} */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener(l);
    }

    /** {@inheritDoc} */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        changeSupport.removePropertyChangeListener(l);
    }
    
    /**
     * Discard the back buffer.
     */
    protected void invalidateBackBuffer() {
        backBuffer = null;
        backBufferValid = false;
    }

    /**
     * Whether the scaled link lies entirely outside the given rectangle.
     */
    protected boolean isLinkOutside(Rectangle r, double[] point1, double[] point2) {

	// TODO: Integrate scaled convienience vars
        double[] pt1 = new double[2];
        double[] pt2 = new double[2];

        // The points are scaled by the zoom so they can be compared with the clip rectangle in the
        // same units.
        pt1[0] = point1[0] * zoomScale;
        pt1[1] = point1[1] * zoomScale;
        pt2[0] = point2[0] * zoomScale;
        pt2[1] = point2[1] * zoomScale;

        if (r == null || pt1 == null || pt2 == null) {
            return true;
        }
        // The test is conservative. A link counts as outside only when both ends lie beyond the
        // same edge, so a diagonal link that misses the corner is still drawn.
        if (r.x > pt1[0] && r.x > pt2[0]) {
            return true;
        }
        if (r.x + r.width < pt1[0] && r.x + r.width  < pt2[0]) {
            return true;
        }
        if (r.y > pt1[1] && r.y > pt2[1]) {
            return true;
        }
        if (r.y + r.height < pt1[1] && r.y + r.height < pt2[1]) {
            return true;
        }
        return false;
    }

  private boolean zoomValueSelected=true;
  
  private int zoomFitType=0;
  public void setZoomFitType(int zFitType){
  
	// Only 0 (fit both), 1 (fit width) and 2 (fit height) are predefined. They reset the zoom to
	// 1.0. Any other value leaves the current zoom and records -1.
	if((zFitType == 0)||
		(zFitType == 1)||
		(zFitType == 2)) {
		setZoomScale(1.0);
		zoomFitType=zFitType;
		zoomValueSelected=true;
	}
	else {
		//non predefined zoom value
		zoomFitType=-1;
	}
	reInitZoomScale=true;
  }
  
  public int getZoomFitType() {
     return zoomFitType;
  }

  private void initScaledDimensions() {
		scaledPreferredHeight =(int)(preferredHeight * zoomScale);
		scaledPreferredWidth = (int)(preferredWidth * zoomScale);
		scaledMaxHeight = (int)(maxHeight * zoomScale);
		scaledMaxWidth = (int)(maxWidth * zoomScale);

		switch (treeLayout)  {
			case(4):
			case(5):
				// For layouts 4 and 5 the width is not scaled and a 5-pixel band is kept out of
				// the height scaling. For example, a preferred height of 205 at zoom 0.5 gives
				// 105.
				scaledPreferredHeight = (int)((preferredHeight-5) * zoomScale)+5;
				scaledPreferredWidth = preferredWidth;
		}
  }
  
  private boolean reInitZoomScale=true;
  
  private void initZoomScale() {

	// The zoom is recomputed only when flagged by a resize or a fit-type change.
	if(!reInitZoomScale)
		return;

	if((zoomFitType==0) &&
		(zoomValueSelected)) {
 		// This is double division, so a zero preferred size yields an infinite scale rather than
 		// an exception. For example, a 400x300 view and an 800x400 tree give min(0.5, 0.75) = 0.5.
 		double xScale=(double)compWidth/preferredWidth;
		double yScale=(double)compHeight/preferredHeight;
		zoomScale=Math.min(xScale,yScale);
   }
   else
   if((zoomFitType==1) &&
		(zoomValueSelected)){
			zoomScale=(double)compWidth/preferredWidth;
	}
   else
   if((zoomFitType==2) &&
		(zoomValueSelected)){
			zoomScale=(double)compHeight/preferredHeight;
	}

	initScaledDimensions();

  }
  
    protected void drawChart(Graphics g) {
        // Draw background
        g.setColor(getBackground());
        // The background is filled before the no-data check, so an empty chart is still cleared.
        g.fillRect(0,0,compWidth, compHeight);
        if (noData) {
            return;
        }

        Graphics2D g2 = null;
        AffineTransform oldTrans = null;
        if (g instanceof Graphics2D) {
            g2 = (Graphics2D) g;
			oldTrans=g2.getTransform();
         }

         initZoomScale();
			
		if(g2 != null) {
				// Set Zoom Transformations
				// Do not preconcatenate, we don't want updates on previous
				// scale transformation values
				AffineTransform transf = new AffineTransform(oldTrans);
				// The zoom is applied on top of the caller's transform copy, so scales do not
				// compound across paints.
				transf.scale(zoomScale, zoomScale);
				g2.setTransform(transf);
		}

		Object idVar = roleManager.getVariable(nodeIDRole, 0);
        if (idVar == null || nodeDataFilter == null) {
            return;
        }

		if(isRebuildRequired()) {
			build(Boolean.TRUE);
		}
		
		Color wallColor = style.getFillStyleElement("WallFill").getFillColor();
		Color linkColor = ColorUtilities.darker(wallColor, 0.35);

		int idVarIndex = nodeDataFilter.getVariableIndex(idVar);
	
		// These arrays are scratch buffers shared by every drawLink and drawNodes call, so no
		// arrays are allocated per link.
		double[] pt1 = new double[2];
		double[] pt2 = new double[2];
		double[] pt3 = new double[2];
		double[] pt4 = new double[2];
	
		// The clip area is widened by half the largest node on each side, so nodes that straddle
		// an edge are still drawn. For example, a 400x300 view with 100x40 nodes gives
		// (-50,-20,500,340).
		Rectangle r =new Rectangle((0 - scaledMaxWidth/2),(0 - scaledMaxHeight/2), (compWidth + scaledMaxWidth),(compHeight + scaledMaxHeight));
	
		Object renderingHint = null;
		g.setColor(linkColor);

		// Draw links
		//  set proper anti-aliasing for links
		if (!orthogonalLinks && g2 != null) {
			 renderingHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			 g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
	
		int nObs = nodeDataFilter.getNumberObservations(-1);
		for (int i = 0; i < nObs; i++) {
			Object nodeId = nodeDataFilter.getValue(idVarIndex, i);
			Object parentId = getParentNodeId(nodeId);
			
			int nIndex = getNodeIndex(nodeId);
			int pIndex = getNodeIndex(parentId);
			drawLink(g, r, parentId, pIndex, nodeId, nIndex, pt1, pt2, pt3, pt4);
		}
	
		int focusNodeIndex= getNodeIndex(focusNodeId);
		// Draw focus links
		if (focusNodeId != null && focusNodeIndex >= 0) {
				
			Stroke savedStroke = null;
			if (g2 != null) {
				savedStroke = g2.getStroke();
				g2.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
			}
	
			Color selectColor = style.getLineStyleElement(styleElement).getLineColor();
			g.setColor(selectColor);
	
			Object nodeId = focusNodeId;
			Object parentId = getParentNodeId(nodeId);
	
			// The focus path is walked up to the root and drawn with a 2-pixel stroke after the
			// normal links, so it lies on top of them. The walk needs rootNodeId to be non-null.
			while (rootNodeId.equals(nodeId) == false && parentId != null) {
				int nIndex = getNodeIndex(nodeId);
				int pIndex = getNodeIndex(parentId);
				drawLink(g, r, parentId, pIndex, nodeId, nIndex, pt1, pt2, pt3, pt4);
				nodeId = parentId;
				parentId = getParentNodeId(nodeId);
			}
			if (g2 != null) {
				g2.setStroke(savedStroke);
			}
		}
	
		// The anti-aliasing hint is restored only when a previous value was read.
		if (!orthogonalLinks && g2 != null && renderingHint != null) {
			 g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, renderingHint);
		}
	
		// Draw nodes
		drawNodes(g, r, pt1, pt2);
	
		if(g2 != null) {
				// Restore original transformation
				g2.setTransform(oldTrans);
		}
    }

    /**
     * Draw vertical slices in the canvas
     */
    protected void drawVSpaces(Graphics g) {
        double[] pt = new double[2];
        g.setColor(Color.RED);
        for (int i=0; i < vspaces.length; i++) {
            int y = vspaces[i];
            pt = project(0, y, pt);
            g.drawLine(0, (int)(pt[1]*zoomScale), compWidth, (int)(pt[1]*zoomScale));
        }
    }

    protected void drawLink(Graphics g, Rectangle r, Object parentId, int pIndex, Object nodeId, int nIndex,
	double[] pt1, double[] pt2, double[] pt3, double[] pt4) {
        
	//TODO : integrate scaled vars
		
        if (!isNodeVisible(nIndex) || !isNodeVisible(pIndex)) {
            return;
        }

        // root has no parent
        if (pIndex < 0 || isCollapsed(pIndex)) {
            return;
        }

        pt1 = project(getXPosition(pIndex), getYPosition(pIndex), pt1);
        pt2 = project(getXPosition(nIndex), getYPosition(nIndex), pt2);

        if (isLinkOutside(r, pt1, pt2)) {
            return;
        }

		if (orthogonalLinks) {
			// Project so that it calculates x correctly
			// ToDo: Use point objects and only project out
			// as needed.
			if (treeLayout == 2) {
				double[] t = getHandlePosition(pIndex, pt3);
				// A parent without a handle position gets no link.
				if (t == null) {
					return;
				}
				pt3 = t;
				pt3 = project(pt3[0], pt3[1], pt3);
				
				int parentDepth = getDepth(parentId);
				// The elbow x is the slice for the child depth, shifted by the origin, so hspaces
				// needs at least parentDepth + 2 entries.
				pt4[0] = pt1[0] = hspaces[parentDepth + 1] - origin.x;
				pt4[1] = pt2[1];

				// There are three segments: from the parent handle across to the elbow at parent
				// height, down the elbow to the child height, then across to the child.
				g.drawLine((int)pt3[0], (int)pt3[1], (int)pt1[0], (int)pt1[1]);
				g.drawLine((int)pt1[0], (int)pt1[1], (int)pt4[0], (int)pt4[1]);
				g.drawLine((int)pt4[0], (int)pt4[1], (int)pt2[0], (int)pt2[1]);
		
			}
			else if (treeLayout == 6) {
				if (isLabelOnStack(nodeId)) {
					
					if(isLinkOutside(r, pt1, pt2))
						return;
					// Just draw tiny short link in stack
					g.drawLine((int)(pt1[0] + (4-maxWidth/2)), (int)pt1[1],
						(int)(pt2[0] + (4-maxWidth/2)), (int)pt2[1]);
					// Draw slightly longer horizontal "shim"
					g.drawLine((int)(pt2[0] + (4-maxWidth/2)), (int)pt2[1],
						(int)(pt2[0] + (8-maxWidth/2)), (int)pt2[1]);
				}
				else {
					// The child end is raised by half a node height so the link meets the top edge
					// of the node.
					pt2[1] = pt2[1] - (maxHeight/2);
					// base
					pt3 = getBranchPosition(pIndex, pt3);
					pt3 = project(pt3[0], pt3[1], pt3);
					
					pt4[0] = pt2[0];
					pt4[1] = pt3[1];
					
					g.drawLine((int)pt1[0], (int)pt1[1], (int)pt3[0], (int)pt3[1]);
					g.drawLine((int)pt3[0], (int)pt3[1], (int)pt4[0], (int)pt4[1]);
					g.drawLine((int)pt4[0], (int)pt4[1], (int)pt2[0], (int)pt2[1]);
				}
			}
			else {
				pt2[1] = pt2[1] - (maxHeight/2);
				// base
				pt3 = getBranchPosition(pIndex, pt3);
				pt3 = project(pt3[0], pt3[1], pt3);
		
				pt4[0] = pt2[0];
				pt4[1] = pt3[1];
		
				g.drawLine((int)pt1[0], (int)pt1[1], (int)pt3[0], (int)pt3[1]);
				g.drawLine((int)pt3[0], (int)pt3[1], (int)pt4[0], (int)pt4[1]);
				g.drawLine((int)pt4[0], (int)pt4[1], (int)pt2[0], (int)pt2[1]);
			}
		}

		else {

			// Split fan
			double[] t = getHandlePosition(pIndex, pt3);
			if (t == null) {
				return;
			}
			pt3 = t;
			pt3 = project(pt3[0],pt3[1], pt3);
			pt2[1] = pt2[1] - (maxHeight/2);
	
			g.drawLine((int)pt1[0], (int)pt1[1], (int)pt3[0], (int)pt3[1]);
			g.drawLine((int)pt3[0], (int)pt3[1], (int)pt2[0], (int)pt2[1]);
	
		}

	}
    
    protected void drawNodes(Graphics g, Rectangle r, double[] pt1, double[] pt2) {

        //TODO : integrate scaled values
        
        if(rootNodeId == null) {
        	return;
        }
        
        Object idVar = roleManager.getVariable(nodeIDRole, 0);
	int idVarIndex = nodeDataFilter.getVariableIndex(idVar);
		
	Object labelVar = roleManager.getVariable(nodeLabelRole, 0);
	// Without a label role, the id column is used as the label.
	int labelVarIndex = idVarIndex;
	if (labelVar != null) {
		labelVarIndex = nodeDataFilter.getVariableIndex(labelVar);
	}

        Object iconVar = roleManager.getVariable(nodeIconRole, 0);
	int iconVarIndex = -1;
	if (iconVar != null) {
		iconVarIndex = nodeDataFilter.getVariableIndex(iconVar);
	}

        Color wallColor = style.getFillStyleElement("WallFill").getFillColor();
        Color linkColor = ColorUtilities.darker(wallColor, 0.35);
        
        Color nodeOutlineColor = style.getLineStyleElement(styleElement).getLineColor();
        Color nodeColor = style.getFillStyleElement(styleElement).getFillColor();
        Color textColor = style.getTextStyleElement("TitleText").getTextColor();
        Color focusColor = style.getLineStyleElement(styleElement).getLineColor();
        boolean isColorRolePresent = isNodeRoleSet(nodeColorRole);
        
        boolean isGroupRolePresent = isNodeRoleSet(nodeGroupRole );

        g.setFont(nodeFont);

         // Draw nodes
        if(treeLayout != 5 &&
	            treeLayout != 4 ) {

            Object nodeGroupVar = roleManager.getVariable(nodeGroupRole, 0);
			for (int i = 0; i < nodeDataFilter.getNumberObservations(-1); i++) {
				Object nId = nodeDataFilter.getValue(idVarIndex, i);
				Object parentId = getParentNodeId(nId);
				int pIdx = getNodeIndex(parentId);
				
				if ((parentId != null && pIdx >= 0) 
				|| rootNodeId.equals(nId) ) {
					// only draw the observation whose index matches the node index of nId
					if (getNodeIndex(nId)==i) {
						if (isNodeVisible(i)) {
                            				// A node is skipped only when its parent is the root
                            				// and the root is collapsed; a collapsed non-root
                            				// parent does not hide its children here.
                            				if ((parentId == null) || (!isCollapsed(pIdx) || !areEqual(parentId,rootNodeId))) {
								boolean onStack = isLabelOnStack(nId);
								boolean isChildrenOnStack = isChildrenOnStack(nId);
                            						Color nc = nodeColor;
                       					 	Color noc = nodeOutlineColor;
                            				// Colour priority is the group role first, then the
                            				// colour role, then a colour mapped from absolute
                            				// depth. A negative group index keeps the default
                            				// colours.
                            				if(isGroupRolePresent) {
	                                				// get color from grp
	                                				int groupIndex = getGroupIndex(i);
                                					if (groupIndex >= 0) {
                                    					DataStyleElement dse = SILKUtilities.getStyleElement(
                                        						nodeDataFilter.getFormattedValue(nodeGroupVar, i, null),
	                                            				groupIndex, 2, style, styleElement, null).getAsDataStyle();
	                                    				noc = dse.getLineColor();
                                    					nc = dse.getFillColor();
                            					}
                            				} else if (isColorRolePresent) {
                                				// This can be null when the colour variable cannot
                                				// be resolved or the index is out of range.
                                				nc = getMappedNodeColor(i);
                            				} else {
	                                				int depth = getAbsoluteDepth(nId);
	                                				nc = getMappedColor(depth);
                            				}
                            				drawNode(g,r,i,idVarIndex,labelVarIndex,iconVarIndex,linkColor,noc,nc,textColor,focusColor,false,null,pt1,pt2,onStack,isChildrenOnStack);
	                        	    		}
                        	    		}
                    			}
				}
			}
		}
		else {
			drawLensedNodes(g, r, pt1, pt2);	
		}
    }

    /**
     * Get the mapped color variable for the given index.
     */
    protected Color getMappedNodeColor(int obsIndex) {

		Object nodeColorVar = roleManager.getVariable(nodeColorRole, 0);
		
		if (nodeDataFilter == null || nodeColorVar == null) {
			return null;
		}
		
		// Out-of-range observations return null, as does a missing filter or colour variable.
		if (obsIndex < 0
		|| obsIndex >=  nodeDataFilter.getNumberObservations(-1)) {
			return null;
		}

		int colorVarIndex = nodeDataFilter.getVariableIndex(roleManager.getVariable(nodeColorRole, 0));

		return getMappedColor(obsIndex, colorVarIndex);
    }

}
