/*
 * Chat list adapter that picks one of five row layouts from each message's msgtype: 0 is own text,
 * 1 is another user's text, 3 is own voice, 4 is another user's voice, and 2 or any unknown type
 * is plain text. getView inflates the matching layout once per row, keeps its views in a
 * ChatHolder tag, then fills in the time, the text or voice length, the avatar and the name. Voice
 * rows share selectedPosition with VoicePlayClickListener and its playback listeners: while
 * binding, the row at that position runs its animation and every other voice row is reset to frame
 * 0. Avatars and names come from the global AppContext.userMap and the shared BitmapCache.
 */
package com.caltaro.mother.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.R;
import com.caltaro.mother.model.ChatEntity;
import com.caltaro.mother.model.ChatHolder;
import com.caltaro.mother.model.User;
import com.caltaro.mother.utils.BitmapCache;

import java.util.List;

/**
 * 聊天界面Adapter
 *
 */
public class ChatAdapter extends BaseAdapter {
    private Context context = null;

    private List<ChatEntity> items = null;

    private LayoutInflater inflater = null;

    /**
     * View type ids returned by getItemViewType; they must stay within 0 to 4, because
     * getViewTypeCount reports 5 and Android needs each type to be below that count.
     */
    private int typeTextSelf = 0;

    private int typeTextOther = 1;

    private int typeText = 2;

    private int typeVoiceSelf = 3;

    private int typeVoiceOther = 4;

    private BitmapCache bitmapCache;
    
    /**
     * Holds the same context as the context field; VoicePlayClickListener passes it to
     * DownLoadTask.
     */
    Context appContext;

    /**
     * A value of -1 means no voice row is playing. VoicePlayClickListener sets it to its row, and
     * the completion, error and download callbacks set it back to -1.
     */
    int selectedPosition = -1;// 选中的位置

    public ChatAdapter(Context context, List<ChatEntity> chatEntities) {
        this.context = context;
        this.items = chatEntities;
        this.appContext = context;
        bitmapCache = BitmapCache.getInstance();
    }

