/*
 * Adds no members; implementers get LinePlotPropertyInterface's join types and property ids.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface JoinPropertyInterface extends LinePlotPropertyInterface{


}
