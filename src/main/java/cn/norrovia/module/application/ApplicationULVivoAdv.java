/*
 * Initializes the VivoAdManager singleton from the ULIApplication create hook, using the ad app id
 * from the shared config. The other hooks do nothing.
 */
package cn.norrovia.module.application;

import android.content.Context;
import android.content.res.Configuration;

import cn.norrovia.core.ULApplication;
import cn.norrovia.core.ULConfig;
import cn.norrovia.core.myinterface.ULIApplication;
import cn.norrovia.utils.ULTool;

import com.vivo.mobilead.manager.VivoAdManager;

public class ApplicationULVivoAdv implements ULIApplication{

	@Override
	public void onFakeCreate() {
		// This reads a different key from the pay module, s_sdk_adv_vivo_appid, with an empty
		// fallback.
		String appId = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_adv_vivo_appid","");
		VivoAdManager.getInstance().init(ULApplication.getMApplication(), appId);
	}

	@Override
	public void onFakeAttachBaseContext(Context context) {
	}

	@Override
	public void onFakeConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onFakeLowMemory() {
	}
}
