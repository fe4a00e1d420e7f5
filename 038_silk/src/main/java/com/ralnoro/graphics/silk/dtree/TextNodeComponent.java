/*
 * Renders one tree node as a Swing component and caches its look in an offscreen image. The image
 * holds either tab- and newline-separated text laid out in right-aligned columns, or a small bar
 * chart of graphData when the owning TreeCanvas shows node graphs for this flag state. The
 * background comes from the canvas's flagged or normal background, or from its colour ramp indexed
 * by nodeSize. paint and getImage build the images on demand, while setText, setFlagged and
 * invalidate drop cached state so the next paint rebuilds it. The static getSize computes a text
 * layout size from the same static spacings that drawText uses.
 */
package com.ralnoro.graphics.silk.dtree;

import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.simple.SimpleAwtBarChart;
import com.ralnoro.graphics.silk.simple.SimpleAxisChartStyleInterface;
import com.ralnoro.graphics.silk.simple.SimpleDataModel;
import com.ralnoro.graphics.silk.util.GraphBackground;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.StringTokenizer;

import javax.swing.JComponent;

class TextNodeComponent extends JComponent
{

	private static final long serialVersionUID = -3336355987037981267L;
	
	protected String nodeText;
	
	protected String toolTipText = null;
	
	protected Color nodeColor = Color.green;

	protected Color borderColor = Color.black;

	protected Color textColor = Color.black;

	protected int minTextSize = 6;

	protected int defaultTextSize = 14;

	protected int nodeSize;

	public String[][] parsedText;

	public TreeCanvas tree;

	protected boolean isFlagged = false;
	
	/**
	 * Static and shared by every instance and by getSize, so changing them alters the layout of
	 * all nodes.
	 */
	public static int columnSpacing = 10;
	public static int rowSpacing = 5;
	
	
	public TextNodeComponent(TreeCanvas c)
	{
		tree = c;
		setOpaque(false);
	}
	
	/**
	 * Overrides Component.invalidate without calling super and clears the parsed text and both
	 * cached images instead.
	 */
	public void invalidate()
	{
		parsedText = null;
		offscreen = null;
		offscreenGraph = null;
	}

	public boolean isFlagged()
	{
		return isFlagged;
	}

	public void setFlagged(boolean f)
	{
		isFlagged = f;
		// Only the text image is cleared here; offscreenGraph stays cached.
		offscreen = null;
	}

	public int getNodeSize()
	{
		return nodeSize;
	}

	public void setNodeSize(int size)
	{
		nodeSize = size;
	}

	public String getText()
	{
		return nodeText;
	}

	public void setText(String text)
	{
		nodeText = text;
		// Clearing parsedText and the text image makes drawText parse the new text again on the
		// next paint.
		parsedText = null;
		offscreen = null;
	}

	protected double[][] graphData;

	public double[][] getGraphData()
	{
		return graphData;
	}

	public void setGraphData(double[][] d)
	{
		// offscreenGraph is not cleared here, so a graph image that is already built keeps showing
		// until invalidate is called.
		graphData = d;
	}

	BufferedImage offscreen;
	BufferedImage offscreenGraph;

	public void paint(Graphics g)
	{
		drawNode();
		// Shows the graph image when graphs are on for this flag state and the image exists;
		// otherwise it shows the text image.
		if ((isFlagged() ? tree.showFlaggedNodeGraphs : tree.showNodeGraphs) && offscreenGraph != null)
		{
			g.drawImage(offscreenGraph, 0, 0, null);
		}
		else
		{
			g.drawImage(offscreen, 0, 0, null);
		}
	 
	}
	
