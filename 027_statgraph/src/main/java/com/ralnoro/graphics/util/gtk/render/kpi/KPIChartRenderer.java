/*
 * Draws a KPI chart from the model this renderer owns. Callers configure that model through
 * getRendererModel before calling renderKPI. renderKPI reads the actual and target as the first
 * values of the model's variables, picks a colour model or a gray fallback, and dispatches by
 * chart type to renderBar, renderDial or renderTrafficLight. Every position along the range goes
 * through fraction, so bands, markers, needles and labels line up. Drawing happens on a copy of
 * the Graphics2D, so hints, paint and stroke never leak back to the caller.
 */
package com.ralnoro.graphics.util.gtk.render.kpi;

import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.render.RendererUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * Draws a KPI chart from its model: the actual value against a segmented range, with the
 * target marked. Bullet and slider charts are bars along the range; dials and speedometers
 * are arcs with a needle (a full dial sweeps 270 degrees, a full speedometer 300, a half one
 * 180 and a quarter one 90); a traffic light lights the segment holding the actual value.
 */
public class KPIChartRenderer {

	/**
	 * Created once and never replaced; settings change only through the returned model.
	 */
	private final KPIChartRendererModel model = new KPIChartRendererModel();
	private final boolean interactive;

	/**
	 * @param interactive whether the chart is shown in an interactive component
	 */
	public KPIChartRenderer(boolean interactive) {
		this.interactive = interactive;
	}

	public boolean isInteractive() {
		return interactive;
	}

	public KPIChartRendererModel getRendererModel() {
		return model;
	}

	/**
	 * Returns NaN for a null variable, an empty one or a missing first value. NaN later suppresses
	 * the marker or needle and is shown as ".".
	 */
	private static double firstValue(NumericVariable v) {
		if (v == null || v.getValueCount() < 1)
			return Double.NaN;
		try {
			return v.value.getValue(0);
		} catch (MissingValueException e) {
			return Double.NaN;
		}
	}

	public double getActualValue() {
		return firstValue(model.getActualVariable());
	}

	public double getTargetValue() {
		return firstValue(model.getTargetVariable());
	}

	/**
	 * The value as shown: through the format of the given variable, or shortened by its
	 * magnitude when the model asks for it.
	 */
	String formatValue(double v, NumericVariable var) {
		if (Double.isNaN(v))
			return ".";
		if (model.isAdjustMagnitudeValueEnabled()) {
			double a = Math.abs(v);
			// Magnitudes are checked largest first, so the first one reached wins, and the
			// variable's format is bypassed. Example: 4500000 gives 4.5, then "4.500" from trim,
			// then "4.5M". Values below 1000 fall through.
			String[] suffix = { "T", "B", "M", "K" };
			double[] mag = { 1e12, 1e9, 1e6, 1e3 };
			for (int i = 0; i < mag.length; i++)
				if (a >= mag[i])
					return trim(v / mag[i]) + suffix[i];
		}
		GTKFormat f = var == null ? null : var.getFormat();
		if (f != null) {
			try {
				// If the format throws a RuntimeException, the plain trimmed number is used
				// instead.
				return f.format(Double.valueOf(v)).trim();
			} catch (RuntimeException e) {
				// fall back to the plain number
			}
		}
		return trim(v);
	}

	private static String trim(double v) {
		// Whole numbers below 1e15 print without a decimal part. Example: 7.0 gives "7".
		if (v == Math.rint(v) && Math.abs(v) < 1e15)
			return Long.toString((long) v);
		String s = String.format("%.3f", v);
		s = s.replaceAll("0+$", "");
		// Trailing zeros and a bare point are stripped. Example: 3.0001 gives "3.000", then "3.",
		// then "3"; 2.5 gives "2.5".
		return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
	}

	/** The colour model, or one gray segment from 0 to past the larger value. */
	private KPIChartSegmentedRangeColorModel colorModel(double actual, double target) {
		KPIChartSegmentedRangeColorModel m = model.getSegmentedRangeColorModel();
		if (m != null && m.getSegmentCount() > 0)
			return m;
		// NaN counts as 0. Example: actual 80 and target 100 give hi 100, so one gray segment
		// spans 0 to 125. If both are at most 0, hi becomes 1 and the range is 0 to 1.25.
		double hi = Math.max(Double.isNaN(actual) ? 0 : actual, Double.isNaN(target) ? 0 : target);
		if (hi <= 0)
			hi = 1;
		return new KPIChartSegmentedRangeColorModel(new double[] { 0, hi * 1.25 }, true, new Color[] { Color.lightGray },
				null, null, null);
	}

