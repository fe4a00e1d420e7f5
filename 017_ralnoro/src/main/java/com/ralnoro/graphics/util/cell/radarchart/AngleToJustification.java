/*
 * Turns an angle, read for each index from the `input` property, into one integer justification
 * code, and serves that code through its own IntegerPipe interface. The `justification` mode picks
 * the horizontal or the vertical half of a two-element result. The `inside` flag picks whether
 * that result comes from this class's sector tables or from ALabel.getJustificationByAngle.
 */
package com.ralnoro.graphics.util.cell.radarchart;

import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ALabel;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.PropertyContainer;

class AngleToJustification extends PropertyContainer implements IntegerPipe {

    public static final int HORIZONTAL_JUSTIFICATION = 0;

    public static final int VERTICAL_JUSTIFICATION = 1;

    /**
     * mode:  0: horizontal justification, 1: vertical justification.
     */
    private int justification = HORIZONTAL_JUSTIFICATION;

    public final NumericProperty input;
    {
        input = new NumericProperty( this, true );
    }

    /**
     * Exposes this object as the output pipe, so readers of `value` call getValue below.
     */
    public final IntegerPipe value = this;

    public AngleToJustification()
    {
        this( HORIZONTAL_JUSTIFICATION );
    }

    public AngleToJustification( int justification )
    {
        this(justification, false);
    }
    public AngleToJustification(int justification, boolean inside)
    {
        this.justification = justification;
        this.inside = inside;
    }

    public void init( AInitAction action )
    {
        super.init( action );
    }

    public void setJustification( int justification )
    {
        this.justification = justification;
    }

    public int getValue (int index) throws MissingValueException {
        int [] j = new int [2];
        double angle = input.getValue(index);
        if (inside) {
            getJustificationByAngle(angle, j);
            // The mode is used directly as an index into j, so only 0 and 1 are valid; any other
            // value throws ArrayIndexOutOfBoundsException.
            return j[justification];
        } else {
            ALabel.getJustificationByAngle(angle, j);
            return j[justification];
        }
    }

    // upper bounds of the angle sectors, in radians
    private static double[] ranges = {
        0.5*Math.PI*0.25, 1.5*Math.PI*0.25,
        2.5*Math.PI*0.25, 3.5*Math.PI*0.25,
        4.5*Math.PI*0.25, 5.5*Math.PI*0.25,
        6.5*Math.PI*0.25, 7.5*Math.PI*0.25,
        8.5*Math.PI*0.25};

    /**
     * Horizontal code for each sector index found in getJustificationByAngle; vJustification below
     * is the vertical counterpart.
     */
    private static int[] hJustification = {2, 2, 2, 0, 0, 0, 0, 2, 2, 2, 2, 1, 2};

    private static  int[] vJustification = {3, 0, 0, 0, 0, 3, 3, 3, 3, 1, 3, 3, 3};

    private boolean inside;

    /**
     * Evaluate horizontal and vertical justification based on the angle
     *
     * @see ALabel#getJustificationByAngle(double, int[])
     * @param angle angle of justification, in radians
     * @param j receives the justification as [horizontal, vertical]
     */
    public static void getJustificationByAngle( double angle, int[] j )
    {
        // Java's % keeps the sign of the dividend, so a negative remainder is shifted up by one
        // turn; for example, -PI/2 becomes 3*PI/2, leaving the angle in [0, 2*PI).
        angle = angle % (Math.PI * 2);
        if (angle < 0) {
            angle += Math.PI * 2;
        }
        int i = 0;
        // Finds the first sector whose upper bound is at least the angle. For example, PI/2 (about
        // 1.571) passes 0.393 and 1.178 and stops at 1.963, so i is 2. Because the angle stays
        // below 2*PI, which is under the last bound, i stays within 0..8.
        while (i < ranges.length && angle > ranges[i])
        {
            ++i;
        }
        j[0] = hJustification[i];
        j[1] = vJustification[i];

    }
}
