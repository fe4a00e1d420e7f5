/*
 * Renders a decision-tree node as a small bar chart inside its box, painted over a background
 * chosen from the canvas settings. The canvas supplies all shared state: bar and stack counts,
 * fill colors, orientation, axis range, backgrounds and the color ramp. One SimpleAwtBarChart
 * instance is reused, given a new data model on every draw. getSize estimates the box from the
 * node text's string metrics, while drawNode paints the background and then the chart unless the
 * canvas marks nodes as empty.
 */
package com.ralnoro.graphics.silk.dtree;

import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.simple.SimpleAwtBarChart;
import com.ralnoro.graphics.silk.simple.SimpleAxisChartStyleInterface;
import com.ralnoro.graphics.silk.simple.SimpleDataModel;
import com.ralnoro.graphics.silk.util.GraphBackground;
import com.ralnoro.graphics.silk.util.Text;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;

/**
 * Draws the node as a vertical or horizontal bar graph
 */

class GraphNodeRenderer implements NodeRenderer {

    protected Color nodeColor = Color.green;
    protected Color borderColor = Color.black;
    protected Color textColor = Color.black;

    protected int minTextSize = 6;
    protected int defaultTextSize = 14;
    public TreeCanvas tree;
 
 	/**
 	 * Static spacing shared by every instance: getSize adds 4 * columnSpacing to the width and
 	 * rowSpacing around and between the text rows.
 	 */
 	public static int columnSpacing = 10;
	public static int rowSpacing = 5;
    
    /**
     * Bar colors indexed [bar][stack], filled once by setupColors in the constructor.
     */
    Color colors [] [] = null;
    
    SimpleAwtBarChart simpleBar = null;
    
    public GraphNodeRenderer(TreeCanvas tr) {
        tree = tr;
        setupColors();
        simpleBar = new SimpleAwtBarChart();
    }

    /**
     * Fills the grid row by row from the style's data fill colors and uses blue once the array
     * runs out. The counter advances only when a color is taken, so a null entry makes that cell
     * and every later cell blue. Example: 2 bars x 2 stacks with three colors c0, c1, c2 gives
     * [c0, c1] and [c2, blue]. Changing numBars or numStacks later needs another call here.
     */
    public void setupColors() {
        colors = new Color [tree.numBars][tree.numStacks];
        Color [] dataColors = tree.style.getDataFillColors();
        int ctr=0;
        for (int i=0; i<tree.numBars; i++) 
            for (int j=0; j<tree.numStacks; j++)
                if (dataColors.length <= ctr || dataColors[ctr] == null)
                    colors[i][j] = Color.blue;
                else
                    colors[i][j] = dataColors[ctr++];
    }
    
    /**
     * Draws only when the node data is a double[][]; any other type, or null, draws nothing. The
     * stroke is set to 1 pixel with butt caps for the bar outlines and restored afterwards, so
     * later drawing on the shared Graphics2D is unaffected.
     */
    private void drawGraph(Graphics2D graphics, Object data, Rectangle box) {
        double [][] values = null;
        
        if (data instanceof double [][])
            values = (double[][])data;    
        else 
            return;

        if( values == null )
            return;
        
        SimpleDataModel dataModel = new SimpleDataModel();
        dataModel.setValues(SimpleAwtBarChart.HEIGHT,values);
        dataModel.setValues(SimpleAwtBarChart.COLOR, colors);
        
        simpleBar.setModel(dataModel);

        Stroke oldStroke = graphics.getStroke();
	    graphics.setStroke(new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL, 0.0f));
        simpleBar.setElementOutlineColor(Color.black);

        // An orientation value of 1 gives upward vertical bars; any other value gives bars running
        // east.
        if (tree.nodeGraphOrientation == 1)
            simpleBar.setOrientation(SimpleAxisChartStyleInterface.VERTICAL_NORTH_ORIENTATION);
        else
            simpleBar.setOrientation(SimpleAxisChartStyleInterface.HORIZONTAL_EAST_ORIENTATION);
            
        if (tree.useNodeGraphAxisRange) {
            // The range array holds the lower limit at index 0 and the upper limit at index 1.
            double [] range = tree.nodeGraphAxisRange;
            simpleBar.setPreferredDependentAxisUpperLimit(new Double(range[1]));
            simpleBar.setPreferredDependentAxisLowerLimit(new Double(range[0]));
        }
        
