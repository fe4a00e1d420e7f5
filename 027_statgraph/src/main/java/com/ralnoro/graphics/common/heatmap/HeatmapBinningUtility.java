/*
 * Settings are plain fields that are read only when computeBins runs, so a change to the
 * variables, bin counts or boundaries takes effect at the next call. computeBins rebuilds every
 * result in one pass. makeBins cuts each axis, binIndex assigns each observation to a cell, and
 * the counts and colour sums are added per cell. The non-empty cells are then numbered in X-major
 * order to form the rows of the bin variables. The cell, observation, pick and tick queries all
 * read the arrays left by the last call: cellRow maps a cell to its row, and rowX and rowY map a
 * row back to its cell. Before the first computeBins these queries give -1, zero, null or empty
 * results.
 */
package com.ralnoro.graphics.common.heatmap;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.util.Bin;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Bins the observations of an X and a Y variable into a grid of cells for a heat map. A numeric
 * axis is cut into equal-width bins over its range (10 unless set), or at the given boundaries;
 * a bin holds the values from its start up to (not including) its end, the last bin also its
 * end, and values outside the range fall in no bin. A character axis has one bin per value of
 * its discrete range. Each non-empty cell becomes one row of the bin variables: the X and Y of
 * the cell (bin middle, or the category), the number of observations in it, and the mean of the
 * colour variable over them. With a colour variable, observations without a colour value are
 * not binned.
 */
public class HeatmapBinningUtility {

	public static final int DEFAULT_NUMBER_OF_BINS = 10;

	private Variable xVariable, yVariable, colorVariable;
	private boolean xBinToDataRange = true, yBinToDataRange = true;
	private int xNumberOfBins = DEFAULT_NUMBER_OF_BINS, yNumberOfBins = DEFAULT_NUMBER_OF_BINS;
	private double[] xBinBoundaries, yBinBoundaries;
	private DataRange xRange, yRange;
	/**
	 * These stay NaN until computeBins sets them from the first bin, and they remain NaN for a
	 * discrete axis or for given boundaries.
	 */
	private double xBinSize = Double.NaN, yBinSize = Double.NaN;

	private Bin[] xBins = new Bin[0], yBins = new Bin[0];
	/**
	 * For each observation, the X (or Y) bin index, or -1 when the observation was not binned.
	 * Both arrays are set to -1 together, so either one shows whether an observation was counted.
	 */
	private int[] xBinOfObs = new int[0], yBinOfObs = new int[0];
	/**
	 * These are indexed [x bin][y bin]. Counts are doubles so they pass straight into Bin.setCount
	 * and the count variable. colorSums stays all zero without a colour variable, and dividing it
	 * by counts gives a cell's mean.
	 */
	private double[][] counts, colorSums;
	/**
	 * For each cell, the row of the bin variables that holds it, or -1 for an empty cell.
	 */
	private int[][] cellRow;
	/**
	 * The inverse of cellRow: the X and Y bin of each row of the bin variables.
	 */
	private int[] rowX = new int[0], rowY = new int[0];
	private Variable xBinVariable, yBinVariable;
	private NumericVectorVariable binCountVariable, binColorVariable;

	// ------------------------------------------------------------ settings

	public void setXVariable(Variable v) {
		xVariable = v;
	}

	public void setYVariable(Variable v) {
		yVariable = v;
	}

	public void setColorVariable(Variable v) {
		colorVariable = v;
	}

	public Variable getColorVariable() {
		return colorVariable;
	}

	public boolean isXBinToDataRange() {
		return xBinToDataRange;
	}

	public void setXBinToDataRange(boolean b) {
		xBinToDataRange = b;
	}

	public boolean isYBinToDataRange() {
		return yBinToDataRange;
	}

	public void setYBinToDataRange(boolean b) {
		yBinToDataRange = b;
	}

	public int getXNumberOfBins() {
		return xNumberOfBins;
	}

	public void setXNumberOfBins(int n) {
		xNumberOfBins = n;
	}

	public int getYNumberOfBins() {
		return yNumberOfBins;
	}

	public void setYNumberOfBins(int n) {
		yNumberOfBins = n;
	}

	public double[] getXBinBoundaries() {
		return xBinBoundaries;
	}

	public void setXBinBoundaries(double[] b) {
		xBinBoundaries = b;
	}

	public double[] getYBinBoundaries() {
		return yBinBoundaries;
	}

	public void setYBinBoundaries(double[] b) {
		yBinBoundaries = b;
	}

	/** The range the bins were last computed over. */
	public DataRange getXRange() {
		return xRange;
	}

	public DataRange getYRange() {
		return yRange;
	}

	/** The width of the equal-width X bins (NaN for boundaries or a discrete axis). */
	public double getXBinSize() {
		return xBinSize;
	}

