/*
 * Prepares signed XML requests for a DSC server and checks its signed replies. isRevoked first
 * gets revocation XML from a CRL service. The request builders unmarshal that XML, embed it,
 * marshal the request and sign it with XmlUtil.sign. Replies are unmarshalled through XmlUtil, and
 * their Base64 PKCS#7 payloads are checked by PdfHash or TextHash. One pdfHash links
 * createDocSignRequest, which hashes the PDF, to signPdf, which applies the returned signature.
 */
package app.valrario.dsc.service;

import app.valrario.dsc.crl.CertRevokedConstants;
import app.valrario.dsc.util.DscConstants;
import app.valrario.dsc.util.PdfHash;
import app.valrario.dsc.util.TextHash;
import app.valrario.dsc.util.Util;
import app.valrario.dsc.util.XmlUtil;
import app.valrario.dsc.xml.common.Revocation;
import app.valrario.dsc.xml.request.AuthRequest;
import app.valrario.dsc.xml.request.PdfSignRequest;
import app.valrario.dsc.xml.request.RegistrationRequest;
import app.valrario.dsc.xml.request.TextSignRequest;
import app.valrario.dsc.xml.response.AuthResponse;
import app.valrario.dsc.xml.response.CertListResponse;
import app.valrario.dsc.xml.response.PdfSignResp;
import app.valrario.dsc.xml.response.RegistrationResponse;
import app.valrario.dsc.xml.response.RevocationResponse;
import app.valrario.dsc.xml.response.TextSignResp;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.representation.Form;

import java.io.Serializable;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.UriBuilder;

import org.apache.commons.codec.binary.Base64;

/**
 * Builds signed XML requests for the DSC server and checks its replies. The deprecated login seed
 * is kept per instance, so each user's login needs its own instance.
 */
public class DscService  implements Serializable{

