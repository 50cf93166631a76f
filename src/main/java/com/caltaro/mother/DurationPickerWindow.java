/*
 * Popup with hour and minute wheels for choosing a duration. The constructor inflates the layout,
 * gives each wheel a number adapter and a default position, and wraps the picker in a ViewFlipper
 * as the content view. Confirm turns the two wheel positions into a label and a millisecond count
 * for the ResultCallback; cancel dismisses without calling it.
 */
package com.caltaro.mother;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.caltaro.mother.widget.WheelView;

public class DurationPickerWindow extends PopupWindow implements
		View.OnClickListener {
	/**
	 * These are private and never reassigned here, so they act as constants: 60,000 ms per minute
	 * and 3,600,000 ms per hour.
	 */
	private static long	ONE_MINUTE_MS		= 60 * 1000;
	private static long	ONE_HOUR_MS			= 60 * ONE_MINUTE_MS;

	private Activity	context;
	private View		pickerView;

	private Button		cancelButton;
	private Button		confirmButton;

	private com.caltaro.mother.service.ResultCallback	callback;

	private WheelView	hourWheel;
	private WheelView	minuteWheel;

	private WheelNumberAdapter	hourAdapter;
	private WheelNumberAdapter	minuteAdapter;
	private String[]			unitNames;

	/**
	 * Default wheel positions: hour item 1 and minute item 10.
	 */
	private int					hourDefault		= 1;
	private int					minuteDefault	= 10;
	private ViewFlipper			flipper;

	public DurationPickerWindow(Activity context,
			com.caltaro.mother.service.ResultCallback callback) {
		super(context);
		this.context = context;
		this.callback = callback;

		// Must run first, because it creates the wheels, buttons and flipper that the rest of the
		// constructor uses.
		initViews();

		EmptyWheelListener listener = new EmptyWheelListener(this);

		// Only entries 1 and 2 are read, so the array needs at least three items.
		unitNames = this.context.getResources().getStringArray(
				R.array.duration_unit);

		// Hours span 0 to 12 and minutes 0 to 59; both ranges start at 0, and submitDuration uses
		// the item index itself as the hour or minute count.
		hourAdapter = new WheelNumberAdapter(this, context, 0, 12, 1);
		hourAdapter.setUnit(unitNames[1]);
		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.setCurrentItem(hourDefault);
		hourWheel.addChangeListener(listener);

		minuteAdapter = new WheelNumberAdapter(this, this.context, 0, 59, 11);
		minuteAdapter.setUnit(unitNames[2]);
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.setCurrentItem(minuteDefault);
		minuteWheel.addChangeListener(listener);

		flipper.addView(pickerView);
		// 6000 * 1000 ms is 6,000,000 ms, or 100 minutes between flips, and pickerView is the
		// flipper's only child.
		flipper.setFlipInterval(6000 * 1000);

		setContentView(flipper);

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.update();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pickerView = inflater.inflate(R.layout.duration_picker_layout, null);

		flipper = new ViewFlipper(context);
		flipper.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		hourWheel = (WheelView) pickerView.findViewById(R.id.wheel_for_h);
		minuteWheel = (WheelView) pickerView.findViewById(R.id.wheel_for_m);

		confirmButton = (Button) pickerView.findViewById(R.id.wheel_confirm);
		cancelButton = (Button) pickerView.findViewById(R.id.wheel_cancel);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	private void submitDuration(WheelView hourWheel, WheelView minuteWheel) {
		int rawHour = hourWheel.getCurrentItem();
		int rawMinute = minuteWheel.getCurrentItem();

		// Hour 1 and minute 10 give 3,600,000 + 600,000 = 4,200,000 ms. The long constants keep
		// the product in long arithmetic, and the largest value, 12 h 59 min, is 46,740,000.
		long durationMs = rawHour * ONE_HOUR_MS + rawMinute * ONE_MINUTE_MS;

		// result[0] 为显示文本，result[1] 为毫秒数
		String[] result = new String[2];
		// The label drops a zero part: 0 h 5 min gives "5分钟", 2 h 0 min gives "2小时", and 0 h 0 min
		// gives "0分钟".
		if (rawHour == 0) {
			result[0] = rawMinute + "分钟";
		} else if (rawMinute == 0) {
			result[0] = rawHour + "小时";
		} else {
			result[0] = rawHour + "小时" + rawMinute + "分钟";
		}
		result[1] = String.valueOf(durationMs);
		callback.onResult(true, result);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.wheel_cancel:
			this.dismiss();
			break;
		case R.id.wheel_confirm:
			submitDuration(hourWheel, minuteWheel);
			this.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);

		flipper.startFlipping();
	}

}
