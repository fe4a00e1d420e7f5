/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralnoro.graphics.silk;

class SILKComponent$1 {
}
