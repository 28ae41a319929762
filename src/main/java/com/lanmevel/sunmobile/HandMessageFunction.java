/*
 * Fragment that inflates the message-function layout, shows GameURL's static Title and BackName,
 * and passes its back area, its empty-data area, the image and the tv_fuzu text to the hosting
 * activity through MyFunctionListener. The host attaches the behaviour itself, and the fragment
 * only supplies the views. The listener is taken in onAttach, so the host activity must implement
 * the interface.
 */
package com.lanmevel.sunmobile;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.sunmobile.util.GameURL;

public class HandMessageFunction  extends Fragment{
	private View view;
	private TextView backName,title;
	RelativeLayout back, wushujurelat;
	MyFunctionListener listener;
	private TextView tv_fuzu ;
	ImageView imageView1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, so the container passed in is not used to size
		// its root.
		view =LayoutInflater.from(getActivity()).inflate(R.layout.handmessagefunction, null);
		
		backName=(TextView) view.findViewById(R.id.backName);
		title=(TextView)view.findViewById(R.id.title);
		back = (RelativeLayout) view.findViewById(R.id.brack);
		
		tv_fuzu =(TextView) view.findViewById(R.id.tv_fuzu);
		wushujurelat=(RelativeLayout) view.findViewById(R.id.wushujurelat);	
		
		imageView1 = (ImageView) view.findViewById(R.id.imageView1);
		title.setText(GameURL.Title);
		backName.setText(GameURL.BackName);
		// listener was assigned in onAttach, which the fragment lifecycle runs before
		// onCreateView, so the host receives views that are already inflated.
		listener.SetBackNameAndTitle( back);
		listener.BtnOncheckListener( wushujurelat,imageView1,tv_fuzu);
		return view;
	}

	/*
	 * 把按钮事件传到HandMessage
	 */
	public interface MyFunctionListener {
		public void SetBackNameAndTitle(RelativeLayout back);

		public void BtnOncheckListener(
				RelativeLayout wushujurelat,ImageView imageView1,TextView tv_fuzu);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the host activity does not implement MyFunctionListener, this cast throws
		// ClassCastException during attach.
		listener = (MyFunctionListener) activity;// 将此处的activity强转为MyFunctionListener类型
	}
}