	public double getYBinSize() {
		return yBinSize;
	}

	// ------------------------------------------------------------ binning

	/**
	 * Cuts both axes into bins over the given ranges, puts every observation in its cell and
	 * builds the bin variables.
	 */
	public void computeBins(DataRange xdr, DataRange ydr, boolean xDiscrete, boolean yDiscrete) {
		xRange = xdr;
		yRange = ydr;
		xBins = makeBins(xdr, xDiscrete, xNumberOfBins, xBinBoundaries);
		yBins = makeBins(ydr, yDiscrete, yNumberOfBins, yBinBoundaries);
		xBinSize = binSize(xBins, xDiscrete, xBinBoundaries);
		yBinSize = binSize(yBins, yDiscrete, yBinBoundaries);

		// Observations past the end of the shorter variable are ignored. With either variable
		// unset nothing is binned, but the bins and the empty bin variables are still built.
		int n = xVariable == null || yVariable == null ? 0
				: Math.min(xVariable.getValueCount(), yVariable.getValueCount());
		xBinOfObs = new int[n];
		yBinOfObs = new int[n];
		counts = new double[xBins.length][yBins.length];
		colorSums = new double[xBins.length][yBins.length];
		for (int i = 0; i < n; i++) {
			int xi = binIndex(xBins, xDiscrete, xVariable, i);
			int yi = binIndex(yBins, yDiscrete, yVariable, i);
			// Without a colour variable every observation gets colour 0, so the NaN test below
			// drops observations only when a colour variable is set. A non-numeric colour variable
			// gives NaN for every row, so then no observation is binned.
			double c = colorVariable == null ? 0 : number(colorVariable, i);
			if (xi < 0 || yi < 0 || Double.isNaN(c)) {
				// An observation that is not binned is marked on both axes, so it matches no real
				// cell in getObservationIndices.
				xBinOfObs[i] = yBinOfObs[i] = -1;
				continue;
			}
			xBinOfObs[i] = xi;
			yBinOfObs[i] = yi;
			counts[xi][yi]++;
			colorSums[xi][yi] += c;
		}
		// The bin totals are rebuilt from the cell counts below, starting from zero.
		for (Bin b : xBins)
			b.setCount(0);
		for (Bin b : yBins)
			b.setCount(0);

		List<int[]> cells = new ArrayList<int[]>();
		cellRow = new int[xBins.length][yBins.length];
		// Cells are numbered X-major. For example, with 2 X bins and 3 Y bins where only (0,1) and
		// (1,0) are filled, these become rows 0 and 1, and cellRow holds -1 everywhere else.
		for (int xi = 0; xi < xBins.length; xi++)
			for (int yi = 0; yi < yBins.length; yi++) {
				xBins[xi].setCount(xBins[xi].getCount() + counts[xi][yi]);
				yBins[yi].setCount(yBins[yi].getCount() + counts[xi][yi]);
				cellRow[xi][yi] = counts[xi][yi] > 0 ? cells.size() : -1;
				if (counts[xi][yi] > 0)
					cells.add(new int[] { xi, yi });
			}
		int m = cells.size();
		rowX = new int[m];
		rowY = new int[m];
		double[] cnt = new double[m], mean = new double[m];
		for (int r = 0; r < m; r++) {
			rowX[r] = cells.get(r)[0];
			rowY[r] = cells.get(r)[1];
			cnt[r] = counts[rowX[r]][rowY[r]];
			// cnt[r] is at least 1 here because only non-empty cells became rows, so this division
			// never divides by zero.
			mean[r] = colorSums[rowX[r]][rowY[r]] / cnt[r];
		}
		xBinVariable = binVariable(xBins, xDiscrete, rowX);
		yBinVariable = binVariable(yBins, yDiscrete, rowY);
		binCountVariable = new NumericVectorVariable();
		binCountVariable.connectFrom(cnt);
		// This is cleared on every call, so a colour variable removed since the last call leaves
		// no stale means behind.
		binColorVariable = null;
		if (colorVariable != null) {
			binColorVariable = new NumericVectorVariable();
			binColorVariable.connectFrom(mean);
		}
	}

