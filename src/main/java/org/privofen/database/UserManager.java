package org.privofen.database;

import edu.mssm.crover.cli.CLI;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.util.Configuration;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.privofen.user.Address;
import org.privofen.user.Affiliation;
import org.privofen.user.User;
import org.privofen.util.PrivoFenConstants;
import org.privofen.util.PrivoFenLogger;

/**
 * This class manages access to User objects. It is the interface to the underlying persistence
 * mechanism.
 */

public class UserManager implements PrivoFenManager
{
  // --- CONSTANTS

  private static Logger log = Logger.getLogger (UserManager.class);

  private static final String XML_MAPPING_FILE = "schema/usermapping.xml";

  // --- FIELDS

  private SPDBManager spdbManager;

  // --- PUBLIC METHODS

  public UserManager (SPDBManager spdbManager)
  {
    this.spdbManager = spdbManager;
  }

  /** only constructs user, <b>does not persist new user object!</b> */

  public User newUser (String username, String password)
    throws PrivoFenDatabaseException
  {
    return new User (username, password);
  }

  public void add (User newUser)
    throws PrivoFenDatabaseException
  {
    spdbManager.bind (newUser, newUser.getUsername ());
  }

  public void delete (User user)
    throws PrivoFenDatabaseException
  {
    String userName = user.getUsername ();
    log.debug ("deleting user: " + userName);
    spdbManager.unbind (userName);
    spdbManager.delete (user);
  }

  public void delete (String userName)
    throws PrivoFenDatabaseException
  {
    delete (lookupExisting (userName));
  }

  public User lookupByName (String name, String password)
    throws PrivoFenDatabaseException
  {
    User result = null;
    String classname = PrivoFenConstants.USERCLASS;
    String predicate = "username ==" + quote (name) + " && password ==" + quote (password);

    Collection c = spdbManager.getQueryManager ().filterExtent (classname, predicate, null);

    Iterator iter = c.iterator ();
    int i = 0;

    while (iter.hasNext ())
    {
      result = (User) iter.next ();
      i++;
    }

    if (i > 1)
    {
      throw (new PrivoFenDatabaseException ("more than one user with username: " + name + " during lookupByName"));
    }

    return result;
  }

  /**
   * @return an iterator for all the users held by this manager.
   */

  public Iterator getAllUsersIterator ()
    throws PrivoFenDatabaseException
  {
    return spdbManager.getExtentIterator (PrivoFenConstants.USERCLASS, true);
  }

  public Collection getAllUsers ()
    throws PrivoFenDatabaseException
  {
    ArrayList list = new ArrayList ();
    Iterator extentIter = getAllUsersIterator ();

    while (extentIter.hasNext ())
    {
      User user = (User) extentIter.next ();
      resolveUser (user);
      list.add (user);
    }

    return list;
  }

  public Iterator getAllUserNamesIterator ()
    throws PrivoFenDatabaseException
  {
    return getAllUserNames ().iterator ();
  }

  /**
   * @return a Collection of Strings, containing the usernames of all users
   *         held by this UserManager.
   */

  public Collection getAllUserNames ()
    throws PrivoFenDatabaseException
  {
    TreeSet set = new TreeSet ();
    String username;
    Iterator iterator;
    iterator = getAllUsersIterator ();

    while (iterator.hasNext ())
    {
      User user = (User) iterator.next ();
      username = user.getUsername ();
      set.add (username);
    }

    return set;
  }

  /**
   * @return a Collection of ChangeLog objects for the given User object. Just
   *         a shortcut to the getChangeLogs(String username) method.
   */

  public Collection getChangeLogs (User user)
    throws PrivoFenDatabaseException
  {
    return getChangeLogs (user.getUsername ());
  }

  /**
   * @return a Collection of ChangeLog objects for the given username.
   */

  public Collection getChangeLogs (String userName)
    throws PrivoFenDatabaseException
  {
    String classname = PrivoFenConstants.CHANGELOGCLASS;
    String predicate = "submittedBy == " + quote (userName);
    return spdbManager.getQueryManager ().filterExtent (classname, predicate, null);
  }

  /** renders the given value as a string literal for a query predicate */

  private static String quote (String value)
  {
    String text = String.valueOf (value);
    StringBuffer literal = new StringBuffer (text.length () + 2);
    literal.append ('"');

    for (int i = 0; i < text.length (); i++)
    {
      char c = text.charAt (i);

      if (c == '\\' || c == '"')
      {
        literal.append ('\\');
      }

      literal.append (c);
    }

    literal.append ('"');
    return literal.toString ();
  }

