/*
 * Converts a report table model to and from XML. XMLTable and its nested serializers each handle
 * one element kind: saveElement writes that element's attributes and children, and loadElement
 * builds a model object again. A save call returns false for a model of the wrong type. Otherwise
 * it writes attributes and calls the inherited save, then passes each child to saveSubelement or
 * saveSubelements with the nested serializer class for that child, so the table tree is walked
 * recursively. Loading mirrors this through loadSubelement and loadSubelements, setting each new
 * object's parent before its inherited properties and children are read. Length values are stored
 * as text through a per-instance, locale-fixed NumberFormat, and some style names are rewritten
 * both ways (Table on disk, ODSTable in memory), with saving changing the model's own style name.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Crumbtrail;
import com.ralnoro.graphics.parser.report.models.DisplayFilter;
import com.ralnoro.graphics.parser.report.models.ReportConstants;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.Scheme;
import com.ralnoro.graphics.parser.report.models.Style;
import com.ralnoro.graphics.parser.report.models.table.Caption;
import com.ralnoro.graphics.parser.report.models.table.Cell;
import com.ralnoro.graphics.parser.report.models.table.Column;
import com.ralnoro.graphics.parser.report.models.table.ColumnGroup;
import com.ralnoro.graphics.parser.report.models.table.Columns;
import com.ralnoro.graphics.parser.report.models.table.Group;
import com.ralnoro.graphics.parser.report.models.table.Label;
import com.ralnoro.graphics.parser.report.models.table.Row;
import com.ralnoro.graphics.parser.report.models.table.RowGroup;
import com.ralnoro.graphics.parser.report.models.table.RowNumber;
import com.ralnoro.graphics.parser.report.models.table.Rows;
import com.ralnoro.graphics.parser.report.models.table.Summary;
import com.ralnoro.graphics.parser.report.models.table.Table;
import com.ralnoro.graphics.parser.report.models.table.Value;
import com.ralnoro.graphics.parser.report.models.table.Values;
import com.ralnoro.measures.Length;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Serializer for the Table element; it also holds the Length-to-text conversion used by its Length
 * overloads of saveAttribute and loadAttribute.
 */
class XMLTable extends XMLVisualElement
{
	/**
	 * Used by both lengthToString and stringToLength, so written and parsed numbers follow the
	 * same locale and digit rules; NumberFormat is not synchronized, so one XMLTable must not
	 * format or parse from several threads at once.
	 */
	private NumberFormat _numberFormat;        

	XMLTable()
	{
		super();

		//a locale-independent instance specially for XML serialization
		_numberFormat = NumberFormat.getInstance(ReportConstants.XML_SERIALIZATION_LOCALE);
        // At least one fraction digit makes whole magnitudes print with a decimal part, e.g. 3
        // becomes 3.0 given a period separator, matching the 0.0in text produced for a null
        // length.
        _numberFormat.setMinimumFractionDigits(1);
	}

	XMLTable(String name)
	{
		this();
		setName(name);
	}

	/**
	 * Saves a Table with its attributes and child elements.
	 * @param report The ReportElement to be saved.
	 * @return Returns true if the ReportElement has been serialized otherwise false.
	 */
	boolean saveElement(ReportElement report) throws IOException
	{
      // Anything that is not a Table is left unwritten and false is returned.
      if (report instanceof Table)
      {
      	Table table = (Table)report;
      	// A freshly constructed Table supplies the default for every attribute; each default is
      	// passed beside the actual value.
      	Table defaultTable = new Table();
      	//set the styleName to Table if the styleName of the table is not set or is ODSTable
      	 if (table.getSASReport() != null && table.getSASReport().getCSSStyles())
            {
                // Only when the owning report uses CSS styles: a table with neither a style name
                // nor a style object, or one named ODSTable, is renamed Table on the model itself,
                // so the table keeps that name after saving; loadElement maps Table back to
                // ODSTable.
                if  ((table.getStyleName() == null && table.getStyle() == null) || "ODSTable".equals(table.getStyleName()))
                    table.setStyleName("Table");
            }
		
		// Table attributes are written before the inherited save; each value and default pair goes
		// to the saveAttribute overload that matches its type, the Length overload below included.
		saveAttribute("replicate", table.getReplicate(), defaultTable.getReplicate());
		saveAttribute("stylePrecedence", table.getStylePrecedence(), defaultTable.getStylePrecedence());
		saveAttribute("visibleRows", table.getVisibleRows(), defaultTable.getVisibleRows());
		saveAttribute("visibleColumns", table.getVisibleColumns(), defaultTable.getVisibleColumns());
		saveAttribute("defaultDataType", table.getDefaultDataType(), defaultTable.getDefaultDataType());
		saveAttribute("cellSpacing", table.getCellSpacing(), defaultTable.getCellSpacing());
		saveAttribute("cellPadding", table.getCellPadding(), defaultTable.getCellPadding());
		
		// Writes the properties common to visual elements, after the table's own attributes and
		// before any child element.
		super.saveElement(table);
		
		// Children are written in the order Crumbtrail, DisplayFilter, Labels, Caption, Columns,
		// ColumnGroups, Rows, RowGroups, RowNumber; loadElement asks for them by name in a
		// different order.
		saveSubelement("Crumbtrail", table.getCrumbtrail(), XMLCrumbtrail.class);	
		saveSubelement("DisplayFilter", table.getDisplayFilter(), XMLDisplayFilter.class);
		saveSubelements("Label", table.getLabels(), XMLLabel.class);
		saveSubelement("Caption", table.getCaption(), XMLCaption.class);
		saveSubelement("Columns", table.getColumns(), XMLColumns.class);
		saveSubelements("ColumnGroup", table.getColumnGroups(), XMLColumnGroup.class);
		saveSubelement("Rows", table.getRows(), XMLRows.class);
		saveSubelements("RowGroup", table.getRowGroups(), XMLRowGroup.class);
		saveSubelement("RowNumber", table.getRowNumber(), XMLRowNumber.class);

        return true;		

      }//if table

      return false;
	}

