package com.draritro.h5game.bridge;

/**
 * 页面桥接的客户端配置，目前壳没有额外配置项
 */
public class H5ClientConfig {
}
