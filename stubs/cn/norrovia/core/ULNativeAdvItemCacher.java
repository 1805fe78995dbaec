// Stand-in for the game SDK framework (cn.norrovia): hands native ad requests to one item per placement id.
package cn.norrovia.core;

import android.app.Activity;

import cn.norrovia.core.myinterface.ULINativeAdvItem;
import cn.norrovia.core.myinterface.ULINativeAdvItemCallback;
import cn.norrovia.core.myinterface.ULINativeAdvItemProvider;
import cn.norrovia.utils.ULQueue;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class ULNativeAdvItemCacher {
    private final JsonObject paramList;
    private final ULINativeAdvItemProvider provider;
    private Activity activity;
    private final Map<String, ULINativeAdvItem> items = new HashMap<>();
    /** Per placement id, the requests its item is loading, in order: an item answers them in turn. */
    private final Map<String, ULQueue> pendingRequests = new HashMap<>();
    /** Per group, the ad last handed out and not yet used. */
    private final Map<String, Object> usingItems = new HashMap<>();

    /** Groups are looked up by id in paramList, so the ad info is not needed here. */
    public ULNativeAdvItemCacher(JsonObject advInfo, JsonObject paramList, ULINativeAdvItemProvider provider) {
        this.paramList = paramList;
        this.provider = provider;
    }

    /** The Activity that items made from now on are built on. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void getAdvItem(String groupId, JsonObject gameJson, CacheCallback callback) {
        String advParam = ULTool.GetJsonVal(paramList, groupId, null);
        if (advParam == null) {
            callback.onGetAdItemFailed(gameJson, null, "no placement id for group " + groupId);
            return;
        }
        ULINativeAdvItem item = items.get(advParam);
        if (item == null) {
            item = provider.getItem(activity, advParam, new ItemCallback());
            items.put(advParam, item);
            pendingRequests.put(advParam, new ULQueue());
        }
        pendingRequests.get(advParam).enQueue(new PendingRequest(groupId, callback));
        item.load(gameJson);
    }

    /** @return the ad last handed out for the group, which is taken away; null when there is none */
    public Object pollUsingItem(String groupId) {
        return usingItems.remove(groupId);
    }

    private class ItemCallback implements ULINativeAdvItemCallback {
        @Override
        public void onGetItemSuccessed(JsonObject gameJson, Object item, String advParam) {
            PendingRequest request = (PendingRequest) pendingRequests.get(advParam).deQueue();
            usingItems.put(request.groupId, item);
            request.callback.onGetAdItem(gameJson, item);
        }

        @Override
        public void onGetItemFailed(JsonObject gameJson, Object item, String advParam, String error) {
            PendingRequest request = (PendingRequest) pendingRequests.get(advParam).deQueue();
            request.callback.onGetAdItemFailed(gameJson, item, error);
        }
    }

    private static class PendingRequest {
        final String groupId;
        final CacheCallback callback;

        PendingRequest(String groupId, CacheCallback callback) {
            this.groupId = groupId;
            this.callback = callback;
        }
    }

    public interface CacheCallback {
        void onGetAdItem(JsonObject gameJson, Object item);

        void onGetAdItemFailed(JsonObject gameJson, Object item, Object error);
    }
}
