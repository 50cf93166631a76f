/*
 * Lists the family's members. initViews attaches a MemberAdapter, created with a null list, and a
 * long-click listener to the ListView. loadMembers then asks UserGroupService for the group, with
 * a MembersLoadCallback bound to this activity. loadAvatars turns each member's header path into a
 * full image URL and hands all of them to one ImageLoader. showConfirmDialog repeats the base
 * class's Confirm/Cancel dialog.
 */
package com.caltaro.mother;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.caltaro.mother.adapter.MemberAdapter;
import com.caltaro.mother.model.User;
import com.caltaro.mother.service.ImageLoader;
import com.caltaro.mother.service.UserGroupService;
import com.caltaro.mother.utils.ServerConfig;

import java.util.ArrayList;
import java.util.List;

public class FamilyActivity extends BaseActivity implements OnClickListener {
	private ImageButton backButton;
	private TextView titleView;
	
	private UserGroupService memberService;//家庭成员列表服务类
	
	

	MemberAdapter memberAdapter = null;
	private ListView memberList = null;
	/**
	 * Package-visible, like memberAdapter, so code in this package that is given this activity can
	 * read or replace the list.
	 */
	List<User> members = null;// 家庭成员数据
	private TextView backView;// 取消键
	private List<String> avatarPaths;

	/**
	 * 初始化界面元素
	 */
	private void initViews() {

		backView = (TextView) findViewById(R.id.tv_common_minus_back);
		backView.setOnClickListener(this);

		backButton = (ImageButton) findViewById(R.id.ib_common_back);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_common_title);
		titleView.setText("家庭成员");
		memberList = (ListView) findViewById(R.id.lv_family);
		memberAdapter = new MemberAdapter(this, null);
		memberList.setAdapter(memberAdapter);
		memberList
				.setOnItemLongClickListener(new MemberLongClickListener(this));

		loadMembers();
	}

	/**
	 * Replaced on each showConfirmDialog call, so only the latest builder is kept.
	 */
	private android.app.AlertDialog.Builder dialogBuilder;

	@Override
	public void showConfirmDialog(String title, String msg,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setMessage(msg);
		dialogBuilder.setTitle(title);
		dialogBuilder.setPositiveButton("确认", positiveListener);
		dialogBuilder.setNegativeButton("取消", negativeListener);
		dialogBuilder.create().show();
	}

	/**
	 * 加载头像
	 * 
	 * @param users
	 */
	void loadAvatars(List<User> users) {
		// Each entry is the base URL with the member's header value appended, in member order; a
		// header of "x.png" gives IMAGE_BASE_URL + "x.png", and a null header appends "null".
		String baseUrl = ServerConfig.IMAGE_BASE_URL;
		avatarPaths = new ArrayList<String>();
		for (User user : users) {
			String headerPath = user.getHeaderimg();
			headerPath = baseUrl + headerPath;
			avatarPaths.add(headerPath);
		}
		// An empty member list starts no loader; otherwise one ImageLoader takes every path, with
		// true as its second argument.
		if (avatarPaths.size() > 0) {
			Log.e("info", avatarPaths.size() + "");
			ImageLoader loader = new ImageLoader(avatarPaths, true);
			loader.startLoading();
		}

	}

	/**
	 * 加载成员列表
	 */
	private void loadMembers() {
		// A new service is made for each load, and the result arrives through MembersLoadCallback
		// rather than a return value.
		memberService = new UserGroupService();
		memberService.fetchUserGroup(new MembersLoadCallback(this));
	}

	/**
	 * 点击监听
	 */
	@Override 
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_common_back:
			finish();
			break;
		case R.id.tv_common_minus_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family);
		initViews();
	}
}
