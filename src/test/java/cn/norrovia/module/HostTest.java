/*
 * Base class for the module tests. Before each test it starts a fresh Host and snapshots the
 * config as JSON text. After each test it stops the order server and refills the live config from
 * that snapshot, so config edits made by one test do not reach the next. Tests register recorders
 * with record to collect dispatched events in calls, drive the main looper with idle or idleFor,
 * and find views by their text.
 */
package cn.norrovia.module;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norrovia.core.ULConfig;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.example.Host;

import com.eclipsesource.json.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the example host for each test, records what reaches the game, and restores the config after. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    protected Host host;
    /**
     * Read back from the config's JSON text, so it is a separate object that later edits to the
     * live config do not change.
     */
    private JsonObject configBefore;
    /** "event data" for each recorded event, in order. */
    protected final List<String> calls = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        host = Host.start();
        // Taken after start, so the snapshot already holds the order server's URL.
        configBefore = JsonObject.readFrom(ULConfig.getConfigJsonObject().toString());
    }

    @After
    public void stopHost() {
        host.stop();
        JsonObject config = ULConfig.getConfigJsonObject();
        // names() is copied first, because removing members while iterating the live list could
        // throw. The config object is emptied and refilled in place rather than replaced.
        for (String name : new ArrayList<>(config.names())) {
            config.remove(name);
        }
        // add appends without checking for duplicates, which is fine because the object was
        // emptied first; members return in the snapshot's order.
        for (JsonObject.Member member : configBefore) {
            config.add(member.getName(), member.getValue());
        }
    }

    protected static void setConfig(String key, String value) {
        ULConfig.getConfigJsonObject().set(key, value);
    }

    protected static JsonObject json(String text) {
        return JsonObject.readFrom(text);
    }

    /** Records every dispatch of these events, before their other listeners. */
    protected void record(String... events) {
        for (final String event : events) {
            // The recorder stays registered until the next Host.start clears the dispatcher's map.
            ULEventDispatcher.getInstance().addEventListener(event, 100, new ULEvent.EventCallBack() {
                @Override
                public void callEvent(ULEvent e) {
                    // String[] data is written with Arrays.toString and anything else with its own
                    // text. For example, data {"3","ULVivoAdv"} on eventULAccountTask is recorded
                    // as "eventULAccountTask [3, ULVivoAdv]".
                    calls.add(event + " " + (e.data instanceof String[] ? Arrays.toString((String[]) e.data) : e.data));
                }
            });
        }
    }

    protected static void dispatch(String event, String json) {
        // The text is parsed before dispatch, so malformed JSON throws here rather than in a
        // listener.
        ULEventDispatcher.getInstance().dispatchEventWith(event, json(json));
    }

    protected static void idle() {
        // Runs the tasks due now on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(int millis) {
        // Moves the main looper's clock forward by millis and runs the tasks that fall due;
        // countdowns and delayed dismissals are tested this way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until a recorded call starts with prefix, for calls answered by another thread. */
    protected String waitForCall(String prefix) throws InterruptedException {
        // At most 500 rounds of idle plus a 20 ms sleep, about 10 seconds, before the test fails
        // with the calls seen so far.
        for (int i = 0; i < 500; i++) {
            idle();
            for (String call : calls) {
                if (call.startsWith(prefix)) {
                    return call;
                }
            }
            Thread.sleep(20);
        }
        fail("no call " + prefix + " in " + calls);
        // Not reached, since fail throws; it only satisfies the return type.
        return null;
    }

    protected List<String> callsStartingWith(String prefix) {
        List<String> found = new ArrayList<>();
        for (String call : calls) {
            if (call.startsWith(prefix)) {
                found.add(call);
            }
        }
        return found;
    }

    protected static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    /** The shown view with that text, under root. */
    protected static TextView findText(View root, String text) {
        // contentEquals compares the CharSequence without converting it. The first match in
        // depth-first child order wins, and null means none was found.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
