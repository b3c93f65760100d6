/*
 * Holds every tracker component and builds them in stages. The constructor registers the instance
 * with UTContextHolder. init creates the commit logger, config, switches, network monitor, event
 * sink and uploader. initComponents creates the device info, reporter, buffer, sender, loader and
 * the others. startSession loads the session, starts the event sink and commit logger, and marks
 * the context initialized. The calls must come in that order: initComponents uses config, and
 * startSession uses loader and eventSink. release drops most references, after which their getters
 * return null.
 */
package org.norrivia.ut.tracker;

import android.content.Context;

import java.io.File;

import org.norrivia.ut.IBuild;
import org.norrivia.ut.common.stats.model.Statistics;
import org.norrivia.ut.common.util.DataHandler;
import org.norrivia.ut.common.util.Encoder;
import org.norrivia.ut.common.util.StringUtils;
import org.norrivia.ut.device.DeviceInfo;
import org.norrivia.ut.device.UTDevice;
import org.norrivia.ut.service.analytics.Analytics;
import org.norrivia.ut.service.event.EventSink;
import org.norrivia.ut.service.report.Reporter;

/**
 * @ClassName: TrackerContext
 * @Description: 上下文执行器
 */
public class TrackerContext {
	private String appKey = "";

	private DeviceInfo device = null;

	private TrackerConfig config = null;

	private DataHandler dataHandler = null;

	private Encoder encoder = null;

	private TrackerSwitches switches = null;

	private Storage storage = null;

	private SessionLoader loader = null;

	private BufferManager buffer = null;

	private LogSender sender = null;

	private EventSink eventSink = null;

	private Statistics statistics = null;

	/**
	 * True from init until release.
	 */
	private boolean started = false;

	private Context context = null;

	private CommitLogger commitLogger = null;

	private NetworkMonitor networkMonitor = null;

	private Uploader uploader = null;

	private Analytics analytics = null;

	private Reporter reporter = null;

	private IBuild buildInfo = null;

	/**
	 * Set only at the end of startSession; release does not clear it.
	 */
	private boolean initialized = false;

	private PageSession pageSession = null;

	public TrackerContext(Context context, String appKey) {
		this.context = context;
		this.appKey = appKey;
		// Registered before any component exists, because constructors such as BufferManager's
		// look up the context through UTContextHolder.
		UTContextHolder.hold(this);
	}

	public void logBuildInfo() {
		// Needs switches, so it only works after init; without a loadable build class it logs a
		// fixed version text.
		if (switches.shouldLogBuildInfo()) {
			// The result is discarded here; the check below uses the buildInfo stored by init.
			loadBuild();
			if (buildInfo != null) {
				TrackerLog.log(1, "BuildInfo",
						buildInfo.getBuildInfo());
			} else {
				TrackerLog.log(1, "BuildInfo", "Version(2.0.0_a)");
			}
		}

		if (switches.shouldLogRequestUrl()) {
			TrackerLog.log(2, "RequestUrl(Upload)", "http://udash.umengcloud.com/rest/agoo/ur");
		}
	}

	/**
	 * @Title init
	 */
	public void init() {
		commitLogger = new CommitLogger(this);
		buildInfo = loadBuild();
		config = new TrackerConfig(this);
		// For example, the package com.example.app gives ".UTSystemConfig/com.example.app" on a
		// '/' separator.
		config.setConfigPath(".UTSystemConfig" + File.separator
				+ context.getPackageName());
		config.setAppKey(appKey);
		switches = new TrackerSwitches(this);
		networkMonitor = new NetworkMonitor(this);
		eventSink = new EventSink(this);
		eventSink.setNetworkMonitor(networkMonitor);
		uploader = new Uploader(this);
		started = true;
	}

	/**
	 * @Title initComponents
	 */
	public void initComponents() {

		// A globally disabled setting turns config off; nothing here turns it back on.
		if (!GlobalSettings.getInstance(context).getSettings().isEnabled()) {
			config.setEnabled(false);
		}

		device = UTDevice.getDeviceInfo(context);
		pageSession = new PageSession(this);
		encoder = new Encoder();
		reporter = new Reporter(context);
		analytics = Analytics.getInstance(this);
		statistics = new Statistics();
		// Its constructor reads the stored RPSeq value, so storage must be reachable through the
		// already registered context.
		buffer = new BufferManager(this);
		sender = new LogSender(this);
		loader = new SessionLoader(this);
		dataHandler = new DataHandler(
				0L);
	}

	/**
	 * 
	 * @Title startSession
	 * @Description 组件加载完成触发后续操作
	 */
	public void startSession() {

		loader.load();

		// The check stops a repeated startSession from starting the sink twice; the monitor is set
		// again after the start.
		if (!(eventSink.isRunning())) {
			eventSink.start();
			eventSink.setNetworkMonitor(networkMonitor);
		}

		commitLogger.start();
		// Set last, so isInitialized turns true only once the session is loaded and both the sink
		// and the logger have started.
		initialized = true;
	}

	public void release() {

		// Only drops references and stops nothing; context, dataHandler, pageSession and
		// initialized keep their values.
		commitLogger = null;
		reporter = null;
		analytics = null;
		uploader = null;
		loader = null;
		sender = null;
		buffer = null;
		statistics = null;
		device = null;
		eventSink = null;
		networkMonitor = null;
		encoder = null;
		storage = null;
		switches = null;
		config = null;
		buildInfo = null;
		started = false;

	}

	/**
	 * 
	 * @Title loadBuild
	 * @Description 动态加载
	 * @return IBuild
	 */
	private IBuild loadBuild() {
		IBuild ret = null;
		if (!StringUtils.isEmpty("com.ut.Build")) {
			try {
				// Any of the three caught exceptions leaves the result null; other failures, such
				// as a ClassCastException from the cast, propagate.
				Class<?> clazz = Class.forName("com.ut.Build");
				ret = (IBuild) clazz.newInstance();
			}

			catch (ClassNotFoundException error) {

			} catch (InstantiationException error) {

			} catch (IllegalAccessException error) {

			}
		}
		return ret;
	}

	public TrackerConfig getConfig() {

		return config;
	}

	public Uploader getUploader() {
		return uploader;
	}

	public BufferManager getBuffer() {

		return buffer;
	}

	public CommitLogger getCommitLogger() {

		return commitLogger;
	}

	public NetworkMonitor getNetworkMonitor() {

		return networkMonitor;
	}

	public EventSink getEventSink() {
		return eventSink;
	}

	public Context getContext() {
		return context;
	}

	public Analytics getAnalytics() {

		return analytics;
	}

	public DeviceInfo getDevice() {

		return device;
	}

	public TrackerSwitches getSwitches() {
		return switches;
	}

	public LogSender getSender() {
		return sender;
	}

	public SessionLoader getLoader() {

		return loader;
	}

	public DataHandler getDataHandler() {
		return dataHandler;
	}

	public Reporter getReporter() {
		return reporter;
	}

	public PageSession getPageSession() {
		return pageSession;
	}

	public boolean isInitialized() {
		return initialized;
	}

}
