/*
 * Lays out charts driven by a row, a column and a height variable. It chooses the variables and
 * builds one Mapper per axis. From those mappers it draws the box walls, axis lines, axis legends
 * and reference lines onto a Channel, then frames the camera. Data must be set, by
 * validateVariables or processDataModel, before createMappers runs. The mappers must exist before
 * initializeMappers, addLegends, addAxes or the reference line methods. Legend objects are cached
 * in transient fields and styled only when first created. Most placements depend on depth, where 2
 * selects the full 3D layout, and on the view quadrant found from rotation plus dRot. The legend
 * and reference line methods add to shared margin fields that computeView later reads to size the
 * view.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Vector;

/**
 * Base class for visualizations characterized by a row, column and height variable.
 */
public abstract class Cityscape extends Visualization  implements Serializable {

	/**
	 * Fixed stream id for serialized instances; the transient layout fields below are not written
	 * by Java serialization and start at their initial values after reading.
	 */
	static final long serialVersionUID = 2738453733015805485L;

	/** Variable that classifies the rows. */
	protected IndependentVariable rowVariable;

	/** Legend attributes for the row classifications. */
	protected AxisStyle rowLegendStyle;

	/** Variable that classifies the columns. */
	protected IndependentVariable columnVariable;

	/** Style to use for labeling the X axis. */
	protected AxisStyle columnLegendStyleUser;
	/**
	 * Working column style read by the column legend, axis, back plane and reference line code;
	 * the constructor creates this one, while columnLegendStyleUser stays null there.
	 */
	protected AxisStyle columnLegendStyle;

	/** Data Variable representing height. */
	protected DependentVariable heightVariable;

	/** AxisStyle to use for labeling the height axis. */
	protected AxisStyle heightLegendStyle;

	/** Frequency variable. */
	protected DependentVariable frequencyVariable;

	/** Variable used for statistic labels. */
	protected DependentVariable statLabelVariable;

	/** Style to use for displaying statLabelVariable. */
	protected TextStyle statLabelStyle;

	/** Variable used for error bars. */
	protected DependentVariable errorBarVariable;

	/** Numeric index of the variable to use for data point labels. */
	protected int labelVariableUser;
	/**
	 * Copied by the copy constructor together with labelVariableUser; getLabelVariable and
	 * setLabelVariable read and write only labelVariableUser.
	 */
	protected int labelVariable;

	/** Number of rows to display. */
	protected transient double numRows = 0;

	/** Number of columns to display. */
	protected transient double numColumns = 0;

	/**
	 * Distortion aspect ratio.
	 */
	protected transient double distortX = 0;
	/**
	 * Both are set by addBackPlanes: at depth 1 they hold the graph-unit shift that the box depth
	 * causes on screen, and at any other depth they are reset to 0.
	 */
	protected transient double distortY = 0;

	/**
	 * Built by createMappers from the current variables and filled by initializeMappers; the
	 * legend, axis and reference line code reads their interval counts, value labels and mapped
	 * values.
	 */
	protected transient Mapper rowMapper;
	protected transient Mapper columnMapper;
	protected transient Mapper heightMapper;

	/** Amount of space surrounding plot holding the axis. */
	protected transient double xPadding = 0;
	protected transient double yPadding = 0;
	/**
	 * zPadding pushes the row legend origin back and, doubled, is added to the box depth in every
	 * legend and axis.
	 */
	protected transient double zPadding = 0;

	protected transient double aboveSpace = 0;
	/** Padding used below the height reference lines of bar charts. */
	protected transient double belowSpace = 0;

	/** Legend for the row variable. */
	protected transient AxisLegend rowLegend;

	/** Legend for the column variable. */
	protected transient AxisLegend columnLegend;

	/** Legend for the height variable. */
	protected transient AxisLegend heightLegend;

	/** Should X reference lines be clipped to the 3D box? */
	protected boolean clipXReferenceLine;
	/** Should Y reference lines be clipped to the 3D box? */
	protected boolean clipYReferenceLine;

	/** Number of groups used when drawing X reference lines. */
	protected transient int numGroups = 1;

    /**
     * Only its ReferenceLineStyle is used: addYReferenceLines reads it to decide whether to draw
     * the line at the height origin, building a new ReferenceLine from it on each call.
     */
    protected ReferenceLine zeroRefline = null;
    protected Rectangle legend1Box;
    protected Rectangle legend2Box;
    /**
     * Font size passed to the default statLabelStyle built by the constructor.
     */
    protected static final int DEFAULT_STAT_LABEL_FONT_SIZE = 12;

    /**
     * When it holds entries, its size replaces the data's column category count in the height
     * bound computed by assignHeightMapper.
     */
    protected Vector fixedCategoryList = null;

	protected Vector fixedSubgroupList = null;
	protected boolean fixedNumericSubgroupList = false;
	
	/**
	 * Column values in data order, read by addColumnLegends only when the column style has value
	 * labels or value colors; its length is read there without a null check, so it must be set in
	 * that case.
	 */
	protected String[] columnDataOrder;

	public void setFixedSubgroupList(Vector v) {
		this.fixedSubgroupList = v;
	}

	public Vector getFixedSubgroupList() {
		return fixedSubgroupList;
	}

	public void setFixedNumericSubgroupList(boolean b) {
		this.fixedNumericSubgroupList = b;
	}

	public boolean isFixedNumericSubgroupList() {
		return fixedNumericSubgroupList;
	}

	/**
	 * Stores the reference as given, so later changes to the Vector are seen the next time
	 * assignHeightMapper runs.
	 */
	public void setFixedCategoryList(Vector v) {
		this.fixedCategoryList = v;
	}

	public Vector getFixedCategoryList() {
		return fixedCategoryList;
	}

	/**
	 * Delegates with a null title so that both constructors share the defaults below.
	 */
	public Cityscape() {
		this((String)null);
	}

	/**
	 * Row, frequency and stat label variables start with index -1, the same value the setters give
	 * a replacement for a null argument; column and height variables keep their default index. The
	 * row legend starts with its grid hidden and AxisStyle.LINE_AXIS. errorBarVariable and
	 * columnLegendStyleUser are not created here and stay null.
	 */
	public Cityscape(String title) {
		super(title);

		rowVariable = new IndependentVariable();
        rowVariable.setIndex(-1);
        rowLegendStyle = new AxisStyle();
        rowLegendStyle.grid.setVisible(false);
        rowLegendStyle.setAxisType(AxisStyle.LINE_AXIS);

        columnVariable = new IndependentVariable();
        columnLegendStyle = new AxisStyle();

		heightVariable = new DependentVariable();
		heightLegendStyle = new AxisStyle();

		frequencyVariable = new DependentVariable();
		frequencyVariable.setIndex(-1);

		statLabelVariable = new DependentVariable();
		statLabelVariable.setIndex(-1);

		statLabelStyle = new TextStyle(DEFAULT_STAT_LABEL_FONT_SIZE, 48);

		labelVariable = 0;
		labelVariableUser = 0;
		clipXReferenceLine = false;
		clipYReferenceLine = false;

		zeroRefline = new ReferenceLine();

	}

	/**
	 * Shares, rather than copies, the variable and style objects of aCityscape, so a style changed
	 * through either chart shows in both. Only zeroRefline is created new. The transient layout
	 * fields keep their initial values.
	 */
	public Cityscape(Cityscape aCityscape) {
		super(aCityscape);

		this.rowVariable = aCityscape.rowVariable;
		this.rowLegendStyle = aCityscape.rowLegendStyle;

		this.columnVariable = aCityscape.columnVariable;
		this.columnLegendStyle = aCityscape.columnLegendStyle;

		this.heightVariable = aCityscape.heightVariable;
		this.heightLegendStyle = aCityscape.heightLegendStyle;

		this.frequencyVariable = aCityscape.frequencyVariable;
		this.statLabelVariable = aCityscape.statLabelVariable;
		this.errorBarVariable = aCityscape.errorBarVariable;

		this.labelVariableUser = aCityscape.labelVariableUser;
		this.labelVariable = aCityscape.labelVariable;

		this.clipXReferenceLine = aCityscape.clipXReferenceLine;
		this.clipYReferenceLine = aCityscape.clipYReferenceLine;

		zeroRefline = new ReferenceLine();
	}

   /**
    * Return the variable that classifies the rows.
    *
    * @return Variable that classifies the rows.
    */
	public IndependentVariable getRowVariable() {
		return rowVariable;
	}

	/**
	 * Set the variable that classifies the rows.
	 *
	 * @param v The new row variable, or null for none.
	 */
	public void setRowVariable(IndependentVariable v) {
		// A null argument becomes a fresh variable with index -1 instead of null, so the rest of
		// the class can call methods on rowVariable without checking.
		if (v == null) {
			rowVariable = new IndependentVariable();
			rowVariable.setIndex(-1);
		} else {
			rowVariable = v;
		}
    }

    /**
    * Return the attributes for the row legend.
    *
    * @return Attributes for the row legend.
    */
	public AxisStyle getRowLegendStyle() {
		return rowLegendStyle;
    }

	/**
	 * Set the attributes for the row legend.
	 */
	public void setRowLegendStyle(AxisStyle aLegendStyle) {
        // Unlike the variable setters, a null style is stored as given, and the legend and axis
        // code reads it without a null check.
        rowLegendStyle = aLegendStyle;
    }

   /**
    * Return the variable to classify columns along the X axis.
    *
    * @return Variable to classify according to X axis.
    */
    public IndependentVariable getColumnVariable() {
		return columnVariable;
	}

	/**
	 * Set the variable to classify columns along the X axis.
	 *
	 * @param v The new variable to classify columns along the X axis.
	 */
	public void setColumnVariable(IndependentVariable v) {
		// As for rows, null becomes a fresh column variable with index -1.
		if (v == null) {
			columnVariable = new IndependentVariable();
			columnVariable.setIndex(-1);
		} else {
			columnVariable = v;
		}
    }

	public double getYPadding() {
		return yPadding;
	}

	/** Only grows the padding. */
	public void setYPadding(double size) {
		// Calls with 0.4 and then 0.2 leave 0.4, so several callers can each ask for the padding
		// they need and the largest wins; this setter never lowers it.
		if (size > yPadding) yPadding = size;
	}

	/**
	 * Returns the actual size of a vertical pixel dimension based
	 * on the logical coordinate system of the graph.
	 *
	 * @param pixels Number of screen pixels to convert.
	 * @return Size of the vertical "pixels" based on the graph coordinates.
	 */
	public double getActualHeight(double pixels) {
		// Scales by graph height per pixel. With ySize 10 and ySizePixels 500, 20 pixels give 0.4
		// graph units. A ySizePixels of 0 yields infinity or NaN under double division.
		return (pixels*ySize)/ySizePixels;
	}

	/**
	 * Return the style used for statistic labels.
	 */
	public TextStyle getStatLabelStyle() {
        return statLabelStyle;
    }

	/**
	 * Set the style used for statistic labels.
	 */
	public void setStatLabelStyle(TextStyle ts) {
        statLabelStyle = ts;
    }

    /**
	 * Return the attributes for the column legend.
	 *
	 * @return Attributes for the column legend.
	 */
	public AxisStyle getColumnLegendStyle() {
		return columnLegendStyle;
	}

	/**
	 * Set the attributes for the column legend.
	 */
	public void setColumnLegendStyle(AxisStyle aLegendStyle) {
        columnLegendStyle = aLegendStyle;
    }

   /**
	 * Return the variable used for statistic labels.
	 *
	 * @return Variable used for statistic labels.
	 */
	public DependentVariable getStatLabelVariable() {
		return statLabelVariable;
	}

	/**
	 * Set the variable used for statistic labels.
	 *
	 * @param v The new statistic label variable, or null for none.
	 */
	public void setStatLabelVariable(DependentVariable v) {
		// A null argument becomes a new variable with index -1, keeping statLabelVariable non-null
		// after this call.
		if (v == null) {
			statLabelVariable = new DependentVariable();
			statLabelVariable.setIndex(-1);
		} else {
			statLabelVariable = v;
		}
    }

   /**
    * Return the variable used for error bars.
    *
    * @return Variable used for error bars.
	 */
    public DependentVariable getErrorBarVariable() {
		return errorBarVariable;
	}

	/**
	 * Set the variable used for error bars.
	 *
	 * @param v The new error bar variable, or null for none.
	 */
	public void setErrorBarVariable(DependentVariable v) {
		// errorBarVariable starts null in the main constructor; after any call here, including one
		// with null, it holds an object.
		if (v == null) {
			errorBarVariable = new DependentVariable();
			errorBarVariable.setIndex(-1);
		} else {
			errorBarVariable = v;
		}
    }


   /**
    * Return variable displayed on the vertical axis.
    *
    * @return Variable displayed on the vertical axis.
    */
	public DependentVariable getHeightVariable() {
		return heightVariable;
	}

	/**
	 * Set the variable displayed on the vertical axis.
	 *
	 * @param v The new variable displayed on the vertical axis.
	 */
	public void setHeightVariable(DependentVariable v) {
		// Null again becomes a fresh variable with index -1, which the mappers test through
		// isNoneVariable.
		if (v == null) {
			heightVariable = new DependentVariable();
			heightVariable.setIndex(-1);
		} else {
			heightVariable = v;
		}
    }

  /**
    * Return the attributes for the height legend.
    *
    * @return Attributes for the height legend.
    */
	public AxisStyle getHeightLegendStyle() {
		return heightLegendStyle;
    }

	/**
	 * Set the attributes for the height legend.
	 */
	public void setHeightLegendStyle(AxisStyle aLegendStyle) {
        heightLegendStyle = aLegendStyle;
    }

