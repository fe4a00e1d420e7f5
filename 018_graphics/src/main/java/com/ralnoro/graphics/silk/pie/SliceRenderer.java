/*
 * Draws pie charts from a PieDataModel onto a Graphics2D, as concentric rings when the model has
 * several groups, and also provides the selection overlay, slice labels, group labels, hit testing
 * and legend entries. paint drives the pipeline. It lazily computes slice colors, then the ring
 * radii per group, per-group angle lists and slice shapes, fills and outlines those shapes, and
 * finally draws group labels and the slice labels chosen by the label position. Results are cached
 * in hashtables keyed by group object, guarded by boolean flags, and reset clears the flags so the
 * next paint rebuilds them. setCenter and setRadius must be called before paint, and
 * setComponentBounds before the group-label, margin-outer and best-fit layouts that read
 * componentBounds.
 */
package com.ralnoro.graphics.silk.pie;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendEntryInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.URLConsumerInterface;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.Text;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.FillPattern;
import com.ralnoro.text.SASFormat;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.font.FontRenderContext;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Instances keep mutable layout state between calls (center, radius, the caches and the shared
 * Text), so one renderer serves one model; dispose releases the model.
 */
public class SliceRenderer {

	/**
	 * Source of groups, slices, roles and formats; set to null by dispose.
	 */
	private PieDataModel model = null;

	/**
	 * Maps each slice name to its base fill color, before the computed alpha is applied; rebuilt
	 * by computeSliceColors and read by getLegendEntries.
	 */
	private Hashtable globalSliceColors = new Hashtable();

	/**
	 * This flag and the ones for ring bounds, angle lists and shapes each mark a cache as current;
	 * reset clears all four so paint recomputes them.
	 */
	private boolean sliceColorsComputed = false;

	/**
	 * Pixel center of the pie. setCenter stores the caller's Point by reference, and paint
	 * overwrites its x and y when it shows a no-data or too-many message, so the caller's object
	 * moves too.
	 */
	private Point center;

	/**
	 * Outer radius in pixels; computeRingBounds may enlarge it while shrinking the gap between
	 * rings, and all later geometry reads the enlarged value.
	 */
	private double radius;

	/**
	 * Maps a group to slices.length + 1 boundary angles in degrees, slice i spanning entries i and
	 * i+1. A group whose response sum is not positive gets no entry, and the loops that test the
	 * lookup for null skip it.
	 */
	private Hashtable angleLists = new Hashtable();
	
	/**
	 * Maps a group to the arcs built by buildShapes: index 2i holds slice i's arc at ring bound 0
	 * and index 2i+1 its arc at ring bound 1; drawInsideLabelsForPieGroups reads them.
	 */
	private Hashtable arcLists = new Hashtable();

	private boolean angleListsComputed = false;

	private Style style = null;

	/**
	 * Text renderer shared by all label drawers and replaceable through setLabelFont;
	 * drawSliceText restores the color it changes and drawRadialOuterLabels turns justification
	 * support back off when done.
	 */
	public Text labels = null;

	private boolean outlinesVisible = true;

	/**
	 * Outline stroke width in pixels, kept in 1..10 by setOutlineThickness; the selection strokes
	 * are derived from it.
	 */
	private int outlineThickness = 1;

	/**
	 * Measured size of each outer label of the single pie, indexed like the slices; null means not
	 * measured yet, and reset and setMaxLabelWidth set it back to null.
	 */
	private Dimension[] outerLabelBounds = null;

	/**
	 * Placement of slice names for the name/data/percent layouts: None, Outside, Inside or Arrow,
	 * compared ignoring case; the setters reject anything else, and the same rule holds for the
	 * two fields below.
	 */
	private String nameLabelPosition = "Outside";

	private String dataLabelPosition = "Arrow";

	private String percentLabelPosition = "None";

	/**
	 * Localized texts for the no-data, too-many, Missing and Other messages, each read with an
	 * English default.
	 */
	ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.pie.silk_pie_NLS");

	/**
	 * Widest an outer label may be before it is cut back and given an ellipsis.
	 */
	private int maxLabelWidth = 100;

	/**
	 * Widest measured outer label, capped by maxLabelWidth; computeLabelBounds sets it and
	 * drawMarginOuterLabels uses it as the text column width.
	 */
	private int realMaxLabelWidth = 0;

	private PieDefaults pieDefaults = null;

	/**
	 * When true, each slice alpha becomes 255 minus its scaled share, instead of all shares being
	 * raised so the largest becomes 255.
	 */
	private boolean treatOpacityValueAsTransparency = false;

	/**
	 * 0 lays slices out from 360 down to 0, clockwise on screen; any other value lays them from 0
	 * up to 360. setPieDirection accepts only 0 or 1.
	 */
	private int pieDirection;

	/**
	 * Degrees added to boundary angles when slice shapes, selection bands and the inner and outer
	 * name/data/percent labels are placed; setStartAngle stores angle % 360, so negative inputs
	 * stay negative.
	 */
	private int startAngle = 0;

	/**
	 * Each consumer gets beginURL before and endURL after the fill of every slice in paint;
	 * getURLConsumers hands out this live Vector.
	 */
	private java.util.Vector urlConsumers = new Vector();

	/**
	 * 0 lets buildAngleLists pick defaultLabelScheme; 1 forces radial and 2 margin outer labels;
	 * setLabelScheme accepts only 0, 1 and 2.
	 */
	private int labelScheme = 0;

	/**
	 * Rewritten by buildAngleLists whenever labelScheme is 0: 2 when a group has more than six
	 * slices, otherwise 1.
	 */
	private int defaultLabelScheme = 1; // 1 == radial, 2 == margin

	/**
	 * Chart area read by group labels, the margin outer layout and best-fit wrapping;
	 * setComponentBounds must be called before those run.
	 */
	private Rectangle componentBounds = null;

	/**
	 * Maps a group to {bound0, bound1} radii from computeRingBounds, where bound0 = bound1 + ring
	 * width; a plain pie gets {radius, 0}.
	 */
	private Hashtable ringBounds = new Hashtable();

	private boolean ringBoundsComputed = false;

	/**
	 * Gap in pixels between neighbouring rings; computeRingBounds restarts it at 5 and lowers it
	 * when the rings would be crowded.
	 */
	private int ringSeperation = 5;

	private boolean shapesComputed = false;

	private boolean drawGroupLabels = true;

	/**
	 * Width of the strip at the right of componentBounds that holds group labels; paint draws
	 * group labels only when it is positive and there is more than one pie.
	 */
	private int groupLabelAreaWidth = 0;

	private String otherLabel;

    /**
     * Rim points of each slice on the bound0 radius: startPoints[i] lies at the slice's end
     * boundary angle and endPoints[i] at its start angle. buildShapes reallocates them per group,
     * so afterwards they hold the group enumerated last; only the single-pie label layouts read
     * them.
     */
    private Point2D[] startPoints;
    private Point2D[] endPoints;

	protected GlobalDefaults globalDefaults;

	/**
	 * Vertical gap in pixels kept between stacked labels in drawMarginOuterLabels.
	 */
	static final int labelHeightSeperationAtMargin = 12;
	/**
	 * Degrees: in drawMarginOuterLabels the last label of a column gets its connector shortened
	 * again when its center angle lies within this distance of 0/360 on the right or 180 on the
	 * left.
	 */
	static final double centerAngleConstraintForLabel = 60.0;
	
	/**
	 * Bit set read by getSliceLabel: 1 adds the slice name, 2 the response value, 4 the
	 * percentage.
	 */
	private int labelCompsMask = 1;
	/**
	 * INSIDE, OUTSIDE, MARGIN or BESTFIT, enforced by setLabelPosition; selects the single-pie
	 * layout in drawLabels.
	 */
	private String labelPos = "INSIDE";
	/**
	 * Text put between label parts, followed by a space; starts as the model's default separator.
	 */
	private String labelSeparator;
    /**
     * Orientation codes returned by getOrientation; they steer label anchoring, wrapping width and
     * the stacking direction of margin columns.
     */
    private static final int ABOVE_PIE = 0;
    private static final int BELOW_PIE = 1;
    private static final int TOP_RIGHT_QUADRANT = 2;
    private static final int TOP_LEFT_QUADRANT = 3;
    private static final int BOTTOM_RIGHT_QUADRANT = 4;
    private static final int BOTTOM_LEFT_QUADRANT = 5;
    private static final int LEFT_OF_PIE = 6;
    private static final int RIGHT_OF_PIE = 7;
	

	/**
	 * The graph style is taken from the SILKGlobal property store, and setStyle below dereferences
	 * it, so that property must be set before construction.
	 */
	public SliceRenderer(PieDataModel modelIn) {
		globalDefaults = new GlobalDefaults();
		style = (Style) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE);
		model = modelIn;
		pieDefaults = new PieDefaults();
		labels = new Text();
		labels.setFormatSupported(false);
		labels.setJustifySupported(false);
		pieDirection = pieDefaults.pieDirection;
		startAngle = pieDefaults.startAngle;
		
		labelSeparator = modelIn.getDefaultLabelSeparator();
	
