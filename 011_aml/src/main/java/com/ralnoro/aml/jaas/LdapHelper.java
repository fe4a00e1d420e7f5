package com.ralnoro.aml.jaas;

import com.ralnoro.aml.security.Decrypter;
import com.ralnoro.util.SasPasswordString;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.log4j.Logger;

/**
 * This class contains most of methods required by Ldap classes to authenticate
 * the user using LDAP.
 * 
 */
class LdapHelper {

  /**
   * Admin credentials are used only when both this key and adminPassword are present and
   * non-blank; otherwise the search binds anonymously.
   */
  private static final String  ADMIN_PASSWORD            = "adminPassword";

  private static final String  ADMIN_USERID              = "adminUserID";

  /**
   * Property name of the Base DN for searching
   */
  private static final String  BASE_DN                   = "baseDN";

  private static final String  LDAP_PROPERTIES_FILE      = "ldap.properties";

  private static final String  LOGIN_ID                  = "${loginID}";

  private static final String  SEARCH_PATTERN            = "searchPattern";

  private static final String  SECURITY_PROTOCOL         = "securityProtocol";

  private static final String  SOCKET_FACTORY            = "socketFactory";

  private static final String  URL                       = "url";

  /**
   * Set only when passwordDecrypterClass names a class that implements Decrypter.
   */
  private static Decrypter     passwordDecrypter         = null;

  private static final String  PASSWORD_DECRYPTER_CLASS  = "passwordDecrypterClass";

  /**
   * Password for admin user, will be used only if searching through LDAP for
   * username
   */
  static String                adminPassword             = null;

  /**
   * UserID for LDAP administration
   */
  static String                adminUserID               = null;

  /**
   * Base DN for searching LDAP and for forming user DNs. Required.
   */
  static String                baseDN                    = null;

  /**
   * Informational message for ldap intialization error code
   */
  static String                ldapError                 = null;

  /**
   * Indicates if there was ldap failure while initializing. Used by Login
   * modules to stop processing.
   */
  static boolean               ldapErrorFlag             = false;

  /**
   * Search filter pattern for finding the user's entry under baseDN, where
   * '${loginID}' is replaced by the login ID.
   * 
   */
  static String                searchPattern             = null;

  /**
   * Stays "none" (anonymous search) unless both admin credentials are non-blank, in which case it
   * becomes "simple".
   */
  static String                searchAuthenticationType  = "none";

  /**
   * Security protocol and socket factory class. See LDAP JNDI documentation
   * for more details.
   */
  static String                securityProtocol          = null;

  static String                socketFactory             = null;

  /**
   * LDAP URL
   */
  static String                url                       = null;

  static String                usernameAttName           = null;

  /**
   * Log4j logger used for logging
   */
  private static Logger        logger                    = null;