    /**
	 * Return the variable for frequency.
	 *
	 * @return Variable for frequency.
	 */
	public DependentVariable getFrequencyVariable() {
		return frequencyVariable;
	}

	/**
	 * Set the variable for frequency.
	 */
	public void setFrequencyVariable(DependentVariable v) {
		// Same null handling as the other variable setters: a fresh variable with index -1.
		if (v == null) {
			frequencyVariable = new DependentVariable();
			frequencyVariable.setIndex(-1);
		} else {
			frequencyVariable = v;
		}
    }

   /**
	 * Return the variable for label (id).
	 *
	 * @return Variable for label.
	 */
	public int getLabelVariable() {
		// Returns labelVariableUser, not the labelVariable field.
		return labelVariableUser;
	}

	/**
	 * Set the variable for label (id).
	 */
	public void setLabelVariable(int v) {
		labelVariableUser = v;
    }

	public boolean validVariables(boolean checkOnly) {
		// Passes each of the four variables to dataUser.findIndex with the same checkOnly flag.
		// The && chain stops at the first failure, so later variables are not looked up once one
		// fails. Stat label and error bar variables are not checked here.
		if (dataUser.findIndex(rowVariable, checkOnly) && dataUser.findIndex(columnVariable, checkOnly)
				&& dataUser.findIndex(heightVariable, checkOnly) && dataUser.findIndex(frequencyVariable, checkOnly)) {
			return true;
		}
		return false;
	}

	public void resetVariables() {

		// Recreates any missing variable and otherwise marks it automatic. Row and frequency are
		// also set back to index -1, while column and height keep their current index.
		if (rowVariable == null) rowVariable = new IndependentVariable();
		else rowVariable.setAutomatic(true);
		rowVariable.setIndex(-1);

		if (columnVariable == null) columnVariable = new IndependentVariable();
		else columnVariable.setAutomatic(true);

		if (heightVariable == null) heightVariable = new DependentVariable();
		else heightVariable.setAutomatic(true);

		if (frequencyVariable == null) frequencyVariable = new DependentVariable();
		frequencyVariable.setIndex(-1);
    }

	protected void validateVariables() {
		// continuousOnly is passed as true for frequency and height and negated for column and
		// row, after resetReferences clears earlier choices on data.
		boolean continuousOnly = true;

		// Process dependent variables first.
		data.resetReferences();

		data.chooseVariable(frequencyVariable, continuousOnly);

		data.chooseVariable(heightVariable, continuousOnly);

		// Resolve the class variables.
		data.chooseVariable(columnVariable, !continuousOnly);
		data.chooseVariable(rowVariable, !continuousOnly);
	}

	protected void processDataModel() {
		// Runs a DataModelProcessor over dataUser with row and column as classifiers, height as
		// the only response and the current showStatistic. Its result replaces data, so any
		// earlier data object is dropped. resetResponseVariable then runs on heightVariable.
		DataModelProcessor dmp = new DataModelProcessor(dataUser);
		IndependentVariable[] classifiers = { rowVariable, columnVariable};
		DependentVariable[] responses = { heightVariable };
		dmp.showStatistic = showStatistic;
		data = dmp.process(classifiers, responses);

		resetResponseVariable(heightVariable);
	}

	protected void createMappers() {
		// Passing false lets continuous row and column variables get continuous mappers; a true
		// flag would force the discrete branch. The height mapper is built last and reads data for
		// the column count, so data must already be set.
		boolean anyType = false;
		assignRowMapper(anyType);

		assignColumnMapper(anyType);
		assignHeightMapper();
	}

	protected void assignRowMapper(boolean forceDiscrete) {
		SASFormat fmt;

		// A none row variable gets a ConstantMapper instead of a data-driven mapper.
		if (isNoneVariable(rowVariable)) {
			rowMapper = new ConstantMapper(1, 0.5);
		} else if (!forceDiscrete && data.isContinuous(rowVariable)) {

			fmt = getDateTimeFormat(rowVariable);
			if (rowLegendStyle.isFixedIntervals()) fmt = null; // ignore DATETIME etc formats if intervals are externally set

			// Sort codes 0, 1 and 3 pass the interval count and 0.0 in swapped order when the axis
			// is reversed. Code 2 always takes the reversed order, whatever the reverse flag says.
			// A sort code outside 0 to 3 assigns nothing, so rowMapper keeps its earlier value.
			switch(rowVariable.sort) {
				case 0:
				case 1:
				case 3:
					if (rowLegendStyle.isReverseAxis()) {
						if (fmt == null) {
							rowMapper = new TidyContinuousMapper(rowLegendStyle.getIntervals(), rowLegendStyle.getIntervals(), 0.0);
						} else {
							rowMapper = new TidyDateMapper(rowLegendStyle.getIntervals(), rowLegendStyle.getIntervals(), 0.0);
							((TidyDateMapper)rowMapper).setFormat(fmt);
						}
					} else {
						if (fmt == null) {
							rowMapper = new TidyContinuousMapper(rowLegendStyle.getIntervals(), 0.0, rowLegendStyle.getIntervals());
						} else {
							rowMapper = new TidyDateMapper(rowLegendStyle.getIntervals(), 0.0, rowLegendStyle.getIntervals());
							((TidyDateMapper)rowMapper).setFormat(fmt);
						}
					}
					break;
				case 2:
					if (fmt == null) {
						rowMapper = new TidyContinuousMapper(rowLegendStyle.getIntervals(), rowLegendStyle.getIntervals(), 0.0);
					} else {
						rowMapper = new TidyDateMapper(rowLegendStyle.getIntervals(), rowLegendStyle.getIntervals(), 0.0);
						((TidyDateMapper)rowMapper).setFormat(fmt);
					}
					break;
			}
			((TidyContinuousMapper)rowMapper).setFixedIntervals(rowLegendStyle.isFixedIntervals());
		} else {

			// Reached for discrete data or when forceDiscrete is set. Sort 0 picks DiscreteMapper,
			// 1 SortedDiscreteMapper, 2 ReverseSortedDiscreteMapper and 3
			// ReverseDataDiscreteMapper, or their Numeric variants when the variable is
			// continuous. Only the sorted kinds take the shared comparator.
			boolean continous = data.isContinuous(rowVariable);

			switch(rowVariable.sort) {
				case 0:
					if (continous) rowMapper = new DiscreteNumericMapper(0.5);
					else rowMapper = new DiscreteMapper(0.5);
					break;
				case 1:
					if (continous) rowMapper = new SortedDiscreteNumericMapper(0.5);
					else rowMapper = new SortedDiscreteMapper(0.5, comparator);
					break;
				case 2:
					if (continous) rowMapper = new ReverseSortedDiscreteNumericMapper(0.5);
					else rowMapper = new ReverseSortedDiscreteMapper(0.5, comparator);
					break;
				case 3:
					if (continous) rowMapper = new ReverseDataDiscreteNumericMapper(0.5);
					else rowMapper = new ReverseDataDiscreteMapper(0.5);
					break;
			}
		}
	}

	/**
	 * Mirrors assignRowMapper except for one constructor argument. The first argument is still the
	 * style's interval count, but the other end of the pair is the fixed interval count when the
	 * column style fixes intervals, and 10 otherwise.
	 */
	protected void assignColumnMapper(boolean forceDiscrete) {
		SASFormat fmt;

		if (isNoneVariable(columnVariable)) {
			columnMapper = new ConstantMapper(1, 0.5);
		} else if (!forceDiscrete && data.isContinuous(columnVariable)) {

			fmt = getDateTimeFormat(columnVariable);
			if (columnLegendStyle.isFixedIntervals()) fmt = null; // ignore DATETIME etc formats if intervals are externally set

			// With fixed intervals of 4 the pair is 4 and 0.0. Without fixed intervals it is 10
			// and 0.0, whatever getIntervals returns.
			double intervals = (columnLegendStyle.isFixedIntervals()? columnLegendStyle.getIntervals() : 10.0);

			switch(columnVariable.sort) {
				case 0:
				case 1:
				case 3:
					if (columnLegendStyle.isReverseAxis()) {
						if (fmt == null) {
							columnMapper = new TidyContinuousMapper(columnLegendStyle.getIntervals(), intervals, 0.0);
						} else {
							columnMapper = new TidyDateMapper(columnLegendStyle.getIntervals(), intervals, 0.0);
							((TidyDateMapper)columnMapper).setFormat(fmt);
						}
					} else {
						if (fmt == null) {
							columnMapper = new TidyContinuousMapper(columnLegendStyle.getIntervals(), 0.0, intervals);
						} else {
							columnMapper = new TidyDateMapper(columnLegendStyle.getIntervals(), 0.0, intervals);
							((TidyDateMapper)columnMapper).setFormat(fmt);
						}
					}
					break;
				case 2:
					if (fmt == null) {
						columnMapper = new TidyContinuousMapper(columnLegendStyle.getIntervals(), intervals, 0.0);
					} else {
						columnMapper = new TidyDateMapper(columnLegendStyle.getIntervals(), intervals, 0.0);
						((TidyDateMapper)columnMapper).setFormat(fmt);
					}
					break;
			}
			((TidyContinuousMapper)columnMapper).setFixedIntervals(columnLegendStyle.isFixedIntervals());
		} else {

			boolean continous = data.isContinuous(columnVariable);

			switch(columnVariable.sort) {
				case 0:
					if (continous) columnMapper = new DiscreteNumericMapper(0.5);
					else columnMapper = new DiscreteMapper(0.5);
					break;
				case 1:
					if (continous) columnMapper = new SortedDiscreteNumericMapper(0.5);
					else columnMapper = new SortedDiscreteMapper(0.5, comparator);
					break;
				case 2:
					if (continous) columnMapper = new ReverseSortedDiscreteNumericMapper(0.5);
					else columnMapper = new ReverseSortedDiscreteMapper(0.5, comparator);
					break;
				case 3:
					if (continous) columnMapper = new ReverseDataDiscreteNumericMapper(0.5);
					else columnMapper = new ReverseDataDiscreteMapper(0.5);
					break;
			}
		}
	}

	protected void assignHeightMapper() {
		SASFormat fmt;

		// The missing-value setting is applied to data first, ahead of the getUniqueObservations
		// call below.
		data.setMissingRetained(missingRetained);

		double Hmax;

		// The upper bound of the height follows the number of columns.
		if (fixedCategoryList != null && fixedCategoryList.size() > 0) {
			// For example, 4 fixed categories with aspect 1.5 give Hmax 6.0. A continuous column
			// without fixed intervals gives 10 times aspect.
			Hmax = fixedCategoryList.size() * aspect;
		} else if (!data.isContinuous(columnVariable)) {
			Hmax = (data.getUniqueObservations(columnVariable, null) * aspect);
		} else {
			if (columnLegendStyle.isFixedIntervals()) Hmax = (columnLegendStyle.getIntervals() * aspect);
			else Hmax = (10 * aspect);
		}

		// A none height variable maps everything to a ConstantMapper built with Hmax.
		if (isNoneVariable(heightVariable)) {
			heightMapper = new ConstantMapper(1, Hmax);
		} else {

			fmt = getDateTimeFormat(heightVariable);
			if (heightLegendStyle.isFixedIntervals()) fmt = null; // ignore DATETIME etc formats if intervals are externally set

			// A reversed height axis swaps Hmax and 0.0 in the constructor, as the row and column
			// mappers do with their interval counts.
			if (heightLegendStyle.isReverseAxis()) {
				if (fmt == null) {
					heightMapper = new TidyContinuousMapper(heightLegendStyle.getIntervals(), Hmax, 0.0);
				} else {
					heightMapper = new TidyDateMapper(heightLegendStyle.getIntervals(), Hmax, 0.0);
					((TidyDateMapper)heightMapper).setFormat(fmt);
				}
			} else {
				if (fmt == null) {
					heightMapper = new TidyContinuousMapper(heightLegendStyle.getIntervals(), 0.0, Hmax);
				} else {
					heightMapper = new TidyDateMapper(heightLegendStyle.getIntervals(), 0.0, Hmax);
					((TidyDateMapper)heightMapper).setFormat(fmt);
				}
			}
			((TidyContinuousMapper)heightMapper).setFixedIntervals(heightLegendStyle.isFixedIntervals());

			// Statistic codes 3 and 5 force integer tick values; any other statistic takes the
			// height style's own integer setting.
			if (heightVariable.statistic == 3 ||
				heightVariable.statistic == 5) ((TidyContinuousMapper)heightMapper).setIntegerValues(true);
			else ((TidyContinuousMapper)heightMapper).setIntegerValues(heightLegendStyle.isIntegerValues());
		}
	};

	protected void initializeMappers() {

		// Each row is selected on data with setRow before reading. A row missing any one of the
		// row, column or height values feeds none of the three mappers, so all three are built
		// from the same rows. Values are passed as strings.
		int rowCount = data.getRowCount();

		for (int i = 0; i < rowCount; i++) {
			data.setRow(i);

			// Only use observations where none of the row, column and height values are missing.
			if ((! data.isValueMissing(rowVariable)) &&
					(! data.isValueMissing(columnVariable)) &&
					(! data.isValueMissing(heightVariable))) {

				rowMapper.addValue(data.getString(rowVariable));
				columnMapper.addValue(data.getString(columnVariable));
				heightMapper.addValue(data.getString(heightVariable));
			}
		}
	}

	/**
	 * Clearing the cached legends makes the next addLegends build and style them anew; without
	 * this, the add methods reuse the old objects and refresh only placement and sizes.
	 */
	protected void removeLegends() {
		columnLegend = null;
		rowLegend = null;
		heightLegend = null;
	}


