/*
 * Default channel that takes all its behaviour unchanged from YsdkChannel.
 */
package cn.draritro.gamesdk.channel.impl;

public class DefaultChannelImpl extends YsdkChannel {
}
