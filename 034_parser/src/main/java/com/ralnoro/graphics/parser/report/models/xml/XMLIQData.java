/*
 * Converts an IQData report model, and the embedded result data nested under it, to and from XML
 * elements, with one nested converter for each level of the data tree. Each saveElement checks the
 * model type and returns false for any other type. It then writes attributes, lets the base class
 * write its common part and writes child converters. Each loadElement builds a fresh model, reads
 * attributes with that model's initial values as fallbacks, sets the parent and loads children in
 * a fixed order. When an IQData has a business query, saving serializes the query into a throwaway
 * DOM and copies the result out; otherwise it writes raw elements kept from loading, or the parsed
 * embedded data.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.data.Axes;
import com.ralnoro.graphics.parser.report.models.data.Axis;
import com.ralnoro.graphics.parser.report.models.data.Data;
import com.ralnoro.graphics.parser.report.models.data.Dimension;
import com.ralnoro.graphics.parser.report.models.data.Dimensions;
import com.ralnoro.graphics.parser.report.models.data.EmbeddedData;
import com.ralnoro.graphics.parser.report.models.data.Hierarchy;
import com.ralnoro.graphics.parser.report.models.data.IQData;
import com.ralnoro.graphics.parser.report.models.data.Level;
import com.ralnoro.graphics.parser.report.models.data.Levels;
import com.ralnoro.graphics.parser.report.models.data.MapWKB;
import com.ralnoro.graphics.parser.report.models.data.Member;
import com.ralnoro.graphics.parser.report.models.data.Members;
import com.ralnoro.graphics.parser.report.models.data.Tuple;
import com.ralnoro.graphics.parser.report.models.data.Tuples;
import com.ralnoro.graphics.parser.report.models.data.UnpopulatedDataSelection;
import com.ralnoro.graphics.parser.report.models.data.Value;
import com.ralnoro.graphics.parser.report.models.data.Values;
import com.ralnoro.graphics.parser.report.models.data.ValuesList;
import com.ralnoro.graphics.parser.report.models.data.Variable;
import com.ralnoro.graphics.parser.report.models.data.Variables;
import com.ralnoro.graphics.parser.report.models.text.Note;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.metadata.business.BusinessQuery;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Converter for one IQData element; the nested static classes below cover the EmbeddedData
 * subtree, and each is passed as a class together with the element name it writes or reads.
 */
