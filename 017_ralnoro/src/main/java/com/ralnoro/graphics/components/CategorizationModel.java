/*
 * Holds two bound properties, a categorization type and a class count, and each setter fires a
 * property change with the old and new values. The type is checked against
 * GraphConstants.CATEGORIZATION, and the count must be at least 1. Every setter validates before
 * storing, so a rejected value leaves the model unchanged and fires nothing.
 */
package com.ralnoro.graphics.components;

/**
 * How the values of a measure are cut into classes for coloring, as on a map: the kind of
 * categorization (one of GraphConstants.CATEGORIZATION) and its parameter, the number of classes.
 * By default the range is cut into 5 equal intervals.
 */
public class CategorizationModel extends ModelBase {
    private int categorizationType = GraphConstants.CATEGORIZATION_EQUAL_INTERVAL;
    private int parameter = 5;

    /**
     * @throws IllegalArgumentException if the type is not in GraphConstants.CATEGORIZATION
     */
    public final void setCategorizationType( int newVal ) throws IllegalArgumentException {
        GraphConstants.CATEGORIZATION.validate(newVal);
        int old= this.categorizationType;
        this.categorizationType=newVal;
        firePropertyChange("categorizationType",old,categorizationType);
    }
    public final int getCategorizationType() {
        return categorizationType;
    }

    /**
     * Sets the number of classes.
     * @throws IllegalArgumentException if newVal is less than 1
     */
    public final void setParameter( int newVal ) throws IllegalArgumentException {
        // A count of 0 or below is rejected with an exception that carries no message.
        if (newVal < 1)
            throw new IllegalArgumentException();
        int old= this.parameter;
        this.parameter=newVal;
        firePropertyChange("parameter",old,parameter);
    }
    public final int getParameter() {
        return parameter;
    }

    public boolean equals( Object obj ) {
        if (this == obj) return true;
        // The test needs the exact same class, not instanceof, so a subclass instance never equals
        // a plain CategorizationModel. super.equals adds the base class's own comparison.
        if (obj != null && this.getClass().equals(obj.getClass())) {
            final CategorizationModel that = (CategorizationModel)obj;
            return this.categorizationType == that.categorizationType
                && this.parameter == that.parameter
                && super.equals( that );
        }
        return false;
    }
}
