package com.ralnoro.services.util;

/**
 * Stand-in for the BI platform's XMLUtil (not available): TODO
 */
public class XMLUtil {
}
