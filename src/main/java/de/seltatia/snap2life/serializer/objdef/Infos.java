/*
 * Serializable holder for descriptive values of an object: title, description, category and
 * subcategory, an external id, a timestamp, an active flag and a validity start and end. Every
 * value is stored exactly as given, and dates and times stay strings, with no parsing or checking
 * here.
 */
package de.seltatia.snap2life.serializer.objdef;

import java.io.Serializable;

public class Infos
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    protected String title;
    protected String desc;
    protected String subcat;
    protected String cat;
    protected String extid;
    protected String timestamp;
    /**
     * Boolean rather than boolean, so isActive returns null until it is set, and unboxing it in a
     * condition then throws NullPointerException.
     */
    protected Boolean active;
    /**
     * Kept as raw strings, and no order between validStart and validEnd is enforced.
     */
    protected String validStart;
    protected String validEnd;

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String value) {
        this.desc = value;
    }

    public String getSubcat() {
        return subcat;
    }

    public String getCat() {
        return cat;
    }
    
    public String getExtId(){
    	return extid;
    }
    
    public void setExtId(String value){
    	this.extid = value;
    }

    public void setSubcat(String value) {
        this.subcat = value;
    }

    public void setCat(String value) {
        this.cat = value;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String value) {
        this.timestamp = value;
    }

    public Boolean isActive() {
        return active;
    }

    public void setActive(Boolean value) {
        this.active = value;
    }

    public String getValidStart() {
        return validStart;
    }

    public void setValidStart(String value) {
        this.validStart = value;
    }

    public String getValidEnd() {
        return validEnd;
    }

    public void setValidEnd(String value) {
        this.validEnd = value;
    }

}
