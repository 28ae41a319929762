/*
 * Base activity that receives FileDownloader listener events and forwards them to the UI thread.
 * Each on* listener method packs the id, and for progress the percent, into a Bundle and sends a
 * Message with a numeric code to the static uiHandler. The handler switches on that code and calls
 * the matching onUiDownloader* hook, which subclasses override. The handler is created in
 * onCreate, so onCreate must have run before any listener event arrives. initDownloadFile keeps
 * one FileDownloader per id in the shared Data.DOWNLOADFILE map, and setupAPK opens the installer
 * for a downloaded package.
 */
package com.lanmevel.sunmobile.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.entity.DownloadEntity;

import java.io.File;

public class ActivityWithDownloader extends Activity implements FileDownloader.OnDownloadListener {
  /**
   * Message codes: each listener method sends one, and handleMessage maps it back to its hook.
   */
  static final int DOWNLOADERPROGRESS = 1;
  static final int DOWNLOADERFINISH = 2;
  static final int DOWNLOADERERROR = 3;
  static final int DOWNLOADERSTART = 4;
  static final int DOWNLOADERPAUSE = 5;
  static final int DOWNLOADERRESUME = 6;
  static final int DOWNLOADERINITFINISHED = 7;
  /**
   * Routed to the same onUiDownloaderInitFinished hook as code 7; no method in this class sends
   * it.
   */
  static final int DOWNLOADERINITFINISHEDs = 8;
  /**
   * Static, so the handler from the most recently created instance receives messages sent by every
   * instance.
   */
  public static Handler uiHandler;

  /**
   * Hooks are no-ops by default and run on the handler's thread.
   */
  public void onUiDownloaderProgress(String id, int percent) {}

  public void onUiDownloaderFinish(String id) {}

  @Override
  public void onUiDownloaderError(String id) {}

  public void onUiDownloaderStart(String id) {}

  public void onUiDownloaderPause(String id) {}

  public void onUiDownloaderResume(String id) {}

