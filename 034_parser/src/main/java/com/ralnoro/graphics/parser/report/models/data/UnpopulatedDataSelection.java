/*
 * Holds a DataSelection element and an EmbeddedData element until a metadata service and session
 * are available, then turns them into a BusinessQuery on demand. setEmbeddedDataElement rewrites
 * CSV children of the embedded data into ValuesList elements in the same document.
 * makeValuesListFromCSV flattens the CSV children into text with numbered placeholders for Value
 * and Note nodes, tokenizeString splits that text on commas and semicolons, and createValueElement
 * builds one element per item, resolving placeholders through m_valueList. getBusinessQuery picks
 * a reader from which elements are set and whether session and service are given, then caches the
 * result.
 */
package com.ralnoro.graphics.parser.report.models.data;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModelReferenceInfo;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.strategies.combined.CombinedDataSelectionFactory;
import com.ralnoro.iquery.strategies.combined.DataSelectionWithEmbedded;
import com.ralnoro.iquery.strategies.combined.LookThroughDataSelectionWithEmbedded;
import com.ralnoro.iquery.strategies.sas.report.xml.XMLIntelligentQuery;
import com.ralnoro.services.session.SessionContextInterface;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

// Temporarily hold a DataSelection which may be dependent on a metadata service session
public class UnpopulatedDataSelection
{
  /**
   * Stays null when only embedded data is supplied, which sends getBusinessQuery to the
   * XMLIntelligentQuery branch.
   */
  private Element _dataSelectionElement;
  private Element _embeddedDataElement;
  /**
   * Once non-null, the stored elements are no longer consulted.
   */
  private BusinessQuery _businessQuery;
  
  /**
   * Both elements start null, so getBusinessQuery returns null until at least one is set.
   */
  public UnpopulatedDataSelection()
  {
    _dataSelectionElement=null;
    _embeddedDataElement=null;
  }
  
  /**
   * Converts our unresolved DataSelection into a runtime DataSelection which we can query and read data from.
   */
  public BusinessQuery getBusinessQuery(IntelligentQueryMetadataServiceInterface metadataService, SessionContextInterface session, HashMap reuseBusinessModels) throws MetadataException
  {
    // Later calls ignore their arguments and any element set after the first build. A null result
    // is not cached, so a call that lacked a session can still succeed later.
    if(_businessQuery != null)
      return _businessQuery;

    // read our metadata DataSelection
    if(_dataSelectionElement!=null && _embeddedDataElement == null && session!=null && metadataService!=null)
    {
      // reuseBusinessModels must be non-null here, since it is handed to the factory and then
      // filled.
      DataSelection ds = CombinedDataSelectionFactory.readDataSelection(_dataSelectionElement, reuseBusinessModels, metadataService, session);
      reuseBusinessModels.put(ds.getReferenceInfo(), ds);
      // cache the base business model as well
      BusinessModelReferenceInfo parentRefInfo = ds.getBaseModel().getReferenceInfo();
      // The map is keyed by reference info, so the selection and its base model take two separate
      // entries.
      reuseBusinessModels.put(parentRefInfo , ds.getBaseModel());
      _businessQuery = ds;
    }
    else if (_dataSelectionElement!=null && _embeddedDataElement != null && session!=null && metadataService!=null)
    {
      String name = _dataSelectionElement.getNodeName();
      Object dataSelection;
      // Only a LookThroughDataSelection element gets the look-through reader; any other element
      // name uses the plain embedded-data reader.
      if(name.equals("LookThroughDataSelection"))
      {
        LookThroughDataSelectionWithEmbedded ds = new LookThroughDataSelectionWithEmbedded(session, metadataService);
        ds.read(_dataSelectionElement, _embeddedDataElement, reuseBusinessModels);
        dataSelection = ds;
      } else {
        DataSelectionWithEmbedded ds = new DataSelectionWithEmbedded(session, metadataService);
        ds.read(_dataSelectionElement, _embeddedDataElement, reuseBusinessModels);
        dataSelection = ds;
      }
      
      _businessQuery = (BusinessQuery)dataSelection;
      reuseBusinessModels.put(((DataSelection)dataSelection).getReferenceInfo(), _businessQuery);
    }
    else if (_embeddedDataElement != null)
    {
      XMLIntelligentQuery xmliq = new XMLIntelligentQuery();
      xmliq.setElement(_embeddedDataElement);
      _businessQuery = xmliq;
    }
    
    // Null when no element is set, or when only a DataSelection element is set without a session
    // or service.
    return _businessQuery;
  }
  /**
   * Return the data selection element
   */
  public Element getDataSelectionElement() 
  {
      return _dataSelectionElement;
  }

