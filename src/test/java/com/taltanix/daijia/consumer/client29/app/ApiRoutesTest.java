/*
 * Calls every app.Api method once against Backend and fails if any callback ends in connErr or
 * never fires. Cb records how each call ended as one string, calls keeps them by method name in
 * call order, and settle idles the main looper until every recorded call has a result. Calls run
 * in stages because later ones need earlier results. A code is sent, then loginNow returns
 * memberId, then the bulk calls run. Order and group ids from createDaijia and zcCreate feed the
 * prepay calls, the driver steps, payment, finishTask and finally checkTask.
 */
package com.taltanix.daijia.consumer.client29.app;

import android.app.Application;

import com.google.gson.JsonElement;
import com.taltanix.daijia.consumer.client29.stub.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Every app.Api method reaches a route of the stand-in (no connErr). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiRoutesTest {

    /** One callback for all three types; records how the call ended. */
    static class Cb implements Api.ApiCallbackJson1, Api.ApiCallbackJSON2, Api.ApiCallbackJSON3 {
        /**
         * Stays null until a callback fires. The prefixes "ok " and "error " set replies apart,
         * and a bare "connErr" marks a route not reached.
         */
        String result;

        @Override
        public void doSuccess(JsonElement data) {
            result = "ok " + data;
        }

        @Override
        public void doSuccess(String data) {
            result = "ok " + data;
        }

        @Override
        public void doSuccess(boolean data) {
            result = "ok " + data;
        }

        @Override
        public void doError(String message) {
            result = "error " + message;
        }

        @Override
        public void connErr() {
            result = "connErr";
        }
    }

    /**
     * LinkedHashMap keeps call order for the printout. Reusing a name would replace the earlier
     * Cb, so each name appears once.
     */
    final Map<String, Cb> calls = new LinkedHashMap<>();

    /**
     * The Cb is registered before the call starts, so settle also waits for it.
     */
    Cb cb(String name) {
        Cb cb = new Cb();
        calls.put(name, cb);
        return cb;
    }

    /**
     * Runs what is queued on the main looper, then sleeps 10 ms, for at most 1000 rounds (about 10
     * s of sleeping). It returns without failing when time runs out, leaving null results for the
     * final check to report.
     */
    void settle() throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(getMainLooper()).idle();
            boolean all = true;
            for (Cb c : calls.values()) {
                all &= c.result != null;
            }
            if (all) {
                return;
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void everyMethodReachesTheStandIn() throws Exception {
        // Backend is started here, not in a setUp, and the plain Application from @Config is used.
        Backend.start();
        Api api = Api.getInstance();
        String phone = "13900000003";
        Cb sent = cb("sendVerifyCode");
        api.sendVerifyCode(phone, 22.54, 114.06, sent);
        // loginNow needs the code that sendVerifyCode produced, read back through Backend.smsCode,
        // so settle must run first.
        settle();
        Cb login = cb("loginNow");
        api.loginNow(phone, Backend.smsCode(phone), "1.0", "T", "男", null, login);
        settle();
        // Keeps the digits after "memberId": in the login result; for ..."memberId":42,... the id
        // is 42. If the field is missing, the string stays whole and parseLong throws.
        long id = Long.parseLong(login.result.replaceAll(".*\"memberId\":(\\d+).*", "$1"));
        // Backend.creditBalance(phone, 1000) runs before any order or balance payment is made.
        Backend.creditBalance(phone, 1000);

        // These calls are fired back to back without waiting; the settle after the last one waits
        // for all of them together.
        api.getCompany(null, 0, 22.54, 114.06, false, cb("getCompany"));
        api.checkUpdate(null, 1, cb("checkUpdate"));
        api.checkCode(phone, "0", cb("checkCode"));
        api.bindDevice("cid", phone, cb("bindDevice"));
        api.loadMemberInfo(phone, cb("loadMemberInfo"));
        api.memberInfo(phone, cb("memberInfo"));
        api.queryMyAccount(phone, "0", cb("queryMyAccount"));
        api.unionpayRecharge(phone, 10.0, cb("unionpayRecharge"));
        api.shareSuccess(phone, "wx", cb("shareSuccess"));
        api.memberApplyByApp(phone, "T", "m", "VIP用户", "a", "e@x", cb("memberApplyByApp"));
        api.checkIntroducer(phone, cb("checkIntroducer"));
        api.queryReceipt(phone, "0", cb("queryReceipt"));
        api.createReceipt(phone, "10", "r", cb("createReceipt"));
        api.queryMemberAlreadyMoney(phone, cb("queryMemberAlreadyMoney"));
        api.pageNotice(id, 0, cb("pageNotice"));
        api.queryActivityByService(id, "", "daijia", 22.54, 114.06, cb("queryActivityByService"));
        api.queryCoupons(phone, 0, 10, cb("queryCoupons"));
        api.queryAllCoupons("http://service.example:/api/freight", id, cb("queryAllCoupons"));
        api.queryPAOTUICoupons("http://service.example:/api/errand", id, 1, cb("queryPAOTUICoupons"));
        api.queryAddress(id, cb("queryAddress"));
        api.saveAddress("A", "B", id, 22.5, 114.0, 2, cb("saveAddress"));
        api.removeAddress(id, 1, cb("removeAddress"));
        api.saveRoadLine(id, "[{\"address\":\"A\",\"lat\":22.5,\"lng\":114},{\"address\":\"B\",\"lat\":22.6,\"lng\":114.1}]", "L", cb("saveRoadLine"));
        api.findRoadLine(id, cb("findRoadLine"));
        api.deleteRoadLine(1, cb("deleteRoadLine"));
        api.addUsuallyEmploy(201, id, "zhuanche", cb("addUsuallyEmploy"));
        api.queryMyEmploys(id, "zhuanche", 0, 22.54, 114.06, cb("queryMyEmploys"));
        api.deleteUsuallyEmploy(id, 999L, "zhuanche", cb("deleteUsuallyEmploy"));
        api.queryDriver("22.54", "114.06", cb("queryDriver"));
        api.queryErrandDriver(null, 1, 22.54, 114.06, cb("queryErrandDriver"));
        api.findDrivers(22.54, 114.06, 1, cb("findDrivers"));
        api.queryNearZhuancheDriver(114.06, 22.54, 1, cb("queryNearZhuancheDriver"));
        api.zcQueryNearEmploys(114.06, 22.54, cb("zcQueryNearEmploys"));
        api.getPtOrderType(null, 1, cb("getPtOrderType"));
        api.findTruckType(1, 22.54, 114.06, "", cb("findTruckType"));
        api.zcQueryCarTypes(1, cb("zcQueryCarTypes"));
        api.getPrice(1, 10, 5, cb("getPrice"));
        api.getDaijiaPrice(id, 22.54, 114.06, 10, 5, cb("getDaijiaPrice"));
        api.getFreightPrice(3, 10, 5, cb("getFreightPrice"));
        api.getPtPrice(null, 5, 10, 5, cb("getPtPrice"));
        api.zcGetPrice(1, 10, 5, phone, "tangzu", cb("zcGetPrice"));
        api.getZxPrice(1, cb("getZxPrice"));
        api.queryLines(1, 10, "", cb("queryLines"));
        api.findLineByCompany(1, "深圳市", cb("findLineByCompany"));
        api.create(id, "T", phone, 1, "c", 1, "APP", "A", 22.54, 114.06, "B", 22.5, 114.0, 0, 30, 12, 10, 8, 10, 5, "", "", phone, 0, cb("create"));
        api.createDaijia(id, "T", phone, 1, "APP", "A", 22.54, 114.06, "B", 22.5, 114.0, 0, 50, 0, "", "", phone, cb("createDaijia"));
        api.createFreightOrder("T", phone, 1, "小面包车", "[{\"address\":\"A\",\"lat\":22.5,\"lng\":114},{\"address\":\"B\",\"lat\":22.6,\"lng\":114.1}]",
                0, 30, 5, 10, 3, 40, id, 1, "c", "", false, false, false, 40, 7, 0, 0, "", 0, cb("createFreightOrder"));
        api.createPtOrder(id, "T", phone, 1, "c", "APP", "A", 22.54, 114.06, "B", 22.5, 114.0, 0, 10, 2, 0, 5, 10, 12, 0,
                new ArrayList<>(), 1, "", "", "", "", "药", "", "", "", "", "", "", false, "balance", cb("createPtOrder"));
        api.createPtOnlineOrder(id, "T", phone, 1, "c", "APP", "A", 22.54, 114.06, "B", 22.5, 114.0, 0, 10, 2, 0, 5, 10, 12, 0,
                new ArrayList<>(), 2, "", "", "", "", "", "", "", "", "", "", "", "weixin", 12, 0, cb("createPtOnlineOrder"));
        api.zcCreate(id, phone, "T", phone, 1, "c", "APP", 0, "A", 22.54, 114.06, "B", 22.5, 114.0, 10, 5, false, "", "", "", "1",
                "[{\"carTypeId\":1,\"number\":1,\"areaId\":1,\"budgetPay\":30}]", "http://service.example", 0, cb("zcCreate"));
        api.findDaijiaOrders(id, 1, 10, cb("findDaijiaOrders"));
        api.findOrdersV4up(id, 1, 10, cb("findOrdersV4up"));
        api.findFreightOrders(id, 1, 10, cb("findFreightOrders"));
        api.findPaotuiOrders(id, 1, 10, cb("findPaotuiOrders"));
        api.findZhuanXianOrders(id, 1, 10, cb("findZhuanXianOrders"));
        api.findZuCheOrders(id, 1, 10, cb("findZuCheOrders"));
        api.queryBrand(cb("queryBrand"));
        api.queryGasStation(null, "92", false, 22.54, 114.06, 1, 10, cb("queryGasStation"));
        api.queryByGasStationId(1, cb("queryByGasStationId"));
        api.queryMoreEvaluate(1, 1, 10, cb("queryMoreEvaluate"));
        api.queryGasDiscount(id, 1, cb("queryGasDiscount"));
        api.gasPaymentOrder(id, 1, "92", "3", 100, 95, 5, 0, cb("gasPaymentOrder"));
        api.gasPayWxOrder(id, 1, "92", "3", 100, 95, 5, 0, cb("gasPayWxOrder"));
        api.gasPayAlipayOrder(id, 1, "92", "3", 100, 95, 5, 0, cb("gasPayAlipayOrder"));
        api.gasPayunionPayOrder(id, 1, "92", "3", 100, 95, 5, 0, cb("gasPayunionPayOrder"));
        api.gasReview(1, "s", "none", "GS001", "T", phone, "", 5, "好", cb("gasReview"));
        api.queryGasOrders(id, 1, 10, cb("queryGasOrders"));
        settle();

        // Ids are parsed the same way: orderId from createDaijia's result and orderGroupId from
        // zcCreate's.
        long order = Long.parseLong(calls.get("createDaijia").result.replaceAll(".*\"orderId\":(\\d+).*", "$1"));
        long group = Long.parseLong(calls.get("zcCreate").result.replaceAll(".*\"orderGroupId\":(\\d+).*", "$1"));
        api.findOne("http://wx.service-one.example/api/daijia/findOne?", order, cb("findOne"));
        api.prepay("http://main.example/api/daijia/wxprepay?", order, 50, cb("prepay"));
        api.djUnionpayPrepay(order, cb("djUnionpayPrepay"));
        api.balanceOrSignPrepay("http://main.example/api/daijia/balanceOrSignPrepay?", order, id, "balance", cb("balanceOrSignPrepay"));
        api.zcPrepay("http://service.example/api/zhuanche/v4up/wx/prepay", group, 30, "zhuanche", cb("zcPrepay"));
        api.zcUnionpayPrepay(group, 30, "zhuanche", cb("zcUnionpayPrepay"));
        api.zcBalanceOrSignPrepay("http://service.example/api/zhuanche/v4up/balancesignPay", group, id, "balance", "zhuanche", cb("zcBalanceOrSignPrepay"));
        settle();
        // The order is moved through accept, start and a finish with 80 before the pay-data and
        // after-pay calls.
        Backend.driverAccepts(order);
        Backend.driverStarts(order);
        Backend.driverFinishes(order, 80);
        api.clientPayData("http://main.example/api/daijia", order, cb("clientPayData"));
        api.afterPay("http://main.example/api/daijia/wxAfterPay?", order, cb("afterPay"));
        api.unionpay("http://branch.example/api/daijia/unionpay/afterpay", order, cb("unionpay"));
        settle();
        // finishTask is settled on its own before checkTask runs.
        api.finishTask(null, "http://main.example/api/daijia", order, "balance", cb("finishTask"));
        settle();
        Cb task = cb("checkTask");
        api.checkTask("http://main.example/api/daijia", order, task);
        settle();

        // Prints every result and collects the names whose result is null or connErr; an error
        // reply still counts as reached.
        List<String> unreached = new ArrayList<>();
        for (Map.Entry<String, Cb> e : calls.entrySet()) {
            System.out.println(e.getKey() + " -> " + e.getValue().result);
            if (e.getValue().result == null || e.getValue().result.equals("connErr")) {
                unreached.add(e.getKey());
            }
        }
        // Comparing against "[]" puts the unreached names into the failure message.
        assertEquals("[]", unreached.toString());
        // Besides being reached, checkTask must have succeeded with true.
        assertEquals("ok true", task.result);
    }
}
