/*
 * Carries the event name that OutsideDataManager.postData copies into the entity's pn.
 */
package cn.draritro.apm.datasdk;

/**
 * 游戏自定义事件，事件名由游戏传入
 */
public class DataOutsideEvent {
    public String name;
}
