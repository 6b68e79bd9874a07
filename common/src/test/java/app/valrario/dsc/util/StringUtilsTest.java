/*
 * Checks that splitIntoLines at width 25 starts a new line at the hyphen and cuts the remainder
 * after exactly 25 characters.
 */
package app.valrario.dsc.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class StringUtilsTest {

	@Test(timeout = 5000)
	public void aHyphenatedWordLongerThanALineIsSplit() {
		assertEquals(Arrays.asList("Signed by Al", "-Abdulrahmanbinkhalidalsa", "udfamily"),
				StringUtils.splitIntoLines("Signed by Al-Abdulrahmanbinkhalidalsaudfamily", 25));
	}
}
