/*
 * A category with an id, a name and an icon URL. It maps to the afinal table category and is
 * passed between Android components as a Parcelable, with CategoryCreator rebuilding it through
 * the Parcel constructor.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

@net.tsz.afinal.annotation.sqlite.Table(name="category") 
public class Category implements Parcelable {
	
	/**
	 * Marks id as the table's primary key, so saving two categories with the same id targets a
	 * single row.
	 */
	@net.tsz.afinal.annotation.sqlite.Id
	private int id;
	private String categoryName;
	private String iconURL;
	
	public Category(){
		
	}
	
	/**
	 * Reads id, name and icon URL in the order writeToParcel writes them, so the two methods must
	 * change together.
	 */
	public Category(Parcel in) {
		this.id = in.readInt();
		this.categoryName = in.readString();
		this.iconURL = in.readString();
	}
	
	 @ Override
    public int describeContents() {
        return 0;
    }
	 
   public static final Parcelable.Creator<Category> CREATOR = new CategoryCreator();

	public String getCategoryName() {
		return categoryName;
	}

	public String getIconURL() {
		return iconURL;
	}

	public int getId() {
		return id;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(categoryName);
		dest.writeString(iconURL);
	}

}

class CategoryCreator implements Parcelable.Creator<Category> {
	@Override
	public Category createFromParcel(Parcel source) {
		return new Category(source);
	}

	@Override
	public Category[] newArray(int size) {
		return new Category[size];
	}
}
