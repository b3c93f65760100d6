package org.norrivia.ut.tracker;

import java.util.Date;

import org.norrivia.ut.common.util.StringUtils;
import org.norrivia.ut.common.util.ValueUtils;
import org.norrivia.ut.component.TrackerComponent;

/**
 * @ClassName: UTLogger
 */
public class UTLogger extends TrackerComponent {
	/**
	 * @Fields sequence : default 0
	 */
	private int sequence = 0;

	/**
	 * @Title 构造函数
	 * @param context
	 */
	public UTLogger(TrackerContext context) {
		super(context);
	}

	/**
	 * @Title setLevel
	 * @Description 设置log级别
	 * @param logLevel
	 */
	public void setLevel(int logLevel) {
		UTContextHolder.getUploader().setLevel(logLevel);
	}

	/**
	 * @Title logEvent
	 * @Description 记录事件
	 * @param logTime
	 * @param pageName
	 * @param eventType
	 */
	public void logEvent(Date logTime, String pageName, int eventType) {
		// The (String[]) null cast selects the varargs overload, so args reaches doLog as null
		// rather than an empty array.
		logEventObjects(logTime, pageName, eventType, null, null, null, (String[]) null);
	}

	/**
	 * @Title logEvent
	 * @Description 记录事件
	 * @param logTime
	 * @param pageName
	 * @param eventType
	 * @param arg1
	 */
	public void logEvent(Date logTime, String pageName, int eventType,
			Object arg1) {
		logEventObjects(logTime, pageName, eventType, arg1, null, null, (String[]) null);
	}

	/**
	 * @Title logEvent
	 * @Description 记录事件
	 * @param logTime
	 * @param pageName
	 * @param eventType
	 * @param arg1
	 * @param arg2
	 */
	public void logEvent(Date logTime, String pageName, int eventType,
			Object arg1, Object arg2) {
		logEventObjects(logTime, pageName, eventType, arg1, arg2, null, (String[]) null);
	}

	/**
	 * @Title logEvent
	 * @Description 记录事件
	 * @param logTime
	 * @param pageName
	 * @param eventType
	 * @param arg1
	 * @param arg2
	 * @param arg3
	 */
	public void logEvent(Date logTime, String pageName, int eventType,
			Object arg1, Object arg2, Object arg3) {
		logEventObjects(logTime, pageName, eventType, arg1, arg2, arg3, (String[]) null);
	}

	/**
	 * @Title logPage
	 * @Description 记录页面
	 * @param logTime
	 * @param eventType
	 */
	public void logPage(Date logTime, int eventType) {
		logPage(logTime, eventType, null, null, null, (String[]) null);
	}

	/**
	 * @Title logPage
	 * @Description 记录页面
	 * @param logTime
	 * @param eventType
	 * @param arg1
	 */
	public void logPage(Date logTime, int eventType, Object arg1) {
		logPage(logTime, eventType, arg1, null, null, (String[]) null);
	}

	/**
	 * @Title logPage
	 * @Description 记录页面
	 * @param logTime
	 * @param eventType
	 * @param arg1
	 * @param arg2
	 */
	public void logPage(Date logTime, int eventType, Object arg1, Object arg2) {
		logPage(logTime, eventType, arg1, arg2, null, (String[]) null);
	}

	/**
	 * @Title logPage
	 * @Description 记录页面
	 * @param logTime
	 * @param eventType
	 * @param arg1
	 * @param arg2
	 * @param arg3
	 */
	public void logPage(Date logTime, int eventType, Object arg1, Object arg2,
			Object arg3) {
		logPage(logTime, eventType, arg1, arg2, arg3, (String[]) null);
	}

	/**
	 * @Title logPage
	 * @Description 记录页面
	 * @param logTime
	 * @param eventType
	 * @param arg1
	 * @param arg2
	 * @param arg3
	 * @param args
	 */
	public void logPage(Date logTime, int eventType, Object arg1, Object arg2,
			Object arg3, String... args) {
		// Page records carry a null page name, so doLog replaces it with "Page_Agoo".
		logEventObjects(logTime, null, eventType, arg1, arg2, arg3, args);
	}

	/**
	 * @Title updateUser
	 * @param userId
	 * @param userNick
	 */
	public void updateUser(String userId, String userNick) {

		// Both values must be non-empty; if either is empty neither is changed and the previous
		// user stays in effect.
		if (!(StringUtils.isEmpty(userId)) && !(StringUtils.isEmpty(userNick))) {
			UTContextHolder.getSwitches().setUserId(userId);
			UTContextHolder.getSwitches().setUserNick(userNick);
		}
	}

	/**
	 * @Title flushLog
	 */
	public void flushLog() {
		UTContextHolder.getEventSink().flush();
	}

	/**
	 * @Title doLog
	 * @param logTime
	 * @param pageName
	 * @param eventType
	 * @param arg1
	 * @param arg2
	 * @param arg3
	 * @param args
	 */
	void doLog(Date logTime, String pageName, int eventType, String arg1,
			String arg2, String arg3, String... args) {
		// Empty or null arguments are sent as "-" and an empty page name as "Page_Agoo", so the
		// sender always gets a value in every slot.
		String _arg1 = StringUtils.isEmpty(arg1) ? "-" : arg1;
		String _arg2 = StringUtils.isEmpty(arg2) ? "-" : arg2;
		String _arg3 = StringUtils.isEmpty(arg3) ? "-" : arg3;
		String _pageName = StringUtils.isEmpty(pageName) ? "Page_Agoo"
				: pageName;
		UTContextHolder.getSender().send(logTime, sequence, _pageName, eventType, _arg1,
				_arg2, _arg3, args);
		// Counts per logger instance from 0 and rises only when a record is actually passed to the
		// sender.
		sequence++;

	}

	/**
	 * @Title logEventObjects
	 * @Description 事件类型大于0时才记录
	 * @param logTime
	 * @param pageName
	 * @param eventType
	 * @param arg1
	 * @param arg2
	 * @param arg3
	 * @param args
	 */
	public void logEventObjects(Date logTime, String pageName, int eventType,
			Object arg1, Object arg2, Object arg3, String... args) {
		// Events with type 0 or below are dropped without a record and without advancing the
		// sequence.
		if (eventType > 0) {
			doLog(logTime, pageName, eventType, ValueUtils.stringify(arg1), ValueUtils.stringify(arg2),
					ValueUtils.stringify(arg3), args);
		}
	}

	/**
	 * @Title setPageName
	 * @param pageName
	 */
	public void setPageName(String pageName) {
		if (!StringUtils.isEmpty(pageName)) {
			int index = pageName.indexOf("@");
			// Cuts at the first "@" only when it is not the first character: "Home@12" becomes
			// "Home", while "@12" is kept whole.
			if (index > 0) {
				UTContextHolder.getSwitches().setPageName(pageName.substring(0, index));
			} else {
				UTContextHolder.getSwitches().setPageName(pageName);
			}
		}
	}

	/**
	 * @Title setForceUpload 强制上传
	 */
	public void setForceUpload() {
		UTContextHolder.getSwitches().setForceUpload(true);
	}

	/**
	 * @Title logError
	 * @param t
	 */
	public void logError(Throwable t) {
		// Guarded because the event sink is null until the context is built and again after
		// release.
		if (UTContextHolder.getEventSink() != null) {
			UTContextHolder.getEventSink().logError(t);
		}
	}

}
