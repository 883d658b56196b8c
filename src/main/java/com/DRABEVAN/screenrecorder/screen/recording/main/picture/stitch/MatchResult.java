/*
 * Overlap found between two images, built by RecognizeTask and delivered through onMatch.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.stitch;

public class MatchResult {
    /**
     * 图片A中重叠部分的位置（匹配起点加上一半的匹配长度）
     */
    public int matchStartA;
    /**
     * 图片B中重叠部分的位置（匹配起点加上一半的匹配长度）
     */
    public int matchStartB;

    /**
     * 重叠部分的长度
     */
    public int matchLength;
}
