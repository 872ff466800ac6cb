package org.privofen.util;

import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Utility class for calculating mean values, percentages and the like.
 */
public class BenchmarkStatistics {
    private HashMap elements;
    private String  name;
    private String  keytext;
    private String  valuetext;
    
    
    /**
     * Ctor.
     */
    public BenchmarkStatistics(String name, String keytext, String valuetext)
    {
        elements = new HashMap(100);
        this.name = name;
        this.keytext = keytext;
        this.valuetext = valuetext;
    }

    /**
     * Just a simple get.
     */
    public int get(int key)
    {
        Integer k = new Integer(key);
        Integer v = (Integer)elements.get( k );
        if ( v == null ) return 0;
        return v.intValue();
    }
    
    /**
     * Just a simple put. This clobbers previous entries. 
     */
    public int put(int key, int value)
    {
        Integer k = new Integer(key);
        Integer v = new Integer(value);
        Integer oldv = (Integer)elements.put( k, v );
        if ( oldv == null ) return 0;
        return oldv.intValue();
    }
    
    
    /**
     * Increments the value stored under this key, starting at 1 for a new key.
     * Not synchronized.
     */
    public int inc(int key)
    {
        int result = 0;
        Integer k = new Integer( key );

        Integer v = (Integer)elements.get( k );
        if ( v == null )
            result = 1;
        else
        {
            result = v.intValue();
            ++result;                
        }
        v = new Integer(result);
        elements.put( k, v );
        return result;
    }    
    
    
    /**
     * Computes keys to be greater then or equal to this key in percent.
     * 0 <= x <= 100
     * 
     */
    private double _percentageGEKey(int keyToSearch)
    {
        double higerOrEqual = 0.0;
        double lower = 0.0;

        Set keyset = elements.keySet();
        Iterator keyiter = keyset.iterator();
        while ( keyiter.hasNext() )
        {
            Integer k = (Integer)keyiter.next();            
            Integer v = (Integer)elements.get( k );
            
            int value = v.intValue();            
            int key = k.intValue();
            
            if ( key >= keyToSearch)
                higerOrEqual += value;
            else
                lower += value;
        }
        
        // total:100 = higerOrEqual:x
        final double perc = ( 100 / (higerOrEqual + lower ) ) * higerOrEqual;         
        
        return perc;
    }
    
    /**
     * computes keys to be greater then or equal to this key in percent.
     * 0 <= x <= 100
     */
    public String percentageGEKey(int keyToSearch)
    {
        final double result = _percentageGEKey(keyToSearch);
        
        return getDoubleAsString( result );
    }
    
    
    /**
     * Computes keys to be greater then this key in percent.
     * 0 <= x <= 100
     * 
     */
    private double _percentageGTKey(int keyToSearch)
    {
        double higer = 0.0;
        double lower = 0.0;

        Set keyset = elements.keySet();
        Iterator keyiter = keyset.iterator();
        while ( keyiter.hasNext() )
        {
            Integer k = (Integer)keyiter.next();            
            Integer v = (Integer)elements.get( k );
            
            int value = v.intValue();            
            int key = k.intValue();
            
            if ( key > keyToSearch) 
                higer += value;
            else
                lower += value;
        }
        
        // total:100 = higer:x
        final double perc = ( 100 / (higer + lower ) ) * higer;         
        
        return perc;
    }
    
    
    /**
     * Computes keys to be greater then this key in percent.
     * 0 <= x <= 100
     * 
     */
    public String percentageGTKey(int keyToSearch)
    {
        final double result = _percentageGTKey(keyToSearch);
        
        return getDoubleAsString( result );
    }
    
    
    /**
     * computes keys to be less then this key in percent.
     * 0 <= x <= 100
     */
    public String percentageLTKey(int keyToSearch)
    {
        final double result = _percentageGEKey(keyToSearch);
        
        return getDoubleAsString( 100 - result );
    }
 
    
    /**
     * computes keys to be less then or equal to this key in percent.
     * 0 <= x <= 100
     */
    public String percentageLEKey(int keyToSearch)
    {
        final double result = _percentageGTKey(keyToSearch);
        
        return getDoubleAsString( 100 - result );
    }
  
    
    /**
     * computes the mean of key*value
     */
    public String mean()
    {
        double count = 0.0;
        double elems = 0.0;

        Set keyset = elements.keySet();
        Iterator keyiter = keyset.iterator();
        while ( keyiter.hasNext() )
        {
            Integer k = (Integer)keyiter.next();            
            Integer v = (Integer)elements.get( k );
            
            int value = v.intValue();            
            int key = k.intValue();
            
            count += key*value;
            
            elems += value;
        }
        
        return getDoubleAsString( count/elems );
    }

    
    private String getDoubleAsString(double dbl)
    {
        final NumberFormat df = NumberFormat.getInstance();
        df.setMaximumFractionDigits(2);
        return df.format(dbl);
    }
    
    /**
     * Retrieves the total number of all elements, i.e the sum of the
     * occurances of all keys.
     */
    public int totalNumberOfElements()
    {
        int elems = 0;

        Collection entryset = elements.values();
        Iterator entryiter = entryset.iterator();
        while ( entryiter.hasNext() )
        {
            Integer v = (Integer)entryiter.next();            
            
            int value = v.intValue();            

            elems += value;
        }
        
        return elems;
    }
    

    /**
     * as a string
     */
    public String toString()
    {
        String result = "";
        result+=( "Statistics: " + name + "\n");
        result+=( "Mean: " + mean() + "\n");
        result+=( "--------------------------------------\n");
        result+=( "\"" + keytext + "\" \"" + valuetext + "\"\n");
        Set keyset = elements.keySet();
        TreeSet tkeyset = new TreeSet(keyset);            
        Iterator keyiter = tkeyset.iterator();
        while ( keyiter.hasNext() )
        {
            Integer k = (Integer)keyiter.next();
                        
            Integer v = (Integer)elements.get( k );
            
            int value = v.intValue();            
            int key = k.intValue();
            
            result+=( key + " " + value + "\n");
        }
        return result;
    }
    
    
    /**
	 * write to file
	 */
	public void toFile()
    {
        String result = toString();
        try
        {
            FileWriter fw = new FileWriter( name + ".txt", false);
            try
            {
                fw.write(result, 0, result.length()-1);
                fw.flush();
            }
            finally
            {
                fw.close();
            }
        }
        catch (IOException exc)
        {exc.printStackTrace();}
    }
    
}
