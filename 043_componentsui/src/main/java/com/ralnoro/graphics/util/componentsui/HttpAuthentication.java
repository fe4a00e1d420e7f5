package com.ralnoro.graphics.util.componentsui;

/**
 * The credentials an HTTP file system view uses with its server; the view asks for them through an
 * AuthenticationDialog when the server requests them.
 */
public class HttpAuthentication
{
}
