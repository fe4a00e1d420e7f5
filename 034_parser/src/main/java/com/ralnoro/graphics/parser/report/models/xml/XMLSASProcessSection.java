/*
 * Saves and restores a SASProcessSection as XML. When the section is not marked for serialization,
 * saving strips some content for the duration of the write: it blanks the ods:html extension and
 * detaches the generated sections while the base class writes, then puts both back. The generated
 * IQ data and schemes are flagged with the serialize setting. After the base data, saving writes
 * the parameter attributes and then appends raw XML for the entity and the prompt values. Loading
 * reverses this: it reads the file attribute, the base data and the parameters, then scans the
 * child elements to rebuild the entity and the prompt values.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.entities.EntityInterface;
import com.ralnoro.entities.persist.EntityPersistenceUtility;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.SASProcessParameterAttribute;
import com.ralnoro.graphics.parser.report.models.SASProcessParameterAttributes;
import com.ralnoro.graphics.parser.report.models.SASProcessSection;
import com.ralnoro.graphics.parser.report.models.Scheme;
import com.ralnoro.graphics.parser.report.models.data.Data;
import com.ralnoro.graphics.parser.report.models.data.IQData;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.util.log.LoggerFactoryInterface;
import com.ralnoro.util.log.log4j.Log4JFactory;
import com.ralnoro.util.xmlpersist.PromptsReadingContext;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.XmlUtil;
import com.ralnoro.util.xmlpersist.impl.AbstractPersistence;
import com.ralnoro.util.xmlpersist.impl.PersistHelper;
import com.ralnoro.util.xmlpersist.impl.PersistenceFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * This persistence class is used to serialize SASProcessSection.
 * 
 * 
 * 
 */
class XMLSASProcessSection extends XMLSection
{
    XMLSASProcessSection()
    {
        super();
    }

    XMLSASProcessSection(String aName)
    {
        super();
        setName(aName);
    }