	/**
	 * Length overload: a null value writes nothing at all. Otherwise value and default are both
	 * turned into text by lengthToString before the string overload is called, so a null default
	 * is passed on as 0.0in.
	 */
	void saveAttribute(String attribName, Length value, Length defaultValue) 
	throws IOException
	{		
		if (value != null)
		{
			String valueAsStr = lengthToString(value);
			String defaultValueAsStr = lengthToString(defaultValue);
			super.saveAttribute(attribName, valueAsStr, defaultValueAsStr);
		}
		
	}
	
	 /**
	  * The default goes to the inherited string loader as text and the returned text is parsed
	  * back by stringToLength, so the result is a new Length object and never null, even when
	  * defaultValue is null.
	  */
	 Length loadAttribute(String attribName, Length defaultValue) 
	 {		
		String defaultValueStr = lengthToString(defaultValue);
		String valueStr = super.loadAttribute(attribName, defaultValueStr) ;
		Length value = stringToLength(valueStr);
		
		return value;
		
	 }	
	    
    private NumberFormat getNumberFormat()
    {
        return _numberFormat;
    }
    
    /**
     * Formats the magnitude and appends the unit with no space; a null length becomes 0.0in. For
     * example, a length of 2.5 with unit cm gives 2.5cm, and 3 with unit pt gives 3.0pt, given a
     * period as decimal separator.
     */
    private String lengthToString(Length length)
    {
    	String retVal;
    	
    	if (length == null)
    		retVal = "0.0in";
    	else
    	{
			//locale-independent DecimalFormat
			NumberFormat nf = getNumberFormat();

			//translate the magnitude and measure to text
			StringBuffer buf = new StringBuffer();
			double magnitude= length.getMagnitude();
			buf.append(nf.format(magnitude)).append(length.getUnit());
			retVal = buf.toString();
    	}
    	
       return retVal;
    	
    	
    }

    /**
     * Parses text of the form lengthToString writes: the number is read from the start of the
     * text, and the unit runs from the first letter or percent sign to the end. Traces: 2.5cm
     * gives 2.5 and cm, 50% gives 50 and %, 12 gives 12 with an empty unit, and abc fails to
     * parse, giving 0 in.
     */
    private Length stringToLength(String lengthStr)
    {      
        String unit = "";
        NumberFormat nf = getNumberFormat();
        double magnitude = 0;
        
        // NumberFormat.parse reads only as many leading characters as form a number and throws
        // ParseException when the text does not begin with one.
        try
        {
        	 //translate the magnitude and measure
            Number number = nf.parse(lengthStr);
            magnitude = number.doubleValue();
            int size = lengthStr.length();
            // The unit scan starts at index 0, not after the number, so it relies on the number
            // part containing no letters or percent sign.
            for (int i=0; i<size; i++)
            {
                char c = lengthStr.charAt(i);
                if (Character.isLetter(c) || c == '%'){
                	unit = lengthStr.substring(i);
                	break;
                }
            }
        }
        catch (IllegalArgumentException e)
        {
        	// Either exception yields a zero-magnitude inch length instead of propagating to the
        	// caller.
        	magnitude = 0;
            unit = "in";
        }
    	catch (ParseException pe)
        {
         	magnitude = 0;
            unit = "in";
        }
        
        return new Length(magnitude, unit);        
    }

