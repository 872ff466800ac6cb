/*
 * Plain account record in which every field is a String except the nested Affiliation. Each field
 * has a matching getter and setter with no validation, so null or empty values are stored as
 * given.
 */
package org.privofen.user;

/**
 * A registered user account: login name and password, personal details and affiliation.
 * A bean with a public no-arg constructor, so that Castor and JDO can create it.
 */
public class User
{
  /**
   * Username and password are the only fields the two-argument constructor fills; every other
   * field stays null until its setter is called.
   */
  private String username;
  private String password;
  private String firstName;
  private String lastName;
  private String title;
  private String email;
  private String phone;
  private String fax;

  /**
   * Held by reference, so one Affiliation set on two users shows an edit made through either user
   * in both.
   */
  private Affiliation affiliation;

  public User ()
  {
  }

  public User (String username, String password)
  {
    this.username = username;
    this.password = password;
  }

  public String getUsername ()
  {
    return username;
  }

  public void setUsername (String username)
  {
    this.username = username;
  }

  public String getPassword ()
  {
    return password;
  }

  public void setPassword (String password)
  {
    this.password = password;
  }

  public String getFirstName ()
  {
    return firstName;
  }

  public void setFirstName (String firstName)
  {
    this.firstName = firstName;
  }

  public String getLastName ()
  {
    return lastName;
  }

  public void setLastName (String lastName)
  {
    this.lastName = lastName;
  }

  public String getTitle ()
  {
    return title;
  }

  public void setTitle (String title)
  {
    this.title = title;
  }

  public String getEmail ()
  {
    return email;
  }

  public void setEmail (String email)
  {
    this.email = email;
  }

  public String getPhone ()
  {
    return phone;
  }

  public void setPhone (String phone)
  {
    this.phone = phone;
  }

  public String getFax ()
  {
    return fax;
  }

  public void setFax (String fax)
  {
    this.fax = fax;
  }

  public Affiliation getAffiliation ()
  {
    return affiliation;
  }

  public void setAffiliation (Affiliation affiliation)
  {
    this.affiliation = affiliation;
  }

}
