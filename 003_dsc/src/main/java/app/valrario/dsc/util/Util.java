/*
 * Static helpers: random alphanumeric strings, picking a certificate out of a PKCS#7 response, and
 * checking or converting signature box coordinates.
 */
package app.valrario.dsc.util;

import java.io.Serializable;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import sun.security.pkcs.PKCS7;

public class Util implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Builds n characters; n 0 gives an empty string.
	 */
	public static String getRandomSeed(int n) {

		char[] pw = new char[n];

		int c='A';

		int  r1=0;

		for (int i=0; i < n; i++) {

			// A class is chosen first with equal chance, then a character in it, so each digit
			// appears with probability 1/30 and each letter with probability 1/78.
			r1 = RANDOM.nextInt(3);

			switch(r1) {

			case 0: c = '0' + RANDOM.nextInt(10); break;

			case 1: c = 'a' + RANDOM.nextInt(26); break;

			case 2: c = 'A' + RANDOM.nextInt(26); break;

			default: break;

			}

			pw[i]=(char)c;

		}

		return new String(pw);

	}
	
	/**
	 * Any parse failure, including an empty certificate array, is printed and yields null.
	 */
	public static X509Certificate getUserCertificateFromPkcs7Response(byte[] pkcs7Resp) {
		X509Certificate userCert = null;
		try {
			PKCS7 pkcs7 = new PKCS7(pkcs7Resp);
			int certChainSize = pkcs7.getCertificates().length;
			// Takes the last certificate in the response's array as the user certificate.
			userCert = pkcs7.getCertificates()[certChainSize-1];
		} catch(Exception exception) {
			exception.printStackTrace();
		}
		return userCert;
	}
	
	/**
	 * Only counts parts: null is accepted, "1,2,3" fails, and "a,b,c,d" passes even though it is
	 * not numeric.
	 */
	public static boolean isValidCoordinates(String coordinates) {
		if (coordinates != null) {
			// expected format: x,y,width,height
			String[] pdfCoordinates = coordinates.split(",");
			if (pdfCoordinates.length < 4)
				return false;
		}
		return true;

	}
	
	/**
	 * Example: page height 842 and input "100,700,250,650" give x 100, y 142, width 150.0 and
	 * height 50.0.
	 */
	public static String[ ] convertCoordinates(String[ ] coordinates,float pageWidth,float pageHeight) {
		// input holds two corners (x, y, ux, uy); output is x, y from the page bottom, width, height
		float x= Float.parseFloat(coordinates[0]);
		float y= Float.parseFloat(coordinates[1]);
		float ux= Float.parseFloat(coordinates[2]);
		float uy= Float.parseFloat(coordinates[3]);

		int xAxis = (int)x;
		// The y value is flipped so that it is measured up from the bottom of the page.
		int yAxis = (int)(pageHeight-y);
		float width = ux-x;
		float height =  y - uy;
		// The absolute value lets the two y corners come in either order.
		height = height<0?-height:height;
		String[] finalCoordinates = new String[]{String.valueOf(xAxis),String.valueOf(yAxis),String.valueOf(width),String.valueOf(height)};
		return finalCoordinates;
	}
}
