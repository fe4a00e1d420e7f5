/*
 * Paints a range view as a traffic light: a rounded backdrop holding one circular light per range
 * segment, with the segment that contains the current value lit and the others dimmed. paint
 * copies the view's foreground and then calls buildWidget, which sizes the drawing area, works out
 * a light radius, draws the backdrop and then draws the lights and optional value label inside the
 * backdrop's shape. The style, range and data must all be set before painting, since each drawing
 * step reads them. The value comes from the "value" entry of the first data row.
 */
package com.ralnoro.swing.charts;

import com.ralnoro.models.RangeCollectionInterface;
import com.ralnoro.models.RangeSegmentInterface;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.Format;

public class TrafficLightRangeViewRenderer implements com.ralnoro.swing.charts.RangeViewRendererInterface {

	int orientation = 1;

	/**
	 * Created as a DefaultRangeViewData by the no-argument constructor; read on every paint for
	 * the displayed value and its format.
	 */
	RangeViewDataInterface rangeViewData;
	RangeViewStyle rangeViewStyle;
	RangeCollectionInterface rangeCollection;

	private Color foreground = Color.black;
	/**
	 * Recomputed at the start of each paint from the current range collection.
	 */
	protected boolean rangeReversed = false;

	public TrafficLightRangeViewRenderer() {
		super();
		this.rangeViewData = new DefaultRangeViewData();
	}

	public TrafficLightRangeViewRenderer(RangeViewDataInterface data) {
		super();
		this.rangeViewData = data;
	}

