/*
 * Forwards every call on the profile interfaces it implements to a remote profile object through a
 * java.rmi RemoteRef. Each method packs its arguments into an Object array, boxing primitives, and
 * passes that array to ref.invoke together with a reflected Method and a long method hash. It then
 * casts or unboxes the returned object and sorts thrown exceptions: runtime exceptions, remote
 * exceptions and the checked exceptions the method declares pass through unchanged, while any
 * other checked exception is wrapped in UnexpectedException. The reflected Method objects are
 * static state shared by all instances, filled once by the static initializer, which must succeed
 * before any method can run. The RemoteRef handed to the constructor is the only per-instance
 * state.
 */
package com.ralnoro.preferences;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.user.ProfileDomain;
import com.ralnoro.services.user.ProfileInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

/**
 * Implements both SASProfileInterface and ProfileInterface, so one stub serves callers of either
 * type, and each method below is routed to whichever of the two interfaces declares it. The class
 * is final, so this forwarding cannot be overridden in a subclass.
 */
public final class SASProfile_Stub extends RemoteStub implements SASProfileInterface, ProfileInterface, Remote {
   /**
    * RemoteStub is serializable and stubs are moved between JVMs by serialization, so the
    * deserializing side must hold a class with this same value to accept the stream.
    */
   private static final long serialVersionUID = 2L;
   /**
    * Each field holds the reflected interface method that one stub method passes to ref.invoke.
    * The field is set only in the static initializer and read on every call afterwards. The
    * numeric suffix keeps overloaded names apart, as with the two getLocale fields.
    */
   private static Method $method_addAttribute_0;
   private static Method $method_addProfile_1;
   private static Method $method_clearCategories_2;
   private static Method $method_create_3;
   private static Method $method_createSubprofile_4;
   private static Method $method_destroy_5;
   private static Method $method_getApplication_6;
   private static Method $method_getAttribute_7;
   private static Method $method_getAttributeLookThrough_8;
   private static Method $method_getAttributeObject_9;
   private static Method $method_getAttributeValue_10;
   private static Method $method_getAttributeValueAbovePersonLevel_11;
   private static Method $method_getAttributeValueAtPersonLevel_12;
   private static Method $method_getAttributes_13;
   private static Method $method_getCategories_14;
   private static Method $method_getCategoryNamesTopLevel_15;
   /**
    * The no-argument getLocale, looked up on SASProfileInterface; the next field is the String
    * overload from ProfileInterface.
    */
   private static Method $method_getLocale_16;
   private static Method $method_getLocale_17;
   private static Method $method_getParentProfile_18;
   private static Method $method_getPathFromRoot_19;
   private static Method $method_getProfile_20;
   private static Method $method_getPropertiesAtScope_21;
   private static Method $method_getReposId_22;
   private static Method $method_getRepository_23;
   private static Method $method_getRootProfile_24;
   private static Method $method_getSoftwareComponentName_25;
   private static Method $method_getTheme_26;
   private static Method $method_getUser_27;
   private static Method $method_getUserContext_28;
   private static Method $method_isLoaded_29;
   private static Method $method_keySet_30;
   private static Method $method_load_31;
   private static Method $method_persist_32;
   private static Method $method_refresh_33;
   private static Method $method_removeAttributeObject_34;
   private static Method $method_removeAttributeValue_35;
   private static Method $method_removeAttributeValueGlobal_36;
   private static Method $method_removeProfile_37;
   private static Method $method_setAttribute_38;
   private static Method $method_setAttributeObject_39;
   private static Method $method_setAttributeValue_40;
   private static Method $method_setAttributeValueGlobal_41;
   private static Method $method_setClientLocale_42;
   private static Method $method_setDefaultProperties_43;
   private static Method $method_setLoadParameters_44;
   private static Method $method_setLocale_45;
   private static Method $method_setParentProfile_46;
   private static Method $method_setRefreshCycle_47;
   private static Method $method_setSoftwareComponentName_48;
   private static Method $method_setSoftwareComponentNameAsUnspecified_49;
   private static Method $method_updateAttributeValueGlobal_50;
   private static Method $method_values_51;

