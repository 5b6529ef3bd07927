package com.sydato.android.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v4.view.LayoutInflaterFactory;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Lets an inflater made for a wrapped context (which has no view factory) still create the
 * AppCompat widgets: views are created through the AppCompatActivity found in the context chain.
 */
public class LayoutInterceptor {

    public static void apply(LayoutInflater inflater) {
        if (inflater.getFactory() != null) {
            return;
        }
        final AppCompatActivity activity = findActivity(inflater.getContext());
        if (activity == null) {
            return;
        }
        LayoutInflaterCompat.setFactory(inflater, new LayoutInflaterFactory() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                return activity.getDelegate().createView(parent, name, context, attrs);
            }
        });
    }

    private static AppCompatActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof AppCompatActivity) {
                return (AppCompatActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
