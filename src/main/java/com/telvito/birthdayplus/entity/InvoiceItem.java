/*
 * Holds one invoice request line: type, title, content type, amount, remark and an optional
 * ConsigneeEntity. getTitle and getRemark turn any value that StringUtils.isEmpty accepts into "".
 * equals and hashCode read the fields through these getters, so such titles compare as the same
 * empty string. equals compares all six values, while hashCode mixes all of them except the
 * consignee. clone copies the fields through Object.clone, so the copy shares the same consignee
 * object.
 */
package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.utils.StringUtils;

import java.io.Serializable;

public class InvoiceItem implements Cloneable, Serializable {

    private int type;
    private String title;
    private int contentType;
    private double amount;
    private String remark;
    private ConsigneeEntity consignee;

    public int getType() {
        return type;
    }

    public String getTitle() {
        if (StringUtils.isEmpty(title))
            return "";
        return title;
    }

    public int getContentType() {
        return contentType;
    }

    public double getAmount() {
        return amount;
    }

    public String getRemark() {
        if (StringUtils.isEmpty(remark))
            return "";
        return remark;
    }

    public ConsigneeEntity getConsignee() {
        return consignee;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setConsignee(ConsigneeEntity entity) {
        this.consignee = entity;
    }


    /**
     * Consignees match when they are the same reference, which covers both being null. If only one
     * is null the items differ; otherwise ConsigneeEntity.equals decides.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof InvoiceItem))
            return false;
        InvoiceItem item = (InvoiceItem) obj;
        if (this.getType() != item.getType())
            return false;
        if (!this.getTitle().equals(item.getTitle()))
            return false;
        if (this.getAmount() != item.getAmount())
            return false;
        if (this.getContentType() != item.getContentType())
            return false;
        if (!this.getRemark().equals(item.getRemark()))
            return false;
        if (this.getConsignee() == item.getConsignee())
            return true;
        if (item.getConsignee() == null || this.getConsignee() == null)
            return false;
        return this.getConsignee().equals(item.getConsignee());
    }

    @Override
    public int hashCode() {
        // A 31-multiplier mix over type, title, content type, amount bits and remark. Leaving out
        // the consignee still gives equal items equal hashes, because equals checks every field
        // hashed here.
        int result = getType();
        result = 31 * result + getTitle().hashCode();
        result = 31 * result + getContentType();
        // 0.0 and -0.0 are equal under !=, so both hash the same.
        long bits = Double.doubleToLongBits(getAmount() == 0.0 ? 0.0 : getAmount());
        // Folds the 64 amount bits into an int by XOR of the high and low halves, the same step
        // Double.hashCode uses.
        result = 31 * result + (int) (bits ^ (bits >>> 32));
        result = 31 * result + getRemark().hashCode();
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        InvoiceItem o = null;
        try {
            o = (InvoiceItem) super.clone();
        } catch (Exception e) {
        }
        return o;
    }
}
