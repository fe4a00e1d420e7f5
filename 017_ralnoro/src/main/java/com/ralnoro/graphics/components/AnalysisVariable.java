package com.ralnoro.graphics.components;

/**
 * This subclass of RangeVariable affords storage of a statistic.
 */
public class AnalysisVariable extends RangeVariable {
    /**
     * Set once in each constructor and never changed afterwards.
     */
    private final int statistic;

    // Invalid statistics fall back to the default statistic 10506.
    private static int _validateStatistic(int statistic) {
        // An invalid code is replaced silently rather than rejected, so the stored value can
        // differ from the value passed in.
        return GraphConstants.STATISTIC.isValid(statistic) ? statistic : GraphConstants.STATISTIC_SUM;
    }

    /**
     * Constructors that take no statistic always store the default 10506.
     */
    public AnalysisVariable(String name) {
        super(name);
        this.statistic = GraphConstants.STATISTIC_SUM;
    }

    public AnalysisVariable(String name, int statistic) {
        super(name);
        this.statistic = _validateStatistic(statistic);
    }

    public AnalysisVariable(String name, String label) {
        super(name, label);
        this.statistic = GraphConstants.STATISTIC_SUM;
    }

    public AnalysisVariable(String name, String label, String categoryFormat, String valueFormat, int statistic) {
        super(name, label, categoryFormat, valueFormat);
        this.statistic = _validateStatistic(statistic);
    }

    public AnalysisVariable(int columnNumber) {
        super(columnNumber);
        this.statistic = GraphConstants.STATISTIC_SUM;
    }

    public AnalysisVariable(int columnNumber, String columnName, String label, String categoryFormat, int statistic) {
        super(columnNumber, columnName, label, categoryFormat);
        this.statistic = _validateStatistic(statistic);
    }

    public AnalysisVariable(String name, String shortName, String label, String categoryFormat, int statistic,
                            String statisticLabel, String statisticCategoryFormat, String statisticValueFormat, String role) {
        super(name, shortName, label, categoryFormat, statisticLabel, statisticCategoryFormat, statisticValueFormat, role);
        this.statistic = _validateStatistic(statistic);
    }

    public AnalysisVariable(int columnNumber, String columnName, String label, String categoryFormat, int statistic,
                            int statisticColumnNumber, String statisticLabel, int explicitStatisticColumnNumber, String role) {
        super(columnNumber, columnName, label, categoryFormat, statisticColumnNumber, statisticLabel,
                explicitStatisticColumnNumber, role);
        this.statistic = _validateStatistic(statistic);
    }

    /**
     * Copy constructor
     * @param var source
     */
    public AnalysisVariable(AnalysisVariable var) {
        super(var);
        // A null source gives the default statistic. The null is also passed on to the superclass
        // copy constructor.
        this.statistic = (var == null ? GraphConstants.STATISTIC_SUM : var.getStatistic());
    }

    /**
     * Returns the value of the statistic attribute
     * @return statistic attribute
     */
    public final int getStatistic() { 
        return this.statistic;
    }

    /**
     * Compares the given object with this object.
     * @return true if the contents are the same, false otherwise.
     */
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || !getClass().equals(o.getClass()))
            return false;

        AnalysisVariable tmp = (AnalysisVariable)o;
        // The int comparison runs first, so super.equals is skipped when the statistics differ.
        return this.statistic == tmp.statistic && super.equals(tmp);
    }

    /**
     * Returns a hash code based on the class name.
     * @return hash code of the class name.
     */
    public int hashCode() {
        // Consistent with equals, which needs matching classes, but every instance of one class
        // shares this single hash value.
        return getClass().getName().hashCode();
    }

}
