package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

/**
 * Filter types. The dropdown order follows filterItems, not this declaration order.
 */
enum ListType {
    ALL,     // 全部图片
    ORIGIN,  // 原图
    EDIT     // 编辑的图片
}
