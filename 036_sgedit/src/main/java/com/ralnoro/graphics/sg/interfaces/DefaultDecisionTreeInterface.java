package com.ralnoro.graphics.sg.interfaces;

/**
 * The defaults of a decision tree.
 */
public interface DefaultDecisionTreeInterface {
}
