package cn.com.brivotia.nsserver.base.channels;

/**
 * Thrown when a listener's channel fails.
 */
public class ChannelException extends Exception {
}
