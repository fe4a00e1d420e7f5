/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralnoro.graphics.util.cell.scatterplot;

class ScatterPlotMatrix$1 {}