    /**
     * 清除选择状态
     */
    public void clearSelection() {
        // With no selection, the redraw stops every voice animation and shows its first frame.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, msgtype 3 maps to typeVoiceSelf (3), while msgtype 7 falls back to typeText
        // (2), so unknown types reuse the plain-text row.
        ChatEntity ce = items.get(position);
        return ce.getMsgtype() == 0 ? typeTextSelf : ce.getMsgtype() == 1 ? typeTextOther : ce.getMsgtype() == 2
                ? typeText :
                ce.getMsgtype() == 3 ? typeVoiceSelf : ce.getMsgtype() == 4 ? typeVoiceOther : typeText;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return, which is 0 to 4.
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatHolder holder;
        // Recreated from the stored context on each call; it is used only when a row has to be
        // inflated.
        inflater = LayoutInflater.from(context);
        // ListView recycles a view only for rows of the same view type, and the branches below
        // match getItemViewType, so a reused holder already has the fields this msgtype needs.
        if (convertView == null) {
            holder = new ChatHolder();
            //如果是本人
            if (items.get(position).getMsgtype() == 0) {
                convertView = inflater.inflate(R.layout.chat_text_self, null);
                holder.setUserImageView((ImageView) convertView.findViewById(R.id.chat_user_image));
                holder.setContentTextView((TextView) convertView.findViewById(R.id.chat_msg_text));
            }
            //如果是TA人
            else if (items.get(position).getMsgtype() == 1) {
                convertView = inflater.inflate(R.layout.chat_text_other, null);
                holder.setUserImageView((ImageView) convertView.findViewById(R.id.chat_user_image));
                holder.setContentTextView((TextView) convertView.findViewById(R.id.chat_msg_text));
                holder.setNameTextView((TextView) convertView.findViewById(R.id.chat_msg_name));
            }
            //如果是文字，其他类型也按文字显示
            else if (getItemViewType(position) == typeText) {
                convertView = inflater.inflate(R.layout.chat_text, null);
                holder.setContentTextView((TextView) convertView.findViewById(R.id.chat_msg));
            }
            //如果是我的语音
            else if (items.get(position).getMsgtype() == 3) {
                convertView = inflater.inflate(R.layout.chat_voice_self, null);
                holder.setUserImageView((ImageView) convertView.findViewById(R.id.chat_user_image));
                holder.setVoiceImageView((ImageView) convertView.findViewById(R.id.chat_msg_voice_image));
                holder.setVoiceLayoutView((LinearLayout) convertView.findViewById(R.id.chat_msg_voice_layout));
                holder.setDurationTextView((TextView) convertView.findViewById(R.id.chat_msg_voice_duration));
            }
            //如果是别人的语音
            else if (items.get(position).getMsgtype() == 4) {
                convertView = inflater.inflate(R.layout.chat_voice_other, null);
                holder.setUserImageView((ImageView) convertView.findViewById(R.id.chat_user_image));
                holder.setVoiceImageView((ImageView) convertView.findViewById(R.id.chat_msg_voice_image));
                holder.setNameTextView((TextView) convertView.findViewById(R.id.chat_msg_name));
                holder.setVoiceLayoutView((LinearLayout) convertView.findViewById(R.id.chat_msg_voice_layout));
                holder.setDurationTextView((TextView) convertView.findViewById(R.id.chat_msg_voice_duration));
            }

            //所有item都有TimeTextView
            holder.setTimeTextView((TextView) convertView.findViewById(R.id.chat_msg_date));

            convertView.setTag(holder);
        } else {
            holder = (ChatHolder) convertView.getTag();
        }
        ChatEntity ce = items.get(position);
        if (ce != null) {
            //设置发送时间
            holder.getTimeTextView().setText(items.get(position).getChatTime());

            int msgtype = items.get(position).getMsgtype();

            String userid = ce.getUserCode();

            // Types 0, 1, 2 and unknown types are shown as text; a null content shows a fixed
            // label instead.
            if (msgtype != 3 && msgtype != 4) {
                String msg = items.get(position).getContent();
                if (msg != null) {
                    holder.getContentTextView().setText(msg);
                } else {
                    holder.getContentTextView().setText("控制消息");
                }
            } else {
                String content = items.get(position).getContent();
                // Voice content has the form name:seconds, so "abc:12" gives the file name "abc"
                // and a duration of 12. Without a colon, the whole content is used as the name and
                // the duration text is cleared.
                String[] voiceContent = content.split(":");
                String name = items.get(position).getContent();
                if (voiceContent != null && voiceContent.length > 1) {
                    name = voiceContent[0];
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getVoiceLayoutView().getLayoutParams();
                    // The part after the first colon must be an integer, or parseInt throws
                    // NumberFormatException.
                    int length = Integer.parseInt(voiceContent[1]);
                    // Bubble width in pixels grows with the duration. Five seconds or less wraps
                    // the content, 6 to 29 seconds gives 80 + 8 × length (12 s gives 176, 29 s
                    // gives 312), and 30 seconds or more is capped at 320.
                    if (length > 5 && length < 30) {
                        params.width = 80 + 8 * length;
                    } else if (length <= 5) {
                        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    } else {
                        params.width = 320;
                    }
                    holder.getVoiceLayoutView().setLayoutParams(params);
                    holder.getDurationTextView().setText(voiceContent[1] + "″");
                } else {
                    holder.getDurationTextView().setText("");
                }

                // The voice icon's background must be an AnimationDrawable, or this cast throws.
                AnimationDrawable voiceAnimation = (AnimationDrawable) holder.getVoiceImageView().getBackground();

                // A recycled voice row is stopped and set back to its first frame, so it does not
                // keep the animation of the row that used the view before.
                if (selectedPosition == position) {
                	
                    voiceAnimation.start();
                } else {
                    voiceAnimation.stop();
                    voiceAnimation.selectDrawable(0);
                }

                // The listener gets the name parsed above, not the full content, and builds the
                // temp file path from it.
                holder.getVoiceLayoutView().setOnClickListener(new VoicePlayClickListener(this, position, name, voiceAnimation));

            }

            //自己的文字及语音设置右边头像
            if (msgtype == 0 || msgtype == 3) {
            	 if(AppContext.headBitmap == null){
            		
                 	holder.getUserImageView().setImageBitmap(AppContext.headBitmap);
                 }else{
                	
                 // The avatar is set only when the user is in userMap and the image key is already
                 // in BitmapCache; otherwise the image view is left as it was.
                 if (userid != null && AppContext.userMap.containsKey(userid) ) {
                     User user = AppContext.userMap.get(userid);
                      
                     String photoKey = user.getHeaderimg(); 

                     if(photoKey != null){
                     	Bitmap bitmap = bitmapCache.get(photoKey);
                 		
                 		if(bitmap != null){
                 			holder.getUserImageView().setImageBitmap(bitmap);
                 		}
                     }
                    
                 }
                 }
                
            }
            //别人的语音及文字要设置左边头像和名字
            if (msgtype == 1 || msgtype == 4) {
                // Same avatar lookup as for own rows, plus the user's alias as the shown name; a
                // user missing from userMap leaves both views unchanged.
                if (userid != null && AppContext.userMap.containsKey(userid)) {
                    User user = AppContext.userMap.get(userid);
                    String photoKey = user.getHeaderimg();

                    if(photoKey != null){
                    	Bitmap bitmap = bitmapCache.get(photoKey);
                		
                		if(bitmap != null){
                			holder.getUserImageView().setImageBitmap(bitmap);
                		}
                    }
                    
                    String name = user.getAlias(); 
                    holder.getNameTextView().setText(name);
                }
            }
        }
        return convertView;
    }
}
