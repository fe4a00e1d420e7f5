package com.ralnoro.web.services.maker;

import javax.xml.namespace.QName;

/**
 * Stand-in for the maker's web service maker constants (not available): the elements of the
 * MakeWebService request and response, in the web service maker namespace.
 */
public final class MakerConstants {

  public static final String NAMESPACE =
      "http://support.ralnoro.com/xml/namespace/biwebservices/webservicemaker-9.2";

  public static final QName MAKEWEBSERVICE_TAG = new QName(NAMESPACE, "MakeWebService");
  public static final QName STOREDPROCESSPATHS_TAG = new QName(NAMESPACE, "storedProcessPaths");
  public static final QName SERVICENAME_TAG = new QName(NAMESPACE, "serviceName");
  public static final QName SERVICENAMESPACE_TAG = new QName(NAMESPACE, "serviceNamespace");
  public static final QName KEYWORDS_TAG = new QName(NAMESPACE, "keywords");
  public static final QName PUBLISHMETADATA_TAG = new QName(NAMESPACE, "publishMetadata");
  public static final QName MAKEWEBSERVICERESPONSE_TAG = new QName(NAMESPACE, "MakeWebServiceResponse");
  public static final QName MAKEWEBSERVICERESULT_TAG = new QName(NAMESPACE, "MakeWebServiceResult");

  private MakerConstants() {
  }
}
