/*
 * Base activity for group chat screens. It connects the chat SDK's message broadcasts and group
 * events to empty hook methods that subclasses override, and it offers helpers to add text to a
 * conversation, read a conversation, add members and list a group's members. onCreate registers
 * two ordered broadcast receivers and a group listener, and onDestroy removes all three, so
 * subclasses must call through to both super methods. New messages reach chatNewMessage only when
 * they belong to the group named by the launching intent's "groupId" extra. Two group events,
 * invitation received and application accepted, save a local text message and raise a notification
 * before their hook runs.
 */
package com.lorvovo.ruiyan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;
import com.easemob.chat.GroupChangeListener;
import com.easemob.chat.TextMessageBody;
import com.lorvovo.ruiyan.entiy.IMchatMessageData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class ActivityChatBase extends ActivityBase {
	
	/**
	 * SDK singletons cached in onCreate; subclasses use emGroupManager directly to look up groups.
	 */
	public EMChat emChat;
	public EMGroupManager emGroupManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		emGroupManager = EMGroupManager.getInstance();
	    // The listener added here is removed again in onDestroy.
	    emGroupManager.addGroupChangeListener(myGroupChangeListener);
		emChat = EMChat.getInstance();
		emChat.setAppInited();
		
		// 注册接收消息广播
        try {
        	 // 注册一个接收消息的BroadcastReceiver
               
               IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
               // The broadcast is ordered, so the priority fixes the order; the abortBroadcast
               // call in the receiver stops lower-priority receivers from getting the same
               // broadcast.
               intentFilter.setPriority(3);
                registerReceiver(newMessageBroadcastReceiver, intentFilter);
               
               
            
                IntentFilter deliveryAckMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getDeliveryAckMessageBroadcastAction());
                // Delivery acks use their own priority and are also aborted once handled.
                deliveryAckMessageIntentFilter.setPriority(5);
                registerReceiver(deliveryAckMessageReceiver, deliveryAckMessageIntentFilter);
                
        } catch (Exception e) {
                // A failed registration is only printed, and the activity carries on without live
                // message updates.
                e.printStackTrace();
        }
	}
	
	
	@Override
	protected void onDestroy() {
		// Undoes the two registrations and the listener from onCreate, before the base class tears
		// down.
		unregisterReceiver(newMessageBroadcastReceiver);
        unregisterReceiver(deliveryAckMessageReceiver);
        EMGroupManager.getInstance().removeGroupChangeListener(myGroupChangeListener);
		super.onDestroy();
	}
	
	/**
	 * Reads the message id and sender from the "msgid" and "from" extras and looks the message up
	 * in the SDK. It then marks the message acked and forwards matching group messages to
	 * chatNewMessage.
	 */
	private BroadcastReceiver newMessageBroadcastReceiver = new BroadcastReceiver() {
	    

	    @Override
	    public void onReceive(Context context, Intent intent) {
	    		// Aborting first consumes every new-message broadcast, even one for another group,
	    		// before any checks run.
	    		abortBroadcast();
	            String msgId = intent.getStringExtra("msgid");
	            String username = intent.getStringExtra("from");
	            EMMessage message = EMChatManager.getInstance().getMessage(msgId);
	            EMConversation conversation = EMChatManager.getInstance().getConversation(username);
	            // isAcked is set only when both the sender's conversation and the message are
	            // found.
	            if (conversation != null && message != null) {
	                    message.isAcked = true;
	            }
	            // Only group-chat messages to the group this screen was opened for reach the
	            // chatNewMessage hook; others are consumed without notifying subclasses.
	            if(message != null && message.getChatType()== EMMessage.ChatType.GroupChat && message.getTo().equals(getIntent().getStringExtra("groupId"))){
	            
	            	// A text message hands over its plain text; toString() is the body's debug form.
	            	chatNewMessage(username,message.getType()==EMMessage.Type.TXT
	            			?((TextMessageBody)message.getBody()).getMessage():message.getBody().toString());
	            }
	            
	            if (!username.equals(username)) {
	            }
	        
	    }

	};
	
	/**
	 * Hook for subclasses, called from the receiver on the main thread with the sender and the
	 * message text; empty here.
	 */
	public void chatNewMessage(String username,String message){
		
	}
	
	/**
	 * Looks up the message named by "msgid" in the conversation of "from", sets isDelivered and
	 * passes it back through importMessage, then calls the deliveryAckMessage hook.
	 */
	private BroadcastReceiver deliveryAckMessageReceiver = new BroadcastReceiver() {

	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	 abortBroadcast();
	            String msgid = intent.getStringExtra("msgid");
	            String from = intent.getStringExtra("from");
	            EMConversation conversation=EMChatManager.getInstance().getConversation(from);
	            if (conversation != null) {
	                    // 把message标记为已送达
		            	EMMessage msg=conversation.getMessage(msgid);
		            	if(msg!=null){
		            		msg.isDelivered=true;
		            		EMChatManager.getInstance().importMessage(msg, false);
		            	}
	                    
	                    // The hook runs whenever the conversation exists, even when the message id
	                    // was not found in it.
	                    deliveryAckMessage(from,msgid);
	            }
	    }

	};
	
	/**
	 * Hook for subclasses with the acked message's sender and id; empty here.
	 */
	public void  deliveryAckMessage(String from,String msgid){
		
	}
	
	/**
     * 群聊群组事件listener
     * 
     */
    private GroupChangeListener myGroupChangeListener = new GroupChangeListener() {
            
            // Proceeds only if the group is already in the local group list; otherwise it returns
            // without saving, notifying or calling the hook.
            @Override
            public void onInvitationReceived(String groupId, String groupName,
                            String inviter, String reason) {
               
                    //如果本地群组列表中没有该群组，则不需做处理
                    
                    boolean isInvitedMe = false;
                    List<EMGroup> grouplist=EMGroupManager.getInstance().getAllGroups();
                    for(EMGroup group:grouplist){
                    	if(group.getGroupId().equals(groupId)){
                    		isInvitedMe=true;
                    		break;
                    	}
                    }
                    // Example: for a groupId missing from getAllGroups, isInvitedMe stays false
                    // and the method returns here.
                    if(!isInvitedMe){
                            return;
                    }


                    // Builds a received group text message from the inviter to the group, with a
                    // random UUID as its id so each saved notice gets a distinct id.
                    EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                    msg.setChatType(EMMessage.ChatType.GroupChat);
                    msg.setFrom(inviter);
                    msg.setTo(groupId);
                    msg.setMsgId(UUID.randomUUID().toString());
                    msg.addBody(new TextMessageBody(inviter + "邀请你加入了群聊"));
                    // 保存邀请消息
                    EMChatManager.getInstance().saveMessage(msg);
                    // 提醒新消息
                    EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();
                  
                    // The qualifier is needed because this listener has a method with the same
                    // name and signature; without it the call would recurse into the listener.
                    ActivityChatBase.this.onInvitationReceived(groupId, groupName, inviter, reason);
            }
            
            // This and the next four callbacks only forward their arguments to the activity hooks
            // of the same name.
            @Override
            public void onInvitationAccpted(String groupId, String inviter, String reason) {

            	ActivityChatBase.this.onInvitationAccpted(groupId, inviter, reason);
            }
            
            @Override
            public void onInvitationDeclined(String groupId, String invitee, String reason) {
              

            	ActivityChatBase.this.onInvitationDeclined(groupId, invitee, reason);
            }
            
            @Override
            public void onUserRemoved(String groupId, String groupName) {
              
            	ActivityChatBase.this.onUserRemoved(groupId, groupName);
            }
            
            @Override
            public void onGroupDestroy(String groupId, String groupName) {
              
            	ActivityChatBase.this.onGroupDestroy(groupId, groupName);
            }
            
            
            @Override
            public void onApplicationReceived(String groupId, String groupName,
                            String applyer, String reason) {
            	ActivityChatBase.this.onApplicationReceived(groupId, groupName, applyer, reason);
            }
            
            @Override
            public void onApplicationAccept(String groupId, String groupName, String accepter) {
            
            	 // Same saved-message-and-notify pattern as an invitation, from the accepter, but
            	 // without checking the local group list.
            	 EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                 msg.setChatType(EMMessage.ChatType.GroupChat);
                 msg.setFrom(accepter);
                 msg.setTo(groupId);
                 msg.setMsgId(UUID.randomUUID().toString());
                 msg.addBody(new TextMessageBody(accepter + "同意了你的群聊申请"));
                 // 保存消息
                 EMChatManager.getInstance().saveMessage(msg);
                 // 提醒新消息
                 EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();
                      
                ActivityChatBase.this.onApplicationAccept(groupId, groupName, accepter);
            }
            
            @Override
            public void onApplicationDeclined(String groupId, String groupName,
                            String decliner, String reason) {
            	
                // Forwards to the activity hook, qualified for the same reason as the other
                // callbacks.
                ActivityChatBase.this.onApplicationDeclined(groupId, groupName, decliner, reason);
            }

    };
    
    /**
     * Empty group-event hooks for subclasses; an override takes effect only with exactly the same
     * name and parameters.
     */
    public void onInvitationReceived(String groupId, String groupName,
            String inviter, String reason){
    	
    } 
    public void onInvitationAccpted(String groupId, String inviter, String reason){
    	
    }
    public void onInvitationDeclined(String groupId, String invitee, String reason){
    	
    }
    public void onUserRemoved(String groupId, String groupName){
    	
    }
    public void onGroupDestroy(String groupId, String groupName){
    	
    }
    public void onApplicationReceived(String groupId, String groupName,
            String applyer, String reason){
    	
    }
    public void onApplicationAccept(String groupId, String groupName, String accepter){
    	
    }
    public void onApplicationDeclined(String groupId, String groupName,
            String decliner, String reason){
    	
    }
    
    /**
     * 把用户添加到群聊
     * 
     * 如果当前用户是群主，则传人的好友会直接进群；
     * 
     * 否则传人的好友会收到一条邀请消息，接受此消息才会成功进群
     */
    public void addMembersToGroup(final String groupId,final String[] newmembers){

    					// Group membership calls are network operations, so they run off the main
    					// thread; a failure, including a null group, is shown as a toast.
    					new Thread(new Runnable() {
    					
							@Override
							public void run() {
							
								try {
									EMGroup group=EMGroupManager.getInstance().getGroup(groupId);
									// The logged-in user is compared with the group owner: an
									// owner adds the users directly, anyone else sends invitations
									// with a null reason.
									if(EMChatManager.getInstance().getCurrentUser().equals(group.getOwner()))
									EMGroupManager.getInstance().addUsersToGroup(groupId, newmembers);
									else
					                EMGroupManager.getInstance().inviteUser(groupId, newmembers, null);

								} catch (Exception e) {
									// Any exception from the lookup, the add or the invite ends
									// here with the same toast.
									mdialog.showToastHandler("邀请失败");
								}
							
								
							}
    					}).start();  
    }
    
    
	

    /**
     * 把文本消息加入会话
     * 
     * 
     * @param content
     *            message content
     * @param toChatUsername
     *            对方用户或者群聊的id
     */
    public void sendText(String content,String toChatUsername) {
            // Empty content is ignored; otherwise the conversation's unread count is reset before
            // the new message is added.
            if (content.length() > 0) {
                    
                    EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
                    conversation.resetUnreadMsgCount();

                    EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                    // Always a group chat, so toChatUsername is expected to be a group id.
                    message.setChatType(EMMessage.ChatType.GroupChat);
                    TextMessageBody txtBody = new TextMessageBody(content);
                     //设置消息body
                    message.addBody(txtBody);
                    //设置接收人
                    message.setReceipt(toChatUsername);
                    //把消息加入到此会话对象中
                    conversation.addMessage(message);
                    // The message is added to the conversation and passed to importMessage; this
                    // method itself calls no send API.
                    EMChatManager.getInstance().importMessage(message, false);
                   
            }
    }
    
    /**
    *获取会话的消息数据
    */
    public List<IMchatMessageData> getAllMessages(String toChatUsername){
    	
    	 // Builds one IMchatMessageData per message, in the order the conversation returns them.
    	 EMConversation   conversation = EMChatManager.getInstance().getConversation(toChatUsername);
         List<EMMessage>   msglist=conversation.getAllMessages(); 
         List<IMchatMessageData> list=new ArrayList<IMchatMessageData>();
         for(EMMessage msg:msglist){
        	 IMchatMessageData chatMessageData=new IMchatMessageData();
        	 // The branch depends on whether getUserName() equals the conversation id. For
        	 // conversation "g1", a message whose getUserName() is "g1" sets isMy and keeps the
        	 // plain text; any other message gets the sender name prefixed. Non-text messages
        	 // leave massage unset in both branches.
        	 if(msg.getUserName().equals(toChatUsername)){
        		 
        	
        		//消息是我们自己发出去的
              if(msg.getType()==EMMessage.Type.TXT){// 如果是文本
            	  TextMessageBody textMessageBody=(TextMessageBody)msg.getBody();
            	 
            	  chatMessageData.massage=textMessageBody.getMessage();
            	  chatMessageData.isMy=true;
            	
              }
        		 
        		 
        	 }else{
        		 //消息是别人发的
        		 if(msg.getType()==EMMessage.Type.TXT){// 文本
                     chatMessageData.massage=msg.getUserName()+" 说："+((TextMessageBody)msg.getBody()).getMessage();
  
                      
                     
        		 }
        		 
        	 }
        	 // The time part uses hyphens, so 14:05:09 renders as 14-05-09; a new formatter is
        	 // created for each message.
        	 SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());
        	 chatMessageData.date=sdf.format(new Date(msg.getMsgTime()));
        	 // date and name are filled for every message, text or not.
        	 chatMessageData.name=msg.getUserName();
        	
        	 list.add(chatMessageData);
         }
    	
    	return list;
    }
    

     
     /**
      * 获取群组的成员
      */
     public List<String> getAllMembers(String groupId){
    
    	 EMGroup group=EMGroupManager.getInstance().getGroup(groupId);
    	 
    	 // Returns the group's list as getMembers gives it; ActivityChatSetting reads it by index.
    	 return group.getMembers();
     }
}
