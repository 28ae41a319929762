/*
 * Builds a message list screen with a back bar, a clear button and a pull list view, and registers
 * as the download listener for Comm callbacks. onCreate finds the views and then calls getData.
 * The clear button opens a confirmation dialog built from a shared dialog layout.
 */
package com.lanmevel.sunmobile.community;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.community.adapter.MessageListAdapter;
import com.lanmevel.sunmobile.view.AbPullListView;

public class MessageListActivity extends FragmentActivity  implements Comm.OnDownloadListener
{
	private RelativeLayout brack;
	private String url;
	private AbPullListView abPullListView1;
	private Button bt_msglist_clear;
	private MessageListAdapter messageListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagelist_activity);
		APP.Add(this);
		findView();
		getData();
	}
	private void getData() 
	{
	}
	private void findView() 
	{
		brack=(RelativeLayout)findViewById(R.id.brack);
		// Tapping the top bar finishes the activity and returns to the previous screen.
		brack.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		bt_msglist_clear=(Button)findViewById(R.id.bt_msglist_clear);
		bt_msglist_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					
				// A new dialog is built on each click; it is final so the inner listeners can
				// dismiss it.
				final Dialog ab = new Dialog(MessageListActivity.this, R.style.myDialogTheme);
				View deleteDialogView = LayoutInflater.from(MessageListActivity.this).inflate(R.layout.attentionfriendsortadapterdialog, null);
				TextView tv_title = (TextView) (deleteDialogView).findViewById(R.id.tv_title);
				tv_title.setText("清空");
				TextView textView = (TextView) (deleteDialogView).findViewById(R.id.tv_main_context);
				textView.setText("确定要清空吗？");
				
				// In the shared dialog layout, the first LinearLayout acts as cancel and the
				// second as confirm.
				LinearLayout cancelLayout = (LinearLayout) (deleteDialogView).findViewById(R.id.xjph_localList);
				LinearLayout confirmLayout = (LinearLayout) (deleteDialogView).findViewById(R.id.xjph_localList2);

				cancelLayout.setOnClickListener(new View.OnClickListener() {	
					public void onClick(View v) {	
						// Cancel only closes the dialog and leaves the list as it is.
						ab.dismiss();
					}
				});	
				confirmLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
					}
				});
						
				// The inflated view becomes the dialog content before show, so the texts set above
				// appear at once.
				ab.setContentView(deleteDialogView);
				ab.show();
			}
		});

		abPullListView1 = (AbPullListView)this.findViewById(R.id.abPullListView1);
	}

	@Override
	public void onFinish(String id) {
		
	}

	@Override
	public void onProgress(int id, int percent) {
		
	}

	@Override
	public void onReadCache(String id, String data) {
		
	}

	@Override
	public void onCancel(String id) {
		
	}

	@Override
	public void onError(String id, int errorCode) {
		
	}

}
