package com.ralnoro.graphics.components;

/**
 * Plot variable
 */
public class PlotVariable extends RangeVariable
{

    /**
     * Primary constructor
     *
     * @param v The <strong>String</strong>
     */
    public PlotVariable(String v)
    {
        // Each constructor passes its arguments unchanged to RangeVariable; this class adds no
        // state.
        super(v);
    }


    /**
     * Primary constructor
     *
     * @param v The <strong>String</strong>
     * @param l The <strong>String</strong>
     */
    public PlotVariable(String v, String l)
    {
        super(v, l);
    }


    /**
     * Primary constructor
     *
     * @param v The <strong>String</strong>
     * @param l The <strong>String</strong>
     * @param f The <strong>String</strong>
     * @param i The <strong>String</strong>
     */
    public PlotVariable(String v, String l, String f, String i)
    {
        super(v, l, f, i);
    }


    /**
     * Primary constructor
     *
     * @param n The <strong>int</strong>
     */
    public PlotVariable(int n)
    {
        super(n);
    }


    /**
     * Primary constructor
     *
     * @param n The <strong>int</strong>
     * @param v The <strong>String</strong>
     * @param l The <strong>String</strong>
     * @param f The <strong>String</strong>
     */
    public PlotVariable(int n, String v, String l, String f)
    {
        super(n, v, l, f);
    }


    /**
     * Primary constructor
     *
     * @param v The <strong>String</strong>
     * @param l The <strong>String</strong>
     * @param f The <strong>String</strong>
     * @param i The <strong>String</strong>
     * @param maxLocString The <strong>String</strong>
     * @param minLocString The <strong>String</strong>
     * @param maxLocFmt The <strong>String</strong>
     * @param minLocFmt The <strong>String</strong>
     */
    public PlotVariable(String v, String l, String f, String i,
                        String maxLocString, String minLocString,
                        String maxLocFmt, String minLocFmt)
    {
        super(v, l, f, i, maxLocString, minLocString, maxLocFmt, minLocFmt);
    }


    /**
     * Primary constructor
     *
     * @param n The <strong>int</strong>
     * @param v The <strong>String</strong>
     * @param l The <strong>String</strong>
     * @param f The <strong>String</strong>
     * @param len The <strong>int</strong>
     * @param fi The <strong>String</strong>
     * @param d The <strong>int</strong>
     * @param outf The <strong>String</strong>
     */
    public PlotVariable(int n, String v, String l, String f, int len, String fi,
                        int d, String outf)
    {
        super(n, v, l, f, len, fi, d, outf);
    }


    /**
     * Copy constructor
     *
     * @param other The <strong>PlotVariable</strong>
     */
    public PlotVariable(PlotVariable other)
    {
        // PlotVariableList uses this to build its nodes and to fill asArray with plain
        // PlotVariable objects.
        super(other);
    }


    /**
     * Test another object for equality with this one.
     *
     * @param obj The Object to be tested for equality.
     * @return true if the Object is equivalent to this one, false otherwise.
     */
    public boolean equals(Object obj)
    {
        // Short Circuit tests
        if (this == obj)
            return true;
        // The exact-class test means a PlotVariable never equals a subclass instance such as a
        // PlotVariableList, even with identical fields. This keeps equals symmetric with the
        // subclass override.
        if (obj == null || !this.getClass().equals(obj.getClass()))
            return false;

        return super.equals((PlotVariable) obj);
    }


    /**
     * Get the hashcode associated with this instance.
     *
     * @return The hashcode for this instance.
     */
    public int hashCode()
    {
        // The class-name hash agrees with equals and stays fixed as fields change. Every
        // PlotVariable shares it.
        return (this.getClass().getName()).hashCode();
    }
}