	private void drawNode()
	{
		// Builds the graph image only when graphs are on, no graph image is cached and data
		// exists; otherwise it builds the text image if that is missing. When emptyNodes is set,
		// either image holds only the background.
		if ((isFlagged() ? tree.showFlaggedNodeGraphs : tree.showNodeGraphs) && offscreenGraph == null
				&& graphData != null)
		{
			// The image takes the component's current size, and BufferedImage throws for a zero
			// width or height, so the component must be sized before it is painted.
			offscreenGraph = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g_offscreen = offscreenGraph.createGraphics();

			drawBackground(g_offscreen);

			if(!tree.emptyNodes) {
				Color[][] c = new Color[tree.numBars][tree.numStacks];

				Color[] colors = tree.style.getDataFillColors();

				// Cells get the style's fill colours in row order, one per bar and stack; a null
				// entry is never skipped, so that cell and every later one are blue. With 2 bars,
				// 2 stacks and 3 colours the result is [[c0,c1],[c2,blue]].
				int count = 0;
				for (int i = 0; i < tree.numBars; i++)
				{
					for (int j = 0; j < tree.numStacks; j++)
					{
						if (colors.length > count && colors[count] != null)
							c[i][j] = colors[count++];
						else
							c[i][j] = Color.blue;
					}
				}
				SimpleDataModel simpleData = new SimpleDataModel();
				simpleData.setValues(SimpleAwtBarChart.HEIGHT, graphData);
				simpleData.setValues(SimpleAwtBarChart.COLOR, c);
				SimpleAwtBarChart simpleBar = new SimpleAwtBarChart();
				simpleBar.setModel(simpleData);
				simpleBar.setElementOutlineColor(Color.black);
				// Orientation 1 gives vertical bars; any other value gives horizontal bars.
				if (tree.nodeGraphOrientation == 1)
					simpleBar.setOrientation(SimpleAxisChartStyleInterface.VERTICAL_NORTH_ORIENTATION);
				else
					simpleBar.setOrientation(SimpleAxisChartStyleInterface.HORIZONTAL_EAST_ORIENTATION);
	
				if (tree.useNodeGraphAxisRange)
				{
					// range[0] sets the lower axis limit and range[1] the upper one.
					double[] range = tree.nodeGraphAxisRange;
					simpleBar.setPreferredDependentAxisUpperLimit(new Double(range[1]));
					simpleBar.setPreferredDependentAxisLowerLimit(new Double(range[0]));
				}
	
				// The chart is inset 2 pixels from each edge of the image.
				simpleBar.setBounds(new Rectangle(2, 2, getBounds().width - 4, getBounds().height - 4));
				simpleBar.setElementThickness(new Double(.8));
	
				simpleBar.paint(g_offscreen);

			}
		}
		else if (offscreen == null)
		{
			offscreen = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g_offscreen = offscreen.createGraphics();

			drawBackground(g_offscreen);
			if(!tree.emptyNodes) drawText(g_offscreen);
		}
		
	}

	private void drawBackground(Graphics2D g)
	{
		// Flagged takes priority over the colour ramp. If the ramp is enabled but nodeColorRamp is
		// null, nothing is filled and the RGB image keeps its initial black pixels.
		if (isFlagged())
		{
			GraphBackground b = tree.flaggedNodeBackground;
			b.drawBackground(g, this);
		}
		else if (!tree.useNodeColorRamp)
		{
			GraphBackground b = tree.nodeBackground;
			b.drawBackground(g, this);
		}
		else // use color ramp
		{
			if (tree.nodeColorRamp != null)
			{
				ColorInterface ramp = tree.nodeColorRamp;
				// nodeSize is widened to double and placed on the ramp between the canvas's
				// minNodeSize and maxNodeSize.
				Color c = ramp.queryDouble(nodeSize, tree.minNodeSize, tree.maxNodeSize, false, null);
				g.setColor(c);
				g.fillRect(0, 0, getWidth(), getHeight());
			}
		}
	}

	public BufferedImage getImage()
	{
		drawNode();
		if ((isFlagged() ? tree.showFlaggedNodeGraphs : tree.showNodeGraphs) && offscreenGraph != null)
			return offscreenGraph;
		else
			return offscreen;
	}

	/**
	 * The text colour comes from the ValueText style whatever the flag state is.
	 */
	public Color getColor()
	{
		return tree.style.getTextStyleElement("ValueText").getTextColor();
	}

	public void drawText(Graphics2D g)
	{

		String[][] text;

		// Reuses columns parsed by an earlier call; null text draws nothing beyond the background.
		if (parsedText == null)
		{
			if (nodeText == null)
				return;
			else
				text = parseText(nodeText);
			parsedText = text;
		}
		else
			text = parsedText;

		Font f = getFont();
		Point p = new Point();
		Color c = getColor();
		
		g.setColor(c);
		g.setFont(f);
		
		FontRenderContext frc = g.getFontRenderContext();  
		// Line height is measured from "T" in the tree's node-text font for this flag state, which
		// can differ from the component font f that draws the text.
		int textHeight = (int)tree.getNodeText (isFlagged()).getStringBounds ("T", frc).getHeight ();

		// start one column spacing in from the left edge
		int xPos = p.x + columnSpacing;
		
		// apply the tree's zoom scale
		AffineTransform t = AffineTransform.getScaleInstance(tree.xScale, tree.yScale);
		// This replaces the graphics transform rather than adding to it, so the scale is applied
		// from the image origin.
		g.setTransform(t);

		// draw each column right-aligned to its widest entry
		int yPos;
		// Column 0 holds labels and is skipped unless showNodeLabels is set. Each column first
		// moves xPos by its widest entry, and each entry then ends at xPos, which right-aligns it;
		// with xPos 10 and widths 30 and 50, both right edges fall at 60.
		for (int i = tree.showNodeLabels ? 0 : 1; i < text.length; i++)
		{
			yPos = p.y + rowSpacing + textHeight;
			xPos += getMaxStringWidth(text[i], f, g, frc);
			
			for (int j = 0; j < text[i].length; j++)
			{
				if (text[i][j] != null && text[i][j].length() > 0)
					g.drawString(text[i][j], xPos - (int)f.getStringBounds(text[i][j], frc).getWidth(), yPos);
				// yPos advances even for empty cells so rows line up across columns.
				yPos += textHeight + rowSpacing;
			}
			xPos += columnSpacing;
		}
	}

