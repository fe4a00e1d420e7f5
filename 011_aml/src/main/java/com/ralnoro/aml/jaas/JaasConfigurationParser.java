/*
 * Reads a JAAS-style text configuration and returns the login module entries of one named
 * application. Lines are trimmed and skipped when they start with //, then split into tokens with
 * the delimiters kept. Tokens are ignored until the application name appears; after it, tokens
 * build entries in the order module class name, control flag, key=value options, closed by ;.
 * Parsing stops at the first }, and only if that brace was reached is an array of the entries
 * found returned, otherwise null.
 */
package com.ralnoro.aml.jaas;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.security.auth.login.AppConfigurationEntry;

import org.apache.log4j.Logger;

class JaasConfigurationParser {

    protected static Logger logger = Logger.getLogger("amlAuthenticationLogger");

    public static AppConfigurationEntry[] parse(
        InputStream configStream,
        String applicationName) {

        AppConfigurationEntry[] rtnEntries = null;
        // Scratch space for at most 100 entries; it is trimmed to the real count at the end.
        AppConfigurationEntry[] foundEntries = new AppConfigurationEntry[100];
        AppConfigurationEntry foundEntry = null;
        int tmpFoundCount = 0;
        int lineNumber = 0;

        try {

            BufferedReader reader = new BufferedReader(
                new InputStreamReader(configStream));
            String line = null;
            boolean foundAppToken = false;
            boolean appDone = false;

            String loginModuleClassName = null;
            AppConfigurationEntry.LoginModuleControlFlag flag = null;
            // Options for the entry being built; a fresh table is made after each ; so entries
            // never share one.
            Hashtable map = new Hashtable();

            if (logger.isDebugEnabled())
              logger.debug("JAAS Configuration data:-");

            while ((line = reader.readLine()) != null) {
              lineNumber++;
              line = line.trim();

              if (line.startsWith("//"))
                continue;

              if (logger.isDebugEnabled())
                logger.debug(line);

              // Delimiters are returned as tokens so a ; can close an entry even when it is glued
              // to a word, as in csvFile=users.csv; giving csvFile=users.csv and ; separately.
              StringTokenizer tokens = new StringTokenizer(line," ;\t\n\r\f",true);
              while (tokens.hasMoreTokens()) {

              	String token = tokens.nextToken();

              	// The name may appear anywhere in the text, even mid-line, and everything after
              	// it, including later lines, is treated as that application's block.
              	if (token.equals(applicationName)) {
              		foundAppToken = true;
              		continue;
              	}

              	if (foundAppToken && token.equals("{")) 
              		continue; 

              	// The first } after the name ends the whole parse, so any later application blocks
              	// are never read.
              	if (foundAppToken && token.equals("}")) {
              		appDone = true;
              		break;
              	}

              	// Whitespace delimiters come back as tokens and are dropped here after the brace
              	// checks.
              	if (token.trim().length() == 0) 
              		continue; //filter out whitespace

              	if (foundAppToken) {

									//parse out appConfigEntry
              		if (token.equals(";")) {
    								//check all the members have been defined
              			if (loginModuleClassName != null &&
              					flag != null) {
              				foundEntry = new AppConfigurationEntry(
                      	loginModuleClassName, flag, map);
                      foundEntries[tmpFoundCount++] = foundEntry;
              			} else {
              				// An entry missing its class or flag is skipped with a warning and the
              				// pending state is still reset below.
              				System.out.println("Warning: bad configuration definition, line "+lineNumber);
              			}

              			loginModuleClassName = null;
              			flag = null;
              			map = new Hashtable();
              		} else if (loginModuleClassName == null) {
              			loginModuleClassName = token;
              		} else if (flag == null) {
              			//parse flags
              			if (token.equalsIgnoreCase("OPTIONAL")) {
              				flag = AppConfigurationEntry.LoginModuleControlFlag.OPTIONAL;
              			} else if (token.equalsIgnoreCase("REQUIRED")) {
              				flag = AppConfigurationEntry.LoginModuleControlFlag.REQUIRED;
              			} else if (token.equalsIgnoreCase("REQUISITE")) {
              				flag = AppConfigurationEntry.LoginModuleControlFlag.REQUISITE;
              			} else if (token.equalsIgnoreCase("SUFFICIENT")) {
              				flag = AppConfigurationEntry.LoginModuleControlFlag.SUFFICIENT;
              			} else   
              				throw new IllegalArgumentException("Invalid controlFlag");

              		} else {
              			// parese out options
              			String key = null;
              			String value = null;
              			// Each option must be one token such as debug=true; a token with no =
              			// gives only a key and is not stored, and anything after a second piece is
              			// ignored.
              			StringTokenizer tk = new StringTokenizer(token," =\t\n\r\f");
              			while (tk.hasMoreTokens()) {
              				String elt = tk.nextToken();
              				if (key == null) 
              					key = elt;
              				else if (value == null) 
              					value = elt;
              			}

              			if (key != null && value != null)
                      map.put(key, value);
              		}
              	}
              }

              if (appDone)
              	break;
            }

            reader.close();

            // only a closed application block yields entries; trim the array to the entries found
            if (appDone) {
              rtnEntries = new AppConfigurationEntry[tmpFoundCount];
              for (int i = 0; i<tmpFoundCount; i++) {
              	rtnEntries[i] = foundEntries[i];
              }
            }

        }
        catch (FileNotFoundException e) {
          // On an I/O error the error is logged and null is returned instead of an exception.
          logger.error("JAAS configuration error: " + e.toString());
        }
        catch (IOException e) {
          logger.error("JAAS configuration error: " + e.toString());
        }

        return rtnEntries;
    }
}