	private Font scaled(TextStyle ts) {
		Font f = ts.getFont() != null ? ts.getFont() : new Font("SansSerif", Font.PLAIN, 10);
		// The font size is multiplied by the DPI scale factor. A 10-point sans-serif is used when
		// the style has no font.
		return f.deriveFont((float) (f.getSize2D() * model.getDataDPIScaleFactor()));
	}

	private static Color color(TextStyle ts) {
		return ts.getColor() != null ? ts.getColor() : Color.black;
	}

	private Paint skinned(Color c, Shape s, boolean vertical) {
		// A null or NONE skin, or a null colour, returns the plain colour. Every other skin gets
		// the same light-to-base gradient here.
		if (model.getSkin() == null || model.getSkin() == RendererUtil.Skin.NONE || c == null)
			return c;
		Rectangle2D b = s.getBounds2D();
		Color light = c.brighter();
		// A vertical shape shades from left to right; otherwise the shading runs from top to
		// bottom.
		return vertical ? new GradientPaint((float) b.getX(), 0, light, (float) b.getMaxX(), 0, c)
				: new GradientPaint(0, (float) b.getY(), light, 0, (float) b.getMaxY(), c);
	}

	/**
	 * Draws the chart into the given area.
	 */
	public void renderKPI(Graphics2D g, Rectangle area) {
		// An empty or negative area draws nothing and never creates the graphics copy.
		if (area.width <= 0 || area.height <= 0)
			return;
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// A 4-pixel inset, scaled by the gap factor; a factor of 1.5 gives 6 pixels on every side.
		int pad = (int) Math.round(4 * model.getGapScaleFactor());
		Rectangle r = new Rectangle(area.x + pad, area.y + pad, area.width - 2 * pad, area.height - 2 * pad);
		double actual = getActualValue(), target = getTargetValue();
		KPIChartSegmentedRangeColorModel cm = colorModel(actual, target);
		switch (model.getKPIChartType()) {
		case BULLET:
			renderBar(g2, r, cm, actual, target, true);
			break;
		case SLIDER:
			renderBar(g2, r, cm, actual, target, false);
			break;
		case TRAFFIC_LIGHT:
			renderTrafficLight(g2, r, cm, actual);
			break;
		case SPEEDOMETER_FULL:
		case SPEEDOMETER_FULL_NOLABEL:
			// Java2D angles are in degrees, counter-clockwise from east. Values run clockwise from
			// startAngle. Example: the full speedometer goes from 240 to -60 degrees, and the half
			// one from 180 to 0 degrees.
			renderDial(g2, r, cm, actual, target, 240, 300);
			break;
		case SPEEDOMETER_HALF:
			renderDial(g2, r, cm, actual, target, 180, 180);
			break;
		case SPEEDOMETER_QUARTER:
			renderDial(g2, r, cm, actual, target, 135, 90);
			break;
		case DIAL:
		default:
			renderDial(g2, r, cm, actual, target, 225, 270);
			break;
		}
		g2.dispose();
	}

	/** Fraction 0..1 of a value along the range, in boundary order. */
	private static double fraction(KPIChartSegmentedRangeColorModel cm, double v) {
		// Only the first and last boundaries set the ends. Example: boundaries 0, 50, 100 put 75
		// at 0.75, while 130 clamps to 1 and -10 to 0. Equal ends return 0 to avoid dividing by
		// zero.
		double a = cm.getBoundary(0).getValue(), b = cm.getBoundary(cm.getBoundaryCount() - 1).getValue();
		if (a == b)
			return 0;
		return Math.max(0, Math.min(1, (v - a) / (b - a)));
	}

	private void drawText(Graphics2D g, String s, double cx, double cy, TextStyle ts) {
		g.setFont(scaled(ts));
		g.setColor(color(ts));
		FontMetrics fm = g.getFontMetrics();
		// Centres the text horizontally on cx and shifts the baseline so the text sits roughly
		// centred on cy.
		g.drawString(s, (float) (cx - fm.stringWidth(s) / 2.0), (float) (cy + fm.getAscent() / 2.0 - 1));
	}

