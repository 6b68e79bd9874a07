/*
 * Computes Base64 SHA-256 digests and checks CMS/PKCS#7 detached signatures over content the
 * caller supplies, using Bouncy Castle. The static block registers the Bouncy Castle provider when
 * the class loads, so the provider name "BC" used by validateTextContent can be found. Both
 * verification methods pair the signed data with the content bytes and check only the first
 * signer. Each looks up that signer's certificate among the embedded certificates by signer
 * identifier and returns the verification outcome as a boolean.
 */
package app.valrario.dsc.util;

import app.valrario.dsc.exception.DSCException;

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

public class TextUtil implements Serializable {

	private static final long serialVersionUID = 1L;

	static {
		// Runs once per class load. Adding a provider whose name is already registered leaves the
		// provider list unchanged.
		Security.addProvider(new BouncyCastleProvider());
	}

	/**
	 * Returns the SHA-256 digest of the bytes as Base64; a 32-byte digest always encodes to 44
	 * characters ending in one '=' pad. Empty input hashes normally. Null input and any digest
	 * failure are caught below and rethrown as DSCException carrying the global message.
	 */
	public static String generateHash(byte[] dataBytes) throws DSCException {
		try {
			if (dataBytes == null) {
				throw new IllegalArgumentException("Required input(s) are not found.");
			}
			// Calculate the hash
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] hashedBytes = digest.digest(dataBytes);

			// Encode with Base64
			String encodedHash = Base64.encodeBase64String(hashedBytes);
			return encodedHash;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new DSCException(DSCMessage.GLOBAL_MESSAGE, e);

		}
	}

	@Deprecated
	public static boolean validateTextContent(String input, byte[] pkcs7Resp) throws CMSException, OperatorException,
			CertStoreException, CertificateExpiredException, CertificateNotYetValidException, NoSuchAlgorithmException,
			NoSuchProviderException, ParsingException, UnsupportedEncodingException {
		boolean isVerified = false;
		// The JDK-internal PKCS7 parse only feeds the chain-length line printed below;
		// verification itself uses the Bouncy Castle objects.
		PKCS7 pkcs7 = new PKCS7(pkcs7Resp);
		System.out.println("Certificate Chain :: " + pkcs7.getCertificates().length);
		// Get the certificate store
		CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(input.getBytes("UTF-8")), pkcs7Resp);
		CertStore certStore = cms.getCertificatesAndCRLs("Collection", "BC");

		// Get all the signers
		SignerInformationStore signers = cms.getSignerInfos();

		Iterator it = signers.getSigners().iterator();

		// Check the first signer only

		if (it.hasNext()) {
			SignerInformation signer = (SignerInformation) it.next();

			// Take the first certificate matching the sid from the cert store
			Collection certCollection = certStore.getCertificates(signer.getSID());
			Iterator certIt = certCollection.iterator();
			// Throws NoSuchElementException if the store holds no certificate matching the signer
			// identifier. An empty signer set skips this block and returns false.
			X509Certificate cert = (X509Certificate) certIt.next();

			// Verify the signature
			isVerified = signer.verify(cert, "BC");

		}

		return isVerified;
	}

	/**
	 * Verifies a detached signature: pkcs7 holds the encoded SignedData and content holds the
	 * bytes that were signed, and null for either raises IllegalArgumentException. Only the first
	 * signer is checked, against the first matching certificate. A digest mismatch yields false,
	 * while other failures, including a missing certificate, propagate to the caller.
	 */
	public static boolean verifyPkcs7(byte[] pkcs7, byte[] content)
			throws UnsupportedEncodingException, CMSException, CertificateException,
			OperatorCreationException
			 {
		CMSSignedData cms = null;
		if (pkcs7 == null || content == null) {
			throw new IllegalArgumentException("Required input(s) are not found.");
		}
		CMSProcessable signedContent = new CMSProcessableByteArray(content);
		InputStream is = new ByteArrayInputStream(pkcs7);
		cms = new CMSSignedData(signedContent, is);
		Store store = cms.getCertificates();
		SignerInformationStore signers = cms.getSignerInfos();
		Collection<SignerInformation> sigInfoList = signers.getSigners();
		Iterator<SignerInformation> singerInfoIt = sigInfoList.iterator();
		boolean result = false;
		if (singerInfoIt.hasNext()) {
			SignerInformation signerInfo = singerInfoIt.next();
			// A fresh provider instance is handed straight to the converter and the verifier
			// builder, so this path does not rely on looking up the provider by name.
			BouncyCastleProvider provider = new BouncyCastleProvider();
			try {
				Collection<?> certCollection = store.getMatches(signerInfo.getSID());
				Iterator<?> certIt = certCollection.iterator();
				X509CertificateHolder certHolder = (X509CertificateHolder) certIt.next();
				X509Certificate cert = new JcaX509CertificateConverter().setProvider(provider).getCertificate(certHolder);
				result = signerInfo.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(provider).build(cert));
			}
			catch (CMSSignerDigestMismatchException ex) {
				result = false;
			}
		}
		return result;

	}
}
