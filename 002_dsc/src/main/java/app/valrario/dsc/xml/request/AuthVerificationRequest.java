/*
 * Maps a <VerifyText> XML document with JAXB as two string child elements, Content and Pkcs7Resp.
 * Access is by field, so the annotation names, not the getters, fix the wire format, and a null
 * field is left out when marshalled.
 */
package app.valrario.dsc.xml.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "VerifyText")
@XmlAccessorType(XmlAccessType.FIELD)
public class AuthVerificationRequest implements Serializable
{
	private static final long serialVersionUID = 1L;

	@XmlElement(name = "Content")
	private String content;

	@XmlElement(name = "Pkcs7Resp")
	private String pkcs7Resp;

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getPkcs7Resp()
	{
		return pkcs7Resp;
	}

	public void setPkcs7Resp(String pkcs7Resp)
	{
		this.pkcs7Resp = pkcs7Resp;
	}
}
