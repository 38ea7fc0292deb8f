/*
 * Holds the rental booking being built, as one shared instance. This covers the car, the book and
 * back times, a store or site for pick-up and return, the fee config, optional RentFee items and
 * the computed prices. Setters record the choices. setAllFee then zeroes and re-sums the optional
 * fees and calls setBaseFee, which adds insurance, counter, return and delivery charges and the
 * rent from getRentFee, all into public fields. getMoney then hands out the per-day rent amounts
 * one by one.
 */
package com.taltanix.daijia.consumer.client29.zuche.entry;

import android.text.TextUtils;

import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.zuche.util.Distance;

import java.util.ArrayList;
import java.util.List;

/**
 * 租赁临时车信息
 */
public class RentData {
    public static final int ONLINE_TYPE = 1;
    public static final int OFFLINE_TYPE = 2;
    private static final String TAG = "RentData";
    /**
     * Per-day rent amounts in day order; getRentFee clears and refills it, and getMoney drains it
     * from the front.
     */
    List<Double> moneyList = new ArrayList<>();
    public RentCar car;
    public long bookTime;
    public long backTime;
    public int takeCarWay;//取车方式 1送车上门，0门店取车
    public int backCarWay;//还车方式 1送车上门，0门店还车
    public double takeCarDis;//取车距离
    public double backCarDis;//还车距离
    public double baseFee;//基础费用
    public double totalFee;//费用总计
    public double counterFee;//前台费用
    public double remoteBackFee;//离店归还费
    public double takeCarFee;//送车上门,去店取车费用
    public double backCarFee;//上门取车,还车到店费用
    public double safetySeatFee;//儿童座椅
    public double insurance;//保险
    public double driverFee;//代驾
    public double gpsFee;//GPS
    public double noDeductible;//不计免赔，不超过租车上限
    public double gasFee;//加油费
    public double peccancyFee;//违章押金
    public RentConfig config;//费用配置
    /**
     * Only ONLINE_TYPE makes getOneFee apply the car's discount.
     */
    public int payType = OFFLINE_TYPE;//线下支付
    private List<RentFee> fees;//项目
    private Site bookSite;//取车地
    private RentStore bookStore;//取车门店
    private Site backSite;//还车地
    private RentStore backStore;//还车门店
    private RentStore nearBackStore;//最近门店

    private RentData() {
    }

    public static RentData getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setFees(List<RentFee> fees) {
        this.fees = fees;
    }

    /**
     * Optional fees are zeroed first, so an item that was closed or removed stops counting. Open
     * items are matched by tag: 1 and 5 are flat, while 2, 3 and 4 are multiplied by the pass
     * days, and 4 is also capped. Other tags are ignored, and a repeated tag overwrites the
     * earlier value instead of adding to it.
     */
    public void setAllFee() {
        totalFee = 0.0;
        safetySeatFee = 0.0;
        driverFee = 0.0;
        gpsFee = 0.0;
        noDeductible = 0.0;
        gasFee = 0.0;
        double money;
        int passDay = getPassDay();
        if (fees != null) {
            for (RentFee rentFee : fees) {
                if (rentFee.isOpen) {
                    switch (rentFee.tag) {
                        case 1:
                            money = rentFee.itemMoney;
                            safetySeatFee = money;
                            break;
                        case 2:
                            money = rentFee.itemMoney * passDay;
                            driverFee = money;
                            break;
                        case 3:
                            money = rentFee.itemMoney * passDay;
                            gpsFee = money;
                            break;
                        case 4:
                            // Example: 20 a day for 3 days gives 60, which is cut to 50 when
                            // car.cap is 50.
                            money = rentFee.itemMoney * passDay;
                            double capFee = RentData.getInstance().getCapFee();
                            if (money >= capFee) {
                                money = capFee;
                            }
                            noDeductible = money;
                            break;
                        case 5:
                            money = rentFee.itemMoney;
                            gasFee = money;
                            break;
                    }
                }
            }
        }
        // Must run first, because the total below reads baseFee.
        setBaseFee();
        totalFee = baseFee + safetySeatFee + driverFee + gpsFee + noDeductible + gasFee;
    }

