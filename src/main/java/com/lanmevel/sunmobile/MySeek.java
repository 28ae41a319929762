/*
 * Opens a screen with a text field and shows the soft keyboard for that field after a delay;
 * tapping the "relat" layout closes the screen.
 */
package com.lanmevel.sunmobile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lanmevel.sunmobile.app.APP;

import java.util.Timer;
import java.util.TimerTask;

public class MySeek extends Activity {
	RelativeLayout imageView1;
	EditText message;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myseek);
		APP.Add(this);
		 imageView1 = (RelativeLayout)findViewById(R.id.relat);
		 message = (EditText)findViewById(R.id.edittext);
		 imageView1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		 // 延迟弹出软键盘
		 Timer timer = new Timer();  
	       // run executes on the Timer's own background thread 500 ms after onCreate, not on the
	       // UI thread. The field then asks the input method service to show the keyboard.
	       timer.schedule(new TimerTask() {
	            @Override
	            public void run() {
	                InputMethodManager inputManager =   
	                        (InputMethodManager)message.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
	                inputManager.showSoftInput(message, 0);  
	            }  
	        },500);
	}

}
