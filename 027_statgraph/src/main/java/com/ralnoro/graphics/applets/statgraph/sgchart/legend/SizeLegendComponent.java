/*
 * Paints a size legend: a square swatch in the item fill color, outlined and flanked by
 * double-headed reference arrows, one running down its side and one below it, plus a title. In
 * horizontal orientation the title is centered below the symbol; otherwise it is rotated to read
 * upward and centered to the symbol's right. All pixel sizes are the base constants times
 * StatGraph.dataDPIScaleFactor, truncated to int. getPreferredSize repeats the same arithmetic as
 * paintComponent to reserve room for it, so layout changes must be made in both.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.legend;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class SizeLegendComponent extends AbstractSGComponent {
    String title;
	/**
	 * Title font and color live in this shared style; the title getters and setters delegate to
	 * it, so painting and size calculation both see any change.
	 */
	private TextStyle titleStyle = new TextStyle();
	private boolean titleBorder = false;

	private String[] graphNames = null;
	
	// If true, data points outside the bounding axis clipping ranges
	// are allowed to be represented within the legend.
	private boolean clippingAllowed = false;
	
	private Color valueColor = null; 
	private Color itemFillColor = null; 
	private Color itemOutlineColor = null; 

	private static final int SWATCH_SIZE = 20;
	private static final int ARROW_HEAD_SIZE = 8;
	
    private boolean autoTitle = false; // default-computed title?

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public TextStyle getTitleStyle() {
		return titleStyle;
	}
	public Font getTitleFont() {
		return titleStyle.getFont();
	}
	public void setTitleFont(Font titleFont) {
		titleStyle.setFont(titleFont);
	}
	public Color getTitleColor() {
		return titleStyle.getColor();
	}
	public void setTitleColor(Color titleColor) {
		titleStyle.setColor(titleColor);
	}

	public Color getValueColor() {
		return valueColor;
	}
	public void setValueColor(Color valueColor) {
		this.valueColor = valueColor;
	}

	public boolean isTitleBorder() {
		return titleBorder;
	}
	public void setTitleBorder(boolean titleBorder) {
		this.titleBorder = titleBorder;
	}

	/**
	 * Returns true if data points outside of the clipping ranges for the plot
	 * may be represented in the legend.
	 */
	public boolean isClippingAllowed() {
		return clippingAllowed;
	}

	/** 
	 * Sets whether data points outside the bounding axis clipping ranges
	 * may be represented in the legend.
	 * 
	 * @param b boolean clipping allowed property
	 */
	public void setClippingAllowed(boolean b) {
		clippingAllowed = b;
	}

	
	public String[] getGraphNames() {
	    return graphNames;
	}

	public void setGraphNames(String[] graphNames) {
		this.graphNames = graphNames;
	}

	public Color getItemFillColor() {
		return itemFillColor;
	}

	public void setItemFillColor(Color itemFillColor) {
		this.itemFillColor = itemFillColor;
	}
	public Color getItemOutlineColor() {
		return itemOutlineColor;
	}
	public void setItemOutlineColor(Color itemOutlineColor) {
		this.itemOutlineColor = itemOutlineColor;
	}
	
	/**
	 * Draws the size swatch with its vertical and horizontal reference arrows,
	 * followed by the title.
	 */
	@Override
    protected void paintComponent(Graphics g) {

		super.paintComponent(g);

		// determine location for drawing title text - it is centered
		int textX = 0, textY = 0;
		// The title is measured with StatGraph's font metrics. If the title or metrics are null,
		// titleWidth stays 0 and the centering below falls back to the component's midpoint.
		FontMetrics fm = StatGraph.getFontMetrics(titleStyle.getFont());
		double titleWidth = 0.0;
		if (title != null && fm != null) {
			Rectangle2D textBounds = fm.getStringBounds(title, g); 
			titleWidth = textBounds.getWidth();	
		}

		if (isHorizontal()) { // title is below swatch
			// Example: bounds width 100 and title width 40 give textX = 50 - 20 = 30.
			textX = (int) ((getBounds().getWidth() / 2.0) - (titleWidth / 2.0));
		} else { // title is right of swatch, rotated
			// textY here is the gap above the rotated title's span; it is turned into a drawing
			// coordinate after the rotation below.
			textY = (int) ((getBounds().getHeight() / 2.0) - (titleWidth / 2.0));
		} 

		
		Insets insets = getInsets();

		int startX = insets.left; // origin of legend component rectangle
		int startY = insets.top;
		
		int arrowHeadSize = (int) (ARROW_HEAD_SIZE * StatGraph.dataDPIScaleFactor);
		// Half the head is rounded up, so a head of 9 gives 5 and a head of 8 gives 4.
		int halfArrowHeadSize = (arrowHeadSize + 1) / 2;
		int gap = (int)(2 * StatGraph.dataDPIScaleFactor);
		int swatchSize = (int)(SWATCH_SIZE * StatGraph.dataDPIScaleFactor);
		int swatchX = 0, swatchY = 0, vertArrowXPos = 0;
		if (isHorizontal()) {
			swatchX = (int) ((getBounds().getWidth() / 2.0) - (swatchSize / 2));
			swatchY = startY; 
			// The vertical arrow sits a gap plus half a head left of the swatch so its arrowheads
			// clear the swatch edge.
			vertArrowXPos = swatchX - gap - halfArrowHeadSize;
		}
		else {
			swatchX = startX + arrowHeadSize + gap;
			// The swatch is raised by half a head plus half a gap so the swatch and the arrow
			// beneath it sit centered together.
			swatchY = (int) ((getBounds().getHeight() / 2.0) - (swatchSize / 2) - halfArrowHeadSize - gap / 2); 
			vertArrowXPos = startX + halfArrowHeadSize; 

		}

		// Example at scale 1 with swatchY 0: 0 + 20 + 2 + 4 - 1 = 25.
		int horzArrowYPos = swatchY + swatchSize + gap + halfArrowHeadSize - 1;

		// draw the vertical size reference line
		g.setColor(itemOutlineColor);
		int vArrowEnd = swatchY + swatchSize;
		g.drawLine(vertArrowXPos, swatchY, vertArrowXPos, vArrowEnd); // line
		// Upward triangle with its tip on the swatch top and its base half a head lower.
		int[] xPoints = {vertArrowXPos, vertArrowXPos - halfArrowHeadSize, vertArrowXPos + halfArrowHeadSize + 1};
		int[] yPoints = {swatchY, swatchY + halfArrowHeadSize, swatchY + halfArrowHeadSize};
		g.fillPolygon(xPoints, yPoints, 3); // top arrowhead
		xPoints = new int[] {vertArrowXPos, vertArrowXPos - halfArrowHeadSize + 1, vertArrowXPos + halfArrowHeadSize};
		// Downward triangle whose tip is one pixel past the line end.
		yPoints = new int[] {vArrowEnd + 1, vArrowEnd - halfArrowHeadSize + 1, vArrowEnd - halfArrowHeadSize + 1};
		g.fillPolygon(xPoints, yPoints, 3); // bottom arrowhead

		// draw the horizontal size reference line
		int hArrowEnd = swatchX + swatchSize;
		g.drawLine(swatchX, horzArrowYPos, hArrowEnd, horzArrowYPos); // line
		xPoints = new int[] {swatchX, swatchX + halfArrowHeadSize, swatchX + halfArrowHeadSize};
		yPoints = new int[] {horzArrowYPos, horzArrowYPos - halfArrowHeadSize, horzArrowYPos + halfArrowHeadSize};
		g.fillPolygon(xPoints, yPoints, 3); // left arrowhead
		// Rightward triangle whose tip is one pixel past hArrowEnd, mirroring the left head.
		xPoints = new int[] {hArrowEnd + 1, hArrowEnd + 1 - halfArrowHeadSize, hArrowEnd + 1 - halfArrowHeadSize};
		yPoints = new int[] {horzArrowYPos, horzArrowYPos - halfArrowHeadSize, horzArrowYPos + halfArrowHeadSize};
		g.fillPolygon(xPoints, yPoints, 3); // right arrowhead
		
		// draw the swatch - 2-D size
		g.setColor(itemFillColor);
		// Fill before outline so the outline is painted on top. drawRect spans swatchSize + 1
		// pixels, so the outline ends where the arrow lines end.
		g.fillRect(swatchX, swatchY, swatchSize, swatchSize);		
		g.setColor(itemOutlineColor);
		g.drawRect(swatchX, swatchY, swatchSize, swatchSize);	
		
		// draw the title - centered
		int labelGap = (int)(4 * StatGraph.dataDPIScaleFactor);
		if (title != null) {
			g.setColor(titleStyle.getColor());
			g.setFont(titleStyle.getFont());
			if (isHorizontal()) { // axis runs horizontally
				// Baseline placed below the horizontal arrowhead's lower edge by labelGap plus the
				// ascent, so the glyph tops clear the arrow.
				textY = horzArrowYPos + halfArrowHeadSize + labelGap + fm.getAscent();
				g.drawString(title, textX, textY);
			}
			else { // axis runs vertically
				// After a -90 degree rotation the glyph ascent extends leftward from the baseline.
				// Adding the ascent keeps the text labelGap right of the swatch.
				textX = swatchX + swatchSize + labelGap + fm.getAscent(); 
				Graphics2D g2 = null;
				AffineTransform oldTransform = null;
				if (g instanceof Graphics2D) {
					g2 = (Graphics2D) g;
					// The transform is saved so the rotation is undone after drawing and does not
					// leak into later painting.
					oldTransform = g2.getTransform();
				}
				g2.rotate(-Math.PI/2, 0.0, 0.0);
				// rotate(-PI/2) maps (x, y) to device (y, -x). So the string starts at device
				// (textX, height - textY) and runs upward by titleWidth, ending at textY, which
				// centers it vertically.
				g.drawString(title, -(int)(getBounds().getHeight() - textY), textX);
				if ((g2 != null) && (oldTransform != null)) {
					g2.setTransform(oldTransform);
				}
			}
		}


	}


	@Override
	public Dimension getPreferredSize() {

		Insets insets = getInsets();

		// These values must match paintComponent's, or the reserved space will not fit what is
		// painted.
		int arrowHeadSize = (int) (ARROW_HEAD_SIZE * StatGraph.dataDPIScaleFactor);
		int gap = (int)(2 * StatGraph.dataDPIScaleFactor);
		int swatchSize = (int)(SWATCH_SIZE * StatGraph.dataDPIScaleFactor);
		int startX = insets.left; // origin of legend component rectangle
		int halfArrowHeadSize = (arrowHeadSize + 1) / 2;
		
		int vertArrowXPos = startX + halfArrowHeadSize;
		int swatchX = vertArrowXPos + halfArrowHeadSize + gap;
		int labelGap = (int)(4 * StatGraph.dataDPIScaleFactor);
		
		int prefHeight = 0;
		int prefWidth = 0;
		
		// The symbol's extent is the swatch, the gap, and one full arrowhead beside it.
		int symbolSize = swatchSize + gap + arrowHeadSize;

 		FontMetrics fm = StatGraph.getFontMetrics(titleStyle.getFont());
		int labelHeight = fm.getHeight();
		
		int titleWidth = 0;
		// The title is measured with a space on each side, padding its width.
		if (fm != null && this.title != null)
			titleWidth  = (int)(fm.getStringBounds(" " + this.title + " ", null).getWidth());

		if (isHorizontal()) {
			prefHeight = symbolSize + labelGap + labelHeight + insets.top + insets.bottom; 
			// Example: symbol 30 and padded title 80 give width 80 plus the left and right insets.
			prefWidth = Math.max(symbolSize, titleWidth); 
			prefWidth = prefWidth + insets.left + insets.right;
		}
		else {
			// In vertical orientation the rotated title runs along the height, so width and height
			// swap roles.
			prefHeight = Math.max(symbolSize, titleWidth); 
			prefHeight = prefHeight + insets.top + insets.bottom;
			prefWidth = symbolSize + labelGap + labelHeight + insets.left + insets.right;
		}
		Dimension d = new Dimension(prefWidth, prefHeight);
		return d;
				
	}
	
    public boolean isAutoTitle() {
      return autoTitle;
    }
    
    public void setAutoTitle(boolean autoTitle) {
      this.autoTitle = autoTitle;
    }

}
