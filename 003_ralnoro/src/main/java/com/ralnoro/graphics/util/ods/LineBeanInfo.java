/*
 * Empty SimpleBeanInfo subclass, so introspection of Line uses default reflection.
 */
package com.ralnoro.graphics.util.ods;

import java.beans.SimpleBeanInfo;

public class LineBeanInfo extends SimpleBeanInfo
{
}
