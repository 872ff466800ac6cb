/*
 * Groups institution, department and phone with a nested Address. The setter stores the Address
 * reference and the getter returns that same object, so changes made to it show through this
 * affiliation.
 */
package org.privofen.user;

/**
 * The institution and department a user works at, with their address.
 */
public class Affiliation
{
  private String institution;
  private String dept;
  private String phone;

  private Address address;

  public Affiliation ()
  {
  }

  public String getInstitution ()
  {
    return institution;
  }

  public void setInstitution (String institution)
  {
    this.institution = institution;
  }

  public String getDept ()
  {
    return dept;
  }

  public void setDept (String dept)
  {
    this.dept = dept;
  }

  public String getPhone ()
  {
    return phone;
  }

  public void setPhone (String phone)
  {
    this.phone = phone;
  }

  public Address getAddress ()
  {
    return address;
  }

  public void setAddress (Address address)
  {
    this.address = address;
  }

}