	/**
	 * The result is empty when a discrete axis has no DiscreteRange, when a continuous axis has
	 * neither two boundaries nor a ContinuousRange with a positive bin count, or when a range end
	 * is NaN. binIndex then bins nothing on that axis.
	 */
	private static Bin[] makeBins(DataRange range, boolean discrete, int numberOfBins, double[] boundaries) {
		List<Bin> bins = new ArrayList<Bin>();
		if (discrete) {
			Vector values = range instanceof DiscreteRange ? ((DiscreteRange) range).getValues() : null;
			for (int i = 0; values != null && i < values.size(); i++) {
				Bin b = new Bin();
				b.setIndex(i);
				// Min and max are only the category's position; binIndex and binVariable compare
				// and output the discrete value instead.
				b.setMin(i);
				b.setMax(i);
				b.setDiscreteValue(values.elementAt(i));
				bins.add(b);
			}
		} else if (boundaries != null && boundaries.length > 1) {
			// Boundaries are used in the order given, one bin per adjacent pair. For example, {0,
			// 5, 10} gives [0,5) and [5,10].
			for (int i = 1; i < boundaries.length; i++)
				bins.add(bin(i - 1, boundaries[i - 1], boundaries[i]));
		} else if (range instanceof ContinuousRange && numberOfBins > 0) {
			double min = ((ContinuousRange) range).getMin(), max = ((ContinuousRange) range).getMax();
			if (!Double.isNaN(min) && !Double.isNaN(max)) {
				// each edge from min, so rounding does not add up along the axis
				double step = (max - min) / numberOfBins;
				// For min 0, max 20 and 4 bins the step is 5, giving [0,5), [5,10), [10,15) and
				// [15,20]. The last bin ends on max itself.
				for (int i = 0; i < numberOfBins; i++)
					bins.add(bin(i, min + i * step, i == numberOfBins - 1 ? max : min + (i + 1) * step));
			}
		}
		return bins.toArray(new Bin[bins.size()]);
	}

	private static Bin bin(int index, double min, double max) {
		Bin b = new Bin();
		b.setIndex(index);
		b.setMin(min);
		b.setMax(max);
		return b;
	}

	/**
	 * The first bin's width stands for all of them, which holds for equal-width bins. A width that
	 * is not positive, as when min equals max, is reported as 1.
	 */
	private static double binSize(Bin[] bins, boolean discrete, double[] boundaries) {
		if (discrete || (boundaries != null && boundaries.length > 1) || bins.length == 0)
			return Double.NaN;
		double w = bins[0].getMax() - bins[0].getMin();
		return w > 0 ? w : 1;
	}

	/** The bin of observation i on one axis, or -1 when it has no value or falls outside. */
	private static int binIndex(Bin[] bins, boolean discrete, Variable v, int i) {
		if (bins.length == 0)
			return -1;
		if (discrete) {
			// Discrete matching is by trimmed text, and a numeric variable is compared through its
			// formatted value. The first bin whose trimmed value string is equal wins.
			String s = text(v, i);
			if (s == null)
				return -1;
			s = s.trim();
			for (Bin b : bins)
				if (String.valueOf(b.getDiscreteValue()).trim().equals(s))
					return b.getIndex();
			return -1;
		}
		double d = number(v, i);
		// Values below the first bin's min or above the last bin's max fall outside. Because the
		// test on the last max is not inclusive of "equal", the range end itself stays inside.
		if (Double.isNaN(d) || d < bins[0].getMin() || d > bins[bins.length - 1].getMax())
			return -1;
		// This is a linear search: the first bin whose max exceeds d holds it, so d = 5 with bins
		// [0,5) and [5,10] goes to bin 1. The last bin takes whatever is left, including d equal
		// to its max.
		for (int k = 0; k < bins.length; k++)
			if (d < bins[k].getMax() || k == bins.length - 1)
				return k;
		return -1;
	}

	/**
	 * Gives one value per row, taken from that row's bin: the category text on a discrete axis,
	 * otherwise the bin middle, such as 7.5 for [5,10].
	 */
	private static Variable binVariable(Bin[] bins, boolean discrete, int[] rows) {
		if (discrete) {
			String[] s = new String[rows.length];
			for (int r = 0; r < rows.length; r++)
				s[r] = String.valueOf(bins[rows[r]].getDiscreteValue());
			StringVectorVariable v = new StringVectorVariable();
			v.connectFrom(s);
			return v;
		}
		double[] d = new double[rows.length];
		for (int r = 0; r < rows.length; r++)
			d[r] = (bins[rows[r]].getMin() + bins[rows[r]].getMax()) / 2;
		NumericVectorVariable v = new NumericVectorVariable();
		v.connectFrom(d);
		return v;
	}

	/**
	 * NaN stands for every unusable value, whether the variable is not numeric or the value is
	 * missing.
	 */
	private static double number(Variable v, int row) {
		if (!(v instanceof NumericVariable))
			return Double.NaN;
		try {
			return ((NumericVariable) v).value.getValue(row);
		} catch (MissingValueException e) {
			return Double.NaN;
		}
	}

	/**
	 * Returns null for a missing value or for a variable that is neither string nor numeric. A
	 * numeric variable gives its formatted text.
	 */
	private static String text(Variable v, int row) {
		try {
			if (v instanceof StringVariable)
				return ((StringVariable) v).value.getValue(row);
			if (v instanceof NumericVariable)
				return ((NumericVariable) v).formattedValue.getValue(row);
		} catch (MissingValueException e) {
			return null;
		}
		return null;
	}