	protected void addLegends(Channel ch) {

		// The height value font sets verticalSpaceSize to half a text height and blankSpaceSize to
		// the width of one X; later legend code adds these as spacing. Back planes go first, then
		// the column, height and row legends, each skipped for a none variable. Each legend adds
		// to the shared margin fields that computeView reads.
		ch.glSelect2DFont(heightLegendStyle.valueStyle.createFont());
		verticalSpaceSize = (float) ch.glGetTextHeight() / 2.f;
		blankSpaceSize = (float) ch.glGetTextWidth("X");

		if (depth != 0) ch.glEnable(3);

		addBackPlanes(ch);

		if (!isNoneVariable(columnVariable))
		{
			addColumnLegends(ch);
		}

		if (!isNoneVariable(heightVariable))
		{
			addHeightLegends(ch);
		}

		if (!isNoneVariable(rowVariable))
		{
			addRowLegends(ch);
		}
	}

	protected void addRowLegends(Channel ch) {
		// With axis type 0 nothing is built, drawn or added to the margins for the row legend.
		if (rowLegendStyle.getAxisType() != 0) {

  		// A legend is styled only when it is first created; on later calls the existing object is
  		// reused and only its view-dependent placement and sizes are set again.
  		boolean newLegend = (rowLegend == null);
			boolean oneRow = (rowLegendStyle.numRows == 1);

			boolean continuous = data.isContinuous(rowVariable);

			if (depth==2) {
				ExtWireLegend legend;
				if (newLegend) {
					legend = new ExtWireLegend(rowMapper);
					rowLegend = legend;
					legend.labelStyle = rowLegendStyle.labelStyle;

					if (rowLegendStyle.numRows == 0) {
						legend.valueStyle = rowLegendStyle.valueStyle;
					} else {
						// A non-zero numRows copies the value style so that maxChars can be set
						// without changing the shared style. For one row, maxChars is the pixel
						// width left after two blanks per interval, divided by the width of Z
						// times the interval count. For example, xSizePixels 600, blanks of 8
						// pixels over 5 intervals (40) and charWidth 8 give (600 - 40) / 40 = 14.
						// Other row counts use twice the width and never go below minChars.
						TextStyle ts = new TextStyle(rowLegendStyle.valueStyle);
	                    ch.glSelect2DFont(ts.createFont());
						double charWidth = ch.glGetTextWidth("Z");
	                    int blankSpaces = ((int)ch.glGetTextWidth("  "))*rowLegend.intervals;
						if (rowLegendStyle.numRows == 1) {
							ts.maxChars = (int)((xSizePixels - blankSpaces)/(charWidth*rowLegend.intervals));
							if (ts.maxChars < ts.minChars) {
								ts.maxChars = ts.minChars;
							}
							rowLegend.oneRow = true;
						} else {
							ts.maxChars = (int)Math.max(ts.minChars, ((2*xSizePixels-blankSpaces)/(charWidth*rowLegend.intervals)));
						}
						legend.valueStyle = ts;
					}

				} else {
					legend = (ExtWireLegend)rowLegend;
				}
				legend.viewMode = viewFlag;
				// At zero total tilt the positive-tilt placement is used, then the values are
				// forced into one row that is centered and top-justified.
				boolean zeroTilt = (view.tilt+view.dTilt == 0);
				boolean upside = true;
				// Negative total tilt places the row legend with setNegTiltRowLegend; otherwise
				// setPosTiltLegend runs with column false.
				if (view.tilt + view.dTilt < 0) {
					setNegTiltRowLegend(ch, legend, oneRow);
				} else {
					setPosTiltLegend(ch, legend, false, oneRow);
					if (zeroTilt) {
						legend.oneRow = true;
						legend.valueStyle.setJustify("CENTER", "TOP");
					}
				}
			} else {
				// Outside full 3D, the row legend starts at z = -zPadding, its endVector spans the
				// padded width along X, and its values are left-justified.
				if (newLegend) {
  					rowLegend = new WireLegend(rowMapper);
	  				rowLegend.labelStyle = rowLegendStyle.labelStyle;
					rowLegend.valueStyle = rowLegendStyle.valueStyle;
					rowLegend.origin = new Vec3d( 0.0, 0.0, -zPadding );
					rowLegend.endVector = new Vec3d( xSize + 2.0*xPadding, 0.0, 0.0);
					rowLegend.labelPosition = 0;
					rowLegend.valueStyle.setJustify("LEFT", "CENTER");
					rowLegend.labelStyle.setJustify("BEGIN", "CENTER");
					rowLegend.isReverseAxis = rowLegendStyle.reverseAxis;
				}
			}
			if (newLegend) {
				// Use the grid color of the axis for the legend geometry.
				rowLegend.geomColor = rowLegendStyle.grid.color;
				rowLegend.setMajorTickColor(rowLegendStyle.getMajorTickColor());
                rowLegend.setMinorTickColor(rowLegendStyle.getMinorTickColor());
				rowLegend.hideTickMark = !rowLegendStyle.isMajorTicksVisible();
				rowLegend.hideMinorTickMark = !rowLegendStyle.isMinorTicksVisible();
				rowLegend.labelVisible = rowLegendStyle.isLabelVisible();
				rowLegend.valuesVisible = rowLegendStyle.isValuesVisible();
				rowLegend.intervals = rowMapper.getIntervalCount();
				rowLegend.minorIntervals = rowLegendStyle.minorIntervals;

				if (rowLegendStyle.getLabel() != null) {
					rowLegend.label = rowLegendStyle.getLabel();
				} else {
					rowLegend.label = data.getDisplayLabel(rowVariable );
				}
				// Only a 3D scatter plot can mark the row legend continuous; in every other chart
				// the row legend is treated as categorical.
				if ( is3DScatterPlot() ) {
					rowLegend.continuous = data.isContinuous(rowVariable);
				} else
					rowLegend.continuous = false;
				// Formatted labels come from dataUser.format. Any non-null entry in valueLabels
				// replaces the label at the same index, and entries beyond the shorter array are
				// ignored.
				String[] values = rowMapper.getValueLabels();
				String[] formattedValues = dataUser.format(rowVariable, values );

				if (rowLegendStyle.valueLabels != null) {
					for (int i = 0; i < rowLegendStyle.valueLabels.length && i < formattedValues.length; i++) {
						if (rowLegendStyle.valueLabels[i] != null) formattedValues[i] = rowLegendStyle.valueLabels[i];
				}}
	  			((WireLegend)rowLegend).valueColors = rowLegendStyle.valueColors;
				rowLegend.values = values;
				// When format returns null, the raw value labels are used as the formatted ones.
				if ( formattedValues == null ) {
					rowLegend.formattedValues = values;
				} else {
					rowLegend.formattedValues = formattedValues;
				}
			}

		  	// These sizes and the increment are set on every call, so a resize or a view change
		  	// reaches a reused legend.
		  	rowLegend.threeDAxis = true;
		  	rowLegend.xSize = xSize + 2.0*xPadding;
		  	rowLegend.ySize = ySize + 2.0*yPadding;
			rowLegend.zSize = zSize + 2.0*zPadding;


			// Continuous rows step back along -Z by zSize over the interval count. For example,
			// zSize 4 with 8 intervals gives -0.5 per tick. Categories step one unit each.
			if (continuous) {
				rowLegend.incrementVector = new Vec3d( 0.0, 0.0, -(zSize/rowMapper.getIntervalCount()));
			} else {
				rowLegend.incrementVector = new Vec3d( 0.0, 0.0, -1.0);
			}

			// Date mappers supply their own tick vectors over the full depth, and the legend is
			// told that its spacing is not uniform.
			if (rowMapper instanceof TidyDateMapper) {
				Vec3d[] list = ((TidyDateMapper)rowMapper).getIncVecList(new Vec3d(0.0, 0.0, -zSize));
				rowLegend.setIncVecList(list);
				rowLegend.setUniform(false);
			}

			if (depth == 2) {
	  			((ExtWireLegend)rowLegend).firstGridLineVisible = true;
			} else {
	  			((WireLegend)rowLegend).firstGridLineVisible = true;
			}

			// Simple geometry turns the grid off for categorical rows; otherwise the row grid's
			// visibility decides.
			if (simpleGeometry && !data.isContinuous(rowVariable)) {
				rowLegend.addLegend(ch, false);
			} else {
				rowLegend.addLegend(ch, rowLegendStyle.grid.visible);
			}

			// A legend with a positive horizontal offset widens the right margin; otherwise its
			// vertical offset is added to the bottom margin.
			if (rowLegend.hLegendOffset > 0) {
				xMaxLegendSize += rowLegend.hLegendOffset;
			} else {
				yMinLegendSize += rowLegend.vLegendOffset;
			}
		}
	}

