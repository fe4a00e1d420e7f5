package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  Class SelectionModelAdapter connects a
 *  DataFilterReadInterface with a
 *  ListSelectionModel. As item selections change
 *  in the model the selections in the data model
 *  are updated and vice-versa.
 */
public class SelectionModelAdapter implements DataFilterListenerInterface, ListSelectionListener
{

  /**
   *  Data model where all marking takes place
   */
  protected DataFilterReadInterface filter = null;

  /**
   *  ListItem selection model
   */
  protected ListSelectionModel model = null;

  /**
   *  Iterator for getting selection indices from data model
   */
  protected SelectionIterator filterSelections = null;
  
  /**
   * This flag is set while we are copying selections from one model
   * to the other. Used to suppress event handling so we don't create
   * a loop.
   */
  protected boolean ignoreSelections = false;

  /**
   * Listeners get DATA_MODEL_SELECTION after each filter-driven update of the list selection.
   */
  private PropertyChangeSupport propertyListeners = new PropertyChangeSupport
    (this);



  /**
   *  Constructor SelectionModelAdapter
   */
  public SelectionModelAdapter()
  {
    this(null, null);
  }


  /**
   *  Constructor SelectionModelAdapter
   *
   *@param  filterIn  filter for selection
   *@param  modelIn   list selection model
   */
  public SelectionModelAdapter(DataFilterReadInterface filterIn,
    ListSelectionModel modelIn)
  {
    // Each setter calls setInitialSelections, which does nothing until both are set. The list is
    // therefore synced from the filter when the second one arrives.
    setFilter(filterIn);
    setModel(modelIn);
  }


  /**
   *  Method setFilter is used to connect the data model
   *  to the selection model adapter
   *
   *@param  filterIn  selection filter
   */
  public void setFilter(DataFilterReadInterface filterIn)
  {
    // Passing the current filter again returns early, so the listener is not added twice and no
    // resync happens.
    if (filterIn == filter) return;
    if (filter != null) filter.removeDataFilterListener(this);
    filter = filterIn;
    if (filter != null) filter.addDataFilterListener(this);
    if (filter == null)
    {
      filterSelections = null;
    }
    else
    {
      // The iterator is fetched once per filter and reset before each pass in doModelSelection.
      filterSelections = filter.getSelections();
    }
    setInitialSelections();
  }


  public DataFilterReadInterface getFilter()
  {
    return filter;
  }


  /**
   *  Method setModel is used to connect the list item selections
   *  to the selection model
   *
   *@param  modelIn  data selection model
   */
  public void setModel(ListSelectionModel modelIn)
  {
    if (modelIn == model) return;
    if (model != null) model.removeListSelectionListener(this);
    model = modelIn;
    if (model != null) model.addListSelectionListener(this);
    setInitialSelections();
  }
  /**
   *  Method getModel gets the list item selection model
   *
   *@return    list item selection model
   */
  public ListSelectionModel getModel()
  {
    return model;
  }


  /**
   * Removes both listeners and clears both references. filterSelections is kept.
   */
  public void removeListeners()
  {
  	if (filter != null) {
  		filter.removeDataFilterListener(this);
  		filter = null;
  	}
  	if (model != null) {
  		model.removeListSelectionListener(this);
  		model = null;
  	}
  }

  /**
   *  Method getModelSelectionIndex gets selection index in
   *  selection model for filter index
   *
   *@param  filterIndex  index in filter
   *@return              index in model
   */
  protected int getModelSelectionIndex(int filterIndex)
  {
    // Identity mapping. An override must remain the inverse of getFilterSelectionIndex.
    return filterIndex;
  }


  /**
   *  Method getFilterSelectionIndex gets filter index for
   *  selection model index
   *
   *@param  modelIndex  index in model
   *@return             index in filter
   */
  protected int getFilterSelectionIndex(int modelIndex)
  {
    // Identity mapping. An override must remain the inverse of getModelSelectionIndex.
    return modelIndex;
  }


  /**
   *  Method setInitialSelections sets selections in list
   *  from data model
   */
  protected void setInitialSelections()
  {
    if ( (filter == null) || (model == null)) return;
    doModelSelection(null);
  }


