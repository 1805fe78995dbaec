/*
 * Runs one vivo VideoAD load-and-play cycle and turns its listener events into framework callbacks
 * and account-task events. The constructor reads advId, the type and group looked up from it, the
 * tag and isStopDispatch, then builds the VideoAD; load() starts the request. A loaded ad is
 * stored as the static activity bridge, reported ready and played. Start reports show and pauses
 * sound for interstitials. Completion reports clicked, close and success; closing early reports
 * failed. Load, frequency, network and playback errors hand the same request to the next provider
 * through showNextAdv unless isStopDispatch is set.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.core.ULCallBackManager;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBaseAdv;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAD;
import com.vivo.ad.video.VideoADResponse;
import com.vivo.ad.video.VideoAdListener;

public class ULVivoVideoItem {
	private static final String TAG = "ULVivoAdv";
	private VideoAD videoAD = null;
	/**
	 * Lets only the first onAdFailed for this item trigger a fallback; onFrequency also checks it,
	 * so a frequency event after a failure does not dispatch a second fallback.
	 */
	private boolean isVideoOnAdFailed = false;
	/**
	 * Static and shared by all items, and nothing here ever resets it, so it keeps the last loaded
	 * ad even after that ad finishes.
	 */
	private static ActivityBridge mActivityBridge;

	public ULVivoVideoItem(final Activity gameActivity, String vcodeId,
						   final JsonObject advInJson) {
		final String advId = advInJson.get("advId").asString();
		// The type decides both fallback and sound handling: "video" and "interstitial" get a
		// fallback dispatch, any other value gets none, and only "interstitial" pauses and resumes
		// sound.
		final String advType = ULModuleBaseAdv.getBaseAdvInfoTypeById(advId);
		final String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
		final String advEventDesc = ULTool.GetJsonVal(advInJson, "tag", "");
		// Defaults to false; when true, failures are still reported as events but never passed to
		// another provider.
		final boolean isStopDispatch = ULTool.GetJsonValBoolean(advInJson, "isStopDispatch", false);
		videoAD = new VideoAD(gameActivity, vcodeId, new VideoAdListener() {
			@Override
			public void onAdLoad(VideoADResponse response) {
				ULLog.i(TAG, "showVideoAdv----onAdLoad");
				if (response != null) {
					// Stored before playback starts so the module's onResume and onPause reach
					// this ad while it plays.
					setActivityBridge(videoAD);
					showReady(advType, advInJson);
					response.playVideoAD(gameActivity);
				} else {
					// A null response counts as a load failure; sound is not resumed because it is
					// only paused once a video starts.
					showNextAdv(advType, advInJson, isStopDispatch);
					ULEventDispatcher.getInstance().dispatchEventWith("eventShowVivoAdvCallBack", "response is null");
					ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "video", "failed", "response is null", advGroupId, advId, advEventDesc, ""));
				}
			}

			@Override
			public void onAdFailed(String errorMsg) {
				ULLog.e(TAG, "showVideoAdv----onAdFailed:" + errorMsg);
				if (!isVideoOnAdFailed) {
					ULLog.e(TAG, "showVideoAdv----onAdFailed:isVideoOnAdFailed");
					isVideoOnAdFailed = true;
					showNextAdv(advType, advInJson, isStopDispatch);
					ULEventDispatcher.getInstance().dispatchEventWith("eventShowVivoAdvCallBack", errorMsg);
					ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "video", "failed", errorMsg, advGroupId, advId, advEventDesc, ""));
					// Resumes sound for interstitials whenever a failure is first handled here.
					if ("interstitial".equals(advType)) {
						resumeSound();
					}
				}
			}

			@Override
			public void onVideoStart() {
				ULLog.i(TAG, "showVideoAdv----onVideoStart:");
				showAdv(advType, advInJson);
				//插屏广告播放时暂停声音
				if ("interstitial".equals(advType)) {
					pauseSound();
				}
			}

			@Override
			public void onVideoCompletion() {
				ULLog.i(TAG, "showVideoAdv----onVideoCompletion:");
				// A completed video is reported as clicked first and then close; there is no
				// separate click event.
				showClicked(advType, advInJson);
				showClose(advType, advInJson);
				ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "video", "success", "", advGroupId, advId, advEventDesc, ""));
				//插屏广告结束后恢复声音
				if ("interstitial".equals(advType)) {
					resumeSound();
				}
			}

			@Override
			public void onVideoClose(int code) {
				ULLog.i(TAG, "showVideoAdv----onVideoClose:" + code);
				// Closing before the end is reported as failed without calling showNextAdv, so an
				// ad the user dismissed is not retried with another provider.
				ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "video", "failed", "adv not play completed", advGroupId, advId, advEventDesc, ""));
				showFailed(advType, advInJson);
				ULEventDispatcher.getInstance().dispatchEventWith("eventShowVivoAdvCallBack", "adv not play completed");
				//插屏广告关闭后恢复声音
				if ("interstitial".equals(advType)) {
					resumeSound();
				}
			}

			@Override
			public void onVideoCloseAfterComplete() {
				// Nothing is reported here, because onVideoCompletion has already sent clicked,
				// close and success.
				ULLog.i(TAG, "showVideoAdv----onVideoCloseAfterComplete:");
			}

			@Override
			public void onVideoError(String errorMsg) {
				ULLog.e(TAG, "showVideoAdv----onVideoError:" + errorMsg);
				showNextAdv(advType, advInJson, isStopDispatch);
				ULEventDispatcher.getInstance().dispatchEventWith("eventShowVivoAdvCallBack", errorMsg);
				ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "video", "failed", errorMsg, advGroupId, advId, advEventDesc, ""));
				//插屏广告出错后恢复声音
				if ("interstitial".equals(advType)) {
					resumeSound();
				}
			}

			@Override
			public void onFrequency() {
				ULLog.e(TAG, "showVideoAdv----onFrequency:");
				// Skipped when onAdFailed has already dispatched a fallback for this item; unlike
				// the other error paths, sound is not resumed here.
				if (!isVideoOnAdFailed) {
					ULLog.e(TAG, "showVideoAdv----onFrequency:return");
					showNextAdv(advType, advInJson, isStopDispatch);
					ULEventDispatcher.getInstance().dispatchEventWith("eventShowVivoAdvCallBack", "广告请求过于频繁");
					ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "video", "failed", "广告请求过于频繁", advGroupId, advId, advEventDesc, ""));
				}
			}

			@Override
			public void onNetError(String errorMsg) {
				ULLog.e(TAG, "showVideoAdv----onNetError:" + errorMsg);
				showNextAdv(advType, advInJson, isStopDispatch);
				ULEventDispatcher.getInstance().dispatchEventWith("eventShowVivoAdvCallBack", errorMsg);
				ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "video", "failed", errorMsg, advGroupId, advId, advEventDesc, ""));
				if ("interstitial".equals(advType)) {
					resumeSound();
				}
			}
		});
	}

	/**
	 * Only starts the request; every outcome arrives through the listener set up in the
	 * constructor.
	 */
	public void load() {
		videoAD.loadAd();
	}

	private void setActivityBridge(ActivityBridge activityBridge) {
		mActivityBridge = activityBridge;
	}

	public static void onResume() {
		if (mActivityBridge != null) {
			mActivityBridge.onResume();
		}
	}

	public static void onPause() {
		if (mActivityBridge != null) {
			mActivityBridge.onPause();
		}
	}

	/**
	 * Re-sends the same advData through the event that matches its type; when dispatchEventWith
	 * returns false, a failed callback is reported instead. Any other type is dropped without a
	 * callback, and nothing at all happens when isStopDispatch is true.
	 */
	private void showNextAdv(String startAdvType, JsonObject advData, boolean isStopDispatch) {
		if (!isStopDispatch) {
			switch (startAdvType) {
			case "video":
				if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowVideoAdv", advData)) {
					showFailed(startAdvType, advData);
				}
				break;
			case "interstitial":
				if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowIntersititialAdv", advData)) {
					showFailed(startAdvType, advData);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Each helper below calls callBackEntry with TAG, the ad type, the request JSON and a
	 * different CallBackType.
	 */
	private void showFailed(String type, JsonObject advData) {
		ULCallBackManager.getInstance().callBackEntry(TAG, type, ULCallBackManager.CallBackType.failed, advData);
	}

	private void showAdv(String type, JsonObject advData) {
		ULCallBackManager.getInstance().callBackEntry(TAG, type, ULCallBackManager.CallBackType.show, advData);
	}

	private void showReady(String type, JsonObject advData) {
		ULCallBackManager.getInstance().callBackEntry(TAG, type, ULCallBackManager.CallBackType.ready, advData);
	}

	private void showClose(String type, JsonObject advData) {
		ULCallBackManager.getInstance().callBackEntry(TAG, type, ULCallBackManager.CallBackType.close, advData);
	}

	private void showClicked(String type, JsonObject advData) {
		ULCallBackManager.getInstance().callBackEntry(TAG, type, ULCallBackManager.CallBackType.clicked, advData);
	}

	/**
	 * Sends an empty parameter object to the "/c/pauseSound" JsonRpc path; resumeSound uses
	 * "/c/resumeSound" in the same way.
	 */
	private void pauseSound() {
		JsonObject jsonParms = new JsonObject();
		NorroViaManager.JsonRpcCall("/c/pauseSound", jsonParms);
	}

	private void resumeSound() {
		JsonObject jsonParms = new JsonObject();
		NorroViaManager.JsonRpcCall("/c/resumeSound", jsonParms);
	}

}