	protected void addColumnLegends(Channel ch) {
		if (columnLegendStyle.getAxisType() != 0) {

    		double heightBelowDataMin = heightMapper.getMappedValue(DoubleData.toString(heightLegendStyle.getOrigin()));

			  boolean newLegend = (columnLegend == null);
			  boolean oneRow = (columnLegendStyle.numRows == 1);

			// In full 3D the column legend is an ExtWireLegend with label position 1. Its wrap
			// width follows the same maxChars rule as the row legend.
			if (depth==2) {
				ExtWireLegend legend;
				if (newLegend) {
					legend = new ExtWireLegend(columnMapper);
					columnLegend = legend;
					legend.labelStyle = columnLegendStyle.labelStyle;

					legend.labelPosition = 1;
					if (columnLegendStyle.numRows == 0) {
						columnLegend.valueStyle = columnLegendStyle.valueStyle;
					} else {
						TextStyle ts = new TextStyle(columnLegendStyle.valueStyle);
	                    ch.glSelect2DFont(ts.createFont());
						double charWidth = ch.glGetTextWidth("Z");
	                    int blankSpaces = ((int)ch.glGetTextWidth("  "))*columnLegend.intervals;
						if (columnLegendStyle.numRows == 1) {
							ts.maxChars = (int)((xSizePixels - blankSpaces)/(charWidth*columnLegend.intervals));
							if (ts.maxChars < ts.minChars) {
								ts.maxChars = ts.minChars;
							}
							columnLegend.oneRow = true;
						} else {
							ts.maxChars = (int)Math.max(ts.minChars, ((2*xSizePixels-blankSpaces)/(charWidth*columnLegend.intervals)));
						}
						columnLegend.valueStyle = ts;
					}
				} else {
					legend = (ExtWireLegend)columnLegend;
				}

				double z1 = (zSize + 2.0*zPadding);
				boolean column = true;
				// Zero total tilt takes the negative-tilt placement here, while the row legend
				// sends zero tilt to the positive branch.
				if (view.tilt + view.dTilt <= 0) {
					setNegTiltLegend(ch, legend, oneRow);
				} else {
					setPosTiltLegend(ch, legend, column, oneRow);
				}
			} else {
				// Outside full 3D, the column legend starts at x = xPadding with an endVector of
				// the padded height, and its values and label are centered and top-justified.
				if (newLegend) {
					columnLegend = new WireLegend(columnMapper);
	  				columnLegend.labelStyle = columnLegendStyle.labelStyle;

					columnLegend.origin = new Vec3d( xPadding, 0.0, 0.0);
					columnLegend.endVector = new Vec3d( 0.0, ySize + 2.0*yPadding, 0.0);

					columnLegend.labelStyle = columnLegendStyle.labelStyle;
					columnLegend.labelPosition = 1;

					if (columnLegendStyle.numRows == 0) {
						columnLegend.valueStyle = columnLegendStyle.valueStyle;
					} else {
						TextStyle ts = new TextStyle(columnLegendStyle.valueStyle);
	                    ch.glSelect2DFont(ts.createFont());
						double charWidth = ch.glGetTextWidth("Z");
	                    int blankSpaces = ((int)ch.glGetTextWidth("  ")) * columnLegend.intervals;
						if (columnLegendStyle.numRows == 1) {
							ts.maxChars = (int)((xSizePixels - blankSpaces)/(charWidth * columnLegend.intervals));
							if (ts.maxChars < ts.minChars) {
								ts.maxChars = ts.minChars;
							}
							columnLegend.oneRow = true;
						} else {
							ts.maxChars = (int)Math.max(ts.minChars, ((2*xSizePixels - blankSpaces)/(charWidth*columnLegend.intervals)));
						}
						columnLegend.valueStyle = ts;
					}

					columnLegend.valueStyle.setJustify("CENTER", "TOP");
					columnLegend.labelStyle.setJustify("CENTER", "TOP");
				}
			}
			if (newLegend) {
				// Use the grid color of the axis for the legend geometry.
				Color geomColor = columnLegendStyle.grid.color;
				columnLegend.geomColor = geomColor;
				columnLegend.setMajorTickColor(columnLegendStyle.getMajorTickColor());
                columnLegend.setMinorTickColor(columnLegendStyle.getMinorTickColor());
				columnLegend.hideTickMark = !columnLegendStyle.isMajorTicksVisible();
				columnLegend.hideMinorTickMark = !columnLegendStyle.isMinorTicksVisible();
				columnLegend.labelVisible = columnLegendStyle.isLabelVisible();
				columnLegend.valuesVisible = columnLegendStyle.isValuesVisible();
				columnLegend.intervals = columnMapper.getIntervalCount();
				columnLegend.minorIntervals = columnLegendStyle.minorIntervals;
				columnLegend.isReverseAxis = columnLegendStyle.reverseAxis;

				if (columnLegendStyle.getLabel() != null) {
					columnLegend.label = columnLegendStyle.getLabel();
				} else {
					columnLegend.label = data.getDisplayLabel(columnVariable );
				}
				columnLegend.continuous = data.isContinuous(columnVariable);
				String[] values = columnMapper.getValueLabels();

			  String[] formattedValues = dataUser.format(columnVariable, values );

			  // When labels or colors are set, the values are rebuilt in columnDataOrder order.
			  // Each non-null entry goes into the first empty slot unless it already appears
			  // earlier, so duplicates are dropped, and entries beyond the slot count are lost.
			  // For data order B, A, B and three slots, the result is B, A, null.
			  String[] addOrder = null;
			  if (columnLegendStyle.valueLabels != null || columnLegendStyle.valueColors != null) {
				  // Rebuild the values in data order.
		  		addOrder = new String[values.length];
                  boolean newOrder = false;
                  for(int l=0; l < columnDataOrder.length; ++l) {
                  	for (int k = 0; k < addOrder.length; k++) {
                  		if (columnDataOrder[l] == null) continue;
                  		if (columnDataOrder[l].equals(addOrder[k])) break;
                  		else if (addOrder[k] == null) {
                  			newOrder = true;
                  			addOrder[k] = columnDataOrder[l];
                  			break;
                  		}
		  			}
                  }
                  // The rebuilt array replaces the values, and is formatted again, only when at
                  // least one entry was placed.
                  if (newOrder) {
    			    values = addOrder;
		  			formattedValues = dataUser.format(columnVariable, values);
                  }
    		  }

			  // For each set label i, the while loop finds the first position in values that
			  // equals addOrder[i]. After a rebuild, values is addOrder itself, so that position
			  // is i. Null slots in addOrder are skipped.
			  if (columnLegendStyle.valueLabels != null) {
				for (int i = 0; i < columnLegendStyle.valueLabels.length && i < addOrder.length; i++) {
				    if (columnLegendStyle.valueLabels[i] != null) {
				    	String replace = addOrder[i];
				    	if (replace != null) {
							int j = 0;
							while (!replace.equals(values[j])) j++;
							formattedValues[j] = columnLegendStyle.valueLabels[i];
						}
					}
				}
			  }
			  if (columnLegendStyle.valueLabels != null && columnLegendStyle.valueLabels.length > 0) {
				// check if valuelabels should override value format
				String[] tempFv = new String[Math.max(columnLegendStyle.valueLabels.length, formattedValues.length)];
				String[] tempV = values.clone();
				for (int i = 0; i < tempFv.length; i++) {
					if (i < columnLegendStyle.valueLabels.length && columnLegendStyle.valueLabels[i] != null) tempFv[i] = columnLegendStyle.valueLabels[i];
					else tempFv[i] = (i < formattedValues.length ? formattedValues[i] : null);
				}
				formattedValues = tempFv;
				if (data.isContinuous(columnVariable)) {
					// Spread the values evenly between the minimum and maximum.
				  	double maxVal = DoubleData.valueOf(values[values.length - 1]);
					double minVal = DoubleData.valueOf(values[0]);

					int length = tempFv.length;
					// With a minimum of 0, a maximum of 100 and five labels, valInc is 25 and
					// values become 0, 25, 50, 75, 100. Each step adds to the parsed previous
					// string. With a single label only the minimum is kept, since the loop body
					// never runs.
					double valInc = (maxVal - minVal)/(length-1);
					values = new String[length];
					values[0] = DoubleData.toString(minVal);

					for (int j=1; j < length; j++) {
 						values[j] = DoubleData.toString(DoubleData.valueOf(values[j-1]) + valInc);
 					}
				}
		 	  }

	  			((WireLegend)columnLegend).valueColors = columnLegendStyle.valueColors;
				columnLegend.values = values;
				if ( formattedValues == null ) {
					columnLegend.formattedValues = values;
				} else {
					columnLegend.formattedValues = formattedValues;
				}
			}

			// Categorical columns step one unit along X per value. Continuous ones step xSize over
			// the interval count; for example, 8 over 4 intervals gives 2.
			Vec3d incrementVector;
			if ( !data.isContinuous( columnVariable ) ) {
				incrementVector = new Vec3d( 1.0, 0.0, 0.0 );
			} else {
				incrementVector = new Vec3d( xSize/columnMapper.getIntervalCount(), 0.0, 0.0 );
			}
			columnLegend.incrementVector = incrementVector;

			// Date mappers supply their own uneven tick vectors over the full width.
			if (columnMapper instanceof TidyDateMapper) {
				Vec3d[] list = ((TidyDateMapper)columnMapper).getIncVecList(new Vec3d(xSize, 0.0, 0.0));
				columnLegend.setIncVecList(list);
				columnLegend.setUniform(false);
			}

			// Any non-flat depth marks the axis as 3D and passes the padded box sizes.
			if (depth != 0) {
				columnLegend.threeDAxis = true;
	  		  	columnLegend.xSize = xSize + 2.0*xPadding;
	  			columnLegend.ySize = ySize + 2.0*yPadding;
				columnLegend.zSize = zSize + 2.0*zPadding;
			}


			columnLegend.setTickmarkOrientation(columnLegendStyle.getTickmarkOrientation());

			if (simpleGeometry && !data.isContinuous(columnVariable)) {
				columnLegend.addLegend(ch, false);
			} else {
				columnLegend.addLegend(ch, columnLegendStyle.grid.visible);
			}

			// A legend with a vertical offset grows the bottom margin by that offset plus one
			// blank width. With one displayed row, the right margin is set, not added to, as half
			// of the last value's length. Otherwise the horizontal offset widens the left margin.
			if (columnLegend.vLegendOffset > 0) {
				yMinLegendSize += columnLegend.vLegendOffset + blankSpaceSize;
				if (numRows == 1) {
					xMaxLegendSize = columnLegend.lastValueLength/2.0;
				}
			} else {
				xMinLegendSize += columnLegend.hLegendOffset;
			}
		}
	}

	/**
	 * Unlike the row and column legends, there is no axis-type test at the start: the height
	 * legend is always built and placed. Axis type only decides at the end whether addLegend draws
	 * it, and the margins grow either way.
	 */
	protected void addHeightLegends(Channel ch) {
		double heightBelowDataMin = heightMapper.getMappedValue(DoubleData.toString(heightLegendStyle.getOrigin()));

		boolean newLegend = (heightLegend == null);

		if (depth == 2) {
			ExtWireLegend legend;
			if (newLegend) {
				legend = new ExtWireLegend(heightMapper);
				heightLegend = legend;
				legend.valueStyle = heightLegendStyle.valueStyle;
				legend.labelStyle = heightLegendStyle.labelStyle;
				legend.valueAlongX = false;
			} else {
				legend = (ExtWireLegend)heightLegend;
			}
			legend.viewMode = viewFlag;
			legend.labelPosition = 2;

			// The total rotation is folded into 0 to 360 and split into quarter turns. For
			// example, -30 becomes 330, which is region 3.
			double remainder = (view.rotation+view.dRot)%360.0;
			if (remainder < 0) remainder = 360+remainder;
			int region = (int)Math.floor(remainder/90.0);

			legend.labelStyle.setJustify("LEFT", "BOTTOM");

			double x1 = (xSize + 2.0*xPadding);
			double z1 = (zSize + 2.0*zPadding);

			// Each quadrant puts the origin at a different corner of the padded floor: (0, 0) for
			// region 0, (x1, 0) for 1, (x1, -z1) for 2 and (0, -z1) for 3 in x and z, all raised
			// by yPadding. midVector and endVector then run along the two floor edges from that
			// corner. tickDir and value justification are the same in all four.
			switch (region) {
				case 1:
					legend.origin = new Vec3d( x1, yPadding, 0.0);
					legend.midVector = new Vec3d( -x1, 0.0, 0.0);
					legend.endVector = new Vec3d( 0.0, 0.0, -z1);
					legend.tickDir = 2;
					legend.valueStyle.setJustify("RIGHT", "CENTER");
	  				break;

				case 2:
					legend.origin = new Vec3d( x1, yPadding, -z1);
					legend.midVector = new Vec3d( 0.0, 0.0, z1);
					legend.endVector = new Vec3d( -x1, 0.0, 0.0);
					legend.tickDir = 2;
					legend.valueStyle.setJustify("RIGHT", "CENTER");
					break;

				case 3:
					legend.origin = new Vec3d( 0.0, yPadding, -z1);
					legend.midVector = new Vec3d( x1, 0.0, 0.0);
					legend.endVector = new Vec3d( 0.0, 0.0, z1);
					legend.tickDir = 2;
					legend.valueStyle.setJustify("RIGHT", "CENTER");
	  				break;

				default:
					legend.origin = new Vec3d( 0.0, yPadding, 0.0);
					legend.midVector = new Vec3d( 0.0, 0.0, -z1);
					legend.endVector = new Vec3d( x1, 0.0, 0.0);
					legend.tickDir = 2;
					legend.valueStyle.setJustify("RIGHT", "CENTER");
	  				break;
			}
		} else {
			if (newLegend) {
				heightLegend = new WireLegend(heightMapper);
				heightLegend.valueStyle = heightLegendStyle.valueStyle;
				heightLegend.labelStyle = heightLegendStyle.labelStyle;

				// Outside full 3D, the height legend starts at the row style's origin in Z, raised
				// by yPadding, and is built only once.
				heightLegend.origin = new Vec3d( 0.0, yPadding, rowLegendStyle.getOrigin());
				heightLegend.endVector = new Vec3d( xSize + 2.0*xPadding, 0.0, 0.0);

				heightLegend.valueStyle.setJustify("RIGHT", "CENTER");
				heightLegend.labelStyle.setJustify("RIGHT", "BOTTOM");
				heightLegend.labelPosition = 2;
				heightLegend.isReverseAxis = heightLegendStyle.reverseAxis;
			}
		}
		// A label rotated to 90 or 270 degrees moves to position 1 on every call, overriding the
		// position set above.
		int angle = heightLegend.labelStyle.getAngle();
		if (angle == 90 || angle == 270) {
			heightLegend.labelPosition = 1;
		}

		if (newLegend) {
			heightLegend.geomColor = heightLegendStyle.grid.color;
			heightLegend.setMajorTickColor(heightLegendStyle.getMajorTickColor());
            heightLegend.setMinorTickColor(heightLegendStyle.getMinorTickColor());
			heightLegend.hideTickMark = !heightLegendStyle.isMajorTicksVisible();
			heightLegend.hideMinorTickMark = !heightLegendStyle.isMinorTicksVisible();
			heightLegend.labelVisible = heightLegendStyle.isLabelVisible();
			heightLegend.valuesVisible = heightLegendStyle.isValuesVisible();
			heightLegend.intervals = heightMapper.getIntervalCount();
			heightLegend.minorIntervals = heightLegendStyle.minorIntervals;

			if (heightLegendStyle.getLabel() != null) {
				heightLegend.label = heightLegendStyle.getLabel();
			} else {
				heightLegend.label = data.getDisplayLabel(heightVariable);
			}
			heightLegend.continuous = true; // Height is always continuous.
			heightLegend.distortX = distortX;

		  	String[] values = heightMapper.getValueLabels();
		  	String[] formattedValues = dataUser.format(heightVariable, values );
	    	formattedValues = dataUser.format(heightVariable, values );

	  		// Labels replace formatted values index by index, up to the shorter array; a null
	  		// format result skips the replacement.
	  		if (heightLegendStyle.valueLabels != null) {
					int stop = (formattedValues == null) ? 0 : Math.min(heightLegendStyle.valueLabels.length, formattedValues.length);
					for (int i = 0; i < stop; i++) {
						if (heightLegendStyle.valueLabels[i] != null) formattedValues[i] = heightLegendStyle.valueLabels[i];
					}
	  		}

			((WireLegend)heightLegend).valueColors = heightLegendStyle.valueColors;
			heightLegend.values = values;
  		if ( formattedValues == null ) {
				heightLegend.formattedValues = values;
  		} else {
				heightLegend.formattedValues = formattedValues;
  		}
  	}

	  // Ticks are spaced ySize over the interval count, set on every call; for example, 10 over 5
	  // gives 2 per tick.
	  Vec3d incrementVector = new Vec3d( 0.0, ySize/heightMapper.getIntervalCount(), 0.0 );
		heightLegend.incrementVector = incrementVector;

		if (heightMapper instanceof TidyDateMapper) {
			Vec3d[] list = ((TidyDateMapper)heightMapper).getIncVecList(new Vec3d(0.0, ySize, 0.0));
			heightLegend.setIncVecList(list);
			heightLegend.setUniform(false);
		}

		if (depth != 0) {
			heightLegend.threeDAxis = true;
	  	heightLegend.xSize = xSize + 2.0*xPadding;
	  	heightLegend.ySize = ySize + 2.0*yPadding;
			heightLegend.zSize = zSize + 2.0*zPadding;
		}


	  	// The label offset is the top margin so far plus yPadding, so anything already added to
	  	// yMaxLegendSize pushes the label further out.
	  	heightLegend.vLabelOffset = yMaxLegendSize + yPadding;

  		if (heightLegendStyle.getAxisType() != 0)
      		heightLegend.addLegend(ch, heightLegendStyle.grid.visible);

		// The margins grow on every call, including when axis type 0 skips drawing.
		xMinLegendSize += heightLegend.hLegendOffset;
			yMaxLegendSize += heightLegend.vLegendOffset + verticalSpaceSize;

	}

