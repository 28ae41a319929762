/*
 * Shows a user's growth statistics on three swipeable pages: a pie chart for a chosen month range,
 * a column chart for a second month range, and a line chart for one year. Each page asks the same
 * growth list endpoint with type 1, 2 or 3. onFinish routes the JSON reply by its tag to oneView,
 * twoView or threeView, which rebuild that page. Page one loads in onCreate, while pages two and
 * three load the first time they are selected. Date popups list the twelve months built in
 * onCreate, and a choice comes back through setPosition, which updates the range fields and
 * reloads the visible page.
 */
package com.lanmevel.sunmobile.myself;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.HandMessage;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.CircularItem;
import com.lanmevel.sunmobile.entity.GrowCircular;
import com.lanmevel.sunmobile.entity.GrowDate;
import com.lanmevel.sunmobile.myself.adapter.MyGrowAdapter;
import com.lanmevel.sunmobile.myself.adapter.MyPageAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.view.ColumnChartView;
import com.lanmevel.sunmobile.view.LineChartView;
import com.lanmevel.sunmobile.view.OnPieChartItemSelectedLinstener;
import com.lanmevel.sunmobile.view.PieChartView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.ValueShape;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens for pager page changes, callbacks from the HandMessage header fragment, row picks from
 * MyGrowAdapter popups, and download results from Comm.
 */
public class MyGrowUp extends FragmentActivity implements ViewPager.OnPageChangeListener,HandMessage.MyHeadListener,MyGrowAdapter.GetPosition, Comm.OnDownloadListener{
	RelativeLayout rl_growup_head;
	ViewPager pager;
	DecimalFormat df;
	View v1 , v2, v3;
	ImageView img1 , img2, img3;
	List<View> data = new ArrayList<View>();
	MyPageAdapter pageAdapter;
	PieChartView pieChart;
	private String[] colors = {"#F08300", "#00A1E9", "#86BA25", "#C5D700"};
	
	/**
	 * Pie slice sizes, one per entry of circularItems, rebuilt in oneView each time page one's
	 * data arrives.
	 */
	private float[] items;
	private int total=150;
	private int radius=0;
	private int strokeWidth=0;
	private String strokeColor="#000000";
	private float animSpeed = 20.0f;
	
	PopupWindow pupup;
	View vv;
	ListView lv;
	MyGrowAdapter growAdapter;
	Spinner spinner;
	ArrayAdapter arrayAdapter;
	
	private Button bt_growp;
	
	/**
	 * End of page one's range; set in onCreate to the current year and the 1-based current month.
	 */
	int endYear1;
	int endMonth1;
	int month1; //开始月份
	int year1; //开始年份
	
	int year2; //开始年份
	int month2; ////开始月份
	/**
	 * End of page two's range; it starts equal to page one's range but each picker changes only
	 * its own page's fields.
	 */
	int endYear2;
	int endMonth2;
	
	/**
	 * Year shown on page three and sent as the start parameter of the type 3 request; starts as
	 * the current year.
	 */
	int aloneYear;
	
	/**
	 * Makes df pad months to two digits, so month 3 goes into request URLs as 03.
	 */
	String pattern = "00";
	
	Calendar cal = Calendar.getInstance();
	
	
	//折线图
	private LineChartView lineChartView1;
	private int numberOfLines = 1;
	private int maxNumberOfLines = 2;
	/**
	 * Replaced by the length of the data1 array when line data arrives.
	 */
	private int numberOfPoints = 12;

	/**
	 * Two rows of points for the line chart, row 0 from data1 and row 1 from data2; stays null
	 * until a line reply with a non-negative code is parsed.
	 */
	float[][] randomNumbersTab = null;

	
	private boolean isFilled = false;
	private boolean hasLabels_three= false;
	private boolean isCubic = false;
	private boolean hasLines = true;
	private boolean hasPoints = true;
	private ValueShape shape = ValueShape.CIRCLE;
	private boolean hasAxes = true;
	private boolean hasAxesNames = true;
	

	//柱状图
	private ColumnChartView  columnChartView1;
	private boolean hasLabels = false;
	private boolean hasLabelForSelected = false;

	
	private ColumnChartData cdata;
	private LineChartData ldata;
	/**
	 * Twelve months, newest first, shared by every month popup and read back by index in
	 * setPosition.
	 */
	List<GrowDate> list = new ArrayList<GrowDate>();
	/**
	 * Year choices, rebuilt each time the year popup opens.
	 */
	List<GrowDate> listYear;
	GrowDate growDate;
	