	// ------------------------------------------------------------ results

	/** The cell middles (or categories) on X, one row per non-empty cell. */
	public Variable getXBinVariable() {
		return xBinVariable;
	}

	public Variable getYBinVariable() {
		return yBinVariable;
	}

	/** The number of observations in each cell. */
	public Variable getBinCountVariable() {
		return binCountVariable;
	}

	/** The mean colour value in each cell (null without a colour variable). */
	public Variable getBinColorVariable() {
		return binColorVariable;
	}

	/** The X bin of an observation, or -1 when it was not binned. */
	public int getXBinIndex(int obs) {
		// Out-of-range observation indices, including every index before the first computeBins,
		// give -1.
		return obs >= 0 && obs < xBinOfObs.length ? xBinOfObs[obs] : -1;
	}

	public int getYBinIndex(int obs) {
		return obs >= 0 && obs < yBinOfObs.length ? yBinOfObs[obs] : -1;
	}

	/** The row of the bin variables holding a cell, or -1 for an empty cell. */
	public int getBinVariableIndex(int xBinIndex, int yBinIndex) {
		// This guards against bins that have not been computed and against indices from a
		// different bin layout.
		if (cellRow == null || xBinIndex < 0 || yBinIndex < 0 || xBinIndex >= xBins.length
				|| yBinIndex >= yBins.length)
			return -1;
		return cellRow[xBinIndex][yBinIndex];
	}

	public double getBinCount(int xBinIndex, int yBinIndex) {
		// Only a non-empty cell reaches the counts array, so an empty or out-of-range cell gives 0
		// without indexing it.
		return getBinVariableIndex(xBinIndex, yBinIndex) < 0 ? 0 : counts[xBinIndex][yBinIndex];
	}

	/** The mean colour value of a cell (NaN for an empty cell). */
	public double getBinColorValue(int xBinIndex, int yBinIndex) {
		// Without a colour variable colorSums is all zero, so a non-empty cell then gives 0 rather
		// than NaN.
		return getBinVariableIndex(xBinIndex, yBinIndex) < 0 ? Double.NaN
				: colorSums[xBinIndex][yBinIndex] / counts[xBinIndex][yBinIndex];
	}

	/** The observations in a cell, in data order. */
	public int[] getObservationIndices(int xBinIndex, int yBinIndex) {
		// Every observation is scanned on each call. Passing -1 for both bins returns the
		// observations that were not binned.
		List<Integer> l = new ArrayList<Integer>();
		for (int i = 0; i < xBinOfObs.length; i++)
			if (xBinOfObs[i] == xBinIndex && yBinOfObs[i] == yBinIndex)
				l.add(i);
		int[] r = new int[l.size()];
		for (int i = 0; i < r.length; i++)
			r[i] = l.get(i);
		return r;
	}

	/**
	 * The X and Y bin of the cell a pick hit: the value index of the result is the row of the bin
	 * variables the cell was drawn from. Null when it is no cell.
	 */
	public Object[] getBinCorrespondingToSelectResult(SelectResult sr) {
		int r = sr == null ? -1 : sr.getValueIndex();
		if (r < 0 || r >= rowX.length)
			return null;
		// The returned array holds the Bin objects themselves, X first.
		return new Object[] { xBins[rowX[r]], yBins[rowY[r]] };
	}

	/**
	 * The tick values of a binned axis: the bin edges with end labels, else the bin middles; the
	 * categories on a discrete axis.
	 */
	public Object[] getTickmarkValuesForDimension(byte dimension, boolean endLabels) {
		// Any dimension other than 1 reads the Y bins.
		Bin[] bins = dimension == 1 ? xBins : yBins;
		List<Object> ticks = new ArrayList<Object>();
		for (Bin b : bins) {
			if (b.getDiscreteValue() != null)
				ticks.add(b.getDiscreteValue());
			else if (endLabels) {
				// With end labels only the first bin adds its min, while every bin adds its max.
				// So n contiguous bins give n+1 edges; for example, [0,5) and [5,10] give 0, 5 and
				// 10.
				if (ticks.isEmpty())
					ticks.add(b.getMin());
				ticks.add(b.getMax());
			} else
				ticks.add((b.getMin() + b.getMax()) / 2);
		}
		return ticks.toArray();
	}

	/**
	 * The bins, the per-observation indices and the row maps are kept. Afterwards the count and
	 * colour queries act as if every cell were empty, because cellRow is null.
	 */
	public void dispose() {
		xVariable = yVariable = colorVariable = null;
		xBinVariable = yBinVariable = null;
		binCountVariable = binColorVariable = null;
		counts = colorSums = null;
		cellRow = null;
	}
}
