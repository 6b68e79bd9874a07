/*
 * Signs a PDF in two steps, with the signature itself made by an external signer. getDocumentHash
 * loads the input, adds a signature field with an image showing the signer, date and optional
 * reason, and saves it incrementally to the output file. It returns the SHA-256 hash of the signed
 * byte ranges in Base64, together with the still-open document, streams and signature objects.
 * signDocument takes that map plus the external PKCS#7 response and writes it into the space
 * reserved for the signature. The instance fields carry the signature designer and properties from
 * one helper to the next within a call, so concurrent calls on one instance share them.
 */
package app.valrario.dsc.util;

import app.valrario.dsc.exception.DSCException;
import app.valrario.dsc.exception.InvalidCoordinatesException;
import app.valrario.dsc.exception.InvalidPageException;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.Security;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.ExternalSigningSupport;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.visible.PDVisibleSigProperties;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.visible.PDVisibleSignDesigner;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.util.Hex;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class PdfHash {

	/**
	 * Replaced on every setVisibleSignDesigner call and read by setVisibleSignatureProperties, so
	 * the designer must be built first.
	 */
	private PDVisibleSignDesigner visibleSignDesigner;
	/**
	 * Created once per instance and reused; each getDocumentHash call overwrites its values and
	 * its built signature.
	 */
	private PDVisibleSigProperties visibleSignatureProperties =  new PDVisibleSigProperties();

	static {
		// Runs once at class load; adding an already installed provider has no effect.
		Security.addProvider(new BouncyCastleProvider());
	}

	/**
	 * pageNo 0 selects the last page, and positive values beyond the page count are rejected. When
	 * coOrdinates is null the box is placed by alignment, defaulting to left. Otherwise
	 * coOrdinates must be "x,y,width,height". The returned map holds open resources that
	 * signDocument closes.
	 */
	public Map<String,Object> getDocumentHash(String inputFilePath, String outputFilePath, String coOrdinates,
			int pageNo, String userName, String reason, boolean visibility, String alignment) throws InvalidCoordinatesException, InvalidPageException, DSCException {
		System.out.println("Inside getDocumentHash()");
		PDDocument document = null;
		ExternalSigningSupport externalSigning = null;
		PDSignature signature = null;
		RandomAccessFile raf = null;
		InputStream fis = null;
		FileOutputStream fout = null;
		String hashdocument = null;
		String[] pdfCoordinates = null;
		Map<String, Object> map = new HashMap<>();
		int x=0,y=0,pageWidth=0,pageHeight=0,selectedPage=0;
		float width=0,height=0;
		try {
			// The output file is created or truncated here, before the input is even parsed.
			fis = new FileInputStream(inputFilePath);
			fout = new FileOutputStream(outputFilePath);
			PDFont font = PDType1Font.HELVETICA;
			PDResources resources = new PDResources();
			// Helvetica is registered under the name "Helv" as the default resources of a new
			// AcroForm installed in the catalog.
			resources.put(COSName.getPDFName("Helv"), font);
			document = PDDocument.load(fis);
			PDAcroForm acroForm = new PDAcroForm(document);
			acroForm.setDefaultResources(resources);
			document.getDocumentCatalog().setAcroForm(acroForm);
			PDAppearanceDictionary appearanceDictionary = new PDAppearanceDictionary();
			PDAppearanceStream appearanceStream = new PDAppearanceStream(document);
			appearanceStream.setResources(resources);
			appearanceDictionary.setNormalAppearance(appearanceStream);
			signature = new PDSignature();
			// With a detached PKCS#7 subfilter the CMS container covers the byte ranges without
			// embedding them; that is the kind of response signDocument expects.
			signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
			signature.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
			signature.setName(userName);
			signature.setReason(reason);
			signature.setSignDate(Calendar.getInstance());
			
			System.out.println("Page number provided by application = " + pageNo);
			// Example: for a 5-page file, pageNo 0 gives page 5, pageNo 3 gives page 3, and pageNo
			// 7 throws InvalidPageException.
			if(pageNo == 0){
				selectedPage = document.getNumberOfPages();
			}else{
				if (pageNo > document.getNumberOfPages()){
					throw new InvalidPageException(DscConstants.INVALID_PAGE_MSG);
				}
				selectedPage = pageNo;
			}
			System.out.println("Page number selected = " + selectedPage);
			
			// Page numbers are 1-based here while getPage is 0-based; the media box size is
			// truncated, so an A4 page of 595.28 x 841.89 gives 595 x 841.
			pageWidth = (int) document.getPage(selectedPage-1).getMediaBox().getWidth();
			pageHeight=  (int) document.getPage(selectedPage-1).getMediaBox().getHeight();
			
			System.out.println("Coordinates provided by application = " + coOrdinates);
			
			// Any alignment text other than LEFT or RIGHT (case-insensitive, trimmed) is rejected
			// with InvalidPageException.
			if (coOrdinates == null) {

				if (alignment != null && !alignment.trim().isEmpty()) {
					if (alignment.trim().equalsIgnoreCase(DscConstants.RIGHT_ALIGN)) {
						setVisibleSignDesigner(document, pageWidth - DscConstants.RIGHT_X, pageHeight - DscConstants.RIGHT_Y, 
								DscConstants.DEFAULT_WIDTH, DscConstants.DEFAULT_HEIGHT, createImageWithText(Calendar.getInstance(), userName, reason),
								selectedPage);
					} else if (alignment.trim().equalsIgnoreCase(DscConstants.LEFT_ALIGN)) {
						setVisibleSignDesigner(document, DscConstants.LEFT_X, pageHeight - DscConstants.LEFT_Y, 
								DscConstants.DEFAULT_WIDTH, DscConstants.DEFAULT_HEIGHT, createImageWithText(Calendar.getInstance(), userName, reason),
								selectedPage);
					} else {
						throw new InvalidPageException(DscConstants.INVALID_PAGE_MSG);
					}
				} else {
					setVisibleSignDesigner(document, DscConstants.LEFT_X, pageHeight - DscConstants.LEFT_Y, 
							DscConstants.DEFAULT_WIDTH, DscConstants.DEFAULT_HEIGHT, createImageWithText(Calendar.getInstance(), userName, reason),
							selectedPage);
				}
			} else if (Util.isValidCoordinates(coOrdinates)) {
				// Only the first four parts are read; x and y are truncated to int while width and
				// height keep fractions, so "100.7,200.2,150,50" gives x 100, y 200, width 150.0,
				// height 50.0. A non-numeric part raises NumberFormatException, which the catch
				// block reports as invalid coordinates.
				pdfCoordinates = coOrdinates.split(",");
				System.out.println("Coordinates after conversion into PDFBOX related coordinates = " + pdfCoordinates);
				x= (int) Float.parseFloat(pdfCoordinates[0]);
				y= (int) Float.parseFloat(pdfCoordinates[1]);
				width = Float.parseFloat(pdfCoordinates[2]);
				height = Float.parseFloat(pdfCoordinates[3]);
	
				System.out.println("Creating visible signature designer "
						+ "with coordinates ["  + pdfCoordinates
						+ "], user name ="+ userName
						+ ", reason =" + reason
						+ " on page ="+ selectedPage
						);
				
				setVisibleSignDesigner(document, x, y, width, height,
						createImageWithText(Calendar.getInstance(), userName, reason), selectedPage);
			} else {
				// Reached when the string has fewer than four comma-separated parts.
				throw new InvalidCoordinatesException(DscConstants.INVALID_COORDINTAES_MSG, null);
			}
			System.out.println("Setting PDVisibleSigProperties "+ "User Name = " + userName
					+", Reason="+ reason
					+", preferred size ="+ 0 
					+", selected page="+ selectedPage 
					+" and visibility ="+ visibility
					);
			// The preferred size is passed as 0; this must follow setVisibleSignDesigner because
			// it links the designer just built.
			setVisibleSignatureProperties(userName, reason, 0, selectedPage, visibility);
			System.out.println("Building signature with provided properties.");
			// Builds the visual signature template from the designer and properties.
			visibleSignatureProperties.buildSignature();
		
			SignatureOptions signatureOptions = new SignatureOptions();
			signatureOptions.setVisualSignature(visibleSignatureProperties.getVisibleSignature());
			// The properties hold a 1-based page, while SignatureOptions wants a 0-based index.
			signatureOptions.setPage(visibleSignatureProperties.getPage() - 1);
			System.out.println("Signature box has been placed on the page.");
			document.addSignature(signature, signatureOptions);
			// Writes the document with a placeholder for the signature and returns the handle
			// through which the signature bytes are supplied later.
			externalSigning = document.saveIncrementalForExternalSigning(fout);
			InputStream is = externalSigning.getContent();
			// getContent yields the bytes covered by the signature's byte range; their 32-byte
			// SHA-256 digest becomes a 44-character Base64 string, which is what the external
			// signer signs.
			byte[] hash = DigestUtils.sha256(is);
			hashdocument = Base64.encodeBase64String(hash);
			// Opened read-write so signDocument can patch the signature into the output file in
			// place; fout stays open for the same reason.
			raf =new RandomAccessFile(new File(outputFilePath),"rw");
			fis.close();
		} catch (Exception ex) {
			IOUtils.closeQuietly(fis);
			IOUtils.closeQuietly(fout);
			IOUtils.closeQuietly(raf);
			IOUtils.closeQuietly(document);
			if (ex instanceof NumberFormatException || ex instanceof InvalidCoordinatesException)
				throw new InvalidCoordinatesException(DscConstants.INVALID_COORDINTAES_MSG,ex);
			else if (ex instanceof InvalidPageException)
				throw new InvalidPageException(ex.getMessage(),ex);
			else
				throw new DSCException(ex.getMessage(), ex);
		}
		// These are live objects; the caller must hand this map to signDocument, which closes
		// them.
		map.put(DscConstants.PD_DOCUMENT, document);
		map.put(DscConstants.RANDOM_ACCESS_FILE, raf);
		map.put(DscConstants.FILE_STREAM_OBJECT, fout);
		map.put(DscConstants.PD_SIGNATURE, signature);
		map.put(DscConstants.EXTERNAL_SIGNING_SUPPORT, externalSigning);
		map.put(DscConstants.DOC_HASH, hashdocument);
		return map;

	}

	/**
	 * Place PKCS7 inside the PDF
	 * @param pkcs7Response
	 * @param dataMap
	 * @throws IOException
	 * @throws Exception
	 */
	public void signDocument(byte[] pkcs7Response, Map<String,Object> dataMap) throws IOException , Exception {

		// The map must come from getDocumentHash on an earlier call; each key is cast to the type
		// stored there.
		ExternalSigningSupport externalSigning = (ExternalSigningSupport) dataMap.get(DscConstants.EXTERNAL_SIGNING_SUPPORT);
		PDSignature signature = (PDSignature) dataMap.get(DscConstants.PD_SIGNATURE);
		RandomAccessFile raf = (RandomAccessFile) dataMap.get(DscConstants.RANDOM_ACCESS_FILE);
		FileOutputStream fout = (FileOutputStream) dataMap.get(DscConstants.FILE_STREAM_OBJECT);
		PDDocument document = (PDDocument) dataMap.get(DscConstants.PD_DOCUMENT);
		System.out.println("Inside put signature method");
		try {
			// The byte range is [start1, length1, start2, length2]; the first range ends right
			// before the '<' that opens the Contents hex string, so +1 skips it. For a range of
			// [0, 1000, 19434, 500] the write starts at offset 1001.
			int offset = signature.getByteRange()[1] + 1;
			raf.seek(offset);
			// Hex.getBytes turns each signature byte into two hex characters, so the hex text must
			// fit in the gap reserved at save time.
			raf.write(Hex.getBytes(pkcs7Response));
			// Hands the CMS bytes to PDFBox's external signing support to complete the pending
			// incremental save.
			externalSigning.setSignature(pkcs7Response);
		} finally {
			// All three resources are closed even on failure, so a given map can be used for only
			// one signDocument call.
			raf.close();
			fout.close();
			document.close();
		}
		System.out.println("Signature has been placed inside the signature box created at previous step.");

	}


	/**
	 * Draws on a transparent ARGB canvas: a bold "Digitally signed by" line, a plain date line,
	 * and, if given, a bold reason heading followed by the plain reason text.
	 */
	private BufferedImage createImageWithText(Calendar signingTime, String userName, String reason) {
		String text1 = null;
		String text2 = null;
			text1 = "Digitally signed by " + userName + "  \n";
			text2 = "Date:" + signingTime.getTime().toString() + "\n";
		BufferedImage img = new BufferedImage(DscConstants.SIGNATURE_IAMGE_WIDTH, 
				DscConstants.SIGNATURE_IAMGE_HEIGHT, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = img.createGraphics();

		Font font = new Font(DscConstants.SIGNATURE_FONT, Font.BOLD, DscConstants.SIGNATURE_FONT_SIZE);
		Font font2 = new Font(DscConstants.SIGNATURE_FONT, Font.PLAIN, DscConstants.SIGNATURE_FONT_SIZE);
		g2d.dispose();
		g2d = img.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
		g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);

		// A 6x scale makes the 1920 x 1080 canvas 320 x 180 drawing units, so an 18-point font is
		// rendered 108 pixels tall; text past those bounds is clipped.
		g2d.setTransform(AffineTransform.getScaleInstance(6, 6));
		g2d.setColor(Color.BLACK);
		g2d.setFont(font);
		FontMetrics fm = g2d.getFontMetrics();
		// Drawing starts at y 0, and drawString advances one line height before each baseline, so
		// the first line is not cut off at the top.
		int yAxis = drawString(g2d, text1, 0, 0, fm);
		g2d.setFont(font2);
		FontMetrics fm2 = g2d.getFontMetrics();
		int yAxisForReason = drawString(g2d, text2, 0, yAxis, fm2);
		// A null or empty reason leaves only the signer and date lines.
		if (reason != null && !reason.isEmpty()) {
			g2d.setFont(font);
			// Heading and reason start at the same y, the heading at x 0 and the reason at x 70,
			// and each wraps on its own.
			drawString(g2d, DscConstants.SIGNATURE_REASON_HEADING+": ", 0, yAxisForReason, fm);
			g2d.setFont(font2);
			drawString(g2d, reason, DscConstants.SIGNATURE_REASON_START_POSITION_X, yAxisForReason, fm2);
		}
		g2d.dispose();
		return img;
	}

	/**
	 * Splits on newlines, wraps each piece at MAX_CHARS, and moves y down by the current font's
	 * height before drawing each piece. It returns the last baseline: starting at y 0 with two
	 * wrapped pieces of height h, it draws at h and 2h and returns 2h. A trailing "\n" adds no
	 * blank line because split drops trailing empty strings.
	 */
	private static int drawString(Graphics g, String text, int x, int y, FontMetrics fm) {
		int yAxis = y;
		for (String line : text.split("\n")) {
			List<String> list = StringUtils.splitIntoLines(line, DscConstants.MAX_CHARS);
			for (String str : list) {
				yAxis += g.getFontMetrics().getHeight();
				g.drawString(str, x, yAxis);
			}
		}
		return yAxis;
	}


	/**
	 * A new designer is made on each call from the rendered image and the chosen page, then
	 * positioned and sized through its chained setters.
	 */
	private void setVisibleSignDesigner(PDDocument document, int x, int y, float width, float height,
			BufferedImage imageStream, int page) throws IOException {
			visibleSignDesigner = new PDVisibleSignDesigner(document, imageStream, page);
			visibleSignDesigner.xAxis(x).yAxis(y).width(width).height(height);
	}



	/**
	 * Copies the signer details into the shared properties object and links the most recently
	 * built designer.
	 */
	private void setVisibleSignatureProperties(String name, String reason, int preferredSize, int page,
			boolean visualSignEnabled) {
		visibleSignatureProperties.signerName(name).signatureReason(reason).preferredSize(preferredSize).page(page)
		.visualSignEnabled(visualSignEnabled).setPdVisibleSignature(visibleSignDesigner);
	}


}