	/**
	 * Builds a new Table from the current XML element. Attributes are read first, each defaulting
	 * to the value a fresh Table already holds. Then come the parent link and the inherited common
	 * properties, and finally the children, each loaded with this table as parent.
	 */
	ReportElement loadElement(ReportElement parent)
	throws IOException
	{
		Table table = new Table();
		
		table.setReplicate(loadAttribute("replicate", table.getReplicate()));
		table.setStylePrecedence(loadAttribute("stylePrecedence", table.getStylePrecedence()));
		table.setVisibleRows(loadAttribute("visibleRows", table.getVisibleRows()));
		table.setVisibleColumns(loadAttribute("visibleColumns", table.getVisibleColumns()));
		table.setDefaultDataType(loadAttribute("defaultDataType", table.getDefaultDataType()));
		table.setCellSpacing(loadAttribute("cellSpacing", table.getCellSpacing()));
		table.setCellPadding(loadAttribute("cellPadding", table.getCellPadding()));
		table.setParent(parent);
	
	    //load common properties
	    super.loadElement(table, parent);
	    
	    String styleName = table.getStyleName();
	    // Reverse of the rename in saveElement: Table in any letter case becomes ODSTable in
	    // memory.
	    if(styleName != null && styleName.length() > 0 && styleName.equalsIgnoreCase("Table"))
        {//map the styleName Table to ODSTable
        	table.setStyleName("ODSTable");
        }
		 	    
	    ReportElement element = loadSubelement("Crumbtrail", XMLCrumbtrail.class, table);
	    Crumbtrail crumbtrail = (Crumbtrail)element;
	    table.setCrumbtrail(crumbtrail);
	    
	    element = loadSubelement("DisplayFilter", XMLDisplayFilter.class, table);
	    DisplayFilter displayFilter = (DisplayFilter)element;
	    table.setDisplayFilter(displayFilter);

	    element = loadSubelement("Columns", XMLColumns.class, table);
	    Columns columns = (Columns)element;
	    table.setColumns(columns);

	    element = loadSubelement("Rows", XMLRows.class, table);
	    Rows rows = (Rows)element;
	    table.setRows(rows);

	    element = loadSubelement("Caption", XMLCaption.class, table);
	    Caption caption = (Caption)element;
	    table.setCaption(caption);

	    element = loadSubelement("RowNumber", XMLRowNumber.class, table);
	    RowNumber rowNumber = (RowNumber)element;
	    table.setRowNumber(rowNumber);
	    
	    // Loaded groups are appended to the table's existing lists rather than replacing them.
	    table.getColumnGroups().addAll(loadSubelements("ColumnGroup", XMLColumnGroup.class, table));
	    table.getRowGroups().addAll(loadSubelements("RowGroup", XMLRowGroup.class, table));
	    
	    // With this table as parent, XMLLabel.loadElement returns a Caption instead of a Label for
	    // a version 1.0 table whose label position is unset or top. Such a Caption replaces any
	    // Caption loaded above, and when several qualify the last one in the list wins.
	    List labels = loadSubelements("Label", XMLLabel.class, table);
	    for (int i = 0; i < labels.size(); i++)
	    {
	        Object o = labels.get(i);
	        if (o instanceof Label)
                table.getLabels().add((Label)o);
	        else
                table.setCaption((Caption)o);	        
	    }
	    
	    return table;		
	}
	
	/**
	 * Shared base for column and row groups: it writes nothing of its own, and on load it fills an
	 * element the subclass has already created instead of creating one.
	 */
	static abstract class XMLGroup extends XMLViewElement
	{
	
		XMLGroup()
		{
			super();
		}
	
		XMLGroup(String name)
		{
			super();
			setName(name);
		}
	
		/**
		 * Anything that is not a Group is left unwritten and false is returned; subclasses call
		 * this before writing their own attributes.
		 */
		boolean saveElement(ReportElement report) throws IOException
		{
			if (report instanceof Group)
			{
				Group group = (Group)report;
				
	
				super.saveElement(group);
	
				return true;
	
	
			}
	
			return false;
		}
	
	
		/**
		 * An element that is not a Group is left untouched; otherwise it is linked to parent
		 * before the inherited load runs.
		 */
		void loadElement(ReportElement element, ReportElement parent) throws IOException
		{
			if (element instanceof Group)
			{
			    Group group = (Group)element;
			    
			    group.setParent(parent);	
			    
	            super.loadElement(group, parent);
			}
		}
	}
	
	/**
	 * Serializer for Label elements; on load it may return a Caption instead, as decided in
	 * loadElement.
	 */
	static class XMLLabel extends XMLRichText
	{
		XMLLabel()
		{
			super();
		}
	
		XMLLabel(String name)
		{
			super();
			setName(name);
		}
	
		boolean saveElement(ReportElement report) throws IOException
		{
			if (report instanceof Label)
			{
				Label label = (Label)report;
				Label defaultLabel = new Label();		
				// The default label is attached to the same parent while its values serve as
				// defaults, and is detached again once the save is done.
				defaultLabel.setParent(label.getParent());
				
				//set the styleName to Header if the styleName is not set or is TableHeader
	            if (label.getSASReport() != null && label.getSASReport().getCSSStyles())
                {
                    // With CSS styles on, a label with neither style name nor style object, or one
                    // named TableHeader, is renamed Header on the model; loadElement maps Header
                    // back to TableHeader.
                    if  ((label.getStyleName() == null && label.getStyle() == null) || "TableHeader".equals(label.getStyleName()))
                        label.setStyleName("Header");
                }
				saveAttribute("isVisible", label.isVisible(), defaultLabel.isVisible());
				saveAttribute("isStacked", label.isStacked(), defaultLabel.isStacked());
				saveAttribute("position", label.getPosition(), defaultLabel.getPosition());
				saveAttribute("rowSpan", label.getRowSpan(), defaultLabel.getRowSpan());
				saveAttribute("colSpan", label.getColSpan(), defaultLabel.getColSpan());
				// The label's attributes are written before the rich-text content saved by the
				// inherited call.
				super.saveElement(label);			
	
				defaultLabel.setParent(null);
				
				
				return true;
			}
	
			return false;
		}
	
	
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			Label label = new Label();
			
