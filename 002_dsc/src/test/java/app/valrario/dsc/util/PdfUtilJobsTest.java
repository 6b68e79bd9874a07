/*
 * Checks PdfUtil's static reading of signed PDFs: whether a file is signed, what its signature
 * details report, and how a signature is removed. signedPdf makes a real signature through 002's
 * DscService and the token's signer, so the checks run on the same kind of output the service
 * writes.
 */
package app.valrario.dsc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.valrario.dsc.StandIns;
import app.valrario.dsc.exception.SignatureNotFoundException;
import app.valrario.dsc.model.PDFSignatureProperties;
import app.valrario.dsc.model.RequestInputModel;
import app.valrario.dsc.model.RequestOutputModel;
import app.valrario.dsc.model.SignedPdfInfo;
import app.valrario.dsc.service.DscService;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;

public class PdfUtilJobsTest {

	@ClassRule
	public static final StandIns standIns = new StandIns();

	/**
	 * Builds a PDF-SIGNING request with null as the earlier CRL files, has the signer answer it,
	 * puts the signature into a new output file and returns that file.
	 */
	private File signedPdf(File input) throws Exception {
		DscService service = new DscService();
		PDFSignatureProperties prop = new PDFSignatureProperties();
		prop.setInputFilePath(input.getPath());
		prop.setOutputFilePath(standIns.folder.newFile().getPath());
		prop.setUserName("Test User");
		prop.setReason("Approval");
		RequestOutputModel output = service.generateRequestXml(new RequestInputModel().setPurpose("PDF-SIGNING")
				.setServerDate("12-12-2026 10:00:00").setPdfInput(Collections.singletonMap("pdf", prop))
				.setSerialNumber(service.parseDscList(standIns.signer.certificates()).get(0).getSerialNumber().toString())
				.setRevocationRequestXml(StandIns.revocationRequestXml(standIns.signer))
				.setCrlWebServiceUrl(standIns.crlUrl).setCrlWebServiceUrlSecondary(standIns.crlUrl), null);
		service.putSignature(standIns.signer.respond(output.getRequestXml()), output.getPdfHashMap());
		return new File(prop.getOutputFilePath());
	}

	@Test
	public void signedPdfIsRecognisedCheckedAndUnsigned() throws Exception {
		File unsigned = standIns.newPdf(1);
		assertFalse(PdfUtil.isSignedPDF(unsigned.getPath(), ""));
		File signed = signedPdf(unsigned);
		assertTrue(PdfUtil.isSignedPDF(signed.getPath(), ""));

		List<SignedPdfInfo> details = PdfUtil.getPdfSignatureDetails(signed.getPath(), "");
		// One signature gives one details entry; it must verify, cover the whole document, not be
		// self-signed and name Test User with certificate status VALID.
		assertEquals(1, details.size());
		SignedPdfInfo info = details.get(0);
		assertFalse(info.isError());
		assertTrue(info.isDocumentVerified());
		assertTrue(info.isCoversWholeDocument());
		assertFalse(info.isSelfSigned());
		assertEquals("Test User", info.getSignerName());
		assertEquals("VALID", info.getCertificateStatus());

		File removed = standIns.folder.newFile();
		// Removal writes to a separate file, which then reads as unsigned.
		PdfUtil.removeSignature(signed.getPath(), "", removed.getPath());
		assertFalse(PdfUtil.isSignedPDF(removed.getPath(), ""));
	}

	/**
	 * A PDF without any signature must make removeSignature throw SignatureNotFoundException.
	 */
	@Test(expected = SignatureNotFoundException.class)
	public void removingFromAnUnsignedPdfRaises() throws Exception {
		PdfUtil.removeSignature(standIns.newPdf(1).getPath(), "", standIns.folder.newFile().getPath());
	}
}
