package com.ralnoro.graphics.parser.report.models.prompteditem;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.SASReport;
import com.ralnoro.graphics.parser.report.models.Section;
import com.ralnoro.graphics.parser.report.models.View;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.services.util.XMLUtil;
import com.ralnoro.util.log.LoggerFactoryInterface;
import com.ralnoro.util.log.log4j.Log4JFactory;
import com.ralnoro.util.xmlpersist.PromptsReadingContext;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.impl.AbstractPersistence;
import com.ralnoro.util.xmlpersist.impl.PersistHelper;
import com.ralnoro.util.xmlpersist.impl.PersistenceFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class Utils {
  
  private Utils(){}
  
  /**
   * Determines if a prompt group contains prompt definitions.
   * 
   * @param group
   * @param includeSubGroups
   * 
   * @return true if the current prompt group contains prompt definitions.
   */
  public static boolean containsPromptDefinitions(PromptGroupInterface group, boolean includeSubGroups) {
    if (group == null) return false;
    List containedPrompts = group.getPromptDefinitionsAndSubgroups(new ArrayList(), includeSubGroups, true, false);
    return !isEmpty(containedPrompts);
  }
  
  /**
   * Determine if two objects are equal,
   * specifically if one or both is null.
   */
  public static boolean equalsConsiderNull(Object obj1, Object obj2) {
    // Returns true for the same reference or two nulls. A null obj1 against a non-null obj2 gives
    // false without calling equals. Otherwise the result is obj1.equals(obj2).
    boolean rval = obj1 == obj2;
    if (!rval && obj1 != null) {
      rval = obj1.equals(obj2);
    }
    return rval;
  }
  
  /**
   * @return true if the given collection c is either null, or contains
   * zero elements.
   */
  public static boolean isEmpty(Collection c) {
    return c == null || c.isEmpty();
  }
  
  /**
   * An array is empty if it is null, zero length, or contains only null elements. 
   */
  public static boolean isEmpty(Object[] objs) {
    // {null, null} counts as empty, while {null, x} does not. An array that passes this check may
    // still hold null elements.
    if (objs == null) {
      return true;
    }
    int len = objs.length;
    if (len == 0) {
      return true;
    }
    for (int i=0; i<len; i++) {
      if (objs[i] != null) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Provides a new list if null is passed in.
   * 
   * @param list
   * 
   * @return a non-null list
   */
  public static List nonNull(List list) {
    // A non-null list is returned as is, so callers can reassign the result and keep adding to the
    // same list.
    return list == null ? new ArrayList() : list;
  }
  
  /**
   * Determine the number of sections within the passed sasReport.
   * @param sasReport
   * @return the number of sections within the passed sasReport.
   */
  public static int getSectionCount(SASReport sasReport) {
    // A report without a view counts as having zero sections.
    int rval = 0;
    View view = sasReport.getView();
    if (view != null) {
      rval = view.getSections().size();
    }
    return rval;    
  }
  
  /**
   * Retrieve the section at the specified index.
   * @param sasReport
   * @param index
   * @return the section at the index requested, null if the report has no view.
   */
  public static Section getSection(SASReport sasReport, int index) {
    Section retval = null;
    View view = sasReport.getView();
    if (view != null) {
      // The index must lie in 0..getSectionCount-1, otherwise get fails. The result is null only
      // when there is no view.
      retval = (Section)view.getSections().get(index);
    }
    return retval;
  }
  
  /**
   * Traverse the report model starting at reportElement and apply the visitor
   * in a depth-first pre-order manner. Only children that are ReportElements are visited.
   * 
   * @param reportElement the element to start from
   * @param visitor the visitor called for each element
   */
  public static void traversePreOrder(ReportElement reportElement, ReportElementVisitor visitor) {
    // The visitor sees the element before its children. Recursion depth grows with nesting, and
    // getChildren must not return null.
    visitor.visit(reportElement);
    for (Iterator itr = reportElement.getChildren().iterator(); itr.hasNext();) {
      Object child = itr.next();
      if (child instanceof ReportElement) {
        // recursive call
        traversePreOrder((ReportElement)child, visitor);
      }
    }
  }
  
  /**
   * Returns an XML format string for the provided persistable object.
   * Errors while writing the object are ignored.
   */
  public static String getXMLForObject(AbstractPersistence obj ,Map options)throws ParserConfigurationException{
    Document doc = newDocument();
    PromptsWritingContext writingContext = PersistenceFactory.newWritingContext(obj, null);
    if(options!=null){
      writingContext.setOptionsMap(options);
    }
    try {
      Element element = obj.write(doc, writingContext);
      // Persistence ids that nothing in the written element refers to are removed before
      // conversion.
      PersistHelper.removeUnreferencedPersistenceIDs(element, writingContext);
    } catch (Exception e) {
    }
    return XMLUtil.convertNodeToString(doc, true);
  }
  
  public static Object getObjectForXML(String xml) throws SAXException, IOException, ParserConfigurationException{
    // Each call builds a new Log4J-backed logger factory and reading context.
    LoggerFactoryInterface loggerFactory = new Log4JFactory();
    PromptsReadingContext rc = PersistenceFactory.newReadingContext(loggerFactory);
    // Encoding and decoding both use UTF-8, so the reader gets back exactly the characters of xml.
    // An unsupported charset would surface as an IOException.
    ByteArrayInputStream bis = new ByteArrayInputStream(xml.getBytes("UTF-8"));
    return PromptUtil.newObjectFromXML(new InputStreamReader(bis, "UTF-8"), null, rc);
  }
  
  /**
   * Constructs a new XML Document.
   * <p/>
   * Equivalent with DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
   * @return a new Document instance
   * @throws ParserConfigurationException if the DocumentBuilder cannot be created
   */
  public static Document newDocument() throws ParserConfigurationException {
    // Each call builds a new factory with default settings.
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    DocumentBuilder builder = factory.newDocumentBuilder();
    return builder.newDocument();
  }
  
}
