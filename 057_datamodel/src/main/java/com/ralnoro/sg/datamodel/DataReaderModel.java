package com.ralnoro.sg.datamodel;

/**
 * The source a DataModel reads its data from.
 */
public interface DataReaderModel {
}
