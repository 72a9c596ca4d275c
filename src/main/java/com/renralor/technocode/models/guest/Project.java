/*
 * Serializable bean keeping private String fields behind getters and setters, plus a toString that
 * prints every field. Unlike the client models it declares no serialVersionUID, so Java derives
 * one from the class shape, and changes to its fields or non-private methods make previously
 * serialized copies fail to deserialize.
 */
package com.renralor.technocode.models.guest;

import java.io.Serializable;

public class Project implements Serializable {
    /**
     * desc and description are separate fields with their own accessors; setting one leaves the
     * other untouched.
     */
    private String desc;
    private String description,link;
    /**
     * pcost is text, so callers must parse it before any arithmetic.
     */
    private String p_confirmdate,pname,pid,pcost;
    private String p_image;
    private String p_maintain;
    private String timetocomplete;
    private String review;

    private String ptype,p_dateofdelivery;

    public String getPcost() {
        return pcost;
    }

    public void setPcost(String pcost) {
        this.pcost = pcost;
    }

    public String getDesc() {
        return desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }
    public void setLink(String link) {
        this.link = link;
    }

    public String getP_confirmdate() {
        return p_confirmdate;
    }
    public void setP_confirmdate(String p_confirmdate) {
        this.p_confirmdate = p_confirmdate;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPid() {
        return pid;
    }
    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getP_image() {
        return p_image;
    }

    public void setP_image(String p_image) {
        this.p_image = p_image;
    }

    public String getP_maintain() {
        return p_maintain;
    }

    public void setP_maintain(String p_maintain) {
        this.p_maintain = p_maintain;
    }

    public String getTimetocomplete() {
        return timetocomplete;
    }

    public void setTimetocomplete(String timetocomplete) {
        this.timetocomplete = timetocomplete;
    }

    public String getReview() {
        // Only getter that replaces null: an unset review reads as an empty string, while every
        // other getter returns null when its field is unset.
        if (null==this.review){
            return "";
        }
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getP_dateofdelivery() {
        return p_dateofdelivery;
    }

    public void setP_dateofdelivery(String p_dateofdelivery) {
        this.p_dateofdelivery = p_dateofdelivery;
    }

    @Override
    public String toString() {
        // Uses the raw field, so an unset review prints as "null" here even though getReview
        // returns an empty string.
        return "Project [pcost = "+pcost+", desc = "+desc+", description = "+description+", link = "+link+", p_confirmdate = "+p_confirmdate+", pname = "+pname+", pid = "+pid+", p_image = "+p_image+", p_maintain = "+p_maintain+", timetocomplete = "+timetocomplete+", review = "+review+", ptype = "+ptype+", p_dateofdelivery = "+p_dateofdelivery+"]";
    }
}
