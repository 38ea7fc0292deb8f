/*
 * Calls the app's Api singleton against a backend started once for the class, and turns each
 * callback into a value held in an AtomicReference so the test thread can wait for it and compare
 * it. A success stores its payload as it arrives. An error is stored with an "error:" prefix, and
 * a connection failure stores "connErr", so one assertEquals tells the three outcomes apart.
 * Callbacks are posted to the main looper, so await keeps idling that looper until a value shows
 * up.
 */
package com.taltanix.daijia.consumer.client29.app;

import android.app.Application;

import com.google.gson.JsonElement;
import com.taltanix.daijia.consumer.client29.stub.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;


import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's client classes against the running stand-in: each caller gets what it parses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiTest {

    /**
     * Runs once before every test in the class, so all the calls share one backend and whatever
     * state it builds up.
     */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Makes up to 500 rounds of idling the main looper and sleeping 10 ms, so it waits at least
     * five seconds before failing with "no callback". A callback that stored null would look the
     * same as no callback at all.
     */
    static void await(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no callback", ref.get());
    }

    /**
     * Adapts the plain-text callback. The success text is stored unchanged, which lets a test
     * compare bare words as well as raw JSON text.
     */
    static Api.ApiCallbackJSON2 text(final AtomicReference<String> ref) {
        return new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                ref.set(data);
            }

            @Override
            public void doError(String message) {
                ref.set("error:" + message);
            }

            @Override
            public void connErr() {
                ref.set("connErr");
            }
        };
    }

    /**
     * Uses an Object reference because success stores a JsonElement, while the error and
     * connection cases store strings.
     */
    static Api.ApiCallbackJson1 json(final AtomicReference<Object> ref) {
        return new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                ref.set(data);
            }

            @Override
            public void doError(String message) {
                ref.set("error:" + message);
            }

            @Override
            public void connErr() {
                ref.set("connErr");
            }
        };
    }

    @Test
    public void errorsAndBareWords() throws Exception {
        AtomicReference<String> word = new AtomicReference<>();
        // This reply is a single bare word, not JSON, and it comes back through doSuccess exactly
        // as sent.
        Api.getInstance().sendVerifyCode("13900000002", 22.54, 114.06, text(word));
        await(word);
        assertEquals("newMember", word.get());

        AtomicReference<String> wrong = new AtomicReference<>();
        Api.getInstance().checkCode("13900000002", "x", text(wrong));
        await(wrong);
        assertEquals("error:验证码错误", wrong.get());

        AtomicReference<String> none = new AtomicReference<>();
        Api.getInstance().findLineByCompany(1, "深圳市", text(none));
        await(none);
        // A reply whose code is 0 still reaches doSuccess as raw text, since it carries no
        // "error:" prefix. Only its start is checked.
        assertTrue(none.get(), none.get().startsWith("{\"code\":0"));

        AtomicReference<Object> noServer = new AtomicReference<>();
        // findOne is given a full URL prefix ending in "?". The test expects nothing to answer on
        // port 9 of the loopback address, so the call ends in connErr instead of a parse error.
        Api.getInstance().findOne("http://127.0.0.1:9/api/daijia/findOne?", 1, json(noServer));
        await(noServer);
        assertEquals("connErr", noServer.get());
    }
}
