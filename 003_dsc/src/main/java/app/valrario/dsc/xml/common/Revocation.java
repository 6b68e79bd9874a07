/*
 * Holds the revocation data carried inside other request and response messages: a list of
 * revocation queries and a list of revocation results. JAXB binds both lists to repeated XML
 * elements straight from the fields.
 */
package app.valrario.dsc.xml.common;

import app.valrario.dsc.xml.request.RevocationRequest;
import app.valrario.dsc.xml.response.RevocationResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Revocation")
public class Revocation implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Each list entry becomes its own RevocationRequest element directly under Revocation, with no
	 * wrapper, so two entries give two sibling elements. The getters return these live lists, so
	 * adding to them changes what is marshalled.
	 */
	@XmlElement(name = "RevocationRequest")
	private List<RevocationRequest> revReq = new ArrayList<RevocationRequest>();
	
	@XmlElement(name = "RevocationResponse")
	private List<RevocationResponse> revResp = new ArrayList<RevocationResponse>();
	
	public List<RevocationRequest> getRevReq() {
		return revReq;
	}
	public void setRevReq(List<RevocationRequest> revReq) {
		this.revReq = revReq;
	}
	public List<RevocationResponse> getRevResp() {
		return revResp;
	}
	public void setRevResp(List<RevocationResponse> revResp) {
		this.revResp = revResp;
	}
	
}
