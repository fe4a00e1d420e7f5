/*
 * Empty SimpleBeanInfo subclass, so introspection of ReferenceLine uses default reflection.
 */
package com.ralnoro.graphics.util.ods;

import java.beans.SimpleBeanInfo;

public class ReferenceLineBeanInfo extends SimpleBeanInfo
{
}
