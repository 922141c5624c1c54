/*
 * Contract for storing a set of logging toggle strings and wiping them.
 */
package com.drabenex.xmediator.core.infrastructure.repositories;

import java.util.Set;

public interface LoggerRepository {
    void clear();

    void save(Set<String> set);
}
