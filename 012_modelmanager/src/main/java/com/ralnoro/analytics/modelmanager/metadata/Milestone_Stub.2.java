package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * Client-side proxy for a remote Milestone object. It extends java.rmi.server.RemoteStub and
 * implements the milestone, folder, public-object and metadata interfaces. Remote is also listed,
 * so the type counts as a remote reference. Every remote method is described by one private static
 * Method field. Those fields are shared by all instances of this class, and the static initializer
 * below sets them once per class loader.
 */
public final class Milestone_Stub extends RemoteStub implements MilestoneInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
  /**
   * Naming rule for all Method fields: "$method_" + interface method name + "_" + a sequence
   * number. The numbers start at 0 and follow alphabetical order of the method name. Overloads
   * share a name, so only the suffix tells them apart. For example, addObjectProperty_17 and
   * addObjectProperty_18 are two different signatures. Where two overloads appear, the one with
   * fewer parameters has the lower number.
   */
  private static Method $method_add_0;
  private static Method $method_addAccessControl_1;
  private static Method $method_addAssociation_2;
  private static Method $method_addAttribute_3;
  private static Method $method_addAttributes_4;
  private static Method $method_addBinaryAttachment_5;
  private static Method $method_addBinaryFile_6;
  private static Method $method_addChild_7;
  private static Method $method_addDocument_8;
  private static Method $method_addExtension_9;
  private static Method $method_addGroup_10;
  private static Method $method_addHistory_11;
  private static Method $method_addImplementor_12;
  private static Method $method_addItem_13;
  private static Method $method_addKeyword_14;
  private static Method $method_addNewItem_15;
  private static Method $method_addNote_16;
  /**
   * First of two addObjectProperty overloads: the single PropertyInterface form. The _18 field
   * that follows is the four-String form.
   */
  private static Method $method_addObjectProperty_17;
  /**
   * Second addObjectProperty overload. Do not merge it with _17; each field is bound to a
   * different parameter list.
   */
  private static Method $method_addObjectProperty_18;
  private static Method $method_addPermissions_19;
  private static Method $method_addProcessorInterface_20;
  private static Method $method_addPrompt_21;
  private static Method $method_addPropertySet_22;
  private static Method $method_addRemark_23;
  private static Method $method_addResponsibleParty_24;
  private static Method $method_addSubfolder_25;
  private static Method $method_addTextAttachment_26;
  private static Method $method_addTextFile_27;
  private static Method $method_addTransactionListener_28;
  private static Method $method_addUsedByPrototype_29;
  /**
   * checkin, checkout and commit are separate zero-argument lookups on MetadataInterface, each
   * with its own field.
   */
  private static Method $method_checkin_30;
  private static Method $method_checkout_31;
  private static Method $method_commit_32;
  private static Method $method_copyTo_33;
  private static Method $method_countAssociatedObjects_34;
  /**
   * delete, destroy and, further down, setDeleted are three distinct methods. Each one needs its
   * own Method field, even though the names sound alike.
   */
  private static Method $method_delete_35;
  private static Method $method_deleteAttribute_36;
  private static Method $method_deleteAttributes_37;
  private static Method $method_deleteItem_38;
  private static Method $method_deleteSubfolder_39;
  private static Method $method_destroy_40;
  /**
   * The four findParent* methods are resolved against MMFolderInterface, not MetadataInterface.
   * All of them take no arguments.
   */
  private static Method $method_findParentLifecycle_41;
  private static Method $method_findParentObject_42;
  private static Method $method_findParentProject_43;
  private static Method $method_findParentVersion_44;
  private static Method $method_getAccessControls_45;
  /**
   * getActualEndDate and getActualStartDate are among the few lookups made on MilestoneInterface
   * itself.
   */
  private static Method $method_getActualEndDate_46;
  private static Method $method_getActualStartDate_47;
  private static Method $method_getAllPropertiesMap_48;
  private static Method $method_getAssociatedObjects_49;
  private static Method $method_getAttachmentContent_50;
  private static Method $method_getAttribute_51;
  private static Method $method_getAttributes_52;
  private static Method $method_getAuthorizationUtil_53;
  private static Method $method_getBinaryAttachment_54;
  private static Method $method_getBinaryFile_55;
  private static Method $method_getChildAt_56;
  private static Method $method_getChildCount_57;
  /**
   * getChildren_58 is the zero-argument overload, and getChildren_59 takes a String. Each
   * name-and-suffix pair maps to exactly one signature.
   */
  private static Method $method_getChildren_58;
  private static Method $method_getChildren_59;
  private static Method $method_getComparator_60;
  private static Method $method_getContainer_61;
  private static Method $method_getContent_62;
  private static Method $method_getContentCreateDate_63;
  private static Method $method_getContentInfo_64;
  private static Method $method_getContentItems_65;
  private static Method $method_getContentModifyDate_66;
  private static Method $method_getCreateDate_67;
  private static Method $method_getDescription_68;
  private static Method $method_getDocuments_69;
  private static Method $method_getEntityKey_70;
  private static Method $method_getEntityURL_71;
  private static Method $method_getExtensions_72;
  private static Method $method_getFolderTemplate_73;
  private static Method $method_getFolderType_74;
  private static Method $method_getGUID_75;
  private static Method $method_getGeneralProperties_76;
  private static Method $method_getGroups_77;
  private static Method $method_getHistory_78;
  private static Method $method_getHistoryAsString_79;
  private static Method $method_getIdentifier_80;
  private static Method $method_getIdentities_81;
  private static Method $method_getImplementors_82;
  private static Method $method_getIndicatorDefined_83;
  private static Method $method_getItem_84;
  private static Method $method_getItemByClass_85;
  private static Method $method_getItemByType_86;
  /**
   * getItemSublist_87 takes (int, int), and getItemSublist_88 adds a trailing String.
   */
  private static Method $method_getItemSublist_87;
  private static Method $method_getItemSublist_88;
  private static Method $method_getItems_89;
  private static Method $method_getItemsByClass_90;
  private static Method $method_getItemsByType_91;
  private static Method $method_getKeywords_92;
  private static Method $method_getLockedBy_93;
  private static Method $method_getMMAttribute_94;
  private static Method $method_getMMAttributes_95;
  /**
   * getMMPath_96 takes no arguments, and getMMPath_97 takes one String. Both are declared on
   * MMFolderInterface.
   */
  private static Method $method_getMMPath_96;
  private static Method $method_getMMPath_97;
  private static Method $method_getMMUserAttributes_98;
  /**
   * getMilestoneActions, getMilestoneId and getMilestoneType come from MilestoneInterface. Most
   * other fields come from the folder and metadata interfaces.
   */
  private static Method $method_getMilestoneActions_99;
  private static Method $method_getMilestoneId_100;
  private static Method $method_getMilestoneType_101;
  private static Method $method_getModifyDate_102;
  private static Method $method_getName_103;
  private static Method $method_getNote_104;
  private static Method $method_getNoteAsString_105;
  private static Method $method_getObjectProperties_106;
  private static Method $method_getObjectURI_107;
  private static Method $method_getOwner_108;
  private static Method $method_getParent_109;
  private static Method $method_getParentPath_110;
  private static Method $method_getParents_111;
  /**
   * getPath_112 is the zero-argument form looked up on FolderInterface. The String-taking getPath
   * is resolved separately against MetadataInterface as getPath_113.
   */
  private static Method $method_getPath_112;
  
  // Resolves every remote interface method once, so the stub can invoke it by reference.
  static  {
    // Assignments run top to bottom. If any single lookup throws, none of the later lines run and
    // the class never finishes initializing. No partly usable stub ever exists, because the whole
    // class fails instead.
    try {
      // Each referenced type is fetched once through class$ and cached in its static class$...
      // field. The conditional returns the cached Class on every later use, so each name is looked
      // up only the first time it appears. An empty Class array selects the zero-parameter
      // overload of add.
      $method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("add", new Class[0]);
      // getMethod matches declared parameter types exactly and does not match subtypes or
      // supertypes. The array must therefore name AccessControlEntryInterface itself, not an
      // implementing class.
      $method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addAccessControl", new Class[] { 
            class$com$sas$services$information$metadata$AccessControlEntryInterface == null ? (
              class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) : class$com$sas$services$information$metadata$AccessControlEntryInterface });
      // addAssociation is resolved on MMFolderInterface, but its parameter type is
      // MetadataInterface. The Class given to getMethod only has to declare or inherit the public
      // method, because getMethod also searches superinterfaces.
      $method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("addAssociation", new Class[] { 
            class$com$sas$services$information$metadata$MetadataInterface == null ? (
              class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface });
      // Two String parameters. getMethod matches on parameter count as well as type, so an array
      // with one String would not find this method.
      $method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addAttribute", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // The raw Map type is used. Generic type arguments are erased from method signatures, so a
      // declaration such as Map<String,String> is still found with Map.class.
      $method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addAttributes", new Class[] { 
            class$java$util$Map == null ? (
              class$java$util$Map = class$("java.util.Map")) : class$java$util$Map });
      // addBinaryAttachment takes (InputStream, String, Map), while addBinaryFile takes
      // (InputStream, String, boolean). Only the third type separates the two shapes.
      $method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("addBinaryAttachment", new Class[] { 
            class$java$io$InputStream == null ? (
              class$java$io$InputStream = class$("java.io.InputStream")) : class$java$io$InputStream, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
            class$java$util$Map == null ? (
              class$java$util$Map = class$("java.util.Map")) : class$java$util$Map });
      // Boolean.TYPE is the Class for primitive boolean. Boolean.class would only match a method
      // declared with the wrapper type, so swapping them makes the lookup throw
      // NoSuchMethodException.
      $method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("addBinaryFile", new Class[] { 
            class$java$io$InputStream == null ? (
              class$java$io$InputStream = class$("java.io.InputStream")) : class$java$io$InputStream, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
            Boolean.TYPE });
      // addChild is looked up on MutableContainerInterface, which is not named in this class's
      // implements clause. getMethod on that interface works no matter which types the stub itself
      // declares.
      $method_addChild_7 = (class$com$sas$services$information$publicobject$MutableContainerInterface == null ? (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface")) : class$com$sas$services$information$publicobject$MutableContainerInterface).getMethod("addChild", new Class[] { 
            class$com$sas$services$information$publicobject$PublicObjectInterface == null ? (
              class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) : class$com$sas$services$information$publicobject$PublicObjectInterface });
      // addDocument and removeDocument both take DocumentInterface. Their parameter arrays must
      // stay identical to the interface declarations.
      $method_addDocument_8 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addDocument", new Class[] { 
            class$com$sas$services$information$metadata$DocumentInterface == null ? (
              class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) : class$com$sas$services$information$metadata$DocumentInterface });
      // addExtension takes three Strings. Their order cannot be checked by getMethod, since all
      // three have the same type.
      $method_addExtension_9 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addExtension", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // addGroup and removeGroup both take GroupInterface.
      $method_addGroup_10 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addGroup", new Class[] { 
            class$com$sas$services$information$metadata$GroupInterface == null ? (
              class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) : class$com$sas$services$information$metadata$GroupInterface });
      // addHistory takes two Strings and is resolved on MMFolderInterface, not MetadataInterface.
      $method_addHistory_11 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("addHistory", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // addImplementor and removeImplementor both take SoftwareComponentInterface.
      $method_addImplementor_12 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addImplementor", new Class[] { 
            class$com$sas$services$information$metadata$SoftwareComponentInterface == null ? (
              class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) : class$com$sas$services$information$metadata$SoftwareComponentInterface });
      // addItem takes one MetadataInterface, while addNewItem takes two Strings. The names differ,
      // so there is no overload clash between them.
      $method_addItem_13 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("addItem", new Class[] { 
            class$com$sas$services$information$metadata$MetadataInterface == null ? (
              class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface });
      $method_addKeyword_14 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addKeyword", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_addNewItem_15 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("addNewItem", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // addNote is declared on MMFolderInterface and takes one String.
      $method_addNote_16 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("addNote", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // First addObjectProperty overload, taking one PropertyInterface. Only the parameter array
      // separates it from the next line's overload. Swapping the two arrays would bind each field
      // to the other method.
      $method_addObjectProperty_17 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addObjectProperty", new Class[] { 
            class$com$sas$services$information$metadata$PropertyInterface == null ? (
              class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")) : class$com$sas$services$information$metadata$PropertyInterface });
      // Four-String addObjectProperty overload. Another overload with four parameters of different
      // types would not be matched here.
      $method_addObjectProperty_18 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addObjectProperty", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // addPermissions and removePermissions both take (List, List). Element types are erased and
      // play no part in the match.
      $method_addPermissions_19 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addPermissions", new Class[] { 
            class$java$util$List == null ? (
              class$java$util$List = class$("java.util.List")) : class$java$util$List, 
            class$java$util$List == null ? (
              class$java$util$List = class$("java.util.List")) : class$java$util$List });
      // Parameter order is String, then ProcessorInterface. getMethod compares position by
      // position, so reversing the two entries would fail the lookup.
      $method_addProcessorInterface_20 = (class$com$sas$services$information$publicobject$PublicObjectInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) : class$com$sas$services$information$publicobject$PublicObjectInterface).getMethod("addProcessorInterface", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
            class$com$sas$services$information$publicobject$ProcessorInterface == null ? (
              class$com$sas$services$information$publicobject$ProcessorInterface = class$("com.ralnoro.services.information.publicobject.ProcessorInterface")) : class$com$sas$services$information$publicobject$ProcessorInterface });
      // BaseOMRPromptInterface lives in the prompt subpackage. addPrompt, removePrompt and
      // setPrompt all take this type.
      $method_addPrompt_21 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addPrompt", new Class[] { 
            class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface == null ? (
              class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) : class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface });
      // addPropertySet and removePropertySet both take PropertySetInterface.
      $method_addPropertySet_22 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addPropertySet", new Class[] { 
            class$com$sas$services$information$metadata$PropertySetInterface == null ? (
              class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")) : class$com$sas$services$information$metadata$PropertySetInterface });
      // addRemark takes one RemarksInterface. setRemarksList takes a List.
      $method_addRemark_23 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addRemark", new Class[] { 
            class$com$sas$services$information$metadata$RemarksInterface == null ? (
              class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface")) : class$com$sas$services$information$metadata$RemarksInterface });
      // Responsibility is named in the publicobject package without an "Interface" suffix. The
      // exact declared type must be given for the match to succeed.
      $method_addResponsibleParty_24 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addResponsibleParty", new Class[] { 
            class$com$sas$services$information$publicobject$Responsibility == null ? (
              class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) : class$com$sas$services$information$publicobject$Responsibility });
      // addSubfolder takes a FolderInterface, whereas getSubfolder, deleteSubfolder and
      // removeSubfolder take a String.
      $method_addSubfolder_25 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("addSubfolder", new Class[] { 
            class$com$sas$services$information$metadata$FolderInterface == null ? (
              class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface });
      // The first parameter is com.ralnoro.io.ReaderAdapter. Passing java.io.Reader.class here would
      // not match this declaration.
      $method_addTextAttachment_26 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("addTextAttachment", new Class[] { 
            class$com$sas$io$ReaderAdapter == null ? (
              class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")) : class$com$sas$io$ReaderAdapter, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
            class$java$util$Map == null ? (
              class$java$util$Map = class$("java.util.Map")) : class$java$util$Map });
      // addTextFile has the same shape as addBinaryFile, with a reader in place of the stream:
      // (ReaderAdapter, String, boolean).
      $method_addTextFile_27 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("addTextFile", new Class[] { 
            class$com$sas$io$ReaderAdapter == null ? (
              class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")) : class$com$sas$io$ReaderAdapter, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
            Boolean.TYPE });
      // addTransactionListener and transactionEvent both take MetadataInterface.
      $method_addTransactionListener_28 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addTransactionListener", new Class[] { 
            class$com$sas$services$information$metadata$MetadataInterface == null ? (
              class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface });
      $method_addUsedByPrototype_29 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addUsedByPrototype", new Class[] { 
            class$com$sas$services$information$metadata$MetadataInterface == null ? (
              class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface });
      // checkin, checkout, uncheckout, commit and rollback all take no arguments and are all
      // declared on MetadataInterface.
      $method_checkin_30 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("checkin", new Class[0]);
      $method_checkout_31 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("checkout", new Class[0]);
      $method_commit_32 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("commit", new Class[0]);
      // copyTo takes a target folder and a String. moveTo takes only the folder.
      $method_copyTo_33 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("copyTo", new Class[] { 
            class$com$sas$services$information$metadata$FolderInterface == null ? (
              class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // countAssociatedObjects is resolved on MetadataInterface, while getAssociatedObjects is
      // resolved on MMFolderInterface. Both take one String.
      $method_countAssociatedObjects_34 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("countAssociatedObjects", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // delete has no arguments. destroy and setDeleted are looked up separately and are not
      // aliases of it.
      $method_delete_35 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("delete", new Class[0]);
      $method_deleteAttribute_36 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("deleteAttribute", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_deleteAttributes_37 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("deleteAttributes", new Class[] { 
            class$java$util$List == null ? (
              class$java$util$List = class$("java.util.List")) : class$java$util$List });
      // deleteItem takes a MetadataInterface, while deleteSubfolder takes a String name.
      $method_deleteItem_38 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("deleteItem", new Class[] { 
            class$com$sas$services$information$metadata$MetadataInterface == null ? (
              class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface });
      $method_deleteSubfolder_39 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("deleteSubfolder", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_destroy_40 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("destroy", new Class[0]);
      // findParentLifecycle, findParentObject, findParentProject and findParentVersion are all
      // zero-argument lookups on MMFolderInterface.
      $method_findParentLifecycle_41 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("findParentLifecycle", new Class[0]);
      $method_findParentObject_42 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("findParentObject", new Class[0]);
      $method_findParentProject_43 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("findParentProject", new Class[0]);
      $method_findParentVersion_44 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("findParentVersion", new Class[0]);
      $method_getAccessControls_45 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getAccessControls", new Class[0]);
      // These are the first lookups made directly on MilestoneInterface.
      $method_getActualEndDate_46 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface")) : class$com$sas$analytics$modelmanager$metadata$MilestoneInterface).getMethod("getActualEndDate", new Class[0]);
      $method_getActualStartDate_47 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface")) : class$com$sas$analytics$modelmanager$metadata$MilestoneInterface).getMethod("getActualStartDate", new Class[0]);
      // getAllPropertiesMap is looked up on MMMetadataInterface, which is also absent from the
      // implements clause. The lookup does not depend on that clause.
      $method_getAllPropertiesMap_48 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")) : class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface).getMethod("getAllPropertiesMap", new Class[0]);
      // getAssociatedObjects takes one String and is declared on MMFolderInterface.
      $method_getAssociatedObjects_49 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getAssociatedObjects", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // getAttachmentContent, getBinaryAttachment, getBinaryFile, getContent, getTextAttachment
      // and getTextFile each take a single String. They are told apart only by name.
      $method_getAttachmentContent_50 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getAttachmentContent", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_getAttribute_51 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getAttribute", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // getAttributes takes no arguments. getAttribute on the line above takes one String.
      $method_getAttributes_52 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getAttributes", new Class[0]);
      $method_getAuthorizationUtil_53 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getAuthorizationUtil", new Class[0]);
      $method_getBinaryAttachment_54 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getBinaryAttachment", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_getBinaryFile_55 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getBinaryFile", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // Integer.TYPE stands for primitive int. Integer.class would only match a method declared
      // with the wrapper type.
      $method_getChildAt_56 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")) : class$com$sas$services$information$publicobject$PublicObjectContainerInterface).getMethod("getChildAt", new Class[] { Integer.TYPE });
      $method_getChildCount_57 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")) : class$com$sas$services$information$publicobject$PublicObjectContainerInterface).getMethod("getChildCount", new Class[0]);
      // Zero-argument getChildren on PublicObjectContainerInterface.
      $method_getChildren_58 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")) : class$com$sas$services$information$publicobject$PublicObjectContainerInterface).getMethod("getChildren", new Class[0]);
      // getChildren overload taking one String, on the same interface as the line above.
      $method_getChildren_59 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")) : class$com$sas$services$information$publicobject$PublicObjectContainerInterface).getMethod("getChildren", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // getComparator comes from MMMetadataInterface, like getAllPropertiesMap and
      // getGeneralProperties.
      $method_getComparator_60 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")) : class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface).getMethod("getComparator", new Class[0]);
      // getContainer is resolved on PublicObjectInterface.
      $method_getContainer_61 = (class$com$sas$services$information$publicobject$PublicObjectInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) : class$com$sas$services$information$publicobject$PublicObjectInterface).getMethod("getContainer", new Class[0]);
      $method_getContent_62 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getContent", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // getContentCreateDate and getContentModifyDate are zero-argument FolderInterface methods.
      // Their setters further down take a java.util.Date.
      $method_getContentCreateDate_63 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getContentCreateDate", new Class[0]);
      $method_getContentInfo_64 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getContentInfo", new Class[0]);
      // getContentItems takes a primitive boolean, hence Boolean.TYPE.
      $method_getContentItems_65 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getContentItems", new Class[] { Boolean.TYPE });
      $method_getContentModifyDate_66 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getContentModifyDate", new Class[0]);
      $method_getCreateDate_67 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getCreateDate", new Class[0]);
      $method_getDescription_68 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getDescription", new Class[0]);
      $method_getDocuments_69 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getDocuments", new Class[0]);
      $method_getEntityKey_70 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getEntityKey", new Class[0]);
      $method_getEntityURL_71 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getEntityURL", new Class[0]);
      $method_getExtensions_72 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getExtensions", new Class[0]);
      // getFolderTemplate is on MMFolderInterface, whereas getFolderType is on FolderInterface.
      $method_getFolderTemplate_73 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getFolderTemplate", new Class[0]);
      $method_getFolderType_74 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getFolderType", new Class[0]);
      $method_getGUID_75 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getGUID", new Class[0]);
      // getGeneralProperties is paired with setGeneralProperties, which takes a Map. Both are
      // declared on MMMetadataInterface.
      $method_getGeneralProperties_76 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")) : class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface).getMethod("getGeneralProperties", new Class[0]);
      $method_getGroups_77 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getGroups", new Class[0]);
      $method_getHistory_78 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getHistory", new Class[0]);
      $method_getHistoryAsString_79 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getHistoryAsString", new Class[0]);
      // getIdentifier, getName, getObjectURI, getPathUrl and getTypeDescriptor are all resolved on
      // PublicObjectInterface.
      $method_getIdentifier_80 = (class$com$sas$services$information$publicobject$PublicObjectInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) : class$com$sas$services$information$publicobject$PublicObjectInterface).getMethod("getIdentifier", new Class[0]);
      $method_getIdentities_81 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getIdentities", new Class[0]);
      $method_getImplementors_82 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getImplementors", new Class[0]);
      $method_getIndicatorDefined_83 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getIndicatorDefined", new Class[0]);
      $method_getItem_84 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getItem", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // getItemByClass takes (String, Class). java.lang.Class itself is cached in
      // class$java$lang$Class, like any other type.
      $method_getItemByClass_85 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getItemByClass", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
            class$java$lang$Class == null ? (
              class$java$lang$Class = class$("java.lang.Class")) : class$java$lang$Class });
      // getItemByType takes two Strings, while getItemsByType takes one.
      $method_getItemByType_86 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getItemByType", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // getItemSublist with (int, int). Both entries are primitive, hence Integer.TYPE twice.
      $method_getItemSublist_87 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getItemSublist", new Class[] { 
            Integer.TYPE, 
            Integer.TYPE });
      // getItemSublist overload with (int, int, String). Dropping the String would bind this field
      // to the same method as _87.
      $method_getItemSublist_88 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getItemSublist", new Class[] { 
            Integer.TYPE, 
            Integer.TYPE, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_getItems_89 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getItems", new Class[0]);
      // getItemsByClass takes a single Class.
      $method_getItemsByClass_90 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getItemsByClass", new Class[] { 
            class$java$lang$Class == null ? (
              class$java$lang$Class = class$("java.lang.Class")) : class$java$lang$Class });
      $method_getItemsByType_91 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getItemsByType", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_getKeywords_92 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getKeywords", new Class[0]);
      $method_getLockedBy_93 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getLockedBy", new Class[0]);
      // getMMAttribute takes a String. getMMAttributes, getMMUserAttributes and getMMPath without
      // arguments are separate zero-parameter lookups.
      $method_getMMAttribute_94 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getMMAttribute", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_getMMAttributes_95 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getMMAttributes", new Class[0]);
      // Zero-argument getMMPath.
      $method_getMMPath_96 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getMMPath", new Class[0]);
      // getMMPath overload taking one String.
      $method_getMMPath_97 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getMMPath", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_getMMUserAttributes_98 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getMMUserAttributes", new Class[0]);
      $method_getMilestoneActions_99 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface")) : class$com$sas$analytics$modelmanager$metadata$MilestoneInterface).getMethod("getMilestoneActions", new Class[0]);
      $method_getMilestoneId_100 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface")) : class$com$sas$analytics$modelmanager$metadata$MilestoneInterface).getMethod("getMilestoneId", new Class[0]);
      $method_getMilestoneType_101 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface")) : class$com$sas$analytics$modelmanager$metadata$MilestoneInterface).getMethod("getMilestoneType", new Class[0]);
      $method_getModifyDate_102 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getModifyDate", new Class[0]);
      $method_getName_103 = (class$com$sas$services$information$publicobject$PublicObjectInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) : class$com$sas$services$information$publicobject$PublicObjectInterface).getMethod("getName", new Class[0]);
      $method_getNote_104 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getNote", new Class[0]);
      $method_getNoteAsString_105 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getNoteAsString", new Class[0]);
      $method_getObjectProperties_106 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getObjectProperties", new Class[0]);
      $method_getObjectURI_107 = (class$com$sas$services$information$publicobject$PublicObjectInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) : class$com$sas$services$information$publicobject$PublicObjectInterface).getMethod("getObjectURI", new Class[0]);
      // getOwner and setOwner are declared on MMFolderInterface. setOwner takes a String.
      $method_getOwner_108 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getOwner", new Class[0]);
      // getParent takes no arguments, getParentPath takes one String, and getParents takes none.
      $method_getParent_109 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getParent", new Class[0]);
      $method_getParentPath_110 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getParentPath", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_getParents_111 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getParents", new Class[0]);
      // Zero-argument getPath, resolved on FolderInterface.
      $method_getPath_112 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getPath", new Class[0]);
      // The String-taking getPath is resolved on MetadataInterface. The same name is looked up
      // through two interfaces, one per overload.
      $method_getPath_113 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPath", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_getPathUrl_114 = (class$com$sas$services$information$publicobject$PublicObjectInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) : class$com$sas$services$information$publicobject$PublicObjectInterface).getMethod("getPathUrl", new Class[0]);
      // getPaths takes one String, unlike the zero-argument getPathUrl.
      $method_getPaths_115 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPaths", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // getPermission takes (IdentityInterface, PermissionInterface). PermissionInterface comes
      // from the com.ralnoro.services.security package.
      $method_getPermission_116 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPermission", new Class[] { 
            class$com$sas$services$information$metadata$IdentityInterface == null ? (
              class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) : class$com$sas$services$information$metadata$IdentityInterface, 
            class$com$sas$services$security$PermissionInterface == null ? (
              class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) : class$com$sas$services$security$PermissionInterface });
      // getPermissions overload with a single IdentityInterface.
      $method_getPermissions_117 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPermissions", new Class[] { 
            class$com$sas$services$information$metadata$IdentityInterface == null ? (
              class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) : class$com$sas$services$information$metadata$IdentityInterface });
      // "[Ljava.lang.String;" is the JVM binary name for String[]. It matches a String[]
      // parameter, and also a String... varargs parameter, since that is compiled to String[].
      $method_getPermissions_118 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPermissions", new Class[] { 
            class$com$sas$services$information$metadata$IdentityInterface == null ? (
              class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) : class$com$sas$services$information$metadata$IdentityInterface, 
            array$Ljava$lang$String == null ? (
              array$Ljava$lang$String = class$("[Ljava.lang.String;")) : array$Ljava$lang$String });
      // getPlannedEndDate and getPlannedStartDate are zero-argument MilestoneInterface methods.
      $method_getPlannedEndDate_119 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface")) : class$com$sas$analytics$modelmanager$metadata$MilestoneInterface).getMethod("getPlannedEndDate", new Class[0]);
      $method_getPlannedStartDate_120 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface")) : class$com$sas$analytics$modelmanager$metadata$MilestoneInterface).getMethod("getPlannedStartDate", new Class[0]);
      // The lookup string must match the MilestoneInterface declaration character for character.
      // Changing the spelling in only one place makes class initialization fail.
      $method_getPrecentageCompleted_121 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface")) : class$com$sas$analytics$modelmanager$metadata$MilestoneInterface).getMethod("getPrecentageCompleted", new Class[0]);
      $method_getPreviousVersionNames_122 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPreviousVersionNames", new Class[0]);
      $method_getPrimaryPropertyGroup_123 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPrimaryPropertyGroup", new Class[0]);
      // getProcessorInterface takes one String. addProcessorInterface takes a String and a
      // ProcessorInterface.
      $method_getProcessorInterface_124 = (class$com$sas$services$information$publicobject$PublicObjectInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) : class$com$sas$services$information$publicobject$PublicObjectInterface).getMethod("getProcessorInterface", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_getPrompt_125 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPrompt", new Class[0]);
      $method_getPrompts_126 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPrompts", new Class[0]);
      // getProperties and setProperties are on MMFolderInterface, while getPropertyBag and
      // getPropertySets are on MetadataInterface.
      $method_getProperties_127 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getProperties", new Class[0]);
      $method_getPropertyBag_128 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPropertyBag", new Class[0]);
      $method_getPropertySets_129 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPropertySets", new Class[0]);
      // getPropertyTemplateName, getReadableUrl and getResourceFolder are zero-argument
      // MMFolderInterface lookups.
      $method_getPropertyTemplateName_130 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getPropertyTemplateName", new Class[0]);
      $method_getReadableUrl_131 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getReadableUrl", new Class[0]);
      $method_getRemarksList_132 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getRemarksList", new Class[0]);
      // getReposId, getReposKey, getRepository, getRepositoryEntity and getRepositoryName are five
      // distinct zero-argument methods.
      $method_getReposId_133 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getReposId", new Class[0]);
      $method_getReposKey_134 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getReposKey", new Class[0]);
      $method_getRepository_135 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getRepository", new Class[0]);
      $method_getRepositoryEntity_136 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getRepositoryEntity", new Class[0]);
      $method_getRepositoryName_137 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getRepositoryName", new Class[0]);
      $method_getResourceFolder_138 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getResourceFolder", new Class[0]);
      $method_getResponsibleParties_139 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getResponsibleParties", new Class[0]);
      $method_getState_140 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getState", new Class[0]);
      // getStatus is resolved on MilestoneInterface, while getState is resolved on
      // MetadataInterface.
      $method_getStatus_141 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface")) : class$com$sas$analytics$modelmanager$metadata$MilestoneInterface).getMethod("getStatus", new Class[0]);
      // getSubfolder takes a String name.
      $method_getSubfolder_142 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getSubfolder", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // Zero-argument getSubfolders, declared on FolderInterface.
      $method_getSubfolders_143 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getSubfolders", new Class[0]);
      // The boolean getSubfolders overload is resolved on MMFolderInterface, a different interface
      // from the no-argument form above.
      $method_getSubfolders_144 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getSubfolders", new Class[] { Boolean.TYPE });
      $method_getTextAttachment_145 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getTextAttachment", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_getTextFile_146 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getTextFile", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // getTotalNumberOfItems takes no arguments.
      $method_getTotalNumberOfItems_147 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getTotalNumberOfItems", new Class[0]);
      $method_getTrackingId_148 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getTrackingId", new Class[0]);
      $method_getType_149 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getType", new Class[0]);
      $method_getTypeDescriptor_150 = (class$com$sas$services$information$publicobject$PublicObjectInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) : class$com$sas$services$information$publicobject$PublicObjectInterface).getMethod("getTypeDescriptor", new Class[0]);
      $method_getUsageVersion_151 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getUsageVersion", new Class[0]);
      $method_getUsedByPrototypes_152 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getUsedByPrototypes", new Class[0]);
      $method_getUserProperties_153 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getUserProperties", new Class[0]);
      $method_getUsingPrototype_154 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getUsingPrototype", new Class[0]);
      // getVersion takes one String, while version takes none. These are two separate names and
      // two separate fields.
      $method_getVersion_155 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getVersion", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // hasDuplicate takes two Strings, while hasDuplicateSubfolder takes one.
      $method_hasDuplicate_156 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("hasDuplicate", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_hasDuplicateSubfolder_157 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("hasDuplicateSubfolder", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // insertChild takes (PublicObjectInterface, int), in that order. addChild takes only the
      // object.
      $method_insertChild_158 = (class$com$sas$services$information$publicobject$MutableContainerInterface == null ? (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface")) : class$com$sas$services$information$publicobject$MutableContainerInterface).getMethod("insertChild", new Class[] { 
            class$com$sas$services$information$publicobject$PublicObjectInterface == null ? (
              class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) : class$com$sas$services$information$publicobject$PublicObjectInterface, 
            Integer.TYPE });
      // isAuthorized takes one String.
      $method_isAuthorized_159 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("isAuthorized", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_isCompatible_160 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("isCompatible", new Class[0]);
      $method_isDeleted_161 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("isDeleted", new Class[0]);
      $method_isDestroyed_162 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("isDestroyed", new Class[0]);
      $method_isEmpty_163 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("isEmpty", new Class[0]);
      // isItemNameUnique takes a MetadataInterface, not a String name.
      $method_isItemNameUnique_164 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("isItemNameUnique", new Class[] { 
            class$com$sas$services$information$metadata$MetadataInterface == null ? (
              class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface });
      // isLoggingEnabled takes (int, String). The int comes first, so Integer.TYPE must lead the
      // array.
      $method_isLoggingEnabled_165 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("isLoggingEnabled", new Class[] { 
            Integer.TYPE, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_isObjectAlive_166 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("isObjectAlive", new Class[0]);
      $method_isReadCompatible_167 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("isReadCompatible", new Class[0]);
      // logMessage takes (int, String, String, Throwable). The Throwable parameter matches only
      // java.lang.Throwable itself, not a subclass.
      $method_logMessage_168 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("logMessage", new Class[] { 
            Integer.TYPE, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
            class$java$lang$Throwable == null ? (
              class$java$lang$Throwable = class$("java.lang.Throwable")) : class$java$lang$Throwable });
      // makeSubfolder overload with one String.
      $method_makeSubfolder_169 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("makeSubfolder", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // makeSubfolder overload with two Strings.
      $method_makeSubfolder_170 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("makeSubfolder", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // mapNameToFilesystem and mapUrlToFilesystem both take (int, String, String).
      $method_mapNameToFilesystem_171 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("mapNameToFilesystem", new Class[] { 
            Integer.TYPE, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_mapUrlToFilesystem_172 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("mapUrlToFilesystem", new Class[] { 
            Integer.TYPE, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // moveMembersOnOverflow takes no arguments.
      $method_moveMembersOnOverflow_173 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("moveMembersOnOverflow", new Class[0]);
      // moveTo takes only a FolderInterface target.
      $method_moveTo_174 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("moveTo", new Class[] { 
            class$com$sas$services$information$metadata$FolderInterface == null ? (
              class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface });
      // newChild takes two Strings and is declared on PublicObjectContainerInterface.
      $method_newChild_175 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")) : class$com$sas$services$information$publicobject$PublicObjectContainerInterface).getMethod("newChild", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_newServiceObject_176 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("newServiceObject", new Class[0]);
      $method_refresh_177 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("refresh", new Class[0]);
      $method_removeAccessControl_178 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeAccessControl", new Class[] { 
            class$com$sas$services$information$metadata$AccessControlEntryInterface == null ? (
              class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) : class$com$sas$services$information$metadata$AccessControlEntryInterface });
      // removeAssociation mirrors addAssociation: it is on MMFolderInterface and takes a
      // MetadataInterface.
      $method_removeAssociation_179 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("removeAssociation", new Class[] { 
            class$com$sas$services$information$metadata$MetadataInterface == null ? (
              class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface });
      // removeChild takes a PublicObjectInterface and is declared on MutableContainerInterface.
      $method_removeChild_180 = (class$com$sas$services$information$publicobject$MutableContainerInterface == null ? (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface")) : class$com$sas$services$information$publicobject$MutableContainerInterface).getMethod("removeChild", new Class[] { 
            class$com$sas$services$information$publicobject$PublicObjectInterface == null ? (
              class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) : class$com$sas$services$information$publicobject$PublicObjectInterface });
      $method_removeDocument_181 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeDocument", new Class[] { 
            class$com$sas$services$information$metadata$DocumentInterface == null ? (
              class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) : class$com$sas$services$information$metadata$DocumentInterface });
      $method_removeExtension_182 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeExtension", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_removeGroup_183 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeGroup", new Class[] { 
            class$com$sas$services$information$metadata$GroupInterface == null ? (
              class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) : class$com$sas$services$information$metadata$GroupInterface });
      $method_removeImplementor_184 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeImplementor", new Class[] { 
            class$com$sas$services$information$metadata$SoftwareComponentInterface == null ? (
              class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) : class$com$sas$services$information$metadata$SoftwareComponentInterface });
      // removeItem takes a MetadataInterface, while removeSubfolder takes a String.
      $method_removeItem_185 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("removeItem", new Class[] { 
            class$com$sas$services$information$metadata$MetadataInterface == null ? (
              class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface });
      $method_removeKeyword_186 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeKeyword", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_removeObjectProperty_187 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeObjectProperty", new Class[] { 
            class$com$sas$services$information$metadata$PropertyInterface == null ? (
              class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")) : class$com$sas$services$information$metadata$PropertyInterface });
      $method_removePermissions_188 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removePermissions", new Class[] { 
            class$java$util$List == null ? (
              class$java$util$List = class$("java.util.List")) : class$java$util$List, 
            class$java$util$List == null ? (
              class$java$util$List = class$("java.util.List")) : class$java$util$List });
      $method_removePrompt_189 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removePrompt", new Class[] { 
            class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface == null ? (
              class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) : class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface });
      $method_removePropertySet_190 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removePropertySet", new Class[] { 
            class$com$sas$services$information$metadata$PropertySetInterface == null ? (
              class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")) : class$com$sas$services$information$metadata$PropertySetInterface });
      $method_removeResponsibleParty_191 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeResponsibleParty", new Class[] { 
            class$com$sas$services$information$publicobject$Responsibility == null ? (
              class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) : class$com$sas$services$information$publicobject$Responsibility });
      $method_removeSubfolder_192 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("removeSubfolder", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_removeUsedByPrototype_193 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeUsedByPrototype", new Class[] { 
            class$com$sas$services$information$metadata$MetadataInterface == null ? (
              class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface });
      // removeUserAttribute takes one String and is declared on MMFolderInterface.
      $method_removeUserAttribute_194 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("removeUserAttribute", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_rollback_195 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("rollback", new Class[0]);
      // setAttribute has the same (String, String) shape as addAttribute, but it is a separate
      // method and field.
      $method_setAttribute_196 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setAttribute", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_setAttributes_197 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setAttributes", new Class[] { 
            class$java$util$Map == null ? (
              class$java$util$Map = class$("java.util.Map")) : class$java$util$Map });
      // The parameter is java.util.Date. A subclass such as java.sql.Date would not match, because
      // getMethod compares exact types.
      $method_setContentCreateDate_198 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("setContentCreateDate", new Class[] { 
            class$java$util$Date == null ? (
              class$java$util$Date = class$("java.util.Date")) : class$java$util$Date });
      $method_setContentModifyDate_199 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("setContentModifyDate", new Class[] { 
            class$java$util$Date == null ? (
              class$java$util$Date = class$("java.util.Date")) : class$java$util$Date });
      // setDeleted takes no arguments.
      $method_setDeleted_200 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setDeleted", new Class[0]);
      $method_setDescription_201 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setDescription", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_setDocuments_202 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setDocuments", new Class[] { 
            class$java$util$List == null ? (
              class$java$util$List = class$("java.util.List")) : class$java$util$List });
      $method_setExtensions_203 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setExtensions", new Class[] { 
            class$java$util$List == null ? (
              class$java$util$List = class$("java.util.List")) : class$java$util$List });
      // setFolderType takes a String.
      $method_setFolderType_204 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("setFolderType", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_setGUID_205 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setGUID", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // setGeneralProperties takes a Map and is declared on MMMetadataInterface.
      $method_setGeneralProperties_206 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")) : class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface).getMethod("setGeneralProperties", new Class[] { 
            class$java$util$Map == null ? (
              class$java$util$Map = class$("java.util.Map")) : class$java$util$Map });
      $method_setGroups_207 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setGroups", new Class[] { 
            class$java$util$List == null ? (
              class$java$util$List = class$("java.util.List")) : class$java$util$List });
      // setIndicatorDefined takes a String, and getIndicatorDefined takes no arguments.
      $method_setIndicatorDefined_208 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("setIndicatorDefined", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_setKeywords_209 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setKeywords", new Class[] { 
            class$java$util$List == null ? (
              class$java$util$List = class$("java.util.List")) : class$java$util$List });
      // setMMAttribute takes two Strings. setMMAttributes and setMMUserAttributes each take a Map.
      $method_setMMAttribute_210 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("setMMAttribute", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_setMMAttributes_211 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("setMMAttributes", new Class[] { 
            class$java$util$Map == null ? (
              class$java$util$Map = class$("java.util.Map")) : class$java$util$Map });
      $method_setMMUserAttributes_212 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("setMMUserAttributes", new Class[] { 
            class$java$util$Map == null ? (
              class$java$util$Map = class$("java.util.Map")) : class$java$util$Map });
      $method_setName_213 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setName", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      $method_setObjectProperties_214 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setObjectProperties", new Class[] { 
            class$java$util$List == null ? (
              class$java$util$List = class$("java.util.List")) : class$java$util$List });
      $method_setOwner_215 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("setOwner", new Class[] { 
            class$java$lang$String == null ? (
              class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
      // setPermission has the same parameter list as getPermission: IdentityInterface, then
      // PermissionInterface.
      $method_setPermission_216 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setPermission", new Class[] { 
            class$com$sas$services$information$metadata$IdentityInterface == null ? (
              class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) : class$com$sas$services$information$metadata$IdentityInterface, 
            class$com$sas$services$security$PermissionInterface == null ? (
              class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) : class$com$sas$services$security$PermissionInterface });
      // setPrimaryPropertyGroup takes a PropertyGroupInterface.
      $method_setPrimaryPropertyGroup_217 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setPrimaryPropertyGroup", new Class[] { 
            class$com$sas$services$information$metadata$PropertyGroupInterface == null ? (
              class$com$sas$services$information$metadata$PropertyGroupInterface = class$("com.ralnoro.services.information.metadata.PropertyGroupInterface")) : class$com$sas$services$information$metadata$PropertyGroupInterface });
      $method_setPrompt_218 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setPrompt", new Class[] { 
            class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface == null ? (
              class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) : class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface });
      $method_setPrompts_219 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setPrompts", new Class[] { 
            class$java$util$List == null ? (
              class$java$util$List = class$("java.util.List")) : class$java$util$List });
      $method_setProperties_220 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("setProperties", new Class[] { 
            class$java$util$Map == null ? (
              class$java$util$Map = class$("java.util.Map")) : class$java$util$Map });
      $method_setRemarksList_221 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setRemarksList", new Class[] { 
            class$java$util$List == null ? (
              class$java$util$List = class$("java.util.List")) : class$java$util$List });
      // RepositoryInterface is taken from the com.ralnoro.services.information package itself, not
      // from its metadata subpackage.
      $method_setRepository_222 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setRepository", new Class[] { 
            class$com$sas$services$information$RepositoryInterface == null ? (
              class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface")) : class$com$sas$services$information$RepositoryInterface });
      $method_setUserProperties_223 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("setUserProperties", new Class[] { 
            class$java$util$Map == null ? (
              class$java$util$Map = class$("java.util.Map")) : class$java$util$Map });
      // setUsingPrototype takes a MetadataInterface, as do addUsedByPrototype and
      // removeUsedByPrototype.
      $method_setUsingPrototype_224 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setUsingPrototype", new Class[] { 
            class$com$sas$services$information$metadata$MetadataInterface == null ? (
              class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface });
      // startTransaction and toByteArray both take no arguments.
      $method_startTransaction_225 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("startTransaction", new Class[0]);
      $method_toByteArray_226 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("toByteArray", new Class[0]);
      $method_transactionEvent_227 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("transactionEvent", new Class[] { 
            class$com$sas$services$information$metadata$MetadataInterface == null ? (
              class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface });
      $method_uncheckout_228 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("uncheckout", new Class[0]);
      $method_update_229 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("update", new Class[0]);
      // updateFromBag takes PropertyBagInterface from the propertybag subpackage.
      $method_updateFromBag_230 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("updateFromBag", new Class[] { 
            class$com$sas$services$information$metadata$propertybag$PropertyBagInterface == null ? (
              class$com$sas$services$information$metadata$propertybag$PropertyBagInterface = class$("com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface")) : class$com$sas$services$information$metadata$propertybag$PropertyBagInterface });
      // updateStatus is the last lookup made on MilestoneInterface. It takes no arguments.
      $method_updateStatus_231 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface")) : class$com$sas$analytics$modelmanager$metadata$MilestoneInterface).getMethod("updateStatus", new Class[0]);
      // This is the last entry, so the numbering runs from add_0 to version_232, giving 233 Method
      // fields.
      $method_version_232 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("version", new Class[0]);
    } catch (NoSuchMethodException e) {
      // NoSuchMethodError is itself an Error, so it leaves the static initializer unwrapped. The
      // class is then marked as failed, and later attempts to use it in the same class loader
      // throw NoClassDefFoundError. A renamed or re-typed interface method therefore breaks every
      // Milestone_Stub, not just that one call.
      throw new NoSuchMethodError("stub class initialization failed");
    } 
  }
}
