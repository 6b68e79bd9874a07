/*
 * Maps the TextSign XML message: the request attributes, an optional Revocation block, and a
 * ContentsToSign element holding any number of Content entries. Each Content pairs a numeric id
 * with a text value, both as attributes. The nested classes are static, so JAXB can create them
 * without an enclosing TextSignRequest instance.
 */
package app.valrario.dsc.xml.request;

import app.valrario.dsc.xml.common.Revocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "TextSign")
public class TextSignRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlAttribute(name = "serialNumber")
	private String serialNumber;

	@XmlAttribute(name = "serverDate")
	private String serverDate;
	
	/**
	 * A null value omits the ContentsToSign element entirely. That differs from an empty list,
	 * which still writes an empty ContentsToSign element.
	 */
	@XmlElement(name = "ContentsToSign")
	private ContentsToSign contentsToSign;
	
	@XmlElement(name = "Revocation")
	private Revocation revResp;
	
		
	public String getSerialNumber() {
		return serialNumber;
	}


	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}


	public String getServerDate() {
		return serverDate;
	}


	public void setServerDate(String serverDate) {
		this.serverDate = serverDate;
	}


	public ContentsToSign getContentsToSign() {
		return contentsToSign;
	}


	public void setContentsToSign(ContentsToSign contentsToSign) {
		this.contentsToSign = contentsToSign;
	}


	public Revocation getRevResp() {
		return revResp;
	}


	public void setRevResp(Revocation revResp) {
		this.revResp = revResp;
	}


	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlRootElement(name = "ContentsToSign")
	public static class ContentsToSign implements Serializable {
		
		/**
		 * Each list entry becomes one Content element inside ContentsToSign. The list starts
		 * empty, so getContentList returns a usable list unless setContentList was passed null.
		 */
		@XmlElement(name = "Content")
		List<Content> contentList = new ArrayList<Content>();
		
		public List<Content> getContentList() {
			return contentList;
		}

		public void setContentList(List<Content> contentList) {
			this.contentList = contentList;
		}


		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "Content")
		@XmlRootElement(name = "Content")
		public static class Content implements Serializable {
			
			/**
			 * The type is a boxed Long, so a Content element without a contentId attribute
			 * unmarshals to null rather than zero. The value is written as a decimal attribute,
			 * for example contentId="42".
			 */
			@XmlAttribute(name = "contentId")
			private Long contentId;
			
			@XmlAttribute(name = "contentValue")
			private String contentValue;

			public Long getContentId() {
				return contentId;
			}

			public void setContentId(Long contentId) {
				this.contentId = contentId;
			}

			public String getContentValue() {
				return contentValue;
			}

			public void setContentValue(String contentValue) {
				this.contentValue = contentValue;
			}
			
		}
	}
}