	/**
	 * True until page two has been requested once; loadLine plays the same role for page three.
	 */
	boolean loadColumn = true;
	boolean loadLine= true;
	/**
	 * Visible page index, which decides which request a date change sends again.
	 */
	int pageIndex=0;
	
	List<CircularItem> circularItems = new ArrayList<CircularItem>();
	List<CircularItem> columnItems = new ArrayList<CircularItem>();
	
	GrowCircular circular = new GrowCircular();
	GrowCircular column = new GrowCircular();
	
	CircularItem circularItem;
	CircularItem columnItem;
	CircularItem lineItem;
	/**
	 * Index of the pie slice last selected, used when the page title is tapped.
	 */
	int positions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mygrowup);
		APP.Add(this);
		df = new DecimalFormat(pattern);

		
		 endYear1 = cal.get(Calendar.YEAR);
		 
		 aloneYear = cal.get(Calendar.YEAR);
		
		 // Calendar.MONTH is zero-based, so 1 is added to get months 1 to 12.
		 endMonth1 = cal.get(Calendar.MONTH)+1;
		// From February on, the start month equals the current month in the same year; in January
		// it becomes December of the previous year (month 1 gives month1 = 12, year1 = endYear1 -
		// 1).
		if(endMonth1-1>0){
			month1 = endMonth1;
			year1 = endYear1;
		}else{
			month1=12;
			year1 = endYear1-1;
		}
		// Page two starts with the same range as page one.
		year2 = year1;
		month2 = month1;
		endYear2 = endYear1;
		endMonth2 = endMonth1;
		// Steps back twelve months from month1; when month1 - i drops to zero or below it adds 12
		// and uses the previous year, e.g. month1 = 3, i = 4 gives month 11 of year1 - 1.
		for(int i=0; i<12; i++){

			growDate = new GrowDate();
			if(month1-i>0){
				growDate.setMonth(month1-i);
				growDate.setYear(year1);
			}else{
				growDate.setMonth(month1-i+12);
				growDate.setYear(year1-1);
			}
			list.add(growDate);
		}
		
		// indexLoad is sent before initView creates v1 and pieChart, yet its reply goes to
		// oneView(v1), which uses both.
		setHeadView();
		findById();
		indexLoad(true);
		initView();
	}
	/**
	 * Puts the HandMessage header fragment into rl_growup_head under the tag "relatss"; the
	 * MyHeadListener methods below handle its callbacks.
	 */
	private void setHeadView() {
	    FragmentManager fragmentManager = getSupportFragmentManager();
	    FragmentTransaction fragmentTransaction = fragmentManager
	            .beginTransaction();
	    HandMessage messagesBackFragment = new HandMessage();
	    
	    fragmentTransaction.add(R.id.rl_growup_head, messagesBackFragment, "relatss");
	    fragmentTransaction.commit();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private DecimalFormat DecimalFormat(String string) {
		return null;
	}
	
	//返回页面数据的加载
	private void indexLoad(boolean load){
		// Page one request: type 1, from year1-month1 to endYear1-endMonth1, with months padded by
		// df.
		String indexUrl = GameURL.URL+"interfaceapi/growth/growth!list.action?token="+GameURL.Token(MyGrowUp.this)+"&type=1"+"&start="+year1+"-"+df.format(month1)+"&end="+endYear1+"-"+df.format(endMonth1);
		Comm c = new Comm(this);
		c.setOnDownloadListener(this);
		// The tag "indexLoad_cir" is what onFinish matches to parse the reply as pie data.
		c.load("indexLoad_cir", indexUrl, "", "true", load);

	}
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		v1 =  inflater.inflate(R.layout.growp_one, null);
		
		//界面1(时间加载过后调用Ondown接口一并加载)
		TextView tv_one = (TextView) v1.findViewById(R.id.tv_growp_down);
		pieChart = (PieChartView)v1. findViewById(R.id.parbar_view); 
		// Shows the start of page one's range; the label is set once here, and later changes come
		// from setPosition writing to it.
		tv_one.setText(year1+"年"+month1+"月");
		//界面1(时间加载过后调用Ondown接口一并加载)
		TextView tv_one2 = (TextView) v1.findViewById(R.id.tv_growp_down2);
		tv_one2.setText(endYear1+"年"+endMonth1+"月");
		//弹出pop
		tv_one2.setOnClickListener(new View.OnClickListener() {
			
			// Tapping a date label closes an open popup, or otherwise opens the month list (type
			// 1) just below the label; the second argument is the same label found again.
			@Override
			public void onClick(View arg0) {
				if(pupup!=null&&pupup.isShowing()){
					dismissPop();
				}else{
					showPopWindow(tv_one2, v1.findViewById(R.id.tv_growp_down2),1);
				}
			}
		});
		tv_one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(pupup!=null&&pupup.isShowing()){
					dismissPop();
				}else{
					showPopWindow(tv_one, v1.findViewById(R.id.tv_growp_down),1);
				}
			}
		});
		
		
		//界面2(时间加载过后调用Ondown接口一并加载)
		v2 =  inflater.inflate(R.layout.growp_two, null);
		TextView tv_twodown = (TextView) v2.findViewById(R.id.tv_growptwo_down);
		tv_twodown.setText(year2+"年"+month2+"月");
		TextView tv_twodown2 = (TextView) v2.findViewById(R.id.tv_growptwo_down2);
		tv_twodown2.setText(endYear2+"年"+endMonth2+"月");
		tv_twodown.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(pupup!=null&&pupup.isShowing()){
					dismissPop();
				}else{
					showPopWindow(tv_twodown, v2.findViewById(R.id.tv_growptwo_down),1);
				}
			}
		});
		tv_twodown2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(pupup!=null&&pupup.isShowing()){
					dismissPop();
				}else{
					showPopWindow(tv_twodown2, v2.findViewById(R.id.tv_growptwo_down2),1);
				}
			}
		});
		
		
		//界面3单独的一年发加载时间(时间加载过后调用Ondown接口一并加载)
		v3 = inflater.inflate(R.layout.growp_three, null); 
		// The order v1, v2, v3 gives pages 0, 1 and 2, which onPageSelected and pageIndex rely on.
		data.add(v1);
		data.add(v2);
		data.add(v3);
		pageAdapter = new MyPageAdapter(data);
		pager.setAdapter(pageAdapter);
		// Page changes lead to onPageSelected, which starts the first load of pages two and three.
		pager.setOnPageChangeListener(this); 
	}
	
	/**
	 * 控制第3个界面
	 * @param v
	 */
	private void threeView(View v) {
		// Runs each time a line reply is handled, setting the year label and its popup (type 2)
		// again.
		TextView tv_three = (TextView) v.findViewById(R.id.tv_growpthree_year);
		tv_three.setText(aloneYear+"年");//(时间加载过后调用Ondown接口一并加载)
		tv_three.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(pupup!=null&&pupup.isShowing()){
					dismissPop();
				}else{
					showPopWindow(tv_three, v.findViewById(R.id.tv_growpthree_year),2);
				}
			}
		});
		//折线图
		lineChartView1 = (LineChartView)  v.findViewById(R.id.lineChartView1);
		// Passes the current rows; if no reply has yet been parsed this is still null.
		lineChartView1.setRandomNumbersTab(randomNumbersTab);
		 
	}
	/**
	 * 控制第二个界面
	 * @param v
	 */
	private void twoView(View v){
		columnChartView1 = (ColumnChartView)v.findViewById(R.id.columnChartView1);
		

	    
	    // One label for every four column items, taken from the tdate of items 0, 4, 8 and so on;
	    // with 10 items integer division gives 2 labels.
	    String[] yNames = new String[columnItems.size()/4];
		for(int i=0 ; i<yNames.length;i++){
			yNames[i] = columnItems.get(i*4).getTdate()+"月";
			
		}
		columnChartView1.setValues(yNames, columnItems);

	}
	
	public void dismissPop(){
		if(pupup!=null){
			pupup.dismiss();
			
		}
	}

	/**
	 * Type 2 lists years from 2013 through endYear1; any other type uses the shared month list.
	 * The adapter gets this activity as its GetPosition callback and tv, so setPosition can tell
	 * the labels apart by id.
	 */
	public void showPopWindow(TextView tv, View v, int type){
		    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		    vv = inflater.inflate(R.layout.growp_window, null);
			lv = (ListView) vv.findViewById(R.id.lv_growp_window);
			if(type==2){
				listYear = new ArrayList<GrowDate>();
				listYear.clear();
				// The year count includes both ends, so when endYear1 is 2013 the list has one
				// entry.
				int year = endYear1-2013;

				for(int i=0 ; i<=year; i++){
					GrowDate date = new GrowDate();
					date.setYear(i+2013);
					listYear.add(date);
				}
				growAdapter = new MyGrowAdapter(listYear, this, this, tv, type);
			}else{
				growAdapter = new MyGrowAdapter(list, this, this, tv,type);
			}
			
			lv.setAdapter(growAdapter);
			
			// 弹窗显示在tv的正下方
			int[] location = new int[2];
			// Screen position of the label; the popup is drawn at its left edge, one label height
			// lower, so it sits right under it.
			tv.getLocationOnScreen(location);
		
				// Popup width is the label width plus a 16dp dimension.
				pupup = new PopupWindow(vv, tv.getWidth()+getResources().getDimensionPixelSize(R.dimen.common_measure_16dp), LayoutParams.WRAP_CONTENT); 
		        // A background drawable lets setOutsideTouchable close the popup on a touch
		        // outside it on older Android versions.
		        pupup.setBackgroundDrawable(new BitmapDrawable());
		        pupup.setOutsideTouchable(true );
		        
		        pupup.showAtLocation(v, Gravity.NO_GRAVITY, location[0],location[1]+tv.getHeight());
		
	}
	/**
	 * 控制第一个界面
	 */
	private void oneView(View v1){
		// Runs after each successful pie reply and sets the page from circularItems and circular.
		TextView tv_title = (TextView) v1.findViewById(R.id.tv_growp_studytable);
		
		tv_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opens MyGrowListActivity for the last selected slice with page one's range and
				// that slice's knowId, but only when there is data. GameURL's static BackName and
				// Title are set first.
				if(circularItems.size()>0){
					Intent intent;
					intent = new Intent(MyGrowUp.this, MyGrowListActivity.class);
					intent.putExtra("startDate", year1+"-"+month1);
					intent.putExtra("endDate", endYear1+"-"+endMonth1);
					intent.putExtra("id", circularItems.get(positions).getKnowId());
					GameURL.BackName="成长轨迹";
					GameURL.Title="课程列表";
					startActivity(intent);
				}
			}
		});
		
		TextView tv_studySum = (TextView) v1.findViewById(R.id.tv_growp_studysum);
		tv_studySum.setText(circular.getTotal()+"");
		
		bt_growp = (Button) v1.findViewById(R.id.bt_growp);
		
		
		
		items = new float[circularItems.size()];
		for(int i=0 ; i<circularItems.size() ; i++){
		    // Integer division comes before multiplying by percent: 7 items give 360 / 7 = 51, so
		    // a percent of 10 gives 510.0.
		    items[i]=(float)(360/circularItems.size()*circularItems.get(i).getPercent());
			
		}
		// With no items the button shows a no-data message.
		if(circularItems.size()==0){
			bt_growp.setText("    暂时没有数据      ");
			
		}
		pieChart.setContext(this);
        pieChart.setAnimEnabled(true);
        pieChart.setItemsSizes(items);
        pieChart.setRotateSpeed(animSpeed);
        // Radius comes from a dimension resource, so it is in pixels for the device density.
        radius= (int) getResources().getDimension(R.dimen.common_measure_133dp);
        pieChart.setRaduis(radius);
        pieChart.setStrokeWidth(strokeWidth);
        pieChart.setStrokeColor(strokeColor);
        pieChart.setRotateWhere(1);
        pieChart.setSeparateDistence(0f);
        // Stores the picked slice. The free part clears the button. No data disables the button
        // and the title and clears the slices. Otherwise the button shows the label and percent,
        // and tapping it opens the course list for that slice.
        pieChart.setOnItemSelectedListener(new OnPieChartItemSelectedLinstener() {
			
			@Override
			public void onPieChartItemSelected(PieChartView view, final int position,
					String selectedColorRgb, float part, float rate,
					boolean isFreePart, float rotateTime) {
				positions = position;
				Log.e("Main", "onClicked item : "+ position);
				
				if(isFreePart){
					bt_growp.setText("");
				}else{
					if(circularItems.size()==0){
						bt_growp.setEnabled(false);
						tv_title.setEnabled(false);
						pieChart.setItemsSizes(null);
						bt_growp.setText("    暂时没有数据      ");

					}else{
						bt_growp.setEnabled(true);
						tv_title.setEnabled(true);
						bt_growp.setText(circularItems.get(position).getLabel()+"  "+circularItems.get(position).getPercent()+"%");
						bt_growp.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(MyGrowUp.this, MyGrowListActivity.class);
								intent.putExtra("startDate", year1+"-"+month1);
								intent.putExtra("endDate", endYear1+"-"+endMonth1);
								intent.putExtra("id", circularItems.get(position).getKnowId());
								GameURL.BackName="成长轨迹";
								GameURL.Title="课程列表";
								startActivity(intent);
							}
						});
					}
					

				}
				// The button fades in from 0.1 to 1.0 over three times the chart's rotation time.
				bt_growp.setVisibility(View.VISIBLE);
				Animation myAnimation_Alpha=new AlphaAnimation(0.1f, 1.0f);
				myAnimation_Alpha.setDuration((int) (rotateTime*3));
				bt_growp.startAnimation(myAnimation_Alpha);
			}
		});
        
        pieChart.setShowItem(0, true, true);//设置高亮显示和启动动画
	}
	private void findById() {
		rl_growup_head = (RelativeLayout) findViewById(R.id.rl_growup_head);
		pager = (ViewPager) findViewById(R.id.vp);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	
	//第2个界面加载
	private void loadColumn(boolean load){
		String indexUrl = GameURL.URL+"interfaceapi/growth/growth!list.action?token="+GameURL.Token(MyGrowUp.this)+"&type=2"+"&start="+year2+"-"+df.format(month2)+"&end="+endYear2+"-"+df.format(endMonth2);
		Comm c = new Comm(this);
		c.setOnDownloadListener(this);
		c.load("indexLoad_column", indexUrl, "", "true", load);
	}
	
	//第三个页面
	private void loadLine(boolean load){
		String indexUrl = GameURL.URL+"interfaceapi/growth/growth!list.action?token="+GameURL.Token(MyGrowUp.this)+"&type=3"+"&start="+aloneYear;
		Comm c = new Comm(this);
		c.setOnDownloadListener(this);
		c.load("indexLoad_line", indexUrl, "", "true", load);
	}
	
	@Override
	public void onPageSelected(int arg0) {
		// Any open popup is closed first, since it belongs to the page being left.
		dismissPop();
		switch (arg0) {
		// Page one has no lazy load here because onCreate already requested it.
		case 0:
			pageIndex=0;
			img1.setImageResource(R.drawable.dark_dot);
			img2.setImageResource(R.drawable.white_dot);
			img3.setImageResource(R.drawable.white_dot);
			break;
		case 1:
			pageIndex=1;
			img1.setImageResource(R.drawable.white_dot);
			img2.setImageResource(R.drawable.dark_dot);
			img3.setImageResource(R.drawable.white_dot);
			// The flag is cleared after the first request, so going back to the page keeps its
			// data; only a date change sends the request again.
			if(loadColumn==true){
				loadColumn(true);
				loadColumn=false;
			}
			break;

		case 2:
			pageIndex=2;
			img1.setImageResource(R.drawable.white_dot);
			img2.setImageResource(R.drawable.white_dot);
			img3.setImageResource(R.drawable.dark_dot);
			if(loadLine == true){
				loadLine(true);
				loadLine=false;
			}
			break;
		}
	}
	@Override
	public void FindViewBack(RelativeLayout clicklistener) {
		// Tapping the header's back area closes this activity.
		clicklistener.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
	}
	
    /**
     * Header callbacks: the first shows the given image, the second hides the text and shows the
     * layout.
     */
    public void FindviewImageback(ImageView image) {
        image.setVisibility(View.VISIBLE);

    }
    
    public void ProjectByName(TextView tv, RelativeLayout r) {
        tv.setVisibility(View.GONE);
        r.setVisibility(View.VISIBLE);
    }
    
    public void ProjectIdOffName(String id, String Name) {

    }
    
    public void MySeekMessage(String seek) {

    }
    
	@Override
	public void GoneVisibleSeek(ImageView seek, RelativeLayout UserMessage, ImageView set, ImageView renmai) {
		
	}
	
	//设置list的点击监听
	@Override
	public void setPosition(int arg0, TextView tv) {
		// The label's id tells which picker the row came from: page one start or end, page two
		// start or end, or page three year.
		switch (tv.getId()) {
		case R.id.tv_growp_down:
			// A start is refused if its year is after endYear1, or if it is in the same or a later
			// year with a month after endMonth1; e.g. with end month 3 of year Y, month 5 of Y is
			// refused.
			if(list.get(arg0).getYear()>endYear1){
				Toast.makeText(MyGrowUp.this, "开始年份不能大于起始日期", 500).show();
			}else if(list.get(arg0).getYear()>=endYear1&&list.get(arg0).getMonth()>endMonth1){
				Toast.makeText(MyGrowUp.this, "开始年份不能大于起始日期", 500).show();
			}else{
				tv.setText(list.get(arg0).getYear()+"年"+list.get(arg0).getMonth()+"月");
				dismissPop();
				// The range fields change only after the check passes, then the visible page is
				// loaded again.
				month1 = list.get(arg0).getMonth();
				year1 = list.get(arg0).getYear();
				
				if(pageIndex==1){
					loadColumn(true);
				}else if(pageIndex==0){
					indexLoad(true);
				}
			}
			
			break;
		case R.id.tv_growp_down2:
			// An end is refused if it comes before year1-month1, using the same year-then-month
			// test in reverse.
			if(list.get(arg0).getYear()<year1){
				Toast.makeText(MyGrowUp.this, "结束年份不能小于开始日期", 500).show();
			}else if(list.get(arg0).getYear()<=year1&&list.get(arg0).getMonth()<month1){
				Toast.makeText(MyGrowUp.this, "结束年份不能小于开始日期", 500).show();
			}else{
				tv.setText(list.get(arg0).getYear()+"年"+list.get(arg0).getMonth()+"月");
				endMonth1 = list.get(arg0).getMonth();
				endYear1 = list.get(arg0).getYear();
				dismissPop();
				if(pageIndex==1){
					loadColumn(false);
				}else if(pageIndex==0){
					indexLoad(true);
				}
			}
			
			break;
			
		// Years have no range check; the new year sets aloneYear and page three is requested
		// again.
		case R.id.tv_growpthree_year:
			tv.setText(listYear.get(arg0).getYear()+"年");
			aloneYear = listYear.get(arg0).getYear();
			dismissPop();
			loadLine(true);
			break;
			
			
		// Page two's start is checked against page two's end, not against page one's.
		case R.id.tv_growptwo_down:
			if(list.get(arg0).getYear()>endYear2){
				Toast.makeText(MyGrowUp.this, "开始年份不能大于起始日期", 500).show();
			}else if(list.get(arg0).getYear()>=endYear2&&list.get(arg0).getMonth()>endMonth2){
				Toast.makeText(MyGrowUp.this, "开始年份不能大于起始日期", 500).show();
			}else{
				tv.setText(list.get(arg0).getYear()+"年"+list.get(arg0).getMonth()+"月");
				year2=list.get(arg0).getYear();
				month2=list.get(arg0).getMonth();
				dismissPop();
				if(pageIndex==1){
					loadColumn(true);
				}else if(pageIndex==0){
					indexLoad(true);
				}
			}
			
			break;
		case R.id.tv_growptwo_down2:
			if(list.get(arg0).getYear()<year2){
				Toast.makeText(MyGrowUp.this, "结束年份不能小于开始日期", 500).show();
			}else if(list.get(arg0).getYear()<=year2&&list.get(arg0).getMonth()<month2){
				Toast.makeText(MyGrowUp.this, "结束年份不能小于开始日期", 500).show();
			}else{
				tv.setText(list.get(arg0).getYear()+"年"+list.get(arg0).getMonth()+"月");
				endMonth2 = list.get(arg0).getMonth();
				endYear2 = list.get(arg0).getYear();dismissPop();
				if(pageIndex==1){
					loadColumn(false);
				}else if(pageIndex==0){
					indexLoad(true);
				}
			}
			
			break;
		}

	}
	@Override
	public void onFinish(String tag) {
		try {
			// Comm gives back the reply body for this tag, and the tag picks the parser below.
			String cb = Comm.getJSONObject(tag, this);
			if("indexLoad_cir".equals(tag)){
				JSONObject jos = new JSONObject(cb);
				int code = jos.getInt("code");
				// Cleared before the code check, so a negative code leaves circularItems empty and
				// oneView is not called.
				circularItems.clear();
				if(code>=0){
					String data1 = jos.getString("data");
					circular.setEnd(jos.getString("end"));
					circular.setTotal(jos.getInt("total"));
					circular.setStart(jos.getString("start"));
					circular.setRank(jos.getDouble("rank"));
					
					JSONArray jsonArray = new JSONArray(data1);
					for(int i=0;i<jsonArray.length();i++){
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						circularItem = new CircularItem();
						
						circularItem.setData(jsonObject.getInt("data"));
						circularItem.setLabel(jsonObject.getString("label"));
						circularItem.setPercent(jsonObject.getDouble("percent"));
						circularItem.setKnowId(jsonObject.getString("knowId"));
						circularItems.add(circularItem);
					}
					
					oneView(v1);
				}
			}else if("indexLoad_column".equals(tag)){
				JSONObject jos = new JSONObject(cb);
				columnItems.clear();
				int code = jos.getInt("code");
				if(code>=0){
					String data2 = jos.getString("data");
					column.setEnd(jos.getString("end"));
					column.setStart(jos.getString("start"));
					JSONArray mouthsArray = jos.getJSONArray("months");
					// The month names are replaced only when the array is not empty; otherwise the
					// old ones stay.
					if(mouthsArray.length()>0){
						column.setMonths(new String[mouthsArray.length()]);
						for(int j=0; j<mouthsArray.length(); j++){
							column.getMonths()[j]=mouthsArray.getString(j);
						}
					}
					
					JSONArray jsonArray = new JSONArray(data2);
					// Read from last to first, so columnItems is in the reverse of the server's
					// order.
					for(int i=jsonArray.length()-1;i>=0;i--){
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						columnItem = new CircularItem();
						
						// Values are capped at 100, so 130 is stored as 100.
						columnItem.setData(jsonObject.getInt("data")>100?100 :jsonObject.getInt("data"));
						columnItem.setTdate(jsonObject.getInt("tdate"));
						columnItem.setType(jsonObject.getString("type"));
						columnItems.add(columnItem);
					}
					twoView(v2);
				}
				
			}else if("indexLoad_line".equals(tag)){
				JSONObject jos = new JSONObject(cb);
				
				int code = jos.getInt("code");
				if(code>=0){
					String data1=jos.getString("data1");
					String data2=jos.getString("data2");
					JSONArray jsonArray = new JSONArray(data1);
					// The point count comes from data1; row 1 has the same length, so data2 must
					// not have more entries than data1.
					numberOfPoints = jsonArray.length();
					randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];
					for(int i=0; i<jsonArray.length(); i++){
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						lineItem = new CircularItem();
						lineItem.setData(jsonObject.getInt("data"));
						lineItem.setMonth(jsonObject.getInt("month"));
						// Values of 100 or more are stored as 101, e.g. 100 becomes 101 while 99
						// stays 99.
						randomNumbersTab[0][i]=(jsonObject.getInt("data")>=100?101:jsonObject.getInt("data"));
					}
					JSONArray jsonArray2 = new JSONArray(data2);
					for(int i=0;i<jsonArray2.length();i++){
						JSONObject jsonObject = jsonArray2.getJSONObject(i);
						lineItem = new CircularItem();
						lineItem.setData(jsonObject.getInt("data"));
						lineItem.setMonth(jsonObject.getInt("month"));
						
						randomNumbersTab[1][i]= jsonObject.getInt("data")>=100?101:jsonObject.getInt("data");
					}
					
				}
				// Called even when the code is negative, so the chart is drawn again with the
				// previous rows.
				threeView(v3);
				
			}
		} catch (Exception e) {
			// Any parse or JSON error is only printed, and the page keeps what it showed before.
			e.printStackTrace();
		}
	}
	/**
	 * Progress, cache, error and cancel callbacks do nothing, so a failed request leaves every
	 * page as it was.
	 */
	@Override
	public void onProgress(int tag, int percent) {
		
	}
	@Override
	public void onReadCache(String tag, String cb) {
		
	}
	@Override
	public void onError(String tag, int id) {
		
	}
	@Override
	public void onCancel(String tag) {
		
	}
	
	
}
