/*
 * Holds log settings: a list of local log entries and one remote log configuration, plus constants
 * naming the log kinds system, access and error and the per-log entries file, maxbackupindex and
 * maxfilesize.
 */
package cn.com.brivotia.nsframework.frame.config;

import java.io.Serializable;
import java.util.List;

/**
 * logs配置信息
 */
public class LogConfig implements Serializable {

	/**
	 * 系统日志
	 */
	public static final String SYSTEM_LOG = "system";

	/**
	 * 交易日志
	 */
	public static final String ACCESS_LOG = "access";

	/**
	 * 错误日志
	 */
	public static final String ERROR_LOG = "error";

	public static final String FILE_ENTRY = "file";

	public static final String MAX_BACKUP_INDEX_ENTRY = "maxbackupindex";

	public static final String MAX_FILE_SIZE_ENTRY = "maxfilesize";

	/**
	 * Raw list, null until setLocalLogs is called.
	 */
	private List localLogs;

	private RemoteLogConfig remoteLog;

	public List getLocalLogs() {
		return localLogs;
	}

	public void setLocalLogs(List localLogs) {
		this.localLogs = localLogs;
	}

	public RemoteLogConfig getRemoteLog() {
		return remoteLog;
	}

	public void setRemoteLog(RemoteLogConfig remoteLog) {
		this.remoteLog = remoteLog;
	}

}
