/*
 * Drives the JSON facade end to end as a standalone program. Each facade call takes and returns
 * JSON text, and each answer is a CommonDscOutput whose output field holds a second JSON document,
 * so results are read with two jsonToObject calls. The flow runs parseDscList, generateRequestXml
 * with a PDF-SIGNING RequestInputModel, the DscSigner's response to its request XML, putSignature
 * with that request's pdfHashMap, and getPdfSignatureDetails on the signed file. The finally block
 * stops the CRL service.
 */
package app.valrario.dsc.example;

import app.valrario.dsc.StandIns;
import app.valrario.dsc.model.CertificateModel;
import app.valrario.dsc.model.CommonDscOutput;
import app.valrario.dsc.model.PDFSignatureProperties;
import app.valrario.dsc.model.RequestInputModel;
import app.valrario.dsc.model.RequestOutputModel;
import app.valrario.dsc.service.CommonDscService2;
import app.valrario.dsc.util.JsonUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

import stubs.CrlCheckService;
import stubs.DscSigner;

/**
 * Signs one PDF through the JSON facade CommonDscService2, with the stand-ins for the DSC signer
 * and the CRL check service, printing the JSON of each step.
 */
public class JsonFacadeExample {

	public static void main(String[] args) throws Exception {
		File work = Files.createTempDirectory("dsc-example").toFile();
		DscSigner signer = new DscSigner(new File(work, "token"));
		int port = StandIns.freePort();
		CrlCheckService crlService = new CrlCheckService(port);
		crlService.start();
		String crlUrl = "http://localhost:" + port + "/crl";
		try {
			CommonDscService2 facade = new CommonDscService2();
			String list = facade.parseDscList(signer.certificates());
			System.out.println("parseDscList: " + list);

			File input = new File(work, "input.pdf");
			File output = new File(work, "signed.pdf");
			try (PDDocument doc = new PDDocument()) {
				doc.addPage(new PDPage());
				doc.save(input);
			}
			PDFSignatureProperties prop = new PDFSignatureProperties();
			prop.setInputFilePath(input.getPath());
			prop.setOutputFilePath(output.getPath());
			prop.setUserName("Test User");
			prop.setReason("Example");
			prop.setOptVisibility(true);
			// Takes the first listed certificate; its serial and revocation request XML feed the
			// signing request below.
			CertificateModel cert = JsonUtil.jsonToObject(JsonUtil.jsonToObject(list, CommonDscOutput.class).getOutput(),
					CertificateModel[].class)[0];
			RequestInputModel data = new RequestInputModel().setPurpose("PDF-SIGNING").setServerDate("12-12-2026 10:00:00")
					.setSerialNumber(cert.getSerialNumber().toString())
					.setRevocationRequestXml(cert.getRevocationRequestXml()).setCrlWebServiceUrl(crlUrl).setCrlWebServiceUrlSecondary(crlUrl)
					.setPdfInput(Collections.singletonMap("pdf1", prop));
			String request = facade.generateRequestXml(JsonUtil.objectToJson(data), null);
			System.out.println("generateRequestXml: " + request);

			RequestOutputModel requestOutput = JsonUtil.jsonToObject(
					JsonUtil.jsonToObject(request, CommonDscOutput.class).getOutput(), RequestOutputModel.class);
			String response = signer.respond(requestOutput.getRequestXml());
			// putSignature needs the pdfHashMap returned with this same request, converted back to
			// JSON.
			System.out.println("putSignature: " + facade.putSignature(response, JsonUtil.objectToJson(requestOutput.getPdfHashMap())));
			System.out.println("getPdfSignatureDetails: " + facade.getPdfSignatureDetails(output.getPath(), ""));
		} finally {
			crlService.stop();
		}
	}
}
