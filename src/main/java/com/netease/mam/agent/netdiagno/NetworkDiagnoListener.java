package com.netease.mam.agent.netdiagno;

/**
 * 网络诊断监听器
 */
public interface NetworkDiagnoListener {

    /**
     * 诊断开始前的检查
     */
    public boolean onPreDiagnoseStartCheck(DiagnoRequest request);

    /**
     * 诊断结束时回调
     * @param result 诊断结果
     */
    public void onDiagnoFinished(DiagnoResult result);
}