  /**
   * Set the data selection element
   */
  public void setDataSelectionElement(Element dataSelectionElement) 
  {
    _dataSelectionElement = dataSelectionElement;
  }

  /**
   * return EmbeddedData node
   */
  public Element getEmbeddedDataElement() 
  {
      return _embeddedDataElement;
  }

  /**
   * Set EmbeddedData node
   */
  public void setEmbeddedDataElement(Element embeddedDataElement) 
  {
    // convert CSV elements to ValuesList elements
    Document doc = embeddedDataElement.getOwnerDocument();
    NodeList nodeList = embeddedDataElement.getChildNodes();
    for(int i=0; i<nodeList.getLength(); i++)
    {
      Node node = nodeList.item(i);
      short type = node.getNodeType();
      if(type == Node.ELEMENT_NODE)
      {
        if(node.getNodeName().equals("CSV"))
        {
          Element vsl = makeValuesListFromCSV(node, doc);
          // delete Note element depending on system property
          String keepNotesStr = System.getProperty("EMBEDDEDDATAKEEPNOTES");
          if("false".equalsIgnoreCase(keepNotesStr)) {
            // iterate all Values element
            Node next;
            for(Node values=vsl.getFirstChild(); values!=null; values=next) {
              // The next sibling is saved before a possible removeChild, which would otherwise end
              // the walk early.
              next=values.getNextSibling();
              // check if this Values has Note elements
              Node child=values.getFirstChild();
              // Only a row's first child is checked, so a row is dropped only when it starts with
              // a Note.
              if("Note".equals(child.getNodeName())) {
                // remove the Values element holding the Note
                vsl.removeChild(values);
              }
            }
          }
          
          // The ValuesList goes to the end of the embedded element, not to the position the CSV
          // node held.
          embeddedDataElement.appendChild(vsl);
          embeddedDataElement.removeChild(node);
        }
      }
    }
    
    
    _embeddedDataElement  = embeddedDataElement;
  }
  // Value and Note nodes, referenced by index from the placeholders in the CSV text
  private ArrayList m_valueList=new ArrayList();
  
  /**
   * Builds a detached ValuesList, copying rowAxis and columnAxis only when present. For example,
   * the text "1, ", a Value node and the text ";" flatten to "1, <Value0>;" with that node at
   * index 0, giving one row of two items.
   */
  private Element makeValuesListFromCSV(Node csv, Document doc)
  {
    Element vsl = doc.createElement("ValuesList");
    NamedNodeMap attrs=csv.getAttributes();
    Node rowAxis = attrs.getNamedItem("rowAxis");
    Node columnAxis = attrs.getNamedItem("columnAxis");
    if(rowAxis != null)
      vsl.setAttribute("rowAxis", rowAxis.getNodeValue());
    if(columnAxis != null)
      vsl.setAttribute("columnAxis", columnAxis.getNodeValue());
    
    NodeList nodeList=csv.getChildNodes();
    // the index counts both Value and Note elements
    m_valueList.clear();
    StringBuffer csvBuf=new StringBuffer();
    int elementCountIndex=0;
    
    for(int i=0; i<nodeList.getLength(); i++)
    {
      Node node = nodeList.item(i);
      short type = node.getNodeType();
      if(type == Node.TEXT_NODE)
      {
        csvBuf.append(node.getNodeValue());
      }
      else if(type == Node.ELEMENT_NODE)
      {
        
        if(node.getNodeName().equals("Value"))
        {
          m_valueList.add(node);
          // A Value followed by a Note gets <Value0> and <Note1>, matching positions 0 and 1 in
          // m_valueList.
          csvBuf.append("<Value").append(elementCountIndex++).append(">");
        }
        else if(node.getNodeName().equals("Note"))
        {
          m_valueList.add(node);
          csvBuf.append("<Note").append(elementCountIndex++).append(">");
        }
        else if(node.getNodeName().equals("NBSP"))
        {
          // A literal non-breaking space survives the trim() in createValueElement, because trim
          // only strips characters up to U+0020.
          csvBuf.append("\u00A0");
        }
        else {
          // other elements are appended in their string form
          csvBuf.append(node.toString());
        }
      }
    }
    
    //strip out the comma delimited Values into Value Elements
    tokenizeString(csvBuf, vsl, doc);
    return vsl;
  }
  
