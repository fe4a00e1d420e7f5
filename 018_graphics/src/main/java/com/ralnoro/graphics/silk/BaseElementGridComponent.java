/*
 * Lays out the elements of a BaseElementGridCellProvider as equal cells, draws them into an
 * offscreen image, and paints that image with a black outline around the element under the mouse.
 * Drawing is lazy: paintComponent builds the image only when it is null, and doResize and
 * mouseClicked set it to null so the next paint redraws. The bounds each element receives while
 * drawing are what getElementForLocation tests, so selection, rollover and tooltips depend on a
 * prior draw. The provider is always addressed as (column, row).
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementGridCellProvider;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.util.FontManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import javax.swing.SwingConstants;

/**
 * This class provides a grid layout of {@link BaseElement}s. This is a
 * visualization of the {@link BaseElementGridCellProvider}.
 * Labels can be shown for each element.
 */

public class BaseElementGridComponent extends SILKComponent implements MouseListener, MouseMotionListener{

	private static final long serialVersionUID = 4487067382751975103L;

	/**
	 * Replaced only by setDataSource, and only with a BaseElementGridCellProvider; null means
	 * drawChart draws nothing.
	 */
	protected BaseElementGridCellProvider source = null;

	protected Dimension cellSize = null; //not yet used

	/**
	 * Space between the component edge and the grid; computeMargins overwrites it from the chart
	 * area on every resize.
	 */
	protected Insets outerMargin = new Insets(3,3,3,3);
	/**
	 * Padding inside each cell, subtracted from the cell size to give each element's size.
	 */
	protected Insets innerMargin = new Insets(0,0,0,0);

	protected boolean showLabels = false;
	protected int labelPosition = SwingConstants.EAST;
	protected String[][] labels = null;
	protected Font labelFont = FontManager.getFont(Font.DIALOG,Font.PLAIN,12);
	/**
	 * Widest and tallest label measured by buildLabels, truncated to whole pixels.
	 */
	protected Dimension labelBouds = new Dimension(0,0);
	/**
	 * Gap between an element and its label; buildLabels reserves twice this around the label.
	 */
	protected int textMargin = 5;

	/**
	 * Offscreen image sized to compWidth by compHeight when created; null means it must be
	 * redrawn.
	 */
	private Image backBuffer = null;

	private boolean rolloverEnabled = false;

    private BaseElement mouseOverElement = null;
	private BaseElement selectedElement = null;

	public BaseElementGridComponent(){
		super();
	}

	public BaseElementGridComponent(Object source){
		super();
		this.setDataSource(source);
	}

