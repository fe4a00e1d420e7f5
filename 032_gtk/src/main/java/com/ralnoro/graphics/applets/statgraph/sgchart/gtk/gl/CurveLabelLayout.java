/*
 * Collects per-curve inputs, hands them to a shared CurveLabelLayoutManager and exposes the placed
 * labels as output pipes. Every output pipe initialises this whole container. init ends by running
 * the manager's layout over all the layouts it registered, so one init call places every overlay's
 * labels again. The manager reads each layout's inputs directly, up to the value count recorded at
 * that layout's last init.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.ColorPipe;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.PropertyContainer;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringProperty;

import java.awt.FontMetrics;

/**
 * The labels of the curves of one overlay, placed by a CurveLabelLayoutManager along the sides of
 * the data area: x and y are each curve's end (in window units, y up), label its text, color its
 * color and closestAxis the side it goes to (-1: the side nearest the end). The outputs give for
 * each curve the label's position (xout, yout), text (labelOut), color, alignments and angle.
 */
public final class CurveLabelLayout extends PropertyContainer {

	public final NumericProperty x = new NumericProperty(this, true);
	public final NumericProperty y = new NumericProperty(this, true);
	public final StringProperty label = new StringProperty(this, true);
	public final ColorProperty color = new ColorProperty(this, true);
	public final IntegerProperty closestAxis = new IntegerProperty(this, true);

	/**
	 * The outputs are built in field initialisers with this container as their source, so they
	 * exist as soon as the object does.
	 */
	public final NumericPipe xout = new PositionPipe(this, false);
	public final NumericPipe yout = new PositionPipe(this, true);
	public final StringPipe labelOut = new LabelStringPipe(this);
	public final ColorPipe labelColor = new LabelColorPipe(this);
	public final IntegerPipe hAlign = new AlignPipe(this, false);
	public final IntegerPipe vAlign = new AlignPipe(this, true);

	/** The angle of each label: rotated labels (on a crowded x side) stand up. */
	public final NumericPipe angle = new NumericPipe() {
		public void init(AInitAction action) {
			CurveLabelLayout.this.init(action);
		}

		public double getValue(int i) throws MissingValueException {
			// Reads manager directly; the angle is NaN when the manager has no label for i, and
			// that becomes a missing value.
			double a = manager.getAngleValue(i, CurveLabelLayout.this);
			if (Double.isNaN(a))
				throw MissingValueException.getDefaultMissingValueExeption();
			return a;
		}

		public void reset(AResetAction action) {
		}

		public Formatter getFormatter() {
			return null;
		}
	};

	private CurveLabelLayoutManager manager;
	private FontMetrics fontMetrics;
	private int location = 0;
	private int position = 3;
	private boolean extended = false;
	/**
	 * Stays 0 until the first init, so a manager that lays out before then gives this layout no
	 * labels.
	 */
	private int valueCount = 0;

	public CurveLabelLayout() {
		// Every curve defaults to the nearest side unless closestAxis is set or connected to a
		// pipe.
		closestAxis.setValue(-1);
	}

	/**
	 * Initialises the properties and has the manager lay out its labels (all layouts at once).
	 */
	public void init(AInitAction ia) {
		// The push and pop keep the input counts gathered here from leaking into the caller's
		// count.
		ia.pushValueCount();
		super.init(ia);
		int count = ia.getValueCount();
		ia.popValueCount();
		// Clamped at 0 so the manager never sizes a node array with a negative count; the raw
		// count, possibly negative, is still passed on below.
		valueCount = Math.max(0, count);
		// Runs on every init, whether or not the manager's layoutReady is already true.
		if (manager != null)
			manager.layout();
		// The outputs have one value per curve.
		ia.setValueCount(count);
	}

	/** 0: inside the data area; 1: outside it. */
	public void setLocation(int location) { this.location = location; }
	public int getLocation() { return location; }

	/** 0 min, 1 max, 2 start, 3 end (see CurveGraph). */
	public void setPosition(int position) { this.position = position; }
	public int getPosition() { return position; }

	public void setFontMetrics(FontMetrics fm) { fontMetrics = fm; }
	public FontMetrics getFontMetrics() { return fontMetrics; }

	/** Whether the curves reach the extended (clip) bounds rather than the data bounds. */
	public void setExtended(boolean extended) { this.extended = extended; }
	public boolean isExtended() { return extended; }

	public CurveLabelLayoutManager getLayoutManager() { return manager; }
	/**
	 * Only stores the manager. The manager's addLayout calls this and also adds the layout to its
	 * own list, which is the list layout() walks.
	 */
	public void setLayoutManager(CurveLabelLayoutManager manager) { this.manager = manager; }

	/** The number of labels found by the last init. */
	public int getValueCount() { return valueCount; }
}
