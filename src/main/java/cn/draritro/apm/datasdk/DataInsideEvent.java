/*
 * Internal event names; InsideDataManager.postData writes the lowercased constant name into the
 * entity's pn.
 */
package cn.draritro.apm.datasdk;

/**
 * SDK 内部事件，事件名为枚举名的小写（如 sdk_user_login）
 */
public enum DataInsideEvent {
    SDK_EVENT_SDK_INIT_OK,
    SDK_USER_LOGIN,
    SDK_USER_ADD,
    SDK_ROLE_LOGIN,
    SDK_ROLE_ADD,
    SDK_ROLE_LEVEL
}
