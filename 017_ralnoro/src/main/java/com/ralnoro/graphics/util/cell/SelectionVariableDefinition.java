package com.ralnoro.graphics.util.cell;

import javax.swing.ListSelectionModel;

/**
 * Links a `ListSelectionModel` to a `VariableDefinition` entry, with an optional column name and
 * the next entry of the same type.
 */
public class SelectionVariableDefinition extends VariableDefinition {

  private final ListSelectionModel selectionModel;

  public SelectionVariableDefinition(ListSelectionModel selectionModel, 
           SelectionVariableDefinition next, int variant){
    // Used when no column name applies. Both constructors pass null as the superclass's second
    // argument.
    super((String)null, null, next, variant);
    this.selectionModel = selectionModel;
  }

  public SelectionVariableDefinition(String columnName, 
           ListSelectionModel selectionModel, 
           SelectionVariableDefinition next, 
           int variant){
    super(columnName, null, next, variant);
    this.selectionModel = selectionModel;
  }


   /**
    * The chain of `next` entries is cloned down to its end, but every copy shares the same
    * selection model object.
    */
   public Object clone(){
      return new SelectionVariableDefinition(this.getColumnName(),
                  this.getSelectionModel(),
                  (this.getNext() == null)?
                         null
                         :
                         (SelectionVariableDefinition)this.getNext().clone(),
                  this.getVariant());
   }

   public ListSelectionModel getSelectionModel(){
      return selectionModel;
   }


}
