/*
 * Defines three-digit string status codes, from "001" to "011", for the outcomes of a certificate
 * revocation check. The outcomes range from not revoked or revoked to the different ways a CRL
 * lookup or revocation request can fail.
 */
package app.valrario.dsc.constants;

import java.io.Serializable;

/**
 *  CertRevokedConstants
 *  Represents constants related to certificate revocation
 */
public class CertRevokedConstants implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Codes are strings compared by value, so the leading zeros matter: "001" and "1" are
	 * different codes.
	 */
	public static final String NOT_REVOKED = "001";
	public static final String REVOKED = "002";
	public static final String CRL_NOT_FOUND = "003";
	public static final String CRL_WEB_SERVICE_NOT_CALLED = "004";
	public static final String CDP_POINT_DOES_NOT_EXIST = "005";
	public static final String CORRUPTED_CRL_FILE = "006";	
	public static final String CRL_FILE_NOT_UPDATED = "007";	
	public static final String CRL_CHECK_NOT_PERFORMED_DUE_TO_EXCEPTION = "008";
	public static final String REVOCATION_REQUEST_XML_IS_EMPTY = "009";
	public static final String SECONDARY_CRL_WEB_SERVICE_NOT_CALLED = "010";
	public static final String REVOCATION_REQUEST_CHAIN_MISSING = "011";

}
