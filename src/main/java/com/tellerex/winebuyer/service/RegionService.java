/*
 * A started, unbindable service that downloads the region list and stores it locally. The network
 * callback parses the "info" array with Gson into a shared list. A background Runnable then
 * inserts each entry into RegionDB. The regionKey preference records whether the import succeeded,
 * and the service stops itself on completion, on empty data, on exceptions and on request failure.
 */
package com.tellerex.winebuyer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.store.sharePer.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.db.RegionDB;
import com.tellerex.winebuyer.model.RegionInfo;

import java.util.List;

import org.json.JSONObject;

    public class RegionService extends Service {
    /**
     * Filled by the network callback before the worker thread starts, then read by that thread.
     */
    private List<RegionInfo> regionList;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service works only through start requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start request triggers a fresh download and insert.
        loadRegions();
        return super.onStartCommand(intent, flags, startId);
    }

    private void loadRegions() {
        NetworkWorker.getInstance().get(AppUrls.getInstance().regionItemsUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {
                try {
                    // getJSONArray throws when "info" is missing, so that case lands in the catch
                    // block and not in the else below. A null result does nothing and does not
                    // stop the service.
                    if (result != null
                            && result.getJSONArray("info") != null) {
                        regionList = new Gson().fromJson(result
                                .getJSONArray("info").toString(),
                                new TypeToken<List<RegionInfo>>() {
                                }.getType());
                        if (null != regionList && !regionList.isEmpty()) {
                            // The database inserts run on a separate thread, not on the callback
                            // thread.
                            new Thread(new MyRunable()).start();
                        } else {
                            PreferencesUtils.putBoolean(AppStatic.regionKey, false);
                            stopSelf();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stopSelf();
                }
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                stopSelf();
                PreferencesUtils.putBoolean(AppStatic.regionKey, false);
            }
        }, new HttpRequester());
    }

    class MyRunable implements Runnable {
        @Override
        public void run() {
            try {
                // Re-checks the shared list, so an empty or null list records false.
                if (regionList != null && regionList.size() != 0) {
                    RegionDB regionDB = RegionDB.getInstance();
                    int size = regionList.size();
                    for (int i = 0; i < size; i++) {
                        RegionInfo rInfo = regionList.get(i);
                        // Rows are inserted one at a time. A failure partway through keeps the
                        // earlier rows but records false in the catch block.
                        regionDB.insertRegion(rInfo);
                    }
                    // The flag becomes true only after every row has been inserted.
                    PreferencesUtils.putBoolean(AppStatic.regionKey, true);
                    stopSelf();
                } else {
                    PreferencesUtils.putBoolean(AppStatic.regionKey, false);
                    stopSelf();
                }
            } catch (Exception e) {
                e.printStackTrace();
                PreferencesUtils.putBoolean(AppStatic.regionKey, false);
                stopSelf();
            }
        }
    }
}