	/**
	 * Axis lines are drawn only for styles with axisType 1 and a visible axis line. The row axis
	 * additionally needs a 3D scatter plot or a riser chart. Each line switches between the near
	 * and the far edge of the padded box depending on the tilt sign and the rotation quadrant.
	 */
	protected void addAxes(Channel ch) {
		boolean d3 = (depth == 2);
		double remainder = (view.rotation+view.dRot)%360.0;
		if (remainder < 0) remainder = 360+remainder;
		int region = (int)Math.floor(remainder/90.0);

		// height stays 0, so the row and column axis lines sit at y = 0.
		double height = 0;

		// Row Axis
		if ((rowLegendStyle.axisType == 1) &&
				(is3DScatterPlot() || isRiserChart()) &&
				(rowLegendStyle.isAxisLineVisible())) {

			Axis rowAxis = new Axis();
			double xo;
			double yo;

			// Looking from below, x starts at the far end of the padded width unless the 3D view
			// is in region 2 or 3. Looking from above, the choice is reversed.
			if (view.tilt + view.dTilt < 0) {
				if (d3 && (region >= 2)) {
					xo = rowLegendStyle.getOrigin();
				} else {
					xo = xSize + 2.0*xPadding;
				}
			} else {
				if (d3 && (region >= 2)) {
					xo = xSize + 2.0*xPadding;
				} else {
					xo = rowLegendStyle.getOrigin();
				}
			}
			yo = height;
			rowAxis.origin = new Vec3d(xo, yo, 0.0);
			rowAxis.endVector = new Vec3d( 0.0, 0.0, -zSize - 2.0*zPadding);
			rowAxis.color = rowLegendStyle.axisColor;
			rowAxis.addGeometry(ch);
		}

		if ((columnLegendStyle.axisType == 1) &&
				(columnLegendStyle.isAxisLineVisible())) {
			// Column Axis
			double xo;
			double yo;
			double zo;

			Axis columnAxis = new Axis();
			xo = columnLegendStyle.getOrigin();
			// A constant height mapper pins the column axis at y = 0; height is also 0 here, so
			// both branches give the same value.
			if (heightMapper instanceof ConstantMapper) {
				yo = 0;
			}
			else {
				yo = height;
			}
			// Seen from above in full 3D, regions 1 and 2 keep the axis at the row origin and the
			// other regions move it to the back of the padded depth. Seen from below in 3D this
			// flips, and outside full 3D the axis stays at the row origin.
			if (d3 && !(view.tilt + view.dTilt < 0)) {
				if ((region == 1) || (region == 2)) {
					zo = rowLegendStyle.getOrigin();
				} else {
					zo = - zSize - 2.0*zPadding;
				}
			} else {
				if (d3 && ((region == 1) || (region == 2))) {
					zo = - zSize - 2.0*zPadding;
				} else {
					zo = rowLegendStyle.getOrigin();
				}
			}
			columnAxis.origin = new Vec3d(xo, yo, zo);
			columnAxis.endVector = new Vec3d( xSize + 2.0*xPadding, 0.0, 0.0);
			columnAxis.color = columnLegendStyle.axisColor;
			columnAxis.addGeometry(ch);
		}

		if ((heightLegendStyle.axisType == 1) &&
				(heightLegendStyle.isAxisLineVisible())) {
			// Height Axis
			Axis heightAxis = new Axis();

			double xo = 0;
			double yo = 0;
			double zo = 0;
			// Place the axis on the far side when the view is rotated into regions 1 and 2.
			if (d3 && !(view.tilt + view.dTilt < 0)) {
				if ((region == 0) || (region == 3)) {
					xo = columnLegendStyle.getOrigin();
				} else {
					xo = xSize + 2.0*xPadding;
				}
			} else if ((region == 0) || (region == 3)) {
				xo = columnLegendStyle.getOrigin();
			} else {
				xo = xSize + 2.0*xPadding;
			}
			yo = 0;

			// The Z position depends on the rotation and on looking from above or below.
			if (d3 && !(view.tilt + view.dTilt < 0)) {
					// For example, in 3D at rotation 200 (region 2) seen from above, z is the row
					// origin; seen from below, it moves to the back at -zSize - 2 * zPadding.
					if (d3 && ((region == 2) || (region == 3))) {
					zo = rowLegendStyle.getOrigin();
				} else {
					zo = - zSize - 2.0*zPadding;
				}
			} else {
				if (d3 && ((region == 2) || (region == 3))) {
					zo = - zSize - 2.0*zPadding;
				} else {
					zo = rowLegendStyle.getOrigin();
				}
			}
			heightAxis.origin = new Vec3d(xo, yo, zo);
			heightAxis.endVector = new Vec3d( 0.0, ySize + 2.0*yPadding, 0.0);
			heightAxis.color = heightLegendStyle.axisColor;
			heightAxis.addGeometry(ch);
		}
	}


	/**
	 * After the base class runs, each of nine text styles is sized: the label and value style of
	 * every axis, and the reference line label style of each axis. A scalable style gets curSize =
	 * size + sizeRange * scaleFactor; any other keeps its plain size. For example, size 10, range
	 * 4 and scaleFactor 0.5 give 12.
	 */
	protected void scaleText(Channel ch) {
		super.scaleText(ch);

		TextStyle ts;

		ts = rowLegendStyle.getLabelStyle();
		if (ts.isScalable()) {
			ts.curSize = ts.getSize() + ts.getSizeRange()*scaleFactor;
		} else {
			ts.curSize = ts.getSize();
		}

		ts = rowLegendStyle.getValueStyle();
		if (ts.isScalable()) {
			ts.curSize = ts.getSize() + ts.getSizeRange()*scaleFactor;
		} else {
			ts.curSize = ts.getSize();
		}

		ts = columnLegendStyle.getLabelStyle();
		if (ts.isScalable()) {
			ts.curSize = ts.getSize() + ts.getSizeRange()*scaleFactor;
		} else {
			ts.curSize = ts.getSize();
		}

		ts = columnLegendStyle.getValueStyle();
		if (ts.isScalable()) {
			ts.curSize = ts.getSize() + ts.getSizeRange()*scaleFactor;
		} else {
			ts.curSize = ts.getSize();
		}

		ts = heightLegendStyle.getLabelStyle();
		if (ts.isScalable()) {
			ts.curSize = ts.getSize() + ts.getSizeRange()*scaleFactor;
		} else {
			ts.curSize = ts.getSize();
		}

		ts = heightLegendStyle.getValueStyle();
		if (ts.isScalable()) {
			ts.curSize = ts.getSize() + ts.getSizeRange()*scaleFactor;
		} else {
			ts.curSize = ts.getSize();
		}


		ts = columnLegendStyle.getReferenceLineStyle().getLabelStyle();
		if (ts.isScalable()) {
			ts.curSize = ts.getSize() + ts.getSizeRange()*scaleFactor;
		} else {
			ts.curSize = ts.getSize();
		}

		ts = rowLegendStyle.getReferenceLineStyle().getLabelStyle();
		if (ts.isScalable()) {
			ts.curSize = ts.getSize() + ts.getSizeRange()*scaleFactor;
		} else {
			ts.curSize = ts.getSize();
		}

		ts = heightLegendStyle.getReferenceLineStyle().getLabelStyle();
		if (ts.isScalable()) {
			ts.curSize = ts.getSize() + ts.getSizeRange()*scaleFactor;
		} else {
			ts.curSize = ts.getSize();
		}
	}

