/*
 * Singleton that owns a bounded queue of diagnosis requests and one worker thread that drains it.
 * getInstance returns null until init runs. init builds the instance only once, so later calls
 * return the first instance and ignore their config. Each enqueue overload fills in defaults
 * (method AUTO, not automatic) and ends in the seven-argument form. That form starts the worker
 * when needed, then trims the host and drops the request if the host is empty, except for NSINFO.
 * After stop, the next enqueue starts a new worker and executor on the same queue.
 */
package com.netease.mam.agent.netdiagno;

import android.text.TextUtils;

import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.http.HttpRequest;
import com.netease.mam.agent.netdiagno.impl.NetDiagnoWorker;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class NetDiagnoManager {
	public enum DiagnoType {
		NETDIAGNO, PING, TRACEROUTE, NSINFO
	}

    public enum DiagnoMethod {
        AUTO("a"),
        UDP("-U"),
        ICMP("-I");

        private String command;

        DiagnoMethod(String s) {
            command = s;
        }

        public String getCommand() {
            return command;
        }
    }

	/**
	 * 默认网络诊断方法
	 */
    //默认用自动模式
	private static final DiagnoMethod defaultMethod = DiagnoMethod.AUTO;
	/**
	 * 是否已经启动
	 */
	private static volatile boolean started = false;
	/**
	 * 网络诊断实例
	 */
	private static NetDiagnoManager instance;
	/**
	 * 网络诊断配置
	 */
	private NetDiagnoseConfig config;
	private BlockingQueue<DiagnoRequest> queue;
	/**
	 * 网络诊断线程
	 */
	private NetDiagnoWorker worker;
	private ExecutorService executor;

	private NetDiagnoManager(NetDiagnoseConfig config) {
		// Capacity comes from the config. When the queue is full, add throws
		// IllegalStateException, which enqueue catches, so the request is silently dropped.
		queue = new LinkedBlockingQueue<DiagnoRequest>(config.getQueueSize());
		this.config = config;
	}

	public NetDiagnoseConfig getConfig() {
		return config;
	}

	public void enqueue(String host, String tag, DiagnoType type, NetworkDiagnoListener listener, int networkType, DiagnoMethod method) {
		enqueue(host, tag, type, listener, networkType, method, false);
	}

    public void enqueue(String host, String tag, DiagnoType type, NetworkDiagnoListener listener, int networkType) {
        enqueue(host, tag, type, listener, networkType, defaultMethod);
    }

    public void enqueue(String host, String tag, DiagnoType type, NetworkDiagnoListener listener, int networkType, boolean isAuto) {
        enqueue(host, tag, type, listener, networkType, defaultMethod, isAuto);
    }

    /**
     * 添加网络诊断请求到队列中
     * 
     * @param host
     *            域名
     * @param tag
     *            标签 可用于标定请求的入口
     * @param type
     *            诊断类型
     * @param listener
     *            诊断结束的监听器
     * @param networkType
     *            网络类型
     * @param method 
     * 			   网络拨测或网络诊断使用的方法
     * @param isAuto
     *            是否为自动触发的诊断
     */
    public void enqueue(String host, String tag, DiagnoType type, NetworkDiagnoListener listener, int networkType, DiagnoMethod method, boolean isAuto) {
		// A null listener throws before the worker is started or any request is queued.
		if (listener == null) {
			throw new NullPointerException("listener is null");
		}

		// Runs before the host is checked, so even a request that is then dropped starts the
		// worker.
		start();

		// NSINFO requests keep the host exactly as given, including null or blank.
		if (!type.equals(DiagnoType.NSINFO)) {
			if (host == null) {
				return;
			}
			host = host.trim();
			if (host.equals("")) {
				return;
			}
		}

		try {
			this.queue.add(new DiagnoRequest(host, tag, type, listener,
					networkType, method, isAuto));
		} catch (Throwable t) {
			// ignore
		}

	}

	/**
	 * Synchronized together with the started flag, so concurrent enqueues create only one worker
	 * and executor.
	 */
	private synchronized void start() {
		if (!started) {
			started = true;
			// start diagnosis worker.
			this.worker = new NetDiagnoWorker(queue);
			executor = Executors.newSingleThreadExecutor();
			executor.submit(worker);
		}
	}

	public synchronized void stop() {
		// Calls before any start, or a second call in a row, do nothing; the requests still in the
		// queue stay there for the next start.
		if (started) {
			this.worker.stop();
			executor.shutdown();
			started = false;
		}
	}

	public static NetDiagnoManager getInstance() {
		return instance;
	}

	public static synchronized NetDiagnoManager init(NetDiagnoseConfig config) {
		if (instance == null) {
			instance = new NetDiagnoManager(config);
		}
		return instance;
	}

	public static String getNsInfo() throws Exception {
		HttpRequest req = new HttpRequest(6, null, null);
		String respText = req.execute();
		if (TextUtils.isEmpty(respText)) {
			respText = "can't get nsInfo: response is null";
		} else {
			// A response without "dns =" is replaced by a message, so unless execute throws the
			// caller always gets a non-empty string.
			if (!respText.contains("dns =")) {
				respText = "can't get nsInfo: response does not contains dns info.";
			}
		}
		return respText;
	}

	/**
	 * 当前客户端是否开启了网络诊断功能
	 */
	public static boolean isDiagnoseEnabled() {
		// Diagnosis counts as enabled when the agent or its user HTTP client config is not
		// available.
		if (MamAgent.get() == null || MamAgent.get().getConfig().getUserHttpClient() == null)
			return true;
		return MamAgent.get().getConfig().getUserHttpClient().isDiagnoseEnable();
	}
}
