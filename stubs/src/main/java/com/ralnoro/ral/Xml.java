package com.ralnoro.ral;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stand-in for the maker's XML tree library node (not available), written over the JDK's DOM.
 * An Xml is one element: a type (tag name), attributes, direct text and child elements. It can be
 * filled from a whole file (fromFile), or one top-level element at a time from a stream of
 * rootless fragments (fromStream), and written back as markup (str).
 */
public class Xml {

  private Element element;

  public Xml() {
    element = newDocument().createElement("xml");
  }

  /** A deep copy of another node. */
  public Xml(Xml other) {
    Document doc = newDocument();
    element = (Element) doc.importNode(other.element, true);
    doc.appendChild(element);
  }

  Xml(Element element) {
    this.element = element;
  }

  Element getElement() {
    return element;
  }

  public String getType() {
    return element.getTagName();
  }

  /**
   * Gives this node a new type. With clear true its attributes, text and children are dropped.
   */
  public void setType(String type, boolean clear) {
    Document doc = element.getOwnerDocument();
    Element renamed = doc.createElement(type);
    if (!clear) {
      NamedNodeMap attrs = element.getAttributes();
      for (int i = 0; i < attrs.getLength(); i++) {
        renamed.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
      }
      while (element.getFirstChild() != null) {
        renamed.appendChild(element.getFirstChild());
      }
    }
    if (element.getParentNode() != null) {
      element.getParentNode().replaceChild(renamed, element);
    }
    element = renamed;
  }

  /** The value of the attribute, or "" when it is absent. */
  public String getAttribute(String name) {
    return element.getAttribute(name);
  }

  public void setAttribute(String name, String value) {
    element.setAttribute(name, value == null ? "" : value);
  }

