package com.ralnoro.graphics.silk.dtree;

import com.ralnoro.graphics.silk.interfaces.TreeModelInterface;
import com.ralnoro.graphics.silk.interfaces.TreeNodeInterface;
import com.ralnoro.graphics.styles.Style;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.StringTokenizer;

import javax.swing.tree.TreeNode;

/**
 * The Class DTreeNode.
 *
 */
public class DTreeNode extends AbstractDTreeNode
{
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -1704162906963096480L;
	
	/** The parent. */
	private DTreeNode parent;
	
	/** The child. */
	private DTreeNode child;
	
	/** The sibling. */
	private DTreeNode sibling;
	
	/** The left sibling. */
	private DTreeNode leftSibling;
	
	/** The border width. */
	private int borderWidth;
	
	/** The contour. */
	private Contour contour;
	
	/** The collapse. */
	private CollapseButton collapse;
	
	/** The link. */
	private TreeLink link;
	
	/** Whether this node has children. */
	private boolean hasChildren = false;
	
	/** The parsed node text. */
	private String[][] parsedNodeText = null;
	
	/** The parsed tip text. */
	private String[][] parsedTipText = null;
	
	/** The from child. */
	private int FromChild = 0;
	
	/** The from parent. */
	private int FromParent = 1;
	
	/** The from sibling. */
	private int FromSibling = 2;
	
	/** The is focus. */
	protected boolean isFocus = false;
	
	/** The node spacing. */
	private static int nodeSpacing = 12;
	
	/** The min size. */
	protected int minSize = 30;
	
	/** The graph data. */
	private double[][] graphData;

    /** The data. */
    private TreeNode data = null;

	/** The tree model. */
	private TreeModelInterface treeModel = null;

    /** The canvas. */
    TreeCanvas canvas = null;

