/*
 * Keeps two parallel stacks with one entry per open tag: the handler chosen for the tag and a
 * writer that collects its text. startElement picks the handler and pushes both entries,
 * characters appends to the top writer, and endElement pops both and passes the writer to that
 * handler's end. Every start call therefore has a matching end call on the same handler.
 * annotationDepth turns off table lookup while inside AnnotationData.
 */
package com.ralnoro.graphics.util.ods.xml;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Routes SAX events to the element handlers of an XmlHandlerInterface. A tag with a handler of
 * its own in the table goes to that handler; any other tag goes to the handler of the innermost
 * enclosing element that has one, so a Bar handler sees its Fill and Outline children. Inside an
 * AnnotationData element every tag goes to the annotation handler, whose children (Bar, Pie,
 * Label...) share names with chart elements. Tags outside any handled element are skipped. Each
 * end call gets the character content of the tag that closes.
 */
public class XmlParseHandler extends DefaultHandler
{
    /** The tag whose whole subtree belongs to its own handler. */
    private static final String ANNOTATION_TAG = "AnnotationData";

    /**
     * Name-to-handler table, taken once from the XmlHandlerInterface. If it is null, every tag is
     * skipped.
     */
    private Hashtable handler;

    /** The handler of each open tag (null when none), innermost on top. */
    private Stack elements = new Stack();

    /** The character content of each open tag, innermost on top. */
    private Stack contents = new Stack();

    /** Depth of open AnnotationData elements. */
    private int annotationDepth = 0;

    public XmlParseHandler(XmlHandlerInterface handler)
    {
        this.handler = handler.getHandler();
    }

    public void startElement(String uri, String localName, String qName, Attributes attrs)
      throws SAXException
    {
        String name = (qName != null && qName.length() > 0) ? qName : localName;

        XmlElementInterface element = null;
        // Lookup happens before the depth is raised, so the AnnotationData tag still finds its own
        // handler. In <AnnotationData><Bar/>, AnnotationData is looked up at depth 0; Bar, at
        // depth 1, falls through to current() and goes to the annotation handler.
        if (annotationDepth == 0 && handler != null)
            element = (XmlElementInterface) handler.get(name);
        if (element == null)
            element = current();
        if (name.equals(ANNOTATION_TAG))
            annotationDepth++;

        // A null is pushed for a skipped tag too, which keeps the pops in endElement paired with
        // these pushes.
        elements.push(element);
        contents.push(new CharArrayWriter());

        if (element != null)
        {
            try
            {
                element.start(name, attrs);
            }
            catch (IOException e)
            {
                throw new SAXException("Bad or missing attributes in <" + name + ">", e);
            }
        }
    }

    public void endElement(String uri, String localName, String qName)
      throws SAXException
    {
        String name = (qName != null && qName.length() > 0) ? qName : localName;

        XmlElementInterface element = (XmlElementInterface) elements.pop();
        CharArrayWriter content = (CharArrayWriter) contents.pop();
        // SAX delivers tags well nested, so the popped entries belong to the tag that is closing.
        if (name.equals(ANNOTATION_TAG))
            annotationDepth--;

        if (element != null)
        {
            try
            {
                element.end(name, content);
            }
            catch (IOException e)
            {
                throw new SAXException("Bad content in <" + name + ">", e);
            }
        }
    }

    public void characters(char[] ch, int start, int length)
    {
        // Text goes only to the innermost open tag, so a parent's writer holds none of its
        // children's text. SAX may split one run of text over several calls, and the writer joins
        // the pieces.
        if (!contents.isEmpty())
            ((CharArrayWriter) contents.peek()).write(ch, start, length);
    }

    /** The handler of the innermost open tag that has one, or null. */
    private XmlElementInterface current()
    {
        for (int i = elements.size() - 1; i >= 0; i--)
        {
            if (elements.elementAt(i) != null)
                return (XmlElementInterface) elements.elementAt(i);
        }
        return null;
    }
}