  /** The node's own text (its direct text and CDATA children), trimmed. */
  public String getText() {
    StringBuilder sb = new StringBuilder();
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
        sb.append(n.getNodeValue());
      }
    }
    return sb.toString().trim();
  }

  /** Replaces the node's own text; child elements stay. */
  public void setText(String text) {
    for (Node n = element.getFirstChild(); n != null; ) {
      Node next = n.getNextSibling();
      if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
        element.removeChild(n);
      }
      n = next;
    }
    if (text != null) {
      element.insertBefore(element.getOwnerDocument().createTextNode(text), element.getFirstChild());
    }
  }

  /** Appends a copy of child as the last child element. */
  public void addElement(Xml child) {
    element.appendChild(element.getOwnerDocument().importNode(child.element, true));
  }

  /**
   * Appends a new child element of the given type. attributes holds name=value pairs separated by
   * blanks (values may be quoted); text becomes the child's text.
   */
  public Xml addElement(String type, String attributes, String text) {
    Element child = element.getOwnerDocument().createElement(type);
    if (attributes != null) {
      parseAttributes(attributes, child);
    }
    if (text != null) {
      child.appendChild(element.getOwnerDocument().createTextNode(text));
    }
    element.appendChild(child);
    return new Xml(child);
  }

  /**
   * Adds to list every element of the given type in this tree (this node included), in document
   * order, and returns how many were added.
   */
  public int getElements(Vector list, String type) {
    int before = list.size();
    if (element.getTagName().equals(type)) {
      list.addElement(new Xml(element));
    }
    NodeList nl = element.getElementsByTagName(type);
    for (int i = 0; i < nl.getLength(); i++) {
      list.addElement(new Xml((Element) nl.item(i)));
    }
    return list.size() - before;
  }

  /** Parses the whole file (platform charset) into this node; false when it can't be read. */
  public boolean fromFile(String path, Object handler) {
    return fromFile(path, null, handler);
  }

  /** Parses the whole file, read in the given charset, into this node. */
  public boolean fromFile(String path, String charset, Object handler) {
    try (InputStream in = new FileInputStream(new File(path))) {
      Reader reader = charset == null || charset.length() == 0
          ? new InputStreamReader(in) : new InputStreamReader(in, charset);
      InputSource src = new InputSource(reader);
      Document doc = newBuilder().parse(src);
      element = doc.getDocumentElement();
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Reads the next top-level element from a stream of fragments (declarations, comments and text
   * between elements are skipped) and makes this node that element. Reads no further than the
   * element's end, so the next call goes on from there. False at the end of the stream or when a
   * fragment is not well formed.
   */
  public boolean fromStream(Reader in, Object handler) {
    try {
      String fragment = readFragment(in);
      if (fragment == null) {
        return false;
      }
      Document doc = newBuilder().parse(new InputSource(new StringReader(fragment)));
      element = doc.getDocumentElement();
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /** Parses markup held in a string into this node. */
  public boolean fromString(String xml) {
    return fromStream(new StringReader(xml), null);
  }

  /** The node as markup (no declaration), followed by a line end. */
  public String str() {
    try {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      StringWriter sw = new StringWriter();
      t.transform(new DOMSource(element), new StreamResult(sw));
      return sw.toString() + "\r\n";
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  public String toString() {
    return str();
  }

  // The characters of the next top-level element, or null at the end of the stream.
  private static String readFragment(Reader in) throws IOException {
    StringBuilder sb = new StringBuilder();
    int depth = 0;
    boolean started = false;
    int c;
    while ((c = in.read()) != -1) {
      if (c != '<') {
        if (started) {
          sb.append((char) c);
        }
        continue;
      }
      // Read a whole markup construct.
      StringBuilder tag = new StringBuilder("<");
      int first = in.read();
      if (first == -1) {
        break;
      }
      tag.append((char) first);
      if (first == '?') {
        readUntil(in, tag, "?>");
        continue;                                    // declarations and PIs are skipped
      }
      if (first == '!') {
        int second = in.read();
        tag.append((char) second);
        if (second == '-') {
          readUntil(in, tag, "-->");
          continue;                                  // comments are skipped
        }
        if (second == '[') {
          readUntil(in, tag, "]]>");
          if (started) {
            sb.append(tag);
          }
          continue;
        }
        readUntil(in, tag, ">");                     // DOCTYPE
        continue;
      }
      // An element tag: read to its '>' outside quotes.
      char quote = 0;
      int last = first;
      while (first != '>' || quote != 0) {
        int d = in.read();
        if (d == -1) {
          return null;
        }
        tag.append((char) d);
        if (quote != 0) {
          if (d == quote) {
            quote = 0;
          }
        } else if (d == '"' || d == '\'') {
          quote = (char) d;
        } else if (d == '>') {
          break;
        }
        last = d;
      }
      boolean closing = first == '/';
      boolean empty = !closing && last == '/';
      if (!closing && !empty) {
        depth++;
      } else if (closing) {
        depth--;
      }
      if (closing && !started) {
        continue;                                    // a stray end tag (e.g. of a wrapper)
      }
      started = true;
      sb.append(tag);
      if (depth == 0) {
        return sb.toString();
      }
    }
    return null;
  }

  private static void readUntil(Reader in, StringBuilder sb, String end) throws IOException {
    int c;
    while (!endsWith(sb, end) && (c = in.read()) != -1) {
      sb.append((char) c);
    }
  }

  private static boolean endsWith(StringBuilder sb, String end) {
    int n = sb.length(), m = end.length();
    return n >= m + 2 && sb.substring(n - m).equals(end);
  }

  private static void parseAttributes(String s, Element target) {
    int i = 0, n = s.length();
    while (i < n) {
      while (i < n && Character.isWhitespace(s.charAt(i))) {
        i++;
      }
      int eq = s.indexOf('=', i);
      if (eq < 0) {
        break;
      }
      String name = s.substring(i, eq).trim();
      int j = eq + 1;
      String value;
      if (j < n && (s.charAt(j) == '"' || s.charAt(j) == '\'')) {
        int close = s.indexOf(s.charAt(j), j + 1);
        if (close < 0) {
          close = n;
        }
        value = s.substring(j + 1, close);
        i = close + 1;
      } else {
        int sp = j;
        while (sp < n && !Character.isWhitespace(s.charAt(sp))) {
          sp++;
        }
        value = s.substring(j, sp);
        i = sp;
      }
      if (name.length() > 0) {
        target.setAttribute(name, value);
      }
    }
  }

  private static Document newDocument() {
    try {
      return newBuilder().newDocument();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static DocumentBuilder newBuilder() throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder();
  }
}
