/*
 * Prepares a PDF for an external detached PKCS#7 signature in two calls on one instance.
 * getDocumentHash loads the input, adds a signature field whose visible box shows a rendered image
 * of name, date and reason, writes the incremental update to the output path up to the
 * placeholder, and returns the Base64 SHA-256 of the signed content together with the still-open
 * document and streams. signDocument then writes the caller's PKCS#7 bytes into that placeholder
 * and closes everything. The two instance fields carry the box layout from setVisibleSignDesigner
 * to setVisibleSignatureProperties, so two getDocumentHash calls on one instance share and
 * overwrite them. Without explicit coordinates, the box position is found by counting the form's
 * existing fields and stepping along rows of boxes.
 */
package app.valrario.dsc.util;

import app.valrario.dsc.exception.DSCException;
import app.valrario.dsc.exception.InvalidCoordinatesException;
import app.valrario.dsc.exception.InvalidPageException;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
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
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.util.Hex;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class PdfHash {

	/**
	 * Replaced with a new designer on every getDocumentHash call, and read when
	 * setVisibleSignatureProperties attaches it to the properties.
	 */
	private PDVisibleSignDesigner visibleSignDesigner;
	/**
	 * Created once per instance and reconfigured by each getDocumentHash call; buildSignature
	 * reads whichever designer was last attached to it.
	 */
	private PDVisibleSigProperties visibleSignatureProperties = new PDVisibleSigProperties();

	static {
		// adding the bouncy castle security provider
		Security.addProvider(new BouncyCastleProvider());
	}

	/**
	 * Adds an empty detached PKCS#7 signature and returns a map holding the Base64 SHA-256 of the
	 * signed byte range plus the open handles that signDocument needs. Page 0 means the last page.
	 * When coOrdinates is null the box is placed by alignment, and blank alignment means left.
	 * Bad coordinates and pages raise InvalidCoordinatesException and InvalidPageException; other
	 * failures raise DSCException.
	 */
	public Map<String, Object> getDocumentHash(String inputFilePath, String outputFilePath, String coOrdinates, int pageNo,
			String userName, String reason, boolean visibility, String alignment)
					throws InvalidCoordinatesException, InvalidPageException, DSCException {

		System.out.println("Inside getDocumentHash()");

		// Declared outside the try so the catch can close whatever was opened and the map can
		// return the handles after it.
		PDDocument document = null;
		ExternalSigningSupport externalSigning = null;
		PDSignature signature = null;
		RandomAccessFile raf = null;
		InputStream fis = null;
		FileOutputStream fout = null;
		String hashdocument = null;
		String[] pdfCoordinates = null;
		Map<String, Object> map = new HashMap<String, Object>();
		int x = 0;
		int y = 0;
		int pageWidth = 0;
		int pageHeight = 0;
		float width = 0f;
		float height = 0f;
		int selectedPage = 0;
		try {
			fis = new FileInputStream(inputFilePath);

			// Opening this stream truncates or creates the output file before the input is even
			// parsed; on failure the catch closes the stream but leaves the file in place.
			fout = new FileOutputStream(outputFilePath);

			PDFont font = PDType1Font.HELVETICA;
			PDResources resources = new PDResources();
			// The same Helv resource set is later given to both the form defaults and the
			// appearance stream.
			resources.put(COSName.getPDFName("Helv"), font);

			document = PDDocument.load(fis);

			// Count the form fields already present on the document.

			PDAcroForm acroForm = document.getDocumentCatalog().getAcroForm();

			// Counts every field of the form, not just signature fields; the count is the slot
			// index used to place the automatic box, so a form with 3 text fields puts the box in
			// slot 3.
			int totalSignature = 0;
			if (acroForm != null) {
				List<PDField> acroFormFields = acroForm.getFields();
				totalSignature = acroFormFields.size();
				// NeedAppearances is removed only when the form has no fields; otherwise the form
				// is left as it is and just a message is printed.
				if (acroForm.getFields().isEmpty()) {
					acroForm.getCOSObject().removeItem(COSName.NEED_APPEARANCES);
				} else {
					System.out.println("NeedAppearances is set, signature may be ignored by Adobe Reader");
				}
			} else {
				// A document with no form gets a new one, and totalSignature stays 0, so the box
				// takes the first slot.
				acroForm = new PDAcroForm(document);

			}

			// Overwrites any default resources an existing form already had.
			acroForm.setDefaultResources(resources);
			document.getDocumentCatalog().setAcroForm(acroForm);

			// creating empty appearance dictionary
			PDAppearanceDictionary appearanceDictionary = new PDAppearanceDictionary();
			PDAppearanceStream appearanceStream = new PDAppearanceStream(document);

			appearanceStream.setResources(resources);
			appearanceDictionary.setNormalAppearance(appearanceStream);

			// creating empty signature
			signature = new PDSignature();
			signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
			// This filter and subfilter mean that the bytes signDocument receives must be a
			// detached CMS over the byte range that is hashed below.
			signature.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);

			signature.setName(userName);
			signature.setReason(reason);
			signature.setSignDate(Calendar.getInstance());

			System.out.println("Page number provided by application = " + pageNo);
			// A pageNo of 0 or less than 0 is not rejected here. Negative values fail inside
			// getPage and are raised as DSCException.
			if (pageNo == 0) {
				// 0 selects the last page, e.g. 5 on a five-page document.
				selectedPage = document.getNumberOfPages();
			} else if (pageNo > document.getNumberOfPages()) {
				// A page past the end is rejected, e.g. pageNo 6 on five pages.
				throw new InvalidPageException(DscConstants.INVALID_PAGE_MSG);
			} else {
				selectedPage = pageNo;
			}
			System.out.println("Page number selected = " + selectedPage);

			// selectedPage is 1-based but getPage takes a 0-based index; the media box size is
			// truncated to int.
			pageWidth = (int) document.getPage(selectedPage - 1).getMediaBox().getWidth();
			pageHeight = (int) document.getPage(selectedPage - 1).getMediaBox().getHeight();

			System.out.println("Coordinates provided by application = " + coOrdinates);
			if (coOrdinates == null) {
				// Blank alignment lays out exactly as LEFT: the nth existing field moves the box
				// n*(120+10) right of x=5, so 2 fields give startX = 240 + 20 + 5 = 265.
				if (alignment == null || alignment.trim().isEmpty()) {
					// Default alignment will be left aligned.
					int startX = totalSignature == 0 ? PDFSignatureConstants.LEFT_X
							: ((int) PDFSignatureConstants.DEFAULT_WIDTH * totalSignature
									+ PDFSignatureConstants.SIGNATURE_MARGIN_X * totalSignature)
									+ PDFSignatureConstants.LEFT_X;

					// The vertical start is pageHeight minus 70, e.g. 842 - 70 = 772 on a page 842
					// units high.
					int startY = pageHeight - PDFSignatureConstants.LEFT_Y;
					// Wraps to another row when the box plus its gap would pass the page width; on
					// a 595-wide page, 4 fields give startX 525 and 525 + 130 = 655 > 595.
					if ((startX + PDFSignatureConstants.DEFAULT_WIDTH + PDFSignatureConstants.SIGNATURE_MARGIN_X) > pageWidth) {
						// For 595 wide and 4 fields, 4 boxes fit per row, so the column is 0 and
						// the row count is 1: startX becomes 5 and startY becomes pageHeight - (70
						// + 60 + 10).
						int newLineSignatures = findNewLineSignatures(pageWidth, totalSignature);

						int lines = findNoOfLines(pageWidth, totalSignature, true);

						startX = newLineSignatures == 0 ? PDFSignatureConstants.LEFT_X
								: ((int) PDFSignatureConstants.DEFAULT_WIDTH * newLineSignatures
										+ PDFSignatureConstants.SIGNATURE_MARGIN_X * newLineSignatures)
										+ PDFSignatureConstants.LEFT_X;
						startY = (int) (pageHeight - (PDFSignatureConstants.LEFT_Y + PDFSignatureConstants.DEFAULT_HEIGHT * lines
								+ PDFSignatureConstants.SIGNATURE_MARGIN_X * lines));
					}

					setVisibleSignDesigner(document, startX, startY, PDFSignatureConstants.DEFAULT_WIDTH,
							PDFSignatureConstants.DEFAULT_HEIGHT, createImageWithText(Calendar.getInstance(), userName, reason),
							selectedPage);
				} else if (alignment.trim().equalsIgnoreCase(DscConstants.RIGHT_ALIGN)) {
					// Right aligned signature will be placed.

					int startX = totalSignature == 0 ? PDFSignatureConstants.RIGHT_X
							: PDFSignatureConstants.RIGHT_X
									+ ((int) PDFSignatureConstants.DEFAULT_WIDTH * totalSignature
											+ PDFSignatureConstants.SIGNATURE_MARGIN_X * totalSignature);
					// Right alignment measures startX back from the right edge: 125 plus 130 per
					// existing field.
					int startY = pageHeight - PDFSignatureConstants.RIGHT_Y;
					if ((startX + PDFSignatureConstants.DEFAULT_WIDTH + PDFSignatureConstants.SIGNATURE_MARGIN_X) > pageWidth) {
						// The wrap uses the same column and row helpers as the left layout.
						int newLineSignatures = findNewLineSignatures(pageWidth, totalSignature);
						int lines = findNoOfLines(pageWidth, totalSignature, true);

						startX = newLineSignatures == 0 ? PDFSignatureConstants.RIGHT_X
								: PDFSignatureConstants.RIGHT_X + ((int) PDFSignatureConstants.DEFAULT_WIDTH * newLineSignatures
										+ PDFSignatureConstants.SIGNATURE_MARGIN_X * newLineSignatures);
						startY = (int) (pageHeight - (PDFSignatureConstants.RIGHT_Y + PDFSignatureConstants.DEFAULT_HEIGHT * lines
								+ PDFSignatureConstants.SIGNATURE_MARGIN_X * lines));

					}

					// The x passed to the designer is pageWidth - startX, so on a 595-wide page
					// with no fields the box spans 470 to 590.
					setVisibleSignDesigner(document, (pageWidth - startX), startY, PDFSignatureConstants.DEFAULT_WIDTH,
							PDFSignatureConstants.DEFAULT_HEIGHT, createImageWithText(Calendar.getInstance(), userName, reason),
							selectedPage);
				} else if (alignment.trim().equalsIgnoreCase(DscConstants.LEFT_ALIGN)) {
					// Left aligned signature will be placed.

					int startX = totalSignature == 0 ? PDFSignatureConstants.LEFT_X
							: ((int) PDFSignatureConstants.DEFAULT_WIDTH * totalSignature
									+ PDFSignatureConstants.SIGNATURE_MARGIN_X * totalSignature)
									+ PDFSignatureConstants.LEFT_X;
					int startY = pageHeight - PDFSignatureConstants.LEFT_Y;
					if ((startX + PDFSignatureConstants.DEFAULT_WIDTH + PDFSignatureConstants.SIGNATURE_MARGIN_X) > pageWidth) {
						int newLineSignatures = findNewLineSignatures(pageWidth, totalSignature);

						int lines = findNoOfLines(pageWidth, totalSignature, true);

						startX = newLineSignatures == 0 ? PDFSignatureConstants.LEFT_X
								: ((int) PDFSignatureConstants.DEFAULT_WIDTH * newLineSignatures
										+ PDFSignatureConstants.SIGNATURE_MARGIN_X * newLineSignatures)
										+ PDFSignatureConstants.LEFT_X;
						startY = (int) (pageHeight - (PDFSignatureConstants.LEFT_Y + PDFSignatureConstants.DEFAULT_HEIGHT * lines
								+ PDFSignatureConstants.SIGNATURE_MARGIN_X * lines));
					}

					setVisibleSignDesigner(document, startX, startY, PDFSignatureConstants.DEFAULT_WIDTH,
							PDFSignatureConstants.DEFAULT_HEIGHT, createImageWithText(Calendar.getInstance(), userName, reason),
							selectedPage);
				} else {
					// Alignment text other than LEFT or RIGHT (trimmed, case-insensitive) raises
					// InvalidPageException with the page message, and the catch rethrows it as the
					// same type.
					throw new InvalidPageException(DscConstants.INVALID_PAGE_MSG);
				}
			} else {
				// Explicit coordinates ignore alignment and the field count entirely.
				if (Util.isValidCoordinates(coOrdinates)) {
					// The first four comma-separated values are read as x, y, width and height;
					// parse failures are reported as InvalidCoordinatesException by the catch.
					pdfCoordinates = coOrdinates.split(",");
					x = (int) Float.parseFloat(pdfCoordinates[0]);
					y = (int) Float.parseFloat(pdfCoordinates[1]);
					width = Float.parseFloat(pdfCoordinates[2]);
					height = Float.parseFloat(pdfCoordinates[3]);

					// The size is only ever raised to 120 by 60, never shrunk, so "10,10,50,200"
					// gives a 120 by 200 box.
					width = width >= PDFSignatureConstants.DEFAULT_WIDTH ? width : PDFSignatureConstants.DEFAULT_WIDTH;
					height = height >= PDFSignatureConstants.DEFAULT_HEIGHT ? height : PDFSignatureConstants.DEFAULT_HEIGHT;

					int xDiff = 0;
					int yDiff = 0;
					// Pulls the box back inside the right edge with a 5-unit margin: width 595, x
					// 500, width 120 gives xDiff 25 and x = 500 - 25 - 5 = 470.
					if ((x + width) >= pageWidth) {
						xDiff = (int) ((x + width) - pageWidth);
						x = x - xDiff
								- (PDFSignatureConstants.SIGNATURE_MARGIN_X - PDFSignatureConstants.SIGNATURE_MARGIN_X / 2);
					}
					// Same clamp vertically with a full 10-unit margin: height 842, y 800, height
					// 60 gives yDiff 18 and y 772; touching the edge exactly still moves it by 10.
					if ((y + height) >= pageHeight) {
						yDiff = (int) ((y + height) - pageHeight);
						y = y - yDiff - PDFSignatureConstants.SIGNATURE_MARGIN_X;
					}
					setVisibleSignDesigner(document, x, y, width, height,
							createImageWithText(Calendar.getInstance(), userName, reason), selectedPage);
				} else {
					throw new InvalidCoordinatesException(DscConstants.INVALID_COORDINTAES_MSG, null);
				}
			}

			System.out.println("Setting PDVisibleSigProperties User Name = " + userName + ", Reason=" + reason
					+ ", preferred size =" + 0 + ", selected page=" + selectedPage + " and visibility =" + visibility);
			// Must follow setVisibleSignDesigner, because this call attaches the designer built
			// there.
			setVisibleSignatureProperties(userName, reason, 0, selectedPage, visibility);

			System.out.println("Building signature with provided properties.");
			// Builds the visible signature template from the attached designer;
			// getVisibleSignature below depends on this having run.
			visibleSignatureProperties.buildSignature();

			SignatureOptions signatureOptions = new SignatureOptions();
			signatureOptions.setVisualSignature(visibleSignatureProperties.getVisibleSignature());
			// The properties hold the 1-based page, while SignatureOptions takes a 0-based index.
			signatureOptions.setPage(visibleSignatureProperties.getPage() - 1);

			System.out.println("Signature box has been placed on the page.");
			// The signature has to be added before the incremental save, which writes its
			// placeholder.
			document.addSignature(signature, signatureOptions);

			// The file is written up to the signature placeholder. The document and streams stay
			// open because signDocument finishes writing it.
			externalSigning = document.saveIncrementalForExternalSigning(fout);
			// getContent yields the bytes covered by the byte range, meaning the whole output
			// except the placeholder; their SHA-256, Base64-encoded, is what the external signer
			// receives.
			InputStream is = externalSigning.getContent();

			byte[] hash = DigestUtils.sha256(is);
			hashdocument = Base64.encodeBase64String(hash);
			// Opened on the same output file so signDocument can overwrite the placeholder in
			// place.
			raf = new RandomAccessFile(new File(outputFilePath), "rw");
			// On success only the input stream is closed; the document, output stream and this
			// file go back to the caller.
			fis.close();

		} catch (Exception ex) {
			// Any failure closes all opened handles before the exception is translated.
			IOUtils.closeQuietly(fis);
			IOUtils.closeQuietly(fout);
			IOUtils.closeQuietly(raf);
			IOUtils.closeQuietly(document);
			// NumberFormatException from coordinate parsing maps to InvalidCoordinatesException
			// with the fixed message; page errors keep their message; everything else, including a
			// negative page index, becomes DSCException.
			if (ex instanceof NumberFormatException || ex instanceof InvalidCoordinatesException) {
				throw new InvalidCoordinatesException(DscConstants.INVALID_COORDINTAES_MSG, ex);
			} else if (ex instanceof InvalidPageException) {
				throw new InvalidPageException(ex.getMessage(), ex);
			} else {
				throw new DSCException(ex.getMessage(), ex);
			}
		}

		// The keys match those signDocument reads; the document and both file handles stay open
		// until signDocument closes them.
		map.put(DscConstants.PD_DOCUMENT, document);
		map.put(DscConstants.RANDOM_ACCESS_FILE, raf);
		map.put(DscConstants.FILE_STREAM_OBJECT, fout);
		map.put(DscConstants.PD_SIGNATURE, signature);
		map.put(DscConstants.EXTERNAL_SIGNING_SUPPORT, externalSigning);
		map.put(DscConstants.DOC_HASH, hashdocument);

		return map;
	}

	/**
	 * Requires the map from getDocumentHash on the same file, and closes the document and streams
	 * it holds.
	 */
	public void signDocument(byte[] pkcs7Response, Map<String, Object> dataMap) throws IOException, Exception {
		ExternalSigningSupport externalSigning = (ExternalSigningSupport) dataMap
				.get(DscConstants.EXTERNAL_SIGNING_SUPPORT);
		PDSignature signature = (PDSignature) dataMap.get(DscConstants.PD_SIGNATURE);
		RandomAccessFile raf = (RandomAccessFile) dataMap.get(DscConstants.RANDOM_ACCESS_FILE);
		FileOutputStream fout = (FileOutputStream) dataMap.get(DscConstants.FILE_STREAM_OBJECT);
		PDDocument document = (PDDocument) dataMap.get(DscConstants.PD_DOCUMENT);
		System.out.println("Inside put signature method");
		try {
			// set signature bytes received from the service
			int offset = signature.getByteRange()[1] + 1;

			// The byte range's second entry is the length of the first signed part, so the
			// placeholder's opening bracket sits at that index; +1 starts writing at its first hex
			// digit, e.g. [0, 1000, ...] writes from 1001.
			raf.seek(offset);

			// Each response byte becomes two ASCII hex characters, so the written text is twice
			// the response length and has to fit inside the placeholder.
			raf.write(Hex.getBytes(pkcs7Response));

			// Passes the same bytes to PDFBox to complete the incremental save started in
			// getDocumentHash.
			externalSigning.setSignature(pkcs7Response);
		} finally {
			// Runs even when writing fails, so a map's handles cannot be used for a second
			// attempt.
			raf.close();
			fout.close();
			document.close();
		}
		System.out.println("Signature has been placed inside the signature box created at previous step.");
	}

	/**
	 * Renders the label in two passes: a throwaway 1920x1080 image only supplies font metrics,
	 * then a second image is sized to the measured text and drawn on.
	 */
	private BufferedImage createImageWithText(Calendar signingTime, String userName, String reason)
			throws FontFormatException, IOException {

		String text1 = null;
		String text2 = null;
		String text3 = null;

		Date d = signingTime.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

		// Capitalize each word of the name
		userName = convertNameToTitleCase(userName);

		text1 = "Signed by " + userName + "\n";
		text2 = "Date: " + sdf.format(d) + "\n";
		text3 = "Reason: " + reason + "\n";

		// The three strings are collected only so countLines and getMaxWidth measure the same
		// wrapped lines that drawString draws.
		List<String> countList = new ArrayList<>();
		countList.add(text1);
		countList.add(text2);
		countList.add(text3);
		int lines = countLines(countList);

		// Create new buffered image
		BufferedImage img = new BufferedImage(DscConstants.SIGNATURE_IAMGE_WIDTH, DscConstants.SIGNATURE_IAMGE_HEIGHT,
				BufferedImage.TYPE_INT_ARGB);

		// Create 2D Graphics
		Graphics2D g2d = img.createGraphics();

		// Set font to use
		Font arialHindi = createFont("ARIALUNI.TTF", Font.BOLD, (float) PDFSignatureConstants.FONT_SIZE);

		// The font comes from the ARIALUNI.TTF classpath resource via createFont.
		g2d.setFont(arialHindi);

		// Dynamic Font and Space Calculation
		FontMetrics fm = g2d.getFontMetrics();
		// Doubling the widest line in getMaxWidth matches the roughly 2x scale used for drawing;
		// the 33 adds padding.
		int width = getMaxWidth(countList, fm) + 33;
		int height = fm.getHeight();

		// The height doubles for the 2x vertical scale: a line height of 26 with 3 lines gives
		// 156, plus 33 + 10 = 199.
		height = (height * lines * 2);
		height = height + DscConstants.SIGNATURE_TEXT_START_POSITION + 10;

		// Create new buffered image again, with new width and height
		g2d.dispose();
		// The first image is discarded; only its metrics were needed.
		img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		g2d = img.createGraphics();

		// Set more image quality | RenderingHints.
		g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);

		g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);

		g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

		g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);

		double scaleX = 1.90;
		double scaleY = 2;
		// Draws everything at 1.9x horizontally and 2x vertically, so coordinates below are in
		// unscaled units, and x 10 lands near pixel 19.
		g2d.setTransform(AffineTransform.getScaleInstance(scaleX, scaleY));

		// Again set font
		g2d.setFont(arialHindi);
		// The metrics are read again once the scale transform is in place.
		fm = g2d.getFontMetrics();

		// Draw Text
		g2d.setColor(Color.BLACK);

		int xx = 10;
		// drawString adds one line height before each line, so starting at 0 puts the first
		// baseline one line down.
		int yy = 0;

		yy = drawString(g2d, text1, xx, yy, fm);
		yy = drawString(g2d, text2, xx, yy, fm);
		// The reason line is drawn only for a non-empty reason, but countLines always counted it,
		// so its space stays blank.
		if (reason != null && !reason.isEmpty()) {
			drawString(g2d, text3, xx, yy, fm);
		}
		g2d.dispose();
		return img;
	}

	/**
	 * Splits on newlines, wraps each part at 25 characters, moves down one font height before
	 * drawing each wrapped line, and returns the last baseline so calls can be chained; the
	 * trailing newline adds no line because split drops trailing empties.
	 */
	private static int drawString(Graphics g, String text, int x, int y, FontMetrics fm) {
		int yAxis = y;
		for (String line : text.split("\n")) {

			List<String> list = StringUtils.splitIntoLines(line, PDFSignatureConstants.MAX_CHARS);

			for (String str : list) {
				yAxis += g.getFontMetrics().getHeight();
				g.drawString(str, x, yAxis);
			}
		}

		return yAxis;

	}

	private void setVisibleSignDesigner(PDDocument document, int x, int y, float width, float height,
			BufferedImage imageStream, int page) throws IOException {
		// The page is passed as the 1-based selectedPage.
		visibleSignDesigner = new PDVisibleSignDesigner(document, imageStream, page);

		visibleSignDesigner.xAxis(x).yAxis(y).width(width).height(height);
	}

	private void setVisibleSignatureProperties(String name, String reason, int preferredSize, int page,
			boolean visualSignEnabled) {
		visibleSignatureProperties.signerName(name).signatureReason(reason).preferredSize(preferredSize).page(page)
				.visualSignEnabled(visualSignEnabled).setPdVisibleSignature(visibleSignDesigner);
	}

	/**
	 * Counts how many boxes fit on a row (i) and returns totalSignature modulo i, the column on
	 * the current row: with a width of 595, 4 boxes fit, so 5 fields give column 1 and startX 135.
	 */
	private int findNewLineSignatures(int pageWidth, int totalSignature) {
		int remainingSignature = totalSignature;
		int startX = 0;
		int i = 1;
		for (i = 1; i <= totalSignature + 1; i++) {
			startX = totalSignature == 0 ? PDFSignatureConstants.LEFT_X
					: ((int) PDFSignatureConstants.DEFAULT_WIDTH * i + PDFSignatureConstants.SIGNATURE_MARGIN_X * i)
							+ PDFSignatureConstants.LEFT_X;
			if (startX > pageWidth) {
				break;
			}
		}
		// The loop stops at the first box that overflows, so stepping back one gives the count
		// that fits.
		--i;
		while (remainingSignature >= i) {
			remainingSignature -= i;
		}
		return remainingSignature;
	}

	/**
	 * Returns totalSignature divided by boxes per row, using the left or right offsets: 4 per row
	 * gives 1 line for 5 fields and 2 for 8.
	 */
	private int findNoOfLines(int pageWidth, int totalSignature, boolean isLeft) {
		int lines = 1;
		int startX = 0;
		int i = 1;
		for (i = 1; i <= totalSignature + 1; i++) {
			if (isLeft) {
				startX = totalSignature == 0 ? PDFSignatureConstants.LEFT_X
						: ((int) PDFSignatureConstants.DEFAULT_WIDTH * i + PDFSignatureConstants.SIGNATURE_MARGIN_X * i)
								+ PDFSignatureConstants.LEFT_X;
			} else {
				startX = totalSignature == 0 ? PDFSignatureConstants.RIGHT_X
						: PDFSignatureConstants.RIGHT_X + ((int) PDFSignatureConstants.DEFAULT_WIDTH * i
								+ PDFSignatureConstants.SIGNATURE_MARGIN_X * i);
			}

			if (startX > pageWidth) {
				break;
			}
		}
		--i;
		lines = totalSignature / i;
		return lines;
	}

	/**
	 * Title-cases only names starting with an ASCII letter: the whole name is lowercased and each
	 * space-separated word capitalized, so "aBC dEF" becomes "Abc Def". A null or empty name, or a
	 * double space that produces an empty word, throws and is caught, and the name is returned
	 * unchanged.
	 */
	private String convertNameToTitleCase(String name) {
		try {
			char firstChar = name.charAt(0);
			StringBuilder updatedName = null;
			int ascii = firstChar;
			if ((ascii > 64 && ascii < 91) || (ascii > 96 && ascii < 123)) {
				updatedName = new StringBuilder(name.toLowerCase());
				String[] nameArr = updatedName.toString().split(" ");
				updatedName = new StringBuilder("");
				for (String str : nameArr) {
					updatedName.append(str.substring(0, 1).toUpperCase() + str.substring(1));
					updatedName.append(" ");
				}
				return updatedName.toString().trim();
			}
			return name;
		} catch (Exception e) {
			return name;
		}
	}

	/**
	 * Uses the same 25-character wrapping as drawString so the image height covers every drawn
	 * line.
	 */
	private int countLines(List<String> countList) {
		int noOfLines = 0;
		for (int i = 0; i < countList.size(); i++) {

			for (String line : countList.get(i).split("\n")) {
				List<String> list = StringUtils.splitIntoLines(line, PDFSignatureConstants.MAX_CHARS);
				for (String str : list) {
					noOfLines++;
				}
			}
		}
		return noOfLines;
	}

	/**
	 * The doubled width matches the horizontal drawing scale.
	 */
	private int getMaxWidth(List<String> data, FontMetrics fm) {
		int maxWidth = 0;
		for (int i = 0; i < data.size(); i++) {
			for (String line : data.get(i).split("\n")) {
				List<String> list = StringUtils.splitIntoLines(line, PDFSignatureConstants.MAX_CHARS);
				for (String str : list) {
					maxWidth = (fm.stringWidth(str) * 2 > maxWidth) ? fm.stringWidth(str) * 2 : maxWidth;
				}
			}
		}
		return maxWidth;
	}

	private static Font createFont(String url, int type, float size) throws FontFormatException, IOException {

		// The resource path is resolved from the classpath root; try-with-resources closes the
		// stream once the font is created, and deriveFont then applies the style and size.
		try (InputStream fontStream = PdfHash.class.getClassLoader().getResourceAsStream(url)) {
			return Font.createFont(Font.TRUETYPE_FONT, fontStream).deriveFont(type, size);
		}

	}
}
