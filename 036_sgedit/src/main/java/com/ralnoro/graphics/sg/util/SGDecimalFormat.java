/*
 * Sets up a DecimalFormat for the default locale from four digit counts, with grouping separators
 * turned off.
 */
package com.ralnoro.graphics.sg.util;

import java.text.DecimalFormat;

/**
 * A decimal format built from its digit counts: at least minInt and at most maxInt integer digits,
 * and between minFrac and maxFrac fraction digits.
 */
public class SGDecimalFormat extends DecimalFormat {

    public SGDecimalFormat(int minInt, int maxInt, int minFrac, int maxFrac) {
        super();
        setGroupingUsed(false);
        setMinimumIntegerDigits(minInt);
        // Each maximum is raised to its minimum when it is smaller, so (2, 1, 0, 0) still shows
        // two integer digits.
        setMaximumIntegerDigits(Math.max(minInt, maxInt));
        setMinimumFractionDigits(minFrac);
        setMaximumFractionDigits(Math.max(minFrac, maxFrac));
    }
}
