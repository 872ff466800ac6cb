/*
 * Wraps a HashSet of alias strings and exposes it as an array copy, a wrapped iterator or an
 * unmodifiable view, with case-insensitive substring matching. Because it is a set, adding an
 * alias that is already present changes nothing.
 */
package org.privofen.datamodel;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 *  implementation of the Aliases interface. Just wraps a Set of String's
 *
 */
public class AliasesImpl implements Aliases
{
  /**
   * Package-private and created in the constructor, so it is never null for an instance.
   */
  Set aliases;

  public AliasesImpl ()
  {
    this.aliases = new HashSet ();
  }

  public String[] getAsArray ()
  {
    return  (String[]) aliases.toArray(new String[0]);
  }

  public Iterator getAsIterator ()
  {
    return new ReadOnlyIterator (aliases.iterator ());
  }

  public Collection getAsCollection ()
  {
    return Collections.unmodifiableSet (aliases);
  }

  public void addAlias (String alias)
  {
    aliases.add (alias);
  }

  /**
   * The new alias is added only if the old one was actually present. Example: {"a","b"} with
   * changeAlias("a","b") removes "a", then add("b") returns false, leaving {"b"} and returning
   * false.
   */
  public boolean changeAlias (String old_alias, String new_alias)
  {
    boolean changed = false;
    if (aliases.remove (old_alias))
    {
      changed = aliases.add (new_alias);
    }
    return changed;
  }

  public boolean removeAlias (String alias)
  {
    return aliases.remove (alias);
  }

  public void clearAliases ()
  {
    aliases.clear ();
  }

  public boolean matches (String keyword)
  {
    boolean match = false;
    Iterator it = aliases.iterator ();

    while (it.hasNext ())
    {
      String alias = (String) it.next ();
      // An empty keyword matches any alias, and a null keyword or a null alias in the set throws
      // NullPointerException.
      if (alias.toLowerCase ().indexOf (keyword.toLowerCase ()) != -1)
      {
        match = true;
        break;
      }
    }

    return match;
  }

  public int size ()
  {
    return aliases.size ();
  }

}
