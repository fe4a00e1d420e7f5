/*
 * Describes a summarized analysis variable: it extends AnalysisVariableDefinition with a frequency
 * column and a second statistic code kept beside the one passed to the superclass. One constructor
 * addresses columns by name and the other by index. clone chooses between them so that a copy
 * keeps the same addressing mode and also copies the linked next chain.
 */
package com.ralnoro.graphics.util.cell;

public class SummarizedVariableDefinition extends AnalysisVariableDefinition {
	private final String freqColumnName;
	private final Integer freqColumnIndex;
	/**
	 * Package-private, set once by each constructor and returned by getVariableStatistic.
	 */
	final Integer variableStatistic;

	public SummarizedVariableDefinition(
		final String columnName,
		final String freqColumnName,
		final Integer freqColumnIndex,
		final String format,
		final String informat,
		final String columnLabel,
		final Integer sort,
		final Integer variableProcessorStatistic,
		final Integer variableStatistic,
		final String highColumnName,
		final String highLabel,
		final String lowColumnName,
		final String lowLabel,
		final AnalysisVariableDefinition next,
		final int variant) {
		super(columnName, format, informat, columnLabel, sort, variableProcessorStatistic, highColumnName, highLabel, lowColumnName, lowLabel, next, variant);
		this.freqColumnName = freqColumnName;
		// On the name path only the frequency column name is stored, and the freqColumnIndex
		// argument is not kept.
		this.freqColumnIndex = null;
		this.variableStatistic = variableStatistic;
	}

	public SummarizedVariableDefinition(
		final Integer columnIndex,
		final String freqColumnName,
		final Integer freqColumnIndex,
		final String format,
		final String informat,
		final String columnLabel,
		final Integer sort,
		final Integer variableProcessorStatistic,
		final Integer variableStatistic,
		final Integer highColumnIndex,
		final String highLabel,
		final Integer lowColumnIndex,
		final String lowLabel,
		final AnalysisVariableDefinition next,
		final int variant) {
		super(columnIndex, format, informat, columnLabel, sort, variableProcessorStatistic, highColumnIndex, highLabel, lowColumnIndex, lowLabel, next, variant);
		// On the index path the freqColumnName argument is not stored, so getFreqColumnName
		// returns null.
		this.freqColumnName = null;
		this.freqColumnIndex = freqColumnIndex;
		this.variableStatistic = variableStatistic;
	}

	public Object clone() {
		// A non-null column index selects the index constructor, and otherwise the name
		// constructor is used. In both branches next is copied through its own clone, so the whole
		// chain is copied link by link.
		if (getColumnIndex() != null)
			return new SummarizedVariableDefinition(
				getColumnIndex(),
				getFreqColumnName(),
				getFreqColumnIndex(),
				getFormat(),
				getInformat(),
				getColumnLabel(),
				getSort(),
				getVariableProcessorStatistic(),
				getVariableStatistic(),
				getHighColumnIndex(),
				getHighLabel(),
				getLowColumnIndex(),
				getLowLabel(),
				(getNext() == null ? null : (AnalysisVariableDefinition) getNext().clone()),
				getVariant());
		else
			return new SummarizedVariableDefinition(
				getColumnName(),
				getFreqColumnName(),
				getFreqColumnIndex(),
				getFormat(),
				getInformat(),
				getColumnLabel(),
				getSort(),
				getVariableProcessorStatistic(),
				getVariableStatistic(),
				getHighColumnName(),
				getHighLabel(),
				getLowColumnName(),
				getLowLabel(),
				(getNext() == null ? null : (AnalysisVariableDefinition) getNext().clone()),
				getVariant());
	}

	/**
	 * This returns the superclass's getStatistic() rather than the variableStatistic field, so the
	 * two statistic getters can return different values.
	 */
	public Integer getVariableProcessorStatistic() {
		return getStatistic();
	}

	public Integer getVariableStatistic() {
		return variableStatistic;
	}

	public String getFreqColumnName() {
		return this.freqColumnName;
	}

	public Integer getFreqColumnIndex() {
		return this.freqColumnIndex;
	}
}
