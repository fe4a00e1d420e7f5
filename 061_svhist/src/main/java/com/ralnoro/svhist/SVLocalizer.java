/*
 * A contract for localised messages: set a locale and a logger, then look up a message by error
 * name for an emitter.
 */
package com.ralnoro.svhist;

import java.util.Locale;

public interface SVLocalizer
{
 
   /**
    * setLocale()
    * 
    */
   public boolean setLocale(Locale in_language);
   
   /**
    * SetLogger()
    * 
    */
   public void setLogger(SVLogger in_logger);
   
   /**
    * GetMessage()
    * 
    */   
   public String GetMessage(SVHistEmitter in_active, String in_error_name);
   

}