  /** resolves the user's information */

  private void resolveUser (User user)
  {
    EntityManager entityManager = spdbManager.getEntityManager ();

    if (user != null)
    {
      entityManager.resolve (user);

      Affiliation aff = user.getAffiliation ();

      if (aff != null)
      {
        entityManager.resolve (aff);

        Address addr = aff.getAddress ();

        if (addr != null)
        {
          entityManager.resolve (addr);
        }
      }
    }
  }

  /**
   * returns the user with the supplied username, as lookupByName does; an unknown username is an error.
   */
  private User lookupExisting (String userName)
    throws PrivoFenDatabaseException
  {
    User user = lookupByName (userName);

    if (user == null)
    {
      throw (new PrivoFenDatabaseException ("no user with username: " + userName));
    }

    return user;
  }

  /**
   * returns the user with the supplied username, and resolves all aspects of it, including affiliation
   * and address. Return null if no such user exists.
   */

  public User lookupByName (String name)
    throws PrivoFenDatabaseException
  {
    User result = null;
    Iterator userIter = null;
    String predicate = "username==" + quote (name);
    String classname = PrivoFenConstants.USERCLASS;
    log.debug ("lookup user \"" + name + "\"");

    Collection c = spdbManager.getQueryManager ().filterExtent (classname, predicate, null);

    if (c != null)
    {
      userIter = c.iterator ();
      int i = 0;

      while (userIter.hasNext ())
      {
        result = (User) userIter.next ();
        i++;
      }

      if (i > 1)
      {
        throw (new PrivoFenDatabaseException ("more than one user with username: " + name + " during lookupByName"));
      }

      resolveUser (result);
    }

    return result;
  }

  /**
   * @return true if a user with the supplied username and password
   *         exists, false otherwise.
   */

  public boolean validLogin (String username, String password)
    throws PrivoFenDatabaseException
  {
    User login = null;
    login = lookupByName (username, password);
    return (login != null);
  }

  /**
   * @return true if a user with the supplied username already exists,
   *         false otherwise.
   */

  public boolean invalidUsername (String a_username)
    throws PrivoFenDatabaseException
  {
    boolean invalid = true;
    Collection result = null;
    String predicate = "username ==" + quote (a_username);
    String classname = PrivoFenConstants.USERCLASS;
    result = spdbManager.getQueryManager ().filterExtent (classname, predicate, null);

    if ((result != null) && result.size () != 0)
    {
      invalid = true;
      log.warn ("user \"" + a_username + "\" already exists.");
    }
    else
    {
      invalid = false;
    }

    return invalid;
  }

  /**
   * releases resources held by this UserManager.
   */

  public void close ()
  {
    spdbManager = null;
  }

  /**
   * @return a string containing an XML encoding of the entire user "extent" in
   *         the underlying DB.
   */

  public String exportAllUsers ()
    throws PrivoFenDatabaseException, ValidationException,
        MarshalException, MappingException, IOException
  {
    return exportUsers (getAllUsers ());
  }

  /**
   * writes the entire user "extent" in the underlying DB as XML to the given
   * Writer.
   */

  public void exportAllUsers (Writer writer)
    throws PrivoFenDatabaseException, ValidationException,
        MarshalException, MappingException, IOException
  {
    exportUsers (getAllUsers (), writer);
  }

  /**
   * @return a string containing an XML encoding of a single user in the
   *         underlying DB.
   */

  public String exportUser (String userName)
    throws PrivoFenDatabaseException, ValidationException,
        MarshalException, IOException, MappingException
  {
    return exportUser (lookupExisting (userName));
  }

  /**
   * @return a string containing an XML encoding of a single user.
   */

  public String exportUser (User user)
    throws PrivoFenDatabaseException, ValidationException,
        MarshalException, IOException, MappingException
  {
    Collection users = new ArrayList (1);
    users.add (user);
    return exportUsers (users);
  }

  /**
   * writes an XML encoding of a single user in the underlying DB to the given
   * writer.
   */

  public void exportUser (String userName, Writer writer)
    throws PrivoFenDatabaseException, ValidationException,
        MarshalException, IOException, MappingException
  {
    exportUser (lookupExisting (userName), writer);
  }

  /**
   * writes an XML encoding of the given user to the specified writer.
   */

