package com.netease.pineapple.vcr;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.netease.pineapple.common.util.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveApplicationTest {

    @Test
    public void manifestApplicationIsLiveApplicationAndRunsInitialisers() {
        assertSame(RuntimeEnvironment.getApplication(), LiveApplication.getInstance());
        assertNotNull(PrefsManager.getInstance());
    }
}