   /**
    * The reference is stored by the superclass in the protected field ref, which every method here
    * uses; the stub keeps no other per-instance state.
    */
   public SASProfile_Stub(RemoteRef ref) {
      super(ref);
   }

   /**
    * Declared by ProfileInterface. This method shows the pattern every method below follows,
    * differing only in argument packing, result handling and which declared exceptions get their
    * own catch.
    */
   public void addAttribute(String group, String name, String value) throws RemoteException, ServiceException {
      try {
         // The arguments go into the array in declared parameter order (group, name, value),
         // matching the String, String, String lookup in the static block. The long is the method
         // hash that RemoteRef.invoke takes, and it must stay paired with this method's Method
         // field and signature.
         this.ref.invoke(this, $method_addAttribute_0, new Object[]{group, name, value}, -4685489963834968689L);
      } catch (RuntimeException e) {
         // Runtime exceptions, such as a ClassCastException from a result cast, are rethrown
         // unchanged. They come first, so they never reach the final wrapping catch.
         throw e;
      } catch (RemoteException e) {
         // Remote failures reported by ref.invoke pass through as the RemoteException the
         // signature declares.
         throw e;
      } catch (ServiceException e) {
         // ServiceException is declared by the interface method, so it is rethrown as is. If it
         // ever became a subtype of RemoteException or RuntimeException, this catch would be
         // unreachable and the class would no longer compile.
         throw e;
      } catch (Exception e) {
         // Anything left is a checked exception the signature does not declare, which Java will
         // not let the method throw directly. UnexpectedException extends RemoteException, so the
         // existing throws clause covers it, and the cause is kept for callers.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void addProfile(String name, ProfileInterface profile, boolean flag) throws RemoteException, ServiceException {
      try {
         // A boolean cannot go into an Object array, so flag is boxed into a Boolean. This matches
         // the Boolean.TYPE parameter used when the Method was looked up.
         this.ref.invoke(this, $method_addProfile_1, new Object[]{name, profile, new Boolean(flag)}, -1129457037540476693L);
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
    * Declared by SASProfileInterface with only RemoteException. Because no other checked exception
    * has its own catch here, any checked exception other than a RemoteException ends up wrapped in
    * UnexpectedException.
    */
   public void clearCategories() throws RemoteException {
      try {
         // With no parameters, a null argument array is passed instead of an empty one; the cast
         // only gives the null literal its type.
         this.ref.invoke(this, $method_clearCategories_2, (Object[])null, 8168600207220565196L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void create(MetadataInterface metadata, UserContextInterface userContext, RepositoryInterface repository, ProfileDomain domain) throws RemoteException, ServiceException {
      try {
         // All four arguments are forwarded in declared order. load and setLoadParameters take the
         // same four types but carry their own Method and hash, so the three calls stay distinct.
         this.ref.invoke(this, $method_create_3, new Object[]{metadata, userContext, repository, domain}, 349180743597481856L);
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
    * The throws clause lists ServiceException first, but the catch order still puts
    * RemoteException ahead of it. Since the two types are unrelated, that order does not change
    * which catch runs.
    */
   public void createSubprofile(ProfileInterface profile) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_createSubprofile_4, new Object[]{profile}, 8387320203856222744L);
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
    * Takes no arguments and returns nothing, so only the exception sorting remains; any checked
    * exception other than a RemoteException gets wrapped.
    */
   public void destroy() throws RemoteException {
      try {
         this.ref.invoke(this, $method_destroy_5, (Object[])null, 6818594404755407126L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getApplication() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getApplication_6, (Object[])null, -7428050652508507550L);
         // The invoke result comes back as Object and is cast to String. A null result stays null,
         // and an object of another type raises a ClassCastException that goes out through the
         // runtime catch.
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getAttribute(String group, String name) throws RemoteException, ServiceException {
      try {
         // Takes the same group and name pair as getAttributes, but a single String is cast from
         // the result instead of a List.
         Object result = this.ref.invoke(this, $method_getAttribute_7, new Object[]{group, name}, -4342785428511159688L);
         return (String)result;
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
    * ConfigurationPropertiesException and ConfigurationPropertiesInterface need no import because
    * they resolve from this class's own package. Like ServiceException, the exception must stay a
    * checked, non-remote type for its catch to compile.
    */
   public String getAttributeLookThrough(String name) throws ConfigurationPropertiesException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAttributeLookThrough_8, new Object[]{name}, 6187883792937836843L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ConfigurationPropertiesException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public MetadataInterface getAttributeObject(String name) throws RemoteException {
      try {
         // The result is cast to MetadataInterface and returned as received, with no further
         // checks here.
         Object result = this.ref.invoke(this, $method_getAttributeObject_9, new Object[]{name}, -7128997804967514248L);
         return (MetadataInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getAttributeValue(String name) throws ServiceException, RemoteException {
      try {
         // Declared by SASProfileInterface but throws ServiceException rather than
         // ConfigurationPropertiesException, unlike the two person-level lookups that follow.
         Object result = this.ref.invoke(this, $method_getAttributeValue_10, new Object[]{name}, 2201629369911321484L);
         return (String)result;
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

   public String getAttributeValueAbovePersonLevel(String name) throws ConfigurationPropertiesException, RemoteException {
      try {
         // This and getAttributeValueAtPersonLevel share the same shape and exceptions; only the
         // Method field and hash decide which remote operation runs.
         Object result = this.ref.invoke(this, $method_getAttributeValueAbovePersonLevel_11, new Object[]{name}, 200502509725487695L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ConfigurationPropertiesException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getAttributeValueAtPersonLevel(String name) throws ConfigurationPropertiesException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAttributeValueAtPersonLevel_12, new Object[]{name}, -1786720701545223568L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ConfigurationPropertiesException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getAttributes(String group, String name) throws RemoteException, ServiceException {
      try {
         Object result = this.ref.invoke(this, $method_getAttributes_13, new Object[]{group, name}, 4068694828792726431L);
         // Returns the raw List cast from the result; the element types are not checked here, so a
         // wrong element type surfaces only where the caller uses it.
         return (List)result;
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

   public List getCategories() throws ConfigurationPropertiesException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getCategories_14, (Object[])null, -3467463417791979480L);
         // Takes no arguments; the raw List result is passed back as received.
         return (List)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ConfigurationPropertiesException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getCategoryNamesTopLevel() throws ConfigurationPropertiesException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getCategoryNamesTopLevel_15, (Object[])null, 3701336185460402879L);
         // Another no-argument call returning a raw List, differing from getCategories only in its
         // Method and hash.
         return (List)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ConfigurationPropertiesException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Locale getLocale() throws ConfigurationPropertiesException, RemoteException {
      try {
         // This is the no-argument overload, which throws ConfigurationPropertiesException. The
         // String overload below throws ServiceException and uses a separate Method and hash.
         Object result = this.ref.invoke(this, $method_getLocale_16, (Object[])null, 4773309611129888469L);
         return (Locale)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ConfigurationPropertiesException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Locale getLocale(String name) throws ServiceException, RemoteException {
      try {
         // The name is sent as the single argument, matching the String parameter of the
         // ProfileInterface lookup.
         Object result = this.ref.invoke(this, $method_getLocale_17, new Object[]{name}, -2457400176128949116L);
         return (Locale)result;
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

   public ProfileInterface getParentProfile() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getParentProfile_18, (Object[])null, -6833048552929011571L);
         // Returns whatever ProfileInterface object the remote call yields; null passes through
         // the cast unchanged.
         return (ProfileInterface)result;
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

   public String getPathFromRoot() throws ServiceException, RemoteException {
      try {
         // Takes no arguments; the result is cast to String.
         Object result = this.ref.invoke(this, $method_getPathFromRoot_19, (Object[])null, 8989446447454522479L);
         return (String)result;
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

   public ProfileInterface getProfile(String name) throws RemoteException, ServiceException {
      try {
         // The name is forwarded as the only argument, and the result is cast to ProfileInterface.
         Object result = this.ref.invoke(this, $method_getProfile_20, new Object[]{name}, 8034179398921380442L);
         return (ProfileInterface)result;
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

   public ConfigurationPropertiesInterface getPropertiesAtScope(int scope) throws ConfigurationPropertiesException, RemoteException {
      try {
         // The int scope is boxed into an Integer to fit the argument array, matching the
         // Integer.TYPE lookup. The result is cast to ConfigurationPropertiesInterface.
         Object result = this.ref.invoke(this, $method_getPropertiesAtScope_21, new Object[]{new Integer(scope)}, -4263617116346930973L);
         return (ConfigurationPropertiesInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ConfigurationPropertiesException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getReposId() throws RemoteException {
      try {
         // Declares only RemoteException, so the final catch wraps any checked exception other
         // than a RemoteException.
         Object result = this.ref.invoke(this, $method_getReposId_22, (Object[])null, -6821354962582609225L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public RepositoryInterface getRepository() throws RemoteException {
      try {
         // The result is cast to RepositoryInterface, the same type that create, load and
         // setLoadParameters take as an argument.
         Object result = this.ref.invoke(this, $method_getRepository_23, (Object[])null, -111660984176700213L);
         return (RepositoryInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public ProfileInterface getRootProfile() throws ServiceException, RemoteException {
      try {
         // Same pattern as getParentProfile, with its own Method and hash.
         Object result = this.ref.invoke(this, $method_getRootProfile_24, (Object[])null, -6817098799387211127L);
         return (ProfileInterface)result;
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

   public String getSoftwareComponentName() throws RemoteException {
      try {
         // A no-argument String read; setSoftwareComponentName and
         // setSoftwareComponentNameAsUnspecified are its writers.
         Object result = this.ref.invoke(this, $method_getSoftwareComponentName_25, (Object[])null, -146410832458007091L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getTheme() throws ConfigurationPropertiesException, RemoteException {
      try {
         // Throws ConfigurationPropertiesException, like the other SASProfileInterface reads of
         // configuration values.
         Object result = this.ref.invoke(this, $method_getTheme_26, (Object[])null, -5711247730122326348L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ConfigurationPropertiesException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public PersonInterface getUser() throws RemoteException {
      try {
         // The result is cast to PersonInterface.
         Object result = this.ref.invoke(this, $method_getUser_27, (Object[])null, -516421722752533648L);
         return (PersonInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public UserContextInterface getUserContext() throws RemoteException {
      try {
         // The result is cast to UserContextInterface.
         Object result = this.ref.invoke(this, $method_getUserContext_28, (Object[])null, 6800127292426338942L);
         return (UserContextInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean isLoaded() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isLoaded_29, (Object[])null, 5010975896746159459L);
         // The result must be a Boolean to unbox. A null result throws a NullPointerException and
         // another type throws a ClassCastException, and both leave through the runtime catch.
         return ((Boolean)result).booleanValue();
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Set keySet() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_keySet_30, (Object[])null, -3654007840389775963L);
         // Returns a raw Set; ProfileInterface declares this method with no arguments.
         return (Set)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void load(MetadataInterface metadata, UserContextInterface userContext, RepositoryInterface repository, ProfileDomain domain) throws RemoteException, ServiceException {
      try {
         // Uses the same four argument types as create, as the matching lookup in the static block
         // shows.
         this.ref.invoke(this, $method_load_31, new Object[]{metadata, userContext, repository, domain}, 1636279560393073212L);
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

   public void persist(String name, boolean flag) throws RemoteException, ServiceException {
      try {
         // The name goes in first and the boxed flag second, matching the String, Boolean.TYPE
         // lookup.
         this.ref.invoke(this, $method_persist_32, new Object[]{name, new Boolean(flag)}, 7259474149463046356L);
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

   public void refresh() throws ServiceException, RemoteException {
      try {
         // Takes no arguments and declares ServiceException, so that exception gets its own catch.
         this.ref.invoke(this, $method_refresh_33, (Object[])null, -1839555486148286050L);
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

   public MetadataInterface removeAttributeObject(String name) throws RemoteException {
      try {
         // The result of the removal is cast to MetadataInterface and returned.
         Object result = this.ref.invoke(this, $method_removeAttributeObject_34, new Object[]{name}, -3141040493019156036L);
         return (MetadataInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void removeAttributeValue(String name) throws ServiceException, RemoteException {
      try {
         // Declares ServiceException, unlike the global variant below, which declares only
         // RemoteException.
         this.ref.invoke(this, $method_removeAttributeValue_35, new Object[]{name}, 3763173246041469382L);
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

   public void removeAttributeValueGlobal(String name) throws RemoteException {
      try {
         // With only RemoteException declared, any other checked exception raised by this call is
         // wrapped.
         this.ref.invoke(this, $method_removeAttributeValueGlobal_36, new Object[]{name}, 5586854738303421320L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean removeProfile(String name) throws RemoteException, ServiceException {
      try {
         Object result = this.ref.invoke(this, $method_removeProfile_37, new Object[]{name}, 3912305898369432613L);
         // The result is unboxed like isLoaded's, so a null or non-Boolean result fails with a
         // runtime exception.
         return ((Boolean)result).booleanValue();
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

   public void setAttribute(String group, String name, String value) throws RemoteException, ServiceException {
      try {
         // Has the same three String parameters as addAttribute; only the Method field and hash
         // tell the two apart.
         this.ref.invoke(this, $method_setAttribute_38, new Object[]{group, name, value}, -2658290091742671273L);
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

   public void setAttributeObject(String name, MetadataInterface metadata) throws RemoteException {
      try {
         // Takes a name and a MetadataInterface, the reverse of getAttributeObject and
         // removeAttributeObject, which return that type.
         this.ref.invoke(this, $method_setAttributeObject_39, new Object[]{name, metadata}, -6698427403167866333L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setAttributeValue(String name, String value) throws RemoteException {
      try {
         // The name and value are sent in that order, matching the String, String lookup.
         this.ref.invoke(this, $method_setAttributeValue_40, new Object[]{name, value}, -5407238918661905053L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setAttributeValueGlobal(String name, String value) throws RemoteException {
      try {
         // Declares only RemoteException, like the other global attribute writes.
         this.ref.invoke(this, $method_setAttributeValueGlobal_41, new Object[]{name, value}, 4908109713468504956L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setClientLocale(Locale locale) throws ConfigurationPropertiesException, RemoteException {
      try {
         // Sends one Locale argument and throws ConfigurationPropertiesException.
         this.ref.invoke(this, $method_setClientLocale_42, new Object[]{locale}, 8546914439995158248L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ConfigurationPropertiesException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setDefaultProperties(Properties properties) throws RemoteException {
      try {
         // The Properties object is placed in the argument array as is.
         this.ref.invoke(this, $method_setDefaultProperties_43, new Object[]{properties}, 3288057432914457707L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setLoadParameters(MetadataInterface metadata, UserContextInterface userContext, RepositoryInterface repository, ProfileDomain domain) throws RemoteException, ServiceException {
      try {
         // Uses the same four argument types as create and load, with its own Method and hash.
         this.ref.invoke(this, $method_setLoadParameters_44, new Object[]{metadata, userContext, repository, domain}, -8345180361455045455L);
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

   public void setLocale(String name, Locale locale) throws ServiceException, RemoteException {
      try {
         // Sends the name and the Locale in declared order and throws ServiceException.
         this.ref.invoke(this, $method_setLocale_45, new Object[]{name, locale}, -2783798554572929666L);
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

   public void setParentProfile(ProfileInterface profile) throws ServiceException, RemoteException {
      try {
         // Sends one ProfileInterface argument; getParentProfile reads the value back.
         this.ref.invoke(this, $method_setParentProfile_46, new Object[]{profile}, 5160762891036713653L);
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

   public void setRefreshCycle(long cycle) throws RemoteException {
      try {
         // The long cycle is boxed into a Long, matching the Long.TYPE lookup.
         this.ref.invoke(this, $method_setRefreshCycle_47, new Object[]{new Long(cycle)}, -3407190172381254548L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setSoftwareComponentName(String name) throws ConfigurationPropertiesException, RemoteException {
      try {
         // Sends the name; getSoftwareComponentName reads the value back.
         this.ref.invoke(this, $method_setSoftwareComponentName_48, new Object[]{name}, -3817359221148718747L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ConfigurationPropertiesException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setSoftwareComponentNameAsUnspecified() throws ConfigurationPropertiesException, RemoteException {
      try {
         // Takes no arguments and passes a null array, unlike setSoftwareComponentName, which
         // sends a value.
         this.ref.invoke(this, $method_setSoftwareComponentNameAsUnspecified_49, (Object[])null, 2903470430869532182L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ConfigurationPropertiesException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void updateAttributeValueGlobal(String name, String value) throws RemoteException {
      try {
         // Has the same parameter shape as setAttributeValueGlobal, but its own Method and hash.
         this.ref.invoke(this, $method_updateAttributeValueGlobal_50, new Object[]{name, value}, 2353158738173468160L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Collection values() throws RemoteException {
      try {
         // Returns a raw Collection, the value-side counterpart of keySet.
         Object result = this.ref.invoke(this, $method_values_51, (Object[])null, -2518452077531405751L);
         return (Collection)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   static {
      // Runs once when the class initializes, before any stub method can be called. Each Method is
      // looked up on the interface that declares it, with exact parameter types; boxed primitives
      // must use the TYPE constants, since getMethod matches int, boolean and long parameters only
      // through those constants.
      try {
         $method_addAttribute_0 = (ProfileInterface.class).getMethod("addAttribute", new Class[]{String.class, String.class, String.class});
         $method_addProfile_1 = (ProfileInterface.class).getMethod("addProfile", new Class[]{String.class, ProfileInterface.class, Boolean.TYPE});
         // The first lookup on SASProfileInterface. Methods declared there must be looked up on
         // that type, because ProfileInterface does not declare them.
         $method_clearCategories_2 = (SASProfileInterface.class).getMethod("clearCategories", new Class[0]);
         $method_create_3 = (ProfileInterface.class).getMethod("create", new Class[]{MetadataInterface.class, UserContextInterface.class, RepositoryInterface.class, ProfileDomain.class});
         $method_createSubprofile_4 = (ProfileInterface.class).getMethod("createSubprofile", new Class[]{ProfileInterface.class});
         $method_destroy_5 = (ProfileInterface.class).getMethod("destroy", new Class[0]);
         $method_getApplication_6 = (ProfileInterface.class).getMethod("getApplication", new Class[0]);
         $method_getAttribute_7 = (ProfileInterface.class).getMethod("getAttribute", new Class[]{String.class, String.class});
         $method_getAttributeLookThrough_8 = (SASProfileInterface.class).getMethod("getAttributeLookThrough", new Class[]{String.class});
         $method_getAttributeObject_9 = (SASProfileInterface.class).getMethod("getAttributeObject", new Class[]{String.class});
         $method_getAttributeValue_10 = (SASProfileInterface.class).getMethod("getAttributeValue", new Class[]{String.class});
         $method_getAttributeValueAbovePersonLevel_11 = (SASProfileInterface.class).getMethod("getAttributeValueAbovePersonLevel", new Class[]{String.class});
         $method_getAttributeValueAtPersonLevel_12 = (SASProfileInterface.class).getMethod("getAttributeValueAtPersonLevel", new Class[]{String.class});
         $method_getAttributes_13 = (ProfileInterface.class).getMethod("getAttributes", new Class[]{String.class, String.class});
         $method_getCategories_14 = (SASProfileInterface.class).getMethod("getCategories", new Class[0]);
         $method_getCategoryNamesTopLevel_15 = (SASProfileInterface.class).getMethod("getCategoryNamesTopLevel", new Class[0]);
         // The two getLocale overloads are looked up on different interfaces with different
         // parameter lists, so each field gets a distinct Method.
         $method_getLocale_16 = (SASProfileInterface.class).getMethod("getLocale", new Class[0]);
         $method_getLocale_17 = (ProfileInterface.class).getMethod("getLocale", new Class[]{String.class});
         $method_getParentProfile_18 = (ProfileInterface.class).getMethod("getParentProfile", new Class[0]);
         $method_getPathFromRoot_19 = (ProfileInterface.class).getMethod("getPathFromRoot", new Class[0]);
         $method_getProfile_20 = (ProfileInterface.class).getMethod("getProfile", new Class[]{String.class});
         $method_getPropertiesAtScope_21 = (SASProfileInterface.class).getMethod("getPropertiesAtScope", new Class[]{Integer.TYPE});
         $method_getReposId_22 = (SASProfileInterface.class).getMethod("getReposId", new Class[0]);
         $method_getRepository_23 = (SASProfileInterface.class).getMethod("getRepository", new Class[0]);
         $method_getRootProfile_24 = (ProfileInterface.class).getMethod("getRootProfile", new Class[0]);
         $method_getSoftwareComponentName_25 = (SASProfileInterface.class).getMethod("getSoftwareComponentName", new Class[0]);
         $method_getTheme_26 = (SASProfileInterface.class).getMethod("getTheme", new Class[0]);
         $method_getUser_27 = (SASProfileInterface.class).getMethod("getUser", new Class[0]);
         $method_getUserContext_28 = (ProfileInterface.class).getMethod("getUserContext", new Class[0]);
         $method_isLoaded_29 = (ProfileInterface.class).getMethod("isLoaded", new Class[0]);
         $method_keySet_30 = (ProfileInterface.class).getMethod("keySet", new Class[0]);
         $method_load_31 = (ProfileInterface.class).getMethod("load", new Class[]{MetadataInterface.class, UserContextInterface.class, RepositoryInterface.class, ProfileDomain.class});
         $method_persist_32 = (ProfileInterface.class).getMethod("persist", new Class[]{String.class, Boolean.TYPE});
         $method_refresh_33 = (ProfileInterface.class).getMethod("refresh", new Class[0]);
         $method_removeAttributeObject_34 = (SASProfileInterface.class).getMethod("removeAttributeObject", new Class[]{String.class});
         $method_removeAttributeValue_35 = (SASProfileInterface.class).getMethod("removeAttributeValue", new Class[]{String.class});
         $method_removeAttributeValueGlobal_36 = (SASProfileInterface.class).getMethod("removeAttributeValueGlobal", new Class[]{String.class});
         $method_removeProfile_37 = (ProfileInterface.class).getMethod("removeProfile", new Class[]{String.class});
         $method_setAttribute_38 = (ProfileInterface.class).getMethod("setAttribute", new Class[]{String.class, String.class, String.class});
         $method_setAttributeObject_39 = (SASProfileInterface.class).getMethod("setAttributeObject", new Class[]{String.class, MetadataInterface.class});
         $method_setAttributeValue_40 = (SASProfileInterface.class).getMethod("setAttributeValue", new Class[]{String.class, String.class});
         $method_setAttributeValueGlobal_41 = (SASProfileInterface.class).getMethod("setAttributeValueGlobal", new Class[]{String.class, String.class});
         $method_setClientLocale_42 = (SASProfileInterface.class).getMethod("setClientLocale", new Class[]{Locale.class});
         $method_setDefaultProperties_43 = (SASProfileInterface.class).getMethod("setDefaultProperties", new Class[]{Properties.class});
         $method_setLoadParameters_44 = (ProfileInterface.class).getMethod("setLoadParameters", new Class[]{MetadataInterface.class, UserContextInterface.class, RepositoryInterface.class, ProfileDomain.class});
         $method_setLocale_45 = (ProfileInterface.class).getMethod("setLocale", new Class[]{String.class, Locale.class});
         $method_setParentProfile_46 = (ProfileInterface.class).getMethod("setParentProfile", new Class[]{ProfileInterface.class});
         $method_setRefreshCycle_47 = (ProfileInterface.class).getMethod("setRefreshCycle", new Class[]{Long.TYPE});
         $method_setSoftwareComponentName_48 = (SASProfileInterface.class).getMethod("setSoftwareComponentName", new Class[]{String.class});
         $method_setSoftwareComponentNameAsUnspecified_49 = (SASProfileInterface.class).getMethod("setSoftwareComponentNameAsUnspecified", new Class[0]);
         $method_updateAttributeValueGlobal_50 = (SASProfileInterface.class).getMethod("updateAttributeValueGlobal", new Class[]{String.class, String.class});
         $method_values_51 = (ProfileInterface.class).getMethod("values", new Class[0]);
      } catch (NoSuchMethodException e) {
         // NoSuchMethodError is an Error, so it leaves the static initializer without being
         // wrapped. The class then fails to initialize, and later uses of it raise
         // NoClassDefFoundError.
         throw new NoSuchMethodError("stub class initialization failed");
      }
   }
}
