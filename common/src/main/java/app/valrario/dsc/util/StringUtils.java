/*
 * Wraps text into pieces of at most a given length for drawing, preferring to cut at whitespace or
 * a hyphen within each window of maxLen characters. When a window has no such break it cuts hard
 * at maxLen, and every remainder is trimmed before the next pass.
 */
package app.valrario.dsc.util;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

	/**
	 * True for null or a string of blanks.
	 */
	public static boolean isEmptyString(String str) {
		return str == null || str.trim().isEmpty();
	}

	/**
	 * Returns start if that character is a space; otherwise it scans back for whitespace or '-',
	 * never checking index 0, and returns -1 if none is found.
	 */
	private static int findBreakBefore(String line, int start) {
	    char[] charArr = line.toCharArray();
	    if (charArr[start] == ' ') {
		return start;
	    }
	    for (int i = start; i > 0; --i) {
		char c = line.charAt(i);
		if (Character.isWhitespace(c) || c == '-') {
		    return i;
		}
	    }
	    return -1;
	}

	/**
	 * Returns 0 when the remainder begins with a space, meaning the cut at maxLen already falls
	 * between words.
	 */
	private static int findBreakAfter(String line, int start) {
	    
	    int len = line.length();
	    char[] charArr = line.toCharArray();
	    if (charArr[0] == ' ') {
	    	return 0;
	    }
	    for (int i = start; i < len; ++i) {
		char c = line.charAt(i);
		if (Character.isWhitespace(c) || c == '-') {
		    return i;
		}
	    }
	    return -1;
	}

	/**
	 * Example with maxLen 10 and "hello world foo": the window "hello worl" breaks at the space at
	 * index 5, giving "hello", then "world foo" fits, giving ["hello", "world foo"]. An empty line
	 * gives [""].
	 */
	public  static List<String> splitIntoLines(String line, int maxLen) {
		  
		List<String> strings = new ArrayList<String>();
		int len = line.length();
		String str = line;
	    int lineStart = 0;
	    int  beginIndex = 0;
	    int endIndex = maxLen;
	    String intitialStr = "";
	    String remainStr = "";
	    int breakBefore=0,breakAfter=0;
	    
	    while (str.length() > maxLen ) {
	    	// The window is the first maxLen characters; remainStr is the rest and is used only to
	    	// see whether it starts with a space.
	    	intitialStr = str.substring(beginIndex,str.length() <endIndex ?str.length() : endIndex);
	    	remainStr = str.substring(endIndex, str.length());
		    breakBefore = findBreakBefore (intitialStr, endIndex-1);
		    breakAfter = findBreakAfter (remainStr, endIndex-1);
	  
		    String newStr=null;
		    // No break in the window: "abcdefghijklmno" with maxLen 10 becomes "abcdefghij" and
		    // then "klmno".
		    if (breakBefore == -1) {
				newStr = str.substring(beginIndex,endIndex);
				str = str.substring(maxLen, len).trim();
		    } else {
			// When the remainder starts with a space, the whole window is kept as one piece.
			if(breakAfter == 0 ){
				newStr = str.substring(beginIndex,maxLen);
				str = str.substring(maxLen, len).trim();
			} else {
				// Cuts before the break character; the trim then removes a leading space, while a
				// hyphen stays at the start of the next piece.
				newStr = str.substring(beginIndex,breakBefore);
				str = str.substring(breakBefore, len).trim();
			}
		    }
		    strings.add(newStr);
		    len = str.length();
		    lineStart = newStr.length()+lineStart;
		}
	    // The last piece is at most maxLen characters and may be empty.
	    strings.add(str);
	    return strings;
	}
}
