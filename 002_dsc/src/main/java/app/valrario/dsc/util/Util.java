/*
 * Certificate helpers: random alphanumeric strings, picking the signing certificate out of a
 * PKCS#7 response, reading strings from a certificate extension, classifying key usage, and
 * comparing strings by their SHA-256 hashes. The key-usage checks index the certificate's
 * key-usage flag array by EnumDSCUsage ordinals, so those constants must keep positions that match
 * the flag order. Failures in the PKCS#7 and extension helpers are printed and rethrown as
 * DSCException, tagged with a UE code.
 */
package app.valrario.dsc.util;

import app.valrario.dsc.exception.DSCException;
import app.valrario.dsc.exception.InvalidCoordinatesException;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.commons.codec.digest.DigestUtils;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

import sun.security.pkcs.PKCS7;

public class Util implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Return codes of getUsageType.
	 */
	public static int USAGE_SIGNING = 0;

	public static int USAGE_ENCRYPT = 1;
	public static int USAGE_SIGN_ENCRYPT = 2;
	public static int USAGE_INVALID = -1;

	/**
	 * Builds an n-character string. Each position first picks digit, lowercase or uppercase with
	 * equal odds, then picks a uniform character within that class, so digits make up about a
	 * third of the output although they are only 10 of 62 symbols. For example, nextInt(3)=1
	 * followed by nextInt(26)=2 gives 'c'. An n of 0 returns an empty string; a negative n throws
	 * NegativeArraySizeException.
	 */
	public static String getRandomSeed(int n) {
		char pw[] = new char[n];

		int c = 'A';
		int r1 = 0;

		for (int i = 0; i < n; i++) {
			r1 = RANDOM.nextInt(3);

			switch (r1) {
			case 0:
				c = '0' + RANDOM.nextInt(10);
				break;
			case 1:
				c = 'a' + RANDOM.nextInt(26);
				break;
			case 2:
				c = 'A' + RANDOM.nextInt(26);
				break;
			}

			pw[i] = (char) c;
		}
		return (new String(pw));
	}

	/**
	 * Scans the certificates in response order and returns the first one that isValidKeyUsage
	 * accepts, or null if none qualifies. If that check throws for any certificate, the whole scan
	 * aborts as UE-001 instead of moving on to the next certificate.
	 */
	public static X509Certificate getUserCertificateFromPkcs7Response(byte[] pkcs7Resp) throws DSCException {
		X509Certificate userCert = null;
		try {
			PKCS7 pkcs7 = new PKCS7(pkcs7Resp);

			// return the first certificate in the chain with a signing key usage
			int certChainSize = pkcs7.getCertificates().length;
			for (int i = 0; i < certChainSize; i++) {
				if (isValidKeyUsage(pkcs7.getCertificates()[i])) {
					userCert = pkcs7.getCertificates()[i];
					return userCert;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new DSCException("UE-001: " + DSCMessage.GLOBAL_MESSAGE, e);
		}

		return userCert;
	}

	/**
	 * Null counts as valid. Otherwise the string needs at least four comma-separated parts:
	 * "10,20,200,80" passes, while "1,2,3," fails because split drops the trailing empty part. The
	 * parts are not checked as numbers.
	 */
	public static boolean isValidCoordinates(String coordinates) throws InvalidCoordinatesException {
		try {
			if (coordinates == null) {
				return true;
			}
			String[] pdfCoordinates = coordinates.split(",");
			if (pdfCoordinates.length >= 4) {
				return true;
			}
			else {
				return false;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new InvalidCoordinatesException("Invalid Coordinates provided.", e);

		}
	}

	public static Vector getCDP(X509Certificate certificate) throws DSCException {
		try {
			// getExtensionValue returns the extension wrapped in an OCTET STRING, so it is
			// unwrapped here and the inner bytes are parsed again below. A certificate without
			// this extension gives null bytes and ends in UE-002.
			byte[] extVal = certificate.getExtensionValue("2.5.29.31");
			ASN1InputStream asn1In = new ASN1InputStream(new ByteArrayInputStream(extVal));
			DERObject asn1DERObj = asn1In.readObject();
			DEROctetString derOctStr = (DEROctetString) asn1DERObj;
			byte[] octets = derOctStr.getOctets();

			asn1In = new ASN1InputStream(new ByteArrayInputStream(octets));
			asn1DERObj = asn1In.readObject();

			Vector urls = getDERValue(asn1DERObj);
			return urls;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new DSCException("UE-002: " + DSCMessage.GLOBAL_MESSAGE, e);
		}
	}

	/**
	 * Walks the ASN.1 tree depth first. Sequences concatenate their children's strings in order,
	 * and explicit non-empty tagged objects recurse into their content. Any other tagged object is
	 * read as an octet string and decoded with the platform default charset. All other node types
	 * contribute nothing.
	 */
	private static Vector getDERValue(DERObject asn1DERObj) throws DSCException {
		try {
			Vector<String> result = new Vector<String>();

			if (asn1DERObj instanceof DERSequence) {
				DERSequence seq = (DERSequence) asn1DERObj;

				Enumeration enumeration = seq.getObjects();
				while (enumeration.hasMoreElements()) {
					DERObject obj = (DERObject) enumeration.nextElement();
					Vector appo = getDERValue(obj);
					if (appo != null)
						result.addAll(appo);
				}
			}
			else if (asn1DERObj instanceof DERTaggedObject) {
				DERTaggedObject derTag = (DERTaggedObject) asn1DERObj;
				if (derTag.isExplicit() && !derTag.isEmpty()) {
					DERObject obj = derTag.getObject();
					result = getDERValue(obj);
				}
				else {
					DEROctetString derOct = (DEROctetString) derTag.getObject();
					String val = new String(derOct.getOctets());
					result.add(val);
				}

			}
			return result;

		}
		catch (Exception e) {
			e.printStackTrace();
			throw new DSCException("UE-004: " + DSCMessage.GLOBAL_MESSAGE, e);
		}

	}

	private static boolean isValidKeyUsage(X509Certificate cert) throws DSCException {
		try {
			boolean isValid = false;
			// Both flags must be set. A certificate without key usage gives a null array, and the
			// resulting exception becomes UE-003.
			if (cert.getKeyUsage()[EnumDSCUsage.digitalSignature.ordinal()]
					&& cert.getKeyUsage()[EnumDSCUsage.nonRepudiation.ordinal()]) {
				isValid = true;
			}
			else {
				isValid = false;
			}
			return isValid;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new DSCException("UE-003: " + DSCMessage.GLOBAL_MESSAGE, e);
		}
	}

	/**
	 * Checks run in priority order, so a certificate with both digitalSignature and
	 * keyEncipherment returns USAGE_SIGN_ENCRYPT before the single-flag cases are tried. Nothing
	 * is caught here: a certificate without key usage gives a null array, and a
	 * NullPointerException reaches the caller.
	 */
	public static int getUsageType(X509Certificate cert) {

		if (cert.getKeyUsage()[EnumDSCUsage.digitalSignature.ordinal()]
				&& cert.getKeyUsage()[EnumDSCUsage.keyEncipherment.ordinal()]) {
			return USAGE_SIGN_ENCRYPT;
		}
		else if (cert.getKeyUsage()[EnumDSCUsage.keyEncipherment.ordinal()]) {
			return USAGE_ENCRYPT;
		}
		else if (cert.getKeyUsage()[EnumDSCUsage.digitalSignature.ordinal()]) {
			return USAGE_SIGNING;
		}
		else {
			return USAGE_INVALID;
		}

	}

	/**
	 * Both values are trimmed before hashing, so " abc" and "abc " match. If either value is null,
	 * the result is false.
	 */
	public static boolean compareHash(String value1, String value2) {
		if (value1 == null || value2 == null) {
			return false;
		}
		if (getHash(value1.trim()).equals(getHash(value2.trim()))) {
			return true;
		}
		else {
			return false;
		}

	}

	private static String getHash(String str) {
		String hash = null;
		hash = DigestUtils.sha256Hex(str);
		return hash;
	}
}