	private void renderBar(Graphics2D g, Rectangle r, KPIChartSegmentedRangeColorModel cm, double actual, double target,
			boolean bullet) {
		boolean vertical = model.getOrientation() == KPIChartRendererModel.VERTICAL;
		g.setFont(scaled(model.getRangeValueTextStyle()));
		// Strips are reserved for range labels and the actual value only when each is shown.
		int labelSpace = model.isRangeValueVisiblityEnabled() ? g.getFontMetrics().getHeight() + 2 : 0;
		g.setFont(scaled(model.getActualValueTextStyle()));
		int valueSpace = model.isActualValueVisiblityEnabled() ? g.getFontMetrics().getHeight() + 2 : 0;
		// the band: along x (horizontal) or y (vertical, values growing upward)
		double len, thick, x0, y0;
		if (vertical) {
			// Vertical: the band takes at most half the width, capped at 60 pixels, and is centred
			// horizontally. Its length is the height left after both strips.
			thick = Math.min(r.width * 0.5, 60);
			len = r.height - labelSpace - valueSpace;
			x0 = r.x + (r.width - thick) / 2;
			y0 = r.y + valueSpace;
		} else {
			// Horizontal: a bullet band takes 0.8 of the free height and a slider band 0.4, capped
			// at 60 pixels. The band is centred in the strip below the value text.
			thick = Math.min((r.height - labelSpace - valueSpace) * (bullet ? 0.8 : 0.4), 60);
			len = r.width;
			x0 = r.x;
			y0 = r.y + valueSpace + (r.height - labelSpace - valueSpace - thick) / 2;
		}
		// A slider draws its coloured band at a third of the thickness, centred, which leaves room
		// for the pointer. A bullet uses the full thickness.
		double bandThick = bullet ? thick : thick / 3;
		double bandOff = bullet ? 0 : (thick - bandThick) / 2;
		int n = cm.getSegmentCount();
		for (int i = 0; i < n; i++) {
			double f0 = fraction(cm, cm.getBoundary(i).getValue()), f1 = fraction(cm, cm.getBoundary(i + 1).getValue());
			// The vertical y is flipped so larger fractions sit higher. min, max and abs keep the
			// rectangles valid when boundaries descend.
			Shape s = vertical ? new Rectangle2D.Double(x0 + bandOff, y0 + len * (1 - Math.max(f0, f1)), bandThick, len * Math.abs(f1 - f0))
					: new Rectangle2D.Double(x0 + len * Math.min(f0, f1), y0 + bandOff, len * Math.abs(f1 - f0), bandThick);
			int seg = cm.getSegmentIndex(actual);
			// Only a slider shows the segment holding the actual value in its active colour; a
			// bullet keeps the plain colours.
			g.setPaint(skinned(seg == i && !bullet ? cm.getActiveColor(i) : cm.getColor(i), s, vertical));
			g.fill(s);
		}
		// The line width is the DPI scale factor, but never below 1.
		float w = (float) Math.max(1, model.getDataDPIScaleFactor());
		if (!Double.isNaN(actual)) {
			double fa = fraction(cm, actual);
			if (bullet) {
				// A bullet shows the actual value as a dark bar, a third of the band thick,
				// running from the start of the range.
				double t = thick / 3;
				Shape bar = vertical ? new Rectangle2D.Double(x0 + (thick - t) / 2, y0 + len * (1 - fa), t, len * fa)
						: new Rectangle2D.Double(x0, y0 + (thick - t) / 2, len * fa, t);
				g.setColor(Color.darkGray);
				g.fill(bar);
			} else {
				// The slider pointer is a triangle. When vertical it sits right of the band and
				// points left; when horizontal it sits below the band and points up at the value.
				GeneralPath p = new GeneralPath();
				double s = thick / 2;
				if (vertical) {
					double y = y0 + len * (1 - fa);
					p.moveTo((float) (x0 + thick), (float) y);
					p.lineTo((float) (x0 + thick + s), (float) (y - s / 2));
					p.lineTo((float) (x0 + thick + s), (float) (y + s / 2));
				} else {
					double x = x0 + len * fa;
					p.moveTo((float) x, (float) (y0 + bandOff + bandThick));
					p.lineTo((float) (x - s / 2), (float) (y0 + thick + s / 2));
					p.lineTo((float) (x + s / 2), (float) (y0 + thick + s / 2));
				}
				p.closePath();
				g.setColor(Color.darkGray);
				g.fill(p);
			}
		}
		if (!Double.isNaN(target)) {
			double ft = fraction(cm, target);
			g.setColor(Color.black);
			g.setStroke(new BasicStroke(2 * w));
			if (vertical)
				g.draw(new Line2D.Double(x0 + thick * 0.15, y0 + len * (1 - ft), x0 + thick * 0.85, y0 + len * (1 - ft)));
			else
				g.draw(new Line2D.Double(x0 + len * ft, y0 + thick * 0.15, x0 + len * ft, y0 + thick * 0.85));
		}
		if (model.isRangeValueVisiblityEnabled()) {
			for (int i = 0; i < cm.getBoundaryCount(); i++) {
				double v = cm.getBoundary(i).getValue(), f = fraction(cm, v);
				// Boundary labels use the actual variable's format, or magnitude shortening when
				// that is enabled.
				String s = formatValue(v, model.getActualVariable());
				if (vertical)
					drawText(g, s, x0 + thick + labelSpace * 1.5, y0 + len * (1 - f), model.getRangeValueTextStyle());
				else
					drawText(g, s, x0 + len * f, y0 + (bullet ? thick : thick + thick / 2) + labelSpace / 2.0, model.getRangeValueTextStyle());
			}
		}
		// A NaN actual still prints, as ".".
		if (model.isActualValueVisiblityEnabled())
			drawText(g, formatValue(actual, model.getActualVariable()), r.x + r.width / 2.0, r.y + valueSpace / 2.0,
					model.getActualValueTextStyle());
	}

