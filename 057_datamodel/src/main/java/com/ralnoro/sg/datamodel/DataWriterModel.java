package com.ralnoro.sg.datamodel;

/**
 * The destination a DataModel writes its data to.
 */
public interface DataWriterModel {
}
