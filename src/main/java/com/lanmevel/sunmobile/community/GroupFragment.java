/*
 * Shows a paged list of the user's groups fetched from the server ten at a time, with pull-down to
 * reload and pull-up to load the next page. page is the shared cursor: the pull listeners set it,
 * getData builds the request from it, onFinish decides from it whether to replace or append, and
 * onError undoes a failed increment. groupsList is the list passed to the adapter, filled in
 * place, and onFinish notifies the adapter after each response.
 */
package com.lanmevel.sunmobile.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.community.adapter.GroupFragmentAdapter;
import com.lanmevel.sunmobile.entity.Group;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupFragment extends Fragment  implements Comm.OnDownloadListener
{
	private View mParentView;
	private ImageView iv_more;
	private AbPullToRefreshView mAbPullToRefreshView;
    private ListView mlv_ListView;
    
    private GroupFragmentAdapter groupFragmentAdapter;
    
    /**
     * 1-based page number sent as the page parameter; page 1 also means the list is replaced, not
     * appended to.
     */
    private int page=1;
    private String requestUrl="";
    private String sortname="createDate";
    private String sortorder="desc";
    /**
     * Request id passed to Comm and checked in onFinish, so responses to other ids are ignored.
     */
    private final String REQUESTGROUP="REQUESTGROUP";
    
    private List<Group> groupsList=new ArrayList<Group>();
    public GroupFragment() 
	{
		super();
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{		
		mParentView=LayoutInflater.from(getActivity()).inflate(R.layout.groupfragment, null);

		findView();
		// Only the first load passes "true" to show a dialog and true to use the cache; refreshes
		// and page loads pass "false" and false.
		getData("true", true);
		return mParentView;
	}
	private void findView()
	{
		iv_more=(ImageView)mParentView.findViewById(R.id.iv_more);
		
		mAbPullToRefreshView = (AbPullToRefreshView)mParentView.findViewById(R.id.mAbPullToRefreshView);
    	//设置进度条的样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        // 下拉刷新与上拉加载
		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() 
		{
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) 
			{
				// Resetting to 1 makes onFinish clear the list before adding the reply, so a
				// refresh shows only fresh rows.
				page=1;
				getData("false",false);
			}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() 
		{
			@Override
			public void onFooterLoad(AbPullToRefreshView view) 
			{
				// The page is raised before the request; onError lowers it again if the request
				// fails.
				page=page+1;
				getData("false",false);
			}
		});
		
		mlv_ListView=(ListView)mParentView.findViewById(R.id.mlv_ListView);
		groupFragmentAdapter=new GroupFragmentAdapter(getActivity(), groupsList);
		mlv_ListView.setAdapter(groupFragmentAdapter);
		mlv_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			}
		});
	}
	private void getData(String isShowDialog, boolean needShowCache)
	{
		// For example, page 2 ends the query with "&rp=10&page=2", asking for items 11 to 20,
		// newest createDate first.
		requestUrl=GameURL.URL+"interfaceapi/group/group!getMyGroupList.action?token="+GameURL.Token(getActivity())+"&sortname="+sortname+"&sortorder="+sortorder+"&rp=10&page="+page;
		MyLog.e("zh", requestUrl);
		Comm comm=new Comm(getActivity());
		comm.setOnDownloadListener(this);
		comm.load(REQUESTGROUP, requestUrl, "",isShowDialog, needShowCache);
	}
	@Override
	public void onFinish(String id)
	{
		try 
		{
			// Reads the response stored under this id.
			String data = Comm.getJSONObject(id, getActivity());
			JSONObject jsonObject = new JSONObject(data);
			int s=jsonObject.getInt("code");
			if(s==0&&id.equals(REQUESTGROUP))
			{
				// The list is cleared only after a code-0 reply, so a failed refresh keeps the
				// rows already shown.
				if(page==1)
				{
					groupsList.clear();
				}
				JSONArray jsonArray = jsonObject.getJSONArray("groupList");
				for (int i = 0; i < jsonArray.length(); i++) 
				{
					JSONObject jsonobj = (JSONObject) jsonArray.get(i);
					// Any missing key throws and ends the loop; groups added before the bad item
					// stay in the list.
					Group group=new Group(jsonobj.getInt("id"), jsonobj.getString("title"), jsonobj.getString("img"), jsonobj.getString("type"), jsonobj.getString("openingdegree"),jsonobj.getInt("personTotal"));
					groupsList.add(group);
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// Runs after success, a non-zero code or an exception alike, so the spinners always stop
		// once a response arrives.
		groupFragmentAdapter.notifyDataSetChanged();
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}
	@Override
	public void onProgress(int id, int percent)
	{
		
	}
	@Override
	public void onReadCache(String id, String data) 
	{
		
	}
	@Override
	public void onCancel(String id)
	{
		
	}
	@Override
	public void onError(String id, int errorCode)
	{
		// On error both header and footer spinners are stopped; a failed footer page is rolled
		// back so the next pull requests it again.
		if(page>1)
		{
			// For example, a failed load of page 3 sets page back to 2, so the next pull-up asks
			// for page 3 again.
			page=page-1;
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}
}
