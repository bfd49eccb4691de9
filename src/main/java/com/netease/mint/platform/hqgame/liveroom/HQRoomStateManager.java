/*
 * Process-wide singleton holding the state of one trivia session: status, stage, revive-card
 * count, the current question and each chosen answer id keyed by question id. start begins a
 * session and reset clears most of it. The answer checks look up the recorded answer id and
 * compare it with the answer list's ifRight flags. saveToCache and restoreFromBean move state
 * through an AnswerStats object stored in CommonPrefs, mapping rank to status, score to card
 * count, finished to started, correctCount to noNum and answerCounts to the record map. stage,
 * currentQuestion and cacheKey are not saved.
 */
package com.netease.mint.platform.hqgame.liveroom;

import com.netease.mint.platform.hqgame.bean.AnswerBean;
import com.netease.mint.platform.hqgame.bean.AnswerStats;
import com.netease.mint.platform.hqgame.bean.QorAData;
import com.netease.mint.platform.utils.CommonPrefs;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;

public class HQRoomStateManager
{

    private boolean started;

    private boolean enabled;
    private int hqStatus;
    private QorAData currentQuestion;
    private int cardNum = 0;
    private int stage;
    private int noNum;
    private String cacheKey;//缓存key
    private boolean pendingSubmit = false;
    private long sessionStartTime;
    /**
     * Maps question id to chosen answer id. getAnswerRecord returns 0 for a missing entry, so a
     * stored answer id of 0 reads the same as no answer.
     */
    private HashMap<Long, Integer> answerRecords = new HashMap<>();

    private HQRoomStateManager()
    {

    }

    public boolean isPendingSubmit() {
        return pendingSubmit;
    }

