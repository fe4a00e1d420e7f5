package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.data.AbstractDataFilter;
import com.ralnoro.graphics.silk.interfaces.DensityPlotPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKNumber;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

/**
 *
 * <DL><DT>Description:</DT><DD>
 * The DensityPlotElement class takes a dense set of data and depicts its
 * population density by setting the color of individual pixels that represent
 * the data points.</DD>
 * </DL>
 */

public class DensityPlotElement extends BaseElement {
	/** The image used to compose the final display, before sending it
	 *  to the screen. */
	BufferedImage backBuffer = null;

	/** Red component of pixels that comprise the plot image. */
	float[][] rPix = null;
	/** Green component of pixels that comprise the plot image. */
	float[][] gPix = null;
	/** Blue component of pixels that comprise the plot image. */
	float[][] bPix = null;

	/** Flags to help detect pixels that need selecting. */
	boolean[][] flags = null;

	/** Frequencies for bins along each axis. */
	int[][] bin2d = null;

	/** Index of the X variable. */
	int xVarIndex = -1;
	/** Index of the Y variable. */
	int yVarIndex = -1;

	/** Role for the X data. */
	protected SILKNumber xRole = null;
	/** Role for the Y data. */
	protected SILKNumber yRole = null;

	/** Transparency for pixels in the image. */
	double computedAlpha = Double.NaN;
	/** User set transparency for the lines, overrides computedAlpha. */
	double userSetAlpha = Double.NaN;

	/** Default alpha value for 1D densities. */
	double default1DAlpha = 0.8;


	int xTicks[] = null;
	int yTicks[] = null;

	/** Scale of the rendered Density Plot. */
	double scale = 1.0;

	/** width of drawing area. */
	int w1 = 0;
	/** Height of drawing area. */
	int h1 = 0;


	/** Data values bounding the element. */
	double xMin, xMax, yMin, yMax;
	/** Scale factors to map data to screen for X and Y. */
	double  xScale, yScale;




	/** Combined properties that are supported. */
    public static final int[] supportedDensityProperties =
           { DensityPlotPropertyInterface.DENSITY_AUTOCALCULATE_OPACITY,
    	     DensityPlotPropertyInterface.DENSITY_USER_OPACITY,
    	   };


	/**
	 * Constructor.
	 */
	public DensityPlotElement() {
		super();

		// Setup the roles for this plot type.
		xRole = role.getRoleObject("ROLE_X");
		roles.newRole(xRole, "X", 1);
		roles.setRoleType(xRole, 1);


		yRole = role.getRoleObject("ROLE_Y");
		roles.newRole(yRole, "Y", 1);
		roles.setRoleType(yRole, 1);


	    // Initialize property storage.
        setSupportedProperties(supportedDensityProperties);
        userSetProperties.appendProperties(supportedDensityProperties);
        addChartTabInfo("com.ralnoro.graphics.silk.ui.DensityPlotPanel",
        		ResourceLoader.getResourceString("com.ralnoro.graphics.silk.base.silk_base_NLS",
                "DensityElement.Density_Plot.txt", "Density Plot"));
	}

	/**
	 * Return tooltip text for screen coordinates. The
	 * returned string is displayed in the window's tooltip
	 * while the cursor is over the image.
	 *
	 * @param scrnX X location of the mouse
	 * @param scrnY Y location of the mouse
	 *
	 * @return String the tooltip
	 */
	public String getTipText(int scrnX, int scrnY) {
		double[] vals = transformObject.unProject(scrnX, scrnY, 0, null);
		double x = vals[0];
		double y = vals[1];

		String s = "";

		Object variable = roles.getVariable(xRole, 0);
		if (variable != null) {
			s += filter.getVariableDescription(variable) + " \t = \t " +
			    getFormattedValue(variable, new Double(x)) + "\n";
		}

		variable = roles.getVariable(yRole, 0);
		if (variable != null) {
			s += filter.getVariableDescription(variable) + " \t = \t " +
					getFormattedValue(variable, new Double(y)) + "\n";
		}


		// bin2d is indexed by pixel offset inside the inner margin, so the frequency appears only
		// over the plot area.
		int xloc = scrnX - bounds.x - innerMargin.left;
		int yloc = scrnY - bounds.y - innerMargin.top;
		if (xloc >= 0 && xloc < bin2d.length && yloc >= 0 && yloc < bin2d[xloc].length) {
			s += ResourceLoader.getResourceString(rb, "DensityElement.Freq.txt", "freq.") +
				" \t = \t " + getDefaultFormattedValue(new Double(bin2d[xloc][yloc]));
		}
		return s;
	}