	/**
	 * Draws the back wall, the side walls and the floor of the plot box, choosing the walls by
	 * depth, viewFlag and the rotation quadrant. It then restores the polygon mode and edge color.
	 * At depth 1 it also measures how far the projection shifts the box depth on screen.
	 */
	protected void addBackPlanes(Channel ch) {

		double x0 = columnLegendStyle.getOrigin();

		double y0 = heightLegendStyle.getOrigin();

		// The walls use 2.10 paddings, not the 2.0 used by the legends and axes, so they reach
		// slightly past those extents.
		double xxSize = xSize+2.10*xPadding;
		double yySize = ySize+2.10*yPadding;
		double zzSize = zSize+2.10*zPadding;
		boolean d3 = (depth == 2);

		// Close off the 3D box for clipping.
		dataAnnoArea = new Bbox((float)x0,(float)y0,(float)-zzSize,(float)(x0+xxSize),(float)(y0+yySize),(float)(zzSize));

		// The current polygon mode is saved because every wall below switches modes; it is
		// restored after the floor.
		int polygonMode = ch.getPolygonMode();

		// The angle is moved into 0..359 before picking a quadrant. For example, 120
		// gives region 1.
		double remainder = (view.rotation+view.dRot)%360.0;
		if (remainder < 0) remainder = 360+remainder;
		int region = (int)Math.floor(remainder/90.0);

		/** Determine the style to draw the back plane with. */
		boolean drawBackplaneEdge = (backplaneEdgeVisible && (depth == 0));
		boolean drawback = (backplaneVisible || drawBackplaneEdge);
		// Visible with edge gives mode 4, edge only 2, visible only 3, and neither 0. The edge
		// flag counts only for flat charts, so in 3D the back wall is never edge-only.
		int backplaneMode = 0;
		if (backplaneVisible && drawBackplaneEdge) {
			backplaneMode = 4;
		} else if (!backplaneVisible && drawBackplaneEdge) {
			backplaneMode = 2;
		} else if (backplaneVisible && !drawBackplaneEdge) {
			backplaneMode = 3;
		}

		// Side walls need a non-flat chart; their mode follows the same four-way rule, using the
		// side plane flags.
		boolean drawside = (sideplaneVisible || sideplaneEdgeVisible) && (depth != 0);
		int sideplaneMode = 0;
		if (sideplaneVisible && sideplaneEdgeVisible) {
			sideplaneMode = 4;
		} else if (!sideplaneVisible && sideplaneEdgeVisible) {
			sideplaneMode = 2;
		} else if (sideplaneVisible && !sideplaneEdgeVisible) {
			sideplaneMode = 3;
		}

		// Use the default back plane color when none has been set.
		Color backWallColor = backWallFill.GetJavaColor();
		if (backWallColor == null) {
			backWallColor = DEFAULT_BACKPLANE_COLOR;
			// The default is written back into backWallFill, so later reads of its color, such as
			// for the side walls that stand in as the back in regions 1 and 2, return it.
			backWallFill.SetColor(backWallColor);
		}
		ch.glColor(backWallColor,(float)wallTransparency);
		// Edge-only mode draws in the edge color instead of the fill color.
		if (backplaneMode == 2) {
			ch.glColor(backplaneEdgeColor);
		}
		ch.glEdgeColor(backplaneEdgeColor);
		ch.glPolygonMode(backplaneMode);

		if  (drawback) {
			// In full 3D the wall at z = -zzSize is drawn only for regions 0 and 3, or when
			// viewFlag is set; in regions 1 and 2 a side wall stands in as the back.
			if  (!d3 || viewFlag || region == 0 || region == 3) {
				if (backWallFill != null) {
					String fillType = backWallFill.GetType();
					// A null fill type counts as Pattern, which falls through to the plain color
					// branch at the end.
					if (fillType == null) fillType = "Pattern";
					if (fillType.equalsIgnoreCase("Gradient")) {

						Color startColor = backWallFill.GetJavaGradientStartColor();
						if (startColor == null) startColor = Color.white;
						Color endColor = backWallFill.GetJavaGradientEndColor();
						if (endColor == null) endColor = Color.white;
						// StartColorOnly keeps wallTransparency at the start and uses 1 at the
						// end, EndColorOnly does the reverse, and Disabled uses 1 for both.
						// Anything else, including the default Enabled, uses wallTransparency at
						// both ends.
						float startTrans = (float)wallTransparency;
						float endTrans = (float)wallTransparency;

						String fillTransparency = backWallFill.GetGradientTransparency();
						if (fillTransparency == null) fillTransparency = "Enabled";
						if (fillTransparency.equalsIgnoreCase("StartColorOnly")) {
							startTrans = (float)wallTransparency;
							endTrans = 1.f;
						} else if (fillTransparency.equalsIgnoreCase("EndColorOnly")) {
							startTrans = 1.f;
							endTrans = (float)wallTransparency;
						} else if (fillTransparency.equalsIgnoreCase("Disabled")) {
							startTrans = 1.f;
							endTrans = 1.f;
						}

						Color tempSwapColor = null;
						String gradientDirection = backWallFill.GetGradientType();
						int jxdGradientDirection = 0;

						// Direction names map to four codes: X-axis and left-to-right give 0;
						// Y-axis, bottom-to-top, Z-axis, front-to-back and top-to-bottom give 1;
						// the two diagonals give 2 and 3. YAxis, BottomToTop and RightToLeft also
						// swap the two colors, so one code serves both senses.
						if (gradientDirection.equalsIgnoreCase("XAxis") ||
								gradientDirection.equalsIgnoreCase("LeftToRight")) {
							jxdGradientDirection = 0;
						} else if (gradientDirection.equalsIgnoreCase("YAxis") ||
							gradientDirection.equalsIgnoreCase("BottomToTop")) {
							jxdGradientDirection = 1;
							tempSwapColor = startColor;
							startColor = endColor;
							endColor = tempSwapColor;
						} else if (gradientDirection.equalsIgnoreCase("ZAxis") ||
							gradientDirection.equalsIgnoreCase("FrontToBack")) {
							jxdGradientDirection = 1;
						} else if (gradientDirection.equalsIgnoreCase("RightToLeft")) {
							jxdGradientDirection = 0;
							tempSwapColor = startColor;
							startColor = endColor;
							endColor = tempSwapColor;
						} else if (gradientDirection.equalsIgnoreCase("TopToBottom")) {
							jxdGradientDirection = 1;
						} else if (gradientDirection.equalsIgnoreCase("DiagonalUp")) {
							jxdGradientDirection = 2;
						} else if (gradientDirection.equalsIgnoreCase("DiagonalDown")) {
							jxdGradientDirection = 3;
						}

						// Flat charts draw a gradient rectangle. 3D charts draw a quad with the
						// start color on its left vertices and the end color on its right ones, so
						// the direction code plays no part there.
						if (depth == 0) {
							ch.glRect(x0,y0,startColor,startTrans,x0+xxSize,y0+yySize,
									endColor,endTrans,jxdGradientDirection );
						} else {
							ch.glBegin(2);
								ch.glColor(startColor,startTrans);
								ch.glNormal(0.0,0.0,1.0);
								ch.glVertex(x0,y0,-zzSize);
								ch.glColor(endColor,endTrans);
								ch.glVertex(x0+xxSize,y0,-zzSize);
								ch.glVertex(x0+xxSize,y0+yySize,-zzSize);
								ch.glColor(startColor,startTrans);
								ch.glVertex(x0,y0+yySize,-zzSize);
							ch.glEnd();
						}

					} else if (fillType.startsWith("Image")) {

						String imageFit = backWallFill.GetImageFitStyle();
						// The image is loaded from the fill's file on every call. A null image, or
						// one whose height or width is not positive, falls back to the plain color
						// branch below.
						Image tempImage = applet.loadImage(backWallFill.GetFile());

						int imageH = 0;
						int imageW = 0;
						if (tempImage != null && (imageH = tempImage.getHeight(applet)) > 0 &&
								(imageW = tempImage.getWidth(applet)) > 0) {
							ch.glEnable(10);
							ch.glTexImage2D(tempImage);

							int jxdFit  = 0;
							int posX = 0;
							int posY = 0;

							// A null fit style counts as Tile. Scale and Fit select one texture
							// setting, Tile and Repeat the other, and any other value leaves the
							// texture setting unchanged.
							if (imageFit == null) imageFit = "Tile";
							if (imageFit.equalsIgnoreCase("Scale") || imageFit.equalsIgnoreCase("Fit")) {
								ch.glTexEnv(10, 2, 4);
							} else if (imageFit.equalsIgnoreCase("Tile") || imageFit.equalsIgnoreCase("Repeat")) {
								ch.glTexEnv(10, 2, 5);
							}

							// Fill types ending in Blend choose a different texture mode from
							// plain image types.
							if (fillType.endsWith("Blend")) {
								ch.glTexEnv(10, 1, 3);
							} else {
								ch.glTexEnv(10, 1, 2);
							}

							// ImageColorBlend draws the textured wall with the plain wall color,
							// ImageGradientBlend with the same gradient rules as above, and any
							// other image type with the plain color.
							if (fillType.equalsIgnoreCase("ImageColorBlend")) {
								if (depth == 0) {
									ch.glRect(x0,y0,backWallColor,(float)wallTransparency,x0+xxSize,y0+yySize,
											backWallColor,(float)wallTransparency,1 );
								} else {
									ch.glBegin(2);
										ch.glColor(backWallColor,(float)wallTransparency);
										ch.glNormal(0.0,0.0,1.0);
										ch.glVertex(x0,y0,-zzSize);
										ch.glVertex(x0+xxSize,y0,-zzSize);
										ch.glVertex(x0+xxSize,y0+yySize,-zzSize);
										ch.glVertex(x0,y0+yySize,-zzSize);
									ch.glEnd();
								}
							} else if (fillType.equalsIgnoreCase("ImageGradientBlend")) {

								Color startColor = backWallFill.GetJavaGradientStartColor();
								if (startColor == null) startColor = Color.white;
								Color endColor = backWallFill.GetJavaGradientEndColor();
								if (endColor == null) endColor = Color.white;
								float startTrans = (float)wallTransparency;
								float endTrans = (float)wallTransparency;

								String fillTransparency = backWallFill.GetGradientTransparency();
								if (fillTransparency == null) fillTransparency = "Enabled";
								if (fillTransparency.equalsIgnoreCase("StartColorOnly")) {
									startTrans = (float)wallTransparency;
									endTrans = 1.f;
								} else if (fillTransparency.equalsIgnoreCase("EndColorOnly")) {
									startTrans = 1.f;
									endTrans = (float)wallTransparency;
								} else if (fillTransparency.equalsIgnoreCase("Disabled")) {
									startTrans = 1.f;
									endTrans = 1.f;
								}

								Color tempSwapColor = null;
								String gradientDirection = backWallFill.GetGradientType();
								int jxdGradientDirection = 0;

								if (gradientDirection.equalsIgnoreCase("XAxis") ||
			gradientDirection.equalsIgnoreCase("LeftToRight")) {
									jxdGradientDirection = 0;
								} else if (gradientDirection.equalsIgnoreCase("YAxis") ||
									gradientDirection.equalsIgnoreCase("BottomToTop")) {
									jxdGradientDirection = 1;
									tempSwapColor = startColor;
									startColor = endColor;
									endColor = tempSwapColor;
								} else if (gradientDirection.equalsIgnoreCase("ZAxis") ||
									gradientDirection.equalsIgnoreCase("FrontToBack")) {
									jxdGradientDirection = 1;
								} else if (gradientDirection.equalsIgnoreCase("RightToLeft")) {
									jxdGradientDirection = 0;
									tempSwapColor = startColor;
									startColor = endColor;
									endColor = tempSwapColor;
								} else if (gradientDirection.equalsIgnoreCase("TopToBottom")) {
									jxdGradientDirection = 1;
								} else if (gradientDirection.equalsIgnoreCase("DiagonalUp")) {
									jxdGradientDirection = 2;
								} else if (gradientDirection.equalsIgnoreCase("DiagonalDown")) {
									jxdGradientDirection = 3;
								}

								if (depth == 0) {
									ch.glRect(x0,y0,startColor,startTrans,x0+xxSize,y0+yySize,
											endColor,endTrans,jxdGradientDirection );
								} else {
									ch.glBegin(2);
										ch.glColor(startColor,startTrans);
										ch.glNormal(0.0,0.0,1.0);
										ch.glVertex(x0,y0,-zzSize);
										ch.glColor(endColor,endTrans);
										ch.glVertex(x0+xxSize,y0,-zzSize);
										ch.glVertex(x0+xxSize,y0+yySize,-zzSize);
										ch.glColor(startColor,startTrans);
										ch.glVertex(x0,y0+yySize,-zzSize);
									ch.glEnd();
								}
							} else {
								if (depth == 0) {
									ch.glRect(x0,y0,backWallColor,(float)wallTransparency,x0+xxSize,y0+yySize,
											backWallColor,(float)wallTransparency,1 );
								} else {
									ch.glBegin(2);
										ch.glColor(backWallColor,(float)wallTransparency);
										ch.glNormal(0.0,0.0,1.0);
										ch.glVertex(x0,y0,-zzSize);
										ch.glVertex(x0+xxSize,y0,-zzSize);
										ch.glVertex(x0+xxSize,y0+yySize,-zzSize);
										ch.glVertex(x0,y0+yySize,-zzSize);
									ch.glEnd();
								}
							}

							// Texturing is switched off again before any other wall is drawn.
							ch.glDisable(10);
						} else {
							// No usable image, fall back to the plain color.
							if (depth == 0) {
								ch.glRect(x0,y0,backWallColor,(float)wallTransparency,x0+xxSize,y0+yySize,
									backWallColor,(float)wallTransparency,1 );
							} else {
								ch.glBegin(2);
									ch.glColor(backWallColor,(float)wallTransparency);
									ch.glNormal(0.0,0.0,1.0);
									ch.glVertex(x0,y0,-zzSize);
									ch.glVertex(x0+xxSize,y0,-zzSize);
									ch.glVertex(x0+xxSize,y0+yySize,-zzSize);
									ch.glVertex(x0,y0+yySize,-zzSize);
								ch.glEnd();
							}
						}
					} else {
						// Fill the back wall with its plain color.
						if (depth == 0) {
							ch.glRect(x0,y0,backWallColor,(float)wallTransparency,x0+xxSize,y0+yySize,
									backWallColor,(float)wallTransparency,1 );
						} else {
							ch.glBegin(2);
								ch.glColor(backWallColor,(float)wallTransparency);
								ch.glNormal(0.0,0.0,1.0);
								ch.glVertex(x0,y0,-zzSize);
								ch.glVertex(x0+xxSize,y0,-zzSize);
								ch.glVertex(x0+xxSize,y0+yySize,-zzSize);
								ch.glVertex(x0,y0+yySize,-zzSize);
							ch.glEnd();
						}
					}

				} else {
					ch.glBegin(2);
						ch.glNormal(0.0,0.0,1.0);
						ch.glVertex(x0,y0,-zzSize);
						ch.glVertex(x0+xxSize,y0,-zzSize);
						ch.glVertex(x0+xxSize,y0+yySize,-zzSize);
						ch.glVertex(x0,y0+yySize,-zzSize);
					ch.glEnd();
				}
			}
		}

		// Side planes use the side plane color.
		ch.glColor(sideplaneColor,(float)wallTransparency);
		if (sideplaneMode == 2) {
			ch.glColor(sideplaneEdgeColor);
		}
		ch.glEdgeColor(sideplaneEdgeColor);
		ch.glPolygonMode(sideplaneMode);

		// Front Side Plane
		if  (drawside && d3 && (viewFlag || region == 1 || region == 2)) {
			ch.glBegin(2);
				ch.glNormal(0.0,0.0,-1.0);
				ch.glVertex(x0+xxSize,y0,0.0);
				ch.glVertex(x0,y0,0.0);
				ch.glVertex(x0,y0+yySize,0.0);
				ch.glVertex(x0+xxSize,y0+yySize,0.0);
			ch.glEnd();
		}

		// Left side plane; it acts as the back plane in region 1.
		if (!d3 || viewFlag || region < 2) {
			// In region 1 the left wall takes the back wall's color, edge color and mode. It is
			// drawn when the back wall is wanted there, or when side walls are on.
			if (region == 1) {
				ch.glColor(backWallFill.GetJavaColor());
				if (backplaneMode == 2) {
					ch.glColor(backplaneEdgeColor);
				}
				ch.glEdgeColor(backplaneEdgeColor);
				ch.glPolygonMode(backplaneMode);
			} else {
				ch.glColor(sideplaneColor,(float)wallTransparency);
				if (sideplaneMode == 2) {
					ch.glColor(sideplaneEdgeColor);
				}
				ch.glEdgeColor(sideplaneEdgeColor);
				ch.glPolygonMode(sideplaneMode);
			}
			if ((region == 1 && drawback) || drawside) {
				ch.glBegin(2);
					ch.glNormal(1.0,0.0,0.0);
					ch.glVertex(x0,y0,0.0);
					ch.glVertex(x0,y0,-zzSize);
					ch.glVertex(x0,y0+yySize,-zzSize);
					ch.glVertex(x0,y0+yySize,0.0);
				ch.glEnd();
			}
		}

		// Right side plane; it acts as the back plane in region 2.
		if  (d3 && (viewFlag || region >= 2)) {

			// In region 2 the right wall takes the back wall's color, with wallTransparency, and
			// the back wall's mode; otherwise it uses the side plane settings.
			if (region == 2) {
				ch.glColor(backWallFill.GetJavaColor(),(float)wallTransparency);
				if (backplaneMode == 2) {
					ch.glColor(backplaneEdgeColor);
				}
				ch.glEdgeColor(backplaneEdgeColor);
				ch.glPolygonMode(backplaneMode);
			} else {
				ch.glColor(sideplaneColor,(float)wallTransparency);
				if (sideplaneMode == 2) {
					ch.glColor(sideplaneEdgeColor);
				}
				ch.glEdgeColor(sideplaneEdgeColor);
				ch.glPolygonMode(sideplaneMode);
			}
			if ((region == 2 && drawback) || drawside) {
				ch.glBegin(2);
					ch.glNormal(-1.0,0.0,0.0);
					ch.glVertex(x0+xxSize,y0,0.0);
					ch.glVertex(x0+xxSize,y0+yySize,0.0);
					ch.glVertex(x0+xxSize,y0+yySize,-zzSize);
					ch.glVertex(x0+xxSize,y0,-zzSize);
				ch.glEnd();
			}
		}

		// The floor color is read from floorFill on every call; a missing one is replaced by the
		// default back plane color and stored back.
		floorplaneColor = floorFill.GetJavaColor();
		if (floorplaneColor == null) {
			floorplaneColor = DEFAULT_BACKPLANE_COLOR;
			floorFill.SetColor(floorplaneColor);
		}

		boolean drawfloor = floorplaneVisible || floorplaneEdgeVisible;
		if (drawfloor) {
			ch.glColor(floorplaneColor);
			ch.glEdgeColor(floorplaneEdgeColor);
		}
		ch.glPolygonMode(3); // We never want to draw only the edge of the floor.

		// Floor Plane
		if  (drawfloor && (!d3 || view.tilt <= 0)) {
			ch.glBegin(2);
				// The floor is drawn for flat charts, or when the base view.tilt, without dTilt,
				// is not positive. It sits 0.00005 below y0 rather than on it.
				ch.glVertex(x0,y0-0.00005,0.0);
				ch.glVertex(x0+xxSize,y0-0.00005,0.0);
				ch.glVertex(x0+xxSize,y0-0.00005,-zzSize);
				ch.glVertex(x0,y0-0.00005,-zzSize);
			ch.glEnd();
		}
		// Restore polygonMode and edge color after drawing the planes.
		ch.glPolygonMode(polygonMode);
		if (edgeColor != null) ch.glEdgeColor(edgeColor);

		if (depth == 1) {
			// Project a point on the front and on the back of the box to find how many
			// window units represent the depth of the box.
			double[] front = {0.0,0.0,0.0};
			double[] back = {0.0,0.0,-zzSize};
			ch.gluProject(front, front);
			ch.gluProject(back, back);

			// Use the transformed points (2D window points) to find the corresponding graph locations.
			double[] origin = { 0.0, 0.0, 0.0 };
			ch.gluUnProject(origin, origin);

			// Horizontal distortion.
			double[] width_off = { back[0] - front[0], 0.0, 0.0};
			ch.gluUnProject(width_off, width_off);
			// distortX is the graph-unit width of the depth's horizontal screen shift, and
			// distortY is its vertical counterpart. addHeightLegends copies distortX into the
			// height legend.
			distortX = width_off[0] - origin[0];

			// Vertical distortion.
			double[] height_off =  { 0.0, front[1] - back[1], 0.0 };
			ch.gluUnProject(height_off, height_off);
			distortY = origin[1] - height_off[1];
		} else {
			distortX = 0.0;
			distortY = 0.0;
		}
	}

