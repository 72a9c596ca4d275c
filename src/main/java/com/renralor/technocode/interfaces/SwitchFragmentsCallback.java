/*
 * Callback contract for putting a fragment into a container id with an attached object, reporting
 * a fragment, and popping the back stack.
 */
package com.renralor.technocode.interfaces;

import android.support.v4.app.Fragment;

public interface SwitchFragmentsCallback
{
    void switchFragment(Fragment fragmentToSwitch, int containerId, Object object);

    void whichFragment(Fragment fragment);

    void popBackStack(boolean addToBackStack);

    /**
     * Same arguments as switchFragment plus a back-stack flag.
     */
    void switchFragmentAddToBackStack(Fragment fragmentToSwitch, int containerId, Object object, boolean addToBackStack);

}
