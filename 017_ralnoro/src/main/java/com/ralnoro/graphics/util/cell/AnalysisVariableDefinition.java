package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.GraphConstants;

/**
 * An analysis variable definition represents the metadata for a column in a data
 * object with attributes such as column name, label, format.  Also, this class
 * specifies the summary statistics used as column.
 * @see VariableDefinition
 */
public class AnalysisVariableDefinition extends VariableDefinition {

	/**
	 * Null when built by the two shorter constructors, in which case asGTKStatistic reports 6.
	 */
	private final Integer statistic;
	
	/**
	 * Construct a new instance of this class specifying the column name, the 
	 * format, the next variable and the variant.
	 * @param columnName Name of the column
	 * @param format Format of values in this column
	 * @param nextDefinition Variable for the next statistic from the same column
	 * @param variant Variant of this variable
	 */
	public AnalysisVariableDefinition(String columnName, String format, VariableDefinition nextDefinition, int variant) {
		super(columnName, format, nextDefinition, variant);
		this.statistic = null;
	}
	
	/**
	 * Construct a new instance of this class specifying the column index, the 
	 * format, the next variable and the variant.
	 * @param columnIndex Index of the column
	 * @param format Format of values in this column
	 * @param nextDefinition Variable for the next statistic from the same column
	 * @param variant Variant of this variable
	 */
	public AnalysisVariableDefinition(Integer columnIndex, String format, VariableDefinition nextDefinition, int variant) {
		super(columnIndex, format, nextDefinition, variant);
		this.statistic = null;
	}
	
	/**
	 * Construct a new instance of this class specifying the column name, the 
	 * format and the variant.
	 * @param columnName Name of the column
	 * @param format Format of values in this column
	 * @param informat Informat of values in this column
	 * @param columnLabel Label for this column
	 * @param sort Index of SAS variable to sort data before plotting the graph.
	 * @param statistic The summary statistic
	 * @param highColumnName Name of column that provides the high range of the data values
	 * @param highLabel Label of the column that provides the high range of the data values
	 * @param lowColumnName Name of column that provides the low range of the data values
	 * @param lowLabel Label of the column that provides the low range of the data values
	 * @param nextDefinition Variable for the next statistic from the same column
	 * @param variant Variant of this variable
	 */
	public AnalysisVariableDefinition(String columnName, String format,
			String informat, String columnLabel,
			Integer sort,
			Integer statistic,
			String highColumnName,
			String highLabel,
			String lowColumnName,
			String lowLabel, VariableDefinition nextDefinition, int variant) {
		super(columnName, format, informat, columnLabel, sort,
				highColumnName, highLabel, lowColumnName, lowLabel, nextDefinition, variant);
		this.statistic = statistic;
	}

	/**
	 * Construct a new instance of this class specifying the column index, the 
	 * format and the variant.
	 * @param columnIndex Index of the column
	 * @param format Format of values in this column
	 * @param informat Informat of the values in this column
	 * @param columnLabel Label for this column
	 * @param sort Index of SAS variable to sort data before plotting the graph.
	 * @param statistic The summary statistic
	 * @param highColumnIndex Index of the column that provides the high range of the data values
	 * @param highLabel Label of the column that provides the high range of the data values
	 * @param lowColumnIndex Index of the column that provides the low range of the data values
	 * @param lowLabel Label of the column that provides the low range of the data values
	 * @param nextDefinition Variable for the next statistic from the same column
	 * @param variant Variant of this variable
	 */
	public AnalysisVariableDefinition(Integer columnIndex, String format,
			String informat, String columnLabel, 
			Integer sort,
			Integer statistic,
			Integer highColumnIndex,
			String highLabel,
			Integer lowColumnIndex,
			String lowLabel, 
			VariableDefinition nextDefinition,
			int variant) {
		super(columnIndex, format, informat, columnLabel, sort,
				highColumnIndex, highLabel, lowColumnIndex, lowLabel, nextDefinition, variant);
		this.statistic = statistic;
	}

