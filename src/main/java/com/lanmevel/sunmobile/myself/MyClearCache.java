package com.lanmevel.sunmobile.myself;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.bitmap.AbImageCache;
import com.ab.task.AbTask;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.db.DBoperation;
import com.lanmevel.sunmobile.download.FileDownloader;
import com.lanmevel.sunmobile.myself.adapter.MyClearCacheAdapter;
import com.lanmevel.sunmobile.resultback.SimpleResultBack;
import com.lanmevel.sunmobile.util.AbFileUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * 清理缓存页面
 *
 */
public class MyClearCache extends Activity implements View.OnClickListener, SimpleResultBack {
    /**
     * Also works as the scratch value for getDate: it ends up holding the modified time of the
     * last file visited.
     */
    Calendar calendar; // 初始化日历类
    MyClearCacheAdapter cacheAdapter;
    CheckBox checkBox;
    Button clear_cache_bt;
    ListView cacheListView;
    File cacheFile;
    long fileDate;
    String sdPath;
    Date date = null;

    String[] cacheOptions = {"清理1个月前的缓存", "清理2个月前的缓存", "清理3个月前的缓存", "清理全部缓存"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear_cache);
        // Only this directory feeds getDate and the per-option deletes. A full clear goes through
        // the AbFileUtil helpers instead.
        sdPath = FileDownloader.mWorkDir + "download/cache_images";
        cacheFile = new File(sdPath); // 把缓存路径传入文件类
        findById();
        initView();
        // calendar is created in initView, so getDate must run after it. If the path is missing or
        // empty, the result is the time calendar was created.
        fileDate = getDate(sdPath);
    }

    /**
     * 初始化控件
     */
    private void findById() {
        cacheListView = (ListView) findViewById(R.id.clear_cache_lv);
        clear_cache_bt = (Button) findViewById(R.id.clear_cache_bt);
        clear_cache_bt.setOnClickListener(this);
    }

    private void initView() {
        calendar = Calendar.getInstance();
        cacheAdapter = new MyClearCacheAdapter(this, cacheOptions, this);
        cacheListView.setAdapter(cacheAdapter);

    }

    /**
     * The deletes run inside AbTask get(), off the click. update() then reports, on the UI thread,
     * whether get() finished or hit an exception.
     */
    private void clearCache() {
        Toast.makeText(this, "正在清空缓存", 2000).show();
        AbTask task = new AbTask();
        AbTaskItem item = new AbTaskItem();
        item.setListener(new AbTaskListener() {
            boolean failed;

            @Override
            public void update() {
                Toast.makeText(MyClearCache.this, failed ? "缓存清空时出错，请稍后再试" : "缓存已清空完成", 2000).show();
            }

            @Override
            public void get() {
                try {
                    APP.map.clear();
                    DBoperation.deletetable(MyClearCache.this);
                    // The table is emptied before the database file is deleted. The order only
                    // matters if deleteDatabase fails.
                    MyClearCache.this.deleteDatabase("lanmevel.db");
                    AbFileUtil.removeAllFileCache();
                    AbFileUtil.removeAll();
                    AbImageCache.removeAllBitmapFromCache();
                    AbFileUtil.removeAllDanDu();
                } catch (Exception e) {
                    failed = true;
                }
            }
        });
        task.execute(item);

    }

    /**
     * Walks the tree recursively and overwrites calendar for each file. The returned value is the
     * last file's time, not the oldest or newest. The cacheFile field stays the cache directory.
     */
    public long getDate(String path) {
        File cacheFile = new File(path);
        if (cacheFile.isDirectory()) {
            File[] files = cacheFile.listFiles();
            // listFiles can return null for an unreadable directory, and that would throw here.
            for (int i = 0; i < files.length; i++) {
                getDate(files[i].getAbsolutePath());
            }
        } else if (cacheFile.isFile()) {
            date = new Date(cacheFile.lastModified());
            calendar.setTime(date);// 将缓存的时间给给日历类
        }
        return calendar.getTimeInMillis(); // 转成毫秒数返回封装好的时间
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.clear_cache_bt:
                clearCache();
                break;
            default:
                break;
        }
    }

    @Override
    public void resultBack(Object obj) {
        // The index comes from MyClearCacheAdapter and matches cacheOptions. Values 0–2 are the
        // month options, and anything else counts as "all".
        if (obj instanceof Integer) {
            int i = (Integer) obj;
            if (i == 0) {// 清理1月前的缓存
                // The cache goes when its file time is more than the chosen months in the past.
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.add(Calendar.MONTH, -1);
                if (fileDate < calendar.getTimeInMillis()) {
                    AbFileUtil.RecursionDeleteFile(cacheFile);
                }
            } else if (i == 1) {// 清理2月前的缓存
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.add(Calendar.MONTH, -2);
                if (fileDate < calendar.getTimeInMillis()) {
                    AbFileUtil.RecursionDeleteFile(cacheFile);
                }
            } else if (i == 2) {// 清理3月前的缓存
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.add(Calendar.MONTH, -3);
                if (fileDate < calendar.getTimeInMillis()) {
                    AbFileUtil.RecursionDeleteFile(cacheFile);
                }
            } else {// 清理全部缓存
                AbFileUtil.RecursionDeleteFile(cacheFile);
            }
        }
    }
}
