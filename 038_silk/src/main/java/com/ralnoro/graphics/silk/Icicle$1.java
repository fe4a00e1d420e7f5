/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.ralnoro.graphics.silk;

class Icicle$1 {
}
