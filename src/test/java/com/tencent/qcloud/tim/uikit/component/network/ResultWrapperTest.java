/*
 * Tests how ResultWrapper and BaseResult read a JSON reply: where the bean comes from, how success
 * and its failure cause are decided, and what getCustomInfo serves. It also checks that a
 * LoadStatus set off the main thread settles on its last value once the main looper runs.
 */
package com.tencent.qcloud.tim.uikit.component.network;

import android.os.Looper;

import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.network.lifecycle.LoadStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reply envelope's rules that every screen relies on, and the load status that follows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultWrapperTest {

    @Test
    public void taggedBeanAndItsCustomInfo() {
        // The empty braces make an anonymous subclass, which keeps LocalUserInfo in its generic
        // superclass where it can be read at run time. With a tag, the bean is read from data
        // under that key, and the sibling keys stay reachable through getCustomInfo.
        ResultWrapper<LocalUserInfo> result = new ResultWrapper<LocalUserInfo>("haoyou") {
        }.obtain("{\"code\":0,\"msg\":\"ok\",\"data\":{\"haoyou\":{\"nicheng\":\"Ann\"},\"shifouhaoyou\":\"1\"}}");
        assertTrue(result.isSuccess());
        assertEquals("Ann", result.data.nickname);
        assertEquals("1", result.getCustomInfo("shifouhaoyou"));
    }

    @Test
    public void plainDataIsTheBeanAndAMissingCodeIsAFailure() {
        // Without a tag, the whole data object is the bean; with no code the result is a failure,
        // and its cause carries the error text.
        ResultWrapper<LocalUserInfo> result = new ResultWrapper<LocalUserInfo>() {
        }.obtain("{\"error\":\"down\",\"data\":{\"userphone\":\"139\"}}");
        assertFalse(result.isSuccess());
        assertEquals("139", result.data.userPhone);
        assertEquals("down", result.failureCause().getMessage());
    }

    @Test
    public void baseResultTakesItsTagOrFlattensTheObject() {
        // The tagged value comes back as a string even though the JSON holds a number.
        assertEquals("7", new BaseResult("state", "{\"code\":0,\"data\":{\"state\":7}}").data);
        // With a blank tag, data stays null and the data object's fields are served by
        // getCustomInfo.
        BaseResult flat = new BaseResult("", "{\"code\":0,\"data\":{\"orderid\":\"x1\"}}");
        assertNull(flat.data);
        assertEquals("x1", flat.getCustomInfo("orderid"));
    }

    @Test
    public void aStatusSetTwiceOffTheMainThreadEndsAtTheLastValue() throws Exception {
        LoadStatus status = new LoadStatus();
        Thread worker = new Thread(() -> {
            status.set(LoadStatus.Values.LOADING);
            status.set(LoadStatus.Values.EMPTY);
        });
        worker.start();
        worker.join();
        // Both of the worker's sets take effect on the main looper; idling it applies them, and
        // the later set must win.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoadStatus.Values.EMPTY, status.getValue());
    }
}