	public void addNotify(){
		super.addNotify();
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	protected void buildBackBuffer(){
		// Nothing can be drawn until the component has a positive size.
		if (compWidth <= 0 || compHeight <= 0)
			return;
		// A non-null image is reused; doResize nulls it, so an existing image matches the current
		// size.
		if (backBuffer == null){
			backBuffer = this.createImage(compWidth, compHeight);
		}


		Graphics2D g = (Graphics2D)backBuffer.getGraphics();

		//draw base elements
		drawChart(g);

	}

	/**
	 * Lay out and draw every element of the grid, then the graph layout
	 *
	 * @param g
	 */
	private void drawChart(Graphics g){
		if (source == null)
			return;

		int startX = outerMargin.left;
		int startY = outerMargin.top;

		int numX = source.getNumberColumns();
		int numY = source.getNumberRows();

		// Example: width 206, outer margins 3 and 3, two columns gives (206 - 6) / 2 = 100;
		// remainder pixels from the integer division are left unused.
		int cellWidth = calculateCellWidth(numX);
		int cellHeight = calculateCellHeight(numY);

		int chartWidth = cellWidth - innerMargin.right - innerMargin.left;
		int chartHeight = cellHeight - innerMargin.top - innerMargin.bottom;

		// Labels are measured before drawing so each element already has its label margin when
		// drawn.
		if (labels == null)
			buildLabels(g);

		for (int i=0;i<numY;i++){
			for (int j=0;j<numX;j++){
				// j is the column and i the row; cells that are not BaseElements are skipped and
				// leave an empty slot.
				Object o = source.getCellElement(j,i);
				if (o instanceof BaseElement){
					BaseElement element = (BaseElement)o;
					if (element != null){
						// Example: column 1, row 0, left margin 3, cell width 100 and no inner
						// margin gives x = 3 + 100 = 103.
						element.setBounds(startX+ j*cellWidth + innerMargin.left,
							startY + i*cellHeight + innerMargin.top,
							chartWidth,
							chartHeight);

						element.draw(g,false);

						if (showLabels){
							drawLabel(g,element);
						}
					}
				}
			}
		}

		// Drawn after the elements, so it lies on top of them.
		graphLayout.draw(g);

	}

	/**
	 * Draw the back buffer and the rollover outline
	 */
	protected void paintComponent(Graphics g) {

		//setup the base image buffer once
		if (compWidth <= 0 || compHeight <= 0) return;

		if (backBuffer == null)
			buildBackBuffer();

		g.drawImage(backBuffer, 0, 0, null);

		// The outline is drawn on the screen graphics, not the back buffer, so a rollover change
		// needs no rebuild.
		if (rolloverEnabled && mouseOverElement != null){
			g.setColor(Color.black);
			g.drawRect(mouseOverElement.getBounds().x,
						mouseOverElement.getBounds().y,
						mouseOverElement.getBounds().width,
						mouseOverElement.getBounds().height
						);
		}

	}


	/**
	 * Draw a label for the element at the configured label position
	 *
	 * @param g
	 * @param element
	 */
	private void drawLabel(Graphics g, BaseElement element){
		int x= 0, y=0;
		Rectangle bounds   = element.getBounds();
		FontRenderContext frc = null;

		// Uses the render context of the given graphics, falling back to the component's own.
		if (g instanceof Graphics2D){
			frc = ((Graphics2D)g).getFontRenderContext();
		}else if (this.getGraphics() instanceof Graphics2D){
			frc = ((Graphics2D)this.getGraphics()).getFontRenderContext();
		}
		// Label text is the element id when set, else its toString, the same text getToolTipText
		// returns.
		String str = element.getId() != null ? element.getId().toString() : element.toString();
		Rectangle2D rect = labelFont.getStringBounds(str, frc);

		switch (labelPosition){
		case SwingConstants.NORTH:
			x = bounds.x+5;
			y = bounds.y+textMargin;
			break;

		case SwingConstants.SOUTH:
			x = bounds.x+5;
			y = bounds.y+bounds.height;
			break;

		case SwingConstants.EAST:
			x = bounds.x + bounds.width + textMargin;
			// drawString takes a baseline; example: bounds y 10, height 100, text height 16 gives
			// 10 + 100 - 84 / 2 = 68.
			y = bounds.y + bounds.height -  (int)(bounds.height - rect.getHeight())/2;
			break;

		case SwingConstants.WEST:
			x = bounds.x;
			y = bounds.y;
			break;

		// Any other position draws the label at the origin.
		default:
			break;
		}
		g.setFont(labelFont);
		// Colour comes from the style's "LabelText" entry.
		g.setColor(style.getTextStyleElement("LabelText").getTextColor());
		g.drawString(str, x, y);
	}

	/**
	 * Two passes: measure the largest label over all cells, then give every element one outer
	 * margin reserving that space on the label side. Example: widest label 40 and textMargin 5
	 * with EAST gives a right margin of 40 + 2 * 5 = 50.
	 */
	private void buildLabels(Graphics g){
		// With labels hidden, element margins keep whatever was set before.
		if (!showLabels)
			return;
		if (source == null)
			return;

		FontRenderContext frc = null;
		if (g instanceof Graphics2D){
			frc = ((Graphics2D)g).getFontRenderContext();
		}else if (this.getGraphics() instanceof Graphics2D){
			frc = ((Graphics2D)this.getGraphics()).getFontRenderContext();
		}

		labelBouds.width = 0;
		labelBouds.height = 0;

		//measure labels
		for (int i=0; i<source.getNumberColumns(); i++){
			for (int j=0; j<source.getNumberRows(); j++){
				Object o = source.getCellElement(i,j);

				if (o instanceof BaseElement){
					BaseElement obj = (BaseElement)o;

					if (obj != null){
						String str = obj.toString();
						// Uses the id only for elements implementing BaseComponentInterface;
						// drawLabel asks any element for its id.
						if (obj instanceof BaseComponentInterface && ((BaseComponentInterface)obj).getId() != null)
							str = ((BaseComponentInterface) obj).getId().toString();
						Rectangle2D rect = labelFont.getStringBounds(str, frc);
						if (rect.getWidth() > labelBouds.width)
							labelBouds.width = (int)rect.getWidth();
						if (rect.getHeight() > labelBouds.height)
							labelBouds.height = (int)rect.getHeight();
					}
				}
			}
		}
		//build a margin
		Insets margin = new Insets(0,0,0,0);
		switch (labelPosition){
		case SwingConstants.NORTH:
			margin.top+= labelBouds.height + (2* textMargin);
			break;
		case SwingConstants.SOUTH:
			margin.bottom+= labelBouds.height + (2* textMargin);
			break;
		case SwingConstants.EAST:
			margin.right+= labelBouds.width + (2* textMargin);
			break;
		case SwingConstants.WEST:
			margin.left+= labelBouds.width + (2* textMargin);
			break;
		default:
			break;
		}

		for (int i=0; i<source.getNumberColumns(); i++){
			for (int j=0; j<source.getNumberRows(); j++){
				Object o = source.getCellElement(i,j);
				if (o instanceof BaseElement){
					BaseElement obj = (BaseElement)o;
					if (obj != null)
						obj.setOuterMargin(margin);
				}
			}
		}
	}

	public int getLabelPosition() {
		return labelPosition;
	}


	public void setLabelPosition(int labelPosition) {
		this.labelPosition = labelPosition;
	}


	public boolean isShowLabels() {
		return showLabels;
	}


	public void setShowLabels(boolean showLabels) {
		this.showLabels = showLabels;
	}

	/**
	 * Uses the actual component width; no or negative columns give 0, which also avoids dividing
	 * by zero.
	 */
	private int calculateCellWidth(int numX){
		if (numX <=0)
			return 0;

		int rc = getWidth();
		rc -= outerMargin.left;
		rc -= outerMargin.right;
		rc /= numX;
		return rc;
	}

	private int calculateCellHeight(int numY){
		if (numY <=0)
			return 0;

		int rc = getHeight();
		rc -= outerMargin.bottom;
		rc -= outerMargin.top;
		rc /= numY;
		return rc;
	}

	@Override
	public boolean setDataSource(Object source) {
		// Any other object is rejected with false and the current source kept.
		if (source instanceof BaseElementGridCellProvider){
			this.source = (BaseElementGridCellProvider)source;
			this.init();
			return true;
		}
		return false;
	}

	@Override
	public Object getDataSource() {
		return source;
	}


	private void init(){

	}

	public Dimension getCellSize() {
		return cellSize;
	}

	/**
	 * Only stored; drawChart derives cell size from the component size instead. Always returns
	 * true.
	 */
	public boolean setCellSize(int width, int height) {
		if (cellSize == null)
			cellSize = new Dimension(width, height);
		else
			cellSize.setSize(width, height);
		return true;
	}

	/**
	 * Returns a copy, so changing it leaves the component's margins untouched.
	 */
	public Insets getOuterMargin() {
		return new Insets(outerMargin.top,
					outerMargin.left,
					outerMargin.bottom,
					outerMargin.right);
	}

	/**
	 * Copies values into the existing Insets; null is ignored.
	 */
	protected void setOuterMargin(Insets insets) {
		if (insets == null)
			return;

		this.outerMargin.top = insets.top;
		this.outerMargin.left= insets.left;
		this.outerMargin.bottom = insets.bottom;
		this.outerMargin.right = insets.right;
	}

	public Insets getInnerMargin() {
		return new Insets(innerMargin.top,
					innerMargin.left,
					innerMargin.bottom,
					innerMargin.right);
	}

	protected void setInnerMargin(Insets insets) {
		if (insets == null)
			return;

		this.innerMargin.top = insets.top;
		this.innerMargin.left= insets.left;
		this.innerMargin.bottom = insets.bottom;
		this.innerMargin.right = insets.right;
	}

	/**
	 * Scans column by column and returns the first element whose last drawn bounds contain the
	 * point, or null.
	 */
	public BaseElement getElementForLocation(int x, int y){
		if (source == null)
			return null;
		for (int i=0; i<source.getNumberColumns(); i++){
			for (int j=0; j<source.getNumberRows(); j++){
				Object o = source.getCellElement(i,j);
				if (o instanceof BaseElement){
					BaseElement e = (BaseElement)o;
					if (e != null && e.getBounds().contains(x,y))
						return e;
				}
			}
		}
		return null;
	}

	protected void doResize(int compWidthIn, int compHeightIn){
		// Cleared before resizing so the next paint creates an image at the new size.
		backBuffer = null;
		super.doResize(compWidthIn, compHeightIn);
		// Runs after super.doResize so it reads the chart area as that call leaves it.
		computeMargins();
	}

	/**
	 * Example: width 400 and chart area x 30, width 350 gives left 30 and right 400 - 380 = 20.
	 */
	private void computeMargins(){
	   Rectangle bounds = this.getBounds();
	   Rectangle ca = graphLayout.getChartArea();

	   outerMargin.top = ca.y;
	   outerMargin.left = ca.x;
	   outerMargin.right = bounds.width - (ca.x+ ca.width);
	   outerMargin.bottom = bounds.height - (ca.y+ca.height);
	}

	/**
	 * The previous selection is cleared first; clicking empty space leaves nothing selected.
	 */
	public void mouseClicked(MouseEvent e) {
		if (selectedElement != null)
			selectedElement.setSelected(false);

		selectedElement = getElementForLocation(e.getX(),e.getY());

		if (selectedElement != null){
			selectedElement.setSelected(true);
		}

        // Forces a redraw so the new selection state is drawn.
        backBuffer = null;
        mouseOverElement = getElementForLocation(e.getX(),e.getY());
		super.mouseClicked(e);
	}


	public void mouseEntered(MouseEvent e) {
		mouseOverElement = getElementForLocation(e.getX(),e.getY());
		super.mouseEntered(e);
	}


	public void mouseExited(MouseEvent e) {
		// Leaving the component removes the rollover outline target.
		mouseOverElement = null;
		super.mouseExited(e);
	}


	public void mouseDragged(MouseEvent e) {
		mouseOverElement = getElementForLocation(e.getX(),e.getY());
		super.mouseDragged(e);
	}


	public void mouseMoved(MouseEvent e) {
		mouseOverElement = getElementForLocation(e.getX(),e.getY());
		super.mouseMoved(e);
	}

	@Override
	public Object[] getSupportedRoles(Object id, boolean discrete) {
		// Declares no supported roles.
		return null;
	}

	public String getToolTipText(MouseEvent me){
		BaseElement be = getElementForLocation(me.getX(),me.getY());
		if (be == null)
			return null;
		return be.getId() != null ? be.getId().toString() : be.toString();
	}

	public boolean isRolloverEnabled() {
		return rolloverEnabled;
	}

	/**
	 * Controls only whether the outline is drawn; mouse handlers still track the element under the
	 * pointer.
	 */
	public void setRolloverEnabled(boolean rolloverEnabled) {
		this.rolloverEnabled = rolloverEnabled;
	}

}
