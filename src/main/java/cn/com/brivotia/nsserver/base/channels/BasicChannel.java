package cn.com.brivotia.nsserver.base.channels;

/**
 * A channel a listener serves. Nothing calls into it yet.
 */
public class BasicChannel {
}
