package com.ralnoro.graphics.xml;

/**
 * Stand-in for the maker's XML engine data writer (com.ralnoro.graphics.xml.Filter2XML). The
 * engine's writer and SILK's own com.ralnoro.graphics.silk.xml.Filter2XML write the same
 * IQData layout, so this one takes SILK's saveAsXML methods as they are.
 */
public class Filter2XML extends com.ralnoro.graphics.silk.xml.Filter2XML {
}
