package com.sydato.android.app.fragment;

import android.support.v4.app.Fragment;

import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.util.Guide;

/**
 * A screen of a guide, shown inside the guide home (ContainerActivity).
 */
public class ModuleFragment extends Fragment {

    public Guide getGuide() {
        return ((ContainerActivity) getActivity()).getGuide();
    }
}
