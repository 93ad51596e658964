/*
 * Holds the assets for one picture puzzle: a game id, an icon address, the answer and a masking
 * word, and carries them through a Parcel. writeToParcel and the package-private Parcel
 * constructor use the same order: three strings, then gameID.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 拼图游戏资源
 */
public class PicturePuzzleSource implements Parcelable {
    /**
     * gameID is a boxed Integer so it can be null. That is why it is parceled with writeValue and
     * readValue rather than writeInt.
     */
    private Integer gameID; //游戏ID
    private String iconURL; //拼图图标地址
    private String answer; //答案
    private String obstructWord; //遮蔽词

    public PicturePuzzleSource() {

    }

    PicturePuzzleSource(Parcel in) {
        iconURL = in.readString();
        answer = in.readString();
        obstructWord = in.readString();
        // readValue returns Object, hence the cast. writeValue tags the value with its type, so a
        // null gameID comes back as null, where writeInt would throw while unboxing it.
        gameID = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAnswer() {
        return answer;
    }

    public Integer getGameID() {
        return gameID;
    }

    public String getIconURL() {
        return iconURL;
    }

    public String getObstructWord() {
        return obstructWord;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setGameID(Integer gameID) {
        this.gameID = gameID;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public void setObstructWord(String obstructWord) {
        this.obstructWord = obstructWord;
    }

    public static final Parcelable.Creator<PicturePuzzleSource> CREATOR = new PicturePuzzleSourceCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iconURL);
        dest.writeString(answer);
        dest.writeString(obstructWord);
        dest.writeValue(gameID);
    }
}

class PicturePuzzleSourceCreator implements Parcelable.Creator<PicturePuzzleSource> {
    @Override
    public PicturePuzzleSource createFromParcel(Parcel source) {
        return new PicturePuzzleSource(source);
    }

    @Override
    public PicturePuzzleSource[] newArray(int size) {
        return new PicturePuzzleSource[size];
    }
}
