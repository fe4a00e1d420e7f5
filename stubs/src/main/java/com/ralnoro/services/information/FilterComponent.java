package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's information services filter component (not available): a condition
 * "attribute operator value" on an object (the attribute Name is the object's name), joined with
 * the conditions added to it by the aggregation (0 and, 1 or). Operator 0 is equals, the only one
 * the callers use.
 */
public class FilterComponent implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  public static final int EQUALS = 0;
  public static final int AND = 0;
  public static final int OR = 1;

  private final String attribute;
  private final int operator;
  private final String value;
  private final List<FilterComponent> components = new ArrayList<FilterComponent>();
  private int aggregation = AND;

  public FilterComponent(String attribute, int operator, String value) {
    this.attribute = attribute;
    this.operator = operator;
    this.value = value;
  }

  public void addComponent(FilterComponent component) {
    components.add(component);
  }

  public void setAggregation(int aggregation) {
    this.aggregation = aggregation;
  }

  /** Whether the object meets this condition joined with the added ones. */
  public boolean matches(MetadataInterface object) throws Exception {
    if (operator != EQUALS) {
      throw new ServiceException("Unsupported filter operator " + operator);
    }
    String actual = "Name".equals(attribute) ? object.getName() : object.getAttribute(attribute);
    boolean result = value == null ? actual == null : value.equals(actual);
    for (FilterComponent c : components) {
      result = aggregation == OR ? result || c.matches(object) : result && c.matches(object);
    }
    return result;
  }
}
