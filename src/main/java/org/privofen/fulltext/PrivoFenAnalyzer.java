package org.privofen.fulltext;

import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.TokenStream;

/**
 * Analyzer that splits text at the delimiters of the full text search
 * manager and converts the tokens to lower case.
 */

public class PrivoFenAnalyzer extends Analyzer {
    /** Constructs a {@link PrivoFenTokenizer} filtered by a {@link
    LowerCaseFilter}. */
      public TokenStream tokenStream(String fieldName, Reader reader) {
	  // fieldName is ignored. Lower-casing here matches the lower-cased query terms, and the
	  // delimiters are those used in query parsing.
	  return new LowerCaseFilter(
                new PrivoFenTokenizer(reader, LuceneFullTextSearchManager.DELIMITERS));
            }
}
