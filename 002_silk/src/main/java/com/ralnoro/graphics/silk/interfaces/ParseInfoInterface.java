/*
 * Reports a variable's class and its value, with the variable given as Object.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface ParseInfoInterface
{
    Class getVariableClass(Object variable);
    Object getVariableValue(Object variable);
}
