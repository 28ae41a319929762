/*
 * Lets the user crop the bitmap held in Data.croppedImage, which the caller has to set before
 * starting this activity. Data.croppedImage works both ways: on submit it holds the cropped result
 * and the activity returns result code 500. Cancel and the back key set it to null and return
 * without setting a result.
 */
package com.lanmevel.sunmobile.community;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.edmodo.cropper.CropImageView;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Data;

public class CropperActivity extends Activity 
{
	
	private Button bt_submit;
	private Button bt_canel;
	private CropImageView cropImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropperactivity);
		
		cropImageView=(CropImageView)findViewById(R.id.CropImageView);
		cropImageView.setImageBitmap(Data.croppedImage);
		
		bt_submit=(Button)findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				Data.croppedImage = cropImageView.getCroppedImage();
				// Callers can check for 500 together with the non-null static bitmap to tell a
				// finished crop from a cancel.
				setResult(500);
				finish();
			}
		});
		
		bt_canel=(Button)findViewById(R.id.bt_canel);
		bt_canel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				Data.croppedImage = null;
				finish();
			}
		});
	}
	
	 @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) 
     {
          //判断点击的是否为回退键
          if(keyCode == KeyEvent.KEYCODE_BACK)
          {
        	  // Clearing before super handles the key means a back press leaves the same null
        	  // state as the cancel button.
        	  Data.croppedImage = null;
          }
          return super.onKeyDown(keyCode, event);
     }

}
