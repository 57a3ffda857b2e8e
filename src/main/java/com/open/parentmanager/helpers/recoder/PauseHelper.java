/*
 * Measures pauses with wall-clock time: pause records the start, and onResume adds the elapsed
 * span to a running total and returns it.
 */
package com.open.parentmanager.helpers.recoder;

/**
 * 收集停顿数据,统一计算停顿时间
 */
public class PauseHelper {

    public boolean isPause;
    long pauseStart;//停顿开始
    long pauseTotal;//停顿累加

    public void pause(){
        pauseStart = System.currentTimeMillis();
        isPause = true;
    }
    public  long onResume(){
        // Without a prior pause, this measures from pauseStart 0.
        long time = System.currentTimeMillis() - pauseStart;
        pauseTotal += time;
        isPause = false;
        return time;
    }

    public long getPauseTotal() {
        return pauseTotal;
    }

    public void setPauseTotal(long pauseTotal) {
        this.pauseTotal = pauseTotal;
    }
}
