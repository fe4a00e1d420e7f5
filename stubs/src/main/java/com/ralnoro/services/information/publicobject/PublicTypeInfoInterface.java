package com.ralnoro.services.information.publicobject;

import java.util.Locale;

import javax.swing.Icon;

/**
 * Stand-in for the maker's public type information interface (not available): the label,
 * description and icon of public types, as a console shows them.
 */
public interface PublicTypeInfoInterface {

  public String getLabel(String publicType, Locale locale);

  public String getDescription(String publicType, Locale locale);

  public Icon getIcon(String publicType);
}
