/*
 * Abstract base for the signing settings: signer name, location, reason, TSA and time server URLs,
 * and the stamping mode. Each subclass picks the mode in its constructor: NoStampingConfig passes
 * NO_STAMPING, LastPageStampingConfig passes LAST_PAGE_STAMPING, and StampingConfig takes it as an
 * argument.
 */
package app.valrario.dsc.config;

public abstract class PdfSigningConfig{
    private String name;
    private String location;
    private String reason;
    private String tsaURL;
    private String timeServerURL;
    private StampingMode stampingMode;
    
    public PdfSigningConfig(String name,String location,String reason,String tsaURL,String timeServerURL,StampingMode stampingMode){
        this.name=name;
        this.location=location;
        this.reason=reason;
        this.tsaURL=tsaURL;
        this.timeServerURL=timeServerURL;
        this.stampingMode=stampingMode;
    }
    
    public String gettsaURL() {
        return tsaURL;
    }
    
    public void settsaURL(String value) {
        this.tsaURL = value;
    }
    
    public StampingMode getStampingMode() {
        return stampingMode;
    }
    
    /**
     * The mode can change after construction, so it need not match the subclass; a
     * LastPageStampingConfig set to NO_STAMPING still holds its image and position.
     */
    public void setStampingMode(StampingMode value) {
        this.stampingMode = value;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String value) {
        this.name = value;
    }
    public String getLocation() {
        return location;
    }
    
    public void setLocation(String value) {
        this.location = value;
    }
    
    public String getReason() {
        return reason;
    }
    
    public void setReason(String value) {
        this.reason = value;
    }
    
    public String getTimeServerURL() {
        return timeServerURL;
    }
    
    public void setTimeServerURL(String value) {
        this.timeServerURL = value;
    }
}
