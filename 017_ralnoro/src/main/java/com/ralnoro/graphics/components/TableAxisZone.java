package com.ralnoro.graphics.components;

import com.ralnoro.util.Util;

/**
 *  This bean represents a zones that groups categories.
 */

public class TableAxisZone extends ModelBase {

    private Variable variable = null;
    private int level = 0;

    /**
     * Constructor.
     *
     * @param variable category variable
    * @throws IllegalArgumentException if variable equals null.
     */
    public TableAxisZone( Variable variable) {
        // A zone is keyed either by a category variable or by a tree level; this form leaves the
        // level at 0.
        if( variable == null) throw new IllegalArgumentException();
        this.variable = variable;
    }

   /**
     * Constructor.
     *
     * @param treeLevel  >= 0;0 relative to root
    * @throws IllegalArgumentException if treeLevel < 0.
     */
    public TableAxisZone( int treeLevel) {
        // Levels count from the root at 0. This form leaves the variable null, which tells the
        // zone copy in TableAxisModel to use the level.
        if( treeLevel < 0)
            throw new IllegalArgumentException(RB
                    .getStringResource("negativeInvalid.ex.txt"));
        this.level = treeLevel;
    }


    /**
     * Copies from specified TableAxisZone instance to this instance.
     *
     */
    public final void apply(TableAxisZone other) {
        if( other == null) return;
        // Both fields change under a single event with an empty name, fired after property change
        // is on again.
        disablePropertyChange();
	variable = other.variable;
	level = other.level;
        enablePropertyChange();
        firePropertyChange( "", null, this );
    }

    public boolean equals(Object obj) {
       if (this == obj) return true;
        if (obj == null || !getClass().equals(obj.getClass()))
            return false;
        TableAxisZone other = (TableAxisZone) obj;
	return Util.equal(variable, other.variable) && 
	    level == other.level; 
    }

    /**
     * Return variable.
     * @return variable or null.
     */
    public final Variable getVariable() {
        return variable;
    }

    /**
     * Return level.
     * @return tree level.
     */
    public final int getTreeLevel() {
        return level;
    }

    public int hashCode() {
        // The same hash for every instance stays consistent with equals.
        return getClass().getName().hashCode();
    }
}
