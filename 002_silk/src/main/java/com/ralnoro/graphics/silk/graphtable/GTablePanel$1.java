/*
 * Declares an empty package-private class that holds no fields or methods.
 */
package com.ralnoro.graphics.silk.graphtable;

class GTablePanel$1 {}
