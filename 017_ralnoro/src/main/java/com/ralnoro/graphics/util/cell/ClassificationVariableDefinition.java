/*
 * Describes a classification variable as one node in a linked chain of variable definitions. Each
 * constructor forwards its column reference, formats, label, sort and type to the parent, and
 * clone copies the whole chain.
 */
package com.ralnoro.graphics.util.cell;

public class ClassificationVariableDefinition extends VariableDefinition {

    public ClassificationVariableDefinition(String columnName, String format, VariableDefinition aNext, int type) {
        super(columnName,format,aNext,type);
    }
    
    public ClassificationVariableDefinition(Integer columnIndex, String format, VariableDefinition aNext, int type) {
        super(columnIndex,format,aNext,type);
    }
    
    public ClassificationVariableDefinition(String columnName, String format, String informat, String columnLabel, Integer sort, ClassificationVariableDefinition aNext, int type) {
        super(columnName,format,informat,columnLabel,sort,aNext,type);
    }
    
    public ClassificationVariableDefinition(Integer columnIndex, String format, String informat, String columnLabel, Integer sort, ClassificationVariableDefinition aNext, int type) {
        super(columnIndex,format,informat,columnLabel,sort,aNext,type);
    }
    
    /**
     * Deep-copies this node and, recursively, every following node, using the index-based
     * constructor when a column index is set and the name-based one otherwise. Each next node's
     * clone is cast to this type, so a chain holding another definition type throws
     * ClassCastException. The variant is passed back in as the type.
     */
    public Object clone() {
        ClassificationVariableDefinition def;
        if(getColumnIndex() != null) {
            def = new ClassificationVariableDefinition(
            getColumnIndex(),
            getFormat(),
            getInformat(),
            getColumnLabel(),
            getSort(),
            getNext() == null ? null : (ClassificationVariableDefinition) getNext().clone(),
            getVariant()
            );            
        }else{
            def = new ClassificationVariableDefinition(
            getColumnName(),
            getFormat(),
            getInformat(),
            getColumnLabel(),
            getSort(),
            getNext() == null ? null : (ClassificationVariableDefinition) getNext().clone(),
            getVariant()
            );
        }
        return def;
    }
}
