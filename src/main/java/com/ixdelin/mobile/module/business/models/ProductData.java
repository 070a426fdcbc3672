package com.ixdelin.mobile.module.business.models;

import com.google.gson.annotations.SerializedName;

/**
 * A cart line: the product with its count, its check mark and whether it can still be bought.
 * Two lines are equal when they hold the same product.
 */
public class ProductData extends Product {

    @SerializedName("count")
    private int count;

    @SerializedName("checked")
    private boolean checked;

    @SerializedName("valid")
    private boolean valid = true;

    @SerializedName("attrContent")
    private String attrContent;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getAttrContent() {
        return attrContent;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProductData && getId() != null && getId().equals(((ProductData) o).getId());
    }

    @Override
    public int hashCode() {
        return getId() == null ? 0 : getId().hashCode();
    }
}
