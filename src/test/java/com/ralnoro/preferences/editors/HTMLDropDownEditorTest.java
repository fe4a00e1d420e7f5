/*
 * Exercises HTMLDropDownEditor and LocaleGuiDefData with profiles and user contexts built as
 * dynamic proxies. The profile proxy answers getLocale with a chosen locale, which sets the
 * language of the labels, and records every other call in calls. The store test reads calls to see
 * what persist wrote or removed. localeData wires up a user context whose root profile hands out
 * the SAS profile, and fills in the locale preference with en_US as its default.
 */
package com.ralnoro.preferences.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.preferences.SASProfileInterface;
import com.ralnoro.preferences.data.LocaleGuiDefData;
import com.ralnoro.services.user.ProfileInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

/**
 * The locale preference drawn as an HTML drop-down for a user whose profile is in German, and the
 * rules it rests on: the browser-default entry, the override selection, the screening of posted
 * values and the locale check when the preference is stored.
 */
public class HTMLDropDownEditorTest {

  /** Calls made on the profile, as "method(args)". */
  private final List calls = new ArrayList();

  /** A profile that answers getLocale with the given locale and records every other call. */
  private SASProfileInterface profile(final Locale locale) {
    // Any method other than getLocale is only recorded and returns null.
    return (SASProfileInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {SASProfileInterface.class}, new InvocationHandler() {
          public Object invoke(Object proxy, Method m, Object[] args) {
            if (m.getName().equals("getLocale"))
              return locale;
            // Arguments are recorded as a list string, so setAttributeValue with a key and a value
            // shows as setAttributeValue[key, value], and a call without arguments shows as ().
            calls.add(m.getName() + (args == null ? "()" : java.util.Arrays.asList(args).toString()));
            return null;
          }
        });
  }

  /** A user context whose root profile holds the given "SAS" profile. */
  private UserContextInterface userContext(final SASProfileInterface sas) {
    final ProfileInterface root = (ProfileInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {ProfileInterface.class}, new InvocationHandler() {
          public Object invoke(Object proxy, Method m, Object[] args) {
            // Only getProfile with the name SAS yields the given profile; any other name or method
            // gets null.
            return (m.getName().equals("getProfile") && "SAS".equals(args[0])) ? sas : null;
          }
        });
    return (UserContextInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {UserContextInterface.class}, new InvocationHandler() {
          public Object invoke(Object proxy, Method m, Object[] args) {
            // Every getProfile call on the user context returns root, whatever its argument.
            return m.getName().equals("getProfile") ? root : null;
          }
        });
  }

  private LocaleGuiDefData localeData(SASProfileInterface sas, String current, boolean override) {
    LocaleGuiDefData data = new LocaleGuiDefData();
    data.setUserContext(userContext(sas));
    data.setPrefKey("Locale.DefaultLocale");
    data.setPrompt("Locale.DefaultLocale.Prompt.txt");
    data.setDefaultValue("en_US");
    // current is the value the profile holds now, and override says whether the user set it in
    // place of the default, which decides whether any option is marked SELECTED.
    data.setProfileCurrentValue(current);
    data.setDirty(false);
    data.setSetAsOverride(override);
    return data;
  }

  @Test
  public void drawsTheLocaleDropDownInTheProfilesLanguage() throws Exception {
    SASProfileInterface sas = profile(Locale.GERMAN);
    HTMLDropDownEditor editor = new HTMLDropDownEditor();
    editor.setProfile(sas);
    LocaleGuiDefData data = localeData(sas, "fr_CA", true);

    // With a German profile, the browser-default entry and the prompt come out in German; the
    // options start with the empty value, then the en_US default, and then the other locales.
    String html = editor.getBodyOutputString(data);

    assertTrue(html, html.startsWith("<SELECT NAME=\"Locale.DefaultLocale\">\n"
        + "<OPTION VALUE=\"\">Browser-Standard\n<OPTION VALUE=\"en_US\">en_US\n"));
    assertTrue(html, html.contains("<OPTION VALUE=\"fr_CA\" SELECTED >fr_CA\n"));
    // Splitting on a marker yields one more piece than the marker occurs, so subtracting one
    // counts it: one SELECTED option and 40 option tags.
    assertEquals(1, html.split("SELECTED").length - 1);
    assertEquals(40, html.split("<OPTION").length - 1);
    assertTrue(html, html.endsWith("</SELECT>   Standard: en_US\n"));
    assertEquals("Gebietsschema", editor.getDisplayPromptOutputString(data));
  }

  @Test
  public void selectsNothingUnlessTheUserOverrodeTheDefault() throws Exception {
    SASProfileInterface sas = profile(Locale.ENGLISH);
    HTMLDropDownEditor editor = new HTMLDropDownEditor();
    editor.setProfile(sas);

    String html = editor.getBodyOutputString(localeData(sas, "fr_CA", false));

    // Without override no option is marked, even though fr_CA is the current value, and the
    // English profile gives the English browser-default label.
    assertFalse(html, html.contains("SELECTED"));
    assertTrue(html, html.contains("<OPTION VALUE=\"\">Browser default\n"));
  }

  @Test
  public void storesAPostedLocaleOnlyWhenTheRuntimeKnowsIt() throws Exception {
    HTMLDropDownEditor editor = new HTMLDropDownEditor();
    LocaleGuiDefData data = localeData(profile(Locale.ENGLISH), null, false);
    Map posted = new HashMap();
    // Two values are posted for the key, but only the first is taken; its quote and angle brackets
    // are dropped, leaving de_DEscript.
    posted.put("Locale.DefaultLocale", new String[] {"de_DE\"><script>", "fr_FR"});

    editor.pullInfoOutOfDisplayAndSetInData(posted, data);
    assertEquals("de_DEscript", data.getProfileCurrentValue());

    // With a profile whose locale is Locale.GERMANY, the screened value is written unchanged with
    // setAttributeValue.
    data.persist(profile(Locale.GERMANY));
    assertEquals("[setAttributeValue[Locale.DefaultLocale, de_DEscript]]", calls.toString());

    calls.clear();
    data.setProfileCurrentValue("xx_YY");
    // With a profile whose locale is xx_YY, persist removes the attribute instead and puts the
    // current value back to the en_US default.
    data.persist(profile(new Locale("xx", "YY")));
    assertEquals("[removeAttributeValue[Locale.DefaultLocale]]", calls.toString());
    assertEquals("en_US", data.getProfileCurrentValue());
  }
}
