package com.ralnoro.aml.jaas;

import java.util.Hashtable;
import java.util.Map;

import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;
import javax.naming.ldap.Rdn;
import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;

/**
 * <p>
 * This is standard LDAP authentication module which authenticates user against
 * given LDAP and doesn't check SAS roles or groups.
 * </p>
 * 
 */
public class LdapLoginModule extends BaseLoginModule {

  /**
   * Initializes LDAP login module and reports possible ldap initilaization
   * error
   * 
   * @see javax.security.auth.spi.LoginModule#initialize(javax.security.auth.Subject,
   *      javax.security.auth.callback.CallbackHandler, java.util.Map,
   *      java.util.Map)
   */
  public void initialize(Subject subject, CallbackHandler callbackHandler,
      Map sharedState, Map options) {
    super.initialize(subject, callbackHandler, sharedState, options);
    // Initialization errors are only logged here. authenticate refuses to proceed while the flag
    // is set.
    if (LdapHelper.ldapErrorFlag) {
      logger.error("LDAP initialization error: " + LdapHelper.ldapError);
    } else {
      logger.debug("LDAP Login Module Initialized");
    }
  }

  /**
   * If a searchPattern is configured in ldap.properties, searches user on the
   * given LDAP and authenticates him against LDAP server using DN and
   * password. Otherwise, authenticates user using DN formed like
   * <code>cn=<i>username</i>,<i>baseDN</i></code>
   * 
   * @see com.ralnoro.aml.jaas.BaseLoginModule#authenticate(java.lang.String,
   *      char[])
   */
  protected boolean authenticate(String username, char[] password)
      throws LoginException {

    try {
      // If we have some problems with our properties, stop authentication
      // process.
      if (LdapHelper.ldapErrorFlag) { throw new LoginException(
          "LDAP initialization Error. Authentication cannot be done."); }

      // Check for null and empty username
      if (username == null || username.trim().length() == 0) {
        logger.error("Login ID cannot be null or empty");
        return false;
      }

      // Prepare distinguished username
      String usersDN;
      if (LdapHelper.searchPattern != null) {
        // searchUser throws when there is no match or when several entries match.
        usersDN = LdapHelper.searchUser(username);
        if (usersDN == null) return false;
      } else {
        // Rdn.escapeValue escapes DN special characters, so "a,b" becomes "cn=a\,b,<baseDN>".
        usersDN = "cn=" + Rdn.escapeValue(username) + "," + LdapHelper.baseDN;
      }

      if (logger.isDebugEnabled()) {
        logger.debug("Authenticate DN=" + usersDN);
      }

      // Create context
      Hashtable env = new Hashtable(11);
      env.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY,
          "com.sun.jndi.ldap.LdapCtxFactory");
      env.put(javax.naming.Context.PROVIDER_URL, LdapHelper.url);
      env.put(javax.naming.Context.SECURITY_AUTHENTICATION, "simple");
      env.put(javax.naming.Context.SECURITY_PRINCIPAL, usersDN);
      // An LDAP simple bind with a DN and an empty password is treated as an unauthenticated bind
      // and can succeed, so empty passwords are refused before binding.
      if (password == null || password.length == 0)
        throw new JaasException("Empty Password is not allowed.");
      env.put(javax.naming.Context.SECURITY_CREDENTIALS, password);

      if (LdapHelper.securityProtocol != null)
        env.put(javax.naming.Context.SECURITY_PROTOCOL,
            LdapHelper.securityProtocol);
      if (LdapHelper.socketFactory != null)
        env.put("java.naming.ldap.factory.socket", LdapHelper.socketFactory);
      // Creating the context performs the bind. Success means the DN and password were accepted,
      // and the connection is closed at once.
      new InitialDirContext(env).close();

      // Adding Principal
      addPrincipal(new JaasPrincipal(username));
      if (logger.isDebugEnabled()) {
        logger.debug("LDAP Authentication - successful.");
      }
      return true;
    } catch (NamingException ex) {
      logger.error("LDAP Error: " + ex.getMessage());
      throw new FailedLoginException(ex.getMessage());

    } catch (JaasException ex) {
      logger.error("LDAP Error: " + ex.getMessage());
      throw new FailedLoginException(ex.getMessage());
    }
  }

}
