package com.ralnoro.graphics.sg.interfaces;

/**
 * A decision tree diagram.
 */
public interface DecisionTreeInterface {
}
