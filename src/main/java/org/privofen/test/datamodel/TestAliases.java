package org.privofen.test.datamodel;

import junit.framework.TestCase;

import org.privofen.datamodel.Aliases;
import org.privofen.datamodel.AliasesImpl;

/**
 * Unit test for the aliases of an entity: adding, changing, removing and
 * matching by part of a name.
 */
public class TestAliases extends TestCase {

    public void testAliases() {
        Aliases aliases = new AliasesImpl();
        aliases.addAlias("Adenosine triphosphate");
        aliases.addAlias("ATP");
        assertEquals(2, aliases.size());

        // Matching ignores case and finds a keyword anywhere in an alias.
        assertTrue(aliases.matches("triphos"));
        assertFalse(aliases.matches("glucose"));

        // A change of an alias that is not there changes nothing.
        assertFalse(aliases.changeAlias("GTP", "ATP(4-)"));
        assertTrue(aliases.changeAlias("ATP", "ATP(4-)"));
        assertTrue(aliases.getAsCollection().contains("ATP(4-)"));
        assertFalse(aliases.getAsCollection().contains("ATP"));

        assertTrue(aliases.removeAlias("ATP(4-)"));
        assertFalse(aliases.removeAlias("ATP(4-)"));
        aliases.clearAliases();
        assertEquals(0, aliases.size());
    }
}
