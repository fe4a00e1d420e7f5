/*
 * Declares get and set pairs for a bounded int value and its unit and block step sizes; nothing
 * here keeps the value between minimum and maximum, so implementations must.
 */
package com.ralnoro.util;

/**
 * An int value within a minimum and a maximum, with a unit and a block increment, as a scroll bar
 * or spinner has.
 */
public interface IntegerRangeInterface
{
    public int getValue();

    public void setValue(int v);

    public int getMinimum();

    public void setMinimum(int min);

    public int getMaximum();

    public void setMaximum(int max);

    public int getUnitIncrement();

    public void setUnitIncrement(int u);

    public int getBlockIncrement();

    public void setBlockIncrement(int b);
}
