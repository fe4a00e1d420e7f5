package com.ralnoro.graphics.silk.xml;

import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.xml.GraphParserFactory;

/** 
 * Provides access to the XML Parser to create SILK objects
 * when the SILK jar file is on the classpath
 */
public class SILKParserFactory extends GraphParserFactory {
    static {
        // make sure SILK parsers are loaded
        SILKGlobal.loadSILKParsers();
    }
}
