package com.ralnoro.graphics.silk.icicle;

import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.TreeModelInterface;
import com.ralnoro.graphics.silk.interfaces.TreeNodeInterface;
import com.ralnoro.graphics.silk.util.ColorRamp;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.styles.Style;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Draws one row per level and sizes each node's width by its share of the root size. setRoot,
 * setMaxLevel and setScreenArea must all be called before draw.
 */
public class IcicleRenderer implements RenderInterface, GeometryInterface {

    Color borderColor, nodeSolidColor;
    IcicleNode root;
    int nodeHeight, maxLevel;

    private Rectangle chartArea = null;
    ResourceBundle rb = null;
    Object tipText; //Tip text of the node under the mouse

    private TreeModelInterface data = null;
    private GraphInterface graph = null;
    
    private double nodeSizeMin = 0.0;
    private double nodeSizeMax = 1.0;
    private double nodeColorMin = 0.0;
    private double nodeColorMax = 1.0;

    public IcicleRenderer(TreeModelInterface model) {
      data = model;
      root = null;
      borderColor = Color.black;

      rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.icicle.silk_icicle_NLS");

    }

    public void setGraph(GraphInterface graph) {

    	this.graph = graph;

    }        

    public void setNodeSizeRange(double min, double max){
    	nodeSizeMin = min;
    	nodeSizeMax = max;
    }
    public void setNodeColorRange(double min, double max){
    	nodeColorMin = min;
    	nodeColorMax = max;
    }      
    
    private void drawNode(Graphics2D g2d,IcicleNode node){

       if (node==null)
           return;

       // For example, width 600, root size 120 and node size 30 give 150 pixels. The cast
       // truncates, and a NaN size gives 0.
       node.setWidth( (int) (chartArea.width*node.getNodeSize()/root.getNodeSize()) );
       
       ColorSchemeInterface csi = null;
       
       if (graph != null) {
    	   csi = graph.getColorScheme();
       }       
       
       Style style = (csi != null) ? csi.getStyle() : null;
       
       if (style != null) {
           ColorRamp ramp = new ColorRamp (
          			style.getRampStyleElement("TwoColorAltRamp").getThreeColors(),
                    new Double(0.0),new Double(1.0),0L);

           //calculate the value of each color
    	   double nodeColor = Double.NaN;
    	   if (node.data instanceof TreeNodeInterface)
    		   nodeColor = ((TreeNodeInterface)node.data).getNodeColorValue();
           Color c = null;
    	   // Branch order matters. An equal size range gives every node the last ramp colour, even
    	   // when colour values exist. Without model column 2 the node is coloured by size.
    	   // Otherwise it is coloured by colour value, and an equal colour range again gives the
    	   // last ramp colour.
    	   if (nodeSizeMin == nodeSizeMax){
               Color[] clrs = ramp.getColors();
               c = clrs[clrs.length-1];
    	   }else if (!this.data.isDefined(2)){
       		   nodeColor = node.getNodeSize();
               c = ramp.queryDouble(nodeColor,nodeSizeMin,nodeSizeMax,false,null);
    	   }else if (nodeColorMin == nodeColorMax){
               Color[] clrs = ramp.getColors();
               c = clrs[clrs.length-1];
    	   }else{
               c = ramp.queryDouble(nodeColor,nodeColorMin,nodeColorMax,false,null);
    	   }
    	   g2d.setColor(c);
       }
       else if (nodeSolidColor != null)
           g2d.setColor(nodeSolidColor);

       g2d.fillRect(node.getXStart(),chartArea.y+(node.getLevel()*nodeHeight),node.getWidth(),nodeHeight);

       if (csi != null) {
    	   g2d.setColor (csi.getColorSchemeItemColor(6));
           g2d.drawRect(node.getXStart(),chartArea.y+(node.getLevel()*nodeHeight),node.getWidth(),nodeHeight);
       }

       // Positions must be set before recursing, because the next call reads them. A sibling
       // starts at this node's right edge and the first child at its left edge. Hit-testing and
       // the selection outline reuse these stored values.
       if (node.sibling != null)
           node.sibling.setXStart( node.getXStart() + node.getWidth() );
       if (node.child != null)
           node.child.setXStart( node.getXStart() );

       drawNode(g2d,node.sibling);
       // Children of a collapsed node are not drawn, and their positions are left as the last draw
       // set them.
       if (!data.isCollapsed(node.getId())) {
          drawNode(g2d,node.child);
       }
    }

