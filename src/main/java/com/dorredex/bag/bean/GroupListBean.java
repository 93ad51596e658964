/*
 * Parcelable result holding an int ret, a list of GroupItem and the GroupBaseUser in me. The list
 * goes through writeList and readArrayList, and me goes through writeParcelable and
 * readParcelable. Each is read with the matching class's loader so the nested Parcelables can be
 * recreated.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GroupListBean implements Parcelable {
    private int ret;
    private ArrayList<GroupItem> list;
    private GroupBaseUser me;

    public GroupListBean() {
    }

    GroupListBean(Parcel in) {
        ret = in.readInt();
        // A null list written by writeList comes back here as null, not as an empty list.
        list = in.readArrayList(GroupItem.class.getClassLoader());
        me = in.readParcelable(GroupBaseUser.class.getClassLoader());
    }

    public static final Creator<GroupListBean> CREATOR = new GroupListBeanCreator();

    public ArrayList<GroupItem> getList() {
        return list;
    }

    public GroupBaseUser getMe() {
        return me;
    }

    public int getRet() {
        return ret;
    }

    public void setList(ArrayList<GroupItem> list) {
        this.list = list;
    }

    public void setMe(GroupBaseUser me) {
        this.me = me;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ret);
        dest.writeList(list);
        // Passes flags 0. A null me is written as a null marker and read back as null.
        dest.writeParcelable(me, 0);
    }
}

class GroupListBeanCreator implements Parcelable.Creator<GroupListBean> {
    @Override
    public GroupListBean createFromParcel(Parcel source) {
        return new GroupListBean(source);
    }

    @Override
    public GroupListBean[] newArray(int size) {
        return new GroupListBean[size];
    }
}
