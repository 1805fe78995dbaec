/*
 * Queues native ad load requests so that only one VivoNativeAd.loadAd call is in progress at a
 * time. load() wraps the game JSON in a MyAdDataItem and queues it. handleAdItemQueue then takes
 * one request when nothing is loading, stores it as loadingAdDataItem and starts the load. The
 * listener sends the first returned ad, or a failure, to the callback together with that request's
 * gameJson, then clears the busy flag and starts the next queued request. All requests share the
 * one VivoNativeAd that the constructor builds for a single advParam.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.core.ULLog;
import cn.norrovia.core.myinterface.ULINativeAdvItem;
import cn.norrovia.core.myinterface.ULINativeAdvItemCallback;
import cn.norrovia.utils.ULQueue;

import com.eclipsesource.json.JsonObject;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.HashMap;
import java.util.List;

public class ULVivoNativeAdvItem implements ULINativeAdvItem {
	private static final String TAG = "ULVivoNativeAdv";
	public static HashMap myVivoNativeAdMap = new HashMap();
	/**
	 * Holds requests waiting for the current load to finish; loadAd adds to it and
	 * handleAdItemQueue removes from it.
	 */
	public ULQueue loadAdRequestQueue = new ULQueue();
	public VivoNativeAd vivoNativeAd = null;
	/**
	 * Set when a request is taken off the queue and cleared only in rehandleAdItemQueue after a
	 * listener result; while it is set, new requests only wait.
	 */
	public boolean loadingAdItem = false;
	/**
	 * The request whose load is running; both listener methods read its gameJson so each result is
	 * paired with the caller's data.
	 */
	public MyAdDataItem loadingAdDataItem = null;

	public ULVivoNativeAdvItem(Activity gameActivity, final String advParam ,final ULINativeAdvItemCallback callback) {
		NativeAdListener nativeAdListener = new NativeAdListener() {
			@Override
			public void onADLoaded(List<NativeResponse> response) {
				if ((response != null) && response.size() > 0) {
					// Only the first response is used; any further entries in the list are
					// ignored.
					final NativeResponse adItem = response.get(0);
					if (adItem != null) {
						callback.onGetItemSuccessed(loadingAdDataItem.gameJson,adItem,advParam);
					}else{
						callback.onGetItemFailed(loadingAdDataItem.gameJson,null,advParam,"no ad return");
					}
				} else {
					ULLog.i(TAG, "no ad return ,advParam is " + advParam );
					callback.onGetItemFailed(loadingAdDataItem.gameJson,null,advParam,"no ad return");
				}
				// The busy flag is cleared only after the result is reported; without this, no
				// later request would ever be dequeued.
				rehandleAdItemQueue();
			}

			@Override
			public void onNoAD(AdError adError) {
				String errorMsg = "";
				if (null != adError) {
					ULLog.i(TAG,
							"requestNativeInfo---onNoAD:errorMsg:"
									+ adError.getErrorMsg() + ";\n" + "errorCode"
									+ ":" + adError.getErrorCode() + ";\n"
									+ "requestId:" + adError.getRequestId() + ";\n"
									+ "adId:" + adError.getADID() + ";\n"
									+ "materialsIDs:" + adError.getMaterialsIDs()
					);
					// Stays empty when adError is null, so the callback still gets a failure, just
					// with no detail.
					errorMsg = "errorCode=" + adError.getErrorCode() + ";errorMsg=" + adError.getErrorMsg();
				}
				callback.onGetItemFailed(loadingAdDataItem.gameJson,null,advParam,errorMsg);
				rehandleAdItemQueue();
			}

		};
		vivoNativeAd = new VivoNativeAd(gameActivity, advParam, nativeAdListener);
	}

	/**
	 * Does nothing while a load is running or when deQueue returns null, so calling it again is
	 * harmless.
	 */
	private void handleAdItemQueue() {
		if (!loadingAdItem) {
			MyAdDataItem myAdDataItem = (MyAdDataItem) loadAdRequestQueue.deQueue();
			if (myAdDataItem != null) {
				loadingAdItem = true;
				loadingAdDataItem = myAdDataItem;
				vivoNativeAd.loadAd();
			}
		}
	}

	/**
	 * Both listener paths end here, which frees the single load slot and moves on to the next
	 * request.
	 */
	private void rehandleAdItemQueue(){
		loadingAdItem = false;
		handleAdItemQueue();
	}

	private class MyAdDataItem {
		private JsonObject gameJson;
		public MyAdDataItem(JsonObject gameJson){
			this.gameJson = gameJson;
		}
	}
	
	/**
	 * Queuing first and then trying to start means a request made during a load waits instead of
	 * overwriting loadingAdDataItem.
	 */
	private void loadAd(JsonObject gameJson){
		MyAdDataItem myAdDataItem = new MyAdDataItem(gameJson);
		loadAdRequestQueue.enQueue(myAdDataItem);
		handleAdItemQueue();
	}

	@Override
	public void load(JsonObject gameJson) {
		loadAd(gameJson);
	}

	public interface AdvItemCallback {
		void onGetAdItem(JsonObject gameJson,NativeResponse adItem, String advParam);
		void onGetAdItemFailed(JsonObject gameJson,NativeResponse adItem, String advParam);

	}
}
