package com.ralnoro.services.information.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's remarks class (not available): a list of comments stored as an item
 * of the in-memory metadata repository.
 */
public class Remarks extends Metadata implements RemarksInterface {

  static final long serialVersionUID = 1L;

  public Remarks() {
    super();
    entity.kind = "remarks";
  }

  public Remarks(Object o) {
    super(o);
  }

  public void addComment(CommentInterface comment) {
    synchronized (entity) {
      entity.attributesOf("comments").add(comment);
    }
  }

  public List<CommentInterface> getComments(String author) {
    List<CommentInterface> list = new ArrayList<CommentInterface>();
    synchronized (entity) {
      for (Object o : entity.attributesOf("comments")) {
        CommentInterface c = (CommentInterface) o;
        if (author == null || author.equals(c.getAuthor())) {
          list.add(c);
        }
      }
    }
    return list;
  }
}