  /**
   * Performs general initialization from the ldap.properties file.
   */
  static {
    // Any exception thrown here, including from Class.forName or newInstance, is caught below and
    // only sets ldapErrorFlag and ldapError. Login modules must check the flag, because the class
    // itself still loads.
    try {
      logger = Logger.getLogger("amlAuthenticationLogger");
      Properties ldapProperties = getProperties(LDAP_PROPERTIES_FILE);
      if (ldapProperties == null) { throw new JaasException("Could not read "
          + LDAP_PROPERTIES_FILE + " file."); }

      // Getting variable for connection (required)
      url = ldapProperties.getProperty(URL);
      if (url == null) { throw new JaasException("Property '" + URL
          + "' was not present in " + LDAP_PROPERTIES_FILE + " file"); }
      adminUserID = ldapProperties.getProperty(ADMIN_USERID);
      adminPassword = ldapProperties.getProperty(ADMIN_PASSWORD);
      // Admin credentials are trimmed, but only when both are present.
      if (adminUserID != null && adminPassword != null) {
        adminUserID = adminUserID.trim();
        adminPassword = adminPassword.trim();
        if (!adminUserID.equals("") && !adminPassword.equals("")) {
          searchAuthenticationType = "simple";

          String passwordDecrypterClassName = ldapProperties
              .getProperty(PASSWORD_DECRYPTER_CLASS);
          if (passwordDecrypterClassName != null) {
            passwordDecrypterClassName = passwordDecrypterClassName.trim();
            if (passwordDecrypterClassName.equals("")) {
              passwordDecrypterClassName = null;
            }

          }
          // With no decrypter class, or a blank one, the stored password is decoded with
          // SasPasswordString.
          if (passwordDecrypterClassName == null) {
            adminPassword = SasPasswordString.decode(adminPassword);
          }

          else {
            logger
                .info("Using custom code to decrypt admin password. Class Name="
                    + passwordDecrypterClassName);
            Object passwordDecrypterObject = Class.forName(
                passwordDecrypterClassName).newInstance();
            // A class that loads but is not a Decrypter leaves adminPassword still encoded and
            // marks initialization as failed.
            if (passwordDecrypterObject instanceof Decrypter) {
              passwordDecrypter = (Decrypter) passwordDecrypterObject;
              adminPassword = passwordDecrypter.decrypt(adminPassword);
            }

            else {
              logger.error("Invalid Password Decrypter implementation class.");
              ldapErrorFlag = true;
              ldapError = "Invalid Password Decrypter implementation class";
            }
          }

          // A decrypter that returns null sets the flag but leaves ldapError unset.
          if (adminPassword == null) {
            ldapErrorFlag = true;
            logger
                .info("Error decrypting admin password. Please verify the admin password and decrypting method.");
          }
        }
      }

      // Getting variable for setting security protocol (optional)
      securityProtocol = ldapProperties.getProperty(SECURITY_PROTOCOL);
      // A blank value counts as unset. A non-blank value is kept untrimmed.
      if (securityProtocol != null && securityProtocol.trim().equals(""))
        securityProtocol = null;
      socketFactory = ldapProperties.getProperty(SOCKET_FACTORY);
      if (socketFactory != null && socketFactory.trim().equals(""))
        socketFactory = null;

      // Getting search pattern (optional) and base DN (required)
      searchPattern = ldapProperties.getProperty(SEARCH_PATTERN);
      // searchPattern may be absent, in which case user DNs are built directly from baseDN. baseDN
      // is required in either case.
      baseDN = ldapProperties.getProperty(BASE_DN);
      if (baseDN == null) { throw new JaasException("Property '" + BASE_DN
          + "' was not present in " + LDAP_PROPERTIES_FILE + " file"); }

      if (logger.isDebugEnabled()) {
        logger.debug("adminUserID: " + adminUserID);
        logger.debug("searchPattern: " + searchPattern);
        logger.debug("baseDN: " + baseDN);
        logger.debug("LDAP Helper Initialized");
      }

    } catch (Exception e) {
      ldapErrorFlag = true;
      ldapError = e.getMessage();
    }
  }

