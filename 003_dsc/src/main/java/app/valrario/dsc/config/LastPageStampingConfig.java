/*
 * Signing settings for a stamp on the last page only. The constructor fixes the mode to
 * LAST_PAGE_STAMPING and keeps the stamp position and scale, which have no setters and so stay as
 * built.
 */
package app.valrario.dsc.config;

public class LastPageStampingConfig extends StampingConfig{
    private int stampingX;
    private int stampingY;
    private float scale;
    
    public LastPageStampingConfig(String name,String location,String reason,String tsaURL,String timeServerURL,byte[] stampingImage,int stampingX,int stampingY,float scale){
        super(name, location, reason,tsaURL, timeServerURL, StampingMode.LAST_PAGE_STAMPING, stampingImage);
        this.stampingX=stampingX;
        this.stampingY=stampingY;
        this.scale=scale;
    }

    public int getStampingX(){
        return stampingX;
    }
    
    public int getStampingY(){
        return stampingY;
    }
    
    public float getScale(){
        return scale;
    }
}
