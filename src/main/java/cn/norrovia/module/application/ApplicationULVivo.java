/*
 * Initializes VivoUnionSDK from the ULIApplication create hook, taking the app id from the shared
 * config JSON. The attach, configuration and low-memory hooks are left empty.
 */
package cn.norrovia.module.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import cn.norrovia.core.ULApplication;
import cn.norrovia.core.ULConfig;
import cn.norrovia.core.myinterface.ULIApplication;
import cn.norrovia.utils.ULTool;

import com.vivo.unionsdk.open.VivoUnionSDK;

public class ApplicationULVivo extends Application implements ULIApplication{
	private static final String TAG = "ApplicationULVivo";

	@Override
	public void onFakeCreate() {
		// The id is read under s_sdk_pay_vivo_appid, and an empty string is passed as the fallback
		// value.
		String appId = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_pay_vivo_appid","");
		VivoUnionSDK.initSdk(ULApplication.getMApplication(),appId,false);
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
