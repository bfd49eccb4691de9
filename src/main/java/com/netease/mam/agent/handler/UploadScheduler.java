/*
 * Periodically drains the local store to the server. A daemon Timer runs UploadTask, which loads
 * batches of type H, D and L, hands each to the configured DataHandler and deletes the sent rows
 * by id. The single instance is built from the agent config on the first getInstance call. execute
 * starts the schedule only in the main process and only when not already running; a failure or an
 * empty store cancels the task and clears running, so uploads pause until execute is called again.
 */
package com.netease.mam.agent.handler;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.db.StoredData;
import com.netease.mam.agent.http.HttpRequest;
import com.netease.mam.agent.util.AgentLog;
import com.netease.mam.agent.util.DeviceInfo;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadScheduler {

    private Timer timer = new Timer("upload_timer", true);

    private TimerTask task;

    private AgentConfig config;

    /**
     * Static and shared across calls; while true, execute does not reschedule.
     */
    private static boolean running = false;

    /**
     * Makes only the very first schedule start after 3 seconds instead of a full interval.
     */
    private static boolean firstRun = true;

    private UploadScheduler(AgentConfig config) {
        this.config = config;
    }

    public static UploadScheduler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized void execute() {
        if (DeviceInfo.isMainProcess(MamAgent.get().getAgentContext()) && !running) {
            try {
                running = true;
                scheduleTask();
            } catch (Exception e) {
                AgentLog.logDebug(e.getMessage());
            }
        }
    }

    public synchronized void stop() {
        running = false;
        if (timer != null) {
            // A cancelled Timer accepts no new tasks, so it is dropped and scheduleTask creates a
            // fresh one.
            timer.cancel();
            timer = null;
        }
    }

    private synchronized void resetAndCancelTask() {
        running = false;
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private synchronized void scheduleTask() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        task = new UploadTask();
        long delayMs;
        long periodMs;

        delayMs = this.config.getUploadInterval();
        if (firstRun) {
            delayMs = 3;
            firstRun = false;
        }
        // The interval is in seconds: with an interval of 60, the first schedule starts after 3000
        // ms and later ones after 60000 ms, repeating every 60000 ms.
        delayMs *= 1000;
        if (timer == null) {
            timer = new Timer("upload_timer", true);
        }
        periodMs = this.config.getUploadInterval() * 1000;
        timer.schedule(task, delayMs, periodMs);
    }

    class UploadTask extends TimerTask {

        @Override
        public void run() {
            try {
                uploadPending();
            } catch (Throwable e) {
                AgentLog.logDebug(e.getMessage());
                resetAndCancelTask();
            }

        }
    }

    private void uploadPending() throws Exception {
        StoredData data;
        boolean sent = false;
        // H and D records go in batches of the configured size, L records one at a time; an
        // exception here skips the remaining types for this run.
        data = loadBatch("H", config.getUploadBatchSize());
        if (data.getContent() != null) {
            uploadRecord(data);
            sent = true;
        }

        data = loadBatch("D", config.getUploadBatchSize());
        if (data.getContent() != null) {
            uploadRecord(data);
            sent = true;
        }

        data = loadBatch("L", 1);
        if (data.getContent() != null) {
            uploadRecord(data);
            sent = true;
        }

        if (!sent) {
            throw new Exception("database is empty now");
        }
    }

    private void uploadRecord(StoredData data) {
        Map<String, String> headers = HttpRequest.buildCommonHeaders();
        headers.put("X-NAPM-DataType", data.getType());
        this.config.getDataHandler().handle(headers, data.getContent());
        // Rows are deleted only after handle returns; if it throws, they stay stored for a later
        // run.
        this.config.getDbManager().deleteByIds(data.getIdStr());
    }

    private StoredData loadBatch(String type, int batchSize) throws JSONException {
        List<StoredData> list = this.config.getDbManager().queryData(type, batchSize);
        StoredData data = new StoredData(type, null);
        if (list.size() != 0) {
            // With a limit of 1, an L record is sent as its raw content. H and D rows, even a
            // single one, are each parsed as a JSON object and wrapped in an array, and ids 3, 4
            // and 7 give idStr "3,4,7".
            if (list.size() == 1 && "L".equals(type)) {
                data.setIdStr(list.get(0).getId() + "");
                data.setId(list.get(0).getId());
                data.setContent(list.get(0).getContent());
            } else {
                JSONArray array = new JSONArray();
                for (StoredData item : list) {
                    array.put(new JSONObject(item.getContent()));
                    String c = ",";
                    if (data.getIdStr().equals("")) {
                        c = "";
                    }
                    String newIdStr = data.getIdStr() + c + item.getId();
                    data.setIdStr(newIdStr);
                }
                data.setIdStr(data.getIdStr().substring(0, data.getIdStr().length() - 0));
                data.setContent(array.toString());
            }
        }
        return data;
    }

    private static class InstanceHolder {
        private static final UploadScheduler INSTANCE = new UploadScheduler(MamAgent.get().getConfig());
    }
}
