/*
 * Rebuilds a User from a Parcel by reading the five fields in the order User.writeToParcel writes
 * them, assigning the package-private fields directly. groupName, status and level keep their
 * defaults.
 */
package com.dorredex.bag.im.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserCreator implements Parcelable.Creator<User> {

    @Override
    public User createFromParcel(Parcel parcel) {
        User createUser = new User();
        createUser.userName = parcel.readString();
        createUser.userId = parcel.readString();
        createUser.nickname = parcel.readString();
        createUser.headIcon = parcel.readString();
        createUser.online = (parcel.readInt() == 1) ? true : false;
        return createUser;
    }

    @Override
    public User[] newArray(int size) {
        return new User[size];
    }
}
