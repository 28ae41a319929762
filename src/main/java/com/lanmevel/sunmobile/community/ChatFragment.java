/*
 * Inflates the chat layout as this fragment's whole view and keeps its root in mParent; with no
 * parent passed to inflate, the root's own layout params are not applied.
 */
package com.lanmevel.sunmobile.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmevel.sunmobile.R;

/**聊天
 */
public class ChatFragment extends Fragment 
{

	private View mParent;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		mParent = inflater.inflate(R.layout.chatfragment, null);
		return mParent;
	}
	

}
