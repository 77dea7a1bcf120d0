/*
 * Declares an empty interface that ConfigRepositoryFactory hands out as a type.
 */
package com.zenrira.musictube.domain.local;

public interface ConfigRepository {
}