    private void drawSelectedNode(Graphics2D g2d, IcicleNode node) {

        if (node == null || chartArea == null) return;

        if(data.isSelected(node.getId())){

            // The stroke is not restored here. draw sets it to 2.0 after the highlight pass.
            g2d.setStroke(new BasicStroke(3.0F));

            if (graph != null && graph.getColorScheme() != null)
                g2d.setColor(graph.getColorScheme().getColorSchemeItemColor(6));
            else
                g2d.setColor(new Color(255,197,0));

        g2d.drawRect(node.getXStart(),chartArea.y+(node.getLevel()*nodeHeight),node.getWidth(),nodeHeight);
        }

        drawSelectedNode(g2d,node.sibling);
        if (!data.isCollapsed(node.getId())) {
           drawSelectedNode(g2d,node.child);
        }
    }

    public IcicleNode retrieveFocusedNode(IcicleNode node, int xPos, int yPos) {

        IcicleNode cn = null;
        int xs,xe,ys,ye;

        if (node == null) return cn;

        //x start already includes the chart area offset
        xs = node.getXStart();
        // This must match the geometry in drawNode. It depends on positions and nodeHeight from
        // the last draw, and chartArea must be non-null.
        ys = chartArea.y + node.getLevel() * nodeHeight;
        xe = xs + node.getWidth();
        ye = ys + nodeHeight;

        //if the x and y for the mouse event is in the same region as the node,
        //then set the class to that node.

        if (xPos >= xs && yPos >=ys  && xPos < xe && yPos < ye) {
            cn = node;
        }
        else {
            // The sibling chain is searched before the children, and the first hit is returned.
            cn = retrieveFocusedNode(node.sibling,xPos,yPos);
            if (cn == null && !data.isCollapsed(node.getId()))
                cn = retrieveFocusedNode(node.child,xPos,yPos);
        }

        return cn;
    }

    /** returns selected node -- returns only one if found */
    public IcicleNode getSelectedNode(IcicleNode node) {

    IcicleNode cn = null;

    if (node == null)return cn;

    // Selection is tested before searching further, so an ancestor or earlier sibling wins over
    // later matches.
    if (data.isSelected(node.getId())) {
            return node;
    }

    cn = getSelectedNode(node.sibling);

    if (cn==null) {
        cn = getSelectedNode(node.child);
    }
    return cn;
}

    /**
     * Collects every selected node in sibling-then-child order, including nodes under collapsed
     * ones.
     */
    public void getSelectedNode(Vector selectedNodes,IcicleNode node) {

      if (node == null)return;

      if (data.isSelected(node.getId())) selectedNodes.addElement(node);

      getSelectedNode(selectedNodes,node.sibling);
      getSelectedNode(selectedNodes,node.child);
    }

public IcicleNode getCollapsedNode(IcicleNode node) {
    IcicleNode cn = null;
    if (node == null)return cn;

    if(data.isCollapsed(node.getId())) return node;

    cn = getCollapsedNode(node.sibling);
    if(cn==null) {
        cn = getCollapsedNode(node.child);
    }
    return cn;
}

public void getCollapsedNode(Vector collapsedNodes, IcicleNode node) {

      if (node == null)return;

      if(data.isCollapsed(node.getId())) collapsedNodes.addElement(node);

      getCollapsedNode(collapsedNodes, node.sibling);
      getCollapsedNode(collapsedNodes, node.child);
}

public void setBorderColor(Color color) { borderColor = color; }

public Color getBorderColor() { return borderColor; }

public void setRoot(IcicleNode node) {
    root = node;
}

public void setMaxLevel(int lvl) {
     maxLevel = lvl;
}

/**
 * Returns the node's tool tip, falling back to its node text when the tip is null. Returns null
 * when no node is under the mouse. tipText keeps the last value looked up.
 */
public Object getTipText(MouseEvent me){  //This is for the node tip text

       IcicleNode currentNode =
             retrieveFocusedNode(root,me.getX(),me.getY());

        if (currentNode != null) {
           if (currentNode.data instanceof TreeNodeInterface) {
               tipText = ((TreeNodeInterface)currentNode.data).getToolTipText();
           }
           else {
              tipText = currentNode.getNodeText();
           }
           if (tipText != null)
                return tipText;
           return currentNode.getNodeText();
        }
        else {
           return null;
        }
    }