	/**
	 * Get the alpha value for density plot. If the user has chosen an alpha
	 * value, then use that. Otherwise compute a reasonable value for the
	 * alpha to use.
	 *
	 * As the alpha value computed by this method depends on the size
	 * of the rendered image, the alpha value should be recomptuted at
	 * key times in the life of this element, like after setBounds() or
	 * build().
	 * This method stores its computed value in the member variable computedAlpha.
	 *
	 * @return double the alpha value used to render densities.
	 */
	protected double getAlpha() {
		if (!Double.isNaN(userSetAlpha)) {
			return userSetAlpha;
		}

		// Without both variables, the fixed 1D default is used instead.
		if (xVarIndex >= 0 && yVarIndex >= 0) {
			if (Double.isNaN(computedAlpha)) {
				// There is a tension to deal with when minimizing the number of
				// non-zero pixels yet still making the individual points easily
				// discernable.

				// Points per pixel = 0.2. 1 out of 5 pixels has a point
				int numPixels = w1 * h1;
				int numObs = filter.getNumberObservations(-1);
				// Each observation blends its color over the pixel with this weight, so the weight
				// is aimed at about one point per five pixels. With 400x300 = 120000 pixels and
				// 10000 observations, 0.2 * 120000 / 10000 = 2.4, clamped to 0.95; with 1000000
				// observations it is 0.024.
				computedAlpha = 0.2 * numPixels / numObs;
				// Keeps very dense data from fading to nothing and sparse data from fully covering
				// the wall. A count of zero gives Infinity here, which the upper clamp turns into
				// 0.95.
				computedAlpha = Math.max(computedAlpha, 0.01);
				computedAlpha = Math.min(computedAlpha, 0.95);
			}
			return computedAlpha;
		}

		return default1DAlpha;
	}

	/**
	 * Registers the layout bounds for this objects. Setting the
	 * bounds calls "build".
	 *
	 * @param r A rectangle determines the element's layout bounds.
	 */
	public void setBounds(Rectangle r) {
		super.setBounds(r);

		//  Reuse the old arrays if a size is the same.
		int w = bounds.width - innerMargin.left - innerMargin.right;
		int h = bounds.height - innerMargin.top - innerMargin.bottom;
		// The same inner size keeps the arrays, the back buffer and computedAlpha unchanged, and
		// skips the rebuild.
		if (w == w1 && h == h1) {
			return;
		}

		w1 = w;
		h1 = h;

		if (w1 > 0 && h1 > 0) {
			// Every per-pixel array is indexed [x][y] over the inner area and must share the back
			// buffer's size.
			backBuffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			rPix = new float[w1][h1];
			gPix = new float[w1][h1];
			bPix = new float[w1][h1];
			flags = new boolean [w1][h1];
			bin2d = new int[w1][h1];

			// Tick positions are screen coordinates from the old layout, so they are dropped until
			// they are set again.
			xTicks = null;
			yTicks = null;

			build(Boolean.TRUE);
		}

		System.gc();

		// to get a new alpha value.
		computedAlpha = Double.NaN;

	}

    /**
     * Build the plot element.
     *
     * @param buildData Data describing how the element should be built.
     *
     * @return true if the chart was successfully built, false otherwise.
     */
    public boolean build(Object buildData) {
		boolean rc = super.build(buildData);


    	// Obtain the extents of the data.
    	ContinuousRange xRange = (ContinuousRange)getOutputRange((byte)1);
    	ContinuousRange yRange = (ContinuousRange)getOutputRange((byte)2);

    	xMin = (xRange == null) ? Double.NaN : xRange.getMin();
		xMax = (xRange == null) ? Double.NaN : xRange.getMax();
		yMin = (yRange == null) ? Double.NaN : yRange.getMin();
		yMax = (yRange == null) ? Double.NaN : yRange.getMax();

		// For X and Y axis flip min and max if needed
		// to reflect the value of the reverse flag.
		if (transformObject.isReverse(0)) {
			double temp = xMin;
			xMin = xMax;
			xMax = temp;
		}
		if (transformObject.isReverse(1)) {
			double temp = yMin;
			yMin = yMax;
			yMax = temp;
		}

		// This is the reciprocal of the data span, kept so that projecting a point costs a
		// multiply instead of a divide.
		xScale = (xRange == null) ? Double.NaN : 1 / (xMax - xMin);
		yScale = (yRange == null) ? Double.NaN : 1 / (yMax - yMin);

		return rc;
	}


