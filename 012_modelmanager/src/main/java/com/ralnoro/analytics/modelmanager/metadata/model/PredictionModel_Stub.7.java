package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.util.UsageVersion;

import java.io.FileNotFoundException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote prediction model. Each method puts its arguments in an array,
 * passes them to ref.invoke with a fixed per-method hash, and casts the reply back to the declared
 * type. The class must implement every remote interface the server object exports, or a caller
 * that casts the stub to one of them gets a ClassCastException.
 */
public final class PredictionModel_Stub extends RemoteStub implements PredictionModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
   /**
    * Each field holds the reflected interface method passed to ref.invoke and must be set before
    * the first remote call. The numeric suffix only keeps the fields distinct, including overloads
    * of the same name.
    */
   private static Method $method_getState_182;
   private static Method $method_getSubfolder_183;
   private static Method $method_getSubfolders_184;
   private static Method $method_getSubfolders_185;
   private static Method $method_getTarget_186;
   private static Method $method_getTextAttachment_187;
   private static Method $method_getTextFile_188;
   private static Method $method_getTotalNumberOfItems_189;
   private static Method $method_getTrackingId_190;
   private static Method $method_getType_191;
   private static Method $method_getTypeDescriptor_192;
   private static Method $method_getUsageVersion_193;
   private static Method $method_getUsedByPrototypes_194;
   private static Method $method_getUserDocument_195;
   private static Method $method_getUserProperties_196;
   private static Method $method_getUsingPrototype_197;
   private static Method $method_getVersion_198;
   private static Method $method_hasDuplicate_199;
   private static Method $method_hasDuplicateSubfolder_200;
   private static Method $method_insertChild_201;
   private static Method $method_isAuthorized_202;
   private static Method $method_isChallenger_203;
   private static Method $method_isChampion_204;
   private static Method $method_isCompatible_205;
   private static Method $method_isComplete_206;
   private static Method $method_isDeleted_207;
   private static Method $method_isDestroyed_208;
   private static Method $method_isEmpty_209;
   private static Method $method_isItemNameUnique_210;
   private static Method $method_isLoggingEnabled_211;
   private static Method $method_isObjectAlive_212;
   private static Method $method_isPublished_213;
   private static Method $method_isReadCompatible_214;
   private static Method $method_logMessage_215;
   private static Method $method_makeSubfolder_216;
   private static Method $method_makeSubfolder_217;
   private static Method $method_mapModelVarToProjectVar_218;
   private static Method $method_mapNameToFilesystem_219;
   
       
   public int getState()
      throws RemoteException
   {
      try {
      	  // A call with no arguments passes null rather than an empty array, as every no-argument
      	  // method in this class does.
      	  Object result = 
      	      ref.invoke(this, $method_getState_182, null, 905183520575560769L);
          // The primitive result arrives boxed. A null reply throws NullPointerException on
          // intValue, and a reply of another type throws ClassCastException. Both are inside the
          // try, so they leave unchanged through the RuntimeException clause.
          return ((Integer) result).intValue();
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public FolderInterface getSubfolder(java.lang.String $param_String_1)
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_getSubfolder_183, new Object[]{$param_String_1}, 311806701885225692L);
          return ((FolderInterface) result);
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getSubfolders()
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_getSubfolders_184, null, -137746283044323391L);
          return ((List) result);
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * This overload has its own Method field and hash, separate from the no-argument getSubfolders.
    * The argument array must have exactly the one Boolean this overload takes.
    */
   public List getSubfolders(boolean and)
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_getSubfolders_185, new Object[] {(and ? Boolean.TRUE : Boolean.FALSE)}, -4451292950316998623L);
          return ((List) result);
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Variable[] getTarget()
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_getTarget_186, null, -5811322487869128460L);
          return ((Variable[]) result);
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public java.io.Reader getTextAttachment(java.lang.String $param_String_1)
      throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_getTextAttachment_187, new Object[]{$param_String_1}, 7208091939597851572L);
          return ((java.io.Reader) result);
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (FileNotFoundException e) {
      	  throw e;
      } catch (UnsupportedEncodingException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public java.io.Reader getTextFile(java.lang.String $param_String_1)
      throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
   {
       try {
    	   Object result = 
    		   ref.invoke(this, $method_getTextFile_188, new Object[]{$param_String_1}, 7376027017139659472L);
    	   return ((java.io.Reader) result);
       } catch (RuntimeException e) {
    	   throw e;
       } catch (RemoteException e) {
    	   throw e;
       } catch (ServiceException e) {
    	   throw e;
       } catch (FileNotFoundException e) {
    	   throw e;
       } catch (UnsupportedEncodingException e) {
    	   throw e;
       } catch (Exception e) {
    	   throw new UnexpectedException("undeclared checked exception", e);
       }
   }

   public int getTotalNumberOfItems()
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_getTotalNumberOfItems_189, null, -7302201203350212350L);
          return ((Integer) result).intValue();
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public int getTrackingId()
      throws RemoteException
   {
      try {
      	  Object result = 
         ref.invoke(this, $method_getTrackingId_190, null, -525969323502907592L);
         return ((Integer) result).intValue();
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public java.lang.String getType()
      throws RemoteException
   {
      try {
      	  Object result = 
         ref.invoke(this, $method_getType_191, null, 6339767745089472097L);
         return ((java.lang.String) result);
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public TypeDescriptorInterface getTypeDescriptor()
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
         ref.invoke(this, $method_getTypeDescriptor_192, null, -976193137741915495L);
         return ((TypeDescriptorInterface) result);
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public UsageVersion getUsageVersion()
      throws RemoteException
   {
      try {
      	  Object result = 
         ref.invoke(this, $method_getUsageVersion_193, null, 2479627007455517193L);
         return ((UsageVersion) result);
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getUsedByPrototypes()
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_getUsedByPrototypes_194, null, -871703469105856936L);
          return ((List) result);
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public ContentInterface getUserDocument(java.lang.String $param_String_1)
      throws RemoteException, ServiceException
   {
      try {
      	  Object result = 
         ref.invoke(this, $method_getUserDocument_195, new Object[]{$param_String_1}, 8708045658166172302L);
         return ((ContentInterface) result);
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Map getUserProperties()
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_getUserProperties_196, null, -3820836364472106488L);
          return ((Map) result);
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public MetadataInterface getUsingPrototype()
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_getUsingPrototype_197, null, 5007665736335369826L);
          return ((MetadataInterface) result);
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public MetadataInterface getVersion(java.lang.String string)
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_getVersion_198, new Object[]{string}, -7387317183264214761L);
          return ((MetadataInterface) result);
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean hasDuplicate(java.lang.String $param_String_1, java.lang.String $param_String_2)
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_hasDuplicate_199, new Object[]{$param_String_1, $param_String_2}, -2389882877093995115L);
          return ((Boolean) result).booleanValue();
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean hasDuplicateSubfolder(java.lang.String $param_String_1)
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_hasDuplicateSubfolder_200, new Object[]{$param_String_1}, -5634004295841982079L);
          // As with the other boolean methods, a null or non-Boolean reply surfaces as a
          // RuntimeException rather than as false.
          return ((Boolean) result).booleanValue();
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void insertChild(PublicObjectInterface $param_PublicObject_1, int $param_int_2)
      throws ServiceException, RemoteException
   {
      try {
      	  // The int is boxed into an Integer at index 1, after the object, matching the parameter
      	  // order. The method is void, so any reply is ignored.
      	  ref.invoke(this, $method_insertChild_201, new Object[]{$param_PublicObject_1, new Integer($param_int_2)}, -1596181210257402746L);
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean isAuthorized(java.lang.String $param_String_1)
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_isAuthorized_202, new Object[]{$param_String_1}, -7458754144697034750L);
          return ((Boolean) result).booleanValue();
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean isChallenger()
      throws RemoteException, ServiceException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_isChallenger_203, null, 8816455020977366726L);
          return ((Boolean) result).booleanValue();
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean isChampion()
      throws RemoteException, ServiceException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_isChampion_204, null, 16720221959079269L);
          return ((Boolean) result).booleanValue();
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean isCompatible()
      throws RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_isCompatible_205, null, 4396838762240044315L);
          return ((Boolean) result).booleanValue();
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean isComplete()
      throws RemoteException, ServiceException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_isComplete_206, null, -1556684322884218357L);
          return ((Boolean) result).booleanValue();
      } catch (RuntimeException e) {
    	  throw e;
      } catch (RemoteException e) {
    	  throw e;
      } catch (ServiceException e) {
    	  throw e;
      } catch (Exception e) {
    	  throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean isDeleted()
      throws RemoteException
   {
      try {
      	  Object result = 
        ref.invoke(this, $method_isDeleted_207, null, 8099807911319441201L);
        return ((Boolean) result).booleanValue();
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean isDestroyed()
      throws RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_isDestroyed_208, null, -1148092397092838689L);
          return ((Boolean) result).booleanValue();
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean isEmpty()
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_isEmpty_209, null, 9136275027625107786L);
          return ((Boolean) result).booleanValue();
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean isItemNameUnique(MetadataInterface $param_PublicObject_1)
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_isItemNameUnique_210, new Object[]{$param_PublicObject_1}, -3120174108419834345L);
          return ((Boolean) result).booleanValue();
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean isLoggingEnabled(int $param_int_1, java.lang.String $param_String_2)
      throws RemoteException
   {
      try {
      	  Object result = 
         ref.invoke(this, $method_isLoggingEnabled_211, new Object[]{new Integer($param_int_1), $param_String_2}, 2969419144513885340L);
         return ((Boolean) result).booleanValue();
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean isObjectAlive()
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_isObjectAlive_212, null, 8154455009868232890L);
          return ((Boolean) result).booleanValue();
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean isPublished()
      throws RemoteException, ServiceException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_isPublished_213, null, 7687117702155801302L);
          return ((Boolean) result).booleanValue();
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean isReadCompatible()
      throws RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_isReadCompatible_214, null, -5239268838906397000L);
          return ((Boolean) result).booleanValue();
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void logMessage(int $param_int_1, java.lang.String $param_String_2, java.lang.String $param_String_3, java.lang.Throwable $param_Throwable_4)
      throws RemoteException
   {
      try {
      	  // All four arguments are marshalled with the call, including the Throwable. Throwable is
      	  // Serializable, but a non-serializable field inside it makes marshalling fail with a
      	  // RemoteException before the message reaches the server.
      	  ref.invoke(this, $method_logMessage_215, new Object[]{new Integer($param_int_1), $param_String_2, $param_String_3, $param_Throwable_4}, 906756488655417102L);
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public FolderInterface makeSubfolder(java.lang.String $param_String_1)
      throws ServiceException, RemoteException
   {
      try {
          Object result = 
          	  ref.invoke(this, $method_makeSubfolder_216, new Object[]{$param_String_1}, -1592719522784438389L);
          	  return ((FolderInterface) result);
      } catch (RuntimeException e) {
          throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The two-string overload is told apart from the one-string makeSubfolder only by its Method
    * field and hash. Keep the pair together if either signature changes.
    */
   public FolderInterface makeSubfolder(java.lang.String $param_String_1, java.lang.String $param_String_2)
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_makeSubfolder_217, new Object[]{$param_String_1, $param_String_2}, 9205646082851431090L);
          return ((FolderInterface) result);
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Map mapModelVarToProjectVar()
      throws RemoteException, ServiceException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_mapModelVarToProjectVar_218, null, 6800026891525885894L);
          return ((Map) result);
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (ServiceException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * IllegalArgumentException is unchecked, so the RuntimeException clause already rethrows it
    * unchanged and it needs no clause of its own.
    */
   public java.lang.String mapNameToFilesystem(int $param_int_1, java.lang.String $param_String_2, java.lang.String $param_String_3)
      throws IllegalArgumentException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_mapNameToFilesystem_219, new Object[]{new Integer($param_int_1), $param_String_2, $param_String_3}, -2603739859729675193L);
          return ((java.lang.String) result);
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

}
