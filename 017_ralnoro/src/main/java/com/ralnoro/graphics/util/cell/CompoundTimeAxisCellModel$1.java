/*
 * An empty package-private class in the cell package, with no fields or methods.
 */
package com.ralnoro.graphics.util.cell;

class CompoundTimeAxisCellModel$1 {}
