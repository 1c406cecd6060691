// Stand-in for the TalkingData ad-tracking SDK's order: takes the order and its items, sends nothing.
package com.tendcloud.appcpa;

public class Order {

	public static Order createOrder(String orderId, int total, String currency) {
		return new Order();
	}

	public Order addItem(String category, String name, int unitPrice, int count) {
		return this;
	}
}
