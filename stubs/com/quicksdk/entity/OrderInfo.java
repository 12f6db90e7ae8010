/* Stand-in for the QuickSDK channel SDK, which cannot be had here: only what QuickAdapter calls. */
package com.quicksdk.entity;

/**
 * Stores order details through setters; getters and toString read them back, with unset strings as
 * null and numbers as zero.
 */
public class OrderInfo {
    private String cpOrderID, goodsName, goodsID, goodsDesc, extrasParams;
    private int count;
    private double amount, price;

    public void setCpOrderID(String v) { cpOrderID = v; }
    public void setGoodsName(String v) { goodsName = v; }
    public void setCount(int v) { count = v; }
    public void setAmount(double v) { amount = v; }
    public void setGoodsID(String v) { goodsID = v; }
    public void setGoodsDesc(String v) { goodsDesc = v; }
    public void setPrice(double v) { price = v; }
    public void setExtrasParams(String v) { extrasParams = v; }

    public String getGoodsName() { return goodsName; }
    public double getAmount() { return amount; }
    public String getExtrasParams() { return extrasParams; }

    @Override
    public String toString() {
        return "cpOrder=" + cpOrderID + ", goods=" + goodsID + "/" + goodsName + "/" + goodsDesc
                + ", count=" + count + ", amount=" + amount + ", price=" + price + ", extras=" + extrasParams;
    }
}
