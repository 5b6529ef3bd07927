/*
 * Returns a new random UUID string on each call, 36 characters with hyphens.
 */
package com.sydato.android.persistence.migration;

import java.util.UUID;

public class GUIDGenerator {
    public String generate() {
        return UUID.randomUUID().toString();
    }
}
