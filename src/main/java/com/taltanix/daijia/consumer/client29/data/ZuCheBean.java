/*
 * Plain public-field record describing one car entry: ids, brand, number, picture, type details,
 * seating, price and limitLine.
 */
package com.taltanix.daijia.consumer.client29.data;

public class ZuCheBean {
	public long carId;
	public int brandId;
	public String brandName;
	public String carNumber;
	public String picture;
	public String type;
	public String displacement;
	public String transmissionCase;
	public String carType;
	public int seating;
	public int price;
	public int carTypeId;
	public String limitLine;
}
