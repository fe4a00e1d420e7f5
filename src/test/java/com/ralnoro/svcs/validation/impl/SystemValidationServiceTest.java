package com.ralnoro.svcs.validation.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralnoro.svcs.mail.client.Mail;
import com.ralnoro.svcs.mail.client.MailService;
import com.ralnoro.svcs.verification.impl.CapabilityVerification;

import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** With no verifiable setinit the licence check refuses, and the administrator is mailed. */
public class SystemValidationServiceTest {

  @Test
  public void refusesWithoutAValidSetinit() throws Exception {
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

      List<Mail> sent = ctx.getBean(MailService.class).getSent();
      assertEquals(3, sent.size());
      assertEquals("admin@localhost", sent.get(0).getTo());
      assertEquals("Licence expired", sent.get(0).getSubject());
    } finally {
      System.clearProperty("svcs.mail");
    }
  }
}