	private void renderDial(Graphics2D g, Rectangle r, KPIChartSegmentedRangeColorModel cm, double actual, double target,
			double startAngle, double sweep) {
		g.setFont(scaled(model.getActualValueTextStyle()));
		int valueSpace = model.isActualValueVisiblityEnabled() ? g.getFontMetrics().getHeight() + 4 : 0;
		// SPEEDOMETER_FULL_NOLABEL hides range labels even when they are enabled.
		boolean labels = model.isRangeValueVisiblityEnabled() && model.getKPIChartType() != RendererUtil.KPIChartType.SPEEDOMETER_FULL_NOLABEL;
		g.setFont(scaled(model.getRangeValueTextStyle()));
		int labelSpace = labels ? g.getFontMetrics().getHeight() + 2 : 0;
		// fit the arc (and the needle hub at its centre) into the area, leaving room for labels
		boolean half = sweep <= 180;
		double h = half ? r.height - valueSpace : r.height;
		double minx = 0, maxx = 0, miny = 0, maxy = 0;
		// Samples 37 points of the unit arc and builds their bounding box. The box starts at the
		// origin so the hub is always inside it, and -sin is used because screen y grows downward.
		// Example: the half speedometer's box spans x from -1 to 1 and y from -1 to 0.
		for (int k = 0; k <= 36; k++) {
			double a = Math.toRadians(startAngle - sweep * k / 36.0);
			minx = Math.min(minx, Math.cos(a));
			maxx = Math.max(maxx, Math.cos(a));
			miny = Math.min(miny, -Math.sin(a));
			maxy = Math.max(maxy, -Math.sin(a));
		}
		double margin = labels ? labelSpace * 1.6 : 2;
		// The largest radius that fits both dimensions after margins. Example: a 200-pixel width,
		// no labels and a half dial give (200 - 4) / 2 = 98 as the width limit.
		double radius = Math.min((r.width - 2 * margin) / (maxx - minx), (h - 2 * margin) / (maxy - miny));
		// Below this size nothing is drawn, including the value text.
		if (radius <= 4)
			return;
		// Centres the box in the area; subtracting minx * radius moves from the box corner to the
		// circle centre.
		double cx = r.x + (r.width - (maxx - minx) * radius) / 2 - minx * radius;
		double cy = r.y + (h - (maxy - miny) * radius) / 2 - miny * radius;
		double bandW = radius * 0.25;
		int n = cm.getSegmentCount();
		int seg = cm.getSegmentIndex(actual);
		for (int i = 0; i < n; i++) {
			double f0 = fraction(cm, cm.getBoundary(i).getValue()), f1 = fraction(cm, cm.getBoundary(i + 1).getValue());
			double a0 = startAngle - sweep * f0, a1 = startAngle - sweep * f1;
			Arc2D outer = new Arc2D.Double(cx - radius, cy - radius, 2 * radius, 2 * radius, a0, a1 - a0, Arc2D.OPEN);
			double ri = radius - bandW;
			// The inner arc runs backwards, so appending it to the outer arc traces a closed ring
			// segment a quarter of the radius wide.
			Arc2D inner = new Arc2D.Double(cx - ri, cy - ri, 2 * ri, 2 * ri, a1, a0 - a1, Arc2D.OPEN);
			GeneralPath p = new GeneralPath(outer);
			p.append(inner, true);
			p.closePath();
			g.setPaint(skinned(seg == i ? cm.getActiveColor(i) : cm.getColor(i), p, false));
			g.fill(p);
		}
		float w = (float) Math.max(1, model.getDataDPIScaleFactor());
		if (!Double.isNaN(target)) {
			double a = Math.toRadians(startAngle - sweep * fraction(cm, target));
			g.setColor(Color.black);
			g.setStroke(new BasicStroke(2 * w));
			// The target tick crosses the band along the radius.
			g.draw(new Line2D.Double(cx + Math.cos(a) * (radius - bandW), cy - Math.sin(a) * (radius - bandW),
					cx + Math.cos(a) * radius, cy - Math.sin(a) * radius));
		}
		if (labels) {
			for (int i = 0; i < cm.getBoundaryCount(); i++) {
				double v = cm.getBoundary(i).getValue();
				double a = Math.toRadians(startAngle - sweep * fraction(cm, v));
				// Labels sit just outside the outer edge of the band.
				double lr = radius + labelSpace * 0.7;
				drawText(g, formatValue(v, model.getActualVariable()), cx + Math.cos(a) * lr, cy - Math.sin(a) * lr,
						model.getRangeValueTextStyle());
			}
		}
		if (!Double.isNaN(actual)) {
			double a = Math.toRadians(startAngle - sweep * fraction(cm, actual));
			// The needle reaches the middle of the band. Its base is at least 2 pixels wide either
			// side of the centre, and a hub of 1.5 times that half-width covers the base.
			double nl = radius - bandW / 2;
			g.setColor(Color.darkGray);
			GeneralPath needle = new GeneralPath();
			double hw = Math.max(2, radius * 0.04);
			needle.moveTo((float) (cx + Math.cos(a) * nl), (float) (cy - Math.sin(a) * nl));
			needle.lineTo((float) (cx + Math.cos(a + Math.PI / 2) * hw), (float) (cy - Math.sin(a + Math.PI / 2) * hw));
			needle.lineTo((float) (cx + Math.cos(a - Math.PI / 2) * hw), (float) (cy - Math.sin(a - Math.PI / 2) * hw));
			needle.closePath();
			g.fill(needle);
			g.fill(new Ellipse2D.Double(cx - hw * 1.5, cy - hw * 1.5, hw * 3, hw * 3));
		}
		if (model.isActualValueVisiblityEnabled()) {
			// Half and quarter dials put the value in the reserved strip; full dials put it half a
			// radius below the centre, in the open bottom of the arc.
			double ty = half ? r.y + h + valueSpace / 2.0 : cy + radius * 0.5;
			drawText(g, formatValue(actual, model.getActualVariable()), cx, ty, model.getActualValueTextStyle());
		}
	}

