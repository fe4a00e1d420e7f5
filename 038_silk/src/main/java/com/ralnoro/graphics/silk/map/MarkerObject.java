package com.ralnoro.graphics.silk.map;

import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.URLConsumerInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.util.ColorRamp;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.text.SASFormat;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Places one marker per usable data row inside the drawing bounds, colors it from the color or
 * color-index role, and can size it from the size role. When drawn it can add drop shadows, links
 * with arrows between consecutive markers, and URL begin/end calls to the registered consumers
 * around each marker.
 */
public class MarkerObject implements URLSourceInterface {

	public MarkerObject() {
		super();
		rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.map.silk_map_NLS"); //$NON-NLS-1$
		selectedMarkers = null;

		// Starts with category type 0. rolesChanged and checkCategorySize may later switch it to
		// type 1, the discrete lookup by value.
		categorization = new Categorization(0);
		urlConsumers = new Vector();
	}

	public void setRoleManager(final RoleManager var) {
		roleManager = var;
	}

	public void rolesChanged() {
		final Object colorVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_COLOR, 0);
		if (data != null) {
			if (data.isNumericVariable(colorVariable)) {
				checkCategorySize();
			} else {
				// A non-numeric color variable can only be colored by looking each value up in
				// colorHashtable, so it is always treated as discrete (type 1).
				categorization.setCategoryType(1);
			}
		}
	}

	/**
	 * Drawing order matters: shadows first, offset by (2,2), then link lines, then the markers, so
	 * each layer covers the one before. A marker is shown only when its level value is at or below
	 * frameIndex. Every translate is undone before returning.
	 */
	public void drawMarkers(final Graphics g2, final Point origin, final int frameIndex, final double factor, final boolean transparent) {
		final Object levelVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_LEVEL, 0);
		final Object urlVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_URL, 0);

		if ((data == null) || (drawingBounds == null)) {
			return;
		}
		final Graphics2D g2D = (Graphics2D) g2;
		int x2;
		// Black at alpha 128, so shadows darken the map beneath without hiding it.
		final Color shadowColor = new Color(0, 0, 0, 128);
		int id;
		// markers are drawn at their unscaled size and position
		final double scale = 1.0;

		g2D.translate(origin.x, origin.y);

		// draw shadows of markers
		if (shadowsOn) {
			// Must be balanced by the translate(-2, -2) below, or everything drawn later is
			// shifted.
			g2D.translate(2, 2);
			g2D.setColor(shadowColor);

			if (connected) {
				final Stroke oldStroke = g2D.getStroke();
				g2D.setStroke(new BasicStroke(3f));
				// Starts at 1 because each segment joins the previous marker to this one. A marker
				// filtered out by level removes only the segment that ends at it.
				for (x2 = 1; x2 < numMarkers; x2++) {

					// slice level logic
					// skip any marker whose level is not at or below the passed frame index
					if (levelVariable != null) {
						if (!(((Double) data.getValue(levelVariable, markers[x2].row)).doubleValue() <= frameIndex)) {
							continue;
						}
					}
					g2D.drawLine(markers[x2 - 1].x, markers[x2 - 1].y, markers[x2].x, markers[x2].y);
					// Midpoint of the segment, for example (0,0) to (10,6) gives (5,3). The arrow
					// is drawn on the first half, so its head sits halfway along the link.
					final int drawX = markers[x2 - 1].x + ((markers[x2].x - markers[x2 - 1].x) / 2);
					final int drawY = markers[x2 - 1].y + ((markers[x2].y - markers[x2 - 1].y) / 2);
					drawArrow(g2D, markers[x2 - 1].x, markers[x2 - 1].y, drawX, drawY);
				}
				g2D.setStroke(oldStroke);
			}

			for (id = 0; id < numMarkers; id++) {
				// slice level logic
				// skip any marker whose level is not at or below the passed frame index
				if (levelVariable != null) {
					if (!(((Double) data.getValue(levelVariable, markers[id].row)).doubleValue() <= frameIndex)) {
						continue;
					}
				}
				if (transparent) {
					Markers.drawStroke(g2D, null, null, markerType, (int) (markers[id].size * scale), (int) (markers[id].x * scale), (int) (markers[id].y * scale), true);
				} else {
					Markers.draw(g2D, null, null, markerType, (int) (markers[id].size * scale), (int) (markers[id].x * scale), (int) (markers[id].y * scale));
				}
			}
			g2D.translate(-2, -2);
		}

		// draw linkage
		if (connected) {
			g2D.setColor(linkColor);
			final Stroke oldStroke = g2D.getStroke();
			g2D.setStroke(new BasicStroke(3f));
			for (x2 = 1; x2 < numMarkers; x2++) {
				// slice level logic
				// skip any marker whose level is not at or below the passed frame index
				if (levelVariable != null) {
					if (!(((Double) data.getValue(levelVariable, markers[x2].row)).doubleValue() <= frameIndex)) {
						continue;
					}
				}
				g2D.drawLine(markers[x2 - 1].x, markers[x2 - 1].y, markers[x2].x, markers[x2].y);
				final int drawX = markers[x2 - 1].x + ((markers[x2].x - markers[x2 - 1].x) / 2);
				final int drawY = markers[x2 - 1].y + ((markers[x2].y - markers[x2 - 1].y) / 2);
				drawArrow(g2D, markers[x2 - 1].x, markers[x2 - 1].y, drawX, drawY);

			}
			g2D.setStroke(oldStroke);
		}

		// data for url
		boolean bWriteURL = (urlVariable != null) && (urlConsumers != null) && (urlConsumers.size() > 0);

		boolean bURLOpened = false;
		Color drawColor;
		for (id = 0; id < numMarkers; id++) {
			// slice level logic
			// skip any marker whose level is not at or below the passed frame index
			if (levelVariable != null) {
				if (!(((Double) data.getValue(levelVariable, markers[id].row)).doubleValue() <= frameIndex)) {
					continue;
				}
			}

			// pre draw logic
			if (bWriteURL) {
				// beginURL is sent before the marker is drawn and endURL after it, so consumers
				// can tie that marker's drawing to the row's URL. A missing value returns false,
				// so no endURL is sent for that marker.
				bURLOpened = writeURL(urlVariable, markers[id].row);
			}

			// draw marker
			if ((selectedMarkers != null) && (id < numMarkers) && (selectedMarkers[id] == true)) {
				// A selected marker is drawn in the selection color instead of its data color.
				drawColor = selectionColor;
			} else {
				drawColor = markers[id].color;
			}
			if (transparent) {
				Markers.drawStroke(g2D, drawColor, Color.black, markerType, (int) (markers[id].size * scale), (int) (markers[id].x * scale), (int) (markers[id].y * scale), true);
			} else {
				Markers.draw(g2D, drawColor, Color.black, markerType, (int) (markers[id].size * scale), (int) (markers[id].x * scale), (int) (markers[id].y * scale));
			}

			// after draw logic
			if (bURLOpened) {
				closeURLs();
			}
		}

		g2D.translate(-origin.x, -origin.y);

	}

	/**
	 * Sends the row's value as text to every non-null consumer, together with the context it was
	 * registered with. Returns false without calling any consumer when the value is null.
	 */
	protected boolean writeURL(Object var, long row) {

		int count = 0;

		// get size of all consumers
		count = urlConsumers.size();

		// get value for field and convert it to a string
		final Object value = data.getValue(var, row);
		if (value == null) {
			return false;
		}
		final String stringValue = value.toString();

		// pass the string representation to consumers
		URLConsumer urlConsumer = null;
		for (int i = 0; i < count; i++) {
			if ((urlConsumer = (URLConsumer) urlConsumers.elementAt(i)) != null) {
				urlConsumer.consumer.beginURL(urlConsumer.context, stringValue, null);
			}
		}

		return true;
	}

	/**
	 * Sends endURL to each non-null consumer. Call this only after writeURL returned true, so each
	 * begin has exactly one end.
	 */
	protected void closeURLs() {
		// do nothing if no consumers registered
		if (urlConsumers == null) {
			return;
		}
		final int count = urlConsumers.size();
		if (count > 0) {

			// close the URL for each consumer
			URLConsumer urlConsumer = null;
			for (int i = 0; i < count; i++) {
				if ((urlConsumer = (URLConsumer) urlConsumers.elementAt(i)) != null) {
					urlConsumer.consumer.endURL(urlConsumer.context);
				}
			}
		}

	}

	public void drawAllMarkers(final Graphics2D g2, final Point origin) {
	}

	public void drawSelectedMarkers(final Graphics g2, final Point origin) {
	}

	/**
	 * Claculate the markers' x,y,color based on data and new drawing bound
	 */
	public void regenerateMarkers() {

		// Needs recreateMarkers to have sized the markers array, plus bounds, data, and both x and
		// y roles. Rows not graphed or missing x or y are skipped and the rest are packed in order,
		// so markers[k] is the k-th usable row, not row k; markers[k].row holds that row.
		if (numMarkers == 0) {
			return;
		}
		if (drawingBounds == null) {
			return;
		}

		final Object xVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_X, 0);
		final Object yVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_Y, 0);
		final Object colorVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_COLOR, 0);
		final Object colorIndexVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_COLOR_INDEX, 0);
		final Object sizeVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_SIZE, 0);
		if (data == null) {
			return;
		}
		if ((xVariable == null) || (yVariable == null)) {
			return;
		}

		double minSizeValue = 0.0;
		double maxSizeValue = 1.0;

		Color variableColors[] = null;

		Double d;

		// position, size and color every marker
		final int numData = data.getNumberObservations(xVariable);

		int numGraphed = 0;
		Double lat;

		final boolean doSize = (sizeVariable != null) && (data.verifyVariable(sizeVariable));

		// if we are sizeing markers, find the range-of-values across entire size
		// variable here
		// since a. it's constant throughout generation, and b. for a large set of
		// data it's too
		// expensive to calculate every time below.
		if (doSize) {
			// The size range is taken once across the whole size variable, not per row, because it
			// stays the same for every marker in this pass.
			final double range[] = Categorization.getContinuousRanges(data, sizeVariable, 2);
			if (range != null) {
				if (range.length > 1) {
					minSizeValue = range[0];
					maxSizeValue = range[1];
				} else if (range.length == 1) {
					minSizeValue = maxSizeValue = range[0];
				}
			}
		}

		if (colorScheme != null) {
			variableColors = colorScheme.getDataColors(true);
		}

		for (int dataIndex = 0; dataIndex < numData; dataIndex++) {

			if (!data.isGraphed(dataIndex)) {
				continue;
			}
			d = (Double) data.getValue(xVariable, dataIndex);
			lat = (Double) data.getValue(yVariable, dataIndex);
			if (data.isMissing(xVariable, d)) {
				continue;
			}
			if (data.isMissing(yVariable, lat)) {
				continue;
			}

			// Linear map from data extents to pixels. With xMin 0, xMax 100 and width 400, a value
			// of 25 lands at x = 100.
			markers[numGraphed].x = (int) ((((((Double) data.getValue(xVariable, dataIndex))).doubleValue() - xMin) / (xMax - xMin)) * drawingBounds.width);
			// To deal with different origin of screen & postscript coord system
			markers[numGraphed].y = drawingBounds.height - (int) ((((((Double) data.getValue(yVariable, dataIndex))).doubleValue() - yMin) / (yMax - yMin)) * drawingBounds.height);

			if (doSize) {
				final double rawSize = ((Double) data.getValue(sizeVariable, dataIndex)).doubleValue();
				// Interpolates between minSize and maxSize, then scales by markerSize. With size
				// range 0..10, raw size 5 and markerSize 500: (0.02 + 5 * 0.06 / 10) * 500 = 25
				// pixels.
				markers[numGraphed].size = (int) ((minSize + (((rawSize - minSizeValue) * (maxSize - minSize)) / (maxSizeValue - minSizeValue))) * markerSize);
			} else {
				// Without a size role every marker gets the minimum size, for example 0.02 * 500 =
				// 10 pixels.
				markers[numGraphed].size = (int) (minSize * markerSize);
			}

			if (colorIndexVariable != null) {
				final int colorNo = ((Double) data.getValue(colorIndexVariable, dataIndex)).intValue();
				// The index wraps around the palette, so with 12 colors an index of 13 uses color
				// 1.
				markers[numGraphed].color = variableColors[colorNo % variableColors.length];
			} else if (colorVariable == null) {
				markers[numGraphed].color = variableColors[0];
			} else if (data.isNumericVariable(colorVariable)) {
				final Double color_d = (Double) data.getValue(colorVariable, dataIndex);
				if (categorization.getCategoryType() == 1) {
					// Discrete numeric colors are looked up by Double value, using the keys
					// recreateColorRamp put into colorHashtable.
					markers[numGraphed].color = (Color) colorHashtable.get(color_d);
				} else {
					if (colorRamp == null) {
						markers[numGraphed].color = variableColors[0];
					} else {
						markers[numGraphed].color = colorRamp.query(color_d, false, null);
					}
				}
			} else {
				if (colorHashtable != null) {
					final String color_str = (String) data.getValue(colorVariable, dataIndex);
					markers[numGraphed].color = (Color) colorHashtable.get(color_str);
				} else {
					markers[numGraphed].color = variableColors[0];
				}
			}

			markers[numGraphed].row = dataIndex;
			numGraphed++;
		}

	}

	public void syncColors() {

		final Object colorVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_COLOR, 0);
		// Colors are synced only for data that also provides filter information.
		if ((data == null) || !(data instanceof DataFilterInfoInterface)) {
			return;
		}

		if (colorVariable != null) {
			// The ramp or hashtable is rebuilt first so that regenerateMarkers assigns the new
			// colors.
			recreateColorRamp();
		}

		regenerateMarkers();
	}

	public String getToolTipText(final Point point) {
		String tipText = null;

		final Object colorVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_COLOR, 0);
		final Object sizeVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_SIZE, 0);

		// Returns null when no marker is under the point. Otherwise it returns one
		// "description:\tvalue\n" line for each assigned color and size variable.
		final int i = pick(point.x, point.y);
		if (i >= 0) {
			tipText = ""; //$NON-NLS-1$

			if (colorVariable != null) {
				tipText = tipText + data.getVariableDescription(colorVariable) + ":\t" + data.getFormattedValue(colorVariable, data.getValue(colorVariable, markers[i].row), SASFormat.class).toString() + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (sizeVariable != null) {
				tipText = tipText + data.getVariableDescription(sizeVariable) + ":\t" + data.getFormattedValue(sizeVariable, data.getValue(sizeVariable, markers[i].row), SASFormat.class).toString() + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return tipText;
	}

	public void setDrawingBounds(final java.awt.Rectangle bounds) {
		drawingBounds = bounds;
		// Marker sizes depend on the scale factor, so it must be recomputed before the markers are
		// regenerated.
		recalculateMarkerSize();
		regenerateMarkers();

	}

	public void addSelectedMarker(final Integer index) {
		if (selectedMarkers != null) {
			// Indexes at or beyond numMarkers are ignored.
			if (index.intValue() < numMarkers) {
				selectedMarkers[index.intValue()] = true;
			}
		}
	}

	public void removeSelectedMarker(final Integer index) {
		if (selectedMarkers != null) {
			if (index.intValue() < numMarkers) {
				selectedMarkers[index.intValue()] = false;
			}
		}

	}

	public void clearSelectedMarkers() {
		// if there were markers selected, unselect them
		selectedMarkers = new boolean[numMarkers];

	}

	public boolean isMarkerSelected(final Integer index) {
		// return false if object is null
		if (selectedMarkers != null) {
			if (index.intValue() < numMarkers) {
				return selectedMarkers[index.intValue()];
			}
		}
		return false;
	}

	/**
	 * Returns an empty list when nothing is selected or no selection array exists.
	 */
	public ArrayList getSelectedMarkers() {
		final ArrayList selectedIDs = new ArrayList();
		if (selectedMarkers != null) {
			for (int i = 0; i < selectedMarkers.length; i++) {
				if (selectedMarkers[i] == true) {
					selectedIDs.add(new Integer(i));
				}
			}
			return selectedIDs;
		}
		return selectedIDs;
	}

	public void pick(final Rectangle rect) {
		final Object xVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_X, 0);
		final Object yVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_Y, 0);

		if (markers == null) {
			return;
		}
		final Rectangle r = new Rectangle();
		if ((xVariable != null) && (yVariable != null)) {
			// A rectangle pick replaces the earlier selection instead of adding to it.
			clearSelectedMarkers();
			for (int i = 0; i < markers.length; i++) {
				// Each marker's hit box is a square of side size centered on its position. size /
				// 2 uses integer division, so odd sizes are offset by one pixel.
				r.x = markers[i].x - (markers[i].size / 2);
				r.width = markers[i].size;
				r.y = markers[i].y - (markers[i].size / 2);
				r.height = markers[i].size;

				if (r.intersects(rect.x, rect.y, rect.width, rect.height)) {
					addSelectedMarker(new Integer(i));
				}
			}
		}
	}

	/**
	 * Returns the lowest index whose square contains the point, or -1 when there are no markers or
	 * none is hit.
	 */
	public int pick(final double mouseX, final double mouseY) {
		if (markers == null) {
			return -1;
		}
		for (int i = 0; i < markers.length; i++) {
			if ((Math.abs(mouseX - markers[i].x) <= (markers[i].size / 2)) && (Math.abs(mouseY - markers[i].y) <= (markers[i].size / 2))) {
				return (i);
			}
		}
		return (-1);
	}

	public void setExtents(final double xMin1, final double xMax1, final double yMin1, final double yMax1) {
		xMin = xMin1;
		xMax = xMax1;
		yMin = yMin1;
		yMax = yMax1;
		regenerateMarkers();
	}

	/**
	 * Figure the marker size scale-factor from the diagonal of the drawing bounds.
	 */
	private void recalculateMarkerSize() {
		// The scale factor is the diagonal of the bounds. For example, 300 x 400 gives 500.
		markerSize = (int) Math.sqrt((drawingBounds.width * drawingBounds.width) + (drawingBounds.height * drawingBounds.height));

	}

	/**
	 * Builds the color mapping that regenerateMarkers reads. It creates either a ColorRamp (color
	 * index, or numeric types 0, 2 and 3) or a value-to-color hashtable (numeric type 1, or
	 * strings). Nothing changes unless x, y and a color or color-index role are all assigned.
	 */
	private void recreateColorRamp() {
		double[] breaks;
		Color[] rampColors;
		String[] discreteStrings;
		double[] discreteBreaks;

		final Object xVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_X, 0);
		final Object yVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_Y, 0);
		final Object colorVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_COLOR, 0);
		final Object colorIndexVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_COLOR_INDEX, 0);

		if ((xVariable == null) || (yVariable == null)) {
			return;
		}
		if ((colorVariable == null) && (colorIndexVariable == null)) {
			return;
		}

		// a color index uses a fixed ramp of 12 colors
		if (colorIndexVariable != null) {
			// Breaks 0 to 11, one for each of the 12 color indexes.
			breaks = new double[] { (double) 0, (double) 1, (double) 2, (double) 3, (double) 4, (double) 5, (double) 6, (double) 7, (double) 8, (double) 9, (double) 10, (double) 11 };
			rampColors = getColors(12);
			colorRamp = new ColorRamp(rampColors, breaks, 0L);

		} else {
			if (data.isNumericVariable(colorVariable)) {
				if (categorization.getCategoryType() == Categorization.CONTINUOUS) {
					breaks = categorization.getNumericRanges(data, colorVariable);
					// Type 0 gets one color for each break.
					rampColors = getColors(breaks.length);
					colorRamp = new ColorRamp(rampColors, breaks, 0L);
				} else if ((categorization.getCategoryType() == Categorization.EQUALWIDTH) || (categorization.getCategoryType() == Categorization.QUANTILE)) {

					breaks = categorization.getNumericRanges(data, colorVariable);
					// Types 2 and 3 get one color for each interval between breaks, which is one
					// less than the number of breaks.
					rampColors = getColors(breaks.length - 1);
					colorRamp = new ColorRamp(rampColors, breaks, 0L);
				} else if (categorization.getCategoryType() == Categorization.DISCRETE) {

					discreteBreaks = categorization.getNumericRanges(data, colorVariable);

					rampColors = getColors(discreteBreaks.length);

					// fill up hashtable using numeric values from data vector as keys.
					colorHashtable = new Hashtable(discreteBreaks.length);
					for (int i = 0; i < discreteBreaks.length; i++) {
						colorHashtable.put(new Double(discreteBreaks[i]), rampColors[i]);
					}
					// just in case this object used to have an entry for the variable
					// and is recycling now, make sure to set colorRamp to null
					colorRamp = null;
				}
			} else {
				// first get the set of string values from the data vector
				discreteStrings = Categorization.getStringRanges(data, colorVariable, getSorted());
				// allocate an array of color objects which is same size as array of strings
				rampColors = getColors(discreteStrings.length);
				// fill up hashtable using string values from data vector as keys.
				colorHashtable = new Hashtable(discreteStrings.length);
				for (int i = 0; i < discreteStrings.length; i++) {

					colorHashtable.put(discreteStrings[i], rampColors[i]);

				}
				// just in case this object used to have an entry for the variable
				// and is recycling now, make sure to set colorRamp to null
				colorRamp = null;
			}
		}

	}

	/**
	 * @param needed -
	 *            the number of colors needed
	 * @return an array of colors interpolated to meet the number specified.
	 */
	private Color[] getColors(final int needed) {
		// With useColorRamp off, color k is palette color k % 12, changed by getCycledColor for
		// cycle n = (k - 1) / 12. For example, k = 25 gives palette color 1 with n = 2. The scheme
		// must supply at least as many colors as defaultColors holds. With the ramp on, the result
		// is a linear blend between the first two ramp colors.
		final Color[] colors = new Color[needed];
		int n;
		if (!useColorRamp) {
			int k;
			final Color[] tempColor = colorScheme.getDataColors(true, useContrastColors);
			for (k = 0; k < needed; k++) {
				n = (k - 1) / defaultColors.length;
				colors[k] = getCycledColor(tempColor[k % defaultColors.length], n);
			}
		} else {
			final Color[] tempColor = colorScheme.getRampColors(true, useContrastColors, false);

			// only one color needed, so use the first ramp color
			if (colors.length == 1) {
				colors[0] = tempColor[0];
			} else {
				// With needed 0 the array is empty and the loop below never runs.
				float num_slots = needed - 1;
				// STEP ONE
				// get rgb values for first and last color
				final Color color_low_bound = tempColor[0];
				final Color color_hi_bound = tempColor[1];

				// STEP TWO
				// determine step size from low to high
				// delta = (difference) / no. of color buckets we need to use.
				final float red_delta = ((color_hi_bound.getRed() - color_low_bound.getRed()) / 255f) / num_slots;
				final float green_delta = ((color_hi_bound.getGreen() - color_low_bound.getGreen()) / 255f) / num_slots;
				final float blue_delta = ((color_hi_bound.getBlue() - color_low_bound.getBlue()) / 255f) / num_slots;

				// STEP THREE
				// modify base color with change
				final float lowRed = color_low_bound.getRed() / 255f;
				final float lowGreen = color_low_bound.getGreen() / 255f;
				final float lowBlue = color_low_bound.getBlue() / 255f;
				for (int i = 0; i < needed; i++) {
					colors[i] = new Color(Math.abs(lowRed + (i * red_delta)), Math.abs(lowGreen + (i * green_delta)), Math.abs(lowBlue + (i * blue_delta)));
				}
			}
		}

		return colors;
	}

	/**
	 * Returns colors in the same order and count as the labels from getMarkerColorLabels. Types 2
	 * and 3 drop the ramp's last color so there is one color for each range. Returns null when no
	 * color or color-index role is assigned.
	 */
	public Color[] getMarkerColors() {

		final Color[] colors;
		final Object colorVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_COLOR, 0);
		final Object colorIndexVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_COLOR_INDEX, 0);

		if ((colorVariable == null) && (colorIndexVariable == null)) {
			return null;
		}

		if (colorIndexVariable != null) {
			// return exactly 12 colors, one per color index
			return getColors(12);

		}
		if (!data.isNumericVariable(colorVariable)) {
			// to understand the part below, look at the way the colorVariable
			// colors are recorded
			// using a hashtable with (string) keys and (Color) values, in method
			// recreateColorRamp
			int i;
			// first get the set of string values from the data vector
			final String[] discreteStrings = Categorization.getStringRanges(data, colorVariable, getSorted());
			// allocate an array of color objects which is same size as array of strings
			colors = new Color[discreteStrings.length];

			for (i = 0; i < discreteStrings.length; i++) {
				colors[i] = (Color) colorHashtable.get(discreteStrings[i]);
			}
		} else {
			// to understand the part below, look at the way the colorVariable
			// colors are recorded
			// using a hashtable with (Double) keys and (Color) values, in method
			// recreateColorRamp
			if (categorization.getCategoryType() == Categorization.DISCRETE) {
				int i;
				final boolean sortDesired = getSorted();
				// first get the set of Double values from the data vector
				final double[] discreteNumbers = Categorization.getDiscreteRanges(data, colorVariable, sortDesired);
				// allocate an array of color objects which is same size as array of numbers
				colors = new Color[discreteNumbers.length];

				for (i = 0; i < discreteNumbers.length; i++) {
					colors[i] = (Color) colorHashtable.get(new Double(discreteNumbers[i]));
				}
			} else if (categorization.getCategoryType() == Categorization.CONTINUOUS) {
				colors = colorRamp.getColors();
			} else {
				// throw away last item in the array - not needed by user
				final Color[] stdColors = colorRamp.getColors();
				colors = new Color[stdColors.length - 1];
				System.arraycopy(stdColors, 0, colors, 0, stdColors.length - 1);
			}
		}

		return colors;
	}

	public String[] getMarkerColorLabels() {
		final Object colorVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_COLOR, 0);

		String[] colorLabels;
		String separator;
		// Numeric discrete data gets one formatted label for each value. Continuous data gets one
		// "low - high" label for each pair of adjacent breaks, so breaks 0, 10, 20 give "0 - 10"
		// and "10 - 20".
		if (data.isNumericVariable(colorVariable)) {
			// data is numeric
			if (categorization.getCategoryType() == Categorization.DISCRETE) {
				// discrete numeric data -- the colorHashtable may not be null

				int i;
				final boolean sortDesired = getSorted();
				// first get the set of Double values from the data vector
				final double[] discreteNumbers = Categorization.getDiscreteRanges(data, colorVariable, sortDesired);
				// allocate an array of string objects which is same size as array of
				// discrete numbers
				colorLabels = new String[discreteNumbers.length];

				for (i = 0; i < discreteNumbers.length; i++) {
					final Double tempValue = new Double(discreteNumbers[i]);
					colorLabels[i] = data.getFormattedValue(colorVariable, tempValue, data.getFormat(colorVariable, SASFormat.class)).toString();
				}
			} else {
				// continuous ranges -- colorRamp may well be null, so be careful

				if (colorRamp == null) {
					// Continuous labels need the ramp's breaks, so null is returned when no ramp
					// has been built.
					return null;
				}

				categorization.getNumericRanges(data, colorVariable);
				final Object[] continuousBreaks = colorRamp.getBreaks();
				if (categorization.getCategoryType() == Categorization.CONTINUOUS) {
					colorLabels = new String[continuousBreaks.length - 1];
				} else {
					colorLabels = new String[continuousBreaks.length - 1];
				}

				String groupFormat;
				separator = ResourceLoader.getResourceString(rb, "MapObject.BreakSeparator.txt", " - "); //$NON-NLS-1$ //$NON-NLS-2$
				// the separator always gets blank padding
				groupFormat = " " + separator.trim() + " "; //$NON-NLS-1$ //$NON-NLS-2$

				for (int i = 0; i < (continuousBreaks.length - 1); i++) {
					final String lowBreak = data.getFormattedValue(colorVariable, continuousBreaks[i], data.getFormat(colorVariable, SASFormat.class)).toString();
					final String highBreak = data.getFormattedValue(colorVariable, continuousBreaks[i + 1], data.getFormat(colorVariable, SASFormat.class)).toString();

					if (categorization.getCategoryType() != Categorization.DISCRETE) {
						colorLabels[i] = lowBreak.trim() + groupFormat + highBreak.trim();
					}
				}
			}
		} else {
			// string data (can only be discrete so always create string legend)
			colorLabels = Categorization.getStringRanges(data, colorVariable, getSorted());
			for (int i = 0; i < colorLabels.length; i++) {
				colorLabels[i] = data.getFormattedValue(colorVariable, colorLabels[i], data.getFormat(colorVariable, SASFormat.class));
			}

		}

		return colorLabels;
	}

	private boolean getSorted() {
		Object sortObject;
		boolean sortDesired = false;

		// Sorting is on only when the sort order is the Number 1. Any other value, or no value,
		// means unsorted.
		sortObject = roleManager.getSortOrder(RoleInterface.ROLE_MAP_COLOR_INDEX);

		if (sortObject instanceof Number) {
			final int order = ((Number) sortObject).intValue();

			if (order == 1) {
				sortDesired = true;
			} else {
				sortDesired = false;
			}
		}
		return sortDesired;
	}

	/*
	 * darkens and/or desaturates the color depending on which cycle n it belongs to
	 */
	protected Color getCycledColor(final Color color, final int n) {
		// Cycle 1 to 4 darkens brightness by 0.8^n (n = 2 gives 0.64). Cycle 5 to 9 lowers
		// saturation by 0.8^(n-4). Cycle 10 to 14 lowers both by 0.8^(n-9). n of 0 or less, or 15
		// and above, returns the color unchanged.
		Color temp = color;
		float co;

		if (n > 0) {
			final float h[] = new float[3];
			co = 1;
			Color.RGBtoHSB(temp.getRed(), temp.getGreen(), temp.getBlue(), h);

			if (n < 5) {
				co = (float) Math.pow(0.8, n);
				temp = Color.getHSBColor(h[0], h[1], h[2] * co);

			} else if (n < 10) {
				co = (float) Math.pow(0.8, n - 4.0);
				temp = Color.getHSBColor(h[0], h[1] * co, h[2]);
			} else if (n < 15) {
				co = (float) Math.pow(0.8, n - 9.0);
				temp = Color.getHSBColor(h[0], h[1] * co, h[2] * co);
			}
		}
		return temp;
	}

	public boolean isShadowsOn() {
		return shadowsOn;
	}

	public void setShadowsOn(final boolean on) {
		shadowsOn = on;
	}

	public String[] getColorLegendLabels() {

		final Object colorVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_COLOR, 0);

		// Needs a built ramp. Breaks are joined with toString, without the variable's format.
		final Object[] breaks = colorRamp.getBreaks();
		categorization.getNumericRanges(data, colorVariable);

		final String separator = ResourceLoader.getResourceString(rb, "MarkerObject.BreakSeparator.txt", " - "); //$NON-NLS-1$ //$NON-NLS-2$

		// n breaks make n - 1 labels.
		final String[] labels = new String[breaks.length - 1];
		for (int loop = 0; loop < labels.length; loop++) {
			final String lowBreak = breaks[loop].toString();
			final String highBreak = breaks[loop + 1].toString();
			labels[loop] = lowBreak + separator + highBreak;
		}

		return labels;
	}

	public Color[] getColorLegendColors() {

		final Object colorVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_COLOR, 0);

		if (colorRamp == null) {
			return null;
		}
		// A non-numeric variable or type 0 uses every ramp color. Otherwise the last color is
		// dropped to match the n - 1 break intervals.
		if (!data.isNumericVariable(colorVariable) || categorization.getCategoryType() == Categorization.CONTINUOUS) {
			return colorRamp.getColors();
		} else {
			final Color[] temp = colorRamp.getColors();
			final Color[] res = new Color[temp.length - 1];
			System.arraycopy(temp, 0, res, 0, temp.length - 1);
			return res;
		}

	}

	public void setColorScheme(final ColorSchemeInterface colorSchemeRef) {
		colorScheme = colorSchemeRef;
	}

	public Color getSelectionColor() {
		return selectionColor;
	}

	public void setSelectionColor(final Color newColor) {
		selectionColor = newColor;
		regenerateMarkers();
	}

	public Categorization getCategorization() {
		return categorization;
	}

	public void setCategorization(final Categorization cat) {

		categorization = cat;
		checkCategorySize();
		recreateColorRamp();
		regenerateMarkers();
	}

	private void checkCategorySize() {
		final Object colorVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_COLOR, 0);
		// A numeric color variable with only one distinct value is switched to discrete, since a
		// range needs two different ends.
		if ((colorVariable != null) && (data.isNumericVariable(colorVariable))) {
			if (categorization.getCategoryType() != Categorization.DISCRETE) {
				final double[] nr = Categorization.getDiscreteRanges(data, colorVariable, true);
				if (nr.length == 1) {
					categorization.setCategoryType(1);
				}
			}
		}
	}

	public DataFilterReadInterface getData() {
		return data;
	}

	public void setData(final DataFilterReadInterface data1) {
		data = data1;
		regenerateMarkers();
	}

	/* recreate markers objects */
	public void recreateMarkers() {
		// Sizes markers and selectedMarkers to the rows that are graphed and have both x and y
		// present, and clears the selection. Run it before regenerateMarkers whenever the data or
		// roles change.
		int i;
		// count the # of markers we shall generate and make there be
		// that many

		final Object xVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_X, 0);
		final Object yVariable = roleManager.getVariable(RoleInterface.ROLE_MARKER_Y, 0);

		Object lon, lat;
		if ((data == null) || (xVariable == null)) {
			numMarkers = 0;
			return;
		}
		final int dataLength = data.getNumberObservations(xVariable);
		numMarkers = dataLength;

		// how many will be graphed?
		for (i = 0; i < dataLength; i++) {
			if (!data.isGraphed(i)) {
				numMarkers--;
			} else {
				lon = data.getValue(xVariable, i);
				if (data.isMissing(xVariable, lon)) {
					numMarkers--;
				} else {
					lat = data.getValue(yVariable, i);
					if (data.isMissing(yVariable, lat)) {
						numMarkers--;
					}
				}
			}
		}

		selectedMarkers = new boolean[numMarkers];
		markers = new MapMarker[numMarkers];
		for (i = 0; i < numMarkers; i++) {
			markers[i] = new MapMarker();
		}
	}

	/*
	 * set marker type
	 */
	public void setMarkerType(final String type) {
		// Matching ignores case. An unknown name leaves the current type unchanged. The codes must
		// match the ones getMarkerType checks.
		if (type.equalsIgnoreCase("Circle")) { //$NON-NLS-1$
			markerType = 16;
		} else if (type.equalsIgnoreCase("Plus")) { //$NON-NLS-1$
			markerType = 17;
		} else if (type.equalsIgnoreCase("Cross")) { //$NON-NLS-1$
			markerType = 52;
		} else if (type.equalsIgnoreCase("Diamond")) { //$NON-NLS-1$
			markerType = 22;
		} else if (type.equalsIgnoreCase("Square")) { //$NON-NLS-1$
			markerType = 19;
		} else if (type.equalsIgnoreCase("Star")) { //$NON-NLS-1$
			markerType = 23;
		}
	}

	/*
	 * return marker type
	 */
	public String getMarkerType() {
		if (markerType == 16) {
			return "Circle"; //$NON-NLS-1$
		} else if (markerType == 17) {
			return "Plus"; //$NON-NLS-1$
		} else if (markerType == 52) {
			return "Cross"; //$NON-NLS-1$
		} else if (markerType == 22) {
			return "Diamond"; //$NON-NLS-1$
		} else if (markerType == 19) {
			return "Square"; //$NON-NLS-1$
		} else if (markerType == 23) {
			return "Star"; //$NON-NLS-1$
		}
		// Any code not set by setMarkerType reads back as "None".
		return "None"; //$NON-NLS-1$

	}

	public double getMinSize() {
		return minSize;
	}

	public void setMinSize(final double minSize1) {
		minSize = minSize1;
	}

	public double getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(final double maxSize1) {
		maxSize = maxSize1;
	}

	public Color getDefaultColor() {
		return Color.black;
	}

	public void setDefaultColor(final Color nDefaultColor) {
	}

	public com.ralnoro.graphics.silk.util.ColorRamp getColorRamp() {
		return colorRamp;
	}

	public void setColorRamp(final com.ralnoro.graphics.silk.util.ColorRamp ramp) {
		colorRamp = ramp;
	}

	public void setLinkMarkers(final boolean connect) {
		connected = connect;
	}

	public boolean getLinkMarkers() {
		return connected;
	}

	public Color getLinkColor() {
		return linkColor;
	}

	public void setLinkColor(final Color newColor) {
		linkColor = newColor;
	}

	public void drawArrow(final Graphics g, final int x1, final int y1, final int x2, final int y2) {

		// Head point 8 pixels back from the tip, and tail point 4 pixels back. The cross line is
		// half the head length to each side.
		final int[] arrowHead = getArrowHeadLine(x1, y1, x2, y2, 8);
		final int[] arrowTail = getArrowHeadLine(x1, y1, x2, y2, 8 - 4);
		final int[] headCross = getArrowHeadCrossLine(arrowHead[0], arrowHead[1], x2, y2, 0.5);

		final Polygon arrowShape = new Polygon();
		arrowShape.addPoint(arrowTail[0], arrowTail[1]);
		arrowShape.addPoint(headCross[0], headCross[1]);
		arrowShape.addPoint(x2, y2);
		arrowShape.addPoint(headCross[2], headCross[3]);
		arrowShape.addPoint(arrowTail[0], arrowTail[1]);
		arrowShape.addPoint(x1, y1);

		g.drawPolygon(arrowShape);

	}

	public Polygon getArrow(final int x1, final int y1, final int x2, final int y2, final int arrowHeadLength, final int arrowTailOffset, final double ratio) {

		final int[] arrowHead = getArrowHeadLine(x1, y1, x2, y2, arrowHeadLength);
		final int[] arrowTail = getArrowHeadLine(x1, y1, x2, y2, arrowHeadLength - arrowTailOffset);
		final int[] headCross = getArrowHeadCrossLine(arrowHead[0], arrowHead[1], x2, y2, ratio);

		final Polygon arrowShape = new Polygon();
		arrowShape.addPoint(arrowTail[0], arrowTail[1]);
		arrowShape.addPoint(headCross[0], headCross[1]);
		arrowShape.addPoint(x2, y2);
		arrowShape.addPoint(headCross[2], headCross[3]);
		arrowShape.addPoint(arrowTail[0], arrowTail[1]);
		arrowShape.addPoint(x1, y1);

		return arrowShape;
	}

	/*
	 * return arrowHead [x,y]
	 */
	public int[] getArrowHeadLine(final int x1, final int y1, final int x2, final int y2, final int arrowHeadLength) {
		// Point that lies arrowHeadLength back from (x2,y2) toward (x1,y1). For (0,0) to (100,0)
		// with length 8, percent is 0.92, giving (92,0).
		final int[] arrowHead = new int[2];
		double percent;
		final int l = arrowHeadLength;
		final double L = Math.sqrt(((x2 - x1) * (x2 - x1)) + ((y2 - y1) * (y2 - y1)));
		percent = 1 - (l / L);
		arrowHead[0] = (int) (percent * (x2 - x1)) + x1;
		arrowHead[1] = (int) (percent * (y2 - y1)) + y1;
		return arrowHead;
	}

	/*
	 * return crlX, crlY, -crlX, -crlY the crossline of the arrow head through x1, y1
	 */
	public int[] getArrowHeadCrossLine(final int x1, final int y1, final int x2, final int y2, final double ratio) {
		// Rotates the vector from (x1,y1) toward (x2,y2), scaled by ratio, a quarter turn to both
		// sides of (x1,y1). With (92,0), (100,0) and ratio 0.5 the result is (92,4) and (92,-4).
		// Despite their names, deltaCrlX and deltaCrlY are absolute coordinates.
		final int[] xy = new int[4];
		final int deltaCrlX = (int) ((x2 - x1) * ratio + x1);
		final int deltaCrlY = (int) ((y2 - y1) * ratio + y1);
		xy[0] = x1 + y1 - deltaCrlY;
		xy[1] = y1 + deltaCrlX - x1;
		xy[2] = xy[0] + ((x1 - xy[0]) * 2);
		xy[3] = xy[1] + ((y1 - xy[1]) * 2);
		return xy;
	}

	/**
	 * Draws two head lines by numeric search. It steps back from the tip along x by loopSkip for
	 * up to loopTimes steps, which covers 20 pixels of x, until a point lies arrowLength from the
	 * tip within maxError. Vertical and horizontal lines are handled directly because slope is
	 * undefined or zero there.
	 */
	private void drawArrow0(final Graphics g, double x1, double y1, final double x2, final double y2) {
		double x, y;

		if (x1 == x2 && y1 == y2) {
			return;
		}

		if (x1 != x2 && y1 != y2) {
			g.setColor(Color.yellow);
			// slope and intercept of the line through both points
			final double slope = (y1 - y2) / (x1 - x2);
			// Intercept of the line y = slope * x + intercept through both points.
			final double intercept = (y1 * x2 - y2 * x1) / (x2 - x1);
			double direction;
			if (x2 > x1) {
				direction = -1.0;
			} else {
				direction = 1.0;
			}
			final double halfWidth = Math.tan(arrowArc) * arrowLength;
			// walk back along the line until the point lies arrowLength away from the tip
			for (int i = 0; i < loopTimes; i++) {
				x = x2 + direction * i * loopSkip;
				y = slope * x + intercept;
				if (Math.abs(distance(x2, y2, x, y) - arrowLength) <= maxError) {
					final int steps = (int) (halfWidth / loopSkip);
					// Slope of the perpendicular line, which the head's half-width is measured
					// along.
					final double normalSlope = -1.0 / slope;
					final double normalIntercept = y - normalSlope * x;
					for (int j = 0; j < steps; j++) {
						final double px = x + j * loopSkip;
						final double py = normalSlope * px + normalIntercept;
						if (Math.abs(distance(x, y, px, py) - halfWidth) <= maxError) {
							g.drawLine((int) x2, (int) y2, (int) px, (int) py);
							break;
						}
					}
					for (int j = 0; j < steps; j++) {
						final double px = x - j * loopSkip;
						final double py = normalSlope * px + normalIntercept;
						if (Math.abs(distance(x, y, px, py) - halfWidth) <= maxError) {
							g.drawLine((int) x2, (int) y2, (int) px, (int) py);
							break;
						}
					}
					break;
				}
			}
			g.setColor(Color.yellow);
		} else {
			if (x1 == x2) {
				if (y2 > y1) {
					g.drawLine((int) x2, (int) y2, (int) (x2 - (Math.tan(arrowArc) * arrowLength)), (int) (y2 - arrowLength));
					g.drawLine((int) x2, (int) y2, (int) (x2 + (Math.tan(arrowArc) * arrowLength)), (int) (y2 - arrowLength));
				} else {
					g.drawLine((int) x2, (int) y2, (int) (x2 - (Math.tan(arrowArc) * arrowLength)), (int) (y2 + arrowLength));
					g.drawLine((int) x2, (int) y2, (int) (x2 + (Math.tan(arrowArc) * arrowLength)), (int) (y2 + arrowLength));
				}
			} else if (y1 == y2) {
				if (x2 > x1) {
					g.drawLine((int) x2, (int) y2, (int) x2 - arrowLength, (int) (y2 - (Math.tan(arrowArc) * arrowLength)));
					g.drawLine((int) x2, (int) y2, (int) x2 - arrowLength, (int) (y2 + (Math.tan(arrowArc) * arrowLength)));
				} else {
					g.drawLine((int) x2, (int) y2, (int) x2 + arrowLength, (int) (y2 - (Math.tan(arrowArc) * arrowLength)));
					g.drawLine((int) x2, (int) y2, (int) x2 + arrowLength, (int) (y2 + (Math.tan(arrowArc) * arrowLength)));
				}
			}

		}

	}

	private double distance(final double x1, final double y1, final double x2, final double y2) {
		return Math.sqrt(((x1 - x2) * (x1 - x2)) + ((y1 - y2) * (y1 - y2)));
	}

	// URLSourceInterface Implementation
	// URL Consumer subclass
	class URLConsumer {
		/**
		 * Keeps the context given at registration so it can be passed back with each begin and end
		 * call.
		 */
		public URLConsumer(final Object con, final URLConsumerInterface cons) {
			context = con;
			consumer = cons;
		}

		public Object context;
		public URLConsumerInterface consumer;
	}

	public synchronized void addURLConsumer(final Object context, final com.ralnoro.graphics.silk.interfaces.URLConsumerInterface consumer) {

		// A consumer already registered, judged by equals, is ignored even when the context is
		// different.
		if ((consumer == null) || (urlConsumers == null)) {
			return;
		}

		// don't go any further if the consumer is already registered
		final int count = urlConsumers.size();
		int i = 0;
		Object junk = null;

		for (i = 0; i < count; i++) {
			if (((junk = urlConsumers.elementAt(i)) != null) && (junk instanceof URLConsumer) && consumer.equals(((URLConsumer) junk).consumer)) {
				break;
			}
		}
		if (i < count) {
			return;
		} else {
			urlConsumers.addElement(new URLConsumer(context, consumer));
		}

	}

	/**
	 * Removes only the first matching entry. A consumer that is not registered is ignored.
	 */
	public synchronized void removeURLConsumer(final com.ralnoro.graphics.silk.interfaces.URLConsumerInterface consumer) {

		if ((consumer == null) || (urlConsumers == null)) {
			return;
		}

		final int count = urlConsumers.size();
		int i = 0;
		Object junk = null;

		for (i = 0; i < count; i++) {
			if (((junk = urlConsumers.elementAt(i)) != null) && (junk instanceof URLConsumer) && (consumer.equals(((URLConsumer) junk).consumer))) {
				break;
			}
		}
		if (i >= count) {
			return;
		} else {
			urlConsumers.removeElementAt(i);
		}

	}

	/**
	 * After recreateMarkers this equals markers.length and selectedMarkers.length.
	 */
	protected int numMarkers = 0;
	protected MapMarker markers[];
	protected ColorRamp colorRamp = null;
	protected Rectangle drawingBounds = null;
	protected ResourceBundle rb = null;

	protected boolean connected = false;
	protected Color linkColor = Color.white;

	protected int markerType = 16;
	protected DataFilterReadInterface data = null;
	RoleManager roleManager = null;
	protected boolean shadowsOn = false;
	protected Hashtable colorHashtable = null;
	protected boolean useColorRamp = true;

	protected boolean useContrastColors = true;

	protected Categorization categorization = null;

	double xMin;
	double xMax;
	double yMin;
	double yMax;
	boolean[] selectedMarkers = null;
	/**
	 * Replaced by the bounds diagonal in setDrawingBounds. minSize and maxSize are fractions of
	 * this value.
	 */
	double markerSize = 20;
	double minSize = 0.02;
	double maxSize = 0.08;

	protected ColorSchemeInterface colorScheme = null;

	protected Color selectionColor = new Color(255, 192, 0);

	protected double showLevel = 0;

	/**
	 * Its length of 12 sets the cycle length in getColors.
	 */
	protected Color defaultColors[] = new Color[] {

	new Color(97, 115, 169), // DARK BLUE
			new Color(141, 166, 66), // DARK GREEN
			new Color(152, 52, 28), // DARK RED
			new Color(253, 200, 97), // ORANGE YELLOW
			new Color(138, 164, 201), // SKY BLUE

			new Color(111, 117, 0), // BROWN OLIVE GREEN
			new Color(184, 127, 50), // KHAKI
			new Color(214, 198, 110), // GRAYISH YELLOW
			new Color(94, 82, 139), // DARK VIOLET

			new Color(103, 153, 32), // MEDIUM GREEN
			new Color(200, 87, 60), // BRIGHT RED

			new Color(127, 89, 52), // BROWN
	};

	private final int arrowLength = 20;
	private double arrowArc = 0.17444444444444443;
	private double pi = 3.14D;

	private int valueTab = 1;

	private final double maxError = 0.5;
	private final double loopSkip = 0.01D;
	private int loopTimes = 2000;

	protected Vector urlConsumers;

	public boolean isUseColorRamp() {
		return useColorRamp;
	}

	public void setUseColorRamp(boolean b) {
		useColorRamp = b;
	}

	protected class MapMarker {
		int x;
		int y;
		Color color;
		int size;
		int level;
		int row;
	}

}
