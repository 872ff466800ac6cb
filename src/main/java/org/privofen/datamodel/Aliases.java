package org.privofen.datamodel;

import java.util.Collection;
import java.util.Iterator;

/**
 * corresponds to a set of Strings specifying aliases for a domain object
 *
 */
public interface Aliases
{

  public Iterator getAsIterator ();

  /** returns an unmodifiable Collection view of this Aliases object */

  public Collection getAsCollection ();

  public void addAlias     (String alias);
  public boolean changeAlias(String old_alias, String new_alias);
  public boolean removeAlias (String alias);
  public void clearAliases  ();

  // tells whether this Aliases object "matches" the supplied keyword,
  // in the sense that the keyword is a substring of one of the aliases
  // (ignoring case)

  public boolean matches (String keyword);

  /** number of aliases */

  public int size ();

}
