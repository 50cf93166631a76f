/*
 * Parent-side control screen that lists the child users of a group, lets the parent pick one in a
 * grid, and switches that child between restricted use and a timed allowance. The allowance is
 * chosen in a duration picker, and the restriction needs a confirmation dialog. Each child's state
 * lives in its User object as phonelimit plus the last status message, whose data reads
 * "status:endMillis:text". updatePhoneLimitView and refreshUsageTime turn that into radio state, a
 * progress bar and text. Incoming pushes arrive through update, which changes the matching user's
 * limit and adds the message to the top of the list. refreshTask and timeoutTask are pending
 * callbacks that onDestroy cancels, together with the static push source.
 */
package com.caltaro.mother.version2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.BaseActivity;
import com.caltaro.mother.DurationPickerWindow;
import com.caltaro.mother.R;
import com.caltaro.mother.adapter.ControlUserAdapter;
import com.caltaro.mother.adapter.MessageAdapter;
import com.caltaro.mother.jpush.PushMessageSource;
import com.caltaro.mother.model.ControlInfo;
import com.caltaro.mother.model.JMessage;
import com.caltaro.mother.model.User;
import com.caltaro.mother.service.ControlListService;
import com.caltaro.mother.service.ControlSendService;
import com.caltaro.mother.service.ImageLoader;
import com.caltaro.mother.service.ResultCallback;
import com.caltaro.mother.service.StatusDetailService;
import com.caltaro.mother.service.UserGroupService;
import com.caltaro.mother.utils.TimeFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parent-side control screen for the child users in the group. It observes the static
 * pushSource, so incoming push messages update each user's phone limit and the message list.
 */
public class ControlActivity extends BaseActivity implements View.OnClickListener,Observer{

	/**
	 * Replaced with a new service on every refreshUsageTime call that finds a last message.
	 */
	private StatusDetailService usageQuery;
	/**
	 * A new sender is created for each requestControl call.
	 */
	private ControlSendService controlRequest;
	//header
	private ImageButton backButton;
	private TextView backText;
	private TextView titleText;
	//usage
	private RadioButton restrictRadio,allowRadio;
	private TextView usageText;
	private ProgressBar usageProgress;
	GridView userGrid;
	ListView messageList = null;
	MessageAdapter messageAdapter;
	List<JMessage> messages;
	private UserGroupService userListLoader;
	private ControlListService controlListService;
	private List<String> headerImages;
	/**
	 * Receives message 1001 from updatePhoneLimitView when a timed allowance is found to have run
	 * out.
	 */
	private Handler uiHandler = new ControlRefreshHandler(this);
	Handler delayHandler = new Handler();
	/**
	 * Posted on delayHandler 60 seconds after onCreate and removed in onDestroy if still pending.
	 */
	private Runnable refreshTask = new ControlRefreshRunnable(this); 
	int timeoutSecondsLeft = 8;
	public static PushMessageSource pushSource;
	public static int statusNone = 0;
	public static int statusFree = 1;
	public static int statusTimed = 2;
	public static int statusLimited = 3;
	public static int statusExpired = 4;
	public static int statusStarted = 5;
	public static int statusRefresh = 10;
	private RelativeLayout allowAppLayout,allAppLayout;
	/**
	 * Filled by the user-group callback and indexed by selectedIndex; the back controls hand this
	 * list to MainActivity.users.
	 */
	public List<User> users;
	private AlertDialog.Builder dialogBuilder;
	/**
	 * When set, handleMessage only cancels the timeout for status reports sent by this control's
	 * user.
	 */
	ControlInfo currentControl;
	ScrollView scrollView;
	/**
	 * Keeps refreshData to at most one user-list reload; a status report also sets it, which
	 * suppresses that reload.
	 */
	boolean loaded = false;
    DurationPickerWindow popupWindow;
	ControlUserAdapter gridAdapter;

