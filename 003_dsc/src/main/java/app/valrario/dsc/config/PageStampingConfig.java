/*
 * Mutable record of where to stamp on one page: a page number, an X and Y position and a scale.
 * Unlike the other settings classes it does not extend PdfSigningConfig, so it carries no mode,
 * signer details or image.
 */
package app.valrario.dsc.config;

public class PageStampingConfig{
    private int pageNo;
    private int stampingX;
    private int stampingY;
    private float scale;
    
    public PageStampingConfig(int pageNo,int stampingX,int stampingY,float scale){
        this.pageNo=pageNo;
        this.stampingX=stampingX;
        this.stampingY=stampingY;
        this.scale=scale;
    }
    
    public int getPageNo() {
        return pageNo;
    }
    
    public void setPageNo(int pageNo) {
        this.pageNo=pageNo;
    }
    public int getStampingX(){
        return stampingX;
    }
    
    public void setStampingX(int value){
        this.stampingX = value;
    }
    public int getStampingY(){
        return stampingY;
    }
    
    public void setStampingY(int value){
        this.stampingY = value;
    }
    public float getScale(){
        return scale;
    }
    
    public void setScale(float value){
        this.scale = value;
    }
}
