/*
 * Lets the user type feedback and submit it through FeedbackService, with the reply going to
 * SuggestCallback along with this activity. The back button finishes the screen.
 */
package com.caltaro.mother;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caltaro.mother.service.FeedbackService;

/**
 * 意见反馈
 */
public class SuggestActivity extends BaseActivity implements OnClickListener {

	private ImageButton backButton;
	private TextView titleView;
	private EditText suggestEdit;
	private Button submitButton;
	private FeedbackService feedbackService;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_common_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_common_title);
		titleView.setText("意见反馈");
		suggestEdit = (EditText) findViewById(R.id.suggest_content);
		submitButton = (Button) findViewById(R.id.suggest_submit);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_common_back:
			finish();
			break;
		case R.id.suggest_submit:
			String text = suggestEdit.getText().toString();
			// Input made only of whitespace is rejected. Valid input is sent untrimmed, keeping
			// its surrounding spaces.
			if (text.trim().equals("")) {
				showToast("请输入您的建议");
				return;
			}
			feedbackService = new FeedbackService();
			// No progress dialog is shown here, and each tap with valid text sends another
			// submission.
			feedbackService.submitFeedback(text, new SuggestCallback(this));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		initViews();
	}
}
