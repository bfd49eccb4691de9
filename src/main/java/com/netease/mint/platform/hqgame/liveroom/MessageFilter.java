/*
 * Keeps one process-wide record of an activity's progress: the highest question and answer numbers
 * seen and whether the live start and end were seen. The record is persisted to CommonPrefs under
 * "current_status" after each change. Every record or mark method first calls switchActivity,
 * which loads the stored record on first use and resets it and the handled-id set when the
 * activity id changes. recordQuestion and recordAnswer return true only for numbers newer than the
 * stored ones, while markLiveStarted and markLiveEnded return true only on a repeat. The
 * handled-id set lives in memory only.
 */
package com.netease.mint.platform.hqgame.liveroom;

import android.util.Log;

import com.netease.mint.platform.hqgame.bean.QorAData;
import com.netease.mint.platform.utils.CommonPrefs;

import java.util.HashSet;

/**
 * 消息过滤器,用于过滤已处理过的消息,比如重复的请求或者过期的请求
 */
public class MessageFilter {
    /**
     * 此用于记录所有处理过的id
     */
    private HashSet<String> handledIds = new HashSet<>();
    /**
     * Null until the first switchActivity call; every method that reads it calls switchActivity
     * first.
     */
    private CurrentStatus currentStatus;

    private MessageFilter() {
    }

    public void addHandledId(String id) {
        // Duplicates are ignored by the set; ids are kept until the activity changes.
        handledIds.add(id);
    }

    public boolean isHandled(String id) {
        return handledIds.contains(id);
    }

    public static MessageFilter getInstance() {
        return MessageFilterHolder.instance;
    }

    /**
     * The holder class creates the single instance when getInstance is first called.
     */
    private static class MessageFilterHolder {
        private static MessageFilter instance = new MessageFilter();
    }

    private void saveStatus() {
        Log.i("消息过滤", "本地保存" + currentStatus + "    ");
        // Writes the whole status object each time, so the stored copy always matches the
        // in-memory one.
        CommonPrefs.getInstance().putObject("current_status", currentStatus);
    }

    /**
     * Expects a non-null id, which all callers check. On first use the stored status is reused
     * only if its activity id matches, so a restart during the same activity keeps its question
     * and answer numbers. A different id starts a fresh status and forgets handled ids.
     */
    private void switchActivity(String activityId) {
        //说明是切换了活动,如果有必要的话可以更新id
        if (currentStatus == null) {
            CurrentStatus object = CommonPrefs.getInstance().getObject("current_status", CurrentStatus.class);
            if (object == null) {
                currentStatus = new CurrentStatus();
                currentStatus.setActivityId(activityId);
                handledIds.clear();
            } else {
                if (!activityId.equals(object.getActivityId2())) {
                    currentStatus = new CurrentStatus();
                    currentStatus.setActivityId(activityId);
                    handledIds.clear();
                } else {
                    currentStatus = object;
                }
            }
        } else {
            if (!activityId.equals(currentStatus.getActivityId2())) {
                currentStatus = new CurrentStatus();
                currentStatus.setActivityId(activityId);
                handledIds.clear();
            }
        }
    }

    /**
     * Accepts an answer number above the last answer and not below the last question. For example,
     * after question 3, answer 3 passes (3 > 0, 3 >= 3), a second answer 3 fails and answer 2
     * fails; a null activity id returns false without touching state.
     */
    public boolean recordAnswer(QorAData data) {
        boolean result = false;
        String activityId = data.getHqQuestion().getActivityId();
        int no = data.getHqQuestion().getNo();
        if (activityId != null) {
            switchActivity(activityId);
            int currentQuestionNo = currentStatus.getCurrentQuestionNo();
            int currentAnswerNo = currentStatus.getCurrentAnswerNo();
            if (no > currentAnswerNo && no >= currentQuestionNo) {
                //如果大于当前答案ID,就设置为当前答案Id
                currentStatus.setCurrentAnswerNo(no);
                //保存起来
                saveStatus();
                result = true;
            }
        }
        return result;
    }

    /**
     * Accepts a question number above both stored numbers. For example, after answer 3, question 3
     * fails because 3 > 3 is false, while question 4 passes and is saved.
     */
    public boolean recordQuestion(QorAData data) {
        boolean result = false;
        String activityId = data.getHqQuestion().getActivityId();
        int no = data.getHqQuestion().getNo();
        if (activityId != null) {
            switchActivity(activityId);
            int currentQuestionNo = currentStatus.getCurrentQuestionNo();
            int currentAnswerNo = currentStatus.getCurrentAnswerNo();
            if (no > currentQuestionNo && no > currentAnswerNo) {
                //如果是已知ID最大主题,而且大于已知答案
                currentStatus.setCurrentQuestionNo(no);
                saveStatus();
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns false the first time and stores the mark, then true on every later call for the same
     * activity; a null id returns false.
     */
    public boolean markLiveEnded(String activityId) {
        boolean result = false;
        if (activityId != null) {
            switchActivity(activityId);
            if (!currentStatus.isEndLive()) {
                //如果还没有标记过
                currentStatus.setEndLive(true);
                saveStatus();
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Same pattern as markLiveEnded: false the first time, true on repeats for the same activity.
     */
    public boolean markLiveStarted(String activityId) {
        boolean result = false;
        if (activityId != null) {
            switchActivity(activityId);
            if (!currentStatus.isStartLive()) {
                //如果还没有标记过
                currentStatus.setStartLive(true);
                saveStatus();
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Holds one activity's progress; all fields start as false or 0 for a new activity.
     */
    public class CurrentStatus {
        private boolean startLive;
        private boolean endLive;
        private int currentQuestionNo;
        private int currentAnswerNo;
        private String activityId;

        /**
         * Used by switchActivity to decide whether the stored status belongs to the incoming
         * activity.
         */
        public String getActivityId2() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public boolean isStartLive() {
            return startLive;
        }

        public void setStartLive(boolean startLive) {
            this.startLive = startLive;
        }

        public boolean isEndLive() {
            return endLive;
        }

        public void setEndLive(boolean endLive) {
            this.endLive = endLive;
        }

        public int getCurrentQuestionNo() {
            return currentQuestionNo;
        }

        public void setCurrentQuestionNo(int currentQuestionNo) {
            this.currentQuestionNo = currentQuestionNo;
        }

        public int getCurrentAnswerNo() {
            return currentAnswerNo;
        }

        public void setCurrentAnswerNo(int currentAnswerNo) {
            this.currentAnswerNo = currentAnswerNo;
        }

        @Override
        public String toString() {
            // activityId is not included in the text.
            return "CurrentStatus{" +
                    "currentQuestionNo=" + currentQuestionNo +
                    ", currentAnswerNo=" + currentAnswerNo +
                    ", isStartLive=" + startLive +
                    ", isEndLive=" + endLive +
                    '}';
        }
    }
}