    public void setPendingSubmit(boolean pendingSubmit) {
        this.pendingSubmit = pendingSubmit;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public QorAData getCurrentQuestion() {
        return currentQuestion;
    }

    public void setCurrentQuestion(QorAData currentQuestion) {
        this.currentQuestion = currentQuestion;
    }


    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public int getHqStatus() {
        return hqStatus;
    }

    public void setHqStatus(int hqStatus) {
        this.hqStatus = hqStatus;
        Logger.t("HQCacheManager").d("HQStatus********    "+hqStatus);
    }

    public int getCardNum() {
        return cardNum;
    }

    public void setCardNum(int cardNum)
    {
        this.cardNum = cardNum;
        Logger.t("HQCacheManager").d("setCardNum********    "+cardNum);
    }

    public int getNoNum() {
        return noNum;
    }

    public void setNoNum(int noNum) {
        this.noNum = noNum;
        Logger.t("HQCacheManager").d("noNum********    "+noNum);
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * Replaces the map reference, so the manager then shares the caller's map object; reset and
     * start clear that object.
     */
    public void setAnswerRecords(HashMap<Long, Integer> answerRecords) {
        this.answerRecords = answerRecords;
    }

    public int getCurrentMaxNo()
    {
        // Returns -1 when there is no current question.
        return currentQuestion != null? currentQuestion.getMaxNo():-1;
    }

    public static HQRoomStateManager getInstance()
    {
        return SingletonHolder.instance;
    }

    /**
     * Holder-class idiom: the instance is created when getInstance first loads this class, and the
     * JVM's class initialization makes that happen once.
     */
    private static class SingletonHolder
    {
        private static HQRoomStateManager instance = new HQRoomStateManager();
    }

    /**
     * Leaves stage, noNum, cacheKey, enabled and pendingSubmit unchanged; start sets all of those
     * except enabled and pendingSubmit.
     */
    public void reset()
    {
        started = false;
        sessionStartTime = 0;
        hqStatus = 0;
        answerRecords.clear();
        cardNum = 0;
        currentQuestion = null;
    }

    public void start(String cacheKey)
    {
        this.cacheKey = cacheKey;
        // Status 1 is the value HQLiveRoomActivity.onBackPressed checks before asking to confirm
        // leaving.
        hqStatus = 1;
        stage = 1;
        started = true;
        noNum = 0;
        currentQuestion = null;
        answerRecords.clear();
    }

    public void putAnswerRecord(long qId,int answerId)
    {
        answerRecords.put(qId, answerId);
    }

    public int getAnswerRecord(long qId)
    {
        return answerRecords.containsKey(qId)? answerRecords.get(qId):0;
    }

    /**
     * False for a null question as well, so callers cannot use it to tell that case apart from an
     * answered question.
     */
    public boolean isUnanswered(QorAData qa)
    {
        return qa != null && qa.getHqQuestion() != null && !answerRecords.containsKey(qa.getHqQuestion().getqId());
    }

    /**
     * Example: answers [id 5 right, id 7 wrong] with 7 recorded gives false here and true from
     * isWrongAnswerChosen. With nothing recorded, both give false.
     */
    public boolean isRightAnswerChosen(QorAData qa)
    {
        boolean rightAnswerChosen = false;
        if (qa != null && qa.getHqQuestion() != null) {
            int selectedAnswerId = getAnswerRecord(qa.getHqQuestion().getqId());
            if (selectedAnswerId != 0) {
                if (hasItems(qa.getHqQuestion().getAnswerList()))
                {
                    for (AnswerBean ab:qa.getHqQuestion().getAnswerList())
                    {
                        rightAnswerChosen |= (ab.getAnswerId() == selectedAnswerId && ab.isIfRight());
                    }
                }
            }
        }

        return rightAnswerChosen;
    }

    public boolean isWrongAnswerChosen(QorAData qa)
    {
        boolean wrongAnswerChosen = false;

        if (qa != null && qa.getHqQuestion() != null) {
            int selectedAnswerId = getAnswerRecord(qa.getHqQuestion().getqId());
            if (selectedAnswerId != 0) {
                if (hasItems(qa.getHqQuestion().getAnswerList()))
                {
                    for (AnswerBean ab:qa.getHqQuestion().getAnswerList())
                    {
                        wrongAnswerChosen |= (ab.getAnswerId() == selectedAnswerId && !ab.isIfRight());
                    }
                }
            }
        }

        return wrongAnswerChosen;
    }

    /**
     * Returns the index of the first right answer, skipping null entries, or -1 when there is
     * none.
     */
    public int getRightAnswerIndex(QorAData qa)
    {
        if (qa != null && qa.getHqQuestion() != null && hasItems(qa.getHqQuestion().getAnswerList()))
        {
            int total = qa.getHqQuestion().getAnswerList().size();
            for (int i = 0; i < total; i++)
            {
                if (qa.getHqQuestion().getAnswerList().get(i) != null && qa.getHqQuestion().getAnswerList().get(i).isIfRight())
                {
                    return i;
                }
            }

        }

        return -1;
    }

    public static boolean hasItems(List list)
    {
        return list != null && list.size() > 0;
    }

    public void restoreFromBean(AnswerStats stats)
    {
        if(stats != null)
        {
            // Each stats field is written back through the setters, which also log the new status,
            // card count and noNum.
            setHqStatus(stats.getRank());
            setCardNum(stats.getScore());
            setStarted(stats.isFinished());
            setNoNum(stats.getCorrectCount());
            setAnswerRecords(stats.getAnswerCounts());
        }
    }

    /**
     * Writes under the key passed in, while removeCache deletes under the stored cacheKey; they
     * only match when callers pass the same key given to start or setCacheKey.
     */
    public void saveToCache(String cacheKey)
    {
        AnswerStats answerStats = new AnswerStats();
        answerStats.setFinished(isStarted());
        answerStats.setScore(getCardNum());
        answerStats.setRank(getHqStatus());
        answerStats.setAnswerCounts(answerRecords);
        answerStats.setCorrectCount(getNoNum());
        CommonPrefs.getInstance().putObject(cacheKey,answerStats);
    }

    public void removeCache()
    {
        CommonPrefs.getInstance().remove(cacheKey);
    }
}
