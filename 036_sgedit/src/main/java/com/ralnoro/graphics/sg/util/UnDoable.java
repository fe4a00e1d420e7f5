/*
 * One-method undo contract: undo receives an object and returns an object.
 */
package com.ralnoro.graphics.sg.util;


public interface UnDoable {
    Object undo(Object obj);
}
