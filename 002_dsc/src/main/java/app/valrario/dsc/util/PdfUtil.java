/*
 * Turns a PDF into a signed copy in two separate passes, with the signature itself made outside
 * this class. getDetachedSignature loads the input file and adds a detached-PKCS#7 signature field
 * with a rendered text image, either placed in a row layout or at caller coordinates. It saves the
 * result incrementally with an empty placeholder, returns the SHA-256 of the signed byte ranges in
 * Base64, and stores the placeholder offset on the properties object. putSignatureOnDocument must
 * then be called with that same properties object, so that the signer's response is written as hex
 * at the stored offset. The static methods only pass inspection and removal of signatures to
 * SignedPdfUtil.
 */
package app.valrario.dsc.util;

import app.valrario.dsc.constants.PDFSignatureConstants;
import app.valrario.dsc.exception.DSCException;
import app.valrario.dsc.exception.FontException;
import app.valrario.dsc.exception.InvalidCoordinatesException;
import app.valrario.dsc.exception.InvalidPageException;
import app.valrario.dsc.exception.SignatureNotFoundException;
import app.valrario.dsc.model.PDFSignatureProperties;
import app.valrario.dsc.model.SignedPdfInfo;
import app.valrario.dsc.model.SigningSupport;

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
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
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

public class PdfUtil {
	private static final Logger logger = LogManager.getLogger(PdfUtil.class);
	/**
	 * Replaced by every setVisibleSignDesigner call and read by setVisibleSignatureProperties, so
	 * the designer must be set before the properties are built for the same request.
	 */
	private PDVisibleSignDesigner visibleSignDesigner;
	/**
	 * Created once per instance and reconfigured by each getDetachedSignature call, so its
	 * settings carry over between calls on the same object.
	 */
	private PDVisibleSigProperties visibleSignatureProperties = new PDVisibleSigProperties();

	static {
		// Runs once when the class loads; Security.addProvider ignores a provider name that is
		// already installed.
		Security.addProvider(new BouncyCastleProvider());
	}

