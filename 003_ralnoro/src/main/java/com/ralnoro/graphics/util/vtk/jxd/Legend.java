package com.ralnoro.graphics.util.vtk.jxd;

import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.jxd.Channel;
import com.ralnoro.graphics.util.vtk.ABuildAction;
import com.ralnoro.graphics.util.vtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.vtk.AInitAction;
import com.ralnoro.graphics.util.vtk.ALegend;
import com.ralnoro.graphics.util.vtk.LegendStyle;
import com.ralnoro.graphics.util.vtk.MissingValueException;
import com.ralnoro.graphics.util.vtk.TextStyle;

import java.awt.Color;

/**
 * A legend drawn on a JXD channel in window units: an optional title above the items and an
 * optional border around everything, then one item per label, a colored box followed by its
 * label. Items run down a column (or along a row with layoutByRow), starting a new column (row)
 * after layoutCount items; a layout count of 0 keeps them all in one.
 * <br><br>
 * The legend's origin is its lower left corner. Its size is the set width and height, or, where
 * those are unset (-1), the size the title, border and items need.
 */
public class Legend extends ALegend
{
	/**
	 * Space kept between the border and the items, and between an item's box and its label.
	 */
	public double labelMargin = 4;

	private Channel channel;
	private int labelCount;

	public Legend()
	{
		super(new Transform());
	}

	protected int initLabels(AInitAction action)
	{
		action.pushValueCount();
		labels.init(action);
		colors.init(action);
		int n = action.getValueCount();
		action.popValueCount();
		return (n == AInitAction.CONSTANT_VALUE_COUNT) ? 1 : n;
	}

	/**
	 * Everything is drawn at once, so the legend has a single value.
	 */
	public void init(AInitAction action)
	{
		super.init(action);
		labelCount = initLabels(action);
		setValueCount(AInitAction.CONSTANT_VALUE_COUNT);
	}

	protected void setLabelStyle(TextStyle style)
	{
		if (channel != null) {
			channel.glSelect2DFont(style.getFont());
			channel.glColor(style.getColor());
		}
	}

	/**
	 * The title, border and background insets (top, bottom, left, right) of a legend with the
	 * given title and style, in window units.
	 */
	public double[] getTitleBorderInsets(Channel channel, String title, LegendStyle style)
	{
		double[] insets = new double[4];
		if (style.isBorderOn()) {
			double b = 1 + style.getBorderOffset();
			for (int i = 0; i < 4; i++) {
				insets[i] = b;
			}
		}
		if (style.isTitleOn() && title != null && title.length() > 0) {
			channel.glSelect2DFont(style.getTitleStyle().getFont());
			insets[0] += channel.glGetTextHeight() + labelMargin;
		}
		return insets;
	}

	/**
	 * Grows a width and height (returned as x and y) so the title fits: the title's width plus
	 * margins at least, and the title's height more.
	 */
	public Vec3d addTitleDimensions(Channel channel, String title, double width, double height,
		LegendStyle style)
	{
		Vec3d d = new Vec3d(width, height, 0);
		if (style.isTitleOn() && title != null && title.length() > 0) {
			channel.glSelect2DFont(style.getTitleStyle().getFont());
			d.x = Math.max(width, channel.glGetTextWidth(title) + 2 * labelMargin);
			d.y = height + channel.glGetTextHeight() + labelMargin;
		}
		return d;
	}

	/**
	 * Grows a width and height (returned as x and y) by the border on each side.
	 */
	public Vec3d addBorderDimensions(double width, double height, LegendStyle style)
	{
		Vec3d d = new Vec3d(width, height, 0);
		if (style.isBorderOn()) {
			double b = 2 * (1 + style.getBorderOffset());
			d.x += b;
			d.y += b;
		}
		return d;
	}

	/**
	 * Draws the background, the border and the title of a legend of the given size, and returns
	 * the insets (top, bottom, left, right) left for the items.
	 */
	public double[] drawTitleBorder(Channel channel, double width, double height, String title,
		Color fillColor, Color lineColor, LegendStyle style)
	{
		double[] insets = getTitleBorderInsets(channel, title, style);
		if (style.isBackgroundOn()) {
			drawRectangle(channel, 0, 0, width, height, style.getBackgroundColor(), true);
		}
		if (style.isBorderOn()) {
			double o = style.getBorderOffset();
			if (style.getBorderStyle() == LegendStyle.BLOCK && fillColor != null) {
				drawRectangle(channel, o, o, width - o, height - o, fillColor, true);
			}
			drawRectangle(channel, o, o, width - o, height - o,
				(lineColor != null) ? lineColor : Color.black, false);
		}
		if (style.isTitleOn() && title != null && title.length() > 0) {
			TextStyle ts = style.getTitleStyle();
			channel.glSelect2DFont(ts.getFont());
			channel.glColor(ts.getColor());
			// The title sits centered in the top inset, on a baseline above its descent.
			double y = height - insets[0] + labelMargin + channel.glGetTextDescent();
			double x = (width - channel.glGetTextWidth(title)) / 2;
			channel.gl2DText(title, x, y, 0);
		}
		return insets;
	}

