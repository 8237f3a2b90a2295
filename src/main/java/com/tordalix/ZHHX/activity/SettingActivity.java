/*
 * Settings screen that wires five rows to actions: clearing the image cache, checking for a newer
 * app version, opening the about and privacy pages, and downloading an offline map of 珠海市. The
 * version check goes out through doRequest with SystemWS's latest-version flag, and the reply
 * comes back in OnHttpTaskComplete, which hands it to handleConfig; that compares versions and may
 * open showDownloadDialog. The isDwon flag is set by getDirPath at start-up and by the map
 * download listener, and it decides whether tapping the map row offers a download or only a toast.
 * An OfflineMapManager is created on each confirmed download and released in onDestroy.
 */
package com.tordalix.ZHHX.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.utils.FileUtils;
import com.tordalix.ZHHX.webService.SystemWS;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.util.string.StringUtils;
import com.uroad.lib.util.sys.SystemUtil;
import com.uroad.lib.widget.dialog.ComfirmDialog;
import com.uroad.lib.widget.dialog.DialogHelper;

import java.io.File;

public class SettingActivity extends BaseActivity {
    public final static String DOWNLOAD_ACTION = "ZHHX_DOWNLOAD_MAP";
    private RelativeLayout rl_aboutus, rl_del, rl_update, rl_map,rl_private;
    private TextView tv_map_download;
    String updateUrl, updateContent, updateTitle;
    private TextView tv_cache;
    Context context=this;
    /**
     * True once the offline map counts as installed. While it is false, the map row asks to
     * download; once true, the row only shows a toast.
     */
    Boolean isDwon=false;
    String filePath;
    /**
     * Null until the first confirmed download. It is kept in a field so that a previous manager
     * can be destroyed before a new one is made, and so that the last one can be released in
     * onDestroy.
     */
    private OfflineMapManager amapManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_setting);
        setTitle("设置");
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        rl_del = (RelativeLayout) findViewById(R.id.rl_del);
        rl_update = (RelativeLayout) findViewById(R.id.rl_update);
        rl_aboutus = (RelativeLayout) findViewById(R.id.rl_about);
        rl_private = (RelativeLayout) findViewById(R.id.rl_private);
        rl_map = (RelativeLayout) findViewById(R.id.rl_map);
        tv_map_download = (TextView) findViewById(R.id.tv_map_download);
        tv_cache= (TextView) findViewById(R.id.tv_cache);
        // Shows the current image cache size. CleanCache later sets this label to 0KB directly
        // instead of measuring the cache again.
        tv_cache.setText(CurrApplication.imgHelper.getCacheSize(this));
        rl_del.setOnClickListener(onClickListener);
        rl_update.setOnClickListener(onClickListener);
        rl_aboutus.setOnClickListener(onClickListener);
        rl_private.setOnClickListener(onClickListener);
        rl_map.setOnClickListener(onClickListener);
        // This must run after tv_map_download is bound above, because getDirPath writes the map
        // status into that label.
        getDirPath();
    }
    private void initDir(){
        filePath= context.getFilesDir().getPath()+"/mapfile/data/VMAP2";
        File dir=new File(filePath);
        if (!dir.exists()){
            dir.mkdir();
            tv_map_download.setText("");
        }
        File[] filelis=dir.listFiles();
        if (FileUtils.getFileList(dir)>0){
            //存在文件
            long fileSize=0;
            for (int i=0;i<filelis.length;i++){
                fileSize+=com.uroad.lib.util.file.FileUtils.getFileSize(filelis[i].getPath());
            }
            tv_map_download.setText(com.uroad.lib.util.file.FileUtils.formatFileSize(fileSize));
            isDwon=false;
        }
    }
    /**
     * Install state is judged only by whether the amap/data/map directory exists under external
     * storage, not by what it holds, so an empty directory still reads as installed. Any exception
     * leaves both the label and isDwon as they were.
     */
    public void getDirPath() {
        try {
            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + "amap" + "/data/" + "map";
            File dir = new File(path);
            if (!dir.exists()) {
                tv_map_download.setText("未下载");
                isDwon=false;
            } else {
                tv_map_download.setText("已安装");
                isDwon=true;
            }
        } catch (Exception e) {
        }
    }
    /**
     * 监听点击
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_del:
                    CleanCache();
                    break;
                case R.id.rl_update:
                    loadConfig();
                    break;
                case R.id.rl_about:
                    openActivity(AboutUsActivity.class);
                    break;
                case R.id.rl_private:
                    Bundle bundle=new Bundle();
                    bundle.putString("url","https://www.app-host.example/web/index.php/Agreement/index");
                    bundle.putString("title","用户隐私协议");
                    openActivity(WebViewActivity.class,bundle);
                    break;
                case R.id.rl_map:
                    // Once isDwon is true, whether from an existing directory or from a finished
                    // download, a second download is not offered.
                    if (!isDwon)
                        ShowDwonMap();
                    else
                        showShortToast("离线地图已下载");
                    break;
            }
        }
    };

    private void loadConfig() {
        // This loading dialog is closed in OnHttpTaskComplete when the reply arrives.
        DialogHelper.showLoading(this, "");
        String flag = SystemWS.getAndroidLastestVerson;
        java.util.HashMap<String, Object> params = SystemWS.getAndroidLastestVersonParams();
        // The flag is passed both as the request name and as the value that comes back with the
        // reply, which lets OnHttpTaskComplete recognise the version check.
        doRequest(flag, params, flag);
    }

    /**
     * 清除缓存
     */
    private void CleanCache() {
        // The first callback only dismisses the dialog. The second clears the cache and shows 0KB
        // without measuring again.
        DialogHelper.showComfirmDialog(this, "提示", "确定清除缓存吗？", "取消", "确定", new ComfirmDialog.DialogOnclick() {
            @Override
            public void PerDialogclick(Dialog dialog) {
                dialog.dismiss();
            }
        }, new ComfirmDialog.DialogOnclick() {
            @Override
            public void PerDialogclick(Dialog dialog) {
                //清空缓存
                CurrApplication.imgHelper.clearAllCache(SettingActivity.this);
                tv_cache.setText("0KB");
                dialog.dismiss();
            }
        });
    }
    //离线地图下载
    private void ShowDwonMap() {
        DialogHelper.showComfirmDialog(this, "提示", "确定下载离线地图吗？", "取消", "确定", new ComfirmDialog.DialogOnclick() {
            @Override
            public void PerDialogclick(Dialog dialog) {
                dialog.dismiss();
            }
        }, new ComfirmDialog.DialogOnclick() {
            @Override
            public void PerDialogclick(Dialog dialog) {
                // Destroys the manager left by an earlier confirmed download, so repeated taps do
                // not leave more than one manager alive.
                if (amapManager != null) {
                    amapManager.destroy();
                }
                amapManager = new OfflineMapManager(context, new OfflineMapManager.OfflineMapDownloadListener() {
                   @Override
                   public void onDownload(int status, int complete, String s) {
                       // 状态 4 表示下载完成
                       if (status == 4) {
                           tv_map_download.setText("已安装");
                           isDwon=true;
                       }
                   }

                   @Override
                   public void onCheckUpdate(boolean b, String s) {

                   }

                   @Override
                   public void onRemove(boolean b, String s, String s1) {

                   }
               });
               try {
                   // If AMapException is thrown, the label keeps its previous text and isDwon
                   // stays false, so the user can tap the row again to retry.
                   amapManager.downloadByCityName("珠海市");
                   tv_map_download.setText("下载中...");
               } catch (AMapException e) {
                   e.printStackTrace();
               }

                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Nulling the field after destroy means the null check stops a second destroy call.
        if (amapManager != null) {
            amapManager.destroy();
            amapManager = null;
        }
        super.onDestroy();
    }

    @Override
    public void OnHttpTaskComplete(String tag, String data) {
        super.OnHttpTaskComplete(tag, data);
        DialogHelper.endLoading();
        // The code parses tag as the JSON reply and compares data with the request flag, so the
        // roles of the two arguments follow this code rather than their names.
        JSONObject jsonObject = JSON.parseObject(tag);
        if (FastJsonUtils.getJsonStatu(jsonObject)) {
            if (data.equals(SystemWS.getAndroidLastestVerson)) {
                handleConfig(jsonObject);
            }
        } else {
            showErrorToast(jsonObject);
        }
    }

    private void handleConfig(JSONObject jsonObject) {
        String ver = FastJsonUtils.getDataString(jsonObject, "currentVer");
        String qzVer = FastJsonUtils.getDataString(jsonObject, "qzVer");
        // Versions are compared segment by segment as numbers. Installed "2.1" against server "2.3"
        // gives 2.1 < 2.3 and shows the update dialog; an equal or higher version only shows a toast.
        if (compareVersion(SystemUtil.getVersionName(SettingActivity.this), ver) < 0) {
            // showDownloadDialog and its confirm callback read these fields, so they must be set
            // before it is called.
            updateUrl = FastJsonUtils.getDataString(jsonObject, "url");
            updateContent = FastJsonUtils.getDataString(jsonObject, "remark");
            updateTitle = "更新版本";
            showDownloadDialog();
        } else {
            showShortToast("当前已是最新版本");
        }
    }

    /**
     * Returns a negative, zero or positive value like a comparator, stepping through as many
     * segments as the longer string has. A missing segment counts as 0, so "2.0" equals "2", and
     * "1.10" against "1.9" gives 10 - 9 = 1, which makes the first one newer. A null string
     * behaves as having no segments.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = parseSegment(x, i) - parseSegment(y, i);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int parseSegment(String[] parts, int i) {
        if (i >= parts.length) return 0;
        try {
            // The segment is cut at its first non-digit, so "3-beta" reads as 3. A segment with no
            // leading digit, such as "rc1" or an empty one, becomes "", fails to parse and counts
            // as 0.
            return Integer.parseInt(parts[i].trim().replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showDownloadDialog() {
        DialogHelper.showComfirmDialog(this, updateTitle, updateContent, "以后再说", "马上更新", new ComfirmDialog.DialogOnclick() {
            @Override
            public void PerDialogclick(Dialog dialog) {
                dialog.dismiss();
            }
        }, new ComfirmDialog.DialogOnclick() {
            @Override
            public void PerDialogclick(Dialog dialog) {
                // An empty or missing server link only shows a toast. Otherwise the link is opened
                // through ACTION_VIEW by whatever app handles it, such as a browser.
                if (TextUtils.isEmpty(updateUrl)) {
                    showShortToast("链接错误");
                } else {
                    Uri uri = Uri.parse(updateUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
    }
}
