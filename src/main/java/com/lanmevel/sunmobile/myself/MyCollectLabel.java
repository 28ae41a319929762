/*
 * Lets the user choose which tags a collected item (id and type from the launching intent) belongs
 * to. A tag list is loaded from the server, a tap flips an item's isNotChecked flag, a long press
 * asks before deleting a tag, and OK sends the chosen tag ids. Every server reply comes back
 * through onFinish, which branches on the request key: "dellabel", "sz", or anything else, read as
 * the tag list. Creating a tag opens SelectPicPopupWindow; a result code of 100 clears the list
 * and loads it again.
 */
package com.lanmevel.sunmobile.myself;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.community.SelectPicPopupWindow;
import com.lanmevel.sunmobile.entity.MyCollectLabelItem;
import com.lanmevel.sunmobile.myself.adapter.MyCollectLabelAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 收藏标签
 */
public class MyCollectLabel extends FragmentActivity implements
		Comm.OnDownloadListener, HandMessageFunction.MyFunctionListener {
	Button btn_ok;
	/**
	 * Target item id from the intent; -1 when the extra is missing.
	 */
	int id = -1;
	String type = "";
	ListView listView;
	MyCollectLabelAdapter adapter;
	public static String name = "";// 最后加载的标签名称
	List<MyCollectLabelItem> labelList = new ArrayList<MyCollectLabelItem>();
	ImageView imageView1;
	/**
	 * Row waiting on a delete reply; set when the user confirms and reset to -1 once the reply is
	 * handled.
	 */
	int delposition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycollectlabel);
		id = getIntent().getIntExtra("id", -1);
		type = getIntent().getStringExtra("type");
		GameURL.Title = "移至标签";
		APP.Add(this);
		findviews();
		GameURL.SetTopTitleAndBackName(MyCollectLabel.this,
				R.id.mycollectlabelimageg, "mycollectlabelimageg");
		// The first load passes true for the dialog flag; the reload in onActivityResult passes
		// false.
		getData(true);
		adapter = new MyCollectLabelAdapter(labelList, this);
		listView.setAdapter(adapter);
	}

	private void getData(boolean showDialog) {
		Comm comm = new Comm(MyCollectLabel.this);
		comm.setOnDownloadListener(MyCollectLabel.this);
		// The user id is the first element returned by GameURL.UserLog.
		String url = GameURL.URL
				+ "interfaceapi/collect/collect!getTagList.action?token="
				+ GameURL.Token(this) + "&userId=" + GameURL.UserLog(this)[0]
				+ "&type=" + type + "&targetId=" + id;
		comm.load("label", url, "", "true", showDialog);
	}

	private void findviews() {
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 保存
				String mid = "";
				// Joins the ids of items whose isNotChecked() is true with "~". Ids 3 and 7 give
				// "3~7~", and the trailing "~" is then cut to give "3~7". With none flagged the
				// string stays empty and tagidLst is sent empty.
				for (int i = 0; i < labelList.size(); i++) {
					if (labelList.get(i).isNotChecked()) {
						mid += labelList.get(i).getId() + "";
						mid += "~";
					}
				}
				if (!StrUtils.isEmpty(mid)) {
					mid = mid.substring(0, mid.length() - 1);
				}
				Comm comm = new Comm(MyCollectLabel.this);
				comm.setOnDownloadListener(MyCollectLabel.this);
				String url = GameURL.URL
						+ "interfaceapi/collect/collect!updateCollectTag.action?token="
						+ GameURL.Token(MyCollectLabel.this) + "&id=" + id
						+ "&tagidLst=" + mid;
				comm.load("sz", url, "", "true", false);
			}
		});
		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Flips the row's isNotChecked flag; the redraw shows the new state.
				if (labelList.get(position).isNotChecked()) {
					labelList.get(position).setNotChecked(false);
				} else {
					labelList.get(position).setNotChecked(true);
				}
				adapter.notifyDataSetChanged();
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final Dialog dialog = new Dialog(MyCollectLabel.this,
						R.style.myDialogTheme);
				LayoutInflater inflater = LayoutInflater
						.from(MyCollectLabel.this);
				View v = inflater.inflate(
						R.layout.attentionfriendsortadapterdialog, null);

				TextView recommed_tv_title = (TextView) v
						.findViewById(R.id.tv_title);
				recommed_tv_title.setText("删除");
				TextView recommedtv_sign = (TextView) v
						.findViewById(R.id.tv_main_context);
				recommedtv_sign.setText("确定要删除吗？");
				// 实际显示的取消按钮
				LinearLayout liner = (LinearLayout) v
						.findViewById(R.id.xjph_localList);
				// 实际显示的确定按钮
				LinearLayout liner2 = (LinearLayout) v
						.findViewById(R.id.xjph_localList2);
				liner.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						dialog.dismiss();
					}
				});
				liner2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position is saved so the row can be removed only after the server
						// confirms.
						delposition = position;
						Comm comm = new Comm(MyCollectLabel.this);
						comm.setOnDownloadListener(MyCollectLabel.this);
						String url = GameURL.URL
								+ "interfaceapi/collect/collect!deleteTag.action?token="
								+ GameURL.Token(MyCollectLabel.this) + "&id="
								+ labelList.get(position).getId();
						comm.load("dellabel", url, "", "true", false);
						dialog.dismiss();
					}
				});
				dialog.setContentView(v);
				dialog.show();
				// Returning true consumes the long press, so the same touch does not also toggle
				// the row.
				return true;
			}
		});
	}

	@Override
	public void onFinish(String id) {
		// Fetches the response body stored under the request key given to comm.load.
		String data = Comm.getJSONObject(id, this);
		try {
			JSONObject obj = new JSONObject(data);
			if ("dellabel".equals(id)) {
				int code = obj.getInt("code");
				Toast.makeText(this, obj.getString("codeDesc"),2000).show();
				if (code == 0) {
					// The row is removed only when the server returns code 0; the message is shown
					// whatever the result.
					labelList.remove(delposition);
					adapter.notifyDataSetChanged();
				}
				delposition = -1;

			} else if ("sz".equals(id)) {
				if (obj.getInt("code") == 0) {
					Toast.makeText(this, "收藏成功！",2000).show();
					// A successful save closes the screen.
					finish();
				} else {
					Toast.makeText(this, obj.getString("codeDesc"),2000).show();
				}
			} else {

				// Any other key is read as the tag-list reply. Items are added to the existing
				// list without clearing it first, so a reload must clear the list beforehand, as
				// onActivityResult does.
				String data2 = obj.getString("tagList");
				JSONArray array = new JSONArray(data2);
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						MyCollectLabelItem item = new MyCollectLabelItem();
						JSONObject obj2 = array.getJSONObject(i);
						item.setId(obj2.getInt("id"));
						item.setNotChecked(obj2.getBoolean("isNotChecked"));
						item.setName(obj2.getString("name"));
						labelList.add(item);
						// After the loop this holds the name of the last tag in the array.
						name = item.getName();
					}
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(this, "没有数据",2000).show();
				}
			}

		} catch (JSONException e) {
			// A malformed reply is only logged, and the list is left as it was.
			e.printStackTrace();
		}
	}

	@Override
	public void onProgress(int id, int percent) {

	}

	@Override
	public void onError(String id, int code) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// This checks the result code, not the request code. The popup started for tag creation
		// must return 100 for the list to reload.
		if (100 == resultCode) {
			labelList.clear();
			adapter.notifyDataSetChanged();
			getData(false);
		}
		
		super.onActivityResult(requestCode, resultCode, intent);
	}


	@Override
	public void onCancel(String id) {

	}

	@Override
	public void onReadCache(String id, String data) {

	}

	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MyCollectLabel.this.finish();
			}
		});
	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat,ImageView drawable,TextView tv_fuzu) {
       drawable.setImageResource(R.drawable.createlible);
		wushujurelat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyCollectLabel.this,SelectPicPopupWindow.class);
				// Extra 6 is passed as the popup's poptype, and request code 100 is used when
				// starting it.
				intent.putExtra("poptype", 6);
				startActivityForResult(intent, 100);
			}
		});
		
	}
}
