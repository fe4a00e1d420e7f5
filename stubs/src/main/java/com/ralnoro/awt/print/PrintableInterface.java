package com.ralnoro.awt.print;

/**
 * Stand-in for the maker's printing interface (not available): a component that can print itself
 * page by page, as java.awt.print.Printable.
 */
public interface PrintableInterface extends java.awt.print.Printable {
}
