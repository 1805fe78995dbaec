/*
 * Builds, under Robolectric, a game Activity and registers it with the framework and with the
 * module-check manager. It then runs the two application hooks and starts the order server, whose
 * URL replaces s_sdk_pay_vivo_order_url in the config. After that it initialises the pay module
 * and the three ad modules, and stacks the three module-check panels vertically as the Activity's
 * content. Callers must finish start before touching any field, and stop ends only the order
 * server. texts flattens a view tree into one line of its visible text, for printing or asserting.
 */
package cn.norrovia.example;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULConfig;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.application.ApplicationULVivo;
import cn.norrovia.module.application.ApplicationULVivoAdv;
import cn.norrovia.module.modulecheck.MCULBase;
import cn.norrovia.module.modulecheck.MCULManager;
import cn.norrovia.module.modulecheck.MCULVivo;
import cn.norrovia.module.modulecheck.MCULVivoAdv;
import cn.norrovia.module.modulecheck.MCULVivoNativeAdv;
import cn.norrovia.module.sdk.ULVivo;
import cn.norrovia.module.sdk.ULVivoAdv;
import cn.norrovia.module.sdk.ULVivoNativeAdv;
import cn.norrovia.module.sdk.ULVivoVideoAdv;
import cn.norrovia.utils.ULTool;

import com.vivo.payserver.VivoOrderServer;

import org.robolectric.Robolectric;

import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, under Robolectric, that the game SDK framework plays for this module: a game
 * Activity, the application hooks, the four modules set going, the order server stand-in, and the
 * module-check screen.
 */
public class Host {
    /**
     * Only start fills these fields; a Host made with new has them all null.
     */
    public Activity gameActivity;
    public ULVivo vivo;
    public ULVivoAdv vivoAdv;
    public ULVivoNativeAdv vivoNativeAdv;
    public ULVivoVideoAdv vivoVideoAdv;
    public MCULVivo payPanel;
    public MCULVivoAdv advPanel;
    public MCULVivoNativeAdv nativeAdvPanel;
    /**
     * Started with the configured vivo app key, before any module is created.
     */
    public VivoOrderServer orderServer;

    public static Host start() throws IOException {
        Host host = new Host();
        // One JVM may run several hosts: the last one's listeners go with it.
        ULEventDispatcher.getInstance().eventsMap.clear();
        // setup() drives the Activity through create, start and resume, so it can take a content
        // view below.
        host.gameActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both the framework manager and the module-check manager hold their own activity
        // reference, and both are set before any module or panel is created.
        NorroViaManager.setGameActivity(host.gameActivity);
        MCULManager.sActivity = host.gameActivity;

        // Both application hooks run before any module's init call.
        new ApplicationULVivo().onFakeCreate();
        new ApplicationULVivoAdv().onFakeCreate();

        // The server's URL is written into the config before ULVivo.onInitModule runs.
        host.orderServer = VivoOrderServer.start(ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_pay_vivo_appkey", ""));
        ULConfig.getConfigJsonObject().set("s_sdk_pay_vivo_order_url", host.orderServer.getUrl());

        host.vivo = new ULVivo();
        // The pay module gets only onInitModule, while each ad module below gets initModuleAdv
        // first and then onInitModule.
        host.vivo.onInitModule();
        host.vivoAdv = new ULVivoAdv();
        host.vivoAdv.initModuleAdv();
        host.vivoAdv.onInitModule();
        host.vivoNativeAdv = new ULVivoNativeAdv();
        host.vivoNativeAdv.initModuleAdv();
        host.vivoNativeAdv.onInitModule();
        host.vivoVideoAdv = new ULVivoVideoAdv();
        host.vivoVideoAdv.initModuleAdv();
        host.vivoVideoAdv.onInitModule();

        host.payPanel = new MCULVivo();
        host.advPanel = new MCULVivoAdv();
        host.nativeAdvPanel = new MCULVivoNativeAdv();
        LinearLayout screen = new LinearLayout(host.gameActivity);
        screen.setOrientation(LinearLayout.VERTICAL);
        // Each panel's initView runs before its group layout is added, and the panels stack top to
        // bottom as pay, ad, native ad.
        for (MCULBase panel : new MCULBase[]{host.payPanel, host.advPanel, host.nativeAdvPanel}) {
            panel.initView();
            screen.addView(panel.getGroupLayout());
        }
        host.gameActivity.setContentView(screen);
        // Idling the main looper runs whatever the init calls and view setup posted, so callers
        // start from a settled state.
        shadowOf(host.gameActivity.getMainLooper()).idle();
        return host;
    }

    /**
     * The config and the registered event listeners are left as they are; the next start clears
     * the listeners.
     */
    public void stop() {
        orderServer.stop();
    }

    /** Each text the view shows, an edit field's hint when it is empty, in screen order. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // EditText is tested before TextView because it is a TextView subclass. An empty field
        // shows as [hint], while a filled one falls to the TextView branch and shows its text.
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            texts.append('[').append(((EditText) view).getHint()).append("] ");
        } else if (view instanceof TextView) {
            // Each text is followed by " | ". For example, a group holding a label Pay and an
            // empty field hinted id gives "Pay | [id] ".
            texts.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof ViewGroup) {
            // Children are visited depth first in index order; a view that is neither text nor
            // group adds nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
