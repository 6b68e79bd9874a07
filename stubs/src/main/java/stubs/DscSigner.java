/*
 * Stand-in for the user's DSC signer utility and the token it holds. It is not the real utility
 * nor a device: it makes a software token (root CA, sub-CA, user certificate and their CRLs) in a
 * folder and answers the libraries' request XML with the response XML the utility would send.
 */
package stubs;

import app.valrario.dsc.util.XmlUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.security.auth.x500.X500Principal;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;

import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.X509Extension;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DscSigner {

	static {
		Security.addProvider(new BouncyCastleProvider());
	}

	private final File folder;
	private final KeyPair rootKeys;
	private final KeyPair subCaKeys;
	private final KeyPair userKeys;
	private final X509Certificate root;
	private final X509Certificate subCa;
	private final X509Certificate user;
	private final String rootCrl;
	private final String subCaCrl;
	private boolean revoked;

	public DscSigner(File folder) throws Exception {
		this.folder = folder;
		folder.mkdirs();
		rootCrl = new File(folder, "root-ca.crl").toURI().toString();
		subCaCrl = new File(folder, "sub-ca.crl").toURI().toString();
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		rootKeys = generator.generateKeyPair();
		subCaKeys = generator.generateKeyPair();
		userKeys = generator.generateKeyPair();
		X500Principal rootName = new X500Principal("CN=Stand-in Root CA, O=Stand-in, C=IN");
		X500Principal subCaName = new X500Principal("CN=Stand-in Sub CA, O=Stand-in, C=IN");
		root = certificate(rootName, rootName, rootKeys, rootKeys.getPrivate(), true, rootCrl, 1);
		subCa = certificate(rootName, subCaName, subCaKeys, rootKeys.getPrivate(), true, rootCrl, 2);
		user = certificate(subCaName, new X500Principal("CN=Test User, O=Stand-in, C=IN"), userKeys,
				subCaKeys.getPrivate(), false, subCaCrl, System.currentTimeMillis());
		writeCrls();
	}

	/**
	 * Puts the user certificate on the sub-CA's CRL.
	 */
	public void revoke() throws Exception {
		revoked = true;
		writeCrls();
	}

	public String userCertificate() throws Exception {
		return Base64.getEncoder().encodeToString(user.getEncoded());
	}

	/**
	 * The signed Certificates XML listing the token's one certificate and its chain.
	 */
	public String certificates() throws Exception {
		Document doc = XmlUtil.parse("<Certificates status=\"1\" msg=\"Success\"/>");
		Element detail = child(doc.getDocumentElement(), "CertificateDetail");
		describe(detail);
		detail.setAttribute("serialNumberHex", user.getSerialNumber().toString(16));
		detail.setAttribute("alias", "Test User");
		detail.setAttribute("hasChain", "true");
		Element revocation = child(detail, "Revocation");
		X509Certificate[] chain = { user, subCa, root };
		for (int level = 0; level < chain.length; level++) {
			Element req = child(revocation, "RevocationRequest");
			child(req, "SerialNumber").setTextContent(chain[level].getSerialNumber().toString());
			child(req, "CdpPoint").setTextContent(level == 0 ? subCaCrl : rootCrl);
			child(req, "CertLevel").setTextContent(String.valueOf(level));
			child(req, "Certificate").setTextContent(Base64.getEncoder().encodeToString(chain[level].getEncoded()));
		}
		return signed(doc);
	}

	/**
	 * Answers a Register, Auth, PdfSign, TextSign, XMLSign or DSCRequest XML.
	 */
	public String respond(String requestXml) throws Exception {
		Element request = XmlUtil.parse(requestXml).getDocumentElement();
		String kind = request.getLocalName();
		String answerName = kind.equals("Register") ? "RegisterResp" : kind.equals("Auth") ? "AuthResp"
				: kind.equals("PdfSign") ? "PdfSignResp" : kind.equals("TextSign") ? "TextSignResp"
				: kind.equals("DSCRequest") ? "DSCResponse" : kind.equals("XMLSign") ? "XMLSignResp" : null;
		if (answerName == null) {
			throw new IllegalArgumentException("Unknown request " + kind);
		}
		Document doc = XmlUtil.parse("<" + answerName + "/>");
		Element answer = doc.getDocumentElement();
		if (!user.getSerialNumber().toString().equals(request.getAttribute("serialNumber"))) {
			answer.setAttribute("status", "0");
			answer.setAttribute("msg", "Certificate not found on the token.");
			if (kind.equals("DSCRequest")) {
				Element error = child(answer, "DscError");
				error.setAttribute("errorType", "USER");
				error.setAttribute("message", "Certificate not found on the token.");
				error.setAttribute("desc", "No certificate with serial " + request.getAttribute("serialNumber"));
			}
			return signed(doc);
		}
		if (kind.equals("XMLSign")) {
			return xmlSignature(new String(decode(text(request, "ContentToSign")), "UTF-8"));
		}
		answer.setAttribute("status", "1");
		answer.setAttribute("msg", "Success");
		if (kind.equals("Register")) {
			describe(answer);
			chainCerts(answer);
		} else if (kind.equals("Auth")) {
			child(answer, "UserX509Certificate").setTextContent(userCertificate());
			child(answer, "Pkcs7response").setTextContent(pkcs7(decode(request.getAttribute("loginSeed"))));
		} else if (kind.equals("PdfSign")) {
			child(answer, "Pkcs7Resp").setTextContent(pkcs7(decode(text(request, "Hash"))));
			child(answer, "UserX509Certificate").setTextContent(userCertificate());
		} else if (kind.equals("TextSign")) {
			child(answer, "UserX509Certificate").setTextContent(userCertificate());
			Element signatures = child(answer, "Signatures");
			for (Element content : elements(request, "Content")) {
				Element sig = child(signatures, "DocSignature");
				sig.setAttribute("docId", content.getAttribute("contentId"));
				sig.setTextContent(pkcs7(MessageDigest.getInstance("SHA-256")
						.digest(content.getAttribute("contentValue").getBytes("UTF-8"))));
			}
		} else {
			answer.setAttribute("txnId", request.getAttribute("txnId"));
			child(answer, "UserX509Certificate").setTextContent(userCertificate());
			Element signatures = child(answer, "Signatures");
			for (Element content : elements(request, "Content")) {
				Element sig = child(signatures, "PKCS7Signature");
				sig.setAttribute("signatureId", content.getAttribute("contentId"));
				for (String name : new String[] { "contentType", "isCustomSign", "isVisible" }) {
					if (content.hasAttribute(name)) {
						sig.setAttribute(name, content.getAttribute(name));
					}
				}
				sig.setTextContent(pkcs7(decode(content.getAttribute("contentValue"))));
			}
			chainCerts(answer);
		}
		return signed(doc);
	}

	/**
	 * A detached ds:Signature whose one Reference carries the given Base64 digest of the document.
	 */
	private String xmlSignature(String xmlDigest) throws Exception {
		XMLSignatureFactory factory = XMLSignatureFactory.getInstance("DOM");
		Reference ref = factory.newReference("document", factory.newDigestMethod(DigestMethod.SHA256, null),
				Collections.<Transform>emptyList(), null, null, decode(xmlDigest));
		SignedInfo signedInfo = factory.newSignedInfo(
				factory.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
				factory.newSignatureMethod("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256", null),
				Collections.singletonList(ref));
		KeyInfoFactory keyInfoFactory = factory.getKeyInfoFactory();
		Document doc = XmlUtil.parse("<XMLSignResp/>");
		DOMSignContext context = new DOMSignContext(userKeys.getPrivate(), doc.getDocumentElement());
		factory.newXMLSignature(signedInfo, keyInfoFactory.newKeyInfo(Collections.singletonList(
				keyInfoFactory.newX509Data(Collections.singletonList(user))))).sign(context);
		Document signature = XmlUtil.parse("<x/>");
		signature.replaceChild(signature.importNode(doc.getDocumentElement().getFirstChild(), true),
				signature.getDocumentElement());
		return XmlUtil.toXml(signature);
	}

	/**
	 * Detached CMS SignedData (SHA-256, signed attributes) whose messageDigest is the given hash,
	 * certificates root first and user last.
	 */
	private String pkcs7(final byte[] hash) throws Exception {
		DigestCalculatorProvider digests = new DigestCalculatorProvider() {
			public DigestCalculator get(final AlgorithmIdentifier algorithm) {
				return new DigestCalculator() {
					public AlgorithmIdentifier getAlgorithmIdentifier() {
						return algorithm;
					}

					public OutputStream getOutputStream() {
						return new java.io.ByteArrayOutputStream();
					}

					public byte[] getDigest() {
						return hash;
					}
				};
			}
		};
		ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").setProvider("BC").build(userKeys.getPrivate());
		CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
		generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(digests).build(signer, user));
		generator.addCertificates(new JcaCertStore(Arrays.asList(root, subCa, user)));
		return Base64.getEncoder().encodeToString(
				generator.generate(new CMSProcessableByteArray(new byte[0]), false).getEncoded());
	}

	private void describe(Element element) {
		element.setAttribute("serialNumber", user.getSerialNumber().toString());
		element.setAttribute("issuedTo", user.getSubjectX500Principal().getName());
		element.setAttribute("issuedBy", user.getIssuerX500Principal().getName());
		element.setAttribute("certType", "Digital Signing");
		element.setAttribute("notAfter", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(user.getNotAfter()));
		element.setAttribute("cdpPoint", subCaCrl);
	}

	private void chainCerts(Element answer) throws Exception {
		Element chainCerts = child(answer, "ChainCerts");
		X509Certificate[] chain = { user, subCa, root };
		for (int level = 0; level < chain.length; level++) {
			Element cert = child(chainCerts, "Certificate");
			cert.setAttribute("serialNumber", chain[level].getSerialNumber().toString());
			cert.setAttribute("certLevel", String.valueOf(level));
			cert.setAttribute("cdpPoint", level == 0 ? subCaCrl : rootCrl);
			child(cert, "CertContent").setTextContent(Base64.getEncoder().encodeToString(chain[level].getEncoded()));
		}
	}

	private String signed(Document doc) throws Exception {
		return XmlUtil.sign(XmlUtil.toXml(doc), userKeys.getPrivate(), user);
	}

	private X509Certificate certificate(X500Principal issuer, X500Principal subject, KeyPair keys,
			PrivateKey issuerKey, boolean ca, String crl, long serial) throws Exception {
		long now = System.currentTimeMillis();
		JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(issuer, BigInteger.valueOf(serial),
				new Date(now - 86400000L), new Date(now + 3650L * 86400000L), subject, keys.getPublic());
		builder.addExtension(X509Extension.basicConstraints, true, new BasicConstraints(ca));
		builder.addExtension(X509Extension.keyUsage, true, new KeyUsage(ca ? KeyUsage.keyCertSign | KeyUsage.cRLSign
				: KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
		builder.addExtension(X509Extension.cRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] {
				new DistributionPoint(new DistributionPointName(new GeneralNames(
						new GeneralName(GeneralName.uniformResourceIdentifier, crl))), null, null) }));
		return new JcaX509CertificateConverter().setProvider("BC")
				.getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").setProvider("BC").build(issuerKey)));
	}

	private void writeCrls() throws Exception {
		writeCrl(root, rootKeys.getPrivate(), "root-ca.crl", null);
		writeCrl(subCa, subCaKeys.getPrivate(), "sub-ca.crl", revoked ? user : null);
	}

	private void writeCrl(X509Certificate issuer, PrivateKey key, String name, X509Certificate revokedCert) throws Exception {
		Date now = new Date();
		X509v2CRLBuilder builder = new JcaX509v2CRLBuilder(issuer.getSubjectX500Principal(), now);
		builder.setNextUpdate(new Date(now.getTime() + 7L * 86400000L));
		if (revokedCert != null) {
			builder.addCRLEntry(revokedCert.getSerialNumber(), now, CRLReason.keyCompromise);
		}
		byte[] crl = builder.build(new JcaContentSignerBuilder("SHA256withRSA").setProvider("BC").build(key)).getEncoded();
		try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
			out.write(crl);
		}
	}

	private static Element child(Element parent, String name) {
		Element child = parent.getOwnerDocument().createElement(name);
		parent.appendChild(child);
		return child;
	}

	private static List<Element> elements(Element parent, String name) {
		NodeList nl = parent.getElementsByTagName(name);
		Element[] out = new Element[nl.getLength()];
		for (int i = 0; i < out.length; i++) {
			out[i] = (Element) nl.item(i);
		}
		return Arrays.asList(out);
	}

	private static String text(Element parent, String name) {
		NodeList nl = parent.getElementsByTagName(name);
		return nl.getLength() == 0 ? "" : nl.item(0).getTextContent().trim();
	}

	private static byte[] decode(String base64) {
		return Base64.getMimeDecoder().decode(base64);
	}

	/**
	 * Prints certificates(), or the answer to the request XML file given as argument; the token
	 * is made in the folder named by -Ddsc.token (default: dsc-token).
	 */
	public static void main(String[] args) throws Exception {
		DscSigner signer = new DscSigner(new File(System.getProperty("dsc.token", "dsc-token")));
		System.out.println(args.length == 0 ? signer.certificates()
				: signer.respond(new String(Files.readAllBytes(Paths.get(args[0])), "UTF-8")));
	}
}
