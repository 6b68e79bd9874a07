/*
 * Maps the Revocation XML element to Java objects through JAXB field access. Repeated
 * RevocationRequest and RevocationResponse elements fill two lists, an optional TokenList element
 * holds TokenInfo entries, and tokenStatus, checkOcsp and ocspChecked come from attributes. The
 * accessors only get and set fields, so marshalled output reflects whatever state callers leave in
 * the object.
 */
package app.valrario.dsc.xml.common;

import app.valrario.dsc.xml.request.RevocationRequest;
import app.valrario.dsc.xml.response.RevocationResponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Revocation")
public class Revocation
{

    /**
     * Starts as an empty list, so callers can add requests without calling the setter first;
     * setRevReq may replace it, including with null. Elements keep their XML order in the list.
     */
    @XmlElement(name = "RevocationRequest")
    private List<RevocationRequest> revReq = new ArrayList<RevocationRequest>();

    /**
     * Also starts empty, and follows the same rules as the request list.
     */
    @XmlElement(name = "RevocationResponse")
    private List<RevocationResponse> revResp = new ArrayList<RevocationResponse>();

    @XmlElement(name = "TokenList")
    private TokenList tokenList;

    /**
     * Kept as a free-form string; no values are checked here.
     */
    @XmlAttribute(name = "tokenStatus")
    private String tokenStatus;


    /**
     * A primitive boolean, so when the attribute is missing the field keeps its default of false;
     * the same holds for ocspChecked.
     */
    @XmlAttribute(name = "checkOcsp")
    private boolean checkOcsp;

    @XmlAttribute(name = "ocspChecked")
    private boolean ocspChecked;



    public List<RevocationRequest> getRevReq()
    {
        return this.revReq;
    }


    public void setRevReq(List<RevocationRequest> revReq)
    {
        this.revReq = revReq;
    }


    public List<RevocationResponse> getRevResp()
    {
        return this.revResp;
    }


    public void setRevResp(List<RevocationResponse> revResp)
    {
        this.revResp = revResp;
    }


    public TokenList getTokenList()
    {
        return this.tokenList;
    }


    public void setTokenList(TokenList tokenList)
    {
        this.tokenList = tokenList;
    }


    public String getTokenStatus()
    {
        return this.tokenStatus;
    }


    public void setTokenStatus(String tokenStatus)
    {
        this.tokenStatus = tokenStatus;
    }


    public boolean isCheckOcsp()
    {
        return this.checkOcsp;
    }


    public void setCheckOcsp(boolean checkOcsp)
    {
        this.checkOcsp = checkOcsp;
    }


    public boolean isOcspChecked()
    {
        return this.ocspChecked;
    }


    public void setOcspChecked(boolean ocspChecked)
    {
        this.ocspChecked = ocspChecked;
    }

    /**
     * Wrapper for the TokenInfo elements. Its list has no initial value and stays null until it is
     * set or filled by unmarshalling.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "TokenList")
    public static class TokenList
    {

        @XmlElement(name = "TokenInfo")
        private List<TokenInfo> tokenInfoList;


        public List<TokenInfo> getTokenInfoList()
        {
            return this.tokenInfoList;
        }


        public void setTokenInfoList(List<TokenInfo> tokenInfoList)
        {
            this.tokenInfoList = tokenInfoList;
        }

        /**
         * Each entry carries three attributes, tokenName, tokenPath and os, which are stored as
         * unchecked strings.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "TokenInfo")
        public static class TokenInfo
        {

            @XmlAttribute(name = "tokenName")
            private String tokenName;

            @XmlAttribute(name = "tokenPath")
            private String tokenPath;

            @XmlAttribute(name = "os")
            private String os;


            public String getTokenName()
            {
                return this.tokenName;
            }


            public void setTokenName(String tokenName)
            {
                this.tokenName = tokenName;
            }


            public String getTokenPath()
            {
                return this.tokenPath;
            }


            public void setTokenPath(String tokenPath)
            {
                this.tokenPath = tokenPath;
            }


            public String getOs()
            {
                return this.os;
            }


            public void setOs(String os)
            {
                this.os = os;
            }

        }
    }

}
