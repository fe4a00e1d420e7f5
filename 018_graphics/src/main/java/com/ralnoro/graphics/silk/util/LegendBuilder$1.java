/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.ralnoro.graphics.silk.util;

/**
 * Package-private, so only code in this package can name it.
 */
class LegendBuilder$1
{
}