class XMLIQData extends XMLReportElement {
	XMLIQData () { }
    /**
     * Gives the converter the element name it writes or reads.
     */
    XMLIQData (String name) {
        super();
        setName(name);
    }
	/**
	 * Writes attributes, then the base part, then the data selection or embedded data. It also
	 * sets the model's data parent and its referenced map list, so saving changes the object being
	 * saved.
	 */
	@Override
	boolean saveElement(ReportElement report) throws IOException {
		if (report instanceof IQData) {
			IQData iq = (IQData)report;
			// A freshly built IQData supplies the default passed with each attribute, so the
			// defaults are whatever the model's constructor sets.
			IQData defaultIQ = new IQData();
			// When this flag is off, false is returned before anything is written, the same result
			// as for a model that is not an IQData.
			if (!iq.serializeForSASProcessSection) return false;
			
			BusinessQuery bq = null;
			// Only business query index 0 is used. A failure to fetch it is printed and rethrown
			// as an IOException that carries the message only, with no cause attached.
			try {
			    bq = iq.getBusinessQuery(0);
			} catch (Exception ex) {
			    ex.printStackTrace();
			    throw new IOException(ex.getMessage());			    
			}
			
			// These attributes are written before super.saveElement; the parent attribute waits
			// until the data parent has been worked out below.
			saveAttribute("type", iq.getDataType(), defaultIQ.getDataType());
            saveAttribute("time", iq.getTime(), defaultIQ.getTime());
            saveAttribute("label", iq.getLabel(), defaultIQ.getLabel());
            saveAttribute("description", iq.getDescription(), defaultIQ.getDescription());

			// The data parent is recomputed from the query tree on each save when a business query
			// exists. A query with no parent query clears it to an empty string. With no business
			// query, the stored value is written as it stands.
			if (bq != null) {
			    // dataParent needs to be calculated.
			    BusinessQuery bqParent = bq.getParentQuery();
			    // With a parent query, the enclosing Data's IQData list is searched for the entry
			    // whose first business query is that very object. The first match's name becomes
			    // the data parent; with no match, or no enclosing Data, the old value stays.
			    if (bqParent != null) {
			        // if it has a parent, then see if we can find the parent IQData
			        ReportElement parentReport = iq.getParent();
			        if (parentReport != null && parentReport instanceof Data) {
			            Data data = (Data)parentReport;
			            List dataList = data.getIQDataList();
			            int size = dataList.size();
			            for (int i = 0; i < size; i++) {
			                // Every list entry is cast to IQData, so the list must hold only
			                // IQData objects.
			                IQData iqd2 = (IQData)dataList.get(i);			                
	                        BusinessQuery bq2 = null;
	                        // A sibling whose query cannot be fetched is skipped without failing
	                        // the save.
	                        try {
	                            bq2 = iqd2.getBusinessQuery(0);
	                        } catch (Exception ex){			                    
	                        }
			                // Identity, not equals, decides the match, so a separate but equal
			                // query object is not taken as the parent.
			                if (bq2 != null && bq2 == bqParent) {
			                    iq.setDataParent(iqd2.getName());
			                    break;
			                }
			            }
			        }
			        
			    }
			    else {
			        // no parent
			        iq.setDataParent("");
			    }
			}
			// Written after the search so it carries the value just set; for example, if the
			// parent query belongs to a sibling named Q1, the attribute is parent="Q1".
			saveAttribute("parent", iq.getDataParent(), defaultIQ.getDataParent());
            
			// The base part goes after every attribute and before any child content.
			super.saveElement(iq);
			
			if (bq != null) { 
                // A throwaway DOM document gives the query writer a parent element to build under.
                // Only what the writer returns is copied into the report, so the dummy parent
                // itself is never saved.
                DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();			
                DocumentBuilder docBuilder = null;
                try {
                    docBuilder = docBuilderFactory.newDocumentBuilder();
                } catch (ParserConfigurationException ex2) {
                    ex2.printStackTrace();
                    throw new IOException(ex2.getMessage()); 
                }
			    Document doc = docBuilder.newDocument();
	            Element dummyParentElement = doc.createElement("ThisShouldNotShowUpInAReport");
	            
	            Element dataSelectionElement = null;
	            try {
	                // The writer is called with a null options map. MODEL_ELEMENT is the element
	                // to copy, and REFERENCED_INFOMAPS is stored on the model. Any exception from
	                // the write or from these casts becomes an IOException.
	                Map queryWriteOutput = bq.write(dummyParentElement, (Map) null);
	                dataSelectionElement = (Element)queryWriteOutput.get("MODEL_ELEMENT");
	                List briefInfoMapsReferenced = (List)queryWriteOutput.get("REFERENCED_INFOMAPS");
	                iq.setBriefMapsReferenced(briefInfoMapsReferenced);
	            } catch (Exception ex) {
	                ex.printStackTrace();
	                throw new IOException(ex.getMessage());	                
	            }
	            // A null model element leaves the IQData with only its attributes and base part.
	            if (dataSelectionElement != null) {
	                String name = dataSelectionElement.getNodeName();
	                // These three wrapper names are unwrapped: only their element children are
	                // copied, in order, and text or comment nodes between them are dropped. Any
	                // other element is copied whole.
	                if (name.equals("DualBusinessQuery") || name.equals("DataSelectionWithEmbedded") || name.equals("LookThroughDataSelectionWithEmbedded")) {
	                    // wrapper elements: save only their element children
	                    for (Node node = dataSelectionElement.getFirstChild(); node != null; node = node.getNextSibling()) {
	                        int type = node.getNodeType();
	                        if (type == Node.ELEMENT_NODE) {
	                            saveDOMNode(node);
	                        }
	                    }                
	                }                    
	                else {
	                    saveDOMNode(dataSelectionElement);
	                }
	            }
	            
			}
			else {
                // Without a business query, the raw elements that loadElement kept in unpopulated
                // selection 0 are written back unchanged. A report loaded and saved without
                // building its query therefore keeps its XML.
                UnpopulatedDataSelection unpopDS = iq.getUnpopulatedDataSelection(0);			        
                Element dataSelectionElement = null;
                Element embeddedDataElement = null;
                if (unpopDS != null) {
                    dataSelectionElement = unpopDS.getDataSelectionElement();
                    embeddedDataElement = unpopDS.getEmbeddedDataElement();
                }
                
                // When neither raw element exists, embedded data index 0 is written through
                // XMLEmbeddedData instead.
                if (dataSelectionElement == null && embeddedDataElement == null) {
                    // save what we have pre-parsed
    				saveSubelement("EmbeddedData", iq.getEmbeddedData(0), XMLEmbeddedData.class);
                }                
                else {
                    // Each raw element that exists is copied, data selection first and embedded
                    // data second.
                    if (dataSelectionElement != null) saveDOMNode(dataSelectionElement);
                    if (embeddedDataElement != null) saveDOMNode(embeddedDataElement);
                }
                
			}
			
			// True tells the caller that this converter wrote the IQData.
			return true;
		}
		// Any other model type writes nothing.
		return false;
	}