	/**
	 * Marks the user at index as selected and clears every other flag, so an index outside the
	 * list clears them all. selectedIndex is left unchanged; the grid is then redrawn.
	 */
	void selectItem(int index){
		for(int i=0;i<users.size();i++){
			if(index == i){
				users.get(i).setSelect(true);
			}else{
				users.get(i).setSelect(false);
			}
		}
		gridAdapter.notifyDataSetChanged();
	}
	/**
	 * Records a granted allowance locally without sending anything. The message is built with
	 * status 1 and the control's end time, then stored as the selected user's last message. This
	 * lets updatePhoneLimitView measure progress from now until edt. It needs a valid
	 * selectedIndex.
	 */
	void markPhoneAllowed(ControlInfo control){
		//1:end time:允许使用
		String data = String.format("1:%d:允许使用", control.getEdt());
		JMessage dataMsg = new JMessage();
		dataMsg.setData(data);
		dataMsg.setDt(System.currentTimeMillis());
		dataMsg.setFrom(AppContext.currentUser.getUsercode());
		dataMsg.setTo(control.getUsercode());
		dataMsg.setType(JMessage.MsgTypeStatusControl);
		users.get(selectedIndex).setPhonelimit(1);
		users.get(selectedIndex).setLastMsg(dataMsg);
	}
	//超时检测
	Handler timeoutHandler = new Handler();
	Runnable timeoutTask = new ControlTimeoutTask(this);
	/**
	 * -1 means no child is selected; onClick checks it before indexing users.
	 */
	int selectedIndex = -1;
	/**
	 * With stopTimeout, a report from a user other than currentControl's returns early, leaving
	 * both the timeout and the progress indicator running. Otherwise the pending timeout is
	 * cancelled. In every other case the progress indicator is hidden.
	 */
	private void handleMessage(JMessage jmessage,boolean stopTimeout){
        if(stopTimeout){
        	if(currentControl != null){
				if (!currentControl.getUsercode().equals(jmessage.getFrom()))
					return;
			}        	
        	timeoutHandler.removeCallbacks(timeoutTask);
        }
        hideProgress();
	}
	/**
	 * Three cases: phonelimit 0 shows restricted, 1 with a last message shows a timed allowance,
	 * and anything else shows unlimited free use.
	 */
	private void updatePhoneLimitView(User user){
		if(user.getPhonelimit() == 0){
        	allowRadio.setChecked(false);
        	restrictRadio.setChecked(true);
        	usageProgress.setProgress(0);
        	usageText.setText("点击自由使用,授权孩子自由使用手机");
        }else if(user.getPhonelimit() == 1 && user.getLastMsg() != null){
        	allowRadio.setChecked(true);
        	restrictRadio.setChecked(false);
        	JMessage lastMsg = user.getLastMsg();
        	String data[] = lastMsg.getData().split(":");
        	long startTime = lastMsg.getDt();
        	long currentTime = System.currentTimeMillis();
        	long endTime = currentTime;
        	// With fewer than three fields, endTime stays equal to currentTime, so the expiry test
        	// below is false and the allowance runs up to now.
        	if(data != null && data.length > 2){
        		endTime = Long.parseLong(data[1]);
        	}
        	// Once expired, the limit is reset to 0 on the selected user and on the one passed in,
        	// and 1001 is posted. The method then returns without touching the radios; freeData is
        	// only logged.
        	if(currentTime > endTime){
        		String freeData = String.format("0:%d:%s限制%s使用", System.currentTimeMillis(),AppContext.currentUser.getAlias(),user.getAlias());
        		users.get(selectedIndex).setPhonelimit(0);
        		user.setPhonelimit(0);
        		Log.e("info", freeData);
        		uiHandler.sendMessage(uiHandler.obtainMessage(1001));
        		return;
        	}
        	// Example: start 10:00, end 11:00, now 10:15 gives 900000 of 3600000 ms, so progress
        	// 25, 15 minutes used and 45 left.
        	double usedTime = currentTime - startTime;
        	double totalTime = endTime - startTime;
        	usageProgress.setProgress((int)Math.round(usedTime/totalTime*100));
        	usedTime = usedTime/(60*1000);
        	totalTime = totalTime/(60*1000);
        	double left = totalTime - usedTime;
        	usageText.setText("已自由使用"+Math.round(usedTime)+"分钟,剩余"+Math.round(left)+"分钟");
        	Log.e("info", "已自由使用"+(int)usedTime+"分钟,剩余"+(int)(left+1)+"分钟");
        }else{
        		allowRadio.setChecked(true);
            	restrictRadio.setChecked(false);
            	usageProgress.setProgress(0);
            	usageText.setText("自由使用");
        }
	}
	/**
	 * The image loader is started only when at least one user is present.
	 */
	void loadHeaderImages(List<User> users){
		headerImages = new ArrayList<String>();
		for(User user : users){
			headerImages.add(user.getHeaderimg());
		}
		if(headerImages.size() > 0){
			Log.e("info", headerImages.size()+"");
			new ImageLoader(headerImages, true).startLoading();
		}
	}
	/**
	 * Must run after setContentView, since it looks views up by id. Loading the user list comes
	 * last, so every view exists when the callback fills them.
	 */
	private void initViews() {
		backButton = (ImageButton)findViewById(R.id.control_back_button);
		backButton.setOnClickListener(this);
		backText = (TextView)findViewById(R.id.control_back_text);
		backText.setOnClickListener(this);
		titleText = (TextView)findViewById(R.id.control_title_text);
		titleText.setText("管控");
		//usage
		allowRadio = (RadioButton)findViewById(R.id.control_usage_1);
		allowRadio.setOnClickListener(this);
		restrictRadio = (RadioButton)findViewById(R.id.control_usage_2);
		restrictRadio.setOnClickListener(this);
		usageText = (TextView)findViewById(R.id.control_usage_text_2); 
		usageProgress = (ProgressBar)findViewById(R.id.control_usage_progress);
		messageList = (ListView)findViewById(R.id.control_message_list);
		statusText = (TextView)findViewById(R.id.control_usage_text_1);
		userGrid = (GridView)findViewById(R.id.control_app_grid);
		userGrid.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		userGrid.setOnItemClickListener(new ControlItemClickListener(this));
		messageList.setOnItemClickListener(new ControlEmptyItemClickListener(this));
		allowAppLayout = (RelativeLayout)findViewById(R.id.control_allow_app_layout);
		allowAppLayout.setOnClickListener(this);
		allAppLayout = (RelativeLayout)findViewById(R.id.control_all_app_layout);
		allAppLayout.setOnClickListener(this);
		scrollView = (ScrollView)findViewById(R.id.control_scroll_layout);
		loadUserList();
	}
	/**
	 * The result goes to ControlSendCallback, which also receives the control that was sent.
	 */
	void requestControl(ControlInfo control){
		controlRequest = new ControlSendService();
		controlRequest.sendControl(control, new ControlSendCallback(this, control));
	}
	private void confirmRestrict(final User user){
		this.showConfirmDialog("限制使用", "限制使用下只有电话等功能可使用,您确定要限制学生手机使用吗？", 
				new ControlConfirmListener(this, user), new ControlDialogClickListener(this));
	}
	private void showAllowPopup(final User user){
		this.showOptionPopup(new ControlTimeCallback(this, user));
	}
	TextView statusText;


