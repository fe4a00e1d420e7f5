package com.ralnoro.web.services.maker;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.ws.commons.schema.XmlSchema;
import org.apache.ws.commons.schema.XmlSchemaCollection;
import org.apache.ws.commons.schema.XmlSchemaComplexType;
import org.apache.ws.commons.schema.XmlSchemaElement;
import org.apache.ws.commons.schema.XmlSchemaSequence;

/**
 * Stand-in for the maker's schema helper (not available): adds to the target schema, for each
 * stored process, a request element NAME whose sequence holds one element per prompt (optional
 * unless required) and a response element NAMEResponse holding one element per output.
 */
public class SchemaHelper {

  public void createSchema(List<SPMetadata> storedProcesses, XmlSchema targetSchema,
                           XmlSchemaCollection schemaCollection) throws WSGenerationException {
    String ns = targetSchema.getTargetNamespace();
    for (SPMetadata sp : storedProcesses) {
      String name = sp.getElementName();
      if (targetSchema.getElements().contains(new QName(ns, name))) {
        throw new WSGenerationException("Two stored processes map to the element " + name);
      }
      addElement(targetSchema, ns, name, sp.getParameters(), true);
      addElement(targetSchema, ns, name + "Response", sp.getOutputs(), false);
    }
  }

  private static void addElement(XmlSchema schema, String ns, String name, List<SPParameter> fields,
                                 boolean prompts) {
    XmlSchemaSequence sequence = new XmlSchemaSequence();
    for (SPParameter p : fields) {
      XmlSchemaElement field = new XmlSchemaElement();
      field.setName(p.getName());
      field.setQName(new QName(ns, p.getName()));
      field.setSchemaTypeName(p.getSchemaTypeName());
      field.setMinOccurs(prompts && !p.isRequired() ? 0 : 1);
      sequence.getItems().add(field);
    }
    XmlSchemaComplexType type = new XmlSchemaComplexType(schema);
    type.setParticle(sequence);
    XmlSchemaElement element = new XmlSchemaElement();
    element.setName(name);
    element.setQName(new QName(ns, name));
    element.setSchemaType(type);
    schema.getItems().add(element);
    schema.getElements().add(element.getQName(), element);
  }
}