	/**
	 * Reads attributes with new IQData defaults and sets the parent before the base load. It then
	 * walks the direct children, where each element child must have one of the known names or the
	 * load fails.
	 */
	@Override
	ReportElement loadElement(ReportElement parent) throws IOException {
		IQData iq = new IQData();
		iq.setDataType(loadAttribute("type", iq.getDataType()));
        iq.setTime(loadAttribute("time", iq.getTime()));
		iq.setDataParent(loadAttribute("parent", iq.getDataParent()));
		iq.setLabel (loadAttribute("label", iq.getLabel()));
        iq.setDescription(loadAttribute("description", iq.getDescription()));
		iq.setParent(parent);
		super.loadElement(iq, parent);
		// Only direct element children are inspected; text and comment nodes are passed over.
		for (Node node = getElement().getFirstChild(); node != null; node = node.getNextSibling()) {
		    if (node.getNodeType() == Node.ELEMENT_NODE) {		  
		        String name = node.getNodeName();
		        // Both data selection names go to the same slot. Unpopulated selection 0 is
		        // created on first need and shared with the EmbeddedData branch, so a
		        // DataSelection and an EmbeddedData end up in one object.
		        if ((name.equals("DataSelection") || name.equals("LookThroughDataSelection")) && (node instanceof Element)) {
		            UnpopulatedDataSelection uds = iq.getUnpopulatedDataSelection(0);
		            if (uds == null) {
		                uds = new UnpopulatedDataSelection();
		                iq.setUnpopulatedDataSelection(uds, 0);
		            }
		            uds.setDataSelectionElement((Element)node);
		        }
		        else if (name.equals("EmbeddedData") && (node instanceof Element)) {
		            // The raw EmbeddedData element is kept here as well as being parsed by
		            // loadSubelements below, so the no-query save path can copy it back untouched.
		            UnpopulatedDataSelection uds = iq.getUnpopulatedDataSelection(0);
                    if (uds == null) {
                        uds = new UnpopulatedDataSelection();
                        iq.setUnpopulatedDataSelection(uds, 0);
                    }		            
                    uds.setEmbeddedDataElement((Element)node);
		        }
                else if (name.equals("LazyEmbeddedData") && (node instanceof Element)) {
                    // A LazyEmbeddedData element only sets a flag on the model; its content is not
                    // read.
                    iq.setLazyLoadEmbeddedData();
                }
		        else {
                    // Any other element name stops the whole load with an IOException, so a new
                    // child element type must be added to this chain before documents containing
                    // it can be read.
                    throw new IOException("The " + name + " element is not valid.");                    
		        }
		        
		    }
		}
		// Each parsed EmbeddedData goes at the index from its dataIndex attribute, not at its
		// document position; for example, elements with dataIndex 2 and 0 fill slots 2 and 0 in
		// that order.
		List embeddedDataList = loadSubelements("EmbeddedData", XMLEmbeddedData.class, iq);		
		for (int i = 0;i < embeddedDataList.size(); i++) {
			EmbeddedData embeddedData = (EmbeddedData) embeddedDataList.get(i);
			iq.setEmbeddedData(embeddedData, embeddedData.getDataIndex());
		}
		return iq;
	}
	
