/*
 * Holds the output of building a request: the request XML, CrlFileModel entries keyed by integer,
 * SigningSupport entries keyed by string, and a purpose. It is Serializable with a fixed
 * serialVersionUID of 1. It can be filled through the two-argument constructor or field by field
 * through setters.
 */
package app.valrario.dsc.model;

import java.io.Serializable;
import java.util.Map;

public class RequestOutputModel implements Serializable  {
 
	private static final long serialVersionUID = 1L;
	private String requestXml;
	private Map<Integer, CrlFileModel> crlFiles;
	private Map<String, SigningSupport> pdfHashMap;
	private String purpose;
	

	public RequestOutputModel() {
		super();
	}

	public Map<String, SigningSupport> getPdfHashMap() {
		return pdfHashMap;
	}

	public void setPdfHashMap(Map<String, SigningSupport> pdfHashMap) {
		this.pdfHashMap = pdfHashMap;
	}

	/**
	 * Sets only the XML and the CRL map; pdfHashMap and purpose stay null until their setters are
	 * called.
	 */
	public RequestOutputModel(String requestXml, Map<Integer, CrlFileModel> crlFiles) {
		super();
		this.requestXml = requestXml;
		this.crlFiles = crlFiles;
	}

	public String getRequestXml() {
		return requestXml;
	}

	public void setRequestXml(String requestXml) {
		this.requestXml = requestXml;
	}

	public Map<Integer, CrlFileModel> getCrlFiles() {
		return crlFiles;
	}

	public void setCrlFiles(Map<Integer, CrlFileModel> crlFiles) {
		this.crlFiles = crlFiles;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	

}
