/*
 * Bundles one default knowledge listing: a list of FlowerKnowledge entries, a list of
 * KnowledgePoint entries and an int total. Because it is Serializable, every element in both lists
 * must be serializable too. The getters return the stored lists themselves, so changes made
 * through them alter this object.
 */
package com.dorredex.bag.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 知识Default信息
 */
public class KnowledgeDefault implements Serializable {
	private static final long serialVersionUID = 5837893185912126935L;
	private ArrayList<FlowerKnowledge> flowerList;
	private ArrayList<KnowledgePoint> kpList;
	private int kpNumTotal;

	public ArrayList<FlowerKnowledge> getFlowerList() {
		return flowerList;
	}

	public ArrayList<KnowledgePoint> getKpList() {
		return kpList;
	}

	public int getKpNumTotal() {
		return kpNumTotal;
	}

	public void setFlowerList(ArrayList<FlowerKnowledge> flowerList) {
		this.flowerList = flowerList;
	}

	public void setKpList(ArrayList<KnowledgePoint> kpList) {
		this.kpList = kpList;
	}

	public void setKpNumTotal(int kpNumTotal) {
		this.kpNumTotal = kpNumTotal;
	}
}
