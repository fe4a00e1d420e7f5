package com.ralnoro.sg.datamodel;

/**
 * A property of the variables of a DataModel, kept by the model under a name.
 */
public interface VarPropertyModel extends DataPropertyModel {
}