    /**
     * Converter for one EmbeddedData block. It writes either a result set through that result
     * set's own writer, or the parsed Variables, ValuesList, Dimensions and Axes tree.
     */
    static class XMLEmbeddedData extends XMLReportElement {
        XMLEmbeddedData () { }
        XMLEmbeddedData (String name) {
            super();
            setName(name);
        }
        @Override
		boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof EmbeddedData) {
            	EmbeddedData embeddedData = (EmbeddedData) report;
            	// The dataIndex attribute is written with 0 as its default, which is the index
            	// IQData saves without a query.
            	saveAttribute("dataIndex", embeddedData.getDataIndex(), 0);
            	super.saveElement(embeddedData);
            	// A result set, when present, replaces the parsed subtree entirely; Variables,
            	// ValuesList, Dimensions and Axes are not written from the model.
            	ResultSetInterface rsi = embeddedData.getResultSet();
            	if (rsi != null) {
                    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();             
                    DocumentBuilder docBuilder = null;
                    try {
                        docBuilder = docBuilderFactory.newDocumentBuilder();
                    } catch (ParserConfigurationException ex2) {
                        ex2.printStackTrace();
                        throw new IOException(ex2.getMessage()); 
                    }
                    Document doc = docBuilder.newDocument();
                    // The result set writes under a throwaway EmbeddedData element. Only that
                    // element's child nodes, of every kind, are copied, so this converter's own
                    // element is not doubled.
                    Element DOMelement = doc.createElement("EmbeddedData");
                    try {
                        rsi.write(DOMelement);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        throw new IOException(ex.getMessage());
                    }

                    NodeList children = DOMelement.getChildNodes();
                    if (children != null) {
                        int length = children.getLength();
                        for (int i = 0; i < length; i++) {
                            saveDOMNode(children.item(i));
                        }
                    }
            	}
            	else {
                	// Without a result set, the parsed parts are written in the same order
                	// loadElement reads them.
                	saveSubelement("Variables", embeddedData.getVariables(), XMLVariables.class);
                	saveSubelements("ValuesList", embeddedData.getValuesList(), XMLValuesList.class);
                	saveSubelement("Dimensions", embeddedData.getDimensions(), XMLDimensions.class);
                	saveSubelement("Axes", embeddedData.getAxes(), XMLAxes.class);
            	}
            	
            	return true;
            }
            return false;
        }
		/**
		 * Order matters here: Variables is set on the EmbeddedData before ValuesList is loaded,
		 * because XMLValuesList reads its parent's variable count to group flat V elements.
		 * Loading ValuesList first would discard those values.
		 */
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
        	EmbeddedData embeddedData = new EmbeddedData();
        	embeddedData.setDataIndex(loadAttribute("dataIndex", embeddedData.getDataIndex()));
        	embeddedData.setParent(parent);
        	super.loadElement(embeddedData, parent);
        	ReportElement element = loadSubelement("Variables", XMLVariables.class, embeddedData);
        	Variables variables = (Variables) element;
        	embeddedData.setVariables(variables);
        	embeddedData.getValuesList().addAll(loadSubelements("ValuesList", XMLValuesList.class, embeddedData));
        	element = loadSubelement("Dimensions", XMLDimensions.class, embeddedData);
        	Dimensions dimensions = (Dimensions) element;
        	embeddedData.setDimensions(dimensions);
        	element = loadSubelement("Axes", XMLAxes.class, embeddedData);
        	Axes axes = (Axes) element;
        	embeddedData.setAxes(axes);
        	return embeddedData;
		}
    }
    /**
     * Holder that writes and reads its Variable children in document order.
     */
    static class XMLVariables extends XMLReportElement {
        XMLVariables () { }
        XMLVariables (String name) {
            super();
            setName(name);
        }
    	@Override
		boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Variables) {
            	Variables variables = (Variables) report;
            	super.saveElement(variables);
            	// Each Variable in the list becomes one Variable element, in list order.
            	saveSubelements("Variable", variables.getVariableList(), XMLVariable.class);
            	return true;
            }
            return false;
    	}
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
        	Variables variables = new Variables();
        	variables.setParent(parent);
        	super.loadElement(variables, parent);
        	variables.getVariableList().addAll(loadSubelements("Variable", XMLVariable.class, variables));
        	return variables;
		}
    }
    /**
     * Converter for one Variable: four attributes and the base part, with no child elements.
     */
    static class XMLVariable extends XMLReportElement {
        XMLVariable () { }
        XMLVariable (String name) {
            super();
            setName(name);
        }
        @Override
		boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Variable) {
            	Variable variable = (Variable) report;
            	// Defaults come from a new Variable, as with the other converters here.
            	Variable defaultVariable = new Variable();
            	saveAttribute("label", variable.getLabel(), defaultVariable.getLabel());
            	saveAttribute("encoding", variable.getEncoding(), defaultVariable.getEncoding());
            	saveAttribute("type", variable.getVariableType(), defaultVariable.getVariableType());
            	saveAttribute("SASFormat", variable.getSASFormat(), defaultVariable.getSASFormat());
            	super.saveElement(variable);
            	return true;
            }
            return false;
        }
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
        	Variable variable = new Variable();
        	variable.setLabel(loadAttribute("label", variable.getLabel()));
        	variable.setEncoding(loadAttribute("encoding", variable.getEncoding()));
        	variable.setVariableType(loadAttribute("type", variable.getVariableType()));
        	variable.setSASFormat(loadAttribute("SASFormat", variable.getSASFormat()));
        	variable.setParent(parent);
        	super.loadElement(variable, parent);
        	return variable;
		}
    }
    /**
     * Converter for one ValuesList: three attributes, explicit Values children and, on load, flat
     * V elements grouped into further Values.
     */
    static class XMLValuesList extends XMLReportElement {
        XMLValuesList () { }
        XMLValuesList (String name) {
            super();
            setName(name);
        }
        @Override
		boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof ValuesList) {
            	ValuesList valuesList = (ValuesList) report;
            	ValuesList defaultValuesList = new ValuesList();
            	// The count and both axis attributes are written first, each against a new
            	// ValuesList's value.
            	saveAttribute("valuesCount", valuesList.getValuesCount(), defaultValuesList.getValuesCount());
            	saveAttribute("columnAxis", valuesList.getColumnAxis(), defaultValuesList.getColumnAxis());
            	saveAttribute("rowAxis", valuesList.getRowAxis(), defaultValuesList.getRowAxis());
            	super.saveElement(valuesList);
            	saveSubelements("Values", valuesList.getValuesElementList(), XMLValues.class);
            	return true;
            }
            return false;
        }
		/**
		 * Load steps: optionally prune note-led children from the source DOM, read attributes,
		 * load explicit Values, then group flat V elements into extra Values.
		 */
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
            Element valuesListElement = getElement();
            // Pruning runs only when the system property equals false in any letter case; unset or
            // any other value keeps everything. Nodes are removed from the loaded DOM itself, so
            // any later reader of that DOM sees them removed too.
            String keepNotesStr = System.getProperty("EMBEDDEDDATAKEEPNOTES");
            if ("false".equalsIgnoreCase(keepNotesStr)) {
                // drop child elements whose first element child is a Note
                Node values = valuesListElement.getFirstChild();
                // Skips leading text and comment nodes to reach the first element child; after
                // that, the loop below visits every sibling, including text nodes, which have no
                // children and are never removed.
                while (values != null && values.getNodeType() != Node.ELEMENT_NODE) {
                    values = values.getNextSibling();
                }
                while (values != null) {
                    // The next sibling is taken before any removal, because a detached node no
                    // longer leads on to the rest of the list.
                    Node next = values.getNextSibling();
                    Node child = values.getFirstChild();
                    while (child != null && child.getNodeType() != Node.ELEMENT_NODE) {
                        child = child.getNextSibling();
                    }
                    // Any child whose first element child is named Note is dropped, whatever its
                    // own name. XMLValues writes Value children before its Note, so a Values it
                    // saved is dropped only when it holds no Value.
                    if (child != null && "Note".equals(child.getNodeName())) {
                        valuesListElement.removeChild(values);
                    }
                    values = next;
                }
            }
            
        	ValuesList valuesList = new ValuesList();
        	valuesList.setValuesCount(loadAttribute("valuesCount", valuesList.getValuesCount()));
        	valuesList.setColumnAxis(loadAttribute("columnAxis", valuesList.getColumnAxis()));
        	valuesList.setRowAxis(loadAttribute("rowAxis", valuesList.getRowAxis()));
        	valuesList.setParent(parent);
        	super.loadElement(valuesList, parent);        	
        	// Explicit Values elements come first in the list, ahead of any built from V elements.
        	valuesList.getValuesElementList().addAll(loadSubelements("Values", XMLValues.class, valuesList));

        	// flat V elements are grouped into Values elements
            List vValues = loadSubelements("V", XMLValue.class, valuesList);
            // V elements are grouped only under an EmbeddedData whose Variables and variable list
            // exist; under any other parent they are read and then discarded.
            if (parent instanceof EmbeddedData && vValues != null && vValues.size() > 0) {
                if (((EmbeddedData)parent).getVariables() != null && 
                        ((EmbeddedData)parent).getVariables().getVariableList() != null) {
                        
                    int variableCount = ((EmbeddedData)parent).getVariables().getVariableList().size();
                        
	                // Each Values takes as many V entries as there are variables, in document
	                // order; the last one takes what is left, and with no variables none are added.
	                // For example, 3 variables and 7 V elements give three Values: V1 to V3, V4 to
	                // V6 and V7. These come after any explicit Values elements loaded above.
	                int index = 0;
	                // The variableCount test keeps the loop finite: with zero variables the inner
	                // loop would never advance index.
	                while (variableCount > 0 && index < vValues.size()) {
	                    Values values = new Values();
	                    for (int i = 0; i < variableCount && index < vValues.size(); i++) {
	                        // use the variables to determine the number of values attached to a values element                    
	                        values.getValues().add(vValues.get(index));
	                        index++;
	                    }
	                    valuesList.getValuesElementList().add(values);
	                }
                }
            }        	
        	
			return valuesList;
		}        
    }
    /**
     * Converter for one Values row: a tuple attribute, its Value cells and an optional Note.
     */
    static class XMLValues extends XMLViewElement {
        XMLValues () { }
        XMLValues (String name) {
            super();
            setName(name);
        }
        @Override
		boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Values) {
            	Values values = (Values) report;
            	Values defaultValues = new Values();
            	saveAttribute("tuple", values.getTuple(), defaultValues.getTuple());
            	super.saveElement(values);
            	// Value children are written before the Note; the Note pruning in XMLValuesList
            	// depends on this order.
            	saveSubelements("Value", values.getValues(), XMLValue.class);
            	saveSubelement("Note", values.getNote(), XMLNote.class);
            	return true;
            }
            return false;
        }
		/**
		 * Reads the tuple attribute, then the Value children, then at most one Note, mirroring the
		 * save order.
		 */
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
        	Values values = new Values();
        	values.setTuple(loadAttribute("tuple", values.getTuple()));
        	values.setParent(parent);
        	super.loadElement(values, parent);
        	values.getValues().addAll(loadSubelements("Value", XMLValue.class, values));
        	values.setNote((Note)loadSubelement("Note", XMLNote.class, values));
        	return values;
		}        
    }
    /**
     * Converter for one Value cell: attributes, MapWKB children and a text value.
     */
    static class XMLValue extends XMLViewElement {
        XMLValue () { }
        XMLValue (String name) {
            super();
            setName(name);
        }
        @Override
		boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Value) {
               	Value value = (Value) report;
               	Value defaultValue = new Value();
               	// with CSS styles, TableHeader is written as Header
                if (value.getSASReport() != null && value.getSASReport().getCSSStyles()) {
                    // With CSS styles on, the TableHeader style name is rewritten to Header on the
                    // model itself before writing, so the change remains after saving; TableFooter
                    // is left as it is.
                    if ("TableHeader".equals(value.getStyleName())) {
                        value.setStyleName("Header");
                    }
                }
               	// Each attribute is written against a new Value's setting.
               	saveAttribute("missing", value.getMissing(), defaultValue.getMissing());
               	saveAttribute("null", value.isNull(), defaultValue.isNull());
               	saveAttribute("style:inlineStyleName", value.getInlineStyleName(), defaultValue.getInlineStyleName());
               	saveAttribute("SASFormat", value.getSASFormat(), defaultValue.getSASFormat());
               	saveAttribute("type", value.getValueType(), defaultValue.getValueType());
               	saveAttribute("suffix", value.getSuffix(), defaultValue.getSuffix());
               	saveAttribute("prefix", value.getPrefix(), defaultValue.getPrefix());
               	super.saveElement(value);
               	// MapWKB children are written before the cell text, which comes last.
               	saveSubelements("MapWKB", value.getMapWKBList(), XMLMapWKB.class);
               	saveValue(value.getString());
               	return true;
            }
            return false;
        }
		/**
		 * Reads attributes, maps style names back, then reads MapWKB children and the text.
		 */
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
	       	Value value = new Value();
	       	value.setMissing(loadAttribute("missing", value.getMissing()));
	       	value.setNull(loadAttribute("null", value.isNull()));
	       	// The lower-case inline style attribute wins; the capitalized spelling is the
	       	// fallback, and the model default applies only when both are absent.
	       	value.setInlineStyleName(loadAttribute("style:inlineStyleName", loadAttribute("style:InlineStyleName", value.getInlineStyleName())));
	       	value.setSASFormat(loadAttribute("SASFormat", value.getSASFormat()));
	       	value.setValueType(loadAttribute("type", value.getValueType()));
	       	value.setPrefix(loadAttribute("prefix", value.getPrefix()));
	       	value.setSuffix(loadAttribute("suffix", value.getSuffix()));
	       	value.setParent(parent);
	       	super.loadElement(value, parent);
            // map Header and Footer to the table style names
            String styleName = value.getStyleName();
            // Header and Footer, in any letter case, become TableHeader and TableFooter. This
            // undoes the save-time rename: a TableHeader written as Header loads back as
            // TableHeader.
            if (styleName != null && styleName.length() > 0) {
                if (styleName.equalsIgnoreCase("Header")) {
                    value.setStyleName("TableHeader");
                }
                else if (styleName.equalsIgnoreCase("Footer")) {
                    value.setStyleName("TableFooter");
                }
            }
	       	value.getMapWKBList().addAll(loadSubelements("MapWKB", XMLMapWKB.class, value));
	       	// The text is set only when it has non-blank content after trimming, but the untrimmed
	       	// text is what is stored; whitespace-only text leaves the model's initial string.
	       	if (loadValue().trim().length() > 0) value.setString(loadValue());
	       	return value;
		}        
    }
    /**
     * Converter for a MapWKB element, which carries only a text value beside its base part.
     */
    static class XMLMapWKB extends XMLReportElement {
        XMLMapWKB () { }
        XMLMapWKB (String name) {
            super();
            setName(name);
        }
        @Override
		boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof MapWKB) {
            	MapWKB mapWKB = (MapWKB) report;
            	super.saveElement(mapWKB);
            	saveValue(mapWKB.getString());
            	return true;
            }
            return false;
        }
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
        	MapWKB mapWKB = new MapWKB();
        	mapWKB.setParent(parent);
        	super.loadElement(mapWKB, parent);
        	// Same blank-text rule as Value: the text is kept untrimmed, and only when it is not
        	// blank.
        	if (loadValue().trim().length() > 0) mapWKB.setString(loadValue());
        	return mapWKB;
		}
    }
    /**
     * Holder that writes and reads Dimension children in list order.
     */
    static class XMLDimensions extends XMLReportElement {
        XMLDimensions () { }
        XMLDimensions (String name) {
            super();
            setName(name);
        }
    	@Override
		boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Dimensions) {
            	Dimensions dimensions = (Dimensions) report;
            	super.saveElement(dimensions);
            	saveSubelements("Dimension", dimensions.getDimensionList(), XMLDimension.class);
            	return true;
            }
            return false;
    	}
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
        	Dimensions dimensions = new Dimensions();
        	dimensions.setParent(parent);
        	super.loadElement(dimensions, parent);
        	dimensions.getDimensionList().addAll(loadSubelements("Dimension", XMLDimension.class, dimensions));
        	return dimensions;
		}
    }
    /**
     * Converter for one Dimension: a label attribute and at most one Hierarchy child.
     */
    static class XMLDimension extends XMLReportElement {
        XMLDimension () { }
        XMLDimension (String name) {
            super();
            setName(name);
        }
    	@Override
		boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Dimension) {
               	Dimension dimension = (Dimension) report;
               	Dimension defaultDimension = new Dimension();
               	saveAttribute("label", dimension.getLabel(), defaultDimension.getLabel());
               	super.saveElement(dimension);
               	saveSubelement("Hierarchy", dimension.getHierarchy(), XMLHierarchy.class);
               	return true;
            }
            return false;
    	}
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
	       	Dimension dimension = new Dimension();
	       	dimension.setLabel(loadAttribute("label", dimension.getLabel()));
	       	dimension.setParent(parent);
	       	super.loadElement(dimension, parent);
	       	dimension.setHierarchy((Hierarchy)loadSubelement("Hierarchy", XMLHierarchy.class, dimension));
	       	return dimension;
		}
    }
    /**
     * Converter for one Hierarchy: a label, then Levels, then Members, read back in the same
     * order.
     */
    static class XMLHierarchy extends XMLReportElement {
        XMLHierarchy () { }
        XMLHierarchy (String name) {
            super();
            setName(name);
        }
    	@Override
		boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Hierarchy) {
               	Hierarchy hierarchy = (Hierarchy) report;
               	Hierarchy defaultHierarchy = new Hierarchy();
               	saveAttribute("label", hierarchy.getLabel(), defaultHierarchy.getLabel());
               	super.saveElement(hierarchy);
               	saveSubelement("Levels", hierarchy.getLevels(), XMLLevels.class);
               	saveSubelement("Members", hierarchy.getMembers(), XMLMembers.class);
               	return true;
            }
            return false;
    	}
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
	       	Hierarchy hierarchy = new Hierarchy();
	       	hierarchy.setLabel(loadAttribute("label", hierarchy.getLabel()));
	       	hierarchy.setParent(parent);
	       	super.loadElement(hierarchy, parent);
	       	hierarchy.setLevels((Levels)loadSubelement("Levels", XMLLevels.class, hierarchy));
	       	hierarchy.setMembers((Members)loadSubelement("Members", XMLMembers.class, hierarchy));
	       	return hierarchy;
		}    	
    }
    /**
     * Holder that writes and reads Level children in list order.
     */
    static class XMLLevels extends XMLReportElement {
        XMLLevels () { }
        XMLLevels (String name) {
            super();
            setName(name);
        }
    	@Override
		boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Levels) {
            	Levels levels = (Levels) report;
            	super.saveElement(levels);
            	saveSubelements("Level", levels.getLevelList(), XMLLevel.class);
            	return true;
            }
            return false;
    	}
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
        	Levels levels = new Levels();
        	levels.setParent(parent);
        	super.loadElement(levels, parent);
        	levels.getLevelList().addAll(loadSubelements("Level", XMLLevel.class, levels));
        	return levels;
		}
    }
    /**
     * Converter for one Level: five attributes and the base part, with no child elements.
     */
    static class XMLLevel extends XMLViewElement {
        XMLLevel () { }
        XMLLevel (String name) {
            super();
            setName(name);
        }
    	@Override
		boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Level) {
               	Level level = (Level) report;
               	Level defaultLevel = new Level();
               	saveAttribute("depth", level.getDepth(), defaultLevel.getDepth());
               	saveAttribute("label", level.getLabel(), defaultLevel.getLabel());
               	saveAttribute("type", level.getLevelType(), defaultLevel.getLevelType());
               	saveAttribute("SASFormat", level.getSASFormat(), defaultLevel.getSASFormat());
               	saveAttribute("encoding", level.getEncoding(), defaultLevel.getEncoding());
               	super.saveElement(level);
               	return true;
            }
            return false;
    	}
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
        	Level level = new Level();
        	level.setDepth(loadAttribute("depth", level.getDepth()));
        	level.setLabel(loadAttribute("label", level.getLabel()));
        	level.setLevelType(loadAttribute("type", level.getLevelType()));
        	level.setSASFormat(loadAttribute("SASFormat", level.getSASFormat()));
        	level.setEncoding(loadAttribute("encoding", level.getEncoding()));
        	level.setParent(parent);
        	super.loadElement(level, parent);
        	return level;
		}    	
    }
    /**
     * Holder that writes and reads Member children in list order.
     */
    static class XMLMembers extends XMLReportElement {
        XMLMembers () { }
        XMLMembers (String name) {
            super();
            setName(name);
        }
    	@Override
		boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Members) {
            	Members members = (Members) report;
            	super.saveElement(members);
            	saveSubelements("Member", members.getMemberList(), XMLMember.class);
            	return true;
            }
            return false;
    	}
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
			Members members = new Members();
			members.setParent(parent);
			super.loadElement(members, parent);
			members.getMemberList().addAll(loadSubelements("Member", XMLMember.class, members));
			return members;
		}    	
    }
    /**
     * Converter for one Member, shared by Members under a Hierarchy and by Tuple under an Axis.
     */
    static class XMLMember extends XMLViewElement {
        XMLMember () { }
        XMLMember (String name) {
            super();
            setName(name);
        }
    	@Override
		boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Member) {
               	Member member = (Member) report;
               	Member defaultMember = new Member();
               	saveAttribute("label", member.getLabel(), defaultMember.getLabel());
               	saveAttribute("level", member.getLevel(), defaultMember.getLevel());
               	saveAttribute("dimension", member.getDimension(), defaultMember.getDimension());
               	saveAttribute("parentMember", member.getParentMember(), defaultMember.getParentMember());
               	saveAttribute("dataItem", member.getDataItem(), defaultMember.getDataItem());
               	saveAttribute("type", member.getMemberType(), defaultMember.getMemberType());
               	saveAttribute("encoding", member.getEncoding(), defaultMember.getEncoding());
               	saveAttribute("SASFormat", member.getSASFormat(), defaultMember.getSASFormat());
               	saveAttribute("rowSpan", member.getRowSpan(), defaultMember.getRowSpan());
               	saveAttribute("colSpan", member.getColSpan(), defaultMember.getColSpan());
               	// Uses the two-argument base save with false, unlike the other converters here,
               	// which call the one-argument form.
               	super.saveElement(member, false);
               	return true;
            }
            return false;
    	}
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
        	// All ten attributes are read under the same names they are saved with, each falling
        	// back to a new Member's value.
        	Member member = new Member();
        	member.setLabel(loadAttribute("label", member.getLabel()));
        	member.setLevel(loadAttribute("level", member.getLevel()));
        	member.setDimension(loadAttribute("dimension", member.getDimension()));
        	member.setParentMember(loadAttribute("parentMember", member.getParentMember()));
        	member.setDataItem(loadAttribute("dataItem", member.getDataItem()));
        	member.setMemberType(loadAttribute("type", member.getMemberType()));
        	member.setEncoding(loadAttribute("encoding", member.getEncoding()));
        	member.setSASFormat(loadAttribute("SASFormat", member.getSASFormat()));
        	member.setRowSpan(loadAttribute("rowSpan", member.getRowSpan()));
        	member.setColSpan(loadAttribute("colSpan", member.getColSpan()));
        	member.setParent(parent);
        	super.loadElement(member, parent);
        	return member;
		}    	
    }
    /**
     * Holder that writes and reads Axis children in list order.
     */
    static class XMLAxes extends XMLReportElement {
        XMLAxes () { }
        XMLAxes (String name) {
            super();
            setName(name);
        }
    	@Override
		boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Axes) {
            	Axes axes = (Axes) report;
            	super.saveElement(axes);
            	saveSubelements("Axis", axes.getAxisList(), XMLAxis.class);
            	return true;
            }
            return false;
    	}
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
        	Axes axes = new Axes();
        	axes.setParent(parent);
        	super.loadElement(axes, parent);
        	axes.getAxisList().addAll(loadSubelements("Axis", XMLAxis.class, axes));
        	return axes;
		}
    }
    /**
     * Converter for one Axis: a type attribute and at most one Tuples child.
     */
    static class XMLAxis extends XMLReportElement {
        XMLAxis () { }
        XMLAxis (String name) {
            super();
            setName(name);
        }
    	@Override
		boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Axis) {
               	Axis axis = (Axis) report;
               	Axis defaultAxis = new Axis();
               	saveAttribute("type", axis.getAxisType(), defaultAxis.getAxisType());
               	super.saveElement(axis);
               	saveSubelement("Tuples", axis.getTuples(), XMLTuples.class);
               	return true;
            }
            return false;
    	}
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
	       	Axis axis = new Axis();
	       	axis.setAxisType(loadAttribute("type", axis.getAxisType()));
	       	axis.setParent(parent);
	       	super.loadElement(axis, parent);
	       	axis.setTuples((Tuples)loadSubelement("Tuples", XMLTuples.class, axis));
	       	return axis;
		}    	
    }
    /**
     * Holder that writes and reads Tuple children in list order.
     */
    static class XMLTuples extends XMLReportElement {
        XMLTuples () { }
        XMLTuples (String name) {
            super();
            setName(name);
        }
    	@Override
		boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Tuples) {
            	Tuples tuples = (Tuples) report;
            	super.saveElement(tuples);
            	saveSubelements("Tuple", tuples.getTupleList(), XMLTuple.class);
            	return true;
            }
            return false;
    	}
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
        	Tuples tuples = new Tuples();
        	tuples.setParent(parent);
        	super.loadElement(tuples, parent);
        	tuples.getTupleList().addAll(loadSubelements("Tuple", XMLTuple.class, tuples));
        	return tuples;
		}    	
    }
    /**
     * Converter for one Tuple, whose members are written and read as Member elements through
     * XMLMember.
     */
    static class XMLTuple extends XMLReportElement {
        XMLTuple () { }
        XMLTuple (String name) {
            super();
            setName(name);
        }
    	@Override
		boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Tuple) {
            	Tuple tuple = (Tuple) report;
            	super.saveElement(tuple);
            	saveSubelements("Member", tuple.getMemberList(), XMLMember.class);
            	return true;
            }
            return false;
    	}
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
			Tuple tuple = new Tuple();
			tuple.setParent(parent);
			super.loadElement(tuple, parent);
			tuple.getMemberList().addAll(loadSubelements("Member", XMLMember.class, tuple));
			return tuple;
		}    	
    }
}