	/**
	 * Returns 0 for an empty array; each width is truncated to an int before it is compared.
	 */
	protected static int getMaxStringWidth(String[] strs, Font style, Graphics2D g, FontRenderContext frc)
	{
		int rc = 0;
		for (int i = 0; i < strs.length; i++)
		{
			int width = (int)style.getStringBounds(strs[i], frc).getWidth();
			if (rc < width)
			{
				rc = width;
			}
		}
		return rc;
	}

	protected static String[][] parseText(String text)
	{
		// Splits lines on newlines and cells on tabs, then transposes so rc[i] is column i across
		// all lines, padding short lines with empty strings. StringTokenizer merges consecutive
		// separators, so an empty cell shifts later cells left; "a\tb\nc" gives [[a,c],[b,""]].
		StringTokenizer lineParser = new StringTokenizer(text, "\n");
		String[][] rc = new String[lineParser.countTokens()][], temp;
		
		
		int maxCols = 0;
		int i = 0;
		while (lineParser.hasMoreTokens())
		{
			StringTokenizer colParser = new StringTokenizer(lineParser.nextToken(), "\t");
			rc[i] = new String[colParser.countTokens()];
			if (colParser.countTokens() > maxCols)
			{
				maxCols = colParser.countTokens();
			}
			for (int j = 0; colParser.hasMoreTokens(); j++)
			{
				rc[i][j] = colParser.nextToken();
			}
			i++;
		}
		temp = rc;
		// The result has maxCols columns, each as long as the number of lines.
		rc = new String[maxCols][];
		for (i = 0; i < maxCols; i++)
		{
			rc[i] = getCol(i, temp);
		}
		return rc;
	}

	public static String[] getCol(int i, String[][] arr)
	{
		String[] rc = new String[arr.length];
		for (int j = 0; j < arr.length; j++)
		{
			// Lines with fewer cells than column i get an empty string, so no entry is null.
			if (arr[j].length > i)
				rc[j] = arr[j][i];
			else
				rc[j] = new String("");
		}
		return rc;
	}

	public static Dimension getSize(String text, Graphics2D g, Font font, String[][] parsedText, boolean flagged,
			boolean empty, boolean showNodeLabels)
	{
		// Empty nodes and null or blank text get a fixed 50 by 50 size.
		if (empty || text == null || text.length() <= 0)
			return new Dimension(50, 50);
		// The width starts at four column spacings; the starting height is replaced below.
		Dimension d = new Dimension(4 * columnSpacing,2 * rowSpacing);
		String[][] columns;
		if (parsedText == null)
		{
			columns = parseText(text);
		}
		else
		{
			columns = parsedText;
		}
		FontRenderContext frc = g.getFontRenderContext();
		int textHeight = (int) font.getStringBounds("T", frc).getHeight();
		
		// Height is the text rows plus one row spacing per row and two more; textHeight 12, 3
		// lines and spacing 5 give 36 + 25 = 61. Text made only of newlines or tabs yields no
		// columns, and columns[0] then throws.
		d.height = (textHeight * columns[0].length) + (rowSpacing * (2 + columns[0].length));
		// Adds each shown column's widest entry to the width; label column 0 counts only when
		// showNodeLabels is set.
		for (int i = showNodeLabels ? 0 : 1; i < columns.length; i++)
		{
			d.width += getMaxStringWidth(columns[i], font, g, frc);
		}
		return d;
	}
	
	public String getToolTipText() {

		return toolTipText;

	}
	public void setToolTipText(String s) {

		toolTipText = s;

	}


}
