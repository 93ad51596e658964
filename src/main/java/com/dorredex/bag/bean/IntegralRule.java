/*
 * Describes one points rule (id, name, description) and makes it Parcelable. writeToParcel writes
 * id, name and description in that order, the protected Parcel constructor reads them back the
 * same way, and IntegralRuleCreator behind CREATOR calls that constructor.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 积分规则
 */
public class IntegralRule implements Parcelable {
	// ruleDesc : 规则描述
	// ruleID : 规则ID
	// ruleName : 规则名称
	private String ruleDesc;
	private int ruleID;
	private String ruleName;

	public IntegralRule() {
	}

	/**
	 * Parcel order is ruleID, ruleName, ruleDesc, not the field declaration order, so a new field
	 * must be added at the same position here and in writeToParcel.
	 */
	protected IntegralRule(Parcel in) {
		ruleID = in.readInt();
		ruleName = in.readString();
		ruleDesc = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getRuleDesc() {
		return ruleDesc;
	}

	public int getRuleID() {
		return ruleID;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleDesc(String ruleDesc) {
		this.ruleDesc = ruleDesc;
	}

	public void setRuleID(int ruleID) {
		this.ruleID = ruleID;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ruleID);
		dest.writeString(ruleName);
		dest.writeString(ruleDesc);
	}

	public static final Parcelable.Creator<IntegralRule> CREATOR = new IntegralRuleCreator();
}

class IntegralRuleCreator implements Parcelable.Creator<IntegralRule> {
	@Override
	public IntegralRule createFromParcel(Parcel source) {
		return new IntegralRule(source);
	}

	@Override
	public IntegralRule[] newArray(int size) {
		return new IntegralRule[size];
	}
}
