/*
 * Order matters: before creates the folder, then the signer under it, then starts the CRL service
 * and builds its localhost URL; after stops the service before it deletes the folder. The fields
 * other than folder stay null until before has run, so the helpers that use them only work inside
 * a test.
 */
package app.valrario.dsc;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import stubs.CrlCheckService;
import stubs.DscSigner;

/**
 * The token's signer and the CRL check service on a free localhost port, for one test class,
 * with the helpers its tests share.
 */
public class StandIns extends ExternalResource {

	public final TemporaryFolder folder = new TemporaryFolder();
	public DscSigner signer;
	public CrlCheckService crlService;
	public String crlUrl;

	@Override
	protected void before() throws Throwable {
		folder.create();
		signer = new DscSigner(folder.newFolder("token"));
		int port = freePort();
		crlService = new CrlCheckService(port);
		crlService.start();
		crlUrl = "http://localhost:" + port + "/crl";
	}

	@Override
	protected void after() {
		crlService.stop();
		folder.delete();
	}

	/**
	 * Binding port 0 lets the system pick a free port; the socket closes on return and leaves the
	 * number for the CRL service or, in tests, for an address where nothing listens.
	 */
	public static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * The Revocation XML of the token's certificate, as the signer lists it.
	 */
	public static String revocationRequestXml(DscSigner signer) throws Exception {
		String list = signer.certificates();
		// Cuts from the first opening Revocation tag to the end of the first closing one; a list
		// without the tag makes indexOf return -1 and substring throw.
		return list.substring(list.indexOf("<Revocation>"), list.indexOf("</Revocation>") + "</Revocation>".length());
	}

	/**
	 * Pages are blank A4, saved into a new file in the temporary folder.
	 */
	public File newPdf(int pages) throws Exception {
		File file = folder.newFile();
		try (PDDocument doc = new PDDocument()) {
			for (int i = 0; i < pages; i++) {
				doc.addPage(new PDPage(PDRectangle.A4));
			}
			doc.save(file);
		}
		return file;
	}

	/**
	 * Whether the PDF holds count signatures and each verifies over its byte range.
	 */
	public static boolean signaturesVerify(File pdf, int count) throws Exception {
		// The whole file is read because getSignedContent and getContents both cut their byte
		// ranges out of the file's bytes.
		byte[] bytes = Files.readAllBytes(pdf.toPath());
		try (PDDocument doc = PDDocument.load(pdf)) {
			List<PDSignature> signatures = doc.getSignatureDictionaries();
			// The count check seeds the result, and &= keeps any failed signature's false while
			// the loop goes on; a count of zero on a PDF without signatures gives true.
			boolean verified = signatures.size() == count;
			for (PDSignature signature : signatures) {
				CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(signature.getSignedContent(bytes)),
						signature.getContents(bytes));
				// Only the first signer and the first certificate matching its identifier are
				// checked.
				SignerInformation signer = (SignerInformation) cms.getSignerInfos().getSigners().iterator().next();
				X509CertificateHolder cert = (X509CertificateHolder) cms.getCertificates().getMatches(signer.getSID())
						.iterator().next();
				verified &= signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert));
			}
			return verified;
		}
	}
}
