/*
 * Shows one photo from the shared list Data.lt, picked by the index passed as a string extra,
 * under the title from GameURL.BackName. Deleting removes that index from both Data.lt and the
 * parallel list Data.ltstr, then returns result code 11 so the caller can redraw.
 */
package com.lanmevel.sunmobile.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.util.GameURL;

/**
 * 照片详情
 */
public class ImageViewParticulars extends Activity 
{

	private ImageView image;
	private RelativeLayout brack;
	private TextView tv_title;
	private Button btn_delete;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageviewparticulars);
		APP.Add(this);
		
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText(GameURL.BackName);
		
		image=(ImageView)findViewById(R.id.imageView1);
		brack=(RelativeLayout)findViewById(R.id.brack);
		
		btn_delete=(Button)findViewById(R.id.image_delete);
		
		brack.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		final String index=getIntent().getStringExtra("index");
		// The image is set only when the extra is non-empty and within the list; otherwise the
		// view stays empty.
		if(!index.equals("")&&Data.lt.size()>0&&Data.lt.size()>Integer.parseInt(index))
		{
			image.setImageBitmap(Data.lt.get(Integer.parseInt(index)));
		}
		
		btn_delete.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				//删除照片
				Data.lt.remove(Integer.parseInt(index));
				// parseInt returns an int, so remove(int) drops the element at that position
				// rather than a matching object; both lists have to be cut at the same index to
				// stay aligned.
				Data.ltstr.remove(Integer.parseInt(index));
				
				Toast.makeText(ImageViewParticulars.this, "删除成功", 2000).show();
				Intent intent =new Intent();  
                setResult(11,intent); 
                finish(); 

			}
		});
	}
}
