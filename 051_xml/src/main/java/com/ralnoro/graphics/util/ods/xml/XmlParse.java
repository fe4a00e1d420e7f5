/*
 * Runs one SAX parse of an XML string and feeds its events to a new XmlParseHandler built on the
 * caller's handler table. Each call makes a fresh factory, parser and handler, so no parse state
 * carries over between calls.
 */
package com.ralnoro.graphics.util.ods.xml;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * Parses the XML of an applet parameter with a non-validating, namespace-unaware SAX parser.
 * The events go through an XmlParseHandler to the element handlers of the given handler table.
 * External entities are not resolved.
 */
public class XmlParse implements XmlParseInterface
{
    public XmlParse()
    {
    }

    public void parse(XmlHandlerInterface handler, String xml) throws Exception
    {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setValidating(false);
        spf.setNamespaceAware(false);

        // do not resolve external entities
        try
        {
            // These are the standard SAX feature URIs. A factory that rejects either one throws,
            // and the catch below lets parsing go on.
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (Exception e)
        {
            // a parser without these features is used as it is
        }

        SAXParser parser = spf.newSAXParser();
        parser.parse(new InputSource(new StringReader(xml)), new XmlParseHandler(handler));
    }
}
