/*
 * Parcelable content block with three text fields and two lists of IconDescriptionBean images.
 * writeToParcel writes the strings and then both lists with writeList, and the constructor reads
 * them back in the same order. List elements are loaded with IconDescriptionBean's class loader,
 * so each image is rebuilt through its own creator.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ImageJsonBean implements Parcelable {
    private String contentAgo;//之前的文字描述
    private String contentAfter;//之后的文字描述
    private String content;//文字内容
    private ArrayList<IconDescriptionBean> imgAgo;//之前的图片
    private ArrayList<IconDescriptionBean> imgAfter;//之后的图片

    public ImageJsonBean() {

    }

    ImageJsonBean(Parcel in) {
        contentAgo = in.readString();
        contentAfter = in.readString();
        content = in.readString();
        // readArrayList returns an untyped ArrayList, which is assigned here unchecked. A list
        // written as null reads back as null.
        imgAgo = in.readArrayList(IconDescriptionBean.class.getClassLoader());
        imgAfter = in.readArrayList(IconDescriptionBean.class.getClassLoader());
    }

    public static final Creator<ImageJsonBean> CREATOR = new ImageJsonBeanCreator();

    public String getContent() {
        return content;
    }

    public String getContentAfter() {
        return contentAfter;
    }

    public String getContentAgo() {
        return contentAgo;
    }

    public ArrayList<IconDescriptionBean> getImgAfter() {
        return imgAfter;
    }

    public ArrayList<IconDescriptionBean> getImgAgo() {
        return imgAgo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentAfter(String contentAfter) {
        this.contentAfter = contentAfter;
    }

    public void setContentAgo(String contentAgo) {
        this.contentAgo = contentAgo;
    }

    public void setImgAfter(ArrayList<IconDescriptionBean> imgAfter) {
        this.imgAfter = imgAfter;
    }

    public void setImgAgo(ArrayList<IconDescriptionBean> imgAgo) {
        this.imgAgo = imgAgo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentAgo);
        dest.writeString(contentAfter);
        dest.writeString(content);
        // writeList writes each element with writeValue, so the elements go out as Parcelables.
        // imgAgo must precede imgAfter to match the constructor.
        dest.writeList(imgAgo);
        dest.writeList(imgAfter);
    }
}

/**
 * Creator used through CREATOR. createFromParcel just calls the package-private Parcel
 * constructor.
 */
class ImageJsonBeanCreator implements Parcelable.Creator<ImageJsonBean> {
    @Override
    public ImageJsonBean createFromParcel(Parcel source) {
        return new ImageJsonBean(source);
    }

    @Override
    public ImageJsonBean[] newArray(int size) {
        return new ImageJsonBean[size];
    }
}