    /**
     * Each part is reset and then rebuilt. After the fallback, nearBackStore must be non-null,
     * since its id or position is read in every case. car is read when there is no book store and
     * the cities match, and config is read whenever the shops differ.
     */
    public void setBaseFee() {
        // setBackStore leaves this null, so the chosen return store stands in for it.
        if (nearBackStore == null) {
            nearBackStore = backStore;
        }
        String bookCity = null;
        String backCity = null;
        boolean isDiffShop;//是否同城不同店
        boolean isDif = false;//true:异地
        baseFee = 0.0;//费用总计
        insurance = 0.0;//保险
        counterFee = 0.0;//前台费用
        peccancyFee = 0.0;//违章押金
        remoteBackFee = 0.0;//远程还车费
        takeCarFee = 0.0;//送车上门,去店取车费用
        backCarFee = 0.0;//上门取车,还车到店费用

        takeCarDis = 0.0;//送车上门,取车距离
        backCarDis = 0.0;//上门取车,还车距离

        int passDay = getPassDay();
        if (config != null) {
            insurance = config.basicPremium * passDay;
            counterFee = config.counterFee;
        }
        if (car != null) {
            peccancyFee = car.illegalDeposit;
        }
        if (bookStore != null) {
            bookCity = bookStore.city;
        } else if (bookSite != null) {
            bookCity = bookSite.cityName;
        }
        if (nearBackStore != null) {
            backCity = nearBackStore.city;
        }
        //取车门店和还车门店属于不同城市
        isDif = bookCity != null && (backCity != null && !TextUtils.equals(bookCity, backCity));
        // The book city comes from the store, else the site, and the back city only from
        // nearBackStore; cities count as different only when both are known. Within one city, the
        // pick-up shop is the chosen store, or the car's own shop for delivery, and it is compared
        // to nearBackStore by id.
        if (!isDif) {
            long bookShopId = isBookStore() ? bookStore.id : car.shopId;
            isDiffShop = bookShopId != nearBackStore.id;//判断取车门店和还车门店是不是同一家
        } else {
            isDiffShop = true;
        }
        double dis = 0.0;
        double backDis = 0.0;
        // Only for delivery (takeCarWay 1): uses the book store's distance if one is set, else the
        // car's.
        if (takeCarWay == 1) {
            if (isBookStore() && bookStore != null) {
                dis = bookStore.distance;
            } else if (car != null) {
                dis = car.distance;
            }
        }
        if (backCarWay == 1 && nearBackStore != null) {
            backDis = nearBackStore.distance;
        }
        double shopDis = 0.0;//门店距离
        // Stays 0 for the same shop, so no return charge applies.
        if (isDiffShop) {
            if (isBookStore() && bookStore != null) {
                shopDis = Distance.doubleVal(bookStore.lat, bookStore.lng, nearBackStore.lat, nearBackStore.lng);
            } else if (car != null) {
                shopDis = Distance.doubleVal(car.shopLat, car.shopLng, nearBackStore.lat, nearBackStore.lng);
            }
        }
        //异地还车费
        if (isDif) {
            // Example: a shop distance of 12 at a rate of 2 charges 24.
            remoteBackFee = shopDis * config.offsiteReturnFee;
        } else if (isDiffShop) {
            remoteBackFee = shopDis * config.difShopReturnFee;
        }
        //取车距离
        takeCarDis = dis;
        //还车距离
        backCarDis = backDis;
        // Without config, both delivery fees stay 0.
        if (config != null) {
            //取车距离收费
            takeCarFee = takeCarDis * config.dispatchCarFee;
            //还车距离收费
            backCarFee = backCarDis * config.dispatchCarFee;
        }
        baseFee = insurance + counterFee + remoteBackFee + takeCarFee + backCarFee;
        baseFee += getRentFee();//车租金
    }

    /**
     * Store and site pick-up exclude each other; a store sets takeCarWay 0 and a site sets it to
     * 1.
     */
    public void setBookStore(RentStore store) {
        bookStore = store;
        bookSite = null;
        takeCarWay = 0;
    }

    public void setBookSite(Site site) {
        bookSite = site;
        bookStore = null;
        takeCarWay = 1;
    }

    /**
     * Clearing nearBackStore makes setBaseFee fall back to this store.
     */
    public void setBackStore(RentStore store) {
        backStore = store;
        nearBackStore = null;
        backSite = null;
        backCarWay = 0;
    }

    /**
     * Keeps nearBackStore, which setBaseFee needs for a delivered return; set it with
     * setNearBackStore.
     */
    public void setBackSite(Site site) {
        backSite = site;
        backStore = null;
        backCarWay = 1;
    }

    public void setNearBackStore(RentStore store) {
        nearBackStore = store;
    }

    public boolean isBookStore() {
        return bookStore != null;
    }

    public boolean isBackStore() {
        return backStore != null;
    }

    public RentStore getBookStore() {
        return bookStore;
    }

    public RentStore getBackStore() {
        return backStore;
    }

    public Site getBookSite() {
        return bookSite;
    }