	public void paint(RangeView orb, Graphics2D g2d) {
		this.foreground = orb.getForeground();
		buildWidget(orb, g2d);
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public RangeViewDataInterface getData() {
		return rangeViewData;
	}

	public void setData(RangeViewDataInterface data) {
		this.rangeViewData = data;
	}

	public RangeViewStyle getStyle() {
		return rangeViewStyle;
	}

	public void setStyle(RangeViewStyle style) {
		this.rangeViewStyle = style;
	}

	public RangeCollectionInterface getRange() {
		return rangeCollection;
	}

	public void setRange(RangeCollectionInterface range) {
		this.rangeCollection = range;
	}

	protected boolean isRangeReversed() {
// A range is reversed when the last segment's minimum is below the first's, for example segments
// 100..50 then 50..0; this needs at least one segment.
return rangeCollection.getSegment(rangeCollection.getSegmentCount()-1).getMinimumNumber().doubleValue() <
	rangeCollection.getSegment(0).getMinimumNumber().doubleValue();
		//IF REVERSED, THE LAST SEGMENT MINIMUM WILL BE LESS THAN FIRST!
	}

	private void buildWidget(RangeView orb, Graphics2D g2d) {
		orb.getBounds();
		// Works on a copy so the view's own bounds are not changed, and moves the origin to 0,0
		// because painting is in the component's own coordinates.
		Rectangle bounds = new Rectangle(orb.getBounds());
		Insets insets = orb.getInsets();

		bounds.x = 0;
		bounds.y = 0;

		if ((int) bounds.getWidth() == 0) {
			bounds.setRect(bounds.getX(), bounds.getY(), RangeView.getDefaultWidth(), bounds.getHeight());
		}

		if ((int) bounds.getHeight() == 0) {
			bounds.setRect(bounds.getX(), bounds.getY(), bounds.getWidth(), RangeView.getDefaultHeight());
		}

		rangeReversed = isRangeReversed();

		if (orb.isOpaque()) {
			g2d.setColor(orb.getBackground());
			g2d.fillRect(0, 0, (int) bounds.getWidth(), (int) bounds.getHeight());
		}

		double padding = 2.0;
		// Shrinks the area by the insets plus 2 pixels on each side; a width of 100 with left and
		// right insets of 5 gives x 7 and width 86.
		bounds.setRect(bounds.getX() + insets.left + padding, bounds.getY() + insets.top
				+ padding, bounds.getWidth() - insets.left - insets.right
				- (padding * 2), bounds.getHeight() - insets.top - insets.bottom - (padding * 2));

		RenderingHints rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHints(rh);

		double offsetFactor = 0.2;
		// The offset is a fixed fraction of the radius, so gaps and rims scale with the light
		// size.
		double radius = calculateRadius(g2d, bounds, offsetFactor);
		double offset = offsetFactor * radius;

		Area backDrop = buildBackdrop(g2d, bounds, offset, radius);

		buildLights(g2d, backDrop, offset, radius);

		if (rangeViewStyle.isValueVisible()) {
			buildValueLabel(g2d, backDrop);
		}
	}

	private void buildValueLabel(Graphics2D g2d, Area backdrop) {
		Rectangle2D backdropRect = backdrop.getBounds2D();

		g2d.setFont(rangeViewStyle.getValueFont());
		FontMetrics fm = g2d.getFontMetrics();

		//get the data for the default use case
		double incomingValue = (Double) rangeViewData.getDataAt(0).get("value");
		Format formatter = rangeViewData.getDisplayValueFormat();
		if (formatter == null)
			formatter = new DecimalFormat(new String("#0.##"));
		// With no format set, "#0.##" keeps at most two decimals, so 3.14159 shows as "3.14".
		String text = formatter.format(new Double(incomingValue)).trim();

		double strWidth = fm.stringWidth(text);
		double strHeight = fm.getHeight();

		double x = backdropRect.getCenterX() - (strWidth / 2);
		// Centres the text under the backdrop, with its baseline one font height below the
		// backdrop's lowest point.
		double y = backdropRect.getMaxY() + strHeight;

		g2d.setColor(foreground);
		g2d.drawString(text, (float) x, (float) y);
	}

	private Ellipse2D buildLights(Graphics2D g2d, Area backdrop, double offset, double radius) {
		int segmentSize = rangeCollection.getSegmentCount();
		Ellipse2D.Double light = null;

		//set initial _reference_ corner
		Rectangle2D backdropRect = backdrop.getBounds2D();
		// Lights start one offset in from the backdrop's bounds, which include the caps.
		double x = backdropRect.getX() + offset;
		double y = backdropRect.getY() + offset;

		//Set to default use case
		double incomingValue = (Double) rangeViewData.getDataAt(0).get("value");
		rangeCollection.getSegment(incomingValue);

		// Walks from the last segment to the first, so the last segment's light is drawn at the
		// top.
		for (int i = segmentSize - 1; i >= 0; --i) {
			RangeSegmentInterface segment = rangeCollection.getSegment(i);

			//First fill the entire light with the segment's color
			g2d.setColor((Color) segment.get("COLOR"));
			Ellipse2D.Double circle = new Ellipse2D.Double(x, y, radius * 2, radius * 2);
			g2d.fill(circle);

			g2d.setColor(foreground);
			g2d.draw(circle);

			// A segment holds values from its minimum up to but not including its maximum; with
			// 0..50 and 50..100, a value of 50 lights the second.
			boolean highlight = (incomingValue < segment.getMaximumNumber().doubleValue() && incomingValue >= segment
					.getMinimumNumber().doubleValue()) ? true : false;

			if (!highlight) {

				// Values past either end of the range still light the end segment, with the
				// comparisons swapped when the range is reversed.
				if (i == segmentSize - 1) {
					// Also check if the incoming value is larger.  This allows the light to light up the last segment
					//  on a number greater than the defined range.	For a REVERSED range, do the opposite.
					highlight = (rangeReversed) ? (incomingValue < segment.getMinimumNumber().doubleValue())
							: (incomingValue >= segment.getMaximumNumber().doubleValue());
				}

				if (i == 0) { // make sure it highlights on less than the defined range on the minimum segment start
					// For a REVERSED range, do the opposite.  NOTE: we're comparing to the Maximum in this case
					highlight = (rangeReversed) ? (incomingValue >= segment.getMaximumNumber().doubleValue())
							: (incomingValue < segment.getMinimumNumber().doubleValue());
				}
			}

			//DIM the segment light if needed
			if (!highlight) {
				// Unlit lights are dimmed by filling a circle inset by one offset in the
				// foreground colour, which is still set from the outline.
				circle = new Ellipse2D.Double(x + offset, y + offset, (radius - offset) * 2, (radius - offset) * 2);
				g2d.fill(circle);
			} else {
				light = circle;
			}

			//increment the location marker
			y = y + (radius * 2) + offset;
		}
		return light;
	}

	/**
	 * Each light needs a diameter plus an offset on each side, 2.4 radii in all, both across and
	 * per segment down, after reserving one font height for the label.
	 */
	private double calculateRadius(Graphics2D g2d, Rectangle2D bounds, double offsetFactor) {
		int labelBufferY = 0;
		if (rangeViewStyle.isValueVisible()) {
			g2d.setFont(rangeViewStyle.getValueFont());
			labelBufferY = g2d.getFontMetrics().getHeight();
		}

		// Width 86, height 200, three segments and a label 16 high give 86/2.4 = 35.8 and 184/7.2
		// = 25.6, so the radius is 25.6 and height limits the size.
		double availableX = bounds.getWidth() / ((2.0 * offsetFactor) + 2.0);
		int segmentCount = rangeCollection.getSegmentCount();
		double availableY = (bounds.getHeight() - labelBufferY)
				/ (segmentCount * 2 + (2.0 * offsetFactor * segmentCount));
		return Math.min(availableX, availableY);
	}

	private Area buildBackdrop(Graphics2D g2d, Rectangle2D bounds, double offset, double radius) {
		g2d.setColor(foreground);

		int labelBufferY = 0;
		if (rangeViewStyle.isValueVisible()) {
			g2d.setFont(rangeViewStyle.getValueFont());
			labelBufferY = g2d.getFontMetrics().getHeight();
		}

		Rectangle2D.Double backdropRect = new Rectangle2D.Double();
		int segmentCount = rangeCollection.getSegmentCount();
		// The body is one light plus two offsets wide and, for n segments, n diameters plus n
		// offsets tall.
		backdropRect.setRect(bounds.getX(), bounds.getY() + offset, radius * 2 + offset * 2, radius * segmentCount
				* 2 + offset * segmentCount);

		// Centres the body in the area, keeping the label's height free below it.
		backdropRect.setRect(backdropRect.getX() + (bounds.getWidth() - backdropRect.getWidth() - (offset * 2)) / 2,
			backdropRect.getY() + (bounds.getHeight() - backdropRect.getHeight() - offset * 2 - labelBufferY) / 2,
			backdropRect.getWidth(), backdropRect.getHeight());

		Area backdrop = new Area(backdropRect);

		//Now to top it off with a roundy cap top
		GeneralPath gp = new GeneralPath();
		gp.moveTo((float) backdropRect.getX(), (float) backdropRect.getY());
		// A quadratic curve with its control point one offset above the top edge adds a bulging
		// cap; the bottom cap mirrors it below.
		gp.quadTo((float) (backdropRect.getX() + backdropRect.getWidth() / 2), (float) (backdropRect.getY() - offset),
			(float) (backdropRect.getX() + backdropRect.getWidth()), (float) backdropRect.getY());
		gp.closePath();
		backdrop.add(new Area(gp));

		//Now to top it off with a roundy cap bottom
		gp = new GeneralPath();
		gp.moveTo((float) backdropRect.getX(), (float) backdropRect.getY() + (float) backdropRect.getHeight());
		gp.quadTo((float) (backdropRect.getX() + backdropRect.getWidth() / 2), (float) (backdropRect.getY() + offset
				+ backdropRect.getHeight()), (float) (backdropRect.getX() + backdropRect.getWidth()),
			(float) (backdropRect.getY() + backdropRect.getHeight()));
		gp.closePath();
		backdrop.add(new Area(gp));

		//Add a shadow
		backdrop.transform(AffineTransform.getTranslateInstance(1, 2));
		g2d.draw(backdrop);
		g2d.fill(backdrop);

		//and redraw the backdrop itself on top
		g2d.setColor(new Color(230, 230, 230));
		backdrop.transform(AffineTransform.getTranslateInstance(-1, -2));
		g2d.draw(backdrop);
		g2d.fill(backdrop);

		return backdrop;
	}
}
