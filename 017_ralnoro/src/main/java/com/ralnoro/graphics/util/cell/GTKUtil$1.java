/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralnoro.graphics.util.cell;

class GTKUtil$1 {
}