	/**
	 * Respond to a role change for an element.
	 *
	 * @param e Role change event that describes what changed.
	 */
	public void roleChanged(RoleEvent e) {
		super.roleChanged(e);

		// Without a filter both indexes are -1, which turns off point drawing, selection drawing
		// and the data-based alpha.
		if (filter == null) {
			yVarIndex = -1;
			xVarIndex = -1;
		} else {
			xVarIndex = filter.getVariableIndex(roles.getVariable(xRole, 0));
			yVarIndex = filter.getVariableIndex(roles.getVariable(yRole, 0));
		}

		// The alpha value for the density plot is based on the data.
		// When different data appears the alpha value needs to be re-computed.
		computedAlpha = Double.NaN;
	}

	/**
	 * Draw the background, grid lines and data points, then draw the
	 * resulting image.
	 *
	 * @param g The graphics context on which to draw the plot.
	 */
	protected void drawChart(Graphics g) {
		// Initialize the color array with the wall color.
		Color backColor = style.getFillStyleElement("WallFill").getFillColor();
		int wallRed = backColor.getRed();
		int wallGreen = backColor.getGreen();
		int wallBlue = backColor.getBlue();

		// The wall color is rewritten on every draw because build_2D blends into the existing
		// values. Without this, points would keep darkening across repaints. The order matters:
		// wall first, then gridlines, then points blended over both.
		for (int i = 0; i < w1; i++) {
			if (i < rPix.length) {
				for (int j = 0; j < h1; j++) {
					if (j < rPix[i].length) {
						rPix[i][j] = wallRed;
						gPix[i][j] = wallGreen;
						bPix[i][j] = wallBlue;
					}
				}
			}
		}

		// Draw the grid lines, wherever they might be.
		drawGridlines();

		// Now update the aray for the data line
		// If the two variables were not setup then
		// don't bother trying anything below..
		if (xVarIndex >= 0 && yVarIndex >= 0) {
			build_2D();
		}

		// draw the back buffer to the device equal
		// to the size of the whole drawing area.
		drawBackBuffer(g);
	}


	/**
	 * Return the pixel x coordiante for the data using the
	 * LOCAL view of X data.
	 *
	 * @param xValue Data value in X space for which you want the pixel x value.
	 *
	 * @return int the x pixel coordinate
	 */
	private final int projectX(double xValue) {
		// Maps xMin to column 0 and xMax to column w1, which is one past the last column, so
		// callers' bounds checks drop values equal to xMax. On a reversed axis xScale is negative,
		// so the mapping runs the other way. For example, w1 = 200 and a value midway across the
		// range gives 100.
		return (int)(w1 * (xValue - xMin) * xScale);
	}

	/**
	 * Return the pixel Y coordiante for the data using the
	 * LOCAL view of Y data.
	 *
	 * @param yValue Data value in Y space for which you want the pixel y value.
	 *
	 * @return int the y pixel coordinate
	 */
	private final int projectY(double yValue) {
		// Screen y grows downward, so yMin maps to row h1 and yMax to row 0. With h1 = 200, a
		// value a quarter of the way up the range gives 150.
		return (int)(h1 - (h1 * (yValue - yMin) * yScale));
	}


