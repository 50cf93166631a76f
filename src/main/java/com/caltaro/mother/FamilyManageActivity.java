/*
 * Manages family members and allows deleting them. It loads the member list through
 * UserGroupService into a MemberAdapter and shows an empty hint from the start. Rows get a
 * FamilyItemLongClickListener. confirmDelete asks before removal, and its positive listener
 * carries the chosen user. deleteMember checks the network, then asks DeleteUserService to delete
 * by usercode, with a DeleteUserHandler holding this activity and the user.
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
import com.caltaro.mother.service.DeleteUserService;
import com.caltaro.mother.service.ImageLoader;
import com.caltaro.mother.service.UserGroupService;
import com.caltaro.mother.utils.ConnectionDetector;
import com.caltaro.mother.utils.ServerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭成员管理，可删除家庭成员
 */
public class FamilyManageActivity extends BaseActivity implements
		OnClickListener {
	private ImageButton backButton;
	private TextView titleView;

	MemberAdapter memberAdapter = null;
	private ListView memberList = null;
	List<User> members = null;// 家庭成员数据
	private TextView backView;// 取消键
	/**
	 * Package-visible, like members and memberAdapter, for code in this package that receives this
	 * activity.
	 */
	TextView emptyView;// 空空如也文字
	private List<String> avatarPaths;
	private UserGroupService memberService;
	private DeleteUserService deleteService;

	/**
	 * 初始化界面元素
	 */
	private void initViews() {

		backView = (TextView) findViewById(R.id.tv_common_minus_back);
		backView.setOnClickListener(this);

		backButton = (ImageButton) findViewById(R.id.ib_common_back);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_common_title);
		titleView.setText("家庭成员管理");

		emptyView = (TextView) findViewById(R.id.tv_empty_hint);
		// Shown before loading starts, so the hint stays visible after an empty or failed load
		// unless something hides it.
		emptyView.setVisibility(View.VISIBLE);
		memberList = (ListView) findViewById(R.id.lv_family);
		memberAdapter = new MemberAdapter(this, null);
		memberList.setAdapter(memberAdapter);
		memberList
				.setOnItemLongClickListener(new FamilyItemLongClickListener(
						this));

		loadMembers();
	}

	/**
	 * 提示删除确认对话框
	 * 
	 * @param u
	 */

	final void confirmDelete(final User u) {
		// The user object goes into the positive listener, so confirming acts on the exact member
		// chosen; CancelDeleteListener handles the negative button.
		showConfirmDialog("删除", "您确定要删除此用户吗？",
				new DeleteUserConfirmListener(this, u),
				new CancelDeleteListener(this));
	}

	/**
	 * 加载头像
	 * 
	 * @param users
	 */
	void loadAvatars(List<User> users) {
		// Each URL is IMAGE_BASE_URL followed by the member's header image value, in member order;
		// for example, a header of "a.png" gives IMAGE_BASE_URL + "a.png".
		String baseUrl = ServerConfig.IMAGE_BASE_URL;
		avatarPaths = new ArrayList<String>();
		for (User user : users) {
			String headerPath = user.getHeaderimg();
			headerPath = baseUrl + headerPath;
			avatarPaths.add(headerPath);
		}
		// An empty list starts no loader; otherwise a single loader handles all paths.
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
		memberService = new UserGroupService();
		memberService.fetchUserGroup(new FamilyListHandler(this));

	}

	/**
	 * 删除成员
	 * 
	 * @param user
	 */
	void deleteMember(final User user) {
		// Without a network only a toast appears and nothing is deleted.
		final ConnectionDetector connDete = new ConnectionDetector(this);
		boolean netWorkOK = connDete.isNetworkConnected();
		if (!netWorkOK) {
			showToast("请检查网络连接...");
			return;
		} else {
			deleteService = new DeleteUserService();
			// The server deletes by usercode, while the whole User goes to the handler so it can
			// act on that entry once the reply arrives.
			deleteService.deleteUser(user.getUsercode(),
					new DeleteUserHandler(this, user));
		}

	}

	private AlertDialog.Builder dialogBuilder;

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