	/**
	 * Each concrete chart sets up its own projection on the channel.
	 */
	protected abstract void setProjection(Channel ch);

	/**
	 * Full 3D aims the camera using the view's center, distance, rotation, tilt and twist, each as
	 * its base value plus its delta. Every other depth uses a fixed look-at at the origin, with
	 * distance 0.1 and all angles 0.
	 */
	protected void setInitialViewpoint(Channel ch) {
		switch (depth) {
			case 2:
				// View is established by the view coordinates.
				double twist = view.twist+view.dTwist;
				double rotation = view.dRot+view.rotation;
				double tilt = view.tilt+view.dTilt;

				ch.gluLookAt(
					view.xCenter + view.dXCent,
					view.yCenter + view.dYCent,
					view.zCenter + view.dZCent,
					view.distance + view.dDist,
					rotation,
					tilt,
					twist);
				break;

			default:
				ch.gluLookAt(0.0, 0.0, 0.0, 0.1, 0.0, 0.0, 0.0);
				break;
		}
	}

    /**
     * True for any instance of Bar, including its subclasses.
     */
    public boolean isBarChart() {
		if (this instanceof Bar) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Needs a VerticalSegmentedBar whose row variable has a name that is not blank after trimming;
	 * otherwise the result is false, even for a VerticalSegmentedBar.
	 */
	public boolean isRiserChart() {
  		if (this instanceof VerticalSegmentedBar && rowVariable != null &&
	  			rowVariable.name != null && !rowVariable.name.trim().equals("")) {
	  			return true;
		} else {
			return false;
		}
	}

	/**
	 * Needs a Scatter whose row variable has a non-blank name, so a Scatter without a row variable
	 * counts as 2D here.
	 */
	public boolean is3DScatterPlot() {
  		if (this instanceof Scatter && rowVariable != null &&
	  			rowVariable.name != null && !rowVariable.name.trim().equals("")) {
	  			return true;
		} else {
			return false;
		}
	}

	/**
	 * Places a full-3D column legend when looking from below. It picks label position and
	 * justification from the rotation quadrant and the 30-degree third within it. It then sets
	 * origin, midVector, endVector and tick direction for that quadrant.
	 */
	protected void setNegTiltLegend(Channel ch, ExtWireLegend legend, boolean oneRow) {
		legend.viewMode = viewFlag;
		legend.oneRow = false;

		double xo = xPadding;
		double x1 = 0;
		double yo = 0;
		double y1 = ySize + 2.0*yPadding;
		double zo = 0;
		double z1 = -zSize-2.0*zPadding;

		double remainder = (view.rotation+view.dRot)%360.0;
		if (remainder < 0) remainder = 360+remainder;
		int region = (int)Math.floor(remainder/90.0);

		String major;
		String vminor;
		String minor = "TOP";

		// Decide how much text will fit within the space.
		TextStyle ts = new TextStyle(legend.valueStyle);
		ch.glSelect2DFont(ts.createFont());

		// Get the height in device pixels.
		double valueHeightPixels = ch.glGetTextHeight();
		// Convert the height to graph units to determine if it will dominate the size.
		double valueHeight = (valueHeightPixels*ySize)/ySizePixels;
		// Values run along X when a fifth of the text height in graph units exceeds |sin(tilt) *
		// cos(rotation)|. For example, tilt -30 and rotation 30 give 0.433, so text taller than
		// about 2.17 units qualifies.
		legend.valueAlongX = ((.2*valueHeight)>Math.abs(Math.sin(Math.toRadians(view.tilt+view.dTilt))*Math.cos(Math.toRadians(remainder))));

		// The caller's one-row request holds only while values do not run along X.
		legend.oneRow = oneRow && !legend.valueAlongX;

		// For example, a remainder of 150 gives region 1 and subregion (150 % 90) / 30 = 2.
		int subregion = ((int)(remainder%90.0))/30;
		// A box shallower than 3 units always centers the label at position 1, whatever the
		// rotation.
		if (zSize < 3.0) {
			legend.labelPosition = 1;
			major = "CENTER";
			vminor = minor;
		} else if (region == 0 && subregion != 0) {
			major = "RIGHT";
			vminor = (subregion == 1? minor : "CENTER");
			legend.labelPosition = 2;
		} else if (region == 1 && subregion != 2) {
			// vminor is taken before minor becomes BOTTOM, so the values can be top-justified
			// while the label is bottom-justified.
			major = "LEFT";
			vminor = (subregion == 1? minor : "CENTER");
            minor = "BOTTOM";
			legend.labelPosition = 0;
		} else if (region == 2 && subregion != 0) {
			major = "RIGHT";
			vminor = (subregion == 1? minor : "CENTER");
			legend.labelPosition = 0;
		} else if (region == 3 && subregion != 2) {
			major = "LEFT";
			vminor = (subregion == 1? minor : "CENTER");
            minor = "BOTTOM";
			legend.labelPosition = 2;
		} else {
			// Reached for regions 0 and 2 in their first third and regions 1 and 3 in their last
			// third. Here the caller's oneRow is restored even when the values run along X.
			legend.labelPosition = 1;
			major = "CENTER";
			vminor = minor;
			legend.oneRow = oneRow;
		}
		legend.valueStyle.setJustify(major, vminor);
		legend.labelStyle.setJustify(major, minor);

		// Regions 1 and 2 start at the back edge z = z1 and run toward z = 0; regions 0 and 3
		// start at z = 0 and run back. A shallow box, or the third named in each case, gives
		// tickDir 0.
		switch (region) {
			case 1:
				legend.origin = new Vec3d( xo, yo, zo + z1);
				legend.midVector = new Vec3d( 0.0, 0.0, -z1);
				legend.endVector = new Vec3d( 0.0, y1, 0.0);
				if (zSize < 3.0 || subregion == 2) {
					legend.tickDir = 0;
				} else {
					legend.tickDir = 3;
				}
				break;

			case 2:
				legend.origin = new Vec3d( xo, yo, zo+z1);
				legend.midVector = new Vec3d( 0.0, 0.0, -z1);
				legend.endVector = new Vec3d( 0.0, y1, 0.0);
				if (zSize < 3.0 || subregion == 0) {
					legend.tickDir = 0;
				} else {
					legend.tickDir = 2;
				}
				break;

			case 3:
				legend.origin = new Vec3d( xo, yo, zo);
				legend.midVector = new Vec3d( 0.0, 0.0, z1);
				legend.endVector = new Vec3d( 0.0, y1, 0.0);
				if (zSize < 3.0 || subregion != 0) {
					legend.tickDir = 0;
				} else {
					legend.tickDir = 3;
				}
				break;

			default:

				legend.origin = new Vec3d( xo, yo, zo);
				legend.midVector = new Vec3d( 0.0, 0.0, z1);
				legend.endVector = new Vec3d( 0.0, y1, 0.0);

				if (zSize < 3.0 || subregion == 0) {
					legend.tickDir = 0;
				} else {
					legend.tickDir = 2;
				}
				break;
		}
	}

	/**
	 * Row-legend counterpart of setNegTiltLegend. The legend runs along X at z = -zPadding, and
	 * its quadrant tests are shifted by one, so each region uses the justification the column
	 * version gives the region before it. The text test uses rotation plus 90 degrees.
	 */
	protected void setNegTiltRowLegend(Channel ch, ExtWireLegend legend, boolean oneRow) {

		double remainder = (view.rotation+view.dRot)%360.0;

		double xo = 0;
		double x1 = xSize + 2.0*xPadding;
		double yo = 0;
		double y1 = ySize + 2.0*yPadding;
		double zo = -zPadding;
		double z1 = 0;

		if (remainder < 0) remainder = 360+remainder;
		int region = (int)Math.floor(remainder/90.0);

		String major;
		String vminor;
		String minor = "TOP";
		// Tick direction uses sixths of a turn while labels use 30-degree thirds of each quadrant.
		// For example, a remainder of 330 gives sixlet 5 and subregion 5 % 3 = 2.
		int sixlet = (int)(remainder/60.0);
		int subregion = sixlet%3;

		// Decide how much text will fit within the space.
		TextStyle ts = new TextStyle(legend.valueStyle);
		ch.glSelect2DFont(ts.createFont());
		double valueHeightPixels = ch.glGetTextHeight();
		double valueHeight = (valueHeightPixels*ySize)/ySizePixels;
		legend.valueAlongX = ((.2*valueHeight)>Math.abs(Math.sin(Math.toRadians(view.tilt+view.dTilt))*Math.cos(Math.toRadians(remainder+90.0))));

		legend.oneRow = oneRow && !legend.valueAlongX;

		int labelSubregion = ((int)(remainder%90.0))/30;
		if (zSize < 3.0) {
			legend.labelPosition = 1;
			major = "CENTER";
			vminor = minor;
		} else if (region == 1 && labelSubregion != 0) {
			major = "RIGHT";
			vminor = (labelSubregion == 1? minor : "CENTER");
			legend.labelPosition = 2;
		} else if (region == 2 && labelSubregion != 2) {
			major = "LEFT";
			vminor = (labelSubregion == 1? minor : "CENTER");
        	minor = "BOTTOM";
			legend.labelPosition = 0;
		} else if (region == 3 && labelSubregion != 0) {
			major = "RIGHT";
			vminor = (labelSubregion == 1? minor : "CENTER");
			legend.labelPosition = 0;
		} else if (region == 0 && labelSubregion != 2) {
			major = "LEFT";
			vminor = (labelSubregion == 1? minor : "CENTER");
        	minor = "BOTTOM";
			legend.labelPosition = 2;
		} else {
			legend.labelPosition = 1;
			major = "CENTER";
			vminor = minor;
			legend.oneRow = oneRow;
		}
		legend.valueStyle.setJustify(major, vminor);
		legend.labelStyle.setJustify(major, minor);

		// Regions 0 and 1 start at the right end, x = xo + x1, and run left; regions 2 and 3 start
		// at the left and run right.
		switch (region) {
			case 1:
				legend.origin = new Vec3d( xo + x1, yo, zo);
				legend.midVector = new Vec3d( -x1, 0.0, 0.0);
				legend.endVector = new Vec3d( 0.0, y1, 0.0);
				if (zSize < 3.0 || subregion != 2) {
					legend.tickDir = 0;
				} else {
					legend.tickDir = 2;
				}
				break;
			case 2:
				legend.origin = new Vec3d( xo, yo, zo);
				legend.midVector = new Vec3d( x1, 0.0, 0.0);
				legend.endVector = new Vec3d( 0.0, y1, 0.0);
				if (zSize < 3.0 || subregion == 1) {
					legend.tickDir = 0;
				} else {
					legend.tickDir = 5;
				}
				break;
			case 3:
				legend.origin = new Vec3d( xo, yo, zo);
				legend.midVector = new Vec3d( x1, 0.0, 0.0);
				legend.endVector = new Vec3d( 0.0, y1, 0.0);
				if (zSize < 3.0 || subregion != 2) {
					legend.tickDir = 0;
				} else {
					legend.tickDir = 2;
				}
				break;
			default:
				legend.origin = new Vec3d( xo + x1, yo, zo);
				legend.midVector = new Vec3d( -x1, 0.0, 0.0);
				legend.endVector = new Vec3d( 0.0, y1, 0.0);
				if (zSize < 3.0 || subregion != 0) {
					legend.tickDir = 0;
				} else {
					legend.tickDir = 5;
				}
				break;
		}
	}

	/**
	 * Used for both row and column legends when looking from above. Column legends lie along Z at
	 * x = xPadding, and row legends lie along X at z = -zPadding. The row case adds 90 degrees to
	 * the rotation so that both share the same quadrant rules.
	 */
	protected void setPosTiltLegend(Channel ch, ExtWireLegend legend, boolean column, boolean oneRow)
	{
		legend.viewMode = viewFlag;

		double xo,x1,yo,y1,zo,z1;
		yo = 0;
		y1 = ySize + 2.0*yPadding;

		if (column) {
			zo = 0;
			z1 = -zSize - 2.0*zPadding;
			xo = xPadding;
			x1 = 0;
		} else {
			zo = -zPadding;
			z1 = 0;
			xo = 0;
			x1 = xSize + 2.0*xPadding;
		}

		double remainder = (view.rotation + view.dRot)%360.0;
		if (remainder < 0) remainder = 360+remainder;
		// For rows, a rotation of 300 becomes 30, which is region 0.
		if (!column) remainder = (remainder + 90)%360;

		// Decide how much text will fit within the space.
		TextStyle ts = new TextStyle(legend.valueStyle);
		ch.glSelect2DFont(ts.createFont());

		// Get the height in device pixels.
		double valueHeightPixels = ch.glGetTextHeight();
		// Convert the height to graph units to determine if it will dominate the size.
		double valueHeight = (valueHeightPixels*ySize)/ySizePixels;
		legend.valueAlongX = ((.2*valueHeight)>Math.abs(Math.sin(Math.toRadians(view.tilt+view.dTilt))*Math.cos(Math.toRadians(remainder))));

		int region = (int)Math.floor(remainder/90.0);
		int subregion = ((int)(remainder % 90.0))/30;

		// Row legends in region 0 move their start to the far X end and their corner z to
		// -zPadding; column legends in region 3 pin x1 to xo.
		if (!column) {
			if (region == 0) {
				xo = x1;
				z1 = -zPadding;
			}
		} else {
			if (region == 3) {
				x1 = xo;
			}
		}

		// Shallow boxes center everything. Otherwise even regions past their first third are
		// left-justified, odd regions before their last third are right-justified, and the rest
		// are centered.
		if (zSize < 3.0) {
			legend.valueStyle.setJustify("CENTER", "TOP");
			legend.labelStyle.setJustify("CENTER", "TOP");
			legend.labelPosition = 1;
			legend.tickDir = 0;
		} else {
			if (region%2 == 0 && subregion != 0) {
				legend.valueStyle.setJustify("LEFT", "TOP");
				legend.labelStyle.setJustify("LEFT", "TOP");
				legend.labelPosition = 2;
				if (subregion == 2) {
					legend.tickDir = 3;
				} else {
					legend.tickDir = 0;
				}
			} else if (region%2 == 1 && subregion != 2) {
				legend.valueStyle.setJustify("RIGHT", "TOP");
				legend.labelStyle.setJustify("RIGHT", "TOP");
				legend.labelPosition = 0;
				// Only the right-justified case resets oneRow to the caller's value; the other
				// cases keep whatever the legend already held.
				legend.oneRow = oneRow;
				if (subregion == 0) {
					legend.tickDir = 2;
				} else {
					legend.tickDir = 0;
				}
			} else {
				legend.valueStyle.setJustify("CENTER", "TOP");
				legend.labelStyle.setJustify("CENTER", "TOP");
				legend.labelPosition = 1;
				legend.tickDir = 0;
			}
		}

		// midVector is zero in every case, and only the origin changes. Regions 3 and 0 take z1 as
		// their Z coordinate, which holds the adjustment made above.
		switch (region) {
			case 1:
				legend.origin = new Vec3d( xo, yo, zo);
				legend.midVector = new Vec3d( 0.0, 0.0, 0.0);
				legend.endVector = new Vec3d( 0.0, y1, 0.0);
				break;

			case 2:
				legend.origin = new Vec3d( xo, yo, zo);
				legend.midVector = new Vec3d( 0.0, 0.0, 0.0);
				legend.endVector = new Vec3d( 0.0, y1, 0.0);
				break;

			case 3:
				legend.origin = new Vec3d( x1, yo, z1);
				legend.midVector = new Vec3d( 0.0, 0.0, 0.0);
				legend.endVector = new Vec3d( 0.0, y1, 0.0);
				break;

			default:
				legend.origin = new Vec3d( xo, yo, z1);
				legend.midVector = new Vec3d( 0.0, 0.0, 0.0);
				legend.endVector = new Vec3d( 0.0, y1, 0.0);
				break;
		}
	}

    /**
     * Does nothing once buildDone is set. Otherwise it resets the view to tilt -30 and rotation
     * 30, and bounds the plot, the legend margins and the projected box depth. It then centers the
     * camera on that area and sets distance, aspect and field of view to fit it.
     */
    protected void computeView(Channel ch) {
		if (buildDone) return;

		double yfac = ySize/ySizePixels;
        double mfac = .5f;

        double dist, cosx;
        double siny;

		view.tilt = -30.f;
		view.rotation = 30.f;

		// cosx and siny are half the X and Y reach of the box depth at those angles. For example,
		// zSize 4 with aspect 1 gives cosx = 0.5 * 0.866 * 4 = 1.73 and siny = |0.5 * -0.5 * 4| =
		// 1.0.
		cosx = mfac * Math.cos(view.rotation*Math.PI/180.0)*zSize;
		siny = mfac * Math.sin(view.tilt*Math.PI/180.0)*zSize/aspect;

			// Insure that value is greater than or equal to 0.
			siny = Math.abs(siny);
			cosx = Math.abs(cosx);

			double xMin = -xMinLegendSize-cosx;
			double xMax = xSize+xMaxLegendSize+2.0*xPadding+cosx;

		// The color legend and title sizes are multiplied by yfac, graph height per pixel, while
		// the other margins are added as they are.
		double yMin = -yMinLegendSize-yColorLegendSize*yfac - siny;
			double yMax = ySize+yMaxLegendSize+2.0*yPadding+yTitleSize*yfac + siny;

		// Make space for annotations around the plot, this 6% includes values/labels.
		double dx = (xMax-xMin)*1.06;
		double dy = (yMax-yMin)*1.06;

		// Center the box along the X axis.
		view.xCenter = (xMax+xMin)*.5;

		// Push the chart up a little.
		view.yCenter = (yMax+yMin)*.4;

        // Center the box along the Z axis.
		view.zCenter = -zSize*.5;

		double fac;
		if (this instanceof HorizontalSegmentedBar) {

			// Horizontal segmented bars scale by ySize per column. For example, ySize 10 and 5
			// columns give fac 2, aspect 0.5 and twice the default field of view. A numColumns of
			// 0 makes fac infinite.
			fac = ySize/numColumns;
			view.aspect = 1.0/fac;
			dist = .90 * Math.max(dx*fac, dy*aspect);
			view.fov = view.DEFAULT_FOV * fac;

		} else {

			// Other charts take the larger padded span as the distance base and an aspect of at
			// least xSize per column.
			fac = xSize/numColumns;
			dist = Math.max( dx, dy );
			view.aspect = Math.max(fac, dx/dist);
			view.fov = view.DEFAULT_FOV;
		}
		// The distance is dist divided by the tangent of the field of view; with a 45-degree field
		// of view the tangent is 1, so the distance equals dist.
		view.distance = dist/Math.tan(Math.PI*view.fov/180.0);


		// annoArea spans the full bounded area in X and Y, and the view's minimum to maximum
		// distance in Z.
		annoArea = new Bbox((float)xMin,(float)yMin,(float)(view.MIN_DISTANCE),(float)xMax,(float)yMax,(float)(view.MAX_DISTANCE));
    }

	/**
	 * Reserves pixels for reference line labels before layout; riser charts and 3D scatter plots
	 * are skipped. Horizontal segmented bars take the height lines' label height at the top and
	 * the row lines' label width at the right, while other charts use column and height. The
	 * totals are added to, so repeated calls keep growing them.
	 */
	protected void estimateLegendPixelSize(Channel ch) {
		if ( !isRiserChart() && !is3DScatterPlot() ) {
			if (this instanceof HorizontalSegmentedBar) {
				if ( heightLegendStyle.getReferenceLineStyle().isShowReferenceLines() &&
						heightLegendStyle.getReferenceLineStyle().isShowLabels() ) {
					ReferenceLine refline = new ReferenceLine( heightMapper, heightLegendStyle.getReferenceLineStyle() );
					refline.lineDirection = 1;
					refline.setDepth( getDepth() );
					topLegendPixels += refline.getMaxLabelPixelHeight(ch);
				}

				if ( rowLegendStyle.getReferenceLineStyle().isShowReferenceLines() &&
						rowLegendStyle.getReferenceLineStyle().isShowLabels() ) {
					ReferenceLine refline = new ReferenceLine( rowMapper, rowLegendStyle.getReferenceLineStyle() );
					refline.lineDirection = 2;
					refline.setDepth( getDepth() );
					rightLegendPixels += refline.getMaxLabelPixelWidth(ch);
				}
			} else {
				if ( columnLegendStyle.getReferenceLineStyle().isShowReferenceLines() &&
						columnLegendStyle.getReferenceLineStyle().isShowLabels() ) {
					ReferenceLine refline = new ReferenceLine( columnMapper, columnLegendStyle.getReferenceLineStyle() );
					refline.lineDirection = 1;
					refline.setDepth( getDepth() );
					topLegendPixels += refline.getMaxLabelPixelHeight(ch);
				}

				if ( heightLegendStyle.getReferenceLineStyle().isShowReferenceLines() &&
						heightLegendStyle.getReferenceLineStyle().isShowLabels() ) {
					ReferenceLine refline = new ReferenceLine( heightMapper, heightLegendStyle.getReferenceLineStyle() );
					refline.lineDirection = 2;
					refline.setDepth( getDepth() );
					rightLegendPixels += refline.getMaxLabelPixelWidth(ch);
				}
			}
		}
	}

	/**
	 * Draws reference lines across the columns unless the chart is a riser chart or the column
	 * grid is visible. Scatter plots draw them as one group. The label height is added to the top
	 * margin, and the style's clip flag is copied into clipXReferenceLine.
	 */
	protected void addXReferenceLines(Channel ch) {
		if ( isRiserChart() ) return;

		if (columnLegendStyle.grid.getVisible()) return; // use grid lines instead of reflines

		double xo = columnLegendStyle.getOrigin();
		double yo = heightLegendStyle.getOrigin();
		double zo = rowLegendStyle.getOrigin();

		ReferenceLineStyle reflineStyle = columnLegendStyle.getReferenceLineStyle();
		if ( reflineStyle != null && reflineStyle.isShowReferenceLines() ) {

			ReferenceLine refline = new ReferenceLine( columnMapper, reflineStyle );
			refline.lineDirection = 1;
			refline.setDepth( getDepth() );
			// Scatter plots use a single group.
			if ( this instanceof Scatter ) refline.numGroups = 1;
			else refline.numGroups = numGroups;

			refline.origin = new Vec3d( xo, yo, zo );
			refline.endVector = new Vec3d( 0.0, ySize + 2.0*yPadding, -zSize);
			refline.paddingVector = new Vec3d( xPadding, 0.0, 0.0 );
			refline.addGeometry( ch );

			ch.glDisable(6);

			if ( reflineStyle.isShowLabels() ) {
				refline.addLabels( ch );
				yMaxLegendSize += refline.getMaxLabelHeight(ch);
			}
			clipXReferenceLine = reflineStyle.isClipReferenceLine();
		}
	}

	/**
	 * The line at the height origin is drawn before the riser and grid checks, so it appears even
	 * when the other height lines are skipped. Bar charts pad it by belowSpace and give it the
	 * height axis color; other charts pad it by yPadding.
	 */
	protected void addYReferenceLines(Channel ch) {
		double xo = columnLegendStyle.getOrigin();
		double yo = heightLegendStyle.getOrigin();
		double zo = rowLegendStyle.getOrigin();

		if ( zeroRefline.getReferenceLineStyle().isShowReferenceLines() ) {
			ReferenceLine zrefline = new ReferenceLine( heightMapper, zeroRefline.getReferenceLineStyle() );
			zrefline.lineDirection = 2;
			zrefline.setDepth( getDepth() );
			zrefline.numGroups = 1;

			zrefline.origin = new Vec3d( xo, yo, zo );
			zrefline.endVector = new Vec3d( xSize + 2.0*xPadding, 0.0, -zSize );

			if ( isBarChart() ) {
				zrefline.paddingVector = new Vec3d( 0.0, belowSpace, 0.0 );
				zrefline.getReferenceLineStyle().setLineColor(heightLegendStyle.getAxisColor());
			} else {
				zrefline.paddingVector = new Vec3d( 0.0, yPadding, 0.0 );
			}
			zrefline.addGeometry( ch );

			ch.glDisable(6);
		}

		if ( isRiserChart() ) return;
		if (heightLegendStyle.grid.getVisible()) return; // use grid lines instead of reflines

		// The height reference lines use one group, add their label width to the right margin, and
		// copy the clip flag into clipYReferenceLine.
		ReferenceLineStyle reflineStyle = heightLegendStyle.getReferenceLineStyle();
		if ( reflineStyle != null && reflineStyle.isShowReferenceLines() ) {
			ReferenceLine refline = new ReferenceLine( heightMapper, reflineStyle );
			refline.lineDirection = 2;
			refline.setDepth( getDepth() );

			refline.numGroups = 1;

			refline.origin = new Vec3d( xo, yo, zo );
			refline.endVector = new Vec3d( xSize + 2.0*xPadding, 0.0, -zSize);
			if ( isBarChart() ) {
				refline.paddingVector = new Vec3d( 0.0, belowSpace, 0.0 );
			} else {
				refline.paddingVector = new Vec3d( 0.0, yPadding, 0.0 );
			}
			refline.addGeometry( ch );

			ch.glDisable(6);

			if ( reflineStyle.isShowLabels() ) {
				refline.addLabels( ch );
				xMaxLegendSize += refline.getMaxLabelWidth(ch);
			}

			clipYReferenceLine = reflineStyle.isClipReferenceLine();
		}
	}

	/** Returns the TextStyle to be used for the drill up button. */
	protected TextStyle getDrillupLabelStyle() {
		// Falls back to a new default TextStyle when the height style or its value style is null,
		// so the result is never null.
		if ((heightLegendStyle != null) &&
				(heightLegendStyle.getValueStyle() != null)) {
			return heightLegendStyle.getValueStyle();
		}
		return new TextStyle();
	}
}