  public void onUiDownloaderInitFinished(String id) {}

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Publishes this activity as the shared context.
    Data.context = this;
    // The no-argument Handler binds to the looper of the thread running onCreate, which is the
    // main thread, so the hooks run on the UI thread.
    uiHandler = new Handler() {

      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {

          case DOWNLOADERSTART:
            String idstart = msg.getData().getString("id");
            onUiDownloaderStart(idstart);
            break;
          case DOWNLOADERFINISH:
            String idfinish = msg.getData().getString("id");
            onUiDownloaderFinish(idfinish);
            break;

          case DOWNLOADERPROGRESS:
            String id = msg.getData().getString("id");
            int percent = msg.getData().getInt("percent");
            String tv_precent = msg.getData().toString();
            onUiDownloaderProgress(id, percent);
            break;
          case DOWNLOADERPAUSE:
            String idpause = msg.getData().getString("id");
            onUiDownloaderPause(idpause);
            break;
          case DOWNLOADERERROR:
            String iderr = msg.getData().getString("id");
            onUiDownloaderError(iderr);
            break;
          case DOWNLOADERRESUME:
            String idresume = msg.getData().getString("id");
            onUiDownloaderResume(idresume);
            break;
          case DOWNLOADERINITFINISHED:
            String id_init = msg.getData().getString("id");
            onUiDownloaderInitFinished(id_init);
            break;
          case DOWNLOADERINITFINISHEDs:
            String id_inits = msg.getData().getString("id");
            onUiDownloaderInitFinished(id_inits);
            break;
        }
      }

    };

  }

  @Override
  public void onDownloadInitFinished(String id) {
    Message msg = new Message();
    msg.what = DOWNLOADERINITFINISHED;
    Bundle bundle = new Bundle();
    bundle.putString("id", id);
    msg.setData(bundle);
    uiHandler.sendMessage(msg);
  }

  @Override
  public void onDownloadResume(String id) {
    Message msg = new Message();
    msg.what = DOWNLOADERRESUME;
    Bundle bundle = new Bundle();
    bundle.putString("id", id);
    msg.setData(bundle);
    uiHandler.sendMessage(msg);
  }

  @Override
  public void onDownloadPause(String id) {
    Message msg = new Message();
    msg.what = DOWNLOADERPAUSE;
    Bundle bundle = new Bundle();
    bundle.putString("id", id);
    msg.setData(bundle);
    uiHandler.sendMessage(msg);
  }

  /**
   * Posts no message, so a waiting download triggers no UI hook.
   */
  @Override
  public void onDownloadWait(String id) {

  }

  @Override
  public void onDownloadStart(String id) {
    Message msg = new Message();
    msg.what = DOWNLOADERSTART;
    Bundle bundle = new Bundle();
    bundle.putString("id", id);
    msg.setData(bundle);
    uiHandler.sendMessage(msg);
  }

  @Override
  public void onDownloadFinish(String id) {
    Message msg = new Message();
    msg.what = DOWNLOADERFINISH;
    Bundle bundle = new Bundle();
    bundle.putString("id", id);
    msg.setData(bundle);
    uiHandler.sendMessage(msg);
  }

  @Override
  public void onDownloadProgress(String id, int percent) {
    Message msg = new Message();
    msg.what = DOWNLOADERPROGRESS;
    Bundle bundle = new Bundle();
    bundle.putString("id", id);
    bundle.putInt("percent", percent);
    msg.setData(bundle);
    uiHandler.sendMessage(msg);
  }

  @Override
  public void onDownloadError(String id, int errorCode) {
    Message msg = new Message();
    msg.what = DOWNLOADERERROR;
    Bundle bundle = new Bundle();
    bundle.putString("id", id);
    // The error code travels under the "percent" key, but the DOWNLOADERERROR case reads only
    // "id", so the hook receives no code.
    bundle.putInt("percent", errorCode);
    msg.setData(bundle);
    uiHandler.sendMessage(msg);
  }

  public void initDownloadFile(final DownloadEntity de, final String projectId,
      final String mdate, final Context context, final String gameId, final String id,
      final String fileSourceName, final String fileDestinationName, final String fileVersion,
      final String fileIcon, final String fileAlias, final String courseId) {
    FileDownloader fd = Data.DOWNLOADFILE.get(id);
    // A missing or finished downloader is replaced; an unfinished one is reused and only receives
    // new parameters.
    if (fd == null || (fd != null && fd.isFinished())) {
      // Built with empty strings; setpara below supplies the real values.
      fd = new FileDownloader("", "", "", "");
      fd.setOnDownloadListener(this);
      Data.DOWNLOADFILE.put(id, fd);
    }

    // Re-registered on every call so a reused downloader reports to this activity even if another
    // instance registered it first.
    fd.setOnDownloadListener(this);
    fd.setpara(de, projectId, mdate, context, gameId, id, fileSourceName, fileDestinationName,
        fileVersion, fileIcon, fileAlias, courseId);
  }

  public void downloadFileStart(String id) {


  }

  /**
   * Does nothing unless a downloader exists for the id and its mFileSource file is on disk;
   * otherwise an ACTION_VIEW intent with the package-archive MIME type hands the file to the
   * installer.
   */
  public final void setupAPK(String id) {
    FileDownloader fd = Data.DOWNLOADFILE.get(id);
    if (fd != null) {
      File fi = new File(fd.data.mFileSource);
      if (fi.exists()) {
        Uri uri = Uri.fromFile(fi);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
      }
    }
  }

  public boolean isExistFile(String name) {
    // The name is appended to FileDownloader.mWorkDir with no separator added.
    String fileName = FileDownloader.mWorkDir + name;
    File fi = new File(fileName);
    if (fi.exists())
      return true;
    return false;
  }


}
