/*
 * Builds signed XML requests for a remote digital-signature service and checks the responses that
 * come back. Each create method unmarshals a revocation XML string into a Revocation, places it
 * with a serial number and a date in a request object, marshals that object to XML and signs it
 * through XmlUtil.sign. Revocation status comes from posting the request XML to a primary CRL web
 * service, with a fallback to a secondary one. PDF signing takes two steps that share the pdfHash
 * field: createDocSignRequest hashes the file and returns a map, and signPdf then applies the
 * PKCS#7 response. The verify methods check PKCS#7 or XML signatures on the service's responses.
 */
package app.valrario.dsc.service;

import app.valrario.dsc.crl.CertRevokedConstants;
import app.valrario.dsc.exception.DSCException;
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
import app.valrario.dsc.xml.request.TextSignRequest.ContentsToSign;
import app.valrario.dsc.xml.request.XMLSignRequest;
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

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URI;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.ws.rs.core.UriBuilder;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;

import org.apache.commons.codec.binary.Base64;

public class DscService implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Key-usage codes returned by getCertType; USAGE_INVALID marks an unrecognised label.
	 */
	private static int USAGE_SIGNING = 0;
	private static int USAGE_ENCRYPT = 1;
	private static int USAGE_SIGN_ENCRYPT = 2;
	private static int USAGE_INVALID = -1;
	/**
	 * Seed written by the deprecated authenticate and read by the deprecated verifyAuthentication.
	 * It stays null until that authenticate has run on this instance.
	 */
	@Deprecated
	private String originalLoginSeed = null;
	/**
	 * Shared by createDocSignRequest and signPdf, so both steps of a PDF signing on this service
	 * go through the same PdfHash instance.
	 */
	private PdfHash pdfHash = new PdfHash();
	
	public DscService() {

	}

	/**
	 * Unmarshals the certificate list XML. Any failure is printed and rethrown wrapped in a plain
	 * Exception, so callers reach the real error through getCause.
	 */
	public CertListResponse parseDscList(String dscListXml)throws Exception {
		CertListResponse certListResp = null;
		try {
			certListResp = (CertListResponse) XmlUtil
					.unmarshalXmlToObject(CertListResponse.class, dscListXml);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception(ex);
		}
		return certListResp;
	}

	/**
	 * Static counterpart of parseDscList for registration responses, with the same print-and-wrap
	 * error handling.
	 */
	public static RegistrationResponse getRegistrationResponse(
			String registrationRespXml) throws Exception {
		RegistrationResponse registerResp = null;
		try {
			registerResp = (RegistrationResponse) XmlUtil
					.unmarshalXmlToObject(RegistrationResponse.class,
							registrationRespXml);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception(ex);
		}
		return registerResp;
	}

	/**
	 * Returns revocation XML in every case that does not throw: either the CRL service's response
	 * body or a locally built Revocation holding one RevocationResponse with a
	 * CertRevokedConstants code. Only both URLs being null is rejected up front; a null primary
	 * alone still gets an attempt, and whatever exception that raises leads to the secondary.
	 * Exceptions from unmarshalling the request XML are not caught and reach the caller.
	 */
	public String isRevoked(String revocationRequestXml,
			String primaryCrlURL,String secondaryCrlURL) throws Exception {

		// Holds only the locally built error response; the parsed request goes into the separate
		// revocation variable below.
		Revocation revvocation = new Revocation();
		
		if((primaryCrlURL == null && secondaryCrlURL == null)){
		
			RevocationResponse revocationresp = new RevocationResponse("", "",
					CertRevokedConstants.CRL_VERIFIER_WEB_SERVICE_NOT_CALLED,
					"CRL_URL_NOT_FOUND", "", "", "");
			
			revvocation.getRevResp().add(revocationresp);
			return XmlUtil.marshallOjectToXml(Revocation.class,
					revvocation);
		}
		
		if ((revocationRequestXml == null)
				|| (revocationRequestXml.isEmpty())) {
			RevocationResponse revocationresp = new RevocationResponse("", "",
					CertRevokedConstants.REVOCATION_REQUEST_JSON_IS_EMPTY,
					"REVOCATION_REQUEST_JSON_IS_EMPTY", "", "", "");
			revvocation.getRevResp().add(revocationresp);
			return XmlUtil.marshallOjectToXml(Revocation.class,
					revvocation);
		}


		Revocation revocation = (Revocation) XmlUtil.unmarshalXmlToObject(
				Revocation.class, revocationRequestXml);
		int revReqSize = revocation.getRevReq().size();
		// The request is sent only if it holds more than two revReq entries. For example, 3
		// entries are posted, while 0, 1 or 2 produce REVOCATION_REQUEST_CHAIN_MISSING.
		if (revReqSize > 2) {
			try {
				// A new Jersey Client is created on every call.
				Client client = Client.create();
				WebResource webResource = client.resource(getBaseURI(primaryCrlURL));
				Form form = new Form();
				// The raw request XML, not the parsed object, goes out as the revocationXml form
				// field to the base URI plus rest/CRLCheck/certAndChainRevocationStatusXML.
				form.add("revocationXml", revocationRequestXml);
				ClientResponse response = webResource.path("rest")
						.path("CRLCheck").path("certAndChainRevocationStatusXML")
						.type("application/x-www-form-urlencoded")
						.post(ClientResponse.class, form);
				// The service's body is returned unchanged as this method's revocation XML.
				return response.getEntity(String.class);
			} catch (Exception e) {
				// Any exception from the primary attempt, whether from building the URI, posting
				// or reading the body, sends the same form to secondaryCrlURL.
				try {
					System.out.println("Going to call secondary web service");
					Client client = Client.create();
					WebResource webResource = client.resource(getBaseURI(secondaryCrlURL));
					Form form = new Form();
					form.add("revocationXml", revocationRequestXml);
					ClientResponse response = webResource.path("rest")
							.path("CRLCheck").path("certAndChainRevocationStatusXML")
							.type("application/x-www-form-urlencoded")
							.post(ClientResponse.class, form);
					return response.getEntity(String.class);
				} catch (Exception ex) {
					// Both services failed, so the caller gets CRL_VERIFIER_WEB_SERVICE_NOT_CALLED
					// in the same shape as the early returns above.
					RevocationResponse revocationresp = new RevocationResponse(
							"",
							"",
							CertRevokedConstants.CRL_VERIFIER_WEB_SERVICE_NOT_CALLED,
							"CRL_VERIFIER_WEB_SERVICE_NOT_CALLED", "", "", "");
					revvocation.getRevResp().add(revocationresp);
					return XmlUtil.marshallOjectToXml(
							Revocation.class, revvocation);
	
				}
			}
		} else {
			RevocationResponse revocationresp = new RevocationResponse("", "",
					CertRevokedConstants.REVOCATION_REQUEST_CHAIN_MISSING,
					"REVOCATION_REQUEST_CHAIN_MISSING", "", "", "");
			revvocation.getRevResp().add(revocationresp);
			return XmlUtil.marshallOjectToXml(Revocation.class,
					revvocation);
		}
	}

	/**
	 * Parses the host URL into a URI; the resource path segments are appended later through
	 * WebResource.path.
	 */
	private static URI getBaseURI(String webServiceHostURL) {
		return UriBuilder.fromUri(webServiceHostURL).build();
	}

	/**
	 * Builds and signs a registration request; crlServiceResp must unmarshal as a Revocation. The
	 * server date is the local clock at call time, formatted as dd-MM-yyyy HH:mm:ss.
	 */
	public String createRegistrationRequest(String serialnumber,
			String crlServiceResp) throws Exception {
		String signedXml = null;
		try {
			RegistrationRequest registrationRequestObj = new RegistrationRequest();
			registrationRequestObj.setSerialNumber(serialnumber);
			registrationRequestObj.setServerDate(new SimpleDateFormat(
					"dd-MM-yyyy HH:mm:ss").format(new Date()));
			registrationRequestObj.setRevocationResp((Revocation) XmlUtil
					.unmarshalXmlToObject(Revocation.class, crlServiceResp));
			String registrationRequest = XmlUtil.marshallOjectToXml(
					RegistrationRequest.class, registrationRequestObj);
			signedXml=XmlUtil.sign(registrationRequest);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception(ex);
		}
		return signedXml;
	}

	/**
	 * Hashes the PDF through pdfHash.getDocumentHash, which receives the visible-signature
	 * placement arguments, and wraps the encoded hash in a signed PdfSignRequest. Unlike
	 * createRegistrationRequest, the caller supplies serverDate here.
	 */
	public Map<String, Object> createDocSignRequest(String inputFilePath,
			String outputFilePath, boolean optVisibility, String coordinate,
			int pageNo, String userName, String reason, String serialNo,
			String crlServiceResp, String serverDate,String alignment)throws Exception {
		String docSignRequestXml = null;
		Map<String, Object> hashRespMap = pdfHash
				.getDocumentHash(inputFilePath, outputFilePath, coordinate,
						pageNo, userName, reason, optVisibility,alignment);
		// The map must carry DOC_HASH; its value becomes the hash that the request asks the
		// service to sign.
		String encodedDocumenthash = (String) hashRespMap.get(DscConstants.DOC_HASH);
		PdfSignRequest pdfSignRequest = new PdfSignRequest();
		pdfSignRequest.setSerialNumber(serialNo);
		pdfSignRequest.setServerDate(serverDate);
		pdfSignRequest.setEncodedHash(encodedDocumenthash);
		Revocation revResp = (Revocation) XmlUtil.unmarshalXmlToObject(
				Revocation.class, crlServiceResp);
		pdfSignRequest.setRevocationResp(revResp);
		docSignRequestXml = XmlUtil.marshallOjectToXml(PdfSignRequest.class,
				pdfSignRequest);
		
		String signedXml=XmlUtil.sign(docSignRequestXml);
		// The signed request XML is added under PDF_REQUEST_XML, so the returned map holds both
		// the hash data and the XML to send.
		hashRespMap.put(DscConstants.PDF_REQUEST_XML, signedXml);
		// Collections.unmodifiableMap wraps hashRespMap rather than copying it, so callers cannot
		// put or remove entries through the returned view.
		Map<String, Object> immutableMap = Collections
				.unmodifiableMap(hashRespMap);
		return immutableMap;
	}

	/**
	 * Completes a PDF signature by Base64-decoding the PKCS#7 field of the service's PdfSignResp
	 * and passing it, together with responseMap, to pdfHash.signDocument.
	 */
	public void signPdf(String pdfSignRespXml, Map<String, Object> responseMap)throws Exception {
		// Unmarshalling sits outside the try, so its exceptions reach the caller unwrapped; only
		// signing errors are printed and wrapped.
		PdfSignResp pdfSignResp = (PdfSignResp) XmlUtil.unmarshalXmlToObject(
				PdfSignResp.class, pdfSignRespXml);
		try {
			pdfHash.signDocument(Base64.decodeBase64(pdfSignResp.getPkcs7Resp()),
					responseMap);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception(ex);
		}
	}

	/**
	 * Puts the content list, the serial number, the caller-supplied date and the parsed revocation
	 * into a TextSignRequest, marshals it and returns the signed XML.
	 */
	public String createTextSignRequest(
			List<ContentsToSign.Content> contentList, String serialNumber,
			String revocationRespXml, String serverDate)throws Exception {
		String textSignReqXml = null;
		Revocation revResp = (Revocation) XmlUtil.unmarshalXmlToObject(
				Revocation.class, revocationRespXml);
		ContentsToSign contentToSign = new ContentsToSign();
		contentToSign.setContentList(contentList);
		TextSignRequest textSignRequest = new TextSignRequest();
		textSignRequest.setContentsToSign(contentToSign);
		textSignRequest.setRevResp(revResp);
		textSignRequest.setSerialNumber(serialNumber);
		textSignRequest.setServerDate(serverDate);
		textSignReqXml = XmlUtil.marshallOjectToXml(TextSignRequest.class,
				textSignRequest);
		String SignedXml=XmlUtil.sign(textSignReqXml);
		return SignedXml;
	}

	/**
	 * Returns true only when every entry of originalInput verifies against the signature at the
	 * same position. For example, 3 entries with 2 matching signatures leave flag at 2, which
	 * differs from 3, so the result is false.
	 */
	public boolean verifyTextContent(Map<Long, String> originalInput,
			String responseXml)throws Exception{
		boolean isVerified = false;
		int flag = 0;
		// Parsing happens before the try, so malformed XML throws instead of returning false.
		TextSignResp textSignResp = (TextSignResp) XmlUtil.unmarshalXmlToObject(
				TextSignResp.class, responseXml);
		List<TextSignResp.Signatures.DocSignature> docSigList = textSignResp
				.getSignatures().getDocSignatures();
		try {
			// Entries are paired with signatures by position, so the map's iteration order must
			// match the order of docSigList. Signatures beyond the number of entries are ignored.
			Iterator<Entry<Long, String>> itr = originalInput.entrySet()
					.iterator();
			int i = 0;
			while (itr.hasNext()) {
				Entry<Long, String> entry = itr.next();
				// When there are fewer signatures than entries, get(i) throws, and the catch turns
				// that into false.
				byte[] pkcs7Resp = Base64.decodeBase64(docSigList.get(i)
						.getDocSignature());
				// Values are trimmed first, so surrounding whitespace is not part of the verified
				// content.
				isVerified = TextHash.validateTextContent(entry.getValue()
						.trim(), pkcs7Resp);
				if (isVerified) {
					flag = flag + 1;
				}

				i++;
			}
			// An empty originalInput leaves both flag and size at 0, so the method returns true
			// without checking any signature.
			if (flag != originalInput.size())
				return false;

		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Generates and stores its own seed. Only a hash of the seed's UTF-8 bytes goes into the
	 * request.
	 */
	@Deprecated
	public String authenticate(String serialNumber, String revocationRespXml,
			String serverDate) throws Exception {
		String signedXml = null;
		try {
			// Stores the seed in this instance, so each user's login needs its own instance.
			String loginSeed = Util.getRandomSeed(12);
			originalLoginSeed = loginSeed;
			Revocation revResp = (Revocation) XmlUtil.unmarshalXmlToObject(
					Revocation.class, revocationRespXml);
			AuthRequest authRequest = new AuthRequest();
			authRequest.setSerialNumber(serialNumber);
			authRequest.setLoginSeed(TextHash.generateHash(loginSeed
					.getBytes("UTF-8")));
			authRequest.setServerDate(serverDate);
			authRequest.setRevRes(revResp);
			String authReqXml = XmlUtil.marshallOjectToXml(AuthRequest.class,
					authRequest);
			signedXml=XmlUtil.sign(authReqXml);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception(ex);
		}
		return signedXml;
	}

	/**
	 * Stateless form of authenticate: the caller supplies the seed, for example from getLoginSeed,
	 * and must keep it for verifyAuthentication(authRespXml, originalLoginSeed). As above, only a
	 * hash of the seed's UTF-8 bytes is sent.
	 */
	public String authenticate(String loginSeed, String serialNumber,
			String revocationRespXml, String serverDate) throws Exception {
		String signedXml = null;
		try {
			
			Revocation revResp = (Revocation) XmlUtil.unmarshalXmlToObject(
					Revocation.class, revocationRespXml);
			AuthRequest authRequest = new AuthRequest();
			authRequest.setSerialNumber(serialNumber);
			authRequest.setLoginSeed(TextHash.generateHash(loginSeed
					.getBytes("UTF-8")));
			authRequest.setServerDate(serverDate);
			authRequest.setRevRes(revResp);
			String authReqXml = XmlUtil.marshallOjectToXml(AuthRequest.class,
					authRequest);
			signedXml=XmlUtil.sign(authReqXml);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception(ex);
		}
		return signedXml;
	}

	/**
	 * Checks the PKCS#7 response against the seed stored by the deprecated authenticate, so it
	 * must run on the same instance after that call; before it, the stored seed is null.
	 */
	@Deprecated
	public boolean verifyAuthentication(String authRespXml)throws Exception {
		boolean verified = false;
		try {
			AuthResponse authResp = (AuthResponse) XmlUtil.unmarshalXmlToObject(
					AuthResponse.class, authRespXml);
			byte[] pkcs7Resp = Base64.decodeBase64(authResp.getPkcs7Response());
			verified = TextHash.validateTextContent(originalLoginSeed, pkcs7Resp);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception(ex);
		}
		return verified;
	}
/**
 * Decodes the Base64 PKCS#7 from the AuthResponse and checks it with TextHash.verifyPkcs7 against
 * the UTF-8 bytes of the given seed. A null seed raises an exception, which is rethrown wrapped.
 */
public boolean verifyAuthentication(String authRespXml,String originalLoginSeed)throws Exception{
		boolean verified = false;
		try {
			AuthResponse authResp = (AuthResponse) XmlUtil.unmarshalXmlToObject(
					AuthResponse.class, authRespXml);
			byte[] pkcs7Resp = Base64.decodeBase64(authResp.getPkcs7Response());
			verified = TextHash.verifyPkcs7(pkcs7Resp,originalLoginSeed.getBytes("UTF-8"));
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception(ex);
		}
		return verified;
	}
	
	/**
	 * Maps XmlUtil.validateXmlSignature's result to 1 for valid and 0 for invalid. Errors are
	 * rethrown wrapped rather than reported as 0.
	 */
	public int verifyXmlSignature(String responseXml)
			throws Exception {
		int flag = 0;
		try {
		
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
	
	/**
	 * Returns a fresh seed on every call without storing it, so the caller must keep it for the
	 * two-argument authenticate and verifyAuthentication.
	 */
	public String getLoginSeed(){
		return Util.getRandomSeed(12);
		
	}
	
	/**
	 * The version is a fixed literal in this class.
	 */
	public String getVersion(){
		return "4.1";
	}

	/**
	 * Matches the label exactly and case-sensitively. Digital Signing gives 0, Key Encipherment
	 * gives 1 and the combined label gives 2; any other text, such as digital signing in lower
	 * case, gives -1. A null label throws DSCException.
	 */
	public int getCertType(String certType) throws DSCException {
		if (certType != null) {
			if (certType.equals("Digital Signing"))
				return USAGE_SIGNING;

			if (certType.equals("Key Encipherment"))
				return USAGE_ENCRYPT;

			if (certType.equals("Digital Signing && Key Encipherment"))
				return USAGE_SIGN_ENCRYPT;

			return USAGE_INVALID;
		} else
			throw new DSCException("No certificate type provided.");
	}
	
	/**
	 * Unlike the text and PDF requests, this method takes the server date from the local clock.
	 */
	public String createXmlSignRequest(String serialNumber, String revocationRespXml, String xmlDigest) throws Exception{
		XMLSignRequest xmlSignRequest= new XMLSignRequest();
		xmlSignRequest.setSerialNumber(serialNumber);
		xmlSignRequest.setServerDate(new SimpleDateFormat(
				"dd-MM-yyyy HH:mm:ss").format(new Date()));
		xmlSignRequest.setRevResp((Revocation) XmlUtil
				.unmarshalXmlToObject(Revocation.class, revocationRespXml));
		// The digest string is converted to bytes with the platform default charset and then
		// Base64-encoded as the content to sign.
		xmlSignRequest.setContentToSign(Base64.encodeBase64String(xmlDigest.getBytes()));
		
		String signedReqXml=XmlUtil.sign(XmlUtil.marshallOjectToXml(XMLSignRequest.class,xmlSignRequest));
		return signedReqXml;
	}
	
	
	/**
	 * Verifies the first Signature element in the XML-DSig namespace with the public key of a
	 * Base64-encoded X.509 certificate. Returns false when no such element exists or validation
	 * fails. Parse, certificate and validation errors become a DSCException.
	 */
	public static boolean validateXmlSignature(String xml,
			String userX509Certificate) throws  DSCException
			 {
		boolean isVerified = false;
		try {
			javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed for getElementsByTagNameNS to find the signature by
			// its namespace.
			dbf.setNamespaceAware(true);
			// With DOCTYPE disallowed, any input that declares a DTD fails to parse, and that
			// failure surfaces as a DSCException.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			javax.xml.parsers.DocumentBuilder builder = dbf.newDocumentBuilder();
			org.xml.sax.InputSource ins = new org.xml.sax.InputSource();
			ins.setCharacterStream(new java.io.StringReader(xml));

	
			// Parse the document
			org.w3c.dom.Document doc = builder.parse(ins);

			
			org.w3c.dom.NodeList nl = doc.getElementsByTagNameNS(
					XMLSignature.XMLNS, "Signature");
			if (nl.getLength() == 0) {
				System.out.println("Cannot find Signature element");
				return isVerified;
			}

			InputStream is = new ByteArrayInputStream(
					Base64.decodeBase64(userX509Certificate));
			CertificateFactory cf = CertificateFactory.getInstance("X509");
			X509Certificate cert = (X509Certificate) cf
					.generateCertificate(is);
			PublicKey publicKey = cert.getPublicKey();
			// Only nl.item(0) is validated; any further Signature elements are not checked.
			DOMValidateContext valContext = new DOMValidateContext(publicKey,
					nl.item(0));

			// Unmarshal the XMLSignature.
			XMLSignatureFactory factory = XMLSignatureFactory.getInstance(
					"DOM");
			XMLSignature signature = factory.unmarshalXMLSignature(valContext);

			// Validate the XMLSignature.
			boolean coreValidity = signature.validate(valContext);

			// isVerified becomes true only if core validation passes and the signature value then
			// validates again on the same context.
			if (coreValidity == true) {
				isVerified = signature.getSignatureValue().validate(valContext);

			}
		} catch (Exception e) {
			throw new DSCException(
					"Error while validating XML signature." , e);
		}
		return isVerified;

	}
	
	/**
	 * Checks a separate signature document against the input XML. Unlike validateXmlSignature it
	 * never throws: every exception is printed, and the method returns false.
	 */
	public static boolean validateDetachedXmlSignature(String inputXml,String detachedXmlSignature,
			String userX509Certificate){
		boolean isValid=false;
		try{
		
			javax.xml.parsers.DocumentBuilderFactory inputXmlDbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
			inputXmlDbf.setNamespaceAware(true);
			inputXmlDbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			javax.xml.parsers.DocumentBuilder inputXmlBuilder = inputXmlDbf.newDocumentBuilder();
			org.xml.sax.InputSource inputXmlIns = new org.xml.sax.InputSource();
			inputXmlIns.setCharacterStream(new java.io.StringReader(inputXml));
			// Parse the input document to check that it is well-formed
			inputXmlBuilder.parse(inputXmlIns);
			// Non-fragment references resolve to these UTF-8 bytes of the input text, not to the
			// parsed DOM.
			final byte[] inputXmlBytes = inputXml.getBytes("UTF-8");

			
			javax.xml.parsers.DocumentBuilderFactory detachedXmlSigDbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
			detachedXmlSigDbf.setNamespaceAware(true);
			detachedXmlSigDbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			javax.xml.parsers.DocumentBuilder detachedXmlBuilder = detachedXmlSigDbf.newDocumentBuilder();
			org.xml.sax.InputSource detachedXmlIns = new org.xml.sax.InputSource();
			detachedXmlIns.setCharacterStream(new java.io.StringReader(detachedXmlSignature));
			// Parse the document
			org.w3c.dom.Document detachedXmlDoc = detachedXmlBuilder.parse(detachedXmlIns);
			org.w3c.dom.NodeList signatureNode = detachedXmlDoc.getElementsByTagNameNS(
					XMLSignature.XMLNS, "Signature");
			
			if (signatureNode.getLength() == 0) {
				System.out.println("Cannot find Signature element");
				return isValid;
			}

			InputStream is = new ByteArrayInputStream(
					Base64.decodeBase64(userX509Certificate));
			CertificateFactory cf = CertificateFactory.getInstance("X509");
			X509Certificate cert = (X509Certificate) cf
					.generateCertificate(is);
			PublicKey publicKey = cert.getPublicKey();
			DOMValidateContext valContext = new DOMValidateContext(publicKey,
					signatureNode.item(0));

			// Unmarshal the XMLSignature.
			XMLSignatureFactory factory = XMLSignatureFactory.getInstance("DOM");
			// References outside the signature document resolve to the input XML
			final javax.xml.crypto.URIDereferencer defaultDereferencer = factory.getURIDereferencer();
			valContext.setURIDereferencer(new javax.xml.crypto.URIDereferencer() {
				public javax.xml.crypto.Data dereference(
						javax.xml.crypto.URIReference uriReference,
						javax.xml.crypto.XMLCryptoContext context)
						throws javax.xml.crypto.URIReferenceException {
					String uri = uriReference.getURI();
					// Fragment references such as #id still resolve inside the signature document
					// through the factory's default dereferencer.
					if (uri != null && uri.startsWith("#")) {
						return defaultDereferencer.dereference(uriReference, context);
					}
					// Every other reference, including an empty or null URI, gets a new stream
					// over the same inputXmlBytes, so each such reference digests the whole input.
					return new javax.xml.crypto.OctetStreamData(
							new ByteArrayInputStream(inputXmlBytes), uri, null);
				}
			});
			XMLSignature signature = factory.unmarshalXMLSignature(valContext);

			// Validate the XMLSignature.
			boolean coreValidity = signature.validate(valContext);

			// As in validateXmlSignature, both core validity and the signature value must pass.
			if (coreValidity) {
				isValid = signature.getSignatureValue().validate(valContext);

			}
		
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return isValid;
	}
}
