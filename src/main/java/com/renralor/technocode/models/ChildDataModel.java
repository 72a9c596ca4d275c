/*
 * Serializable holder for one child row: an id, two display strings and a status, with getters and
 * setters for each. The four-argument constructor fills every field, while the one-argument form
 * sets only the first display string.
 */
package com.renralor.technocode.models;

import java.io.Serializable;

public class ChildDataModel implements Serializable
{
    private String childTextView1;
    private String childId,childTextView2,status;

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public ChildDataModel(String id,String tv1,String tv2,String status)
    {
        this.childTextView1 = tv1;
        this.childId=id;
        this.childTextView2 = tv2;
        this.status = status;
    }

    /**
     * Leaves childId, childTextView2 and status null.
     */
    public ChildDataModel(String tv1)
    {
        this.childTextView1 = tv1;
    }

    public String getChildTextView1() {
        return childTextView1;
    }

    public void setChildTextView1(String childTextView1)
    {
        this.childTextView1 = childTextView1;
    }

    public String getChildTextView2() {
        return childTextView2;
    }

    public void setChildTextView2(String childTextView2) {
        this.childTextView2 = childTextView2;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * childId is left out; for tv1 "a", tv2 "b", status "done" this returns "ChildDataModel  [tv1
     * = a tv2 = bstate=done]", with no space before "state=".
     */
    @Override
    public String toString() {
        return "ChildDataModel  [tv1 = "+childTextView1 +" tv2 = "+childTextView2+"state="+status+"]";

    }
}
