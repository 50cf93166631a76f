/*
 * Shows the signed-in user's name, phone and avatar, and lets the user change the avatar and the
 * name. On start it fetches the family group, with the reply going to UserListCallback.
 * showUserList fills the text from AppContext.currentUser and downloads the avatar in
 * AvatarLoadTask. Changing the avatar runs in steps joined by request codes: pickPhoto opens the
 * gallery, the picked path goes to ImageCropActivity, and the cropped file is uploaded with
 * AvatarUploadCallback. updateAvatar then sends an image key together with the unchanged name.
 * Returning from EditNameActivity reloads everything.
 */
package com.caltaro.mother;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaro.mother.model.User;
import com.caltaro.mother.service.ImageUploader;
import com.caltaro.mother.service.UserGroupService;
import com.caltaro.mother.service.UserInfoUpdateService;
import com.caltaro.mother.utils.ServerConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 我的账号：头像、名字、手机号；点头像更换头像，点名字修改名字
 */
public class AccountActivity extends BaseActivity implements OnClickListener {

	/**
	 * These request codes tell onActivityResult which of the three started screens is returning,
	 * so each must stay distinct.
	 */
	private static final int REQUEST_NAME = 1;
	private static final int REQUEST_PICK = 2;
	private static final int REQUEST_CROP = 3;

	/**
	 * Package-private so AvatarLoadTask can set the downloaded bitmap on it.
	 */
	ImageView avatarView;
	String imageUrl;// 上传后头像的key
	private ImageButton backButton;
	private TextView titleView;
	private TextView nameView;
	private TextView phoneView;
	private UserGroupService userGroupService;
	private UserInfoUpdateService userInfoService;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_common_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_common_title);
		titleView.setText("我的账号");
		avatarView = (ImageView) findViewById(R.id.account_avatar);
		avatarView.setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.account_name);
		nameView.setOnClickListener(this);
		phoneView = (TextView) findViewById(R.id.account_phone);
	}

	/**
	 * 载入家庭成员，回调中更新当前用户的信息
	 */
	void loadUserInfo() {
		userGroupService = new UserGroupService();
		// A new service is created on each load, including every return from the name screen.
		userGroupService.fetchUserGroup(new UserListCallback(this));
	}

	/**
	 * 显示当前用户的信息并载入头像
	 */
	void showUserList(List<User> users) {
		nameView.setText(AppContext.currentUser.getAlias());
		phoneView.setText(AppContext.currentUser.getCellphone());
		// The avatar URL is IMAGE_BASE_URL followed by the stored header image key. The download
		// runs off the main thread.
		new AvatarLoadTask(this).execute(ServerConfig.IMAGE_BASE_URL + AppContext.currentUser.getHeaderimg());
	}

	/**
	 * 从相册选择图片
	 */
	void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		// Asks for any image from the shared external images collection. The choice comes back in
		// onActivityResult under REQUEST_PICK.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, REQUEST_PICK);
	}

	/**
	 * 用新头像和当前名字更新用户信息
	 */
	void updateAvatar(String url) {
		userInfoService = new UserInfoUpdateService();
		// The current alias is passed unchanged, so only the avatar changes. The callback is also
		// given url.
		userInfoService.updateUserInfo(AppContext.currentUser.getAlias(), url, new UpdateAvatarCallback(this, url));
	}

	/**
	 * 相册返回的图片路径
	 */
	private String getImagePath(Uri uri) {
		// A file URI already holds the path. Anything else is looked up through the media store's
		// DATA column.
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		String path = null;
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// Returns null when the query gives no cursor or no rows. Whenever a cursor exists, it is
		// closed.
		if (cursor != null) {
			if (cursor.moveToFirst())
				path = cursor.getString(0);
			cursor.close();
		}
		return path;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_common_back:
			finish();
			break;
		case R.id.account_avatar:
			new AccountOptionsDialog(this).show();
			break;
		case R.id.account_name:
			startActivityForResult(new Intent(this, EditNameActivity.class), REQUEST_NAME);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whatever the result code is, so backing out of the name screen also refreshes
		// the screen.
		if (requestCode == REQUEST_NAME) {
			loadUserInfo();
		} else if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
			// The picked image is cropped before upload. The crop screen gets the file path in the
			// "path" extra, and the cropped file's path is read back under the same key.
			Intent intent = new Intent(this, ImageCropActivity.class);
			intent.putExtra("path", getImagePath(data.getData()));
			startActivityForResult(intent, REQUEST_CROP);
		} else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
			String path = data.getStringExtra("path");
			showProgress("正在上传头像...");
			// The progress dialog opened just above is not closed in this method.
			new ImageUploader().upload(path, 0, new AvatarUploadCallback(this, path));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		initViews();
		// Views must exist before loading, because showUserList fills nameView and phoneView.
		loadUserInfo();
	}

	/**
	 * 下载当前用户的头像，显示并保存为AppContext.headBitmap
	 */
	static class AvatarLoadTask extends AsyncTask<String, Void, Bitmap> {

		final AccountActivity activity;

		AvatarLoadTask(AccountActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
				// Waits at most 5 seconds to connect and 15 seconds per read. A timeout surfaces
				// as an IOException, so the task returns null.
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(15000);
				// Any status other than 200 gives no bitmap, which leaves the current avatar as it
				// is.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				InputStream in = conn.getInputStream();
				// decodeStream returns null for data it cannot decode, and onPostExecute treats
				// that like a failed download.
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				return bitmap;
			} catch (IOException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Runs on the main thread, so avatarView and the shared headBitmap can be touched here
			// without extra posting.
			if (bitmap != null) {
				AppContext.headBitmap = bitmap;
				activity.avatarView.setImageBitmap(bitmap);
			}
		}
	}
}