	/**
	 * Used by drawChart() to fill the 2D image array based on the data set.
	 */
	protected void build_2D() {
		if (bounds == null || w1 == 0 || h1 == 0)
			return;

		// Zero out the 2d bin array elements.
		for (int i = 0; i < w1; i++) {
			for (int j = 0; j < h1; j++) {
				bin2d[i][j] = 0;
			}
		}

		// Get the transparency and color of the point style.
		Color dataColor = Color.white;
		Color colors[] = style.getDataLineColors();
		if (colors != null) {
			// The first data line color is used. Without any data line colors the points are
			// white.
			dataColor = colors[0];
		}
		int count = filter.getNumberObservations(-1);
		double alpha = getAlpha();
		double rs = dataColor.getRed();
		double gs = dataColor.getGreen();
		double bs = dataColor.getBlue();
		double alpha2 = 1 - alpha;


		// Only perform rendering if all the data is ready.
		if (rPix == null || gPix == null || bPix == null)
			return;

		for (int i = 0; i < count; i++) {
			double x = filter.getNumericValue(xVarIndex, i);
			double y = filter.getNumericValue(yVarIndex, i);

			// If one of the two values is missing, then skip the observation
			if (Double.isNaN(x) || Double.isNaN(y))
				continue;

			int x1 = projectX(x);
			int y1 = projectY(y);

			// Do not render points which lie outside the chart area.
			if (x1 >= 0 && y1 >= 0 && x1 < rPix.length && y1 < rPix[0].length) {
				// Blend new = alpha * data + (1 - alpha) * old. After n points a channel is data +
				// (wall - data) * (1 - alpha)^n, so denser pixels approach the data color. With
				// alpha 0.5, wall 255 and data 0, it goes 127.5 and then 63.75.
				rPix[x1][y1] = (float)(rs * alpha + rPix[x1][y1] * alpha2);
				gPix[x1][y1] = (float)(gs * alpha + gPix[x1][y1] * alpha2);
				bPix[x1][y1] = (float)(bs * alpha + bPix[x1][y1] * alpha2);

				// Record how many observations fell into each bin.
				bin2d[x1][y1]++;
			}
		}
	}


	/**
	 * Takes the info in the arrays of red, green, and blue intensities
	 * and creates a bitmap image for it.  The image is drawn to the
	 * graphics context.
	 *
	 * @param g The graphics context onto which the image should be drawn.
	 */
	private void drawBackBuffer(Graphics g) {
		int rgb = 0x00FFFFFF;

		for (int i = 0; i < w1; i++) {
			for (int j = 0; j < h1; j++) {
				// Mask off type bits and non data bits
				int red = (int)rPix[i][j] & 0xFF;
				int green = (int)gPix[i][j] & 0xFF;
				int blue = (int)bPix[i][j] & 0xFF;
				// Channels stay within 0..255 because blending only mixes two such values, so the
				// mask just drops the fraction after truncation. For example, red 200, green 100
				// and blue 50 pack to 0xC86432.
				rgb = (red << 16) | (green << 8) | blue;
				backBuffer.setRGB(i, j, rgb);
			}
		}

		// Offsets the image by the element origin and the inner margin so it lands on the plot
		// area.
		g.drawImage(backBuffer, innerMargin.left + bounds.x, innerMargin.top + bounds.y, null);
	}

	/**
	 * Draws the grid lines into the rPix, gPix, and bPix 2D arrays.
	 */
	private void drawGridlines() {
		// Determine the grid color given the background color.
		Color wallColor = style.getFillStyleElement("WallFill").getFillColor();
		Color color = ColorUtilities.darker(wallColor);
		Color color2 = ColorUtilities.brighter(wallColor);
		int r1 = color.getRed();
		int g1 = color.getGreen();
		int b1 = color.getBlue();

		int r2 = color2.getRed();
		int g2 = color2.getGreen();
		int b2 = color2.getBlue();


		//  Draw the X gridlines if needed.
		if (xTicks != null) {
			for (int i = 0; i < xTicks.length; i++) {
				for (int j = 0; j < h1; j++) {
					// Ticks are screen coordinates, so they are shifted into this element's pixel
					// columns. Each gridline is a darker column followed by a brighter one where
					// room allows.
					int loc = xTicks[i] - bounds.x - innerMargin.left;
					// Do not render points which lie outside the chart area.
					if (loc >= 0 && loc < rPix.length && j >= 0 && j < rPix[loc].length) {
						rPix[loc][j] = r1;
						gPix[loc][j] = g1;
						bPix[loc][j] = b1;

						if (loc < rPix.length - 1) {
							rPix[loc + 1][j] = r2;
							gPix[loc + 1][j] = g2;
							bPix[loc + 1][j] = b2;
						}
					}
				}
			}
		}

		// Draw the Y gridlines if needed
		if (yTicks != null) {
			for (int i = 0; i < yTicks.length; i++) {
				for (int j = 0; j < w1; j++) {
					// Same as the X gridlines, but using rows: the darker row comes first and the
					// brighter row sits below it.
					int loc = yTicks[i] - bounds.y - innerMargin.top;
					// Do not render points which lie outside the chart area.
					if (loc >= 0 && loc < rPix[j].length) {
						rPix[j][loc] = r1;
						gPix[j][loc] = g1;
						bPix[j][loc] = b1;

						if (loc < rPix[j].length - 1) {
							rPix[j][loc + 1] = r2;
							gPix[j][loc + 1] = g2;
							bPix[j][loc + 1] = b2;
						}
					}
				}
			}
		}

	}

