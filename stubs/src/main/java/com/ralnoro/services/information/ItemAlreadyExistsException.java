package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;

/**
 * Stand-in for the maker's information services exception (not available): an item of that name
 * already exists.
 */
public class ItemAlreadyExistsException extends ServiceException {

  static final long serialVersionUID = 1L;

  public ItemAlreadyExistsException(String message) {
    super(message);
  }
}
