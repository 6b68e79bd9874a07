/*
 * Holds the primary and secondary CRL URLs together with revocation data in one of two forms: a
 * list of RevocationRequest objects or a single XML string. Each public constructor fills both
 * URLs and just one of those two forms, leaving the other null. Readers must check which form is
 * present before using it.
 */
package app.valrario.dsc.model;

import app.valrario.dsc.xml.request.RevocationRequest;

import java.util.List;

public class RevocationSupport{

	private String primaryCrlUrl;
	private String secondaryCrlUrl;
	private List<RevocationRequest> revocationRequestList;
	private String revocationRequestXml;
	
	public RevocationSupport(String primaryCrlUrl, String secondaryCrlUrl, List<RevocationRequest> revocationRequestList){
		super();
		this.primaryCrlUrl = primaryCrlUrl;
		this.secondaryCrlUrl = secondaryCrlUrl;
		this.revocationRequestList = revocationRequestList;
	}

	/**
	 * Protected, so code outside the package and its subclasses can only build an instance through
	 * the public constructors; here every field starts null.
	 */
	protected RevocationSupport() {
		super();
	}
	

	public RevocationSupport(String primaryCrlUrl, String secondaryCrlUrl, String revocationRequestXml) {
		super();
		this.primaryCrlUrl = primaryCrlUrl;
		this.secondaryCrlUrl = secondaryCrlUrl;
		this.revocationRequestXml = revocationRequestXml;
	}

	public String getPrimaryCrlUrl() {
		return primaryCrlUrl;
	}

	public void setPrimaryCrlUrl(String primaryCrlUrl) {
		this.primaryCrlUrl = primaryCrlUrl;
	}

	public String getSecondaryCrlUrl() {
		return secondaryCrlUrl;
	}

	public void setSecondaryCrlUrl(String secondaryCrlUrl) {
		this.secondaryCrlUrl = secondaryCrlUrl;
	}

	public List<RevocationRequest> getRevocationRequestList() {
		return revocationRequestList;
	}

	public void setRevocationRequestList(List<RevocationRequest> revocationRequestList) {
		this.revocationRequestList = revocationRequestList;
	}

	public String getRevocationRequestXml() {
		return revocationRequestXml;
	}

	/**
	 * The parameter name differs from the field, but it still sets revocationRequestXml and leaves
	 * revocationRequestList untouched.
	 */
	public void setRevocationRequestXml(String requestXml) {
		this.revocationRequestXml = requestXml;
	}
}
