package com.taltanix.daijia.consumer.client29.stub.rental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.taltanix.daijia.consumer.client29.http.EmResult;
import com.taltanix.daijia.consumer.client29.http.Page;
import com.taltanix.daijia.consumer.client29.zuche.api.Api;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentCar;

import org.junit.Test;

/**
 * The app's own rental client (zuche.api.Api over https, host setting and trust store as the pom
 * gives them) reaches the rental backend stand-in and gets the cars of one shop.
 */
public class RentalBackendTest {

    @Test
    public void carsOfOneShopOverHttps() {
        RentalBackend.start();
        EmResult<Page<RentCar>> result = Api.getInstance().zuCheService
                .queryRentCar(null, null, null, null, 1L, null, 1, 10, 1L, null, null, "YOUR_APP_KEY")
                .toBlocking().first();
        assertEquals(0, result.code);
        assertNotNull(result.data.rows);
        assertFalse(result.data.rows.isEmpty());
        double last = 0;
        for (RentCar car : result.data.rows) {
            assertEquals(1L, car.shopId);
            // price=1: cheapest first
            assertFalse(car.rent < last);
            last = car.rent;
        }
    }
}
