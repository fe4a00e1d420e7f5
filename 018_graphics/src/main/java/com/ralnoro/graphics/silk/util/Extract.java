/*
 * Makes the shared Extract class available under this package, adding nothing.
 */
package com.ralnoro.graphics.silk.util;

public class Extract extends com.ralnoro.graphics.util.Extract {
}
