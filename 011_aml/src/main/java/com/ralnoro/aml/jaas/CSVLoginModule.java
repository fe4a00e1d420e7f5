package com.ralnoro.aml.jaas;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;

/**
 * Login module to authenticate user using CSV file.
 */

public class CSVLoginModule extends BaseLoginModule {

  // Store all the users in a HashMap.
	private static volatile HashMap users = null;
  private static Object usersLock = new Object(); 

  /** 
   * @see javax.security.auth.spi.LoginModule#initialize(
   *    javax.security.auth.Subject, javax.security.auth.callback.CallbackHandler,
   *    java.util.Map, java.util.Map);
   */
  public void initialize(
    Subject subject,
    CallbackHandler callbackHandler,
    Map sharedState,
    Map options) {

    super.initialize(subject, callbackHandler, sharedState, options);

    if (logger.isDebugEnabled())
      logger.info("CSV Login Module Initialized");
  }

  /**
   * Load user data from a CSV file. 
   * @throws LoginException
   */
	public void loadUsers() throws LoginException {    

		if (users == null) {
		
			String csvFile = null;    
			InputStream stream = null;
			
			try {
				// Load all valid users in HashMap.
				HashMap loaded = new HashMap(100);
				
				csvFile = (String)options.get("csvFile");
        if (csvFile == null)
          throw new LoginException("User csvFile is not provided in LDAP.properties");

				stream = getClass().getClassLoader().getResourceAsStream(csvFile);
				if (stream == null)
					throw new LoginException("Could not load user csv file: " +
              csvFile + '.');

				// user csv file contains the folowing data: 
        // username, password, first name, last name, email.
        CSVParser parser = CSVParser.parse(new InputStreamReader(stream));

        int rows = parser.getTotalRows();
        for (int i = 0; i < rows; i++)
        {
          // Create the user object from the data in csv file
          ArrayList row = parser.getRow(i + 1);

          if (row.size() < 5)
            throw new LoginException("user csv file should have 5 columns." +
              "Line: " + i + ", columns=" + row.size() + '.');

          JaasUser user = new JaasUser();
          user.setUsername((String)row.get(0));
          user.setPassword((String)row.get(1));
          user.setFirstName((String)row.get(2));
          user.setLastName((String)row.get(3));
          user.setEmail((String)row.get(4));

          // Put user in the HashMap
          loaded.put(user.getUsername(), user);
				}

        users = loaded;

        if (logger.isDebugEnabled())
				  logger.debug("User data loaded from " + csvFile + '.');
			} catch (IOException e) {
        users = null;
        throw new LoginException("Error occurred while loading users from "
            + csvFile + ". " + e.getMessage());
      }
		}
	}
  
	/** 
	 * CSV Authentication - Check the storage, pick up user information and  
	 * try to match the password received from Login module with the password
	 * in Storage. 
	 * If authentication is successful - return true.
	 * @see com.ralnoro.aml.jaas.BaseLoginModule#authenticate(
	 *     String, char[])
	 */
	protected boolean authenticate(String loginId, char[] password) 
		throws LoginException {
		
    boolean sucess = false; 
    if (users == null)
    {
      synchronized (usersLock)
      {
        loadUsers();
      }
    }

    if ((loginId == null) || (loginId.trim().length() == 0))
    {
      logger.error("Login ID cannot be null or empty");
      return sucess;
    }

    // Validate user against the list of users. The typed password is compared as bytes in
    // constant time, never as a String, and the bytes are wiped afterwards.
    ByteBuffer typed = StandardCharsets.UTF_8.encode(CharBuffer.wrap(password));
    byte[] typedBytes = Arrays.copyOf(typed.array(), typed.limit());
    Arrays.fill(typed.array(), (byte)0);
    JaasUser user = (JaasUser)users.get(loginId);
    if ((user != null) && (user.getPassword() != null) &&
        MessageDigest.isEqual(user.getPassword().getBytes(StandardCharsets.UTF_8), typedBytes))
    {
      // authentication success
      JaasPrincipal userPrincipal = new JaasPrincipal(loginId);
      addPrincipal(userPrincipal);
      sucess = true;
			if (logger.isDebugEnabled())
				logger.debug("CSV Authentication - successful.");
    }
    Arrays.fill(typedBytes, (byte)0);

		return sucess;
	}
}
