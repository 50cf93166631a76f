/*
 * Shows one user's free-play period, using the User passed as the serializable "detail" extra. It
 * fills in the user's head image and alias, and the sender of the last message as found in
 * AppContext.userMap. It also shows a progress bar with used, remaining and total minutes, derived
 * from the last message's timestamp and data. onCreate must set imageLoader and user before
 * initViews, which reads both at once. initViews ends by requesting the status detail for the
 * user's code, with the reply going to a PhoneDetailHandler bound to this activity.
 */
package com.caltaro.mother;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltaro.mother.model.User;
import com.caltaro.mother.service.StatusDetailService;
import com.caltaro.mother.utils.ImageLoader;
import com.caltaro.mother.utils.TimeFormatter;

public class PhoneDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backButton;
	private TextView titleText;
	User user;
	private ImageView headImage;
	private ProgressBar playProgress;
	private TextView playTimeText;
	private ImageView senderHeadImage;
	private TextView nameText;
	private TextView senderNameText;
	private TextView startTimeText;
	private TextView endTimeText;
	private TextView totalTimeText;
	private TextView usedTimeText;
	private TextView remainTimeText;
	TextView statusText;
	private ImageLoader imageLoader;
	private StatusDetailService detailService;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.imgBtn_commonBack);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_commonTitle);
		titleText.setText("允许详情");
		headImage = (ImageView) findViewById(R.id.detail_head);
		playProgress = (ProgressBar) findViewById(R.id.detail_play_progress);
		playTimeText = (TextView) findViewById(R.id.detail_play_time);
		senderHeadImage = (ImageView) findViewById(R.id.detail_sender_head);
		nameText = (TextView) findViewById(R.id.detail_name);
		senderNameText = (TextView) findViewById(R.id.detail_sender_name);
		startTimeText = (TextView) findViewById(R.id.detail_start_time);
		endTimeText = (TextView) findViewById(R.id.detail_end_time);
		totalTimeText = (TextView) findViewById(R.id.detail_total_time);
		usedTimeText = (TextView) findViewById(R.id.detail_used_time);
		remainTimeText = (TextView) findViewById(R.id.detail_remain_time);
		statusText = (TextView) findViewById(R.id.detail_status);

		// show the user who sent the last message
		String from = user.getLastMsg().getFrom();
		// A sender that is missing from the map leaves the sender name and image as the layout
		// defines them.
		User sender = AppContext.userMap.get(from);
		if (sender != null) {
			String alias = sender.getAlias();
			String headerimg = sender.getHeaderimg();
			senderNameText.setText(alias);
			Bitmap bitmap = imageLoader.getBitmap(headerimg);
			// A null bitmap leaves the layout's default image in place, both here and for the
			// user's own head below.
			if (bitmap != null) {
				senderHeadImage.setImageBitmap(bitmap);
			}
		}
		String headerimg = user.getHeaderimg();
		Bitmap bitmap = imageLoader.getBitmap(headerimg);
		if (bitmap != null) {
			headImage.setImageBitmap(bitmap);
		}
		nameText.setText(user.getAlias());

		// the message data carries the end time as its second field
		String[] parts = user.getLastMsg().getData().split(":");
		long startTime = user.getLastMsg().getDt();
		long now = System.currentTimeMillis();
		long endTime;
		// An end time is parsed only when the data splits into more than two fields. Otherwise the
		// period is taken to end now, which makes used equal total and progress 100.
		if (parts != null && parts.length > 2) {
			endTime = Long.parseLong(parts[1]);
		} else {
			endTime = now;
		}
		// Doubles keep the fractions until rounding. For example, a start of 0, an end of
		// 3,600,000 and now at 1,800,000 give total 60 minutes, used 30, remaining 30 and progress
		// 50.
		double totalMillis = endTime - startTime;
		double elapsedMillis = now - startTime;
		double percent = elapsedMillis / totalMillis * 100.0;
		playProgress.setProgress((int) Math.round(percent));
		// Divides by 60000 milliseconds per minute. Each shown value is rounded on its own, so
		// used plus remaining may differ from total by one.
		double usedMinutes = elapsedMillis / 60000.0;
		double totalMinutes = totalMillis / 60000.0;
		double remainMinutes = totalMinutes - usedMinutes;
		playTimeText.setText("已自由玩耍" + Math.round(usedMinutes) + "分钟,剩余" + Math.round(remainMinutes)
				+ "分钟");
		startTimeText.setText(TimeFormatter.formatTime(startTime));
		endTimeText.setText(TimeFormatter.formatTime(endTime));
		// When now is past the end time, remaining minutes become negative and the percent exceeds
		// 100, and ProgressBar clamps progress to its maximum.
		totalTimeText.setText(Math.round(totalMinutes) + "分钟");
		usedTimeText.setText(Math.round(usedMinutes) + "分钟");
		remainTimeText.setText(Math.round(remainMinutes) + "分钟");
		loadDetail();
	}

	/**
	 * Called last in initViews, after the locally derived values are shown, so the handler's reply
	 * arrives after the screen is filled in.
	 */
	private void loadDetail() {
		detailService = new StatusDetailService();
		detailService.fetchStatusDetail(user.getUsercode(), new PhoneDetailHandler(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtn_commonBack:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_detail);
		imageLoader = ImageLoader.getInstance();
		// Read before initViews, which dereferences user immediately.
		user = (User) getIntent().getSerializableExtra("detail");
		initViews();
	}
}