  public void exportUser (User user, Writer writer)
    throws PrivoFenDatabaseException, ValidationException,
        MarshalException, IOException, MappingException
  {
    Collection users = new ArrayList (1);
    users.add (user);
    exportUsers (users, writer);
  }

  /**
   * exports a collection of users to xml.
   */

  public String exportUsers (Collection users)
    throws MappingException, IOException, ValidationException,
        MarshalException
  {
    StringWriter writer = new StringWriter ();
    exportUsers (users, writer);
    return writer.toString ();
  }

  /**
   * Writes a collection of users to the given writer.
   */

  public void exportUsers (Collection users, Writer writer)
    throws MappingException, IOException, ValidationException,
        MarshalException
  {
    Configuration.getDefault ().setProperty
      ("org.exolab.castor.indent", "true");
    Mapping mapping = new Mapping ();
    mapping.loadMapping (XML_MAPPING_FILE);
    Marshaller marshaller = new Marshaller (writer);
    marshaller.setMapping (mapping);
    marshaller.marshal (users);
  }

  /**
   * loads user objects from the specified Reader (assumed to contain XML
   * representations of users.) Fails if any of these users already exist in the
   * underlying DB--that is, if a user with the same user name already exists in
   * the DB.
   */

  public void importUsers (Reader reader)
    throws MappingException, IOException, ValidationException,
        MarshalException, PrivoFenDatabaseException
  {
    Mapping mapping = new Mapping ();
    mapping.loadMapping (XML_MAPPING_FILE);
    Unmarshaller unmarshaller = new Unmarshaller (ArrayList.class);
    unmarshaller.setMapping (mapping);
    Collection users = (Collection) unmarshaller.unmarshal (reader);
    log.debug ("Read " + users.size () + " users from xml");
    Iterator iterator = users.iterator ();
    while (iterator.hasNext ())
    {
      User user = (User) iterator.next ();
      String userName = user.getUsername ();
      log.debug ("adding " + userName);

      if (lookupByName (userName) != null)
      {
        throw (new PrivoFenDatabaseException ("User "
          + userName + " already exists."));
      }

      add (user);
    }

  }

  /**
   * loads users from the specified file. fails if any of the users already
   * exist in the underlying DB.
   */

  public void importUsers (File file)
    throws IOException, MarshalException, ValidationException,
        MappingException, PrivoFenDatabaseException
  {
    FileReader reader = new FileReader (file);

    try
    {
      importUsers (reader);
    }
    finally
    {
      reader.close ();
    }
  }

  /**
   * loads users from the specified file of the given name. fails if any of
   * the users already exist in the underlying DB.
   */

  public void importUsers (String filename)
    throws ValidationException, MarshalException, MappingException,
        IOException, PrivoFenDatabaseException
  {
    importUsers (new File (filename));
  }

  /** prints out usage info */

  private void usage ()
  {
    System.err.println ("Usage: " + this.getClass ().getName ()
      + " [-import|-export] -file filename -user username");
    System.err.println ("       where filename is the file to import from or export to,");
    System.err.println ("       and username is the name of the user to export " +
      "(doesn't apply to import).");
  }

  public static void main (String[] args)
    throws PrivoFenDatabaseException, MarshalException, ValidationException,
        IOException, MappingException
  {
    PrivoFenLogger.initLogging ();
    SPDBManager spdbManager = new SPDBManager ();
    UserManager userManager = new UserManager (spdbManager);
    boolean importUsers = CLI.isKeywordGiven (args, "-import", false);
    boolean exportUsers = CLI.isKeywordGiven (args, "-export", false);
    if (importUsers == exportUsers)
    // we're either importing or exporting, not both
    {
      userManager.usage ();
      System.exit (-1);
    }
    String fileName = CLI.getOption (args, "-file", null);
    String userName = CLI.getOption (args, "-user", null);
    spdbManager.beginTxn ();
    if (importUsers)
    {
      if (fileName == null || userName != null)
      {
        userManager.usage ();
        System.exit (-2);
      }
      userManager.importUsers (fileName);
    }
    else if (exportUsers)
    {
      if (fileName != null)
      {
        FileWriter writer = new FileWriter (fileName);
        if (userName != null)
        {
          userManager.exportUser (userName, writer);
        }
        else
        {
          userManager.exportAllUsers (writer);
        }
        writer.close ();
      }
      else if (userName != null)
      {
        System.out.println (userManager.exportUser (userName));
      }
      else
      {
        System.out.println (userManager.exportAllUsers ());
      }
    }

    spdbManager.commitTxn ();
    spdbManager.shutdown ();
  }
}
