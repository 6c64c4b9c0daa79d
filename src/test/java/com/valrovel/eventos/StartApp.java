package com.valrovel.eventos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start (README): the launcher against the stub server, then what shows once the app settles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host host = Host.launch().settle();
        System.out.println("Showing: " + host.current().getClass().getName());
        for (String t : host.texts()) System.out.println("  " + t);
        String png = System.getProperty("png", "target/screen.png");
        host.screenshot(png);
        System.out.println("Screen written to " + png);
    }
}
