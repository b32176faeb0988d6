/*
 * Four game lifecycle milestones: loading start and finish, enter and exit.
 */
package cn.draritro.gamesdk.entry;

/**
 * 游戏上报的埋点事件，事件名为枚举名
 */
public enum CommonEvent {
    GAME_LOADING_START,
    GAME_LOADING_FINISH,
    GAME_ENTER,
    GAME_EXIT
}