	/**
	 * Does nothing while pushSource is null, that is before onCreate or after onDestroy; otherwise
	 * the progress indicator is shown before the request.
	 */
	void fetchControlList(String userid){
		if(ControlActivity.pushSource != null){
			this.showProgress("");
			controlListService = new ControlListService();
			controlListService.fetchControlList(userid, new ControlRecordCallback(this));
		}
	}

	/**
	 * Only acts when the user has a last message. A timed allowance past its end time is reported
	 * as limit 0 here without changing the user. The time since the message's dt is capped at
	 * System.currentTimeMillis() minus TimeFormatter.getTodayStart() and converted to hours.
	 * Example: 12600000 ms used against a cap of 5400000 becomes 1.5 hours.
	 */
	final void refreshUsageTime(final User user){
		this.statusText.setText("");
    	String userCode = user.getUsercode();
		final JMessage lastMsg = user.getLastMsg();
		final int status = user.getPhonelimit();
		if(lastMsg != null){
			String data[] = lastMsg.getData().split(":");
			long startTime = lastMsg.getDt();
			long currentTime = System.currentTimeMillis();
			long endTime = currentTime;
			if(data != null && data.length > 2){
				endTime = Long.parseLong(data[1]);
			}
			int phoneLimit = status;
			if(status == 1 && currentTime > endTime){
				phoneLimit = 0;
			}
			double used = currentTime - startTime;
			long todayUnix = System.currentTimeMillis() - TimeFormatter.getTodayStart();
			used = used > todayUnix ? todayUnix : used;
			final double recentUsed = used/(60*60*1000);
        	usageQuery = new StatusDetailService();
        	usageQuery.fetchStatusDetail(userCode, new TodaySumCallback(this, phoneLimit, recentUsed));
		}
	}
	final void loadUserList(){
		userListLoader = new UserGroupService();
		userListLoader.fetchUserGroup(new ControlUsersCallback(this));
	}
	/**
	 * Assumes selectedIndex points into users.
	 */
	final void resetPhoneLimit(){
		users.get(selectedIndex).setPhonelimit(0);
	}
	/**
	 * With no child selected this only logs. Otherwise it redraws the limit view, requests usage
	 * detail and, on its first call, reloads the user list.
	 */
	public void refreshData(){
		if(selectedIndex != -1){
			updatePhoneLimitView(users.get(selectedIndex));
			refreshUsageTime(users.get(selectedIndex));
			if(!loaded){
				loadUserList();
				loaded = true;
			}
		}
		Log.e("refresh", "刷新数据");
	}
	/**
	 * The picker is anchored to the bottom of the root layout, and its result goes to
	 * parentCallback.
	 */
	public void showOptionPopup(ResultCallback parentCallback){
		popupWindow = new DurationPickerWindow(this,parentCallback);
        popupWindow.showAtLocation((View)this.findViewById(R.id.control_root_layout),
                Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new ControlPopupDismissListener(this));
	}
	@Override
	public void showConfirmDialog(String title,String message,DialogInterface.OnClickListener positiveListener,DialogInterface.OnClickListener negativeListener){
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setMessage(message);
		dialogBuilder.setTitle(title);
		dialogBuilder.setPositiveButton("确认",positiveListener);
		dialogBuilder.setNegativeButton("取消",negativeListener);
		dialogBuilder.create().show();
	}
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		// Both back controls copy users to MainActivity.users before finishing, so the main screen
		// sees limit changes made here.
		case R.id.control_back_button:
			MainActivity.users = users;
			finish();
			break;
		case R.id.control_back_text:
			MainActivity.users = users;
			finish();
			break;
		// Both app screens receive the selected child's usercode as the "usercode" extra and need
		// a selected child.
		case R.id.control_allow_app_layout:
			if(selectedIndex == -1){
				this.showToast("当前控制用户不存在，请注册一个孩子端用户或检查网络是否连接");
				break;
			}
			String allowUserCode = users.get(selectedIndex).getUsercode();
			Intent intent = new Intent();
			intent.setClass(this, AllowAppActivity.class);
			intent.putExtra("usercode", allowUserCode);
			this.startActivity(intent);
			break;
		case R.id.control_all_app_layout:
			if(selectedIndex == -1){
				this.showToast("当前控制用户不存在，请注册一个孩子端用户或检查网络是否连接");
				break;
			}
			String allUserCode = users.get(selectedIndex).getUsercode();
			Intent intent2 = new Intent();
			intent2.setClass(this, AllAppActivity.class);
			intent2.putExtra("usercode", allUserCode);
			this.startActivity(intent2);
			break;
		case R.id.control_usage_1:
			 // control_usage_1 is the allowRadio view. Tapping it when the user already has
			 // phonelimit 1 only refreshes the view. Otherwise it opens the duration picker.
			if(((RadioButton) view).isChecked()){
				if(users == null || selectedIndex == -1){
		        	this.showToast("当前控制用户不存在，请注册一个孩子端用户或检查网络是否连接");
		        	break;
		        }
				if(users.get(selectedIndex).getPhonelimit() == 1){
					this.refreshData();
					break;
				}
				showAllowPopup(users.get(selectedIndex));
			}
			break;	
		case R.id.control_usage_2:
			RadioButton button = (RadioButton)view; 
			// Switching to restrictRadio is refused while the selected child is offline, and that
			// check comes before the checked state is read.
			if(users!= null && selectedIndex != -1 && users.get(selectedIndex).getOnline() == 0){
    			this.showToast("孩子端不在线");
    			break;
    		}
			if(button.isChecked()){
				if(users == null || selectedIndex == -1){
		        	this.showToast("当前控制用户不存在，请注册一个孩子端用户或检查网络是否连接");
		        	break;
		        }
				
				// Choosing restrict for a child already at limit 0 only refreshes the view,
				// without asking for confirmation.
				if(users.get(selectedIndex).getPhonelimit() == 0){
					this.refreshData();
					break;
				}
				confirmRestrict(users.get(selectedIndex));
			}
			break;	
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.control_layout);
		// A new static push source is created for each onCreate and cleared in onDestroy.
		// fetchControlList treats a null source as meaning the screen is gone.
		ControlActivity.pushSource = new PushMessageSource();
        ControlActivity.pushSource.addObserver(this);
		initViews();
		// First refresh comes one minute after creation.
		delayHandler.postDelayed(refreshTask, 1000*60);
		
	}
	 @Override 
	protected void onDestroy() 
	{ 
         super.onDestroy(); 
         ControlActivity.pushSource = null; 
         // Pending callbacks are dropped so they don't run against a destroyed activity.
         delayHandler.removeCallbacks(refreshTask);
         timeoutHandler.removeCallbacks(timeoutTask);
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for every key press, not only back, before the default handling.
		MainActivity.users = users;
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void update(Observable observable, Object data) 
	{
		// The message is read from the source itself; the data argument is not used.
		String jsonString = ((PushMessageSource)observable).getMessage();
		try 
		{
			 JSONObject jmessageObj = new JSONObject(jsonString);
			 
			 int type = jmessageObj.getInt("type");
			 // User-info updates are accepted but produce no change.
			 if (type == JMessage.MsgTypeUpdateUserInfo)
			 {
			 }
			 else
			 {
				 String from = jmessageObj.getString("from");
				 String to = jmessageObj.getString("to");
				 long dt = jmessageObj.getLong("dt");
				 String rawData = jmessageObj.getString("data");
				 JMessage jmessage = new JMessage();
				 jmessage.setData(rawData);
				 jmessage.setDt(dt);
				 jmessage.setFrom(from);
				 jmessage.setTo(to);
				 jmessage.setType(type);
				 // Location responses and unrecognised types return before the list or adapter is
				 // touched.
				 if(jmessage.getType() == JMessage.MsgTypeLocationResponse){
					 return;
				 }else if(jmessage.getType() == JMessage.MsgTypeStatusControl){
					 String txt = jmessage.getData();
		        	 String [] messageArray = txt.split(":");
		        	 // The limit changes only when the data has at least three fields, but the
		        	 // message is listed in either case.
		        	 if(messageArray != null && messageArray.length > 2){
		        		 int status = Integer.parseInt(messageArray[0]);
		        		 updateUserLimit(jmessage.getTo(),status, jmessage);
		        	 }
		        	 messages.add(0, jmessage);
				 }else if(jmessage.getType() == JMessage.MsgTypeStatusReport){
					 String txt = jmessage.getData();
		        	 String [] messageArray = txt.split(":");
		        	 if(messageArray != null && messageArray.length > 2){
		        		 int status = Integer.parseInt(messageArray[0]);
		        		 updateUserLimit(jmessage.getFrom(),status, jmessage);//更新学生端的状态
		        	 }
		        	 if(messages == null){
		        		 messages = new ArrayList<JMessage>();
		        	 }
		        	 messages.add(0, jmessage);
		        	 // A status report counts as the answer to a pending control, so the timeout
		        	 // check runs and loaded is set.
		        	 handleMessage(jmessage, true);
		        	 loaded = true;
				 }
				 else if(jmessage.getType() == JMessage.MsgTypeAppStatusResult){
					 String msgData = jmessage.getData();
					 String [] parts = msgData.split(":");
					 // App-status results and set-control messages are listed only when their data
					 // has at least three fields.
					 if(parts != null && parts.length > 2){
						 messages.add(0,jmessage);
					 }
				 }
				 else if(jmessage.getType() == JMessage.MsgTypeSetControl){
					 String msgData = jmessage.getData();
					 String [] parts = msgData.split(":");
					 if(parts != null && parts.length > 2){
						 messages.add(0,jmessage);
					 }
				 }
				 else if(jmessage.getType() == JMessage.MsgTypeAppAdd){
					 messages.add(0,jmessage);
				 }
				 else if(jmessage.getType() == JMessage.MsgTypeAppRemove){
					 messages.add(0,jmessage);
				 }else{
					 return;
				 }
		        // The adapter is built on the first listed message, wrapping the messages list;
		        // later messages only need a notify.
		        if(messageAdapter == null){
		        	messageAdapter = new MessageAdapter(messages);
					messageList.setAdapter(messageAdapter);
		        }
		        messageAdapter.notifyDataSetChanged();
			 }
		} 
		catch (JSONException e)
		{ 
					
			e.printStackTrace();
			Log.e("touch", e.toString());
		}
		catch(Exception e){
			e.printStackTrace();
			Log.e("touch", e.toString());
			
		}		
	}
	
	/**
	 * Sets the status and last message on every user whose usercode equals student; matching is
	 * exact and case-sensitive.
	 */
	private void updateUserLimit(String student, int status, JMessage lastMsg){
		for(User user : users){
        	if(user.getUsercode().equals(student)){
        		user.setPhonelimit(status);
        		user.setLastMsg(lastMsg);
        	}
        	// Inside the loop, so refreshData runs once for each user in the list, matched or not.
        	this.refreshData();
        }
	} 

}
