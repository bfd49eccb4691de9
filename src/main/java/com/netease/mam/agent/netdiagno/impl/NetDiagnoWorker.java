/*
 * Takes DiagnoRequests from a blocking queue shared with whoever enqueues them and runs each
 * through diagnose. diagnose starts system tools and collects their combined output into a
 * DiagnoResult, which goes to the request's listener. The loop blocks in take, so stop() alone
 * takes effect only after the next request is taken. Interrupting the thread ends a blocked take
 * at once. A failure in one request is logged and the loop moves on to the next.
 */
package com.netease.mam.agent.netdiagno.impl;

import com.netease.mam.agent.netdiagno.DiagnoRequest;
import com.netease.mam.agent.netdiagno.DiagnoResult;
import com.netease.mam.agent.netdiagno.NetDiagnoManager;
import com.netease.mam.agent.util.AgentLog;
import com.netease.mam.agent.util.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

/**
 * Runs the queued diagnoses one after another on NetDiagnoManager's thread. A request that its
 * listener lets start is diagnosed as its type asks (PING pings the host, TRACEROUTE traces the
 * route to it with the method's traceroute option, NSINFO reads the name server info, NETDIAGNO
 * does all three) and the result goes to the listener. A tool the system lacks leaves its error
 * as the result.
 */
public class NetDiagnoWorker implements Runnable {

    private final BlockingQueue<DiagnoRequest> queue;
    /**
     * volatile, so a stop() called on another thread is seen by the loop.
     */
    private volatile boolean stopped = false;

    public NetDiagnoWorker(BlockingQueue<DiagnoRequest> queue) {
        this.queue = queue;
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        while (!stopped && !Thread.currentThread().isInterrupted()) {
            try {
                DiagnoRequest request = queue.take();
                // When the listener returns false, the request is dropped and its listener gets no
                // result.
                if (request.listener.onPreDiagnoseStartCheck(request)) {
                    request.listener.onDiagnoFinished(diagnose(request));
                }
            } catch (InterruptedException e) {
                // An interrupt, from take or from waiting on a tool's process, ends the worker for
                // good, and requests still queued are not run.
                return;
            } catch (Throwable e) {
                // Throwable is caught so that a failing listener or tool doesn't end the thread.
                AgentLog.logDebug("diagnose failed: " + e);
            }
        }
    }

    private DiagnoResult diagnose(DiagnoRequest request) throws InterruptedException {
        DiagnoResult result = new DiagnoResult();
        result.setStartTime(System.currentTimeMillis());
        result.setResult(request.host);
        result.setInfo(request.tag);
        result.setNetworkType(request.networkType);
        result.setUnknownNetwork(NetworkUtil.getUnknownNetwork());
        boolean all = request.type == NetDiagnoManager.DiagnoType.NETDIAGNO;
        if (all || request.type == NetDiagnoManager.DiagnoType.PING) {
            // Sends three echo requests and waits up to two seconds for each reply.
            result.setIp(run("ping", "-c", "3", "-W", "2", request.host));
        }
        if (all || request.type == NetDiagnoManager.DiagnoType.TRACEROUTE) {
            List<String> command = new ArrayList<>();
            command.add("traceroute");
            // AUTO adds no option and leaves traceroute's default probe method. Any other method
            // puts its option first, giving for host a.example: traceroute <option> -w 2
            // a.example.
            if (request.method != NetDiagnoManager.DiagnoMethod.AUTO) {
                command.add(request.method.getCommand());
            }
            command.add("-w");
            command.add("2");
            command.add(request.host);
            result.setDns(run(command.toArray(new String[0])));
        }
        if (all || request.type == NetDiagnoManager.DiagnoType.NSINFO) {
            try {
                // A failed name-server lookup is stored as text in the result rather than thrown,
                // so the other parts of the diagnosis still reach the listener.
                result.setRoute(NetDiagnoManager.getNsInfo());
            } catch (Exception e) {
                result.setRoute("can't get nsInfo: " + e);
            }
        }
        result.setEndTime(System.currentTimeMillis());
        return result;
    }

    private static String run(String... command) throws InterruptedException {
        try {
            // redirectErrorStream merges stderr into stdout, so the tool's error messages land in
            // the result and a single stream has to be drained. That draining happens before
            // waitFor, so a full pipe can't stall the process.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            // The exit code is ignored, so a tool that fails still yields its output. An interrupt
            // here propagates to run's loop and ends the worker.
            process.waitFor();
            return out.toString();
        } catch (IOException e) {
            return "error: " + e.getMessage();
        }
    }
}