    /**
     * Draw any selected points on the plot.
     *
     * Selected points are drawn directly onto g, not into the
     * backBuffer image.
     *
     * @param g Graphics context to which the chart is drawn.
     */
    protected void drawSelected(Graphics g) {
        if (selections == null || !selections.hasMoreSelections()) return;


        // If both the xVar and yVar were not specified then don't bother trying
        // anything.  The user has a chart with no data.
        if (xVarIndex < 0 && yVarIndex < 0)
        	return;


	   	// Zero out the selection array.
	   	if (xVarIndex >= 0 && yVarIndex >= 0) {
			// The flags are cleared on every draw so that pixels marked in an earlier draw are
			// painted again.
			for (int i = 0; i < flags.length; i++) {
				for (int j = 0; j < flags[i].length; j++) {
					flags[i][j] = false;
				}
			}
		}


		// Get the selection colors hue
		Color selectionColor = style.getLineStyleElement("Selection").getLineColor();
		float hsb[] = new float[3];
		Color.RGBtoHSB(selectionColor.getRed(),
				       selectionColor.getGreen(),
				       selectionColor.getBlue(), hsb);
		float selectionHue = hsb[0];
		int startX = bounds.x + innerMargin.left;
		int startY = bounds.y + innerMargin.top;


		// draw the selected points
		// on top of the plot.
		if (xVarIndex >= 0 && yVarIndex >= 0) {
			while (selections.hasMoreSelections()) {
				int index = selections.nextSelectedIndex();
				double xValue = filter.getNumericValue(xVarIndex, index);
				double yValue = filter.getNumericValue(yVarIndex, index);

				int x1 = projectX(xValue);
				int y1 = projectY(yValue);

				// Skip this point if it is already selected or lies outside the chart area
				if (x1 >= 0 && y1 >= 0 && x1 < flags.length && y1 < flags[x1].length) {
					// Many selected observations can land on one pixel. The flags make sure each
					// pixel is painted once per draw.
					if (flags[x1][y1])
						continue;
					flags[x1][y1] = true;

					// Render the selected point directly to the graphics
					// device, using the selection hue at full saturation and
					// the brightness of the pixel already in the image.
					Color.RGBtoHSB((int)rPix[x1][y1], (int)gPix[x1][y1], (int)bPix[x1][y1], hsb);
					g.setColor(Color.getHSBColor(selectionHue, 1, hsb[2]));
					g.fillRect(x1 + startX, y1 + startY, 1, 1)	;
				}
		   	}
		}

    }

    /**
     * Set the property value for an element.  Subclasses may override this method in order
     * to handle specific property id's, but should always call super.
     *
     * @param id The id of the property to set
     * @param value The value of the property to set
     * @return true if the property was set
     */
    public boolean setPropertyValue(int id, Object value) {
    	boolean rc = false;
    	switch (id) {
	 		case 19074:
				// Tick arrays are accepted only when the axis mapping matches the property. Null
				// clears the ticks. A rejected value returns false without reaching super.
				if ((value == null || value instanceof int[]) && getXAxisMapping() == 0) {
					setXTicks((int[])value);
					rc = true;
				}
				break;
	 		case 19075:
				if ((value == null || value instanceof int[]) && getYAxisMapping() == 1) {
					setYTicks((int[])value);
					rc = true;
				}
				break;
	 		case 19076:
				if ((value == null || value instanceof int[]) && getXAxisMapping() == 3) {
					setXTicks((int[])value);
					rc = true;
				}
				break;
	 		case 19077:
				if ((value == null || value instanceof int[]) && getYAxisMapping() == 4) {
					setYTicks((int[])value);
					rc = true;
				}
				break;

    		default:
    		   rc = super.setPropertyValue(id, value);
    		   break;
    	}

		return rc;
	}