    @Override
    boolean saveElement(ReportElement aElement) throws IOException
    {
        // Any other element type is rejected with false before anything is written.
        if (!(aElement instanceof SASProcessSection)) {
            return false;
        }

        SASProcessSection persisted = (SASProcessSection) aElement;
        // A freshly constructed section only supplies the default value for the file attribute
        // below.
        SASProcessSection dummy = new SASProcessSection();
        String html = null;

        // The current ods:html value is kept in a local and blanked so the base class writes an
        // empty value. It is put back near the end of this method, but only when the kept value
        // was not null.
        if (!persisted.isSerialize()) {
            html = persisted.getAttributeExtensions().getProperty("ods:html");
            persisted.getAttributeExtensions().setProperty("ods:html", "");
        }

        saveAttribute("file", persisted.getFile(), dummy.getFile());

        Data genData = persisted.getGeneratedData();
        if (genData != null) {
            // Every list entry is cast, so each one must be an IQData. Each carries the section's
            // serialize flag so that its own persistence can read it.
            List sasProcessIQDataList = genData.getIQDataList();
            for (int i = 0; i < sasProcessIQDataList.size(); i++) {
                IQData iqd = (IQData) sasProcessIQDataList.get(i);
                iqd.serializeForSASProcessSection = persisted.isSerialize();
            }
        }

        List genSchemes = persisted.getGeneratedSchemes();
        if (genSchemes != null) {
            for (int i = 0; i < genSchemes.size(); i++) {
                // Every list entry is cast, so each one must be a Scheme.
                Scheme scheme = (Scheme) genSchemes.get(i);
                scheme.serializeForSASProcessSection = persisted.isSerialize();
            }
        }

        List genSections = persisted.getGeneratedSections();
        // Generated sections are removed only around the base-class write, so an unserialized
        // section's XML leaves them out while the in-memory section keeps them. Because addAll
        // re-adds them at the end, they may not return to their former positions.
        if (!persisted.isSerialize() && genSections != null) {
            persisted.getSections().removeAll(genSections);
        }

        super.saveElement(persisted);

        if (!persisted.isSerialize() && genSections != null) {
            persisted.getSections().addAll(genSections);
        }

        // loadElement reads the parameters back from the sub-element with this same name.
        saveSubelement("SASProcessParameterAttributes", persisted.getParameters(),
                       XMLSASProcessParameterAttributes.class);

        // Serialize the section's entity, if any.
        EntityInterface entity = persisted.getEntityForSerialization();
        if (entity != null) {
            // The entity XML is appended as text straight into the serializer output. loadElement
            // restores it from a child element named Entity.
            String xmlString = EntityPersistenceUtility.writeXMLToString(entity, true, false);
            m_serializer.append(xmlString);
        }

        // Serialize the section's prompt values, if any.
        PromptValuesInterface prompts = persisted.getPromptValuesForSerialization();

        // The prompts must be an AbstractPersistence. Any failure, including a failed cast, is
        // caught and printed, so the prompts are simply left out and the save still returns true.
        if (prompts != null) {
            try {
                String freezeDriedPrompts = getXMLForObject((AbstractPersistence) prompts, null);
                m_serializer.append(freezeDriedPrompts);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This restores the ods:html value blanked at the start, so the in-memory section ends up
        // unchanged.
        if (!persisted.isSerialize() && html != null) {
            persisted.getAttributeExtensions().setProperty("ods:html", html);
        }
        return true;
    }

    @Override
    ReportElement loadElement(ReportElement parent) throws IOException
    {
        SASProcessSection added = new SASProcessSection();
        added.setFile(loadAttribute("file", added.getFile()));
        added.setParent(parent);
        super.loadElement(added, parent);
        // touchByGroupRefs accepts a null result here, so a missing parameters element is not an
        // error.
        SASProcessParameterAttributes parms = (SASProcessParameterAttributes) loadSubelement("SASProcessParameterAttributes",
                                                                                                                             XMLSASProcessParameterAttributes.class,
                                                                                                                             added);
        added.setParameters(parms);

        /*
         * Now that we loaded the report, we need to make sure that all the
         * parameters' 'by group' sections are touched.
         */
        touchByGroupRefs(parms);

        // Scans the direct child elements. An Entity child is restored and the scan goes on to
        // the later children.
        for (Node node = getElement().getFirstChild(); node != null; node = node.getNextSibling()) {
            // Any element child other than Entity and PromptValues sets _hasBeenRun. That includes
            // the SASProcessParameterAttributes element and elements written by the base class.
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                String name = node.getNodeName();
                if (name.equals("Entity") && node instanceof Element) {
                    // The node and its children are turned back into a string and rebuilt through
                    // the same utility that wrote it.
                    String xmlString = getDOMNodeAsString(node, true);
                    EntityInterface entity = EntityPersistenceUtility.createEntityFromXML(xmlString);
                    added.setEntity(entity);
                    continue;
                }
                if (name.equals("PromptValues") && node instanceof Element) {
                    try {
                        String freezeDriedPrompts = getDOMNodeAsString(node, true);
                        // If reading fails, the stack trace is printed and the section keeps no
                        // prompt values.
                        PromptValuesInterface reconstitutedPrompts = (PromptValuesInterface) getObjectForXML(freezeDriedPrompts);
                        added.setPromptValues(reconstitutedPrompts);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    // Any other child element marks the section as already run.
                    added._hasBeenRun = true;
                }
            }
        }
        return added;
    }

    /**
     * Serialize to XML an AbstractPersistence object.
     * @param obj AbstractPersistence The object to serialize.
     * @param options Map Serialization options.
     * @return String
     */
    private static String getXMLForObject(AbstractPersistence obj, Map options)
                    throws ParserConfigurationException
    {
        // The object is written into an empty DOM document. Persistence IDs that nothing
        // references are pruned, and the document is then serialized to text.
        Document doc = newDocument();
        PromptsWritingContext writingContext = PersistenceFactory.newWritingContext(obj, null);

        if (options != null) {
            // loadElement's caller passes null here, so no options map is set.
            writingContext.setOptionsMap(options);
        }

        // Write errors are swallowed, so a failed write produces whatever the document holds at
        // that point.
        try {
            Element element = obj.write(doc, writingContext);
            PersistHelper.removeUnreferencedPersistenceIDs(element, writingContext);
        }
        catch (Exception e) {
            // ignore this
        }

        StringBuffer outputBuffer = new StringBuffer();

        XmlUtil.serializeNode(doc, outputBuffer, false, true);

        // Strip a leading XML processing instruction so that the serialized
        // element is the root element.

        int start = outputBuffer.indexOf("<?");
        // Only the first "<?" to "?>" span is removed. For example, '<?xml
        // version="1.0"?><PromptValues/>' becomes '<PromptValues/>', which can then be nested
        // inside the section's element.
        if (start != -1) {
            int end = outputBuffer.indexOf("?>");
            if (end != -1) {
                outputBuffer.replace(start, end + 2, "");
            }
        }

        return outputBuffer.toString();
    }

    /**
     * Deserialize from XML into a PromptValuesInterface object. 
     * @param xml String
     * @return Object
     */
    private static Object getObjectForXML(String xml) throws SAXException, IOException,
                        ParserConfigurationException
    {
        // Initialize reading context so that any PersistenceInterface objects
        // that need to be constructed may have thier dependencies satisfied. 
        LoggerFactoryInterface loggerFactory = new Log4JFactory();
        // A new Log4J logger factory and reading context are built on every call.
        PromptsReadingContext rc = PersistenceFactory.newReadingContext(loggerFactory);

        // getBytes and InputStreamReader both use the platform default charset, so the bytes and
        // the decoding match.
        ByteArrayInputStream bis = new ByteArrayInputStream(xml.getBytes());

        Object obj = PromptUtil.newObjectFromXML(new InputStreamReader(bis), null, rc);

        return obj;
    }

    private static Document newDocument() throws ParserConfigurationException
    {
        // A new factory and builder are created on each call to produce an empty document.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();

        return builder.newDocument();
    }

    /**
     * Go through the parms and touch each parameter attribute's by group
     * section.
     */
    private static void touchByGroupRefs(SASProcessParameterAttributes parms)
    {
        // A null container or a null list ends the method with nothing touched.
        if (parms == null) {
            return;
        }
        List parmList = parms.getParameterAttributeList();
        if (parmList == null) {
            return;
        }
        for (int i = 0; i < parmList.size(); i++) {
            // The getter's returned section is discarded; only the effect of calling it is wanted.
            SASProcessParameterAttribute parm = (SASProcessParameterAttribute) parmList.get(i);
            // Touch the by group section.
            parm.getByGroupSection();
        }
    }
}
