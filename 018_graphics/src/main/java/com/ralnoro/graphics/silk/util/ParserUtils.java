/*
 * Exposes the inherited parser helpers, such as getBooleanValue, under this package unchanged.
 */
package com.ralnoro.graphics.silk.util;

public class ParserUtils extends com.ralnoro.graphics.silk.xml.parsers.ParserUtils {
}
