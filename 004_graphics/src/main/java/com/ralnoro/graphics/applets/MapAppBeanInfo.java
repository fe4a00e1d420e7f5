/*
 * Supplies no bean descriptors, so introspection falls back to reflection.
 */
package com.ralnoro.graphics.applets;

import java.beans.SimpleBeanInfo;

public class MapAppBeanInfo extends SimpleBeanInfo
{
void vcInit(){

    }
}