  /**
   * sb collects an item until a comma or semicolon, and createValueElement decides whether that
   * delimiter ends the item or belongs inside a quoted one. Only rows closed by a semicolon
   * outside quotes are appended, so text after the last such semicolon yields no row.
   */
  private void tokenizeString(StringBuffer buff, Element valuesList, Document doc)
  {
    boolean beginValues=false;
    boolean inDataString =false;
    Element values = null;
    // collects the characters of the current item until a delimiter is reached
    StringBuffer sb = new StringBuffer();

    // tokenize string containing comma delimiters and semicolon row ends
    for(int i=0; i<buff.length(); ++i)
    {
      char ch = buff.charAt(i);
      
      if(!beginValues)
      {
        // A Values element is started lazily on the first character after a row end, so an empty
        // buffer produces no rows.
        values = doc.createElement("Values");
        beginValues = true;
      }
      if(ch == ';')
      {
        inDataString = createValueElement(ch, values, sb, inDataString, doc);
        // do we reach the end of row or not?
        if(!inDataString)
        {
          // yes, write the whole row into valuesList
          valuesList.appendChild(values);
          beginValues = false;
        }

        if(sb.indexOf("<Note") != -1)
        {
          // The Note branch of createValueElement returns without clearing sb, so it is cleared
          // here; otherwise the placeholder would be parsed again with the next item.
          sb.delete(0,sb.length());
        }
      }
      else if(ch == ',')
      {
        inDataString = createValueElement(ch, values, sb, inDataString, doc);
        if(sb.indexOf("<Note") != -1)
          sb.delete(0,sb.length());
      }
      else
        sb.append(ch);
    }
  }
  
