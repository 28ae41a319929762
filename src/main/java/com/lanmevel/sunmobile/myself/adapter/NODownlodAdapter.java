/*
 * Lists download entries, each with an icon, title, study-state label, two counts and a
 * start/pause button pair, and drives their downloads through LXH_DownloadManager. Each getView
 * call records the row's URL against its view, entity id and list position. The download callback
 * set in the constructor reads those maps to update DBoperation and remove the finished row by its
 * recorded position. One row is highlighted: the one whose id matches topId, which
 * notifyDataSetChanged resets to the first entry's id.
 */
package com.lanmevel.sunmobile.myself.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.cyrerio.util.download.LXH_DownLoadCallback;
import com.cyrerio.util.download.LXH_DownloadManager;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.db.DBoperation;
import com.lanmevel.sunmobile.entity.DownloadEntity;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NODownlodAdapter extends BaseAdapter {

    List<DownloadEntity> lts;
    Context context;
    Honder h;


    /**
     * This map is static, so all instances share it. It maps a download URL to the entity id last
     * bound for it, and onSuccess uses it to find the database row.
     */
    public static Map<String, Integer> map2 = new HashMap<String, Integer>();

    /**
     * This map is also static. It maps a download URL to the list position it was last bound at,
     * and onSuccess removes the row at that position.
     */
    public static Map<String, Integer> map3 = new HashMap<String, Integer>();

    LXH_DownloadManager downloadManager;

    /**
     * Id of the highlighted row. The value -1 means none has been chosen yet, so the row at
     * position 0 takes the highlight when it is first drawn.
     */
    private int topId = -1;

    public NODownlodAdapter(List<DownloadEntity> lt2, Context mcc) {
        lts = lt2;
        context = mcc;
        downloadManager = LXH_DownloadManager.getDownloadManager();
        // The callback identifies rows only by URL, so it can act only on rows that getView has
        // already bound and recorded in the maps.
        downloadManager.setDownLoadCallback(new LXH_DownLoadCallback() {
            @Override
            public void onSuccess(String url) {
                // Looks up the entity id for the finished URL in map2 and passes it as a string,
                // first with "1" and then with progress "100".
                DBoperation.Updatewancheng(context, "" + String.valueOf(map2.get(url)), "1");
                DBoperation.Updatejindu(context, "" + String.valueOf(map2.get(url)), "100");
                // map3 yields an Integer; it is unboxed so that List.remove(int) removes the row at
                // that position.
                lts.remove(map3.get(url).intValue());
                // This class's override also resets topId to the new first entry's id, so the
                // highlight moves after the removal.
                notifyDataSetChanged();
                super.onSuccess(url);
            }

            @Override
            public void onLoading(String url, long totalSize, long progressSize, long speed) {
                super.onLoading(url, totalSize, progressSize, speed);
                // Progress is a whole percentage; for example, 512 of 2048 bytes gives 25. The
                // list is then redrawn once for each map entry with this URL, which is at most
                // once because map keys are unique.
                long jinDuz = (progressSize * 100 / totalSize);
                Iterator<Map.Entry<String, View>> i = map.entrySet().iterator();
                while (i.hasNext()) {
                    Map.Entry<String, View> e = i.next();
                    if (url.equals(e.getKey())) {
                        View v = e.getValue();
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public int getCount() {
        return lts.size();
    }

    @Override
    public Object getItem(int position) {
        return lts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("WrongViewCast")
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yesdownload, null);
            h = new Honder();
            h.rrelatsss = (RelativeLayout) convertView.findViewById(R.id.rrelatsss);
            h.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
            h.textView1 = (TextView) convertView.findViewById(R.id.textView1);
            h.textView2 = (TextView) convertView.findViewById(R.id.textView2);
            h.textView4 = (TextView) convertView.findViewById(R.id.textView4);
            h.textView3 = (TextView) convertView.findViewById(R.id.textView3);
            h.linear = (LinearLayout) convertView.findViewById(R.id.linear);
            h.relat = (RelativeLayout) convertView.findViewById(R.id.rrelatsss);
            h.imageView4 = (Button) convertView.findViewById(R.id.imageView4);
            h.imageView42 = (Button) convertView.findViewById(R.id.imageView42);
            convertView.setTag(h);
        } else {
            h = (Honder) convertView.getTag();
        }
        // A fresh downloader is configured on every bind, with a square 96dp target size and
        // R.drawable.four as its placeholder.
        AbImageDownloader mAbImageDownloader = new AbImageDownloader(context);
        mAbImageDownloader.setLoadingImage(R.drawable.four);
        mAbImageDownloader.setType(1);
        mAbImageDownloader.setWidth((int) context.getResources().getDimension(R.dimen.common_measure_96dp));
        mAbImageDownloader.setHeight((int) context.getResources().getDimension(R.dimen.common_measure_96dp));
        mAbImageDownloader.display(h.imageView1, GameURL.URL + lts.get(position).getIcon());
        ss=lts.get(position).getUrl();
        // Records this row's URL against its view, entity id and position so the download callback
        // can find them. A later bind of the same URL overwrites these entries.
        map.put(lts.get(position).getUrl(), convertView);
        map2.put(lts.get(position).getUrl(), lts.get(position).getId());
        map3.put(ss, position);
        h.textView1.setText(lts.get(position).getTitle());
        // Study types "0", "1" and "2" each select one label; any other value sets no text here.
        if ("0".equals(lts.get(position).getStudytype())) {
            h.textView2.setText("未学");
        } else if ("1".equals(lts.get(position).getStudytype())) {
            h.textView2.setText("在学");
        } else if ("2".equals(lts.get(position).getStudytype())) {
            h.textView2.setText("学完");
        }

        h.textView4.setText(lts.get(position).getZanTotal());
        h.textView3.setText(lts.get(position).getCommentTotal());
        // The listeners use a local copy of this row's holder, so they act on this row.
        final Honder holder = h;
        h.imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the download for this row's URL, then swaps the start button for the
                // pause button.
                downloadManager.addHandler(lts.get(position).getUrl());
                holder.imageView4.setVisibility(View.GONE);
                holder.imageView42.setVisibility(View.VISIBLE);
            }
        });

        h.imageView42.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses the download for this row's URL and swaps the buttons back.
                downloadManager.pauseHandler(lts.get(position).getUrl());
                holder.imageView4.setVisibility(View.VISIBLE);
                holder.imageView42.setVisibility(View.GONE);
            }
        });

        // The background is applied to the view two levels above rrelatsss in the inflated item.
        View view = (View) h.rrelatsss.getParent().getParent();

        // Highlight the top item; the others get a white background
        if ((0 == position && -1 == topId) || topId == lts.get(position).getId()) {
            // Storing the id keeps the same entry highlighted even if it is redrawn at another
            // position.
            topId = lts.get(position).getId();
            view.setBackgroundColor(context.getResources().getColor(R.color.color_ebebeb));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    /**
     * Maps a URL to the last row view bound for it; onLoading scans this map to decide whether to
     * redraw.
     */
    Map<String, View> map = new HashMap<String, View>();
    long index = 0;

    class Honder {
        RelativeLayout rrelatsss;
        ImageView imageView1;
        TextView textView1, textView2, textView3, textView4, textView5;
        LinearLayout linear;
        Button imageView42;
        RelativeLayout relat;
        Button imageView4;
    }

    /**
     * URL of the most recently bound row, used as the map3 key.
     */
    String ss = "";


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (null != lts && getCount() > 0) {
            // Resets the highlight to whichever entry is now first; an empty list keeps the
            // previous topId.
            topId = lts.get(0).getId();
        }
    }

}
