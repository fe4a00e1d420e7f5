/*
 * Builds folder templates from XML. makeComponents parses the text and constructs one
 * FolderTemplate per FolderTemplate element, and each constructor reads the name, the optional
 * bundle name and one PropertyDescriptor per Property element. A template with a bundle hands the
 * bundle name to every descriptor, and applyResource later asks each descriptor to localize
 * itself. A parse error or a nameless template aborts the whole call with
 * TemplateFactoryException.
 */
package com.ralnoro.analytics.modelmanager.core.template;

import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;
import com.ralnoro.analytics.modelmanager.util.XML;
import com.ralnoro.analytics.modelmanager.util.XMLParseException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The XML-defined template of a kind of folder: its name and the properties (PropertyDescriptor)
 * a folder made from it carries. The XML reads
 * <pre>
 * &lt;FolderTemplate name="Project" resource="bundle"&gt;
 *   &lt;Property name="..." type="String" displayName="..." .../&gt;
 * &lt;/FolderTemplate&gt;
 * </pre>
 */
public class FolderTemplate implements Serializable {

    private static final long serialVersionUID = 310;

    public static final String TYPE = "FolderTemplate";

    private String name;
    private String resourceName;
    private PropertyDescriptor[] descriptors;

    /**
     * Reads every FolderTemplate element of the XML text.
     */
    public static List<FolderTemplate> makeComponents(String xml) throws TemplateFactoryException {
        try {
            Document doc = XML.parse(xml);
            // getElementsByTagName matches at any depth and in document order, so nested
            // FolderTemplate elements become templates too.
            NodeList nodes = doc.getElementsByTagName(TYPE);
            List<FolderTemplate> list = new ArrayList<FolderTemplate>(nodes.getLength());
            for (int i = 0; i < nodes.getLength(); i++) {
                list.add(new FolderTemplate(nodes.item(i)));
            }
            return list;
        } catch (XMLParseException e) {
            // Only the parser message is kept; the XMLParseException itself is not attached as a
            // cause.
            throw new TemplateFactoryException("Invalid FolderTemplate xml: " + e.getMessage());
        }
    }

    FolderTemplate(Node node) throws TemplateFactoryException {
        NamedNodeMap nnm = node.getAttributes();
        name = XML.getAttribute(nnm, "name");
        // A missing or empty name attribute rejects this template, and with it every template of
        // the same makeComponents call.
        if (name == null || name.length() == 0)
            throw new TemplateFactoryException("A FolderTemplate has no name.");
        resourceName = XML.getAttribute(nnm, "resource");
        // Property elements are collected from all descendants, so those inside a nested element
        // also count for this template.
        NodeList nl = ((Element) node).getElementsByTagName("Property");
        descriptors = new PropertyDescriptor[nl.getLength()];
        for (int i = 0; i < nl.getLength(); i++) {
            descriptors[i] = new PropertyDescriptor(nl.item(i), false);
            // Without a resource attribute, the descriptors are left as the PropertyDescriptor
            // constructor built them.
            if (resourceName != null)
                descriptors[i].setResourceName(resourceName);
        }
    }

    public String getName() {
        return name;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Returns the internal array, so replacing its elements changes the template.
        return descriptors;
    }

    /**
     * Localizes the property texts from the template's bundle, when it names one.
     */
    public void applyResource() {
        // Without a bundle name there is nothing to localize from, so the descriptors are left
        // untouched.
        if (resourceName == null)
            return;
        for (PropertyDescriptor pd : descriptors)
            pd.applyResource();
    }
}
