package com.tellerex.winebuyer;

import static org.junit.Assert.assertTrue;

import com.tellerex.winebuyer.ui.GuideActivity;
import com.tellerex.winebuyer.ui.LaunchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Host host = new Host();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void firstRunShowsGuide() {
        host.start(LaunchActivity.class);
        assertTrue(host.waitFor(() -> host.top() instanceof GuideActivity));
    }
}