    /**
     * Select data in a layer registered by this PlotElement.
     *
     * This method is used for mouse-driven selection and should be
     * overriden by most plot elements.
     *
     * @param select Selects observations when true, deselects when false.
     * @param selectRegion Object describing which data should be selected.
     *                     Useally a rectangle identifying a mouse rectangle
     *                     or analogous region.
     * @param event the MouseEvent that started the selection which should
     *              be used to determine the selection method, such as
     *              whether a shift key has been pressed.
     *
     * @return boolean true if some selection was made, false
     *                 if no selection was made.
     */
    public boolean selectInLayer(boolean select, Object selectRegion, MouseEvent event) {
		Rectangle selectArea = null;
		if (selectRegion instanceof Rectangle) {
			selectArea = (Rectangle)selectRegion;

			// Convert the screen x and y values to data values
			double[] startPoint = new double[3];
			double[] endPoint = new double[3];
			// The rectangle's bottom-left and top-right corners are unprojected. The min/max sort
			// below handles reversed axes either way.
			startPoint = transformObject.unProject(selectArea.x, selectArea.y + selectArea.height, 0, startPoint);
			endPoint = transformObject.unProject(selectArea.x + selectArea.width, selectArea.y, 0, endPoint);

			// Sort the start and end point to get min and max values
			double minX = Math.min(startPoint[0], endPoint[0]);
			double maxX = Math.max(startPoint[0], endPoint[0]);
			double minY = Math.min(startPoint[1], endPoint[1]);
			double maxY = Math.max(startPoint[1], endPoint[1]);

			// Populate the min and max values into the selectedRanges
			ContinuousRange ranges[] = null;
			String vars[] = null;
			// Only variables that are actually assigned get a range. When only one role is filled,
			// a single range is passed.
			if (xVarIndex >= 0 && yVarIndex >= 0) {
				ranges = new ContinuousRange[2];
				ranges[0] = new ContinuousRange(minX, maxX);
				ranges[1] = new ContinuousRange(minY, maxY);
				vars = new String[2];
				vars[0] = roles.getVariable(xRole, 0).toString();
				vars[1] = roles.getVariable(yRole, 0).toString();
			} else if (xVarIndex >= 0) {
				ranges = new ContinuousRange[1];
				ranges[0] = new ContinuousRange(minX, maxX);
				vars = new String[1];
				vars[0] = roles.getVariable(xRole, 0).toString();
			} else if (yVarIndex >= 0) {
				ranges = new ContinuousRange[1];
				ranges[0] = new ContinuousRange(minY, maxY);
				vars = new String[1];
				vars[0] = roles.getVariable(yRole, 0).toString();
			}

			// Select the specified range
			if (filter != null) {
				if (filter instanceof AbstractDataFilter &&
					isExtendedSelectMode(event)) {
					((AbstractDataFilter)filter).toggleSelected(vars, ranges, false);
				} else {
					filter.setSelected(vars, ranges, select);
				}
			}
			// Any rectangle counts as a selection attempt, even when there is no filter.
			return true;
		}
		return false;
	}


    /**
     * Return the array of X axis tick values.  May be null.
     *
     * @return int[] array of tick values in screen coordinates.
     */
    public int[] getXTicks() {
    	return xTicks;
    }

    /**
     * Set the array of X axis tick values.  Supply a value of null
     * to untick the axis.
     *
     * @param ticks new array of tick values in screen coordinates
     */
    public void setXTicks(int[] ticks) {
    	xTicks = ticks;
    }


    /**
     * Return the array of Y axis tick values.  May be null.
     *
     * @return int[] array of tick values in screen coordinates.
     */
    public int[] getYTicks() {
    	return yTicks;
    }

