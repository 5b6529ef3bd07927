package com.sydato.android.util;

import android.content.Context;

import com.ibm.icu.text.Collator;
import com.ibm.icu.util.ULocale;

import java.util.Comparator;

/** Compares names in the order of the local alphabet; null counts as empty. */
public class LocalAlphabetComparator implements Comparator<String> {

    private final Collator mCollator;

    public LocalAlphabetComparator(Context context) {
        mCollator = Collator.getInstance(ULocale.forLocale(context.getResources().getConfiguration().locale));
    }

    @Override
    public int compare(String lhs, String rhs) {
        return mCollator.compare(lhs == null ? "" : lhs, rhs == null ? "" : rhs);
    }
}