  /**
   *  Method doModelSelection is used to change the list
   *  selections to match the data selections
   *
   *@param  evt  event causing the action
   */
  protected void doModelSelection(DvrDataFilterEvent evt)
  {
    // Intermediate adjusting events are skipped; only the final event copies the selection.
    if ( (evt != null) && evt.isAdjusting) return;
    // The model changes below fire valueChanged. This flag makes that handler return so the copy
    // does not feed back into the filter.
    ignoreSelections = true;
    if (filterSelections != null) filterSelections.reset();
    // Multiple-interval mode is forced so non-adjacent rows can be added. The mode stays changed
    // afterward.
    model.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // Clearing and adding run as one adjusting batch, so list listeners see a single final change.
    model.setValueIsAdjusting(true);
    model.clearSelection();
    int currentSelection;
    while ((filterSelections != null) && filterSelections.hasMoreSelections()) {
    currentSelection = getModelSelectionIndex( filterSelections.nextSelectedIndex() );
    model.addSelectionInterval(currentSelection,currentSelection);
    }
    model.setValueIsAdjusting(false);
    ignoreSelections = false;
  }


  /**
   *  Method doFilterSelection is used to change the data
   *  selections to match the list selections
   *
   */
  protected void doFilterSelection(ListSelectionEvent evt)
  {
    if ( (evt != null) && evt.getValueIsAdjusting()) return;

    ignoreSelections = true;
    // The filter is cleared before the model is checked, so an empty list selection leaves nothing
    // selected in the filter.
    filter.unselectAll();
    if (model.isSelectionEmpty()) {
      ignoreSelections = false;
      return;
    }

    int minIndex = model.getMinSelectionIndex();
    int maxIndex = model.getMaxSelectionIndex();
  
    // With more than one row selected, only indexes between min and max are scanned. For example,
    // min 3 and max 7 scans rows 3 to 7 and collects only the selected ones.
    if (minIndex == maxIndex) { // One selection, quick shot.
      filter.setSelected(getFilterSelectionIndex(minIndex), true);
    } else { // Multiple selections
      Vector selectList = new Vector();
      for (int i = minIndex; i <= maxIndex; i++) {
        if (model.isSelectedIndex(i)) {
          selectList.add(new Integer(getFilterSelectionIndex(i)));
        }
      }
      // All collected rows go to the filter in one setSelected call.
      filter.setSelected(selectList, true);
    }
    ignoreSelections = false;
  }


  /**
   *  Method dataFilterChanged
   *
   *@param  evt  data filter event
   */
  public void dataFilterChanged(DvrDataFilterEvent evt)
  {
    // Events from any source other than the connected filter are ignored.
    if (ignoreSelections //--- So we don't fire here.
			|| (model == null) 
      || (filter == null)
      || (evt.source != filter) )
    {
      return;
    }
    switch (evt.type)
    {
      // selection changed
      case 2:
        doModelSelection(evt);
        // Old and new values are both null; PropertyChangeSupport still fires in that case.
        propertyListeners.firePropertyChange(DATA_MODEL_SELECTION, null, null);
        break;
      default:
        break;
    }
  }


  /**
   *  Method valueChanged gets fired when list member's
   *  selections change
   *
   *@param  evt  list selection event
   */
  public void valueChanged(ListSelectionEvent evt)
  {
    // Ignores changes made by doModelSelection and events from any model other than the connected
    // one.
    if ( (ignoreSelections) //--- So we don't fire here.
				|| (filter == null) || (model == null) || (evt.getSource() != model))
    {
      return;
    }
    doFilterSelection(evt);
  }


  public void addPropertyChangeListener(PropertyChangeListener l) {
    propertyListeners.addPropertyChangeListener(l);
  }


  public void removePropertyChangeListener(PropertyChangeListener l) {
    propertyListeners.removePropertyChangeListener(l);
  }


  /**
   *  Method dispose is used to clean up object references
   */
  public void dispose()
  {
    if (model != null) model.removeListSelectionListener(this);
    model = null;
    if (filter != null) filter.removeDataFilterListener(this);
    filter = null;
  }

	public static final String DATA_MODEL_SELECTION = "DATA_MODEL_SELECTION";
}