    /**
     * Instantiates a new d tree node.
     *
     * @param n the n
     * @param canvas the canvas
     */
    public DTreeNode(TreeNode n, TreeCanvas canvas)
	{
        data = n;
        this.treeModel = canvas.tree;
        this.canvas = canvas;
        collapse = new CollapseButton();
		// getID reads data, so data must be assigned before the collapse state is looked up.
		collapse.setColapsed(canvas.tree.isCollapsed(getID()));
        add(collapse);
		contour = new Contour();
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    public void paintComponent(Graphics g) {
		double color = getNodeColor(); 
		// Fall back to the node size as the color value
		if(!treeModel.isDefined(2))
			color = getNodeSize();
		
		// The box is inset by nodeSpacing on every side. A 100x60 component gives a 76x36 box at
		// (12,12).
		Rectangle nodeBounds = new Rectangle(nodeSpacing, nodeSpacing, getBounds().width-(2*nodeSpacing), getBounds().height-(2*nodeSpacing));
		drawBorder((Graphics2D)g,nodeBounds);
		
		Rectangle oldClip = g.getClipBounds();
		// Clipping to the box keeps renderers inside it. The caller's clip is restored afterwards.
		g.setClip(oldClip.createIntersection(nodeBounds));
		// Flagged nodes with graph data use the graph renderer when flagged graphs are enabled,
		// even if graphs are off for other nodes.
		if (treeModel.isFlagged(getID()) && canvas.showFlaggedNodeGraphs && getGraphData() != null)
		    canvas.graphNodeRenderer.drawNode((canvas.nodesUseTipText?getParsedToolTipText():getParsedText()), getGraphData(),
		            data, (Graphics2D)g, treeModel.isFlagged(getID()), color, nodeBounds);
		else if (canvas.showNodeGraphs && getGraphData() != null)
		    canvas.graphNodeRenderer.drawNode((canvas.nodesUseTipText?getParsedToolTipText():getParsedText()), getGraphData(),
		           data, (Graphics2D)g, treeModel.isFlagged(getID()), color, nodeBounds);
		else
		    canvas.nodeRenderer.drawNode((canvas.nodesUseTipText?getParsedToolTipText():getParsedText()), getGraphData(),
		            data, (Graphics2D)g, treeModel.isFlagged(getID()), color, nodeBounds);
		g.setClip(oldClip);
	}

	/**
	 * Draw border.
	 *
	 * @param g the g
	 * @param nodeBounds the node bounds
	 */
	public void drawBorder(Graphics2D g, Rectangle nodeBounds)
	{
		Style style = canvas.style;
		Color outlineColor = style.getLineStyleElement("Outlines").getLineColor();
		g.setColor(outlineColor);

		// Pick the outline width based on whether node is flagged or not.
		int width = treeModel.isFlagged(getID()) ? canvas.flaggedNodeOutlineWidth : canvas.nodeOutlineWidth;
		// A zero or negative width skips both the outline and the focus ring. The color has
		// already been changed at this point.
		if (width <= 0)
			return;

		Stroke oldStroke = g.getStroke();
		if (treeModel.isSelected(getID()))
		{
			// A selected node is drawn 5 pixels wider than its normal outline.
			g.setStroke(new BasicStroke(width+5, BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL,0,null,0));
			g.drawRoundRect(nodeBounds.x, nodeBounds.y, nodeBounds.width, nodeBounds.height, 5,5);
		}
		else
		{
			g.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL,0,null,0));
			g.drawRoundRect(nodeBounds.x, nodeBounds.y, nodeBounds.width, nodeBounds.height, 5,5);
		}
		if(this.isFocus)
		{
			g.setColor(Color.white);
			// The focus ring is a white dashed line, 8 on and 8 off, drawn over the outline.
			g.setStroke(new BasicStroke(5, BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL,0,new float[]{8,8},0));
			g.drawRoundRect(nodeBounds.x, nodeBounds.y, nodeBounds.width, nodeBounds.height, 5,5);
		}
		g.setStroke(oldStroke);
	}
	
    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.dtree.AbstractDTreeNode#getID()
     */
    public Object getID(){
		if(data instanceof TreeNodeInterface)
			return ((TreeNodeInterface)data).getId();
		// Plain TreeNodes are keyed by toString. Two nodes with equal strings share flag,
		// selection and collapse state in the model.
		return data.toString();
	}

	/**
	 * Gets the parsed text.
	 *
	 * @return the parsed text
	 */
	public String[][] getParsedText(){
		// The parsed form is cached on first use, so later changes to the node text are not seen.
		// A null parse result is not cached and is recomputed on each call.
		if (parsedNodeText == null) 
			parsedNodeText = parseText(getNodeText());
		return parsedNodeText;
	}

	/**
	 * Gets the node text.
	 *
	 * @return the node text
	 */
	public String getNodeText()
	{
		if(data instanceof TreeNodeInterface)
			return ((TreeNodeInterface)data).getNodeText();
		return data.toString();
	}
	
	/**
	 * Gets the parsed tool tip text.
	 *
	 * @return the parsed tool tip text
	 */
	public String[][] getParsedToolTipText(){
		if (parsedTipText == null) 
			parsedTipText = parseText(getToolTipText());
		return parsedTipText;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.dtree.AbstractDTreeNode#getToolTipText()
	 */
	public String getToolTipText() {
		if(data instanceof TreeNodeInterface)
			return ((TreeNodeInterface)data).getToolTipText();
		// A TreeNodeInterface node may still return null here. getTipText handles that by falling
		// back to the node text.
		return getNodeText();
	}
	
	/**
	 * Gets the node size.
	 *
	 * @return the node size
	 */
	public double getNodeSize()
	{
		if(data instanceof TreeNodeInterface)
			return ((TreeNodeInterface)data).getNodeSize();
		// NaN marks a plain TreeNode that carries no size value.
		return Double.NaN;
	}
	
	/**
	 * Gets the node color.
	 *
	 * @return the node color
	 */
	public double getNodeColor()
	{
		if(data instanceof TreeNodeInterface)
			return ((TreeNodeInterface)data).getNodeColorValue();
		return Double.NaN;
	}

    /**
     * Checks whether this node has children.
     *
     * @return true, if this node has children
     */
    public boolean hasChildren() {
        return hasChildren;
    }

	/**
	 * Sets the checks for children.
	 *
	 * @param b the new checks for children
	 */
	public void setHasChildren(boolean b){
		hasChildren = b;
	}
	
	/**
	 * Gets the graph data.
	 *
	 * @return the graph data
	 */
	public double[][] getGraphData(){
		return graphData;
	}
	
	/**
	 * Sets the graph data.
	 *
	 * @param gData the new graph data
	 */
	public void setGraphData(double[][] gData){
		graphData = gData;
	}
	
	/**
	 * Gets the above text.
	 *
	 * @return the above text
	 */
	public String getAboveText()
	{
		if(data instanceof TreeNodeInterface)
			return ((TreeNodeInterface)data).getAboveText();
		return null;
	}
	
	/**
	 * Sets the above text.
	 *
	 * @param text the new above text
	 */
	public void setAboveText(String text)
	{
		if(data instanceof TreeNodeInterface)
			 ((TreeNodeInterface)data).setAboveText(text);
	}
	
	/**
	 * Gets the below text.
	 *
	 * @return the below text
	 */
	public String getBelowText()
	{
		if(data instanceof TreeNodeInterface)
			return ((TreeNodeInterface)data).getBelowText();
		return null;
	}
	
	/**
	 * Sets the below text.
	 *
	 * @param text the new below text
	 */
	public void setBelowText(String text)
	{
		if(data instanceof TreeNodeInterface)
			 ((TreeNodeInterface)data).setBelowText(text);
	}
	
	/**
	 * Gets the surrogate string.
	 *
	 * @return the surrogate string
	 */
	public String getSurrogateString(){
		if(data instanceof TreeNodeInterface)
			return ((TreeNodeInterface)data).getSurrogateString();
		return null;
	}
	
	/**
	 * Gets the link width.
	 *
	 * @return the link width
	 */
	public int getLinkWidth(){
		if(data instanceof TreeNodeInterface)
			return ((TreeNodeInterface)data).getLinkWidth();
		// A plain TreeNode always gets a link width of 1, and setLinkWidth has no effect on it.
		return 1;
	}
	
	/**
	 * Sets the link width.
	 *
	 * @param i the new link width
	 */
	public void setLinkWidth(int i){
		if(data instanceof TreeNodeInterface)
			((TreeNodeInterface)data).setLinkWidth(i);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.dtree.AbstractDTreeNode#getLink()
	 */
	public TreeLink getLink() {
		return link;
	}
	
	/**
	 * Sets the link.
	 *
	 * @param t the new link
	 */
	public void setLink(TreeLink t) {
		link = t;
	}

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.dtree.AbstractDTreeNode#getCollapse()
     */
    public CollapseButton getCollapse() {
        return collapse;
	}
	
	/**
	 * Prune children.
	 */
	public void pruneChildren() {
		// Only the head link is cleared. The removed children keep their parent and sibling
		// references.
		child = null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.dtree.AbstractDTreeNode#getChild()
	 */
	public DTreeNode getChild() {
        return child;
    }
	
	/**
	 * Sets the child.
	 *
	 * @param c the new child
	 */
	public void setChild(DTreeNode c) {
		if (c == null)
			return;

		// Only the new node gets this parent. Appending through the sibling chain does not reset
		// parents of existing children.
		c.setParentNode(this);

		// The first child is held in child, and later children are appended to the end of its
		// sibling chain, so insertion order is kept.
		if (child != null)
			child.setSibling(c);
		else
			child = c;
	}

	/**
	 * Sets the sibling.
	 *
	 * @param s the new sibling
	 */
	public void setSibling(DTreeNode s) {
		// This walks to the last sibling recursively, then links both directions so getLeftSibling
		// works for the appended node.
		if (sibling != null)
			sibling.setSibling(s);
		else {
			sibling = s;
			s.setLeftSibling(this);
		}
	}

	/**
	 * Gets the left sibling.
	 *
	 * @return the left sibling
	 */
	public DTreeNode getLeftSibling() {
		return leftSibling;
	}

	/**
	 * Sets the left sibling.
	 *
	 * @param s the new left sibling
	 */
	public void setLeftSibling(DTreeNode s) {
		leftSibling = s;
	}
	
	/**
	 * Gets the parent node.
	 *
	 * @return the parent node
	 */
	public DTreeNode getParentNode() {
		return parent;
	}
	
	/**
	 * Sets the parent node.
	 *
	 * @param t the new parent node
	 */
	public void setParentNode(DTreeNode t) {
		parent = t;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.dtree.AbstractDTreeNode#getSibling()
	 */
	public DTreeNode getSibling() {
		return sibling;
	}
	
    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.dtree.AbstractDTreeNode#getBorderWidth()
     */
    public int getBorderWidth(){
		return borderWidth;
	}
		
	/**
	 * Gets the contour.
	 *
	 * @return the contour
	 */
	public Contour getContour(){
		return contour;
	}
	
	/**
	 * Sets the contour.
	 *
	 * @param c the new contour
	 */
	public void setContour(Contour c){
		contour = c;
	}

	/**
	 * Gets the right most child.
	 *
	 * @return the right most child
	 */
	public DTreeNode getRightMostChild(){
		// This is null for a leaf.
		if(this.getChild() != null){
			return getEndOfList(this.getChild());
		}
		return null;
	}

	/**
	 * Gets the end of list.
	 *
	 * @param t the t
	 * @return the end of list
	 */
	public DTreeNode getEndOfList(DTreeNode t){
		// The recursion depth grows with the number of siblings.
		if(t.getSibling() == null){
			return t;
		} else {
			return getEndOfList(t.getSibling());
		}
	}
	
	/**
	 * Gets the right relative.
	 *
	 * @param wrap the wrap
	 * @return the right relative
	 */
	public DTreeNode getRightRelative(boolean wrap){
		//Try for Sibling
		if(this.getSibling() != null)
			return this.getSibling();
		//If no parent, wrap to the child or return null
		else if(this.getParentNode() == null)
		{
			if(!wrap)
				return null;
			else
				return this.getChild();
		}
		//Move up the tree until you find someone who has a sibling
		else
		{
			int searchDir = FromChild;
			DTreeNode pNode = this.getParentNode();
			// level is the depth relative to the starting node: climbing adds one and descending
			// subtracts one. The loop stops at the first node reached back at the starting depth.
			int level = 1;
			do{
				//If not coming up from a child, check down for children first
				if (searchDir != FromChild && pNode.getChild() != null)
                {
					pNode = pNode.getChild();
					searchDir = FromParent;
					--level;
				} else if (pNode.getSibling() != null)
                {
					pNode = pNode.getSibling();
					searchDir = FromSibling;
				} else 
                {
					if (pNode.getParentNode() == null)
                    {
						if(!wrap)
                            return null;
						else
                            return getLeftMostAtLevel(pNode, level++);
					}
					pNode = pNode.getParentNode();
					searchDir = FromChild;
					level++;
				}
			} while (level != 0);
			return pNode;
		}
	}
	
	/**
	 * Gets the left relative.
	 *
	 * @param wrap the wrap
	 * @return the left relative
	 */
	public DTreeNode getLeftRelative(boolean wrap){
		//Try for Sibling
		if(this.getLeftSibling() != null)
			return this.getLeftSibling();
		//If no parent, then return null
		else if(this.getParentNode() == null)
		{
			// A parentless node has no left relative, even when wrap is set.
			return null;
		}
		//Move up the tree until you find someone who has a sibling
		else
		{
			int searchDir = FromChild;
			DTreeNode pNode = this.getParentNode();
			int level = 1;
			do{
				//If not coming up from a child, check down for children first
				if (searchDir != FromChild && pNode.getRightMostChild() != null)
                {
					pNode = pNode.getRightMostChild();
					searchDir = FromParent;
					--level;
				} else if (pNode.getLeftSibling() != null)
                {
					pNode = pNode.getLeftSibling();
					searchDir = FromSibling;
				} else 
                {
					if (pNode.getParentNode() == null)
                    {
						if(!wrap)
                            return null;
						else
                            return getRightMostAtLevel(pNode, level);
					}
					pNode = pNode.getParentNode();
					searchDir = FromChild;
					level++;
				}
			} while (level != 0);
			return pNode;
		}
	}

	/**
	 * Gets the left most at level.
	 *
	 * @param pNode the node
	 * @param level the level
	 * @return the left most at level
	 */
	public DTreeNode getLeftMostAtLevel(DTreeNode pNode, int level){
		// This is a depth-first search, children before siblings, with level counting down to zero
		// at the target depth. It returns null when no node lies that deep.
		if(level==0)
            return pNode;
		DTreeNode tmpNode = null;
		//If there are children, try those
		if(pNode.getChild() != null)
			tmpNode = this.getLeftMostAtLevel(pNode.getChild(), level-1);
		//If the child search was not successful, try the sibling
		if (tmpNode == null && pNode.getSibling() != null)
			tmpNode = this.getLeftMostAtLevel(pNode.getSibling(), level);
		//Child and Sibling search failed, so return null
		return tmpNode;
	}

	/**
	 * Gets the right most at level.
	 *
	 * @param pNode the node
	 * @param level the level
	 * @return the right most at level
	 */
	public DTreeNode getRightMostAtLevel(DTreeNode pNode, int level){
		if(level==0)
            return pNode;
		DTreeNode tmpNode = null;
		//If there are children, try those
		if(pNode.getRightMostChild() != null)
			tmpNode = this.getRightMostAtLevel(pNode.getRightMostChild(), level-1);
		//If the child search was not successful, try the sibling
	    if (tmpNode == null && pNode.getLeftSibling() != null)
			tmpNode = this.getRightMostAtLevel(pNode.getLeftSibling(), level);
		//Child and Sibling search failed, so return null
		return tmpNode;
	}

	/**
	 * Parses the text.
	 *
	 * @param text the text
	 * @return the string[][]
	 */
	public static String[][] parseText(String text) 
	{
		if(text == null)
			return null;

        // Lines split on newline and cells on tab. StringTokenizer merges repeated delimiters, so
        // blank lines and empty cells are dropped rather than kept as empty entries.
        StringTokenizer lineParser = new StringTokenizer(text, "\n");
		String rc[][] = new String[lineParser.countTokens()][];
		String temp[][];
		int maxCols = 0;
		for(int i = 0; lineParser.hasMoreTokens(); i++)
        {
			StringTokenizer colParser = new StringTokenizer(lineParser.nextToken(), "\t");
			rc[i] = new String[colParser.countTokens()];
			if(colParser.countTokens() > maxCols)
                maxCols = colParser.countTokens();
			
			for(int j = 0; colParser.hasMoreTokens(); j++)
            {
				rc[i][j] = colParser.nextToken();
			}
		}

		temp = rc;	
		// Text with no tokens at all, such as only newlines and tabs, gives null rather than an
		// empty array.
		if(maxCols == 0)
            return null;
		// The result is transposed to [column][row]. For "A\tB\nC" the rows [[A,B],[C]] become
		// [[A,C],[B,""]]: rows shorter than the widest row are padded by getCol.
		rc = new String[maxCols][];
		for(int i = 0; i < maxCols; i++)
		{
			rc[i] = getCol(i,temp);
		}
		return rc;
	}
	
	/**
	 * Gets the col.
	 *
	 * @param i the i
	 * @param arr the arr
	 * @return the col
	 */
	public static String[] getCol(int i, String[][] arr)
	{
		String rc[] = new String[arr.length];
		for(int j = 0; j < arr.length; j++)
        {
			// Missing cells become empty strings and present cells are trimmed, so every column
			// has one entry per row.
			if(arr[j].length > i)
				rc[j] = arr[j][i].trim();
			else
				rc[j] = new String("");
		}
		return rc;
	}
	
	/**
	 * Gets the node spacing.
	 *
	 * @return the node spacing
	 */
	public static int getNodeSpacing(){return nodeSpacing;}

	/**
	 * Gets the tool tip text, or the node text when there is none.
	 *
	 * @return the tip text
	 */
	public String getTipText(){
		if (this.getToolTipText() == null)
			return this.getNodeText();
		else
			return this.getToolTipText();
	}

	/**
	 * Gets the parsed tool tip text.
	 *
	 * @return the tip text array
	 */
	public String[][] getTipTextArray(){
		return this.getParsedToolTipText();
	}
}
