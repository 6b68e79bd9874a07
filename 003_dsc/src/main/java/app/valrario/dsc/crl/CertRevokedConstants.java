/*
 * Fixed three-digit codes that mark a revocation outcome. DscService.isRevoked puts
 * CRL_VERIFIER_WEB_SERVICE_NOT_CALLED and REVOCATION_REQUEST_JSON_IS_EMPTY into the replies it
 * builds itself.
 */
package app.valrario.dsc.crl;

import java.io.Serializable;

/**
 * Status codes as strings.
 */
public class CertRevokedConstants implements Serializable {
    
    private static final long serialVersionUID = 1L;       
       /**
        * The codes are strings with leading zeros, so they must be matched as text.
        */
       public static final String NOT_REVOKED = "001";
       public static final String REVOKED = "002";
       public static final String CRL_NOT_FOUND = "003";
       public static final String CRL_VERIFIER_WEB_SERVICE_NOT_CALLED = "004";
       public static final String CDP_POINT_DOES_NOT_EXIST = "005";
       public static final String CORRUPTED_CRL_FILE = "006";
       public static final String CRL_FILE_NOT_UPDATED = "007";
       public static final String CRL_CHECK_NOT_PERFORMED_DUE_TO_EXCEPTION = "008";
       public static final String REVOCATION_REQUEST_JSON_IS_EMPTY = "009";
}
