package org.privofen.fulltext;

import java.io.IOException;
import java.io.Reader;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.Tokenizer;

/**
 * Tokenizer that splits the text read from a reader at any of the given
 * delimiter characters.
 */

public class PrivoFenTokenizer extends Tokenizer {
    private Reader reader;
    private String delimiters;
    private StringBuffer sb = new StringBuffer();
    /**
     * start counts every character read, delimiters included, across all calls to next.
     */
    private int start;

    public void close() throws IOException {
	if( reader != null) { reader.close(); reader = null; }
    }

    public PrivoFenTokenizer( Reader reader, String delimiters) {
	 this.reader = reader;
	 this.delimiters = delimiters;
	 this.start = 0;
    }

    public Token next() throws IOException {
	char c;
	int i;
	int end;

	sb.setLength( 0);
	while( ( i = reader.read()) != -1 ) {
	    c =(char) i;
	    start++;
	    // Two delimiters in a row return an empty token.
	    if( delimiters.indexOf( c) != -1 ) {
		// For "ab cd" the first token gets start 0 and end 2.
		end = start - 1;
		return new Token( sb.toString(), end - sb.length(), end);
	    }
	    else {
	    	sb.append( c);
	    }
	}

	// the last token is not followed by a delimiter
	if( sb.length() > 0 ) {
	    end = start;
	    return new Token( sb.toString(), end - sb.length(), end);
	}

	// null tells Lucene the stream has ended.
	return null;

    }
}
