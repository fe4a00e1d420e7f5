package com.ralnoro.graphics.silk.simple;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A basic, polished, AWT rendition of the SimplePieChart component.
 * 
 * 
 */
public class SimpleAwtPieChart extends SimplePieChartAbstraction implements
		SimpleAwtPieChartInterface {
	// ------------------------------------------------------------------------
	// Public States and Constants

	/**
	 * The name of the column containing the weights of the pie slices
	 */
	public static final Object WEIGHT = SimpleUtil.RESPONSE;

	/**
	 * The name of the column containing the fills (colors/gradients/etc.) of
	 * the various pie slices.
	 */
	public static final Object FILL = SimpleUtil.FILL;

	/**
	 * Alias for FILL
	 */
	public static final Object COLOR = FILL;

	// ------------------------------------------------------------------------
	// Private States and Constants

	/**
	 * The minimum pie radius, when determining best-fit sizes.
	 */
	private static final int MIN_PREFERRED_RADIUS = 50;

	/**
	 * The display bounds.
	 */
	private Rectangle bounds;

	// ------------------------------------------------------------------------
	// Public Methods

	public void setBounds(Rectangle r) {
		// Keeps the caller's rectangle, not a copy. A null makes paint use the clip bounds.
		bounds = r;
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public void paint(Graphics g) {
		Rectangle b = getBounds();

		if (b == null) {
			b = g.getClipBounds();
			if (b == null) {
				_paintInvalidPie(null, null,
						SimpleUtil.UNSPECIFIED_DISPLAY_BOUNDS_ERROR);
				return;
			}
		}

		// A copy shrunk by two pixels each way in all: 200 by 150 becomes 198 by 148.
		b = new Rectangle(b.x, b.y, b.width - 1, b.height - 1);
		b.width--;
		b.height--;

		_paint(g, b);
	}

	/**
	 * The private heavy lifting.
	 */
	private final void _paint(Graphics g, Rectangle b) {
		// The proportion of the available space around the edge of the component
		// that is left blank, expressed as a % of the available bounds
		double frame = getFramePercent();

		// the circle aspect ratio
		double r = getAspectRatio();

		// the equivalent ellipse
		Rectangle eb;

		// r is height over width, and 0 uses the whole area and ignores the frame. Otherwise the
		// limiting side loses the frame at both ends and the ellipse is centred: 198 by 148 with r
		// 1 and frame 10 gives a 120 by 120 circle at x offset 39.
		if (r == 0.) {
			// The default case - use all available space
			eb = new Rectangle(b);
		} else if (b.width * r < b.height) {
			int framePix = (int) (frame / 100. * b.width);
			int w = b.width - 2 * framePix;
			int h = (int) (w * r);
			eb = new Rectangle(b.x + framePix, b.y + (b.height / 2 - h / 2), w,
					h);
		} else {
			int framePix = (int) (frame / 100. * b.height);
			int h = b.height - 2 * framePix;
			int w = (int) (h / r);
			eb = new Rectangle(b.x + (b.width / 2 - w / 2), b.y + framePix, w,
					h);
		}

		// Only the width is tested. A frame over 50 percent makes it negative.
		if (eb.width <= 0) {
			_paintInvalidPie(g, b,
					SimpleUtil.INSUFFICIENT_DISPLAY_REALESTATE_ERROR);
		} else {
			// Slice outline paint
			Color outlineColor = getElementOutlineVisible().booleanValue() ? getElementOutlineColor()
					: null;

			// Get the slice weights and colors
			Object heightDataObject = _getHeightData();
			double[][] heightRows = null;
			double[] heightRow = null;

			// Render each category as a nested pie, by sub-group
			if (heightDataObject instanceof double[][]) {
				// Each category is a nested pie inset by category * (size / (rows + 2)) per side.
				// They are drawn in order, so inner pies cover outer centres: 120 px and 4 rows
				// give steps of 20, and category 2 is 40 px wide.
				heightRows = (double[][]) heightDataObject;
				for (int categoryIndex = 0; categoryIndex < heightRows.length; categoryIndex++) {
					// A row of slice weights
					if ((heightRow = heightRows[categoryIndex]) != null) {
						// Get total pie slice size
						double totalHeight = 0;
						for (int subgroupIndex = 0; subgroupIndex < heightRow.length; subgroupIndex++) {
							if (!Double.isNaN(heightRow[subgroupIndex])) {
								totalHeight += heightRow[subgroupIndex];
							}
						}

						// Angles are rounded per slice, so they may not total 360. Seven equal
						// slices of 51.43 degrees become 51 each, leaving 3 degrees.
						int startAngle = 0;
						int sliceAngle = 0;
						Rectangle subRect = new Rectangle(eb.x
								+ categoryIndex
								* (eb.width / (heightRows.length + 2)), eb.y
								+ categoryIndex
								* (eb.height / (heightRows.length + 2)), eb.width
								- 2
								* categoryIndex
								* (eb.width / (heightRows.length + 2)), eb.height
								- 2
								* categoryIndex
								* (eb.height / (heightRows.length + 2)));

						// A pie chart
						for (int subgroupIndex = 0; subgroupIndex < heightRow.length; subgroupIndex++) {
							// pie slice percentage (dAxis span)
							if (!Double.isNaN(heightRow[subgroupIndex])) {
								sliceAngle = (int) (heightRow[subgroupIndex]
										/ totalHeight * 360 + 0.5);

								// Pie slice paint
								Object fill = _getSubgroupFill(categoryIndex,
										subgroupIndex);
								// A slice without a fill is left blank but still advances the
								// angle.
								if (fill != null) {
									SimpleUtil.setFill(g, fill);
									g.fillArc(subRect.x, subRect.y,
											subRect.width, subRect.height,
											startAngle, sliceAngle);
									if (outlineColor != null) {
										g.setColor(outlineColor);
										g.drawArc(subRect.x, subRect.y,
												subRect.width, subRect.height,
												startAngle, sliceAngle);
									}
								}
								// Draw the next pie slice
								startAngle += sliceAngle;
							}
						}
					}
				}
			} else if (heightDataObject instanceof double[]) {
				// One pie. NaN weights are left out of both the total and the slices.
				heightRow = (double[]) heightDataObject;

				// Get total pie slice size
				double totalHeight = 0;
				for (int categoryIndex = 0; categoryIndex < heightRow.length; categoryIndex++) {
					if (!Double.isNaN(heightRow[categoryIndex])) {
						totalHeight += heightRow[categoryIndex];
					}
				}

				int startAngle = 0;
				int sliceAngle = 0;

				// Render each slice
				for (int categoryIndex = 0; categoryIndex < heightRow.length; categoryIndex++) {
					// category percentage (dAxis span)
					if (!Double.isNaN(heightRow[categoryIndex])) {
						sliceAngle = (int) (heightRow[categoryIndex]
								/ totalHeight * 360 + 0.5);

						// Pie slice element paint
						Object fill = _getCategoryFill(categoryIndex);

						if (fill != null) {
							SimpleUtil.setFill(g, fill);
							g.fillArc(eb.x, eb.y, eb.width, eb.height,
									startAngle, sliceAngle);
							if (outlineColor != null) {
								g.setColor(outlineColor);
								g.drawArc(eb.x, eb.y, eb.width, eb.height,
										startAngle, sliceAngle);
							}
						}

						// Draw the next pie slice
						startAngle += sliceAngle;
					}
				}
			} else // No goes
			{
				_paintInvalidPie(g, b, SimpleUtil.UNSUPPORTED_DATA_SOURCE_ERROR);
			}

		}
	}

	/**
	 * Message that we are unable to draw the chart and are going to draw this
	 * error instead, in the bounds given
	 * 
	 * @param g
	 * @param b
	 * @param message
	 */
	protected void _paintInvalidPie(Graphics g, Rectangle b, String message) {
	}

	/**
	 * Get the fill data element for the given subgroup index within the
	 * category index. Actually, it's just sub-group within the category for 2D
	 * arrays. It's just this one for 1D arrays.
	 * 
	 * @param categoryIndex
	 * @param subgroupIndex
	 * @return the Object describing the subgroup fill
	 */
	protected Object _getSubgroupFill(int categoryIndex, int subgroupIndex) {
		Object v = null;
		Object fillData = _getFillData();

		// Two-dimensional: fills may wrap around each dimension
		if (fillData instanceof Object[][]) {
			Object[][] fillRows = (Object[][]) fillData;
			try {
				// Same wrapping as the bar chart: the -1 from _getCategoryFill finds a fill only
				// when there is exactly one row.
				int rowIndex = categoryIndex % fillRows.length;
				v = fillRows[rowIndex][subgroupIndex % fillRows[rowIndex].length];
			} catch (IndexOutOfBoundsException ex) {
				/* not found */
			} catch (NullPointerException ex) {
				/* not found */
			}
		} else
		// One-dimensional: fills may wrap around along the category dimension
		if (fillData instanceof Object[]) {
			Object[] fillRow = (Object[]) fillData;
			try {
				v = fillRow[subgroupIndex % fillRow.length];
			} catch (IndexOutOfBoundsException ex) {
				/* not found */
			}
		}

		return v;
	}

	/**
	 * Get the fill data element for the given category index.
	 * 
	 * @param categoryIndex
	 * @return the Object describing the category fill
	 */
	protected Object _getCategoryFill(int categoryIndex) {
		return _getSubgroupFill(-1, categoryIndex);
	}

	public Dimension getPreferredSize(Graphics g) {
		// Always 250 by 250, whatever the data.
		int r = Math.max(5 * MIN_PREFERRED_RADIUS, 100);
		int d = r;
		return new Dimension(d, d);
	}

	/**
	 * Get the height data element.
	 * 
	 * @return the Object describing the height data element.
	 */
	protected Object _getHeightData() {
		Object model = getModel();
		// Any other model kind yields null, which is reported as unsupported data.
		if (model instanceof SimpleDataModelInterface) {
			return ((SimpleDataModelInterface) model).getValues(WEIGHT);
		} else {
			return null;
		}
	}

	/**
	 * Get the Fill data element.
	 * 
	 * @return the Object describing the Fill data element.
	 */
	protected Object _getFillData() {
		Object model = getModel();
		if (model instanceof SimpleDataModelInterface) {
			return ((SimpleDataModelInterface) model).getValues(FILL);
		} else {
			return null;
		}
	}

	public SimplePickInfoInterface pick(int x, int y) {
		return null;
	}

}
