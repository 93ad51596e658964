/*
 * Describes a game by id, name, icon URL, short introduction and download URL, and passes it
 * between Android components as a Parcelable. writeToParcel and the package-private Parcel
 * constructor handle the same five fields in the same order. GameCreator, exposed through CREATOR,
 * rebuilds instances from a parcel.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Game implements Parcelable{
    private int gameId;
    private String gameName;
    private String gameIconUrl;
    private String gameSimpleintroduction;
    private String gameDownloadUrl;

    public Game() {
    }

    /**
     * Package-private, so GameCreator in the same package can reach it. It reads an int and then
     * four strings, matching writeToParcel exactly.
     */
    Game(Parcel in) {
        gameId = in.readInt();
        gameName = in.readString();
        gameIconUrl = in.readString();
        gameSimpleintroduction = in.readString();
        gameDownloadUrl = in.readString();
    }

    public static final Creator<Game> CREATOR = new GameCreator();

    public String getGameDownloadUrl() {
        return gameDownloadUrl;
    }

    public String getGameIconUrl() {
        return gameIconUrl;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameSimpleintroduction() {
        return gameSimpleintroduction;
    }

    public void setGameDownloadUrl(String gameDownloadUrl) {
        this.gameDownloadUrl = gameDownloadUrl;
    }

    public void setGameIconUrl(String gameIconUrl) {
        this.gameIconUrl = gameIconUrl;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameSimpleintroduction(String gameSimpleintroduction) {
        this.gameSimpleintroduction = gameSimpleintroduction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be written here and read at the same position in the constructor, or every
     * later field is read wrong.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameId);
        dest.writeString(gameName);
        dest.writeString(gameIconUrl);
        dest.writeString(gameSimpleintroduction);
        dest.writeString(gameDownloadUrl);
    }
}

class GameCreator implements Parcelable.Creator<Game> {
    @Override
    public Game createFromParcel(Parcel source) {
        return new Game(source);
    }

    @Override
    public Game[] newArray(int size) {
        return new Game[size];
    }
}
