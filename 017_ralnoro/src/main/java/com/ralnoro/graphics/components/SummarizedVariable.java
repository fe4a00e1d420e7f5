/*
 * Models a graph analysis variable whose statistic is limited to nine summary kinds, plus an
 * optional frequency column given by name or by index. Constructors that take a statistic pass it
 * through _validateStatistic. The one taking an AnalysisVariable passes that variable through
 * _validateVariable instead. In both cases the superclass receives only a supported statistic.
 * Name-based constructors set the frequency index to -1, and index-based ones set the frequency
 * name to null. Equality checks the frequency fields first and then defers to the superclass.
 */
package com.ralnoro.graphics.components;

import com.ralnoro.util.Util;

public class SummarizedVariable extends AnalysisVariable {

  // unsupported statistics fall back to 10506
  private static int _validateStatistic(int statistic) {
    switch (statistic) {
    case GraphConstants.STATISTIC_MEAN :
    case GraphConstants.STATISTIC_FREQ :
    case GraphConstants.STATISTIC_PERCENTAGE_FREQ :
    case GraphConstants.STATISTIC_CUMULATIVE_FREQ :
    case GraphConstants.STATISTIC_CUMULATIVE_PERCENTAGE_FREQ :
    case GraphConstants.STATISTIC_SUM :
    case GraphConstants.STATISTIC_PERCENTAGE_SUM :
    case GraphConstants.STATISTIC_CUMULATIVE_SUM :
    case GraphConstants.STATISTIC_CUMULATIVE_PERCENTAGE_SUM :
      return statistic;
    default :
      return GraphConstants.STATISTIC_SUM;
    }
  }

  /**
   * A null or already-supported variable is returned as is. Otherwise a new AnalysisVariable is
   * built with STATISTIC_SUM, and its column, formats, label and high/low columns and labels are
   * taken from the original.
   */
  private static AnalysisVariable _validateVariable(AnalysisVariable var) {
    if (var != null) {
      if (var.getStatistic() != _validateStatistic(var.getStatistic())) {
        // A non-negative column index picks the index-based constructor, so a variable on column 3
        // keeps column 3 and its high/low indexes. A negative index means the variable is keyed by
        // column names instead.
        if (var.getColumnIndex() >= 0) {
          var = new AnalysisVariable(
            var.getColumnIndex(), var.getFormat(), var.getInformat(), var.getLabel(), GraphConstants.STATISTIC_SUM,
            var.getHighColumnIndex(), var.getHighLabel(), var.getLowColumnIndex(), var.getLowLabel());
        } else {
          var = new AnalysisVariable(
            var.getColumnName(), var.getFormat(), var.getInformat(), var.getLabel(), GraphConstants.STATISTIC_SUM,
            var.getHighColumnName(), var.getHighLabel(), var.getLowColumnName(), var.getLowLabel());
        }
      }
    }
    return var;
  }

  private final String freqColumnName;
  private final int freqColumnIndex;

  /**
   * This constructor produces a variable with one of the supported statistic values;
   * any other statistic is replaced by the default statistic.
   */
  public SummarizedVariable(AnalysisVariable var, Variable freqVar) {
    // Validation is done inside the super call because that call must be the constructor's first
    // statement.
    super(_validateVariable(var));
    // With no frequency variable there is no frequency column: the name is null and the index is
    // -1.
    if (freqVar != null) {
      freqColumnName = freqVar.getColumnName();
      freqColumnIndex = freqVar.getColumnIndex();
    } else {
      freqColumnName = null;
      freqColumnIndex = -1;
    }
  }

  public SummarizedVariable(String columnName,
      String freqColumnName,
      String format, String informat, String label, int statistic) {
    super(columnName, format, informat, label, _validateStatistic(statistic));
    this.freqColumnName = freqColumnName;
    this.freqColumnIndex = -1;
  }

  public SummarizedVariable(int columnIndex,
      int freqColumnIndex,
      String format, String informat, String label, int statistic) {
    super(columnIndex, format, informat, label, _validateStatistic(statistic));
    this.freqColumnName = null;
    this.freqColumnIndex = freqColumnIndex;
  }

  public SummarizedVariable(String columnName,
      String freqColumnName,
      String format, String informat, String label, int statistic,
      String highColumnName, String highLabel, String lowColumnName, String lowLabel) {
    super(columnName, format, informat, label, _validateStatistic(statistic),
      highColumnName, highLabel, lowColumnName, lowLabel);
    this.freqColumnName = freqColumnName;
    this.freqColumnIndex = -1;
  }

  public SummarizedVariable(int columnIndex,
      int freqColumnIndex,
      String format, String informat, String label, int statistic,
      int highColumnIndex, String highLabel, int lowColumnIndex, String lowLabel) {
    super(columnIndex, format, informat, label, _validateStatistic(statistic),
      highColumnIndex, highLabel, lowColumnIndex, lowLabel);
    this.freqColumnName = null;
    this.freqColumnIndex = freqColumnIndex;
  }

  /**
   * Copies the frequency fields straight from the source without revalidating the statistic.
   */
  public SummarizedVariable(SummarizedVariable var) {
    super(var);
    this.freqColumnName = var.freqColumnName;
    this.freqColumnIndex = var.freqColumnIndex;
  }

  public final String getFreqColumnName() {
    return freqColumnName;
  }

  public final int getFreqColumnIndex() {
    return freqColumnIndex;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (obj == null || !this.getClass().equals(obj.getClass())) {
      return false;
    }

    SummarizedVariable that = (SummarizedVariable)obj;
    // A differing frequency index or name returns false before the superclass comparison runs.
    return freqColumnIndex != that.freqColumnIndex || !Util.equal(freqColumnName, that.freqColumnName) ? false : super.equals(that);
  }

  public int hashCode() {
    // The hash depends only on the runtime class name, so all instances of one class share a hash.
    // This stays consistent with equals, which requires the same class.
    return this.getClass().getName().hashCode();
  }

} // SummarizedVariable.
