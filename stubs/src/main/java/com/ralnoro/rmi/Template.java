// Stand-in for the maker's RMI code-generation library (not available): a template of
// generated source, one line per array element, with %NAME%-style fields a generator fills in.
package com.ralnoro.rmi;

public interface Template {

  /** The template's lines; each call may return a new array that the caller is free to change. */
  public String[] getTemplate();
}
