/*
 * Splits a tissue string into two parallel lists, the parsed sentences and the text form of each
 * sentence's curated tissue. The constructor fills both lists once through a parse helper, and the
 * getters return those same collections. A separate static helper turns a tissue value into raw
 * text. A leading "@" marks a value that is already raw text; any other non-empty value is rebuilt
 * into raw text by a curated tissue object. main reads a -tissue option and prints both lists.
 */
package org.privofen.adapter;

import edu.mssm.crover.cli.CLI;
import edu.mssm.crover.tools.tissue.CuratedTissue;
import edu.mssm.crover.tools.tissue.TissueSelection;
import edu.mssm.crover.tools.tissue.TissueSelectionHelper;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 This class is used to parse raw tissue text into raw tissue sentences
 and their curated tissues.
 <p>
 
 <pre> 
 
   Code example:
 
     TissueAdapter ta = new TissueAdapter(tissue);  
     Collection rtissues  = ta.getRawTissues();
     Collection curatedTissues = ta.getCuratedTissues();
    
 * </pre> 
 */
public class TissueAdapter
{
    /**
     * extract fills this list and curatedTissues in the same loop pass, so index i of each list
     * comes from the same parsed selection.
     */
    private Collection rawTissues     = new Vector();
    private Collection curatedTissues = new Vector();

    public Collection getRawTissues()
    {
        return rawTissues;
    }
    
    public Collection getCuratedTissues()
    {
        return curatedTissues;
    }

    public TissueAdapter(String  rawtissue)
    {
        extract(rawtissue);
    }
    
    public static String getRawTissueText(String tissue)
    {
        String rawTissue = "";
        String rawTissueMarker = "@";
        
        if(tissue != null && ! tissue.equals(""))
        {
            if( tissue.startsWith(rawTissueMarker) )
            {
                // Only the single leading marker character is removed, so "@@x" yields "@x".
                rawTissue = tissue.substring(rawTissueMarker.length());    
            }
            else
            {
                CuratedTissue ct = new CuratedTissue(tissue);
                rawTissue = ct.makeRawTissueText(tissue);
            }
        }
        
        return rawTissue;
    }
    
    private void extract(String rawtissue)
    {
        TissueSelectionHelper        tsh = new TissueSelectionHelper();
        Collection                   c   = tsh.parseString(rawtissue);
        Iterator                     iter  = c.iterator();
        TissueSelection              current;
        
        while (iter.hasNext())
        {
            current = (TissueSelection) iter.next();
            CuratedTissue curCT = current.getCuratedTissue();
            // The curated tissue is stored as its toString text rather than the object itself.
            curatedTissues.add(curCT.toString());
        	rawTissues.add(current.getSentence());
        }
    }


    public static void main(String args[])
	{
        // When the option is absent, the null default goes straight into the constructor.
        String tissue = CLI.getOption(args, "-tissue", null);
        TissueAdapter ta = new TissueAdapter(tissue);
        Collection    rt = ta.getRawTissues();
        Collection    ct = ta.getCuratedTissues();
        
        System.out.println("RAWTISSUES");
        Iterator iter = rt.iterator();
        while(iter.hasNext())
        {
          System.out.println( iter.next());
        }
        
        System.out.println("\nCURATED TISSUES");
        iter = ct.iterator();
        while(iter.hasNext())
        {
          System.out.println( iter.next());
        }
        
    }    

}
