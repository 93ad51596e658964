package com.dorredex.bag.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorredex.bag.activity.KnowledgePointAdapter;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.bean.Subject;

import java.util.ArrayList;

/**
 * 列表项中的可点击区域：携带所在行的数据，点击监听按flag区分动作
 */
public class ListItemClickableBtn extends LinearLayout {

	private int flag;
	private int index;
	private int kpID;
	private String kpTitle;
	private String kpIDS;
	private int subjectId;
	private Subject subject;
	private String downloadUrl;
	private ArrayList<KnowledgePoint> kpList;
	private KnowledgePointAdapter detailDatapter;

	public ListItemClickableBtn(Context context) {
		super(context);
	}

	public ListItemClickableBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getKpID() {
		return kpID;
	}

	public void setKpID(int kpID) {
		this.kpID = kpID;
	}

	public String getKpTitle() {
		return kpTitle;
	}

	public String getKpIDS() {
		return kpIDS;
	}

	public void setKpIDS(String kpIDS) {
		this.kpIDS = kpIDS;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public Subject getSubject() {
		return subject;
	}

	public void setSubject(Subject subject) {
		this.subject = subject;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public ArrayList<KnowledgePoint> getKpList() {
		return kpList;
	}

	public void setKpList(ArrayList<KnowledgePoint> kpList) {
		this.kpList = kpList;
	}

	public KnowledgePointAdapter getDetailDatapter() {
		return detailDatapter;
	}

	public void setDetailDatapter(KnowledgePointAdapter detailDatapter) {
		this.detailDatapter = detailDatapter;
	}
}