    private static final long serialVersionUID = 1L;
    @Deprecated
    private String originalLoginSeed = null;
    /**
     * Shared by createDocSignRequest and signPdf, so both steps of a PDF signing use the same
     * PdfHash.
     */
    private PdfHash pdfHash=new PdfHash();
    /**
     * To parse dsc details [dscList].
     *
     * @param dscListXml
     *            [Http Response of xml formatted string]
     * @return the parsed certificate list
     * @throws Exception
     * @see CertListResponse
     * @see XmlUtil
     */
    public CertListResponse parseDscList(String dscListXml) throws Exception {
        CertListResponse certListResp = null;
        try {
            // A failure is printed and rethrown wrapped in a plain Exception whose cause is the
            // original error.
            certListResp = (CertListResponse) XmlUtil.unmarshalXmlToObject(CertListResponse.class, dscListXml);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex);
        }
        return certListResp;
    }

    /**
     * To get details of reponse xml [registrationRespXml].
     *
     * @param registrationRespXml [Http Response of xml formatted string]
     * @return registrationRespObj
     * @throws Exception
     * @see RegistrationResponse
     * @see XmlUtil
     */
    public static RegistrationResponse getRegistrationResponse(String registrationRespXml) throws Exception {
        RegistrationResponse registerResp = null;
        try {
            // Static, unlike parseDscList, so no instance is needed; errors are wrapped the same
            // way.
            registerResp = (RegistrationResponse) XmlUtil.unmarshalXmlToObject(RegistrationResponse.class, registrationRespXml);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex);
        }
        return registerResp;
    }

    public String isRevoked(String revocationRequestXml, String primaryCrlURL, String secondaryCrlURL) throws Exception {
        Revocation revvocation = new Revocation();
        // With both CRL URLs missing, no call is made. The reply is a Revocation with one entry:
        // code CRL_VERIFIER_WEB_SERVICE_NOT_CALLED and message CRL_URL_NOT_FOUND. This check runs
        // before the empty-request check, so it wins when both apply.
        if ((primaryCrlURL == null) && (secondaryCrlURL == null)) {
            RevocationResponse revocationresp = new RevocationResponse("", "", CertRevokedConstants.CRL_VERIFIER_WEB_SERVICE_NOT_CALLED, "CRL_URL_NOT_FOUND", "", "", "");
            revvocation.getRevResp().add(revocationresp);
            return XmlUtil.marshallOjectToXml(Revocation.class, revvocation);
        }
        if (revocationRequestXml != null && !revocationRequestXml.isEmpty()) {
            try {
                // Any exception from here sends control to the secondary service. That includes a
                // failed connection and a null primary URL rejected by UriBuilder.
                Client client = Client.create();
                WebResource webResource = client.resource(getBaseURI(primaryCrlURL));
                Form form = new Form();
                form.add("revocationXml", revocationRequestXml);
                // Posts form field revocationXml to
                // <base>/rest/CRLCheck/certAndChainRevocationStatusXML and returns the reply body
                // unparsed.
                ClientResponse response = webResource
                        .path("rest").path("CRLCheck").path("certAndChainRevocationStatusXML").type("application/x-www-form-urlencoded")
                        .post(ClientResponse.class, form);
                return response.getEntity(String.class);
            } catch (Exception e) {
                // primary service failed, fall back to the secondary one
                try {
                    System.out.println("Going to call secondary web service");
                    Client client = Client.create();
                    WebResource webResource = client.resource(getBaseURI(secondaryCrlURL));
                    Form form = new Form();
                    form.add("revocationXml", revocationRequestXml);
                    ClientResponse response = webResource
                            .path("rest").path("CRLCheck").path("certAndChainRevocationStatusXML").type("application/x-www-form-urlencoded")
                            .post(ClientResponse.class, form);
                    return response.getEntity(String.class);
                } catch (Exception ex) {
                    // Both services failed, so a Revocation with one
                    // CRL_VERIFIER_WEB_SERVICE_NOT_CALLED entry is built locally instead.
                    RevocationResponse revocationresp = new RevocationResponse("", "", CertRevokedConstants.CRL_VERIFIER_WEB_SERVICE_NOT_CALLED, "CRL_VERIFIER_WEB_SERVICE_NOT_CALLED", "", "", "");
                    revvocation.getRevResp().add(revocationresp);
                    return XmlUtil.marshallOjectToXml(Revocation.class, revvocation);
                }
            }
        } else {
            // A null or empty request is never sent; the entry added here is marshalled by the
            // final return.
            RevocationResponse revocationresp = new RevocationResponse("", "", CertRevokedConstants.REVOCATION_REQUEST_JSON_IS_EMPTY, "REVOCATION_REQUEST_JSON_IS_EMPTY", "", "", "");
            revvocation.getRevResp().add(revocationresp);
        }
        return XmlUtil.marshallOjectToXml(Revocation.class, revvocation);
    }

    private static URI getBaseURI(String webServiceHostURL) {
        return UriBuilder.fromUri(webServiceHostURL).build();
    }

    public String createRegistrationRequest(String serialnumber, String crlServiceResp) throws Exception {
        String signedXml = null;
        try {
            RegistrationRequest registrationRequestObj = new RegistrationRequest();
            registrationRequestObj.setSerialNumber(serialnumber);
            // The current time is formatted as dd-MM-yyyy HH:mm:ss in the JVM's default time zone.
            registrationRequestObj.setServerDate(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()));
            // crlServiceResp must be Revocation XML, such as isRevoked returns; it is embedded so
            // the revocation result sits inside the signed request.
            registrationRequestObj.setRevocationResp((Revocation) XmlUtil.unmarshalXmlToObject(Revocation.class, crlServiceResp));
            String registrationRequest = XmlUtil.marshallOjectToXml(RegistrationRequest.class, registrationRequestObj);
            signedXml = XmlUtil.sign(registrationRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex);
        }
        return signedXml;
    }
    
    public Map<String,Object> createDocSignRequest(String inputFilePath,String outputFilePath,boolean optVisibility,String coordinate,int pageNo,String userName,String reason,String serialNo,String crlServiceResp, String serverDate, String alignment) throws Exception {
        String docSignRequestXml = null;
        
        /**
         This service will get the document hash
        */
        Map<String,Object> hashRespMap = pdfHash.getDocumentHash(inputFilePath, outputFilePath, coordinate, pageNo, userName, reason, optVisibility, alignment);
        // getDocumentHash returns a map whose DOC_HASH entry is the encoded hash string. The whole
        // map is returned to the caller, not just the hash.
        String encodedDocumenthash=(String)hashRespMap.get(DscConstants.DOC_HASH);

        /**
	This document is used to construct pdfSignRequest which needs to be sent to DSC server
        */        
        PdfSignRequest pdfSignRequest = new PdfSignRequest();
        // Unlike createRegistrationRequest, the server date comes from the caller rather than
        // being generated here.
        pdfSignRequest.setSerialNumber(serialNo);
        pdfSignRequest.setServerDate(serverDate);
        pdfSignRequest.setEncodedHash(encodedDocumenthash);
        // Nothing in this method is caught, so unmarshalling and signing failures reach the caller
        // unwrapped.
        Revocation revResp = (Revocation) XmlUtil.unmarshalXmlToObject(Revocation.class, crlServiceResp);
        pdfSignRequest.setRevocationResp(revResp);
        docSignRequestXml=XmlUtil.marshallOjectToXml(PdfSignRequest.class,pdfSignRequest);
        String signedXml=XmlUtil.sign(docSignRequestXml);
        // The signed request is stored next to the hash results, so the caller gets both in one
        // map.
        hashRespMap.put(DscConstants.PDF_REQUEST_XML, signedXml);
        
        // Callers get a read-only view: put throws UnsupportedOperationException.
        Map<String, Object> immutableMap = Collections.unmodifiableMap(hashRespMap);
        return immutableMap;
    }

    public void signPdf(String pdfSignRespXml,Map<String, Object> responseMap) throws Exception {
        // Unmarshalling sits outside the try, so its errors propagate unwrapped; only signDocument
        // failures are printed and wrapped.
        PdfSignResp pdfSignResp = (PdfSignResp) XmlUtil.unmarshalXmlToObject(PdfSignResp.class, pdfSignRespXml);
        try {
            // The PKCS#7 field is Base64-decoded to raw bytes. responseMap goes unchanged to
            // pdfHash.signDocument, which pairs the signature with the hash results in that map.
            pdfHash.signDocument(Base64.decodeBase64(pdfSignResp.getPkcs7Resp()), responseMap);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex);
        }
    }

    public String createTextSignRequest(List<TextSignRequest.ContentsToSign.Content> contentList, String serialNumber, String revocationRespXml, String serverDate) throws Exception {
        String textSignReqXml = null;
        // The contents are wrapped in a ContentsToSign element and sent with the parsed revocation
        // data, serial number and caller-supplied server date. The whole request is then signed,
        // and failures are not caught.
        Revocation revResp = (Revocation) XmlUtil.unmarshalXmlToObject(Revocation.class, revocationRespXml);
        TextSignRequest.ContentsToSign contentToSign = new TextSignRequest.ContentsToSign();
        contentToSign.setContentList(contentList);
        TextSignRequest textSignRequest = new TextSignRequest();
        textSignRequest.setContentsToSign(contentToSign);
        textSignRequest.setRevResp(revResp);
        textSignRequest.setSerialNumber(serialNumber);
        textSignRequest.setServerDate(serverDate);
        textSignReqXml = XmlUtil.marshallOjectToXml(TextSignRequest.class, textSignRequest);
        String SignedXml = XmlUtil.sign(textSignReqXml);
        return SignedXml;
    }

    public boolean verifyTextContent(Map<Long, String> originalInput, String responseXml) throws Exception {
        boolean isVerified = false;
        int flag = 0;
        // Unmarshalling and reading the signature list happen before the try, so their failures
        // throw instead of returning false.
        TextSignResp textSignResp = (TextSignResp) XmlUtil.unmarshalXmlToObject(TextSignResp.class, responseXml);
        List<TextSignResp.Signatures.DocSignature> docSigList = textSignResp.getSignatures().getDocSignatures();

        try {
            // Entries are paired with signatures by position: the i-th entry in the map's
            // iteration order is checked against the i-th signature. The map must therefore
            // iterate in the order the contents were sent, as a LinkedHashMap can.
            Iterator<Map.Entry<Long, String>> itr = originalInput.entrySet().iterator();
            int i = 0;
            while (itr.hasNext()) {
                Map.Entry<Long, String> entry = itr.next();
                byte[] pkcs7Resp = Base64.decodeBase64(docSigList.get(i).getDocSignature());
                // Each value is trimmed before it is checked against its decoded PKCS#7 signature.
                isVerified = TextHash.validateTextContent(entry.getValue().trim(), pkcs7Resp);
                if (isVerified) {
                    flag++;
                }
                i++;
            }
            // True only if every entry verified: with 3 entries and 2 verified, flag is 2, not 3,
            // so the result is false. An empty map gives 0 equal to 0 and returns true, and extra
            // signatures are never read.
            if (flag != originalInput.size()) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            // With fewer signatures than entries, get(i) throws and the method reports false
            // rather than an error.
            return false;
        }
    }
    @Deprecated
    public String authenticate(String serialNumber, String revocationRespXml, String serverDate) throws Exception {
        String signedXml = null;
        try {
            // Only a hash of this seed is sent; the plain seed stays in this instance for the
            // deprecated verifyAuthentication.
            String loginSeed = Util.getRandomSeed(12);
            // The seed is overwritten on every call on this instance; the overload that takes a
            // seed keeps no state.
            originalLoginSeed = loginSeed;
            Revocation revResp = (Revocation) XmlUtil.unmarshalXmlToObject(Revocation.class, revocationRespXml);
            AuthRequest authRequest = new AuthRequest();
            authRequest.setSerialNumber(serialNumber);
            authRequest.setLoginSeed(TextHash.generateHash(loginSeed.getBytes("UTF-8")));
            authRequest.setServerDate(serverDate);
            authRequest.setRevRes(revResp);
            String authReqXml = XmlUtil.marshallOjectToXml(AuthRequest.class, authRequest);
            signedXml = XmlUtil.sign(authReqXml);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex);
        }
        return signedXml;
    }

    /**
     * Stateless overload: the caller supplies the seed, for example from getLoginSeed, and keeps
     * it for verifyAuthentication(authRespXml, originalLoginSeed).
     */
    public String authenticate(String loginSeed, String serialNumber, String revocationRespXml, String serverDate) throws Exception {
        String signedXml = null;
        try {
            Revocation revResp = (Revocation) XmlUtil.unmarshalXmlToObject(Revocation.class, revocationRespXml);
            AuthRequest authRequest = new AuthRequest();
            authRequest.setSerialNumber(serialNumber);
            // Only TextHash's hash of the seed's UTF-8 bytes goes into the request; the plain seed
            // stays with the caller.
            authRequest.setLoginSeed(TextHash.generateHash(loginSeed.getBytes("UTF-8")));
            authRequest.setServerDate(serverDate);
            authRequest.setRevRes(revResp);
            String authReqXml = XmlUtil.marshallOjectToXml(AuthRequest.class, authRequest);
            signedXml = XmlUtil.sign(authReqXml);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex);
        }
        return signedXml;
    }
    @Deprecated
    public boolean verifyAuthentication(String authRespXml) throws Exception {
        boolean verified = false;
        try {
            AuthResponse authResp = (AuthResponse) XmlUtil.unmarshalXmlToObject(AuthResponse.class, authRespXml);
            byte[] pkcs7Resp = Base64.decodeBase64(authResp.getPkcs7Response());
            // Uses the seed from this instance's most recent deprecated authenticate call, which
            // is null if that method was never called.
            verified = TextHash.validateTextContent(originalLoginSeed, pkcs7Resp);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex);
        }
        return verified;
    }

    public boolean verifyAuthentication(String authRespXml, String originalLoginSeed) throws Exception {
        boolean verified = false;
        try {
            AuthResponse authResp = (AuthResponse) XmlUtil.unmarshalXmlToObject(AuthResponse.class, authRespXml);
            byte[] pkcs7Resp = Base64.decodeBase64(authResp.getPkcs7Response());
            // Checks the reply with verifyPkcs7 against the seed's UTF-8 bytes, while the
            // deprecated overload uses validateTextContent on the seed string. A null seed throws
            // here and is rethrown wrapped.
            verified =  TextHash.verifyPkcs7(pkcs7Resp,originalLoginSeed.getBytes("UTF-8"));
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex);
        }
        return verified;
    }

    public int verifyXmlSignature(String responseXml) throws Exception {
        int flag = 0;
        try {
            // Maps a valid signature to 1 and an invalid one to 0; exceptions are rethrown
            // wrapped, not turned into 0.
            boolean verified = XmlUtil.validateXmlSignature(responseXml);
            if (verified) {
                flag = 1;
            } else {
                flag = 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex);
        }
        return flag;
    }
     public String getLoginSeed(){
        // Returns a fresh seed from Util.getRandomSeed(12) on each call and stores nothing.
        return Util.getRandomSeed(12);
    }
 public String getVersion(){
        // Fixed version string, returned without reading any configuration.
        return "4.1";
    }
       
    
}
