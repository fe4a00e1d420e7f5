/*
 * Covers two parts of licence validation. The first test builds the platform services context with
 * mail written to a temporary directory. It checks a product, its product information and a
 * registered capability, all of which refuse, then counts the mails sent. The second test serves a
 * single Location document from a local MetadataServer and has the metadata URL provider read the
 * setinit URL from it over the omi protocol.
 */
package com.ralnoro.svcs.validation.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.InformationService;
import com.ralnoro.services.information.MetadataServer;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.svcs.mail.client.Mail;
import com.ralnoro.svcs.mail.client.MailService;
import com.ralnoro.svcs.verification.impl.CapabilityVerification;

import java.net.URL;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * With no verifiable setinit the licence check refuses, and the administrator is mailed. The
 * setinit location is found over the metadata protocol.
 */
public class SystemValidationServiceTest {

  @Test
  public void refusesWithoutAValidSetinit() throws Exception {
    // Set before the context starts so that sent mail goes to a new temporary directory; the
    // finally block clears it.
    System.setProperty("svcs.mail", Files.createTempDirectory("svcs-mail").toString());
    try (ClassPathXmlApplicationContext ctx =
        new ClassPathXmlApplicationContext("com/ralnoro/svcs/platform-services-context.xml")) {
      SystemValidationService validation = ctx.getBean(SystemValidationService.class);
      assertFalse(validation.check("Job Execution Service"));
      // a refusal is not cached: the next check refuses (and mails) again
      assertFalse(validation.check("Job Execution Service"));
      assertFalse(validation.getProductInformation("5").isLicensed());
      // the capability is registered, so verification comes down to the same licence check
      assertFalse(ctx.getBean(CapabilityVerification.class).verify("Run Jobs"));

      // The calls above sent three mails in all, and the first one goes to the administrator with
      // the expired-licence subject.
      List<Mail> sent = ctx.getBean(MailService.class).getSent();
      assertEquals(3, sent.size());
      assertEquals("admin@localhost", sent.get(0).getTo());
      assertEquals("Licence expired", sent.get(0).getSubject());
    } finally {
      System.clearProperty("svcs.mail");
    }
  }

  /** The document of the metadata server that tells where the setinit is. */
  static class Location extends Metadata implements DocumentInterface {
    /**
     * Returns the URI attribute set on the document, which is the value the provider is expected
     * to turn into the setinit URL.
     */
    public String getURI() throws ServiceException, RemoteException {
      return getAttribute("URI");
    }
  }

  @Test
  public void findsTheSetinitLocationOverTheMetadataProtocol() throws Exception {
    // The server is closed in the finally block, so it does not outlive a failed assertion.
    MetadataServer server = new MetadataServer();
    try {
      Location location = new Location();
      location.setName("SAS Setinit Location");
      location.getEntity().type = "Document";
      location.setAttribute("TextRole", "setinit");
      location.setAttribute("URI", "file:/opt/sas/setinit.sss");
      server.setObjects(Collections.singletonList(location));
      // The provider is wired by hand with the shared InformationService and is limited to the omi
      // protocol.
      MetadataUrlSetinitVerifierProvider provider = new MetadataUrlSetinitVerifierProvider();
      provider.setInformationService(InformationService.getInstance());
      provider.setProtocols(Arrays.asList("omi"));
      assertEquals(new URL("file:/opt/sas/setinit.sss"), provider.getUrl());
    } finally {
      server.close();
    }
  }
}
