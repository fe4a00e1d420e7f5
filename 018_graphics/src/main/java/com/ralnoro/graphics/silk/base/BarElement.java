/*
 * Vertical bar element subclass that adds no members of its own.
 */
package com.ralnoro.graphics.silk.base;

public class BarElement extends VBarElement {

}