		otherLabel = ResourceLoader.getResourceString(rb, "SliceRenderer.Other.txt", "Other");
		// Must run last: setStyle writes the label color and font into labels, which must already
		// exist, and computes slice colors from model, which must already be assigned.
		setStyle((Style) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE));
	}

	/**
	 * After this, paint and paintSelections return at once because center is null, and
	 * getSliceAtPoint returns null because model is null.
	 */
	public void dispose() {
		model = null;
		center = null;
		style = null;
		labels = null;
		outerLabelBounds = null;
		urlConsumers = null;
	}

	/**
	 * radius is not restored here, so any growth applied by computeRingBounds carries into the
	 * next computation unless setRadius is called again.
	 */
	public void reset() {
		outerLabelBounds = null;

		sliceColorsComputed = false;
		ringBoundsComputed = false;
		angleListsComputed = false;
		shapesComputed = false;
	}

	/**
	 * Overlays selections on painted slices. For each slice with selected observations it draws a
	 * band from the ring's bound0 radius covering the selected share of the ring's thickness, in
	 * the Selection fill color: as a thick outline for the Solid style, or filled with a 45° hatch
	 * and outlined for any other style.
	 */
	public void paintSelections(Graphics2D g) {

		// Nothing is drawn before setCenter, after dispose, or while angleLists is unset.
		if (center == null || angleLists == null || model == null) {
			return;
		}

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		Stroke oldStroke = g.getStroke();
		// The Solid style outlines with a stroke 4 px wider than the slice outline; the hatched
		// style uses at least 2 px.
		if (globalDefaults.selectionStyle.equalsIgnoreCase("Solid")) {
			g.setStroke(new BasicStroke(outlineThickness + 4,
					BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL, 0.0f, null,
					0.0f));
		} else {
			// Hatched selection
			g.setStroke(new BasicStroke(Math.max((float) outlineThickness,
					(float) 2.0), BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_BEVEL, 0.0f, null, 0.0f));
		}

		Enumeration e = model.getGroups();
		while (e.hasMoreElements()) {

			Object grp = e.nextElement();
			Slice slices[] = model.getSlices(grp);
			double[] angleList = (double[]) angleLists.get(grp);
			if (angleList == null)
				continue;
			double[] bounds = (double[]) ringBounds.get(grp);
			// A group without ring bounds ends the whole overlay, not just this group.
			if (bounds == null) {
				return;
			}

			int outerWidth = (int) (2.0 * bounds[1]);
			int innerWidth = (int) (2.0 * bounds[0]);
			// Signed distance from bound0 to bound1; for a plain pie with bounds {100, 0} it is
			// -100, so the band grows inward from the rim.
			double ringWidth = bounds[1] - bounds[0];
			int outerX = (int) (center.x - bounds[1]);
			int outerY = (int) (center.y - bounds[1]);
			int innerX = (int) (center.x - bounds[0]);
			int innerY = (int) (center.y - bounds[0]);

			Color selC = style.getFillStyleElement("Selection").getFillColor();
			g.setColor(selC);
			TexturePaint tp = null;

			if (!globalDefaults.selectionStyle.equalsIgnoreCase("Solid")) {
				// Hatched selection
				FillPattern fillPattern = new FillPattern();
				tp = fillPattern.getHatch45(selC);
			}

			for (int i = 0; i < slices.length; i++) {

				if (slices[i].getSelectionCount() > 0) {

					int start = (int) Math.round(angleList[i]);
					int end = (int) Math.round(angleList[i + 1]);

					GeneralPath path = null;
					// Fraction of the slice's observations that are selected.
					double percent = (double) slices[i].getSelectionCount()
							/ (double) slices[i].getObservationCount();

					// Example: bounds {100, 0} with 3 of 4 observations selected gives
					// selectionHeight -75 and selectionRadius 25, so the band runs from radius 25
					// out to the rim at 100.
					int selectionHeight = (int) (ringWidth * percent);

					int selectionRadius = (int) bounds[0] + selectionHeight;
					outerX = center.x - selectionRadius;
					outerY = center.y - selectionRadius;
					outerWidth = (int) (2 * (bounds[0] + selectionHeight));

					Arc2D outerArc = new Arc2D.Double(outerX, outerY,
							outerWidth, outerWidth, startAngle + start, end
									- start, Arc2D.OPEN);
					// This arc stays at bound0 whatever the selected share and runs backwards from
					// the end angle, so the two arcs form one band outline.
					Arc2D innerArc = new Arc2D.Double(innerX, innerY,
							innerWidth, innerWidth, startAngle + start
									+ (end - start), -(end - start), Arc2D.OPEN);

					path = new GeneralPath();

					// With a single slice the two arcs are appended as separate subpaths, so no
					// radial line crosses the full ring.
					if (slices.length == 1) {
						path.append(outerArc, false);
						path.append(innerArc, false);
					} else {
						path.append(outerArc, false);
						path.append(innerArc, true);
					}

					path.closePath();

					if (path != null) {
						if (globalDefaults.selectionStyle
								.equalsIgnoreCase("Solid")) {
							g.draw(path);
						} else {
							// Hatched selection
							g.setPaint(tp);
							// The hatch texture fills the band first and the plain color then
							// draws its edge on top.
							g.fill(path);
							g.setPaint(selC);
							g.draw(path);
						}
					}

				} // end if slices[i] has selections
			}
		}
		g.setStroke(oldStroke);

	}
	
	public String getLabelPosition() {
		return labelPos;
	}

	/**
	 * Accepts only INSIDE, OUTSIDE, MARGIN or BESTFIT in any case and silently keeps the old value
	 * otherwise; a null argument throws NullPointerException.
	 */
	public void setLabelPosition( String labelPos ) {
		if ( labelPos.equalsIgnoreCase("INSIDE") || 
			 labelPos.equalsIgnoreCase("OUTSIDE") ||
			 labelPos.equalsIgnoreCase("MARGIN") ||
			 labelPos.equalsIgnoreCase("BESTFIT")) {
	
			this.labelPos = labelPos;
		}
	}
	
	public void setLabelSeparator(String sep) {
		this.labelSeparator = sep;
	}

	public String getLabelSeparator() {
		return labelSeparator;
	}
	
	public int getLabelCompMask() {
		return labelCompsMask;
		
	}

	public void setLabelCompMask(int mask) {
		 labelCompsMask = mask;
	}
	
	/**
	 * Splits radius into one ring per group, giving the first enumerated group the innermost ring,
	 * and stores {bound0, bound1} = {larger, smaller radius}. With one pie the ring runs from 0 to
	 * radius, a plain pie. With several pies each ring width loses one gap. An empty model returns
	 * without setting the flag.
	 */
	private void computeRingBounds() {

		if (model == null || model.getNumGroups() == 0) {
			return;
		}

		ringBounds = new Hashtable();
		int numGroups = model.getNumGroups();

		ringSeperation = 5;
		// Shrinks the gap while all gaps together exceed 20% of the radius, adding twice the new
		// gap to the radius each time. Example: 5 groups at radius 100: 25 > 20, so the gap
		// becomes 4 and the radius 108; 20 > 21.6 fails and the loop stops.
		while (numGroups * ringSeperation > radius * .20
				&& ringSeperation > 1) {
			ringSeperation--;
			radius += ringSeperation * 2;
		}

		double ringWidth = radius / numGroups;

		if (model.getAllGroupsCount() > 1) { // multipie
			ringWidth -= ringSeperation;
		}

		Enumeration e = model.getGroups();
		int num = model.getNumGroups();
		// Rings and gaps stack outward from here. Example: 3 pies, radius 100, gap 5: width 33.3 -
		// 5 = 28.3 and start 15, giving rings 15–43.3, 48.3–76.7 and 81.7–110.
		double currentRadius = radius - num * ringWidth;
		while (e.hasMoreElements()) {
			Object grp = e.nextElement();
			double end = currentRadius;
			double start = currentRadius + ringWidth;
			currentRadius = start + ringSeperation;
			ringBounds.put(grp, new double[] { start, end });
		}

		ringBoundsComputed = true;
	}

    
	/**
	 * Builds a GeneralPath per slice of every group from its ring bounds and rounded angles,
	 * stores it on the Slice for painting and hit testing, and records the rim points and arcs
	 * that the label layouts read. Stale ring bounds and angle lists are computed first; an empty
	 * model returns without marking shapes built.
	 */
	private void buildShapes() {
       
		if (model == null || model.getNumGroups() == 0) {
			return;
		}
		if (!ringBoundsComputed) {
			computeRingBounds();
		}
		if (!ringBoundsComputed) {
			return;
		}

		if (!angleListsComputed) {
			buildAngleLists();
		}
		if (!angleListsComputed) {
			return;
		}

		Enumeration e = model.getGroups();
		while (e.hasMoreElements()) {

			Object grp = e.nextElement();
			Slice slices[] = model.getSlices(grp);
			double[] angleList = (double[]) angleLists.get(grp);
			if (angleList == null)
				continue;
			double[] bounds = (double[]) ringBounds.get(grp);

			// Arcs named outer use bound1, the smaller radius, and arcs named inner use bound0;
			// for a plain pie bound1 is 0, so the "outer" arc shrinks to the center point and each
			// path becomes a wedge.
			int outerWidth = (int) (2.0 * bounds[1]);
			int innerWidth = (int) (2.0 * bounds[0]);

			int outerX = (int) (center.x - bounds[1]);
			int outerY = (int) (center.y - bounds[1]);
			int innerX = (int) (center.x - bounds[0]);
			int innerY = (int) (center.y - bounds[0]);
            // Reallocated for each group, so only the last group's rim points survive.
            startPoints = new Point2D[slices.length];
            endPoints = new Point2D[slices.length];
            Arc2D[] innerOuterArcs = new Arc2D[slices.length*2];
			for (int i = 0; i < slices.length; i++) {
				// Angles are rounded to whole degrees, so drawn edges can be up to half a degree
				// off the exact shares.
				int start = (int) Math.round(angleList[i]);
				int end = (int) Math.round(angleList[i + 1]);

				GeneralPath path = null;

				// Arc2D angles are degrees counterclockwise from three o'clock, so startAngle
				// turns the whole pie counterclockwise. The bound0 arc starts at the end angle
				// with a negative extent, so the path runs out along one arc and back along the
				// other.
				Arc2D outerArc = new Arc2D.Double(outerX, outerY, outerWidth,
						outerWidth, startAngle + start, end - start,
						Arc2D.OPEN);
				Arc2D innerArc = new Arc2D.Double(innerX, innerY, innerWidth,
						innerWidth, startAngle + start + (end - start),
						-(end - start), Arc2D.OPEN);
                
                startPoints[i] = innerArc.getStartPoint();
                endPoints[i] = innerArc.getEndPoint();
                innerOuterArcs[2*i] = innerArc;
                innerOuterArcs[2*i+1] = outerArc;
				path = new GeneralPath();
				
				// Joining with a line adds the radial edge at the slice's end angle; for a single
				// 100% slice of a plain pie the join is dropped, so no line runs from the center
				// to the rim.
				path.append(outerArc, false);
				boolean radialConnector = true;
				// Check if width of the arc is 0, i.e. a circle that represents 100% of the data.
				if(outerArc.getWidth() == 0 && Math.abs(innerArc.getAngleExtent()) == 360) {
					radialConnector = false;
				}
				path.append(innerArc, radialConnector);
				// Plain-pie paths stay open: fill closes them implicitly, and each outline shows
				// the rim plus its end-angle edge, the start-angle edge coming from the previous
				// slice's outline.
				if(outerArc.getWidth() != 0) {
					path.closePath();
				}
				
				slices[i].setSliceShape(path);
			}
            arcLists.put(grp,innerOuterArcs);
		}
        shapesComputed = true;
	}

	/**
	 * Draws one frame: a centered message instead of the chart when there is no data or too many
	 * groups or categories, otherwise each group's slices filled and then outlined, the group
	 * labels, and the slice labels.
	 */
	public void paint(Graphics2D g, Rectangle componentBounds) {

		if (center == null || angleLists == null) {
			return;
		}
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// Message for a chart that cannot be drawn
		String str = null;
		if (model == null || model.getNumGroups() == 0) {
			str = ResourceLoader.getResourceString(rb,
					"SliceRenderer.Chart_has_no_data.txt",
					"Chart has no data.");
		} else {
			if (model.isTooManyGroups()) {
				str = ResourceLoader.getResourceString(rb,
						"SliceRenderer.Chart_has_too_many_groups.txt",
						"Chart has too many groups.");
			} else if (model.isTooManyCategories()) {
				str = ResourceLoader.getResourceString(rb,
						"SliceRenderer.Chart_has_too_many_categories.txt",
						"Chart has too many categories.");
			}
		}

		if (str != null) {
			// Recenters the shared center Point on the component, which also moves it for later
			// calls. drawString takes a baseline y, so subtracting half the text height puts the
			// message above the center line.
			center.x = componentBounds.x + componentBounds.width / 2;
			center.y = componentBounds.y + componentBounds.height / 2;

			Font f = g.getFont();

			g.setColor(Color.black);

			Rectangle2D rect = f.getStringBounds(str, g
					.getFontRenderContext());

			g.drawString(str, center.x - (int) rect.getWidth() / 2,
					center.y - (int) rect.getHeight() / 2);

			return;
		}

		// Colors come first because the fills read each slice's color; shapes are rebuilt only
		// after reset or setPieDirection clears their flag.
		if (!sliceColorsComputed) {
			computeSliceColors();
		}
		if (!shapesComputed) {
		    buildShapes();
		}
        
		Enumeration e = model.getGroups();
		while (e.hasMoreElements()) {
			
			Object grp = e.nextElement();
			Slice slices[] = model.getSlices(grp);

			for (int i = 0; i < slices.length; i++) {
				// Output an area for each slice

				URL url = null;
				// An unparsable URL string reaches the consumers as null rather than skipping
				// them, so beginURL and endURL stay paired for every slice.
				try {
					url = new URL(slices[i].getSliceURL());
				} catch (MalformedURLException me) {
					url = null;
				}

				if (!urlConsumers.isEmpty()) {
					Enumeration en = urlConsumers.elements();
					while (en.hasMoreElements()) {
						URLConsumerInterface consumer = (URLConsumerInterface) en
								.nextElement();
						consumer.beginURL(null, url, slices[i]
								.getDisplayName());
					}
				}

				g.setColor(slices[i].getSliceColor());
				if (slices[i].getSliceShape() != null) {
					g.fill(slices[i].getSliceShape());
				}

				if (!urlConsumers.isEmpty()) {
					Enumeration en = urlConsumers.elements();
					while (en.hasMoreElements()) {
						URLConsumerInterface consumer = (URLConsumerInterface) en
								.nextElement();
						consumer.endURL(null);
					}
				}
			}

			// Within a group, all fills come before any outline, so a later fill cannot cover an
			// earlier slice's edge.
			if (outlinesVisible) {
				g.setColor(style.getLineStyleElement("BorderLines")
						.getLineColor());
				Stroke oldStroke = g.getStroke();
				g.setStroke(new BasicStroke(outlineThickness,
						BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f,
						null, 0.0f));
				for (int i = 0; i < slices.length; i++) {
					if (slices[i].getSliceShape() != null) {
						g.draw(slices[i].getSliceShape());
					}
				}
				g.setStroke(oldStroke);
			}
			
		}

		// Group labels need more than one pie, the drawGroupLabels flag and a positive strip
		// width.
		int totalGroupCount = model.getAllGroupsCount();
		if (totalGroupCount > 1 && drawGroupLabels && groupLabelAreaWidth > 0) {
			drawGroupLabels(g);
		}
		drawLabels(g, componentBounds);
	}

	/**
	 * Draws the group variable label and one label per group in the strip at the right of
	 * componentBounds, each joined to its ring by a leader line. The strip starts 2*radius high,
	 * grows to at least (groups + 2) title heights capped at the component height, then shrinks to
	 * at most 3 title heights per group and is centred vertically; 3 groups with 12 px titles end
	 * between 60 and 108 px.
	 */
	private void drawGroupLabels(Graphics2D g) {
		FontRenderContext frc = null;
		if (g != null) {
			frc = g.getFontRenderContext();
		} else {
			frc = new FontRenderContext(null, true, true);
		}
		Color backgroundColor = style.getFillStyleElement("Backfill").getFillColor();
		Rectangle area = new Rectangle(
					componentBounds.x + 
					componentBounds.width - groupLabelAreaWidth + pieDefaults.labelSeperation,
					componentBounds.y + componentBounds.height / 2 - (int) radius,
					groupLabelAreaWidth - pieDefaults.labelSeperation, (int) (radius * 2.0)	);
		Object obj = model.getGroupVariableLabel();
		String group = null;
		if (obj != null) {
			group = obj.toString();
		}
		
		Rectangle2D titleBounds = this.labels.getStringBounds( group,frc);
		
		if (area.getHeight() < (titleBounds.getHeight() * (model.getNumGroups() + 2)))
			area.height = Math.min( (int)(titleBounds.getHeight() * (model.getNumGroups() + 2)), componentBounds.height);
		// allow at most 3 times the label's height per group to prevent gaps

		if ((area.getHeight() / model.getNumGroups()) > (titleBounds.getHeight() * 3.0))
			area.height = (int) (model.getNumGroups() * titleBounds.getHeight() * 3.0);
		area.y = (int) ( componentBounds.y + componentBounds.height / 2 - area.height / 2 + titleBounds.getHeight() / 2.0);
		
		// Keeps the labels no farther than 1.5 radii right of the center on wide components.
		if (area.x > center.x + radius*1.5)
			area.x = (int)(center.x + radius*1.5);
		
		if (group != null) {
			labels.drawText(g, group,
			                new Point(area.x,area.y), true, backgroundColor);
		}

		
		// The space below the title is split into equal rows, one per group.
		area.y += pieDefaults.labelSeperation;
		area.height -= pieDefaults.labelSeperation;
		int labelHeight = area.height / model.getNumGroups();

		Enumeration e = model.getGroups();
		int current = 0;
        labels.setJustifySupported(false);
		while (e.hasMoreElements()) {
			Object grp = e.nextElement();
			String str = null;

			DataFilterReadInterface dfri = this.model.getDataFilter();
			// A NaN numeric group is the missing group and gets the localized Missing text;
			// otherwise the group variable's format from the data filter is used when a filter
			// exists.
			if (grp instanceof Number && ((Double.isNaN(((Number) grp).doubleValue())))) // missing
																				// value
			{
				str = ResourceLoader
				                    .getResourceString(this.rb,
				                                       "Slice.Missing.txt","Missing");
			} else if (dfri != null) {
				str = dfri.getFormattedValue(this.model.getGroupVariable(),
				                              grp, dfri.getFormat(this.model.getGroupVariable(),
				                                                      com.ralnoro.text.SASFormat.class));

			} else {
				str = grp.toString();
			}

			Rectangle2D r = labels.getStringBounds(str, frc);
			int yPos = (int) (area.y + (current * labelHeight) + r.getHeight() / 2.0);

			double[] bounds = (double[]) ringBounds.get(grp);
			// Angle of the line from the center to the label's left point; cos and sin then locate
			// where that line crosses the ring's bound0 radius, which starts the leader. asin
			// returns -90..90 degrees, so cos is never negative and the leader always starts on
			// the right half of the ring.
			double angle = Math.asin((yPos - center.y)
			                          / distance(new Point(center.x, center.y), new Point(area.x,yPos)));
			int x = (int) (Math.cos(angle) * bounds[0]);
			int y = (int) (Math.sin(angle) * bounds[0]);
			// The leader ends a third of the label height above the baseline, near the middle of
			// the text.
			g.drawLine(center.x + x, center.y + y, area.x, (int) (yPos - r.getHeight()/3));
			labels.drawText(g, str, new Point(area.x
			                                    + pieDefaults.labelSeperation, yPos), true, backgroundColor);
			current++;
		}
	}

	/**
	 * Height of "W" in the label font, used as one label line; a null Graphics2D is measured with
	 * a default FontRenderContext.
	 */
	public int getSliceLabelHeight(Graphics2D g) {
		int width = 0;
		FontRenderContext frc = null;
		if (g != null) {
			frc = g.getFontRenderContext();
		} else {
			frc = new FontRenderContext(null, true, true);
		}
		if (frc == null) {
			return width;
		}

		Rectangle2D r = labels.getStringBounds("W", frc);
		return (int) r.getHeight();
	}
 
	/**
	 * Width needed by the group label strip: the larger of the group variable label and the widest
	 * formatted group label plus labelSeperation, then 8 px padding. Example: title 50 px, widest
	 * group 40 px with a 5 px separation: max(50, 45) + 8 = 58. Group labels are formatted exactly
	 * as drawGroupLabels draws them.
	 */
	public int calculateGroupLabelWidth(Graphics2D g) {
		int width = 0;
		FontRenderContext frc = null;
		if (g != null) {
			frc = g.getFontRenderContext();
		} else {
			frc = new FontRenderContext(null, true, true);
		}

		if (frc == null) {
			return width;
		}

		Object obj = model.getGroupVariableLabel();

		String groupLabel = null;
		if (obj != null) {
			groupLabel = obj.toString();
		}

		if (groupLabel != null) {
			Rectangle2D titleBounds = labels.getStringBounds(groupLabel,
					frc);
			width = (int) Math.max(width, titleBounds.getWidth());
		}

		Enumeration e = model.getGroups();
		while (e.hasMoreElements()) {
			Object grp = e.nextElement();
			String str = null;

			DataFilterReadInterface dfri = this.model.getDataFilter();
			if (grp instanceof Number && ((Double.isNaN(((Number) grp).doubleValue())))) // missing
																				// value
			{
				str = ResourceLoader
						.getResourceString(this.rb, "Slice.Missing.txt",
								"Missing");
			} else if (dfri != null) {
				str = dfri.getFormattedValue(this.model.getGroupVariable(),
						grp, dfri.getFormat(this.model.getGroupVariable(),
								com.ralnoro.text.SASFormat.class));

			} else {
				str = grp.toString();
			}

			if (str == null) {
				continue;
			}

			Rectangle2D r = labels.getStringBounds(str, frc);

			width = (int) Math.max(width, r.getWidth()
					+ pieDefaults.labelSeperation);
		}
		
		width += 8;	// extra padding
		
		return width;
	}

	/**
	 * Gives every slice its fill color and alpha. Base colors come from the style, with missing
	 * and Other slices using their own elements; alpha is derived from the slices' transparency
	 * values across all groups. Returns early, leaving the flag false, when model, style or the
	 * category list is missing.
	 */
	private void computeSliceColors() {
		if (model == null || style == null) {
			return;
		}

		Hashtable sliceColors = new Hashtable();

		
		Object[] cats = model.getGlobalCategoryList();
		Object[] allCats = model.fetchUniqueValues(false);
		if ( allCats == null) {
			allCats = cats;
		}
		
		if (cats == null) {
			return;
		}

		
		for (int i = 0; i < allCats.length; i++) {
			// A NaN number or an empty string is a missing category; both missing keys get the
			// Missing style color so a lookup by either succeeds.
			if (allCats[i] instanceof Double && 
			    Double.isNaN(((Double)allCats[i]).doubleValue())
			    || 
			    (allCats[i] instanceof String && 
				((String)allCats[i]).length() == 0 ))   {
				DataStyleElement dse = style.getDataStyleElement("Missing");
				sliceColors.put(Slice.MISSING_SLICE, dse.getFillColor());
				sliceColors.put(Slice.MISSING_STRING, dse.getFillColor());
			} else {
				// Position i in the unique value list picks the style color, so colors follow
				// category order and a category keeps its color in every group when its slices
				// have no specific color index.
				DataStyleElement dse = SILKUtilities.getStyleElement(
						allCats[i].toString(), i,
						2, style, (String) null, null)
						.getAsDataStyle();
				sliceColors.put(allCats[i], dse.getFillColor());
			}
		}


		//rescale opacity values to begin at 0
		
		double shiftToZero = 0.0;
		// Finds the smallest transparency value, or 0 when none is negative, so that negative
		// values can be shifted to start at zero.
		Enumeration e = model.getGroups();
		while (e.hasMoreElements()) {
			Slice slices[] = model.getSlices(e.nextElement());
			for (int i = 0; i < slices.length; i++) {
				if (slices[i].getTransparencyValue() < shiftToZero) {
					shiftToZero = 	slices[i].getTransparencyValue();
				}
			}
		}// end first while
		shiftToZero = Math.abs(shiftToZero);
		
		// Sum of the shifted values over all slices of all groups, so each share is relative to
		// the whole chart, not to one pie.
		double opacitySum = 0;
		e = model.getGroups();
		while (e.hasMoreElements()) {
			Slice slices[] = model.getSlices(e.nextElement());
			for (int i = 0; i < slices.length; i++) {
				opacitySum += (slices[i].getTransparencyValue() + shiftToZero);
			}
		}
		
		Hashtable transArrays = new Hashtable();
		int maxOpacityValue;
		
		globalSliceColors = new Hashtable();
		e = model.getGroups();
		maxOpacityValue = 0;
		while (e.hasMoreElements()) {
			Object grp = e.nextElement();

			Slice[] slices = model.getSlices(grp);
			
			int[] transArray = new int[slices.length];
			for (int i = 0; i < slices.length; i++) {
				int index = slices[i].getColorIndex();

				Color c = null;
				// A slice without a specific color index takes its category color by name; Other
				// slices never do.
				if (index < 0 && slices[i].isOtherSlice == false) { // not a
																	// chart -
																	// specific
																	// color
					c = (Color) sliceColors.get(slices[i].getName());
				}
				if (c == null) {

					if (slices[i].isMissingSlice ) {
						DataStyleElement dse = style.getDataStyleElement("Missing");
						c = dse.getFillColor();
					} else if ( slices[i].isOtherSlice ) {
						DataStyleElement dse = style.getDataStyleElement("GraphDataStyleOther");
						c = dse.getFillColor();
					} else {
						DataStyleElement dse = SILKUtilities.getStyleElement(
								slices[i].getName().toString(), index,
								2,
								style, (String) null, null).getAsDataStyle();
						c = dse.getFillColor();
					}
				}
				// The color is recorded before alpha is applied, so the legend shows colors
				// without the slice alpha.
				globalSliceColors.put(slices[i].getName(), c);

				int transparency = 255;

				// This slice's share of the total, scaled to 0..255 and truncated. When every
				// value is zero the sum is zero, 0/0 gives NaN, and the share becomes 0.
				double trans = (slices[i].getTransparencyValue()+shiftToZero)
				/ opacitySum;
				
				if (!Double.isNaN(trans)) {
					transparency = (int)(trans * 255);
				} else {
					transparency = 0;
				}
				
				transArray[i] = transparency;
				if(maxOpacityValue < transparency) {
					maxOpacityValue = transparency;
				}
				slices[i].setSliceColor(c);
				
				
			}	
			transArrays.put(grp,transArray);
		}

		
		// Raising every alpha by the same amount makes the largest exactly 255. Example: values 1
		// and 3 give shares 63 and 191, diff 64, alphas 127 and 255; when all values are zero
		// every alpha becomes 255.
		int diff = 255 - maxOpacityValue;
		
		e = model.getGroups();
		while (e.hasMoreElements()) {
			Object grp = e.nextElement();
			Slice[] slices = model.getSlices(grp);
			int[] transArray = (int[])transArrays.get(grp);
			
			for (int i = 0; i < slices.length; i++) {
				int opacityValue = transArray[i] + diff;
				// The inverted mode ignores diff: shares 63 and 191 become alphas 192 and 64.
				if (treatOpacityValueAsTransparency) {
					opacityValue = 255 - transArray[i];
				}
				
				Color sliceColor = slices[i].getSliceColor();
	
				slices[i].setSliceColor(new Color(sliceColor.getRed(),
						sliceColor.getGreen(), sliceColor.getBlue(),
						opacityValue));
			}
		}
		sliceColorsComputed = true;
	}

	/**
	 * Joins the label parts chosen by the component mask, each after the first preceded by the
	 * separator and a space; with several pies only the response value is used. Example: mask 5
	 * with separator ";" gives the name, "; " and the percentage. Mask 0 yields an empty string,
	 * which drawWrappableText and adjustLabelPositionInsideSlice treat as nothing to place.
	 */
	private String getSliceLabel(Slice s) {
		String sep = getLabelSeparator();
		int labelCompMask = getLabelCompMask();
		StringBuffer sliceLabel = new StringBuffer("");
		if (model.getAllGroupsCount() > 1) { // multi pie
			if ((labelCompMask & 2) == 2) {	// response value
				sliceLabel.append( getResponseString(s).trim() );
			}
		} else {
			if ((labelCompMask & 1) == 1) {	// slice name
				sliceLabel.append(s.getNonTruncatedDisplayName().trim());
			}
			if ((labelCompMask & 2) == 2) {	// response value
				if (sliceLabel.length() > 0) {	
					sliceLabel.append(sep);
					sliceLabel.append(" ");
				}
				sliceLabel.append( getResponseString(s).trim() );
			}
			if ((labelCompMask & 4) == 4) {	// percentage
				if (sliceLabel.length() > 0) {	
					sliceLabel.append(sep);
					sliceLabel.append(" ");
				}
				sliceLabel.append(formatPercentLabel(s).trim());
			}
		}
		
		return sliceLabel.toString();	
	}
	
	/**
	 * Several pies always get labels centred inside each ring segment, whatever the stored
	 * position; a single pie uses the stored position.
	 */
	private void drawLabels(Graphics2D g, Rectangle chartAreaBounds ) {
		String labelPosition = getLabelPosition();
		if (model.getAllGroupsCount() > 1) {
			// draw the labels in all inside locations. Ignore label position.
			drawInsideLabelsForPieGroups(g);
		}
		else if (labelPosition.equalsIgnoreCase( "INSIDE" ) ) {
			drawLabelsInside(g);
		} else if (labelPosition.equalsIgnoreCase( "OUTSIDE" )) {
			drawLabelsOutside(g, chartAreaBounds);
		}  else if (labelPosition.equalsIgnoreCase( "MARGIN" )) {
			drawLabelsMargin(g, chartAreaBounds);
		}  else if (labelPosition.equalsIgnoreCase( "BESTFIT" )) {
			drawLabelsBestFit(g);
		}
	}
	
	/**
	 * Centres each label on its slice's mid angle, halfway between the ring's two radii: the
	 * label's baseline sits on that point and the text is centred horizontally on it.
	 */
	private void drawInsideLabelsForPieGroups(Graphics2D g) {
		Enumeration e = model.getGroups();
		while (e.hasMoreElements()) {
			Object group = e.nextElement();
		
			double[] angleList = (double[]) angleLists.get(group);
			if (angleList == null)
				continue;
			Slice slices[] = model.getSlices(group);
			Arc2D[] innerOuterArcs = (Arc2D[])arcLists.get(group);
			for (int i = 0; i < slices.length; i++) {
			      
			    Arc2D innerArc = innerOuterArcs[2*i];
	            Arc2D outerArc = innerOuterArcs[2*i + 1];				
				// Both radii are recovered from the arcs buildShapes stored, as the distance of
				// each arc's start point from the center.
				double innerRadius = innerArc.getStartPoint().distance(center);
				double outerRadius = outerArc.getStartPoint().distance(center);				
				
				double startSliceAngle = angleList[i];
	     		double endSliceAngle   = angleList[i+1];
	     		// Mid angle of the slice. setArcByCenter starting at it with a negative half-span
	     		// extent puts getStartPoint on the mid angle; angles 30 and 90 give a start point
	     		// at 60 degrees.
	     		double endHalfSliceAngle = startSliceAngle + (endSliceAngle - startSliceAngle)/2.0;
	     		
	     		Arc2D halfInnerArc = new Arc2D.Double();
	     		halfInnerArc.setArcByCenter(this.center.getX(), this.center.getY(),
	     		                            innerRadius,
	     		                            startSliceAngle + (endHalfSliceAngle - startSliceAngle),
	     		                            -(endHalfSliceAngle - startSliceAngle),
	     		                            Arc2D.OPEN );     
	     		Arc2D halfOuterArc = new Arc2D.Double();
	     		halfOuterArc.setArcByCenter(this.center.getX(), this.center.getY(),
	     		                            outerRadius,
	     		                            startSliceAngle + (endHalfSliceAngle - startSliceAngle),
	     		                            -(endHalfSliceAngle - startSliceAngle),
	     		                            Arc2D.OPEN );  

	     		double arcCenterX = (halfInnerArc.getStartPoint().getX() + halfOuterArc.getStartPoint().getX())/2.0;
	     		double arcCenterY = (halfInnerArc.getStartPoint().getY() + halfOuterArc.getStartPoint().getY())/2.0;

				
				String label = getSliceLabel( slices[i] );
				Rectangle2D labelBounds = labels.getStringBounds( label, g.getFontRenderContext() );			
			    int xpos = (int) (arcCenterX - labelBounds.getWidth()/2.0);
				int ypos = (int) arcCenterY;
				drawSliceText(g, slices[i], label, new Point(xpos,ypos) );

			}
		}
	}
	
	/**
	 * Labels every group's slices inside their wedges, one group at a time.
	 */
	private void drawLabelsInside( Graphics2D g ) {
		Enumeration e = model.getGroups();
		while (e.hasMoreElements()) {
			Object group = e.nextElement();
			drawLabelsInside(g,group);
		}
	}
	
	/**
	 * For one group, finds where two horizontal rows enter the wedge from the left and passes
	 * them, with the centroid, to adjustLabelPositionInsideSlice. A single slice fills the circle,
	 * so the center serves as centroid and a horizontal line through the center serves as second
	 * edge. Reads startPoints and endPoints, which hold the last group's rim points.
	 */
	private void drawLabelsInside(Graphics2D g, Object group) {
		Slice slices[] = model.getSlices(group);
		double[] angleList = (double[]) angleLists.get(group);
		if (angleList == null)
			return;
			 
		for (int i = 0; i < slices.length; i++) {
		      
		    Point2D arcStartPoint = startPoints[i];
		    Point2D arcEndPoint  = endPoints[i];
		    int angle = (int)(angleList[i+1] - angleList[i]);
		    String label = getSliceLabel( slices[i] );
		    Point2D centroid = null;
		    Line2D line1 = null;
		    Line2D line2 = null;
		    if(slices.length == 1) {
		        centroid = center;
		        line1 = new Line2D.Double(center,arcStartPoint);
		        // The second edge runs from a point two radii left of arcStartPoint to the center.
		        line2 = new Line2D.Double(new Point2D.Double(arcStartPoint.getX() - 2*radius, arcStartPoint.getY()),
		                                  center);
		    } else {
		        centroid = getSliceCentroid(arcStartPoint,arcEndPoint,center,angleList[i],angleList[i+1]); 
		        line1 = new Line2D.Double(center, arcStartPoint);
		        line2 = new Line2D.Double(center, arcEndPoint);
		    }
		    
		    Point2D leftmostPt1 = getLeftMostIntersectionForHorizontalLine(line1,line2,
		                                                                   slices[i].getSliceShape(),
		                                                                   centroid.getY()   );
		    Point2D leftmostPt2 = null;
		    // When angleList[i] ≤ 180 ≤ angleList[i+1], the center row is used as the second row,
		    // 180° pointing due left; otherwise the row comes from
		    // getMaximalHorizontalIntersectionPoint.
		    if(angleList[i+1] >= 180 && 180 >= angleList[i]) {
		        leftmostPt2 = getLeftMostIntersectionForHorizontalLine(line1,line2,
		                                                                       slices[i].getSliceShape(),
		                                                                       center.getY());
		    } else {                                                               
		        Point2D maxHorizontalInterceptPt = getMaximalHorizontalIntersectionPoint(arcStartPoint,arcEndPoint,angle);
		        leftmostPt2 = getLeftMostIntersectionForHorizontalLine(line1,line2,
		                                                               slices[i].getSliceShape(),
		                                                               maxHorizontalInterceptPt.getY());
		    }
		    
		    Point2D adjustedPos = new Point2D.Double();
			// The returned fit flag is ignored here; the label is drawn wherever adjustedPos ends
			// up.
			adjustLabelPositionInsideSlice(g,slices[i],label,
                     			           leftmostPt1,leftmostPt2,
                     			           centroid,adjustedPos);
		    int xpos = (int) adjustedPos.getX();
		    int ypos = (int) adjustedPos.getY();
			
			drawSliceText(g, slices[i], label, new Point(xpos,ypos) );	
		}
	}

	/**
	 * Draws the label in a text color that contrasts with the slice color.
	 */
	private void drawSliceText(Graphics2D g, Slice slice, String label, Point location) {
		// labels is shared, so its color is saved and restored around the draw; otherwise later
		// labels would keep the contrast color.
		Color oldTextColor = labels.getColor();
		Color bgColor = slice.getSliceColor();
        
		Color newTextColor = getContrastTextColor(bgColor);
        labels.setColor(newTextColor);
		labels.drawText(g, label, location);
		labels.setColor(oldTextColor);
	}
	
	/**
	 * Returns a text color that contrasts with the specified color. If the
	 * brightness is below the threshold, the color is dark and white is
	 * returned; otherwise black is returned.
	 * 
	 * @param bgColor slice color
	 */
	private Color getContrastTextColor(Color bgColor) {
		/* Convert to HSB and check the brightness */
		float[] hsb = new float[3];
		hsb = Color.RGBtoHSB(bgColor.getRed(), bgColor.getGreen(), bgColor
				.getBlue(), hsb);

		// HSB brightness is the largest of r, g and b divided by 255: (60, 60, 60) gives 0.24 and
		// white text, pure blue (0, 0, 255) gives 1.0 and black text.
		boolean isDark = hsb[2] < BRIGHTNESS_LOWER_BOUND;
		if (isDark) {
			return Color.white;
		}
		return Color.black;
	}
	
	/**
	 * Determines in which directions a label may be shifted inside the shape.
	 * Returns {x shift possible, shift right, shift up}.
	 */
	private boolean[] determineShiftDirection(Shape s, Point2D startPos, Point2D endPos, boolean isTopAnchored, Rectangle2D labelBounds) {
		// Probes lie 5 px from startPos in each direction; a top-anchored label hangs below
		// startPos, so its probes are taken one label height lower.
		boolean shouldXShift = false;
		
		boolean[] shiftFlags = new boolean[3];
		
		Point2D up = null;
		Point2D down = null;
		Point2D left = null;
		Point2D right = null;
		
		if(isTopAnchored) {
			up = new Point2D.Double(startPos.getX(), startPos.getY() + labelBounds.getHeight() - 5);
			down = new Point2D.Double(startPos.getX(),startPos.getY() + labelBounds.getHeight() + 5);
			left = new Point2D.Double(startPos.getX() - 5, startPos.getY() + labelBounds.getHeight());
			right = new Point2D.Double(startPos.getX() + 5, startPos.getY() + labelBounds.getHeight());
		} else {
			up = new Point2D.Double(startPos.getX(), startPos.getY() - 5);
			down = new Point2D.Double(startPos.getX(),startPos.getY() + 5);
			left = new Point2D.Double(startPos.getX() - 5, startPos.getY());
			right = new Point2D.Double(startPos.getX() + 5, startPos.getY());
		}
		
		// Screen y grows downward, so a startPos below endPos means shifting up toward it.
		boolean shiftUp = startPos.getY() > endPos.getY();
		boolean shiftRight = startPos.getX() < endPos.getX();
		
		boolean verticalShiftStatus = false;
		if(shiftUp) {
			verticalShiftStatus = s.contains(up);
		} else {
			verticalShiftStatus = s.contains(down);
		}
		
		if(shiftRight) {
			shouldXShift = s.contains(right);
		} else {
			shouldXShift = s.contains(left);
		}
		
		shiftFlags[0] = shouldXShift;
		shiftFlags[1] = shiftRight;
		shiftFlags[2] = shiftUp;
		return shiftFlags;
	}
	
	/**
	 * Writes into adjustedPos the baseline-left point of a label inside the slice and returns
	 * whether the label was judged to fit. startPos is the left entry point on the centroid row
	 * and endPos the entry point on the second row. A centred placement is tried first, then the
	 * label slides from startPos toward endPos one pixel at a time. An empty label returns
	 * startPos and true.
	 */
	private boolean adjustLabelPositionInsideSlice(Graphics2D g,Slice s,String label, Point2D startPos, Point2D endPos, Point2D centroid, Point2D adjustedPos) {
        
	    if(label.length() == 0) {
	        adjustedPos.setLocation(startPos);
	        return true;
	    }
	    
		Rectangle2D labelBounds = labels.getStringBounds(label, g.getFontRenderContext()).getBounds2D();
		Rectangle2D charBounds = labels.getStringBounds(label.substring(0,1), g.getFontRenderContext()).getBounds2D();
	
		double top = startPos.getY() - labelBounds.getHeight()/2.0;
		double bottom = startPos.getY() + labelBounds.getHeight()/2.0;
		
		double left = startPos.getX();
		// Twice the distance from the left edge to the centroid estimates the wedge's width on
		// this row, taking the centroid as its middle.
		double horizonInterceptWidth = (centroid.getX() - left) * 2;
		
		double centreAligned = centroid.getX() - labelBounds.getWidth()/2.0;
		
		if(labelBounds.getWidth() < horizonInterceptWidth) {
		    String lastChar = label.substring(label.length()-1,label.length());
		    Rectangle2D lastCharBounds = labels.getStringBounds(lastChar, g.getFontRenderContext());
		    double ypos = centroid.getY();
		    // Near the center row the label is moved half its height away from it. Example:
		    // centroid y 150, center y 160, label height 12: 10 ≤ 12 and the centroid is above, so
		    // ypos is 144, the tested box top 138 and the baseline 150.
		    if(Math.abs(centroid.getY() - center.getY()) <= labelBounds.getHeight()) {
		        if(centroid.getY() <= center.getY()) {
		            ypos = centroid.getY() - labelBounds.getHeight()/2.0;
		        } else {
			        ypos = centroid.getY() + labelBounds.getHeight()/2.0;
		        }
		    } 
		    
		    // Only this test box, shifted a quarter of the label width right and half a
		    // last-character width shorter, must lie inside the shape for the centred placement to
		    // be accepted.
		    if(s.getSliceShape().contains(centreAligned +(labelBounds.getWidth()/4.0), 
		        		                  ypos - labelBounds.getHeight()/2.0,
		        		                  labelBounds.getWidth() - lastCharBounds.getWidth()/2.0,
		        		                  labelBounds.getHeight())) {
		        
		        adjustedPos.setLocation(centreAligned,ypos+ labelBounds.getHeight()/2.0);
		        return true;       		        
		    }
		}
		
		
		// If the point 5 px above startPos is outside the slice, the label is top anchored: it
		// hangs below startPos instead of sitting on it.
		boolean isTopAnchored = false;
		Point2D testPos = new Point2D.Double(startPos.getX(), startPos.getY()-5);
		if(s.getSliceShape().contains(testPos) ) {
			isTopAnchored = false;
		} else {			
			isTopAnchored = true;				
		}
		
		boolean isLabelInside = false;

		if(isTopAnchored) {
			boolean firstCharFits = false;
			// Steps right half a pixel at a time until the first character's box fits, giving up
			// once the row leaves the slice; on failure left returns to startPos.
			do {
				if(s.getSliceShape().contains(left,top,charBounds.getWidth(),charBounds.getHeight())) {
					// we have found a suitable place to keep the first char
					firstCharFits = true;
					break;
				}				
				left += 0.5;
			} while(s.getSliceShape().contains(left,top));
			// reset left if the slice doesn't contain the first character of the label
			if(!firstCharFits) {
				left = startPos.getX();
			}
		}
		
		Point2D arcIntersectionPt = getIntersectionWithArc(s.getSliceShape(), center, radius, centroid.getY());
		
		adjustedPos.setLocation(left, startPos.getY());
		
		Point2D labelStartPos = new Point2D.Double(adjustedPos.getX(),adjustedPos.getY());
		Point2D labelEndPos = new Point2D.Double(adjustedPos.getX() + labelBounds.getWidth(), adjustedPos.getY());
		
		// Whether either end of the label's baseline lies beyond the radius decides if the label
		// crosses the rim.
		boolean startOutside = labelStartPos.distance(center) > radius;
		boolean endOutside = labelEndPos.distance(center) > radius;
		
		// When the label stays within the radius, or the centroid row has no rim crossing, the
		// label slides along the straight line from its anchor toward endPos.
		if(arcIntersectionPt == null || (!startOutside && !endOutside)) {
		    Point2D anchorPos = null;
		    if(isTopAnchored) {
                anchorPos = new Point2D.Double(left, top);
            } else {
                anchorPos = new Point2D.Double(left, bottom);
            }
		    // Number of one-pixel steps, truncated; below two the loop does not run and
		    // adjustedPos stays at (left, bottom).
		    int distance = (int)Math.sqrt(Math.pow(anchorPos.getX() - endPos.getX(),2) + Math.pow(anchorPos.getY() - endPos.getY(),2));
		    adjustedPos.setLocation(left,bottom);
		    
		    for(int i=1; i<distance; i++) {
		        // Linear interpolation between anchor and endPos: with anchor (0, 0), endPos (10,
		        // 0) and distance 10, step 3 is (3, 0).
		        double x = ( (distance - i) * anchorPos.getX()/distance ) + ( (i * endPos.getX()/distance ) );
		        double y = ( (distance - i) * anchorPos.getY()/distance ) + ( (i * endPos.getY()/distance ) );
		        if(isTopAnchored) {
                    // Stops when the anchor row leaves the slice, keeping the last inside
                    // position, or sooner when the label box shrunk by 1 px on every side lies
                    // fully inside.
                    if(!s.getSliceShape().contains(x,y + labelBounds.getHeight())) {
                        break;
                    }
                    adjustedPos.setLocation(x,y+labelBounds.getHeight());
                    isLabelInside = s.getSliceShape().contains(x+1,y+1,labelBounds.getWidth()-2,labelBounds.getHeight()-2);
                    
                } else {
                    if(!s.getSliceShape().contains(x,y - labelBounds.getHeight())) {
                        break;
                    }
                    adjustedPos.setLocation(x,y);
                    isLabelInside = s.getSliceShape().contains(x+1,y - labelBounds.getHeight()+1,labelBounds.getWidth()-2,labelBounds.getHeight()-2);
                }
		        
		        if(isLabelInside) {
		            break;
		        }
		        
		    }
		    		    
           // A bottom-anchored label whose top-right corner pokes out is moved left 1 px at a time
           // while its baseline start stays inside, until the baseline end is inside too; only
           // then does it return early.
           if(!isTopAnchored) {
                String lastChar = label.substring(label.length()-1,label.length());
                Rectangle2D lastCharBounds = labels.getStringBounds(lastChar, g.getFontRenderContext());
                boolean labelStatus = s.getSliceShape().contains(adjustedPos.getX() + labelBounds.getWidth() - lastCharBounds.getWidth()/2.0, 
                        adjustedPos.getY()-labelBounds.getHeight());
                if(!labelStatus) {
                    Point2D intersectionPt = getIntersectionWithArc(s.getSliceShape(), this.center, this.radius, adjustedPos.getY()-labelBounds.getHeight());
                    Point2D labelPos = new Point2D.Double(adjustedPos.getX(), adjustedPos.getY());
                    if(intersectionPt != null) {
                        while(s.getSliceShape().contains(labelPos.getX(),labelPos.getY())) {
                            if(s.getSliceShape().contains(labelPos.getX() + labelBounds.getWidth(),labelPos.getY())) {
                                // we have found a labelPos
                                adjustedPos.setLocation(labelPos.getX(),labelPos.getY());
                                return isLabelInside;
                            }
                            labelPos.setLocation(labelPos.getX() - 1,labelPos.getY());
                        }
                    }
                }
	        }
		    
		} else {
		    // A label crossing the rim counts as inside when its left or its right edge lies in
		    // the slice at both the baseline and the top.
		    boolean firstCharInside = s.getSliceShape().contains(left, startPos.getY()) 
		    && s.getSliceShape().contains(left, startPos.getY()-labelBounds.getHeight());
		    
		    boolean lastCharInside = s.getSliceShape().contains(left+labelBounds.getWidth(), startPos.getY()) 
		    && s.getSliceShape().contains(left+labelBounds.getWidth(), startPos.getY()-labelBounds.getHeight());
		    
		    if(firstCharInside || lastCharInside)
		        isLabelInside = true;
		    else
		        isLabelInside = false;		
		}
		
		return isLabelInside;
	}
	
	/**
	 * True when the whole text box, rising one label height above baselinePt, lies inside the
	 * slice shape.
	 */
	private boolean sliceContainsLabel(Graphics2D g, Slice s, String label, Point2D baselinePt) {		
		Rectangle2D labelBounds = labels.getStringBounds(label, g.getFontRenderContext()).getBounds2D();
		double top = baselinePt.getY() - labelBounds.getHeight();
		double left = baselinePt.getX();
		boolean status = s.getSliceShape().contains(left,top,labelBounds.getWidth(),labelBounds.getHeight()) ;
		return status;
	}
	
	/**
	 * Solves the set of equations for intersection and shifts the point upwards by fontHeight.
	 * @param line1
	 * @param line2
	 * @param fontHeight
	 */
	private Point2D getFontAdjustedLeftMostPoint(Line2D line1, Line2D line2, int fontHeight) {
		// Slope and y intercept of each line from its two points; a vertical line gives an
		// infinite slope.
		double m1 = (line1.getY1()-line1.getY2())/(line1.getX1()-line1.getX2());
		double c1 = line1.getY1() - (m1 * line1.getX1());// Convert to c1 = y - m1 * x
		
		double m2 = (line2.getY1()-line2.getY2())/(line2.getX1()-line2.getX2());
		double c2 = line2.getY1() - (m2 * line2.getX1());
				
		return getFontAdjustedLeftMostPoint(m1, c1, m2, c2, fontHeight);
	}
	
	/**
	 * Returns the point on side2 where the vertical distance between the two
	 * sides equals fontHeight.
	 * 
	 * @param m1 side1 slope
	 * @param c1 side1 y intercept
	 * @param m2 side2 slope
	 * @param c2 side2 y intercept
	 */
	private Point2D getFontAdjustedLeftMostPoint(double m1, double c1, double m2, double c2, int fontHeight) {
		// u1 solves (m1x + c1) - (m2x + c2) = fontHeight and u2 the same with the sides swapped;
		// the larger x wins and y is taken on side 2. Example: m1 = 1, c1 = 0, m2 = -1, c2 = 0,
		// fontHeight 10: u1 = 5, u2 = -5, point (5, -5).
		double u1 = (fontHeight - (c1-c2))/(m1 - m2);
		double u2 = (fontHeight - (c2-c1))/(m2 - m1);
		double x = u1>u2?u1:u2;
		double y = m2 * x + c2;  
		return new Point2D.Double(x,y);
	}
	
	/**
	 * Calculates the area of the polygon p1-p2-p3-p4 using Gauss' area formula.
	 */
	private double getSliceArea (Point2D p1, Point2D p2, Point2D p3, Point2D p4) {
		// Each term is the cross product of consecutive points; the half-sum is returned without
		// taking its absolute value, so its sign depends on the point order.
		double[] xlist = {p1.getX(), p2.getX(), p3.getX(), p4.getX()};
		double[] ylist = {p1.getY(), p2.getY(), p3.getY(), p4.getY()};
		
		double area = 0;
		
		for(int i=0;i<xlist.length-1;i++) {
			area += (xlist[i] * ylist[i+1]) - (xlist[i+1] * ylist[i]);
		}
		area /= 2;
		return area;
	}
	
	/**
	 * Calculates the centroid of the polygon formed by the arc end points,
	 * the arc midpoint and the center.
	 */
	private Point2D getSliceCentroid (Point2D p1, Point2D p2, Point2D center, double startSliceAngle, double endSliceAngle) {
		
		// Uses the standard polygon centroid sums over the closed outline p1, rim midpoint, p2,
		// center; dividing by the signed area makes the result independent of winding. The rim
		// midpoint is built from this.center and this.radius, and a zero area gives non-finite
		// coordinates.
		Arc2D halfSlice = new Arc2D.Double();
 		double endHalfSliceAngle = startSliceAngle + (endSliceAngle - startSliceAngle)/2.0;
 		halfSlice.setArcByCenter(this.center.getX(), this.center.getY(), 
        		this.radius,
        		startSliceAngle + (endHalfSliceAngle - startSliceAngle),
        		-(endHalfSliceAngle - startSliceAngle),
        		Arc2D.OPEN );  
		
		double[] xlist = {p1.getX(), halfSlice.getStartPoint().getX(), p2.getX(), center.getX(),p1.getX()};
		double[] ylist = {p1.getY(), halfSlice.getStartPoint().getY(), p2.getY(), center.getY(),p1.getY()};
		
		double area = 0;
		for(int i=0;i<xlist.length-1;i++) {
			area += (xlist[i] * ylist[i+1]) - (xlist[i+1] * ylist[i]);
		}
		area /= 2;
		
		double xcentroid = 0;
		
		for(int i=0;i<xlist.length-1;i++) {
			xcentroid += (xlist[i] + xlist[i+1]) * ((xlist[i] * ylist[i+1]) - (xlist[i+1] * ylist[i]));
		}
		xcentroid /= 6 * area;

		double ycentroid = 0;
		
		for(int i=0;i<ylist.length-1;i++) {
			ycentroid += (ylist[i] + ylist[i+1]) * ((xlist[i] * ylist[i+1]) - (xlist[i+1] * ylist[i]));
		}
		ycentroid /= 6 * area;
		
		
		
		return new Point2D.Double(xcentroid,ycentroid);
	}
	
	/**
	 * Returns the leftmost point where the row y = yintercept meets the slice outline. Each edge
	 * line's crossing counts when a 2×2 box around it touches the shape, and the rim crossing wins
	 * when it lies farther left. Returns null only when neither edge yields a crossing and the rim
	 * has none.
	 */
	private Point2D getLeftMostIntersectionForHorizontalLine(Line2D line1, Line2D line2, Shape s, double yintercept) {
	    
        Point2D leftmostPoint = null;
        
	    Point2D intersection1 = calculateIntersection(line1.getP1(), line1.getP2(), yintercept);
	    Point2D intersection2 = calculateIntersection(line2.getP1(), line2.getP2(), yintercept);	
	    
	    Point2D arcIntersectionPt = getIntersectionWithArc(s,center,radius,yintercept);
	    
	    // An infinite x marks an edge parallel to the row, which supplies no point.
	    if(Math.abs(intersection1.getX()) != Double.POSITIVE_INFINITY && Math.abs(intersection2.getX()) != Double.POSITIVE_INFINITY) {
	        // Crossings closer than 0.1 px are the center where both edges meet; then
	        // intersection1 is taken when it touches the shape and intersection2 otherwise.
	        boolean intersectStatus = ( (Math.abs(intersection1.getX() - intersection2.getX()) < 0.1) &&
	                (Math.abs(intersection1.getY() - intersection2.getY()) < 0.1) );
	        
	        Rectangle2D rect1 = new Rectangle2D.Double(intersection1.getX() - 1, intersection1.getY() - 1, 2,2);
	        Rectangle2D rect2 = new Rectangle2D.Double(intersection2.getX() - 1, intersection2.getY() - 1, 2,2);
	        
	        if(!intersectStatus && s.intersects(rect1) && s.intersects(rect2)) {
	            if(intersection1.getX() < intersection2.getX()) {
	                leftmostPoint = intersection1;
	            } else {
	                leftmostPoint = intersection2;
	            }
	        } else {			    
    	         if(s.intersects(rect1)){
                    leftmostPoint = intersection1;		        
    	         }else {
    	             leftmostPoint = intersection2;
    	         }
		    }
	        
	        
	    } else {
	        if(Math.abs(intersection1.getX()) == Double.POSITIVE_INFINITY) {
	            leftmostPoint = intersection2;
	        } else if(Math.abs(intersection2.getX()) == Double.POSITIVE_INFINITY) {
	            leftmostPoint = intersection1;
	        }
	    }
	    
	    // see if arc is leftmost
	    if(leftmostPoint == null) {
	        leftmostPoint = arcIntersectionPt;
	    } else if(arcIntersectionPt != null && arcIntersectionPt.getX() < leftmostPoint.getX()) {
	        leftmostPoint = arcIntersectionPt;
	    }
	    
	    return leftmostPoint;
	}
	
	/**
	 * Solves the circle equation for row y, x = cx ± sqrt(r² - dy²), keeps the crossings whose 2×2
	 * box touches the shape and returns the leftmost, or null. Example: center (100, 100), radius
	 * 50, y 130: dy 30, root 40, candidates x 140 and x 60.
	 */
	private Point2D getIntersectionWithArc(Shape s, Point2D center, double radius, double yintercept) {
	    Point2D arcIntersectionPt = null;
	    
	    double x1 = center.getX() + Math.sqrt(Math.pow(radius,2) - Math.pow(yintercept-center.getY(),2));
	    double x2 = center.getX() - Math.sqrt(Math.pow(radius,2) - Math.pow(yintercept-center.getY(),2));
	    Rectangle2D rect1 = new Rectangle2D.Double(x1 -1, yintercept-1, 2, 2);
	    Rectangle2D rect2 = new Rectangle2D.Double(x2 -1, yintercept-1, 2, 2);
	    List points = new ArrayList();
	    if(s.intersects(rect1))
	        points.add(new Point2D.Double(x1,yintercept));
	    if(s.intersects(rect2))
	        points.add(new Point2D.Double(x2,yintercept));
	    if(points.size() > 0) {
	        arcIntersectionPt = (Point2D)points.get(0);
	        for(int i=1;i<points.size();i++) {
	            Point2D pt = (Point2D)points.get(i);
	            if(pt.getX() < arcIntersectionPt.getX()) {
	                arcIntersectionPt = pt;
	            }
	        }
	    }    	        
        return arcIntersectionPt;
	}
	
	/**
	 * Calculates the intersection of the line joining the center with the arc start or end point
	 * (whichever is nearer to the center horizontally) and the horizontal line through the other point.
	 * @param arcStartPoint
	 * @param arcEndPoint
	 * @param angle
	 */
	
	private Point2D getMaximalHorizontalIntersectionPoint(Point2D arcStartPoint, Point2D arcEndPoint, int angle) {
		Point2D intersectionPt = null;
		
		double distance1 = Math.abs(arcStartPoint.getX() - ((double)center.x));
		double distance2 = Math.abs(arcEndPoint.getX() - ((double)center.x));
		
		//determine larger of the two distances
		
		if(distance1 > distance2) {
			// Example: center x 100, start point at x 160, end point at x 120: the start is
			// farther out, so the center–end line is cut at the start point's row.
			intersectionPt = calculateIntersection(arcEndPoint,center,arcStartPoint.getY());
		} else {
			intersectionPt = calculateIntersection(arcStartPoint,center,arcEndPoint.getY());
		}		
		return intersectionPt;
	}	
	
	/**
	 * Intersects the line through pt1 and pt2 with the row y = yintercept. A horizontal line lying
	 * on the row returns pt1's x, a horizontal line elsewhere returns x = +infinity, and a
	 * vertical line returns the row itself. Example: (0, 0)–(10, 10) with y 4 gives (4, 4).
	 */
	private Point2D calculateIntersection(Point2D pt1, Point2D pt2, double yintercept) {
	    
	    if( (Math.abs(pt1.getY()-pt2.getY()) < 0.01) && (Math.abs(pt2.getY() - yintercept) < 0.01)) {
	        return new Point2D.Double(pt1.getX(), yintercept);
	    }
	    
	    double x = 0.0;
	    
	    if(Math.abs(pt1.getY()-pt2.getY()) < 0.01) {
	        x = Double.POSITIVE_INFINITY;
	    } else {
	        x = pt1.getX()+(yintercept - pt1.getY()) * (pt1.getX()-pt2.getX())/(pt1.getY() - pt2.getY());
	    }
	    
	    double y = 0.0;
	    
	    if(Math.abs(pt1.getX() - pt2.getX()) < 0.01) {
	        y = yintercept;
	    } else {
	        y = pt1.getY()+(x - pt1.getX()) * (pt1.getY()-pt2.getY())/(pt1.getX() - pt2.getX());
	    }
	    
	    // Recomputing y from an infinite x can give NaN, so the row's y is used instead.
	    if(Double.isNaN(y)) {
	        y = yintercept;
	    }
	            
	    return new Point2D.Double(x,y); 
	}
	
	/**
	 * Puts every slice label outside the rim: a connector runs 4 px outward from the rim at the
	 * slice's mid angle, and the label is anchored at the connector end by its orientation,
	 * wrapping when it would leave the chart area.
	 */
	private void drawLabelsOutside(Graphics2D g, Rectangle chartAreaBounds) {
	    
	    
		Enumeration e = model.getGroups();
		while (e.hasMoreElements()) {
			Object group = e.nextElement();
			
			Slice slices[] = model.getSlices(group);
			double[] angleList = (double[]) angleLists.get(group);
			if (angleList == null)
				continue;
			 
			for (int i = 0; i < slices.length; i++) {
			      
				Arc2D halfSlice = new Arc2D.Double();
			
			    double startSliceAngle = angleList[i];
				double endSliceAngle = angleList[i+1];
				double endHalfSliceAngle = startSliceAngle + (endSliceAngle - startSliceAngle)/2.0;
			
				halfSlice.setArcByCenter(this.center.getX(), this.center.getY(), 
			                             this.radius,
			                             startSliceAngle + (endHalfSliceAngle - startSliceAngle),
			                             -(endHalfSliceAngle - startSliceAngle),
			                             Arc2D.OPEN );     
			    
				int radialOffset = 4;	
			    
			    Point2D labelPos = new Point2D.Double();
			    Point2D connectorPos = new Point2D.Double();
			    
			    int orientation = calculateLabelPosOutsideSlice(g,slices[i],halfSlice,radialOffset,labelPos,connectorPos); 
			    
                
                g.drawLine((int)halfSlice.getStartPoint().getX(),
                        (int)halfSlice.getStartPoint().getY(),
                        (int)connectorPos.getX(),
                        (int)connectorPos.getY());
			    
				int xpos = (int)labelPos.getX();
				int ypos = (int)labelPos.getY();
	    		drawWrappableText(g,getSliceLabel( slices[i] ), new Point( xpos,ypos ), 
	    		                  connectorPos, orientation,
	    		                  chartAreaBounds );
				
				
			}
		}
	}

	/**
	 * Draws a label at baseline point p, wrapping side labels that are wider than the room.
	 * Right-side labels may use the width up to the right edge of componentBounds, left-side
	 * labels the width up to the connector; labels above or below the pie are never wrapped. Empty
	 * labels draw nothing, and a negative x is moved to 0.
	 */
	private void drawWrappableText(Graphics2D g,String s, Point p, Point2D connectorPos, int orientation, Rectangle componentBounds) {
	    
	    if(s.length() == 0) {
	        return;
	    }
	    
	    Rectangle2D labelBounds = labels.getStringBounds(s,g.getFontRenderContext());
	    
	    if(p.getX() < 0) {
	        p.setLocation(0, p.getY());
	    }
	    
	    if( orientation == ABOVE_PIE) {
	        labels.drawText(g, s, p);
	    } else if(orientation == BELOW_PIE) {
	        labels.drawText(g, s, p);
	    } else {
		    double availableWidth = 0.0;
			double avgCharWidth = labels.getStringBounds(s, g.getFontRenderContext()).getWidth()/s.length();
			
			if(orientation == TOP_RIGHT_QUADRANT || orientation == BOTTOM_RIGHT_QUADRANT || orientation == RIGHT_OF_PIE) {
			        availableWidth = componentBounds.getX() + componentBounds.getWidth() - p.getX();
			} else {
					availableWidth = connectorPos.getX() - p.getX();
			}
			
	    	if(availableWidth >= labelBounds.getWidth()) {
	    	    labels.drawText(g, s, p);
	    	} else {
	    	    
	    	    // Example: a 250 px label with 100 px of room needs ceil(2.5) = 3 lines.
	    	    int numLines = (int)Math.ceil(labelBounds.getWidth()/availableWidth);	    	    
	    	    StringBuffer[] labelParts = new StringBuffer[numLines];
	    	    labelParts[0] = new StringBuffer();
	    	    int iter = 0;
	    	    // Breaks character by character: a line closes as soon as its width reaches the
	    	    // room, so it can be up to one character wider and words can split.
	    	    for(int j=0;j<s.length();j++) {
	    	        labelParts[iter].append(s.charAt(j));
	    	        if(labels.getStringBounds(labelParts[iter].toString(),g.getFontRenderContext()).getWidth() >= availableWidth) {
	    	            iter++;
	    	            labelParts[iter] = new StringBuffer();
	    	        }	    	        
	    	    }
	    	   
	    	    double labelHeight = 0.0;
	    	    // Each following line is drawn one line height below the previous baseline.
	    	    for(int i=0;i<labelParts.length;i++) {
	    	        if(labelParts[i] == null) continue;
		    	    labels.drawText(g, labelParts[i].toString(), new Point(p.x,(int)(p.y + labelHeight)));
		    	    labelHeight += labels.getStringBounds(labelParts[i].toString(),g.getFontRenderContext()).getHeight();
	    	    }	    	        	    
	    	}
	    }	    
	}
	
	/**
	 * Computes the connector end point and the label position outside the slice
	 * and returns the label orientation.
	 */
	private int calculateLabelPosOutsideSlice(Graphics2D g2, Slice s,Arc2D halfSlice, int radialOffset, Point2D labelPos, Point2D connectorPos) {
	    
	    connectorPos.setLocation( calculateOuterLabelPositon(halfSlice.getStartPoint(), radialOffset) );
	    double angle = getAngleWithHorizontalDiameter(connectorPos);
	    int orientation = getOrientation(angle);
	    String label = getSliceLabel(s);
	    Rectangle2D labelBounds = labels.getStringBounds(label,g2.getFontRenderContext());
		
		// labelPos is the text's baseline-left point: above the pie the text is centred with its
		// baseline on the connector end, below it drops one height; left-side text ends at the
		// connector, right-side text starts there, and the due-left and due-right cases drop half
		// a height to centre on the connector.
		if(orientation == ABOVE_PIE) { // pie up
			labelPos.setLocation(connectorPos.getX() - labelBounds.getWidth()/2.0,connectorPos.getY());
		} else if( orientation == BELOW_PIE ) { // pie down
			labelPos.setLocation(connectorPos.getX() - labelBounds.getWidth()/2.0,connectorPos.getY()+labelBounds.getHeight());
		} else if( orientation == TOP_RIGHT_QUADRANT ) { // top right quadrant
			labelPos.setLocation(connectorPos);
		} else if( orientation == TOP_LEFT_QUADRANT ) { // top left quadrant
		    labelPos.setLocation(connectorPos.getX() - labelBounds.getWidth(),connectorPos.getY());
		} else if( orientation == BOTTOM_LEFT_QUADRANT ) { // bottom left quadrant
			labelPos.setLocation(connectorPos.getX()-labelBounds.getWidth(),connectorPos.getY()+labelBounds.getHeight());
		} else if ( orientation == BOTTOM_RIGHT_QUADRANT ) { // bottom right quadrant
			labelPos.setLocation(connectorPos.getX(),connectorPos.getY()+labelBounds.getHeight());
		} else if ( orientation == LEFT_OF_PIE ) { // pie left
			labelPos.setLocation(connectorPos.getX() - labelBounds.getWidth(),connectorPos.getY() + labelBounds.getHeight()/2.0);
		} else if( orientation == RIGHT_OF_PIE ) {
			labelPos.setLocation(connectorPos.getX(), connectorPos.getY() + labelBounds.getHeight() / 2.0 ); 	
		}
		
	    return orientation;
	}

	/**
	 * Maps a direction in degrees, positive above the center and within -180..180, to an
	 * orientation code: narrow bands around the axes (30° below the pie, 20° elsewhere) and the
	 * diagonal quadrants between them. Example: 45 gives TOP_RIGHT_QUADRANT, -95 gives BELOW_PIE;
	 * NaN matches no band and stays ABOVE_PIE.
	 */
	private int getOrientation(double angle) {
	    
	    int orientation = ABOVE_PIE;
	    if( angle >= -10 && angle <= 10 ) {
	    	orientation = RIGHT_OF_PIE;
		} else if ( angle > 10 && angle < 80 ) {
			orientation = TOP_RIGHT_QUADRANT;
		} else if ( angle >= 80 && angle <= 100 ) {
			orientation = ABOVE_PIE;
		} else if ( angle > 100 && angle < 170 ) {
			orientation = TOP_LEFT_QUADRANT;				
		} else if ( (angle >= 170 && angle <= 180) || (angle <= -170 && angle >= -180) ) {
			orientation = LEFT_OF_PIE;
		} else if ( angle > -170 && angle < -110 ) {
			orientation = BOTTOM_LEFT_QUADRANT;
		} else if ( angle >= -110 && angle <= -80 ) {
			orientation = BELOW_PIE;				
		} else if( angle > -80 && angle < 0) {
			orientation = BOTTOM_RIGHT_QUADRANT;				
		}	    
	    return orientation;
    }

    /**
     * Degrees from the rightward horizontal to the point as seen from the center. Screen y grows
     * downward, so subtracting the point's atan2 makes points above the center positive: a point
     * 50 px straight above gives atan2(-50, 0) = -90° and an angle of 90.
     */
    private double getAngleWithHorizontalDiameter(Point2D arcMidPoint) {
		Point2D vector1 = new Point2D.Double(arcMidPoint.getX() - center.getX(),arcMidPoint.getY()-center.getY()); 
        Point2D vector2 = new Point2D.Double(radius, 0);
		double radianAngle = Math.atan2(vector2.getY(),vector2.getX()) - Math.atan2(vector1.getY(),vector1.getX());
		double angle = Math.toDegrees(radianAngle);
		return angle;
    }

    /**
	 * Calculates the label position outside the slice, offset pixels beyond optimalRadius
	 * along the line from the center through arcPoint.
	 * @param arcPoint
	 * @param optimalRadius
	 * @param offset
	 */
	private Point2D calculateOuterLabelPosition(Point2D arcPoint, double optimalRadius, int offset) {
		Point2D vectorA = new Point2D.Double(center.getX(), center.getY());
		Point2D vectorB = arcPoint;
		Point2D ABVector = new Point2D.Double(vectorB.getX() - vectorA.getX(), vectorB.getY() - vectorA.getY());
		double ABVectorMag = Math.sqrt(Math.pow(vectorB.getX() - vectorA.getX(),2) + Math.pow(vectorB.getY() - vectorA.getY(), 2));
		// Unit vector from the center toward arcPoint; an arcPoint equal to the center divides 0
		// by 0 and gives NaN. Example: center (100, 100), arcPoint (100, 50), radius 50 and offset
		// 4 give (100, 46).
		Point2D unitABVector = new Point2D.Double( ABVector.getX()/ABVectorMag, ABVector.getY()/ABVectorMag );
		Point2D radialABVector = new Point2D.Double( unitABVector.getX()*(optimalRadius+offset), unitABVector.getY()*(optimalRadius+offset) );
		Point2D vectorC = new Point2D.Double( vectorA.getX() + radialABVector.getX(), vectorA.getY()+radialABVector.getY() );
		return vectorC;
	}
	
	/**
     * Calculates the label position outside the slice, offset pixels beyond the pie radius.
     * @param arcMidPoint
     * @param offset
     */
    private Point2D calculateOuterLabelPositon(Point2D arcMidPoint, int offset) {
        return calculateOuterLabelPosition(arcMidPoint, radius, offset);
    }
    
	
	/**
	 * Places labels in two columns at the left and right edges of chartAreaBounds. Each slice's
	 * mid angle sorts it into a quadrant, each quadrant is ordered by decreasing angle, and the
	 * left column takes lower-left then upper-left while the right takes upper-right then
	 * lower-right, so the left column runs from the bottom up and the right column from the top
	 * down.
	 */
	private void drawLabelsMargin(Graphics2D g, Rectangle chartAreaBounds ) {
	    
	    Enumeration e = model.getGroups();
		while (e.hasMoreElements()) {
			Object group = e.nextElement();
			
			Slice slices[] = model.getSlices(group);
			double[] angleList = (double[]) angleLists.get(group);			
			if (angleList == null)
				continue;
			
			List firstQuadrantList = new ArrayList();
			List secondQuadrantList = new ArrayList();
			List thirdQuadrantList = new ArrayList();
			List fourthQuadrantList = new ArrayList();
			
			for (int i = 0; i < slices.length; i++) {
			      
				Arc2D halfSlice = new Arc2D.Double();
			
			    double startSliceAngle = angleList[i];
				double endSliceAngle = angleList[i+1];
				double endHalfSliceAngle = startSliceAngle + (endSliceAngle - startSliceAngle)/2.0;
			
				halfSlice.setArcByCenter(this.center.getX(), this.center.getY(), 
			                             this.radius,
			                             startSliceAngle + (endHalfSliceAngle - startSliceAngle),
			                             -(endHalfSliceAngle - startSliceAngle),
			                             Arc2D.OPEN );     
			    				
			    double angle = getAngleWithHorizontalDiameter(halfSlice.getStartPoint());
			    Point2D arcStartPoint = startPoints[i];
			    Point2D arcEndPoint = endPoints[i];
			    ArcInfoItem arcInfoItem = new ArcInfoItem(angle,i,halfSlice.getStartPoint(),arcStartPoint,arcEndPoint);
	    		
			    
			    // Angles of exactly 90 go to the right column and exactly -90 to the left.
			    if(angle >= 0 && angle <= 90) {
			        firstQuadrantList.add(arcInfoItem);
			    } else if(angle > 90 && angle <= 180) {
			        secondQuadrantList.add(arcInfoItem);
			    } else if(angle >= -180 && angle <= -90) {
			        thirdQuadrantList.add(arcInfoItem);
			    } else if(angle > -90 && angle < 0) {
			        fourthQuadrantList.add(arcInfoItem);
			    }
			}
			sortQuadrantList(firstQuadrantList,false);
			sortQuadrantList(secondQuadrantList,false);
			sortQuadrantList(thirdQuadrantList,false);
			sortQuadrantList(fourthQuadrantList,false);
			
			List leftMarginLabels = new ArrayList();
			leftMarginLabels.addAll(thirdQuadrantList);
			leftMarginLabels.addAll(secondQuadrantList);
			
			List rightMarginLabels = new ArrayList();
			rightMarginLabels.addAll(firstQuadrantList);
			rightMarginLabels.addAll(fourthQuadrantList);
			
			drawMarginLabels(g,slices,leftMarginLabels,chartAreaBounds,true);
			
			drawMarginLabels(g,slices,rightMarginLabels,chartAreaBounds,false);

		}
	}
	
	/**
	 * Only the orientations below the pie and in the two lower quadrants stack a column upward
	 * from its bottom; all others stack downward from its top.
	 */
	private boolean isLabellingTopDown(int orientation) {
	    boolean isTopDown = false;
	    switch(orientation) {
			case ABOVE_PIE: 
			    isTopDown = true;
			    break;
			    
			case BELOW_PIE:
			    isTopDown = false;
			    break;
			    
			case TOP_RIGHT_QUADRANT:
			    isTopDown = true;
			    break;
			    
			case TOP_LEFT_QUADRANT: 
			    isTopDown = true;
			    break;
			    
			case BOTTOM_RIGHT_QUADRANT:
			    isTopDown = false;
			    break;
			    
			case BOTTOM_LEFT_QUADRANT:
			    isTopDown = false;
			    break;
			    
			case LEFT_OF_PIE:
			    isTopDown = true;
			    break;
			    
			case RIGHT_OF_PIE:
			    isTopDown = true;
			    break;
	    }
	    return isTopDown;
	}
	
	/**
	 * Stacks one column of labels evenly between the top and bottom of chartAreaBounds and
	 * connects each to its slice's rim midpoint. The first label's orientation sets the stacking
	 * direction of the whole column, and the gap is recomputed whenever a label is pulled level
	 * with its slice.
	 */
	private void drawMarginLabels(Graphics2D g, Slice[] slices, List labelsList, 
	                              Rectangle chartAreaBounds, boolean isLeftMargin) { 
	
	    // if no labels found, return
	    if(labelsList.size() == 0) 
	        return;
	    
		ArcInfoItem tempArcInfoItem = (ArcInfoItem)labelsList.get(0);
		int tindex = tempArcInfoItem.sliceIndex;
		String tempLabel = getSliceLabel(slices[tindex]);			    
		Rectangle2D tlabelBounds = labels.getStringBounds(tempLabel, g.getFontRenderContext());
		int numLabels = labelsList.size();
		int orientation = getOrientation(tempArcInfoItem.angle);
		boolean isLabellingTopDown = isLabellingTopDown(orientation);
		
		// Even spacing from the first label's height: 300 px with 5 labels 12 px high gives (300 -
		// 60) / 4 = 60 px. One label divides by zero, but the gap is only used from the second
		// label on.
		double interLabelGap = (chartAreaBounds.getHeight() - (numLabels * tlabelBounds.getHeight()))/(numLabels-1);
		
		
		double xpos = chartAreaBounds.getX();
		double ypos = isLabellingTopDown?chartAreaBounds.getY():(chartAreaBounds.getY() + chartAreaBounds.getHeight());
		double minypos = chartAreaBounds.getY(); 
		double maxypos = chartAreaBounds.getY() + chartAreaBounds.getHeight();
		
		for(int i=0;i<labelsList.size();i++) {
			ArcInfoItem arcInfo = (ArcInfoItem)labelsList.get(i);
			int sliceIndex = arcInfo.sliceIndex;
			String label = getSliceLabel(slices[sliceIndex]);
			Rectangle2D labelBounds = labels.getStringBounds(label, g.getFontRenderContext());
			
			if(isLeftMargin) {
                xpos = chartAreaBounds.getX();
                if(isLabellingTopDown) {
                    // ypos is a baseline: the first label sits one height in from the column edge
                    // and each next one a height plus the gap farther.
                    ypos = ypos + labelBounds.getHeight() + ((i==0)?0.0:interLabelGap);
                } else {
                    ypos = ypos - labelBounds.getHeight() - ((i==0)?0.0:interLabelGap);
                }
            } else {
                xpos = chartAreaBounds.getX() + chartAreaBounds.getWidth() - labelBounds.getWidth();
                if(isLabellingTopDown) {
                    ypos = ypos + labelBounds.getHeight() + ((i==0)?0.0:interLabelGap);
                } else {
                    ypos = ypos - labelBounds.getHeight() - ((i==0)?0.0:interLabelGap);
                }
            }
			
			// Keeps the baseline inside the column's top and bottom.
			if(ypos >= maxypos) {
			    ypos = maxypos - labelBounds.getHeight();
			}
			
			if(ypos <= minypos) {
			    ypos = minypos + labelBounds.getHeight();
			}
			
			Point2D startPoint = null;
			
			if(isLeftMargin) {
			    startPoint = new Point2D.Double(xpos+labelBounds.getWidth(),ypos - labelBounds.getHeight()/2.0);
			} else {
			    startPoint = new Point2D.Double(xpos,ypos - labelBounds.getHeight()/2.0);
			}
			
			Point2D endPoint = arcInfo.arcMidPoint;			
			
			// When the label's inner edge lies beyond the rim point horizontally, only a vertical
			// line is drawn at the rim point's x from the label row.
			if( (isLeftMargin && startPoint.getX() > endPoint.getX()) || (!isLeftMargin && startPoint.getX() < endPoint.getX()) ) {
			    g.drawLine((int)endPoint.getX(),(int)ypos,(int)endPoint.getX(),(int)endPoint.getY());
			} else if(startPoint.getY() != endPoint.getY()) {
                Point2D intersectionPt = new Point2D.Double(endPoint.getX(),startPoint.getY());
                Point2D midPt = new Point2D.Double( (endPoint.getX()+intersectionPt.getX())/2.0, 
                        (endPoint.getY()+intersectionPt.getY())/2.0);
                // An elbow whose vertical leg stays outside the pie is drawn as two lines;
                // otherwise the label is moved to the rim point's row, joined by one straight
                // line, and the remaining labels are respread over the space left.
                if(midPt.distance(center) > this.radius) {
                    g.drawLine((int)startPoint.getX(),(int)startPoint.getY(),(int)intersectionPt.getX(),(int)intersectionPt.getY());
                    g.drawLine((int)intersectionPt.getX(),(int)intersectionPt.getY(),(int)endPoint.getX(),(int)endPoint.getY());
                } else {
                    if(startPoint.getY() < endPoint.getY()) {
		                ypos = endPoint.getY() + labelBounds.getHeight()/2.0;
		                g.drawLine((int)startPoint.getX(),(int)(ypos - labelBounds.getHeight()/2.0),(int)endPoint.getX(),(int)endPoint.getY());

		            } else if(startPoint.getY() > endPoint.getY()) {
		                ypos = endPoint.getY() + labelBounds.getHeight()/2.0;
		                g.drawLine((int)startPoint.getX(),(int)(ypos - labelBounds.getHeight()/2.0),(int)endPoint.getX(),(int)endPoint.getY());
		            }
		            
		            double availableHeight = 0.0;
		            
		            if(isLabellingTopDown) {
		                availableHeight = maxypos - ypos;
		            } else {
		                availableHeight = ypos - labelBounds.getHeight() - minypos;
		            }
		            
		            int numRemainingLabels = labelsList.size() - i - 1;
		            // Example: stacking downward with the column bottom at 400 and this baseline
		            // at 200, 3 remaining labels of height 12 get (200 - 36) / 4 = 41 px gaps.
		            interLabelGap = ( availableHeight - (tlabelBounds.getHeight() * numRemainingLabels))/(numRemainingLabels+1);
                }
			} else if(startPoint.getY() == endPoint.getY()) {
			    g.drawLine((int)startPoint.getX(),(int)startPoint.getY(),(int)endPoint.getX(),(int)endPoint.getY());
			}
			labels.drawText(g, label, new Point((int)xpos,(int)ypos));
		}
	}
	
	/**
	 * With ascending false the larger angle comes first; Collections.sort is stable, so equal
	 * angles keep slice order.
	 */
	private void sortQuadrantList(List quadrantList, final boolean ascending) {
	    Comparator quadComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                
                ArcInfoItem arcInfo1 = (ArcInfoItem)o1;
                ArcInfoItem arcInfo2 = (ArcInfoItem)o2;
                
                int status = 0;
                
                if(arcInfo1.angle > arcInfo2.angle) {
                    status = ascending?1:-1;
                } else if(arcInfo1.angle < arcInfo2.angle) {
                    status = ascending?-1:1;
                } else if(arcInfo1.angle == arcInfo2.angle) {
                    status = 0;
                }
                return status;
            }
        };
         
        Collections.sort(quadrantList,quadComparator);
	}
	
	/**
	 * Tries an inside placement for each slice; if it does not fit, the outside label moves
	 * outward 1 px at a time from 4 px until its box no longer intersects the previous slice's
	 * label box, and is then drawn with a connector. Only the immediately previous label is
	 * checked for overlap.
	 */
	private void drawLabelsBestFit(Graphics2D g) {
	    
	    Enumeration e = model.getGroups();
	    while (e.hasMoreElements()) {
	        Object group = e.nextElement();
	        
	        Slice slices[] = model.getSlices(group);
	        double[] angleList = (double[]) angleLists.get(group);
	        if (angleList == null)
	            continue;
	        Rectangle2D[] labelRects = new Rectangle2D[slices.length];
	        
	        for (int i = 0; i < slices.length; i++) {
	            Point2D labelPos = new Point2D.Double();
	            String label = getSliceLabel( slices[i] );
	            Rectangle2D labelBounds = labels.getStringBounds( label, g.getFontRenderContext() );
	            boolean labelStatus  = doesLabelFitInsideSlice(g,slices[i],startPoints[i],
	                                                           endPoints[i],
	                                                           angleList[i],angleList[i+1],
	                                                           labelPos);
	            
	            if(!labelStatus) {
	                int radialOffset = 4;	                
	                Arc2D halfSlice = new Arc2D.Double();
	                double startSliceAngle = angleList[i];
	                double endSliceAngle = angleList[i+1];
	                double endHalfSliceAngle = startSliceAngle + (endSliceAngle - startSliceAngle)/2.0;

	                halfSlice.setArcByCenter(this.center.getX(), this.center.getY(), 
                                             this.radius,
                                             startSliceAngle + (endHalfSliceAngle - startSliceAngle),
                                             -(endHalfSliceAngle - startSliceAngle),
                                             Arc2D.OPEN );
                    Point2D connectorPos = new Point2D.Double();
                    while(true) {
                        
                        int orientation = calculateLabelPosOutsideSlice(g,slices[i],halfSlice,radialOffset,labelPos,connectorPos);
                        boolean overlapStatus = false;
                        // labelRects[i-1] is always set, since both branches store the slice's
                        // rectangle before the next slice.
                        if(i>0) {
                            overlapStatus = labelRects[i-1].intersects(labelPos.getX(),labelPos.getY(),labelBounds.getWidth(),labelBounds.getHeight());
                        } else {
                            overlapStatus = false;
                        }
                        
                        if(!overlapStatus) {
		                    g.drawLine((int)halfSlice.getStartPoint().getX(),
		                                (int)halfSlice.getStartPoint().getY(),
		                                (int)connectorPos.getX(),
		                                (int)connectorPos.getY());
		        			    
		        			int xpos = (int)labelPos.getX();
		        			int ypos = (int)labelPos.getY();
                            // Uses the componentBounds field, so setComponentBounds must have been
                            // called for side labels to know their room.
                            drawWrappableText(g,getSliceLabel( slices[i] ), 
                                              new Point( xpos,ypos ), connectorPos, orientation,
                                              componentBounds );
                            labelRects[i] = new Rectangle2D.Double(labelPos.getX(),labelPos.getY(),labelBounds.getWidth(), 
                                                                   labelBounds.getHeight());
                            break;
	                    } 
	                    radialOffset++;
	                }
	            } else {
	                
	                int xpos = (int)labelPos.getX();
	                int ypos = (int)labelPos.getY();

	                drawSliceText(g, slices[i], label, new Point(xpos,ypos) );	  
	                labelRects[i] =  new Rectangle2D.Double(labelPos.getX(),labelPos.getY(),
                                                        labelBounds.getWidth(), 
                                                        labelBounds.getHeight());
	            }	               
            }
	    }
	}
	
	/**
	 * Runs the same row search as drawLabelsInside does for a pie of several slices, writes the
	 * chosen baseline-left point into labelPos and returns whether adjustLabelPositionInsideSlice
	 * judged the label to fit.
	 */
	private boolean doesLabelFitInsideSlice(Graphics2D g, Slice s, Point2D arcStartPoint, 
	                                           Point2D arcEndPoint, double startSliceAngle,
	                                           double endSliceAngle, Point2D labelPos) {
	
        int angle = (int)(endSliceAngle - startSliceAngle);
        String label = getSliceLabel( s );
	     		
        Point2D centroid = getSliceCentroid(arcStartPoint,arcEndPoint,center,startSliceAngle,endSliceAngle); 
        Line2D line1 = new Line2D.Double(center, arcStartPoint);
        Line2D line2 = new Line2D.Double(center, arcEndPoint);
        Point2D leftmostPt1 = getLeftMostIntersectionForHorizontalLine(line1,line2,
                                                                       s.getSliceShape(),
                                                                       centroid.getY()  );
        Point2D leftmostPt2 = null;
        if(endSliceAngle >= 180 && 180 >= startSliceAngle) {
            leftmostPt2 = getLeftMostIntersectionForHorizontalLine(line1,line2,
                                                                   s.getSliceShape(),
                                                                   center.getY() );
        } else {                                                               
            Point2D maxHorizontalInterceptPt = getMaximalHorizontalIntersectionPoint(arcStartPoint,arcEndPoint,angle);
            leftmostPt2 = getLeftMostIntersectionForHorizontalLine(line1,line2,
                                                                   s.getSliceShape(),
                                                                   maxHorizontalInterceptPt.getY());
        }
		  
        Point2D adjustedPos = new Point2D.Double();
		boolean labelStatus  = adjustLabelPositionInsideSlice(g,s,label,
 			                                                  leftmostPt1,leftmostPt2,
 			                                                  centroid,adjustedPos);
		labelPos.setLocation(adjustedPos);
	     
	    return labelStatus;
	}
	
	private boolean determineInsideLabelPosition(Graphics2D g, Slice s, String label, Rectangle labelPos) {
	    
	    return false;
	}
	
	/**
	 * Draws the name, response and percent lines set to Inside, stacked from a point two thirds of
	 * the way from bound1 toward bound0 on each slice's mid angle, startAngle included. Example: a
	 * plain pie with bounds {100, 0} gives 0 + 100 / 1.5 = 66 px from the center.
	 */
	private void drawInnerLabels(Graphics2D g) {

		FontRenderContext frc = null;
		if (g != null) {
			frc = g.getFontRenderContext();
		} else {
			frc = new FontRenderContext(null, true, true);
		}

		Enumeration e = model.getGroups();
		while (e.hasMoreElements()) {
			Object grp = e.nextElement();

			Slice slices[] = model.getSlices(grp);

			// Builds the angle lists and ring bounds it reads if they are stale.
			if (!angleListsComputed) {
				buildAngleLists();
			}
			if (!ringBoundsComputed) {
				computeRingBounds();
			}

			double[] angleList = (double[]) angleLists.get(grp);
			double[] rBounds = (double[]) ringBounds.get(grp);

			for (int i = 0; i < slices.length; i++) {
				double sliceWidth = rBounds[0] - rBounds[1];
				double point = rBounds[1] + sliceWidth / 1.5;
				Dimension bounds = computeSliceInnerLabelBounds(slices[i],
						angleList[i + 1], angleList[i], frc);
				double an = startAngle + angleList[i]
						+ ((angleList[i + 1] - angleList[i]) * 0.5);
				int x = 0;
				int y = 0;
				// getPointForPolar returns an offset from the center, so center is added below.
				Point labelOrigin = getPointForPolar((int) point, an);
				x = labelOrigin.x - (int) bounds.getWidth() / 2;
				y = labelOrigin.y + (int) bounds.getHeight() / 2;
				int xPos = center.x + x;
				int yPos = center.y + y - bounds.height - 2;

				int textHeight = (int) labels.getStringBounds("T", frc)
						.getHeight();
				Color backgroundColor = style.getFillStyleElement("Backfill")
						.getFillColor();
				if (nameLabelPosition.equalsIgnoreCase("Inside")) {
					yPos += textHeight;
					labels.drawText(g, slices[i].getDisplayName(), new Point(
							xPos, yPos), false, backgroundColor);
				}
				if (dataLabelPosition.equalsIgnoreCase("Inside")) {
					yPos += textHeight + 2;
					String s = getResponseString(slices[i]);
					labels
							.drawText(g, s, new Point(xPos, yPos), false,
									backgroundColor);
				}
				if (percentLabelPosition.equalsIgnoreCase("Inside")) {
					yPos += textHeight + 2;
					String s = formatPercentLabel(slices[i]);
					labels
							.drawText(g, s, new Point(xPos, yPos), false,
									backgroundColor);
				}
			}
		}
	}

	/**
	 * Counts how many of the name, data and percent positions equal pos, ignoring case: name
	 * Outside, data Arrow and percent Outside give 2 for Outside and 1 for Arrow.
	 */
	private int getNumLabelLines(String pos) {
		int numLines = 0;
		if (nameLabelPosition.equalsIgnoreCase(pos)) {
			numLines++;
		}
		if (dataLabelPosition.equalsIgnoreCase(pos)) {
			numLines++;
		}
		if (percentLabelPosition.equalsIgnoreCase(pos)) {
			numLines++;
		}
		return numLines;
	}

	/**
	 * Bigger pies show more decimals: none below radius 75 or with several pies, one below 150,
	 * two otherwise; radius 100 uses PERCENT8.1.
	 */
	private String formatPercentLabel(Slice slice) {
		String s;
		if (radius < 75.0 || model.getAllGroupsCount() > 1 /* multipie */) {
			s = com.ralnoro.text.SASFormat.getInstance("PERCENT8.0")
					.format(
							new Double(slice.getPercentage()));
		} else if (radius < 150.0) {
			s = com.ralnoro.text.SASFormat.getInstance("PERCENT8.1")
					.format(
							new Double(slice.getPercentage()));
		} else {
			s = com.ralnoro.text.SASFormat.getInstance("PERCENT8.2")
					.format(
							new Double(slice.getPercentage()));
		}

		return s;
	}

	/**
	 * Formats the response value with the format the data filter holds for the response role
	 * variable, or BEST8. when there is none; a null slice returns null.
	 */
	private String getResponseString(Slice s) {
		String rc = null;
		if (s != null) {
			SASFormat fmt = SASFormat.getInstance("BEST8.");
			Object respVar = model.getRoles().getVariable(
					RoleInterface.ROLE_RESPONSE, 0);
			if (respVar != null) {

				if (model.getDataFilter().getFormat(respVar,
						SASFormat.class) != null) {
					fmt = (SASFormat) model.getDataFilter().getFormat(
							respVar, SASFormat.class);
				}
			}
			rc = fmt.format(new Double(s.getResponseValue()));
		}
		return rc;
	}

	/**
	 * For a single pie with any label part set to Arrow or Outside, picks the radial or margin
	 * outer layout; labelScheme 0 defers to defaultLabelScheme, which buildAngleLists sets to
	 * margin for more than six slices.
	 */
	private void drawOuterLabels(Graphics2D g) {
		/* Only draw outer labels if there is only one pie in the group */
		if (model.getAllGroupsCount() > 1) {
			return;
		}

		if (!nameLabelPosition.equalsIgnoreCase("Arrow")
				&& !nameLabelPosition.equalsIgnoreCase("Outside")
				&& !dataLabelPosition.equalsIgnoreCase("Arrow")
				&& !dataLabelPosition.equalsIgnoreCase("Outside")
				&& !percentLabelPosition.equalsIgnoreCase("Arrow")
				&& !percentLabelPosition.equalsIgnoreCase("Outside")) {
			return;
		}

		switch (labelScheme) {
		case 0:
			if (defaultLabelScheme == 1) {
				drawRadialOuterLabels(g);

			} else if (defaultLabelScheme == 2) {
				drawMarginOuterLabels(g);
			}
			break;
		case 1:
			drawRadialOuterLabels(g);
			break;
		case 2:
			drawMarginOuterLabels(g);
			break;
		}

	}

	// Returns null if the label could not be wrapped to fit the box.
	// Otherwise returns the given box.
	private Rectangle drawLabelInBox(Rectangle box,
			Graphics2D g, FontRenderContext frc, int index, Slice slice,
			double[] angleList, boolean rightAlign) {

		// One text height per line, measured from "T".
		int textHeight = (int) labels.getStringBounds("T", frc).getHeight();
		Rectangle rc = new Rectangle(box);

		int reqHeight = 0;
		String line1 = null;
		String line2 = null;
		String line3 = null;
		double line1Width = 0.0;
		double line2Width = 0.0;
		double line3Width = 0.0;

		if ((nameLabelPosition.equalsIgnoreCase("Arrow") || nameLabelPosition
				.equalsIgnoreCase("Outside"))) {
			reqHeight += textHeight;
			line1 = slice.getNonTruncatedDisplayName();
			line1Width = labels.getStringBounds(line1.trim(), frc)
					.getWidth();
		}
		if ((dataLabelPosition.equalsIgnoreCase("Arrow") || dataLabelPosition
				.equalsIgnoreCase("Outside"))) {
			reqHeight += textHeight;
			line2 = getResponseString(slice);
			line2Width = labels.getStringBounds(line2.trim(), frc)
					.getWidth();
		}
		if ((percentLabelPosition.equalsIgnoreCase("Arrow") || percentLabelPosition
				.equalsIgnoreCase("Outside"))) {
			reqHeight += textHeight;
			line3 = formatPercentLabel(slice);
			line3Width = labels.getStringBounds(line3.trim(), frc)
					.getWidth();
		}

		// Centres the required height in the box: box y 100, height 36 and required 24 give 136 -
		// 6 - 24 = 106.
		int yPos = (box.y + box.height) - ((box.height - reqHeight) / 2)
				- reqHeight;
		// Baselines start half the required height above yPos and advance one text height before
		// each line is drawn.
		int curYPos = yPos - (reqHeight / 2);

		rc.y = yPos;
		int xPos = box.x;
		int origXPos = xPos;

		int largest = Integer.MIN_VALUE;
		if (!rightAlign) {
			xPos += 1;
		}
		Color backgroundColor = style.getFillStyleElement("Backfill")
				.getFillColor();

		if (line1 != null) {

			line1 = line1.trim();
			// A name wider than the box is wrapped into at most two lines only when the box has
			// more than one spare line of height; otherwise the display name is drawn unchanged.
			if (labels.getStringBounds(line1, frc).getWidth() > box.width) {
				if ((box.height - reqHeight) > textHeight) {

					String[] str = labels.wrap(line1, box.width, 2, frc);
					if (str == null) {
						return null;
					}

					if (rightAlign) {
						for (int i = 0; i < str.length; i++) {
							int width = (int) this.labels.getStringBounds(
									str[i], frc).getWidth();
							if (width > largest) {
								largest = width;
							}
						}
						// take into account lines 2 and 3
						largest = Math.max(largest, (int) line2Width);
						largest = Math.max(largest, (int) line3Width);
						xPos += (box.width - largest);

					}
					curYPos += textHeight;
					labels.drawText(g, str[0],
									new Point(xPos, curYPos), true,
									backgroundColor);
					rc.width = (int) labels
							.getStringBounds(str[0], frc).getWidth();

					if (str.length > 1) {
						curYPos += textHeight;
						reqHeight += textHeight;
						int w = (int) labels.getStringBounds(str[1],
								frc).getWidth();
						if (w > rc.width) {
							rc.width = w;
						}
						labels.drawText(g, str[1],
										new Point(xPos, curYPos), true,
										backgroundColor);
					}

				} else {
					curYPos += textHeight;
					if (rightAlign) {
						xPos += box.width
								- (int) this.labels.getStringBounds(
										slice.getDisplayName(), frc)
										.getWidth();
					}
					rc.width = (int) labels
							.getStringBounds(slice.getDisplayName(),
									frc).getWidth();
					labels.drawText(g, slice.getDisplayName(),
									new Point(xPos, curYPos), true,
									backgroundColor);
				}
			} else {
				curYPos += textHeight;
				if (rightAlign) {
					xPos += box.width;
					xPos -= line1Width;
				}
				rc.width = (int) labels.getStringBounds(line1, frc)
						.getWidth()
						+ (2 * this.pieDefaults.labelSeperation);
				labels.drawText(g, line1, new Point(xPos, curYPos), true,
								backgroundColor);
			}
		}
		if (line2 != null) {
			line2 = line2.trim();
			// Response and percent lines wider than the box are shortened with an ellipsis to fit
			// maxLabelWidth.
			if (line2Width > box.width) {
				line2 = truncatePieOuterLabel(line2, frc);
				line2Width = labels.getStringBounds(line2, frc).getWidth();
			}
			curYPos += textHeight;
			if (rightAlign) {
				xPos = origXPos + box.width;
				xPos -= line2Width;
			}
			int width = (int) labels.getStringBounds(line2, frc)
					.getWidth();
			if (width > rc.width) {
				rc.width = width;
			}
			labels.drawText(g, line2, new Point(xPos, curYPos), true,
							backgroundColor);
		}

		if (line3 != null) {
			line3 = line3.trim();
			if (line3Width > box.width) {
				line3 = truncatePieOuterLabel(line3, frc);
				line3Width = labels.getStringBounds(line3, frc).getWidth();
			}
			curYPos += textHeight;
			if (rightAlign) {
				xPos = origXPos + box.width;
				xPos -= line3Width;
			}
			int width = (int) labels.getStringBounds(line3, frc)
					.getWidth();
			if (width > rc.width) {
				rc.width = width;
			}
			labels.drawText(g, line3, new Point(xPos, curYPos), true,
							backgroundColor);
		}

		rc.x = xPos - this.pieDefaults.labelSeperation;
		rc.height = reqHeight;

		return box;
	}

	/**
	 * Lays out the first group's outer labels in margin columns. Center angles 0..90 go right and
	 * are processed in slice order, each kept above the previous; angles above 270 go right and
	 * are processed from the last slice backward, each kept below the previous; all others go left
	 * in slice order, each kept below the previous. Connectors run from just inside the rim to a
	 * bend outside it, then to the text.
	 */
	private void drawMarginOuterLabels(Graphics2D g) {
		FontRenderContext frc = null;

		if (g != null) {
			frc = g.getFontRenderContext();
		} else {
			frc = new FontRenderContext(null, true, true);
		}

		Enumeration e = model.getGroups();

		Object group = null;

		group = e.nextElement();

		if (!angleListsComputed) {
			this.buildAngleLists();
		}
		Slice slices[] = model.getSlices(group);
		double[] angleList = (double[]) angleLists.get(group);
		Double centerAngles[] = new Double[slices.length];
		for (int i = 0; i < centerAngles.length; i++) {
			centerAngles[i] = new Double(startAngle + angleList[i]
					+ ((angleList[i + 1] - angleList[i]) * 0.5));
		}

		Vector zeroTo90 = new Vector();
		Vector zeroTo270 = new Vector();
		Vector leftSide = new Vector();

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// for each center angle, add it to the appropriate list
		// 0-90 - right side from top to bottom
		// above 270 - right side from bottom to top
		// everything else - left side (from top to bottom)
		for (int i = 0; i < centerAngles.length; i++) {
			if (centerAngles[i] >= 0.0 && centerAngles[i] <= 90.0) {
				zeroTo90.addElement(new Integer(i));
			} else if (centerAngles[i] > 270.0) {
				zeroTo270.addElement(new Integer(i));
			} else {
				leftSide.addElement(new Integer(i));
			}
		}

		// Right-column text starts realMaxLabelWidth in from the right edge, but never more than
		// 1.5 radii right of the center.
		int rightSideStart = componentBounds.x + componentBounds.width
				- realMaxLabelWidth;

		int textHeight = (int) labels.getStringBounds("T", frc)
				.getHeight();

		Point pt1 = null;
		Point pt2 = null;

		int toDo;
		int centerAngleIndex;

		boolean topOrBottom = false;
		int lastLabelTop = 0;
		int firstLabelBot = 0;
		boolean firstTime = true;

		// process right side, angles 0 to 90 ( zeroTo90 )
		while (zeroTo90.isEmpty() == false) {
			toDo = 0; // remove first element
			centerAngleIndex = ((Integer) zeroTo90.elementAt(toDo)).intValue();
			zeroTo90.remove(toDo);

			if (zeroTo90.isEmpty() == true) {
				topOrBottom = true;
			}

			pt1 = getPointForPolar((int) radius - this.pieDefaults.labelSeperation / 2, centerAngles[centerAngleIndex]);
			final int numLines = getNumLabelLines("Outside")
					+ getNumLabelLines("Arrow");

			// The last label of a list gets a longer outward connector when the component is
			// taller than the pie plus two text heights per label line.
			if (topOrBottom == true
					&& componentBounds.height > ((radius * 2.0) + numLines
							* textHeight * 2)) {
				pt2 = getPointForPolar((int) radius + this.pieDefaults.labelSeperation * (numLines + 1),
						centerAngles[centerAngleIndex]);
			} else {
				pt2 = getPointForPolar((int) radius + this.pieDefaults.labelSeperation / 2,
						centerAngles[centerAngleIndex]);
			}

			pt1.x += this.center.x;
			pt1.y += this.center.y;
			pt2.x += this.center.x;
			pt2.y += this.center.y;

			int textXPos = rightSideStart;
			if (textXPos > (this.center.x + this.radius*1.5))
				textXPos = (int)(this.center.x + this.radius*1.5);

			Point textPt = new Point(textXPos, pt2.y); // Text
			// anchor
			// point

			if (firstTime == false) {
				// Example: text height 12 and 2 lines give a 12 px label; if its bottom (baseline
				// + 6) passes the previous label's top, it is lifted by the difference.
				int currLabelHt = textHeight / 2 * numLines;
				int bot = textPt.y + (int) (currLabelHt / 2.0);
				if (bot > lastLabelTop) {
					int shift = bot - lastLabelTop;
					textPt.y -= shift;
				}
			}

			Rectangle box = new Rectangle(textPt.x, textPt.y + textHeight / 2
					* numLines / 2, realMaxLabelWidth, textHeight / 2
					* numLines);

			// A null result means the name could not be wrapped; the connector and spacing
			// bookkeeping are then skipped for this label.
			Rectangle rc = drawLabelInBox(box, g, frc, centerAngleIndex,
					slices[centerAngleIndex], angleList, false);

			if (rc == null) {
				// Could not render label for group;
				continue;
			}

			// If the label is at the top or bottom of the pie,
			// move the connector if necessary to draw a straight line.
			if (topOrBottom == true
					&& centerAngles[centerAngleIndex] <= centerAngleConstraintForLabel) {
				// Only the short connector is used here, because the center angle is within
				// centerAngleConstraintForLabel of 0.
				pt2 = getPointForPolar((int) radius + this.pieDefaults.labelSeperation / 2, centerAngles[centerAngleIndex]);

				pt2.x += this.center.x;
				pt2.y += this.center.y;
			}

			// Keep any bend at least 5 pixels left of the text
			if (pt2.x > textPt.x - 5) {
				// The bend is moved level with the text, so the connector ends in a straight
				// horizontal run.
				pt2.x = textPt.x - 5;
				pt2.y = textPt.y;
			}

			g.drawLine(pt1.x, pt1.y, pt2.x, pt2.y);
			g.drawLine(pt2.x, pt2.y, textPt.x - 5, textPt.y);

			// The first label's bottom is kept so the first label taken from the above-270 list
			// starts below it.
			if (firstTime == true) {
				// remember the bottom of the first label - needed if 1st label
				// is the last processed
				firstLabelBot = textPt.y + textHeight / 2 * numLines / 2
						+ labelHeightSeperationAtMargin;
			}

			if (topOrBottom == true) {
				topOrBottom = false;
			}

			firstTime = false;

			lastLabelTop = textPt.y - textHeight / 2 * numLines / 2
					- labelHeightSeperationAtMargin;

		}

		topOrBottom = false;
		int lastLabelBot = 0;
		firstTime = true;
		// Process 270 .. 360
		while (zeroTo270.isEmpty() == false) {
			// Taken from the end, so this list runs in reverse slice order.
			toDo = zeroTo270.size() - 1; // remove last element
			centerAngleIndex = ((Integer) zeroTo270.elementAt(toDo)).intValue();
			zeroTo270.remove(toDo);

			if (zeroTo270.isEmpty() == true) {
				topOrBottom = true;
			}

			pt1 = getPointForPolar((int) radius - this.pieDefaults.labelSeperation / 2,
					centerAngles[centerAngleIndex]);
			final int numLines = getNumLabelLines("Outside")
					+ getNumLabelLines("Arrow");

			if (topOrBottom == true
					&& componentBounds.height > ((radius * 2.0) + numLines
							* textHeight * 2)) {
				pt2 = getPointForPolar((int) radius + this.pieDefaults.labelSeperation * (numLines + 1),
						centerAngles[centerAngleIndex]);

			} else {
				pt2 = getPointForPolar((int) radius + this.pieDefaults.labelSeperation / 2,
						centerAngles[centerAngleIndex]);

			}

			pt1.x += this.center.x;
			pt1.y += this.center.y;
			pt2.x += this.center.x;
			pt2.y += this.center.y;

			int textXPos = rightSideStart;
			if (textXPos > (this.center.x + this.radius*1.5))
				textXPos = (int)(this.center.x + this.radius*1.5);

			Point textPt = new Point(textXPos, pt2.y); // Text
			// anchor
			// point

			if (firstTime == false) {
				int currLabelHt = textHeight / 2 * numLines;
				int top = textPt.y - (int) (currLabelHt / 2.0);

				if (top < lastLabelBot) {
					int shift = lastLabelBot - top;
					textPt.y += shift;
				}
			} else {
				// Keep the label below the first label of the 0..90 side.
				int currLabelHt = textHeight / 2 * numLines;
				int top = textPt.y - (int) (currLabelHt / 2.0);

				if (top < firstLabelBot) {
					int shift = firstLabelBot - top;
					textPt.y += shift;
				}
			}

			Rectangle box = new Rectangle(textPt.x, textPt.y + textHeight / 2
					* numLines / 2, realMaxLabelWidth, textHeight / 2
					* numLines);

			Rectangle rc = drawLabelInBox(box, g, frc, centerAngleIndex,
					slices[centerAngleIndex], angleList, false);

			if (rc == null) {
				// Could not render label for group;
				continue;
			}

			// If the label is at the top or bottom of the pie,
			// move the connector if necessary to draw a straight line.
			if (topOrBottom == true
					&& centerAngles[centerAngleIndex] >= (360.0 - centerAngleConstraintForLabel)) {
				pt2 = getPointForPolar((int) radius + this.pieDefaults.labelSeperation / 2, centerAngles[centerAngleIndex]);

				pt2.x += this.center.x;
				pt2.y += this.center.y;
			}

			// Keep any bend at least 5 pixels left of the text
			if (pt2.x > textPt.x - 5) {
				pt2.x = textPt.x - 5;
				pt2.y = textPt.y;
			}

			g.drawLine(pt1.x, pt1.y, pt2.x, pt2.y);
			g.drawLine(pt2.x, pt2.y, textPt.x - 5, textPt.y);

			firstTime = false;

			if (topOrBottom == true) {
				topOrBottom = false;
			}

			lastLabelBot = textPt.y + textHeight / 2 * numLines / 2
					+ labelHeightSeperationAtMargin;

		}

		// Repeat the process for the left side of the pie
		topOrBottom = true;
		// The left column starts with topOrBottom already set, so its first label may also get the
		// long connector.
		lastLabelBot = 0;
		firstTime = true;

		while (leftSide.isEmpty() == false) {
			toDo = 0; // remove first element
			centerAngleIndex = ((Integer) leftSide.elementAt(toDo)).intValue();
			leftSide.remove(toDo);

			if (leftSide.isEmpty() == true) {
				topOrBottom = true;
			}

			pt1 = getPointForPolar((int) radius - this.pieDefaults.labelSeperation / 2,
					centerAngles[centerAngleIndex]);
			final int numLines = getNumLabelLines("Outside")
					+ getNumLabelLines("Arrow");

			if (topOrBottom == true
					&& componentBounds.height > ((radius * 2.0) + numLines
							* textHeight * 2)) {
				pt2 = getPointForPolar((int) radius + this.pieDefaults.labelSeperation * (numLines + 1),
						centerAngles[centerAngleIndex]);
			} else {
				pt2 = getPointForPolar((int) radius + this.pieDefaults.labelSeperation / 2,
						centerAngles[centerAngleIndex]);
			}

			pt1.x += this.center.x;
			pt1.y += this.center.y;
			pt2.x += this.center.x;
			pt2.y += this.center.y;

			// Left-column text ends realMaxLabelWidth in from the left edge, but no farther left
			// than 1.5 radii from the center; its box lies to the left and is right-aligned.
			int textXPos = componentBounds.x + realMaxLabelWidth;
			if (textXPos < (this.center.x - this.radius*1.5))
				textXPos = (int)(this.center.x - this.radius*1.5);
			Point textPt = new Point(textXPos, pt2.y); // Text
			// anchor
			// point

			if (firstTime == false) {
				int currLabelHt = textHeight / 2 * numLines;
				int top = textPt.y - (int) (currLabelHt / 2.0);

				if (top < lastLabelBot) {
					int shift = lastLabelBot - top;
					textPt.y += shift;
				}
			}

			Rectangle box = new Rectangle(textPt.x - realMaxLabelWidth,
					textPt.y + textHeight / 2 * numLines / 2,
					realMaxLabelWidth, textHeight / 2 * numLines);

			Rectangle rc = drawLabelInBox(box, g, frc, centerAngleIndex,
					slices[centerAngleIndex], angleList, true);

			if (rc == null) {
				// Could not render label for group;
				continue;
			}

			// If the label is at the top or bottom of the pie,
			// move the connector if necessary to draw a straight line.
			if (topOrBottom == true
					&& centerAngles[centerAngleIndex] >= (180.0 - centerAngleConstraintForLabel)
					&& centerAngles[centerAngleIndex] <= (180.0 + centerAngleConstraintForLabel)) {
				pt2 = getPointForPolar((int) radius + this.pieDefaults.labelSeperation / 2, centerAngles[centerAngleIndex]);

				pt2.x += this.center.x;
				pt2.y += this.center.y;
			}

			// Keep any bend at least 5 pixels right of the text
			if (pt2.x < textPt.x + 5) {
				pt2.x = textPt.x + 5;
				pt2.y = textPt.y;
			}

			g.drawLine(pt1.x, pt1.y, pt2.x, pt2.y);
			g.drawLine(pt2.x, pt2.y, textPt.x + 5, textPt.y);

			firstTime = false;

			if (topOrBottom == true) {
				topOrBottom = false;
			}

			lastLabelBot = textPt.y + textHeight / 2 * numLines / 2
					+ labelHeightSeperationAtMargin;
		}

	} // end drawMarginOuterLabels

	/**
	 * Draws each measured outer label of the first group just beyond the rim on its slice's mid
	 * angle, with an arrow line when any part is set to Arrow; the justification is chosen by the
	 * 45° sector that holds the angle. Needs outerLabelBounds from computeLabelBounds and draws
	 * nothing without it.
	 */
	private void drawRadialOuterLabels(Graphics2D g) {

		FontRenderContext frc = null;

		if (g != null) {
			frc = g.getFontRenderContext();
		} else {
			frc = new FontRenderContext(null, true, true);
		}

		Enumeration e = model.getGroups();
		Object group = null;

		group = e.nextElement();

		if (!angleListsComputed) {
			buildAngleLists();
		}
		double[] angleList = (double[]) angleLists.get(group);
		Slice slices[] = model.getSlices(group);

		if (outerLabelBounds == null) {
			return;
		}

		for (int i = 0; i < outerLabelBounds.length; i++) {
			Dimension bounds = outerLabelBounds[i];
			if (bounds == null) {
				continue;
			}
			double an = startAngle + angleList[i] + ((angleList[i + 1] - angleList[i]) * 0.5);
			
			int x = 0;
			int y = 0;
			// The arrow ends 3 px short of where the label origin is placed below.
			Point labelOrigin = getPointForPolar((int) radius + this.pieDefaults.labelSeperation - 3, an);

			this.labels.setJustifySupported(true);

			if (nameLabelPosition.equalsIgnoreCase("Arrow")
					|| dataLabelPosition.equalsIgnoreCase("Arrow")
					|| percentLabelPosition.equalsIgnoreCase("Arrow")) {
				Point arrowOrigin = getPointForPolar((int) radius, an);

				g.drawLine(arrowOrigin.x + center.x, arrowOrigin.y
						+ this.center.y, labelOrigin.x + this.center.x,
						labelOrigin.y + this.center.y);
			}

			labelOrigin = getPointForPolar((int) radius + this.pieDefaults.labelSeperation, an); // label
			// origin
			// point

			int textHeight = (int) labels.getStringBounds("T", frc)
					.getHeight();

			// justification depends on the octant of the label angle
			if (an <= 22.5 || an > 337.5f) {
				// Sector limits lie 22.5° either side of each multiple of 45°; 100°, for example,
				// falls in 67.5..112.5, above the pie.
				x = labelOrigin.x;
				y = labelOrigin.y + bounds.height / 2;
				labels.setJustification(1, 8);
			} else if (an > 22.5 && an <= 67.5) {
				x = labelOrigin.x;
				y = labelOrigin.y;
				labels.setJustification(1, 8);
			} else if (an > 67.5 && an <= 112.5) {
				x = labelOrigin.x;
				y = labelOrigin.y;
				labels.setJustification(0, 8);
			} else if (an > 112.5 && an <= 157.5) {
				x = labelOrigin.x;
				y = labelOrigin.y;
				labels.setJustification(2, 8);
			} else if (an > 157.5 && an <= 202.5) {
				x = labelOrigin.x;
				y = labelOrigin.y + bounds.height / 2;
				labels.setJustification(2, 8);
			} else if (an > 202.5 && an <= 247.5) {
				x = labelOrigin.x;
				y = labelOrigin.y + bounds.height / 2;
				labels.setJustification(2, 8);
			} else if (an > 247.5 && an <= 292.5) {
				x = labelOrigin.x;
				y = labelOrigin.y + bounds.height - (textHeight / 2);
				labels.setJustification(0, 8);
			} else if (an > 292.5 && an <= 337.5) {
				x = labelOrigin.x;
				y = labelOrigin.y + bounds.height / 2;
				labels.setJustification(1, 8);
			}

			// Makes the chosen justification the default of labels for the draws that follow.
			labels.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_H_JUSTIFY);
			labels.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_V_JUSTIFY);

			int xPos = center.x + x;
			// yPos starts one label block above the origin; each line advances one text height
			// before it is drawn.
			int yPos = center.y + y - bounds.height;

			Color backgroundColor = style.getFillStyleElement("Backfill")
					.getFillColor();
			if (nameLabelPosition.equalsIgnoreCase("Arrow")
					|| nameLabelPosition.equalsIgnoreCase("Outside")) {
				yPos += textHeight;
				String str = slices[i].getDisplayName();
				labels.drawText(g, str.trim(), new Point(xPos, yPos),
						true, backgroundColor);
			}
			if (dataLabelPosition.equalsIgnoreCase("Arrow")
					|| dataLabelPosition.equalsIgnoreCase("Outside")) {
				yPos += textHeight;
				String s = getResponseString(slices[i]);
				labels.drawText(g, s.trim(), new Point(xPos, yPos), true,
						backgroundColor);
			}
			if (percentLabelPosition.equalsIgnoreCase("Arrow")
					|| percentLabelPosition.equalsIgnoreCase("Outside")) {
				yPos += textHeight;
				String s = formatPercentLabel(slices[i]);
				labels.drawText(g, s.trim(), new Point(xPos, yPos), true,
						backgroundColor);
			}

		}
		labels.setJustifySupported(false);
	}

	/**
	 * Cuts str two characters at a time until it plus "..." fits maxLabelWidth, then appends
	 * "...". An empty string comes back when maxLabelWidth is below 1.5 ellipsis widths, and the
	 * loop also stops once the text is down to 0 or 1 characters.
	 */
	private String truncatePieOuterLabel(String str, FontRenderContext frc) {
		String rc = str;

		String elipsis = "...";
		int elipsisWidth = (int) labels.getStringBounds(elipsis,
				frc).getWidth();

		if (maxLabelWidth < elipsisWidth * 1.5) { // no room for any text
			return "";
		}
		while (rc.length() > 1
				&& (labels.getStringBounds(rc, frc)
						.getWidth()
						+ elipsisWidth > maxLabelWidth)) {
			rc = rc.substring(0, rc.length() - 2);
		}
		rc += elipsis;
		return rc;
	}

	/**
	 * Converts degrees to an offset from the origin in screen space; y is negated because screen y
	 * grows downward, so 90° points up: radius 10 at 90° gives (0, -10).
	 */
	public Point getPointForPolar(int radius, double angle) {
		// trig functions take radians
		double rad = 0.017453292519943295 * angle;
		return new Point((int) ((double) radius * Math.cos(rad)),
				-(int) ((double) radius * Math.sin(rad)));
	}

	/**
	 * Returns the first slice, in group then slice order, whose built shape contains p, or null; p
	 * is in the same pixel space as center.
	 */
	public Slice getSliceAtPoint(Point p) {
		if (model == null) {
			return null;
		}
		Enumeration e = model.getGroups();
		while (e.hasMoreElements()) {
			Slice[] slices = model.getSlices(e.nextElement());
			for (int i = 0; i < slices.length; i++) {
				if ((slices[i].getSliceShape() != null)) {
					if ((slices[i].getSliceShape().contains(p))) {
						return slices[i];
					}
				}
			}
		}
		return null;
	}

	/**
	 * Angle of p, an offset from the center in screen coordinates, in degrees counterclockwise
	 * from the right: (10, -10) gives 45, (-10, -10) 135, (-10, 10) 225 and (10, 10) 315. Points
	 * with x or y equal to zero take the quadrant 1 branch.
	 */
	public double getTheta(Point p) {
		double result = (180.0 / Math.PI)
				* Math.atan((double) p.y / (double) p.x);
		int quadrant = getQuadrant(p);
		double rc = 0.0;
		switch (quadrant) {
		case 1:
			rc = Math.abs(result);
			break;
		case 2:
			rc = 90.0 + (90.0 - result);
			break;
		case 3:
			rc = 180.0 + Math.abs(result);
			break;
		case 4:
			rc = 270.0 + (90.0 - result);
			break;
		}
		return rc;
	}

	/**
	 * Screen quadrants numbered counterclockwise from the upper right, with y growing downward.
	 */
	private int getQuadrant(Point p) {
		if (p.x > 0 && p.y > 0) {
			return 4;
		} else if (p.x < 0 && p.y > 0) {
			return 3;
		} else if (p.x < 0 && p.y < 0) {
			return 2;
		}
		return 1;
	}

	/**
	 * Euclidean distance computed from int differences; a null point gives 0.
	 */
	public double distance(Point p1, Point p2) {
		if (p1 == null || p2 == null) {
			return 0.0;
		}
		int x = p1.x - p2.x;
		int y = p1.y - p2.y;
		return (Math.sqrt((double) (x * x + y * y)));
	}

	public void setCenter(Point center) {
		this.center = center;
	}

	public Point getCenter() {
		return center;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public double getRadius() {
		return radius;
	}

	/**
	 * Takes the label color and font from the style's ValueText element, makes them the Text
	 * defaults and recomputes slice colors at once, so model must already be set.
	 */
	public void setStyle(Style style) {
		this.style = style;
		labels.setColor(style.getTextStyleElement("ValueText")
				.getTextColor());
		labels.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_COLOR);
		labels.setFont(style.getTextStyleElement("ValueText").getFont());
		labels.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_FONT);
		computeSliceColors();
	}

	/**
	 * Turns each group's response values into cumulative boundary angles in degrees. NaN responses
	 * are left out of the sum, and a group whose sum is not positive gets no entry. When
	 * labelScheme is 0 this also sets defaultLabelScheme.
	 */
	private void buildAngleLists() {

		if (model == null) {
			return;
		}
		Enumeration e = model.getGroups();
		angleLists = new Hashtable();

		while (e.hasMoreElements()) {
			Object grp = e.nextElement();
			Slice[] slices = model.getSlices(grp);
			if (slices == null) {
				continue;
			}
			double responseSum = 0.0;
			for (int i = 0; i < slices.length; i++) {
				double val = slices[i].getResponseValue();
				if (!Double.isNaN(val)) {
					responseSum += val;
				}
			}
			double[] angleList = new double[0];
			if (responseSum <= 0.0) {
				continue;
			} else {
				angleList = new double[slices.length + 1];
				if (labelScheme == 0) {
					if (angleList.length > 7) {
						defaultLabelScheme = 2;
					} else {
						defaultLabelScheme = 1;
					}
				}
				// Example: one group with responses 1 and 3: the first slice spans 90°, the start
				// is 90 - 45 = 45, and the list is [45, 135, 405], so the first slice is centred
				// on the top; the last entry adds 360 so every difference stays positive.
				if (labelScheme == 0 && angleList.length == 3
						&& model.getNumGroups() < 2) { // pie graph with exactly one group and 2 slices
					double angle = slices[0].getResponseValue()
							/ responseSum * 360.0;
					double startAngle = 90.0 - slices[0].getResponseValue()
							/ responseSum * 360.0 / 2.0; // get half of first
															// slice - aligns
															// with middle of
															// label
					angleList[0] = startAngle;
					angleList[1] = startAngle + angle;
					angleList[2] = startAngle + 360.0; // + 360.0 keeps
														// angleList[i+1] -
														// angleList[i]
														// positive
				} else if (pieDirection == 0) {
					// Example with responses 1, 1 and 2: direction 0 gives [360, 270, 180, 0], any
					// other direction gives [0, 90, 180, 360].
					double angle = 360.0;
					for (int i = 0; i < angleList.length - 1; i++) {
						angleList[i] = angle;
						angle -= (slices[i].getResponseValue() / responseSum * 360.0);
					}
					// The end is set exactly so drift in the running sum cannot leave the circle
					// open.
					angleList[angleList.length - 1] = 0.0;
				} else {
					double angle = 0.0;
					for (int i = 0; i < angleList.length - 1; i++) {
						angleList[i] = angle;
						angle += (slices[i].getResponseValue() / responseSum * 360.0);
					}
					angleList[angleList.length - 1] = 360.0;
				}
			}

			angleLists.put(grp, angleList);
		}

		angleListsComputed = true;
	}

	public Text getLabels() {
		return labels;
	}

	/**
	 * Replaces the shared Text used by all label drawers; null is refused with false.
	 */
	public boolean setLabelFont(Text f) {
		if (f == null)
			return false;
		labels = f;
		return true;
	}

	public boolean areOutlinesVisible() {
		return outlinesVisible;
	}

	public void setOutlinesVisible(boolean b) {
		outlinesVisible = b;
	}

	public int getOutlineThickness() {
		return outlineThickness;
	}

	public void setOutlineThickness(int i) {
		// Example: 0 becomes 1 and 15 becomes 10.
		outlineThickness = Math.min(10, Math.max(1, i));
	}

	/**
	 * Clearing the measured bounds makes the next getOuterLabelWidth or getOuterLabelHeight
	 * measure again against the new limit.
	 */
	public void setMaxLabelWidth(int width) {
		this.maxLabelWidth = width;
		outerLabelBounds = null;
	}

	public int getMaxLabelWidth() {
		return this.maxLabelWidth;
	}

	/**
	 * Measures the outer labels of the single pie into outerLabelBounds and keeps the widest in
	 * realMaxLabelWidth for the margin layout. Each truncated display name is reset first, so
	 * truncation is worked out again for the current maxLabelWidth. Does nothing for several pies
	 * or an empty model, or when the pie has no angle list.
	 */
	private void computeLabelBounds(Graphics2D g) {
		realMaxLabelWidth = 0;

		if (model.getAllGroupsCount() > 1) {
			return;
		}
		Enumeration e = model.getGroups();
		if (!e.hasMoreElements()) {
			return;
		}
		Object grp = e.nextElement();
		Slice slices[] = model.getSlices(grp);
		if (slices == null) {
			return;
		}
		FontRenderContext frc = null;
		if (g != null) {
			frc = g.getFontRenderContext();
		} else {
			frc = new FontRenderContext(null, true, true);
		}

		if (angleListsComputed == false) {
			buildAngleLists();
		}
		if (angleListsComputed == false || angleLists.get(grp) == null) {
			return;
		}

		outerLabelBounds = new Dimension[slices.length];
		double[] angleList = (double[]) angleLists.get(grp);

		for (int i = 0; i < outerLabelBounds.length; i++) {
			slices[i].setTruncatedDisplayName(null);
			outerLabelBounds[i] = computeSliceOuterLabelBounds(slices[i],
					angleList[i + 1], angleList[1], frc);
			realMaxLabelWidth = Math.max(outerLabelBounds[i].width,
					realMaxLabelWidth);
		}
	}

	/**
	 * Measures the block of name, response and percent lines set to Arrow or Outside: one text
	 * height per line, width of the widest line capped at maxLabelWidth. A name wider than the cap
	 * is truncated and stored on the slice, then measured again through getDisplayName.
	 */
	private Dimension computeSliceOuterLabelBounds(Slice slice,
			double startAngle, double endAngle, FontRenderContext frc) {

		if (!nameLabelPosition.equalsIgnoreCase("Arrow")
				&& !nameLabelPosition.equalsIgnoreCase("Outside")
				&& !dataLabelPosition.equalsIgnoreCase("Arrow")
				&& !dataLabelPosition.equalsIgnoreCase("Outside")
				&& !percentLabelPosition.equalsIgnoreCase("Arrow")
				&& !percentLabelPosition.equalsIgnoreCase("Outside")) {
			return new Dimension(0, 0);
		}

		int height = (int) labels.getStringBounds("T", frc).getHeight();

		int rcHeight = 0;
		int rcWidth = 0;

		if ((nameLabelPosition.equalsIgnoreCase("Arrow") || nameLabelPosition
				.equalsIgnoreCase("Outside"))) {
			rcHeight += height;
			rcWidth = (int) labels.getStringBounds(
					slice.getDisplayName().trim(), frc).getWidth();
			if (rcWidth > maxLabelWidth) {
				slice.setTruncatedDisplayName(truncatePieOuterLabel(slice
						.getDisplayName(), frc));
				rcWidth = (int) labels.getStringBounds(slice
						.getDisplayName(), frc).getWidth();
				rcWidth = Math.min(rcWidth, maxLabelWidth);
			}
		}
		if ((dataLabelPosition.equalsIgnoreCase("Arrow") || dataLabelPosition
				.equalsIgnoreCase("Outside"))) {
			rcHeight += height;
			String s = getResponseString(slice);
			rcWidth = Math
					.max(
							rcWidth,
							(int) labels.getStringBounds(s.trim(), frc)
									.getWidth());
			rcWidth = Math.min(rcWidth, maxLabelWidth);
		}
		if ((percentLabelPosition.equalsIgnoreCase("Arrow") || percentLabelPosition
				.equalsIgnoreCase("Outside"))) {
			rcHeight += height;
			String s = formatPercentLabel(slice);
			rcWidth = Math
					.max(
							rcWidth,
							(int) labels.getStringBounds(s.trim(), frc)
									.getWidth());
			rcWidth = Math.min(rcWidth, maxLabelWidth);
		}

		return new Dimension(rcWidth, rcHeight);
	}

	/**
	 * Same measurement for the lines set to Inside, without a width cap.
	 */
	private Dimension computeSliceInnerLabelBounds(Slice s, double startAngle,
			double endAngle, FontRenderContext frc) {

		if (!nameLabelPosition.equalsIgnoreCase("Inside")
				&& !dataLabelPosition.equalsIgnoreCase("Inside")
				&& !percentLabelPosition.equalsIgnoreCase("Inside")) {
			return new Dimension(0, 0);
		}

		int height = (int) labels.getStringBounds("T", frc).getHeight();

		int rcHeight = 0;
		int rcWidth = 0;

		if (nameLabelPosition.equalsIgnoreCase("Inside")) {
			rcHeight += height;
			rcWidth = (int) labels
					.getStringBounds(s.getDisplayName().trim(), frc).getWidth();
		}
		if (dataLabelPosition.equalsIgnoreCase("Inside")) {
			rcHeight += height;
			String str = getResponseString(s);
			rcWidth = Math.max(rcWidth,
					(int) labels.getStringBounds(str.trim(), frc).getWidth());
		}
		if (percentLabelPosition.equalsIgnoreCase("Inside")) {
			rcHeight += height;
			String str = formatPercentLabel(s);
			rcWidth = Math.max(rcWidth,
					(int) labels.getStringBounds(str.trim(), frc).getWidth());
		}
		return new Dimension(rcWidth, rcHeight);
	}

	public double getLabelHeight(Graphics2D g) {
		return labels.getStringBounds("X", g.getFontRenderContext())
				.getHeight();
	}

	/**
	 * Widest outer label plus labelSeperation, measured lazily; 0 when nothing can be measured,
	 * such as with several pies.
	 */
	public int getOuterLabelWidth(Graphics2D g) {

		if (outerLabelBounds == null) {
			computeLabelBounds(g);
		}
		if (outerLabelBounds == null) {
			return 0;
		}

		int rc = 0;
		for (int i = 0; i < outerLabelBounds.length; i++) {
			if (outerLabelBounds[i].width > rc) {
				rc = outerLabelBounds[i].width;
			}
		}
		return rc + this.pieDefaults.labelSeperation;
	}

	public int getOuterLabelHeight(Graphics2D g) {

		if (outerLabelBounds == null) {
			computeLabelBounds(g);
		}
		if (outerLabelBounds == null) {
			return 0;
		}

		int rc = 0;
		for (int i = 0; i < outerLabelBounds.length; i++) {
			if (outerLabelBounds[i].height > rc) {
				rc = outerLabelBounds[i].height;
			}
		}
		return rc + this.pieDefaults.labelSeperation;
	}

	/**
	 * Accepts None, Outside, Inside or Arrow in any case; a null argument throws
	 * NullPointerException.
	 */
	private boolean isValidLabelPosition(String s) {
		if (!s.equalsIgnoreCase("None") && !s.equalsIgnoreCase("Outside")
				&& !s.equalsIgnoreCase("Inside")
				&& !s.equalsIgnoreCase("Arrow")) {
			return false;
		}
		return true;
	}

	public String getNameLabelPosition() {
		return nameLabelPosition;
	}

	public boolean setNameLabelPosition(String s) {
		if (isValidLabelPosition(s)) {
			nameLabelPosition = s;
			return true;
		}
		return false;
	}

	public boolean setOtherLabel(String s) {
		if (s != null) {
			otherLabel = s;
			return true;
		}
		return false;
	}

	public String getDataLabelPosition() {
		return dataLabelPosition;
	}

	public boolean setDataLabelPosition(String s) {
		if (isValidLabelPosition(s)) {
			dataLabelPosition = s;
			return true;
		}
		return false;
	}

	public String getPercentLabelPosition() {
		return percentLabelPosition;
	}

	public boolean setPercentLabelPosition(String s) {
		if (isValidLabelPosition(s)) {
			percentLabelPosition = s;
			return true;
		}
		return false;
	}

	public boolean isTreatingOpacityValueAsTransparency() {
		return treatOpacityValueAsTransparency;
	}

	public void setTreatOpacityValueAsTransparency(boolean b) {
		treatOpacityValueAsTransparency = b;
	}

	public int getPieDirection() {
		return pieDirection;
	}

	/**
	 * Only 0 and 1 are accepted; angle lists and shapes are marked stale so the next paint
	 * rebuilds them.
	 */
	public boolean setPieDirection(int dir) {
		if (dir != 0
				&& dir != 1) {
			return false;
		}
		pieDirection = dir;
		angleListsComputed = false;

		shapesComputed = false;
		return true;
	}

	public int getStartAngle() {
		return startAngle;
	}

	/**
	 * Keeps the remainder, so 450 becomes 90 and -30 stays -30; shapes already built keep the old
	 * angle until reset clears their flag.
	 */
	public boolean setStartAngle(int angle) {
		startAngle = (angle % 360);
		return true;
	}

	/**
	 * Returns the live Vector; consumers added to it are called during the next paint.
	 */
	public java.util.Vector getURLConsumers() {
		return urlConsumers;
	}
	
	/**
	 * Stored by reference and read by group labels, the margin outer layout and best-fit wrapping.
	 */
	public void setComponentBounds(Rectangle r) {
	    this.componentBounds = r;
	}

	/**
	 * Builds one legend entry per distinct slice name, ordered by sorting the model's unformatted
	 * category values and mapping each to its formatted label. A missing entry that sorts first is
	 * moved to the end. Colors are the base colors from computeSliceColors, without the slice
	 * alpha.
	 */
	public LegendEntryInterface[] getLegendEntries() {
		if (globalSliceColors == null) {
			return null;
		}

		if (!this.sliceColorsComputed) {
			computeSliceColors();
		}

		Color[] colors = new Color[globalSliceColors.size()];
		// Local array that shadows the labels Text field within this method.
		Object[] labels = new Object[globalSliceColors.size()];

		Hashtable uToFCatHash = this.model.getUnformatToFormatHash();

		java.util.Enumeration unformattedVals = uToFCatHash.keys();

		Object[] sortedUnfArray = new Object[Math.max(
				globalSliceColors.size(), uToFCatHash.size())];
		int current = 0;
		// Whenever a String key is seen, a Double NaN key is rekeyed to Slice.MISSING_STRING,
		// keeping the keys to one type for Arrays.sort, which throws when comparing a Double with
		// a String.
		while (unformattedVals.hasMoreElements()) {
			Object obj = unformattedVals.nextElement();

			if (obj instanceof Double && ((Double) obj).isNaN()) {
				continue;
			} else if (obj instanceof String) {
				if (uToFCatHash.containsKey(new Double(Double.NaN))) {
					Object ob = uToFCatHash.remove(new Double(Double.NaN));
					uToFCatHash.put(Slice.MISSING_STRING, ob);
				}
			}
		}

		current = 0;
		unformattedVals = uToFCatHash.keys();
		Double NUMBER_OTHER_PLACE_HOLDER = new Double(Double.MAX_VALUE);
		String STRING_OTHER_PLACE_HOLDER = "}Other}";
		while (unformattedVals.hasMoreElements()) {
			Object obj = unformattedVals.nextElement();
			// Sentinel keys are matched by identity and stored as the constants themselves, so the
			// identity tests further down still hold.
			if (obj instanceof Double && ((Double) obj).isNaN()) {
				sortedUnfArray[current] = new Double(Double.NaN);
			} else if (obj instanceof String
					&& (String) obj == Slice.MISSING_SLICE) {
				sortedUnfArray[current] = Slice.MISSING_SLICE;
			} else if (obj instanceof String
					&& (String) obj == Slice.MISSING_STRING) {
				sortedUnfArray[current] = Slice.MISSING_STRING;
			} else if (obj instanceof String
					&& ((String) obj).equals(STRING_OTHER_PLACE_HOLDER)) {
				sortedUnfArray[current] = STRING_OTHER_PLACE_HOLDER;
			} else if (obj instanceof Double
					&& ((Double) obj).doubleValue() == NUMBER_OTHER_PLACE_HOLDER
							.doubleValue()) {
				sortedUnfArray[current] = NUMBER_OTHER_PLACE_HOLDER;
			} else {
				sortedUnfArray[current] = obj;
			}
			current++;

		}

		if (sortedUnfArray != null && sortedUnfArray.length > 1)
			Arrays.sort(sortedUnfArray);

		// if missing value is present, move to last element
		if (sortedUnfArray[0].equals(Slice.MISSING_STRING)) {
			// The first element moves to the last slot and all others shift up one place.
			Object temp = sortedUnfArray[0];
			for (int i = 0; i < sortedUnfArray.length; i++) {
				if (i == sortedUnfArray.length - 1) {
					sortedUnfArray[i] = temp;
				} else {
					sortedUnfArray[i] = sortedUnfArray[i + 1];
				}
			}
		}

		current = 0;
		int labelI = 0;
		// Only categories with a slice color become entries, except that a formatted value equal
		// to MISSING_STRING without its own color takes the Missing slice color.
		while (current < sortedUnfArray.length && labelI < labels.length) {

			if (globalSliceColors.get(uToFCatHash.get(sortedUnfArray[current])) != null) {

				labels[labelI] = uToFCatHash.get(sortedUnfArray[current]);
				colors[labelI] = (Color) globalSliceColors.get(labels[labelI]);
				// The MISSING_SLICE label is replaced by the category variable's formatted text
				// for the unformatted key.
				if (labels[labelI] == Slice.MISSING_SLICE) {
					labels[labelI] = this.model.getDataFilter()
							.getFormattedValue(
									this.model.getCategoryVariable(),
									sortedUnfArray[current], null);
				}
				labelI++;
			}

			if (globalSliceColors
					.get(uToFCatHash.get(sortedUnfArray[current])) == null) {

				// we have a missing value
				if (uToFCatHash.get(sortedUnfArray[current]) == Slice.MISSING_STRING) {
					labels[labelI] = this.model.getDataFilter()
							.getFormattedValue(
									this.model.getCategoryVariable(),
									sortedUnfArray[current], null);
					colors[labelI] = (Color) globalSliceColors
							.get(Slice.MISSING_SLICE);

					labelI++;
				}
			}

			current++;

		} // end while

		if (colors == null || colors.length == 0) {
			return null;
		}
		LegendEntryInterface[] legEntries = new LegendEntryInterface[colors.length];
		for (int i = 0; i < colors.length; i++) {
			
			// default marker style
			MarkerStyleInterface ms = new MarkerAttrib();
			if ( colors != null && colors[i] != null )
				ms.setColor( colors[i] );
			// the missing legend entry gets an empty label
			if ( labels[i] == Slice.MISSING_STRING ) {
				labels[i] = "";
			}
			legEntries[i] = new LegendEntry( labels[i], ms, null );
		}

		return legEntries;
	}

	/**
	 * @return the drawGroupLabels
	 */
	public boolean isDrawGroupLabels() {
		return drawGroupLabels;
	}

	/**
	 * @param drawGroupLabels
	 *            the drawGroupLabels to set
	 */
	public void setDrawGroupLabels(boolean drawGroupLabels) {
		this.drawGroupLabels = drawGroupLabels;
	}

	public int getGroupLabelAreaWidth() {
		return this.groupLabelAreaWidth;
	}

	/**
	 * A width of 0 keeps paint from drawing group labels.
	 */
	public void setGroupLabelAreaWidth(int groupLabelAreaWidth) {
		this.groupLabelAreaWidth = groupLabelAreaWidth;
	}

	public int getLabelScheme() {
		return this.labelScheme;
	}

	/**
	 * Accepts 0 (automatic), 1 (radial) and 2 (margin) only.
	 */
	public boolean setLabelScheme(int ls) {
		if (ls == 2
				|| ls == 1
				|| ls == 0) {
			labelScheme = ls;
			return true;
		}
		return false;
	}

	/**
	 * HSB brightness below which getContrastTextColor picks white text.
	 */
	static final double BRIGHTNESS_LOWER_BOUND = 0.45;
}