        // Insets the chart 2 pixels on each side so the background and the box edge stay visible
        // around it.
        simpleBar.setBounds(new Rectangle(box.x + 2, 
                                        box.y + 2, 
                                        box.width - 4, 
                                        box.height -4));
        simpleBar.setElementThickness(new Double(.8));

        simpleBar.paint(graphics);

        graphics.setStroke(oldStroke);
    }

    /**
     * Chooses one background in priority order: the flagged background for a focus node, then the
     * plain node background when no color ramp is used, then a solid fill whose ramp color depends
     * on where size lies between the canvas's minimum and maximum node sizes. If the ramp is
     * enabled but null, nothing is painted.
     */
    private void drawBackground(Graphics2D graphics, boolean focusNode, Rectangle box, double size) {

        
        if (focusNode) {
            GraphBackground b = tree.flaggedNodeBackground;
            b.drawBackground(graphics, tree, box);
        } else if (!tree.useNodeColorRamp) {
            GraphBackground b = tree.nodeBackground;
            b.drawBackground(graphics, tree, box);
        } else if (tree.nodeColorRamp != null){
            ColorInterface colorRamp = tree.nodeColorRamp;
            Color c = colorRamp.queryDouble(size,tree.minNodeSize,tree.maxNodeSize,false,null);
            graphics.setColor(c);
            graphics.fillRect(box.x, box.y, box.width, box.height);          
        }            
    }

    public Color getColor() {
         return tree.style.getTextStyleElement("ValueText").getTextColor();
    }

    /**
     * Width of the widest string, truncated to whole pixels; an empty array gives 0.
     */
    protected static int getMaxStringWidth(String []  arr, Text style, Graphics2D g2d, FontRenderContext frc) {
		int maxStringWidth = 0;

			double len = 0;
			
		for ( int i = 0; i < arr.length; i++ ) {
			len = style.getStringBounds(arr[i], frc).getWidth();
			if ( maxStringWidth < len ) {
				maxStringWidth = (int)len;
			}
		}
		return maxStringWidth;
	}
    
    /**
     * An empty node or null text gets a fixed 50 x 50 box. Otherwise the height is the height of
     * "T" times the row count of the first column, plus rowSpacing times (rows + 2). The width is
     * 40 plus the widest string of each column, skipping column 0 when labels are hidden. Example:
     * a text height of 12 with 3 rows gives 36 + 25 = 61. The row count always comes from column
     * 0, even when labels are hidden.
     */
    public Dimension getSize(Graphics2D graphics, Text style, String [][] text, boolean focusNode, boolean empty, boolean showLabels) {
        int nc = 0;
        int nr = 0;
     
        if (empty || text == null)
            return new Dimension(50,50); // size for an empty node

        // get the size of the node's string
		Dimension d =  new Dimension(4 * columnSpacing, 2 * rowSpacing);
		
		String s[][] = text;
        
        // first, estimate based on string size
		FontRenderContext fontRenderContext = graphics.getFontRenderContext();
		int stringHeight = (int)style.getStringBounds("T", fontRenderContext).getHeight();            
		nr = stringHeight * s[0].length + rowSpacing * (2 + s[0].length);

		for (int i=(showLabels ? 0 : 1); i<s.length; i++) {
            int width = getMaxStringWidth(s[i],style, graphics, fontRenderContext);
            nc += width;
        }
        d.height = nr;
        d.width += nc;
        
        return d;
    }

    
    /**
     * Text that is not already a String[][] is converted with DTreeNode.parseText on its toString
     * form. The text style depends on whether the node has focus, and label visibility follows the
     * canvas setting.
     */
    public Dimension getSize(Object nodeText, Object nodeLabel, Graphics2D graphics, boolean emptyNode, boolean focusNode) {
        
        if (!(nodeText instanceof String [][]) )
            nodeText = DTreeNode.parseText(nodeText.toString());

        Text textStyle = tree.getNodeText(focusNode);
        
        return getSize (graphics, textStyle, (String [][])nodeText, focusNode, emptyNode, tree.showNodeLabels);
    }  

    
    /**
     * The background is painted first so the chart lands on top of it; when the canvas marks nodes
     * as empty, only the background is drawn.
     */
    public void drawNode(Object text, Object nodeData, Object nodeLabel, Graphics2D graphics, boolean focusNode, double value, Rectangle box) {
        drawBackground(graphics,focusNode,box,value);
        
        if (!tree.emptyNodes) 
            drawGraph(graphics,nodeData,box);
    }
}
