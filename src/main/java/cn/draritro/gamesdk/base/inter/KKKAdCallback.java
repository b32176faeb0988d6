package cn.draritro.gamesdk.base.inter;

/**
 * 融合视频广告回调，当前融合不播放广告（playFuseVideoAdEnable 返回 false）
 */
public interface KKKAdCallback {
}
