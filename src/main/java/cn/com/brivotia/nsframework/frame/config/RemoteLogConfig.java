package cn.com.brivotia.nsframework.frame.config;

import java.io.Serializable;

/**
 * Type of LogConfig's remoteLog. Nothing sets or reads its content.
 */
public class RemoteLogConfig implements Serializable {
}
