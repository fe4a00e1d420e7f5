package com.ralnoro.services.user;

import com.ralnoro.services.information.metadata.PersonInterface;

import java.util.Locale;

/**
 * Stand-in for the maker's user context (not available): a logged-on user with a name, a locale
 * and, when they were given, a profile and a person object.
 */
public class UserContext implements UserContextInterface {

  private final String name;
  private final Locale locale;
  private final ProfileInterface profile;
  private PersonInterface person;

  public UserContext(String name, Locale locale, ProfileInterface profile) {
    this.name = name;
    this.locale = locale == null ? Locale.getDefault() : locale;
    this.profile = profile;
  }

  public UserContext(String name) {
    this(name, null, null);
  }

  public ProfileInterface getProfile() {
    return profile;
  }

  public PersonInterface getPerson() {
    return person;
  }

  public void setPerson(PersonInterface person) {
    this.person = person;
  }

  public String getName() {
    return name;
  }

  public Locale getLocale() {
    return locale;
  }
}