  /**
   * Creates a LDAP connection and search for and user.
   * 
   * @param userID
   * @return The user's DN
   * @throws JaasException
   *           If the user is not found, more than one user matches, or an
   *           LDAP error occurred
   */
  static String searchUser(String userID) throws JaasException {
    if (logger.isDebugEnabled()) {
      logger.info("Search User login id: " + userID + ". Search Pattern: "
          + searchPattern + ", " + baseDN);
    }

    InitialDirContext ctx = null;
    try {
      // Create context
      Hashtable env = new Hashtable(5);
      env.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY,
          "com.sun.jndi.ldap.LdapCtxFactory");
      env.put(javax.naming.Context.PROVIDER_URL, url);
      env.put(javax.naming.Context.SECURITY_AUTHENTICATION,
          searchAuthenticationType);
      if (searchAuthenticationType.equals("simple")) {
        env.put(javax.naming.Context.SECURITY_PRINCIPAL, adminUserID);
        env.put(javax.naming.Context.SECURITY_CREDENTIALS, adminPassword);
      }

      if (securityProtocol != null)
        env.put(javax.naming.Context.SECURITY_PROTOCOL, securityProtocol);
      if (socketFactory != null)
        env.put("java.naming.ldap.factory.socket", socketFactory);
      ctx = new InitialDirContext(env);

      // Prepare search control
      SearchControls cons = new SearchControls();
      cons.setSearchScope(SearchControls.SUBTREE_SCOPE);
      // The login ID is escaped before substitution, so the pattern's own filter syntax is kept.
      // For example, "a*b" becomes "a\2ab".
      String searchFilter = replaceUsername(escapeFilterValue(userID),
          searchPattern);

      // Search and its result
      NamingEnumeration results = ctx.search(baseDN, searchFilter, cons);
      if (results == null) { throw new JaasException(
          "Dirrectory Context search returned null."); }
      // Exactly one match is required. Zero matches and several matches both throw.
      if (results.hasMore()) {
        SearchResult sr = (SearchResult) results.next();
        if (results.hasMore()) { throw new JaasException(
            "More than one user fits search criteria"); }
        // The result name is relative to baseDN, so baseDN is appended. For example, "uid=u1"
        // becomes "uid=u1,ou=people,dc=example,dc=com".
        String usersDN = sr.getName() + "," + baseDN;
        ctx.close();
        return usersDN;
      } else {
        throw new JaasException("User '" + searchFilter + "' not found");
      }
    } catch (NamingException e) {
      // Every NamingException, including connection and search failures, is reported with this
      // admin-credentials message.
      throw new JaasException(
          "LDAP Error. Invalid Credentials for admin user. Please verify ldap.properties. "
              + e.getMessage());
    } finally {
      if (ctx != null) {
        try {
          ctx.close();
        } catch (NamingException e) {
          logger.debug("Error closing directory context: " + e.getMessage());
        }
      }
    }
  }

  /**
   * Helper method to load a properties file from the classpath
   * 
   * @param propertiesFilename
   * @return Properties The properties file or null if an error occurs
   */
  private static Properties getProperties(String propertiesFilename) {
    Properties properties = null;
    try {
      // ldapHelperClass has no initializer, so the value set here during the static block is not
      // overwritten afterwards.
      if (ldapHelperClass == null) {
        ldapHelperClass = classForName("com.ralnoro.aml.jaas.LdapHelper");
      }

      // Get the properties file from the classpath
      InputStream istream = ldapHelperClass.getClassLoader()
          .getResourceAsStream(propertiesFilename);
      // A missing resource or a read error returns null, and the static block turns null into a
      // JaasException.
      if (istream != null) {
        properties = new Properties();
        properties.load(new BufferedInputStream(istream));
      }
    } catch (IOException ex) {
      properties = null;
    }
    return properties;
  }

  /**
   * searchPattern must contain ${loginID}; if it does not, indexOf returns -1 and substring
   * throws. Only the first occurrence is replaced. For example, "(uid=${loginID})" with "u1" gives
   * "(uid=u1)".
   */
  private static String replaceUsername(String username, String searchPattern) {
    int varPos = searchPattern.indexOf(LOGIN_ID);
    return searchPattern.substring(0, varPos) + username
        + searchPattern.substring(varPos + LOGIN_ID.length());
  }

  /**
   * Escapes characters that have special meaning in LDAP search filters.
   */
  private static String escapeFilterValue(String value) {
    // Covers the characters *, (, ), \ and NUL, each written as a backslash and two hex digits.
    if (value == null) return null;
    StringBuffer escaped = new StringBuffer();
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '\\':
          escaped.append("\\5c");
          break;
        case '*':
          escaped.append("\\2a");
          break;
        case '(':
          escaped.append("\\28");
          break;
        case ')':
          escaped.append("\\29");
          break;
        case '\0':
          escaped.append("\\00");
          break;
        default:
          escaped.append(c);
      }
    }
    return escaped.toString();
  }

  static Class      ldapHelperClass;

  /**
   * The checked ClassNotFoundException is rethrown as an Error, so callers need no try block.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
