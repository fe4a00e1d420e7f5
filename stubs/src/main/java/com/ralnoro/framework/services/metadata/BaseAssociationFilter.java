package com.ralnoro.framework.services.metadata;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the maker's framework association filter (not available): a search given as an
 * XMLSelect element (search="Type[@Attr='value' and ...]"), the template of the associations to
 * read with each object, and search flags. This stand-in matches the object type and the
 * attribute comparisons of the outermost step; a search that follows associations
 * (Type[Association/Type[...]]) matches no object, since the in-memory repository keeps no
 * associations.
 */
public class BaseAssociationFilter extends Filter {

  private static final Pattern SEARCH = Pattern.compile("search=\"([^\"]*)\"");
  private static final Pattern STEP = Pattern.compile("([A-Za-z_][\\w]*)(?:\\[(.*)\\])?");
  private static final Pattern TEST = Pattern.compile("@(\\w+)\\s*=\\s*'([^']*)'");

  private String xmlSelect;
  private String omrTemplate;
  private int omrFlags;

  public void setXMLSelect(String xmlSelect) {
    this.xmlSelect = xmlSelect;
    Matcher m = SEARCH.matcher(xmlSelect);
    if (m.find()) {
      Matcher step = STEP.matcher(m.group(1));
      if (step.matches() && getType() == null) {
        setType(step.group(1));
      }
    }
  }

  public String getXMLSelect() { return xmlSelect; }
  public void setOMRTemplate(String template) { this.omrTemplate = template; }
  public String getOMRTemplate() { return omrTemplate; }
  public void setOMRFlags(int flags) { this.omrFlags = flags; }
  public int getOMRFlags() { return omrFlags; }

  public boolean matches(MetadataInterface object) throws Exception {
    if (!super.matches(object)) {
      return false;
    }
    if (xmlSelect == null) {
      return true;
    }
    Matcher m = SEARCH.matcher(xmlSelect);
    if (!m.find()) {
      return true;
    }
    Matcher step = STEP.matcher(m.group(1));
    if (!step.matches()) {
      return false;
    }
    if (!step.group(1).equals(object.getType())) {
      return false;
    }
    String condition = step.group(2);
    if (condition == null) {
      return true;
    }
    String rest = TEST.matcher(condition).replaceAll("").replaceAll("\\band\\b", "").trim();
    if (rest.length() > 0) {
      return false;                       // an association step: no associations are kept
    }
    Matcher test = TEST.matcher(condition);
    while (test.find()) {
      String attr = test.group(1);
      String value = attr.equals("Name") ? object.getName() : object.getAttribute(attr);
      if (!test.group(2).equals(value)) {
        return false;
      }
    }
    return true;
  }
}
