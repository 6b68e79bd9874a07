/*
 * Works on the raw bytes and the PDFBox model of a signed PDF. One method reports whether any
 * signature dictionary exists. One builds a SignedPdfInfo per signature by checking its CMS data
 * against the bytes it covers. One strips signature fields and their page widgets and saves a
 * copy. The try-with-resources headers close the given streams and the loaded document on each
 * exit, including exceptions.
 */
package app.valrario.dsc.util;

import app.valrario.dsc.constants.SigningConstants;
import app.valrario.dsc.exception.SignatureNotFoundException;
import app.valrario.dsc.model.CertificateDetails;
import app.valrario.dsc.model.SignedPdfInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;

/**
 * Reads, checks and removes the signatures of a signed PDF. Every method closes the streams it is
 * given.
 */
public class SignedPdfUtil {

	private static final Logger logger = LogManager.getLogger(SignedPdfUtil.class);

	public static boolean isSignedPDF(InputStream docStream, String password)
			throws InvalidPasswordException, IOException {
		// Any signature dictionary counts, whether or not it verifies. A wrong password surfaces
		// from load as InvalidPasswordException.
		try (InputStream in = docStream; PDDocument document = PDDocument.load(in, password)) {
			return !document.getSignatureDictionaries().isEmpty();
		}
	}

	/**
	 * One SignedPdfInfo per signature; a signature that can't be checked is reported with error
	 * set and its exception.
	 */
	public static List<SignedPdfInfo> getPdfSignatureDetails(InputStream docStream, String password)
			throws IOException {
		List<SignedPdfInfo> details = new ArrayList<SignedPdfInfo>();
		byte[] pdf;
		try (InputStream in = docStream) {
			// The file is buffered whole because each signature's byte range and contents are cut
			// from these same bytes, and the document is loaded from this array.
			pdf = IOUtils.toByteArray(in);
		}
		try (PDDocument document = PDDocument.load(pdf, password)) {
			// One formatter serves the whole loop; it is local, so concurrent calls share none.
			SimpleDateFormat sdf = new SimpleDateFormat(SigningConstants.DATE_FORMAT);
			for (PDSignature signature : document.getSignatureDictionaries()) {
				SignedPdfInfo info = new SignedPdfInfo();
				info.setSignerName(signature.getName());
				info.setReason(signature.getReason());
				info.setContactInfo(signature.getContactInfo());
				info.setFilter(signature.getFilter());
				info.setSubFilter(signature.getSubFilter());
				if (signature.getSignDate() != null) {
					info.setSignedDate(sdf.format(signature.getSignDate().getTime()));
				}
				try {
					int[] byteRange = signature.getByteRange();
					// The byte range is offset1, length1, offset2, length2, and its second part
					// ends at offset2+length2. It covers the whole file only when that end equals
					// the file length, e.g. [0,840,19240,1200] on a 20440-byte file. A signature
					// followed by a later incremental update gives false.
					info.setCoversWholeDocument(byteRange[2] + byteRange[3] == pdf.length);
					CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(signature.getSignedContent(pdf)),
							signature.getContents(pdf));
					// Only the first SignerInformation is checked, with the first certificate in
					// the CMS store that matches its signer id. If either is absent, next() throws
					// and the catch below records the error.
					SignerInformation signer = (SignerInformation) cms.getSignerInfos().getSigners().iterator().next();
					X509CertificateHolder holder = (X509CertificateHolder) cms.getCertificates()
							.getMatches(signer.getSID()).iterator().next();
					X509Certificate cert = new JcaX509CertificateConverter().getCertificate(holder);
					info.setCertificateDetails(new CertificateDetails(cert.getSerialNumber().toString(),
							cert.getSubjectX500Principal().getName(), cert.getIssuerX500Principal().getName(),
							cert.getNotAfter(), signature.getName(), null, null, null));
					// Self-signed here means only that subject and issuer names are equal; the
					// certificate's own signature is not checked.
					info.setSelfSigned(cert.getSubjectX500Principal().equals(cert.getIssuerX500Principal()));
					// Checks the CMS signature with the embedded certificate's key; this says
					// nothing of the certificate's chain or revocation.
					boolean verified = signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert));
					info.setDocumentVerified(verified);
					info.setDocumentMsg(verified ? "Document has not been modified since it was signed."
							: "Document has been modified after it was signed.");
					// Uses the signing time stored in the PDF, not the current time. A missing
					// sign date counts as invalid, and both bounds are inclusive.
					boolean validAtSigning = signature.getSignDate() != null
							&& !signature.getSignDate().getTime().before(cert.getNotBefore())
							&& !signature.getSignDate().getTime().after(cert.getNotAfter());
					info.setCertificateStatus(validAtSigning ? "VALID" : "INVALID");
					info.setCertificateMsg(validAtSigning ? "Certificate was valid at the signing date."
							: "Certificate was not valid at the signing date.");
				} catch (Exception e) {
					logger.debug("Unable to verify signature.", e);
					info.setError(true);
					info.setException(e);
					info.setMsg("Unable to verify signature: " + e.getMessage());
				}
				details.add(info);
			}
		}
		return details;
	}

	/**
	 * Saves the document to outStream without its signature fields and their widgets.
	 */
	public static void removeSignature(InputStream docStream, String password, OutputStream outStream)
			throws InvalidPasswordException, SignatureNotFoundException, IOException {
		try (InputStream in = docStream; OutputStream out = outStream; PDDocument document = PDDocument.load(in, password)) {
			PDAcroForm acroForm = document.getDocumentCatalog().getAcroForm();
			List<PDField> kept = new ArrayList<PDField>();
			List<PDAnnotationWidget> widgets = new ArrayList<PDAnnotationWidget>();
			if (acroForm != null) {
				// getFields gives only top-level fields, so only those are split into signature
				// and kept fields.
				for (PDField field : acroForm.getFields()) {
					if (field instanceof PDSignatureField) {
						widgets.addAll(field.getWidgets());
					} else {
						kept.add(field);
					}
				}
			}
			// When every top-level field was kept, no signature field exists and nothing is saved;
			// the try header still closes the output stream.
			if (acroForm == null || kept.size() == acroForm.getFields().size()) {
				throw new SignatureNotFoundException("No signature found in the document.");
			}
			for (PDPage page : document.getPages()) {
				List<PDAnnotation> annotations = new ArrayList<PDAnnotation>();
				// Widgets are matched by identity of their COS dictionaries, so only the very
				// widgets of the removed fields are dropped from each page.
				for (PDAnnotation annotation : page.getAnnotations()) {
					boolean signatureWidget = false;
					for (PDAnnotationWidget widget : widgets) {
						signatureWidget |= widget.getCOSObject() == annotation.getCOSObject();
					}
					if (!signatureWidget) {
						annotations.add(annotation);
					}
				}
				page.setAnnotations(annotations);
			}
			acroForm.setFields(kept);
			// Clears the SigFlags so the saved form no longer declares that signatures exist or
			// that saving must be append-only.
			acroForm.setSignaturesExist(false);
			acroForm.setAppendOnly(false);
			document.save(out);
		}
	}
}
