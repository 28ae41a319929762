/*
 * Starts a tracked download for a course only when the stored Wi-Fi preference allows it and the
 * database has no record yet for the entity id. The course's progress fields are reset and the
 * course is saved through DBoperation. Its URL is then registered with the download manager and
 * mapped to the entity id in APP.map, which lets the callbacks find the record again. The
 * callbacks update stored progress and completion, and on failure remove young records. The static
 * isboolean flag carries the outcome back to the caller.
 */
package com.lanmevel.sunmobile.db;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.cyrerio.util.download.LXH_DownLoadCallback;
import com.cyrerio.util.download.LXH_DownloadManager;
import com.cyrerio.util.download.LXH_StringUtils;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.entity.Course;
import com.lanmevel.sunmobile.entity.DownloadEntity;
import com.lanmevel.sunmobile.util.GameURL;

public class MyDownloadMessage {
  /**
   * Reset to true at the start of every DownLoading call; set false by each rejection branch and
   * by the failure callback.
   */
  static boolean isboolean = true;
  public static LXH_DownloadManager downloadManager;


  public static boolean DownLoading(final Activity activity, final DownloadEntity entity,
                                    Course cc) {

    downloadManager = LXH_DownloadManager.getDownloadManager();
    isboolean = true;

    // Marks the course as not finished with zero progress before DBoperation.add stores it below.
    cc.setIswancheng("0");
    cc.setDmin("0");
    cc.setAccomplish("" + entity.getAccomplish());
    cc.setResource(GameURL.URL + cc.getResource());
    SharedPreferences preferences =
        activity.getSharedPreferences("isWIFIs", Context.MODE_APPEND);

    // Defaults to true when the preference was never written, so downloads are allowed until it is
    // switched off.
    Boolean isWifi = preferences.getBoolean("isWIFI", true);
    if (isWifi) {
      DBoperation.DBoperations(activity);

      // An existing row for this id counts as already queued or downloaded; only a missing row
      // starts a new download.
      if (DBoperation.FinallById(activity, entity.getId() + "") == null) {
        DBoperation.add(activity, entity, cc);
        downloadManager.addHandler(entity.getUrl());
        // Every callback below turns the URL back into the entity id through this map entry.
        APP.map.put(entity.getUrl(), entity.getId());

        downloadManager.setDownLoadCallback(new LXH_DownLoadCallback() {

          @Override
          public void onSuccess(String url) {

            Course c = DBoperation.FinallById(activity, APP.map.get(url) + "");
            if (c != null) {
              DBoperation.Updatewancheng(activity, APP.map.get(url) + "", "1");
              DBoperation.Updatejindu(activity, APP.map.get(url) + "", "100");

            }
            super.onSuccess(url);
          }

          @Override
          public void onLoading(String url, long totalSize, long currentSize, long speed) {
            super.onLoading(url, totalSize, currentSize, speed);
            // Multiplying before dividing keeps integer precision, e.g. 512 of 2048 bytes gives
            // (100*512)/2048 = 25.
            long downloadPercent = (100 * currentSize) / totalSize;
            DBoperation.Updatejindu(activity, APP.map.get(url) + "", downloadPercent + "");

          }

          @Override
          public void onFailure(String url, String strMsg) {
            super.onFailure(url, strMsg);

            Course de = DBoperation.FinallById(activity, APP.map.get(url) + "");
            if (de != null) {
              // Only records whose Dmin is 2 or less are deleted with their map entry; DownLoading
              // stores Dmin as "0", so a fresh record qualifies.
              if (Integer.parseInt(de.getDmin()) <= 2) {

                DBoperation.delete(activity, de.getId() + "");
                APP.map.remove(url);
              }
            }
            isboolean = false;
            Toast.makeText(activity, "下载失败" + strMsg, 2000).show();
          }


        });

      } else {
        isboolean = false;
        Toast.makeText(activity, "下载文件已经在下载或正在下载", 2000).show();

      }
    } else {
      isboolean = false;
      Toast.makeText(activity, "不是在WIFI环境下不能下载", 2000).show();
    }
    return isboolean;
  }

  /**
   * Joins the manager's root directory with the file name taken from the URL.
   */
  public static String FilePath(String urls) {
    return LXH_DownloadManager.FILE_ROOT + LXH_StringUtils.getFileNameFromUrl(urls);

  }



}