	/**
	 * Provides a clone of this class.
	 * @return A clone of this class
	 */
	public Object clone() {
		// A definition that has a column index is cloned by index, without passing the column
		// name; otherwise it is cloned by name. Each next definition is cloned in turn, so
		// recursion goes as deep as the chain is long.
		if (this.getColumnIndex() != null) {
			return new AnalysisVariableDefinition(this.getColumnIndex(), 
					this.getFormat(), this.getInformat(), this.getColumnLabel(), this.getSort(),
					this.statistic, this.getHighColumnIndex(), this.getHighLabel(), this.getLowColumnIndex(), 
					this.getLowLabel(), (getNext() == null) ? null : (VariableDefinition) this.getNext().clone(), this.getVariant());	
		} else {
			return new AnalysisVariableDefinition(this.getColumnName(), 
					this.getFormat(), this.getInformat(), this.getColumnLabel(), this.getSort(), this.statistic, 
					this.getHighColumnName(), this.getHighLabel(), this.getLowColumnName(), this.getLowLabel(), 
					(getNext() == null) ? null : (VariableDefinition) this.getNext().clone(), this.getVariant()); 
		}
	}

	
	/**
	 * Returns the summary statistic provides the column of values that represent this variable.
	 * @return Summary statistic defining the variable. This value is a statistic ID constant.
	 */
	public Integer getStatistic(){
		return this.statistic;
	}

	/**
	 * Returns the summary statistic provides the column of values that represent this variable
	 * in the internal encoded GTK format.
	 * @return Summary statistic defining the variable. This value is an encoded statistic in internal SAS GTK format.
	 */
	public int asGTKStatistic() {
		// Statistic IDs 10500-10512 map to GTK codes 0-12; 6 is used when unset or unknown.
		int gtkStatistic = 6;
		// For each listed ID the result is the ID minus 10500, e.g. 10503 gives 3 and 10512 gives
		// 12.
		if (this.statistic != null) {
			switch (this.statistic.intValue()) {
			case GraphConstants.STATISTIC_LAST:{
				gtkStatistic = 0;
				break;
			}
			case GraphConstants.STATISTIC_MEAN:{
				gtkStatistic = 1;
				break;
			}
			case GraphConstants.STATISTIC_FREQ:{
				gtkStatistic = 2;
				break;
			}
			case GraphConstants.STATISTIC_PERCENTAGE_FREQ:{
				gtkStatistic = 3;
				break;
			}
			case GraphConstants.STATISTIC_CUMULATIVE_FREQ:{
				gtkStatistic = 4;
				break;
			}
			case GraphConstants.STATISTIC_CUMULATIVE_PERCENTAGE_FREQ:{
				gtkStatistic = 5;
				break;
			}
			// 10506 has no case of its own. It falls to the default, which gives 6, the same value
			// its offset would give.
			case GraphConstants.STATISTIC_PERCENTAGE_SUM:{
				gtkStatistic = 7;
				break;
			}
			case GraphConstants.STATISTIC_CUMULATIVE_SUM:{
				gtkStatistic = 8;
				break;
			}
			case GraphConstants.STATISTIC_CUMULATIVE_PERCENTAGE_SUM:{
				gtkStatistic = 9;
				break;
			}
			case GraphConstants.STATISTIC_MIN:{
				gtkStatistic = 10;
				break;
			}
			case GraphConstants.STATISTIC_MAX:{
				gtkStatistic = 11;
				break;
			}
			case GraphConstants.STATISTIC_FIRST:{
				gtkStatistic = 12;
				break;
			}
			// Any other ID, such as 10513 or a negative number, also gives 6. So a result of 6
			// cannot tell an unset statistic from an unlisted one.
			default: {
				gtkStatistic = 6;
			}
			}
		}
		return gtkStatistic;
	}
	
}
