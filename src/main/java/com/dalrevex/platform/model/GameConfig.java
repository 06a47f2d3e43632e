package com.dalrevex.platform.model;

/**
 * 隐私政策应答：与初始化应答同构，开屏只读 data.gres 中的两个链接
 */
public class GameConfig extends InitModel {
}
