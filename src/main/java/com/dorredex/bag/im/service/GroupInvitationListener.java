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

    GroupInvitationListener(IMGroupService imgroupservice)
    {
        groupService = imgroupservice;
    }

    @Override
    public void invitationReceived(Connection connection, String s, String s1, String s2, String s3, 
            Message message)
    {
        String s4 = StringUtils.parseName(s);
        ImConversation imconversation = new ImConversation();
        imconversation.setLastTime(StringUtils.parseName(s1));
        imconversation.setTitle(s);
        imconversation.setSessionId(s4);
        imconversation.setAvatarUrl(s2);
        GroupDao.getInstance().insertGroup(imconversation);
        groupService.joinGroup(String.valueOf(BagApplication.getSPNormal().getUserId()), s4);
        Intent intent = new Intent(BagApplication.getInstance(), GroupChatActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("groupSimpleName", s4);
    }
}
