/*
 * Handles a multi-user-chat invitation by storing the room as a conversation in GroupDao and
 * joining it at once as the current user. The joined id is the room's local name, the same form
 * NewGroupReceiver and CircleLoadTask pass to joinGroup.
 */
package com.dorredex.bag.im.service;

import android.content.Intent;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.im.activity.GroupChatActivity;
import com.dorredex.bag.im.cache.GroupDao;
import com.dorredex.bag.im.model.ImConversation;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.InvitationListener;

class GroupInvitationListener implements InvitationListener
{
    final IMGroupService groupService;

    GroupInvitationListener(IMGroupService groupService)
    {
        this.groupService = groupService;
    }

    @Override
    public void invitationReceived(Connection connection, String room, String inviter, String reason, String password, 
            Message message)
    {
        String roomName = StringUtils.parseName(room);
        ImConversation conversation = new ImConversation();
        // The conversation fields are reused: lastTime holds the inviter's local name, title the
        // full room address, and the avatar URL the invitation reason.
        conversation.setLastTime(StringUtils.parseName(inviter));
        conversation.setTitle(room);
        conversation.setSessionId(roomName);
        conversation.setAvatarUrl(reason);
        GroupDao.getInstance().insertGroup(conversation);
        groupService.joinGroup(String.valueOf(BagApplication.getSPNormal().getUserId()), roomName);
        // NEW_TASK is required when an activity intent comes from a non-activity context such as
        // the application.
        Intent intent = new Intent(BagApplication.getInstance(), GroupChatActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("groupSimpleName", roomName);
    }
}
