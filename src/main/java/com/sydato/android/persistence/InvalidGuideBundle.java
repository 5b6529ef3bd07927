package com.sydato.android.persistence;

import java.io.File;

/**
 * A bundle directory that lacks its summary or database.
 */
public class InvalidGuideBundle extends GuideBundle {
    public InvalidGuideBundle(File root) {
        super(root);
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
