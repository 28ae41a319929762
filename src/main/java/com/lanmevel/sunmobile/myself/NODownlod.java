/*
 * Lists unfinished downloads: courses from DBoperation.Select whose iswancheng value parses to 0
 * are added to lts and their resources registered with DownloadListAdapter. A long press stores
 * the row position in index and opens a confirm dialog. Confirming removes the partial ".download"
 * file, the download manager's handler, the database row and the adapter entry, all looked up
 * through lts and index.
 */
package com.lanmevel.sunmobile.myself;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cyrerio.util.download.LXH_DownloadManager;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.db.DBoperation;
import com.lanmevel.sunmobile.db.MyDownloadMessage;
import com.lanmevel.sunmobile.entity.Course;
import com.lanmevel.sunmobile.myself.adapter.DownloadListAdapter;
import com.lanmevel.sunmobile.myself.adapter.NODownlodAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NODownlod extends Fragment {
    private LXH_DownloadManager downloadManager;
    private DownloadListAdapter downloadListAdapter;
    View view;
    public NODownlod() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.yesdownlod, null);
        // Obtained through the static getDownloadManager accessor rather than constructed here.
        downloadManager = LXH_DownloadManager.getDownloadManager();
        lv = (ListView) view.findViewById(R.id.listView1);
        // lts is a field that survives view recreation, so it is emptied before the adapter is
        // built on it and refilled.
        lts.clear();
        downloadListAdapter = new DownloadListAdapter(getActivity(), lv, lts);
        lv.setAdapter(downloadListAdapter);
        List<Course> lt = DBoperation.Select(getActivity());
        for (int i = 0; i < lt.size(); i++) {
            // Integer.parseInt throws NumberFormatException if a course's iswancheng is null or
            // not a number, which would stop onCreateView.
            if (Integer.parseInt(lt.get(i).getIswancheng()) == 0) {
                lts.add(lt.get(i));
                // Registers the resource with the adapter; lts and the adapter are filled in the
                // same order.
                downloadListAdapter.addItem(lt.get(i).getResource());
            }
        }

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                // Stored in a field because the dialog's click listeners run after this method
                // returns.
                index = position;
                ab = new Dialog(getActivity(), R.style.myDialogTheme);
                View vv = LayoutInflater.from(getActivity()).inflate(R.layout.deletedowload, null);
                // This control cancels; the one below confirms the delete.
                LinearLayout fuo = (LinearLayout) vv.findViewById(R.id.xjph_localList);
                LinearLayout shi = (LinearLayout) vv.findViewById(R.id.xjph_localList2);
                fuo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        ab.dismiss();
                    }
                });
                shi.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The partial file is the resource's path from MyDownloadMessage.FilePath
                        // with ".download" appended; it is removed only if present.
                        String fileurl = MyDownloadMessage.FilePath(lts.get(index).getResource()) + ".download";
                        File file = new File(fileurl);
                        if (file.exists()) {
                            file.delete();
                        }
                        downloadManager.deleteHandler(lts.get(index).getResource());
                        DBoperation.delete(getActivity(), lts.get(index).getId() + "");
                        Toast.makeText(getActivity(), "删除成功！", 2000).show();
                        // removeItem drops both the adapter entry and the course from lts.
                        downloadListAdapter.removeItem(lts.get(index).getResource());
                        ab.dismiss();
                    }
                });
                ab.setContentView(vv);
                ab.show();
                // Returns false, so the long press is reported as not consumed.
                return false;
            }
        });
        return view;
    }

    ListView lv;
    /**
     * Stays -1 until the first long press sets a row position.
     */
    int index = -1;
    Dialog ab;
    NODownlodAdapter yes;
    List<Course> lts = new ArrayList<Course>();
}
