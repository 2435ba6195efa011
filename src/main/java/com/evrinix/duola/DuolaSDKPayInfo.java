/*
 * Payment request passed in by the game: product name, price, CP order number and a pass-through
 * extra value, all kept as strings with no checks.
 */
package com.evrinix.duola;

/**
 * 
 * 支付信息：商品名、价格、CP订单号、透传参数
 */
public class DuolaSDKPayInfo {

	private String skuName;
	/**
	 * Stored as text; nothing here parses or validates it.
	 */
	private String price;
	private String cpOrder;
	private String extra;

	public String getSkuName() {
		return skuName;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCpOrder() {
		return cpOrder;
	}

	public void setCpOrder(String cpOrder) {
		this.cpOrder = cpOrder;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public String toString() {
		// Every field is printed, extra included.
		return "DuolaSDKPayInfo[skuName=" + skuName + ", price=" + price + ", cpOrder=" + cpOrder
				+ ", extra=" + extra + "]";
	}
}
