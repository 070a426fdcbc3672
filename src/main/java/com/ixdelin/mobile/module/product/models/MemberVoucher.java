package com.ixdelin.mobile.module.product.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A member's voucher; money is in cents. A "man jian" voucher takes its face value off an order
 * that reaches its money.
 */
public class MemberVoucher {

    @SerializedName("voucherName")
    private String voucherName;

    @SerializedName("voucherFaceValue")
    private int voucherFaceValue;

    @SerializedName("isManJian")
    private boolean manJian;

    @SerializedName("manJianMoney")
    private int manJianMoney;

    /**
     * 1: any product; else only some.
     */
    @SerializedName("voucherUseType")
    private int voucherUseType;

    @SerializedName("voucherEffectiveTimes")
    private List<VoucherEffectiveTime> voucherEffectiveTimes;

    private boolean checked;

    public String getVoucherName() {
        return voucherName;
    }

    public int getVoucherFaceValue() {
        return voucherFaceValue;
    }

    public boolean isManJian() {
        return manJian;
    }

    public int getManJianMoney() {
        return manJianMoney;
    }

    public int getVoucherUseType() {
        return voucherUseType;
    }

    public List<VoucherEffectiveTime> getVoucherEffectiveTimes() {
        return voucherEffectiveTimes;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * A period the voucher can be used in, in epoch milliseconds.
     */
    public static class VoucherEffectiveTime {

        @SerializedName("begin")
        private long begin;

        @SerializedName("end")
        private long end;

        public long getBegin() {
            return begin;
        }

        public long getEnd() {
            return end;
        }
    }
}
