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
 * RMI stub whose methods forward each call to the remote implementation through the
 * inherited remote reference, passing the interface method handle and operation hash.
 */
public final class ClassificationModel_Stub extends RemoteStub implements ClassificationModelInterface, PredictionModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

     private static Method $method_getStatbilityDeviationDataset_185,
     $method_getState_186,
     $method_getSubfolder_187,
     $method_getSubfolders_188,
     $method_getSubfolders_189,
     $method_getTarget_190,
     $method_getTextAttachment_191,
     $method_getTextFile_192,
     $method_getTotalNumberOfItems_193,
     $method_getTrackingId_194,
     $method_getType_195,
     $method_getTypeDescriptor_196,
     $method_getUsageVersion_197,
     $method_getUsedByPrototypes_198,
     $method_getUserDocument_199,
     $method_getUserProperties_200,
     $method_getUsingPrototype_201,
     $method_getVersion_202,
     $method_hasDuplicate_203,
     $method_hasDuplicateSubfolder_204,
     $method_insertChild_205,
     $method_isAuthorized_206,
     $method_isChallenger_207,
     $method_isChampion_208,
     $method_isCompatible_209,
     $method_isComplete_210,
     $method_isDeleted_211,
     $method_isDestroyed_212,
     $method_isEmpty_213,
     $method_isItemNameUnique_214,
     $method_isLoggingEnabled_215,
     $method_isObjectAlive_216,
     $method_isPublished_217,
     $method_isReadCompatible_218,
     $method_logMessage_219,
     $method_makeSubfolder_220,
     $method_makeSubfolder_221,
     $method_mapModelVarToProjectVar_222;

    public ContentInterface getStatbilityDeviationDataset()
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getStatbilityDeviationDataset_185, null,
                                    7314870586361215153L);
                    return (ContentInterface) ret;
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

    public int getState() throws RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getState_186, null,
                                    905183520575560769L);
                    return (Integer) ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    public  FolderInterface getSubfolder(String name)
      throws  ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getSubfolder_187, new Object[] {name},
                                    311806701885225692L);
                    return (FolderInterface) ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch ( ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    public List getSubfolders()
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getSubfolders_188, null,
                                    -137746283044323391L);
                    return (List) ret;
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

    public List getSubfolders(boolean isRecursive)
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getSubfolders_189,
                                    new Object[] {(isRecursive ? Boolean.TRUE : Boolean.FALSE)},
                                    -4451292950316998623L);
                    return (List) ret;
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
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getTarget_190, null,
                                    -5811322487869128460L);
                    return (Variable[]) ret;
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

    public Reader getTextAttachment(String name)
      throws ServiceException, FileNotFoundException,
             UnsupportedEncodingException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getTextAttachment_191, new Object[] {name},
                                    7208091939597851572L);
                    return (Reader) ret;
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

    public Reader getTextFile(String fileHandle)
      throws ServiceException, FileNotFoundException,
             UnsupportedEncodingException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getTextFile_192, new Object[] {fileHandle},
                                    7376027017139659472L);
                    return (Reader) ret;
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
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getTotalNumberOfItems_193, null,
                                    -7302201203350212350L);
                    return (Integer) ret;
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
      throws RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getTrackingId_194, null,
                                    -525969323502907592L);
                    return (Integer) ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    public String getType()
      throws RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getType_195, null,
                                    6339767745089472097L);
                    return (String) ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    public TypeDescriptorInterface getTypeDescriptor()
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getTypeDescriptor_196, null,
                                    -976193137741915495L);
                    return (TypeDescriptorInterface) ret;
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
      throws RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getUsageVersion_197, null,
                                    2479627007455517193L);
                    return (UsageVersion) ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    public List getUsedByPrototypes()
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getUsedByPrototypes_198, null,
                                    -871703469105856936L);
                    return (List) ret;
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

    public ContentInterface getUserDocument(String name)
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getUserDocument_199, new Object[] {name},
                                    8708045658166172302L);
                    return (ContentInterface) ret;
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
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getUserProperties_200, null,
                                    -3820836364472106488L);
                    return (Map) ret;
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
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getUsingPrototype_201, null,
                                    5007665736335369826L);
                    return (MetadataInterface) ret;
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

    public MetadataInterface getVersion(String version)
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getVersion_202, new Object[] {version},
                                    -7387317183264214761L);
                    return (MetadataInterface) ret;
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

    public boolean hasDuplicate(String desiredName, String extension)
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_hasDuplicate_203, new Object[] {desiredName, extension},
                                    -2389882877093995115L);
                    return ((Boolean) ret).booleanValue();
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

    public boolean hasDuplicateSubfolder(String item)
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_hasDuplicateSubfolder_204, new Object[] {item},
                                    -5634004295841982079L);
                    return ((Boolean) ret).booleanValue();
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

    public void insertChild(PublicObjectInterface po, int index)
      throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_insertChild_205, new Object[] {po, new Integer(index)},
                       -1596181210257402746L);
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

    public boolean isAuthorized(String what)
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isAuthorized_206, new Object[] {what},
                                    -7458754144697034750L);
                    return ((Boolean) ret).booleanValue();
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
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isChallenger_207, null,
                                    8816455020977366726L);
                    return ((Boolean) ret).booleanValue();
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
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isChampion_208, null,
                                    16720221959079269L);
                    return ((Boolean) ret).booleanValue();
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
      throws RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isCompatible_209, null,
                                    4396838762240044315L);
                    return ((Boolean) ret).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    public boolean isComplete()
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isComplete_210, null,
                                    -1556684322884218357L);
                    return ((Boolean) ret).booleanValue();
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
      throws RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isDeleted_211, null,
                                    8099807911319441201L);
                    return ((Boolean) ret).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    public boolean isDestroyed()
      throws RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isDestroyed_212, null,
                                    -1148092397092838689L);
                    return ((Boolean) ret).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    public boolean isEmpty()
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isEmpty_213, null,
                                    9136275027625107786L);
                    return ((Boolean) ret).booleanValue();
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

    public boolean isItemNameUnique(MetadataInterface mdi)
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isItemNameUnique_214, new Object[] {mdi},
                                    -3120174108419834345L);
                    return ((Boolean) ret).booleanValue();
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

    public boolean isLoggingEnabled(int severity, String category)
      throws RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isLoggingEnabled_215, new Object[] {new Integer(severity), category},
                                    2969419144513885340L);
                    return ((Boolean) ret).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    public boolean isObjectAlive()
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isObjectAlive_216, null,
                                    8154455009868232890L);
                    return ((Boolean) ret).booleanValue();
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
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isPublished_217, null,
                                    7687117702155801302L);
                    return ((Boolean) ret).booleanValue();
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
      throws RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isReadCompatible_218, null,
                                    -5239268838906397000L);
                    return ((Boolean) ret).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    public void logMessage(int severity, String message, String category, Throwable error)
      throws RemoteException {
        try {
            ref.invoke(this, $method_logMessage_219, new Object[] {new Integer(severity), message, category, error},
                       906756488655417102L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    public  FolderInterface makeSubfolder(String desiredName)
      throws  ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_makeSubfolder_220, new Object[] {desiredName},
                                    -1592719522784438389L);
                    return (FolderInterface) ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch ( ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    public  FolderInterface makeSubfolder(String desiredName, String description)
      throws  ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_makeSubfolder_221, new Object[] {desiredName, description},
                                    9205646082851431090L);
                    return (FolderInterface) ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch ( ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    public Map mapModelVarToProjectVar()
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_mapModelVarToProjectVar_222, null,
                                    6800026891525885894L);
                    return (Map) ret;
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

}
