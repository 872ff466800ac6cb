/*
 * Single test of PagedList paging over a list of 100 integers, where the search form's start index
 * picks the page.
 */
package org.privofen.test.model;

import java.util.ArrayList;

import junit.framework.TestCase;

import org.privofen.form.SpecifyReactionSearch;
import org.privofen.model.PagedList;

/**
 *  Unit test for the paging system.
 *
 */
public class TestPagedCollection extends TestCase {

    /**
     * Tests paging through a list of results.
     */
    public void testPagedCollection() {
        ArrayList list = new ArrayList();
        for (int i=0; i<100; i++) {
            Integer temp = new Integer(i);
            list.add(temp);
        }
        SpecifyReactionSearch form = new SpecifyReactionSearch();
        form.setStartIndex(10);
        form.setKeyword("test");
        form.setMoleculeType("proteins");
        PagedList paged = new PagedList("search.action", form, list, 100);
        // A start index of 10 must read as results 11 - 20, so the message counts from one and
        // implies ten entries per page.
        assertEquals("Results 11 - 20 of 100", paged.getUserMessage());

        form.setStartIndex(95);
        paged = new PagedList("search.action", form, list, 100);
        // From index 95 only five entries remain, fewer than a page, so no next page may be
        // offered.
        assertFalse(paged.hasNextPage());
    }

}
