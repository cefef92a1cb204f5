/*
 * Carries one metric as three texts (target, actual and completion rate), while its getters return
 * them as int by parsing. A null field, or text that is not a whole number such as "85.5", makes
 * that getter throw NumberFormatException.
 */
package com.lorvovo.ruiyan.performance.entiy;

public class PerformanceContext {
    /**
     * 目标
     */
    public String targetAmount;
    /**
     * 实际
     */
    public String realAmount;
    /**
     * 完成率
     */
    public String completionRate;

    public int getTargetAmount() {
        return Integer.parseInt(targetAmount);
    }

    public void setTargetAmount(String targetAmount) {
        this.targetAmount = targetAmount;
    }

    public int getRealAmount() {
        return Integer.parseInt(realAmount);
    }

    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }

    public int getCompletionRate() {
        return Integer.parseInt(completionRate);
    }

    public void setCompletionRate(String completionRate) {
        this.completionRate = completionRate;
    }

}
