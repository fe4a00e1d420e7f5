package com.ralnoro.collection;

/**
 * The event describing an OrderedList change
 */
public class OrderedListChangedInfo extends CollectionChangedInfo {

  /**
   * node is not transient, so serializing this event also writes the node it refers to.
   */
  static final long serialVersionUID = -8649794805868063734L;
  
  /**
   * The node in the list
   */
  OrderedListCollection.Node node;

  /**
   * Construct a new event.
   *
   * @param list The collection
   * @param node The node in the list, or null if a range of nodes change
   * @param which_item which component changed
   * @param how_changed how the component changed
   * @param first The first item changed
   * @param afterLast One beyond the last item changed
   */
  public OrderedListChangedInfo( Object list, OrderedListCollection.Node node,
    Object which_item, HowChanged how_changed, int first, int afterLast) {
    // For a range change node may be null, and afterLast is one past the last changed index.
    super( list, which_item, how_changed, first, afterLast);
    // node has package access and this class declares no getter, so only code in
    // com.ralnoro.collection reads it directly.
    this.node = node;
  }

  /**
   * Construct a new event.
   *
   * @param list The collection
   * @param node The node in the list
   * @param which_item which component changed
   * @param how_changed how the component changed
   * @param first The item changed
   */
  public OrderedListChangedInfo( Object list, OrderedListCollection.Node node,
    Object which_item, HowChanged how_changed, int first) {
    super( list, which_item, how_changed, first);
    this.node = node;
  }

  /**
   * Construct a new event.
   *
   * @param list The collection
   * @param node The node in the list, or null if a range of nodes change
   * @param how_changed how the component changed
   * @param first The first item changed
   * @param afterLast One beyond the last item changed
   */
  public OrderedListChangedInfo( Object list, OrderedListCollection.Node node, HowChanged how_changed,
    int first, int afterLast) {
    super( list, how_changed, first, afterLast);
    this.node = node;
  }

  /**
   * Construct a new event.
   *
   * @param list The collection
   * @param node The node in the list
   * @param how_changed how the component changed
   * @param first The item changed
   */
  public OrderedListChangedInfo( Object list, OrderedListCollection.Node node, HowChanged how_changed,
    int first) {
    super( list, how_changed, first);
    this.node = node;
  }

}
