/*
 * Lets the user pick one category from a list fetched from the server and returns it to the
 * caller. onCreate binds the views, then getData requests the child catalog for knlId 0. onFinish
 * appends each entry it gets back as a Rank and redraws the list. Tapping a row toggles
 * selPosition, which ClassifyAdapter reads to draw the check icon. The submit button returns the
 * selected Rank with result code 3, or shows a toast asking for a choice.
 */
package com.lanmevel.sunmobile.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.Rank;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  提问分类Activity
 */
public class AskingClassifyActivity extends FragmentActivity implements View.OnClickListener,Comm.OnDownloadListener,HandMessageFunction.MyFunctionListener{

	
	private Button bt_submit;
	
	private List<Rank> itemList;
	private ClassifyAdapter classifyAdapter;
	private LayoutInflater mInflater;
	private ListView lv;
	
	/**
	 * Sent as knlId; nothing here changes it, so the top-level catalog is always requested.
	 */
	private int knlId=0;
	private String url;
	/**
	 * Index of the selected row, -1 for none; it starts at 0, so the first row appears checked
	 * once the data arrives.
	 */
	private int selPosition=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asking_classify);
		APP.Add(this);
		mInflater = LayoutInflater.from(this);
		
		findView();
		getData("true",true);
		GameURL.SetTopTitleAndBackName(AskingClassifyActivity.this,R.id.askclassify_relat, "askclassify_relat");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void findView(){

		bt_submit=(Button)findViewById(R.id.bt_submit);
		lv=(ListView)findViewById(R.id.lv);
		
		bt_submit.setOnClickListener(this);
		
		itemList=new ArrayList<Rank>();
		classifyAdapter=new ClassifyAdapter(itemList);
		lv.setAdapter(classifyAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the selected row clears the choice, and tapping any other row replaces
				// it.
				if(selPosition==position){
					selPosition=-1;
				}else{
					selPosition=position;
				}
				classifyAdapter.notifyDataSetChanged();
			}
		});
	}
	
	private void getData(String isShowDialog,boolean needShowCache){
		String url=GameURL.URL+"interfaceapi/know/knowquestion!getKnlCatalog.action?"+"token="+GameURL.Token(this)+"&knlId="+knlId;
		MyLog.e("zh", url);
        Comm comm=new Comm(this);
		comm.setOnDownloadListener(this);
		comm.load("AskingClassify", url,"",isShowDialog,needShowCache);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			// Needs a non-empty list and a selection; for example, selPosition -1 after
			// deselecting falls through to the toast.
			if(itemList!=null && itemList.size()>0 && selPosition>=0){
				Intent intent=new Intent();
				intent.putExtra("sel", itemList.get(selPosition));
				this.setResult(3, intent);
				AskingClassifyActivity.this.finish();
			}else{
				Toast.makeText(getApplicationContext(), "请选择分类！", 2000).show();
			}
			break;
		}
	}

	@Override
	public void onFinish(String id) {
		try {
			String result=Comm.getJSONObject(id,this);
			JSONObject json=new JSONObject(result);
			int code=json.getInt("code");
			// Rows are appended, not replaced; getData runs only from onCreate, so the list fills
			// once.
			if(code==0){
				JSONArray jsonArray= json.getJSONArray("childKnlList");
				for(int i=0;i<jsonArray.length();i++){
					JSONObject js= (JSONObject) jsonArray.get(i);
					Rank rank=new Rank();
					rank.setId(js.getInt("id"));
					rank.setName(js.getString("name"));
					itemList.add(rank);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		classifyAdapter.notifyDataSetChanged();
		
	}

	@Override
	public void onProgress(int id, int percent) {
		
	}

	@Override
	public void onError(String id, int errorCode) {
		
	}

	
	private class ClassifyAdapter extends BaseAdapter{

		private List<Rank> itemList;
		public ClassifyAdapter(List<Rank> itemList) {
			this.itemList=itemList;
		}

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on every call without reusing the convert view, and the icon depends
		 * only on selPosition.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			view=mInflater.inflate(R.layout.asking_classify_item,null);
			final ImageView iv_select =(ImageView)view.findViewById(R.id.iv_select);
			final TextView tv_name=(TextView)view.findViewById(R.id.tv_name);
			if(position==selPosition){
				iv_select.setImageResource(R.drawable.radio_checkedread);
			}else{
				iv_select.setImageResource(R.drawable.classify_n);
			}
			tv_name.setText(itemList.get(position).getName());
			return view;
		}

		
	}



	@Override
	public void onCancel(String id) {
	}

	/**
	 * Cached text is not shown, so the list fills only from onFinish.
	 */
	@Override
	public void onReadCache(String id, String json) {
	}

	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AskingClassifyActivity.this.finish();
			}
		});
	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat, ImageView drawable, TextView tv_fuzu) {
	}

}
