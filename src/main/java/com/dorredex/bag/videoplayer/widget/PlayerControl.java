package com.dorredex.bag.videoplayer.widget;

/**
 * Playback operations the media controller calls on the video view. Times are in milliseconds.
 */
public interface PlayerControl {
    /**
     * 开始
     */
    void start();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 获取当前的音量比例
     * @param delat 每次的音量差量
     */
    float getVolumeScale(float delat);

    /**
     * 播放视频时长度 单位为 毫秒
     */
    long getDuration();

    /**
     * 当前播放的视频位置 单位为 毫秒
     */
    long getCurrentPosition();

    /**
     * 定位视频位置
     * @param pos 单位为 毫秒
     */
    void seekTo(long pos);

    /**
     * 是否正在播放
     */
    boolean isPlaying();

    /**
     * 获取当前视频的缓冲进度
     *
     * @return 百分比 0~100
     */
    int getBufferPercentage();

    void onShow();

    void onHide();

    /**
     * 重置
     */
    void onReset();
}
