/*
 * Default element handler whose start and end ignore every event and whose name is "Base";
 * subclasses override the callbacks they need.
 */
package com.ralnoro.graphics.util.ods.xml;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

public class XmlBaseElement implements XmlElementInterface
{
    public static final String tag = "Base";

    public void start (String qName, Attributes attrs)
      throws IOException
    {
    }

    public void end (String qName, CharArrayWriter cdata)
      throws IOException
    {
    }

    public String getName()
    {
        return tag;
    }
}
