/*
 * Loads startup configuration from the server and caches it on the device for other screens.
 * getAppSetting parses one settings object: it rewrites the CarType and AppTelsInfo rows through
 * their save calls and writes the about, share, service-switch, payment and pre-pay values into
 * preferences. getCompany stores the resolved companyID and companyName. getPaotuiType and
 * findTruckType then read that companyID, which is 0 until it is stored, to fetch errand order
 * types and freight types. The static loadCallNumber and loadEmergencyPhone read the saved
 * AppTelsInfo rows back to pick a phone number. Each asynchronous method reports through
 * Listener.onSuccess or onError.
 */
package com.taltanix.daijia.consumer.client29.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.app.ApiService;
import com.taltanix.daijia.consumer.client29.app.RetrofitUtils;
import com.taltanix.daijia.consumer.client29.data.AppTelsInfo;
import com.taltanix.daijia.consumer.client29.data.CarType;
import com.taltanix.daijia.consumer.client29.data.FreightType;
import com.taltanix.daijia.consumer.client29.params.ApiResult;
import com.taltanix.daijia.consumer.client29.utils.ApiAdapterFactory;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashPresenter extends BasePresenter {

    /**
     * Used for every preference lookup and for the toast in getCompany; it is held for the
     * presenter's whole lifetime.
     */
    private Context context;

    public SplashPresenter(Context context) {
        this.context = context;
    }

    /**
     * Fetches app settings for the given position. On success it replaces the cached car types and
     * phone numbers, overwrites the settings keys, then calls listener.onSuccess. On a network
     * failure only onError runs. The listener may be null in both paths.
     */
    public void getAppSetting(double lat, double lng, final Listener listener) {
        SharedPreferences preferences = getMyPreferences(context);
        // Stays null for a guest, so the request carries no company. A logged-in user sends the
        // stored memberCompanyId, which defaults to 0 when it was never saved.
        Long compayId = null;
        if (preferences.getBoolean("login", false)) {
            compayId = preferences.getLong("memberCompanyId", 0l);
        }
        ApiService apiService = RetrofitUtils.create(ApiService.class);
        apiService.loadAppSetting("", lat, lng, compayId, new Callback<ApiResult>() {
            @Override
            public void success(ApiResult apiResult, Response response) {
                // The keys share, about, tels, serviceType and prePay are read without presence
                // checks, so the response must contain them with those JSON types. The other keys
                // below fall back to defaults when absent.
                JsonObject data = apiResult.data.getAsJsonObject();
                Log.e("AppSetting", data.toString());
                JsonObject shareMessage = data.get("share").getAsJsonObject();//获取下data。
                JsonObject ahoutMessage = data.get("about").getAsJsonObject();
                JsonArray telsMessage = data.get("tels").getAsJsonArray();
                JsonObject serviceType = data.get("serviceType").getAsJsonObject();
                //自定义服务
                String customContent = "";
                String customTitle = "";
                // These two keys are checked only for presence, so an absent key keeps the empty
                // default and the stored custom service text is cleared to empty.
                if (data.get("customContent") != null) {
                    customContent = data.get("customContent").getAsString();
                }
                if (data.get("customTitle") != null) {
                    customTitle = data.get("customTitle").getAsString();
                }
                //是否预付
                boolean prePay = data.get("prePay").getAsBoolean();

                //是否开启极验
                boolean isGeetest = false;
                if (data.get("geetest_loginsms") != null) {
                    isGeetest = data.get("geetest_loginsms").getAsBoolean();
                }

                //跑腿是否预付
                boolean errandPrePay = false;
                if (data.get("errandPrePay") != null && !data.get("errandPrePay").isJsonNull()) {
                    errandPrePay = data.get("errandPrePay").getAsBoolean();
                }

                // Stays null when carTypes is absent or JSON null, which sends the code below to
                // the else branch.
                JsonArray carTypes = null;
                if (data.get("carTypes") != null && !data.get("carTypes").isJsonNull()) {
                    carTypes = data.get("carTypes").getAsJsonArray();
                }

                //清库
                CarType.deletAll();
                Gson gson = new Gson();
                if (carTypes != null) {
                    for (int i = 0; i < carTypes.size(); i++) {
                        JsonElement obj = carTypes.get(i);
                        CarType carType = gson.fromJson(obj, CarType.class);
                        if (carType != null) {
                            carType.save();
                        }
                    }
                } else {
                    CarType.deletAll();
                }
                //租车类型
                String zucheCarTypes = null;
                String zucheBrands = null;
                if (data.get("zucheCarTypes") != null) {
                    // toString keeps the raw JSON text of the value whatever its type, so readers
                    // must parse it again. When the key is absent the variable stays null.
                    zucheCarTypes = data.get("zucheCarTypes").toString();
                    LogUtil.e("AppSetting", "zucheCarTypes = " + zucheCarTypes);
                }
                if (data.get("brands") != null) {
                    zucheBrands = data.get("brands").toString();
                    LogUtil.e("AppSetting", "zucheBrands = " + zucheBrands);
                }
                //清库电话
                AppTelsInfo.deletAll();
                if (telsMessage != null) {
                    for (int i = 0; i < telsMessage.size(); i++) {
                        JsonElement obj = telsMessage.get(i);
                        AppTelsInfo appTelsInfo = gson.fromJson(obj, AppTelsInfo.class);
                        if (appTelsInfo != null) {
                            appTelsInfo.save();
                        }
                    }
                }

                //初始化数据
                String aboutImage = "";
                String aboutWeb = "";
                String aboutTel = "";
                if (ahoutMessage != null) {
                    if (ahoutMessage.get("image") != null && !ahoutMessage.get("image").isJsonNull()) {
                        aboutImage = ahoutMessage.get("image").getAsString();
                    }
                    if (ahoutMessage.get("web") != null && !ahoutMessage.get("web").isJsonNull()) {
                        aboutWeb = ahoutMessage.get("web").getAsString();
                    }
                    if (ahoutMessage.get("tel") != null && !ahoutMessage.get("tel").isJsonNull()) {
                        aboutTel = ahoutMessage.get("tel").getAsString();
                    }
                }

                //分享字段
                String shareContent = "";
                String shareImage = "";
                String shareTitle = "";
                String shareURL = "";
                // Share fields follow the same rule as the about fields: each one absent from the
                // response is written back as an empty string.
                if (shareMessage != null) {
                    if (shareMessage.get("content") != null && !shareMessage.get("content").isJsonNull()) {
                        shareContent = shareMessage.get("content").getAsString();
                    }
                    if (shareMessage.get("image") != null && !shareMessage.get("image").isJsonNull()) {
                        shareImage = shareMessage.get("image").getAsString();
                    }
                    if (shareMessage.get("title") != null && !shareMessage.get("title").isJsonNull()) {
                        shareTitle = shareMessage.get("title").getAsString();
                    }
                    if (shareMessage.get("shareURL") != null && !shareMessage.get("shareURL").isJsonNull()) {
                        shareURL = shareMessage.get("shareURL").getAsString();
                    }
                }
                //跑腿一口价
                boolean errandFixPrice = false;
                if (data.get("errandFixPrice") != null && !data.get("errandFixPrice").isJsonNull()) {
                    errandFixPrice = data.get("errandFixPrice").getAsBoolean();
                }

                //开通的服务类型
                boolean zuche = false;
                boolean paotui = false;
                boolean daijia = false;
                boolean zhuanche = false;
                boolean freight = false;
                boolean zhuanxian = false;
                boolean gas = false;
                // These checks test each field for JSON null; a field set to JSON null keeps
                // its default of false.
                if (serviceType != null) {
                    if (serviceType.get("zuche") != null && !serviceType.get("zuche").isJsonNull()) {
                        zuche = serviceType.get("zuche").getAsBoolean();
                    }
                    if (serviceType.get("paotui") != null && !serviceType.get("paotui").isJsonNull()) {
                        paotui = serviceType.get("paotui").getAsBoolean();
                    }
                    if (serviceType.get("daijia") != null && !serviceType.get("daijia").isJsonNull()) {
                        daijia = serviceType.get("daijia").getAsBoolean();
                    }
                    if (serviceType.get("zhuanche") != null && !serviceType.get("zhuanche").isJsonNull()) {
                        zhuanche = serviceType.get("zhuanche").getAsBoolean();
                    }
                    if (serviceType.get("freight") != null && !serviceType.get("freight").isJsonNull()) {
                        freight = serviceType.get("freight").getAsBoolean();
                    }
                    if (serviceType.get("zhuanxian") != null && !serviceType.get("zhuanxian").isJsonNull()) {
                        zhuanxian = serviceType.get("zhuanxian").getAsBoolean();
                    }
                    if (serviceType.get("gasstation") != null && !serviceType.get("gasstation").isJsonNull()) {
                        gas = serviceType.get("gasstation").getAsBoolean();
                    }
                }
                //在线支付类型
                boolean aliPay = false;
                boolean weixinPay = false;
                boolean unionPay = false;

                JsonObject onlinePay = null;
                // A JSON-null "onlinePay" is not a JsonObject, so it is skipped.
                if (data.get("onlinePay") != null && !data.get("onlinePay").isJsonNull()) {
                    onlinePay = data.get("onlinePay").getAsJsonObject();
                }
                if (onlinePay != null) {
                    if (onlinePay.get("aliPay") != null && !onlinePay.get("aliPay").isJsonNull()) {
                        aliPay = onlinePay.get("aliPay").getAsBoolean();
                    }
                    if (onlinePay.get("weixinPay") != null && !onlinePay.get("weixinPay").isJsonNull()) {
                        weixinPay = onlinePay.get("weixinPay").getAsBoolean();
                    }
                    if (onlinePay.get("unionPay") != null && !onlinePay.get("unionPay").isJsonNull()) {
                        unionPay = onlinePay.get("unionPay").getAsBoolean();
                    }
                }
                // All keys go into this one editor, which is handed over at the end in a single
                // call.
                SharedPreferences.Editor editor = getMyPreferences(context).edit();
                editor.putString("aboutImage", aboutImage);
                editor.putString("aboutWeb", aboutWeb);
                editor.putString("aboutTel", aboutTel);
                editor.putString("shareContent", shareContent);
                editor.putString("shareImage", shareImage);
                editor.putString("shareTitle", shareTitle);
                editor.putString("shareURL", shareURL);
                editor.putBoolean("errandFixPrice", errandFixPrice);//跑腿一口价
                editor.putBoolean("zuche", zuche);//租车
                editor.putBoolean("gasstation", gas);//微加油
                editor.putBoolean("paotui", paotui);//跑腿
                editor.putBoolean("daijia", daijia);//代驾
                editor.putBoolean("zhuanche", zhuanche);//专车
                editor.putBoolean("freight", freight);//物流
                editor.putBoolean("zhuanxian", zhuanxian);//专线物流

                editor.putString("customTitle", customTitle);
                editor.putString("customContent", customContent);

                editor.putBoolean("prePay", prePay);//是否预付

                // When zucheCarTypes or brands was absent the value is null. Under
                // SharedPreferences rules, putString with null removes the key instead of storing
                // text.
                editor.putString("zucheCarTypes", zucheCarTypes);//租车类型

                editor.putString("zucheBrands", zucheBrands);//租车品牌

                // bookTimeZhuanxian is read only when the line-freight service is on, and then it
                // must be present. When the service is off, the previously stored booking time is
                // left unchanged.
                if (zhuanxian) {
                    long bookTimeZhuanxian = data.get("bookTimeZhuanxian").getAsLong();
                    editor.putLong("bookTimeZhuanxian", bookTimeZhuanxian);//专线物流预约时间
                }

                editor.putBoolean("isGeetest", isGeetest);//是否开启极验,默认不开启 true开启

                //支付类型
                editor.putBoolean("aliPay", aliPay);
                editor.putBoolean("weixinPay", weixinPay);
                editor.putBoolean("unionPay", unionPay);

                editor.putBoolean("errandPrePay", errandPrePay);//跑腿是否预付

                // Nothing in this method applies or commits the editor itself. The writes depend
                // on this adapter call, and the listener is told only after it returns.
                ApiAdapterFactory.getApiAdapter().applyPreferenceChanges(editor);
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure leaves the cached rows and preferences as they were before the
                // request.
                error.printStackTrace();
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    /**
     * Completion callback shared by the four asynchronous loaders in this class.
     */
    public interface Listener {
        void onSuccess();

        void onError();
    }

    /**
     * 获取所属公司,用登录过得默认公司
     *
     * @param lat
     * @param lng
     * @param listener
     */
    public void getCompany(double lat, double lng, boolean fromLogin, boolean isNewCity, final Listener listener) {
        // Sends the stored memberCompanyId and the login flag with the position. The server's
        // chosen company is saved under the separate key companyID, which getPaotuiType and
        // findTruckType read.
        SharedPreferences preferences = getMyPreferences(context);
        long companyId = preferences.getLong("memberCompanyId", 0);
        boolean isLogin = preferences.getBoolean("login", false);

        boolean refresh = true;
        if (refresh) {
            Api.getInstance().getCompany(context, companyId, lat, lng, isLogin, new Api.ApiCallbackJSON2() {
                @Override
                public void doSuccess(String data) {
                    LogUtil.e("getCompany", data);
                    try {
                        JSONObject jb = new JSONObject(data);
                        int code = jb.optInt("code");
                        // Code 0 means success: companyID, companyName and refreshTime (the
                        // current epoch milliseconds) are saved with apply. Any other code shows
                        // the server's message and keeps the old values.
                        if (code == 0) {
                            JSONObject dataJson = jb.optJSONObject("data");
                            long companyID = dataJson.optLong("companyId");
                            String companyName = dataJson.optString("companyName");
                            SharedPreferences.Editor editor = SplashPresenter.this.getMyPreferences(SplashPresenter.this.context).edit();
                            editor.putLong("companyID", companyID);
                            editor.putString("companyName", companyName);
                            editor.putLong("refreshTime", System.currentTimeMillis());
                            editor.apply();
                        } else {
                            ToastUtil.showMessage(SplashPresenter.this.context, jb.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // onSuccess runs after any response that reaches doSuccess, including a
                    // non-zero code or unparsable JSON, so the caller goes on with startup. Only
                    // doError and connErr report onError. The listener is called without a null
                    // check, so it must not be null.
                    listener.onSuccess();
                }

                @Override
                public void doError(String message) {
                    listener.onError();
                }

                @Override
                public void connErr() {
                    listener.onError();
                }
            });
        } else {
            listener.onSuccess();
        }
    }

    /**
     * Fetches errand order types for the stored companyID, which is 0 if getCompany has not saved
     * one, and caches the result.
     */
    public void getPaotuiType(final Listener listener) {
        SharedPreferences s = getMyPreferences(context);
        long companyID = s.getLong("companyID", 0);
        Api.getInstance().getPtOrderType(context, companyID, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                // data must be a JSON array. The array is kept whole rather than turned into rows.
                JsonArray ja = data.getAsJsonArray();
                if (ja == null) {
                    listener.onError();
                } else {
                    SharedPreferences.Editor editor = getMyPreferences(context).edit();
                    // Stored as raw JSON text, so readers must parse it back. Each success
                    // overwrites the previous list.
                    editor.putString("up_paotui", ja.toString());
                    editor.apply();
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }
            }

            @Override
            public void doError(String message) {
                listener.onError();
            }

            @Override
            public void connErr() {
                listener.onError();
            }
        });
    }

    /**
     * Picks one service phone from the saved AppTelsInfo rows, using companyID, the login flag and
     * city from the em preferences. It tries narrower matches first and stops at the first row, in
     * list order, with a non-null tel. Example, logged in with city A and companyID 7: a tel for
     * company 7 in city A wins; else a main (isMain "1") tel in city A; else any other tel in city
     * A; else a main tel from any city. A guest skips the company step. Returns an empty string
     * when nothing matches.
     */
    public static String loadCallNumber(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        // Boxed as Long, so the company match below compares with equals rather than ==.
        Long companyID = preferences.getLong("companyID", 0L);
        boolean isLogin = preferences.getBoolean("login", false);
        String city = preferences.getString("city", "");
        String phone = "";
        List<AppTelsInfo> appTelsInfos = AppTelsInfo.findAll();
        LogUtil.e("datadata", "appTels.size()---" + appTelsInfos.size());
        if (isLogin) {
            if (phone != null && !StringUtils.isBlank(phone)) {
            } else {
                for (int i = 0; i < appTelsInfos.size(); i++) {//筛选同一公司同一个城市的电话
                    AppTelsInfo appTelsInfo = appTelsInfos.get(i);
                    // city and isMain are dereferenced directly in every loop, so each saved row
                    // needs non-null values for both.
                    if (appTelsInfo.city.equals(city) && companyID.equals(appTelsInfo.companyId)) {
                        if (appTelsInfo.tel != null) {
                            phone = appTelsInfo.tel;
                            break;
                        }
                    }
                }

                if (StringUtils.isBlank(phone)) {//如果没有同一个公司同一个城市的电话,查找同一个城市的主要电话
                    for (int i = 0; i < appTelsInfos.size(); i++) {
                        AppTelsInfo appTelsInfo = appTelsInfos.get(i);
                        if (appTelsInfo.city.equals(city) && appTelsInfo.isMain.equals("1")) {
                            if (appTelsInfo.tel != null) {
                                phone = appTelsInfo.tel;
                                break;
                            }
                        }
                    }
                }
                if (StringUtils.isBlank(phone)) {//如果没有主要电话,数去同一个城市的电话
                    for (int i = 0; i < appTelsInfos.size(); i++) {
                        AppTelsInfo appTelsInfo = appTelsInfos.get(i);
                        if (appTelsInfo.city.equals(city) && !appTelsInfo.isMain.equals("1")) {
                            if (appTelsInfo.tel != null) {
                                phone = appTelsInfo.tel;
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            if (phone != null && !StringUtils.isBlank(phone)) {
            } else {
                if (StringUtils.isBlank(phone)) {//查找同一个城市的主要电话
                    for (int i = 0; i < appTelsInfos.size(); i++) {
                        AppTelsInfo appTelsInfo = appTelsInfos.get(i);
                        if (appTelsInfo.city.equals(city) && appTelsInfo.isMain.equals("1")) {
                            if (appTelsInfo.tel != null) {
                                phone = appTelsInfo.tel;
                                break;
                            }
                        }
                    }
                }
                if (StringUtils.isBlank(phone)) {//如果没有主要电话,数去同一个城市的电话
                    for (int i = 0; i < appTelsInfos.size(); i++) {
                        AppTelsInfo appTelsInfo = appTelsInfos.get(i);
                        if (appTelsInfo.city.equals(city) && !appTelsInfo.isMain.equals("1")) {
                            if (appTelsInfo.tel != null) {
                                phone = appTelsInfo.tel;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Final fallback for both the logged-in and guest branches, ignoring city.
        if (StringUtils.isBlank(phone)) {//如果同一个城市都没有电话,找主要电话
            for (int i = 0; i < appTelsInfos.size(); i++) {
                AppTelsInfo appTelsInfo = appTelsInfos.get(i);
                if (appTelsInfo.isMain.equals("1")) {
                    if (appTelsInfo.tel != null) {
                        phone = appTelsInfo.tel;
                        break;
                    }
                }
            }
        }
        return phone;
    }

    //获取紧急电话
    public static String loadEmergencyPhone(Context context, long companyId) {
        // Only when logged in, returns the emergencyPhone of the first saved row whose companyId
        // equals the argument. That value is returned as is, even if empty or null. Guests and
        // unmatched companies get an empty string.
        SharedPreferences preferences = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        boolean isLogin = preferences.getBoolean("login", false);
        String phone = "";
        List<AppTelsInfo> appTelsInfos = AppTelsInfo.findAll();
        if (isLogin) {
            if (appTelsInfos != null && !appTelsInfos.isEmpty()) {
                for (AppTelsInfo info : appTelsInfos) {
                    if (info.companyId == companyId) {
                        phone = info.emergencyPhone;
                        break;
                    }
                }
            }
        } else {
            phone = "";
        }
        return phone;
    }

    /**
     * Replaces the saved FreightType rows with the types returned for the stored companyID and
     * position, then notifies the optional listener.
     */
    public void findTruckType(double lat, double lng, final Listener listener) {
        SharedPreferences s = getMyPreferences(context);
        long companyID = s.getLong("companyID", 0);
        Api.getInstance().findTruckType(companyID, lat, lng, "", new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                JsonArray ja = data.getAsJsonArray();
                Gson gson = new Gson();
                //清库
                FreightType.deletAll();
                for (JsonElement je : ja) {
                    FreightType freightType = gson.fromJson(je, FreightType.class);
                    freightType.save();
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void doError(String message) {
                if (listener != null)
                    listener.onError();
            }

            @Override
            public void connErr() {
                if (listener != null)
                    listener.onError();
            }
        });
    }
}