  /**
   * Returns whether the item is still inside an open quoted string. sb keeps the raw text,
   * including delimiters inside quotes, so each call re-parses the item from its start; only a
   * completed item clears sb.
   */
  private boolean createValueElement(char ch, Element values, StringBuffer sb, boolean inDataString, Document doc)
  {
    boolean formattedString = false;
    boolean hasValueElement = false;
    int valueElementIndex  = -1;
    Element dataValue= null;
    StringBuffer currValueString = new StringBuffer(sb.toString());
    Text dataValueNode= null;
    // The item is trimmed on a copy, leaving sb untouched in case the item is still open.
    currValueString = new StringBuffer(currValueString.toString().trim());
    
    // An empty or all-blank item, as between two adjacent commas, becomes a Value with
    // null="true". The open-quote state passes through unchanged.
    if(currValueString.length() == 0)
    {
      dataValue = doc.createElement("Value");
      dataValue.setAttribute("null", "true");
      values.appendChild(dataValue);
      return inDataString;
    }
    else if(currValueString.indexOf("<Note") != -1)
    {
      dataValue = doc.createElement("Note");
      int valueIndex = currValueString.indexOf("<Note");
      int endValueIndex = currValueString.indexOf(">", valueIndex);
      // the index follows the 5 characters of "<Note"
      String tempString = currValueString.substring(valueIndex+5, endValueIndex);
      // For "<Note3>" the digits are "3", selecting the fourth node of m_valueList.
      valueElementIndex = Integer.valueOf(tempString).intValue();
      currValueString  =currValueString.delete(valueIndex, endValueIndex+1);
      Element noteNode = (Element)m_valueList.get(valueElementIndex);
      NodeList childNodes = noteNode.getChildNodes();
      if(childNodes.getLength() > 0)
      {
        StringBuffer dataValueString = new StringBuffer();
      
        for(int i=0; i<childNodes.getLength(); i++)
        {
          Node node = childNodes.item(i);
          short type = node.getNodeType();
          if(type == Node.TEXT_NODE)
          {
            dataValueString.append(node.getNodeValue());
          }
          else if(type == Node.ELEMENT_NODE) 
          {
            // Both NBSP and BR children become a non-breaking space in the note text.
            if(node.getNodeName().equalsIgnoreCase("NBSP"))
              dataValueString.append("\u00A0");
            else if(node.getNodeName().equalsIgnoreCase("BR"))
              dataValueString.append("\u00A0");
            else
              dataValueString.append(node.toString());
          }
        }
  
        dataValueNode = doc.createTextNode(dataValueString.toString());
        dataValue.appendChild(dataValueNode);
      }
      // The Note is a new element rather than the original, so the original's attributes are
      // copied onto it.
      values.appendChild(dataValue);
      
      NamedNodeMap attrs=noteNode.getAttributes();
      for(int i=0;i<attrs.getLength(); i++)
      {
        Node attr = attrs.item(i);
        dataValue.setAttribute(attr.getNodeName(), attr.getNodeValue());
      }
      // A Note always ends its item, so a semicolon right after it closes the row.
      return false;
    }
    else if(currValueString.indexOf("<Value") != -1)
    {
      hasValueElement = true;
    }
    
    if(currValueString.charAt(0) == '\"')  
    {
      formattedString  = true;
    }
    else
      formattedString  = false;
    
    String dataValueString = new String();
    if(hasValueElement)
    {
      int valueIndex = currValueString.indexOf("<Value");
      int endValueIndex = currValueString.indexOf(">", valueIndex);
      if(endValueIndex < 0)
      {
        // placeholder is incomplete, keep collecting
        return true;
      }
      // the index follows the 6 characters of "<Value"
      String tempString = currValueString.substring(valueIndex+6, endValueIndex);
      valueElementIndex = Integer.valueOf(tempString).intValue();
  
      // remove the <ValueN> placeholder from currValueString
      currValueString  =currValueString.delete(valueIndex, endValueIndex+1);
      
      // Removing the placeholder can leave trailing spaces; trimming them makes the closing quote
      // the last character again.
      if(formattedString)
      {
        while(Character.isWhitespace(currValueString.charAt(currValueString.length()-1)))
        {
          currValueString.deleteCharAt(currValueString.length()-1);
        }
      }
    }
    
    if(formattedString)
    {
      // a quoted value is complete when it ends with a closing quote
      if(currValueString.charAt(currValueString.length()-1) == '\"'
         && currValueString.indexOf("\"") != currValueString.lastIndexOf("\""))
      {
        // The raw item "a,b" first reaches here as "a at the comma and stays open, with the comma
        // kept in sb. At the next delimiter it ends with a quote, the loop finds no inner quote,
        // and the value is a,b.
        int endIndex = currValueString.lastIndexOf("\"");
        int quoteChar = currValueString.indexOf("\"", 1);
        while(quoteChar != -1 && quoteChar < endIndex)
        {
          // collapse a doubled quote into one
          if(currValueString.charAt(quoteChar+1) == '\"')
          {
            // For "x""y" the quote at index 2 is followed by another, so one is deleted, giving
            // "x"y", and the search resumes past it. The value is x"y.
            currValueString = currValueString.delete(quoteChar, quoteChar + 1);
          }
          quoteChar = currValueString.indexOf("\"", quoteChar+1);
          endIndex = currValueString.lastIndexOf("\"");
        }
        
        // a last quote that was a doubled one leaves the item open
        inDataString = quoteChar != endIndex;
        // For "x"" the collapse leaves "x". No further quote is found, so quoteChar is -1 while
        // endIndex is 2, and the item stays open.
        if(!inDataString)
        {
          dataValueString = currValueString.substring(1, endIndex);
        }
      }
      else
      {
        // A quoted item that does not yet end in a quote, or holds only its opening quote, stays
        // open.
        inDataString= true;
      }
        
    }
    else
    {
      dataValueString = currValueString.toString();
    }
      
    // A delimiter that did not end the item becomes part of its text for the next call.
    if(inDataString)
       sb.append(ch);
    
    if(hasValueElement && valueElementIndex != -1)
    {
      // The original Value node is reused, keeping its attributes; appendChild moves it out of the
      // CSV node into this row.
      dataValue = (Element)m_valueList.get(valueElementIndex);
      dataValueNode = doc.createTextNode(dataValueString);
      dataValue.appendChild(dataValueNode);
      values.appendChild(dataValue);
      sb.delete(0,sb.length());
    }
    else
    {
      if(!inDataString)
      {
        // Items without a placeholder get a new Value element holding only the parsed text.
        dataValue = doc.createElement("Value");
        dataValueNode = doc.createTextNode(dataValueString);
        dataValue.appendChild(dataValueNode);
        values.appendChild(dataValue);
        sb.delete(0,sb.length());
      }
    }
    return inDataString;
  }
 }
