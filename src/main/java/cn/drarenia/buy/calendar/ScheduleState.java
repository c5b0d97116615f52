/*
 * Two values marking an open or a closed state.
 */
package cn.drarenia.buy.calendar;

public enum ScheduleState {
    /**
     * 开
     */
    OPEN,
    /*
     * 关
     */
    CLOSE;
}
