/*
 * Starts a Host, prints one line of text for each of the three module-check panels, then stops the
 * order server. It asserts nothing, so it passes unless start or the printing throws.
 */
package cn.norrovia.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the module running in its host, printing the module-check screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Host host = Host.start();
        System.out.println("Module-check screen:");
        System.out.println("  pay panel:       " + Host.texts(host.payPanel.getGroupLayout()));
        System.out.println("  ad panel:        " + Host.texts(host.advPanel.getGroupLayout()));
        System.out.println("  native ad panel: " + Host.texts(host.nativeAdvPanel.getGroupLayout()));
        host.stop();
    }
}