	/**
	 * Saves the output file with an empty signature placeholder and returns the Base64 SHA-256 of
	 * its signed ranges. It sets prop's offset, which putSignatureOnDocument later needs for the
	 * same file.
	 */
	public SigningSupport getDetachedSignature(PDFSignatureProperties prop)
			throws DSCException, IOException, InvalidPageException, FontException, InvalidCoordinatesException {
		FileOutputStream outputStream = null;
		FileInputStream inputStream = null;
		PDDocument document = null;
		SigningSupport signingSupport = new SigningSupport();
		signingSupport.setVisible(prop.isOptVisibility());

		try {
			String alignment = prop.getAlignment();
			// Null name and reason become empty strings, so the signature dictionary and the image
			// text never contain the word null.
			String userName = prop.getUserName() != null ? prop.getUserName() : "";
			String reason = prop.getReason() != null ? prop.getReason() : "";
			String coOrdinates = prop.getCoordinate();
			boolean visibility = prop.isOptVisibility();
			int pageNo = prop.getPageNo();

			ExternalSigningSupport externalSigning = null;
			PDSignature signature = null;
			String[] pdfCoordinates = null;

			logger.info("Creating Input Stream for PDF.");
			inputStream = new FileInputStream(new File(prop.getInputFilePath()));
			logger.info("Creating Output Stream for PDF.");
			outputStream = new FileOutputStream(new File(prop.getOutputFilePath()));
			/* Variable Declarations */
			int x = 0, y = 0, pageWidth = 0, pageHeight = 0, selectedPage = 0;
			float width = 0, height = 0;
			// Resources
			PDFont font = PDType1Font.HELVETICA;
			// Helvetica is registered as "Helv" and shared by the form's default resources and the
			// appearance stream below.
			PDResources resources = new PDResources();
			resources.put(COSName.getPDFName("Helv"), font);
			// Load non-seekable input stream into PDF document
			document = PDDocument.load(inputStream);
			PDAcroForm acroForm = document.getDocumentCatalog().getAcroForm();
			int totalSignature = 0;
			if (acroForm != null) {
				List<PDField> acroFormFields = acroForm.getFields();
				// getFields returns the top-level form fields of every kind, not only signature
				// fields; this count chooses how many slots the automatic layout skips.
				totalSignature = acroFormFields.size();
				if (acroForm.getFields().isEmpty()) {
					acroForm.getCOSObject().removeItem(COSName.NEED_APPEARANCES);
				} else {
					System.out.println("NeedAppearances is set, signature may be ignored by Adobe Reader");
				}
			} else {
				acroForm = new PDAcroForm(document);
			}

			acroForm.setDefaultResources(resources);
			document.getDocumentCatalog().setAcroForm(acroForm);

			PDAppearanceDictionary appearanceDictionary = new PDAppearanceDictionary();
			PDAppearanceStream appearanceStream = new PDAppearanceStream(document);
			appearanceStream.setResources(resources);
			appearanceDictionary.setNormalAppearance(appearanceStream);

			/* Signature Creation */
			logger.info("Creating detached Signature.");

			// PDFBox signs as Adobe.PPKLite with adbe.pkcs7.detached, so the external signer must
			// return a detached CMS/PKCS#7 over the hash computed below.
			signature = new PDSignature();
			signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE); // default filter
			// subfilter for basic and PAdES Part 2 signatures
			signature.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
			signature.setName(userName);
			signature.setContactInfo("Sample Info");
			signature.setReason(reason);
			Calendar cal = Calendar.getInstance();
			signature.setSignDate(cal);
			// Getting page for creating the signature box.
			if (pageNo == 0) {
				// Page number 0 means the last page; page numbers are 1-based here and converted
				// to 0-based for getPage.
				selectedPage = document.getNumberOfPages();
			} else if (pageNo > document.getNumberOfPages()) {
				logger.info("Invalid page number provided.");
				throw new InvalidPageException("Invalid page number provided.");
			} else {
				selectedPage = pageNo;
			}
			// Media box sizes are cut down to whole points; all placement and overflow checks
			// below use these integer values.
			pageWidth = (int) document.getPage(selectedPage - 1).getMediaBox().getWidth();
			pageHeight = (int) document.getPage(selectedPage - 1).getMediaBox().getHeight();

			// Getting Co-Ordinates to create Signature box.
			if (coOrdinates == null) {
				logger.info("Coordinates are not provided. Creating signature box at default location.");
				signingSupport.setCustomSign(false);
				// When user want to place a signature to a predefined location.
				// default position to put signature box
				if (alignment != null && !alignment.trim().isEmpty()) {
					// For right alignment, startX is measured leftward from the right edge, and
					// the designer later receives pageWidth - startX as the left edge.
					if (alignment.trim().equalsIgnoreCase(PDFSignatureConstants.RIGHT_ALIGN)) {
						// Each existing field moves the box one slot further, where a slot is
						// DEFAULT_WIDTH plus SIGNATURE_MARGIN_X; with 2 fields the offset is
						// RIGHT_X + 2 slots.
						int startX = totalSignature == 0 ? PDFSignatureConstants.RIGHT_X
								: (PDFSignatureConstants.RIGHT_X + ((int) PDFSignatureConstants.DEFAULT_WIDTH * totalSignature
										+ PDFSignatureConstants.SIGNATURE_MARGIN_X * totalSignature));
						int startY = pageHeight - PDFSignatureConstants.RIGHT_Y;
						// If the slot would run past the page width, the box wraps to a further
						// row, using the remainder column and the row count from the two helpers.
						if ((startX + PDFSignatureConstants.DEFAULT_WIDTH + PDFSignatureConstants.SIGNATURE_MARGIN_X) > pageWidth) {
							// We will go at new line and
							// find start x and start y
							int newLineSignatures = findNewLineSignatures(pageWidth, totalSignature);
							// Both wrap branches pass true, so the row width is counted with the
							// left-margin formula even when the alignment is right.
							int lines = findNoOfLines(pageWidth, totalSignature, true);
							startX = newLineSignatures == 0 ? PDFSignatureConstants.RIGHT_X
									: (PDFSignatureConstants.RIGHT_X + ((int) PDFSignatureConstants.DEFAULT_WIDTH * newLineSignatures
											+ PDFSignatureConstants.SIGNATURE_MARGIN_X * newLineSignatures));
							// Each finished row lowers startY by one DEFAULT_HEIGHT plus
							// SIGNATURE_MARGIN_X, so the horizontal margin constant is also the
							// gap between rows.
							startY = pageHeight - PDFSignatureConstants.RIGHT_Y - ((int) PDFSignatureConstants.DEFAULT_HEIGHT * lines
									+ PDFSignatureConstants.SIGNATURE_MARGIN_X * lines);
						}
						setVisibleSignDesigner(document, pageWidth - startX, startY, PDFSignatureConstants.DEFAULT_WIDTH,
								PDFSignatureConstants.DEFAULT_HEIGHT, createImageWithText(Calendar.getInstance(), userName, reason),
								selectedPage);
					} else if (alignment.trim().equalsIgnoreCase(PDFSignatureConstants.LEFT_ALIGN)) {
						// Left layout: the first box starts at LEFT_X and each existing field adds
						// one slot, as in the right layout but measured from the left edge.
						int startX = totalSignature == 0 ? PDFSignatureConstants.LEFT_X
								: ((int) PDFSignatureConstants.DEFAULT_WIDTH * totalSignature
										+ PDFSignatureConstants.SIGNATURE_MARGIN_X * totalSignature + PDFSignatureConstants.LEFT_X);
						int startY = pageHeight - PDFSignatureConstants.LEFT_Y;
						if ((startX + PDFSignatureConstants.DEFAULT_WIDTH + PDFSignatureConstants.SIGNATURE_MARGIN_X) > pageWidth) {
							// We will go at new line and
							// find start x and start y
							int newLineSignatures = findNewLineSignatures(pageWidth, totalSignature);
							int lines = findNoOfLines(pageWidth, totalSignature, true);
							startX = newLineSignatures == 0 ? PDFSignatureConstants.LEFT_X
									: ((int) PDFSignatureConstants.DEFAULT_WIDTH * newLineSignatures
											+ PDFSignatureConstants.SIGNATURE_MARGIN_X * newLineSignatures + PDFSignatureConstants.LEFT_X);
							startY = pageHeight - PDFSignatureConstants.LEFT_Y - ((int) PDFSignatureConstants.DEFAULT_HEIGHT * lines
									+ PDFSignatureConstants.SIGNATURE_MARGIN_X * lines);
						}
						// An alignment that is neither left nor right goes to the else branch,
						// which throws InvalidPageException with the page-number message.
						setVisibleSignDesigner(document, startX, startY, PDFSignatureConstants.DEFAULT_WIDTH,
								PDFSignatureConstants.DEFAULT_HEIGHT, createImageWithText(Calendar.getInstance(), userName, reason),
								selectedPage);
					} else {
						// invalid alignment provided.
						throw new InvalidPageException("Invalid page number provided.");
					}
				} else {// by default
					// A missing or blank alignment uses the same left-aligned row layout.
					int startX = totalSignature == 0 ? PDFSignatureConstants.LEFT_X
							: ((int) PDFSignatureConstants.DEFAULT_WIDTH * totalSignature
									+ PDFSignatureConstants.SIGNATURE_MARGIN_X * totalSignature + PDFSignatureConstants.LEFT_X);
					int startY = pageHeight - PDFSignatureConstants.LEFT_Y;
					if ((startX + PDFSignatureConstants.DEFAULT_WIDTH + PDFSignatureConstants.SIGNATURE_MARGIN_X) > pageWidth) {
						// We will go at new line and
						// find start x and start y
						int newLineSignatures = findNewLineSignatures(pageWidth, totalSignature);
						int lines = findNoOfLines(pageWidth, totalSignature, true);
						startX = newLineSignatures == 0 ? PDFSignatureConstants.LEFT_X
								: ((int) PDFSignatureConstants.DEFAULT_WIDTH * newLineSignatures
										+ PDFSignatureConstants.SIGNATURE_MARGIN_X * newLineSignatures + PDFSignatureConstants.LEFT_X);
						startY = pageHeight - PDFSignatureConstants.LEFT_Y - ((int) PDFSignatureConstants.DEFAULT_HEIGHT * lines
								+ PDFSignatureConstants.SIGNATURE_MARGIN_X * lines);
					}
					setVisibleSignDesigner(document, startX, startY, PDFSignatureConstants.DEFAULT_WIDTH,
							PDFSignatureConstants.DEFAULT_HEIGHT, createImageWithText(Calendar.getInstance(), userName, reason),
							selectedPage);
				}
			} else {
				// Coordinates are a comma-separated "x,y,width,height" string; only strings
				// accepted by Util.isValidCoordinates reach the parsing below.
				if (Util.isValidCoordinates(coOrdinates)) {
					signingSupport.setCustomSign(true);
					// x and y are parsed as floats and cut to ints, while width and height keep
					// their fractions.
					pdfCoordinates = coOrdinates.split(",");
					x = (int) Float.parseFloat(pdfCoordinates[0]);
					y = (int) Float.parseFloat(pdfCoordinates[1]);
					width = Float.parseFloat(pdfCoordinates[2]);
					height = Float.parseFloat(pdfCoordinates[3]);
					// Setting height and width if it is less than the minimum requirement
					width = width >= PDFSignatureConstants.DEFAULT_WIDTH ? width : PDFSignatureConstants.DEFAULT_WIDTH;
					// A box smaller than the default size is grown to it, so the rendered image is
					// never squeezed below DEFAULT_WIDTH by DEFAULT_HEIGHT.
					height = height >= PDFSignatureConstants.DEFAULT_HEIGHT ? height : PDFSignatureConstants.DEFAULT_HEIGHT;

					int xDiff = 0, yDiff = 0;
					// A box touching or passing the right edge is moved back by its overshoot plus
					// 5; with pageWidth 595, x 500 and width 150, xDiff is 55 and x becomes 440.
					if (x + width >= pageWidth) {
						xDiff = (int) (x + width - pageWidth);
						x = x - xDiff - 5;
					}

					// The same pull-back applies vertically with an extra 10 points.
					if (y + height >= pageHeight) {
						yDiff = (int) (y + height - pageHeight);
						y = y - yDiff - 10;
					}

					setVisibleSignDesigner(document, x, y, width, height,
							createImageWithText(Calendar.getInstance(), userName, reason), selectedPage);
				} else {
					throw new InvalidCoordinatesException("Invalid Coordinates provided.", null);
				}
			}

			logger.info("Signature box created.");
			/* Setting Visible Signature Properties */
			setVisibleSignatureProperties(userName, reason, 0, selectedPage, visibility);
			// Builds the visible-signature template from the designer chosen above; preferred size
			// 0 leaves the reserved contents size to PDFBox.
			visibleSignatureProperties.buildSignature();
			/* Setting Signature Options */
			SignatureOptions signatureOptions = new SignatureOptions();
			signatureOptions.setVisualSignature(visibleSignatureProperties.getVisibleSignature());
			// The designer counts pages from 1, but SignatureOptions counts from 0.
			signatureOptions.setPage(visibleSignatureProperties.getPage() - 1);
			// Final stage setting or creating signature and putting on PDF.
			inputStream.close();
			// load has already read the input stream, so it was closed before the document is
			// saved to the output file.
			document.addSignature(signature, signatureOptions);
			// Writes the original bytes plus the new revision to outputStream, leaving the
			// Contents hex string open for an external signature.
			externalSigning = document.saveIncrementalForExternalSigning(outputStream);
			// hash of the content to be signed externally
			byte[] hash = DigestUtils.sha256(externalSigning.getContent());
			// empty placeholder; the real signature is written later at the stored offset
			externalSigning.setSignature(new byte[0]);
			// byteRange[1] is the position of the "<" that opens the Contents hex string, so
			// adding 1 points at its first hex digit.
			int offset = signature.getByteRange()[1] + 1;
			prop.setOffset(offset);
			// The Base64 SHA-256 is what the external signer signs; no PDFBox signing interface is
			// passed back to the caller.
			signingSupport.setContentHash(Base64.encodeBase64String(hash));
			signingSupport.setPdfSigningSupport(null);
			signingSupport.setPdfSignatureProperties(prop);
			// Closing all the open resources.
			document.close();
			outputStream.close();
			IOUtils.closeQuietly(signatureOptions);
		} catch (InvalidPageException e) {
			// Checked and parse failures are logged and rethrown unchanged, so callers can tell
			// invalid pages, coordinates and fonts apart.
			logger.info("Unable to generate PDF hash.");
			logger.debug(e.getMessage(), e);
			e.printStackTrace();
			throw e;
		} catch (FontException e) {
			logger.info("Unable to generate PDF hash.");
			logger.debug(e.getMessage(), e);
			e.printStackTrace();
			throw e;
		} catch (NumberFormatException e) {
			logger.info("Unable to generate PDF hash.");
			logger.debug(e.getMessage(), e);
			e.printStackTrace();
			throw e;
		} catch (InvalidCoordinatesException e) {
			logger.info("Unable to generate PDF hash.");
			logger.debug(e.getMessage(), e);
			e.printStackTrace();
			throw e;
		} catch (Exception ex) {
			logger.info("Unable to generate PDF hash.");
			logger.debug(ex.getMessage(), ex);
			if (outputStream != null)
				outputStream.close();
			if (inputStream != null)
				inputStream.close();
			if (document != null)
				document.close();
			ex.printStackTrace();
			throw new DSCException("", ex);
		} finally {
			IOUtils.closeQuietly(outputStream);
			IOUtils.closeQuietly(inputStream);
			IOUtils.closeQuietly(document);
		}
		return signingSupport;
	}

	/**
	 * Writes the signer's PKCS#7 bytes into the file made by getDetachedSignature at the offset it
	 * recorded. The hex text is twice as long as the input and has to fit inside the placeholder.
	 */
	public void putSignatureOnDocument(byte[] pkcs7Response, PDFSignatureProperties prop) throws IOException,
			InvalidCoordinatesException, InvalidPageException, DSCException {
		RandomAccessFile raf = null;
		try {
			// The file is opened in rw mode and changed in place, so the bytes around the
			// signature stay the same and the signed byte ranges still match.
			raf = new RandomAccessFile(new File(prop.getOutputFilePath()), "rw");
			raf.seek(prop.getOffset());
			// Hex.getBytes writes two ASCII hex digits per byte, the form the Contents string
			// needs; the placeholder's remaining zero digits stay as padding.
			raf.write(Hex.getBytes(pkcs7Response));
			raf.close();
		} catch (Exception ex) {
			logger.info("Unable to put signature inside PDF.");
			if (raf != null)
				raf.close();
			ex.printStackTrace();
			// The exception's type picks the DSC exception that the caller gets.
			if (ex instanceof NumberFormatException) {
				throw new InvalidCoordinatesException("Invalid Coordinates provided.", ex);
			} else if (ex instanceof InvalidPageException) {
				throw new InvalidPageException(ex.getMessage(), ex);
			} else {
				throw new DSCException(ex.getMessage(), ex);
			}
		}
	}

	/*******************************
	 * Keeping all private method below
	 ******************************/

	private BufferedImage createImageWithText(Calendar signingTime, String userName, String reason)
			throws FontException {
		// Builds three lines: signer, date and reason. It sizes an image for them with the bold
		// font's metrics, then draws them with a 1.9 by 2 scale.
		try {
			String text1 = null, text2 = null, text3 = null;
			Date d = signingTime.getTime();
			// The date is formatted as day-month-year with 24-hour time, in English.
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
			userName = convertNameToTitleCase(userName);
			text1 = "Signed by " + userName + "\n";
			text2 = "Date: " + sdf.format(d) + "\n";
			text3 = "Reason: " + reason + "\n";

			List<String> countList = new ArrayList<String>();
			countList.add(text1);
			countList.add(text2);
			countList.add(text3);
			// Each string ends in a newline, but split drops trailing empty parts, so each short
			// entry counts as one line; three short entries give 3.
			int lines = countLines(countList);
			// A temporary graphics object is needed to obtain the FontMetrics
			// and calculate width and height
			BufferedImage img = new BufferedImage(PDFSignatureConstants.SIGNATURE_IAMGE_WIDTH,
					PDFSignatureConstants.SIGNATURE_IAMGE_HEIGHT, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2d = img.createGraphics();
			// Loaded again on every call from the class path resource ARIALUNI.TTF; a bad or
			// unreadable font becomes a FontException below.
			Font arialHindi = createFont("ARIALUNI.TTF", Font.BOLD, (float) PDFSignatureConstants.FONT_SIZE);
			g2d.setFont(arialHindi);
			FontMetrics fm = g2d.getFontMetrics();
			// getMaxWidth already doubles each width for the later scale, and 33 pixels more leave
			// room for the scaled left margin of 10 units.
			int width = getMaxWidth(countList, fm) + 33;
			int height = fm.getHeight();
			// Line height is doubled for the vertical scale factor of 2; the reason line is
			// counted even when it is not drawn, which leaves blank space below.
			height = height * lines * 2;
			height = height + PDFSignatureConstants.SIGNATURE_TEXT_START_POSITION + 10;
			g2d.dispose();
			// The first image only served to get font metrics; the real image is made at the
			// measured size with a transparent background.
			img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

			g2d = img.createGraphics();
			g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
					RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
			g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
			g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);

			// Drawing coordinates are scaled 1.9 wide and 2 high, which is why the width and
			// height above were doubled.
			g2d.setTransform(AffineTransform.getScaleInstance(1.9, 2));

			g2d.setFont(arialHindi);
			fm = g2d.getFontMetrics();
			g2d.setColor(Color.BLACK);
			// y starts at 0 and drawString moves it down one line height before each baseline, so
			// the first line is not cut off at the top.
			int y = drawString(g2d, text1, 10, 0, fm);
			y = drawString(g2d, text2, 10, y, fm);
			// The reason line is drawn only for a non-empty reason.
			if (reason != null && !reason.isEmpty()) {
				drawString(g2d, text3, 10, y, fm);
			}
			g2d.dispose();
			return img;
		} catch (FontFormatException e) {
			e.printStackTrace();
			throw new FontException("Invalid font found while creating signature image.", e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new FontException("Font not found while creating signature image.", e);
		}
	}

	/**
	 * Draws the supplied text to the Graphics object, respecting new lines.
	 * 
	 * @param g    graphics object to draw to
	 * @param text the text to draw
	 * @param x    x position to draw at
	 * @param y    y position to draw at
	 * @return int the y position of the end of the text
	 */
	private int drawString(Graphics g, String text, int x, int y, FontMetrics fm) {
		// Each piece is drawn one font height below the last, so the returned y is the baseline of
		// the last piece and the next call continues from it.
		for (String line : text.split("\n")) {
			// Lines are wrapped at MAX_CHARS characters, the same rule used by countLines and
			// getMaxWidth, so the image is sized for exactly what is drawn.
			List<String> list = StringUtils.splitIntoLines(line, PDFSignatureConstants.MAX_CHARS);
			int counter = 1;
			for (String str : list) {
				// Continuation pieces of a wrapped line start at x 10, which is also the x every
				// caller passes.
				if (counter > 1)
					x = 10;
				g.drawString(str, x, y += g.getFontMetrics().getHeight());
				counter++;
			}
		}
		return y;
	}

	/**
	 * Counts the pieces drawString will draw, using the same newline split and MAX_CHARS wrapping,
	 * so the image height matches the text.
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
	 * Returns twice the widest wrapped piece in pixels, to match the horizontal scale used later
	 * when drawing.
	 */
	private int getMaxWidth(List<String> data, FontMetrics fm) {
		int maxWidth = 0;
		for (int i = 0; i < data.size(); i++) {
			for (String line : data.get(i).split("\n")) {
				List<String> list = StringUtils.splitIntoLines(line, PDFSignatureConstants.MAX_CHARS);

				for (String str : list) {
					maxWidth = fm.stringWidth(str) * 2 > maxWidth ? fm.stringWidth(str) * 2 : maxWidth;
				}
			}
		}
		return maxWidth;
	}

	/**
	 * Makes a new designer for the image on the 1-based page and sets its position and size,
	 * replacing the one from any earlier call.
	 */
	private void setVisibleSignDesigner(PDDocument document, int x, int y, float width, float height,
			BufferedImage imageStream, int page) throws IOException {
		visibleSignDesigner = new PDVisibleSignDesigner(document, imageStream, page);
		visibleSignDesigner.xAxis(x).yAxis(y).width(width).height(height);
	}

	/**
	 * Copies the signer details and the current designer into the shared properties object;
	 * buildSignature has to come after this call.
	 */
	private void setVisibleSignatureProperties(String name, String reason, int preferredSize, int page,
			boolean visualSignEnabled) {
		visibleSignatureProperties.signerName(name).signatureReason(reason).preferredSize(preferredSize).page(page)
				.visualSignEnabled(visualSignEnabled).setPdVisibleSignature(visibleSignDesigner);
	}

	/**
	 * Finds how many slots fit in one row: i grows until LEFT_X plus i slots passes the page
	 * width, then steps back one. The result is the column count left over by totalSignature; with
	 * 4 slots per row and 10 fields, 10 - 4 - 4 leaves 2.
	 */
	private int findNewLineSignatures(int pageWidth, int totalSignature) {
		int remainingSignature = totalSignature;
		int i = 1, startX = 0;
		// this calculation is for left position of signature
		for (i = 1; i <= totalSignature + 1; i++) {
			startX = totalSignature == 0 ? PDFSignatureConstants.LEFT_X
					: ((int) PDFSignatureConstants.DEFAULT_WIDTH * i + PDFSignatureConstants.SIGNATURE_MARGIN_X * i
							+ PDFSignatureConstants.LEFT_X);
			if (startX > pageWidth)
				break;
		}
		i--;// last breaking postion will be greatest so we need to go one step less
		// Repeated subtraction computes totalSignature mod i when i is at least 1.
		for (; remainingSignature >= i; remainingSignature -= i) {
		}
		return remainingSignature;
	}

	/**
	 * Uses the same per-row slot count as findNewLineSignatures and returns the number of full
	 * rows that totalSignature fills, by integer division; 10 fields at 4 per row give 2 rows.
	 */
	private int findNoOfLines(int pageWidth, int totalSignature, boolean isLeft) {
		int lines = 1, startX = 0, i = 1;
		// count of signatures fitting on one line, for left or right position
		for (i = 1; i <= totalSignature + 1; i++) {
			if (isLeft)
				startX = totalSignature == 0 ? PDFSignatureConstants.LEFT_X
						: ((int) PDFSignatureConstants.DEFAULT_WIDTH * i + PDFSignatureConstants.SIGNATURE_MARGIN_X * i
								+ PDFSignatureConstants.LEFT_X);
			else
				startX = totalSignature == 0 ? PDFSignatureConstants.RIGHT_X
						: (PDFSignatureConstants.RIGHT_X + ((int) PDFSignatureConstants.DEFAULT_WIDTH * i
								+ PDFSignatureConstants.SIGNATURE_MARGIN_X * i));
			if (startX > pageWidth)
				break;
		}
		i--;// last breaking postion will be greatest so we need to go one step less
		lines = totalSignature / i;
		return lines;
	}

	/**
	 * Changes a name that starts with an ASCII letter to title case word by word, so "ab CD"
	 * becomes "Ab Cd". Any other name is returned unchanged.
	 */
	private String convertNameToTitleCase(String name) {
		try {
			char firstChar = name.charAt(0);
			StringBuilder updatedName = null;
			int ascii = firstChar;
			// ASCII codes 65 to 90 and 97 to 122 are A to Z and a to z; a name starting with any
			// other character keeps its case.
			if ((ascii > 64 && ascii < 91) || (ascii > 96 && ascii < 123)) {
				updatedName = new StringBuilder(name.toLowerCase());
				String[] nameArr = updatedName.toString().split(" ");
				updatedName = new StringBuilder("");
				// The split is on single spaces, so an empty word from a double space makes
				// substring fail, and the catch returns the original name.
				for (String str : nameArr) {
					updatedName.append(str.substring(0, 1).toUpperCase() + str.substring(1));
					updatedName.append(" ");
				}
				return updatedName.toString().trim();
			}
			return name;
		} catch (Exception e) {
		}
		return name;
	}

	/*******************************
	 * Public methods signed PDF document.
	 ******************************/

	public static boolean isSignedPDF(InputStream docStream, String password)
			throws InvalidPasswordException, IOException {
		// Only passes the call to SignedPdfUtil, which does the inspection.
		return SignedPdfUtil.isSignedPDF(docStream, password);
	}

	public static boolean isSignedPDF(String inputFilePath, String password)
			throws InvalidPasswordException, IOException {
		// This overload opens the file and passes the stream on without closing it here.
		InputStream docStream = new FileInputStream(inputFilePath);
		return SignedPdfUtil.isSignedPDF(docStream, password);
	}

	public static List<SignedPdfInfo> getPdfSignatureDetails(InputStream docStream, String password)
			throws IOException {
		return SignedPdfUtil.getPdfSignatureDetails(docStream, password);
	}

	/**
	 * Opens the file and returns SignedPdfUtil's list of signature details for it.
	 */
	public static List<SignedPdfInfo> getPdfSignatureDetails(String inputFilePath, String password) throws IOException {
		InputStream docStream = new FileInputStream(inputFilePath);
		return SignedPdfUtil.getPdfSignatureDetails(docStream, password);
	}

	/**
	 * Both streams have to be non-null; otherwise IllegalArgumentException is thrown before
	 * SignedPdfUtil is called.
	 */
	public static void removeSignature(InputStream docStream, String password, FileOutputStream outStream)
			throws InvalidPasswordException, SignatureNotFoundException, IOException {
		if (docStream != null && outStream != null)
			SignedPdfUtil.removeSignature(docStream, password, outStream);
		else
			throw new IllegalArgumentException(
					"Either provided document input stream is null or provided document output stream is null.");
	}

	/**
	 * Opens both files first; a FileOutputStream creates or truncates the output file even if the
	 * removal fails later.
	 */
	public static void removeSignature(String inputFilePath, String password, String outputFilePath)
			throws InvalidPasswordException, SignatureNotFoundException, IOException {
		InputStream docStream = new FileInputStream(inputFilePath);
		OutputStream outStream = new FileOutputStream(outputFilePath);

		if (docStream != null && outStream != null)
			SignedPdfUtil.removeSignature(docStream, password, outStream);
		else
			throw new IllegalArgumentException(
					"Either provided document input stream is null or provided document output stream is null.");
	}

	/**
	 * Reads a TrueType font from a class path resource, then derives the style and point size;
	 * try-with-resources closes the resource stream.
	 */
	private static Font createFont(String url, int type, float size)
			throws FontFormatException, IOException {
		try (InputStream fontStream = PdfUtil.class.getClassLoader().getResourceAsStream(url)) {
			return Font.createFont(Font.TRUETYPE_FONT, fontStream).deriveFont(type, size);
		}
	}

}
