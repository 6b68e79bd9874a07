/*
 * Hashes data with SHA-256 and checks detached or encapsulated CMS/PKCS#7 signatures with
 * BouncyCastle, whose provider is registered when the class loads. Each verification checks only
 * the first signer, against the first certificate that matches its signer id.
 */
package app.valrario.dsc.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.cert.CertStore;
import java.security.cert.CertStoreException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessable;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignerDigestMismatchException;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.OperatorException;
import org.bouncycastle.util.Store;

import sun.security.pkcs.PKCS7;
import sun.security.pkcs.ParsingException;

public class TextHash implements Serializable {
	
	private static final long serialVersionUID = 1L;

	static {
		Security.addProvider(new BouncyCastleProvider());
	}

	/**
	 * Returns the 32-byte SHA-256 digest as a 44-character Base64 string; an empty array hashes
	 * the empty input.
	 */
	public static String generateHash(byte[] dataBytes) throws Exception {

		MessageDigest digest = MessageDigest.getInstance("SHA-256");

		//hashing the text
		byte[] hashedBytes = digest.digest(dataBytes);

		//Base64 encoded hash
		String encodedHash = Base64.encodeBase64String(hashedBytes);
		
		return encodedHash;
	}
	
	@Deprecated
	public static boolean validateTextContent(String input,byte[] pkcs7Resp) throws CMSException,OperatorException, CertStoreException,CertificateExpiredException,CertificateNotYetValidException,NoSuchAlgorithmException, NoSuchProviderException, ParsingException, UnsupportedEncodingException {
		boolean isVerified = false;
		PKCS7 pkcs7 = new PKCS7(pkcs7Resp);
		System.out.println("Certificate Chain :: "+pkcs7.getCertificates().length);
		// The input text is re-encoded as UTF-8 and used as the detached content, so it must match
		// the bytes that were signed exactly.
		CMSSignedData      cms = new CMSSignedData(new CMSProcessableByteArray(input.getBytes("UTF-8")), pkcs7Resp);
		// The "BC" provider name resolves only because the static block registered BouncyCastle.
		CertStore          certStore = cms.getCertificatesAndCRLs("Collection", "BC");
		SignerInformationStore  signers = cms.getSignerInfos();
		Iterator              it = signers.getSigners().iterator();

		// only the first signer is verified
		if(it.hasNext())
		{
			SignerInformation   signer = (SignerInformation)it.next();
			Collection          certCollection = certStore.getCertificates(signer.getSID());
			Iterator            certIt = certCollection.iterator();
			// Throws NoSuchElementException if the store holds no certificate matching the signer
			// id; with no signers at all the method returns false.
			X509Certificate     cert = (X509Certificate)certIt.next();

			isVerified = signer.verify(cert, "BC");
		}
		return isVerified;
	}
	
	/**
	 * If content is given, envelopedSign is raw DER signature data detached from that content. If
	 * content is null, envelopedSign is Base64 text of a signature that carries its own content.
	 */
	public static boolean verifyPkcs7(byte[] envelopedSign, byte[] content) throws UnsupportedEncodingException,CMSException, CertificateException, OperatorCreationException {
		CMSSignedData cms =  null;
		if (content != null) {
			CMSProcessable signedContent = new CMSProcessableByteArray(content);
			InputStream is = new ByteArrayInputStream(envelopedSign);
			cms = new CMSSignedData(signedContent, is);
		} else {
			cms = new CMSSignedData(Base64.decodeBase64(envelopedSign));
		}

		Store store = cms.getCertificates();
		SignerInformationStore signers = cms.getSignerInfos();
		Collection<SignerInformation> sigInfoList = signers.getSigners();
		Iterator<SignerInformation> singerInfoIt = sigInfoList.iterator();
		boolean result = false;
		// Only the first signer is checked; with no signers the result stays false.
		if (singerInfoIt.hasNext()) {
			SignerInformation signerInfo = singerInfoIt.next();
			BouncyCastleProvider provider = new BouncyCastleProvider();


			try {
				Collection<?> certCollection = (Collection<?>) store.getMatches(signerInfo.getSID());
				Iterator<?> certIt = certCollection.iterator();
				// A signer with no matching certificate makes next() throw NoSuchElementException,
				// which the caller receives.
				X509CertificateHolder certHolder = (X509CertificateHolder) certIt.next();
				X509Certificate cert = new JcaX509CertificateConverter().setProvider(provider).getCertificate(certHolder);
				result = signerInfo.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(provider).build(cert));
			} catch(CMSSignerDigestMismatchException ex) {
				result = false;
			}
		}

		return result;
	}
}