	private static void drawRectangle(Channel channel, double x0, double y0, double x1, double y1,
		Color color, boolean filled)
	{
		channel.glColor(color);
		if (filled) {
			channel.glPolygonMode(BuildAction.getJXDFillStyle(true, false));
			channel.glBegin(2);
			channel.glVertex(x0, y0, 0);
			channel.glVertex(x1, y0, 0);
			channel.glVertex(x1, y1, 0);
			channel.glVertex(x0, y1, 0);
			channel.glEnd();
		} else {
			channel.glBegin(1);
			channel.glVertex(x0, y0, 0);
			channel.glVertex(x1, y0, 0);
			channel.glVertex(x1, y1, 0);
			channel.glVertex(x0, y1, 0);
			channel.glVertex(x0, y0, 0);
			channel.glEnd();
		}
	}

	protected void drawBackground(double x, double y, Color backgroundColor)
	{
		drawRectangle(channel, 0, 0, x, y, backgroundColor, true);
	}

	/**
	 * Draws the box of item itemNumber at the current item position (see render); the error bar
	 * color outlines it when given.
	 */
	protected void drawItem(double itemWidth, double itemHeight, double horzPad, double vertPad,
		Color itemColor, Color errorBarColor, int itemNumber)
	{
		double x0 = itemX + horzPad, y0 = itemY + vertPad;
		drawRectangle(channel, x0, y0, x0 + itemWidth, y0 + itemHeight, itemColor, true);
		if (errorBarColor != null) {
			drawRectangle(channel, x0, y0, x0 + itemWidth, y0 + itemHeight, errorBarColor, false);
		}
	}

	protected void drawLabel(String item, double x, double y, TextStyle style, int labelNumber)
	{
		setLabelStyle(style);
		channel.gl2DText(item, x, y, 0);
	}

	/** The lower left corner of the item being drawn. */
	private double itemX, itemY;

	public void render(ABuildAction action) throws MissingValueException
	{
		channel = BuildAction.castBuildAction(action).getChannel();
		LegendStyle style = getStyle();
		String titleText = "";
		try {
			titleText = title.getValue(0);
		} catch (MissingValueException e) {
		}

		TextStyle ls = style.getLabelStyle();
		channel.glSelect2DFont(ls.getFont());
		double h = channel.glGetTextHeight();
		double labelWidth = 0;
		String[] text = new String[labelCount];
		for (int i = 0; i < labelCount; i++) {
			try {
				text[i] = labels.getValue(i);
			} catch (MissingValueException e) {
				text[i] = ".";
			}
			labelWidth = Math.max(labelWidth, channel.glGetTextWidth(text[i]));
		}
		int perLine = (getLayoutCount() > 0) ? getLayoutCount() : Math.max(labelCount, 1);
		int lines = (labelCount + perLine - 1) / perLine;
		double cellW = h + labelMargin + labelWidth + labelMargin;
		double cellH = h + labelMargin / 2;
		int cols = isLayoutByRow() ? Math.min(perLine, Math.max(labelCount, 1)) : lines;
		int rows = isLayoutByRow() ? lines : Math.min(perLine, Math.max(labelCount, 1));

		double[] insets = getTitleBorderInsets(channel, titleText, style);
		Vec3d size = addBorderDimensions(cols * cellW + 2 * labelMargin, rows * cellH + 2 * labelMargin, style);
		size = addTitleDimensions(channel, titleText, size.x, size.y, style);
		double width = (getWidth() > 0) ? getWidth() : size.x;
		double height = (getHeight() > 0) ? getHeight() : size.y;

		drawTitleBorder(channel, width, height, titleText, borderColor.getValue(0),
			borderLineColor.getValue(0), style);

		if (!style.isLabelsOn()) {
			return;
		}
		double top = height - insets[0] - labelMargin;
		double left = insets[2] + labelMargin;
		for (int i = 0; i < labelCount; i++) {
			int line = i / perLine, pos = i % perLine;
			int col = isLayoutByRow() ? pos : line;
			int row = isLayoutByRow() ? line : pos;
			itemX = left + col * cellW;
			itemY = top - (row + 1) * cellH;
			Color c;
			try {
				c = colors.getValue(i);
			} catch (MissingValueException e) {
				c = Color.lightGray;
			}
			drawItem(h, h, 0, 0, c, Color.black, i);
			drawLabel(text[i], itemX + h + labelMargin, itemY + channel.glGetTextDescent(), ls, i);
		}
	}

	/**
	 * The legend's box: from its origin to its set size (nothing while the size is unset).
	 */
	protected void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException
	{
		if (getWidth() > 0 && getHeight() > 0) {
			Vec3d p = action.pt1;
			p.set(0, 0, 0);
			action.getElementBoundingBox().union(p);
			p.set(getWidth(), getHeight(), 0);
			action.getElementBoundingBox().union(p);
		}
	}
}
