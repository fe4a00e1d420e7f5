/*
 * Keeps an ordered list of input ranges, recomputes one output after every change to that list and
 * sends its listeners an ADDED, REMOVED or REPLACED event describing how the output moved. Inputs
 * arrive by direct calls or as RangeChangedEvents from the sources it listens to, filtered by its
 * dimension. The output is always a fresh merge of all inputs, so their order decides its kind and
 * settings. While disabled the list still changes, but output and listeners are left alone until
 * it is enabled again.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

import java.util.ArrayList;

/********************************************************************
 * Merges the data ranges of several inputs (for instance the overlays drawn against one axis)
 * into one output range for a dimension, and tells its listeners (the axis) whenever the output
 * changes. It listens itself to the inputs' range changes.
 * <p>The output is a copy of the first input widened (DataRange.union) by each later input
 * that is compatible with it. While disabled, nothing is recomputed or sent.
 ********************************************************************/
public class RangeMerger implements RangeChangeListener, DataRangeInterface {

	private final ArrayList<DataRange> inputs = new ArrayList<DataRange>();
	private final ArrayList<RangeChangeListener> listeners = new ArrayList<RangeChangeListener>();
	private DataRange output = null;
	private byte dimension = 0;
	private boolean enabled = true;

	public RangeMerger() {}

	public byte getDimension() { return dimension; }
	public void setDimension(byte d) { dimension = d; }

	public boolean isEnabled() { return enabled; }

	/** Enabling again recomputes the output from the inputs collected meanwhile. */
	public void setEnabled(boolean b) {
		enabled = b;
		if (b) update();
	}

	public void addInputRange(DataRange r) {
		if (r == null) return;
		inputs.add(r);
		update();
	}

	/** Adds a range in front, so the output takes its kind and settings from it. */
	public void addInputRangeToFirst(DataRange r) {
		if (r == null) return;
		inputs.add(0, r);
		update();
	}

	public void removeInputRange(DataRange r) {
		if (r == null) return;
		for (int i = 0; i < inputs.size(); i++) {
			// Matching by identity or equals removes only the first match, so an input added twice
			// must be removed twice.
			if (inputs.get(i) == r || inputs.get(i).equals(r)) {
				inputs.remove(i);
				break;
			}
		}
		update();
	}

	/** Replaces an input (added at the end when it is not an input); a null new one removes it. */
	public void replaceInputRange(DataRange oldRange, DataRange newRange) {
		int idx = -1;
		// A null old range matches nothing, so the new range is simply appended.
		for (int i = 0; i < inputs.size() && oldRange != null; i++) {
			if (inputs.get(i) == oldRange || inputs.get(i).equals(oldRange)) {
				idx = i;
				break;
			}
		}
		if (idx >= 0) {
			if (newRange != null) inputs.set(idx, newRange); else inputs.remove(idx);
		} else if (newRange != null) {
			inputs.add(newRange);
		}
		update();
	}

	public void removeAllInputRanges() {
		inputs.clear();
		update();
	}

	/** The merged range; null without inputs. */
	public DataRange getOutputRange() {
		return output;
	}

	/** The merged range for this merger's dimension; null for other dimensions. */
	public DataRange getDataRange(byte dim) {
		return dim == dimension ? output : null;
	}

	public void addRangeChangeListener(RangeChangeListener l) {
		if (l != null && !listeners.contains(l)) listeners.add(l);
	}

	public void removeRangeChangeListener(RangeChangeListener l) {
		listeners.remove(l);
	}

	/** Input changes of this merger's dimension: added, removed, replaced or to be read again. */
	public void rangeChanged(RangeChangedEvent e) {
		if (e.getDimension() != dimension) return;
		switch (e.getType()) {
			case RangeChangedEvent.ADDED:
				addInputRange(e.getRange());
				break;
			case RangeChangedEvent.REMOVED:
				removeInputRange(e.getRange());
				break;
			case RangeChangedEvent.REPLACED:
				replaceInputRange(e.getRange(), e.getNewRange());
				break;
			default:
				// For CHANGED, a source that exposes a range for this dimension has it added when
				// it is not yet an input (checked by identity); the recompute then also picks up
				// changes made inside ranges already held, since merge reads them afresh.
				if (e.getSource() instanceof DataRangeInterface) {
					DataRange r = ((DataRangeInterface) e.getSource()).getDataRange(dimension);
					if (r != null && !containsInput(r)) inputs.add(r);
				}
				update();
		}
	}

	private boolean containsInput(DataRange r) {
		for (int i = 0; i < inputs.size(); i++) {
			if (inputs.get(i) == r) return true;
		}
		return false;
	}

	/** The merge of the inputs: the first one copied, widened by the compatible others. */
	public static DataRange merge(java.util.List<DataRange> ranges) {
		DataRange out = null;
		for (int i = 0; i < ranges.size(); i++) {
			DataRange r = ranges.get(i);
			// Null entries are skipped, and a range that DataRange.isCompatible rejects against
			// the output so far is left out rather than failing the merge.
			if (r == null) continue;
			if (out == null) {
				// The first range is cloned so that union never changes an input.
				out = (DataRange) r.cloneRange();
			} else if (DataRange.isCompatible(out, r)) {
				out.union(r);
			}
		}
		return out;
	}

	private void update() {
		if (!enabled) return;
		DataRange old = output;
		// The output is rebuilt from scratch rather than widened, so removing an input can shrink
		// it.
		output = merge(inputs);
		RangeChangedEvent e = null;
		if (old == null && output != null) {
			e = new RangeChangedEvent(this, RangeChangedEvent.ADDED, output, dimension);
		} else if (old != null && output == null) {
			e = new RangeChangedEvent(this, RangeChangedEvent.REMOVED, old, dimension);
		} else if (old != null && !old.equals(output)) {
			e = new RangeChangedEvent(this, RangeChangedEvent.REPLACED, old, dimension, output);
		}
		if (e == null) return;
		// Listeners are copied first, so one that adds or removes listeners during its callback
		// does not disturb this loop.
		RangeChangeListener[] ls = listeners.toArray(new RangeChangeListener[listeners.size()]);
		for (int i = 0; i < ls.length; i++) ls[i].rangeChanged(e);
	}
}
