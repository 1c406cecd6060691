// Stand-in for the TalkingData ad-tracking SDK's order: holds the order and its items, sends nothing.
package com.tendcloud.appcpa;

import java.util.ArrayList;
import java.util.List;

public class Order {

	public final String orderId;
	public final int total;
	public final String currency;
	public final List<Item> items = new ArrayList<Item>();

	public static class Item {
		public final String category;
		public final String name;
		public final int unitPrice;
		public final int count;

		Item(String category, String name, int unitPrice, int count) {
			this.category = category;
			this.name = name;
			this.unitPrice = unitPrice;
			this.count = count;
		}
	}

	private Order(String orderId, int total, String currency) {
		this.orderId = orderId;
		this.total = total;
		this.currency = currency;
	}

	public static Order createOrder(String orderId, int total, String currency) {
		return new Order(orderId, total, currency);
	}

	public Order addItem(String category, String name, int unitPrice, int count) {
		items.add(new Item(category, name, unitPrice, count));
		return this;
	}
}
