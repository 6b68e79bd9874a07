/*
 * Converts JAXB objects to XML strings and back, and adds or checks an enveloped XML signature.
 * sign(String) loads the key and certificate from the classpath keystore and hands them to the
 * three-argument sign, which parses with parse, appends a ds:Signature to the root and serializes
 * with toXml. validateXmlSignature parses again and lets KeyInfoKeySelector take the verifying key
 * from the certificate the signature carries. Failures in the public methods other than parse and
 * toXml leave as XMLException, while those two throw plain exceptions.
 */
package app.valrario.dsc.util;

import app.valrario.dsc.exception.XMLException;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * JAXB marshalling and enveloped XML signatures for the request and response XML. Requests are
 * signed with the library's request-signing key, kept in the PKCS#12 keystore on the classpath.
 */
public class XmlUtil {

	/**
	 * Found through the class loader, so the file must sit at the classpath root; one password
	 * opens both the store and the entry under KEY_ALIAS.
	 */
	private static final String KEYSTORE = "dsc-request.p12";
	private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();
	private static final String KEY_ALIAS = "dscrequest";

	/**
	 * Builds a new JAXBContext per call; malformed XML or a root the class does not map ends as
	 * XMLException naming the class.
	 */
	public static Object unmarshalXmlToObject(Class jaxbClass, String xml) throws XMLException {
		try {
			return JAXBContext.newInstance(jaxbClass).createUnmarshaller().unmarshal(new StringReader(xml));
		} catch (Exception ex) {
			throw new XMLException("Unable to read " + jaxbClass.getSimpleName() + " XML.", ex);
		}
	}

	public static String marshallOjectToXml(Class jaxbClass, Object jaxbObj) throws XMLException {
		try {
			Marshaller marshaller = JAXBContext.newInstance(jaxbClass).createMarshaller();
			// With a StringWriter this only sets the encoding named in the XML declaration; the
			// String returned is characters, to be encoded as UTF-8 to match.
			marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			StringWriter writer = new StringWriter();
			marshaller.marshal(jaxbObj, writer);
			return writer.toString();
		} catch (Exception ex) {
			throw new XMLException("Unable to write " + jaxbClass.getSimpleName() + " XML.", ex);
		}
	}

	/**
	 * Returns the XML with an enveloped signature (RSA-SHA256) by the request-signing key, its
	 * certificate in KeyInfo.
	 */
	public static String sign(String xml) throws XMLException {
		// A missing resource gives a null stream, and load(null, ...) makes an empty store, so key
		// and certificate come back null and the inner sign fails with "Unable to sign XML."
		try (InputStream in = XmlUtil.class.getClassLoader().getResourceAsStream(KEYSTORE)) {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			keyStore.load(in, KEYSTORE_PASSWORD);
			PrivateKey key = (PrivateKey) keyStore.getKey(KEY_ALIAS, KEYSTORE_PASSWORD);
			return sign(xml, key, (X509Certificate) keyStore.getCertificate(KEY_ALIAS));
		} catch (XMLException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new XMLException("Unable to load the request signing key.", ex);
		}
	}

	/**
	 * Signs the whole document with the given key, appending the ds:Signature to its root.
	 */
	public static String sign(String xml, PrivateKey key, X509Certificate cert) throws XMLException {
		try {
			Document doc = parse(xml);
			XMLSignatureFactory factory = XMLSignatureFactory.getInstance("DOM");
			// URI "" covers the whole document; the enveloped transform leaves the Signature
			// element out of the digest, which lets it sit inside what it signs.
			Reference ref = factory.newReference("", factory.newDigestMethod(DigestMethod.SHA256, null),
					Collections.singletonList(factory.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null)), null, null);
			SignedInfo signedInfo = factory.newSignedInfo(
					factory.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
					factory.newSignatureMethod("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256", null),
					Collections.singletonList(ref));
			KeyInfoFactory keyInfoFactory = factory.getKeyInfoFactory();
			// Embedding the certificate lets validateXmlSignature recover the public key from the
			// document alone.
			KeyInfo keyInfo = keyInfoFactory.newKeyInfo(Collections.singletonList(
					keyInfoFactory.newX509Data(Collections.singletonList(cert))));
			// With the root as parent, the ds:Signature becomes the root's last child.
			factory.newXMLSignature(signedInfo, keyInfo).sign(new DOMSignContext(key, doc.getDocumentElement()));
			return toXml(doc);
		} catch (Exception ex) {
			throw new XMLException("Unable to sign XML.", ex);
		}
	}

	/**
	 * Checks the first ds:Signature of the document with the key its KeyInfo carries; false when
	 * there is none or it does not verify.
	 */
	public static boolean validateXmlSignature(String xml) throws XMLException {
		try {
			// Matches on the XML-DSig namespace; only the first Signature in document order is
			// checked.
			NodeList nl = parse(xml).getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
			if (nl.getLength() == 0) {
				return false;
			}
			DOMValidateContext valContext = new DOMValidateContext(new KeyInfoKeySelector(), nl.item(0));
			XMLSignature signature = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(valContext);
			// Recomputes the digest of the document without this Signature and checks
			// SignatureValue, so any change to signed content gives false.
			return signature.validate(valContext);
		} catch (Exception ex) {
			throw new XMLException("Unable to validate XML signature.", ex);
		}
	}

	/**
	 * Namespace awareness is needed by getElementsByTagNameNS and the signature API;
	 * disallow-doctype-decl makes any DOCTYPE a parse error.
	 */
	public static Document parse(String xml) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	public static String toXml(Document doc) throws Exception {
		StringWriter writer = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(writer));
		return writer.toString();
	}

	/**
	 * Takes the public key of the first certificate in the signature's X509Data.
	 */
	private static class KeyInfoKeySelector extends KeySelector {
		/**
		 * Ignores purpose, algorithm and context; returns the public key of the first
		 * X509Certificate found, scanning X509Data entries in order.
		 */
		@Override
		public KeySelectorResult select(KeyInfo keyInfo, Purpose purpose, AlgorithmMethod method,
				XMLCryptoContext context) throws KeySelectorException {
			if (keyInfo != null) {
				for (Object info : keyInfo.getContent()) {
					if (info instanceof X509Data) {
						for (Object data : (List<?>) ((X509Data) info).getContent()) {
							if (data instanceof X509Certificate) {
								final Key key = ((X509Certificate) data).getPublicKey();
								return new KeySelectorResult() {
									public Key getKey() {
										return key;
									}
								};
							}
						}
					}
				}
			}
			// Reached for a null KeyInfo or one without a certificate; validate then throws, so
			// the caller sees XMLException, not false.
			throw new KeySelectorException("No certificate found in KeyInfo.");
		}
	}
}
