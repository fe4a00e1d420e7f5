/*
 * Declares a line plot element that adds nothing, inheriting all behavior from LinePlotElement.
 */
package com.ralnoro.graphics.silk.base;

public class JoinElement extends LinePlotElement {

}
