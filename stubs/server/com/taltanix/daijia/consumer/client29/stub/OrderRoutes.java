package com.taltanix.daijia.consumer.client29.stub;

/*
 * Stands in for the order-side part of the app's backend server (the maker's own server):
 * cancelling an order, hurrying its driver, the assigned driver's position, the trip share link,
 * reviews of finished orders and a driver's reviews, ordering a chosen designated driver and
 * booking an intercity line. It works on the orders, drivers and members Backend keeps in memory
 * and answers in Backend's envelope; route returns null for a path that is not one of these, so
 * Backend can go on with its own routes.
 */

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderRoutes {

    private OrderRoutes() {
    }

    /** The reply for path, or null when the path is not an order-side request handled here. */
    static Object route(String path, Map<String, String> params) {
        switch (path) {
            // ---- cancel
            case "/api/zhuanche/cancel":
                return cancel(params, Backend.ZHUANCHE);
            case "/api/daijia/cancel":
                return cancel(params, Backend.DAIJIA);
            case "/api/freight/cancel":
                return cancel(params, Backend.FREIGHT);
            case "/api/errand/v2/orders/updateStatus":
                if (!"cancel".equals(params.get("action"))) {
                    throw new Backend.Fail("不支持的操作: " + params.get("action"));
                }
                return cancel(params, Backend.ERRAND);
            case "/api/zhuanxian/cancel":
                return cancel(params, Backend.ZHUANXIAN);
            // ---- hurry the driver
            case "/api/zhuanche/cuiyicui":
                return hurry(params, Backend.ZHUANCHE);
            case "/api/daijia/cuiyicui":
                return hurry(params, Backend.DAIJIA);
            case "/api/freight/cuiyicui":
                return hurry(params, Backend.FREIGHT);
            case "/api/errand/v2/orders/cuiyicui":
                return hurry(params, Backend.ERRAND);
            case "/api/zhuanxian/cuiyicui":
                return hurry(params, Backend.ZHUANXIAN);
            // ---- driver position
            case "/api/driver/getDriverPlace":
            case "/api/freight/getDriverPlace":
            case "/api/errand/getDriverPlace":
            case "/api/zhuanxian/getDriverPlace":
                return driverPlace(params);
            case "/api/zhuanche/getShareLineUrl":
                return shareLineUrl(params);
            // ---- reviews
            case "/api/zhuanche/review":
                return review(params, Backend.ZHUANCHE);
            case "/api/daijia/review":
                return review(params, Backend.DAIJIA);
            case "/api/freight/review":
                return review(params, Backend.FREIGHT);
            case "/api/errand/v2/orders/review":
                return review(params, Backend.ERRAND);
            case "/api/zhuanxian/review":
                return review(params, Backend.ZHUANXIAN);
            case "/api/daijia/queryEvaluation":
                return driverReviews(params);
            // ---- new orders
            case "/api/daijia/createByDriver":
                return createByDriver(params);
            case "/api/zhuanxian/create":
                return createZhuanxian(params);
            default:
                return null;
        }
    }

    /** The order named by orderId, which must be of the service the path names. */
    private static JsonObject order(Map<String, String> p, int type) {
        JsonObject o = Backend.order(Backend.lng(p, "orderId"));
        if (Backend.num(o, "orderKind") != type) {
            throw new Backend.Fail("订单不存在");
        }
        return o;
    }

    /** The status a cancelled order is shown with: 5 for designated driver and errand, else 6. */
    static int cancelStatus(int type) {
        return type == Backend.DAIJIA || type == Backend.ERRAND ? 5 : 6;
    }

    /** The last status before the trip (or errand) starts; after it an order can no longer be cancelled. */
    static int lastCancellable(int type) {
        return type == Backend.DAIJIA ? 1 : type == Backend.ERRAND ? 2 : 3;
    }

    static boolean cancelled(JsonObject o) {
        return Backend.bool(o, "cancelled");
    }

    private static Object cancel(Map<String, String> p, int type) {
        JsonObject o = order(p, type);
        if (cancelled(o)) {
            throw new Backend.Fail("订单已取消");
        }
        if (Backend.num(o, "status") > lastCancellable(type) || Backend.bool(o, "treatment") || Backend.isDone(o)) {
            throw new Backend.Fail("订单已开始服务，不能取消");
        }
        if (Backend.blank(p.get("cause"))) {
            throw new Backend.Fail("请填写取消原因");
        }
        JsonObject d = Backend.drivers.get((long) Backend.num(o, "employId"));
        if (d != null) {
            d.addProperty("driverStatus", 0);
        }
        o.addProperty("status", cancelStatus(type));
        o.addProperty("cancelled", true);
        o.addProperty("cancelCause", p.get("cause"));
        o.addProperty("cancelTime", System.currentTimeMillis());
        Backend.log("order " + (long) Backend.num(o, "orderId") + " cancelled: " + p.get("cause"));
        return Backend.ok(true);
    }

    private static Object hurry(Map<String, String> p, int type) {
        JsonObject o = order(p, type);
        if (cancelled(o) || Backend.bool(o, "treatment") || Backend.isDone(o)) {
            throw new Backend.Fail("订单已结束");
        }
        o.addProperty("hurryCount", Backend.num(o, "hurryCount") + 1);
        o.addProperty("hurryTime", System.currentTimeMillis());
        Backend.log("order " + (long) Backend.num(o, "orderId") + " hurried " + (long) Backend.num(o, "hurryCount") + " times");
        return Backend.ok(true);
    }

    private static Object driverPlace(Map<String, String> p) {
        JsonObject d = Backend.drivers.get(Backend.lng(p, "employId"));
        if (d == null) {
            throw new Backend.Fail("司机不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("lat", Backend.num(d, "driverLat"));
        o.addProperty("lng", Backend.num(d, "driverLng"));
        o.addProperty("carNumber", Backend.str(d, "carNumber"));
        return Backend.ok(o);
    }

    /** A path on the file server for the trip of a running private-car order. */
    private static Object shareLineUrl(Map<String, String> p) {
        JsonObject o = order(p, Backend.ZHUANCHE);
        if (cancelled(o) || Backend.num(o, "employId") == 0) {
            throw new Backend.Fail("订单没有在行程中");
        }
        return Backend.ok("share/line/" + Backend.str(o, "orderNo") + ".html");
    }

    private static Object review(Map<String, String> p, int type) {
        JsonObject o = order(p, type);
        if (!Backend.isDone(o)) {
            throw new Backend.Fail("订单未完成，不能评价");
        }
        if (Backend.bool(o, "review")) {
            throw new Backend.Fail("订单已评价");
        }
        double score = Backend.dbl(p, "score");
        if (score <= 0 || score > 5) {
            throw new Backend.Fail("请选择评分");
        }
        o.addProperty("review", true);
        o.addProperty("orderScore", score);
        o.addProperty("reviewContent", p.get("content"));
        o.addProperty("reviewTime", System.currentTimeMillis());
        Backend.log("order " + (long) Backend.num(o, "orderId") + " reviewed " + score);
        return Backend.ok(true);
    }

    /** A driver's reviews, newest first, as data.Page of data.EvaluationInfo (0-based page). */
    private static Object driverReviews(Map<String, String> p) {
        long driverId = Backend.lng(p, "driverId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : Backend.orders.values()) {
            if (Backend.num(o, "employId") != driverId || !Backend.bool(o, "review")) {
                continue;
            }
            JsonObject e = new JsonObject();
            e.add("id", o.get("orderId"));
            e.add("orderId", o.get("orderId"));
            e.add("orderNumber", o.get("orderNo"));
            e.add("content", o.get("reviewContent"));
            e.add("starLevel", o.get("orderScore"));
            e.add("memberId", o.get("passengerId"));
            e.add("memberName", o.get("passengerName"));
            e.add("memberPhone", o.get("passengerPhone"));
            e.add("created", o.get("reviewTime"));
            e.add("updated", o.get("reviewTime"));
            e.addProperty("driverId", driverId);
            e.add("driverName", o.get("employName"));
            list.add(0, e);
        }
        int size = (int) Backend.lng(p, "size");
        return Backend.ok(Backend.page(list, (int) Backend.lng(p, "page"), size > 0 ? size : 10));
    }

    /** A designated-driver order asking for one driver (who must be a free designated driver). */
    private static Object createByDriver(Map<String, String> p) {
        JsonObject d = Backend.drivers.get(Backend.lng(p, "employId"));
        if (d == null || !"daijia".equals(Backend.str(d, "service"))) {
            throw new Backend.Fail("司机不存在");
        }
        if (Backend.num(d, "driverStatus") != 0) {
            throw new Backend.Fail("司机忙碌中，请选择其他司机");
        }
        JsonObject m = Backend.memberById(Backend.lng(p, "passengerId"));
        JsonObject o = Backend.newOrder(Backend.DAIJIA, m, p);
        o.addProperty("appointEmployId", Backend.num(d, "driverId"));
        o.addProperty("appointEmployName", Backend.str(d, "driverName"));
        o.addProperty("customerMobile", p.get("passengerPhone"));
        return Backend.ok(Backend.created(o, m, Backend.seed.getAsJsonObject("appSetting").get("prePay").getAsBoolean()));
    }

    /** An intercity booking: the price is the line's unit price for the type times the number. */
    private static Object createZhuanxian(Map<String, String> p) {
        JsonObject line = Backend.line(Backend.lng(p, "lineId"));
        String zxType = p.get("zxType");
        String priceKey;
        if ("pinche".equals(zxType)) {
            priceKey = "pincheMoney";
        } else if ("baoche".equals(zxType)) {
            priceKey = "baocheMoney";
        } else if ("jihuo".equals(zxType)) {
            priceKey = "jihuoMoney";
        } else {
            throw new Backend.Fail("请选择专线类型");
        }
        int number = (int) Backend.lng(p, "number");
        if (number < 1) {
            throw new Backend.Fail("请选择人数");
        }
        if (Backend.blank(p.get("endAddress"))) {
            throw new Backend.Fail("请选择目的地");
        }
        if (Backend.lng(p, "serverTime") > 0 && Backend.lng(p, "serverTime") < System.currentTimeMillis() - 5 * 60 * 1000L) {
            throw new Backend.Fail("预约时间不能早于当前时间");
        }
        JsonObject m = Backend.memberById(Backend.lng(p, "passengerId"));
        JsonObject o = Backend.newOrder(Backend.ZHUANXIAN, m, p);
        double budget = Backend.round(Backend.num(line, priceKey) * number);
        o.addProperty("budgetPay", budget);
        o.add("lineId", line.get("lineId"));
        o.add("lineName", line.get("name"));
        o.addProperty("zxType", zxType);
        o.addProperty("number", number);
        o.addProperty("customerMobile", p.get("passengerPhone"));
        JsonObject r = new JsonObject();
        r.add("orderId", o.get("orderId"));
        r.addProperty("budgetPay", Backend.payMoney(o));
        return Backend.ok(r);
    }
}
