/*
 * Carries one question push: its timing values, a max number, the TimeSyncable showed flag with
 * cst, fst and time, a stop flag, and the QuestionBean itself. TimeCalibrator keeps one through
 * setQaData and drops it on reset or when a countdown completes. toString prints all nine fields
 * for logging.
 */
package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.hqgame.liveroom.TimeSyncable;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * Question (or answer) message pushed over the socket. It is Serializable through
 * BaseSocketData, so it can travel in a dialog's arguments.
 */
public class QorAData extends BaseSocketData implements TimeSyncable{
        /*接收问题的消息模型*/

        private long time;
//        问题开始时间
        private int startTime;
//问题结束时间
        private long endTime;
        private int maxNo;

        /**
         * Starts false and is read and written through the TimeSyncable overrides.
         */
        private boolean isShowed;
        private int cst;
        private int fst;

        /**
         * Stop flag, only stored and returned here; it starts false.
         */
        private boolean isStop;
        private QuestionBean hqQuestion;

    @Override
    public int getCst() {
        return cst;
    }

    public void setCst(int cst) {
        this.cst = cst;
    }

    @Override
    public int getFst() {
        return fst;
    }

    public void setFst(int fst) {
        this.fst = fst;
    }

    /**
     * startTime is an int while time and endTime are long, so it holds at most 2,147,483,647, well
     * short of a millisecond epoch value.
     */
    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public boolean isStop() {
        return isStop;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

    public int getMaxNo() {
        return maxNo;
    }

    public void setMaxNo(int maxNo) {
        this.maxNo = maxNo;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public boolean isShowed() {
        return isShowed;
    }

    @Override
    public void setShowed(boolean showed) {
        isShowed = showed;
    }

    /**
     * Returns the nested question as stored, which is null until setHqQuestion is called.
     */
    public QuestionBean getHqQuestion() {
        return hqQuestion;
    }

    public void setHqQuestion(QuestionBean hqQuestion) {
        this.hqQuestion = hqQuestion;
    }

    /**
     * hqQuestion is printed through its own toString, or as null.
     */
    @Override
    public String toString() {
        return "QorAData{" +
                "startTime=" + startTime +
                ", time=" + time +
                ", endTime=" + endTime +
                ", hqQuestion=" + hqQuestion +
                ", maxNo=" + maxNo +
                ", isShowed=" + isShowed +
                ", cst=" + cst +
                ", fst=" + fst +
                ", isStop=" + isStop +
                '}';
    }
}
