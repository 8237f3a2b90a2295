package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.CityData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the AMap map SDK's OfflineMapManager. The city of the sample data ("珠海市" or
 * "珠海") is the one city it knows: its download is reported finished (status 4, 100%) on the
 * main thread, leaving the city's data (the sample data) as a file in
 * {@link MapsInitializer#sdcardDir} + "VMAP2" when the app has set that folder; removing the city
 * deletes it. Other names are refused.
 */
public class OfflineMapManager {
    private static final int SUCCESS = 4;
    private static final int ERROR = -1;

    /** Hears about downloads and removals; old listeners have only onDownload. */
    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);

        default void onCheckUpdate(boolean hasNew, String name) {
        }

        default void onRemove(boolean success, String name, String describe) {
        }
    }

    private final OfflineMapDownloadListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    /** True when the city is known and its download is under way. */
    public boolean downloadByCityName(final String name) throws AMapException {
        if (!known(name)) {
            return false;
        }
        main.post(() -> {
            File file = file();
            if (file != null) {
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(CityData.get().toJSONString().getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    listener.onDownload(ERROR, 0, name);
                    return;
                }
            }
            listener.onDownload(SUCCESS, 100, name);
        });
        return true;
    }

    public void remove(final String name) {
        final boolean known = known(name);
        if (known && file() != null) {
            file().delete();
        }
        main.post(() -> listener.onRemove(known, name, ""));
    }

    /** Stops downloads not yet reported. */
    public void stop() {
        main.removeCallbacksAndMessages(null);
    }

    /** Ends the manager: downloads not yet reported are dropped. */
    public void destroy() {
        stop();
    }

    /** The city's data file, named by its city code; none while the app sets no offline map folder. */
    private static File file() {
        return MapsInitializer.sdcardDir == null ? null
                : new File(MapsInitializer.sdcardDir + "VMAP2", CityData.get().getString("citycode") + ".dat");
    }

    private static boolean known(String name) {
        String city = CityData.get().getString("city");
        return city.equals(name) || city.equals(name + "市");
    }
}
