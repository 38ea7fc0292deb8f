/*
 * Describes one gas station: position, distance, contact and company details, its latest review
 * and a list of per-fuel prices. GasDetailPresenter fills it with Gson from the reply to a lookup
 * by station id, so field names must match the JSON keys. The nested Review and Price types are
 * filled the same way, as the review object and the priceList array.
 */
package com.taltanix.daijia.consumer.client29.gas.data;

import java.util.List;

/**
 * 加油站实体类
 */
public class GasStation {

    public long gsId;
    public String name;
    public String brand;
    public double lng;
    public double lat;
    /**
     * Both distance and distanceStr are read from the reply as given; nothing here converts one
     * into the other.
     */
    public double distance;
    public String county;
    public String address;
    public double reviewScore;
    public int companyId;
    public String companyName;
    public String serviceNo;
    public String telephone;
    public String appKey;
    public String contacts;
    public String contactsPhone;
    public String provincial;
    public String city;
    public String version;
    public String distanceStr;
    public boolean privilege;
    public boolean vip;
    public String balance;

    public Review review;

    public List<Price> priceList;


    public static class Review {

        public String content;
        public double score;
        public String clientPhone;
        public String orderNo;
        public String serviceNo;
        public String clientPhoto;
        public String gasStationName;
        public long updated;
        public int id;
        public String appKey;
        public String clientName;
        public long created;
        public int gasStationId;
    }

    /**
     * Unlike the long timestamps in Review, Price keeps created and updated as strings.
     */
    public static class Price {

        public long gsId;
        public String gasNum;
        public double price;
        public String straightDown;
        public String created;
        public String updated;
        public long id;
    }
}
