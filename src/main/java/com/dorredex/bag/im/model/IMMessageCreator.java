/*
 * Rebuilds an IMMessage from a Parcel by reading type, content, time, fromSubJid and msgType in
 * that order. The writer must use this same order and these same types, or every later field is
 * read from the wrong slot.
 */
package com.dorredex.bag.im.model;

import android.os.Parcel;
import android.os.Parcelable;

final class IMMessageCreator implements Parcelable.Creator<IMMessage> {

    @Override
    public IMMessage createFromParcel(Parcel parcel) {
        IMMessage message = new IMMessage();
        message.setType(parcel.readInt());
        message.setContent(parcel.readString());
        message.setTime(parcel.readString());
        message.setFromSubJid(parcel.readString());
        message.setMsgType(parcel.readInt());
        return message;
    }

    @Override
    public IMMessage[] newArray(int size) {
        return new IMMessage[size];
    }

}