			// Attributes are always read into a Label first, even when a Caption is returned; only
			// the position read here decides which object comes back.
			label.setVisible(loadAttribute("isVisible", label.isVisible()));
			label.setStacked(loadAttribute("isStacked", label.isStacked()));
			label.setPosition(loadAttribute("position", label.getPosition()));
			label.setRowSpan(loadAttribute("rowSpan", label.getRowSpan()));
			label.setColSpan(loadAttribute("colSpan", label.getColSpan()));
			
			String pos = label.getPosition();
			// A Label directly under a Table of version 1.0 whose position is missing or top, in
			// any case, is loaded as a Caption; for example position bottom, or a table of any
			// other version, keeps it a Label.
			if (parent instanceof Table && parent.getVersion().equals("1.0") && (pos==null || pos.equalsIgnoreCase("top")))//Caption
			{			    
	            Caption caption = new Caption(); 	            
	            caption.setParent(parent);
	            super.loadElement(caption, parent);
	            // Only an explicit position is carried into the caption's inline style as
	            // caption-side; a new Style, parented to the caption, is made when the caption has
	            // no inline style yet.
	            if (pos != null)
	            {
	                Style myStyle = caption.getInlineStyle();
	                
	                if ( myStyle == null)
	                {
	                    myStyle = new Style();
	                    myStyle.setParent(caption);
	                }              
	                
	                myStyle.putProperty("caption-side" ,pos.equalsIgnoreCase("bottom")?"bottom": "top");
	                caption.setInlineStyle(myStyle);
	            }
	            //Can borrow style to display Caption.
	            Scheme scheme = ((Table)parent).getStyleScheme();
	            if(scheme != null)
	            {
	                Style tableStyle = scheme.getStyle("Table");
	                if(tableStyle != null)
	                {
	                    Style labelStyle = null;
	                    Style captionStyle = null;
	                    List styles = tableStyle.getStyleList();
	                    Style style;
	                    // labelStyle ends up as the last Label-context style before the first
	                    // Caption-context one; finding a Caption-context style stops the scan and
	                    // blocks borrowing. For example, contexts Label then Data yield a new
	                    // Caption style, while Label then Caption yield none.
	                    for(int i=0;i<styles.size();i++)
	                    {
	                        style = (Style)styles.get(i);
	                        if("Label".equalsIgnoreCase(style.getContext()))
	                        {
	                            labelStyle = style;
	                        }
	                        else if("Caption".equalsIgnoreCase(style.getContext()))
	                        {// If there is already a Caption, don't need to any borrowing
	                            captionStyle = style;
	                            break;
	                        }
	                    }
	                    //Borrow Label style properties to Caption
	                    if(labelStyle != null && captionStyle == null)
	                    {//No Caption yet.
	                        // The new Caption-context style is given the label style's property
	                        // bag and is appended to the list returned by getStyleList.
	                        captionStyle = new Style();
	                        captionStyle.setContext("Caption");
	                        captionStyle.setNewPropertyBag(labelStyle.getNewPropertyBag());
	                        styles.add(captionStyle);
	                    }
	                }
	            }
	            
	            return caption;
			}
			else
			{
			    //parse the label
                label.setParent(parent);
                super.loadElement(label, parent);
                // Stored style names are mapped to their in-memory names, ignoring case: Header
                // becomes TableHeader, Footer becomes TableFooter and Table becomes ODSTable; any
                // other name is kept as is.
                String styleName = label.getStyleName();
                if(styleName != null && styleName.length() > 0)
                {//map the style names
                    if(styleName.equalsIgnoreCase("Header"))
                    {
                        label.setStyleName("TableHeader");
                    }
                    else if(styleName.equalsIgnoreCase("Footer"))
                    {
                        label.setStyleName("TableFooter");
                    }
                    else if(styleName.equalsIgnoreCase("Table"))
                    {
                        label.setStyleName("ODSTable");
                    }
                }
                
	            return label;
			}	
		}
	}
	
	/**
	 * Serializer for Caption elements; all of their content is written and read by the inherited
	 * rich-text code.
	 */
	static class XMLCaption extends XMLRichText
	{
		XMLCaption()
		{
			super();
		}
	
		XMLCaption(String name)
		{
			super();
			setName(name);
		}
	
		boolean saveElement(ReportElement report) throws IOException
		{
			if (report instanceof Caption)
			{
				Caption caption = (Caption)report;
				Caption defaultCaption = new Caption();		
				defaultCaption.setParent(caption.getParent());
				super.saveElement(caption);
				
	
				defaultCaption.setParent(null);
				
				return true;
			}
	
			return false;
		}
	
	
		/**
		 * The parent is set before the inherited load, as in the other loaders in this class.
		 */
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			Caption caption = new Caption();		
			caption.setParent(parent);
			super.loadElement(caption, parent);		
			
				
			return caption;
		}
	}
	
	/**
	 * Serializer for a Value: level, member and visibility attributes, then a Label and a Cell
	 * child.
	 */
	static class XMLValue extends XMLViewElement
	{
		XMLValue()
		{
			super();
		}
	
		XMLValue(String name)
		{
			super();
			setName(name);
		}
	
		boolean saveElement(ReportElement report) throws IOException
		{
			if (report instanceof Value)
			{
				Value value = (Value)report;
				Value defaultValue = new Value();		
	
				// Unlike XMLTable and XMLLabel, the inherited save runs before this element's own
				// attributes are written.
				super.saveElement(value);
				
				saveAttribute("level", value.getLevel(), defaultValue.getLevel());
				saveAttribute("member", value.getMember(), defaultValue.getMember());
				saveAttribute("isVisible", value.isVisible(), defaultValue.isVisible());
	
				saveSubelement("Label", value.getLabel(), XMLLabel.class);
				saveSubelement("Cell", value.getCell(), XMLCell.class);			
				
				return true;
			}
	
			return false;
		}
	
	
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			Value value = new Value();
			
			value.setLevel(loadAttribute("level", value.getLevel()));
			value.setMember(loadAttribute("member", value.getMember()));
			value.setVisible(loadAttribute("isVisible", value.isVisible()));
			
			value.setParent(parent);
			
	
			super.loadElement(value, parent);
	
	
			ReportElement element = loadSubelement("Label", XMLLabel.class, value);
			Label label = (Label)element;
			value.setLabel(label);
	
			element = loadSubelement("Cell", XMLCell.class, value);
			Cell cell = (Cell)element;
			value.setCell(cell);
			
							
			return value;
	
		}
	}
	
	/**
	 * Serializer for Summary elements, which carry only the inherited view-element properties.
	 */
	static class XMLSummary extends XMLViewElement
	{
		XMLSummary()
		{
			super();
		}
	
		XMLSummary(String name)
		{
			super();
			setName(name);
		}
	
		boolean saveElement(ReportElement report) throws IOException
		{
			if (report instanceof Summary)
			{
				Summary summary = (Summary)report;
				Summary defaultSummary = new Summary();		
	
				super.saveElement(summary);
				
				
	
				
				return true;
			}
	
			return false;
		}
	
	
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			Summary summary = new Summary();
			summary.setParent(parent);
			super.loadElement(summary, parent);		
				
			return summary;
		}
	}
	
	/**
	 * Serializer for a column group: variable and gradientColoring attributes, then Label,
	 * Columns, nested ColumnGroups and Values; nested groups recurse through this same class.
	 */
	static class XMLColumnGroup extends XMLGroup
	{
		XMLColumnGroup()
		{
			super();
		}
	
		XMLColumnGroup(String name)
		{
			super();
			setName(name);
		}
	
		boolean saveElement(ReportElement report) throws IOException
		{
			if (report instanceof ColumnGroup)
			{
				ColumnGroup columnGroup = (ColumnGroup)report;
				ColumnGroup defaultColumnGroup = new ColumnGroup();		
	
				super.saveElement(columnGroup);
				
				saveAttribute("variable", columnGroup.getVariable(), defaultColumnGroup.getVariable());
				saveAttribute("gradientColoring", columnGroup.getGradientColoring(), defaultColumnGroup.getGradientColoring());
				
				saveSubelement("Label", columnGroup.getLabel(), XMLLabel.class);
	            saveSubelement("Columns", columnGroup.getColumns(), XMLColumns.class);
	            saveSubelements("ColumnGroup", columnGroup.getColumnGroups(), XMLColumnGroup.class);
	            saveSubelements("Values", columnGroup.getValues(), XMLValues.class);					 
		    
				
				return true;
			}
	
			return false;
		}
		
	
		/**
		 * Children are loaded by name with this group as parent; nested groups and Values are
		 * appended to the group's lists in the order loadSubelements returns them.
		 */
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			ColumnGroup columnGroup = new ColumnGroup();
			
			columnGroup.setVariable(loadAttribute("variable", columnGroup.getVariable()));
			columnGroup.setGradientColoring(loadAttribute("gradientColoring", columnGroup.getGradientColoring()));
			columnGroup.setParent(parent);
	
			super.loadElement(columnGroup, parent);
	
	
			ReportElement element = loadSubelement("Columns", XMLColumns.class, columnGroup);		
			Columns columns = (Columns)element;
			columnGroup.setColumns(columns);		
			
			element = loadSubelement("Label", XMLLabel.class, columnGroup);
			Label label = (Label)element;
			columnGroup.setLabel(label);
	
			List groups = loadSubelements("ColumnGroup", XMLColumnGroup.class, columnGroup);
			columnGroup.getColumnGroups().addAll(groups);
			
			List values = loadSubelements("Values", XMLValues.class, columnGroup);
			columnGroup.getValues().addAll(values);
							
			return columnGroup;
	
		}
	}
	
	/**
	 * Row counterpart of XMLColumnGroup, with Rows and nested RowGroups in place of Columns and
	 * ColumnGroups.
	 */
	static class XMLRowGroup extends XMLGroup
	{
		XMLRowGroup()
		{
			super();
		}
	
		XMLRowGroup(String name)
		{
			super();
			setName(name);
		}
	
		boolean saveElement(ReportElement report) throws IOException
		{
			if (report instanceof RowGroup)
			{
				RowGroup rowGroup = (RowGroup)report;
				RowGroup defaultRowGroup = new RowGroup();		
	
				super.saveElement(rowGroup);
				
				saveAttribute("variable", rowGroup.getVariable(), defaultRowGroup.getVariable());
				saveAttribute("gradientColoring", rowGroup.getGradientColoring(), defaultRowGroup.getGradientColoring());
				
				saveSubelement("Label", rowGroup.getLabel(), XMLLabel.class);
				saveSubelement("Rows", rowGroup.getRows(), XMLRows.class);
	            saveSubelements("RowGroup", rowGroup.getRowGroups(), XMLRowGroup.class);
	            saveSubelements("Values", rowGroup.getValues(), XMLValues.class);
				 
		    
				
				
				return true;
			}
	
			return false;
		}
	
	
		/**
		 * Same sequence as XMLColumnGroup.loadElement, except that the Label is read before the
		 * Rows.
		 */
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			RowGroup rowGroup = new RowGroup();
			
			rowGroup.setVariable(loadAttribute("variable", rowGroup.getVariable()));
			rowGroup.setGradientColoring(loadAttribute("gradientColoring", rowGroup.getGradientColoring()));
			rowGroup.setParent(parent);
	
			super.loadElement(rowGroup, parent);
	
			ReportElement element = loadSubelement("Label", XMLLabel.class, rowGroup);
			Label label = (Label)element;
			rowGroup.setLabel(label);
			
			element = loadSubelement("Rows", XMLRows.class, rowGroup);		
			Rows rows = (Rows)element;
			rowGroup.setRows(rows);		
			
			List groups = loadSubelements("RowGroup", XMLRowGroup.class, rowGroup);
			rowGroup.getRowGroups().addAll(groups);
			
			List values = loadSubelements("Values", XMLValues.class, rowGroup);
			rowGroup.getValues().addAll(values);
			
			
			return rowGroup;
	
		}
	}
	
	/**
	 * Serializer for a Columns container whose list mixes single Column items and nested Columns
	 * containers.
	 */
	static class XMLColumns extends XMLViewElement
	{
		XMLColumns()
		{
			super();
		}
	
		XMLColumns(String name)
		{
			super();
			setName(name);
		}
	
		boolean saveElement(ReportElement report) throws IOException
		{
			if (report instanceof Columns)
			{
				Columns columns = (Columns)report;
				Columns defaultColumns = new Columns();		
	
				super.saveElement(columns);
				
				saveAttribute("order", columns.getOrder(), defaultColumns.getOrder());
				saveAttribute("isStacked", columns.isStacked(), defaultColumns.isStacked());
	
				saveSubelement("Label", columns.getLabel(), XMLLabel.class);
				saveSubelement("Summary", columns.getSummary(), XMLSummary.class);
	
				// A list entry that is a Column is written as a Column element and any other entry
				// as nested Columns, so the output keeps the list's order.
				List list = columns.getColumnsList();
				int size = list.size();
				for (int i=0; i<size; i++)
				{
					ReportElement element = (ReportElement)list.get(i);
					if (element instanceof Column)
						saveSubelement("Column", element, XMLColumn.class);
					else
						saveSubelement("Columns", element, XMLColumns.class);
				}
				
				
				return true;
			}
	
			return false;
		}
	
	
		/**
		 * Attributes, parent and inherited properties come first; children are then read in a
		 * single pass over the DOM by loadAllSubelements.
		 */
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			Columns columns = new Columns();
			
			columns.setOrder(loadAttribute("order", columns.getOrder()));
			columns.setStacked(loadAttribute("isStacked", columns.isStacked()));
	
			columns.setParent(parent);
	
			super.loadElement(columns, parent);
			
			loadAllSubelements(columns);		
			
			
			return columns;
	
		}
	
		/**
		 * Walks the direct child nodes of this serializer's element in document order, skipping
		 * text, comment and other non-element nodes; names are compared without case. Column and
		 * Columns children are loaded from the exact node, while Label and Summary go through the
		 * name-based overload and are also set on their own fields. Each child that loads to a
		 * non-null element is appended to the columns list in document order, and unknown names
		 * are ignored.
		 */
		void loadAllSubelements(Columns columns) throws IOException
		{
			 //load children
		    Node node = getElement().getFirstChild();
		    if (node == null)
		        return;
	
		    ReportElement element = null;
		    
		    String name = null;	   
		    
		    while (node != null)
		    {
				 //skip things we're not interested in
				  int type = node.getNodeType();
				  if (type == Node.ELEMENT_NODE)
				  {
					
					name = node.getNodeName();
					if ("Label".equalsIgnoreCase(name))
					{
										
						element = loadSubelement("Label", XMLLabel.class, columns);
						Label label = (Label)element;
						columns.setLabel(label);						
					}
					else if ("Summary".equalsIgnoreCase(name))
					{
						element = loadSubelement("Summary", XMLSummary.class, columns);
						Summary summary = (Summary)element;
						columns.setSummary(summary);						
						
						
					}
					else if ("Column".equalsIgnoreCase(name))
					{
						element = loadSubelement("Column", node, XMLColumn.class, columns);			
					}
					else if ("Columns".equalsIgnoreCase(name))
					{//need to deal with an "Columns" within
						element = loadSubelement("Columns", node, XMLColumns.class, columns);			
						
					}
					else
						element = null;
				
					if (element != null)
						columns.getColumnsList().add(element);	
				  }
	
				 node = node.getNextSibling();
		    }
					
		}
	}
	
	/**
	 * Serializer for a Rows container: an order attribute, any number of Labels, a Summary, and a
	 * list mixing Row items and nested Rows.
	 */
	static class XMLRows extends XMLViewElement
	{
		XMLRows()
		{
			super();
		}
	
		XMLRows(String name)
		{
			super();
			setName(name);
		}
	
		boolean saveElement(ReportElement report) throws IOException
		{
			if (report instanceof Rows)
			{
				Rows rows = (Rows)report;
				Rows defaultRows = new Rows();		
	
				super.saveElement(rows);
				
				saveAttribute("order", rows.getOrder(), defaultRows.getOrder());
	
				saveSubelements("Label", rows.getLabels(), XMLLabel.class);
				saveSubelement("Summary", rows.getSummary(), XMLSummary.class);
	
				// As in XMLColumns, a Row entry is written as Row and any other entry as nested
				// Rows, keeping the list's order.
				List list = rows.getRowsList();
				int size = list.size();
				for (int i=0; i<size; i++)
				{
					ReportElement element = (ReportElement)list.get(i);
					if (element instanceof Row)
						saveSubelement("Row", element, XMLRow.class);
					else
						saveSubelement("Rows", element, XMLRows.class);
				}
				
				
				return true;
			}
	
			return false;
		}
	
	
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			Rows rows = new Rows();
			
			rows.setOrder(loadAttribute("order", rows.getOrder()));
			rows.setParent(parent);
	
			super.loadElement(rows, parent);
			
			// Labels are collected here, before the DOM walk, and only Label instances among the
			// results are kept.
			List labels = loadSubelements("Label", XMLLabel.class, rows);
			for (int i = 0; i < labels.size(); i++)
			{
			    Object o = labels.get(i);
			    if (o instanceof Label)
	                rows.getLabels().add((Label)o);
			}
			
			loadAllSubelements(rows);
	
	
			return rows;
	
		}
	
		/**
		 * Same walk as XMLColumns.loadAllSubelements, but Label nodes fall to the final branch and
		 * are skipped, because loadElement has already collected them. A Summary is set on its
		 * field and also appended to the list, like Row and Rows children.
		 */
		void loadAllSubelements(Rows rows) throws IOException
		{
			 //load children
		    Node node = getElement().getFirstChild();
		    if (node == null)
		        return;
	
		    ReportElement element = null;
		    
		    String name = null;	  		    
		    
		    while (node != null)
		    {
				 //skip things we're not interested in
				  int type = node.getNodeType();
				  if (type == Node.ELEMENT_NODE)
				  {
					
					name = node.getNodeName();					
					if ("Summary".equalsIgnoreCase(name))
					{
						element = loadSubelement("Summary", XMLSummary.class, rows);
						Summary summary = (Summary)element;
						rows.setSummary(summary);												
					}
					else if ("Row".equalsIgnoreCase(name))
					{
						element = loadSubelement("Row", node, XMLRow.class, rows);			
					}
					else if ("Rows".equalsIgnoreCase(name))
					{//need to deal with an "Rows" within
						element = loadSubelement("Rows", node, XMLRows.class, rows);			
					}
					else 
						element = null;
					
					if (element != null)
						rows.getRowsList().add(element);	
				  }
		
				 node = node.getNextSibling();
		    }
		}
	}
	
	/**
	 * Serializer for a Values element: a Label plus a list of Value children, each written and
	 * read by XMLValue.
	 */
	static class XMLValues extends XMLViewElement
	{
		XMLValues()
		{
			super();
		}
	
		XMLValues(String name)
		{
			super();
			setName(name);
		}
	
		boolean saveElement(ReportElement report) throws IOException
		{
			if (report instanceof Values)
			{
				Values values = (Values)report;
				
				super.saveElement(values);			
				
				saveSubelement("Label", values.getLabel(), XMLLabel.class);
				saveSubelements("Value", values.getValues(), XMLValue.class);
							
				return true;
			}
	
			return false;
		}	
	
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			Values values = new Values();
			
			values.setParent(parent);
	
			super.loadElement(values, parent);
	
	
			ReportElement element = loadSubelement("Label", XMLLabel.class, values);
			Label label = (Label)element;
			values.setLabel(label);
			
			List val = loadSubelements("Value", XMLValue.class, values);
			values.getValues().addAll(val);
	
			return values;
		}
	}
	
	/**
	 * Serializer for a single Column: variable, visibility and mergeRepeatedCells attributes, then
	 * its Label and Cell.
	 */
	static class XMLColumn extends XMLViewElement
	{
		XMLColumn()
		{
			super();
		}
	
		XMLColumn(String name)
		{
			super();
			setName(name);
		}
	
		boolean saveElement(ReportElement report) throws IOException
		{
			if (report instanceof Column)
			{
				Column column = (Column)report;
				Column defaultColumn = new Column();		
	
				super.saveElement(column);
				
				saveAttribute("variable", column.getVariable(), defaultColumn.getVariable());
				saveAttribute("isVisible", column.isVisible(), defaultColumn.isVisible());
				saveAttribute("mergeRepeatedCells", column.getMergeRepeatedCells(), defaultColumn.getMergeRepeatedCells());

				saveSubelement("Label", column.getLabel(), XMLLabel.class);
				saveSubelement("Cell", column.getCell(), XMLCell.class);			
				
				
				return true;
			}
	
			return false;
		}
	
	
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			Column column = new Column();
			
			column.setVariable(loadAttribute("variable", column.getVariable()));
			column.setVisible(loadAttribute("isVisible", column.isVisible()));
			column.setMergeRepeatedCells(loadAttribute("mergeRepeatedCells", column.getMergeRepeatedCells()));			
			
			column.setParent(parent);
	
			super.loadElement(column, parent);
	
	
			ReportElement element = loadSubelement("Label", XMLLabel.class, column);
			Label label = (Label)element;
			column.setLabel(label);
	
			element = loadSubelement("Cell", XMLCell.class, column);
			Cell cell = (Cell)element;
			column.setCell(cell);
							
			return column;
	
		}
	}
	
	/**
	 * Serializer for a single Row: variable and visibility attributes, then a list of Labels and a
	 * Cell.
	 */
	static class XMLRow extends XMLViewElement
	{
		XMLRow()
		{
			super();
		}
	
		XMLRow(String name)
		{
			super();
			setName(name);
		}
	
		boolean saveElement(ReportElement report) throws IOException
		{
			if (report instanceof Row)
			{
				Row row = (Row)report;
				Row defaultRow = new Row();		
	
				super.saveElement(row);
				
				saveAttribute("variable", row.getVariable(), defaultRow.getVariable());
				saveAttribute("isVisible", row.isVisible(), defaultRow.isVisible());

				saveSubelements("Label", row.getLabels(), XMLLabel.class);
				saveSubelement("Cell", row.getCell(), XMLCell.class);			
	
				
				
				return true;
			}
	
			return false;
		}
	
	
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			Row row = new Row();
			
			row.setVariable(loadAttribute("variable", row.getVariable()));
			row.setVisible(loadAttribute("isVisible", row.isVisible()));
			
			row.setParent(parent);
	
			super.loadElement(row, parent);
	
	
			// Only Label instances among the loaded labels are added to the row's list; anything
			// else is dropped.
			List labels = loadSubelements("Label", XMLLabel.class, row);
			for (int i = 0; i < labels.size(); i++)
			{
			    Object o = labels.get(i);
			    if (o instanceof Label)
	                row.getLabels().add((Label)o);
			}
	
			ReportElement element = loadSubelement("Cell", XMLCell.class, row);
			Cell cell = (Cell)element;
			row.setCell(cell);
							
			return row;
	
		}
	}
	
	/**
	 * Serializer for the RowNumber element, which adds one Label child to the inherited
	 * properties.
	 */
	static class XMLRowNumber extends XMLViewElement
	{
		XMLRowNumber()
		{
			super();
		}
	
		XMLRowNumber(String name)
		{
			super();
			setName(name);
		}
	
		boolean saveElement(ReportElement report) throws IOException
		{
			if (report instanceof RowNumber)
			{
				RowNumber rowNumber = (RowNumber)report;
				RowNumber defaultRowNumber = new RowNumber();		
	
				super.saveElement(rowNumber);
				
				saveSubelement("Label", rowNumber.getLabel(), XMLLabel.class);
							
				return true;
			}
	
			return false;
		}
	
	
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			RowNumber rowNumber = new RowNumber();
			
			rowNumber.setParent(parent);
	
			super.loadElement(rowNumber, parent);
			
			ReportElement element = loadSubelement("Label", XMLLabel.class, rowNumber);
			Label label = (Label)element;
			rowNumber.setLabel(label);		
							
			return rowNumber;
	
		}
	}
	
	/**
	 * Serializer for Cell elements, which carry only the inherited view-element properties.
	 */
	static class XMLCell extends XMLViewElement
	{
		XMLCell()
		{
			super();
		}
	
		XMLCell(String name)
		{
			super();
			setName(name);
		}
	
		boolean saveElement(ReportElement report) throws IOException
		{
			if (report instanceof Cell)
			{
				Cell cell = (Cell)report;
				Cell defaultCell = new Cell();		
				//use the Data style for a cell without style
	            if (cell.getSASReport() != null && cell.getSASReport().getCSSStyles() && cell.getStyleName() == null && cell.getStyle() == null)
	            {
	                // With CSS styles on, a cell with neither style name nor style object gets the
	                // Data style on the model before the inherited save writes it; loadElement
	                // does not map Data back.
	                cell.setStyleName("Data");
	            }
			
				
				super.saveElement(cell);			
	
				
				return true;
			}
	
			return false;
		}
	
	
		ReportElement loadElement(ReportElement parent) throws IOException
		{
			Cell cell = new Cell();		
			cell.setParent(parent);
	
			super.loadElement(cell, parent);
			
				
			return cell;
	
		}
	}
}//XMLTable
