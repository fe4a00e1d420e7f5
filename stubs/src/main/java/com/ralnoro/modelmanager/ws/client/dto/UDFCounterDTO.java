package com.ralnoro.modelmanager.ws.client.dto;

/**
 * Stand-in for the maker's Model Manager web-service client types (not available): UDFCounterDTO.
 */
public class UDFCounterDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;
}