	private void renderTrafficLight(Graphics2D g, Rectangle r, KPIChartSegmentedRangeColorModel cm, double actual) {
		// At least one lamp is drawn.
		int n = Math.max(1, cm.getSegmentCount());
		g.setFont(scaled(model.getActualValueTextStyle()));
		int valueSpace = model.isActualValueVisiblityEnabled() ? g.getFontMetrics().getHeight() + 4 : 0;
		double avail = r.height - valueSpace;
		// Lamp pitch d fits n lamps plus half a lamp of padding. Example: 3 segments, 140 pixels
		// of free height and 100 of width give min(80, 140 / 3.5) = 40, for a housing 50 wide and
		// 140 tall.
		double d = Math.min(r.width * 0.8, avail / (n + 0.5));
		double hw = d * 1.25, hh = d * (n + 0.5);
		// The housing is centred in the area above the value strip.
		double hx = r.x + (r.width - hw) / 2, hy = r.y + (avail - hh) / 2;
		Shape housing = new RoundRectangle2D.Double(hx, hy, hw, hh, d / 2, d / 2);
		g.setColor(new Color(60, 60, 60));
		g.fill(housing);
		int seg = cm.getSegmentIndex(actual);
		for (int i = 0; i < n; i++) {
			// the highest segment is on top
			int s = n - 1 - i;
			Ellipse2D light = new Ellipse2D.Double(hx + (hw - d * 0.85) / 2, hy + d * 0.25 + i * d, d * 0.85, d * 0.85);
			// Lamps whose index differs from the actual value's segment are drawn dimmed.
			Color c = s == seg ? cm.getActiveColor(s) : dim(cm.getColor(s));
			g.setPaint(skinned(c, light, false));
			g.fill(light);
		}
		if (model.isActualValueVisiblityEnabled())
			drawText(g, formatValue(actual, model.getActualVariable()), r.x + r.width / 2.0, r.y + avail + valueSpace / 2.0,
					model.getActualValueTextStyle());
	}

	private static Color dim(Color c) {
		// Keeps a third of each channel and adds 40, so every channel lands between 40 and 125.
		// Example: pure red gives (125, 40, 40).
		return new Color(c.getRed() / 3 + 40, c.getGreen() / 3 + 40, c.getBlue() / 3 + 40);
	}
}
