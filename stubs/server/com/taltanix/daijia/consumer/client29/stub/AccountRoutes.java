package com.taltanix.daijia.consumer.client29.stub;

/*
 * Stands in for the part of the app's backend server (the maker's own server) that answers the
 * account-side requests added to app.Api under "---- viewsacc ----": binding a coupon card by its
 * number and password, the paged list of events (activities), feedback, and the fare rules
 * (service charge) shown in the settings. Backend.route hands a path here; route() gives the reply
 * object in Backend's envelope, or null when the path is not one of these.
 *
 * It works on Backend's data: members by phone (a request from an unknown phone is refused with
 * "no_vip", as Backend does), the coupons map (a bound card becomes a coupon of that member, the
 * same shape Backend gives new members), and the seed's events, coupon rules and areas. The coupon
 * cards, each bindable once, and the feedback received are kept here.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class AccountRoutes {

    /** Ids for coupons bound here, apart from the ids Backend gives. */
    private static final AtomicLong couponIds = new AtomicLong(9000000);

    /** Coupon cards handed out on paper: number -> {password, couponTypeId of a seed coupon rule}. */
    static final Map<String, String[]> cards = new HashMap<>();
    /** Card numbers already bound, with the phone that bound them. */
    static final Map<String, String> boundCards = new HashMap<>();
    /** Feedback received: phone, content, created. */
    static final List<JsonObject> feedbacks = new ArrayList<>();

    static {
        cards.put("YH10001", new String[]{"100001", "1"});
        cards.put("YH10002", new String[]{"100002", "2"});
        cards.put("YH10003", new String[]{"100003", "3"});
        cards.put("YH10004", new String[]{"100004", "4"});
        cards.put("YH10005", new String[]{"100005", "5"});
    }

    public static Object route(String path, Map<String, String> params) {
        synchronized (Backend.class) {
            switch (path) {
                case "/api/coupon/binding":
                    return bindCoupon(params);
                case "/api/activity/queryActivity":
                    return queryActivity(params);
                case "/api/member/feedback":
                    return feedback(params);
                case "/api/area/serviceCharge":
                    return serviceCharge();
                default:
                    return null;
            }
        }
    }

    /** Binds a coupon card to the member: number and password must match a card not yet bound. */
    private static Object bindCoupon(Map<String, String> p) {
        String phone = p.get("phone");
        JsonObject m = Backend.member(phone);
        String number = p.get("number") == null ? "" : p.get("number").trim();
        String password = p.get("password") == null ? "" : p.get("password").trim();
        String[] card = cards.get(number);
        if (card == null || !card[0].equals(password)) {
            throw new Backend.Fail("券号或密码错误");
        }
        if (boundCards.containsKey(number)) {
            throw new Backend.Fail("该优惠券已被绑定");
        }
        JsonObject rule = null;
        for (JsonElement e : Backend.seed.getAsJsonArray("newMemberCoupons")) {
            if (e.getAsJsonObject().get("couponTypeId").getAsString().equals(card[1])) {
                rule = e.getAsJsonObject();
            }
        }
        if (rule == null) {
            throw new Backend.Fail("优惠券已停用");
        }
        long now = System.currentTimeMillis();
        JsonObject c = new JsonObject();
        c.addProperty("id", couponIds.incrementAndGet());
        c.add("memberId", m.get("memberId"));
        c.addProperty("status", 1);
        c.add("couponTypeId", rule.get("couponTypeId"));
        c.add("couponTypeName", rule.get("couponTypeName"));
        c.add("service", rule.get("service"));
        c.add("type", rule.get("type"));
        c.add("money", rule.get("money"));
        c.add("discount", rule.get("discount"));
        c.addProperty("start", now);
        c.addProperty("end", now + rule.get("days").getAsLong() * 24L * 3600 * 1000);
        Backend.coupons.put(c.get("id").getAsLong(), c);
        boundCards.put(number, phone);
        Backend.log("coupon card " + number + " bound by " + phone);
        return Backend.ok(true);
    }

    /** Events running now (end 0 = no end), 10 a page; the app's event list counts pages from 1. */
    private static Object queryActivity(Map<String, String> p) {
        long now = System.currentTimeMillis();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Backend.seed.getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject();
            double start = Backend.num(ev, "start");
            double end = Backend.num(ev, "end");
            if (start <= now && (end == 0 || end >= now)) {
                list.add(ev.deepCopy());
            }
        }
        int page = (int) Backend.lng(p, "page");
        if (page < 1) {
            page = 1;
        }
        JsonObject o = Backend.page(list, page - 1, 10);
        o.addProperty("number", page);
        return Backend.ok(o);
    }

    private static Object feedback(Map<String, String> p) {
        String phone = p.get("phone");
        Backend.member(phone);
        String content = p.get("content");
        if (Backend.blank(content)) {
            throw new Backend.Fail("请输入反馈内容");
        }
        JsonObject f = new JsonObject();
        f.addProperty("phone", phone);
        f.addProperty("content", content.trim());
        f.addProperty("created", System.currentTimeMillis());
        feedbacks.add(f);
        Backend.log("feedback from " + phone + ": " + content.trim());
        return Backend.ok(true);
    }

    /** The fare rule of every area in the seed. */
    private static Object serviceCharge() {
        JsonArray list = new JsonArray();
        for (JsonElement e : Backend.seed.getAsJsonArray("areas")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject r = new JsonObject();
            r.add("areaId", a.get("areaId"));
            r.add("name", a.get("name"));
            r.add("startPrice", a.get("startPrice"));
            r.add("startMileage", a.get("startMileage"));
            r.add("mileagePrice", a.get("mileagePrice"));
            r.add("travelTimePrice", a.get("travelTimePrice"));
            list.add(r);
        }
        return Backend.ok(list);
    }
}