    /**
     * Set the array of Y axis tick values.  Supply a value of null
     * to untick the axis.
     *
     * @param ticks new array of tick values in screen coordinates
     */
    public void setYTicks(int[] ticks) {
    	yTicks = ticks;
    }


	/**
	 * Apply user settable properties on which build() depends.
	 *
	 * @param key the property to set on this element
	 * @param value the property to set on this element
	 */
	protected void applyChange(int key, Object value) {
		switch (key) {
			case DensityPlotPropertyInterface.DENSITY_AUTOCALCULATE_OPACITY:
				if (value != null && value instanceof Number) {
					// A value stored here stays in use until the size or roles change, because
					// getAlpha only recomputes a NaN value.
					computedAlpha = ((Number)value).doubleValue();
				}
   				// Both alpha properties are marked as user set together, even when the value is
   				// not a Number and the alpha is left as it was.
   				userSetProperties.set(DensityPlotPropertyInterface.DENSITY_AUTOCALCULATE_OPACITY);
   				userSetProperties.set(DensityPlotPropertyInterface.DENSITY_USER_OPACITY);
				break;
			case DensityPlotPropertyInterface.DENSITY_USER_OPACITY:
				if (value != null && value instanceof Number) {
					userSetAlpha = ((Number)value).doubleValue();
				}
   				userSetProperties.set(DensityPlotPropertyInterface.DENSITY_AUTOCALCULATE_OPACITY);
   				userSetProperties.set(DensityPlotPropertyInterface.DENSITY_USER_OPACITY);
				break;
			default:
				super.applyChange(key, value);
				break;
		}
	}


	/**
	 * Returns property value for an element.
	 *
	 * @param id The primitive id of the property value to return.
	 *
	 * @return object holding the updated value, null if the value has not
	 * been set.  The object's actual type depends on the property.
	 */
	public Object getPropertyValue(int id) {
		if (pendingProperties == null) return null;
		// Pending values take precedence over the stored state.
		if (pendingProperties.isPending(id)) {
			return pendingProperties.getValueById(id);
		}

		Object rc = null;
		switch (id) {
			case DensityPlotPropertyInterface.DENSITY_AUTOCALCULATE_OPACITY:
				if (Double.isNaN(computedAlpha))
					getAlpha();
				rc = new Double(computedAlpha);
				break;

			case DensityPlotPropertyInterface.DENSITY_USER_OPACITY:
				rc = new Double(userSetAlpha);
				break;

			case 19058:
			case 19059:
			case 19060:
			case 19061:
			case 19062:
			case 19063:
				// Each of these ids always reports false for this element.
				rc = Boolean.FALSE;
				break;

			case 19089:
				rc = Boolean.TRUE;
				break;
			default:
			   rc = super.getPropertyValue(id);
			   break;
		}
		return rc;
	}


	/**
	 * Notify this element of an output range it's visualizing.  Ranges
	 * default to a ContinuousRange, but other ranges can be used where
	 * appropriate.
	 *
	 * @param dimension The range dimension being set.
	 * @param pos The axis at which the range must be set.
	 * @param range The range being passed to the element.
	 */
	public void setRange(byte dimension, int pos, DataRange range) {
		super.setRange(dimension, pos, range);
		// Anything given to the element forces it to build
		build(Boolean.TRUE);
	}


	/**
	 * Releases any resources held by this element.
	 */
	public void dispose() {
		backBuffer = null;
		rPix = null;
		gPix = null;
		bPix = null;
		flags = null;
		xRole = null;
		yRole = null;
		xTicks = null;
		yTicks = null;
		super.dispose();
	}


	/**
     * Whether this element would like a buffer as a part of the
     * DrawDevice for performing selection.  This element does not
     * use a selection buffer.
	 * @return boolean true if this element wants a selection buffer,
     *         false otherwise
     */
    public boolean isUsingSelectionBuffer() {
    	return false;
    }


    /**
     * Return the path to the XML menu file defining the context menus
     * to use with this type of plot.  May be overridden by subclasses to use different context menus.
     * @return String path to the XML menu file defining the context menus
     * to use with this type of plot
     */
    protected String getMenuXML() {
    	return "/com/ralnoro/graphics/silk/util/menus/DensityMenu.xml";
    }
}
