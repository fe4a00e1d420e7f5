package com.ralnoro.util.xmlpersist.impl;

/**
 * Stand-in for the BI platform's PersistHelper (not available): TODO
 */
public class PersistHelper {
}