     public long getMasks() {
        return 0;
    }

  public long setMasks(long mask, long bits) {
      return 0;
  }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void setVisible(boolean viz) {
    }

    public Object getOpacityValue() {
      return new Double(0.0);
    }

    public boolean setOpacityValue(Object opacity) {
      return false;
    }

    public Color getNodeSolidColor() {
        return nodeSolidColor;
    }

public void setNodeSolidColor(Color colorIn) {
        nodeSolidColor = colorIn;
    }

    /** draws the graphic. If callHighlightDraw is true,
     *  then calls drawHighlight() */

    @Override
    public void draw(Object p, boolean callHighlightDraw) {
        Graphics2D g2d = (Graphics2D)p;

        if (chartArea == null)return;

        // For example, height 300 and maxLevel 4 give 60 per row. Integer division leaves any
        // remainder blank at the bottom.
        nodeHeight = chartArea.height/ (maxLevel+1);
        // The root starts at chartArea.x, so every stored x already includes the chart offset.
        root.setXStart(chartArea.x);

        drawNode(g2d, root);

        if (callHighlightDraw) {
           drawHighlight(p);
        }

        // Leaves a 2.0 stroke on the graphics context for whatever draws next.
        g2d.setStroke(new BasicStroke(2.0F));

    }

    @Override
    public void drawHighlight(Object p){

        drawSelectedNode((Graphics2D)p, root);
    }

/**
 * A double array {xmin, ymin, zmin, xmax, ymax, zmax} of data coordinates of
 * this component's bounding box; not tracked here, so always null
 */
public double[] getBoundingBox(){
    return null;
}

/**
 * The {@link java.awt.Rectangle} defined by this component's internal
 * bounding box
 * 
 * @see getBoundingBox
 */
public Rectangle getScreenArea(){
    return chartArea;
}

/**
 * Any transformation information that may be attached to this component;
 * none is kept, so always null
 */
public Object getTransformObject(){
    return null;
}

/**
 * Setting the component's internal Bounding Box is not supported
 * 
 * @param xmin The lower x-bound
 * @param ymin The lower y-bound
 * @param zmin The lower z-bound
 * @param xmax The upper x-bound
 * @param ymax The upper y-bound
 * @param zmax The upper z-bound
 * 
 * @returns always false
 */
@Override
public boolean setBoundingBox(double xmin, double ymin, double zmin,
                double xmax, double ymax, double zmax){
    return false;
}

/**
 * Set the component's internal ScreenArea to the Rectangle
 * defined by (xmin, ymin), width, height
 * 
 * @see java.awt.Rectangle
 * 
 * @param xmin the leftmost edge
 * @param ymin the topmost edge
 * @param width the width of the Rectangle
 * @param height the height of the Rectangle
 * 
 * @returns true if the ScreenArea could be correctly set
 */
public boolean setScreenArea(int xmin, int ymin, int width, int height){

    chartArea = new Rectangle(xmin, ymin, width, height);
    return true;
}

/**
 * Setting transformation information is not supported
 * 
 * @param transIn
 * 
 * @returns always false
 */
public boolean setTransformObject(Object transIn){
    return false;
}

    public void dispose(){

       borderColor = null;
       nodeSolidColor = null;

       if (root !=null)
         root.dispose();

       root = null;
       data = null;
       graph = null;
       chartArea = null;
       rb = null;

    }

}
