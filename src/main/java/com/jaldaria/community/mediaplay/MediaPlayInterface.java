package com.jaldaria.community.mediaplay;

import business.ChannelInfo;

/**
 * 播放器操作接口
 */
interface MediaPlayInterface {

	/**
	 * 播放
	 * @param strRes
	 */
	void play(int strRes);
	
	
	/**
	 * 停止播放
	 * @param res
	 */
	void stop(int res);
	
	/**
	 * 重新播放
	 */
	void replay();
	
	
	/**
	 * 重新开始播放
	 */
	void resume();
	
	/**
	 * 暂停播放
	 */
	void pause();
	
	/**
	 * 定位视频片段
	 * @param index 进度条的位置
	 */
	void seek(int index);
	
	/**
	 * 抓拍
	 */
	String capture();
	
	/**
	 * 开始录像
	 */
	boolean startRecord();
	
	/**
	 * 停止录像
	 */
	void stopRecord();
	
	/**
	 * 是否正在录像
	 * @return
	 */
	boolean isRecord();
	
	/**
	 * 开启声音
	 */
	boolean openAudio();
	
	/**
	 * 关闭声音
	 * @return
	 */
	boolean closeAudio();
	
	/**
	 * 打开云台
	 */
	boolean openPTZ();
	
	/**
	 * 关闭云台
	 */
	boolean closePTZ();
	
	
	/**
	 * 发送云台控制指令
	 * @param ptzCmd
	 */
	void sendCloudOrder(ChannelInfo.PtzOperation ptzCmd, boolean mIndex);
	
	
	/**
	 * 当前的视频是否可以拖动改变
	 * @param isRemoteFile 是否是文件
	 */
	void setCanSeekChanged(boolean isRemoteFile);

	/**
	 * 启动语音对讲
	 */
	void startTalk();
	
	/**
	 * 停止语音对讲
	 */
	void stopTalk();
	
	/**
	 * 判断当前设备是否正在语音对讲
	 */
    boolean isTalking();
}
