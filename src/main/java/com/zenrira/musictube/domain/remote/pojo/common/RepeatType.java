/*
 * Enumerates the three repeat modes; their declared order fixes each constant's ordinal.
 */
package com.zenrira.musictube.domain.remote.pojo.common;

public enum RepeatType {
    REPEAT_NORMAL,
    REPEAT_ALL,
    REPEAT_ONE
}