    public Site getBackSite() {
        return backSite;
    }

    /**
     * Used for insurance and the per-day fee items; getRentFee counts days on its own.
     */
    public int getPassDay() {
        return SysUtil.getRentPassDay(bookTime, backTime);
    }

    /**
     * Returns 0.0 once the list is empty.
     */
    public double getMoney() {
        if (moneyList != null && !moneyList.isEmpty()) {
            return moneyList.remove(0);
        }
        return 0.0;
    }

    /**
     * Each whole 24-hour block is priced by getOneFee at its start, in seconds. The remaining
     * hours are priced at the next start: a full day from 3.5 hours, three quarters from 2.5, half
     * from 1.5, a quarter from 0.5, and nothing below that. Example: 2 days 3 hours at rent 100
     * gives 100 + 100 + 75 = 275, with moneyList holding 100, 100, 75.
     */
    public double getRentFee() {
        double money;
        moneyList.clear();
        double sum = 0;
        long passTime = backTime - bookTime;
        int passDays = (int) (passTime / (24 * 3600 * 1000L));
        long dayThou = passTime % (24 * 3600 * 1000L);
        int hou = (int) dayThou;
        float passHours = hou / (3600 * 1000f);
        long dayTime = bookTime / 1000L;
        for (int i = 0; i < passDays; i++) {
            money = getOneFee(dayTime);
            moneyList.add(money);
            sum += money;
            dayTime += 24 * 3600;
        }
        money = getOneFee(dayTime);
        if (passHours >= 3.5) {
            sum += money;
            moneyList.add(money);
        } else if (passHours >= 2.5) {
            sum += money * 0.75;
            moneyList.add(money * 0.75);
        } else if (passHours >= 1.5) {
            sum += money * 0.5;
            moneyList.add(money * 0.5);
        } else if (passHours >= 0.5) {
            sum += money * 0.25;
            moneyList.add(money * 0.25);
        }
        return sum;
    }

    /**
     * Uses the same steps as the remainder pricing in getRentFee, except that a remainder under
     * half an hour, zero included, still gives a quarter.
     */
    public double getLastDayMoney() {
        double money;
        long passTime = backTime - bookTime;
        int passDays = (int) (passTime / (24 * 3600 * 1000L));
        long dayThou = passTime % (24 * 3600 * 1000L);
        int hou = (int) dayThou;
        float passHours = hou / (3600 * 1000f);
        long dayTime = bookTime / 1000L;
        for (int i = 0; i < passDays; i++) {
            dayTime += 24 * 3600;
        }
        money = getOneFee(dayTime);
        if (passHours >= 3.5) {
            return money;
        } else if (passHours >= 2.5) {
            return money * 0.75;
        } else if (passHours >= 1.5) {
            return money * 0.5;
        } else {
            return money * 0.25;
        }
    }

    /**
     * time is in seconds. Holidays are tried in order: a time inside a window, or on the calendar
     * day of its start or end, takes that holiday's money and stops the search. Each miss sets
     * car.rent, so when nothing matches the plain rent is used. For ONLINE_TYPE, discount acts as
     * a percent, so 90 turns 200 into 180.
     */
    public double getOneFee(long time) {
        double money = 0;
        if (car == null) {
            return 0;
        } else if (car.holiday == null || car.holiday.isEmpty()) {
            money = car.rent;
        } else {
            for (RentCar.Holiday holiday : car.holiday) {
                if (holiday.beginTime <= time && time <= holiday.endTime) {
                    money = holiday.money;
                    break;
                }
                String start = SysUtil.dateFormat(holiday.beginTime * 1000L, "yyyy-MM-dd");
                String end = SysUtil.dateFormat(holiday.endTime * 1000L, "yyyy-MM-dd");
                String day = SysUtil.dateFormat(time * 1000L, "yyyy-MM-dd");
                if (TextUtils.equals(start, day)) {
                    money = holiday.money;
                    break;
                } else if (TextUtils.equals(end, day)) {
                    money = holiday.money;
                    break;
                }
                money = car.rent;
            }
        }
        if (payType == ONLINE_TYPE && car != null) {
            money = car.discount * money * 0.01;
        }
        LogUtil.e(TAG, "money --->" + money);
        return money;
    }

    /**
     * With no car, Double.MAX_VALUE means setAllFee never caps the fee.
     */
    public double getCapFee() {
        return car != null ? car.cap : Double.MAX_VALUE;
    }

    /**
     * Class initialisation runs once, on the first getInstance call, creating the single instance.
     */
    private static class SingletonHolder {
        private static final RentData INSTANCE = new RentData();
    }

}
