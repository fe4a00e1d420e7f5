/*
 * Declares an empty package-private class that has no fields, constructors or methods.
 */
package com.ralnoro.graphics.util.cell.scatterplot;

class ScatterComposite$1 {}
