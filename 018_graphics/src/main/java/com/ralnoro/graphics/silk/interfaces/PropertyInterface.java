/*
 * Besides the whole-batch operations, apply, cancel and the pending list each have a per-source
 * form, so one caller can commit or list its own staged values while others' remain pending.
 * getNumberPendingProperties and isPropertyPending let a caller ask about the staged state before
 * committing.
 */
package com.ralnoro.graphics.silk.interfaces;

/**
 * Implemented by every SILK object whose settings are read and changed through integer property
 * ids. setPropertyValue only queues a value; nothing changes until applyPropertyChanges runs, and
 * cancelPropertyChanges drops what is queued. The ids of each object type are named in its own
 * interface (GraphPropertyInterface, AxisPropertyInterface, BarPropertyInterface, ...; the ranges
 * are listed in PropertyEnumeration).
 */
public interface PropertyInterface {

    /**
     * The line ids that LineAttrib and the other line holders answer to; the same numbers as
     * LinePropertyInterface 9501 to 9504.
     */
    public interface Property {
        public static final int P_VISIBLE = 9501;
        public static final int P_COLOR = 9502;
        public static final int P_LINE_WIDTH = 9503;
        public static final int P_LINE_PATTERN = 9504;
    }

    /**
     * Returns the current value of the property, or null when the id is not supported.
     */
    public Object getPropertyValue(int id);

    /**
     * Queues a new value for the property; returns false when the id is not supported.
     */
    public boolean setPropertyValue(int id, Object value);

    /**
     * Lets a caller test an id in advance; otherwise setPropertyValue reports an unsupported id
     * only through a false result.
     */
    public boolean isPropertySupported(int id);

    /**
     * True while a value for the id is staged and not yet applied or cancelled.
     */
    public boolean isPropertyPending(int id);

    /**
     * True when the property was set by the user rather than taken from a default or style.
     */
    public boolean hasUserSetValue(int id);

    /**
     * Applies every queued value; returns true when something changed.
     */
    public boolean applyPropertyChanges();

    /**
     * Applies the queued values; source is the object that asked for the change.
     */
    public boolean applyPropertyChanges(Object source);

    /**
     * Discards staged values without applying them; the overload with a source pairs with
     * getPendingChanges(source).
     */
    public void cancelPropertyChanges();

    public void cancelPropertyChanges(Object source);

    /**
     * The count of staged values, matching the ids getPendingChanges returns.
     */
    public int getNumberPendingProperties();

    /**
     * The ids of the queued values.
     */
    public int[] getPendingChanges();

    /**
     * The ids of the values queued by the given source.
     */
    public int[] getPendingChanges(Object source);
}
