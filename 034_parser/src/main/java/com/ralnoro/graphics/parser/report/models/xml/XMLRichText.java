package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.text.ControlCharacter;
import com.ralnoro.graphics.parser.report.models.text.Date;
import com.ralnoro.graphics.parser.report.models.text.Expression;
import com.ralnoro.graphics.parser.report.models.text.PageCount;
import com.ralnoro.graphics.parser.report.models.text.PageNumber;
import com.ralnoro.graphics.parser.report.models.text.PromptValue;
import com.ralnoro.graphics.parser.report.models.text.ReportValue;
import com.ralnoro.graphics.parser.report.models.text.RichText;
import com.ralnoro.graphics.parser.report.models.text.Span;
import com.ralnoro.graphics.parser.report.models.text.StringData;
import com.ralnoro.util.Strings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/**
 * XMLRichText is the abstract base for persisting rich text containers.
 */

abstract class XMLRichText
extends XMLDataViewElement
{
  /**
   * Construct a new XMLRichText.
   */
  XMLRichText()
  {
    super();
  }
  /**
   * Construct a new XMLRichText with the the given local name.
   */
  XMLRichText( String name )
  {
    super();

    // Set the name of the XML node.
    setName( name );
  }

  /**
   * Store the contents of the ReportElement into this
   * Persistence object's datastore (the DOM node).
   */
  boolean saveElement( ReportElement element  ) throws IOException
  {

    // Only RichText is written; any other element returns false.
    if( element instanceof RichText )
    {
      RichText richText = (RichText)element;

      ///////////////////////////////////////////////////////////////////////
      // Save additional RichText attributes.
      ///////////////////////////////////////////////////////////////////////

      // Save the DataViewElement attributes.
      super.saveElement( richText );

      // The empty value comes before the children. StringData items are also written as values, so
      // text and subelements interleave in list order.
      saveValue(""); // write out an empty value tag

      // Get the richtext elements list from the RichText element.
      List list = richText.getRichTextElements();

      // Returns true even when the list is empty.
      return saveAllSubelements(list);
    } else
    {
      return false;
    }
  }       

  /**
   * The caller passes in the already created RichText so that it controls the concrete type. The
   * parent is set before the inherited load.
   */
  ReportElement loadElement(RichText richText, ReportElement parent ) throws IOException
  {
    richText.setParent( parent );

    // Load the DataViewElement.
    super.loadElement( richText, parent );

    return loadAllSubelements(richText, parent);

  }

  /**
   * Save each rich text element as a subelement or as text data.
   * 
   * @param list - a list of rich text elements
   */
  protected boolean saveAllSubelements( List list ) throws IOException
  {
    ///////////////////////////////////////////////////////////////////////
    // Save each RichTextElement element
    ///////////////////////////////////////////////////////////////////////

    int size = list.size();
    // List order is kept in the output, and the loader rebuilds the elements in document order, so
    // the sequence survives a round trip.
    for ( int i = 0; i < size; i++ )
    {
      ReportElement richTextElement = (ReportElement)list.get( i );

      // Types are tested in this order. An element that matches none of them is skipped without
      // output.
      if( richTextElement instanceof Span )
      {
        // Save the span element.
        saveSubelement( "Span", richTextElement, XMLSpan.class );
      }
      else if( richTextElement instanceof Date )
      {
        // Save the date element.
        saveSubelement( "Date", richTextElement, XMLDate.class );
      }
      else if( richTextElement instanceof PageNumber )
      {
        // Save the page number element.
        saveSubelement( "PageNumber", richTextElement, XMLPageNumber.class );
      }
      else if( richTextElement instanceof PageCount )
      {
        // Save the page count element.
        saveSubelement( "PageCount", richTextElement, XMLPageCount.class );
      }
      else if( richTextElement instanceof Expression )
      {
        // Save the expression element.
        saveSubelement( "Expression", richTextElement, XMLExpression.class );
      }
      else if( richTextElement instanceof ReportValue )
      {
        // Save the value element.
        saveSubelement( "ReportValue", richTextElement, XMLReportValue.class );
      }
      else if( richTextElement instanceof PromptValue )
      {
        // Save the prompt value element.
        saveSubelement( "PromptValue", richTextElement, XMLPromptValue.class );
      }
      else if( richTextElement instanceof ControlCharacter )
      {
        // A control character that is not a newline, tab or NBSP writes nothing.
        ControlCharacter cc = (ControlCharacter)richTextElement;

        // Save the control character.        
        if( cc.isNewLine() )
        {
          saveSubelement( "Br", cc, XMLControlCharacter.class );
        }
        else if( cc.isTab() )
        {
          saveSubelement( "Tab", cc, XMLControlCharacter.class );
        }
        else if( cc.isNBSP() )
        {
          saveSubelement( "NBSP", cc, XMLControlCharacter.class );
        }
      }
      else if( richTextElement instanceof StringData )
      {
        // Text goes out as character data rather than as a subelement. On load, tabs, CRs and LFs
        // are stripped from it.
        StringData sd = (StringData)richTextElement;

        // Save the data.
        saveValue( sd.getText() );
      }
    }

    return true;

  }

  /**
   * Load all the RichText subElements into the 'richText' object
   * 
   * @param richText - an instance of RichText element.
   * @param parent - RichText's parent node.
   */
  protected ReportElement loadAllSubelements(RichText richText, ReportElement parent ) throws IOException
  {
    String name;
    org.w3c.dom.Node parentNode; // RichText node
    org.w3c.dom.Node node; // RichText first child node

    ArrayList elements = new ArrayList();

    ///////////////////////////////////////////////////////////
    // Load the subelements.
    ///////////////////////////////////////////////////////////

    parentNode = getElement();
    // Each child node becomes a rich text element in the same position. Comments, other node types
    // and unknown element names are ignored. Loaded children receive the RichText's parent, not
    // the RichText itself.
    node = parentNode.getFirstChild();
    int type;

    /*
    Iterate through all sub nodes
     */        
    if( node == null )
    {
      // No data to load.
      name = null;
    } else
    {
      do
      {
        type = node.getNodeType();
        if( type == node.TEXT_NODE ) {
          // This entry is a StringData object; any line feed, carriage return, or tab characters 
          // in the XML report are for formatting only and are not to be loaded as data.  
          String comment = node.getNodeValue();
          // Every tab, CR and LF is removed, not just the indentation. For example, "\n\tHello\n"
          // becomes "Hello" and "a\tb" becomes "ab". A node made only of such characters yields no
          // element.
          if( comment.length() > 0 ) {
            // Discard tabs, carriage returns and line breaks.
            String strChars = Strings.replace(comment, new char[]{'\t','\n','\r'}, new String[]{"","",""});
            if( strChars.length() > 0 ) {
              // Ok we have a legit PCDATA String
              StringData sd = new StringData();
              sd.setText( strChars );
              elements.add( sd );
            }
          }
        }
        else if( type == node.ELEMENT_NODE )
        {
          // Name of this element
          name = node.getNodeName();
          // This entry is ELEMENT_NODE
          if( name.equals( "Span" ) )
          {
            // Load the span.
            elements.add( loadSubelement( "Span", node, XMLSpan.class, parent ) );
          }
          else if( name.equals( "Date" ) )
          {
            // Load the date.
            elements.add( loadSubelement( "Date", node, XMLDate.class, parent ) );
          }
          else if( name.equals( "PageNumber" ) )
          {
            // Load the page number.
            elements.add( loadSubelement( "PageNumber", node, XMLPageNumber.class, parent ) );
          }
          else if( name.equals( "PageCount" ) )
          {
            // Load the page count.
            elements.add( loadSubelement( "PageCount", node, XMLPageCount.class, parent ) );
          }
          else if( name.equals( "Expression" ) )
          {
            // Load the expression.
            elements.add( loadSubelement( "Expression", node, XMLExpression.class, parent ) );
          }
          else if( name.equals( "ReportValue" ) )
          {
            // Load the variable.
            elements.add( loadSubelement( "ReportValue", node, XMLReportValue.class, parent ) );
          }
          else if( name.equals( "PromptValue" ) )
          {
            // Load the promptValue.
            elements.add( loadSubelement( "PromptValue", node, XMLPromptValue.class, parent ) );
          }

          else if( name.equals( "Br" ) )
          {
            // Load the new line.
            // Br belongs to ControlCharacter model.
            elements.add( loadSubelement( "Br", node, XMLControlCharacter.class, parent ) );
          }
          else if( name.equals( "Tab" ) )
          {
            // Load the tab.
            // Tab belongs to ControlCharacter model.  
            elements.add( loadSubelement( "Tab", node, XMLControlCharacter.class, parent ) );
          }
          else if( name.equals( "NBSP" ) )
          {
            // Load the NBSP.
            // NBSP belongs to ControlCharacter model.  
            elements.add( loadSubelement( "NBSP", node, XMLControlCharacter.class, parent ) );
          }

        }

        // Continue to get the next sibling.
        node = node.getNextSibling();

        // next sibling could be null, keep checking
      } while( node != null ); 
    }

    // Add all the RichTextElements to the RichText element model.
    richText.getRichTextElements().addAll( elements );

    // Loaded elements are appended after any already present.
    return richText;
  }

}
