package com.taltanix.daijia.consumer.client29.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The backend stand-in over plain HTTP, through the host setting (no app client). */
public class BackendTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    static JsonObject call(String method, String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, c.getResponseCode());
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(buf);
        }
        return JsonParser.parseString(buf.toString(StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static String login(String phone) throws Exception {
        JsonObject sent = call("POST", "http://main.example/api/member/sendVerifyCode", "phone=" + phone + "&lat=22.54&lng=114.06");
        assertEquals("newMember", sent.get("data").getAsString());
        JsonObject wrong = call("POST", "http://main.example/api/member/login", "phone=" + phone + "&code=x");
        assertEquals("验证码错误", wrong.get("message").getAsString());
        JsonObject m = call("POST", "http://main.example/api/member/login",
                "phone=" + phone + "&code=" + Backend.smsCode(phone) + "&name=Tester");
        assertEquals(0, m.get("code").getAsInt());
        return m.getAsJsonObject("data").get("memberId").getAsString();
    }

    @Test
    public void splashCallsAnswerSeedData() throws Exception {
        JsonObject company = call("GET", "http://main.example/api/company/getCompany?companyId=0&lat=39.9&lng=116.4&isLogin=false", null);
        assertEquals("北京出行公司", company.getAsJsonObject("data").get("companyName").getAsString());
        JsonObject setting = call("GET", "http://main.example/api/app/loadAppSetting?acKey=&lat=22.54&lng=114.06", null);
        assertTrue(setting.getAsJsonObject("data").getAsJsonObject("serviceType").get("daijia").getAsBoolean());
        assertFalse(call("GET", "http://main.example/api/app/checkUpdate?versionCode=1", null).get("hasNew").getAsBoolean());
        assertEquals(2, call("GET", "http://service.example/api/freight/findTruckType?companyId=1", null).getAsJsonArray("data").size());
        assertEquals(2, call("GET", "http://service.example/api/errand/getOrderType?companyId=1", null).getAsJsonArray("data").size());
    }

    @Test
    public void daijiaOrderIsSettledFromTheBalance() throws Exception {
        String phone = "13900000001";
        String memberId = login(phone);
        JsonObject created = call("POST", "http://main.example/api/daijia/create", "passengerId=" + memberId
                + "&startAddress=A&startLat=22.54&startLng=114.06&endAddress=B&endLat=22.53&endLng=113.93&budgetPay=50");
        long orderId = created.getAsJsonObject("data").get("orderId").getAsLong();
        Backend.driverAccepts(orderId);
        Backend.driverStarts(orderId);
        Backend.driverFinishes(orderId, 60);
        JsonObject payData = call("GET", "http://main.example/api/daijia/clientPayData?orderId=" + orderId, null);
        assertEquals(60.0, payData.getAsJsonObject("data").get("payMoney").getAsDouble(), 0.001);
        JsonObject poor = call("POST", "http://main.example/api/daijia/finishTask", "orderId=" + orderId + "&payType=balance");
        assertEquals("余额不足", poor.get("message").getAsString());
        assertFalse(call("GET", "http://main.example/api/daijia/checkTask?orderId=" + orderId, null).get("data").getAsBoolean());
        Backend.creditBalance(phone, 100);
        assertEquals(0, call("POST", "http://main.example/api/daijia/finishTask", "orderId=" + orderId + "&payType=balance").get("code").getAsInt());
        assertTrue(call("GET", "http://main.example/api/daijia/checkTask?orderId=" + orderId, null).get("data").getAsBoolean());
        assertEquals(40.0, Backend.balanceOf(phone), 0.001);
        JsonObject one = call("GET", "http://wx.service-one.example/api/daijia/findOne?orderId=" + orderId, null);
        assertEquals(3, one.getAsJsonObject("data").get("status").getAsInt());
        // online payment stays unpaid
        JsonObject wx = call("POST", "http://main.example/api/daijia/wxAfterPay?orderId=" + orderId, "");
        assertEquals("订单已支付", wx.get("message").getAsString());
    }

    @Test
    public void ordersAreCancelledAndReviewed() throws Exception {
        String phone = "13900000004";
        String memberId = login(phone);
        Backend.creditBalance(phone, 100);
        JsonObject line = call("POST", "http://branch.example/api/zhuanxian/create", "passengerId=" + memberId
                + "&lineId=1&zxType=pinche&number=2&startAddress=A&startLat=22.54&startLng=114.06");
        assertEquals(160.0, line.getAsJsonObject("data").get("budgetPay").getAsDouble(), 0.001);
        long lineOrder = line.getAsJsonObject("data").get("orderId").getAsLong();
        assertEquals(0, call("POST", "http://branch.example/api/zhuanxian/cancel", "orderId=" + lineOrder + "&cause=x").get("code").getAsInt());
        assertEquals("订单已取消", call("POST", "http://branch.example/api/zhuanxian/cancel", "orderId=" + lineOrder).get("message").getAsString());

        JsonObject created = call("POST", "http://main.example/api/daijia/create", "passengerId=" + memberId
                + "&startAddress=A&startLat=22.54&startLng=114.06&budgetPay=40");
        long orderId = created.getAsJsonObject("data").get("orderId").getAsLong();
        Backend.driverAccepts(orderId);
        long driverId = JsonParser.parseString(Backend.orderOf(orderId)).getAsJsonObject().get("employId").getAsLong();
        Backend.driverStarts(orderId);
        Backend.driverFinishes(orderId, 30);
        assertEquals(0, call("POST", "http://main.example/api/daijia/finishTask", "orderId=" + orderId + "&payType=balance").get("code").getAsInt());
        assertEquals(0, call("POST", "http://main.example/api/daijia/review", "orderId=" + orderId + "&score=5&content=ok").get("code").getAsInt());
        assertEquals("订单已评价", call("POST", "http://main.example/api/daijia/review", "orderId=" + orderId + "&score=5").get("message").getAsString());
        JsonObject evas = call("GET", "http://main.example/api/daijia/queryEvaluation?driverId=" + driverId + "&page=0&size=10", null);
        assertTrue(evas.getAsJsonObject("data").get("totalElements").getAsInt() >= 1);
        assertEquals(70.0, Backend.balanceOf(phone), 0.001);
    }
}
