// Stand-in for the game SDK framework (cn.norrovia): the settings, read once from the config file in assets.
package cn.norrovia.core;

import com.eclipsesource.json.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class ULConfig {
    private static final String CONFIG_FILE = "ulconfig.json";
    private static JsonObject configJsonObject;

    public static synchronized JsonObject getConfigJsonObject() {
        if (configJsonObject == null) {
            try (Reader reader = new InputStreamReader(ULApplication.getMApplication().getAssets().open(CONFIG_FILE), "UTF-8")) {
                configJsonObject = JsonObject.readFrom(reader);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
            }
        }
        return configJsonObject;
    }
}
