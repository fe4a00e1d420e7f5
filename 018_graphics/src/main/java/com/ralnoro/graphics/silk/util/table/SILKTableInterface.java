package com.ralnoro.graphics.silk.util.table;

/**
 * Defines functionality in GTable that
 * is SILK specific.
 *
 */
public interface SILKTableInterface {


    /**
     * Sets the column header height to the specified
     * <code>height</code>.
     *
     * @param height the new column header height
     */
    void setHeaderHeight(int height);

}
