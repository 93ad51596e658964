/*
 * Serializable holder for two lists, one of KnowledgePoint and one of Branch, each stored and
 * returned as the same reference that was passed in.
 */
package com.dorredex.bag.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class InfinitiKpBean implements Serializable {
    private ArrayList<KnowledgePoint> kpList;
    private ArrayList<Branch> mapList;

    public ArrayList<KnowledgePoint> getKpList() {
        return kpList;
    }

    public ArrayList<Branch> getMapList() {
        return mapList;
    }

    public void setKpList(ArrayList<KnowledgePoint> kpList) {
        this.kpList = kpList;
    }

    public void setMapList(ArrayList<Branch> mapList) {
        this.mapList = mapList;
    }
}
