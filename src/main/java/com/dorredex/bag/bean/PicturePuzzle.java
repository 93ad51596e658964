/*
 * Records one user's picture puzzle result: the game id, level count, scoring rule, correct count
 * and a timestamp. It is a plain mutable holder whose int fields default to 0, with no
 * serialization and no checks. scoreRule is a bare int whose values are decided elsewhere.
 */
package com.dorredex.bag.bean;

/**
 * 拼图游戏
 */

public class PicturePuzzle {
    private int userId;
    private int levelCount; //关卡次数
    private int gameId; //拼图游戏id
    private int scoreRule; //游戏规则
    private int correctCount; //正确的次数
    /**
     * timeStamp is a long; this class does not fix its unit.
     */
    private long timeStamp;

    public int getCorrectCount() {
        return correctCount;
    }

    public int getGameId() {
        return gameId;
    }

    public int getLevelCount() {
        return levelCount;
    }

    public int getScoreRule() {
        return scoreRule;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getUserId() {
        return userId;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setLevelCount(int levelCount) {
        this.levelCount = levelCount;
    }

    public void setScoreRule(int scoreRule) {
        this.scoreRule = scoreRule;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
